/*
 * Builds a band overlay from a statement element by reading its display options, orientation, data
 * and limit roles, grouping, labels and style attributes. All column assignments go into a
 * RoleColumnMap, which is wrapped with the source model in a CRD and set as the band's model. The
 * overload taking only the element finds or creates the band and delegates to the full parse.
 * Every failed parse removes the band from the graph before returning. The parse reads axis types
 * that LayoutOverlayParser keeps in static fields, so those must already describe the current
 * layout. getVariableTypes derives axis types from the same attributes, and isUnderLatticeLayout
 * inspects the element's parent chain.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds only static helpers; no instance state is kept between parses.
 */
public final class BandParser {

  /**
   * Prefix passed with each resource key to RB.getStringResource, so keys such as "required.txt"
   * are looked up under this parser's namespace; the line pattern warning further down uses
   * another parser's prefix instead.
   */
  public static final String RB_KEY = "BandParser.";

  /**
   * Reuses a band the graph already associates with the element, or creates one, then runs the
   * full parse. It returns null rather than a partly built band when the parse fails, and by then
   * the overload has already removed the band from the graph.
   */
  public static BandOverlay load(StatGraph graph, Element elem,
                                 int autoCurveLabelPosition) {

    BandOverlay band = (BandOverlay)graph.getObjectFromElement(elem);
    if (band == null)
      band = new BandOverlay();

    return load(graph, band, elem, autoCurveLabelPosition)
      ? band : null;
  }

