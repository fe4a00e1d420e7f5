package com.ralnoro.graphics.applets.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static axis types persist across calls for the life of the class, so an axis with no usable
 * "type" attribute inherits whatever type was last parsed for the same slot. This may come from an
 * earlier graph.
 */
public final class LayoutOverlayParser {

    // Axis types: 0 linear, 1 time, 2 discrete, 3 log
    static int xAxisType = 0;
    static int x2AxisType = 0;
    static int yAxisType = 0;
    static int y2AxisType = 0;
    static int zAxisType = 0;

    /**
     * Keeps axis breaking consistent with overlays. Paired axes carrying overlays are never left
     * half broken, and a broken y axis with overlays forces both x axes unbroken.
     */
    private static void validateBrokenAxes(Simple2DOverlayComposite soc, VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a){

    	// If there are overlays on the left and right axes, we
    	// don't want one to be broken and the other not
    	if(soc != null){
    		// Both pairs are un-broken first, so the check below only sees a broken y axis when
    		// overlays sit on just one y side.
    		if(ya != null && y2a != null && soc.hasOverlayOnAxis(ya) && soc.hasOverlayOnAxis(y2a)){
    			ya.setBrokenAxis(false);
    			ya.setInputDataRanges(null);
    			y2a.setBrokenAxis(false);
    			y2a.setInputDataRanges(null);
    		}
    		if(xa != null && x2a != null && soc.hasOverlayOnAxis(xa) && soc.hasOverlayOnAxis(x2a)){
    			xa.setBrokenAxis(false);
    			xa.setInputDataRanges(null);
    			x2a.setBrokenAxis(false);
    			x2a.setInputDataRanges(null);
    		}
    	}
    	// If one of the y axes is broken and there are plot
    	// overlays on it, then switch off breaking on x axes
    	if((ya != null && ya.isBrokenAxis() && soc.hasOverlayOnAxis(ya)) ||
    			(y2a != null && y2a.isBrokenAxis() && soc.hasOverlayOnAxis(y2a))) {
    		if (xa != null){
    			xa.setBrokenAxis(false);
    			xa.setInputDataRanges(null);
    		}
    		if (x2a != null){
    			x2a.setBrokenAxis(false);
    			x2a.setInputDataRanges(null);
    		}
    	}
    }

    /**
     * Switches a SPLIT title policy (1) to AUTO (0) on each axis that carries overlays, or on
     * every given axis when there is no composite. A note is printed per axis, and SPLITALWAYS (2)
     * is left alone.
     */
    private static void modifyAxisTitleFitPolicy(Simple2DOverlayComposite soc, VRectAxis x1, VRectAxis x2, VRectAxis y1, VRectAxis y2){

        // Built once and reused, with only the axis name changing per note.
        Message msg = new Message(RB.getStringResource("LayoutOverlayParser.",
        		"axislabelfit.fmt.txt"));

        // A split title fit policy on an axis with overlays is changed to
        // automatic, with a note.
        if(x1 != null && x1.getTitleFitPolicy() == 1 &&
                (soc == null || soc.hasOverlayOnAxis(x1)))
        {
            x1.setTitleFitPolicy(0);
            StatGraph.printNote(msg.toString("X"));
        }

        if(x2 != null && x2.getTitleFitPolicy() == 1 &&
                (soc == null || soc.hasOverlayOnAxis(x2)))
        {
            x2.setTitleFitPolicy(0);
            StatGraph.printNote(msg.toString("X2"));
        }

        if(y1 != null && y1.getTitleFitPolicy() == 1 &&
                (soc == null || soc.hasOverlayOnAxis(y1)))
        {
            y1.setTitleFitPolicy(0);
            StatGraph.printNote(msg.toString("Y"));
        }

        if(y2 != null && y2.getTitleFitPolicy() == 1 &&
                (soc == null || soc.hasOverlayOnAxis(y2)))
        {
            y2.setTitleFitPolicy(0);
            StatGraph.printNote(msg.toString("Y2"));
        }
    }

  public static void parseAxisOpts(StatGraph graph, Simple2DOverlayComposite soc, Element axisOps, VRectAxis axis){
      LayoutOverlayParser.parseAxisOpts(graph, soc, axisOps, axis, false);
  }

