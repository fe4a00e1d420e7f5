package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.ws.client.dto.JobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;

import java.util.List;

/**
 * Stand-in for the maker's Model Manager persistence service (not available): the job table (one
 * row per Model Manager job) and the job log table (one row per run of a job).
 */
public interface MMJobPersistenceServiceInterface {

  public void insertJob(JobDTO job);

  public void deleteJob(String jobId);

  /** The job with the JES job id, or null. */
  public JobDTO queryJobByJobId(String jobId);

  /** The jobs with the name, UUID and type of the example. */
  public List<JobDTO> queryJobByNameAndUUID(JobDTO example);

  public void insertJobLog(JobLogDTO log);

  /** Updates the run with the log's job id and start time. */
  public void updateJobLog(JobLogDTO log);

  /** Updates the run with the log's row id. */
  public void updateJobLogById(JobLogDTO log);

  /** The runs with the log's job id and start time. */
  public List<JobLogDTO> getJobLogByIdStartDate(JobLogDTO log);

  public List<JobLogDTO> getJobLogByJobId(String jobId);

  public List<JobLogDTO> getJobLogByName(String jobName);

  public List<JobLogInfoDTO> getJobLogInfoByName(String jobName);

  public List<JobLogInfoDTO> getJobLogInfoByProjectUUID(String projectUuid);

  public List<JobLogInfoDTO> getJobLogInfoByProjectName(String projectName);

  public List<JobLogInfoDTO> getJobLogInfoByVersionUUID(String versionUuid);

  public List<JobLogInfoDTO> getJobLogInfoByVersionName(String versionName);

  public List<JobLogInfoDTO> getJobLogInfoByJobId(String jobId);

  public List<JobLogInfoDTO> getJobLogInfoByJobUUID(String jobUuid);
}
