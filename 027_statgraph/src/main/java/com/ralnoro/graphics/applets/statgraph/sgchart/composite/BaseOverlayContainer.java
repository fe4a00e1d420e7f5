/*
 * Hosts a graph's composite and the components laid around it, and answers annotation placement
 * queries for it. Every add is routed through addImpl to the OverlayLayout ol, whose lists back
 * the getters for titles, footnotes, legends and add-ons. Every removal goes through forget, so
 * those lists stay in step with the children. The dirty flag is raised by the composite and margin
 * setters and by margin events, and paint clears it after calling cc.forceResize. Annotation space
 * questions go to the inner annotationSpaces object, which calls back into getDataBounds,
 * dataToScreen and screenToData.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.anno.DefaultAnnotationContainer;
import com.ralnoro.graphics.anno.PointAndSpace;
import com.ralnoro.graphics.anno.SizeAndSpace;
import com.ralnoro.graphics.applets.statgraph.BaseStatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListenerList;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/*
 * The container of an overlay graph. Unless built with noComposite, its base component is a
 * CompositeComponent that draws the composite in the data area; titles, footnotes, legends,
 * sidebars and a global legend are laid around it by an OverlayLayout, and add-ons (entries,
 * inside legends, nested containers) are placed over the data area. Components added without a
 * layout name are add-ons.
 *
 * Mouse events reaching the container are passed to the performMouse methods, which subclasses
 * override; the press position is kept in prevx/prevy.
 *
 * Annotations drawn in the container place themselves through it: the data spaces map values
 * through the axes of the composite, and the wall and data-percent spaces refer to the data
 * area of the composite.
 */
public class BaseOverlayContainer extends AbstractSGComponent implements MouseListener, MouseMotionListener, MarginListener, AnnotationContainer
{
	/**
	 * The layout owns the lists of titles, footnotes, legends, sidebars and add-ons; several
	 * getters below hand out its lists directly.
	 */
	protected OverlayLayout ol = new OverlayLayout();
	/**
	 * Null exactly when the container was built with noComposite; every use checks for this.
	 */
	protected CompositeComponent cc = null;

	/** Position of the last mouse press, in container coordinates. */
	protected int prevx, prevy;
	/** The probe of the last hit test; null when it must be redone. */
	protected Probe probe = null;
	/** Set when the composite must be drawn again. */
	protected boolean dirty = true;
	/**
	 * The back buffer the composite was last drawn into (software-buffered channels only); set to
	 * null, like dirty, to have the composite drawn afresh at the next paint.
	 */
	protected Image backbuffer = null;

	/**
	 * Receives the margin events that this container passes on from its composite.
	 */
	protected MarginListenerList mlList = new MarginListenerList();

	private boolean noComposite;
	/**
	 * Only stored and reported here.
	 */
	private boolean marginsAligned = true;

	/**
	 * @param view2D whether the composite is drawn in 2D
	 * @param softwareBuffered whether the composite draws through a software back buffer
	 * @param interactive whether the composite reacts to the mouse
	 * @param noComposite true for a container that only holds other components (entries,
	 *        legends), without a composite base
	 */
	public BaseOverlayContainer(boolean view2D, boolean softwareBuffered, boolean interactive, boolean noComposite)
	{
		super();
		this.noComposite = noComposite;
		setLayout(ol);
		setOpaque(false);
		// Only a container with a composite is registered as its own mouse listener, so the
		// performMouse hooks are fed only in that case.
		if (!noComposite)
		{
			cc = new CompositeComponent(view2D, softwareBuffered, interactive);
			add(cc, "Base");
			addMouseListener(this);
			addMouseMotionListener(this);
		}
	}

	public boolean isNoComposite()
	{
		return noComposite;
	}

	/**
	 * The component that draws the composite, or null for a container without one.
	 */
	public CompositeComponent getBaseComponent()
	{
		return cc;
	}

	public Simple2DOverlayComposite getComposite()
	{
		return cc == null ? null : cc.getComposite();
	}

	/**
	 * Hands the composite to the base component and follows its margin changes.
	 */
	public void setComposite(Simple2DOverlayComposite composite)
	{
		if (cc == null)
			return;
		// The listener moves from the old composite to the new one, so only the current
		// composite's margin changes reach marginChanged.
		Simple2DOverlayComposite old = cc.getComposite();
		if (old != null)
			old.removeMarginListener(this);
		cc.setComposite(composite);
		if (composite != null)
			composite.addMarginListener(this);
		dirty = true;
	}

