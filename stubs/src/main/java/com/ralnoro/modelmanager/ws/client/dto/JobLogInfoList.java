package com.ralnoro.modelmanager.ws.client.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): the runs of
 * jobs with their jobs' project and version.
 */
public class JobLogInfoList implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private List<JobLogInfoDTO> jobLogInfo = new ArrayList<JobLogInfoDTO>();

  public List<JobLogInfoDTO> getJobLogInfo() {
    return jobLogInfo;
  }

  public void setJobLogInfo(List<JobLogInfoDTO> jobLogInfo) {
    this.jobLogInfo = jobLogInfo;
  }
}
