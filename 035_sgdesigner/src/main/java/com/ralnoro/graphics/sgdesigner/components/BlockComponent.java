/*
 * Edits a block plot in the designer. It wraps a BlockOverlay for drawing and mirrors each change
 * into the plot's syntax element and its attribute bundles, so the preview and the generated code
 * agree. Most setters follow the same order: update the overlay, write the attribute or bundle
 * entry, set needLegendUpdate, then redraw. Color, width and pattern getters return null or -1
 * when the overlay value equals the style default, and the matching setters take null or -1 to
 * mean "reset to default". Inside an overlay container, justification decides which InnerMargin
 * element holds this plot, and the static toGTLCode turns such an element back into a blockplot
 * statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.BlockInterface;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.TemplateNames;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

/**
 * Implements AttrListener so the text style editors handed out by getValueTextStyle and
 * getLabelTextStyle can report edits back through attrChanged.
 */
public class BlockComponent extends PlotComponent implements BlockInterface, AttrListener {

  public BlockComponent(StatGraphContext graph) {
    super(graph);
    // The overlay must exist before setDefaultValues runs, because that method casts it to
    // BlockOverlay and fills in its styles.
    overlay = new ExtendedBlockOverlay();
    setDefaultValues();
  }

  /**
   * Treats -1 as "use the default". With thickness -1 and a default width of 2, the overlay width
   * becomes 2 and the bundle's thickness entry is removed. With thickness 3, the width becomes 3
   * and the bundle gets thickness "3". If the default is also -1, the overlay width is left
   * unchanged.
   */
  public void setLineWidth(int thickness) {
    boolean defaultLine = thickness == -1;

    if (defaultLine)
      thickness = getDefaultLineWidth();

    if (thickness != -1)
      ((BlockOverlay) overlay).getLineStyle().setWidth(thickness);

    if (defaultLine)
      removeBundleAttribute("OutlineAttrs", "thickness");
    else
      setBundleAttribute("OutlineAttrs", "thickness", Integer.toString(thickness));

    needLegendUpdate = true;
    redraw();
  }

  /**
   * Returns -1 whenever the current width equals the default, even if that width was set
   * explicitly. With default 1 and current 1 this gives -1; with current 2 it gives 2.
   */
  public int getLineWidth() {
    int defaultWidth = getDefaultLineWidth();
    int currentWidth = ((BlockOverlay) overlay).getLineStyle().getWidth();
    if (defaultWidth == currentWidth)
      return -1;
    return currentWidth;
  }

  /**
   * Sets value fit strategy 0 and fill type 1, then copies each style default from its graph style
   * context into the matching overlay style.
   */
  private void setDefaultValues() {
    BlockOverlay block = (BlockOverlay) overlay;

    block.setValueFitStrategy(0);
    // Fill type 1 is the value setFillType writes as "alternate" and for which
    // isDiscreteLegendSupported returns false.
    block.setFillType(1);

    GraphStyle.setDefaultDataFillStyle(graph, "", block.getFillStyle(), "Block");
    GraphStyle.setDefaultDataFillStyle(graph, "", block.getAltFillStyle(), "AltBlock");
    GraphStyle.setDefaultLineStyle(graph, "", block.getLineStyle(), "Outlines");
    GraphStyle.setDefaultTextStyle(graph, "", block.getValueStyle(), "ValueText");
    GraphStyle.setDefaultTextStyle(graph, "", block.getLabelStyle(), "LabelText");

  }

  /**
   * The overlay supplied by the caller is cast to BlockOverlay in setDefaultValues and throughout
   * this class, so it must be one.
   */
  public BlockComponent(StatGraphContext graph, Overlay overlay) {
    super(graph, overlay);
    setDefaultValues();
  }

  public String getXVar() {
    return getCRD().getColumnName(Roles.XVALUE);
  }

