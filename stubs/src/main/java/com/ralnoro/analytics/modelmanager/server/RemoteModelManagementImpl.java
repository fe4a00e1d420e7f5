/*
 * Holds a repository and an executor that must be set before the methods that use them, and a
 * per-instance table map keyed by upper-cased LIBREF.TABLE, so lookups ignore case and unknown or
 * null names throw. Each libref's table names also go into a static map that all instances share
 * and that is locked during access. The participant list is locked the same way and returned as a
 * copy. Task code runs through the executor, and an aggregated report joins each report's code
 * with newlines. generateDataMacroCodeJob on SALES.Q1 yields %let lines set to SALES.Q1 and SALES;
 * without a dot the library is WORK.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.dto.BuildInfoDTO;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.services.information.DAVRepository;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnObject;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMLibrary;
import com.ralnoro.analytics.modelmanager.metadata.MMLibraryInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTable;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's Model Manager server (not available): the server-side model
 * management service the delegates use: the repository, the workspace server (Executor), the
 * data tables known to the server by data source name LIBREF.TABLE, the people taking part, and
 * the publication channels (the Channel folders under the root folder Channels). Reading data
 * and talking to databases need SAS and are refused with a ServiceException.
 */
public class RemoteModelManagementImpl {

  private static final Map<String, List<String>> libraryTables = new LinkedHashMap<String, List<String>>();
  private static String multicastAddress = "239.255.0.1";
  private static String multicastPort = "7000";

  private MMRepositoryImpl repository;
  private Executor executor;
  private final Map<String, PhysicalTableInterface> tables = new LinkedHashMap<String, PhysicalTableInterface>();
  private final List<IdentityInterface> participants = new ArrayList<IdentityInterface>();

  public MMRepositoryImpl getRepository() {
    return repository;
  }

  public void setRepository(MMRepositoryImpl repository) {
    this.repository = repository;
  }

  public Executor getExecutor() {
    return executor;
  }

  public void setExecutor(Executor executor) {
    this.executor = executor;
  }

  public FolderTemplateManager getFolderTemplateManager() {
    return FolderTemplateManager.getInstance();
  }

  public MetadataInterface getObject(String id) throws RemoteException, ServiceException {
    return repository.getObject(id);
  }

  /** Makes a table known to the server under LIBREF.TABLE. */
  public void addTable(PhysicalTableInterface table) throws RemoteException, ServiceException {
    String libref = table.getLibrary().getLibref();
    String key = (libref + "." + table.getTableName()).toUpperCase();
    tables.put(key, table);
    synchronized (libraryTables) {
      List<String> names = libraryTables.get(libref);
      if (names == null) {
        names = new ArrayList<String>();
        libraryTables.put(libref, names);
      }
      names.add(table.getTableName());
    }
  }

  private PhysicalTableInterface table(String dataSource) throws ServiceException {
    PhysicalTableInterface t = dataSource == null ? null : tables.get(dataSource.toUpperCase());
    if (t == null) {
      throw new ServiceException("Unknown data source " + dataSource);
    }
    return t;
  }

  public MMPhysicalTableInterface getPhysicalTableInterface(String dataSource) throws ServiceException {
    return new MMPhysicalTable(table(dataSource));
  }

  public MMLibraryInterface getSASLibraryInterface(String dataSource) throws RemoteException, ServiceException {
    return new MMLibrary(table(dataSource).getLibrary());
  }

  /** Runs code that assigns libraries (startup code) and answers with its log. */
  public ExecutionResultsImpl getAvailableLibaryInfoByCode(String code) throws RemoteException {
    return executor.execute(code, true);
  }

  /** The tables of each library known to the server, by libref. */
  public static Map<String, List<String>> getLibraryTableInfo() {
    synchronized (libraryTables) {
      return new LinkedHashMap<String, List<String>>(libraryTables);
    }
  }