  /**
   * Steps run in a fixed order because later ones read earlier results. The display flags decide
   * which group roles and styles apply, and orientation picks role codes and limit setters.
   * Constant limits and grouping decide which label forms are accepted. Every false return first
   * calls removeNamedGraph, so a rejected band does not stay registered. autoCurveLabelPosition is
   * used only when labels end up outside.
   */
  public static boolean load(StatGraph graph, BandOverlay band, Element elem,
                             int autoCurveLabelPosition) {

    graph.addSupportedGraph();

    boolean vertical = false;

    // Setup the x and y axis.
    LayoutOverlayParser.parseGraphOpts(graph, elem, band);

    // The band's axis names set by parseGraphOpts choose between the secondary and primary static
    // axis type fields; "x2" or "y2" in any case selects the secondary one.
    if (band.getXAxis().equalsIgnoreCase("x2"))
      band.setDiscreteX(LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
    else
      band.setDiscreteX(LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);
    if (band.getYAxis().equalsIgnoreCase("y2"))
      band.setDiscreteY(LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
    else
      band.setDiscreteY(LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS);

    String attrValue = elem.getAttribute("display");
    // An explicit display value other than standard overrides the style. "all" turns on all three
    // parts, while a list starts from all off and turns on each named part. For example "outline
    // fill" gives outline and fill but no pattern.
    if (attrValue.length() > 0 &&
        ! attrValue.equalsIgnoreCase("standard")) {
      if (attrValue.equalsIgnoreCase("all")) {
        band.setJoinVisible(true);
        band.setFillOn(true);
        band.setFillPatternOn(true);
      } else {
        band.setJoinVisible(false);
        band.setFillOn(false);
        band.setFillPatternOn(false);
        String[] opts = StatGraph.parseList2String(attrValue);
        for (int i = 0; i < opts.length; i++) {
          if (opts[i].equalsIgnoreCase("outline")) {
            band.setJoinVisible(true);
          } else if (opts[i].equalsIgnoreCase("fill")) {
            band.setFillOn(true);
          } else if (opts[i].equalsIgnoreCase("fillPattern")) {
            band.setFillPatternOn(true);
          } else {
            // An unknown option discards whatever the list turned on so far, falls back to fill
            // only and stops the loop. For example "outline bogus" ends as fill only, with an
            // option error for "bogus".
            band.setJoinVisible(false);
            band.setFillOn(true);
            band.setFillPatternOn(false);
            StatGraph.printOptionError("DISPLAY", opts[i]);
            break;
          }
        }
      }
    } else {
      // With no display value or "standard", the style's Band displayOpts list is read the same
      // way, but unknown names are skipped silently. If nothing was turned on, or the style has no
      // entry, the band shows fill only.
      attrValue = graph.style.getStyleAttribute("Band", "displayOpts");
      if (attrValue != null) {
        band.setJoinVisible(false);
        band.setFillOn(false);
        band.setFillPatternOn(false);
        String[] opts = StatGraph.parseList2String(attrValue);
        for (int i = 0; i < opts.length; i++) {
          if (opts[i].equalsIgnoreCase("outline")) {
            band.setJoinVisible(true);
          } else if (opts[i].equalsIgnoreCase("fill")) {
            band.setFillOn(true);
          } else if (opts[i].equalsIgnoreCase("fillPattern")) {
            band.setFillPatternOn(true);
          }
        }
        if (! band.isJoinVisible() && ! band.isFillOn() &&
            ! band.isFillPatternOn()) {
          band.setJoinVisible(false);
          band.setFillOn(true);
          band.setFillPatternOn(false);
        }
      } else {
        band.setJoinVisible(false);
        band.setFillOn(true);
        band.setFillPatternOn(false);
      }
    }

    // Determine if graph is vertical.
    attrValue = elem.getAttribute("x");
    // Orientation comes from which data attribute is given. An x reference makes a horizontal
    // band; only when x has no data name is y tried and the band made vertical. With neither, the
    // band is rejected with a warning.
    String dataName = StatGraph.getDataName(attrValue);
    if (dataName.length() == 0) {
      vertical = true;
      attrValue = elem.getAttribute("y");
      dataName = StatGraph.getDataName(attrValue);
      if (dataName.length() == 0) {
        StatGraph.printWarning(RB.getStringResource(RB_KEY,
                                                    "required.txt"));
        graph.removeNamedGraph(band);
        return false;
      }
    }

    // Create role columns.
    DataModel model = graph.getData(dataName);
    RoleColumnMap map = new RoleColumnMap();

    // Assign variables. x with graph not vertical and y with
    // graph vertical get mapped to their respective
    // axis. x with graph vertical and y with graph not
    // vertical get mapped to the limit roles.
    String varID = StatGraph.getVarID(attrValue);
    // attrValue still holds whichever of x or y supplied the data name, so this column is the
    // data-axis variable. Its role name and code follow orientation: horizontal uses X with code
    // 10, vertical uses Y with code 11.
    int varcol = model.getColumn(varID);
    String roleName = vertical ? "Y" : "X";
    if (! StatGraph.checkVariable(roleName,
                                  model.getColumnLabel(varcol),
                                  null, 1, true)) {
      graph.removeNamedGraph(band);
      return false;
    }
    short varRole = (short)(vertical ? 11 : 10);
    map.map(varRole, varcol);
    band.addRole(roleName, model.getColumnLabel(varcol));

    // Upper limit is required.
    boolean constantLimitUpper = false;
    // A limit may name a numeric column or be a literal number. A column is mapped with a role
    // code that depends on orientation. A number is stored on the band as the limit of the axis
    // opposite the data axis, so a vertical band with limitUpper="2.5" gets an X upper limit of
    // 2.5. Any other value, including an empty one, fails the parse.
    attrValue = elem.getAttribute("limitUpper");
    if (StatGraph.getDataName(attrValue).length() > 0) {
      String luVarID = StatGraph.getVarID(attrValue);
      int lucol = model.getColumn(luVarID);
      if (! StatGraph.checkVariable("LIMITUPPER",
                                    model.getColumnLabel(lucol),
                                    Double.class, 1, true)) {
        graph.removeNamedGraph(band);
        return false;
      }
      short role = (short)(vertical ? 32 : 34);
      map.map(role, lucol);
      band.addRole("LIMITUPPER", model.getColumnLabel(lucol));
    } else {
      if (! StatGraph.isNumber(attrValue)) {
        Message msg = new Message(RB.getStringResource(RB_KEY,
                                                       "upper.fmt.txt"));
        StatGraph.printWarning(msg.toString(attrValue));
        graph.removeNamedGraph(band);
        return false;
      }

      if (vertical)
        band.setXUpperLimit(Double.parseDouble(attrValue));
      else
        band.setYUpperLimit(Double.parseDouble(attrValue));
      // Recorded for the grouping, label and extend checks below.
      constantLimitUpper = true;
    }

    // Lower limit is required.
    boolean constantLimitLower = false;
    // Handled exactly like the upper limit, with its own role codes, setters and warning text.
    attrValue = elem.getAttribute("limitLower");
    if (StatGraph.getDataName(attrValue).length() > 0) {
      String llVarID = StatGraph.getVarID(attrValue);
      int llcol = model.getColumn(llVarID);
      if (! StatGraph.checkVariable("LIMITLOWER",
                                    model.getColumnLabel(llcol),
                                    Double.class, 1, true)) {
        graph.removeNamedGraph(band);
        return false;
      }
      short role = (short)(vertical ? 33 : 35);
      map.map(role, llcol);
      band.addRole("LIMITLOWER", model.getColumnLabel(llcol));
    } else {
      if (! StatGraph.isNumber(attrValue)) {
        Message msg = new Message(RB.getStringResource(RB_KEY,
                                                       "lower.fmt.txt"));
        StatGraph.printWarning(msg.toString(attrValue));
        graph.removeNamedGraph(band);
        return false;
      }

      if (vertical)
        band.setXLowerLimit(Double.parseDouble(attrValue));
      else
        band.setYLowerLimit(Double.parseDouble(attrValue));
      constantLimitLower = true;
    }
    
    // Check if grouping.
    attrValue = elem.getAttribute("group");
    // An empty group attribute gives an empty ID, which disables all grouping below. A group with
    // too many values is cleared to empty the same way.
    String groupVarID = StatGraph.getVarID(attrValue);
    if (LayoutOverlayParser.hasTooManyGroups(graph, model, groupVarID,
                                             band.getStmt()))
      groupVarID = "";
      
    // Cannot mix grouping with constant upper and lower limits.
    if (groupVarID.length() > 0 && constantLimitLower && constantLimitUpper) {
      Message msg = new Message(RB.getStringResource(RB_KEY,
                                                     "group.fmt.txt"));
      StatGraph.printNote(msg.toString(StatGraph.getVarID(attrValue)));
      groupVarID = "";
    }

    // Collect the child attribute elements.
    Element fillElem = null;
    Element lineElem = null;
    Element curveLabelElem = null;
    Element fillPatternElem = null;
    String elemTag = "";
    // Only direct children are scanned. If a tag repeats, the last one wins, and child elements
    // with other tags are ignored.
    for (Node node = elem.getFirstChild();
         node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        elemTag = ((Element)node).getTagName();
        if (elemTag.equals("FillAttrs")) {
          fillElem = (Element)node;
        } else if (elemTag.equals("OutlineAttrs")) {
          lineElem = (Element)node;
        } else if (elemTag.equals("CurveLabelAttrs")) {
          curveLabelElem = (Element)node;
        } else if (elemTag.equals("FillPatternAttrs")) {
          fillPatternElem = (Element)node;
        }
      }
    }

    // Get fillAttrs.
    String fillAttr = elem.getAttribute("fillAttrs");
    String outlineAttr = elem.getAttribute("outlineAttrs");
    String fillPatternAttr = elem.getAttribute("fillPatternAttrs");
    
    // Compute the graphs requiring styles.
    if (groupVarID.length() > 0) {
      int gcol = model.getColumn(groupVarID);
      boolean groupMapped = false;
      if (band.isJoinVisible()) {
        if ((lineElem == null ||
            ! lineElem.hasAttribute("color")) && outlineAttr.length() == 0) {
          map.map(Roles.LINECOLOR, gcol);
          groupMapped = true;
        }
        if ((lineElem == null ||
            ! lineElem.hasAttribute("pattern")) && outlineAttr.length() == 0) {
          map.map(Roles.LINE, gcol);
          groupMapped = true;
        }
      }
      if (band.isFillOn() &&
          (fillElem == null || ! fillElem.hasAttribute("color")) &&
          fillAttr.length() == 0) {
        map.map(Roles.COLOR, gcol);
        groupMapped = true;
      }
      if (band.isFillPatternOn()) {
        if ((fillPatternElem == null ||
             ! fillPatternElem.hasAttribute("color")) &&
            fillPatternAttr.length() == 0) {
          map.map(Roles.FILLPATTERNCOLOR, gcol);
          groupMapped = true;
        }
        if ((fillPatternElem == null ||
             ! fillPatternElem.hasAttribute("pattern")) &&
            fillPatternAttr.length() == 0) {
          map.map(Roles.FILLPATTERN, gcol);
          groupMapped = true;
        }
      }
      map.map(Roles.GROUP, gcol);
      band.addRole("GROUP", model.getColumnLabel(gcol));

      attrValue = elem.getAttribute("includeMissingGroup");
      // Only an explicit "false" turns missing-value groups off; any other value leaves the band's
      // setting as it was.
      if (attrValue.length() > 0 && attrValue.equalsIgnoreCase("false"))
        band.setMissingGroupOn(false);

      attrValue = elem.getAttribute("groupAttrVar");
      if (attrValue.length() > 0) {
        band.addAttrVar("GROUP", graph.getDiscreteAttrVar(attrValue));
      } else {
        // Add Internal AttrVar
        String originalGroup = elem.hasAttribute("_originalGroup")?
                          elem.getAttribute("_originalGroup"): groupVarID;
        DAMDatasetParser.addInternalAttrVar(graph, band, "GROUP",
                         originalGroup);
      }
      
      // for CAS Data, we sort data by group and attach with lines.
      if (graph.isCASData()) {
        band.setGroupOrder(1);
        band.setDrawByGroupOrder(true);
      }
    }

    // Check the displayed limit labels. Custom labels cannot be used in the
    // presence of group variables.
    attrValue = elem.getAttribute("curveLabelUpper");
    if (attrValue.length() > 0) {
      int type = StatGraph.getAttributeType(elem, "curveLabelUpper");
      if (type < 0) {
        if (StatGraph.getDataName(attrValue).length() > 0) {
          if (constantLimitUpper) {
            Message msg = new Message(RB.getStringResource(RB_KEY,
                                                           "labelupper3.fmt.txt"));
            StatGraph.printNote(msg.toString(StatGraph.getVarID(attrValue)));
          } else if (groupVarID.length() > 0) {
            String curveLabelVarID = StatGraph.getVarID(attrValue);
            // A label column that the model lacks is skipped silently here, unlike the other
            // rejected cases, which print a note.
            if (model.hasColumn(curveLabelVarID)) {
              int clcol = model.getColumn(curveLabelVarID);
              map.map(Roles.CURVEUPPERLABEL, clcol);
              band.addRole("CURVELABEL", model.getColumnLabel(clcol));
            }
          } else {
            Message msg = new Message(RB.getStringResource(RB_KEY,
                                                           "labelupper1.fmt.txt"));
            StatGraph.printNote(msg.toString(StatGraph.getVarID(attrValue)));
          }
        } else if (groupVarID.length() > 0) {
          Message msg = new Message(RB.getStringResource(RB_KEY,
                                                         "labelupper2.fmt.txt"));
          StatGraph.printNote(msg.toString(attrValue));
        } else {
          band.setCurveUpperLabelString(attrValue);
        }
      } else if (type == 0) {
        if (constantLimitUpper) {
          Message msg = new Message(RB.getStringResource(RB_KEY,
                                                         "labelupper3.fmt.txt"));
          StatGraph.printNote(msg.toString(StatGraph.getVarID(attrValue)));
        } else if (groupVarID.length() > 0) {
          String curveLabelVarID = StatGraph.getVarID(attrValue);
          if (model.hasColumn(curveLabelVarID)) {
            int clcol = model.getColumn(curveLabelVarID);
            map.map(Roles.CURVEUPPERLABEL, clcol);
            band.addRole("CURVELABEL", model.getColumnLabel(clcol));
          }
        } else {
          Message msg = new Message(RB.getStringResource(RB_KEY,
                                                         "labelupper1.fmt.txt"));
          StatGraph.printNote(msg.toString(StatGraph.getVarID(attrValue)));
        }
      } else {
        if (groupVarID.length() > 0) {
          Message msg = new Message(RB.getStringResource(RB_KEY,
                                                         "labelupper2.fmt.txt"));
          String val = (type == 2) ? attrValue : "'" + attrValue + "'";
          StatGraph.printNote(msg.toString(val));
        } else {
          band.setCurveUpperLabelString(attrValue);
        }
      }
    }         

    // Mirrors the upper label rules, using the lower limit's constancy and the lower label role
    // and messages.
    attrValue = elem.getAttribute("curveLabelLower");
    if (attrValue.length() > 0) {
      int type = StatGraph.getAttributeType(elem, "curveLabelLower");
      if (type < 0) {
        if (StatGraph.getDataName(attrValue).length() > 0) {
          if (constantLimitLower) {
            Message msg = new Message(RB.getStringResource(RB_KEY,
                                                           "labellower3.fmt.txt"));
            StatGraph.printNote(msg.toString(StatGraph.getVarID(attrValue)));
          } else if (groupVarID.length() > 0) {
            String curveLabelVarID = StatGraph.getVarID(attrValue);
            if (model.hasColumn(curveLabelVarID)) {
              int clcol = model.getColumn(curveLabelVarID);
              map.map(Roles.CURVELOWERLABEL, clcol);
            }
          } else {
            Message msg = new Message(RB.getStringResource(RB_KEY,
                                                           "labellower1.fmt.txt"));
            StatGraph.printNote(msg.toString(StatGraph.getVarID(attrValue)));
          }
        } else if (groupVarID.length() > 0) {
          Message msg = new Message(RB.getStringResource(RB_KEY,
                                                         "labellower2.fmt.txt"));
          StatGraph.printNote(msg.toString(attrValue));
        } else {
          band.setCurveLowerLabelString(attrValue);
        }
      } else if (type == 0) {
        if (constantLimitLower) {
          Message msg = new Message(RB.getStringResource(RB_KEY,
                                                         "labellower3.fmt.txt"));
          StatGraph.printNote(msg.toString(StatGraph.getVarID(attrValue)));
        } else if (groupVarID.length() > 0) {
          String curveLabelVarID = StatGraph.getVarID(attrValue);
          if (model.hasColumn(curveLabelVarID)) {
            int clcol = model.getColumn(curveLabelVarID);
            map.map(Roles.CURVELOWERLABEL, clcol);
          }
        } else {
          Message msg = new Message(RB.getStringResource(RB_KEY,
                                                         "labellower1.fmt.txt"));
          StatGraph.printNote(msg.toString(StatGraph.getVarID(attrValue)));
        }
      } else {
        if (groupVarID.length() > 0) {
          Message msg = new Message(RB.getStringResource(RB_KEY,
                                                         "labellower2.fmt.txt"));
          String val = (type == 2) ? attrValue : "'" + attrValue + "'";
          StatGraph.printNote(msg.toString(val));
        } else {
          band.setCurveLowerLabelString(attrValue);
        }
      }
    }
         
    // Handle an optional index column.
    attrValue = elem.getAttribute("index");
    // The index column must pass both the variable check and the scatter parser's index check
    // before it is mapped. A failure just leaves no index role.
    if (attrValue.length() > 0) {
      String indexVarID = StatGraph.getVarID(attrValue);
      int indexCol = model.getColumn(indexVarID);
      if (StatGraph.checkVariable("INDEX",
                                  model.getColumnLabel(indexCol),
                                  Double.class, 2, true, false) &&
          ScatterParser.checkIndexColumn(model, indexCol, "INDEX", indexVarID)) {
        map.map(Roles.GROUPINDEX, indexCol);
        band.addRole("INDEX", model.getColumnLabel(indexCol));
      }
    }

    // Attach tooltip roles.
    LayoutOverlayParser.parseRoleTipStuff(elem, model, map, band);

    // Apply the where filter.
    CRD crd = new CRD();
    crd.setSrcModel(model);
    crd.setSrcMap(map);
    LayoutOverlayParser.parseWhere(graph, crd, band);

    // Set the sort role. Only the role of the data axis can be used
    // for sorting.
    attrValue = elem.getAttribute("sortRole");
    // A sort role is taken only when it names the data axis of the current orientation: "x" on a
    // horizontal band or "y" on a vertical one. Other values are ignored without a message.
    if (attrValue.length() > 0 &&
        ! attrValue.equalsIgnoreCase("none")) {
      if (attrValue.equalsIgnoreCase("x") && ! vertical)
        crd.setSortRole(Roles.XVALUE);
      else if (attrValue.equalsIgnoreCase("y") && vertical)
        crd.setSortRole(Roles.YVALUE);
    }

    // Check the row count against the tooltip maximum.
    if (band.isTooltipEnabled())
      band.setTooltipEnabled(graph.updateTipMax(model.getRowCount()));

    // Obtain the connect order. Specify if the points within a group
    // should be sorted or follow the plot axis.
    band.setModel(crd);
    attrValue = elem.getAttribute("connectOrder");
    // AXIS gives connect order 1 and VALUES gives 0, while an unknown value falls back to 0 with
    // an error. Without the attribute, CAS data gets 1 and other data keeps the band's current
    // value.
    if (attrValue.length() > 0) {
      if (attrValue.equalsIgnoreCase("AXIS")) {
        band.setConnectOrder(1);
      } else if (attrValue.equalsIgnoreCase("VALUES")) {
        band.setConnectOrder(0);
      } else {
        band.setConnectOrder(0);
        StatGraph.printOptionError("CONNECTORDER", attrValue);
      }
    } else if (graph.isCASData()) {
      band.setConnectOrder(1);
    }
    
    // Determine the style context name.
    attrValue = elem.getAttribute("_stmt");
    String contextName;
    // When the style cycles attributes, its current context name is used; otherwise the fixed
    // Confidence context supplies the defaults.
    if (graph.style.isCycleAttrs())
      contextName = graph.style.getContextName();
    else
      contextName = "Confidence";
    band.setContextName(contextName);

    // Parse the attributes into the graph.
    if (band.isJoinVisible()) {
      // Defaults come first from the style context and the bundle attribute; then attributes on
      // the child element override them.
      GraphStyle.setDefaultDataLineStyle(graph, outlineAttr,
                                         band.getJoinStyle(), contextName);
      if (lineElem != null)
        StatGraph.parseLineAttrs(graph, lineElem, band.getJoinStyle());
    }
    
    if (band.isFillPatternOn()) {
      GraphStyle.setDefaultFillPatternStyle(graph, fillPatternAttr,
                                            band.getFillPatternStyle(), contextName);
      if (fillPatternElem != null)
        StatGraph.parseFillPatternAttrs(graph, fillPatternElem,
                                        band.getFillPatternStyle());
    }
    
    // Line thickness is honored only when given explicitly, by outlineAttrs or an OutlineAttrs
    // thickness. This holds whether or not the outline is visible.
    if (outlineAttr.length() > 0 || (lineElem != null &&
        lineElem.hasAttribute("thickness")))
      band.setUseLineThickness(true);
    else
      band.setUseLineThickness(false);     

    if (band.isFillOn()) {
      FillAttrs fillStyle = band.getFillStyle();
      GraphStyle.setDefaultDataFillStyle(graph, fillAttr, fillStyle, contextName);
      if (fillElem != null)
        StatGraph.parseFillAttrs(graph, fillElem, fillStyle);
    }

    band.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, fillElem));