  /**
   * A null name is ignored. Otherwise the column is mapped to the x role first, so the label read
   * for the overlay's "X" role belongs to the new column.
   */
  public void setXVar(String name) {
    if (name == null)
      return;
    mapName2Role(name, Roles.XVALUE);
    overlay.addRole("X", getCRD().getColumnLabel(Roles.XVALUE));
  }

  public String getBlockVar() {
    return getCRD().getColumnName(Roles.LABEL);
  }

  public void setBlockVar(String name) {
    if (name == null)
      return;
    mapName2Role(name, Roles.LABEL);
    overlay.addRole("BLOCK", getCRD().getColumnLabel(Roles.LABEL));
  }

  public String getGroupVar() {
    return getCRD().getColumnName(Roles.GROUP);
  }

  public void setGroupVar(String name) {
    if (name == null)
      return;
    mapName2Role(name, Roles.GROUP);
    overlay.addRole("GROUP", getCRD().getColumnLabel(Roles.GROUP));
  }

  /**
   * These lowercase role names match the option names that toGTLCode writes: x, block and class.
   */
  @Override
  protected String[] getSupportedRoles() {
    return new String[]{"x", "block", "class"};
  }

  @Override
  protected String[] getSyntaxNames() {
    return new String[]{"BlockPlot"};
  }

  @Override
  protected String getRequiredRole() {
    return "x";
  }

  @Override
  public void build() {
    super.build();
    ((BlockOverlay) overlay).colorList = graph.style.fillColorList;
  }

  @Override
  public void clonePlotData(PlotComponent toPlot) {
    super.clonePlotData(toPlot);
    BlockComponent np = (BlockComponent) toPlot;
    np.setXVar(getXVar());
    np.setBlockVar(getBlockVar());
    np.setGroupVar(getGroupVar());
  }

  @Override
  public PlotComponent clonePlot(boolean cloneData) {
    BlockComponent np = new BlockComponent(graph);
    np.setSyntaxElement(getSyntaxElement());
    np.setElementName(getElementName());
    np.setXAxis(getOverlay().getXAxis());
    np.setYAxis(getOverlay().getYAxis());
    np.setJustification(getJustification());
    np.setLabelOn(isLabelOn());
    np.setValueOn(isValueOn());
    np.setFillType(getFillType());
    if (cloneData)
      clonePlotData(np);
    copyAllAttrs(this, np);
    return np;
  }

  @Override
  public void setOverlayContainer(OverlayComponent oc) {
    // After attaching, updateCode(true) moves a top- or bottom-justified block into its
    // InnerMargin. With init true, an unjustified block is not appended again. The alternate fill
    // type is then written explicitly onto the element, if there is one.
    super.setOverlayContainer(oc);

    if (oc != null) {
      updateCode(true);
    }
    if (elem != null && getFillType() == 1) {
      elem.setAttribute("fillType", "alternate");
    }

  }

  /**
   * Returns early outside a container, when the container sits in a PanelComponent, or when x is
   * not categorical. Otherwise the axis is made discrete only if no non-block plot in the
   * container uses it. Example: a block and a series on "x" leave the axis alone, while only
   * blocks on "x2" call updateAxisOpts("X2", "type", "discrete").
   */
  @Override
  public void setXAxis(String axis) {
    super.setXAxis(axis);
    if (oc == null || oc.getParent() instanceof PanelComponent)
      return;
    if (!isCategoryX())
      return;
    boolean required = true;
    Object plots[] = oc.getPlots();
    for (int i = 0; i < plots.length; i++) {
      PlotComponent p = (PlotComponent) plots[i];
      if (p.getOverlay().getXAxis().equalsIgnoreCase(axis) && !(p instanceof BlockComponent)) {
        required = false;
        break;
      }
    }
    if (required)
      oc.updateAxisOpts(axis.toUpperCase(), "type", "discrete");
  }

  @Override
  public void setYAxis(String axis) { // ignore yaxis
  }

