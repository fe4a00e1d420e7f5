/*
 * Adapts a bar overlay for interactive editing and keeps its drawing state in step with the DOM
 * element that describes the bar. Most style setters first pass the call to the main copy and
 * record the prior state through the action listener for undo. They then edit the element's
 * display attribute or its FillAttrs/OutlineAttrs children, call reload to reparse the element
 * into this overlay and each stamp, and call _update to reconnect, relayout the enclosing
 * containers and restore legends. Stamps made by newStamp share the element and graph but pass
 * most reads and writes to mainCopy, so selection, defaults and the undo snapshot live on the main
 * copy. Defaults are snapshotted lazily by createDefaultAttrs, so getters can report -1 or null
 * when a current value equals its default.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.BarParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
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
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.sg.interfaces.AreaInterface;
import com.ralnoro.graphics.sg.interfaces.BarInterface;
import com.ralnoro.graphics.sg.interfaces.ColorEditableInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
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

/**
 * An object is either a main copy, built from an element by the public constructor, or a stamp
 * built by newStamp. mainCopy tells them apart and is null only until a constructor or newStamp
 * assigns it, which is why several setters then just set the inherited flag directly.
 */
public class SGBarOverlay extends BarOverlay implements BarInterface, SGOverlay, Stampable, DefaultAreaInterface, CopyDefaultInterface, AreaInterface, ColorEditableInterface {

  /**
   * Graph context that supplies the name generator, style counters, container lookup and the
   * parser state that reload resets.
   */
  StatGraphContext graph;
  /**
   * elem is shared by the main copy and its stamps; fillAttrs and outlineAttrs are its option
   * children or null; the two default elements are attribute-only snapshots from
   * createDefaultAttrs, used when a setter gets null or -1.
   */
  Element elem, fillAttrs, outlineAttrs, defaultFillAttrs, defaultOutlineAttrs;
  /**
   * defaultDisplay is the display attribute at snapshot time, or the empty string when the element
   * had none.
   */
  String name, defaultDisplay;
  /**
   * grouped is set when the element has a non-empty group attribute; colors and patterns then
   * count as group-supplied unless set explicitly.
   */
  boolean selected, grouped=false;
  /**
   * ls and fs are resolved once by _setAttributeElements; the getters below rebuild their own
   * copies instead of reading these.
   */
  LineAttrs ls;
  FillAttrs fs;
  /**
   * A single listener, replaced rather than added to by addActionListener; it receives the states
   * that undo later consumes.
   */
  private SGActionListener listener;
  /**
   * Source column indices of the color, line color, line and group roles; each stays -1 when its
   * role is unavailable or before createDefaultAttrs runs.
   */
  int fillColorColumn=-1, lineColorColumn=-1, lineColumn=-1, groupColumn=-1;
  /**
   * Points to this object on the main copy and to the owning main copy on a stamp.
   */
  protected SGBarOverlay mainCopy;
  /**
   * Last positive skinType seen while fill was on, kept so it outlives turning fill off.
   */
  int saveSkinType = 0;

  /**
   * Attribute-only copy of OutlineAttrs holding the outline color that setFillOn removed under a
   * color response; it is put back when fill comes on again.
   */
  Element savedOutlineAttr = null;
  /**
   * Single property listener; when set, it receives invalidate or repaint notices from _update
   * instead of a direct repaint.
   */
  PropertyChangeListener pcl;

  
  /**
   * Uses the name attribute when present, otherwise takes a name from the generator keyed by the
   * _stmt attribute and writes it back so later loads see it.
   */
  public SGBarOverlay(final StatGraphContext graph, final Element elem){
    this.graph = graph;
    this.elem = elem;
    mainCopy = this;
    name = elem.getAttribute("name");
    // Under the DOM API a missing attribute reads as an empty string, so the equals check is the
    // one that catches an unnamed element.
    if(name == null || name.equals("")){
      name = graph.nameGenerator.get(elem.getAttribute("_stmt"));      
      elem.setAttribute("name", name);
    }
    else{
      graph.nameGenerator.add(name);
    }
    _setAttributeElements();
  }
  
  /**
   * Finds the FillAttrs and OutlineAttrs children and builds ls and fs in two layers: style
   * defaults named by the outlineAttrs/fillAttrs attributes first, then the explicit child values
   * parsed over them.
   */
  protected void _setAttributeElements(){
    fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
    outlineAttrs = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
    
    String str = elem.getAttribute("group");
    if(str.length()>0){
      grouped = str.length() > 0;
    }      
   
    
    ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
    if(outlineAttrs != null)
      StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
    fs = new FillAttrs();
    GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
    if(fillAttrs != null)
      StatGraph.parseFillAttrs(graph, fillAttrs, fs);
  }
  
