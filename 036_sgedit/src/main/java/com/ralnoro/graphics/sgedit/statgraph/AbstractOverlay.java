package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple3DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.sg.elements.SGFill;
import com.ralnoro.graphics.sg.elements.SGLine;
import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.FillInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.UnDoable;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.util.gtk.gl.Grid;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;

import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fields fall in three groups: links to the container, its composite and the graph context; the
 * template element with snapshots of its default wall, background and border settings; and the
 * single action-listener and property-change-listener slots that each newly created SGAxis also
 * receives.
 */
class AbstractOverlay   {
  /**
   * Graph context supplying the style sheet (graph.style), the name generator and the
   * element-to-object caches used by the axis lookups.
   */
  StatGraphContext graph;
  /**
   * True for a 2D plot; it decides the default wall fill (filled only in 2D) and how getAxis maps
   * axes onto option elements.
   */
  boolean view2D;
  /**
   * Filled only by getOverlaysAndLines, so the move methods expect getAllOverlays to have run
   * first; entries are element IDs of SGOverlay entries.
   */
  private ArrayList nameList; // same ordering as composite
  private Element element;
  private Element defaultWallAttrs;
  /**
   * Snapshot of the wallDisplay attribute taken by createDefaultAttrs; it stays "" until then, and
   * getDisplay compares the current attribute against it.
   */
  private String defaultDisplay = "";
  private Simple2DOverlayComposite composite;
  /**
   * Lazily built cache of the composite's SGOverlay entries; null means it has not been built yet.
   */
  private OverlayInterface[] overlays = null;
  /**
   * Single undo listener slot: setters send it an element with the prior state, and SGAxis objects
   * created later are registered with it.
   */
  private SGActionListener listener;
  private BaseOverlayContainer oc;
  /**
   * Line attributes seeded from the WallFill style when the full constructor runs.
   */
  private LineAttrs ls;
  /**
   * Value used when _setBackgroundOn receives "auto"; nothing in this class assigns it after this
   * initializer.
   */
  private boolean defaultFill = false;
  /**
   * Set for Prototype tags and ScatterPlotMatrix; border, background and opaque then live on the
   * parent element.
   */
  boolean prototype = false;
  /**
   * Single repaint listener slot; when set, repaints are requested through it instead of
   * repainting the parent directly.
   */
  PropertyChangeListener pcl;
  
  /**
   * Registers an existing name with the name generator so it is not issued again, or takes a fresh
   * name for the tag and stores it on the element; option elements later derive their names from
   * it, so an overlay named N gives "N: X".
   */
  AbstractOverlay(BaseOverlayContainer oc, StatGraphContext graph, Element elem, boolean view2D) {
    this.oc = oc;
    this.graph = graph;
    this.view2D = view2D;
    this.composite = oc.getComposite();

    // DOM getAttribute returns "" for an absent attribute, so the empty check is what routes
    // unnamed elements to the generator.
    String name = elem.getAttribute("name");
    if(name != null && !name.equals(""))
  	graph.nameGenerator.add(name);
    else {
      name = graph.nameGenerator.get(elem.getTagName());
      elem.setAttribute("name", name);
    }

    element = elem;
    // Prototype and ScatterPlotMatrix elements store border, background and opaque on the parent
    // element instead of on this one.
    prototype = element.getTagName().contains("Prototype") || element.getTagName().equals("ScatterPlotMatrix");

    ls = new LineAttrs();
    // Seeds the line attributes from the WallFill style context with no extra context name.
    GraphStyle.setDefaultLineStyle(graph, null, ls, "WallFill");
    // Keeps the current BorderAttrs child so _setBorderProperties can replace or remove that exact
    // node later.
    borderAttrs = StatGraph.getOptionAttrsElement(elem, "BorderAttrs");
  }
  
  /**
   * Re-reads the composite from the container, for use after the container has replaced it.
   */
  void resetComposite() {
    this.composite = oc.getComposite();
  }

  /**
   * Lighter constructor: it neither registers nor generates a name, does not look up BorderAttrs,
   * and with noComposite set leaves composite null, so the composite-guarded methods fall back to
   * their empty or default answers.
   */
  AbstractOverlay(BaseOverlayContainer oc, StatGraphContext graph, Element elem, boolean view2D, boolean noComposite) {
    this.oc = oc;
    this.graph = graph;
    this.view2D = view2D;
    if(!noComposite) 
      this.composite = oc.getComposite();
    
    element = elem;
    prototype = element.getTagName().contains("Prototype") || element.getTagName().equals("ScatterPlotMatrix");
  }
  
  /**
   * Captures the template's wall, background and border settings as they stand on first use, so
   * passing null to setWallColor or setFillColor can restore them; called lazily wherever
   * defaultWallAttrs or defaultBorderAttrs is still null.
   */
  protected void createDefaultAttrs() {
    defaultWallAttrs = element.getOwnerDocument().createElement("WallAttrs");
    if(element.hasAttribute("wallColor")) 
      defaultWallAttrs.setAttribute("wallColor", element.getAttribute("wallColor"));
    if(element.hasAttribute("wallDisplay")) 
      defaultDisplay = element.getAttribute("wallDisplay"); 
    else 
      defaultDisplay = "";
    if(element.hasAttribute("backgroundColor")) 
      defaultBackgroundColor = element.getAttribute("backgroundColor"); 
    
    // cloneNode(false) copies the BorderAttrs element and its attributes but none of its children.
    Element borderAttrs = StatGraph.getOptionAttrsElement(element, "BorderAttrs");
    if(borderAttrs != null) 
      defaultBorderAttrs = (Element)borderAttrs.cloneNode(false);
    else 
      defaultBorderAttrs = element.getOwnerDocument().createElement("BorderAttrs");
    
    if(element.hasAttribute("borderAttrs")) 
      defaultBorderAttrs.setAttribute("borderAttrs", element.getAttribute("borderAttrs"));
  }
  
  /**
   * Shares the default Element snapshots of another instance rather than copying them, so both
   * refer to the same nodes.
   */
  public void copyDefaultAttrs(AbstractOverlay oldDefaults, ArrayList clones) {
    defaultWallAttrs = oldDefaults.defaultWallAttrs;
    defaultDisplay = oldDefaults.defaultDisplay;
    defaultBackgroundColor = oldDefaults.defaultBackgroundColor;
    defaultBorderAttrs = oldDefaults.defaultBorderAttrs;
  }

 /**
  * Builds the overlay cache on the first call; without a composite it returns a new empty array
  * each time.
  */
 OverlayInterface[] getAllOverlays() {
    if(composite == null) {
      return new OverlayInterface[0];
    }

    if(overlays == null) {
        getOverlaysAndLines();
    }

    return overlays;
  }

  /**
   * Keeps only SGOverlay entries in composite order, recording each element ID in nameList at the
   * same position as the overlay in the cached array.
   */
  private void getOverlaysAndLines() {
    ArrayList list = composite.getOverlays();
    int size = list.size();
    nameList = new ArrayList();
    ArrayList olist = new ArrayList();
    for(int i = 0;i < size;i++) {
      Overlay overlay = (Overlay)list.get(i);
      if(overlay instanceof SGOverlay) {
        nameList.add(((SGOverlay)overlay).getElementID());
        olist.add(overlay);
      }
    }

    int osize = olist.size();
    overlays = new OverlayInterface[osize];
    for(int i = 0;i < osize;i++) {
      overlays[i] = (OverlayInterface)olist.get(i);
    }
  }

  /**
   * Moves the overlay one step toward the end of the list: with nameList [a, b, c], moveUp("a")
   * finds index 0 and yields [b, a, c]; an unknown ID or the last entry leaves everything
   * unchanged.
   */
  void moveUp(String overlayID) {
	if (composite == null)
		return;

    int index = nameList.indexOf(overlayID);
    if(index != -1 && index < nameList.size() - 1) {
      nameList.remove(index);
      nameList.add(index + 1, overlayID);
      // The overlay is fetched before removeOverlay so the same object can be reinserted one slot
      // later.
      Overlay overlay = (Overlay)composite.getOverlays().get(index);
      composite.removeOverlay(index, false);
      composite.addOverlay(overlay, index + 1);
      // invalidate followed by validate makes the container lay out its children again in the new
      // order.
      oc.invalidate();
      oc.validate();
    }
  }

  /**
   * Mirror of moveUp, one step toward the start: [a, b, c] with "c" becomes [a, c, b]; index 0 and
   * unknown IDs are ignored.
   */
  void moveDown(String overlayID) {
	if (composite == null)
		return;
    int index = nameList.indexOf(overlayID);
    if(index != -1 && index > 0) {
      nameList.remove(index);
      nameList.add(index - 1, overlayID);
      Overlay overlay = (Overlay)composite.getOverlays().get(index);
      composite.removeOverlay(index, false);
      composite.addOverlay(overlay, index - 1);
      oc.invalidate();
      oc.validate();
    }
  }

  /**
   * Moves the overlay to position 0, shifting the ones before it up by one: [a, b, c] with "c"
   * becomes [c, a, b].
   */
  void moveInBack(String overlayID) {
	if (composite == null)
		return;
    int index = nameList.indexOf(overlayID);
    if(index != -1 && index != 0) {
      nameList.remove(index);
      nameList.add(0, overlayID);
      Overlay overlay = (Overlay)composite.getOverlays().get(index);
      composite.removeOverlay(index, false);
      composite.addOverlay(overlay, 0);
      oc.invalidate();
      oc.validate();
    }
  }

  /**
   * Moves the overlay to the end of both lists: [a, b, c] with "a" becomes [b, c, a]; the
   * one-argument addOverlay appends.
   */
  void moveInFront(String overlayID) {
	if (composite == null)
		return;
    int index = nameList.indexOf(overlayID);
    int size = nameList.size();
    if(index != -1 && index != size - 1) {
      nameList.remove(index);
      nameList.add(overlayID);
      Overlay overlay = (Overlay)composite.getOverlays().get(index);
      composite.removeOverlay(index, false);
      composite.addOverlay(overlay);
      oc.invalidate();
      oc.validate();
    }
  }
  
/**
 * Turns grid lines on or off for the first primary axis whose dimension is not 2, records the
 * choice as gridDisplay on a matching options child of the element, and repeats the composite
 * change on each clone.
 */
void setVerticalGridOn(boolean on, ArrayList clones) {
	if (composite == null) 
		return;
	
	if (listener != null) {
		// The undo snapshot holds attribute-only copies of XAxisOpts and X2AxisOpts; an absent
		// child is stored as an empty one, which undo reads as no gridDisplay value.
		Element gl = element.getOwnerDocument().createElement("GridLines");
		Element hg = StatGraph.getOptionAttrsElement(element, "XAxisOpts");
		if (hg != null) 
			gl.appendChild(hg.cloneNode(false));
		else 
			gl.appendChild(element.getOwnerDocument().createElement("XAxisOpts"));
		
		hg = StatGraph.getOptionAttrsElement(element, "X2AxisOpts");
		if (hg != null) 
			gl.appendChild(hg.cloneNode(false));
		else 
			gl.appendChild(element.getOwnerDocument().createElement("X2AxisOpts"));
		
		listener.actionPerformed(new SGActionEvent((UnDoable)oc, gl));
	}

	Object[] axes = composite.getAxes();

	if(on){
		boolean axis = false;
		boolean axisElem = false;
		// Only the first primary axis outside dimension 2 gets a new VRectGridLines, styled from
		// the GridLines style context.
		for (int i=0; i<axes.length; i++){
			VRectAxis vAxis = (VRectAxis)axes[i];
			if ((vAxis.getDimension() != 2)) {
					if (vAxis.getPrimary()) {
						VRectGridLines grid = new VRectGridLines();
						GraphStyle.setDefaultLineStyle(graph, "", grid.getLineStyle(), "GridLines");
						composite.connect(grid, vAxis);
						axis = true;
						break;
					}
			}
		}
		String elemTag =  "";
		// The first element child whose tag contains AxisOpts and does not start with Y takes the
		// flag, so XAxisOpts, X2AxisOpts or any other non-Y options tag qualifies, whichever comes
		// first.
		for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				elemTag = ((Element)node).getTagName();
			    if (!elemTag.startsWith("Y") && !elemTag.startsWith("Y2") && (elemTag.indexOf("AxisOpts") != -1)) {
			    	((Element)node).setAttribute("gridDisplay", "on");
			    	axisElem = true;
			    	break;
			    }
			}
		}  
		
