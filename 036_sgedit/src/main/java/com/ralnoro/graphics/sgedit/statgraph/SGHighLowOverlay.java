package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.HighLowParser;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HighLowOverlay;
import com.ralnoro.graphics.sg.interfaces.ColorEditableInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.HighLowInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.util.gtk.NumericMapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SGHighLowOverlay wraps around StatGraph's HighLowOverlay and gives it some editing capabilities 
 * such as the ability to route around the data associated with it from other objects (e.g. legends), to 
 * responde to changes, to stamp copies of itself, and to provide GUI input fields with the appropriate
 * data taken from StatGraph and/or theme default vaules. 
 *
 */
public class SGHighLowOverlay extends HighLowOverlay 
  implements HighLowInterface,SGOverlay, Stampable,ColorEditableInterface,DefaultAreaInterface,CopyDefaultInterface {
  StatGraphContext graph;
  Element elem;
  Element fillAttrs;          // query for FillAttrs that are defined 
  Element outlineAttrs;       // query for OutlineAttrs that are defined
  Element lineAttrs;          // query for LineAttrs that are defined
  Element defaultFillAttrs;   // snapshot of FillAttrs found on initialization
  Element defaultLineAttrs;   // snapshot of LineAttrs found on intialization 
  Element defaultOutlineAttrs;  // snapshot of OutlineAttrs found on intialization 
  String  name; 
  String defaultDisplay = "";  // snapshot of initial filter status
  boolean bar; // true if the type is BAR, false otherwise
  boolean selected; // true if this overlay is selected and needs the selected behavior and appearance
  boolean grouped = false; // true if this overlay is grouped by, or categorically partitioned by, group variable
  SGActionListener listener; // listens for events to update undo stacks or else repaint the object
  int fillColorColumn = -1; // the column number in the data that is supplying the fill color
  int lineColorColumn = -1;          // the column number in the data that is supplying the line color
  int lineColumn = -1;        // the column number in the data that is supplying the line group
  int groupColumn = -1;       // the column number in the data that is supplying the group
  private SGHighLowOverlay mainCopy; // pointer to original object from which stamps are made (i.e. cloned).  Points to itself for the original.
  PropertyChangeListener pcl;
  /**
   * Stamps made by newStamp, in creation order; null until the first stamp. Only the main copy
   * fills it, and numOfCopies counts its entries.
   */
  private ArrayList clones;
  /** 
   * Create a new object given a StatGraph SVG document and the object's root element in the document. 
   * @param graph The SGEdit graph context.
   * @param elem The SVG document for the overlay that is broken down into its attribute elements
   * such as FillAttrs.
   */
  public SGHighLowOverlay(StatGraphContext graph, Element elem) {
    this.graph=graph;
    this.elem=elem;
    name = elem.getAttribute("name");
    // A missing name is generated and written back into the element.
    if (name==null || name.equals("")) {
      name = graph.nameGenerator.get("HighLow");    
      elem.setAttribute("name",name);
    } else graph.nameGenerator.add(name); // maintain naming system for copies
    mainCopy = this;
    bar = false;
    String str = elem.getAttribute("type");
    // The type is case-insensitive. Anything other than BAR, including no type, counts as line.
    if (str.length()>0 && str.equalsIgnoreCase("BAR")) bar = true;
    _setAttributeElements();
  }
  protected void _setAttributeElements() {
    fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
    outlineAttrs = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
    lineAttrs = StatGraph.getOptionAttrsElement(elem, "LineAttrs");
    
    // grouped is set only for a non-empty group attribute and is never cleared here.
    String str = elem.getAttribute("group");
    if (str.length()>0) grouped = (str.length()>0);
  }

  
  /** 
   * Returns the line color. defined by attributes in this object's SVG 
   * element.  If the line color has not been explicitly set by the user or
   * by this package, returns null.
   * Line color is may be edited with the 
   * {@link setLineColor(Color)} method.
   * @return Color
   */
  public Color getLineColor() {
    // Stamps delegate reads and writes to the main copy, which owns the attribute elements and the
    // default snapshots.
    if (this!=mainCopy) return mainCopy.getLineColor();
    // A null result means "not set, use the default". A response-driven color gives null, except
    // for a bar with fill on, whose outline does not take the response color.
    if (hasColorResponse() && (!bar || !isFillOn())) { 
      // the color comes from the color response
      return null;
    }
    // A grouped overlay takes its line color from the group unless OutlineAttrs (bar) or LineAttrs
    // (line) sets color explicitly.
    if (grouped) {
      if ((bar && (outlineAttrs == null || (!outlineAttrs.hasAttribute("color")))) ||
          (!bar && (lineAttrs == null || (!lineAttrs.hasAttribute("color"))))) 
        return null;
    }   
    Color color;
    if (isEdgeOn()) color = getLineStyle().getColor();
    else {
      // build the line style anyway to get the color 
      LineAttrs ls = new LineAttrs();
      if (bar) {
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
        if (outlineAttrs != null)
          StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
      } else {
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), ls, getContextName());
        if (lineAttrs != null)
          StatGraph.parseLineAttrs(graph, lineAttrs, ls);
      }
      color = ls.getColor();
    }
    // A color equal to the default by RGB is reported as null, the same as an unset one.
    Color defaultColor = getDefaultLineColor();
    if (defaultColor != null && color.getRGB() == getDefaultLineColor().getRGB())
      return null;
    return color;
  }

  /** 
   * Sets the line pattern for this overlay. The input value affects the attribute "pattern" in the
   * "OutlineAttrs" element, if the object is BAR type, or inside the "LineAttrs" if the object is
   * LINE type. A negative value means that "pattern" is no longer
   * defined and the default is restored.  
   * This function also calls {@link reload} to reinitialize the state of this object
   * and {@link _update} to update the image on the screen so as to reflect this new 
   * setting. 
   * @param lineStyle The pattern based on statgraph.sgchart.attrs.LineAttrs. 
   */
  public void setLinePattern(int lineStyle) {
    if (this!=mainCopy) {mainCopy.setLinePattern(lineStyle); return;}
    // A negative value means restore. With no snapshot yet nothing was changed, so there is
    // nothing to restore.
    if (lineStyle < 0 && defaultOutlineAttrs == null) return;
    saveCurrentLineAttrs();
    _setPattern(lineStyle);
    reload();
    _update();
  }
  
  public int getLinePattern() {
    
    if (this!=mainCopy) return mainCopy.getLinePattern();
    // A grouped overlay without an explicit pattern reports the default.
    if (grouped) {
      if ((bar && (outlineAttrs == null || (!outlineAttrs.hasAttribute("pattern")))) ||
          (!bar && (lineAttrs == null || (!lineAttrs.hasAttribute("pattern"))))) 
        return -1;
    }      
    int p;
    if (isEdgeOn()) p = getLineStyle().getLinePattern();
    else {
      LineAttrs ls = new LineAttrs();
      if (bar) {
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
        if (outlineAttrs != null)
          StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
      } else {
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), ls, getContextName());
        if (lineAttrs != null)
          StatGraph.parseLineAttrs(graph, lineAttrs, ls);
      }
      p = ls.getLinePattern();
    }
    // -1 signals the default, the same value setLinePattern takes to restore it.
    if (p==getDefaultLinePattern()) return -1; 
    return p;
  }
  
  /** 
   * Gets the edge thickness as a displayed numeric value.
   * @return int
   */
  public int getLineWidth() {
    if (this!=mainCopy) return mainCopy.getLineWidth();
    int t;
    if (isEdgeOn()) t = getLineStyle().getWidth();
    else {
      LineAttrs ls = new LineAttrs();
      if (bar) {
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
        if (outlineAttrs != null)
          StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
      } else {
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), ls, getContextName());
        if (lineAttrs != null)
          StatGraph.parseLineAttrs(graph, lineAttrs, ls);
      }
      t = ls.getWidth();
    }
    // -1 signals the default, the same value _setThickness takes to restore it.
    if (t==getDefaultLineWidth()) return -1;
    return t;
  }
    
  /** 
   * Toggles the attribute display="..." value 
   * to include (or not) the "OUTLINE" keyword.    Calls {@link reload} to reinitialize
   * the state of this object.  Calls {@link _update} to update the
   * image on the decive (screen/printer) canvas to reflect the new attribute.  
   * @param onOrOff set to true for including OUTLINE in display="..." and false to remove it.
   */
  public void setLineOn(boolean onOrOff) {
    if (mainCopy==null) return;
    if (this!=mainCopy) {mainCopy.setLineOn(onOrOff); return;}
    // The old display attribute is recorded in a "Display" element for undo; a missing attribute
    // is recorded as none. Nothing is recorded during reload.
    if (listener != null  && !loading) {
      Element savedElem = elem.getOwnerDocument().createElement("Display");      
      if (elem.hasAttribute("display"))     
        savedElem.setAttribute("display",elem.getAttribute("display")); 
      listener.actionPerformed(new SGActionEvent(this,savedElem));
    }
    boolean[] flags = getDisplayFlags();
    flags[LINE] = onOrOff;
    // generateDisplay returns "" when the flags match the style defaults, and the attribute is
    // then removed.
    String s = generateDisplay(flags);
    if (s.length()>0) elem.setAttribute("display", s);           
    else elem.removeAttribute("display");
    reload();
    _update();
  }
  
  /**
   * Entry point for stamps that skips the delegation in setFillOn.
   */
  private void _setFillOn(boolean on) {
    super.setFillOn(on);
  }
  
  /** 
   * Toggles the attribute display="..." value to include (or not) the "FILL" keyword. 
   * If all copies still need to be connected, only switches the fill on this object
   * and on each copy.
   * @param onOrOff set to true for including FILL in display="..." and false to remove it.
   */
  public void setFillOn(boolean onOrOff) {
    if (mainCopy==null && !grouped) {
      super.setFillOn(onOrOff); 
      return;
    }
    if (mainCopy!=this) {mainCopy.setFillOn(onOrOff); return;}   
    // When children are painted or every copy awaits reconnecting, only the in-memory fill flag
    // changes, on this overlay and each stamp. The display attribute and the undo stack are left
    // as they are.
    if (!graph.paintChildren && !isAllNeedConnect()) {
      if (listener!=null) {
        Element savedElem = elem.getOwnerDocument().createElement("Display");      
        if (elem.hasAttribute("display"))     
          savedElem.setAttribute("display",elem.getAttribute("display")); 
        listener.actionPerformed(new SGActionEvent(this,savedElem));
      }
      boolean[] flags = getDisplayFlags();
      flags[FILL] = onOrOff;
      String s = generateDisplay(flags);
      if (s.length()>0) elem.setAttribute("display", s);           
      else elem.removeAttribute("display");
      reload();
      _update();
    } else {
      super.setFillOn(onOrOff);
      for (int i=0; i<numOfCopies; i++) {
        SGHighLowOverlay overlay = (SGHighLowOverlay)clones.get(i);
        // _setFillOn goes straight to the superclass; setFillOn on a stamp would delegate back to
        // the main copy.
        overlay._setFillOn(onOrOff);
      }
    }
  }

  /** 
   * Returns true if the edge (outline) is drawn.
   */
  public boolean isLineOn() {
    return isEdgeOn();
  }
  
  /** 
   * Sets the fill color from the color of the given fill style.
   * @param fs 
   */
  public void setFillStyle(FillAttrs fs) {
    setFillColor(fs.getColor());
  }  

  /**
   * Snapshots the current attribute elements as defaults. cloneNode(false) copies the element and
   * its attributes but no children. A missing element is snapshotted as an empty one, so
   * afterwards all three snapshots are non-null. The element-level fillAttrs, outlineAttrs and
   * lineAttrs references are copied onto the snapshots.
   */
  protected void createDefaultAttrs() {
    if (fillAttrs != null)
      defaultFillAttrs = (Element)fillAttrs.cloneNode(false);
    else
      defaultFillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
   
    if (elem.hasAttribute("fillAttrs"))
      defaultFillAttrs.setAttribute("fillAttrs", elem.getAttribute("fillAttrs"));  
    
    if (outlineAttrs != null)
      defaultOutlineAttrs = (Element)outlineAttrs.cloneNode(false);
    else
      defaultOutlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
    if (elem.hasAttribute("outlineAttrs"))
      defaultOutlineAttrs.setAttribute("outlineAttrs", elem.getAttribute("outlineAttrs"));  
    
    if (lineAttrs != null)
      defaultLineAttrs = (Element)lineAttrs.cloneNode(false);
    else
      defaultLineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
    if (elem.hasAttribute("lineAttrs"))
      defaultLineAttrs.setAttribute("lineAttrs", elem.getAttribute("lineAttrs"));  
   
    if (elem.hasAttribute("display"))
      defaultDisplay = elem.getAttribute("display");
    else defaultDisplay = "";
    
    CRD crd = getModel();
    if (crd != null) {
      if (crd.isAvailable(Roles.COLOR))
        fillColorColumn = crd.getSrcMap().getColumn(Roles.COLOR);
      if (crd.isAvailable(Roles.LINECOLOR))
      	lineColorColumn = crd.getSrcMap().getColumn(Roles.LINECOLOR);
      if (crd.isAvailable(Roles.GROUP))
        groupColumn = crd.getSrcMap().getColumn(Roles.GROUP);
      if (crd.isAvailable(Roles.LINE))
        lineColumn = crd.getSrcMap().getColumn(Roles.LINE);      
      // With a group column, fill and line colors fall back to it when no explicit color column
      // exists.
      if (groupColumn != -1) {
        if (fillColorColumn == -1) {
          fillColorColumn = groupColumn;
        }
        if (lineColorColumn == -1) {
          lineColorColumn = groupColumn;
        }
      }           
    }
  }

  /**
   * Adopts the old overlay's snapshots and columns as this overlay's defaults; the snapshot
   * elements are shared, not copied. Ignored on stamps and for other types.
   */
  public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
    if (mainCopy != this) return;
    if (!(oldDefaults instanceof SGHighLowOverlay)) return;
    SGHighLowOverlay oldOverlay = (SGHighLowOverlay) oldDefaults;
    defaultFillAttrs = oldOverlay.defaultFillAttrs;
    defaultOutlineAttrs = oldOverlay.defaultOutlineAttrs;
    defaultLineAttrs = oldOverlay.defaultLineAttrs;
    fillColorColumn = oldOverlay.fillColorColumn;
    lineColorColumn = oldOverlay.lineColorColumn;
    groupColumn = oldOverlay.groupColumn;
    lineColumn = oldOverlay.lineColumn;
    defaultDisplay = oldOverlay.defaultDisplay;
  }
  
  /**
   * Style defaults come first, then the snapshot's attributes override them. Returns null before
   * any snapshot exists.
   */
  private FillAttrs _getDefaultFill() {
    if (defaultFillAttrs == null) return null;
    FillAttrs fs = new FillAttrs();
    GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs") , fs, contextName);
    StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);
    return fs;
  }
  /** 
   * Get the fill color for the BAR section if one is defined.
   * Otherwise return null (null black is different than null absent).
   * @return Color
   */
  public Color getFillColor() {
    if (this!=mainCopy) return mainCopy.getFillColor();
    if (hasColorResponse()) { // the color comes from the color response
        return null;
    }
    if (grouped) {
       if (fillAttrs == null || (!fillAttrs.hasAttribute("color"))) 
          return null;
    }    
    
    Color color;
    if (isFillOn()) color = getFillStyle().getColor();
    else {
      // build the fill style anyway to get the color
      FillAttrs fs = new FillAttrs();
      GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs") , fs, contextName);
      if (fillAttrs != null)
        StatGraph.parseFillAttrs(graph, fillAttrs, fs);
      color = fs.getColor();
    }
    Color defaultColor = getDefaultFillColor();
    // While the overlay is not connected, the raw color is returned even when it equals the
    // default.
    if (!isConnected())
      return color;
    else if (defaultColor != null && color.getRGB() == defaultColor.getRGB())
      return null;
    return color;
  }


  private void saveCurrentFillAttrs() {
    if (listener != null && !loading) {
      Element savedElem = fillAttrs == null ? elem.getOwnerDocument().createElement("FillAttrs") : (Element)fillAttrs.cloneNode(false);
      listener.actionPerformed(new SGActionEvent(this,savedElem));
    }
  }

  /**
   * True only when this overlay, the main copy and every stamp all need reconnecting.
   */
  private boolean isAllNeedConnect() {
   boolean anc = needConnect;
   if (this != mainCopy) anc &= mainCopy.needConnect;
   for (int i=0; i<mainCopy.numOfCopies; i++) {
     SGHighLowOverlay overlay=(SGHighLowOverlay)mainCopy.clones.get(i);
     anc &= overlay.needConnect;
   }
   return anc;
  }

  
  /** 
   * Set the fill color and let the whole package know we want to override any
   * number colors.  Replaces an existing FillStyle in this container that contains all 
   * the color and pattern information for the BAR sign.  
   * If accessing a clone, call this function on mainCopy setFillColor to update all.  Prevents overwrite
   * by complete update(or paint) if all clones are needConnect. <BR><BR> Calls reconnect to update the graph on screen.  
   * @param color 
   */
  public void setFillColor(Color color) {
    // mainCopy has no initializer, so it is null while the superclass constructor runs, and on a
    // no-arg object until newStamp sets it. Then only the in-memory fill style changes.
    if (mainCopy==null) {getFillStyle().setColor(color); return;}
    if (this!=mainCopy) {mainCopy.setFillColor(color); return;}
    if (isAllNeedConnect()) return;
    // With no snapshot yet nothing was ever changed, so a null (restore default) has nothing to
    // restore.
    if (defaultFillAttrs == null && color == null) return;
    if (defaultFillAttrs == null)
      createDefaultAttrs();
      
    if (fillAttrs == null) {
      fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
      elem.appendChild(fillAttrs);
    }      
    saveCurrentFillAttrs();
    // Null restores the snapshot's color, or removes the explicit color when the snapshot had
    // none, leaving the style to decide.
    if (color == null) {
      color = _getDefaultFill().getColor();
      boolean useColor = defaultFillAttrs.hasAttribute("color");
      if (useColor)
        fillAttrs.setAttribute("color", defaultFillAttrs.getAttribute("color"));
      else if (fillAttrs.hasAttribute("color"))
        fillAttrs.removeAttribute("color");
    } else {
      // getRGB packs ARGB. For an opaque color the hex string has 8 digits, and substring(2) drops
      // the alpha byte. Example: Color(255,128,0) gives "ffff8000", stored as "CXff8000".
      String clr = "CX"+ Integer.toHexString(color.getRGB()).substring(2);
      fillAttrs.setAttribute("color", clr);
    }
    reload();
    _update();  
  }   
 
  public boolean isVisible() {
    return true;
  }
  /**
   * Entry point for stamps that skips the delegation in setVisible.
   */
  private void _setVisible(boolean visible) {
    super.setVisible(visible);
  }
  /** 
   * Sets the overlay and all its copies visible or invisible. Turns the fill on
   * if neither the line nor the fill would be drawn.
   */
  public void setVisible(boolean visible) {
    if (mainCopy==null) {super.setVisible(visible); return;}
    if (mainCopy!=this) {mainCopy.setVisible(visible); return;}
    super.setVisible(visible);
    // Making the overlay visible with neither line nor fill drawn turns fill on.
    if (visible && !isLineOn() && !isFillOn()) this.setFillOn(true);
    for (int i=0; i<numOfCopies; i++) {
      SGHighLowOverlay bar=(SGHighLowOverlay)clones.get(i);       
      bar._setVisible(visible); 
    }
  }

  // methods implementing SGOverlay interface
  public Object getElementID() {
    // Stamps report the main copy's name.
    if (mainCopy!=null) return mainCopy.name;
    return name;
  }
  public boolean isSelected() {
    // Selection lives on the main copy, so all stamps share it.
    return mainCopy.selected;
  }
  public void setSelected(boolean selected) {
    mainCopy.selected = selected;
  }
  
    
  /**
   * Order matters here. First, stamps are flagged to reconnect and their base containers dirtied.
   * Then this overlay reconnects, the graph reloads this element, and layout runs. Visible
   * discrete legends are recorded with their parent, index and inside flag before graph.load, so
   * they can be put back if the reload drops them.
   */
  protected void _update() {
    
    for (int i=0; i<numOfCopies; i++) {
      SGHighLowOverlay bar=(SGHighLowOverlay)clones.get(i);      
      bar.needConnect=true;
      Container oc = graph.getContainerFromSGElement(bar);
      while (oc!= null && !(oc instanceof BaseOverlayContainer))
          oc = oc.getParent();  
      
      if (oc instanceof BaseOverlayContainer) {
        BaseOverlayContainer boc = (BaseOverlayContainer)oc;
        boc.setDirty();
        boc.getBaseComponent().forceResize(); 
      }
    }
    
    Container container = graph.getContainerFromSGElement(SGHighLowOverlay.this);
    reconnect();  
    while (container != null && !(container instanceof BaseOverlayContainer)) container = container.getParent();
    if (container instanceof BaseOverlayContainer) {
      BaseOverlayContainer boc = (BaseOverlayContainer)container;
      boc.setDirty();
      boc.getBaseComponent().forceResize();
      
      ArrayList ll = graph.getSGLegends(); // get index, parent, legend pairs
      ArrayList dl = new ArrayList();
      ArrayList legIndex = new ArrayList();
      ArrayList legParent = new ArrayList();
      ArrayList inside = new ArrayList();
      
      boolean invalidOp = false;
      for (int i=0; i<ll.size(); i++) {
        Object c = ll.get(i);
        if (c instanceof SGDiscreteLegend) { 
          SGDiscreteLegend dd = (SGDiscreteLegend)c;  
          if (dd.isVisible()) {
            dd.markLegClippingAllowed();     
            dd.clear();            
            inside.add(new Boolean(dd.isInside()));
            dl.add(c);
            
            Container lp = dd.getParent();
            Component[] allcomps = (lp == null)?new Component[0]:lp.getComponents();
            int index = 0;          
            for (int j=0; j < allcomps.length; j++) {
              // The position is found by identity and stays 0 when the legend is not among its
              // parent's children.
              if (allcomps[j] == dd) {index = j; break;}
            }            
            legIndex.add(new Integer(index));
            legParent.add(lp);
          }
        } else { 
          if (c instanceof SGContinuousLegend) {
            LegendComponent lc = (LegendComponent)c;
            Rectangle lbounds = lc.getBounds();  
            lc.setBounds(lbounds.x, lbounds.y, lbounds.width, lbounds.height);
          }
        }  
      }
            
      graph.load(elem);  
      container.invalidate();    
      Container c = container.getParent();
      // Layout runs on the nearest TrellisPlot or GridPanel ancestor when one exists; otherwise
      // only this container is laid out.
      while (c != null && !((Object)c instanceof TrellisPlot) && !(c instanceof GridPanel))
        c = c.getParent();    
      if (c != null)
        c.doLayout(); // trigger resample of grid layout!
      else
        container.getLayout().layoutContainer(container); 
      
      // A recorded legend that is no longer visible or parented is re-added at its old place. If
      // it was not allowed to hide and the listener can discard, the last action is then undone
      // instead of kept.
      for (int i=0; i<dl.size(); i++) {
        SGDiscreteLegend dd = (SGDiscreteLegend)dl.get(i);
        if (dd.isVisible() && dd.getParent() != null) {
          (dd.getParent()).repaint();  
        } else {
          if (!dd.okayToHide && legParent.get(i) != null && listener != null && listener.isDiscardable()) {        
            invalidOp = true;       
            Container lp = (Container)legParent.get(i);
      
            dd.setVisible(true);
            
            if (lp instanceof SGGraphOverlay) {
              boolean in = ((Boolean)inside.get(i)).booleanValue();
              SGGraphOverlay oc = (SGGraphOverlay)lp;
              if (in) oc.add(dd, 0);
              else oc.addLegend(dd);
            }
            else lp.add(dd, ((Integer)legIndex.get(i)).intValue());         
          }
        }
      }
      
      if (invalidOp) { // a legend that may not be hidden was lost, so the last action is undone
        listener.undoAndDiscardLastAction();
        return;
      }
      
      // A property listener, when present, replaces the direct repaint.
      if (pcl!=null) pcl.propertyChange(new PropertyChangeEvent(SGHighLowOverlay.this, "invalidate", null, null));
      else graph.getGraphContainer().repaint();
    } else if (pcl!=null) pcl.propertyChange(new PropertyChangeEvent(SGHighLowOverlay.this, "repaint", null, null));
    else {
      JComponent panel =  graph.getContainerFromSGElement(SGHighLowOverlay.this);
      if (panel != null) panel.repaint();
    }

  }
 
  /** 
   * Transform the overlay's bounding box to be in the coordinates of the canvas
   * by recursively adding the offset of each parent.
   * @return Rectangle
   */
  public Rectangle getBounds() {
    // Returns null when the container is not showing. Offsets are summed up to and including the
    // graph container's own location. Example: a container at (5,5) in a panel at (10,20) in a
    // graph container at (0,0) gives x=15, y=25.
    Container container = graph.getContainerFromSGElement(SGHighLowOverlay.this);
    if (container.isShowing()) {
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
    return null;
  }  
  public Point2D convertDataToScreen(double xd, double yd) {
    NumericMapper xvalueMapper = StatGraphContext.getValueMapper(xEncoder);
    NumericMapper yvalueMapper = StatGraphContext.getValueMapper(yEncoder);   
    return StatGraphContext.convertDataToScreen(xvalueMapper,yvalueMapper,xd,yd);   
  }
  public Point2D convertDataToScreen(Object[] data) {
    // data[0] is x and data[1] is y; both must be Double.
    double xd = ((Double)data[0]).doubleValue();
    double yd = ((Double)data[1]).doubleValue();
    return convertDataToScreen(xd, yd);
  }
  public double[] convertScreenToData(double xd, double yd) {
    NumericMapper xvalueMapper = StatGraphContext.getValueMapper(xEncoder);
    NumericMapper yvalueMapper = StatGraphContext.getValueMapper(yEncoder);   
    return StatGraphContext.convertScreenToData(xvalueMapper,yvalueMapper,xd,yd);   
  }
  

  private void saveCurrentLineAttrs() {
    if (listener != null && !loading) {
      Element savedElem;
      if (bar)
        savedElem = outlineAttrs == null ? elem.getOwnerDocument().createElement("OutlineAttrs") : (Element)outlineAttrs.cloneNode(false);
      else
        savedElem = lineAttrs == null ? elem.getOwnerDocument().createElement("LineAttrs") : (Element)lineAttrs.cloneNode(false);
      listener.actionPerformed(new SGActionEvent(this,savedElem));
    }
  }

  /** 
   * Set the line color in the OutlineAttrs (BAR) or LineAttrs (LINE) element.
   * A null color restores the default.
   * <BR><BR> Calls reconnect to update the graph on screen.   
   * @param color 
   */
  public void setLineColor(Color color) {
    if (this!=mainCopy) {mainCopy.setLineColor(color); return;}

    if (color == null && defaultOutlineAttrs == null) return;

    saveCurrentLineAttrs();
    _setLineColor(color);
    reload();
    _update();
  }  
 
  /**
   * Gated on defaultOutlineAttrs for both types, relying on createDefaultAttrs setting all three
   * snapshots together.
   */
  private LineAttrs _getDefaultLine() {
    if (defaultOutlineAttrs == null) return null;
    LineAttrs ls = new LineAttrs();
    if (bar) {
      GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
      StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);
    } else {
      GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("lineAttrs"), ls, getContextName());
      StatGraph.parseLineAttrs(graph, defaultLineAttrs, ls);
    }
    return ls;
  }
  /** 
   * convert color to hex representation we can pass to graph
   * @param color
   */
  private void _setLineColor(Color color) {
    if (defaultOutlineAttrs == null) 
      createDefaultAttrs();
    if (bar && outlineAttrs == null) {
      outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
      elem.appendChild(outlineAttrs);
    }
    if (!bar && lineAttrs == null) {
      lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
      elem.appendChild(lineAttrs);
    }
    Element ee = bar ? outlineAttrs : lineAttrs;
    Element de = bar ? defaultOutlineAttrs : defaultLineAttrs;
     
    boolean use=true;
    if (color == null) {
      color = _getDefaultLine().getColor();
      use = de.hasAttribute("color");
      if (use)
        ee.setAttribute("color", de.getAttribute("color"));
      else if (ee.hasAttribute("color"))
        ee.removeAttribute("color");
    } else {
      // Same format as in setFillColor; opaque pure blue becomes "CX0000ff".
      String clr = "CX"+ Integer.toHexString(color.getRGB()).substring(2);
      ee.setAttribute("color",clr);
    }   

  }
  
  private void _setPattern(int pattern){
    if (pattern < 0 && defaultOutlineAttrs == null) return;
    if (defaultOutlineAttrs == null) 
      createDefaultAttrs();
    if (bar && outlineAttrs == null) {
      outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
      elem.appendChild(outlineAttrs);
    }
    if (!bar && lineAttrs == null) {
      lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
      elem.appendChild(lineAttrs);
    }
    Element ee = bar ? outlineAttrs : lineAttrs;
    Element de = bar ? defaultOutlineAttrs : defaultLineAttrs;
    
    boolean use = true;
    // Restoring copies the snapshot's pattern back, or removes the explicit one when the snapshot
    // had none.
    if (pattern < 0) {
      use = de.hasAttribute("pattern");
      pattern = _getDefaultLine().getLinePattern();
      
      if (use)
        ee.setAttribute("pattern", de.getAttribute("pattern"));
      else if (ee.hasAttribute("pattern"))
        ee.removeAttribute("pattern");
    } else
    	ee.setAttribute("pattern", Integer.toString(pattern));
  }

  /** 
   * Set the line thickness in attribites 'thickness' for this component. Calls
   * {@link _update} to update the graph on-screen.  Calls {@link reload} to
    re-initialize the behavior of the graph object with any new information just 
   * set as attributes.  
   * @param thickness 
   */
  public void setLineWidth(int thickness) {
    if (this!=mainCopy) {mainCopy.setLineWidth(thickness); return;}
    saveCurrentLineAttrs();       
    _setThickness(thickness);
    reload();
    _update();
  }

  private void _setThickness(int size) {
    if (defaultOutlineAttrs == null) 
      createDefaultAttrs();
    if (bar && outlineAttrs == null) {
      outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
      elem.appendChild(outlineAttrs);
    }
    if (!bar && lineAttrs == null) {
      lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
      elem.appendChild(lineAttrs);
    }
    Element ee = bar ? outlineAttrs : lineAttrs;
    Element de = bar ? defaultOutlineAttrs : defaultLineAttrs;
    
    boolean use = true;
    // -1 restores the default; other sizes are stored as doubles, e.g. 3 becomes "3.0".
    if (size == -1) {
      use = de.hasAttribute("thickness");
      size = _getDefaultLine().getWidth();
     
      if (use)
        ee.setAttribute("thickness", de.getAttribute("thickness"));
      else if (ee.hasAttribute("thickness"))
        ee.removeAttribute("thickness");
    } else
    	ee.setAttribute("thickness", Double.toString(size));
  }
  
  /** 
   * Returns true if the element has a group="..." attribute.
   * @return boolean
   */
  public boolean isGrouped() {
    return this.mainCopy.grouped;
  }
 
  /**
   * Applies a saved state and returns the opposite state, which the caller can use to redo. Null
   * means nothing changed or the state was not understood.
   */
  public Object undo(Object state) {
    if (this!=mainCopy) return mainCopy.undo(state);
    if (state instanceof Element) {
      Element oldElement = (Element)state;
      
      // The saved state equals the current element, so there is nothing to undo.
      if (Util.isSame(oldElement,elem)) return null;
      String tag = oldElement.getTagName();
      Node node=null;
      // Each tagged branch swaps values: after the old value is applied, the current one is
      // written into oldElement, which is returned.
      if ("Display".equals(tag)) {
        String display = elem.hasAttribute("display") ? elem.getAttribute("display") : null;
        _setDisplayProperties(oldElement);            
        if (display==null) oldElement.removeAttribute("display");
        else oldElement.setAttribute("display",display);
        node=oldElement;
      } else if ("Type".equals(tag)) {
        String display = elem.hasAttribute("type") ? elem.getAttribute("type") : "line";          
        String display2= oldElement.hasAttribute("type") ? oldElement.getAttribute("type") :"line";     
        elem.setAttribute("type", display2);             
        bar = !"line".equalsIgnoreCase(display2);
        oldElement.setAttribute("type",display);
        node=oldElement;
      } else if ("Transparency".equals(tag)) {
        String transparency =(fillAttrs!=null && fillAttrs.hasAttribute("transparency") ? fillAttrs.getAttribute("transparency") : null);
        _setTransparencyProperties(oldElement);            
        if (transparency==null) oldElement.removeAttribute("transparency");
        else oldElement.setAttribute("transparency",transparency);
        node=oldElement;
      } else if ("FillAttrs".equals(tag)) {
          // The returned node is a shallow copy of the current element, taken before it is
          // replaced.
          node = fillAttrs==null ? elem.getOwnerDocument().createElement("FillAttrs") : (Element)fillAttrs.cloneNode(false);
          _setFillProperties(oldElement);
      } else if ("OutlineAttrs".equals(tag)) {
          node = outlineAttrs==null ? elem.getOwnerDocument().createElement("OutlineAttrs") : (Element)outlineAttrs.cloneNode(false);
          _setOutlineProperties(oldElement);  
      } else if ("LineAttrs".equals(tag)) {
          node = lineAttrs==null ? elem.getOwnerDocument().createElement("LineAttrs") : (Element)lineAttrs.cloneNode(false);
          // LineAttrs also goes through _setOutlineProperties, which picks OutlineAttrs or
          // LineAttrs by the current type.
          _setOutlineProperties(oldElement);
      } else {
        // Untagged states are full states from getState; display, type and the attribute children
        // come back from the saved element.
        node = getState();
        
        if (oldElement.hasAttribute("display"))
          elem.setAttribute("display", oldElement.getAttribute("display"));
        else
          elem.removeAttribute("display");        
        if (oldElement.hasAttribute("type")) {
          String type = oldElement.getAttribute("type");
          elem.setAttribute("type", type);  
          bar = !type.equalsIgnoreCase("line");
        } else {
          elem.removeAttribute("type");
          bar = false;
        }
        
        if (lineAttrs != null) elem.removeChild(lineAttrs);
        lineAttrs = StatGraph.getOptionAttrsElement(oldElement, "LineAttrs");
        if (lineAttrs != null) elem.appendChild(lineAttrs);
        if (outlineAttrs != null) elem.removeChild(outlineAttrs);
        outlineAttrs = StatGraph.getOptionAttrsElement(oldElement, "OutlineAttrs");
        if (outlineAttrs != null) elem.appendChild(outlineAttrs);
        if (fillAttrs != null) elem.removeChild(fillAttrs);
        fillAttrs = StatGraph.getOptionAttrsElement(oldElement, "FillAttrs");
        if (fillAttrs != null) elem.appendChild(fillAttrs);
      } 
      reload();
      _update();
      return node;
    }  else if (state instanceof String) {
       String command = (String)state;
       // Commands look like "border:true", where the text after the colon turns the line on or
       // off. The reply carries the previous state: "border:false" on a drawn edge returns
       // "border:true".
       if (command.startsWith("border")) {      
         boolean isLineOn = isEdgeOn();
         boolean flag=Boolean.parseBoolean(command.substring(command.indexOf(':')+1));        
         setLineOn(flag);
         return "border:"+isLineOn;
       }
    }  
    return null;   
  }
  
  /**
   * DOM getAttribute returns "" for a missing attribute, so missing and empty compare equal here.
   */
  private void _setDisplayProperties(Element newElem) {
    String display=newElem.getAttribute("display");
    String display2= elem.getAttribute("display");     
    if (!display.equals(display2)) {
      if (newElem.hasAttribute("display"))
        elem.setAttribute("display", display);
      else
        elem.removeAttribute("display");
    }     
  }
  /**
   * Null removes the current child. Otherwise the given element is added, or replaces the current
   * one unless Util.isSame reports them equal.
   */
  private void _setOutlineProperties(Element oe){
    if (bar) {
      if (oe != null) {
        if (outlineAttrs == null) {
          elem.appendChild(oe);
          outlineAttrs = oe;
        } else if (!Util.isSame(oe, outlineAttrs)) {
          elem.replaceChild(oe, outlineAttrs);
          outlineAttrs = oe;
        }
      } else if (outlineAttrs != null) {
        elem.removeChild(outlineAttrs);
        outlineAttrs = null;
      }
    } else {
      if (oe!=null) {
        if (lineAttrs==null) {
          elem.appendChild(oe);
          lineAttrs = oe;
        } else if (!Util.isSame(oe,lineAttrs)) {
          elem.replaceChild(oe,lineAttrs);
          lineAttrs=oe;
        } 
      }else if (lineAttrs!=null) {
        elem.removeChild(lineAttrs);
        lineAttrs = null; 
      }
    }
  }  
  private void _setFillProperties(Element fe) {
      if (fe != null) {
        if (fillAttrs == null) {
          elem.appendChild(fe);
          fillAttrs = fe;
        } else if (!Util.isSame(fe, fillAttrs)) {
          elem.replaceChild(fe, fillAttrs);
          fillAttrs = fe;
        }
      } else if (fillAttrs != null) {
        elem.removeChild(fillAttrs);
        fillAttrs = null;
      }
  }
  /**
   * A missing transparency compares as "". FillAttrs is created only when the value actually
   * changes.
   */
  private void _setTransparencyProperties(Element newElem) {
    String dt=newElem.getAttribute("transparency");  
    String dt2=fillAttrs!=null && fillAttrs.hasAttribute("transparency") ?
                fillAttrs.getAttribute("transparency") : "";
    boolean update = !dt.equals(dt2);
    if (update) {
      if (fillAttrs == null) {
        fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
        elem.appendChild(fillAttrs);
      }  
      if (newElem.hasAttribute("transparency"))
        fillAttrs.setAttribute("transparency", dt);
      else
        fillAttrs.removeAttribute("transparency");               
    }
  }

  /**
   * Returns shallow copies: the element with its attributes, plus FillAttrs, OutlineAttrs and
   * LineAttrs without their own children.
   */
  public Element getState() {
    if (mainCopy!=this) return mainCopy.getState(); // clones all point to mainCopy if mainCopy!=null
    Element curState = (Element)elem.cloneNode(false); 
    if (fillAttrs != null) {
      Element fillState = (Element)fillAttrs.cloneNode(false);
      curState.appendChild(fillState);
    }
    if (outlineAttrs != null) {
      Element outlineState = (Element)outlineAttrs.cloneNode(false);
      curState.appendChild(outlineState);
    }
    if (lineAttrs != null) curState.appendChild(lineAttrs.cloneNode(false));
    return curState;
  }
  
  /**
   * Stored as a fraction, returned as a percent: "0.3" gives 30. A missing or non-numeric value
   * falls back to the data transparency.
   */
  public int getFillTrans() {
    if (this!=mainCopy) return mainCopy.getFillTrans();
    int value=-1;
    if (fillAttrs != null && fillAttrs.hasAttribute("transparency")) {
      String str=fillAttrs.getAttribute("transparency");
      if (StatGraph.isNumber(str)) value = (int)(100.0*Double.parseDouble(str)); 
    }
    if (value<0) value = (int)(100*getDataTransparency());    
     return value;
  }
  
  public void setFillTrans(int value) {
    if (this!=mainCopy) {mainCopy.setFillTrans(value); return;}
    // -1 removes the attribute; other values are divided by 100, so 40 is stored as "0.4".
    double dvalue =  value==-1 ? -1 : 1.0*value/100;
    double oldValue = getFillTrans();
    if (dvalue==oldValue) return;
    if (fillAttrs == null) {
      fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
      elem.appendChild(fillAttrs);
    }     
    // The old value is saved in a "Transparency" element for undo.
    if (listener!=null) {
      Element savedElem = elem.getOwnerDocument().createElement("Transparency");
      if (fillAttrs.hasAttribute("transparency")) savedElem.setAttribute("transparency",(fillAttrs.getAttribute("transparency")));
      listener.actionPerformed(new SGActionEvent(this,savedElem));
    }
    if (dvalue==-1) fillAttrs.removeAttribute("transparency");
    else   fillAttrs.setAttribute("transparency", Double.toString(dvalue));
    reload();
    _update(); 
  }


  /** 
   * @return int Returns the overlay type.
   */
  public int getOverlayType() {
    return 34; 
  }
  
  /** 
   * Returns the base container - the container that has this SG element in it.
   * @return SGOverlayContainer
   */
  public SGOverlayContainer getContainer() {
    // Null when no ancestor is an SGOverlayContainer.
    Container container = graph.getContainerFromSGElement(SGHighLowOverlay.this);
    while (container!= null && !(container instanceof SGOverlayContainer))
      container = container.getParent();
    if (container instanceof SGOverlayContainer)
      return (SGOverlayContainer)container;
    return null;
  }
  
  public void addActionListener(SGActionListener aListener) {
    listener = aListener;
  }
  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    this.pcl=pcl;
  }
  
