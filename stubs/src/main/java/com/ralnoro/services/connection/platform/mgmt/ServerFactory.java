package com.ralnoro.services.connection.platform.mgmt;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.ArrayType;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularType;

/**
 * Stand-in for the maker's server factory (not available): the servers that register with it
 * (see {@link ServerAdmin}), registered itself in the platform MBean server as
 * com.ralnoro.services.connection:type=ServerFactory.
 */
public class ServerFactory implements ServerFactoryMBean {

  public static final String OBJECT_NAME = "com.ralnoro.services.connection:type=ServerFactory";

  private final List<ServerAdmin> servers = new ArrayList<ServerAdmin>();

  public ServerFactory() throws Exception {
    this(ManagementFactory.getPlatformMBeanServer());
  }

  public ServerFactory(MBeanServer mbeanServer) throws Exception {
    ObjectName on = new ObjectName(OBJECT_NAME);
    if (mbeanServer.isRegistered(on)) {
      mbeanServer.unregisterMBean(on);
    }
    mbeanServer.registerMBean(this, on);
  }

  /** Adds a running server; called by the server's administration MBean. */
  public synchronized void register(ServerAdmin server) {
    servers.add(server);
  }

  public synchronized void unregister(ServerAdmin server) {
    servers.remove(server);
  }

  /** The registered servers. */
  public synchronized List<ServerAdmin> getServers() {
    return new ArrayList<ServerAdmin>(servers);
  }

  public synchronized TabularData listDefinedServers() {
    try {
      String[] items = {"Name", "Host", "Port", "Class Identifier", "Logical Server"};
      OpenType<?>[] types = {SimpleType.STRING, new ArrayType<String[]>(1, SimpleType.STRING),
          SimpleType.STRING, SimpleType.STRING, SimpleType.STRING};
      CompositeType row = new CompositeType("DefinedServer", "A defined server", items, items, types);
      TabularDataSupport td = new TabularDataSupport(
          new TabularType("DefinedServers", "The defined servers", row, new String[] {"Name"}));
      for (ServerAdmin s : servers) {
        if (td.containsKey(new Object[] {s.getName()})) {
          continue;                                   // one row per definition, whatever its hosts
        }
        List<String> hosts = new ArrayList<String>();
        for (ServerAdmin t : servers) {
          if (t.getName().equals(s.getName())) {
            hosts.add(t.getHost());
          }
        }
        td.put(new CompositeDataSupport(row, items, new Object[] {s.getName(),
            hosts.toArray(new String[0]), String.valueOf(s.getPort()), s.getClassIdentifier(),
            s.getLogicalServer()}));
      }
      return td;
    } catch (OpenDataException e) {
      throw new IllegalStateException(e);
    }
  }

  public synchronized String manageServerByName(String name, String host) throws InstanceNotFoundException {
    boolean defined = false;
    for (ServerAdmin s : servers) {
      if (s.getName().equalsIgnoreCase(name)) {
        defined = true;
        if (host == null || s.getHost().equalsIgnoreCase(host)) {
          return s.getObjectName().toString();
        }
      }
    }
    if (!defined) {
      throw new InstanceNotFoundException("No server named " + name);
    }
    return null;
  }

  public synchronized String manageServer(String host, int port, String domain) {
    for (ServerAdmin s : servers) {
      if (s.getHost().equalsIgnoreCase(host) && s.getPort() == port) {
        return s.getObjectName().toString();
      }
    }
    return null;
  }
}