  /**
   * Both plots must be BlockComponents or the casts throw. Matching is case-insensitive, and an
   * unknown name copies nothing. The outline, fill and alt-fill branches go through getters that
   * return null or -1 for defaults, so a source at default resets the target to default and
   * removes its bundle entry.
   */
  public static void copyAttrs(PlotComponent fromPlot, PlotComponent toPlot, String attrName) {
    BlockComponent from = (BlockComponent) fromPlot;
    BlockComponent to = (BlockComponent) toPlot;

    if (attrName.equalsIgnoreCase("display")) {
      to.setFillOn(from.isFillOn());
      to.setLineOn(from.isLineOn());
      to.setLabelOn(from.isLabelOn());
      to.setValueOn(from.isValueOn());
    } else if (attrName.equalsIgnoreCase("fillType")) {
      to.setFillType(from.getFillType());
    } else if (attrName.equalsIgnoreCase("valueHAlign")) {
      to.setValueHAlign(from.getValueHAlign());
    } else if (attrName.equalsIgnoreCase("valueVAlign")) {
      to.setValueVAlign(from.getValueVAlign());
    } else if (attrName.equalsIgnoreCase("labelPosition")) {
      to.setLabelPosition(from.getLabelPosition());
    } else if (attrName.equalsIgnoreCase("outlineAttrs")) {
      to.setLineColor(from.getLineColor());
      to.setLineWidth(from.getLineWidth());
      to.setLinePattern(from.getLinePattern());
    } else if (attrName.equalsIgnoreCase("fillAttrs")) {
      to.setFillColor(from.getFillColor());
    } else if (attrName.equalsIgnoreCase("altFillAttrs")) {
      to.setAltFillColor(from.getAltFillColor());
    } else if (attrName.equalsIgnoreCase("valueAttrs")) {
      ((BlockOverlay) to.getOverlay()).setValueStyle(((BlockOverlay) from.getOverlay()).getValueStyle());
    } else if (attrName.equalsIgnoreCase("labelAttrs")) {
      ((BlockOverlay) to.getOverlay()).setLabelStyle(((BlockOverlay) from.getOverlay()).getLabelStyle());
    }
  }

  /**
   * With no container, justification also drives display: 0 turns values and labels off, and any
   * other value turns both on. Inside a container the flags are left alone and updateCode(false)
   * moves the element to match the new justification.
   */
  public void setJustification(int just) {
    overlay.setOverlayJustification(just);
    if (oc == null) {
      if (just == 0) { // not justified
        ((BlockOverlay) overlay).setValueOn(false);
        ((BlockOverlay) overlay).setLabelOn(false);
      } else {
        ((BlockOverlay) overlay).setValueOn(true);
        ((BlockOverlay) overlay).setLabelOn(true);
      }
    }
    if (oc != null)
      updateCode(false);
  }

  public int getJustification() {
    return overlay.getOverlayJustification();
  }

  /**
   * Builds the display keywords in a fixed order, each followed by a space. With fill and label on
   * it returns "FILL LABEL "; with everything off it returns "". The OUTLINE keyword follows the
   * overlay's edge flag.
   */
  public String getDisplayString() {
    StringBuffer sb = new StringBuffer();
    BlockOverlay block = (BlockOverlay) overlay;
    if (block.isFillOn())
      sb = sb.append("FILL ");
    if (block.isEdgeOn())
      sb = sb.append("OUTLINE ");
    if (block.isValueOn())
      sb = sb.append("VALUES ");
    if (block.isLabelOn())
      sb = sb.append("LABEL ");
    return sb.toString();
  }

  /**
   * Calls redraw(true) plus repaint, where setValueOn uses a plain redraw; setLabelPosition also
   * uses redraw(true).
   */
  public void setLabelOn(boolean on) {
    ((BlockOverlay) overlay).setLabelOn(on);
    updateAttr("display", getDisplayString());
    redraw(true);
    repaint();
  }

  public boolean isLabelOn() {
    return ((BlockOverlay) overlay).isLabelOn();
  }

