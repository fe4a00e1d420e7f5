/*
 * Runs JobManagementService from a Spring context together with local session, user and scheduling
 * services, with mmuser signed in through SecurityContextHolder. start sets the jes.dir and
 * jes.workspace.port system properties before the context is created, so they are in place when
 * its beans are made. stop clears both properties and the security context. One test runs a job at
 * once and then records it in the job log; the other deploys a job on a timed trigger, checks the
 * flow and job that the scheduler holds, and deletes them again.
 */
package com.ralnoro.modelmanager.ws.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.modelmanager.persistence.service.MMJobPersistenceService;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventDataBinding;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.session.LocalSessionService;
import com.ralnoro.services.user.LocalUserService;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.scheduling.impl.LocalSchedulingService;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Job 3: the job management web service (054) runs a scoring job's SAS code through the Job
 * Execution Service and returns its status with each task's log summary; runs are kept in the job
 * log table, and a scheduled job becomes a deployed job in a flow.
 */
public class JobManagementServiceTest {

  private ClassPathXmlApplicationContext ctx;
  private JobManagementService service;

  @Before
  public void start() throws Exception {
    // A new temporary directory for each test keeps one run's job files apart from another's.
    System.setProperty("jes.dir", Files.createTempDirectory("mmjobs").toString());
    // Binding port 0 lets the system pick a free port; try-with-resources closes the socket at
    // once, so only the number is kept for the property and the port is released.
    try (ServerSocket s = new ServerSocket(0)) {
      System.setProperty("jes.workspace.port", String.valueOf(s.getLocalPort()));
    }
    ctx = new ClassPathXmlApplicationContext("com/ralnoro/modelmanager/ws/impl/jobmanagement-context.xml");
    // A session is made for a new mmuser and its entity key goes into the security context, so the
    // service calls run as that user.
    String key = ctx.getBean(LocalSessionService.class)
        .newSessionContext(ctx.getBean(LocalUserService.class).newUser("mmuser", "secret", "DefaultAuth")).getEntityKey();
    SecurityContextHolder.setSecurityContext(new SecurityContext("mmuser", key));
    service = ctx.getBean(JobManagementService.class);
  }

  @After
  public void stop() {
    // The holder is cleared before the context closes, so the signed-in user does not carry over
    // into later tests.
    SecurityContextHolder.setSecurityContext(null);
    ctx.close();
    System.clearProperty("jes.dir");
    System.clearProperty("jes.workspace.port");
  }

  /**
   * Builds a job with one line of SAS code; the UUID is derived from the name, so
   * scoringJob("score") gives uuid-score, which the log check below expects.
   */
  private static MmJobDTO scoringJob(String name) {
    MmJobDTO job = new MmJobDTO();
    job.setJobName(name);
    job.setJobUuid("uuid-" + name);
    job.setProjectName("Churn");
    job.setProjectUuid("P1");
    job.setSASCodes(Arrays.asList("data work.scored; set work.input; run;"));
    return job;
  }

  @Test
  public void runsAScoringJobAndKeepsItsLog() throws Exception {
    MmJobDTO job = scoringJob("score");
    // The status is checked straight after the call, so the run has already finished by the time
    // this returns.
    MmJobStatus status = service.deployMMScoringJobImmediateWait(job);
    assertEquals("Completed", status.getJobStatus());
    // one log, listing and summary per task; the code ran without SAS errors
    assertEquals(1, status.getTaskLogs().size());
    assertEquals(1, status.getTaskResults().size());
    assertFalse(status.getLogSummary().get(0).isSASErrors());
    // Nothing has been logged for this run yet, so isJobLogUpdated starts out false.
    assertFalse(status.isJobLogUpdated());

    // the run is logged; once logged with the current state, the status says so
    job.setStartDate(status.getStartDate());
    job.setEndDate(status.getEndDate());
    job.setStatus(status.getJobStatus());
    // updateJobLog reads the times and the status from the job DTO, which is why they are copied
    // from the returned status first; the run is then found by project name, by job name and by
    // the run's job id.
    service.updateJobLog(job);
    assertTrue(service.getMMJobStatus(job).isJobLogUpdated());
    List<JobLogInfoDTO> runs = service.getJobLogInfoByProjectName("Churn").getJobLogInfo();
    assertEquals(1, runs.size());
    assertEquals("uuid-score", runs.get(0).getJobUuid());
    assertEquals(status.getJobId(), service.getJobLogByName("score").getJobLog().get(0).getJobId());
    // an immediate run is not a scheduled job
    assertTrue(service.queryScoringTaskJobStatus(job));
  }

  @Test
  public void schedulesAScoringJobInAFlowAndDeletesIt() throws Exception {
    // The first scheduling server and its first batch server are taken as found, so the context
    // must provide at least one of each.
    SchedulerServerInfo scheduler = service.getSchedulingServers(1).get(0);
    List<BatchServerInfo> jes = service.getJESBatchServers(scheduler);
    LocalSchedulingService scheduling = ctx.getBean(LocalSchedulingService.class);
    BatchServerInfo batch = jes.get(0);
    SASFolder folder = new SASFolder();
    folder.setLocation("/Shared Data/Scoring");
    TriggerEventInfo trigger = new TriggerEventInfo();
    TimeEventDataBinding time = new TimeEventDataBinding();
    time.setStartTime(new Date());
    // A start time of now and a 60-minute interval give a trigger display that begins with Every
    // 60 minutes.
    time.setIntervalMinutes(60);
    trigger.setTimeEventDataBinding(time);

    MmJobDTO job = scoringJob("nightly");
    MmJobStatus status = service.deployMMScoringJobScheduling(job, folder, scheduler, batch, trigger);
    String flowId = status.getJFFlowInfo().getId();
    assertTrue(status.getJFFlowInfo().getTriggerDisplay().startsWith("Every 60 minutes"));
    // The scheduler job is tied back to the run through its arguments, --jobid followed by the job
    // id from the status.
    assertEquals("--jobid " + status.getJobId(), scheduling.getJobInfo(status.getJFJobInfo().getId()).getArguments());
    // the job is recorded as scheduled, so a second scoring task may not be deployed
    assertFalse(service.queryScoringTaskJobStatus(job));

    // Deleting needs the flow id, the scheduler job id and the job id; afterwards the flow, the
    // scheduler job and the persisted job record are all gone.
    service.deleteScheduledJob(flowId, status.getJFJobInfo().getId(), status.getJobId());
    assertNull(scheduling.getFlowInfo(flowId));
    assertNull(scheduling.getJobInfo(status.getJFJobInfo().getId()));
    assertNull(ctx.getBean(MMJobPersistenceService.class).queryJobByJobId(status.getJobId()));
  }
}