/**
 * Returns the default fill color, or null if the color comes from
 * the color response or from the group.
 */
  public Color getDefaultFillColor() {
    if (this!=mainCopy) return mainCopy.getDefaultFillColor();
    
    if (defaultFillAttrs == null) createDefaultAttrs();
    if (hasColorResponse()) {
        return null;
    }    
    if (!defaultFillAttrs.hasAttribute("color") && grouped)
       return null;
   
    return _getDefaultFill().getColor();    
  }

  /** 
   * Returns the default line pattern.
   * @return int
   */
  public int getDefaultLinePattern() {
    if (this!=mainCopy) return mainCopy.getDefaultLinePattern();
    if (defaultOutlineAttrs == null) createDefaultAttrs(); 
    return _getDefaultLine().getLinePattern();
  }

  /** 
   * Returns the default line thickness.
   * @return int
   */
  public int getDefaultLineWidth() {
    if (this!=mainCopy) return mainCopy.getDefaultLineWidth();
    if (defaultOutlineAttrs == null) createDefaultAttrs();
    return _getDefaultLine().getWidth();
  }
  /** 
   * @return Color. Returns the default line color, or null if the color comes from
   * the color response or from the group.
   */
  public Color getDefaultLineColor() {
    if (this!=mainCopy) return mainCopy.getDefaultLineColor();
    if (defaultOutlineAttrs == null) createDefaultAttrs();
    
    // For a bar with fill on, the outline color never comes from the response. A grouped overlay
    // with no explicit default color gets null.
    if (bar) {
      if (!isFillOn()) {
        if (hasColorResponse()) return null;
      }
      if ((!defaultOutlineAttrs.hasAttribute("color") && grouped))
        return null;
      else
        return _getDefaultLine().getColor(); 
    } else {
      if (hasColorResponse()) {
        return null;
      }
      if ((!defaultLineAttrs.hasAttribute("color") && grouped))
        return null;
      else {
        return _getDefaultLine().getColor();
      }
    }
  }

  /** 
   * Get one of "RESPONSE", "GROUP", or "AUTOMATIC".
   * @return String
   */
   public String getDefaultFillColorSource() {
    if (this!=mainCopy) return mainCopy.getDefaultFillColorSource();
    if (defaultFillAttrs == null) createDefaultAttrs();
    if (hasColorResponse()) {
        return RB.getStringResource("response.txt");
    }    
    if (!defaultFillAttrs.hasAttribute("color") && grouped)
       return RB.getStringResource("group.txt");
    return RB.getStringResource("automatic.txt");  
  }
  /** 
   * Always returns "AUTOMATIC".
   * @return String
   */
  public String getDefaultLinePatternSource() {
    if (this!=mainCopy) return mainCopy.getDefaultLinePatternSource();
    if (defaultOutlineAttrs == null) createDefaultAttrs();
    return RB.getStringResource("automatic.txt");
  }
  
  public String getDefaultLineWidthSource() {
      return RB.getStringResource("automatic.txt"); 
  } 
  /** 
   * Get one of "RESPONSE", "GROUP", or "AUTOMATIC".
   */
  public String getDefaultLineColorSource() {
    if (this!=mainCopy) return mainCopy.getDefaultLineColorSource();
    if (defaultOutlineAttrs == null) createDefaultAttrs();
    if (bar) {
        if (!isFillOn()) {
          if (hasColorResponse()) {
            return RB.getStringResource("response.txt"); 
          }
         
        }
        if ((!defaultOutlineAttrs.hasAttribute("color") && grouped))
          return RB.getStringResource("group.txt"); 
        else
          return RB.getStringResource("automatic.txt"); 
    } else {
      if (hasColorResponse()) {
        return RB.getStringResource("response.txt"); 
      }
     
      if ((!defaultLineAttrs.hasAttribute("color") && grouped))
        return RB.getStringResource("group.txt"); 
      else {      
        return RB.getStringResource("automatic.txt"); 
      }
    }
  }

  
  private int numOfCopies = 0;
  SGHighLowOverlay() {
    // used by the stamp method this is the stamp
  }
  /** 
   * Returna a new object Stamp based on the original defining object used to instantiate
   * this one.
   * @return Stampable
   */
  public Stampable newStamp() {
    // Stamps share elem with the main copy, so every edit goes through the main copy and that one
    // element. Each stamp also gets a shallow copy of the element, renamed and registered both
    // ways for lookups. For a main name "A", the first stamp is "A: 1" and the second "A: 2".
    if (clones==null) clones = new ArrayList();
    SGHighLowOverlay clone = new SGHighLowOverlay();
    clone.graph = graph;
    clone.elem = elem;
    clone.mainCopy = SGHighLowOverlay.this;
    clone.name = name + ": " + (numOfCopies+1);  
    clones.add(clone);
    Element celem = (Element)elem.cloneNode(false);
    celem.setAttribute("name",clone.name);
    graph.addElementObjectPair(celem,clone);
    graph.addSGElementElementPair(clone,celem);  
     
    SGOverlayContainer c = getContainer();
    CompositeComponent component = null;
    if (c instanceof SGGraphOverlay) {
      // The stamp's container is the first CompositeComponent child of the graph overlay stamp
      // with the same index. If none is found, no container pair is registered.
      SGGraphOverlay sggo = (SGGraphOverlay)((SGGraphOverlay)c).getStamp(numOfCopies);        
      Component[] cc = sggo.getComponents();
      for (int i=0; i<cc.length; i++) {
        if (cc[i] instanceof CompositeComponent) {
          component = (CompositeComponent)cc[i];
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
   * Returns the stamp at the given index in the list of clones.
   * @param index
   * @return Stampable
   */
  public Stampable getStamp(int index) {
    // Null past the last stamp.
    return index < numOfCopies ? (Stampable)clones.get(index) : null;
  }  
  public String getDefaultDisplay() {
    if (mainCopy!=this) return mainCopy.getDefaultDisplay();
    if (defaultFillAttrs == null) createDefaultAttrs();
    return generateDisplay(parseDisplay(defaultDisplay));
  }
  public boolean isDefaultFillOn() {
    if (this!=mainCopy) return mainCopy.isDefaultFillOn();
    return parseDisplay(defaultDisplay)[FILL];
  }
  public boolean isDefaultLineOn() {
    if (this!=mainCopy) return mainCopy.isDefaultLineOn();
    return parseDisplay(defaultDisplay)[LINE];
  }

  /**
   * Resets the main copy and then every stamp.
   */
  protected void reinit() {
    resetToInitialValues();
    for (int i=0; i<numOfCopies;i++) {
      SGHighLowOverlay overlay=(SGHighLowOverlay)clones.get(i);
      overlay.resetToInitialValues();
    }
  }
  private WhereInfo whereInfo = null;  
  
  public WhereInfo getWhereInfo() {
    return whereInfo;
  }
  public void setWhereInfo(WhereInfo info) {
    whereInfo = info;
  }
  private boolean loading = false;

  static final int FILL = 0;
  static final int LINE = 1;
  static final int PATTERN = 2;
  
  /**
   * Rebuilds this overlay and every stamp from the shared element. While the loading flag is set,
   * a nested call returns at once. The undo recorders in saveCurrentFillAttrs,
   * saveCurrentLineAttrs and setLineOn also record nothing during the rebuild.
   */
  protected void reload() {

    if (loading) return;
    loading = true;
    // Read before reinit, which resets the overlay and would lose whether each axis was discrete.
    boolean saveDiscreteX = isDiscreteX();
    boolean saveDiscreteY = isDiscreteY();
    graph.resetStaticFields();
    // The session locale applies only while the element is parsed; line 1275 puts back
    // StatGraph.systemLocale.
    Locale.setDefault(graph.getSasSessionLocale());
    needConnect = true;
    reinit();

    if (numOfCopies>0) {
      for (int i=0; i<numOfCopies; i++) {
        SGHighLowOverlay bar = (SGHighLowOverlay)clones.get(i);
        bar.needConnect = true;
      }
    }
    if (!graph.style.isCycleAttrs()) graph.style.resetCounters();
    graph.style.setContextCount(StatGraphContext.getContextCount(getContextName()));
    graph.setWhereInfo(whereInfo);
    // Cleared before the parse so no encoder from the previous load remains.
    lineColorEncoder = null;
    lineEncoder = null;
    colorEncoder = null;
    
    // keep discrete axes discrete when the axis types are decided again
    SGOverlayContainer c = getContainer();
    if (c instanceof SGGraphOverlay) {
      Element e = ((SGGraphOverlay)c).getElement();
      String tag = e.getTagName();
      int[] types = null;
      int[] types2 = null;
      if (tag.startsWith("LayoutPrototype")) {
        Element parentNode = (Element)e.getParentNode();
        types = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, true);
        types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, false);       
      }
      if (types == null) {
        types = new int[2]; 
        types[1]= -1;
        types[0]= -1;
      }
      if (types2 == null) {
        types2 = new int[2]; 
        types2[1]= -1;
        types2[0]= -1;
      }
      // The X flag goes into index 1 and the Y flag into index 0. Secondary axes X2 and Y2 use
      // types2 instead. Entries left at -1 are not set from the saved flags.
      if (saveDiscreteX) {
        if (getXAxis().equalsIgnoreCase("X2")) 
          types2[1]= 2;
          else types[1]= 2;
      }
      if (saveDiscreteY) {
        if (getYAxis().equalsIgnoreCase("Y2")) 
          types2[0]= 2;
          else types[0]= 2;
      }
      LayoutOverlayParser.decideAxesType(graph, e, types, types2);
    }
    HighLowParser.load(graph, this, elem);
    
    if (numOfCopies>0) {
      for (int i=0; i<numOfCopies; i++) {
        SGHighLowOverlay bar = (SGHighLowOverlay)clones.get(i);
        // Style counters and context count are set again for each stamp, from that stamp's own
        // context name, before it is parsed from the same element.
        if (!graph.style.isCycleAttrs())graph.style.resetCounters();
        graph.style.setContextCount(StatGraphContext.getContextCount(bar.getContextName()));
        graph.setWhereInfo(bar.whereInfo);
        HighLowParser.load(graph, bar, elem);
      }
    }
    // Cleared so the last stamp's where-info does not carry into later loads.
    graph.setWhereInfo(null);
    Locale.setDefault(StatGraph.systemLocale);  
    loading = false;
  }

  public boolean connectNetwork() {
    // A failed connect clears needConnect, so isAllNeedConnect stops reporting true for this
    // overlay.
    boolean connect = super.connectNetwork();
    if (!connect) needConnect = false;
    return connect;
  }

  
  /** 
   * Form the attribute value string to show on the "display" of xml.
   * @param boolean fillOn, 
   * @param boolean lineOn, 
   * @return display string
   */
  public static String getDisplay(boolean fillOn, boolean lineOn) {
    // No flags give "NONE", not an empty string.
    String display;
    if (fillOn && lineOn)
      display = "FILL OUTLINE";      
    else if (fillOn)
      display = "FILL";
    else if (lineOn)
      display = "OUTLINE";
    else
      display = "NONE";

    return display;    
  }

  /** 
   * Returns "LINE" or "BAR".
   * @return String
   */
  public String getDisplayType() {
    String type;
    if (getType()==HighLowOverlay.LINE) type = "LINE";
    else type = "BAR";
    
    return type;
  }
  
  
  /** 
   * Sets the type of drawing, "BAR" or "LINE". An empty or null type means "line".
   * <BR> Calls reconnect to update the graph on screen.  
   * @param type
   */
  public void setDisplayType(String type) {
    if (this!=mainCopy) {mainCopy.setDisplayType(type); return;}
    if (listener!=null) {
      Element savedElem = elem.getOwnerDocument().createElement("Type");      
      if (elem.hasAttribute("type")) savedElem.setAttribute("type",elem.getAttribute("type"));
      listener.actionPerformed(new SGActionEvent(this,savedElem));
    }
    // Null or empty becomes "line"; only "bar", in any case, sets bar.
    if (type == null || type.length() == 0)
      type = "line";
    elem.setAttribute("type",type);
    bar = type.equalsIgnoreCase("bar");
    reload();
    _update();
  }
  
  private boolean hasColorResponse() {
    return (elem != null && elem.hasAttribute("colorResponse"));
  }


  /** 
   * Tested by FillDetailsDialog to automatically disable the color control on startup of dialog
   * Uses one of the authorization functions in DetailsInterface.
   * @return boolean
   */
  public boolean isFillColorEditable() {
    return !hasColorResponse();
  }

  /** 
   * Tested by LineDetailsDialog to automatically disable the color control on startup of dialog
   * Uses one of the authorization functions in DetailsInterface.
   * @return boolean
   */
  public boolean isLineColorEditable() {
    return (bar && isFillOn()) || !hasColorResponse(); // either a filled bar, or the color does not come from the response
  }
  
  /**
   * Flags are indexed by FILL, LINE and PATTERN. An empty value or "standard" falls back to the
   * style's HighLow displayOpts, and "all" sets all three. Any unrecognized token sets fill and
   * line and stops the scan. If nothing ends up set, fill and line are used. Example: tokens
   * outline and fillPattern give line and pattern only.
   */
  private boolean[] parseDisplay(String str) {
    boolean[] flags={false,false, false};

    if (str.length()==0 || str.equalsIgnoreCase("standard")) {
      str = graph.style.getStyleAttribute("HighLow","displayOpts");      
      if (str==null) str="";
    }
    if (str.equalsIgnoreCase("all")) {
      flags[FILL] = true;
      flags[LINE] = true;
      flags[PATTERN] = true;
    } else {
      String[] opts=StatGraph.parseList2String(str);
          
      for (int i=0; i<opts.length; i++) {
        if (opts[i].equalsIgnoreCase("outline"))
          flags[LINE] = true;
        else if (opts[i].equalsIgnoreCase("fill"))
          flags[FILL] = true;
        else if (opts[i].equalsIgnoreCase("fillPattern"))
          flags[PATTERN] = true;
        else {
          flags[FILL] = true;
          flags[LINE] = true;
          break;
        }
      }
    }
    if (!flags[LINE] && !flags[FILL] && !flags[PATTERN]) {
      flags[LINE] = flags[FILL] = true;
    }
    return flags;
  }
  /**
   * Tokens come out in the order FILLPATTERN, OUTLINE, FILL. Example: fill and outline on with
   * pattern off, against a default of fill only, gives "OUTLINE FILL".
   */
  private String generateDisplay(boolean[] flags) {
    boolean[] defaultFlags = parseDisplay(""); // gets from global context!
    boolean displayNeeded = flags[FILL]!=defaultFlags[FILL] || flags[LINE]!=defaultFlags[LINE] 
                  || flags[PATTERN]!=defaultFlags[PATTERN];
    String display = "";
    if (!displayNeeded) return display;
    
    if (flags[FILL]) display = "FILL";
    if (flags[LINE]) display = "OUTLINE " + display;
    if (flags[PATTERN]) display = "FILLPATTERN " + display;
    
    return display.trim();
  }
  
  private boolean[] getDisplayFlags() {
    boolean[] flags = new boolean[3];
    flags[FILL] = isFillOn();
    flags[LINE] = isEdgeOn();
    flags[PATTERN] = isFillPatternOn();
    return flags;
  }
}
