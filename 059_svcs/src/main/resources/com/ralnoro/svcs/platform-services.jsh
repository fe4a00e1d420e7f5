// Runs the platform services of platform-services-context.xml:
//   jshell --class-path "$CP" 059_svcs/src/main/resources/com/ralnoro/svcs/platform-services.jsh
import org.springframework.context.support.ClassPathXmlApplicationContext;
import com.ralnoro.svcs.server.impl.ServerStatusService;
import com.ralnoro.svcs.server.client.MetadataServerConstants;
var ctx = new ClassPathXmlApplicationContext("com/ralnoro/svcs/platform-services-context.xml");
var status = ctx.getBean(ServerStatusService.class);
System.out.println("Defined servers: " + status.getDefinedServers());
System.out.println("OLAP status: " + status.getStatus("OLAP Server"));
status.pause("OLAP Server", "localhost");
System.out.println("after pause: " + ((com.ralnoro.svcs.server.client.ServerInfo) status.getStatus("OLAP Server").get(0)).getState());
status.resume("OLAP Server", "localhost");
System.out.println("after resume: " + ((com.ralnoro.svcs.server.client.ServerInfo) status.getStatus("OLAP Server").get(0)).getState());
status.pauseCluster("OLAP Server - Logical");
System.out.println("after pauseCluster: " + ((com.ralnoro.svcs.server.client.ServerInfo) status.getStatus("OLAP Server").get(0)).getState());
status.resumeCluster("OLAP Server - Logical");
System.out.println("after resumeCluster: " + ((com.ralnoro.svcs.server.client.ServerInfo) status.getStatus("OLAP Server").get(0)).getState());
status.pause("Metadata Server", "localhost", MetadataServerConstants.PauseOption.READONLY);
System.out.println("metadata server after pause(READONLY): " + ((com.ralnoro.svcs.server.client.ServerInfo) status.getStatus("Metadata Server").get(0)).getState());
status.stop("OLAP Server", "localhost");
System.out.println("after stop: " + ((com.ralnoro.svcs.server.client.ServerInfo) status.getStatus("OLAP Server").get(0)).getState());
System.out.println("Monitored services: " + ctx.getBean(com.ralnoro.svcs.monitor.impl.MonitorService.class).getAllServices());
var validation = ctx.getBean(com.ralnoro.svcs.validation.impl.SystemValidationService.class);
System.out.println("Licence check of Job Execution Service: " + validation.check("Job Execution Service"));
System.out.println("Capability 'Run Jobs' verified: " + ctx.getBean(com.ralnoro.svcs.verification.impl.CapabilityVerification.class).verify("Run Jobs"));
System.out.println("Capability 'Unknown' verified: " + ctx.getBean(com.ralnoro.svcs.verification.impl.CapabilityVerification.class).verify("Unknown"));
ctx.close();
/exit