		// When grid lines were attached but no such options child exists, an XAxisOpts child is
		// appended so the setting is kept in the template.
		if(axis && !axisElem){
			Element ye = element.getOwnerDocument().createElement("XAxisOpts");
			element.appendChild(ye);
			ye.setAttribute("gridDisplay", "on");
		}
	}		
	else{
		// Off path: removes the grid lines of the same axis and writes gridDisplay "off" on the
		// same kind of options child, without creating one.
		for (int i=0; i<axes.length; i++){
			VRectAxis vAxis = (VRectAxis)axes[i];
			if ((vAxis.getDimension() != 2)) {
					if (vAxis.getPrimary()) {
						composite.removeGridLines(composite.getGridLines(vAxis));
						break;
					}
			}
		}
		String elemTag =  "";
		for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				elemTag = ((Element)node).getTagName();
			    	  if (!elemTag.startsWith("Y") && !elemTag.startsWith("Y2") && (elemTag.indexOf("AxisOpts") != -1)) {
			    		((Element)node).setAttribute("gridDisplay", "off");
			    		break;
			    	}
			}
		}  
	}
	// resize makes the composite recompute its layout after grid lines were added or removed.
	composite.resize();
	// Clones receive only the composite change; the template element is not touched again for
	// them.
	if (clones != null) {
		for (int k=0; k<clones.size(); k++) {
			AbstractOverlay clone = (AbstractOverlay)clones.get(k);
			axes = clone.composite.getAxes();
			if (on){
				for (int i=0; i<axes.length; i++){
					VRectAxis vAxis = (VRectAxis)axes[i];
					if ((vAxis.getDimension() != 2)) {
						if (vAxis.getPrimary()) {
							VRectGridLines grid = new VRectGridLines();
							GraphStyle.setDefaultLineStyle(graph, "", grid.getLineStyle(), "GridLines");
							clone.composite.connect(grid, vAxis);
							break;
						}
					}
				}
			}
			else{
				for (int i=0; i<axes.length; i++){
					VRectAxis vAxis = (VRectAxis)axes[i];
					if ((vAxis.getDimension() != 2)) {
							if (vAxis.getPrimary()) {
								clone.composite.removeGridLines(clone.composite.getGridLines(vAxis));
								break;
							}
					}
				}
			}
			clone.composite.resize();
		}
	}
	// _update(null) refreshes this container only; each clone was resized in the loop above.
	_update(null);
}

/**
 * Same procedure as setVerticalGridOn for the horizontal grid: the axis is the first primary one
 * whose dimension is not 1, and the options child is the first AxisOpts element whose tag does not
 * start with X, with a new YAxisOpts appended when none exists.
 */
void setHorizontalGridOn(boolean on, ArrayList clones) {
	if (composite == null) 
		return;
	
	if (listener != null) {
		// The snapshot holds attribute-only copies of YAxisOpts and Y2AxisOpts, empty ones
		// standing in for absent children.
		Element gl = element.getOwnerDocument().createElement("GridLines");
		Element hg = StatGraph.getOptionAttrsElement(element, "YAxisOpts");
		if (hg != null) 
			gl.appendChild(hg.cloneNode(false));
		else 
			gl.appendChild(element.getOwnerDocument().createElement("YAxisOpts"));
		
		hg = StatGraph.getOptionAttrsElement(element, "Y2AxisOpts");
		if (hg != null) 
			gl.appendChild(hg.cloneNode(false));
		else 
			gl.appendChild(element.getOwnerDocument().createElement("Y2AxisOpts"));
		
		listener.actionPerformed(new SGActionEvent((UnDoable)oc, gl));
	}

	Object[] axes = composite.getAxes();

	if(on){
		boolean yaxis = false;
		boolean yaxisElem = false;
		for (int i=0; i<axes.length; i++){
			VRectAxis vAxis = (VRectAxis)axes[i];
			if ((vAxis.getDimension() != 1)) {
					if (vAxis.getPrimary()) {
						VRectGridLines grid = new VRectGridLines();
						GraphStyle.setDefaultLineStyle(graph, "", grid.getLineStyle(), "GridLines");
						composite.connect(grid, vAxis);
						yaxis = true;
						break;
					}
			}
		}
		String elemTag =  "";
		for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				elemTag = ((Element)node).getTagName();
			    if (!elemTag.startsWith("X") && !elemTag.startsWith("X2") && (elemTag.indexOf("AxisOpts") != -1)) {
			    	((Element)node).setAttribute("gridDisplay", "on");
			    	yaxisElem = true;
			    	break;
			    }
			}
		}  
		
		if(yaxis && !yaxisElem){
			Element ye = element.getOwnerDocument().createElement("YAxisOpts");
			element.appendChild(ye);
			ye.setAttribute("gridDisplay", "on");
		}
	}		
	else{
		for (int i=0; i<axes.length; i++){
			VRectAxis vAxis = (VRectAxis)axes[i];
			if ((vAxis.getDimension() != 1)) {
					if (vAxis.getPrimary()) {
						composite.removeGridLines(composite.getGridLines(vAxis));
						break;
					}
			}
		}
		String elemTag =  "";
		for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				elemTag = ((Element)node).getTagName();
			    	  if (!elemTag.startsWith("X") && !elemTag.startsWith("X2") && (elemTag.indexOf("AxisOpts") != -1)) {
			    		((Element)node).setAttribute("gridDisplay", "off");
			    		break;
			    	}
			}
		}  
	}
	// Unlike the vertical variant, this container and each clone are marked dirty before they
	// resize.
	oc.setDirty();
	composite.resize();
	if (clones != null) {
		for (int k=0; k<clones.size(); k++) {
			AbstractOverlay clone = (AbstractOverlay)clones.get(k);
			axes = clone.composite.getAxes();
			if (on){
				for (int i=0; i<axes.length; i++){
					VRectAxis vAxis = (VRectAxis)axes[i];
					if ((vAxis.getDimension() != 1)) {
						if (vAxis.getPrimary()) {
							VRectGridLines grid = new VRectGridLines();
							GraphStyle.setDefaultLineStyle(graph, "", grid.getLineStyle(), "GridLines");
							clone.composite.connect(grid, vAxis);
							break;
						}
					}
				}
			}
			else{
				for (int i=0; i<axes.length; i++){
					VRectAxis vAxis = (VRectAxis)axes[i];
					if ((vAxis.getDimension() != 1)) {
							if (vAxis.getPrimary()) {
								clone.composite.removeGridLines(clone.composite.getGridLines(vAxis));
								break;
							}
					}
				}
			}
			clone.oc.setDirty();
			clone.composite.resize();
		}
	}
	_update(null);
}

/**
 * Reports on only when every primary dimension-1 axis has a visible grid; one missing or hidden
 * grid gives false, while no such axis, or no composite, gives true.
 */
boolean isVerticalGridOn() {
	if (composite == null) 
		return true;
	
	Object[] axes = composite.getAxes();

	for (int i=0; i<axes.length; i++){
		VRectAxis vAxis = (VRectAxis)axes[i];

		if ((vAxis.getDimension() == 1) && vAxis.getPrimary()) {
			VRectGridLines grid = composite.getGridLines(vAxis);
			if (grid == null || !grid.isVisible())
				return false;
		}
	}
	return true;		
}

/**
 * Same test for primary dimension-2 axes.
 */
