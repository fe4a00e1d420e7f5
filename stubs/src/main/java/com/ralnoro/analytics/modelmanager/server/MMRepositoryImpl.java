package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.DAVDataCache;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.template.ModelTemplate;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.DAVRepository;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationService;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's Model Manager server (not available): the Model Manager repository
 * over an in-memory metadata repository (DAVRepository) with the root folders MMRoot, Notes, Logs,
 * Templates, Channels and Users. It makes the Model Manager objects with their standard subfolders (a version
 * gets Models and Tasks folders) and finds objects by path URL, path, entity key or GUID. The
 * cache of the tree (DAVDataCache) is rebuilt after every object it makes or removes. Adding
 * models from model packages (SPK, PMML) and reporting tasks need the SAS server side and are
 * refused with a ServiceException.
 */
public class MMRepositoryImpl implements MMRepositoryInterface {

  public static final String REPOSITORY_NAME = "ModelManagerDefaultRepo";
  public static final String MODELS_FOLDER = "Models";
  public static final String TASKS_FOLDER = "Tasks";
  public static final String TEMPLATES_FOLDER = "Templates";

  private final DAVRepository repository;
  private final FolderInterface root;
  private String startupCode = "";

  /** Opens a new empty repository for the user. */
  public MMRepositoryImpl(String host, int port, UserContextInterface user) throws ServiceException {
    repository = new DAVRepository(REPOSITORY_NAME, host, port, user, "Notes", "Logs", TEMPLATES_FOLDER,
        "Channels", "Users");
    root = repository.makeRootFolder("MMRoot", "MMFolder");
    try {
      root.setGUID(com.ralnoro.entities.GUID.newGUID());
      reloadCache();
    } catch (RemoteException e) {
      throw new ServiceException(e);
    }
  }

  public DAVRepository getDAVRepository() {
    return repository;
  }

  /** Rebuilds the cache of the Model Manager tree (ids, GUIDs) after it changed. */
  public void reloadCache() throws RemoteException, ServiceException {
    DAVDataCache.getInstance().reload((MMFolderInterface) root);
  }

  // ---------------------------------------------------------------- lookups

  /**
   * The object an id names: a path URL SBIP://repository/path(Type), an entity key
   * (http://...), or a path.
   */
  public MetadataInterface getObject(String id) throws RemoteException {
    if (id == null) {
      return null;
    }
    try {
      if (id.startsWith("http://") || id.startsWith("https://")) {
        return getObjectByEntityKey(id);
      }
      return getObjectByPath(id);
    } catch (ServiceException e) {
      throw new RemoteException(e.getMessage(), e);
    }
  }

  public MetadataInterface getObjectByPath(String path) throws RemoteException, ServiceException {
    if (path == null) {
      return null;
    }
    String p = path;
    if (p.startsWith("SBIP://")) {
      int slash = p.indexOf('/', "SBIP://".length());
      p = slash < 0 ? "/" : p.substring(slash);
    }
    // drops every "(Type)" that ends a segment: /a/b(Folder)/c(Channel) becomes /a/b/c
    p = p.replaceAll("\\([^()/]*\\)(?=/|$)", "");
    return repository.getObjectByPath(p);
  }

  public MetadataInterface getObjectByEntityKey(String entityKey) throws RemoteException, ServiceException {
    return InformationService.getInstance().fetchEntityByKey(repository.getUserContext(), entityKey);
  }

  public MetadataInterface getObjectByRepositoryID(String reposId) throws RemoteException, ServiceException {
    return repository.fetch(reposId, true);
  }

  public MetadataInterface getObjectByUUID(String uuid) throws RemoteException, ServiceException {
    return findByUUID(root, uuid);
  }

  private MetadataInterface findByUUID(FolderInterface folder, String uuid) throws RemoteException, ServiceException {
    if (uuid == null) {
      return null;
    }
    if (uuid.equalsIgnoreCase(folder.getGUID())) {
      return folder;
    }
    for (Object o : folder.getItems()) {
      MetadataInterface m = (MetadataInterface) o;
      if (m instanceof FolderInterface) {
        MetadataInterface found = findByUUID((FolderInterface) m, uuid);
        if (found != null) {
          return found;
        }
      } else if (uuid.equalsIgnoreCase(m.getGUID())) {
        return m;
      }
    }
    return null;
  }

