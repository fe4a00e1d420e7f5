/*
 * Wraps a reference-line overlay so the editor can change its pattern, thickness and color through
 * the DOM element it was loaded from. A main copy owns the element, its LineAttrs child and a
 * snapshot of default attributes, while stamps made by newStamp share the element and forward
 * edits, getters and undo to that main copy. Each setter hands the listener a copy of the current
 * attributes for undo, writes the new value into LineAttrs, pushes it into the line style of the
 * main copy and each stamp, then calls _update to reload the element and lay out and repaint the
 * affected containers. Undo swaps a saved LineAttrs back in and rebuilds the style from it.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEReferenceLine;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.w3c.dom.Element;

public class SGReferenceLine extends ReferenceLineOverlay implements SGEEReferenceLine, CopyDefaultInterface, Stampable,  DefaultLineInterface, SGOverlay {

  /**
   * LineAttrs child of elem that holds the explicit settings; undo may set it to null when the
   * saved state had none.
   */
  Element lineAttrs;
  /**
   * Attributes treated as the automatic values, captured lazily on the first edit and kept only on
   * the main copy.
   */
  Element defaultLineAttrs;
  StatGraphContext graph;
  Element elem;
  String name;
  boolean selected;
  private SGActionListener listener;
  /**
   * Equals this for a loaded line and points to the original for a stamp, so state and edits are
   * kept in one place.
   */
  private SGReferenceLine mainCopy;
  PropertyChangeListener pcl;
  /**
   * Stamps created by newStamp, in creation order; only the main copy fills it, and its size
   * matches numOfCopies.
   */
  private ArrayList clones;

  public SGReferenceLine(StatGraphContext graph, Element elem) {
    this.graph = graph;
    this.elem = elem;

    // A missing or empty name gets a generated one keyed by the tag name; an explicit name is
    // registered with the name generator instead.
    name = elem.getAttribute("name");
    if (name == null || name.equals("")) name = graph.nameGenerator.get(elem.getTagName());
    else graph.nameGenerator.add(name);
    mainCopy = this;
    _setAttributeElements();
  }

  public Object getElementID() {
    // Stamps report the original's name, so every copy resolves to the same element ID.
    if (mainCopy != null) return mainCopy.name;
    return name;
  }

  protected void _setAttributeElements() {
    // Reuses an existing LineAttrs child or creates and appends an empty one, so the setters have
    // an element to write to.
    lineAttrs = StatGraph.getOptionAttrsElement(elem, "LineAttrs");
    if (lineAttrs == null) {
      lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
      elem.appendChild(lineAttrs);
    }
  }


  public Rectangle getBounds() {
    return null;
  }

  public boolean isSelected() {
    // Selection lives on the main copy, so selecting any stamp selects them all.
    return mainCopy.selected;

  }
  public void setSelected(boolean selected) {
    mainCopy.selected = selected;
  }

  private void saveCurrentLineAttrs() {
    if (listener != null) {
      // The clone is shallow, attributes only, so later edits to lineAttrs do not change the
      // record the listener keeps for undo.
      Element savedElem = (lineAttrs == null) ? elem.getOwnerDocument().createElement("LineAttrs") : (Element)lineAttrs.cloneNode(false);
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
  }

  public void setLinePattern(int patternName) {
    if (this != mainCopy) {
      mainCopy.setLinePattern(patternName);
      return;
    }
    // Negative asks for the default; when no default snapshot exists yet the call returns without
    // saving, writing or updating.
    if (defaultLineAttrs == null && patternName<0) return;  // not to create default lineAttrs if patternName is negative
    saveCurrentLineAttrs();
    _setPattern(patternName);
    _update();
  }

  public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
    if (this != mainCopy) return;
    if (oldDefaults instanceof SGReferenceLine) {
      // Shares the other line's default element by reference rather than snapshotting this line's
      // own attributes.
      defaultLineAttrs = ((SGReferenceLine) oldDefaults).defaultLineAttrs;
    }
  }

  protected void createDefaultAttrs() {
    if (this != mainCopy) return;
    // The snapshot is shallow, taking only the attributes the line had when first edited; these
    // become the values that a negative or null setter argument restores.
    if (lineAttrs != null)
      defaultLineAttrs = (Element) lineAttrs.cloneNode(false);
    else  // no automatic line attributes
      defaultLineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
  }

  private LineAttrs _getDefaultLine() {
    if (defaultLineAttrs == null) return null;
    // Starts from the graph style named by the element's lineAttrs attribute for the Reference
    // role, then overlays the default snapshot's attributes on top.
    com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs ls = new com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("lineAttrs"), ls, "Reference");
    StatGraph.parseLineAttrs(graph, defaultLineAttrs, ls);
    return ls;

  }

  private void _setPattern(int pattern) {
    if (defaultLineAttrs == null) createDefaultAttrs();
    // Reverting copies the default's pattern attribute back, or deletes the explicit one when the
    // default had none, so the element matches the snapshot; the numeric pattern comes from the
    // resolved default style.
    if (pattern < 0) {
      pattern = _getDefaultLine().getLinePattern();
      if (defaultLineAttrs.hasAttribute("pattern")) {
        lineAttrs.setAttribute("pattern", defaultLineAttrs.getAttribute("pattern"));
      }
      else if (lineAttrs.hasAttribute("pattern"))
        lineAttrs.removeAttribute("pattern");
    } else lineAttrs.setAttribute("pattern", Integer.toString(pattern));

    getLineStyle().setLinePattern(pattern);
    // Stamps hold separate LineAttrs objects, so each one is given the value as well.
    for (int i = 0; i < numOfCopies; i++) {
      SGReferenceLine line = (SGReferenceLine) clones.get(i);
      LineAttrs ls = line.getLineStyle();
      ls.setLinePattern(pattern);
    }
  }

  public void setLineWidth(int thickness) {
    if (this != mainCopy) {
      mainCopy.setLineWidth(thickness);
      return;
    }

    if (thickness < 0 && defaultLineAttrs == null) return;  // not to create default lineAttrs if thickness is negative
    saveCurrentLineAttrs();
    _setThickness(thickness);
    _update();
  }

  private void _setThickness(int size) {
    if (defaultLineAttrs == null) createDefaultAttrs();
    if (lineAttrs == null) {
      lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
      elem.appendChild(lineAttrs);
    }

    // Only -1 restores the default; any other value is written as given.
    if (size == -1) {
      size = _getDefaultLine().getWidth();
      if (defaultLineAttrs.hasAttribute("thickness")) {
        lineAttrs.setAttribute("thickness", defaultLineAttrs.getAttribute("thickness"));
      }
      else if (lineAttrs.hasAttribute("thickness")) {
        lineAttrs.removeAttribute("thickness");
      }
    } else {
      // Stored as a decimal string, for example 2 becomes "2.0".
      lineAttrs.setAttribute("thickness", Double.toString(size));
    }

    getLineStyle().setWidth(size);
    for (int i = 0; i < numOfCopies; i++) {
      SGReferenceLine line = (SGReferenceLine) clones.get(i);
      line.getLineStyle().setWidth(size);
    }
  }

  public int getLineWidth() {
    if (this != mainCopy) return mainCopy.getLineWidth();

    int lineWidth = getLineStyle().getWidth();
    // Reports -1 when the width equals the default, the same value setLineWidth takes to restore
    // the default.
    if (lineWidth == getDefaultLineWidth()) {
      return -1;
    }
    else return lineWidth;
  }

  public Color getLineColor() {
    if (this != mainCopy) return mainCopy.getLineColor();

    Color color = super.getLineColor();
    // Once connected, a color matching the default in all RGBA bits is reported as null, the value
    // setLineColor takes to mean automatic.
    if (isConnected() && color.getRGB() == getDefaultLineColor().getRGB()) {
      return null;
    }
    else return color;

  }

  public int getLinePattern() {
    if (this != mainCopy) return mainCopy.getLinePattern();

    int pattern = super.getLinePattern();
    // Once connected, a pattern equal to the default is reported as -1, mirroring setLinePattern.
    if (isConnected() && pattern == getDefaultLinePattern()) {
      return -1;
    }
    else return pattern;
  }

  public void setLineColor(Color color) {
    if (this != mainCopy) {
      mainCopy.setLineColor(color);
      return;
    }
    if (defaultLineAttrs == null && color == null) return;
    saveCurrentLineAttrs();
    _setLineColor(color);
    _update();
  }

  private void _setLineColor(Color color) {
    if (defaultLineAttrs == null) createDefaultAttrs();
    if (lineAttrs == null) {
      lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
      elem.appendChild(lineAttrs);
    }

    if (color == null) {
      color = _getDefaultLine().getColor();
      if (defaultLineAttrs.hasAttribute("color")) {
        lineAttrs.setAttribute("color", defaultLineAttrs.getAttribute("color"));
      }
      else if (lineAttrs.hasAttribute("color")) {
        lineAttrs.removeAttribute("color");
      }
    } else {
      // Drops the alpha byte and prefixes CX; for example opaque red 0xFFFF0000 gives ffff0000,
      // then CXff0000.
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
      lineAttrs.setAttribute("color", clr);
    }

    getLineStyle().setColor(color);
    for (int i = 0; i < numOfCopies; i++) {
      SGReferenceLine line = (SGReferenceLine) clones.get(i);
      line.getLineStyle().setColor(color);
    }
  }

  public Object undo(Object oldState) {
    if (this != mainCopy) {
      return mainCopy.undo(oldState);
    }

    // Only Element states are accepted; anything else leaves the line alone and returns null.
    if (!(oldState instanceof Element)) return null;

    Element oldElement = (Element) oldState;
    if (com.ralnoro.graphics.sg.util.Util.isSame(oldElement, elem)) return null;  // nothing to do if the same

    // Captured before any change and returned, so the caller can pass it back to undo to reverse
    // this step.
    Element savedElem = getState(); // for undo

    // The state may be the LineAttrs element itself or a parent holding one, as produced by
    // getState and saveCurrentLineAttrs.
    Element newAttrs = oldElement.getTagName().equals("LineAttrs") ? oldElement : StatGraph.getOptionAttrsElement(oldElement, "LineAttrs");
    Element currentAttrs = lineAttrs;
    boolean update = false;
    // Three cases: add the saved attributes when none exist, replace differing ones, or remove the
    // current ones when the saved state had none; identical attributes leave update false.
    if (newAttrs != null) {
      if (currentAttrs == null) {
        elem.appendChild(newAttrs);
        lineAttrs = newAttrs;
        update = true;
      } else if (! com.ralnoro.graphics.sg.util.Util.isSame(currentAttrs, newAttrs)) {
        elem.replaceChild(newAttrs, currentAttrs);
        lineAttrs = newAttrs;
        update = true;
      }
    } else if (currentAttrs != null) {
      elem.removeChild(currentAttrs);
      lineAttrs = null;
      update = true;
    }
    if (update) {
      // The style is rebuilt from scratch, graph default first and saved attributes second, so
      // attributes absent from the state fall back to the style default instead of keeping the
      // edited value.
      LineAttrs lineStyle = new LineAttrs();
      GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("lineAttrs"), lineStyle, "Reference");
      if (lineAttrs != null) {
        StatGraph.parseLineAttrs(graph, lineAttrs, lineStyle);
      }
      setLineStyle(lineStyle);
      for (int i = 0; i < numOfCopies; i++) {
        SGReferenceLine line = (SGReferenceLine) clones.get(i);
        // Each stamp gets its own copy of the style rather than a shared instance.
        line.setLineStyle(new LineAttrs(lineStyle));
      }
    }
    if (update) {
      _update();
    }

    return savedElem;
  }

  public Element getState() {
    if (this != mainCopy) {
      return mainCopy.getState();
    }
    // Shallow clones copy only attributes, so the state holds elem's attributes plus at most one
    // LineAttrs child and none of elem's other children.
    Element curState = (Element) elem.cloneNode(false);
    if (lineAttrs != null) {
      Element lineState = (Element) lineAttrs.cloneNode(false);
      curState.appendChild(lineState);
    }
    return curState;
  }

  protected void _update() {
    // Also update the clones
    for (int i = 0; i < numOfCopies; i++) {
      // Each stamp is marked for reconnection, and its enclosing overlay container, found by
      // walking parents, is marked dirty and resized.
      SGReferenceLine line = (SGReferenceLine) clones.get(i);
      line.needConnect = true;

      Container overlayContainer = graph.getContainerFromSGElement(line);
      while (overlayContainer != null && !(overlayContainer instanceof BaseOverlayContainer)) {
        overlayContainer = overlayContainer.getParent();
      }
      if (overlayContainer instanceof BaseOverlayContainer) {
        BaseOverlayContainer baseOverlay = (BaseOverlayContainer) overlayContainer;
        baseOverlay.setDirty();
        baseOverlay.getBaseComponent().forceResize();
      }

    }

    // Look up the container before the element is reloaded
    Container container = graph.getContainerFromSGElement(this);
    needConnect = true;

    graph.load(elem);

    while (container != null && !(container instanceof BaseOverlayContainer)) {
      container = container.getParent();
    }
    if (container instanceof BaseOverlayContainer) {
      ((BaseOverlayContainer) container).setDirty();
      ((BaseOverlayContainer) container).getBaseComponent().forceResize();
      // Lays the overlay container out immediately rather than waiting for the next validation.
      container.getLayout().layoutContainer(container);
    }

    Container c = container;
    while (c != null) {
      // Climbs to the nearest TrellisPlot or GridPanel ancestor and lays it out too; with no such
      // ancestor no extra layout runs.
      if (((Object) c) instanceof TrellisPlot || c instanceof GridPanel) {
        break;
      }
      c = c.getParent();
    }
    if (c != null) c.doLayout();
    
    // A registered listener gets an invalidate event in place of a direct repaint of the graph
    // container.
    if (pcl != null)pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
    else graph.getGraphContainer().repaint();
  }

  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    // Holds a single listener; a later call replaces the earlier one.
    this.pcl = pcl;
  }

  public int getLineType() {
    // Type 1 when the element has an x attribute, otherwise 0; getOverlayType maps these to 16 and
    // 15.
    if (elem.hasAttribute("x")) return 1;
    else return 0;
  }

  public SGOverlayContainer getContainer() {
    Container container = graph.getContainerFromSGElement(this);
    // Returns the nearest SGOverlayContainer ancestor of this line's registered container, or null
    // when there is none.
    while (container != null && !(container instanceof SGOverlayContainer)) {
      container = container.getParent();
    }
    if (container instanceof SGOverlayContainer) return (SGOverlayContainer)container;
    return null;
  }

  public void addActionListener(SGActionListener aListener) {
    listener = aListener;
  }

  public int getDefaultLinePattern() {
    if (this != mainCopy) return mainCopy.getDefaultLinePattern();
    // The default snapshot is created on first use here, so _getDefaultLine does not return null
    // to these getters.
    if (defaultLineAttrs == null) createDefaultAttrs();
    return _getDefaultLine().getLinePattern();
  }

  public int getDefaultLineWidth() {
    if (this != mainCopy) return mainCopy.getDefaultLineWidth();
    if (defaultLineAttrs == null) createDefaultAttrs();
    return _getDefaultLine().getWidth();
  }

  public Color getDefaultLineColor() {
    if (this != mainCopy) return mainCopy.getDefaultLineColor();
    if (defaultLineAttrs == null) createDefaultAttrs();
    return _getDefaultLine().getColor();
  }

  public String getDefaultLinePatternSource() {
    return RB.getStringResource("automatic.txt");
  }

  public String getDefaultLineWidthSource() {
    return RB.getStringResource("automatic.txt");
  }

  public String getDefaultLineColorSource() {
    return RB.getStringResource("automatic.txt");
  }

  private int numOfCopies = 0;
  /**
   * Leaves every field unset; newStamp fills in graph, elem, mainCopy and name.
   */
  public SGReferenceLine() {  // for newStamp() only
  }

  public Stampable newStamp() {
    if(clones == null) clones = new ArrayList();

    SGReferenceLine clone = new SGReferenceLine();
    clone.graph = graph;
    clone.elem = elem;
    clone.mainCopy = this;
    // Stamps are numbered from 1, for example a line named ref gets ref: 1, then ref: 2.
    clone.name = name + ": " + (numOfCopies+1);
    clones.add(clone);

    // A shallow copy of the element carrying the stamp's name is registered for the stamp, while
    // the stamp itself keeps the shared element.
    Element celem = (Element) elem.cloneNode(false);
    celem.setAttribute("name", clone.name);
    graph.addElementObjectPair(celem, clone);
    graph.addSGElementElementPair(clone, celem);

    SGOverlayContainer c = getContainer();
    com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent component = null;
    if (c instanceof SGGraphOverlay) {
      // numOfCopies still holds the old count, so it is the zero-based index of the matching stamp
      // of the enclosing graph overlay, whose first CompositeComponent child becomes this stamp's
      // container.
      SGGraphOverlay overlay = (SGGraphOverlay) ((SGGraphOverlay) c).getStamp(numOfCopies);
       Component [] cc = overlay.getComponents();
      for (int i=0; i<cc.length; i++) {
        if (cc[i] instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent) {
          component = (com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent)cc[i];
          break;
        }
      }
    }
    // Without an enclosing graph overlay or a component, the stamp gets no container pairing.
    if (component != null)  graph.addSGElementContainerPair(clone, component);
    numOfCopies++;
    return clone;
  }

  public Stampable getStamp(int index) {
    // Indexes at or past the stamp count return null.
    if (index<numOfCopies) return (Stampable)clones.get(index);
    return null;
  }

  public boolean isDefaultLineOn() {
    return true;
  }

  public boolean isGrouped() {
    return false;
  }

  public int getOverlayType() {
     int type = getLineType();
     if (type == 1) return 16;
     else return 15;
  }

  public java.awt.geom.Point2D convertDataToScreen(double xd, double yd) {
    // Encoders 1 and 2 supply the mappers for the first and second coordinate.
    com.ralnoro.graphics.util.gtk.NumericMapper xvalueMapper = getValueMapper((byte) 1);
    com.ralnoro.graphics.util.gtk.NumericMapper yvalueMapper = getValueMapper((byte) 2);
    return StatGraphContext.convertDataToScreen(xvalueMapper, yvalueMapper, xd, yd);
  }

  private com.ralnoro.graphics.util.gtk.NumericMapper getValueMapper(byte dimension) {
    com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder encoder = (dimension==1)?getEncoder((byte) 1) : getEncoder((byte) 2);
    return StatGraphContext.getValueMapper(encoder);

  }
  public java.awt.geom.Point2D convertDataToScreen(Object[] data) {
    // Expects at least two elements, both Double; any other type fails the cast.
    double xd = ((Double)data[0]).doubleValue();
    double yd = ((Double)data[1]).doubleValue();
    return convertDataToScreen(xd, yd);
  }
  public double[] convertScreenToData(double xd, double yd) {
    com.ralnoro.graphics.util.gtk.NumericMapper xvalueMapper = getValueMapper((byte) 1);
    com.ralnoro.graphics.util.gtk.NumericMapper yvalueMapper = getValueMapper((byte) 2);
    return StatGraphContext.convertScreenToData(xvalueMapper, yvalueMapper, xd, yd);
  }

  protected WhereInfo whereInfo = null;

  public WhereInfo getWhereInfo() {
    return whereInfo;
  }
  public void setWhereInfo(WhereInfo wi) {
    whereInfo = wi;
  }
}