    // Set the curve label location.
    attrValue = elem.getAttribute("curveLabelLocation");
    // An empty or unknown location gives 0, which is inside, with an error only for a non-empty
    // unknown value. OUTSIDE is turned into inside with a note when the statement sits under a
    // lattice layout.
    if (attrValue.equalsIgnoreCase("INSIDE")) {
      band.setCurveLabelLocation(0);
    } else if (attrValue.equalsIgnoreCase("OUTSIDE")) {
      if (isUnderLatticeLayout(elem)) {
        band.setCurveLabelLocation(0);
        StatGraph.printNote(RB.getStringResource(RB_KEY,
                                                 "outsidelabel.txt"));
      } else
        band.setCurveLabelLocation(1);
    } else {
      band.setCurveLabelLocation(0);
      if (attrValue.length() > 0)
        StatGraph.printOptionError("CURVELABELLOCATION", attrValue);
    }

    attrValue = elem.getAttribute("curveLabelPosition");
    // MIN and MAX work at either location, START and END only inside, and AUTO only outside. Any
    // other combination takes the location's default: the caller's auto position when outside, 3
    // when inside, with an error if the value was non-empty. So INSIDE with AUTO ends at 3 and
    // prints an error.
    if (attrValue.equalsIgnoreCase("MIN")) {
      band.setCurveLabelPosition(0);
    } else if (attrValue.equalsIgnoreCase("MAX")) {
      band.setCurveLabelPosition(1);
    } else if (attrValue.equalsIgnoreCase("START") &&
               band.getCurveLabelLocation() == 0) {
      band.setCurveLabelPosition(2);
    } else if (attrValue.equalsIgnoreCase("END") &&
               band.getCurveLabelLocation() == 0) {
      band.setCurveLabelPosition(3);
    } else if (attrValue.equalsIgnoreCase("AUTO") &&
               band.getCurveLabelLocation() == 1) {
      band.setCurveLabelPosition(autoCurveLabelPosition);
    } else {
      if (band.getCurveLabelLocation() == 1)
        band.setCurveLabelPosition(autoCurveLabelPosition);
      else
        band.setCurveLabelPosition(3);
      if (attrValue.length() > 0)
        StatGraph.printOptionError("CURVELABELPOSITION", attrValue);
    }