  public FolderInterface getRootFolder() {
    return root;
  }

  public FolderInterface getRootFolder(String name) throws RemoteException, ServiceException {
    return repository.getRootFolder(name);
  }

  // ---------------------------------------------------------------- creation

  public MetadataInterface createNamedObject(String name, String description, FolderInterface parent, String type)
      throws RemoteException, ServiceException {
    if (parent == null) {
      throw new ServiceException("No parent folder for " + name);
    }
    MetadataInterface m = parent.addNewItem(name, type);
    if (description != null) {
      m.setDescription(description);
    }
    m.setGUID(com.ralnoro.entities.GUID.newGUID());
    m.update();
    reloadCache();
    return m;
  }

  /** A project with its function and project variables (maps of name, type, level, length, description). */
  public ProjectInterface createProjectFolder(String name, String description, String modelFunction,
      List<Map<String, String>> inputVars, List<Map<String, String>> outputVars, ModelGroupInterface parent)
      throws RemoteException, ServiceException {
    ProjectInterface project = (ProjectInterface) createNamedObject(name, description, parent, "Project");
    Map<String, String> props = new HashMap<String, String>();
    props.put(ProjectInterface.KEY_FUNCTION, modelFunction);
    project.updateProjectDefinition(props, inputVars, outputVars);
    return project;
  }

  /** A project whose variables are read from tables: key "input" and "output" name them. */
  public ProjectInterface createProjectFolder(String name, String description, String modelFunction, Map tables,
      ModelGroupInterface parent) throws RemoteException, ServiceException {
    ProjectInterface project = createProjectFolder(name, description, modelFunction, null, null, parent);
    if (tables != null) {
      Object in = tables.get("input");
      Object out = tables.get("output");
      if (in instanceof com.ralnoro.services.information.metadata.PhysicalTableInterface) {
        project.addProjectInputVars((com.ralnoro.services.information.metadata.PhysicalTableInterface) in);
      }
      if (out instanceof com.ralnoro.services.information.metadata.PhysicalTableInterface) {
        project.addProjectOutputVars((com.ralnoro.services.information.metadata.PhysicalTableInterface) out);
      }
    }
    return project;
  }

  /** A version of the project with its Models and Tasks folders. */
  public VersionInterface createVersionFolder(String name, String description, ProjectInterface project)
      throws RemoteException, ServiceException {
    VersionInterface version = (VersionInterface) createNamedObject(name, description, project, "Version");
    createNamedObject(MODELS_FOLDER, null, version, "Model");
    createNamedObject(TASKS_FOLDER, null, version, "Task");
    return version;
  }

  public ModelRetrainInterface createRetrainFolder(String name, String description, ProjectInterface project)
      throws RemoteException, ServiceException {
    return (ModelRetrainInterface) createNamedObject(name, description, project, "ModelRetrain");
  }

  public PerformanceMonitorInterface createPerformanceMonitorFolder(ProjectInterface project)
      throws RemoteException, ServiceException {
    return (PerformanceMonitorInterface) createNamedObject(PerformanceMonitorInterface.PERFORMANCEMONITOR_TYPE,
        null, project, PerformanceMonitorInterface.PERFORMANCEMONITOR_TYPE);
  }

  public PublishedModelInterface createPublishModelFolder(String name, String description, FolderInterface parent)
      throws RemoteException, ServiceException {
    if (parent.getSubfolder(name) != null) {
      throw new ServiceException("The folder " + name + " already exists");
    }
    return (PublishedModelInterface) createNamedObject(name, description, parent,
        PublishedModelInterface.PUBLISHED_MODEL_TYPE);
  }

  /** The document folder (type Document) "Documents" of the parent. */
  public com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface createDocumentFolder(FolderInterface parent)
      throws RemoteException, ServiceException {
    return (com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface)
        createNamedObject("Documents", null, parent, "Document");
  }