	/**
	 * True when this container draws a composite.
	 */
	public boolean isGraphComposite()
	{
		return getComposite() != null;
	}

	public void setAxesVisible(boolean visible)
	{
		if (getComposite() != null)
			getComposite().setAxesVisible(visible);
		dirty = true;
	}

	public boolean getAxesVisible()
	{
		return getComposite() != null && getComposite().getAxesVisible();
	}

	/** Has the composite drawn again at the next paint. */
	public void setDirty()
	{
		dirty = true;
	}

	// ------------------------------------------------------------ children

	/**
	 * Every add goes through here: a String constraint names the layout position ("Base",
	 * "Title", "Footnote", "Sidebar", "GlobalLegend", "AddOn", anything else a legend);
	 * without one the component is an add-on.
	 */
	@Override
	protected void addImpl(Component comp, Object constraints, int index)
	{
		// A plain add(comp) arrives here with a null constraint, which makes the component an
		// add-on.
		String name = (constraints instanceof String) ? (String) constraints : "AddOn";
		// Only add-ons, titles and footnotes keep an order, so only they receive the index; -1
		// means append.
		if ("AddOn".equals(name) || "Title".equals(name) || "Footnote".equals(name))
			ol.addLayoutComponent(name, comp, index < 0 ? -1 : index);
		else
			ol.addLayoutComponent(name, comp);
		// The layout was given the name above; the superclass call gets no constraint.
		super.addImpl(comp, null, index);
	}

	/**
	 * Adds a component at an index under a layout name.
	 */
	public void add(Component comp, int index, String name)
	{
		addImpl(comp, name, index);
	}

	@Override
	public void remove(int index)
	{
		// forget runs while the child is still present; remove(Component), which the remove
		// methods below use, reaches this method through Container.
		Component c = getComponent(index);
		forget(c);
		super.remove(index);
	}

	@Override
	public void removeAll()
	{
		// Container.removeAll does not go through remove(int), so each child is forgotten here
		// first.
		Component[] cs = getComponents();
		for (int i = 0; i < cs.length; i++)
			forget(cs[i]);
		super.removeAll();
	}

	private void forget(Component c)
	{
		// The name a child was added under is not stored, so the child is removed from every named
		// slot and from the legend list, and from the base slot only when it is the base.
		if (c == ol.base)
			ol.removeLayoutComponent("Base", c);
		ol.removeLayoutComponent("AddOn", c);
		ol.removeLayoutComponent("Title", c);
		ol.removeLayoutComponent("Footnote", c);
		ol.removeLayoutComponent("Sidebar", c);
		ol.removeLayoutComponent("GlobalLegend", c);
		ol.legends.remove(c);
	}

	public String getLayoutComponentName(Component comp)
	{
		return ol.getLayoutComponentName(comp);
	}

	public void addTitle(JComponent c)
	{
		add(c, "Title");
	}

	public void addFootnote(JComponent c)
	{
		add(c, "Footnote");
	}

	/** Adds a title at a place in the title order; -1 or past the end appends. */
	public void addTitle(JComponent c, int pos)
	{
		add(c, "Title");
		// The add appends the title, and moveTo then puts it in place: titles [A, B] and position
		// 0 give [C, A, B].
		moveTo(ol.getTitlesArray(), c, pos);
	}

	/** Adds a footnote at a place in the footnote order; -1 or past the end appends. */
	public void addFootnote(JComponent c, int pos)
	{
		add(c, "Footnote");
		moveTo(ol.getFootnotesArray(), c, pos);
	}

	private static void moveTo(ArrayList list, Component c, int pos)
	{
		list.remove(c);
		// The bound is checked after the removal, so with [A, B] left, a negative position or any
		// position above 2 appends.
		list.add(pos < 0 || pos > list.size() ? list.size() : pos, c);
	}

	/** Legends go outside the data area, on the side their alignment names. */
	public void addLegend(JComponent c)
	{
		add(c, "Legend");
	}

	public void addSidebar(JComponent c)
	{
		add(c, "Sidebar");
	}

