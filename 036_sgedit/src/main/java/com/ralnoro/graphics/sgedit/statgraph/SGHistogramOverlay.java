/*
 * Keeps a histogram overlay shown in the editor in step with the DOM element that defines it. User
 * edits to display, fill color, transparency, outline color, pattern and width are written back to
 * that element and applied to the live styles. One main instance owns the element and the edit
 * logic. Stamp copies, one per repeated panel, forward most calls to it and only receive pushed
 * style values. The first edit records default attributes, which reset values (null or -1)
 * restore. Before each edit a snapshot goes to the action listener, and undo applies such a
 * snapshot and returns the inverse state. _update or reload then re-parses and re-lays out the
 * graph.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.HistoParser;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HistogramOverlay;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.HistogramInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A stamp made by newStamp receives only graph, elem, mainCopy and name, so its fillAttrs,
 * outlineAttrs, defaults and clones stay unset. Any method that reads those must run on the main
 * instance, which is why most public methods start by forwarding to mainCopy.
 */
public class SGHistogramOverlay extends HistogramOverlay implements HistogramInterface, Stampable, DefaultAreaInterface, SGOverlay, CopyDefaultInterface {

  /**
   * Shared graph context; it supplies the name generator, style, container lookups and element
   * registrations used throughout.
   */
  StatGraphContext graph;

  /**
   * Definition element for the overlay, shared by reference with every stamp; each user edit is
   * written into its attributes or its option children.
   */
  Element elem;

  /**
   * FillAttrs child of elem, or null when there is none; it is created on the first fill edit and
   * swapped wholesale by undo.
   */
  Element fillAttrs;

  /**
   * OutlineAttrs child of elem, or null; it is handled the same way as fillAttrs for outline
   * edits.
   */
  Element outlineAttrs;

  /**
   * Attribute-only snapshot of FillAttrs taken by createDefaultAttrs before the first edit; a null
   * here means no edit has happened, so a reset has nothing to restore.
   */
  Element defaultFillAttrs;

  /**
   * Attribute-only snapshot of OutlineAttrs, filled at the same moment as defaultFillAttrs.
   */
  Element defaultOutlineAttrs;

  String name;

  /**
   * Display attribute as it was at snapshot time, or "" when elem had none; getDisplay and
   * _getDefaultDisplay compare against it.
   */
  String defaultDisplay;

  /**
   * Only the main copy's value is read and written, through isSelected and setSelected.
   */
  boolean selected;

  /**
   * Receives a snapshot element before an edit so it can later be passed back to undo; when null,
   * no undo state is recorded.
   */
  private SGActionListener listener;

  /**
   * Points to itself on the main instance and to the main instance on a stamp; it stays null until
   * a constructor body or newStamp assigns it.
   */
  private SGHistogramOverlay mainCopy;
  
  /**
   * Skin type remembered while fill is on so that _setFillOnColor can restore it when fill comes
   * back; 0 means nothing saved.
   */
  private int saveSkinType = 0;

  /**
   * True when elem carries a non-empty group attribute; the default color and pattern getters then
   * defer to the group and report null or -1.
   */
  boolean grouped = false;

  LineAttrs ls;

  FillAttrs fs;

  /**
   * Data column mapped to the COLOR role when the defaults were captured; -1 means no such
   * mapping, so a reset has nothing to re-map.
   */
  int fillColorColumn = -1;

  /**
   * Data column of the LINECOLOR role at default capture, -1 when none.
   */
  int lineColorColumn = -1;

  /**
   * Data column of the LINE role at default capture, -1 when none.
   */
  int lineColumn = -1;

  /**
   * Data column of the GROUP role at default capture, -1 when none.
   */
  int groupColumn = -1;

  /**
   * Single change listener; _update sends it "invalidate" or "repaint" in place of repainting
   * directly.
   */
  PropertyChangeListener pcl;

  /**
   * Builds the main instance. A missing or empty name attribute is replaced by a generated one,
   * and that name is written back so the element and the overlay agree.
   */
  public SGHistogramOverlay(StatGraphContext graph, Element elem) {
    this.graph = graph;
    this.elem = elem;
    name = elem.getAttribute("name");
    if (name == null || name.equals("")) {
      name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
      elem.setAttribute("name", name);
    } else {
      // A name supplied by the element is recorded with the generator instead of generating a new
      // one.
      graph.nameGenerator.add(name);
    }
    // Marks this instance as the main copy; the forwarding checks in the setters rely on it.
    mainCopy = this;
    _setAttributeElements();
  }

  /**
   * Finds the option children and builds the initial line and fill styles. Style-sheet defaults
   * are applied first, and explicit attributes are parsed after them so they override.
   */
  protected void _setAttributeElements() {
    fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
    outlineAttrs = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");

    String group = elem.getAttribute("group");
    // DOM getAttribute returns "" for a missing attribute, so only a non-empty group attribute
    // sets grouped.
    if (group.length() > 0) {
      grouped = group.length() > 0;
    }

    ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
    if (outlineAttrs != null)
      StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
    fs = new FillAttrs();
    GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
    if (fillAttrs != null)
      StatGraph.parseFillAttrs(graph, fillAttrs, fs);
  }

