/*
 * Lays out a chart container around one base component, which gets whatever space is left after
 * bands are reserved on its four sides. Components register under a constraint name: titles,
 * footnotes, one global legend, per-side legends, sidebars and add-on overlays.
 * getSurroundingInsets measures the bands, and layoutContainer uses them to size the base. It then
 * stacks titles down from the top and footnotes up from the bottom, places the global legend,
 * legends and sidebars, and finally positions add-ons inside the base's data area by their
 * alignment fractions. autoAlignInsets runs separately and only chooses alignment values for
 * add-ons; layoutContainer turns those values into positions on its next pass. When the base uses
 * an oblique projection, front-face and back-face rectangles replace the single data area, and
 * each group is laid out against one of them.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellAlignmentInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.ler.LargestEmptyRectangle;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;

public class OverlayLayout implements LayoutManager2 {
	JComponent base;
	/**
	 * Overlays positioned inside the data area by their alignment. Their order matters in
	 * autoAlignInsets, where earlier entries claim locations that later ones avoid.
	 */
	ArrayList addOns = new ArrayList();
	ArrayList titles = new ArrayList();
	ArrayList footnotes = new ArrayList();
	ArrayList legends = new ArrayList();
	/**
	 * Components stacked between the legend band and the base, growing outward from the base edge
	 * in list order.
	 */
	ArrayList sidebars = new ArrayList();
	/**
	 * Only one global legend is held; registering another replaces it. Position values "bottom",
	 * "top", "left" and "right" are compared in both layout methods.
	 */
	JComponent globalLegend = null;
	String globalLegendPosition = "bottom";
	/**
	 * Reused across autoAlignInsets calls; its bounds and data points are reset before each use.
	 */
	LargestEmptyRectangle ler = new LargestEmptyRectangle();
	/**
	 * Unscaled pad between the plot region and the data area. Read it through getDataAreaPad so
	 * the gap scale factor is applied.
	 */
	private int _pad = 5;

	public OverlayLayout() {
	}

	public void setDataAreaPad(int aPad) {
		_pad = aPad;
	}

	/**
	 * Scales the pad and rounds up, so a fractional result never shrinks the gap. For example, a
	 * pad of 5 with a factor of 1.5 gives ceil(7.5) = 8.
	 */
	private int getDataAreaPad() {
		return (int) Math.ceil(_pad * StatGraph.getGapScaleFactor());
	}

	/**
	 * The constraint-object form registers nothing; components are tracked only when added under a
	 * string name.
	 */
	public void addLayoutComponent(Component comp, Object obj) {
	}

	public float getLayoutAlignmentX(Container parent) {
		return parent.getAlignmentX();
	}

	public float getLayoutAlignmentY(Container parent) {
		return parent.getAlignmentY();
	}

	/**
	 * Nothing is cached between passes; each layout recomputes every band from current preferred
	 * sizes.
	 */
	public void invalidateLayout(Container parent) {
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(0x7fffffff, 0x7fffffff);

	}

	/**
	 * Base and GlobalLegend replace any earlier holder, while the list kinds accumulate. Any
	 * unrecognised name, "Legend" included, lands in legends. A null name throws
	 * NullPointerException from name.equals.
	 */
	public void addLayoutComponent(String name, Component comp) {
		if (name.equals("Base"))
			base = (JComponent) comp;
		else if (name.equals("AddOn"))
			addOns.add(comp);
		else if (name.equals("Title"))
			titles.add(comp);
		else if (name.equals("Footnote"))
			footnotes.add(comp);
		else if (name.equals("Sidebar"))
			sidebars.add(comp);
		else if (name.equals("GlobalLegend"))
			globalLegend = (JComponent) comp;
		else
			legends.add(comp);
	}

	/**
	 * "Base" clears the base whichever component is passed. "GlobalLegend" clears only when comp
	 * is the current holder; otherwise it falls through to legends.remove, as unknown names do.
	 */
	public void removeLayoutComponent(String name, Component comp) {
		if (name.equals("Base"))
			base = null;
		else if (name.equals("AddOn"))
			addOns.remove(comp);
		else if (name.equals("Title"))
			titles.remove(comp);
		else if (name.equals("Footnote"))
			footnotes.remove(comp);
		else if (name.equals("Sidebar"))
			sidebars.remove(comp);
		else if (name.equals("GlobalLegend") && globalLegend == comp)
			globalLegend = null;
		else
			legends.remove(comp);
	}

	/**
	 * Membership is checked in this order. Anything not matched, including sidebars and the global
	 * legend, reports "Legend".
	 */
	public String getLayoutComponentName(Component comp) {
		if (comp == base)
			return "Base";
		else if (addOns.contains(comp))
			return "AddOn";
		else if (titles.contains(comp))
			return "Title";
		else if (footnotes.contains(comp))
			return "Footnote";
		else
			return "Legend";
	}

	/**
	 * Computes the space reserved on each side of the base. Visible titles and footnotes add their
	 * heights. Legends on one side share a band, so only the largest counts. Sidebars stack, so
	 * theirs add up. Legends and sidebars count whether or not they are visible.
	 */
	protected Insets getSurroundingInsets() {
		Insets insets = new Insets(0, 0, 0, 0);
		Component c;
		for (int i = 0; i < titles.size(); i++) {
			c = (Component) titles.get(i);
			if (c.isVisible())
				insets.top += c.getPreferredSize().height;
		}

		for (int i = 0; i < footnotes.size(); i++) {
			c = (Component) footnotes.get(i);
			if (c.isVisible())
				insets.bottom += c.getPreferredSize().height;
		}

		if (globalLegend != null && globalLegend.isVisible())
		{
			// A zero pad makes the global legend reserve exactly its preferred height or width.
			int pad = 0;
			if (globalLegendPosition.equals("bottom"))
				insets.bottom += globalLegend.getPreferredSize().height + pad;
			else if (globalLegendPosition.equals("top"))
				insets.top += globalLegend.getPreferredSize().height + pad;
			else if (globalLegendPosition.equals("left"))
				insets.left += globalLegend.getPreferredSize().width + pad;
			else
				insets.right += globalLegend.getPreferredSize().width + pad;
		}

		Dimension d;
		
		int top = 0;
		int bottom = 0;
		int left = 0;
		int right = 0;
		
		// A side is chosen by exact float match: alignmentY 0 means top and 1 means bottom;
		// failing those, alignmentX 0 means left and 1 means right. A legend centred on both axes
		// reserves nothing. Example: top legends of 20 and 30 plus a top sidebar of 15 reserve 30
		// + 15 = 45.
		for (int i = 0; i < legends.size(); i++) {
			c = (Component) legends.get(i);
			d = c.getPreferredSize();
			if (c.getAlignmentY() == 0.0f)
				top = Math.max(top,d.height);
			else if (c.getAlignmentY() == 1.0f)
				bottom = Math.max(bottom,d.height);
			else if (c.getAlignmentX() == 0.0f)
				left = Math.max(left,d.width);
			else if (c.getAlignmentX() == 1.0f)
				right = Math.max(right,d.width);
		}
		
		for (int i = 0; i < sidebars.size(); i++) {
			c = (Component) sidebars.get(i);
			d = c.getPreferredSize();
			if (c.getAlignmentY() == 0.0f)
				top += d.height;
			else if (c.getAlignmentY() == 1.0f)
				bottom += d.height;
			else if (c.getAlignmentX() == 0.0f)
				left += d.width;
			else if (c.getAlignmentX() == 1.0f)
				right += d.width;
		}

		// Legends and sidebars are summed per side first, so the legend maximum is taken before
		// the sidebar heights are added on top.
		insets.left += left;
		insets.right += right;
		insets.top += top;
		insets.bottom += bottom;
		
		return insets;

	}

	/**
	 * Places every registered component. The order of steps matters because the topStart and
	 * bottomStart cursors are shared between titles, footnotes, the global legend and legends.
	 */
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Dimension size = parent.getSize();
			// A zero-sized parent returns before any bounds change.
			if (size.width == 0 || size.height == 0)
				return;

			Insets bi = parent.getInsets();
			// Works on a separate Insets so that adding the bands leaves bi unchanged; later steps
			// use bi as the container's outer edge.
			Insets insets = new Insets(bi.top, bi.left, bi.bottom, bi.right); 
			Insets si = getSurroundingInsets();
			insets.left += si.left;
			insets.right += si.right;
			insets.top += si.top;
			insets.bottom += si.bottom;
			if (base != null) {
				// Hands the band sizes to a composite base before it is resized.
				if (base instanceof CompositeComponent) {
					((CompositeComponent)base).setSurroundingInsets(si);
				}
				
				// The base fills what the bands leave. If the bands exceed the parent, width or
				// height comes out negative.
				base.setBounds(insets.left, insets.top, size.width - insets.left - 
						insets.right, size.height - insets.top - insets.bottom);
			}
			
			// ir is the plot region inside the composite's outer margin, and or is the data area,
			// further inside the fringe margin and the pad. The _f and _b variants hold the front
			// and back faces used under oblique projection. All stay null when the base is not a
			// CompositeComponent, which selects the container-relative fallbacks below.
			Rectangle ir = null;
			Rectangle or = null;
			Rectangle ir_f = null;
			Rectangle or_f = null;
			Rectangle ir_b = null;
			Rectangle or_b = null;
			boolean oblique = false;
			if (base instanceof CompositeComponent) {
				CompositeComponent cc = (CompositeComponent) base;
				Simple2DOverlayComposite oc = cc.getComposite();
				Insets om = oc.getOuterMargin();
				Insets fm = oc.getFringeMargin();
				// Example: a 400x300 parent with total insets left 10, right 10, top 30, bottom 20
				// and an outer margin of 5 all round gives ir = (15, 35, 370, 240).
				ir = new Rectangle(om.left + insets.left, om.top + insets.top,
						size.width - om.left - om.right - insets.left - insets.right, 
						size.height - om.top - om.bottom - insets.top - insets.bottom);
				or = new Rectangle(om.left + fm.left + insets.left, om.top + fm.top + insets.top,
						size.width - om.left - fm.left - om.right - fm.right - insets.left - insets.right,
						size.height - om.top - fm.top - om.bottom - fm.bottom - insets.top - insets.bottom);
				// Shrinks the data area by the pad on every side; a pad of 5 takes 10 off each
				// dimension.
				or.x += getDataAreaPad();
				or.y += getDataAreaPad();
				or.width -= 2*getDataAreaPad();
				or.height -= 2*getDataAreaPad();
				if (((CompositeComponent) base).isObliqueProjection()) {
					oblique = true;
					// An oblique base is cast to SimpleExtrudedOverlayComposite to get the two
					// face regions.
					SimpleExtrudedOverlayComposite sc = (SimpleExtrudedOverlayComposite) ((CompositeComponent) base).getComposite();
					ir_f = sc.getFrontFaceOuterRegion();
					// The face regions are shifted by the fringe margin and the insets into this
					// container's coordinates. Each padded copy is then made from the shifted
					// rectangle.
					ir_f.x += fm.left + insets.left;
					ir_f.y += fm.top + insets.top;
					or_f = new Rectangle(ir_f);
					or_f.x += getDataAreaPad();
					or_f.y += getDataAreaPad();
					or_f.width -= 2*getDataAreaPad();
					or_f.height -= 2*getDataAreaPad();
					ir_b = sc.getBackFaceOuterRegion();
					ir_b.x += fm.left + insets.left;	
					ir_b.y += fm.top + insets.top;
					or_b = new Rectangle(ir_b);
					or_b.x += getDataAreaPad();
					or_b.y += getDataAreaPad();
					or_b.width -= 2*getDataAreaPad();
					or_b.height -= 2*getDataAreaPad();
				}
			}
			// Titles centre over the back face under oblique projection.
			if (oblique) {
				or = or_b;
				ir = ir_b;
			}

			// Titles stack downward from the parent's top inset in list order; invisible titles
			// take no space.
			int topStart = bi.top;
			Dimension d;
			Component e;
			Component c;
			for (int i = 0; i < titles.size(); i++) {
				e = (Component) titles.get(i);
				if (e.isVisible()) {
					d = e.getPreferredSize();
					if (e instanceof Entry) {
						// Entry titles keep their preferred width. alignmentX 0 pins to the left
						// edge and 1 to the right; any other value centres over ir, or over the
						// full width when there is no ir.
						if (e.getAlignmentX() == 0.0f) // left aligned
							e.setBounds(bi.left, topStart, d.width, d.height);
						else if (e.getAlignmentX() == 1.0f) // right aligned
							e.setBounds(size.width - bi.right - d.width, topStart, d.width, d.height);
						else {
							if (ir != null)
								e.setBounds(ir.x + ir.width/2 - d.width/2, topStart, d.width, d.height);
							else
								e.setBounds(bi.left + size.width/2 - d.width/2, topStart, d.width, d.height); // center aligned
						}
					}
					else {
						// Non-Entry titles span the full inner width. For an EntryComposite, the
						// first child that is neither left nor right aligned is re-aligned so it
						// sits over the plot region.
						if (e instanceof EntryComposite) {
							EntryComposite ec = (EntryComposite) e;
							JComponent center = null;
							for (int j=0; j<ec.getComponents().length; j++) {
								c = (JComponent) ec.getComponent(j);
								if (!(c.getAlignmentX() == 0 || c.getAlignmentX() == 1)){
									center = (JComponent) c;
									break;
								}
							}
							if (center != null && ir != null) {
								float cx = 0.5f;
								if (!((EntryComposite) e).isCenterOnGraph()) {
									Dimension ps = center.getPreferredSize();
									// cx is the fraction of the free width that puts the child's
									// centre over ir's centre. With size.width 400, no parent
									// insets, ir.x 100, ir.width 300 and a child width of 100:
									// (100 + 150 - 50) / 300 = 0.667. Results outside 0 to 1 fall
									// back to 0.5.
									cx = (float) (ir.x - bi.left + ir.width/2 - ps.width/2)/(size.width - bi.left - bi.right - ps.width);
									if (cx < 0 || cx > 1)
										cx = 0.5f;
								}
								center.setAlignmentX(cx);
							}
						}			
						e.setBounds(bi.left, topStart, size.width - bi.left - bi.right, d.height);
					}
					// Advancing the cursor here is what stacks the next title below this one; the
					// global legend and top legends start from the final value.
					topStart += d.height;
				}
			}

			// Footnotes, and the global legend after them, centre over the front face under
			// oblique projection.
			if (oblique) {
				or = or_f;
				ir = ir_f;
			}

			// Iterating from the end makes the last footnote the bottom-most one.
			int bottomStart = size.height - bi.bottom;
			for (int i = footnotes.size() - 1; i >= 0; i--) {
				e = (Component) footnotes.get(i);
				if (e.isVisible()) {
					d = e.getPreferredSize();
					// The cursor moves up before placement because setBounds takes the top edge.
					bottomStart -= d.height;
					if (e instanceof Entry) {
						if (e.getAlignmentX() == 0.0f) // left aligned
							e.setBounds(bi.left, bottomStart, d.width, d.height);
						else if (e.getAlignmentX() == 1.0f) // right aligned
							e.setBounds(size.width - bi.right - d.width, bottomStart, d.width, d.height);
						else {
							if (ir != null)
								e.setBounds(ir.x + ir.width/2 - d.width/2, bottomStart, d.width, d.height);
							else
								e.setBounds(bi.left + size.width/2 - d.width/2, bottomStart, d.width, d.height); // center aligned
						}
					}
					else {
						if (e instanceof EntryComposite) {
							EntryComposite ec = (EntryComposite) e;
							JComponent center = null;
							for (int j=0; j<ec.getComponents().length; j++) {
								c = (JComponent) ec.getComponent(j);
								if (!(c.getAlignmentX() == 0 || c.getAlignmentX() == 1)){
									center = (JComponent) c;
									break;
								}
							}
							if (center != null && ir != null) {
								float cx = 0.5f;
								if (!((EntryComposite) e).isCenterOnGraph()) {
									Dimension ps = center.getPreferredSize();
									cx = (float) (ir.x - bi.left + ir.width/2 - ps.width/2)/(size.width - bi.left - bi.right - ps.width);
									if (cx < 0 || cx > 1)
										cx = 0.5f;
								}
								center.setAlignmentX(cx);
							}
						}
						e.setBounds(bi.left, bottomStart, size.width - bi.left - bi.right, d.height);
					}
				}
			}

			// Placed after titles and footnotes so it sits just inside them. Its width (or height)
			// is clipped to the container's inner size. When centred over ir would push it past
			// the right or bottom edge, it is centred on the container instead.
			if (globalLegend != null && globalLegend.isVisible()) {
				d = globalLegend.getPreferredSize();
				if (globalLegendPosition.equals("bottom"))
				{
					int width = Math.min(d.width, size.width - bi.left - bi.right);
					// Moving bottomStart up makes bottom legends placed later sit above the global
					// legend.
					bottomStart -= d.height; 
					int x;
					if (globalLegend.getAlignmentX() == 0.0f)  // left aligned
						x = bi.left;
					else if (globalLegend.getAlignmentX() == 1.0f) // right aligned
						x = size.width - bi.right - width;
					else if (ir == null)
						x = bi.left + (size.width - bi.left - bi.right)/ 2 - width/2;
					else
					{
						x = ir.x + ir.width/2 - width/2;					
						if (x + width > size.width - bi.right)
							x = bi.left + (size.width - bi.left - bi.right)/ 2 - width/2;
					}
					globalLegend.setBounds(x, bottomStart, width, d.height);
				}
				else if (globalLegendPosition.equals("top"))
				{
					int width = Math.min(d.width, size.width - bi.left - bi.right);
					int x;
					if (globalLegend.getAlignmentX() == 0.0f)  // left aligned
						x = bi.left;
					else if (globalLegend.getAlignmentX() == 1.0f) // right aligned
						x = size.width - bi.right - width;
					else if (ir == null)
						x = bi.left + (size.width - bi.left - bi.right)/ 2 - width/2;
					else
					{
						x = ir.x + ir.width/2 - width/2;					
						if (x + width > size.width - bi.right)
							x = bi.left + (size.width - bi.left - bi.right)/ 2 - width/2;
					}
					globalLegend.setBounds(x, topStart, width, d.height);
					
					// Top legends placed later start below the global legend.
					topStart += d.height;
				}
				else if (globalLegendPosition.equals("right"))
				{
					int height = Math.min(d.height, size.height - bi.top - bi.bottom);
					int y;
					if (globalLegend.getAlignmentY() == 0.0f)  // top aligned
						y = bi.top;
					else if (globalLegend.getAlignmentY() == 1.0f) // bottom aligned
						y = size.height - bi.bottom - height;
					else if (ir == null)
						y = bi.top + (size.height - bi.top - bi.bottom)/ 2 - height/2;
					else
					{
						y = ir.y + ir.height/2 - height/2;					
						if (y + height > size.height - bi.bottom)
							y = bi.top + (size.height - bi.top - bi.bottom)/ 2 - height/2;
					}
					// Only the height is clipped for a side legend; the full preferred width is
					// kept.
					globalLegend.setBounds(size.width - bi.right - d.width, y, d.width, height);
				}		
				else
				{
					int height = Math.min(d.height, size.height - bi.top - bi.bottom);
					int y;
					if (globalLegend.getAlignmentY() == 0.0f)  // top aligned
						y = bi.top;
					else if (globalLegend.getAlignmentY() == 1.0f) // bottom aligned
						y = size.height - bi.bottom - height;
					else if (ir == null)
						y = bi.top + (size.height - bi.top - bi.bottom)/ 2 - height/2;
					else
					{
						y = ir.y + ir.height/2 - height/2;					
						if (y + height > size.height - bi.bottom)
							y = bi.top + (size.height - bi.top - bi.bottom)/ 2 - height/2;
					}
					globalLegend.setBounds(bi.left, y, d.width, height);
				}
			}

			Component l;

			for (int i = 0; i < legends.size(); i++) {
				l = (Component) legends.get(i);
				d = l.getPreferredSize();
				// Under oblique projection, bottom-aligned and left-aligned legends use the front
				// face; top-aligned legends and all others use the back face.
				if (oblique) {
					if (l.getAlignmentY() == 1.0f) { // User bottom alignment to distinguish which bounding box
						or = or_f;
						ir = ir_f;
					}
					else if (l.getAlignmentY() == 0.0f) { // User top alignment to distinguish which bounding box
						or = or_b;
						ir = ir_b;
					}
					else if (l.getAlignmentX() == 0.0f) { // User left alignment to distinguish which bounding box
						or = or_f;
						ir = ir_f;
					}
					else {
						or = or_b;
						ir = ir_b;
					}
				}
				
				// set the appropriate width or height according to canvas width or height so that 
				// the legend will be center aligned...
				if (l instanceof LegendComponent)
				{					
					// You might have baseComposites that may not be covering the whole region so take that into account
					// when centering the legend
					if (ir != null)
					{
						if (l.getAlignmentX() != 0 && l.getAlignmentX() != 1) {
							if (l.getAlignmentY() == 0 || l.getAlignmentY() == 1)
								d.width =ir.width;
						}
						else
							d.height =ir.height;
					}
					else
					{
						if (l.getAlignmentX() != 0 && l.getAlignmentX() != 1) {
							if (l.getAlignmentY() == 0 || l.getAlignmentY() == 1)
								d.width =size.width;
						}
						else
							d.height =size.height;
					}
				}
					
				// Top legends do not advance topStart, so several of them share the same y. This
				// matches getSurroundingInsets, which reserves only the tallest.
				if (l.getAlignmentY() == 0.0f) { // top aligned
					if (ir != null) {
						if (l.getAlignmentX() == 0.0f) // left aligned
							l.setBounds(ir.x, topStart, d.width, d.height);
						else if (l.getAlignmentX() == 1.0f) // right aligned
							l.setBounds(ir.x + ir.width - d.width, topStart, d.width, d.height);
						else
							l.setBounds(ir.x + ir.width/2 - d.width/2, topStart, d.width, d.height); // center aligned
					}
					else {
						if (l.getAlignmentX() == 0.0f) // left aligned
							l.setBounds(bi.left, topStart, d.width, d.height);
						else if (l.getAlignmentX() == 1.0f) // right aligned
							l.setBounds(bi.left + size.width - d.width, topStart, d.width, d.height);
						else
							l.setBounds(bi.left + size.width/2 - d.width/2, topStart, d.width, d.height); // center aligned
					}
				}
				else if (l.getAlignmentY() == 1.0f) { // bottom aligned
					// Bottom legends end at bottomStart, which is already above footnotes and a
					// bottom global legend.
					if (ir != null) {
						if (l.getAlignmentX() == 0.0f) // left aligned
							l.setBounds(ir.x, bottomStart - d.height, d.width, d.height);
						else if (l.getAlignmentX() == 1.0f) // right aligned
							l.setBounds(ir.x + ir.width - d.width, bottomStart - d.height, d.width, d.height);
						else {
							l.setBounds(ir.x + ir.width/2 - d.width/2, bottomStart - d.height, d.width, d.height); // center aligned
						}
					}
					else {
						if (l.getAlignmentX() == 0.0f) // left aligned
							l.setBounds(0, bottomStart - d.height, d.width, d.height);
						else if (l.getAlignmentX() == 1.0f) // right aligned
							l.setBounds(size.width - d.width, bottomStart - d.height, d.width, d.height);
						else {
							l.setBounds(size.width/2 - d.width/2, bottomStart - d.height, d.width, d.height); // center aligned
						}
					}
				}
				else {
					// Side legends sit at the parent's inner left or right edge, with y set from
					// ir. A legend centred on both axes matches no branch and keeps its current
					// bounds.
					if (l.getAlignmentX() == 0.0f) { // left aligned
						if (ir != null) {
							if (l.getAlignmentY() == 0.0f)
								l.setBounds(bi.left, ir.y, d.width, d.height);
							else if (l.getAlignmentY() == 1.0f) // bottom aligned
								l.setBounds(bi.left, ir.y + ir.height - d.height, d.width, d.height);
							else
								l.setBounds(bi.left, ir.y + ir.height/2 - d.height/2, d.width, d.height);
						}
						else {
							if (l.getAlignmentY() == 0.0f) // top aligned
								l.setBounds(bi.left, bi.top, d.width, d.height);
							else if (l.getAlignmentY() == 1.0f) // bottom aligned
								l.setBounds(bi.left, bi.top + size.height - d.height, d.width, d.height);
							else
								l.setBounds(bi.left, bi.top + size.height/2 - d.height/2, d.width, d.height); // center aligned
						}
					}
					else if (l.getAlignmentX() == 1.0f) { // right aligned
						if (ir != null) {
							if (l.getAlignmentY() == 0.0f)
								l.setBounds(size.width - bi.right - d.width, ir.y, d.width, d.height);
							else if (l.getAlignmentY() == 1.0f) // bottom aligned
								l.setBounds(size.width - bi.right - d.width, ir.y + ir.height - d.height, d.width, d.height);
							else
								l.setBounds(size.width - bi.right - d.width, ir.y + ir.height/2 - d.height/2, d.width, d.height);
						}
						else {
							if (l.getAlignmentY() == 0.0f) // top aligned
								l.setBounds(size.width - bi.right - d.width, 0, d.width, d.height);
							else if (l.getAlignmentY() == 1.0f)
								l.setBounds(size.width - bi.right - d.width, size.height - d.height, d.width, d.height);
							else
								l.setBounds(size.width - bi.right - d.width, size.height/2 - d.height/2, d.width, d.height); // center aligned
						}
					}
				}
			}


			// The cursors restart at the base's edges, inside the bands. Each sidebar is placed
			// outward from there: top ones grow upward, bottom ones downward, and left and right
			// ones outward. The first sidebar in the list therefore sits next to the base.
			topStart = bi.top + si.top;
			bottomStart = size.height - bi.bottom - si.bottom;
			int leftStart = bi.left + si.left;
			int rightStart = size.width - bi.right - si.right;
			Component sb;
			for (int i=0; i < sidebars.size(); i++)
			{
				sb = (Component) sidebars.get(i);
				d = sb.getPreferredSize();

				// Picks the front or back face by the same alignment rule as for legends.
				if (oblique) {
					if (sb.getAlignmentY() == 1.0f) { // User bottom alignment to distinguish which bounding box
						or = or_f;
						ir = ir_f;
					}
					else if (sb.getAlignmentY() == 0.0f) { // User top alignment to distinguish which bounding box
						or = or_b;
						ir = ir_b;
					}
					else if (sb.getAlignmentX() == 0.0f) { // User left alignment to distinguish which bounding box
						or = or_f;
						ir = ir_f;
					}
					else {
						or = or_b;
						ir = ir_b;
					}
				}
				
				// EntryComposite sidebars span the full inner width. They go to the top band when
				// alignmentY is 0 and to the bottom band otherwise.
				if (sb instanceof EntryComposite)
				{
					EntryComposite entry = (EntryComposite) sb;
					JComponent center = null;
					for (int j=0; j<entry.getComponents().length; j++) {
						c = (JComponent) entry.getComponent(j);
						if (!(c.getAlignmentX() == 0 || c.getAlignmentX() == 1)){
							center = (JComponent) c;
							break;
						}
					}
					if (center != null && ir != null)
					{
						Dimension ps = center.getPreferredSize();
						// Unlike the title case, this fraction is taken over the whole width and
						// not clamped. With size.width 400, ir.x 50, ir.width 300 and a child
						// width of 100: (50 + 150 - 50) / 300 = 0.5.
						float cx = (float) (ir.x + ir.width/2 - ps.width/2)/(size.width - ps.width);
						center.setAlignmentX(cx);
					}
					if (sb.getAlignmentY() == 0f)
					{
						sb.setBounds(bi.left, topStart - d.height, size.width - bi.left - bi.right, d.height);
						topStart -= d.height;
					}
					else
					{
						sb.setBounds(bi.left, bottomStart, size.width - bi.left - bi.right, d.height);
						bottomStart += d.height;
					}
				}
				else
				{				
					// Other sidebars keep their preferred size and are centred on ir along their
					// band. One centred on both axes matches no branch and is left where it was.
					if (sb.getAlignmentY() == 0f) // top align
					{					
						if (ir != null)
							sb.setBounds(ir.x + ir.width/2 - d.width/2, topStart - d.height, d.width, d.height);
						else
							sb.setBounds(bi.left + size.width/2 - d.width/2, topStart - d.height, d.width, d.height);
						topStart -= d.height;
					}
					else if (sb.getAlignmentY() == 1.0f) // bottom aligned
					{
						if (ir != null)
							sb.setBounds(ir.x + ir.width/2 - d.width/2, bottomStart, d.width, d.height);
						else
							sb.setBounds(size.width/2 - d.width/2, bottomStart, d.width, d.height);
						bottomStart += d.height;
					}
					else if (sb.getAlignmentX() == 0.0f) // left aligned
					{
						if (ir != null)
							sb.setBounds(leftStart - d.width, ir.y + ir.height/2 - d.height/2, d.width, d.height);
						else
							sb.setBounds(leftStart - d.width, bi.top + size.height/2 - d.height/2, d.width, d.height);
						leftStart -= d.width;
					}
					else if (sb.getAlignmentX() == 1.0f) // right aligned
					{
						if (ir != null)
							sb.setBounds(rightStart, ir.y + ir.height/2 - d.height/2, d.width, d.height);
						else
							sb.setBounds(rightStart, size.height/2 - d.height/2, d.width, d.height);
						rightStart += d.width;
					}				
				}
			}
			
			// Add-ons align to the front face under oblique projection.
			if (oblique) {
				or = or_f;
				ir = ir_f;
			}

			int w, h,x,y;
			// Snapshot of the data area, so per-add-on pad adjustments to or can be undone before
			// the next add-on.
			Rectangle or_sav=null;
			if (or != null)
			{
				or_sav = new Rectangle();
				or_sav.x = or.x;
				or_sav.y = or.y;
				or_sav.width = or.width;
				or_sav.height = or.height;
			}
			
			for (int i = 0; i < addOns.size(); i++) {
				c = (Component) addOns.get(i);
				BaseOverlayContainer boc;
				// Without a data area, an overlay container that has a composite fills the same
				// rectangle as the base.
				if (or == null && (c instanceof BaseOverlayContainer) && (boc = (BaseOverlayContainer) c).getComposite() != null) 
					c.setBounds(insets.left, insets.top, size.width - insets.left - insets.right, size.height - insets.top - insets.bottom);
				else {
					Dimension cp = c.getPreferredSize();
					// Preferred size is clipped to the container's inner size, but only when both
					// dimensions are positive.
					w = size.width - bi.left - bi.right;
					h = size.height - bi.top - bi.bottom;
					
					// you may have chart wrappers whose constraints are -1,-1 so for those don't use size of canvas.
					if (w > 0 && h > 0)
					{ 
						cp.width = Math.min(w, cp.width);
						cp.height = Math.min(h, cp.height);
					}					
					
					// EntryComposite is tricky - First of all we deal with only TOP OR BOTTOM autoaligned objects.
					// The -1,-1 constraints we try to fit and align on data area. No constraint ones align in the
					// respective dimensions. For example, top will align at top and would just stretch across the width.
					// But that entry by design will align nested entries so that should work. If a GridEntry is nested
					// inside an EntryComposite, it will assume grid spans but that is a problem to solve later.
					if ((c instanceof EntryComposite) && ((AbstractSGComponent) c).getAutoAlignStartegy() == 0)
					{
						if (or != null)
							cp.width = or.width;
						else
							cp.width = w;
					}
					
					if (or != null) {							
						// An overlay container that has overlays widens or by the pad on all
						// sides, back to the unpadded region. It fills that region on any axis
						// where no user size is set. Other cell-aligned add-ons widen only along
						// the axes with fractional alignment.
						if (c instanceof CellAlignmentInterface) {
							if ((c instanceof BaseOverlayContainer) && ((BaseOverlayContainer) c).getComposite() != null &&
									((BaseOverlayContainer) c).getComposite().getOverlays().size() > 0) {
								or.x -= getDataAreaPad();
								or.width += 2*getDataAreaPad();	
								or.y -= getDataAreaPad();
								or.height += 2*getDataAreaPad();	
								if (((BaseOverlayContainer) c).getUserHeight() < 0) // if userheight is clearly defined, it already takes into account the pad.
								{
									cp.height = or.height; // targeting data area with this overlay
								}
								if (((BaseOverlayContainer) c).getUserWidth() < 0)  // if userwidth is clearly defined, it already takes into account the pad.
								{
									cp.width = or.width;
								}
							}
							else {
								CellAlignmentInterface cai = (CellAlignmentInterface) c;
								if (cai.isFractionalHAlignment()) {
									or.x -= getDataAreaPad();
									or.width += 2*getDataAreaPad();										
								}
								if (cai.isFractionalVAlignment()) {
									or.y -= getDataAreaPad();
									or.height += 2*getDataAreaPad();										
								}
							}						
						}
						// The cp.width/2 terms cancel, leaving or.x plus the rounded share of the
						// free width. With or.x 20, or.width 300, cp.width 100 and alignmentX 0.5:
						// 20 + 100 = 120. With alignmentX 1 the result is 220, so the right edge
						// meets 320.
						x = or.x + cp.width/2 + (int) ((or.width - cp.width)* c.getAlignmentX() + 0.5) - cp.width/2;
						y = or.y + cp.height/2 + (int) ((or.height - cp.height) * c.getAlignmentY() + 0.5) - cp.height/2;
						// Restores or from the snapshot so the next add-on starts from the padded
						// data area.
						or.x = or_sav.x;
						or.y = or_sav.y;
						or.width = or_sav.width;
						or.height = or_sav.height;
					}
					else {
						// With no data area, alignment fractions apply to the container's inner
						// area.
						x = (int) ((w - cp.width) * c.getAlignmentX() + 0.5) + bi.left;
						y = (int) ((h - cp.height) * c.getAlignmentY() + 0.5) + bi.top;
					}
					
					c.setBounds(x, y, cp.width, cp.height);
				}
			}
		}
	}
	
	/**
	 * Static, so it is shared by every instance. It holds the rectangle from the most recent
	 * largest-empty-rectangle placement.
	 */
	public static Rectangle largestRect = null;
	/**
	 * Chooses alignment fractions for cell-aligned add-ons without moving them; a later
	 * layoutContainer pass applies them. Only a CompositeComponent base qualifies. ir here is
	 * inside the outer margin and the pad but not the fringe margin. Add-ons that are not
	 * cell-aligned are skipped and never count as assigned.
	 */
	public void autoAlignInsets(Container parent)
	{
		synchronized (parent.getTreeLock()) 
		{			
			Dimension size = parent.getSize();
			if (size.width == 0 || size.height == 0 || base == null || !(base instanceof CompositeComponent))
				return;	
			
			Insets bi = parent.getInsets();
			Insets insets = new Insets(bi.top, bi.left, bi.bottom, bi.right); 
			Insets si = getSurroundingInsets();
			insets.left += si.left;
			insets.right += si.right;
			insets.top += si.top;
			insets.bottom += si.bottom;
			
			CompositeComponent cc = (CompositeComponent) base;
			Simple2DOverlayComposite soc = cc.getComposite();
			Insets om = soc.getOuterMargin();
			
			int pad = getDataAreaPad();
			Insets im = new Insets(pad,pad,pad,pad);
			
			Rectangle ir = new Rectangle(om.left + im.left + insets.left, om.top + im.top + insets.top,
					size.width - om.left - im.left - om.right - im.right - insets.left - insets.right, 
					size.height - om.top - im.top - om.bottom - im.bottom - insets.top - insets.bottom);
						
			ArrayList assigned = new ArrayList();

			for (int i = 0; i < addOns.size(); i++){
				
				Component c = (Component) addOns.get(i);
				if (!(c instanceof CellAlignmentInterface)){
					continue;
				}
				
				CellAlignmentInterface sgc = (CellAlignmentInterface) c;
				// Strategy 0 keeps the add-on's existing alignment, but still marks it assigned so
				// later add-ons avoid its spot.
				if (sgc.getAutoAlignStartegy() == 0) {
					assigned.add(c);
					continue;
				}
				
				Dimension cp = c.getPreferredSize();
												
				// Any strategy other than 0 and 2 tries the component's preferred named locations
				// in order.
				if (sgc.getAutoAlignStartegy() != 2)
				{
					String[] preferred = sgc.getPreferredLocations();
					
					int w = size.width - bi.left - bi.right;
					int h = size.height - bi.top - bi.bottom;
					
					// you may have chart wrappers whose constraints are -1,-1 so for those don't use size of canvas.
					if (w > 0 && h > 0)
					{ 
						cp.width = Math.min(w, cp.width);
						cp.height = Math.min(h, cp.height);
					}
					
					Point[] loc = new Point[preferred.length];
					float[] ax_ = new float[preferred.length];
					float[] ay_ = new float[preferred.length];
					
					// Fills loc, ax_ and ay_ in parallel, one entry per preferred location name.
					getAutoAlignInfo(preferred, ir, cp, loc,ax_, ay_);
					
					// First pick a location that is not visually occupied
					// if you can't, then pick a location that is not occupied_by_an_assigned component
					// on the tie breaker, choose any that is empty or one that is occupied
					boolean foundLocation = false;
					
					int minHitsLocation = 0;
					int minHits = 0x7fffffff;
					
					ArrayList probeList;
					Rectangle bbox ;
					// The first candidate that overlaps no assigned add-on and gets an empty probe
					// wins outright. Otherwise the non-overlapping candidate with the fewest probe
					// hits is used; the strict comparison keeps the earliest on ties. If every
					// candidate overlaps, minHitsLocation stays 0, so the first preferred location
					// is taken.
					for (int ii=0; ii<loc.length; ii++)
					{
						bbox = new Rectangle(loc[ii], cp);
						if (!isOverlappingAssigned(assigned, ir, ax_[ii], ay_[ii], bbox))
						{
							probeList = soc.extendedProbe(loc[ii], cp);
							if (probeList == null || probeList.size() == 0)
							{
								((JComponent) c).setAlignmentX(ax_[ii]);
								((JComponent) c).setAlignmentY(ay_[ii]);						
								foundLocation = true;
								break;
							}
							else
							{
								// Hits are counted as the total number of ProbeResult entries
								// across all arrays the probe returns.
								int cnt = 0;
								ProbeResult[] pr;
								for (int jj=0; jj<probeList.size(); jj++)
								{
									pr = (ProbeResult[]) probeList.get(jj);
									cnt += pr.length;
								}
								if (cnt < minHits)
								{
									minHits = cnt;
									minHitsLocation = ii;
								}
							}							
						}
					}
					
					if (!foundLocation)
					{
						((JComponent) c).setAlignmentX(ax_[minHitsLocation]);
						((JComponent) c).setAlignmentY(ay_[minHitsLocation]);
					}
					
					assigned.add(c);
				}
				else
				{
					// Largest-empty-rectangle strategy: the region is reset to ir and refilled
					// with the composite's data points. With no points, the add-on keeps its
					// alignment.
					ler.setBounds(ir);					
					soc.populateDataPoints(ler);		
					if (!ler.isPopulated())
					{
						assigned.add(c);
						continue;			
					}
					
					Rectangle r = ler.getLERectangle(c.getBounds());  // determine size according to current bounds
					largestRect = r;
					// Converts the rectangle's centre into alignment fractions. A centre x of 200
					// with cp.width 100 and ir.width 300 gives (200 - 50) / 200 = 0.75.
					float cx = (float) (r.getCenterX() - cp.width/2)/(ir.width - cp.width);
					float cy = (float) (r.getCenterY() - cp.height/2)/(ir.height - cp.height);
					
					((JComponent) c).setAlignmentX(cx);					
					((JComponent) c).setAlignmentY(cy);
				
					assigned.add(c);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the box an assigned component occupies from its alignment. The nine standard
	 * fraction pairs map to corners, edge midpoints and centre; any other pair is treated as
	 * centred.
	 */
	private Rectangle getAlignedBBox(Rectangle ir, JComponent comp)
	{
		Point p;
		float ax = comp.getAlignmentX();
		float ay = comp.getAlignmentY();
		Dimension cp = comp.getPreferredSize();
		if (ax == 0.0f && ay == 0.0f)
			p = new Point(ir.x, ir.y);
		else if (ax == 1.0f && ay == 0.0f)
			p = new Point(ir.x + ir.width - cp.width, ir.y);
		else if (ax == 1.0f && ay == 1.0f)
			p = new Point(ir.x + ir.width - cp.width, ir.y + ir.height - cp.height);
		else if (ax == 0.0f && ay == 1.0f)
			p = new Point(ir.x, ir.y + ir.height - cp.height);
		else if (ax == 0.5f && ay == 0.0f)
			p = new Point(ir.x + ir.width/2 - cp.width/2, ir.y);
		else if (ax == 1.0f && ay == 0.5f)
			p = new Point(ir.x + ir.width - cp.width, ir.y + ir.height/2 - cp.height/2);
		else if (ax == 0.5f && ay == 1.0f)
			p = new Point(ir.x + ir.width/2 - cp.width/2, ir.y + ir.height - cp.height);
		else if (ax == 0.0f && ay == 0.5f)
			p = new Point(ir.x, ir.y + ir.height/2 - cp.height/2);
		else
			p = new Point(ir.x + ir.width/2 - cp.width/2, ir.y + ir.height/2 - cp.height/2);
		return new Rectangle(p, cp);
	}
	
	/**
	 * Two add-ons with an identical alignment pair count as overlapping without a geometry check.
	 * Otherwise the candidate box is tested against each assigned box.
	 */
	private boolean isOverlappingAssigned(ArrayList assigned, Rectangle ir, float ax, float ay, Rectangle bbox)
	{
		for (int i=0; i<assigned.size(); i++)
		{
			JComponent prev = (JComponent) assigned.get(i);
			if (prev.getAlignmentX() == ax && prev.getAlignmentY() == ay) // don't do any more work
				return true;
			
			Rectangle prevBBox = getAlignedBBox(ir, prev);
			if (bbox.intersects(prevBBox))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Location names are matched case-insensitively, and unrecognised names map to top-left. Each
	 * point is then shifted by the base's position, so it is expressed relative to the base rather
	 * than the container.
	 */
	private void getAutoAlignInfo(String[] preferred, Rectangle ir, Dimension cp, Point[] loc, float[] ax, float[] ay)
	{
		String p;
		for (int i=0; i<preferred.length; i++)
		{
			p = preferred[i];
			if (p.equalsIgnoreCase("TOPLEFT"))
			{
				loc[i] = new Point(ir.x, ir.y);
				ax[i] = 0.0f;
				ay[i] = 0.0f;
			}
			else if (p.equalsIgnoreCase("TOPRIGHT"))
			{
				loc[i] = new Point(ir.x + ir.width - cp.width, ir.y);
				ax[i] = 1.0f;
				ay[i] = 0.0f;					
			}
			else if (p.equalsIgnoreCase("BOTTOMRIGHT"))
			{
				loc[i] = new Point(ir.x + ir.width - cp.width, ir.y + ir.height - cp.height);
				ax[i] = 1.0f;
				ay[i] = 1.0f;					
			}
			else if (p.equalsIgnoreCase("BOTTOMLEFT"))
			{
				loc[i] = new Point(ir.x, ir.y + ir.height - cp.height);
				ax[i] = 0.0f;
				ay[i] = 1.0f;					
			}
			else if (p.equalsIgnoreCase("TOP"))
			{
				loc[i] = new Point(ir.x + ir.width/2 - cp.width/2, ir.y);
				ax[i] = 0.5f;
				ay[i] = 0.0f;
			}
			else if (p.equalsIgnoreCase("RIGHT"))
			{
				loc[i] = new Point(ir.x + ir.width - cp.width, ir.y + ir.height/2 - cp.height/2);
				ax[i] = 1.0f;
				ay[i] = 0.5f;					
			}
			else if (p.equalsIgnoreCase("BOTTOM"))
			{
				loc[i] = new Point(ir.x + ir.width/2 - cp.width/2, ir.y + ir.height - cp.height);
				ax[i] = 0.5f;
				ay[i] = 1.0f;
			}
			else if (p.equalsIgnoreCase("LEFT"))
			{
				loc[i] = new Point(ir.x, ir.y + ir.height/2 - cp.height/2);
				ax[i] = 0.0f;
				ay[i] = 0.5f;					
			}					
			else if (p.equalsIgnoreCase("CENTER"))
			{
				loc[i] = new Point(ir.x + ir.width/2 - cp.width/2, ir.y + ir.height/2 - cp.height/2);
				ax[i] = 0.5f;
				ay[i] = 0.5f;					
			}
			else
			{
				loc[i] = new Point(ir.x, ir.y);
				ax[i] = 0.0f;
				ay[i] = 0.0f;
			}
			if (base != null) {
				loc[i].x -= base.getBounds().x;
				loc[i].y -= base.getBounds().y;
			}
		}
	}
	
	/**
	 * Reports a fixed 1x1 minimum whatever the contents.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			return new Dimension(1, 1);
		}
	}

	/**
	 * The bands are not added, so the container prefers exactly the base's preferred size.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			Dimension d;
			// The preferred size is the base's alone. Containers without a base (entries) size
			// themselves in BaseOverlayContainer.getPreferredSize.
			if (base == null)
				return new Dimension(0, 0);
			d = base.getPreferredSize();
			return d;
		}
	}

	/**
	 * Removal without a name does nothing; components leave only through the named variant.
	 */
	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * pos -1, or any pos past the end, appends; otherwise the component is inserted and later
	 * entries shift. Any other negative pos makes ArrayList.add throw IndexOutOfBoundsException.
	 * Only Base, AddOn, Title and Footnote are recognised; any other name, Sidebar and
	 * GlobalLegend included, is appended to legends.
	 */
	public void addLayoutComponent(String name, Component comp, int pos) {
		if (name.equals("Base"))
			base = (JComponent) comp;
		else if (name.equals("AddOn")) {
			if (pos == -1 || pos >= addOns.size())
				addOns.add(comp);
			else
				addOns.add(pos, comp);
		} else if (name.equals("Title")) {
			if (pos == -1 || pos >= titles.size())
				titles.add(comp);
			else 
				titles.add(pos, comp);
		} else if ((name.equals("Footnote"))) {
			if (pos == -1 || pos >= footnotes.size())
				footnotes.add(comp);
			else
				footnotes.add(pos, comp);
		} else
			legends.add(comp);
	}

	/**
	 * These getters return the live lists, so changes made through them affect later layouts
	 * directly.
	 */
	public ArrayList getTitlesArray() {
		return titles;
	}

	public ArrayList getFootnotesArray() {
		return footnotes;
	}

	public ArrayList getAddOnsArray() {
		return addOns;
	}

	public ArrayList getLegendArray() {
		return legends;
	}
}
