/*
 * Runs a one-task SAS code job through the job execution service under two Spring configurations,
 * then checks its status, results, log and presence in the system. runJob does the whole cycle for
 * one context file. It points the store at a new temporary directory, picks a free workspace port,
 * creates a user and session and installs its security context. It then builds and submits the job
 * and asserts on the outcome, and its finally block clears the security context and properties
 * whatever happens. A server context other than SASApp still completes the job but marks the task
 * with an exception, and a separate test shows that releasing an unknown job id throws.
 */
package com.ralnoro.svcs.jobexecution.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.services.session.LocalSessionService;
import com.ralnoro.services.user.LocalUserService;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** A SAS code job runs on the workspace server through the job and execution queues, with either persistence; a task naming an unknown server context is refused. */
public class JobExecutionServiceTest {

  /**
   * context is the Spring configuration file on the class path, and serverContext is set on the
   * task; only SASApp is expected to give a normal completion.
   */
  private static void runJob(String context, String serverContext) throws Exception {
    System.setProperty("jes.dir", Files.createTempDirectory("jes").toString());
    // Port 0 yields a free port, and the socket is closed before the context starts so that the
    // port can be bound again.
    try (ServerSocket s = new ServerSocket(0)) {
      System.setProperty("jes.workspace.port", String.valueOf(s.getLocalPort()));
    }
    // try-with-resources closes the context even when an assertion fails, and the finally block
    // clears the properties afterwards.
    try (ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(context)) {
      LocalUserService users = ctx.getBean(LocalUserService.class);
      String key = ctx.getBean(LocalSessionService.class)
          .newSessionContext(users.newUser("sasdemo", "sasdemo", "DefaultAuth")).getEntityKey();
      SecurityContextHolder.setSecurityContext(new SecurityContext("sasdemo", key));

      JobRetrievalService retrieval = ctx.getBean(JobRetrievalService.class);
      JobInterface job = retrieval.newJob();
      job.setName("summary");
      SASTask task = (SASTask) retrieval.newTask(TaskType.SAS_CODE);
      task.setName("means");
      task.setServerContextName(serverContext);
      task.setRunAsClientIdentityOnServer(true);
      task.setSASCode("proc means data=sashelp.class;\nrun;", "\n");
      job.addTask(task);

      JobExecutionService jes = ctx.getBean(JobExecutionService.class);
      // Blocks until the job ends and returns its id, which the status, result, log and listing
      // calls below all take.
      String id = jes.submitJobAndWait(job);
      JobStatus status = jes.getJobStatus(id);
      // The job state is COMPLETED in both branches, so success or failure shows only in the
      // task's completion code.
      assertEquals(ExecutionState.COMPLETED, status.getExecutionState());
      // For an unknown server context the first task records EXCEPTION, and the method returns
      // before the checks that need real SAS output.
      if (!"SASApp".equals(serverContext)) {
        assertEquals(CompletionCode.EXCEPTION, status.getTaskStatuses().get(0).getCompletionCode());
        return;
      }
      assertEquals(CompletionCode.NORMAL, status.getTaskStatuses().get(0).getCompletionCode());
      // The task's output parameters report the server context the task actually ran on.
      assertEquals("SASApp", jes.getJobResults(id).getTaskResults().get(0).getOutputParameters().get("sas.servercontext.name"));
      List<String> log = jes.getSASLogLines(id, "means", 1, 100);
      assertTrue(log.toString(), log.contains("proc means data=sashelp.class;"));
      // The finished job stays listed among the jobs in the system after it completes.
      assertTrue(jes.getJobsInSystem().contains(id));
    } finally {
      SecurityContextHolder.setSecurityContext(null);
      System.clearProperty("jes.dir");
      System.clearProperty("jes.workspace.port");
    }
  }

  @Test
  public void runsAJobWithFilePersistence() throws Exception {
    runJob("com/ralnoro/svcs/jobexecution/jes-context.xml", "SASApp");
  }

  @Test
  public void runsAJobWithJdbcPersistence() throws Exception {
    runJob("com/ralnoro/svcs/jobexecution/jes-jdbc-context.xml", "SASApp");
  }

  @Test
  public void refusesATaskForAnUnknownServerContext() throws Exception {
    runJob("com/ralnoro/svcs/jobexecution/jes-context.xml", "NoSuchApp");
  }

  /** Releasing a job the store does not hold is refused with a JobException. */
  @Test(expected = JobException.class)
  public void releasingAnUnknownJobThrowsJobException() throws Exception {
    // Same setup as runJob, so the release call runs as a signed-in user and only the job id is
    // unknown.
    System.setProperty("jes.dir", Files.createTempDirectory("jes").toString());
    try (ServerSocket s = new ServerSocket(0)) {
      System.setProperty("jes.workspace.port", String.valueOf(s.getLocalPort()));
    }
    try (ClassPathXmlApplicationContext ctx =
        new ClassPathXmlApplicationContext("com/ralnoro/svcs/jobexecution/jes-context.xml")) {
      LocalUserService users = ctx.getBean(LocalUserService.class);
      String key = ctx.getBean(LocalSessionService.class)
          .newSessionContext(users.newUser("sasdemo", "sasdemo", "DefaultAuth")).getEntityKey();
      SecurityContextHolder.setSecurityContext(new SecurityContext("sasdemo", key));

      ctx.getBean(JobExecutionService.class).releaseJob("no-such-job");
    } finally {
      SecurityContextHolder.setSecurityContext(null);
      System.clearProperty("jes.dir");
      System.clearProperty("jes.workspace.port");
    }
  }
}
