package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AbstractLineAnno;
import com.ralnoro.graphics.anno.DisplayAnno;
import com.ralnoro.graphics.anno.ImageAnno;
import com.ralnoro.graphics.anno.LineAnno;
import com.ralnoro.graphics.anno.MarkerAnno;
import com.ralnoro.graphics.anno.OvalAnno;
import com.ralnoro.graphics.anno.PointAndSpace;
import com.ralnoro.graphics.anno.PolygonAnno;
import com.ralnoro.graphics.anno.PolylineAnno;
import com.ralnoro.graphics.anno.RectangleAnno;
import com.ralnoro.graphics.anno.TextAnno;
import com.ralnoro.graphics.applets.statgraph.AnnotateParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.sg.interfaces.AlignInterface;
import com.ralnoro.graphics.sg.interfaces.CompositeTextInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sgedit.statgraph.CopyDefaultInterface;
import com.ralnoro.graphics.sgedit.statgraph.SGGraphOverlay;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphContext;
import com.ralnoro.graphics.sgedit.statgraph.TextPropertyListener;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Editor wrapper for one annotation element. elem holds the XML and annoList the annos drawn from
 * it, possibly one per container. Style setters apply to every anno in the list, while anno is the
 * one used for geometry and type-specific loading. type selects the anno kind: 0 text, 1 line, 2
 * arrow, 3 rectangle, 4 oval, 5 image, 6 marker, 7 polyline, 8 polygon.
 */
public class SGDraw implements DrawInterface, CopyDefaultInterface, TextPropertyListener, DefaultAreaInterface, DefaultTextInterface, DefaultMarkerInterface, FocusListener, KeyListener, AlignInterface, CompositeTextInterface {
	protected Shape[] handles;
	public ArrayList<AbstractAnno> annoList;
	public AbstractAnno anno;
	protected Element elem;
	
	protected boolean hasDisplay = false;
	protected boolean hasArea = false;
	protected String name;
	protected int type;
	
	Element defaultTextAttrs, defaultFillAttrs, defaultLineAttrs, defaultMarkerAttrs;
	Element fillAttrsElement, lineAttrsElement, textAttrsElement, markerAttrsElement;
	FillAttrs fillAttrs;
	LineAttrs lineAttrs;
	TextStyle textAttrs;
	MarkerAttrs markerAttrs;
	DrawContext dc;
	StatGraphContext graph;
	boolean textWrapping = false;
	
	private SGActionListener listener;
	
	protected PropertyChangeListener pcl = null;

