package com.ralnoro.svcs.server.dao;

import com.ralnoro.framework.annotation.services.PostConstruct;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.Server;
import com.ralnoro.services.connection.platform.mgmt.ServerFactoryMBean;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerFilter;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.ServerFilter;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.server.client.ClientInfo;
import com.ralnoro.svcs.server.client.DefinedServerInfo;
import com.ralnoro.svcs.server.client.LaunchedServerInfo;
import com.ralnoro.svcs.server.client.MetadataServerConstants;
import com.ralnoro.svcs.server.client.ServerInfo;
import com.ralnoro.svcs.server.client.SessionInfo;
import com.ralnoro.svcs.server.client.SpawnerInfo;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularType;

import org.apache.log4j.Logger;

/**
 * The default server status data access layer implementation. It uses the Java MBean
 * interface to obtain server status and conduct server operations.
 *
 */
public class JMXServerStatusDAO implements ServerStatusDAOInterface {
  /**
   * Each state element is passed verbatim as the single String argument of the pause operation,
   * one element for each PauseOption.
   */
  private final String ADMIN     = "<SERVER STATE='ADMIN'/>";
  private final String READONLY  = "<SERVER STATE='READONLY'/>";
  private final String OFFLINE   = "<SERVER STATE='OFFLINE'/>";
  // The FORCE option is for service-provided logic that might want a metadata server to pause even if there are established user client sessions.
  private final String FORCE  = "<FORCE/>";

  // The server factory MBean. This is used for operations that are applicable for 
  // Launched and Persistent servers (stop, sendImmediate, pause, resume, flush).
  // Operations that are solely for persistent server types are available from the
  // admin specific mbean (verbose names, includes AdminManageable interface properties). 
  // Get the Spawner instance object name from the server factory MBean to interact with the spawner
  // in order to get the launched info.
  private ServerFactoryMBean serverFactoryMBean;

  // The MBean server used for obtaining the specific server type
  // MBean for a non-launched server obtained from the server factory mbean.
  private MBeanServer mbeanServer;

  private UserContextInterface userContext;
  
  /** Log4j logger. */
  private static final Logger logger = Logger.getLogger(JMXServerStatusDAO.class);

  /**
   * Filled by init and read only by the fallback in resume.
   */
  private List<MetadataServerInfo> metadataServers;
  
  /**
   * Assigned by init; all definition and logical server lookups go through it, so init must have
   * run before any operation.
   */
  private ServerInterface authServer;
  
  /**
   * {@inheritDoc}
   */
  public void setUser(UserContextInterface userContext){
    this.userContext = userContext;
  }

  /**
   * The server factory JMX MBean. This is used for obtaining launched servers,
   * and performing launched server functions, from a spawner server type.
   * @param mbean the server factory JMX MBean.
   */
  public void setServerFactory(ServerFactoryMBean mbean) {
    serverFactoryMBean = mbean;
  }

  /**
   * Dependency injected local MBeanServer reference. This is populated 
   * with a local MBeanServer since it is only meant to be used for obtaining
   * server-specific MBeans from the Spawner.
   * @param mbeanServer
   */
  public void setMbeanServer(MBeanServer mbeanServer) {
    this.mbeanServer = mbeanServer;
  }
  
