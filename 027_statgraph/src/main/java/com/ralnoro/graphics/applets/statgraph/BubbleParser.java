/*
 * Turns an XML element describing a bubble plot into a configured BubbleOverlay. load reuses or
 * creates the overlay and reads its scaling options. It then calls parseRequiredVariables to pick
 * the DataModel and bind x, y and size into a RoleColumnMap, and adds the optional roles to the
 * same map. Style bundles are seeded from graph defaults, then overridden by child option
 * elements, and a CRD wrapping model and map becomes the overlay's model. Encoders are then built
 * while graph.style context counters are saved and restored, and getVariableTypes separately
 * classifies the x, y and size columns into axis types for layout.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BubbleOverlay;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Color;

import org.w3c.dom.Element;

public class BubbleParser
{
  /**
   * Prefix passed to RB.getStringResource together with a suffix such as "propBubble.txt" to look
   * up the note texts printed by load.
   */
  public final static String RB_KEY = "BubbleParser.";
  //================================================================================================
  public static BubbleOverlay load(StatGraph graph, Element elem)
  {
    // The graph may already hold an overlay tied to this element; only when it returns null is a
    // fresh overlay built, so repeated loads of one element configure the same object.
    BubbleOverlay bubble = (BubbleOverlay) graph.getObjectFromElement(elem);
    if(bubble == null)
    {
      bubble = new BubbleOverlay();
    }
    // Returns null rather than a half-built overlay when the detailed load reports failure, which
    // happens only when the required x, y or size variables are rejected.
    return load(graph, bubble, elem) ? bubble : null;
  }
  //------------------------------------------------------------------------------------------------
  public static boolean load(StatGraph graph, BubbleOverlay bubble, Element elem)
  {
    // Registers the graph as supported before any validation, so this happens even when load later
    // returns false.
    graph.addSupportedGraph();
    String value = null;
    value = elem.getAttribute("relativeScale");
    // DOM getAttribute yields an empty string for an absent attribute, so only an explicit "false"
    // in any case turns relative scaling off and anything else keeps the overlay's current
    // setting.
    if("false".equalsIgnoreCase(value))
    {
      bubble.setRelativeScale(false);
    }
    value = elem.getAttribute("scale");
    // Only "radius" selects scale mode 2; every other value, including an absent attribute,
    // selects mode 1.
    if("radius".equalsIgnoreCase(value))
    {
      bubble.setScale(2);
    }
    else
    {
      bubble.setScale(1);
    }
    RoleColumnMap map = new RoleColumnMap();
    // Must run before the optional roles because it creates the model and fills the map with x, y
    // and size; on null the method stops, but relativeScale and scale have already been applied to
    // the overlay.
    DataModel model = parseRequiredVariables(bubble, graph, elem, map);
    if(model == null)
    {
      return(false);
    }
    //------------------------------------------------------------------------
    value = elem.getAttribute("primary");
    // An absent attribute gives an empty string, so primary is set to false unless the text is
    // "true".
    bubble.setPrimary(value.equalsIgnoreCase("true"));
    LayoutOverlayParser.parseGraphOpts(graph, elem, bubble);
    StatGraph.parseURLOpt(elem, model, map, bubble);
    //------------------------------------------------------------------------
    value = elem.getAttribute("size");
    // The size column's metadata maximum decides below whether proportional scaling can be
    // honoured.
    String sizeVarID = StatGraph.getVarID(value);
    int sizecol = model.getColumn(sizeVarID);
    ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(sizecol);
    double sizeVarMax = cmd.getMax();
    //------------------------------------------------------------------------
    boolean scaleProportional = false;
    value = elem.hasAttribute("relativeScaleType") ? 
            elem.getAttribute("relativeScaleType") : "linear";
    if("proportional".equalsIgnoreCase(value))
    {
      // Proportional scaling needs a non-negative size maximum; for example a maximum of -3 falls
      // back to scale type 1 with a note, while a maximum of 40 sets type 2 and marks scaling as
      // proportional.
      if(sizeVarMax < 0.)
      {
        bubble.setRelativeScaleType(1);
        StatGraph.printNote(RB.getStringResource(
            RB_KEY, "propBubble.txt"));
      }
      else
      {
        bubble.setRelativeScaleType(2);
        scaleProportional = true;
      }
    }
    else if(!"linear".equalsIgnoreCase(value))
    {
      // Any value other than proportional or linear is reported and leaves the scale type as it
      // was; an absent attribute defaults to linear and so is silent.
      StatGraph.printOptionError("RELATIVESCALETYPE", value);
    }
    //------------------------------------------------------------------------
    value = elem.getAttribute("sizeThresholdMax");
    if(value != null && value.length() > 0)
    {
      // parseDouble accepts the text "NaN" and yields NaN, which is the case the isNaN test below
      // catches.
      double stMax = Double.parseDouble(value);
      // Only under proportional scaling is a negative or NaN threshold rejected with a note; with
      // linear scaling the parsed value is stored as given, even if negative.
      if( scaleProportional && 
          (Double.isNaN(stMax) || stMax < 0.) )        
      {
        StatGraph.printNote(RB.getStringResource(
            RB_KEY, "sizeThresholdMax.txt"));
      }
      else
      {
        bubble.setSizeThresholdMax(stMax);
      }
    }
    //------------------------------------------------------------------------
    if(bubble.getXAxis().equalsIgnoreCase("x2"))
    {
      // Discreteness is read from static axis types held in LayoutOverlayParser for the axis this
      // overlay is assigned to, so whatever values those statics hold at this point decide it; any
      // axis name other than x2 is treated as the primary x axis.
      bubble.setDiscreteX(LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);      
    }
    else
    {
      bubble.setDiscreteX(LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);
    }
    if(bubble.getYAxis().equalsIgnoreCase("y2"))
    {
      // Same rule for y: only "y2" selects the secondary axis type, and anything else uses the
      // primary one.
      bubble.setDiscreteY(LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
    }
    else
    {
      bubble.setDiscreteY(LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS);
    }
    //------------------------------------------------------------------------
    if(elem.hasAttribute("includeMissingGroup"))
    {
      value = elem.getAttribute("includeMissingGroup");
      // Only an explicit "false" changes the setting; other values leave the overlay default in
      // place.
      if("false".equalsIgnoreCase(value))
      {
        bubble.setIncludeMissingGroup(false);
      }
    }
    //------------------------------------------------------------------------
    if(elem.hasAttribute("colorResponse"))
    {
      value = elem.getAttribute("colorResponse");
      String colorResponseVarID = StatGraph.getVarID(value);

      int colorResponseCol = model.getColumn(colorResponseVarID);
      // The color response column must pass the numeric check; otherwise the attribute is ignored
      // entirely, with no role, mapping or attribute variable added.
      if(StatGraph.checkVariable("colorResponse", 
                           model.getColumnLabel(colorResponseCol), 
                           Double.class, 1, false))
      {
        map.map(Roles.COLORRESPONSE, colorResponseCol);
        bubble.addRole("COLORRESPONSE", 
                       model.getColumnLabel(colorResponseCol));
        value = elem.getAttribute("colorResponseAttrVar");
        if(value.length() > 0)
        {
          // An optional range attribute variable is attached to the color response role only when
          // its name is non-empty.
          bubble.addAttrVar("COLORRESPONSE", graph.getRangeAttrVar(value));
        }
      }
    }
    //------------------------------------------------------------------------
    if(elem.hasAttribute("group"))
    {
      value = elem.getAttribute("group");
      String groupVarID = StatGraph.getVarID(value);
      // When the group variable has too many groups the whole group option is skipped, so no GROUP
      // role exists and the encoder setup below takes its no-group path.
      if(!LayoutOverlayParser.hasTooManyGroups(graph, model, groupVarID, 
                                               bubble.getStmt()))
      {
        if(StatGraph.isOLAP())
        {
          // OLAP data maps the group by variable ID rather than column index and adds no role or
          // attribute variable.
          map.map(Roles.GROUP, groupVarID);
        }
        else
        {
          int groupCol = model.getColumn(groupVarID);
          map.map(Roles.GROUP, groupCol);
          bubble.addRole("GROUP", model.getColumnLabel(groupCol));
          value = elem.getAttribute("groupAttrVar");
          if(value.length() > 0)
          {
            bubble.addAttrVar("GROUP", graph.getDiscreteAttrVar(value));
          }
          else
          {
            // Without an explicit groupAttrVar, an internal attribute variable is created for the
            // group variable instead.
            DAMDatasetParser.addInternalAttrVar(graph, bubble, "GROUP", 
                                                groupVarID);
          }
        }
        if(graph.isCASData())
        {
          // CAS data forces group order 1 and drawing in group order, overriding whatever the
          // overlay held.
          bubble.setGroupOrder(1);
          bubble.setDrawByGroupOrder(true);
        }
      }
    }
    //------------------------------------------------------------------------
    if(elem.hasAttribute("dataLabel"))
    {
      value = elem.getAttribute("dataLabel");
      String dataLabelVarID = StatGraph.getVarID(value);

      int dataLabelCol = model.getColumn(dataLabelVarID);
      // A null class is passed, so any column type is accepted as a data label.
      if(StatGraph.checkVariable("dataLabel", 
                           model.getColumnLabel(dataLabelCol), 
                           null, 1, false))
      {
        map.map(Roles.LABEL, dataLabelCol);
        bubble.addRole("DATALABEL", model.getColumnLabel(dataLabelCol));
      }
    }
    //------------------------------------------------------------------------
    if(elem.hasAttribute("index"))
    {
      value = elem.getAttribute("index");
      String indexVarID = StatGraph.getVarID(value);

      int indexCol = model.getColumn(indexVarID);
      // The index column must be numeric; if it passes, the same column drives both the color
      // index and the line index roles.
      if(StatGraph.checkVariable("index", 
                           model.getColumnLabel(indexCol), 
                           Double.class, 2, true, 
                           false))
      {
        map.map(Roles.COLORINDEX, indexCol);
        bubble.addRole("COLORINDEX", model.getColumnLabel(indexCol));
        
        map.map(Roles.LINEINDEX, indexCol);
        bubble.addRole("LINEINDEX", model.getColumnLabel(indexCol));
      }            
    }
    //------------------------------------------------------------------------
    if(elem.hasAttribute("dataLabelPosition"))
    {
      value = elem.getAttribute("dataLabelPosition");
      // Starts from the overlay's current position so an unrecognised value leaves the position
      // unchanged; matching ignores case, so "bottom" gives 8.
      int position = bubble.getDataLabelPosition();
      
      if("TOPLEFT".equalsIgnoreCase(value))
      {
        position = 1;
      }
      else if("TOP".equalsIgnoreCase(value))
      {
        position = 2;
      }
      else if("TOP_RIGHT".equalsIgnoreCase(value))
      {
        position = 3;
      }
      else if("LEFT".equalsIgnoreCase(value))
      {
        position = 4;
      }
      else if("CENTER".equalsIgnoreCase(value))
      {
        position = 5;
      }
      else if("RIGHT".equalsIgnoreCase(value))
      {
        position = 6;
      }
      else if("BOTTOMLEFT".equalsIgnoreCase(value))
      {
        position = 7;
      }
      else if("BOTTOM".equalsIgnoreCase(value))
      {
        position = 8;
      }
      else if("BOTTOMRIGHT".equalsIgnoreCase(value))
      {
        position = 9;
      }
      bubble.setDataLabelPosition(position);
    }
    //....................................................................
    ScatterParser.parseDataLabelSplitting(bubble, elem);

    //------------------------------------------------------------------------
    String contextName = graph.style.getContextName();
    // The style context name is read once and reused for the marker, fill and fill pattern
    // defaults and the outline default below.
    bubble.setContextName(contextName);

    MarkerAttrs ma = new MarkerAttrs();
    GraphStyle.setDefaultMarkerStyle(graph, null, ma, contextName);
    // The default bubble size range comes from the style's marker size; for example a marker size
    // of 7 gives a range of 7 to 21.
    double sizeMin = ma.getSize();
    double sizeMax = 3*sizeMin;

    //------------------------------------------------------------------------
    double bubbleSizeMin = sizeMin;
    double bubbleSizeMax = sizeMax;
    if(elem.hasAttribute("bubbleRadiusMin"))
    {
      value = elem.getAttribute("bubbleRadiusMin");
      if(StatGraph.isNumber(value))
      {
        // Non-numeric radius values are ignored silently and keep the default; numeric ones are
        // converted through unit2MarkerSize.
        bubbleSizeMin = graph.unit2MarkerSize(value);
      }
    }
    if(elem.hasAttribute("bubbleRadiusMax"))
    {
      value = elem.getAttribute("bubbleRadiusMax");
      if(StatGraph.isNumber(value))
      {
        bubbleSizeMax = graph.unit2MarkerSize(value);
      }
    }
    // The pair is used only when min is strictly below max; otherwise both revert to defaults even
    // if just one was bad, e.g. min 10 and max 5 become sizeMin and 3*sizeMin with a note.
    if(bubbleSizeMin < bubbleSizeMax)
    {
      bubble.setMinBubbleSize(bubbleSizeMin);
      bubble.setMaxBubbleSize(bubbleSizeMax);
    }
    else
    {
      bubble.setMinBubbleSize(sizeMin);
      bubble.setMaxBubbleSize(sizeMax);
      StatGraph.printNote(RB.getStringResource(
          RB_KEY, "mmbubble.txt"));
    }

    //------------------------------------------------------------------------
    if(elem.hasAttribute("drawOrder"))
    {
      value = elem.getAttribute("drawOrder");
      // Unknown drawOrder values are reported and leave the drawing order unchanged.
      if(value.equalsIgnoreCase("size"))
      {
        bubble.setDrawingOrder(0);
      }
      else if(value.equalsIgnoreCase("data"))
      {
        bubble.setDrawingOrder(1);
      }
      else
      {
        StatGraph.printOptionError("DRAWORDER", value);
      }
    }
    //------------------------------------------------------------------------
    if(elem.hasAttribute("display"))
    {
      boolean error = false;
      value = elem.getAttribute("display");
      // "standard" and "all" are accepted as is; any other value is parsed as a list whose items
      // must each be outline, fill or fillpattern.
      if(value.equalsIgnoreCase("standard") ||
         value.equalsIgnoreCase("all"))
      {
        // nothing to do
      }
      else
      {
        String[] opts = StatGraph.parseList2String(value);
        for(int i=0; i<opts.length; i++)
        {
          if(opts[i].equalsIgnoreCase("outline") ||
             opts[i].equalsIgnoreCase("fill") ||
             opts[i].equalsIgnoreCase("fillpattern"))
          {
            // nothing to do
          }
          else
          {
            // The first unknown item is reported and stops the scan, and the error flag then
            // prevents the display mode from being set at all.
            StatGraph.printOptionError("DISPLAY", opts[i]);
            error = true;
            break;
          }
        }
      }
      if(!error)
      {
        // The raw attribute text is stored, not the parsed list, so the overlay interprets the
        // same string that was validated here.
        bubble.setDisplayMode(elem.getAttribute("display"));
      }
    }

    //------------------------------------------------------------------------
    FillAttrs fillAttrs = bubble.getFillAttrs();
    // Defaults from the named fill bundle and style context are applied first, then an optional
    // FillAttrs child element overrides individual fields.
    GraphStyle.setDefaultDataFillStyle(graph, 
                                       elem.getAttribute("fillAttrs"),
                                       fillAttrs, contextName);
    Element fe;
    if((fe = StatGraph.getOptionAttrsElement(elem, "FillAttrs")) != null)
    {
      StatGraph.parseFillAttrs(graph, fe, fillAttrs);
    }
    bubble.setFillAttrs(fillAttrs);

    // Since && binds tighter than ||, the override is set when the fillAttrs attribute exists or
    // when the child element exists and carries a color.
    if(elem.hasAttribute("fillAttrs") || 
       fe != null && fe.hasAttribute("color"))
    {
      bubble.setFillColorOverride(true);
    }
    bubble.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, fe));

    //------------------------------------------------------------------------
    LineAttrs outlineAttrs = bubble.getOutlineAttrs();
    // With cycling attributes the outline defaults follow the context name; otherwise the
    // "Outlines" style element supplies them.
    if(graph.style.isCycleAttrs())
    {
      GraphStyle.setDefaultLineStyle(graph, 
                                     elem.getAttribute("outlineAttrs"),
                                     outlineAttrs, contextName);
    }
    else
    {
      GraphStyle.setDefaultLineStyle(graph, 
                                     elem.getAttribute("outlineAttrs"),
                                     outlineAttrs, "Outlines");
    }

    Element le;
    if((le = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs")) != null)
    {
      StatGraph.parseLineAttrs(graph, le, outlineAttrs);
    }
    bubble.setOutlineAttrs(outlineAttrs);
    // Color and pattern overrides use the same rule as fill: the outlineAttrs attribute, or a
    // child element carrying that specific field.
    if(elem.hasAttribute("outlineAttrs") || 
       le != null && le.hasAttribute("color"))
    {
      bubble.setOutlineColorOverride(true);
    }
    if(elem.hasAttribute("outlineAttrs") || 
       le != null && le.hasAttribute("pattern"))
    {
      bubble.setOutlinePatternOverride(true);
    }
    // Line thickness is used only when the thickness entry of the outlineAttrs bundle is fixed.
    bubble.setUseLineThickness(StatGraph.isBundleAttributeFixed(elem, "outlineAttrs", "thickness"));

    //------------------------------------------------------------------------
    FillPatternAttrs fillPatternAttrs = bubble.getFillPatternAttrs();
    GraphStyle.setDefaultFillPatternStyle(graph, 
                                          elem.getAttribute("fillPatternAttrs"),
                                          fillPatternAttrs, contextName);
    Element fpe;
    if((fpe = StatGraph.getOptionAttrsElement(elem, "FillPatternAttrs")) != null)
    {
      StatGraph.parseFillPatternAttrs(graph, fpe, fillPatternAttrs);
    }
    bubble.setFillPatternAttrs(fillPatternAttrs);
    // Pattern and color overrides are tracked separately, so a child element with only a color
    // sets just the color override.
    if(elem.hasAttribute("fillPatternAttrs") || 
       fpe != null && fpe.hasAttribute("pattern"))
    {
      bubble.setFillPatternOverride(true);
    }
    if(elem.hasAttribute("fillPatternAttrs") || 
       fpe != null && fpe.hasAttribute("color"))
    {
      bubble.setFillPatternColorOverride(true);
    }

    //------------------------------------------------------------------------
    TextAttrs dataLabelAttrs = bubble.getDataLabelAttrs();
    // Data label text always starts from the "DataText" style element, not from the context name.
    GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), 
                                   dataLabelAttrs, "DataText");
    Element labelElem;
    if((labelElem = StatGraph.getOptionAttrsElement(elem, "DataLabelAttrs")) != null)
    {
      StatGraph.parseTextAttrs(graph, labelElem, dataLabelAttrs);
    }
    // Only the color override is recorded for data labels; other text fields come through the
    // attribute object alone.
    if(elem.hasAttribute("dataLabelAttrs") || 
       labelElem != null && labelElem.hasAttribute("color"))
    {
      bubble.setDataLabelColorOverride(true);
    }
    //------------------------------------------------------------------------
    StatGraph.parseDataSkinOpt(graph, elem, bubble);
    // Tip roles are added to the same map before it is wrapped in the CRD, so they become part of
    // the overlay's data model.
    LayoutOverlayParser.parseRoleTipStuff(elem, model, map, bubble);    

    // The CRD pairs the source model with the role map built above; the where clause is then
    // applied to it.
    CRD crd = new CRD();
    crd.setSrcModel(model);
    crd.setSrcMap(map);

    LayoutOverlayParser.parseWhere(graph, crd, bubble);

    //------------------------------------------------------------------------
    if((value = elem.getAttribute("dataSelectable")).equalsIgnoreCase("true"))
    {
      bubble.setDataSelectable(true);
    }

    //------------------------------------------------------------------------
    if(bubble.isTooltipEnabled())
    {
      // Tooltips already enabled stay on only if the graph accepts this model's row count via
      // updateTipMax.
      bubble.setTooltipEnabled(graph.updateTipMax(model.getRowCount()));
    }
    //------------------------------------------------------------------------
    bubble.setModel(crd);

    // Counters are recorded and the context count saved so that each discrete encoder below starts
    // from the same style context; resetToCurrentCounters at the end restores the recorded state.
    graph.style.recordCurrentCounters();
    int contextCount = graph.style.getContextCount();
    if(crd.isAvailable(Roles.COLORRESPONSE))
    {
      // The encoder dimension code depends on whether bubbles are filled, and the same code is
      // passed to setEncoder so the encoder lands in the matching slot.
      byte dim = bubble.isFilled() ? 
          (byte) 4 : (byte) 17;
      ColorEncoder encoder = null;
      // The fill transparency is handed to the color model only for filled bubbles with a
      // non-negative transparency.
      if(bubble.isFilled() && fillAttrs != null && 
         fillAttrs.getTransparency() >= 0.)
      {
        encoder = StatGraph.parseColorModelOpt(dim, graph, elem, bubble, 
                                               fillAttrs.getTransparency());
      }
      else
      {
        encoder = StatGraph.parseColorModelOpt(dim, graph, elem, bubble);
      }
      if(encoder != null)
      {
        bubble.setEncoder(dim, encoder);
      }
      // Missing color responses draw with the "Missing" style's fill color when filled and its
      // contrast color otherwise.
      Color missingColor = bubble.isFilled() ? 
        graph.style.getGraphStyle().getDataStyleElement("Missing").getFillColor() :
          graph.style.getGraphStyle().getDataStyleElement("Missing").getContrastColor();
      bubble.setMissingColorResponseColor(missingColor);

      // With a color response present, the group only adds a fill pattern encoder, after restoring
      // the context count.
      if(crd.isAvailable(Roles.GROUP) && bubble.isFillPatterned())
      {
        graph.style.setContextCount(contextCount);
        LayoutOverlayParser.setDiscreteEncoder(graph, bubble, 
                                               (byte) 21, 
                                               Roles.GROUP);
      }
    }
    else if(crd.isAvailable(Roles.GROUP))
    {
      if(bubble.isFilled())
      {
        graph.style.setContextCount(contextCount);
        LayoutOverlayParser.setDiscreteEncoder(graph, bubble, 
                                               (byte) 4, 
                                               Roles.GROUP);
        // The contrast color count is captured after the fill encoder so that the fill pattern
        // encoder can later restart from the same contrast count as the outline encoder.
        int contrastColorCnt = graph.style.getContrastColorCount();
        graph.style.setContextCount(contextCount);
        LayoutOverlayParser.setDiscreteEncoder(graph, bubble, 
                                               (byte) 17, 
                                               Roles.GROUP);
        if(bubble.isFillPatterned())
        {
          graph.style.setContrastColorCount(contrastColorCnt);
          graph.style.setContextCount(contextCount);
          LayoutOverlayParser.setDiscreteEncoder(graph, bubble, 
                                                 (byte) 22, 
                                                 Roles.GROUP);
        }
      }
      else
      {
        // For unfilled bubbles the contrast count is captured before the outline encoder for the
        // same restart purpose.
        int contrastColorCnt = graph.style.getContrastColorCount();
        graph.style.setContextCount(contextCount);
        LayoutOverlayParser.setDiscreteEncoder(graph, bubble, 
                                               (byte) 17, 
                                               Roles.GROUP);
        if(bubble.isFillPatterned())
        {
          graph.style.setContrastColorCount(contrastColorCnt);
          graph.style.setContextCount(contextCount);
          LayoutOverlayParser.setDiscreteEncoder(graph, bubble, 
                                                 (byte) 22, 
                                                 Roles.GROUP);
        }
        else
        {
          // Unfilled bubbles without a fill pattern get one more discrete encoder, also starting
          // from the saved context count.
          graph.style.setContextCount(contextCount);
          LayoutOverlayParser.setDiscreteEncoder(graph, bubble,
                                                 (byte) 15,
                                                 Roles.GROUP);
        }
      }
      // Patterned bubbles get a further encoder after either branch, again from the saved context
      // count.
      if(bubble.isFillPatterned())
      {
        graph.style.setContextCount(contextCount);
        LayoutOverlayParser.setDiscreteEncoder(graph, bubble, 
                                               (byte) 21, 
                                               Roles.GROUP);
      }
    }
    // With an index variable assigned, the context count is rolled back before the counters are
    // reset.
    if(LayoutOverlayParser.isIndexVarAssigned(crd))
    {
      graph.style.setContextCount(contextCount);
    }
    graph.style.resetToCurrentCounters();
    return true;
  }
  //================================================================================================  
  public static DataModel parseRequiredVariables(BubbleOverlay bubble, StatGraph graph, 
                                                 Element elem, RoleColumnMap map)
  {
    //------------------------------------------------------------------------
    String value = elem.getAttribute("x");
    // The data set name is taken from the x attribute only; y and size are looked up as variables
    // in that same data set.
    String dataName = StatGraph.getDataName(value);
    String xVarID = StatGraph.getVarID(value);

    //------------------------------------------------------------------------
    value = elem.getAttribute("y");
    String yVarID = StatGraph.getVarID(value);

    //------------------------------------------------------------------------
    value = elem.getAttribute("size");
    String sizeVarID = StatGraph.getVarID(value);

    //------------------------------------------------------------------------
    DataModel model;
    // An OLAP model, when one exists for the name, is used as is: the roles are mapped by variable
    // ID with no type checks and no roles added to the overlay.
    if((model = graph.getOLAPModel(dataName)) == null)
    {
      model = graph.getData(dataName);
      int xcol = model.getColumn(xVarID);
      int ycol = model.getColumn(yVarID);
      int sizecol = model.getColumn(sizeVarID);
      // Size must be numeric in both cases; relative scaling selects one checkVariable overload
      // and absolute scaling passes extra arguments to another.
      boolean sizeValid = bubble.isRelativeScale() ? 
        StatGraph.checkVariable("SIZE", model.getColumnLabel(sizecol), Double.class, 
                                1, true) :
        StatGraph.checkVariable("SIZE", model.getColumnLabel(sizecol), Double.class, 
                                1, false, 1, true);
      // Because && short-circuits, a failing X check skips the Y check and its message; size has
      // already been checked. Any failure returns null, so the map and the overlay roles stay
      // untouched.
      if(!(StatGraph.checkVariable("X", model.getColumnLabel(xcol), null, 
                                   1, true) &&
           StatGraph.checkVariable("Y", model.getColumnLabel(ycol), null, 
                                   1, true) && sizeValid))
      {
        return(null);
      }
      // Columns are mapped and roles added only after all three checks pass.
      map.map(Roles.XVALUE, xcol);
      map.map(Roles.YVALUE, ycol);
      map.map(Roles.SIZE, sizecol);
      bubble.addRole("X", model.getColumnLabel(xcol));
      bubble.addRole("Y", model.getColumnLabel(ycol));
      bubble.addRole("SIZE", model.getColumnLabel(sizecol));
    }
    else
    {
      map.map(Roles.XVALUE, xVarID);
      map.map(Roles.YVALUE, yVarID);
      map.map(Roles.SIZE, sizeVarID);
    }
    return(model);
  }
  //================================================================================================
  protected static int[] getVariableTypes(StatGraph graph, Element elem)
  {
    // Slots hold x, y and size axis types in that order; the size slot is always linear whenever
    // an array is returned.
    int[] types = new int[3];
    //------------------------------------------------------------------------
    String attributeValue = elem.getAttribute("size");
    String dataName = StatGraph.getDataName(attributeValue);
    // The model is found from the data set name in the size attribute, and x and y are then looked
    // up in that model.
    DataModel model = graph.getData(dataName);
    if(model == null)
    {
      // Without a model all three axes default to linear rather than signalling failure.
      types[0] = LayoutOverlayParser.LINEAR_AXIS;
      types[1] = LayoutOverlayParser.LINEAR_AXIS;
      types[2] = LayoutOverlayParser.LINEAR_AXIS;
      return types;
    }
    String sizeVarID = StatGraph.getVarID(attributeValue);    
    if(sizeVarID.length() > 0)
    {
      int heightColumnIndex = model.getColumn(sizeVarID);
      ColumnMetadata cmd = 
        (ColumnMetadata) model.getColumnLabel(heightColumnIndex);
      // A character size variable makes the whole classification fail with null; an empty size
      // variable skips this check.
      if(cmd.getType() == ColumnMetadata.CHARACTER)
      {
        return(null);
      }
    }
    //------------------------------------------------------------------------
    String value = elem.getAttribute("x");
    dataName = StatGraph.getDataName(value);
    String xVarID = StatGraph.getVarID(value);
    //------------------------------------------------------------------------
    value = elem.getAttribute("y");
    String yVarID = StatGraph.getVarID(value);
    //------------------------------------------------------------------------
    int xcol = model.getColumn(xVarID);
    int ycol = model.getColumn(yVarID);
    ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(xcol);
    // A character x column becomes a discrete axis unless it has too many categories, in which
    // case null is returned; numeric columns with a date-time format give a time axis, other
    // numeric columns a linear axis.
    if(cmd.getType() == ColumnMetadata.CHARACTER)
    {
      if(LayoutOverlayParser.hasTooManyCategories(graph, model, xVarID))
      {
        return(null);
      }
      types[0] = LayoutOverlayParser.DISCRETE_AXIS;
    }
    else
    {
      if(cmd.getFormat() instanceof SASDateTimeFormat)
      {
        types[0] = LayoutOverlayParser.TIME_AXIS;
      }
      else
      {
        types[0] = LayoutOverlayParser.LINEAR_AXIS;
      }
    }
    cmd = (ColumnMetadata) model.getColumnLabel(ycol);
    // The y column is classified by the same rules, and too many categories returns null even
    // though x has already been set.
    if(cmd.getType() == ColumnMetadata.CHARACTER)
    {
      if(LayoutOverlayParser.hasTooManyCategories(graph, model, yVarID))
      {
        return(null);
      }
      types[1] = LayoutOverlayParser.DISCRETE_AXIS;
    }
    else
    {
      if(cmd.getFormat() instanceof SASDateTimeFormat)
      {
        types[1] = LayoutOverlayParser.TIME_AXIS;
      }
      else
      {
        types[1] = LayoutOverlayParser.LINEAR_AXIS;
      }
    }
    types[2] = LayoutOverlayParser.LINEAR_AXIS;
    return(types);
  }
//================================================================================================
}
