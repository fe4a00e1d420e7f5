/*
 * Binds a dendrogram overlay to its element in an XML graph definition so that its line color,
 * pattern, width, tree type and visibility can be edited and undone. An instance built from an
 * element is the main copy. Stamps made by newStamp share that element and forward each edit to
 * the main copy. The main copy writes the DOM, updates its own display attributes and each
 * stamp's, then runs _update to reconnect, reload and relayout. Before each edit, the prior state
 * goes to the action listener, and undo later applies such a saved element and returns what it
 * replaced.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DendrogramOverlay;
import com.ralnoro.graphics.common.dendrogram.DendrogramObject;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DendrogramInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SGDendrogramOverlay extends DendrogramOverlay implements DendrogramInterface,
		SGOverlay, Stampable, DefaultLineInterface, CopyDefaultInterface {

	/**
	 * Shared graph context, used here for name generation, element and container lookup, style
	 * defaults and reloading.
	 */
	StatGraphContext graph;
	/**
	 * The overlay's element in the graph definition; stamps hold this same reference, so DOM edits
	 * made by the main copy cover them too.
	 */
	Element elem;
	/**
	 * Live LineAttrs child of elem, or null when the element has none; the line setters create and
	 * append it on their first edit.
	 */
	Element lineAttrs;
	/**
	 * Shallow snapshot of the line attributes before the first edit, plus the element's lineAttrs
	 * style name; stays null until createDefaultAttrs runs.
	 */
	Element defaultLineAttrs;

	String name;

	boolean selected;
	private SGActionListener listener;

	/**
	 * Owner of the editable state: this for an instance built from an element, the creating
	 * instance for a stamp, and null on a stamp until newStamp assigns it.
	 */
	SGDendrogramOverlay mainCopy;
	/**
	 * Original treeType attribute captured with the line baseline; empty when the element had
	 * none.
	 */
	String defaultTreetype = "";

	/**
	 * Single listener; when set, _update notifies it instead of repainting directly.
	 */
	PropertyChangeListener pcl;

	public SGDendrogramOverlay(StatGraphContext graph, Element elem) {
		this.graph = graph;
		this.elem = elem;

		name = elem.getAttribute("name");
		// A missing or empty name is replaced by a generated one and written back to the element;
		// a given name is registered with the generator so later generated names don't repeat it.
		if (name == null || name.equals("")) {
			name = graph.nameGenerator.get("Dendrogram");
			elem.setAttribute("name", name);
		} else {
			graph.nameGenerator.add(name);
		}

		// An instance built from an element is its own main copy, which makes the forwarding
		// checks in the setters and getters fall through to real work.
		mainCopy = this;

		_setAttributeElements();
	}

	protected void _setAttributeElements() {
		// Style defaults are applied first and explicit LineAttrs values are parsed over them, so
		// explicit attributes win.
		lineAttrs = StatGraph.getOptionAttrsElement(elem, "LineAttrs");

		LineAttrs ls = getLineAttrs();

		GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), ls,
				contextName);

		if (lineAttrs != null) {
			StatGraph.parseLineAttrs(graph, lineAttrs, ls);
		}
	}

	/**
	 * Runs only on the main copy and is called lazily when defaultLineAttrs is null, so the
	 * baseline is the state before the first edit. A shallow clone of an element keeps its
	 * attributes but not its children.
	 */
	protected void createDefaultAttrs() {
		if (this != mainCopy)
			return;

		if (lineAttrs != null)
			defaultLineAttrs = (Element) lineAttrs.cloneNode(false);
		else
			defaultLineAttrs = elem.getOwnerDocument().createElement("LineAttrs");

		if (elem.hasAttribute("lineAttrs"))
			defaultLineAttrs.setAttribute("lineAttrs", elem.getAttribute("lineAttrs"));

		if (elem.hasAttribute("treeType"))
			defaultTreetype = elem.getAttribute("treeType");
		else
			defaultTreetype = "";
	}

	/**
	 * Takes over the line baseline of an earlier overlay, so a reset returns to that earlier
	 * original; the tree-type baseline is not copied.
	 */
	@Override
	public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
		if (this != mainCopy)
			return;

		if (oldDefaults instanceof SGDendrogramOverlay)
			defaultLineAttrs = ((SGDendrogramOverlay) oldDefaults).defaultLineAttrs;
	}

	/**
	 * Rebuilds the baseline in the same order as _setAttributeElements: defaults for the saved
	 * style name first, then the saved explicit attributes.
	 */
	private LineAttrs _getDefaultLine() {
		// Get the original (computed) values
		if (defaultLineAttrs == null)
			return null;

		String context = defaultLineAttrs.hasAttribute("lineAttrs") ? defaultLineAttrs
				.getAttribute("lineAttrs") : "";
		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultDataLineStyle(graph, context, ls, contextName);
		StatGraph.parseLineAttrs(graph, defaultLineAttrs, ls);
		return ls;
	}

	/**
	 * Gets the Line color
	 */
	@Override
	public Color getLineColor() {
		if (this != mainCopy)
			return mainCopy.getLineColor();

		// Colors are compared as packed ARGB integers; a match with the default yields null, which
		// reports the color as not explicitly set.
		Color color = getLineAttrs().getColor();
		if (color.getRGB() == this.getDefaultLineColor().getRGB())
			return null;
		return color;
	}

	/**
	 * Sends a shallow copy of the current LineAttrs, or an empty one if there is none, to the
	 * listener; undo recognizes it by its LineAttrs tag. Nothing is recorded without a listener.
	 */
	private void saveCurrentLineAttrs() {
		if (listener != null) {
			Element savedElem = lineAttrs == null ? elem.getOwnerDocument()
					.createElement("LineAttrs") : (Element) lineAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}

	/**
	 * Changes the line pattern.
	 */
	public void setLinePattern(int lineStyle) {
		if (this != mainCopy) {
			mainCopy.setLinePattern(lineStyle);
			return;
		}
		// A negative value means restore the default; without a baseline there is nothing to
		// restore, so the call does nothing and records nothing.
		if (lineStyle < 0 && defaultLineAttrs == null)
			return;

		// Must run before _setPattern, because it copies lineAttrs while the old pattern is still
		// in it.
		saveCurrentLineAttrs();

		_setPattern(lineStyle);

		_update();
	}

	private void _setPattern(int pattern) {
		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}

		if (lineAttrs == null) {
			lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
			elem.appendChild(lineAttrs);
		}

		if (pattern < 0) {
			// On reset, the display gets the computed default pattern. The element either regains
			// the original explicit attribute or loses it, so that the style decides again.
			pattern = _getDefaultLine().getLinePattern();

			// Set to original "pattern", if was specified in input
			if (defaultLineAttrs.hasAttribute("pattern"))
				lineAttrs.setAttribute("pattern", defaultLineAttrs.getAttribute("pattern"));
			else if (lineAttrs.hasAttribute("pattern"))
				lineAttrs.removeAttribute("pattern");
		} else
			lineAttrs.setAttribute("pattern", Integer.toString(pattern));

		// Change the display to show it right away
		getLineAttrs().setLinePattern(pattern);

		// Change all clones to show it right away
		for (int i = 0; i < numOfCopies; i++) {
			// Stamps only need their display attributes changed, since the element they share was
			// already updated above.
			SGDendrogramOverlay fringe = (SGDendrogramOverlay) clones.get(i);
			fringe.getLineAttrs().setLinePattern(pattern);
		}
	}

	/**
	 * Gets the Line Pattern property setting.
	 */
	@Override
	public int getLinePattern() {
		if (this != mainCopy) {
			return mainCopy.getLinePattern();
		}
		int pattern = getLineAttrs().getLinePattern();
		// -1 means the current pattern equals the default, matching the -1 that setLinePattern
		// accepts as a reset.
		if (pattern == getDefaultLinePattern())
			return -1;

		return pattern;
	}

	/**
	 * Gets the Line Width
	 */
	@Override
	public int getLineWidth() {
		if (this != mainCopy)
			return mainCopy.getLineWidth();
		int width = getLineAttrs().getWidth();
		// -1 means the width equals the default, matching setLineWidth(-1).
		if (width == getDefaultLineWidth())
			return -1;
		return width;
	}

	@Override
	public boolean isVisible() {
		// Reports visible whatever setVisible was given.
		return true;
	}

	/**
	 * Lets the main copy change a stamp without going through the forwarding in setVisible, which
	 * would call back into the main copy.
	 */
	private void _setVisible(boolean visible) {
		super.setVisible(visible);
	}

	@Override
	public void setVisible(boolean visible) {
		// While mainCopy is still null, on a stamp not yet set up by newStamp, only this instance
		// is changed.
		if (mainCopy == null)
			super.setVisible(visible);
		else if (mainCopy != this) {
			mainCopy.setVisible(visible);
			return;
		}
		super.setVisible(visible);

		// Change all clones to show it right away
		for (int i = 0; i < numOfCopies; i++) {
			SGDendrogramOverlay fringe = (SGDendrogramOverlay) clones.get(i);
			fringe._setVisible(visible);
		}
	}

	@Override
	public Object getElementID() {
		// Stamps return the main copy's name, so all copies share one ID.
		if (mainCopy != null)
			return mainCopy.name;
		return name;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Each stamp reconnects and has its nearest BaseOverlayContainer marked dirty and resized. The
	 * main copy then does the same and, if it has such an ancestor, reloads the whole graph from
	 * elem and lays it out again; otherwise it only repaints.
	 */
	protected void _update() {
		for (int i = 0; i < numOfCopies; i++) {
			SGDendrogramOverlay fringe = (SGDendrogramOverlay) clones.get(i);
			fringe.reconnect(); // to update the values
			Container oc = graph.getContainerFromSGElement(fringe);

			// Climbs from the stamp's registered container to the nearest BaseOverlayContainer
			// ancestor, or to null.
			while (oc != null && !(oc instanceof BaseOverlayContainer))
				oc = oc.getParent();
			if (oc instanceof BaseOverlayContainer) {
				BaseOverlayContainer boc = (BaseOverlayContainer) oc;
				boc.setDirty();
				boc.getBaseComponent().forceResize();
			}
		}

		Container container = graph.getContainerFromSGElement(this);
		reconnect(); // to update the values
		// Like the clone loop above, this walk stops at null.
		while (container != null && !(container instanceof BaseOverlayContainer))
			container = container.getParent();
		if (container instanceof BaseOverlayContainer) {
			BaseOverlayContainer boc = (BaseOverlayContainer) container;
			boc.setDirty();
			boc.getBaseComponent().forceResize();

			// Discrete legends are cleared before the reload, and their parent, child index and
			// inside flag are recorded, so a legend that vanishes during the reload can be put
			// back.
			ArrayList legends = graph.getSGLegends();
			ArrayList discreteLegends = new ArrayList();
			ArrayList legIndex = new ArrayList();
			ArrayList legParent = new ArrayList();
			ArrayList inside = new ArrayList();
			boolean invalidOp = false;
			for (int i = 0; i < legends.size(); i++) {
				Object comp = legends.get(i);
				if (comp instanceof SGDiscreteLegend) {
					final SGDiscreteLegend discreteLegend = (SGDiscreteLegend) comp;
					discreteLegend.markLegClippingAllowed();
					discreteLegend.clear();
					inside.add(new Boolean(discreteLegend.isInside()));
					discreteLegends.add(discreteLegend);
					Container legContainer = discreteLegend.getParent();
					Component[] allcomps = legContainer == null ? new Component[0]
							: legContainer.getComponents();
					// Stays 0 when the legend has no parent or isn't found among its parent's
					// children.
					int index = 0;
					for (int j = 0; j < allcomps.length; j++)
						if (allcomps[j] == discreteLegend) {
							index = j;
							break;
						}
					legIndex.add(new Integer(index));
					legParent.add(legContainer);
				} else if (comp instanceof SGContinuousLegend) {
					LegendComponent legendComponent = (LegendComponent) comp;

					// Reapply the current bounds to force a recomputation
					Rectangle lbounds = legendComponent.getBounds();
					// Setting the same bounds again makes a continuous legend recompute its
					// contents.
					legendComponent.setBounds(lbounds.x, lbounds.y, lbounds.width,
							lbounds.height);
				}
			}
			// Reloads from the edited element so the dendrogram and legends reflect the new
			// attributes.
			graph.load(elem);

			container.invalidate();
			Container c;
			// Empty-body loop that stops at the nearest TrellisPlot or GridPanel ancestor, or at
			// null.
			for (c = container.getParent(); c != null && !(c instanceof TrellisPlot)
					&& !(c instanceof GridPanel); c = c.getParent())
				;

			// Lay out at the nearest TrellisPlot or GridPanel ancestor if there is one
			if (c != null)
				c.doLayout();
			else
				container.getLayout().layoutContainer(container);

			for (int i = 0; i < discreteLegends.size(); i++) {
				SGDiscreteLegend discreteLegend = (SGDiscreteLegend) discreteLegends
						.get(i);
				// After layout, a legend that is still shown only needs its parent repainted.
				if (discreteLegend.isVisible() && discreteLegend.getParent() != null)
					discreteLegend.getParent().repaint();
				else if (!discreteLegend.okayToHide && legParent.get(i) != null) {
					// A legend that may not be hidden was removed: put it back and
					// undo the action that caused this update
					if (listener != null && listener.isDiscardable()) {
						invalidOp = true;
						Container legContainer = (Container) legParent.get(i);
						discreteLegend.setVisible(true);
						// An inside legend returns at index 0 of its graph overlay and an outside
						// one through addLegend; any other parent gets the legend back at its
						// recorded index.
						if (legContainer instanceof SGGraphOverlay) {
							boolean isInside = ((Boolean) inside.get(i)).booleanValue();
							final SGGraphOverlay graphOverlay = (SGGraphOverlay) legContainer;
							if (isInside)
								graphOverlay.add(discreteLegend, 0);
							else
								graphOverlay.addLegend(discreteLegend);
						} else
							legContainer.add(discreteLegend,
									((Integer) legIndex.get(i)).intValue());
					}
				}
			}

			// Set the state back to what it was in case of illegal operation
			if (invalidOp) {
				// The edit that hid a required legend is undone and dropped, and the notification
				// below is skipped.
				listener.undoAndDiscardLastAction();
				return;
			}

			// The event is "invalidate" after a reload and "repaint" in the branch below, where
			// only a repaint was needed.
			if (pcl != null)
				pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
			else
				graph.getGraphContainer().repaint();
		} else {
			if (pcl != null)
				pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
			else {
				JComponent panel = graph.getContainerFromSGElement(this);
				if (panel != null) panel.repaint();
			}
		}
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		this.pcl = pcl;
	}

	/**
	 * Returns the bounding rectangle of this component in terms of a
	 * rectangle(x,y,w,h). If this component is not currently shown then null
	 * should be returned.
	 */
	@Override
	public Rectangle getBounds() {
		// Adds each ancestor's location up to and including the graph container. For example, a
		// container at (10,5) inside a panel at (20,30), in a graph container at (2,1), gives
		// (32,36).
		Container container = graph.getContainerFromSGElement(this);
		if (container.isShowing()) {
			Rectangle r = container.getBounds();
			int x = r.x;
			int y = r.y;
			Point p;
			do {
				container = container.getParent();
				p = container.getLocation();
				x += p.x;
				y += p.y;
			} while (container != graph.getGraphContainer());
			return new Rectangle(x, y, r.width, r.height);
		} else
			return null;
	}

	@Override
	public Point2D convertDataToScreen(double xd, double yd) {
		return null;
	}

	public Point2D convertDataToScreen(Object[] data) {
		return null;
	}

	@Override
	public double[] convertScreenToData(double xd, double yd) {
		return null;
	}

	/**
	 * Changes the line color.
	 */
	public void setLineColor(Color color) {
		if (this != mainCopy) {
			mainCopy.setLineColor(color);
			return;
		}
		// A null color means restore the default, which needs a baseline.
		if (color == null && defaultLineAttrs == null)
			return;

		saveCurrentLineAttrs();

		_setLineColor(color);

		_update();
	}

	private void _setLineColor(Color color) {
		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}

		if (lineAttrs == null) {
			lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
			elem.appendChild(lineAttrs);
		}

		if (color == null) {
			color = _getDefaultLine().getColor();

			// Set to original "color", if was specified in input
			if (defaultLineAttrs.hasAttribute("color"))
				lineAttrs.setAttribute("color", defaultLineAttrs.getAttribute("color"));
			else if (lineAttrs.hasAttribute("color"))
				lineAttrs.removeAttribute("color");
		} else {
			// The alpha digits are dropped from the hex form; opaque red gives getRGB 0xFFFF0000,
			// hex "ffff0000", so the attribute becomes "CXff0000".
			String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
			lineAttrs.setAttribute("color", clr);
		}

		// Change the display to show it right away
		getLineAttrs().setColor(color);

		// Change all clones to show it right away
		for (int i = 0; i < numOfCopies; i++) {
			SGDendrogramOverlay fringe = (SGDendrogramOverlay) clones.get(i);
			fringe.getLineAttrs().setColor(color);
		}
	}

	/**
	 * Changes the line thickness.
	 */
	public void setLineWidth(int thickness) {
		if (this != mainCopy) {
			mainCopy.setLineWidth(thickness);
			return;
		}
		// A negative width means restore the default, which needs a baseline.
		if (thickness < 0 && defaultLineAttrs == null)
			return;

		saveCurrentLineAttrs();

		_setThickness(thickness);

		_update();
	}

	private void _setThickness(int size) {
		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}

		if (lineAttrs == null) {
			lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
			elem.appendChild(lineAttrs);
		}

		// -1 restores the default; any other width is stored in double form, so 2 is written as
		// "2.0".
		if (size == -1) {
			size = _getDefaultLine().getWidth();

			// Set to original "thickness", if was specified in input
			if (defaultLineAttrs.hasAttribute("thickness"))
				lineAttrs.setAttribute("thickness", defaultLineAttrs
						.getAttribute("thickness"));
			else if (lineAttrs.hasAttribute("thickness"))
				lineAttrs.removeAttribute("thickness");
		} else
			lineAttrs.setAttribute("thickness", Double.toString(size));

		// Change the display to show it right away
		getLineAttrs().setWidth(size);

		// Change all clones to show it right away
		for (int i = 0; i < numOfCopies; i++) {
			SGDendrogramOverlay fringe = (SGDendrogramOverlay) clones.get(i);
			fringe.getLineAttrs().setWidth(size);
		}
	}

	public boolean isGrouped() {
		return false;
	}

	@Override
	public Object undo(Object oldObject) {
		if (this != mainCopy)
			return mainCopy.undo(oldObject);

		// Only an element that Util.isSame doesn't match with elem is applied; anything else
		// returns null.
		if (oldObject instanceof Element && !Util.isSame((Element) oldObject, elem)) {
			Element oldElement = (Element) oldObject;
			String tag = oldElement.getTagName();

			// For a tree-type undo, the old value is applied and the current one is written into
			// the same element, so the returned element can undo this undo.
			if ("TreeType".equals(tag)) {
				String display = elem.hasAttribute("treeType") ? elem
						.getAttribute("treeType") : null;

				_setTypeProperties(oldElement);
				if (display == null)
					oldElement.removeAttribute("treeType");
				else
					oldElement.setAttribute("treeType", display);

				_update();

				return oldElement;
			} else if ("LineAttrs".equals(tag)) {
				// The current LineAttrs is copied before the swap, so the returned node holds the
				// values being replaced.
				Node node = lineAttrs == null ? elem.getOwnerDocument().createElement(
						"LineAttrs") : lineAttrs.cloneNode(false);

				_setLineProperties(oldElement);
				_update();
				return node;
			} else {
				// Any other tag is taken as a full state in the form of getState, and both its
				// LineAttrs child and its tree type are applied.
				Element savedElem = getState();

				_setLineProperties(StatGraph.getOptionAttrsElement(oldElement, "LineAttrs"));
				_setTypeProperties(oldElement);

				_update();

				return savedElem;
			}
		}
		return null;
	}

	/**
	 * Puts the given element in place as the live LineAttrs child, or removes the child when given
	 * null. It then recomputes the display attributes from style defaults plus that element.
	 */
	private void _setLineProperties(Element element) {
		boolean update = false;
		if (element != null) {
			if (lineAttrs == null) {
				// With no current child, the given element itself is appended and becomes the live
				// one.
				elem.appendChild(element);
				update = true;
			} else if (!Util.isSame(element, lineAttrs)) {
				elem.replaceChild(element, lineAttrs);
				update = true;
			}
		} else if (lineAttrs != null) {
			elem.removeChild(lineAttrs);
			update = true;
		}
		if (update) {
			lineAttrs = element;
			LineAttrs ls = getLineAttrs();
			GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), ls,
					contextName);
			if (lineAttrs != null) {
				StatGraph.parseLineAttrs(graph, lineAttrs, ls);
			}

			// Change all clones
			for (int i = 0; i < numOfCopies; i++) {
				SGDendrogramOverlay fringe = (SGDendrogramOverlay) clones.get(i);
				// Each stamp gets its own copy of the computed attributes rather than sharing one
				// object.
				fringe.setLineAttrs(new LineAttrs(ls));
			}
		}
	}

	private void _setTypeProperties(Element newElem) {
		String newType = newElem.getAttribute("treeType");
		// getAttribute returns an empty string for a missing attribute, so an absent and an empty
		// treeType compare equal and cause no update.
		String oldType = elem.getAttribute("treeType");

		boolean update = !newType.equals(oldType);

		if (update) {
			if (newElem.hasAttribute("treeType")) {
				elem.setAttribute("treeType", newType);
			} else {
				elem.removeAttribute("treeType");
			}

			// 2 = triangular, 1 = orthogonal
			int connectType = "TRIANGULAR".equalsIgnoreCase(newType) ? DendrogramObject.TRIANGULAR : DendrogramObject.SQUARE;

			// change the type for this plot
			setConnectType(connectType);

			// Change all clones
			for (int i = 0; i < numOfCopies; i++) {
				SGDendrogramOverlay fringe = (SGDendrogramOverlay) clones.get(i);
				fringe.setConnectType(connectType);
			}
		}
	}

	@Override
	public Element getState() {
		if (this != mainCopy)
			return mainCopy.getState();
		// The state is a shallow copy of elem whose only child is a shallow copy of LineAttrs,
		// when one exists.
		Element curState = (Element) elem.cloneNode(false);

		if (lineAttrs != null) {
			Element outlineState = (Element) lineAttrs.cloneNode(false);
			curState.appendChild(outlineState);
		}
		return curState;
	}

	public int getOverlayType() {
		return 35;
	}

	public void setTreeType(String value) {
		if (this != mainCopy) {
			mainCopy.setTreeType(value);
			return;
		}
		if (listener != null) {
			// The previous treeType, if any, is recorded in a TreeType element, which undo
			// recognizes by that tag.
			Element savedElem = elem.getOwnerDocument().createElement("TreeType");
			if (elem.hasAttribute("treeType"))
				savedElem.setAttribute("treeType", elem.getAttribute("treeType"));

			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
		if (value == null || value.length() == 0) {
			// An empty value restores the baseline; with no original treeType this becomes
			// "orthogonal", which maps to SQUARE.
			value = getDefaultTreeType();
		}
		elem.setAttribute("treeType", value);

		// 2 = triangular, 1 = orthogonal
		int connectType = "TRIANGULAR".equalsIgnoreCase(value) ? DendrogramObject.TRIANGULAR : DendrogramObject.SQUARE;

		setConnectType(connectType);

		// Change all clones to show it right away
		for (int i = 0; i < numOfCopies; i++) {
			SGDendrogramOverlay plot = (SGDendrogramOverlay) clones.get(i);
			plot.setConnectType(connectType);
		}

		_update();
	}

	public String getTreeType() {
		String type;
		// Derived from the connect type, so a type set as "orthogonal" reads back as "ORTHOGONAL".
		if (getConnectType() == DendrogramObject.TRIANGULAR) {
			type = "TRIANGULAR";
		} else
			type = "ORTHOGONAL";
		return type;
	}

	@Override
	public SGOverlayContainer getContainer() {
		Container container = graph.getContainerFromSGElement(this);
		// Climbs from the registered container to the nearest SGOverlayContainer ancestor, or to
		// null.
		while (container != null && !(container instanceof SGOverlayContainer)) {
			container = container.getParent();
		}
		if (container instanceof SGOverlayContainer)
			return (SGOverlayContainer) container;
		else
			return null;
	}

	@Override
	public void addActionListener(SGActionListener listener) {
		this.listener = listener;
	}

	public int getDefaultLinePattern() {
		if (this != mainCopy)
			return mainCopy.getDefaultLinePattern();

		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}
		// Snapshots the baseline on first use, so calling a default getter before any edit fixes
		// the baseline at the current state.
		return _getDefaultLine().getLinePattern();
	}

	public int getDefaultLineWidth() {
		if (this != mainCopy)
			return mainCopy.getDefaultLineWidth();

		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}
		return _getDefaultLine().getWidth();
	}

	public Color getDefaultLineColor() {
		if (this != mainCopy)
			return mainCopy.getDefaultLineColor();

		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}
		return _getDefaultLine().getColor();
	}

	public String getDefaultLinePatternSource() {
		// Each of the three source getters returns the same resource string.
		return RB.getStringResource("automatic.txt");
	}

	public String getDefaultLineWidthSource() {
		return RB.getStringResource("automatic.txt");
	}

	public String getDefaultLineColorSource() {
		return RB.getStringResource("automatic.txt");
	}

	// Clone

	private ArrayList clones;

	/**
	 * Count of stamps made; the clone loops use it rather than clones.size(). On a stamp it stays
	 * 0 and clones stays null, so those loops do nothing there.
	 */
	private int numOfCopies = 0;

	/**
	 * Default constructor for clones
	 */
	public SGDendrogramOverlay() {
	}

	@Override
	public Stampable newStamp() {
		// The stamp shares graph and elem and forwards to this instance. It is named with a
		// 1-based suffix, so the first stamp of "tree" is "tree: 1".
		if (clones == null)
			clones = new ArrayList();
		SGDendrogramOverlay clone = new SGDendrogramOverlay();
		clone.graph = graph;
		clone.elem = elem;
		clone.mainCopy = this;
		clone.name = name + ": " + (numOfCopies + 1);
		clones.add(clone);

		// Add to the copied elementInfo
		Element celem = (Element) elem.cloneNode(false);
		celem.setAttribute("name", clone.name);
		graph.addElementObjectPair(celem, clone);
		graph.addSGElementElementPair(clone, celem);

		// Add the relation to the container
		SGOverlayContainer c = getContainer();
		CompositeComponent component = null;
		// The stamp is paired with the first CompositeComponent in the container's stamp of the
		// same index; when the container isn't an SGGraphOverlay, no container pair is registered.
		if (c instanceof SGGraphOverlay) {
			SGGraphOverlay graphOverlay = (SGGraphOverlay) ((SGGraphOverlay) c)
					.getStamp(numOfCopies);
			Component[] comps = graphOverlay.getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i] instanceof CompositeComponent) {
					component = (CompositeComponent) comps[i];
					break;
				}
			}
		}
		if (component != null)
			graph.addSGElementContainerPair(clone, component);

		// Incremented last, so the first stamp is found at index 0 of both the container's stamps
		// and getStamp.
		numOfCopies++;

		return clone;
	}

	@Override
	public Stampable getStamp(int index) {
		if (index < numOfCopies)
			return (Stampable) clones.get(index);
		return null;
	}

	public boolean isDefaultLineOn() {
		return true;
	}

	private WhereInfo whereInfo = null;

	@Override
	public WhereInfo getWhereInfo() {
		return whereInfo;
	}

	@Override
	public void setWhereInfo(WhereInfo info) {
		whereInfo = info;
	}

	@Override
	protected boolean connectNetwork() {
		boolean connect = super.connectNetwork();
		if (!connect) {
			// A failed connect clears needConnect, so the overlay stops asking to reconnect.
			needConnect = false;
		}
		return connect;
	}

	public String getDefaultTreeType() {
		// returns the "original" or "automatic" setting of TreeType attribute
		if (this != mainCopy)
			return mainCopy.getDefaultTreeType();

		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}
		// Falls back to "orthogonal" when the element had no treeType at snapshot time.
		if (defaultTreetype.length() == 0)
			return "orthogonal";
		else
			return defaultTreetype;
	}
}
