/*
 * Builds a tree data model from an element and writes one back. Reading uses the given model or a
 * new TreeModel, stores it in the context under its name, attaches its row data and an optional
 * graph data filter, and then maps each role attribute to a variable through setRole. Writing
 * walks the same attribute list with putRole, which joins all of a role's variables with commas.
 * The model field keeps the last model read or passed to the constructor and is the default target
 * for putToXML.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.data.TreeModel;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TreeModelInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.util.Extract;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;

public class TreeModelParser implements ElementParserInterface {

  /**
   * The last model read, or the one given to the constructor; putToXML falls back to it.
   */
  private TreeModelInterface model = null;

  public TreeModelParser() {
    this(null);
  }

  public TreeModelParser(TreeModelInterface tree) {
    model = tree;
  }

  public Object getFromXML(Hashtable context, Element element, Object instance) {
    if (instance instanceof TreeModelInterface) {
      model = (TreeModelInterface) instance;
    } else {
      model = new TreeModel();
    }

    // Stores the model in the context so later elements can refer to it by this name.
    String name = element.getAttribute("name");
    if (name != null) {
      context.put(name, model);
    }

    // chartData takes precedence. Otherwise the data is looked up through the id attribute
    // converted by getDataID.
    String chartData = element.getAttribute("chartData");
    if (chartData != null && chartData.length() > 0) {
      model.setDataSource(ParserUtils.getDataFromContext(context, chartData));
    } else {
      String id = element.getAttribute("id");
      model.setDataSource(ParserUtils.getDataFromContext(context, ParserUtils.getDataID(id)));
    }

    String barData = element.getAttribute("barData");
    if (barData != null && barData.length() > 0) {
      // The barData object from the context is wrapped in a data source filter before it becomes
      // the graph data.
      model.setGraphData(FilterFactory.getDataSourceFilter(context.get(barData)));
    }

    setRole(model, element, "id", RoleInterface.ROLE_ID);
    setRole(model, element, "parent", RoleInterface.ROLE_PARENT);
    setRole(model, element, "nodeText", RoleInterface.ROLE_NODE_TEXT);

    setRole(model, element, "nodeSize", RoleInterface.ROLE_NODE_SIZE);
    setRole(model, element, "nodeColor", RoleInterface.ROLE_NODE_COLOR);
    setRole(model, element, "linkWidth", RoleInterface.ROLE_LINK_WIDTH);
    setRole(model, element, "aboveText", RoleInterface.ROLE_ABOVE_TEXT);
    setRole(model, element, "belowText", RoleInterface.ROLE_BELOW_TEXT);
    setRole(model, element, "surrogate", RoleInterface.ROLE_SURROGATE);
    setRole(model, element, "tooltipText", RoleInterface.ROLE_TOOLTIP_TEXT);

    // All ten graphN attributes map to ROLE_GRAPH_VAR, so each one present goes to setRole with
    // that same role.
    setRole(model, element, "graph0", RoleInterface.ROLE_GRAPH_VAR);
    setRole(model, element, "graph1", RoleInterface.ROLE_GRAPH_VAR);
    setRole(model, element, "graph2", RoleInterface.ROLE_GRAPH_VAR);
    setRole(model, element, "graph3", RoleInterface.ROLE_GRAPH_VAR);
    setRole(model, element, "graph4", RoleInterface.ROLE_GRAPH_VAR);
    setRole(model, element, "graph5", RoleInterface.ROLE_GRAPH_VAR);
    setRole(model, element, "graph6", RoleInterface.ROLE_GRAPH_VAR);
    setRole(model, element, "graph7", RoleInterface.ROLE_GRAPH_VAR);
    setRole(model, element, "graph8", RoleInterface.ROLE_GRAPH_VAR);
    setRole(model, element, "graph9", RoleInterface.ROLE_GRAPH_VAR);
    setRole(model, element, "graphID", RoleInterface.ROLE_GRAPH_ID);

    return getObject();
  }

  /**
   * Returns false when any argument is null, the attribute is missing or empty, or getVariableID
   * yields null. Otherwise it returns the chart's own setRole result.
   */
  public static boolean setRole(RoleInterface chart, Element context, String contextKey, Object role) {
    if (chart == null || context == null || contextKey == null || role == null) return false;
    if (context.getAttribute(contextKey).length() == 0) return false;

    Object id = ParserUtils.getVariableID(context.getAttribute(contextKey));
    if (id == null) return false;
    return chart.setRole(id, role);
  }

  public Element putToXML(Hashtable context, Object instance) {
    TreeModelInterface tm = model;
    if (instance instanceof TreeModelInterface) {
      tm = (TreeModelInterface) instance;
    }
    if (tm == null) return null;
    Element rc = ParserUtils.newElement(context, "TreeModel");

    // The name comes from the hash code (for example, "treeModel12345"), not from the name the
    // model was read with.
    rc.setAttribute("name", "treeModel" + tm.hashCode());

    // The attributes are written only when a data name resolves and is not "NONE" (any case).
    String name = ParserUtils.getNameForDataObject(tm.getFilter(), context);
    if (name != null && !name.equalsIgnoreCase("NONE")) {
      rc.setAttribute("chartData", name);
    }

    name = ParserUtils.getNameForDataObject(tm.getGraphFilter(), context);
    if (name != null && !name.equalsIgnoreCase("NONE")) {
      rc.setAttribute("barData", name);
    }

    putRole(tm, rc, "id", RoleInterface.ROLE_ID);
    putRole(tm, rc, "parent", RoleInterface.ROLE_PARENT);
    putRole(tm, rc, "nodeText", RoleInterface.ROLE_NODE_TEXT);

    putRole(tm, rc, "nodeSize", RoleInterface.ROLE_NODE_SIZE);
    putRole(tm, rc, "nodeColor", RoleInterface.ROLE_NODE_COLOR);

    putRole(tm, rc, "linkWidth", RoleInterface.ROLE_LINK_WIDTH);
    putRole(tm, rc, "aboveText", RoleInterface.ROLE_ABOVE_TEXT);
    putRole(tm, rc, "belowText", RoleInterface.ROLE_BELOW_TEXT);
    putRole(tm, rc, "surrogate", RoleInterface.ROLE_SURROGATE);
    putRole(tm, rc, "tooltipText", RoleInterface.ROLE_TOOLTIP_TEXT);

    putRole(tm, rc, "graph0", RoleInterface.ROLE_GRAPH_VAR);
    putRole(tm, rc, "graph1", RoleInterface.ROLE_GRAPH_VAR);
    putRole(tm, rc, "graph2", RoleInterface.ROLE_GRAPH_VAR);
    putRole(tm, rc, "graph3", RoleInterface.ROLE_GRAPH_VAR);
    putRole(tm, rc, "graph4", RoleInterface.ROLE_GRAPH_VAR);
    putRole(tm, rc, "graph5", RoleInterface.ROLE_GRAPH_VAR);
    putRole(tm, rc, "graph6", RoleInterface.ROLE_GRAPH_VAR);
    putRole(tm, rc, "graph7", RoleInterface.ROLE_GRAPH_VAR);
    putRole(tm, rc, "graph8", RoleInterface.ROLE_GRAPH_VAR);
    putRole(tm, rc, "graph9", RoleInterface.ROLE_GRAPH_VAR);
    putRole(tm, rc, "graphID", RoleInterface.ROLE_GRAPH_ID);

    return rc;
  }

  /**
   * Joins every variable bound to the role with commas. For variables A and B it writes "A,B";
   * with none bound, no attribute is written.
   */
  public void putRole(TreeModelInterface model, Element element, String attribute, Object role) {
    if (model == null || element == null || attribute == null || role == null) return;

    Object obj = model.getAllVariables(role);

    // Extract.elements turns whatever getAllVariables returned into an enumeration.
    Enumeration e = Extract.elements(obj);
    String s = "";
    while (e.hasMoreElements()) {
      if (s.length() > 0) s += ",";
      s += e.nextElement();
    }
    if (s.length() > 0) {
      element.setAttribute(attribute, s);
    }
  }

  public Object getObject() {
    return model;
  }

}
