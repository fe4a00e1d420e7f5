/*
 * Edits a text plot overlay by reading and writing the FillAttrs, OutlineAttrs and TextAttrs child
 * elements of its DOM element, and compares the results with defaults snapshotted by
 * createDefaultAttrs. newStamp creates stamp copies that share the element, and most getters and
 * setters on a stamp forward to mainCopy, which owns the element and its attribute children. A
 * setter usually pushes the current attribute element to the listener as undo state, changes the
 * DOM, then calls reload and _update, which marks stamps for reconnection, relayouts containers,
 * reloads the graph and restores legends. Getters return null or -1 when a value equals its
 * default, which stands for "automatic". undo applies a saved state and returns the inverse state.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.beans.PropertyChangeEvent;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.sg.interfaces.DefaultTextPlotInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.TextPlotInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.styles.Size;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * Only the main copy keeps the authoritative attribute elements; stamps made by newStamp reach
 * them through mainCopy.
 */
public class SGTextPlotOverlay extends SGScatterOverlay implements
		TextPlotInterface, CopyDefaultInterface, DefaultTextPlotInterface {

	/**
	 * OutlineAttrs child of elem, or null when the element has none; the line setters create and
	 * append it when they need it.
	 */
	Element outlineAttrs = null;
	/**
	 * Shallow copies of the attribute children made by createDefaultAttrs, holding attributes but
	 * no children; the getters compare current values against them and the setters copy from them
	 * when a value is reset to automatic.
	 */
	Element defaultOutlineAttrs = null;
	Element fillAttrs = null;
	Element defaultFillAttrs = null;
	Element textAttrs = null;
	Element defaultTextAttrs = null;
	/**
	 * getOverlayType returns the literal directly and does not read this field.
	 */
	int overlayType = 39;
	/**
	 * Built in _setAttributeElements; the getters parse their own local LineAttrs and FillAttrs
	 * instead of reading these two fields.
	 */
	LineAttrs ls;
	FillAttrs fs;
	/**
	 * Value of the display attribute when the defaults were snapshotted, or an empty string when
	 * the attribute was absent.
	 */
	String defaultDisplay = "";
	/**
	 * Parsed form of defaultTextAttrs, with any size style reference resolved; the font getters
	 * compare against its font and color.
	 */
	TextAttrs defaultTextAttrsObj = null;

	/**
	 * Creates a main overlay bound to an existing graph element.
	 */
	public SGTextPlotOverlay(StatGraphContext graph, Element elem) {
		super(graph, elem, TEXT_TYPE);
	}

	@Override
	public int getOverlayType() {
		return 39;
	}

	/**
	 * Used only by newStamp, which sets graph, elem, mainCopy and name after construction.
	 */
	SGTextPlotOverlay() {
		super(TEXT_TYPE);
		type = TEXT_TYPE;
	}

	/**
	 * Style defaults named by the outlineAttrs and fillAttrs attributes are applied first, and
	 * then the child elements override them, so explicit child values take priority.
	 */
	@Override
	protected void _setAttributeElements() {
		fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
		outlineAttrs = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
		String str = elem.getAttribute("group");
		if (str.length() > 0) {
			fromGroup = str.length() > 0;
		}
		ls = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph,
				elem.getAttribute("outlineAttrs"), ls, "Outlines");
		if (outlineAttrs != null)
			StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
		fs = new FillAttrs();
		GraphStyle.setDefaultDataFillStyle(graph,
				elem.getAttribute("fillAttrs"), fs, contextName);
		if (fillAttrs != null)
			StatGraph.parseFillAttrs(graph, fillAttrs, fs);
		// Replaces the value set a few lines above, so fromGroup is true whenever a group
		// attribute is present, even an empty one.
		fromGroup = elem.hasAttribute("group");
		markerAttrs = null;
		// TextAttrs is only located here and not parsed; text values are parsed on demand by
		// getTextAttrs and the font getters.
		textAttrs = StatGraph.getOptionAttrsElement(elem, "TextAttrs");

	}

	
	/**
	 * Returns null for "automatic": either the overlay is grouped with no explicit outline color,
	 * so the group supplies the color, or the parsed color has the same RGB as the default line
	 * color.
	 */
	@Override
	public Color getLineColor() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).getLineColor();

		if (fromGroup)
			if (outlineAttrs == null
					|| !outlineAttrs.hasAttribute("color"))
				return null;

		// Rebuilt from the element on every call, so the result reflects edits made since the last
		// reload.
		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultDataLineStyle(graph,
				elem.getAttribute("outlineAttrs"), ls, "Outlines");
		if (outlineAttrs != null) {
			StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
		}

		Color color = ls.getColor();
		Color defaultColor = getDefaultLineColor();
		if (defaultColor != null)
			if (color.getRGB() == getDefaultLineColor().getRGB())
				return null;
		return color;
	}

	
	/**
	 * A negative lineStyle means "reset to automatic"; with no default snapshot there is nothing
	 * to restore, so the call does nothing.
	 */
	public void setLinePattern(int lineStyle) {
		if (this != mainCopy) {
			((SGTextPlotOverlay) mainCopy).setLinePattern(lineStyle);
			return;
		}
		// retrieve current value in case we need to undo
		if (lineStyle < 0 && defaultOutlineAttrs == null)
			return;
		// The old state has to be pushed for undo before _setPattern changes outlineAttrs.
		saveCurrentLineAttrs();
		_setPattern(lineStyle);
		reload();
		_update();
	}

	/**
	 * Returns -1 for "automatic" when grouped without an explicit pattern, or when the effective
	 * pattern equals the default pattern.
	 */
	@Override
	public int getLinePattern() {
		if (this != mainCopy) {
			return ((SGTextPlotOverlay) mainCopy).getLinePattern();
		}
		if (fromGroup)
			if (outlineAttrs == null
					|| !outlineAttrs.hasAttribute("pattern"))
				return -1;

		int pattern;
		// When the label background edge is on, the pattern in effect comes from the marker
		// outline style, not from the DOM.
		if (isLabelBackgroundEdgeOn())
			pattern = getMarkerOutlineStyle().getLinePattern();
		else {
			LineAttrs ls = new LineAttrs();
			GraphStyle.setDefaultDataLineStyle(graph,
					elem.getAttribute("outlineAttrs"), ls, "Outlines");
			if (outlineAttrs != null) {
				StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
			}
			pattern = ls.getLinePattern();
		}

		if (pattern == getDefaultLinePattern())
			return -1;
		else
			return pattern;
	}

	/**
	 * Same rule as getLinePattern but without the group check: -1 only when the effective width
	 * equals the default width.
	 */
	@Override
	public int getLineWidth() {
		if (this != mainCopy) {
			return ((SGTextPlotOverlay) mainCopy).getLineWidth();
		}
		int width;
		if (isLabelBackgroundEdgeOn())
			width = getMarkerOutlineStyle().getWidth();
		else {
			LineAttrs ls = new LineAttrs();
			GraphStyle.setDefaultDataLineStyle(graph,
					elem.getAttribute("outlineAttrs"), ls, "Outlines");
			if (outlineAttrs != null) {
				StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
			}
			width = ls.getWidth();
		}

		if (width == getDefaultLineWidth())
			return -1;
		else
			return width;
	}

	
	/**
	 * Before the change, a Display element holding the current display value is pushed to the
	 * listener; an empty value is saved as "FILL OUTLINE". The new display is built from the
	 * current fill state and the requested outline state.
	 */
	public void setLineOn(boolean onOrOff) {
		// A null mainCopy means the overlay is not yet fully set up, so nothing is changed.
		if (mainCopy == null) {
			return;
		}
		if (this != mainCopy) {
			((SGTextPlotOverlay) mainCopy).setLineOn(onOrOff);
			return;
		}
		if (listener != null && !loading) {
			Element savedElem = elem.getOwnerDocument()
					.createElement("Display");
			String dd = elem.getAttribute("display");
			if (dd == null || dd.length() == 0)
				dd = "FILL OUTLINE";
			savedElem.setAttribute("display", dd);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
		boolean fillOn = isLabelBackgroundOn();
		String display = getDisplay(fillOn, onOrOff);
		elem.setAttribute("display", display);
		reload();
		_update();
	}

	/**
	 * There are two modes. When the graph paints children or every copy still needs reconnecting,
	 * only the label background flags on this overlay and its stamps are flipped, with no DOM
	 * change or undo entry. Otherwise the display attribute is rewritten and the graph is
	 * reloaded.
	 */
	public void setFillOn(boolean onOrOff) {
		if (mainCopy == null) {
			return;
		}
		if (this != mainCopy) {
			((SGTextPlotOverlay) mainCopy).setFillOn(onOrOff);
			return;
		}
		if (graph.paintChildren || isAllNeedConnect()) {
			setLabelBackgroundOn(onOrOff);
			for (int i = 0; i < numOfCopies; i++) {
				SGTextPlotOverlay overlay = (SGTextPlotOverlay) clones.get(i);
				overlay.setLabelBackgroundOn(onOrOff);
			}
		} else {
			if (isAllNeedConnect())
				return;
			if (listener != null && !loading) {
				Element savedElem = elem.getOwnerDocument().createElement(
						"Display");
				String dd = elem.getAttribute("display");
				// An empty display is saved as "STANDARD", the same value _setDisplayProperties
				// uses for an absent attribute.
				if (dd == null || dd.length() == 0)
					dd = "STANDARD";
				savedElem.setAttribute("display", dd);
				listener
						.actionPerformed(new SGActionEvent(this, savedElem));
			}
			// Keeps the current outline state and changes only the fill part of the display value.
			String display = getDisplay(onOrOff, isLabelBackgroundEdgeOn());
			elem.setAttribute("display", display);
			reload();
			_update();
		}
	}

	/**
	 * Reports the label background edge flag set by reload, not the DOM display attribute.
	 */
	public boolean isLineOn() {
		return isLabelBackgroundEdgeOn();
	}

	public boolean isFillOn() {
		return isLabelBackgroundOn();
	}

	/**
	 * Snapshots the current attribute children as defaults. cloneNode(false) copies an element's
	 * attributes but not its children. Where a child is missing, an empty element of the same tag
	 * is made instead. Each snapshot also records the style reference attribute of elem
	 * (fillAttrs, outlineAttrs or textAttrs) so the defaults can be parsed later without elem.
	 */
	@Override
	protected void createDefaultAttrs() {
		if (fillAttrs != null)
			defaultFillAttrs = (Element) fillAttrs.cloneNode(false);
		else {
			defaultFillAttrs = elem.getOwnerDocument().createElement(
					"FillAttrs");
		}
		if (elem.hasAttribute("fillAttrs"))
			defaultFillAttrs.setAttribute("fillAttrs", elem
					.getAttribute("fillAttrs"));

		if (outlineAttrs != null)
			defaultOutlineAttrs = (Element) outlineAttrs.cloneNode(false);
		else {
			defaultOutlineAttrs = elem.getOwnerDocument().createElement(
					"OutlineAttrs");
		}
		if (elem.hasAttribute("outlineAttrs"))
			defaultOutlineAttrs.setAttribute("outlineAttrs", elem
					.getAttribute("outlineAttrs"));

		if (textAttrs != null)
			defaultTextAttrs = (Element) textAttrs.cloneNode(false);
		else {
			defaultTextAttrs = elem.getOwnerDocument().createElement(
					"TextAttrs");
		}
		if (elem.hasAttribute("textAttrs"))
			defaultTextAttrs.setAttribute("textAttrs", elem
					.getAttribute("textAttrs"));

		if (elem.hasAttribute("display"))
			defaultDisplay = elem.getAttribute("display");
		else
			defaultDisplay = "";

		// Builds the parsed text defaults: style defaults under "DataText" first, then the
		// snapshot attributes.
		defaultTextAttrsObj = new TextAttrs();
		GraphStyle.setDefaultTextStyle(graph,
				elem.getAttribute("textAttrs"), defaultTextAttrsObj,
				"DataText");
		StatGraph.parseTextAttrs(graph, defaultTextAttrs,
				defaultTextAttrsObj);
		// A size value that contains ":" is a style reference. Its element and attribute names are
		// parsed out and looked up in graph.style, and the resulting size replaces the font size
		// while family and style are kept.
		if (defaultTextAttrs.hasAttribute("size")) {
			String str = defaultTextAttrs.getAttribute("size");
			if (str.length() > 0 && str.indexOf(":") >= 0) {
				String en = GraphStyle.parseStyleElementName(str);
				String an = GraphStyle.parseStyleAttributeName(str);
				if (en != null)
					str = graph.style.getStyleAttribute(en,
							an);
			}
			if (str != null && str.length() > 0) {
				int size = new Size(str).getSizeValue();
				Font ff = defaultTextAttrsObj.getFont();
				defaultTextAttrsObj.setFont(new Font(ff.getFamily(), ff
						.getStyle(), size));
			}
		}

	}

	/**
	 * Only the main copy adopts defaults. The default elements are shared by reference with the
	 * old overlay, not copied. defaultTextAttrsObj is parsed again against this overlay's graph,
	 * with the same size resolution as createDefaultAttrs.
	 */
	public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
		if (mainCopy != this)
			return;

		if (oldDefaults instanceof SGTextPlotOverlay) {
			SGTextPlotOverlay oldOverlay = (SGTextPlotOverlay) oldDefaults;
			defaultFillAttrs = oldOverlay.defaultFillAttrs;
			defaultOutlineAttrs = oldOverlay.defaultOutlineAttrs;
			defaultDisplay = oldOverlay.defaultDisplay;
			defaultTextAttrs = oldOverlay.defaultTextAttrs;
			if (defaultTextAttrs != null) {
				defaultTextAttrsObj = new TextAttrs();
				GraphStyle.setDefaultTextStyle(graph, elem
						.getAttribute("textAttrs"), defaultTextAttrsObj,
						"DataText");
				StatGraph.parseTextAttrs(graph, defaultTextAttrs,
						defaultTextAttrsObj);
				if (defaultTextAttrs.hasAttribute("size")) {
					String str = defaultTextAttrs.getAttribute("size");
					if (str.length() > 0 && str.indexOf(":") >= 0) {
						String en = GraphStyle.parseStyleElementName(str);
						String an = GraphStyle
								.parseStyleAttributeName(str);
						if (en != null)
							str = graph.style.getStyleAttribute(en,
									an);
					}
					if (str != null && str.length() > 0) {
						int size = new Size(str).getSizeValue();
						Font ff = defaultTextAttrsObj.getFont();
						defaultTextAttrsObj.setFont(new Font(ff.getFamily(),
								ff.getStyle(), size));
					}
				}
			}

		}
	}

	/**
	 * Returns null when no snapshot exists; otherwise the style defaults are overridden by the
	 * snapshot, the same layering used for the current fill.
	 */
	private FillAttrs _getDefaultFill() {
		if (defaultFillAttrs == null)
			return null;
		FillAttrs fs = new FillAttrs();
		GraphStyle.setDefaultDataFillStyle(graph,
				elem.getAttribute("fillAttrs"), fs, contextName);
		StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);
		return fs;
	}

    /**
     * Returns null when grouped or driven by a color response and no explicit fill color is set.
     * While the overlay is not connected the parsed color is returned even if it matches the
     * default; once connected, a match with the default RGB gives null, meaning "automatic".
     */
    public Color getFillColor() {
        if (this != mainCopy) {
            return ((SGTextPlotOverlay) mainCopy).getFillColor();
        }

        if (fromGroup || hasColorResponse())
            if (fillAttrs == null || !fillAttrs.hasAttribute("color"))
                return null;

        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph,
                elem.getAttribute("fillAttrs"), fs, contextName);
        if (fillAttrs != null)
            StatGraph.parseFillAttrs(graph, fillAttrs, fs);
        Color color = fs.getColor();
        Color defaultColor = getDefaultFillColor();
        
        // return the current color when not connected
        if (!isConnected())
            return color;

        if (defaultColor != null) {

            if (color.getRGB() == defaultColor.getRGB()) {
                return null;
            }
            
        }
        return color;
    }

	/**
	 * Pushes a shallow copy of the current FillAttrs, or an empty FillAttrs element when there is
	 * none, as undo state; undo's FillAttrs branch swaps it back in. Skipped while loading.
	 */
	private void saveCurrentFillAttrs() {
		if (listener != null && !loading) {
			Element savedElem = (fillAttrs == null) ? elem
					.getOwnerDocument().createElement("FillAttrs")
					: (Element) fillAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}

	/**
	 * ANDs needConnect over this overlay, the main copy and every stamp of the main copy. For
	 * example, main true, stamp 0 true and stamp 1 false gives false.
	 */
	private boolean isAllNeedConnect() {
		boolean anc = needConnect;
		if (this != mainCopy)
			anc = anc & ((SGTextPlotOverlay) mainCopy).needConnect;
		for (int i = 0; i < mainCopy.numOfCopies; i++) {
			SGTextPlotOverlay overlay = (SGTextPlotOverlay) mainCopy.clones
					.get(i);
			anc = anc & overlay.needConnect;
		}
		return anc;
	}

	
	/**
	 * The marker fill style color changes at once on this instance, even on a stamp. The DOM
	 * changes only on the main copy, and only when not every copy still needs reconnecting. A null
	 * color resets to automatic: the default color attribute is copied back, or the color
	 * attribute is removed if the default has none.
	 */
	public void setFillColor(Color color) {
		getMarkerFillStyle().setColor(color);
		if (mainCopy != null && !isAllNeedConnect()) {
			if (this != mainCopy) {
				((SGTextPlotOverlay) mainCopy).setFillColor(color);
				return;
			}
			
			// retrieve current value in case we need to undo
			if (defaultFillAttrs == null && color == null)
				return;
			
			if (defaultFillAttrs == null)
				createDefaultAttrs();
			if (fillAttrs == null) {
				fillAttrs = elem.getOwnerDocument().createElement(
						"FillAttrs");
				elem.appendChild(fillAttrs);
			}
			saveCurrentFillAttrs();
			
			String clr;
			if (color == null) {
				boolean useColor = defaultFillAttrs
				.hasAttribute("color");
				color = _getDefaultFill().getColor();
				if (useColor) {
					fillAttrs.setAttribute("color",
							defaultFillAttrs.getAttribute("color"));
				} else {
					if (fillAttrs.hasAttribute("color"))
						fillAttrs.removeAttribute("color");
				}
			} else {
				// getRGB is ARGB, and dropping the first two hex digits removes alpha. For
				// example, Color(255,0,0) gives 0xFFFF0000, which becomes "ffff0000" and then
				// "CXff0000".
				clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
				fillAttrs.setAttribute("color", clr);
			}
			reload();
			_update();
		}

	}

	/**
	 * Refreshes everything after a DOM change. Each stamp is marked for reconnection and its
	 * nearest BaseOverlayContainer ancestor is dirtied and resized. This overlay then reconnects,
	 * the graph reloads its element, the layout is redone, and visible discrete legends that
	 * reloading detached are handled afterwards.
	 */
	protected void _update() {

		// When grouped, a part that is switched off drops its color encoder, so the group colors
		// no longer apply to it.
		if (fromGroup && !isFillOn())
			shapeFillColorEncoder = null;
		if (fromGroup && !isLineOn())
			lineColorEncoder = null;
		for (int i = 0; i < numOfCopies; i++) {
			SGTextPlotOverlay bar = (SGTextPlotOverlay) clones.get(i);
			bar.needConnect = true;
			Container oc = graph.getContainerFromSGElement(bar);
			while (oc != null && !(oc instanceof BaseOverlayContainer)) {
				oc = oc.getParent();
			}
			if (oc instanceof BaseOverlayContainer) {
				BaseOverlayContainer boc = (BaseOverlayContainer) oc;
				boc.setDirty();
				boc.getBaseComponent().forceResize();
			}
		}

		// The container is looked up before reconnect() runs.
		Container container = graph.getContainerFromSGElement(this);

		reconnect();

		while (container != null && !(container instanceof BaseOverlayContainer))
			container = container.getParent();
		if (container instanceof BaseOverlayContainer) {
			BaseOverlayContainer boc = (BaseOverlayContainer) container;
			boc.setDirty();
			boc.getBaseComponent().forceResize();
			// Records each visible discrete legend's parent, position among its siblings and
			// inside flag before clearing it, so the legend can be put back after graph.load.
			ArrayList ll = graph.getSGLegends();
			ArrayList<SGDiscreteLegend> dl = new ArrayList<SGDiscreteLegend>();
			ArrayList legIndex = new ArrayList();
			ArrayList legParent = new ArrayList();
			ArrayList<Boolean> inside = new ArrayList<Boolean>();
			boolean invalidOp = false;
			for (int i = 0; i < ll.size(); i++) {
				Object c = ll.get(i);
				if (c instanceof SGDiscreteLegend) {
					SGDiscreteLegend dd = (SGDiscreteLegend) c;
					if (dd.isVisible()) {
						dd.markLegClippingAllowed();
						dd.clear();
						inside.add(new Boolean(dd.isInside()));
						dl.add(dd);
						Container lp = dd.getParent();
						Component[] allcomps = (lp == null ? new Component[0]
								: lp.getComponents());
						// Stays 0 when the legend is not found among its parent's components.
						int index = 0;
						for (int j = 0; j < allcomps.length; j++) {
							if (allcomps[j] == dd) {
								index = j;
								break;
							}
						}
						legIndex.add(new Integer(index));
						legParent.add(lp);
					}

				} else if (c instanceof SGContinuousLegend) {
					// Sets a continuous legend's bounds to their current values.
					LegendComponent lc = (LegendComponent) c;
					Rectangle lbounds = lc.getBounds();
					lc.setBounds(lbounds.x, lbounds.y, lbounds.width,
							lbounds.height);
				}
			}
			// A failed reload marks the operation invalid, so the last action is undone below.
			invalidOp = !graph.load(elem);
			container.invalidate();

			Container c = container.getParent();
			// Relayouts the nearest TrellisPlot or GridPanel ancestor when there is one; otherwise
			// only this container's layout manager runs.
			while (c != null && !((Object) c instanceof TrellisPlot)
					&& !(c instanceof GridPanel)) {
				c = c.getParent();
			}
			if (c != null)
				c.doLayout();
			else
				container.getLayout().layoutContainer(container);
			// puts back legends that were already visible
			for (int i = 0; i < dl.size(); i++) {
				SGDiscreteLegend dd = dl.get(i);
				if (dd.isVisible() && dd.getParent() != null)
					dd.getParent().repaint();
				else if (!dd.okayToHide && legParent.get(i) != null
						&& listener != null && listener.isDiscardable()) {
					invalidOp = true;
					Container lp = (Container) legParent.get(i);

					dd.setVisible(true);
					// An inside legend goes back at index 0 of the graph overlay, and an outside
					// one goes back through addLegend.
					if (lp instanceof SGGraphOverlay) {
						boolean in = inside.get(i)
						.booleanValue();
						SGGraphOverlay oc = (SGGraphOverlay) lp;
						if (in)
							oc.add(dd, 0);
						else
							oc.addLegend(dd);
					} else
						lp.add(dd, ((Integer) legIndex.get(i)).intValue());
				}
			}
			if (invalidOp) {
				listener.undoAndDiscardLastAction();
				return;
			}
			// With a property change listener the "invalidate" event replaces a direct repaint of
			// the graph container.
			if (pcl != null) {
				pcl.propertyChange(new PropertyChangeEvent(this,
						"invalidate", null, null));
			} else {
				graph.getGraphContainer().repaint();
			}
		} else {
			if (pcl != null)
				pcl
						.propertyChange(new PropertyChangeEvent(this,
								"repaint", null, null));
			else {
				JComponent panel = graph.getContainerFromSGElement(this);
				if (panel != null)
					panel.repaint();
			}
		}
	}

	/**
	 * Same as saveCurrentFillAttrs but for OutlineAttrs; undo's OutlineAttrs branch consumes it.
	 */
	private void saveCurrentLineAttrs() {
		if (listener != null && !loading) {
			Element savedElem = (outlineAttrs == null) ? elem
					.getOwnerDocument().createElement("OutlineAttrs")
					: (Element) outlineAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}

	
	/**
	 * A null color resets to automatic; it is ignored when there is no default snapshot to restore
	 * from.
	 */
	public void setLineColor(Color color) {
		if (this != mainCopy) {
			((SGTextPlotOverlay) mainCopy).setLineColor(color);
			return;
		}
		// retrieve current value in case we need to undo
		if (color == null && defaultOutlineAttrs == null)
			return;
		saveCurrentLineAttrs();
		_setLineColor(color);
		reload();
		_update();
	}

	/**
	 * Parses the outline snapshot over the general line style defaults; returns null when no
	 * snapshot exists.
	 */
	private LineAttrs _getDefaultLine() {
		if (defaultOutlineAttrs == null)
			return null;
		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph,
				elem.getAttribute("outlineAttrs"), ls, "Outlines");
		StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);
		return ls;
	}

	/**
	 * Uses the same "CX" hex encoding and null-means-reset rule as setFillColor, on OutlineAttrs.
	 */
	private void _setLineColor(Color color) {
		if (defaultOutlineAttrs == null)
			createDefaultAttrs();
		if (outlineAttrs == null) {
			outlineAttrs = elem.getOwnerDocument().createElement(
					"OutlineAttrs");
			elem.appendChild(outlineAttrs);
		}
		boolean use = true;
		String clr;
		if (color == null) {
			use = defaultOutlineAttrs.hasAttribute("color");
			color = _getDefaultLine().getColor();
			if (use) {
				outlineAttrs.setAttribute("color",
						defaultOutlineAttrs
								.getAttribute("color"));
			} else {
				if (outlineAttrs.hasAttribute("color"))
					outlineAttrs.removeAttribute("color");
			}
		} else {
			clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
			outlineAttrs.setAttribute("color", clr);
		}
	}

	/**
	 * A negative pattern resets to the default pattern attribute, or removes the attribute; any
	 * other pattern is stored as its decimal string.
	 */
	private void _setPattern(int pattern) {
		if (pattern < 0 && defaultOutlineAttrs == null)
			return;
		if (defaultOutlineAttrs == null)
			createDefaultAttrs();
		if (outlineAttrs == null) {
			outlineAttrs = elem.getOwnerDocument().createElement(
					"OutlineAttrs");
			elem.appendChild(outlineAttrs);
		}
		boolean use = true;

		if (pattern < 0) {
			use = defaultOutlineAttrs.hasAttribute("pattern");
			pattern = _getDefaultLine().getLinePattern();
			if (use) {
				outlineAttrs.setAttribute("pattern",
						defaultOutlineAttrs
								.getAttribute("pattern"));
			} else {
				if (outlineAttrs.hasAttribute("pattern"))
					outlineAttrs.removeAttribute("pattern");
			}
		} else {
			outlineAttrs.setAttribute("pattern", Integer
					.toString(pattern));
		}
	}

	/**
	 * Unlike setLinePattern there is no early return, because _setThickness creates the default
	 * snapshot itself.
	 */
	public void setLineWidth(int thickness) {
		if (this != mainCopy) {
			((SGTextPlotOverlay) mainCopy).setLineWidth(thickness);
			return;
		}
		// retrieve current value in case we need to undo
		saveCurrentLineAttrs();
		_setThickness(thickness);
		reload();
		_update();
	}

	private void _setThickness(int size) {
		if (defaultOutlineAttrs == null)
			createDefaultAttrs();
		if (outlineAttrs == null) {
			outlineAttrs = elem.getOwnerDocument().createElement(
					"OutlineAttrs");
			elem.appendChild(outlineAttrs);
		}
		boolean use = true;
		// Only -1 resets; other values are written with Double.toString, so 2 is stored as "2.0".
		if (size == -1) {
			use = defaultOutlineAttrs.hasAttribute("thickness");
			size = _getDefaultLine().getWidth();
			if (use) {
				outlineAttrs.setAttribute("thickness",
						defaultOutlineAttrs.getAttribute("thickness"));
			} else {
				if (outlineAttrs.hasAttribute("thickness"))
					outlineAttrs.removeAttribute("thickness");
			}
		} else {
			outlineAttrs.setAttribute("thickness", Double.toString(size));
		}
	}

	
	/**
	 * Reads the main copy's flag, so stamps give the same answer.
	 */
	public boolean isGrouped() {
		return mainCopy.fromGroup;
	}

	private boolean hasColorResponse() {
		return isGradientMarkerColor();
	}

	/**
	 * A sizeResponse attribute means the data drives text size, so size is not editable and the
	 * size getters report -1.
	 */
	private boolean hasSizeResponse() {
		return elem != null && elem.hasAttribute("sizeResponse");
	}

	
	/**
	 * Applies a state pushed earlier through SGActionEvent and returns the inverse state for redo,
	 * or null when nothing applies. An Element state is chosen by its tag, and a String state must
	 * start with "border".
	 */
	public Object undo(Object state) {
		if (this != mainCopy)
			return mainCopy.undo(state);
		if (state instanceof Element) {
			Element oldElement = (Element) state;
			// A state identical to the current element means there is nothing to undo.
			if (Util.isSame(oldElement, elem))
				return null;
			// otherwise, parse old Element for settings.

			Element newElement = null;
			String tag = oldElement.getTagName();
			String display;
			// The current display is read first, then the old one applied, and then the old
			// element is rewritten in place with the current value, so it becomes the redo state.
			// An absent current value becomes an absent attribute.
			if ("Display".equals(tag)) {
				display = elem.hasAttribute("display") ? elem
						.getAttribute("display") : null;
				_setDisplayProperties(oldElement);
				if (display == null)
					oldElement.removeAttribute("display");
				else
					oldElement.setAttribute("display", display);
			} else if ("Transparency".equals(tag)) {
				display = fillAttrs != null
						&& fillAttrs.hasAttribute("transparency") ? fillAttrs
						.getAttribute("transparency") : null;
				_setTransparencyProperties(oldElement);
				if (display == null)
					oldElement.removeAttribute("transparency");
				else
					oldElement.setAttribute("transparency", display);
			} else if ("FillAttrs".equals(tag)) {
				// A shallow copy of the current child is taken before the swap and returned as the
				// redo state.
				newElement = (fillAttrs == null) ? elem
						.getOwnerDocument().createElement("FillAttrs")
						: (Element) fillAttrs.cloneNode(false);
				_setFillProperties(oldElement);
				oldElement = newElement;
			} else if ("OutlineAttrs".equals(tag)) {
				newElement = (outlineAttrs == null) ? elem
						.getOwnerDocument().createElement("OutlineAttrs")
						: (Element) outlineAttrs.cloneNode(false);
				_setOutlineProperties(oldElement);
				oldElement = newElement;
			} else if ("TextAttrs".equals(tag)) {
				newElement = (textAttrs == null) ? elem
						.getOwnerDocument().createElement("TextAttrs")
						: (Element) textAttrs.cloneNode(false);
				_setTextProperties(oldElement);
				oldElement = newElement;
			} else {
				// Any other tag is taken as a full state from getState: display, outline, fill,
				// transparency and text are all applied from it, and a fresh getState result is
				// returned.
				newElement = getState();
				_setDisplayProperties(oldElement);
				_setOutlineProperties(StatGraph.getOptionAttrsElement(
						oldElement, "OutlineAttrs"));
				Element oldFill = StatGraph.getOptionAttrsElement(
						oldElement, "FillAttrs");
				_setFillProperties(oldFill);
				if (oldFill != null)
					_setTransparencyProperties(oldFill);
				_setTextProperties(oldElement);
				oldElement = newElement;
			}

			reload();
			_update();
			return oldElement;
		} else if (state instanceof String) {
			String command = (String) state;
			boolean isLineOn;
			// The text after ':' is parsed as a boolean. For example, "border:false" while the
			// edge is on calls setLineOn(false) and returns "border:true".
			if (command.startsWith("border")) {
				isLineOn = isLabelBackgroundEdgeOn();
				boolean flag = Boolean.parseBoolean(command
						.substring(command.indexOf(':') + 1));
				setLineOn(flag);

				return "border:" + isLineOn;
			}
		}

		return null;
	}

	/**
	 * Fill adds 1 and outline adds 2. For example, fill and outline both on gives 3, "FILL
	 * OUTLINE", and both off gives an empty string.
	 */
	private String getDisplay(boolean fill, boolean outline) {
		int flag = fill ? 1 : 0;
		flag = outline ? flag + 2 : flag;
		String display;
		switch (flag) {
		case 0:
			display = new String();
			break;
		case 1:
			display = "FILL";
			break;
		case 2:
			display = "OUTLINE";
			break;
		case 3:
			display = "FILL OUTLINE";
			break;
		default:
			display = new String();
			break;
		}
		return display;
	}

	/**
	 * An empty or absent display counts as "STANDARD" only for the comparison. For example, a new
	 * element with no display against a current "FILL" differs, so the attribute is removed; a
	 * match leaves elem untouched.
	 */
	private void _setDisplayProperties(Element newElem) {

		String display = newElem.getAttribute("display");
		if (display == null || display.length() == 0)
			display = "STANDARD";

		String display2 = elem.getAttribute("display");
		if (display2 == null || display2.length() == 0)
			display2 = "STANDARD";

		if (!display.equals(display2))
			if (newElem.hasAttribute("display"))
				elem.setAttribute("display", display);
			else
				elem.removeAttribute("display");
	}

	/**
	 * Inserts the given element itself as the OutlineAttrs child, replacing the current one unless
	 * they are the same; null removes the child. Later edits through outlineAttrs then change that
	 * element.
	 */
	private void _setOutlineProperties(Element oe) {

		if (oe != null) {
			if (outlineAttrs == null) {
				elem.appendChild(oe);
				outlineAttrs = oe;
			} else if (!Util.isSame(oe, outlineAttrs)) {
				elem.replaceChild(oe, outlineAttrs);
				outlineAttrs = oe;
			}
		} else {
			if (outlineAttrs != null) {
				elem.removeChild(outlineAttrs);
				outlineAttrs = null;
			}
		}
	}

	/**
	 * Same adopt, replace or remove rule as _setOutlineProperties, applied to FillAttrs.
	 */
	private void _setFillProperties(Element fe) {

		if (fe != null) {
			if (fillAttrs == null) {
				elem.appendChild(fe);
				fillAttrs = fe;
			} else if (!Util.isSame(fe, fillAttrs)) {
				elem.replaceChild(fe, fillAttrs);
				fillAttrs = fe;
			}
		} else {
			if (fillAttrs != null) {
				elem.removeChild(fillAttrs);
				fillAttrs = null;
			}
		}
	}

	/**
	 * A missing attribute reads as "" on both sides, so two absent values count as equal. A
	 * FillAttrs child is created only when a change has to be written.
	 */
	private void _setTransparencyProperties(Element newElem) {

		String dt = newElem.getAttribute("transparency");
		String dt2 = fillAttrs != null
				&& fillAttrs.hasAttribute("transparency") ? fillAttrs
				.getAttribute("transparency") : "";

		boolean update = !dt.equals(dt2);

		if (update) {
			if (fillAttrs == null) {
				fillAttrs = elem.getOwnerDocument().createElement(
						"FillAttrs");
				elem.appendChild(fillAttrs);
			}
			if (newElem.hasAttribute("transparency"))
				fillAttrs.setAttribute("transparency", dt);
			else
				fillAttrs.removeAttribute("transparency");
		}

	}

	
	/**
	 * Contains a shallow copy of elem plus shallow copies of the three attribute children that
	 * exist; any other children of elem are left out.
	 */
	public Element getState() {
		if (mainCopy != this)
			return mainCopy.getState();

		Element curState = (Element) elem.cloneNode(false);
		Element fillState = null;
		Element outlineState = null;
		Element textState = null;
		if (fillAttrs != null) {
			fillState = (Element) fillAttrs.cloneNode(false);
			curState.appendChild(fillState);
		}
		if (outlineAttrs != null) {
			outlineState = (Element) outlineAttrs.cloneNode(false);
			curState.appendChild(outlineState);
		}
		if (textAttrs != null) {
			textState = (Element) textAttrs.cloneNode(false);
			curState.appendChild(textState);
		}

		return curState;
	}

	
	/**
	 * Percent value: a numeric transparency fraction times 100, truncated, so "0.5" gives 50. A
	 * missing or non-numeric attribute, or a negative result, falls back to the data transparency.
	 */
	public int getFillTrans() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).getFillTrans();

		int value = -1;
		if (fillAttrs != null && fillAttrs.hasAttribute("transparency")) {
			String str = fillAttrs.getAttribute("transparency");
			if (StatGraph.isNumber(str)) {
				value = (int) (100 * Double.parseDouble(str));
			}
		}
		if (value < 0)
			value = (int) (100 * getDataTransparency());
		return value;
	}

	
	/**
	 * value is a percent, and -1 removes the attribute. A Transparency element with the current
	 * attribute is pushed for undo before the fraction is written, so 40 is stored as "0.4".
	 */
	public void setFillTrans(int value) {
		if (this != mainCopy) {
			((SGTextPlotOverlay) mainCopy).setFillTrans(value);
			return;
		}

		double dvalue = value == -1 ? -1 : (1.0 * value) / 100;
		double oldValue = getFillTrans();
		if (dvalue == oldValue)
			return;
		if (fillAttrs == null) {
			fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
			elem.appendChild(fillAttrs);
		}
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement(
					"Transparency");
			if (fillAttrs.hasAttribute("transparency")) {
				savedElem.setAttribute("transparency", fillAttrs
						.getAttribute("transparency"));
			}
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
		if (dvalue == -1.0)
			fillAttrs.removeAttribute("transparency");
		else
			fillAttrs.setAttribute("transparency", Double.toString(dvalue));
		reload();
		_update();
	}

	/**
	 * Accepts either a TextAttrs element or a parent holding one. A TextAttrs with no attributes
	 * counts as absent and removes the current child. textAttrs ends up pointing at the adopted
	 * element or null.
	 */
	private void _setTextProperties(Element newElem) {
		Element oe = newElem.getTagName().equals("TextAttrs") ? newElem : StatGraph
				.getOptionAttrsElement(newElem, "TextAttrs");
		int num = 0;
		if (oe != null) {
			num = oe.getAttributes().getLength();
			if (num == 0)
				oe = null;
		}
		if (num > 0) {
			if (textAttrs == null)
				elem.appendChild(oe);
			else if (!Util.isSame(oe, textAttrs))
				elem.replaceChild(oe, textAttrs);
		} else // num == 0
		{
			if (textAttrs != null)
				elem.removeChild(textAttrs);
		}
		textAttrs = oe;
	}

	/**
	 * Defaults are created on this instance before any forwarding. When fill is on without an
	 * explicit fill color, the default text color is returned. Otherwise a color response gives
	 * null, an explicit default color is returned, and a grouped overlay gives null.
	 */
	public Color getDefaultFontColor() {
		if (defaultTextAttrs == null)
			createDefaultAttrs();

		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).getDefaultFontColor();

		if (isFillOn())
			if (fillAttrs == null || !fillAttrs.hasAttribute("color"))
				return defaultTextAttrsObj.getColor();

		if (hasColorResponse())
			return null;

		if (defaultTextAttrs.hasAttribute("color")) {
			return defaultTextAttrsObj.getColor();
		}
		if (fromGroup)
			return null;
		else
			return defaultTextAttrsObj.getColor();
	}

	public Font getDefaultFont() {
		if (defaultTextAttrs == null)
			createDefaultAttrs();
		return defaultTextAttrsObj.getFont();
	}

	public String getDefaultFontFamily() {
		if (defaultTextAttrs == null)
			createDefaultAttrs();
		return defaultTextAttrsObj.getFont().getFamily();
	}

	/**
	 * Returns -1 when a size response drives text size.
	 */
	public int getDefaultFontSize() {
		if (defaultTextAttrs == null)
			createDefaultAttrs();
		if (hasSizeResponse())
			return -1;
		return defaultTextAttrsObj.getFont().getSize();
	}

	/**
	 * Rebuilds the style bits from the font. For example, bold italic gives Font.BOLD |
	 * Font.ITALIC.
	 */
	public int getDefaultFontStyle() {
		if (defaultTextAttrs == null)
			createDefaultAttrs();
		Font f = defaultTextAttrsObj.getFont();
		int style = 0;
		if (f.isBold())
			style |= Font.BOLD;
		if (f.isItalic())
			style |= Font.ITALIC;
		return style;
	}

	
	/**
	 * Returns null for "automatic" when the parsed text color has the default RGB, and in the
	 * response and group cases guarded below.
	 */
	public Color getFontColor() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).getFontColor();

		// the text color is always editable while the background fill uses its default color
		if (!isFillOn() || (fillAttrs != null && fillAttrs.hasAttribute("color"))) {
			if (hasColorResponse())
				return null;

			if (fromGroup)
				if (textAttrs == null || !textAttrs.hasAttribute("color"))
					return null;
		}

		TextAttrs fs = new TextAttrs();
		GraphStyle.setDefaultTextStyle(graph,
				elem.getAttribute("textAttrs"), fs, "DataText");
		if (textAttrs != null)
			StatGraph.parseTextAttrs(graph, textAttrs, fs);
		Color color = fs.getColor();
		Color defaultColor = defaultTextAttrsObj.getColor();
		if (defaultColor != null)
			if (color.getRGB() == defaultColor.getRGB())
				return null;
		return color;
	}

	/**
	 * Pushes a shallow copy of TextAttrs, or an empty one, for undo; undo's TextAttrs branch
	 * consumes it.
	 */
	private void saveCurrentTextAttrs() {
		if (listener != null && !loading) {
			Element savedElem = (textAttrs == null) ? elem
					.getOwnerDocument().createElement("TextAttrs")
					: (Element) textAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}

	
	/**
	 * The marker fill style color is set before the need-connect check, so it changes even when
	 * the DOM is left alone. A null color resets to the default text color attribute or removes
	 * it.
	 */
	public void setFontColor(Color color) {
		if (this != mainCopy) {
			((SGTextPlotOverlay) mainCopy).setFontColor(color);
			return;
		}
		getMarkerFillStyle().setColor(color);
		if (isAllNeedConnect())
			return;
		// retrieve current value in case we need to undo
		if (defaultTextAttrs == null && color == null)
			return;
		if (defaultTextAttrs == null)
			createDefaultAttrs();
		if (textAttrs == null) {
			textAttrs = elem.getOwnerDocument().createElement(
			"TextAttrs");
			elem.appendChild(textAttrs);
		}
		
		saveCurrentTextAttrs();

		String clr;
		if (color == null) {
			boolean useColor = defaultTextAttrs
			.hasAttribute("color");
			color = defaultTextAttrsObj.getColor();
			if (useColor) {
				textAttrs.setAttribute("color",
						defaultTextAttrs.getAttribute("color"));
			} else {
				if (textAttrs.hasAttribute("color"))
					textAttrs.removeAttribute("color");
			}
		} else {
			clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
			textAttrs.setAttribute("color", clr);
		}
		reload();
		_update();

	}

	/**
	 * Reports true whatever was passed to setVisible.
	 */
	public boolean isVisible() {
		return true;
	}

	/**
	 * Sets visibility through the parent, bypassing the forwarding in setVisible, so stamps can be
	 * updated without calling back into the main copy.
	 */
	private void _setVisible(boolean visible) {
        super.setVisible(visible);
    }
	
	/**
	 * A stamp forwards to the main copy. The main copy turns fill on when it becomes visible with
	 * both fill and outline off, and then applies the same visibility to every stamp.
	 */
	public void setVisible(boolean visible) {
	    if(mainCopy == null) {
	        super.setVisible(visible);
	        return;
	    }
        if (mainCopy != this) {
        	mainCopy.setVisible(visible);
        	return;
        }
        super.setVisible(visible);
        if(visible) {
            if(!isLineOn() && !isFillOn())
                setFillOn(true);
        }
	    for (int i = 0; i < numOfCopies; i++) {
	        SGTextPlotOverlay bar = (SGTextPlotOverlay) clones.get(i);
	        bar._setVisible(visible);
	    }
	}

	
	/**
	 * Returns null when the snapshot has no explicit color and the fill comes from a group or a
	 * color response.
	 */
	public Color getDefaultFillColor() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).getDefaultFillColor();

		if (defaultFillAttrs == null)
			createDefaultAttrs();
        if (!defaultFillAttrs.hasAttribute("color"))
            if (isGrouped() || hasColorResponse())
                return null;
		return _getDefaultFill().getColor();
	}

	/**
	 * The checks run in order: an explicit default color, then group, then response, and anything
	 * else is automatic.
	 */
	public String getDefaultFillColorSource() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy)
					.getDefaultFillColorSource();

		if (defaultFillAttrs == null)
			createDefaultAttrs();
		if (defaultFillAttrs.hasAttribute("color"))
			return RB.getStringResource("automatic.txt"); // AUTOMATIC
		if (isGrouped())
			return RB.getStringResource("group.txt");
		if (hasColorResponse())
			return RB.getStringResource("response.txt");
		return RB.getStringResource("automatic.txt"); // AUTOMATIC
	}

	/**
	 * Creates the snapshot on first use; getLinePattern compares against this value to decide when
	 * to return -1.
	 */
	public int getDefaultLinePattern() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).getDefaultLinePattern();

		if (defaultOutlineAttrs == null)
			createDefaultAttrs();
		return _getDefaultLine().getLinePattern();
	}

	public String getDefaultLinePatternSource() {
		return RB.getStringResource("automatic.txt"); // AUTOMATIC
	}

	public int getDefaultLineWidth() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).getDefaultLineWidth();

		if (defaultOutlineAttrs == null)
			createDefaultAttrs();
		return _getDefaultLine().getWidth();
	}

	public String getDefaultLineWidthSource() {
		return RB.getStringResource("automatic.txt"); // AUTOMATIC
	}

	/**
	 * Returns null when grouped and the snapshot has no explicit outline color.
	 */
	public Color getDefaultLineColor() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy)
					.getDefaultLineColor();

		if (defaultOutlineAttrs == null)
			createDefaultAttrs();

		if (!defaultOutlineAttrs
				.hasAttribute("color")) {
			if (isGrouped())
				return null;
		}
		return _getDefaultLine().getColor();
	}

	/**
	 * Works on the main copy directly instead of forwarding the call.
	 */
	public String getDefaultLineColorSource() {
		SGTextPlotOverlay myMain = getMainCopy();
		if (myMain.defaultOutlineAttrs == null)
			myMain.createDefaultAttrs();

		if (!myMain.defaultOutlineAttrs
				.hasAttribute("color")) {
			if (isGrouped())
				return RB.getStringResource("group.txt");

		}
		return RB.getStringResource("automatic.txt");
	}

	/**
	 * Returns the response label only for a size response; both other paths give the automatic
	 * label.
	 */
	public String getDefaultTextSizeSource() {
		SGTextPlotOverlay myMain = getMainCopy();
		if (myMain.defaultTextAttrs == null)
			myMain.createDefaultAttrs();
		if (myMain.hasSizeResponse())
			return RB.getStringResource("response.txt");
		if (myMain.defaultTextAttrs.hasAttribute("size")) {
			return RB.getStringResource("automatic.txt");
		}

		return RB.getStringResource("automatic.txt");
	}

	/**
	 * Same order of checks as getDefaultFontColor, but fill state and fillAttrs are read from this
	 * instance, not from the main copy.
	 */
	public String getDefaultTextColorSource() {
		SGTextPlotOverlay myMain = getMainCopy();
		if (myMain.defaultTextAttrs == null)
			myMain.createDefaultAttrs();

		if (isFillOn())
			if (fillAttrs == null || !fillAttrs.hasAttribute("color"))
				return RB.getStringResource("automatic.txt");
		if (hasColorResponse())
			return RB.getStringResource("response.txt");

		if (myMain.defaultTextAttrs.hasAttribute("color")) {
			return RB.getStringResource("automatic.txt");
		}
		if (isGrouped())
			return RB.getStringResource("group.txt");
		return RB.getStringResource("automatic.txt");
	}

	private SGTextPlotOverlay getMainCopy() {
		return (SGTextPlotOverlay) mainCopy;
	}

	/**
	 * Builds the effective text attributes: "DataText" style defaults, then the TextAttrs child,
	 * then a size style reference resolved the same way as in createDefaultAttrs. It also makes
	 * sure the default snapshot exists, which the font getters rely on for comparison.
	 */
	private TextAttrs getTextAttrs() {
		if (defaultTextAttrs == null)
			createDefaultAttrs();
		TextAttrs ts = new TextAttrs();
		GraphStyle.setDefaultTextStyle(graph,
				elem.getAttribute("textAttrs"), ts, "DataText");
		if (textAttrs != null)
			StatGraph.parseTextAttrs(graph, textAttrs, ts);
		if (textAttrs != null && textAttrs.hasAttribute("size")) {
			String str = textAttrs.getAttribute("size");
			if (str.length() > 0 && str.indexOf(":") >= 0) {
				String en = GraphStyle.parseStyleElementName(str);
				String an = GraphStyle.parseStyleAttributeName(str);
				if (en != null)
					str = graph.style.getStyleAttribute(en, an);
			}
			if (str != null && str.length() > 0) {
				int size = new Size(str).getSizeValue();
				Font ff = ts.getFont();
				ts.setFont(new Font(ff.getFamily(), ff.getStyle(), size));
			}
		}
		return ts;
	}

	public boolean isTextSizeEditable() {
		return !hasSizeResponse();
	}

	/**
	 * Editable unless a color response drives it, except that it stays editable while fill is on
	 * without an explicit fill color.
	 */
	public boolean isTextColorEditable() {
		return !hasColorResponse()
				|| (isFillOn() && (fillAttrs == null || !fillAttrs
						.hasAttribute("color")));
	}

	public Font getFont() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).getFont();
		return getTextAttrs().getFont();
	}
	
	/**
	 * The three setters run with update false, so none of them calls _update; each still saves its
	 * own undo entry and reloads.
	 */
	public void setFont(Font font) {
		setFontFamily(font.getFamily(), false);
		setFontSize(font.getSize(), false);
		setFontStyle(font.getStyle(), false);
	}
	
	/**
	 * Returns null when the family matches the default, ignoring case.
	 */
	public String getFontFamily() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).getFontFamily();
		TextAttrs fs = getTextAttrs();
		String family = fs.getFont().getFamily();
		String defaultFamily = defaultTextAttrsObj.getFont().getFamily();
		if (defaultFamily.equalsIgnoreCase(family))
			return null;
		else
			return family;
	}

	public void setFontFamily(String family) {
		setFontFamily(family, true);
	}
	
	/**
	 * A null family resets to the default family attribute or removes it. Does nothing while every
	 * copy still needs reconnecting.
	 */
	private void setFontFamily(String family, boolean update) {
		if (isAllNeedConnect())
			return;
		if (this != mainCopy) {
			((SGTextPlotOverlay) mainCopy).setFontFamily(family, update);
			return;
		}
		if (defaultTextAttrs == null)
			createDefaultAttrs();
		if (textAttrs == null) {
			textAttrs = elem.getOwnerDocument().createElement(
					"TextAttrs");
			elem.appendChild(textAttrs);
		}
		saveCurrentTextAttrs();

		if (family == null) {
			family = defaultTextAttrsObj.getFont().getFamily();
			if (defaultTextAttrs.hasAttribute("family")) {
				textAttrs.setAttribute("family", defaultTextAttrs
						.getAttribute("family"));
			} else {
				if (textAttrs.hasAttribute("family"))
					textAttrs.removeAttribute("family");
			}
		} else {
			textAttrs.setAttribute("family", family);
		}
		reload();
		if (update)
			_update();
	}

	/**
	 * Returns -1 when a size response drives text size, or when the size equals the default size.
	 */
	public int getFontSize() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).getFontSize();
		if (hasSizeResponse())
			return -1;
		TextAttrs fs = getTextAttrs();
		int size = fs.getFont().getSize();
		int defaultSize = defaultTextAttrsObj.getFont().getSize();
		if (defaultSize == size)
			return -1;
		return size;
	}

	public void setFontSize(int size) {
		setFontSize(size, true);
	}

	/**
	 * -1 resets to the default size attribute or removes it; any other size is written as an
	 * integer string, so 14 becomes "14".
	 */
	private void setFontSize(int size, boolean update) {
		if (isAllNeedConnect())
			return;
		if (this != mainCopy) {
			((SGTextPlotOverlay) mainCopy).setFontSize(size, update);
			return;
		}
		if (defaultTextAttrs == null)
			createDefaultAttrs();
		if (textAttrs == null) {
			textAttrs = elem.getOwnerDocument().createElement(
					"TextAttrs");
			elem.appendChild(textAttrs);
		}
		saveCurrentTextAttrs();
		if (size == -1) {
			size = defaultTextAttrsObj.getFont().getSize();
			if (defaultTextAttrs.hasAttribute("size")) {
				textAttrs.setAttribute("size", defaultTextAttrs
						.getAttribute("size"));
			} else {
				if (textAttrs.hasAttribute("size"))
					textAttrs.removeAttribute("size");
			}
		} else
			textAttrs.setAttribute("size", Integer.toString(size));
		reload();
		if (update)
			_update();
	}

	/**
	 * Compares only the bold and italic bits with the default font; -1 means they match.
	 */
	public int getFontStyle() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).getFontStyle();
		
		Font fs = getTextAttrs().getFont();
		int style = fs.isBold() ? Font.BOLD : 0;
		if (fs.isItalic())
			style |= Font.ITALIC;
		fs = defaultTextAttrsObj.getFont();
		int defaultStyle = fs.isBold() ? Font.BOLD : 0;
		if (fs.isItalic())
			defaultStyle |= Font.ITALIC;
		if (defaultStyle == style)
			return -1;
		else
			return style;
	}

	
	public void setFontStyle(int style) {
		setFontStyle(style, true);
	}
	
	/**
	 * -1 copies both weight and style back from the snapshot or removes them. Any other value is
	 * applied to the current font first; for example, Font.BOLD writes style "NORMAL" and weight
	 * "BOLD".
	 */
	private void setFontStyle(int style, boolean update) {
		if (this != mainCopy) {
			((SGTextPlotOverlay) mainCopy).setFontStyle(style, update);
			return;
		}
		
		if (isAllNeedConnect())
			return;
		
		if (defaultTextAttrs == null)
			createDefaultAttrs();
		if (textAttrs == null) {
			textAttrs = elem.getOwnerDocument().createElement(
					"TextAttrs");
			elem.appendChild(textAttrs);
		}
		saveCurrentTextAttrs();

		if (style == -1) { // AUTOMATIC
			Font ts = defaultTextAttrsObj.getFont();
			style = 0;
			if (ts.isBold()) {
				style |= Font.BOLD;
			}
			if (ts.isItalic()) {
				style |= Font.ITALIC;
			}

			if (defaultTextAttrs.hasAttribute("weight")) {
				textAttrs.setAttribute("weight", defaultTextAttrs
						.getAttribute("weight"));
			} else {
				if (textAttrs.hasAttribute("weight"))
					textAttrs.removeAttribute("weight");
			}

			if (defaultTextAttrs.hasAttribute("style")) {
				textAttrs.setAttribute("style", defaultTextAttrs
						.getAttribute("style"));
			} else {
				if (textAttrs.hasAttribute("style"))
					textAttrs.removeAttribute("style");
			}

		} else {
			Font f = getTextAttrs().getFont();
			f = new Font(f.getFamily(), style, f.getSize());
			textAttrs.setAttribute("style", f.isItalic() ? "ITALIC"
					: "NORMAL");
			textAttrs.setAttribute("weight", f.isBold() ? "BOLD"
					: "NORMAL");
		}
		reload();
		if (update)
			_update();
	}

	
	public boolean isBold() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).isBold();
		return getTextAttrs().getFont().isBold();
	}

	
	/**
	 * Writes only the weight attribute and leaves the style attribute as it is.
	 */
	public void setBold(boolean bold) {
		if (this != mainCopy) {
			((SGTextPlotOverlay) mainCopy).setBold(bold);
			return;
		}
		if (defaultTextAttrs == null)
			createDefaultAttrs();
		if (textAttrs == null) {
			textAttrs = elem.getOwnerDocument().createElement(
					"TextAttrs");
			elem.appendChild(textAttrs);
		}
		saveCurrentTextAttrs();
		Font f = getTextAttrs().getFont();
		textAttrs.setAttribute("weight", bold ? "BOLD" : "NORMAL");
		int style = bold ? Font.BOLD : 0;
		if (f.isItalic()) {
			style |= Font.ITALIC;
		}
		reload();
		_update();
	}

	
	public boolean isItalic() {
		if (this != mainCopy)
			return ((SGTextPlotOverlay) mainCopy).isItalic();
		return getTextAttrs().getFont().isItalic();
	}

	
	/**
	 * Writes only the style attribute and leaves the weight attribute as it is.
	 */
	public void setItalic(boolean italic) {
		if (this != mainCopy) {
			((SGTextPlotOverlay) mainCopy).setItalic(italic);
			return;
		}
		if (defaultTextAttrs == null)
			createDefaultAttrs();
		if (textAttrs == null) {
			textAttrs = elem.getOwnerDocument().createElement(
					"TextAttrs");
			elem.appendChild(textAttrs);
		}
		saveCurrentTextAttrs();
		Font f = getTextAttrs().getFont();
		textAttrs.setAttribute("style", italic ? "ITALIC" : "NORMAL");
		int style = italic ? Font.ITALIC : 0;
		if (f.isBold()) {
			style |= Font.BOLD;
		}
		reload();
		_update();
	}
	
	/**
	 * Resets the label flags, encoders and marker styles before the parent's reset runs, so the
	 * background and edge use their own colors and both start off.
	 */
	@Override
	protected void resetInit() {
        setUseLabelColor(false);
        setUseLabelBackgroundColor(true);
        setUseLabelBackgroundEdgeColor(true);
        setLabelBackgroundEdgeOn(false);
        setLabelBackgroundOn(false);
        shapeColorEncoder = null;
        lineColorEncoder = null;
        lineEncoder = null;
        shapeFillColorEncoder = null;
        setUseFillTransparency(false);
        setUseLineThickness(false);
        setMarkerFillStyle(new FillAttrs());
        setMarkerCharacterStyle(new TextStyle());
        super.resetInit();
    }
	
    /**
     * The stamp shares elem with this overlay. A shallow copy with the stamp's name is registered
     * in the graph's element maps, so the stamp can be looked up. For example, name "Text" with no
     * existing copies gives "Text: 1". The first CompositeComponent of the container's stamp at
     * index numOfCopies becomes the stamp's container.
     */
    public Stampable newStamp() {
        if (clones == null) {
            clones = new ArrayList();
        }
        SGTextPlotOverlay clone = new SGTextPlotOverlay();
        clone.graph = graph;
        clone.elem = elem;
        clone.mainCopy = this;
        clone.name = name + ": " + (numOfCopies + 1);
        clone.setDataSelectable(dataSelectable);
        clones.add(clone);
        Element celem = (Element) elem.cloneNode(false);
        celem.setAttribute("name", clone.name);
        graph.addElementObjectPair(celem, clone);
        graph.addSGElementElementPair(clone, celem);

        SGOverlayContainer c = getContainer();
        CompositeComponent component = null;
        if (c instanceof SGGraphOverlay) {
            SGGraphOverlay sggo = (SGGraphOverlay) ((SGGraphOverlay) c)
                    .getStamp(numOfCopies);
            Component[] cc = sggo.getComponents();
            for (int i = 0; i < cc.length; i++) {
                if (cc[i] instanceof CompositeComponent) {
                    component = (CompositeComponent) cc[i];
                    break;
                }
            }
        }
        if (component != null)
            graph.addSGElementContainerPair(clone, component);
        // Incremented last, so the container stamp index used above matches the stamp's position
        // in clones.
        numOfCopies++;
        return clone;
    }



}