  public void setValueOn(boolean on) {
    ((BlockOverlay) overlay).setValueOn(on);
    updateAttr("display", getDisplayString());
    redraw();
  }

  public boolean isValueOn() {
    return ((BlockOverlay) overlay).isValueOn();
  }

  /**
   * The line flag is stored as the overlay's edge flag, so it appears as OUTLINE in the display
   * string.
   */
  public void setLineOn(boolean on) {
    ((BlockOverlay) overlay).setEdgeOn(on);
    updateAttr("display", getDisplayString());
    needLegendUpdate = true;
    redraw();
  }

  public boolean isLineOn() {
    return ((BlockOverlay) overlay).isEdgeOn();
  }

  /**
   * Returns the listed spelling of the attribute value, matched case-insensitively; an empty or
   * unlisted value gives "GraphDataDefault".
   */
  public String getLineStyleElement() {
    String str = elem.getAttribute("outlineAttrs");
    if (str.length() > 0) {
      String[] styles = getAllLineStyleElements();
      for (int i = 0; i < styles.length; i++) {
        if (styles[i].equalsIgnoreCase(str))
          return styles[i];
      }
    }
    return "GraphDataDefault";
  }

  public void setLineStyleElement(String element) {
    Color c = null;
    int p = -1;
    int lw = -1;
    LineAttrs ls = null;
    BlockOverlay block = (BlockOverlay) overlay;

    // The attribute is written before the bundle color, pattern and thickness are read. A null
    // color or a negative pattern or thickness leaves that line setting unchanged.
    elem.setAttribute("outlineAttrs", element);
    ls = block.getLineStyle();
    c = getBundleContrastColor("outlineAttrs", "OutlineAttrs");
    p = getBundleLinePattern("outlineAttrs", "OutlineAttrs");
    lw = getBundleLineThickness("outlineAttrs", "OutlineAttrs");

    needLegendUpdate = true;

    // When the overlay has no line style, the method stops here after setting only the attribute
    // and the legend flag, with no modified mark and no redraw.
    if (ls == null)
      return;

    if (c != null)
      ls.setColor(c);

    if (p >= 0)
      ls.setLinePattern(p);
    if (lw >= 0)
      ls.setWidth(lw);

    setStyleElementModified("outlineAttrs");
    redraw();

  }

  public void setFillOn(boolean on) {
    ((BlockOverlay) overlay).setFillOn(on);
    updateAttr("display", getDisplayString());
    needLegendUpdate = true;
    redraw();
  }

  public boolean isFillOn() {
    return ((BlockOverlay) overlay).isFillOn();
  }

  /**
   * Type 1 is written as "alternate" and any other value as "multicolor".
   */
  public void setFillType(int type) {
    ((BlockOverlay) overlay).setFillType(type);
    String typeStr;
    if (type == 1)
      typeStr = "alternate";
    else
      typeStr = "multicolor";
    updateAttr("fillType", typeStr);
    needLegendUpdate = true;
    redraw();
  }

  public int getFillType() {
    return ((BlockOverlay) overlay).getFillType();
  }

  /**
   * Same lookup as getLineStyleElement, falling back to "GraphBlock".
   */
  public String getFillStyleElement() {
    String str = elem.getAttribute("fillAttrs");
    if (str.length() > 0) {
      String[] styles = getAllFillStyleElements();
      for (int i = 0; i < styles.length; i++) {
        if (styles[i].equalsIgnoreCase(str))
          return styles[i];
      }
    }
    return "GraphBlock";
  }

  public void setFillStyleElement(String element) {
    elem.setAttribute("fillAttrs", element);

    // If the bundle yields no color, the overlay keeps its current fill color.
    Color c = getBundleFillColor("fillAttrs", "FillAttrs");
    if (c != null)
      ((BlockOverlay) overlay).getFillStyle().setColor(c);
    setStyleElementModified("fillAttrs");
    needLegendUpdate = true;
    super.redraw();
  }

