package com.ralnoro.web.services.dao;

import com.ralnoro.services.information.DAVRepository;
import com.ralnoro.services.information.InformationService;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.SoapRegistryInterface;
import com.ralnoro.web.services.maker.SPMetadata;
import com.ralnoro.web.services.maker.WSGenerationException;
import com.ralnoro.web.services.spring.endpoint.maker.GeneratedServiceInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the maker's stored process metadata access (not available): stored processes are
 * objects of type "StoredProcess" in a metadata repository, found by path (for example
 * /Stored Processes/Sales/Forecast); generated services are the entries of the SOAP registry,
 * whose dependents are the entity keys of their stored processes and whose "Namespace" property
 * is their target namespace. Everything is read from the repository on each call. init() first
 * stores the stored processes given as definitions, lines of the form
 * <pre>
 *   sp.N.path=/Root folder/Sub folder/Name     (the root folder must be one of the repository's)
 *   sp.N.description=text
 *   sp.N.param.NAME=TYPE[,required]             (XML Schema built-in type: string, int, double...)
 *   sp.N.output.NAME=TYPE
 * </pre>
 */
public class MetadataStoredProcessDAO implements StoredProcessDAOInterface {

  public static final String STORED_PROCESS_TYPE = "StoredProcess";

  private DAVRepository repository;
  private SoapRegistryInterface registry;

  public void setRepository(DAVRepository repository) {
    this.repository = repository;
  }

  public void setRegistry(SoapRegistryInterface registry) {
    this.registry = registry;
  }

  private Properties definitions = new Properties();

  public void setDefinitions(Properties definitions) {
    this.definitions = definitions;
  }

  /** Stores the stored processes of the definitions in the repository. */
  public void init() throws ServiceException, RemoteException {
    repository.registerType(STORED_PROCESS_TYPE, Metadata.class);
    Map<String, Map<String, String>> byNumber = new TreeMap<String, Map<String, String>>();
    for (String key : definitions.stringPropertyNames()) {
      if (!key.startsWith("sp.") || key.indexOf('.', 3) < 0) {
        continue;
      }
      String n = key.substring(3, key.indexOf('.', 3));
      Map<String, String> sp = byNumber.get(n);
      if (sp == null) {
        sp = new LinkedHashMap<String, String>();
        byNumber.put(n, sp);
      }
      sp.put(key.substring(key.indexOf('.', 3) + 1), definitions.getProperty(key));
    }
    for (Map<String, String> sp : byNumber.values()) {
      String path = sp.remove("path");
      if (path == null) {
        continue;
      }
      String[] names = path.substring(1).split("/");
      FolderInterface folder = repository.getRootFolder(names[0]);
      if (folder == null) {
        throw new ServiceException("No root folder " + names[0] + " for " + path);
      }
      for (int i = 1; i < names.length - 1; i++) {
        FolderInterface sub = folder.getSubfolder(names[i]);
        folder = sub != null ? sub : folder.makeSubfolder(names[i]);
      }
      MetadataInterface m = folder.addNewItem(names[names.length - 1], STORED_PROCESS_TYPE);
      String description = sp.remove("description");
      if (description != null) {
        m.setDescription(description);
      }
      m.addAttributes(sp);
    }
  }

  public List<SPMetadata> getStoredProcessMetadata(Set<String> paths, boolean fresh)
      throws WSGenerationException {
    List<SPMetadata> result = new ArrayList<SPMetadata>();
    for (String path : new LinkedHashSet<String>(paths)) {
      MetadataInterface m = repository.getObjectByPath(path);
      try {
        if (m != null && STORED_PROCESS_TYPE.equals(m.getType())) {
          result.add(SPMetadata.fromMetadata(m, path));
        }
      } catch (Exception e) {
        throw new WSGenerationException("Cannot read the stored process " + path, e);
      }
    }
    return result;
  }

  public GeneratedServiceInterface getGeneratedServiceMetadata(final String serviceName, boolean fresh)
      throws WSGenerationException {
    try {
      RegisteredService rs = registry.getSoapService(null, serviceName);
      if (rs == null) {
        throw new WSGenerationException("No web service named " + serviceName);
      }
      final List<SPMetadata> sps = new ArrayList<SPMetadata>();
      for (String key : rs.getDependents()) {
        MetadataInterface m = InformationService.getInstance().fetchEntityByKey(null, key);
        if (m != null) {
          String path = m.getParent() == null ? "/" + m.getName()
              : m.getParent().getPath() + "/" + m.getName();
          sps.add(SPMetadata.fromMetadata(m, path));
        }
      }
      final String ns = rs.getProperty("Namespace");
      return new GeneratedServiceInterface() {
        public String getName() {
          return serviceName;
        }

        public List<SPMetadata> getStoredProcesses() {
          return Collections.unmodifiableList(sps);
        }

        public String getTargetNamespace() {
          return ns;
        }
      };
    } catch (WSGenerationException e) {
      throw e;
    } catch (Exception e) {
      throw new WSGenerationException("Cannot read the web service " + serviceName, e);
    }
  }
}
