// Runs jobs with the Job Execution Service of jes-context.xml:
//   jshell --class-path "$CP" [-R-Djes.context=com/ralnoro/svcs/jobexecution/jes-jdbc-context.xml] 060_jobexecution/src/main/resources/com/ralnoro/svcs/jobexecution/jes.jsh
// (file persistence by default, JDBC persistence with jes-jdbc-context.xml)
import org.springframework.context.support.ClassPathXmlApplicationContext;
import com.ralnoro.svcs.jobexecution.client.*;
import com.ralnoro.svcs.jobexecution.client.impl.*;
import com.ralnoro.svcs.authentication.client.*;
var ctx = new ClassPathXmlApplicationContext(System.getProperty("jes.context", "com/ralnoro/svcs/jobexecution/jes-context.xml"));
// the client: a user with a session, named by the thread's security context
var users = ctx.getBean(com.ralnoro.services.user.LocalUserService.class);
var session = ctx.getBean(com.ralnoro.services.session.LocalSessionService.class).newSessionContext(users.newUser("sasdemo", "sasdemo", "DefaultAuth"));
SecurityContextHolder.setSecurityContext(new SecurityContext("sasdemo", session.getEntityKey()));
var jes = ctx.getBean(com.ralnoro.svcs.jobexecution.impl.JobExecutionService.class);
var retrieval = ctx.getBean(com.ralnoro.svcs.jobexecution.impl.JobRetrievalService.class);
var job = retrieval.newJob();
job.setName("Sales summary");
job.setKeywords(new java.util.HashSet<>(java.util.List.of("sales")));
var task = (SASTask) retrieval.newTask(TaskType.SAS_CODE);
task.setName("means");
task.setServerContextName("SASApp");
task.setRunAsClientIdentityOnServer(true);
task.setSASCode("data work.sales; input region $ amount; datalines;\nEast 10\nWest 20\n;\nrun;\nproc means data=work.sales; run;", "\n");
job.addTask(task);
var id = jes.submitJobAndWait(job);
System.out.println("Job " + id + ": " + jes.getJobStatus(id));
System.out.println("Results: " + jes.getJobResults(id));
System.out.println("SAS log:");
jes.getSASLogLines(id, "means", 1, 100).forEach(l -> System.out.println("  " + l));
System.out.println("SAS listing: " + jes.getSASListingLines(id, "means", 1, 100));
System.out.println("Jobs in system: " + jes.getJobsInSystem());
jes.releaseJob(id);
System.out.println("Jobs after release: " + jes.getJobsInSystem());
ctx.close();
/exit
