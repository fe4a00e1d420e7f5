package com.ralnoro.svcs.scheduling.client;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.util.List;

/**
 * Stand-in for the maker's scheduling service client (not available): the scheduling servers and
 * batch servers, deployed jobs, and flows of deployed jobs scheduled on a scheduling server.
 */
public interface SchedulingServiceInterface {

  /** The scheduling servers of the type. */
  public List<SchedulerServerInfo> getSchedulingServers(int type) throws SchedulingExceptionHolder;

  /** The batch servers of the server type and subtype. */
  public List<BatchServerInfo> getBatchServers(int type, int subtype) throws SchedulingExceptionHolder;

  /**
   * The scheduling server, connected as the user (further connection options may be given; null
   * for the server's own).
   */
  public SchedulerServerInfo connectToSchedulingServer(SchedulerServerInfo server, String userId, String password,
      Object... options) throws SchedulingExceptionHolder;

  /** A new deployed job of the name, run on the batch server with the arguments. */
  public JobInfo createDeployedJob(String name, boolean replace, BatchServerInfo batchServer, SASFolder folder,
      DisplayInfo associatedJob, String arguments) throws SchedulingExceptionHolder;

  /** A new flow of the jobs on the connected scheduling server, started by the trigger event. */
  public FlowInfo createFlow(String name, boolean replace, SchedulerServerInfo scheduler, SASFolder folder,
      List<JobInfo> jobs, TriggerEventInfo triggerEvent) throws SchedulingExceptionHolder;

  public SchedulerResultSet scheduleFlow(FlowInfo flow) throws SchedulingExceptionHolder;

  /** The flow with the id, or null. */
  public FlowInfo getFlowInfo(String id) throws SchedulingExceptionHolder;

  public void deleteFlow(FlowInfo flow, boolean unschedule) throws SchedulingExceptionHolder;

  /** The deployed job with the id, or null. */
  public JobInfo getJobInfo(String id) throws SchedulingExceptionHolder;

  public void deleteDeployedJob(JobInfo job) throws SchedulingExceptionHolder;
}
