/*
 * Wraps a surface overlay for the graph editor and keeps its DOM element (fill attributes,
 * transparency, surface type) in step with what is drawn. One main instance owns the element and
 * the edit state, and stamp copies made by newStamp share that element and are listed in clones.
 * Public setters on a stamp forward to the main copy, which changes its own style and then each
 * clone. Before most edits the prior state is handed to the action listener as a small element,
 * and undo takes such an element back, applies it and returns the inverse. _update then
 * reconnects, re-lays out the containers and re-syncs the legends.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.SurfaceParser;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.SurfaceOverlay;
import com.ralnoro.graphics.sg.interfaces.DefaultFillInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.SurfaceInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

import org.w3c.dom.Element;

/**
 * SGEditor wrapper SurfaceOverlay
 */
public class SGSurfaceOverlay extends SurfaceOverlay implements SurfaceInterface, SGOverlay, Stampable, CopyDefaultInterface, DefaultFillInterface
{
	/**
	 * Editor graph context that generates names, maps elements to overlays and containers, and
	 * reloads elements.
	 */
	StatGraphContext graph;
	/**
	 * The DOM element being edited; stamps point at this same element, so edits through any copy
	 * change one element.
	 */
	Element elem;
	/**
	 * Optional FillAttrs child of elem; null when the element has none.
	 */
	Element fillAttrs;
	/**
	 * Shallow snapshot of the fill attributes, taken lazily by createDefaultAttrs and used to
	 * restore the automatic fill when a color is cleared.
	 */
	Element defaultFillAttrs; // automatic relative to plot

	String name;
	boolean selected;
	FillAttrs fs;
	private SGActionListener listener;
	/**
	 * Source column that was mapped to the COLOR role when defaults were captured, or -1 if none
	 * was mapped.
	 */
	int fillColorColumn = -1;
	/**
	 * Color encoder set aside while an explicit fill color overrides the data-driven colors, so
	 * that clearing the color can restore it.
	 */
	private ColorEncoder saveColorEncoder;
	SGContinuousLegend legend = null;
	/**
	 * Points to itself on the main instance and to the originating overlay on stamps; stays null
	 * on a stamp until newStamp assigns it.
	 */
	private SGSurfaceOverlay mainCopy;
	PropertyChangeListener pcl;
	/**
	 * Stamp copies, created lazily by newStamp; numOfCopies holds how many entries are valid.
	 */
	private ArrayList clones;


	//constructor
	public SGSurfaceOverlay(StatGraphContext graph, Element elem)
	{
		this.graph = graph;
		this.elem = elem;

		// getAttribute returns an empty string when the attribute is missing, which the test below
		// treats the same as null.
		name = elem.getAttribute("name");

		//uniquify suffix
		if ((name != null) && (!name.equals("")))
		{
			// An explicit name is registered so that later generated names do not collide with it.
			graph.nameGenerator.add(name);
		}
		else
		{
			// With no explicit name, one is generated from the element's _stmt attribute.
			name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
		}

		mainCopy = this;

		// Must run after elem and graph are set, because it reads both.
		_setAttributeElements();
	}

	/**
	 * Builds fs from the graph's default data fill style, then lets an explicit FillAttrs child
	 * override those values.
	 */
	protected void _setAttributeElements()
	{
		fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");

		fs = new FillAttrs();

		GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);

