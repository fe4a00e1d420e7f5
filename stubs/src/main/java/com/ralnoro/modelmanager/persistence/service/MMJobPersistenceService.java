package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.ws.client.dto.JobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager persistence service (not available): the job and job
 * log tables kept in memory. Rows are copies: changing a DTO after it was stored or read changes
 * no row. Runs get row ids from 1 in the order they are inserted; a run's info joins it with its
 * job (by JES job id).
 */
public class MMJobPersistenceService implements MMJobPersistenceServiceInterface {

  /** What a JobLogInfoDTO row is selected by. */
  private interface InfoKey {
    String of(JobDTO job, JobLogDTO log);
  }

  private final List<JobDTO> jobs = new ArrayList<JobDTO>();
  private final List<JobLogDTO> logs = new ArrayList<JobLogDTO>();
  private long lastId;

  @SuppressWarnings("unchecked")
  private static <T extends Serializable> T copy(T o) {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(o);
      out.close();
      return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  private static boolean same(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  public synchronized void insertJob(JobDTO job) {
    jobs.add(copy(job));
  }

  public synchronized void deleteJob(String jobId) {
    for (int i = jobs.size() - 1; i >= 0; i--) {
      if (same(jobId, jobs.get(i).getJobId())) {
        jobs.remove(i);
      }
    }
  }

  public synchronized JobDTO queryJobByJobId(String jobId) {
    for (JobDTO j : jobs) {
      if (same(jobId, j.getJobId())) {
        return copy(j);
      }
    }
    return null;
  }

  public synchronized List<JobDTO> queryJobByNameAndUUID(JobDTO example) {
    List<JobDTO> list = new ArrayList<JobDTO>();
    for (JobDTO j : jobs) {
      if (same(example.getName(), j.getName()) && same(example.getUuid(), j.getUuid())
          && same(example.getType(), j.getType())) {
        list.add(copy(j));
      }
    }
    return list;
  }

  public synchronized void insertJobLog(JobLogDTO log) {
    JobLogDTO row = copy(log);
    row.setId(++lastId);
    logs.add(row);
  }

  public synchronized void updateJobLog(JobLogDTO log) {
    for (int i = 0; i < logs.size(); i++) {
      JobLogDTO row = logs.get(i);
      if (same(log.getJobId(), row.getJobId()) && same(log.getStartTime(), row.getStartTime())) {
        JobLogDTO updated = copy(log);
        updated.setId(row.getId());
        logs.set(i, updated);
      }
    }
  }

  public synchronized void updateJobLogById(JobLogDTO log) {
    for (int i = 0; i < logs.size(); i++) {
      if (logs.get(i).getId() == log.getId()) {
        logs.set(i, copy(log));
      }
    }
  }

  public synchronized List<JobLogDTO> getJobLogByIdStartDate(JobLogDTO log) {
    List<JobLogDTO> list = new ArrayList<JobLogDTO>();
    for (JobLogDTO row : logs) {
      if (same(log.getJobId(), row.getJobId()) && same(log.getStartTime(), row.getStartTime())) {
        list.add(copy(row));
      }
    }
    return list;
  }

  public synchronized List<JobLogDTO> getJobLogByJobId(String jobId) {
    List<JobLogDTO> list = new ArrayList<JobLogDTO>();
    for (JobLogDTO row : logs) {
      if (same(jobId, row.getJobId())) {
        list.add(copy(row));
      }
    }
    return list;
  }

  public synchronized List<JobLogDTO> getJobLogByName(String jobName) {
    List<JobLogDTO> list = new ArrayList<JobLogDTO>();
    for (JobLogDTO row : logs) {
      if (same(jobName, row.getJobName())) {
        list.add(copy(row));
      }
    }
    return list;
  }

  private synchronized List<JobLogInfoDTO> info(String value, InfoKey key) {
    List<JobLogInfoDTO> list = new ArrayList<JobLogInfoDTO>();
    for (JobLogDTO row : logs) {
      JobDTO job = null;
      for (JobDTO j : jobs) {
        if (same(j.getJobId(), row.getJobId())) {
          job = j;
        }
      }
      if (value != null && value.equals(key.of(job, row))) {
        JobLogInfoDTO info = new JobLogInfoDTO();
        info.setId(row.getId());
        info.setJobId(row.getJobId());
        info.setJobName(row.getJobName());
        info.setStartTime(row.getStartTime());
        info.setStopTime(row.getStopTime());
        info.setStatus(row.getStatus());
        info.setLogLocation(row.getLogLocation());
        info.setLogRevision(row.getLogRevision());
        info.setLogWebDavId(row.getLogWebDavId());
        info.setOutputLocation(row.getOutputLocation());
        info.setOutputRevision(row.getOutputRevision());
        info.setOutputWebDavId(row.getOutputWebDavId());
        info.setAppError(row.isAppError());
        info.setAppMessage(row.isAppMessage());
        info.setSasError(row.isSasError());
        info.setSasWarning(row.isSasWarning());
        if (job != null) {
          info.setJobUuid(job.getUuid());
          info.setProjectName(job.getProjectName());
          info.setProjectUuid(job.getProjectUuid());
          info.setVersionName(job.getVersionName());
          info.setVersionUuid(job.getVersionUuid());
        }
        list.add(info);
      }
    }
    return list;
  }

  public List<JobLogInfoDTO> getJobLogInfoByName(String jobName) {
    return info(jobName, new InfoKey() {
      public String of(JobDTO job, JobLogDTO log) { return log.getJobName(); }
    });
  }

  public List<JobLogInfoDTO> getJobLogInfoByProjectUUID(String projectUuid) {
    return info(projectUuid, new InfoKey() {
      public String of(JobDTO job, JobLogDTO log) { return job == null ? null : job.getProjectUuid(); }
    });
  }

  public List<JobLogInfoDTO> getJobLogInfoByProjectName(String projectName) {
    return info(projectName, new InfoKey() {
      public String of(JobDTO job, JobLogDTO log) { return job == null ? null : job.getProjectName(); }
    });
  }

  public List<JobLogInfoDTO> getJobLogInfoByVersionUUID(String versionUuid) {
    return info(versionUuid, new InfoKey() {
      public String of(JobDTO job, JobLogDTO log) { return job == null ? null : job.getVersionUuid(); }
    });
  }

  public List<JobLogInfoDTO> getJobLogInfoByVersionName(String versionName) {
    return info(versionName, new InfoKey() {
      public String of(JobDTO job, JobLogDTO log) { return job == null ? null : job.getVersionName(); }
    });
  }

  public List<JobLogInfoDTO> getJobLogInfoByJobId(String jobId) {
    return info(jobId, new InfoKey() {
      public String of(JobDTO job, JobLogDTO log) { return log.getJobId(); }
    });
  }

  public List<JobLogInfoDTO> getJobLogInfoByJobUUID(String jobUuid) {
    return info(jobUuid, new InfoKey() {
      public String of(JobDTO job, JobLogDTO log) { return job == null ? null : job.getUuid(); }
    });
  }
}
