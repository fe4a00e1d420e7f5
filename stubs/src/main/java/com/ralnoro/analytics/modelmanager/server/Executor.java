package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stand-in for the maker's Model Manager server (not available): hands SAS code to a workspace
 * server. There is no SAS here: the stand-in accepts the code, keeps it, logs it, and answers
 * with a log that echoes each submitted line numbered the way a SAS log numbers them.
 */
public class Executor {

  private static final Logger logger = Logger.getLogger(Executor.class);

  private final List<String> submitted = Collections.synchronizedList(new ArrayList<String>());

  /**
   * Runs the code.
   *
   * @param wait whether the caller waits for the run to end (runs here always end at once)
   */
  public ExecutionResultsImpl execute(String code, boolean wait) {
    submitted.add(code);
    logger.info("Submitted SAS code:\n" + code);
    StringBuilder log = new StringBuilder();
    int n = 1;
    for (String line : code.split("\n", -1)) {
      log.append(n++).append("   ").append(line).append('\n');
    }
    log.append("NOTE: The code was accepted by the workspace server stand-in.\n");
    return new ExecutionResultsImpl(log.toString(), false);
  }

  /** The code submitted so far, oldest first. */
  public List<String> getSubmittedCode() {
    return new ArrayList<String>(submitted);
  }
}