	/**
	 * The legend shared by the whole graph, at "top", "bottom", "left" or "right".
	 */
	public void addGlobalLegend(JComponent c, String position)
	{
		// A null position keeps the previous one; any other position is stored in lower case.
		if (position != null)
			ol.globalLegendPosition = position.toLowerCase();
		add(c, "GlobalLegend");
	}

	public void removeGlobalLegend(JComponent c)
	{
		if (c != null)
			remove(c);
	}

	public int getLegendCount()
	{
		return ol.getLegendArray().size();
	}

	public Component getLegend(int i)
	{
		return (Component) ol.getLegendArray().get(i);
	}

	public void removeLegend(JComponent c)
	{
		if (c != null)
			remove(c);
	}

	public void removeSidebar(JComponent c)
	{
		if (c != null)
			remove(c);
	}

	public int getTitleCount()
	{
		return ol.getTitlesArray().size();
	}

	public Component getTitle(int i)
	{
		return (Component) ol.getTitlesArray().get(i);
	}

	public int getFootnoteCount()
	{
		return ol.getFootnotesArray().size();
	}

	public Component getFootnote(int i)
	{
		return (Component) ol.getFootnotesArray().get(i);
	}

	/** The titles in layout order (the layout's own list). */
	public ArrayList getAllTitles()
	{
		return ol.getTitlesArray();
	}

	/** The footnotes in layout order (the layout's own list). */
	public ArrayList getAllFootnotes()
	{
		return ol.getFootnotesArray();
	}

	/**
	 * A copy of the list of add-ons in layout order.
	 */
	public ArrayList getAllAddOns()
	{
		return new ArrayList(ol.getAddOnsArray());
	}

	// ------------------------------------------------------------ sizes and margins

	/**
	 * The space taken around the base by titles, footnotes, legends and sidebars.
	 */
	public Insets getSurroundingInsets()
	{
		return ol.getSurroundingInsets();
	}

	public Dimension getPreferredDataAreaSize()
	{
		return getPreferredDataAreaSize(true);
	}

	/** The outer margin of the composite (axes and their labels); none without a composite. */
	public Insets getOuterMargin()
	{
		Insets om = getComposite() == null ? null : getComposite().getOuterMargin();
		// Missing margins come back as zero insets, so callers can add them without checking for
		// null.
		return om == null ? new Insets(0, 0, 0, 0) : om;
	}

	/** The inner margin of the composite (space inside the wall); none without a composite. */
	public Insets getInnerMargin()
	{
		Insets im = getComposite() == null ? null : getComposite().getInnerMargin();
		return im == null ? new Insets(0, 0, 0, 0) : im;
	}

	public void setOuterMargin(Insets m)
	{
		if (getComposite() != null)
			getComposite().setOuterMargin(m);
		dirty = true;
	}

	public void setInnerMargin(Insets m)
	{
		if (getComposite() != null)
			getComposite().setInnerMargin(m);
		dirty = true;
	}

	/**
	 * The space from this container's edge to the data area: its insets, the titles, footnotes,
	 * legends and sidebars around the base, and the composite's preferred outer margin.
	 */
	public Insets getPreferredOuterMargin()
	{
		Insets m = getInsets();
		Insets si = ol.getSurroundingInsets();
		Insets om = getComposite() == null ? null : getComposite().getPreferredOuterMargin();
		// The composite's preferred margin is used when it has one, and its current outer margin
		// otherwise.
		if (om == null)
			om = getOuterMargin();
		// Insets of 2, a surrounding top of 30 and a composite top of 20 give a top of 52.
		return new Insets(m.top + si.top + om.top, m.left + si.left + om.left,
			m.bottom + si.bottom + om.bottom, m.right + si.right + om.right);
	}

