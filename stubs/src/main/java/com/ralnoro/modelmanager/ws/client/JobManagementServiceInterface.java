package com.ralnoro.modelmanager.ws.client;

import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.dto.JobLogList;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.svcs.jobexecution.client.Event;

import java.util.List;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): the job
 * management web service: runs Model Manager scoring jobs (SAS code) on the Job Execution Service
 * at once or scheduled in a flow, and keeps their runs' logs.
 */
public interface JobManagementServiceInterface {

  public MmJobStatus deployMMScoringJobScheduling(MmJobDTO jobDTO, SASFolder sasFolder, SchedulerServerInfo schedulingServer,
      BatchServerInfo batchServer, TriggerEventInfo triggerEvent) throws MMServiceException;

  public MmJobStatus deployMMScoringJobImmediate(MmJobDTO jobDTO) throws MMServiceException;

  public MmJobStatus deployMMScoringJobImmediateWait(MmJobDTO jobDTO) throws MMServiceException;

  public List<SchedulerServerInfo> getSchedulingServers(int type) throws MMServiceException;

  public List<BatchServerInfo> getJESBatchServers(SchedulerServerInfo schedulerServer) throws MMServiceException;

  public MmJobStatus getMMJobStatus(MmJobDTO jobDTO) throws MMServiceException;

  public MmJobStatus deleteScheduledJob(String jfFlowId, String jfJobId, String jesJobId) throws MMServiceException;

  public TriggerEventInfo getTriggerEventInfo(String jfFlowId) throws MMServiceException;

  public MmJobDTO addMMJobLog(MmJobDTO jobDTO) throws MMServiceException;

  public void updateJobLog(MmJobDTO jobDTO) throws MMServiceException;

  public JobLogList getJobLogByName(String jobName) throws MMServiceException;

  public JobLogList getJobLogByJobId(String jobId) throws MMServiceException;

  public JobLogInfoList getJobLogInfoByName(String jobName) throws MMServiceException;

  public JobLogInfoList getJobLogInfoByProjectUUID(String projectUUID) throws MMServiceException;

  public JobLogInfoList getJobLogInfoByProjectName(String projectName) throws MMServiceException;

  public JobLogInfoList getJobLogInfoByVersionUUID(String versionUUID) throws MMServiceException;

  public JobLogInfoList getJobLogInfoByVersionName(String versionName) throws MMServiceException;

  public JobLogInfoList getJobLogInfoByJobId(String jobId) throws MMServiceException;

  public JobLogInfoList getJobLogInfoByJobUUID(String uuid) throws MMServiceException;

  public boolean queryScoringTaskJobStatus(MmJobDTO jobDTO) throws MMServiceException;

  /** Handles an event the Job Execution Service sent about a job. */
  public void processScheduledJobEvent(Event jesEvent);
}