  /** The code that sets the two macro variables to the data set and its library. */
  public String generateDataMacroCodeJob(String dataSource, String dataSetMacro, String libraryMacro) {
    int dot = dataSource.indexOf('.');
    String lib = dot < 0 ? "WORK" : dataSource.substring(0, dot);
    return "%let " + dataSetMacro + "=" + dataSource + ";\n%let " + libraryMacro + "=" + lib + ";";
  }

  // ------------------------------------------------------------------ running tasks

  /** Runs the code a task generates on the workspace server. */
  private ExecutionResults run(com.ralnoro.analytics.modelmanager.metadata.TransformationInterface task)
      throws RemoteException, ServiceException {
    return executor.execute(task.generateCode(), true);
  }

  public ExecutionResults execute(ReportingTaskInterface task) throws RemoteException, ServiceException {
    return run(task);
  }

  /** Scoring tasks need a concrete task folder, which the server stand-in does not make. */
  public ExecutionResults execute(ScoringTaskInterface task) throws RemoteException, ServiceException {
    throw new ServiceException("Scoring tasks are not available in the server stand-in");
  }

  public ExecutionResults execute(AggregatedReportInterface task) throws RemoteException, ServiceException {
    StringBuilder code = new StringBuilder();
    for (ReportingTaskInterface report : task.getReports()) {
      code.append(report.generateCode()).append('\n');
    }
    return executor.execute(code.toString(), true);
  }

  public MmJobDTO getScoringJobCode(ScoringTaskInterface task) throws RemoteException, ServiceException {
    throw new ServiceException("Scoring tasks are not available in the server stand-in");
  }

  public MmJobDTO updateScoringJobLog(ScoringTaskInterface task, MmJobStatus status) throws RemoteException, ServiceException {
    throw new ServiceException("Scoring tasks are not available in the server stand-in");
  }

  // ------------------------------------------------------------------ repository facts

  /** The repository the Model Manager objects are in. */
  public DAVRepository getFoundationRepository() {
    return repository.getDAVRepository();
  }

  public MetadataInterface getObjectByID(String id) throws RemoteException, ServiceException {
    return repository.getObject(id);
  }

  public MetadataInterface getOBjectByUUID(String uuid) throws RemoteException, ServiceException {
    return repository.getObjectByUUID(uuid);
  }

