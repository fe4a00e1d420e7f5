/*
 * Wraps the chart library's legend as an editable designer cell that copies each user change into
 * a template DOM element and refreshes the generated template code. Its entries come from
 * overlays, gathered from plot components or from an owning overlay component. Every
 * resolveReferences overload that has overlays ends in the Overlay[] version, which rebuilds the
 * entries through the superclass and records the graph names. Position setters turn numeric codes
 * into alignment fractions plus hAlign/vAlign attributes, and fullUpdate relayouts either through
 * the owning overlay component or through the whole current layout frame. Mouse handling offers a
 * popup menu, selection, and in-place editing of the title or an entry label in a text field
 * layered above the graph.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.sg.elements.SGText;
import com.ralnoro.graphics.sg.interfaces.LegendInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.GraphDialog;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.SGDesigner;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DiscreteLegendComponent extends Legend implements LegendInterface, SelectableCellInterface, GTLElementInterface,
		UpdateInterface {
	/**
	 * Shared designer context; it gives access to the designer, the graph style, the DOM document
	 * and the graph names map.
	 */
	public final StatGraphContext graph;

	/**
	 * Template element that mirrors this legend's options. The across/down/order setters skip it
	 * when null. setInside, both position setters and setBackgroundColor write to it without a
	 * check, so it must be assigned through setSyntaxElement before they run.
	 */
	protected org.w3c.dom.Element elem;

	/**
	 * Pixels added to the measured title width in getTitleArea, half on each side of the text.
	 */
	static final int _PAD = 4;

	/**
	 * Owning overlay component, set by resolveReferences(OverlayComponent) or adopted from the
	 * parent in the name-table overload. When null, fullUpdate relayouts the whole current layout.
	 * setInside and automatic inside positioning call it without a check.
	 */
	OverlayComponent oc = null;
	/**
	 * Whether the legend sits inside the overlay's area or in its outside legend area; only
	 * setInside changes it.
	 */
	boolean inside = true;

	String elemName;

	/**
	 * Overlays whose entries this legend shows. While null, relayout does nothing, setTitle skips
	 * the rebuild and updateContents collects from the overlay component instead.
	 */
	Overlay[] overlays = null;
	PlotComponent[] plots = null;

	/**
	 * Last alignment fractions for inside and outside placement; the initial 0.5/1.0 pairs decode
	 * to position 5 (bottom). setAlignmentX/Y overwrite both pairs, while setInsidePosition
	 * refreshes only the inside pair and only without a custom size.
	 */
	float insideAlignX = 0.5f;
	float insideAlignY = 1.0f;
	float outsideAlignX = 0.5f;
	float outsideAlignY = 1.0f;

	DesignerTextStyle titleTextStyle;

	Color borderColor;

	public Overlay[] getOverlays() {
		return overlays;
	}

	public PlotComponent[] getPlots() {
		return plots;
	}

	public void setPlots(PlotComponent[] plots) {
		this.plots = plots;
	}

	/**
	 * One swatch per overlay without group values, and one per group value otherwise. For example,
	 * an overlay grouped into {A,B,C} plus an ungrouped overlay gives 3 + 1 = 4.
	 */
	public int getTotalChicklets() {
		if (overlays == null || overlays.length == 0)
			return 0;

		int cnt = 0;
		for (int i = 0; i < overlays.length; i++) {
			String[] groups = overlays[i].getGroupValues();
			cnt += (groups == null || groups.length == 0) ? 1 : groups.length;
		}
		return cnt;
	}

	/**
	 * Rebuilds entries from the same overlays and then refreshes; there is nothing to rebuild
	 * before the overlays are known.
	 */
	public void relayout() {
		if (overlays == null)
			return;

		resolveReferences(overlays);
		fullUpdate();
	}

	/**
	 * Zero means no explicit column count, so the attribute is removed rather than written as "0".
	 * Template code is regenerated only when an element exists, and the same applies to setDown.
	 */
	public void setAcross(int across) {
		super.setAcross(across);
		if (elem != null) {
			if (across == 0) {
				elem.removeAttribute("across");
			} else {
				elem.setAttribute("across", Integer.toString(across));
			}
			graph.designer.updateTemplateCode();
		}
	}

	public void setDown(int down) {
		super.setDown(down);
		if (elem != null) {
			if (down == 0) {
				elem.removeAttribute("down");
			} else {
				elem.setAttribute("down", Integer.toString(down));
			}
			graph.designer.updateTemplateCode();
		}
	}

	/**
	 * Order 0 is written as rowmajor and any other value as columnmajor. Unlike across and down,
	 * the attribute is never removed.
	 */
	public void setOrder(int order) {
		super.setOrder(order);
		if (elem != null) {
			if (order == 0) {
				elem.setAttribute("order", "rowmajor");
			} else {
				elem.setAttribute("order", "columnmajor");
			}
			graph.designer.updateTemplateCode();
		}
	}

	/**
	 * Takes each plot's overlay, in plot order, and delegates to the Overlay[] overload. A null or
	 * empty array clears the superclass entries with an empty overlay array and leaves the
	 * overlays field as it was.
	 */
	public void resolveReferences(PlotComponent[] graphs) {
		plots = graphs;
		if (graphs == null || graphs.length == 0) {
			super.resolveReferences(new Overlay[0]);
			return;
		}

		overlays = new Overlay[graphs.length];
		for (int i = 0; i < graphs.length; i++) {
			overlays[i] = graphs[i].getOverlay();
		}

		resolveReferences(overlays);
	}

	/**
	 * Main rebuild path. It stores the overlays, rebuilds the entries with the live transparency
	 * settings, and writes the graph names.
	 */
	public void resolveReferences(Overlay[] graphs) {
		overlays = graphs;
		if (graphs == null || graphs.length == 0) {
			super.resolveReferences(graphs);
			return;
		}

		// substitute newly created dataTransparency to proto-type overlay
		// hack: we don't have overlay reference
		LayoutFrame frame = graph.designer.getCurrentLayout();
		// The plots come from the trellis of the current layout frame, not from the overlays
		// passed in, so the transparency swap below covers every legend-capable plot in the
		// layout.
		TrellisPlot trellis = LayoutFrame.getTrellisPlot(frame);
		ArrayList plots = getAllPlots(trellis);

		// savedDT keeps each prototype overlay's transparency and currDT keeps the plot
		// component's current value. Only plots where the two differ are changed, so the
		// superclass draws swatches with the transparency the user sees.
		double[] savedDT = new double[plots.size()];
		double[] currDT = new double[plots.size()];
		for (int i = 0; i < plots.size(); i++) {
			PlotComponent plot = (PlotComponent) plots.get(i);
			savedDT[i] = plot.getOverlay().getDataTransparency();
			currDT[i] = plot.getDataTransparency();
			if (savedDT[i] != currDT[i]) {
				plot.getOverlay().setDataTransparency(currDT[i]);
				// Grouped plots rebuild their encoders after the change. The style counters are
				// reset first so the encoders are assigned from a fresh start.
				if (plot.isGrouped()) {
					graph.style.resetCounters();
					plot.setEncoders();
				}
			}
		}

		// Clearing the model on ellipse overlays makes the superclass resolve their models again
		// during the rebuild.
		for (int i = 0; i < graphs.length; i++) {
			if (graphs[i] instanceof EllipseParmOverlay) {
				graphs[i].setModel(null); // force reresolve models
			}
		}

		// After the rebuild, the loop below uses the same differ test to put back each saved
		// transparency, so prototype overlays end as they started. Grouped plots rebuild their
		// encoders again against the restored value.
		super.resolveReferences(graphs);

		// restore proto-type setting
		for (int i = 0; i < plots.size(); i++) {
			PlotComponent plot = (PlotComponent) plots.get(i);
			if (savedDT[i] != currDT[i]) {
				plot.getOverlay().setDataTransparency(savedDT[i]);
				if (plot.isGrouped()) {
					graph.style.resetCounters();
					plot.setEncoders();
				}
			}
		}

		// Names are collected in overlay order. When an element exists they also replace the
		// GraphNames list, so the template names the same overlays the legend shows; setGraphNames
		// runs in both branches.
		String[] names = new String[graphs.length];

		if (elem != null) {
			Document dom = graph.gdd.getDOM();
			for (int i = 0; i < graphs.length; i++) {
				names[i] = graphs[i].getName();
			}
			GTMLDocument.addNameListElement(dom, elem, "GraphNames", "Value", names);
		} else {
			for (int i = 0; i < graphs.length; i++)
				names[i] = graphs[i].getName();
		}
		setGraphNames(names);
	}

	/**
	 * Hit box of the title in legend coordinates. It is an empty rectangle when there is no title,
	 * the legend is hidden, or child 0 is not an Entry. When the title stretches horizontally, the
	 * text is treated as centered in the preferred width. For example, a preferred width of 120
	 * and text width of 40 give x = entry x + 40 - 2 and width 44.
	 */
	public Rectangle getTitleArea() {
		String text = getTitle();
		if (text == null || text.length() == 0 || !isVisible())
			return new Rectangle();

		Rectangle r;
		// The title is expected to be child 0, the same assumption mousePressed makes when it
		// picks title editing.
		Component c = getComponent(0);
		if (c instanceof Entry) {
			Entry titleEntry = (Entry) c;
			// Measured through the entry's Graphics, which Swing supplies only while the entry is
			// displayable.
			FontMetrics fm = titleEntry.getGraphics().getFontMetrics(titleEntry.getFont());
			int twidth = fm.stringWidth(titleEntry.getText());

			GridBagLayout lm = (GridBagLayout) getLayout();
			int width = (int) getPreferredSize().getWidth();
			// title label
			if (lm.getConstraints(c).fill == GridBagConstraints.HORIZONTAL) {
				r = new Rectangle(titleEntry.getX() + (width - twidth) / 2 - _PAD / 2, titleEntry.getY() + 1, twidth + _PAD,
						titleEntry.getHeight());
			} else {
				r = new Rectangle(titleEntry.getX() - _PAD / 2, titleEntry.getY() + 1, twidth + _PAD, titleEntry.getHeight());
			}
		} else {
			r = new Rectangle();
		}
		return r;
	}

	public String getElementName() {
		return elemName;
	}

	public void setElementName(String name) {
		elemName = name;
	}

	/**
	 * Created once and cached, bound to the legend's title style and the element's titleAttrs. Its
	 * listener reacts only to changes fired by a DesignerTextStyle: it rebuilds entries so the
	 * title entry picks up the style, then regenerates template code.
	 */
	public TextInterface getTitleTextStyle() {
		if (titleTextStyle == null) {
			titleTextStyle = new DesignerTextStyle(this, graph, getTitleStyle(), elem, "titleAttrs", "GraphLabelText");

			titleTextStyle.addAttrListener(new AttrListener() {
				public void attrChanged(AttrEvent e) {
					if (!(e.getSource() instanceof DesignerTextStyle))
						return;

					resolveReferences(overlays);
					graph.designer.updateTemplateCode();
				}
			});
		}
		return titleTextStyle;
	}

	public void setTitleTextStyle(TextInterface ts) {
	}

	boolean isOutline() {
		getParent();
		// The outline is drawn only when the legend is selectable, currently selected, and the
		// shared PlotComponent outline flag is on.
		boolean outline = selectable && selected && PlotComponent.outlineActiveCell;
		return outline;
	}

	/**
	 * Drops all child entries and clears the grid placement fields before the superclass rebuilds
	 * from the name tables.
	 */
	private void initLegendLayout() {
		this.removeAll();

		setRow(null);
		setColumn(null);
		setRowSpan(null);
		setColumnSpan(null);
	}

	/**
	 * Uses the owning overlay component when known, so only that cell refreshes. Otherwise the
	 * whole current layout is updated and repainted.
	 */
	public void fullUpdate() {
		if (oc == null) {
			this.graph.designer.getCurrentLayout().updateLayout();
			repaint();
		} else
			oc.fullUpdate();
	}

	/**
	 * A title with dynamic scalars only triggers an information dialog; the title is still
	 * applied. Entries are then rebuilt so the title entry is recreated with the new text.
	 */
	public void setTitle(String str) {
		if (EntryComponent.hasDynamicScalars(str)) {
			// add a dialog to notify the user that the title can't be a scaler
			// dynamic text
			String msg = Message.format(RB.getStringResource("Strcontainsdyn.fmt.txt"), str);
			JOptionPane.showMessageDialog(this, msg, RB.getStringResource("EditaxislabelMSGTITLE.txt"),
					JOptionPane.INFORMATION_MESSAGE);
		}
		super.setTitle(str);

		if (overlays != null) {
			resolveReferences(overlays);
			fullUpdate();
		}
	}

	public boolean isInside() {
		return inside;
	}

	/**
	 * Moves the legend between the overlay's component list (inside) and its legend list
	 * (outside). It reapplies the current position for the new placement, which also rewrites
	 * hAlign/vAlign, and switches opacity: transparent inside, opaque outside. Requires oc and
	 * elem to be set.
	 */
	public void setInside(boolean inside) {
		if (inside == isInside())
			return;

		this.inside = inside;
		if (inside) {
			setInsidePosition(getInsidePosition());
			setOpaque(false);

			// inside target in overlay
			oc.removeLegend(this);
			oc.addComponent((Component) this);

			elem.setAttribute("location", "inside");
		} else {
			setOutsidePosition(getOutsidePosition());
			setOpaque(true);

			// put outside object in overlay's legend
			oc.removeComponent(this);
			oc.addLegend(this);
			oc.fireCellEvent();

			elem.setAttribute("location", "outside");
		}

		graph.designer.updateTemplateCode();
		fullUpdate();
	}

	// positions: 0 center, 1 top, 2 topright, 3 right, 4 bottomright,
	// 5 bottom, 6 bottomleft, 7 left, 8 topleft, -1 automatic
	public int getInsidePosition() {
		// Automatic strategy 1 is reported as -1 whatever fractions are stored.
		if (getAutoAlignStartegy() == 1)
			return -1;

		// Exact float comparisons against the fixed fractions written by setInsidePosition. Any
		// pair not listed, such as 0.5/0.5, gives 0 (center).
		float ax = insideAlignX;
		float ay = insideAlignY;
		if (ax == 0.5f && ay == 0.0f) {
			return 1;
		} else if (ax == 0.5f && ay == 1.0f) {
			return 5;
		} else if (ax == 0.0f && ay == 0.5f) {
			return 7;
		} else if (ax == 1.0f && ay == 0.5f) {
			return 3;
		} else if (ax == 0.0f && ay == 0.0f) {
			return 8;
		} else if (ax == 0.0f && ay == 1.0f) {
			return 6;
		} else if (ax == 1.0f && ay == 0.0f) {
			return 2;
		} else if (ax == 1.0f && ay == 1.0f) {
			return 4;
		}
		return 0;
	}

	/**
	 * When true, position changes leave across, down, order and the inside alignment fields
	 * untouched.
	 */
	private boolean customSize = false;

	public boolean isCustomSize() {
		return customSize;
	}

	public void setCustomSize(boolean custom) {
		customSize = custom;
	}

	/**
	 * Candidate placements, tried in this order, for automatic inside alignment. The string is
	 * stored as the autoAlign attribute and parsed into preferred locations.
	 */
	String autoPositions = "topright topleft bottomright bottomleft top bottom right left";

	/**
	 * A negative position selects automatic placement. It writes autoAlign, switches to strategy
	 * 1, marks the overlay dirty and resets its bounds to force a relayout, then returns without
	 * writing hAlign/vAlign.
	 */
	public void setInsidePosition(int position) {
		if (position < 0) {
			elem.setAttribute("autoAlign", autoPositions);
			graph.designer.updateTemplateCode();

			setAutoAlignStrategy(1);
			String[] opts = StatGraph.parseList2String(autoPositions);
			setPreferredLocations(opts);
			oc.setDirty();
			oc.setBounds(oc.getBounds());
			fullUpdate();
			return;
		}

		// An explicit position switches back to strategy 0 and removes autoAlign so the template
		// no longer lists candidates.
		setAutoAlignStrategy(0);
		elem.removeAttribute("autoAlign");

		// The previous x fraction is kept so the grid shape is reset only when the horizontal
		// placement actually changes.
		double old_alignX = this.getAlignmentX();

		String hAlign = "center";
		String vAlign = "bottom";

		// The super setters are used so the overridden setAlignmentX/Y do not also overwrite the
		// outside fractions. A code outside 0..8 keeps the current alignment but still writes the
		// default center/bottom attributes.
		switch (position) {
		case 0:
			super.setAlignmentX(0.5f);
			super.setAlignmentY(0.5f);
			hAlign = "center";
			vAlign = "center";
			break;
		case 1:
			super.setAlignmentX(0.5f);
			super.setAlignmentY(0.0f);
			hAlign = "center";
			vAlign = "top";
			break;
		case 2:
			super.setAlignmentX(1.0f);
			super.setAlignmentY(0.0f);
			hAlign = "right";
			vAlign = "top";
			break;
		case 3:
			super.setAlignmentX(1.0f);
			super.setAlignmentY(0.5f);
			hAlign = "right";
			vAlign = "center";
			break;
		case 4:
			super.setAlignmentX(1.0f);
			super.setAlignmentY(1.0f);
			hAlign = "right";
			vAlign = "bottom";
			break;
		case 5:
			super.setAlignmentX(0.5f);
			super.setAlignmentY(1.0f);
			hAlign = "center";
			vAlign = "bottom";
			break;
		case 6:
			super.setAlignmentX(0.0f);
			super.setAlignmentY(1.0f);
			hAlign = "left";
			vAlign = "bottom";
			break;
		case 7:
			super.setAlignmentX(0.0f);
			super.setAlignmentY(0.5f);
			hAlign = "left";
			vAlign = "center";
			break;
		case 8:
			super.setAlignmentX(0.0f);
			super.setAlignmentY(0.0f);
			hAlign = "left";
			vAlign = "top";
			break;
		}

		// Horizontally centered legends become one row in column-major order with across unset;
		// side legends become one column in row-major order with down unset. For example, moving
		// from position 3 (x 1.0) to 5 (x 0.5) calls setOrder(1), setAcross(0) and setDown(1).
		if (!isCustomSize()) {
			insideAlignX = this.getAlignmentX();
			insideAlignY = this.getAlignmentY();
			if (old_alignX != insideAlignX) {
				if (insideAlignX == 0.5) {
					setOrder(1);
					setAcross(0);
					setDown(1);
				} else {
					setOrder(0);
					setDown(0);
					setAcross(1);
				}
				// The grid shape changed, so the entries are rebuilt to lay out in the new shape.
				if (overlays != null) {
					resolveReferences(overlays);
				}
			}
		}

		elem.setAttribute("hAlign", hAlign);
		elem.setAttribute("vAlign", vAlign);
		graph.designer.updateTemplateCode();
		fullUpdate();
	}

	/**
	 * Outside placement uses only top, right, left and bottom. Every other pair, including
	 * corners, reports 5 (bottom).
	 */
	public int getOutsidePosition() {
		float ax = outsideAlignX;
		float ay = outsideAlignY;

		if (ax == 0.5f && ay == 0.0f) {
			return 1;
		} else if (ax == 0.5f && ay == 1.0f) {
			return 5;
		} else if (ax == 0.0f && ay == 0.5f) {
			return 7;
		} else if (ax == 1.0f && ay == 0.5f) {
			return 3;
		} else
			return 5;
	}

	/**
	 * In a trellis the layout frame moves the legend to another side bar and the entries are
	 * rebuilt; no alignment or attributes are written here.
	 */
	public void setOutsidePosition(int position) {
		// trellis plot
		if (getParent() instanceof TrellisComponent) {
			LayoutFrame frame = graph.designer.getCurrentLayout();
			frame.changeLegendPosition(this, position);
			if (overlays != null) {
				resolveReferences(overlays);
				fullUpdate();
			}
			graph.designer.updateTemplateCode();
			return;
		}

		double old_alignX = this.getAlignmentX();

		String hAlign = "center";
		String vAlign = "bottom";

		// Only codes 1, 3 and 7 differ outside; every other code, including corners and -1,
		// becomes bottom.
		switch (position) {
		case 1:
			super.setAlignmentX(0.5f);
			super.setAlignmentY(0.0f);
			hAlign = "center";
			vAlign = "top";
			break;
		case 3:
			super.setAlignmentX(1.0f);
			super.setAlignmentY(0.5f);
			hAlign = "right";
			vAlign = "center";
			break;
		case 7:
			super.setAlignmentX(0.0f);
			super.setAlignmentY(0.5f);
			hAlign = "left";
			vAlign = "center";
			break;
		default:
			super.setAlignmentX(0.5f);
			super.setAlignmentY(1.0f);
			hAlign = "center";
			vAlign = "bottom";
			break;
		}

		// Without a custom size, across and down are cleared so the superclass picks the grid
		// shape for the new side.
		if (!isCustomSize()) {
			setAcross(0);
			setDown(0);
		}

		elem.setAttribute("hAlign", hAlign);
		elem.setAttribute("vAlign", vAlign);

		graph.designer.updateTemplateCode();
		fullUpdate();
	}

	/**
	 * Position editing is offered only when the legend sits directly in an overlay component.
	 */
	public boolean isPositionEnabled() {
		return getParent() instanceof OverlayComponent;
	}

	public boolean isDiscrete() {
		return true;
	}

	/**
	 * Rows map to the down count and columns to the across count, so these setters inherit the
	 * attribute handling of setDown and setAcross.
	 */
	public void setNumberOfRows(int count) {
		setDown(count);
		fullUpdate();
	}

	public void setNumberOfColumns(int count) {
		setAcross(count);
		fullUpdate();
	}

	public int getNumberOfRows() {
		return getDown();
	}

	public int getNumberOfColumns() {
		return getAcross();
	}

	/**
	 * Background on is the same as opaque, and the choice is stored as the opaque attribute.
	 */
	public void setBackgroundOn(boolean onOrOff) {
		this.setOpaque(onOrOff);

		if (onOrOff)
			getSyntaxElement().setAttribute("opaque", "true");
		else
			getSyntaxElement().setAttribute("opaque", "false");
		fullUpdate();
	}

	public boolean isBackgroundOn() {
		return isOpaque();
	}

	public void setBackgroundColor(Color color) {
		this.setBackground(color);
		String str = StatGraphContext.toSASColor(color);
		elem.setAttribute("backgroundColor", str);
		graph.designer.updateTemplateCode();
		fullUpdate();
	}

	/**
	 * Reads the background while the legend is temporarily opaque, then restores the previous
	 * opacity flag.
	 */
	public Color getBackgroundColor() {
		boolean op = this.isOpaque();
		this.setOpaque(true);
		Color c = this.getBackground();
		this.setOpaque(op);
		return c;
	}

	/**
	 * Turning the border on builds a plain line border in borderColor. The attribute is stored as
	 * "true" or "false" and is what isBorderOn reads back.
	 */
	public void setBorderOn(boolean onOrOff) {
		if (onOrOff)
			this.setBorder(BorderFactory.createLineBorder(borderColor));
		else
			this.setBorder(null);

		if (onOrOff)
			getSyntaxElement().setAttribute("border", "true");
		else
			getSyntaxElement().setAttribute("border", "false");

		graph.designer.updateTemplateCode();
		fullUpdate();
	}

	/**
	 * Off when the attribute is missing, even though init installs a line border without writing
	 * it.
	 */
	public boolean isBorderOn() {
		return getSyntaxElement().hasAttribute("border") && getSyntaxElement().getAttribute("border").equalsIgnoreCase("true");
	}

	/**
	 * Pattern and width only trigger a refresh; the getters report pattern 0 and width 1.
	 */
	public void setBorderPattern(int patternName) {
		fullUpdate();
	}

	public int getBorderPattern() {
		return 0;
	}

	public void setBorderWidth(int thickness) {
		fullUpdate();
	}

	public int getBorderWidth() {
		return 1;
	}

	/**
	 * Takes the color from the current border: a line border, a styled line border, or the outer
	 * part of a compound border. For any other border type, the cached value is returned.
	 */
	public Color getBorderColor() {
		if (getBorder() instanceof LineBorder) {
			borderColor = ((LineBorder) getBorder()).getLineColor();
		} else if (getBorder() instanceof StyledLineBorder) {
			borderColor = ((StyledLineBorder) getBorder()).getLineStyle().getColor();
		} else if (getBorder() instanceof CompoundBorder) {
			CompoundBorder cb = (CompoundBorder) getBorder();
			if (cb.getOutsideBorder() instanceof LineBorder) {
				borderColor = ((LineBorder) cb.getOutsideBorder()).getLineColor();
			} else if (cb.getOutsideBorder() instanceof StyledLineBorder) {
				borderColor = ((StyledLineBorder) cb.getOutsideBorder()).getLineStyle().getColor();
			}
		}
		return borderColor;
	}

	/**
	 * While the legend is selected, the selection border stays on screen; setSelected(false) later
	 * rebuilds the border with this color. The color is written to the BorderAttrs bundle whether
	 * or not the border is on.
	 */
	public void setBorderColor(Color color) {
		borderColor = color;
		if (isBorderOn() && !selected)
			setBorder(BorderFactory.createLineBorder(color));

		GTMLDocument.setBundleAttribute(graph.gdd, elem, "BorderAttrs", "color", StatGraphContext.toSASColor(borderColor));

		graph.designer.updateTemplateCode();
		fullUpdate();
	}

	public DiscreteLegendComponent(StatGraphContext graph) {
		this.graph = graph;
		init();
	}

	/**
	 * Clears the context's graph references, then loads defaults from the graph style: title text,
	 * border color from BorderLines, value text color and font, background from LegendFill, and
	 * outline attributes from GraphDataStyleDefault. Finally it installs the mouse handling.
	 */
	void init() {
		graph.removeAllGraphReference();

		GraphStyle.setDefaultTextStyle(graph, "", this.getTitleStyle(), "LabelText");

		LineAttrs lineStyle = new LineAttrs();
		GraphStyle.setDefaultDataLineStyle(graph, "", lineStyle, "BorderLines");
		this.borderColor = lineStyle.getColor();
		// The initial line border is shown, but isBorderOn still reports false until the border
		// attribute is written.
		this.setBorder(new LineBorder(borderColor));

		TextStyle valueStyle = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, "", valueStyle, "ValueText");
		this.setValueColor(valueStyle.getColor());
		this.setFont(valueStyle.getFont());

		FillAttrs fillStyle = new FillAttrs();
		GraphStyle.setDefaultFillStyle(graph, "", fillStyle, "LegendFill");
		this.setBackground(fillStyle.getColor());

		// lineStyle is reused here. borderColor was already captured from the earlier BorderLines
		// values, so overwriting them is harmless.
		GraphStyle.setDefaultDataLineStyle(graph, "", lineStyle, "GraphDataStyleDefault");
		setDefaultOutlineAttrs(lineStyle);

		setClippingAllowed(true);

		// The release handler builds the popup for platforms whose popup trigger fires on release;
		// mousePressed builds the same menu for platforms that fire it on press.
		this.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (!SGDesigner.isPopupTrigger(e))
					return;

				JPopupMenu popup = new JPopupMenu();
				popup.setBorderPainted(true);
				// The first three items send their action command to a shared
				// ComponentActionListener bound to this legend.
				DiscreteLegendComponent legend = (DiscreteLegendComponent) e.getSource();
				ComponentActionListener cal = new ComponentActionListener(legend, graph);

				JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("LegendContentsEllipsis.txt")));
				mi.setActionCommand("Manage Legend");
				mi.addActionListener(cal);
				mi = popup.add(new JMenuItem(RB.getStringResource("LegendPropertiesEllipsis.txt")));
				mi.setActionCommand("Component Properties");
				mi.addActionListener(cal);
				mi = popup.add(new JMenuItem(RB.getStringResource("RemoveLegend.txt")));
				mi.setActionCommand("Remove Component");
				mi.addActionListener(cal);

				popup.addSeparator();

				mi = popup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")));
				mi.setActionCommand("Graph Properties");
				mi.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						JInternalFrame source = graph.designer.getCurrentLayout();
						if (source instanceof LayoutFrame) {
							// The designer state is marked before the dialog opens, and whether
							// the dialog returned a nonzero result is passed to discardUpdates.
							graph.designer.getCurrentDnD();

							graph.designer.markCurrentState();

							GraphDialog sd = new GraphDialog(graph.designer, (LayoutFrame) source);
							int result = DesignerDialog.showInputDialog(graph.designer, RB.getStringResource("GraphProperties.txt"),
									sd);
							graph.designer.discardUpdates(result != 0);
						}
					}
				});
				popup.show(legend, e.getX(), e.getY());
			}

			// A non-popup press does one of three things: it ends an active edit, starts title or
			// label editing on a double click, or selects the legend.
			public void mousePressed(MouseEvent e) {
				if (SGDesigner.isPopupTrigger(e)) {
					JPopupMenu popup = new JPopupMenu();
					popup.setBorderPainted(true);
					DiscreteLegendComponent legend = (DiscreteLegendComponent) e.getSource();
					ComponentActionListener cal = new ComponentActionListener(legend, graph);

					JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("LegendContentsEllipsis.txt")));
					mi.setActionCommand("Manage Legend");
					mi.addActionListener(cal);
					mi = popup.add(new JMenuItem(RB.getStringResource("LegendPropertiesEllipsis.txt")));
					mi.setActionCommand("Component Properties");
					mi.addActionListener(cal);
					mi = popup.add(new JMenuItem(RB.getStringResource("RemoveLegend.txt")));
					mi.setActionCommand("Remove Component");
					mi.addActionListener(cal);

					popup.addSeparator();

					mi = popup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")));
					mi.setActionCommand("Graph Properties");
					mi.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							JInternalFrame source = graph.designer.getCurrentLayout();
							if (source instanceof LayoutFrame) {
								graph.designer.getCurrentDnD();

								graph.designer.markCurrentState();

								GraphDialog sd = new GraphDialog(graph.designer, (LayoutFrame) source);
								int result = DesignerDialog.showInputDialog(graph.designer, RB.getStringResource("GraphProperties.txt"), sd);
								graph.designer.discardUpdates(result != 0);
							}
						}
					});
					popup.show(legend, e.getX(), e.getY());
					return;
				}

				// Clicking inside the entry being edited keeps the editor open; a click anywhere
				// else commits the edit through endTextEditing.
				Component c = getComponentAt(e.getX(), e.getY());
				if (editor != null) {
					if (c == curEntry) {
						return;
					} else
						endTextEditing(curOverlay);
				}

				// A double click on a text entry edits it. Child 0 is the title and is edited with
				// a null overlay, so endTextEditing writes the title. Other entries go through
				// editLegendLabel, and selection is dropped once editing starts.
				if (e.getClickCount() == 2 && c instanceof Entry && ((Entry) c).getText() != null) {
					if (getComponent(0) == c) {
						startTextEditing((Entry) c, null);
						setSelected(false);
						return;
					} else if (editLegendLabel((Entry) c)) {
						setSelected(false);
						return;
					}
				}

				// The first click selects the legend. The cell event goes to the parent overlay
				// component when there is one, so that cell repaints as a whole.
				if (selectable && !selected) {
					setSelected(true);
					Container container = getParent();
					if (container instanceof OverlayComponent) {
						((OverlayComponent) container).fireCellEvent(new CellEvent(DiscreteLegendComponent.this));
						container.repaint();
					} else {
						fireCellEvent(new CellEvent(DiscreteLegendComponent.this));
						repaint();
					}
				}
			}
		});
	}

	/**
	 * Finds the overlay behind an entry. Numeric graph IDs index the overlays array, and other IDs
	 * are looked up in the graph names map. It returns false, with no editor opened, for missing
	 * text, an unknown ID, or a map value that is not an Overlay.
	 */
	private boolean editLegendLabel(Entry en) {
		if (en.getText() == null)
			return false;

		String graphID = en.getGraphID();
		if (graphID == null)
			return false;

		Overlay plot;
		if (StatGraph.isNumber(graphID)) {
			int idx = Integer.parseInt(graphID);
			plot = overlays[idx];
		} else {
			HashMap hm = graph.getGraphNamesMap();
			if (hm == null)
				return false;

			Object o = hm.get(graphID);
			if (o == null || !(o instanceof Overlay))
				return false;
			else
				plot = (Overlay) o;
		}

		// Reference-line overlays are never asked for a model, so the group check below cannot
		// block their labels.
		CRD crd = null;
		if (!(plot instanceof ReferenceLineOverlay))
			crd = plot.getModel();

		// 3: the entry text comes from a group variable
		if (crd != null && crd.isAvailable(Roles.GROUP)) {
			// explain why editing is not allowed
			String msg = Message.format(RB.getStringResource("EntryTextisfromagroupvar.fmt.txt"), en.getText());
			JOptionPane.showMessageDialog(this, msg, RB.getStringResource("EditlegendlabelMSGTITLE.txt"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		startTextEditing(en, plot);
		return true;
	}

	private ArrayList cellListeners;

	/**
	 * The list is created on first use; null and already-registered listeners are ignored.
	 */
	public void addCellListener(CellListener l) {
		if (cellListeners == null)
			cellListeners = new ArrayList();

		if (l == null || cellListeners.contains(l))
			return;

		cellListeners.add(l);
	}

	public void removeCellListener(AttrListener l) {
		if (cellListeners == null)
			return;

		if (l == null || !cellListeners.contains(l))
			return;

		cellListeners.remove(l);
	}

	/**
	 * With no listeners registered, the event is forwarded to the parent overlay component
	 * instead. Otherwise each listener is called in registration order.
	 */
	private void fireCellEvent(CellEvent e) {
		if (cellListeners == null) {
			Container container = getParent();
			if (container instanceof OverlayComponent)
				((OverlayComponent) container).fireCellEvent();
			return;
		}

		for (int i = 0; i < cellListeners.size(); i++) {
			((CellListener) cellListeners.get(i)).cellChanged(e);
		}
	}

	protected boolean selectable = true;
	protected boolean selected = false;

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean b) {
		selectable = b;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Ignored when the legend is not selectable. Selecting installs the selection border, and
	 * deselecting rebuilds the line border when the border attribute is on.
	 */
	public void setSelected(boolean b) {
		if (!selectable)
			return;

		selected = b;

		if (b) {
			this.setBorder(Util.getSelectionBorder(1.0f));
		}
		if (!b && isBorderOn())
			this.setBorder(BorderFactory.createLineBorder(borderColor));
	}

	/**
	 * The stroke is saved and restored around border painting, so a border that changes the stroke
	 * does not affect later painting.
	 */
	public void paintBorder(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Stroke s = g2d.getStroke();
		super.paintBorder(g);
		g2d.setStroke(s);
	}

	/**
	 * Public alignment calls overwrite both the inside and outside fractions; the position setters
	 * call super directly so this does not happen there.
	 */
	public void setAlignmentX(float a) {
		super.setAlignmentX(a);
		insideAlignX = outsideAlignX = this.getAlignmentX();
	}

	public void setAlignmentY(float a) {
		super.setAlignmentY(a);
		insideAlignY = outsideAlignY = this.getAlignmentY();
	}

	public String[] getGraphNameList() {
		return getGraphNames();
	}

	public Element getSyntaxElement() {
		return elem;
	}

	public void setSyntaxElement(Element elem) {
		this.elem = elem;
	}

	/**
	 * Appends one plot's overlay to the current list and rebuilds. Before any overlays are known,
	 * it collects them from the overlay component instead.
	 */
	public void resolveReferences(OverlayComponent oc, PlotComponent plot) {
		if (overlays == null) {
			resolveReferences(oc);
			return;
		}

		Overlay[] ov = new Overlay[overlays.length + 1];
		for (int i = 0; i < overlays.length; i++)
			ov[i] = overlays[i];
		ov[overlays.length] = plot.getOverlay();
		resolveReferences(ov);
	}

	/**
	 * Collects overlays from the overlay component's plots in plot order, skipping null overlays.
	 * If the legend already has overlays, it keeps only those it holds (compared by identity). For
	 * example, plots with overlays A, B, C and a legend holding {C, A} give [A, C].
	 */
	public void resolveReferences(OverlayComponent oc) {
		this.oc = oc;
		Object[] plots = oc.getPlots();
		Overlay[] overlays = new Overlay[plots.length];

		int n = 0;
		for (int i = 0; i < plots.length; i++) {
			Overlay graph = ((PlotComponent) plots[i]).getOverlay();
			if (graph == null)
				continue;

			// keep only overlays already in the legend, if any
			boolean in = true;
			if (this.overlays != null) {
				in = false;
				for (int l = 0; l < this.overlays.length; l++) {
					if (this.overlays[l] == graph) {
						in = true;
						break;
					}
				}
			}
			if (in) {
				overlays[n++] = graph;
			}
		}

		// Trims the array to the n overlays kept, so no null slots reach the rebuild.
		if (n < overlays.length) {
			Overlay[] ov = new Overlay[n];
			for (int i = 0; i < n; i++) {
				ov[i] = overlays[i];
			}
			resolveReferences(ov);
		} else {
			resolveReferences(overlays);
		}
	}

	/**
	 * Drops all entries and rebuilds, keeping the current overlay list when there is one. It does
	 * nothing until an owning overlay component is known.
	 */
	public void updateContents() {
		if (oc == null)
			return;

		this.removeAll();

		if (overlays != null) {
			// overridden to keep the first overlays
			// it will override the initial list
			resolveReferences(overlays);
		} else {
			resolveReferences(oc);
		}
	}

	/**
	 * Rebuilds from the name tables. It clears the layout, lets the superclass resolve, and, if
	 * overlays are still unknown, maps each graph ID stored for this legend to its overlay in the
	 * table. An overlay-component parent is adopted as oc when none is set.
	 */
	public void resolveReferences(HashMap graphNamesRefs, HashMap graphNamesTable) {
		initLegendLayout();

		super.resolveReferences(graphNamesRefs, graphNamesTable);
		Iterator objects = graph.getAllSGElements();
		if (objects == null)
			return;

		// The IDs are keyed by this legend; the lookup below relies on an entry existing when
		// overlays is still null.
		String[] graphIDs = (String[]) graphNamesRefs.get(this);

		if (overlays == null) {
			overlays = new Overlay[graphIDs.length];
			for (int i = 0; i < graphIDs.length; i++) {
				overlays[i] = (Overlay) graphNamesTable.get(graphIDs[i]);
			}
		}
		if (oc == null && getParent() instanceof OverlayComponent)
			oc = (OverlayComponent) getParent();
	}

	/**
	 * Removes the legend from wherever it sits. It walks up the ancestors for an enclosing trellis
	 * and, if one is found, pushes the element's _id (or "ID" without an element) onto its warning
	 * messages. A trellis side-bar legend also removes its element and that element's parent from
	 * the DOM, leaves the matching border annotation list, and is disposed.
	 */
	private void _removeLegend() {
		Container container = this.getParent();
		Container parent = container;

		TrellisComponent trellis = container instanceof TrellisComponent ? (TrellisComponent) container : null;
		while (parent != null && trellis == null) {
			parent = parent.getParent();
			if (parent instanceof TrellisComponent)
				trellis = (TrellisComponent) parent;

		}

		if (trellis != null) {
			String id = elem == null ? "ID" : elem.getAttribute("_id");
			trellis.warningMessages.push(id);
		}

		if (this.isInside() && container instanceof OverlayComponent) {
			container.remove(this);
		} else if (container instanceof TrellisComponent) {
			Element sidebar = (Element) elem.getParentNode();
			sidebar.removeChild(elem);
			sidebar.getParentNode().removeChild(sidebar);

			// map the legend position to the trellis side bar position
			int pos;
			// Maps outside positions to the side-bar index used by getGridBorderAnnotation: top 1,
			// left 2, right 4, and bottom or any other code 3.
			switch (getOutsidePosition()) {
			case 1:
				pos = 1;
				break;
			case 3:
				pos = 4;
				break;
			case 7:
				pos = 2;
				break;
			default:
				pos = 3;
				break;
			}

			ArrayList sidebars = trellis.getGridBorderAnnotation(pos);
			sidebars.remove(this);

			trellis.remove(this);
			this.dispose();
		} else {
			container.remove(this);
		}
	}

	/**
	 * A legend the graph rejects is removed. An empty legend is hidden and detached without being
	 * disposed. More than 512 children, or a preferred area above the threshold, also removes it;
	 * for example, 200 by 100 gives 20000, which is compared with the threshold.
	 */
	public void applyHeuristics() {
		if (graph.isValidDiscreteLegend(this) == false) {
			_removeLegend();
		} else {
			if (this.getComponentCount() == 0) {
				this.setVisible(false);
				if (this.getParent() != null)
					this.getParent().remove(this);
			} else if (this.getComponentCount() > 512) {
				_removeLegend();
			} else {
				double threshold = graph.getThreshold();
				Dimension ps = this.getPreferredSize();
				if ((ps.width * ps.height) > threshold) {
					_removeLegend();
				}
			}
		}
	}

	/**
	 * Applies the same size tests as applyHeuristics without removing anything and without the
	 * graph validity check.
	 */
	public boolean isLegendDisplayable() {
		if (this.getComponentCount() == 0) {

			return false;
		} else if (this.getComponentCount() > 512) {
			// don't construct the legend if # of swatches is greater than 512

			return false;
		} else {
			double threshold = graph.getThreshold();
			Dimension ps = this.getPreferredSize();
			if ((ps.width * ps.height) > threshold) {

				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the plot components that support discrete legends. Lattice and panel layouts use
	 * only their prototype overlay component and return null when there is none. Other layouts
	 * scan every grid cell row by row and collect only from overlay cells; nested trellis cells
	 * add nothing.
	 */
	public static ArrayList getAllPlots(TrellisPlot trellis) {
		ArrayList plots = new ArrayList();
		if (trellis instanceof DataLatticeComponent || trellis instanceof DataPanelComponent) {
			OverlayComponent oc = ((PanelComponent) trellis).getPrototypeComponent();
			if (oc == null)
				return null;
			for (int i = 0; i < oc.getPlotCount(); i++) {
				if (oc.getPlot(i).isDiscreteLegendSupported())
					plots.add(oc.getPlot(i));
			}
			return plots;
		}

		TrellisLayout layout = (TrellisLayout) trellis.getLayout();

		for (int i = 0; i < layout.getGridRows(); i++) {
			for (int j = 0; j < layout.getGridColumns(); j++) {
				if (trellis.getCellItem(i, j) instanceof OverlayComponent) {
					OverlayComponent oc = (OverlayComponent) trellis.getCellItem(i, j);
					for (int k = 0; k < oc.getPlotCount(); k++) {
						if (oc.getPlot(k).isDiscreteLegendSupported())
							plots.add(oc.getPlot(k));
					}
				} else if (trellis.getCellItem(i, j) instanceof TrellisPlot) {
				}
			}
		}

		return plots;
	}

	/**
	 * State of the inline edit: editor is non-null only while an edit is open, and a null
	 * curOverlay means the title is being edited.
	 */
	TextField editor = null;
	Overlay curOverlay = null;
	Entry curEntry = null;

	/**
	 * Saves designer state, then places the editor over the entry in the layout's layered pane,
	 * one layer above the default, padded by MINOR_PADDING on each side. Losing focus hides the
	 * editor, and hiding runs endTextEditing through the component listener, so focus loss commits
	 * the edit.
	 */
	private void startTextEditing(Entry en, Overlay overlay) {
		curOverlay = overlay;
		curEntry = en;

		ComponentListener cl = new ComponentAdapter() {
			public void componentHidden(ComponentEvent e) {
				endTextEditing(curOverlay);
			}
		};

		graph.designer.getCurrentGDD();
		graph.designer.saveCurrentState();

		SGText sgt = new SGText(en.getFont(), Color.black);
		String label = en.getText();

		editor = new TextField(cl, label, sgt) {
			public void mouseClicked(MouseEvent e) {
				// drop the cached layout when a selection exists
				if (selectAnchor != caretPosition) {
					tl = null;
				}

				super.mouseClicked(e);
			}
		};

		editor.setCaretAtEnd();

		Point loc = getAbsLocation(this);
		editor.setAnchorLocation(3);

		Rectangle rect = en.getBounds();
		// The x origin is clamped at 0. For example, a legend-relative x of 1 with a padding of 3
		// gives 0 rather than -2.
		int xx = Math.max(0, loc.x + rect.x - SGTextField.MINOR_PADDING);
		editor.setMinimumOrigin(new Point(xx, loc.y + rect.y - SGTextField.MINOR_PADDING));
		editor.setBounds(xx, loc.y + rect.y - SGTextField.MINOR_PADDING, rect.width + 2 * SGTextField.MINOR_PADDING, rect.height + 2
				* SGTextField.MINOR_PADDING);

		editor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (editor == null)
					return;

				editor.setVisible(false);
			}
		});

		FillAttrs fill = new FillAttrs();
		GraphStyle.setDefaultFillStyle(graph, null, fill, "WallFill");

		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, null, ls, "BorderLines");

		// The editor's background matches the legend when opaque; otherwise it uses the wall fill
		// color so the text stays readable over the graph.
		if (isOpaque())
			editor.setBackground(this.getBackground());
		else {
			editor.setBackground(fill.getColor());
		}
		editor.setCaretColor(ls.getColor());
		editor.setBorder(BorderFactory.createCompoundBorder(Util.getSelectionBorder(1.0f), BorderFactory.createEmptyBorder(
				SGTextField.MINOR_PADDING / 2, SGTextField.MINOR_PADDING, SGTextField.MINOR_PADDING / 2, SGTextField.MINOR_PADDING)));

		JLayeredPane layeredPane = graph.designer.getCurrentLayout().getGraphContainer();
		layeredPane.add(editor, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() + 1));
		layeredPane.moveToFront(editor);

		editor.requestFocus();
		editor.setSelectAll(true);
		layeredPane.repaint();
	}

	/**
	 * Adds the offsets of every ancestor up to, but not including, the first JLayeredPane. The
	 * result is in that pane's coordinates, where the editor is added.
	 */
	private Point getAbsLocation(Component c) {
		Point location = c.getLocation();

		for (Container parent = c.getParent(); parent != null && !(parent instanceof JLayeredPane); parent = parent.getParent()) {
			location.x += parent.getX();
			location.y += parent.getY();
		}
		return location;
	}

	/**
	 * Commits the open edit and removes the editor; it does nothing when no editor is open. A
	 * label edit sets the legend label on the plot that owns the overlay. A title edit sets a
	 * non-empty title and its attribute, or clears the title with its title and titleAttrs
	 * attributes when the text is empty.
	 */
	void endTextEditing(Overlay overlay) {
		if (editor != null) {
			if (overlay != null) {
				LayoutFrame frame = graph.designer.getCurrentLayout();
				TrellisPlot trellis = LayoutFrame.getTrellisPlot(frame);
				ArrayList plots = getAllPlots(trellis);
				for (int i = 0; i < plots.size(); i++) {
					PlotComponent plot = (PlotComponent) plots.get(i);
					if (plot.getOverlay() == overlay) {
						plot.setLegendLabel(editor.getText());
						break;
					}
				}
				graph.designer.updateTemplateCode();
			} else {
				String text = editor.getText();
				if (text != null && text.length() > 0) {
					this.setTitle(text);
					this.getSyntaxElement().setAttribute("title", text);
				} else {
					this.setTitle(null);
					this.getSyntaxElement().removeAttribute("title");
					this.getSyntaxElement().removeAttribute("titleAttrs");
				}
				graph.designer.updateTemplateCode();
			}

			Container parent = this.getParent();
			MouseMotionListener[] ml = editor.getMouseMotionListeners();
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component ci = parent.getComponent(i);
				for (int j = 0; j < ml.length; j++)
					ci.removeMouseMotionListener(ml[j]);
			}

			JLayeredPane layeredPane = (JLayeredPane) editor.getParent();
			layeredPane.remove(editor);

			editor = null;
			layeredPane.repaint();
		}
	}

	/**
	 * Clears the entries, detaches the legend from the graph's element mapping and references, and
	 * clears the designer's last selected cell if it points here.
	 */
	public void dispose() {
		this.removeAll();

		if (graph != null && graph.getAllSGElements() != null) {
			graph.removeObjectFromElement(this);
		}
		if (graph != null)
			graph.removeGraphReference(this);
		if (graph.designer.lastSelectedCell == this) {
			graph.designer.lastSelectedCell = null;
		}
	}

	/**
	 * Writes a discretelegend statement. The _id and the quoted graph names come before the slash,
	 * followed by the attribute options in a fixed order and the value, title and border attribute
	 * bundles. Returns a one-item list pairing "code" with the whole buffer, including any text it
	 * held before.
	 */
	public static ArrayList toGTLCode(Element e, StringBuffer sb) {
		ArrayList list = new ArrayList();
		GTMLDocument.beginStatement("discretelegend", sb);
		GTMLDocument.addTemplateOption(e, "_id", sb, true);

		String names = GTMLDocument.getNameListValuesQuotedString(e, "GraphNames", "Value");
		GTMLDocument.addTemplateEmptyOption(names, sb);
		GTMLDocument.addSlash(sb);

		GTMLDocument.addTemplateOption(e, "opaque", sb);
		GTMLDocument.addTemplateColorOption(e, "backgroundColor", sb);
		GTMLDocument.addTemplateOption(e, "border", sb);
		GTMLDocument.addTemplateOption(e, "hAlign", sb);
		GTMLDocument.addTemplateOption(e, "vAlign", sb);
		GTMLDocument.addTemplateOption(e, "title", sb, true);
		GTMLDocument.addTemplateOption(e, "displayClipped", sb);
		GTMLDocument.addTemplateOption(e, "across", sb);
		GTMLDocument.addTemplateOption(e, "down", sb);
		GTMLDocument.addTemplateOption(e, "order", sb);
		GTMLDocument.addTemplateOption(e, "location", sb);
		GTMLDocument.addTemplateParOption(e, "autoAlign", sb);
		String str = GTMLDocument.getTextAttrs(e, "valueAttrs", "ValueAttrs");
		GTMLDocument.addTemplateOption("valueattrs", str, sb);
		str = GTMLDocument.getTextAttrs(e, "titleAttrs", "TitleAttrs");
		GTMLDocument.addTemplateOption("titleattrs", str, sb);
		str = GTMLDocument.getLineAttrs(e, "borderAttrs", "BorderAttrs");
		GTMLDocument.addTemplateOption("borderattrs", str, sb);
		GTMLDocument.endStatement(sb);

		list.add(new String[] { "code", sb.toString() });

		return list;
	}
}
