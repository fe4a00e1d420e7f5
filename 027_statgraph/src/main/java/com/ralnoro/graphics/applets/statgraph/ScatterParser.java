/*
 * Builds a ScatterOverlay from a plot element of a DOM tree, resolving the element's variables
 * against the graph's data and turning its attributes and child elements into role mappings,
 * styles and encoders. The entry load(graph, elem) reuses or creates the overlay and hands it to
 * load(graph, plot, elem), which first calls parseXYVariables to bind the X, Y and error-bar
 * columns into a RoleColumnMap. It then layers on grouping, color, size, label, frequency, jitter
 * and marker options, wraps the model and map in a CRD, and finally attaches encoders for each
 * mapped role. Its discrete-axis decisions read the static axis-type fields of LayoutOverlayParser
 * as they stand when load runs, and it saves and restores the style's context counter around
 * encoder creation. The remaining static helpers parse label positions, label splitting, index
 * columns and axis types, and some of them take a generic Overlay.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.common.attrmap.AttrMapper;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The ScatterParser is used to load a ScatterOverlay from XML. This class also has static
 * utilities for working with DataLabel, DataText, and ErrorBar options.
 */
public final class ScatterParser {

   /**
    * Passed as the first argument, together with keys such as "errorbar.txt", "freq.fmt.txt" and
    * "index.fmt.txt", when looking up the texts of the notes and warnings this class prints.
    */
   public static final String RB_KEY = "ScatterParser.";

   /**
    * Loads a scatter overlay from this specified DOM element in the specified statgraph object.
    */
   public static ScatterOverlay load(StatGraph graph, Element elem) {

      // The graph may already hold an overlay for this element; otherwise a new one is made with
      // plot type 0, which parseXYVariables treats as a plain scatter.
      ScatterOverlay plot = (ScatterOverlay) graph.getObjectFromElement(elem);
      if (plot == null)
         plot = new ScatterOverlay(0);

      // A false result means the element was rejected, for example because an X or Y check failed
      // or the frequency column was unusable, so the caller gets null rather than a half-built
      // overlay.
      return load(graph, plot, elem) ? plot : null;
   }


