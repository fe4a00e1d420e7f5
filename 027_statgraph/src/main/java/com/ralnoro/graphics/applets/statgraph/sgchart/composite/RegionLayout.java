/*
 * Lays out a chart container in four regions, keeping components added under the names Plot,
 * Sidebar, Legend and Inset in separate lists and positioning them in that order in
 * layoutContainer. The space reserved around the plot comes from getSurroundingInsets, which takes
 * the largest legend on each side plus the summed sizes of the sidebars there, and every plot then
 * fills the remaining rectangle. Legends are placed against the outer edges, sidebars are stacked
 * outward from the plot edges, and insets are aligned inside the plot rectangle by their alignment
 * values. When the last plot implements MarginInterface, its outer margins shift and shrink the
 * legends so they line up with its data area.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.SizeLegendComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;

public class RegionLayout implements LayoutManager2 {

	/**
	 * Region lists filled only through the named add method; each keeps insertion order, which is
	 * the order its components are laid out in.
	 */
	ArrayList plots = new ArrayList();
	ArrayList insetComponents = new ArrayList();
	ArrayList legends = new ArrayList();
	ArrayList sidebars = new ArrayList();

	/**
	 * Constraint objects are ignored, so a component added through this overload is never
	 * registered or laid out.
	 */
	public void addLayoutComponent(Component comp, Object constraints) {
	}

	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	public void invalidateLayout(Container target) {
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * Sorts a component into a region by exact, case-sensitive name, and any other name leaves it
	 * unregistered; adding the same component twice puts it in the list twice, so a sidebar would
	 * reserve its space twice.
	 */
	public void addLayoutComponent(String name, Component comp) {
		if (name.equals("Plot")) {
			plots.add(comp);
		} else if (name.equals("Sidebar")) {
			sidebars.add(comp);
		} else if (name.equals("Legend")) {
			legends.add(comp);
		} else if (name.equals("Inset")) {
			insetComponents.add(comp);
		}
	}

	// return the region name the component was added under; anything unknown counts as a legend.
	public String getLayoutComponentName(Component comp) {
		if (plots.contains(comp)) {
			return "Plot";
		}
		if (sidebars.contains(comp)) {
			return "Sidebar";
		}
		if (insetComponents.contains(comp)) {
			return "Inset";
		}
		return "Legend";
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Dimension size = parent.getSize();
			// A container that has not been sized yet gets no layout, and its components keep
			// their previous bounds.
			if (size.width == 0 || size.height == 0) {
				return; // no panel drawn yet
			}
			Insets bi = parent.getInsets();
			Insets si = getSurroundingInsets();
			// The border insets are copied so that adding the surrounding space does not change
			// bi, which later steps still use as the outer edge.
			Insets insets = new Insets(bi.top, bi.left, bi.bottom, bi.right);
			insets.left += si.left;
			insets.right += si.right;
			insets.top += si.top;
			insets.bottom += si.bottom;
			// ir is the plot rectangle: a 600x400 container with 5-pixel borders and a 30-pixel
			// top legend gives x=5, y=35, width 590, height 360.
			Rectangle ir = new Rectangle(insets.left, insets.top, size.width
					- insets.left - insets.right, size.height - insets.top
					- insets.bottom);
			Component thePlot = null;
			// All plots share the same rectangle; the last one added becomes thePlot and alone
			// decides the margin handling below.
			for (int i = 0; i < plots.size(); i++) {
				Component plot = (Component) plots.get(i);
				plot.setBounds(ir.x, ir.y, ir.width, ir.height);
				thePlot = plot;
			}
			boolean marginPlot = thePlot != null
					&& thePlot instanceof MarginInterface;
			Insets pom = null;
			Insets om = null;
			int marginPlotCenterX = 0, marginPlotCenterY = 0;
			if (marginPlot) {
				MarginInterface mi = (MarginInterface) thePlot;
				pom = mi.getPreferredOuterMargin();
				om = mi.getOuterMargin();
				// Centre of the plot's area inside its outer margins, e.g. ir.x=5, width 590,
				// om.left=60, om.right=20 gives 5 + 60 + 255 = 320.
				marginPlotCenterX = ir.x + om.left + (ir.width-om.left-om.right)/2;
				marginPlotCenterY = ir.y + om.top + (ir.height-om.top-om.bottom)/2;
			}
			
			// legends are placed inside the extra padding; bottom padding only applies when there is a bottom inset
			int topStart = bi.top + StatGraph.getExtraPadding();
			int biBottomAdjusted = bi.bottom + ((bi.bottom>0)?StatGraph.getExtraPadding():0);
			int bottomStart = size.height - biBottomAdjusted;
			for (int i = 0; i < legends.size(); i++) {
				Component l = (Component) legends.get(i);
				Dimension d = l.getPreferredSize();
				// Only these two legend types are stretched: side legends take the plot height and
				// top or bottom legends the plot width, with a LegendComponent further shrunk by
				// the outer margins so it spans only the data area. The X test comes first, so a
				// legend with both a side X alignment and a top or bottom Y alignment is stretched
				// vertically.
				if ((l instanceof LegendComponent)
						|| (l instanceof SizeLegendComponent)) {
					if (ir != null) {
						if (l.getAlignmentX() == Component.LEFT_ALIGNMENT
								|| l.getAlignmentX() == Component.RIGHT_ALIGNMENT) {
							d.height = ir.height;
							if (l instanceof LegendComponent && marginPlot) {
								d.height -= om.top + om.bottom;
							}
						} else if (l.getAlignmentY() == Component.TOP_ALIGNMENT
								|| l.getAlignmentY() == Component.BOTTOM_ALIGNMENT) {
							d.width = ir.width;
							if (l instanceof LegendComponent && marginPlot) {
								d.width -= om.left + om.right;
							}
						}
					} else if (l.getAlignmentX() == Component.LEFT_ALIGNMENT
							|| l.getAlignmentX() == Component.RIGHT_ALIGNMENT) {
						d.height = size.height;
					} else if (l.getAlignmentY() == Component.TOP_ALIGNMENT
							|| l.getAlignmentY() == Component.BOTTOM_ALIGNMENT) {
						d.width = size.width;
					}
				}
				// Placement checks Y alignment first, so a top-left legend sits along the top edge
				// at the left of the plot rectangle; getSurroundingInsets uses the same precedence
				// when reserving space.
				if (l.getAlignmentY() == Component.TOP_ALIGNMENT) {
					if (ir != null) {
						if (l.getAlignmentX() == Component.LEFT_ALIGNMENT) {
							l.setBounds(ir.x, topStart, d.width, d.height);
						} else if (l.getAlignmentX() == Component.RIGHT_ALIGNMENT) {
							l.setBounds(ir.x + ir.width - d.width, topStart,
									d.width, d.height);
						} else if (marginPlot) {
							if (l instanceof LegendComponent) {
								// The legend moves down by the surplus of the actual over the
								// preferred top margin, e.g. om.top 40 and pom.top 30 shift it 10
								// pixels toward the plot.
								l.setBounds(ir.x + om.left, topStart + (om.top-pom.top), d.width, d.height);
							} else {
								l.setBounds(marginPlotCenterX - d.width/2, topStart + (om.top-pom.top), d.width, d.height);
							}
						} else {
							l.setBounds(ir.x + ir.width / 2 - d.width / 2,
									topStart, d.width, d.height);
						}
					} else {
						if (l.getAlignmentX() == Component.LEFT_ALIGNMENT) {
							l.setBounds(bi.left, topStart, d.width, d.height);
						} else if (l.getAlignmentX() == Component.RIGHT_ALIGNMENT) {
							l.setBounds(bi.left + size.width - d.width,
									topStart, d.width, d.height);
						} else {
							l.setBounds(bi.left + size.width / 2 - d.width / 2,
									topStart, d.width, d.height);
						}
					}
				} else if (l.getAlignmentY() == Component.BOTTOM_ALIGNMENT) {
					if (ir != null) {
						if (l.getAlignmentX() == Component.LEFT_ALIGNMENT) {
							l.setBounds(ir.x, bottomStart - d.height, d.width,
									d.height);
						} else if (l.getAlignmentX() == Component.RIGHT_ALIGNMENT) {
							l.setBounds(ir.x + ir.width - d.width, bottomStart
									- d.height, d.width, d.height);
						} else if (marginPlot) {
							if (l instanceof LegendComponent) {
								// Mirror of the top case: the bottom margin surplus lifts the
								// legend toward the plot.
								l.setBounds(ir.x + om.left, bottomStart - d.height - (om.bottom-pom.bottom), d.width, d.height);
							} else {
								l.setBounds(marginPlotCenterX - d.width/2, bottomStart - d.height - (om.bottom-pom.bottom), d.width, d.height);
							}
						} else{
							l.setBounds(ir.x + ir.width / 2 - d.width / 2,
									bottomStart - d.height, d.width, d.height);
						}
					} else {
						if (l.getAlignmentX() == Component.LEFT_ALIGNMENT) {
							l.setBounds(0, bottomStart - d.height, d.width, d.height);
						} else if (l.getAlignmentX() == Component.RIGHT_ALIGNMENT) {
							l.setBounds(size.width - d.width, bottomStart
									- d.height, d.width, d.height);
						} else {
							l.setBounds(size.width / 2 - d.width / 2,
									bottomStart - d.height, d.width, d.height);
						}
					}
				} else if (l.getAlignmentX() == Component.LEFT_ALIGNMENT) {
					if (ir != null) {
						if (l.getAlignmentY() == Component.TOP_ALIGNMENT) {
							l.setBounds(bi.left, ir.y, d.width, d.height);
						} else if (l.getAlignmentY() == Component.BOTTOM_ALIGNMENT) {
							l .setBounds(bi.left, ir.y + ir.height - d.height,
											d.width, d.height);
						} else if (marginPlot) {
							if (l instanceof LegendComponent) {
									// Left legends move right by the margin surplus om.left -
									// pom.left; a LegendComponent starts at the top of the data
									// area, while other legends are centred on it vertically.
									l.setBounds(bi.left + (om.left-pom.left), ir.y+om.top,d.width, d.height);
							} else {
								l.setBounds(bi.left + (om.left-pom.left), marginPlotCenterY - d.height/2,d.width, d.height);
							}
						}
							else {
							l.setBounds(bi.left, ir.y + ir.height / 2 - d.height
									/ 2, d.width, d.height);
						}
					} else {
						if (l.getAlignmentY() == Component.TOP_ALIGNMENT) {
							l.setBounds(bi.left, bi.top, d.width, d.height);
						} else if (l.getAlignmentY() == Component.BOTTOM_ALIGNMENT) {
							l.setBounds(bi.left, bi.top + size.height - d.height, d.width, d.height);
						} else{
							l.setBounds(bi.left, bi.top + size.height / 2 - d.height / 2, d.width, d.height);
						}
					}
				} else if (l.getAlignmentX() == Component.RIGHT_ALIGNMENT) {
					if (ir != null){
						if (l.getAlignmentY() == Component.TOP_ALIGNMENT) {
							l.setBounds(size.width - bi.right - d.width, ir.y,d.width, d.height);
						} else if (l.getAlignmentY() == Component.BOTTOM_ALIGNMENT) {
							l.setBounds(size.width - bi.right - d.width, ir.y + ir.height - d.height, d.width, d.height);
						} else if (marginPlot) {
							if (l instanceof LegendComponent) {
								// Right legends move left by om.right - pom.right so they keep the
								// same distance from the data area.
								l.setBounds(size.width - bi.right - d.width - (om.right-pom.right), ir.y+om.top,d.width, d.height);
							} else {
								l.setBounds(size.width - bi.right - d.width - (om.right-pom.right), marginPlotCenterY - d.height/2, d.width, d.height);
							}
						}
						else {
							l.setBounds(size.width - bi.right - d.width, ir.y + ir.height / 2 - d.height / 2, d.width, d.height);
						}
					} else {
						if (l.getAlignmentY() == Component.TOP_ALIGNMENT) {
							l.setBounds(size.width - bi.right - d.width, 0, d.width, d.height);
						} else if (l.getAlignmentY() == Component.BOTTOM_ALIGNMENT) {
							l.setBounds(size.width - bi.right - d.width, size.height - d.height, d.width, d.height);
						} else {
							l.setBounds(size.width - bi.right - d.width, size.height / 2 - d.height / 2, d.width, d.height);
						}
					}
				}
			}
			// Sidebars start at the plot edges and grow outward, each one moving the start past
			// itself, so the first one added sits nearest the plot: heights 15 then 10 above a
			// plot at y=60 give y=45 and y=35.
			topStart = bi.top + si.top;
			bottomStart = size.height - bi.bottom - si.bottom;
			int leftStart = bi.left + si.left;
			int rightStart = size.width - bi.right - si.right;
			for (int i = 0; i < sidebars.size(); i++) {
				Component sb = (Component) sidebars.get(i);
				Dimension d = sb.getPreferredSize();
				// EntryComposite sidebars span the full width inside the border insets whatever
				// their preferred width, and only top is told apart, so any other one goes below
				// the plot.
				if (sb instanceof EntryComposite) {
					if (sb.getAlignmentY() == Component.TOP_ALIGNMENT) {
						sb.setBounds(bi.left, topStart - d.height, size.width
								- bi.left - bi.right, d.height);
						topStart -= d.height;
					} else {
						sb.setBounds(bi.left, bottomStart, size.width - bi.left
								- bi.right, d.height);
						bottomStart += d.height;
					}
				} else {
					if (sb.getAlignmentY() == Component.TOP_ALIGNMENT) {
						sb.setBounds(bi.left + size.width / 2 - d.width / 2,
								topStart - d.height, d.width, d.height);
						topStart -= d.height;
					} else if (sb.getAlignmentY() == Component.BOTTOM_ALIGNMENT) {
						sb.setBounds(size.width / 2 - d.width / 2,
								bottomStart, d.width, d.height);
						bottomStart += d.height;
					} else if (sb.getAlignmentX() == Component.LEFT_ALIGNMENT) {
						sb.setBounds(leftStart - d.width, bi.top
										+ size.height / 2 - d.height / 2, d.width,d.height);
						leftStart -= d.width;
					} else if (sb.getAlignmentX() == Component.RIGHT_ALIGNMENT) {
						sb.setBounds(rightStart, size.height / 2 - d.height / 2,
										d.width, d.height);
						rightStart += d.width;
					}
				}
			}
			for (int i = 0; i < insetComponents.size(); i++) {
				Component c = (Component) insetComponents.get(i);
				BaseOverlayContainer boc;
				if (ir == null && c instanceof BaseOverlayContainer
						&& (boc = (BaseOverlayContainer)c).getComposite() != null) {
					// fill the whole area inside the surrounding insets
					c.setBounds(insets.left, insets.top, size.width - insets.left - insets.right,size.height - insets.top - insets.bottom);
				}
				else {
					// The preferred size is clipped to the area inside the border insets only when
					// that area is positive, e.g. 800x50 in a 590x390 area becomes 590x50.
					Dimension cp = c.getPreferredSize();
					int w = size.width - bi.left - bi.right;
					int h = size.height - bi.top - bi.bottom;
					if (w>0 && h>0){
						cp.width = Math.min(w, cp.width);
						cp.height = Math.min(h, cp.height); 
					}
					// An EntryComposite whose auto-align strategy is 0 is widened to the plot
					// width.
					if( (c instanceof EntryComposite)) {
						if (((AbstractSGComponent)c).getAutoAlignStartegy() == 0 ) {
						if (ir != null) {
							cp.width = ir.width;
						} else {
							cp.width = w; 
						}
					}
					}
					int x;
					int y;
					if (ir != null) {
						// overlay containers without a user size fill the plot area
						if (c instanceof BaseOverlayContainer){
							BaseOverlayContainer boc1 = (BaseOverlayContainer)c;
							// Stretching needs a composite with at least one overlay, and the user
							// size checks treat negative values as unset.
							if (boc1.getComposite() != null && boc1.getComposite().getOverlays().size() >0) {
								if (boc1.getUserHeight() < 0) {
									cp.height = ir.height;
								}
								if (boc1.getUserWidth() < 0) {
									cp.width = ir.width;
								}
							}
						}
						// The cp.width/2 terms cancel, so x is ir.x plus the free width times the
						// alignment, rounded: ir.x=5, ir.width=590, cp.width=90 and alignment 0.5
						// give 5 + 250 = 255, centring the inset.
						x = ir.x
								+ cp.width
								/ 2
								+ (int) ((ir.width - cp.width)
										* c.getAlignmentX() + 0.5)
								- cp.width / 2;
						// Same formula vertically: alignment 0 puts the inset at the top of the
						// plot rectangle and 1 at its bottom.
						y = ir.y
								+ cp.height
								/ 2
								+ (int) ((ir.height - cp.height)
										* c.getAlignmentY() + 0.5)
								- cp.height / 2;
						
					} else {
							x = (int) ((w - cp.width) * c.getAlignmentX() + 0.5) + bi.left;
							y = (int) ((h - cp.height) * c.getAlignmentY() + 0.5) + bi.top;
						}
					
					c.setBounds(x, y, cp.width, cp.height);
				}
			}
		}
	}

	/**
	 * Gets the insets that are required in order to separate the plot area from
	 * the other objects in the chart.
	 */
	protected Insets getSurroundingInsets() {
		// Legends on one side overlap, so only the largest counts, while sidebars stack and add
		// up: top legends of 20 and 25 plus top sidebars of 15 and 10 give a top inset of 50. Y
		// alignment is tested before X, so each component counts on one side at most.
		Insets insets = new Insets(0, 0, 0, 0);
		int top = 0, bottom = 0, left = 0, right = 0;
		for (int i = 0; i < legends.size(); i++) {
			Component c = (Component) legends.get(i);
			Dimension d = c.getPreferredSize();
			if (c.getAlignmentY() == Component.TOP_ALIGNMENT) {
				top = Math.max(top, d.height);
			} else if (c.getAlignmentY() == Component.BOTTOM_ALIGNMENT) {
				bottom = Math.max(bottom, d.height);
			} else if (c.getAlignmentX() == Component.LEFT_ALIGNMENT) {
				left = Math.max(left, d.width);
			} else if (c.getAlignmentX() == Component.RIGHT_ALIGNMENT) {
				right = Math.max(right, d.width);
			}
		}
		for (int i = 0; i < sidebars.size(); i++) {
			Component c = (Component) sidebars.get(i);
			Dimension d = c.getPreferredSize();
			if (c.getAlignmentY() == Component.TOP_ALIGNMENT) {
				top += d.height;
			} else if (c.getAlignmentY() == Component.BOTTOM_ALIGNMENT) {
				bottom += d.height;
			} else if (c.getAlignmentX() == Component.LEFT_ALIGNMENT) {
				left += d.width;
			} else if (c.getAlignmentX() == Component.RIGHT_ALIGNMENT) {
				right += d.width;
			}
		}
		insets.left += left;
		insets.right += right;
		insets.top += top;
		insets.bottom += bottom;
		return insets;
	}

	public Dimension minimumLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			// The layout accepts any size down to 1x1.
			return new Dimension(1, 1);
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		// The preferred width and height are the largest among the plots, taken separately;
		// legends, sidebars, insets and borders add nothing, and with no plots the result is 0x0.
		Dimension d = null;
		synchronized (parent.getTreeLock()) {
			d = new Dimension(0, 0);
			if (plots != null && plots.size() > 0) {
				for (int i = 0; i < plots.size(); i++) {
					Component plot = (Component) plots.get(i);
					d.width = Math.max(d.width, plot.getPreferredSize().width);
					d.height = Math.max(d.height, plot.getPreferredSize().height);
				}
			}
		}
		return d;
	}

	/**
	 * This overload leaves the region lists unchanged; removal goes only through the named
	 * overload below.
	 */
	public void removeLayoutComponent(Component comp) {

	}

	public void removeLayoutComponent(String name, Component comp) {
		// Removal needs the same name the component was added under, which getLayoutComponentName
		// can supply.
		if (name.equals("Plot")) {
			plots.remove(comp);
		} else if (name.equals("Sidebar")) {
			sidebars.remove(comp);
		} else if (name.equals("Legend")) {
			legends.remove(comp);
		} else if (name.equals("Inset")) {
			insetComponents.remove(comp);
		}
	}
}
