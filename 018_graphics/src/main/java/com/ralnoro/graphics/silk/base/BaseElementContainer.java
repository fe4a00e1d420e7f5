/*
 * Stacks several BaseElement layers on one component as an overlay. Adding a layer merges the x
 * and y ranges of all layers into one shared range, widens the common margins and lays every layer
 * out inside them. Every layer is drawn into a cached ARGB image, which is dropped on resize or
 * layer change and rebuilt on the next paint, while selection marks are drawn on top at every
 * paint. Dropping a chart entry from the wizard builds, configures and adds a new layer.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.info.RoleAssigner;
import com.ralnoro.graphics.silk.interfaces.LayerListenerInterface;
import com.ralnoro.graphics.silk.ui.graphwizard.SILKWizardEntry;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.SILKChartFlavor;
import com.ralnoro.graphics.tools.wizard.WizardEntry;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

/**
 ** Container class for overlay charts.
 **/
public class BaseElementContainer extends JComponent implements
		LayerListenerInterface, DropTargetListener {

	/**
	 * Layers in drawing order; later layers are painted over earlier ones.
	 */
	protected Vector charts = new Vector();
	/**
	 * Zero until the first resize; relayout sets it to -1 to force doResize to run.
	 */
	protected int compWidth = 0; // Current width of component (not updated
									// until resize completed)
	protected int compHeight = 0; // Current height of component (not updated
									// until resize completed)

	private Image backBuffer = null; // Overlay background buffer

	// To define the Jcomponent margins - no JComponent insets
	protected Insets margin = new Insets(5, 5, 5, 5);

	private static final long serialVersionUID = -7872174914349116086L;

	public BaseElementContainer() {
		// The DropTarget constructor registers itself on this component, so the reference need not
		// be kept.
		new DropTarget(this, this);
	}

	public BaseElementContainer(BaseElement element) {
		this();
		addChart(element);
	}

	/**
	 * add a chart to this component
	 **/
	public void addChart(BaseElement element) {
		// Null elements and elements already present (by equals) are ignored.
		if (element == null || charts.contains(element))
			return;

		charts.addElement(element);
		// This full-size bounds value is temporary; relayout replaces it with the margin-inset
		// area once the component has a size.
		element.setBounds(getBounds());
		element.addLayerListener(this);
		// A margin change re-merges the margins and lays out again, but it does not re-merge
		// ranges.
		element.addMarginListener(new MarginListener() {
			public void marginChanged(MarginChangeEvent e) {
				mergeMargins();
				relayout();
			}
		});

		// Ranges are merged first and margins second, so the relayout places every layer with the
		// final margins.
		mergeRanges();
		mergeMargins();
		relayout();
		repaint();
	}

	private void relayout() {
		if (compWidth <= 0 || compHeight <= 0)
			return;
		// doResize returns early for an unchanged size, so this sentinel makes a 400x300 component
		// call doResize(400, 300) and recompute the layer bounds.
		compWidth = -1;
		doResize(getWidth(), getHeight());
	}

	/**
	 * Margins only grow: each side keeps the larger of its current value and each layer's
	 * preferred one. For example, a left margin of 5 with layers preferring 30 and 50 becomes 50.
	 */
	protected void mergeMargins() {

		// get the largest margins from all layers
		// need to make sure the backplane is large enough for all
		// graph axes

		Enumeration e = charts.elements();
		while (e.hasMoreElements()) {
			BaseElement chart = (BaseElement) e.nextElement();
			Insets i = chart.getPreferredInnerMargin();

			margin.bottom = Math.max(margin.bottom, i.bottom);
			margin.top = Math.max(margin.top, i.top);
			margin.left = Math.max(margin.left, i.left);
			margin.right = Math.max(margin.right, i.right);
		}

	}

	private void mergeRanges() {

		// apply the same range to all
		Enumeration e = charts.elements();
		// Folded across all layers first, then every layer receives the same merged x and y range.
		DataRange x = null;
		DataRange y = null;
		while (e.hasMoreElements()) {
			BaseElement chart = (BaseElement) e.nextElement();
			x = mergeRange(x, chart.getPreferredRange(chart
					.getPropertyValue(BaseElementPropertyInterface.X_AXIS_ROLES)));
			y = mergeRange(y, chart.getPreferredRange(chart
					.getPropertyValue(BaseElementPropertyInterface.Y_AXIS_ROLES)));
		}

		e = charts.elements();
		while (e.hasMoreElements()) {
			BaseElement chart = (BaseElement) e.nextElement();
			chart.setDataRange((byte) 1, 0, x);
			chart.setDataRange((byte) 2, 0, y);
		}
	}

	/**
	 * A null input returns the other range. Two discrete ranges are unioned into a new one, and
	 * two continuous ranges give the outer span, so [0,10] and [5,20] become [0,20]. Mixed kinds
	 * give null, which a later fold step replaces with the next layer's range.
	 */
	protected static DataRange mergeRange(DataRange range1, DataRange range2) {
		DataRange mergedRange = null;

		if (range1 == null)
			return range2;

		if (range2 == null)
			return range1;

		if (range1 instanceof DiscreteRange
				&& range2 instanceof DiscreteRange) {
			mergedRange = new DiscreteRange();
			mergedRange.union(range1);
			mergedRange.union(range2);

		} else if (range1 instanceof ContinuousRange
				&& range2 instanceof ContinuousRange) {
			ContinuousRange r1 = (ContinuousRange) range1;
			ContinuousRange r2 = (ContinuousRange) range2;

			mergedRange = new ContinuousRange(Math.min(r1.getMin(), r2.getMin()), Math.max(r1.getMax(), r2.getMax()));
		}

		return mergedRange;
	}

	/**
	 * The component size minus the margins; for example, 400x300 with margins of 5 gives (5, 5,
	 * 390, 290).
	 */
	protected Rectangle getChartArea() {
		return new Rectangle(margin.left, margin.top, getWidth() - margin.left
				- margin.right, getHeight() - margin.bottom - margin.top);
	}

	protected void buildBackBuffer() {

		if (compWidth <= 0 || compHeight <= 0)
			return;

		// The buffer is reused until it is cleared.
		if (backBuffer == null) {
			backBuffer = new BufferedImage(compWidth, compHeight,
					BufferedImage.TYPE_INT_ARGB);
		}

		Graphics2D g = (Graphics2D) backBuffer.getGraphics();

		// Each layer's transform is reset to its default before it is drawn into the buffer.
		for (int i = 0; i < charts.size(); i++) {

				((BaseElement) charts.elementAt(i))
						.setTransformObject(((BaseElement) charts.elementAt(i))
								.getDefaultTransformObject());

			((BaseElement) charts.elementAt(i)).draw(g, false);

		}
	}

	public void paintComponent(Graphics g) {
		if (compWidth <= 0 || compHeight <= 0)
			return;

		if (backBuffer == null) {
			buildBackBuffer();
		}

		g.drawImage(backBuffer, 0, 0, null);

		// now render the selection indicators if any
		for (int i = 0; i < charts.size(); i++) {
			BaseElement chart = ((BaseElement) charts.elementAt(i));
			// The selections object is reset before drawSelected, so the selection marks are
			// rebuilt on every paint rather than cached in the buffer.
			if (chart.selections != null)
				chart.selections.reset();
			chart.drawSelected(g);
		}

	}

	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}

	/**
	 * Both setBounds and setSize go through doResize, so the layers follow every size change.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		doResize(width, height);
	}

	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}

	public void setSize(int width, int height) {
		super.setSize(width, height);
		doResize(width, height);
	}

	/**
	 * The new sizes are stored before the layers are resized. Each layer gets the margin-inset
	 * area computed from compWidth and compHeight, while setComponentSize receives the component's
	 * full getWidth and getHeight.
	 */
	protected void doResize(int compWidthIn, int compHeightIn) {

		if (compWidthIn == compWidth && compHeightIn == compHeight) {
			return;
		}

		// put this here so lower level rendering would get the updated
		// dimensions
		compWidth = compWidthIn;
		compHeight = compHeightIn;

		// Dropping the buffer makes the next paintComponent rebuild it at the new size.
		backBuffer = null;

		for (int i = 0; i < charts.size(); i++) {
			((BaseElement) charts.elementAt(i)).setBounds(margin.left, margin.top, compWidth
					- margin.left - margin.right, compHeight - margin.top
					- margin.bottom);
			((BaseElement) charts.elementAt(i)).setComponentSize(getWidth(), getHeight());
		}

	}

	/**
	 * Any layer change invalidates the cached image, and the repaint redraws all layers.
	 */
	public void layerChanged(LayerChangedEvent lce) {
		backBuffer = null;
		repaint();
	}

	// drag drop support here

	public void dragEnter(DropTargetDragEvent dtde) {

	}

	/**
	 * The drag callbacks do nothing; all checks happen in drop.
	 */
	public void dragExit(DropTargetEvent dte) {

	}

	public void dragOver(DropTargetDragEvent dtde) {

	}

	/**
	 * Only the SILK chart flavor is accepted. If the entry is not a SILKWizardEntry or has no
	 * element, the drop is still accepted but nothing is added.
	 */
	public synchronized void drop(DropTargetDropEvent dropTargetDropEvent) {

		try {
			Transferable tr = dropTargetDropEvent.getTransferable();
			if (tr
					.isDataFlavorSupported(SILKChartFlavor.silkChartFlavor)) {

				dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				WizardEntry entry = (WizardEntry) tr
						.getTransferData(SILKChartFlavor.silkChartFlavor);

				if (entry instanceof SILKWizardEntry) {
					SILKWizardEntry swe = (SILKWizardEntry) entry;
					BaseElement be = swe.getBaseElement();

					if (be != null) {
						// The data source, XML initialisation and role assignment come before
						// addChart, so the range and margin merge runs on a layer that is already
						// configured.
						swe.getChartInfo().assignDataSource(be, entry.getDataSource());
						swe.getChartInfo().doXMLInit(be);

						RoleAssigner ra = new RoleAssigner(FilterFactory
								.getDataSourceFilter(entry.getDataSource()), swe
								.getChartInfo());
						ra.doRoleAssignments(be);
						addChart(be);
					}
				}
			} else {
				dropTargetDropEvent.rejectDrop();
			}
		} catch (IOException io) {
			io.printStackTrace();
			dropTargetDropEvent.rejectDrop();
		} catch (UnsupportedFlavorException ufe) {
			ufe.printStackTrace();
			dropTargetDropEvent.rejectDrop();
		}

	}

	public void dropActionChanged(DropTargetDragEvent dtde) {

	}

}
