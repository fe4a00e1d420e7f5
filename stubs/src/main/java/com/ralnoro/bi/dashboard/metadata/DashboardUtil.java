package com.ralnoro.bi.dashboard.metadata;

import com.ralnoro.metadata.logical.LogicalObject;
import com.ralnoro.metadata.logical.SimpleLogicalObjectInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.io.InputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Stand-in for the maker's dashboard metadata utilities (not available): the kinds of dashboard
 * framework objects with their public types and transform roles, name checks, and the objects a
 * dashboard object depends on: those the "path" attributes of the elements of its definition (its
 * "Content") name, a path under the root folder the object is in.
 */
public final class DashboardUtil {

  /** The kinds of dashboard framework objects. */
  public enum TYPE_KEY {
    DASHBOARD("Dashboard"),
    INDICATOR("Indicator"),
    ALERTEMAILTEMPLATEWRAPPER("IndicatorEmailTemplate"),
    DASHBOARDCOMPONENT("DashboardComponent"),
    DASHBOARDDISPLAYDEFINITION("DashboardDisplay"),
    DASHBOARDDISPLAYENVIRONMENT("DashboardRuntime"),
    DASHBOARDTEMPLATE("DashboardTemplate"),
    INDICATORCONFIGURATION("IndicatorConfiguration"),
    INDICATORDATASOURCE("IndicatorDataSource"),
    INDICATORDATA("IndicatorData"),
    INDICATORGAUGEDEFINITION("IndicatorGaugeDefinition"),
    INDICATORGRAPHICSHANDLER("IndicatorPdvHandler"),
    INDICATORVIEWDEFINITION("IndicatorViewDefinition"),
    RANGE("Range");

    private final String name;

    TYPE_KEY(String name) {
      this.name = name;
    }
  }

  /** The roles of the parts a dashboard is made of (dashboard components). */
  private static final String[] COMPONENT_ROLES = {"DashboardComponent", "DashboardLayout", "DashboardLink"};

  /** Characters a dashboard object name may not hold. */
  private static final String INVALID = "/\\|:*?\"<>";

  private DashboardUtil() {
  }

  /** The public type of the kind, e.g. "Dashboard"; null for none. */
  public static String getPublicType(TYPE_KEY key) {
    return key == null ? null : key.name;
  }

  /** The transform role of the metadata objects of the kind (its public type). */
  public static String getTransformRole(TYPE_KEY key) {
    return key == null ? "" : key.name;
  }

  public static boolean isValidTransformRoleOfDashboardComponent(String role) {
    for (String r : COMPONENT_ROLES) {
      if (r.equalsIgnoreCase(role)) {
        return true;
      }
    }
    return false;
  }

  public static boolean doesNameContainInvalidCharacter(String name) {
    for (char c : name.toCharArray()) {
      if (INVALID.indexOf(c) >= 0) {
        return true;
      }
    }
    return false;
  }

  /** The path of the dashboard system folder of the repository, ending in a slash. */
  public static String getSystemRootPath(RepositoryInterface repository) {
    return "/System/Applications/Dashboard/";
  }

  /** The content of the objects the object depends on, by the path its definition names; null when none. */
  public static Map<String, InputStream> getDependentObjectsByStream(SmartDashboardFramework object,
                                                                     ExportOperationInterface operation) throws Exception {
    Map<String, InputStream> content = new LinkedHashMap<String, InputStream>();
    for (Map.Entry<String, MetadataInterface> dep : getDependents(object).entrySet()) {
      if (dep.getValue() != null) {
        content.put(dep.getKey(), ((EntryInterface) dep.getValue().newServiceObject()).getInputStream());
      }
    }
    return content.isEmpty() ? null : content;
  }

  /** Whether every object the object depends on can be exported (logging the missing ones). */
  public static boolean verifyDependentObjects(SmartDashboardFramework object, ExportOperationInterface operation,
                                               ResourceBundle messages, String missingKey) throws Exception {
    boolean all = true;
    for (Map.Entry<String, MetadataInterface> dep : getDependents(object).entrySet()) {
      if (dep.getValue() == null) {
        operation.getLogger().error(MessageFormat.format(messages.getString(missingKey), object.getName(), dep.getKey()));
        all = false;
      }
    }
    return all;
  }

  /** The console objects of the objects the object depends on (their logical type is left to the console). */
  public static List<SimpleLogicalObjectInterface> getDependentObjects(SmartDashboardFramework object,
                                                                       ExportOperationInterface operation) throws Exception {
    List<SimpleLogicalObjectInterface> deps = new ArrayList<SimpleLogicalObjectInterface>();
    for (MetadataInterface dep : getDependents(object).values()) {
      Root root = dep instanceof SmartDashboardFramework ? ((SmartDashboardFramework) dep).getRepositoryEntity() : null;
      if (root == null && dep != null) {
        root = new Root(dep.getGUID(), dep.getName(), dep.getType());
        root.setFQID(dep.getEntityKey());
      }
      if (root != null) {
        deps.add(new LogicalObject(root, null, null));
      }
    }
    return deps;
  }

  /** The objects the definition of the object names, by path; null for a missing one. */
  private static Map<String, MetadataInterface> getDependents(SmartDashboardFramework object) throws Exception {
    Map<String, MetadataInterface> deps = new LinkedHashMap<String, MetadataInterface>();
    String content = object.getAttribute("Content");
    if (content == null || content.trim().length() == 0) {
      return deps;
    }
    PathUrl own = object.getPathUrl();
    org.w3c.dom.NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(content))).getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++) {
      String path = ((org.w3c.dom.Element) all.item(i)).getAttribute("path");
      if (path.length() > 0) {
        deps.put(path, object.getRepository().getObjectByPath(
            new PathUrl(own.getRepository(), "/" + own.getRootTree() + path, null)));
      }
    }
    return deps;
  }

  /**
   * The imported definition with its folder paths moved from the source to the target folders:
   * every "path" attribute starting with the source path is rewritten. Null when nothing changed.
   */
  public static Document fixImportedObjectContent(SmartDashboardFramework object, Document doc, String[] sourcePath,
                                                  String[] targetPath, Map<String, InputStream> content,
                                                  ImportOperationInterface operation) {
    String from = "/" + String.join("/", sourcePath);
    String to = "/" + String.join("/", targetPath);
    boolean changed = false;
    org.w3c.dom.NodeList all = doc.getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++) {
      org.w3c.dom.Element e = (org.w3c.dom.Element) all.item(i);
      String path = e.getAttribute("path");
      if (path.startsWith(from) && !from.equals(to)) {
        e.setAttribute("path", to + path.substring(from.length()));
        changed = true;
      }
    }
    return changed ? doc : null;
  }
}