	/**
	 * A container with a composite takes its base's preferred size (OverlayLayout). One without
	 * (entries, the global legend) has no base: its add-ons share one band, side by side
	 * (left, centre and right text of an entry), so the width is their sum and the height the
	 * tallest; the titles, footnotes, legends and sidebars and the border come around that.
	 * A user width or height still wins.
	 */
	@Override
	public Dimension getPreferredSize()
	{
		// A container with a composite, an invisible one, or one with an explicit preferred size
		// uses the superclass size.
		if (!noComposite || !isVisible() || isPreferredSizeSet())
			return super.getPreferredSize();
		Dimension d = new Dimension(0, 0);
		// Visible add-ons of 40×12 and 60×16 make 100×16 before the surrounding space and the
		// insets are added.
		for (Object o : ol.getAddOnsArray())
		{
			Component c = (Component) o;
			if (!c.isVisible())
				continue;
			Dimension p = c.getPreferredSize();
			d.width += p.width;
			d.height = Math.max(d.height, p.height);
		}
		Insets si = ol.getSurroundingInsets();
		Insets in = getInsets();
		d.width += si.left + si.right + in.left + in.right;
		d.height += si.top + si.bottom + in.top + in.bottom;
		// A negative user width or height counts as unset.
		if (0 <= getUserWidth())
			d.width = getUserWidth();
		if (0 <= getUserHeight())
			d.height = getUserHeight();
		return d;
	}

	/**
	 * The size left for the data: this container's size (or, before it is laid out, that of its
	 * parent) less its insets, the composite's outer margin and, when asked, the space of the
	 * components around the base. Legends ask without the surrounding space, since they are
	 * part of it.
	 */
	public Dimension getPreferredDataAreaSize(boolean withSurrounding)
	{
		Dimension d = getSize();
		Insets in = getInsets();
		// A 0×0 size means the container is not laid out yet, so the parent's size and insets are
		// used instead.
		if (d.width == 0 && d.height == 0)
		{
			Container p = getParent();
			if (p != null)
			{
				d = p.getSize();
				in = p.getInsets();
			}
		}
		// A 400×300 container with no insets, a surrounding top of 40, and an outer margin of 50
		// left, 10 right, 10 top and 30 bottom leaves 340×220.
		d.width -= in.left + in.right;
		d.height -= in.top + in.bottom;
		if (withSurrounding)
		{
			Insets si = ol.getSurroundingInsets();
			d.width -= si.left + si.right;
			d.height -= si.top + si.bottom;
		}
		if (getComposite() != null)
		{
			Insets om = getComposite().getOuterMargin();
			if (om != null)
			{
				d.width -= om.left + om.right;
				d.height -= om.top + om.bottom;
			}
		}
		// Space that goes negative, when the margins exceed the size, is clamped to 0.
		d.width = Math.max(0, d.width);
		d.height = Math.max(0, d.height);
		return d;
	}

	/**
	 * Whether the margins of this container are lined up with those of its neighbours in a
	 * lattice; true unless set otherwise.
	 */
	public boolean getMarginsAligned()
	{
		return marginsAligned;
	}

	public void setMarginsAligned(boolean b)
	{
		marginsAligned = b;
	}

	public void addMarginListener(MarginListener listener)
	{
		mlList.add(listener);
	}

	public void removeMarginListener(MarginListener listener)
	{
		mlList.remove(listener);
	}

	/**
	 * A margin change of the composite is passed on with this container as the source.
	 */
	public void marginChanged(MarginChangeEvent e)
	{
		// The container is marked dirty even without listeners, so the composite is redrawn at the
		// next paint.
		dirty = true;
		if (mlList.count() > 0)
		{
			// A new event names this container as its source and copies the inner and outer flags.
			MarginChangeEvent mce = new MarginChangeEvent(this);
			mce.setInnerChanged(e.isInnerChanged());
			mce.setOuterChanged(e.isOuterChanged());
			mlList.marginChanged(mce);
		}
		// Invalidating lets the layout pick up the new margins.
		invalidate();
	}

	@Override
	public void paint(Graphics g)
	{
		// forceResize runs when something marked the composite dirty, or when a software-buffered
		// composite has no back buffer yet.
		if (cc != null && (dirty || (backbuffer == null && cc.isSoftwareBuffered())))
		{
			cc.forceResize();
			dirty = false;
		}
		super.paint(g);
		// The channel's buffer is captured after painting, so a later paint can tell whether one
		// exists.
		if (cc != null && cc.getChannel() != null)
			backbuffer = cc.getChannel().getBackbuffer();
	}

	// ------------------------------------------------------------ annotations

