package com.ralnoro.metadata.logical.visuals;

import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObject;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Timestamp;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.DAVRepository;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContext;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the metadata management console (not available): a host for logical type
 * plug-ins. It fills the metadata repository stand-in from a content file, reads the folder tree
 * back as console objects, loads the declared logical types, lists the objects with their types,
 * and shows the property tab of one object in a window (OK validates and saves it).
 * <pre>
 *   java com.ralnoro.metadata.logical.visuals.Console CONTENT.xml [OBJECT_NAME]
 * </pre>
 * The content file holds nested &lt;Folder name=""&gt; elements and objects
 * &lt;Object name="" type="" publicType="" transformRole="" modified="yyyy-MM-dd'T'HH:mm:ss"
 * desc=""&gt;definition&lt;/Object&gt;; the repository class of each object type is named by
 * the plug-ins (META-INF/console-metadata-types.properties). Property tabs are named in the classpath
 * resources META-INF/property-tabs.properties (METADATATYPE=CLASS; the class has a constructor
 * (Root, Tree, int, TypeInterface, Config, METADATATYPE class)).
 */
public class Console {

  private final DAVRepository repository;
  private final MdObjectStore store = new MdObjectStore();
  private final Factory factory = new Factory();
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

  public Console() throws Exception {
    repository = new DAVRepository("localhost", 8561, new UserContext("sasadm"), "Content");
    for (java.util.Enumeration<java.net.URL> u = getClass().getClassLoader().getResources(TYPES_RESOURCE);
         u.hasMoreElements();) {
      Properties types = new Properties();
      InputStream in = u.nextElement().openStream();
      try {
        types.load(in);
      } finally {
        in.close();
      }
      for (String type : types.stringPropertyNames()) {
        repository.registerType(type, Class.forName(types.getProperty(type).trim()));
      }
    }
  }

  /** Where plug-ins name the repository classes of their metadata types (TYPE=CLASS). */
  public static final String TYPES_RESOURCE = "META-INF/console-metadata-types.properties";

  public DAVRepository getRepository() { return repository; }
  public MdObjectStore getStore() { return store; }
  public Factory getFactory() { return factory; }

  /** Stores the content in the repository and reads it back as console objects. */
  public void load(InputStream content) throws Exception {
    Element top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(content).getDocumentElement();
    Tree rootTree = new Tree("Content", "Content");
    store.add(rootTree);
    fill(top, repository.getRootFolder("Content"), rootTree);
    factory.loadTypes();
  }

  private void fill(Element parent, FolderInterface folder, Tree tree) throws Exception {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element)) {
        continue;
      }
      Element e = (Element) n;
      String name = e.getAttribute("name");
      if (e.getTagName().equals("Folder")) {
        FolderInterface sub = folder.makeSubfolder(name);
        Tree t = new Tree(sub.getGUID(), name);
        tree.addMember(t);
        store.add(t);
        fill(e, sub, t);
      } else if (e.getTagName().equals("Object")) {
        MetadataInterface m = folder.addNewItem(name, e.getAttribute("type"));
        m.setDescription(e.getAttribute("desc"));
        m.setAttribute("PublicType", e.getAttribute("publicType"));
        m.setAttribute("TransformRole", e.getAttribute("transformRole"));
        m.setAttribute("Content", e.getTextContent().trim());
        Transformation t = new Transformation(m.getGUID(), name, e.getAttribute("publicType"),
            e.getAttribute("transformRole"));
        t.setFQID(m.getEntityKey());
        t.setAttribute("Desc", e.getAttribute("desc"));
        if (e.hasAttribute("modified")) {
          long when = dateFormat.parse(e.getAttribute("modified")).getTime();
          m.setAttribute("Modified Date", String.valueOf(when));
          t.addTimestamp(new Timestamp(m.getGUID() + ".modified", "Modified Date", when));
        }
        if (m instanceof com.ralnoro.bi.dashboard.metadata.SmartDashboardFramework) {
          ((com.ralnoro.bi.dashboard.metadata.SmartDashboardFramework) m).setRepositoryEntity(t);
        }
        tree.addMember(t);
        store.add(t);
      }
    }
  }

  /** The property tab of the object, made by the class named for its metadata type. */
  public BIPTreeElementGeneralPropertyTab createPropertyTab(Transformation object) throws Exception {
    Properties tabs = new Properties();
    for (java.util.Enumeration<java.net.URL> u = getClass().getClassLoader().getResources("META-INF/property-tabs.properties");
         u.hasMoreElements();) {
      InputStream in = u.nextElement().openStream();
      try {
        tabs.load(in);
      } finally {
        in.close();
      }
    }
    String cls = tabs.getProperty(object.getCMetadataType());
    TypeInterface type = factory.getTypeFor(object);
    if (cls == null || type == null) {
      throw new IllegalArgumentException("No property tab for " + object);
    }
    Constructor<?> c = Class.forName(cls).getConstructor(Root.class, Tree.class, int.class, TypeInterface.class,
        Config.class, Transformation.class);
    BIPTreeElementGeneralPropertyTab tab =
        (BIPTreeElementGeneralPropertyTab) c.newInstance(object, object.getTree(), 1, type, new Config(), object);
    tab.buildPanel();
    return tab;
  }

  public Transformation find(String name) throws Exception {
    for (Root r : store.getObjects("Transformation")) {
      if (name == null || r.getName().equals(name)) {
        return (Transformation) r;
      }
    }
    return null;
  }

  public static void main(String[] args) throws Exception {
    Console console = new Console();
    InputStream in = new java.io.FileInputStream(new File(args[0]));
    try {
      console.load(in);
    } finally {
      in.close();
    }
    System.out.println("Logical types: " + console.getFactory().getTypes().size());
    for (TypeInterface t : console.getFactory().getTypes()) {
      System.out.println("  " + t.getDisplayType() + " (" + t.getPublicType() + ")");
    }
    for (Root r : console.getStore().getObjects("Transformation")) {
      LogicalObject lo = console.getFactory().createLogicalObject(r);
      System.out.println(r.getName() + ": " + (lo == null ? "no logical type"
          : lo.getTypeInterface().getDisplayType() + ", " + lo));
    }
    Transformation object = console.find(args.length > 1 ? args[1] : null);
    final BIPTreeElementGeneralPropertyTab tab = console.createPropertyTab(object);
    if (GraphicsEnvironment.isHeadless()) {
      return;
    }
    final JFrame frame = new JFrame("Properties - " + object.getName());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.getContentPane().add(tab, BorderLayout.CENTER);
    JPanel buttons = new JPanel();
    JButton ok = new JButton("OK");
    ok.addActionListener(ev -> {
      try {
        if (tab.validateData()) {
          tab.onParentOK();
          tab.saveSettingsAndCleanUp();
          frame.dispose();
        }
      } catch (Exception ex) {
        UtilGui.displayError(ex.toString());
      }
    });
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(ev -> frame.dispose());
    buttons.add(ok);
    buttons.add(cancel);
    frame.getContentPane().add(buttons, BorderLayout.SOUTH);
    frame.pack();
    frame.setVisible(true);
  }
}
