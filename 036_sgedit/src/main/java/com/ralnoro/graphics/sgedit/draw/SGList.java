/*
 * Presents a list of SGDraw objects as one DrawInterface element, so a selection of several draws
 * can be outlined, hit-tested and restyled together. Each setter first hands the action listener
 * an undo element, then fills that same element with a per-draw attribute snapshot taken before
 * the draw is changed, then applies the change and copies the first draw's new attribute into the
 * shared defaults on DrawContext. It finally fires a "repaint" property change. Getters merge the
 * draws' values, returning the common value, or null or -1 when the considered draws disagree.
 * Geometry methods union the draws' rectangles per annotation container.
 */
package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;

public class SGList implements DrawInterface {

/**
 * Shared editing context that supplies the DOM document for new elements, the default attribute
 * elements, the group table and undo.
 */
DrawContext context;
/**
 * Draws acted on together; several methods read list.get(0) directly and so need the list to be
 * non-empty.
 */
ArrayList<SGDraw> list;
/**
 * Group key returned as the element ID and looked up in context.allGroups by isGroup; null when
 * built with the two-argument constructor.
 */
String group = null;

public SGList(DrawContext context, ArrayList<SGDraw> list) {
	this.context = context;
	this.list = list;
	pcl = context.pcl;
	listener = context.listener;
}
/**
 * Unlike the two-argument form, this does not take pcl and listener from the context; they stay
 * null until the add methods set them.
 */
public SGList(DrawContext context, ArrayList<SGDraw> list, String group) {
	this.context = context;
	this.list = list;
	this.group = group;
}

/**
 * Single property-change target that receives the "repaint" event at the end of every setter;
 * adding another replaces it.
 */
protected PropertyChangeListener pcl = null;
/**
 * Single action target that receives the undo element at the start of every setter; null means no
 * undo record is handed out.
 */
private SGActionListener listener;
@Override
public void addActionListener(SGActionListener l) {this.listener = l;}
@Override
public void addPropertyChangeListener(PropertyChangeListener pcl) {
	this.pcl = pcl;
}
@SuppressWarnings("javadoc")
public void removePropertyChangeListener(ChangeListener pcl) {
	// Removes by reference equality only, so a different listener object leaves pcl in place.
	if (this.pcl==pcl) this.pcl = null;
}
@SuppressWarnings("javadoc")
public void removeAllPropertyListeners() {
	pcl = null;
}

@Override
public Rectangle getBounds() {
	Rectangle r = null;
	AnnotationContainer c = null;
	for (SGDraw draw : list)
	    if (r==null) {
	    	c = draw.anno.getContainer();
			r = (Rectangle)draw.getBounds().clone(); 
	    } else 
			r = r.union(draw.getBounds(c));
	return r;
}

/**
 * Outlines each subpanel of the group in light gray, one rectangle per annotation of the reference
 * draw. The stroke is restored at the end, but the colour set here is left on gc.
 */
public void drawHandles(Graphics2D gc) {
	// Use the draw with the largest number of annotations.
	int num_panel = 0;
	SGDraw cur = null;
	// Strict greater-than keeps the first draw among those tied for most annotations; if every
	// draw has an empty annoList, cur stays null and nothing is drawn.
	for (SGDraw draw: list)
		if (draw.annoList.size()>num_panel) {
			num_panel = draw.annoList.size();
			cur = draw;
		}
	if (cur==null) return;

	Stroke save = gc.getStroke();
	gc.setColor(Color.lightGray);
	gc.setStroke(SGConstants.elemBorder);
	Rectangle r = null;
	AnnotationContainer c = null;
	for (AbstractAnno aa : cur.annoList) { // Use draw area with the largest size.
		r = aa.getRegion().getBounds();
		c = aa.getContainer();
		// The reference draw's own region is already in r, so only the other draws' bounds in
		// container c are merged.
		for (SGDraw draw : list) {
			if (draw==cur) continue;
			r = r.union(draw.getBounds(c));
		}
		// Skips degenerate rectangles with zero or negative width or height.
		if (r.width>0 && r.height>0) gc.draw(r);
	}
	gc.setStroke(save);
}

public boolean contains(int x, int y) {
	// For each subpanel, union the regions of all draws in that container and test the point.
	Rectangle r = null;
	AnnotationContainer c = null;
	// The subpanel count comes from the first draw, so the list must be non-empty and the first
	// draw sets how many regions are tested.
	int subpanels = list.get(0).annoList.size();
	int groupsize = list.size();
	// Walks draws fastest and subpanels slowest; for example 3 draws and 2 subpanels give ii 0..5,
	// where ii=0 starts subpanel 0 from draw 0, ii=1 and 2 merge draws 1 and 2, and ii=3 restarts
	// r for subpanel 1.
	for (int ii=0; ii<groupsize*subpanels; ii++) {
		int i = ii%groupsize;
		int j = ii/groupsize;
		SGDraw draw = list.get(i);
		if (i==0) {
			AbstractAnno aa = draw.annoList.get(j);
			r = aa.getRegion().getBounds();
			c = aa.getContainer();
		}
		else {
			SGDraw dd = list.get(i);
			// Merges only the first annotation of this draw that lives in the same container as
			// the current subpanel; a draw with no such annotation leaves r unchanged.
			for (AbstractAnno aa : dd.annoList) {
				if (aa.getContainer()==c) {
					r = r.union(aa.getRegion().getBounds());
					break;
				}
			}
		}
		// The test runs only once r holds the whole subpanel, after the last draw has been merged.
		if (i==groupsize-1 && r.contains(x,y))
		    return true;
	}
	return false;
}
public int getHandleAt(int x, int y) {
	// Any point inside the group maps to the single handle value 9; points outside give -1.
	if (contains(x,y)) return 9; else return -1;
}

@Override
public SGOverlayContainer getContainer() {
	return null;
}
@Override
public Object getElementID() {
	// Gives the group key, so a list built without one reports a null ID.
	return group;
}

/**
 * Selection flag kept only on this object; it is not pushed to the contained draws.
 */
boolean selected = false;
@Override
public boolean isSelected() { return selected; }
@Override
public boolean isVisible() { return true; }
@Override
public void setSelected(boolean selected) { this.selected = selected; }
@Override
public void setVisible(boolean visible) {}

@Override
public Object undo(Object elem) {
	// Undo is handled entirely by the context, which receives the element that was handed to the
	// action listener.
	return context.undo(elem);
}

@Override
public Element getState() {
	// Snapshot of the whole group: a "State" element holding a deep copy of each draw's elem, in
	// list order.
	Element parent = context.document.createElement("State");
	parent.setAttribute("property","state");
	for (SGDraw draw : list)
		parent.appendChild(draw.elem.cloneNode(true));
	return parent;
}

public boolean isGroup() {
	// A group name alone is not enough; it must also be registered in the context's group table.
	return group!=null && context.allGroups.containsKey(group);
}

//----------------------------------------------------------------------------------------
//  General set methods.
//----------------------------------------------------------------------------------------

/**
 * Set annotation to the specified line color.
 * @param c line color
 */
public final void setLineColor(Color c) {
	// Created and handed to the listener before any draw is touched; the per-draw snapshots are
	// appended to this same object afterwards.
	Element elem = context.document.createElement("LineAttrs");
	elem.setAttribute("property","lineAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		// Draws without a line are neither changed nor recorded.
		if (draw.hasLine()) {
			// The snapshot is a deep clone taken before _setLineColor, so it holds the prior line
			// attributes; a draw without an attribute element gets a fresh empty LineAttrs.
			Element e = (draw.lineAttrsElement==null)
	    			? context.document.createElement("LineAttrs")
	    			: (Element)draw.lineAttrsElement.cloneNode(true);
			draw._setLineColor(c);
			e.setAttribute("item",draw.name);
			elem.appendChild(e);
		}
	}
	// Updates the context default from the first draw's lineAttrsElement, which must be non-null
	// here even if that draw has no line.
	context.lineAttrs.setAttribute("color", list.get(0).lineAttrsElement.getAttribute("color"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}
/**
 * Set annotation to the specified line pattern.
 * @param pattern line pattern
 */
public final void setLinePattern(int pattern) {
	Element elem = context.document.createElement("LineAttrs");
	elem.setAttribute("property","lineAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		if (draw.hasLine()) {
			Element e = (draw.lineAttrsElement==null)
    			? context.document.createElement("LineAttrs")
    			: (Element)draw.lineAttrsElement.cloneNode(true);
			draw._setLinePattern(pattern);
			e.setAttribute("item",draw.name);
			elem.appendChild(e);
		}
	}
	// Only the pattern attribute is copied into the context defaults, so colour and thickness
	// there stay as they were.
	context.lineAttrs.setAttribute("pattern", list.get(0).lineAttrsElement.getAttribute("pattern"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}
/**
 * Set annotation to the specified line width.
 * @param width line width
 */
public final void setLineWidth(int width) {
	Element elem = context.document.createElement("LineAttrs");
	elem.setAttribute("property","lineAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		if (draw.hasLine()) {
			Element e = (draw.lineAttrsElement==null)
	    			? context.document.createElement("LineAttrs")
	    			: (Element)draw.lineAttrsElement.cloneNode(true);
			draw._setLineWidth(width);
			e.setAttribute("item",draw.name);
			elem.appendChild(e);
		}
	}
	// Copies the first draw's value under the attribute name "thickness" into the context
	// defaults.
	context.lineAttrs.setAttribute("thickness", list.get(0).lineAttrsElement.getAttribute("thickness"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}

/**
 * Get the color of the marker.
 	 * @return the marker color
 	 */
@Override
public final Color getMarkerColor() {
	Color color = null;
	boolean initialized = false;
	// Only draws with a marker are compared. For example colours red, red, blue give null, and a
	// list with no marker draws also gives null.
	for (SGDraw draw : list)
		if (draw.hasMarker()) {
			if (!initialized) {
				color = draw.getMarkerColor();
				// A null colour on the first marker draw ends the search at once with null.
				if (color==null) return color;
				initialized = true;
			} else {
				Color c = draw.getMarkerColor();
				if (!color.equals(c)) return null;
			}
		}
	return color;
}

/**
 * Get the marker symbol.
 * @return the marker symbol
 */
@Override
public final int getMarkerSymbol() {
	int pattern = -1;
	boolean initialized = false;
	for (SGDraw draw : list)
		if (draw.hasMarker()) {
			if (!initialized) {
				pattern = draw.getMarkerSymbol();
				initialized = true;
			} else {
				int p = draw.getMarkerSymbol();
				// Any mismatch gives -1, the same value returned when no draw has a marker.
				if (pattern!=p) return -1;
			}
		}
	return pattern;
}

/**
 * Get the marker size.
 * @return the marker size
 */
@Override
public final int getMarkerSize() {
	int width = -1;
	boolean initialized = false;
	for (SGDraw draw : list)
		if (draw.hasMarker()) {
			if (!initialized) {
				width = draw.getMarkerSize();
				initialized = true;
			} else {
				int p = draw.getMarkerSize();
				if (width!=p) return -1;
			}
		}
	return width;
}

/**
 * Set annotation to the specified marker color.
 * @param c marker color
 */
public final void setMarkerColor(Color c) {
	Element elem = context.document.createElement("MarkerAttrs");
	elem.setAttribute("property","markerAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		if (draw.hasMarker()) {
			Element e = (draw.markerAttrsElement==null)
	    			? context.document.createElement("MarkerAttrs")
	    			: (Element)draw.markerAttrsElement.cloneNode(true);
			draw._setMarkerColor(c);
			e.setAttribute("item",draw.name);
			elem.appendChild(e);
		}
	}
	// The first draw's markerAttrsElement is read here whether or not that draw has a marker, so
	// it must be non-null.
	context.markerAttrs.setAttribute("color", list.get(0).markerAttrsElement.getAttribute("color"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}
/**
 * Set annotation to the specified marker symbol.
 * @param pattern marker symbol
 */
public final void setMarkerSymbol(int pattern) {
	Element elem = context.document.createElement("MarkerAttrs");
	elem.setAttribute("property","markerAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		if (draw.hasMarker()) {
			Element e = (draw.markerAttrsElement==null)
	    			? context.document.createElement("MarkerAttrs")
	    			: (Element)draw.markerAttrsElement.cloneNode(true);
			draw._setMarkerSymbol(pattern);
			e.setAttribute("item",draw.name);
			elem.appendChild(e);
		}
	}
	context.markerAttrs.setAttribute("symbol", list.get(0).markerAttrsElement.getAttribute("symbol"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}
/**
 * Set annotation to the specified marker size.
 * @param width marker size
 */
public final void setMarkerSize(int width) {
	Element elem = context.document.createElement("MarkerAttrs");
	elem.setAttribute("property","markerAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		if (draw.hasMarker()) {
			Element e = (draw.markerAttrsElement==null)
	    			? context.document.createElement("MarkerAttrs")
	    			: (Element)draw.markerAttrsElement.cloneNode(true);
			draw._setMarkerSize(width);
			e.setAttribute("item",draw.name);
			elem.appendChild(e);
		}
	}
	context.markerAttrs.setAttribute("size", list.get(0).markerAttrsElement.getAttribute("size"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}

//----------------------------------------------------------------------------------------
//  Text set methods.
//----------------------------------------------------------------------------------------

/**
 * Set annotation to the specified font color.
 * @param c font color
 */
@Override
public final void setFontColor(Color c) {
	// The outer element is named FontAttrs with property fontAttrs while each child snapshot is a
	// TextAttrs element.
	Element elem = context.document.createElement("FontAttrs");
	elem.setAttribute("property","fontAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	// Every draw is changed and recorded here, with no has-text check as the line and marker
	// setters have.
	for (SGDraw draw : list) {
		Element e = (draw.textAttrsElement==null)
    			? context.document.createElement("TextAttrs")
    			: (Element)draw.textAttrsElement.cloneNode(true);
		draw._setFontColor(c);
		e.setAttribute("item",draw.name);
		elem.appendChild(e);
	}
	// Needs the first draw's textAttrsElement to be non-null.
	context.textAttrs.setAttribute("color", list.get(0).textAttrsElement.getAttribute("color"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}


/**
 * Get the font color.
 * @return the combined font color
 */
@Override
public final Color getFontColor() {
	Color color = null;
	boolean initialized = false;
	// Unlike the marker getters, every draw is compared. A null first colour is kept as the
	// result, while a null in any later draw returns null.
	for (SGDraw draw : list) {
		Color c = draw.getFontColor();
		if (!initialized) {
			color = c;
			initialized = true;
		} else if (c==null || !c.equals(color))
			return null;
	}
	return color;
}

/**
 * Set the font.
 * @param f the font
 */
@Override
public final void setFont(Font f) {
	Element elem = context.document.createElement("TextAttrs");
	elem.setAttribute("property","textAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		Element e = (draw.textAttrsElement==null)
    			? context.document.createElement("TextAttrs")
    			: (Element)draw.textAttrsElement.cloneNode(true);
		draw._setFont(f);
		e.setAttribute("item",draw.name);
		elem.appendChild(e);
	}
	// A whole font touches four text attributes, so all four context defaults are refreshed from
	// the first draw.
	context.textAttrs.setAttribute("family", list.get(0).textAttrsElement.getAttribute("family"));	
	context.textAttrs.setAttribute("size", list.get(0).textAttrsElement.getAttribute("size"));	
	context.textAttrs.setAttribute("style", list.get(0).textAttrsElement.getAttribute("style"));	
	context.textAttrs.setAttribute("weight", list.get(0).textAttrsElement.getAttribute("weight"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}

/**
 * Set font family
 * @param f font family
 */
@Override
public final void setFontFamily(String f) {
	Element elem = context.document.createElement("TextAttrs");
	elem.setAttribute("property","textAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		Element e = (draw.textAttrsElement==null)
    			? context.document.createElement("TextAttrs")
    			: (Element)draw.textAttrsElement.cloneNode(true);
		draw._setFontFamily(f);
		e.setAttribute("item",draw.name);
		elem.appendChild(e);
	}
	context.textAttrs.setAttribute("family", list.get(0).textAttrsElement.getAttribute("family"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}
/**
 * Set font size
 * @param f font size
 */
@Override
public final void setFontSize(int f) {
	Element elem = context.document.createElement("TextAttrs");
	elem.setAttribute("property","textAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		Element e = (draw.textAttrsElement==null)
    			? context.document.createElement("TextAttrs")
    			: (Element)draw.textAttrsElement.cloneNode(true);
		draw._setFontSize(f);
		e.setAttribute("item",draw.name);
		elem.appendChild(e);
	}
	context.textAttrs.setAttribute("size", list.get(0).textAttrsElement.getAttribute("size"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}

/**
 * Set the font style.
 * @param f font style
 */
 public final void setFontStyle(int f) {
	Element elem = context.document.createElement("TextAttrs");
	elem.setAttribute("property","textAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		Element e = (draw.textAttrsElement==null)
    			? context.document.createElement("TextAttrs")
    			: (Element)draw.textAttrsElement.cloneNode(true);
		draw._setFontStyle(f);
		e.setAttribute("item",draw.name);
		elem.appendChild(e);
	}
	context.textAttrs.setAttribute("style", list.get(0).textAttrsElement.getAttribute("style"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}

@Override
public final void setBold(boolean bold) {
	Element elem = context.document.createElement("TextAttrs");
	elem.setAttribute("property","textAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		Element e = (draw.textAttrsElement==null)
    			? context.document.createElement("TextAttrs")
    			: (Element)draw.textAttrsElement.cloneNode(true);
		draw._setBold(bold);
		e.setAttribute("item",draw.name);
		elem.appendChild(e);
	}
	// Bold is stored in the weight attribute, so only weight is copied into the defaults.
	context.textAttrs.setAttribute("weight", list.get(0).textAttrsElement.getAttribute("weight"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}

@Override
public final void setItalic(boolean italic) {
	Element elem = context.document.createElement("TextAttrs");
	elem.setAttribute("property","textAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		Element e = (draw.textAttrsElement==null)
    			? context.document.createElement("TextAttrs")
    			: (Element)draw.textAttrsElement.cloneNode(true);
		draw._setItalic(italic);
		e.setAttribute("item",draw.name);
		elem.appendChild(e);
	}
	// Italic is stored in the style attribute, so only style is copied into the defaults.
	context.textAttrs.setAttribute("style", list.get(0).textAttrsElement.getAttribute("style"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}

/**
 * Get the font, or null if the draws use different fonts.
 */
@Override
public final Font getFont() {
	Font font = null;
	boolean initialized = false;
	// A first-draw null font is returned as is only when it is the sole draw; any later draw then
	// returns null, since either f is null or f.equals(null) is false.
	for (SGDraw draw : list) {
		Font f = draw.getFont();
		if (!initialized) {
			initialized = true;
			font = f;
		} else if (f==null || !f.equals(font))
			return null;
	}
	return font;
}

/**
 * Get the font family.
 * @return the font family
 */
@Override
public final String getFontFamily() {
	String font = null;
	boolean initialized = false;
	for (SGDraw draw : list) {
		String f = draw.getFontFamily();
		if (!initialized) {
			initialized = true;
			font = f;
		} else if (f==null || !f.equals(font))
			return null;
	}
	return font;
}

/**
 * Get the font size.
 * @return the font size
 */
@Override
public final int getFontSize() {
	int font = -1;
	boolean initialized = false;
	for (SGDraw draw : list) {
		int f = draw.getFontSize();
		if (!initialized) {
			initialized = true;
			font = f;
		} else if (f==-1 || f!=font)
			return -1;
	}
	return font;
}

/**
 * Get the font style.
 * Either: PLAIN(0), BOLD(1), ITALIC(2), BOLD+ITALIC(3)
 * Or: -1 if undetermined
 * @return the font style
 */
@Override
public final int getFontStyle() {
	int font = -1;
	boolean initialized = false;
	for (SGDraw draw : list) {
		int f = draw.getFontStyle();
		if (!initialized) {
			initialized = true;
			font = f;
		} else if (f==-1 || f!=font)
			return -1;
	}
	return font;
}
/**
 * Return true if the font is bold
 * @return true if the font is bold, else false
 */
@Override
public final boolean isBold() {
	// Reads only the first draw, so mixed bold settings are not reported; an empty list throws.
	return list.get(0).isBold();
}
/**
 * Return true if the font is italic
 * @return true if the font is italic, else false
 */
@Override
public final boolean isItalic() {
	return list.get(0).isItalic();
}

/**
 * Return true; any point selects the list.
 * @param x x-coordinate (pixels)
 * @param y y-coordinate
 * @return always true
 */
public boolean isSelected(int x, int y) {
	return true;
}

/**
 * Set annotation to the specified color.
 * @param c font color
 */
public final void setColor(Color c) {
	// The general colour is the font colour; line, marker and fill colours are not changed.
	setFontColor(c);
}

/**
 * Get current general color.
 * @return general color
 */
public final Color getColor() {
	return getFontColor();
}


/**
 * Return the rotation angle.
 * @return the rotation angle
 */
public final double getRotationAngle()  {
	double font = -1.0;
	boolean initialized = false;
	// Only area draws take part and angles are compared exactly as doubles; with no area draws the
	// result is -1.0.
	for (SGDraw draw : list) {
		if (!draw.hasArea) continue;
		double f = draw.getRotationAngle();
		if (!initialized) {
			initialized = true;
			font = f;
		} else if (f==-1.0 || f!=font)
			return -1.0;
	}
	return font;
}


/**
 * Returns true if the interior of every area draw is filled.
 * @return true if interior should be filled
 */
public boolean isFillOn() {
	// Non-area draws are ignored, so an empty list or a list without area draws reports true.
	for (SGDraw draw : list)
		if (draw.hasArea && !draw.isFillOn()) return false;
	return true;
}

/**
 * Set if interior should be filled.
 * @param onOrOff  Set to true to fill the interior
 */
public void setFillOn(boolean onOrOff) {
	// The undo element uses numbered attributes instead of child elements; two displayable draws
	// give item0, display0, item1, display1 and count "2".
	Element e = context.document.createElement("Display");
	e.setAttribute("property","display");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,e));
	int count = 0;
	for (SGDraw draw : list)
		if (draw.hasDisplay()) {
			e.setAttribute("item"   +Integer.toString(count),draw.name);
			e.setAttribute("display"+Integer.toString(count),
					DrawContext.getDisplayString(draw.isLineOn(),draw.isFillOn()));
			draw._setFillOn(onOrOff);
			count++;
		}
	// count is written after the listener has been called; a listener that reads it at once sees
	// no count.
	e.setAttribute("count",Integer.toString(count));
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}
/**
 * Set if the outline should be drawn.
 * @param onOrOff  Set to true to draw the outline
 */
public void setLineOn(boolean onOrOff) {
	Element e = context.document.createElement("Display");
	e.setAttribute("property","display");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,e));
	int count = 0;
	for (SGDraw draw : list)
		if (draw.hasDisplay()) {
			e.setAttribute("item"   +Integer.toString(count),draw.name);
			e.setAttribute("display"+Integer.toString(count),
					DrawContext.getDisplayString(draw.isLineOn(),draw.isFillOn()));
			// Only the outline flag changes; the recorded display string still keeps both prior
			// flags for undo.
			draw._setLineOn(onOrOff);
			count++;
		}
	e.setAttribute("count",Integer.toString(count));
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}

/**
 * Get the fill color.
 * @return the fill color
 */
public final Color getFillColor() {
	Color color = null;
	boolean initialized = false;
	for (SGDraw draw : list)
		if (draw.hasFill()) {
			Color c = draw.getFillColor();
			if (c==null) return c;
			if (!initialized) {
				initialized = true;
				color = c;
			} else {
				if (!color.equals(c)) return null;
			}
		}
	return color;
}

/**
 * Get the line color.
 * @return the line color
 */
@Override
public final Color getLineColor() {
	Color color = null;
	boolean initialized = false;
	for (SGDraw draw : list)
		if (draw.hasLine()) {
			Color c = draw.getLineColor();
			// A null colour from any line draw ends the merge with null, even after a match.
			if (c == null) return c;
			if (!initialized) {
				initialized = true;                
				color = c;
			} else {
				if (!color.equals(c)) return null;
			}
		}
	return color;
}
/**
 * Get the line pattern.
 * @return the line pattern
 */
@Override
public final int getLinePattern() {
	int pattern = -1;
	boolean initialized = false;
	for (SGDraw draw : list)
		if (draw.hasLine()) {
			int line = draw.getLinePattern();
			// A -1 from any line draw is returned at once; otherwise -1 also marks disagreeing
			// patterns or no line draws.
			if (line == -1) return line; 
			if (!initialized) {
				initialized = true;                
				pattern = line;
			} else {
				if (pattern!=line) return -1;
			}
		}
	return pattern;
}
/**
 * Get the line width.
 * @return the line width
 */
@Override
public final int getLineWidth() {
	int width = -1;
	boolean initialized = false;
	for (SGDraw draw : list)
		if (draw.hasLine()) {
			int line = draw.getLineWidth();
			if (line == -1) return line; 
			if (!initialized) {
				initialized = true;                
				width = line;
			} else {
				if (width!=line) return -1;
			}
		}
	return width;
}
/**
 * Return true if drawing line should occur. Always returns true.
 */
public boolean isLineOn() {
	return true;
}

/**
 * Set annotation to specified color.
 * @param c fill color
 */
public final void setFillColor(Color c) {
	Element elem = context.document.createElement("FillAttrs");
	elem.setAttribute("property","fillAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		if (draw.hasFill()) {
			Element e = (draw.fillAttrsElement==null)
	    			? context.document.createElement("FillAttrs")
	    			: (Element)draw.fillAttrsElement.cloneNode(true);
			draw._setFillColor(c);
			e.setAttribute("item",draw.name);
			elem.appendChild(e);
		}
	}
	// Needs the first draw's fillAttrsElement to be non-null, even if that draw has no fill.
	context.fillAttrs.setAttribute("color", list.get(0).fillAttrsElement.getAttribute("color"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}

public final void setFillTrans(int transparency) {
	Element elem = context.document.createElement("FillAttrs");
	elem.setAttribute("property","fillAttrs");
	if (listener!=null) listener.actionPerformed(new SGActionEvent(this,elem));
	for (SGDraw draw : list) {
		if (draw.hasFill()) {
			Element e = (draw.fillAttrsElement==null)
	    			? context.document.createElement("FillAttrs")
	    			: (Element)draw.fillAttrsElement.cloneNode(true);
			draw._setFillTrans(transparency);
			e.setAttribute("item",draw.name);
			elem.appendChild(e);
		}
	}
	// Copies the first draw's value under the attribute name "transparency" into the context
	// defaults.
	context.fillAttrs.setAttribute("transparency", list.get(0).fillAttrsElement.getAttribute("transparency"));	
	if (pcl!=null) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this,"repaint",null,null); 
		pcl.propertyChange(pce);
	}
}
public final int getFillTrans() {
	// No merge is done here; a list without fill draws gives 0.
	for (SGDraw draw : list)
		if (draw.hasFill()) return draw.getFillTrans(); // Transparency of the first filled draw.
	return 0;
}

/**
 * Return true if drawing marker elements should occur. Always returns true.
 */
public boolean isDefaultMarkerOn() {
	return true;
}

public int getMarkerWeight() {
	return 0;
}
public void setMarkerWeight(int weight) {}


}