	private final DefaultAnnotationContainer annotationSpaces = new DefaultAnnotationContainer(this, null) {
		@Override
		public Rectangle getGraphBounds() {
			Container g = getGraphContainer();
			return new Rectangle(0, 0, g.getWidth(), g.getHeight());
		}

		@Override
		protected Rectangle getLayoutBounds() {
			Container g = getGraphContainer();
			if (g == BaseOverlayContainer.this)
				return getGraphBounds();
			Point o = SwingUtilities.convertPoint(BaseOverlayContainer.this, 0, 0, g);
			return new Rectangle(o.x, o.y, getWidth(), getHeight());
		}

		@Override
		public Rectangle getDataBounds() {
			return BaseOverlayContainer.this.getDataBounds();
		}

		@Override
		protected double dataToScreen(Object value, boolean horizontal, boolean primary, double offset) {
			return BaseOverlayContainer.this.dataToScreen(value, horizontal, primary, offset);
		}

		@Override
		protected Object screenToData(double screen, boolean horizontal, boolean primary) {
			return BaseOverlayContainer.this.screenToData(screen, horizontal, primary);
		}
	};

	/** The enclosing graph panel, or the topmost container without one. */
	protected Container getGraphContainer()
	{
		Container c = this;
		// Stops at the first BaseStatGraphPanel, starting with this container itself, or at the
		// root.
		while (c.getParent() != null && !(c instanceof BaseStatGraphPanel))
			c = c.getParent();
		return c;
	}

	/** The data area of the composite in graph coordinates; the whole container without one. */
	public Rectangle getDataBounds()
	{
		Simple2DOverlayComposite soc = getComposite();
		Container g = getGraphContainer();
		// Without a composite, or before its inner region is known, the whole container is taken
		// as the data area.
		if (soc == null || cc == null || soc.getInnerRegion() == null)
			return layoutBounds();
		Rectangle r = soc.getInnerRegion();
		// The inner region is in cc coordinates, so only its origin needs converting.
		Point o = SwingUtilities.convertPoint(cc, r.x, r.y, g);
		return new Rectangle(o.x, o.y, r.width, r.height);
	}

	private Rectangle layoutBounds()
	{
		Container g = getGraphContainer();
		Point o = g == this ? new Point(0, 0) : SwingUtilities.convertPoint(this, 0, 0, g);
		return new Rectangle(o.x, o.y, getWidth(), getHeight());
	}

	private ValueMap axisMap(boolean horizontal, boolean primary)
	{
		Simple2DOverlayComposite soc = getComposite();
		if (soc == null)
			return null;
		// Horizontal axes have dimension 1 and vertical axes dimension 2.
		byte dim = (byte) (horizontal ? 1 : 2);
		Object[] axes = soc.getAxes();
		for (int i = 0; i < axes.length; i++) {
			AbstractAxis a = (AbstractAxis) axes[i];
			// Only a VRectAxis can be secondary; any other axis counts as primary. The first axis
			// that matches both the dimension and the side wins.
			boolean prim = !(a instanceof VRectAxis) || ((VRectAxis) a).getPrimary();
			if (a.getDimension() == dim && prim == primary) {
				Encoder e = a.getEncoder(dim);
				return e == null ? null : e.getValueMap();
			}
		}
		return null;
	}

	/** The screen coordinate of a data value along one axis; NaN when it cannot be placed. */
	protected double dataToScreen(Object value, boolean horizontal, boolean primary, double offset)
	{
		ValueMap map = axisMap(horizontal, primary);
		Rectangle d = getDataBounds();
		if (map == null || d == null || value == null)
			return Double.NaN;
		double v;
		try {
			// Categories are looked up by their trimmed string, and numbers only go through a
			// continuous map; any other pairing gives NaN.
			if (map instanceof StringToNumericMap)
				v = ((StringToNumericMap) map).getValue(value.toString().trim());
			else if (map instanceof ContinuousRangeToNumericMap && value instanceof Number)
				v = ((ContinuousRangeToNumericMap) map).getValue(((Number) value).doubleValue());
			else
				return Double.NaN;
		} catch (MissingValueException e) {
			return Double.NaN;
		}
		// Horizontal values run right from the left edge and vertical values run up from the
		// bottom edge: bounds with y 20 and height 200, a value of 60 and an offset of 5 give 155.
		return horizontal ? d.x + v + offset : d.y + d.height - v - offset;
	}

