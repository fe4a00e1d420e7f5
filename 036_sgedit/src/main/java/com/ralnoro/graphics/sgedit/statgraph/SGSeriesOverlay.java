/*
 * Edits a series overlay of a statistical graph by reading and rewriting the LineAttrs and
 * MarkerAttrs children and the display attribute of its DOM element. Stamp clones made by newStamp
 * share the main copy's element and forward most getters and setters to mainCopy, so the main copy
 * holds the editable state. Each public setter sends the prior attribute element to the listener,
 * changes the DOM, then calls reload and _update. undo takes those saved elements or "marker:"
 * strings, swaps them back and returns the state that reverses the step. Getters compare current
 * style values with defaults captured lazily by createDefaultAttrs, and return null or -1 when a
 * value matches its default or comes from a group or response column.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.sg.interfaces.ColorEditableInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.LineEditableInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.SeriesInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import org.w3c.dom.Element;

public class SGSeriesOverlay extends SGScatterOverlay implements SeriesInterface, CopyDefaultInterface, ColorEditableInterface, LineEditableInterface, DefaultLineInterface {

  /**
   * The LineAttrs child of elem now in effect, or null when there is none; the line setters create
   * and append one on demand, and undo may replace or remove it.
   */
  Element lineAttrs;
  /**
   * A shallow copy of LineAttrs taken when defaults are captured, or shared from a previous
   * overlay by copyDefaultAttrs; null until then, and the default getters check for null to
   * trigger createDefaultAttrs.
   */
  Element defaultLineAttrs;
  /**
   * The LINE and LINECOLOR role columns found when defaults are captured; -1 means no column, and
   * the default getters then report the style value as automatic rather than group-driven.
   */
  int patternColumn = -1;
  int lineColorColumn = -1;
  /**
   * Whether display showed markers or fill when defaults were captured; setMarkerOn uses
   * defaultFill so that turning markers on or off keeps fill in the display value.
   */
  boolean defaultMarker = false;
  boolean defaultFill = false;
  /**
   * Stays 1 unless the constructor maps a fit statement, copyDefaultAttrs copies another overlay's
   * value, or newStamp copies it from the main copy.
   */
  int overlayType = 1;
	
  /**
   * Only SERIES_TYPE overlays that carry a _stmt attribute are remapped, and the name match
   * ignores case; for example a _stmt of LoessPlot sets overlayType to 20, and any unlisted
   * statement keeps 1.
   */
  public SGSeriesOverlay(StatGraphContext graph, Element elem, int type){
    super(graph, elem, type);
    // check what statement generated the overlay.  If it was a Fit stmt, then
    // set it to the correct overlay type.
    if (type == SERIES_TYPE && elem.hasAttribute("_stmt")) {
      String stmt = elem.getAttribute("_stmt");
      if (stmt.equalsIgnoreCase("regressionplot")) {
        overlayType = 21;
      } else if (stmt.equalsIgnoreCase("loessplot")) {
        overlayType = 20;
      } else if (stmt.equalsIgnoreCase("pbsplineplot")) {
        overlayType = 22;
      } else if (stmt.equalsIgnoreCase("densityplot")) {
        overlayType = 19;
	  }
	}
  }
	
  /**
   * fromGroup is true when elem has a group attribute; the line getters then report no override
   * unless LineAttrs sets the value explicitly.
   */
  protected void _setAttributeElements() {
    // get representative elements for MarkerAttrs and LineAttrs
    fromGroup = elem.hasAttribute("group");
    markerAttrs = null;
    lineAttrs = null;
    markerAttrs = StatGraph.getOptionAttrsElement(elem, "MarkerAttrs");
    lineAttrs = StatGraph.getOptionAttrsElement(elem, "LineAttrs");
  }
  
  // getters and setters
  public Color getLineColor(){
    if(mainCopy != this)
      return ((SGSeriesOverlay)mainCopy).getLineColor();
    if(!isLineColorEditable() || (fromGroup && (lineAttrs == null || !lineAttrs.hasAttribute("color"))))
      return null;
    else {
      Color color = lineStyle.getColor();
      Color defaultColor = getDefaultLineColor();
      if(color == null || (defaultColor != null && color.getRGB() == getDefaultLineColor().getRGB()))
        return null;
      return color;
    }
  }

  /**
   * Sends the listener a shallow copy of the current LineAttrs, or an empty LineAttrs when there
   * is none, before a change; undo later installs that element through _setLineProperties.
   * cloneNode(false) on an Element keeps its attributes but not its children.
   */
  private void saveCurrentLineAttrs() {
    if(listener != null) {
      Element savedElem = (lineAttrs == null)? (elem.getOwnerDocument().createElement("LineAttrs")):((Element) lineAttrs.cloneNode(false));
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
  }

  /**
   * A null color means reset to the default; when no defaults were ever captured there is nothing
   * to reset to, so the call returns without recording an undo step.
   */
  public void setLineColor(Color color){
    if(mainCopy != this){
      ((SGSeriesOverlay)mainCopy).setLineColor(color);
      return;
    }
    if(color==null && defaultLineAttrs==null) return;
    saveCurrentLineAttrs();
    _setLineColor(color);
    _update();
  }
	
  /**
   * Runs only on the main copy and only when the old defaults come from another SGSeriesOverlay,
   * so a rebuilt overlay keeps the old default line element, columns and display flags.
   * defaultLineAttrs is shared by reference.
   */
  public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
    if(this != mainCopy)
      return;
    if(oldDefaults instanceof SGSeriesOverlay){
      SGSeriesOverlay oldOverlay = (SGSeriesOverlay)oldDefaults;
      super.copyDefaultAttrs(oldOverlay);
      overlayType = oldOverlay.overlayType;
      defaultLineAttrs = oldOverlay.defaultLineAttrs;
      lineColorColumn = oldOverlay.lineColorColumn;
      patternColumn = oldOverlay.patternColumn;
      defaultMarker = oldOverlay.defaultMarker;
      defaultFill = oldOverlay.defaultFill;
    }
  }
	
  /**
   * Captures the defaults from the element as it stands: the display flags, a shallow copy of
   * LineAttrs or a blank one, the named lineAttrs style, and the columns mapped to the LINECOLOR
   * and LINE roles in the model.
   */
  protected void createDefaultAttrs() {
    super.createDefaultAttrs();
    defaultMarker = parseDisplayMarkers(elem);
    defaultFill = parseDisplayFill(elem);
    if(lineAttrs != null)
      defaultLineAttrs = (Element)lineAttrs.cloneNode(false);
    else
      defaultLineAttrs = elem.getOwnerDocument().createElement("LineAttrs"); //create blank lineattrs
    if(elem.hasAttribute("lineAttrs"))
      defaultLineAttrs.setAttribute("lineAttrs", elem.getAttribute("lineAttrs")); //save the line style
    CRD crd = getModel();
    if(crd.isAvailable(Roles.LINECOLOR))
      lineColorColumn = crd.getSrcMap().getColumn(Roles.LINECOLOR);
    if(crd.isAvailable(Roles.LINE))
      patternColumn = crd.getSrcMap().getColumn(Roles.LINE);
  }

  /**
   * Builds the default line from the named style, then applies the captured attributes on top. Fit
   * statements, matched ignoring case, look the style up under the "Fit" context, and other
   * statements use contextName. Returns null when no defaults exist.
   */
  private LineAttrs _getDefaultLine(){
    if(defaultLineAttrs == null) return null;
	LineAttrs defaultLine = new LineAttrs();
	// need to get the default line attributes using the contextName = "Fit" if the element type is LOESS, Regression, PBSpline or Density
	String stmt = elem.getAttribute("_stmt");   // element type (Scatterplot, BandPlot, etc)
	if (stmt.equalsIgnoreCase("DensityPlot") || stmt.equalsIgnoreCase("LoessPlot") ||
		stmt.equalsIgnoreCase("RegressionPlot") ||	stmt.equalsIgnoreCase("PBSplinePlot"))
		GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), defaultLine, "Fit");
	else
		GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), defaultLine, contextName);
    StatGraph.parseLineAttrs(graph, defaultLineAttrs, defaultLine);
    return defaultLine;
  }
	
  /**
   * Creates defaults and a LineAttrs child first when they are missing, so the later attribute
   * writes always have a target. A null color copies the default color attribute back, or removes
   * the explicit one when the defaults carry none.
   */
  private void _setLineColor(Color color){
    if(defaultLineAttrs==null) createDefaultAttrs();
    if(lineAttrs==null){
      lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
      elem.appendChild(lineAttrs);
    }
    if(color==null){
      color = _getDefaultLine().getColor();
      if(defaultLineAttrs.hasAttribute("color"))
        lineAttrs.setAttribute("color", defaultLineAttrs.getAttribute("color"));
      else if(lineAttrs.hasAttribute("color"))
        lineAttrs.removeAttribute("color");
    }
    else{
      // Drops the alpha byte from the ARGB hex; for example opaque red has getRGB 0xFFFF0000,
      // which gives "ffff0000", then "ff0000", then "CXff0000".
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
      lineAttrs.setAttribute("color", clr);
    }
    reload();
  }

  /**
   * Unlike setLineColor, this always records an undo step before changing the pattern, even when
   * it resets.
   */
  public void setLinePattern(int pattern){
    if(this != mainCopy){
      ((SGSeriesOverlay)mainCopy).setLinePattern(pattern);
      return;
    }
    saveCurrentLineAttrs();
    _setPattern(pattern);
    _update();
  }
	
  /**
   * Any negative pattern resets: the default pattern attribute is copied back, or the explicit one
   * is removed when the defaults carry none.
   */
  private void _setPattern(int pattern){
    if(defaultLineAttrs == null) createDefaultAttrs();
    if(lineAttrs==null){
      lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
      elem.appendChild(lineAttrs);
    }
    if(pattern<0){
      if(defaultLineAttrs.hasAttribute("pattern"))
        lineAttrs.setAttribute("pattern", defaultLineAttrs.getAttribute("pattern"));
      else if(lineAttrs.hasAttribute("pattern"))
        lineAttrs.removeAttribute("pattern");
    }
    else
      lineAttrs.setAttribute("pattern", Integer.toString(pattern));
    reload();
  }

  /**
   * -1 means no override: a grouped plot has no explicit pattern, or the style pattern equals the
   * default pattern.
   */
  public int getLinePattern(){
    if(this != mainCopy) return ((SGSeriesOverlay)mainCopy).getLinePattern();
    if(fromGroup && (lineAttrs == null || !lineAttrs.hasAttribute("pattern"))) return -1;
    int p = lineStyle.getLinePattern();
    if(p == getDefaultLinePattern()) return -1;
    return p;
  }
  
  /**
   * A negative width only resets when defaults exist; otherwise the call returns without recording
   * an undo step.
   */
  public void setLineWidth(int thickness){
    if(this != mainCopy){
      ((SGSeriesOverlay)mainCopy).setLineWidth(thickness);
      return;
    }
	if(thickness<0 && defaultLineAttrs==null) return;
    saveCurrentLineAttrs();
    _setThickness(thickness);
    _update();
  }
	
  /**
   * Only -1 restores the default thickness. Other sizes are written as a double string, so 2
   * becomes "2.0".
   */
  private void _setThickness(int size){
    if(defaultLineAttrs==null) createDefaultAttrs();
    if(lineAttrs==null){
      lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
      elem.appendChild(lineAttrs);
    }
    if(size == -1){
      if(defaultLineAttrs.hasAttribute("thickness"))
        lineAttrs.setAttribute("thickness", defaultLineAttrs.getAttribute("thickness"));
      else if(lineAttrs.hasAttribute("thickness"))
        lineAttrs.removeAttribute("thickness");
    }
    else
      lineAttrs.setAttribute("thickness", Double.toString(size));
    reload();
  }

  /**
   * Returns -1 when a lineThicknessResponse drives the width or when the style width equals the
   * default width.
   */
  public int getLineWidth(){
    if(this != mainCopy) return ((SGSeriesOverlay)mainCopy).getLineWidth();
    if(defaultLineAttrs==null) createDefaultAttrs();
    if(elem.hasAttribute("lineThicknessResponse")) return -1;
    int width = lineStyle.getWidth();
    if(width == getDefaultLineWidth()) return -1;
    return width;
  }
  
  /**
   * Reads the display attribute on each call, so it reflects undo and setMarkerOn at once.
   */
  public boolean isMarkerOn() {
	// the display attribute may be set to all or standard
    return parseDisplayMarkers(elem);
  }
	
  /**
   * Saves the current display value in a Display element for undo before any change. On writes
   * "fill markers" or "markers" depending on defaultFill. Off writes "fill" or removes display.
   */
  public void setMarkerOn(boolean onOrOff){
    if(this != mainCopy){
      ((SGSeriesOverlay)mainCopy).setMarkerOn(onOrOff);
      return;
    }
    if(listener != null){
      Element savedElem = elem.getOwnerDocument().createElement("Display");
      if(elem.hasAttribute("display"))
        savedElem.setAttribute("display", elem.getAttribute("display"));
      listener.actionPerformed(new SGActionEvent(this, savedElem));       
    }
    if(onOrOff)
      elem.setAttribute("display", defaultFill? "fill markers":"markers");
    else {
      if(defaultFill)
        elem.setAttribute("display", "fill");
      else if(elem.hasAttribute("display"))
        elem.removeAttribute("display");
    }
    _setMarkerOn(onOrOff);
    _update();
  }
	
  /**
   * Turning markers on for a grouped plot without an explicit symbol and color reloads the plot.
   * If the plot had no markers when defaults were captured, it then maps the group, plus shape
   * color and shape when no default color or symbol exists, so the group drives them. Otherwise
   * the marker style is computed from the named style and MarkerAttrs and pushed to this overlay
   * and every clone.
   */
  private void _setMarkerOn(boolean onOrOff){
    if(onOrOff){
      if(isGrouped() && (markerAttrs == null || !markerAttrs.hasAttribute("symbol") || !markerAttrs.hasAttribute("color"))){
        reload();
        if(!defaultMarker){
          CRD crd = getModel();
          if(getDefaultMarkerColor()==null && crd.isAvailable(Roles.SHAPECOLOR))
            shapeColorColumn = crd.getSrcMap().getColumn(Roles.SHAPECOLOR);
          if(crd.isAvailable(Roles.GROUP))
            groupColumn = crd.getSrcMap().getColumn(Roles.GROUP);
          if(getDefaultMarkerSymbol()==-1 && crd.isAvailable(Roles.SHAPE))
            shapeColumn = crd.getSrcMap().getColumn(Roles.SHAPE);
        }
      }
      else {
        //create an empty marker style for this plot
        MarkerAttrs ms = new MarkerAttrs();
        GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("markerAttrs"), ms, contextName);
        if(markerAttrs != null) StatGraph.parseMarkerAttrs(graph, markerAttrs, ms);
        // now set the default marker info and those of the clones
        setDefaultMarkerShape((short)ms.getShape());
        setDefaultMarkerColor(ms.getColor());
        // Applies only when MarkerAttrs holds a size that StatGraph.isMarkerSize accepts; min and
        // max are set equal with scale 0, so all markers draw at that fixed size.
        boolean dosize = markerAttrs != null && StatGraph.isMarkerSize(markerAttrs.getAttribute("size"));
        if(dosize){
          setUseMarkerSize(true);
          setMinMarkerSize(ms.getSize());
          setMaxMarkerSize(ms.getSize());
          setDefaultMarkerScale(0.0);
        }
        for(int i=0;i<numOfCopies;i++){
          SGSeriesOverlay overlay = (SGSeriesOverlay)clones.get(i);
          overlay.setDefaultMarkerShape((short)ms.getShape());
          overlay.setDefaultMarkerColor(ms.getColor());
          if(dosize){
            overlay.setMinMarkerSize(ms.getSize());
            overlay.setMaxMarkerSize(ms.getSize());
            overlay.setDefaultMarkerScale(0.0);
            overlay.setUseMarkerSize(true);
          }
        }
      }
    }
    else {
      // set the role maps to remove the group info if it is present
      if(isGrouped()){
        CRD crd = getModel();
        if(crd.isAvailable(Roles.SHAPECOLOR)){
          crd.getSrcMap().unmapRole(Roles.SHAPECOLOR);
          setModel(crd);
          for(int i=0;i<numOfCopies;i++){
            SGScatterOverlay overlay = (SGScatterOverlay)clones.get(i);
            CRD cloneCrd = overlay.getModel();
            cloneCrd.getSrcMap().unmapRole(Roles.SHAPECOLOR);
            overlay.setModel(cloneCrd);
          }
        }
        if(crd.isAvailable(Roles.SHAPE)){
          crd.getSrcMap().unmapRole(Roles.SHAPE);
          setModel(crd);
          for(int i=0;i<numOfCopies;i++){
            SGScatterOverlay overlay = (SGScatterOverlay)clones.get(i);
            CRD cloneCrd = overlay.getModel();
            cloneCrd.getSrcMap().unmapRole(Roles.SHAPE);
            overlay.setModel(cloneCrd);
          }
        }
      }
      // A default shape of -1 is set on this overlay and every clone.
      setDefaultMarkerShape((short)-1);
      for(int i=0;i<numOfCopies;i++){
        SGSeriesOverlay overlay = (SGSeriesOverlay)clones.get(i);
        overlay.setDefaultMarkerShape((short)-1);
      }
    }
  }
	
  // low level marker callbacks
  public Color getMarkerColor(){
    if(this != mainCopy) return ((SGSeriesOverlay)mainCopy).getMarkerColor();
    Color color = null;
    
    if(!elem.hasAttribute("markerAttrs") && (markerAttrs == null || !markerAttrs.hasAttribute("color"))){
      if(shapeColorEncoder != null || hasColorResponse()) return null;
      else color = getLineColor();
    }
    else {
      MarkerAttrs ms = new MarkerAttrs();
      GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("markerAttrs"), ms, contextName);
      if(markerAttrs != null) StatGraph.parseMarkerAttrs(graph, markerAttrs, ms);
      color = ms.getColor();
    }
    Color defaultColor = getDefaultMarkerColor();
    if(color == null || (defaultColor != null && color.getRGB() == defaultColor.getRGB())) return null;
    else return color;
  }
	
  /**
   * Returns -1 for no override when a shape column drives symbols without an explicit symbol, or
   * when a grouped plot lacks an explicit color. When markers are on, the superclass answers;
   * otherwise the symbol comes from the named style plus MarkerAttrs and is compared with the
   * default.
   */
  public int getMarkerSymbol(){
    if(this != mainCopy) return ((SGSeriesOverlay)mainCopy).getMarkerSymbol();
    if(shapeColumn != -1 && (markerAttrs == null || !markerAttrs.hasAttribute("symbol")))
      return -1;
    if(isMarkerOn()) return super.getMarkerSymbol();
    if(isGrouped() && (markerAttrs == null || !markerAttrs.hasAttribute("color"))) return -1;
    else{
      //create an empty marker style for this plot
      MarkerAttrs ms = new MarkerAttrs();
      GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("markerAttrs"), ms, contextName);
      if(markerAttrs != null) StatGraph.parseMarkerAttrs(graph, markerAttrs, ms);
      int sym = ms.getShape();
      if(sym == getDefaultMarkerSymbol()) return -1;
      else return sym;
    }
  }
	
  /**
   * While the graph paints children or markers are shown, the superclass answers; otherwise the
   * size comes from the style and returns -1 when it equals the default.
   */
  public int getMarkerSize(){
    if(this != mainCopy) return ((SGSeriesOverlay)mainCopy).getMarkerSize();
    if(graph.paintChildren || isMarkerOn()) return super.getMarkerSize();
    else {
      MarkerAttrs ms = new MarkerAttrs();
      GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("markerAttrs"), ms, contextName);
      if(markerAttrs != null) StatGraph.parseMarkerAttrs(graph, markerAttrs, ms);
      int size = ms.getSize();
      if(size == getDefaultMarkerSize()) return -1;
      else return size;
    }
  }
	
  // interaction callbacks
  public void setVisible(boolean visible){
    // When the main copy becomes visible with a line width below 1, the width is raised to 1
    // through setLineWidth, which also records an undo step.
    super.setVisible(visible);
    if(visible && mainCopy == this){
      if(lineStyle.getWidth() < 1)
        setLineWidth(1);
    }
  }
	
  /**
   * Element states are dispatched by tag, and each branch returns the current value so the caller
   * can redo. A Display element is reused as the return value after its display is overwritten
   * with the current one. Any other tag is treated as a full state from getState. String states of
   * the form "marker:true" call setMarkerOn and return "marker:" plus the previous flag; other
   * strings return "".
   */
  public Object undo(Object state){
    if(this != mainCopy) return mainCopy.undo(state);
    if(state instanceof Element){
      Element oldElement = (Element)state; 
      if(Util.isSame(oldElement, elem)) return null;
      String tag = oldElement.getTagName();
      Element currentNode = null; boolean update = false;
      if("MarkerAttrs".equals(tag)){
        currentNode = (markerAttrs==null)? (elem.getOwnerDocument().createElement("MarkerAttrs")):((Element) markerAttrs.cloneNode(false));
        update = _setMarkerProperties(oldElement);
      }
      else if("Display".equals(tag)){
        String display = elem.hasAttribute("display")? elem.getAttribute("display"):null;
        update = _setMarkers(oldElement);
        if(display==null) oldElement.removeAttribute("display");
        else oldElement.setAttribute("display", display);
        currentNode = oldElement;
      }
      else if("LineAttrs".equals(tag)){
        currentNode = (lineAttrs==null)? (elem.getOwnerDocument().createElement("LineAttrs")):((Element) lineAttrs.cloneNode(false));
        update = _setLineProperties(oldElement);
      }
      else {
        currentNode = getState();
        update = undoMarkers(oldElement);
        update |= _setLineProperties(StatGraph.getOptionAttrsElement(oldElement, "LineAttrs"));
        update |= _setMarkers(oldElement);
      }
      if(update){
        reload();
        _update();
      }
      return currentNode;
    }
    else if(state instanceof String){
      String command = (String)state;
      String revcmd=null;
      if(command.startsWith("marker")) {
        revcmd = "marker:" + isMarkerOn();
        boolean flag = Boolean.parseBoolean(command.substring(command.indexOf(':') + 1));
        setMarkerOn(flag);
      }
      else revcmd = "";
      return revcmd;
    }
    return null;
  }
	
  /**
   * Copies display from newElem into elem, removing it when newElem has none; returns true only
   * when the value differs, so undo reloads only on a real change.
   */
  protected boolean _setMarkers(Element newElem){
    String newMarkers = newElem.getAttribute("display");
    String oldMarkers = elem.getAttribute("display");
    if(!newMarkers.equals(oldMarkers)){
      if(newElem.hasAttribute("display"))
        elem.setAttribute("display", newMarkers);
      else
        elem.removeAttribute("display");
      return true;
    }
    return false;
  }
	
  /**
   * Takes la itself, not a copy, as the new LineAttrs child, appending or replacing it; a null la
   * removes the current child. Returns true when the child changed.
   */
  protected boolean _setLineProperties(Element la){
    boolean update = false;
    if(la != null){
      if(lineAttrs == null){
        elem.appendChild(la);
        lineAttrs = la;
        update = true;
      }
      else if(!Util.isSame(lineAttrs, la)){
        elem.replaceChild(la, lineAttrs);
        lineAttrs = la;
        update = true;
      }
    }
    else if(lineAttrs != null){
      elem.removeChild(lineAttrs);
      lineAttrs = null;
      update = true;
    }
    return update;
  }
	
  /**
   * Adds a shallow copy of LineAttrs to the superclass state, so an undo of a full state can
   * restore line attributes through _setLineProperties.
   */
  public Element getState(){
    if(this != mainCopy) return mainCopy.getState();
    Element curState = super.getState();
    if(lineAttrs != null){
      Element lineState = (Element)lineAttrs.cloneNode(false);
      curState.appendChild(lineState);
    }
    return curState;
  }
  
  public int getOverlayType() {
    return this.overlayType;
  }

  // default attributes
  public int getDefaultLinePattern(){
    if(this != mainCopy) return ((SGSeriesOverlay)mainCopy).getDefaultLinePattern();
    if(defaultLineAttrs == null) createDefaultAttrs();
    if(defaultLineAttrs.hasAttribute("pattern") || patternColumn == -1)
      return _getDefaultLine().getLinePattern();
    else return -1;
  }
	
  /**
   * Returns -1 when a lineThicknessResponse drives the width; otherwise it returns the width of
   * the computed default line.
   */
  public int getDefaultLineWidth(){
    if(this != mainCopy) return ((SGSeriesOverlay)mainCopy).getDefaultLineWidth();
    if(defaultLineAttrs==null) createDefaultAttrs();
    if(elem.hasAttribute("lineThicknessResponse")) return -1;
    else return _getDefaultLine().getWidth();
  }

  /**
   * Returns null when a color response drives line color, or when a LINECOLOR column sets it by
   * group and the captured defaults carry no color.
   */
  public Color getDefaultLineColor(){
    if(this != mainCopy) return ((SGSeriesOverlay)mainCopy).getDefaultLineColor();
    if(defaultLineAttrs == null) createDefaultAttrs();
    if(!isLineColorEditable()) return null;
    if(defaultLineAttrs.hasAttribute("color") || lineColorColumn == -1)
      return _getDefaultLine().getColor();
    else return null;
  }
  
  public boolean isDefaultLineOn() {
    return true;
  }
	
  /**
   * Uses the same test as getDefaultLinePattern, so the source text matches whether that method
   * returned -1.
   */
  public String getDefaultLinePatternSource(){
    if(this != mainCopy) return ((SGSeriesOverlay)mainCopy).getDefaultLinePatternSource();
    if(defaultLineAttrs==null) createDefaultAttrs();
    if(defaultLineAttrs.hasAttribute("pattern") || patternColumn == -1)
      return RB.getStringResource("automatic.txt");
    else return RB.getStringResource("group.txt");
  }
	
  public String getDefaultLineWidthSource(){
    if(this != mainCopy) return ((SGSeriesOverlay)mainCopy).getDefaultLineWidthSource();
    if(elem.hasAttribute("lineThicknessResponse")) return RB.getStringResource("response.txt");
    else return RB.getStringResource("automatic.txt");
  }

  /**
   * A color response takes precedence over a group column when choosing the source text.
   */
  public String getDefaultLineColorSource(){
    if(this != mainCopy) return ((SGSeriesOverlay)mainCopy).getDefaultLineColorSource();
    if(defaultLineAttrs==null) createDefaultAttrs();
    Object colorResponse = roleMap.get("COLORRESPONSE");
    if(colorResponse != null) return RB.getStringResource("response.txt");
    else if(defaultLineAttrs.hasAttribute("color") || lineColorColumn == -1)
      return RB.getStringResource("automatic.txt");
    else return RB.getStringResource("group.txt");
  }
  
  // create a stamp or copy
  SGSeriesOverlay(int type){
    super(type);
  }
	
  /**
   * The clone shares graph and elem and forwards to this main copy. A shallow copy of elem,
   * renamed "name: n", is registered for it; for example with two existing copies of "Series" the
   * clone is "Series: 3". numOfCopies is incremented last, so before that it serves as the
   * zero-based index of the container stamp whose first CompositeComponent is linked to the clone.
   */
  public Stampable newStamp(){
    if(clones==null)
      clones = new ArrayList();
    SGSeriesOverlay clone = new SGSeriesOverlay(type);
    clone.overlayType = this.overlayType;
    clone.graph = graph;
    clone.elem = elem;
    clone.mainCopy = this;
    clone.name = name+": "+(numOfCopies+1);
    clone.setDataSelectable(this.dataSelectable);
    clones.add(clone);
    Element cloneElem = (Element) elem.cloneNode(false);
    cloneElem.setAttribute("name", clone.name);
    graph.addElementObjectPair(cloneElem, clone);
    graph.addSGElementElementPair(clone, cloneElem);
    // add a container pair to it
    SGOverlayContainer container = getContainer();
    CompositeComponent component = null;
    if(container instanceof SGGraphOverlay){
      SGGraphOverlay overlayStamp = (SGGraphOverlay)((SGGraphOverlay) container).getStamp(numOfCopies);
      Component[] components = overlayStamp.getComponents();
      for(int i=0; i<components.length;i++)
        if(components[i] instanceof CompositeComponent){
          component = (CompositeComponent) components[i];
          break;
        }
    }
    if(component!=null)
      graph.addSGElementContainerPair(clone, component);
    numOfCopies++;
    return clone;
  }

  //marker support
  public boolean isDefaultMarkerOn(){
    return defaultMarker;
  }
	
  /**
   * For a grouped plot that had no markers when defaults were captured, a default symbol exists
   * only when the captured MarkerAttrs sets one; otherwise -1 lets the group decide.
   */
  public int getDefaultMarkerSymbol(){
    if(this != mainCopy) return mainCopy.getDefaultMarkerSymbol();
    if(defaultMarker || !isGrouped()) return super.getDefaultMarkerSymbol();
    else{
      if (defaultMarkerAttrs==null) createDefaultAttrs();
      if(defaultMarkerAttrs.hasAttribute("symbol")) return super.getDefaultMarkerSymbol();
      else return -1;
    }
  }
	
  /**
   * With no named marker style and no captured marker color, the default marker color falls back
   * to the default line color.
   */
  public Color getDefaultMarkerColor(){
    if(this != mainCopy) return mainCopy.getDefaultMarkerColor();
    if(defaultMarkerAttrs==null) createDefaultAttrs();
    if(elem.hasAttribute("markerAttrs") || defaultMarkerAttrs.hasAttribute("color")){
      //create an empty marker style for this plot
      MarkerAttrs ms = new MarkerAttrs();
      GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("markerAttrs"), ms, contextName);
      StatGraph.parseMarkerAttrs(graph, defaultMarkerAttrs, ms);
      return ms.getColor();
    }
    else return getDefaultLineColor();
  }
	
  /**
   * Uses the same branches as getDefaultMarkerSymbol, so the source text matches its -1 case.
   */
  public String getDefaultMarkerSymbolSource(){
    if(this != mainCopy) return mainCopy.getDefaultMarkerSymbolSource();
    if(defaultMarker || !isGrouped()) return super.getDefaultMarkerSymbolSource();
    else{
      if (defaultMarkerAttrs==null) createDefaultAttrs();
      if(defaultMarkerAttrs.hasAttribute("symbol")) return RB.getStringResource("automatic.txt");
      else return RB.getStringResource("group.txt");
    }
  }
	
  /**
   * Falls back to the line color source exactly when getDefaultMarkerColor falls back to the
   * default line color.
   */
  public String getDefaultMarkerColorSource(){
    if(this != mainCopy) return mainCopy.getDefaultMarkerColorSource();
    if(defaultMarkerAttrs==null) createDefaultAttrs();
    if(elem.hasAttribute("markerAttrs") || defaultMarkerAttrs.hasAttribute("color")){
      return RB.getStringResource("automatic.txt");
    }
    else return getDefaultLineColorSource();
  }
	
  public String getDefaultMarkerWeightSource(){
    return RB.getStringResource("automatic.txt");
  }
	
  // low level marker update callbacks
  protected void _setColor(Color color){
    if(defaultMarkerAttrs==null) createDefaultAttrs();
    if(!labelsAsMarkers && markerAttrs==null){
      markerAttrs = elem.getOwnerDocument().createElement("MarkerAttrs");
      elem.appendChild(markerAttrs);
    }
    else if(labelsAsMarkers && markerCharacterAttrs == null){
      markerCharacterAttrs = elem.getOwnerDocument().createElement("MarkerCharacterAttrs");
      elem.appendChild(markerCharacterAttrs);
    }
    if(color==null){
      color = getDefaultMarkerColor();
      boolean use = defaultMarkerAttrs.hasAttribute("color");
      if(!use){
        if(markerAttrs != null && markerAttrs.hasAttribute("color"))
          markerAttrs.removeAttribute("color");
        if(markerCharacterAttrs != null){
          if(defaultMarkerCharacterAttrs.hasAttribute("color"))
            markerCharacterAttrs.setAttribute("color", defaultMarkerCharacterAttrs.getAttribute("color"));
          else if(markerCharacterAttrs.hasAttribute("color"))
            markerCharacterAttrs.removeAttribute("color");
        }
      }
      else {
        if(markerAttrs != null)
          markerAttrs.setAttribute("color", defaultMarkerAttrs.getAttribute("color"));
        if(markerCharacterAttrs != null){
          if(defaultMarkerCharacterAttrs.hasAttribute("color"))
            markerCharacterAttrs.setAttribute("color", defaultMarkerCharacterAttrs.getAttribute("color"));
          else if(markerCharacterAttrs.hasAttribute("color"))
            markerCharacterAttrs.removeAttribute("color");
        }
      }
    }
    else{
      // Uses the same "CX" plus RGB hex form as the line color, without the alpha byte.
      String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
      if(markerAttrs != null)
        markerAttrs.setAttribute("color", clr);
      if(markerCharacterAttrs != null)
        markerCharacterAttrs.setAttribute("color", clr);
    }
    reload();
  }
  
  /**
   * Takes newAttrs itself as the MarkerAttrs child, appending or replacing it; null removes the
   * child. Returns true when the child changed.
   */
  protected boolean _setMarkerProperties(Element newAttrs){
    boolean update = false;
    if(newAttrs != null){
      if(markerAttrs == null){
        elem.appendChild(newAttrs);
        markerAttrs = newAttrs;
        update = true;
      }
      else if(!Util.isSame(markerAttrs, newAttrs)){
        elem.replaceChild(newAttrs, markerAttrs);
        markerAttrs = newAttrs;
        update = true;
      }
    }
    else if(markerAttrs != null){
      elem.removeChild(markerAttrs);
      markerAttrs = null;
      update = true;
    }
    return update;
  }
  
  /**
   * An empty display, "standard" or "all" counts as showing the line; any other value shows it
   * only when an entry of the list parsed by StatGraph.parseList2String equals line.
   */
  public static boolean parseDisplayLine(Element elem){
    String display = elem.getAttribute("display").toLowerCase().trim();
    if(display.length() > 0){
      if(!display.equals("standard") && !display.equals("all")){
        String[] opts = StatGraph.parseList2String(display);
        for(int i=0;i<opts.length;i++)
          if(opts[i].equalsIgnoreCase("line")) return true;
      }
      else return true;
    }
    else return true;
    return false;
  }
  
  /**
   * "all" reports no fill; other values report fill only when a parsed entry equals fill, so an
   * empty display gives false.
   */
  public static boolean parseDisplayFill(Element elem){
    String display = elem.getAttribute("display").toLowerCase().trim();
    if(display.length() > 0){
      if(display.equals("all"))
        return false;
      String[] opts = StatGraph.parseList2String(display);
      for(int i=0;i<opts.length;i++)
        if(opts[i].equalsIgnoreCase("fill"))
          return true;
    }
    return false;
  }
  
  /**
   * An empty display or "standard" reports no markers and "all" reports markers; other values
   * report markers only when a parsed entry equals markers, as with the "fill markers" value
   * written by setMarkerOn.
   */
  public static boolean parseDisplayMarkers(Element elem){
    String display = elem.getAttribute("display").toLowerCase().trim();
    if(display.length() > 0 && !display.equalsIgnoreCase("standard")){
      if(display.equalsIgnoreCase("all"))
        return true;
      String[] opts = StatGraph.parseList2String(display);
      for(int i=0;i<opts.length;i++)
        if(opts[i].equalsIgnoreCase("markers"))
          return true;
    }
    return false;
  }
	
  // editing
  private boolean hasColorResponse(){
    // A COLORRESPONSE entry in the role map means the data supplies colors; this blocks line color
    // editing and makes getMarkerColor return null.
    Object colorResponse = roleMap.get("COLORRESPONSE");
    return (colorResponse!=null);
  }

  public boolean isLineColorEditable(){
    return !hasColorResponse();
  }
	
  public boolean isFillColorEditable(){
    return false;
  }
	
  public boolean isMarkerColorEditable(){
    return true;
  }
	
  public boolean isLinePatternEditable(){
    return true;
  }
	
  /**
   * Width is editable only while no lineThicknessResponse drives it, matching the -1 that
   * getLineWidth returns in that case.
   */
  public boolean isLineWidthEditable(){
    return !elem.hasAttribute("lineThicknessResponse");
  }
}
