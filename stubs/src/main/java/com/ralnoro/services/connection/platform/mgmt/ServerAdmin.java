package com.ralnoro.services.connection.platform.mgmt;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularType;

/**
 * Stand-in for the maker's server administration MBean (not available): a plain server that
 * registers itself in an MBean server (name com.ralnoro.iom:serverType=TYPE,name="NAME",
 * host=HOST,logicalServer="LOGICAL") and with a {@link ServerFactory}. It has the attributes
 * Server.VersionLong, Server.ProcessOwner, Server.ProcessIdentifier, IOM.UpTime and
 * IOM.ServerState (RUNNING, PAUSED, STOPPING, STOPPED), and the operations pause (with or
 * without a state element argument), continueServer, stop, deferredStop, flush, refresh,
 * listClients, listSessions, listSessionProperties and endSession. The clients and sessions are
 * those added with connect and openSession. The cluster operations pauseCluster, continueCluster,
 * stopCluster and deferredStopCluster (with or without a logical server name argument) apply pause,
 * continueServer, stop or deferredStop to every server of the factory in that logical server (by
 * default this server's).
 */
public class ServerAdmin implements DynamicMBean {

  private final String name;
  private final String host;
  private final int port;
  private final String classIdentifier;
  private final String logicalServer;
  private final ServerFactory factory;
  private final ObjectName objectName;
  private final Date upTime = new Date();
  private volatile String state = "RUNNING";
  private String pauseState;
  private int flushes;
  private final List<String[]> clients = new ArrayList<String[]>();
  private final Map<String, String[]> sessions = new LinkedHashMap<String, String[]>();
  private final List<String> operations = new ArrayList<String>();

  public ServerAdmin(MBeanServer mbeanServer, ServerFactory factory, String serverType, String name,
                     String host, int port, String classIdentifier, String logicalServer) throws Exception {
    this.name = name;
    this.host = host;
    this.port = port;
    this.classIdentifier = classIdentifier;
    this.logicalServer = logicalServer;
    this.factory = factory;
    this.objectName = new ObjectName("com.ralnoro.iom:serverType=" + serverType + ",name="
        + ObjectName.quote(name) + ",host=" + host + ",logicalServer=" + ObjectName.quote(logicalServer));
    if (mbeanServer.isRegistered(objectName)) {
      mbeanServer.unregisterMBean(objectName);
    }
    mbeanServer.registerMBean(this, objectName);
    factory.register(this);
  }

  public String getName() { return name; }
  public String getHost() { return host; }
  public int getPort() { return port; }
  public String getClassIdentifier() { return classIdentifier; }
  public String getLogicalServer() { return logicalServer; }
  public ObjectName getObjectName() { return objectName; }
  public String getState() { return state; }
  /** The state element of the last pause with one, or null. */
  public String getPauseState() { return pauseState; }

  /** The operations invoked, in order. */
  public synchronized List<String> getOperations() {
    return new ArrayList<String>(operations);
  }

  /** Adds a connected client; its enter time is written as ddMMMyyyy:HH:mm:ss GMT. */
  public synchronized void connect(String clientHost, String user) {
    java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("ddMMMyyyy:HH:mm:ss z");
    f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
    clients.add(new String[] {clientHost, user, f.format(new Date())});
  }

  /** Adds an open session of the owner. */
  public synchronized void openSession(String id, String owner) {
    sessions.put(id, new String[] {owner, String.valueOf(System.currentTimeMillis())});
  }

  public Object getAttribute(String attribute) throws AttributeNotFoundException {
    if (attribute.equals("Server.VersionLong")) return "9.0.0";
    if (attribute.equals("Server.ProcessOwner")) return System.getProperty("user.name");
    if (attribute.equals("Server.ProcessIdentifier")) return Long.valueOf(ProcessHandle.current().pid());
    if (attribute.equals("IOM.UpTime")) return upTime;
    if (attribute.equals("IOM.ServerState")) return state;
    throw new AttributeNotFoundException(attribute);
  }

  public void setAttribute(Attribute attribute) throws AttributeNotFoundException {
    throw new AttributeNotFoundException("No attribute can be set: " + attribute.getName());
  }

  public AttributeList getAttributes(String[] attributes) {
    AttributeList list = new AttributeList();
    for (String a : attributes) {
      try {
        list.add(new Attribute(a, getAttribute(a)));
      } catch (AttributeNotFoundException e) {
        // left out, as unreadable attributes are
      }
    }
    return list;
  }

  public AttributeList setAttributes(AttributeList attributes) {
    return new AttributeList();
  }

