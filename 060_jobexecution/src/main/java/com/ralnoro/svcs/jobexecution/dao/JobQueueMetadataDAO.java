/*
 * Loads the job execution service's settings from the metadata server through the user context's
 * auth server, keeping built-in defaults for anything absent or unparsable. init searches for the
 * service's deployed component and walks its property sets. It fills the thread, security,
 * persistence and algorithm fields, and builds one JobExecQueueConfigEntry per matching server of
 * each active server context. setUser must come before init, and the getters return defaults until
 * init has run. isConfigured turns true only once init has produced at least one queue entry.
 */
package com.ralnoro.svcs.jobexecution.dao;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.jobexecution.impl.QueuingInitializationException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * All state lives in instance fields that start from the nested defaults; init overwrites a field
 * only when its property is present and parses.
 */
public class JobQueueMetadataDAO
  implements JobQueueConfigInterface
{
  private static final Logger LOGGER = Logger.getLogger (JobQueueMetadataDAO.class);
  /**
   * init calls getAuthServer on this without a null check, so setUser has to be called before
   * init.
   */
  private UserContextInterface _user;
  /**
   * Starts at 3 and stays there unless a SystemProperties "minthreads" value parses as an int; the
   * max below starts at 26 the same way.
   */
  private int _jobQMinThreads=Integer.parseInt (EnterpriseConfigurationDefaults.CONFIG_PROPERTY_JOB_QUEUE_MINTHREADS_DEFAULT);
  private int _jobQMaxThreads=Integer.parseInt (EnterpriseConfigurationDefaults.CONFIG_PROPERTY_JOB_QUEUE_MAXTHREADS_DEFAULT);
  /**
   * Boolean.parseBoolean turns any text other than "true" (ignoring case) into false, here and
   * wherever init reads these flags.
   */
  private boolean _enableRoleBasedSecurity=Boolean.parseBoolean (EnterpriseConfigurationDefaults.CONFIG_PROPERTY__ROLEBASED_SECURITY_DEFAULT);
  private boolean _enableJobPersistence=Boolean.parseBoolean (EnterpriseConfigurationDefaults.CONFIG_PROPERTY_JOB_PERSISTENCE_DEFAULT);
  private boolean _enableDIPTriggerHandler=Boolean.parseBoolean (EnterpriseConfigurationDefaults.CONFIG_PROPERTY_DIP_TRIGGER_HANDLER_DEFAULT);
  private String _execQAlg=EnterpriseConfigurationDefaults.CONFIG_PROPERTY_EXECQ_ALGORITHM_DEFAULT;
  /**
   * Stays 0 unless "maxNeglectTimeForBatchJobs" is set; it is parsed with Integer.parseInt, so a
   * value outside int range throws, is swallowed and leaves 0.
   */
  private long _maxNeglectTimeForBatchJobs=0L;
  private long _maxLogLines=0L;
  /**
   * Defaults of 5 maximum and 1 default history records hold until Application Configuration
   * supplies parsable values.
   */
  private int _maxHistoryRecordsForScheduledTasks=5;
  private int _defaultHistoryRecordsForScheduledTasks=1;
  /**
   * init only appends to this list and nothing here clears it, so each call to init adds its
   * entries again.
   */
  private List<JobExecQueueConfigEntry> _jobExecQConfig=new ArrayList<JobExecQueueConfigEntry>();
  /**
   * Static and shared by every instance; filled once by the static initializer near the end of the
   * class.
   */
  private static List<String> PROTOCOLS = new ArrayList<String>();
  /**
   * False until init finishes with a non-empty queue list; nothing here sets it back to false.
   */
  private boolean _isConfigured;
  /**
   * Same values as the literals init puts in its search filter.
   */
  public static final String JES_METADATA_NAME = "JobExecutionService";
  public static final String JES_METADATA_CLASSIDENTIFIER = "JobExecutionService Platform";

  public void setUser(UserContextInterface userContext)
  {
    this._user = userContext;
  }
  public int getJobQueueMinThreads() {
    return this._jobQMinThreads;
  }

  public int getJobQueueMaxThreads()
  {
    return this._jobQMaxThreads;
  }

  public boolean isRoleBasedSecurityEnabled()
  {
    return this._enableRoleBasedSecurity;
  }

  public boolean isJobPersistenceEnabled() {
    return this._enableJobPersistence;
  }
  public boolean isDIPTriggerHandlerEnabled() {
    return this._enableDIPTriggerHandler;
  }

  public String getExecQAlg() {
    return this._execQAlg;
  }

  public long getMaxNeglectTimeForBatchJobs()
  {
    return this._maxNeglectTimeForBatchJobs;
  }

  public long getMaxLogLines()
  {
    return this._maxLogLines;
  }

  public int getMaxHistoryRecordsForScheduledTasks()
  {
    return this._maxHistoryRecordsForScheduledTasks;
  }

  public int getDefaultHistoryRecordsForScheduledTasks() {
    return this._defaultHistoryRecordsForScheduledTasks;
  }

  /**
   * Returns the internal list itself, so changes made by the caller or by a later init show
   * through.
   */
  public List<JobExecQueueConfigEntry> getJobExecQueueConfig() {
    return this._jobExecQConfig;
  }

  public boolean isConfigured()
  {
    return this._isConfigured;
  }

  /**
   * Always true for this implementation, whatever init found.
   */
  public boolean isEnterpriseDeployment()
  {
    return true;
  }

  /**
   * Reads the metadata once; results of the remote search and refreshes are not cached beyond the
   * fields set here.
   */
  public void init()
    throws QueuingInitializationException
  {
    try
    {
      // Nests the class-identifier condition under the name condition and limits the search to
      // objects of type "DeployedComponent".
      Filter filter = new Filter();
      FilterComponent fc0 = new FilterComponent("Name", 0, "JobExecutionService");

      FilterComponent fc1 = new FilterComponent("ClassIdentifier", 0, "JobExecutionService Platform");
      fc0.addComponent(fc1);
      fc0.setAggregation(0);
      filter.setFilterComponent(fc0);
      filter.setType("DeployedComponent");

      // Remote call; ServiceException and RemoteException from here or from later refresh calls
      // end up wrapped at the bottom of the method.
      List<MetadataInterface> results = this._user.getAuthServer().search(filter);
      // With no match every field keeps its default, a warning is logged, and the empty queue list
      // below leaves the object unconfigured.
      if (results.size() != 0) {
        // Only the first search result is used, even if several match.
        SoftwareComponentInterface jes = 
          (SoftwareComponentInterface)results.get(0);

        List<PropertySetInterface> jesPropertySets = jes.getPropertySets();
        for (PropertySetInterface jesPropertySet : jesPropertySets) {

          // This set is refreshed before its nested property sets are read; "Application
          // Configuration" is handled in the branch further down.
          if (jesPropertySet.getName().equals("Custom Application Configuration")) {
            jesPropertySet.refresh();
            List<PropertySetInterface> subPropertySets = jesPropertySet.getPropertySets();
            for (PropertySetInterface subPropertySet : subPropertySets) {
              if (subPropertySet.getName().equals("ServerContextProperties"))
              {
                // The first implementor that is a ServerContextInterface is taken; if none is,
                // this sub-set yields no queue entries.
                List<MetadataInterface> implementors = subPropertySet.getImplementors();
                ServerContextInterface serverContext = null;
                for (MetadataInterface mi : implementors) {
                  if (mi instanceof ServerContextInterface) {
                    serverContext = (ServerContextInterface)mi; break; } }
                if (serverContext != null)
                {
                  List<PropertyInterface> setProperties = subPropertySet.getSetProperties();
                  Map<String,Object> currentServerProperties = new HashMap<String,Object>();
                  boolean isActive = false;
                  // Each property is refreshed, then sorted three ways: the three resource keys
                  // become trimmed sets, the active flag goes to isActive, and anything else is
                  // kept as its raw string.
                  for (PropertyInterface property : setProperties) {
                    property.refresh();
                    if ((property.getName().equals("workspaceserver.resource")) || (property.getName().equals("storedprocessserver.resource")) || (property.getName().equals("pooledworkspaceserver.resource")))
                    {
                      // comma-separated resource list, blanks dropped
                      String propVal = property.getValue();
                      // For example " a, ,b" splits into " a", " ", "b" and becomes the set {a,
                      // b}; duplicates collapse because it is a set.
                      String[] resources = propVal.split(",");
                      Set<String> resourcesSet = new HashSet<String>();
                      for (String resource : resources) {
                        if (!resource.trim().equals("")) {
                          resourcesSet.add(resource.trim());
                        }
                      }
                      currentServerProperties.put(property.getName(), resourcesSet);
                    }
                    else if (property.getName().equals("jes.servercontext.isactive")) {
                      // If the property appears more than once, the last value wins; when it is
                      // missing, isActive stays false and the whole server context is skipped.
                      isActive = Boolean.parseBoolean(property.getValue()); } else {
                      currentServerProperties.put(property.getName(), property.getValue());
                    }
                  }
                  if (isActive)
                  {
                    // Every server of an active context is considered, but only those whose class
                    // identifier matches below produce an entry.
                    List<SoftwareComponentInterface> dependentComponents = serverContext.getServers();
                    for (SoftwareComponentInterface softwareComponent : dependentComponents) {

                      String propertiesPrefix = null;
                      int jeqceType = 0;
                      // The class identifier is compared, ignoring case, with three fixed
                      // identifiers; each picks a property prefix and a type code 1, 2 or 3, and
                      // any other server is skipped.
                      if (softwareComponent.getClassIdentifier().equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c"))
                      {
                        propertiesPrefix = "workspaceserver";
                        jeqceType = 1;
                      } else if (softwareComponent.getClassIdentifier().equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c"))
                      {
                        propertiesPrefix = "storedprocessserver";
                        jeqceType = 2;
                      } else if (softwareComponent.getClassIdentifier().equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb"))
                      {
                        propertiesPrefix = "pooledworkspaceserver";
                        jeqceType = 3;
                      }

                      if (propertiesPrefix != null) {
                        // The key carries no prefix, so one value applies to every server in this
                        // context; when it is absent the default "true" is used.
                        String strIsInteractive = (String)currentServerProperties.get("isInteractive");

                        if (strIsInteractive == null) {
                          strIsInteractive = EnterpriseConfigurationDefaults.CONFIG_PROPERTY_EXEC_QUEUE_IS_INTERACTIVE_DEFAULT;
                        }

                        boolean isInteractive = Boolean.parseBoolean(strIsInteractive);

                        int minThreads = 0;

                        try {
                          // The key is built as prefix + ".minthreads", for example
                          // "workspaceserver.minthreads"; a missing key passes null to
                          // Integer.parseInt, which throws NumberFormatException and leaves 0.
                          minThreads = Integer.parseInt((String)currentServerProperties.get(new StringBuilder().append(propertiesPrefix).append(".").append("minthreads").toString()));
                        }
                        catch (NumberFormatException e) {
                        }
                        // Zero, negative, missing or unparsable values fall back to the defaults
                        // table, for example "pooledworkspaceserver.minthreads" gives 1.
                        if (minThreads <= 0) {
                          for (EnterpriseConfigurationDefaults config : EnterpriseConfigurationDefaults.CONFIG_PROPERTY_EXEC_QUEUE_DEFAULTS) {
                            if (config.getName().equals(new StringBuilder().append(propertiesPrefix).append(".").append("minthreads").toString()))
                            {
                              minThreads = Integer.parseInt(config.getValue());
                              break;
                            }
                          }

                        }

                        int maxThreads = 0;

                        try {
                          // Same lookup as minThreads, using prefix + ".maxthreads".
                          maxThreads = Integer.parseInt((String)currentServerProperties.get(new StringBuilder().append(propertiesPrefix).append(".").append("maxthreads").toString()));
                        }
                        catch (NumberFormatException e) {
                        }
                        // For example, a stored process server with no usable maxthreads value
                        // ends up with 12 from the table, a workspace server with 4.
                        if (maxThreads <= 0) {
                          for (EnterpriseConfigurationDefaults config : EnterpriseConfigurationDefaults.CONFIG_PROPERTY_EXEC_QUEUE_DEFAULTS) {
                            if (config.getName().equals(new StringBuilder().append(propertiesPrefix).append(".").append("maxthreads").toString()))
                            {
                              maxThreads = Integer.parseInt(config.getValue());
                              break;
                            }
                          }

                        }
                        // This is the set built earlier from the comma-separated resource list;
                        // with no such property the entry gets an empty set.
                        Set<String> resources = (Set<String>)currentServerProperties.get(new StringBuilder().append(propertiesPrefix).append(".").append("resource").toString());
                        if (resources == null) {
                          resources = new HashSet<String>(0);
                        }
                        if (LOGGER.isDebugEnabled()) {
                          LOGGER.debug(">>>>>>>>>>> JES ExecQ configuration >>>>>>>>>>>");
                          LOGGER.debug(new StringBuilder().append("execQ server context: ").append(serverContext.getName()).toString());
                          LOGGER.debug(new StringBuilder().append("execQ logical server: ").append(softwareComponent.getName()).toString());
                          LOGGER.debug(new StringBuilder().append("execQ isInteractive : ").append(isInteractive).toString());
                          LOGGER.debug(new StringBuilder().append("execQ min threads   : ").append(minThreads).toString());
                          LOGGER.debug(new StringBuilder().append("execQ max threads   : ").append(maxThreads).toString());
                          LOGGER.debug(new StringBuilder().append("execQ resources     : ").append(resources).toString());
                          LOGGER.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                        }
                        // The matched server is cast to LogicalServerInterface and paired with its
                        // context name, type code, interactivity, thread bounds and resources.
                        JobExecQueueConfigEntry configEntry = new JobExecQueueConfigEntry(serverContext.getName(), softwareComponent.getName(), (LogicalServerInterface)softwareComponent, jeqceType, isInteractive, minThreads, maxThreads, resources);

                        this._jobExecQConfig.add(configEntry);
                      }
                    }
                  }

                }

              }
              else if (subPropertySet.getName().equals("SystemProperties")) {
                // Each system property is refreshed before use; a minthreads or maxthreads value
                // that is not an int leaves the current field unchanged.
                List<PropertyInterface> sysProperties = subPropertySet.getSetProperties();
                for (PropertyInterface sysProp : sysProperties)
                {
                  sysProp.refresh();
                  // Names are matched exactly and case-sensitively; properties with other names
                  // are ignored.
                  if (sysProp.getName().equals("minthreads")) {
                    try {
                      this._jobQMinThreads = Integer.parseInt(sysProp.getValue());
                    }
                    catch (NumberFormatException e) {
                    }
                  }
                  else
                  {
                    if (sysProp.getName().equals("maxthreads")) {
                      try {
                        this._jobQMaxThreads = Integer.parseInt(sysProp.getValue());
                      }
                      catch (NumberFormatException e) {
                      }
                    }
                    else if (sysProp.getName().equals("enableRoleBasedSecurity"))
                      this._enableRoleBasedSecurity = Boolean.parseBoolean(sysProp.getValue()); else {
                      if (sysProp.getName().equals("enableJobPersistence"))
                        this._enableJobPersistence = Boolean.parseBoolean(sysProp.getValue());
                      else if (sysProp.getName().equals("enableDIPTriggerHandler"))
                        this._enableDIPTriggerHandler = Boolean.parseBoolean(sysProp.getValue());
                    }
                  }
                }
              }
            }
          } else if (jesPropertySet.getName().equals("Application Configuration"))
          {
            // Unlike the other sets, these properties are read without a refresh call.
            List<PropertyInterface> advancedSysProperties = jesPropertySet.getSetProperties();
            for (PropertyInterface advancedSysProp : advancedSysProperties)
            {
              // The algorithm name is stored as given, with no check against known values.
              if (advancedSysProp.getName().equals("execQAlg")) {
                this._execQAlg = advancedSysProp.getValue();
              }
              else if (advancedSysProp.getName().equals("maxNeglectTimeForBatchJobs")) {
                try {
                  // Integer.parseInt widened to long; unparsable text leaves the previous value.
                  this._maxNeglectTimeForBatchJobs = Integer.parseInt(advancedSysProp.getValue());
                }
                catch (NumberFormatException e) {
                }
              }
              else
              {
                // Same parse-or-keep rule as above, for the log line limit.
                if (advancedSysProp.getName().equals("maxLogLines")) {
                  try {
                    this._maxLogLines = Integer.parseInt(advancedSysProp.getValue());
                  }
                  catch (NumberFormatException e) {
                  }
                }
                else if (advancedSysProp.getName().equals("maxHistoryRecordsForScheduledTasks")) {
                  // The max and default history counts are parsed separately; nothing here checks
                  // that the default stays at or below the max.
                  try {
                    this._maxHistoryRecordsForScheduledTasks = Integer.parseInt(advancedSysProp.getValue());
                  }
                  catch (NumberFormatException e) {
                  }
                }
                else if (advancedSysProp.getName().equals("defaultHistoryRecordsForScheduledTasks")) {
                  try {
                    this._defaultHistoryRecordsForScheduledTasks = Integer.parseInt(advancedSysProp.getValue());
                  }
                  catch (NumberFormatException e) {
                  }
                }
              }
            } }
        }
        // Logged only at debug level, after all property sets have been processed.
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug(">>>>>>>>>>> JES System configuration >>>>>>>>>>>");
          LOGGER.debug(new StringBuilder().append("jobQ min threads: ").append(this._jobQMinThreads).toString());
          LOGGER.debug(new StringBuilder().append("jobQ max threads: ").append(this._jobQMaxThreads).toString());
          LOGGER.debug(new StringBuilder().append("enable role-based security: ").append(this._enableRoleBasedSecurity).toString());
          LOGGER.debug(new StringBuilder().append("enable job persistence: ").append(this._enableJobPersistence).toString());
          LOGGER.debug(new StringBuilder().append("execQ algorithm: ").append(this._execQAlg).toString());
          LOGGER.debug(new StringBuilder().append("max neglectTime for batch jobs: ").append(this._maxNeglectTimeForBatchJobs).toString());
          LOGGER.debug(new StringBuilder().append("max Log lines: ").append(this._maxLogLines).toString());
          LOGGER.debug(new StringBuilder().append("max history instances for scheduled tasks: ").append(this._maxHistoryRecordsForScheduledTasks).toString());
          LOGGER.debug(new StringBuilder().append("default history instances for scheduled tasks: ").append(this._defaultHistoryRecordsForScheduledTasks).toString());
          LOGGER.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        }
      } else {
        LOGGER.warn(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        LOGGER.warn("JES was not configured successfully.");
        LOGGER.warn("Did not find \"JobExecutionService\" deployedComponent with \"JobExecutionService Platform\" classIdentifier.");
        LOGGER.warn(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
      }
      // The configured state depends only on queue entries, so a found component with no active
      // server context still leaves the object unconfigured.
      if (this._jobExecQConfig.isEmpty()) {
        LOGGER.warn(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        LOGGER.warn("JES can not process client requests.");
        LOGGER.warn("No Execution Queues are defined.");
        LOGGER.warn(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
      } else {
        this._isConfigured = true;
      }
    }
    catch (ServiceException e) {
      // Both checked exceptions are rethrown as QueuingInitializationException, keeping the
      // message and the original as cause; fields set before the failure keep their new values.
      throw new QueuingInitializationException(e.getMessage(), e);
    } catch (RemoteException e) {
      throw new QueuingInitializationException(e.getMessage(), e);
    }
  }

  /**
   * Runs once when the class loads, before any instance exists.
   */
  static
  {
    PROTOCOLS.add("omi");
  }

  /**
   * Holds the default values as string constants, plus a table of name/value pairs for the
   * per-server thread bounds.
   */
  static class EnterpriseConfigurationDefaults
  {
    private static final String CONFIG_PROPERTY_JOB_QUEUE_MINTHREADS_DEFAULT = "3";
    private static final String CONFIG_PROPERTY_JOB_QUEUE_MAXTHREADS_DEFAULT = "26";
    private static final String CONFIG_PROPERTY__ROLEBASED_SECURITY_DEFAULT = "false";
    private static final String CONFIG_PROPERTY_JOB_PERSISTENCE_DEFAULT = "true";
    private static final String CONFIG_PROPERTY_DIP_TRIGGER_HANDLER_DEFAULT = "true";
    private static final String CONFIG_PROPERTY_EXECQ_ALGORITHM_DEFAULT = "cost";
    private static final String CONFIG_PROPERTY_EXEC_QUEUE_IS_INTERACTIVE_DEFAULT = "true";
    private static final String CONFIG_PROPERTY_EXEC_QUEUE_WORKSPACE_SERVER_MINTHREADS_DEFAULT = "1";
    private static final String CONFIG_PROPERTY_EXEC_QUEUE_WORKSPACE_SERVER_MAXTHREADS_DEFAULT = "4";
    private static final String CONFIG_PROPERTY_EXEC_QUEUE_STOREDPROCESS_SERVER_MINTHREADS_DEFAULT = "1";
    private static final String CONFIG_PROPERTY_EXEC_QUEUE_STOREDPROCESS_SERVER_MAXTHREADS_DEFAULT = "12";
    private static final String CONFIG_PROPERTY_EXEC_QUEUE_POOLED_WORKSPACE_SERVER_MINTHREADS_DEFAULT = "1";
    private static final String CONFIG_PROPERTY_EXEC_QUEUE_POOLED_WORKSPACE_SERVER_MAXTHREADS_DEFAULT = "10";
    /**
     * Keys are built as prefix + "." + suffix, the same form init builds for its lookups, so a
     * prefix with no entry here would leave the thread count at 0.
     */
    private static final EnterpriseConfigurationDefaults[] CONFIG_PROPERTY_EXEC_QUEUE_DEFAULTS = { 
      new EnterpriseConfigurationDefaults(
      new StringBuilder().append("workspaceserver").append(".").append("minthreads").toString(), "1"), 
      new EnterpriseConfigurationDefaults(new StringBuilder().append("workspaceserver").append(".").append("maxthreads").toString(), "4"), 
      new EnterpriseConfigurationDefaults(new StringBuilder().append("storedprocessserver").append(".").append("minthreads").toString(), "1"), 
      new EnterpriseConfigurationDefaults(new StringBuilder().append("storedprocessserver").append(".").append("maxthreads").toString(), "12"), 
      new EnterpriseConfigurationDefaults(new StringBuilder().append("pooledworkspaceserver").append(".").append("minthreads").toString(), "1"), 
      new EnterpriseConfigurationDefaults(new StringBuilder().append("pooledworkspaceserver").append(".").append("maxthreads").toString(), "10") };

    private String _name;
    private String _value;

    /**
     * Stores a property name and its default value as given.
     */
    public EnterpriseConfigurationDefaults(String propertyName, String propertyValue)
    {
      this._name = propertyName;
      this._value = propertyValue;
    }

    public String getName()
    {
      return this._name;
    }

    public String getValue()
    {
      return this._value;
    }
  }
}
