package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AbstractLineAnno;
import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.anno.AreaAnno;
import com.ralnoro.graphics.anno.DisplayAnno;
import com.ralnoro.graphics.anno.LineAnno;
import com.ralnoro.graphics.anno.MarkerAnno;
import com.ralnoro.graphics.anno.PointAndSpace;
import com.ralnoro.graphics.anno.PolygonAnno;
import com.ralnoro.graphics.anno.PolylineAnno;
import com.ralnoro.graphics.anno.SizeAndSpace;
import com.ralnoro.graphics.anno.TextAnno;
import com.ralnoro.graphics.applets.statgraph.AnnotateParser;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.sg.interfaces.AlignInterface;
import com.ralnoro.graphics.sg.interfaces.CompositeTextInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sgedit.statgraph.CopyDefaultInterface;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphContext;
import com.ralnoro.graphics.sgedit.statgraph.TextPropertyListener;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.AttributedString;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Drawing and editing handle for a selection of annotations of one type. The first of them is the
 * current anno. Edits are mirrored into elem's XML and into the matching anno objects.
 */
public class SGDraw implements DrawInterface, CopyDefaultInterface,
		TextPropertyListener, DefaultAreaInterface,
		DefaultTextInterface, DefaultMarkerInterface,
		FocusListener, KeyListener, AlignInterface, CompositeTextInterface
{
	/**
	 * Shared cache. drawHandles and the hit tests reassign it for whichever item they are looking
	 * at.
	 */
	protected Shape handles[];
	public ArrayList<AbstractAnno> annoList;
	public AbstractAnno anno;
	protected Element elem;
	protected boolean clipOutside = true;
	protected boolean hasDisplay = false;
	protected boolean hasArea = false;
	protected String name;				// used for getting/setting attributes.
	protected int type;
	Element defaultTextAttrs;
	Element defaultLineAttrs;
	Element lineAttrsElement;
	Element textAttrsElement;
	FillAttrs fillAttrs;
	LineAttrs lineAttrs;
	TextStyle textAttrs;
	DrawContext dc;						// gets back to everything
	StatGraphContext graph;
	boolean isDirty = true;
	
	boolean spaceDirty = false;
	private SGActionListener listener;

	
	/** Notified of repaint requests and of the start of text editing. */
	protected PropertyChangeListener pcl = null;
	/**
	 * -1 means no caret position inside rich text.
	 */
	private int caretPosition = -1;

	/**
	 * Runs only after a geometry change (spaceDirty), and at most once per change. The XML is
	 * updated before the clip is computed. The text-editing request and the reload are skipped
	 * while the caret is on.
	 */
	public void finish() {
		if (spaceDirty == false) 
			return;
		spaceDirty = false;
		for (AbstractAnno aa : annoList) {
			aa.resetAdjusters();
		}
		updatePositionXML();
		// Clipping applies only to items placed in data space, and only while clipOutside is set.
		if (anno.isInDataSpace() && clipOutside) {
			clip = anno.getDataBoundingBox();
		}
		else
			clip = null;

		if (caretOn)
			return;
		// A type 0 item with no text asks the listener to start text editing at once.
		if (type == 0 && !hasText() && pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "startTextEditing", null, null);
			pcl.propertyChange(pce);
		}
		if (annoList.size() > 1) { // for multiple selection - we need the list forced to be regenerated
			reloadAll();
		}
	}

	/**
	 * Writes the current geometry back into elem. Offsets are written only when nonzero and
	 * removed otherwise, so an unmoved item carries no offset attributes. Coordinates may be
	 * Number or String and are written as text either way.
	 */
	void updatePositionXML() {
		if (elem.hasAttribute("discreteOffset")) {
			elem.removeAttribute("discreteOffset");
		}
		if (hasArea) {
			PointAndSpace p = ((AreaAnno)anno).getAnchorPoint();
			Object obj = p.x;
			String arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("x", arg);
			if (p.xOffset != 0) {
				elem.setAttribute("xOffset", Double.toString(p.xOffset));
			} else
				elem.removeAttribute("xOffset");
			obj = p.y;
			arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("y", arg);
			if (p.yOffset != 0) {
				elem.setAttribute("yOffset", Double.toString(p.yOffset));
			} else
				elem.removeAttribute("yOffset");
			if (anno instanceof MarkerAnno) {
				SizeAndSpace ss = ((AreaAnno)anno).getSize();
				// Markers store one size, the smaller side truncated. For example, 7.9 by 12 gives
				// "7".
				int sz = (int)Math.min(ss.width, ss.height);
				elem.setAttribute("size", Integer.toString(sz));
			} else {
				elem.setAttribute("width", Double.toString(((AreaAnno)anno).getSize().width));
				elem.setAttribute("height", Double.toString(((AreaAnno)anno).getSize().height));
			}
			// Converts radians to degrees. For example, PI/2 is written as "90.0".
			double angle = ((AreaAnno)anno).getRotationAngle() * 180 / Math.PI;
			if (angle != 0) {
				elem.setAttribute("rotate", Double.toString(angle));
			} else
				elem.removeAttribute("rotate");
		} else if (anno instanceof LineAnno) {
			LineAnno line = (LineAnno)anno;
			Object obj = line.getX1();
			String arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("x1", arg);
			double offset = line.getX1DiscreteOffset();
			if (offset != 0)
				elem.setAttribute("x1Offset", Double.toString(offset));
			else
				elem.removeAttribute("x1Offset");
			obj = line.getY1();
			arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("y1", arg);
			offset = line.getY1DiscreteOffset();
			if (offset != 0)
				elem.setAttribute("y1Offset", Double.toString(offset));
			else
				elem.removeAttribute("y1Offset");
			obj = line.getX2();
			arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("x2", arg);
			offset = line.getX2DiscreteOffset();
			if (offset != 0)
				elem.setAttribute("x2Offset", Double.toString(offset));
			else
				elem.removeAttribute("x2Offset");
			obj = line.getY2();
			arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("y2", arg);
			offset = line.getY2DiscreteOffset();
			if (offset != 0)
				elem.setAttribute("y2Offset", Double.toString(offset));
			else
				elem.removeAttribute("y2Offset");
		} else {
			ArrayList<PointAndSpace> points = null;
			if (anno instanceof PolygonAnno) {
				points = ((PolygonAnno)anno).getAllPoints();
			} else if (anno instanceof PolylineAnno) {
				points = ((PolylineAnno)anno).getAllPoints();
			}
			// With fewer than two points nothing is written, not even the first point.
			if (points == null || points.size() < 2) 
				return;
			PointAndSpace p = points.get(0);
			Object obj = p.x;
			String arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("x", arg);
			if (p.xOffset != 0) {
				elem.setAttribute("xOffset", Double.toString(p.xOffset));
			} else {
				elem.removeAttribute("xOffset");
			}
			obj = p.y;
			arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("y", arg);
			if (p.yOffset != 0) {
				elem.setAttribute("yOffset", Double.toString(p.yOffset));
			} else {
				elem.removeAttribute("yOffset");
			}
			NodeList list = elem.getElementsByTagName("Draw");
			int len = list.getLength();
			Element e = null;
			// Point 0 lives on elem itself. Point i goes on the (i-1)th Draw element, which is
			// reused if present and appended if not. For 4 points, 3 Draw elements are needed.
			for (int i = 1; i < points.size(); i++) {
				p = points.get(i);
				if (i <= len) {
					e = (Element)list.item(i-1);
				} else {
					e = elem.getOwnerDocument().createElement("Draw");
					elem.appendChild(e);
				}
				obj = p.x;
				arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
				e.setAttribute("x", arg);
				if (p.xOffset != 0) {
					e.setAttribute("xOffset", Double.toString(p.xOffset));
				} else {
					e.removeAttribute("xOffset");
				}
				obj = p.y;
				arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
				e.setAttribute("y", arg);
				if (p.yOffset != 0) {
					e.setAttribute("yOffset", Double.toString(p.yOffset));
				} else {
					e.removeAttribute("yOffset");
				}
			}
		}
	}

	/**
	 * Clip rectangle for annotations placed in data space; null when no
	 * clipping applies.
	 */
	Rectangle clip = null;

	protected double aspect = 1d;

	public void setParent(AnnotationContainer container) {
		anno.setContainer(container);
	}

	boolean caretOn = false;
	boolean textWrapping = false;

	/**
	 * Draw the handles for this item, plus a box around it.
	 */
	public void drawHandles(Graphics2D gc) {
		handles = anno.getHandles();
		gc.setColor(Color.lightGray);
		Stroke stroke = gc.getStroke();
		gc.setStroke(SGConstants.elemBorder);
		// Lines get no outline box, only their handles.
		if (!(anno instanceof AbstractLineAnno)) {
			gc.draw(anno.getRegion());
		}

		// draw a white background for the inner area of the handles
		gc.setColor(Color.white);
		for (int i = 0; i < handles.length; i++) {
			gc.fill(handles[i]);
		}
		// Now draw the gray border around the handles
		gc.setColor(Color.lightGray);
		for (int i = 0; i < handles.length; i++) {
			gc.draw(handles[i]);
		}
		// draw the secondary handles
		for (AbstractAnno aa : annoList) {
			if (aa == anno || aa.isBadData())
				continue;
			Shape hh[] = aa.getHandles();
			gc.setColor(Color.lightGray);
			gc.setStroke(SGConstants.elemBorder);
			if (!(anno instanceof AbstractLineAnno)) {
				gc.draw(aa.getRegion());
			}
			gc.setColor(Color.white);
			for (int i = 0; i < hh.length; i++) {
				gc.fill(hh[i]);
			}
			// Now draw the gray border around the handles
			gc.setColor(Color.lightGray);
			for (int i = 0; i < hh.length; i++) {
				gc.draw(hh[i]);
			}
		}
		// Restores the caller's stroke, which was changed for the border.
		gc.setStroke(stroke);
		if (caretOn) {
			_drawBorderAndCaret(gc);
		}
	}

	/**
	 * A hit makes the hit item the current anno, and the handles field is overwritten with that
	 * item's handles. Callers rely on this side effect.
	 */
	public boolean contains(int x, int y) {
		if (isDirty) {
			// Walks backwards so that removing an entry does not shift the indices still to be
			// visited.
			for (int i = annoList.size() - 1; i >= 0; i--) {
				if (annoList.get(i).isBadData())
					annoList.remove(i);
			}
			isDirty = false;
		}
		for (AbstractAnno aa : annoList) {
			if (aa.isBadData()) 
				continue;
			// check the region first
			if (aa.getRegion().contains(x, y)) {
				anno = aa;
				return true;
			} else if (type == 1) {
				// Type 1 items are also hit when the line passes through the 3x3 pixel box centred
				// on the point.
				Line2D line = ((LineAnno) aa).getLine();
				Rectangle r = new Rectangle(x-1, y-1, 3, 3);
				if (r.intersectsLine(line)) {
					anno = aa;
					return true;
				}
			} else if ((type == 1 || type == 7 || type == 8)) {
				if (aa.getRegion().intersects(x-1, y-1, 3.0, 3.0)) {
					anno = aa;
					return true;
				}
			}
			handles = aa.getHandles();
			for (int i = 0; i < handles.length; i++) {
				if (handles[i].contains(x, y)) {
					anno = aa;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns a handle index, 10 for the text box, 9 for the body, or -1 for no hit. Handles are
	 * tested before the text box, and the text box before the region. The hit item becomes the
	 * current anno.
	 */
	public int getHandleAt(int x, int y) {
		for (AbstractAnno aa : annoList) {
			if (aa.isBadData()) 
				continue;
			handles = aa.getHandles();
			for (int i = 0; i < handles.length; i++) {
				if (handles[i].contains(x, y)) {
					anno = aa;
					return i;
				}
			}
			Shape textBB = aa.getTextBoundingBox();
			if (textBB.contains(x, y)) {
				anno = aa;
				return 10;
			} else if (aa.getRegion().contains(x, y)) {
				anno = aa;
				return 9;
			} else if (type == 1) {
				Line2D line = ((LineAnno) aa).getLine();
				Rectangle r = new Rectangle(x-1, y-1, 3, 3);
				if (r.intersectsLine(line)) {
					anno = aa;
					return 9;
				}
			} else if ((type == 7 || type == 8)) {
				if (aa.getRegion().intersects(x-1, y-1, 3.0, 3.0)) {
					anno = aa;
					return 9;
				}
			}
		}
		return -1;
	}

	public Cursor getCursorAt(int x, int y) {
		int handle = getHandleAt(x, y);
		if (handle == 10) {
			if (caretOn)
				return Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		}
		if (handle == 9)
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		// For types 1 and 2, every result other than 9 and 10 gives this cursor, including -1.
		if (type == 1 || type == 2)
			return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		switch (handle) {
		case 0:
			return SGConstants.RotateCursor;
		case 1:
			return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		case 2:
			return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		case 3:
			return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		case 4:
			return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		case 5:
			return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		case 6:
			return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		case 7:
			return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		case 8:
			return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		case 9:
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		default:
			return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		}
	}

	/**
	 * Reports a color only when it differs from the default, compared by getRGB, so alpha counts.
	 * Otherwise returns null. The line getters follow the same rule, using -1 for "default".
	 */
	public final Color getFillColor() {
		if (fillAttrs == null) 
			return null;
		Color c = fillAttrs.getColor();
		if (c.getRGB() != getDefaultFillColor().getRGB()) {
			return c;
		}
		return null;
	}

	@Override
	public final Color getLineColor() {
		if (lineAttrs == null) 
			return null;
		Color c = lineAttrs.getColor();
		if (c.getRGB() != getDefaultLineColor().getRGB()) {
			return c;
		}
		return null;
	}

	@Override
	public final int getLinePattern() {
		if (lineAttrs == null) 
			return -1;
		int pattern = lineAttrs.getLinePattern();
		if (pattern != getDefaultLinePattern())
			return pattern;
		return -1;
	}
	
	@Override
	public final int getLineWidth() {
		if (lineAttrs == null) 
			return -1;
		int width = lineAttrs.getWidth();
		if (width != getDefaultLineWidth()) {
			return width;
		}
		return -1;
	}

	/**
	 * Type 6 ignores line color.
	 */
	public final void setLineColor(Color c) {
		if (type == 6)
			return;
		if (lineAttrsElement == null) {
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		// The listener receives a copy of the attributes as they were before the change, tagged
		// with this item's name. For this reason the snapshot must be taken before _setLineColor
		// runs.
		Element main = dc.document.createElement("LineAttrs");
		main.setAttribute("property", "lineAttrs");
		Element oldValues = (Element)lineAttrsElement.cloneNode(true);
		oldValues.setAttribute("item", name);
		main.appendChild(oldValues);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));
		_setLineColor(c);
		// Types 5 and 0 record the color in the context's border attributes. All other types
		// record it in the context's line attributes.
		if (type != 5 && type != 0) {
			dc.lineAttrs.setAttribute("color", lineAttrsElement.getAttribute("color"));
		} else {
			dc.borderAttrs.setAttribute("color", lineAttrsElement.getAttribute("color"));
		}
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setLineColor(Color c) {
		if (type == 6) 
			return;
		if (lineAttrsElement == null) {
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		// Null resets to the default color. The element gets the default's attribute if there is
		// one, otherwise the attribute is removed.
		if (c == null) {
			c = getDefaultLineColor();
			lineAttrs.setColor(c);
			if (defaultLineAttrs.hasAttribute("color")) {
				lineAttrsElement.setAttribute("color", defaultLineAttrs.getAttribute("color"));
			} else if (lineAttrsElement != null && lineAttrsElement.hasAttribute("color")) {
				lineAttrsElement.removeAttribute("color");
			}
		} else {
			// Stored as the signed ARGB int. For example, opaque red is "-65536".
			lineAttrsElement.setAttribute("color", Integer.toString(c.getRGB()));
		}
		lineAttrs.setColor(c);
		// The color is applied to every selected item, not just the current anno.
		if (hasDisplay) {
			for (int i = 0; i < annoList.size(); i++) {
				((DisplayAnno) annoList.get(i)).setBorderColor(c);
			}
		} else if (anno instanceof AbstractLineAnno) {
			for (int i = 0; i < annoList.size(); i++) {
				((AbstractLineAnno) annoList.get(i)).setLineColor(c);
			}
		}
	}

	@Override
	public final void setFontColor(Color c) {
		// With the caret placed in type 0 text, the color goes only through setRichFont. No
		// snapshot is sent and the attribute element is not touched.
		if (type == 0 && caretOn && caretPosition != -1) {
			setRichFont(null, c, 32);
			return;
		}
		if (textAttrsElement == null) {
			textAttrsElement = elem.getOwnerDocument().createElement(defaultTextAttrs.getTagName());
			elem.appendChild(textAttrsElement);
		}
		Element main = dc.document.createElement("TextAttrs");
		main.setAttribute("property", "textAttrs");
		Element e = (Element)textAttrsElement.cloneNode(true);
		e.setAttribute("item", name);
		main.appendChild(e);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));
		_setFontColor(c);
		dc.textAttrs.setAttribute("color", textAttrsElement.getAttribute("color"));
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setFontColor(Color c) {
		if (textAttrsElement == null) {
			textAttrsElement = elem.getOwnerDocument().createElement(defaultTextAttrs.getTagName());
			elem.appendChild(textAttrsElement);
		}
		// Null reverts to the default in the same way as _setLineColor.
		if (c == null) {
			c = getDefaultFontColor();
			textAttrs.setColor(c);
			if (defaultTextAttrs.hasAttribute("color")) {
				textAttrsElement.setAttribute("color", defaultTextAttrs.getAttribute("color"));
			} else if (textAttrsElement != null && textAttrsElement.hasAttribute("color")) {
				textAttrsElement.removeAttribute("color");
			}
		} else {
			textAttrsElement.setAttribute("color", Integer.toString(c.getRGB()));
		}
		textAttrs.setColor(c);
		for (int i = 0; i < annoList.size(); i++) {
			annoList.get(i).setTextColor(c);
		}
	}

	/**
	 * Returns not the color to be used, but rather the color needed for the
	 * domain of the initial font color picker. While editing rich text with the
	 * caret placed, the color at the caret is returned.
	 * For all other cases, we get the color if any from the textAttrs object,
	 * or null when it equals the default.
	 */
	@Override
	public final Color getFontColor() {
		if (type == 0 && caretPosition != -1 && caretOn) {
			return ((Color)getRichFont(32, true));
		}
		int rgb = getDefaultFontColor().getRGB();
		Color c = textAttrs.getColor();
		if (c.getRGB() == rgb)
			c = null;
		return c;
	}

	/**
	 * We set elements in the textAttrs tree.
	 */
	void _setFont(Font newFont) {
		if (textAttrsElement == null) {
			textAttrsElement = elem.getOwnerDocument().createElement("TextAttrs");
			elem.appendChild(textAttrsElement);
		}
		Font appliedFont = null;
		if (newFont != null) {
			// The applied font uses the graph-scaled size, but the XML keeps the unscaled size in
			// points. For example, 12 is written as "12pt".
			appliedFont = new Font(newFont.getFamily(), newFont.getStyle(), dc.graph.scaleFontSize(newFont.getSize()));
			textAttrsElement.setAttribute("family", appliedFont.getFamily());
			textAttrsElement.setAttribute("size", Integer.toString(newFont.getSize()).concat("pt")); 

			if (appliedFont.isItalic()) {
				textAttrsElement.setAttribute("style", "italic");
			}
			else {
				textAttrsElement.setAttribute("style", "normal");
			}

			if (appliedFont.isBold()) {
				textAttrsElement.setAttribute("weight", "bold");
			}
			else {
				textAttrsElement.setAttribute("weight", "normal");
			}
		} else {
			appliedFont = getDefaultFont();
			if (textAttrsElement != null) {
				if (defaultTextAttrs.hasAttribute("family")) {
					textAttrsElement.setAttribute("family", defaultTextAttrs.getAttribute("family"));
				} else
					textAttrsElement.removeAttribute("family");
				if (defaultTextAttrs.hasAttribute("size")) {
					textAttrsElement.setAttribute("size", defaultTextAttrs.getAttribute("size"));
				} else
					textAttrsElement.removeAttribute("size");
				if (defaultTextAttrs.hasAttribute("weight")) {
					textAttrsElement.setAttribute("weight", defaultTextAttrs.getAttribute("weight"));
				} else
					textAttrsElement.removeAttribute("weight");
				if (defaultTextAttrs.hasAttribute("style")) {
					textAttrsElement.setAttribute("style", defaultTextAttrs.getAttribute("style"));
				} else
					textAttrsElement.removeAttribute("style");
			}
		}
		textAttrs.setFont(appliedFont);
		for (int i = 0; i < annoList.size(); i++)
			annoList.get(i).setFont(appliedFont);
		// Type 0 text is parsed again from elem so the attributed text picks up the new font.
		if (type == 0) {
			AttributedString at = AnnotateParser.parseTextAndStyle(graph, elem);
			for (AbstractAnno aa : annoList) {
				((TextAnno)aa).setText(at);
			}
		}
		// Cleared so the handles are fetched again for the new text extent.
		handles = null;
	}
}
