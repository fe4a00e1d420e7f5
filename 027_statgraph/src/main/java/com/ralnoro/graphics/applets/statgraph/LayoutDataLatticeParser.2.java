package com.ralnoro.graphics.applets.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.RectAxisParams;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.BaseGridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers for the data lattice layout: axis type and option resolution, sort-order parsing
 * and level and cell counts.
 */
public final class LayoutDataLatticeParser {

  /**
   * Resolves the type of the four lattice axes from the grid axes, resets their options, then
   * applies the matching *AxisOpts children of elem.
   */
  private static void updateAxisOpts(TrellisPlot plot, StatGraph graph, Element elem,
      VRectAxis rowAxis, VRectAxis columnAxis, VRectAxis row2Axis, VRectAxis column2Axis) {

    TrellisLayout tl = (TrellisLayout)plot.getLayout();

    // A negative type means the type is not yet set, so it is taken from the first row's grid axis
    // only. A mirrored grid axis flips the flag passed to getAxisType.
    if (rowAxis.getType() < 0) {
      GridAxis ga = (GridAxis)plot.getRowAxis(0, true);
      if (ga != null) {
        if (ga.isMirror())
          rowAxis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                          2, false));
        else
          rowAxis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                          2, true));
      }
    }
    else if (rowAxis.getType() == 1) {
      int type = 1;
      boolean logToLinear = false;
      int rows = tl.getGridRows();

      for (int i = 0; i < rows; i++) {
        GridAxis ga = (GridAxis)plot.getRowAxis(i, true);
        if (ga != null) {
          if (ga.isMirror()) {
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                2, false);
          }
          else {
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                2, true);
          }
          if (logToLinear) {
            type = 0;
            break;
          }
        }
      }
      rowAxis.setType(type);
    }

    // The secondary row axis passes the opposite flag from the primary: true when its grid axis is
    // mirrored, false otherwise.
    if (row2Axis.getType() < 0) {
      GridAxis ga = (GridAxis)plot.getRowAxis(0, false);
      if (ga != null) {
        if (ga.isMirror())
          row2Axis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                           2, true));
        else
          row2Axis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                           2, false));
      }
    }
    else if (row2Axis.getType() == 1) {
      int type = 1;
      boolean logToLinear = false;
      int rows = tl.getGridRows();

      for (int i = 0; i < rows; i++) {
        GridAxis ga = (GridAxis)plot.getRowAxis(i, false);
        if (ga != null) {
          if (ga.isMirror()) {
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                2, true);
          }
          else {
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                2, false);
          }
          if (logToLinear) {
            type = 0;
            break;
          }
        }
      }
      row2Axis.setType(type);
    }

    if (columnAxis.getType() < 0) {
      GridAxis ga = (GridAxis)plot.getColumnAxis(0, true);
      if (ga != null) {
        if (ga.isMirror())
          columnAxis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                             1, false));
        else
          columnAxis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                             1, true));
      }
    }
    else if (columnAxis.getType() == 1) {
      int type = 1;
      boolean logToLinear = false;
      int cols = tl.getGridColumns();

      for (int i = 0; i < cols; i++) {
        GridAxis ga = (GridAxis)plot.getColumnAxis(i, true);
        if (ga != null) {
          if (ga.isMirror())
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                1, false);
          else
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                1, true);
          if (logToLinear) {
            type = 0;
            break;
          }
        }
      }
      columnAxis.setType(type);
    }

    if (column2Axis.getType() < 0) {
      GridAxis ga = (GridAxis)plot.getColumnAxis(0, false);
      if (ga != null) {
        if (ga.isMirror())
          column2Axis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                              1, true));
        else
          column2Axis.setType(LayoutLatticeParser.getAxisType(plot, 0,
                                                              1, false));
      }
    }
    else if (column2Axis.getType() == 1) {
      int type = 1;
      boolean logToLinear = false;
      int cols = tl.getGridColumns();

      for (int i = 0; i < cols; i++) {
        GridAxis ga = (GridAxis)plot.getColumnAxis(i, false);
        if (ga != null) {
          if (ga.isMirror())
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                1, true);
          else
            logToLinear = LayoutLatticeParser.isLogToLinearAxis(plot, i,
                                                                1, false);
          if (logToLinear) {
            type = 0;
            break;
          }
        }
      }
      column2Axis.setType(type);
    }

    // Reset the axis options
    VRectAxis masterAxis = new VRectAxis((byte) 1);
    LayoutOverlayParser.resetAxisOpts(columnAxis, masterAxis);
    // The secondary axis gets a new RectAxisParams, so it is not reset against the same params
    // object as its primary.
    masterAxis.setRectAxisParams(new RectAxisParams());
    LayoutOverlayParser.resetAxisOpts(column2Axis, masterAxis);
    masterAxis = new VRectAxis((byte) 2);
    LayoutOverlayParser.resetAxisOpts(rowAxis, masterAxis);
    masterAxis.setRectAxisParams(new RectAxisParams());
    LayoutOverlayParser.resetAxisOpts(row2Axis, masterAxis);

    // Axis types are final by this point, so each *AxisOpts block is matched against the resolved
    // type. An axis whose type is not 0, 1, 5 or 6 gets no opts parsed.
    Node node = elem.getFirstChild();
    while (node != null) {
      if (node instanceof Element) {
        Element nodeElem = (Element)node;
        String elemTag = nodeElem.getTagName();
        if (elemTag.equals("RowAxisOpts")) {
          Node node2 = nodeElem.getFirstChild();
          // Only the first matching axis opts element is used
          while (node2 != null) {
            if (node2 instanceof Element) {
              elemTag = ((Element)node2).getTagName();
              if (rowAxis.getType() == 0 &&
                  elemTag.equals("LinearOpts")) {
                LayoutOverlayParser.parseLinearAxisOpts(graph, (Element)node2, rowAxis, null);
                break;
              }
              else if (rowAxis.getType() == 6 &&
                       elemTag.equals("DiscreteOpts")) {
                LayoutOverlayParser.parseDiscreteAxisOpts(graph, (Element)node2, rowAxis);
                break;
              }
              else if (rowAxis.getType() == 1 &&
                       elemTag.equals("LogOpts")) {
                LayoutOverlayParser.parseLogarithmicAxisOpts(graph, (Element)node2, rowAxis);
                break;
              }
              else if (rowAxis.getType() == 5 &&
                       elemTag.equals("TimeOpts")) {
                LayoutOverlayParser.parseTimeAxisOpts(graph, (Element)node2, rowAxis, null);
                break;
              }
              // Ignore left-over axis opts
            }
            node2 = node2.getNextSibling();
          }
        }
        else if (elemTag.equals("Row2AxisOpts")) {
          Node node2 = nodeElem.getFirstChild();
          // Only the first matching axis opts element is used
          while (node2 != null) {
            if (node2 instanceof Element) {
              elemTag = ((Element)node2).getTagName();
              if (row2Axis.getType() == 0 &&
                  elemTag.equals("LinearOpts")) {
                LayoutOverlayParser.parseLinearAxisOpts(graph, (Element)node2, row2Axis, null);
                break;
              }
              else if (row2Axis.getType() == 6 &&
                  elemTag.equals("DiscreteOpts")) {
                LayoutOverlayParser.parseDiscreteAxisOpts(graph, (Element)node2, row2Axis);
                break;
              }
              else if (row2Axis.getType() == 1 &&
                  elemTag.equals("LogOpts")) {
                LayoutOverlayParser.parseLogarithmicAxisOpts(graph, (Element)node2, row2Axis);
                break;
              }
              else if (row2Axis.getType() == 5 &&
                  elemTag.equals("TimeOpts")) {
                LayoutOverlayParser.parseTimeAxisOpts(graph, (Element)node2, row2Axis, null);
                break;
              }
              // Ignore left-over axis opts
            }
            node2 = node2.getNextSibling();
          }
        }
        else if (elemTag.equals("ColumnAxisOpts")) {
          Node node2 = nodeElem.getFirstChild();
          // Only the first matching axis opts element is used
          while (node2 != null) {
            if (node2 instanceof Element) {
              elemTag = ((Element)node2).getTagName();
              if (columnAxis.getType() == 0 &&
                  elemTag.equals("LinearOpts")) {
                LayoutOverlayParser.parseLinearAxisOpts(graph, (Element)node2, columnAxis, null);
                break;
              }
              else if (columnAxis.getType() == 6 &&
                       elemTag.equals("DiscreteOpts")) {
                LayoutOverlayParser.parseDiscreteAxisOpts(graph, (Element)node2, columnAxis);
                break;
              }
              else if (columnAxis.getType() == 1 &&
                       elemTag.equals("LogOpts")) {
                LayoutOverlayParser.parseLogarithmicAxisOpts(graph, (Element)node2, columnAxis);
                break;
              }
              else if (columnAxis.getType() == 5 &&
                       elemTag.equals("TimeOpts")) {
                LayoutOverlayParser.parseTimeAxisOpts(graph, (Element)node2, columnAxis, null);
                break;
              }
              // Ignore left-over axis opts
            }
            node2 = node2.getNextSibling();
          }
        }
        else if (elemTag.equals("Column2AxisOpts")) {
          Node node2 = nodeElem.getFirstChild();
          // Only the first matching axis opts element is used
          while (node2 != null) {
            if (node2 instanceof Element) {
              elemTag = ((Element)node2).getTagName();
              if (column2Axis.getType() == 0 &&
                  elemTag.equals("LinearOpts")) {
                LayoutOverlayParser.parseLinearAxisOpts(graph, (Element)node2, column2Axis, null);
                break;
              }
              else if (column2Axis.getType() == 6 &&
                       elemTag.equals("DiscreteOpts")) {
                LayoutOverlayParser.parseDiscreteAxisOpts(graph, (Element)node2, column2Axis);
                break;
              }
              else if (column2Axis.getType() == 1 &&
                       elemTag.equals("LogOpts")) {
                LayoutOverlayParser.parseLogarithmicAxisOpts(graph, (Element)node2, column2Axis);
                break;
              }
              else if (column2Axis.getType() == 5 &&
                       elemTag.equals("TimeOpts")) {
                LayoutOverlayParser.parseTimeAxisOpts(graph, (Element)node2, column2Axis, null);
                break;
              }
              // Ignore left-over axis opts
            }
            node2 = node2.getNextSibling();
          }
        }
      }
      node = node.getNextSibling();
    }
  }

  /**
   * Parses the sort-order specification.
   * @param graph The graph being built.
   * @param elem The starting point in the DOM tree.
   * @param classVars The class variables.
   * @param roleMap The mapping of variable roles.
   * @return The sort order.
   */
  public static HashMap parseSortOrder(StatGraph graph, Element elem, String[] classVars,
          HashMap roleMap) {

    // With no class variables there is nothing to sort, so the result is null even if Roles or
    // SortOrders are present.
    if (classVars.length == 0)
      return null;

    // A Roles element replaces the passed-in roleMap entirely. Without one, the caller's map is
    // used as is. Keys are upper-cased role names and values are the variable name as written in
    // the XML. A role whose text matches no class variable, compared case-insensitively, is
    // dropped. A repeated role keeps its last match.
    Element roleElem = StatGraph.getOptionAttrsElement(elem, "Roles");
    if (roleElem != null) {
      roleMap = new HashMap();

      String elemTag = "";
      Node child = null;
      Node node = roleElem.getFirstChild();
      while (node != null) {
        if (node instanceof Element) {
          Element thisElem = (Element)node;
          elemTag = thisElem.getTagName();
          if (elemTag.equals("Role")) {
            String role = thisElem.getAttribute("name");
            child = thisElem.getFirstChild();
            if (child != null) {
              String name = child.getNodeValue();
              for (int i = 0; i < classVars.length; i++) {
                if (name.equalsIgnoreCase(classVars[i])) {
                  roleMap.put(role.toUpperCase(), name);
                  break;
                }
              }
            }
          }
        }
        node = node.getNextSibling();
      }
    }

    // This is reached when there is no Roles element and the caller passed no map.
    if (roleMap == null)
      return null;

    HashMap sortMap = null;
    // CAS data gets a default sort order for every class variable
    if (graph.isCASData()) {
      sortMap = new HashMap();
      for (int i = 0; i < classVars.length; i++)
        sortMap.put(classVars[i], new Integer(3));
    }

    Element sortElem = StatGraph.getOptionAttrsElement(elem, "SortOrders");
    if (sortElem != null) {

      if (sortMap == null)
        sortMap = new HashMap();

      String elemTag = "";
      Node child = null;
      Node node = sortElem.getFirstChild();
      while (node != null) {
        if (node instanceof Element) {
          Element thisElem = (Element)node;
          elemTag = thisElem.getTagName();
          if (elemTag.equals("SortOrder")) {
            String role = thisElem.getAttribute("name");
            child = thisElem.getFirstChild();
            if (child != null) {
              String sort = child.getNodeValue();
              Object var = roleMap.get(role.toUpperCase());
              if (var != null) {
                // DATA maps to 0, ASCENDINGFORMATTED to 1 and DESCENDINGFORMATTED to 2, all
                // compared case-insensitively. A role missing from roleMap is ignored.
                if (sort.equalsIgnoreCase("DATA"))
                  sortMap.put(var, new Integer(0));
                else if (sort.equalsIgnoreCase("ASCENDINGFORMATTED"))
                  sortMap.put(var, new Integer(1));
                else if (sort.equalsIgnoreCase("DESCENDINGFORMATTED"))
                  sortMap.put(var, new Integer(2));

              }
            }
          }
        }
        node = node.getNextSibling();
      }
    }

    // This is null when the data is not CAS and there is no SortOrders element.
    return sortMap;
  }

  /**
   * True when rows or columns hold more than one class variable. Null or single-variable arrays
   * count as false.
   */
  private static boolean isMDDataLattice(StringVariable[] rvv, StringVariable[] cvv) {
    if (rvv != null && rvv.length > 1)
      return true;
    if (cvv != null && cvv.length > 1)
      return true;

    return false;
  }

  /**
   * Returns one axis per grid column, in column order. Every column must have a BaseGridAxis,
   * because the cast and getAxis call are not null-checked.
   */
  public static ArrayList getColumnAxes(TrellisPlot trellis, boolean primary) {
    ArrayList axes = new ArrayList();
    TrellisLayout layout = (TrellisLayout)trellis.getLayout();

    for (int i = 0; i < layout.getGridColumns(); i++) {
      VRectAxis a = ((BaseGridAxis)trellis.getColumnAxis(i, primary)).getAxis();
      axes.add(a);
    }

    return axes;
  }

  /**
   * Returns one axis per grid row, in row order. The same precondition as getColumnAxes applies.
   */
  public static ArrayList getRowAxes(TrellisPlot trellis, boolean primary) {
    ArrayList axes = new ArrayList();
    TrellisLayout layout = (TrellisLayout)trellis.getLayout();

    for (int i = 0; i < layout.getGridRows(); i++) {
      VRectAxis a = ((BaseGridAxis)trellis.getRowAxis(i, primary)).getAxis();
      axes.add(a);
    }

    return axes;
  }

  /**
   * Level count for one class variable. An inLookup entry takes precedence over the variable's own
   * unique values.
   */
  public static int getNumLevels(StringVariable classVar, DataLatticeProperties pp) {
    if (pp.inLookup.containsKey(classVar)) {
      String[] cls = (String[])pp.inLookup.get(classVar);
      return cls.length;
    }

    int numLevels = classVar.getUniqueValueCount();

    // __ALL__ values and, unless included, missing values are not counted
    if ("__ALL__" != null || !pp.includeMissing) {
      for (int j = 0; j < classVar.getUniqueValueCount(); j++) {
        try {
          String val = classVar.uniqueValue.getValue(j);
          if ("__ALL__" != null && val != null && val.equals("__ALL__"))
            numLevels--;
        }
        catch (MissingValueException mve) {
          if (!pp.includeMissing)
            numLevels--;
        }
      }
    }

    return numLevels;
  }

  /**
   * The level count is the number of leaf nodes in the subtree built for the given dimensions.
   */
  public static int getNumLevels(OLAPVariableFactory fac, List dimensions) {
    DataTreeGroupNode tn = fac.createSubTree(dimensions);
    DefaultMutableTreeNode[] leafs = DataTreeUtil.createLeafNodeArray(tn);
    return leafs.length;
  }

  /**
   * Cells per panel are always rows times columns, whatever the page or total cell count. For
   * example, 2 rows and 3 columns give 6.
   */
  public static int getPanelCellCount(DataLatticeProperties pp,
                               int panelRows, int panelColumns,
                               int page, int totalCells) {

    return (panelRows * panelColumns);
  }

}
