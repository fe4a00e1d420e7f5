/*
 * Turns a needle-plot XML element into a configured ScatterOverlay. The two-argument load reuses
 * the overlay already bound to the element or creates one, then hands it to the three-argument
 * load. That method parses the X/Y variables into a DataModel and fills a RoleColumnMap with
 * columns for the group, index, label and tip roles. The model and map are wrapped in a CRD,
 * filtered by the where clause, and set as the plot's model. Line, marker, baseline and label
 * styles start from style defaults, which the matching child attribute elements then override.
 * Last, a discrete encoder runs for each role the CRD has available, between saving and restoring
 * the style's counters.
 */
package com.ralnoro.graphics.applets.statgraph;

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

/**
 *  NeedleParser parses element representations of the Needle Graph
 *  into a Needle overlay.
 */
public final class NeedleParser
{
   /** Definition of the resource bundle containing error messages. */
   public static final String RB_KEY = "NeedleParser.";

   /**
    *  Creates (or reuses) a Needle overlay for the given element.
    *
    *  @param g     the main attributes and description of the plot
    *
    *  @param elem  the XML representation of the desired plot
    *
    *  @return  a Needle overlay, or
    *           null if the specifications for the plot are unrealizable
    *
    */
   public static ScatterOverlay load(StatGraph g, Element elem)
   {
      ScatterOverlay plot = (ScatterOverlay)g.getObjectFromElement(elem);
      if (plot == null) {
         plot = new ScatterOverlay(2);
      }
      // Callers get null whenever the three-argument load returns false, which in the code below
      // happens only when the X/Y variables cannot be parsed.
      return load(g,plot,elem) ? plot : null;
   }

   
   /**
    *  Instantiates a Needle program graph of the specified type from 
    *  an XML elem and updates the plot.
    *  Note: param plot has the type associated with the desired plot.
    */
   public static boolean load(StatGraph g, ScatterOverlay plot, 
             Element elem)
   {
      g.addSupportedGraph();
      RoleColumnMap map = new RoleColumnMap();
      // parseXYVariables returns the source model and also fills map with the X/Y role columns;
      // everything below depends on m and on that map.
      DataModel m = ScatterParser.parseXYVariables(plot,g,elem,map);

      // ---- check required input validity ----
      if (m == null) {
         return false;
      }

      // DOM getAttribute returns an empty string for an absent attribute, so a missing primary
      // leaves the plot non-primary instead of failing; the same holds for every attribute read
      // below.
      String str = elem.getAttribute("primary");
      plot.setPrimary(str.equalsIgnoreCase("true"));

      //------ graph specifications ---------------
      LayoutOverlayParser.parseGraphOpts(g,elem,plot);
      // Reads static axis-type fields of LayoutOverlayParser: an overlay on the x2 axis takes the
      // secondary field, and any other axis name takes the primary one.
      if (plot.getXAxis().equalsIgnoreCase("x2")){
         plot.setDiscreteX(LayoutOverlayParser.x2AxisType==LayoutOverlayParser.DISCRETE_AXIS);
      }
      else {
         plot.setDiscreteX(LayoutOverlayParser.xAxisType==LayoutOverlayParser.DISCRETE_AXIS);
      }

      //------Identify elements ------------------

      str = elem.getAttribute("group");
      String groupVarID = StatGraph.getVarID(str);
      // When the group column would give too many groups, grouping is dropped by clearing the ID,
      // which skips every later block that tests groupVarID.length().
      if (LayoutOverlayParser.hasTooManyGroups(g,m,groupVarID,plot.getStmt())){
         groupVarID = "";
      }
   
      Element labelElem = null;
      Element lineElem = null;
      Element markerElem = null;
      Element markerFillElem = null;
      Element markerOutlineElem = null;
      String elemTag = "";
      // Only direct child elements are scanned; if a tag repeats, the last occurrence wins because
      // each match overwrites its variable.
      for (Node node=elem.getFirstChild();
           node != null; node = node.getNextSibling()){
         if (node instanceof Element){
            elemTag = ((Element)node).getTagName();
            
            if (elemTag.equals("DataLabelAttrs")) {
               labelElem = (Element) node;
            }
            else if (elemTag.equals("LineAttrs")) {
               lineElem = (Element) node;
            }
            else if (elemTag.equals("MarkerAttrs")) {
               markerElem = (Element) node;
            }
            else if (elemTag.equals("MarkerFillAttrs")) {
               markerFillElem = (Element) node;
            }
            else if (elemTag.equals("MarkerOutlineAttrs")) {
               markerOutlineElem = (Element) node;
            }
         }
      }

      //----  Attributes ---------------------

      String lineAttr = elem.getAttribute("lineAttrs");
      String mrkAttr = elem.getAttribute("markerAttrs");
      String mrkFillAttr = elem.getAttribute("markerFillAttrs");
      String mrkOutlineAttr = elem.getAttribute("markerOutlineAttrs");

      // -- size, weight, thickness, transparency are special
      // because want to use size or weight or thickness of marker only if
      // specified directly (in attribute, style or legend) 
      if (mrkAttr.length() > 0 || 
          (markerElem != null && markerElem.hasAttribute("size"))){
         plot.setUseMarkerSize(true);
      }

      if (markerElem != null && markerElem.hasAttribute("weight")){
         plot.setUseMarkerWeight(true);
      }

      // A mapped THICKNESS role overrides any explicit line thickness; the flag is set false in
      // that case, so a reused overlay does not keep an earlier true value.
      if (!map.isRoleMapped(Roles.THICKNESS) &&
          (lineAttr.length() > 0 || 
           (lineElem != null && lineElem.hasAttribute("thickness")))){
         plot.setUseLineThickness(true);
      }
      else {
         plot.setUseLineThickness(false);
      }

      plot.setUseMarkerTransparency(
          StatGraph.isTransparencyFixed(elem,markerElem));

      //---- Discrete encoders ------------------------------
      boolean hasMarkers = StatGraph.parseDisplayMarkers(elem);
      boolean filledOutlinedMarker = false;
      str = elem.getAttribute("filledOutlinedMarkers");
      // Each use flag in this block turns true only when the value is given directly, by the
      // bundle attribute or the matching child element; otherwise the flag keeps whatever value
      // the plot already had.
      if (str.equalsIgnoreCase("true")){
         plot.setFilledOutlinedMarker(true);
         filledOutlinedMarker = true;
         
         if (mrkAttr.length() > 0 ||
             (markerElem != null && markerElem.hasAttribute("color"))){
            plot.setUseMarkerAttrsColor(true);
         }
         if (mrkOutlineAttr.length() > 0 || 
             (markerOutlineElem != null && 
              markerOutlineElem.hasAttribute("color"))){
            plot.setUseMarkerOutlineAttrsColor(true);
         }
         if (mrkOutlineAttr.length() > 0 || 
             (markerOutlineElem != null && 
              markerOutlineElem.hasAttribute("thickness"))){
            plot.setUseMarkerOutlineAttrsThickness(true);
         }
      }

      // The group column drives line color and line pattern only where no explicit color or
      // pattern exists; groupMapped records whether any attribute role took the group column,
      // which decides below whether a GROUP attribute variable is attached.
      if (groupVarID.length() > 0) {
         int gcol = m.getColumn(groupVarID);
         boolean groupMapped=false;

         if ((lineElem == null || !lineElem.hasAttribute("color")) &&
             lineAttr.length() == 0){
            map.map(Roles.LINECOLOR,gcol);
            groupMapped=true;
         }
         if ((lineElem == null || !lineElem.hasAttribute("pattern"))&&
             lineAttr.length() == 0){
            map.map(Roles.LINE,gcol);
            groupMapped=true;
         }

         if (hasMarkers) {
            // mapMarkerRoles receives the current groupMapped and returns the updated value, so a
            // true from the line roles is passed through it.
            groupMapped = StatGraph.mapMarkerRoles(g,
                               elem,
                               map,
                               markerElem,
                               mrkAttr,
                               gcol,
                               groupMapped,
                               m,
                               plot);

            if (filledOutlinedMarker) {
               // map the fill color when the symbol color is mapped
               if (!map.isRoleMapped(Roles.SHAPECOLOR) &&
                   map.isRoleMapped(Roles.LINECOLOR)) {
                   map.map(Roles.SHAPECOLOR, gcol);
               }
   
               // map the fill transparency role
               if (!map.isRoleMapped(Roles.SHAPEFILLCOLOR) &&
                   mrkFillAttr.length() == 0 &&
                   (markerFillElem == null || 
                    !markerFillElem.hasAttribute("color"))) {
                   map.map(Roles.SHAPEFILLCOLOR, gcol);
               }
            }
         }

          // GROUP is mapped even when no attribute role used the group column; only the attribute
          // variable below depends on groupMapped.
          map.map(Roles.GROUP, gcol);
          plot.addRole("GROUP", m.getColumnLabel(gcol));
       
          if (groupMapped) {
            // A named groupAttrVar is resolved through g.getDiscreteAttrVar; without one, an
            // internal attribute variable is built from the group variable ID.
            str = elem.getAttribute("groupAttrVar");
            if (str.length() > 0) {
              plot.addAttrVar("GROUP", 
                              g.getDiscreteAttrVar(str)); // confirm it exists
            }
            else {
              // doesn't have var yet :
              DAMDatasetParser.addInternalAttrVar(g,plot,"GROUP",groupVarID);
            }
          }

         str = elem.getAttribute("includeMissingGroup");
         // Missing-group display is only ever switched off here; any other value leaves the plot's
         // current setting unchanged.
         if (str.length() > 0 && str.equalsIgnoreCase("false")){
            plot.setMissingGroupOn(false);
         }
      }

      // ----------- index variables --------------

      str = elem.getAttribute("index");
      // The index column must pass both checks. It is then mapped as an index only for color, line
      // and shape roles that are already mapped. For example, grouping with no explicit line
      // attributes maps LINECOLOR and LINE but not SHAPE, so COLORINDEX and LINEINDEX are set and
      // SHAPEINDEX is not.
      if (str.length()>0){
         String indexVarID = StatGraph.getVarID(str);
         int ii = m.getColumn(indexVarID);
         if (StatGraph.checkVariable("INDEX",m.getColumnLabel(ii),
                                     Double.class,2,true,false) &&
             ScatterParser.checkIndexColumn(m,ii,"INDEX",indexVarID)){
            if (map.isRoleMapped(Roles.LINECOLOR) ||
                map.isRoleMapped(Roles.SHAPECOLOR)){
               map.map(Roles.COLORINDEX,ii);
            }
            if (map.isRoleMapped(Roles.LINE)){
               map.map(Roles.LINEINDEX,ii);
            }
            if (map.isRoleMapped(Roles.SHAPE)){
               map.map(Roles.SHAPEINDEX,ii);
            }
            plot.addRole("INDEX",m.getColumnLabel(ii));
         }
      }

    // ------------ group variables ------------

      if (groupVarID.length()>0) {
            // GROUPORDER
            str = elem.getAttribute("groupOrder");

            // An unknown groupOrder falls back to 0, the same as Data, and reports an option
            // error. With no groupOrder at all, CAS data defaults to 1 (Ascending), while other
            // data keeps the plot's existing order.
            if (str.length()>0){
               if (str.equalsIgnoreCase("Ascending")){
                  plot.setGroupOrder(1);
               } else if (str.equalsIgnoreCase("Descending")){
                  plot.setGroupOrder(2);
               } else if (str.equalsIgnoreCase("Data")){
                  plot.setGroupOrder(0);
               } else if (str.equalsIgnoreCase("ReverseData")) {
                  plot.setGroupOrder(3);
               }
               else {
                  plot.setGroupOrder(0);       
                  StatGraph.printOptionError("GROUPORDER", str);
               }
            }       
            else if (g.isCASData()){
               plot.setGroupOrder(1);
            }
            // Draw-by-group-order is only ever switched on here, and only for CAS data.
            if (g.isCASData()){
               plot.setDrawByGroupOrder(true);
            }
            str = elem.getAttribute("clusterWidth");
            // A non-numeric or absent clusterWidth leaves the plot's existing width in place.
            if (StatGraph.isNumber(str)){
               plot.setClusterWidth(Double.parseDouble(str));
            }

            str = elem.getAttribute("groupDisplay");
            // Any groupDisplay other than Cluster, including an absent attribute, gives display
            // mode 1.
            if (str.equalsIgnoreCase("Cluster")){
               plot.setGroupDisplay(0);
            }
            else {
               plot.setGroupDisplay(1);
            }
      } 

      StatGraph.parseURLOpt(elem,m,map,plot);
 
    // ----------- data labelling ------------------

      str = elem.getAttribute("dataLabel");
      String labelVarID = StatGraph.getVarID(str);
      boolean labelVisible = false;
      boolean labelingEnabled = false;

      if (labelVarID.length()>0){
         int lcol = m.getColumn(labelVarID);
         map.map(Roles.LABEL,lcol);

         // check if too many observations to be labeled :
         ColumnMetadata cmd = (ColumnMetadata) m.getColumnLabel(lcol);
         // nms counts non-missing label values. With a labelingThreshold of 1000 and 1200
         // non-missing labels, labels stay visible but collision avoidance is off, and a note
         // reports the rounded count.
         int nms = cmd.getNobs()-cmd.getMissings();

         // When every label value is missing, labels stay hidden, but the role mapping and
         // DATALABEL role below are still recorded.
         if (nms==0){
            labelVisible = false;
            labelingEnabled = false;
         }
         else {
            labelVisible = true;
            labelingEnabled = (nms<=g.labelingThreshold);
            if (!labelingEnabled){
               Message msg = new Message(
                     RB.getStringResource("StatGraph.","labeling.fmt.txt"));
               StatGraph.printNote(
                     msg.toString(
                      String.valueOf(StatGraph.roundToNextHundreds(nms))),
                     false);
            }
            else if (cmd.getNobs() > 5*g.labelingThreshold){
               // Even when the non-missing count is within the threshold, more than five times the
               // threshold in total observations disables collision avoidance. For example, with a
               // threshold of 1000, 300 labels out of 6000 observations are shown without it.
               labelingEnabled = false;
               Message msg = new Message(
                      RB.getStringResource("StatGraph.","labeling.fmt.txt"));
               StatGraph.printNote(
                     msg.toString(String.valueOf(
                             StatGraph.roundToNextHundreds(cmd.getNobs()))),
                     false);
            }
         }
       plot.addRole("DATALABEL",m.getColumnLabel(lcol));
      } 
   
      LayoutOverlayParser.parseRoleTipStuff(elem,m,map,plot);

    // ---- update CRD with data filtering ----
      CRD crd = new CRD();
      // The CRD pairs the source model with the role map, and parseWhere adds the data filter. All
      // map.map calls happen above this point, and the code below tests crd.isAvailable rather
      // than the map.
      crd.setSrcModel(m);
      crd.setSrcMap(map);
      LayoutOverlayParser.parseWhere(g,crd,plot);
  
      // ----------- needle graph specifics ----------
      //----  allow data to be selected (from GUI)?
      str = elem.getAttribute("dataSelectable");
      // Data selection is only ever switched on here; other values leave the current setting.
      if (str.length() > 0 && str.equalsIgnoreCase("true")) {
         plot.setDataSelectable(true);
      }


      str = elem.getAttribute("displayBaseline");
      if (str.length()>0){
         // auto sets the automatic flag without touching baselineOn, and an unrecognized value
         // turns the baseline on and reports an option error.
         if (str.equalsIgnoreCase("on")){
            plot.setBaselineOn(true);
         }
         else if (str.equalsIgnoreCase("off")){
            plot.setBaselineOn(false);
         }
         else if (str.equalsIgnoreCase("auto")){
            plot.setAutoBaseline(true);
         }
         else {
            plot.setBaselineOn(true);
            StatGraph.printOptionError("DISPLAYBASELINE",str);
         }
      }

      str = elem.getAttribute("baselineIntercept");
      if (str.length()>0){
         // RELATIVE makes needles relative instead of setting a fixed base; a numeric value such
         // as 10 becomes the needle base, and anything else is reported as an error.
         if (str.equalsIgnoreCase("RELATIVE")){
            plot.setRelativeNeedle(true);
         }
         else if (StatGraph.isNumber(str)) { 
            plot.setNeedleBase(Double.parseDouble(str));
         }
         else {
            StatGraph.printOptionError("BASELINEINTERCEPT",str);
         }
      }

      Element ba = StatGraph.getOptionAttrsElement(elem,"BaselineAttrs");
      // With neither a BaselineAttrs child nor a baselineAttrs attribute, the baseline style is
      // cleared to null. Otherwise the AxisLines defaults load first and the child's attributes
      // override them.
      if (ba != null || elem.hasAttribute("baselineAttrs")) {  
         GraphStyle.setDefaultLineStyle(g,
                    elem.getAttribute("baselineAttrs"),
                    plot.getBaselineStyle(),
                    "AxisLines");

       if (ba != null){
            StatGraph.parseLineAttrs(g,ba,plot.getBaselineStyle());
         }
      }
      else {
         plot.setBaselineStyle(null);    // let the style take effect
      }

      str = elem.getAttribute("discreteOffset");
      // A discrete offset needs the discrete X flag set earlier from the axis type; on a
      // continuous axis any non-empty value only produces a note. Accepted values lie in [-0.5,
      // 0.5], so 0.2 is stored while 0.7 reports an option error.
      if (str.length()>0 && !isDiscreteOffsetSupported(plot)){
         Message msg = new Message(
                     RB.getStringResource("StatGraph.","doffset.fmt.txt"));
         StatGraph.printNote(msg.toString(str));
      }
      else if (StatGraph.isNumber(str)){
         double offset = Double.parseDouble(str);
         if (offset >= -0.5 && offset <= 0.5){
            plot.setDiscreteOffset(offset);
         }
         else {
            StatGraph.printOptionError("DISCRETEOFFSET",str);
         }
      }
      else if (str.length()>0){
         StatGraph.printOptionError("DISCRETEOFFSET",str);
      }

      StatGraph.parseDataSkinOpt(g,elem,plot);

      // Tooltips that are already enabled stay on only if g.updateTipMax accepts this overlay's
      // row count.
      if (plot.isTooltipEnabled()){
         plot.setTooltipEnabled(g.updateTipMax(m.getRowCount()));
      }

      // ---- record attributes -------
      plot.setModel(crd); 
      String contextName = g.style.getContextName();
      plot.setContextName(contextName);

      if (hasMarkers) {
         // Marker defaults come from the markerAttrs reference and the style context, then the
         // MarkerAttrs child overrides them. Min and max size get the same value and the scale is
         // 0, so every marker is drawn at one fixed size.
         MarkerAttrs ms = new MarkerAttrs();
         GraphStyle.setDefaultMarkerStyle(g,
              mrkAttr,
              ms,
              contextName);

         if (markerElem != null) {
            StatGraph.parseMarkerAttrs(g, markerElem, ms);
         }

         plot.setDefaultMarkerColor(ms.getColor());
         plot.setMarkerTransparency(ms.getTransparency());
         plot.setDefaultMarkerShape((short) ms.getShape());
         plot.setMinMarkerSize(ms.getSize());
         plot.setMaxMarkerSize(ms.getSize());
         plot.setDefaultMarkerScale(0); // size determined from attribs only
         if (filledOutlinedMarker) {
            // The fill and outline styles load their defaults first and are then overridden by
            // their child elements, the same pattern used for the marker style.
            mrkFillAttr = elem.getAttribute("markerFillAttrs");
            GraphStyle.setDefaultFillStyle(g,
                       mrkFillAttr,
                       plot.getMarkerFillStyle(),
                       contextName);
            if (markerFillElem != null) {
               StatGraph.parseFillAttrs(g, 
                                        markerFillElem, 
                                        plot.getMarkerFillStyle());
            }
   
            mrkOutlineAttr = elem.getAttribute("markerOutlineAttrs");
            GraphStyle.setDefaultLineStyle(g,
                                mrkOutlineAttr,
                                plot.getMarkerOutlineStyle(),
                                "Outlines");
            if (markerOutlineElem != null) {
               StatGraph.parseLineAttrs(g,
                                        markerOutlineElem,
                                        plot.getMarkerOutlineStyle());
            }
         }
      }
      else {
         // Shape -1 is set whenever markers are not displayed.
         plot.setDefaultMarkerShape((short) -1);
      }

      GraphStyle.setDefaultDataLineStyle(g,lineAttr,
                                      plot.getLineStyle(),
                                      contextName);

      if (lineElem != null) {
         StatGraph.parseLineAttrs(g,
                                  lineElem,
                                  plot.getLineStyle());

         // With grouping, an explicit line color also becomes the default marker color unless the
         // MarkerAttrs child sets its own color, so the needle and its marker match.
         if (groupVarID.length() > 0 && 
             lineElem.hasAttribute("color") && 
             (markerElem == null || !markerElem.hasAttribute("color"))) {
            plot.setDefaultMarkerColor(plot.getLineStyle().getColor());
         }
      }

      plot.setNeedleVisible(true);

      if (labelVisible){
         // Any position other than -1 fixes the label position and turns collision avoidance off,
         // even when the label count allowed it.
         int position = ScatterParser.parseDataLabelPosition(elem);
         if (position != -1){
            labelingEnabled = false;
            plot.setFixedDataLabelPosition(position);
            ScatterParser.parseDataLabelSplitting(plot,elem);
         }
         plot.setLabelVisible(true);
         plot.setLabelCollisionAvoidance(labelingEnabled);
         GraphStyle.setDefaultTextStyle(g,
                                 elem.getAttribute("dataLabelAttrs"),
                                 plot.getLabelStyle(),
                                 "DataText");
         // The label color is applied as a fixed color when there is no grouping or when
         // dataLabelAttrs fixes the color. When the style cycles attributes, the label first takes
         // the line color.
         if (groupVarID.length() <= 0 || 
             StatGraph.isBundleAttributeFixed(elem,"dataLabelAttrs",
                                              "color")){
            if (g.style.isCycleAttrs()){
               plot.getLabelStyle().setColor(plot.getLineStyle().getColor());
            }
            plot.setUseLabelColor(true);
         }
         if (labelElem != null){
            StatGraph.parseTextAttrs(g,labelElem, plot.getLabelStyle());
         }
         str = elem.getAttribute("dataLabelFormat");
         if (str.length()>0){
            plot.setLabelFormat(SASFormat.getInstance(str));
         }
      }

      // Without SA labeling the needle is never protected; with it, the needle is protected only
      // when the OBSTACLE weight is positive.
      if (g.isSALabeling()){
         plot.setProtectedNeedle(SALabeling.getWeight(g.getSAWeightMap(),
                                                      "OBSTACLE")>0.0);
      }
      else {
         plot.setProtectedNeedle(false);
      }

      ScatterParser.parseSelectionColor(plot,g);
      ScatterParser.parseLabelVisibles(plot,elem);

      
      // Counters are saved here and restored at the end. Each encoder below first resets the
      // context count to the same starting value, so roles that share the group column get
      // matching entries.
      g.style.recordCurrentCounters();       // note starting counters
      int contextCount = g.style.getContextCount();
      int startContrastColorIndex = -1;
      
        if (crd.isAvailable(Roles.LINECOLOR)){
          g.style.setContextCount(contextCount);
          // Stays -1 unless LINECOLOR was encoded, in which case the SHAPECOLOR step below does
          // not rewind contrastColorCnt.
          startContrastColorIndex = g.style.contrastColorCnt;
            LayoutOverlayParser.setDiscreteEncoder(g,plot, (byte) 17);
      } 

      if (crd.isAvailable(Roles.LINE)){
         g.style.setContextCount(contextCount);
            LayoutOverlayParser.setDiscreteEncoder(g,plot, (byte) 15);
      } 
   
      if (crd.isAvailable(Roles.SHAPECOLOR)){
         g.style.setContextCount(contextCount);
         
         // Restart the contrastColorCnt if symbolcolor has been mapped,
         // because when filledOutlinedMarkers is specified, we use color
         // rotation, not contrasting when GROUP is assigned to 
         // both FILLCOLOR and SYMBOLCOLOR, in order to make FILLCOLOR
         // and SYMBOLCOLOR the same
         if (startContrastColorIndex >= 0){
             g.style.contrastColorCnt = startContrastColorIndex;
         }
         
            LayoutOverlayParser.setDiscreteEncoder(g,plot, (byte) 16, 
                                      plot.getMarkerTransparency());
      }

      if (crd.isAvailable(Roles.SHAPEFILLCOLOR)){
         g.style.setContextCount(contextCount);
         LayoutOverlayParser.setDiscreteEncoder(g,plot, (byte) 24,
                                      plot.getMarkerTransparency());
      }

      if (crd.isAvailable(Roles.SHAPE)){
         g.style.setContextCount(contextCount);
         LayoutOverlayParser.setDiscreteEncoder(g,plot, (byte) 6);
      }

      // An assigned index variable only resets the context count; no encoder runs for it.
      if (LayoutOverlayParser.isIndexVarAssigned(crd)){
         g.style.setContextCount(contextCount);
      }

      g.style.resetToCurrentCounters();      // reset to starting counters


      return true;
   }


  /**
    *  Determines if the plot supports a discrete offset, which requires
    *  a discrete X axis.
    *      
    *  @param plot     the plot from which information is obtained
    * 
    *  @return true if a discrete offset is supported
    */
   static boolean isDiscreteOffsetSupported(ScatterOverlay plot)
   {
      // The result is the plot's discrete-X flag, which was set from the axis type earlier in
      // load.
      if (!plot.isDiscreteX()){
         return false; 
      }
   
      return true;
   }

}