  /**
   * An empty fillAttrs attribute falls back to "GraphBlock"; the style element found for that name
   * supplies the color.
   */
  public Color getDefaultFillColor() {
    String str = elem.getAttribute("fillAttrs");
    if (str.length() == 0)
      str = "GraphBlock";
    DataStyleElement ds = getDataStyleElement(str);
    return ds.getFillColor();
  }

  public String getDefaultFillColorSource() {
    return RB_AUTO;
  }

  /**
   * Returns null for "default": when the overlay has no color or its ARGB value equals the
   * default's. With a default and current color both 0xFF3366CC it returns null; with a red
   * current color it returns red. Without a default it returns the current color.
   */
  public Color getFillColor() {
    Color c1 = getDefaultFillColor();
    Color c2 = ((BlockOverlay) overlay).getFillStyle().getColor();
    if (c2 == null)
      return null;
    if (c1 == null)
      return c2;
    if (c1.getRGB() == c2.getRGB())
      return null;
    return c2;
  }

  /**
   * A null argument means reset: the default color, if any, goes on the overlay and the bundle
   * color entry is removed. Otherwise the color is written to the bundle as a SAS color string.
   */
  public void setFillColor(Color c) {
    boolean defaultColor = c == null;
    if (defaultColor)
      c = getDefaultFillColor();

    if (c != null)
      ((BlockOverlay) overlay).getFillStyle().setColor(c);

    if (defaultColor)
      removeBundleAttribute("FillAttrs", "color");
    else {
      String cval = StatGraphContext.toSASColor(c);
      setBundleAttribute("FillAttrs", "color", cval);
    }
    needLegendUpdate = true;
    redraw();
  }

  @Override
  public String[] getAllFillStyleElements() {

    // Built once and cached in allFills, with data classes first and fill classes after them. With
    // 3 data and 2 fill names, the fill names land at indices 3 and 4. Later calls return the same
    // array.
    if (allFills == null) {
      allFills = new String[TemplateNames.dataClasses.length + TemplateNames.fillClasses.length];
      for (int i = 0; i < TemplateNames.dataClasses.length; i++)
        allFills[i] = TemplateNames.dataClasses[i];
      for (int i = 0; i < TemplateNames.fillClasses.length; i++)
        allFills[i + TemplateNames.dataClasses.length] = TemplateNames.fillClasses[i];
    }
    return allFills;
  }

  /**
   * Shares the fill style list with the primary fill and falls back to "GraphAltBlock".
   */
  public String getAltFillStyleElement() {
    String str = elem.getAttribute("altFillAttrs");
    if (str.length() > 0) {
      String[] styles = getAllFillStyleElements();
      for (int i = 0; i < styles.length; i++) {
        if (styles[i].equalsIgnoreCase(str))
          return styles[i];
      }
    }
    return "GraphAltBlock";
  }

  public void setAltFillStyleElement(String element) {
    elem.setAttribute("altFillAttrs", element);

    Color c = getBundleFillColor("altFillAttrs", "AltFillAttrs");
    if (c != null)
      ((BlockOverlay) overlay).getAltFillStyle().setColor(c);
    setStyleElementModified("altFillAttrs");
    needLegendUpdate = true;
    super.redraw();
  }

  /**
   * Mirrors getDefaultFillColor for the alternate fill, falling back to "GraphAltBlock".
   */
  public Color getDefaultAltFillColor() {
    String str = elem.getAttribute("altFillAttrs");
    if (str.length() == 0)
      str = "GraphAltBlock";
    DataStyleElement ds = getDataStyleElement(str);
    return ds.getFillColor();
  }

  /**
   * Same default-matching rule as getFillColor, applied to the alternate fill.
   */
  public Color getAltFillColor() {
    Color c1 = getDefaultAltFillColor();
    Color c2 = ((BlockOverlay) overlay).getAltFillStyle().getColor();
    if (c2 == null)
      return null;
    if (c1 == null)
      return c2;
    if (c1.getRGB() == c2.getRGB())
      return null;
    return c2;
  }

