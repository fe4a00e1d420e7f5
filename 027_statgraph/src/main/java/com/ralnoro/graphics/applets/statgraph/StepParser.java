/*
 * Turns one step-plot element of a graph description into a configured ScatterOverlay, or reports
 * why it cannot. The element's attributes and its attribute child elements are read in a fixed
 * sequence. Data columns are bound to roles in a single RoleColumnMap, which is then wrapped with
 * the data model in a CRD and assigned to the overlay. After that, line, marker, label and
 * error-bar styles are applied, and discrete and continuous encoders are set up against the graph
 * style's shared counters. Several options depend on results from earlier steps, such as roles
 * already mapped, the discrete x flag or the curve-label location, so the sequence matters.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class StepParser {
   /**
    * Prefix for this parser's own note resources; notes shared with other parsers use the
    * "StatGraph." and "SeriesParser." prefixes instead.
    */
   public static final String RB_KEY = "StepParser.";

   /**
    * Reuses the overlay already registered for this element if there is one, and otherwise creates
    * a new one. Any object registered for the element must be a ScatterOverlay, or the cast throws
    * ClassCastException. On failure the overlay is dropped and null is returned, so callers only
    * have to test for null.
    */
   public static ScatterOverlay load(StatGraph graph,
                                   Element elem, int autoCurveLabelPosition) {
      ScatterOverlay plot = (ScatterOverlay)
               graph.getObjectFromElement(elem);
      if( plot == null ) {
         plot = new ScatterOverlay(3);
      }
      // A newly created overlay is handed back only when parsing succeeds, so a failed statement
      // leaves nothing behind for the caller.
      return load(graph, plot, elem, autoCurveLabelPosition)? plot: null;
   }

   /**
    * Configures the overlay from the element and returns false on any of three stops: no data
    * model, data judged invalid after the model is assigned, or too many vertices per group when
    * warnings are not suppressed. autoCurveLabelPosition is used only when the curve label ends up
    * outside the graph area.
    */
   public static boolean load(StatGraph graph, ScatterOverlay plot, Element elem,
                                         int autoCurveLabelPosition) {
      String attr;

      // Called before any early return, so it runs even when parsing later fails.
      graph.addSupportedGraph();

//    create the data source model
      RoleColumnMap map = new RoleColumnMap();
      // The same map is passed in, so roles recorded by the X/Y parsing and every role mapped
      // below end up in one RoleColumnMap; a null model stops parsing straight away.
      DataModel dataModel = ScatterParser.parseXYVariables(plot, graph, elem, map);
      if( dataModel == null ) {
           return false;
      }

      attr = elem.getAttribute("primary");
      // DOM getAttribute returns an empty string for a missing attribute, so an absent "primary"
      // gives false, as does any value other than "true" in any case.
      plot.setPrimary(attr.equalsIgnoreCase("true"));

//    parse GRAPH options
      LayoutOverlayParser.parseGraphOpts(graph, elem, plot);
      // Reads the static axis types that parseGraphOpts has just set, so that call must come
      // first; a plot on "x2" follows the secondary x axis type, and any other axis name follows
      // the primary one.
      if( plot.getXAxis().equalsIgnoreCase("x2") ) {
         plot.setDiscreteX(LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
      }
      else {
         plot.setDiscreteX(LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);
      }

//    determine the line thickness response variable
      attr = elem.getAttribute("lineThicknessResponse");
      String thicknessVarID = StatGraph.getVarID(attr);
      // An empty variable ID means no thickness response, and the whole block is skipped.
      if( thicknessVarID.length() > 0) {
         int col = dataModel.getColumn(thicknessVarID);
         // The column must pass the Double check first. It then gets the THICKNESS role only if
         // its metadata maximum is positive; an all-zero or negative column prints a note and
         // leaves the plot without a thickness response.
         if( StatGraph.checkVariable("LINETHICKNESSRESPONSE",
                                  dataModel.getColumnLabel(col),
                  Double.class, 1, false)) {
            ColumnMetadata meta = (ColumnMetadata)dataModel.getColumnLabel(col);
            if( meta.getMax() > 0 ) {
               map.map(Roles.THICKNESS,col);
               plot.addRole("THICKNESS",
                            dataModel.getColumnLabel(col));

               LineAttrs defaultLine = new LineAttrs();
               GraphStyle.setDefaultDataLineStyle(graph,
                        "", defaultLine, "GraphDataStyleDefault");
               // The minimum defaults to the default data line width and the maximum to ten times
               // that; for example, a default width of 1 gives a range of 1 to 10.
               double minThickness = defaultLine.getWidth();
               double maxThickness = 10.0*minThickness;

               attr = elem.getAttribute("lineThicknessMaxResponse");
               if( StatGraph.isNumber(attr) ) {
                  // Stored exactly as given; this method applies no range check to it.
                  plot.setThicknessMaxResponse(Double.parseDouble(attr));
               }

               attr = elem.getAttribute("lineThicknessMax");
               if( StatGraph.isNumber(attr) ) {
                  double value = graph.unit2LineThickness(attr);
                  // A negative converted value is ignored and the default maximum is kept; the
                  // same holds for the minimum below.
                  if( value >= 0 ) maxThickness = value;
               }

               attr = elem.getAttribute("lineThicknessMin");
               if( StatGraph.isNumber(attr) ) {
                  double value = graph.unit2LineThickness(attr);
                  if( value >= 0 ) minThickness = value;
               }

               // When the overrides leave min above max, both values go back to their defaults,
               // not just one. For example, lineThicknessMin=20 with no maximum against a default
               // width of 1 gives 20 > 10, so the range resets to 1..10 and a note is printed.
               if( minThickness > maxThickness ) {
                  StatGraph.printNote(RB.getStringResource(RB_KEY,
                        "thicknessminmax.txt"));
                  minThickness = defaultLine.getWidth();
                  maxThickness = 10.0*minThickness;
               }

               plot.setMaxThickness(maxThickness);
               plot.setMinThickness(minThickness);
            }
            else {
               StatGraph.printNote(RB.getStringResource(RB_KEY,
                        "thicknessresponse.txt"));
            }
         }

      }

//    determine arrow head shape response variable
      attr = elem.getAttribute("arrowHeadShape");
      // The attribute either names a variable, when its _type is VARIABLE and the name is valid,
      // and becomes the ARROWSHAPE role, or is a keyword, when its _type is KEYWORD, and is set on
      // the plot directly. Any other type is silently ignored; position and scale below follow the
      // same pattern.
      if( attr.length() > 0 ) {
         String typeAttr = elem.getAttribute("arrowHeadShape_type");
         if( typeAttr.equalsIgnoreCase("VARIABLE") && StatGraph.isValidVar(attr) ) {
            String varID = StatGraph.getVarID(attr);
            int col = dataModel.getColumn(varID);
            map.map(Roles.ARROWSHAPE,col);
            plot.addRole("ARROWSHAPE", dataModel.getColumnLabel(col));
         }
         else if( typeAttr.equalsIgnoreCase("KEYWORD") ) {
            plot.setArrowHeadShape(attr);
         }
      }

//    determine arrow head position response variable
      attr = elem.getAttribute("arrowHeadPosition");
      if( attr.length() > 0 ) {
         String typeAttr = elem.getAttribute("arrowHeadPosition_type");
         if( typeAttr.equalsIgnoreCase("VARIABLE") && StatGraph.isValidVar(attr) ) {
            String varID = StatGraph.getVarID(attr);
            int col = dataModel.getColumn(varID);
            map.map(Roles.ARROWPOSITION,col);
            plot.addRole("ARROWPOSITION", dataModel.getColumnLabel(col));
         }
         else if( typeAttr.equalsIgnoreCase("KEYWORD") ) {
            plot.setArrowHeadPosition(attr);
         }
      }

//    determine arrow head scale response variable
      attr = elem.getAttribute("arrowHeadScale");
      if( attr.length() > 0 ) {
         String typeAttr = elem.getAttribute("arrowHeadScale_type");
         if( typeAttr.equalsIgnoreCase("VARIABLE") && StatGraph.isValidVar(attr) ) {
            String varID = StatGraph.getVarID(attr);
            int col = dataModel.getColumn(varID);
            // A scale variable is mapped only if it passes checkVariable; a failing column is
            // dropped without another fallback.
            if( StatGraph.checkVariable("ARROWHEADSCALE",
                      dataModel.getColumnLabel(col), Double.class,
                      0, false,
                      1, false)) {
               map.map(Roles.ARROWSCALE,col);
               plot.addRole("ARROWSCALE", dataModel.getColumnLabel(col));
            }
         }
         else if( typeAttr.equalsIgnoreCase("NUMERIC") && StatGraph.isNumber(attr) ) {
            double value = Double.parseDouble(attr);
            if( value >= 0 ) {
               plot.setArrowHeadScale(value);
            }
         }
      }

//    determine the group variable
      attr = elem.getAttribute("group");
      String groupVarID = StatGraph.getVarID(attr);
      // Clearing the ID here makes every later group-dependent step treat the plot as ungrouped.
      if( LayoutOverlayParser.hasTooManyGroups(graph, dataModel,
                                               groupVarID, plot.getStmt()) ) {
         groupVarID = "";
      }

//    process the attribute sub-elements
      Element labelElem = null;
      Element curveLabelElem = null;
      Element lineElem = null;
      Element markerElem = null;
      Element errorElem = null;
      Element markerFillElem = null;
      Element markerOutlineElem = null;
      String elemTag = "";
      // Only direct children are scanned. If a tag appears more than once, the last one wins, and
      // unknown tags are ignored.
      for( Node node = elem.getFirstChild(); node != null;
                        node = node.getNextSibling() ) {
         if( node instanceof Element ) {
            elemTag = ((Element)node).getTagName();
            if( elemTag.equals("DataLabelAttrs") ) {
               labelElem = (Element)node;
            }
            else if( elemTag.equals("CurveLabelAttrs") ) {
               curveLabelElem = (Element)node;
            }
            else if( elemTag.equals("LineAttrs") ) {
               lineElem = (Element)node;
            }
            else if( elemTag.equals("MarkerAttrs") ) {
               markerElem = (Element)node;
            }
            else if( elemTag.equals("ErrorBarAttrs") ) {
               errorElem = (Element)node;
            }
            else if( elemTag.equals("MarkerFillAttrs") ) {
               markerFillElem = (Element)node;
            }
            else if( elemTag.equals("MarkerOutlineAttrs") ) {
               markerOutlineElem = (Element)node;
            }
         }
      }

      String lineAttr = elem.getAttribute("lineAttrs");
      String mrkAttr = elem.getAttribute("markerAttrs");
      String mrkFillAttr = elem.getAttribute("markerFillAttrs");
      String mrkOutlineAttr = elem.getAttribute("markerOutlineAttrs");
      // Marker size counts as fixed when a markerAttrs bundle is named at all or the MarkerAttrs
      // child sets size.
      if( mrkAttr.length() > 0 || (markerElem != null && markerElem.hasAttribute("size")) ) {
         plot.setUseMarkerSize(true);
      }
      if( markerElem != null && markerElem.hasAttribute("weight") ) {
         plot.setUseMarkerWeight(true);
      }

//    check if any elements in the property bundle sets the line thickness
      if( !map.isRoleMapped(Roles.THICKNESS) &&
           (lineAttr.length() > 0 || (lineElem != null && lineElem.hasAttribute("thickness"))) ) {
         plot.setUseLineThickness(true);
      }
      else {
         plot.setUseLineThickness(false);
      }

//    check if any elements in the property bundle sets the marker transparency
      plot.setUseMarkerTransparency(StatGraph.isTransparencyFixed(elem, markerElem) );

//    determine whether markers are displayed
      boolean hasMarkers = StatGraph.parseDisplayMarkers(elem);

//    determine whether filled outline markers are used
      boolean filledOutlinedMarker = false;
      attr = elem.getAttribute("filledOutlinedMarkers");
      // Only "true" in any case enables filled, outlined markers. It also records whether the
      // marker color, outline color and outline thickness are fixed by a bundle or a child
      // element.
      if( attr.equalsIgnoreCase("true") ) {
         plot.setFilledOutlinedMarker(true);
         filledOutlinedMarker = true;
         if( mrkAttr.length() > 0 || (markerElem != null && markerElem.hasAttribute("color")) ) {
            plot.setUseMarkerAttrsColor(true);
         }
         if( mrkOutlineAttr.length() > 0 || (markerOutlineElem != null && markerOutlineElem.hasAttribute("color")) ) {
            plot.setUseMarkerOutlineAttrsColor(true);
         }
         if( mrkOutlineAttr.length() > 0 ||
               (markerOutlineElem != null && markerOutlineElem.hasAttribute("thickness")) ) {
            plot.setUseMarkerOutlineAttrsThickness(true);
         }
      }

      // Grouping is applied only when the group variable survived the group-count check above.
      if( groupVarID.length() > 0 ) {
         int gcol = dataModel.getColumn(groupVarID);

//       check if line style is bundled
         boolean groupMapped = false;
         // Line color and line pattern follow the group only when neither the LineAttrs child nor
         // any lineAttrs bundle fixes them; naming a bundle at all blocks both mappings.
         // groupMapped records whether any visual role follows the group.
         if( (lineElem == null || !lineElem.hasAttribute("color")) &&
               lineAttr.length() == 0 ) {
            map.map(Roles.LINECOLOR,gcol);
            groupMapped = true;
         }
         if( (lineElem == null || !lineElem.hasAttribute("pattern")) &&
               lineAttr.length() == 0 ) {
            map.map(Roles.LINE,gcol);
            groupMapped = true;
         }
         if( hasMarkers ) {
            // mapMarkerRoles may map marker roles itself and returns the updated groupMapped flag,
            // which replaces the local value.
            groupMapped = StatGraph.mapMarkerRoles(graph, elem, map,
                  markerElem, mrkAttr, gcol,
                  groupMapped, dataModel, plot);
            if( filledOutlinedMarker ) {
               // The marker outline color follows the group only if it is not already mapped and
               // the line color is group-mapped. The fill color follows the group only if nothing
               // fixes it.
               if( !map.isRoleMapped(Roles.SHAPECOLOR) &&
                     map.isRoleMapped(Roles.LINECOLOR) ) {
                  map.map(Roles.SHAPECOLOR,gcol);
               }
               if( !map.isRoleMapped(Roles.SHAPEFILLCOLOR) && mrkFillAttr.length() == 0 &&
                             (markerFillElem == null || !markerFillElem.hasAttribute("color")) ) {
                  map.map(Roles.SHAPEFILLCOLOR,gcol);
               }
            }
         }

         // The GROUP role is mapped whenever a group variable is present, even if no visual role
         // follows it.
         map.map(Roles.GROUP,gcol);
         plot.addRole("GROUP", dataModel.getColumnLabel(gcol));

         // An attribute variable is attached only when some visual role follows the group. An
         // explicit groupAttrVar is used if given; otherwise an internal one is built from the
         // group variable ID.
         if( groupMapped ) {
//          check if custom group attribute is used
            attr = elem.getAttribute("groupAttrVar");
            if( attr.length() > 0 ) {
               plot.addAttrVar("GROUP",
                     graph.getDiscreteAttrVar(attr));
            }
            else {
               DAMDatasetParser.addInternalAttrVar(graph, plot,
                     "GROUP", groupVarID);
            }
         }

//       check if missings group category should be rendered
         attr = elem.getAttribute("includeMissingGroup");
         if( attr.length() > 0 ) {
            // Only "false" turns the missing-group category off; any other value leaves the plot's
            // default.
            if( attr.equalsIgnoreCase("false") ) {
               plot.setMissingGroupOn(false);
            }
         }
      }

//    add the index variable
      attr = elem.getAttribute("index");
      if( attr.length() > 0 ) {
         String indexVarID = StatGraph.getVarID(attr);
         int indexCol = dataModel.getColumn(indexVarID);
         // The index column must pass both the Double check and checkIndexColumn.
         if( StatGraph.checkVariable("INDEX",
               dataModel.getColumnLabel(indexCol), Double.class,
               2, true, false)
               && ScatterParser.checkIndexColumn(
                     dataModel, indexCol, "INDEX", indexVarID) ) {
            // The index is attached only to color, line and shape roles already mapped by the
            // group logic above, so this block must follow it.
            if( map.isRoleMapped(Roles.LINECOLOR) || map.isRoleMapped(Roles.SHAPECOLOR) ) {
               map.map(Roles.COLORINDEX,indexCol);
            }
            if( map.isRoleMapped(Roles.LINE) ) {
               map.map(Roles.LINEINDEX,indexCol);
            }
            if( map.isRoleMapped(Roles.SHAPE) ) {
               map.map(Roles.SHAPEINDEX,indexCol);
            }
            plot.addRole("INDEX", dataModel.getColumnLabel(indexCol));
         }
      }

      if( groupVarID.length() > 0 ) {
//       determine the group order
         attr = elem.getAttribute("groupOrder");
         // Data maps to 0, Ascending to 1, Descending to 2 and ReverseData to 3. An unknown value
         // falls back to 0 and reports an option error. With no attribute, CAS data gets 1 and
         // other data keeps the plot's default.
         if( attr.length() > 0 ) {
            if( attr.equalsIgnoreCase("Ascending") ) {
               plot.setGroupOrder(1);
            }
            else if( attr.equalsIgnoreCase("Descending") ) {
               plot.setGroupOrder(2);
            }
            else if( attr.equalsIgnoreCase("Data") ) {
               plot.setGroupOrder(0);
            }
            else if( attr.equalsIgnoreCase("ReverseData") ) {
               plot.setGroupOrder(3);
            }
            else {
               plot.setGroupOrder(0);
               StatGraph.printOptionError("GROUPORDER", attr);
            }
         }
         else if( graph.isCASData() ) {
            plot.setGroupOrder(1);
         }

         // Drawing by group order is switched on for CAS data whether or not groupOrder was given.
         if( graph.isCASData() ) {
            plot.setDrawByGroupOrder(true);
         }

         attr = elem.getAttribute("clusterWidth");
         if( StatGraph.isNumber(attr) ) {
            plot.setClusterWidth(Double.parseDouble(attr));
         }

//       determine the group display type
         attr = elem.getAttribute("groupDisplay");
         // Only "cluster" in any case selects 0; any other value, including a missing one, selects
         // 1.
         if( attr.equalsIgnoreCase("cluster") ) {
            plot.setGroupDisplay(0);
         }
         else {
            plot.setGroupDisplay(1);
         }

//       determine the cluster axis
         attr = elem.getAttribute("clusterAxis");
         // X and Y pick a fixed cluster axis; anything else, including an absent attribute, leaves
         // the choice automatic.
         if( attr.equalsIgnoreCase("X")) {
            plot.setClusterAxis(ScatterOverlay.CLUSTER_X);
         }
         else if( attr.equalsIgnoreCase("Y")) {
            plot.setClusterAxis(ScatterOverlay.CLUSTER_Y);
         }
         else {
            plot.setClusterAxis(ScatterOverlay.CLUSTER_AUTO);
         }
      }

//    add the URL variable
      StatGraph.parseURLOpt(elem, dataModel, map, plot);

//    add the data label column
      attr = elem.getAttribute("dataLabel");
      String labelVarID = StatGraph.getVarID(attr);
      boolean labelVisible = false;
      boolean labelingEnabled = false;
      // The LABEL role is mapped whenever a data-label variable is named. The non-missing count,
      // nobs minus missings, then decides visibility and collision avoidance.
      if( labelVarID.length() > 0 ) {
         int col = dataModel.getColumn(labelVarID);
         map.map(Roles.LABEL,col);

         ColumnMetadata meta = (ColumnMetadata)dataModel.getColumnLabel(col);
         int nonMissing = meta.getNobs() - meta.getMissings();
         // A column with no non-missing values hides the labels entirely, with no note.
         if( nonMissing == 0 ) {
            labelVisible = false;
            labelingEnabled = false;
         }
         else {
            labelVisible = true;
            // Collision avoidance needs both non-missing count <= labelingThreshold and total
            // count <= 5 * labelingThreshold. For example, with a threshold of 1000, 800
            // non-missing values out of 6000 rows passes the first test but fails the second (6000
            // > 5000), so avoidance is turned off and the note reports the row count passed
            // through roundToNextHundreds.
            labelingEnabled = nonMissing <= graph.labelingThreshold;
            if( !labelingEnabled ) {
               Message msg = new Message(RB.getStringResource(
                                        "StatGraph.", "labeling.fmt.txt"));
               StatGraph.printNote(msg.toString(
                       String.valueOf(StatGraph.roundToNextHundreds(nonMissing))), false);
            }
            else if( meta.getNobs() > 5 * graph.labelingThreshold ) {
               labelingEnabled = false;
               Message msg = new Message(RB.getStringResource(
                                        "StatGraph.", "labeling.fmt.txt"));
               StatGraph.printNote(msg.toString(
                       String.valueOf(StatGraph.roundToNextHundreds(meta.getNobs()))), false);
            }
         }

         plot.addRole("DATALABEL", dataModel.getColumnLabel(col));
      }

//    add the curve label column or text
      attr = elem.getAttribute("curveLabel");
      if( attr.length() > 0 ) {
         // A negative type means the kind was not declared: a value that yields a data name is
         // treated as a column, and anything else as literal text. Type 0 is always a column;
         // other types are literal text.
         int type = StatGraph.getAttributeType(elem, "curveLabel");
         if( type < 0 ) {
            if( StatGraph.getDataName(attr).length() > 0 ) {
               String curveLabelVarID = StatGraph.getVarID(attr);
               // A column that the model does not contain is skipped with no message.
               if( dataModel.hasColumn(curveLabelVarID) ) {
                  // A curve-label column is accepted only with a group variable; without a group,
                  // a note names the column and nothing is mapped.
                  if( groupVarID.length() > 0 ) {
                     int col = dataModel.getColumn(curveLabelVarID);
                     map.map(Roles.CURVELABEL,col);
                     plot.addRole("CURVELABEL", dataModel.getColumnLabel(col));
                  }
                  else {
                     Message msg = new Message(
                                              RB.getStringResource(RB_KEY,
                                                    "label1.fmt.txt"));
                     StatGraph.printNote(msg.toString(curveLabelVarID));
                  }
               }
            }
            else {
               // Literal curve-label text conflicts with grouping, so with a group it is reported
               // in a note and dropped; without a group it becomes the single curve label.
               if( groupVarID.length() > 0 ) {
//                bad option setting
                  Message msg = new Message(
                                           RB.getStringResource(RB_KEY,
                                                 "label2.fmt.txt"));
                  StatGraph.printNote(msg.toString(attr));
               }
               else {
                  plot.setCurveLabelString(attr);
               }
            }
         }
         else if( type == 0 ) {
            String curveLabelVarID = StatGraph.getVarID(attr);
            if( dataModel.hasColumn(curveLabelVarID) ) {
               if( groupVarID.length() > 0 ) {
                  int col = dataModel.getColumn(curveLabelVarID);
                  map.map(Roles.CURVELABEL,col);
                  plot.addRole("CURVELABEL", dataModel.getColumnLabel(col));
               }
               else {
                  Message msg = new Message(
                                           RB.getStringResource(RB_KEY,
                                                 "label1.fmt.txt"));
                  StatGraph.printNote(msg.toString(curveLabelVarID));
               }
            }
         }
         else {
            if( groupVarID.length() > 0 ) {
//          bad option setting
               Message msg = new Message(
                                        RB.getStringResource(RB_KEY,
                                              "label2.fmt.txt"));
               // The note shows type 2 values as given and wraps every other literal type in
               // single quotes.
               String val = type == 2?
                     attr: "'"+attr+"'";
               StatGraph.printNote(msg.toString(val));
            }
            else {
               plot.setCurveLabelString(attr);
            }
         }

      }

//    determine whether to split the curve label, and if so, by what delimiter(s)
      ScatterParser.parseCurveLabelSplitting(graph, plot, elem);

//    determine what other properties should be added to the tooltip column
      LayoutOverlayParser.parseRoleTipStuff(elem, dataModel, map, plot);

//    create the model
      CRD crd = new CRD();
      crd.setSrcModel(dataModel);
      crd.setSrcMap(map);

//    determine which variables classify data into cells
      LayoutOverlayParser.parseWhere(graph, crd, plot);

//    determine the sort role if any
      attr = elem.getAttribute("sortRole");
      // Only "x" is recognized, which sorts by the X value role; other values are ignored without
      // a message.
      if( attr.length() > 0 ) {
         if( attr.equalsIgnoreCase("x") ) {
            crd.setSortRole(Roles.XVALUE);
         }
      }

//    determine whether the plot supports selection
      attr = elem.getAttribute("dataSelectable");
      if( attr.length() > 0 && attr.equalsIgnoreCase("true") ) {
         plot.setDataSelectable(true);
      }

      StatGraph.parseDataSkinOpt(graph, elem, plot);

      if( plot.isTooltipEnabled() ) {
         // Tooltips stay on only if updateTipMax accepts this plot's row count; a plot with
         // tooltips already off is not counted.
         plot.setTooltipEnabled(graph.updateTipMax(dataModel.getRowCount()));
      }

//    assign the model to the overlay
      plot.setModel(crd);
      if( !plot.isDataValid() ) {
         graph.removeNamedGraph(plot);
         StatGraph.printWarning(RB.getStringResource(
               "SeriesParser.","zerothickness.txt"));
         return false;
      }

//    determine the step connection order
      attr = elem.getAttribute("connectOrder");
      // xAxis selects 1 and xValues selects 0. An unknown value reports an error and leaves the
      // plot's default. With no attribute, CAS data gets 1.
      if( attr.length() > 0 ) {
         if( attr.equalsIgnoreCase("xAxis") ) {
            plot.setConnectOrder(1);
         }
         else if( attr.equalsIgnoreCase("xValues") ) {
            plot.setConnectOrder(0);
         }
         else {
            StatGraph.printOptionError("CONNECTORDER", attr);
         }
      }
      else if( graph.isCASData() ) {
         plot.setConnectOrder(1);
      }

      // The style context name is the default for markers, fills and the data line; outlines use
      // "Outlines" and error bars use "Error".
      String contextName = graph.style.getContextName();
      plot.setContextName(contextName);

      if( hasMarkers ) {
         MarkerAttrs markerStyle = new MarkerAttrs();
         // Bundle defaults are applied first and the MarkerAttrs child is parsed over them, so
         // child settings win.
         GraphStyle.setDefaultMarkerStyle(graph, mrkAttr, markerStyle,
                                          contextName);
         if( markerElem != null ) {
            StatGraph.parseMarkerAttrs(graph, markerElem, markerStyle);
         }
         plot.setDefaultMarkerColor(markerStyle.getColor());
         plot.setMarkerTransparency(markerStyle.getTransparency());
         plot.setDefaultMarkerShape((short)markerStyle.getShape());
         // Minimum and maximum marker size both take the one style size.
         plot.setMinMarkerSize(markerStyle.getSize());
         plot.setMaxMarkerSize(markerStyle.getSize());
         plot.setDefaultMarkerScale(0);

         if( filledOutlinedMarker ) {
            // The attributes are read again here; the values match those read earlier, since the
            // element is not modified in between.
            mrkFillAttr = elem.getAttribute("markerFillAttrs");
            GraphStyle.setDefaultFillStyle(graph, mrkFillAttr,
                                           plot.getMarkerFillStyle(),
                                           contextName);
            if( markerFillElem != null ) {
               StatGraph.parseFillAttrs(graph, markerFillElem,
                                        plot.getMarkerFillStyle());
            }

            mrkOutlineAttr = elem.getAttribute("markerOutlineAttrs");
            GraphStyle.setDefaultLineStyle(graph, mrkOutlineAttr,
                             plot.getMarkerOutlineStyle(), "Outlines");
            if( markerOutlineElem != null ) {
                  StatGraph.parseLineAttrs(graph, markerOutlineElem,
                                        plot.getMarkerOutlineStyle());
            }
         }
      }
      else {
         // Without markers, the shape is set to -1 instead of a style shape.
         plot.setDefaultMarkerShape((short)-1);
      }


      // The line style is finished here so that the marker, label and error-bar steps below, which
      // copy line color, see the final value.
      GraphStyle.setDefaultDataLineStyle(graph, lineAttr, plot.getLineStyle(), contextName);
      if( lineElem != null ) {
            StatGraph.parseLineAttrs(graph, lineElem, plot.getLineStyle());
      }

//    this logic attempts to color line markers by the line color when there are multiple groups;
//    line color is the default marker color
      if( groupVarID.length() > 0 ) {
         // With groups, a line color fixed by bundle while marker color is not fixed makes the
         // markers take the line color as their default.
         if( StatGraph.isBundleAttributeFixed(elem, "lineAttrs", "color") &&
             !StatGraph.isBundleAttributeFixed(elem, "markerAttrs", "color") ) {
            plot.setDefaultMarkerColor(plot.getLineStyle().getColor());
         }
      }

      attr = elem.getAttribute("break");
      // Only "true" makes missing values break the steps.
      if( attr.equalsIgnoreCase("true") ) {
         plot.setSkipMiss(true);
      }

      attr = elem.getAttribute("join");
      if( attr.equalsIgnoreCase("false") ) {
         // join=false is refused when the plot has a curve label: a note is printed and the step
         // joins stay visible.
         if( plot.isCurveLabeled() ) {
            StatGraph.printNote(RB.getStringResource(RB_KEY, "join.txt"));
            plot.setStepJoinVisible(true);
         }
         else {
            plot.setStepJoinVisible(false);
         }
      }
      else {
         plot.setStepJoinVisible(true);
      }

      attr = elem.getAttribute("justify");
      // left selects 0, right selects 1 and center selects 2. Anything else selects 0, and an
      // error is reported only when a non-empty value was given.
      if( attr.equalsIgnoreCase("left") ) {
         plot.setStepPlacement((byte)0);
      }
      else if( attr.equalsIgnoreCase("center") ) {
         plot.setStepPlacement((byte)2);
      }
      else if( attr.equalsIgnoreCase("right") ) {
         plot.setStepPlacement((byte)1);
      }
      else {
         plot.setStepPlacement((byte)0);
         if( attr.length() > 0 ) {
            StatGraph.printOptionError("JUSTIFY", attr);
         }
      }

      // The join is set visible with type 2 regardless of any attribute; the step-specific join
      // visibility above is the setting the element controls.
      plot.setJoinVisible(true);
      plot.setJoinType((byte)2);

//    customize the label
      if( labelVisible ) {
         int position = ScatterParser.parseDataLabelPosition(elem);
         // A fixed data-label position turns collision avoidance off, and label splitting is
         // parsed only in that case.
         if( position != -1 ) {
            labelingEnabled = false;
            plot.setFixedDataLabelPosition(position);

//          determine how the data label should be split
            ScatterParser.parseDataLabelSplitting(plot, elem);
         }

         plot.setLabelVisible(true);
         plot.setLabelCollisionAvoidance(labelingEnabled);
         GraphStyle.setDefaultTextStyle(graph, elem.getAttribute(
                               "dataLabelAttrs"), plot.getLabelStyle(),
                               "DataText");
         // Label color is applied when there is no group or the bundle fixes the color. Under
         // cycling attributes, the line color is copied into the label style first, and the
         // DataLabelAttrs child parsed afterwards can still override it.
         if( groupVarID.length() <= 0 ||
               StatGraph.isBundleAttributeFixed(elem, "dataLabelAttrs", "color") ) {
            if( graph.style.isCycleAttrs() ) {
               plot.getLabelStyle().setColor(plot.getLineStyle().getColor());
            }
            plot.setUseLabelColor(true);
         }

         if( labelElem != null ) {
            StatGraph.parseTextAttrs(graph, labelElem, plot.getLabelStyle());
         }

         attr = elem.getAttribute("dataLabelFormat");
         if( attr.length() > 0 ) {
            // The format text is passed through SASFormat.getInstance and set without further
            // checks.
            plot.setLabelFormat(SASFormat.getInstance(attr));
         }
      }

    // With SA labeling, the step counts as protected only when the OBSTACLE weight is positive;
    // otherwise it is protected exactly when data labels are visible.
    if (graph.isSALabeling()) {
    	plot.setProtectedStep(SALabeling.getWeight(graph.getSAWeightMap(), "OBSTACLE") > 0);
    }
    else {
    	plot.setProtectedStep(labelVisible);
    }

//    determine how markers are shifted
      attr = elem.getAttribute("discreteOffset");
      // An offset is valid only on a discrete x axis. If the axis is not discrete, any non-empty
      // value produces just a note.
      if( attr.length() > 0 && !isDiscreteOffsetSupported(plot) ) {
         Message msg = new Message(
                                   RB.getStringResource("StatGraph.",
                                         "doffset.fmt.txt"));
         StatGraph.printNote(msg.toString(attr));
      }
      else if( StatGraph.isNumber(attr) ) {
         // The offset must lie within -0.5..0.5 inclusive; for example, 0.3 is accepted and 0.7 is
         // reported as an option error.
         double offset = Double.parseDouble(attr);
         if( offset >= -0.5 && offset <= 0.5 ) {
            plot.setDiscreteOffset(offset);
         }
         else {
            StatGraph.printOptionError("DISCRETEOFFSET", attr);
         }
      }
      else if( attr.length() > 0 ) {
         StatGraph.printOptionError("DISCRETEOFFSET", attr);
      }

//    determine the error bar cap style
      attr = elem.getAttribute("errorBarCapShape");
      // An explicit none or serif wins. Another non-empty value is an error and leaves the cap
      // unchanged. Only an absent attribute falls back to the style's Error capStyle, whose other
      // values are ignored.
      if( attr.equalsIgnoreCase("none") ) {
         plot.setErrorCapVisible(false);
      }
      else if( attr.equalsIgnoreCase("serif") ) {
         plot.setErrorCapVisible(true);
      }
      else if( attr.length() > 0 ) {
         StatGraph.printOptionError("errorBarCapeShape", attr);
      }
      else {
         attr = graph.style.getStyleAttribute("Error", "capStyle");
         if( attr != null && attr.length() > 0 ) {
            if( attr.equalsIgnoreCase("none") ) {
               plot.setErrorCapVisible(false);
            }
            else if( attr.equalsIgnoreCase("serif") ) {
               plot.setErrorCapVisible(true);
            }
         }
      }

//    determine the error bar cap scale
      attr = elem.getAttribute("errorBarCapScale");
      if( StatGraph.isNumber(attr) ) {
         // Stored as parsed, with no range check.
         plot.setCapScale(Double.parseDouble(attr));
      }

//    customize the error bar attributes
      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute(
                  "errorBarAttrs"), plot.getErrorBarStyle(), "Error");
      // Bits 1, 2 and 4 mark color, pattern and thickness as taken from the error-bar style. They
      // are only ever OR'ed in, never cleared, so an ungrouped plot ends with all three (7), while
      // a grouped plot whose bundle fixes only color adds just 1.
      int useErrorBarStyle = plot.getUseErrorBarStyle();
      if( groupVarID.length() <= 0 ||
            StatGraph.isBundleAttributeFixed(elem, "errorBarAttrs", "color") ) {
         useErrorBarStyle |= 1;
      }
      if( groupVarID.length() <= 0 ||
            StatGraph.isBundleAttributeFixed(elem, "errorBarAttrs", "pattern") ) {
         useErrorBarStyle |= 2;
      }
      if( groupVarID.length() <= 0 ||
            StatGraph.isBundleAttributeFixed(elem, "errorBarAttrs", "thickness") ) {
         useErrorBarStyle |= 4;
      }
      plot.setUseErrorBarStyle(useErrorBarStyle);

      // Under cycling attributes, the error bars copy line color, pattern and width before the
      // ErrorBarAttrs child is parsed, so explicit child settings still win.
      if( graph.style.isCycleAttrs() ) {
         plot.getErrorBarStyle().setColor(plot.getLineStyle().getColor());
         plot.getErrorBarStyle().setLinePattern(plot.getLineStyle().getLinePattern());
         plot.getErrorBarStyle().setWidth(plot.getLineStyle().getWidth());
      }

      if( errorElem != null ) {
            StatGraph.parseLineAttrs(graph, errorElem, plot.getErrorBarStyle());
      }

//    determine whether the curve label should be drawn on the inside
//    or on the outside of the graphics area
      attr = elem.getAttribute("curveLabelLocation");
      // OUTSIDE is refused under a lattice layout and falls back to inside with a note; unknown
      // values fall back to inside with an error, and a missing value falls back silently.
      if( attr.equalsIgnoreCase("INSIDE") ) {
         plot.setCurveLabelLocation(0);
      }
      else if( attr.equalsIgnoreCase("OUTSIDE") ) {
         if( BandParser.isUnderLatticeLayout(elem) ) {
            plot.setCurveLabelLocation(0);
            StatGraph.printNote(RB.getStringResource(RB_KEY, "outsidelabel.txt"));
         }
         else {
            plot.setCurveLabelLocation(1);
         }
      }
      else {
         plot.setCurveLabelLocation(0);
         if( attr.length() > 0 ) {
            StatGraph.printOptionError("CURVELABELLOCATION", attr);
         }
      }

//    determine where the curve label is drawn relative to the line
      attr = elem.getAttribute("curveLabelPosition");
      // Depends on the location set just above: START and END apply only inside, and AUTO only
      // outside. A mismatched value falls to the default branch and reports an error; for example,
      // OUTSIDE with START yields autoCurveLabelPosition.
      if( attr.equalsIgnoreCase("MIN") ) {
         plot.setCurveLabelPosition(0);
      }
      else if( attr.equalsIgnoreCase("MAX") ) {
         plot.setCurveLabelPosition(1);
      }
      else if( attr.equalsIgnoreCase("START") && plot.getCurveLabelLocation() == 0) {
         plot.setCurveLabelPosition(2);
      }
      else if( attr.equalsIgnoreCase("END") && plot.getCurveLabelLocation() == 0) {
         plot.setCurveLabelPosition(3);
      }
      else if( attr.equalsIgnoreCase("AUTO") && plot.getCurveLabelLocation() == 1) {
         plot.setCurveLabelPosition(autoCurveLabelPosition);
      }
      else {
         // Outside labels default to the caller's automatic position, and inside labels default to
         // 3, the same value END selects.
         if( plot.getCurveLabelLocation() == 1 ) {
            plot.setCurveLabelPosition(autoCurveLabelPosition);
         }
         else {
            plot.setCurveLabelPosition(3);
         }
         if( attr.length() > 0 ) {
            StatGraph.printOptionError("CURVELABELPOSITION", attr);
         }
      }

//    customize the curve label
      if( plot.isCurveLabeled() ) {
         // Curve-label styling runs only for labeled plots. The text style comes from the bundle,
         // then the line color under cycling attributes, then the CurveLabelAttrs child.
         GraphStyle.setDefaultTextStyle(graph, elem.getAttribute(
               "curveLabelAttrs"), plot.getCurveLabelStyle(), "ValueText");
         if( graph.style.isCycleAttrs() ) {
            plot.getCurveLabelStyle().setColor(plot.getLineStyle().getColor());
         }

         if( curveLabelElem != null ) {
            StatGraph.parseTextAttrs(graph, curveLabelElem, plot.getCurveLabelStyle());
         }

         if( groupVarID.length() <= 0 ||
               StatGraph.isBundleAttributeFixed(elem, "curveLabelAttrs", "color") ) {
            plot.setUseCurveLabelColor(true);
         }
      }

      ScatterParser.parseSelectionColor(plot, graph);

      ScatterParser.parseLabelVisibles(plot,elem);

//    configure whether any discrete parameters should be assigned implicitly

      graph.style.recordCurrentCounters();
      int discreteStartIndex = graph.style.getContextCount();
      int startContrastColorIndex = -1;
      if( crd.isAvailable(Roles.LINECOLOR) ) {
         graph.style.setContextCount(discreteStartIndex);
         startContrastColorIndex = graph.style.contrastColorCnt;
         LayoutOverlayParser.setDiscreteEncoder(graph, plot,
               (byte)17);
      }
      if( crd.isAvailable(Roles.SHAPECOLOR) ) {
         graph.style.setContextCount(discreteStartIndex);
         // The contrast-color counter is rewound to the value captured before the line-color
         // encoder, so the marker-color encoder starts from the same contrast color, but only when
         // a line-color encoder ran.
         if (startContrastColorIndex >= 0) {
            graph.style.contrastColorCnt = startContrastColorIndex;
         }
         LayoutOverlayParser.setDiscreteEncoder(graph, plot,
               (byte)16, plot.getMarkerTransparency() );
      }
      if( crd.isAvailable(Roles.SHAPEFILLCOLOR) ) {
         graph.style.setContextCount(discreteStartIndex);
         LayoutOverlayParser.setDiscreteEncoder(graph, plot,
               (byte)24, plot.getMarkerTransparency() );
      }
      if( crd.isAvailable(Roles.SHAPE) ) {
         graph.style.setContextCount(discreteStartIndex);
         LayoutOverlayParser.setDiscreteEncoder(graph, plot,
               (byte)6);
      }
      if( crd.isAvailable(Roles.LINE) ) {
         graph.style.setContextCount(discreteStartIndex);
         LayoutOverlayParser.setDiscreteEncoder(graph, plot,
               (byte)15);
      }
      // The error roles use continuous encoders and leave the context count as it is.
      if( crd.isAvailable(Roles.XUERROR) ) {
         LayoutOverlayParser.setContinuousEncoder(graph, plot,
               (byte)7);
      }
      if( crd.isAvailable(Roles.XLERROR) ) {
         LayoutOverlayParser.setContinuousEncoder(graph, plot,
               (byte)8);
      }
      if( crd.isAvailable(Roles.YUERROR) ) {
         LayoutOverlayParser.setContinuousEncoder(graph, plot,
               (byte)9);
      }
      if( crd.isAvailable(Roles.YLERROR) ) {
         LayoutOverlayParser.setContinuousEncoder(graph, plot,
               (byte)10);
      }
      if( LayoutOverlayParser.isIndexVarAssigned(crd) ) {
         graph.style.setContextCount(discreteStartIndex);
      }
      // Restores the counters recorded before the encoders, undoing every change made to them in
      // this block.
      graph.style.resetToCurrentCounters();

      if( !StatGraph.suppressWarningMsg ) {
         // When warnings are not suppressed, a plot whose largest group has more vertices than
         // linePatternOBSMax is removed. The warning names the statement from _stmt in upper case
         // and the count passed through roundToNextHundreds.
         int maxVertices = plot.getMaxVerticesPerGroup(graph.linePatternOBSMax);
         if( maxVertices > graph.linePatternOBSMax ) {
            graph.removeNamedGraph(plot);
            final Message msg = new Message(
                      RB.getStringResource("SeriesParser.", "linepatternmax.fmt.txt"));
            StatGraph.printWarning(msg.toString(
                                     elem.getAttribute("_stmt").toUpperCase(),
                                     String.valueOf(StatGraph.roundToNextHundreds(maxVertices))), false);
            return false;
         }
      }

      return true;
   }

//  determine whether an offset should be parsed
   static boolean isDiscreteOffsetSupported(ScatterOverlay plot) {
      if( !plot.isDiscreteX() ) {
         return false;
      }
      return true;
   }

}