	/** The data value at a screen coordinate along one axis; null when there is none. */
	protected Object screenToData(double screen, boolean horizontal, boolean primary)
	{
		ValueMap map = axisMap(horizontal, primary);
		Rectangle d = getDataBounds();
		if (map == null || d == null)
			return null;
		// Undoes the placement above without the offset: a vertical screen value of 155 with y 20
		// and height 200 gives 65.
		double v = horizontal ? screen - d.x : d.y + d.height - screen;
		if (map instanceof ContinuousRangeToNumericMap)
			return new Double(((ContinuousRangeToNumericMap) map).getInverseValue(v));
		if (map instanceof StringToNumericMap) {
			// For categories, the first name found within half a unit on either side of the value
			// is returned.
			String[] s = ((StringToNumericMap) map).getInverseValues(v - 0.5, v + 0.5);
			return s != null && s.length > 0 ? s[0] : null;
		}
		return null;
	}

	public Point2D.Double getScreenPoint(PointAndSpace p, double dataDPIScaleFactor)
	{
		return annotationSpaces.getScreenPoint(p, dataDPIScaleFactor);
	}

	public Point2D.Double getScreenSize(SizeAndSpace size, double dataDPIScaleFactor)
	{
		return annotationSpaces.getScreenSize(size, dataDPIScaleFactor);
	}

	public void update(PointAndSpace p, double dataDPIScaleFactor, Point2D.Double screen)
	{
		annotationSpaces.update(p, dataDPIScaleFactor, screen);
	}

	public void update(SizeAndSpace size, double dataDPIScaleFactor, Point2D.Double screenSize)
	{
		annotationSpaces.update(size, dataDPIScaleFactor, screenSize);
	}

	/** update for a point given in whole pixels. */
	public void update(PointAndSpace p, double dataDPIScaleFactor, Point screen)
	{
		update(p, dataDPIScaleFactor, new Point2D.Double(screen.x, screen.y));
	}

	/**
	 * The x and y of a point as numbers: a Number as it is, any other value (a category) as its
	 * position on the axis map of its side; NaN when it cannot be placed.
	 */
	public double[] convertDataToDouble(PointAndSpace p)
	{
		// A numeric x stays as it is, while a category y becomes its position on the vertical map.
		return new double[] { toDouble(p.x, true, p.xPrimary), toDouble(p.y, false, p.yPrimary) };
	}

	private double toDouble(Object value, boolean horizontal, boolean primary)
	{
		// A Number is returned without mapping, even on a category axis.
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		ValueMap map = axisMap(horizontal, primary);
		if (value == null || !(map instanceof StringToNumericMap))
			return Double.NaN;
		try {
			return ((StringToNumericMap) map).getValue(value.toString().trim());
		} catch (MissingValueException e) {
			return Double.NaN;
		}
	}

	public boolean isDataValueSupported()
	{
		// Data positions need the axes of a composite, while wall space is offered either way.
		return isGraphComposite();
	}

	public boolean isWallSpaceSupported()
	{
		return true;
	}

	public Container getPrimaryContainer()
	{
		return this;
	}

	public Rectangle getGraphBounds()
	{
		return annotationSpaces.getGraphBounds();
	}

	// ------------------------------------------------------------ mouse

	protected void performMouseClicked(MouseEvent e)
	{
	}

	/**
	 * Like the other performMouse hooks, this one is empty here; subclasses override the hooks
	 * they need, and the listener methods below call them.
	 */
	protected void performMousePressed(MouseEvent e)
	{
	}

	protected void performMouseReleased(MouseEvent e)
	{
	}

	protected void performMouseEntered(MouseEvent e)
	{
	}

	protected void performMouseExited(MouseEvent e)
	{
	}

	protected void performMouseDragged(MouseEvent e)
	{
	}

	protected void performMouseMoved(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
		performMouseClicked(e);
	}

	public void mousePressed(MouseEvent e)
	{
		// The press position is stored before the hook runs, so performMousePressed and later drag
		// handling can read it.
		prevx = e.getX();
		prevy = e.getY();
		performMousePressed(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		performMouseReleased(e);
	}

	public void mouseEntered(MouseEvent e)
	{
		performMouseEntered(e);
	}

	public void mouseExited(MouseEvent e)
	{
		performMouseExited(e);
	}

	public void mouseDragged(MouseEvent e)
	{
		performMouseDragged(e);
	}

	public void mouseMoved(MouseEvent e)
	{
		performMouseMoved(e);
	}
}