  /**
   * Same reset rule as setFillColor, using the AltFillAttrs bundle.
   */
  public void setAltFillColor(Color c) {
    boolean defaultColor = c == null;
    if (defaultColor)
      c = getDefaultAltFillColor();
    if (c != null)
      ((BlockOverlay) overlay).getAltFillStyle().setColor(c);
    if (defaultColor)
      removeBundleAttribute("AltFillAttrs", "color");
    else {
      String cval = StatGraphContext.toSASColor(c);
      setBundleAttribute("AltFillAttrs", "color", cval);
    }
    needLegendUpdate = true;
    redraw();
  }

  public int getFillTrans() {
    return 1;
  }

  /**
   * Takes a percentage: 40 becomes 0.4 on the overlay and the bundle value "0.4". Dividing by
   * 100.0 avoids integer division, which would give 0.
   */
  public void setFillTrans(int trans) {
    ((BlockOverlay) overlay).getFillStyle().setTransparency(trans / 100.0);
    setBundleAttribute("FillAttrs", "transparency", String.valueOf(trans / 100.0));
    redraw();
  }

  public TextInterface getValueTextStyle() {
    // Each call builds a new editor bound to valueAttrs and registers this component as its
    // listener. Reading oc.graph means the plot must already be in a container.
    DesignerTextStyle dts = new DesignerTextStyle(oc, this.oc.graph, ((BlockOverlay) overlay).getValueStyle(), elem, "valueAttrs", "GraphValueText");
    dts.addAttrListener(this);
    return dts;
  }

  public void setValueHAlign(int align) {
    ((BlockOverlay) overlay).setValueHAlign(align);

    // 2 maps to right, 1 to center, 10 to start, and any other value to left.
    String alignStr = "";
    if (align == 2)
      alignStr = "right";
    else if (align == 1)
      alignStr = "center";
    else if (align == 10)
      alignStr = "start";
    else
      alignStr = "left";

    updateAttr("valueHAlign", alignStr);
    redraw();
  }

  public int getValueHAlign() {
    return ((BlockOverlay) overlay).getValueHAlign();
  }

  public void setValueVAlign(int align) {
    ((BlockOverlay) overlay).setValueVAlign(align);
    String alignStr = "";

    // 0 maps to top, 3 to bottom, and any other value to center.
    if (align == 0)
      alignStr = "top";
    else if (align == 3)
      alignStr = "bottom";
    else
      alignStr = "center";

    updateAttr("valueVAlign", alignStr);
    redraw();
  }

  public int getValueVAlign() {
    return ((BlockOverlay) overlay).getValueVAlign();
  }

  public TextInterface getLabelTextStyle() {
    // Label edits reach attrChanged through this listener and trigger a container relayout.
    DesignerTextStyle dts = new DesignerTextStyle(oc, this.oc.graph, ((BlockOverlay) overlay).getLabelStyle(), elem, "labelAttrs", "GraphLabelText");
    dts.addAttrListener(this);
    return dts;
  }

  public void setLabelPosition(int pos) {
    ((BlockOverlay) overlay).setLabelPosition(pos);

    // 1 maps to bottom, 3 to right, 0 to top, and any other value to left.
    String posStr = "";
    if (pos == 1)
      posStr = "bottom";
    else if (pos == 3)
      posStr = "right";
    else if (pos == 0)
      posStr = "top";
    else
      posStr = "left";

    updateAttr("labelPosition", posStr);
    redraw(true);

  }

  public int getLabelPosition() {
    return ((BlockOverlay) overlay).getLabelPosition();
  }

  /**
   * Builds a new LineAttrs on each call from the "Outlines" context, or from
   * "GraphDataStyleDefault" when the graph style lacks that context, qualified by the context name
   * of the outlineAttrs attribute. Each default line getter below calls it.
   */
  private LineAttrs getDefaultLineStyle() {

    String str = elem.getAttribute("outlineAttrs");
    String context = "Outlines";
    LineAttrs ls = new LineAttrs();
    StyleElement se = graph.style.getGraphStyle().getStyleElement(context);
    if (se == null)
      context = "GraphDataStyleDefault";

    GraphStyle.setDefaultLineStyle(graph, this.toContextName(str), ls, context);
    return ls;

  }