		if (fillAttrs != null)
			StatGraph.parseFillAttrs(graph, fillAttrs, fs);
	}

	public Color getLineColor()
	{
		return null; //not applicable
	}

	public void setLinePattern(int lineStyle)
	{
		//not applicable
	}

	public int getLinePattern()
	{
		return -1;
	}

	public int getLineWidth()
	{
		return 1;
	}

	protected boolean connectNetwork()
	{
		// When the superclass reports no connection, needConnect is cleared so the flag does not
		// stay set.
		boolean connect = super.connectNetwork();
		if (!connect)
			needConnect = false;
		return connect;
	}

	public void setLineOn(boolean onOrOff)
	{
		//not applicable
	}


	/**
	 * For a surface, the "line" is its edge or grid drawing, so this reports edgeOn.
	 */
	public boolean isLineOn()
	{
		return edgeOn;
	}

	/**
	 * Only the main copy keeps defaults; this carries the automatic fill snapshot and color column
	 * over from an overlay being replaced.
	 */
	public void copyDefaultAttrs(CopyDefaultInterface oldDefaults)
	{
		if (this != mainCopy)
			return;

		if (oldDefaults instanceof SGSurfaceOverlay)
		{
			SGSurfaceOverlay oldOverlay = (SGSurfaceOverlay) oldDefaults;
			defaultFillAttrs = oldOverlay.defaultFillAttrs;
			fillColorColumn = oldOverlay.fillColorColumn;
		}
	}

	/**
	 * Captures the current fill attributes and the COLOR column as the automatic baseline; stamps
	 * never hold their own.
	 */
	protected void createDefaultAttrs()
	{
		if (this != mainCopy)
			return;

		// cloneNode(false) copies only the attributes, which is where the fill settings are
		// stored.
		if (fillAttrs != null)
			defaultFillAttrs = (Element) fillAttrs.cloneNode(false);
		else
		{
			// With no FillAttrs child the baseline is an empty element, meaning pure style
			// defaults.
			defaultFillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
		}

		CRD crd = getModel();
		if ((crd != null) && (crd.isAvailable(Roles.COLOR)))
		{
			fillColorColumn = crd.getSrcMap().getColumn(Roles.COLOR);
		}
	}

	/**
	 * Rebuilds a FillAttrs from the style defaults plus the saved default attributes; null until
	 * createDefaultAttrs has run.
	 */
	private FillAttrs _getDefaultFill()
	{
		if (defaultFillAttrs == null)
		{
			return null;
		}

		FillAttrs fs = new FillAttrs();

		GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);

		StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);
		return fs;
	}

	/**
	 * A null color means revert to the automatic fill; with no default snapshot there is nothing
	 * to revert to, so the call does nothing.
	 */
	public void setFillColor(Color color)
	{
		if (this != mainCopy)
		{
			mainCopy.setFillColor(color);
			return;
		}

		if ((color == null) && (defaultFillAttrs == null))
			return;

		// The prior fill state is recorded before any change so that undo can restore it.
		saveCurrentFillAttrs();
		_setFillColor(color);

		_update();
	}

	/**
	 * Applies a fill color to elem, to the color encoder and data mapping, and to every clone
	 * without recording undo or repainting.
	 */
	private void _setFillColor(Color color)
	{
		if (defaultFillAttrs == null)
			createDefaultAttrs();

		// An explicit color needs a FillAttrs child to hold its color attribute.
		if ((color != null) && (fillAttrs == null))
		{
			fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
			elem.appendChild(fillAttrs);
		}

		CRD crd = getModel();
		if (color == null)
		{
			// Clearing falls back to the default fill's color.
			color = _getDefaultFill().getColor();

			if (defaultFillAttrs.hasAttribute("color"))
			{
				// If the defaults had an explicit color, it is written back. This relies on
				// fillAttrs being non-null at this point.
				fillAttrs.setAttribute("color", defaultFillAttrs.getAttribute("color"));
			}
			else
			{
				if (fillAttrs != null)
				{
					elem.removeChild(fillAttrs);
					fillAttrs = null;
				}
			}

			// A COLOR column existed at default time, so the data-driven gradient has to be
			// restored.
			if (fillColorColumn != -1)
			{
				if (saveColorEncoder == null)
				{
					// With no saved encoder to put back, the whole element is re-parsed, which
					// rebuilds the encoder and mapping; the rest of this method is skipped.
					reload();
					return;
				}
				else
				{
					// Puts back the saved encoder, remaps the color column on this overlay and
					// each clone, and uses the encoder's start color for the style.
					colorEncoder = saveColorEncoder;

					crd.getSrcMap().map(Roles.COLOR, fillColorColumn);
					setModel(crd);

					if (colorEncoder != null)
						color = applyDataTransparency(colorEncoder.startColor);

					for (int i = 0; i < numOfCopies; i++)
					{
						SGSurfaceOverlay overlay = (SGSurfaceOverlay) clones.get(i);
						overlay.colorEncoder = colorEncoder;
						crd = overlay.getModel();
						crd.getSrcMap().map(Roles.COLOR, fillColorColumn);
						overlay.setModel(crd);
					}
				}
			}
		}
		else
		{
			// getRGB is ARGB and substring(2) drops the alpha digits; e.g. opaque 0xFF336699 gives
			// "ff336699", which is stored as "CX336699".
			String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
			fillAttrs.setAttribute("color", clr);

			// if there is fill color column, set it saveColorEncoder and remove it
			if (crd.isAvailable(Roles.COLOR))
			{
				// An explicit color overrides the data colors: the encoder is set aside, COLOR is
				// unmapped, and the same is done on each clone.
				saveColorEncoder = colorEncoder;
				colorEncoder = null;
				colorMapper = null;
				crd.getSrcMap().unmapRole(Roles.COLOR);
				setModel(crd);

				for (int i = 0; i < numOfCopies; i++)
				{
					SGSurfaceOverlay overlay = (SGSurfaceOverlay) clones.get(i);
					overlay.colorEncoder = colorEncoder;
					overlay.saveColorEncoder = saveColorEncoder;
					crd = overlay.getModel();
					crd.getSrcMap().unmapRole(Roles.COLOR);
					overlay.setModel(crd);
				}
			}
		}

		if (color != null)
		{
			// The outline follows the fill color on this overlay and on every stamp.
			fillStyle.setColor(color);
			setOutlineColor(color);

			for (int i = 0; i < numOfCopies; i++)
			{
				SGSurfaceOverlay overlay = (SGSurfaceOverlay) clones.get(i);
				overlay.fillStyle.setColor(color);
				overlay.setOutlineColor(color);
			}
		}

	}

	/**
	 * Always reports visible, whatever state the superclass keeps.
	 */
	public boolean isVisible()
	{
		return true;
	}

	/**
	 * Lets the main copy change a stamp's visibility without forwarding it back to itself.
	 */
	private void _setVisible(boolean visible)
	{
		super.setVisible(visible);
	}

	public void setVisible(boolean visible)
	{
		// mainCopy is null on a stamp that has not yet been set up by newStamp, so the call goes
		// straight to the superclass.
		if (mainCopy == null)
		{
			super.setVisible(visible);
			return;
		}

		if (mainCopy != this)
		{
			mainCopy.setVisible(visible);
			return;
		}

		super.setVisible(visible);

		// Showing a surface with neither edges nor fill would draw nothing, so fill is turned on.
		if (visible && !isLineOn() && !isFillOn()) // if there is no edge no fill, turn on fill so users can see the surface
		{
			setFillOn(true);
		}

		for (int i = 0; i < numOfCopies; i++)
		{
			SGSurfaceOverlay overlay = (SGSurfaceOverlay) clones.get(i);
			overlay._setVisible(visible);
		}
	}

	/**
	 * Stamps report the main copy's name, so every copy resolves to one editor element.
	 */
	public Object getElementID()
	{
		if (mainCopy != null)
			return mainCopy.name;
		return name;
	}

	/**
	 * Selection state lives on the main copy only.
	 */
	public boolean isSelected()
	{
		return mainCopy.selected;
	}

	public void setSelected(boolean selected)
	{
		mainCopy.selected = selected;
	}

	/**
	 * Pushes edits to the screen: it reconnects this overlay, dirties and resizes the overlay
	 * containers, reloads elem, re-lays out the panel, and re-syncs the discrete and continuous
	 * legends.
	 */
	protected void _update()
	{
		//update stamps
		for (int i = 0; i < numOfCopies; i++)
		{
			SGSurfaceOverlay overlay = (SGSurfaceOverlay) clones.get(i);
			overlay.needConnect = true;
			Container oc = graph.getContainerFromSGElement(overlay);
			while ((oc != null) && (!(oc instanceof BaseOverlayContainer)))
			{
				oc = oc.getParent();
			}
			if (oc instanceof BaseOverlayContainer)
			{
				BaseOverlayContainer boc = (BaseOverlayContainer) oc;
				boc.setDirty();
				boc.getBaseComponent().forceResize(); // TODO IMPROVE doing this unconditionally might be too drastic
			}
		}

		Container container = graph.getContainerFromSGElement(this);

		// needConnect is set so that reconnect rebuilds the data network, not just repaints it.
		needConnect = true; // force reconnect
		reconnect();

		while ((container != null) && (!(container instanceof BaseOverlayContainer)))
		{
			container = container.getParent();
		}

		if (container instanceof BaseOverlayContainer)
		{
			BaseOverlayContainer boc = (BaseOverlayContainer) container;
			boc.setDirty();
			RepaintManager.currentManager(boc).markCompletelyDirty(boc);
			boc.getBaseComponent().forceResize(); // TODO IMPROVE doing this unconditionally might be too drastic

			// update legends
			ArrayList ll = graph.getSGLegends();

			ArrayList<SGDiscreteLegend> dl = new ArrayList<SGDiscreteLegend>();
			ArrayList legIndex = new ArrayList();
			ArrayList legParent = new ArrayList();
			ArrayList<Boolean> inside = new ArrayList<Boolean>();
			boolean invalidOp = false;

			for (int i = 0; i < ll.size(); i++)
			{
				Object c = ll.get(i);
				if (c instanceof SGDiscreteLegend)
				{
					//need to keep so pattern remains, just remove diagram, then add back
					SGDiscreteLegend dd = (SGDiscreteLegend) c;
					dd.markLegClippingAllowed();
					dd.clear();
					inside.add(new Boolean(dd.isInside()));
					dl.add(dd); // remember legend and its position so it can be re-added after boc updated
					Container lp = dd.getParent();
					// A legend without a parent gives an empty array, leaving its index at 0.
					Component[] allcomps = (lp == null) ? (new Component[0]) : (lp.getComponents());
					int index = 0;
					for (int j = 0; j < allcomps.length; j++)
					{
						if (allcomps[j] == dd)
						{
							index = j;
							break;
						}
					}
					legIndex.add(new Integer(index));
					legParent.add(lp);
				}
				else if (c instanceof SGContinuousLegend)
				{
					SGContinuousLegend lc = (SGContinuousLegend) c;
					if (lc.getVisibleAttr())
					{
						//get graph references and check for elemId
						String name = elem.getAttribute("name");

						// A continuous legend is adopted only when its first graph reference names
						// this element.
						if (lc != legend)
						{
							String[] gids = graph.getGraphReference(lc);
							if ((gids == null) || (!name.equals(gids[0])))
								continue;

							legend = lc;
						}

						CRD crd = getModel();

						// The legend is shown only while a COLOR column is actually mapped;
						// otherwise its graph reference is dropped.
						boolean flag = ((crd != null) && (crd.isAvailable(Roles.COLOR)));

						if (flag)
						{
							graph.addGraphReference(lc, new String[] { name });
							// make it take up whole space
							Rectangle lbounds = lc.getBounds();
							// The legend keeps its position but is stretched to the overlay
							// container's full size.
							lc.setBounds(lbounds.x, lbounds.y, boc.getWidth(), boc.getHeight());
						}
						else
							graph.removeGraphReference(lc);

						// Visibility is changed only on a real change, and only then is the
						// container dirtied again.
						if (flag != lc.isVisible())
						{
							lc.setVisibleInternally(flag);
							boc.setDirty();
						}
					}
				}
			}

			// Reloads the element so the graph rebuilds from the updated DOM.
			graph.load(elem);

			container.invalidate();
			container.validate();

			Container c = container.getParent();
			// Layout is redone from the nearest trellis or grid ancestor if there is one,
			// otherwise from this container's own layout manager.
			while ((c != null) && (!(c instanceof TrellisPlot)) && (!(c instanceof GridPanel)))
			{
				c = c.getParent();
			}

			if (c != null)
			{
				c.doLayout();
			}
			else
			{
				LayoutManager layout = container.getLayout();
				layout.layoutContainer(container);
			}

			// Visible legends are repainted. Hidden ones that may not hide are put back at their
			// recorded place, which marks the operation invalid.
			for (int i = 0; i < dl.size(); i++)
			{
				SGDiscreteLegend dd = dl.get(i);

				if (dd.isVisible() && (dd.getParent() != null))
				{
					dd.getParent().repaint();
				}
				else if (!dd.okayToHide)
				{
					// Putting a legend back only happens when its old parent is known and the
					// listener allows the last action to be discarded.
					if (legParent.get(i) != null && listener != null && listener.isDiscardable())
					{
						invalidOp = true;
						Container lp = (Container) legParent.get(i);
						dd.setVisible(true);

						if (lp instanceof SGGraphOverlay)
						{
							boolean in = inside.get(i).booleanValue();
							SGGraphOverlay oc = (SGGraphOverlay) lp;
							// A legend that was inside the overlay goes back at index 0; others go
							// through addLegend.
							if (in)
								oc.add(dd, 0);
							else
								oc.addLegend(dd);
						}
						else
							lp.add(dd, ((Integer) legIndex.get(i)).intValue());
					}
				}
			}

			if (invalidOp)
			{
				// The edit that caused a legend to vanish is undone and dropped from the history.
				listener.undoAndDiscardLastAction();
			}
			else if (pcl != null)
			{
				// A registered property listener is told to invalidate; without one, the whole
				// graph container repaints.
				pcl.propertyChange((new PropertyChangeEvent(this, "invalidate", null, null)));
			}
			else
				graph.getGraphContainer().repaint();
		}
		else if (pcl != null)
		{
			pcl.propertyChange((new PropertyChangeEvent(this, "repaint", null, null)));
		}
		else
		{
			JComponent panel = graph.getContainerFromSGElement(this);

			if (panel != null)
				panel.repaint();
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl)
	{
		// Holds a single listener; a later call replaces the earlier one.
		this.pcl = pcl;
	}

	/**
	 * Turns the overlay's container bounds into graph-container coordinates by adding each
	 * ancestor's location. The graph container must be an ancestor, or the loop runs past the top.
	 */
	public Rectangle getBounds()
	{
		Container container = graph.getContainerFromSGElement(this);
		if (container.isShowing())
		{
			Rectangle r = container.getBounds();
			int x = r.x;
			int y = r.y;
			do
			{
				container = container.getParent();
				Point p = container.getLocation();
				x += p.x;
				y += p.y;
			}
			while (container != graph.getGraphContainer());
			return new Rectangle(x, y, r.width, r.height);
		}
		else
			return null;
	}

	public Point2D convertDataToScreen(double xd, double yd)
	{
		// Without both axis encoders there is no scale to map through, so null is returned.
		if ((xEncoder == null) || (yEncoder == null))
			return null;

		// A fresh mapper is built over each encoder's continuous value map on every call.
		ContinuousRangeToNumericMapper xMapper = new ContinuousRangeToNumericMapper();
		xMapper.setMap((ContinuousRangeToNumericMap) xEncoder.getValueMap());

		ContinuousRangeToNumericMapper yMapper = new ContinuousRangeToNumericMapper();
		yMapper.setMap((ContinuousRangeToNumericMap) yEncoder.getValueMap());

		double x = xMapper.getValue(xd);
		double y = yMapper.getValue(yd);
		return new Point2D.Double(x, y);
	}

	/**
	 * Converts a data value to a point on the screen
	 * @param data Object[]: array of data values as [x, y]
	 * @return Point2D
	 */
	public Point2D convertDataToScreen(Object[] data)
	{
		// Both entries must be Double, or the cast fails.
		double xd = ((Double) data[0]).doubleValue();
		double yd = ((Double) data[1]).doubleValue();
		return this.convertDataToScreen(xd, yd);
	}

	/**
	 * Converts a screen value to a data value
	 * @param xd double: x position on the screen
	 * @param yd double: y position on the screen
	 * @return double[]: array of [x, y] data values
	 */
	public double[] convertScreenToData(double xd, double yd)
	{
		if ((xEncoder == null) || (yEncoder == null))
			return null;
		double[] data = new double[2];

		ContinuousRangeToNumericMapper xMapper = new ContinuousRangeToNumericMapper();
		xMapper.setMap((ContinuousRangeToNumericMap) xEncoder.getValueMap());

		ContinuousRangeToNumericMapper yMapper = new ContinuousRangeToNumericMapper();
		yMapper.setMap((ContinuousRangeToNumericMap) yEncoder.getValueMap());

		// getInverseValue runs the same maps backwards, from screen position to data value.
		data[0] = xMapper.getInverseValue(xd);
		data[1] = yMapper.getInverseValue(yd);
		return data;
	}

	/**
	 * Forwarded to the main copy; the setter has no effect for surfaces, but _update still
	 * refreshes the display.
	 */
	public void setLineColor(Color color)
	{
		if (mainCopy != this)
		{
			mainCopy.setLineColor(color);
			return;
		}

		_setLineColor(color);
		_update();
	}

	private void _setLineColor(Color color)
	{
		// not applicable
	}

	/**
	 * Sends a shallow copy of the current FillAttrs (or an empty one) to the listener as the undo
	 * state. Nothing is recorded while loading, so reloads add no history.
	 */
	private void saveCurrentFillAttrs()
	{
		if ((listener != null) && (!loading))
		{
			Element savedElem = (fillAttrs == null) ? elem.getOwnerDocument().createElement("FillAttrs") : (Element) fillAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}

	public void setPattern(String pattern)
	{
		// not applicable

	}

	public void setLinePattern(String lineStyle)
	{
		// not applicable
	}

	public void setLineWidth(int thickness)
	{
		// not applicable
	}

	public boolean isGrouped()
	{
		return false;
	}

	/**
	 * Applies a saved state and returns the state it replaced, so the result can be fed back to
	 * undo to redo. A state equal to the current element returns null.
	 */
	public Object undo(Object state)
	{
		if (this != mainCopy)
		{
			return mainCopy.undo(state); // pass to major for info
		}

		if (state instanceof Element)
		{
			Element oldElement = (Element) state;

			if (Util.isSame(oldElement, elem))
				return null;

			String tag = oldElement.getTagName();
			// For Transparency, the current value is captured first, the old one applied, and the
			// same element reused as the redo record.
			if ("Transparency".equals(tag))
			{
				String transparency = (fillAttrs != null && fillAttrs.hasAttribute("transparency")) ? fillAttrs
						.getAttribute("transparency") : null;
				_setTransparencyProperties(oldElement);

				if (transparency == null)
					oldElement.removeAttribute("transparency");
				else
					oldElement.setAttribute("transparency", transparency);

				_update();

				return oldElement;
			}
			else if ("FillAttrs".equals(tag))
			{
				// The current FillAttrs is copied before the old one is swapped in, and that copy
				// becomes the redo state.
				Element node = (fillAttrs == null) ? elem.getOwnerDocument().createElement("FillAttrs") : (Element) fillAttrs
						.cloneNode(false);
				_setFillProperties(oldElement);
				_update();
				return node;
			}
			else if ("SurfaceType".equals(tag))
			{
				String type = elem.hasAttribute("surfaceType") ? elem.getAttribute("surfaceType") : null;
				_setSurfaceTypeProperties(oldElement);

				if (type == null)
					oldElement.removeAttribute("surfaceType");
				else
					oldElement.setAttribute("surfaceType", type);
				_update();
				return oldElement;
			}
			else
			{
				// Any other tag is a full element snapshot from getState; transparency, surface
				// type and fill are all restored from it.
				Element savedElem = getState();

				Element oldFillAttrs = StatGraph.getOptionAttrsElement(oldElement, "FillAttrs");
				_setTransparencyProperties((oldFillAttrs != null) ? oldFillAttrs : elem.getOwnerDocument().createElement("FillAttrs"));
				_setSurfaceTypeProperties(oldElement);
				_setFillProperties(oldFillAttrs);

				_update();

				return savedElem;
			}
		}
		else if (state instanceof String)
		{
			String command = (String) state;

			// Border commands look like "border:true"; the text after ':' is parsed and the
			// previous setting is returned in the same form.
			if (command.startsWith("border"))
			{
				boolean isLineOn = isLineOn();
				boolean flag = Boolean.parseBoolean(command.substring(command.indexOf(':') + 1));
				setLineOn(flag);
				return "border:" + isLineOn;
			}
		}
		return null;
	}

	/**
	 * Installs the given FillAttrs as elem's child, or removes the child when given null, and
	 * restyles this overlay and its clones. Returns whether anything changed.
	 */
	public boolean _setFillProperties(Element newFillAttrs)
	{
		boolean update = false;

		if (newFillAttrs != null)
		{
			if (fillAttrs == null)
			{
				// The node passed in is attached directly, so it becomes part of elem.
				elem.appendChild(newFillAttrs);
				fillAttrs = newFillAttrs;
				update = true;
			}
			else if (!Util.isSame(newFillAttrs, fillAttrs))
			{
				elem.replaceChild(newFillAttrs, fillAttrs);
				fillAttrs = newFillAttrs;
				update = true;
			}
		}
		else
		{
			if (fillAttrs != null)
			{
				elem.removeChild(fillAttrs);
				fillAttrs = null;
				update = true;
			}
		}

		CRD crd = getModel();
		// Restyling in place covers an explicit color, no fill attributes, no color column, or a
		// column still mapped. The case left over is a column that is unmapped while attributes
		// without a color remain, and it needs a full reload to rebuild the gradient.
		if (((newFillAttrs != null) && newFillAttrs.hasAttribute("color")) || (fillAttrs == null) || (fillColorColumn == -1) || crd.isAvailable(Roles.COLOR))
		{
			if (update)
			{
				FillAttrs fillStyle = new FillAttrs();

				GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillStyle, contextName);

				if (fillAttrs != null)
					StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle); // rewrite the style based on passed fillAttrs

				setFillStyle(fillStyle);
				for (int i = 0; i < numOfCopies; i++)
				{
					((SGSurfaceOverlay) clones.get(i)).fillStyle.setColor(fillStyle.getColor());
				}

				Color color = fillStyle.getColor();

				if (crd != null)
				{
					// An explicit color or no color column means no data coloring: the encoder is
					// set aside and COLOR is unmapped on each copy.
					if (((newFillAttrs != null) && newFillAttrs.hasAttribute("color")) || (fillColorColumn == -1))
					{
						//explicit fill color or no color column: remove colorencoder and unmap color column
						if (crd.isAvailable(Roles.COLOR))
						{
							saveColorEncoder = colorEncoder;
							colorEncoder = null;
							colorMapper = null;
							crd.getSrcMap().unmapRole(Roles.COLOR);
							setModel(crd);

							for (int i = 0; i < numOfCopies; i++)
							{
								SGSurfaceOverlay overlay = (SGSurfaceOverlay) clones.get(i);
								overlay.colorEncoder = colorEncoder;
								overlay.saveColorEncoder = saveColorEncoder;
								crd = overlay.getModel();
								crd.getSrcMap().unmapRole(Roles.COLOR);
								overlay.setModel(crd);
							}
						}
					}
					else
					{
						// Otherwise the column is mapped again with the saved encoder, and the
						// encoder's start color is used for the outline.
						colorEncoder = saveColorEncoder;
						crd.getSrcMap().map(Roles.COLOR, fillColorColumn);
						setModel(crd);

						for (int i = 0; i < numOfCopies; i++)
						{
							SGSurfaceOverlay overlay = (SGSurfaceOverlay) clones.get(i);
							overlay.colorEncoder = colorEncoder;
							crd = overlay.getModel();
							crd.getSrcMap().map(Roles.COLOR, fillColorColumn);
							overlay.setModel(crd);
						}

						if (colorEncoder != null)
							color = applyDataTransparency(colorEncoder.startColor);
					}
				}

				// The outline color is only updated while edges are drawn.
				if (isEdgeOn())
				{
					setOutlineColor(color);
					for (int i = 0; i < numOfCopies; i++)
					{
						SGSurfaceOverlay overlay = (SGSurfaceOverlay) clones.get(i);
						overlay.setOutlineColor(color);
					}
				}
			}
			return update;
		}
		else
		{
			reload();
			return true;
		}
	}

	/**
	 * getAttribute gives "" when the attribute is missing. The raw values are compared before
	 * normalizing, and any non-empty type other than fill or wireframe is stored as fillGrid.
	 */
	private void _setSurfaceTypeProperties(Element newElem)
	{
		String newType = newElem.getAttribute("surfaceType");
		String oldType = elem.getAttribute("surfaceType");

		boolean update = !newType.equals(oldType);

		if (update)
		{
			// For example "fill" and "WireFrame" are kept as given, while "grid" becomes
			// "fillGrid".
			if (newType.length() > 0 && !newType.equalsIgnoreCase("fill") && !newType.equalsIgnoreCase("wireframe"))
				newType = "fillGrid"; // stat graph convention

			if (newElem.hasAttribute("surfaceType"))
			{
				elem.setAttribute("surfaceType", newType);
			}
			else
			{
				elem.removeAttribute("surfaceType");
			}
		}

		if (update)
			_setSurfaceType(newType);
	}

	/**
	 * Copies the transparency from newElem into fillAttrs, creating the child if needed, and
	 * reapplies it to the styles and encoders. Returns whether the value differed.
	 */
	private boolean _setTransparencyProperties(Element newElem)
	{
		String newTransparency = newElem.getAttribute("transparency");
		String oldTransparency = (fillAttrs != null && fillAttrs.hasAttribute("transparency")) ? fillAttrs.getAttribute("transparency") : "";
		boolean update = !newTransparency.equals(oldTransparency);

		if (update)
		{
			if (fillAttrs == null)
			{
				fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
				elem.appendChild(fillAttrs);
			}

			if (newElem.hasAttribute("transparency"))
				fillAttrs.setAttribute("transparency", newTransparency);
			else
				fillAttrs.removeAttribute("transparency");

			// "0.4" gives 0.4. An empty or unparsable value gives -1, which is passed on as the
			// no-transparency value.
			double dvalue = -1.0;
			try
			{
				if (!newTransparency.equals(""))
					dvalue = Double.parseDouble(newTransparency);
			}
			catch (NumberFormatException nfe)
			{
				dvalue = -1.0;
			}

			// set transparency
			fillStyle.setTransparency(dvalue);
			for (int i = 0; i < numOfCopies; i++)
			{
				SGSurfaceOverlay overlay = (SGSurfaceOverlay) clones.get(i);
				overlay.fillStyle.setTransparency(dvalue);
			}

			_updateColorEncoder(dvalue);
		}

		return update;
	}

	/**
	 * Builds a shallow snapshot of elem holding only a shallow copy of FillAttrs, which is the
	 * form undo accepts for a full restore.
	 */
	public Element getState()
	{
		if (this != mainCopy)
			return mainCopy.getState();

		Element curState = (Element) elem.cloneNode(false);

		if (fillAttrs != null)
		{
			Element fillState = (Element) fillAttrs.cloneNode(false);
			curState.appendChild(fillState);
		}
		return curState;
	}

	public int getOverlayType()
	{
		return 12;
	}

	public boolean isFillOn()
	{
		return fillOn;
	}

	/**
	 * Returns null when the color is automatic: either a mapped color column drives it or it
	 * equals the default fill color.
	 */
	public Color getFillColor()
	{
		if (this != mainCopy)
		{
			return mainCopy.getFillColor();
		}

		if (defaultFillAttrs == null)
			createDefaultAttrs();

		if ((fillColorColumn != -1) && (getModel().isAvailable(Roles.COLOR)))
			return null;

		Color color = fillStyle.getColor();
		Color defColor = getDefaultFillColor();

		// The RGB values are compared, including alpha, so an explicit color that matches the
		// default still reads as automatic.
		if ((defColor != null) && (color.getRGB() == defColor.getRGB()))
		{
			return null;
		}

		return color;
	}

	public void setSurfaceType(String type)
	{
		if (this != mainCopy)
		{
			mainCopy.setSurfaceType(type);
			return;
		}

		// Setting the current type again, ignoring case, records nothing and does nothing.
		if (type.equalsIgnoreCase(elem.getAttribute("surfaceType")))
			return;

		// The old type is recorded as a SurfaceType element, with no attribute when the type was
		// unset, so undo can remove it again.
		if (listener != null)
		{
			// save element under edit so that undo/undel will work
			Element savedElem = elem.getOwnerDocument().createElement("SurfaceType");
			if (elem.hasAttribute("surfaceType"))
				savedElem.setAttribute("surfaceType", elem.getAttribute("surfaceType"));
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		if (type.length() > 0)
			elem.setAttribute("surfaceType", type);
		else
		{
			elem.removeAttribute("surfaceType");
			// An empty type removes the attribute and is then applied as fillGrid.
			type = "fillGrid"; // stat graph convention
		}

		_setSurfaceType(type);
		_update();
	}

	/**
	 * Maps the type to fill and edge flags: wireFrame draws edges only, fill draws fill only,
	 * fillgrid or empty draws both, and any other value draws neither.
	 */
	private void _setSurfaceType(String type)
	{
		boolean edgeOn = type.equalsIgnoreCase("wireFrame") || type.equalsIgnoreCase("fillgrid");
		boolean fillOn = type.equalsIgnoreCase("fill") || type.equalsIgnoreCase("fillgrid");
		if (type.length() == 0)
		{
			edgeOn = true;
			fillOn = true;
		}
		setFillOn(fillOn);
		setEdgeOn(edgeOn);

		for (int i = 0; i < numOfCopies; i++)
		{
			SGSurfaceOverlay overlay = (SGSurfaceOverlay) clones.get(i);
			overlay.setFillOn(fillOn);
			overlay.setEdgeOn(edgeOn);
		}

		// The outline color is the explicit fill, else the default fill, else the encoder's start
		// color when data coloring is active.
		Color color = getFillColor();

		if (color == null)
			color = getDefaultFillColor();

		if (colorEncoder != null)
			color = applyDataTransparency(colorEncoder.startColor);

		if (color != null)
		{
			setOutlineColor(color);
			for (int i = 0; i < numOfCopies; i++)
			{
				SGSurfaceOverlay overlay = (SGSurfaceOverlay) clones.get(i);
				overlay.setOutlineColor(color);
			}
		}
	}

	public String getSurfaceType()
	{
		// A missing attribute reads as fillGrid, matching what setSurfaceType applies for an empty
		// type.
		return elem.hasAttribute("surfaceType") ? elem.getAttribute("surfaceType") : "fillGrid";
	}

	/**
	 * Walks up from the overlay's registered container to the first SGOverlayContainer, or returns
	 * null.
	 */
	public SGOverlayContainer getContainer()
	{
		Container container = graph.getContainerFromSGElement(this);

		while ((container != null) && (!(container instanceof SGOverlayContainer)))
		{
			container = container.getParent();
		}

		if (container instanceof SGOverlayContainer)
			return (SGOverlayContainer) container;
		else
			return null;
	}

	public void addActionListener(SGActionListener aListener)
	{
		listener = aListener;
	}

	/**
	 * The legend starts hidden; _update shows it only once a COLOR column is mapped.
	 */
	public void setLegend(SGContinuousLegend Legend, boolean flag)
	{
		legend = Legend;

		legend.setVisibleInternally(false);
	}

	/**
	 * Returns null when a response or gradient attribute drives the color and the defaults have no
	 * explicit color.
	 */
	public Color getDefaultFillColor()
	{
		if (mainCopy != this)
			return mainCopy.getDefaultFillColor();

		if (defaultFillAttrs == null)
			createDefaultAttrs();

		if (!defaultFillAttrs.hasAttribute("color") && (elem.hasAttribute("colorResponse") || elem.hasAttribute("surfaceColorGradient")))
		{
			return null;
		}

		return _getDefaultFill().getColor();
	}

	public int getDefaultLinePattern()
	{
		return -1;
	}

	public int getDefaultLineWidth()
	{
		return 1;
	}

	public Color getDefaultLineColor()
	{
		return null;
	}

	/**
	 * The wording follows the same rule as getDefaultFillColor: gradient when data colors the
	 * surface, automatic otherwise.
	 */
	public String getDefaultFillColorSource()
	{
		if (this != mainCopy)
			return mainCopy.getDefaultFillColorSource();

		if (defaultFillAttrs == null)
			createDefaultAttrs();

		if (!defaultFillAttrs.hasAttribute("color") && (elem.hasAttribute("colorResponse") || elem.hasAttribute("surfaceColorGradient")))
		{
			return RB.getStringResource("gradient.txt");
		}

		return RB.getStringResource("automatic.txt");
	}

	/**
	 * The color can be edited unless a response or gradient attribute colors the surface without
	 * an explicit default color.
	 */
	public boolean isFillColorEditable()
	{
		if (this != mainCopy)
			return mainCopy.isFillColorEditable();

		if (defaultFillAttrs == null)
			createDefaultAttrs();
		return defaultFillAttrs.hasAttribute("color") || (!elem.hasAttribute("colorResponse") && !elem.hasAttribute("surfaceColorGradient"));
	}

	public String getDefaultLinePatternSource()
	{
		return RB.getStringResource("automatic.txt");
	}

	public String getDefaultLineWidthSource()
	{
		return RB.getStringResource("automatic.txt");
	}

	public String getDefaultLineColorSource()
	{
		return RB.getStringResource("automatic.txt");
	}

	/**
	 * Number of stamps made so far; it is also the index the next stamp takes in clones.
	 */
	private int numOfCopies = 0;

	/** Only for stamp usage */
	SGSurfaceOverlay()
	{}

	/**
	 * Makes a stamp that shares elem and forwards its edits to this overlay. It registers a
	 * renamed shallow element for the stamp and ties the stamp to the composite component in the
	 * matching stamp of its overlay container.
	 */
	public Stampable newStamp()
	{
		if (clones == null)
		{
			clones = new ArrayList();
		}
		SGSurfaceOverlay clone = new SGSurfaceOverlay();
		clone.graph = graph;
		clone.elem = elem;
		clone.mainCopy = this;
		// For example the second stamp of "surface1" is named "surface1: 2".
		clone.name = name + ": " + (numOfCopies + 1);
		clones.add(clone);

		Element celem = (Element) elem.cloneNode(false);
		celem.setAttribute("name", clone.name);
		graph.addElementObjectPair(celem, clone);
		graph.addSGElementElementPair(clone, celem);

		SGOverlayContainer c = getContainer();
		CompositeComponent component = null;
		if (c instanceof SGGraphOverlay)
		{
			// The container's stamp at the same index supplies the component, so stamp n of the
			// overlay sits in stamp n of the container.
			SGGraphOverlay sggo = (SGGraphOverlay) ((SGGraphOverlay) c).getStamp(numOfCopies);
			Component[] cc = sggo.getComponents();
			for (int i = 0; i < cc.length; i++)
			{
				if (cc[i] instanceof CompositeComponent)
				{
					component = (CompositeComponent) cc[i];
					break;
				}
			}
		}

		if (component != null)
			graph.addSGElementContainerPair(clone, component);

		// The count is raised last, so getStamp does not return this stamp until it is fully
		// registered.
		numOfCopies++;
		return clone;
	}

	/**
	 * Indexes at or past numOfCopies give null.
	 */
	public Stampable getStamp(int index)
	{
		if (index < numOfCopies)
			return (Stampable) clones.get(index);
		return null;
	}

	/**
	 * Display means surface type and always goes through the main copy.
	 */
	public String getDisplay()
	{
		return mainCopy.getSurfaceType();
	}

	public void setDisplay(String value)
	{
		mainCopy.setSurfaceType(value);
	}

	/**
	 * Per-copy where information that reload hands to the graph before parsing that copy.
	 */
	private WhereInfo whereInfo = null;

	public WhereInfo getWhereInfo()
	{
		return whereInfo;
	}

	public void setWhereInfo(WhereInfo info)
	{
		whereInfo = info;
	}

	/**
	 * Set for the whole of reload; it stops reload from nesting and keeps saveCurrentFillAttrs
	 * from recording undo.
	 */
	private boolean loading = false;

	/**
	 * Re-parses elem into this overlay and then into each stamp. Every copy is marked for
	 * reconnect first, and each parse sees that copy's where information.
	 */
	private void reload()
	{
		if (loading)
			return;

		loading = true;

		graph.resetStaticFields();
		// The default locale is switched to the graph's session locale while parsing and set back
		// to the system locale afterwards.
		Locale.setDefault(graph.getSasSessionLocale());

		needConnect = true; // force reconnect

		if (numOfCopies > 0)
		{
			for (int i = 0; i < numOfCopies; i++)
			{
				SGSurfaceOverlay surface = (SGSurfaceOverlay) clones.get(i);
				surface.needConnect = true; // force reconnect
			}
		}
		graph.setWhereInfo(whereInfo);
		SurfaceParser.load(graph, this, elem);
		if (numOfCopies > 0)
		{
			for (int i = 0; i < numOfCopies; i++)
			{
				SGSurfaceOverlay surface = (SGSurfaceOverlay) clones.get(i);
				surface.needConnect = true; // force reconnect
				graph.setWhereInfo(surface.whereInfo);
				SurfaceParser.load(graph, surface, elem);
			}
		}
		// The where information is cleared so that later loads do not pick up the last copy's
		// value.
		graph.setWhereInfo(null);

		Locale.setDefault(StatGraph.systemLocale);
		loading = false;
	}

	/**
	 * Gives transparency as a percentage. An explicit numeric attribute such as "0.25" gives 25;
	 * otherwise the data transparency is scaled the same way.
	 */
	public int getFillTrans()
	{
		if (this != mainCopy)
			return mainCopy.getFillTrans();

		int value = -1;
		if (fillAttrs != null && fillAttrs.hasAttribute("transparency"))
		{
			String str = fillAttrs.getAttribute("transparency");
			if (StatGraph.isNumber(str))
				value = (int) (100 * Double.parseDouble(str));
		}

		if (value < 0)
			value = (int) (100 * getDataTransparency());

		return value;
	}

	public void setFillTrans(int value)
	{
		if (mainCopy != this)
		{
			mainCopy.setFillTrans(value);
			return;
		}

		// For example 40 becomes 0.4, and -1 stays -1, which means remove the explicit value.
		double dvalue = (value == -1) ? -1 : (1.0 * value) / 100;

		double oldValue = getFillTrans();

		if (dvalue == oldValue)
			return;

		// The previous transparency is recorded as a Transparency element, which undo recognizes.
		if (listener != null)
		{
			Element savedElem = elem.getOwnerDocument().createElement("Transparency");
			if (fillAttrs != null && fillAttrs.hasAttribute("transparency"))
				savedElem.setAttribute("transparency", fillAttrs.getAttribute("transparency"));
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		// set attribute
		if (fillAttrs == null)
		{
			fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
			elem.appendChild(fillAttrs);
		}

		if (dvalue < 0)
		{
			fillAttrs.removeAttribute("transparency");
		}
		else
		{
			fillAttrs.setAttribute("transparency", Double.toString(dvalue));
		}

		// set transparency
		fillStyle.setTransparency(dvalue);
		for (int i = 0; i < numOfCopies; i++)
		{
			SGSurfaceOverlay surface = (SGSurfaceOverlay) clones.get(i);
			surface.fillStyle.setTransparency(dvalue);
		}

		_updateColorEncoder(dvalue);

		_update();
	}

	/**
	 * For each copy that has COLOR mapped, builds a new color encoder from elem with the given
	 * transparency and installs it. Copies without a mapped color column are left alone.
	 */
	private void _updateColorEncoder(double dvalue)
	{
		ColorEncoder encoder;

		CRD crd = getModel();
		if (crd.isAvailable(Roles.COLOR))
		{
			encoder = StatGraph.parseColorModelOpt((byte) 4, graph, elem, this, dvalue);
			if (encoder != null)
			{
				setEncoder((byte) 4, encoder);
			}
		}

		for (int i = 0; i < numOfCopies; i++)
		{
			SGSurfaceOverlay surface = (SGSurfaceOverlay) clones.get(i);
			crd = surface.getModel();
			if (crd.isAvailable(Roles.COLOR))
			{
				encoder = StatGraph.parseColorModelOpt((byte) 4, graph, elem, surface, dvalue);
				if (encoder != null)
				{
					surface.setEncoder((byte) 4, encoder);
				}
			}
		}
	}
}
