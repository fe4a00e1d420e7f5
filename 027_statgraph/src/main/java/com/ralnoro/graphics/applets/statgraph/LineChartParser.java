/*
 * Turns a line-chart XML element into a LineChartOverlay. It sets the display parts, builds a
 * RoleColumnMap from the category, response and group variables over the chosen DataModel, and
 * parses the statistic, orientation, ordering, baseline and label options. It then applies default
 * styles and child attribute bundles, and creates discrete or gradient encoders. A first pass over
 * the child elements only notes which bundles carry explicit settings, so a group variable drives
 * a color, line or shape role only where nothing explicit overrides it. A second pass parses those
 * bundles after the defaults have been applied, so they can override them. A rejected required
 * variable, no usable multi-response variable, or invalid data unregisters the overlay with
 * removeNamedGraph and makes load report failure; getVariableTypes and transposeData prepare axis
 * types and a stacked multi-response data set from the same attributes.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineChartOverlay;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * LineChartParser responsible for loading the XML string corresponding to LineChart plots.
 */

public final class LineChartParser
{
   /**
    * Prefix passed together with the key "baddata.txt" when the invalid-data warning is built near
    * the end of load.
    */
   public static final String RB_KEY = "LineChartParser.";
   
  /**
   * Loads a line chart overlay from the given element, reusing an existing overlay if one is
   * registered for it. Returns null if the element could not be loaded.
   */
  public static LineChartOverlay load(StatGraph graph, Element elem)
  {
      // getObjectFromElement may return an object already registered for this element, and the
      // cast requires it to be a LineChartOverlay; a fresh overlay is created only when nothing is
      // registered.
      LineChartOverlay overlay = (LineChartOverlay)graph.getObjectFromElement(elem);
      if (overlay == null)
         overlay = new LineChartOverlay();
      // The overlay is returned only on success; every path that makes the three-argument load
      // return false has already called removeNamedGraph on it.
      return load(graph, overlay,  elem) ? overlay : null;
  }
   
