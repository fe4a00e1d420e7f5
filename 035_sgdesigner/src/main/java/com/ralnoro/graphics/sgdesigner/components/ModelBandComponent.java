/*
 * Edits a band plot in the designer. A BandOverlay holds the live fill style and the outline
 * (join) style, while the syntax Element and its FillAttrs and OutlineAttrs bundle attributes keep
 * the template text in step with it. Each style setter writes to the overlay, records or removes
 * the matching bundle attribute, flags the legend for update and redraws. Style getters compare
 * the overlay value with a default derived from the element's style-element name and return null
 * or -1 when the two match, so callers see only overrides. Variable setters bind a column to a
 * role and register its label on the overlay, and toGTLCode turns an element back into a modelband
 * statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.sg.interfaces.BandInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.FillStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.styles.DataStyleElement;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

public class ModelBandComponent extends PlotComponent
implements BandInterface, DefaultAreaInterface, FillStyleElementInterface, LineStyleElementInterface{
  /**
   * Values for modelBandType, which starts as CLM_BAND and is changed only through
   * setModelBandType.
   */
  public static final int CLM_BAND = 0;
  public static final int CLI_BAND = 1;


  /**
   * Creates its own BandOverlay before calling setDefaultValues, which casts overlay to
   * BandOverlay.
   */
  public ModelBandComponent(StatGraphContext graph)
  {
    super(graph);
    overlay = new BandOverlay();
    setDefaultValues();
  }

  int modelBandType = CLM_BAND;

  public void setModelBandType(int type)
  {
    modelBandType = type;
  }

  public int getModelBandType()
  {
    return modelBandType;
  }

  /**
   * Scans every plot in oc for a SeriesComponent whose CLM or CLI band is this exact instance,
   * compared by identity rather than equals; returns null when no series holds this band.
   */
  public PlotComponent getModelPlot()
  {
    for(int i = 0; i < oc.getPlotCount(); i++)
    {
      if(oc.getPlot(i) instanceof SeriesComponent) {
        SeriesComponent series = (SeriesComponent)oc.getPlot(i);
        if(this == series.getCLMModelBand()
           || this == series.getCLIModelBand())
          return series;
      }
    }
    return null;
  }
  
  public void setSyntaxElement(Element elem)
  {
    super.setSyntaxElement(elem);
    // Axes are switched only to the secondary ones. Any other value, including a missing attribute
    // (an empty string from getAttribute), leaves the overlay's current axis as it is.
    if(elem != null) {        
      if(elem.getAttribute("xAxis").equalsIgnoreCase("x2"))
        getOverlay().setXAxis("x2");
      if(elem.getAttribute("yAxis").equalsIgnoreCase("y2"))
        getOverlay().setYAxis("y2");
    }
  }



  public void setLineOn(boolean onOrOff) {
    ((BandOverlay)overlay).setJoinVisible(onOrOff);
    // Runs after the overlay change, so the display string built from this component sees the new
    // line state.
    updateAttr("display", OverlayComponent.getAreaDisplayString(this));
    needLegendUpdate = true;
    // Passes true, the same flag setLineStyleElement uses when a bundle thickness changes the line
    // width.
    redraw(true);
  }

  public boolean isLineOn() {
    return ((BandOverlay)overlay).isJoinVisible();
  }

  public void setFillOn(boolean onOrOff) {
    ((BandOverlay)overlay).setFillOn(onOrOff);
    updateAttr("display", OverlayComponent.getAreaDisplayString(this));
    needLegendUpdate = true;
    redraw();
  }

  public boolean isFillOn() {
    return ((BandOverlay)overlay).isFillOn();
  }

  /**
   * Clamps a negative result to 0; for example, a fill transparency of 0.5 gives 50.
   */
  public int getFillTrans() {
    return Math.max(0, _getFillTrans());
  }
  public int _getFillTrans() {
    return (int)(100.0 * ((BandOverlay)overlay).getFillStyle().getTransparency());
  }
  /**
   * Takes a percentage: 40 becomes 0.4 on the fill style and the string "0.4" in the FillAttrs
   * bundle.
   */
  public void setFillTrans(int trans) {
    ((BandOverlay)overlay).getFillStyle().setTransparency(trans/100.0);
    setBundleAttribute("FillAttrs", "transparency",  String.valueOf(trans/100.0));
    needLegendUpdate = true;
    super.redraw();
  }

  public void setLineWidth(int thickness) {
    setLineThickness(thickness);
  }
  public int getLineWidth() {
    return getLineThickness();
  }

  /**
   * Starts with the fill shown and the join line hidden, ordered by axis, and takes both styles
   * from the graph style's Confidence defaults.
   */
  private void setDefaultValues()
  {
    BandOverlay band = (BandOverlay)overlay;
    band.setFillOn(true);
    GraphStyle.setDefaultDataFillStyle(graph, "", band.getFillStyle(), "Confidence");   

    band.setJoinVisible(false);
    band.setConnectOrder(BandOverlay.ORDER_BY_AXIS);
    GraphStyle.setDefaultDataLineStyle(graph, "", band.getJoinStyle(), "Confidence");
  }

  /**
   * Parses only the option elements that exist, so a style with no FillAttrs or OutlineAttrs keeps
   * the values from setDefaultValues.
   */
  protected void modifyDefaultValues(Element elem) {
    BandOverlay band = (BandOverlay)overlay;
    Element elem2;
    if((elem2 =  StatGraph.getOptionAttrsElement(elem, "FillAttrs")) != null)
      StatGraph.parseFillAttrs(graph, elem2, band.getFillStyle());
    if((elem2 =  StatGraph.getOptionAttrsElement(elem, "OutlineAttrs")) != null)
      StatGraph.parseLineAttrs(graph, elem2, band.getJoinStyle());
}

  /**
   * The supplied overlay must be a BandOverlay, because setDefaultValues casts it.
   */
  public ModelBandComponent(StatGraphContext graph, Overlay overlay)
  {
    super(graph, overlay);
    setDefaultValues();
  }

  public String getXVar()
  {
    String name = getCRD().getColumnName(Roles.XVALUE);
    return name;
  }

  /**
   * A null name leaves the mapping untouched. Otherwise the column is bound to XVALUE and its
   * label is registered on the overlay under X.
   */
  public void setXVar(String name)
  {
    if (name == null)
      return;
    mapName2Role(name, Roles.XVALUE);
    overlay.addRole("X", getCRD().getColumnLabel(Roles.XVALUE));
  }

  public String getYUVar()
  {
    String name = getCRD().getColumnName(Roles.YULIMIT);
    return name;
  }

  /**
   * Binds the column to YULIMIT and registers its label as LIMITUPPER; a null name does nothing.
   */
  public void setYUVar(String name)
  {
    if (name == null)
      return;
    mapName2Role(name, Roles.YULIMIT);
    overlay.addRole("LIMITUPPER", getCRD().getColumnLabel(Roles.YULIMIT));
  }

  /**
   * A numeric limit kept on the overlay, separate from the column mapped by setYUVar.
   */
  public double getYUValue()
  {
    return ((BandOverlay)overlay).getYUpperLimit();
  }

  public void setYUValue(double d)
  {
    ((BandOverlay)overlay).setYUpperLimit(d);
  }

  public String getYLVar()
  {
    String name = getCRD().getColumnName(Roles.YLLIMIT);
    return name;
  }

  /**
   * Binds the column to YLLIMIT and registers its label as LIMITLOWER; a null name does nothing.
   */
  public void setYLVar(String name)
  {
    if (name == null)
      return;
    mapName2Role(name, Roles.YLLIMIT);
    overlay.addRole("LIMITLOWER", getCRD().getColumnLabel(Roles.YLLIMIT));
  }

  public double getYLValue()
  {
    return ((BandOverlay)overlay).getYLowerLimit();
  }

  public void setYLValue(double d)
  {
    ((BandOverlay)overlay).setYLowerLimit(d);
  }

  protected String[] getSyntaxNames()
  {
    return new String[] { "ModelBand" };
  }

  /**
   * After the base build, replaces the encoders for roles 13 and 14 with position encoders over
   * those roles' data ranges. The cast requires both ranges to be ContinuousRange.
   */
  public void build()
  {
    super.build();

    DataRange range = overlay.getDataRange((byte) 13);
    PositionEncoder encoder = new PositionEncoder((ContinuousRange)range);
    overlay.setEncoder((byte) 13, encoder);

    range = overlay.getDataRange((byte) 14);
    encoder = new PositionEncoder((ContinuousRange)range);
    overlay.setEncoder((byte) 14, encoder);
  }

  /**
   * Encoders are installed in build, so this only refreshes the legends.
   */
  public void setEncoders()
  {
    updateLegends();
  }

  public Color getDefaultFillColor()
  {
    // A missing fillAttrs attribute reads as an empty string and falls back to the GraphConfidence
    // style element.
    String str = elem.getAttribute("fillAttrs");
    if(str.length()==0)
      str = "GraphConfidence";
    DataStyleElement ds = getDataStyleElement(str);
    return ds.getFillColor();
  }
  public String getDefaultFillColorSource()
  {
    return PlotComponent.RB_AUTO;
  }
  /**
   * Returns the overlay colour only when its getRGB value differs from the default's, otherwise
   * null. For example, if both are 0x336699 the result is null, meaning the automatic colour is in
   * use.
   */
  public Color getFillColor()
  {
    Color c1 = getDefaultFillColor();
    Color c2 = ((BandOverlay)overlay).getFillStyle().getColor();
    if(c2 != null && (c1 == null || c1.getRGB() != c2.getRGB()))
      return c2;
    return null;
  }
  /**
   * A null colour means revert: the default colour goes onto the fill style and the FillAttrs
   * color attribute is removed. Any other colour is set on the overlay and written to the bundle
   * in SAS colour form.
   */
  public void setFillColor(Color c)
  {
    boolean defaultColor = c == null;
    if(defaultColor)
      c = getDefaultFillColor();
    if(c != null)
      ((BandOverlay)overlay).getFillStyle().setColor(c);
    if(defaultColor)
      removeBundleAttribute("FillAttrs", "color");
    else
    {
      String cval = StatGraphContext.toSASColor(c);
      setBundleAttribute("FillAttrs", "color", cval);
    }
    needLegendUpdate = true;
    super.redraw();
  }

  public int getDefaultLinePattern()
  {
    return _getDefaultLine().getLinePattern();
  }
  public String getDefaultLinePatternSource()
  {
    return PlotComponent.RB_AUTO;
  }
  public int getDefaultLineWidth()
  {
    return _getDefaultLine().getWidth();
  }
  /**
   * Builds a new LineAttrs on each call from the element's outlineAttrs name and the Confidence
   * defaults, so the default getters share no state with the join style.
   */
  private LineAttrs _getDefaultLine()
  {
    String str = elem.getAttribute("outlineAttrs");
    LineAttrs ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, toContextName(str), ls, "Confidence");
    return ls;
  }
  public String getDefaultLineWidthSource()
  {
    return PlotComponent.RB_AUTO;
  }
  public Color getDefaultLineColor()
  {
    return _getDefaultLine().getColor();
  }
  public String getDefaultLineColorSource()
  {
    return PlotComponent.RB_AUTO;
  }
  /**
   * Returns -1 when the join pattern equals the default, so the -1 sentinel covers both "unset"
   * and "same as default".
   */
  public int getLinePattern()
  {
    int s1 = getDefaultLinePattern();
    int s2 = ((BandOverlay)overlay).getJoinStyle().getLinePattern();
    if(s1 == s2)
      return -1;
    return s2;
  }
  /**
   * Follows the same -1 convention: -1 applies the default pattern and removes the bundle pattern.
   * The pattern is also passed to setupGroupLineStyle before the -1 is resolved.
   */
  public void setLinePattern(int lineStyle)
  {
    setupGroupLineStyle(Roles.LINE, lineStyle);
    boolean defaultLine = lineStyle == -1;
    if(defaultLine)
      lineStyle = getDefaultLinePattern();
    // If the default pattern is also -1, the join style keeps its current pattern.
    if(lineStyle != -1)
      ((BandOverlay)overlay).getJoinStyle().setLinePattern(lineStyle);
    if(defaultLine)
      removeBundleAttribute("OutlineAttrs", "pattern");
    else
    {
      String lp = StatGraphContext.toLinePattern(lineStyle);
      setBundleAttribute("OutlineAttrs", "pattern", lp);
    }
    needLegendUpdate = true;
    redraw();
  }
  public Color getLineColor()
  {
    Color c1 = getDefaultLineColor();
    Color c2 = ((BandOverlay)overlay).getJoinStyle().getColor();
    if(c2 != null && (c1 == null || c1.getRGB() != c2.getRGB()))
      return c2;
    return null;
  }
  /**
   * Follows the same null-means-default pattern as setFillColor, but acts on the join style and
   * the OutlineAttrs bundle.
   */
  public void setLineColor(Color c)
  {
    boolean defaultColor = c == null;
    if(defaultColor)
      c = getDefaultLineColor();
    if(c != null)
      ((BandOverlay)overlay).getJoinStyle().setColor(c);
    if(defaultColor)
      removeBundleAttribute("OutlineAttrs", "color");
    else
    {
      String cval = StatGraphContext.toSASColor(c);
      setBundleAttribute("OutlineAttrs", "color", cval);
    }
    needLegendUpdate = true;
    super.redraw();
  }
  public int getLineThickness()
  {
    int s1 = getDefaultLineWidth();
    int s2 = ((BandOverlay)overlay).getJoinStyle().getWidth();
    if(s1 == s2)
      return -1;
    return s2;
  }
  /**
   * Uses the same -1 convention as setLinePattern. A resolved width is also written as an integer
   * string, for example 2 becomes "2".
   */
  public void setLineThickness(int thickness)
  {
    boolean defaultLine = thickness == -1;
    if(defaultLine)
      thickness = getDefaultLineWidth();
    if(thickness != -1)
      ((BandOverlay)overlay).getJoinStyle().setWidth(thickness);
    if(defaultLine)
      removeBundleAttribute("OutlineAttrs", "thickness");
    else
      setBundleAttribute("OutlineAttrs", "thickness", Integer.toString(thickness));
    needLegendUpdate = true;
    super.redraw(true);
  }

  /**
   * Copies the role columns and the numeric limits after the base data. Each setter skips a null
   * column name, so unmapped roles stay unmapped in the copy.
   */
  public void clonePlotData(PlotComponent toPlot)
  {
    super.clonePlotData(toPlot);
    ModelBandComponent np = (ModelBandComponent) toPlot;
    np.setXVar(getXVar());
    np.setYUVar(getYUVar());
    np.setYUValue(getYUValue());
    np.setYLVar(getYLVar());
    np.setYLValue(getYLValue());
  }

  /**
   * Starts from a new band with default styles, then copies the element, name and axes, and the
   * data only when cloneData is true. copyAllAttrs runs last.
   */
  public PlotComponent clonePlot(boolean cloneData)
  {
    ModelBandComponent np = new ModelBandComponent(graph);
    np.setSyntaxElement(getSyntaxElement());
    np.setElementName(getElementName());
    np.setXAxis(getOverlay().getXAxis());
    np.setYAxis(getOverlay().getYAxis());
    if (cloneData)
      clonePlotData(np);
    PlotComponent.copyAllAttrs(this, np);
    return np;
  }

  // Fill Style and Line Style methods for Bandplot
  public String getFillStyleElement()
  {
    // When the attribute matches a known style element ignoring case, returns that element's
    // spelling. An unmatched name is returned as written, and an absent one gives GraphConfidence.
    String str = elem.getAttribute("fillAttrs");
    if(str.length() > 0){
      String[] styles = getAllFillStyleElements();
      for(int i=0;i<styles.length;i++)
        if(styles[i].equalsIgnoreCase(str))
          return styles[i];
    }
    return str.length() > 0 ? str : "GraphConfidence";
  }

  public void setFillStyleElement(String element) {
    elem.setAttribute("fillAttrs", element);
    Color c = getBundleFillColor("fillAttrs", "FillAttrs");
    if(c != null)
      ((BandOverlay)overlay).getFillStyle().setColor(c);
    setStyleElementModified("fillAttrs");
    needLegendUpdate = true;
    super.redraw();
  }

  /**
   * Unlike getFillStyleElement, an unmatched name also falls back to GraphConfidence.
   */
  public String getLineStyleElement() {
    String str = elem.getAttribute("outlineAttrs");
    if(str.length() > 0){
      String[] styles = getAllLineStyleElements();
      for(int i=0;i<styles.length;i++)
        if(styles[i].equalsIgnoreCase(str))
          return styles[i];
    }
    return "GraphConfidence";
  }

  /**
   * Applies only what the new style element defines: the colour if it is non-null, and the pattern
   * and thickness if they are non-negative. Only a thickness change makes redraw update margins.
   */
  public void setLineStyleElement(String element) {
    boolean updateMargin = false;
    elem.setAttribute("outlineAttrs", element);
    Color c = getBundleContrastColor("outlineAttrs", "OutlineAttrs");
    if(c != null)
      ((BandOverlay)overlay).getJoinStyle().setColor(c);
    int p = getBundleLinePattern("outlineAttrs", "OutlineAttrs");
    if(p >= 0)
      ((BandOverlay)overlay).getJoinStyle().setLinePattern(p);

    int lw = getBundleLineThickness("outlineAttrs", "OutlineAttrs");
    if(lw >= 0){
      ((BandOverlay)overlay).getJoinStyle().setWidth(lw);
      updateMargin = true;
    }
    setStyleElementModified("outlineAttrs");

    needLegendUpdate = true;
    super.redraw(updateMargin);
  }


  /**
   * Writes a modelband statement. The _id and confidenceName go before the slash; after it come
   * the common plot options, display, connectOrder, extend and the outline and fill attribute
   * lists. Returns a one-entry list pairing a style tag with the whole buffer text, which includes
   * anything sb held before the call.
   */
  public static ArrayList toGTLCode(Element e, StringBuffer sb)
  {
    ArrayList list = new ArrayList();

    String str;

    GTMLDocument.beginStatement("modelband", sb);
    GTMLDocument.addTemplateOption(e, "_id", sb, true);
    GTMLDocument.addTemplateEmptyOption(e, "confidenceName", sb, true);
    GTMLDocument.addSlash(sb);

    PlotComponent.addCommonPlotOptions(e, sb);
    GTMLDocument.addTemplateParOption(e, "display", sb);
    GTMLDocument.addTemplateOption(e, "connectOrder", sb);
    GTMLDocument.addTemplateOption(e, "extend", sb);
    str = GTMLDocument.getLineAttrs(e, "outlineAttrs", "OutlineAttrs");
    GTMLDocument.addTemplateOption("outlineattrs", str, sb);
    str = GTMLDocument.getFillAttrs(e, "fillAttrs", "FillAttrs");
    GTMLDocument.addTemplateOption("fillattrs", str, sb);
    GTMLDocument.endStatement(sb);

    // compose the returning arraylist
    String style = GTMLDocument.isPaneledComputedPlot(e) ? "highlight" : "code";
    list.add(new String[] {style, sb.toString()});

    return list;
  }

}