  /**
   * Returns null to mean no explicit color in three cases: fill is off and color comes from a
   * response or gradient; fill is off on a grouped bar whose OutlineAttrs has no color; or the
   * resolved color has the same RGB as the default line color.
   */
  public Color getLineColor(){
    if(this != mainCopy){
      return mainCopy.getLineColor();
    }
    if(!isFillOn() && (hasColorResponse() || isGradientColor())){
      return null;
    }    
    if(!isFillOn() && grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("color"))){
      return null;
    }
    Color color;
    // With outlines on, edgeStyle holds the parsed color; otherwise the color is rebuilt from the
    // style defaults plus the OutlineAttrs child.
    if(isLineOn())
      color = edgeStyle.getColor();
    else{
      LineAttrs ls = new LineAttrs();
      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
      if(outlineAttrs != null)
        StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
      color = ls.getColor();
    }
    Color defaultColor = getDefaultLineColor();
    if(defaultColor != null && color.getRGB()==getDefaultLineColor().getRGB())
      return null;
    return color;
  }  
  
  /**
   * A negative pattern asks for the default; with no snapshot there is nothing to reset to, so it
   * returns before recording undo. The order is record undo, edit and reload, then relayout.
   */
  public void setLinePattern(final int lineStyle){
    if(this != mainCopy){
      mainCopy.setLinePattern(lineStyle);
      return;
    }
    if(lineStyle < 0 && defaultOutlineAttrs == null)
      return;
    
    saveCurrentLineAttrs();
    _setPattern(lineStyle);
    _update();
  }
  
  
  /**
   * Returns -1 when a grouped bar has no explicit pattern or when the resolved pattern equals
   * getDefaultLinePattern. For example, default 1 and resolved 1 give -1, while resolved 4 is
   * returned as 4.
   */
  public int getLinePattern(){ 
    if(this != mainCopy)
      return mainCopy.getLinePattern();
    if(grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("pattern"))){
      return -1;
    }
    int pattern;
    
    if(isLineOn())
      pattern = edgeStyle.getLinePattern();
    else{
      //Reloads line style attributes.
      LineAttrs ls = new LineAttrs();
      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
      if(outlineAttrs != null)
        StatGraph.parseLineAttrs(graph, outlineAttrs, ls);      
      pattern = ls.getLinePattern();
    }
    if(pattern == getDefaultLinePattern())
      return -1;
    return pattern;
  }
  
  /**
   * Resolves the width the same way as the pattern getter and returns -1 when it equals the
   * default width, so the editor can show the value as automatic.
   */
  public int getLineWidth(){ 
    if(this != mainCopy)
      return mainCopy.getLineWidth();
    int width;
    if(isLineOn())
      width = edgeStyle.getWidth();
    else{
      //Reloads line style attributes.
      LineAttrs ls = new LineAttrs();
      GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
      if(outlineAttrs != null)
        StatGraph.parseLineAttrs(graph, outlineAttrs, ls);      
      width = ls.getWidth();
    }
    if(width == getDefaultLineWidth())
      return -1;
    return width;
  }
    
  /**
   * Before changing anything it records a Display element carrying the old display attribute, or
   * no attribute when there was none, so undo can restore or remove it.
   */
  public void setLineOn(final boolean onOrOff) {
    if(mainCopy == null){
      edgeOn = onOrOff;
      return;
    }
    if(this != mainCopy){
      mainCopy.setLineOn(onOrOff);
      return;
    }    
    if(listener != null && !loading){
      final Element savedElem = elem.getOwnerDocument().createElement("Display");
      if(elem.hasAttribute("display")){
        savedElem.setAttribute("display", elem.getAttribute("display"));
      }
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    } 
    edgeOn = onOrOff;
    // Recomputes display from all four flags. All off gives NONE. Fill and outline on give ALL
    // with connect and fill pattern, FILL OUTLINE CONNECT with connect only, FILL OUTLINE
    // FILLPATTERN with fill pattern only, and no attribute with neither, since that pair is the
    // default. Any other mix lists the tokens that are on, e.g. outline and connect give OUTLINE
    // CONNECT.
    if(!fillOn && !connectOn && !edgeOn && !fillPatternOn)
      elem.setAttribute("display", "NONE");
    else if(fillOn && edgeOn){
      if(connectOn){
        if(fillPatternOn)
          elem.setAttribute("display", "ALL");          
        else
          elem.setAttribute("display", "FILL OUTLINE CONNECT");
      }
      else if(fillPatternOn){
        elem.setAttribute("display", "FILL OUTLINE FILLPATTERN");            
      }
      else
        elem.removeAttribute("display");            
    }
    else{
      String display = fillOn?"FILL ":"";
      if(edgeOn)
        display += "OUTLINE ";
      if(connectOn)
        display += "CONNECT ";
      if(fillPatternOn)
        display += "FILLPATTERN ";
      
      elem.setAttribute("display", display.trim());      
    }
    // Reparses the edited element into the main copy and every stamp, then reconnects and relays
    // out.
    reload();
    _update();
  }

  /**
   * Same display rules as setLineOn. While the color comes from a response, turning fill off also
   * parks the explicit outline color, so the outline falls back to the response colors.
   */
  public void setFillOn(final boolean onOrOff) {
    if(mainCopy == null){
      fillOn = onOrOff;
      return;
    }
    if(this != mainCopy){
      mainCopy.setFillOn(onOrOff);
      return;
    }    
    // While children are painting, or while no copy has connected yet, only the flags on the main
    // copy and its stamps change; there is no undo record, element edit or reload.
    if(graph.paintChildren || isAllNeedConnect()){
      fillOn = onOrOff;
      for(int i=0; i<numOfCopies; i++){
        SGBarOverlay overlay = (SGBarOverlay)clones.get(i);
        overlay.fillOn = onOrOff;
      }
      return;
    }    
    if(fillOn && skinType>0) //Remembers the skin while fill is on.
      saveSkinType = skinType;
    
    fillOn = onOrOff;
    if(isAllNeedConnect()){
      return;
    }    
    // Unlike setLineOn, this records the full state from getState, so undo can restore display,
    // fill and outline together.
    if(listener != null && !loading){
      final Element savedElem = getState();     
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
    // Reaches the same display strings as setLineOn through fewer branches, because the token list
    // already yields FILL OUTLINE CONNECT and FILL OUTLINE FILLPATTERN.
    if(fillOn && edgeOn && connectOn && fillPatternOn){
      elem.setAttribute("display", "ALL");
    }
    else if(fillOn && edgeOn && !connectOn && !fillPatternOn){
      elem.removeAttribute("display");            
    }
    else if(!fillOn && !connectOn && !edgeOn && !fillPatternOn){
      elem.setAttribute("display", "NONE");
    }
    else{
      String display = fillOn?"FILL ":"";
      if(edgeOn)
        display += "OUTLINE ";
      if(connectOn)
        display += "CONNECT ";
      if(fillPatternOn)
        display += "FILLPATTERN ";
      
      elem.setAttribute("display", display.trim());      
    }
    if(hasColorResponse()){
      // Fill back on: the color parked when fill went off is written back, creating OutlineAttrs
      // if it was removed in the meantime.
      if(fillOn && savedOutlineAttr!=null){
        if(outlineAttrs == null){
          outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
          elem.appendChild(outlineAttrs);
        }
        outlineAttrs.setAttribute("color", savedOutlineAttr.getAttribute("color"));
      }
      // Fill off with an explicit outline color: the attributes are copied aside and the color
      // removed; in every other case the parked copy is dropped.
      if(!fillOn && outlineAttrs!=null && outlineAttrs.hasAttribute("color")){
        savedOutlineAttr = (Element)outlineAttrs.cloneNode(false);
        outlineAttrs.removeAttribute("color");
      }
      else{
        savedOutlineAttr = null;          
      }
    }
    reload();
    _update();    
  }
  
  /**
   * Reads the main copy's flag, so a stamp reports the same outline state as its main copy.
   */
  public boolean isLineOn() {
    return mainCopy.edgeOn;
  }

  /**
   * Snapshots the current settings as the defaults the editor resets to. It runs once, on the
   * first edit or default query, because later edits change fillAttrs and outlineAttrs in place.
   * cloneNode(false) copies an element's attributes but not its children.
   */
  protected void createDefaultAttrs(){
    //Sets up default attributes for the color pane.
    if(fillAttrs != null)
      defaultFillAttrs = (Element)fillAttrs.cloneNode(false);
    else
      defaultFillAttrs = elem.getOwnerDocument().createElement("FillAttrs");//Don't change the element tag name.
    if(elem.hasAttribute("fillAttrs")){
      defaultFillAttrs.setAttribute("fillAttrs", elem.getAttribute("fillAttrs")); 
    }
    
    if(outlineAttrs != null)
      defaultOutlineAttrs = (Element)outlineAttrs.cloneNode(false);
    else
      defaultOutlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");//Don't change the element tag name.
    if(elem.hasAttribute("outlineAttrs")){
      defaultOutlineAttrs.setAttribute("outlineAttrs", elem.getAttribute("outlineAttrs"));
    }

    if(elem.hasAttribute("display"))
      defaultDisplay = elem.getAttribute("display");
    else
      defaultDisplay = "";
    
    // Role columns come from the data model when there is one; roles it does not offer leave their
    // fields at -1.
    CRD crd = getModel();
    if(crd != null){
      //Numbers are the data roles of the source columns.
      if(crd.isAvailable(Roles.COLOR))
        fillColorColumn = crd.getSrcMap().getColumn(Roles.COLOR);
      if(crd.isAvailable(Roles.LINECOLOR))
        lineColorColumn = crd.getSrcMap().getColumn(Roles.LINECOLOR);
      if(crd.isAvailable(Roles.GROUP))
        groupColumn = crd.getSrcMap().getColumn(Roles.GROUP);
      if(crd.isAvailable(Roles.LINE))
        lineColumn = crd.getSrcMap().getColumn(Roles.LINE);
    }
  }
  
  /**
   * Takes over the snapshot and column indices of another SGBarOverlay so resets keep aiming at
   * the same defaults; other types are ignored, and only a main copy accepts them.
   */
  public void copyDefaultAttrs(final CopyDefaultInterface oldDefaults){
    if(mainCopy != this) //Main copy only.
      return;
    if(oldDefaults instanceof SGBarOverlay){
      SGBarOverlay oldOverlay = (SGBarOverlay)oldDefaults;
      defaultFillAttrs = oldOverlay.defaultFillAttrs;
      defaultOutlineAttrs = oldOverlay.defaultOutlineAttrs;
      fillColorColumn = oldOverlay.fillColorColumn;
      lineColorColumn = oldOverlay.lineColorColumn;
      groupColumn = oldOverlay.groupColumn;
      lineColumn = oldOverlay.lineColumn;
      defaultDisplay = oldOverlay.defaultDisplay;
      saveSkinType = oldOverlay.saveSkinType;
      savedOutlineAttr = oldOverlay.savedOutlineAttr;
    }    
  } 


  /**
   * Rebuilds the default fill from the style reference plus the snapshot; it returns null with no
   * snapshot, so callers create one first.
   */
  private FillAttrs _getDefaultFill(){
    if(defaultFillAttrs == null)
      return null;
    FillAttrs fs = new FillAttrs();
    GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
    StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);
    return fs; 
  }
    
  /**
   * Returns null when the color is driven by data (response or gradient) or by groups without an
   * explicit color. Unlike the line getter, a color equal to the default becomes null only once
   * the overlay is connected; before that the resolved color is returned as is.
   */
  public Color getFillColor(){
    if(this != mainCopy)
      return mainCopy.getFillColor();
    if(hasColorResponse() || isGradientColor() || (grouped && (fillAttrs == null || !fillAttrs.hasAttribute("color"))))
      return null;
    Color color;
    if(isFillOn())
      color = fillStyle.getColor();
    else{
      //Reloads fill style attributes.
      FillAttrs fs = new FillAttrs();
      GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
      if(fillAttrs != null)
        StatGraph.parseFillAttrs(graph, fillAttrs, fs);
      color = fs.getColor();
    }
    Color defaultColor = getDefaultFillColor();
    if(!isConnected())
      return color;
    else if(defaultColor != null && color.getRGB()==defaultColor.getRGB())
      return null;
    return color;
  } 
     
  /**
   * Sends an attribute-only copy of FillAttrs, or an empty FillAttrs when none exists, as the undo
   * state; nothing is sent during reload or without a listener.
   */
  private void saveCurrentFillAttrs(){
    if(listener != null && !loading){
      final Element savedElem = fillAttrs==null?elem.getOwnerDocument().createElement("FillAttrs"):(Element)fillAttrs.cloneNode(false);
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }    
  }
   
  /**
   * True only when this object, the main copy and every stamp still have needConnect set, meaning
   * none has connected since its last reset.
   */
  private boolean isAllNeedConnect(){
    boolean anc = needConnect;
    if(this != mainCopy)
      anc &= mainCopy.needConnect;
    for(int i=0; i<mainCopy.numOfCopies; i++){
      SGBarOverlay overlay = (SGBarOverlay)mainCopy.clones.get(i);
      anc &= overlay.needConnect;
    }
    return anc;    
  }
  
  /**
   * A null color resets to the default. Nothing happens when no copy is connected, or on a reset
   * when there is no snapshot yet.
   */
  public void setFillColor(Color color){
    if(mainCopy == null){
      fillStyle.setColor(color);
      return;
    }
    if(this != mainCopy){
      mainCopy.setFillColor(color);
      return;
    }    
    if(isAllNeedConnect()){
      return;
    }    
    if(defaultFillAttrs == null && color == null)
      return;
    if(defaultFillAttrs == null)
      createDefaultAttrs();
    if(fillAttrs == null){
      fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
      elem.appendChild(fillAttrs);
    }
    saveCurrentFillAttrs();
    // A reset applies the default color to fillStyle on the main copy and on every stamp. It then
    // makes the element match the snapshot, copying its color attribute or dropping the current
    // one when the snapshot has none.
    if(color == null){
      color = _getDefaultFill().getColor();
      fillStyle.setColor(color);
      for(int i=0; i<numOfCopies; i++){
        SGBarOverlay overlay = (SGBarOverlay)clones.get(i);
        overlay.fillStyle.setColor(color);
      }
      if(defaultFillAttrs.hasAttribute("color"))
        fillAttrs.setAttribute("color", defaultFillAttrs.getAttribute("color"));
      else if(fillAttrs.hasAttribute("color")){
        fillAttrs.removeAttribute("color");        
      }        
    }
    else{
      // getRGB packs alpha, red, green, blue; dropping the first two hex digits removes alpha.
      // Opaque red gives ffff0000, stored as CXff0000.
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
      fillAttrs.setAttribute("color", clr);      
    }    
     
    reload(); //Reparses the element with the new fill.
    _update();
  }
  
  public boolean isVisible(){
    return true;
  }
  
  /**
   * Sets the inherited flag without the delegation in setVisible, so the main copy can update
   * stamps without the call coming back to it.
   */
  private void _setVisible(boolean visible){
    super.setVisible(visible);
  }

  /**
   * Stamps pass the call to the main copy, which applies it to itself and then to every stamp.
   */
  public void setVisible(final boolean visible){
    if(mainCopy == null){
      super.setVisible(visible);    
      return;
    }
    if(mainCopy != this){
      mainCopy.setVisible(visible);    
      return;
    }    
    super.setVisible(visible);
    if(visible){
      // A visible bar with both outline and fill off would draw nothing, so fill is turned on,
      // which records undo and reloads by itself.
      if(!isLineOn() && !isFillOn()){
        setFillOn(true);
      }      
    }
    for(int i=0; i<numOfCopies; i++){
      SGBarOverlay bar = (SGBarOverlay)clones.get(i);  
      bar._setVisible(visible);
    }
  }
   
  /**
   * Stamps report the main copy's name, so every copy shares one element ID.
   */
  public Object getElementID(){
    if(mainCopy != null)
      return mainCopy.name;
    return name;    
  }
  
  /**
   * Selection lives on the main copy, so selecting any stamp selects them all.
   */
  public boolean isSelected(){
    return mainCopy.selected;
  }
  
  public void setSelected(final boolean selected){
    mainCopy.selected = selected;
  }
  
  /**
   * Stamps are flagged for reconnection and have their enclosing BaseOverlayContainer marked dirty
   * and resized. The reconnect, legend and layout work below is done once, for this object's
   * container.
   */
  protected void _update(){
    for(int i=0; i<numOfCopies; i++){
      SGBarOverlay bar = (SGBarOverlay)clones.get(i);
      bar.needConnect = true;
      Container oc = graph.getContainerFromSGElement(bar);
      while(oc != null && !(oc instanceof BaseOverlayContainer)){
        oc = oc.getParent();
      }
      if(oc instanceof BaseOverlayContainer){
        BaseOverlayContainer boc = (BaseOverlayContainer)oc;
        boc.setDirty();
        boc.getBaseComponent().forceResize();
      }
    }
    Container container = graph.getContainerFromSGElement(this);
    // Reconnects before the container search so the reload below works on a connected network.
    reconnect();

    // Walks up to the nearest BaseOverlayContainer; without one, only a repaint is requested at
    // the end.
    while(container != null && !(container instanceof BaseOverlayContainer)){
      container = container.getParent();
    }    
    if(container instanceof BaseOverlayContainer) {
      BaseOverlayContainer boc = (BaseOverlayContainer)container;
      boc.setDirty();
      boc.getBaseComponent().forceResize();
      // Visible discrete legends are marked as clippable and cleared before the graph reloads.
      // Their parent, index in that parent and inside flag are recorded so they can be put back if
      // the reload drops them.
      ArrayList ll = graph.getSGLegends();
      ArrayList dl = new ArrayList();
      ArrayList legIndex = new ArrayList();
      ArrayList legParent = new ArrayList();
      ArrayList inside = new ArrayList();
      boolean invalidOp = false;
      for(int i=0; i<ll.size(); i++){
        Object c = ll.get(i);
        if(c instanceof SGDiscreteLegend){
          SGDiscreteLegend dd = (SGDiscreteLegend)c;
          if(dd.isVisible()){
            dd.markLegClippingAllowed();
            dd.clear();
            dl.add(c);
            inside.add(new Boolean(dd.isInside()));
            Container lp = dd.getParent();
            Component[] allcomps = (lp==null)?(new Component[0]):lp.getComponents();
            int index = 0;
            for(int j=0; j<allcomps.length;j++){
              if(allcomps[j] == dd){
                index = j;
                break;
              }
            }
            legIndex.add(new Integer(index));
            legParent.add(lp);
          }
        }
        else if(c instanceof SGContinuousLegend){
          LegendComponent lc = (LegendComponent)c;
          Rectangle lbounds = lc.getBounds();
          // Continuous legends get their current bounds set again, which leaves their position
          // unchanged across the reload.
          lc.setBounds(lbounds.x, lbounds.y, lbounds.width, lbounds.height);
        }
      }      
      graph.load(elem);
      container.invalidate();
      Container c = container.getParent();
      // Lays out from the nearest TrellisPlot or GridPanel ancestor when one exists, which also
      // lays out the container; otherwise the container's own layout manager runs.
      while(c != null && !(c instanceof TrellisPlot) && !(c instanceof GridPanel)){
        c = c.getParent();
      }
      if(c != null)
        c.doLayout(); //container should have been laid out too, as it's inside c
      else
        container.getLayout().layoutContainer(container);
      
      // A recorded legend still shown gets its parent repainted. One that was dropped, is not
      // okayToHide and has a discardable listener is re-added: at index 0 of a SGGraphOverlay when
      // it was inside, through addLegend otherwise, or at its old index in any other parent.
      for (int i = 0; i<dl.size(); i++){
        SGDiscreteLegend dd = (SGDiscreteLegend)dl.get(i);
        if(dd.isVisible() && dd.getParent() != null){
          dd.getParent().repaint();
        }
        else if(!dd.okayToHide && legParent.get(i) != null && listener != null && listener.isDiscardable()){
          invalidOp = true;
          Container lp = (Container)legParent.get(i);
          dd.setVisible(true);
          if (lp instanceof SGGraphOverlay){
            boolean in=((Boolean)inside.get(i)).booleanValue();
            SGGraphOverlay oc = (SGGraphOverlay)lp;
            if (in){
              oc.add(dd, 0);
            } else {
              oc.addLegend(dd);
            }  
          }
          else
            lp.add(dd, ((Integer)legIndex.get(i)).intValue());
        }        
      }
      // A dropped legend makes the edit invalid: the last recorded action is undone and discarded,
      // and the method returns without notifying anyone.
      if(invalidOp){
        listener.undoAndDiscardLastAction();
        return;
      }
      if(pcl != null)
        pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
      else
        graph.getGraphContainer().repaint();
    }
    else{
      if(pcl != null)
        pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
      else{
        JComponent panel = graph.getContainerFromSGElement(this);
        if (panel != null) panel.repaint();
      }
    }    
  }
  
  /**
   * Converts the container's bounds to graph-container coordinates by adding each ancestor's
   * location, up to and including the graph container itself. Example: bounds at (5,5), a parent
   * at (10,20) and a graph container at (0,0) give (15,25). Returns null when the container is not
   * showing.
   */
  public Rectangle getBounds() {
    Container container = graph.getContainerFromSGElement(this);
    if (container.isShowing()) {
      Rectangle r = container.getBounds();
      Point p;
      int x = r.x;
      int y = r.y;
      do {
        container = container.getParent();
        p = container.getLocation();
        x += p.x;
        y += p.y;
      } while(container != graph.getGraphContainer());
      return new Rectangle(x, y, r.width, r.height);
    }
    return null;
  }
  
  /**
   * Maps data values to screen points through the numeric mappers of this overlay's x and y
   * encoders.
   */
  public Point2D convertDataToScreen(final double xd, final double yd) {
    NumericMapper xvalueMapper = StatGraphContext.getValueMapper(this.xEncoder);
    NumericMapper yvalueMapper = StatGraphContext.getValueMapper(this.yEncoder);
    return StatGraphContext.convertDataToScreen(xvalueMapper, yvalueMapper, xd, yd);
  }
  
  /**
   * Expects Double values at indexes 0 (x) and 1 (y).
   */
  public Point2D convertDataToScreen(final Object [] data){    
    double xd = ((Double)data[0]).doubleValue();
    double yd = ((Double)data[1]).doubleValue();
    return convertDataToScreen(xd, yd);
  }
  
  public double[] convertScreenToData(final double x, final double y){
    NumericMapper xvalueMapper = StatGraphContext.getValueMapper(xEncoder);
    NumericMapper yvalueMapper = StatGraphContext.getValueMapper(yEncoder);
    return StatGraphContext.convertScreenToData(xvalueMapper, yvalueMapper, x, y);    
  }
       
  /**
   * Same as saveCurrentFillAttrs, but for OutlineAttrs.
   */
  private void saveCurrentLineAttrs(){
    if(listener != null && !loading){
      final Element savedElem = outlineAttrs==null?elem.getOwnerDocument().createElement("OutlineAttrs"):(Element)outlineAttrs.cloneNode(false);
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }    
  }
   
  /**
   * A null color resets to the default; with no snapshot there is nothing to reset to, so it
   * returns before recording undo.
   */
  public void setLineColor(Color color){
    if(this != mainCopy){
      mainCopy.setLineColor(color);
      return;
    }       
    if(color == null && defaultOutlineAttrs == null)
      return;
    saveCurrentLineAttrs(); 
    _setLineColor(color);
    _update();
  }
  
  /**
   * Rebuilds the default line from the style defaults plus the snapshot; it returns null with no
   * snapshot.
   */
  private LineAttrs _getDefaultLine(){
    if(defaultOutlineAttrs == null)
      return null;
    LineAttrs ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
    StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);
    return ls;
  }
  
  /**
   * Creates the snapshot and OutlineAttrs if needed. A null color restores the snapshot's color
   * attribute, or removes it when the snapshot has none. The caller runs _update after this
   * reload.
   */
  private void _setLineColor(Color color){
    if(defaultOutlineAttrs == null)
      createDefaultAttrs();
    if(outlineAttrs == null){
      outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
      elem.appendChild(outlineAttrs);
    }
    if(color == null){
      color = _getDefaultLine().getColor();
      if(defaultOutlineAttrs.hasAttribute("color"))
        outlineAttrs.setAttribute("color", defaultOutlineAttrs.getAttribute("color"));
      else if(outlineAttrs.hasAttribute("color")){
        outlineAttrs.removeAttribute("color");        
      }        
    }
    else{
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
      outlineAttrs.setAttribute("color", clr);      
    }    
    reload(); //Sets new line to correct thickness and style. (contour).
  }  
  
  /**
   * A negative pattern restores the snapshot's pattern attribute; any other value is stored as a
   * decimal string, e.g. 4 becomes "4".
   */
  private void _setPattern(int pattern){
    if(pattern < 0 && defaultOutlineAttrs == null)
      return;
    if(defaultOutlineAttrs == null)
      createDefaultAttrs();
    if(outlineAttrs == null){
      outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
      elem.appendChild(outlineAttrs);
    }
    if(pattern < 0){
      pattern = _getDefaultLine().getLinePattern();
      if(defaultOutlineAttrs.hasAttribute("pattern"))
        outlineAttrs.setAttribute("pattern", defaultOutlineAttrs.getAttribute("pattern"));
      else if(outlineAttrs.hasAttribute("pattern")){
        outlineAttrs.removeAttribute("pattern");        
      }        
    }
    else{
      outlineAttrs.setAttribute("pattern", Integer.toString(pattern));
    }    
    reload(); //Sets new line to correct thickness and style. (contour).
  }
      
  /**
   * -1 resets the width. There is no early return for a missing snapshot, because _setThickness
   * creates one.
   */
  public void setLineWidth(int thickness){
    if(this != mainCopy){
      mainCopy.setLineWidth(thickness);
      return;
    }       
    saveCurrentLineAttrs(); 
    _setThickness(thickness);
    _update();
  }

  /**
   * Widths are stored via Double.toString, so 2 becomes "2.0"; only -1, not other negatives, means
   * reset.
   */
  private void _setThickness(int size){
    if(defaultOutlineAttrs == null)
      createDefaultAttrs();
    if(outlineAttrs == null){
      outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
      elem.appendChild(outlineAttrs);
    }
    if(size == -1){
      size = _getDefaultLine().getWidth();
      if(defaultOutlineAttrs.hasAttribute("thickness"))
        outlineAttrs.setAttribute("thickness", defaultOutlineAttrs.getAttribute("thickness"));
      else if(outlineAttrs.hasAttribute("thickness")){
        outlineAttrs.removeAttribute("thickness");        
      }        
    }
    else{
      outlineAttrs.setAttribute("thickness", Double.toString(size));      
    }  
    reload(); //Sets new line to correct thickness and style. (contour).
  }
  
  public boolean isGrouped(){
    return mainCopy.grouped;
  }
  
  
  /**
   * Applies a saved state and returns the state that reverses it, so the caller can keep the
   * result for redo. Returns null when the saved element matches the current one or the state is
   * not understood.
   */
  public Object undo(final Object state){
    if(this != mainCopy)
      return mainCopy.undo(state);
    if(state instanceof Element){
      Element oldElement = (Element)state;
      if(Util.isSame(oldElement, elem))
        return null;
      String tag = oldElement.getTagName();
      // The element takes the saved display, and the saved element is rewritten in place to hold
      // the value just replaced, with the attribute removed when there was none.
      if("Display".equals(tag)){
        String display;
        if(elem.hasAttribute("display")){
            display = elem.getAttribute("display");
          }
          else{
            display = null;
          }
        _setDisplayProperties(oldElement);
        if(display == null){
          oldElement.removeAttribute("display");
        }
        else{
          oldElement.setAttribute("display", display);
        }
      }
      else if("Transparency".equals(tag)){
        String transparency;
        if(fillAttrs != null && fillAttrs.hasAttribute("transparency")){
          transparency = fillAttrs.getAttribute("transparency");
        }
        else{
          transparency = null;
        }
        _setTransparencyProperties(oldElement);
        if(transparency == null){
          oldElement.removeAttribute("transparency");
        }
        else{
          oldElement.setAttribute("transparency", transparency);
        }
      }
      else if("FillAttrs".equals(tag)){
        // The current FillAttrs is captured before the saved element is installed as the new
        // child, so the capture becomes the reverse state.
        Element node = (fillAttrs == null)?elem.getOwnerDocument().createElement("FillAttrs"):(Element)fillAttrs.cloneNode(false);
        _setFillProperties(oldElement);
        oldElement = node;
      }
      else if("OutlineAttrs".equals(tag)){
        Element node = (outlineAttrs == null)?elem.getOwnerDocument().createElement("OutlineAttrs"):(Element)outlineAttrs.cloneNode(false);
        _setOutlineProperties(oldElement);
        oldElement = node;
      }
      else {//all
        Element savedElem = getState();
        _setDisplayProperties(oldElement);
        _setOutlineProperties(StatGraph.getOptionAttrsElement(oldElement, "OutlineAttrs"));
        _setFillProperties(StatGraph.getOptionAttrsElement(oldElement, "FillAttrs"));
        _setTransparencyProperties(StatGraph.getOptionAttrsElement(oldElement, "FillAttrs"));
        oldElement = savedElem;
      }      
      reload();
      _update();
      return (Object)oldElement;
    }
    else if(state instanceof String){
      String command = (String)state;
      if(command.startsWith("border")){
        boolean isLineOn = isLineOn();
        boolean flag = Boolean.parseBoolean(command.substring(command.indexOf(':')+1));
        setLineOn(flag);
        return "border:"+isLineOn;
      }
    }
    return null;
  }
  
  /**
   * Missing attributes read as empty strings, so absent and empty count as equal; when they
   * differ, hasAttribute decides between setting and removing.
   */
  private void _setDisplayProperties(Element newElem){
    String display = newElem.getAttribute("display");         
    String display2 = elem.getAttribute("display");         
    if(!display.equals(display2)){
      if(newElem.hasAttribute("display")){
        elem.setAttribute("display", display);
      }
      else{
        elem.removeAttribute("display");
      }
    }    
  }
  
  /**
   * The given element itself becomes the OutlineAttrs child, appended or swapped in for the old
   * one; null removes the child and clears the field.
   */
  private void _setOutlineProperties(Element oe){
    if(oe != null){
      if(outlineAttrs == null) {
        elem.appendChild(oe);
        outlineAttrs = oe;
      }
      else if(!Util.isSame(oe, outlineAttrs)) {
        elem.replaceChild(oe, outlineAttrs);
        outlineAttrs = oe;
      }    
    }
    else{
      if(outlineAttrs != null)
        elem.removeChild(outlineAttrs);
      outlineAttrs = null;
    }    
  }

  
  /**
   * Same handling as _setOutlineProperties, for the FillAttrs child.
   */
  private void _setFillProperties(Element fe){
    if(fe != null){
      if(fillAttrs == null) {
        elem.appendChild(fe);
        fillAttrs = fe;
      }
      else if(!Util.isSame(fe, fillAttrs)) {
        elem.replaceChild(fe, fillAttrs);
        fillAttrs = fe;
      }    
    }
    else{
      if(fillAttrs != null)
        elem.removeChild(fillAttrs);
      fillAttrs = null;
    }    
  }
  
  /**
   * Treats a missing transparency as an empty string on both sides and creates FillAttrs only when
   * the values differ.
   */
  private void _setTransparencyProperties(Element newElem){
    String dt = newElem!=null&&newElem.hasAttribute("transparency")?newElem.getAttribute("transparency"):"";    
    String dt2 = fillAttrs!=null&&fillAttrs.hasAttribute("transparency")?fillAttrs.getAttribute("transparency"):"";    
    boolean update = !dt.equals(dt2);
    if(update){
      if(fillAttrs == null) {
        fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
        elem.appendChild(fillAttrs);
      }
      if(newElem!=null&&newElem.hasAttribute("transparency")){
        fillAttrs.setAttribute("transparency", dt);
      }
      else{
        fillAttrs.removeAttribute("transparency");
      }
    }    
  }
  
  /**
   * Copies the element's attributes plus attribute-only copies of its two option children, which
   * covers everything the setters change.
   */
  public Element getState(){
    if(mainCopy != this)
      return mainCopy.getState();
    Element curState = (Element)elem.cloneNode(false);
    if(fillAttrs != null){
      Element fillState = (Element)fillAttrs.cloneNode(false);
      curState.appendChild(fillState);
    }
    if(outlineAttrs != null){
      Element outlineState = (Element)outlineAttrs.cloneNode(false);
      curState.appendChild(outlineState);
    }
    return curState;
  }
  
  /**
   * Transparency is stored as a fraction, so "0.35" reads as 35. When it is absent or not a
   * number, the data transparency times 100 is returned.
   */
  public int getFillTrans() { // 0 to 100
    if(this != mainCopy){ //Delegates to the main copy.
      return mainCopy.getFillTrans();
    }
    int value = -1;
    if(fillAttrs != null && fillAttrs.hasAttribute("transparency")){
      String str = fillAttrs.getAttribute("transparency");
      if(StatGraph.isNumber(str))
        value = (int)(100.0*Double.parseDouble(str));
    }
    if(value < 0)
      value = (int)(100.0*getDataTransparency());
    return value;
  }
    
  /**
   * 35 is stored as "0.35", and -1 removes the attribute so data transparency applies. The undo
   * state carries the old attribute, or none, in a Transparency element.
   */
  public void setFillTrans(int value){ // 0 to 100 OR -1 for auto
    if(this != mainCopy){ //Delegates to the main copy.
      mainCopy.setFillTrans(value);
      return;
    }    
    double dvalue = (value==-1)?-1:1.0*value/100.0;
    double oldValue = getFillTrans()/100.0;
    if(dvalue == oldValue)
      return;
    if(fillAttrs == null){
      fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
      elem.appendChild(fillAttrs);
    }
    if(listener != null){
      final Element savedElem = elem.getOwnerDocument().createElement("Transparency");
      if(fillAttrs.hasAttribute("transparency"))
        savedElem.setAttribute("transparency", fillAttrs.getAttribute("transparency"));
      listener.actionPerformed(new SGActionEvent(this, savedElem));    
    }
    if(dvalue == -1)
      fillAttrs.removeAttribute("transparency");
    else    
      fillAttrs.setAttribute("transparency", Double.toString(dvalue));
    reload();
    _update();
  }

  
  public int getOverlayType(){
    return 10;
  }

  /**
   * Walks up from this overlay's registered container to the nearest SGOverlayContainer, or
   * returns null when there is none.
   */
  public SGOverlayContainer getContainer() {
    Container container = graph.getContainerFromSGElement(this);
    while(container != null && !(container instanceof SGOverlayContainer)){
      container = container.getParent();
    }
    if(container instanceof SGOverlayContainer){
      return (SGOverlayContainer)container;
    }
    return null;
  }
  
  public void addActionListener(final SGActionListener aListener){
    listener = aListener;
  }
  
  public void addPropertyChangeListener(PropertyChangeListener pcl){
    this.pcl = pcl;
  }

  /**
   * Null means the default color comes from data (response or gradient) or from groups when the
   * snapshot has no color.
   */
  public Color getDefaultFillColor(){
    if(this != mainCopy)
      return mainCopy.getDefaultFillColor();
    if(defaultFillAttrs == null)
      createDefaultAttrs();
    if(hasColorResponse() || isGradientColor()){
      return null;
    }
    if(!defaultFillAttrs.hasAttribute("color") && grouped){
      return null;
    }
    return _getDefaultFill().getColor();
  }
  
  /**
   * -1 means the default pattern comes from groups when the snapshot has no pattern.
   */
  public int getDefaultLinePattern(){
    if(this != mainCopy)
      return mainCopy.getDefaultLinePattern();
    if(defaultOutlineAttrs == null)
      createDefaultAttrs();
    if(!defaultOutlineAttrs.hasAttribute("pattern") && grouped){
      return -1;
    }
    return _getDefaultLine().getLinePattern();
  }
  
  public int getDefaultLineWidth(){
    if(this != mainCopy)
      return mainCopy.getDefaultLineWidth();
    if(defaultOutlineAttrs == null)
      createDefaultAttrs();
    return _getDefaultLine().getWidth();
  }
  
  /**
   * A response or group color only applies to outlines while fill is off; with fill on, the
   * snapshot's line color is returned.
   */
  public Color getDefaultLineColor(){
    if(this != mainCopy)
      return mainCopy.getDefaultLineColor();
    if(defaultOutlineAttrs == null)
      createDefaultAttrs();
    if(!fillOn){
      if(hasColorResponse()){
        return null;
      }
      if(grouped && !defaultOutlineAttrs.hasAttribute("color")){
        return null;
      }
    }
    return _getDefaultLine().getColor();
  }
  
  /**
   * Returns the label naming where the default fill color comes from, checked in this order:
   * response, group, automatic.
   */
  public String getDefaultFillColorSource(){
    if(this != mainCopy)
      return mainCopy.getDefaultFillColorSource();
    if(defaultFillAttrs == null)
      createDefaultAttrs();
    if(hasColorResponse()){
      return RB.getStringResource("response.txt");
    } 
    if(!defaultFillAttrs.hasAttribute("color") && grouped){ //Uses group colors...
      return RB.getStringResource("group.txt");
    }
    return RB.getStringResource("automatic.txt"); 
  }
  
  /**
   * Returns the group label when a grouped bar's snapshot has no pattern, otherwise the automatic
   * label.
   */
  public String getDefaultLinePatternSource(){
    if(this != mainCopy)
      return mainCopy.getDefaultLinePatternSource();
    if(defaultOutlineAttrs == null)
      createDefaultAttrs();
    if(!defaultOutlineAttrs.hasAttribute("pattern") && grouped){
      return RB.getStringResource("group.txt");
    }
    return RB.getStringResource("automatic.txt"); 
  }
  
  public String getDefaultLineWidthSource(){
    return RB.getStringResource("automatic.txt"); 
  }
  
  /**
   * Mirrors getDefaultLineColor: the response or group label applies only while fill is off.
   */
  public String getDefaultLineColorSource(){
    if(this != mainCopy)
      return mainCopy.getDefaultLineColorSource();    
    if(defaultOutlineAttrs == null)
      createDefaultAttrs();
    if(!fillOn){
      if(hasColorResponse()){
        return RB.getStringResource("response.txt");
      }
      if(!defaultOutlineAttrs.hasAttribute("color") && grouped){
        return RB.getStringResource("group.txt");
      }      
    }
    return RB.getStringResource("automatic.txt");     
  }

  /**
   * numOfCopies counts stamps; clones is created on the first newStamp, so the loops over it only
   * run once it exists.
   */
  private int numOfCopies = 0;
  private ArrayList clones;
  
  /**
   * Used only by newStamp, which fills in graph, elem, mainCopy and name.
   */
  SGBarOverlay(){    
  }
  
  /**
   * Creates a stamp sharing this element and graph, named after this one with a count, e.g. "bar:
   * 1" for the first stamp of "bar". An attribute-only copy of the element carrying that name is
   * registered with the graph for the stamp.
   */
  public Stampable newStamp(){
    if(clones == null)
      clones = new ArrayList();
    SGBarOverlay clone = new SGBarOverlay();
    clone.graph = graph;
    clone.elem = elem;
    clone.mainCopy = this;
    clone.name = name + ": "+(numOfCopies+1);
    clones.add(clone);    
    Element celem = (Element)elem.cloneNode(false);
    celem.setAttribute("name", clone.name);
    graph.addElementObjectPair(celem, clone);
    graph.addSGElementElementPair(clone, celem);
    // Pairs the stamp with the first CompositeComponent inside the container's stamp at the same
    // index. numOfCopies is only incremented afterwards, so that index matches the new clone.
    SGOverlayContainer c = getContainer();
    CompositeComponent component = null;
    if(c instanceof SGGraphOverlay){
      SGGraphOverlay sggo = (SGGraphOverlay)((SGGraphOverlay)c).getStamp(numOfCopies);
      Component[] cc = sggo.getComponents();
      for(int i=0; i<cc.length;i++){
        if(cc[i] instanceof CompositeComponent){
          component = (CompositeComponent)cc[i];
          break;
        }
      }
    }
    if(component != null)
      graph.addSGElementContainerPair(clone, component);
    numOfCopies ++;
    return clone;
  }
  
  /**
   * Returns null for an index at or past the stamp count.
   */
  public Stampable getStamp(int index){
    if(index < numOfCopies)
      return (Stampable)clones.get(index);
    return null;
  }
    
  /**
   * Returns "" when the display attribute equals the default, ignoring case. Otherwise the label
   * is chosen by priority: fill, connect and outline, then fill and outline, connect and outline,
   * fill and connect, outline, fill, and connect last.
   */
  public String getDisplay(){
    if(this != mainCopy)
      return mainCopy.getDisplay();
    if(defaultFillAttrs == null)
      createDefaultAttrs();
    String display = elem.getAttribute("display");
    if(defaultDisplay.equalsIgnoreCase(display)){
      return "";
    }    
    boolean join = isEdgeOn();
    boolean fillOn = isFillOn();
    boolean connectOn = isConnectOn();
    
    if(join && fillOn && connectOn)
      return RB.getStringResource("fillConnectOutline.txt");
    
    if(join && fillOn)
      return RB.getStringResource("fillOutline.txt");
    
    if(join && connectOn)
      return RB.getStringResource("connectOutline.txt");
    
    if(connectOn && fillOn)
      return RB.getStringResource("fillConnect.txt");
    
    if(join)
      return RB.getStringResource("outline.txt");
    
    if(fillOn)
      return RB.getStringResource("fill.txt");
        
    return RB.getStringResource("connect.txt");
  }
  
  /**
   * Maps a display label to an attribute string and the flags fill, outline, connect; an empty
   * value falls back to defaultDisplay. An unrecognized label removes the attribute and uses fill
   * plus outline.
   */
  public void setDisplay(String value){
    if(mainCopy != this){
      mainCopy.setDisplay(value);
      return;
    }    
    if(value == null || value.length() == 0){
      value = defaultDisplay;
    }
    String str = "";
    boolean[] display;
    if(RB.getStringResource("fill.txt").equalsIgnoreCase(value)){
      str = "FILL";
      display = new boolean[]{true, false, false};
    }
    else if(RB.getStringResource("outline.txt").equalsIgnoreCase(value)){
      str = "OUTLINE";
      display = new boolean[]{false, true, false};
    }
    else if(RB.getStringResource("connect.txt").equalsIgnoreCase(value)){
      str = "CONNECT";
      display = new boolean[]{false, false, true};
    }
    else if(RB.getStringResource("fillOutline.txt").equalsIgnoreCase(value)){
      str = "FILL OUTLINE";
      display = new boolean[]{true, true, false};
    }
    else if(RB.getStringResource("connectOutline.txt").equalsIgnoreCase(value)){
      str = "CONNECT OUTLINE";
      display = new boolean[]{false, true, true};
    }
    else if(RB.getStringResource("fillConnect.txt").equalsIgnoreCase(value)){
      str = "FILL CONNECT";
      display = new boolean[]{true, false, true};
    }
    else if(RB.getStringResource("fillConnectOutline.txt").equalsIgnoreCase(value) || RB.getStringResource("all.txt").equalsIgnoreCase(value)){
      str = "ALL";
      display = new boolean[]{true, true, true};
    }
    else{
      str = "";
      display = new boolean[]{true, true, false};
    }
    // Compares only the fill and outline flags before applying changes.
    boolean[] savedDisplay = new boolean[]{isFillOn(), isEdgeOn()};
    if(savedDisplay[0] == display[0] && savedDisplay[1] == display[1])
      return;
    // fillOn is set as a field while outline and connect go through their setters, both on the
    // main copy and on each stamp.
    fillOn = display[0];
    setEdgeOn(display[1]);
    setConnectOn(display[2]);
    for(int i=0; i<numOfCopies; i++){
      SGBarOverlay overlay = (SGBarOverlay)clones.get(i);
      overlay.fillOn = display[0];  
      overlay.setEdgeOn(display[1]);
      overlay.setConnectOn(display[2]);
    }  
    // Recorded after the flags change but before the attribute is rewritten, so the undo state
    // still holds the old display attribute.
    if(listener != null){
      final Element savedElem = elem.getOwnerDocument().createElement("Display");
      savedElem.setAttribute("display", elem.getAttribute("display"));
      listener.actionPerformed(new SGActionEvent(this, savedElem));    
    }
    if(str.length()>0)
      elem.setAttribute("display", str);
    else
      elem.removeAttribute("display");
    _update();
  }
 
  /**
   * Turns the default flags into a label with the same combinations getDisplay uses; fill is the
   * fallback.
   */
  public String getDefaultDisplay(){    
    boolean[] display = _getDefaultDisplay();    
    if(display[0] && display[1] && display[2])
      return RB.getStringResource("fillConnectOutline.txt");
    else if(display[0] && display[2])
      return RB.getStringResource("fillConnect.txt");
    else if(display[2] && display[1])
      return RB.getStringResource("connectOutline.txt");
    else if(display[0] && display[1])
      return RB.getStringResource("fillOutline.txt");
    else if(display[1])
      return RB.getStringResource("outline.txt");
    else if(display[2])
      return RB.getStringResource("connect.txt");
    return RB.getStringResource("fill.txt");
  }
  
  /**
   * An empty or "standard" default means fill plus outline and "all" turns on all three; otherwise
   * each listed token switches one flag, e.g. "OUTLINE CONNECT" gives fill false, outline true,
   * connect true.
   */
  private boolean[] _getDefaultDisplay(){
    if(this != mainCopy)
      return mainCopy._getDefaultDisplay();
    if(defaultFillAttrs == null)
      createDefaultAttrs();
    boolean join = false, fill = false, connect = false;
      if(defaultDisplay.length()>0 && !defaultDisplay.equalsIgnoreCase("standard")){
        if(defaultDisplay.equalsIgnoreCase("all")){
          join = true;
          fill = true;
          connect = true;
        }
        else{
          String[] opts = StatGraph.parseList2String(defaultDisplay);
          for(int i=0;i<opts.length;i++){
            if(opts[i].equalsIgnoreCase("outline"))
              join = true;
            else if(opts[i].equalsIgnoreCase("fill"))
              fill = true;
            else if(opts[i].equalsIgnoreCase("connect"))
              connect = true;
          }            
        }
      }
      else{
        join = true;
        fill = true;
      }
    return new boolean[]{fill, join, connect};  
  }
  
  public boolean isDefaultFillOn() {
    if(this != mainCopy)
      return mainCopy.isDefaultFillOn();
    return _getDefaultDisplay()[0];
  }

  public boolean isDefaultLineOn() { //uses edge/outline(Style).
    if(this != mainCopy)
      return mainCopy.isDefaultLineOn();
    return _getDefaultDisplay()[1];
  } 

  /**
   * Resets the inherited state of the main copy and each stamp before a reparse.
   */
  protected void reinit(){
    resetToInitialValues();
    for(int i=0; i<numOfCopies; i++){
      SGBarOverlay overlay = (SGBarOverlay)clones.get(i);
      overlay.resetToInitialValues();
    }
  }
  
  /**
   * Per copy; reload installs each copy's own value in the graph while that copy is parsed.
   */
  private WhereInfo whereInfo = null;
  
  public WhereInfo getWhereInfo(){//Overwritten.
    return whereInfo;
  }  

  public void setWhereInfo(WhereInfo info){
    whereInfo = info;
  }
  
  /**
   * Set during reload so setters that run inside parsing neither record undo nor start another
   * reload.
   */
  private boolean loading = false;
  
  protected void reload(){
    if(loading) return;
    loading = true;
    // Read before reinit resets them, so the axes can be forced back to discrete below.
    boolean saveDiscreteX = this.isDiscreteX();
    boolean saveDiscreteY = this.isDiscreteY();
    
    reinit();
    graph.resetStaticFields();
    // Parsing runs under the session locale, and the system locale is restored at the end.
    Locale.setDefault(graph.getSasSessionLocale());
    needConnect = true;
    if(numOfCopies > 0){
      for(int i=0;i<numOfCopies;i++){
        SGBarOverlay bar = (SGBarOverlay)clones.get(i);
        bar.needConnect = true;
      }
    }
    
    // Style counters restart for each parse unless the style cycles attributes across overlays.
    if(!graph.style.isCycleAttrs()){
      graph.style.resetCounters();
    }
    graph.style.setContextCount(StatGraphContext.getContextCount(getContextName()));
    graph.setWhereInfo(whereInfo); //Each copy is parsed with its own where info.
    
    SGOverlayContainer c = getContainer();
    if(c instanceof SGGraphOverlay){
      Element e = ((SGGraphOverlay)c).getElement();
      String tag = e.getTagName();
      int [] types = null;
      int [] types2 = null;
      // For a prototype inside a data lattice, the user-defined axis types come from the lattice:
      // primary in types, secondary in types2.
      if(tag.startsWith("LayoutPrototype")){
        Element parentNode = (Element)e.getParentNode();
        types = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, true);
        types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, false);
      }
      if(types == null){
        types = new int[2];
        types[1] = -1;
        types[0] = -1;
      }
      if(types2 == null){
        types2 = new int[2];
        types2[1] = -1;
        types2[0] = -1;
      }
      //Keeps a discrete axis discrete after reparsing.
      if(saveDiscreteX){
        if(this.getXAxis().equalsIgnoreCase("X2")) {
          types2[1] = 2;
        }
        else{
          types[1] = 2;          
        }
      }
      if(saveDiscreteY){
        if(this.getYAxis().equalsIgnoreCase("Y2")) {
          types2[0] = 2;
        }
        else{
          types[0] = 2;          
        }
      }
      LayoutOverlayParser.decideAxesType(graph, e, types, types2);
    }
    // The main copy is parsed first, then each stamp from the same element, with its own where
    // info, context count and counter reset.
    BarParser.load(graph, this, elem);
    if(numOfCopies > 0){
      for(int i=0;i<numOfCopies;i++){
        SGBarOverlay bar = (SGBarOverlay)clones.get(i);
        if(!graph.style.isCycleAttrs()){
          graph.style.resetCounters();
        }
        graph.style.setContextCount(StatGraphContext.getContextCount(bar.getContextName()));
        bar.needConnect = true;
        graph.setWhereInfo(bar.whereInfo);
        BarParser.load(graph, bar, elem);
      }
    }
    // Clears the where info so later parsing outside this method is not filtered by the last
    // stamp's.
    graph.setWhereInfo(null);
    Locale.setDefault(StatGraph.systemLocale);   
    loading = false;     
  }  
  /**
   * With fill on and no color encoder, the result has one entry per group value, at least one, all
   * the same transparency-applied fill color; three groups give three equal colors.
   */
  public Color [] getFillColors(){
    Color [] colors = null;
    if(this.isFillOn() && colorEncoder == null){
      //creates a number of color... one for each group
      int count = Math.max(1,this.getGroupValues().length);
      Color c = applyDataTransparency(fillStyle);
      colors = new Color[count];
      for(int i=0; i<colors.length; i++){
        colors[i] = c;
      }
    }
    else{
      colors = super.getFillColors(); 
    }
    return colors;
  }
  
  /**
   * A color response is either a colorResponse attribute on the element or a gradient color.
   */
  private boolean hasColorResponse(){
    return (elem != null && elem.hasAttribute("colorResponse")) || isGradientColor();
  }
  
  /**
   * A failed connect clears needConnect, so isAllNeedConnect no longer blocks edits for this copy.
   */
  protected boolean connectNetwork(){
    boolean connect = super.connectNetwork();
    if(!connect){
      needConnect = false;
    }
    return connect;
  }
  
  public boolean isFillColorEditable(){
    return !hasColorResponse();
  }
  
  /**
   * Outline color can be edited when fill is on, since a response then colors fills rather than
   * outlines, or when there is no color response.
   */
  public boolean isLineColorEditable(){
    return fillOn || isFillColorEditable();
  }
}