    /**
     * A composite parse applies every type-specific option block whatever the axis type.
     */
    public static void parseAxisCompOpts(StatGraph graph, Simple2DOverlayComposite soc, Element axisOps, VRectAxis axis){
        LayoutOverlayParser.parseAxisOpts(graph, soc, axisOps, axis, true);
    }

  /**
   * An absent attribute reads as an empty string, so each option checks for empty before treating
   * a value as an error. Errors are reported and parsing continues.
   */
  static void parseAxisOpts(StatGraph graph, Simple2DOverlayComposite soc, Element axisOps, VRectAxis axis, boolean isComp){
    String str = axisOps.getAttribute("name");
    if(str.length() > 0)
      axis.setName(str);

    // An opaque axis gets a background colour
    str = axisOps.getAttribute("opaque");
    if(str.length() > 0 && str.equalsIgnoreCase("true")){
        Color bgColor = StatGraph.parseAttrColor("backgroundColor", graph, axisOps);
        if(bgColor != null) {
            axis.setBackground(bgColor);
        }
        else{
            // If no colour specified, use the wall fill colour
            FillAttrs wallFill = new FillAttrs();
            // Without a background colour, an opaque axis takes the style's wall fill colour.
            GraphStyle.setDefaultFillStyle(graph, "", wallFill, "WallFill");
            axis.setBackground(wallFill.getColor());
        }
    }

    int type;
    str = axisOps.getAttribute("type");
    if (str.equalsIgnoreCase("LINEAR")){
      type = 0;
    }else if (str.equalsIgnoreCase("TIME")){
      type = 1;
    }else if (str.equalsIgnoreCase("DISCRETE")){
      type = 2;
    }else if (str.equalsIgnoreCase("LOG")){
      type = 3;
    }else{
      // An empty, AUTO or unknown type reuses the last type stored for this slot. AUTO and empty
      // are silent and anything else is reported.
      if(axis.getDimension() == 1){
          if(axis.getPrimary())
            type = xAxisType;
          else
            type = x2AxisType;
      }else if(axis.getDimension() == 2){
          if(axis.getPrimary())
            type = yAxisType;
          else
            type = y2AxisType;
      }else{
        type = zAxisType;
      }

      if(str.length() > 0 && !str.equalsIgnoreCase("AUTO")){
        StatGraph.printOptionError("TYPE", str);
      }
    }
    setTypeToVRectAxis(axis, type);
      // remember axis type for next time
      if(axis.getDimension() == 1){
          if(axis.getPrimary())
            xAxisType = type;
          else
            x2AxisType = type;
      }else if(axis.getDimension() == 2){
          if(axis.getPrimary())
            yAxisType = type;
          else
            y2AxisType = type;
      }else{
        zAxisType = type;
      }

    AxisStyle as;
    str = axisOps.getAttribute("display");
    as = axis.getAxisStyle();
    if(str.length() == 0 || str.equalsIgnoreCase("STANDARD") ||
        str.equalsIgnoreCase("ALL")){
      ;
    }else{
      // Any value other than STANDARD/ALL starts with all four parts off and re-enables only the
      // listed ones. NONE leaves all off.
      as.setAxisLineOn(false);
      as.setMajorTickMarksOn(false);
      as.setTitleOn(false);
      as.setLabelsOn(false);
      if(!str.equalsIgnoreCase("NONE")){
        String[] opts = StatGraph.parseList2String(str);
        for(int i = 0; i < opts.length; i++){
          if(opts[i].equalsIgnoreCase("LINE"))
            as.setAxisLineOn(true);
          else if(opts[i].equalsIgnoreCase("TICKS"))
            as.setMajorTickMarksOn(true);
          else if(opts[i].equalsIgnoreCase("LABEL"))
            as.setTitleOn(true);
          else if(opts[i].equalsIgnoreCase("TICKVALUES"))
            as.setLabelsOn(true);
          else{
            // An unknown token turns all four parts back on and stops the loop. For example, "LINE
            // FOO TICKS" shows everything, reports FOO, and never looks at TICKS.
            as.setAxisLineOn(true);
            as.setMajorTickMarksOn(true);
            as.setTitleOn(true);
            as.setLabelsOn(true);
            StatGraph.printOptionError("DISPLAY", opts[i]);
            break;
          }
        }
      }
    }
    axis.setMajorTicksOn(as.isMajorTickMarksOn());
    String hint = graph.style.getStyleAttribute("GridLines", "displayOpts");
    // A missing style hint becomes empty so the comparisons below never see null.
    if(hint == null)
        hint = "";

    boolean gridVisible = false;
    str = axisOps.getAttribute("gridDisplay");
    // Explicit on/off wins. auto_on is visible unless the style hint says off. auto_off, empty or
    // unknown values are visible only if the hint says on, and unknown values are also reported.
    if (str.equalsIgnoreCase("on"))
      gridVisible = true;
    else if (str.equalsIgnoreCase("off"))
      gridVisible = false;
    else if (str.equalsIgnoreCase("auto_on")){
        if(hint.equalsIgnoreCase("off"))
            gridVisible =  false;
        else
            gridVisible =  true;
    }else{
        if(hint.equalsIgnoreCase("on"))
            gridVisible =  true;
        else
            gridVisible =  false;
      if(str.length() > 0 && !str.equalsIgnoreCase("auto_off"))
        StatGraph.printOptionError("GRIDDISPLAY", str);

    }
    axis.setGridVisible(gridVisible);

    // A grid object exists only when the grid is visible and there is a composite. GridAttrs
    // children and midpoint handling later depend on this.
    VRectGridLines grid = null;
    if(gridVisible){
      LineAttrs gridStyle = new LineAttrs();
      GraphStyle.setDefaultLineStyle(graph, axisOps.getAttribute("gridAttrs"), gridStyle, "GridLines");
      axis.setGridStyle(gridStyle);
      if(soc != null){
        grid = new VRectGridLines();
        grid.setLineStyle(gridStyle);
        soc.connect(grid, axis);
      }
    }

       if (gridVisible){
           str = graph.style.getStyleAttribute("MinorGridLines", "displayOpts");
           if(str != null && str.equalsIgnoreCase("on")){
             axis.setMinorGridOn(true);
             // Minor intervals depend on the type: linear 1, time 12, log 10. Discrete axes keep
             // their existing count.
             if(type == 0)
               axis.getRectAxisParams().setMinorNum(1);
             else if(type == 1)
               axis.getRectAxisParams().setMinorNum(12);
             else if(type == 3)
               axis.getRectAxisParams().setMinorNum(10);
             LineAttrs minorGridStyle = new LineAttrs();
             GraphStyle.setDefaultLineStyle(graph, "", minorGridStyle, "MinorGridLines");
             axis.setMinorGridStyle(minorGridStyle);
           }
       }

    str = axisOps.getAttribute("label");
    if(str.length() > 0)
      axis.setUseTitle(str);

    str = axisOps.getAttribute("labelFormat");
    if(str.length() > 0){
      // An unknown format produces a note and leaves the current label format unchanged.
      SASFormat fmt = SASFormat.getInstance(str);
      if(fmt == null){
        Message msg = new Message(RB.getStringResource("LayoutOverlayParser.",
        		"badfmt.fmt.txt"));
        StatGraph.printNote(msg.toString("LABELFORMAT", str));
      }else
        axis.setLabelFormat(fmt);
    }

    str = axisOps.getAttribute("reverse");
    if(str.length() > 0 && str.equalsIgnoreCase("true"))
      axis.setReverse(true);

    str = axisOps.getAttribute("lineExtent");
    // A numeric extent outside [0, 1] is ignored without a message. An absent attribute uses the
    // graph-wide default.
    if(StatGraph.isNumber(str)){
      double d = Double.parseDouble(str);
      if(d >= 0 && d <= 1)
        axis.setAxisLineOffsetCoverage(d);
    }else if(str.equalsIgnoreCase("full"))
        axis.setAxisLineOffsetCoverage(1.0);
    else if(str.equalsIgnoreCase("data"))
        axis.setAxisLineOffsetCoverage(0.0);
    else if(str.length() > 0){
      StatGraph.printOptionError("LINEEXTENT", str);
    }else
        axis.setAxisLineOffsetCoverage(graph.axisLineOffsetCoverage);

    double omax = 0;
    str = axisOps.getAttribute("offsetMax");
    if(StatGraph.isNumber(str)){
      omax = Double.parseDouble(str);
    }

    double omin = 0;
    str = axisOps.getAttribute("offsetMin");
    if(StatGraph.isNumber(str)){
      omin = Double.parseDouble(str);
    }

    // Non-numeric offsets count as 0 here. When the sum exceeds 1 (for example 0.6 + 0.5 = 1.1),
    // both attributes are removed from the element itself, so neither offset is applied below and
    // any later parse of the same element sees no offsets.
    if(omin + omax> 1){
        axisOps.removeAttribute("offsetMin");
        axisOps.removeAttribute("offsetMax");
        StatGraph.printNote(RB.getStringResource("LayoutOverlayParser.", "offsets.txt"));
    }

    // This must come after "reverse" is read. On a reversed axis the start offset is taken from
    // offsetMax and the end offset from offsetMin.
    if(axis.isReverse())
        str = axisOps.getAttribute("offsetMax");
    else
        str = axisOps.getAttribute("offsetMin");

    if(StatGraph.isNumber(str)){
      axis.setUserStartOffset(Double.parseDouble(str));
      axis.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
    }else if(str.equalsIgnoreCase("autoCompress"))
      axis.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
    else if(str.equalsIgnoreCase("auto"))
      axis.setMinOffsetBy(VRectAxis.OFFSET_BY_AUTO);
    else if(str.length() > 0)
      StatGraph.printOptionError("OFFSETMIN", str);

    if(axis.isReverse())
        str = axisOps.getAttribute("offsetMin");
    else
        str = axisOps.getAttribute("offsetMax");

    if(StatGraph.isNumber(str)){
      axis.setUserEndOffset(Double.parseDouble(str));
      axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
    }else if(str.equalsIgnoreCase("autoCompress"))
      axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
    else if(str.equalsIgnoreCase("auto"))
      axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_AUTO);
    else if(str.length() > 0)
      StatGraph.printOptionError("OFFSETMAX", str);

