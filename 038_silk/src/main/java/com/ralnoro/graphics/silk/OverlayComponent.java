package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.LayerListenerInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.OverlayPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.ui.ClassicOverlayPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKChartFlavor;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.tools.wizard.WizardEntry;

import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * This class implements an overlay component
 */
@SuppressWarnings({
	"unused","rawtypes"
})
public class OverlayComponent extends SILKXYComponent implements ActionListener, DropTargetListener, LayerListenerInterface, MarginInterface {

	private static final long serialVersionUID = 1L;

	/* the margin interfaces whose margins are merged (including this component) */
	private Vector marginInterfaces = new Vector();

	/* popup menu for the overlay chart */
	protected JPopupMenu menu = null;

	/* if true then the layers and their selections are drawn on every paint */
	protected boolean doAccurateSelection = false;

	/* Rect from previous selection */
	private Rectangle previousRect = new Rectangle();

	// Offscreen copy of the background, walls, axes, reference lines, legend and, unless
	// doAccurateSelection is set, the layers. It is created once per size and discarded by
	// doResize.
	private Image backBuffer = null;
	// Set whenever layers, layout or the legend change, so the next paint redraws the back buffer
	// before copying it. Only buildBackBuffer clears it.
	private boolean invalid = true;

	// Ids queued through property 15002 while a properties dialog is open. Property 15000 already
	// hides them, but the layers are only removed in applyPropertyChanges, and cancelling drops
	// the queue.
	private Vector pendingDeletedCharts = new Vector();

	private LegendObjectJ2D legend = null;
	// Draw order: layers paint in vector order, so later entries cover earlier ones. Tooltips also
	// search in this order. setLayerOrder replaces this vector as a whole.
	private Vector layers = new Vector();

