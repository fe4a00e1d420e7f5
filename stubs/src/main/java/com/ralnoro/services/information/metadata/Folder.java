package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepository;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.rmi.RemoteException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the maker's folder class (not available): a folder of the in-memory metadata
 * repository. It holds items and subfolders by name (names are unique in a folder), creates new
 * ones through its repository, and lists them in the order they were added.
 */
public class Folder extends Metadata implements FolderInterface {

  static final long serialVersionUID = 1L;

  public Folder() {
    super();
    entity.kind = "folder";
  }

  public Folder(Object o) {
    super(o);
  }

  protected Folder(Class theClass) {
    this();
  }

  protected Folder(Object o, Class theClass) {
    this(o);
  }

  private List<MetadataInterface> children() {
    List<MetadataInterface> list = (List<MetadataInterface>) (List) entity.attributesOf("children");
    return list;
  }

  private DAVRepository repo() throws ServiceException {
    if (!(_repository instanceof DAVRepository)) {
      throw new ServiceException("The folder " + entity.path + " is not stored in a repository.");
    }
    return (DAVRepository) _repository;
  }

  public String getPath() throws RemoteException {
    return entity.path;
  }

  /** The key ends with "/", as WebDAV collection URLs do. */
  public String getEntityKey() throws ServiceException, RemoteException {
    return getEntityURL() + "/";
  }