  public ReportInterface createReportFolder(String name, String description, VersionInterface version)
      throws RemoteException, ServiceException {
    return (ReportInterface) createNamedObject(name, description, version, "Report");
  }

  /**
   * In this stub every call throws the ServiceException built by refused, so no scoring task is
   * ever made and isForTesting is ignored, unlike the Model Manager server, which creates the
   * task.
   */
  public ScoringTaskInterface createScoringTask(String name, String description, TaskInterface taskFolder,
      boolean isForTesting) throws RemoteException, ServiceException {
    throw refused("scoring tasks");
  }

  /**
   * This stub always throws a ServiceException and ignores the template, models, format, style and
   * properties, so no reporting task is made, unlike the Model Manager server.
   */
  public ReportingTaskInterface createReportingTask(String name, String description, ReportInterface report,
      ReportTemplate template, List<AnalyticalModelInterface> models, List<String> format, String style,
      Map<String, Object> properties) throws RemoteException, ServiceException {
    throw refused("reporting tasks");
  }

  /**
   * This stub always throws a ServiceException, so no ad hoc reporting task is made in the report
   * folder, unlike the Model Manager server.
   */
  public AdHocReportingTaskInterface createAdHocReportingTask(String name, String description, ReportInterface parent)
      throws RemoteException, ServiceException {
    throw refused("ad hoc reporting tasks");
  }

  /**
   * In this stub verification always fails with a ServiceException, whatever the template and
   * models are, unlike the Model Manager server, which checks them.
   */
  public void verifyReport(ReportTemplate template, List<AnalyticalModelInterface> models)
      throws RemoteException, ServiceException {
    throw refused("report verification");
  }

  /**
   * This overload, every other addModel overload, addPMMLModel and addModelByFilenames always
   * throw a ServiceException in this stub. So no model is ever imported into a models folder here,
   * unlike the Model Manager server.
   */
  public AnalyticalModelInterface addModel(byte[] spk, ModelInterface modelFolder, String name,
      Map<String, Object> props, String clientPath) throws RemoteException, ServiceException, ModelValidationException {
    throw refused("model packages");
  }

  public AnalyticalModelInterface addModel(byte[] spk, String parentEntityKey, String name, String description,
      Map props, String clientPath) throws RemoteException, ServiceException, ModelValidationException {
    throw refused("model packages");
  }

  public AnalyticalModelInterface addModel(ModelTemplate template, ModelInterface modelFolder, String name,
      String description, Map props, Map<FileDescriptor, TransferredFileWrapper> files)
      throws RemoteException, ServiceException, ModelValidationException {
    throw refused("models from templates");
  }

  public AnalyticalModelInterface addModel(com.ralnoro.analytics.modelmanager.eminer.MiningResults model,
      ModelInterface modelFolder, String name, Map props, String source)
      throws RemoteException, ServiceException, ModelValidationException, IOException {
    throw refused("models from the metadata server");
  }

  public com.ralnoro.analytics.modelmanager.score.ModelRegistrationResults addPMMLModel(
      com.ralnoro.io.InputStreamAdapter pmml, ModelInterface modelFolder, String name, String clientPath)
      throws RemoteException, ServiceException, ModelValidationException, IOException {
    throw refused("PMML models");
  }

  public AnalyticalModelInterface addModelByFilenames(ModelTemplate template, ModelInterface modelFolder,
      String name, String description, Map props, Map<String, TransferredFileWrapper> files)
      throws RemoteException, ServiceException, ModelValidationException {
    throw refused("models from templates");
  }

  public TemplateInterface createLifecycleTemplateFolder() throws RemoteException, ServiceException {
    return (TemplateInterface) createNamedObject("Lifecycles", null, getRootFolder(TEMPLATES_FOLDER), "Template");
  }