  public void reloadMmCache() {
    try {
      repository.reloadCache();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** The user's home folder: the folder of the user's login name under the root folder Users (made when missing). */
  public MetadataInterface getHomeFolder() throws RemoteException, ServiceException {
    FolderInterface users = repository.getRootFolder("Users");
    String name = getFoundationRepository().getUserContext().getName();
    FolderInterface home = users.getSubfolder(name);
    return home != null ? home : users.makeSubfolder(name);
  }

  /** The user's Model Manager role: "Administrator" for members of mdlmgradminusers, else "User". */
  public String getMMUserRole() throws RemoteException, ServiceException {
    com.ralnoro.services.information.metadata.PersonInterface person =
        getFoundationRepository().getUserContext().getPerson();
    if (person != null) {
      for (IdentityInterface group : person.getIdentityGroups()) {
        if ("mdlmgradminusers".equals(group.getName())) {
          return "Administrator";
        }
      }
    }
    return "User";
  }

  public BuildInfoDTO getBuildInfo() {
    com.ralnoro.framework.commons.util.BuildInfo info =
        new com.ralnoro.framework.commons.util.BuildInfo(getClass().getClassLoader());
    BuildInfoDTO dto = new BuildInfoDTO();
    dto.setBuildId(info.getBuildId());
    dto.setBranch(info.getBranch());
    dto.setBuildTime(info.getFormattedBuildTimeStamp(java.util.Locale.getDefault()));
    return dto;
  }

  /** No high-performance grid is known to the stand-in. */
  public boolean isHPDAInstalled() {
    return false;
  }

  /** The people known to the server. */
  public List<? extends IdentityInterface> getParticipants() {
    synchronized (participants) {
      return new ArrayList<IdentityInterface>(participants);
    }
  }

  /** The groups (and roles) among the participants. */
  public List<com.ralnoro.services.information.metadata.IdentityGroupInterface> getAllGroups() {
    List<com.ralnoro.services.information.metadata.IdentityGroupInterface> list =
        new ArrayList<com.ralnoro.services.information.metadata.IdentityGroupInterface>();
    for (IdentityInterface i : getParticipants()) {
      if (i instanceof com.ralnoro.services.information.metadata.IdentityGroupInterface) {
        list.add((com.ralnoro.services.information.metadata.IdentityGroupInterface) i);
      }
    }
    return list;
  }

  public void addParticipant(IdentityInterface identity) {
    synchronized (participants) {
      participants.add(identity);
    }
  }

  /** The participants that are of the type ("user" or "group"). */
  public List<String> filterParticipantsOnType(List<String> names, String type) throws RemoteException, ServiceException {
    List<String> list = new ArrayList<String>();
    for (IdentityInterface i : getParticipants()) {
      boolean isGroup = !(i instanceof com.ralnoro.services.information.metadata.PersonInterface);
      if (names.contains(i.getName()) && ("group".equalsIgnoreCase(type) == isGroup)) {
        list.add(i.getName());
      }
    }
    return list;
  }

  /** The algorithms of the models in the repository, each once. */
  public List<String> getModelAlgorithms() throws RemoteException, ServiceException {
    List<String> list = new ArrayList<String>();
    com.ralnoro.services.information.Filter f = new com.ralnoro.services.information.Filter();
    f.setType(com.ralnoro.analytics.modelmanager.core.types.ModelType.getTypeForQuery());
    for (MetadataInterface m : repository.retrieveNamedObjects(f)) {
      String a = ((AnalyticalModelInterface) m).getModelAlgorithm();
      if (a != null && a.length() > 0 && !list.contains(a)) {
        list.add(a);
      }
    }
    return list;
  }

  /** The databases models can be published to: none without SAS in-database support. */
  public List<String> getInDatabaseSupport() {
    return new ArrayList<String>();
  }

  // ------------------------------------------------------------------ channels and repositories

  /** The publication channels: the channel folders under the root folder Channels. */
  public List<ChannelInterface> getChannels() throws RemoteException, ServiceException {
    List<ChannelInterface> list = new ArrayList<ChannelInterface>();
    for (Object o : repository.getRootFolder("Channels").getItems()) {
      if (o instanceof ChannelInterface) {
        list.add((ChannelInterface) o);
      }
    }
    return list;
  }

  public List<RepositoryDef> getRepositoryDefs() {
    List<RepositoryDef> list = new ArrayList<RepositoryDef>();
    DAVRepository r = getFoundationRepository();
    list.add(new RepositoryDef(r.getName(), r.getHost(), r.getPort()));
    return list;
  }

  public RepositoryDef[] getPublishRepositoryDefs() {
    return getRepositoryDefs().toArray(new RepositoryDef[0]);
  }

  /** The root folders of the repository the definition names. */
  public List<FolderInterface> getBIPRootFolders(RepositoryDef repoDef) throws RemoteException, ServiceException {
    List<FolderInterface> list = new ArrayList<FolderInterface>();
    DAVRepository r = getFoundationRepository();
    if (repoDef == null || repoDef.getName().equals(r.getName())) {
      for (String name : new String[] { "MMRoot", "Channels", "Users" }) {
        FolderInterface f = r.getRootFolder(name);
        if (f != null) {
          list.add(f);
        }
      }
    }
    return list;
  }

  /** A model held on the metadata server by id (its path URL), or null. */
  public MiningResults getExistingMiningModel(String metadataId) throws RemoteException, ServiceException {
    MetadataInterface m = repository.getObject(metadataId);
    return m == null ? null : new MiningResults(m.getName());
  }

  // ------------------------------------------------------------------ data

  public SASLibraryInterface[] getSASLibraries() throws RemoteException, ServiceException {
    List<SASLibraryInterface> list = new ArrayList<SASLibraryInterface>();
    for (PhysicalTableInterface t : tables.values()) {
      SASLibraryInterface lib = t.getLibrary();
      boolean known = false;
      for (SASLibraryInterface l : list) {
        known |= l.getLibref().equals(lib.getLibref());
      }
      if (!known) {
        list.add(lib);
      }
    }
    return list.toArray(new SASLibraryInterface[0]);
  }

  public String getLibrefStatement(String dataSource) {
    try {
      return getSASLibraryInterface(dataSource).generateLibref();
    } catch (Exception e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  /** A new metadata object of the type (Column), not yet stored. */
  public MetadataInterface createOMRObject(String name, String type) throws ServiceException {
    if ("Column".equals(type)) {
      return new ColumnObject(name, new ColumnAttributes());
    }
    throw new ServiceException("Cannot make metadata objects of type " + type);
  }

  private ServiceException needsSAS(String what) {
    return new ServiceException(what + " needs a SAS workspace or database server.");
  }

  /** The rows a SQL query reads in the open session of a run (at most max): needs SAS. */
  public com.ralnoro.sg.datamodel.impl.SgDataModel createResultsSetDataBySql(int max, String sql, ExecutionResults session)
      throws RemoteException, ServiceException {
    throw needsSAS("Querying the dashboard tables");
  }

  public String[] openSasDataset(ContentInterface content) throws RemoteException, ServiceException {
    throw needsSAS("Reading the data set " + content.getName());
  }

  public String[] getPhysicalTableData(PhysicalTableInterface table) throws RemoteException, ServiceException {
    throw needsSAS("Reading the table " + table.getName());
  }

  public String[] getScoringTaskTableData(ScoringTaskInterface task) throws RemoteException, ServiceException {
    throw needsSAS("Reading the scoring output of " + task.getName());
  }

  public List<String> getDatabaseSchemaNames(String user, String password, String databaseName, String server,
      String dbType) throws RemoteException, ServiceException, ClassNotFoundException {
    throw needsSAS("Listing the schemas of " + databaseName);
  }

  public List<String> getDatabasePrefixCounterList(String server, String databaseName, String user, String password,
      String dbType, int count) throws RemoteException, ServiceException {
    throw needsSAS("Reading the function prefixes of " + databaseName);
  }

  public String getDBPrefixCounter(String user, String password, String databaseName, String server, String dbType)
      throws RemoteException, ServiceException {
    throw needsSAS("Reading the function prefix counter of " + databaseName);
  }

  public Map<String, String> validateEPModelNames(List<String> modelNames, String server, String databaseName,
      String user, String password, String dbType) throws RemoteException, ServiceException {
    throw needsSAS("Checking model names in " + databaseName);
  }

  public Map<String, String> validateUDFModelNames(String projectUUID, List<String> modelUUIDs, List<String> prefixes,
      List<String> functionNames, String server, String databaseName, String user, String password, String dbType)
      throws RemoteException, ServiceException {
    throw needsSAS("Checking function names in " + databaseName);
  }

  public int validateEPName(String name, String user, String password, String databaseName, String server,
      String dbType) throws RemoteException, ServiceException {
    throw needsSAS("Checking the name " + name + " in " + databaseName);
  }

  public int validateUDFName(String projectUUID, String modelUUID, boolean isProjectLevel, String name, String prefix,
      String user, String password, String databaseName, String server, String dbType)
      throws RemoteException, ServiceException {
    throw needsSAS("Checking the function name " + name + " in " + databaseName);
  }

  /** Where the server announces model changes. */
  public static String getMulticastAddress() {
    return multicastAddress;
  }

  public static String getMulticastPort() {
    return multicastPort;
  }
}