   /**
    * Loads a scatter overlay from this specified DOM element in the specified
    * statgraph object.
    * 
    * @return true on success; or false if there's a warning resulting in the overlay
    *         being removed.
    */
   public static boolean load(StatGraph graph, ScatterOverlay plot, Element elem) {

      // Tell the graph that we have found one of the supported graphs ...

      graph.addSupportedGraph();

      // Role bindings collect here as parsing goes on; some roles are added and later removed
      // again (error bars on discrete axes, marker character color), and the same map is later
      // handed to the CRD.
      RoleColumnMap map = new RoleColumnMap();
      // Null comes back when an X or Y variable fails its type check, when no multi-response
      // variable is usable, or when no model can be found at all.
      DataModel data = parseXYVariables(plot, graph, elem, map);

      if (data == null)
         return false;


      String value;

      // The subPixel option is only read when the VGF flag is off; any value other than "off"
      // leaves the plot's setting alone.
      if (!StatGraph.VGF) {
         value = elem.getAttribute("subPixel");
         if (value.equalsIgnoreCase("off"))
            plot.setSubpixelOff(true);
      }

      value = elem.getAttribute("primary");
      // Only the literal "true", in any case, marks the overlay as primary; an absent attribute
      // gives false.
      plot.setPrimary(value.equalsIgnoreCase("true"));

      // Reads the options shared by all layout overlays, such as the axis assignments consulted
      // just below.
      LayoutOverlayParser.parseGraphOpts(graph, elem, plot);

      // axis type 2 is discrete
      if (plot.getXAxis().equalsIgnoreCase("x2"))  // using secondary axis
         plot.setDiscreteX(LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
      else
         plot.setDiscreteX(LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);

      // Same choice for Y: the primary or secondary axis type decides whether this overlay is
      // discrete on Y.
      if (plot.getYAxis().equalsIgnoreCase("y2"))  // using secondary axis
         plot.setDiscreteY(LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
      else
         plot.setDiscreteY(LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS);

      boolean errorbarUnmapped = false;

      // Error bars have no meaning on a discrete axis, so both X error roles are removed when X is
      // discrete; the flag only records that something was dropped.
      if (plot.isDiscreteX()) {   // No Xerrorbar at all.
         if (map.isRoleMapped(Roles.XUERROR)) {
            map.unmapRole(Roles.XUERROR);
            errorbarUnmapped = true;
         }

         if (map.isRoleMapped(Roles.XLERROR)) {
            map.unmapRole(Roles.XLERROR);
            errorbarUnmapped = true;
         }
      }

      // The same removal for the Y error roles when Y is discrete.
      if (plot.isDiscreteY()) {
         if (map.isRoleMapped(Roles.YUERROR)) {
            map.unmapRole(Roles.YUERROR);
            errorbarUnmapped = true;
         }

         if (map.isRoleMapped(Roles.YLERROR)) {
            map.unmapRole(Roles.YLERROR);
            errorbarUnmapped = true;
         }
      }

      // A single note is printed no matter how many of the four error roles were dropped.
      if (errorbarUnmapped)
         StatGraph.printNote(RB.getStringResource(RB_KEY, "errorbar.txt"));

      //  Decide on group and cluster

      Element labelElem = null;
      Element markerElem = null;
      Element markerCharacterElem = null;
      Element errorElem = null;
      Element markerFillElem = null;
      Element markerOutlineElem = null;

      // Scan child elements to find interesting materials

      String elemTag = "";
      // Only direct children are scanned; if a tag occurs more than once, the last occurrence
      // wins.
      for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
         if (node instanceof Element) {
            elemTag = ((Element) node).getTagName();
            if (elemTag.equals("DataLabelAttrs"))
               labelElem = (Element) node;
            else if (elemTag.equals("MarkerCharacterAttrs"))
               markerCharacterElem = (Element) node;
            else if (elemTag.equals("MarkerAttrs"))
               markerElem = (Element) node;
            else if (elemTag.equals("ErrorBarAttrs"))
               errorElem = (Element) node;
            else if (elemTag.equals("MarkerFillAttrs"))
               markerFillElem = (Element) node;
            else if (elemTag.equals("MarkerOutlineAttrs"))
               markerOutlineElem = (Element) node;
         }
      }

      String msgVarID = null;
      boolean labelsAsMarkers = false;
      boolean groupedMarkerSymbol = false;

      // markerCharacter takes precedence: when it names a variable, the symbol-group options are
      // never read and the label column is drawn in place of marker symbols.
      value = elem.getAttribute("markerCharacter");     // msgvar. highest priority
      if (value.length() > 0)
         msgVarID = StatGraph.getVarID(value);

      // The marker character column is bound to the LABEL role, which is why the dataLabel option
      // is skipped later when labels serve as markers.
      if (msgVarID != null && msgVarID.length() > 0) {
         labelsAsMarkers = true;
         int msgcol = data.getColumn(msgVarID);
         map.map(Roles.LABEL, msgcol);
         plot.addRole("MARKERCHARACTER", data.getColumnLabel(msgcol));
      } else {
         // symbolGroup is preferred and markerSymbolGroup is read only when symbolGroup is absent;
         // the name found is passed on so the group parser reads the right attribute.
         String symbolGroupRole = "symbolGroup";
         if (!elem.hasAttribute(symbolGroupRole))
            symbolGroupRole = "markerSymbolGroup";

         groupedMarkerSymbol = StatGraph.parseMarkerSymbolGroup(graph, elem, map, data,
               plot, symbolGroupRole);
      }

      // Color treatment.

      boolean gradientMarkerColor = false;
      boolean groupedMarkerColor = false;

      // colorResponse wins over markerColorGradient; the matching attribute name is carried along
      // so that the role name and the "...AttrVar" attribute follow it, e.g.
      // "markerColorGradientAttrVar".
      String colorResponseRole = "colorResponse";
      value = elem.getAttribute("colorResponse");
      if (value.length() == 0) {
         value = elem.getAttribute("markerColorGradient");
         colorResponseRole = "markerColorGradient";
      }

      String mcgVarID = StatGraph.getVarID(value);

      // If a response variable is named but fails the numeric check, no gradient is applied, and
      // because the else branch is not taken, colorGroup is not parsed either.
      if (mcgVarID.length() > 0) {
         int mcgcol = data.getColumn(mcgVarID);
         if (StatGraph.checkVariable(colorResponseRole.toUpperCase(), data
               .getColumnLabel(mcgcol), Double.class, 1, false)) {
            gradientMarkerColor = true;
            map.map(Roles.SHAPECOLOR, mcgcol);
            plot.addRole(colorResponseRole.toUpperCase(), data.getColumnLabel(mcgcol));

            value = elem.getAttribute(colorResponseRole + "AttrVar");
            if (value.length() > 0)
               plot.addAttrVar("MARKERCOLORGRADIENT", graph.getRangeAttrVar(value));
         }
      } else {
         String colorGroupRole = "colorGroup";
         groupedMarkerColor = StatGraph.parseMarkerColorGroup(graph, elem, map, data,
               plot, colorGroupRole);
      }

      // Points with a missing response value are drawn with the contrast color of the style's
      // "Missing" data element.
      if (gradientMarkerColor) {  // get Missing Data Gradient Color
         Color missingGradientColor = graph.style.getGraphStyle().getDataStyleElement(
               "Missing").getContrastColor();
         plot.setMissingGradientColor(missingGradientColor);
      }

      boolean markerSizeVar = false;

      // sizeResponse is preferred and markerSizeResponse is the fallback, following the same rule
      // as the color response.
      String sizeResponseRole = "sizeResponse";
      value = elem.getAttribute("sizeResponse");
      if (value.length() == 0) {
         value = elem.getAttribute("markerSizeResponse");
         sizeResponseRole = "markerSizeResponse";
      }

      String msVarID = StatGraph.getVarID(value);

      if (msVarID.length() > 0) {

         // For OLAP data the size role is bound by variable ID, with no type check and no role
         // recorded on the plot.
         if (StatGraph.isOLAP()) { // No check
            markerSizeVar = true;
            map.map(Roles.SIZE, msVarID);
         } else {
            // Otherwise the size column must be numeric; a failed check leaves markerSizeVar
            // false, so fixed marker sizes are used.
            int mscol = data.getColumn(msVarID);
            if (StatGraph.checkVariable(sizeResponseRole.toUpperCase(), data
                  .getColumnLabel(mscol), Double.class, 1, false)) {
               markerSizeVar = true;
               map.map(Roles.SIZE, mscol);
               plot.addRole(sizeResponseRole.toUpperCase(), data.getColumnLabel(mscol));
            }
         }
      }

      String contextName = graph.style.getContextName();
      plot.setContextName(contextName);

      // Marker attributes are built in two layers: style defaults selected by the markerAttrs
      // bundle, then any explicit MarkerAttrs child element on top.
      MarkerAttrs markerAttrs = new MarkerAttrs();

      String mrkAttr = elem.getAttribute("markerAttrs");
      GraphStyle.setDefaultMarkerStyle(graph, mrkAttr, markerAttrs, contextName);
      // The size is captured before the child element is applied, so the size-response range
      // defaults come from the style. Example: a style size of 7 and a child size of 10 give a
      // default range of 7 to 21.
      int defaultMarkerSize = markerAttrs.getSize();
      if (markerElem != null)
         StatGraph.parseMarkerAttrs(graph, markerElem, markerAttrs);

      if ((mrkAttr.length() > 0) || (markerElem != null && markerElem.hasAttribute("size")))
         plot.setUseMarkerSize(true);

      if (markerElem != null && markerElem.hasAttribute("weight"))
         plot.setUseMarkerWeight(true);

      // A marker size of 0 hides the markers, which later stops the shape role from being mapped
      // and skips the marker defaults.
      boolean markersVisible = markerAttrs.getSize() > 0;

      boolean filledOutlinedMarker = false;

      String mrkFillAttr = elem.getAttribute("markerFillAttrs");
      String mrkOutlineAttr = elem.getAttribute("markerOutlineAttrs");
      value = elem.getAttribute("filledOutlinedMarkers");

      // Filled-and-outlined markers are ignored when marker characters are in use.
      if (value.equalsIgnoreCase("true") && !labelsAsMarkers) {
         plot.setFilledOutlinedMarker(true);
         filledOutlinedMarker = true;

         // The bundle or element color is used for the markers only when no color group controls
         // them.
         if (!groupedMarkerColor
               && (mrkAttr.length() > 0 || (markerElem != null && markerElem
                     .hasAttribute("color"))))
            plot.setUseMarkerAttrsColor(true);

         if (mrkOutlineAttr.length() > 0
               || (markerOutlineElem != null && markerOutlineElem.hasAttribute("color")))
            plot.setUseMarkerOutlineAttrsColor(true);

         if (mrkOutlineAttr.length() > 0
               || (markerOutlineElem != null && markerOutlineElem
                     .hasAttribute("thickness")))
            plot.setUseMarkerOutlineAttrsThickness(true);

         // Parse for MarkerFill and Outline attributes ...

         GraphStyle.setDefaultFillStyle(graph, mrkFillAttr, plot.getMarkerFillStyle(),
               contextName);
         // Fill and outline styles start from the bundle defaults, with outlines based on the
         // "Outlines" style element, and the child elements then override single attributes.
         if (markerFillElem != null)
            StatGraph.parseFillAttrs(graph, markerFillElem, plot.getMarkerFillStyle());

         GraphStyle.setDefaultLineStyle(graph, mrkOutlineAttr, plot.getMarkerOutlineStyle(),
               "Outlines");
         if (markerOutlineElem != null)
            StatGraph.parseLineAttrs(graph, markerOutlineElem, plot.getMarkerOutlineStyle());
      }

      // Parse XML attributes to build column mappings.

      value = elem.getAttribute("group");
      String groupVarID = StatGraph.getVarID(value);   // group variable ...

      // When there are too many groups, the group variable is cleared, so every group option below
      // is skipped as if no group had been given.
      if (LayoutOverlayParser.hasTooManyGroups(graph, data, groupVarID,
            plot.getStmt())) groupVarID = "";

      // roles: 3 group, 45 marker color, 8 marker symbol, 69 marker fill color
      if (groupVarID.length() > 0 && !groupedMarkerColor && !groupedMarkerSymbol) {
         // For OLAP data, group, color and shape are all bound by variable ID without checks.
         if (StatGraph.isOLAP()) { // No check needed
            map.map(Roles.GROUP, groupVarID);
            map.map(Roles.SHAPECOLOR, groupVarID);
            map.map(Roles.SHAPE, groupVarID);
         } else {
            int gcol = data.getColumn(groupVarID);

            // Unless a gradient owns the color, the group column drives marker color: always for
            // marker characters; for filled-outlined markers, plus the fill color when no fill
            // color is fixed; otherwise only when no marker color is fixed by the bundle or the
            // element.
            if (!gradientMarkerColor) {
               if (labelsAsMarkers)
                  map.map(Roles.SHAPECOLOR, gcol);   // MKRCHAR
               else if (filledOutlinedMarker) {
                  map.map(Roles.SHAPECOLOR, gcol);
                  if (mrkFillAttr.length() == 0 && (markerFillElem == null || !markerFillElem
                        .hasAttribute("color")))
                     map.map(Roles.SHAPEFILLCOLOR, gcol);
               } else if (mrkAttr.length() == 0
                     && (markerElem == null || !markerElem.hasAttribute("color")))
                  map.map(Roles.SHAPECOLOR, gcol);
            }

            if (!gradientMarkerColor && mrkAttr.length() == 0
                  && (markerElem == null || !markerElem.hasAttribute("color")))
               map.map(Roles.SHAPECOLOR, gcol);

            // Group symbols apply only when markers are visible, are not characters, and no symbol
            // is fixed by the bundle or the element.
            if (markersVisible && !labelsAsMarkers && mrkAttr.length() == 0
                  && (markerElem == null || !markerElem.hasAttribute("symbol")))
               map.map(Roles.SHAPE, gcol);

            map.map(Roles.GROUP, gcol);
            plot.addRole("GROUP", data.getColumnLabel(gcol));

            // An attribute map is attached only when group shape or color is in use; a named
            // groupAttrVar is looked up as discrete first, then as a range, otherwise an internal
            // one is built for the group variable.
            if (map.isRoleMapped(Roles.SHAPE)
                  || map.isRoleMapped(Roles.SHAPECOLOR)) {
               value = elem.getAttribute("groupAttrVar");
               if (value.length() > 0) {
                  AttrMapper mapper = graph.getDiscreteAttrVar(value);

                  if (mapper == null)
                     mapper = graph.getRangeAttrVar(value);

                  plot.addAttrVar("GROUP", mapper);
               } else
                  DAMDatasetParser.addInternalAttrVar(graph, plot, "GROUP", groupVarID);
            }

            // The index column replaces the group's cycling position for color and symbol and is
            // accepted only if it passes the variable check and holds whole numbers.
            value = elem.getAttribute("index");

            if (value.length() > 0) {
               String indexVarID = StatGraph.getVarID(value);
               int indexCol = data.getColumn(indexVarID);
               boolean b = StatGraph.checkVariable("INDEX", data.getColumnLabel(indexCol),
                     Double.class, 2, true, false);

               if (b && checkIndexColumn(data, indexCol, "INDEX", indexVarID)) {
                  // The color index applies only when the group drives color, and the symbol index
                  // only when group symbols are in use.
                  if (map.isRoleMapped(Roles.SHAPECOLOR)
                        && !gradientMarkerColor)
                     map.map(Roles.COLORINDEX, indexCol);   // marker color index

                  if (markersVisible && !labelsAsMarkers
                        && map.isRoleMapped(Roles.SHAPE))
                     map.map(Roles.SHAPEINDEX, indexCol);   // marker symbol index

                  plot.addRole("INDEX", data.getColumnLabel(indexCol));
               }
            }
         }

         // Only an explicit "false" hides the missing-value group; the plot's default is left for
         // any other value.
         value = elem.getAttribute("includeMissingGroup");
         if (value.length() > 0 && value.equalsIgnoreCase("false"))
            plot.setMissingGroupOn(false);
      }

      // Group conversion option

      if (groupVarID.length() > 0) {
         // Group order codes are Data 0, Ascending 1, Descending 2 and ReverseData 3; an unknown
         // value falls back to 0 with an error. Without the attribute, CAS data defaults to
         // ascending, and other data keeps the plot's own default.
         value = elem.getAttribute("groupOrder");
         if (value.length() > 0) {
            if (value.equalsIgnoreCase("Ascending"))
               plot.setGroupOrder(1);
            else if (value.equalsIgnoreCase("Descending"))
               plot.setGroupOrder(2);
            else if (value.equalsIgnoreCase("Data"))
               plot.setGroupOrder(0);
            else if (value.equalsIgnoreCase("ReverseData"))
               plot.setGroupOrder(3);
            else {
               plot.setGroupOrder(0);  // default
               StatGraph.printOptionError("GROUPORDER", value);
            }
         } else if (graph.isCASData())       // CAS default
            plot.setGroupOrder(1);

         // These group-display options run whenever a group variable survives, even if a color or
         // symbol group kept it from being mapped above.
         value = elem.getAttribute("clusterWidth");

         if (StatGraph.isNumber(value))
            plot.setClusterWidth(Double.parseDouble(value));

         // Any value other than "Cluster", including an absent attribute, gives group display mode
         // 1.
         value = elem.getAttribute("groupDisplay");
         if (value.equalsIgnoreCase("Cluster"))
            plot.setGroupDisplay(0);
         else
            plot.setGroupDisplay(1);

         // An absent or unknown clusterAxis leaves the choice to the plot through CLUSTER_AUTO.
         value = elem.getAttribute("clusterAxis");
         if (value.equalsIgnoreCase("X"))
            plot.setClusterAxis(ScatterOverlay.CLUSTER_X);
         else if (value.equalsIgnoreCase("Y"))
            plot.setClusterAxis(ScatterOverlay.CLUSTER_Y);
         else
            plot.setClusterAxis(ScatterOverlay.CLUSTER_AUTO);
      }

      if (graph.isCASData())
         plot.setDrawByGroupOrder(true);  // CAS specific

      StatGraph.parseURLOpt(elem, data, map, plot);

      //  Now let's take care of label positions ...
      //  -------------------------------------------

      boolean labelVisible = false;
      boolean labelingEnabled = true;

      // Marker characters are always visible, never split, and use the markerCharacterPosition
      // code (default 4, center); outlining them also sets a full text backlight.
      if (labelsAsMarkers) {
         labelVisible = true;
         plot.setDataLabelSplit(false);
         plot.setFixedDataLabelPosition(parseMarkerCharacterPosition(elem));

         value = elem.getAttribute("outlinedMarkerCharacters");
         if (value.equalsIgnoreCase("true")) {
            plot.setOutlinedMarkerCharacters(true);
            plot.setTextBacklight(1.0);
         }
      } else {
         value = elem.getAttribute("dataLabel");

         String labelVarID = StatGraph.getVarID(value);

         // The dataLabel column is bound to LABEL, and the checks below decide whether labels show
         // and whether automatic placement with collision avoidance stays on.
         if (labelVarID.length() > 0) {
            int lcol = data.getColumn(labelVarID);
            map.map(Roles.LABEL, lcol);
            labelVisible = true;

            ColumnMetadata cmd = (ColumnMetadata) data.getColumnLabel(lcol);

            // Non-missing count: with none, labels are hidden entirely. Example with a threshold
            // of 500: 600 non-missing values keep labels but turn placement off with a note; 300
            // non-missing out of 3000 rows also turns it off, since 3000 exceeds five times the
            // threshold.
            int nms = cmd.getNobs() - cmd.getMissings();
            if (nms == 0) {
               labelVisible = false;
               labelingEnabled = false; // No labeling at all
            } else {
               labelVisible = true;
               labelingEnabled = nms <= graph.labelingThreshold;

               if (!labelingEnabled) {
                  Message msg = new Message(RB.getStringResource("StatGraph.",
                        "labeling.fmt.txt"));
                  StatGraph.printNote(msg.toString(String.valueOf(StatGraph
                        .roundToNextHundreds(nms))), false);
               } else if (cmd.getNobs() > 5 * graph.labelingThreshold) {
                  labelingEnabled = false;
                  Message msg = new Message(RB.getStringResource("StatGraph.",
                        "labeling.fmt.txt"));
                  StatGraph.printNote(msg.toString(String.valueOf(StatGraph
                        .roundToNextHundreds(cmd.getNobs()))), false);
               }
            }

            plot.addRole("DATALABEL", data.getColumnLabel(lcol));
         }
      }

      if (labelVisible)
         plot.setLabelVisible(true);

      // A fixed dataLabelPosition turns collision avoidance off and is the only case in which the
      // splitting options are read; AUTO, an absent value or a bad value all return -1 and keep
      // automatic placement.
      if (!labelsAsMarkers) {
         int position = parseDataLabelPosition(elem);
         if (position != -1) {
            labelingEnabled = false;
            plot.setFixedDataLabelPosition(position);
            parseDataLabelSplitting(plot, elem);
         }
      }

      value = elem.getAttribute("freq");
      if (value.length() > 0) {
         String freqVarID = StatGraph.getVarID(value);

         int freqCol = data.getColumn(freqVarID);
         if (StatGraph.checkVariable("FREQ", data.getColumnLabel(freqCol), Double.class,
               false)) {
            ColumnMetadata cmd = (ColumnMetadata) data.getColumnLabel(freqCol);

            // An all-missing frequency column, or one whose largest value is below 1 (e.g. 0.5),
            // removes the whole overlay after a note instead of just ignoring the option.
            if (cmd.getNobs() == cmd.getMissings() || cmd.getMax() < 1.0) {
               Message msg = new Message(RB.getStringResource(RB_KEY, "freq.fmt.txt"));
               StatGraph.printNote(msg.toString(cmd.getName()));
               return false;        // Remove overlay.
            }
            map.map(Roles.FREQ, freqCol);
            plot.addRole("FREQ", data.getColumnLabel(freqCol));
         }
      }

      LayoutOverlayParser.parseRoleTipStuff(elem, data, map, plot);

      // The CRD pairs the source model with the role map; the where clause is parsed against it
      // before it becomes the plot's model.
      CRD crd = new CRD();
      crd.setSrcModel(data);
      crd.setSrcMap(map);

      LayoutOverlayParser.parseWhere(graph, crd, plot);

      plot.setLabelsAsMarkers(labelsAsMarkers);

      // Collision avoidance is always off for marker characters; otherwise it follows the labeling
      // checks above.
      if (labelsAsMarkers)
         plot.setLabelCollisionAvoidance(false);
      else
         plot.setLabelCollisionAvoidance(labelingEnabled);

      plot.setGradientMarkerColor(gradientMarkerColor);

      value = elem.getAttribute("dataSelectable");
      if (value.length() > 0 && value.equalsIgnoreCase("true")) {
         plot.setDataSelectable(true);
      }

      //  Does discreteOffset Option ...
      //  ----------------------------

      value = elem.getAttribute("discreteOffset");

      // discreteOffset needs at least one discrete axis; without one, any given value only
      // produces a note. Numbers must lie within -0.5 to 0.5, so 0.6 is reported as an option
      // error.
      if (value.length() > 0 && !isDiscreteOffsetSupported(plot)) {
         Message msg = new Message(RB.getStringResource("StatGraph.",
               "doffset.fmt.txt"));
         StatGraph.printNote(msg.toString(value));
      } else if (StatGraph.isNumber(value)) {
         double offset = Double.parseDouble(value);

         if (offset >= -0.50 && offset <= 0.50)
            plot.setDiscreteOffset(offset);
         else
            StatGraph.printOptionError("DISCRETEOFFSET", value);
      } else if (value.length() > 0) {
         StatGraph.printOptionError("DISCRETEOFFSET", value);
      }

      // Check menu opt data skin here

      StatGraph.parseDataSkinOpt(graph, elem, plot);

      // Tooltips stay on only if the graph's tooltip budget accepts this overlay's row count.
      if (plot.isTooltipEnabled())
         plot.setTooltipEnabled(graph
               .updateTipMax(data.getRowCount()));

      plot.setModel(crd);

      // Visible symbol markers take their color, transparency, shape and weight from the merged
      // marker attributes.
      if (markersVisible && !labelsAsMarkers) {
         plot.setDefaultMarkerColor(markerAttrs.getColor());
         plot.setMarkerTransparency(markerAttrs.getTransparency());
         plot.setDefaultMarkerShape((short) markerAttrs.getShape());
         plot.setDefaultMarkerWeight(markerAttrs.getWeight());

         // Without a size response, the minimum and maximum sizes equal the marker size and the
         // marker scale is set to 0.0.
         if (!markerSizeVar) {
            plot.setMinMarkerSize(markerAttrs.getSize());
            plot.setMaxMarkerSize(markerAttrs.getSize());
            plot.setDefaultMarkerScale(0.0);
         } else {
            // With a size response the range defaults to one to three times the style size.
            // sizeMin and sizeMax take either a number or an "element:attribute" style reference.
            int minMarker = defaultMarkerSize;
            int maxMarker = 3 * defaultMarkerSize;

            value = elem.getAttribute("sizeMin");
            if (value.length() == 0)
               value = elem.getAttribute("markerSizeMin");

            if (StatGraph.isNumber(value)) {
               minMarker = graph.unit2MarkerSize(value);
            } else if (value.indexOf(":") >= 0) { // With element specification.
               String elementName = GraphStyle.parseStyleElementName(value);
               String attrName = GraphStyle.parseStyleAttributeName(value);
               elementName = graph.style.getGraphStyle().remapDataElement(
                     elementName, attrName);
               if (elementName != null)
                  minMarker = graph.unit2MarkerSize(graph.style.getStyleAttribute(
                        elementName, attrName));
            }

            value = elem.getAttribute("sizeMax");
            if (value.length() == 0)
               value = elem.getAttribute("markerSizeMax");

            if (StatGraph.isNumber(value)) {
               maxMarker = graph.unit2MarkerSize(value);
            } else if (value.indexOf(":") >= 0) { // With element specification.
               String elementName = GraphStyle.parseStyleElementName(value);
               String attrName = GraphStyle.parseStyleAttributeName(value);
               elementName = graph.style.getGraphStyle().remapDataElement(
                     elementName, attrName);
               if (elementName != null)
                  maxMarker = graph.unit2MarkerSize(graph.style.getStyleAttribute(
                        elementName, attrName));
            }

            // The range must be strictly increasing; otherwise the default range is restored with
            // a note. Example: a default of 7 and sizeMin 30 give 30 against 21, so 7 to 21 is
            // used.
            if (minMarker < maxMarker) {
               plot.setMinMarkerSize(minMarker);
               plot.setMaxMarkerSize(maxMarker);
            } else {
               plot.setMinMarkerSize(defaultMarkerSize);
               plot.setMaxMarkerSize(3 * defaultMarkerSize);
               StatGraph.printNote(RB.getStringResource(RB_KEY, "mmmarker.txt"));
            }
         }
      } else {
         // A shape of -1 is set when no symbols are drawn, either because the size is 0 or because
         // characters replace them.
         plot.setDefaultMarkerShape((short) -1);
         plot.setDefaultMarkerColor(markerAttrs.getColor());

         // Check if MARKER CHARACTER ATTRS are set ...

         if (labelsAsMarkers) {
            // Marker character text starts from the "DataText" style element, adjusted by the
            // markerCharacterAttrs bundle and then by the child element.
            String mca = elem.getAttribute("markerCharacterAttrs");

            GraphStyle.setDefaultTextStyle(graph, mca, plot.getMarkerCharacterStyle(),
                  "DataText");

            if (markerCharacterElem != null) {
               StatGraph.parseTextAttrs(graph, markerCharacterElem, plot
                     .getMarkerCharacterStyle());

               // A fixed character color, from the child element or the bundle, removes the group
               // color role so every character keeps that color; any color index role stays
               // mapped.
               if (markerCharacterElem.hasAttribute("color") && !gradientMarkerColor
                     && !groupedMarkerColor && map.isRoleMapped(Roles.SHAPECOLOR))
                  map.unmapRole(Roles.SHAPECOLOR); // Index not removed.
            } else if ((mca.length() > 0) && map.isRoleMapped(Roles.SHAPECOLOR))
               map.unmapRole(Roles.SHAPECOLOR);
         }
      }

      // Ordinary data labels start from the "DataText" style element adjusted by the
      // dataLabelAttrs bundle before the child element is applied.
      if (labelVisible && !labelsAsMarkers) {
         GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), plot
               .getLabelStyle(), "DataText");

         if ((groupVarID.length() > 0 || gradientMarkerColor)
               && !StatGraph.isBundleAttributeFixed(elem, "dataLabelAttrs", "color"))
            ;
         else {
            // This branch runs when no group or gradient applies, or when the bundle fixes the
            // color; in cycle-attrs mode the label takes the marker color.
            if (graph.style.isCycleAttrs())
               plot.getLabelStyle().setColor(markerAttrs.getColor());

            plot.setUseLabelColor(true);
         }

         if (labelElem != null)
            StatGraph.parseTextAttrs(graph, labelElem, plot.getLabelStyle());

         value = elem.getAttribute("dataLabelFormat");
         if (value.length() > 0)
            plot.setLabelFormat(SASFormat.getInstance(value));
      }

