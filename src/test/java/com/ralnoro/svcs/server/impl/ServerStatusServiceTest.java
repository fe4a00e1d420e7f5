/*
 * Drives the server status service from the platform services Spring context, which defines two
 * servers, and checks the state it reports after each operation. state reads the status of one
 * named server and requires exactly one entry. The first test pauses, resumes and stops the OLAP
 * server, and applies the metadata-server pause with a READONLY option, checking the result on
 * that server's admin bean. The second test pauses and resumes the OLAP server through its logical
 * cluster name.
 */
package com.ralnoro.svcs.server.impl;

import static org.junit.Assert.assertEquals;

import com.ralnoro.services.connection.platform.mgmt.ServerAdmin;
import com.ralnoro.svcs.server.client.MetadataServerConstants;
import com.ralnoro.svcs.server.client.ServerInfo;

import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Server status and operations reach the servers registered as MBeans. */
public class ServerStatusServiceTest {

  /**
   * Fails unless the named server has exactly one status entry, then returns that entry's state
   * string, such as RUNNING or PAUSED.
   */
  private static String state(ServerStatusService s, String name) {
    List l = s.getStatus(name);
    assertEquals(1, l.size());
    return ((ServerInfo) l.get(0)).getState();
  }

  @Test
  public void pausesResumesAndStopsServers() {
    try (ClassPathXmlApplicationContext ctx =
        new ClassPathXmlApplicationContext("com/ralnoro/svcs/platform-services-context.xml")) {
      ServerStatusService status = ctx.getBean(ServerStatusService.class);
      assertEquals(2, status.getDefinedServers().size());
      assertEquals("RUNNING", state(status, "OLAP Server"));
      status.pause("OLAP Server", "localhost");
      assertEquals("PAUSED", state(status, "OLAP Server"));
      status.resume("OLAP Server", "localhost");
      assertEquals("RUNNING", state(status, "OLAP Server"));

      // The pause with a metadata option applies to the metadata server, and its effect is read
      // from the admin bean's pause state rather than from getStatus.
      status.pause("Metadata Server", "localhost", MetadataServerConstants.PauseOption.READONLY);
      ServerAdmin metadata = ctx.getBean("metadataServerAdmin", ServerAdmin.class);
      assertEquals("<SERVER STATE='READONLY'/>", metadata.getPauseState());
      // the metadata-server pause is refused (and only logged) for other server types
      status.pause("OLAP Server", "localhost", MetadataServerConstants.PauseOption.ADMIN);
      assertEquals("RUNNING", state(status, "OLAP Server"));

      status.stop("OLAP Server", "localhost");
      assertEquals("STOPPED", state(status, "OLAP Server"));
    }
  }

  @Test
  public void pausesAndResumesClusters() {
    try (ClassPathXmlApplicationContext ctx =
        new ClassPathXmlApplicationContext("com/ralnoro/svcs/platform-services-context.xml")) {
      ServerStatusService status = ctx.getBean(ServerStatusService.class);
      // Pausing the cluster by its logical name changes the state reported for its member OLAP
      // server.
      status.pauseCluster("OLAP Server - Logical");
      assertEquals("PAUSED", state(status, "OLAP Server"));
      status.resumeCluster("OLAP Server - Logical");
      assertEquals("RUNNING", state(status, "OLAP Server"));
    }
  }
}
