package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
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
 * management service the delegates use: the repository, the workspace server (Executor) and the
 * data tables known to the server, by data source name LIBREF.TABLE.
 */
public class RemoteModelManagementImpl {

  private static final Map<String, List<String>> libraryTables = new LinkedHashMap<String, List<String>>();
  private static String multicastAddress = "239.255.0.1";
  private static int multicastPort = 7000;

  private MMRepositoryImpl repository;
  private Executor executor;
  private final Map<String, PhysicalTableInterface> tables = new LinkedHashMap<String, PhysicalTableInterface>();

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
  public ExecutionResultsImpl getAvailableLibaryInfoByCode(String code) {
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

  /** Where the server announces model changes. */
  public static String getMulticastAddress() {
    return multicastAddress;
  }

  public static int getMulticastPort() {
    return multicastPort;
  }
}
