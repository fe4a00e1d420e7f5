package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.Content;
import com.ralnoro.services.information.metadata.FilteredFolder;
import com.ralnoro.services.information.metadata.FilteredFolderInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.Remarks;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's WebDAV metadata repository (not available): an in-memory repository
 * of folders, content and other objects, by path. Objects are made from a type name: "Folder",
 * "Content", "remarks", "Channel", "MiningResults", "SASLibrary" and "PhysicalTable" are known, and further types are read from every classpath resource
 * META-INF/metadata-types.properties (type=class; the class needs a public no-argument
 * constructor and must extend Metadata). A repository registers itself with the
 * {@link InformationService} so that entity keys resolve. Its root folders are the subfolders of
 * one top folder (path ""), where folder paths are walked from; its server is a
 * {@link MetadataServer} over it.
 */
public class DAVRepository implements DAVRepositoryInterface {

  public static final String FOLDER_TYPE = "Folder";
  public static final String TYPES_RESOURCE = "META-INF/metadata-types.properties";

  private final String name;
  private final String host;
  private final int port;
  private final UserContextInterface user;
  private final Map<String, Metadata> byPath = new ConcurrentHashMap<String, Metadata>();
  private final Map<String, Folder> roots = new ConcurrentHashMap<String, Folder>();
  private final Map<String, Class<?>> types = new HashMap<String, Class<?>>();
  private final Folder top = new Folder();
  private MetadataServer server;

  /**
   * @param rootFolders the names of the root folders to make
   */
  public DAVRepository(String host, int port, UserContextInterface user, String... rootFolders)
      throws ServiceException {
    this("METASERVER", host, port, user, rootFolders);
  }

  /**
   * @param name the repository's name, as its objects' path URLs show it
   * @param rootFolders the names of the root folders to make
   */
  public DAVRepository(String name, String host, int port, UserContextInterface user, String... rootFolders)
      throws ServiceException {
    this.name = name;
    this.host = host;
    this.port = port;
    this.user = user;
    types.put(FOLDER_TYPE, Folder.class);
    types.put("Content", Content.class);
    types.put("remarks", Remarks.class);
    types.put("Channel", com.ralnoro.services.information.metadata.Channel.class);
    types.put("MiningResults", com.ralnoro.services.information.metadata.MiningResultObject.class);
    types.put("SASLibrary", com.ralnoro.services.information.metadata.SASLibraryObject.class);
    types.put("PhysicalTable", com.ralnoro.services.information.metadata.PhysicalTableObject.class);
    loadTypes();
    top.getEntity().name = "";
    top.getEntity().path = "";
    top.getEntity().type = FOLDER_TYPE;
    top.setRepository(this);
    for (String root : rootFolders) {
      makeRootFolder(root, FOLDER_TYPE);
    }
    InformationService.getInstance().register(this);
  }

  private void loadTypes() throws ServiceException {
    try {
      Enumeration<URL> urls = getClass().getClassLoader().getResources(TYPES_RESOURCE);
      while (urls.hasMoreElements()) {
        Properties p = new Properties();
        InputStream in = urls.nextElement().openStream();
        try {
          p.load(in);
        } finally {
          in.close();
        }
        for (String type : p.stringPropertyNames()) {
          registerType(type, Class.forName(p.getProperty(type).trim()));
        }
      }
    } catch (IOException e) {
      throw new ServiceException(e, "Cannot read " + TYPES_RESOURCE);
    } catch (ClassNotFoundException e) {
      throw new ServiceException(e, "Unknown class in " + TYPES_RESOURCE);
    }
  }

  /** Makes a root folder of the type (a folder type the repository knows). */
  public FolderInterface makeRootFolder(String name, String type) throws ServiceException {
    if (roots.containsKey(name)) {
      throw new ItemAlreadyExistsException("Root folder " + name + " already exists");
    }
    Metadata f = instantiate(type);
    if (!(f instanceof Folder)) {
      throw new ServiceException("Type " + type + " is not a folder type");
    }
    f.getEntity().name = name;
    f.getEntity().path = "/" + name;
    byPath.put(f.getEntity().path, f);
    roots.put(name, (Folder) f);
    top.adopt(f);
    return (Folder) f;
  }

  /** Makes objects of the type with the class. */
  public void registerType(String type, Class<?> implementation) {
    synchronized (types) {
      types.put(type, implementation);
    }
  }

  /** Forgets this repository. */
  public void close() {
    InformationService.getInstance().unregister(this);
  }

  public String getName() {
    return name;
  }

  /** The metadata server over this repository. */
  public synchronized MetadataServer getServer() {
    if (server == null) {
      server = new MetadataServer(this);
    }
    return server;
  }

  /** Makes the server the repository's server, unless it has one. */
  synchronized void attach(MetadataServer s) {
    if (server == null) {
      server = s;
    }
  }

  /** The top folder: the root folders are its subfolders, and folder paths are walked from it. */
  public FolderInterface getRootFolder() {
    return top;
  }