  public List<LifecycleInterface> getLifecycleTemplates() throws RemoteException, ServiceException {
    List<LifecycleInterface> list = new ArrayList<LifecycleInterface>();
    for (MetadataInterface m : retrieveAll(getRootFolder(TEMPLATES_FOLDER))) {
      if (m instanceof LifecycleInterface) {
        list.add((LifecycleInterface) m);
      }
    }
    return list;
  }

  private ServiceException refused(String what) {
    return new ServiceException("The Model Manager server stand-in does not make " + what);
  }

  // ---------------------------------------------------------------- changes

  public MetadataInterface copyToObject(MetadataInterface src, FolderInterface dest, String name)
      throws RemoteException, ServiceException {
    if (!isValidTarget(src, dest)) {
      throw new ServiceException("Cannot copy " + src.getName() + " into " + dest.getName());
    }
    return src.copyTo(dest, name);
  }

  /** A folder cannot be copied into itself or below itself. */
  public boolean isValidTarget(MetadataInterface src, FolderInterface dest) throws RemoteException, ServiceException {
    for (FolderInterface f = dest; f != null; f = f.getParent()) {
      if (f.equals(src)) {
        return false;
      }
    }
    return true;
  }

  public MetadataInterface reNameObject(MetadataInterface src, String newName) throws RemoteException, ServiceException {
    FolderInterface parent = src.getParent();
    MetadataInterface copy = src.copyTo(parent, newName);
    src.delete();
    return copy;
  }

  public void removeObject(MetadataInterface object) throws RemoteException, ServiceException {
    FolderInterface parent = object.getParent();
    object.delete();
    if (parent != null) {
      parent.refresh();
    }
    reloadCache();
  }

  // ---------------------------------------------------------------- searches

  private List<MetadataInterface> retrieveAll(FolderInterface folder) throws RemoteException, ServiceException {
    List<MetadataInterface> list = new ArrayList<MetadataInterface>();
    if (folder == null) {
      return list;
    }
    for (Object o : folder.getItems()) {
      MetadataInterface m = (MetadataInterface) o;
      list.add(m);
      if (m instanceof FolderInterface) {
        list.addAll(retrieveAll((FolderInterface) m));
      }
    }
    return list;
  }

  /** The objects under MMRoot the filter accepts, in tree order. */
  public List<MetadataInterface> retrieveNamedObjects(FilterInterface filter) throws RemoteException, ServiceException {
    return retrieveNamedObjects((MMFolderInterface) root, filter);
  }

  public List<MetadataInterface> retrieveNamedObjects(MMFolderInterface folder, FilterInterface filter)
      throws RemoteException, ServiceException {
    List<MetadataInterface> list = new ArrayList<MetadataInterface>();
    for (MetadataInterface m : retrieveAll(folder)) {
      try {
        if (filter.matches(m)) {
          list.add(m);
        }
      } catch (RemoteException e) {
        throw e;
      } catch (ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new ServiceException(e, "The filter failed on " + m.getName());
      }
    }
    return list;
  }

  public List<MetadataInterface> retrieveNamedObjects(MMFolderInterface folder, String type)
      throws RemoteException, ServiceException {
    com.ralnoro.services.information.Filter f = new com.ralnoro.services.information.Filter();
    f.setType(type);
    return retrieveNamedObjects(folder, f);
  }