  /**
   * Returns null to mean the outline color is not overridden, either because the group decides it
   * or because the color equals the default.
   */
  public Color getLineColor() {
    if (mainCopy != this)
      return mainCopy.getLineColor();
    // When grouped and no explicit color exists, the group supplies the color, so no single value
    // is reported.
    if (grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("color")))
      return null;
    Color color;
    // While the outline is shown, the live edgeStyle holds the current color; otherwise the color
    // that would apply is rebuilt from style defaults plus OutlineAttrs.
    if (isLineOn())
      color = edgeStyle.getColor();
    else {
      LineAttrs ls = new LineAttrs();
      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
      if (outlineAttrs != null)
        StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
      color = ls.getColor();
    }
    Color defaultColor = getDefaultLineColor();
    // Colors are compared by packed RGB, so a color with the same channels as the default reports
    // null, just as if it had never been set.
    if (defaultColor != null && color.getRGB() == getDefaultLineColor().getRGB())
      return null;
    return color;
  }

  /**
   * Sends the current OutlineAttrs as an attribute-only clone, or an empty OutlineAttrs when none
   * exists, so undo can put the outline overrides back as they were.
   */
  private void saveCurrentLineAttrs() {
    if (listener != null) {
      Element savedElem = outlineAttrs == null ? elem.getOwnerDocument().createElement("OutlineAttrs") : (Element) outlineAttrs
          .cloneNode(false);
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
  }

  /**
   * A negative pattern means reset to the default pattern.
   */
  public void setLinePattern(int lineStyle) {
    if (mainCopy != this) {
      mainCopy.setLinePattern(lineStyle);
      return;
    }
    // A reset before any default snapshot exists has nothing to restore, so it is ignored without
    // recording an undo step.
    if (lineStyle < 0 && defaultOutlineAttrs == null)
      return;
    // The undo snapshot has to be taken before _setPattern changes the attributes.
    saveCurrentLineAttrs();
    _setPattern(lineStyle);
    _update();
  }

  /**
   * Returns -1 when the pattern comes from the group or equals the default, and the actual pattern
   * otherwise.
   */
  public int getLinePattern() {
    if (mainCopy != this)
      return mainCopy.getLinePattern();
    if (grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("pattern")))
      return -1;
    int pattern;
    if (isLineOn())
      pattern = edgeStyle.getLinePattern();
    else {
      LineAttrs ls = new LineAttrs();
      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Confidence");
      if (outlineAttrs != null)
        StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
      pattern = ls.getLinePattern();
    }
    if (pattern == this.getDefaultLinePattern())
      return -1;
    return pattern;
  }

  /**
   * Returns -1 when the width equals the default; unlike color and pattern, grouping does not
   * affect the width.
   */
  public int getLineWidth() {
    if (mainCopy != this)
      return mainCopy.getLineWidth();
    int width;
    if (isLineOn())
      width = edgeStyle.getWidth();
    else {
      LineAttrs ls = new LineAttrs();
      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Confidence");
      if (outlineAttrs != null)
        StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
      width = ls.getWidth();
    }
    if (width == this.getDefaultLineWidth())
      return -1;
    return width;
  }

  /**
   * Turns the outline on or off, rewrites elem's display attribute to match the fill and outline
   * flags, and refreshes the graph.
   */
  public void setLineOn(boolean onOrOff) {
    if (mainCopy != this) {
      mainCopy.setLineOn(onOrOff);
      return;
    }
    // The undo snapshot is a Display element holding the previous display attribute, or no
    // attribute when elem had none.
    if (listener != null) {
      Element savedElem = elem.getOwnerDocument().createElement("Display");
      if (elem.hasAttribute("display")) {
        savedElem.setAttribute("display", elem.getAttribute("display"));
      }
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
    edgeOn = onOrOff;
    for (int i = 0; i < numOfCopies; i++) {
      ((SGHistogramOverlay) clones.get(i)).setEdgeOn(onOrOff);
    }
    // Encodes the three flags as the display attribute. For example, with fill pattern off, fill
    // on and outline off the result is "FILL"; with both fill and outline on, the attribute is
    // removed so the default applies.
    if (fillPatternOn) {
      if (fillOn && edgeOn) {
        elem.setAttribute("display", "ALL");
      } else if (fillOn) {
        elem.setAttribute("display", "FILL FILLPATTERN");
      } else if (edgeOn) {
        elem.setAttribute("display", "OUTLINE FILLPATTERN");
      } else {
        elem.setAttribute("display", "FILLPATTERN");
      }
    } else if (fillOn && edgeOn) {
      elem.removeAttribute("display");
    } else if (fillOn) {
      elem.setAttribute("display", "FILL");
    } else if (edgeOn) {
      elem.setAttribute("display", "OUTLINE");
    } else {
      elem.setAttribute("display", "NONE");
    }
    // Outline styles are rebuilt only when the outline is turned on; turning it off keeps the old
    // edgeStyle.
    if (edgeOn) {
      _setEdgeOnProperties();
    }
    _update();
  }

  /**
   * Rebuilds edgeStyle from the named style plus OutlineAttrs and pushes its color, pattern and
   * width to every stamp.
   */
  private void _setEdgeOnProperties() {
    edgeStyle = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), edgeStyle, "Outlines");
    if (outlineAttrs != null) {
      StatGraph.parseLineAttrs(graph, outlineAttrs, edgeStyle);
    }
    for (int i = 0; i < numOfCopies; i++) {
      SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
      overlay.getEdgeStyle().setColor(edgeStyle.getColor());
      overlay.getEdgeStyle().setLinePattern(edgeStyle.getLinePattern());
      overlay.getEdgeStyle().setWidth(edgeStyle.getWidth());
    }
    // An explicit outline color has to win over a data-driven one, so the LINECOLOR role is
    // unmapped and the color encoder dropped on the main and on each stamp.
    if (outlineAttrs != null && outlineAttrs.hasAttribute("color")) {
      CRD crd = getModel();
      if (crd.isAvailable(Roles.LINECOLOR)) {
        crd.getSrcMap().unmapRole(Roles.LINECOLOR);
        lineColorEncoder = null;
        for (int i = 0; i < numOfCopies; i++) {
          SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
          overlay.lineColorEncoder = null;
          CRD crd2 = overlay.getModel();
          crd2.getSrcMap().unmapRole(Roles.LINECOLOR);
          overlay.setModel(crd2);
        }
        setModel(crd);
      }
    }
    _update();
    // After the refresh, each stamp gets its own copy of edgeStyle rather than sharing the main's
    // object.
    for (int i = 0; i < numOfCopies; i++) {
      ((SGHistogramOverlay) clones.get(i)).edgeStyle = new LineAttrs(edgeStyle);
    }
  }

  /**
   * Sets the fill flag through the superclass only, skipping this class's forwarding, undo
   * recording and XML rewriting; stamps and undo paths use it.
   */
  private void _setFillOn(boolean onOrOff) {
    super.setFillOn(onOrOff);
  }

  /**
   * Sends the current FillAttrs as an attribute-only clone, or an empty FillAttrs when none
   * exists, as the undo state for a fill edit.
   */
  private void saveCurrentFillAttrs() {
    if (listener != null) {
      Element savedElem = fillAttrs == null ? elem.getOwnerDocument().createElement("FillAttrs") : (Element) fillAttrs.cloneNode(false);
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
  }

  /**
   * Sets the fill color on the main and each stamp. When a color encoder exists and transparency
   * is above zero, the encoder's colors get the transparency applied again.
   */
  void _setFillColor(Color color) {
    fillStyle.setColor(color);
    for (int i = 0; i < numOfCopies; i++) {
      ((SGHistogramOverlay) clones.get(i)).fillStyle.setColor(color);
    }
    if (colorEncoder != null && this.getFillTrans() > 0) {
      _setTransparencyInEncoder(colorEncoder, this.fillStyle.getTransparency());
    }
  }

  /**
   * Replaces every color in the encoder's table with a transparent version. A value of -1 applies
   * the data transparency, and any other value applies that fixed amount. Putting a new value for
   * an existing key does not change the map's structure, so the key iterator stays valid.
   */
  private void _setTransparencyInEncoder(ColorEncoder encoder, double dvalue) {
    HashMap table = encoder.colorList;
    Iterator iterator = table.keySet().iterator();
    while (iterator.hasNext()) {
      Object key = iterator.next();
      Color c = (Color) table.get(key);
      if (dvalue == -1) {
        table.put(key, applyDataTransparency(c));
      } else {
        table.put(key, applyTransparency(c, dvalue));
      }
    }
  }

  /**
   * True only when this instance, the main and every stamp all still have needConnect set, meaning
   * every copy is waiting to be reconnected.
   */
  private boolean isAllNeedConnect() {
    SGHistogramOverlay overlay;
    boolean anc = needConnect;
    if (this != mainCopy) {
      anc &= mainCopy.needConnect;
    }
    for (int i = 0; i < mainCopy.numOfCopies; i++) {
      overlay = (SGHistogramOverlay) mainCopy.clones.get(i);
      anc &= overlay.needConnect;
    }
    return anc;
  }

  /**
   * Sets the fill flag. Depending on state, it also records undo, rewrites the display attribute
   * and rebuilds the fill style.
   */
  public void setFillOn(boolean onOrOff) {
    // mainCopy is still null before a constructor assigns it, so only the flag can be set.
    if (mainCopy == null) {
      fillOn = onOrOff;
      return;
    }
    if (mainCopy != this) {
      mainCopy.setFillOn(onOrOff);
      return;
    }
    // While children are painting or every copy awaits reconnection, only the flags change on the
    // main and stamps, with no undo record and no XML change.
    if (graph.paintChildren || isAllNeedConnect()) {
      fillOn = onOrOff;
      for (int i = 0; i < numOfCopies; i++) {
        ((SGHistogramOverlay) clones.get(i)).fillOn = onOrOff;
      }      
      return;
    }
    // Remembers the active skin type while fill is still on, so that turning fill back on can
    // restore it.
    if (skinType > 0 && fillOn) {
      saveSkinType = skinType;
    }
    fillOn = onOrOff;
    for (int i = 0; i < numOfCopies; i++) {
      ((SGHistogramOverlay) clones.get(i))._setFillOn(onOrOff);
      ((SGHistogramOverlay) clones.get(i)).saveSkinType = this.skinType;
    }
    if (isAllNeedConnect() || graph.paintChildren) {
      return;
    }
    // No undo step is recorded while reload is running.
    if (listener != null && !loading) {
      Element savedElem = elem.getOwnerDocument().createElement("Display");
      if (elem.hasAttribute("display")) {
        savedElem.setAttribute("display", elem.getAttribute("display"));
      }
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }

    // Same display encoding as in setLineOn.
    if (fillPatternOn) {
      if (fillOn && edgeOn) {
        elem.setAttribute("display", "ALL");
      } else if (fillOn) {
        elem.setAttribute("display", "FILL FILLPATTERN");
      } else if (edgeOn) {
        elem.setAttribute("display", "OUTLINE FILLPATTERN");
      } else {
        elem.setAttribute("display", "FILLPATTERN");
      }
    } else if (fillOn && edgeOn) {
      elem.removeAttribute("display");
    } else if (fillOn) {
      elem.setAttribute("display", "FILL");
    } else if (edgeOn) {
      elem.setAttribute("display", "OUTLINE");
    } else {
      elem.setAttribute("display", "NONE");
    }

    if (fillOn) {
      _setFillOnColor();
    }
    _update();
  }

  /**
   * Rebuilds fillStyle from the named style and FillAttrs, restores any saved skin type, and
   * pushes both to the stamps.
   */
  private void _setFillOnColor() {
    fillStyle = new FillAttrs();
    GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillStyle, contextName);
    if (fillAttrs != null)
      StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle);
    if (this.skinType != this.saveSkinType && saveSkinType > 0) {
      this.setSkinType(saveSkinType);
    }
    for (int i = 0; i < numOfCopies; i++) {
      SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
      overlay.setFillStyle(fillStyle);
      overlay.saveSkinType = this.saveSkinType;
      if (overlay.skinType != this.saveSkinType && saveSkinType > 0) {
        overlay.setSkinType(saveSkinType);
      }      
    }
    // An explicit fill color must override data-driven coloring, so the COLOR role is unmapped and
    // the encoder dropped everywhere.
    if (fillAttrs != null && fillAttrs.hasAttribute("color")) {
      CRD crd = getModel();
      if (crd.isAvailable(Roles.COLOR)) {
        crd.getSrcMap().unmapRole(Roles.COLOR);
        colorEncoder = null;
        for (int i = 0; i < numOfCopies; i++) {
          SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
          overlay.colorEncoder = null;
          CRD crd2 = overlay.getModel();
          crd2.getSrcMap().unmapRole(Roles.COLOR);
          overlay.setModel(crd2);
        }
        setModel(crd);
      }
    }
    // An explicit positive transparency is applied again to the encoder's colors, since a freshly
    // rebuilt style alone does not change them.
    if (fillAttrs != null && fillAttrs.hasAttribute("transparency") && colorEncoder != null && this.getFillTrans() > 0) {
      _setTransparencyInEncoder(colorEncoder, this.fillStyle.getTransparency());
    }
  }

  public boolean isLineOn() {
    return edgeOn;
  }

  /**
   * Copies color and transparency into a new FillAttrs, so a stamp never shares the main's
   * fillStyle object.
   */
  public void setFillStyle(FillAttrs fs) {
    this.fillStyle = new FillAttrs(fs.getColor(), fs.getTransparency());
  }

  /**
   * Returns null when the group decides the fill color or when the color equals the default.
   */
  public Color getFillColor() {
    if (mainCopy != this)
      return mainCopy.getFillColor();
    if (grouped && (fillAttrs == null || !fillAttrs.hasAttribute("color"))) {
      return null;
    }
    Color color;
    if (isFillOn())
      color = this.fillStyle.getColor();
    else {
      // When fill is off, fillStyle is replaced by one rebuilt from defaults and FillAttrs, so
      // this getter also changes the stored style.
      fillStyle = new FillAttrs();
      GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillStyle, "Confidence");
      if (fillAttrs != null)
        StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle);
      color = fillStyle.getColor();
    }
    Color defaultColor = getDefaultFillColor();
    if (defaultColor != null && color.getRGB() == defaultColor.getRGB())
      return null;
    return color;
  }

  /**
   * Sets an explicit fill color; a null color resets to the default.
   */
  public void setFillColor(Color color) {
    if (mainCopy == null) {
      fillStyle.setColor(color);
      return;
    }
    if (mainCopy != null && mainCopy != this) {
      mainCopy.setFillColor(color);
      return;
    }
    this.fillStyle.setColor(color);
    for (int i = 0; i < numOfCopies; i++) {
      ((SGHistogramOverlay) clones.get(i)).fillStyle.setColor(color);
    }
    // While every copy awaits reconnection, only the style colors change, with no XML, undo or
    // role change.
    if (this.isAllNeedConnect())
      return;
    // A null color with no default snapshot means nothing has been overridden, so there is nothing
    // to reset.
    if (defaultFillAttrs == null && color == null)
      return;
    saveCurrentFillAttrs();
    // The default snapshot is taken once, before elem gains a FillAttrs child or new attributes.
    if (defaultFillAttrs == null) {
      createDefaultAttrs();
    }
    if (fillAttrs == null) {
      fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
      elem.appendChild(fillAttrs);
    }

    CRD crd = getModel();
    // Reset path: the default color goes into the styles, and the color attribute is copied from
    // the snapshot or removed.
    if (color == null) {
      color = _getDefaultFill().getColor();
      this.fillStyle.setColor(color);
      for (int i = 0; i < numOfCopies; i++) {
        SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
        overlay.fillStyle.setColor(color);
      }
      if (defaultFillAttrs.hasAttribute("color")) {
        fillAttrs.setAttribute("color", defaultFillAttrs.getAttribute("color"));
      } else if (fillAttrs.hasAttribute("color")) {
        fillAttrs.removeAttribute("color");
      }
      // By Java precedence this reads (column recorded and encoder gone) or GROUP mapped. Either
      // case needs a full reload to rebuild data-driven colors.
      if (fillColorColumn != -1 && colorEncoder == null || attrVarMap.containsKey("GROUP")) {
        this.reload();
      } else if (fillColorColumn != -1) {
        crd.getSrcMap().map(Roles.COLOR, fillColorColumn);
        setModel(crd);
        for (int i = 0; i < numOfCopies; i++) {
          SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
          crd = overlay.getModel();
          crd.getSrcMap().map(Roles.COLOR, fillColorColumn);
          overlay.setModel(crd);
        }
      }
    } else {
      // The color is stored as "CX" plus the hex RGB without the alpha byte. For example, opaque
      // Color(255, 51, 102) has getRGB 0xFFFF3366, toHexString gives "ffff3366", and substring(2)
      // leaves "CXff3366".
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
      fillAttrs.setAttribute("color", clr);
      if (crd.isAvailable(Roles.COLOR)) {
        crd.getSrcMap().unmapRole(Roles.COLOR);
        colorEncoder = null;
        for (int i = 0; i < numOfCopies; i++) {
          SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
          overlay.colorEncoder = null;
          CRD crd2 = overlay.getModel();
          crd2.getSrcMap().unmapRole(Roles.COLOR);
          overlay.setModel(crd2);
        }
        setModel(crd);
      }
    }
    _update();
  }

  /**
   * Reports true without consulting the visibility flag that setVisible sets.
   */
  public boolean isVisible() {
    return true;
  }

  private void _setVisible(boolean visible) {
    super.setVisible(visible);
  }

  /**
   * Sets visibility on the main and every stamp.
   */
  public void setVisible(boolean visible) {
    if (mainCopy == null) {
      super.setVisible(visible);
      return;
    }
    if (mainCopy != this) {
      mainCopy.setVisible(visible);
      return;
    }
    super.setVisible(visible);
    // Making the overlay visible while both fill and outline are off would draw nothing, so fill
    // is turned on.
    if (visible && !isLineOn() && !this.isFillOn()) {
      this.setFillOn(true);
    }
    for (int i = 0; i < numOfCopies; i++) {
      SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
      overlay._setVisible(visible);
    }
  }

  /**
   * Stamps report the main copy's name, so every stamp shares one element ID.
   */
  public Object getElementID() {
    if (mainCopy != null) {
      return mainCopy.name;
    }
    return name;
  }

  /**
   * Selection is held only on the main copy, so selecting any stamp selects them all.
   */
  public boolean isSelected() {
    return mainCopy.selected;
  }

  public void setSelected(boolean selected) {
    mainCopy.selected = selected;
  }

  /**
   * Refreshes the display after an edit. Each stamp's overlay container is marked dirty and
   * resized, the main reconnects, and the graph is then reloaded from elem and laid out again.
   * Discrete legends that vanish during the reload may be restored and the edit undone.
   */
  protected void _update() {

    for (int i = 0; i < numOfCopies; i++) {
      SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
      // needConnect is set on each stamp so that it reconnects on its next pass.
      overlay.needConnect = true;
      Container oc = graph.getContainerFromSGElement(overlay);
      while (oc != null && !(oc instanceof BaseOverlayContainer)) {
        oc = oc.getParent();
      }
      if (oc instanceof BaseOverlayContainer) {
        BaseOverlayContainer boc = (BaseOverlayContainer) oc;
        boc.setDirty();
        boc.getBaseComponent().forceResize();
      }
    }
    Container container = graph.getContainerFromSGElement(this);
    this.reconnect();
    // The nearest BaseOverlayContainer ancestor is the unit that gets marked dirty and resized.
    while (container != null && !(container instanceof BaseOverlayContainer)) {
      container = container.getParent();
    }
    if (container instanceof BaseOverlayContainer) {
      BaseOverlayContainer boc = (BaseOverlayContainer) container;
      boc.setDirty();
      boc.getBaseComponent().forceResize();
      ArrayList ll = graph.getSGLegends();
      ArrayList<SGDiscreteLegend> dl = new ArrayList<SGDiscreteLegend>();
      ArrayList legIndex = new ArrayList();
      ArrayList legParent = new ArrayList();
      ArrayList<Boolean> inside = new ArrayList<Boolean>();
      boolean invalidOp = false;
      // Before the reload, each discrete legend is cleared and its parent, position among the
      // parent's children and inside flag are recorded, so it can be put back if the reload
      // removes it.
      for (int i = 0; i < ll.size(); i++) {
        Object c = ll.get(i);
        if (c instanceof SGDiscreteLegend) {
          SGDiscreteLegend dd = (SGDiscreteLegend) c;
          dd.markLegClippingAllowed();
          dd.clear();
          inside.add(new Boolean(dd.isInside()));
          dl.add(dd);
          Container lp = dd.getParent();
          Component[] allcomps = lp == null ? new Component[0] : lp.getComponents();
          int index = 0;
          for (int j = 0; j < allcomps.length; j++) {
            if (allcomps[j] == dd) {
              index = j;
              break;
            }
          }
          legIndex.add(new Integer(index));
          legParent.add(lp);
        } else if (c instanceof SGContinuousLegend) {
          LegendComponent lc = (LegendComponent) c;
          Rectangle lbounds = lc.getBounds();
          // A continuous legend has its current bounds set again without any change.
          lc.setBounds(lbounds.x, lbounds.y, lbounds.width, lbounds.height);
        }
      }
      this.graph.load(elem);
      container.invalidate();
      Container c = container.getParent();
      // Layout starts at the nearest TrellisPlot or GridPanel ancestor, so the whole grid of
      // panels is laid out; without one, the container's own layout manager is used.
      while (c != null && !((Object) c instanceof TrellisPlot) && !(c instanceof GridPanel)) {
        c = c.getParent();
      }
      if (c != null) {
        c.doLayout();
      } else {
        container.getLayout().layoutContainer(container);
      }
      for (int i = 0; i < dl.size(); i++) {
        SGDiscreteLegend dd = dl.get(i);
        if (dd.isVisible() && dd.getParent() != null) {
          dd.getParent().repaint();
        } else if (!dd.okayToHide && legParent.get(i) != null && listener != null && listener.isDiscardable()) {
          invalidOp = true;
          Container lp = (Container) legParent.get(i);
          dd.setVisible(true);
          if (lp instanceof SGGraphOverlay) {
            boolean in = inside.get(i).booleanValue();
            SGGraphOverlay oc = (SGGraphOverlay) lp;
            // A legend recorded as inside the graph overlay goes back at index 0, and others go
            // through addLegend.
            if (in)
              oc.add(dd, 0);
            else
              oc.addLegend(dd);
          } else {
            lp.add(dd, ((Integer) legIndex.get(i)).intValue());
          }
        }
      }
      // An invalid result is rolled back through the listener, and no repaint or invalidate is
      // sent.
      if (invalidOp) {
        listener.undoAndDiscardLastAction();
        return;
      }
      // With a change listener present, notification replaces the direct repaint.
      if (pcl != null) {
        pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
      } else {
        graph.getGraphContainer().repaint();

      }
    } else {
      // No overlay container was found, so only a repaint is requested.
      if (pcl != null) {
        pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
      } else {
        JComponent panel = graph.getContainerFromSGElement(this);
        if (panel != null) panel.repaint();
      }
    }
  }

  /**
   * Holds a single listener; a later call replaces the earlier one.
   */
  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    this.pcl = pcl;
  }

  /**
   * Returns null while the container is not showing. Otherwise the returned box has the
   * container's size, and its position is the sum of the locations of the container and each
   * ancestor up to and including the graph container.
   */
  public Rectangle getBounds() {
    Container container = graph.getContainerFromSGElement(this);
    // If we are not showing, then we do not have a bounding box
    if (!container.isShowing())
      return null;
    Rectangle r = container.getBounds();
    int x = r.x;
    int y = r.y;
    do {
      container = container.getParent();
      Point p = container.getLocation();
      x += p.x;
      y += p.y;
    } while (container != graph.getGraphContainer());
    return new Rectangle(x, y, r.width, r.height);
  }

  /**
   * Maps data values to screen coordinates through mappers built from the x and y encoders' value
   * maps; returns null until both encoders exist.
   */
  public Point2D convertDataToScreen(double xd, double yd) {
    if (xEncoder == null || yEncoder == null)
      return null;
    ContinuousRangeToNumericMapper xMapper = new ContinuousRangeToNumericMapper();
    xMapper.setMap((ContinuousRangeToNumericMap) (Object) xEncoder.getValueMap());
    ContinuousRangeToNumericMapper yMapper = new ContinuousRangeToNumericMapper();
    yMapper.setMap((ContinuousRangeToNumericMap) (Object) yEncoder.getValueMap());
    double x = xMapper.getValue(xd);
    double y = yMapper.getValue(yd);
    return new Point2D.Double(x, y);
  }

  /**
   * data[0] and data[1] must be Double objects, since any other type fails the cast.
   */
  public Point2D convertDataToScreen(Object[] data) {
    double xd = ((Double) data[0]).doubleValue();
    double yd = ((Double) data[1]).doubleValue();
    return convertDataToScreen(xd, yd);
  }

  /**
   * Inverse of convertDataToScreen: screen x and y are mapped back to data values, returned as a
   * two-element array.
   */
  public double[] convertScreenToData(double xd, double yd) {
    if (xEncoder == null || yEncoder == null)
      return null;
    double[] data = new double[2];
    ContinuousRangeToNumericMapper xMapper = new ContinuousRangeToNumericMapper();
    xMapper.setMap((ContinuousRangeToNumericMap) (Object) xEncoder.getValueMap());
    ContinuousRangeToNumericMapper yMapper = new ContinuousRangeToNumericMapper();
    yMapper.setMap((ContinuousRangeToNumericMap) (Object) yEncoder.getValueMap());
    data[0] = xMapper.getInverseValue(xd);
    data[1] = yMapper.getInverseValue(yd);
    return data;
  }

  /**
   * Sets an explicit outline color; null resets to the default, and a reset with no default
   * snapshot is ignored.
   */
  public void setLineColor(Color color) {
    if (mainCopy != this) {
      mainCopy.setLineColor(color);
      return;
    }
    if (color == null && defaultOutlineAttrs == null)
      return;
    saveCurrentLineAttrs();
    _setLineColor(color);
    _update();
  }

  /**
   * Writes the outline color into OutlineAttrs and updates roles and styles, taking the default
   * snapshot before the first change.
   */
  private void _setLineColor(Color color) {
    if (defaultOutlineAttrs == null) {
      createDefaultAttrs();
    }
    if (outlineAttrs == null) {
      outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
      elem.appendChild(outlineAttrs);
    }
    CRD crd = getModel();
    if (color == null) {
      color = _getDefaultLine().getColor();
      if (defaultOutlineAttrs.hasAttribute("color")) {
        outlineAttrs.setAttribute("color", defaultOutlineAttrs.getAttribute("color"));
      } else if (outlineAttrs.hasAttribute("color")) {
        outlineAttrs.removeAttribute("color");
      }
      // A reset needs a reload when the color column was recorded but its encoder is gone, or when
      // GROUP is mapped; otherwise the recorded column is re-mapped to LINECOLOR.
      if (lineColorColumn != -1 && lineColorEncoder == null || attrVarMap.containsKey("GROUP")){
        this.reload();
      }else if (lineColorColumn != -1) {
        crd.getSrcMap().map(Roles.LINECOLOR, lineColorColumn);
        setModel(crd);
        for (int i = 0; i < numOfCopies; i++) {
          SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
          crd = overlay.getModel();
          crd.getSrcMap().map(Roles.LINECOLOR, lineColorColumn);
          overlay.setModel(crd);
        }
      }
    } else {
      // Same "CX" plus six hex digit encoding as the fill color, followed by unmapping LINECOLOR
      // so the explicit color wins.
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
      outlineAttrs.setAttribute("color", clr);
      if (crd.isAvailable(Roles.LINECOLOR)) {
        lineColorEncoder = null;
        crd.getSrcMap().unmapRole(Roles.LINECOLOR);
        setModel(crd);
        for (int i = 0; i < numOfCopies; i++) {
          SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
          overlay.lineColorEncoder = null;
          crd = overlay.getModel();
          crd.getSrcMap().unmapRole(Roles.LINECOLOR);
          overlay.setModel(crd);
        }
      }
    }
    boolean customPattern = outlineAttrs.hasAttribute("pattern");
    // With GROUP mapped and a custom pattern present, the per-group outlines have to be rebuilt by
    // reload; otherwise the new color is set on the edge styles directly.
    if (attrVarMap.containsKey("GROUP") && customPattern) {
      this.reload();
    } else {
      edgeStyle.setColor(color);
      for (int i = 0; i < numOfCopies; i++) {
        SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
        overlay.edgeStyle.setColor(color);
      }
    }
  }

  /**
   * Captures the pre-edit state once, on the main only: attribute-only copies of both option
   * elements, the style-name attributes of elem, its display value, and the data columns mapped to
   * COLOR, LINECOLOR, GROUP and LINE.
   */
  protected void createDefaultAttrs() {
    if (this != mainCopy) {
      return;
    }
    if (fillAttrs != null)
      defaultFillAttrs = (Element) fillAttrs.cloneNode(false);
    else
      defaultFillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
    // The elem-level fillAttrs style name is stored on the snapshot element itself.
    if (elem.hasAttribute("fillAttrs")) {
      defaultFillAttrs.setAttribute("fillAttrs", elem.getAttribute("fillAttrs"));
    }
    if (outlineAttrs != null)
      defaultOutlineAttrs = (Element) outlineAttrs.cloneNode(false);
    else
      defaultOutlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
    if (elem.hasAttribute("outlineAttrs")) {
      defaultOutlineAttrs.setAttribute("outlineAttrs", elem.getAttribute("outlineAttrs"));
    }
    // A missing display attribute is recorded as "", which later means the style decides the
    // default display.
    if (elem.hasAttribute("display"))
      defaultDisplay = elem.getAttribute("display");
    else
      defaultDisplay = "";

    // These columns allow a later reset to re-map roles that an explicit value unmapped.
    CRD crd = getModel();
    if (crd != null) {
      if (crd.isAvailable(Roles.COLOR)) {
        fillColorColumn = crd.getSrcMap().getColumn(Roles.COLOR);
      }
      if (crd.isAvailable(Roles.LINECOLOR)) {
        lineColorColumn = crd.getSrcMap().getColumn(Roles.LINECOLOR);
      }
      if (crd.isAvailable(Roles.GROUP)) {
        groupColumn = crd.getSrcMap().getColumn(Roles.GROUP);
      }
      if (crd.isAvailable(Roles.LINE)) {
        lineColumn = crd.getSrcMap().getColumn(Roles.LINE);
      }
    }
  }

  /**
   * Takes over another overlay's recorded defaults, so resets still return to the original state.
   * The default elements are shared by reference, not copied.
   */
  public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
    if (this != mainCopy) {
      return;
    }
    if (oldDefaults instanceof SGHistogramOverlay) {
      SGHistogramOverlay oldOverlay = (SGHistogramOverlay) oldDefaults;
      this.defaultFillAttrs = oldOverlay.defaultFillAttrs;
      this.defaultOutlineAttrs = oldOverlay.defaultOutlineAttrs;
      this.fillColorColumn = oldOverlay.fillColorColumn;
      this.lineColorColumn = oldOverlay.lineColorColumn;
      this.groupColumn = oldOverlay.groupColumn;
      this.lineColumn = oldOverlay.lineColumn;
      this.defaultDisplay = oldOverlay.defaultDisplay;
      this.saveSkinType = oldOverlay.saveSkinType; 
    }
  }

  /**
   * Builds the default outline style from the named style plus the default snapshot; returns null
   * when there is no snapshot.
   */
  private LineAttrs _getDefaultLine() {
    if (defaultOutlineAttrs == null)
      return null;
    LineAttrs ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
    StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);
    return ls;
  }

  /**
   * Builds the default fill style the same way from defaultFillAttrs; returns null when there is
   * no snapshot.
   */
  private FillAttrs _getDefaultFill() {
    if (defaultFillAttrs == null)
      return null;
    FillAttrs fs = new FillAttrs();
    GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
    StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);
    return fs;
  }

  /**
   * Writes or resets the outline pattern, keeping the LINE role mapping and the edge styles
   * consistent.
   */
  private void _setPattern(int pattern) {
    if (defaultOutlineAttrs == null) {
      createDefaultAttrs();
    }
    if (outlineAttrs == null) {
      outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
      elem.appendChild(outlineAttrs);
    }

    CRD crd = getModel();
    if (pattern < 0) {
      pattern = _getDefaultLine().getLinePattern();
      if (defaultOutlineAttrs.hasAttribute("pattern")) {
        outlineAttrs.setAttribute("pattern", defaultOutlineAttrs.getAttribute("pattern"));
      } else if (outlineAttrs.hasAttribute("pattern")) {
        outlineAttrs.removeAttribute("pattern");
      }
      // A reset that needs a reload returns right after it, since the reload rebuilds the styles
      // and the rest of the method would redo that work.
      if (lineColumn != -1 && lineEncoder == null || attrVarMap.containsKey("GROUP")) {
        this.reload();
        return;
      }
      if (lineColumn != -1) {
        crd.getSrcMap().map(Roles.LINE, lineColumn);
        setModel(crd);
        for (int i = 0; i < numOfCopies; i++) {
          SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
          crd = overlay.getModel();
          crd.getSrcMap().map(Roles.LINE, lineColumn);
          overlay.setModel(crd);
        }
      }
    } else {
      // An explicit pattern is stored as a decimal string, for example 4 becomes "4", and the LINE
      // role is unmapped so the fixed pattern applies.
      outlineAttrs.setAttribute("pattern", Integer.toString(pattern));
      if (crd.isAvailable(Roles.LINE)) {
        crd.getSrcMap().unmapRole(Roles.LINE);
        setModel(crd);
        for (int i = 0; i < numOfCopies; i++) {
          SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
          crd = overlay.getModel();
          crd.getSrcMap().unmapRole(Roles.LINE);
          overlay.setModel(crd);
        }
      }
    }
    boolean customColor = outlineAttrs.hasAttribute("color");
    // With GROUP mapped and a custom color present, a reload rebuilds the per-group outlines;
    // otherwise the outline attributes are parsed into edgeStyle and copied to each stamp.
    if (attrVarMap.containsKey("GROUP") && customColor) {
      this.reload();
    } else {
      StatGraph.parseLineAttrs(graph, outlineAttrs, edgeStyle);
      for (int i = 0; i < numOfCopies; i++) {
        SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
        overlay.edgeStyle.setColor(edgeStyle.getColor());
        overlay.edgeStyle.setWidth(edgeStyle.getWidth());
        overlay.edgeStyle.setLinePattern(edgeStyle.getLinePattern());
      }
    }
  }

  /**
   * Sets the outline width; a negative value resets, and a reset without a default snapshot is
   * ignored.
   */
  public void setLineWidth(int thickness) {
    if (mainCopy != this) {
      mainCopy.setLineWidth(thickness);
      return;
    }
    if (thickness < 0 && defaultOutlineAttrs == null)
      return;
    saveCurrentLineAttrs();
    _setThickness(thickness);
    _update();
  }

  /**
   * Writes the width into OutlineAttrs and the edge styles. Only -1 takes the reset path.
   */
  private void _setThickness(int size) {
    if (defaultOutlineAttrs == null) {
      createDefaultAttrs();
    }
    if (outlineAttrs == null) {
      outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
      elem.appendChild(outlineAttrs);
    }

    if (size == -1) {
      size = _getDefaultLine().getWidth();
      if (defaultOutlineAttrs.hasAttribute("thickness")) {
        outlineAttrs.setAttribute("thickness", defaultOutlineAttrs.getAttribute("thickness"));
      } else if (outlineAttrs.hasAttribute("thickness")) {
        outlineAttrs.removeAttribute("thickness");
      }
    } else {
      // Stored with Double.toString, so a width of 3 becomes "3.0".
      outlineAttrs.setAttribute("thickness", Double.toString(size));
    }
    edgeStyle.setWidth(size);
    for (int i = 0; i < numOfCopies; i++) {
      ((SGHistogramOverlay) clones.get(i)).edgeStyle.setWidth(size);
    }
  }

  /**
   * Reads the main copy's flag, since a stamp's own grouped field is never set.
   */
  public boolean isGrouped() {
    return mainCopy.grouped;
  }

  /**
   * Applies an undo state and returns the inverse state for redo. An Element is handled by its
   * tag: Display, Transparency, FillAttrs and OutlineAttrs restore one aspect, and any other tag
   * is a full state from getState. The String "border:<bool>" toggles the outline. Null is
   * returned when nothing applies.
   */
  public Object undo(Object state) {
    if (this != mainCopy)
      return mainCopy.undo(state);
    if (state instanceof Element) {
      Element oldElement = (Element) state;
      // A snapshot identical to the current element has nothing to undo.
      if (Util.isSame(oldElement, this.elem)){
        return null;
      }
      String tag = oldElement.getTagName();
      if ("Display".equals(tag)) {
        // The current display is read before it changes; the old element is then reused as the
        // inverse state by writing that value, or removing the attribute, into it.
        String display = elem.hasAttribute("display") ? elem.getAttribute("display") : null;
        _setDisplayProperties(oldElement);
        if (display == null) {
          oldElement.removeAttribute("display");
        } else {
          oldElement.setAttribute("display", display);
        }
        _update();
        return oldElement;
      } else if ("Transparency".equals(tag)) {
        String transparency = fillAttrs != null && fillAttrs.hasAttribute("transparency") ? fillAttrs.getAttribute("transparency") : null;
        this._setTransparencyProperties(oldElement);
        if (transparency == null) {
          oldElement.removeAttribute("transparency");
        } else {
          oldElement.setAttribute("transparency", transparency);
        }
        _update();
        return oldElement;
      } else if ("FillAttrs".equals(tag)) {
        // The inverse is an attribute-only copy of the current FillAttrs, taken before
        // _setFillProperties moves the old element into elem.
        Element node = fillAttrs == null ? elem.getOwnerDocument().createElement("FillAttrs") : (Element) fillAttrs.cloneNode(false);
        _setFillProperties(oldElement);
        _update();
        return node;
      } else if ("OutlineAttrs".equals(tag)) {
        Node node = outlineAttrs == null ? elem.getOwnerDocument().createElement("OutlineAttrs") : (Element) outlineAttrs.cloneNode(false);
        _setOutlineProperties(oldElement);
        _update();
        return node;
      }else{
        // The full current state is captured first so it can be returned as the redo state.
        Element savedElem = getState();
        _setDisplayProperties(oldElement);    
        _setOutlineProperties(StatGraph.getOptionAttrsElement(oldElement, "OutlineAttrs"));
        // Transparency goes first: _setFillProperties moves the FillAttrs child out of oldElement.
        Element oldFill = StatGraph.getOptionAttrsElement(oldElement, "FillAttrs");
        _setTransparencyProperties(oldFill != null ? oldFill : elem.getOwnerDocument().createElement("FillAttrs"));
        _setFillProperties(oldFill);
        _update();
        return savedElem;
      }
    } else if (state instanceof String) {
      String command = (String) state;
      if (command.startsWith("border")) {
        boolean isLineOn = isLineOn();
        // Takes the text after the first colon, so "border:true" turns the outline on and returns
        // "border:false" when it was off.
        boolean flag = Boolean.parseBoolean(command.substring(command.indexOf(':') + 1));
        setLineOn(flag);
        return "border:" + isLineOn;
      }
    }
    return null;
  }

  /**
   * Copies the display attribute from newElem and derives the fill and outline flags from it;
   * nothing happens when the values already match.
   */
  private void _setDisplayProperties(Element newElem) {
    boolean curfill = isFillOn();
    boolean curedge = isEdgeOn();
    String display = newElem.getAttribute("display");
    String display2 = elem.getAttribute("display");
    if (!display.equals(display2)) {
      if (newElem.hasAttribute("display")) {
        elem.setAttribute("display", display);
      } else {
        elem.removeAttribute("display");
      }
      boolean edge = false;
      boolean fill = false;
      // An empty, "standard" or "all" value turns both on. Otherwise only whole tokens "outline"
      // and "fill" count, so "OUTLINE FILLPATTERN" gives outline on and fill off.
      if (display.length() <= 0 || display.equalsIgnoreCase("standard")) {
        edge = true;
        fill = true;
      } else if (display.equalsIgnoreCase("all")) {
        edge = true;
        fill = true;
      } else {
        String[] opts = StatGraph.parseList2String(display);
        for (int i = 0; i < opts.length; i++) {
          if (opts[i].equalsIgnoreCase("outline")) {
            edge = true;
          } else if (opts[i].equalsIgnoreCase("fill")) {
            fill = true;
          }
        }
      }
      setEdgeOn(edge);
      _setFillOn(fill);      
      for (int i = 0; i < numOfCopies; i++) {
        SGHistogramOverlay hist = ((SGHistogramOverlay) clones.get(i));
          hist.setEdgeOn(edge);
          hist._setFillOn(fill);
      }
      // Only parts that were just turned on have their styles rebuilt.
      if (fill && curfill == false) {
        _setFillOnColor();
      }
      if (edge && curedge == false) {
        _setEdgeOnProperties();
      }
    }
  }

  /**
   * Installs oe as elem's OutlineAttrs child, or removes the child when oe is null, then brings
   * edge styles and the LINECOLOR and LINE roles in line with it. Appending or replacing moves oe
   * out of any parent it had.
   */
  private void _setOutlineProperties(Element oe) {
    boolean update = false;
    Element savedLA = outlineAttrs;    
    if (oe != null) {
      if (outlineAttrs == null) {
        elem.appendChild(oe);
        outlineAttrs = oe;
        update = true;
      } else if (!Util.isSame(oe, outlineAttrs)) {
        elem.replaceChild(oe, outlineAttrs);
        outlineAttrs = oe;
        update = true;
      }
    } else if (outlineAttrs != null) {
      elem.removeChild(outlineAttrs);
      outlineAttrs = null;
      update = true;
    }
    CRD crd = getModel();
    boolean customPattern = oe != null && oe.hasAttribute("pattern");
    boolean customSize = oe != null && oe.hasAttribute("thickness");
    boolean customColor = oe != null && oe.hasAttribute("color");
    // A mapped GROUP role means any aspect without a custom value must come from the groups, which
    // requires a reload.
    boolean needHonorAttrVarMap = attrVarMap.containsKey("GROUP") && (!customColor || !customSize || !customPattern);
    // A reload is also needed when a recorded color or pattern column must drive the aspect again
    // but its encoder no longer exists.
    if (needHonorAttrVarMap || !customColor && lineColorColumn != -1 && lineColorEncoder == null || !customPattern && lineColumn != -1 && lineEncoder == null) {
      this.reload();
      return;
    }
    if (update) {
      edgeStyle = new LineAttrs();
      GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), edgeStyle, "Outlines");
      if (outlineAttrs != null) {
        StatGraph.parseLineAttrs(graph, outlineAttrs, edgeStyle);
      }
      for (int i = 0; i < numOfCopies; i++) {
        SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
        overlay.edgeStyle.setColor(edgeStyle.getColor());
        overlay.edgeStyle.setWidth(edgeStyle.getWidth());
        overlay.edgeStyle.setLinePattern(edgeStyle.getLinePattern());
      }
      if (crd != null) {
        boolean colorEdited = false;
        // When an explicit color is involved or no color column exists, a change is detected by
        // comparing color strings, case-insensitively, with "" for missing. Otherwise the color
        // counts as edited when the old attributes had an explicit color.
        if (oe != null && oe.hasAttribute("color") || lineColorColumn == -1) {
          String c1 = oe == null ? "" : oe.getAttribute("color");
          String c2 = savedLA == null ? "" : savedLA.getAttribute("color");
          colorEdited = !c1.equalsIgnoreCase(c2);
        } else {
          colorEdited = savedLA != null && savedLA.hasAttribute("color");
        }
        if (colorEdited) {
          // A new explicit color, or no column to return to outside grouping, means LINECOLOR gets
          // unmapped; otherwise a reload restores data coloring.
          if (oe != null && oe.hasAttribute("color") || lineColorColumn == -1 && !attrVarMap.containsKey("GROUP")) {
            if (crd.isAvailable(Roles.LINECOLOR)) {
              crd.getSrcMap().unmapRole(Roles.LINECOLOR);
              lineColorEncoder = null;
              setModel(crd);
              for (int i = 0; i < numOfCopies; i++) {
                SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
                overlay.lineColorEncoder = null;
                CRD ccrd = overlay.getModel();
                ccrd.getSrcMap().unmapRole(Roles.LINECOLOR);
                overlay.setModel(ccrd);
              }
            }
          } else {
            this.reload();
          }
        }
        boolean patternEdited = false;
        // The pattern is checked the same way as the color. Here, returning to data-driven
        // patterns re-maps LINE to the recorded column instead of reloading.
        if (oe != null && oe.hasAttribute("pattern") || lineColumn == -1) {
          String s1 = oe == null ? "" : oe.getAttribute("pattern");
          String s2 = savedLA == null ? "" : savedLA.getAttribute("pattern");
          patternEdited = !s1.equalsIgnoreCase(s2);
        } else {
          patternEdited = savedLA != null && savedLA.hasAttribute("pattern");
        }
        if (patternEdited) {
          if (oe != null && oe.hasAttribute("pattern") || lineColumn == -1) {
            if (crd.isAvailable(Roles.LINE)) {
              crd.getSrcMap().unmapRole(Roles.LINE);
              setModel(crd);
              for (int i = 0; i < numOfCopies; i++) {
                SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
                CRD ccrd = overlay.getModel();
                ccrd.getSrcMap().unmapRole(Roles.LINE);
                overlay.setModel(ccrd);
              }
            }
          } else {
            crd.getSrcMap().map(Roles.LINE, this.lineColumn);
            setModel(crd);
            for (int i = 0; i < numOfCopies; i++) {
              SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
              CRD ccrd = overlay.getModel();
              ccrd.getSrcMap().map(Roles.LINE, lineColumn);
              overlay.setModel(ccrd);
            }
          }
        }
      }
    }
  }

  /**
   * Installs fe as elem's FillAttrs child, or removes it, then rebuilds the fill style and COLOR
   * role; cases that need data colors rebuilt go through reload.
   */
  private void _setFillProperties(Element fe) {
    boolean update = false;
    if (fe != null) {
      if (fillAttrs == null) {
        elem.appendChild(fe);
        fillAttrs = fe;
        update = true;
      } else if (!Util.isSame(fe, fillAttrs)) {
        elem.replaceChild(fe, fillAttrs);
        fillAttrs = fe;
        update = true;
      }
    } else if (fillAttrs != null) {
      elem.removeChild(fillAttrs);
      fillAttrs = null;
      update = true;
    }
    CRD crd = getModel();
    // The direct path is taken for an explicit color, or, outside grouping, when no color column
    // exists or its encoder is still present; every other case reloads.
    if (fe != null && fe.hasAttribute("color") || (fillColorColumn == -1 || colorEncoder != null) && !attrVarMap.containsKey("GROUP")) {
      if (update) {
        fillStyle = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillStyle, contextName);
        if (fillAttrs != null)
          StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle);
        _setFillColor(fillStyle.getColor());
        if (crd != null) {
          // An explicit color, or no column to return to, unmaps COLOR; otherwise the data
          // coloring is restored by reload.
          if (fe != null && fe.hasAttribute("color") || fillColorColumn == -1) {
            if (crd.isAvailable(Roles.COLOR)) {
              crd.getSrcMap().unmapRole(Roles.COLOR);
              colorEncoder = null;
              setModel(crd);
              for (int i = 0; i < numOfCopies; i++) {
                SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
                overlay.colorEncoder = null;
                crd = overlay.getModel();
                crd.getSrcMap().unmapRole(Roles.COLOR);
                overlay.setModel(crd);
              }
            }
          } else {
            this.reload();
          }
        }
      }
    } else {
      this.reload();
    }
  }

  /**
   * Sets the fill transparency on this instance, creating fillStyle on first use, and applies the
   * same value to the color encoder's colors; -1 selects data transparency there.
   */
  public void _setFillTrans(double dvalue){
    if (fillStyle == null) {
      fillStyle = new FillAttrs();
      GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillStyle, contextName);
      if (fillAttrs.hasAttribute("color"))
        StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle);
    }
    fillStyle.setTransparency(dvalue);
    // Whether fill transparency counts as fixed is decided from elem's FillAttrs through
    // StatGraph.isTransparencyFixed.
    this.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, "FillAttrs"));
    if (this.colorEncoder != null) {
      _setTransparencyInEncoder(this.colorEncoder, dvalue);
    }    
  }
  
  /**
   * Copies the transparency attribute from newElem into FillAttrs, creating it if needed, and
   * applies the parsed value to the main and each stamp. Nothing happens when the strings already
   * match.
   */
  private void _setTransparencyProperties(Element newElem) {
    String dt = newElem.getAttribute("transparency");
    String dt2 = fillAttrs != null && fillAttrs.hasAttribute("transparency") ? fillAttrs.getAttribute("transparency") : "";
    boolean update = !dt.equals(dt2);
    if (update) {
      if (fillAttrs == null) {
        fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
        elem.appendChild(fillAttrs);
      }
      if (newElem.hasAttribute("transparency")) {
        fillAttrs.setAttribute("transparency", dt);
      } else {
        fillAttrs.removeAttribute("transparency");
      }
      // For example, "0.3" gives 0.3, while an empty string or text that does not parse gives -1.
      double dvalue = -1;
      try {
        if (!dt.equals(""))
          dvalue = Double.parseDouble(dt);
      } catch (NumberFormatException e) {
        dvalue = -1;
      }
      _setFillTrans(dvalue);
      for (int i = 0; i < numOfCopies; i++) {
        SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
        overlay._setFillTrans(dvalue);
      }
    }
  }

  /**
   * Copies only the transparency from fs into the existing fillStyle.
   */
  void setFillTransparency(FillAttrs fs){
    fillStyle.setTransparency(fs.getTransparency());
  }
  
  /**
   * Returns a full undo state: an attribute-only copy of elem with attribute-only copies of
   * FillAttrs and OutlineAttrs, when present, as children.
   */
  public Element getState() {
    if (this != mainCopy) {
      return mainCopy.getState();
    }
    Element curState = (Element) elem.cloneNode(false);
    if (fillAttrs != null) {
      Element fillState = (Element) fillAttrs.cloneNode(false);
      curState.appendChild(fillState);
    }
    if (outlineAttrs != null) {
      Element outlineState = (Element) outlineAttrs.cloneNode(false);
      curState.appendChild(outlineState);
    }
    return curState;
  }

  /**
   * Returns transparency as a percentage. An attribute "0.25" gives 25; a missing, non-numeric or
   * negative value falls back to 100 times the data transparency.
   */
  public int getFillTrans() {
    if (this != mainCopy)
      return mainCopy.getFillTrans();
    int value = -1;
    if (fillAttrs != null && fillAttrs.hasAttribute("transparency")) {
      String transparency = fillAttrs.getAttribute("transparency");
      if (StatGraph.isNumber(transparency))
        value = (int) (100 * Double.parseDouble(transparency));
    }
    if (value < 0)
      value = (int) (100 * getDataTransparency());
    return value;
  }

  /**
   * Takes transparency as a percentage, with -1 meaning remove the explicit value, then records
   * undo, writes FillAttrs, applies it to all copies and refreshes.
   */
  public void setFillTrans(int value) {
    if (mainCopy != this) {
      mainCopy.setFillTrans(value);
      return;
    }
    // For example, 40 becomes 0.4, while -1 stays -1.
    double dvalue = value == -1 ? (double) value : (1.0 * value) / 100.0;
    double oldValue = getFillTrans();
    if (dvalue == oldValue) {
      return;
    }
    if (listener != null) {
      // The undo state is a Transparency element carrying the previous explicit value, or no
      // attribute when there was none.
      Element savedElem = elem.getOwnerDocument().createElement("Transparency");
      if (fillAttrs != null && fillAttrs.hasAttribute("transparency")) {
        savedElem.setAttribute("transparency", fillAttrs.getAttribute("transparency"));
      }
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
    if (fillAttrs == null) {
      fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
      elem.appendChild(fillAttrs);
    }
    if (dvalue < 0) {
      fillAttrs.removeAttribute("transparency");
    } else {
      fillAttrs.setAttribute("transparency", Double.toString(dvalue));
    }
    _setFillTrans(dvalue);
    for (int i = 0; i < numOfCopies; i++) {
      ((SGHistogramOverlay) clones.get(i))._setFillTrans(dvalue);
    }
    _update();
  }

  public int getOverlayType() {
    return 7;
  }

  /**
   * Walks up from this overlay's container to the nearest SGOverlayContainer, returning null when
   * none exists.
   */
  public SGOverlayContainer getContainer() {
    Container container = graph.getContainerFromSGElement(this);
    while (container != null && !(container instanceof SGOverlayContainer)) {
      container = container.getParent();
    }
    if (container instanceof SGOverlayContainer)
      return (SGOverlayContainer) container;
    return null;

  }

  /**
   * Holds a single listener; a later call replaces the earlier one.
   */
  public void addActionListener(SGActionListener aListener) {
    listener = aListener;
  }

  /**
   * Default fill color from the snapshot, taken lazily; null when the group decides the color.
   */
  public Color getDefaultFillColor() {
    if (mainCopy != this)
      return mainCopy.getDefaultFillColor();
    if (defaultFillAttrs == null) {
      createDefaultAttrs();
    }
    if (!defaultFillAttrs.hasAttribute("color") && grouped) {
      return null;
    }
    return _getDefaultFill().getColor();
  }

  /**
   * Default outline pattern; -1 when grouped and the snapshot holds no explicit pattern.
   */
  public int getDefaultLinePattern() {
    if (mainCopy != this)
      return mainCopy.getDefaultLinePattern();
    if (defaultOutlineAttrs == null) {
      createDefaultAttrs();
    }
    if (!defaultOutlineAttrs.hasAttribute("pattern") && grouped) {
      return -1;
    }
    return _getDefaultLine().getLinePattern();
  }

  /**
   * Default outline width from the snapshot; grouping is not considered.
   */
  public int getDefaultLineWidth() {
    if (mainCopy != this)
      return mainCopy.getDefaultLineWidth();
    if (defaultOutlineAttrs == null) {
      createDefaultAttrs();
    }
    return _getDefaultLine().getWidth();
  }

  /**
   * Default outline color; null when grouped and the snapshot holds no explicit color.
   */
  public Color getDefaultLineColor() {
    if (mainCopy != this)
      return mainCopy.getDefaultLineColor();
    if (defaultOutlineAttrs == null) {
      createDefaultAttrs();
    }
    if (!defaultOutlineAttrs.hasAttribute("color") && grouped) {
      return null;
    }
    return _getDefaultLine().getColor();
  }

  /**
   * Returns the group.txt resource string when the group decides the default fill color, and
   * automatic.txt otherwise.
   */
  public String getDefaultFillColorSource() {
    if (this != mainCopy) {
      return mainCopy.getDefaultFillColorSource();
    }
    if (defaultFillAttrs == null) {
      createDefaultAttrs();
    }
    if (!defaultFillAttrs.hasAttribute("color") && grouped) {
      return RB.getStringResource("group.txt");
    }
    return RB.getStringResource("automatic.txt");
  }

  /**
   * Returns group.txt or automatic.txt for the pattern, by the same rule as the fill color.
   */
  public String getDefaultLinePatternSource() {
    if (this != mainCopy) {
      return mainCopy.getDefaultLinePatternSource();
    }
    if (defaultOutlineAttrs == null) {
      createDefaultAttrs();
    }
    if (!defaultOutlineAttrs.hasAttribute("pattern") && grouped) {
      return RB.getStringResource("group.txt");
    }
    return RB.getStringResource("automatic.txt");
  }

  /**
   * The width default is never tied to the group, so this always returns automatic.txt.
   */
  public String getDefaultLineWidthSource() {
    return RB.getStringResource("automatic.txt");
  }

  /**
   * Returns group.txt or automatic.txt for the outline color, by the same rule.
   */
  public String getDefaultLineColorSource() {
    if (this != mainCopy) {
      return mainCopy.getDefaultLineColorSource();
    }
    if (defaultOutlineAttrs == null) {
      createDefaultAttrs();
    }
    if (!defaultOutlineAttrs.hasAttribute("color") && grouped) {
      return RB.getStringResource("group.txt");
    }
    return RB.getStringResource("automatic.txt");
  }

  /**
   * Stamps made by newStamp, held on the main only; it stays null until the first stamp, and
   * numOfCopies of 0 keeps every loop from touching it.
   */
  private ArrayList clones;

  /**
   * Count of stamps; it also serves as the zero-based index of the next stamp while newStamp
   * builds it.
   */
  private int numOfCopies = 0;

  /**
   * Used only by newStamp, which assigns the fields a stamp needs.
   */
  SGHistogramOverlay() {
  }

  /**
   * Creates and registers a stamp sharing graph and elem. With name "h", the first stamp is "h: 1"
   * and the second "h: 2".
   */
  public Stampable newStamp() {
    if (clones == null) {
      clones = new ArrayList();
    }
    SGHistogramOverlay clone = new SGHistogramOverlay();
    clone.graph = graph;
    clone.elem = elem;
    clone.mainCopy = this;
    clone.name = name + ": " + (numOfCopies + 1);
    clones.add(clone);
    // The stamp is registered under its own attribute-only copy of elem carrying the stamp name,
    // while its elem field still points to the shared element.
    Element celem = (Element) elem.cloneNode(false);
    celem.setAttribute("name", clone.name);
    graph.addElementObjectPair(celem, clone);
    graph.addSGElementElementPair(clone, celem);
    SGOverlayContainer c = getContainer();
    CompositeComponent component = null;
    if (c instanceof SGGraphOverlay) {
      // The container's stamp at the same index must be looked up before numOfCopies is
      // incremented; its first CompositeComponent becomes the stamp's container.
      SGGraphOverlay sggo = (SGGraphOverlay) ((SGGraphOverlay) c).getStamp(numOfCopies);
      Component[] cc = sggo.getComponents();
      for (int i = 0; i < cc.length; i++) {
        if (cc[i] instanceof CompositeComponent) {
          component = (CompositeComponent) cc[i];
          break;
        }
      }
    }
    if (component != null)
      graph.addSGElementContainerPair(clone, component);
    numOfCopies++;
    return clone;

  }

  /**
   * Returns the stamp at index, or null when index is past the last stamp.
   */
  public Stampable getStamp(int index) {
    if (index < numOfCopies) {
      return (Stampable) clones.get(index);
    }
    return null;
  }

  /**
   * Returns "" while the display attribute still equals the recorded default; otherwise returns
   * the resource string for the current fill and outline state.
   */
  public String getDisplay() {
    if (this != mainCopy)
      return mainCopy.getDisplay();
    if (defaultFillAttrs == null) {
      this.createDefaultAttrs();
    }
    String display = elem.getAttribute("display");
    if (defaultDisplay.equalsIgnoreCase(display)) {
      return "";
    }
    boolean join = isEdgeOn();
    boolean fillOn = isFillOn();
    if (join && fillOn) {
      return RB.getStringResource("fillOutline.txt");
    }
    if (join) {
      return RB.getStringResource("outline.txt");
    }
    return RB.getStringResource("fill.txt");
  }

  /**
   * Applies a display choice given as one of the fill, outline or fill-and-outline resource
   * strings; any other value restores the default display and removes the attribute.
   */
  public void setDisplay(String value) {
    if (mainCopy != this) {
      mainCopy.setDisplay(value);
      return;
    }
    boolean[] display;
    String displayAttr = "";
    if (RB.getStringResource("fill.txt").equalsIgnoreCase(value)) {
      displayAttr = "FILL";
      display = new boolean[] { true, false };
    } else if (RB.getStringResource("outline.txt").equalsIgnoreCase(value)) {
      displayAttr = "OUTLINE";
      display = new boolean[] { false, true };
    } else if (RB.getStringResource("fillOutline.txt").equalsIgnoreCase(value)) {
      displayAttr = "ALL";
      display = new boolean[] { true, true };
    } else {
      display = _getDefaultDisplay();
    }
    // A choice that matches the current flags returns without recording undo or touching elem.
    boolean[] savedDisplay = { isFillOn(), isEdgeOn() };
    if (savedDisplay[0] == display[0] && savedDisplay[1] == display[1]) {
      return;
    }
    _setFillOn(display[0]);
    setEdgeOn(display[1]);
    for (int i = 0; i < numOfCopies; i++) {
      SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
      overlay._setFillOn(display[0]);
      overlay.setEdgeOn(display[1]);
    }
    // The undo snapshot is taken after the flags change but before the attribute is rewritten, so
    // it holds the previous display attribute.
    if (listener != null) {
      Element savedElem = elem.getOwnerDocument().createElement("Display");
      savedElem.setAttribute("display", elem.getAttribute("display"));
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
    if (displayAttr.length() > 0) {
      elem.setAttribute("display", displayAttr);
    } else {
      elem.removeAttribute("display");
    }
    // When fill was just turned on, its style is rebuilt from the named style and FillAttrs and
    // copied to each stamp.
    if (display[0] && !savedDisplay[0]) {
      fillStyle = new FillAttrs();
      GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillStyle, contextName);
      if (fillAttrs != null)
        StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle);
      for (int i = 0; i < numOfCopies; i++) {
        ((SGHistogramOverlay) clones.get(i)).setFillStyle(fillStyle);
      }

      // Inside that case, an outline that was also just turned on has its style rebuilt, and each
      // stamp gets its own copy.
      if (display[1] && !savedDisplay[1]) {
        edgeStyle = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), edgeStyle, "Outlines");
        if (outlineAttrs != null) {
          StatGraph.parseLineAttrs(graph, outlineAttrs, edgeStyle);
        }
        for (int i = 0; i < numOfCopies; i++) {
          ((SGHistogramOverlay) clones.get(i)).edgeStyle = new LineAttrs(edgeStyle);
        }
      }
    }
    _update();
  }

  /**
   * Converts the default display flags into the matching resource string; a default with neither
   * flag set reports fill.
   */
  public String getDefaultDisplay() {
    boolean[] display = _getDefaultDisplay();
    if (display[0] && display[1]) {
      return RB.getStringResource("fillOutline.txt");
    } else if (display[1]) {
      return RB.getStringResource("outline.txt");
    }
    return RB.getStringResource("fill.txt");
  }

  /**
   * Returns {fill, outline}. A recorded default display other than "standard" decides it;
   * otherwise the style's Histogram displayOpts are used, and with no style value both are on. For
   * example, displayOpts "outline" gives {false, true}, and tokens naming neither give fill only.
   */
  private boolean[] _getDefaultDisplay() {
    if (this != mainCopy)
      return mainCopy._getDefaultDisplay();
    if (defaultFillAttrs == null) {
      this.createDefaultAttrs();
    }
    boolean join = false;
    boolean fill = false;
    if (defaultDisplay.length() > 0 && !defaultDisplay.equalsIgnoreCase("standard")) {
      if (defaultDisplay.equalsIgnoreCase("all")) {
        join = true;
        fill = true;
      } else {
        String[] opts = StatGraph.parseList2String(defaultDisplay);
        for (int i = 0; i < opts.length; i++) {
          if (opts[i].equalsIgnoreCase("outline")) {
            join = true;
          } else if (opts[i].equalsIgnoreCase("fill")) {
            fill = true;
          }
        }
      }
    } else {
      String displayOpts = graph.style.getStyleAttribute("Histogram", "displayOpts");
      if (displayOpts != null) {
        String[] opts = StatGraph.parseList2String(displayOpts);
        for (int i = 0; i < opts.length; i++) {
          if (opts[i].equalsIgnoreCase("outline")) {
            join = true;
          } else if (opts[i].equalsIgnoreCase("fill")) {
            fill = true;
          }
        }
        if (!join && !fill) {
          fill = true;
        }
      } else {
        join = true;
        fill = true;
      }
    }
    return new boolean[] { fill, join };
  }

  public boolean isDefaultFillOn() {
    boolean[] display = _getDefaultDisplay();
    return display[0];
  }

  public boolean isDefaultLineOn() {
    boolean[] display = _getDefaultDisplay();
    return display[1];
  }

  /**
   * Clears fixed-attribute flags, the variable-attribute map and the line encoders on this
   * instance and each stamp, so the next parse starts clean.
   */
  protected void reinit() {
    this.setUseFillTransparency(false);
    this.setUseLineThickness(false);
    this.setUseMarkerSize(false);
    this.setUseMarkerTransparency(false);
    this.setUseMarkerWeight(false);
    attrVarMap.clear();
    lineColorEncoder = null;
    lineEncoder = null;
    for (int i = 0; i < numOfCopies; i++) {
      SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
      overlay.reinit();
    }
  }

  /**
   * Subset information handed to the graph while this copy is parsed during reload.
   */
  private WhereInfo whereInfo = null;

  public WhereInfo getWhereInfo() {
    return whereInfo;
  }

  public void setWhereInfo(WhereInfo info) {
    whereInfo = info;
  }

  private boolean loading = false;

  /**
   * Re-parses elem into this overlay and each stamp through HistoParser. Calls made while a reload
   * is already running return at once.
   */
  protected void reload() {
    if (loading)
      return;
    loading = true;
    reinit();
    this.graph.resetStaticFields();
    // The default locale is set to the session locale while parsing and set back to
    // StatGraph.systemLocale at the end.
    Locale.setDefault(graph.getSasSessionLocale());
    needConnect = true;
    if (numOfCopies > 0) {
      for (int i = 0; i < numOfCopies; i++) {
        SGHistogramOverlay overlay = (SGHistogramOverlay) clones.get(i);
        overlay.needConnect = true;
      }
    }
    // Style counters are reset before each parse unless attributes cycle, so automatic styles come
    // out the same as on the first load.
    if (!graph.style.isCycleAttrs()) {
      graph.style.resetCounters();
    }
    graph.style.setContextCount(StatGraphContext.getContextCount(getContextName()));
    graph.setWhereInfo(whereInfo);
    SGOverlayContainer c = getContainer();
    // For a LayoutPrototype, the user-defined axis types of the parent lattice element are read
    // for both settings passed to getUserDefinedAxisTypes before the axes type is decided.
    if (c instanceof SGGraphOverlay) {
      Element e = ((SGGraphOverlay) c).getElement();
      String tag = e.getTagName();
      int[] types = null;
      int[] types2 = null;
      if (tag.startsWith("LayoutPrototype")) {
        Element parentNode = (Element)e.getParentNode();
        types = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, true);
        types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, false);
      }
      LayoutOverlayParser.decideAxesType(graph, e, types, types2);
    }
    HistoParser.load(graph, this, elem);

    // Each stamp is parsed with its own context count and subset information, and its needConnect
    // flag is set so it reconnects.
    if (numOfCopies > 0) {
      for (int i = 0; i < numOfCopies; i++) {
        SGHistogramOverlay bar = (SGHistogramOverlay) clones.get(i);
        if (!graph.style.isCycleAttrs()) {
          graph.style.resetCounters();
        }
        graph.style.setContextCount(StatGraphContext.getContextCount(bar.getContextName()));
        bar.needConnect = true;
        graph.setWhereInfo(bar.whereInfo);
        HistoParser.load(graph, bar, elem);
      }
    }
    graph.setWhereInfo(null);
    Locale.setDefault(StatGraph.systemLocale);    
    loading = false;
  }

  /**
   * With fill on, no color encoder and group values present, every group gets the same
   * data-transparent fill color, and at least one entry is returned even for an empty group list.
   * For example, 3 group values give 3 equal colors; in every other case the superclass decides.
   */
  public Color[] getFillColors(){
    Color[] colors = null;
    if (isFillOn() && colorEncoder == null && getGroupValues() != null){
      int count = Math.max(1, getGroupValues().length);
      Color c = applyDataTransparency(fillStyle);      
      colors = new Color[count];
      for (int i =0; i < colors.length; i++){
        colors[i] = c;
      }
    } else {
      colors = super.getFillColors();
    }
    return colors;
      
  }
  
  /**
   * When the superclass reports no connection, needConnect is cleared.
   */
  protected boolean connectNetwork() {
    boolean connect = super.connectNetwork();
    if (!connect) {
      needConnect = false;
    }
    return connect;
  }
}
