/*
 * Exercises stored job and task definitions against a Spring context that is rebuilt for every
 * test. start gives each test its own temporary store directory and a free workspace port, creates
 * a user with a session, and installs that user's security context before it fetches the services.
 * A task is stored through the definition service, rebuilt from its path by the retrieval service
 * and placed in a job that is stored in turn. The tests then check folder paths, keyword search,
 * the task-to-job index and the run result. stop clears the security context and the properties so
 * that no state reaches the next test.
 */
package com.ralnoro.svcs.jobexecution.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralnoro.services.session.LocalSessionService;
import com.ralnoro.services.user.LocalUserService;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobDefinitionException;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Job and task definitions are stored in the user's default metadata folder: a job built on a
 * public task is read back and run, and the task knows the jobs that use it.
 */
public class JobDefinitionServiceTest {

  /**
   * start recreates all three fields for every test, so no stored definition carries over from one
   * test to the next.
   */
  private ClassPathXmlApplicationContext ctx;
  private JobDefinitionService definitions;
  private JobRetrievalService retrieval;

  @Before
  public void start() throws Exception {
    // Set before the context is created; a fresh temporary directory per test keeps one test's
    // stored definitions out of the next.
    System.setProperty("jes.dir", Files.createTempDirectory("jesdef").toString());
    // Binding port 0 asks the system for a free port, and the socket is closed at once so that the
    // port is free again when the context starts.
    try (ServerSocket s = new ServerSocket(0)) {
      System.setProperty("jes.workspace.port", String.valueOf(s.getLocalPort()));
    }
    ctx = new ClassPathXmlApplicationContext("com/ralnoro/svcs/jobexecution/jes-context.xml");
    // A new user gets a new session, and its key goes into the security context that every later
    // service call in the test runs under.
    String key = ctx.getBean(LocalSessionService.class)
        .newSessionContext(ctx.getBean(LocalUserService.class).newUser("sasdemo", "sasdemo", "DefaultAuth")).getEntityKey();
    SecurityContextHolder.setSecurityContext(new SecurityContext("sasdemo", key));
    definitions = ctx.getBean(JobDefinitionService.class);
    retrieval = ctx.getBean(JobRetrievalService.class);
  }

  @After
  public void stop() {
    // Removing the user and both properties after each test means no caller identity or store
    // directory leaks into later tests in the same JVM.
    SecurityContextHolder.setSecurityContext(null);
    ctx.close();
    System.clearProperty("jes.dir");
    System.clearProperty("jes.workspace.port");
  }

  /**
   * Builds an unsaved SAS code task bound to the SASApp server context; the code is passed
   * together with the newline that separates its lines.
   */
  private SASTask sasTask(String name, String code) throws Exception {
    SASTask task = (SASTask) retrieval.newTask(TaskType.SAS_CODE);
    task.setName(name);
    task.setServerContextName("SASApp");
    task.setSASCode(code, "\n");
    return task;
  }

  @Test
  public void storesAJobOnAPublicTaskAndRunsIt() throws Exception {
    // With a null folder the task is stored in the user's My Folder, as the expected path shows.
    String taskPath = definitions.addTask(sasTask("means", "proc means data=sashelp.class;\nrun;"), null);
    assertEquals("User Folders/sasdemo/My Folder/means", taskPath);

    JobInterface job = retrieval.newJob();
    job.setName("nightly");
    job.setKeywords(Collections.singleton("sales"));
    // The task is rebuilt from its stored definition rather than reused, and the next assertion
    // shows that storing the job indexes it under that task's path.
    job.addTask(retrieval.newTaskFromDefinition(taskPath));
    String jobPath = definitions.addJob(job, null);
    assertEquals(Collections.singleton("nightly"), definitions.getJobsContainingTask(taskPath));
    // found by a name pattern and its keyword, not by another keyword
    assertEquals(1, retrieval.getJobPaths("night*", Collections.singleton("sales")).size());
    assertEquals(0, retrieval.getJobPaths("night*", Collections.singleton("hr")).size());

    JobInterface stored = retrieval.newJobFromDefinition(jobPath);
    TaskInterface task = stored.getTasks().get(0);
    assertEquals("means", task.getName());
    JobExecutionService jes = ctx.getBean(JobExecutionService.class);
    // The job read back from its definition runs to completion, so the stored job and task carry
    // everything needed to execute.
    String id = jes.submitJobAndWait(stored);
    assertEquals(ExecutionState.COMPLETED, jes.getJobStatus(id).getExecutionState());

    // a second job of the same name in the folder is refused
    try {
      // The same job object is stored again under its unchanged name, so the folder already holds
      // a job called nightly.
      definitions.addJob(job, null);
      fail("a job name was used twice in one folder");
    } catch (JobDefinitionException expected) {
    }
  }

  @Test
  public void refusesAPublicTaskWithChangedCode() throws Exception {
    String taskPath = definitions.addTask(sasTask("means", "proc means data=sashelp.class;\nrun;"), null);
    // The copy comes from the stored public task and then gets different code, which is what makes
    // the job below invalid.
    SASTask copy = (SASTask) retrieval.newTaskFromDefinition(taskPath);
    copy.setSASCode("proc print data=sashelp.class;\nrun;", "\n");
    JobInterface job = retrieval.newJob();
    job.setName("changed");
    job.addTask(copy);
    try {
      definitions.addJob(job, null);
      fail("a public task's code was changed in a job");
    } catch (JobDefinitionException expected) {
    }
    // A refused job leaves no entry in the task's job index.
    assertEquals(Collections.emptySet(), definitions.getJobsContainingTask(taskPath));
  }
}