  /** The models under the folder, each as name, UUID and path. */
  public List<Map<String, String>> retrieveRetrainableModels(MMFolderInterface parent) throws RemoteException, ServiceException {
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    for (MetadataInterface m : retrieveAll(parent)) {
      if (m instanceof AnalyticalModelInterface) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Name", m.getName());
        map.put("UUID", m.getGUID());
        map.put("Path", ((AnalyticalModelInterface) m).getMMPath());
        list.add(map);
      }
    }
    return list;
  }

  /** The models under the folder: "Interface" holds each model, "Name" its name. */
  public List<Map<String, Object>> retrievePublishableModels(MMFolderInterface parent) throws RemoteException, ServiceException {
    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    for (MetadataInterface m : retrieveAll(parent)) {
      if (m instanceof AnalyticalModelInterface) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Interface", m);
        map.put("Name", m.getName());
        list.add(map);
      }
    }
    return list;
  }

  /** The models and projects under the folder, as "Interface" and "Name". */
  public List<Map> retrievePublishableObjects(MMFolderInterface parent) throws RemoteException, ServiceException {
    List<Map> list = new ArrayList<Map>();
    for (MetadataInterface m : retrieveAll(parent)) {
      if (m instanceof AnalyticalModelInterface || m instanceof ProjectInterface) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Interface", m);
        map.put("Name", m.getName());
        list.add(map);
      }
    }
    return list;
  }

  /** The reporting tasks under the folder, as "Interface" and "Name". */
  public List<Map> retrievePublishableReports(MMFolderInterface parent) throws RemoteException, ServiceException {
    List<Map> list = new ArrayList<Map>();
    for (MetadataInterface m : retrieveAll(parent)) {
      if (m instanceof ReportingTaskInterface) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Interface", m);
        map.put("Name", m.getName());
        list.add(map);
      }
    }
    return list;
  }

  /** The owners of the objects under the folder. */
  public List<String> retrieveParticipants(MMFolderInterface parent) throws RemoteException, ServiceException {
    List<String> list = new ArrayList<String>();
    for (MetadataInterface m : retrieveAll(parent)) {
      if (m instanceof MMFolderInterface) {
        String owner = ((MMFolderInterface) m).getOwner();
        if (owner != null && owner.length() > 0 && !list.contains(owner)) {
          list.add(owner);
        }
      }
    }
    return list;
  }

  /** The milestone actions assigned to and awaiting approval by the user: none are kept here. */
  public List<List<MilestoneActionInterface>> queryMilestoneActionsForUser(MMFolderInterface parent, String userId,
      boolean pending) throws RemoteException, ServiceException {
    // In this stub the pending argument is ignored. The second list, of actions awaiting the
    // user's approval, is always empty. Only milestone actions whose owner equals userId are put
    // in the first list.
    List<List<MilestoneActionInterface>> list = new ArrayList<List<MilestoneActionInterface>>();
    List<MilestoneActionInterface> assigned = new ArrayList<MilestoneActionInterface>();
    List<MilestoneActionInterface> approving = new ArrayList<MilestoneActionInterface>();
    for (MetadataInterface m : retrieveAll(parent)) {
      if (m instanceof MilestoneActionInterface && userId.equals(((MMFolderInterface) m).getOwner())) {
        assigned.add((MilestoneActionInterface) m);
      }
    }
    list.add(assigned);
    list.add(approving);
    return list;
  }

  public ContentInterface addFileElement(AnalyticalModelInterface model, FileDescriptor file, ReaderAdapter text,
      String path, boolean overwrite) throws RemoteException, ServiceException {
    MMFolderInterface folder = folderFor(model, path);
    if (folder == model) {
      return model.addFileElement(file, text, overwrite);
    }
    return folder.addTextFile(text, file.getName(), overwrite);
  }

  public ContentInterface addFileElement(AnalyticalModelInterface model, FileDescriptor file, InputStream bytes,
      String path, boolean overwrite) throws RemoteException, ServiceException {
    MMFolderInterface folder = folderFor(model, path);
    if (folder == model) {
      return model.addFileElement(file, bytes, overwrite);
    }
    return folder.addBinaryFile(bytes, file.getName(), overwrite);
  }

  /** The subfolder of the model at the "/"-separated path, made when missing. */
  private MMFolderInterface folderFor(AnalyticalModelInterface model, String path)
      throws RemoteException, ServiceException {
    MMFolderInterface folder = model;
    if (path == null) {
      return folder;
    }
    for (String part : path.split("/")) {
      if (part.length() == 0) {
        continue;
      }
      FolderInterface sub = folder.getSubfolder(part);
      folder = (MMFolderInterface) (sub != null ? sub : createNamedObject(part, null, folder, "MMFolder"));
    }
    return folder;
  }

  public String getStartupCode() {
    return startupCode;
  }

  public void setStartupCode(String code) {
    this.startupCode = code == null ? "" : code;
  }
}
