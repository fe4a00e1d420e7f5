package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationService;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the maker's metadata object class (not available): an object of an in-memory
 * metadata repository. Its state (name, description, GUID, attributes, dates, parent folder,
 * remarks, access controls) is held in one {@link Entity} that every wrapper of the same object
 * shares, so a wrapper made with {@link #Metadata(Object)} sees and changes the same object. The
 * object is stored when its repository adds it; update() records the change time, refresh()
 * reloads nothing since the store is this memory.
 */
public class Metadata implements MetadataInterface, Serializable {

  static final long serialVersionUID = 1L;

  /** Formats dates stored as text are read with, tried in order. */
  public static final DateFormat[] formats = {
      new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US),
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"),
      new SimpleDateFormat("yyyy-MM-dd"),
  };

  /** The state of one repository object. */
  public static class Entity implements Serializable {
    static final long serialVersionUID = 1L;
    public String name;
    public String description;
    public String guid = UUID.randomUUID().toString();
    public String path;
    public String kind = "item";
    public String type;
    public final Map<String, String> attributes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public Date createDate = new Date();
    public Date modifyDate = createDate;
    public FolderInterface parent;
    public final List<RemarksInterface> remarks = new ArrayList<RemarksInterface>();
    public final List<AccessControlEntryInterface> accessControls = new ArrayList<AccessControlEntryInterface>();
    public boolean deleted;
    public boolean checkedOut;
    private final Map<String, Object> parts = new LinkedHashMap<String, Object>();

    /** A list kept with the object under a name (a folder's children, a remark's comments). */
    public synchronized List<Object> attributesOf(String part) {
      List<Object> list = (List<Object>) parts.get(part);
      if (list == null) {
        list = new ArrayList<Object>();
        parts.put(part, list);
      }
      return list;
    }

    /** A value kept with the object under a name (a content's bytes). */
    public synchronized Object get(String part) {
      return parts.get(part);
    }

    public synchronized void put(String part, Object value) {
      parts.put(part, value);
    }
  }

  /** The repository the object lives in. */
  protected RepositoryInterface _repository;

  protected Entity entity;

  public Metadata() {
    entity = new Entity();
  }

  /** A wrapper of an existing object: both share its state and repository. */
  public Metadata(Object o) {
    Metadata m = (Metadata) o;
    entity = m.entity;
    _repository = m._repository;
  }

  /** A new object made by a custom implementation class (this class itself here). */
  protected Metadata(Class theClass) {
    this();
  }

  protected Metadata(Object o, Class theClass) {
    this(o);
  }

  public static InformationServiceInterface getInformationService() {
    return InformationService.getInstance();
  }

  /** The shared state, for the repository. */
  public Entity getEntity() {
    return entity;
  }

  public void setRepository(RepositoryInterface repository) {
    this._repository = repository;
  }

  public RepositoryInterface getRepository() throws RemoteException {
    return _repository;
  }

  public String getName() throws RemoteException {
    return entity.name;
  }

  public void setName(String name) throws RemoteException {
    entity.name = name;
  }

  public String getDescription() throws RemoteException {
    return entity.description;
  }

  public void setDescription(String description) throws RemoteException {
    entity.description = description;
  }

  public String getGUID() throws RemoteException {
    return entity.guid;
  }

  public void setGUID(String guid) throws RemoteException {
    entity.guid = guid;
  }

  public String getType() throws RemoteException {
    return entity.type != null ? entity.type : getClass().getSimpleName();
  }

  /** The path of the object: its folders and name, for example /ModelManager/Project1/score.sas. */
  public String getPath(String unused) {
    return entity.path;
  }

  /** The repository id: the path without its leading slash and the kind segment, for example ModelManager/Project1/folder. */
  public String getReposId() throws RemoteException {
    String p = entity.path == null ? "" : entity.path;
    if (p.startsWith("/")) {
      p = p.substring(1);
    }
    return p + "/" + entity.kind;
  }

  public String getReposKey() throws ServiceException, RemoteException {
    return getReposId();
  }

  public String getEntityKey() throws ServiceException, RemoteException {
    return getEntityURL();
  }

  /** The URL of the object on its repository's host, for example http://host:80/dav/ModelManager/P1. */
  public String getEntityURL() throws ServiceException, RemoteException {
    requireStored();
    return "http://" + _repository.getHost() + ":" + _repository.getPort() + "/dav" + entity.path;
  }

  private void requireStored() throws ServiceException {
    if (_repository == null || entity.path == null) {
      throw new IllegalStateException("The object is not stored in a repository.");
    }
  }

  public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
    String repo = _repository instanceof com.ralnoro.services.information.DAVRepository
        ? ((com.ralnoro.services.information.DAVRepository) _repository).getName() : "METASERVER";
    return new PathUrl(repo, entity.path, getType());
  }

  public String getAttribute(String name) throws ServiceException, RemoteException {
    return entity.attributes.get(name);
  }

  public Map getAttributes() throws ServiceException, RemoteException {
    synchronized (entity.attributes) {
      return new LinkedHashMap<String, String>(entity.attributes);
    }
  }

  public void setAttribute(String name, String value) throws ServiceException, RemoteException {
    if (value == null) {
      entity.attributes.remove(name);
    } else {
      entity.attributes.put(name, value);
    }
  }

  /** Sets the map's attributes; the object's other attributes stay. */
  public void setAttributes(Map attributes) throws ServiceException, RemoteException {
    addAttributes(attributes);
  }

  /** Adds (or replaces) the map's attributes. */
  public void addAttributes(Map attributes) throws ServiceException, RemoteException {
    if (attributes == null) {
      return;
    }
    for (Object e : attributes.entrySet()) {
      Map.Entry<?, ?> me = (Map.Entry<?, ?>) e;
      setAttribute(String.valueOf(me.getKey()), me.getValue() == null ? null : String.valueOf(me.getValue()));
    }
  }

  public void deleteAttribute(String name) throws ServiceException, RemoteException {
    entity.attributes.remove(name);
  }

  public void deleteAttributes(List names) throws ServiceException, RemoteException {
    for (Object n : names) {
      entity.attributes.remove(String.valueOf(n));
    }
  }

  public Date getCreateDate() throws ServiceException, RemoteException {
    return entity.createDate;
  }

  public Date getModifyDate() throws ServiceException, RemoteException {
    return entity.modifyDate;
  }

  public FolderInterface getParent() throws ServiceException, RemoteException {
    return entity.parent;
  }

  public List getParents() throws ServiceException, RemoteException {
    List<FolderInterface> list = new ArrayList<FolderInterface>();
    if (entity.parent != null) {
      list.add(entity.parent);
    }
    return list;
  }

  public List getRemarksList() throws ServiceException, RemoteException {
    synchronized (entity.remarks) {
      return new ArrayList<RemarksInterface>(entity.remarks);
    }
  }

  public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
    if (remark == null) {
      throw new ServiceException("No remark to add");
    }
    synchronized (entity.remarks) {
      if (!entity.remarks.contains(remark)) {
        entity.remarks.add(remark);
      }
    }
  }

  /** The names of the object's earlier versions ("1.0", "1.1", ...), oldest first. */
  public List getPreviousVersionNames() throws ServiceException, RemoteException {
    List<String> names = new ArrayList<String>();
    synchronized (entity) {
      for (Object o : entity.attributesOf("versions")) {
        names.add(((Metadata) o).entity.attributes.get("VersionName"));
      }
    }
    return names;
  }

  public MetadataInterface getVersion(String versionName) throws ServiceException, RemoteException {
    synchronized (entity) {
      for (Object o : entity.attributesOf("versions")) {
        Metadata m = (Metadata) o;
        if (versionName != null && versionName.equals(m.entity.attributes.get("VersionName"))) {
          return m;
        }
      }
    }
    return null;
  }

  public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
    return new AuthorizationUtil(getAccessControls());
  }

  /** The documents attached to the object. */
  public List getDocuments() throws ServiceException, RemoteException {
    synchronized (entity) {
      return new ArrayList<Object>(entity.attributesOf("documents"));
    }
  }

  /** The extensions (name, value, type triples) of the object. */
  public List getExtensions() throws ServiceException, RemoteException {
    synchronized (entity) {
      return new ArrayList<Object>(entity.attributesOf("extensions"));
    }
  }

  /** How many objects the object is associated with under the name ("documents", ...). */
  public int countAssociatedObjects(String associationName) throws ServiceException, RemoteException {
    synchronized (entity) {
      return entity.attributesOf(associationName).size();
    }
  }

  /** The folder the object is in, as a container. */
  public com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer()
      throws ServiceException, RemoteException {
    return entity.parent;
  }

  /**
   * A copy (attributes, description) of the object, of the same type, stored in the folder under
   * the name.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
    Metadata copy = (Metadata) folder.addNewItem(name, getType());
    copy.entity.description = entity.description;
    synchronized (entity.attributes) {
      copy.entity.attributes.putAll(entity.attributes);
    }
    return copy;
  }

  /** Lets go of the client side of the object; the stored object stays. */
  public void destroy() throws RemoteException {
  }

  public List getAccessControls() throws ServiceException, RemoteException {
    synchronized (entity.accessControls) {
      return new ArrayList<AccessControlEntryInterface>(entity.accessControls);
    }
  }

  public void addAccessControl(AccessControlEntryInterface ace) {
    synchronized (entity.accessControls) {
      entity.accessControls.add(ace);
    }
  }

  public void checkout() throws ServiceException, RemoteException {
    entity.checkedOut = true;
  }

  /** Records the change; the object is stored already. */
  public void update() throws ServiceException, RemoteException {
    if (entity.deleted) {
      throw new ServiceException("The object " + entity.path + " was deleted.");
    }
    entity.modifyDate = new Date();
  }

  public void refresh() throws ServiceException, RemoteException {
    if (entity.deleted) {
      throw new ServiceException("The object " + entity.path + " was deleted.");
    }
  }

  /** Removes the object from its folder and the repository. */
  public void delete() throws ServiceException, RemoteException {
    if (entity.parent instanceof Folder) {
      ((Folder) entity.parent).forget(this);
    }
    entity.deleted = true;
  }

  /** Nothing to do: objects are stored when a folder takes them. */
  public void add() throws ServiceException, RemoteException {
    if (entity.deleted) {
      throw new ServiceException("The object " + entity.path + " was deleted.");
    }
  }

  /** Plain objects have no service object. */
  public Object newServiceObject() throws ServiceException, RemoteException {
    return null;
  }

  /** A copy of the list kept with the object under the name. */
  protected List partList(String part) {
    synchronized (entity) {
      return new ArrayList<Object>(entity.attributesOf(part));
    }
  }

  /** Replaces the list kept with the object under the name. */
  protected void setPartList(String part, List values) {
    synchronized (entity) {
      List<Object> list = entity.attributesOf(part);
      list.clear();
      if (values != null) {
        list.addAll(values);
      }
    }
  }

  public Object getRepositoryEntity() throws ServiceException, RemoteException {
    return null;
  }

  public int getState() throws RemoteException {
    return entity.deleted ? 2 : (entity.path != null && _repository != null ? 1 : 0);
  }

  public boolean isDeleted() {
    return entity.deleted;
  }

  public boolean equals(Object o) {
    return o instanceof Metadata && ((Metadata) o).entity == entity;
  }

  public int hashCode() {
    return System.identityHashCode(entity);
  }

  public String toString() {
    return (entity.type != null ? entity.type : getClass().getSimpleName()) + " " + entity.path;
  }
}