    ScatterParser.parseCurveLabelSplitting(graph, band, elem);

    // The label text starts from the ValueText default. With cycling attributes its color follows
    // the outline color, and child attributes are applied after that. The label color is honored
    // when ungrouped, or when curveLabelAttrs fixes the color.
    if (band.isCurveLabeled()) {
      GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("curveLabelAttrs"),
                                     band.getCurveLabelStyle(), "ValueText");
      if (graph.style.isCycleAttrs())
        band.getCurveLabelStyle().setColor(band.getJoinStyle().getColor());
      if (curveLabelElem != null)
        StatGraph.parseTextAttrs(graph, curveLabelElem, band.getCurveLabelStyle());
      if (groupVarID.length() <= 0  || StatGraph.isBundleAttributeFixed(elem, "curveLabelAttrs", "color"))
        band.setUseCurveLabelColor(true);
    }

    attrValue = elem.getAttribute("extend");
    if (attrValue.equalsIgnoreCase("true")) {
      // Extending is refused with a note when the data axis is discrete and either limit comes
      // from a column, or when labels sit inside. Only otherwise does the band become extreme.
      if (((!vertical && band.isDiscreteX()) || (vertical && band.isDiscreteY())) &&
          (!constantLimitUpper || !constantLimitLower)) {
        StatGraph.printNote(RB.getStringResource(RB_KEY, "extend.txt"));
      } else if (band.isCurveLabeled() &&
                 band.getCurveLabelLocation() == 0) {
        StatGraph.printNote(RB.getStringResource(RB_KEY, "extend2.txt"));
      } else
        band.setExtreme(true);
    }
    // displayTail can turn the tail off only for bands that were not extended.
    if (! band.isExtreme()) {
      attrValue = elem.getAttribute("displayTail");
      if (attrValue.equalsIgnoreCase("false"))
        band.setTailOn(false);
    }

    // With SA labeling, the band protects its line only when the weight map gives obstacles a
    // positive weight.
    if (graph.isSALabeling())
      band.setProtectedLine(SALabeling.getWeight(graph.getSAWeightMap(),
                                                 "OBSTACLE") > 0);

    // Initialize the discrete encoders if the roles are assigned
    // data.
    graph.style.recordCurrentCounters();
    // Counters are recorded here and restored at the end, bracketing the encoders. Before each
    // encoder the context count is reset to the value saved here, so every encoder starts from the
    // same count instead of the previous encoder's result.
    int contextCount = graph.style.getContextCount();
    if (crd.isAvailable(Roles.COLOR)) {
      graph.style.setContextCount(contextCount);
      LayoutOverlayParser.setDiscreteEncoder(graph, band,
                                             (byte) 4,
                                             band.getFillStyle().getTransparency());
    }
    // The contrast color count is saved after the fill encoder and restored after the two line
    // encoders. This way the fill pattern encoders start from the count the line encoders began
    // with.
    int contrastColorCnt = graph.style.getContrastColorCount();
    if (crd.isAvailable(Roles.LINECOLOR)) {
      graph.style.setContextCount(contextCount);
      LayoutOverlayParser.setDiscreteEncoder(graph, band,
                                             (byte) 17);
    }
    if (crd.isAvailable(Roles.LINE)) {
      graph.style.setContextCount(contextCount);
      LayoutOverlayParser.setDiscreteEncoder(graph, band,
                                             (byte) 15);
    }
    graph.style.setContrastColorCount(contrastColorCnt);
    if (crd.isAvailable(Roles.FILLPATTERNCOLOR)) {
      graph.style.setContextCount(contextCount);
      LayoutOverlayParser.setDiscreteEncoder(graph, band,
                                             (byte) 22);
    }
    if (crd.isAvailable(Roles.FILLPATTERN)) {
      graph.style.setContextCount(contextCount);
      LayoutOverlayParser.setDiscreteEncoder(graph, band,
                                             (byte) 21);
    }

    // An assigned index variable also resets the context count before the final restore.
    if (LayoutOverlayParser.isIndexVarAssigned(crd)) {
      graph.style.setContextCount(contextCount);
    }
    graph.style.resetToCurrentCounters();

    // Determine whether a reference or a complete definition is needed.
    attrValue = elem.getAttribute("modelName");
    // A modelName makes the band a reference to another model and skips the join type. Otherwise
    // type and justify select it: STEP with LEFT, RIGHT or CENTER gives 1, 2 or 3, with LEFT also
    // the default. SERIES or an empty type gives 0.
    if (attrValue.length() > 0) {
      graph.addGraphReference(band, attrValue);
    } else {
      attrValue = elem.getAttribute("type");
      if (attrValue.equalsIgnoreCase("STEP")) {
        attrValue = elem.getAttribute("justify");
        if (attrValue.equalsIgnoreCase("CENTER"))
          band.setJoinType((byte) 3);
        else if (attrValue.equalsIgnoreCase("RIGHT"))
          band.setJoinType((byte) 2);
        else if (attrValue.equalsIgnoreCase("LEFT"))
          band.setJoinType((byte) 1);
        else {
          band.setJoinType((byte) 1);
          if (attrValue.length() > 0)
            StatGraph.printOptionError("JUSTIFY", attrValue);
        }
      } else if (attrValue.equalsIgnoreCase("SERIES"))
        band.setJoinType((byte) 0);
      else {
        band.setJoinType((byte) 0);
        if (attrValue.length() > 0)
          StatGraph.printOptionError("TYPE", attrValue);
      }
    }
    // Unless warnings are suppressed, a band whose largest group has more vertices than the line
    // pattern limit is removed and the parse fails. The warning uses the SeriesParser message key
    // and passes the count through roundToNextHundreds.
    if (! StatGraph.suppressWarningMsg) {
      int maxVertices = band.getMaxVerticesPerGroup(graph.linePatternOBSMax, true);
      if (maxVertices > graph.linePatternOBSMax) {
        graph.removeNamedGraph(band);
        Message msg = new Message(RB.getStringResource("SeriesParser.",
                                                       "linepatternmax.fmt.txt"));
        StatGraph.printWarning(msg.toString(elem.getAttribute("_stmt").toUpperCase(),
                                            String.valueOf(StatGraph.roundToNextHundreds(maxVertices))),
                               false);
        return false;
      }
    }
    
    // The fill pattern limit only adds a note and never rejects the band. It is checked only when
    // patterns are on and connect order is 0.
    if (! StatGraph.suppressWarningMsg && band.isFillPatternOn() && band.getConnectOrder() == 0) {
      int maxVertices = band.getMaxVerticesPerGroup(graph.fillPatternOBSMax, false);
      if (maxVertices > graph.fillPatternOBSMax) {
        Message msg = new Message(RB.getStringResource(RB_KEY,
                                                       "fillpatternmax.fmt.txt"));
        StatGraph.printNote(msg.toString(elem.getAttribute("_stmt").toUpperCase()), false);
      }
    }

    return true;
  }

  /* Return true if statement is under a lattice layout. */
  public static boolean isUnderLatticeLayout(Element elem) {
    // Prototype and lattice parents count directly. A LayoutOverlay parent is followed one more
    // level to look for a lattice, and no deeper levels are examined.
    Node parentNode = elem.getParentNode();
    String name = parentNode.getNodeName();
    if (name.equalsIgnoreCase("LayoutPrototype") ||
        name.equalsIgnoreCase("LayoutPrototypeOverlay2D"))
      return true;
    else if (name.equalsIgnoreCase("LayoutLattice"))
      return true;
    else if (name.equalsIgnoreCase("LayoutOverlay")) {
       parentNode = parentNode.getParentNode();
       name = parentNode.getNodeName();
       if (name.equalsIgnoreCase("LayoutLattice")) {
         return true;
       }
    }
    return false;
  }

  /** Get the time and category axis types.
   * @param graph     the statgraph object
   * @param elem  the graph element
   */
  protected static int[] getVariableTypes(StatGraph graph, Element elem) {
    // Slots 0 and 1 hold the x and y axis types, and slot 2 is always linear. A null result means
    // the band cannot use these axes.
    int[] types = new int[3];
    // Stays -1 when neither limit names a column, leaving the limit type at 0.
    int limitCol = -1;
    DataModel model = null;
    // The upper limit is preferred; the lower limit is consulted only when the upper is not a
    // column reference.
    String attrValue = elem.getAttribute("limitUpper");
    String dataName = StatGraph.getDataName(attrValue);
    if (dataName.length() > 0) {
      model = graph.getData(dataName);
      String luVarID = StatGraph.getVarID(attrValue);
      limitCol = model.getColumn(luVarID);
    } else {
      attrValue = elem.getAttribute("limitLower");
      dataName = StatGraph.getDataName(attrValue);
      if (dataName.length() > 0) {
        model = graph.getData(dataName);
        String llVarID = StatGraph.getVarID(attrValue);
        limitCol = model.getColumn(llVarID);
      }
    }

    int type = 0;
    // A character limit column rejects the band with null. Otherwise the limit axis gets 1 for a
    // date-time format and 0 for any other format.
    if (limitCol >= 0) {
      // A limit column must not be categorical.
      ColumnMetadata cmd =
        (ColumnMetadata)model.getColumnLabel(limitCol);
      if (cmd.getType() == ColumnMetadata.CHARACTER)
        return null;
      else if (cmd.getFormat() instanceof SASDateTimeFormat)
        type = 1;
      else
        type = 0;
    }

    // Get the non-limit axis types.
    boolean vertical = false;
    // Same orientation rule as load: y is used only when x has no data name. A character data
    // variable makes a discrete axis, unless it has too many categories, in which case null is
    // returned.
    attrValue = elem.getAttribute("x");
    dataName = StatGraph.getDataName(attrValue);
    if (dataName.length() == 0) {
      vertical = true;
      attrValue = elem.getAttribute("y");
      dataName = StatGraph.getDataName(attrValue);

      model = graph.getData(dataName);
      String yVarID = StatGraph.getVarID(attrValue);
      int ycol = model.getColumn(yVarID);
      ColumnMetadata cmd =
        (ColumnMetadata)model.getColumnLabel(ycol);
      if (cmd.getType() == ColumnMetadata.CHARACTER) {
        if (LayoutOverlayParser.hasTooManyCategories(graph, model, yVarID))
          return null;
        types[1] = LayoutOverlayParser.DISCRETE_AXIS;
      } else if (cmd.getFormat() instanceof SASDateTimeFormat)
        types[1] = LayoutOverlayParser.TIME_AXIS;
      else
        types[1] = LayoutOverlayParser.LINEAR_AXIS;
    } else {
      dataName = StatGraph.getDataName(attrValue);
      model = graph.getData(dataName);
      String xVarID = StatGraph.getVarID(attrValue);
      int xcol = model.getColumn(xVarID);
      ColumnMetadata cmd =
        (ColumnMetadata)model.getColumnLabel(xcol);
      if (cmd.getType() == ColumnMetadata.CHARACTER) {
        if (LayoutOverlayParser.hasTooManyCategories(graph, model, xVarID))
          return null;
        types[0] = LayoutOverlayParser.DISCRETE_AXIS;
      } else if (cmd.getFormat() instanceof SASDateTimeFormat)
        types[0] = LayoutOverlayParser.TIME_AXIS;
      else
        types[0] = LayoutOverlayParser.LINEAR_AXIS;
    }

    // The limit type fills the slot of the axis opposite the data axis, which was still at its
    // initial zero.
    if (vertical)
      types[0] = type;
    else
      types[1] = type;
    types[2] = LayoutOverlayParser.LINEAR_AXIS;

    return types;
  }
}