    str = axisOps.getAttribute("shortLabel");
    if(str.length() > 0)
      axis.setShortTitle(str);

    // OUTSIDE or an empty value keeps the existing tick justification.
    str = axisOps.getAttribute("tickStyle");
    if (str.equalsIgnoreCase("INSIDE"))
        axis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(
            0);
    else if (str.equalsIgnoreCase("ACROSS"))
        axis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(
            2);
    else if (str.length() > 0 && !str.equalsIgnoreCase("OUTSIDE"))
        StatGraph.printOptionError("TICKSTYLE", str);

    // Position codes depend on the dimension. Any other dimension ignores the value silently.
    str = axisOps.getAttribute("labelPosition");
    if(str.length() > 0){
      if(axis.getDimension() == 1)
      {
        if (str.equalsIgnoreCase("LEFT"))
            axis.setLabelPosition(0);
        else if (str.equalsIgnoreCase("RIGHT"))
            axis.setLabelPosition(2);
        else if (str.equalsIgnoreCase("CENTER"))
            axis.setLabelPosition(1);
        else if (str.equalsIgnoreCase("DATACENTER"))
            axis.setLabelPosition(3);
        else
            StatGraph.printOptionError("LABELPOSITION", str);
      }
      else if(axis.getDimension() == 2)
      {
        if (str.equalsIgnoreCase("BOTTOM")) {
            axis.setLabelPosition(0);
        } else if (str.equalsIgnoreCase("TOP")) {
            axis.setLabelPosition(2);
        } else if (str.equalsIgnoreCase("CENTER"))
            axis.setLabelPosition(1);
        else if (str.equalsIgnoreCase("DATACENTER"))
            axis.setLabelPosition(3);
        else
          StatGraph.printOptionError("LABELPOSITION", str);
      }
    }