boolean isHorizontalGridOn() {
	if (composite == null) 
		return true;

	Object[] axes = composite.getAxes();

	for (int i=0; i<axes.length; i++){
		VRectAxis vAxis = (VRectAxis)axes[i];

		if ((vAxis.getDimension() == 2) && vAxis.getPrimary()) {
			VRectGridLines grid = composite.getGridLines(vAxis);
			if (grid == null || !grid.isVisible())
				return false;
		}
	}
	return true;		
}

  public Color getWallBorderColor() {
	  return null;
  }
  
  /**
   * Turns the wall outline on or off and re-encodes the wall display: the attribute is dropped
   * when fill and edge both match the defaults, otherwise it becomes ALL, FILL, OUTLINE or NONE.
   */
  public void setWallBorderOn(boolean onOrOff) {
  	if (listener != null) {
  		// The snapshot carries wallDisplay only when present, so undo can remove the attribute
  		// again instead of setting it.
  		Element savedElem = element.getOwnerDocument().createElement("Display");
  		if (element.hasAttribute("wallDisplay")) 
  			savedElem.setAttribute("wallDisplay", element.getAttribute("wallDisplay")); 
  		listener.actionPerformed(new SGActionEvent((UnDoable)oc, savedElem));
  	}
  	
  	// A frameBorder style value of null or "true" means the default wall has an outline; any other
  	// value means it does not.
  	String frameBorder = graph.style.getStyleAttribute("WallFill", "frameBorder");
	  	
	boolean defaultEdge = ((frameBorder == null) || frameBorder.equalsIgnoreCase("true"));
	// Default fill is on only in 2D. Example: 2D, frameBorder null, wall filled and outline
	// switched off gives fill true, edge false against defaults true, true, so wallDisplay becomes
	// FILL.
	boolean defaultFill = view2D;
	  	
  	Wall wall = composite.getWall();
  	wall.setEdgeOn(onOrOff);

	// Copies the new edge state onto the side, floor and back grids when the composite is 3D.
	_set3DWallProperties(composite);
	
	boolean fill = wall.isFillOn();
	boolean edge = onOrOff;
	if ((defaultFill == fill) && (defaultEdge == edge)) 
		element.removeAttribute("wallDisplay");	
	else if (fill && edge) 
		element.setAttribute("wallDisplay", "ALL");
	else if (fill) 
		element.setAttribute("wallDisplay", "FILL");
	else if (edge) 
		element.setAttribute("wallDisplay", "OUTLINE");
	else  
		element.setAttribute("wallDisplay", "NONE");
	
	_update(null);
  }

  /**
   * Turns the wall fill on or off, with the same snapshot and attribute encoding as
   * setWallBorderOn.
   */
  public void setWallOn(boolean onOrOff) {
  	if (listener != null) {
  		Element savedElem = element.getOwnerDocument().createElement("Display");
  		if (element.hasAttribute("wallDisplay")) 
  			savedElem.setAttribute("wallDisplay", element.getAttribute("wallDisplay")); 
  		listener.actionPerformed(new SGActionEvent((UnDoable)oc, savedElem));
  	}

  	String frameBorder = graph.style.getStyleAttribute("WallFill", "frameBorder");
  	
	boolean defaultEdge = ((frameBorder == null) || frameBorder.equalsIgnoreCase("true"));
	boolean defaultFill = view2D;
  	
  	Wall wall = composite.getWall();
  	wall.setFillOn(onOrOff);
	// Filling takes the color from the element's wall color; unfilling sets the fill color to
	// white, which is why _getWallColor re-parses the element instead of reading the fill while
	// the wall is off.
	if (onOrOff) 
		LayoutOverlayParser.parseWallColor(graph, element, wall.getFillStyle());
	else 
    	wall.getFillStyle().setColor(Color.white);

	_set3DWallProperties(composite);
	// Add-on borders are drawn against the wall color, so they are re-parsed once the wall
	// changed.
	_setBackcolorOnAddons();
	
	boolean fill = onOrOff;
	boolean edge = wall.isEdgeOn();
	if ((defaultFill == fill) && (defaultEdge == edge)) 
		element.removeAttribute("wallDisplay");	
	else if (fill && edge) 
		element.setAttribute("wallDisplay", "ALL");
	else if (fill) 
		element.setAttribute("wallDisplay", "FILL");
	else if (edge) 
		element.setAttribute("wallDisplay", "OUTLINE");
	else  
		element.setAttribute("wallDisplay", "NONE");
	
	_update(null);
  }
  
  public boolean isWallBorderOn() {
  	Wall wall = composite.getWall();

  	return wall.isEdgeOn();    
  }
  
  /**
   * Sets the wall color, or with null restores the default; a null before any defaults were
   * captured returns at once since there is nothing to restore.
   */
  public void setWallColor(Color color) {
  	if(defaultWallAttrs == null && color == null)
  		return;
  	
  	// The snapshot carries wallColor only when the element has one, so undo can remove it again.
  	if (listener != null) {
  		Element savedElem = element.getOwnerDocument().createElement("WallAttrs");
  		if( element.hasAttribute("wallColor") )
  			savedElem.setAttribute("wallColor", element.getAttribute("wallColor"));
  		listener.actionPerformed(new SGActionEvent((UnDoable)oc, savedElem));
  	}

  	_setWallColor(color, null);
  	
  	// Repaints through the property-change listener when one is set, otherwise repaints the
  	// container's parent; no relayout is done here.
  	if (pcl != null) 
		pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
	else {
  		JComponent parent = (JComponent)oc.getParent();
  		parent.repaint();	
  	}
  }
  
  /**
   * Writes the color to the element and to the wall fill of this composite and of each clone's
   * composite.
   */
  private void _setWallColor(Color color, ArrayList clones) {
	if (defaultWallAttrs == null)
		createDefaultAttrs();
	
	// null selects the default color and puts the captured default wallColor back on the element,
	// or removes the attribute when the default had none.
	if (color == null){
		Color c = _getDefaultWall().getColor();
		color = c;	
		if(defaultWallAttrs.hasAttribute("wallColor"))
			element.setAttribute("wallColor", defaultWallAttrs.getAttribute("wallColor"));
		else
			element.removeAttribute("wallColor");
		
	}else {
		// Encodes the color as CX plus six hex digits: getRGB of opaque red is 0xFFFF0000,
		// toHexString gives "ffff0000", and dropping the two alpha digits leaves "CXff0000".
		String clr = "CX"+Integer.toHexString(color.getRGB()).substring(2);
		element.setAttribute("wallColor", clr );
	}
	composite.getWall().getFillStyle().setColor(color);
	_set3DWallProperties(composite);
	if (clones != null) {
		for (int i=0; i<clones.size(); i++){
			// This local shadows the field so the loop works on each clone's composite.
			Simple2DOverlayComposite composite = ((AbstractOverlay)clones.get(i)).composite;
			composite.getWall().getFillStyle().setColor(color);
			_set3DWallProperties(composite);
		}
	}
	_setBackcolorOnAddons();
  }

  /**
   * Parses the captured default wall attributes into a fresh FillAttrs, capturing the defaults
   * first if needed.
   */
  private FillAttrs  _getDefaultWall()
  {
	  if (defaultWallAttrs == null)
		  createDefaultAttrs();

	  FillAttrs fs = new FillAttrs();
	  LayoutOverlayParser.parseWallColor(graph, defaultWallAttrs, fs);

	  return fs;
  }
  
  /**
   * Reports the wall fill flag; without a composite it reports on.
   */
  boolean isWallOn() {
  	if (composite == null)
  		return true;

  	Wall wall = composite.getWall();
  	return wall.isFillOn();
  }

  /**
   * Returns the fill color while the wall is filled; otherwise the fill was set to white, so the
   * element's wall color is parsed again to get the color the wall would show.
   */
  Color _getWallColor() {
  	if (composite == null)
  		return Color.white;

  	Wall wall = composite.getWall();
  	Color c;
  	if (wall.isFillOn()) 
  		c = wall.getFillStyle().getColor();
  	else {
  		FillAttrs fs = new FillAttrs();
  		LayoutOverlayParser.parseWallColor(graph, element, fs);
  		c = fs.getColor();
   }
  	return c;

  }
  
  /**
   * Returns null when the current wall color equals the default by getRGB value, alpha included,
   * so callers can show the default as unset.
   */
  Color getWallColor() {
  	if (composite == null)
  		return Color.white;

  	// only return null if equal to default
  	Color c = _getWallColor();
  	Color defaultColor = getDefaultWallColor();
  	if (defaultColor != null && defaultColor.getRGB() == c.getRGB())
  		return null;
  	
  	return c;
  }
  
  /**
   * Prefers the base component's bounds when the container has one.
   */
  Rectangle getBounds() {
  	if(oc.getBaseComponent() == null)
  		return oc.getBounds();
  	else
  		return oc.getBaseComponent().getBounds();
  }

  /**
   * Always reports visible; setVisible, isSelected and setSelected likewise carry no state.
   */
  boolean isVisible() {
    return true;
  }

  void setVisible(boolean visible) {
  }

 /**
  * The name attribute set or generated by the full constructor.
  */
 Object getID() {
    return element.getAttribute("name");
  }

  boolean isSelected() {
    return true;
  }

  void setSelected(boolean selected) {
  }

  /**
   * Marks the container dirty, forces a relayout of it and of each clone, lays out the nearest
   * TrellisPlot or GridPanel ancestor, and finally repaints.
   */
  void _update(ArrayList clones) {
	oc.setDirty();
	
    if(graph.graph != null)
      graph.graph.myflag = true;

    // forceResize on the base component comes before invalidate and validate so the validation
    // sees the new size.
    if(oc.getBaseComponent() != null)
      oc.getBaseComponent().forceResize();

    oc.invalidate();
    oc.validate();


    if (clones != null) {
      for (int i=0; i<clones.size(); i++) {
        AbstractOverlay clone = (AbstractOverlay)clones.get(i);
        clone.oc.setDirty();
        if(clone.oc.getBaseComponent() != null)
          clone.oc.getBaseComponent().forceResize();

        clone.oc.invalidate();
        clone.oc.validate();
      }
    }  

    // Laying out the nearest TrellisPlot or GridPanel ancestor lets the cell arrangement follow
    // this cell's changed needs; when neither exists no ancestor is laid out.
    Container c = oc.getParent();
    while(c != null && !(c instanceof TrellisPlot) && !(c instanceof GridPanel)) {
      c = c.getParent();
    }
    if(c != null) {
      c.doLayout();
    }
	
	// With a property-change listener the repaint is requested through it; otherwise the parent,
	// which must be a JComponent, is invalidated, validated and repainted.
	if (pcl != null) 
		pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
	else {
    	JComponent parent = (JComponent)oc.getParent();
    	parent.invalidate();
    	parent.validate();
    	parent.repaint();
    }  
  }

  /**
   * Single slot: a later call replaces the listener, and only SGAxis objects created after the
   * call are registered with it.
   */
  public void addPropertyChangeListener(PropertyChangeListener pcl) {
	this.pcl = pcl;
  }

  MarkerInterface getMarkerStyle(String markerAttrs) {
    return graph.getMarkerStyle(markerAttrs);
  }

  TextInterface getTextStyle(String context) {
    return graph.getTextStyle(context);
  }

  /**
   * Builds a new line from the BorderLines style under the given context, copying pattern, width
   * and color.
   */
  LineInterface getLineStyle(String context) {
	LineAttrs ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, context, ls, "BorderLines");
	return new SGLine(ls.getLinePattern(), ls.getWidth(), ls.getColor());
  }

  /**
   * Only the fill color of the WallFill style is carried into the SGFill.
   */
  FillInterface getFillStyle(String fillAttrs) {
    FillAttrs fs = new FillAttrs();
    GraphStyle.setDefaultFillStyle(graph, fillAttrs, fs, "WallFill");
    return new SGFill(fs.getColor());
  }

  /**
   * Hit-test network over the composite's axes, built on the first getAxisAt call and reused
   * afterwards.
   */
  private NetworkRoot axisRoot = null;

  /**
   * Finds the axis under a screen point and returns its SGAxis, or null when nothing is hit.
   */
  SGAxis getAxisAt(int x, int y) {
    Object[] axes = composite.getAxes();

    if(axisRoot == null) {
      axisRoot = new NetworkRoot(composite.getChannel());

      for(int i = 0;i < axes.length;i++) {
        VRectAxis vaxis = (VRectAxis)axes[i];
        RectangularAxis axis = vaxis.getVTKAxis();
        axisRoot.addElement(axis);
      }
    }
    // Tests a 2 by 2 box starting one pixel up and left of the point: a click at (100, 50) checks
    // the box from (99, 49) to (101, 51).
    SelectResult sr = axisRoot.selectClosest(x - 1, y - 1, 2, 2);

    SGAxis sgaxis = null;
    if(sr != null && sr.getElement() instanceof RectangularAxis) {
      RectangularAxis select = (RectangularAxis)sr.getElement();

      // The selected element is matched by identity against each composite axis's VTK axis to find
      // the owning VRectAxis.
      for(int i = 0;i < axes.length;i++) {
        if(select == ((VRectAxis)axes[i]).getVTKAxis()) {
          sgaxis = getAxis((VRectAxis)axes[i]);
          // The returned SGAxis gets the shared network and works out which part of the axis was
          // hit.
          sgaxis.axisRoot = axisRoot;
          sgaxis.computeAxisArea(x, y);
          break;
        }
      }
    }

    return sgaxis;
  }

  /**
   * Axis lookup for equated formats, where the primary and secondary axes of a dimension share one
   * options element: dimension 1 uses XAxisOpts and every other dimension YAxisOpts.
   */
  private SGAxis _getEquatedAxis(VRectAxis axis)
  {
  	byte dim = axis.getDimension();

  	Element elem = null;
	
	String prefix;

	if (dim == 1) {
		NodeList list = element.getElementsByTagName("XAxisOpts");

		if (list.getLength() > 0) {
			elem = (Element)list.item(0);
		}
		else {
			elem = element.getOwnerDocument().createElement("XAxisOpts");
			element.appendChild(elem);
		}
		prefix = ": X";
	}
	else {
		NodeList list = element.getElementsByTagName("YAxisOpts");

		if (list.getLength() > 0) {
			elem = (Element)list.item(0);
		}
		else {
			elem = element.getOwnerDocument().createElement("YAxisOpts");
			element.appendChild(elem);
		}

		prefix = ": Y";
	}
	// Option elements are named after the overlay, so an overlay named N gives "N: X", unless a
	// name is already set.
	if(!elem.hasAttribute("name")) 
		elem.setAttribute("name", element.getAttribute("name") + prefix);
	 

	// The graph context caches an SGAxis[2] per options element: slot 0 for the non-secondary
	// axis, slot 1 for the secondary one.
	Object obj = graph.getObjectFromElement(elem);

	SGAxis sgaxis = null;
	SGAxis[] sga = null;

	if (obj instanceof SGAxis[]) {
		sga = (SGAxis[])obj;

		if (!axis.isSecondary()) {
			sgaxis = sga[0];
		}
		else {
			sgaxis = sga[1];
		}
	}

	if (sga == null) {
		sga = new SGAxis[2];
	}

	// On a cache miss the partner axis, same dimension but opposite secondary flag, is found so
	// both slots are filled together and share the element.
	if (sgaxis == null) {
		Object[] axes = oc.getComposite().getAxes();
		VRectAxis axis2 = null;
		for (int i=0; i<axes.length; i++){
			VRectAxis vAxis = (VRectAxis)axes[i];
			if (axis != vAxis) {
				if ((vAxis.getDimension() == axis.getDimension()) && (vAxis.isSecondary() != axis.isSecondary())) {
					axis2 = vAxis;
					break;
				}
			}
		}

		if (axis.isSecondary()) {
			sga[1] = new SGAxis(oc, elem, axis);
			graph.addSGElementContainerPair(axis, oc);

			if (axis2 != null) {
				sga[0] = new SGAxis(oc, elem, axis2);
				graph.addSGElementContainerPair(axis2, oc);
			}
		}
		else {
			sga[0] = new SGAxis(oc, elem, axis);
			graph.addSGElementContainerPair(axis, oc);

			if (axis2 != null) {
				sga[1] = new SGAxis(oc, elem, axis2);
				graph.addSGElementContainerPair(axis2, oc);
			}
		}

		sgaxis = (!axis.isSecondary()) ? sga[0] : sga[1];
		// Registering the array under the element makes the next lookup for either axis of the
		// pair hit the cache.
		graph.addElementObjectPair(elem, sga);
		graph.addSGElementContainerPair(axis, oc);

		
		// Listeners are attached only when the axes are created here.
		if(listener != null) {
			if (sga[0] != null) 
				sga[0].addActionListener(listener);
			
			if (sga[1] != null)
				sga[1].addActionListener(listener);
				
		}
		
		if (pcl != null) {
			if (sga[0] != null) 
				sga[0].addPropertyChangeListener(pcl);
			
			if (sga[1] != null) 
				sga[1].addPropertyChangeListener(pcl);
		}
	 }  

	return sgaxis;
  }
  
  /**
   * Returns the SGAxis for a composite axis, creating and caching it and its partner on first use.
   * In 2D the options element is primary when getPrimary and isSecondary differ: getPrimary true
   * with isSecondary false uses XAxisOpts or YAxisOpts, getPrimary true with isSecondary true uses
   * X2AxisOpts or Y2AxisOpts. In 3D it is primary for every axis.
   */
  SGAxis getAxis(VRectAxis axis) {
  	byte dim = axis.getDimension();
  	boolean primary = !view2D;
  	
  	if (view2D) 
  	{
  		if (axis.getPrimary()) 
  			primary = !axis.isSecondary();
		else 
			primary = axis.isSecondary();
  	}
	
	Element elem = null;
	
	// Equated formats bypass the mapping below and share one element per dimension.
	if (composite.getSquareFormat() != Simple2DOverlayComposite.EQUATED_NONE)
		return _getEquatedAxis(axis);
	
	String prefix;
	
	// Primary mapping: dimension 1 to XAxisOpts; in 2D any other dimension to YAxisOpts; in 3D
	// dimension 3 to YAxisOpts and the rest to ZAxisOpts.
	if (primary) {
		if (dim == 1) {
			NodeList list = element.getElementsByTagName("XAxisOpts");
	
			if (list.getLength() > 0) {
				elem = (Element)list.item(0);
			}
			else {
				elem = element.getOwnerDocument().createElement("XAxisOpts");
				element.appendChild(elem);
			}
			prefix = ": X";
		}
		else if (view2D) {
			NodeList list = element.getElementsByTagName("YAxisOpts");
	
			if (list.getLength() > 0) {
				elem = (Element)list.item(0);
			}
			else {
				elem = element.getOwnerDocument().createElement("YAxisOpts");
				element.appendChild(elem);
			}
			prefix = ": Y";
		} 
		else if (dim == 3) {
			NodeList list = element.getElementsByTagName("YAxisOpts");
	
			if (list.getLength() > 0) {
				elem = (Element)list.item(0);
			}
			else {
				elem = element.getOwnerDocument().createElement("YAxisOpts");
				element.appendChild(elem);
			}
			prefix = ": Y";
		}
		else{
			NodeList list = element.getElementsByTagName("ZAxisOpts");
	
			if (list.getLength() > 0) {
				elem = (Element)list.item(0);
			}
			else {
				elem = element.getOwnerDocument().createElement("ZAxisOpts");
				element.appendChild(elem);
			}
			prefix = ": Z";
		}
	}
	else {
		// Non-primary mapping: dimension 1 to X2AxisOpts and any other dimension to Y2AxisOpts.
		if (dim == 1) {
			NodeList list = element.getElementsByTagName("X2AxisOpts");
	
			if (list.getLength() > 0) {
				elem = (Element)list.item(0);
			}
			else {
				elem = element.getOwnerDocument().createElement("X2AxisOpts");
				element.appendChild(elem);
			}
			prefix = ": X2";
		}
		else{
			NodeList list = element.getElementsByTagName("Y2AxisOpts");
	
			if (list.getLength() > 0) {
				elem = (Element)list.item(0);
			}
			else {
				elem = element.getOwnerDocument().createElement("Y2AxisOpts");
				element.appendChild(elem);
			}
			prefix = ": Y2";
		}
	}
	
    if(!elem.hasAttribute("name")) 
      elem.setAttribute("name", element.getAttribute("name") + prefix);
		  
	
    Object obj = graph.getObjectFromElement(elem);

    SGAxis sgaxis = null;
    SGAxis[] sga = null;

    // The cache slot follows isSecondary alone, not the primary mapping used to pick the element.
    if (obj instanceof SGAxis[]) {
      sga = (SGAxis[])obj;

      if (axis.isSecondary()) {
      	sgaxis = sga[1];
      }
      else {
      	sgaxis = sga[0];
      }
    }

    if (sga == null) {
    	sga = new SGAxis[2];
    }

    // Same partner search, caching and listener wiring as _getEquatedAxis.
    if (sgaxis == null) {
	    VRectAxis axis2 = null;
	    Object[] axes = oc.getComposite().getAxes();
	    for (int i=0; i<axes.length; i++){
	      VRectAxis vAxis = (VRectAxis)axes[i];
	      if (axis != vAxis) {
	        if ((axis.getDimension() == vAxis.getDimension()) && (axis.isSecondary() != vAxis.isSecondary())) {
	        	axis2 = vAxis;
	        	break;
	        }
	      }
	    }
	
	    if (axis.isSecondary()) {
	    	sga[1] = new SGAxis(oc, elem, axis);
	      graph.addSGElementContainerPair(axis, oc);
	      if (axis2 != null) {
	        sga[0] = new SGAxis(oc, elem, axis2);
	        graph.addSGElementContainerPair(axis2, oc);
	      }
	    }
	    else {
	    	sga[0] = new SGAxis(oc, elem, axis);
	      graph.addSGElementContainerPair(axis, oc);
	      if (axis2 != null) {
	      	sga[1] = new SGAxis(oc, elem, axis2);
	        graph.addSGElementContainerPair(axis2, oc);
	      }
	    }
	    
	    sgaxis = (!axis.isSecondary()) ? sga[0] : sga[1];
	    graph.addElementObjectPair(elem, sga);
	    graph.addSGElementContainerPair(axis, oc);

	    if(listener != null) {
    		if (sga[0] != null)
    			sga[0].addActionListener(listener);

    		if (sga[1] != null)
    			sga[1].addActionListener(listener);
    	}

	    if (pcl != null) {
    		if (sga[0] != null)
    			sga[0].addPropertyChangeListener(pcl);

    		if (sga[1] != null)
    			sga[1].addPropertyChangeListener(pcl);
    	}
    }

    return sgaxis;
  }

  StatGraphContext getGraphContext() {
    return graph;
  }

  boolean isDataArea(int x, int y) {
    return getDataArea().contains(x, y);
  }

  /**
   * The data area sits at the container's outer-margin offset with the size of the composite's
   * outer region; its position comes from the margin only. Without a composite it falls back to
   * the bounds.
   */
  Rectangle getDataArea() {
    if(composite == null)
      return getBounds();

	Rectangle dataArea = composite.getOuterRegion();
	Insets margin = oc.getOuterMargin();

	Rectangle r = new Rectangle(margin.left, margin.top, dataArea.width, dataArea.height);

    return r;
  }

  /**
   * Maps fractional data coordinates to pixels: with an area at (10, 20) of 200 by 100, (0.5,
   * 0.25) becomes (110, 45).
   */
  public Point2D convertDataToScreen(double xd, double yd) {
    Rectangle r = getDataArea();

    double x = xd * r.width + r.x;
    double y = yd * r.height + r.y;

    return new Point2D.Double(x, y);
  }

  /**
   * Expects Double values in slots 0 and 1; other types fail the cast.
   */
  public Point2D convertDataToScreen(Object[] data) {
    double xd = ((Double)data[0]).doubleValue();
    double yd = ((Double)data[1]).doubleValue();

    return convertDataToScreen(xd, yd);
  }

  /**
   * Inverse of convertDataToScreen: (110, 45) in the same area gives (0.5, 0.25). A zero width or
   * height yields infinite or NaN components.
   */
  public double[] convertScreenToData(double xd, double yd) {
    Rectangle r = getDataArea();

    double[] data = new double[2];
    data[0] = (xd - r.x) / r.width;
    data[1] = (yd - r.y) / r.height;

    return data;
  }

  /**
   * Applies a saved state element and returns an element holding the values it replaced, so
   * passing the result back in redoes the step. Non-Element input, or a state that Util.isSame
   * reports equal to the current element, returns null.
   */
  public Object undo(Object oldState, ArrayList clones) {
  	if(!(oldState instanceof Element))
  		return null;

  	Element elem = (Element)oldState;
  	if(Util.isSame(elem, element))
  		return null;

  	String tag = elem.getTagName();
	  	
	// Wall and grid states need a composite; without one those tags fall through to the generic
	// path below.
	if(composite != null){
		if( "Display".equals(tag) ){
			// The current wallDisplay is read before applying and then written into the saved
			// element so the returned element restores it; null marks an absent attribute.
			String display = element.hasAttribute("wallDisplay") ? element.getAttribute("wallDisplay") : null;
			_setDisplayProperties(elem, clones);
			if(display == null)
				elem.removeAttribute("wallDisplay");
			else
				elem.setAttribute("wallDisplay", display);
			_update(clones);
			return elem;
		}	
		else if("WallAttrs".equals(tag)){
			// An empty string stands for no wallColor attribute, matching how _setWallProperties
			// compares.
			String oldColor = element.hasAttribute("wallColor") ? element.getAttribute("wallColor") : "";
			_setWallProperties(elem, clones);
			if( oldColor.length() > 0)
				elem.setAttribute("wallColor", oldColor);
			else
				elem.removeAttribute("wallColor");
			_update(clones);
			return elem;
		}
		else if("GridLines".equals(tag))
		{
			// Each options child present in the saved state is applied, then replaced in the saved
			// element by a deep copy of the current child, or removed when the current one was
			// absent, so the returned element describes the prior grids.
			Element savedOpts = StatGraph.getOptionAttrsElement(elem, "XAxisOpts");
			Element currentOpts = StatGraph.getOptionAttrsElement(element, "XAxisOpts");
			if( savedOpts != null){
				Element copy = currentOpts == null ? null : (Element)currentOpts.cloneNode(true);
				_setGridLines(elem, clones, "XAxisOpts");
				if( currentOpts != null)
					elem.replaceChild(copy, savedOpts);
				else
					elem.removeChild(savedOpts);
			}
			savedOpts = StatGraph.getOptionAttrsElement(elem, "X2AxisOpts");
			currentOpts = StatGraph.getOptionAttrsElement(element, "X2AxisOpts");
			if( savedOpts != null){
				Element copy = currentOpts == null ? null : (Element)currentOpts.cloneNode(true);
				_setGridLines(elem, clones, "X2AxisOpts");
				if( currentOpts != null)
					elem.replaceChild(copy, savedOpts);
				else
					elem.removeChild(savedOpts);
			}
			savedOpts = StatGraph.getOptionAttrsElement(elem, "YAxisOpts");
			currentOpts = StatGraph.getOptionAttrsElement(element, "YAxisOpts");
			if( savedOpts != null){
				Element copy = currentOpts == null ? null : (Element)currentOpts.cloneNode(true);
				_setGridLines(elem, clones, "YAxisOpts");
				if( currentOpts != null)
					elem.replaceChild(copy, savedOpts);
				else
					elem.removeChild(savedOpts);
			}
			savedOpts = StatGraph.getOptionAttrsElement(elem, "Y2AxisOpts");
			currentOpts = StatGraph.getOptionAttrsElement(element, "Y2AxisOpts");
			if( savedOpts != null){
				Element copy = currentOpts == null ? null : (Element)currentOpts.cloneNode(true);
				_setGridLines(elem, clones, "Y2AxisOpts");
				if( currentOpts != null)
					elem.replaceChild(copy, savedOpts);
				else
					elem.removeChild(savedOpts);
			}
			_update(clones);
			return elem;
		}
	}
  	  	
	// Border, BorderAttrs, BackgroundAttrs and Opaque states act on the parent element for
	// prototypes.
	if ("Border".equals(tag )){
	    Element target = prototype ? (Element)element.getParentNode() : element;
		// getAttribute gives "" when no border was set; on redo, _setBorderOn treats "" as unset
		// and removes the attribute.
		String oldValue = target.getAttribute("border");
		String newValue = elem.getAttribute("border");
		_setBorderOn(newValue, clones);
	    _update(clones);		
		elem.setAttribute("border", oldValue );
	    _update(clones);		
	    return elem;		
	}
	else if ("BorderAttrs".equals(tag )){
	    Element target = prototype ? (Element)element.getParentNode() : element;
		// The returned state carries the borderAttrs attribute and an attribute-only copy of the
		// current BorderAttrs child, both read before _setBorderProperties replaces them.
		Element savedElem = elem.getOwnerDocument().createElement("BorderAttrs");	
	    if( target.hasAttribute("borderAttrs") )
	      savedElem.setAttribute("borderAttrs", target.getAttribute("borderAttrs"));
	    if( borderAttrs != null )
	      savedElem.appendChild(borderAttrs.cloneNode(false));
		_setBorderProperties(elem, clones);
	    _update(clones);		
	    return savedElem;		
	}
	else if ("BackgroundAttrs".equals(tag )) {
	    Element target = prototype ? (Element)element.getParentNode() : element;
		Element savedElem = target.getOwnerDocument().createElement("BackgroundAttrs");	
    	if( target.hasAttribute("backgroundColor") )
    	  savedElem.setAttribute("backgroundColor", target.getAttribute("backgroundColor"));
		_setBackgroundProperties(elem, clones);
	    _update(clones);		
	    return savedElem;		
	}
	else if ("Opaque".equals(tag )) {
	    Element target = prototype ? (Element)element.getParentNode() : element;
		Element savedElem = target.getOwnerDocument().createElement("Opaque");	
	    if( target.hasAttribute("opaque") )
	      savedElem.setAttribute("opaque", target.getAttribute("opaque"));
    	// An absent opaque attribute reads as "", which _setBackgroundOn treats as off.
    	String newValue = elem.getAttribute("opaque");
		_setBackgroundOn(newValue, clones);
	    _update(clones);		
	    return savedElem;		
	}

	// Any other tag is handled as a full state from getState: the current state is snapshotted
	// first, then every part of the saved element is applied.
	Element savedElem = getState();
	if (composite != null) {
		_setDisplayProperties(elem, clones);
		_setWallProperties(elem, clones);
		_setWallProperties(elem, clones);
		_setGridLines(elem, clones, "XAxisOpts");
		_setGridLines(elem, clones, "YAxisOpts");
		_setGridLines(elem, clones, "X2AxisOpts");
		_setGridLines(elem, clones, "Y2AxisOpts");
	}
	_setBorderOn(elem.getAttribute("border"), clones); 
	_setBackgroundOn(elem.getAttribute("opaque"), clones); 
	_setBackgroundProperties(elem, clones);
	_setBorderProperties(elem, clones);
	_update(clones);
	return savedElem;		
  }

  /**
   * Copies wallColor from the new element when it differs ignoring case, treating absent and empty
   * alike, then re-parses the wall fill of this composite and each clone from this element;
   * returns whether anything changed.
   */
  private boolean _setWallProperties(Element newElem, ArrayList clones) {
	boolean update=false;
  		  
	String newColor = newElem.hasAttribute("wallColor") ? newElem.getAttribute("wallColor") : ""; //element with new settings
	String oldColor = element.hasAttribute("wallColor") ? element.getAttribute("wallColor") : "";
	if( !newColor.equalsIgnoreCase(oldColor) ){
		if( newColor.length() > 0 )
			element.setAttribute("wallColor", newColor);
		else
			element.removeAttribute("wallColor");
		update = true;
	}
	
	if(update){
		Wall wall = composite.getWall();
	  	LayoutOverlayParser.parseWallColor(graph, element, wall.getFillStyle());
		_set3DWallProperties(composite);
		if (clones != null) {
			for (int i=0; i<clones.size(); i++){
				Simple2DOverlayComposite composite = ((AbstractOverlay)clones.get(i)).composite;
				wall = composite.getWall();
			  	LayoutOverlayParser.parseWallColor(graph, element, wall.getFillStyle());
				_set3DWallProperties(composite);
			}
		}
		_setBackcolorOnAddons();
	}

	return update;
  }

  private boolean _setBorderProperties(Element newElem, ArrayList clones) {
    // Accepts either a BorderAttrs element itself or an element holding one as a child.
    Element borderElem = newElem.getTagName().equals("BorderAttrs")?newElem:StatGraph.getOptionAttrsElement(newElem, "BorderAttrs");

    if(borderElem != null) {
      if(borderAttrs == null) {
        // Appending or replacing moves the node into this element, since a DOM node has a single
        // parent; borderAttrs then tracks the attached node.
        element.appendChild(borderElem);
        borderAttrs = borderElem;
      }
      else {
        if(!Util.isSame(borderAttrs, borderElem)) {
          element.replaceChild(borderElem, borderAttrs);
          borderAttrs = borderElem;
        }
      }
    }
    else {
      if(borderAttrs != null) {
        element.removeChild(borderAttrs);
        borderAttrs = null;
      }
    }
  	  
    // Borders are re-parsed from this element's attributes against this container's current
    // background, for this container and each clone.
    Color bgColor = oc.getBackground();
	StatGraph.parseBorderOpts(graph, oc, element, bgColor);
	
	if (clones != null) {
	    for (AbstractOverlay clone : (ArrayList<AbstractOverlay>)clones) {
			StatGraph.parseBorderOpts(graph, clone.oc, element, bgColor);
	    }
	}
	return true;
  }
  
  /**
   * Copies backgroundColor from the new element when it differs ignoring case, then re-applies
   * opacity, background and border from the target element; prototypes apply them to the nearest
   * SGTrellisPlot ancestor, or the direct parent when there is none.
   */
  private boolean _setBackgroundProperties(Element newElem, ArrayList clones) {
  	boolean update = false;
  	Element elem = prototype ? (Element)element.getParentNode() : element;
  		  
	String newColor = newElem.hasAttribute("backgroundColor") ? newElem.getAttribute("backgroundColor") : ""; //element with new settings
	String oldColor = elem.hasAttribute("backgroundColor") ? elem.getAttribute("backgroundColor") : "";
	if( !newColor.equalsIgnoreCase(oldColor) ){
		if( newColor.length() > 0 )
			elem.setAttribute("backgroundColor", newColor);
		else
			elem.removeAttribute("backgroundColor");
		update = true;
	}
	
	if(update){
	    if (prototype) {
	    	Container container = oc.getParent();
	    	
	    	while (container != null && !(container instanceof SGTrellisPlot)) {
	    		container = container.getParent();
	    	}
  	
	    	JComponent parent = (container != null) ? (JComponent)container : (JComponent)oc.getParent();
	    	parseBackgroundBorder(graph, elem, parent);
	    }
	    else {
	    	parseBackgroundBorder(graph, element, oc);
	    }
	}
	_setBackcolorOnAddons();
  	return update;
  }

  /**
   * Mirrors the wall's fill flag, edge flag and fill color onto the side, floor and back grids of
   * a 3D composite; a 2D composite is left unchanged.
   */
  private void _set3DWallProperties(Simple2DOverlayComposite overlayComposite) {
  	if (!(overlayComposite instanceof Simple3DOverlayComposite))
  		return;

  	Simple3DOverlayComposite composite = (Simple3DOverlayComposite)overlayComposite;

  	Grid sizegrid = composite.getSideGrid();
  	Grid floorgrid = composite.getFloorGrid();
  	Grid backgrid = composite.getBackGrid();
  	// When any of the three grids is absent, setEncoders is called in place of the copy.
  	if((sizegrid == null) || (floorgrid == null) || (backgrid == null)) {
  		composite.setEncoders();
  	}
  	else {
  		Wall wall = composite.getWall();

  		sizegrid.getStyle().setBackgroundOn(wall.isFillOn());
		sizegrid.getStyle().setBorderOn(wall.isEdgeOn());
		sizegrid.getStyle().setBackgroundColor(wall.getFillStyle().getColor());

  		floorgrid.getStyle().setBackgroundOn(wall.isFillOn());
		floorgrid.getStyle().setBorderOn(wall.isEdgeOn());
		floorgrid.getStyle().setBackgroundColor(wall.getFillStyle().getColor());

  		backgrid.getStyle().setBackgroundOn(wall.isFillOn());
		backgrid.getStyle().setBorderOn(wall.isEdgeOn());
		backgrid.getStyle().setBackgroundColor(wall.getFillStyle().getColor());
  	}
  }
  
  //apply the wall display of newElem (passed in during undo, redo ops) when it differs from the current one
  public boolean _setDisplayProperties(Element newElem,  ArrayList clones)
  {
	// An absent attribute reads as "", so absent and empty count as equal; the comparison itself
	// is case sensitive.
	String newDisplay = newElem.getAttribute("wallDisplay");
	String oldDisplay = element.getAttribute("wallDisplay");
	boolean updateWall =  !newDisplay.equals(oldDisplay);
	if( updateWall ){
		if( newElem.hasAttribute("wallDisplay") )
			element.setAttribute("wallDisplay", newDisplay);
		else 
			element.removeAttribute("wallDisplay");
		
		Wall w = composite.getWall();
		boolean oldFill = w.isFillOn();
        boolean fill;
        boolean edge;
		// "" and STANDARD give the default wall: filled only in 2D, outline on.
		if (newDisplay.length() == 0  || newDisplay.equalsIgnoreCase("STANDARD")) {
			 w.setFillOn(view2D);
	    	 w.setEdgeOn(true);
	    	 fill = view2D;
	    	 edge = true;
		}
	    else if(newDisplay.equalsIgnoreCase("NONE")){
	    	w.setFillOn(false);
	    	w.setEdgeOn(false);
	    	fill = false;
	    	edge = false;
	    }
	    else if(newDisplay.equalsIgnoreCase("ALL")){
	    	w.setFillOn(true);
	    	w.setEdgeOn(true);
	    	fill = true;
	    	edge = true;
	    }
		else {
			fill = false;
			edge = false;
			newDisplay = newDisplay.toUpperCase();
			if (newDisplay.indexOf("FILL") == -1) 
				w.setFillOn(false);
			else {
				w.setFillOn(true);
				fill = true;
			}
			if (newDisplay.indexOf("OUTLINE") ==  -1) 
				w.setEdgeOn(false);
			else {
				w.setEdgeOn(true);
				edge = true;
			}
	    }
	    // The color is re-parsed only when fill turns on from off; a fill that stays on keeps its
	    // color, and no fill forces white.
	    if (fill && !oldFill) 
			LayoutOverlayParser.parseWallColor(graph, element, w.getFillStyle());
		else if (!fill) 
			w.getFillStyle().setColor(Color.white);  
		
  		_set3DWallProperties(composite);
	    // Clones take the same flags, and their color rule uses this wall's previous fill state.
	    if (clones != null) {
		    	for (int j=0; j< clones.size(); j++) {
		    		Simple2DOverlayComposite composite = ((AbstractOverlay)clones.get(j)).composite;
		    		w = composite.getWall(); 
		  		    w.setFillOn(fill);
		  		    w.setEdgeOn(edge);
			  		if (fill && !oldFill) 
			  			LayoutOverlayParser.parseWallColor(graph, element, w.getFillStyle());
			  		else if (!fill) 
			  			w.getFillStyle().setColor(Color.white);  
			  		_set3DWallProperties(composite);
			    }
	      }
	      _setBackcolorOnAddons();
		  return true;
		}
		return false;
  }
  
  /**
   * Applies gridDisplay for one options tag from a saved element, doing nothing when the saved
   * element lacks that child or when the effective on or off state does not change.
   */
  private void _setGridLines(Element elem, ArrayList clones,  String axis) {
	Element elemOpts = StatGraph.getOptionAttrsElement(elem, axis);
	Element ownOpts = StatGraph.getOptionAttrsElement(element, axis);
	if (elemOpts == null)
		return;

	String newDisplay = elemOpts.getAttribute("gridDisplay").toLowerCase();
	String oldDisplay = ownOpts == null ? "" : ownOpts.getAttribute("gridDisplay").toLowerCase(); 
	// "auto_on" counts as on only when the GridLines style has displayOpts "on": a saved "AUTO_ON"
	// lowercases to "auto_on" and is on with that style, off without it.
	String hint = graph.style.getStyleAttribute("GridLines", "displayOpts");
	boolean stylegrid = hint != null && hint.toLowerCase().equals("on");
	boolean newGrid = newDisplay.equals("on") || (newDisplay.equals("auto_on") && stylegrid);
	boolean oldGrid = oldDisplay.equals("on") || (oldDisplay.equals("auto_on") && stylegrid);
	if (newGrid == oldGrid)
	  return;
	// The options child is created when absent so the value is stored; the attribute is copied
	// verbatim, or removed when the saved child has none.
	if (ownOpts == null) {
	  ownOpts = element.getOwnerDocument().createElement(axis);
	  element.appendChild(ownOpts);
	}
	if (elemOpts.hasAttribute("gridDisplay"))
	  ownOpts.setAttribute("gridDisplay", elemOpts.getAttribute("gridDisplay"));
	else
	  ownOpts.removeAttribute("gridDisplay");
    Object[] axes = composite.getAxes();
    int type;
    // Tag to dimension: X-prefixed to 1, Y-prefixed to 2, others such as ZAxisOpts to 3; a '2' in
    // the tag, as in Y2AxisOpts, selects the secondary axis.
    if (axis.startsWith("X"))
    	type = 1;
    else if (axis.startsWith("Y"))
    	type = 2;
    else
    	type = 3;
    boolean secondary = axis.indexOf('2') != -1;
	// Only the first axis matching both dimension and secondary flag is changed.
	for (int i=0; i<axes.length; i++){
		VRectAxis vAxis = (VRectAxis)axes[i];
		if ((vAxis.getDimension() != type || vAxis.isSecondary() != secondary)) 
			continue;
		if (newGrid){
			VRectGridLines gridline = new VRectGridLines();
			GraphStyle.setDefaultLineStyle(graph, "",gridline.getLineStyle(),"GridLines");
		    composite.connect(gridline, vAxis);
		}
		else
		    composite.removeGridLines(composite.getGridLines(vAxis));
		break;
	}
	// Each clone repeats the same lookup on its own axes.
	if (clones != null){
	  for (int j=0; j<clones.size(); j++){
	    Simple2DOverlayComposite clComposite = ((AbstractOverlay)clones.get(j)).composite;
         axes = clComposite.getAxes();
		if (axis.startsWith("X"))
	    	type = 1;
	    else if (axis.startsWith("Y"))
	    	type = 2;
	    else
	    	type = 3;
		secondary = axis.indexOf('2') != -1;
		for (int k=0; k<axes.length; k++){
			VRectAxis vAxis = (VRectAxis)axes[k];
			if ((vAxis.getDimension() != type || vAxis.isSecondary() != secondary)) 
				continue;
			if (newGrid){
		    	VRectGridLines gridline = new VRectGridLines();
		    	GraphStyle.setDefaultLineStyle(graph, "",gridline.getLineStyle(),"GridLines");
		    	clComposite.connect(gridline, vAxis);
			}
			else
				clComposite.removeGridLines(clComposite.getGridLines(vAxis));
			break;
		}
	  }
    }
  }


  /**
   * Snapshot used by undo's generic path: an attribute-only copy of the element plus
   * attribute-only copies of its X, X2, Y and Y2 axis options, WallAttrs and BorderAttrs children.
   */
  public Element getState() {
      Element elem = (Element)element.cloneNode(false);

      for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {

       	if (node instanceof Element) {
   		    String elemTag =  ((Element)node).getTagName();
   		    if (elemTag.equals("XAxisOpts")) {
   		       elem.appendChild(node.cloneNode(false));   	
   		    }
   		    else if (elemTag.equals("X2AxisOpts")) {
			   elem.appendChild(node.cloneNode(false));
		    }
   		    else if (elemTag.equals("YAxisOpts")) {
			   elem.appendChild(node.cloneNode(false));
		    }
   		    else if (elemTag.equals("Y2AxisOpts")) {
   			   elem.appendChild(node.cloneNode(false));
		    }
   		    else if (elemTag.equals("WallAttrs")) {
   			   elem.appendChild(node.cloneNode(false));
		    }
		    else if (elemTag.equals("BorderAttrs")) {
			   elem.appendChild(node.cloneNode(false));
		    }
   		}  
      }

      return elem;
  }


  /**
   * Lists the SGAxis of each visible axis that has a VTK axis, creating absent options elements
   * and cached SGAxis objects as it goes. No composite or a LayoutOverlayMap gives none, and
   * equated formats use _getAllEquatedAxis.
   */
  AxisInterface[] getAllAxis() {
	if((composite == null) || element.getTagName().equals("LayoutOverlayMap")){
		return new AxisInterface[0];
	}

	if (composite.getSquareFormat() != Simple2DOverlayComposite.EQUATED_NONE)
		return _getAllEquatedAxis();

    Object[] axes = composite.getAxes();

	// 3D: dimension 1 maps to X, dimension 3 to Y and any other to Z, returned in that order; a
	// later axis for the same slot replaces an earlier one.
	if (composite instanceof Simple3DOverlayComposite) {
		VRectAxis[] aaxes = new VRectAxis[3];

	    for(int i = 0;i < axes.length;i++) {
	      AbstractAxis abstractAxis = (AbstractAxis)axes[i];
	      if(abstractAxis.isVisible()) {
			 if(abstractAxis.getDimension() == 1) {
				aaxes[0] = (VRectAxis)abstractAxis;
			}
			else if(abstractAxis.getDimension() == 3){
				aaxes[1] = (VRectAxis)abstractAxis;
			}
			else 
				aaxes[2] = (VRectAxis)abstractAxis;
	      }
	    }
	   
	    ArrayList axisList = new ArrayList();
	    
	    String[] prefix = new String[] {"X", "Y", "Z"};
		for(int i = 0;i < 3;i++) {
			if((aaxes[i] == null) || (aaxes[i].getVTKAxis() == null))
				continue;
	
			Element elem = null;
	
			NodeList list = element.getElementsByTagName(prefix[i] + "AxisOpts");
		
			if(list.getLength() > 0){
				elem = (Element)list.item(0);
			}
			else {
				elem = element.getOwnerDocument().createElement(prefix[i] + "AxisOpts");
				element.appendChild(elem);
			}
	
		    if(!elem.hasAttribute("name")) 
		      elem.setAttribute("name", element.getAttribute("name") + ": " + prefix[i]);
			 
	
		    Object obj = graph.getObjectFromElement(elem);
		
		    SGAxis sgaxis;
		
			// In 3D the cache array holds the axis in slot 0 with slot 1 empty.
			if(obj instanceof SGAxis[]) {
				sgaxis = ((SGAxis[])obj)[0];
			}
			else {
			  sgaxis = new SGAxis(oc, elem, aaxes[i]);
			  graph.addElementObjectPair(elem, new SGAxis[] {sgaxis, null});
			  if(listener != null)
			    sgaxis.addActionListener(listener);
			  if (pcl != null)
				sgaxis.addPropertyChangeListener(pcl);
			}
		
			axisList.add(sgaxis);
		}
		AxisInterface[] ai = new AxisInterface[axisList.size()];
	
		for(int i = 0;i < ai.length;i++) {
			ai[i] = (AxisInterface)axisList.get(i);
		}
	
		return ai;
	}
	// 2D: slots are X, X2, Y, Y2, chosen by dimension and getPrimary.
	VRectAxis[] aaxes = new VRectAxis[4];

    for(int i = 0;i < axes.length;i++) {
      AbstractAxis abstractAxis = (AbstractAxis)axes[i];
      if(abstractAxis.isVisible()) {
		 if(abstractAxis.getDimension() == 1) {
			if ((abstractAxis instanceof VRectAxis) && ((VRectAxis)abstractAxis).getPrimary()) {
				aaxes[0] = (VRectAxis)abstractAxis;
			}
			else 
		   		aaxes[1] = (VRectAxis)abstractAxis;
		}
		else if(abstractAxis.getDimension() == 2){
			if ((abstractAxis instanceof VRectAxis) && ((VRectAxis)abstractAxis).getPrimary()) 
				aaxes[2] = (VRectAxis)abstractAxis;
			else 
				aaxes[3] = (VRectAxis)abstractAxis;
		}
      }
    }
   
    ArrayList axisList = new ArrayList();
    
    String[] prefix = new String[] {"X", "X2", "Y", "Y2"};
	for(int i = 0;i < 4;i++) {
		if((aaxes[i] == null) || (aaxes[i].getVTKAxis() == null))
			continue;

		Element elem = null;

		// For a secondary axis the option tag swaps within its pair, so a getPrimary, secondary
		// axis of dimension 1 sits in slot 0 but uses X2AxisOpts, and a non-getPrimary secondary
		// one in slot 1 uses XAxisOpts.
		int index = i;
		if (aaxes[i].isSecondary()){
			switch (i) {
			   case 0: 
				  index = 1; 
				  break;
			   case 1: 
				  index = 0; 
				  break;
			   case 2:
				  index = 3;
				  break;
			   case 3:
				  index = 2;
				  break;
			 }
		}

		NodeList list = element.getElementsByTagName(prefix[index] + "AxisOpts");
	
		if(list.getLength() > 0){
			elem = (Element)list.item(0);
		}
		else {
			elem = element.getOwnerDocument().createElement(prefix[index] + "AxisOpts");
			element.appendChild(elem);
		}

	    if(!elem.hasAttribute("name")) 
	      elem.setAttribute("name", element.getAttribute("name") + ": " + prefix[index]);
		 

	    Object obj = graph.getObjectFromElement(elem);
	
	    SGAxis sgaxis = null;
	    SGAxis[] sga = null;
	
		if(obj instanceof SGAxis[]) 
			sga = (SGAxis[])obj;
	
		if(sga == null)
			sga = new SGAxis[2]; 
		
		// The cache slot again follows isSecondary; the same array object is registered and then
		// filled with the new axis.
		sgaxis = (!aaxes[i].isSecondary()) ? sga[0] : sga[1];
		
		if(sgaxis == null) {
			sgaxis = new SGAxis(oc, elem, aaxes[i]);

			graph.addElementObjectPair(elem, sga);
			if(listener != null)
			    sgaxis.addActionListener(listener);
			if (pcl != null)
				sgaxis.addPropertyChangeListener(pcl);
			if(!aaxes[i].isSecondary()) 
				sga[0] = sgaxis;
			else 
				sga[1] = sgaxis;		
	    }
	
		axisList.add(sgaxis);
	}
	AxisInterface[] ai = new AxisInterface[axisList.size()];

	for(int i = 0;i < ai.length;i++) {
		ai[i] = (AxisInterface)axisList.get(i);
	}

	return ai;
  }
  
  /**
   * A LayoutOverlayMap and any 3D composite count as having one; otherwise a VRectAxis of
   * dimension 1 with getPrimary set is needed.
   */
  public boolean hasPrimaryXAxis() {
  	if (composite == null)
  		return false;
  	
	if(element.getTagName().equals("LayoutOverlayMap")){
  		return true;
  	}
  	
  	if (composite instanceof Simple3DOverlayComposite) 
		return true;
	    
    Object[] axes = composite.getAxes();

    for (int i=0; i<axes.length; i++) {
      AbstractAxis abstractAxis = (AbstractAxis)axes[i];
      if ((abstractAxis.getDimension() == 1) && (abstractAxis instanceof VRectAxis)) {
        VRectAxis vaxis = (VRectAxis)abstractAxis; 
      	if (vaxis.getPrimary()) 
      		return true;
      }
    }

	return false;
  }

  /**
   * Same test for dimension 2.
   */
  public boolean hasPrimaryYAxis() {
  	if (composite == null)
  		return false;
    if(element.getTagName().equals("LayoutOverlayMap")){
    	return true;
    }

    if (composite instanceof Simple3DOverlayComposite) 
  		return true;

    Object[] axes = composite.getAxes();

    for (int i=0; i<axes.length; i++) {
      AbstractAxis abstractAxis = (AbstractAxis)axes[i];
      if ((abstractAxis.getDimension() == 2) && (abstractAxis instanceof VRectAxis)) {
        VRectAxis vaxis = (VRectAxis)abstractAxis; 
      	if (vaxis.getPrimary()) 
      		return true;
      }
    }

	return false;
  }
  
  /**
   * Like the 2D branch of getAllAxis, but the prefixes X, X, Y, Y make the primary and secondary
   * axes of a dimension share one options element, with the cache slot chosen by isSecondary.
   */
  AxisInterface[] _getAllEquatedAxis() {
    Object[] axes = composite.getAxes();
	VRectAxis[] aaxes = new VRectAxis[4];
    for(int i = 0;i < axes.length;i++) {
      AbstractAxis abstractAxis = (AbstractAxis)axes[i];
      if(abstractAxis.isVisible()) {
		 if(abstractAxis.getDimension() == 1) {
			if ((abstractAxis instanceof VRectAxis) && ((VRectAxis)abstractAxis).getPrimary()) {
				aaxes[0] = (VRectAxis)abstractAxis;
			}
			else  
		   		aaxes[1] = (VRectAxis)abstractAxis;
		}
		else if(abstractAxis.getDimension() == 2){
			if ((abstractAxis instanceof VRectAxis) && ((VRectAxis)abstractAxis).getPrimary()) 
				aaxes[2] = (VRectAxis)abstractAxis;
			else 
				aaxes[3] = (VRectAxis)abstractAxis;
		}
      }
    }
   
    ArrayList axisList = new ArrayList();
    
    String[] prefix = new String[] {"X", "X", "Y", "Y"};
	for(int i = 0;i < 4;i++) {
		if((aaxes[i] == null) || (aaxes[i].getVTKAxis() == null))
			continue;

		Element elem = null;

		NodeList list = element.getElementsByTagName(prefix[i] + "AxisOpts");
	
		if(list.getLength() > 0){
			elem = (Element)list.item(0);
		}
		else {
			elem = element.getOwnerDocument().createElement(prefix[i] + "AxisOpts");
			element.appendChild(elem);
		}

	    if(!elem.hasAttribute("name")) 
	      elem.setAttribute("name", element.getAttribute("name") + ": " + prefix[i]);
		 

	    Object obj = graph.getObjectFromElement(elem);
	
	    SGAxis sgaxis = null;
	    SGAxis[] sga = null;
	
		if(obj instanceof SGAxis[]) 
			sga = (SGAxis[])obj;
	
		if(sga == null)
			sga = new SGAxis[2]; 
		
		sgaxis = (!aaxes[i].isSecondary()) ? sga[0] : sga[1];
		
		if(sgaxis == null) {
			sgaxis = new SGAxis(oc, elem, aaxes[i]);

			graph.addElementObjectPair(elem, sga);
			if(listener != null)
			    sgaxis.addActionListener(listener);
			if (pcl != null)
				sgaxis.addPropertyChangeListener(pcl);
			if(!aaxes[i].isSecondary()) 
				sga[0] = sgaxis;
			else 
				sga[1] = sgaxis;		
	    }
	
		axisList.add(sgaxis);
	}
	AxisInterface[] ai = new AxisInterface[axisList.size()];

	for(int i = 0;i < ai.length;i++) {
		ai[i] = (AxisInterface)axisList.get(i);
	}

	return ai;
  }

  /**
   * Rebuilds SGAxis objects for the current composite from an older set: the first non-null old
   * axis supplies the dimension and options element, each old axis is matched to composite axes by
   * dimension, getPrimary and isSecondary, and the resulting array is registered under the
   * element.
   */
  SGAxis[] getEquatedAxes(SGAxis[] oldAxes){
    Object[] axes = composite.getAxes();
    byte dim = 1;
    SGAxis[] sga = null;
    Element elem = null;
    boolean primary = true;

	for(int i = 0;i < oldAxes.length;i++) {
		if(oldAxes[i] == null)
			continue;

		VRectAxis axis = oldAxes[i].axis;

		dim = axis.getDimension();
		elem = oldAxes[i].elem;
		//a non-equated axis whose primary and secondary flags agree uses the secondary options
		if(!composite.isEquatedAxis(axis)) 
			if(axis.getPrimary() && axis.isSecondary() || !axis.getPrimary() && !axis.isSecondary()) 
				primary = false;
		break;
	}
  	
	// When the old axis has no options element, one is found or created: X or Y when primary, X2
	// or Y2 otherwise.
	if(elem == null) {
		String prefix;

		if(dim == 1) {
			if(primary) {
				NodeList list = element.getElementsByTagName("XAxisOpts");

				if(list.getLength() > 0) {
					elem = (Element)list.item(0);
				}
				else {
					elem = element.getOwnerDocument().createElement("XAxisOpts");
					element.appendChild(elem);
				}

				prefix = ": X";
			}
			else {
				NodeList list = element.getElementsByTagName("X2AxisOpts");

				if(list.getLength() > 0) {
					elem = (Element)list.item(0);
				}
				else {
					elem = element.getOwnerDocument().createElement("X2AxisOpts");
					element.appendChild(elem);
				}

				prefix = ": X2";
			}
		}
		else {
			if(primary) {
				NodeList list = element.getElementsByTagName("YAxisOpts");

				if(list.getLength() > 0) {
					elem = (Element)list.item(0);
				}
				else {
					elem = element.getOwnerDocument().createElement("YAxisOpts");
					element.appendChild(elem);
				}

				prefix = ": Y";
			}
			else {
				NodeList list = element.getElementsByTagName("Y2AxisOpts");

				if(list.getLength() > 0) {
					elem = (Element)list.item(0);
				}
				else {
					elem = element.getOwnerDocument().createElement("Y2AxisOpts");
					element.appendChild(elem);
				}

				prefix = ": Y2";
			}
		}

		if(!elem.hasAttribute("name")) 
			elem.setAttribute("name", element.getAttribute("name") + prefix);
	}

	Object obj = graph.getObjectFromElement(elem);

	if(obj instanceof SGAxis[]) 
		sga = (SGAxis[])obj;

	// On a cache miss the array is sized like oldAxes so slot i pairs with oldAxes[i].
	if(sga == null) {
		sga = new SGAxis[oldAxes.length];
	}

    for(int i = 0;i < oldAxes.length;i++) {
      if(oldAxes[i] == null)
        continue;

      // Every matching composite axis creates a new SGAxis in slot i, so the last match is kept.
      for(int j = 0;j < axes.length;j++) {
        VRectAxis vAxis = (VRectAxis)axes[j];

        if(vAxis.getDimension() == dim && vAxis.getPrimary() == oldAxes[i].axis.getPrimary() && vAxis.isSecondary() == oldAxes[i].axis.isSecondary()) {
          sga[i] = new SGAxis(oc, elem, vAxis);
          graph.addSGElementContainerPair(sga[i], oc);
        }
      }
    }

    graph.addElementObjectPair(elem, sga);
    if(listener != null) {
    	if (sga[0] != null)
    		sga[0].addActionListener(listener);
    	if  (sga[1] != null)
    		sga[1].addActionListener(listener);
    }  
	  
	if (pcl != null) {
		if (sga[0] != null)
			sga[0].addPropertyChangeListener(pcl);
		if  (sga[1] != null)
			sga[1].addPropertyChangeListener(pcl);
	}  

    return sga;
  }

  /**
   * Finds the composite axis with the same dimension, getPrimary and isSecondary as the old one
   * and returns its SGAxis through getAxis, the last match winning; null when none matches.
   */
  SGAxis getAxis(SGAxis oldAxis) {
    Object[] axes = composite.getAxes();
    byte dim = oldAxis.axis.getDimension();
    boolean primary = oldAxis.axis.getPrimary();
    boolean secondary = oldAxis.axis.isSecondary();
    SGAxis sga = null;

    for(int i = 0;i < axes.length;i++) {
      if(axes[i] == null)
        continue;

      VRectAxis vAxis = (VRectAxis)axes[i];
      if(vAxis.getDimension() == dim && vAxis.getPrimary() == primary && vAxis.isSecondary() == secondary) {
        sga = getAxis(vAxis);
      }
    }

    return sga;
  }

  /**
   * Without a composite a new empty list; otherwise the list the composite returns.
   */
  ArrayList getAllPlots() {
    if(composite == null) {
      return new ArrayList();
    }

    return composite.getOverlays();
  }

  /**
   * These setters have no effect in this class.
   */
  void setRange(byte dim, int index, DataRange range) {
  }

  void setInnerMargin(Insets margin) {
  }

  void setOuterMargin(Insets margin) {
  }

  void setBounds(Rectangle r) {
  }

  /**
   * Single slot; a later call replaces the listener, and only axes created afterwards are
   * registered with it.
   */
  public void addActionListener(SGActionListener aListener) {
    listener = aListener;
  }

  Element getElement() {
    return element;
  }

  public Color getDefaultWallColor()
  {
	  return _getDefaultWall().getColor();
  }
  
  public Color getDefaultFillColor()
  {
	  return _getDefaultBackground().getColor();
  }
  
  /**
   * Both source labels are the string RB returns for automatic.txt.
   */
  public String getDefaultFillColorSource()
  {
	  return RB.getStringResource("automatic.txt");
  }
  
  public String getDefaultWallColorSource()
  {
	  return RB.getStringResource("automatic.txt");
  }
  
  /**
   * Returns "" while wallDisplay equals the captured default ignoring case, which includes an
   * absent attribute whenever the default is empty; otherwise an RB label chosen by the wall's
   * current edge and fill flags.
   */
  public String getDisplay() {
  	String display = element.getAttribute("wallDisplay");
  	if (defaultDisplay.equalsIgnoreCase(display))
  		return "";

  	Wall wall = composite.getWall();

  	boolean join = wall.isEdgeOn();
  	boolean fill = wall.isFillOn();

  	if (join && fill) {
  		return RB.getStringResource("fillOutline.txt");
    }
  	else if (join) {
    	return RB.getStringResource("outline.txt");
    }
  	else if (fill) {
    	return RB.getStringResource("fill.txt");
    }

  	return RB.getStringResource("none.txt");
  }
  
  /**
   * Sets the wall display from a label: the fill, outline, fill-and-outline and none labels map to
   * FILL, OUTLINE, ALL and NONE; any other value takes the default flags and removes the
   * attribute.
   */
  public void setDisplay(String value, ArrayList clones)
  {
 	String displayAttr = "";
 	boolean display[] = null;
 	
 	if (RB.getStringResource("fill.txt").equalsIgnoreCase(value)) {
  		displayAttr = "FILL";
  		display = new boolean[] {true, false};
  	}
 	else if (RB.getStringResource("outline.txt").equalsIgnoreCase(value)){
 		displayAttr = "OUTLINE";
  		display = new boolean[] {false, true};
  	}
 	else if(RB.getStringResource("fillOutline.txt").equalsIgnoreCase(value)){
 		displayAttr = "ALL";
  		display = new boolean[] {true, true};
  	}
 	else if (RB.getStringResource("none.txt").equalsIgnoreCase(value)){
 		displayAttr = "NONE";
	  	display = new boolean[] {false, false};
  	}
 	else
 		display = _getDefaultDisplay();

  	Wall wall = composite.getWall();
  	boolean join = wall.isEdgeOn();
  	boolean fill = wall.isFillOn();
  	// Returns before the snapshot when the wall already shows the requested flags, so an unchanged
  	// choice records no undo step.
  	if ((fill == display[0]) && (join == display[1])) 
  		return;
  	
	wall.setFillOn(display[0]);
	wall.setEdgeOn(display[1]);

  	if (listener != null) {
  		Element savedElem = element.getOwnerDocument().createElement("Display");
  		// The snapshot always carries wallDisplay, "" when the attribute is absent.
  		savedElem.setAttribute("wallDisplay", element.getAttribute("wallDisplay")); 
  		listener.actionPerformed(new SGActionEvent((UnDoable)oc, savedElem));
  	}
	if (displayAttr.length() > 0) 
		element.setAttribute("wallDisplay", displayAttr);
	else 
		element.removeAttribute("wallDisplay");
		
	// Here the color is re-parsed only when fill turns on from off, while each clone below
	// re-parses it unconditionally.
	if (display[0] && !fill) 
		LayoutOverlayParser.parseWallColor(graph, element, wall.getFillStyle());
	
  	if (clones != null) {
    	for (int i=0; i<clones.size(); i++) {
    		Simple2DOverlayComposite composite = ((AbstractOverlay)clones.get(i)).composite;
    		Wall cwall = composite.getWall();

  	  		cwall.setFillOn(display[0]);
  			cwall.setEdgeOn(display[1]);

  			LayoutOverlayParser.parseWallColor(graph, element, cwall.getFillStyle());
    	}
  	}

  	_setBackcolorOnAddons();
	_update(null);
  }
  
  /**
   * Label for the default flags: fill-and-outline when both are on, outline when the edge is on,
   * otherwise fill.
   */
  public String getDefaultDisplay() {
  	boolean display[] = _getDefaultDisplay();
  	if (display[0] && display[1]) 
  		return RB.getStringResource("fillOutline.txt");
  	if (display[1]) 
  		return RB.getStringResource("outline.txt");
  	return RB.getStringResource("fill.txt");
  }
  
  /**
   * Returns {fill, outline} for the captured default display. An empty default gives fill on with
   * the outline from the frameBorder style (null or "true" means on); STANDARD and ALL give both,
   * NONE neither, and other values are searched for FILL and OUTLINE.
   */
  private boolean[] _getDefaultDisplay()
  {
  	if (defaultWallAttrs == null)
		createDefaultAttrs();
	boolean join = false;  
	boolean fill = false;
	
	if(defaultDisplay.length() == 0) {
		String frameBorder = graph.style.getStyleAttribute("WallFill", "frameBorder");
	  	join = ((frameBorder == null) || frameBorder.equalsIgnoreCase("true"));
	  	fill = true;
  	}
  	else if (defaultDisplay.equalsIgnoreCase("STANDARD")) {
	    join = true;
	    fill = true;
	}
  	else if (defaultDisplay.equalsIgnoreCase("NONE")) {
		  join = false;
		  fill = false;
	}
  	else if(defaultDisplay.equalsIgnoreCase("ALL")) {
		  join = true;
		  fill = true;
  	}
  	else {
  		String upperDisplay = defaultDisplay.toUpperCase();
  		if(upperDisplay.indexOf("FILL") != -1)
  			fill = true;
  		if(upperDisplay.indexOf("OUTLINE") != -1)
  			join = true;
  	}

  	return new boolean[] { fill, join };  	
  }

  public boolean isDefaultWallOn()
  {
	  if (defaultWallAttrs == null)
		  createDefaultAttrs();
	  
	  return _getDefaultDisplay()[0];
  }
  
  public boolean isDefaultWallBorderOn()
  {
	  if (defaultWallAttrs == null)
		  createDefaultAttrs();
	  
	  return _getDefaultDisplay()[1];
  }
  
  public boolean is3D() {
  	return !view2D;
  }

  String getShowDataLabels() {
    return element.getAttribute("showDataLabels");
  }
  
  /**
   * Maps a border label to the stored value: null, or a label starting with RB's automatic.txt
   * string, becomes "", RB's on.txt string (ignoring case) becomes "true", and anything else
   * "false".
   */
  public void setLineOn(String onOrOff, ArrayList clones)
	{
	  	if (listener != null) {
	  		Element savedElem = element.getOwnerDocument().createElement("Border");
	  		if (element.hasAttribute("border")) 
	  			savedElem.setAttribute("border", element.getAttribute("border")); 

	  		listener.actionPerformed(new SGActionEvent((UnDoable)oc, savedElem));
	  	}
	  	
	  if(onOrOff != null) {
	  	if (onOrOff.startsWith(RB.getStringResource("automatic.txt"))) 
	  		onOrOff = "";
	  	else if (onOrOff.equalsIgnoreCase(RB.getStringResource("on.txt"))) 
	  		onOrOff = "true";
	  	else
	  		onOrOff = "false";
	  }
	  else
	  	onOrOff = "";
	  
	  // Borders are re-parsed for this container alone; clones only receive the relayout in
	  // _update.
	  _setBorderOn(onOrOff, null);
	  _update(clones);
	}
  
  /**
   * Boolean variant: records the prior border value of the target element, then stores "true" or
   * "false".
   */
  public void setLineOn(boolean onOrOff, ArrayList clones)
	{
	    Element elem = prototype ? (Element)element.getParentNode() : element;

	  	if (listener != null) {
	  		Element savedElem = elem.getOwnerDocument().createElement("Border");
	  		if (elem.hasAttribute("border")) 
	  			savedElem.setAttribute("border", elem.getAttribute("border")); 

	  		listener.actionPerformed(new SGActionEvent((UnDoable)oc, savedElem));
	  	}
	  
  	String borderValue = onOrOff ? "true" : "false";
  	_setBorderOn(borderValue, null);
  	_update(clones);
  }
  
  /**
   * Writes the border attribute on the target element and re-parses its border options against the
   * current fill color; prototypes apply them to the container's direct parent.
   */
  private void _setBorderOn(String onOrOff, ArrayList clones)
  {
    Element elem = prototype ? (Element)element.getParentNode() : element;

    // "true" and "false" pass through; any other value takes defaultBorder, which this class never
    // assigns, so the attribute is removed.
    if (onOrOff.equals("true")) {
    	onOrOff = "true";
    }
    else if (onOrOff.equals("false")) {
    	onOrOff = "false";
    }
    else {
    	onOrOff = defaultBorder;
    }
  
    if (onOrOff == null)
      elem.removeAttribute("border");
    else
      elem.setAttribute("border", onOrOff);
    
    Color bgColor = getFillColor();
    if (prototype) {
      JComponent parent = (JComponent)oc.getParent();
      StatGraph.parseBorderOpts(graph, parent, elem, bgColor);
    }
    else {
      StatGraph.parseBorderOpts(graph, oc, element, bgColor);
    }
  }
  
  /**
   * Only the exact, case-sensitive value "true" counts as on.
   */
  public boolean isLineOn()
  {
    Element elem = prototype ? (Element)element.getParentNode() : element;

  	String borderOn = elem.getAttribute("border");
  	
  	if ("true".equals(borderOn)) 
  		return true;
  	
  	return false;
  }
  
  /**
   * opaque counts as on when it equals "true" ignoring case.
   */
  public boolean isFillOn()
  {
	  Element elem = prototype ? (Element)element.getParentNode() : element;

  	if (elem.hasAttribute("opaque") && elem.getAttribute("opaque").equalsIgnoreCase("true")) 
  		return true;
  	
  	return false;
  }

  /**
   * Records the prior opaque value, applies the new one and repaints without a relayout.
   */
  public void setFillOn(boolean onOrOff, ArrayList clones)
  {
    Element elem = prototype ? (Element)element.getParentNode() : element;
	  	
  	if (listener != null) {
  		Element savedElem = elem.getOwnerDocument().createElement("Opaque");
  		if (elem.hasAttribute("opaque")) 
  			savedElem.setAttribute("opaque", elem.getAttribute("opaque")); 

  		listener.actionPerformed(new SGActionEvent((UnDoable)oc, savedElem));
  	}    
  
     String opaqueValue = onOrOff ? "true" : "false";
     _setBackgroundOn(opaqueValue, clones);
  	    
    if (pcl != null) 
		pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
	else {
      JComponent parent = (JComponent)oc.getParent();
  	  parent.repaint();
    }
  }
  
  /**
   * "auto" takes the defaultFill field, "true" ignoring case turns the background on, and anything
   * else, "" included, turns it off.
   */
  private void _setBackgroundOn(String value, ArrayList clones)
	{
	  boolean on = false;
	  
	  if (value.equals("auto"))
		  on = defaultFill;
	  else if (value.equalsIgnoreCase("true"))
		  on = true;
	  else 
		  on = false;
	  
	  Element elem = prototype ? (Element)element.getParentNode() : element;

	  
	  if (on) {
		  elem.setAttribute("opaque", "true");
		  FillAttrs fillStyle = new FillAttrs();
		  GraphStyle.setDefaultFillStyle(graph, "", fillStyle, "Backfill");

		  // The element's backgroundColor wins over the Backfill style color.
		  Color bgColor = StatGraph.parseAttrColor("backgroundColor", graph, elem);
		  if (bgColor == null) 
			  bgColor = fillStyle.getColor();

		  // Prototypes paint the nearest SGTrellisPlot ancestor, or the direct parent when there
		  // is none.
		  if (prototype) {
			  Container container = oc.getParent();

			  while (container != null && !(container instanceof SGTrellisPlot)) {
				  container = container.getParent();
			  }

			  JComponent parent = (container != null) ? (JComponent)container : (JComponent)oc.getParent();
			  parent.setOpaque(true);
			  parent.setBackground(bgColor);
			  StatGraph.parseBorderOpts(graph, parent, elem, bgColor);
		  }
		  else {
			  oc.setOpaque(true);
			  oc.setBackground(bgColor);
			  StatGraph.parseBorderOpts(graph, oc, element, bgColor);
		  }
	  }
	  else {
		  // Turning off keeps the component's background color and only clears opacity; the border
		  // is re-parsed against that color.
		  elem.setAttribute("opaque", "false");
		  if (prototype) {
			  Container container = oc.getParent();

			  while (container != null && !(container instanceof SGTrellisPlot)) {
				  container = container.getParent();
			  }
			  JComponent parent = (container != null) ? (JComponent)container : (JComponent)oc.getParent();
			  parent.setOpaque(false);
			  StatGraph.parseBorderOpts(graph, parent, elem, parent.getBackground());
		  }
		  else {
			  oc.setOpaque(false);

			  Container container = oc.getParent();

			  while (container != null && !container.isOpaque()) {
				  container = container.getParent();
			  }

			  if (container != null) {
				  container.setBackground(container.getBackground());
			  }

			  StatGraph.parseBorderOpts(graph, oc, element, oc.getBackground());
		  }
	  }
	  
	  
	  // Add-on borders depend on the background when the wall is off, so they are re-parsed here
	  // too.
	  _setBackcolorOnAddons();
	}
  
  /**
   * Captured by createDefaultAttrs; either a color value or a style reference containing ':'.
   */
  private String  defaultBackgroundColor;
  /**
   * Attribute-only copy of the initial BorderAttrs; its null state also tells the background
   * methods that defaults have not been captured yet.
   */
  private Element defaultBorderAttrs;
  /**
   * The BorderAttrs child currently attached to element, or null.
   */
  private Element borderAttrs;
  /**
   * Fallback border value used by _setBorderOn for anything other than "true" or "false".
   */
  private String defaultBorder;

  /**
   * Starts from the Backfill style color and overrides it with the captured default background,
   * looked up in the style sheet when it names a style element and attribute, or converted
   * directly otherwise.
   */
  private FillAttrs  _getDefaultBackground() 
  {
	  if (defaultBorderAttrs == null)
		  createDefaultAttrs();
	  FillAttrs fillStyle = new FillAttrs();
	  GraphStyle.setDefaultFillStyle(graph, "", fillStyle, "Backfill");

	  if (defaultBackgroundColor != null && defaultBackgroundColor.length() > 0) {
		  Color color = null;
		  // a value containing ':' refers to a style element and attribute
		  if (defaultBackgroundColor.indexOf(":") >= 0) {
			  String en = GraphStyle.parseStyleElementName(defaultBackgroundColor);
			  String an = GraphStyle.parseStyleAttributeName(defaultBackgroundColor);
			  if (en != null) {
				  color = GraphStyle.SAS2JavaColor(graph.style.getStyleAttribute(en, an));				  
			  }
		  }
		  else {
			  // Direct values are upper-cased before conversion.
			  color = GraphStyle.SAS2JavaColor(defaultBackgroundColor.toUpperCase());
		  }
		  if (color != null) 
			  fillStyle.setColor(color);
	  }

	  return fillStyle;	  
  }
  
  /**
   * Sets the background color, or restores the default with null; a null before defaults were
   * captured returns at once.
   */
  public void setFillColor(Color color, ArrayList clones)
  {
  	if(color == null && defaultBorderAttrs == null)
  		return;

    Element elem = prototype ? (Element)element.getParentNode() : element;
  	
  	if (listener != null) {
  		Element savedElem = elem.getOwnerDocument().createElement("BackgroundAttrs");
  		if( elem.hasAttribute("backgroundColor") )
  			savedElem.setAttribute("backgroundColor", elem.getAttribute("backgroundColor"));
  		listener.actionPerformed(new SGActionEvent((UnDoable)oc, savedElem));
  	}

  	_setBackgroundColor(color, clones);
   	_update(clones);
  }
  
  /**
   * Writes backgroundColor on the target element with the same CX encoding as the wall color, then
   * sets the component background and re-parses its border against that color.
   */
  private void _setBackgroundColor(Color color, ArrayList clones)
  {
	if (defaultBorderAttrs == null)
		createDefaultAttrs();

	Element elem = prototype ? (Element)element.getParentNode() : element;

	if (color == null){
		Color c = _getDefaultBackground().getColor();
		color = c;	
		if (defaultBackgroundColor != null && defaultBackgroundColor.length() > 0) 
			elem.setAttribute("backgroundColor", defaultBackgroundColor);
		else
			elem.removeAttribute("backgroundColor");
	}
	else {
		String clr = "CX"+Integer.toHexString(color.getRGB()).substring(2);
		elem.setAttribute("backgroundColor", clr );
	}

	
	if(prototype){
		Container container = oc.getParent();

		while(container != null && !(container instanceof SGTrellisPlot)) { 
      		container = container.getParent();
      	}
  	  
      	JComponent parent = (container != null) ? (JComponent)container : (JComponent)oc.getParent();
      	parent.setBackground(color);
      	StatGraph.parseBorderOpts(graph, parent, elem, color);
	}
	else {
	  	oc.setBackground(color);
	  	StatGraph.parseBorderOpts(graph, oc, element, color);
	}

	_setBackcolorOnAddons();
  }
  
  // Re-parses the borders of non-opaque add-ons against the wall color, or the background color when the wall is off
  private void _setBackcolorOnAddons()
  {
	  // Add-ons sit on the wall when it is filled, so its color is used then, and the container
	  // background otherwise.
	  Color color = isWallOn() ? this._getWallColor() : oc.getBackground();
	  // The container's layout must be an OverlayLayout for this cast.
	  ArrayList addOns = ((OverlayLayout)oc.getLayout()).getAddOnsArray();
	  for (int i=0; i<addOns.size(); i++) {
		  JComponent addOn = (JComponent)addOns.get(i);
		  if (!addOn.isOpaque()) {
			  if (addOn instanceof SGGraphRegion) 
				  StatGraph.parseBorderOpts(graph, addOn, ((SGGraphRegion)addOn).getElement(), color);
			  else if (addOn instanceof SGGraphOverlay) 
				  StatGraph.parseBorderOpts(graph, addOn, ((SGGraphOverlay)addOn).getElement(), color);
		      // revalidate and markCompletelyDirty make Swing lay out and repaint each re-styled
		      // add-on in full.
		      addOn.revalidate();
		      RepaintManager.currentManager(addOn).markCompletelyDirty(addOn);
		  }			  
	  }
	  
  }
  
  /**
   * Works out the background actually behind the overlay: the painted component's background when
   * it is opaque, else the target element's backgroundColor attribute, else the Backfill style
   * color.
   */
  private Color _getFillColor() {
    Color color;
    
    if (prototype) {
  		Container container = oc.getParent();

  		while (container != null && !(container instanceof SGTrellisPlot)) {
  			container = container.getParent();
  		}

      	JComponent parent = (container != null) ? (JComponent)container : (JComponent)oc.getParent();
  
  		if (parent.isOpaque()) {
  			color = parent.getBackground();
  		}
  		else {
  		    Element elem = (Element)element.getParentNode();

  			FillAttrs fillStyle = new FillAttrs();
  			GraphStyle.setDefaultFillStyle(graph, "", fillStyle, "Backfill");
  	
  			Color bgColor = StatGraph.parseAttrColor("backgroundColor", graph, elem);
  			if (bgColor != null)
  				color = bgColor;
  			else
  				color = fillStyle.getColor();
  		}
  	}
  	else {
  		if (oc.isOpaque()) {
  			color = oc.getBackground();
  		}
  		else {
  			FillAttrs fillStyle = new FillAttrs();
  			GraphStyle.setDefaultFillStyle(graph, "", fillStyle, "Backfill");

  			Color bgColor = StatGraph.parseAttrColor("backgroundColor", graph, element);
  			if (bgColor != null)
  				color = bgColor;
  			else
  				color = fillStyle.getColor();
  		}
  	}
    
    return color;
  }

  /**
   * null means the color equals the default background by getRGB value.
   */
  public Color getFillColor() {
    Color color = _getFillColor();
  	// only return null if equal to default
  	if (color.getRGB() == _getDefaultBackground().getColor().getRGB()) 
  		return null;
  	
  	return color;
  }

  /**
   * Applies an element's opaque, backgroundColor and border settings to a component: opaque "true"
   * in any case, or an absent or empty value, makes it opaque, and any other value makes it
   * transparent.
   */
  public static void parseBackgroundBorder(StatGraph graph, Element elem, JComponent component) {
    String str = elem.getAttribute("opaque");
    if(str.equalsIgnoreCase("true")) {
      component.setOpaque(true);
    }
    else if(str.length() != 0) {
      component.setOpaque(false);
    }
    else {
      component.setOpaque(true);
    }

    FillAttrs fillStyle = new FillAttrs();
    GraphStyle.setDefaultFillStyle(graph, "", fillStyle, "Backfill");
    Color bgColor = StatGraph.parseAttrColor("backgroundColor", graph, elem);
    if (bgColor == null)
    	bgColor = fillStyle.getColor();
    component.setBackground(bgColor);

	StatGraph.parseBorderOpts(graph, component, elem, bgColor);
  }
}