      value = elem.getAttribute("useDiscreteSize");
      if (value.length() > 0 && value.equalsIgnoreCase("true"))
         plot.setUseDiscreteSizs(true);

      // Only numeric values are accepted; anything else is ignored without an error.
      value = elem.getAttribute("discreteMarkerSize");
      if (StatGraph.isNumber(value)) {
         double size = Double.parseDouble(value);
         plot.setDiscreteMarkerSize(size);
      }

      // An explicit cap shape wins; an unknown value gives an error and does not fall back to the
      // style, and only an absent attribute reads the style's "Error" capStyle.
      value = elem.getAttribute("errorBarCapShape");
      if (value.equalsIgnoreCase("none"))
         plot.setErrorCapVisible(false);
      else if (value.equalsIgnoreCase("serif"))
         plot.setErrorCapVisible(true);
      else if (value.length() > 0) {
         StatGraph.printOptionError("errorBarCapShape", value);
      } else { // check style setting.

         value = graph.style.getStyleAttribute("Error", "capStyle");
         if (value != null && value.length() > 0) {
            if (value.equalsIgnoreCase("none"))
               plot.setErrorCapVisible(false);
            else if (value.equalsIgnoreCase("serif"))
               plot.setErrorCapVisible(true);
         }
      }

      value = elem.getAttribute("errorBarCapScale");
      if (StatGraph.isNumber(value))
         plot.setCapScale(Double.parseDouble(value));