  public synchronized Object invoke(String action, Object[] params, String[] signature)
      throws MBeanException, ReflectionException {
    String arg = params != null && params.length > 0 ? (String) params[0] : null;
    operations.add(arg == null ? action : action + "(" + arg + ")");
    try {
      if (action.endsWith("Cluster")) {
        String op = action.equals("continueCluster") ? "continueServer" : action.substring(0, action.length() - 7);
        for (ServerAdmin s : factory.getServers()) {
          if (s.getLogicalServer().equals(arg != null ? arg : logicalServer)) {
            s.invoke(op, null, null);
          }
        }
        return null;
      }
      if (action.equals("pause")) {
        checkRunning();
        state = "PAUSED";
        pauseState = arg;
        return null;
      }
      if (action.equals("continueServer")) {
        if ("STOPPED".equals(state)) {
          throw new MBeanException(new IllegalStateException("The server " + name + " is stopped"));
        }
        state = "RUNNING";
        pauseState = null;
        return null;
      }
      if (action.equals("stop")) {
        state = "STOPPED";
        sessions.clear();
        clients.clear();
        return null;
      }
      if (action.equals("deferredStop")) {
        state = sessions.isEmpty() ? "STOPPED" : "STOPPING";
        return null;
      }
      if (action.equals("flush") || action.equals("refresh")) {
        flushes++;
        return null;
      }
      if (action.equals("listClients")) {
        return clientTable();
      }
      if (action.equals("listSessions")) {
        return sessionTable();
      }
      if (action.equals("listSessionProperties")) {
        String[] s = sessions.get(arg);
        if (s == null) {
          return null;
        }
        String[] items = {"Instance Identifier", "Owner", "Start Time"};
        CompositeType t = new CompositeType("SessionProperties", "Session properties", items, items,
            new OpenType<?>[] {SimpleType.STRING, SimpleType.STRING, SimpleType.DATE});
        return new CompositeDataSupport(t, items, new Object[] {arg, s[0], new Date(Long.parseLong(s[1]))});
      }
      if (action.equals("endSession")) {
        if (sessions.remove(arg) == null) {
          throw new MBeanException(new IllegalArgumentException("No session " + arg));
        }
        if ("STOPPING".equals(state) && sessions.isEmpty()) {
          state = "STOPPED";
        }
        return null;
      }
    } catch (OpenDataException e) {
      throw new MBeanException(e);
    }
    throw new ReflectionException(new NoSuchMethodException(action));
  }

  private void checkRunning() throws MBeanException {
    if (!"RUNNING".equals(state)) {
      throw new MBeanException(new IllegalArgumentException("The server " + name + " is " + state));
    }
  }

  private TabularData clientTable() throws OpenDataException {
    String[] items = {"Client Host", "Client Identifier", "Enter Time"};
    CompositeType row = new CompositeType("Client", "A client", items, items,
        new OpenType<?>[] {SimpleType.STRING, SimpleType.STRING, SimpleType.STRING});
    TabularDataSupport td = new TabularDataSupport(new TabularType("Clients", "The clients", row, items));
    for (String[] c : clients) {
      td.put(new CompositeDataSupport(row, items, c));
    }
    return td;
  }

  private TabularData sessionTable() throws OpenDataException {
    String[] items = {"Instance Identifier", "Owner", "Inactive Time"};
    CompositeType row = new CompositeType("Session", "A session", items, items,
        new OpenType<?>[] {SimpleType.STRING, SimpleType.STRING, SimpleType.DOUBLE});
    TabularDataSupport td = new TabularDataSupport(
        new TabularType("Sessions", "The sessions", row, new String[] {"Instance Identifier"}));
    for (Map.Entry<String, String[]> e : sessions.entrySet()) {
      double inactive = (System.currentTimeMillis() - Long.parseLong(e.getValue()[1])) / 1000.0;
      td.put(new CompositeDataSupport(row, items, new Object[] {e.getKey(), e.getValue()[0], inactive}));
    }
    return td;
  }

  public MBeanInfo getMBeanInfo() {
    MBeanAttributeInfo[] attrs = {
        new MBeanAttributeInfo("Server.VersionLong", "java.lang.String", "Version", true, false, false),
        new MBeanAttributeInfo("Server.ProcessOwner", "java.lang.String", "Process owner", true, false, false),
        new MBeanAttributeInfo("Server.ProcessIdentifier", "java.lang.Long", "Process id", true, false, false),
        new MBeanAttributeInfo("IOM.UpTime", "java.util.Date", "Start time", true, false, false),
        new MBeanAttributeInfo("IOM.ServerState", "java.lang.String", "State", true, false, false)};
    MBeanParameterInfo[] one = {new MBeanParameterInfo("arg", "java.lang.String", "")};
    MBeanOperationInfo[] ops = {
        op("pause", null), op("pause", one), op("continueServer", null), op("stop", null),
        op("deferredStop", null), op("flush", null), op("refresh", null), op("listClients", null),
        op("listSessions", one), op("listSessionProperties", one), op("endSession", one)};
    return new MBeanInfo(getClass().getName(), "Server " + name, attrs, null, ops, null);
  }

  private static MBeanOperationInfo op(String name, MBeanParameterInfo[] params) {
    return new MBeanOperationInfo(name, name, params, "java.lang.Object", MBeanOperationInfo.ACTION);
  }
}