  public UserContextInterface getUserContext() {
    return user;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  public FolderInterface getRootFolder(String name) {
    Folder root = roots.get(name);
    if (root == null) {
      Metadata m = byPath.get("/" + name);
      root = m instanceof Folder ? (Folder) m : null;
    }
    return root;
  }

  private static String pathOf(String reposId) {
    String id = reposId.startsWith("/") ? reposId : "/" + reposId;
    int slash = id.lastIndexOf('/');
    return slash <= 0 ? id : id.substring(0, slash);
  }

  public MetadataInterface fetch(String reposId, boolean quiet) throws ServiceException {
    Metadata m = byPath.get(pathOf(reposId));
    if (m == null && !quiet) {
      throw new ServiceException("No object " + reposId);
    }
    return m;
  }

  /** The object with the path, for example /Root/Project1, or null. */
  public MetadataInterface getObjectByPath(String path) {
    return byPath.get(path);
  }

  public MetadataInterface getObjectByPath(com.ralnoro.services.information.metadata.PathUrl path) {
    return byPath.get(path.getPath());
  }

  /** Every stored object, depth first from the top folder, each folder before its children. */
  public List<MetadataInterface> walk() {
    List<MetadataInterface> all = new ArrayList<MetadataInterface>();
    walk(top, all);
    return all;
  }

  private static void walk(Folder folder, List<MetadataInterface> all) {
    for (MetadataInterface m : folder.getChildren()) {
      all.add(m);
      if (m instanceof Folder) {
        walk((Folder) m, all);
      }
    }
  }

  /** Whether the filter matches the object; a failing filter is a ServiceException. */
  static boolean matches(FilterInterface filter, MetadataInterface m) throws ServiceException, RemoteException {
    try {
      return filter.matches(m);
    } catch (ServiceException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new ServiceException(e, "The filter failed on " + m);
    }
  }

  public FilteredFolderInterface searchTreeFromBaseWithScope(FolderInterface base, FilterInterface filter, int depth)
      throws ServiceException, RemoteException {
    if (!(base instanceof Folder) || ((Folder) base).getRepository() != this) {
      throw new ServiceException("The folder " + base + " is not in this repository.");
    }
    return filterTree((Folder) base, filter, depth);
  }

  private FilteredFolder filterTree(Folder folder, FilterInterface filter, int depth)
      throws ServiceException, RemoteException {
    List<MetadataInterface> items = new ArrayList<MetadataInterface>();
    List<FilteredFolder> subfolders = new ArrayList<FilteredFolder>();
    for (MetadataInterface m : folder.getChildren()) {
      if (matches(filter, m)) {
        items.add(m);
      }
      if (depth != 0 && m instanceof Folder) {
        FilteredFolder sub = filterTree((Folder) m, filter, depth < 0 ? depth : depth - 1);
        if (!sub.getChildren().isEmpty()) {
          subfolders.add(sub);
        }
      }
    }
    return new FilteredFolder(folder, items, subfolders);
  }

  MetadataInterface fetchByKey(String entityKey) throws ServiceException {
    String prefix = "http://" + host + ":" + port + "/dav";
    if (!entityKey.startsWith(prefix)) {
      return null;
    }
    String path = entityKey.substring(prefix.length());
    return byPath.get(path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
  }

  private Metadata instantiate(String type) throws ServiceException {
    Class<?> c;
    synchronized (types) {
      c = types.get(type);
    }
    if (c == null) {
      throw new ServiceException("Unknown metadata type " + type);
    }
    try {
      Metadata m = (Metadata) c.getDeclaredConstructor().newInstance();
      m.getEntity().type = type;
      m.setRepository(this);
      return m;
    } catch (ReflectiveOperationException e) {
      throw new ServiceException(e, "Cannot make an object of type " + type);
    }
  }

  public MetadataInterface newMetadata(String reposId, String nameAttribute, String type)
      throws ServiceException {
    String path = pathOf(reposId);
    Metadata m = instantiate(type);
    String name = path.substring(path.lastIndexOf('/') + 1);
    m.getEntity().name = name;
    m.getEntity().attributes.put(nameAttribute, name);
    m.getEntity().path = path;
    return m;
  }

  public void addEntity(MetadataInterface entity) throws ServiceException, RemoteException {
    Metadata m = (Metadata) entity;
    String path = m.getEntity().path;
    String parentPath = path.substring(0, path.lastIndexOf('/'));
    Metadata parent = byPath.get(parentPath);
    if (!(parent instanceof Folder)) {
      throw new ServiceException("No folder " + parentPath);
    }
    place((Folder) parent, m, m.getName());
  }

  public void refreshEntity(MetadataInterface entity) throws ServiceException, RemoteException {
    entity.refresh();
  }

  /** Makes and stores an object of the type in the folder. */
  public MetadataInterface create(Folder folder, String name, String type)
      throws ServiceException, RemoteException {
    Metadata m = instantiate(type);
    m.getEntity().name = name;
    place(folder, m, name);
    return m;
  }

  /** Stores the object in the folder under the name. */
  public void place(Folder folder, Metadata m, String name) throws ServiceException, RemoteException {
    if (name == null || name.length() == 0 || name.indexOf('/') >= 0) {
      throw new ServiceException("Invalid name: " + name);
    }
    m.setRepository(this);
    Metadata.Entity e = m.getEntity();
    e.path = folder.getPath() + "/" + name;
    e.parent = folder;
    folder.adopt(m);
    byPath.put(e.path, m);
  }

  /** Forgets a deleted object. */
  public void remove(Metadata m) {
    byPath.remove(m.getEntity().path);
  }
}