	public void setPointAttachedToData(int index, boolean isDataValue) {
		// A deep copy of elem is sent before any attribute changes, so the listener gets the prior
		// state. It is sent even when the early returns below leave everything unchanged.
		Element main = dc.document.createElement("State");
		main.setAttribute("property", "state");
		Element e = (Element) elem.cloneNode(true);
		e.setAttribute("item", name);
		main.appendChild(e);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));
		
		ArrayList<PointAndSpace> list = anno.getAllPointAndSpacePoints();
		if(index >= list.size())
			return;
		if(!(anno instanceof LineAnno))
			return;
		// Index 0 maps to the first endpoint; any other index maps to x2/y2.
		String xSpace = index == 0? "x1Space": "x2Space";
		String ySpace = index == 0? "y1Space": "y2Space";
		if(isDataValue){
			elem.setAttribute(xSpace, "datavalue");
			elem.setAttribute(ySpace, "datavalue");
		}else{
			elem.setAttribute(xSpace, "graphpercent");
			elem.setAttribute(ySpace, "graphpercent");
		}
		// Once a point is tied to data, every anno and the XML are switched to clipping, unless
		// clipping outside the data area is enabled.
		if(!isClipOutsideDataEnabled() && !anno.isClip()){
			for(AbstractAnno aa: annoList){
				aa.setClip(true);
			}
			elem.setAttribute("clip", "true");
		}
		PointAndSpace p = list.get(index);
		
		// The screen position is read before the spaces change, so update() re-expresses the same
		// on-screen spot in the new space.
		Point2D.Double s = (Point2D.Double) anno.getAllScreenPoint2Ds().get(index);
		
		// space 0x08 is the data value space, 0x01 the graph percent space
		if(isDataValue){
			boolean primaryX = true;
			boolean primaryY = true;
			if(anno.getContainer() instanceof SGGraphOverlay){
				primaryX = ((SGGraphOverlay) anno.getContainer()).hasPrimaryXAxis();
				primaryY = ((SGGraphOverlay) anno.getContainer()).hasPrimaryYAxis();
			}
			
			
			// Inside an overlay that lacks a primary axis, the point is bound to X2/Y2 in both the
			// XML and the point.
			if(!primaryX){
				elem.setAttribute("xAxis", "X2");
				p.xPrimary = false;
			}
			if(!primaryY){
				elem.setAttribute("yAxis", "Y2"); 
				p.yPrimary = false;
			}
				
			p.xSpace = 0x08;
			p.ySpace = 0x08;
		}else{
			p.xSpace = 0x01;
			p.ySpace = 0x01;
		}
		
		anno.getContainer().update(p, anno.getDataDPIScaleFactor(), s);
		if(annoList.size() > 1 && isDataValue){
			Point2D.Double ss = new Point2D.Double();
			boolean okay = true;
	    	double dpi = anno.getDataDPIScaleFactor();
	    	Rectangle r = anno.getContainer().getGraphBounds();
	    	// Rectangle.contains excludes the right and bottom edges. Growing by one pixel counts
	    	// points lying on those edges as inside.
	    	r.width++;
	    	r.height++;
	    
	    	// Every container is tested against the graph bounds of the current anno's container.
	    	for (AbstractAnno aa: annoList){
				ss = aa.getContainer().getScreenPoint(p, dpi);
				
				if(!r.contains(ss)){
					okay = false;
					break;	
				 }
			}
	    	// the point falls outside some container: look for another anno whose
	    	// data point lies inside the bounds of all the others
	    	if(!okay){
	    		// Each candidate's own point is switched to data space and updated from the same
	    		// screen spot, then tested in all other containers. The first candidate that fits
	    		// becomes anno. Candidates tried before it keep their changed points, and if none
	    		// fits, anno stays as it was.
	    		for (AbstractAnno aa: annoList){
	    			if (aa == anno)
						continue;
	    			okay = true;
					p = aa.getAllPointAndSpacePoints().get(index);
					p.xSpace = 0x08;
					p.ySpace = 0x08;
					aa.getContainer().update( p, dpi, s);
					for (AbstractAnno ai: annoList){
		    			if (ai == aa)
							continue;
						ss = ai.getContainer().getScreenPoint(p, dpi);
						
						if(!r.contains(ss)){
							okay = false;
							break;	
						 }
					
					}
					if (okay){
						this.anno = aa;
						break;
					}
					
				}
	    	}
		}
		updatePositionXML();
		reloadAll();
		if (pcl != null) {			
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}
	
	/**
	 * Type 6 never reports a line. Display annos report their border flag, and line-type annos
	 * always have a line.
	 */
	public boolean isLineOn() {
		if (type == 6)
			return false;
		else if (hasDisplay) {
			return ((DisplayAnno) anno).isBorder();
		} else if ((anno instanceof AbstractLineAnno))
			return true;
		else
			return false;
	}
	
	public void clearAnnoList() {
		// The list is chosen by where the current anno sits. All annos of this object are assumed
		// to be in that same list.
		ArrayList<AbstractAnno> list = graph.annotationInBackList.contains(this.anno)? 
				graph.annotationInBackList: graph.annotationInFrontList;
		for (int i = 0; i < annoList.size(); i++){
			AbstractAnno aa = annoList.get(i);
			graph.removeElementForDrawObject(aa);
			list.remove(aa);
		}
		annoList.clear();
		anno = null;
		// After this call anno is null, so methods that dereference it must not run until annos
		// are reloaded.
		handles = null; 
	}
	
	public final void setFillTrans(int transparency) {
		if (!hasDisplay)
			return;
		if (this.fillAttrsElement == null) {
			fillAttrsElement = elem.getOwnerDocument().createElement(defaultFillAttrs.getTagName());
			elem.appendChild(fillAttrsElement);
		}
		// The shallow clone carries only the fill attributes, not child elements.
		Element e = (Element) fillAttrsElement.cloneNode(false);
		Element main = dc.document.createElement("FillAttrs");
		main.setAttribute("property", "fillAttrs");
		e.setAttribute("item", name);
		main.appendChild(e);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));

		this._setFillTrans(transparency);
		// Types 5 and 0 keep their fill in the drawing context's background attributes. Other
		// types use its fill attributes, so the next new object of that kind inherits the value.
		if (type == 5 || type == 0)
			dc.backAttrs.setAttribute("transparency", fillAttrsElement.getAttribute("transparency"));
		else
			dc.fillAttrs.setAttribute("transparency", fillAttrsElement.getAttribute("transparency"));
		
		if (pcl != null) {			
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setFillTrans(int transparency) {
		if (!hasDisplay)
			return;
		if (this.fillAttrsElement == null) {
			fillAttrsElement = elem.getOwnerDocument().createElement(defaultFillAttrs.getTagName());
			elem.appendChild(fillAttrsElement);
		}
		// transparency is a percentage. For example, 40 gives 0.4, and the alpha becomes (int)(255
		// * 0.6) = 153.
		double trans = transparency / 100d;
		this.fillAttrs.setTransparency(trans);
		this.fillAttrsElement.setAttribute("transparency", Double.toString(trans));
		Color c1 = fillAttrs.getColor();
		// At zero or below, the stored color is used as is, including its own alpha.
		Color c = (trans <= 0)? c1: new Color(c1.getRed(), c1.getGreen(), c1.getBlue(),
				(int)(255*(1-trans)));
		for (int i = 0; i < annoList.size(); i++)
			((DisplayAnno)annoList.get(i)).setBackgroundColor(c);
	}
	
	public final int getFillTrans() {
		if (!this.hasDisplay)
			return 0;
		double trans = this.fillAttrs.getTransparency();
		// Stored values outside 0..1 are reported as fully opaque (0).
		if (trans >= 0 && trans <= 1)
			return (int) (100 * trans);
		else
			return 0;
	}

	public final void setLinePattern(int pattern) {
		if (type == 6)
			return;
		if (lineAttrsElement == null) {
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		Element e = (Element) lineAttrsElement.cloneNode(true);
		Element main = dc.document.createElement("LineAttrs");
		main.setAttribute("property", "lineAttrs");
		e.setAttribute("item", name);
		main.appendChild(e);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));

		this._setLinePattern(pattern);
		if (type == 5 || type == 0)
			dc.borderAttrs.setAttribute("pattern", lineAttrsElement.getAttribute("pattern"));
		else
			dc.lineAttrs.setAttribute("pattern", lineAttrsElement.getAttribute("pattern"));
		
		if (pcl != null) {			
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setLinePattern(int pattern) {
		if (type == 6)
			return;
		if (lineAttrsElement == null) {
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		// -1 means reset: the default pattern is used, and the attribute is copied from the
		// defaults or removed, so the XML matches the default.
		if (pattern == -1) {
			pattern = this.getDefaultLinePattern();
			if (defaultLineAttrs.hasAttribute("pattern"))
				lineAttrsElement.setAttribute("pattern", defaultLineAttrs.getAttribute("pattern"));
			else
				lineAttrsElement.removeAttribute("pattern");
		}
		else
			lineAttrsElement.setAttribute("pattern", Integer.toString(pattern));
		lineAttrs.setLinePattern(pattern);
		
		// The stroke is rebuilt from both pattern and width, so changing one keeps the other.
		BasicStroke stroke = StatGraph.getStroke(lineAttrs.getLinePattern(), lineAttrs.getWidth());
		if (hasDisplay) {
			for (int i = 0; i < annoList.size(); i++)
				((DisplayAnno)annoList.get(i)).setBorderStroke(stroke);
		} else if (anno instanceof AbstractLineAnno) {
			for (int i = 0; i < annoList.size(); i++)
				((AbstractLineAnno)annoList.get(i)).setLineStroke(stroke);
		}
	}

	public void setLineWidth(int thickness) {
		if (type == 6)
			return;
		if (lineAttrsElement == null) {
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		Element e = (Element) lineAttrsElement.cloneNode(true);
		Element main = dc.document.createElement("LineAttrs");
		main.setAttribute("property", "lineAttrs");
		e.setAttribute("item", name);
		main.appendChild(e);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));

		this._setLineWidth(thickness);
		if (type == 5 || type == 0)
			dc.borderAttrs.setAttribute("thickness", lineAttrsElement.getAttribute("thickness"));
		else
			dc.lineAttrs.setAttribute("thickness", lineAttrsElement.getAttribute("thickness"));
		
		if (pcl != null) {			
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setLineWidth(int thickness) {
		if (type == 6)
			return;
		if (lineAttrsElement == null) {
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		// -1 resets to the default width in the same way as the pattern reset.
		if (thickness == -1) {
			thickness = this.getDefaultLineWidth();
			if (defaultLineAttrs.hasAttribute("thickness"))
				lineAttrsElement.setAttribute("thickness", defaultLineAttrs.getAttribute("thickness"));
			else
				lineAttrsElement.removeAttribute("thickness");
		}
		else
			lineAttrsElement.setAttribute("thickness", Integer.toString(thickness));
		lineAttrs.setWidth(thickness);
		
		BasicStroke stroke = StatGraph.getStroke(lineAttrs.getLinePattern(), lineAttrs.getWidth());
		if (hasDisplay) {
			for (int i = 0; i < annoList.size(); i++)
				((DisplayAnno)annoList.get(i)).setBorderStroke(stroke);
		} else if (anno instanceof AbstractLineAnno) {
			for (int i = 0; i < annoList.size(); i++)
				((AbstractLineAnno)annoList.get(i)).setLineStroke(stroke);
		}
		
		// Cached handle shapes are discarded after a width change.
		handles = null;
	}
	
	@Override
	public Element getState() {
		// elem itself is not attached; only a deep copy is wrapped.
		Element curState = elem.getOwnerDocument().createElement("State");
		curState.setAttribute("property", "state");
		curState.appendChild(elem.cloneNode(true));
		return curState;
	}
	
	public void setRotate(double angle) {
		if (!hasArea)
			return;
		setRotationAngle(angle);
	}
	
	public void swapState(Element savedElem) {
		// Captured before elem is overwritten. It is written back into savedElem at the end, so
		// savedElem then holds the replaced state and a second call swaps back.
		Element oldElem = getState();
		
		// If the copy fails, nothing is reloaded and savedElem is left untouched.
		if (!DrawContext.copy(savedElem, elem))
			return;
		
		double dataDPI = graph.getDPIScaleFactor();
		// Loading runs at the anno's data DPI. The graph's own factor is restored after the
		// switch, so every path must reach that point.
		graph.setDPIScaleFactor(this.anno.getDataDPIScaleFactor());
		
		switch(type) {
			// Cases fall through on purpose. Each type loads its own geometry, guarded by its type
			// check, and then shares the attribute parsing of the last case in its group: image
			// and text use border and background, line kinds use line attributes, and shapes use
			// outline and fill.
			case 5:
				AnnotateParser.loadImage(graph, elem, (ImageAnno)this.anno, this.anno.getContainer());
			case 0:
				if (type == 0)
					AnnotateParser.loadText(graph, elem, (TextAnno)this.anno, this.anno.getContainer());
				lineAttrsElement = StatGraph.getOptionAttrsElement(elem, "BorderAttrs");
				if (lineAttrsElement != null) {
					// Before parsing, the option element is given the default style reference held
					// in the defaults element.
					lineAttrsElement.setAttribute("lineAttrs", defaultLineAttrs.getAttribute("lineAttrs"));
					StatGraph.parseLineAttrs(graph, lineAttrsElement, lineAttrs);
				} else {
					GraphStyle.setDefaultLineStyle(graph, defaultLineAttrs.getAttribute("lineAttrs"),
							lineAttrs, "BorderLines");
				}
				fillAttrsElement = StatGraph.getOptionAttrsElement(elem, "BackgroundAttrs");
				if (fillAttrsElement != null) {
					fillAttrsElement.setAttribute("fillAttrs", defaultFillAttrs.getAttribute("fillAttrs"));
					StatGraph.parseFillAttrs(graph, fillAttrsElement, fillAttrs);
				}else{
					GraphStyle.setDefaultFillStyle(graph, defaultFillAttrs.getAttribute("fillAttrs"),
						fillAttrs, "Backfill");
				}
				
				break;
			case 1:
				AnnotateParser.loadLine(graph, elem, (LineAnno)this.anno, this.anno.getContainer());
			case 2:
				if (type == 2)
					AnnotateParser.loadArrow(graph, elem, (LineAnno)this.anno, this.anno.getContainer());
			case 7:
				if (type == 7)
					AnnotateParser.loadPolyline(graph, elem, (PolylineAnno)this.anno, this.anno.getContainer());
				lineAttrsElement = StatGraph.getOptionAttrsElement(elem, "LineAttrs");
				if (lineAttrsElement != null) {
					lineAttrsElement.setAttribute("lineAttrs", defaultLineAttrs.getAttribute("lineAttrs"));
					StatGraph.parseLineAttrs(graph, lineAttrsElement, lineAttrs);
				} else {
					GraphStyle.setDefaultLineStyle(graph, defaultLineAttrs.getAttribute("lineAttrs"),
							lineAttrs, "GraphDataStyleDefault");
				}
				break;
			case 4:
				AnnotateParser.loadOval(graph, elem, (OvalAnno)this.anno, this.anno.getContainer());
			case 3:
				if (type == 3)
					AnnotateParser.loadRect(graph, elem, (RectangleAnno)this.anno, this.anno.getContainer());
			case 8:
				if (type == 8)
					AnnotateParser.loadPolygon(graph, elem, (PolygonAnno)this.anno, this.anno.getContainer());
				lineAttrsElement = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
				if (lineAttrsElement != null) {
					lineAttrsElement.setAttribute("lineAttrs", defaultLineAttrs.getAttribute("lineAttrs"));
					StatGraph.parseLineAttrs(graph, lineAttrsElement, lineAttrs);
				} else {
					GraphStyle.setDefaultLineStyle(graph, defaultLineAttrs.getAttribute("lineAttrs"),
							lineAttrs, "Outlines");
				}
				fillAttrsElement = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
				if (fillAttrsElement != null) {
					fillAttrsElement.setAttribute("fillAttrs", defaultFillAttrs.getAttribute("fillAttrs"));
					StatGraph.parseFillAttrs(graph, fillAttrsElement, fillAttrs);
				}else{
					GraphStyle.setDefaultFillStyle(graph, defaultFillAttrs.getAttribute("fillAttrs"),
							fillAttrs, "GraphDataStyleDefault");
				}
				break;
			case 6:
				AnnotateParser.loadMarker(graph, elem, (MarkerAnno)this.anno, this.anno.getContainer());
				markerAttrsElement = StatGraph.getOptionAttrsElement(elem, "MarkerAttrs");
				if (markerAttrsElement != null) {
					markerAttrsElement.setAttribute("markerAttrs", defaultMarkerAttrs.getAttribute("markerAttrs"));
					StatGraph.parseMarkerAttrs(graph, markerAttrsElement, markerAttrs);
				} else {
					GraphStyle.setDefaultMarkerStyle(graph, defaultMarkerAttrs.getAttribute("markerAttrs"),
							markerAttrs, "GraphDataStyleDefault");
				}
				// The XML size may be fractional; it is truncated to an int.
				if (elem.hasAttribute("size"))
					markerAttrs.setSize((int)Double.parseDouble(elem.getAttribute("size")));
				break;
		}	
		// Text attributes are reparsed for every type, including markers and lines.
		textAttrsElement = StatGraph.getOptionAttrsElement(elem, "TextAttrs");
		if (textAttrsElement != null) {
			textAttrsElement.setAttribute("textAttrs", defaultTextAttrs.getAttribute("textAttrs"));
			StatGraph.parseTextAttrs(graph, textAttrsElement, textAttrs);
		} else{
			GraphStyle.setDefaultTextStyle(graph, defaultTextAttrs.getAttribute("textAttrs"),
					textAttrs, "AnnoText");
		}
		
		// The first descendant with elem's tag is the cloned copy directly under the State
		// wrapper.
		NodeList list = oldElem.getElementsByTagName(elem.getTagName());
		DrawContext.copy((Element)list.item(0), savedElem);
		if (anno instanceof AbstractAnno)
			textWrapping = anno.getTextAnchor() == 0;

		graph.setDPIScaleFactor(dataDPI);
		
		reloadAll();
	}

}
