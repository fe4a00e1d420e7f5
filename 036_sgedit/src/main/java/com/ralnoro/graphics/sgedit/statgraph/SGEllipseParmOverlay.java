/*
 * Edits the fill, outline, display and transparency of an ellipse-parameter overlay by writing
 * attributes on its DOM element and pushing the same values into the rendered ellipse. One
 * instance is the main copy; stamps made by newStamp share its element and graph and point back to
 * it through mainCopy. Most public setters and getters called on a stamp forward to the main copy,
 * which applies the change to itself and then to each stamp in clones. Before an edit, the main
 * copy hands a snapshot element to the SGActionListener, and undo uses that element to restore the
 * state. After each change, _update reloads the graph element and lays the plot out again; grouped
 * overlays are rebuilt through reload and the EllipseParmParser instead of being patched.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.EllipseParmParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.EllipseInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;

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
 * The superclass draws the ellipses; this subclass keeps them in step with the element elem and
 * with the default-attribute snapshot taken before the first edit.
 */
public class SGEllipseParmOverlay extends EllipseParmOverlay
implements
EllipseInterface,
Stampable,
DefaultAreaInterface,
SGOverlay,
CopyDefaultInterface {
	
	/**
	 * Graph context used for unique names, style defaults, element-to-container lookups and
	 * reloading the element.
	 */
	StatGraphContext graph;
	/**
	 * Overlay element whose attributes and OutlineAttrs/FillAttrs children describe the overlay;
	 * newStamp gives every stamp this same element.
	 */
	Element elem;
	/**
	 * FillAttrs child of elem, or null while elem has none; the setters create and append it when
	 * first needed.
	 */
	Element fillAttrs;
	Element outlineAttrs;
	/**
	 * Shallow snapshot of fillAttrs taken by createDefaultAttrs before the first edit; default
	 * getters read it, and setters restore from it when given null or -1.
	 */
	Element defaultFillAttrs;
	Element defaultOutlineAttrs;
	/**
	 * Unique within graph.nameGenerator; each stamp gets this name followed by ": " and its
	 * 1-based stamp number.
	 */
	String name;
	/**
	 * Display attribute captured with the default snapshot; getDisplay reports "" while elem still
	 * carries this value.
	 */
	String defaultDisplay = "";
	
	/**
	 * Only the main copy's flag is read or written, so selecting any stamp selects them all.
	 */
	boolean selected;
	/**
	 * True when elem has a non-empty group attribute; grouped overlays take unset colors and
	 * patterns from the group, so setters reload them instead of patching.
	 */
	boolean grouped = false;
	/**
	 * Current line and fill styles: the style defaults first, then any explicit attributes parsed
	 * over them.
	 */
	LineAttrs ls;
	FillAttrs fs;
	/**
	 * Single receiver of undo snapshots; addActionListener replaces any earlier one.
	 */
	private SGActionListener listener;
	/**
	 * Copies of lCnt, fCnt and cCnt taken with the default snapshot; copyDefaultAttrs carries them
	 * to a replacement overlay.
	 */
	int defaultLCnt, defaultFCnt, defaultCCnt;
	/**
	 * This instance for overlays built from an element, the original for stamps; forwarding checks
	 * compare against it.
	 */
	private SGEllipseParmOverlay mainCopy;
	/**
	 * Single listener told to "revalidate" or "repaint" by _update; while null, _update repaints
	 * the panels itself.
	 */
	PropertyChangeListener pcl;
	/**
	 * Stamps in creation order; null until the first newStamp, and every loop over it is bounded
	 * by numOfCopies.
	 */
	private ArrayList clones;
	
	/**
	 * Registers the element's name with the graph, or generates one from the _stmt attribute and
	 * writes it back so later reads of elem see it.
	 */
	public SGEllipseParmOverlay(StatGraphContext graph,Element elem) {
		this.graph = graph;
		this.elem = elem;
		name = elem.getAttribute("name");
		// DOM getAttribute returns "" for a missing attribute, so the empty check covers an
		// unnamed element.
		if (name != null && !name.equals("")) {
			graph.nameGenerator.add(name);
		} else {
			name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
			elem.setAttribute("name", name);
		}
		mainCopy = this;
		_setAttributeElements();
		// A freshly built overlay does not need reconnecting; reload sets needConnect to true
		// before parsing again.
		needConnect = false;
	}

	/**
	 * Looks up the two option children and rebuilds fs and ls, applying style defaults before
	 * explicit attributes so an explicit color or pattern wins.
	 */
	protected void _setAttributeElements() {
		outlineAttrs = StatGraph.getOptionAttrsElement(elem,"OutlineAttrs");
		fillAttrs = StatGraph.getOptionAttrsElement(elem,"FillAttrs");
		String str = elem.getAttribute("group");
		// grouped is only ever set to true here; an absent group attribute leaves the field as it
		// was.
		if (str.length() > 0) {
			grouped = str.length() > 0;
		}
		fs = new FillAttrs();
		GraphStyle.setDefaultDataFillStyle(graph,elem.getAttribute("fillAttrs"),fs,contextName);
		if (fillAttrs != null) StatGraph.parseFillAttrs(graph,fillAttrs,fs);
		ls = new LineAttrs();
		GraphStyle.setDefaultDataLineStyle(graph,elem.getAttribute("outlineAttrs"),ls,contextName);
		if (outlineAttrs != null) StatGraph.parseLineAttrs(graph,outlineAttrs,ls);
		
	}
	
	/**
	 * Returns null to mean "not overridden": grouped without an explicit color, or a color whose
	 * RGB equals the default line color, e.g. default blue and explicit blue give null.
	 */
	public Color getLineColor() {
		if (this != mainCopy) return mainCopy.getLineColor();
		if (grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("color"))) return null;
		Color color;
		if (isLineOn()) {
			color = this.ls.getColor();
		} else {
			LineAttrs ls = new LineAttrs();
			GraphStyle.setDefaultDataLineStyle(graph,elem.getAttribute("outlineAttrs"),ls,contextName);
			if (outlineAttrs != null) StatGraph.parseLineAttrs(graph,outlineAttrs,ls);
			color = ls.getColor();
		}
		Color defaultColor = getDefaultLineColor();
		if (defaultColor != null) { 
			// getRGB includes alpha, so colors differing only in transparency count as different.
			if (color.getRGB() == defaultColor.getRGB()) {
				return null;
			}
		}
		return color;
	}
	
	/**
	 * Rebuilds and replaces the field ls on every call; callers that change the returned object
	 * change ls itself.
	 */
	public LineAttrs getLineStyle() {
		if (this != mainCopy) return mainCopy.getLineStyle();
		ls = new LineAttrs();
		GraphStyle.setDefaultDataLineStyle(graph,elem.getAttribute("outlineAttrs"),ls,contextName);
		if (outlineAttrs != null) StatGraph.parseLineAttrs(graph,outlineAttrs,ls);
		return ls;
	}

	/**
	 * A negative pattern means "revert to default", which is skipped while no default snapshot
	 * exists. The undo snapshot is taken before _setPattern writes the element.
	 */
	public void setLinePattern(int lineStyle) {
		if (this != mainCopy) {
			mainCopy.setLinePattern(lineStyle);
			return;
		}
		if (defaultOutlineAttrs == null && lineStyle < 0) return;
		saveCurrentOutlineAttrs();
		_setPattern(lineStyle);
		_update();
	}

	
	/**
	 * -1 means the pattern is not overridden: grouped without an explicit pattern, or equal to the
	 * default pattern.
	 */
	public int getLinePattern() {
		if (this != mainCopy) return mainCopy.getLinePattern();
		if (grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("pattern"))) return -1;
		int pattern;
		if (isLineOn()) {
			pattern = ls.getLinePattern();
		} else {
			ls = new LineAttrs();
			GraphStyle.setDefaultDataLineStyle(graph,elem.getAttribute("outlineAttrs"),ls,contextName);
			if (outlineAttrs != null) StatGraph.parseLineAttrs(graph,outlineAttrs,ls);
			pattern = ls.getLinePattern();
		}
		if (pattern == getDefaultLinePattern()) return -1;
		return pattern;
	}
	
	/**
	 * Returns -1 when the width equals the default width; unlike color and pattern, grouping is
	 * not checked.
	 */
	public int getLineWidth() {
		if (this != mainCopy) return mainCopy.getLineWidth();
		int width;
		if (isLineOn()) {
			width = ls.getWidth();
		} else {
			ls = new LineAttrs();
			GraphStyle.setDefaultDataLineStyle(graph,elem.getAttribute("outlineAttrs"),ls,contextName);
			if (outlineAttrs != null) StatGraph.parseLineAttrs(graph,outlineAttrs,ls);
			width = ls.getWidth();
		}
		if (width == getDefaultLineWidth()) return -1;
		return width;
	}
	
	/**
	 * Shows or hides the outline on the main copy and every stamp, then stores the choice in the
	 * display attribute.
	 */
	public void setLineOn(boolean onOrOff) {
		if (this != mainCopy) {
			mainCopy.setLineOn(onOrOff);
			return;
		}

		// With the first ellipse not connected, only the rendering flags change: no undo record,
		// no display attribute and no _update.
		if (!ellipses[0].isConnected()) {
			setEdgeOn(onOrOff);
			for (int i = 0; i < numOfCopies; i++) {
				((SGEllipseParmOverlay)clones.get(i)).setEdgeOn(onOrOff);
			}
			return;
		}

		// The loading check keeps edits made during reload from being recorded as undo steps.
		if (listener != null && !loading) {
			Element savedElem = elem.getOwnerDocument().createElement("Display");
			if (elem.hasAttribute("display")) savedElem.setAttribute("display",elem.getAttribute("display"));
			listener.actionPerformed(new SGActionEvent(this,savedElem));
		}
		setEdgeOn(onOrOff);
		for (int i = 0; i < numOfCopies; i++) {
			((SGEllipseParmOverlay)clones.get(i)).setEdgeOn(onOrOff);
		}
		// Only the LINE flag is replaced; fill and pattern keep their current rendered state.
		// generateDisplay returns "" when the flags match the style default, and the attribute is
		// then removed.
		boolean[] flags = getDisplayFlags();
		flags[1] = onOrOff;
		String displayStr = generateDisplay(flags);
		if (displayStr.length() > 0) elem.setAttribute("display",displayStr);
		else elem.removeAttribute("display");
		_update();
	}

	/**
	 * Calls the superclass directly, so one instance changes without forwarding, undo records or
	 * display attribute writes.
	 */
	private void _setFillOn(boolean on) {
		super.setFillOn(on);
	}
	
	/**
	 * Same flow as setLineOn, but for the FILL flag of the display attribute.
	 */
	public void setFillOn(boolean onOrOff) {
		if (this != mainCopy) {
			mainCopy.setFillOn(onOrOff);
			return;
		}
		if (!ellipses[0].isConnected()) {
			_setFillOn(onOrOff);
			for (int i = 0; i < numOfCopies; i++) {
				((SGEllipseParmOverlay)clones.get(i))._setFillOn(onOrOff);
			}
			return;
		}
		if (listener != null && !loading) {
			Element savedElem = elem.getOwnerDocument().createElement("Display");
			if (elem.hasAttribute("display")) savedElem.setAttribute("display",elem.getAttribute("display"));
			listener.actionPerformed(new SGActionEvent(this,savedElem));
		}
		_setFillOn(onOrOff);
		for (int i = 0; i < numOfCopies; i++) {
			((SGEllipseParmOverlay)clones.get(i))._setFillOn(onOrOff);
		}
		boolean [] flags = getDisplayFlags();
		flags[0] = onOrOff;
		String displayStr = generateDisplay(flags);
		if (displayStr.length() > 0) elem.setAttribute("display",displayStr);
		else elem.removeAttribute("display");
		_update();
	}
		
	public boolean isLineOn() {
		return isEdgeOn();
	}

	/**
	 * Only the color of the given style is used; transparency and other fill settings are ignored.
	 */
	public void setFillStyle(FillAttrs fs) {
		setFillColor(fs.getColor());
	}

	/**
	 * A null color reverts to the default fill color, which is skipped while no default snapshot
	 * exists.
	 */
	public void setFillColor(Color color) {
		if (this != mainCopy) {
			mainCopy.setFillColor(color);
			return;
		}
		if (defaultFillAttrs == null && color == null) return;
		saveCurrentFillAttrs();
		_setFillColor(color);
		_update();
	}


	/**
	 * Takes the default snapshot first, so defaults keep the values from before the first edit.
	 */
	private void _setFillColor(Color color) {
		if (defaultFillAttrs == null) createDefaultAttrs();
		if (fillAttrs == null) {
			fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
			elem.appendChild(fillAttrs);
		}
		if (color == null) {
			// Reverting copies the snapshot's color attribute back, or removes the attribute if
			// the snapshot had none.
			color = _getDefaultFill().getColor();
			if (defaultFillAttrs.hasAttribute("color")) {
				fillAttrs.setAttribute("color",defaultFillAttrs.getAttribute("color"));
			} else {
		    	if (fillAttrs.hasAttribute("color")) fillAttrs.removeAttribute("color");
			}
		} else {
			// For an opaque red, getRGB is 0xFFFF0000, which gives "ffff0000"; dropping the two
			// alpha digits stores "CXff0000".
			String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
			fillAttrs.setAttribute("color",clr);
		}
		if (isGrouped()) {
			reload();
			return;
		}
		// The color is fixed only while the attribute is present, so a revert to a default without
		// an explicit color draws the color but leaves it unfixed.
		boolean useColor = fillAttrs.hasAttribute("color");
		setFixedFillColor(useColor);
		fs.setColor(color);
		setFillColors(0,new Color[]{fs.getColor()});
		// Setting the model again pushes the new fill colors into the ellipse; each stamp does the
		// same with its own model.
		setModel(model);
		for (int i = 0; i < numOfCopies; i++) {
			SGEllipseParmOverlay overlay = (SGEllipseParmOverlay)clones.get(i);
			overlay.setFixedFillColor(useColor);
			overlay.setFillColors(0,new Color[]{fs.getColor()});
			overlay.setModel(overlay.model);
		}
	}

	public boolean isVisible() {
		return true;
	}
	
	private void _setVisible(boolean v) {
		super.setVisible(v);
	}
	
	/**
	 * mainCopy is null on an instance from the no-arg constructor until newStamp sets it; such a
	 * call only reaches the superclass.
	 */
	public void setVisible(boolean v) {
		if (mainCopy == null) {
			super.setVisible(v);
			return;
		}
		if (mainCopy != this) {
			mainCopy.setVisible(v);
			return;
		}
		super.setVisible(v);
		// Showing an overlay with neither fill nor outline turns fill on through setFillOn, which
		// can record an undo step and write the display attribute.
		if (v && !isLineOn() && !isFillOn()) setFillOn(true);
		for (int i = 0; i < numOfCopies; i++) {
			SGEllipseParmOverlay ellipse = (SGEllipseParmOverlay)clones.get(i);
			ellipse._setVisible(v);
		}
	}

	/**
	 * Stamps report the main copy's name, so every stamp maps to the same ID.
	 */
	public Object getElementID() {
		if (mainCopy != null) return mainCopy.name;
		return name;
	}

	public boolean isSelected() {
		return this.mainCopy.selected;
	}
	
	public void setSelected(boolean selected) {
		this.mainCopy.selected = selected;
	}

	/**
	 * Reconnects each stamp and then the main copy, marking their overlay containers dirty. When
	 * the main copy sits in an overlay container it reloads elem, lays the plot out again and
	 * handles legends; otherwise it only repaints.
	 */
	protected void _update() {
		for (int i = 0; i < numOfCopies; i++) {
        	SGEllipseParmOverlay ellipse = (SGEllipseParmOverlay)clones.get(i);
        	ellipse.reconnect();
        	Container oc = graph.getContainerFromSGElement(ellipse);
        	// The SG element's registered container can be nested; the walk climbs to the first
        	// BaseOverlayContainer, and dirty marking is skipped if there is none.
        	while (oc != null && !(oc instanceof BaseOverlayContainer)) {
        		oc = oc.getParent();
        	}
        	if (oc instanceof BaseOverlayContainer) {
        		BaseOverlayContainer boc = (BaseOverlayContainer)oc;
        		boc.setDirty();
        		boc.getBaseComponent().forceResize();
        	}
		}

		Container container = graph.getContainerFromSGElement(this);
        reconnect();
        while (container != null && !(container instanceof BaseOverlayContainer)) {
			container = container.getParent();
		}
		if (container instanceof BaseOverlayContainer) {
			BaseOverlayContainer boc = (BaseOverlayContainer)container;
			boc.setDirty();
			boc.getBaseComponent().forceResize();
        }
		// Discrete legends are cleared and their parent, child index and inside flag are saved
		// before the reload, so any that go missing afterwards can be put back.
		if (container instanceof BaseOverlayContainer) {
            ArrayList ll = graph.getSGLegends();
    		ArrayList<SGDiscreteLegend> dl = new ArrayList<SGDiscreteLegend>();
    		ArrayList legIndex = new ArrayList();
    		ArrayList legParent = new ArrayList();
    		ArrayList<Boolean> inside = new ArrayList<Boolean>();
    		boolean invalidOp = false; 
    		for (int i=0; i<ll.size(); i++) {
    			Object c = ll.get(i);
    			if (c instanceof SGDiscreteLegend) {
    				SGDiscreteLegend dd = (SGDiscreteLegend)c;
    				dd.markLegClippingAllowed();
    				dd.clear();
    				inside.add(new Boolean(dd.isInside()));
    				dl.add(dd);
    				Container lp = dd.getParent();
    				// A legend without a parent is recorded with index 0 and a null parent, which
    				// later excludes it from restoration.
    				Component [] allcomps = lp == null ? new Component[0] : lp.getComponents();
    				int index = 0;
    				for (int j=0; j<allcomps.length; j++) {
    					if (allcomps[j] == dd) {
    						index = j;
    						break;
    					}
    				}
    				legIndex.add(new Integer(index));
    				legParent.add(lp);
    			} else if (c instanceof SGContinuousLegend) {
    				// Continuous legends only get their current bounds applied again, unchanged.
    				LegendComponent lc = (LegendComponent)c;
    				Rectangle lbounds = lc.getBounds();
    				lc.setBounds(lbounds.x,lbounds.y,lbounds.width,lbounds.height);
    			}
    		}
    		// Reloads the graph from elem, so the attributes written by the setters become the
    		// rendered state.
    		graph.load(elem);
    		container.invalidate();
    		Container c = container.getParent();
    		// Layout runs from the nearest TrellisPlot or GridPanel ancestor so sibling cells are
    		// resized too; without one, the container's own layout manager lays it out.
    		while (c != null && !(c instanceof TrellisPlot) && !(c instanceof GridPanel)) {
    			c = c.getParent();
    		}
    		if (c != null) {
    			c.doLayout();
    		} else {
    			container.getLayout().layoutContainer(container);
    		}
    		for (int i=0; i<dl.size(); i++) {
    			SGDiscreteLegend dd = dl.get(i);
    			if (dd.isVisible() && dd.getParent() != null) {
    				dd.getParent().repaint();
    			} else if (!dd.okayToHide && legParent.get(i) != null && listener != null && listener.isDiscardable()) {
    				invalidOp = true;
    				Container lp = (Container)legParent.get(i);
    				dd.setVisible(true);
    				if (lp instanceof SGGraphOverlay) {
    					boolean in = inside.get(i).booleanValue();
    					SGGraphOverlay oc = (SGGraphOverlay)lp;
    					if (in) { 	
    						oc.add(dd,0);
    					} else {
    						oc.addLegend(dd);
    					}
    				} else {
    					lp.add(dd,((Integer)legIndex.get(i)).intValue());	
    				}
    			}
    		}
    		// The undo restores the previous state, so the revalidate notice below is skipped.
    		if (invalidOp) {
    			listener.undoAndDiscardLastAction();
    			return;
    		}
    		if (pcl != null) {
        			pcl.propertyChange(new PropertyChangeEvent(this,"revalidate",null,null));
        	} else {
				graph.getGraphContainer().repaint();
			}
		} else {
			if (pcl != null) {
				pcl.propertyChange(new PropertyChangeEvent(this,"repaint",null,null));
			} else {
				JComponent panel = graph.getContainerFromSGElement(this);
				if (panel != null) panel.repaint();
			}
    	}
	}
	
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		this.pcl = pcl;
	}
	
	/**
	 * Adds the location of each ancestor, up to and including the graph container, to the
	 * container's own position; returns null while the container is not showing. The walk assumes
	 * the container is a descendant of the graph container.
	 */
	public java.awt.Rectangle getBounds() {
		Container container = graph.getContainerFromSGElement(this);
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
			return new Rectangle(x,y,r.width,r.height);
		}
		return null;
	}
	
	/**
	 * Maps data values to screen through the value maps of the first ellipse's encoders, dimension
	 * 1 for x and dimension 2 for y; returns null before an ellipse exists.
	 */
	public Point2D convertDataToScreen(double xd, double yd) {
		if (ellipses[0] == null) return null;
		ContinuousRangeToNumericMapper xvalueMapper = getValueMapper((byte)1);
		ContinuousRangeToNumericMapper yvalueMapper = getValueMapper((byte)2);
		double x = xvalueMapper.getValue(xd);
		double y = yvalueMapper.getValue(yd);
		return new Point2D.Double(x,y);
	}
	
	/**
	 * Builds a new mapper on every call, wrapping the encoder's value map without copying it.
	 */
	private ContinuousRangeToNumericMapper getValueMapper(byte dimension) {
		Encoder encoder = dimension == 1 ? ellipses[0].getEncoder((byte)1) : ellipses[0].getEncoder((byte)2);
		ContinuousRangeToNumericMapper valueMapper = new ContinuousRangeToNumericMapper();
		valueMapper.setMap((ContinuousRangeToNumericMap)(Object)encoder.getValueMap());
		return valueMapper;
	}
	
	/**
	 * data[0] and data[1] must be Double values for x and y; a different type fails the cast.
	 */
	public Point2D convertDataToScreen(Object[] data) {
		double xd = ((Double)data[0]).doubleValue();
		double yd = ((Double)data[1]).doubleValue();
		return convertDataToScreen(xd,yd);
	}
	
	/**
	 * Inverse of convertDataToScreen with the same encoders; returns null when there are no
	 * ellipses yet.
	 */
	public double[] convertScreenToData(double xd, double yd) {
		if (ellipses == null || ellipses[0] == null) return null;
		ContinuousRangeToNumericMapper xvalueMapper = getValueMapper((byte)1);
		ContinuousRangeToNumericMapper yvalueMapper = getValueMapper((byte)2);
		double data[] = new double[2];
		data[0] = xvalueMapper.getInverseValue(xd);
		data[1] = yvalueMapper.getInverseValue(yd);
		return data;
	}

	/**
	 * A null color reverts the outline to its default color; as with fill, this is skipped before
	 * any snapshot exists.
	 */
	public void setLineColor(Color color) {
		if (this != mainCopy) {
			mainCopy.setLineColor(color);
			return;
		}
		if (defaultOutlineAttrs == null && color == null) return;
		saveCurrentOutlineAttrs();
		_setLineColor(color);
		_update();
	}


	/**
	 * use records whether the outline color counts as fixed: true for an explicit color, otherwise
	 * only if the snapshot had a color attribute.
	 */
	private void _setLineColor(Color color) {
		if (defaultOutlineAttrs == null) createDefaultAttrs();
		if (outlineAttrs == null) {
			outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
			elem.appendChild(outlineAttrs);
		}
		boolean use = true;
		if (color == null) {
			color = _getDefaultOutline().getColor();
			use = defaultOutlineAttrs.hasAttribute("color");
			if (use) {
				outlineAttrs.setAttribute("color",defaultOutlineAttrs.getAttribute("color"));
			} else {
		    	if (outlineAttrs.hasAttribute("color")) outlineAttrs.removeAttribute("color");
			}
		} else {
			String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
			outlineAttrs.setAttribute("color",clr);
		}
		if (isGrouped()) {
			reload();
			return;
		}
		ls.setColor(color);
		// getLineStyle replaces ls with a style rebuilt from the updated outlineAttrs, and the
		// following calls read that rebuilt style.
		getLineStyle().setColor(ls.getColor());
		setFixedOutlineColor(use);
		setLineColors(0,new Color[]{ls.getColor()});
		setModel(model);
		for (int i = 0; i < numOfCopies; i++) {
			SGEllipseParmOverlay overlay = (SGEllipseParmOverlay)clones.get(i);
			overlay.setFixedOutlineColor(use);
			overlay.setLineColors(0,new Color[]{ls.getColor()});
			overlay.getLineStyle().setColor(ls.getColor());
			overlay.setModel(overlay.model);
		}
	}

	/**
	 * Same flow as setLinePattern.
	 */
	public void setPattern(int pattern) {
		if (this != mainCopy) {
			mainCopy.setPattern(pattern);
			return;
		}
		if (defaultOutlineAttrs == null && pattern < 0) return;
		saveCurrentOutlineAttrs();
		_setPattern(pattern);
		_update();
	}

	/**
	 * Takes over another overlay's default snapshot, counters and default display so defaults
	 * survive a replacement; stamps ignore the call.
	 */
	public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
		if (this != mainCopy) return;
		if (oldDefaults instanceof SGEllipseParmOverlay) {
			SGEllipseParmOverlay oldOverlay = (SGEllipseParmOverlay)oldDefaults;
			defaultFillAttrs = oldOverlay.defaultFillAttrs;
			defaultOutlineAttrs = oldOverlay.defaultOutlineAttrs;
			defaultLCnt = oldOverlay.defaultLCnt;
			defaultFCnt = oldOverlay.defaultFCnt;
			defaultCCnt = oldOverlay.defaultCCnt;
			defaultDisplay = oldOverlay.defaultDisplay;
			if (defaultFillAttrs == null) return;
			Element aelem;
			if (fillAttrs != null) {
				aelem = (Element)fillAttrs.cloneNode(false);
			} else {
				aelem = elem.getOwnerDocument().createElement("FillAttrs");
			}
			if (elem.hasAttribute("fillAttrs")) {
				aelem.setAttribute("fillAttrs",elem.getAttribute("fillAttrs"));
			}
		}
	}
	
	/**
	 * Snapshots are shallow clones, so they copy attributes only. Without an existing child, an
	 * empty element stands in, and every default then comes from the style.
	 */
	protected void createDefaultAttrs() {
		if (this != mainCopy) return;
		if (outlineAttrs != null) {
			defaultOutlineAttrs = (Element)outlineAttrs.cloneNode(false);
		} else {
			defaultOutlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
		}
		if (fillAttrs != null) {
			defaultFillAttrs = (Element)fillAttrs.cloneNode(false);
		} else {
			defaultFillAttrs = elem.getOwnerDocument().createElement("fillAttrs");
		}
		if (elem.hasAttribute("display")) defaultDisplay = elem.getAttribute("display");
		defaultLCnt = lCnt;
		defaultFCnt = fCnt;
		defaultCCnt = cCnt;
	}
	
	/**
	 * Style defaults overlaid with the snapshot's attributes; returns null without a snapshot, so
	 * callers create one first.
	 */
	private LineAttrs _getDefaultOutline() {
		if (defaultOutlineAttrs == null) return null;
		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultDataLineStyle(graph,elem.getAttribute("outlineAttrs"),ls, contextName);
		StatGraph.parseLineAttrs(graph,defaultOutlineAttrs,ls);
		return ls;
	}
	
	private FillAttrs _getDefaultFill() {
		if (defaultFillAttrs == null) return null;
		FillAttrs fs = new FillAttrs();
		GraphStyle.setDefaultDataFillStyle(graph,elem.getAttribute("fillAttrs"),fs,contextName);
		StatGraph.parseFillAttrs(graph,defaultFillAttrs,fs);
		return fs;
	}
	
	
	/**
	 * The pattern is stored as a decimal integer string; a negative value restores the snapshot's
	 * pattern attribute, or removes the attribute if the snapshot had none.
	 */
	private void _setPattern(int pattern) {
		if (defaultOutlineAttrs == null) createDefaultAttrs();
		if (outlineAttrs == null) {
			outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
			elem.appendChild(outlineAttrs);
		}
		boolean use = true;
		if (pattern < 0) {
			pattern = _getDefaultOutline().getLinePattern();
			use = defaultOutlineAttrs.hasAttribute("pattern");
			if (use) {
				outlineAttrs.setAttribute("pattern",defaultOutlineAttrs.getAttribute("pattern"));
			} else {
		    	if (outlineAttrs.hasAttribute("pattern")) outlineAttrs.removeAttribute("pattern");
			}
		} else {
			outlineAttrs.setAttribute("pattern",Integer.toString(pattern));
		}
		if (isGrouped()) {
			reload();
			return;
		}
		ls.setLinePattern(pattern);
		setFixedOutlinePattern(use);
		getLineStyle().setLinePattern(pattern);
		setLineStyles(0,new LineAttrs[]{ls});
		setModel(model);
		for (int i = 0; i < numOfCopies; i++) {
			SGEllipseParmOverlay overlay = (SGEllipseParmOverlay)clones.get(i);
			overlay.setFixedOutlinePattern(use);
			overlay.getLineStyle().setLinePattern(pattern);
			overlay.setLineStyles(0,new LineAttrs[]{overlay.getLineStyle()});
			overlay.setModel(overlay.model);
		}
	}

	/**
	 * A negative thickness reverts to the default width and is skipped while no snapshot exists.
	 */
	public void setLineWidth(int thickness) {
		if (this != mainCopy) {
			mainCopy.setLineWidth(thickness);
			return;
		}
		if (defaultOutlineAttrs == null && thickness < 0) return;
		saveCurrentOutlineAttrs();
		_setThickness(thickness);
		_update();
	}
	
	/**
	 * Only exactly -1 reverts to the default; any other value is written through Double.toString,
	 * so 2 is stored as "2.0".
	 */
	private void _setThickness(int size) {
		if (defaultOutlineAttrs == null) createDefaultAttrs();
		if (outlineAttrs == null) {
			outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
			elem.appendChild(outlineAttrs);
		}
		boolean use = true;
		if (size == -1) {
			use = defaultOutlineAttrs.hasAttribute("thickness");
			size = _getDefaultOutline().getWidth();
			if (use) {
				outlineAttrs.setAttribute("thickness",defaultOutlineAttrs.getAttribute("thickness"));
			} else {
		    	if (outlineAttrs.hasAttribute("thickness")) outlineAttrs.removeAttribute("thickness");
			}
		} else {
			outlineAttrs.setAttribute("thickness",Double.toString(size));
		}
		// A GROUP entry in attrVarMap sends this through reload instead of the direct width
		// update.
		if (attrVarMap.containsKey("GROUP")) {
			reload();
			return;
		}
		setUseLineThickness(use);
		ls.setWidth(size);
		getLineStyle().setWidth(size);
		setLineWidths(size);
		setModel(model);
		for (int i = 0; i < numOfCopies; i++) {
			SGEllipseParmOverlay overlay = (SGEllipseParmOverlay)clones.get(i);
			overlay.setUseLineThickness(use);
			overlay.getLineStyle().setWidth(size);
			overlay.setLineWidths(size);
			overlay.setModel(overlay.model);
		}
	}
	
	/**
	 * Reads the main copy's flag, so stamps answer for the whole set.
	 */
	public boolean isGrouped() {
		return mainCopy.grouped;
	}
	
	/**
	 * Applies an earlier snapshot and returns an element for the state being replaced, which the
	 * caller can pass back to reverse the step; returns null when nothing changes.
	 */
	public Object undo(Object state) {
		if (this != mainCopy) return mainCopy.undo(state);
		if (!(state instanceof Element)) return null;
		Element oldElement = (Element)state;
		// A snapshot identical to the current element needs no work.
		if (Util.isSame(oldElement,elem)) return null;
		String tag = oldElement.getTagName();
		if ("Display".equals(tag)) {
			// The current display value is captured before the old one is applied, then written
			// into oldElement so the same element serves as the reverse record.
			String display = elem.hasAttribute("display") ? elem.getAttribute("display") : null; 
			_setDisplayProperties(oldElement);
			if (display == null) oldElement.removeAttribute("display");
			else oldElement.setAttribute("display",display);
			_update();
			return oldElement;
		} else if ("Transparency".equals(tag)) {
			String transparency = fillAttrs != null && fillAttrs.hasAttribute("transparency") ? fillAttrs.getAttribute("transparency") : null; 
			_setTransparencyProperties(oldElement);
			if (transparency == null) oldElement.removeAttribute("transparency");
			else oldElement.setAttribute("transparency",transparency);
			_update();
			return oldElement;
		} else if ("FillAttrs".equals(tag)) {
			// A shallow copy of the current fill child is taken first because _setFillProperties
			// moves oldElement into elem.
			Element node = fillAttrs == null ? elem.getOwnerDocument().createElement("FillAttrs") : (Element)fillAttrs.cloneNode(false); 
			_setFillProperties(oldElement);
			_update();
			return node;
		} else if ("OutlineAttrs".equals(tag)) {
			Element node = outlineAttrs == null ? elem.getOwnerDocument().createElement("OutlineAttrs") : (Element)outlineAttrs.cloneNode(false); 
			_setOutlineProperties(oldElement);
			_update();
			return node;
		} else {
			// An element of any other tag is a full getState snapshot: display, outline,
			// transparency and fill are restored together, and the current full state is returned.
			Element savedElem = getState();
			_setDisplayProperties(oldElement);
			_setOutlineProperties(StatGraph.getOptionAttrsElement(oldElement,"OutlineAttrs"));
			// Transparency goes first: _setFillProperties moves the FillAttrs child out of oldElement.
			Element oldFill = StatGraph.getOptionAttrsElement(oldElement,"FillAttrs");
			_setTransparencyProperties(oldFill != null ? oldFill : elem.getOwnerDocument().createElement("FillAttrs"));
			_setFillProperties(oldFill);
			setModel(model);
			for (int i = 0; i < numOfCopies; i++) {
				SGEllipseParmOverlay overlay = (SGEllipseParmOverlay)clones.get(i);
				overlay.setModel(overlay.model);
			}
			_update();
			return savedElem;
		}
	}

	/**
	 * Acts only when the transparency text differs from the current attribute. Empty or unparsable
	 * text becomes -1, while "0.5" becomes 0.5.
	 */
	private void _setTransparencyProperties(Element newElem) {
		String dt = newElem.getAttribute("transparency");
		String dt2 = fillAttrs != null && fillAttrs.hasAttribute("transparency") ? fillAttrs.getAttribute("transparency") : "";
		boolean update = !dt.equals(dt2);
		if (update) {
			if (fillAttrs == null ) {
				fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
				elem.appendChild(fillAttrs);
			}
			if (newElem.hasAttribute("transparency")) {
				fillAttrs.setAttribute("transparency",dt);
			} else {
				fillAttrs.removeAttribute("transparency");
			}
			double dvalue = -1;
			try {
				if (!dt.equals("")) dvalue = Double.parseDouble(dt);
			} catch (NumberFormatException  e) {
				dvalue = -1;
			}
			// Whether transparency is fixed is read back from elem after the attribute has been
			// written.
			boolean useTrans = StatGraph.isTransparencyFixed(elem,"FillAttrs");
			setUseFillTransparency(useTrans);
			setFillTransparency(dvalue);
			setModel(getModel());
			for (int i = 0; i < numOfCopies; i++) {
				SGEllipseParmOverlay overlay = (SGEllipseParmOverlay)clones.get(i);
				overlay.setUseFillTransparency(useTrans);
				overlay.setFillTransparency(dvalue);
				overlay.setModel(overlay.getModel());
			}
		}
	}

	/**
	 * Makes fe the FillAttrs child of elem, appending or replacing it, or removes the child when
	 * fe is null; fe is moved into elem, not copied.
	 */
	private void _setFillProperties(Element fe) {
		boolean update = false;
		if (fe != null) {
			if (fillAttrs == null) {
				elem.appendChild(fe);
				update = true;
			} else if (!Util.isSame(fe,fillAttrs)) {
				elem.replaceChild(fe,fillAttrs);
				update = true;
			}
		} else if (fillAttrs != null) {
			elem.removeChild(fillAttrs);
			update = true;
		}
		fillAttrs = fe;
		if (!update) return;
		if (isGrouped()) {
			reload();
			return;
		}
		
		// The fill color is fixed only when the new child carries a color attribute; fs is rebuilt
		// from the style defaults and that child.
		boolean use = fe != null && fe.hasAttribute("color");
		if (update) {
			fs = new FillAttrs();
			GraphStyle.setDefaultDataFillStyle(graph,elem.getAttribute("fillAttrs"),fs,contextName);
			if (fillAttrs != null) StatGraph.parseFillAttrs(graph,fillAttrs,fs);
			setFixedFillColor(use);
			setFillColors(0,new Color[]{fs.getColor()});
			setModel(model);
			for (int i = 0; i < numOfCopies; i++) {
				SGEllipseParmOverlay overlay = (SGEllipseParmOverlay)clones.get(i);
				overlay.setFixedFillColor(use);
				overlay.setFillColors(0,new Color[]{fs.getColor()});
				overlay.setModel(overlay.model);
			}
		}
	}
	

	/**
	 * Same swap as _setFillProperties for the outline child. Color, pattern and thickness become
	 * fixed only for the attributes the new child carries.
	 */
	private void _setOutlineProperties(Element oe) {
		boolean update = false;
		if (oe != null) {
			if (outlineAttrs == null) {
				elem.appendChild(oe);
				update = true;
			} else if (!Util.isSame(oe,outlineAttrs)) {
				elem.replaceChild(oe,outlineAttrs);
				update = true;
			}
		} else if (outlineAttrs != null) {
			elem.removeChild(outlineAttrs);
			update = true;
		}
		outlineAttrs = oe;
		if (!update) return;
		if (isGrouped()) {
			reload();
			return;
		}
		boolean useColor = oe != null && oe.hasAttribute("color");
		boolean usePattern = oe != null && oe.hasAttribute("pattern");
		boolean useSize = oe != null && oe.hasAttribute("thickness");
		ls = new LineAttrs();
		GraphStyle.setDefaultDataLineStyle(graph,elem.getAttribute("outlineAttrs"),ls,contextName);
		if (outlineAttrs != null) StatGraph.parseLineAttrs(graph,outlineAttrs,ls);
		setUseLineThickness(useSize);
		setFixedOutlineColor(useColor);
		setFixedOutlinePattern(usePattern);
		setLineStyle(ls);
		setLineColors(0,new Color[]{ls.getColor()});
		setLineStyles(0,new LineAttrs[]{getLineStyle()});
		setModel(model);
		for (int i = 0; i < numOfCopies; i++) {
			SGEllipseParmOverlay overlay = (SGEllipseParmOverlay)clones.get(i);
			overlay.setUseLineThickness(useSize);
			overlay.setFixedOutlineColor(useColor);
			overlay.setFixedOutlinePattern(usePattern);
			// Each stamp gets its own copy of ls rather than a shared instance.
			overlay.setLineStyle(new LineAttrs(ls));
			overlay.setLineColors(0,new Color[]{ls.getColor()});
			overlay.setLineStyles(0,new LineAttrs[]{overlay.getLineStyle()});
			overlay.setModel(overlay.model);
		}
	}

	/**
	 * Copies the display attribute, or its absence, from newElem, then pushes the parsed fill and
	 * outline flags to the main copy and every stamp unless the overlay is grouped.
	 */
	private void _setDisplayProperties(Element newElem) {
		String display = newElem.getAttribute("display");
		String display2 = elem.getAttribute("display");
		if (!display.equals(display2)) {
			if (newElem.hasAttribute("display")) {
				elem.setAttribute("display",display);
			} else {
				elem.removeAttribute("display");
			}
			if (isGrouped()) {
				reload();
				return;
			}
			boolean[] flags = parseDisplay(display);
			setEdgeOn(flags[1]);
			_setFillOn(flags[0]);
			for (int i = 0; i < numOfCopies; i++) {
				SGEllipseParmOverlay overlay = (SGEllipseParmOverlay)clones.get(i);
				overlay.setEdgeOn(flags[1]);
				overlay._setFillOn(flags[0]);
			}
		}
	}

	/**
	 * Shallow copies of elem and of its two option children; other children are left out. The
	 * full-snapshot branch of undo reads exactly these two.
	 */
	public Element getState() {
		if (this != mainCopy) return mainCopy.getState();
		Element curState = (Element)elem.cloneNode(false);
		if (fillAttrs != null) {
			Element fillState = (Element)fillAttrs.cloneNode(false);
			curState.appendChild(fillState);
		}
		if (outlineAttrs != null) {
			Element outlineState = (Element)outlineAttrs.cloneNode(false);
			curState.appendChild(outlineState);
		}
		return curState;
	}

	public int getOverlayType() {
		return 8;
	}

	/**
	 * Works like getLineColor, except that while not connected the color is returned even when it
	 * equals the default.
	 */
	public Color getFillColor() {
		if (this != mainCopy) return mainCopy.getFillColor();
		if (grouped && (fillAttrs == null || !fillAttrs.hasAttribute("color"))) return null;
		Color color;
		if (isFillOn()) {
			color = this.fs.getColor();
		} else {
			FillAttrs fs = new FillAttrs();
			GraphStyle.setDefaultDataFillStyle(graph,elem.getAttribute("fillAttrs"),fs,contextName);
			if (fillAttrs != null) StatGraph.parseFillAttrs(graph,fillAttrs,fs);
			color = fs.getColor();
		}
		Color defaultColor = getDefaultFillColor();
		if (!isConnected()) {
			return color;
		}
		if (defaultColor != null) { 
			if (color.getRGB() == defaultColor.getRGB()) {
				return null;
			}
		}
		return color;
	}
	
	/**
	 * Climbs from the registered container to the first SGOverlayContainer ancestor; returns null
	 * if none is found.
	 */
	public SGOverlayContainer getContainer() {
		Container container= graph.getContainerFromSGElement(this);
		while (container != null && !(container instanceof SGOverlayContainer)) {
			container = container.getParent();
		}
		if (container instanceof SGOverlayContainer) return (SGOverlayContainer)container;
		return null;
	}
	
	public void addActionListener(SGActionListener aListener) {
		listener = aListener;
	}

	/**
	 * Creates the default snapshot if needed; returns null for a grouped overlay whose snapshot
	 * has no color, meaning the group supplies it.
	 */
	public Color getDefaultFillColor() {
		if (this != mainCopy) return mainCopy.getDefaultFillColor();
		if (defaultFillAttrs == null) createDefaultAttrs();
		if (!defaultFillAttrs.hasAttribute("color") && grouped) return null;
		return _getDefaultFill().getColor();
	}
	
	public int getDefaultLinePattern() {
		if (this != mainCopy) return mainCopy.getDefaultLinePattern();
		if (defaultOutlineAttrs == null) createDefaultAttrs();
		if (!defaultOutlineAttrs.hasAttribute("pattern") && grouped) return -1;
		return _getDefaultOutline().getLinePattern();
	}
	
	public int getDefaultLineWidth() {
		if (this != mainCopy) return mainCopy.getDefaultLineWidth();
		if (defaultOutlineAttrs == null) createDefaultAttrs();
		return _getDefaultOutline().getWidth();
	}

	public Color getDefaultLineColor() {
		if (this != mainCopy) return mainCopy.getDefaultLineColor();
		if (defaultOutlineAttrs == null) createDefaultAttrs();
		if (!defaultOutlineAttrs.hasAttribute("color") && grouped) return null;
		return _getDefaultOutline().getColor();
	}
	
	/**
	 * Names where the default comes from: the group text when grouped without an explicit color,
	 * otherwise the automatic text.
	 */
	public String getDefaultFillColorSource() {
		if (this != mainCopy) return mainCopy.getDefaultFillColorSource();
		if (defaultFillAttrs == null) createDefaultAttrs();
		if (!defaultFillAttrs.hasAttribute("color") && grouped) return RB.getStringResource("group.txt");
		return RB.getStringResource("automatic.txt");
	}
	
	public String getDefaultLinePatternSource() {
		if (this != mainCopy) return mainCopy.getDefaultLinePatternSource();
		if (defaultOutlineAttrs == null) createDefaultAttrs();
		if (!defaultOutlineAttrs.hasAttribute("pattern") && grouped) return RB.getStringResource("group.txt");
		return RB.getStringResource("automatic.txt");
	}
	
	public String getDefaultLineWidthSource() {
		return RB.getStringResource("automatic.txt");
	}
	
	public String getDefaultLineColorSource() {
		if (this != mainCopy) return mainCopy.getDefaultLineColorSource();
		if (defaultOutlineAttrs == null) createDefaultAttrs();
		if (!defaultOutlineAttrs.hasAttribute("color") && grouped) return RB.getStringResource("group.txt");
		return RB.getStringResource("automatic.txt");
	}
	
	/**
	 * Number of stamps; only newStamp changes it, together with clones, so it always equals
	 * clones.size().
	 */
	private int numOfCopies = 0;
	
	/**
	 * Used by newStamp; graph, elem, mainCopy and name are assigned there.
	 */
	public SGEllipseParmOverlay() {
		super();
	}
	
	/**
	 * Creates a stamp that shares graph and elem and registers it under its own shallow copy of
	 * elem, so graph lookups find a separate element per stamp. For a main copy named "E", the
	 * first stamp is "E: 1".
	 */
	public Stampable newStamp() {
		if (clones == null) clones = new ArrayList();
		SGEllipseParmOverlay clone = new SGEllipseParmOverlay();
		clone.graph = graph;
		clone.elem = elem;
		clone.mainCopy = this;
		clone.name = name + ": " + (numOfCopies+1);
		clones.add(clone);
		Element celem = (Element)elem.cloneNode(false);
		celem.setAttribute("name",clone.name);
		graph.addElementObjectPair(celem,clone);
		graph.addSGElementElementPair(clone,celem);
		SGOverlayContainer c = getContainer();
		CompositeComponent component = null;
		if (c instanceof SGGraphOverlay) {
        	// The graph overlay's stamp at the same index holds the stamp's composite component,
        	// and the first CompositeComponent child becomes the stamp's container.
        	SGGraphOverlay sggo = (SGGraphOverlay)((SGGraphOverlay)c).getStamp(numOfCopies);
        	Component[] cc = sggo.getComponents();
        	for (int i = 0; i < cc.length; i++) {
        		if (cc[i] instanceof CompositeComponent) {
        			component = (CompositeComponent)cc[i];
        			break;
        		}
        	}
        }
		if (component != null) {
			graph.addSGElementContainerPair(clone,component);
		}
		// Incremented last, so numOfCopies matched the new stamp's index during the lookup above.
		numOfCopies++;
		return clone;
	}
	
	/**
	 * Returns null for indexes at or past the stamp count.
	 */
	public Stampable getStamp(int index) {
		if (index < numOfCopies) {
			return (Stampable)clones.get(index);
		} else {
			return null;
		}
	}

	/**
	 * A model with a source map goes to the superclass. Otherwise a single ellipse is built or
	 * reused, with colors and styles chosen cyclically by counter, e.g. fCnt 5 with three fill
	 * colors picks index 2.
	 */
	public void setModel(CRD aModel) {
		EllipseOverlay savedEllipse = ellipses == null || ellipses[0] == null ? null : ellipses[0];
		if (aModel != null && aModel.getSrcMap() != null) {
				super.setModel(aModel);
		} else {
			// Each group array is created once with one slot, and slot 0 is overwritten below on
			// every call.
			if (groupFillColors == null) groupFillColors = new Color[]{fColors[fCnt%fColors.length]};
			if (groupLineColors == null) groupLineColors = new Color[]{lColors[cCnt%lColors.length]};
			if (groupLineStyles == null) groupLineStyles = new LineAttrs[]{lStyles[lCnt%lStyles.length]};
			EllipseOverlay ellipse;
			if (ellipses == null) {
				ellipses = new EllipseOverlay[1];
				ellipse = new EllipseOverlay();
				ellipses[0] = ellipse;
			} else {
				ellipse = ellipses[0];
			}
			fs = new FillAttrs(fColors[fCnt%fColors.length],getFillTransparency());
			ellipse.setFillStyle(fs);
			ellipse.getLineStyle().setColor(lColors[cCnt%lColors.length]);
			LineAttrs lstyle = lStyles[lCnt%lStyles.length];
			ellipse.getLineStyle().setLinePattern(lstyle.getLinePattern());
			ellipse.getLineStyle().setWidth(lstyle.width);
			groupFillColors[0] = fs.getColor();
			groupLineColors[0] = lColors[cCnt%lColors.length];
			groupLineStyles[0] = lstyle;
		}
		// A brand-new overlay had no ellipse before, so it skips the channel and flag restoration.
		if (savedEllipse == null) return;
		Container container = graph.getContainerFromSGElement(this);
		while (container != null && !(container instanceof BaseOverlayContainer)) {
			container = container.getParent();
		}
		Channel ch = null;
		if (container instanceof BaseOverlayContainer) {
			Simple2DOverlayComposite soc = ((BaseOverlayContainer)container).getComposite();
			ch = soc.getChannel();
		} 
		// The channel comes from the enclosing overlay container's composite, or is null when
		// there is none.
		setChannel(ch);
		resetValues(savedEllipse); 
	}
	
	/**
	 * Copies state from the given ellipse: fill and pattern can only be turned on, and the edge
	 * only off; encoders are taken when present. The overlay's data transparency goes to every
	 * ellipse.
	 */
	void resetValues(EllipseOverlay ellipse) {
		if (ellipse.isFillOn()) _setFillOn(true);
		if (!ellipse.isEdgeOn()) setEdgeOn(false);
		if (ellipse.isFillPatternOn()) setFillPatternOn(true);
		Encoder encoder = ellipse.getEncoder((byte)1);
		if (encoder != null) setEncoder((byte)1,encoder);
		encoder = ellipse.getEncoder((byte)2);
		if (encoder != null) setEncoder((byte)2,encoder);
		for (int i = 0; i < ellipses.length; i++) {
    		if (ellipses[i] != null) {
    			ellipses[i].setDataTransparency(dataTransparency);
    		}
    	}
	}
	
	/**
	 * Returns "" while the element's display matches the default snapshot, ignoring case.
	 * Otherwise the label follows the current flags, and neither fill nor outline still gives the
	 * fill label.
	 */
	public String getDisplay() {
		if (this != mainCopy) return mainCopy.getDisplay();
		String display = elem.getAttribute("display");
		if (defaultDisplay.equalsIgnoreCase(display)) return ""; 
		boolean join = isEdgeOn();
		boolean fillOn = isFillOn();
		if (join && fillOn) {
			return RB.getStringResource("fillOutline.txt");
		} else if (join) {
			return RB.getStringResource("outline.txt");
		} else {
			return RB.getStringResource("fill.txt");
		}
	}
	
	public void setDisplay(String value) {
		if (mainCopy != this) {
			mainCopy.setDisplay(value);
			return;
		} 
		// The pattern flag is kept from the current state, and nothing happens unless fill or
		// outline actually changes.
		boolean[] display = parseDisplay(value);
		boolean savedDisplay[] = getDisplayFlags();
		display[2] = savedDisplay[2];
		if (savedDisplay[0] == display[0] && savedDisplay[1] == display[1]) return;
		_setFillOn(display[0]);
		setEdgeOn(display[1]);
		for (int i = 0; i < numOfCopies; i++) {
			SGEllipseParmOverlay overlay = (SGEllipseParmOverlay)clones.get(i);
			overlay._setFillOn(display[0]);
			overlay.setEdgeOn(display[1]);
		}
		// The record is made before the attribute is rewritten, so it holds the old display value,
		// or "" when the attribute was absent.
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Display");
			savedElem.setAttribute("display",elem.getAttribute("display"));
			listener.actionPerformed(new SGActionEvent(this,savedElem));
		}
		String str = generateDisplay(display);
		if (str.length() > 0) {
			elem.setAttribute("display",str);
		} else {
			elem.removeAttribute("display");
		}
		_update();
	}

	public String getDefaultDisplay() {
		boolean[] display = _getDefaultDisplay();
		if (display[0] && display[1]) {
			return RB.getStringResource("fillOutline.txt");
		} else if (display[1]) {
			return RB.getStringResource("outline.txt");
		} else {
			return RB.getStringResource("fill.txt");
		}
	}

	/**
	 * Parses the snapshot's display; an empty value falls back to the style's displayOpts through
	 * parseDisplay.
	 */
	private boolean[] _getDefaultDisplay() {
		if (this != mainCopy) return mainCopy._getDefaultDisplay();
		if (defaultFillAttrs == null) createDefaultAttrs();
		return parseDisplay(defaultDisplay);
	}
	
	public boolean isDefaultFillOn() {
		return _getDefaultDisplay()[0];
	}
	
	public boolean isDefaultLineOn() {
		return _getDefaultDisplay()[1];
	}
	
	/**
	 * Clears every fixed and use flag and the attribute-variable map, on the main copy and every
	 * stamp, so the parser's load starts from a clean state.
	 */
	protected void reinit() {
		setUseFillTransparency(false);
		setUseLineThickness(false);
		setUseMarkerSize(false);
		setUseMarkerTransparency(false);
		setUseMarkerWeight(false);
		setFixedFillColor(false);
		setFixedOutlineColor(false);
		setFixedOutlinePattern(false);
		attrVarMap.clear();
		useFillTransparency = false;
		for (int i = 0; i < numOfCopies; i++) {
			SGEllipseParmOverlay overlay = (SGEllipseParmOverlay)clones.get(i);
			overlay.reinit();
		}
	}

	/**
	 * Passed to the graph while this instance is reloaded, and cleared afterwards.
	 */
	private WhereInfo whereInfo = null;
	
	public WhereInfo getWhereInfo() {
		return whereInfo;
	}
	
	public void setWhereInfo(WhereInfo info) {
		whereInfo = info;
	}

	/**
	 * Set for the whole of reload; it blocks reentry and suppresses undo records.
	 */
	private boolean loading = false;
	
	/**
	 * Indexes into the three-element display flag arrays.
	 */
	static final int FILL = 0;
	static final int LINE = 1;
	static final int PATTERN = 2;	

	/**
	 * Parses elem again into the main copy and then each stamp. Each gets its own context count
	 * and where info, and style counters are reset unless attributes cycle. The default locale is
	 * switched to the session locale for the parse and set back to StatGraph.systemLocale at the
	 * end.
	 */
	private void reload() {
		if (loading) return;
		loading = true;
		reinit();
		graph.resetStaticFields();
		Locale.setDefault(graph.getSasSessionLocale());
		needConnect = true;
		if (numOfCopies > 0) {
			for (int i = 0; i < numOfCopies; i++) {
				SGEllipseParmOverlay ellipse = (SGEllipseParmOverlay)clones.get(i);
				ellipse.needConnect = true;
			}
		}
		if (!graph.style.isCycleAttrs()) graph.style.resetCounters();
        graph.style.setContextCount(StatGraphContext.getContextCount(getContextName()));
        graph.setWhereInfo(whereInfo);
        SGOverlayContainer c = getContainer();
        if (c instanceof SGGraphOverlay) {
        	Element e = ((SGGraphOverlay)c).getElement();
        	String tag = e.getTagName();
        	int types[] = null;
        	int types2[] = null;
        	// Prototype layouts take user-defined axis types from the parent lattice element
        	// before the axis types are decided.
        	if (tag.startsWith("LayoutPrototype")) {
        		Element parentNode = (Element)e.getParentNode();
        		types = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode,true);
        		types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode,false);
        	}
        	LayoutOverlayParser.decideAxesType(graph,e,types,types2);
        }
		EllipseParmParser.load(graph,this,elem);
		if (numOfCopies > 0) {
			for (int i = 0; i < numOfCopies; i++) {
				SGEllipseParmOverlay ellipse = (SGEllipseParmOverlay)clones.get(i);
				if (!graph.style.isCycleAttrs()) graph.style.resetCounters();
		        graph.style.setContextCount(StatGraphContext.getContextCount(ellipse.getContextName()));
		   		ellipse.needConnect = true;
	     	    graph.setWhereInfo(ellipse.whereInfo);
				EllipseParmParser.load(graph,ellipse,elem);
			}
		}
		graph.setWhereInfo(null);
		resetChannel();
		Locale.setDefault(StatGraph.systemLocale);
		loading = false;
	}

	/**
	 * For the main copy and each stamp, takes the channel from its overlay container, or null, and
	 * applies the flags of its current first ellipse again when a container exists.
	 */
	private void resetChannel() {
		EllipseOverlay saved = ellipses[0];
		Channel ch = null;
		Container container = graph.getContainerFromSGElement(this);
		while (container != null && !(container instanceof BaseOverlayContainer)) {
			container = container.getParent();
		}
		if (container instanceof BaseOverlayContainer) {
			Simple2DOverlayComposite soc = ((BaseOverlayContainer)container).getComposite();
			ch = soc.getChannel();
			resetValues(saved); 
		} 
		setChannel(ch);
		if (numOfCopies > 0) {
			for (int i = 0; i < numOfCopies; i++) {
				SGEllipseParmOverlay ellipse = (SGEllipseParmOverlay)clones.get(i);
				saved = ellipse.getFirstEllipse();
				container = graph.getContainerFromSGElement(ellipse);
				while (container != null && !(container instanceof BaseOverlayContainer)) {
					container = container.getParent();
				}
				if (container instanceof BaseOverlayContainer) {
					Simple2DOverlayComposite soc = ((BaseOverlayContainer)container).getComposite();
					ch = soc.getChannel();
					ellipse.resetValues(saved); 
				} 
				ellipse.setChannel(ch);
			}
		}
	}
	
	EllipseOverlay getFirstEllipse() {
		return ellipses[0];	}
	
	/**
	 * The record is a shallow copy of the fill child, or an empty FillAttrs element when there is
	 * none; undo dispatches on that tag.
	 */
	private void saveCurrentFillAttrs() {
		if (listener != null && !loading) {
			Element savedElem = fillAttrs == null ? elem.getOwnerDocument().createElement("FillAttrs") : (Element)fillAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this,savedElem));
		}
	}
	
	/**
	 * Transparency as a percentage, e.g. "0.5" gives 50. An absent, non-numeric or negative
	 * attribute falls back to the data transparency.
	 */
	public int getFillTrans() {
		if (this != mainCopy) return mainCopy.getFillTrans();
		int value = -1;
		if (fillAttrs != null && fillAttrs.hasAttribute("transparency")) {
			String str = fillAttrs.getAttribute("transparency"); 
			if (StatGraph.isNumber(str)) value = (int)(100 * Double.parseDouble(str));
		}
		if (value < 0) value = (int)(100 * getDataTransparency());
		return value;
	}
	
	/**
	 * -1 removes the attribute; any other value is divided by 100, so 40 is stored as "0.4". A
	 * value equal to the current transparency changes nothing.
	 */
	public void setFillTrans(int value) {
		if (this != mainCopy) {
			mainCopy.setFillTrans(value);
			return;
		} 
		double dvalue = value == -1 ? -1 : 1.0 * value / 100; 
		double oldValue = getFillTransparency();
		if (dvalue == oldValue) return;
		// The fill child is created even when the attribute is about to be removed, so the undo
		// record below can read from it.
		if (fillAttrs == null) {
			fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
			elem.appendChild(fillAttrs);
		}
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("Transparency");
			if (fillAttrs.hasAttribute("transparency")) savedElem.setAttribute("transparency",fillAttrs.getAttribute("transparency"));
			listener.actionPerformed(new SGActionEvent(this,savedElem));
		}
		if (dvalue == -1) {
			fillAttrs.removeAttribute("transparency");
		} else {
			fillAttrs.setAttribute("transparency",Double.toString(dvalue));
		}
		super.setFillTransparency(dvalue);
		setUseFillTransparency(StatGraph.isTransparencyFixed(elem,"FillAttrs"));
		setModel(getModel());
		for (int i = 0; i < numOfCopies; i++) {
			SGEllipseParmOverlay overlay = (SGEllipseParmOverlay)clones.get(i);
			overlay.setFillTransparency(dvalue);
			overlay.setModel(overlay.getModel());
		}
		_update();
	}
	
	/**
	 * Same as saveCurrentFillAttrs, for the outline child.
	 */
	private void saveCurrentOutlineAttrs() {
		if (listener != null && !loading) {
			Element savedElem = outlineAttrs == null ? elem.getOwnerDocument().createElement("OutlineAttrs") : (Element)outlineAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this,savedElem));
		}
	}
	
	/**
	 * Uses the superclass's group values only when the model's source map has a GROUP column;
	 * otherwise the legend label is the single value.
	 */
	public String[] getGroupValues() {
		if (model != null && model.getSrcMap() != null && model.getSrcMap().getColumn(Roles.GROUP) >= 0) {
			return super.getGroupValues();
		}
		return new String[]{getLegendLabel()};
	}


	/**
	 * An empty value or "standard" reads the style's Ellipse displayOpts, and "all" sets all three
	 * flags. Otherwise the first unknown token sets fill and stops, so "foo outline" gives fill
	 * only. With no flag set, outline is turned on.
	 */
	private boolean[] parseDisplay(String str) {
		boolean[] flags = {false,false,false};
		if (str.length() == 0 || str.equalsIgnoreCase("standard")) {
			str = graph.style.getStyleAttribute("Ellipse", "displayOpts");
		}
		if (str == null) str = "";
		if (str.equalsIgnoreCase("all")) {
			flags[FILL] = true;
			flags[LINE] = true;
			flags[PATTERN] = true;
		} else {
			String[] opts = StatGraph.parseList2String(str);
			for (int i = 0; i < opts.length; i++) {
				if (opts[i].equalsIgnoreCase("outline")) {
					flags[LINE] = true;
				} else if (opts[i].equalsIgnoreCase("fill")) {
					flags[FILL] = true;
				} else if (opts[i].equalsIgnoreCase("fillPattern")) {
					flags[PATTERN] = true;
				} else {
					flags[FILL] = true;
					break;
				}
			}
		}
		if (!flags[FILL] && !flags[LINE] && !flags[PATTERN]) flags[LINE] = true;
		return flags;
	}

	/**
	 * Returns "" when the flags equal the style default. Otherwise tokens are prepended in order,
	 * e.g. fill and outline give "OUTLINE FILL".
	 */
	private String generateDisplay(boolean[] flags) {
		boolean[] defaultFlags = parseDisplay("");
		boolean displayNeeded = flags[FILL] != defaultFlags[FILL] || flags[LINE] != defaultFlags[LINE] || flags[PATTERN] != defaultFlags[PATTERN];
		String display = "";
		if (!displayNeeded) return display;
		if (flags[FILL]) display = "FILL";
		if (flags[LINE]) display = "OUTLINE " + display;
		if (flags[PATTERN]) display = "FILLPATTERN " + display;
		return display.trim();
	}
	
	/**
	 * Reads this instance's rendered state, not the display attribute.
	 */
	private boolean[] getDisplayFlags() {
		boolean [] flags = new boolean[3];
		flags[FILL] = isFillOn();
		flags[LINE] = isEdgeOn();
		flags[PATTERN] = isFillPatternOn();
		return flags;
	}

}
