/*
 * Checks the round-robin choice of execution queue with two queues built directly from config
 * entries, only one of which holds resource R. The rotation flag starts on that queue, and the
 * choice is called twice. The second call starts on the queue without R and must wrap around to
 * the first, which shows that the choice keeps its rotation in the queues' own flags between
 * calls.
 */
package com.ralnoro.svcs.jobexecution.impl;

import static org.junit.Assert.assertSame;

import com.ralnoro.svcs.jobexecution.dao.JobExecQueueConfigEntry;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** Round robin finds a queue with the required resource wherever the rotation currently stands. */
public class JobPoliciesRoundRobinTest {

  /**
   * Builds a queue with no owner from a config entry that takes the name in both of its first two
   * places and takes the given names as its resource set; the other fields are fixed.
   */
  private static ExecQueue queue(String name, String... resources) {
    return new ExecQueue(null, new JobExecQueueConfigEntry(name, name, null, 0, true, 1, 1,
        new HashSet<String>(Arrays.asList(resources))));
  }

  @Test
  public void wrapsAroundToTheQueueWithTheResource() {
    ExecQueue withResource = queue("SASApp", "R");
    ExecQueue without = queue("SASOther");
    withResource.setIsRoundRobinNext(true);
    List<ExecQueue> queues = Arrays.asList(withResource, without);
    List<String> required = Collections.singletonList("R");

    assertSame(withResource, JobPolicies.ChooseExecQUsingRoundRobin.choose(queues, required));
    // the rotation now starts at the second queue, which lacks the resource
    assertSame(withResource, JobPolicies.ChooseExecQUsingRoundRobin.choose(queues, required));
  }
}