    // Titles can only be split when centered or data-centered
    boolean splittable = axis.getLabelPosition() == 1 || axis.getLabelPosition() == 3;

    // SPLIT, SPLITALWAYS and STACKED are accepted only for centered or data-centered titles.
    // Otherwise they are reported as option errors and the current policy stays.
    str = axisOps.getAttribute("labelFitPolicy");
    if(str.length() > 0){
        if(str.equalsIgnoreCase("AUTO"))
            axis.setTitleFitPolicy(0);
        else if(str.equalsIgnoreCase("SPLIT") && splittable)
            axis.setTitleFitPolicy(1);
        else if(str.equalsIgnoreCase("SPLITALWAYS") && splittable)
            axis.setTitleFitPolicy(2);
        // STACKED is mapped to SPLITALWAYS with hotel text
        else if (str.equalsIgnoreCase("STACKED") && splittable) {
            axis.setTitleFitPolicy(2);
            axis.setHotelText(true);
        }
        else
            StatGraph.printOptionError("LABELFITPOLICY", str);
    }

    // Split settings are read whenever the resulting policy is 1 or 2. This includes a policy
    // already on the axis before this call.
    if (axis.getTitleFitPolicy() == 1 ||
           axis.getTitleFitPolicy() == 2){
        str = axisOps.getAttribute("labelSplitChar");
        if(str.length() > 0){
          char[] schars = new char[str.length()];
          for(int i = 0; i < str.length(); i++)
            schars[i] = str.charAt(i);
          axis.setTitleSplitChar(schars);
        }

        // An absent justification resets to centered. Left/right apply to x, bottom (3) and top
        // (0) to y, and other dimensions ignore the value.
        str = axisOps.getAttribute("labelSplitJustify");
        if (str.length() > 0) {
            if (axis.getDimension() == 1) {
                if (str.equalsIgnoreCase("left"))
                    axis.setMultilineTitleJustification(0);
                else if (str.equalsIgnoreCase("right"))
                    axis.setMultilineTitleJustification(2);
                else if (str.equalsIgnoreCase("center"))
                    axis.setMultilineTitleJustification(1);
                else
                    StatGraph.printOptionError("LABELSPLITJUSTIFY", str);
            } else if (axis.getDimension() == 2) {
                if (str.equalsIgnoreCase("bottom"))
                    axis.setMultilineTitleJustification(3);
                else if (str.equalsIgnoreCase("top"))
                    axis.setMultilineTitleJustification(0);
                else if (str.equalsIgnoreCase("center"))
                    axis.setMultilineTitleJustification(1);
                else
                    StatGraph.printOptionError("LABELSPLITJUSTIFY", str);
            }
        }
        else
            axis.setMultilineTitleJustification(1);

        // Only an explicit "false" changes the drop setting. Any other value leaves the axis as it
        // is.
        str = axisOps.getAttribute("labelSplitCharDrop");
        if(str.equalsIgnoreCase("false"))
            axis.setTitleSplitCharDrop(false);
    }