  /**
   * Fills the given line chart overlay from the element. Returns false if the overlay
   * could not be loaded.
   */
  public static boolean load(StatGraph graph,LineChartOverlay lineChart,  Element elem)
  {
      // Runs before any validation, so this call is made even when loading fails later.
      graph.addSupportedGraph();

      // parse attributes inherited from LayoutOverlay
      LayoutOverlayParser.parseGraphOpts(graph, elem, lineChart);
       
      String str = elem.getAttribute("display");
      // An empty or "standard" DISPLAY falls to the else branch and gives line only, "all" turns
      // on all three parts, and any other value is read as a list of part names.
      if (str.length() > 0 && !str.equalsIgnoreCase("standard"))
      {
         if (str.equalsIgnoreCase("all"))
         {
            lineChart.setLineOn(true);
            lineChart.setFillOn(true);
            lineChart.setMarkerOn(true);
         }  
         else
         {
            // Everything starts off so that only the listed parts turn on; for example "line
            // markers" gives line and markers but no fill.
            lineChart.setLineOn(false);
            lineChart.setFillOn(false);
            lineChart.setMarkerOn(false);
            String[] opts = StatGraph.parseList2String(str);
            for (int i=0; i < opts.length; i++)
            {
               if (opts[i].equalsIgnoreCase("line"))
                  lineChart.setLineOn(true);
               else if (opts[i].equalsIgnoreCase("fill"))
                  lineChart.setFillOn(true);
               else if (opts[i].equalsIgnoreCase("markers"))
                  lineChart.setMarkerOn(true);
               else
               {
                  // An unknown name resets to the line-only state and stops the scan, which also
                  // discards earlier valid names; for example "fill bogus" ends as line only, with
                  // an option error.
                  lineChart.setLineOn(true);
                  lineChart.setFillOn(false);
                  lineChart.setMarkerOn(false);
                  StatGraph.printOptionError("DISPLAY", opts[i]);
                  break;
               }
            }
         }
      }
      else
      {
         lineChart.setLineOn(true);
         lineChart.setFillOn(false);
         lineChart.setMarkerOn(false);
      }

      // Set only when a group variable is actually mapped; the cluster-width rule near the end
      // depends on it.
      boolean gotGroup = false;
      Node node;

      String elemTag = "";

      // These flags record whether a child attribute element sets a color, pattern, symbol, weight
      // or thickness explicitly. An explicit setting stops the group column from being mapped to
      // that visual and stops the matching discrete encoder from being created.
      boolean gotColor = false;
      boolean gotLine = false;
      boolean gotLineColor = false;
      boolean gotShape = false;
      boolean gotShapeColor = false;
      boolean gotShapeWeight = false;
      boolean gotShapeFillColor = false;
      boolean gotShapeOutlineColor = false;
      boolean gotShapeOutlineThickness = false;

      // First pass: child elements are inspected only for which attributes they carry; their
      // values are parsed in the second pass, after the default styles are in place.
      for (node = elem.getFirstChild(); node != null; node = node.getNextSibling())
      {
          if (node instanceof Element)
          {
              elemTag = ((Element)node).getTagName();

              // Each check also requires its display part to be on, so explicit attributes of a
              // part that is not displayed are ignored here.
              if (lineChart.isFillOn() && elemTag.equals("FillAttrs") && ((Element)node).hasAttribute("color"))
              {
                  gotColor = true;
              }
              else if (lineChart.isLineOn() && elemTag.equals("LineAttrs"))
              {
                  if (((Element)node).hasAttribute("pattern"))
                      gotLine = true;

                  if (((Element)node).hasAttribute("color"))
                     gotLineColor = true;
              }
              else if (lineChart.isMarkerOn())
              {
                 if (elemTag.equals("MarkerAttrs"))
                 {
                    if (((Element)node).hasAttribute("symbol"))
                       gotShape = true;

                    if (((Element)node).hasAttribute("color"))
                       gotShapeColor = true;

                    if (((Element)node).hasAttribute("weight"))
                       gotShapeWeight = true;
                 }
                 else if (elemTag.equals("MarkerOutlineAttrs"))
                 {
                    if (((Element)node).hasAttribute("thickness"))
                       gotShapeOutlineThickness = true;

                    if (((Element)node).hasAttribute("color"))
                       gotShapeOutlineColor = true;
                 }
                 else if (elemTag.equals("MarkerFillAttrs") && ((Element)node).hasAttribute("color"))
                 {
                    gotShapeFillColor = true;
                 }
              }
          }
      }

      // Bundle names given on the element itself; a non-empty one counts like an explicit child
      // attribute when roles are mapped and encoders are chosen below.
      String fillAttr = elem.getAttribute("fillAttrs");
      String lineAttr = elem.getAttribute("lineAttrs");

      String mrkAttr = elem.getAttribute("markerAttrs");

      String mrkFillAttr = elem.getAttribute("markerFillAttrs");
      String mrkOutlineAttr = elem.getAttribute("markerOutlineAttrs");

      // The marker color counts as explicit when either a markerAttrs bundle is named or a
      // MarkerAttrs child has a color.
      if (mrkAttr.length() > 0 || gotShapeColor)
      {
         lineChart.setUseMarkerAttrsColor(true);
      }

      str = elem.getAttribute("filledOutlinedMarkers");
      // Fill and outline overrides are considered only when filledOutlinedMarkers is "true",
      // ignoring case; any other value, including none, leaves filled outlined markers off.
      if (str.equalsIgnoreCase("true"))
      {
         lineChart.setFilledOutlinedMarker(true);

         if (mrkFillAttr.length() > 0 || gotShapeFillColor)
         {
            lineChart.setUseMarkerFillAttrsColor(true);
         }

         if (mrkOutlineAttr.length() > 0 || gotShapeOutlineColor)
         {
            lineChart.setUseMarkerOutlineAttrsColor(true);
         }

         // A non-empty markerOutlineAttrs enables both the outline color and the outline
         // thickness, because either test passes on the bundle name alone.
         if (mrkOutlineAttr.length() > 0 || gotShapeOutlineThickness)
         {
            lineChart.setUseMarkerOutlineAttrsThickness(true);
         }
      }
      
     
      // Size and line thickness are decided by isBundleAttributeFixed on the element, whereas
      // marker weight comes only from the first pass over child elements.
      lineChart.setUseMarkerSize(StatGraph.isBundleAttributeFixed(elem, "markerAttrs", "size"));
      lineChart.setUseMarkerWeight(gotShapeWeight);
      lineChart.setUseLineThickness(StatGraph.isBundleAttributeFixed(elem, "lineAttrs", "thickness"));
      lineChart.setUseMarkerTransparency(StatGraph.isTransparencyFixed(elem, "MarkerAttrs"));
      lineChart.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, "FillAttrs"));

      // Parse PRIMARY
      str = elem.getAttribute("primary");
      // Any value other than "true", ignoring case, including a missing attribute, clears primary.
      lineChart.setPrimary(str.equalsIgnoreCase("true"));

      // Set up the data model and roles

      str = elem.getAttribute("category");
      // The category attribute supplies both the data set name and the category variable id, which
      // the two StatGraph helpers extract.
      String dataName = StatGraph.getDataName(str);
      String xVarID = StatGraph.getVarID(str);

      // An OLAP model registered under the name takes precedence, and the plain data model is the
      // fallback.
      DataModel m = graph.getOLAPModel(dataName);

      if (m == null)
         m = graph.getData(dataName);

      RoleColumnMap map = new RoleColumnMap();

      // In OLAP mode roles are mapped by variable id with no column lookup or type check;
      // otherwise each role maps a column index and only after checkVariable accepts the column.
      if (StatGraph.isOLAP())
      {
         map.map(Roles.CATEGORY, xVarID);
      }
      else
      {
         int xcol = m.getColumn(xVarID);
         if (!StatGraph.checkVariable("CATEGORY", m.getColumnLabel(xcol), null, 1, true))
         {
            // A rejected category variable ends loading: the overlay is unregistered and false is
            // returned.
            graph.removeNamedGraph(lineChart);            
            return false;
         }
         
         map.map(Roles.CATEGORY, xcol);
         lineChart.addRole("CATEGORY", m.getColumnLabel(xcol));
      }

      boolean gradientColor = false;

      Element rElem = StatGraph.getOptionAttrsElement(elem,"ResponseVars");


      // No ResponseVars child, or one with exactly one Value, takes the single-response path; two
      // or more Values take the multi-response branch below.
      if (rElem == null || StatGraph.parseStringValueList(rElem, "Value").length == 1)
      {
         // With one ResponseVars Value, that value is used in place of the response attribute.
         if (rElem == null)
            str = elem.getAttribute("response");
         else
            str = StatGraph.parseStringValueList(rElem, "Value")[0];

         String yVarID = StatGraph.getVarID(str);
         // An empty response id leaves RESPONSE unmapped, which later selects the no-response
         // defaults for the statistic.
         if (yVarID.length() > 0)
         {
            if (StatGraph.isOLAP())
            {
               map.map(Roles.RESPONSE, yVarID);
            }
            else
            {
               int ycol = m.getColumn(yVarID);
               if (!StatGraph.checkVariable("RESPONSE", m.getColumnLabel(ycol), Double.class, 1, true))
               {
                  graph.removeNamedGraph(lineChart);            
                  return false;
               }
               
               map.map(Roles.RESPONSE, ycol);
               lineChart.addRole("RESPONSE", m.getColumnLabel(ycol));
            }
         }

         str = elem.getAttribute("colorResponse");
         String crVarID = StatGraph.getVarID(str);
         // colorResponse is looked up in the data model even in OLAP mode. A failed check (last
         // argument false) only skips the gradient and does not abort.
         if (crVarID.length() > 0)
         {
            int crcol = m.getColumn(crVarID);
            if (StatGraph.checkVariable("COLORRESPONSE", m.getColumnLabel(crcol), Double.class, 1, false))
            {
               gradientColor = true;

               // The numeric color variable drives COLOR when fill is displayed and LINECOLOR
               // otherwise.
               if (lineChart.isFillOn())
                  map.map(Roles.COLOR, crcol);
               else
                  map.map(Roles.LINECOLOR, crcol);

               lineChart.addRole("COLORRESPONSE", m.getColumnLabel(crcol));

               // check for colorResponseAttrVar

               str = elem.getAttribute("colorResponseAttrVar");
               if (str.length() > 0)
                  lineChart.addAttrVar("COLORRESPONSE", graph.getRangeAttrVar(str));
            }
         }

         // Recorded even when false, so a gradient left by an earlier load of a reused overlay is
         // cleared.
         lineChart.setGradientColor(gradientColor);
         
         str = elem.getAttribute("group");
         if (str.length() > 0)
         {
            String gVarID = StatGraph.getVarID(str);

            if (StatGraph.isOLAP())
            {
               // OLAP mode maps the group id to six roles at once, without consulting explicit
               // attributes or the group count.
               gotGroup = true;
               map.map(Roles.GROUP, gVarID);
               map.map(Roles.COLOR, gVarID);
               map.map(Roles.LINE, gVarID);
               map.map(Roles.LINECOLOR, gVarID);
               map.map(Roles.FILLPATTERN, gVarID);
               map.map(Roles.FILLPATTERNCOLOR, gVarID);
            }
            else
            {
               // Too many distinct groups leave the group unmapped and gotGroup false, but loading
               // continues.
               if ( !LayoutOverlayParser.hasTooManyGroups(graph,m,StatGraph.getVarID(str),lineChart.getStmt()))
               {
                  gotGroup = true;

                  int gcol = m.getColumn(gVarID);
                  map.map(Roles.GROUP, gcol);

                  // Each visual role takes the group column only when no child attribute or bundle
                  // name sets it explicitly, and color roles only without a gradient. For example,
                  // with a lineAttrs bundle named, neither LINE nor LINECOLOR is mapped, while
                  // COLOR and SHAPE still can be.
                  if (!gradientColor && !gotColor && fillAttr.length() == 0)
                     map.map(Roles.COLOR, gcol);

                  if (!gotLine && lineAttr.length() == 0)
                     map.map(Roles.LINE, gcol);

                  if (!gradientColor && !gotLineColor && lineAttr.length() == 0)
                     map.map(Roles.LINECOLOR, gcol);

                  if (!gotShape && mrkAttr.length() == 0)
                     map.map(Roles.SHAPE, gcol);

                  if (!gradientColor && !gotShapeColor && mrkAttr.length() == 0)
                     map.map(Roles.SHAPECOLOR, gcol);

                  // For filled outlined markers without a gradient, SHAPECOLOR is mapped even if a
                  // marker color was given explicitly, because the earlier SHAPECOLOR test may
                  // have skipped it.
                  if (!gradientColor && lineChart.isFilledOutlinedMarker())
                  {
                     if (!map.isRoleMapped(Roles.SHAPECOLOR))
                         map.map(Roles.SHAPECOLOR, gcol);

                     if (!gotShapeFillColor && mrkFillAttr.length() == 0)
                        map.map(Roles.SHAPEFILLCOLOR, gcol);
                  }

                  lineChart.addRole("GROUP", m.getColumnLabel(gcol));

                  str = elem.getAttribute("includeMissingGroup");
                  // Only an explicit "false" turns the missing group off; any other value leaves
                  // the overlay's setting unchanged.
                  if (str.length() > 0 && str.equalsIgnoreCase("false"))
                     lineChart.setMissingGroupOn(false);

                  // check for groupAttrVar or internally generated one from class statement
                  str = elem.getAttribute("groupAttrVar");
                  if (str.length() > 0)
                     lineChart.addAttrVar("GROUP", graph.getDiscreteAttrVar(str));
                  else
                  {
                     // When _originalGroup is present, it replaces the current group id as the
                     // variable passed to addInternalAttrVar.
                     String originalGroup = (elem.hasAttribute("_originalGroup") ? elem.getAttribute("_originalGroup") : gVarID);
                     DAMDatasetParser.addInternalAttrVar(graph, lineChart, "GROUP", originalGroup);
                  }
               }
            }
         }

         str = elem.getAttribute("index");
         if (str.length() > 0)
         {
             String indexVarID = StatGraph.getVarID(str);
             int ii = m.getColumn(indexVarID);
             // INDEX is mapped only when both checkVariable and ScatterParser.checkIndexColumn
             // accept the column; a rejected index is skipped and loading does not abort.
             if(StatGraph.checkVariable("INDEX", m.getColumnLabel(ii), Double.class, 2, true,false) && ScatterParser.checkIndexColumn(m, ii, "INDEX", indexVarID))
             {
                 map.map(Roles.GROUPINDEX, ii);
                 lineChart.addRole("INDEX",m.getColumnLabel(ii));
             }
         }
      }
      else
      {
         // map each valid response variable to its own response role
         String[] multiResponseVars = StatGraph.parseStringValueList(rElem, "Value");
         // cnt counts accepted responses and also numbers their roles as 610 + cnt, so the roles
         // stay consecutive when a variable is skipped; for example, Values A, bad B and C map A
         // to 610 and C to 611.
         int cnt = 0;

         for (int i=0; i < multiResponseVars.length; i++)
         {
            str = multiResponseVars[i];
            String yVarID = StatGraph.getVarID(str);
            if (yVarID.length() > 0)
            {
               if (StatGraph.isOLAP())
               {
                  map.map(610 + cnt, yVarID);
               }
               else
               {
                  int ycol = m.getColumn(yVarID);
                  // A rejected response is skipped with continue rather than failing the whole
                  // chart.
                  if (!StatGraph.checkVariable("RESPONSE", m.getColumnLabel(ycol), Double.class, 1, true))
                     continue;

                  map.map(610 + cnt, ycol);
                  lineChart.addRole("MULTI_RESPONSE" + cnt, m.getColumnLabel(ycol));
               }
               cnt++;
            }
         }

         // When no response was accepted, the overlay is unregistered and loading fails.
         if (cnt == 0)
         {
            graph.removeNamedGraph(lineChart);
            return false;
         }

         // Stores how many responses were accepted, which is not necessarily how many were listed.
         lineChart.setResponseCount(cnt);
      }

      // Parse GROUPDISPLAY
         str = elem.getAttribute("groupDisplay");
         // Anything other than Cluster or Stack, including a missing attribute, gives group
         // display 1.
         if (str.equalsIgnoreCase("Cluster"))
            lineChart.setGroupDisplay(0);
         else if (str.equalsIgnoreCase("Stack"))
             lineChart.setGroupDisplay(2);
         else
            lineChart.setGroupDisplay(1);

         str = elem.getAttribute("stat");

         // Which statistics are valid depends on whether a response exists: SUM and MEAN need one,
         // while FREQ, PCT and PROPORTION need none. A mismatch prints an option error and falls
         // back to 6 with a response or 2 without; for example, MEAN with no response ends as 2.
         if (str.length() > 0)
         {
            if (str.equalsIgnoreCase("SUM"))
            {
               if (map.isRoleMapped(Roles.RESPONSE) || lineChart.isMultiResponse())
                  lineChart.setStatistic(6);
               else
               {
                  StatGraph.printOptionError("stat", str);
                  lineChart.setStatistic(2);
               }
            }
            else if (str.equalsIgnoreCase("MEAN"))
            {
               if (map.isRoleMapped(Roles.RESPONSE) || lineChart.isMultiResponse() )
                  lineChart.setStatistic(1);
               else
               {
                  StatGraph.printOptionError("stat", str);
                  lineChart.setStatistic(2);
               }
            }
            else if (str.equalsIgnoreCase("FREQ"))
            {
               if (map.isRoleMapped(Roles.RESPONSE) || lineChart.isMultiResponse())
               {
                  StatGraph.printOptionError("stat", str);
                  lineChart.setStatistic(6);
               }
               else
                  lineChart.setStatistic(2);
            }
            else if (str.equalsIgnoreCase("PCT"))
            {
               if (map.isRoleMapped(Roles.RESPONSE) || lineChart.isMultiResponse())
               {
                  StatGraph.printOptionError("stat", str);
                  lineChart.setStatistic(6);
               }
               else
                  lineChart.setStatistic(13);
            }
            else if (str.equalsIgnoreCase("PROPORTION"))
            {
               if (map.isRoleMapped(Roles.RESPONSE) || lineChart.isMultiResponse())
               {
                  StatGraph.printOptionError("stat", str);
                  lineChart.setStatistic(6);
               }
               else
                  lineChart.setStatistic(3);
            }
            else
            {
               // An unknown statistic uses the same fallback as a mismatch and always prints an
               // option error.
               if (map.isRoleMapped(Roles.RESPONSE) || lineChart.isMultiResponse())
               {
                  lineChart.setStatistic(6);
               }
               else
                  lineChart.setStatistic(2);


               StatGraph.printOptionError("STAT", str);
            }
         }
         else if (elem.getAttribute("_stmt").equalsIgnoreCase("LineChart")) 
         {
             // With no stat attribute, a default is set only when _stmt is LineChart; otherwise
             // the overlay keeps the statistic it already has.
             if (map.isRoleMapped(Roles.RESPONSE) || lineChart.isMultiResponse())
             {
                lineChart.setStatistic(6);
             }
             else
                lineChart.setStatistic(2);
          }
         
          // The URL and role-tip options use the same model and role map, so they see every role
          // mapped above.
          StatGraph.parseURLOpt(elem, m, map, lineChart );
         LayoutOverlayParser.parseRoleTipStuff(elem,m, map, lineChart);

         // The source model and role map are wrapped in a CRD for parseWhere, and the overlay
         // receives this CRD only later through setModel.
         CRD crd = new CRD();
         crd.setSrcModel(m);
         crd.setSrcMap(map);
         
        LayoutOverlayParser.parseWhere(graph, crd, lineChart);

      // Parse CLUSTERWIDTH
      str = elem.getAttribute("clusterWidth");
      if (StatGraph.isNumber(str))
      {
         // Parsed only when isNumber accepts the text; otherwise the overlay's current width stays
         // unless it is forced below.
         double width = Double.parseDouble(str);
         lineChart.setClusterWidth(width);
      }
      
      // Because && binds tighter than ||, the width is forced to 1.0 when there is neither a group
      // nor multiple responses, or whenever group display is not 0; a given clusterWidth survives
      // only for clustered groups or responses.
      if (!gotGroup && !lineChart.isMultiResponse() || (lineChart.getGroupDisplay() != 0))
      {
         lineChart.setClusterWidth(1.0);
      }

      // Parse ORIENT
      str = elem.getAttribute("orient");
      // A missing orient leaves the overlay's current direction, and an unrecognised value becomes
      // vertical with an option error.
      if (str.length() > 0)
      {
         if (str.equalsIgnoreCase("Horizontal"))
            lineChart.setVertical(false);
         else if (str.equalsIgnoreCase("Vertical"))
            lineChart.setVertical(true);
         else
         {
            lineChart.setVertical(true);
            StatGraph.printOptionError("ORIENT", str);
         }
      }
      StatGraph.parseDataSkinOpt(graph, elem, lineChart);

      // Parse GROUPORDER
      str = elem.getAttribute("groupOrder");
      // Data and an invalid value both give group order 0. A missing groupOrder sets 1, the same
      // as Ascending, but only for CAS data.
      if (str.length() > 0)
      {
         if (str.equalsIgnoreCase("Ascending"))
            lineChart.setGroupOrder(1);
         else if (str.equalsIgnoreCase("Descending"))
            lineChart.setGroupOrder(2);
         else if (str.equalsIgnoreCase("Data"))
            lineChart.setGroupOrder(0);
         else if (str.equalsIgnoreCase("ReverseData"))
            lineChart.setGroupOrder(3);
         else
         {
            lineChart.setGroupOrder(0);
            StatGraph.printOptionError("GROUPORDER", str);
         }
      }
      else if (graph.isCASData())
         lineChart.setGroupOrder(1);

      // CAS data is drawn in group order

      if (graph.isCASData())
         lineChart.setDrawByGroupOrder(true);

      str = elem.getAttribute("smoothConnect");
      // Only "true", ignoring case, turns smoothing on; nothing here turns it off.
      if (str.length() > 0 && str.equalsIgnoreCase("true"))
         lineChart.setSmooth(true);

      // Parse vertex label stuff
      str = elem.getAttribute("vertexLabel");
      // The vertex label format and its style are considered only when vertexLabel is "true".
      if (str.length() > 0 && str.equalsIgnoreCase("true"))
      {
         lineChart.setVertexLabelOn(true);
         str = elem.getAttribute("vertexLabelFormat");
         if (str.length() > 0)
         {
            // The format must resolve to a non-character SASFormat. Otherwise a note is printed
            // and the overlay keeps its current label format.
            SASFormat fmt = SASFormat.getInstance(str);
            if (fmt == null)
            {
               Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "badfmt.fmt.txt"));
               StatGraph.printNote(msg.toString("VERTEXLABELFORMAT", str));
            }
            else if (fmt.isCharacterFormat())
            {
               Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "formattype.fmt.txt"));
               StatGraph.printNote(msg.toString("VERTEXLABELFORMAT", str));
            }
            else
               lineChart.setLabelFormat(fmt);
         }
      }


      // Parse BASELINEINTERCEPT
      str = elem.getAttribute("baselineIntercept");

      // Each keyword maps to a fixed intercept type; an unrecognised non-numeric value prints an
      // option error and changes nothing.
      if (str.length() > 0)
      {
         if (str.equalsIgnoreCase("AUTO"))
            lineChart.setBaselineInterceptType(0);
         else if (str.equalsIgnoreCase("AXISMIN"))
            lineChart.setBaselineInterceptType(2);
         else if (str.equalsIgnoreCase("AXISMINEXTEND"))
            lineChart.setBaselineInterceptType(3);
         else if (str.equalsIgnoreCase("AXISMAX"))
            lineChart.setBaselineInterceptType(4);
         else if (str.equalsIgnoreCase("AXISMAXEXTEND"))
            lineChart.setBaselineInterceptType(5);
         else if (StatGraph.isNumber(str))
         {
            // A numeric intercept sets both type 1 and the baseline value itself.
            lineChart.setBaselineInterceptType(1);
            lineChart.setBaseline(Double.parseDouble(str));
         }
         else
            StatGraph.printOptionError("BASELINEINTERCEPT", str);
      }

      // The CRD is attached only after every role mapping and WHERE parse, right before the
      // validity check; invalid data unregisters the overlay and prints a warning.
      lineChart.setModel(crd);

      if (! lineChart.isDataValid())
      {
         graph.removeNamedGraph(lineChart);
         StatGraph.printWarning(RB.getStringResource(RB_KEY, "baddata.txt"));
         return false;
      }

      // parse break statement
      str = elem.getAttribute("break");
      // Only "true", ignoring case, enables breaking at missing values.
      if (str.equalsIgnoreCase("true"))
         lineChart.setBreakMissing(true);
      
      String contextName;
      // When the style cycles attributes, its current context name is used; otherwise
      // GraphDataStyleDefault is.
      if (graph.style.isCycleAttrs())
         contextName = graph.style.getContextName();
      else
         contextName = "GraphDataStyleDefault";

      lineChart.setContextName(contextName);

      // Apply the default style attributes
      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), lineChart.getLineStyle(), contextName);

      // Defaults are set before the second pass so that the child attribute elements can override
      // them. The data line default is applied whatever the display flags are, while fill and
      // marker defaults follow their flags.
      if (lineChart.isFillOn())
         GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), lineChart.getFillStyle(), contextName);

      if (lineChart.isMarkerOn())
         GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("markerAttrs"),  lineChart.getMarkerStyle(), contextName);

      if (lineChart.isVertexLabelOn())
         GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("vertexLabelAttrs"),  lineChart.getLabelStyle(), "DataText");

      // The baseline style always gets the AxisLines default, and the vertex label style gets the
      // DataText default.
      GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("baselineAttrs"),  lineChart.getBaselineStyle(), "AxisLines");

      // Marker fill and outline styles get defaults only for filled outlined markers, using the
      // bundle names read earlier.
      if (lineChart.isFilledOutlinedMarker())
      {
         GraphStyle.setDefaultFillStyle(graph, mrkFillAttr,  lineChart.getMarkerFillStyle(), contextName);
         GraphStyle.setDefaultLineStyle(graph, mrkOutlineAttr,  lineChart.getMarkerOutlineStyle(), "Outlines");
      }

      // Second pass: each child bundle is parsed into its style only when its part is enabled,
      // except BaselineAttrs, which is always parsed.
      for (node = elem.getFirstChild(); node != null; node = node.getNextSibling())
      {
         if (node instanceof Element)
         {
            elemTag = ((Element)node).getTagName();
            if (elemTag.equals("FillAttrs") && lineChart.isFillOn())
               StatGraph.parseFillAttrs(graph, (Element)node,lineChart.getFillStyle());
            else if (elemTag.equals("LineAttrs") && lineChart.isLineOn())
               StatGraph.parseLineAttrs(graph,(Element)node, lineChart.getLineStyle());
            else if (elemTag.equals("MarkerAttrs") && lineChart.isMarkerOn())
               StatGraph.parseMarkerAttrs(graph,(Element)node, lineChart.getMarkerStyle());

            else if (elemTag.equals("VertexLabelAttrs") && lineChart.isVertexLabelOn())
            {
               StatGraph.parseTextAttrs(graph,(Element)node, lineChart.getLabelStyle());
               // An explicit label color is noted on the overlay in addition to being parsed into
               // the label style.
               if (((Element)node).hasAttribute("color"))
                  lineChart.setUseLabelColor(true);
            }

            else if (elemTag.equals("BaselineAttrs"))
               StatGraph.parseLineAttrs(graph,(Element)node,lineChart.getBaselineStyle())  ;

            else if (elemTag.equals("MarkerFillAttrs") && lineChart.isFilledOutlinedMarker())
               StatGraph.parseFillAttrs(graph, (Element)node,lineChart.getMarkerFillStyle());

            else if (elemTag.equals("MarkerOutlineAttrs") && lineChart.isFilledOutlinedMarker())
               StatGraph.parseLineAttrs(graph, (Element)node,lineChart.getMarkerOutlineStyle());

         }
      }

      // Determine where to position all the discrete points within the
      // category range.
      str = elem.getAttribute("discreteOffset");
      // Only values from -0.5 to 0.5 inclusive are accepted; for example 0.25 is set, while 0.75
      // or a non-numeric non-empty value prints an option error, and an empty value is ignored.
      if (StatGraph.isNumber(str))
      {
         double offset = Double.parseDouble(str);

         if (offset >= -.5 && offset <= .5)
            lineChart.setDiscreteOffset(offset);
         else
            StatGraph.printOptionError("DISCRETEOFFSET", str);
      }
      else if (str.length() > 0)
      {
         StatGraph.printOptionError("DISCRETEOFFSET", str);
      }

      // Encoders for gradient and discrete attributes;
      // start indexes stay -1 when no encoder was set

      graph.style.recordCurrentCounters();
      // Each encoder below first resets the style's context count to this captured value, so
      // encoder creation always starts from the same context.
      int contextCount = graph.style.getContextCount();
      // These start indexes stay -1 unless the line color or fill encoder was created.
      int startContrastColorIndex = -1;
      int startFillColorIndex = -1;

      // With a gradient, encoders 4 and 17 come from parseColorModelOpt and are set only when one
      // is returned. The fill transparency is passed only when a fill style exists and its
      // transparency is at least 0.0.
      if (gradientColor)
      {
         ColorEncoder encoder;
         
         if (lineChart.getFillStyle() != null && lineChart.getFillStyle().getTransparency() >= 0.0)               
            encoder = StatGraph.parseColorModelOpt((byte) 4, graph, elem, lineChart, (lineChart.getFillStyle().getTransparency()));
         else
            encoder = StatGraph.parseColorModelOpt((byte) 4, graph, elem, lineChart);
         
         
         if (encoder != null)
            lineChart.setEncoder((byte) 4, encoder);   

         encoder = StatGraph.parseColorModelOpt((byte) 17, graph, elem, lineChart);
         if (encoder != null)
            lineChart.setEncoder((byte) 17, encoder);
      }
      else
      {
         // The fill color counter is saved before encoder 4, so the marker fill encoder below can
         // restart from the same index.
         if (!gotColor && (crd.isAvailable(Roles.COLOR) || lineChart.isMultiResponse()))
         {
            graph.style.setContextCount(contextCount);
            startFillColorIndex = graph.style.fillColorCnt;
            LayoutOverlayParser.setDiscreteEncoder(graph, lineChart, (byte) 4, lineChart.getFillStyle().getTransparency());
         }

         // The contrast color counter is saved before encoder 17, so the marker color encoder
         // below can restart from the same index.
         if (!gotLineColor && (crd.isAvailable(Roles.LINECOLOR) || lineChart.isMultiResponse()))
         {
            graph.style.setContextCount(contextCount);
            startContrastColorIndex = graph.style.contrastColorCnt;
            LayoutOverlayParser.setDiscreteEncoder(graph, lineChart, (byte) 17);
         }
      }

      // The line-pattern encoder is made only when no explicit pattern exists and LINE is
      // available or there are multiple responses.
      if (!gotLine && (crd.isAvailable(Roles.LINE) || lineChart.isMultiResponse()))
      {
         graph.style.setContextCount(contextCount);
         LayoutOverlayParser.setDiscreteEncoder(graph, lineChart, (byte) 15);
      }

      // The marker color encoder is made when there is neither a gradient nor an explicit marker
      // color, or when markers are filled and outlined; in each case SHAPECOLOR must also be
      // available or there must be multiple responses.
      if ((!gradientColor && !gotShapeColor || lineChart.isFilledOutlinedMarker())
            && (crd.isAvailable(Roles.SHAPECOLOR) || lineChart.isMultiResponse()))
      {
         graph.style.setContextCount(contextCount);

         // Rewinding the contrast counter makes the marker color sequence start at the same index
         // as the line color sequence, when a line color encoder was created.
         if (startContrastColorIndex >= 0)
            graph.style.contrastColorCnt = startContrastColorIndex;
         
         LayoutOverlayParser.setDiscreteEncoder(graph, lineChart, (byte) 16, lineChart.getMarkerStyle().getTransparency());
      }

      if (!gradientColor && !gotShapeFillColor && (crd.isAvailable(Roles.SHAPEFILLCOLOR) || lineChart.isMultiResponse()))
      {
         graph.style.setContextCount(contextCount);
         // Likewise, the marker fill sequence restarts at the index the fill encoder used, when
         // one was created.
         if (startFillColorIndex >= 0)
            graph.style.fillColorCnt = startFillColorIndex;
         
         LayoutOverlayParser.setDiscreteEncoder(graph, lineChart, (byte) 24, lineChart.getMarkerStyle().getTransparency());
      }

      if (!gotShape && (crd.isAvailable(Roles.SHAPE) || lineChart.isMultiResponse()))
      {
         graph.style.setContextCount(contextCount);
         LayoutOverlayParser.setDiscreteEncoder(graph, lineChart, (byte) 6);
      }

      // With an index variable assigned, the context count is restored once more before the
      // counters are reset.
      if (LayoutOverlayParser.isIndexVarAssigned(crd))
          graph.style.setContextCount(contextCount);

      // Pairs with recordCurrentCounters above, so encoder creation for this overlay does not
      // change the counters seen afterwards.
      graph.style.resetToCurrentCounters();
      return true;
   }

   /**
    * Gets a 3 element array determined by the types of the orient dependent axis and the axis
    * variables.
    */
   protected static int[] getVariableTypes(StatGraph graph, Element elem)
   {
      // Slots 0 and 1 hold the two axis types chosen by orientation, and slot 2 is always
      // LINEAR_AXIS; null is returned for a character response or when hasTooManyCategories
      // reports true.
      int[] types = new int[3];

      // Only the response attribute is read here, and the data comes from graph.getData, not from
      // an OLAP model.
      String str = elem.getAttribute("response");
      String dataName = StatGraph.getDataName(str);
      DataModel model = graph.getData(dataName);
      String yVarID = StatGraph.getVarID(str);

      int type;
      // Without a data model, the types depend on orientation alone and the response axis is
      // linear.
      if (model == null)
      {
         str = elem.getAttribute("orient");
         if (str.equalsIgnoreCase("Horizontal"))
         {
            types[0] = LayoutOverlayParser.LINEAR_AXIS;
            types[1] = LayoutOverlayParser.DISCRETE_AXIS;
         }
         else
         {
            types[0] = LayoutOverlayParser.DISCRETE_AXIS;
            types[1] = LayoutOverlayParser.LINEAR_AXIS;
         }
         types[2] = LayoutOverlayParser.LINEAR_AXIS;
         return types;
      }

      // The response axis type is 1 when the response column has a SASDateTimeFormat and 0
      // otherwise, including when no response is given.
      if (yVarID.length() > 0)
      {
         int ycol = model.getColumn(yVarID);
         ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(ycol);
         if (cmd.getType() == ColumnMetadata.CHARACTER)
            return null;

         Object fmt = cmd.getFormat();
         if (fmt instanceof SASDateTimeFormat)
            type = 1;
         else
            type = 0;
      }
      else
         type = 0;

      str = elem.getAttribute("category");
      String xVarID = StatGraph.getVarID(str);

      if (LayoutOverlayParser.hasTooManyCategories(graph,model,xVarID))
         return null;

      str = elem.getAttribute("orient");

      // Horizontal puts the response type first; for example, a horizontal chart with a
      // date-formatted response gives {1, DISCRETE_AXIS, LINEAR_AXIS}.
      if (str.equalsIgnoreCase("Horizontal"))
      {
         types[0] = type;
         types[1] = LayoutOverlayParser.DISCRETE_AXIS;
      }
      else
      {
         types[0] = LayoutOverlayParser.DISCRETE_AXIS;
         types[1] = type;
      }

      types[2] = LayoutOverlayParser.LINEAR_AXIS;

       return types;
   }


   /**
    * Rewrites a multi-response element as a single-response one. It builds a new data set whose
    * CATEGORY repeats the category once per response, whose RESPONSE stacks the response columns
    * and whose GROUP holds each response's label, then points the element's attributes at it.
    * Returns true with no change when there is no ResponseVars child, and false when no listed
    * response is numeric.
    */
   private static boolean transposeData(StatGraph graph, Element elem)
   {

      Element rElem = StatGraph.getOptionAttrsElement(elem,"ResponseVars");

      if (rElem == null)
         return true;

      // the index attribute is not used for the transposed data
      elem.removeAttribute("index");

      String str = elem.getAttribute("category");
      String dataName = StatGraph.getDataName(str);
      String xVarID = StatGraph.getVarID(str);

      String[] multiResponseVars = StatGraph.parseStringValueList(rElem, "Value");

      // The source data comes from graph.getData under the name in the category attribute.
      DataModel old_dm = graph.getData(dataName);

       // make up a name for this dataset
      dataName = dataName + "_MULTI_RESPONSES";
      // The new data set is named after the source with a _MULTI_RESPONSES suffix and is
      // registered with the graph before its columns are filled.
      DataModel dm = new DataModel();
      dm.name = dataName;
      graph.addData(dm);

      // create X column
      int oldOBS = old_dm.getRowCount();
      // Rows are stacked in one block per response; for example, 3 observations and 2 responses
      // give 6 rows, rows 0-2 from the first response and rows 3-5 from the second.
      int newOBS = oldOBS * multiResponseVars.length;

      int oldXCol = old_dm.getColumn(xVarID);
      ColumnMetadata cmd =(ColumnMetadata) old_dm.getColumnLabel(oldXCol);
      String fmtName = (cmd.getFormat() == null ? null : cmd.getFormat().getName());

      int type = cmd.getType();
      // A type-1 category is copied as a double column and any other type as a string column,
      // keeping the label, format name and missing count.
      if (type == 1)
      {
         double[] oldx = old_dm.getDoubleColumn(oldXCol);
         double[] newx = new double[newOBS];

         // i % oldOBS repeats the category values block by block, so row 4 of the example above
         // takes category row 1.
         for (int i=0; i < newOBS; i++)
            newx[i] = oldx[i%oldOBS];

         // The missing count scales with the number of responses because each category value is
         // copied once per response.
         dm.addDoubleColumn("CATEGORY",cmd.getLabel(), fmtName, cmd.getMin(), cmd.getMax(), cmd.getMissings() * multiResponseVars.length, newx);

      }
      else
      {
          String[] oldx = old_dm.getStringColumn(oldXCol);
          String[] newx = new String[newOBS];

          for (int i=0; i < newOBS; i++)
            newx[i] = oldx[i%oldOBS];

          dm.addStringColumn("CATEGORY",cmd.getLabel(),fmtName,cmd.getLength(), cmd.getMissings() * multiResponseVars.length, newx);
      }

      // Create RESPONSE and GROUP columns
      double[] newy = new double[newOBS];
      String[] groups = new String[newOBS];
      
      // The bounds start at the extremes, so the first numeric response replaces them and later
      // responses widen the range.
      double min = Double.MAX_VALUE;
      double max = - min;
      int nmiss = 0;
      String label = null;
      
      int glen = 0;
      int rcnt = 0;
      
      for (int i=0; i < multiResponseVars.length; i++)
      {
         String rVarID = StatGraph.getVarID(multiResponseVars[i]);
         int rcol = old_dm.getColumn(rVarID);
         
         cmd =(ColumnMetadata) old_dm.getColumnLabel(rcol);
         // Character responses print a warning and are left out of the counts, bounds and labels.
         if (cmd.getType() == ColumnMetadata.CHARACTER)
         {   
            Message msg = new Message(RB.getStringResource("StatGraph.", "dt.fmt.txt"));
            StatGraph.printWarning(msg.toString("RESPONSE", cmd.getName()));   
         }
         else
         {
            rcnt++;
            double[] oldx = old_dm.getDoubleColumn(rcol);           
          
            if (i == 0)
            {
               fmtName = (cmd.getFormat() == null ? null : cmd.getFormat().getName());
               label = cmd.getLabel();
            }
            else
               label = label + ", " + cmd.getLabel(); 

            min = Math.min(min, cmd.getMin());
            max = Math.max(max, cmd.getMax());
            nmiss += cmd.getMissings();
            // glen tracks the longest response label and becomes the declared length of the GROUP
            // column.
            glen = Math.max(glen, cmd.getLabel().length());
            
            for (int j=0; j < oldOBS; j++)
            {
               // Response i fills rows i*oldOBS to i*oldOBS + oldOBS - 1, and each of those rows
               // gets that response's label as its group.
               newy[i*oldOBS + j] = oldx[j];
               groups[i*oldOBS + j] = cmd.getLabel();
            }
         }

      }

      if (rcnt == 0)
         return false;
      
      dm.addDoubleColumn("RESPONSE",label, fmtName,min, max, nmiss, newy);
      // The GROUP column is labeled GROUP, has no format and declares no missing values.
      dm.addStringColumn("GROUP", "GROUP", null, glen, 0, groups);

      // The new references join the data set name and column with "#"; for example, a source data
      // set D gives D_MULTI_RESPONSES#CATEGORY.
      String newXName = dataName +"#" + "CATEGORY";
      String newYName = dataName +"#" + "RESPONSE";
      String newGName = dataName +"#" + "GROUP";

      elem.setAttribute("category", newXName );
      elem.setAttribute("response", newYName );
      elem.setAttribute("group", newGName );

      // Removing the child means the element no longer lists separate response variables and now
      // names only the stacked ones.
      elem.removeChild(rElem);

      return true;
   }


}
