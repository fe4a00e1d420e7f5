/*
 * Checks how ModelPublishService hands out counters for naming in-database scoring functions, and
 * how TypesConverter wraps an exception into an MMServiceException. The counter test builds the
 * service on a new MMModelPersistenceService, so every project's count starts fresh.
 */
package com.ralnoro.modelmanager.ws.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralnoro.modelmanager.persistence.service.MMModelPersistenceService;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;

import org.junit.Test;

/**
 * Job 3 (part): the model publishing web service (054) reserves names for in-database scoring
 * functions through the persistence service.
 */
public class ModelPublishServiceTest {

  private static UDFCounterDTO ask(String project, int count) {
    UDFCounterDTO dto = new UDFCounterDTO();
    dto.setProjectUUID(project);
    dto.setCounterUDF(count);
    return dto;
  }

  @Test
  public void countersAdvancePerProject() throws Exception {
    ModelPublishService service = new ModelPublishService();
    service.setModelPersistenceService(new MMModelPersistenceService());
    // Each request reserves its count and gets back the first number of its block: P1 asks for 3
    // and gets 1 (holding 1 to 3), then asks for 2 and gets 4 (holding 4 and 5), while P2 counts
    // on its own and starts at 1.
    assertEquals(1, service.getMMIndbUDFCounter(ask("P1", 3)).getCounterUDF());
    assertEquals(4, service.getMMIndbUDFCounter(ask("P1", 2)).getCounterUDF());
    assertEquals(1, service.getMMIndbUDFCounter(ask("P2", 1)).getCounterUDF());
    try {
      service.getMMIndbUDFCounter(ask("", 1));
      fail("a counter without a project was given out");
    } catch (MMServiceException expected) {
    }
    // the failed request reserved nothing
    assertEquals(6, service.getMMIndbUDFCounter(ask("P1", 0)).getCounterUDF());
  }

  @Test
  public void faultsKeepTheirCause() {
    IllegalStateException cause = new IllegalStateException("disk full");
    // The fault's message comes from the cause, and its fault type defaults to the cause's class
    // name; the three-argument form sets the given type instead.
    MMServiceException fault = TypesConverter.createHolder(cause, null);
    assertEquals("disk full", fault.getMessage());
    assertEquals(IllegalStateException.class.getName(), fault.getFaultType());
    assertEquals("JobSubmission", TypesConverter.createHolder(cause, "x", "JobSubmission").getFaultType());
  }
}
