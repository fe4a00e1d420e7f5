/*
 * Keeps one chart axis (a VRectAxis) and its XML option element in step, for an editor. The public
 * setters rewrite attributes of the element (display tokens, label text, grid display, LabelAttrs
 * and GridAttrs), mirror each change onto the axis style, and then relayout the graph through
 * _update. When an action listener is set, each edit first sends it a small element holding the
 * values about to be replaced. undo takes such an element, applies it, and returns one that
 * describes the state it overwrote. An element can map in the graph context to a two-entry SGAxis
 * array, a primary and a secondary axis; label text, title style and display flags are then copied
 * across the pair, and most grid methods on a secondary axis forward to the primary. Defaults for
 * display, label style and grid line are captured lazily by createDefaultAttrs and used to report
 * values as automatic or to restore them.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple3DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.sg.interfaces.DefaultDisplayInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisDetail;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.gl.Grid;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SGAxis implements SGEEAxis, TextPropertyListener, CopyDefaultInterface,
	DefaultTextInterface, LineInterface, DefaultLineInterface, DefaultDisplayInterface {

	/**
	 * Axis being edited. Its AxisStyle holds the on/off flags and the title style that the getters
	 * read, so reported state comes from here rather than from elem.
	 */
	VRectAxis axis;
	/**
	 * Option element holding the display, displaySecondary, label, shortLabel, gridDisplay,
	 * labelAttrs, gridAttrs and name attributes, and the LabelAttrs and GridAttrs children. It is
	 * shared with the paired axis whenever _getOtherAxis finds one.
	 */
	Element elem;
	/**
	 * LabelAttrs child of elem, or null. The text-style setters create and append it on demand,
	 * and _setLSOnOtherAxis makes the paired axis point at this same node.
	 */
	Element labelAttrs; 
	/**
	 * Attribute-only clone of LabelAttrs taken by createDefaultAttrs. It stays null until then,
	 * and the label setters return early when both it and their argument are null.
	 */
	Element defaultLabelAttrs;
	/**
	 * GridAttrs child of elem, or null. _setGridProperties and _setGridAttr replace it by
	 * detaching the old node and attaching a new one.
	 */
	Element gridAttrs;
	Element defaultGridAttrs;
	Element mirror;
	
	/**
	 * Container that receives grid lines through its composite and that _update invalidates and
	 * lays out.
	 */
	BaseOverlayContainer graph; 
	/**
	 * Set only when graph is an SGGraphOverlay; otherwise it stays null.
	 */
	StatGraphContext graphContext; 
	/**
	 * Only one listener is kept, and addActionListener replaces any earlier one. It receives the
	 * prior-state elements that undo later consumes.
	 */
	SGActionListener listener;

	/**
	 * When set, _update sends it an "invalidate" event instead of repainting the graph.
	 */
	PropertyChangeListener pcl = null;

	/**
	 * Default snapshots filled by createDefaultAttrs. A null defaultDisplay means the snapshot has
	 * not been taken yet; an empty string means the attribute was absent when it was.
	 */
	String defaultLabel;
	String labelContext;
	String gridContext;
	String defaultDisplay;
	String defaultGridDisplay;
	String defaultSecondaryDisplay;
	
	/**
	 * Cached title bounds in graph coordinates, written by computeAxisArea and returned by
	 * getLabelArea. _setLabelOn resets it to null, so the next getLabelArea measures again.
	 */
	Rectangle titleArea = null;
	/**
	 * Scene root that computeAxisArea searches for the title shape; computeAxisArea returns at
	 * once while this is null.
	 */
	NetworkRoot axisRoot = null;		
	
	/**
	 * Reads the LabelAttrs and GridAttrs children and their named style contexts from elem. If the
	 * title is shown but getLabel resolves no text at all, the title is switched off through
	 * _setLabelOn.
	 */
	public SGAxis(BaseOverlayContainer graph, Element elem, VRectAxis axis) {
		this.graph = graph;
		this.elem = elem;
		this.axis = axis;
		labelAttrs = StatGraph.getOptionAttrsElement(elem, "LabelAttrs");
		labelContext = elem.getAttribute("labelAttrs");
		gridAttrs = StatGraph.getOptionAttrsElement(elem, "GridAttrs");
		gridContext = elem.getAttribute("gridAttrs");
		if (graph instanceof SGGraphOverlay) {
			graphContext = ((SGGraphOverlay) graph).getGraphContext();
		}
		// The label check is skipped when there is no underlying RectangularAxis, because getLabel
		// reads its title.
		if (this.axis.getVTKAxis() == null)
			return;
		if (isLabelOn()) {
			String title = getLabel();
			if (title == null) {
			  _setLabelOn(false);
			}
		}
	}

	void setMirrorAxis(Element mirror) {
		this.mirror = mirror;
	}

	public Element getState() {
		// A deep copy; a shown label without text of its own gets its computed text.
		Element ee = (Element) elem.cloneNode(true);
		if (isLabelOn() && !ee.hasAttribute("label"))
			ee.setAttribute("label", getLabel());
		return ee;
	}

	/**
	 * 0 for X, 1 for X2, 2 for Y, 3 for Y2 and 5 for Z; types 2 and 3 are the vertical axes.
	 */
	public int getAxisType() {
		// Any dimension other than 1, 2 or 3 falls back to 0, so it is treated as a primary
		// horizontal axis. Type 4 is never returned.
		switch (axis.getDimension()) {
		case 1:
			return axis.getPrimary() ? 0 : 1;
		case 2:
			return axis.getPrimary() ? 2 : 3;
		case 3:
			return 5;
		default:
			return 0;
		}
	}

	public SGOverlayContainer getContainer() {
		// Null when the graph does not implement SGOverlayContainer; getArea then reports no area.
		return graph instanceof SGOverlayContainer ? (SGOverlayContainer) graph : null;
	}

	public void addActionListener(SGActionListener aListener) {
		listener = aListener;
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		this.pcl = pcl;
	}

	/**
	 * A change of the label text style: sub-properties 0 to 6 change one attribute (colour, font,
	 * family, style, size, bold, italic); any other applies the whole style.
	 */
	public void propertyChange(TextPropertyEvent evt) {
		SGTextConverter src = evt.getSource();
		// Events carrying any other property name are ignored. The editor object from
		// getLabelTextStyle is created with this name.
		if (evt.getPropertyName().equalsIgnoreCase("labelstyle")) {
			switch (evt.getSubProperty()) {
			case 0: _setLabelColor(src); break;
			case 1: _setLabelFont(src); break;
			case 2: _setLabelFamily(src); break;
			case 3: _setLabelStyle(src); break;
			case 4: _setLabelSize(src); break;
			case 5: _setLabelBold(src); break;
			case 6: _setLabelItalic(src); break;
			default: setLabelTextStyle(src); break;
			}
		}
	}
					

	/**
	 * Resolves the text to show as the axis label. The label attribute comes first. If that is
	 * empty and the title is on, the data range label for this dimension is tried, then the
	 * current title of the underlying axis. A title that is off returns the attribute as it
	 * stands, which may be empty.
	 */
	public String getLabel() {
		
		String str = elem.getAttribute("label");
		String labelAttr = str;
		RectangularAxis vtkAxis = axis.getVTKAxis();
		if (isLabelOn() && (str == null || str.length() == 0)) {
  		DataRange dr = axis.getDataRange(axis.getDimension());
  		if (dr != null) str = dr.getLabel();
  		if (str == null || str.length() == 0) {
  			str = vtkAxis.title.getValue();
      }
		}
		if (labelAttr.length() == 0) {
			elem.setAttribute("label", labelAttr);
		}
			
		int type = getAxisType();
		boolean horz = (type == 0 || type == 1);

		// With a shortLabel attribute and a shown title, the chosen text is measured in the title
		// font at its angle. If it exceeds the maximum title size along the axis (x for horizontal
		// types, y for vertical ones), the axis short title is returned instead. Example: a
		// 180-pixel-wide title on an X axis whose maximum x is 150 gives the short title.
		if (elem.hasAttribute("shortLabel")) {
  	  Channel ch = axis.getChannel();
	  	AxisStyle style = vtkAxis.getStyle();
			if (style.isTitleOn() && str != null && str.length() > 0) {
  		  TextStyle tStyle = style.getTitleStyle();
  		  Bbox titleBox = new Bbox();
  	    ch.glSelect2DFont(tStyle.getFont());
  	    ch.glGetText2DBbox(str, 0, 0, 0, (int) tStyle.getAngle(), titleBox);
  	    int twidth = (int) (titleBox.xmax - titleBox.xmin);
  	    int theight = (int) (titleBox.ymax - titleBox.ymin);

			  Vec3d maxTitleSize = vtkAxis.getMaximumTitleSize();
			  if (horz && maxTitleSize.x < twidth) {
				  str = axis.getShortTitle();
			  } else if (!horz && maxTitleSize.y < theight) {
				  str = axis.getShortTitle();
				}
			}
		}
		return str;
	}
	
	/**
	 * Axis area from the OverlayContainer, indexed by the same 0 to 3 numbers that getAxisType
	 * returns. Null for a container that is not an OverlayContainer and for any dimension other
	 * than 1 or 2. If _update marked the area dirty, the container is told to recompute it first;
	 * the flag is cleared only on the 2D path.
	 */
	private Rectangle getArea() {
		SGOverlayContainer container = getContainer();
		if (!(container instanceof OverlayContainer) ) {
			return null;
		}
		OverlayContainer oc = (OverlayContainer) container;
		int type = -1;
		if (axis.getDimension() == 1 ) {
			if (axis.getPrimary()) {
				type = 0;
			} else {
				type = 1;
			}
		} else if (axis.getDimension() == 2 ){
			if (axis.getPrimary()) {
				type = 2;
			} else {
				type = 3;
			}
		} else {
			return null;
		}
		if (axisAreaDirty) {
			oc.setUpdateAxisArea(true);
		}
		axisAreaDirty = false;
		return oc.getAxisArea(type);
	}
	
	/**
	 * Rectangle the title occupies inside the axis area. Returns null without a GL channel, an
	 * empty rectangle when the title is off or has no text, and the titleArea cached by
	 * computeAxisArea when there is one. Otherwise it measures the title in its font and angle and
	 * places a box of that size.
	 */
	public Rectangle getLabelArea() {

		int type = getAxisType();
		boolean horz = (type == 0 || type == 1);
    Channel ch = axis.getChannel();

    if (ch == null)
    	return null;
  	RectangularAxis vtkAxis = axis.getVTKAxis();
  	AxisStyle style = vtkAxis.getStyle();
    
    String text = vtkAxis.title.getValue();
    Rectangle r;
    if (style.isTitleOn() && text != null && text.length() > 0) {
      if (titleArea != null) {
      	return titleArea;
      }
      TextStyle tStyle = style.getTitleStyle();
      Bbox titleBox = new Bbox();
      ch.glSelect2DFont(tStyle.getFont());
      ch.glGetText2DBbox(text, 0, 0, 0, (int) tStyle.getAngle(), titleBox);
      int theight = (int) (titleBox.ymax - titleBox.ymin);
      int twidth = (int) (titleBox.xmax - titleBox.xmin);
		  // For titles over 50 characters, the size along one direction is taken from the first 10
		  // characters only: the height for an axis of dimension 1, the width otherwise. The other
		  // direction keeps the full-text measure.
		  if (text.length() > 50) {
		     ch.glGetText2DBbox(text.substring(0, 10), 0, 0, 0, (int) tStyle.getAngle(), titleBox);
		     if (axis.getDimension() == 1) {
		        theight = (int) (titleBox.ymax - titleBox.ymin);
		     } else {
		        twidth = (int) (titleBox.xmax - titleBox.xmin);		     
		     }
		  }
      // Same short-title substitution as getLabel; the box is measured again for the shorter text
      // so that later placement uses its size.
      if (elem.hasAttribute("shortLabel")) {
	  		Vec3d maxTitleSize = vtkAxis.getMaximumTitleSize();
	  		boolean update = false;
				if (horz && maxTitleSize.x < twidth) {
					text = axis.getShortTitle();
					update = true;
				} else if (!horz && maxTitleSize.y < theight) {
					text = axis.getShortTitle();
					update = true;
				}
      	if (update) {
				  ch.glGetText2DBbox(text, 0, 0, 0, (int) tStyle.getAngle(), titleBox);
		      theight = (int) (titleBox.ymax - titleBox.ymin);
		      twidth = (int) (titleBox.xmax - titleBox.xmin);      		
      	}
      }
      Rectangle axisArea = getArea();
      // Horizontal axes: the box sits on the bottom edge for type 0 and on the top edge for type
      // 1. A non-zero left or right label extent pins it to that side, with the inset as its
      // width; otherwise it is centred. Example: area x=100, width=400 and twidth=80 give x = 100
      // + 200 - 40 = 260.
      if (horz) {
      	boolean top = (type == 1);
        int orgy = top? axisArea.y : axisArea.y+axisArea.height-theight;
        Insets extent = axis.getLabelExtent();
        if (extent.left != 0) {
        	r = new Rectangle(axisArea.x, orgy, extent.left, theight);
        } else if (extent.right != 0) {
        	r = new Rectangle(axisArea.x + axisArea.width - extent.right, orgy, extent.right, theight);
        } else if (type == 0) {
        	r = new Rectangle(axisArea.x+axisArea.width/2-twidth/2, orgy, twidth, theight);
        } else {
        	r = new Rectangle(axisArea.x+axisArea.width/2-twidth/2, axisArea.y, twidth, theight);
        }
      } else {
		    // Vertical axes: a primary axis puts the box on the left edge of the area and a
		    // secondary one flush right. A positive top or bottom extent pins it to that end;
		    // otherwise it is centred. Example: area y=50, height=300 and theight=60 give y = 50 +
		    // 150 - 30 = 170.
		    boolean primary = axis.getPrimary();
        int orgx = primary? axisArea.x : axisArea.x+axisArea.width-twidth;
        Insets extent = axis.getLabelExtent(); 
      	if (extent.top > 0) {
	        r = new Rectangle(orgx, axisArea.y, twidth, theight);
	      } else if (extent.bottom > 0) {
	        r = new Rectangle(orgx, axisArea.y+axisArea.height-theight, twidth, theight);
	      } else {
	        r = new Rectangle(orgx, axisArea.y+axisArea.height/2-theight/2, twidth, theight);
	      }
      }
    } else {
      r = new Rectangle();
    }
    return r;
		
	}
	/**
	 * Sets the label text on this axis and its pair. A non-null label becomes the title of both
	 * axes, but it is written to elem only while the title is on, and any shortLabel attribute is
	 * dropped. Null removes the label attribute and empties the used title. The short title is
	 * cleared in every case; the title is then turned off for null or empty text, or on for text
	 * while it is off, on both axes.
	 */
	public void setLabel(String label) {
    // Defaults are captured before the first edit, so a later restore returns to the values loaded
    // from the document.
    if (defaultLabelAttrs == null)
    	createDefaultAttrs();
    SGAxis oa = _getOtherAxis();
  	// Saves the prior display, displaySecondary, label and shortLabel as a Label element, which
  	// undo's Label branch reads back.
  	if (listener != null) {
  		Element savedElem = elem.getOwnerDocument().createElement("Label");
		  savedElem.setAttribute("display", elem.getAttribute("display"));
		  savedElem.setAttribute("displaySecondary", elem.getAttribute("displaySecondary"));
			if (elem.hasAttribute("label")) 
				savedElem.setAttribute("label", elem.getAttribute("label"));
 			if (elem.hasAttribute("shortLabel")) 
				savedElem.setAttribute("shortLabel", elem.getAttribute("shortLabel"));
  		listener.actionPerformed(new SGActionEvent(this, savedElem));
  	}
  	if (label != null) {
  		if (isLabelOn()) {
  		  elem.setAttribute("label", label);
  		  elem.removeAttribute("shortLabel");
  		}
      axis.setUseTitle(label);
      axis.getVTKAxis().title.setValue(label);
      axis.getVTKAxis().title.setValue(label);
      if (oa != null) {
			  oa.axis.setUseTitle(label);
			  oa.axis.getVTKAxis().title.setValue(label);
      }
		} else {
  		elem.removeAttribute("label"); 
  		axis.setUseTitle("");  		
  	}
  	String shortTitle = axis.getShortTitle();
		if (shortTitle != null && shortTitle.length() > 0) {
	    axis.setShortTitle("");
	    axis.getVTKAxis().shortTitle.setValue("");
  	}
    if (label == null || label.length() == 0) {
      _setLabelOn(false);
      if (oa != null) oa._setLabelOn(false);
    } else if (!isLabelOn()) {
      _setLabelOn(true);
      if (oa != null)  oa._setLabelOn(true);
    }
  	_update();
  	computeAxisArea(-1, -1);
  	// After relayout, the paired axis takes its title text and visibility again from the shared
  	// element.
  	if (oa != null && oa.isLabelOn()) {
			_setLabelOnOtherAxis();
		}
	}

	/**
	 * Edits the token list in display, or in displaySecondary for a secondary axis. On: NONE
	 * becomes TICKS, an explicit list gains TICKS, and empty, ALL or STANDARD lists already imply
	 * ticks and are left alone. Off: empty, STANDARD or ALL expand to LINE LABEL TICKVALUES; an
	 * explicit list loses TICKS plus the one character after it.
	 */
	public void setTicksOn(boolean onOrOff) { 
		String attr = axis.isSecondary()? "displaySecondary" : "display";
		String str = elem.getAttribute(attr);
  	// The prior value is copied into the saved element only when the attribute exists, so an
  	// absent attribute is saved as absent.
  	if (listener != null) {
  		Element savedElem = elem.getOwnerDocument().createElement("Display");
			if (elem.hasAttribute(attr)) savedElem.setAttribute(attr, str);
  		listener.actionPerformed(new SGActionEvent(this, savedElem));
  	}
  	if (onOrOff) {
			if (str.toUpperCase().indexOf("NONE") != -1) {
	  		elem.setAttribute(attr, "TICKS");		
			} else if (str.length() != 0 && 
					str.toUpperCase().indexOf("ALL") == -1 && 
					str.toUpperCase().indexOf("STANDARD") == -1 &&
				  str.indexOf("TICKS") == -1) {
	  		elem.setAttribute(attr, str.trim() + " TICKS");				
			}
			axis.getAxisStyle().setMajorTickMarksOn(true);
  	} else {
  		if (str.length() == 0 || str.toUpperCase().indexOf("STANDARD") != -1) {
  			elem.setAttribute(attr, "LINE LABEL TICKVALUES");
			} else if (str.toUpperCase().indexOf("ALL") != -1) {
  			elem.setAttribute(attr, "LINE LABEL TICKVALUES");
  		} else if (str.indexOf("TICKS") != -1) {
  			// Example: "LINE TICKS LABEL" gives start=5, then "LINE " plus the text from index 11,
  			// "LABEL", so the result is "LINE LABEL". Fewer than 2 characters left falls back to
  			// LINE.
  			int start = str.indexOf("TICKS");
  			String value = str.substring(0, start);
  			if (str.length() > start + 6)
  				value += str.substring(start + 6);
  			if (value.length() < 2)  value = "LINE";	
	  		elem.setAttribute(attr, value.trim());
  		}
  		axis.getAxisStyle().setMajorTickMarksOn(false);
  	}
  	_update();
  	computeAxisArea(-1, -1);	
	}
	
	public boolean isTicksOn() {
		// Reported from the axis style, not from the display string.
		return axis.getAxisStyle().isMajorTickMarksOn();
	}

	/**
	 * Same token rules as setTicksOn, but for LINE, with NONE as the fallback when fewer than 2
	 * characters remain. Example: "LINE TICKS" turned off becomes "TICKS". Unlike the tick setter
	 * it does not call computeAxisArea.
	 */
	public void setLineOn(boolean onOrOff) { 
		String displayAttr = axis.isSecondary()? "displaySecondary" : "display";
		String str = elem.getAttribute(displayAttr);
  	if (listener != null) {
  		Element savedElem = elem.getOwnerDocument().createElement("Display");
			if (elem.hasAttribute(displayAttr)) savedElem.setAttribute(displayAttr, str);
  		listener.actionPerformed(new SGActionEvent(this, savedElem));
  	}
  	if (onOrOff) {
			if (str.toUpperCase().indexOf("NONE") != -1) {
	  		elem.setAttribute(displayAttr, "LINE");		
			} else if (str.length() != 0 && 
					str.toUpperCase().indexOf("ALL") == -1 && 
					str.toUpperCase().indexOf("STANDARD") == -1 &&
				  str.indexOf("LINE") == -1) {
	  		elem.setAttribute(displayAttr, str.trim() + " LINE");				
			}
			axis.getAxisStyle().setAxisLineOn(true);
  	} else {
  		if (str.length() == 0 || str.toUpperCase().indexOf("STANDARD") != -1) {
  			elem.setAttribute(displayAttr, "TICKS LABEL TICKVALUES");
			} else if (str.toUpperCase().indexOf("ALL") != -1) {
  			elem.setAttribute(displayAttr, "TICKS LABEL TICKVALUES");
  		} else if (str.indexOf("LINE") != -1) {
  			int start = str.indexOf("LINE");
  			String value = str.substring(0, start);
  			if (str.length() > start + 5)
  				value += str.substring(start + 5);
  			if (value.length() < 2)  value = "NONE";	
	  		elem.setAttribute(displayAttr, value.trim());
  		}
  		axis.getAxisStyle().setAxisLineOn(false);
  	}
  	_update();
	}
	
	public boolean isLineOn() {
		return axis.getAxisStyle().isAxisLineOn();
	}
	
	/**
	 * Public label toggle. It first records undo state, including the display value upper-cased,
	 * label and shortLabel. When turning on without a label attribute, the title and short title
	 * are emptied, so that _setLabelOn resolves the text again through getLabel.
	 */
	public void setLabelOn(boolean onOrOff) {
		String attr = axis.isSecondary()? "displaySecondary" : "display";
		String str = elem.getAttribute(attr).toUpperCase();
  	if (listener != null) {
  		Element savedElem = elem.getOwnerDocument().createElement("Display");
			if (elem.hasAttribute(attr)) savedElem.setAttribute(attr, str);
			if (elem.hasAttribute("label")) 
				savedElem.setAttribute("label", elem.getAttribute("label"));
 			if (elem.hasAttribute("shortLabel")) 
				savedElem.setAttribute("shortLabel", elem.getAttribute("shortLabel"));
  		listener.actionPerformed(new SGActionEvent(this, savedElem));
  	}
  	if (onOrOff && !elem.hasAttribute("label")) {
    	axis.setUseTitle("");
    	axis.getVTKAxis().title.setValue("");
  		axis.getVTKAxis().shortTitle.setValue("");
  	}
  	_setLabelOn(onOrOff);
  	_update();
  	computeAxisArea(-1, -1);	
	}
    
  /**
   * Label toggle without undo recording, also called on the paired axis. On: NONE, or an empty
   * list on a secondary axis, becomes just LABEL; an explicit list without LABEL gains it; an
   * empty primary list, ALL and STANDARD already imply it. Off: an empty primary list, STANDARD or
   * ALL becomes TICKS LINE TICKVALUES, and an explicit list loses LABEL plus one character.
   * Example: "LINE LABEL TICKVALUES" becomes "LINE TICKVALUES".
   */
  private void _setLabelOn(boolean onOrOff) { 
 		titleArea = null;
		String attr = axis.isSecondary()? "displaySecondary" : "display";
		String str = elem.getAttribute(attr).toUpperCase();
  	if (onOrOff) {
  		if (str.indexOf("NONE") == -1 &&
    			(str.length() != 0 || !axis.isSecondary())) {
				if (str.length() != 0 && 
					str.indexOf("ALL") == -1 && 
					str.indexOf("STANDARD") == -1 &&
				  str.indexOf("LABEL") == -1) {
	  		  elem.setAttribute(attr, str.trim() + " LABEL");				
				}
  		} else {
  			elem.setAttribute(attr, "LABEL");
  		}
			axis.getAxisStyle().setTitleOn(true);	
      // When no text resolves, a resource default for x or y is stored on the axis and in elem.
      // Locale.setDefault changes the JVM-wide default, which the resource lookup reads, so it is
      // switched to the session locale only around the lookup and restored afterwards.
      if (getLabel() == null) {
	      Locale.setDefault(graphContext.getSasSessionLocale());
		    String label;
        if (axis.getDimension() == 1)
		      label = RB.getStringResource("x.txt");
		    else
		      label = RB.getStringResource("y.txt");
	      Locale.setDefault(StatGraph.systemLocale);
        axis.getVTKAxis().title.setValue(label);
			  axis.setUseTitle(label);
			  elem.setAttribute("label", label);
        } 	
			
  	} else {
  		if ((str.length() == 0 && !axis.isSecondary()) ||
  				str.indexOf("STANDARD") != -1 || str.equals("ALL")) {
  			elem.setAttribute(attr, "TICKS LINE TICKVALUES");
			} else if (str.indexOf("ALL") != -1) {
  			elem.setAttribute(attr, "TICKS LINE TICKVALUES");
  		} else if (str.indexOf("LABEL") != -1) {
  			int start = str.indexOf("LABEL");
  			String value = str.substring(0, start);
  			if (str.length() > start + 6)
  				value += str.substring(start + 6);
  			if (value.length() < 2)  value = "LINE";	
	  		elem.setAttribute(attr, value.trim());
  		}
  		axis.getAxisStyle().setTitleOn(false);
  	}
	}
	
	public boolean isLabelOn() {
		// Label visibility is the axis style's title flag; tick values are its separate labels
		// flag.
		return axis.getAxisStyle().isTitleOn();
	}

	/**
	 * On a secondary axis the call forwards to the primary of the pair when there is one. On:
	 * gridDisplay becomes ON, and a new VRectGridLines, styled from the GridLines defaults and
	 * then GridAttrs overrides, is connected to the composite for this axis. Off: gridDisplay
	 * becomes OFF and the composite's grid lines for this axis are removed. 3D composites also
	 * style their wall grids.
	 */
	public void setGridOn(boolean onOrOff) {  
		if (axis.isSecondary()) {
  		Object obj = graphContext.getObjectFromElement(elem);
  		if (obj instanceof SGAxis[] && ((SGAxis[]) obj)[0] != null) {
  			((SGAxis[]) obj)[0].setGridOn(onOrOff);
  			return;
  		}
		}
		String str = elem.getAttribute("gridDisplay").toUpperCase();
  	if (listener != null) {
  		Element savedElem = elem.getOwnerDocument().createElement("GridDisplay");
			if (elem.hasAttribute("gridDisplay")) savedElem.setAttribute("gridDisplay", str);
  		listener.actionPerformed(new SGActionEvent(this, savedElem));
  	}
  	Simple2DOverlayComposite soc;
  	VRectGridLines grid;
  	if (onOrOff) {
			elem.setAttribute("gridDisplay", "ON");		
  		grid = new VRectGridLines();
			LineAttrs gridStyle = new LineAttrs();
      GraphStyle.setDefaultLineStyle(graphContext, gridContext, gridStyle, "GridLines");
      StatGraph.parseLineAttrs(graphContext, gridAttrs, gridStyle);
			grid.setLineStyle(gridStyle);
  		if (graph.getComposite() != null) {
	  		soc = graph.getComposite();
	  		soc.connect(grid, axis);
	  		if (soc instanceof Simple3DOverlayComposite) { 
					_set3DGridProperties((Simple3DOverlayComposite) soc, onOrOff);		
	  		}
  		}
  	}  else {
	  	elem.setAttribute("gridDisplay", "OFF");		  		
  		soc = graph.getComposite();
  		soc.removeGridLines(soc.getGridLines(axis));
  		if (soc instanceof Simple3DOverlayComposite) { 
				_set3DGridProperties((Simple3DOverlayComposite) soc, onOrOff);		
  		}
  	}				
  	_update();
	}

	/**
	 * Shows or hides the major grid lines on the two walls that this axis crosses in a 3D
	 * composite. Dimension 1 uses the vertical lines of the floor and back grids, dimension 2 the
	 * horizontal lines of the side and back grids, and any other dimension the side's vertical and
	 * floor's horizontal lines. When turning on, colour, width and stipple come from the resolved
	 * grid style, which is also stored on the axis.
	 */
	private void _set3DGridProperties(Simple3DOverlayComposite s3c, boolean onOrOff) {
  	
  	axis.setGridVisible(onOrOff);
		LineAttrs gridStyle = axis.getGridStyle();
		if (gridStyle == null) {
			gridStyle = new LineAttrs();
		}
    GraphStyle.setDefaultLineStyle(graphContext, gridContext, gridStyle, "GridLines");
    StatGraph.parseLineAttrs(graphContext, gridAttrs, gridStyle);
		axis.setGridStyle(gridStyle);
  	if (axis.getDimension() == 1) {
  		Grid floorGrid = s3c.getFloorGrid();
  		Grid backGrid = s3c.getBackGrid();
  		// If either wall grid does not exist yet, setEncoders is called on the composite and no
  		// wall styling is applied.
  		if (floorGrid == null || backGrid == null) {
  			s3c.setEncoders();
  			return;
  		}
  		floorGrid.getStyle().getVerticalMajorLineStyle().setVisible(onOrOff);
  		backGrid.getStyle().getVerticalMajorLineStyle().setVisible(onOrOff);
			if (gridStyle != null && onOrOff) {
    		floorGrid.getStyle().getVerticalMajorLineStyle().setColor(gridStyle.getColor());
	  		floorGrid.getStyle().getVerticalMajorLineStyle().setWidth(gridStyle.getWidth());
				floorGrid.getStyle().getVerticalMajorLineStyle().setStippleFactor(gridStyle.getStippleFactor());
				floorGrid.getStyle().getVerticalMajorLineStyle().setStipplePattern(gridStyle.getStipplePattern());
    		backGrid.getStyle().getVerticalMajorLineStyle().setColor(gridStyle.getColor());
	  		backGrid.getStyle().getVerticalMajorLineStyle().setWidth(gridStyle.getWidth());
				backGrid.getStyle().getVerticalMajorLineStyle().setStippleFactor(gridStyle.getStippleFactor());
				backGrid.getStyle().getVerticalMajorLineStyle().setStipplePattern(gridStyle.getStipplePattern());
			}
  	} else if (axis.getDimension() == 2) {
  		Grid sideGrid = s3c.getSideGrid();
  		Grid backGrid = s3c.getBackGrid();
  		if (sideGrid == null || backGrid == null) {
  			s3c.setEncoders();
  			return;
  		}
  		sideGrid.getStyle().getHorizontalMajorLineStyle().setVisible(onOrOff);
  		backGrid.getStyle().getHorizontalMajorLineStyle().setVisible(onOrOff);
			if (gridStyle != null && onOrOff) {
    		sideGrid.getStyle().getHorizontalMajorLineStyle().setColor(gridStyle.getColor());
	  		sideGrid.getStyle().getHorizontalMajorLineStyle().setWidth(gridStyle.getWidth());
				sideGrid.getStyle().getHorizontalMajorLineStyle().setStippleFactor(gridStyle.getStippleFactor());
				sideGrid.getStyle().getHorizontalMajorLineStyle().setStipplePattern(gridStyle.getStipplePattern());
    		backGrid.getStyle().getHorizontalMajorLineStyle().setColor(gridStyle.getColor());
	  		backGrid.getStyle().getHorizontalMajorLineStyle().setWidth(gridStyle.getWidth());
				backGrid.getStyle().getHorizontalMajorLineStyle().setStippleFactor(gridStyle.getStippleFactor());
				backGrid.getStyle().getHorizontalMajorLineStyle().setStipplePattern(gridStyle.getStipplePattern());
			}
  	} else {
  		Grid sideGrid = s3c.getSideGrid();
  		Grid floorGrid  =s3c.getFloorGrid();
  		if (sideGrid == null || floorGrid == null) {
  			s3c.setEncoders();
  			return;
  		}
  		sideGrid.getStyle().getVerticalMajorLineStyle().setVisible(onOrOff);
  		floorGrid.getStyle().getHorizontalMajorLineStyle().setVisible(onOrOff);
			if (gridStyle != null && onOrOff) {
    		sideGrid.getStyle().getVerticalMajorLineStyle().setColor(gridStyle.getColor());
	  		sideGrid.getStyle().getVerticalMajorLineStyle().setWidth(gridStyle.getWidth());
				sideGrid.getStyle().getVerticalMajorLineStyle().setStippleFactor(gridStyle.getStippleFactor());
				sideGrid.getStyle().getVerticalMajorLineStyle().setStipplePattern(gridStyle.getStipplePattern());
    		floorGrid.getStyle().getHorizontalMajorLineStyle().setColor(gridStyle.getColor());
	  		floorGrid.getStyle().getHorizontalMajorLineStyle().setWidth(gridStyle.getWidth());
				floorGrid.getStyle().getHorizontalMajorLineStyle().setStippleFactor(gridStyle.getStippleFactor());
				floorGrid.getStyle().getHorizontalMajorLineStyle().setStipplePattern(gridStyle.getStipplePattern());
			}
  	}
	}
	
	/**
	 * Read from the composite rather than from gridDisplay: true only if grid lines exist for this
	 * axis and are visible. A secondary axis reports its primary's state.
	 */
	public boolean isGridOn() {
		if (axis.isSecondary()) {
  		Object obj = graphContext.getObjectFromElement(elem);
  		if (obj instanceof SGAxis[] && ((SGAxis[]) obj)[0] != null) {
  			return ((SGAxis[]) obj)[0].isGridOn();
  		}
		}
		boolean retval = false;
		Simple2DOverlayComposite soc = graph.getComposite();	
  	VRectGridLines grid = soc.getGridLines(axis);
  	if (grid != null && grid.isVisible()) {
  		retval = true;
  	}
		return retval;
	}
	  
	/**
	 * Same token rules for TICKVALUES, which drive the axis style's labels flag, meaning the tick
	 * value texts. Off on an empty, STANDARD or ALL list gives TICKS LINE LABEL. Cutting removes
	 * the token plus one character (11 in all), falling back to LINE. The list is upper-cased
	 * before any test.
	 */
	public void setTickValuesOn(boolean onOrOff) {
		String attr = axis.isSecondary()? "displaySecondary" : "display";
		String str = elem.getAttribute(attr).toUpperCase();
  	if (listener != null) {
  		Element savedElem = elem.getOwnerDocument().createElement("Display");
			if (elem.hasAttribute(attr)) savedElem.setAttribute(attr, str);
  		listener.actionPerformed(new SGActionEvent(this, savedElem));
  	}
  	if (onOrOff) {
			if (str.toUpperCase().indexOf("NONE") != -1) {
	  		elem.setAttribute(attr, "TICKVALUES");		
			} else if (str.length() != 0 && 
					str.toUpperCase().indexOf("ALL") == -1 && 
					str.indexOf("STANDARD") == -1 &&
				  str.indexOf("TICKVALUES") == -1) {
	  		elem.setAttribute(attr, str.trim() + " TICKVALUES");				
			}
			axis.getAxisStyle().setLabelsOn(true);
  	} else {
  		if (str.length() == 0 || str.indexOf("STANDARD") != -1 || str.indexOf("ALL") != -1) {
  			elem.setAttribute(attr, "TICKS LINE LABEL");
  		} else if (str.indexOf("TICKVALUES") != -1) {
  			int start = str.indexOf("TICKVALUES");
  			String value = str.substring(0, start);
  			if (str.length() > start + 11)
  				value += str.substring(start + 11);
  			if (value.length() < 2)  value = "LINE";	
	  		elem.setAttribute(attr, value.trim());
  		}
  		axis.getAxisStyle().setLabelsOn(false);
  	}
  	_update();
  	computeAxisArea(-1, -1);	
	}

	public boolean isTickValuesOn() {
		return axis.getAxisStyle().isLabelsOn();
	}
	

	public java.awt.Rectangle getBounds() {
		// Same rectangle as getArea, so it is null for a 3D axis.
		return getArea();
	}

	public boolean isVisible() {
		// Always reports visible, and setVisible ignores its argument and only relayouts.
		return true;
	}

	public void setVisible(boolean visible) {
	  _update();
	}

	public Object getElementID() {
		// The name attribute; DOM returns an empty string when it is absent.
		return (elem).getAttribute("name");
	}
  
  /**
   * Set by _update and consumed by getArea, which then asks the container to recompute the axis
   * areas.
   */
  boolean axisAreaDirty = false;
  	
	/**
	 * Relayout after an axis change. The graph is marked dirty and invalidated. While it resizes,
	 * the composite may grow its minor margins; 3D composites also resize the base component.
	 * Minor margin growth is ignored again at the end.
	 */
	private void _update() {
	  Simple2DOverlayComposite soc = graph.getComposite();
	  axisAreaDirty = true;
	  graph.setDirty();
	  graph.invalidate();
	  if (soc != null) {	  	
    	soc.setIgnoreMinorMarginIncrease(false);
  	  graph.getBaseComponent().forceResize();
  		soc.resize();
  		if (soc instanceof Simple3DOverlayComposite) graph.getBaseComponent().resize();
    }
  	graph.setBounds(graph.getX(), graph.getY(), graph.getWidth(), graph.getHeight());
  	Container c = graph.getParent();
  	// Walks up to the nearest enclosing TrellisPlot or GridPanel. An SGTrellisPlot with common
  	// axes is redrawn before layout, so that the shared axes pick up the change. Without such an
  	// ancestor only the graph itself is laid out.
  	while (c != null && !(c instanceof TrellisPlot) && !(c instanceof GridPanel)) {
  	  c = c.getParent();
  	}
  	if (c instanceof SGTrellisPlot) {
  	  SGTrellisPlot trellis = (SGTrellisPlot) c;
  	  if (trellis.hasCommonAxes()) {
  	    trellis.redraw();
  	  }
  	}
    if (c != null)
    	c.doLayout();
    else
    	graph.doLayout();
		// A property listener, when set, takes over from the direct repaint.
		if (pcl != null) {
	  	pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
		} else {
	  	graph.repaint();
	  }
		if (soc != null) 
  	  soc.setIgnoreMinorMarginIncrease(true);
  }
  
	public boolean isSelected() {
		// Selection is not tracked: always false, and setSelected does nothing.
		return false;
	}

	public void setSelected(boolean selected) {
	}

	/**
	 * A new converter is built on each call over the resolved LabelText style (style context plus
	 * LabelAttrs). It is created with the property name labelstyle and this object, the name that
	 * propertyChange accepts.
	 */
	public TextInterface getLabelTextStyle() {
  	TextStyleElement textElem = SGTextConverter.getTextElement(graphContext,
			  			                    "LabelText", labelContext, labelAttrs);
    SGTextConverter tc = new SGTextConverter(graphContext, textElem, "labelstyle", this);
	return tc;
	}
   
  private TextStyleElement _getDefaultLabelStyle() {
  	// Null until createDefaultAttrs has run; callers create the defaults first.
  	if (defaultLabelAttrs == null) return null;
  	TextStyleElement textElem = SGTextConverter.getTextElement(graphContext,
	  			                    "LabelText", labelContext, defaultLabelAttrs);
  	return textElem;
  }
  
  private LineAttrs _getDefaultGridLine() {
    if (defaultGridAttrs == null) return null;
  	LineAttrs ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graphContext, gridContext, ls, "GridLines");
    StatGraph.parseLineAttrs(graphContext, defaultGridAttrs, ls);
  	return ls;
  }
  
  /**
   * Captures the current state as defaults. cloneNode(false) on an Element copies its attributes
   * but not its children; an empty element stands in when a child is absent. display,
   * displaySecondary and gridDisplay become empty strings when absent. It runs lazily before the
   * first edit, so the defaults hold the values the document had then.
   */
  protected void createDefaultAttrs() {
  	if (labelAttrs != null) {
  	  defaultLabelAttrs = (Element)labelAttrs.cloneNode(false);
  	} else {
  	  defaultLabelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");  		
  	}
    defaultLabel = elem.hasAttribute("label")? elem.getAttribute("title") : null;
  	if (gridAttrs != null) {
  	  defaultGridAttrs = (Element)gridAttrs.cloneNode(false);
  	} else {
  	  defaultGridAttrs = elem.getOwnerDocument().createElement("GridAttrs");  		
  	}
  	if (elem.hasAttribute("display")) {
  	  defaultDisplay = elem.getAttribute("display");	
  	} else {
  		defaultDisplay = "";
  	}
		if (elem.hasAttribute("displaySecondary")) {
  	  defaultSecondaryDisplay = elem.getAttribute("displaySecondary");	
  	} else {
  		defaultSecondaryDisplay = "";
  	}
  	if (elem.hasAttribute("gridDisplay")) {
  	  defaultGridDisplay = elem.getAttribute("gridDisplay");	
  	} else {
  		defaultGridDisplay = "";
  	}
  }

  
  public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
  	
  	// Takes the other axis's default references as they are, so both axes then point at the same
  	// default elements. Arguments of any other type are ignored.
  	if (oldDefaults instanceof SGAxis) {
  		SGAxis oldAxis = (SGAxis) oldDefaults;
  		defaultLabelAttrs = oldAxis.defaultLabelAttrs;
  		defaultLabel = oldAxis.defaultLabel;
  		defaultGridAttrs = oldAxis.defaultGridAttrs;
  		defaultDisplay = oldAxis.defaultDisplay;
  		defaultSecondaryDisplay = oldAxis.defaultSecondaryDisplay;
  		defaultGridDisplay = oldAxis.defaultGridDisplay;
  	}
  }

	/**
	 * Applies a whole text style from the editor. A null colour or font in ts means "use the
	 * default": the default label style supplies it, and the matching LabelAttrs attributes are
	 * copied from the default snapshot or removed. Non-null values are written only where they
	 * differ from what is in effect. Afterwards the graph relays out, the title area is
	 * recomputed, and font and colour are copied to the paired axis.
	 */
	public void setLabelTextStyle(TextInterface ts) {

	  if (ts == null && defaultLabelAttrs == null)
	  	return;
    // Undo record: a LabelAttrs element with the labelAttrs context and, as a child, an
    // attribute-only copy of the current LabelAttrs, plus label, display and displaySecondary.
    if (listener != null) { 
      Element savedElem = elem.getOwnerDocument().createElement("LabelAttrs");
      if (elem.hasAttribute("labelAttrs")) savedElem.setAttribute("labelAttrs", elem.getAttribute("labelAttrs"));
      if (labelAttrs != null)
        savedElem.appendChild(labelAttrs.cloneNode(false));
      String label = elem.hasAttribute("label")? elem.getAttribute("label") : "";
      if (label.length() > 0) savedElem.setAttribute("label", label);
      if (elem.hasAttribute("display")) 
        savedElem.setAttribute("display", elem.getAttribute("display"));
      if (elem.hasAttribute("displaySecondary")) 
        savedElem.setAttribute("displaySecondary", elem.getAttribute("displaySecondary"));
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
    if (labelAttrs == null) {
      labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  elem.appendChild(labelAttrs);
    }
	  if (defaultLabelAttrs == null)
	  	createDefaultAttrs();
    TextStyle textstyle = axis.getAxisStyle().getTitleStyle();
  	TextStyleElement ts2 = _getDefaultLabelStyle();
	  TextStyleElement textElem = SGTextConverter.getTextElement(graphContext,
			  			                    "LabelText", labelContext, labelAttrs);
	  if (ts.getFontColor() == null) {
			textstyle.setColor(ts2.getTextColor());
			ts.setFontColor(ts2.getTextColor());
			if (labelAttrs == null) {
    		labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  	elem.appendChild(labelAttrs);
    	}
	  	if (defaultLabelAttrs.hasAttribute("color")) {
	  		labelAttrs.setAttribute("color", 
	  				defaultLabelAttrs.getAttribute("color"));
	  	} else if (labelAttrs.hasAttribute("color")) {
    	labelAttrs.removeAttribute("color");
	  	}
  	} else if ((ts.getFontColor().getRGB() & 0xffffff) != 
  			                 (textstyle.getColor().getRGB() & 0xffffff)) {
	  	labelAttrs.setAttribute("color", 
              "CX"+Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
			textstyle.setColor(ts.getFontColor());
    }
    if (ts.getFont() == null) {
    	Font font = ts2.getFont();
    	ts.setFont(font);
	    int sz = graphContext.scaleFontSize(font.getSize());
    	textstyle.setFont(new Font(font.getFamily(), font.getStyle(), sz));
			if (labelAttrs == null) {
    		labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  	elem.appendChild(labelAttrs);
    	}
	  	if (defaultLabelAttrs.hasAttribute("family")) {
	  		labelAttrs.setAttribute("family", 
	  				defaultLabelAttrs.getAttribute("family"));
	  	} else if (labelAttrs.hasAttribute("family")) {
    		labelAttrs.removeAttribute("family");
	  	}
	  	if (defaultLabelAttrs.hasAttribute("size")) {
	  		labelAttrs.setAttribute("size", 
	  				defaultLabelAttrs.getAttribute("size"));
	  	} else if (labelAttrs.hasAttribute("size")) {
    		labelAttrs.removeAttribute("size");
	  	}
	  	if (defaultLabelAttrs.hasAttribute("weight")) {
	  		labelAttrs.setAttribute("weight", 
	  				defaultLabelAttrs.getAttribute("weight"));
	  	} else if (labelAttrs.hasAttribute("weight")) {
      	labelAttrs.removeAttribute("weight");
	  	}
	  	if (defaultLabelAttrs.hasAttribute("style")) {
	  		labelAttrs.setAttribute("style", 
	  				defaultLabelAttrs.getAttribute("style"));
	  	} else if (labelAttrs.hasAttribute("style")) {
    		labelAttrs.removeAttribute("style");
	  	}
    } else {
      Font oldFont = textElem.getFont();
      Font newFont = ts.getFont();
      Font df = ts2.getFont();
      if (!SGTextConverter.isFontSame(newFont, oldFont)) {
        if (newFont.getFamily().equals(df.getFamily())) {
          if (defaultLabelAttrs.hasAttribute("family")) {
	  		    labelAttrs.setAttribute("family", 
	  				    defaultLabelAttrs.getAttribute("family"));
          } else {
    		    labelAttrs.removeAttribute("family");
          }
    	  } else {
  		    labelAttrs.setAttribute("family", newFont.getFamily());
        }
    
        if (newFont.getSize() == df.getSize()) {
          if (defaultLabelAttrs.hasAttribute("size")) {
	  		    labelAttrs.setAttribute("size", 
	  				    defaultLabelAttrs.getAttribute("size"));
          } else {
    		    labelAttrs.removeAttribute("size");
          }
    	  } else {
  		    labelAttrs.setAttribute("size", Integer.toString(newFont.getSize())+"pt");
        }
    
        // Style is compared as a whole. When it differs from the default, both weight (BOLD or
        // NORMAL) and style (ITALIC or NORMAL) are written.
        if (newFont.getStyle() == df.getStyle()) {
          if (defaultLabelAttrs.hasAttribute("weight")) {
  			    labelAttrs.setAttribute("weight", 
  					    defaultLabelAttrs.getAttribute("weight"));
          } else {
      		labelAttrs.removeAttribute("weight");
          }
          if (defaultLabelAttrs.hasAttribute("style")) {
  			  labelAttrs.setAttribute("style", 
  					    defaultLabelAttrs.getAttribute("style"));
          } else {
         labelAttrs.removeAttribute("style");
          }
    	  } else {
  		    if (newFont.isBold())
  	        labelAttrs.setAttribute("weight", "BOLD");				      
  		    else  
  	        labelAttrs.setAttribute("weight", "NORMAL");
    	    if (newFont.isItalic())
  	        labelAttrs.setAttribute("style", "ITALIC");				      
  		    else  
  	        labelAttrs.setAttribute("style", "NORMAL");  
    	}
      // The displayed font uses graphContext.scaleFontSize on the size, while the attribute keeps
      // the unscaled point value.
      int sz = graphContext.scaleFontSize(newFont.getSize());
    	textstyle.setFont(new Font(newFont.getFamily(), newFont.getStyle(), sz));
      }
    }
    axis.getAxisStyle().setTitleStyle(textstyle);
  	_update();
    computeAxisArea(-1, -1);	
    _setLSOnOtherAxis();
	}

  
  /**
   * Font-only change (sub-property 1), using the same per-attribute rules as setLabelTextStyle.
   * Undo state is recorded first through _setCurrentLabelAttrs. A null font restores the default
   * font, and returns early if the resolved font already equals it. The title style is replaced
   * only when something changed.
   */
  public void _setLabelFont(TextInterface ts) {
	  if (ts == null && defaultLabelAttrs == null)
	  	return;
  	_setCurrentLabelAttrs();
    if (labelAttrs == null) {
      labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  elem.appendChild(labelAttrs);
    }
	  if (defaultLabelAttrs == null)
	  	createDefaultAttrs();
    TextStyle textstyle = axis.getAxisStyle().getTitleStyle();
    Font font = ts.getFont();
    boolean update = false;
	  TextStyleElement textElem = SGTextConverter.getTextElement(graphContext,
	  			                     "LabelText", labelContext, labelAttrs);
		Font df = _getDefaultLabelStyle().getFont();
    if (font == null) {
    	if (SGTextConverter.isFontSame(df, textElem.getFont()))
    		return;
	    int sz = graphContext.scaleFontSize(df.getSize());
    	font = new Font(df.getFamily(), df.getStyle(), sz);
			if (labelAttrs == null) {
    		labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  	elem.appendChild(labelAttrs);
    	}
	  	if (defaultLabelAttrs.hasAttribute("family")) {
	  		labelAttrs.setAttribute("family", 
	  				defaultLabelAttrs.getAttribute("family"));
	  	} else if (labelAttrs.hasAttribute("family")) {
    		labelAttrs.removeAttribute("family");
	  	}
	  	if (defaultLabelAttrs.hasAttribute("size")) {
	  		labelAttrs.setAttribute("size", 
	  				defaultLabelAttrs.getAttribute("size"));
	  	} else if (labelAttrs.hasAttribute("size")) {
    		labelAttrs.removeAttribute("size");
	  	}
	  	if (defaultLabelAttrs.hasAttribute("weight")) {
	  		labelAttrs.setAttribute("weight", 
	  				defaultLabelAttrs.getAttribute("weight"));
	  	} else if (labelAttrs.hasAttribute("weight")) {
      	labelAttrs.removeAttribute("weight");
	  	}
	  	if (defaultLabelAttrs.hasAttribute("style")) {
	  		labelAttrs.setAttribute("style", 
	  				defaultLabelAttrs.getAttribute("style"));
	  	} else if (labelAttrs.hasAttribute("style")) {
    		labelAttrs.removeAttribute("style");
	  	}
  		update = true;
    } else {
    	if (!SGTextConverter.isFontSame(font, textElem.getFont())) {
	      if (font.getFamily().equals(df.getFamily())) {
	        if (defaultLabelAttrs.hasAttribute("family")) {
		  		    labelAttrs.setAttribute("family", 
		  				    defaultLabelAttrs.getAttribute("family"));
	        } else {
	    		    labelAttrs.removeAttribute("family");
	        }
	  	  } else {
	  		    labelAttrs.setAttribute("family", font.getFamily());
	      }
	    
	      if (font.getSize() == df.getSize()) {
	        if (defaultLabelAttrs.hasAttribute("size")) {
		  		    labelAttrs.setAttribute("size", 
		  				    defaultLabelAttrs.getAttribute("size"));
	        } else {
	    		    labelAttrs.removeAttribute("size");
	        }
	  	  } else {
	  	  	// A size that differs from the default is stored in points, and the displayed font is
	  	  	// rebuilt at the scaled size. Family and style changes keep the font as given.
	  	  	int size = font.getSize();
	  		  labelAttrs.setAttribute("size", Integer.toString(size)+"pt");
			    size = graphContext.scaleFontSize(size);
		      font = new Font(font.getFamily(), font.getStyle(), size);
	      }
	        
	      if (font.getStyle() == df.getStyle()) {
	        if (defaultLabelAttrs.hasAttribute("weight")) {
			  			labelAttrs.setAttribute("weight", 
			  					    defaultLabelAttrs.getAttribute("weight"));
	        } else {
	    				labelAttrs.removeAttribute("weight");
	        }
	        if (defaultLabelAttrs.hasAttribute("style")) {
			     labelAttrs.setAttribute("style", 
			  					    defaultLabelAttrs.getAttribute("style"));
	        } else {
	       	 labelAttrs.removeAttribute("style");
	        }
	  	  } else {
	  		    if (font.isBold())
	  	        labelAttrs.setAttribute("weight", "BOLD");				      
	  		    else  
	  	        labelAttrs.setAttribute("weight", "NORMAL");
	    	    if (font.isItalic())
	  	        labelAttrs.setAttribute("style", "ITALIC");				      
	  		    else  
	  	        labelAttrs.setAttribute("style", "NORMAL");  
	    	 
	      }
	  		  
  		  update = true;
  		}
    }
    
    if (update) {
    	textstyle.setFont(font);
    	axis.getAxisStyle().setTitleStyle(textstyle);
    }
	}
    
  /**
   * Undo record shared by the single-attribute setters: an attribute-only copy of LabelAttrs, or a
   * new empty one, plus the labelAttrs context, label, shortLabel, display and displaySecondary.
   * With a listener set, a shown title without a label attribute first has its current text
   * written into elem's label, so the saved and live elements carry the same text.
   */
  private void _setCurrentLabelAttrs() {
  	Element savedElem = null;
    if (listener != null) { 
      savedElem = (labelAttrs == null)? 
        elem.getOwnerDocument().createElement("LabelAttrs") :
   	    (Element) labelAttrs.cloneNode(false);
      if (elem.hasAttribute("labelAttrs"))
      	savedElem.setAttribute("labelAttrs", elem.getAttribute("labelAttrs"));
      if (!elem.hasAttribute("label") && isLabelOn()) {
	      RectangularAxis vtkAxis = axis.getVTKAxis();
	      String str = vtkAxis.title.getValue();
	      elem.setAttribute("label", str);
	    }
  	  savedElem.setAttribute("label", elem.getAttribute("label"));
  		if (elem.hasAttribute("shortLabel")) 
				savedElem.setAttribute("shortLabel", elem.getAttribute("shortLabel"));
      if (elem.hasAttribute("display")) 
        savedElem.setAttribute("display", elem.getAttribute("display"));
	    if (elem.hasAttribute("displaySecondary")) 
	      savedElem.setAttribute("displaySecondary", elem.getAttribute("displaySecondary"));
      listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
  }
   
  
  /**
   * Colour only (sub-property 0). Null restores the default colour and resets or removes the color
   * attribute. Otherwise the value is written only when its RGB, ignoring alpha, differs from the
   * current title colour.
   */
  private void _setLabelColor(TextInterface ts) {
	  if (ts == null && defaultLabelAttrs == null)
	  	return;
  	_setCurrentLabelAttrs();
    if (labelAttrs == null) {
      labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  elem.appendChild(labelAttrs);
    }
	  if (defaultLabelAttrs == null)
	  	createDefaultAttrs();
    TextStyle textstyle = axis.getAxisStyle().getTitleStyle();
    boolean update = false;
    Color color = ts.getFontColor();
    if (color == null) {
    	color = _getDefaultLabelStyle().getTextColor();
		  if (labelAttrs == null) {
    		labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  	elem.appendChild(labelAttrs);
    	}
	  	if (defaultLabelAttrs.hasAttribute("color")) {
	  		labelAttrs.setAttribute("color", 
	  				defaultLabelAttrs.getAttribute("color"));
	  	} else if (labelAttrs.hasAttribute("color")) {
	  		labelAttrs.removeAttribute("color");
	  	}
	  	update = true;
  	} else if ((ts.getFontColor().getRGB() & 0xffffff) != 
  			                 (textstyle.getColor().getRGB() & 0xffffff)) {
	  	labelAttrs.setAttribute("color", 
              "CX"+Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
	  	update = true;
    }
    if (update) {
			textstyle.setColor(color);
    	axis.getAxisStyle().setTitleStyle(textstyle); 
    }
	}
   

  /**
   * Family only (sub-property 2). An empty or null family restores the default. A change is
   * detected ignoring case, and the new font keeps the current style and size.
   */
  private void _setLabelFamily(TextInterface ts) {
	  if (ts == null && defaultLabelAttrs == null)
	  	return;
  	_setCurrentLabelAttrs();
    if (labelAttrs == null) {
      labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  elem.appendChild(labelAttrs);
    }
	  if (defaultLabelAttrs == null)
	  	createDefaultAttrs();
    TextStyle textstyle = axis.getAxisStyle().getTitleStyle();
    boolean update = false;
    String family = ts.getFontFamily();
    if (family == null || family.length() == 0) {
    	family = _getDefaultLabelStyle().getFont().getFamily();
      if (labelAttrs == null) {
      	labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  	elem.appendChild(labelAttrs);
    	}
	  	if (defaultLabelAttrs.hasAttribute("family")) {
	  		labelAttrs.setAttribute("family", 
	  				defaultLabelAttrs.getAttribute("family"));
	  	} else if (labelAttrs.hasAttribute("family")) {
	  		labelAttrs.removeAttribute("family");
	  	}
  	  update = true;
    } else if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())){
	  	labelAttrs.setAttribute("family", family);
  	  update = true;
    }
    if (update) {
    	Font oldfont = textstyle.getFont();
			textstyle.setFont(new Font(family, oldfont.getStyle(), oldfont.getSize()));
    	axis.getAxisStyle().setTitleStyle(textstyle); 
    }
	}
   
  
  /**
   * Size only (sub-property 4). -1 restores the default size, scaled for display. Any other value
   * is written as "Npt" and the displayed size is then parsed back from that attribute by
   * StatGraph.parseAttrFontSize. An explicit size always updates the title, even when it is
   * unchanged.
   */
  private void _setLabelSize(TextInterface ts) {
	  if (ts == null && defaultLabelAttrs == null)
	  	return;
  	_setCurrentLabelAttrs();
    if (labelAttrs == null) {
    	labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  elem.appendChild(labelAttrs);
    }
	  if (defaultLabelAttrs == null)
	  	createDefaultAttrs();
    TextStyle textstyle = axis.getAxisStyle().getTitleStyle();
    boolean update = false;
    int size = ts.getFontSize();
    if (size == -1) {
    	size = _getDefaultLabelStyle().getFont().getSize();
    	size = graphContext.scaleFontSize(size);
    	if (labelAttrs == null) {
    		labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  	elem.appendChild(labelAttrs);
    	}
	  	if (defaultLabelAttrs.hasAttribute("size")) {
	  		labelAttrs.setAttribute("size", 
	  				defaultLabelAttrs.getAttribute("size"));
	  	} else if (labelAttrs.hasAttribute("size")) {
	  		labelAttrs.removeAttribute("size");
	  	}
	  	update = true;
    } else {
    	labelAttrs.setAttribute("size", Integer.toString(size)+"pt");
    	size = StatGraph.parseAttrFontSize("size", graphContext, labelAttrs);
  	  update = true;
    }
    if (update) {
  		Font oldfont = textstyle.getFont();
		  textstyle.setFont(new Font(oldfont.getFamily(), oldfont.getStyle(), size));
    	axis.getAxisStyle().setTitleStyle(textstyle); 
    }
	}
  
  /**
   * Style only (sub-property 3). -1 rebuilds PLAIN plus the bold and italic bits of the default
   * font and resets weight and style to the defaults. Otherwise both attributes are written from
   * ts, and the font takes ts.getFontStyle() as is.
   */
  private void _setLabelStyle(TextInterface ts) {
	  if (ts == null && defaultLabelAttrs == null)
	  	return;
  	_setCurrentLabelAttrs();
    if (labelAttrs == null) {
      labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  elem.appendChild(labelAttrs);
    }
	  if (defaultLabelAttrs == null)
	  	createDefaultAttrs();
    TextStyle textstyle = axis.getAxisStyle().getTitleStyle();
    boolean update = false;
    int style = ts.getFontStyle();
    if (style == -1) {
    	Font ts2 = _getDefaultLabelStyle().getFont();
    	style = Font.PLAIN;
    	if (ts2.isBold()) 
    		style |= Font.BOLD;
    	if (ts2.isItalic()) 
    		style |= Font.ITALIC;
			if (labelAttrs == null) {
    		labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  	elem.appendChild(labelAttrs);
    	}
	  	if (defaultLabelAttrs.hasAttribute("weight")) {
	  		labelAttrs.setAttribute("weight", 
	  				defaultLabelAttrs.getAttribute("weight"));
	  	} else if (labelAttrs.hasAttribute("weight")) {
    	labelAttrs.removeAttribute("weight");
	  	}
	  	if (defaultLabelAttrs.hasAttribute("style")) {
	  		labelAttrs.setAttribute("style", 
	  				defaultLabelAttrs.getAttribute("style"));
	  	} else if (labelAttrs.hasAttribute("style")) {
	  		labelAttrs.removeAttribute("style");
	  	}
  	  update = true;
    } else { 
    	labelAttrs.setAttribute("style", ts.isItalic()? "ITALIC" : "NORMAL");
    	labelAttrs.setAttribute("weight", ts.isBold()? "BOLD" : "NORMAL");
  	  update = true;
    }
    if (update) {
  		Font oldfont = textstyle.getFont();
		  textstyle.setFont(new Font(oldfont.getFamily(), style, oldfont.getSize()));
    	axis.getAxisStyle().setTitleStyle(textstyle); 
    }
	}
  

  /**
   * Italic only (sub-property 6); it acts only when the value differs from the current font. The
   * new style keeps the bold bit. Example: a bold font set italic gives BOLD|ITALIC, which is 3.
   */
  private void _setLabelItalic(TextInterface ts) {
	  if (ts == null && defaultLabelAttrs == null)
	  	return;
  	_setCurrentLabelAttrs();
    if (labelAttrs == null) {
    	labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  elem.appendChild(labelAttrs);
    }
	  if (defaultLabelAttrs == null)
	  	createDefaultAttrs();
    TextStyle textstyle = axis.getAxisStyle().getTitleStyle();
    boolean update = false;
    boolean style = ts.isItalic();
	  if (style != textstyle.getFont().isItalic()) {
	  	labelAttrs.setAttribute("style", style? "ITALIC" : "NORMAL");
  	  update = true;
    }
    if (update) {
    	Font oldfont = textstyle.getFont();
    	int ss = Font.PLAIN;
    	if (oldfont.isBold()) ss |= Font.BOLD;
    	if (style) ss |= Font.ITALIC;
  		textstyle.setFont(new Font(oldfont.getFamily(), ss, oldfont.getSize()));
    	axis.getAxisStyle().setTitleStyle(textstyle); 
    }
	}
  
  /**
   * Bold only (sub-property 5); it mirrors the italic setter and keeps the current italic bit.
   */
  private void _setLabelBold(TextInterface ts) {
	  if (ts == null && defaultLabelAttrs == null)
	  	return;
  	_setCurrentLabelAttrs();
    if (labelAttrs == null) {
    	labelAttrs = elem.getOwnerDocument().createElement("LabelAttrs");
  	  elem.appendChild(labelAttrs);
    }
	  if (defaultLabelAttrs == null)
	  	createDefaultAttrs();
    TextStyle textstyle = axis.getAxisStyle().getTitleStyle();
    boolean update = false;
    boolean style = ts.isBold();
	  if (style != textstyle.getFont().isBold()) {
	  	labelAttrs.setAttribute("weight", style? "BOLD" : "NORMAL");
  	  update = true;
    }
    if (update) {
    	Font oldfont = textstyle.getFont();
    	int ss = Font.PLAIN;
    	if (style) ss |= Font.BOLD;
    	if (oldfont.isItalic()) ss |= Font.ITALIC;
  		textstyle.setFont(new Font(oldfont.getFamily(), ss, oldfont.getSize()));
    	axis.getAxisStyle().setTitleStyle(textstyle); 
    }
	}
    
  /**
   * Copies the title font and colour to the paired axis and makes it share this LabelAttrs node.
   */
  private void _setLSOnOtherAxis() {
  	SGAxis osga = _getOtherAxis();
    if (osga != null) {
    	TextStyle textstyle = axis.getAxisStyle().getTitleStyle();
    	TextStyle ots = osga.axis.getAxisStyle().getTitleStyle();
    	ots.setFont(textstyle.getFont());
    	ots.setColor(textstyle.getColor());
    	osga.axis.getAxisStyle().setTitleStyle(ots);
    	osga.labelAttrs = labelAttrs;
    }
  }

  /**
   * The graph context maps the shared element to an SGAxis array. A secondary axis takes entry 0
   * as its partner and a primary takes entry 1. The result is null when the element maps to
   * anything else, and an entry may itself be null.
   */
  private SGAxis _getOtherAxis() {
  	SGAxis osga = null;
		Object obj = graphContext.getObjectFromElement(elem);
		if (obj instanceof SGAxis[])  {
			if (axis.isSecondary()) {				
			  osga = ((SGAxis[]) obj)[0];
			} else {
			  osga = ((SGAxis[])obj)[1];
			}
		}
		return osga;
  }
  
  /**
   * Brings the paired axis in line with this one. Whether its title should show comes from the
   * shared element, in the attribute for its role: a secondary partner needs ALL, STANDARD or
   * LABEL in displaySecondary, while a primary partner also accepts an empty display. Title, used
   * title and short title are copied over. The partner is relaid out only when its title should
   * show.
   */
  private void _setLabelOnOtherAxis() {
    SGAxis osga = _getOtherAxis();
    if (osga != null) {
      boolean secondary = osga.axis.isSecondary();
      boolean titleOn = true;
      if (secondary) {
  	    String display = elem.hasAttribute("displaySecondary")?
  	      elem.getAttribute("displaySecondary").toUpperCase() : "";
  	    titleOn = (display.indexOf("ALL") != -1 || 
  	               display.indexOf("STANDARD") != -1 ||
  	               display.indexOf("LABEL") != -1);
  	  } else {
				String display = elem.hasAttribute("display")?
					elem.getAttribute("display").toUpperCase() : "";
  	    titleOn = (display.length() == 0 || display.indexOf("ALL") != -1 ||
			   	          display.indexOf("STANDARD") != -1 ||
				             display.indexOf("LABEL") != -1);
	    }
      osga.axis.setUseTitle(axis.getUseTitle());
      osga.axis.getVTKAxis().title.setValue(
  	        axis.getVTKAxis().title.getValue());
      osga.axis.getVTKAxis().shortTitle.setValue(
    		  	axis.getVTKAxis().shortTitle.getValue());
      String str = elem.getAttribute("label");
      RectangularAxis vtkAxis = osga.axis.getVTKAxis();
      // With this title on and no label attribute, the text comes from the partner's title, then
      // from getLabel, and finally from the resource default for x or y. The default is looked up
      // under the session locale, like _setLabelOn does.
      if (isLabelOn() && str.length() == 0) {
	      str = vtkAxis.title.getValue();
        if (str.length() == 0) 
      	  str = getLabel();
        if (str == null || str.length() == 0) {
    	    Locale.setDefault(graphContext.getSasSessionLocale());
          if (osga.axis.getDimension() == 1)
    		    str =  RB.getStringResource("x.txt");
    	    else
    		    str = RB.getStringResource("y.txt");
          Locale.setDefault(StatGraph.systemLocale);
          vtkAxis.title.setValue(str);
  	      osga.axis.setUseTitle(str);
        }
      }
      osga.axis.getAxisStyle().setTitleOn(titleOn && str.length() > 0);
      osga.axis.setShortTitle(axis.getShortTitle());
      if (titleOn)
      	osga._update();
    }
  }

  /**
   * Like _setLSOnOtherAxis, and then, when the partner's role allows a title, copies the title.
   * When this title is off, getLabel decides instead: non-empty text turns the partner's title on
   * with that text, and empty text turns it off.
   */
  private void _setLabelAndLSOnOtherAxis() {
  	SGAxis osga = _getOtherAxis();
    if (osga != null) {
    	TextStyle textstyle = axis.getAxisStyle().getTitleStyle();
    	TextStyle ots = osga.axis.getAxisStyle().getTitleStyle();
    	ots.setFont(textstyle.getFont());
    	ots.setColor(textstyle.getColor());
    	osga.axis.getAxisStyle().setTitleStyle(ots);
    	osga.labelAttrs = labelAttrs;
      boolean secondary = osga.axis.isSecondary();
      boolean titleOn = true;
      if (secondary) {
  	    String display = elem.hasAttribute("displaySecondary")?
  	      elem.getAttribute("displaySecondary").toUpperCase() : "";
  	    titleOn = (display.indexOf("ALL") != -1 || 
  	               display.indexOf("STANDARD") != -1 ||
  	               display.indexOf("LABEL") != -1);
  	  } else {
				String display = elem.hasAttribute("display")?
					elem.getAttribute("display").toUpperCase() : "";
  	    titleOn = (display.length() == 0 || display.indexOf("ALL") != -1 ||
			   	          display.indexOf("STANDARD") != -1 ||
				             display.indexOf("LABEL") != -1);
	    }
      if (!titleOn)
      	return;
    	if (axis.getAxisStyle().isTitleOn()) {
	      osga.axis.setUseTitle(axis.getUseTitle());
	      osga.axis.getVTKAxis().title.setValue(
	  	        axis.getVTKAxis().title.getValue());
	      osga.axis.getAxisStyle().setTitleOn(true);
	  	} else {		
	  		String label = getLabel();
	  		if (label != null && label.length() > 0) {
	  			osga.axis.setUseTitle(label);
	  			osga.axis.getVTKAxis().title.setValue(label);
	  			osga.axis.getAxisStyle().setTitleOn(true);
		    } else {    		
	  			osga.axis.setUseTitle("");
	  			osga.axis.getAxisStyle().setTitleOn(false);
		    }
	  	}
		}
  }
  
  /**
   * Applies a saved state element and returns one that describes what it overwrote. The branch is
   * chosen by the tag the setters wrote: Label, Display, GridDisplay, LabelAttrs or GridAttrs; any
   * other tag, such as a getState copy, restores every part. Returns null for a non-Element
   * argument, or when Util.isSame finds it equal to the current element.
   */
  public Object undo(Object oldState) {
    if (!(oldState instanceof Element))
    	return null;
    Element oldElem = (Element) oldState;
    if (Util.isSame(oldElem, elem))
    	return null;
    String tag = oldElem.getTagName();

    // Current label, short label and display values are captured before _setLabelText applies the
    // saved ones. They are then written into the passed element, which is changed in place and
    // returned.
    if ("Label".equals(tag)) {
      String label = elem.hasAttribute("label") ?
        elem.getAttribute("label") : "";
      String label2 = elem.hasAttribute("shortLabel") ?
        elem.getAttribute("shortLabel") : "";
	    String display = elem.getAttribute("display");
	    String displaySecondary = elem.getAttribute("displaySecondary");
	    boolean labelOn = isLabelOn();
      if (labelOn && label.length() == 0)
      	label = getLabel();

      _setLabelText(oldElem);
		  if (labelOn) {
		    if (label.length() > 0) 
		       oldElem.setAttribute("label", label);
		    else 
		       oldElem.removeAttribute("label");
 		    if (label2.length() > 0) 
		       oldElem.setAttribute("shortLabel", label2);
		    else 
		       oldElem.removeAttribute("shortLabel");
      } else {
	      oldElem.removeAttribute("label");
	      oldElem.removeAttribute("shortLabel");
			}
      SGAxis oa = _getOtherAxis();
			if (oa != null && oa.isLabelOn()) {
			  _setLabelOnOtherAxis();
	    }  
      _update();
      computeAxisArea(-1, -1);
      oldElem.setAttribute("display", display);
      oldElem.setAttribute("displaySecondary", displaySecondary);    
      return oldElem;
    }
    
    // The saved value for this axis's role is applied here. The other role's value, when present
    // in the saved element, is applied on the paired axis. The returned element carries the values
    // that were current before.
    if (tag.equals("Display")) {
      String label = null;
      if (oldElem.hasAttribute("label")) 
	      label = elem.getAttribute("label");
      String shortlabel = null;
      if (oldElem.hasAttribute("shortLabel")) 
	      shortlabel = elem.getAttribute("shortLabel");

      if (axis.isSecondary()) {
	      String displaySecondary = elem.getAttribute("displaySecondary");
	      _setDisplayProperties(oldElem);
	      if (displaySecondary != null)
	        oldElem.setAttribute("displaySecondary", displaySecondary);
	      else 
	        oldElem.removeAttribute("displaySecondary");
	      if (oldElem.hasAttribute("display")) {
	        SGAxis oa = _getOtherAxis();
	        String display = elem.getAttribute("display");
	        oa._setDisplayProperties(oldElem);
	        if (display != null)
		        oldElem.setAttribute("display", display);
	        else 
		        oldElem.removeAttribute("display");	  		
	      }
		  } else {
	      String display = elem.getAttribute("display");
	      _setDisplayProperties(oldElem);
	      if (display != null)
	        oldElem.setAttribute("display", display);
	      else 
	        oldElem.removeAttribute("display");       
	      if (oldElem.hasAttribute("displaySecondary")) {
	        SGAxis oa = _getOtherAxis();
	        String displaySecondary = elem.getAttribute("displaySecondary");
	        oa._setDisplayProperties(oldElem);
	        if (displaySecondary != null)
		        oldElem.setAttribute("displaySecondary", displaySecondary);
	        else 
		        oldElem.removeAttribute("displaySecondary");	  		
	      }
		  }
      if (label != null)
        oldElem.setAttribute("label", label);
      if (shortlabel != null)
      	oldElem.setAttribute("shortLabel", shortlabel);
      _update();
      computeAxisArea(-1, -1);
      return oldElem;
    }
    	
   if (tag.equals("GridDisplay")) {
      String display = elem.hasAttribute("gridDisplay") ? 
                       elem.getAttribute("gridDisplay"): null;
      _setGridDisplayProperties(oldElem);
      if (display != null) 
        oldElem.setAttribute("gridDisplay", display);
      else 
        oldElem.removeAttribute("gridDisplay");       

      _update();
      return oldElem;
   }
    	
   // The return value starts as an attribute-only copy of the current LabelAttrs. The label, and
   // shortLabel when present, are added only when the saved label differs from the current one. In
   // that case the title is synced to the partner as well as the style.
   if (tag.equals("LabelAttrs")) {	 
		 	Element sla = (labelAttrs != null)? (Element) labelAttrs.cloneNode(false) :
		 		         elem.getOwnerDocument().createElement("LabelAttrs");
	  	String label = oldElem.hasAttribute("label") ?
	  	  oldElem.getAttribute("label") : "";
	  	String label2 = elem.hasAttribute("label") ? 
	  	  elem.getAttribute("label") : "";
	  	String label4 = elem.hasAttribute("shortLabel") ?
	  	  elem.getAttribute("shortLabel") : "";
	  	boolean updateLabel = false;
			if (!label.equals(label2)) {
				sla.setAttribute("label", label2);
				if (label4.length() > 0)
					sla.setAttribute("shortLabel", label4);
				updateLabel = true;
	  	}
	  	if (elem.hasAttribute("labelAttrs"))
	  		sla.setAttribute("labelAttrs", elem.getAttribute("labelAttrs"));	  	  
		  _setLabelProperties(oldElem);
			if (updateLabel) 
			  _setLabelAndLSOnOtherAxis();
			else
				_setLSOnOtherAxis(); 
      _update();
      computeAxisArea(-1, -1);
	  	if (elem.hasAttribute("display"))
	  		sla.setAttribute("display", elem.getAttribute("display"));
	  	if (elem.hasAttribute("displaySecondary"))
	  		sla.setAttribute("displaySecondary", elem.getAttribute("displaySecondary"));
      return sla;
   }

   // The returned element keeps the saved wrapper but swaps its first child for an attribute-only
   // copy of the GridAttrs that were current.
   if (tag.equals("GridAttrs")) {
      Node node = gridAttrs != null? gridAttrs.cloneNode(false) : null;
      _setGridProperties(oldElem);
      graph.getComposite().resize();
			if (oldElem.getFirstChild() != null) {
				oldElem.removeChild(oldElem.getFirstChild());
			}
			if (node != null)
				oldElem.appendChild(node); 
			_update();
			return oldElem;
   }	
    	

    // Full restore. Display flags come first, so that the label steps see the restored visibility;
    // then grid display, label text, label style and grid style. The partner is synced last.
    Element savedElem = getState();
    _setDisplayProperties(oldElem);
    _setGridDisplayProperties(oldElem);
    _setLabelText(oldElem);
    _setLabelProperties(oldElem);
    _setGridProperties(oldElem);
    _update();
    computeAxisArea(-1, -1);
    _setLabelAndLSOnOtherAxis();
    return savedElem;
  }

  /**
   * Copies display strings and label text from newElem into elem and both axes. A changed display
   * sets the primary's label: NONE, or an explicit list without STANDARD, LABEL or ALL, means off,
   * and an empty list means on. A changed displaySecondary sets the secondary's label, which is on
   * only with one of those tokens, so an empty list means off. Each result is applied to whichever
   * axis of the pair holds that role.
   */
  private void _setLabelText(Element newElem) {
    SGAxis osga = _getOtherAxis();
    boolean labelOn = isLabelOn();
    boolean otherLabelOn = (osga == null)? false : osga.isLabelOn();
    String d1, d2;
    d1 = elem.getAttribute("display");
    d2 = newElem.getAttribute("display");
    if (!d1.equals(d2)) {
      elem.setAttribute("display", d2);
      d2 = d2.toUpperCase();
      boolean on = true;
      if (d2.contains("NONE")) {
      	on = false;
      } else if (d2.trim().length() > 0 && 
      		!d2.contains("STANDARD") && !d2.contains("LABEL") && !d2.contains("ALL")) {
      	on = false;
      }
      if (axis.isSecondary() && otherLabelOn != on) {
      	osga._setLabelOn(on);
      	otherLabelOn = on;
      }    
      if (!axis.isSecondary() && labelOn != on) {
      	labelOn = on;
      	_setLabelOn(on);
      }    
    }
			
    d1 = elem.getAttribute("displaySecondary");
    d2 = newElem.getAttribute("displaySecondary");
    if (!d1.equals(d2)) {
      elem.setAttribute("displaySecondary", d2);
      d2 = d2.toUpperCase();
      boolean on = false;
      if (d2.contains("STANDARD") || d2.contains("LABEL") || d2.contains("ALL"))
      	on = true;
      if (!axis.isSecondary() && otherLabelOn != on) {
      	osga._setLabelOn(on);
      	otherLabelOn = on;
      }   
      if (axis.isSecondary() && labelOn != on) {
      	_setLabelOn(on);
      	labelOn = on;
      }   
	    
    }
			
    // With the label on, the label and shortLabel from newElem (or none) become the titles of both
    // axes. Without an explicit label, the secondary's title takes the primary's resolved getLabel
    // text.
    if (labelOn) {
      String label = "";
      String label2 = "";
      if (newElem.hasAttribute("label") && 
	  	    newElem.getAttribute("label").length() > 0) {
	      label = newElem.getAttribute("label");
	      elem.setAttribute("label", label);
	      label2 = newElem.getAttribute("shortLabel");
				if (label2.length() > 0)
		      elem.setAttribute("shortLabel", label2);
				else {
					elem.removeAttribute("shortLabel");
					label2 = "";
				}
      } else {
        elem.removeAttribute("label");	
       elem.removeAttribute("shortLabel");	
      }
      axis.setUseTitle(label);
      axis.getVTKAxis().title.setValue(label);
      axis.getVTKAxis().shortTitle.setValue(label2);
      axis.setShortTitle(label2);
			if (osga != null) {
		    osga.axis.setUseTitle(label);
		    osga.axis.getVTKAxis().title.setValue(label);
	      osga.axis.getVTKAxis().shortTitle.setValue(label2);
	      osga.axis.setShortTitle(label2);
      }
      if (label != null && label.length() == 0 && osga != null) {
        if (axis.isSecondary()) {	      
    	    label = osga.getLabel();
    	    axis.getVTKAxis().title.setValue(label);
        } else {
    	    label = getLabel();
    	    osga.axis.getVTKAxis().title.setValue(label);	    	
        }
      }
    } else {  
      // Label attributes are removed only when the partner's label is off too, since both read the
      // shared element. A cached titleArea is collapsed to zero size.
      if (!otherLabelOn) {
        elem.removeAttribute("label");	
        elem.removeAttribute("shortLabel");	
      }
		  if (titleArea != null) {
		    titleArea.width = 0;
		    titleArea.height = 0;
		  }
		}	
  }
  

  /**
   * newElem is either a LabelAttrs element itself, as on the undo LabelAttrs path, or a parent
   * whose LabelAttrs child is used. label and shortLabel do not count as style attributes, so an
   * element holding only those is treated as none. Example: label="Age" plus color gives num=1 and
   * is kept.
   */
  private void _setLabelProperties(Element newElem) {
		boolean update = false;
		Element oe = newElem.getTagName().equals("LabelAttrs") ? newElem :
		  			     StatGraph.getOptionAttrsElement(newElem, "LabelAttrs");
		int num = 0;
 	  if (oe != null) {
		  num = oe.getAttributes().getLength();
 	    if (oe.hasAttribute("label"))
  		  num--;
     	if (oe.hasAttribute("shortLabel"))
  		  num--;
  		if (num == 0)
  			oe = null;
		}
	  // appendChild and replaceChild move the node out of its current parent into elem. elem's
	  // LabelAttrs child is added, replaced or removed to match.
	  if (num > 0) {
			if (labelAttrs == null) {
			  elem.appendChild(oe);
			  update = true;
			} else if (!Util.isSame(oe, labelAttrs)) {
				elem.replaceChild(oe, labelAttrs);
				update = true;
			}
		} else if (labelAttrs != null) {
  	  elem.removeChild(labelAttrs);
  	  update = true;
		}

		// On change, the label text is applied from newElem, with the current label filled in when
		// newElem has none. The title style is then resolved again: LabelText defaults first, then
		// the new attributes. The attached node finally loses any label or shortLabel attributes.
		if (update) {
		  labelAttrs = oe;
	    if (newElem != null) {
	    	if (!newElem.hasAttribute("label")) {
	    		newElem.setAttribute("label", elem.getAttribute("label"));
	    		if (elem.hasAttribute("shortLabel"))
	    			newElem.setAttribute("shortLabel", elem.getAttribute("shortLabel"));
	    	}
	      _setLabelText(newElem);
	    }
	    TextStyle ts = axis.getAxisStyle().getTitleStyle();
    	GraphStyle.setDefaultTextStyle(graphContext, labelContext, ts, "LabelText");
	    if (oe != null)        	
	      StatGraph.parseTextAttrs(graphContext, oe, ts);
	    if (labelAttrs != null) {
	    	labelAttrs.removeAttribute("label");
	    	labelAttrs.removeAttribute("shortLabel");
	    }
		}
	}

  
  
  /**
   * Secondary axes forward to the primary when there is one. Values are compared lower-cased. The
   * current grid counts as shown for "on", or for "auto_on" while the GridLines style's
   * displayOpts is "on". The new one counts as shown when the value contains "on" or is auto_on
   * with that style. Grid lines are added or removed only when the string changes and the shown
   * state differs.
   */
  private void _setGridDisplayProperties(Element newElem) {
  	if (axis.isSecondary()) {
  		Object obj = graphContext.getObjectFromElement(elem);
  		if (obj instanceof SGAxis[] && ((SGAxis[]) obj)[0] != null) {
  			((SGAxis[]) obj)[0]._setGridDisplayProperties(newElem);
  			return;
  		}
		}
		String display = newElem.hasAttribute("gridDisplay") ? 
		  newElem.getAttribute("gridDisplay").toLowerCase() : "";
		String curDisplay = elem.hasAttribute("gridDisplay") ? 
		  elem.getAttribute("gridDisplay").toLowerCase() : "";
		String hint = graphContext.style.getStyleAttribute(
				           "GridLines", "displayOpts");
		boolean stylegrid = hint != null && hint.toLowerCase().equals("on");
		boolean grids = display.indexOf("on") != -1 || 
		                (display.equals("auto_on") && stylegrid);
    if (!display.equals(curDisplay)) {
      if (display.length() > 0) {
        elem.setAttribute("gridDisplay", display);
      } else {
        elem.removeAttribute("gridDisplay");
      }
      boolean curGrids = curDisplay.equals("on") || 
			   (stylegrid && curDisplay.equals("auto_on")); 
      if (grids != curGrids) {
        Simple2DOverlayComposite soc = graph.getComposite();
        if (grids) {
    	    VRectGridLines grid = new VRectGridLines();
    	    GraphStyle.setDefaultLineStyle(graphContext, gridContext, grid.getLineStyle(), "GridLines");
          if (gridAttrs != null)
            StatGraph.parseLineAttrs(graphContext, gridAttrs, grid.getLineStyle());
	        soc.connect(grid, axis);
          if (soc instanceof Simple3DOverlayComposite) 
            _set3DGridProperties((Simple3DOverlayComposite) soc, true);
        } else {
          soc.removeGridLines(soc.getGridLines(axis));
          if (soc instanceof Simple3DOverlayComposite) 
            _set3DGridProperties((Simple3DOverlayComposite) soc, false);
        }
      }
    }
	}

  /**
   * Applies the display string for this axis's role. NONE, or an empty value on a secondary axis,
   * turns every part off. An empty value on a primary axis, STANDARD or ALL turns every part on.
   * Otherwise each part follows its own token. Example: "LINE TICKVALUES" turns the line and tick
   * values on and the title and ticks off.
   */
  private void _setDisplayProperties(Element newElem) {
		String attr = axis.isSecondary()? "displaySecondary" : "display";
		String display = newElem.hasAttribute(attr) ? 
		  newElem.getAttribute(attr).trim() : "";
		String curDisplay = elem.hasAttribute(attr) ?
		  elem.getAttribute(attr).trim() : "";
    if (!display.equals(curDisplay)) {
      if (display.length() > 0) {
        elem.setAttribute(attr, display);
      } else {
        elem.removeAttribute(attr);
        }
			boolean isTitleOn = axis.getAxisStyle().isTitleOn();
     if (display.equals("NONE") || (display.length() == 0 && axis.isSecondary())) {
	      axis.getAxisStyle().setTitleOn(false);
			  axis.getAxisStyle().setAxisLineOn(false);
			  axis.getAxisStyle().setMajorTickMarksOn(false);
			  axis.getAxisStyle().setLabelsOn(false);
     } else if (display.equals("") || display.toUpperCase().indexOf("STANDARD") != -1 ||
                display.equalsIgnoreCase("ALL")) {
			  axis.getAxisStyle().setTitleOn(true);
			  axis.getAxisStyle().setAxisLineOn(true);
			  axis.getAxisStyle().setMajorTickMarksOn(true);
			  axis.getAxisStyle().setLabelsOn(true);
     } else {
			  axis.getAxisStyle().setAxisLineOn(display.indexOf("LINE") != -1);
			  axis.getAxisStyle().setTitleOn(display.indexOf("LABEL") != -1);
			  axis.getAxisStyle().setMajorTickMarksOn(display.indexOf("TICKS") != -1);
			  axis.getAxisStyle().setLabelsOn(display.indexOf("TICKVALUES") != -1);
		  }
		  // When the title goes from off to on, its text and any short title are loaded from
		  // elem's label attributes.
		  if (!isTitleOn && axis.getAxisStyle().isTitleOn()) {
				String label = elem.getAttribute("label");
			  axis.setUseTitle(label);
			  axis.getVTKAxis().title.setValue(label);	
			  String label2 = elem.getAttribute("shortLabel");
				if (label2.length() > 0) {
			    axis.getVTKAxis().shortTitle.setValue(label2);
			    axis.setShortTitle(label2);	
			  }
		  }
    }
    // A label in newElem is applied whenever the title is on, even if the display string did not
    // change. The axis title is touched only when the text differs from getLabel.
    if (isLabelOn() && newElem.hasAttribute("label")){
   	  String curLabel = getLabel();
   	  String newLabel = newElem.getAttribute("label");
   	  if (!newLabel.equals(curLabel)) {
 			  axis.setUseTitle(newLabel);
   	  	axis.getVTKAxis().title.setValue(newLabel);		    
   	  }
   		elem.setAttribute("label", newLabel);   	 
   	  if (newElem.hasAttribute("shortLabel")) {
   	  	String label2 = newElem.getAttribute("shortLabel");
		    axis.getVTKAxis().shortTitle.setValue(label2);
		    axis.setShortTitle(label2);	
		    elem.setAttribute("shortLabel", label2);   	 
   	  }
    }
  }

  
  /**
   * Secondary axes forward to the primary when there is one. elem's GridAttrs child is added,
   * replaced or removed to match newElem's. When it changes, existing grid lines for this axis are
   * restyled from the GridLines data-line defaults plus the new attributes. With no grid lines
   * yet, the attributes are only stored.
   */
  private void _setGridProperties(Element newElem) {
  	if (axis.isSecondary()) {
  		Object obj = graphContext.getObjectFromElement(elem);
  		if (obj instanceof SGAxis[] && ((SGAxis[]) obj)[0] != null) {
  			((SGAxis[]) obj)[0]._setGridProperties(newElem);
  			return;
      }
  	}
		boolean update = false;
		Element oe = StatGraph.getOptionAttrsElement(newElem, "GridAttrs");
		if (oe != null) {
			if (gridAttrs == null) {
			  elem.appendChild(oe);
			  update = true;
			} else if (!Util.isSame(oe, gridAttrs)) {
				elem.replaceChild(oe, gridAttrs);
				update = true;
			}
		} else if (gridAttrs != null) {
  	  elem.removeChild(gridAttrs);
  	  update = true;
		}
		if (update) {
		  gridAttrs = oe;
      Simple2DOverlayComposite soc = graph.getComposite();
      VRectGridLines grid = soc.getGridLines(axis);
      if (grid == null)
        return;
      LineAttrs ls = grid.getLineStyle();
      GraphStyle.setDefaultDataLineStyle(graphContext, gridContext, ls, "GridLines");
      if (gridAttrs != null)
        StatGraph.parseLineAttrs(graphContext, gridAttrs, ls);
      if (soc instanceof Simple3DOverlayComposite) 
        _set3DGridProperties((Simple3DOverlayComposite) soc, true);
		}
 	}
  
  public boolean isDefaultLineOn() { return true; }
	/**
	 * The grid line is edited through this object's own LineInterface methods.
	 */
	public LineInterface getGridStyle() { return this; }

  /*
   * The grid line, as a LineInterface. Values equal to the defaults are reported as automatic
   * (null colour, -1 width and pattern), and setting those restores the default. Each change
   * sends the GridAttrs as they were to the action listener first, for undo.
   */

  private LineAttrs _getGridLine() {
    // Effective grid style, built again on every call from the style defaults plus any GridAttrs
    // overrides.
    LineAttrs ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graphContext, gridContext, ls, "GridLines");
    if (gridAttrs != null)
      StatGraph.parseLineAttrs(graphContext, gridAttrs, ls);
    return ls;
  }

  /**
   * Each default getter takes the snapshot first when needed, so _getDefaultGridLine never sees
   * null defaults.
   */
  public int getDefaultLinePattern() {
    if (defaultGridAttrs == null) createDefaultAttrs();
    return _getDefaultGridLine().getLinePattern();
  }

  public int getDefaultLineWidth() {
    if (defaultGridAttrs == null) createDefaultAttrs();
    return _getDefaultGridLine().getWidth();
  }

  public Color getDefaultLineColor() {
    if (defaultGridAttrs == null) createDefaultAttrs();
    return _getDefaultGridLine().getColor();
  }

  /**
   * Each source getter returns the same resource string.
   */
  public String getDefaultLinePatternSource() { return RB.getStringResource("automatic.txt"); }
  public String getDefaultLineWidthSource() { return RB.getStringResource("automatic.txt"); }
  public String getDefaultLineColorSource() { return RB.getStringResource("automatic.txt"); }

  public Color getLineColor() {
    // Null unless GridAttrs sets a colour that differs from the default. This comparison is on the
    // full getRGB value, alpha included.
    if (gridAttrs != null && gridAttrs.hasAttribute("color")) {
      Color color = _getGridLine().getColor();
      Color defaultColor = getDefaultLineColor();
      if (defaultColor != null && color != null && color.getRGB() == defaultColor.getRGB())
        return null;
      return color;
    }
    return null;
  }

  public int getLineWidth() {
    // -1 when the width equals the default, whether or not GridAttrs sets one; getLinePattern
    // works the same way.
    int w = _getGridLine().getWidth();
    return w == getDefaultLineWidth() ? -1 : w;
  }

  public int getLinePattern() {
    int p = _getGridLine().getLinePattern();
    return p == getDefaultLinePattern() ? -1 : p;
  }

  /**
   * Undo record: a GridAttrs wrapper holding a deep copy of the current GridAttrs. undo's
   * GridAttrs branch reads that child back.
   */
  private void _saveGridAttrs() {
    if (listener == null) return;
    Element savedElem = elem.getOwnerDocument().createElement("GridAttrs");
    if (gridAttrs != null) savedElem.appendChild(gridAttrs.cloneNode(true));
    listener.actionPerformed(new SGActionEvent(this, savedElem));
  }

  /** Sets (value non-null) or restores to its default (value null) one attribute of GridAttrs. */
  private void _setGridAttr(String name, String value) {
    if (defaultGridAttrs == null) createDefaultAttrs();
    if (gridAttrs == null) {
      gridAttrs = elem.getOwnerDocument().createElement("GridAttrs");
      elem.appendChild(gridAttrs);
    }
    if (value != null)
      gridAttrs.setAttribute(name, value);
    else if (defaultGridAttrs.hasAttribute(name))
      gridAttrs.setAttribute(name, defaultGridAttrs.getAttribute(name));
    else
      gridAttrs.removeAttribute(name);
    // The edited node is detached and gridAttrs cleared, so _setGridProperties takes its append
    // path. It attaches the copy wrapped in a Grid element as the new GridAttrs and restyles any
    // existing grid lines.
    Element newElem = elem.getOwnerDocument().createElement("Grid");
    newElem.appendChild(gridAttrs.cloneNode(true));
    Element cur = gridAttrs;
    gridAttrs = null;
    elem.removeChild(cur);
    _setGridProperties(newElem);
    _update();
  }

  public void setLineColor(Color color) {
    // Null restores the default colour; with no default snapshot yet, there is nothing to restore
    // and the call does nothing. Colours are stored as "CX" plus six hex digits, so opaque blue
    // becomes "CX0000ff".
    if (defaultGridAttrs == null && color == null) return;
    _saveGridAttrs();
    _setGridAttr("color", color == null ? null : "CX" + Integer.toHexString(color.getRGB()).substring(2));
  }

  public void setLinePattern(int lineStyle) {
    // A negative pattern restores the default.
    if (defaultGridAttrs == null && lineStyle < 0) return;
    _saveGridAttrs();
    _setGridAttr("pattern", lineStyle < 0 ? null : Integer.toString(lineStyle));
  }

  public void setLineWidth(int thickness) {
    if (defaultGridAttrs == null && thickness < 0) return;
    _saveGridAttrs();
    // The thickness is stored in double form, so 2 becomes "2.0"; a negative value restores the
    // default.
    _setGridAttr("thickness", thickness < 0 ? null : Double.toString(thickness));
  }

  /* The label text defaults, as a DefaultTextInterface. */

  public Font getDefaultFont() {
    if (defaultLabelAttrs == null) createDefaultAttrs();
    return _getDefaultLabelStyle().getFont();
  }

  public Color getDefaultFontColor() {
    if (defaultLabelAttrs == null) createDefaultAttrs();
    return _getDefaultLabelStyle().getTextColor();
  }

  public String getDefaultFontFamily() {
    return getDefaultFont().getFamily();
  }

  public int getDefaultFontSize() {
    return getDefaultFont().getSize();
  }

  public int getDefaultFontStyle() {
    // Only the BOLD and ITALIC bits are kept, so a plain default font gives 0.
    return getDefaultFont().getStyle() & (Font.BOLD | Font.ITALIC);
  }
  
  
  public String getDefaultDisplay() { 
    if (defaultDisplay == null) createDefaultAttrs();
    // The default for this axis's role: displaySecondary's for a secondary axis, display's
    // otherwise.
    if (axis.isSecondary()) return defaultSecondaryDisplay; else return defaultDisplay; 
  }

  /**
   * An empty string means the current value equals the default, ignoring case, so the editor can
   * show the value as unset.
   */
  public String getDisplay() { 
	  if (defaultDisplay == null) createDefaultAttrs();
	  if (axis.isSecondary()) {
		  if (defaultSecondaryDisplay.equalsIgnoreCase(
				      (elem.getAttribute("displaySecondary"))))
			  return "";
		return elem.getAttribute("displaySecondary"); 	
	  } 
	  if (defaultDisplay.equalsIgnoreCase((elem.getAttribute("display"))))
		  return "";
	  return elem.getAttribute("display");
  }

  
  /**
   * Null or empty restores the default for this axis's role. A value equal to the current one,
   * ignoring case, only relayouts and records no undo. Otherwise the old value is saved and the
   * attribute written, or removed when the value is empty. The style flags then follow the tokens.
   * Example: "line label" upper-cases to LINE LABEL, so the line and title are on and ticks and
   * tick values are off.
   */
  public void setDisplay(String newvalue) {
		String attr = axis.isSecondary()? "displaySecondary" : "display";
		String str = elem.getAttribute(attr);
		boolean setDefault = (newvalue == null || newvalue.length() == 0);

		String value;
		if (setDefault) {
			if (defaultDisplay == null) createDefaultAttrs();
			if (axis.isSecondary()) {
				value = defaultSecondaryDisplay;
			} else {
				value = defaultDisplay;
			}
		} else {		
			value = newvalue;
		}
		if (value.equalsIgnoreCase(str)) {
			_update();
		  computeAxisArea(-1, -1);
			return;
		}
  	if (listener != null) {
  		Element savedElem = elem.getOwnerDocument().createElement("Display");
			if (elem.hasAttribute(attr)) 
				savedElem.setAttribute(attr, str);
  		listener.actionPerformed(new SGActionEvent(this, savedElem));
  	}

		if (value.length() > 0)
			elem.setAttribute(attr, value);
		else
			elem.removeAttribute(attr);
		boolean lineOn = true;
		boolean labelOn = true;
		boolean tickOn = true;
		boolean valueOn = true;
		// Here an empty value turns every part on for both roles, unlike _setDisplayProperties,
		// which treats an empty secondary value as none.
		if (value.length() == 0 ||
				value.equalsIgnoreCase("STANDARD") || value.equalsIgnoreCase("ALL")) {
			//default, all on			
		} else {
		  value = value.toUpperCase();
		  if (value.indexOf("LINE") == -1)  lineOn = false;
		  if (value.indexOf("TICKS") == -1)  tickOn = false;
		  if (value.indexOf("LABEL") == -1)  labelOn = false;
		  if (value.indexOf("TICKVALUES") == -1)  valueOn = false;
		}
		if (lineOn != axis.getAxisStyle().isAxisLineOn()) 
		  axis.getAxisStyle().setAxisLineOn(lineOn);
		if (labelOn != axis.getAxisStyle().isTitleOn()) 
		  axis.getAxisStyle().setTitleOn(labelOn);
		if (valueOn != axis.getAxisStyle().isLabelsOn()) 
		  axis.getAxisStyle().setLabelsOn(valueOn);
		if (tickOn != axis.getAxisStyle().isMajorTickMarksOn()) 
		  axis.getAxisStyle().setMajorTickMarksOn(tickOn);
  	_update();
	  computeAxisArea(-1, -1);
  }

	/**
	 * Updates titleArea from the rendered scene. When the title is off or has no text, the cached
	 * bounds are kept as they were. Otherwise the selectable shape for this axis's title is found.
	 * Its bounds are widened by 2 pixels on each side and offset by the first CompositeComponent
	 * child. Example: bounds (10,20,100,15) with the component at (5,8) give (13,28,104,15).
	 */
	void computeAxisArea(int x, int y) {
	
		if (axisRoot == null)
			return;
		if (titleArea == null) {
  		titleArea = new Rectangle();
  	}
  	RectangularAxis vtkAxis = axis.getVTKAxis();
		AxisStyle style = vtkAxis.getStyle();
    String text = vtkAxis.title.getValue();
    if (!style.isTitleOn() || text == null || text.length() == 0) {
			return;
    }
		
		SelectResult sr = null;
		Vector list = axisRoot.computeSelectableShapes();
		Rectangle bb = null;
		for (int i=0; i<list.size(); i++) {
			SelectableShape ss = (SelectableShape) list.get(i);
			sr = ss.getSelectResult();
			// detail type 2 marks the axis title shape
			if (sr.getElement() == vtkAxis && 
					((AxisDetail) sr.getDetail()).getType() == 2) {
				bb = ss.getShape().getBounds();
				break;
			}
			sr = null;
		}
		// No matching shape leaves a zero-size area, and getLabelArea then returns that empty
		// rectangle.
		if (bb == null) {
			titleArea.setBounds(0, 0, 0, 0);
			return;
		}
		CompositeComponent cc = null;
		Component[] c = graph.getComponents();
		for (int i=0; i<c.length; i++) {
			if (c[i] instanceof CompositeComponent) {
				cc = (CompositeComponent) c[i];
				break;
			}
		}
		int xo = bb.x-2;		// pad the title bounds horizontally
		int yo = bb.y;
		if (cc != null) {
			xo += cc.getX();
			yo += cc.getY();
		}
		titleArea.setBounds(xo, yo, bb.width+4, bb.height);
	}
  
	public boolean isLabelRotated() {
		// True only for the vertical types 2 and 3 when the label position is 1.
		if (axis.getLabelPosition() == 1) {
			int type = getAxisType();
			return (type == 2 || type == 3);
		} else {
			return false;
		}
	}
  
}