  public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
    return findChild(name);
  }

  private MetadataInterface findChild(String name) {
    for (MetadataInterface m : getChildren()) {
      if (name.equals(((Metadata) m).entity.name)) {
        return m;
      }
    }
    return null;
  }

  public MetadataInterface getItemByType(String name, String type) throws RemoteException {
    for (MetadataInterface m : getChildren()) {
      if (name.equals(m.getName()) && type.equals(m.getType())) {
        return m;
      }
    }
    return null;
  }

  /** Every item and subfolder. */
  public List getItems() throws ServiceException, RemoteException {
    return getChildren();
  }

  public List getItemsByType(String type) throws RemoteException {
    List<MetadataInterface> list = new ArrayList<MetadataInterface>();
    for (MetadataInterface m : getChildren()) {
      if (type.equals(m.getType())) {
        list.add(m);
      }
    }
    return list;
  }

  public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
    MetadataInterface m = findChild(name);
    return m instanceof FolderInterface ? (FolderInterface) m : null;
  }

  public List getSubfolders() throws ServiceException, RemoteException {
    List<FolderInterface> list = new ArrayList<FolderInterface>();
    for (MetadataInterface m : getChildren()) {
      if (m instanceof FolderInterface) {
        list.add((FolderInterface) m);
      }
    }
    return list;
  }

  public Date getContentCreateDate() throws ServiceException, RemoteException {
    return entity.createDate;
  }

  public Date getContentModifyDate() throws ServiceException, RemoteException {
    return entity.modifyDate;
  }

  public ContentInfo getContentInfo() throws ServiceException, RemoteException {
    return new ContentInfo("folder", getChildren().size());
  }

  /** The folder's type attribute (FolderType), or its kind. */
  public String getFolderType() throws ServiceException, RemoteException {
    String t = entity.attributes.get("FolderType");
    return t != null ? t : entity.kind;
  }

  public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, RemoteException {
    for (MetadataInterface m : getChildren()) {
      if (itemClass.isInstance(m) && name.equals(((Metadata) m).entity.name)) {
        return m;
      }
    }
    return null;
  }

  public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException {
    List<MetadataInterface> list = new ArrayList<MetadataInterface>();
    for (MetadataInterface m : getChildren()) {
      if (itemClass.isInstance(m)) {
        list.add(m);
      }
    }
    return list;
  }

  public List getItemSublist(int start, int end) throws ServiceException, RemoteException {
    List<MetadataInterface> all = getChildren();
    return new ArrayList<MetadataInterface>(all.subList(Math.max(0, start), Math.min(end, all.size())));
  }

  public List getItemSublist(int start, int end, String sort) throws ServiceException, RemoteException {
    List<MetadataInterface> all = getChildren();
    final String key = sort == null ? "name" : sort.toLowerCase();
    all.sort(new java.util.Comparator<MetadataInterface>() {
      public int compare(MetadataInterface a, MetadataInterface b) {
        Entity x = ((Metadata) a).entity;
        Entity y = ((Metadata) b).entity;
        if (key.startsWith("date")) {
          return x.modifyDate.compareTo(y.modifyDate);
        }
        if (key.startsWith("type")) {
          return String.valueOf(x.type).compareTo(String.valueOf(y.type));
        }
        return String.CASE_INSENSITIVE_ORDER.compare(x.name, y.name);
      }
    });
    return new ArrayList<MetadataInterface>(all.subList(Math.max(0, start), Math.min(end, all.size())));
  }

  public int getTotalNumberOfItems() throws ServiceException, RemoteException {
    return getChildren().size();
  }

  public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
    return getItemByType(name, type) != null;
  }

  public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
    return getSubfolder(name) != null;
  }

  public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
    MetadataInterface other = findChild(((Metadata) item).entity.name);
    return other == null || other.equals(item);
  }

  public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
    return false;
  }

  public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
    entity.createDate = date;
  }

  public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
    entity.modifyDate = date;
  }

  public void setFolderType(String folderType) throws ServiceException, RemoteException {
    entity.attributes.put("FolderType", folderType);
  }

  public PublicObjectInterface newChild(String name, String type) throws ServiceException, RemoteException {
    return (PublicObjectInterface) addNewItem(name, type);
  }

  public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
    addItem(child);
  }

  public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
    removeItem(child);
  }

  public int getChildCount() throws ServiceException, RemoteException {
    return getChildren().size();
  }

  public List getChildren(String type) throws ServiceException, RemoteException {
    return getItemsByType(type);
  }

  public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
    return (PublicObjectInterface) getChildren().get(index);
  }

  public boolean isEmpty() throws RemoteException, ServiceException {
    return getChildren().isEmpty();
  }

  /** Creates and stores a new item of the type (a type the repository knows) in this folder. */
  public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
    return repo().create(this, name, type);
  }

  public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
    return makeSubfolder(name, null);
  }

  /** The subfolder of the name: the existing one, or a new one made with the description. */
  public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
    FolderInterface existing = getSubfolder(name);
    if (existing != null) {
      return existing;
    }
    FolderInterface f = (FolderInterface) repo().create(this, name, DAVRepository.FOLDER_TYPE);
    if (description != null) {
      f.setDescription(description);
    }
    return f;
  }

  /** Stores an object made elsewhere (not yet in a folder) in this folder. */
  public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
    repo().place(this, (Metadata) item, item.getName());
  }

  public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
    addItem(folder);
  }

  public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
    item.delete();
  }

  public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
    item.delete();
  }

  public void removeSubfolder(String name) throws ServiceException, RemoteException {
    deleteSubfolder(name);
  }

  public void deleteSubfolder(String name) throws ServiceException, RemoteException {
    FolderInterface f = getSubfolder(name);
    if (f == null) {
      throw new ServiceException("No subfolder " + name + " in " + entity.path);
    }
    f.delete();
  }

  /** Deletes the folder with everything in it. */
  public void delete() throws ServiceException, RemoteException {
    for (MetadataInterface m : getChildren()) {
      m.delete();
    }
    super.delete();
  }

  /** The items in the order they were added. */
  public List<MetadataInterface> getChildren() {
    synchronized (entity) {
      return new ArrayList<MetadataInterface>(children());
    }
  }

  /** Adds a child; called by the repository. */
  public void adopt(MetadataInterface child) throws ItemAlreadyExistsException {
    synchronized (entity) {
      String name = ((Metadata) child).entity.name;
      if (findChild(name) != null) {
        throw new ItemAlreadyExistsException(name + " already exists in " + entity.path);
      }
      children().add(child);
    }
  }

  /** Drops a deleted child. */
  void forget(Metadata child) throws ServiceException, RemoteException {
    synchronized (entity) {
      children().remove(child);
    }
    repo().remove(child);
  }
}