    // Vertical alignment of tick values applies only to x axes, and horizontal alignment only to y
    // axes.
    if (axis.getDimension() == 1) {
        str = axisOps.getAttribute("tickValueVAlign");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("TOP"))
                axis.setTickValueAlignment(0);
            else if (str.equalsIgnoreCase("BOTTOM"))
                axis.setTickValueAlignment(3);
            else if (str.equalsIgnoreCase("CENTER"))
                axis.setTickValueAlignment(1);
            else
                StatGraph.printOptionError("VALIGN", str);
        }
    } else if (axis.getDimension() == 2) {
        str = axisOps.getAttribute("tickValueHAlign");
        if (str.length() > 0) {
            if (str.equalsIgnoreCase("LEFT"))
                axis.setTickValueAlignment(0);
            else if (str.equalsIgnoreCase("RIGHT"))
                axis.setTickValueAlignment(2);
            else if (str.equalsIgnoreCase("CENTER"))
                axis.setTickValueAlignment(1);
            else
                StatGraph.printOptionError("HALIGN", str);
        }
    }
    // Stacked labels apply only to a y axis with no user label and position 2 (TOP). The short
    // title is cleared to make way for them.
    if((axis.getUseTitle() == null || axis.getUseTitle().equals("")) && axis.getLabelPosition() == 2 && axis.getDimension() == 2){
        str = axisOps.getAttribute("stackedLabels");
        if(str.length() > 0){
            if(str.equalsIgnoreCase("true")){
                axis.setDisplayStackedLabels(true);
                axis.setShortTitle("");
            }
        }
    }

    new TextAttrs();
    // Style defaults are applied before the child elements, so AxisLineAttrs, LabelAttrs and
    // TickValueAttrs children override them.
    GraphStyle.setDefaultTextStyle(graph, axisOps.getAttribute("labelAttrs"), axis.getAxisStyle().getTitleStyle(), "LabelText");
    GraphStyle.setDefaultTextStyle(graph, axisOps.getAttribute("tickValueAttrs"), axis.getAxisStyle().getLabelStyle(), "ValueText");
    LineAttrs tls = new LineAttrs();
    // One line style drives the axis line and both tick styles: colour, width and stipple.
    GraphStyle.setDefaultLineStyle(graph, axisOps.getAttribute("axisLineAttrs"), tls, "AxisLines");
    axis.getAxisStyle().setAxisLineColor(tls.getColor());
    axis.getAxisStyle().getMajorTickStyle().setColor(tls.getColor());
    axis.getAxisStyle().getMinorTickStyle().setColor(tls.getColor());
    axis.getAxisStyle().setLineWidth(tls.getWidth());
    axis.getAxisStyle().getMajorTickStyle().setLineWidth(tls.getWidth());
    axis.getAxisStyle().getMinorTickStyle().setLineWidth(tls.getWidth());
    axis.getAxisStyle().setLineStipple(tls.getStipplePattern(), tls.getStippleFactor());

    String elemTag = "";
    // Children are handled in document order, so a later AxisLineAttrs replaces an earlier one.
    for(Node node = axisOps.getFirstChild();
        node != null; node = node.getNextSibling()){
      if(!(node instanceof Element)) continue;
      elemTag =((Element)node).getTagName();
      if(elemTag.equals("AxisLineAttrs")){
              LineAttrs ls = new LineAttrs();
        StatGraph.parseLineAttrs(graph, (Element)node, ls);
        axis.getAxisStyle().setAxisLineColor(ls.getColor());
        axis.getAxisStyle().getMajorTickStyle().setColor(ls.getColor());
        axis.getAxisStyle().getMinorTickStyle().setColor(ls.getColor());
        axis.getAxisStyle().setLineWidth(ls.getWidth());
        axis.getAxisStyle().getMajorTickStyle().setLineWidth(ls.getWidth());
        axis.getAxisStyle().getMinorTickStyle().setLineWidth(ls.getWidth());
        axis.getAxisStyle().setLineStipple(ls.getStipplePattern(), ls.getStippleFactor());
      }else if(elemTag.equals("GridAttrs")){
        // Grid attributes go to both the connected grid object and the axis grid style.
        if(grid != null)
          StatGraph.parseLineAttrs(graph, (Element)node, grid.getLineStyle());
               if(gridVisible)
                StatGraph.parseLineAttrs(graph, (Element)node, axis.getGridStyle());
      }else if(elemTag.equals("LabelAttrs")){
        StatGraph.parseTextAttrs(graph, (Element)node, axis.getAxisStyle().getTitleStyle());
      }else if(elemTag.equals("TickValueAttrs")){
        StatGraph.parseTextAttrs(graph, (Element)node, axis.getAxisStyle().getLabelStyle());
      }else if(elemTag.equals("LinearOpts")){
          // Type-specific option blocks apply only to an axis of the matching type, unless this is
          // a composite-axis parse.
          if(isComp || type == 0)
              parseLinearAxisOpts(graph, (Element)node, axis, soc);
      }else if(elemTag.equals("DiscreteOpts")){
          if(isComp || type == 2){
              parseDiscreteAxisOpts(graph, (Element)node, axis);
              // The midpoint setting is read after the discrete options, because those options
              // decide it.
              if(grid != null && gridVisible && soc != null){
                      grid.setShownAtMidpoint(axis.isTicksShownAtMidpoint());
              }
              if(axis.isGreenBarOn() && soc != null){
                  VRectGridLines gBar = new VRectGridLines();
                  soc.connectGreenBar(gBar, axis);
              }
          }
      }else if(elemTag.equals("TimeOpts")){
          if(isComp || type == 1)
              parseTimeAxisOpts(graph, (Element)node, axis, soc);
      }else if(elemTag.equals("LogOpts")){
          if(isComp || type == 3)
              parseLogarithmicAxisOpts(graph, (Element)node, axis);
      }else if(elemTag.equals("PercentileOpts") || elemTag.equals("ProbabilityOpts")){
        // These tags are skipped, as are any unrecognised tags.
        continue;
      }
    }
    // No minor ticks or minor grid lines: drop the minor intervals
    if(!axis.isMinorTicksOn() && !axis.isMinorGridOn())
      axis.getRectAxisParams().setMinorNum(0);
  }

}
