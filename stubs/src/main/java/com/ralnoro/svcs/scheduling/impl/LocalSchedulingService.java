package com.ralnoro.svcs.scheduling.impl;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder;
import com.ralnoro.svcs.scheduling.client.SchedulingServiceInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's scheduling service (not available): the scheduling and batch servers
 * it is given, and the deployed jobs and flows made through it, kept in memory by id. A flow is
 * made only on a scheduling server a user connected to, and scheduled only when it has jobs
 * (return value 1; 0 when it has none, 2 when it has no time event to start it).
 */
public class LocalSchedulingService implements SchedulingServiceInterface {

  private List<SchedulerServerInfo> schedulingServers = new ArrayList<SchedulerServerInfo>();
  private List<BatchServerInfo> batchServers = new ArrayList<BatchServerInfo>();
  private final Map<String, JobInfo> jobs = new LinkedHashMap<String, JobInfo>();
  private final Map<String, FlowInfo> flows = new LinkedHashMap<String, FlowInfo>();
  private final AtomicInteger ids = new AtomicInteger();

  public void setSchedulingServers(List<SchedulerServerInfo> servers) {
    this.schedulingServers = servers;
  }

  public void setBatchServers(List<BatchServerInfo> servers) {
    this.batchServers = servers;
  }

  private static SchedulingExceptionHolder fault(String message) {
    return new SchedulingExceptionHolder(new Exception(message));
  }

  public List<SchedulerServerInfo> getSchedulingServers(int type) {
    List<SchedulerServerInfo> list = new ArrayList<SchedulerServerInfo>();
    for (SchedulerServerInfo s : schedulingServers) {
      if (s.getType() == type) {
        list.add(s);
      }
    }
    return list;
  }

  /** The batch servers; this stand-in knows one kind of batch server, so type and subtype are not told apart. */
  public List<BatchServerInfo> getBatchServers(int type, int subtype) {
    return new ArrayList<BatchServerInfo>(batchServers);
  }

  public SchedulerServerInfo connectToSchedulingServer(SchedulerServerInfo server, String userId, String password,
      Object... options) throws SchedulingExceptionHolder {
    for (SchedulerServerInfo s : schedulingServers) {
      if (s.getName().equals(server.getName())) {
        if (userId == null || userId.length() == 0) {
          throw fault("No user to connect to " + s.getName() + " as");
        }
        return s.connected(userId + "@" + s.getName() + "#" + ids.incrementAndGet());
      }
    }
    throw fault("Unknown scheduling server " + server.getName());
  }

  public synchronized JobInfo createDeployedJob(String name, boolean replace, BatchServerInfo batchServer,
      SASFolder folder, DisplayInfo associatedJob, String arguments) throws SchedulingExceptionHolder {
    JobInfo old = find(jobs, name, folder);
    if (old != null) {
      if (!replace) {
        throw fault("A deployed job " + name + " exists in " + folder.getLocation());
      }
      jobs.remove(old.getId());
    }
    JobInfo job = new JobInfo();
    job.setId("J" + ids.incrementAndGet());
    job.setName(name);
    job.setBatchServer(batchServer);
    job.setFolder(folder);
    job.setArguments(arguments);
    jobs.put(job.getId(), job);
    return job;
  }

  public synchronized FlowInfo createFlow(String name, boolean replace, SchedulerServerInfo scheduler, SASFolder folder,
      List<JobInfo> flowJobs, TriggerEventInfo triggerEvent) throws SchedulingExceptionHolder {
    if (scheduler == null || scheduler.getConnectionId() == null) {
      throw fault("Flow " + name + ": the scheduling server is not connected");
    }
    FlowInfo old = find(flows, name, folder);
    if (old != null) {
      if (!replace) {
        throw fault("A flow " + name + " exists in " + folder.getLocation());
      }
      flows.remove(old.getId());
    }
    FlowInfo flow = new FlowInfo();
    flow.setId("F" + ids.incrementAndGet());
    flow.setName(name);
    flow.setScheduler(scheduler);
    flow.setFolder(folder);
    flow.setJobs(new ArrayList<JobInfo>(flowJobs));
    flow.setTriggerEvent(triggerEvent);
    flows.put(flow.getId(), flow);
    return flow;
  }

  private static <T> T find(Map<String, T> map, String name, SASFolder folder) {
    for (T o : map.values()) {
      String n = o instanceof JobInfo ? ((JobInfo) o).getName() : ((FlowInfo) o).getName();
      SASFolder f = o instanceof JobInfo ? ((JobInfo) o).getFolder() : ((FlowInfo) o).getFolder();
      String location = f == null ? null : f.getLocation();
      if (n.equals(name) && (location == null ? folder == null || folder.getLocation() == null
          : folder != null && location.equals(folder.getLocation()))) {
        return o;
      }
    }
    return null;
  }

  public synchronized SchedulerResultSet scheduleFlow(FlowInfo flow) throws SchedulingExceptionHolder {
    FlowInfo stored = flows.get(flow.getId());
    if (stored == null) {
      throw fault("Unknown flow " + flow.getId());
    }
    SchedulerResultSet result = new SchedulerResultSet();
    if (stored.getJobs().isEmpty()) {
      result.setReturnValue(0);
      result.setMessage("Flow " + stored.getName() + " has no jobs to schedule.");
      return result;
    }
    stored.setExclusive(flow.isExclusive());
    stored.setScheduled(true);
    boolean timed = stored.getTriggerEvent() != null && stored.getTriggerEvent().getTimeEventDataBinding() != null;
    result.setReturnValue(timed ? 1 : 2);
    result.setMessage(timed ? "Flow " + stored.getName() + " is scheduled."
        : "Flow " + stored.getName() + " is scheduled but has no time event to start it.");
    return result;
  }

  public synchronized FlowInfo getFlowInfo(String id) {
    return flows.get(id);
  }

  public synchronized void deleteFlow(FlowInfo flow, boolean unschedule) throws SchedulingExceptionHolder {
    FlowInfo stored = flows.get(flow.getId());
    if (stored == null) {
      throw fault("Unknown flow " + flow.getId());
    }
    if (stored.isScheduled() && !unschedule) {
      throw fault("Flow " + stored.getName() + " is scheduled");
    }
    if (flow.getScheduler() == null || flow.getScheduler().getConnectionId() == null) {
      throw fault("Flow " + stored.getName() + ": the scheduling server is not connected");
    }
    flows.remove(flow.getId());
  }

  public synchronized JobInfo getJobInfo(String id) {
    return jobs.get(id);
  }

  public synchronized void deleteDeployedJob(JobInfo job) throws SchedulingExceptionHolder {
    for (FlowInfo f : flows.values()) {
      for (JobInfo j : f.getJobs()) {
        if (j.getId().equals(job.getId())) {
          throw fault("Deployed job " + job.getName() + " is in flow " + f.getName());
        }
      }
    }
    if (jobs.remove(job.getId()) == null) {
      throw fault("Unknown deployed job " + job.getId());
    }
  }
}