  public Color getDefaultLineColor() {
    return getDefaultLineStyle().getColor();
  }

  public String getDefaultLineColorSource() {
    return RB_AUTO;
  }

  public int getDefaultLinePattern() {
    return getDefaultLineStyle().getLinePattern();
  }

  public String getDefaultLinePatternSource() {
    return RB_AUTO;
  }

  public int getDefaultLineWidth() {
    return getDefaultLineStyle().getWidth();
  }

  public String getDefaultLineWidthSource() {
    return RB_AUTO;
  }

  /**
   * Returns -1 when the current pattern equals the default, matching what setLinePattern accepts
   * for a reset.
   */
  public int getLinePattern() {
    int defaultPattern = getDefaultLinePattern();
    int currentPattern = ((BlockOverlay) overlay).getLineStyle().getLinePattern();
    if (defaultPattern == currentPattern)
      return -1;
    return currentPattern;
  }

  /**
   * -1 resets to the default pattern and removes the bundle entry. Any other value is applied and
   * stored in the form toLinePattern returns.
   */
  public void setLinePattern(int lineStyle) {
    boolean defaultLine = lineStyle == -1;

    if (defaultLine)
      lineStyle = getDefaultLinePattern();
    if (lineStyle != -1)
      ((BlockOverlay) overlay).getLineStyle().setLinePattern(lineStyle);

    if (defaultLine)
      removeBundleAttribute("OutlineAttrs", "pattern");
    else {
      String lp = StatGraphContext.toLinePattern(lineStyle);
      setBundleAttribute("OutlineAttrs", "pattern", lp);
    }
    needLegendUpdate = true;
    redraw();
  }

  /**
   * Same default-matching rule as getFillColor, applied to the outline color.
   */
  public Color getLineColor() {
    Color c1 = getDefaultLineColor();
    Color c2 = ((BlockOverlay) overlay).getLineStyle().getColor();
    if (c2 == null)
      return null;
    if (c1 == null)
      return c2;
    if (c1.getRGB() == c2.getRGB())
      return null;
    return c2;
  }

  /**
   * Same reset rule as setFillColor, using the OutlineAttrs bundle.
   */
  public void setLineColor(Color c) {
    boolean defaultColor = c == null;
    if (defaultColor)
      c = getDefaultLineColor();

    if (c != null)
      ((BlockOverlay) overlay).getLineStyle().setColor(c);

    if (defaultColor)
      removeBundleAttribute("OutlineAttrs", "color");
    else {
      String cval = StatGraphContext.toSASColor(c);
      setBundleAttribute("OutlineAttrs", "color", cval);
    }
    needLegendUpdate = true;
    redraw();
  }

  public void attrChanged(AttrEvent e) {
    // Ignores events not raised by a DesignerTextStyle. Only a labelAttrs change, matched
    // case-insensitively, relays out the container; value text changes do not.
    if (!(e.getSource() instanceof DesignerTextStyle))
      return;
    String bundle = e.getName();
    boolean relayout = bundle.equalsIgnoreCase("labelAttrs");

    if (relayout)
      relayoutContainer();
  }