  @PostConstruct
  public void init() {
    try {
      // userContext must be set before this runs. Every later definition lookup searches through
      // authServer.
      authServer = userContext.getAuthServer();
      com.ralnoro.services.information.metadata.ServerInterface server = null;
      ServerFilter sf = new com.ralnoro.services.information.metadata.ServerFilter();
      // Only server definitions of type 2 are collected, and they form the list used by the resume
      // fallback.
      sf.setServerType(2);
      List l = authServer.search(sf);
      if (l.size() > 0) {
        String domain = null;
        //Build metadata servers list that will be used as a fallback when resuming a server
        metadataServers = new ArrayList<MetadataServerInfo>(l.size());
        for (Iterator it = l.iterator(); it.hasNext(); ) {
          server = (com.ralnoro.services.information.metadata.ServerInterface) it.next();
          List authList = server.getDomains();
          // Only the first domain is kept. A server with no domains is stored with a null domain.
          if (authList.size() > 0) {
            domain = (String) authList.get(0);
          } else {
            domain = null;
          }
          MetadataServerInfo def = new MetadataServerInfo(server.getName(), server.getHost(), server.getTcpPort(), domain);
          metadataServers.add(def);
        }
      } else {
        //No metadata servers found.
        metadataServers = new ArrayList<MetadataServerInfo>(0);
      }
    }
    catch (com.ralnoro.services.ServiceException e) {
      logger.error(e.getMessage(), e);
    } 
    catch (RemoteException e) {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * This uses the ServerFactoryMBean to list the defined servers.
   * @return List of DefinedServerInfos found. 
   */
  public List getDefinedServers() {
    List definedServers = new ArrayList();
      try {
        TabularData td = serverFactoryMBean.listDefinedServers();	
  
        TabularType tt = td.getTabularType();
        CompositeType ct = tt.getRowType();
    
        // Keys are read once from the row type. getAll returns values in the same order, so
        // values[i] always belongs to keys[i].
        String keys[] = ct.keySet().toArray(new String[ct.keySet().size()]);
    
        for (Iterator valueIt = td.values().iterator(); valueIt.hasNext(); ) {
          CompositeData cd = (CompositeData) valueIt.next();
    
          Object values[] = cd.getAll(keys);
          DefinedServerInfo ds = new DefinedServerInfo();
    
          //whenever we match a key, populate the define servers/s properties
          for (int i=0; i< values.length; i++) {
            if (keys[i].equalsIgnoreCase("Host")) {
              ds.setHosts((String[]) values[i]);
            }
            else if (keys[i].equalsIgnoreCase("Port")) {
              // The port arrives as a String. A non-numeric value throws, and the outer catch then
              // returns only the rows built before that one.
              ds.setPort(Integer.valueOf((String) values[i]));
            }
            else if (keys[i].equalsIgnoreCase("Name")) {
              ds.setName((String) values[i]);
            }
            else if (keys[i].equalsIgnoreCase("Class Identifier")) {
              ds.setType(Server.clsidToServerType(((String) values[i])));
            }
            else if (keys[i].equalsIgnoreCase("Logical Server")) {
              ds.setLogicalServerName((String) values[i]);
            }
          }
          definedServers.add(ds);
        }
      }
      catch (Exception e) {
        logger.error(e.getMessage(), e);
      }
      return definedServers;
    }	

  /**
   * Gets the status of the specified defined server. For launched servers the status
   * of each running launched server instance is returned; for other servers the
   * status of the server on each of its hosts is returned.
   * @param name the name of the defined server.
   * @return List of ServerInfo objects.
   */
  public List getStatus(String name) {
      List serverList = new ArrayList();
      ServerInfo serverInfo = null;

    com.ralnoro.services.information.metadata.ServerInterface server = findServerSmartObject(name);
    // The value stays -1 if the type lookup fails, and that sends the name down the per-host
    // branch below.
    int serverType = -1;
    try {
      serverType = Server.clsidToServerType(server.getClassIdentifier());
    }
    catch (Exception e) {
      logger.error(e.getMessage(), e);
    }

    // Type 1 is rejected with an exception to the caller. Type 6 is reported instance by instance.
    // Every other type is reported per host.
    if (serverType == 1) {
      throw new UnsupportedOperationException("Unsupported server type.");
    }
    else  {
    try {
        //launched servers: collect the status of each running instance
        if( serverType == 6) {
        List launched = this.getLaunchedStatus(name);
          for (Iterator it = launched.iterator(); it.hasNext(); ) {
            LaunchedServerInfo lsi = (LaunchedServerInfo) it.next();
            //use the launch id info to get each running launched server and add to the list
            ServerInfo si = getStatusByInstance(name, lsi.getInstanceId());
            // Instances that can no longer be resolved are left out of the list instead of being
            // added as null.
            if (null != si) {
              serverList.add( si);
            }
          }
        }
      else {
          String onStr = null;
        List<String> hosts = getHosts(server);
        //Could be multiple hosts in a machine group which is common for clusters
        for (String host : hosts) {
          try {
                boolean retrying = true;
                int count = 0;
                // Each host is tried at most twice. A retry follows IllegalStateException or
                // InstanceNotFoundException. If the second attempt also fails, this host adds
                // nothing, but the remaining hosts are still queried.
                do {
                  try {
                    count ++;
                    onStr = this.serverFactoryMBean.manageServerByName(name, host);
                    if (null != onStr) {
                      serverInfo = getCommonServerInfo(onStr);
                      serverList.add(serverInfo);
                    }
                    retrying = false;
                  }
                  catch (IllegalStateException e) {
                    logger.debug(e.getMessage(), e);
                  }
                  catch (InstanceNotFoundException e) {
                    // Include this to cover the condition where the name and/or instanceId were incorrect.
                    logger.debug(e.getMessage(), e);
                  }
                } 
                while (count <= 1 && retrying);
          }
          catch (Exception e) {
            logger.error(e.getMessage(), e);
          }
        }
      } 
    }
    catch (com.ralnoro.services.ServiceException e) {
        logger.error(e.getMessage(), e);
    }
    catch( RemoteException e) {
        logger.error(e.getMessage(), e);
      }
      return serverList;
    }
  }	

  /**
   * Gets the status of a specific launched server instance.
   * @param name the name of the defined server.
   * @param instanceId the instance id to obtain.
   */
  public ServerInfo getStatusByInstance(String name, String instanceId) {
    ServerInfo serverInfo = null;
    com.ralnoro.services.information.metadata.ServerInterface server = findServerSmartObject(name);
    try {
        // Any type other than 1 or 6 throws UnsupportedOperationException to the caller. An
        // instance that no spawner lists, or a failed status read, returns null.
        this.verifyServerIsLaunchedServer(server);
      String onStr = findTransientServerMBean(name, server, instanceId);
      if (null != onStr) {
        try {
          serverInfo = getCommonServerInfo(onStr);
        }
        catch (Exception e) {
        }
      } 
    }
    catch (com.ralnoro.services.ServiceException e) {
      logger.error(e.getMessage(), e);
    }
    catch (RemoteException e) {
      logger.error(e.getMessage(), e);
    }
    return serverInfo;
  }

  /**
   * Lists the launched servers with the specified name from the object spawners
   * that use the specified launched server definition.
   * @param name the name of the defined server.
   * @return List of LauchedServerInfo objects containing the status details.
   */
  public List getLaunchedStatus(String name) {
    List launchedList = new ArrayList();

    com.ralnoro.services.information.metadata.ServerInterface server = findServerSmartObject(name);
    try {
        this.verifyServerIsLaunchedServer(server);
      List<com.ralnoro.services.information.metadata.ServerInterface> usingServers = server.getServers();

      for (Iterator it = usingServers.iterator(); it.hasNext(); ) {
        com.ralnoro.services.information.metadata.ServerInterface usingServer = (com.ralnoro.services.information.metadata.ServerInterface) it.next();
        int serverType = Server.clsidToServerType(usingServer.getClassIdentifier());
        // Only servers of type 7 that use this definition are asked for their launched servers.
        if (serverType != 7) {
          continue;
        }

        // If we get here usingServer should be a Spawner.
        List<String> hosts = getHosts(usingServer);
        for (String host : hosts) {
          ObjectName spawnerObjectName = null;
          String spawnerObjectNameStr = null;
          List l = null;
          int count = 0;
          boolean retrying = true;
          do {
            try {
              count ++;
              spawnerObjectNameStr = this.serverFactoryMBean.manageServerByName(usingServer.getName(), host);
              if (null != spawnerObjectNameStr) {
                spawnerObjectName = new ObjectName(spawnerObjectNameStr);
                Object params[] = new Object[1];
                // An empty string is passed to listLaunchedServers. The filter by name is applied
                // here, by jmxDataToLaunchedServerInfo.
                params[0] = "";
                String sig[] = new String[1];
                sig[0] = String.class.getName();
    
                TabularData td = (TabularData) mbeanServer.invoke(spawnerObjectName, "listLaunchedServers", params, sig);
                if (null != td) {
                  l = jmxDataToLaunchedServerInfo(td, name);
                  if (l.size() > 0) {
                    launchedList.addAll(l);
                  }
                }
                retrying = false;
              }
            }
            catch (IllegalStateException e) {
              // Get here if client is paused.
            }
            catch (Exception e) {
              retrying = false;
            }
          }
          while (retrying && count <= 0);
        }
      }
    }
    catch (com.ralnoro.services.ServiceException e) {
      logger.error(e.getMessage(), e);
    }
    catch (RemoteException e) {
      logger.error(e.getMessage(), e);
    }
    return launchedList;
  }

  /**
   * Pauses the specified server.
   * @param name The server name.
   * @param identifier The host, or the instance id for a launched server.
   */
  public void pause(String name, String identifier) {
    try{
      // The lookup is inside the try, so an unknown name or unsupported type is only logged and
      // this pause never throws. Types 1 and 6 treat identifier as an instance id; all other types
      // treat it as a host.
      com.ralnoro.services.information.metadata.ServerInterface server = findServerSmartObject(name);
      int serverType = Server.clsidToServerType(server.getClassIdentifier());
      if (1 == serverType
          || 6 == serverType) {
        executeTransientServerOperation(name, identifier, "pause", server);
      }
      else {
        executePersistentServerOperation(name, identifier, "pause", server);
      }
    }
    catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
    return;
  }

  /**
   * Pauses the specified metadata server.
   * @param serverName The name of the metadata server definition.
   * @param host The host machine this metadata server instance is operating on.
   * @param pauseOption The {@link com.ralnoro.svcs.server.client.MetadataServerConstants.PauseOption} to use to pause the specified metadata server.
   * A {@link com.ralnoro.svcs.server.client.MetadataServerConstants.PauseOption} value of 
   * ADMIN (the metadata administrator can connect and make changes to metadata content while all other users are disconnected), 
   * READONLY (metadata server will allow connections only from a metadata administrator and users should only be able to issue read-type requests against the metadata server),
   * or OFFLINE (the metadata server disconnects all current connections and will not 
   * allow any new connections--unless theyre from administrators running the omabatch or omaconfig command to modify or update the server).
   */
  public void pause(String serverName, String host, MetadataServerConstants.PauseOption pauseOption) {
    com.ralnoro.services.information.metadata.ServerInterface server = findServerSmartObject(serverName);
    int serverType;
    String serverOnStr = null;

    try {
      serverType = Server.clsidToServerType(server.getClassIdentifier());
      // Only type 5 is accepted. The exception is caught below and logged, so the caller sees no
      // error.
      if(serverType != 5) {
        throw new UnsupportedOperationException("Specified server must be a SAS Metadata Server.");
      }

      String pauseOptionsStr = null;
      // A null pauseOption throws NullPointerException at the switch. That exception is caught
      // below and only logged.
      switch (pauseOption) {
        case ADMIN:
          pauseOptionsStr = ADMIN;
          break;
        case OFFLINE:
          pauseOptionsStr = OFFLINE;
          break;
        case READONLY:
          pauseOptionsStr = READONLY;
          break;
        default:
          throw new IllegalArgumentException("Invalid pause option specified.");
      }
      String theHost = host;
      // A null host means the first host from getHosts is used.
      if (null == theHost) {
        for (Iterator hostIt = getHosts(server).iterator(); hostIt.hasNext(); ) {
          theHost = (String) hostIt.next();
          //The first host is used
          break;
        }
      }

      boolean retrying = true;
      int count = 0;

      // This makes at most two attempts. Count is 1 after the first pass and 2 after the second,
      // and the loop needs count <= 1 to repeat. A second attempt happens only after an
      // IllegalStateException, either thrown directly or found as the root cause of an
      // MBeanException.
      do {
        try {
          count ++;
          serverOnStr = serverFactoryMBean.manageServerByName(serverName, theHost);
    
          // Once we have the name of the smart Server we can use that to get the specific 
          // administration mbean.
          if (null == serverOnStr) {
            // If no MBean is managed for this host, nothing is paused and nothing is logged.
            break;
          }
          // Metadata server pause types can be specified.
          // ADMIN: The metadata administrator can connect and make changes to metadata 
          // content while all other users are disconnected
          // READONLY:  Metadata server will allow connections only from a metadata 
          // administrator and users should only be able to issue read-type requests 
          // against the metadata server.
          // OFFLINE: The metadata server disconnects all current connections and 
          // will not allow any new connections... unless theyre from administrators
          // running the omabatch or omaconfig command to modify or update the server.
          //
          ObjectName objectName = new ObjectName(serverOnStr);
          Object params[] = new Object[1];
          // The whole XML state element travels as the one String argument of the MBean's pause
          // operation.
          params[0] = pauseOptionsStr;
          String sig[] = new String[1];
          sig[0] = String.class.getName();
          mbeanServer.invoke(objectName, "pause" , params, sig);
          retrying = false;
        }
        catch (MBeanException e) {
          Throwable rootCause = e;
          // Walks down to the innermost cause. The second test stops at an exception that names
          // itself as its cause, so the loop always ends. Only an IllegalStateException at the
          // bottom is treated as retryable. Anything else is rethrown to the outer catch, which
          // logs it and ends the call.
          while (null != rootCause.getCause() && rootCause.getCause() != rootCause) {
            rootCause = rootCause.getCause();
          }
          if (false == rootCause instanceof IllegalStateException) {
            // throw to outer
            throw e;
          }
          logger.debug(e.getMessage(), e);
        }
        catch (IllegalStateException e) {
          logger.debug(e.getMessage(), e);
        }
      } 
      while ((count <= 1 ) && retrying);
    }
    catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Quiesces (deferred stop) the specified server.
   * @param name The defined server name.
   */
  public void quiesce(String name, String host) {
    executeOperation(name, host, "deferredStop");
    return;
  }

  /**
   * Resumes the specified server.
   * @param name The server name.
   * @param identifier The host, or the instance id for a launched server.
   */
  public void resume(String name, String identifier) {
    Exception exception = null; 
    try{
      // Any failure here, including an unknown definition or an unsupported type, falls through to
      // the fallback below instead of reaching the caller.
      com.ralnoro.services.information.metadata.ServerInterface server = findServerSmartObject(name);
      int serverType = Server.clsidToServerType(server.getClassIdentifier());
      if (1 == serverType
          || 6 == serverType) {
        executeTransientServerOperation(name, identifier, "continueServer", server);
      }
      else {
        executePersistentServerOperation(name, identifier, "continueServer", server);
      }
    }
    catch (ServiceException e) {
      exception = e;
    } 
    catch (RemoteException e) {
      exception = e;
    } 
    catch (RuntimeException e) {
      exception = e;
    }
    
    if ( exception != null ) {
      //look for metadata servers and try again
      boolean found = false;
      // The fallback matches on both name and host, so it can only apply when identifier is a
      // host. The first matching entry is contacted directly by host, port and domain, and
      // continueServer is invoked with no arguments. Errors from this path are only logged.
      for (MetadataServerInfo def : metadataServers) {
        if ( name.equals(def.getName()) && identifier.equals(def.getHost()) ) {
          found = true;
          //metadata server matches our definition
          try {
            String serverOnStr = this.serverFactoryMBean.manageServer(identifier, def.getPort(), def.getDomain());
            if (null != serverOnStr) {
              ObjectName objectName = new ObjectName(serverOnStr);
              mbeanServer.invoke(objectName, "continueServer" , null, null);
            }
          }
          catch (IllegalStateException e) {
            logger.debug(e.getMessage(), e);
          }
          catch (javax.management.MBeanException e) {
            logger.error(e.getMessage(), e);
          }
          catch (Exception e) {
            logger.error(e.getMessage(), e);
          }
          break;
        }
      }
      // When no entry matches, the original failure is passed to the caller wrapped in
      // UnsupportedOperationException.
      if (!found && null != exception) {
        // If we couldn't find an entry and we caught an exception then
        // we'll just convert the exception to an unsupportedoperationexception.
        throw new UnsupportedOperationException(exception);
      }
    }
  }

  /**
   * Stops the specified server.
   * @param name The defined server name.
   */
  public void stop(String name, String host) {
    executeOperation(name, host, "stop");
    return;
  }

  /**
   * Stops the specified launched server instance.
   * @param name The launched server name.
   * @param instanceId The launched server instanceId.
   */
  public void stopLaunchedServer(String name, String instanceId) {
    executeTransientServerOperation(name, instanceId, "stop");
  }

  /**
   * Kills the launched server with the specified name and instance Id.
   * Note that this first identifies the owning spawner under which this launched server is
   * running, and then issues a killLaunchedServer against that specific spawner.
   * @param name The launched server name.
   * @param instanceId The launched server instanceId.
   */
  public void killLaunchedServer(String name, String instanceId) {
    com.ralnoro.services.information.metadata.ServerInterface server = findServerSmartObject(name);
    try {
        // Any type other than 1 or 6 throws UnsupportedOperationException to the caller.
        this.verifyServerIsLaunchedServer(server);
      // Note that findTransientServerMBean is not to be used if we are to kill a server using kill.
      // Instead, we just want the spawner object name.
      ObjectName spawnerOn = findOwningSpawnerMBean(name, server, instanceId);
      if (null == spawnerOn) {
        return;
      }
      Object params[] = new Object[1];
      params[0] = instanceId;
      String sig[] = new String[1];
      sig[0] = String.class.getName();
      // kill the instance 
      try {
        mbeanServer.invoke(spawnerOn, "killLaunchedServer", params, sig);
      }
      catch (Exception e) {
        logger.debug(e.getMessage(), e);
      }
    }
    catch (com.ralnoro.services.ServiceException e) {
        logger.error(e.getMessage(), e);
    }
    catch (RemoteException e) {
        logger.error(e.getMessage(), e);
    }
    return;
  }

  /**
   * Flushes the specified server.
   * @param name the name of the defined server.
   */
  public void flush(String name, String host) {
    executeOperation(name, host, "flush");
  }

  /**
   * Flushes the specified launched server.
   * @param name the Launched server name.
   */
  public void flushLaunchedServer(String name, String instanceId) {
    executeTransientServerOperation(name, instanceId, "flush");
    return;
  }

  /**
   * Ends the specified session.
   * @param name The name of the server running the session.
   * @param instanceId The instance id of the session to end.
   */
  public void stopSession(String name, String instanceId) {
    // Launched servers: find the launched server owning the session through its spawner.
    // Other servers: find the server MBean on each host and end the session where it is listed.
      com.ralnoro.services.information.metadata.ServerInterface server = findServerSmartObject(name);
      int serverType= 0;
    String onStr   = null;
     try
    {
          serverType = Server.clsidToServerType(server.getClassIdentifier());
    }
    catch (com.ralnoro.services.ServiceException e) {
        logger.error(e.getMessage(), e);
        return; 
    }
    catch (RemoteException e) {
        logger.error(e.getMessage(), e);
        return; 
    }
    // For types 1 and 6, the launched server running the session is found through its spawners.
    // Every failure in this method ends the call silently.
    if (  (serverType == 1)
        || (serverType == 6))
    {
      onStr = findTransientServerMBeanBySessionId(name, server, instanceId);    
      if (null != onStr) {
        ObjectName objectName = null;
        try {
          objectName = new ObjectName(onStr);
        } 
        catch (MalformedObjectNameException e){
          return;
        }
        Object params[] = new Object[1];
        params[0] = instanceId;
        String sig[] = new String[1];
        sig[0] = String.class.getName();
        try {
          mbeanServer.invoke(objectName, "endSession", params, sig);
        } 
        catch (javax.management.InstanceNotFoundException e) {
          return;
        }
        catch (Exception e2) {
          return;
        }
      }
    }
    else
    {
        Iterator hostIt;
        try {
          hostIt = getHosts(server).iterator();
        }        
        catch (com.ralnoro.services.ServiceException e) {
        return;
        }
        catch (RemoteException e) {
          return;
        }
        while (hostIt.hasNext()) {
          String host = (String) hostIt.next();
      // A failure to manage the server on any host ends the whole call, so hosts after that one
      // are not tried.
      try {
        onStr = serverFactoryMBean.manageServerByName(name, host);
      }
      catch (Exception e) {
        return;
      }
      if (null != onStr) {
        ObjectName objectName = null;
              try
              {
              objectName = new ObjectName(onStr);
              } catch (javax.management.MalformedObjectNameException e)
              {
              return;
              }

        List sessionList = getSessions(objectName);
              boolean found = false;
        for (Iterator it = sessionList.iterator(); it.hasNext(); ) {
          SessionInfo sessionInfo = (SessionInfo) it.next();
          if (sessionInfo.getInstanceId().equals(instanceId)) {
                found = true;
                  break;
          }
        }
              // endSession is sent only on a host whose session list contains the id. The loop
              // still visits the remaining hosts afterwards.
              if (found) {
          Object params[] = new Object[1];
          params[0] = instanceId;
          String sig[] = new String[1];
          sig[0] = String.class.getName();
          try {
            mbeanServer.invoke(objectName, "endSession", params, sig);
          } 
                catch (javax.management.InstanceNotFoundException e) {
            return;
          }
          catch (Exception e2) {
            return;
          }
        } 
          }
        }
    }
  }

  /**
   * Calls refresh on the specified server.
   * @param name the name of the object spawner server.
   * @param host the host of the object spawner server.
   */
  public void refresh(String name, String host) {
    try{
      com.ralnoro.services.information.metadata.ServerInterface server = findServerSmartObject(name);
      int serverType = Server.clsidToServerType(server.getClassIdentifier());
      if(7 != serverType) {
        throw new UnsupportedOperationException("Unsupported server type; refresh is only supported by SAS Object Spawners.");
      }
      executePersistentServerOperation(name, host, "refresh", server);
    }
    catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Helper method to obtain common data between server objects.
   * @return The server info instance.
   */
  private ServerInfo getCommonServerInfo(String serverOnStr) throws Exception {
      ServerInfo serverInfo = null;

    ObjectName objectName = new ObjectName(serverOnStr);

    String serverType = null;
    serverType = objectName.getKeyProperty("serverType");
    Object o;
    // The object name must carry a serverType key. The value Spawner selects SpawnerInfo, which
    // also gathers spawner counters and launched server tables.
    if (serverType.equals("Spawner")){
          o = new SpawnerInfo();
    }
    else {
         o = new ServerInfo();
    }

    // Obtain the name and host key from the object name
     String str = objectName.getKeyProperty("name");
      // Name and logicalServer are stored quoted in the object name and are unquoted here. unquote
      // throws IllegalArgumentException for a value that is not a valid quoted string, and that
      // exception leaves this method. Host is used exactly as stored.
      if (null != str) {
      ((ServerInfo)o).setName(ObjectName.unquote(str));
      }
    ((ServerInfo)o).setHost(objectName.getKeyProperty("host"));

    // obtain the logical server name.
     str = objectName.getKeyProperty("logicalServer");
      if (null != str) {
        ((ServerInfo)o).setLogicalServerName(ObjectName.unquote(str));
      }

    // Every declared attribute is requested in one getAttributes call. Attributes that cannot be
    // read are simply missing from the returned list, so the map built below may lack keys.
    MBeanInfo info = mbeanServer.getMBeanInfo(objectName);
    MBeanAttributeInfo attrs[] = info.getAttributes();

    // Build a string array containing the list of attribute names.
    String[] attributes = new String[attrs.length];
    for (int i = 0; i < attrs.length; i++) {
        MBeanAttributeInfo attr = attrs[i];
        attributes[i] = attr.getName();
    }

    // In order to ensure the UpTime value is in GMT we must format
    // it ourselves.

    SimpleDateFormat simple = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss z");
    // The GMT zone makes formatted dates read the same on every JVM. The pattern gives the day, a
    // three-letter month name in the default locale, the year, then the time and the zone. The
    // same formatter later parses IOM.UpTime and Enter Time, so those strings must follow this
    // pattern.
    simple.setTimeZone(TimeZone.getTimeZone("GMT"));

    // Now get the values for each attribute from the server MBean
    AttributeList alist = mbeanServer.getAttributes(objectName, attributes);

    Map m  = new HashMap(attrs.length);
    // Build a map of the attribute name and its value.
    for (int i=0; i<alist.size(); i++) {
        Attribute attr = (Attribute) alist.get(i);
      // If its a date encode value as a string.
      if (attr.getValue() instanceof Date) {
        // Dates are stored as GMT strings in the pattern above. All other values are stored as
        // received.
        m.put(attr.getName(), simple.format(attr.getValue()));
      }
      // else just assign it.
      else {
        m.put(attr.getName(), attr.getValue());
      }
    }
    // Now set the properties attributes map 
    ((ServerInfo)o).setProperties(m);
    Map props = ((ServerInfo)o).getProperties();

    // Now assign basic information to the Server objects.
    ((ServerInfo)o).setVersion((String) props.get("Server.VersionLong"));
    ((ServerInfo)o).setProcessOwner((String) props.get("Server.ProcessOwner"));

    // The process identifier attribute may be missing
    Long longVal = (Long) props.get("Server.ProcessIdentifier");
    // A missing process identifier leaves the process id unset.
    if (null != longVal) {
      ((ServerInfo)o).setProcessId(((Long) props.get("Server.ProcessIdentifier")).longValue());
    }

    // This value is formatted as a GMT string
    String startTimeStr = (String) props.get("IOM.UpTime"); 
    ((ServerInfo)o).setStartTime(startTimeStr);
    ((ServerInfo)o).setStartDateTime((simple.parse(startTimeStr)).getTime());
    ((ServerInfo)o).setState((String) props.get("IOM.ServerState"));

    // ClientResource Group
    TabularData td = (TabularData) mbeanServer.invoke(objectName, "listClients", null, null);


    // Without a listClients table, the result has no clients and no sessions. For a spawner it
    // also has no counters or launched server tables.
    if (null == td){
      // As listClients not implemented return just what we have.
        return (ServerInfo)o;
    }

    List clientList = null;
    CompositeType ct = td.getTabularType().getRowType();
    String keys[] = ct.keySet().toArray(new String[ct.keySet().size()]);

    // The keys used are Client Host, Client Identifier and Enter Time.
    Iterator valueIt = td.values().iterator();

    clientList = new ArrayList(td.values().size());
    while (valueIt.hasNext()) {
      ClientInfo client = new ClientInfo();

      CompositeData cd = (CompositeData) valueIt.next();

      // We always assume user, host and enterTime values exist
      Object values[] = cd.getAll(keys);
      for (int i=0; i< values.length; i++) {
        if (keys[i].equalsIgnoreCase("Client Host")) {
          client.setHost((String) values[i]);
        }
        else if (keys[i].equalsIgnoreCase("Client Identifier")) {
          client.setUser((String) values[i]);
        }
        else if (keys[i].equalsIgnoreCase("Enter Time")) {
            String enterTimeStr = (String) values[i]; // stored as a String
            client.setEnterTime(enterTimeStr);
          client.setEnterDateTime((simple.parse(enterTimeStr)).getTime());
        }
      }
      clientList.add(client);
    }

    ((ServerInfo)o).setClients(clientList);

    ((ServerInfo)o).setSessions(getSessions(objectName));

    if (o instanceof SpawnerInfo) {
      SpawnerInfo spawnerInfo = ((SpawnerInfo)o);
      // The counters are boxed values and are null when the attribute was not read.
      Integer iVal = (Integer) props.get("OBJSPAWN.CurrentServers");
      spawnerInfo.setCurrentServersCount(iVal);
      iVal = (Integer) props.get("OBJSPAWN.FailedServers");
      spawnerInfo.setFailedServersCount(iVal);
      iVal = (Integer) props.get("OBJSPAWN.CurrentAbandonedServers");
      spawnerInfo.setAbandonedServersCount(iVal);
      iVal = (Integer) props.get("OBJSPAWN.TotalServers");
      spawnerInfo.setTotalServersCount(iVal);

    // Now the generic server info has been captured add in the launched server information.
      CompositeData cd = (CompositeData) mbeanServer.invoke(objectName, "listSummaryStatus", null, null);
    if (cd != null) {
      // The summary status holds tables of the launched and abandoned servers.
      td = (TabularData) cd.get("Launched Servers");
      // A null name keeps every row of each table.
      spawnerInfo.setLaunchedServers(jmxDataToLaunchedServerInfo(td, null));
      td = (TabularData) cd.get("Abandoned Servers");
      spawnerInfo.setAbandonedServers(jmxDataToLaunchedServerInfo(td, null));
      }
    }
    return (ServerInfo)o;
  }

  /**
   * Gets the list of sessions on the specified mbean.
   * @param objectName - The object name to get sessions.
   * @return List<SessionInfo> of sessions supported.
   */
  private List getSessions(ObjectName objectName){
    List sessionList = null;
    try {
      boolean supportsSessions = false;

      // Checks whether listSessions is declared before calling it. MBeans without that operation
      // then yield an empty list instead of a failed invoke.
      MBeanInfo mbi = mbeanServer.getMBeanInfo(objectName);
    
      MBeanOperationInfo[] operations = mbi.getOperations();

      for (int i = 0; i < operations.length; i++) {
        if (operations[i].getName().equals("listSessions")) {
          supportsSessions = true;
          break;
        }
      }
      if (!supportsSessions) {
        return new ArrayList(0);
      }
      Object ps[] = new Object[1];
      ps[0] = "";
      String sig[] = new String[1];
      sig[0] = String.class.getName();

      TabularData td = (TabularData) mbeanServer.invoke(objectName, "listSessions", ps, sig);
      if (td == null) {
        return new ArrayList(0);
      }
      CompositeType ct = td.getTabularType().getRowType();
      String keys[] = ct.keySet().toArray(new String[ct.keySet().size()]);
      // The returned keys are Inactive Time, Owner and Instance Identifier.
      // Iterator on assumption all will have those fields.
      Iterator valueIt = td.values().iterator();

      sessionList = new ArrayList(td.values().size());
      while (valueIt.hasNext()) {

          SessionInfo sessionInfo = new SessionInfo();

        CompositeData cd = (CompositeData) valueIt.next();
        Object values[] = cd.getAll(keys);
        for (int i=0; i< values.length; i++) {
          if (keys[i].equalsIgnoreCase("Inactive Time")) {
            sessionInfo.setInactiveTime((Double)values[i]);
          }
          else if (keys[i].equalsIgnoreCase("Owner")) {
            sessionInfo.setOwner((String) values[i]);
          }
          else if (keys[i].equalsIgnoreCase("Instance Identifier")) {
            sessionInfo.setInstanceId((String) values[i]);
          }
        }
        // Now based on the returned information popuate each session with a map populated key/value pairs.
        ps[0] = sessionInfo.getInstanceId();
        CompositeData sessionCd = (CompositeData) mbeanServer.invoke(objectName, "listSessionProperties", ps, sig);
      
        // A session with no property table is left out of the returned list.
        if (sessionCd == null) {
          continue;
        }
        CompositeType sessionCt = sessionCd.getCompositeType();
        String[] sessionKeys = sessionCt.keySet().toArray(new String[sessionCt.keySet().size()]);
        
        Map m  = new HashMap(sessionCd.values().size());
        sessionInfo.setProperties(m);

        Object[] sessionValues = sessionCd.getAll(sessionKeys);
        for (int i=0; i<sessionValues.length; i++) {
          // If its a date encode value as a string.
          if (sessionCd.get(sessionKeys[i]) instanceof Date) {
            // A new formatter is built for each date value, using the same GMT pattern as
            // getCommonServerInfo.
            SimpleDateFormat simple = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss z");
            simple.setTimeZone(TimeZone.getTimeZone("GMT"));
            m.put(sessionKeys[i], simple.format(sessionCd.get(sessionKeys[i])));
          }
          // else just assign it.
          else {
            m.put(sessionKeys[i], sessionCd.get(sessionKeys[i]));
          }
        }
        sessionList.add(sessionInfo);
      }
    }
    catch (InstanceNotFoundException e) {
      // Its not supported 
    }
    catch (ReflectionException e) {
      // Its not supported 
    }
    catch (IntrospectionException e) {
      // Its not supported 
    }
    catch (MBeanException e) {
      // Its not supported 
    }
    // Returns null when one of the JMX calls above fails with one of the caught exceptions.
    return sessionList;
  }

  /**
   * Finds the launched server with the specified name and instance id. 
   * First the owning spawner for the launched server is resolved.
   * Then using the instanceId the specific mbean 
   * for the launched server is obtained from the spawner.
   * @param name The launched server name.
   * @param instanceId The instanceId of the launched server.
   * @return Returns the launched server MBean for the specified launched server instance.
   */
  private String findTransientServerMBean(String name, com.ralnoro.services.information.metadata.ServerInterface server, String instanceId) {
		String launchedObjectNameStr = null;
      int count = 0;
      boolean retrying = true;
      // This makes at most two attempts, and only an IllegalStateException retries. Any other
      // failure is logged and the method returns whatever name it has so far, which can be null.
      do {
        try {
            count ++;
            ObjectName spawnerObjectName = findOwningSpawnerMBean(name, server, instanceId);

          // If spawnerObjectName is null then the spawner or launched server cannot be found.
          if (spawnerObjectName == null) {
            return null;
          }

          // Next, locate the launched server running it.
          Object params[] = new Object[1];
          params[0] = instanceId;
          String sig[] = new String[1];
          sig[0] = String.class.getName();

          launchedObjectNameStr = (String) mbeanServer.invoke(spawnerObjectName, "manageLaunchedServer", params, sig);
          retrying = false;      
    }
        catch (IllegalStateException e) {
          // Get here if client is paused; retry.
        }
        catch (Exception e) {
          logger.error(e.getMessage(), e);
          retrying = false;  
        }
      }
      while (retrying && count <= 1);

    return launchedObjectNameStr;
  }

  /**
   * Finds the ObjectName for the owning spawner for the specified launched server.
   * This is used to get hold of the spawner MBean so one can
   * invoke kill against a spawner.
   * @param name - the launched server name
   * @param instanceId - the insance id of the launched server
   * @return The owning spawner MBean for the launched server.
   */
  private ObjectName findOwningSpawnerMBean(String name, com.ralnoro.services.information.metadata.ServerInterface server, String instanceId) {
    // Locate the spawner serving this launched server.
    //loop thru all usingservers until get to the object spawner
    boolean retrying = true;
    String spawnerObjectNameStr = null;
    ObjectName spawnerObjectName = null;
      int count = 0;
      // On a retry the whole walk is repeated, including the metadata lookup of the servers using
      // this definition. That means at most two full passes.
      do {
      try {
          count++;
        List<com.ralnoro.services.information.metadata.ServerInterface> usingServers = server.getServers();
  
        for (Iterator it = usingServers.iterator(); it.hasNext(); ) {
          com.ralnoro.services.information.metadata.ServerInterface usingServer = (com.ralnoro.services.information.metadata.ServerInterface) it.next();
          int serverType = Server.clsidToServerType(usingServer.getClassIdentifier());
          //only object spawners can have launched servers
          if (serverType != 7) {
            continue;
          }
          List<String> hosts = getHosts(usingServer);
          for (Iterator hostIt = hosts.iterator(); hostIt.hasNext(); ) {
            try {
                spawnerObjectNameStr = this.serverFactoryMBean.manageServerByName(usingServer.getName(), (String)hostIt.next());
            }
            catch (Exception e) {
              continue;
            }
            if (null == spawnerObjectNameStr) {
                continue;
            }
            spawnerObjectName = new ObjectName(spawnerObjectNameStr);
            Object params[] = new Object[1];
            params[0] = "";
            String sig[] = new String[1];
            sig[0] = String.class.getName();
    
            TabularData td = (TabularData) mbeanServer.invoke(spawnerObjectName, "listLaunchedServers", params, sig);
            if (td == null) {
                continue;
            }
          for (Iterator valueIt = td.values().iterator(); valueIt.hasNext(); ) {
            CompositeData cd = (CompositeData) valueIt.next();
            // The instance id is compared exactly and the name without regard to case. The first
            // spawner row that matches both wins, so spawners and hosts are searched in metadata
            // order.
            if (cd.get("Instance Identifier").equals(instanceId) && name.equalsIgnoreCase((String)cd.get("Name"))) {
              return spawnerObjectName;
            }
          }
        }
      }
      retrying = false;
    }
    catch (MBeanException e) {
        Throwable rootCause = e;
        while (rootCause.getCause() != null && rootCause.getCause() != rootCause) {
            rootCause = rootCause.getCause();
        }
    
        if (!(rootCause instanceof IllegalStateException)) {
          logger.error(e.getMessage(), e);
          retrying = false;
    }
      else {
          // Get here if client is paused.  We will log the exception but
          // continue on.
          logger.debug(e.getMessage(), e);
      }
      }
    catch (IllegalStateException e) {
      // Get here if client is paused; retry.
    }
    catch (Exception e) {
      logger.error(e.getMessage(), e);
      retrying = false;
    }
    }
    while (retrying && count <= 1);

    return null;
  }  

  /**
   * Finds the launched server with the specified active session id. 
   * The launched servers with the specified name are listed from the owning spawners;
   * for each of them the sessions are listed and compared to the
   * session id.  If there is a match, we will return that launched server MBean.
   * @param name The launched server name.
   * @param sessionInstanceId The instanceId of the session.
   * @return Returns the launched server MBean running the specified session.
   */
  private String findTransientServerMBeanBySessionId(String name, com.ralnoro.services.information.metadata.ServerInterface server, String sessionInstanceId) {
      int count = 0;
      boolean retrying = true;
      // On a retry the whole spawner and session walk is repeated, for at most two passes. Any
      // other exception is logged and the method returns null.
      do {
      try {
          count++;
        List<com.ralnoro.services.information.metadata.ServerInterface> usingServers = server.getServers();

        for (Iterator it = usingServers.iterator(); it.hasNext(); ) {
          com.ralnoro.services.information.metadata.ServerInterface usingServer = (com.ralnoro.services.information.metadata.ServerInterface) it.next();
          int serverType = Server.clsidToServerType(usingServer.getClassIdentifier());
          if (serverType != 7) {
            continue;
          }
          ObjectName spawnerObjectName = null;
      String spawnerObjectNameStr = null;
    
          List<String> hosts = getHosts(usingServer);
          for (Iterator hostIt = hosts.iterator(); hostIt.hasNext(); ) {
            try {
                spawnerObjectNameStr = this.serverFactoryMBean.manageServerByName(usingServer.getName(), (String)hostIt.next());
            }
            catch (Exception e) {
              continue;
            }
            if (null == spawnerObjectNameStr) {
                continue;
            }
      
            spawnerObjectName = new ObjectName(spawnerObjectNameStr);
            Object params[] = new Object[1];
            params[0] = "";
            String sig[] = new String[1];
            sig[0] = String.class.getName();
    
            TabularData td = (TabularData) mbeanServer.invoke(spawnerObjectName, "listLaunchedServers", params, sig);
            if (td == null) {
                return null;
            }
          for (Iterator valueIt = td.values().iterator(); valueIt.hasNext(); ) {
            CompositeData cd = (CompositeData) valueIt.next();
            // If the names dont match, then iterate to next one.
            if (name.equalsIgnoreCase((String)cd.get("Name"))) {
              // Now once we have matched then manage it and intrapect the sessions,
              // which means we must get its actual MBean
              params[0] = cd.get("Instance Identifier");
              sig[0] = String.class.getName();

              String launchedObjectNameStr = (String) mbeanServer.invoke(spawnerObjectName, "manageLaunchedServer", params, sig);
        
              if (null == launchedObjectNameStr) {
                    continue;
                }
              ObjectName launchedOn = new ObjectName(launchedObjectNameStr);
              List l = getSessions(launchedOn);
              if (l.size() == 0) {
                    continue;
                }
              for (int i=0; i<l.size(); i++) {
                SessionInfo sess = (SessionInfo) l.get(i);
                if (sess.getInstanceId().equals(sessionInstanceId)) {
                    return launchedObjectNameStr;
                }
                }
              }
            }
              }
        }
      retrying = false;
    }
    catch (IllegalStateException e) {
      // Get here if client is paused; retry.
    }
    catch (Exception e) {
      logger.error(e.getMessage(), e);
      retrying = false;  
    }
    }
    while (retrying && count <= 1 );

    return null;
  }

  /** 
   * Returns the smart Server object.
   * @param name The defined server name to obtain the object for.
   * @return The smart object for the server.
   */
  private com.ralnoro.services.information.metadata.ServerInterface findServerSmartObject(String name) {
    com.ralnoro.services.information.metadata.ServerInterface server = null;

    try {

        ServerFilter sf = new com.ralnoro.services.information.metadata.ServerFilter();
        sf.setName(name);

        // Only the first result of the name search is used. A search error is logged and then
        // reported the same way as a missing definition.
        for (Iterator it = authServer.search(sf).iterator(); it.hasNext(); ) {
          server = (com.ralnoro.services.information.metadata.ServerInterface) it.next();
          break;
        }
    }
    catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
    // An unknown name always ends in IllegalArgumentException. Callers that make this lookup
    // outside their own try block pass that exception on to their caller.
    if (server == null) {
      throw new IllegalArgumentException("Server definition not found.");
    }
    return server;
  }

  /** 
   * Returns the smart logical server object.
   * @param name The logical server name to obtain the object for.
   * @return The smart object for the logical server.
   */
  private LogicalServerInterface findLogicalServerSmartObject(String name) {
    LogicalServerInterface server = null;
    try {
      LogicalServerFilter sf = new LogicalServerFilter();
        sf.setName(name);
      for (Iterator it = authServer.search(sf).iterator(); it.hasNext(); ) {
        Object o = it.next();
        // Results that are not logical servers are skipped, and the first logical server found
        // wins.
        if (o instanceof LogicalServerInterface) {
          server = (LogicalServerInterface) o;
          break;
        }
        server = null;
      }
    }
    catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
    if (null == server) {
      throw new IllegalArgumentException("Logical server definition not found.");
    }
    return server;
  }

  /**
   * Maps the JMX data returned from the JMX interface to LaunchedServerInfo objects.
   * @param td the TabularData returned by the JMX interface.
   * @param name The server to filter.
   * @return List of LaunchedServerInfo objects.
   */
  private List jmxDataToLaunchedServerInfo(TabularData td, String name) {
    List transList = null;

    CompositeType ct = td.getTabularType().getRowType();
    String keys[] = ct.keySet().toArray(new String[ct.keySet().size()]);

    // There is a known set of keys:
    // keys = {Process Owner, Instance Identifier, Logical Server, Name, Class Identifier}

    Iterator valueIt = td.values().iterator();

    transList = new ArrayList(td.values().size());
    while (valueIt.hasNext()) {

      LaunchedServerInfo trans = new LaunchedServerInfo();

      CompositeData cd = (CompositeData) valueIt.next();
      
      Object values[] = cd.getAll(keys);
      
      //check if name filter is set, if so check CompositeData for filter name
      if (name != null && !name.equalsIgnoreCase((String)cd.get("Name")) ) {
        continue;
      }
      for (int i=0; i< values.length; i++) {
        if (keys[i].equalsIgnoreCase("Class Identifier")) {
          trans.setType(Server.clsidToServerType((String)values[i]));
        }
        else if (keys[i].equalsIgnoreCase("Instance Identifier")) {
          trans.setInstanceId((String) values[i]);
        }
        else if (keys[i].equalsIgnoreCase("Logical Server")) {
          trans.setLogicalServerName((String) values[i]);
        }
        else if (keys[i].equalsIgnoreCase("Process Owner")) {
          trans.setProcessOwner((String) values[i]);
        }
        else if (keys[i].equalsIgnoreCase("Name")) {
          trans.setName((String) values[i]);
        }
      }
      transList.add(trans);
    }
    return transList;
  }

  /**
   * Return the hosts defined for this server.
   * @param server The server object. This is used for obtaining a Machine Group.
   * @throws com.ralnoro.services.ServiceException
   * @exception java.rmi.RemoteException
   * @return List of hostnames defined for this server.
   */
  private List<String> getHosts(com.ralnoro.services.information.metadata.ServerInterface server) throws RemoteException, com.ralnoro.services.ServiceException {
    List<String> hosts = new ArrayList<String>();
    // Hosts are the item names in the first software tree folder called "MachineGroup". Any later
    // folder with that name is ignored.
    if (server instanceof SoftwareComponentInterface) {
    // Now find out if there are any machine groups.

    
      for (Iterator itor = ((SoftwareComponentInterface) server).getSoftwareTrees().iterator(); itor.hasNext(); ) {
        Object o =  itor.next();
        
        if (o instanceof com.ralnoro.services.information.metadata.FolderInterface) {
          FolderInterface f = (FolderInterface) o;
          if (f.getName().equals("MachineGroup")) {
            List items = f.getItems();
            if (items.size() > 0) {
              for (Iterator it = items.iterator(); it.hasNext(); ) {
                MetadataInterface m = (MetadataInterface) it.next();
                hosts.add(m.getName());
              }
            }
            break;
          }
        }
      }
    }
    // Falls back to the server's own host, so the returned list always has at least one entry.
    // Callers can therefore take element 0 without a size check.
    if (hosts.size() == 0) {
      hosts.add(server.getHost());
    } 
    return hosts;
  }

  /**
   * Invokes the operation on the launched server instance with the specified name
   * and instance id.
   */
  private void executeTransientServerOperation(String name, String instanceId, 
      String operation) {
    com.ralnoro.services.information.metadata.ServerInterface server = findServerSmartObject(name);
    executeTransientServerOperation(name, instanceId, operation, server);
  }
    
  /**
   * Invokes the operation on the launched server instance with the specified name
   * and instance id. The launched server MBean is obtained from its owning spawner.
   */
  private void executeTransientServerOperation(String name, String instanceId, 
      String operation, com.ralnoro.services.information.metadata.ServerInterface server) {
    try {
        // Any type other than 1 or 6 throws UnsupportedOperationException to the caller. An
        // instance that no spawner lists is ignored. The operation is invoked with no arguments,
        // and a failure is logged only at debug level.
        this.verifyServerIsLaunchedServer(server);
      String onStr = findTransientServerMBean(name, server, instanceId);
      if (null == onStr ) {
        return;
      } else {
        try {
          this.mbeanServer.invoke(new ObjectName(onStr), operation, null, null);
        }
        catch (Exception e) {
          logger.debug(e.getMessage(), e);
        }
      } 
   }  
    catch (com.ralnoro.services.ServiceException e) {
        logger.error(e.getMessage(), e);
    }
    catch (RemoteException e) {
        logger.error(e.getMessage(), e);
    }
    return;
  }

  /**
   * Resolves the server on the specified host (or its first host if none is given)
   * through the server factory MBean and invokes the operation against the
   * resulting server MBean. Launched servers are not supported.
   * @param name The server name
   * @param host The host machine this server instance is operating on
   * @param operation the name of the operation to invoke.
   * @param server The object for the server.
   */
  private void executePersistentServerOperation(String name, String host, 
      String operation, com.ralnoro.services.information.metadata.ServerInterface server) {
    try {
        // Types 1 and 6 are rejected here. That exception is caught below and only logged.
        int serverType = Server.clsidToServerType(server.getClassIdentifier());
        if( (serverType == 1)
                || (serverType == 6)) {
            
            throw new UnsupportedOperationException("Launched servers not supported.");
        }
      String theHost = host;
      String serverOnStr = null;

      // A null host means the first host from getHosts is used.
      if (null == theHost) {
        List<String> hosts = getHosts(server);
        if (hosts.size() > 0) {
          theHost = hosts.get(0);
        }
      }

	  boolean retrying = true;
	  int count = 0;

      // This makes at most two attempts, since count reaches 2 after the second pass. Only an
      // IllegalStateException, direct or as the root cause, leads to the retry. Other failures end
      // in the outer catch and are only logged.
      do {
        try {
          count ++;
          serverOnStr = this.serverFactoryMBean.manageServerByName(name, theHost);
          // If no MBean is managed for this host, nothing is invoked and nothing is logged.
          if (serverOnStr == null) {
            break;
          }
        ObjectName objectName = new ObjectName(serverOnStr);
          mbeanServer.invoke(objectName, operation , null, null);
          retrying = false;
        }
        catch (MBeanException e) {
          Throwable rootCause = e;
          while (rootCause.getCause() != null && rootCause.getCause() != rootCause) {
            rootCause = rootCause.getCause();
          }
          if (false == rootCause instanceof IllegalStateException) {
            // throw to outer
            throw e;
            }
          logger.debug(e.getMessage(), e);
        }
        catch (IllegalStateException e) {
          logger.debug(e.getMessage(), e);
        }
      } while ((count <= 1) && retrying);
    }
    catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
  }
    
  /**
   * This method takes in the server name and invokes the operation on a launched
   * server instance or on a persistent server, depending on the server type.
   * @param name The server name
   * @param identifier The identifier; this may be the host or the instance id
   * @param operation - the supplied operation.
   */
  private void executeOperation(String name, String identifier, 
      String operation) {
      boolean transientServer = false;
      // Try to get it from metadata; will return IllegalArgumentException if not found.
      com.ralnoro.services.information.metadata.ServerInterface server = findServerSmartObject(name);
    // The lookup above sits outside this try, so an unknown name reaches the caller of stop,
    // quiesce or flush as IllegalArgumentException. Any later failure, including an unsupported
    // type, is only logged.
    try{
      int serverType = Server.clsidToServerType(server.getClassIdentifier());
      if (  (serverType == 1)
          || (serverType == 6)) {
          transientServer = true;
      }
      if (transientServer) {
          executeTransientServerOperation(name, identifier, operation, server);
      }
      else {
          executePersistentServerOperation(name, identifier, operation, server);
      }
    }
    catch (Exception e) {
      logger.error(e.getMessage(), e);
    }     
    return;
  }

  /**
   * Helper method to obtain the unique id/spawner smart object mapping for
   *  the specified logical server.
   * @param logicalServer The logical server object.
   * @param logicalServerName The specific logical server name to isolate on
   * @return Map The unique reposId/spawner server mapping.
   */
  private Map<String, com.ralnoro.services.information.metadata.ServerInterface> getSpawners(LogicalServerInterface logicalServer, String logicalServerName) {
    Map<String, com.ralnoro.services.information.metadata.ServerInterface> spawners = new HashMap<String, com.ralnoro.services.information.metadata.ServerInterface>();
    try {
      List<com.ralnoro.services.information.metadata.ServerInterface> usingServers = logicalServer.getServers();
    
      for (Iterator it = usingServers.iterator(); it.hasNext(); ) {
        com.ralnoro.services.information.metadata.ServerInterface usingServer = (com.ralnoro.services.information.metadata.ServerInterface) it.next();
        List<String> hosts = getHosts(usingServer);
        for (String currentHost : hosts) {
          for (Iterator spawnerIt = usingServer.getServers().iterator(); spawnerIt.hasNext(); ) {
            com.ralnoro.services.information.metadata.ServerInterface spawner = (com.ralnoro.services.information.metadata.ServerInterface) spawnerIt.next();
            int serverType = Server.clsidToServerType(spawner.getClassIdentifier());
            if (7 != serverType) {
              continue;
            }
            // If we get here usingServer should be a spawner.
            List<String> spawnerHosts = getHosts(spawner);
            for (String currentSpawnerHost : spawnerHosts) {
              // Entries are keyed by repository id. A spawner reached through several servers or
              // hosts therefore appears only once, and the repeated puts for each host change
              // nothing.
              spawners.put(spawner.getReposId(), spawner);
            }
          }
        }
      }
    }
    catch (com.ralnoro.services.ServiceException e) {
      logger.error(e.getMessage(), e);
    }
    catch (RemoteException e) {
      logger.error(e.getMessage(), e);
    }
    return spawners;
  }

  /**
   * Helper method to return the servers of a logical server, one entry per host.
   * @param logicalServer the logical server
   * @param logicalServerName The specific logical server name to isolate on.
   * @return List The list of servers attributed to a custom logical server.
   */
  private List<com.ralnoro.services.information.metadata.ServerInterface> getServers(LogicalServerInterface logicalServer, String logicalServerName) {
    List<com.ralnoro.services.information.metadata.ServerInterface> servers = new ArrayList<com.ralnoro.services.information.metadata.ServerInterface>();
    try {
      List<com.ralnoro.services.information.metadata.ServerInterface> usingServers = logicalServer.getServers();
    
      for (Iterator it = usingServers.iterator(); it.hasNext(); ) {
        com.ralnoro.services.information.metadata.ServerInterface usingServer = (com.ralnoro.services.information.metadata.ServerInterface) it.next();
        List<String> hosts = getHosts(usingServer);
        for (String currentHost : hosts) {
          // The same server object is added once per host. For example, a server with three
          // MachineGroup hosts appears three times in the list.
          servers.add(usingServer);
        }
      }
    }
    catch (com.ralnoro.services.ServiceException e) {
      logger.error(e.getMessage(), e);
    }
    catch (RemoteException e) {
      logger.error(e.getMessage(), e);
    }
    return servers;
  }

  /**
   * Stops the specified custom logical server.
   * @param logicalServerName The custom logical server name.
   */
  public void stopCluster(String logicalServerName) {
      boolean transientServer = false;
      // Try to get it from metadata; will return IllegalArgumentException if not found.
      LogicalServerInterface logicalServer = findLogicalServerSmartObject(logicalServerName);
    try{
      // The type read from the logical server definition decides the route. Types 1 and 6 go
      // through spawners and pass the logical server name. Every other type goes directly to one
      // of the servers.
      int serverType = Server.clsidToServerType(logicalServer.getClassIdentifier());
      if (  (serverType == 1)
          || (serverType == 6)) {
          transientServer = true;
      }
      if (transientServer) {
          executeTransientClusterOperation(logicalServer, logicalServerName, "stopCluster");
      }
      else {
          executePersistentClusterOperation(logicalServer, logicalServerName, "stopCluster");
      }
    }
    catch (Exception e) {
      logger.error(e.getMessage(), e);
    }     
    return;
  }

  /**
   * This will locate the server objects associated to the specified logical server, 
   * and invoke the cluster operation command on the first one where it succeeds.
   * @param logicalServer - the logical server ojbect
   * @param logicalServerName the name of custom logical serer
   * @param command - the command to issue
   */
  private void executePersistentClusterOperation(LogicalServerInterface logicalServer, String logicalServerName, String command) {
    List<com.ralnoro.services.information.metadata.ServerInterface> servers = getServers(logicalServer, logicalServerName);
    String serverObjectName = null;
    for (com.ralnoro.services.information.metadata.ServerInterface server : servers) {
      try {
        // Each entry is managed by name on the server's own host. The first entry whose operation
        // is invoked without error ends the loop, so at most one server receives the command.
        serverObjectName = this.serverFactoryMBean.manageServerByName(server.getName(), server.getHost());
      }
      catch (Exception e) {
        continue;
      }
      if( (null != serverObjectName) && invokeClusterOperation(serverObjectName, command, null) )
      {
    	  break;
      }
    }
  }


  /**
   * This will invoke the cluster operation command through the spawners associated to this custom logical
   * server, stopping at the first one where it succeeds.
   * @param logicalServer - the logical server ojbect
   * @param logicalServerName the name of custom logical serer
   * @param command - the command to issue
   */
  private void executeTransientClusterOperation(LogicalServerInterface logicalServer, String logicalServerName, String command) {
    String spawnerObjectName = null;
    Map<String, com.ralnoro.services.information.metadata.ServerInterface> spawners = this.getSpawners(logicalServer, logicalServerName);
    // HashMap iteration order is unspecified, so which spawner receives the command is not fixed.
    // Only the first one where the invoke succeeds gets it.
    for (Iterator<Map.Entry<String, com.ralnoro.services.information.metadata.ServerInterface>> it = spawners.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry<String, com.ralnoro.services.information.metadata.ServerInterface> thisEntry = it.next();
      com.ralnoro.services.information.metadata.ServerInterface spawner = thisEntry.getValue();
      try {
        spawnerObjectName = this.serverFactoryMBean.manageServerByName(spawner.getName(), spawner.getHost());
      }
      catch (Exception e) {
        continue;
      }
      if( (null != spawnerObjectName) && invokeClusterOperation(spawnerObjectName, command, logicalServerName) )
      {
    	  break;
      }
    }
  }


  /**
   * Helper method to issue an op against a server or a spawner mbean.
   * @param objectNameStr the name of the mbean
   * @param operation - the command to issue
   * @param logicalServerName - the name if not null
   * @return whether the operation was successfully invoked against the remote mbean or not
   */
  private boolean invokeClusterOperation(String objectNameStr, String operation, String logicalServerName ) {
	  boolean success = false;
	  try 
	  {
	      boolean retrying = true;
		  int count = 0;
		  Object params[] = null;
		  String sig[] = null;
		  // With a logical server name, the operation takes that name as its single String
		  // argument. Without one, the operation is invoked with no arguments at all.
		  if( null != logicalServerName) {
			  params = new Object[1];
			  params[0] = logicalServerName;
			  sig = new String[1];
			  sig[0] = String.class.getName();
		  }

	      // This makes at most two attempts under the same IllegalStateException rule as the other
	      // operations. The ObjectName is rebuilt on each pass. A malformed name is not an
	      // MBeanException, so it goes straight to the outer catch.
	      do {
		        try {
		          count ++;
		        ObjectName objectName = new ObjectName(objectNameStr);
		          mbeanServer.invoke(objectName, operation , params, sig);
		          retrying = false;
		          success = true;
		        }
		        catch (MBeanException e) {
		          Throwable rootCause = e;
		          while (rootCause.getCause() != null && rootCause.getCause() != rootCause) {
		            rootCause = rootCause.getCause();
		          }
		          if (false == rootCause instanceof IllegalStateException) {
		            // throw to outer
		            throw e;
		            }
		          logger.debug(e.getMessage(), e);
		        }
		        catch (IllegalStateException e) {
		          logger.debug(e.getMessage(), e);
		        }
	      }
	      while ((count <= 1) && retrying);
	  }
	  catch (Exception e) {
	      logger.error(e.getMessage(), e);
	  }
	  // Returns true only when the invoke returned normally. Every failure is logged and reported
	  // as false, so the caller moves on to its next candidate.
	  return success;
  }

  /**
   * Pause a custom logical server.
   * @param logicalServerName The custom logical server name.
   */
  public void pauseCluster(String logicalServerName) {
    boolean transientServer = false;
    // Try to get it from metadata; will return IllegalArgumentException if not found.
    LogicalServerInterface logicalServer = findLogicalServerSmartObject(logicalServerName);
  try{
    int serverType = Server.clsidToServerType(logicalServer.getClassIdentifier());
    if (  (serverType == 1)
        || (serverType == 6)) {
        transientServer = true;
    }
    if (transientServer) {
        executeTransientClusterOperation(logicalServer, logicalServerName, "pauseCluster");
    }
    else {
        executePersistentClusterOperation(logicalServer, logicalServerName, "pauseCluster");
    }
  }
  catch (Exception e) {
    logger.error(e.getMessage(), e);
  }     
  return;
  }


  /**
   * Resume a custom logical server.
   * @param logicalServerName The custom logical server name.
   */
  public void resumeCluster(String logicalServerName) {
    boolean transientServer = false;
    // Try to get it from metadata; will return IllegalArgumentException if not found.
    LogicalServerInterface logicalServer = findLogicalServerSmartObject(logicalServerName);
  try{
    int serverType = Server.clsidToServerType(logicalServer.getClassIdentifier());
    if (  (serverType == 1)
        || (serverType == 6)) {
        transientServer = true;
    }
    if (transientServer) {
        executeTransientClusterOperation(logicalServer, logicalServerName, "continueCluster");
    }
    else {
        executePersistentClusterOperation(logicalServer, logicalServerName, "continueCluster");
    }
  }
  catch (Exception e) {
    logger.error(e.getMessage(), e);
  }     
  return;
  }


  /**
   * Quiesce a custom logical server.
   * @param logicalServerName The custom logical server name.
   */
  public void quiesceCluster(String logicalServerName) {
    boolean transientServer = false;
    // Try to get it from metadata; will return IllegalArgumentException if not found.
    LogicalServerInterface logicalServer = findLogicalServerSmartObject(logicalServerName);
  try{
    int serverType = Server.clsidToServerType(logicalServer.getClassIdentifier());
    if (  (serverType == 1)
        || (serverType == 6)) {
        transientServer = true;
    }
    if (transientServer) {
        executeTransientClusterOperation(logicalServer, logicalServerName, "deferredStopCluster");
    }
    else {
        executePersistentClusterOperation(logicalServer, logicalServerName, "deferredStopCluster");
    }
  }
  catch (Exception e) {
    logger.error(e.getMessage(), e);
  }     
  return;
  }


  /**
   * Types 1 and 6 are accepted. Any other type throws the unchecked UnsupportedOperationException.
   */
  private void verifyServerIsLaunchedServer(com.ralnoro.services.information.metadata.ServerInterface server) throws com.ralnoro.services.ServiceException, RemoteException {
    int serverType = Server.clsidToServerType(server.getClassIdentifier());
    if( (serverType == 1)
          || (serverType == 6)) {
        return;
    }
  throw new UnsupportedOperationException("Unsupported server type.");
  }
  
  /**
   * Holds the name, host, TCP port and first domain of one type 2 server definition. init collects
   * these for the resume fallback. The outer class can use the private accessors because this
   * class is nested in it.
   */
  class MetadataServerInfo {
    private String name;
    private String host;
    private int port;
    private String domain;
    
    public MetadataServerInfo(String name, String host, int port, String domain) {
      super();
      this.name = name;
      this.host = host;
      this.port = port;
      this.domain = domain;
    }

    private String getName() {
      return name;
    }

    private String getHost() {
      return host;
    }

    private int getPort() {
      return port;
    }

    private String getDomain() {
      return domain;
    }
  }
}
