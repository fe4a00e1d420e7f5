package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListenerList;
import com.ralnoro.graphics.util.gtk.Probe;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JComponent;

/*
 * The container of an overlay graph. Unless built with noComposite, its base component is a
 * CompositeComponent that draws the composite in the data area; titles, footnotes, legends,
 * sidebars and a global legend are laid around it by an OverlayLayout, and add-ons (entries,
 * inside legends, nested containers) are placed over the data area. Components added without a
 * layout name are add-ons.
 *
 * Mouse events reaching the container are passed to the performMouse methods, which subclasses
 * override; the press position is kept in prevx/prevy.
 */
public class BaseOverlayContainer extends AbstractSGComponent implements MouseListener, MouseMotionListener, MarginListener
{
	protected OverlayLayout ol = new OverlayLayout();
	protected CompositeComponent cc = null;

	/** Position of the last mouse press, in container coordinates. */
	protected int prevx, prevy;
	/** The probe of the last hit test; null when it must be redone. */
	protected Probe probe = null;
	/** Set when the composite must be drawn again. */
	protected boolean dirty = true;

	protected MarginListenerList mlList = new MarginListenerList();

	private boolean noComposite;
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

	// ------------------------------------------------------------ children

	/**
	 * Every add goes through here: a String constraint names the layout position ("Base",
	 * "Title", "Footnote", "Sidebar", "GlobalLegend", "AddOn", anything else a legend);
	 * without one the component is an add-on.
	 */
	@Override
	protected void addImpl(Component comp, Object constraints, int index)
	{
		String name = (constraints instanceof String) ? (String) constraints : "AddOn";
		if ("AddOn".equals(name) || "Title".equals(name) || "Footnote".equals(name))
			ol.addLayoutComponent(name, comp, index < 0 ? -1 : index);
		else
			ol.addLayoutComponent(name, comp);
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
		Component c = getComponent(index);
		forget(c);
		super.remove(index);
	}

	@Override
	public void removeAll()
	{
		Component[] cs = getComponents();
		for (int i = 0; i < cs.length; i++)
			forget(cs[i]);
		super.removeAll();
	}

	private void forget(Component c)
	{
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
		if (position != null)
			ol.globalLegendPosition = position.toLowerCase();
		add(c, "GlobalLegend");
	}

	public void removeGlobalLegend(JComponent c)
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
		if (d.width == 0 && d.height == 0)
		{
			Container p = getParent();
			if (p != null)
			{
				d = p.getSize();
				in = p.getInsets();
			}
		}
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
		dirty = true;
		if (mlList.count() > 0)
		{
			MarginChangeEvent mce = new MarginChangeEvent(this);
			mce.setInnerChanged(e.isInnerChanged());
			mce.setOuterChanged(e.isOuterChanged());
			mlList.marginChanged(mce);
		}
		invalidate();
	}

	@Override
	public void paint(Graphics g)
	{
		if (dirty && cc != null)
		{
			cc.forceResize();
			dirty = false;
		}
		super.paint(g);
	}

	// ------------------------------------------------------------ mouse

	protected void performMouseClicked(MouseEvent e)
	{
	}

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