  /**
   * For bottom or top justification, finds the first InnerMargin with that align among all
   * descendants of the container element. Appending to it moves the element out of any previous
   * parent, as DOM appendChild does. If no such margin exists, a new one is created and appended
   * to the container. Unjustified plots are appended directly to the container, except during
   * initial attachment.
   */
  private void updateCode(boolean init) {
    if (oc == null)
      return;
    if (overlay.getOverlayJustification() == Overlay.BOTTOM_JUSTIFICATION) {
      NodeList nl = oc.getSyntaxElement().getElementsByTagName("InnerMargin");
      for (int i = 0; i < nl.getLength(); i++) {
        if (((Element) nl.item(i)).getAttribute("align").equalsIgnoreCase("bottom")) {
          if (!hasChildNode(nl.item(i), elem))
            nl.item(i).appendChild(elem);
          return;
        }
      }
      Document dom = graph.gdd.getGTML().getDOM();
      Element innermargin = dom.createElement("InnerMargin");
      innermargin.setAttribute("align", "bottom");
      innermargin.appendChild(elem);
      oc.getSyntaxElement().appendChild(innermargin);
    } else if (overlay.getOverlayJustification() == Overlay.TOP_JUSTIFICATION) {
      NodeList nl = oc.getSyntaxElement().getElementsByTagName("InnerMargin");
      for (int i = 0; i < nl.getLength(); i++) {
        if (((Element) nl.item(i)).getAttribute("align").equalsIgnoreCase("top")) {
          if (!hasChildNode(nl.item(i), elem))
            nl.item(i).appendChild(elem);
          return;
        }
      }
      Document dom = graph.gdd.getDOM();
      Element innermargin = dom.createElement("InnerMargin");
      innermargin.setAttribute("align", "top");
      innermargin.appendChild(elem);
      oc.getSyntaxElement().appendChild(innermargin);
    } else {
      if (!init && !hasChildNode(oc.getSyntaxElement(), elem))
        oc.getSyntaxElement().appendChild(elem);
    }
  }

  /**
   * Compares by identity and checks only direct children, so an element nested deeper is not
   * found.
   */
  private boolean hasChildNode(Node parent, Node child) {
    NodeList nl = parent.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i) == child)
        return true;
    }
    return false;
  }

  @Override
  public boolean isDiscreteLegendSupported() {
    BlockOverlay block = (BlockOverlay) overlay;
    return block.getFillType() != 1;
  }

  // Block overlay that clears its probe before connecting variables
  static class ExtendedBlockOverlay extends BlockOverlay {
    @Override
    protected void connectVars() {
      this.probe = null;
      super.connectVars();
    }
  }

  /**
   * Appends a blockplot statement to the caller's buffer and returns a list holding one {"code",
   * text} pair. The text is the whole buffer, so anything already in sb is included.
   */
  public static ArrayList toGTLCode(Element e, StringBuffer sb) {
    ArrayList list = new ArrayList();
    String str;

    GTMLDocument.beginStatement("blockplot", sb);

    GTMLDocument.addTemplateOption(e, "_id", sb, true);
    GTMLDocument.addTemplateOption(e, "x", sb);
    GTMLDocument.addTemplateOption(e, "block", sb);
    // The slash separates the x and block arguments from the options that follow.
    GTMLDocument.addSlash(sb);
    GTMLDocument.addTemplateOption(e, "class", sb);
    addCommonPlotOptions(e, sb);
    GTMLDocument.addTemplateParOption(e, "display", sb);
    GTMLDocument.addTemplateOption(e, "fillType", sb);
    GTMLDocument.addTemplateOption(e, "valueHAlign", sb);
    GTMLDocument.addTemplateOption(e, "valueVAlign", sb);
    GTMLDocument.addTemplateOption(e, "labelPosition", sb);

    // Each attribute bundle option is resolved from the element's style attribute together with
    // its named bundle.
    str = GTMLDocument.getFillAttrs(e, "fillAttrs", "FillAttrs");
    GTMLDocument.addTemplateOption("fillattrs", str, sb);

    str = GTMLDocument.getFillAttrs(e, "altFillAttrs", "AltFillAttrs");
    GTMLDocument.addTemplateOption("altfillattrs", str, sb);

    str = GTMLDocument.getLineAttrs(e, "outlineAttrs", "OutlineAttrs");
    GTMLDocument.addTemplateOption("outlineattrs", str, sb);

    GTMLDocument.endStatement(sb);

    list.add(new String[]{"code", sb.toString()});

    return list;
  }
}