      // error bar line attr

      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("errorBarAttrs"), plot
            .getErrorBarStyle(), "Error");

      // Error bars use their own style color when the bundle fixes it, or when no group or
      // gradient would color them; in cycle-attrs mode the ungrouped case takes the marker color.
      if (StatGraph.isBundleAttributeFixed(elem, "errorBarAttrs", "color"))
         plot.setUseErrorBarStyle(1); // bar=color
      else if (groupVarID.length() == 0 && !gradientMarkerColor) {
         plot.setUseErrorBarStyle(1); // bar=color

         if (graph.style.isCycleAttrs())
            plot.getErrorBarStyle().setColor(markerAttrs.getColor());
      }

      // The ErrorBarAttrs child element is applied last, over the bundle and style defaults.
      if (errorElem != null)
         StatGraph.parseLineAttrs(graph, errorElem, plot.getErrorBarStyle());

      value = elem.getAttribute("labelStrip");
      if (value.equalsIgnoreCase("true"))
         plot.setStripMarkerCharacter(true);

      // Parse Jitter option
      // -------------------------

      value = elem.getAttribute("jitter");
      // Jitter starts off: NONE or an absent value keeps it off, AUTO turns it on, and anything
      // else is an option error.
      plot.setJitter(false); // Update later
      if (value.length() > 0 && !value.equalsIgnoreCase("NONE")) {
         if (value.equalsIgnoreCase("AUTO"))
            plot.setJitter(true);
         else
            StatGraph.printOptionError("JITTER", value);
      }

      // Jitter options if available.

      if (plot.isJitter()) {
         Element jElem = StatGraph.getOptionAttrsElement(elem, "JitterOpts");

         if (jElem != null) {
            value = jElem.getAttribute("axis");
            // jitter axis: 1 X, 2 Y, 3 both
            if (value.length() > 0) {
               // Axis codes are 1 for X, 2 for Y and 3 for both. BOTH is honoured only when
               // neither axis is discrete; otherwise it is reported as an error unless the value
               // is AUTO.
               if (value.equalsIgnoreCase("X"))
                  plot.setJitterAxis(1);
               else if (value.equalsIgnoreCase("Y"))
                  plot.setJitterAxis(2);
               else if (value.equalsIgnoreCase("BOTH") && !plot.isDiscreteX()
                     && !plot.isDiscreteY())
                  plot.setJitterAxis(3);
               else if (!value.equalsIgnoreCase("AUTO"))
                  StatGraph.printOptionError("AXIS", value);
            }

            // A negative width is rejected with an error; non-numeric values are ignored.
            value = jElem.getAttribute("width");
            if (StatGraph.isNumber(value)) {
               double jw = Double.parseDouble(value);
               if (jw < 0.0)
                  StatGraph.printOptionError("WIDTH", value);
               else
                  plot.setJitterWidth(jw);
            }

            value = jElem.getAttribute("uniform");
            if (value.equalsIgnoreCase("true"))
               plot.setUniformJitter(true);
         }

         // After the options are applied, jitter is dropped unless the resolved type is 3 or the
         // plot reports itself jitterable.
         if (plot.resolveJitterType() != 3
               && !plot.isJitterable())
            plot.setJitter(false);
      }

      // Select Marker Attributes
      // ----------------------------

      parseSelectionColor(plot, graph);

      // Parse invisibles

      parseLabelVisibles(plot, elem);

      // Check Transparency flag ...

      plot
            .setUseMarkerTransparency(StatGraph.isTransparencyFixed(elem, markerElem));

      // The style counters are recorded here and restored at the end, so encoder creation below
      // does not change the counters other overlays see.
      graph.style.recordCurrentCounters();

      // Each discrete encoder resets the context count to this saved value, so color, fill and
      // shape all cycle from the same starting position.
      int contextCount = graph.style.getContextCount();
      if (crd.isAvailable(Roles.SHAPECOLOR)) {
         // A gradient gets a color-ramp encoder built from the colorModel option with the marker
         // transparency; if none is built, no encoder is set.
         if (gradientMarkerColor) {
            ColorEncoder encoder = StatGraph.parseColorModelOpt(
                  (byte) 16, graph, elem, plot, plot
                        .getMarkerTransparency()); // default color ramp
            if (encoder != null)
               plot.setEncoder((byte) 16, encoder);
         } else {
            RangeColorMapper rcm = plot.getGroupRangeMapper();
            // With a range attribute map, the encoder is built from a label-to-color table so each
            // range label keeps the color the map assigns it.
            if (rcm != null) {
               String[] rLabels = plot.getRangeLabels(rcm, Roles.SHAPECOLOR);
               HashMap table = new HashMap();
               for (int i = 0; i < rLabels.length; i++)
                  table.put(rLabels[i], rcm.getMappedMarkerAttrs(rLabels[i])
                        .getColor());

               DiscreteRange dr = new DiscreteRange(rLabels);
               Encoder encoder = new ColorEncoder(dr, table);
               plot.setEncoder((byte) 16, encoder);
            } else {
               graph.style.setContextCount(contextCount);
               LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 16,
                     plot.getMarkerTransparency(), !groupedMarkerColor);
            }
         }
      }

      if (crd.isAvailable(Roles.SHAPEFILLCOLOR)) {
         graph.style.setContextCount(contextCount);
         LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 24,
               plot.getMarkerTransparency(), !groupedMarkerColor);
      }

      // Shapes follow the same rule: a range map gives a label-to-shape table, and otherwise a
      // discrete encoder cycles from the saved context position.
      if (crd.isAvailable(Roles.SHAPE)) {
         RangeColorMapper rcm = plot.getGroupRangeMapper();
         if (rcm != null) {
            String[] rLabels = plot.getRangeLabels(rcm, Roles.SHAPE);
            HashMap table = new HashMap();
            for (int i = 0; i < rLabels.length; i++)
               table.put(rLabels[i], new Integer(rcm
                     .getMappedMarkerAttrs(rLabels[i]).getShape()));

            DiscreteRange dr = new DiscreteRange(rLabels);
            Encoder encoder = new ShapeEncoder(dr, table);
            plot.setEncoder((byte) 6, encoder);
         } else {
            graph.style.setContextCount(contextCount);
            LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 6,
                  !groupedMarkerSymbol);
         }
      }

      // error bar roles 26..29 get continuous encoders 7..10
      if (crd.isAvailable(Roles.XUERROR))
         LayoutOverlayParser.setContinuousEncoder(graph, plot,
               (byte) 7);

      if (crd.isAvailable(Roles.XLERROR))
         LayoutOverlayParser.setContinuousEncoder(graph, plot,
               (byte) 8);

      if (crd.isAvailable(Roles.YUERROR))
         LayoutOverlayParser.setContinuousEncoder(graph, plot,
               (byte) 9);

      if (crd.isAvailable(Roles.YLERROR))
         LayoutOverlayParser.setContinuousEncoder(graph, plot,
               (byte) 10);

      // When an index variable is assigned, the context count is put back to its saved value
      // before the counters are reset.
      if (LayoutOverlayParser.isIndexVarAssigned(crd)) {
         graph.style.setContextCount(contextCount);
      }

      graph.style.resetToCurrentCounters();

      return true;
   }


   /**
    * Returns true if the specified plot supports discrete offset, which is true if
    * either of the axis is discrete.
    */
   public static boolean isDiscreteOffsetSupported(ScatterOverlay plot) {
      // True when at least one axis is discrete, since the offset shifts points within a category.
      if (!plot.isDiscreteX() && !plot.isDiscreteY())
         return false;
      else
         return true;
   }

   /**
    * Parse the selection color from the graph
    */
   public static void parseSelectionColor(ScatterOverlay plot, StatGraph graph) {
      MarkerAttrs markerAttrs = new MarkerAttrs();

      GraphStyle.setDefaultMarkerStyle(graph, "", markerAttrs, "Selection");
   }

   /**
    * Parses the observations whose point labels are initially hidden.
    */
   public static void parseLabelVisibles(ScatterOverlay plot, Element elem) {
      // invisiblePointLabels holds a list of observations that is parsed into ints; an empty
      // attribute leaves every label visible.
      String value = elem.getAttribute("invisiblePointLabels");

      if (value.length() > 0) {
         int[] obs = StatGraph.parseList2Int(value);
         plot.setInitialHideLabelObs(obs);
      }
   }

   /**
    * Parses the X and Y variables and checks the type compatibility (based on the plot
    * type), recording the role mappings in the specified map, and returns the model.
    */
   public static DataModel parseXYVariables(ScatterOverlay plot, StatGraph graph,
         Element elem, RoleColumnMap map) {
      String value;

      // X variable

      value = elem.getAttribute("x");   //real variable
      // The dataset name comes from the x attribute only, and Y and the error variables are looked
      // up in the same dataset.
      String dataName = StatGraph.getDataName(value);   // Get dataset name 
      String xVarID = StatGraph.getVarID(value);

      value = elem.getAttribute("y");
      String yVarID = StatGraph.getVarID(value);

      // A YVars child element replaces the y attribute; with it present, ycol stays -1 unless the
      // list holds exactly one value.
      Element rElem = StatGraph.getOptionAttrsElement(elem, "YVars");  // multiple y variables

      // roles: 10 x, 11 y
      DataModel model = graph.getData(dataName);
      // Without a regular dataset, the OLAP model is used, X and Y are bound by ID, and no checks,
      // roles or error bars are processed.
      if (model == null) {
         model = graph.getOLAPModel(dataName);
         map.map(Roles.XVALUE, xVarID);
         map.map(Roles.YVALUE, yVarID);
         return model;
      }

      int xcol = model.getColumn(xVarID);
      int ycol = rElem == null ? model.getColumn(yVarID) : -1;

      if (rElem != null) {     // Get the y variable from the yvar element
         if (StatGraph.parseStringValueList(rElem, "Value").length == 1) {
            yVarID = StatGraph.getVarID(StatGraph.parseStringValueList(rElem, "Value")[0]);
            ycol = model.getColumn(yVarID);
         }
      }

      // Variable checking ...

      switch (plot.getPlotType()) {
      // A scatter plot accepts X and Y of any type.
      case 0:     // scatter
         if (!StatGraph.checkVariable("X", model.getColumnLabel(xcol), null, 1, true))
            return null;

         if (!StatGraph.checkVariable("Y", model.getColumnLabel(ycol), null, 1, true))
            return null;
         break;

      // For a needle plot, horizontal orientation swaps the two columns and turns vertical fill
      // off before the checks run.
      case 1:     // needle
         value = elem.getAttribute("orient");  // NEEDLE ORIENT
         if (value.equalsIgnoreCase("horizontal")) {
            int temp = xcol;
            xcol = ycol;
            ycol = temp;

            plot.setVerticalFill(false);

         }

         if (!StatGraph.checkVariable("X", model.getColumnLabel(xcol), null, 1, true))
            return null;

         if (rElem != null) {  // need to check if there's multi y variable.

            // Each usable numeric response is bound to role 610 plus its position among the
            // accepted ones. Example: three variables with the second failing bind roles 610 and
            // 611, giving a count of 2. This path returns early without a Y role or error bars.
            if (StatGraph.parseStringValueList(rElem, "Value").length != 1) {
               String[] multiResponseVars = StatGraph.parseStringValueList(rElem, "Value");

               int cnt = 0;

               for (int i = 0; i < multiResponseVars.length; i++) {
                  value = multiResponseVars[i];
                  yVarID = StatGraph.getVarID(value);
                  if (yVarID.length() > 0) {
                     ycol = model.getColumn(yVarID);
                     if (StatGraph.checkVariable("Y", model.getColumnLabel(ycol),
                           Double.class, 1, true)) {
                        map.map(610 + cnt, ycol);
                        plot.addRole("MULTI_RESPONSE" + cnt, model.getColumnLabel(ycol));
                        cnt++;
                     }
                  }
               }

               if (cnt <= 0)
                  return null; // none found

               plot.setResponseCount(cnt);

               map.map(Roles.XVALUE, xcol);
               plot.addRole("X", model.getColumnLabel(xcol));

               return model;
            } else if (!StatGraph.checkVariable("Y", model.getColumnLabel(ycol), null, 1,
                  true))
               return null;
         } else if (!StatGraph.checkVariable("Y", model.getColumnLabel(ycol), null, 1,
               true))
            return null;
         break;

      // Plot types 2 and 3 require a numeric Y, while X may be any type.
      case 2:
      case 3:
         if (!StatGraph.checkVariable("X", model.getColumnLabel(xcol), null, 1, true))
            return null;

         if (!StatGraph.checkVariable("Y", model.getColumnLabel(ycol), Double.class, 1,
               true))
            return null;
         break;

      // Plot type 4 requires both X and Y to be numeric.
      case 4:

         if (!StatGraph.checkVariable("X", model.getColumnLabel(xcol), Double.class, 1,
               true))
            return null;

         if (!StatGraph.checkVariable("Y", model.getColumnLabel(ycol), Double.class, 1,
               true))
            return null;
         break;

      case 5:     // series

         value = elem.getAttribute("orient");
         String cat = "X";
         String res = "Y";
         int catcol = xcol;
         int rescol = ycol;

         // After the swap, catcol holds the x-attribute column and rescol the y-attribute column.
         // The category check therefore always applies to the x attribute, under the name "Y" when
         // horizontal, and the numeric check to the y attribute.
         if (value.equalsIgnoreCase("horizontal")) {
            int temp = xcol;
            xcol = ycol;
            ycol = temp;
            plot.setVerticalFill(false);
            cat = "Y";
            res = "X";
            catcol = ycol;
            rescol = xcol;
         }

         if (!StatGraph.checkVariable(cat, model.getColumnLabel(catcol), null, 1, true))
            return null;

         if (!StatGraph.checkVariable(res, model.getColumnLabel(rescol), Double.class, 1,
               true))
            return null;

         break;
      }

      // The bindings use the columns after any orientation swap, so a horizontal plot maps the y
      // attribute to XVALUE.
      map.map(Roles.XVALUE, xcol);
      map.map(Roles.YVALUE, ycol);

      plot.addRole("X", model.getColumnLabel(xcol));
      plot.addRole("Y", model.getColumnLabel(ycol));

      // error bar roles: 26 x upper, 27 x lower, 28 y upper, 29 y lower
      value = elem.getAttribute("xErrorUpper");

      // Error columns must be numeric; a failed check just skips that error role.
      if (value.length() > 0) {
         String xeuVarID = StatGraph.getVarID(value);
         int xeucol = model.getColumn(xeuVarID);

         if (StatGraph.checkVariable("XERRORUPPER", model.getColumnLabel(xeucol),
               Double.class, false)) {
            map.map(Roles.XUERROR, xeucol);
            plot.addRole("XERRORUPPER", model.getColumnLabel(xeucol));
         }
      }

      value = elem.getAttribute("xErrorLower");
      if (value.length() > 0) {
         String xelVarID = StatGraph.getVarID(value);
         int xelcol = model.getColumn(xelVarID);

         if (StatGraph.checkVariable("XERRORLOWER", model.getColumnLabel(xelcol),
               Double.class, false)) {
            map.map(Roles.XLERROR, xelcol);
            plot.addRole("XERRORLOWER", model.getColumnLabel(xelcol));
         }
      }

      value = elem.getAttribute("yErrorUpper");
      if (value.length() > 0) {
         String yeuVarID = StatGraph.getVarID(value);
         int yeucol = model.getColumn(yeuVarID);

         if (StatGraph.checkVariable("YERRORUPPER", model.getColumnLabel(yeucol),
               Double.class, false)) {
            map.map(Roles.YUERROR, yeucol);
            plot.addRole("YERRORUPPER", model.getColumnLabel(yeucol));
         }
      } else {
         // errorUpper is read only when yErrorUpper is absent, and it maps to the Y upper error
         // role.
         value = elem.getAttribute("errorUpper");
         if (value.length() > 0) {
            String euVarID = StatGraph.getVarID(value);
            int eucol = model.getColumn(euVarID);

            if (StatGraph.checkVariable("ERRORUPPER", model.getColumnLabel(eucol),
                  Double.class, false)) {
               map.map(Roles.YUERROR, eucol);
               plot.addRole("ERRORUPPER", model.getColumnLabel(eucol));
            }
         }
      }

      value = elem.getAttribute("yErrorLower");
      if (value.length() > 0) {
         String yelVarID = StatGraph.getVarID(value);
         int yelcol = model.getColumn(yelVarID);

         if (StatGraph.checkVariable("YERRORLOWER", model.getColumnLabel(yelcol),
               Double.class, false)) {
            map.map(Roles.YLERROR, yelcol);
            plot.addRole("YERRORLOWER", model.getColumnLabel(yelcol));
         }
      } else {
         // errorLower is the fallback for yErrorLower in the same way.
         value = elem.getAttribute("errorLower");
         if (value.length() > 0) {
            String elVarID = StatGraph.getVarID(value);
            int elcol = model.getColumn(elVarID);

            if (StatGraph.checkVariable("ERRORLOWER", model.getColumnLabel(elcol),
                  Double.class, false)) {
               map.map(Roles.YLERROR, elcol);
               plot.addRole("ERRORLOWER", model.getColumnLabel(elcol));
            }
         }
      }

      return model;
   }



   /**
    * Returns the axis types for the variables as a 3-element array: the x axis, the
    * y axis and a third entry that is always continuous. Each entry is 0 for
    * continuous, 1 for datetime or 2 for discrete. Returns null if a character
    * variable has too many categories.
    */
   protected static int[] getVariableTypes(StatGraph graph, Element elem) {

      // Entries hold LayoutOverlayParser axis codes; the third is always set to linear.
      int types[] = new int[3]; // for y as one axis.
      String value;

      // Fetch instances of X and Y variable out of the AXIS statement

      value = elem.getAttribute("x");   //real variable
      String dataName = StatGraph.getDataName(value);   // Get dataset name 
      DataModel model = graph.getData(dataName);

      // Without a regular dataset, nothing can be inspected, so every axis is reported as linear.
      if (model == null) {
         types[0] = LayoutOverlayParser.LINEAR_AXIS;
         types[1] = LayoutOverlayParser.LINEAR_AXIS;
         types[2] = LayoutOverlayParser.LINEAR_AXIS;
         return types;
      }

      String xVarID = StatGraph.getVarID(value);

      value = elem.getAttribute("y");
      String yVarID = StatGraph.getVarID(value);

      Element rElem = StatGraph.getOptionAttrsElement(elem, "YVars");  // multiple y variables

      int xcol = model.getColumn(xVarID);
      int ycol = rElem == null ? model.getColumn(yVarID) : -1;

      // column type 2 is character
      ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(xcol);
      // A character column gives a discrete axis unless it has too many categories, in which case
      // null tells the caller the plot cannot be laid out.
      if (cmd.getType() == ColumnMetadata.CHARACTER) {
         if (LayoutOverlayParser.hasTooManyCategories(graph, model, xVarID))
            return null;

         types[0] = LayoutOverlayParser.DISCRETE_AXIS;

      } else {
         // Numeric columns with a datetime format give a time axis; every other numeric column is
         // linear.
         if ((Object) cmd.getFormat() instanceof SASDateTimeFormat)
            types[0] = LayoutOverlayParser.TIME_AXIS;
         else
            types[0] = LayoutOverlayParser.LINEAR_AXIS;
      }

      // With a YVars element, the Y axis is always linear and the individual responses are not
      // inspected.
      if (rElem == null) {
         cmd = (ColumnMetadata) model.getColumnLabel(ycol);
         if (cmd.getType() == ColumnMetadata.CHARACTER) {
            if (LayoutOverlayParser.hasTooManyCategories(graph, model, yVarID))
               return null;

            types[1] = LayoutOverlayParser.DISCRETE_AXIS;
         } else {
            if ((Object) cmd.getFormat() instanceof SASDateTimeFormat)
               types[1] = LayoutOverlayParser.TIME_AXIS;
            else
               types[1] = LayoutOverlayParser.LINEAR_AXIS;
         }
      } else
         types[1] = LayoutOverlayParser.LINEAR_AXIS;

      types[2] = LayoutOverlayParser.LINEAR_AXIS;

      // Only a SeriesPlot element with horizontal orientation swaps the X and Y types, so they
      // match the swapped columns chosen in parseXYVariables.
      if (elem.getTagName().equals("SeriesPlot")) {
         value = elem.getAttribute("orient");

         if (value.length() > 0 && value.equalsIgnoreCase("Horizontal")) {
            int temp = types[0];
            types[0] = types[1];
            types[1] = temp;
         }
      }

      return types;
   }

   /**
    * Retrieves and converts MarkerCharacterPosition option
    */
   protected static int parseMarkerCharacterPosition(Element elem) {

      // Positions map to codes 0 to 8 (TOP, BOTTOM, LEFT, RIGHT, CENTER, then the four corners);
      // an absent value gives center (4), and an unknown one also gives 4 after an error.
      String value = elem.getAttribute("markerCharacterPosition");
      if (value.equalsIgnoreCase("TOP"))
         return 0;
      else if (value.equalsIgnoreCase("BOTTOM"))
         return 1;
      else if (value.equalsIgnoreCase("LEFT"))
         return 2;
      else if (value.equalsIgnoreCase("RIGHT"))
         return 3;
      else if (value.equalsIgnoreCase("CENTER"))
         return 4;
      else if (value.equalsIgnoreCase("TOPLEFT"))
         return 5;
      else if (value.equalsIgnoreCase("TOPRIGHT"))
         return 6;
      else if (value.equalsIgnoreCase("BOTTOMLEFT"))
         return 7;
      else if (value.equalsIgnoreCase("BOTTOMRIGHT"))
         return 8;
      else if (value.length() > 0) {
         StatGraph.printOptionError("MARKERCHARACTERPOSITION", value);
      }
      return 4;
   }

   /**
    * Retrieves and converts datalabelPosition option
    */
   protected static int parseDataLabelPosition(Element elem) {
      String value = elem.getAttribute("dataLabelPosition");

      // Uses the same codes as marker characters, but AUTO, an absent value or an unknown value
      // all return -1, which callers treat as automatic placement.
      if (value.equalsIgnoreCase("AUTO"))
         return -1;
      else if (value.equalsIgnoreCase("TOP"))
         return 0;
      else if (value.equalsIgnoreCase("BOTTOM"))
         return 1;
      else if (value.equalsIgnoreCase("LEFT"))
         return 2;
      else if (value.equalsIgnoreCase("RIGHT"))
         return 3;
      else if (value.equalsIgnoreCase("CENTER"))
         return 4;
      else if (value.equalsIgnoreCase("TOPLEFT"))
         return 5;
      else if (value.equalsIgnoreCase("TOPRIGHT"))
         return 6;
      else if (value.equalsIgnoreCase("BOTTOMLEFT"))
         return 7;
      else if (value.equalsIgnoreCase("BOTTOMRIGHT"))
         return 8;
      else if (value.length() > 0) {
         StatGraph.printOptionError("DATALABELPOSITION", value);
      }
      return -1;
   }


   /**
    * Checks the index column for integer values.
    */
   public static boolean checkIndexColumn(DataModel model, int col, String option,
         String colName) {

      boolean ok = true;
      double data[] = model.getDoubleColumn(col);

      // Each value must equal its int cast, so 2.5 fails. NaN never equals anything and fails too,
      // as do values beyond the int range, such as 3e9. The first failure prints a warning and
      // returns false.
      for (int i = 0; i < data.length; i++) {
         if (data[i] != (int) data[i]) {
            Message msg = new Message(RB.getStringResource(RB_KEY, "index.fmt.txt"));
            StatGraph.printWarning(msg.toString(option, colName));
            return false;
         }
      }

      return ok;
   }

   /**
    * Parse option for data label splitting.
    */
   public static void parseDataLabelSplitting(Overlay plot, Element elem) {

      // Text plots read shorter attribute names, such as splitChar instead of dataLabelSplitChar.
      boolean isTextPlot = elem.getAttribute("_stmt").equalsIgnoreCase(
            "textplot");

      String value = elem.getAttribute("dataLabelSplit");

      // Only an explicit "true" turns splitting on; otherwise the plot's current setting stays.
      if (value.length() > 0 && value.equalsIgnoreCase("true"))
         plot.setDataLabelSplit(true);

      // Split Char

      value = elem.getAttribute(isTextPlot ? "splitChar"  // for textplot
            : "dataLabelSplitChar");

      if (value.length() > 0) {
         // Every character of the value becomes its own split character, e.g. "/-" gives '/' and
         // '-'.
         char[] schars = new char[value.length()];
         for (int i = 0; i < value.length(); i++)
            schars[i] = value.charAt(i);
         plot.setDataLabelSplitChar(schars);
      }

      // Split char drop

      value = elem.getAttribute(isTextPlot ? "splitCharDrop" // textplot
            : "dataLabelSplitCharDrop");

      // Only an explicit "false" keeps split characters in the text; otherwise the plot's default
      // is left.
      if (value.length() > 0 && value.equalsIgnoreCase("false"))
         plot.setDataLabelSplitCharDrop(false);

      // split justify

      value = elem.getAttribute(isTextPlot ? "splitJustify" // textplot
            : "dataLabelSplitJustify");

      if (value.length() > 0) {
         if (value.equalsIgnoreCase("left"))
            plot.setDataLabelSplitJustify(ScatterOverlay.SPLIT_JUSTIFY_LEFT);
         else if (value.equalsIgnoreCase("right"))
            plot.setDataLabelSplitJustify(ScatterOverlay.SPLIT_JUSTIFY_RIGHT);
         else if (value.equalsIgnoreCase("center"))
            plot.setDataLabelSplitJustify(ScatterOverlay.SPLIT_JUSTIFY_CENTER);
         else if (value.equalsIgnoreCase("auto"))
            plot.setDataLabelSplitJustify(ScatterOverlay.SPLIT_JUSTIFY_AUTO);
         else {
            StatGraph.printOptionError("DATALABELSPLITJUSTIFY", value);
         }
      }

      // split width
      value = elem.getAttribute(isTextPlot ? "splitWidth" // textplot
            : "dataLabelSplitWidth");
      // The width is parsed as a double and truncated, so "12.7" allows 12 characters.
      if (StatGraph.isNumber(value))
         plot.setDataLabelNumSplitChars((int) Double.parseDouble(value));
   }
   
   /**
    * Parse option for curve label splitting.
    */
   public static void parseCurveLabelSplitting(StatGraph graph, Overlay plot, Element elem) {

      // Padding of split curve labels is turned off under SA labeling or when labels cannot be
      // displaced; otherwise the plot's setting is left as is.
      if ( graph.isSALabeling() || !graph.isLabelDisplaceable() )
          plot.setPadSplittedCurveLabel(false);

      String value = elem.getAttribute("curveLabelSplit");

      if (value.length() > 0 && value.equalsIgnoreCase("true"))
         plot.setCurveLabelSplit(true);

      // Split Char

      value = elem.getAttribute("curveLabelSplitChar");

      // As with data labels, each character of the value is a separate split character.
      if (value.length() > 0) {
         char[] schars = new char[value.length()];
         for (int i = 0; i < value.length(); i++)
            schars[i] = value.charAt(i);
         plot.setCurveLabelSplitChar(schars);
      }

      // Split char drop

      value = elem.getAttribute( "curveLabelSplitCharDrop");

      if (value.length() > 0 && value.equalsIgnoreCase("false"))
         plot.setCurveLabelSplitCharDrop(false);

      // split justify

      value = elem.getAttribute("curveLabelSplitJustify");

      // An unknown justification only prints an error and leaves the current justification
      // unchanged.
      if (value.length() > 0) {
         if (value.equalsIgnoreCase("left"))
            plot.setCurveLabelSplitJustify(ScatterOverlay.SPLIT_JUSTIFY_LEFT);
         else if (value.equalsIgnoreCase("right"))
            plot.setCurveLabelSplitJustify(ScatterOverlay.SPLIT_JUSTIFY_RIGHT);
         else if (value.equalsIgnoreCase("center"))
            plot.setCurveLabelSplitJustify(ScatterOverlay.SPLIT_JUSTIFY_CENTER);
         else if (value.equalsIgnoreCase("auto"))
            plot.setCurveLabelSplitJustify(ScatterOverlay.SPLIT_JUSTIFY_AUTO);
         else {
            StatGraph.printOptionError("CURVELABELSPLITJUSTIFY", value);
         }
      }
   }

}
