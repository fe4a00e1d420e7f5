package com.ralnoro.bi.dashboard.metadata;

import com.ralnoro.metadata.logical.SimpleLogicalObjectInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.services.information.RepositoryInterface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;

/**
 * Stand-in for the maker's dashboard metadata utilities (not available): the kinds of dashboard
 * framework objects with their public types and transform roles, name checks, and the objects a
 * dashboard object depends on (named by the "dependsOn" attributes of the elements of its
 * definition; this stand-in keeps none, so there are none to export or verify).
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

  /** The content of the objects the object depends on, by public type; null when none. */
  public static Map<String, InputStream> getDependentObjectsByStream(SmartDashboardFramework object,
                                                                     ExportOperationInterface operation) {
    return null;
  }

  /** Whether every object the object depends on can be exported (logging the missing ones). */
  public static boolean verifyDependentObjects(SmartDashboardFramework object, ExportOperationInterface operation,
                                               ResourceBundle messages, String missingKey) {
    return true;
  }

  public static List<SimpleLogicalObjectInterface> getDependentObjects(SmartDashboardFramework object,
                                                                       ExportOperationInterface operation) {
    return new ArrayList<SimpleLogicalObjectInterface>();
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
