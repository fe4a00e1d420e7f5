// Runs a Model Manager scoring job through the job management web service of jobmanagement-context.xml:
//   jshell --class-path "$CP" -R-Djes.dir=/tmp/mmjobs 054_impl/src/main/resources/com/ralnoro/modelmanager/ws/impl/jobmanagement.jsh
import org.springframework.context.support.ClassPathXmlApplicationContext;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.svcs.authentication.client.*;
var ctx = new ClassPathXmlApplicationContext("com/ralnoro/modelmanager/ws/impl/jobmanagement-context.xml");
// the caller: a user with a session, named by the thread's security context
var users = ctx.getBean(com.ralnoro.services.user.LocalUserService.class);
var session = ctx.getBean(com.ralnoro.services.session.LocalSessionService.class).newSessionContext(users.newUser("mmuser", "secret", "DefaultAuth"));
SecurityContextHolder.setSecurityContext(new SecurityContext("mmuser", session.getEntityKey()));
var service = ctx.getBean(com.ralnoro.modelmanager.ws.impl.JobManagementService.class);
var job = new MmJobDTO();
job.setJobName("score");
job.setJobUuid("uuid-score");
job.setProjectName("Churn");
job.setProjectUuid("P1");
job.setSASCodes(java.util.List.of("data work.scored; set work.input; p = 0.5; run;"));
var status = service.deployMMScoringJobImmediateWait(job);
System.out.println("Job " + status.getJobId() + ": " + status.getJobStatus() + " from " + status.getStartDate() + " to " + status.getEndDate());
job.setStartDate(status.getStartDate()); job.setEndDate(status.getEndDate()); job.setStatus(status.getJobStatus());
service.updateJobLog(job);
for (var run : service.getJobLogInfoByProjectName("Churn").getJobLogInfo())
    System.out.println("Logged run: job " + run.getJobName() + " (" + run.getJobUuid() + ") " + run.getStatus() + " at " + run.getStartTime());
ctx.close();
/exit
