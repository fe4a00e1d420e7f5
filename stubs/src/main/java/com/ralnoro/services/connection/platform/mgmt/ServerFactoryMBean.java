package com.ralnoro.services.connection.platform.mgmt;

import javax.management.InstanceNotFoundException;
import javax.management.openmbean.TabularData;

/**
 * Stand-in for the maker's server factory management interface (not available): the servers
 * defined to this JVM's server factory, and the object names of the administration MBeans of
 * running servers.
 */
public interface ServerFactoryMBean {

  /**
   * One row per defined server with the items Name, Host (String[]), Port (String),
   * Class Identifier and Logical Server.
   */
  public TabularData listDefinedServers();

  /**
   * The object name of the administration MBean of the named server on the host, or null when
   * no such server runs there.
   * @throws InstanceNotFoundException when no server of that name is defined
   */
  public String manageServerByName(String name, String host) throws InstanceNotFoundException;

  /** The object name of the administration MBean of the server at host and port, or null. */
  public String manageServer(String host, int port, String domain);
}
