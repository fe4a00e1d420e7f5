package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's Model Manager persistence service (not available): keeps the
 * per-project counters in memory. Counters start at 1.
 */
public class MMModelPersistenceService implements MMModelPersistenceServiceInterface {

  private final Map<String, Integer> counters = new HashMap<String, Integer>();

  public synchronized UDFCounterDTO queryUpdateUDFCounter(UDFCounterDTO counterDTO)
      throws MMServiceException {
    String project = counterDTO.getProjectUUID();
    if (project == null || project.length() == 0) {
      throw new MMServiceException("No project UUID for the UDF counter");
    }
    if (counterDTO.getCounterUDF() < 0) {
      throw new MMServiceException("A negative number of UDF names was asked for");
    }
    Integer current = counters.get(project);
    int first = current == null ? 1 : current.intValue();
    counters.put(project, Integer.valueOf(first + counterDTO.getCounterUDF()));
    UDFCounterDTO answer = new UDFCounterDTO();
    answer.setProjectUUID(project);
    answer.setCounterUDF(first);
    return answer;
  }
}