	/** Constructor */
	public OverlayComponent() {
		super();
		// Null layout: layer children get their size from handleJComponents instead of a layout
		// manager.
		setLayout(null);
		setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));

		// set the margin interfaces up to point to itself
		marginInterfaces.addElement(this);

		// load the popup menu
		menu = MenuUtilities.getPopupMenu(getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/StandardMenu.xml"), this);
		// The DropTarget attaches itself to this component, so charts dropped in the SILK chart
		// flavor become layers without a reference being kept here.
		new DropTarget(this, this);

		// The legend is placed in the layout from the start. buildLegend takes it out again while
		// there are no layers, so it reserves no space.
		legend = new LegendObjectJ2D();
		legend.setPosition(LegendInterface.LEGEND_POSITION_SOUTH);
		legend.setVisible(true);
		graphLayout.addLegend(legend);
	}

	// Gathers the legend entries of every PropertyInterface layer, in draw order, into one shared
	// legend. Every gathered element must be a LegendEntry, or copyInto throws
	// ArrayStoreException.
	private void buildLegend() {
		if ((getCharts() == null) || (getCharts().length == 0)) {
			if (legend != null) {
				graphLayout.removeLegend(legend);
			}
			return;
		}
		if (!graphLayout.containsLegend(legend)) {
			graphLayout.addLegend(legend);
		}

		LayerInterface[] l = getCharts();
		Vector v = new Vector();
		for (int i = 0; i < l.length; i++) {
			if (l[i] instanceof PropertyInterface) {
				PropertyInterface chart = (PropertyInterface) l[i];
				Object le = chart.getPropertyValue(LegendPropertyInterface.LEGEND_ENTRIES);
				Enumeration e = Extract.elements(le);
				while (e.hasMoreElements()) {
					v.addElement(e.nextElement());
				}
			}
		}

		LegendEntry[] arr = new LegendEntry[v.size()];
		v.copyInto(arr);

		legend.setValues(arr, false);
		if (graphLayout != null) {
			// The number of entries can change the legend's size, so the layout is redone.
			graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.Component#getToolTipText(java.awt.event.MouseEvent)
	 */
	public String getToolTipText(MouseEvent me) {
		if (!tipsOn) {
			return null;
		}
		String rc = null;
		Enumeration listeners = layers.elements();
		while (listeners.hasMoreElements()) {
			LayerInterface listener = (LayerInterface) listeners.nextElement();
			rc = listener.getTipText(me.getX(), me.getY());
			// Blank or whitespace-only tips do not end the search. If no layer gives a non-blank
			// tip, the last layer's value is returned, which may be null or blank.
			if ((rc != null) && (rc.trim().length() > 0)) {
				break;
			}
		}
		return rc;
	}

	/**
	 * Returns a chart by its id
	 * 
	 * @param id
	 *            the id of the chart
	 * @return the underlying chart or null
	 */
	public Object getChart(Object id) {
		return getLayerById(id);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.RoleListener#roleChanged(com.ralnoro.graphics.silk.RoleEvent)
	 */
	@Override
	public void roleChanged(RoleEvent event) {
		// After the base handling, both ranges on both axis indices are cleared. buildAndDraw then
		// recomputes them from the new variables instead of merging with the old extents.
		super.roleChanged(event);

		// set the ranges to null
		setRange((byte) 1, 0, null);
		setRange((byte) 2, 0, null);
		setRange((byte) 1, 1, null);
		setRange((byte) 2, 1, null);
		buildAndDraw(null, null, null);
	}

	/**
	 * Adds a layer to this overlay component.
	 * 
	 * @param listener
	 *            to add
	 * @return true upon success, otherwise false
	 */
	public boolean addLayer(LayerInterface listener) {
		// Null and the overlay itself are refused, so an overlay never becomes its own layer.
		if ((listener == null) || (listener == this)) {
			return false;
		}
		if (listener instanceof ComponentInterface) {
			ComponentInterface comp = (ComponentInterface) listener;
			// A new layer takes the overlay's current style and action mode before its first
			// build.
			comp.setStyle(style);
		}
		if (listener instanceof GraphInterface) {
			((GraphInterface) listener).setActionMode(actionMode);
		}
		// A layer without an id is named from the current count, counting up past ids already in
		// use; for example, a third id-less layer becomes "Chart_2". Layer order, getLayerById and
		// two-level role names all rely on these ids.
		if ((listener instanceof ComponentInterface) && (((ComponentInterface) listener).getId() == null)) {
			int n = layers.size();
			while (getLayerById("Chart_" + n) != null) {
				n++;
			}
			((ComponentInterface) listener).setId("Chart_" + n);
		}
		if (listener instanceof CellItemInterface) {
			// Merging runs before the layer is appended, so the loops in mergeAxes do not yet see
			// it.
			mergeAxes((CellItemInterface) listener);
		}
		if (listener instanceof RoleInterface) {
			((RoleInterface) listener).addRoleListener(this);
		}
		if (listener instanceof PropertyInterface) {
			((PropertyInterface) listener).setPropertyValue(GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE, new Boolean(
					false));
			((PropertyInterface) listener).applyPropertyChanges();
		}
		// charts are simple JComponents
		if ((listener instanceof JComponent) && (listener != this)) {
			// The layer becomes a child, but paintChildren is empty, so it never paints itself.
			// Its mouse listeners are removed so that only the overlay handles clicks.
			add((JComponent) listener);
			MouseListener[] ml = ((JComponent) listener).getMouseListeners();
			for (int i = 0; i < ml.length; i++) {
				((JComponent) listener).removeMouseListener(ml[i]);
			}
		}

		layers.addElement(listener);
		// Registering as layer listener lets layerChanged repaint or rebuild on the layer's
		// request.
		listener.addLayerListener(this);
		invalid = true;
		return true;
	}

	/**
	 * Removes a layer. The layer must exist in this overlay chart's internal vector
	 * 
	 * @param listener
	 *            The layer to remove
	 * @return True if the layer was removed successfully, otherwise false
	 */

	public boolean removeLayer(LayerInterface listener) {
		// Returns false when the layer was not in layers; the listener is detached either way. A
		// null argument throws.
		listener.removeLayerListener(this);
		return layers.remove(listener);
	}

	/**
	 * Returns the LayerInterface listeners in this overlay chart
	 * 
	 * @return the LayerInterface listeners
	 */
	public LayerInterface[] getCharts() {
		// Returns a new array, so callers cannot reorder layers through it. With no layers it is
		// empty, not null.
		Enumeration e = layers.elements();
		Vector v = new Vector();
		while (e.hasMoreElements()) {
			v.addElement(e.nextElement());
		}
		LayerInterface[] rc = new LayerInterface[v.size()];
		v.copyInto(rc);
		return rc;
	}

	/* don't paint any children (charts draw themselves) */
	protected void paintChildren(Graphics g) {

	}

	// Does nothing at zero size or when no back buffer is used, and invalid then stays set. The
	// image is reused at the same size and drawn over completely by drawChart.
	protected void buildBackBuffer() {
		if ((compWidth > 0) && (compHeight > 0) && isUsingBackBuffer()) {
			if (backBuffer == null) {
				backBuffer = createImage(compWidth, compHeight);
			}
			Graphics2D g = (Graphics2D) backBuffer.getGraphics();
			drawChart(g);
			invalid = false;
		}
	}

	/**
	 * Paints this overlay chart component
	 */
	protected void paintComponent(Graphics g) {
		// Nothing is painted at zero size, which also keeps buildBackBuffer from creating an empty
		// image.
		if ((compWidth > 0) && (compHeight > 0)) {
			super.paintComponent(g);

			Graphics2D g2 = (Graphics2D) g;

			// A legend update changes the layout and so the data region, so the cached image is
			// marked stale before use.
			if ((legend != null) && legend.isUpdateRequired()) {
				graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));
				invalid = true;
			}

			// draws the axes, reference lines, walls, and charts
			if (isUsingBackBuffer()) {
				if (invalid || (backBuffer == null)) {
					buildBackBuffer();
				}
				g.drawImage(backBuffer, 0, 0, null);
			} else {
				drawChart(g2);
			}
			// Indicators, selections, brush and warning icon are drawn over the image on every
			// paint, so changing them only needs repaint, not a rebuild.
			drawAxisZoomPanIndicators(g);
			// With doAccurateSelection, layers are left out of the cached image and drawn live
			// together with their selections. Otherwise they are cached and only the selections
			// are drawn live.
			if (doAccurateSelection) {
				drawChartLayers(g2);
			} else {
				drawSelections(g2);
			}

			// draws the brush if necesssary
			drawBrush(g2);
			// draws the warning or error icon if necessary
			warningIcon.draw(g);
		}
	}

	/**
	 * Draws the charts
	 * 
	 * @param g
	 *            The graphics object to paint upon
	 */
	public void drawChartLayers(Graphics g) {
		Enumeration listeners = layers.elements();
		while (listeners.hasMoreElements()) {
			LayerInterface listener = (LayerInterface) listeners.nextElement();

			// make sure the chart can't draw parts
			// of itself outside the data region.
			Shape oldClipRegion = g.getClip();
			// Each layer is clipped to the data region, and the clip is restored after each layer
			// so later drawing sees the original clip.
			g.setClip(dataRegion);
			listener.drawLayer(g);
			g.setClip(oldClipRegion);

			// need to make sure we draw the selections
			if (doAccurateSelection && listener.isSelectable()) {
				listener.drawLayerSelections(g);
			}
		}
	}

	/**
	 * Draws the charts' selections
	 * 
	 * @param g
	 *            The graphics object to paint upon
	 */
	public void drawSelections(Graphics g) {
		Enumeration listeners = layers.elements();
		while (listeners.hasMoreElements()) {
			LayerInterface listener = (LayerInterface) listeners.nextElement();
			if (listener.isSelectable() == false) {
				continue;
			}
			Shape oldClipRegion = null;
			// need to make sure we draw the selections
			oldClipRegion = g.getClip();

			// Selections are clipped to the data region like the layers, and the previous clip is
			// restored afterwards.
			g.setClip(dataRegion);
			listener.drawLayerSelections(g);

			g.setClip(oldClipRegion);
		}
	}

	// Draws background, walls, axes, reference lines and legend, then the layers last so data
	// marks lie on top.
	public void drawChart(Graphics g) {
		// see if we need to draw the background
		if ((background != null) && (g instanceof Graphics2D)) {
			background.drawBackground((Graphics2D) g, this);
		}
		// see if we need to draw the walls
		if (g instanceof Graphics2D) {
			drawWall((Graphics2D) g);
		}
		// draw the axes
		drawAxes(g);

		// draw the reference lines
		drawReferenceLines(g);

		// draw the legend
		graphLayout.draw(g);
		// draw the charts (should always be done last!)
		if (doAccurateSelection == false) {
			// Layers go into this pass, and so into the back buffer, only without accurate
			// selection. Otherwise paintComponent draws them.
			drawChartLayers(g);
		}
	}

	/**
	 * Merges the internal margins (insets) of the overlay chart components. This is done to
	 * make sure multiple data maps or charts line up
	 * 
	 * @param margin
	 *            - the margin interface to examine
	 */
	private void mergeMargins(MarginInterface margin) {
		// Each margin interface joins the list once and is never removed. The overlay's inner
		// margin becomes the side-by-side maximum over all members; for example, tops of 10 and 14
		// with lefts of 30 and 20 give top 14 and left 30. Every member except the overlay then
		// gets fresh copies of the inner and outer insets, so the plot areas line up and no member
		// shares the overlay's Insets objects.
		if (!marginInterfaces.contains(margin)) {
			marginInterfaces.addElement(margin);
		}

		// logic to set maximum margins

		computeInnerOuterMargin();

		// now go through the elements and set the maximum
		Enumeration e = marginInterfaces.elements();
		while (e.hasMoreElements()) {
			MarginInterface m = (MarginInterface) e.nextElement();
			Insets inner = m.getInnerMargin();
			// A member with no inner margin takes no part in the maximum but still receives the
			// merged insets.
			if (inner == null) {
				continue;
			}

			if (innerMargin.top < inner.top) {
				innerMargin.top = inner.top;
			}

			if (innerMargin.left < inner.left) {
				innerMargin.left = inner.left;
			}

			if (innerMargin.bottom < inner.bottom) {
				innerMargin.bottom = inner.bottom;
			}

			if (innerMargin.right < inner.right) {
				innerMargin.right = inner.right;
			}
		}

		// now set them
		e = marginInterfaces.elements();
		while (e.hasMoreElements()) {
			MarginInterface m = (MarginInterface) e.nextElement();
			if (m == this) {
				continue;
			}
			// copy the margins to the new margin interface
			m.setInnerMargin(new Insets(innerMargin.top, innerMargin.left, innerMargin.bottom, innerMargin.right));
			m.setOuterMargin(new Insets(outerMargin.top, outerMargin.left, outerMargin.bottom, outerMargin.right));
		}
	}

	/**
	 * Sets the chart's internal margin (insets) property. This determines the distance between the outside border
	 * of the chart's area and the graphics chart. The effect is similar to setting a margin for a component
	 * 
	 * @param margin
	 *            - the Insets
	 */
	public void setInnerMargin(Insets margin) {
		// The given Insets is stored as is, not copied, and mergeMargins later raises its fields
		// in place.
		innerMargin = margin;
		buildAndDraw(null, null, null);
	}

	/**
	 * Sets the outer margins in the overlay chart. This determines the distance between the "data rectangle" and the
	 * internal margins. The effect is similar to setting a margin for a component
	 * 
	 * @param margin
	 *            - the Insets
	 */
	public void setOuterMargin(Insets margin) {
		outerMargin = margin;
		buildAndDraw(null, null, null);
	}

	/**
	 * Merges the axes of the overlay chart component. This is used internally. It is used when setting up the
	 * component ranges and so forth
	 * 
	 * @param chart
	 *            - the layer to examine
	 */
	private void mergeAxes(CellItemInterface chart) {
		// Fills the overlay's X/X2 and Y/Y2 axes from the layer, then sets ranges so that every
		// layer on one axis shares one scale. Called from addLayer before the layer joins layers,
		// and from build for each layer already in layers.
		OverlayComponent component = this;
		boolean useY2Axis = false;
		boolean useX2Axis = false;

		if ((component instanceof GraphInterface) && (chart instanceof GraphInterface)) {
			// see if the chart uses the x2 or y2 axis

			int xMapping = ((LayerInterface) chart).getXAxisMapping();
			int yMapping = ((LayerInterface) chart).getYAxisMapping();

			// Mapping 3 routes the layer to the X2 axis and 4 to Y2; any other value uses the
			// primary X or Y axis.
			useX2Axis = (xMapping == AxisPropertyInterface.X2AXIS);
			useY2Axis = (yMapping == AxisPropertyInterface.Y2AXIS);

			// AxisComponent wrappers are unwrapped to their internal axis before the data source
			// and role are copied onto them.
			AxisInterface baseXAxis = (useX2Axis) ? ((GraphInterface) component).getAxis("X2")
					: ((GraphInterface) component).getAxis("X");

			AxisInterface baseYAxis = (useY2Axis) ? ((GraphInterface) component).getAxis("Y2")
					: ((GraphInterface) component).getAxis("Y");

			AxisInterface chartXAxis = ((GraphInterface) chart).getAxis("X");
			AxisInterface chartYAxis = ((GraphInterface) chart).getAxis("Y");

			AxisInterface xAxis1 = (baseXAxis instanceof AxisComponent) ? (((AxisComponent) baseXAxis)
					.getInternalAxis()) : (baseXAxis);

			if ((xAxis1 instanceof RoleInterface) && (chartXAxis instanceof RoleInterface)) {

				// The overlay axis takes a data source and variable from a layer only while it has
				// none. The first layer mapped to an axis therefore defines it, and later layers
				// do not override it.
				if (((SourceInterface) xAxis1).getDataSource() == null) {
					((SourceInterface) xAxis1).setDataSource(((SourceInterface) chartXAxis).getDataSource());
				}

				if (((RoleInterface) xAxis1).getVariable(null) == null) {
					((RoleInterface) xAxis1).setRole(((RoleInterface) chartXAxis).getVariable(null),
							RoleInterface.ROLE_X);
				}
			}

			AxisInterface yAxis1 = (baseYAxis instanceof AxisComponent) ? (((AxisComponent) baseYAxis).getInternalAxis())
					: (baseYAxis);

			if ((yAxis1 instanceof RoleInterface) && (chartYAxis instanceof RoleInterface)) {

				if (((SourceInterface) yAxis1).getDataSource() == null) {
					((SourceInterface) yAxis1).setDataSource(((SourceInterface) chartYAxis).getDataSource());
				}

				if (((RoleInterface) yAxis1).getVariable(null) == null) {
					((RoleInterface) yAxis1).setRole(((RoleInterface) chartYAxis).getVariable(null),
							RoleInterface.ROLE_Y);
				}

			}

		} else if (component instanceof GraphInterface) {
			// clear the axis labels

			AxisInterface xAxis = ((GraphInterface) component).getAxis("X");
			// A layer that is not a GraphInterface leaves the overlay's X and Y axes without
			// labels.
			xAxis.setLabel(null);

			AxisInterface yAxis = ((GraphInterface) component).getAxis("Y");
			yAxis.setLabel(null);
		}

		// now we need to set the ranges
		int xDataRangeType = 1;
		// Defaults to type 1 when the layer is not a LayerInterface. Only type 1 lets the layer's
		// own extent replace or widen the overlay range below.
		int yDataRangeType = 1;

		if (chart instanceof LayerInterface) {
			xDataRangeType = ((LayerInterface) chart).getDataRangeType((byte) 1);
			yDataRangeType = ((LayerInterface) chart).getDataRangeType((byte) 2);
		}

		// rangeSource1 is the overlay's range for X or X2; rangeSource2 is the layer's own primary
		// X range.
		DataRangeInterface rangeSource1 = getRangeSource((byte) 1, useX2Axis ? 1 : 0);
		DataRangeInterface rangeSource2 = chart.getRangeSource((byte) 1, 0);

		DataRange dr = null;

		// clearX ends true when layers is empty, or when the chart is the last entry and no
		// earlier cell-item layer uses the same X mapping. Otherwise it ends false. So the first
		// layer added to an empty overlay replaces the range, and later layers are merged into it.
		boolean clearX = true;
		for (int i = 0; i < layers.size(); i++) {
			clearX = false;
			LayerInterface layer = (LayerInterface) layers.elementAt(i);
			if (layer instanceof CellItemInterface) {

				if (!useX2Axis) {
					if ((layer == chart) && (layer.getXAxisMapping() == 0)) {
						clearX = true;
					} else if (layer.getXAxisMapping() == 0) {
						break;
					}
				} else {
					if ((layer == chart) && (layer.getXAxisMapping() == AxisPropertyInterface.X2AXIS)) {
						clearX = true;
					} else if (layer.getXAxisMapping() == AxisPropertyInterface.X2AXIS) {
						break;
					}
				}
			}
		}

		// With a viewport, or a range type other than 1, the overlay keeps its current X range.
		// Otherwise the range is replaced by the layer's range or widened to cover both.
		if (hasViewport) {
			dr = rangeSource1.getDataRange((byte) 1);
		} else if (xDataRangeType != 1) {
			dr = rangeSource1.getDataRange((byte) 1);
		} else {

			if (clearX) {
				dr = rangeSource2.getDataRange((byte) 1);
			} else {
				dr = mergeRange(rangeSource1.getDataRange((byte) 1), rangeSource2.getDataRange((byte) 1));
			}
		}

		// non zoomed
		setRange((byte) 1, useX2Axis ? 1 : 0, dr);
		// The range is read back after setRange, so this layer and every other layer on the axis
		// get the overlay's stored range rather than the candidate.
		DataRange outputRange = rangeSource1.getDataRange((byte) 1);
		// now sets the data ranges on the individual charts

		// we set the DataRange on the chart itself (non zoomed)
		chart.setRange((byte) 1, 0, outputRange);

		// Now we set the ranges on all of the other charts for this axis.
		setRangeOnCharts((byte) 1, useX2Axis ? 1 : 0, outputRange);

		rangeSource1 = getRangeSource((byte) 2, useY2Axis ? 1 : 0);
		rangeSource2 = chart.getRangeSource((byte) 2, 0);
		dr = null;

		boolean clearY = true;
		for (int i = 0; i < layers.size(); i++) {
			clearY = false;
			LayerInterface layer = (LayerInterface) layers.elementAt(i);
			if (layer instanceof CellItemInterface) {

				if (!useY2Axis) {
					if ((layer == chart) && (layer.getYAxisMapping() == 1)) {
						clearY = true;
					} else if (layer.getYAxisMapping() == 1) {
						break;
					}
				} else {
					if ((layer == chart) && (layer.getYAxisMapping() == AxisPropertyInterface.Y2AXIS)) {
						clearY = true;
					} else if (layer.getYAxisMapping() == AxisPropertyInterface.Y2AXIS) {
						break;
					}
				}
			}
		}

		if (hasViewport) {
			dr = rangeSource1.getDataRange((byte) 2);
		} else if (yDataRangeType != 1) {
			dr = rangeSource1.getDataRange((byte) 2);

		} else {

			if (clearY) {
				dr = rangeSource2.getDataRange((byte) 2);
			} else {
				dr = mergeRange(rangeSource1.getDataRange((byte) 2), rangeSource2.getDataRange((byte) 2));
			}
		}

		// non zoomed
		setRange((byte) 2, useY2Axis ? 1 : 0, dr);
		outputRange = rangeSource1.getDataRange((byte) 2);
		chart.setRange((byte) 2, 0, outputRange);
		setRangeOnCharts((byte) 2, useY2Axis ? 1 : 0, outputRange);

		// Each label is recomputed from all layers on that mapping. It is kept only when they
		// agree, so adding a layer with a different label clears it.
		if (hasXAxis) {
			getAxis("X").setLabel(getAxisLabel("X",0));
		}

		if (hasYAxis) {
			getAxis("Y").setLabel(getAxisLabel("Y",1));
		}

		if (hasX2Axis) {
			getAxis("X2").setLabel(getAxisLabel("X",3));
		}

		if (hasY2Axis) {
			getAxis("Y2").setLabel(getAxisLabel("Y",4));
		}

		// Margins are re-propagated because new ranges can change axis widths.
		marginChanged(new MarginChangeEvent(this));
	}

	// Returns the label shared by all layers on the mapping, or null when they differ. For
	// example, "Sales" and "Sales" give "Sales", and "Sales" and "Cost" give null. A layer lacking
	// the axis after a labelled one also gives null.
	private Object getAxisLabel(Object which, int mapping) {
		Object label = null;
		Enumeration e = layers.elements();
		while (e.hasMoreElements()) {
			LayerInterface l = (LayerInterface) e.nextElement();
			if ( ((which.equals("X")) && (l.getXAxisMapping() != mapping))  ||
				  ((which.equals("Y")) && (l.getYAxisMapping() != mapping))   ){
				continue;
			}
			String lbl = null;
			if ((l instanceof GraphInterface) && (((GraphInterface) l).getAxis(which) != null)) {
				lbl = ((GraphInterface) l).getAxis(which).getLabelString();
			}
			if (label == null) {
				label = lbl;

			} else if (!label.equals(lbl)) {
				label = null;
				break;
			}
		}
		return label;
	}

	/**
	 * Sets a range on all charts mapped to the given axis. This is used internally
	 * 
	 * @param dim
	 *            - the range type (X or Y)
	 * @param index
	 *            - the axis index (0 for the first axis, 1 for the second axis)
	 * @param range
	 *            - the range to set
	 */
	private void setRangeOnCharts(byte dim, int index, DataRange range) {
		// Only cell items with a non-null id are touched. Index 1 selects layers mapped to 3 for X
		// or 4 for Y, and index 0 selects layers mapped to 0 for X or 1 for Y. Any other index
		// applies to every such layer.
		Enumeration listeners = layers.elements();

		while (listeners.hasMoreElements()) {
			Object obj = listeners.nextElement();

			// verify the layer is a cell item
			if ((obj == null) || (!(obj instanceof CellItemInterface))) {
				continue;
			}

			// make sure the layer belongs to this axis
			if (index == 1) {
				Object id = null;
				if (obj instanceof ComponentInterface) {
					id = ((ComponentInterface) obj).getId();
				}
				if (id == null) {
					continue;
				}

				if (dim == 1) {
					int mapping = ((LayerInterface) obj).getXAxisMapping();
					if (mapping != AxisPropertyInterface.X2AXIS) {
						continue;
					}
				} else if (dim == 2) {
					int mapping = ((LayerInterface) obj).getYAxisMapping();
					if (mapping != AxisPropertyInterface.Y2AXIS) {
						continue;
					}
				}

			} else if (index == 0) {
				Object id = null;
				if (obj instanceof ComponentInterface) {
					id = ((ComponentInterface) obj).getId();
				}
				if (id == null) {
					continue;
				}

				if (dim == 1) {
					int mapping = ((LayerInterface) obj).getXAxisMapping();
					if (mapping != 0) {
						continue;
					}
				} else if (dim == 2) {
					int mapping = ((LayerInterface) obj).getYAxisMapping();
					if (mapping != 1) {
						continue;
					}
				}
			}

			// With a viewport and a continuous range, the layer's viewport is moved instead of its
			// range being replaced.
			if ((hasViewport) && (obj instanceof ViewportInterface) && (range instanceof ContinuousRange)) {
				ContinuousRange cr = (ContinuousRange) range;
				((ViewportInterface) obj).setViewport(1, dim, cr.getMin(), cr.getMax());
			} else {
				((CellItemInterface) obj).setRange(dim, 0, range);
			}
		}
	}

	/**
	 * Make sure our margins (inside/outside) are set correctly regardless of the event generator
	 * 
	 * @param e
	 *            The MarginChangeEvent
	 */
	public void marginChanged(MarginChangeEvent e) {

		// do a quick check to stop infinite loops
		if (!inMarginChanged || (e.getSource() != this)) {
			// The base handler is skipped only for this overlay's own events while it is already
			// inside marginChanged. Events from layers always pass through. The event is then
			// forwarded to every MarginListener layer, including its source.
			super.marginChanged(e);
		}

		// make sure we pass the margin event
		Enumeration listeners = layers.elements();

		while (listeners.hasMoreElements()) {
			LayerInterface listener = (LayerInterface) listeners.nextElement();
			if (listener instanceof MarginListener) {
				((MarginListener) listener).marginChanged(e);
			}
		}
	}

	/**
	 * Overrides chart resize to discard the back buffer and rebuild
	 * 
	 * @param compWidthIn
	 *           The new width
	 * @param compHeightIn
	 *           The new height
	 */
	protected void doResize(int compWidthIn, int compHeightIn) {
		// stop a lot of unneeded build and drawing
		if ((compHeightIn == compHeight) && (compWidthIn == compWidth)) {
			// Same size returns early, so the buffer is neither discarded nor rebuilt.
			return;
		}
		super.doResize(compWidthIn, compHeightIn);
		if (backBuffer != null) {
			// Image resources are released before the reference is dropped. The next paint creates
			// the image again at the new size.
			backBuffer.flush();
		}
		backBuffer = null;
		buildAndDraw(new Boolean(true), null, null);

	}

	/**
	 * Overrides picking
	 * 
	 * @param region
	 *            - The rectangle for the selection (may be null)
	 * @param event
	 *            - The mouse event
	 */
	protected void doPicking(Rectangle region, MouseEvent event) {

		Enumeration e = null;

		// Outside action mode 9, each selectable layer is first deselected over the previous
		// rectangle and then selected over the new region.
		if (actionMode != BaseComponentInterface.MODE_EDIT) {
			// this is the selection of all the children components
			e = layers.elements();
			while (e.hasMoreElements()) {
				Object listener = e.nextElement();
				if (((LayerInterface) listener).isSelectable() == false) {
					continue;
				}
				((LayerInterface) listener).selectInLayer(false, previousRect, event);
			}
		}
		e = layers.elements();
		while (e.hasMoreElements()) {
			// In action mode 9, only editable ComponentInterface layers are selected, and they use
			// the previous rectangle instead of the new region.
			if (actionMode == BaseComponentInterface.MODE_EDIT) {
				Object listener = e.nextElement();

				if ((listener instanceof ComponentInterface) == false) {
					continue;
				}

				if (((ComponentInterface) listener).isEditable() == false) {
					continue;
				}

				((LayerInterface) listener).selectInLayer(true, previousRect, event);

			} else {
				Object listener = e.nextElement();

				if (((LayerInterface) listener).isSelectable() == false) {
					continue;
				}

				((LayerInterface) listener).selectInLayer(true, region, event);

			}

		}

		// A null region resets the remembered rectangle to an empty one at the origin.
		if (region != null) {
			previousRect.setBounds(region);
		} else {
			previousRect.setBounds(0, 0, 0, 0);
		}
		this.repaint();
	}

	/**
	 * Adds the property tabs for the given category to the dialog
	 * 
	 * @param id
	 *            the dialog id
	 * @param dialog
	 *            the dialog to add the tabs to
	 * @param category
	 *            the category of tabs to add
	 * @param listner
	 *            the listener
	 * @return false
	 */
	public boolean addTabs(Object id, Dialog dialog, int category, Object listner) {

		// Always returns false, even after tabs were added. Category 999 adds every group, and
		// unknown categories add nothing. The tab order is graph, charts, axes, legend, titles.
		if ((id == null) || (dialog == null)) {
			return false;
		}

		if (id.equals("Properties") == true) {
			if (dialog instanceof TabbedPropertiesDialog) {
				boolean graph = false;
				boolean chart = false;
				boolean legend = false;
				boolean titles = false;
				boolean axes = false;

				switch (category) {
				case BaseComponentInterface.TAB_CATEGORY_CHART:
					chart = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_GRAPH:
					graph = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_AXIS:
					axes = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_LEGEND:
					legend = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_TITLES:
					titles = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_ALL:
					graph = true;
					chart = true;
					legend = true;
					titles = true;
					axes = true;
					break;
				}

				TabbedPropertiesDialog tpd = (TabbedPropertiesDialog) dialog;
				// make sure that the tabs are in the proper order
				TabPanelInterface tpi = null;

				if (graph) {
					super.addTabs(id, dialog, 0, listner);
				}

				if (chart) {
					ClassicOverlayPanel pan = new ClassicOverlayPanel();

					pan.addPropertyListener(this);
					tpd.addTab(ResourceLoader.getResourceString(rb,"OverlayComponent.Charts.txt","Charts"), pan);
				}

				if (axes) {
					super.addTabs(id, dialog, 2, listner);
				}
				if (legend) {
					// An existing LegendPanel is reused so the dialog never gets a second legend
					// tab.
					if ((tpi = tpd.getTab(LegendPanel.class)) != null) {
						tpi.addPropertyListener(this);

					} else {
						tpd.addTab(ResourceLoader.getResourceString(rb,"OverlayComponent.Legend.txt","Legend"), new LegendPanel(this));
					}
				}

				if (titles) {
					super.addTabs(id, dialog, 4, listner);
				}
			} else if (dialog instanceof GraphPropertiesDialog) {
				boolean graph = false;
				boolean chart = false;
				boolean legend = false;
				boolean titles = false;
				boolean axes = false;

				switch (category) {
				case BaseComponentInterface.TAB_CATEGORY_CHART:
					chart = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_GRAPH:
					graph = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_AXIS:
					axes = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_LEGEND:
					legend = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_TITLES:
					titles = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_ALL:
					graph = true;
					chart = true;
					legend = true;
					titles = true;
					axes = true;
					break;
				}

				GraphPropertiesDialog gpd = (GraphPropertiesDialog) dialog;

				if (graph) {
					super.addTabs(id, dialog, 0, listner);
				}

				if (chart) {
					ClassicOverlayPanel pan = new ClassicOverlayPanel();

					pan.addPropertyListener(this);
					gpd.addRootNode(ResourceLoader.getResourceString(rb,"OverlayComponent.Charts.txt","Charts"), pan);
				}

				if (axes) {
					super.addTabs(id, dialog, 2, listner);
				}

				if (legend) {
					gpd.addRootNode(ResourceLoader.getResourceString(rb,"OverlayComponent.Legend.txt","Legend"), new LegendPanel(this));
				}

				if (titles) {
					super.addTabs(id, dialog, 4, listner);
				}
			}

			return false;
		}

		return false;
	}

	/**
	 * Builds the properties dialog with the associated listeners
	 * 
	 * @param listner
	 *            the listener to be notified about changes
	 */
	protected void buildPropertiesDialog(Object listner) {
		// The dialog is built once. Later calls keep the existing one, which opens on the Charts
		// node.
		if (propertiesDialog != null) {
			return;
		}
		createPropertyDialog(listner);
		propertiesDialog.setTitle(ResourceLoader.getResourceString(rb,"Overlay.Overlay_Properties.txt","Overlay Properties"));
		addTabs("Properties", propertiesDialog, 999, listner);
		propertiesDialog.setSelectedNode(ResourceLoader.getResourceString(rb,"OverlayComponent.Charts.txt","Charts"));
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		handleMenuCommand(actionCommand);
	}

	/**
	 * Pop up a menu when the right mouse button is pressed
	 * 
	 * @param me
	 *            The MouseEvent to watch
	 */

	public void mousePressed(MouseEvent me) {

		int flags = me.getModifiers();

		AxisComponent ac = getAxisForPoint(me.getPoint());

		// The popup shows only on a button-3 press away from any axis, with a loaded menu and
		// popups allowed. Every other press gets the base handling.
		if ((ac == null) && (menu != null) && ((flags & InputEvent.BUTTON3_MASK) != 0) && allowPopup) {
			int x = me.getX(), y = me.getY();
			menu.show(this, x, y);

		} else {
			super.mousePressed(me);
		}
	}

	/**
	 * Rebuilds the chart after the mouse is released in edit mode
	 * 
	 * @param me
	 *            the MouseEvent to watch
	 */
	public void mouseReleased(MouseEvent me) {
		super.mouseReleased(me);

		// After a release in action mode 9, layers are rebuilt so edits are merged into ranges and
		// margins.
		if (actionMode == BaseComponentInterface.MODE_EDIT) {
			buildAndDraw(null, null, null);
		}
	}

	/**
	 * Gets the popup menu attached or returns null
	 * 
	 * @return the menu
	 */
	public JPopupMenu getPopupMenu() {
		return menu;
	}

	/**
	 * Helper method that adds JComponent layers as children, strips their mouse listeners and sizes them
	 */
	private void handleJComponents() {
		// Also resets all four has-axis flags to false. Each JComponent layer is re-added as a
		// child, loses all mouse and mouse-motion listeners, and is sized to the whole overlay.
		// Its position is left to the null layout.
		Enumeration listeners = layers.elements();
		hasY2Axis = false;
		hasX2Axis = false;
		hasYAxis = false;
		hasXAxis = false;

		while (listeners.hasMoreElements()) {
			LayerInterface listener = (LayerInterface) listeners.nextElement();
			// add a JComponent child to the OverlayComponent.
			if (!(listener instanceof JComponent)) {
				continue;
			}
			add((JComponent) listener);

			// remove the connected mouse listeners from the component
			MouseListener[] ml = ((JComponent) listener).getMouseListeners();
			for (int i = 0; i < ml.length; i++) {
				((JComponent) listener).removeMouseListener(ml[i]);
			}

			MouseMotionListener[] mml = ((JComponent) listener).getMouseMotionListeners();
			for (int i = 0; i < mml.length; i++) {
				((JComponent) listener).removeMouseMotionListener(mml[i]);
			}

			if ((listener instanceof JComponent) == true) {
				((JComponent) listener).setSize(compWidth, compHeight);
			}
		}
	}

	/**
	 * @param buildData
	 *            the build data passed on to the layers
	 */
	public boolean build(Object buildData) {
		// Order matters here. The base build and legend come first. Next come the children, layer
		// margins and axis flags, which are skipped while the mouse is down. Then come per-layer
		// axis merging, the overlay's own margin merge, the layer builds, and finally layout. The
		// result is true if the base build or any layer build returned true.
		boolean rc = super.build(buildData);
		buildLegend();
		Enumeration listeners = layers.elements();

		hasY2Axis = false;
		hasX2Axis = false;
		hasYAxis = false;
		hasXAxis = false;

		if (!mouseDown) {
			handleJComponents();
			while (listeners.hasMoreElements()) {
				LayerInterface listener = (LayerInterface) listeners.nextElement();
				if (listener instanceof MarginInterface) {
					mergeMargins((MarginInterface) listener);
				}

				if (listener.getXAxisMapping() == 0) {
					hasXAxis = true;
				} else if (listener.getXAxisMapping() == AxisPropertyInterface.X2AXIS) {
					hasX2Axis = true;
				}

				if (listener.getYAxisMapping() == 1) {
					hasYAxis = true;

				} else if (listener.getYAxisMapping() == AxisPropertyInterface.Y2AXIS) {
					hasY2Axis = true;
				}
			}
		}
		// Any build makes the cached image stale, whether or not the mouse is down.
		invalid = true;

		Enumeration e = layers.elements();
		while (e.hasMoreElements()) {
			Object listener = e.nextElement();
			if (listener instanceof CellItemInterface) {
				mergeAxes((CellItemInterface) listener);
			}
		}

		// The overlay merges itself last, after all layer axes and margins are known.
		mergeMargins(this);

		e = layers.elements();

		while (e.hasMoreElements()) {
			Object listener = e.nextElement();
			if (listener instanceof UpdateInterface) {
				// A layer's build result is OR'ed into the result without short-circuiting, so
				// every layer is built.
				rc |= ((UpdateInterface) listener).build(buildData);
			}
		}
		layoutChart();
		this.repaint();
		return rc;
	}

	/**
	 * Tells the layer it is an integral component, and requests data to be rebuilt
	 */
	public void addNotify() {
		// Builds once the component is displayable, which buildBackBuffer needs in order to create
		// its image.
		super.addNotify();

		buildAndDraw(null, null, null);
	}

	/**
	 * Applies a style to a component and its children
	 * 
	 * @param newStyle
	 *            The new style
	 */
	public boolean setStyle(Object newStyle) {

		boolean rc = super.setStyle(newStyle);

		Enumeration listeners = layers.elements();
		while (listeners.hasMoreElements()) {
			LayerInterface listener = (LayerInterface) listeners.nextElement();
			if ((listener instanceof ComponentInterface) && (listener != this)) {
				// Layers get the overlay's resulting style field, not the argument, so they follow
				// whatever the base class kept.
				rc |= ((ComponentInterface) listener).setStyle(style);
			}
		}

		if (legend != null) {
			legend.applyStyle(style);
		}
		return rc;
	}

	/**
	 * Sets the action mode
	 * 
	 * @param mode
	 *            The new action mode
	 * @return true if successful
	 */
	public boolean setActionMode(int mode) {

		// pass the action mode to all the layers
		for (int i = 0; i < layers.size(); i++) {
			// Layers get the mode before the overlay does.
			Object layer = layers.elementAt(i);

			if (layer instanceof BaseComponentInterface) {
				((BaseComponentInterface) layer).setActionMode(mode);
			}
		}
		return super.setActionMode(mode);
	}

	/**
	 * For getting legend properties
	 * 
	 * @param which
	 *            the ID
	 * @return the LegendInterface
	 */
	public LegendInterface getLegend(Object which) {
		return legend;
	}

	public Object getLegendPosition(Object which) {
		return legend.getLegendNumber(legend.getPosition());
	}

	public boolean setLegendPosition(Object which, Object positionIn) {
		// Only Number values are accepted and truncated by intValue; for example, 2.7 gives
		// position 2.
		if (positionIn instanceof Number) {
			legend.setPosition(((Number) positionIn).intValue());
			return true;
		}
		return false;
	}

	/**
	 * Returns all known ids. This is useful for mapping variable names to values.
	 * 
	 * @return Object[]
	 */
	public Object[] getDataIds() {
		LayerInterface[] l = getCharts();
		if (l == null) {
			return null;
		}
		Vector v = new Vector();
		for (int i = 0; i < l.length; i++) {
			if (l[i] instanceof ComponentInterface) {
				// Layers without an id contribute a null entry.
				v.addElement(((ComponentInterface) l[i]).getId());
			}
		}
		Object[] rc = new Object[v.size()];
		v.copyInto(rc);
		return rc;
	}

	/**
	 * Returns the Datasource for a given ID. This may return null if no datasource is present
	 * 
	 * @param id
	 *            the ID
	 * @return the datasource or null
	 */
	public Object getDataSource(Object id) {
		if (id == null) {
			return null;
		}
		LayerInterface[] l = getCharts();
		if (l == null) {
			return null;
		}
		for (int i = 0; i < l.length; i++) {
			if ((l[i] instanceof ComponentInterface) && (id.equals(((ComponentInterface) l[i]).getId()))
					&& ((l[i] instanceof SourceInterface))) {
				return ((SourceInterface) l[i]).getDataSource();
			}
		}
		return null;
	}

	/**
	 * This can be used to get a layer for a given id. If no layer exists
	 * with the given id then null will be returned
	 * 
	 * @param id
	 *            the id to match
	 * @return LayerInterface or null
	 */
	public LayerInterface getLayerById(Object id) {
		if (id == null) {
			return null;
		}
		LayerInterface[] l = getCharts();
		if (l == null) {
			return null;
		}
		for (int i = 0; i < l.length; i++) {
			if ((l[i] instanceof ComponentInterface) && (id.equals(((ComponentInterface) l[i]).getId()))) {
				return l[i];
			}
		}
		return null;
	}

	/* variables to role helpers (not from RoleInterface) */

	/* returns true if the variable name is of the form <id.variablename> */
	private boolean isTwoLevelName(String varname) {
		// A name is two-level only when a dot follows at least one character. For example,
		// "Chart_0.Sales" splits into id "Chart_0" and variable "Sales", and "a.b.c" splits into
		// "a" and "b.c". ".Sales" and "Sales" are used whole as both id and variable.
		return varname.indexOf('.') > 0;
	}

	/* get the id from the variable name */
	private String getDataIdFromTwoLevelName(String twoLevelName) {
		if (!isTwoLevelName(twoLevelName)) {
			return twoLevelName;
		}
		return twoLevelName.substring(0, twoLevelName.indexOf('.'));
	}

	/* get the variable part from the variable name */
	private String getVariableIdFromTwoLevelName(String twoLevelName) {
		if (!isTwoLevelName(twoLevelName)) {
			return twoLevelName;
		}
		return twoLevelName.substring(twoLevelName.indexOf('.') + 1, twoLevelName.length());
	}

	/**
	 * Gets all the variables for a given role. All variables are qualified by the ID label
	 * 
	 * @param role
	 *            the role (may be null)
	 * @return a list of all the variables. Null may be returned
	 */
	public Object getAllVariables(Object role) {
		if (role == null) {
			return null;
		}
		Object rc = null;
		// Like every role helper below, this finds the layer by the id part and passes on the
		// variable part. An unknown id or a layer that is not a RoleInterface yields the null,
		// false or -1 default.
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(role.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).getAllVariables(getVariableIdFromTwoLevelName(role.toString()));
		}
		return rc;
	}

	/**
	 * This gets the variable name that corresponds to the role
	 * 
	 * @param role
	 *            the role to look for
	 * @return an object or null if no role is found
	 */
	public Object getVariable(Object role) {
		if (role == null) {
			return null;
		}
		Object rc = null;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(role.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).getVariable(getVariableIdFromTwoLevelName(role.toString()));
		}
		return rc;
	}

	/**
	 * This gets the role that corresponds to the variable. If no role
	 * can be found for this variable then null will be returned.
	 * 
	 * @param variableId
	 *            to use for searching
	 * @return the role or null
	 */
	public Object getRole(Object variableId) {
		if (variableId == null) {
			return null;
		}

		Object rc = null;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(variableId.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).getRole(getVariableIdFromTwoLevelName(variableId.toString()));
		}
		return rc;
	}

	/**
	 * This sets the current role on the current variable
	 * 
	 * @param variableId
	 *            to use
	 * @param role
	 *            to create
	 * @return true on success, false on failure
	 */
	public boolean setRole(Object variableId, Object role) {
		if ((variableId == null) || (role == null)) {
			return false;
		}

		boolean rc = false;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(variableId.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).setRole(getVariableIdFromTwoLevelName(variableId.toString()), role);
		}
		return rc;
	}

	/**
	 * This adds a role to the variable
	 * 
	 * @param variableId
	 *            to use
	 * @param role
	 *            new role to add
	 * @return true on success and false on failure
	 */
	public boolean addRole(Object variableId, Object role) {
		if ((variableId == null) || (role == null)) {
			return false;
		}

		boolean rc = false;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(variableId.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).addRole(getVariableIdFromTwoLevelName(variableId.toString()), role);
		}
		return rc;
	}

	/**
	 * This removes a role from a variable
	 * 
	 * @param variableId
	 *            to use
	 * @param role
	 *            the role to remove
	 * @return true if successful, otherwise false
	 */
	public boolean removeRole(Object variableId, Object role) {
		if ((variableId == null) || (role == null)) {
			return false;
		}

		boolean rc = false;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(variableId.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).removeRole(getVariableIdFromTwoLevelName(variableId.toString()), role);
		}
		return rc;
	}

	/**
	 * This gets the value of a role in a role list.
	 * 
	 * @param role
	 *            the role
	 * @param which
	 *            zero based index
	 * @return the value is returned or null if no role is found
	 */
	public Object getRoleValue(Object role, int which) {
		if (role == null) {
			return null;
		}
		Object rc = null;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(role.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).getRoleValue(getVariableIdFromTwoLevelName(role.toString()), which);
		}
		return rc;
	}

	/**
	 * This gets whether the variables are discrete or continuous
	 * 
	 * @param role
	 *            the role
	 * @return true is discrete, false is continuous
	 */
	public boolean isDiscrete(Object role) {
		if (role == null) {
			return false;
		}
		boolean rc = false;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(role.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).isDiscrete(getVariableIdFromTwoLevelName(role.toString()));
		}
		return rc;
	}

	/**
	 * This sets the variable name to be discrete or contiuous
	 * 
	 * @param role
	 *            the role
	 * @param discrete
	 *            true for discrete
	 * @return true if successful
	 */
	public boolean setDiscrete(Object role, boolean discrete) {
		if (role == null) {
			return false;
		}
		boolean rc = false;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(role.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).setDiscrete(getVariableIdFromTwoLevelName(role.toString()), discrete);
		}
		return rc;
	}

	/**
	 * This gets the sort order for a given role
	 * 
	 * @param role
	 *            the role
	 * @return the object (may be null)
	 */
	public Object getSortOrder(Object role) {
		if (role == null) {
			return null;
		}
		Object rc = null;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(role.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).getSortOrder(getVariableIdFromTwoLevelName(role.toString()));
		}
		return rc;
	}

	/**
	 * This sets the sort order for a given role
	 * 
	 * @param role
	 *            the role
	 * @param order
	 *            the sort order to use
	 * @return true on success
	 */
	public boolean setSortOrder(Object role, Object order) {
		if ((role == null) || (order == null)) {
			return false;
		}
		boolean rc = false;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(role.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).setSortOrder(getVariableIdFromTwoLevelName(role.toString()), order);
		}
		return rc;
	}

	/**
	 * Returns the roles supported by a variable.
	 * 
	 * @param id
	 *            the ID
	 * @param discrete
	 *            if true return discrete roles, otherwise return continuous roles
	 * @return a list of supported roles
	 */
	public Object[] getSupportedRoles(Object id, boolean discrete) {
		if (id == null) {
			return null;
		}
		Object[] rc = null;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(id.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).getSupportedRoles(getVariableIdFromTwoLevelName(id.toString()), discrete);
		}
		return rc;
	}

	/**
	 * Returns the maximum number of variables supported for a defined role
	 * 
	 * @param role
	 *            the role to find (can be discrete or conintuous)
	 * @return the number
	 */
	public int getMaxAllowed(Object role) {
		if (role == null) {
			return -1;
		}
		int rc = -1;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(role.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).getMaxAllowed(getVariableIdFromTwoLevelName(role.toString()));
		}
		return rc;
	}

	/**
	 * Returns if an role supports multiple input variables
	 * 
	 * @param role
	 *            the role id
	 * @return true if multiple variables are supported
	 */
	public boolean supportsMultipleAssignments(Object role) {
		if (role == null) {
			return false;
		}
		boolean rc = false;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(role.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).supportsMultipleAssignments(getVariableIdFromTwoLevelName(role.toString()));
		}
		return rc;
	}

	/**
	 * Returns the limit on the number of values for this role
	 * 
	 * @param role
	 *            the role
	 * @return the limit
	 */
	public Object getLimit(Object role) {
		if (role == null) {
			return null;
		}
		Object rc = null;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(role.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).getLimit(getVariableIdFromTwoLevelName(role.toString()));
		}
		return rc;
	}

	/**
	 * Sets the limit on the number of values for this role
	 * 
	 * @param role
	 *            the role to set the limit
	 * @param value
	 *            the limit
	 * @return true on success, otherwise false
	 */
	public boolean setLimit(Object role, Object value) {
		if (role == null) {
			return false;
		}
		boolean rc = false;
		LayerInterface l = getLayerById(getDataIdFromTwoLevelName(role.toString()));
		if ((l != null) && (l instanceof RoleInterface)) {
			rc = ((RoleInterface) l).setLimit(getVariableIdFromTwoLevelName(role.toString()), value);
		}
		return rc;
	}

	/**
	 * Gets the value of a property
	 * 
	 * @param id
	 *            the desired ID
	 * @return the value
	 */
	public Object getPropertyValue(int id) {
		Object rc = null;
		// legend properties first
		if (legend.isPropertySupported(id)) {
			return legend.getPropertyValue(id);
		} else {
			switch (id) {
			case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
				rc = legend;
				break;
			case OverlayPropertyInterface.OVERLAY_CHART_LIST: {
				LayerInterface[] l = getCharts();
				if (l == null) {
					rc = null;
					break;
				}
				Vector v = new Vector();
				// Lists layer ids in draw order, leaving out null ids and ids queued for deletion.
				for (int i = 0; i < l.length; i++) {
					if ((l[i] instanceof ComponentInterface)  && (((ComponentInterface) l[i]).getId() != null)
							&&(!pendingDeletedCharts.contains(((ComponentInterface) l[i]).getId()))
							) {
						v.addElement(((ComponentInterface) l[i]).getId());
					}
				}
				rc = v;
				break;
			}

			case OverlayPropertyInterface.OVERLAY_LAYER_INTERFACE:
				rc = this;
				break;
			default:
				rc = super.getPropertyValue(id);
				break;
			}
		}
		return rc;
	}

	public void cancelPropertyChanges(Object source) {
		// Cancelling forgets queued deletions, so no layer is removed.
		pendingDeletedCharts.removeAllElements();
		super.cancelPropertyChanges(source);
	}

	/**
	 * Sets the value of a property
	 * 
	 * @param id
	 *            the ID
	 * @param value
	 *            the value
	 * @return true on success, otherwise false
	 */
	public boolean setPropertyValue(int id, Object value) {
		if ((legend != null) && (legend.isPropertySupported(id))) {
			return legend.setPropertyValue(id, value);
		}

		switch (id) {

		case OverlayPropertyInterface.OVERLAY_DELETE_CHART:
			// The value is queued unchecked, and duplicates are allowed. Removal waits for
			// applyPropertyChanges.
			pendingDeletedCharts.addElement(value);
			return true;
		default:
			return super.setPropertyValue(id, value);
		}

	}

	/**
	 * Applies the property changes on the desired source.
	 * 
	 * @param source
	 *            the source to apply changes on (can be null)
	 */
	public boolean applyPropertyChanges(Object source) {
		if (legend != null) {
			legend.applyPropertyChanges();
		}
		// Queued ids that match no layer are ignored, and the queue is always emptied afterwards.
		if (!pendingDeletedCharts.isEmpty()) {
			for (int i = 0; i < pendingDeletedCharts.size(); i++) {
				 Object chart = getChart(pendingDeletedCharts.elementAt(i));
				 if (chart instanceof LayerInterface){
					 removeLayer((LayerInterface) chart);
				 }
			}
			pendingDeletedCharts.removeAllElements();
		}

		// Layout and legend are redone after removals so that deleted layers lose their legend
		// entries.
		graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));
		buildLegend();
		return super.applyPropertyChanges(source);
	}

	/**
	 * Invoked when a property has been changed
	 * 
	 * @param key
	 *            the ID of the property
	 * @param value
	 *            the new value of the property
	 */
	protected void applyChange(int key, Object value) {
		switch (key) {
		case OverlayPropertyInterface.OVERLAY_CHART_LIST: {
			// The value becomes an array of ids for setLayerOrder. The rebuild runs even if the
			// order is rejected.
			int type = Extract.getSourceType(value);
			Object[] arr = new Object[Extract.getNumberItems(value, type)];
			for (int i = 0; i < arr.length; i++) {
				arr[i] = Extract.getObject(value, i, type);
			}
			setLayerOrder(arr);
			buildAndDraw(null, null, null);
			break;
		}
		default:
			super.applyChange(key, value);
			break;
		}

	}

	/* DropTargetListener Interface methods */
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	// Only the SILK chart flavor is accepted. An accepted entry whose graph is not a
	// LayerInterface adds nothing. Transfer failures reject the drop.
	public synchronized void drop(DropTargetDropEvent dropTargetDropEvent) {
		try {
			Transferable tr = dropTargetDropEvent.getTransferable();

			// only SILK charts are accepted; any other flavor is rejected

			if (tr.isDataFlavorSupported(SILKChartFlavor.silkChartFlavor)) {
				// Fine. We can accept the data...tell the dtde
				// and grab the data.

				dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
				WizardEntry entry = (WizardEntry) tr.getTransferData(SILKChartFlavor.silkChartFlavor);
				Object obj = entry.getGraph();

				if (obj instanceof LayerInterface) {
					addLayer((LayerInterface) obj);
					layoutChart();
					buildAndDraw(new Boolean(true), null, null);

				}
			} else {
				// Reject the unknown flavor

				dropTargetDropEvent.rejectDrop();
			}
		} catch (IOException io) {
			// Some kind of IOException; reject the drop.
			io.printStackTrace();
			dropTargetDropEvent.rejectDrop();
		} catch (UnsupportedFlavorException ufe) {
			// Reject the unknown flavor.
			ufe.printStackTrace();
			dropTargetDropEvent.rejectDrop();
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	/* end DropTargetListener Interface methods */

	/**
	 * Changes a layer order (the order layers are drawn)
	 * 
	 * @param order
	 *            the ids of the layers in the order to draw them
	 * @return true on success, otherwise false
	 */
	public boolean setLayerOrder(Object[] order) {

		// Refuses without change if any layer lacks ComponentInterface, the lengths differ, or any
		// layer's id is missing from order. For example, layers A, B with order {B, A} draws B
		// first.
		for (int i = 0; i < layers.size(); i++) {
			if (!(layers.elementAt(i) instanceof ComponentInterface)) {
				return false;
			}
		}
		if (order.length != layers.size()) {
			return false;
		}

		for (int i = 0; i < layers.size(); i++) {
			Object id = ((ComponentInterface) layers.elementAt(i)).getId();
			boolean found = false;
			for (int j = 0; j < order.length; j++) {
				if (id.equals(order[j])) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		Vector v = new Vector();

		for (int i = 0; i < order.length; i++) {
			LayerInterface lli = null;
			for (int j = 0; j < layers.size(); j++) {
				if (((ComponentInterface) layers.elementAt(j)).getId().equals(order[i])) {
					lli = (LayerInterface) layers.elementAt(j);
					break;
				}
			}
			v.addElement(lli);
		}

		// The vector is replaced, not edited, so enumerations already running over the old one are
		// unaffected.
		layers = v;
		return true;

	}

	// Action 1 only repaints and action 3 fully rebuilds. Other actions and null events are
	// ignored.
	public void layerChanged(LayerChangedEvent lce) {
		if (lce == null) {
			return;
		}

		switch (lce.getAction()) {
		case LayerChangedEvent.REPAINT:
			this.repaint();
			break;
		case LayerChangedEvent.REBUILD:
			buildAndDraw(Boolean.TRUE,null,null);
			
			break;
		}

	}

	// The overlay supplies no drilldown information.
	protected Hashtable getDrilldownInfo(int screenX, int screenY) {
		return null;
	}

}
