/*
 * Keeps a box-plot overlay in the editor in step with its XML statement element. Each style edit
 * is written into an option child element such as OutlierAttrs or MedianAttrs, applied to the
 * in-memory line and marker styles, and then redrawn. One instance is the main copy: it owns the
 * element, the saved defaults and a list of stamped clones, and most public setters hand the call
 * to it so that it updates itself and each clone. The editing state in curState picks which part
 * (outline, connect line, median, whisker, mean or outlier marker) the generic marker and line
 * accessors address. For the style setters, -1 or null means "revert to the saved default"; when
 * group mapping or an unencoded data column must supply a value, the overlay is reparsed through
 * reload instead of patched.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.BoxParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay;
import com.ralnoro.graphics.sg.interfaces.BoxInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultBoxInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;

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

/**
 * Extends the chart's BoxOverlay with editing support. A stamp made by newStamp shares graph and
 * elem with its main copy but keeps its own in-memory styles; clones, numOfCopies, curState and
 * the default snapshots are read only on the main copy.
 */
public class SGBoxOverlay extends BoxOverlay implements SGOverlay, BoxInterface, DefaultBoxInterface,
    Stampable, CopyDefaultInterface, DefaultMarkerInterface, DefaultAreaInterface {
  /**
   * Prefix handed to RB.getStringResource for the cap-shape labels used by getCap, getDefaultCap
   * and setCap.
   */
  private static String RB_KEY = "SGBoxOverlay.";
  /**
   * Shared context that supplies style defaults, marker size scaling, element-to-container lookups
   * and the name generator; stamps receive the same reference.
   */
  StatGraphContext graph;
  /**
   * The statement element being edited. Stamps point at this same element, so an XML change made
   * through the main copy covers them as well.
   */
  Element elem;
  /**
   * Current option child elements of elem, or null when the statement has none; the setters create
   * and append them on demand and the undo helpers swap them for older versions.
   */
  Element fillAttrs;
  Element outlierAttrs;
  /**
   * Snapshots taken by createDefaultAttrs, or adopted by copyDefaultAttrs, that a -1 or null reset
   * restores; null until the snapshot is first taken.
   */
  Element defaultFillAttrs;
  Element defaultOutlierAttrs;
  Element medianAttrs;
  Element meanAttrs;
  Element defaultMedianAttrs;
  Element defaultMeanAttrs;
  Element whiskerAttrs;
  Element outlineAttrs;
  Element defaultWhiskerAttrs;
  Element defaultOutlineAttrs;
  Element connectAttrs;
  Element defaultConnectAttrs;
  /**
   * Overlay name; a stamp's name is the main copy's name followed by ": " and its one-based
   * number.
   */
  String name;
  /**
   * Display option string and cap shape captured with the defaults; defaultCap becomes "serif"
   * when the element had no capShape attribute.
   */
  String defaultDisplay;
  String defaultCap;
  /**
   * Selection flag; isSelected and setSelected read and write it only on the main copy.
   */
  boolean selected;
  /**
   * Resolved outlier marker style. Its size is held in scaled units, as stored by _setOutlierSize,
   * so comparisons with user input scale the input first.
   */
  MarkerAttrs curMS;
  /**
   * Resolved mean marker style; _setMeanProperties updates it in place and hands each stamp a
   * fresh copy.
   */
  MarkerAttrs meanMS;

  /**
   * Which box part the generic marker and line accessors target: 6 selects the outlier marker, 2
   * the connect line, 4 the median, 5 the whisker, and other values fall to the outline or the
   * mean marker. Only the main copy's value is read.
   */
  private int curState = 0;
  /**
   * Receives an SGActionEvent carrying a snapshot element before each recorded change, and is
   * asked to discard the last action when _update finds the result invalid.
   */
  private SGActionListener listener;
  /**
   * Refers to this for an overlay built by the public constructor and to the owning overlay for a
   * stamp; a stamp has it null only until newStamp assigns it.
   */
  protected SGBoxOverlay mainCopy;
  /**
   * Set when the element has a non-empty group attribute. A grouped overlay reports -1 or null for
   * attributes without an explicit value, because group data decides them.
   */
  boolean grouped = false;
  /**
   * Source-map column indices for the color, line color, mean color, outlier color, line, group
   * and shape roles, captured by createDefaultAttrs; -1 means the role was not mapped.
   */
  int fillColorColumn = -1;
  int lineColorColumn = -1;
  int meanColorColumn = -1;
  int outlierColorColumn = -1;
  int lineColumn = -1;
  int groupColumn = -1;
  int shapeColumn = -1;
  /**
   * Last non-zero skin type, restored on the main copy and stamps when fill is switched back on.
   */
  private int saveSkinType = 0;
  /**
   * When set, _update reports through this listener instead of repainting containers directly.
   */
  PropertyChangeListener pcl;

  /**
   * Binds the overlay to its element and makes it its own main copy. A missing or empty name is
   * generated from the _stmt attribute and written back to the element; an existing name is
   * registered with the generator instead.
   */
  public SGBoxOverlay(StatGraphContext graph, Element elem) {
    this.graph = graph;
    this.elem = elem;
    mainCopy = this;
    name = elem.getAttribute("name");
    if (name == null || name.equals("")) {
      name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
      elem.setAttribute("name", name);
    } else {
      graph.nameGenerator.add(name);
    }

    // Runs last because it reads both this.graph and this.elem, which must already be assigned.
    _setAttributeElements();
  }

  /**
   * Reloads the option child elements from elem and rebuilds the outlier and mean marker styles.
   * Each marker starts from the style default named by the outlierAttrs or meanAttrs attribute,
   * and then any explicit child attributes are parsed on top. grouped only switches on here; it is
   * never cleared by this method.
   */
  protected void _setAttributeElements()
  {
    outlierAttrs = fillAttrs = medianAttrs = meanAttrs = whiskerAttrs = outlineAttrs = null;
    outlierAttrs = StatGraph.getOptionAttrsElement(elem, "OutlierAttrs");
    fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
    meanAttrs = StatGraph.getOptionAttrsElement(elem, "MeanAttrs");
    medianAttrs = StatGraph.getOptionAttrsElement(elem, "MedianAttrs");
    whiskerAttrs = StatGraph.getOptionAttrsElement(elem, "WhiskerAttrs");
    outlineAttrs = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
    connectAttrs = StatGraph.getOptionAttrsElement(elem, "ConnectAttrs");

    curMS = new MarkerAttrs();
    GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("outlierAttrs"), curMS, "Outlier");
    if (outlierAttrs != null)
      StatGraph.parseMarkerAttrs(graph, outlierAttrs, curMS);
    meanMS = new MarkerAttrs();
    GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("meanAttrs"), meanMS, "BoxMean");
    if (meanAttrs != null)
      StatGraph.parseMarkerAttrs(graph, meanAttrs, meanMS);
    // DOM getAttribute returns an empty string, not null, for a missing attribute, so the length
    // alone decides whether the statement is grouped.
    String groupAttr = elem.getAttribute("group");
    if (groupAttr.length()>0)
      grouped = groupAttr.length()>0;
  }

  /**
   * Pushes a changed element back onto the screen. Every stamp and this overlay are flagged for
   * reconnection and their nearest BaseOverlayContainer is marked dirty and resized. If this
   * overlay has such a container, discrete legends are cleared, the graph reloads elem, the
   * enclosing layout is redone and any legend that disappeared is checked. An invalid outcome
   * rolls the last action back through the listener; otherwise the property change listener, or a
   * plain repaint, finishes the job.
   */
  protected void _update()
  {
    for (int i = 0; i < numOfCopies; i++) {
      SGBoxOverlay overlay = (SGBoxOverlay) clones.get(i);
      overlay.needConnect = true;
      // Walks up the Swing parent chain until a BaseOverlayContainer is found; oc ends as null
      // when there is none, and the instanceof test below is false for null.
      Container oc = graph.getContainerFromSGElement(overlay);
      while ((oc != null) && (!(oc instanceof BaseOverlayContainer)))
        oc = oc.getParent();
      if ((oc instanceof BaseOverlayContainer)) {
        BaseOverlayContainer boc = (BaseOverlayContainer)oc;
        boc.setDirty();
        boc.getBaseComponent().forceResize();
      }
    }
    Container container = graph.getContainerFromSGElement(this);
    // Only this overlay is reconnected directly; the stamps were just flagged with needConnect
    // instead.
    reconnect();
    while ((container != null) && (!(container instanceof BaseOverlayContainer)))
    {
      container = container.getParent();
    }
    if ((container instanceof BaseOverlayContainer)){
      BaseOverlayContainer boc = (BaseOverlayContainer)container;
      boc.setDirty();
      boc.getBaseComponent().forceResize();

      // Discrete legends are emptied before the reload, and their parent, child index and inside
      // flag are remembered so that a legend the reload leaves hidden can be put back exactly
      // where it was.
      ArrayList ll = graph.getSGLegends();
      ArrayList<SGDiscreteLegend> dl = new ArrayList<SGDiscreteLegend>();
      ArrayList legIndex = new ArrayList();
      ArrayList legParent = new ArrayList();
      ArrayList<Boolean> inside = new ArrayList<Boolean>();
      boolean invalidOp = false;
      for (int i = 0; i < ll.size(); i++) {
        Object c = ll.get(i);
        if ((c instanceof SGDiscreteLegend)) {
          SGDiscreteLegend dd = (SGDiscreteLegend)c;
          dd.markLegClippingAllowed();
          dd.clear();
          inside.add(new Boolean(dd.isInside()));
          dl.add(dd);
          Container lp = dd.getParent();
          // A legend with no parent gets an empty component array, so its saved index stays 0 and
          // its saved parent is null, which later excludes it from being restored.
          Component[] allcomps = lp == null ? new Component[0] : lp.getComponents();
          int index = 0;
          for (int j = 0; j < allcomps.length; j++) {
            if (allcomps[j] != dd)
              continue;
            index = j;
            break;
          }
          legIndex.add(new Integer(index));
          legParent.add(lp);
        } else if ((c instanceof SGContinuousLegend)) {
        	 // Setting the same bounds again leaves the continuous legend where it is; no other
        	 // state of it is changed here.
        	 LegendComponent lc = (LegendComponent)c;
        	 Rectangle lbounds = lc.getBounds();
        	 lc.setBounds(lbounds.x,lbounds.y,lbounds.width,lbounds.height);
        }
      }

      // graph.load returns false when elem could not be loaded, and that alone marks the action
      // invalid.
      invalidOp = !graph.load(elem);
      container.invalidate();

      Container c = container.getParent();
      // Lays out the nearest TrellisPlot or GridPanel ancestor so that the whole grid is arranged
      // again; with neither ancestor, only the overlay container's own layout manager runs.
      while ((c != null) && (!((Object) c instanceof TrellisPlot)) && (!(c instanceof GridPanel)))
        c = c.getParent();
      if (c != null)
        c.doLayout();
      else {
        container.getLayout().layoutContainer(container);
      }
      // A legend that is still showing only needs its parent repainted. One that disappeared is
      // restored when it may not be hidden, had a parent and the listener allows discarding;
      // restoring it also marks the action invalid so the edit gets undone.
      for (int i = 0; i < dl.size(); i++) {
        SGDiscreteLegend dd = dl.get(i);
        if ((dd.isVisible()) && (dd.getParent() != null)) {
          dd.getParent().repaint();
        } else if ((!dd.okayToHide) && (legParent.get(i) != null) && (listener != null) && (listener.isDiscardable())) {
          invalidOp = true;
          Container lp = (Container)legParent.get(i);
          dd.setVisible((true));
          // Legends of an SGGraphOverlay go back either as the first child, when they were inside
          // the plot, or through addLegend; any other parent gets the child index saved before the
          // reload.
          if ((lp instanceof SGGraphOverlay)) {
            boolean in = inside.get(i).booleanValue();
            SGGraphOverlay oc = (SGGraphOverlay)lp;
            if (in)
              oc.add((dd), 0);
            else
              oc.addLegend(dd);
          } else {
            lp.add((dd), ((Integer)legIndex.get(i)).intValue());
          }
        }
      }
      // Rolls the whole edit back through the listener and returns before the notification below.
      if (invalidOp) {
        listener.undoAndDiscardLastAction();
        return;
      }

      // The property change listener hears "invalidate" after a layout pass and "repaint" in the
      // branch below, which runs when no BaseOverlayContainer was found.
      if (pcl != null)
        pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
      else
        graph.getGraphContainer().repaint();
    } else {
      if (pcl != null)
        pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
      else {
        JComponent panel = graph.getContainerFromSGElement(this);
        panel.repaint();
      }
    }
  }

  /**
   * Only one listener is kept; a second call replaces the first.
   */
  public void addPropertyChangeListener(PropertyChangeListener pcl)
  {
    this.pcl = pcl;
  }

  /**
   * Default marker for the part being edited: the outlier marker in state 6 and the mean marker in
   * every other state.
   */
  private MarkerAttrs _getDefaultMarker()
  {
    MarkerAttrs ms;
    switch (this.curState) {
    case 6:
      ms = _getDefaultOutlierMarker();
      break;
    default:
      ms = _getDefaultMeanMarker();
    }

    return ms;
  }

  /**
   * Builds the outlier marker the overlay would have with no explicit values: the named style
   * default, then the default OutlierAttrs snapshot. A positive size is converted back to unscaled
   * units, the units kept in XML, so callers can compare it with a user value or scale it again; a
   * size of zero or below is left unchanged.
   */
  private MarkerAttrs _getDefaultOutlierMarker() {
    MarkerAttrs ms = new MarkerAttrs();
    GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("outlierAttrs"), ms, "Outlier");
    if (defaultOutlierAttrs != null)
      StatGraph.parseMarkerAttrs(graph, defaultOutlierAttrs, ms);
    if (ms.getSize() > 0)
      ms.setSize(graph.unscaleMarkerSize(ms.getSize()));
    return ms;
  }

  /**
   * Same construction as the outlier default, using the meanAttrs style name, the BoxMean style
   * and the default MeanAttrs snapshot.
   */
  private MarkerAttrs _getDefaultMeanMarker()
  {
    MarkerAttrs ms = new MarkerAttrs();
    GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("meanAttrs"), ms, "BoxMean");
    if (defaultMeanAttrs != null)
      StatGraph.parseMarkerAttrs(graph, defaultMeanAttrs, ms);
    if (ms.getSize() > 0)
      ms.setSize(graph.unscaleMarkerSize(ms.getSize()));
    return ms;
  }

  /**
   * Default line style for the part being edited: connect line in state 2, median in 4, whisker in
   * 5, and the outline for every other state.
   */
  private LineAttrs _getDefaultLine()
  {
    LineAttrs ls;
    switch (this.curState) {
    case 0:
    case 1:
    case 3:
    default:
      ls = _getDefaultOutline();
      break;
    case 2:
      ls = _getDefaultConnectLine();
      break;
    case 4:
      ls = _getDefaultMedianLine();
      break;
    case 5:
      ls = _getDefaultWhiskerLine();
    }

    return ls;
  }

  /**
   * Each of these builders starts from the style element named by the matching attribute on elem
   * and overlays the default snapshot for that part; a null snapshot leaves just the style
   * default.
   */
  private LineAttrs _getDefaultOutline()
  {
    LineAttrs ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
    if (defaultOutlineAttrs != null)
      StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);
    return ls;
  }

  private LineAttrs _getDefaultConnectLine() {
    LineAttrs ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("connectAttrs"), ls, "ConnectLine");
    if (defaultConnectAttrs != null)
      StatGraph.parseLineAttrs(graph, defaultConnectAttrs, ls);
    return ls;
  }

  private LineAttrs _getDefaultMedianLine() {
    LineAttrs ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("medianAttrs"), ls, "BoxMedian");
    if (defaultMedianAttrs != null)
      StatGraph.parseLineAttrs(graph, defaultMedianAttrs, ls);
    return ls;
  }

  private LineAttrs _getDefaultWhiskerLine() {
    LineAttrs ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("whiskerAttrs"), ls, "BoxWhisker");
    if (defaultWhiskerAttrs != null)
      StatGraph.parseLineAttrs(graph, defaultWhiskerAttrs, ls);
    return ls;
  }

  /**
   * Captures what -1 and null resets return to: the display and cap shape strings, a shallow clone
   * of each option child (or an empty element of the same tag when the child is missing) and the
   * source-map column of each mapped role. Stamps return at once, so the snapshot lives only on
   * the main copy. cloneNode(false) copies the element and its attributes but none of its
   * children.
   */
  protected void createDefaultAttrs() {
    if (this != mainCopy)
      return;
    if (elem.hasAttribute("display"))
      defaultDisplay = elem.getAttribute("display");
    else {
      defaultDisplay = "";
    }
    if (elem.hasAttribute("capShape"))
      defaultCap = elem.getAttribute("capShape");
    else
      defaultCap = "serif";
    if (outlierAttrs != null)
      defaultOutlierAttrs = ((Element)outlierAttrs.cloneNode(false));
    else {
      defaultOutlierAttrs = elem.getOwnerDocument().createElement("OutlierAttrs");
    }
    if (outlineAttrs != null)
      defaultOutlineAttrs = ((Element)outlineAttrs.cloneNode(false));
    else {
      defaultOutlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
    }
    if (connectAttrs != null)
      defaultConnectAttrs = ((Element)connectAttrs.cloneNode(false));
    else
      defaultConnectAttrs = elem.getOwnerDocument().createElement("ConnectAttrs");
    if (whiskerAttrs != null)
      defaultWhiskerAttrs = ((Element)whiskerAttrs.cloneNode(false));
    else
      defaultWhiskerAttrs = elem.getOwnerDocument().createElement("WhiskerAttrs");
    if (medianAttrs != null)
      defaultMedianAttrs = ((Element)medianAttrs.cloneNode(false));
    else
      defaultMedianAttrs = elem.getOwnerDocument().createElement("MedianAttrs");
    if (meanAttrs != null)
      defaultMeanAttrs = ((Element)meanAttrs.cloneNode(false));
    else
      defaultMeanAttrs = elem.getOwnerDocument().createElement("MeanAttrs");
    if (fillAttrs != null)
      defaultFillAttrs = ((Element)fillAttrs.cloneNode(false));
    else {
      defaultFillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
    }
    // A role that is not available keeps its column at -1, and all columns stay -1 when getModel
    // returns null.
    CRD crd = getModel();
    if (crd != null) {
      if (crd.isAvailable(Roles.COLOR))
        fillColorColumn =
          crd.getSrcMap().getColumn(Roles.COLOR);
      if (crd.isAvailable(Roles.LINECOLOR))
        lineColorColumn =
          crd.getSrcMap().getColumn(Roles.LINECOLOR);
      if (crd.isAvailable(Roles.SHAPECOLOR))
        meanColorColumn =
          crd.getSrcMap().getColumn(Roles.SHAPECOLOR);
      if (crd.isAvailable(Roles.SHAPE2COLOR))
        outlierColorColumn =
          crd.getSrcMap().getColumn(Roles.SHAPE2COLOR);
      if (crd.isAvailable(Roles.GROUP))
        groupColumn =
          crd.getSrcMap().getColumn(Roles.GROUP);
      if (crd.isAvailable(Roles.LINE))
        lineColumn =
          crd.getSrcMap().getColumn(Roles.LINE);
      if (crd.isAvailable(Roles.SHAPE))
        shapeColumn =
          crd.getSrcMap().getColumn(Roles.SHAPE);
    }
  }

  /**
   * Adopts the saved defaults and role columns of an overlay this one replaces when that overlay
   * is also an SGBoxOverlay. The Element references are shared rather than cloned. Other types,
   * and calls on a stamp, change nothing.
   */
  public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
    if (this != mainCopy)
      return;
    if ((oldDefaults instanceof SGBoxOverlay)) {
      SGBoxOverlay oldOverlay = (SGBoxOverlay)oldDefaults;
      defaultFillAttrs = oldOverlay.defaultFillAttrs;
      defaultOutlierAttrs = oldOverlay.defaultOutlierAttrs;

      this.defaultDisplay =
        oldOverlay.defaultDisplay;
      defaultOutlineAttrs = oldOverlay.defaultOutlineAttrs;
      defaultConnectAttrs = oldOverlay.defaultConnectAttrs;
      defaultOutlierAttrs = oldOverlay.defaultOutlierAttrs;
      defaultWhiskerAttrs = oldOverlay.defaultWhiskerAttrs;
      defaultMeanAttrs = oldOverlay.defaultMeanAttrs;
      defaultMedianAttrs = oldOverlay.defaultMedianAttrs;
      defaultCap = oldOverlay.defaultCap;
      fillColorColumn = oldOverlay.fillColorColumn;
      lineColorColumn = oldOverlay.lineColorColumn;
      meanColorColumn = oldOverlay.meanColorColumn;
      outlierColorColumn = oldOverlay.outlierColorColumn;
      groupColumn = oldOverlay.groupColumn;
      lineColumn = oldOverlay.lineColumn;
      shapeColumn = oldOverlay.shapeColumn;
    }
  }

  /**
   * Returns null until defaults are captured; otherwise the fill from the style default for this
   * context name, overlaid with the default FillAttrs snapshot.
   */
  private FillAttrs _getDefaultFill()
  {
    if (this.defaultFillAttrs == null) {
      return null;
    }

    FillAttrs fs = new FillAttrs();
    GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, this.contextName);
    StatGraph.parseFillAttrs(graph, this.defaultFillAttrs, fs);
    return fs;
  }

  private int _getMarkerSize()
  {
    return super.getMarkerSize();
  }

  /**
   * True only when this overlay, its main copy and every stamp of the main copy are all still
   * flagged as needing connection. The getters and setters treat that as not yet wired to data and
   * fall back to the raw base-class styles.
   */
  private boolean isAllNeedConnect()
  {
	  boolean anc = this.needConnect;
    if (this != this.mainCopy) {
      anc &= this.mainCopy.needConnect;
    }
    for (int i = 0; i < this.mainCopy.numOfCopies; i++) {
      SGBoxOverlay overlay = 
        (SGBoxOverlay)this.mainCopy.clones.get(i);
      anc &= overlay.needConnect;
    }
    return anc;
  }

  /**
   * Reports the marker size of the edited part in unscaled units, or -1 when it equals that part's
   * default so the editor can show "default". While connection is pending or the graph is updating
   * it returns the raw base value instead. Example: a mean size that unscales to exactly
   * _getDefaultMeanMarker().getSize() comes back as -1.
   */
  public int getMarkerSize()
  {
    if (this != this.mainCopy) {
      return this.mainCopy.getMarkerSize();
    }

    if ((isAllNeedConnect()) || (this.graph.isUpdating())) {
      return super.getMarkerSize();
    }
    // createDefaultAttrs fills every snapshot at once, so one null test on defaultMeanAttrs is
    // enough to decide whether it has run.
    if (defaultMeanAttrs == null)
      createDefaultAttrs();
    int size;
    switch (this.curState) {
    case 1:
    case 3:
    case 4:
    case 5:
    default:
      size = this.getMeanSize();
      if (size > 0)
        size = this.graph.unscaleMarkerSize(size);
      if (size == _getDefaultMeanMarker().getSize())
        size = -1;
      break;
    case 6:
      size = _getMarkerSize();
      if (size > 0)
        size = this.graph.unscaleMarkerSize(size);
      if (size == _getDefaultOutlierMarker().getSize())
        size = -1;
    }

    return size;
  }

  /**
   * Routes a size to the outlier marker in state 6 and to the mean marker otherwise. The
   * base-class fallback is tested before forwarding, so an unconnected stamp changes its own size
   * rather than the main copy's.
   */
  public void setMarkerSize(int size)
  {
    if (isAllNeedConnect() || (this.graph.isUpdating())) {
      super.setMarkerSize(size);
      return;
    }

    if (this != this.mainCopy) {
      this.mainCopy.setMarkerSize(size);
      return;
    }
    if (this.curState == 6)
      setOutlierSize(size);
    else
      setMeanMarkerSize(size);
  }

  /**
   * Sets the outlier marker size on the main copy and every stamp, with -1 restoring the default.
   * Before connection only in-memory styles change. After it, an undo snapshot is sent, and the
   * XML and styles change and a redraw follows only when the scaled size differs from curMS, which
   * holds scaled sizes.
   */
  public void setOutlierSize(int size)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.setOutlierSize(size);
      return;
    }
    if (!isConnected()) {
      this.curMS.setSize(size);
      super.setMarkerSize(size);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
        overlay._setMarkerSize(size);
      }
      return;
    }

    // A reset is ignored while no defaults have been captured, since there is nothing to revert
    // to.
    if ((size == -1) && (defaultOutlierAttrs == null))
      return;
    if (this.listener != null) {
      // The shallow clone records the attributes OutlierAttrs has before this change; undo swaps
      // it back in by its tag name.
      Element savedElem = this.outlierAttrs == null ? this.elem.getOwnerDocument()
          .createElement("OutlierAttrs") : (Element)this.outlierAttrs.cloneNode(false);

      this.listener.actionPerformed(new SGActionEvent(this, savedElem));
    }

    if (this.graph.scaleMarkerSize(size) != this.curMS.getSize()) {
      size = _setOutlierSize(size);
      _update();
    }
  }

  /**
   * Sets only this instance's base-class marker size. Stamps are updated through it because their
   * public setMarkerSize would forward straight back to the main copy.
   */
  private void _setMarkerSize(int size)
  {
    super.setMarkerSize(size);
  }

  /**
   * Writes the size into OutlierAttrs, creating and appending the child when needed, and applies
   * it to curMS, the base marker and every stamp; returns the scaled size, or -1 after a reload.
   * For -1 it copies the default snapshot's size attribute or drops the attribute and takes the
   * unscaled default size. With no default size and group mapping active, the overlay is reparsed
   * instead so the group data supplies the size.
   */
  private int _setOutlierSize(int size) {
    if (defaultOutlierAttrs == null) {
      createDefaultAttrs();
    }
    if (outlierAttrs == null) {
      outlierAttrs = elem.getOwnerDocument().createElement("OutlierAttrs");

      elem.appendChild(outlierAttrs);
    }

    boolean use = true;
    if (size == -1) {
      use = defaultOutlierAttrs.hasAttribute("size");
      size = _getDefaultOutlierMarker().getSize();
      if (use)
        outlierAttrs.setAttribute("size", defaultOutlierAttrs.getAttribute("size"));
      else if (outlierAttrs.hasAttribute("size"))
        outlierAttrs.removeAttribute("size");
      if ((!use) && (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      outlierAttrs.setAttribute("size", Integer.toString(size));
    }setUseOutlierSize(use);

    // XML holds the unscaled size while the marker styles of every copy hold the scaled value.
    size = this.graph.scaleMarkerSize(size);
    this.curMS.setSize(size);
    super.setMarkerSize(size);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseOutlierSize(use);
      box._setMarkerSize(size);
    }
    return size;
  }

  /**
   * Mean-marker counterpart of setOutlierSize: forwards to the main copy, applies directly before
   * connection, and otherwise records a MeanAttrs snapshot and writes the change when size differs
   * from the size held in meanMS.
   */
  public void setMeanMarkerSize(int size)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.setMeanMarkerSize(size);
      return;
    }
    if (!isConnected()) {
      this.meanMS.setSize(size);
      setMeanSize(size);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);

        overlay.meanMS.setSize(size);
        overlay.setMeanSize(size);
      }
      return;
    }
    if ((size == -1) && (defaultMeanAttrs == null))
      return;
    saveCurrentMeanAttrs();

    if (size != this.meanMS.getSize()) {
      size = _setMeanMarkerSize(size);
      _update();
    }
  }

  /**
   * Same steps as _setOutlierSize applied to MeanAttrs, meanMS and the mean size of every copy,
   * including the reparse when a reset finds no default size under group mapping.
   */
  private int _setMeanMarkerSize(int size) {
    if (defaultMeanAttrs == null) {
      createDefaultAttrs();
    }
    if (meanAttrs == null) {
      meanAttrs = elem.getOwnerDocument().createElement("MeanAttrs");

      elem.appendChild(meanAttrs);
    }

    boolean use = true;
    if (size == -1) {
      use = defaultMeanAttrs.hasAttribute("size");
      size = _getDefaultMeanMarker().getSize();
      if (defaultMeanAttrs.hasAttribute("size"))
        meanAttrs.setAttribute("size", defaultMeanAttrs.getAttribute("size"));
      else if (meanAttrs.hasAttribute("size"))
        meanAttrs.removeAttribute("size");
      if ((!use) && (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      meanAttrs.setAttribute("size", 
        Integer.toString(size));
    }setUseMeanSize(use);
    size = this.graph.scaleMarkerSize(size);
    this.meanMS.setSize(size);
    setMeanSize(size);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseMeanSize(use);
      box.meanMS.setSize(size);
      box.setMeanSize(size);
    }
    return size;
  }

  /**
   * Private pass-throughs like this one reach the base-class value directly, bypassing the
   * overrides in this class that forward to the main copy.
   */
  private int _getMarkerWeight()
  {
    return super.getMarkerWeight();
  }

  /**
   * Weight counterpart of getMarkerSize without any scaling: returns -1 when the weight equals the
   * default marker weight of the edited part.
   */
  public int getMarkerWeight()
  {
    if (this != this.mainCopy) {
      return this.mainCopy.getMarkerWeight();
    }

    if ((isAllNeedConnect()) || (this.graph.isUpdating())) {
      return super.getMarkerWeight();
    }
    if (defaultMeanAttrs == null)
      createDefaultAttrs();
    int weight;
    switch (this.curState) {
    case 1:
    case 3:
    case 4:
    case 5:
    default:
      weight = getMeanWeight();
      if (weight == _getDefaultMeanMarker().getWeight())
        weight = -1;
      break;
    case 6:
      weight = _getMarkerWeight();
      if (weight == _getDefaultOutlierMarker().getWeight())
        weight = -1;
    }

    return weight;
  }

  private void _setMarkerWeight(int weight)
  {
    super.setMarkerWeight(weight);
  }

  /**
   * Weight counterpart of setMarkerSize: state 6 goes to the outlier marker and every other state
   * to the mean marker.
   */
  public void setMarkerWeight(int weight)
  {
    if (isAllNeedConnect() || (this.graph.isUpdating())) {
      super.setMarkerWeight(weight);
      return;
    }

    if (this != this.mainCopy) {
      this.mainCopy.setMarkerWeight(weight);
      return;
    }
    if (this.curState == 6)
      setOutlierWeight(weight);
    else
      setMeanMarkerWeight(weight);
  }

  /**
   * Each saveCurrent helper sends the listener a shallow copy of one option child as the undo
   * record, or an empty element of that tag when the child is absent, so undo can tell from the
   * tag name which group to restore. Nothing is sent when no listener is attached.
   */
  private void saveCurrentOutlierAttrs()
  {
    if (this.listener != null) {
      Element savedElem = this.outlierAttrs == null ? this.elem.getOwnerDocument()
          .createElement("OutlierAttrs") : (Element)this.outlierAttrs.cloneNode(false);

      this.listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
  }

  private void saveCurrentOutlineAttrs() {
    if (this.listener != null) {
      Element savedElem = this.outlineAttrs == null ? this.elem.getOwnerDocument()
          .createElement("OutlineAttrs") : (Element)this.outlineAttrs.cloneNode(false);

      this.listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
  }

  private void saveCurrentMeanAttrs() {
    if (this.listener != null) {
      Element savedElem = this.meanAttrs == null ? this.elem.getOwnerDocument()
          .createElement("MeanAttrs") : (Element)this.meanAttrs.cloneNode(false);

      this.listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
  }

  private void saveCurrentMedianAttrs() {
    if (this.listener != null) {
      Element savedElem = this.medianAttrs == null ? this.elem.getOwnerDocument()
          .createElement("MedianAttrs") : (Element)this.medianAttrs.cloneNode(false);

      this.listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
  }

  /**
   * FillAttrs records are matched by the FillAttrs branch of undo, which swaps the whole child
   * element back.
   */
  private void saveCurrentFillAttrs() {
    if (this.listener != null) {
      Element savedElem = this.fillAttrs == null ? this.elem.getOwnerDocument()
          .createElement("FillAttrs") : (Element)this.fillAttrs.cloneNode(false);

      this.listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
  }

  private void saveCurrentWhiskerAttrs() {
    if (this.listener != null) {
      Element savedElem = this.whiskerAttrs == null ? this.elem.getOwnerDocument()
          .createElement("WhiskerAttrs") : (Element)this.whiskerAttrs.cloneNode(false);

      this.listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
  }

  private void saveCurrentConnectAttrs() {
    if (this.listener != null) {
      Element savedElem = this.connectAttrs == null ? this.elem.getOwnerDocument()
          .createElement("ConnectAttrs") : (Element)this.connectAttrs.cloneNode(false);

      this.listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
  }

  /**
   * Outlier weight setter; it follows setOutlierSize except that weights are compared and stored
   * without scaling.
   */
  public void setOutlierWeight(int weight)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.setOutlierWeight(weight);
      return;
    }
    if (!isConnected()) {
      this.curMS.setWeight(weight);
      super.setMarkerWeight(weight);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);

        overlay._setMarkerWeight(weight);
      }
      return;
    }

    if ((weight == -1) && (defaultOutlierAttrs == null))
      return;
    saveCurrentOutlierAttrs();

    if (weight != this.curMS.getWeight()) {
      weight = _setOutlierWeight(weight);
      _update();
    }
  }

  /**
   * Writes the weight attribute of OutlierAttrs and applies the weight to curMS, the base marker
   * and every stamp; -1 restores the default weight, or reparses when group mapping must supply
   * it.
   */
  private int _setOutlierWeight(int weight) {
    if (defaultOutlierAttrs == null) {
      createDefaultAttrs();
    }
    if (outlierAttrs == null) {
      outlierAttrs = elem.getOwnerDocument().createElement("OutlierAttrs");

      elem.appendChild(outlierAttrs);
    }

    boolean use = true;
    if (weight == -1) {
      use = defaultOutlierAttrs.hasAttribute("weight");
      weight = _getDefaultOutlierMarker().getWeight();
      if (use)
        outlierAttrs.setAttribute("weight", defaultOutlierAttrs.getAttribute("weight"));
      else if (outlierAttrs.hasAttribute("weight"))
        outlierAttrs.removeAttribute("weight");
      if ((!use) && (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      outlierAttrs.setAttribute("weight", 
        Integer.toString(weight));
    }this.curMS.setWeight(weight);
    super.setMarkerWeight(weight);
    setUseOutlierWeight(use);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseOutlierWeight(use);
      box._setMarkerWeight(weight);
    }
    return weight;
  }

  /**
   * Mean weight setter with the same forwarding, pre-connection and snapshot steps as
   * setOutlierWeight, compared against meanMS.
   */
  public void setMeanMarkerWeight(int weight)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.setMeanMarkerWeight(weight);
      return;
    }
    if (!isConnected()) {
      this.meanMS.setWeight(weight);
      setMeanWeight(weight);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);

        overlay.meanMS.setWeight(weight);
        overlay.setMeanWeight(weight);
      }
      return;
    }
    if ((weight == -1) && (defaultMeanAttrs == null))
      return;
    saveCurrentMeanAttrs();

    if (weight != this.meanMS.getWeight()) {
      weight = _setMeanMarkerWeight(weight);
      _update();
    }
  }

  /**
   * Mean counterpart of _setOutlierWeight; it marks the mean weight as in use on the main copy and
   * every stamp with a literal true.
   */
  private int _setMeanMarkerWeight(int weight) {
    if (defaultMeanAttrs == null) {
      createDefaultAttrs();
    }
    if (meanAttrs == null) {
      meanAttrs = elem.getOwnerDocument().createElement("MeanAttrs");

      elem.appendChild(meanAttrs);
    }

    boolean use = true;
    if (weight == -1) {
      use = defaultMeanAttrs.hasAttribute("weight");
      weight = _getDefaultMeanMarker().getWeight();
      if (use)
        meanAttrs.setAttribute("weight", defaultMeanAttrs.getAttribute("weight"));
      else if (meanAttrs.hasAttribute("weight"))
        meanAttrs.removeAttribute("weight");
      if ((!use) && (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      meanAttrs.setAttribute("weight", 
        Integer.toString(weight));
    }this.meanMS.setWeight(weight);
    setMeanWeight(weight);
    setUseMeanWeight(true);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.meanMS.setWeight(weight);
      box.setUseMeanWeight(true);
      box.setMeanWeight(weight);
    }
    return weight;
  }

  private int _getMarkerSymbol()
  {
    return super.getMarkerSymbol();
  }

  /**
   * Returns the symbol index of the edited marker, -1 when it equals the default, and -1 as well
   * for a grouped overlay whose element has no explicit symbol, since the group then decides the
   * symbol.
   */
  public int getMarkerSymbol() {
    if (this != this.mainCopy) {
      return this.mainCopy.getMarkerSymbol();
    }
    if ((isAllNeedConnect()) || (this.graph.isUpdating())) {
      return super.getMarkerSymbol();
    }
    if (defaultMeanAttrs == null)
      createDefaultAttrs();
    int symbol;
    switch (this.curState) {
    case 1:
    case 3:
    case 4:
    case 5:
    default:
      if ((this.grouped) && ((meanAttrs == null) || (!meanAttrs.hasAttribute("symbol"))))
        return -1;
      symbol = getMeanSymbol();
      if (symbol == _getDefaultMeanMarker().getShape())
        symbol = -1;
      break;
    case 6:
      if ((this.grouped) && ((outlierAttrs == null) || (!outlierAttrs.hasAttribute("symbol"))))
        return -1;
      symbol = _getMarkerSymbol();
      if (symbol == _getDefaultOutlierMarker()
          .getShape())
        symbol = -1;
    }

    return symbol;
  }

  /**
   * Symbol counterpart of setMarkerSize: state 6 goes to the outlier marker, every other state to
   * the mean marker.
   */
  public void setMarkerSymbol(int symbol)
  {
    if ((isAllNeedConnect()) || (this.graph.isUpdating())) {
      super.setMarkerSymbol(symbol);
      return;
    }

    if (this != this.mainCopy) {
      this.mainCopy.setMarkerSymbol(symbol);
      return;
    }
    if (this.curState == 6)
      setOutlierMarkerSymbol(symbol);
    else
      setMeanMarkerSymbol(symbol);
  }

  /**
   * Outlier symbol setter; a negative value resets to the default. Explicit symbols are stored in
   * XML by name from Util.GLMarkerNames, so a non-negative symbol must be a valid index into that
   * array.
   */
  public void setOutlierMarkerSymbol(int symbol)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.setOutlierMarkerSymbol(symbol);
      return;
    }
    if (!isConnected()) {
      this.curMS.setShape(symbol);
      super.setMarkerSymbol(symbol);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);
        overlay._setMarkerSymbol(symbol);
      }
      return;
    }

    if ((symbol == -1) && (defaultOutlierAttrs == null))
      return;
    saveCurrentOutlierAttrs();

    if (symbol != this.curMS.getShape()) {
      symbol = _setOutlierSymbol(symbol);
      _update();
    }
  }

  private void _setMarkerSymbol(int symbol) {
    super.setMarkerSymbol(symbol);
  }

  /**
   * Writes the outlier symbol name and applies the index to curMS, the base marker and every
   * stamp. A reset without defaults returns the current shape unchanged. A reparse replaces the
   * direct update when group mapping is active or when an unencoded shape column must supply the
   * symbol.
   */
  private int _setOutlierSymbol(int symbol) {
    if ((symbol < 0) && (defaultOutlierAttrs == null))
      return this.curMS.getShape();
    if (defaultOutlierAttrs == null) {
      createDefaultAttrs();
    }
    if (outlierAttrs == null) {
      outlierAttrs = elem.getOwnerDocument().createElement("OutlierAttrs");

      elem.appendChild(outlierAttrs);
    }

    boolean use = true;
    if (symbol < 0) {
      use = defaultOutlierAttrs.hasAttribute("symbol");

      symbol = _getDefaultOutlierMarker().getShape();
      if (use)
        outlierAttrs.setAttribute("symbol", defaultOutlierAttrs.getAttribute("symbol"));
      else if (outlierAttrs.hasAttribute("symbol"))
        outlierAttrs.removeAttribute("symbol");
      // A reset under group mapping reparses whether or not a default symbol exists; without group
      // mapping, only a missing default together with a shape column that has no encoder forces
      // it.
      if (((!use) && (this.shapeColumn != -1) && (this.shapeEncoder == null)) || (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      outlierAttrs.setAttribute("symbol", 
        Util.GLMarkerNames[symbol]);
    }boolean useColor = outlierAttrs.hasAttribute("color");
    // Under group mapping an explicit color beside the new symbol sends the change through reload,
    // so the reparse resolves symbol and color together.
    if ((this.attrVarMap.containsKey("GROUP")) && (useColor)) {
      reload();
      return symbol;
    }setUseOutlierSymbol(use);
    this.curMS.setShape(symbol);
    super.setMarkerSymbol(symbol);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseOutlierSymbol(use);
      box._setMarkerSymbol(symbol);
    }
    return symbol;
  }

  /**
   * Mean symbol setter with the same forwarding and reset rules as setOutlierMarkerSymbol,
   * compared against meanMS.
   */
  public void setMeanMarkerSymbol(int symbol)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.setMeanMarkerSymbol(symbol);
      return;
    }
    if (!isConnected()) {
      this.meanMS.setShape(symbol);
      setMeanSymbol(symbol);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);

        overlay.meanMS.setShape(symbol);
        overlay.setMeanSymbol(symbol);
      }
      return;
    }
    if ((symbol == -1) && (defaultMeanAttrs == null))
      return;
    saveCurrentMeanAttrs();

    if (symbol != this.meanMS.getShape()) {
      symbol = _setMeanMarkerSymbol(symbol);
      _update();
    }
  }

  /**
   * Mean counterpart of _setOutlierSymbol, writing MeanAttrs and the mean symbol of every copy.
   */
  private int _setMeanMarkerSymbol(int symbol) {
    if ((symbol < 0) && (defaultMeanAttrs == null))
      return this.meanMS.getShape();
    if (defaultMeanAttrs == null) {
      createDefaultAttrs();
    }
    if (meanAttrs == null) {
      meanAttrs = elem.getOwnerDocument().createElement("MeanAttrs");

      elem.appendChild(meanAttrs);
    }

    boolean use = true;
    if (symbol < 0) {
      use = defaultMeanAttrs.hasAttribute("symbol");

      symbol = _getDefaultMeanMarker().getShape();
      if (use)
        meanAttrs.setAttribute("symbol", defaultMeanAttrs.getAttribute("symbol"));
      else if (meanAttrs.hasAttribute("symbol"))
        meanAttrs.removeAttribute("symbol");
      if (((!use) && (this.shapeColumn != -1) && (this.shapeEncoder == null)) || (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      meanAttrs.setAttribute("symbol", 
        Util.GLMarkerNames[symbol]);
    }boolean useColor = meanAttrs.hasAttribute("color");
    if ((this.attrVarMap.containsKey("GROUP")) && (useColor)) {
      reload();
      return symbol;
    }
    this.meanMS.setShape(symbol);
    setUseMeanSymbol(use);
    super.setMeanSymbol(symbol);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseMeanSymbol(use);
      box.meanMS.setShape(symbol);
      box.setMeanSymbol(symbol);
    }
    return symbol;
  }

  private Color _getMarkerColor()
  {
    return super.getMarkerColor();
  }

  /**
   * Color of the edited marker, or null when it matches the default by RGB, which includes alpha,
   * or when a grouped overlay has no explicit color for that marker.
   */
  public Color getMarkerColor() {
    if (this != this.mainCopy) {
      return this.mainCopy.getMarkerColor();
    }
    if ((isAllNeedConnect()) || (this.graph.isUpdating())) {
      return super.getMarkerColor();
    }
    if (defaultMeanAttrs == null)
      createDefaultAttrs();
    Color color;
    switch (this.curState) {
    case 1:
    case 3:
    case 4:
    case 5:
    default:
      if ((this.grouped) && ((meanAttrs == null) || (!meanAttrs.hasAttribute("color"))))
        return null;
      color = getMeanColor();
      if (color.getRGB() == _getDefaultMeanMarker().getColor().getRGB())
        color = null;
      break;
    case 6:
      if ((this.grouped) && ((outlierAttrs == null) || (!outlierAttrs.hasAttribute("color"))))
        return null;
      color = _getMarkerColor();
      if (color.getRGB() == _getDefaultOutlierMarker()
          .getColor().getRGB())
        color = null;
    }

    return color;
  }

  /**
   * Color counterpart of setMarkerSize: state 6 goes to the outlier marker, every other state to
   * the mean marker.
   */
  public void setMarkerColor(Color color)
  {
    if ((isAllNeedConnect()) || (this.graph.isUpdating())) {
      super.setMarkerColor(color);
      return;
    }

    if (this != this.mainCopy) {
      this.mainCopy.setMarkerColor(color);
      return;
    }
    if (this.curState == 6)
      setOutlierColor(color);
    else
      setMeanMarkerColor(color);
  }

  /**
   * null resets to the default. After connection the XML changes only for a reset or when the RGB
   * differs from curMS; a color equal to the current one leaves only the undo snapshot behind.
   */
  public void setOutlierColor(Color color)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.setOutlierColor(color);
      return;
    }
    if (!isConnected()) {
      this.curMS.setColor(color);
      super.setMarkerColor(color);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
        overlay._setMarkerColor(color);
      }
      return;
    }

    if ((color == null) && (defaultOutlierAttrs == null))
      return;
    saveCurrentOutlierAttrs();

    if ((color == null) || (color.getRGB() != this.curMS.getColor().getRGB())) {
      color = _setOutlierColor(color);
      _update();
    }
  }

  /**
   * Stores an explicit color as "CX" plus six hex digits. Example: opaque red has getRGB
   * 0xFFFF0000, toHexString gives "ffff0000", dropping the two alpha digits leaves "ff0000", so
   * the attribute is "CXff0000".
   */
  private Color _setOutlierColor(Color color) {
    if (defaultOutlierAttrs == null) {
      createDefaultAttrs();
    }
    if (outlierAttrs == null) {
      outlierAttrs = elem.getOwnerDocument().createElement("OutlierAttrs");

      elem.appendChild(outlierAttrs);
    }

    boolean use = true;
    if (color == null) {
      use = defaultOutlierAttrs.hasAttribute("color");

      color = _getDefaultOutlierMarker().getColor();
      if (use)
        outlierAttrs.setAttribute("color", defaultOutlierAttrs.getAttribute("color"));
      else if (outlierAttrs.hasAttribute("color"))
        outlierAttrs.removeAttribute("color");
      // A reparse returns null because the color then comes from the parse rather than from this
      // call.
      if (((!use) && (this.outlierColorColumn != -1) && (this.outlierColorEncoder == null)) || (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return null;
      }
    } else {
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);

      outlierAttrs.setAttribute("color", clr);
    }
    // Under group mapping an explicit symbol next to the color makes the reparse decide both
    // values together.
    boolean useSymbol = outlierAttrs.hasAttribute("symbol");
    if ((this.attrVarMap.containsKey("GROUP")) && (useSymbol)) {
      reload();
      return color;
    }this.curMS.setColor(color);
    setUseOutlierColor(use);
    _setMarkerColor(color);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
      overlay.setUseOutlierColor(use);
      overlay._setMarkerColor(color);
    }
    return color;
  }

  /**
   * Mean color setter following setOutlierColor, compared against meanMS and written to MeanAttrs.
   */
  public void setMeanMarkerColor(Color color)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.setMeanMarkerColor(color);
      return;
    }
    if (!isConnected()) {
      super.setMeanColor(color);
      this.meanMS.setColor(color);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);

        overlay.meanMS.setColor(color);
        overlay.setMeanColor(color);
      }
      return;
    }

    if ((color == null) && (defaultMeanAttrs == null))
      return;
    saveCurrentMeanAttrs();

    if ((color == null) || (color.getRGB() != this.meanMS.getColor().getRGB())) {
      color = _setMeanMarkerColor(color);
      _update();
    }
  }

  /**
   * Mean counterpart of _setOutlierColor, using meanColorColumn and meanColorEncoder to decide
   * whether a reset needs a reparse.
   */
  private Color _setMeanMarkerColor(Color color) {
    if (defaultMeanAttrs == null) {
      createDefaultAttrs();
    }
    if (meanAttrs == null) {
      meanAttrs = elem.getOwnerDocument().createElement("MeanAttrs");

      elem.appendChild(meanAttrs);
    }

    boolean use = true;
    if (color == null) {
      use = defaultMeanAttrs.hasAttribute("color");

      color = _getDefaultMeanMarker().getColor();
      if (use)
        meanAttrs.setAttribute("color", defaultMeanAttrs.getAttribute("color"));
      else if (meanAttrs.hasAttribute("color"))
        meanAttrs.removeAttribute("color");
      if (((!use) && (this.meanColorColumn != -1) && (this.meanColorEncoder == null)) || (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return null;
      }
    } else {
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);

      meanAttrs.setAttribute("color", clr);
    }
    boolean useSymbol = meanAttrs.hasAttribute("symbol");
    if ((this.attrVarMap.containsKey("GROUP")) && (useSymbol)) {
      reload();
      return color;
    }this.meanMS.setColor(color);
    setMeanColor(color);
    setUseMeanColor(use);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);

      overlay.meanMS.setColor(color);
      overlay.setUseMeanColor(use);
      overlay.setMeanColor(color);
    }
    return color;
  }

  /**
   * Converts the overlay container's bounds into coordinates relative to the graph container's
   * parent by adding each ancestor's location, the graph container's included. Example: a
   * container at (5,5) inside a panel at (10,20), itself inside the graph container at (0,30),
   * gives (15,55) with the container's size. The graph container must be an ancestor; a container
   * that is not showing gives null.
   */
  public Rectangle getBounds()
  {
    Container container = this.graph.getContainerFromSGElement(this);
    if (container.isShowing()) {
      Rectangle r = container.getBounds();
      int x = r.x; int y = r.y;
      do {
        container = container.getParent();
        Point p = container.getLocation();
        x += p.x; y += p.y;
      }while (container != this.graph.getGraphContainer());
      return new Rectangle(x, y, r.width, r.height);
    }

    return null;
  }

  /**
   * Every stamp reports its main copy's name, so all copies share one element id.
   */
  public Object getElementID()
  {
    if (this.mainCopy != null) {
      return this.mainCopy.name;
    }
    return this.name;
  }

  /**
   * Uses this copy's own x and y value mappers, so each stamp converts with its own axes.
   */
  public Point2D convertDataToScreen(double xd, double yd) {
    return StatGraphContext.convertDataToScreen(this.xvalueMapper, this.yvalueMapper, xd, yd);
  }

  /**
   * Expects data[0] and data[1] to be Double values for x and y; any other element type fails the
   * cast.
   */
  public Point2D convertDataToScreen(Object[] data)
  {
    double xd = ((Double)data[0]).doubleValue();
    double yd = ((Double)data[1]).doubleValue();
    return convertDataToScreen(xd, yd);
  }

  public double[] convertScreenToData(double xd, double yd)
  {
    return StatGraphContext.convertScreenToData(this.xvalueMapper, this.yvalueMapper, xd, yd);
  }

  /**
   * Selection is kept on the main copy, so selecting any stamp selects them all.
   */
  public boolean isSelected()
  {
    return this.mainCopy.selected;
  }

  public void setSelected(boolean selected)
  {
    this.mainCopy.selected = selected;
  }

  private void _setMarkerColor(Color c)
  {
    super.setMarkerColor(c);
  }

  /**
   * Line width of the edited part, or -1 when it equals that part's default. While connection is
   * pending or the graph is updating it reads the raw styles instead: outline in state 1, median
   * size in 4, connect line in 2 and the whisker for any other state.
   */
  public int getLineWidth()
  {
    if (this != this.mainCopy) {
      return this.mainCopy.getLineWidth();
    }
    if ((isAllNeedConnect()) || (this.graph.isUpdating())) {
      if (this.curState == 1)
        return getOutlineStyle().getWidth();
      if (this.curState == 4)
        return getMedianSize();
      if (this.curState == 2) {
        return getLineStyle().getWidth();
      }
      return getWhiskerStyle().getWidth();
    }

    if (defaultConnectAttrs == null)
      createDefaultAttrs();
    int size;
    switch (this.curState) {
    case 2:
      size = getLineStyle().getWidth();
      if (size == _getDefaultConnectLine().getWidth())
        size = -1; break;
    case 4:
      size = getMedianStyle().getWidth();
      if (size == _getDefaultMedianLine().getWidth())
        size = -1; break;
    case 5:
      size = getWhiskerStyle().getWidth();
      if (size == _getDefaultWhiskerLine().getWidth())
        size = -1; break;
    case 0:
    case 1:
    case 3:
    default:
      size = getOutlineStyle().getWidth();
      if (size == _getDefaultOutline().getWidth())
        size = -1;
    }

    return size;
  }

  /**
   * Dispatches by editing state: 4 the median, 2 the connect line, 5 the whisker, and anything
   * else the outline.
   */
  public void setLineWidth(int size) {
    if (this != this.mainCopy) {
      this.mainCopy.setLineWidth(size);
      return;
    }
    if (this.curState == 4)
      setMedianWidth(size);
    else if (this.curState == 2)
      setConnectWidth(size);
    else if (this.curState == 5)
      setWhiskerWidth(size);
    else
      setOutlineWidth(size);
  }

  /**
   * Median line thickness; -1 resets to the default. Unlike the marker setters there is no
   * equality test after connection, so every connected call records an undo snapshot, writes and
   * redraws.
   */
  public void setMedianWidth(int size)
  {
    if (this != this.mainCopy) {
      this.mainCopy.setMedianWidth(size);
      return;
    }
    if (!isConnected()) {
      super.getMedianStyle().setWidth(size);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);

        overlay.getMedianStyle().setWidth(size);
      }
      return;
    }

    if ((size == -1) && (defaultMedianAttrs == null))
      return;
    saveCurrentMedianAttrs();
    _setMedianWidth(size);
    _update();
  }

  /**
   * Writes the thickness attribute of MedianAttrs and applies the width to the median style of the
   * main copy and every stamp; returns the width applied, or -1 after a reparse.
   */
  private int _setMedianWidth(int size) {
    if (defaultMedianAttrs == null)
      createDefaultAttrs();
    if (medianAttrs == null) {
      medianAttrs = this.elem.getOwnerDocument().createElement("MedianAttrs");

      this.elem.appendChild(medianAttrs);
    }

    boolean useSize = true;
    if (size == -1) {
      useSize = defaultMedianAttrs.hasAttribute("thickness");
      size = _getDefaultMedianLine().getWidth();
      if (useSize)
        medianAttrs.setAttribute("thickness", defaultMedianAttrs.getAttribute("thickness"));
      else if (medianAttrs.hasAttribute("thickness"))
        medianAttrs.removeAttribute("thickness");
      if ((!useSize) && (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      medianAttrs.setAttribute("thickness", 
        Integer.toString(size));
    }setUseMedianSize(useSize);
    getMedianStyle().setWidth(size);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseMedianSize(useSize);
      box.getMedianStyle().setWidth(size);
    }
    return size;
  }

  /**
   * A stamp sets the main copy's whisker style width directly; the main copy itself takes the
   * usual snapshot, XML write and redraw path.
   */
  public void setWhiskerWidth(int size)
  {
    if (this.mainCopy != this) {
      this.mainCopy.getWhiskerStyle().setWidth(size);
      return;
    }
    if (!isConnected()) {
      getWhiskerStyle().setWidth(size);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);

        overlay.getWhiskerStyle().setWidth(size);
      }
      return;
    }

    if ((size == -1) && (defaultWhiskerAttrs == null))
      return;
    saveCurrentWhiskerAttrs();
    _setWhiskerWidth(size);
    _update();
  }

  /**
   * Whisker counterpart of _setMedianWidth, writing thickness into WhiskerAttrs and the whisker
   * style of every copy.
   */
  private int _setWhiskerWidth(int size) {
    if (defaultWhiskerAttrs == null)
      createDefaultAttrs();
    if (whiskerAttrs == null) {
      whiskerAttrs = this.elem.getOwnerDocument().createElement("WhiskerAttrs");

      this.elem.appendChild(whiskerAttrs);
    }

    boolean use = true;
    if (size == -1) {
      use = defaultWhiskerAttrs.hasAttribute("thickness");
      size = _getDefaultWhiskerLine().getWidth();
      if (use)
        whiskerAttrs.setAttribute("thickness", defaultWhiskerAttrs.getAttribute("thickness"));
      else if (whiskerAttrs.hasAttribute("thickness"))
        whiskerAttrs.removeAttribute("thickness");
      if ((!use) && (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      whiskerAttrs.setAttribute("thickness", 
        Integer.toString(size));
    }setUseWhiskerSize(use);

    getWhiskerStyle().setWidth(size);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseWhiskerSize(use);
      box.getWhiskerStyle().setWidth(size);
    }
    return size;
  }

  /**
   * A stamp sets the main copy's outline style width directly; the main copy records an
   * OutlineAttrs snapshot, writes and redraws.
   */
  public void setOutlineWidth(int size)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.getOutlineStyle().setWidth(size);
      return;
    }
    if (!isConnected()) {
      super.getOutlineStyle().setWidth(size);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);

        overlay.getOutlineStyle().setWidth(size);
      }
      return;
    }

    if ((size == -1) && (defaultOutlineAttrs == null))
      return;
    saveCurrentOutlineAttrs();
    _setOutlineWidth(size);
    _update();
  }

  /**
   * Outline counterpart of _setMedianWidth, writing thickness into OutlineAttrs and the outline
   * style of every copy.
   */
  private int _setOutlineWidth(int size) {
    if (defaultMedianAttrs == null)
      createDefaultAttrs();
    if (outlineAttrs == null) {
      outlineAttrs = this.elem.getOwnerDocument().createElement("OutlineAttrs");

      this.elem.appendChild(outlineAttrs);
    }

    boolean use = true;
    if (size == -1) {
      use = defaultOutlineAttrs.hasAttribute("thickness");
      size = _getDefaultOutline().getWidth();
      if (use)
        outlineAttrs.setAttribute("thickness", defaultOutlineAttrs.getAttribute("thickness"));
      else if (outlineAttrs.hasAttribute("thickness"))
        outlineAttrs.removeAttribute("thickness");
      if ((!use) && (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      outlineAttrs.setAttribute("thickness", 
        Integer.toString(size));
    }setUseOutlineSize(use);
    getOutlineStyle().setWidth(size);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseOutlineSize(use);
      box.getOutlineStyle().setWidth(size);
    }
    return size;
  }

  /**
   * Connect line thickness setter; -1 resets to the default, and every connected call records a
   * ConnectAttrs snapshot and redraws.
   */
  public void setConnectWidth(int size)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.setConnectWidth(size);
      return;
    }
    if (!isConnected()) {
      getLineStyle().setWidth(size);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);

        overlay.getLineStyle().setWidth(size);
      }
      return;
    }

    if ((size == -1) && (defaultConnectAttrs == null))
      return;
    saveCurrentConnectAttrs();
    _setConnectWidth(size);
    _update();
  }

  /**
   * Connect counterpart of _setMedianWidth. On a reset with no default thickness under group
   * mapping, the attribute is removed and the overlay reparsed.
   */
  private int _setConnectWidth(int size) {
    if (defaultConnectAttrs == null)
      createDefaultAttrs();
    if (connectAttrs == null) {
      connectAttrs = this.elem.getOwnerDocument().createElement("ConnectAttrs");

      this.elem.appendChild(connectAttrs);
    }

    boolean use = true;
    if (size == -1) {
      use = defaultConnectAttrs.hasAttribute("thickness");
      size = _getDefaultConnectLine().getWidth();
      if (defaultConnectAttrs.hasAttribute("thickness"))
        connectAttrs.setAttribute("thickness", defaultConnectAttrs.getAttribute("thickness"));
      else if (connectAttrs.hasAttribute("thickness"))
        connectAttrs.removeAttribute("thickness");
      if ((!use) && (this.attrVarMap.containsKey("GROUP"))) {
        connectAttrs.removeAttribute("thickness");
        reload();
        return -1;
      }
    } else {
      connectAttrs.setAttribute("thickness", 
        Integer.toString(size));
    }getLineStyle().setWidth(size);
    setUseConnectLineSize(use);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseConnectLineSize(use);
      box.getLineStyle().setWidth(size);
    }
    return size;
  }

  /**
   * Base-class visibility for one stamp, bypassing the override that would forward back to the
   * main copy.
   */
  private void _setVisible(boolean visible)
  {
    super.setVisible(visible);
  }

  /**
   * A stamp forwards to its main copy, which shows or hides itself and every stamp together; with
   * no main copy set, only this instance changes.
   */
  public void setVisible(boolean visible)
  {
    if (this.mainCopy == null) {
      super.setVisible(visible);
      return;
    }
    if (this.mainCopy != this) {
      this.mainCopy.setVisible(visible);
      return;
    }
    super.setVisible(visible);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box._setVisible(visible);
    }
  }

  /**
   * Pattern index of the edited line part: -1 when it equals the default or when a grouped overlay
   * has no explicit pattern for that part. While connecting or updating it reads the raw style by
   * state, as getLineWidth does.
   */
  public int getLinePattern()
  {
    if (this != this.mainCopy) {
      return this.mainCopy.getLinePattern();
    }

    if ((isAllNeedConnect()) || (this.graph.isUpdating())) {
      if (this.curState == 1)
        return getOutlineStyle().getLinePattern();
      if (this.curState == 4)
        return getMedianStyle().getLinePattern();
      if (this.curState == 2) {
        return getLineStyle().getLinePattern();
      }
      return getWhiskerStyle().getLinePattern();
    }

    if (defaultConnectAttrs == null)
      createDefaultAttrs();
    int pattern;
    switch (this.curState) {
    case 2:
      if ((this.grouped) && ((connectAttrs == null) || 
        (!connectAttrs.hasAttribute("pattern"))))
        return -1;
      pattern = getLineStyle().getLinePattern();
      if (pattern == _getDefaultConnectLine()
        .getLinePattern())
        pattern = -1; break;
    case 4:
      if ((this.grouped) && ((medianAttrs == null) || 
        (!medianAttrs.hasAttribute("pattern"))))
        return -1;
      pattern = getMedianStyle().getLinePattern();
      if (pattern == _getDefaultMedianLine()
        .getLinePattern())
        pattern = -1; break;
    case 5:
      if ((this.grouped) && ((whiskerAttrs == null) || 
        (!whiskerAttrs.hasAttribute("pattern"))))
        return -1;
      pattern = getWhiskerStyle().getLinePattern();
      if (pattern == _getDefaultWhiskerLine()
        .getLinePattern())
        pattern = -1; break;
    case 0:
    case 1:
    case 3:
    default:
      if ((this.grouped) && ((outlineAttrs == null) || 
        (!outlineAttrs.hasAttribute("pattern"))))
        return -1;
      pattern = getOutlineStyle().getLinePattern();
      if (pattern == _getDefaultOutline().getLinePattern())
        pattern = -1;
    }

    return pattern;
  }

  /**
   * Dispatches by editing state: 4 the median, 5 the whisker, 2 the connect line, anything else
   * the outline.
   */
  public void setLinePattern(int pattern)
  {
    if (this != this.mainCopy) {
      this.mainCopy.setLinePattern(pattern);
      return;
    }
    if (this.curState == 4)
      setMedianPattern(pattern);
    else if (this.curState == 5)
      setWhiskerPattern(pattern);
    else if (this.curState == 2)
      setConnectPattern(pattern);
    else
      setOutlinePattern(pattern);
  }

  /**
   * Median pattern setter; -1 resets to the default, and every connected call records a
   * MedianAttrs snapshot and redraws.
   */
  public void setMedianPattern(int pattern)
  {
    if (this != this.mainCopy) {
      this.mainCopy.setMedianPattern(pattern);
      return;
    }
    if (!isConnected()) {
      super.getMedianStyle().setLinePattern(pattern);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);

        overlay.getMedianStyle().setLinePattern(pattern);
      }
      return;
    }

    if ((pattern == -1) && (defaultMedianAttrs == null))
      return;
    saveCurrentMedianAttrs();
    _setMedianPattern(pattern);
    _update();
  }

  /**
   * Stores an explicit pattern as its integer index in the pattern attribute. A reparse replaces
   * the direct update on any reset under group mapping, on a reset that leaves an unencoded line
   * column to supply the pattern, or when an explicit color sits beside the pattern under group
   * mapping.
   */
  private int _setMedianPattern(int pattern) {
    if (defaultMedianAttrs == null)
      createDefaultAttrs();
    if (medianAttrs == null) {
      medianAttrs = this.elem.getOwnerDocument().createElement("MedianAttrs");

      this.elem.appendChild(medianAttrs);
    }

    boolean use = true;
    if (pattern == -1) {
      use = defaultMedianAttrs.hasAttribute("pattern");
      pattern = _getDefaultMedianLine().getLinePattern();
      if (use)
        medianAttrs.setAttribute("pattern", defaultMedianAttrs.getAttribute("pattern"));
      else if (medianAttrs.hasAttribute("pattern"))
        medianAttrs.removeAttribute("pattern");
      if (((!use) && (this.lineColumn != -1) && (this.lineEncoder == null)) || (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      medianAttrs.setAttribute("pattern", 
        Integer.toString(pattern));
    }boolean useColor = medianAttrs.hasAttribute("color");
    if ((this.attrVarMap.containsKey("GROUP")) && (useColor)) {
      reload();
      return pattern;
    }getMedianStyle().setLinePattern(pattern);
    setUseMedianPattern(use);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.getMedianStyle().setLinePattern(pattern);
      box.setUseMedianPattern(use);
    }
    return pattern;
  }

  /**
   * Connect line pattern setter with the same forwarding, pre-connection and snapshot steps as
   * setMedianPattern.
   */
  public void setConnectPattern(int pattern)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.setConnectPattern(pattern);
      return;
    }
    if (!isConnected()) {
      super.getLineStyle().setLinePattern(pattern);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);

        overlay.getLineStyle().setLinePattern(pattern);
      }
      return;
    }

    if ((pattern == -1) && (defaultConnectAttrs == null))
      return;
    saveCurrentConnectAttrs();
    _setConnectPattern(pattern);
    _update();
  }

  /**
   * Connect counterpart of _setMedianPattern, writing ConnectAttrs and the line style of every
   * copy.
   */
  private int _setConnectPattern(int pattern) {
    if (defaultConnectAttrs == null)
      createDefaultAttrs();
    if (connectAttrs == null) {
      connectAttrs = this.elem.getOwnerDocument().createElement("ConnectAttrs");

      this.elem.appendChild(connectAttrs);
    }

    boolean use = true;
    if (pattern == -1) {
      use = defaultConnectAttrs.hasAttribute("pattern");
      pattern = _getDefaultConnectLine().getLinePattern();
      if (use)
        connectAttrs.setAttribute("pattern", defaultConnectAttrs.getAttribute("pattern"));
      else if (connectAttrs.hasAttribute("pattern"))
        connectAttrs.removeAttribute("pattern");
      if (((!use) && (this.lineColumn != -1) && (this.lineEncoder == null)) || (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      connectAttrs.setAttribute("pattern", 
        Integer.toString(pattern));
    }boolean useConnectColor = connectAttrs.hasAttribute("color");
    if ((this.attrVarMap.containsKey("GROUP")) && (useConnectColor)) {
      reload();
      return pattern;
    }getLineStyle().setLinePattern(pattern);
    setUseConnectLinePattern(use);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.getLineStyle().setLinePattern(pattern);
      box.setUseConnectLinePattern(use);
    }
    return pattern;
  }

  /**
   * A stamp sets the main copy's whisker pattern directly; the main copy records a WhiskerAttrs
   * snapshot, writes and redraws.
   */
  public void setWhiskerPattern(int pattern)
  {
    if (this.mainCopy != this) {
      this.mainCopy.getWhiskerStyle().setLinePattern(pattern);
      return;
    }
    if (!isConnected()) {
      super.getWhiskerStyle().setLinePattern(pattern);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);

        overlay.getWhiskerStyle().setLinePattern(pattern);
      }
      return;
    }

    if ((pattern == -1) && (defaultMedianAttrs == null))
      return;
    saveCurrentWhiskerAttrs();
    _setWhiskerPattern(pattern);
    _update();
  }

  /**
   * Whisker counterpart of _setMedianPattern, writing WhiskerAttrs and the whisker style of every
   * copy.
   */
  private int _setWhiskerPattern(int pattern) {
    if (defaultWhiskerAttrs == null)
      createDefaultAttrs();
    if (whiskerAttrs == null) {
      whiskerAttrs = this.elem.getOwnerDocument().createElement("WhiskerAttrs");

      this.elem.appendChild(whiskerAttrs);
    }

    boolean use = true;
    if (pattern == -1) {
      use = defaultWhiskerAttrs.hasAttribute("pattern");
      pattern = _getDefaultWhiskerLine().getLinePattern();
      if (use)
        whiskerAttrs.setAttribute("pattern", defaultWhiskerAttrs.getAttribute("pattern"));
      else if (whiskerAttrs.hasAttribute("pattern"))
        whiskerAttrs.removeAttribute("pattern");
      if (((!use) && (this.lineColumn != -1) && (this.lineEncoder == null)) || (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      whiskerAttrs.setAttribute("pattern", 
        Integer.toString(pattern));
    }boolean useColor = whiskerAttrs.hasAttribute("color");
    if ((this.attrVarMap.containsKey("GROUP")) && (useColor)) {
      reload();
      return pattern;
    }getWhiskerStyle().setLinePattern(pattern);
    setUseWhiskerPattern(use);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.getWhiskerStyle().setLinePattern(pattern);
      box.setUseWhiskerPattern(use);
    }
    return pattern;
  }

  /**
   * A stamp sets the main copy's outline pattern directly; the main copy records an OutlineAttrs
   * snapshot, writes and redraws.
   */
  public void setOutlinePattern(int pattern)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.getOutlineStyle().setLinePattern(pattern);
      return;
    }
    if (!isConnected()) {
      super.getOutlineStyle().setLinePattern(pattern);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);

        overlay.getOutlineStyle().setLinePattern(pattern);
      }
      return;
    }

    if ((pattern == -1) && (defaultOutlineAttrs == null))
      return;
    saveCurrentOutlineAttrs();
    _setOutlinePattern(pattern);
    _update();
  }

  /**
   * Outline counterpart of _setMedianPattern, writing OutlineAttrs and the outline style of every
   * copy.
   */
  private int _setOutlinePattern(int pattern) {
    if (defaultOutlineAttrs == null)
      createDefaultAttrs();
    if (outlineAttrs == null) {
      outlineAttrs = this.elem.getOwnerDocument().createElement("OutlineAttrs");

      this.elem.appendChild(outlineAttrs);
    }

    boolean use = true;
    if (pattern == -1) {
      use = defaultOutlineAttrs.hasAttribute("pattern");
      pattern = _getDefaultOutline().getLinePattern();
      if (use)
        outlineAttrs.setAttribute("pattern", defaultOutlineAttrs.getAttribute("pattern"));
      else if (outlineAttrs.hasAttribute("pattern"))
        outlineAttrs.removeAttribute("pattern");
      if (((!use) && (this.lineColumn != -1) && (this.lineEncoder == null)) || (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return -1;
      }
    } else {
      outlineAttrs.setAttribute("pattern", 
        Integer.toString(pattern));
    }boolean useColor = outlineAttrs.hasAttribute("color");
    if ((this.attrVarMap.containsKey("GROUP")) && (useColor)) {
      reload();
      return pattern;
    }getOutlineStyle().setLinePattern(pattern);
    setUseOutlinePattern(use);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.getOutlineStyle().setLinePattern(pattern);
      box.setUseOutlinePattern(use);
    }
    return pattern;
  }

  /**
   * Color of the edited line part, or null when it equals the default by RGB or when a grouped
   * overlay has no explicit color for it. While connecting or updating it reads the raw styles by
   * state: 4 median, 2 connect line, 5 whisker, and outline otherwise.
   */
  public Color getLineColor()
  {
    if (this != this.mainCopy) {
      return this.mainCopy.getLineColor();
    }
    if ((isAllNeedConnect()) || (this.graph.isUpdating())) {
      if (this.curState == 4)
        return super.getMedianColor();
      if (this.curState == 2) {
        return super.getLineStyle().getColor();
      }
      if (this.curState == 5) {
        return super.getWhiskerStyle().getColor();
      }
      return super.getOutlineStyle().getColor();
    }

    if (defaultConnectAttrs == null)
      createDefaultAttrs();
    Color color;
    switch (this.curState) {
    case 2:
      if ((this.grouped) && ((connectAttrs == null) || 
        (!connectAttrs.hasAttribute("color"))))
        return null;
      color = getLineStyle().getColor();
      if (color.getRGB() == _getDefaultConnectLine()
        .getColor().getRGB())
        color = null; break;
    case 4:
      if ((this.grouped) && ((medianAttrs == null) || 
        (!medianAttrs.hasAttribute("color"))))
        return null;
      color = getMedianColor();
      if (color.getRGB() == _getDefaultMedianLine()
        .getColor().getRGB())
        color = null; break;
    case 5:
      if ((this.grouped) && ((whiskerAttrs == null) || 
        (!whiskerAttrs.hasAttribute("color"))))
        return null;
      color = getWhiskerStyle().getColor();
      if (color.getRGB() == _getDefaultWhiskerLine()
        .getColor().getRGB())
        color = null; break;
    case 0:
    case 1:
    case 3:
    default:
      // The outline color is read before the grouped test, but the test still returns null first
      // when it applies.
      color = getOutlineStyle().getColor();
      if ((this.grouped) && ((outlineAttrs == null) || 
        (!outlineAttrs.hasAttribute("color"))))
        return null;
      if (color.getRGB() == _getDefaultOutline()
        .getColor().getRGB()) {
        color = null;
      }
    }return color;
  }

  /**
   * Dispatches by editing state: 4 the median, 5 the whisker, 2 the connect line, anything else
   * the outline.
   */
  public void setLineColor(Color color)
  {
    if (this != this.mainCopy) {
      this.mainCopy.setLineColor(color);
      return;
    }
    if (this.curState == 4)
      setMedianLineColor(color);
    else if (this.curState == 5)
      setWhiskerColor(color);
    else if (this.curState == 2)
      setConnectColor(color);
    else
      setOutlineColor(color);
  }

  /**
   * null resets the median color. A connected call records a MedianAttrs snapshot and changes XML
   * and styles only on a reset or when the RGB differs from the current median color.
   */
  public void setMedianLineColor(Color color)
  {
    if (this.mainCopy != this) {
      this.mainCopy.setMedianLineColor(color);
      return;
    }
    if (!isConnected()) {
      setMedianColor(color);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);

        overlay.setMedianColor(color);
      }
      return;
    }

    if ((color == null) && (defaultOutlierAttrs == null))
      return;
    saveCurrentMedianAttrs();

    if ((color == null) || (color.getRGB() != getMedianColor().getRGB())) {
      color = _setMedianColor(color);
      _update();
    }
  }

  /**
   * Writes the median color as a CX hex string, built as in _setOutlierColor, and applies it to
   * the median style of every copy. A reset that leaves an unencoded line color column, any reset
   * under group mapping, or an explicit pattern beside the color under group mapping goes through
   * reload instead.
   */
  private Color _setMedianColor(Color color) {
    if (defaultMedianAttrs == null) {
      createDefaultAttrs();
    }
    if (medianAttrs == null) {
      medianAttrs = this.elem.getOwnerDocument().createElement("MedianAttrs");

      this.elem.appendChild(medianAttrs);
    }

    boolean use = true;
    if (color == null) {
      use = defaultMedianAttrs.hasAttribute("color");

      color = _getDefaultMedianLine().getColor();
      if (use)
        medianAttrs.setAttribute("color", defaultMedianAttrs.getAttribute("color"));
      else if (medianAttrs.hasAttribute("color"))
        medianAttrs.removeAttribute("color");
      if (((!use) && (this.lineColorColumn != -1) && (this.lineColorEncoder == null)) || (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return null;
      }
    } else {
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);

      medianAttrs.setAttribute("color", clr);
    }
    boolean usePattern = medianAttrs.hasAttribute("pattern");
    if ((this.attrVarMap.containsKey("GROUP")) && (usePattern)) {
      reload();
      return color;
    }getMedianStyle().setColor(color);
    setUseMedianColor(use);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
      overlay.getMedianStyle().setColor(color);
      overlay.setUseMedianColor(use);
    }
    return color;
  }

  /**
   * Whisker color setter with the same reset and RGB comparison rules as setMedianLineColor.
   */
  public void setWhiskerColor(Color color)
  {
    if (this.mainCopy != this) {
      this.mainCopy.setWhiskerColor(color);
      return;
    }
    if (!isConnected()) {
      getWhiskerStyle().setColor(color);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);
        overlay.getWhiskerStyle().setColor(color);
      }
      return;
    }

    if ((color == null) && (defaultWhiskerAttrs == null))
      return;
    saveCurrentWhiskerAttrs();

    if ((color == null) || (color.getRGB() != getWhiskerStyle().getColor().getRGB())) {
      color = _setWhiskerColor(color);
      _update();
    }
  }

  /**
   * Whisker counterpart of _setMedianColor, writing WhiskerAttrs and the whisker style of every
   * copy.
   */
  private Color _setWhiskerColor(Color color) {
    if (defaultWhiskerAttrs == null)
      createDefaultAttrs();
    boolean use = true;
    if (whiskerAttrs == null) {
      whiskerAttrs = this.elem.getOwnerDocument().createElement("WhiskerAttrs");

      this.elem.appendChild(whiskerAttrs);
    }

    if (color == null) {
      use = defaultWhiskerAttrs.hasAttribute("color");

      color = _getDefaultWhiskerLine().getColor();
      if (use)
        whiskerAttrs.setAttribute("color", defaultWhiskerAttrs.getAttribute("color"));
      else if (whiskerAttrs.hasAttribute("color"))
        whiskerAttrs.removeAttribute("color");
      if (((!use) && (this.lineColorColumn != -1) && (this.lineColorEncoder == null)) || (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return null;
      }
    } else {
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);

      whiskerAttrs.setAttribute("color", clr);
    }
    boolean usePattern = whiskerAttrs.hasAttribute("pattern");
    if ((this.attrVarMap.containsKey("GROUP")) && (usePattern)) {
      reload();
      return color;
    }getWhiskerStyle().setColor(color);
    setUseWhiskerColor(use);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay overlay = 
        (SGBoxOverlay)this.clones.get(i);
      overlay.getWhiskerStyle().setColor(color);
      overlay.setUseWhiskerColor(use);
    }
    return color;
  }

  /**
   * Connect line color setter with the same reset and RGB comparison rules as setMedianLineColor.
   */
  public void setConnectColor(Color color)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.setConnectColor(color);
      return;
    }
    if (!isConnected()) {
      getLineStyle().setColor(color);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);
        overlay.getLineStyle().setColor(color);
      }
      return;
    }

    if ((color == null) && (defaultConnectAttrs == null))
      return;
    saveCurrentConnectAttrs();

    if ((color == null) || (color.getRGB() != getLineStyle().getColor().getRGB())) {
      color = _setConnectColor(color);
      _update();
    }
  }

  /**
   * Connect counterpart of _setMedianColor. For a reset, useConnectColor ends true only when the
   * default snapshot has a color, which is then copied; whether a pattern is present is read
   * before the color attribute changes.
   */
  private Color _setConnectColor(Color color) {
    if (defaultConnectAttrs == null)
      createDefaultAttrs();
    if (connectAttrs == null) {
      connectAttrs = this.elem.getOwnerDocument().createElement("ConnectAttrs");

      this.elem.appendChild(connectAttrs);
    }

    boolean useConnectColor = true;
    boolean useConnectPattern = connectAttrs.hasAttribute("pattern");
    if (color == null) {
      useConnectColor = false;
      color = _getDefaultConnectLine().getColor();
      if (defaultConnectAttrs.hasAttribute("color")) {
        connectAttrs.setAttribute("color", defaultConnectAttrs
          .getAttribute("color"));
        useConnectColor = true;
      } else if (connectAttrs.hasAttribute("color")) {
        connectAttrs.removeAttribute("color");
      }
      if (((!useConnectColor) && (this.lineColorColumn != -1) && (this.lineColorEncoder == null)) || (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return null;
      }
    } else {
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);

      connectAttrs.setAttribute("color", clr);
    }
    if ((this.attrVarMap.containsKey("GROUP")) && (useConnectPattern)) {
      reload();
      return color;
    }getLineStyle().setColor(color);
    setUseConnectLineColor(useConnectColor);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay overlay = 
        (SGBoxOverlay)this.clones.get(i);
      overlay.setUseConnectLineColor(useConnectColor);
      overlay.getLineStyle().setColor(color);
    }
    return color;
  }

  /**
   * Outline color setter with the same reset and RGB comparison rules as setMedianLineColor.
   */
  public void setOutlineColor(Color color)
  {
    if ((this.mainCopy != null) && (this.mainCopy != this)) {
      this.mainCopy.setOutlineColor(color);
      return;
    }
    if (!isConnected()) {
      getOutlineStyle().setColor(color);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = 
          (SGBoxOverlay)this.clones.get(i);
        overlay.getOutlineStyle().setColor(color);
      }
      return;
    }

    if ((color == null) && (defaultOutlineAttrs == null))
      return;
    saveCurrentOutlineAttrs();

    if ((color == null) || (color.getRGB() != getOutlineStyle().getColor().getRGB())) {
      color = _setOutlineColor(color);
      _update();
    }
  }

  /**
   * Outline counterpart of _setMedianColor, writing OutlineAttrs and the outline style of every
   * copy.
   */
  private Color _setOutlineColor(Color color) {
    if (defaultOutlineAttrs == null)
      createDefaultAttrs();
    if (outlineAttrs == null) {
      outlineAttrs = 
        this.elem.getOwnerDocument().createElement("OutlineAttrs");

      this.elem.appendChild(outlineAttrs);
    }

    boolean use = true;
    if (color == null) {
      use = defaultOutlineAttrs.hasAttribute("color");

      color = _getDefaultOutline().getColor();
      if (use)
        outlineAttrs.setAttribute("color", defaultOutlineAttrs.getAttribute("color"));
      else if (outlineAttrs.hasAttribute("color"))
        outlineAttrs.removeAttribute("color");
      if (((!use) && (this.lineColorColumn != -1) && (this.lineColorEncoder == null)) || (this.attrVarMap.containsKey("GROUP"))) {
        reload();
        return null;
      }
    } else {
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);

      outlineAttrs.setAttribute("color", clr);
    }
    boolean usePattern = outlineAttrs.hasAttribute("pattern");
    if ((this.attrVarMap.containsKey("GROUP")) && (usePattern)) {
      reload();
      return color;
    }setUseOutlineColor(use);
    getOutlineStyle().setColor(color);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay overlay = 
        (SGBoxOverlay)this.clones.get(i);
      overlay.setUseOutlineColor(use);
      overlay.getOutlineStyle().setColor(color);
    }
    return color;
  }

  /**
   * Stores the editing state on the main copy so every stamp reads the same value; setEditingState
   * does the same thing.
   */
  public void setEditingObject(int value) {
    this.mainCopy.curState = value;
  }

  public int getEditingObject() {
    return this.mainCopy.curState;
  }

  /**
   * Restores an undo record made by the snapshot helpers or getState and returns the record for
   * the opposite step, or null when nothing applies. The tag name picks the restore: Display,
   * CapShape and Transparency records carry one attribute, option tags replace that child element,
   * and any other tag is treated as a whole-state record. Stamps forward to the main copy.
   */
  public Object undo(Object state)
  {
    if (this != this.mainCopy) {
      return this.mainCopy.undo(state);
    }
    if ((state instanceof Element)) {
      Element oldElement = (Element)state;

      // An old element that Util.isSame judges equal to elem leaves nothing to restore.
      if (Util.isSame(oldElement, elem)) {
        return null;
      }
      String tag = oldElement.getTagName();
      if ("Display".equals(tag)) {
        // The current value is read before the restore and then written into oldElement, so the
        // same element object becomes the redo record; a missing value is removed from it rather
        // than stored as empty.
        String display = elem.hasAttribute("display") ? elem.getAttribute("display") : null;

        _setDisplayProperties(oldElement);
        if (display == null)
          oldElement.removeAttribute("display");
        else {
          oldElement.setAttribute("display", display);
        }
        _update();
        return oldElement;
      }
      if ("CapShape".equals(tag)) {
        String display = elem.hasAttribute("capShape") ? elem.getAttribute("capShape") : null;

        _setCapProperties(oldElement);
        if (display == null)
          oldElement.removeAttribute("capShape");
        else {
          oldElement.setAttribute("capShape", display);
        }
        _update();
        return oldElement;
      }
      if ("Transparency".equals(tag)) {
        String transparency = (this.fillAttrs != null) && (this.fillAttrs.hasAttribute("transparency")) ? this.fillAttrs.getAttribute("transparency") : null;

        _setTransparencyProperties(oldElement);
        if (transparency == null)
          oldElement.removeAttribute("transparency");
        else {
          oldElement.setAttribute("transparency", transparency);
        }
        _update();
        return oldElement;
      }
      if ("FillAttrs".equals(tag)) {
        // The current child is cloned before the old one is swapped in, and that clone is the redo
        // record.
        Element node = this.fillAttrs == null ? this.elem.getOwnerDocument()
          .createElement("FillAttrs") : (Element)
          this.fillAttrs.cloneNode(false);

        _setFillProperties(oldElement);
        _update();
        return node;
      }
      if ("OutlierAttrs".equals(tag)) {
        Element node = this.outlierAttrs == null ? this.elem.getOwnerDocument()
          .createElement("OutlierAttrs") : (Element)
          this.outlierAttrs.cloneNode(false);

        _setOutlierProperties(oldElement);
        _update();
        return node;
      }
      if ("MedianAttrs".equals(tag)) {
        Element oa = this.medianAttrs == null ? this.elem.getOwnerDocument()
          .createElement("MedianAttrs") : (Element)
          this.medianAttrs.cloneNode(false);
        _setMedianProperties(oldElement);
        // setModel is called again with each copy's own current model, for the main copy and every
        // stamp, after the restored median settings are in place.
        this.setModel(this.model);
        for (int i = 0; i < this.numOfCopies; i++) {
          SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
          overlay.setModel(overlay.model);
        }
        _update();
        return oa;
      }
      if ("OutlineAttrs".equals(tag)) {
        Element node = this.outlineAttrs == null ? this.elem.getOwnerDocument()
          .createElement("OutlineAttrs") : (Element)
          this.outlineAttrs.cloneNode(false);

        _setOutlineProperties(oldElement);
        _update();
        return node;
      }
      if ("ConnectAttrs".equals(tag)) {
        Element node = this.connectAttrs == null ? this.elem.getOwnerDocument()
          .createElement("ConnectAttrs") : (Element)
          this.connectAttrs.cloneNode(false);

        _setConnectProperties(oldElement);
        _update();
        return node;
      }
      if ("MeanAttrs".equals(tag)) {
        Element node = this.meanAttrs == null ? this.elem.getOwnerDocument()
          .createElement("MeanAttrs") : (Element)
          this.meanAttrs.cloneNode(false);

        _setMeanProperties(oldElement);
        this.setModel(this.model);
        for (int i = 0; i < this.numOfCopies; i++) {
          SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
          overlay.setModel(overlay.model);
        }
        _update();
        return node;
      }
      if ("WhiskerAttrs".equals(tag)) {
        Element node = this.whiskerAttrs == null ? this.elem.getOwnerDocument()
          .createElement("WhiskerAttrs") : (Element)
          this.whiskerAttrs.cloneNode(false);

        _setWhiskerProperties(oldElement);
        this.setModel(this.model);
        for (int i = 0; i < this.numOfCopies; i++) {
          SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
          overlay.setModel(overlay.model);
        }
        _update();
        return node;
      }

      // getState is taken before undoBox changes anything, so it serves as the redo record.
      Element savedElem = getState();
      boolean update = undoBox(oldElement);
      if (update)
        _update();
      return savedElem;
    }

    return null;
  }

  /**
   * Applies every part of a whole-state record: each option group looked up in oldElement, then
   * transparency, fill, cap shape and display. Subclasses may override it; this version always
   * asks the caller for a redraw.
   */
  protected boolean undoBox(Element oldElement) {
    _setOutlierProperties(StatGraph.getOptionAttrsElement(oldElement, "OutlierAttrs"));
    _setConnectProperties(StatGraph.getOptionAttrsElement(oldElement, "ConnectAttrs"));
    _setOutlineProperties(StatGraph.getOptionAttrsElement(oldElement, "OutlneAttrs"));
    _setWhiskerProperties(StatGraph.getOptionAttrsElement(oldElement, "WhiskerAttrs"));
    _setMeanProperties(StatGraph.getOptionAttrsElement(oldElement, "MeanAttrs"));
    _setMedianProperties(StatGraph.getOptionAttrsElement(oldElement, "MeadianAttrs"));
    // Transparency goes first: _setFillProperties moves the FillAttrs child out of oldElement.
    Element oldFill = StatGraph.getOptionAttrsElement(oldElement, "FillAttrs");
    // A record without FillAttrs is compared against an empty element, so any current transparency
    // attribute is removed.
    _setTransparencyProperties(oldFill != null ? oldFill : elem.getOwnerDocument().createElement("FillAttrs"));
    _setFillProperties(oldFill);
    _setCapProperties(oldElement);
    _setDisplayProperties(oldElement);
    return true;
  }

  /**
   * Makes oa the OutlierAttrs child of elem: appended when none exists, swapped in when different,
   * and the current child removed when oa is null. appendChild and replaceChild move the node, so
   * oa leaves whatever parent it had. The use-flags on the main copy and every stamp then follow
   * which attributes oa carries.
   */
  private void _setOutlierProperties(Element oa) {
    boolean update = false;

    if (oa != null) {
      if (outlierAttrs == null) {
        elem.appendChild(oa);
        outlierAttrs = oa;
        update = true;
      } else if (!Util.isSame(outlierAttrs, oa)) {
        elem.replaceChild(oa, outlierAttrs);
        outlierAttrs = oa;
        update = true;
      }
    } else if (outlierAttrs != null) {
      elem.removeChild(outlierAttrs);
      outlierAttrs = null;
      update = true;
    }

    boolean useColor = ((oa != null) && (oa.hasAttribute("color")));
    boolean useSymbol = ((oa != null) && (oa.hasAttribute("symbol")));
    boolean useSize = ((oa != null) && (oa.hasAttribute("size")));
    boolean useWeight = ((oa != null) && (oa.hasAttribute("weight")));
    // Under group mapping, any of the four attributes missing means the group must supply it, and
    // only a reparse can do that.
    boolean honorAttrMap = (((!useColor) || (!useSymbol) || (!useSize) || (!useWeight)) && 
      (this.attrVarMap.containsKey("GROUP")));

    setUseOutlierColor(useColor);
    setUseOutlierSymbol(useSymbol);
    setUseOutlierSize(useSize);
    setUseOutlierWeight(useWeight);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseOutlierColor(useColor);
      box.setUseOutlierSymbol(useSymbol);
      box.setUseOutlierSize(useSize);
      box.setUseOutlierWeight(useWeight);
    }

    if ((honorAttrMap) || ((!useColor) && (this.outlierColorColumn != -1) && (this.outlierColorEncoder == null)) || ((!useSymbol) && (this.shapeColumn != -1) && (this.shapeEncoder == null))) {
      reload();
      return;
    }
    // Without a reparse, a changed element rebuilds curMS from the style default plus the new
    // attributes and pushes color, symbol and size to every copy; an unchanged element leaves the
    // styles alone.
    if (update) {
      this.curMS = new MarkerAttrs();
      GraphStyle.setDefaultMarkerStyle(this.graph, this.elem.getAttribute("outlierAttrs"), this.curMS, "Outlier");

      if (this.outlierAttrs != null)
        StatGraph.parseMarkerAttrs(this.graph, this.outlierAttrs, this.curMS);
      super.setMarkerColor(this.curMS.getColor());
      super.setMarkerSymbol(this.curMS.getShape());
      super.setMarkerSize(this.curMS.getSize());
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
        box._setMarkerSymbol(this.curMS.getShape());
        box._setMarkerColor(this.curMS.getColor());
        box._setMarkerSize(this.curMS.getSize());
      }
    }
  }

  /**
   * Mean counterpart of _setOutlierProperties, using meanColorColumn and meanColorEncoder in the
   * reparse test and updating meanMS and the mean styles of every copy.
   */
  private void _setMeanProperties(Element ma) {
    boolean update = false;

    if (ma != null) {
      if (this.meanAttrs == null) {
        this.elem.appendChild(ma);
        this.meanAttrs = ma;
        update = true;
      } else if (!Util.isSame(this.meanAttrs, ma)) {
        this.elem.replaceChild(ma, this.meanAttrs);
        this.meanAttrs = ma;
        update = true;
      }
    } else if (this.meanAttrs != null) {
      this.elem.removeChild(this.meanAttrs);
      this.meanAttrs = null;
      update = true;
    }

    boolean useColor = ((ma != null) && (ma.hasAttribute("color")));
    boolean useSymbol = ((ma != null) && (ma.hasAttribute("symbol")));
    boolean useSize = ((ma != null) && (ma.hasAttribute("size")));
    boolean useWeight = ((ma != null) && (ma.hasAttribute("weight")));
    boolean honorAttrMap = (((!useColor) || (!useSymbol) || (!useSize) || (!useWeight)) && 
      (this.attrVarMap.containsKey("GROUP")));

    setUseMeanColor(useColor);
    setUseMeanSymbol(useSymbol);
    setUseMeanSize(useSize);
    setUseMeanWeight(useWeight);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseMeanColor(useColor);
      box.setUseMeanSymbol(useSymbol);
      box.setUseMeanSize(useSize);
      box.setUseMeanWeight(useWeight);
    }

    if ((honorAttrMap) || ((!useColor) && (this.meanColorColumn != -1) && (this.meanColorEncoder == null)) || ((!useSymbol) && (this.shapeColumn != -1) && (this.shapeEncoder == null))) {
      reload();
      return;
    }
    if (update) {
      MarkerAttrs ms = new MarkerAttrs();
      // meanMS is reset to the style default in place, and only attributes that MeanAttrs actually
      // carries are copied from the freshly parsed marker, so absent ones keep the default. Stamps
      // receive a new MarkerAttrs built from the resulting color, shape and size.
      GraphStyle.setDefaultMarkerStyle(this.graph, this.elem.getAttribute("meanAttrs"), this.meanMS, "BoxMean");

      GraphStyle.setDefaultMarkerStyle(this.graph, this.elem.getAttribute("meanAttrs"), ms, "BoxMean");

      if (this.meanAttrs != null) {
        StatGraph.parseMarkerAttrs(this.graph, this.meanAttrs, ms);
        if (this.meanAttrs.hasAttribute("color"))
          this.meanMS.setColor(ms.getColor());
        if (this.meanAttrs.hasAttribute("symbol"))
          this.meanMS.setShape(ms.getShape());
        if (this.meanAttrs.hasAttribute("weight"))
          this.meanMS.setWeight(ms.getWeight());
        if (this.meanAttrs.hasAttribute("size")) {
          this.meanMS.setSize(ms.getSize());
        }
      }
      super.setMeanColor(this.meanMS.getColor());
      super.setMeanSymbol(this.meanMS.getShape());
      super.setMeanSize(this.meanMS.getSize());
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = 
          (SGBoxOverlay)this.clones.get(i);
        box.setMeanColor(this.meanMS.getColor());
        box.setMeanSymbol(this.meanMS.getShape());
        box.setMeanSize(this.meanMS.getSize());
        box.meanMS = new MarkerAttrs(
          this.meanMS.getColor(), 
          this.meanMS.getShape(), 
          this.meanMS.getSize());
      }
    }
  }

  /**
   * Median counterpart of the outlier helper for line attributes. On a change the median style
   * object is reset from the style default and overlaid with MedianAttrs, then its color, pattern
   * and width are copied into every stamp's median style.
   */
  private void _setMedianProperties(Element ma) {
    boolean update = false;

    if (ma != null) {
      if (medianAttrs == null) {
        elem.appendChild(ma);
        medianAttrs = ma;
        update = true;
      } else if (!Util.isSame(medianAttrs, ma)) {
        elem.replaceChild(ma, medianAttrs);
        medianAttrs = ma;
        update = true;
      }
    } else if (medianAttrs != null) {
      elem.removeChild(medianAttrs);
      medianAttrs = null;
      update = true;
    }

    boolean useColor = ((ma != null) && (ma.hasAttribute("color")));
    boolean usePattern = ((ma != null) && (ma.hasAttribute("pattern")));
    boolean useSize = ((ma != null) && (ma.hasAttribute("thickness")));
    // A reparse is needed when group mapping lacks any explicit value, or when color or pattern
    // would fall back to a data column that has no encoder yet.
    boolean honorAttrMap = ((this.attrVarMap.containsKey("GROUP")) && (
      (!useColor) || (!useSize) || (!usePattern)));

    setUseMedianColor(useColor);
    setUseMedianPattern(usePattern);
    setUseMedianSize(useSize);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseMedianColor(useColor);
      box.setUseMedianPattern(usePattern);
      box.setUseMedianSize(useSize);
    }

    if ((honorAttrMap) || ((!useColor) && (this.lineColorColumn != -1) && (this.lineColorEncoder == null)) || ((!usePattern) && (this.lineColumn != -1) && (this.lineEncoder == null))) {
      reload();
      return;
    }
    if (update) {
      LineAttrs ls = getMedianStyle();
      GraphStyle.setDefaultLineStyle(this.graph, this.elem.getAttribute("medianAttrs"), ls, "BoxMedian");

      if (this.medianAttrs != null)
        StatGraph.parseLineAttrs(this.graph, this.medianAttrs, ls);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
        LineAttrs bls = box.getMedianStyle();
        bls.setColor(ls.getColor());
        bls.setLinePattern(ls.getLinePattern());
        bls.setWidth(ls.getWidth());
      }
    }
  }

  /**
   * Whisker counterpart of _setMedianProperties, syncing WhiskerAttrs and the whisker style of
   * every copy.
   */
  private void _setWhiskerProperties(Element wa) {
    boolean update = false;

    if (wa != null) {
      if (whiskerAttrs == null) {
        elem.appendChild(wa);
        whiskerAttrs = wa;
        update = true;
      } else if (!Util.isSame(whiskerAttrs, wa)) {
        elem.replaceChild(wa, whiskerAttrs);
        whiskerAttrs = wa;
        update = true;
      }
    } else if (whiskerAttrs != null) {
      elem.removeChild(whiskerAttrs);
      whiskerAttrs = null;
      update = true;
    }

    boolean useColor = ((wa != null) && (wa.hasAttribute("color")));
    boolean usePattern = ((wa != null) && (wa.hasAttribute("pattern")));
    boolean useSize = ((wa != null) && (wa.hasAttribute("thickness")));
    boolean honorAttrMap = ((this.attrVarMap.containsKey("GROUP")) && (
      (!useColor) || (!usePattern) || (!useSize)));

    setUseWhiskerColor(useColor);
    setUseWhiskerPattern(usePattern);
    setUseWhiskerSize(useSize);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseWhiskerColor(useColor);
      box.setUseWhiskerPattern(usePattern);
      box.setUseWhiskerSize(useSize);
    }

    if ((honorAttrMap) || ((!useColor) && (this.lineColorColumn != -1) && (this.lineColorEncoder == null)) || ((!usePattern) && (this.lineColumn != -1) && (this.lineEncoder == null))) {
      reload();
      return;
    }
    if (update) {
      LineAttrs ls = getWhiskerStyle();
      GraphStyle.setDefaultLineStyle(this.graph, this.elem.getAttribute("whiskerAttrs"), ls, "BoxWhisker");

      if (this.whiskerAttrs != null)
        StatGraph.parseLineAttrs(this.graph, this.whiskerAttrs, ls);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
        LineAttrs bls = box.getWhiskerStyle();
        bls.setColor(ls.getColor());
        bls.setLinePattern(ls.getLinePattern());
        bls.setWidth(ls.getWidth());
      }
    }
  }

  /**
   * Outline counterpart of _setMedianProperties, syncing OutlineAttrs and the outline style of
   * every copy.
   */
  private void _setOutlineProperties(Element oa) {
    boolean update = false;

    if (oa != null) {
      if (outlineAttrs == null) {
        elem.appendChild(oa);
        outlineAttrs = oa;
        update = true;
      } else if (!Util.isSame(outlineAttrs, oa)) {
        elem.replaceChild(oa, outlineAttrs);
        outlineAttrs = oa;
        update = true;
      }
    } else if (outlineAttrs != null) {
      elem.removeChild(outlineAttrs);
      outlineAttrs = null;
      update = true;
    }

    boolean useColor = ((oa != null) && (oa.hasAttribute("color")));
    boolean usePattern = ((oa != null) && (oa.hasAttribute("pattern")));
    boolean useSize = ((oa != null) && (oa.hasAttribute("thickness")));
    boolean honorAttrMap = ((this.attrVarMap.containsKey("GROUP")) && (
      (!useColor) || (!usePattern) || (!useSize)));

    setUseOutlineColor(useColor);
    setUseOutlinePattern(usePattern);
    setUseOutlineSize(useSize);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseOutlineColor(useColor);
      box.setUseOutlinePattern(usePattern);
      box.setUseOutlineSize(useSize);
    }

    if ((honorAttrMap) || ((!useColor) && (this.lineColorColumn != -1) && (this.lineColorEncoder == null)) || ((!usePattern) && (this.lineColumn != -1) && (this.lineEncoder == null))) {
      reload();
      return;
    }
    if (update) {
      LineAttrs ls = getOutlineStyle();
      GraphStyle.setDefaultLineStyle(this.graph, this.elem.getAttribute("outlineAttrs"), ls, "Outlines");

      if (this.outlineAttrs != null)
        StatGraph.parseLineAttrs(this.graph, this.outlineAttrs, ls);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
        LineAttrs bls = box.getOutlineStyle();
        bls.setColor(ls.getColor());
        bls.setLinePattern(ls.getLinePattern());
        bls.setWidth(ls.getWidth());
      }
    }
  }

  /**
   * Connect line counterpart of _setMedianProperties, syncing ConnectAttrs and the line style of
   * every copy.
   */
  private void _setConnectProperties(Element oa) {
    boolean update = false;

    if (oa != null) {
      if (connectAttrs == null) {
        elem.appendChild(oa);
        connectAttrs = oa;
        update = true;
      } else if (!Util.isSame(connectAttrs, oa)) {
        elem.replaceChild(oa, connectAttrs);
        connectAttrs = oa;
        update = true;
      }
    } else if (connectAttrs != null) {
      elem.removeChild(connectAttrs);
      connectAttrs = null;
      update = true;
    }

    boolean useColor = ((oa != null) && (oa.hasAttribute("color")));
    boolean usePattern = ((oa != null) && (oa.hasAttribute("pattern")));
    boolean useSize = ((oa != null) && (oa.hasAttribute("thickness")));
    boolean honorAttrMap = ((this.attrVarMap.containsKey("GROUP")) && (
      (!useColor) || (!usePattern) || (!useSize)));

    setUseConnectLineColor(useColor);
    setUseConnectLinePattern(usePattern);
    setUseConnectLineSize(useSize);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseConnectLineColor(useColor);
      box.setUseConnectLinePattern(usePattern);
      box.setUseConnectLineSize(useSize);
    }

    if ((honorAttrMap) || ((!useColor) && (this.lineColorColumn != -1) && (this.lineColorEncoder == null)) || ((!usePattern) && (this.lineColumn != -1) && (this.lineEncoder == null))) {
      reload();
      return;
    }
    if (update) {
      LineAttrs ls = getLineStyle();
      GraphStyle.setDefaultLineStyle(this.graph, this.elem.getAttribute("connectAttrs"), ls, "ConnectLine");

      if (this.connectAttrs != null)
        StatGraph.parseLineAttrs(this.graph, this.connectAttrs, ls);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
        LineAttrs bls = box.getLineStyle();
        bls.setColor(ls.getColor());
        bls.setLinePattern(ls.getLinePattern());
        bls.setWidth(ls.getWidth());
      }
    }
  }

  /**
   * Copies the transparency attribute from newElem into FillAttrs when it differs from the current
   * one, treating a missing value as an empty string; FillAttrs is created if needed. The text is
   * parsed to a double, with -1 for empty or unparseable text, and applied to the main copy and
   * every stamp. Example: "0.3" gives 0.3 and "abc" gives -1.
   */
  private void _setTransparencyProperties(Element newElem) {
    String dt = newElem.getAttribute("transparency");
    String dt2 = (this.fillAttrs != null) && (this.fillAttrs.hasAttribute("transparency")) ? this.fillAttrs.getAttribute("transparency") : "";

    boolean update = !dt.equals(dt2);
    if (update) {
      if (this.fillAttrs == null) {
        this.fillAttrs = this.elem.getOwnerDocument().createElement("FillAttrs");

        this.elem.appendChild(this.fillAttrs);
      }
      if (newElem.hasAttribute("transparency"))
        this.fillAttrs.setAttribute("transparency", dt);
      else
        this.fillAttrs.removeAttribute("transparency");
      double dvalue = -1.0D;
      try {
        if (!dt.equals(""))
          dvalue = Double.parseDouble(dt);
      } catch (NumberFormatException e) {
        dvalue = -1.0D;
      }

      // isTransparencyFixed decides from the updated element whether the fixed transparency is
      // used by every copy.
      boolean useTrans = StatGraph.isTransparencyFixed(this.elem, "FillAttrs");
      setUseFillTransparency(useTrans);
      _setFillTrans(dvalue);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
        box.setUseFillTransparency(useTrans);
        box._setFillTrans(dvalue);
      }
    }
  }

  /**
   * Applies a fill transparency to this copy's fill style and, when a color encoder exists, to
   * every color in it; -1 hands the encoder colors to applyDataTransparency instead.
   */
  public void _setFillTrans(double dvalue)
  {
    getFillStyle().setTransparency(dvalue);
    setUseFillTransparency(StatGraph.isTransparencyFixed(this.elem, "FillAttrs"));

    if (this.colorEncoder != null)
      _setTransparencyInEncoder(this.colorEncoder, dvalue);
  }

  /**
   * Makes fe the FillAttrs child of elem in the same way as the other property helpers, then
   * records on every copy whether the fill color is explicit. Missing color under group mapping or
   * an unencoded color column forces a reparse; otherwise a change recomputes the fill color for
   * every copy.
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

    boolean useColor = ((fe != null) && (fe.hasAttribute("color")));
    setUseFillColor(useColor);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setUseFillColor(useColor);
    }
    CRD crd = getModel();

    // Without an explicit color, group mapping or a color column that has no encoder yet means
    // only a reparse can choose the fill color.
    if ((!useColor) && ((this.attrVarMap.containsKey("GROUP")) || ((this.fillColorColumn != -1) && (this.colorEncoder == null)))) {
      reload();
      return;
    }
    if (update) {
      FillAttrs fillStyle = new FillAttrs();
      GraphStyle.setDefaultDataFillStyle(this.graph, this.elem.getAttribute("fillAttrs"), fillStyle, this.contextName);

      if (this.fillAttrs != null) {
        StatGraph.parseFillAttrs(this.graph, this.fillAttrs, fillStyle);
      }
      Color color = fillStyle.getColor();
      getFillStyle().setColor(color);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = 
          (SGBoxOverlay)this.clones.get(i);
        box.getFillStyle().setColor(color);
      }

      if (crd != null) {
        // With an explicit color in place, any mapped COLOR role is unmapped on every copy and its
        // encoder dropped, and the fill color is marked as in use.
        if (((fe == null) || (!fe.hasAttribute("color"))) && ((this.fillColorColumn != -1) || (this.attrVarMap.containsKey("GROUP")))) {
          reload();
          return;
        }
        if (crd.isAvailable(Roles.COLOR)) {
          crd.getSrcMap().unmapRole(Roles.COLOR);

          this.colorEncoder = null;
          setUseFillColor(true);
          setModel(crd);
          for (int i = 0; i < this.numOfCopies; i++) {
            SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
            overlay.colorEncoder = null;
            crd = overlay.getModel();
            crd.getSrcMap().unmapRole(Roles.COLOR);
            overlay.setModel(crd);
          }
        }
      }
    }
  }

  /**
   * Copies newElem's display attribute to elem when it differs. A fill flag that differs from the
   * current fill state forces a reparse; otherwise the caps, connect, median, mean, outlier and
   * fill flags are applied to the main copy and every stamp.
   */
  private void _setDisplayProperties(Element newElem) {
    String display = newElem.getAttribute("display");
    String display2 = this.elem.getAttribute("display");

    if (!display.equals(display2)) {
      if (newElem.hasAttribute("display"))
        this.elem.setAttribute("display", display);
      else {
        this.elem.removeAttribute("display");
      }
      boolean[] flags = parseDisplay(display);

      if (isFillOn() != flags[2]) {
        reload();
        return;
      }
      setCapOn(flags[0]);
      setConnectOn(flags[1]);
      setMedianOn(flags[4]);
      setMeanOn(flags[3]);
      setMarkersOn(flags[5]);
      if ((!isFillOn()) && (flags[2])) {
        Color c = getFillColor();
        Color dfc = null;
        double transparency = -1.0D;
        if (c == null) {
          dfc = getDefaultFillColor();
          getFillStyle().setColor(dfc);
          if ((this.fillAttrs != null) && (this.fillAttrs.hasAttribute("transparency"))) {
            String transparencyText = this.fillAttrs.getAttribute("transparency");
            if (StatGraph.isNumber(transparencyText)) {
              transparency = Double.parseDouble(transparencyText);
              getFillStyle().setTransparency(transparency);
            }
          }
        }
        for (int i = 0; i < this.numOfCopies; i++) {
          SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
          if (dfc != null) {
            overlay.getFillStyle().setColor(dfc);
          }
          if (transparency != -1.0D)
            overlay.getFillStyle().setTransparency(transparency);
        }
      }
      setFillOn(flags[2]);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
        overlay.setCapOn(flags[0]);
        overlay.setConnectOn(flags[1]);
        overlay.setMedianOn(flags[4]);
        overlay.setMeanOn(flags[3]);
        overlay.setMarkersOn(flags[5]);
        overlay.setFillOn(flags[2]);
      }
    }
  }

  /**
   * Maps the cap attribute to a cap shape number and applies it to every copy: line gives 2,
   * bracket 3, anything else 1. An empty value or serif defers to the Box capStyle style
   * attribute, so with capStyle set to line an empty capShape still gives 2.
   */
  private void _setCapProperties(Element newElem)
  {
    String cap = newElem.getAttribute("capShape");
    String cap2 = this.elem.getAttribute("capShape");

    if (!cap.equals(cap2)) {
      if (newElem.hasAttribute("capShape"))
        this.elem.setAttribute("capShape", cap);
      else {
        this.elem.removeAttribute("capShape");
      }
      int capShape = 1;
      if ((cap.length() <= 0) || (cap.equalsIgnoreCase("serif"))) {
        cap = this.graph.style.getStyleAttribute("Box", "capStyle");
        if (cap != null)
          if (cap.equalsIgnoreCase("line")) {
            capShape = 2;
          }
          else if (cap.equalsIgnoreCase("bracket"))
            capShape = 3;
      }
      else {
        if (cap.equalsIgnoreCase("line")) {
          capShape = 2;
        }
        else if (cap.equalsIgnoreCase("bracket"))
          capShape = 3;
      }
      setCapShape(capShape);

      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
        overlay.setCapShape(capShape);
      }
    }
  }

  /**
   * Whole-state undo record: a shallow clone of elem, attributes only, with a shallow clone of
   * OutlierAttrs appended when present. Stamps forward to the main copy, and defaults are captured
   * first if they are still missing.
   */
  public Element getState()
  {
    if (this.mainCopy != this) {
      return this.mainCopy.getState();
    }
    if (this.mainCopy.defaultMeanAttrs == null) {
      this.mainCopy.createDefaultAttrs();
    }
    Element state = (Element)this.elem.cloneNode(false);

    if (this.outlierAttrs != null) {
      Element markerState = (Element)this.outlierAttrs.cloneNode(false);

      state.appendChild(markerState);
    }
    return state;
  }

  public int getOverlayType()
  {
    return 6;
  }

  /**
   * Fill transparency as a whole percentage. An explicit numeric value in FillAttrs is multiplied
   * by 100 and truncated, so "0.25" gives 25; when it is absent, not numeric or below zero, the
   * data transparency is converted the same way.
   */
  public int getFillTrans() {
    if (this != this.mainCopy) {
      return this.mainCopy.getFillTrans();
    }
    int value = -1;
    if ((this.fillAttrs != null) && (this.fillAttrs.hasAttribute("transparency"))) {
      String transparencyText = 
        this.fillAttrs.getAttribute("transparency");
      if (StatGraph.isNumber(transparencyText)) {
        value = (int)(100.0D * Double.parseDouble(transparencyText));
      }
    }
    if (value < 0) {
      value = (int)(100.0D * getDataTransparency());
    }
    return value;
  }

  /**
   * Takes a percentage, or -1 to remove the explicit transparency. Example: 40 becomes 0.4, and if
   * the current value over 100 is also 0.4 the call does nothing. Otherwise the old value goes to
   * the listener as a Transparency record, the attribute is written or removed, and every copy is
   * updated and redrawn.
   */
  public void setFillTrans(int value) {
    if (this != this.mainCopy) {
      this.mainCopy.setFillTrans(value);
      return;
    }
    double dvalue = value == -1 ? -1.0D : 1.0D * value / 100.0D;
    double oldValue = 1.0D * getFillTrans() / 100.0D;
    if (dvalue == oldValue)
      return;
    // FillAttrs is created even for a removal, so the undo record and the attribute update below
    // always have an element to work on.
    if (this.fillAttrs == null) {
      this.fillAttrs = 
        this.elem.getOwnerDocument().createElement("FillAttrs");

      this.elem.appendChild(this.fillAttrs);
    }

    if (this.listener != null) {
      Element savedElem = this.elem.getOwnerDocument().createElement("Transparency");
      if (this.fillAttrs.hasAttribute("transparency")) {
        savedElem.setAttribute("transparency", this.fillAttrs
          .getAttribute("transparency"));
      }

      this.listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
    if (dvalue >= 0.0D)
      this.fillAttrs.setAttribute("transparency", Double.toString(dvalue));
    else
      this.fillAttrs.removeAttribute("transparency");
    _setFillTrans(dvalue);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay overlay = 
        (SGBoxOverlay)this.clones.get(i);
      overlay._setFillTrans(dvalue);
    }
    _update();
  }

  /**
   * Replaces each color in the encoder's colorList with a transparent version. Putting a new value
   * under an existing key is not a structural change to a HashMap, so the key iterator stays valid
   * throughout.
   */
  private void _setTransparencyInEncoder(ColorEncoder encoder, double dvalue)
  {
    HashMap table = encoder.colorList;
    Iterator iterator = table.keySet().iterator();
    while (iterator.hasNext()) {
      Object key = iterator.next();
      Color c = (Color)table.get(key);
      if (dvalue == -1.0D)
        table.put(key, applyDataTransparency(c));
      else
        table.put(key, applyTransparency(c, dvalue));
    }
  }

  public boolean isGrouped() {
    return this.grouped;
  }

  /**
   * Nearest SGOverlayContainer ancestor of this copy's Swing container, or null when there is
   * none.
   */
  public SGOverlayContainer getContainer() {
    Container container = graph.getContainerFromSGElement(this);
    while ((container != null) && (!(container instanceof SGOverlayContainer)))
    {
      container = container.getParent();
    }
    if ((container instanceof SGOverlayContainer)) {
      return (SGOverlayContainer)container;
    }
    return null;
  }

  /**
   * Only one action listener is kept; a second call replaces the first.
   */
  public void addActionListener(SGActionListener listener)
  {
    this.listener = listener;
  }

  /**
   * Default symbol of the edited marker, or -1 when the overlay is grouped and the matching
   * default element has no symbol, since the group then decides it.
   */
  public int getDefaultMarkerSymbol()
  {
    if (this != this.mainCopy) {
      return this.mainCopy.getDefaultMarkerSymbol();
    }
    if (this.grouped) {
      switch (this.curState) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      default:
        if (defaultMeanAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultMeanAttrs == null) || (!defaultMeanAttrs.hasAttribute("symbol"))) {
          return -1;
        }
        break;
      case 6:
        if (defaultOutlierAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultOutlierAttrs == null) || (!defaultOutlierAttrs.hasAttribute("symbol"))) {
          return -1;
        }
      }
    }
    return _getDefaultMarker().getShape();
  }

  /**
   * Size and weight defaults ignore grouping and come straight from the default marker of the
   * edited part.
   */
  public int getDefaultMarkerSize()
  {
    if (this != this.mainCopy) {
      return this.mainCopy.getDefaultMarkerSize();
    }
    if (defaultOutlierAttrs == null) {
      createDefaultAttrs();
    }
    return _getDefaultMarker().getSize();
  }

  public int getDefaultMarkerWeight()
  {
    if (this != this.mainCopy) {
      return this.mainCopy.getDefaultMarkerWeight();
    }
    if (defaultOutlierAttrs == null) {
      createDefaultAttrs();
    }
    return _getDefaultMarker().getWeight();
  }

  /**
   * Returns null when the overlay is grouped and the matching default element has no symbol
   * attribute; otherwise the default marker color.
   */
  public Color getDefaultMarkerColor() {
    if (this != this.mainCopy) {
      return this.mainCopy.getDefaultMarkerColor();
    }
    if (this.grouped) {
      switch (this.curState) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      default:
        if (defaultMeanAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultMeanAttrs == null) || (!defaultMeanAttrs.hasAttribute("symbol"))) {
          return null;
        }
        break;
      case 6:
        if (defaultOutlierAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultOutlierAttrs == null) || (!defaultOutlierAttrs.hasAttribute("symbol"))) {
          return null;
        }
      }
    }
    return _getDefaultMarker().getColor();
  }

  /**
   * Label for where the default symbol comes from: the group.txt resource when grouping supplies
   * it, automatic.txt otherwise. Unlike the value getters, this method does not forward from a
   * stamp.
   */
  public String getDefaultMarkerSymbolSource()
  {
    if (this.grouped) {
      switch (this.curState) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      default:
        if (defaultMeanAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultMeanAttrs == null) || (!defaultMeanAttrs.hasAttribute("symbol"))) {
          return RB.getStringResource("group.txt");
        }
        break;
      case 6:
        if (defaultOutlierAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultOutlierAttrs == null) || (!defaultOutlierAttrs.hasAttribute("symbol"))) {
          return RB.getStringResource("group.txt");
        }
      }
    }
    return RB.getStringResource("automatic.txt");
  }

  public String getDefaultMarkerSizeSource() {
    return RB.getStringResource("automatic.txt");
  }

  public String getDefaultMarkerColorSource() {
    if (this.grouped) {
      switch (this.curState) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      default:
        if (defaultMeanAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultMeanAttrs == null) || (!defaultMeanAttrs.hasAttribute("color"))) {
          return RB.getStringResource("group.txt");
        }
        break;
      case 6:
        if (defaultOutlierAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultOutlierAttrs == null) || (!defaultOutlierAttrs.hasAttribute("color"))) {
          return RB.getStringResource("group.txt");
        }
      }
    }
    return RB.getStringResource("automatic.txt");
  }

  public String getDefaultMarkerWeightSource() {
    return RB.getStringResource("automatic.txt");
  }

  /**
   * Default pattern of the edited line part, or -1 when grouped and the matching default element
   * has no pattern.
   */
  public int getDefaultLinePattern()
  {
    if (this != this.mainCopy) {
      return this.mainCopy.getDefaultLinePattern();
    }
    if (this.grouped) {
      switch (this.curState) {
      case 2:
        if (defaultConnectAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultConnectAttrs == null) || (!defaultConnectAttrs.hasAttribute("pattern"))) {
          return -1;
        }
        break;
      case 4:
        if (defaultMedianAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultMedianAttrs == null) || (!defaultMedianAttrs.hasAttribute("pattern"))) {
          return -1;
        }
        break;
      case 5:
        if (defaultWhiskerAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultWhiskerAttrs == null) || (!defaultWhiskerAttrs.hasAttribute("pattern"))) {
          return -1;
        }
        break;
      case 0:
      case 1:
      case 3:
      default:
        if (defaultOutlineAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultOutlineAttrs == null) || (!defaultOutlineAttrs.hasAttribute("pattern"))) {
          return -1;
        }
      }
    }
    return _getDefaultLine().getLinePattern();
  }

  /**
   * Width defaults ignore grouping and come from the default line of the edited part.
   */
  public int getDefaultLineWidth() {
    if (this != this.mainCopy) {
      return this.mainCopy.getDefaultLineWidth();
    }
    if (defaultOutlierAttrs == null) {
      createDefaultAttrs();
    }
    return _getDefaultLine().getWidth();
  }

  /**
   * Default color of the edited line part, or null when grouped and the matching default element
   * has no color.
   */
  public Color getDefaultLineColor() {
    if (this != this.mainCopy) {
      return this.mainCopy.getDefaultLineColor();
    }
    if (this.grouped) {
      switch (this.curState) {
      case 2:
        if (defaultConnectAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultConnectAttrs == null) || (!defaultConnectAttrs.hasAttribute("color"))) {
          return null;
        }
        break;
      case 4:
        if (defaultMedianAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultMedianAttrs == null) || (!defaultMedianAttrs.hasAttribute("color"))) {
          return null;
        }
        break;
      case 5:
        if (defaultWhiskerAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultWhiskerAttrs == null) || (!defaultWhiskerAttrs.hasAttribute("color"))) {
          return null;
        }
        break;
      case 0:
      case 1:
      case 3:
      default:
        if (defaultOutlineAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultOutlineAttrs == null) || (!defaultOutlineAttrs.hasAttribute("color"))) {
          return null;
        }
      }
    }
    return _getDefaultLine().getColor();
  }

  /**
   * Label for the origin of the default line pattern: group.txt when grouping supplies it,
   * automatic.txt otherwise.
   */
  public String getDefaultLinePatternSource()
  {
    if (this != this.mainCopy) {
      return this.mainCopy.getDefaultLinePatternSource();
    }
    if (this.grouped) {
      switch (this.curState) {
      case 2:
        if (defaultConnectAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultConnectAttrs == null) || (!defaultConnectAttrs.hasAttribute("pattern"))) {
          return RB.getStringResource("group.txt");
        }
        break;
      case 4:
        if (defaultMedianAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultMedianAttrs == null) || (!defaultMedianAttrs.hasAttribute("pattern"))) {
          return RB.getStringResource("group.txt");
        }
        break;
      case 5:
        if (defaultWhiskerAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultWhiskerAttrs == null) || (!defaultWhiskerAttrs.hasAttribute("pattern"))) {
          return RB.getStringResource("group.txt");
        }
        break;
      case 0:
      case 1:
      case 3:
      default:
        if (defaultOutlineAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultOutlineAttrs == null) || (!defaultOutlineAttrs.hasAttribute("pattern"))) {
          return RB.getStringResource("group.txt");
        }
      }
    }
    return RB.getStringResource("automatic.txt");
  }

  public String getDefaultLineWidthSource() {
    return RB.getStringResource("automatic.txt");
  }

  /**
   * Label for the origin of the default line color, chosen like the pattern source but testing the
   * color attribute.
   */
  public String getDefaultLineColorSource() {
    if (this.grouped) {
      switch (this.curState) {
      case 2:
        if (defaultConnectAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultConnectAttrs == null) || (!defaultConnectAttrs.hasAttribute("color"))) {
          return RB.getStringResource("group.txt");
        }
        break;
      case 4:
        if (defaultMedianAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultMedianAttrs == null) || (!defaultMedianAttrs.hasAttribute("color"))) {
          return RB.getStringResource("group.txt");
        }
        break;
      case 5:
        if (defaultWhiskerAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultWhiskerAttrs == null) || (!defaultWhiskerAttrs.hasAttribute("color"))) {
          return RB.getStringResource("group.txt");
        }
        break;
      case 0:
      case 1:
      case 3:
      default:
        if (defaultOutlineAttrs == null) {
          createDefaultAttrs();
        }
        if ((defaultOutlineAttrs == null) || (!defaultOutlineAttrs.hasAttribute("color"))) {
          return RB.getStringResource("group.txt");
        }
      }
    }
    return RB.getStringResource("automatic.txt");
  }

  /**
   * Stamps made by newStamp, in creation order; the list is created lazily and is only filled on
   * the main copy.
   */
  private ArrayList clones = null;
  /**
   * Number of stamps made so far, which is also the zero-based index the next stamp takes.
   */
  private int numOfCopies = 0;
  /**
   * Indices of the notches and fill-pattern flags in the arrays built by parseDisplay and
   * getCurrentDisplayFlags.
   */
  static final int DISPLAY_NOTCHES = 6;
  static final int DISPLAY_PATTERN = 7;

  /**
   * Used only by newStamp, which fills in the shared fields afterwards; no element parsing happens
   * here.
   */
  SGBoxOverlay() {
  }
  /**
   * Creates the next stamp: it shares graph and elem, is named after the main copy with a
   * one-based number, and is registered with the graph under a shallow clone of elem carrying that
   * name. When the container is an SGGraphOverlay, the stamp is also paired with the first
   * CompositeComponent child of that overlay's stamp at the same index. Example: the first stamp
   * of "box1" is "box1: 1" and looks in getStamp(0).
   */
  public Stampable newStamp() {
    if (this.clones == null)
      this.clones = new ArrayList();
    SGBoxOverlay clone = new SGBoxOverlay();
    clone.graph = this.graph;
    clone.elem = this.elem;
    clone.mainCopy = this;
    clone.name = (this.name + ": " + (this.numOfCopies + 1));
    this.clones.add(clone);
    Element celem = (Element)this.elem.cloneNode(false);
    celem.setAttribute("name", clone.name);
    this.graph.addElementObjectPair(celem, clone);
    this.graph.addSGElementElementPair(clone, celem);

    SGOverlayContainer c = getContainer();
    CompositeComponent component = null;
    if ((c instanceof SGGraphOverlay)) {
      SGGraphOverlay sggo = (SGGraphOverlay)((SGGraphOverlay)c).getStamp(this.numOfCopies);
      Component[] cc = sggo.getComponents();
      for (int i = 0; i < cc.length; i++) {
        if (!(cc[i] instanceof CompositeComponent))
          continue;
        component = (CompositeComponent)cc[i];
        break;
      }
    }
    if (component != null) {
      this.graph.addSGElementContainerPair(clone, component);
    }
    // Incremented last so that the name and stamp lookups above use the new stamp's zero-based
    // index.
    this.numOfCopies += 1;
    return clone;
  }

  /**
   * Returns null for an index at or past numOfCopies.
   */
  public Stampable getStamp(int index) {
    if (index < this.numOfCopies) {
      return (Stampable)this.clones.get(index);
    }
    return null;
  }

  /**
   * Display options as stored in elem, or an empty string when they match the captured default,
   * ignoring case.
   */
  public String getDisplay() {
    if (this != this.mainCopy) {
      return this.mainCopy.getDisplay();
    }
    if (defaultMeanAttrs == null)
      createDefaultAttrs();
    String display = this.elem.getAttribute("display");
    if (this.defaultDisplay.equalsIgnoreCase(display))
      return "";
    return display;
  }

  /**
   * Applies a display string to the main copy and every stamp, with null or empty meaning the
   * captured default. The old attribute goes to the listener as a Display record, and a value
   * shorter than two characters removes the attribute instead of storing it.
   */
  public void setDisplay(String value)
  {
    if (this.mainCopy != this) {
      this.mainCopy.setDisplay(value);
      return;
    }
    if ((value == null) || (value.length() == 0))
      value = this.defaultDisplay;
    // Remembers the current non-zero skin type so that setOn can restore it when fill comes back
    // on.
    if ((this.skinType != 0) && (this.saveSkinType != this.skinType))
      this.saveSkinType = this.skinType;
    boolean[] flags = parseDisplay(value);
    setCapOn(flags[0]);
    setConnectOn(flags[1]);
    setFillOn(flags[2]);
    setMeanOn(flags[3]);
    setMedianOn(flags[4]);
    setMarkersOn(flags[5]);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
      box.setCapOn(flags[0]);
      box.setConnectOn(flags[1]);
      box.setFillOn(flags[2]);
      box.setMeanOn(flags[3]);
      box.setMedianOn(flags[4]);
      box.setMarkersOn(flags[5]);
    }
    String display = this.elem.getAttribute("display");
    if (this.listener != null) {
      Element savedElem = this.elem.getOwnerDocument()
        .createElement("Display");
      if (display.length() > 0) {
        savedElem.setAttribute("display", display);
      }
      this.listener.actionPerformed(new SGActionEvent(this, 
        savedElem));
    }
    if (value.length() < 2)
      this.elem.removeAttribute("display");
    else {
      this.elem.setAttribute("display", value);
    }
    _update();
  }

  public String getDefaultDisplay() {
    return this.mainCopy.defaultDisplay;
  }

  /**
   * Turns a display string into eight flags: caps 0, connect 1, fill 2, mean 3, median 4, outliers
   * 5, notches 6, fillpattern 7. Empty or "standard" uses the Box displayOpts style value, "all"
   * sets every flag, and any unrecognised token turns on caps, fill, mean, median and outliers.
   * Example: tokens caps and mean set flags 0 and 3 only.
   */
  private boolean[] parseDisplay(String display) {
    boolean[] flags = new boolean[8];
    for (int i = 0; i < flags.length; i++) {
      flags[i] = false;
    }
    if ((display.length() == 0) || (display.equalsIgnoreCase("standard"))) {
      display = this.graph.style.getStyleAttribute("Box", "displayOpts");
    }
    if (display == null)
      display = "";

    if (display.equalsIgnoreCase("all")) {
      for (int i = 0; i < flags.length; i++) {
        flags[i] = true;
      }
    }
    else {
      String[] opts = StatGraph.parseList2String(display);

      for (int i = 0; i < opts.length; i++)
        if (opts[i].equalsIgnoreCase("connect"))
          flags[1] = true;
        else if (opts[i].equalsIgnoreCase("caps"))
          flags[0] = true;
        else if (opts[i].equalsIgnoreCase("fill"))
          flags[2] = true;
        else if (opts[i].equalsIgnoreCase("median"))
          flags[4] = true;
        else if (opts[i].equalsIgnoreCase("mean"))
          flags[3] = true;
        else if (opts[i].equalsIgnoreCase("outliers"))
          flags[5] = true;
        else if (opts[i].equalsIgnoreCase("notches"))
          flags[6] = true;
        else if (opts[i].equalsIgnoreCase("fillpattern"))
          flags[7] = true;
        else {
          flags[0] = true;
          flags[2] = true;
          flags[3] = true;
          flags[4] = true;
          flags[5] = true;
        }
    }
    return flags;
  }

  /**
   * Rebuilds an upper-case display string from flags by prepending words, so the order is
   * FILLPATTERN NOTCHES OUTLIERS MEDIAN MEAN CONNECT CAPS FILL. Example: caps, fill and mean on
   * gives "MEAN CAPS FILL".
   */
  private String generateDisplay(boolean[] flags)
  {
    String display = "";
    if (flags[2])
      display = "FILL";
    if (flags[0])
      display = "CAPS " + display;
    if (flags[1])
      display = "CONNECT " + display;
    if (flags[3])
      display = "MEAN " + display;
    if (flags[4])
      display = "MEDIAN " + display;
    if (flags[5])
      display = "OUTLIERS " + display;
    if (flags[6])
      display = "NOTCHES " + display;
    if (flags[7])
      display = "FILLPATTERN " + display;
    return display.trim();
  }

  /**
   * Reads the live flags of this copy in parseDisplay's index order.
   */
  private boolean[] getCurrentDisplayFlags() {
    boolean[] flags = new boolean[8];
    flags[2] = isFillOn();
    flags[0] = isCapOn();
    flags[1] = isConnectOn();
    flags[3] = isMeanOn();
    flags[4] = isMedianOn();
    flags[5] = isMarkersOn();
    flags[6] = isNotched();
    flags[7] = isFillPatternOn();
    return flags;
  }

  /**
   * Whether flag type is on in the captured default display; type must be between 0 and 7.
   */
  public boolean isDefaultOn(int type) {
    if (this != this.mainCopy) {
      return this.mainCopy.isDefaultOn(type);
    }
    boolean[] flags = parseDisplay(this.defaultDisplay);
    return flags[type];
  }

  /**
   * Only types 0 to 5 are handled; any other type reports false.
   */
  public boolean isOn(int type) {
    if (this != this.mainCopy) {
      return this.mainCopy.isOn(type);
    }
    boolean on = false;
    switch (type) {
    case 0:
      on = isCapOn();
      break;
    case 1:
      on = isConnectOn();
      break;
    case 2:
      on = isFillOn();
      break;
    case 3:
      on = isMeanOn();
      break;
    case 4:
      on = isMedianOn();
      break;
    case 5:
      on = isMarkersOn();
      break;
    }

    return on;
  }

  /**
   * Switches one display flag on the main copy and every stamp, then rewrites the display
   * attribute by editing a word list. The list is built from the current flags and first sent to
   * the listener as a Display record. Turning a flag on appends its word; turning it off removes
   * the word, or writes NONE when the string is too short to hold any other word.
   */
  public void setOn(int type, boolean onOrOff)
  {
    boolean cur = isOn(type);
    if (cur == onOrOff) return;
    if (this != this.mainCopy) {
      this.mainCopy.setOn(type, onOrOff);
      return;
    }
    String display = generateDisplay(getCurrentDisplayFlags());
    if (this.listener != null) {
      Element savedElem = this.elem.getOwnerDocument().createElement("Display");
      if (display.length() > 0) {
        savedElem.setAttribute("display", display);
      }
      this.listener.actionPerformed(new SGActionEvent(this, 
        savedElem));
    }
    int length = display.length();
    boolean needToReload = false;
    String newdisplay;
    switch (type) {
    case 0: {
      setCapOn(onOrOff);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
        box.setCapOn(onOrOff);
      }
      if (onOrOff) {
        // Appending keeps the existing words, so "MEAN" with caps switched on becomes "MEAN CAPS".
        newdisplay = length == 0 ? "CAPS" : new StringBuilder(String.valueOf(display)).append(" CAPS").toString();
        break;
      }

      // CAPS is on, so the string contains it; six characters or fewer cannot also hold another
      // word with its separating space.
      if (length <= 6) {
        newdisplay = "NONE";
        break;
      }
      // Example: in "MEAN CAPS FILL" CAPS sits at index 5, so the result is "MEAN" plus " FILL",
      // giving "MEAN FILL". At index 0 the word and its trailing space are dropped; at the end the
      // preceding space is dropped.
      int index = display.toUpperCase().indexOf("CAPS");
      if (index == 0)
        newdisplay = display.substring(5);
      else if (length > index + 4)
        newdisplay = display.substring(0, index - 1) + display.substring(index + 4);
      else {
        newdisplay = display.substring(0, index - 1);
      }break;
    }
    case 1: {
      setConnectOn(onOrOff);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
        box.setConnectOn(onOrOff);
      }
      if (onOrOff) {
        newdisplay = length == 0 ? "CONNECT" : new StringBuilder(String.valueOf(display)).append(" CONNECT").toString();
        break;
      }

      // CONNECT is seven characters, so nine or fewer cannot hold a second word beside it.
      if (length <= 9) {
        newdisplay = "NONE";
        break;
      }
      int index = display.toUpperCase().indexOf("CONNECT");
      if (index == 0)
        newdisplay = display.substring(8);
      else if (index + 7 < length)
        newdisplay = display.substring(0, index - 1) + display.substring(index + 7);
      else {
        newdisplay = display.substring(0, index - 1);
      }break;
    }
    case 2: {
      // Fill is handled apart: the skin type is saved before fill changes and restored when fill
      // turns on, and a grouped overlay is reparsed afterwards instead of getting _setFillOnColor.
      if ((this.skinType > 0) && (this.saveSkinType != this.skinType))
        this.saveSkinType = this.skinType;
      setFillOn(onOrOff);
      if ((onOrOff) && (this.saveSkinType != this.skinType)) {
        setSkinType(this.saveSkinType);
      }
      needToReload = isGrouped();
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);

        overlay.setFillOn(onOrOff);
        overlay.saveSkinType = this.saveSkinType;
        if ((onOrOff) && (this.saveSkinType != overlay.skinType)) {
          overlay.setSkinType(this.saveSkinType);
        }
      }
      if (onOrOff) {
        if (!needToReload) _setFillOnColor();
        newdisplay = length == 0 ? "FILL" : new StringBuilder(String.valueOf(display)).append(" FILL").toString();
        break;
      }

      if (length <= 6) {
        newdisplay = "NONE";
        break;
      }
      // FILL also matches the start of FILLPATTERN; when the first FILL hit is FILLPATTERN, the
      // search resumes after its eleven characters. Example: "FILLPATTERN FILL" finds FILL at 12
      // and trims to "FILLPATTERN".
      int index2 = display.toUpperCase().indexOf("FILLPATTERN");
      int index = display.toUpperCase().indexOf("FILL");
      if (index == index2)
        index = display.indexOf("FILL", index2 + 11);
      if (index == 0)
        newdisplay = display.substring(5);
      else if (index + 4 < length)
        newdisplay = display.substring(0, index - 1) + display.substring(index + 4);
      else {
        newdisplay = display.substring(0, index - 1);
      }break;
    }
    case 3: {
      setMeanOn(onOrOff);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
        box.setMeanOn(onOrOff);
      }
      if (onOrOff) {
        newdisplay = length == 0 ? "MEAN" : new StringBuilder(String.valueOf(display)).append(" MEAN").toString();
        break;
      }

      // MEAN is four characters, so six or fewer cannot hold another word beside it.
      if (length <= 6) {
        newdisplay = "NONE";
        break;
      }
      int index = display.toUpperCase().indexOf("MEAN");
      if (index == 0)
        newdisplay = display.substring(4);
      else if (index + 4 < length)
        newdisplay = display.substring(0, index - 1) + display.substring(index + 4);
      else {
        newdisplay = display.substring(0, index - 1);
      }break;
    }
    case 4: {
      setMedianOn(onOrOff);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
        box.setMedianOn(onOrOff);
      }
      if (onOrOff) {
        newdisplay = length == 0 ? "MEDIAN" : new StringBuilder(String.valueOf(display)).append(" MEDIAN").toString();
        break;
      }

      if (length <= 8) {
        newdisplay = "NONE";
        break;
      }
      int index = display.toUpperCase().indexOf("MEDIAN");
      if (index == 0)
        newdisplay = display.substring(7);
      else if (index + 6 < length)
        newdisplay = display.substring(0, index - 1) + display.substring(index + 6);
      else {
        newdisplay = display.substring(0, index - 1);
      }break;
    }
    case 5: {
      setMarkersOn(onOrOff);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
        box.setMarkersOn(onOrOff);
      }
      if (onOrOff) {
        newdisplay = length == 0 ? "OUTLIERS" : new StringBuilder(String.valueOf(display)).append(" OUTLIERS").toString();
        break;
      }

      // OUTLIERS is eight characters, so ten or fewer cannot hold another word beside it.
      if (length <= 10) {
        newdisplay = "NONE";
        break;
      }
      int index = display.toUpperCase().indexOf("OUTLIERS");
      if (index == 0)
        newdisplay = display.substring(9);
      else if (index + 6 < length)
        newdisplay = display.substring(0, index - 1) + display.substring(index + 8);
      else
        newdisplay = display.substring(0, index - 1);
      break;
    }
    default:
      newdisplay = display;
    }

    // A result under two characters removes the attribute; the reparse, when needed, runs before
    // the redraw.
    if (newdisplay.length() < 2)
      this.elem.removeAttribute("display");
    else {
      this.elem.setAttribute("display", newdisplay);
    }
    if (needToReload)
      reload();
    _update();
  }

  /**
   * Sets up fill colors when fill is switched on for an ungrouped overlay. Stamps get the color
   * resolved from the style default plus FillAttrs, and each copy's skin type is brought back to
   * saveSkinType. An explicit FillAttrs color unmaps the COLOR role from every copy; with no
   * explicit color and no COLOR role, this copy's fill takes the default fill color. An explicit
   * transparency is copied onto this copy's fill style.
   */
  private void _setFillOnColor()
  {
    FillAttrs fillStyle = new FillAttrs();
    GraphStyle.setDefaultDataFillStyle(this.graph, this.elem.getAttribute("fillAttrs"), fillStyle, this.contextName);

    if (this.fillAttrs != null) {
      StatGraph.parseFillAttrs(this.graph, this.fillAttrs, fillStyle);
    }
    if (this.saveSkinType != this.skinType) {
      setSkinType(this.saveSkinType);
    }
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
      overlay.getFillStyle().setColor(
        fillStyle.getColor());

      overlay.saveSkinType = this.saveSkinType;
      if (overlay.skinType != this.saveSkinType) {
        overlay.setSkinType(this.saveSkinType);
      }
    }
    CRD crd = getModel();
    if ((this.fillAttrs != null) && (this.fillAttrs.hasAttribute("color"))) {
      if (crd.isAvailable(Roles.COLOR)) {
        crd.getSrcMap().unmapRole(Roles.COLOR);
        this.colorEncoder = null;
        for (int i = 0; i < this.numOfCopies; i++) {
          SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
          overlay.colorEncoder = null;
          CRD crd2 = overlay.getModel();
          crd2.getSrcMap().unmapRole(Roles.COLOR);
          overlay.setModel(crd2);
        }
        setModel(crd);
      }
    } else if (!crd.isAvailable(Roles.COLOR)) {
      Color c = getDefaultFillColor();
      if (c.getRGB() != getFillStyle().getColor().getRGB())
        getFillStyle().setColor(c);
    }
    if ((this.fillAttrs != null) && (this.fillAttrs.hasAttribute("transparency"))) {
      getFillStyle().setTransparency(fillStyle.getTransparency());
    }
  }

  /**
   * Cap shape as a localized label, or empty when it matches the captured default; a missing
   * capShape counts as serif.
   */
  public String getCap() {
    if (this != this.mainCopy) {
      return this.mainCopy.getCap();
    }
    if (defaultFillAttrs == null)
      createDefaultAttrs();
    String str = this.elem.hasAttribute("capShape") ? this.elem.getAttribute("capShape") : "serif";

    if (this.defaultCap.equalsIgnoreCase(str))
      return "";
    if (str.equalsIgnoreCase("bracket"))
      return RB.getStringResource(RB_KEY, "bracket.txt");
    if (str.equalsIgnoreCase("line"))
      return RB.getStringResource(RB_KEY, "line.txt");
    return RB.getStringResource(RB_KEY, "serif.txt");
  }

  /**
   * Localized label for the captured default cap shape; anything other than bracket or line shows
   * as serif.
   */
  public String getDefaultCap()
  {
    if (this != this.mainCopy) {
      return this.mainCopy.getDefaultCap();
    }
    if (this.defaultCap.equalsIgnoreCase("bracket"))
      return RB.getStringResource(RB_KEY, "bracket.txt");
    if (this.defaultCap.equalsIgnoreCase("line"))
      return RB.getStringResource(RB_KEY, "line.txt");
    return RB.getStringResource(RB_KEY, "serif.txt");
  }

  /**
   * Accepts a localized label and stores the keyword: the line and bracket labels map to line and
   * bracket, null or empty to the captured default, anything else to serif. A value matching the
   * current attribute, ignoring case, does nothing; otherwise the old value goes to the listener
   * as a CapShape record before the change.
   */
  public void setCap(String type)
  {
    if (this != this.mainCopy) {
      this.mainCopy.setCap(type);
      return;
    }
    if ((type == null) || (type.length() == 0))
      type = this.defaultCap;
    else if (type.equalsIgnoreCase(RB.getStringResource(RB_KEY, "line.txt")))
      type = "line";
    else if (type.equalsIgnoreCase(RB.getStringResource(RB_KEY, "bracket.txt")))
      type = "bracket";
    else {
      type = "serif";
    }

    if (type.equalsIgnoreCase(this.elem.getAttribute("capShape")))
      return;
    if (this.listener != null) {
      Element savedElem = this.elem.getOwnerDocument().createElement("CapShape");
      if (this.elem.hasAttribute("capShape")) {
        savedElem.setAttribute("capShape", this.elem
          .getAttribute("capShape"));
      }

      this.listener.actionPerformed(new SGActionEvent(this, 
        savedElem));
    }
    if (type.length() > 0)
      this.elem.setAttribute("capShape", type);
    else {
      this.elem.removeAttribute("capShape");
    }
    _setCap(type);
    _update();
  }

  /**
   * line gives cap shape 2, bracket 3, and any other value 1, applied to the main copy and every
   * stamp.
   */
  private void _setCap(String type)
  {
    int capType;
    if ("line".equalsIgnoreCase(type))
      capType = 2;
    else if ("bracket".equalsIgnoreCase(type))
      capType = 3;
    else {
      capType = 1;
    }
    setCapShape(capType);
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
      overlay.setCapShape(capType);
    }
  }

  /**
   * Applies color, width and pattern from li to the line part chosen by the editing state as one
   * undoable step: a single snapshot first, then the three direct writes, then a single redraw.
   */
  public void setLineStyle(LineInterface li)
  {
    if (this != this.mainCopy) {
      this.mainCopy.setLineStyle(li);
      return;
    }
    switch (this.curState) {
    case 2:
      saveCurrentConnectAttrs();
      _setConnectColor(li.getLineColor());
      _setConnectWidth(li.getLineWidth());
      _setConnectPattern(li.getLinePattern());
      break;
    case 4:
      saveCurrentMedianAttrs();
      _setMedianColor(li.getLineColor());
      _setMedianWidth(li.getLineWidth());
      _setMedianPattern(li.getLinePattern());
      break;
    case 5:
      saveCurrentWhiskerAttrs();
      _setWhiskerColor(li.getLineColor());
      _setWhiskerWidth(li.getLineWidth());
      _setWhiskerPattern(li.getLinePattern());
      break;
    case 0:
    case 1:
    case 3:
    default:
      saveCurrentOutlineAttrs();
      _setOutlineColor(li.getLineColor());
      _setOutlineWidth(li.getLineWidth());
      _setOutlinePattern(li.getLinePattern());
    }

    _update();
  }

  /**
   * Reads the outliers flag of the captured default display.
   */
  public boolean isDefaultMarkerOn() {
    if (this != this.mainCopy) {
      return this.mainCopy.isDefaultMarkerOn();
    }
    boolean[] flags = parseDisplay(this.defaultDisplay);
    return flags[5];
  }

  /**
   * Reads the fill flag of the captured default display.
   */
  public boolean isDefaultFillOn() {
    if (this != this.mainCopy) {
      return this.mainCopy.isDefaultFillOn();
    }
    boolean[] flags = parseDisplay(this.defaultDisplay);
    return flags[2];
  }

  /**
   * Default fill color, or null for a grouped overlay whose default FillAttrs has no color, since
   * the group then supplies it.
   */
  public Color getDefaultFillColor() {
    if (this != this.mainCopy) {
      return this.mainCopy.getDefaultFillColor();
    }
    if (defaultFillAttrs == null) {
      createDefaultAttrs();
    }
    // defaultFillAttrs is set here, because createDefaultAttrs always assigns it, either a clone
    // or a new element.
    if ((defaultFillAttrs.hasAttribute("color")) || (!this.grouped)) {
      return _getDefaultFill().getColor();
    }
    return null;
  }

  public String getDefaultFillColorSource()
  {
    if (this != this.mainCopy) {
      return this.mainCopy.getDefaultFillColorSource();
    }
    if (defaultFillAttrs == null) {
      createDefaultAttrs();
    }
    if ((defaultFillAttrs.hasAttribute("color")) || (!this.grouped)) {
      return RB.getStringResource("automatic.txt");
    }
    return RB.getStringResource("group.txt");
  }

  public boolean isDefaultLineOn() {
    return true;
  }

  /**
   * Same value as getEditingObject, read from the main copy.
   */
  public int getEditingState() {
    return this.mainCopy.curState;
  }

  public void setEditingState(int curState) {
    this.mainCopy.curState = curState;
  }

  /**
   * Fill color as the editor shows it: null when grouped without an explicit color, the live fill
   * style when fill is on, or the color resolved from the style default and FillAttrs when it is
   * off. Once connected, a color equal to the default fill color by RGB is reported as null.
   */
  public Color getFillColor() {
    if (this.mainCopy != this) {
      return this.mainCopy.getFillColor();
    }
    if ((this.grouped) && ((this.fillAttrs == null) || (!this.fillAttrs.hasAttribute("color")))) {
      return null;
    }
    Color color;
    if (isFillOn()) {
      color = getFillStyle().getColor();
    }
    else {
      FillAttrs fs = new FillAttrs();
      GraphStyle.setDefaultDataFillStyle(this.graph, this.elem.getAttribute("fillAttrs"), fs, this.contextName);

      if (this.fillAttrs != null) {
        StatGraph.parseFillAttrs(this.graph, this.fillAttrs, fs);
      }
      color = fs.getColor();
    }
    Color defaultColor = getDefaultFillColor();
    if (!isConnected()) {
      return color;
    }
    if ((defaultColor != null) && (color.getRGB() == defaultColor.getRGB()))
      return null;
    return color;
  }

  private WhereInfo whereInfo = null;

  /**
   * Per-copy filter information; reload hands each copy's value to the graph while that copy is
   * parsed.
   */
  public WhereInfo getWhereInfo()
  {
    return this.whereInfo;
  }

  public void setWhereInfo(WhereInfo info)
  {
    this.whereInfo = info;
  }

  /**
   * Guards reload against being entered again while a parse is already running.
   */
  private boolean loading = false;

  /**
   * Clears every explicit-value flag, the group attribute map and all encoders on the main copy
   * and each stamp, so the next parse starts clean. Missing groups are switched on and the
   * missing-category flag is reset from StatGraph.includeMissingDiscrete.
   */
  protected void reinit()
  {
    setUseFillTransparency(false);
    setUseLineThickness(false);
    setUseMarkerSize(false);
    setUseMarkerTransparency(false);
    setUseMarkerWeight(false);
    setUseFillColor(false);
    setUseOutlierSize(false);
    setUseOutlierWeight(false);
    setUseOutlierSymbol(false);
    setUseOutlierColor(false);
    setUseMeanSize(false);
    setUseMeanWeight(false);
    setUseMeanSymbol(false);
    setUseMeanColor(false);
    setUseConnectLineColor(false);
    setUseConnectLinePattern(false);
    setUseConnectLineSize(false);
    setUseWhiskerColor(false);
    setUseWhiskerPattern(false);
    setUseWhiskerSize(false);
    setUseMedianColor(false);
    setUseMedianPattern(false);
    setUseMedianSize(false);

    setMissingGroupOn(true);
    this.missingCategoryOn = StatGraph.includeMissingDiscrete;

    this.attrVarMap.clear();
    this.lineColorEncoder = null;
    this.lineEncoder = null;
    this.colorEncoder = null;
    this.shapeEncoder = null;
    this.meanColorEncoder = null;
    this.outlierColorEncoder = null;
    for (int i = 0; i < this.numOfCopies; i++) {
      SGBoxOverlay overlay = (SGBoxOverlay)this.clones.get(i);
      overlay.reinit();
    }
  }

  /**
   * Reparses the main copy and every stamp from elem. Discrete axis flags are read before reinit
   * and fed into the axis type arrays; the session locale is made the default during the parse and
   * the system locale restored afterwards. Style counters are reset before each copy unless the
   * style cycles attributes, and each copy is parsed with its own context count and where-info.
   */
  private void reload()
  {
    if (this.loading) return;
    this.loading = true;
    boolean saveDiscreteX = isDiscreteX();
    boolean saveDiscreteY = isDiscreteY();
    reinit();
    this.graph.resetStaticFields();

    Locale.setDefault(this.graph.getSasSessionLocale());
    this.needConnect = true;
    if (this.numOfCopies > 0) {
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay bar = (SGBoxOverlay)this.clones.get(i);
        bar.needConnect = true; }
    }
    if (!this.graph.style.isCycleAttrs()) this.graph.style.resetCounters();
    this.graph.style.setContextCount(StatGraphContext.getContextCount(getContextName()));
    this.graph.setWhereInfo(this.whereInfo);
    this.lineEncoder = null;
    this.colorEncoder = null;
    this.lineColorEncoder = null;
    this.meanColorEncoder = null;
    this.outlierColorEncoder = null;
    this.shapeEncoder = null;
    SGOverlayContainer c = getContainer();
    if ((c instanceof SGGraphOverlay)) {
      Element e = ((SGGraphOverlay)c).getElement();
      String tag = e.getTagName();
      int[] types = null;
      int[] types2 = null;
      // For a layout prototype the axis types declared on the parent lattice element are used.
      // Index 0 holds the Y type and index 1 the X type, types for the primary axes and types2 for
      // X2 and Y2; unset entries stay -1 and an axis that was discrete is forced to type 2.
      if (tag.startsWith("LayoutPrototype")) {
        Element parentNode = (Element)e.getParentNode();
        types = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, true);
        types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, false);
      }
      if (types == null) {
        types = new int[2];
        types[0] = (types[1] = -1);
      }
      if (types2 == null) {
        types2 = new int[2];
        types2[0] = (types2[1] = -1);
      }
      if (saveDiscreteX) {
        if (getXAxis().equalsIgnoreCase("X2"))
          types2[1] = 2;
        else {
          types[1] = 2;
        }
      }if (saveDiscreteY) {
        if (getYAxis().equalsIgnoreCase("Y2"))
          types2[0] = 2;
        else {
          types[0] = 2;
        }
      }
      LayoutOverlayParser.decideAxesType(this.graph, e, types, types2);
    }

    BoxParser.load(this.graph, this, this.elem);
    if (this.numOfCopies > 0) {
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay bar = 
          (SGBoxOverlay)this.clones.get(i);
        if (!this.graph.style.isCycleAttrs()) this.graph.style.resetCounters();
        this.graph.style.setContextCount(StatGraphContext.getContextCount(bar.getContextName()));
        bar.needConnect = true;
        this.graph.setWhereInfo(bar.whereInfo);
        BoxParser.load(this.graph, bar, this.elem);
      }
    }
    this.graph.setWhereInfo(null);
    Locale.setDefault(StatGraph.systemLocale);
    this.loading = false;
  }

  /**
   * Sets the fill color on every copy, or resets it with null. An explicit color is applied to the
   * styles at once, and before connection that is all. After connection, a FillAttrs record goes
   * to the listener and the color is written as a CX hex string. A reset restores the default
   * color and attribute, then remaps the COLOR role to the saved column when its encoder exists
   * and no group mapping is active, or reparses otherwise.
   */
  public void setFillColor(Color color)
  {
    if (this.mainCopy != this) {
      this.mainCopy.setFillColor(color);
      return;
    }
    if ((defaultFillAttrs == null) && (color == null))
      return;
    if (color != null) {
      getFillStyle().setColor(color);
      setUseFillColor(true);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = (SGBoxOverlay)this.clones.get(i);
        box.getFillStyle().setColor(color);
        box.setUseFillColor(true);
      }
    }
    if (isAllNeedConnect()) {
      return;
    }
    saveCurrentFillAttrs();

    if (defaultFillAttrs == null) {
      createDefaultAttrs();
    }
    if (fillAttrs == null) {
      fillAttrs = this.elem.getOwnerDocument().createElement("FillAttrs");
      this.elem.appendChild(fillAttrs);
    }
    CRD crd = getModel();
    if (color == null) {
      boolean useFillColor = defaultFillAttrs.hasAttribute("color");
      setUseFillColor(useFillColor);
      color = _getDefaultFill().getColor();
      getFillStyle().setColor(color);
      for (int i = 0; i < this.numOfCopies; i++) {
        SGBoxOverlay box = 
          (SGBoxOverlay)this.clones.get(i);
        box.getFillStyle().setColor(color);
        box.setUseFillColor(useFillColor);
      }
      if (defaultFillAttrs.hasAttribute("color"))
        fillAttrs.setAttribute("color", defaultFillAttrs
          .getAttribute("color"));
      else if (fillAttrs.hasAttribute("color")) {
        fillAttrs.removeAttribute("color");
      }
      // With no saved column there is nothing to remap; a column without an encoder, or any group
      // mapping, leaves only a reparse to restore data-driven colors.
      if (((this.fillColorColumn == -1) || (this.colorEncoder != null)) && (!this.attrVarMap.containsKey("GROUP")))
      {
        if (this.fillColorColumn != -1) {
          crd.getSrcMap().map(Roles.COLOR, this.fillColorColumn);
          setModel(crd);
          for (int i = 0; i < this.numOfCopies; i++) {
            SGBoxOverlay overlay = 
              (SGBoxOverlay)this.clones.get(i);
            crd = overlay.getModel();
            crd.getSrcMap().map(Roles.COLOR, this.fillColorColumn);
            overlay.setModel(crd);
          }
        }
      }
      else reload();

    }
    else
    {
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);

      fillAttrs.setAttribute("color", clr);
    }
    _update();
  }

  /**
   * Keeps the element's contextName attribute equal to the context name set on the base class.
   */
  public void setContextName(String name) {
    super.setContextName(name);
    this.elem.setAttribute("contextName", name);
  }

  /**
   * When the base connection fails, needConnect is cleared here, so isAllNeedConnect reports false
   * from then on for any group that includes this copy.
   */
  public boolean connectNetwork()
  {
    boolean connect = super.connectNetwork();
    if (!connect)
      this.needConnect = false;
    return connect;
  }
}
