package com.ralnoro.modelmanager.ws.client.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): the runs of a
 * job.
 */
public class JobLogList implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private List<JobLogDTO> jobLog = new ArrayList<JobLogDTO>();

  public List<JobLogDTO> getJobLog() {
    return jobLog;
  }

  public void setJobLog(List<JobLogDTO> jobLog) {
    this.jobLog = jobLog;
  }
}
