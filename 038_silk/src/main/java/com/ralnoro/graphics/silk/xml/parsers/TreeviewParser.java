/*
 * Loads and saves a tree view chart that has two data sources: index 0 holds nodes and index 1
 * holds links. Loading sets the font, the numeric layout factors, the direction and the span, then
 * picks each data source and its role variables and calls load. After that it applies any where
 * clauses to the two filters and refreshes a DataFilterModel behind the viewer. Saving writes the
 * same attributes back, reading the where clauses and variables from the component. The chart
 * field is created on demand when it is null.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.TreeviewComponent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.treeview.TreeViewer;
import com.ralnoro.graphics.silk.util.nld.DataFilterModel;
import com.ralnoro.graphics.util.nld.NLDModel;

import java.awt.Font;
import java.util.Hashtable;

import org.w3c.dom.Element;

public class TreeviewParser extends ChartParser {

  /**
   * The chart being loaded or saved; loadFromStatgraph and getObject create one when it is null.
   */
  private TreeviewComponent chart = null;

  public TreeviewParser() {
    this(null);
  }

  public TreeviewParser(TreeviewComponent instance) {
    chart = instance;
  }

  protected void loadFromStatgraph(Hashtable context, Element element) {

    // A parser built without an instance creates its chart on the first load.
    if (chart == null) {
      chart = new TreeviewComponent();
    }

    String fontName = element.getAttribute("fontName");
    if (fontName != null && fontName.length() != 0) {
      chart.setFontName(fontName);
    }
    // fontFamily is read after fontName, so when both are present fontFamily wins.
    fontName = element.getAttribute("fontFamily");
    if (fontName != null && fontName.length() != 0) {
      chart.setFontName(fontName);
    }
    String fontSize = element.getAttribute("fontSize");
    if (fontSize != null && fontSize.length() != 0) {
      chart.setFontSize(ParserUtils.getIntValue(fontSize));
    }

    // Only values from 0 to 1 inclusive are applied. For example, "0.25" is set, while "1.5" and
    // unparsable text keep the current cutoff.
    String cutoffStr = element.getAttribute("cutoff");
    if (cutoffStr != null && cutoffStr.length() != 0) {
      try {
        double cutoff = Double.parseDouble(cutoffStr);
        if (cutoff >= 0 && cutoff <= 1) {
          chart.setCutoffFactor(cutoff);
        }
      } catch (NumberFormatException nfe) {
        // invalid number, keep the current value
      }
    }

    // Unlike cutoff, lensFactor and spreadFactor are applied with no range check.
    String lensStr = element.getAttribute("lensFactor");
    if (lensStr != null && lensStr.length() != 0) {
      try {
        double lensFactor = Double.parseDouble(lensStr);
        chart.setLensFactor(lensFactor);
      } catch (NumberFormatException nfe) {
        // invalid number, keep the current value
      }
    }

    String spreadStr = element.getAttribute("spreadFactor");
    if (spreadStr != null && spreadStr.length() != 0) {
      try {
        double spreadFactor = Double.parseDouble(spreadStr);
        chart.setSpreadFactor(spreadFactor);
      } catch (NumberFormatException nfe) {
        // invalid number, keep the current value
      }
    }

    String treeDir = element.getAttribute("treeDirection");
    // Only null is excluded here, so the value is passed on even when empty.
    if (treeDir != null) {
      chart.setTreeDirection(treeDir);
    }

    String treeSpan = element.getAttribute("treeSpan");
    if (treeSpan != null && treeSpan.length() != 0) {
      try {
        double treeSp = Double.parseDouble(treeSpan);
        chart.setTreeSpan(treeSp);
      } catch (NumberFormatException nfe) {
        // invalid number, keep the current value
      }
    }

    // type 0: node data, type 1: link data
    String nodeData = element.getAttribute("nodeData");
    // nodeData takes precedence; otherwise the nid attribute also serves as the node data ID.
    if (nodeData != null && nodeData.length() != 0) {
      chart.setDataSource(0, ParserUtils.getDataFromContext(
          context,
          ParserUtils.getDataID(nodeData)));
    } else {
      String nid = element.getAttribute("nid");
      if (nid != null && nid.length() != 0) {
        chart.setDataSource(0, ParserUtils.getDataFromContext(
            context,
            ParserUtils.getDataID(nid)));
      }
    }
    // nid is applied to both the ID and Label roles; nlabel, when present, is set for Label right
    // after it.
    setRole(chart, 0, element, "nid", "ID");
    setRole(chart, 0, element, "ncolor", "Color");
    setRole(chart, 0, element, "nid", "Label");
    setRole(chart, 0, element, "nlabel", "Label");
    setRole(chart, 0, element, "ntip", "Info");
    setRole(chart, 0, element, "nurl", "Url");
    // The where clauses are only read here. They are applied after load(), once the chart's
    // filters are available.
    String nodeWhere = element.getAttribute("nwhere");

    String linkData = element.getAttribute("linkData");
    if (linkData != null && linkData.length() != 0) {
      chart.setDataSource(1, ParserUtils.getDataFromContext(
          context,
          ParserUtils.getDataID(linkData)));
    } else {
      String lid = element.getAttribute("lid");
      if (lid != null && lid.length() != 0) {
        chart.setDataSource(1, ParserUtils.getDataFromContext(
            context,
            ParserUtils.getDataID(lid)));
      }
    }
    setRole(chart, 1, element, "lid", "ID");
    setRole(chart, 1, element, "lfrom", "From");
    setRole(chart, 1, element, "lto", "To");
    setRole(chart, 1, element, "lcolor", "Color");
    setRole(chart, 1, element, "ltip", "Info");
    setRole(chart, 1, element, "lgroup", "Group");
    String linkWhere = element.getAttribute("lwhere");

    // load() runs after the data sources and roles are in place and before the filters are
    // fetched.
    chart.load();

    if (nodeWhere != null && nodeWhere.length() > 0) {
      DataFilterReadInterface nFilter = chart.getFilter(0);
      if (nFilter != null) {
        // apply where clause
        nFilter.applyWhereClause(nodeWhere, true);
      }
    }

    if (linkWhere != null && linkWhere.length() > 0) {
      DataFilterReadInterface lFilter = chart.getFilter(1);
      if (lFilter != null) {
        // apply where clause
        lFilter.applyWhereClause(linkWhere, true);
      }
    }

    // The refresh happens only when the chart object is a TreeViewer whose model is a
    // DataFilterModel.
    TreeViewer treeViewer = null;
    Object obj = chart.getChartObject(null);
    if (obj instanceof TreeViewer) {
      treeViewer = (TreeViewer) obj;
    }
    if (treeViewer != null) {
      NLDModel model = treeViewer.getModel();
      if (model instanceof DataFilterModel) {
        ((DataFilterModel) model).dataChanged(); // refresh the model after loading
      }
    }

  }

  /**
   * Follows the same null, empty and unresolved-ID checks as TreeModelParser.setRole, but passes
   * the type index and string forms of the ID and role.
   */
  protected static boolean setRole(TreeviewComponent chart, int type, Element context, String contextKey, Object role) {
    if (chart == null || context == null || contextKey == null || role == null) return false;
    if (context.getAttribute(contextKey).length() == 0) return false;

    Object id = ParserUtils.getVariableID(context.getAttribute(contextKey));
    if (id == null) return false;
    return chart.setRole(type, id.toString(), role.toString());
  }

  protected void loadFromODS(Hashtable context, Element element) {
  }

  protected Element getODSXML(Hashtable context, Object object) {
    return null;
  }

  protected Element getStatgraphXML(Hashtable context, Object object) {
    TreeviewComponent tree = chart;
    if (object instanceof TreeviewComponent) {
      tree = (TreeviewComponent) object;
    }
    if (tree == null) return null;
    Element rc = ParserUtils.newElement(context, "Treeview");

    // A data source is written only when one is set at that index.
    Object ndata = tree.getDataSource(0);
    if (ndata != null) {
      rc.setAttribute("nodeData", ParserUtils.getNameForDataObject(ndata, context));
    }

    Object ldata = tree.getDataSource(1);
    if (ldata != null) {
      rc.setAttribute("linkData", ParserUtils.getNameForDataObject(ldata, context));
    }

    String nWhere = tree.getWhereClause(0);
    if (nWhere != null && nWhere.length() > 0) {
      rc.setAttribute("nwhere", nWhere);
    }

    nWhere = tree.getWhereClause(1);
    if (nWhere != null && nWhere.length() > 0) {
      rc.setAttribute("lwhere", nWhere);
    }

    Font f = tree.getFont();
    if (f != null) {
      rc.setAttribute("fontFamily", f.getName());
      rc.setAttribute("fontSize", f.getSize() + "");
    }
    // The lens, spread, cutoff and span values are always written, unlike the font and the
    // direction.
    double lensFactor = tree.getLensFactor();
    rc.setAttribute("lensFactor", lensFactor + "");
    double spreadFactor = tree.getSpreadFactor();
    rc.setAttribute("spreadFactor", spreadFactor + "");
    double cutoff = tree.getCutoffFactor();
    rc.setAttribute("cutoff", cutoff + "");

    String treeDir = tree.getTreeDirection();
    if (treeDir != null && treeDir.length() > 0) {
      rc.setAttribute("treeDirection", treeDir);
    }
    double treeSpan = tree.getTreeSpan();
    rc.setAttribute("treeSpan", treeSpan + "");

    // Label is written as nlabel only, so on reload nid sets ID and Label and then nlabel
    // overrides Label.
    getVariable(tree, 0, rc, "nid", "ID");
    getVariable(tree, 0, rc, "ncolor", "Color");
    getVariable(tree, 0, rc, "nlabel", "Label");
    getVariable(tree, 0, rc, "ntip", "Info");
    getVariable(tree, 0, rc, "nurl", "Url");
    getVariable(tree, 1, rc, "lid", "ID");
    getVariable(tree, 1, rc, "lfrom", "From");
    getVariable(tree, 1, rc, "lto", "To");
    getVariable(tree, 1, rc, "lcolor", "Color");
    getVariable(tree, 1, rc, "ltip", "Info");
    getVariable(tree, 1, rc, "lgroup", "Group");

    return rc;
  }

  /**
   * Writes the attribute only when the variable is a non-empty String.
   */
  private void getVariable(TreeviewComponent tree, int type, Element element, String roleAttr, String role) {
    if (tree == null || element == null || role == null) return;

    Object var = tree.getVariable(type, role);
    if (var instanceof String && var.toString().length() > 0) {
      element.setAttribute(roleAttr, var.toString());
    }
  }

  /**
   * Creates a chart on first use, so getObject never returns null.
   */
  public Object getObject() {
    if (chart == null) chart = new TreeviewComponent();
    return chart;
  }

  /**
   * Anything that is not a TreeviewComponent is rejected and leaves the current chart in place.
   */
  public boolean setObject(Object instance) {
    if (instance != null && instance instanceof TreeviewComponent) {
      chart = (TreeviewComponent) instance;
      return true;
    }
    return false;
  }

}
