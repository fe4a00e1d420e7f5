package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutLatticeParser;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.sgdesigner.components.BandComponent;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.BivarHistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.BlockComponent;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.ContinuousLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.ContourComponent;
import com.ralnoro.graphics.sgdesigner.components.DataLatticeComponent;
import com.ralnoro.graphics.sgdesigner.components.DataPanelComponent;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.DropLineComponent;
import com.ralnoro.graphics.sgdesigner.components.EllipseComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.FringeComponent;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.InsertLabel;
import com.ralnoro.graphics.sgdesigner.components.LineComponent;
import com.ralnoro.graphics.sgdesigner.components.ModelBandComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ReferenceLineComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.StatGraphRootParser;
import com.ralnoro.graphics.sgdesigner.components.SurfaceComponent;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Listens as both drop target and drag source, but the drag-source and gesture callbacks have
 * empty bodies, so all behaviour comes from the drop-target methods acting on the graph pane that
 * attachView binds.
 */
public class DnDAdapter implements DropTargetListener, DragSourceListener,DragGestureListener {

	/**
	 * Values for layoutType. NONE makes isDroppable refuse everything; PLOT sends plots into
	 * lattice cells; DATA_PANEL and DATA_LATTICE send panelable plots to the trellis prototype
	 * cell instead of the cell under the cursor.
	 */
	public static final int NONE = -1;
	public static final int PLOT = 0;
	public static final int DATA_PANEL = 1;
	public static final int DATA_LATTICE = 2;

	/**
	 * Set by the constructor and setLayoutType, and overwritten by linkedPlotDropped from the
	 * document's panel state after a linked drop, so it can differ from the value passed at
	 * construction.
	 */
	int layoutType;

	/**
	 * The constructor writes this adapter back into frame.dndAdapter, so frame and adapter refer
	 * to each other; computedPlotDropped and linkedPlotDropped reach layoutType through that back
	 * reference.
	 */
	public LayoutFrame frame = null;
	/**
	 * Dataset chosen in the variable selector on the last accepted data-plot drop;
	 * createDroppedPlot passes it to getNamedPlot and to createPlotSyntax.
	 */
	String currentDataset;
	/**
	 * Created by createVarDialog for each data-backed drop and read after the dialog closes by
	 * plotComponentDropped, continueDropAction, linkedPlotDropped and incompatablePlotDropped for
	 * class variables and variable types; disposeVariableSelectorDialog clears it.
	 */
	VariableSelectorDialog vsd;
	/**
	 * Created lazily by createPIDialog and reused for every parameterized plot until
	 * disposeVariableSelectorDialog disposes it and sets it back to null.
	 */
	ParmInputDialog pid;

	/**
	 * Static, so one value is shared by every adapter instance; isDroppable reads it on each
	 * dragOver, so whatever starts a drag must store the primitive's name here first, and while it
	 * is null every location is refused.
	 */
	public static String draggedText;
	/**
	 * Both are set by attachView and cleared by detachView; dropTarget also serves as the marker
	 * that a view is currently attached.
	 */
	DropTarget dropTarget = null;
	DragSource dragSource = null;


	/**
	 * Binding the frame's graph pane happens here, so the pane starts accepting drops as soon as
	 * the adapter exists.
	 */
	public DnDAdapter(LayoutFrame frame, int type) {
		this.frame = frame;
		layoutType = type;
		frame.dndAdapter = this;
		attachView(frame.getGraphPane());

	}

	SGDesigner getDesigner() {
		return frame.graph.designer;
	}

	GraphDefinitionDocument getGDD() {
		return frame.graph.gdd;
	}

	public void setLayoutType(int type) {
		layoutType = type;
	}

	public int getLayoutType() {
		return layoutType;
	}

	/**
	 * Outermost layout element of the frame's document; entry and legend syntax is first created
	 * under it, and prototype layouts are added to it.
	 */
	public Element getLayoutElement() {
		return frame.getGDD().getOuterMostLayoutElement();
	}

	/**
	 * Does nothing unless both a pane is given and a drop target exists; the pane argument is only
	 * tested, and the drop target is detached from whatever component it was bound to. After this,
	 * attachView can bind a new pane.
	 */
	public void detachView(Container contentPane) {
		if (contentPane != null && dropTarget != null) {
			dropTarget.setComponent(null);
			dropTarget.removeDropTargetListener(this);
			dropTarget = null;
			dragSource = null;
		}
	}

	/**
	 * Creates a fresh drop target listening through this adapter and a default gesture recognizer
	 * for copy or move that reports to dragGestureRecognized.
	 */
	public void attachView(Container contentPane) {

		dropTarget = new DropTarget(contentPane, this);
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(
	     contentPane, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	/**
	 * Entry is accepted everywhere; the per-location decision is made in dragOver so feedback can
	 * change as the cursor moves.
	 */
	public void dragEnter(DropTargetDragEvent e) {
		e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
	}

	public void dragExit(DropTargetEvent e) {
	}

	/**
	 * Re-evaluated on every move, so the cursor changes as the pointer crosses cells, insert
	 * labels and empty pane areas; an accepted drag keeps the user's chosen action.
	 */
	public void dragOver(DropTargetDragEvent e) {
		if (!isDroppable(e.getLocation())) {
			e.rejectDrag();
		 } else {
			e.acceptDrag(e.getDropAction());
		}
	}

	public void dropActionChanged(DropTargetDragEvent e) {}

	/**
	 * Returns the cell that a plot-type drop at pt would land in, or null. Panel layouts always
	 * answer with the prototype cell whatever the point; other layouts look for the first
	 * TrellisPlot child of the graph pane, and only a CompositeComponent hit yields its parent
	 * overlay, so an insert label or empty area gives null.
	 */
	private OverlayComponent getOverlayComponentDropSite(Point pt) {

		OverlayComponent oc = null;

		switch (layoutType) {
		case DATA_PANEL:
		case DATA_LATTICE:
			PanelComponent pc = (PanelComponent) LayoutFrame.getTrellisPlot(frame);
			oc = pc.getPrototypeComponent();
			break;
		default:
			Container contentPane = frame.getGraphPane();
				TrellisPlot trellis = null;
				for (int i = 0; i < contentPane.getComponentCount(); i++) {
					if (contentPane.getComponent(i) instanceof TrellisPlot) {
						trellis = (TrellisPlot) contentPane.getComponent(i);
						break;
					}
				}
				JComponent dropSite = getDropSite(trellis, pt);
				if (dropSite instanceof CompositeComponent) {
					oc = (OverlayComponent) dropSite.getParent();
				}
		}
		return oc;
	}
	/**
	 * Flags are ordered X, X2, Y, Y2, matching getFirstPlots and getDiscreteAxes. Each flag is
	 * true when the cell already marks that axis discrete or the first plot on that axis has a
	 * DiscreteRange in its dimension. An empty cell, or a point with no cell, returns all false; a
	 * cell whose first X plot has a discrete range gives {true,false,false,false}.
	 */
	private boolean[] getExistingDiscreteState(Point pt) {
		boolean[] dis = {false,false,false,false};

		OverlayComponent oc = getOverlayComponentDropSite(pt);

		if (oc == null || oc.getPlotCount() == 0) {
			return dis;
		}

		boolean[] discrete = oc.getDiscreteAxes();
		Overlay[] firstPlots = oc.getFirstPlots();

		// Dimension 1 is read for the two horizontal axes and dimension 2 for the two vertical
		// ones.
		dis[0] = discrete[0] || (firstPlots[0] != null && firstPlots[0].getDataRange((byte) 1) instanceof DiscreteRange);
		dis[1] = discrete[1] ||	(firstPlots[1] != null && firstPlots[1].getDataRange((byte) 1) instanceof DiscreteRange);
		dis[2] = discrete[2] ||	(firstPlots[2] != null && firstPlots[2].getDataRange((byte) 2) instanceof DiscreteRange);
		dis[3] = discrete[3] ||	(firstPlots[3] != null && firstPlots[3].getDataRange((byte) 2) instanceof DiscreteRange);

		return dis;
	}
	/**
	 * Synchronized so two drops cannot interleave their edits to the document. Only string
	 * transfers are accepted; any other flavor is rejected without touching the graph. Transfer or
	 * flavor failures print the message and reject the drop.
	 */
	public synchronized void drop(DropTargetDropEvent e) {
		SGDesigner designer = getDesigner();
		// Cleared first so an entry left from an earlier drop is never put into editing by this
		// one.
		droppedObject = null;
		try {
			Point pt = e.getLocation();
			Transferable tr = e.getTransferable();
			if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				// Saved before acceptDrop and before any handler edits the document, so undo
				// returns to the pre-drop graph.
				designer.saveCurrentState(); //undo

				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				String name = (String) tr.getTransferData(DataFlavor.stringFlavor);
				// Order matters: entries, cell headers and legends are tested first, and any name
				// none of them claims is treated as a plot name.
				if (DraggablePrimitivesPanel.isEntry(name)) {
					entryDropped(e.getLocation());
				} else
					if (DraggablePrimitivesPanel.isCellHeader(name)) {
							cellHeaderDropped(e.getLocation());
					} else if (DraggablePrimitivesPanel.isLegend(name)) {
						legendDropped(name, e.getLocation());
					} else {
						// Plot drops resolve their site against the drop target's own component,
						// while the entry, header and legend handlers look it up again from the
						// frame's graph pane.
						Container view = (Container) e.getDropTargetContext()
								.getComponent();
						plotComponentDropped(name, e.getLocation(), getDropSite(view,pt));
					}

				// Relayout after the handlers have added or removed child components.
				Container contentPane = this.frame.getGraphPane();
				contentPane.invalidate();
				contentPane.validate();

				try { /* ensure that trellis plot is on top */
					JInternalFrame frame = getFrame(contentPane);
					// Deselecting and reselecting the internal frame brings it forward; a null
					// frame or a vetoed selection throws, and the catch below only prints it, so
					// dropComplete still runs.
					frame.setSelected(false);
					frame.setSelected(true);
					// Only entryDropped and cellHeaderDropped set droppedObject; such an entry is
					// selected and opened for text editing at once, and the designer's cell view
					// is refreshed for it.
					if (droppedObject instanceof EntryComponent) {
						EntryComponent entry = (EntryComponent) droppedObject;
						entry.setSelected(true);
						entry.startTextEditing(true);

						designer.updateCellContents(entry);
					}
					droppedObject = null;
				} catch(Exception ex) {
					System.out.println(ex.getMessage());
				}
				// Completion is reported as successful even when a handler returned early because
				// the site or dialog result did not allow the drop.
				e.getDropTargetContext().dropComplete(true);
				// Dialogs are released after each accepted drop, so the next plot drop builds a
				// new variable selector.
				disposeVariableSelectorDialog();

			} else {
				e.rejectDrop();
			}
		} catch (IOException exception) {
			exception.printStackTrace();
			System.out.println(Message.format(RB.getStringResource("ExceptionPrefix.fmt.txt"), exception.getMessage()));
			e.rejectDrop();
		} catch (UnsupportedFlavorException ufException) {
			ufException.printStackTrace();
			System.out.println(Message.format(RB.getStringResource("ExceptionPrefix.fmt.txt"), ufException.getMessage()));
			e.rejectDrop();
		}
	}

	/**
	 * The variable selector is disposed through the designer, while the parameter dialog is
	 * disposed directly; both fields are nulled, so a second call does nothing.
	 */
	public void disposeVariableSelectorDialog() {
		if (vsd != null) {
			getDesigner().disposeVariableSelectorDialog(vsd);
			vsd = null;
		}
		if (pid != null) {
			pid.dispose();
			pid = null;
		}
	}



	/**
	 * Called from plotComponentDropped. Checks whether the syntax element of
	 * the reference line is present in the graph definition document.
	 */
	private boolean hasReferenceLineBeenAdded(ReferenceLineComponent refline) {

		// Get reference line elements
		GraphDefinitionDocument gdd = refline.graph.gdd;
		// Matching is by object identity: only the very element held by the component counts, so
		// an equal copy elsewhere in the DOM returns false, as does a null syntax element.
		NodeList list = gdd.getDOM().getElementsByTagName("ReferenceLine");

		// See whether reference line has indeed been added
		for (int i = 0; i < list.getLength(); i++) {
			Element elem = (Element) list.item(i);
			if (elem == refline.getSyntaxElement()) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Same identity check as hasReferenceLineBeenAdded, over the document's DropLine elements.
	 */
	private boolean hasDropLineBeenAdded(DropLineComponent dropline) {

		// Get dropline elements
		GraphDefinitionDocument gdd = dropline.graph.gdd;
		NodeList list = gdd.getDOM().getElementsByTagName("DropLine");

		// Check whether dropline has indeed been added
		for (int i = 0; i < list.getLength(); i++) {
			Element elem = (Element) list.item(i);
			if (elem == dropline.getSyntaxElement()) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Line components are searched under the tag LineParm; plotComponentDropped uses the result to
	 * decide whether the parameter dialog is shown after the drop.
	 */
	private boolean hasLineBeenAdded(LineComponent line) {

		// Get line elements
		GraphDefinitionDocument gdd = line.graph.gdd;
		NodeList list = gdd.getDOM().getElementsByTagName("LineParm");

		// Check that line exists in syntax
		for (int i = 0; i < list.getLength(); i++) {
			Element elem = (Element) list.item(i);
			if (elem == line.getSyntaxElement()) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Defines whether plot is a composite plot of data or values not related to
	 * data.
	 *
	 * @return true if is a data dependent plot, false if plot is not data dependent
	 */
	public static boolean isDataDependentPlot(PlotComponent plot) {

		// Reference line, line and drop line are NOT data dependent plots
		if (plot instanceof ReferenceLineComponent
				|| plot instanceof DropLineComponent
				|| plot instanceof LineComponent) {
			return false;
		} else {
			// All other plots are data dependent
			return true;
		}

	}



	/**
	 * Drag-source and gesture callbacks do nothing; drags reaching this pane are handled only
	 * through the drop-target methods above.
	 */
	public void  dragGestureRecognized(DragGestureEvent e)  {}
    public void  dragDropEnd(DragSourceDropEvent e) {  }
    public void  dragEnter(DragSourceDragEvent e) {   }
    public void  dragExit(DragSourceEvent e) {  }
    public void  dragOver(DragSourceDragEvent e) {  }
    public void  dropActionChanged(DragSourceDragEvent e) { }


	/**
	 * Checks run in order: no dragged name, a gallery plot, a legend on an SPM document, or layout
	 * NONE each refuse at once. Otherwise the decision depends on the component under the cursor.
	 * In PLOT layouts a location that is neither an insert label nor a composite stays droppable;
	 * in panel layouts only non-entry, non-legend names that the prototype supports can drop at
	 * all.
	 */
	private boolean isDroppable(Point pt) {

		if (draggedText ==  null) {
			return false;
		}

		if (PlotGalleryDialog.isPlot(draggedText)) {
			return false;
		}

		// getGDD is checked for null before isSPM is asked, so a frame with no document does not
		// block legends here.
		if (DraggablePrimitivesPanel.isLegend(draggedText) &&  getGDD() != null &&
			getGDD().isSPM()) {
			return false;
		}

		if (layoutType == NONE) {
			return false;
		}

		Component comp = getDropSite(frame.getGraphPane(), pt);

		boolean canDrop = true;

		switch (layoutType) {
		case PLOT:
			// On an insert label, entries, cell headers, legends and parameterized plots are
			// refused; other plot names are allowed there.
			if (comp instanceof InsertLabel) {

				if (DraggablePrimitivesPanel.isEntry(draggedText)||
				    DraggablePrimitivesPanel.isCellHeader(draggedText)||
				    DraggablePrimitivesPanel.isLegend(draggedText)||
				    DraggablePrimitivesPanel.isParameterizedPlot(draggedText))
					canDrop = false;

			} else if (comp instanceof CompositeComponent) {

				OverlayComponent oc = (OverlayComponent) comp.getParent();

				// A cell with a ramp refuses the discrete legend when it holds exactly one plot; a
				// cell without a ramp refuses any gradient legend.
				if (oc.hasRamp()) {
					if (draggedText.equals("DLEGEND") && oc.getPlotCount() == 1) {
						canDrop = false;
					}
				} else {
					if(DraggablePrimitivesPanel.isGradientLegend(draggedText)) {
						canDrop = false;
					}
				}

				// Axis compatibility is checked for every name dropped on a composite, legends
				// included; legend names appear in none of its lists, so they pass it.
				canDrop = canDrop && isPlotCompatibleWithAxes(oc);

			}
			break;

		// Panel and lattice layouts share one rule: the name must be a plot the prototype
		// supports. Parameterized plots are then refused on an insert label, and on a composite
		// the result comes from isPlotCompatibleWithAxes alone.
		case DATA_PANEL:
		case DATA_LATTICE:
			if (!DraggablePrimitivesPanel.isEntry(draggedText) &&
				!DraggablePrimitivesPanel.isLegend(draggedText) &&
				DraggablePrimitivesPanel.isPlotSupportedInPrototype(draggedText)) {

				if (comp instanceof InsertLabel) {
					if (DraggablePrimitivesPanel.isParameterizedPlot(draggedText)) {
						canDrop = false;
					}
				} else if (comp instanceof CompositeComponent) {

					OverlayComponent oc = (OverlayComponent) comp.getParent();
					canDrop = isPlotCompatibleWithAxes(oc);

				}
			 } else {
				canDrop = false;
			}
			break;
		}

		return canDrop;
	}

	/**
	 * Starts compatible and lets each of four axis checks clear it; the checks compare draggedText
	 * with fixed name lists, so a new primitive name needs adding here to be restricted. For
	 * example, on a cell whose dimension 1 is reported non-discrete, BAR is refused while BAR_H
	 * passes this first test.
	 */
	private boolean isPlotCompatibleWithAxes(OverlayComponent oc) {

		Boolean compatible = true;

		Overlay[] firstPlots = oc.getFirstPlots();

		// The plain BAR, BARERROR and BOX names are refused when dimension 1 is non-discrete, and
		// their _H forms when dimension 2 is.
		if (oc.isNonDiscreteAxes((byte) 1, firstPlots)) {
			if (draggedText.equals("BAR") || draggedText.equals("BARERROR") || draggedText.equals("BOX")) {
				compatible = false;
			}
		}

		if (oc.isNonDiscreteAxes((byte) 2, firstPlots)) {
			if (draggedText.equals("BAR_H") || draggedText.equals("BARERROR_H") || draggedText.equals("BOX_H")) {
				compatible = false;
			}
		}

		// When an axis is reported non-numeric, a longer list is refused; HISTOGRAM, HISTOGRAM_H,
		// LOESS, DROPLINE and LINE appear under both dimensions, VREF only under dimension 1 and
		// HREF only under dimension 2.
		if (oc.isNonNumericAxes((byte) 1, firstPlots)) {
			if (draggedText.equals("BAR_H") || draggedText.equals("BARERROR_H")
			   || draggedText.equals("BOX_H") || draggedText.equals("HISTOGRAM")
			   || draggedText.equals("HISTOGRAM_H") || draggedText.equals("VECTOR")
			   || draggedText.equals("CONTOUR") || draggedText.equals("FRINGE")
			   || draggedText.equals("NORMAL") || draggedText.equals("NORMAL_H")
			   || draggedText.equals("KERNEL") || draggedText.equals("KERNEL_H")
			   || draggedText.equals("LOESS") || draggedText.equals("REGRESSION")
			   || draggedText.equals("PBSPLINE") || draggedText.equals("ELLIPSE")
			   || draggedText.equals("VREF") || draggedText.equals("DROPLINE")
			   || draggedText.equals("LINE")) {
				compatible = false;
			}
		}

		if (oc.isNonNumericAxes((byte) 2, firstPlots)) {
			if (draggedText.equals("NEEDLE") || draggedText.equals("STEP")
			    || draggedText.equals("BAR") || draggedText.equals("BARERROR")
			    || draggedText.equals("BOX") || draggedText.equals("HISTOGRAM")
			    || draggedText.equals("HISTOGRAM_H") || draggedText.equals("BAND")
			    || draggedText.equals("VECTOR") || draggedText.equals("CONTOUR")
			    || draggedText.equals("NORMAL") || draggedText.equals("NORMAL_H")
			    || draggedText.equals("KERNEL") || draggedText.equals("KERNEL_H")
			    || draggedText.equals("LOESS") || draggedText.equals("REGRESSION")
			    || draggedText.equals("PBSPLINE") || draggedText.equals("ELLIPSE")
			    || draggedText.equals("HREF") || draggedText.equals("DROPLINE")
			    || draggedText.equals("LINE")) {
				compatible = false;
			}
		}

		return compatible;

	}

	/**
	 * Built once and positioned next to the designer; later calls reuse the same dialog until
	 * disposeVariableSelectorDialog nulls it.
	 */
	private void createPIDialog() {
		if (pid == null) {
			SGDesigner designer = getDesigner();
			pid = new ParmInputDialog(designer);
			pid.setLocationRelativeTo(designer);
		}
	}


	/**
	 * Linked documents get the linked selector; otherwise the final argument is true only for
	 * plots that isComputedPlot rejects. The designer's remembered library and dataset are
	 * preselected only when the workspace reports no error for library.dataset, and are forgotten
	 * otherwise.
	 */
	private void createVarDialog(String plotName) {
		SGDesigner designer = getDesigner();

		if (designer.getCurrentGDD().isLinked()) {
			vsd = new LinkedVariableSelectorDialog(RB.getStringResource("AssignData.txt"), designer, designer.workspace);
		} else {
			vsd = new VariableSelectorDialog(RB.getStringResource("AssignData.txt"), designer, designer.workspace,
												!DraggablePrimitivesPanel.isComputedPlot(plotName));
		}

		vsd.setLocationRelativeTo(designer);
		// Both parts must be present; the dataset name passed to checkDatasetError is the library
		// and dataset joined by a dot.
		if (designer.libraryName != null && designer.datasetName != null) {
			if (designer.workspace.checkDatasetError(designer.libraryName + "." + designer.datasetName) == null) {
				vsd.getVariableSelectorPanel().selectDataset(
						designer.libraryName, designer.datasetName);
			} else {
				designer.libraryName = null;
				designer.datasetName = null;
			}
		}
		// createDroppedPlot later reads the dataset and builds syntax from
		// designer.variableSelector, so it must be set here before the dialog is shown.
		designer.variableSelector = vsd.getVariableSelectorPanel();
	}

	/**
	 * Returns the deepest component at the point, or null outside the container; a JTextPane hit
	 * is replaced by its parent so text inside an entry or label resolves to the owning component.
	 */
	private JComponent getDropSite(Container container, Point pt) {
		JComponent dropSite = (JComponent) container.findComponentAt(pt.x, pt.y);

		if (dropSite instanceof JTextPane) {
			dropSite = (JComponent)dropSite.getParent();
		}
		return dropSite;
	}


	/**
	 * Builds the plot for a dropped name, or returns null when the workspace is disconnected or
	 * the user cancels. Parameterized names go through the parameter dialog with the cursor values
	 * in initValue and the axis names in which; every other name goes through the variable
	 * selector, whose choices and the four discrete flags decide the plot getNamedPlot creates.
	 */
	private PlotComponent createDroppedPlot(String name, Component dropSite,
			boolean discreteX, boolean discreteX2,
			boolean discreteY, boolean discreteY2, double[] initValue, String[] which) {
		SGDesigner designer = getDesigner();
		// Checked before any dialog is created, so a disconnected workspace gives null with no
		// prompt.
		if (!designer.workspace.isConnected()) {
			return null;
		}
		PlotComponent plot;

		// initValue and which arrive from plotComponentDropped, index 0 for the horizontal axis
		// and index 1 for the vertical one.
		if (DraggablePrimitivesPanel.isParameterizedPlot(name)) {

			plot = DraggablePrimitivesPanel.getNamedPrecomputedPlot(designer, name, initValue);

			createPIDialog();
			boolean showDialog = true;

			if (plot instanceof ReferenceLineComponent) {
				// HREF uses dimension 2 and the vertical axis name in which[1]; any other
				// reference line name uses dimension 1 and which[0]. Reference, drop and line
				// plots get their formats and axes from the cursor, so the dialog is skipped here
				// and plotComponentDropped shows it after insertion.
				byte dim = (name.equals("HREF")) ? (byte) 2 : (byte) 1;

				if (dim == 1) {
					((ReferenceLineComponent)plot).setValueFormat(getValueFormat(dropSite, dim, which[0]));
					plot.setXAxis(which[0]);
				} else {
					((ReferenceLineComponent)plot).setValueFormat(getValueFormat(dropSite, dim, which[1]));
					plot.setYAxis(which[1]);
				}
				showDialog = false;

			} else if (plot instanceof DropLineComponent) {
				((DropLineComponent)plot).setValueFormat(getValueFormat(dropSite, (byte) 1,which[0]),which[0]);
				plot.setXAxis(which[0]);
				((DropLineComponent)plot).setValueFormat(getValueFormat(dropSite, (byte) 2,which[1]),which[1]);
				plot.setYAxis(which[1]);
				showDialog = false;

			} else if (plot instanceof LineComponent) {
				((LineComponent)plot).setValueFormat(getValueFormat(dropSite,(byte) 1,which[0]),which[0]);
				plot.setXAxis(which[0]);
				((LineComponent)plot).setValueFormat(getValueFormat(dropSite,(byte) 2,which[1]),which[1]);
				plot.setYAxis(which[1]);
				showDialog = false;
			}

			// The dialog receives the plot and title even when it is not shown, because its
			// parameter panel's okAction is applied below in both cases.
			pid.setPlot(plot, getGDD());
			String message = Message.format(RB.getStringResource("AssignDataHyphen.fmt.txt"), PlotComponent.getPlotDisplayName(name));
			pid.setTitle(message);

			if (showDialog) {
				pid.pack();
				pid.setVisible(true);

				// lastAction is read right after setVisible returns; null or Cancel abandons the
				// drop with no plot and no syntax created.
				if (pid.lastAction == null || pid.lastAction.equals("Cancel")) {
					return null;
				}
			}

			plot.setSyntaxElement(createPlotSyntax(name, plot, null, designer.variableSelector));
			pid.parmPanel.okAction();
		} else {
			// The data-backed path: prepares and shows the variable selector, then builds the plot
			// from the user's choices.
			GraphDefinitionDocument gdd = getGDD();
			// Raised while the dialog is prepared and shown and lowered right after it closes,
			// before the cancel check, so both the cancel and OK outcomes leave it false.
			gdd.creatingPlot = true;
			Container container = dropSite.getParent();
			// Only a drop site inside an overlay gives a target cell; otherwise oc stays null and
			// the cell-based defaults below are skipped.
			OverlayComponent oc = container instanceof OverlayComponent ? (OverlayComponent) dropSite.getParent() : null;
			gdd.createDynamicVarsList(designer, null);

			createVarDialog(name);

			// Linked and panel documents lock the dataset choice and, when the cell has plots,
			// preset the X and Y axis choices to the first plot's axes in upper case; a plain
			// document allows choosing a dataset only into an empty cell.
			if (gdd.isLinked()) {
				((LinkedVariableSelectorDialog)vsd).setGraphDefinitionDocument(gdd);

				vsd.getDataPanel().setDataSetSelectionEnabled(false);
				if (oc !=null && oc.getPlotCount() > 0) {
					vsd.getVariableSelectorPanel().xAxis.setSelectedItem(oc.getPlot(0).getOverlay().getXAxis().toUpperCase());
					vsd.getVariableSelectorPanel().yAxis.setSelectedItem(oc.getPlot(0).getOverlay().getYAxis().toUpperCase());
				}

			} else if (gdd.isPanelPlot()) {
				vsd.getDataPanel().setDataSetSelectionEnabled(false);
				if (oc !=null && oc.getPlotCount() > 0) {

					vsd.getVariableSelectorPanel().xAxis.setSelectedItem(oc.getPlot(0).getOverlay().getXAxis().toUpperCase());
					vsd.getVariableSelectorPanel().yAxis.setSelectedItem(oc.getPlot(0).getOverlay().getYAxis().toUpperCase());
				}


			} else if (oc != null ) {
				vsd.getDataPanel().setDataSetSelectionEnabled(oc.getPlotCount() == 0);
			}

			String message = Message.format(RB.getStringResource("AssignDataHyphen.fmt.txt"), PlotComponent.getPlotDisplayName(name));
			vsd.setTitle(message);

			// Preselection order: the dataset of the cell's first plot, else the document's first
			// dataset when linked or free of errors; with neither, the choice made in
			// createVarDialog stands.
			if (oc != null && oc.getPlotCount() > 0 && oc.getPlot(0).dataset != null) {
				vsd.getVariableSelectorPanel().dataPanel.selectDataset(
									GraphDefinitionDocument.getLibraryName(oc.getPlot(0).dataset),
									GraphDefinitionDocument.getDatasetName(oc.getPlot(0).dataset));
			} else if (gdd != null && gdd.getFirstDataset() != null) {

				if (gdd.isLinked() || designer.workspace.checkDatasetError(gdd.getFirstDataset()) == null) {
					String str = gdd.getFirstDataset();
					vsd.getVariableSelectorPanel().dataPanel.selectDataset(
									GraphDefinitionDocument.getLibraryName(str),
									GraphDefinitionDocument.getDatasetName(str));
					// A linked document whose first dataset turns out invalid loses its dynamic
					// variables and has dataset selection re-enabled.
					if (gdd.isLinked() && vsd.isInvalidDataSet()) {
						gdd.clearDynamicVars();
						vsd.getDataPanel().setDataSetSelectionEnabled(true);
					}
				}
			}


			// Fit plots are offered the names of scatter plots already in the cell and density
			// plots the names of computed histograms; an empty result and linked documents both
			// pass null.
			if (!gdd.isLinked()&&(PlotComponent.isFitPlot(name) || PlotComponent.isDensityPlot(name)) && oc != null) {
				ArrayList models = new ArrayList();

				for (int i = 0; i < oc.getPlotCount(); i++)
					if (PlotComponent.isFitPlot(name) && (oc.getPlot(i) instanceof ScatterComponent)) {
						models.add(oc.getPlot(i).getElementName());
					}	else if (PlotComponent.isDensityPlot(name) && (oc.getPlot(i) instanceof HistogramComponent)) {
						HistogramComponent histogram = (HistogramComponent) oc.getPlot(i);
						if (histogram.isComputed()) {
							models.add(histogram.getElementName());
						}
					}
				if (models.size() > 0) {
					vsd.getVariableSelectorPanel().setModelNames(models);}
				else  {
					vsd.getVariableSelectorPanel().setModelNames(null);}
			} else {
				vsd.getVariableSelectorPanel().setModelNames(null);
			}

			// Block plots receive the two horizontal discrete flags; inner margins are allowed
			// only outside panel plots and when the cell already holds independent plots.
			if (name.equalsIgnoreCase("BLOCK") || name.equalsIgnoreCase("GROUP_BLOCK")) {
				vsd.setDiscreteX(discreteX, discreteX2);
				if (dropSite.getParent() instanceof OverlayComponent)
					vsd.setInnerMarginAllowed(!gdd.isPanelPlot() &&
											  ((OverlayComponent)dropSite.getParent()).getIndependentPlotCount() > 0);
			}

			if (oc != null) {
				vsd.setPlotName(name, gdd, oc.graph.designer);
			} else {vsd.setPlotName(name, gdd, null);}

			// The class panel is pointed at the library and dataset now selected in the data panel
			// so both panels agree before the dialog opens.
			vsd.classPanel.dataPanel
					.selectDataset((vsd
							.getVariableSelectorPanel()).dataPanel.library,
							(vsd
									.getVariableSelectorPanel()).dataPanel.dataset);

			if (gdd.isPanelPlot()) {
				vsd.classPanel.trellis = LayoutFrame.getTrellisPlot(frame);
			}
			vsd.classPanel.setDefaultValues();

			vsd.pack();

			if (gdd.isLinked()&&gdd.hasDynamicVariables()) {
				((LinkedVariableSelectorDialog)vsd).selectPlotTab();
			}

			vsd.setVisible(true);
			gdd.creatingPlot = false;

			// On cancel the dialog's initial plot name is deleted from the name generator and no
			// plot is built.
			if (vsd.lastAction == null || vsd.lastAction.equals("Cancel")) {
				gdd.nameGen.delete(vsd.initialPlotName);
				return null;
			}

			// Comparing with equals needs a non-null dataset from the selector; the remembered
			// dataset is replaced only when it changed.
			if (!designer.variableSelector.getDataSet().equals(currentDataset)) {
				currentDataset = designer.variableSelector.getDataSet();
			}

			plot = VariableSelectorDialog.getNamedPlot(designer, oc, currentDataset, name, discreteX, discreteX2, discreteY, discreteY2);
			if (plot == null) {
				return null;
			}
			plot.setSyntaxElement(createPlotSyntax(name, plot, currentDataset, designer.variableSelector));
			vsd.getVariableSelectorPanel().setPlotProperties(plot);

			// Series plots may carry confidence bands; the CLM band gets model band syntax of type
			// 0 and the CLI band type 1.
			if (plot instanceof SeriesComponent) {

				SeriesComponent series = (SeriesComponent) plot;
				ModelBandComponent mb = series.getCLMModelBand();

				if (mb != null) {
					mb.setSyntaxElement(createModelBandSyntax(0, series));
				}
				mb = series.getCLIModelBand();
				if (mb != null) {
					mb.setSyntaxElement(createModelBandSyntax(1, series));
				}
			}

			// A grouped bar with group display type 0 and no explicit barWidth attribute is
			// widened to 1.0.
			if (plot instanceof BarComponent) {
				BarComponent bar = (BarComponent) plot;
				if (bar.getGroupVar() != null
						&& bar.getGroupDisplayType() == 0
						&& !bar.getSyntaxElement().hasAttribute("barWidth"))
					bar.setBarWidth(1.0);

			}
			// After a linked plot is created, variable types are synchronized and any plots made
			// invalid are removed from the document.
			if (gdd.isLinked()) {

				gdd.synchronizeDynamicVarTypes(designer, null);
				gdd.removeInvalidPlots(designer);
			}
		}

			return plot;
	}


	/**
	 * Relayout comes before redraw so the chart repaints with the new child sizes.
	 */
	private void refreshOverlayComponent(OverlayComponent oc) {
        oc.invalidate();
        oc.validate();
        oc.redraw();
	}

	@SuppressWarnings("unused")
	private void addTitle() {
		SGDesigner designer = getDesigner();
		EntryComponent title = new EntryComponent(frame.graph, true);
		title.setType(1);
		title.setText(RB.getStringResource("TypeTitle.txt"));
		title.addAttrListener(designer);
		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(frame.graph, "TitleText", ts, "ValueText");
		title.setFont(ts.getFont());
		title.setForeground(ts.getColor());

		Element elem = addEntrySyntax(title);
		title.setSyntaxElement(elem);

		frame.addTitle(title);
	}

	@SuppressWarnings("unused")
	private void addFootnote() {
		SGDesigner designer = getDesigner();
		EntryComponent footnote = new EntryComponent(frame.graph, true);
		footnote.setType(2);
		footnote.setText(RB.getStringResource("TypeFootnote.txt"));
		footnote.setEntryItemAlignmentX(0f);
		footnote.addAttrListener(designer);

		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(frame.graph, "FootnoteText", ts, "ValueText");
		footnote.setFont(ts.getFont());
		footnote.setForeground(ts.getColor());

		Element elem = addEntrySyntax(footnote);
		footnote.setSyntaxElement(elem);

		frame.addFootnote(footnote);
	}

	private void addLegend() {
		DiscreteLegendComponent legend = new DiscreteLegendComponent(frame.graph);
		legend.setOpaque(true);
		FillAttrs fs = new FillAttrs();
		GraphStyle.setDefaultFillStyle(frame.graph, "", fs, "WallFill");
		legend.setBackground(fs.getColor());
		legend.setOrder(1);

		Element elem = addDiscreteLegendSyntax(legend);
		legend.setSyntaxElement(elem);
		elem.setAttribute("order", "columnmajor");
		elem.setAttribute("border", "true");
		String str = StatGraphContext.toSASColor(legend.getBackground());
		elem.setAttribute("backgroundcolor", str);
		elem.setAttribute("opaque", "true");

		frame.addLegend(legend);
	}


	/**
	 * Set by entryDropped and cellHeaderDropped, read by drop right after the handler returns,
	 * then cleared.
	 */
	Object droppedObject=null;
	/**
	 * Adds a text entry inside the 2D cell under the point, aligned by where it was dropped; any
	 * other site gives null. The syntax is created under the outer layout and then appendChild
	 * moves that same element into the cell's layout, because a DOM node can have one parent only.
	 */
	public EntryComponent entryDropped(Point loc) {
		SGDesigner designer = getDesigner();
		Component comp = getDropSite(frame.getGraphPane(), loc);
		if (comp == null) {
			return null;
		}
		if (!(comp instanceof CompositeComponent)) {
			return null;
		}
		OverlayComponent oc = (OverlayComponent) comp.getParent();
        if(oc.isView3D())
            return null;
		EntryComponent entry = new EntryComponent(frame.graph, true);
		entry.setText(RB.getStringResource("TypeEntry.txt"));
		entry.addAttrListener(designer);

		TextStyle ts = new TextStyle();
		entry.setEntryItemAlignmentX(oc.getDroppedAlignX(loc.x));
		entry.setAlignmentY(oc.getDroppedAlignY(loc.y));
		GraphStyle.setDefaultTextStyle(frame.graph, "ValueText", ts, "ValueText");
		entry.setFont(ts.getFont());
		entry.setForeground(ts.getColor());

  		oc.addComponent(entry);
  		// Index 0 requires at least one registered listener and throws otherwise; the entry's
  		// first mouse listener is dropped once it is in the cell.
  		entry.removeMouseListener(entry.getMouseListeners()[0]);

  		// Syntax is made after the component is in the cell but before build, so the cell is built
  		// and resized with the entry already known.
  		Element elem = addEntrySyntax(entry);
  		entry.setSyntaxElement(elem);
  		oc.build();
  		oc.forceResize();
  		refreshOverlayComponent(oc);

  		// The cell's own layout element becomes the entry's final parent in the document.
  		Element overlayLayout = oc.getSyntaxElement();
  		overlayLayout.appendChild(entry.getSyntaxElement());

  		designer.updateCellContents(oc);
		droppedObject=entry;
		return entry;
	}

	/**
	 * Works like entryDropped, but the header is centred at the top of the cell and marked as not
	 * inside, its mouse listener is kept, and the enclosing trellis is re-enabled and redrawn; the
	 * overlay's parent must be a TrellisComponent.
	 */
	public EntryComponent cellHeaderDropped(Point loc) {
		SGDesigner designer = getDesigner();
		Component comp = getDropSite(frame.getGraphPane(), loc);
		if (comp == null) {
			return null;
		}
		if (!(comp instanceof CompositeComponent)) {
			return null;
		}
		OverlayComponent oc = (OverlayComponent) comp.getParent();
        if(oc.isView3D())
            return null;
		EntryComponent entry = new EntryComponent(frame.graph, true);
		entry.setText(RB.getStringResource("TypeHeader.txt"));
		entry.addAttrListener(designer);

		TextStyle ts = new TextStyle();
		// Fixed alignment 0.5 horizontally and 0.0 vertically, regardless of where it was dropped.
		entry.setEntryItemAlignmentX(0.5f);
		entry.setAlignmentY(0.0f);
		GraphStyle.setDefaultTextStyle(frame.graph, "ValueText", ts, "ValueText");
		entry.setFont(ts.getFont());
		entry.setForeground(ts.getColor());

  		oc.addComponent(entry);
  		Element elem = addEntrySyntax(entry);
  		entry.setSyntaxElement(elem);
  		entry.setInside(false);

  		oc.build();
  		oc.forceResize();
  		refreshOverlayComponent(oc);

  		Element overlayLayout = oc.getSyntaxElement();
  		overlayLayout.appendChild(entry.getSyntaxElement());

  		//  Now design has changed, redefine boundary
  		designer.updateCellContents(oc);

  		TrellisComponent tc = (TrellisComponent) oc.getParent();
  		tc.enableLayout();
		tc.redraw();
		droppedObject=entry;
		return entry;
	}

	/**
	 * A site that is not a composite returns true; discreteLegendDropped rejects such sites
	 * afterwards. A composite refuses when the cell is 3D or empty, or holds a single contour with
	 * a ramp.
	 */
	private boolean isDiscreteLegendSupported(Component comp) {
	   if(comp instanceof CompositeComponent) {
		OverlayComponent oc = (OverlayComponent) comp.getParent();
		if (oc.isView3D() || oc.getPlotCount() == 0)
			return false;
		if (oc.getPlotCount() == 1 &&(oc.getPlot(0) instanceof ContourComponent))
			if(((ContourComponent)oc.getPlot(0)).hasRamp())
				return false;
	   }
	   return true;
	}

	/**
	 * True only for a composite whose cell holds at least one contour plot with a ramp; any other
	 * site returns false.
	 */
	private boolean isContinuousLegendSupported(Component comp) {
		 if(comp instanceof CompositeComponent) {
			OverlayComponent oc = (OverlayComponent) comp.getParent();
			for(int i = 0; i < oc.getPlotCount(); i++) {
				if ((oc.getPlot(i) instanceof ContourComponent) && ((ContourComponent)oc.getPlot(i)).hasRamp()) {
					return true;
				}
			}
		 }
		 return false;
	}

	/**
	 * Works out axis state for the drop, collects cursor values for HREF, VREF, DROPLINE and LINE,
	 * and warns when a data-backed plot would use a large dataset. After createDroppedPlot builds
	 * the plot, the plot is routed by document kind and plot type, and reference-style plots that
	 * reached the document get the parameter dialog with axes enabled.
	 */
	public void plotComponentDropped(String name, Point loc, JComponent dropSite) {

		// Condition to check whether discrete axis exists
		boolean[] dis = getExistingDiscreteState(loc);
		Component comp = dropSite;

		double initValue[] = {0.0,0.0};
		String which[] = {"",""};
		// A NaN value means no usable axis or site was found; the drop ends with nothing created.
		if (name.equals("HREF")) {
			which[1] = getAxisAtCursor(comp, loc, (byte) 2, false);
			initValue[1] = getValueAtCursor(comp, loc, (byte) 2, which[1]);
			if (Double.isNaN(initValue[1])) {
				return;
			}
		} else if (name.equals("VREF")) {
			which[0] = getAxisAtCursor(comp, loc, (byte) 1, false);
			initValue[0] = getValueAtCursor(comp, loc, (byte) 1, which[0]);
			if (Double.isNaN(initValue[0])) {
				return;
			}
		} else if (name.equals("DROPLINE") || name.equals("LINE")) {

			// LINE passes linearOnly as true, DROPLINE false; both need values on both axes, and
			// the second is sought only after the first succeeds.
			boolean linearOnly = name.equals("LINE");
			which[0] = getAxisAtCursor(comp, loc, (byte) 1, linearOnly);
			initValue[0] = getValueAtCursor(comp, loc, (byte) 1, which[0]);

			if (Double.isNaN(initValue[0])) {
				return;
			}

			which[1] = getAxisAtCursor(comp, loc, (byte) 2, linearOnly);
			initValue[1] = getValueAtCursor(comp, loc, (byte) 2, which[1]);

			if (Double.isNaN(initValue[1])) {
				return;
		 	 }
		} else if ((getGDD().isPanelPlot() || !(comp instanceof InsertLabel)) && !DraggablePrimitivesPanel.isComputedPlot(name)) {

			// Runs for non-computed plots when the document is a panel plot or the site is not an
			// insert label. The dataset checked is the first plot's dataset in the cell, else the
			// document's first dataset, else the designer's remembered one.
			OverlayComponent oc;
			if (getGDD().isPanelPlot()) {
				oc = ((PanelComponent) LayoutFrame.getTrellisPlot(frame)).getPrototypeComponent();
			} else {
				oc = (OverlayComponent) comp.getParent();
			}

			String library;
			String dataset;
			if (oc != null && oc.getPlotCount() > 0 && oc.getPlot(0).dataset != null) {
				library = GraphDefinitionDocument.getLibraryName(oc.getPlot(0).dataset);
				dataset = GraphDefinitionDocument.getDatasetName(oc.getPlot(0).dataset);
			} else if (getGDD() != null && getGDD().getFirstDataset() != null) {
				String str = getGDD().getFirstDataset();
				library = GraphDefinitionDocument.getLibraryName(str);
				dataset = GraphDefinitionDocument.getDatasetName(str);
			} else {
				library = frame.graph.designer.libraryName;
				dataset = frame.graph.designer.datasetName;
			}

			int dataSize = 0;
			// The size is fetched only when both library and dataset are known; a size above
			// SGDesigner.maxDataSize asks the user, with No as the default button.
			if (library != null && dataset != null && (dataSize = DataSelectionPanel.getDatasetSize(frame.graph.designer.workspace, library, dataset)) > SGDesigner.maxDataSize) {
				String message = DataSelectionPanel.getWarningMessage(library, dataset, dataSize);
				String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
				Object[] options = {RB.getStringResource("Yes.txt"),
									RB.getStringResource("No.txt")};
				int returnVal = JOptionPane.showOptionDialog(frame, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

				if (returnVal != JOptionPane.YES_OPTION) {
					return;
				}
				// Accepting the large dataset records its size as the designer's new preference.
				frame.graph.designer.updateDataSizePreference(dataSize);
			}
		}

		// Flags are passed in X, X2, Y, Y2 order from getExistingDiscreteState.
		PlotComponent theDroppedPlot = createDroppedPlot(name, comp, dis[0],dis[1],dis[2],dis[3], initValue, which);
		if (theDroppedPlot == null) {
			disposeVariableSelectorDialog();
			return;
		}

		// Linked documents take every plot except reference, drop and line plots through
		// linkedPlotDropped. Non-computed, non-CONTOUR plots use plotDropped when the workspace
		// has no UDF for the document's datasets or the plot is not data dependent; the rest go
		// through computedPlotDropped.
		if (frame.getGDD().isLinked() && !(theDroppedPlot instanceof ReferenceLineComponent)
				&& !(theDroppedPlot instanceof DropLineComponent) && !(theDroppedPlot instanceof LineComponent)) {
			linkedPlotDropped(dropSite, theDroppedPlot, name);

		} else if (!DraggablePrimitivesPanel.isComputedPlot(name) &&
				   !name.equals("CONTOUR") &&
				(!getDesigner().workspace.
					hasUDF(theDroppedPlot.graph.gdd.
							getAllDatasets()) || !isDataDependentPlot(theDroppedPlot))) {
			// Captured before plotDropped because plotOnLatticeLayout removes an insert label drop
			// site from its cell, after which the component no longer has that parent.
			Component parent = dropSite.getParent();
			plotDropped(theDroppedPlot, loc);

			// If Class/By Variables have been specified
			// add Class/By Variables to the plot/framePane
			if (vsd != null && vsd.classPanel != null&&vsd.classPanel.isChanged()&&layoutType==PLOT) {
				// Class or BY variables are added only in PLOT layouts when the class panel
				// changed; whether the prototype is ready depends on the required variables being
				// filled.
				boolean prototypeReady= VariableSelectorDialog.isRequiredFilled(name,vsd.getVariableSelectorPanel());
				PanelComponent.addClassVars2(frame.graph,(OverlayComponent)parent, vsd.classPanel,prototypeReady);
			}
		} else {
			computedPlotDropped(dropSite, theDroppedPlot, name);
		}

		// && binds tighter than ||, so each type test is paired with its own presence check in the
		// document.
		if(theDroppedPlot instanceof ReferenceLineComponent && hasReferenceLineBeenAdded((ReferenceLineComponent) theDroppedPlot) ||
		   theDroppedPlot instanceof DropLineComponent && hasDropLineBeenAdded((DropLineComponent) theDroppedPlot) ||
		   theDroppedPlot instanceof LineComponent && hasLineBeenAdded((LineComponent) theDroppedPlot)) {

		     // The dialog is shown only for plots whose syntax is present in the document; a plot
		     // dropped where it could not be added skips it.
		     pid.enableAxes();
		     pid.pack();
			 pid.setVisible(true);
				if (pid.lastAction == null || pid.lastAction.equals("Cancel")) {
					// Cancel removes the plot from the cell and its legends and flags the cell;
					// these casts need the site's parent to be an OverlayComponent.
					plotRemoved((OverlayComponent)comp.getParent(), theDroppedPlot);
					((OverlayComponent)comp.getParent()).removePlotFromLegends(theDroppedPlot);
					((OverlayComponent)comp.getParent()).setPlotRemoved();
				} else {
					// On OK the parameters are applied and the plot's container is cleared and
					// fully updated, only when the plot sits in an overlay container.
					if (theDroppedPlot.getOverlayContainer()!=null) {
						pid.parmPanel.okAction();
						theDroppedPlot.getOverlayContainer().getComposite().clearA2ODV();
						theDroppedPlot.getOverlayContainer().fullUpdate();
					}
				}
		}

	}



	/**
	 * DLEGEND selects the discrete legend; any other legend name is handled as a continuous
	 * legend.
	 */
	public void legendDropped(String type, Point loc) {
		if (type.equals("DLEGEND"))
			discreteLegendDropped(loc);
		else
			continuousLegendDropped(loc);
	}


	/**
	 * Adds a discrete legend inside the 2D cell under the point; unsupported or non-composite
	 * sites return quietly, and a legend with nothing to show is removed again with a warning.
	 */
	public void discreteLegendDropped(Point loc) {
		Component comp = getDropSite(frame.getGraphPane(), loc);
		if (comp == null)
			return;
		if(!isDiscreteLegendSupported(comp))
			return;
		if (!(comp instanceof CompositeComponent)) {
			return;
		}


		OverlayComponent oc = (OverlayComponent) comp.getParent();
        if(oc.isView3D())
            return;
		DiscreteLegendComponent legend = new DiscreteLegendComponent(
				frame.graph);
		legend.setAlignmentX(oc.getDroppedAlignX(loc.x));

		legend.setAlignmentY(oc.getDroppedAlignY(loc.y));
		// Exactly 0.5 horizontal alignment gives a column-major legend one item down; any other
		// alignment gives row-major, one item across. The same choice is written to the syntax
		// below so the document matches the component.
		if (legend.getAlignmentX() != 0.5f) {
			legend.setOrder(0);
			legend.setAcross(1);
		} else {
			legend.setOrder(1);
			legend.setDown(1);
		}
		legend.setClippingAllowed(true);
		oc.addComponent(legend);
		legend.resolveReferences(oc);
		// References are resolved after the legend is in the cell, so displayability reflects the
		// cell's plots.
		if (!legend.isLegendDisplayable()) {
			oc.remove(legend);
			legend.dispose();
			oc.invalidate();
			oc.validate();

			JOptionPane.showMessageDialog(comp, RB
					.getStringResource("LegendNotAdded.txt"), RB
					.getStringResource("WarningMSGTITLE.txt"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		legend.setOpaque(false);
		legend.setBackground(oc.getComposite().getWall().getFillStyle()
				.getColor());

		Element elem = addDiscreteLegendSyntax(legend);
		legend.setSyntaxElement(elem);
		elem.setAttribute("location", "inside");
		if (legend.getAlignmentX() != 0.5f) {
			elem.setAttribute("order", "rowmajor");
			elem.setAttribute("across", "1");
		} else {
			elem.setAttribute("order", "columnmajor");
			elem.setAttribute("down", "1");
		}

		elem.setAttribute("border", "true");
		elem.setAttribute("opaque", "false");
		elem.setAttribute("displayclipped", "true");

		oc.build();
		oc.forceResize();
		refreshOverlayComponent(oc);

		// The legend syntax goes beside the first plot's element; isDiscreteLegendSupported
		// already refused empty cells, so plot 0 exists.
		Element overlayLayout = (Element) oc.getPlot(0).getSyntaxElement().getParentNode();
		overlayLayout.appendChild(legend.getSyntaxElement());
		getDesigner().updateCellContents(oc);
	}

	/**
	 * Adds a continuous legend outside the cell, fixed at the right edge and vertically centred;
	 * the cell is selected first.
	 */
	public void continuousLegendDropped(Point loc) {
		Component comp = getDropSite(frame.getGraphPane(), loc);
		if (comp == null)
			return;
		if(!isContinuousLegendSupported(comp))
			return;
		if (!(comp instanceof CompositeComponent)) {
			return;
		}

	    OverlayComponent oc = (OverlayComponent) comp.getParent();
        if(oc.isView3D())
            return;
		ContinuousLegendComponent legend = new ContinuousLegendComponent(
				frame.graph);
		oc.setSelected(true);
		// Alignment is fixed at 1 horizontally and 0.5 vertically, so the drop position within the
		// cell does not matter.
		legend.setAlignmentX(1f);
		legend.setAlignmentY(0.5f);
		oc.addLegend(legend);
		legend.resolveReferences(oc);

		Element elem = addContinuousLegendSyntax(legend);
		legend.setSyntaxElement(elem);
		elem.setAttribute("location", "outside");

		oc.build();
		oc.forceResize();
		refreshOverlayComponent(oc);
		// A plot at index 0 exists because isContinuousLegendSupported required a contour plot in
		// the cell.
		Element overlayLayout = (Element) oc.getPlot(0).getSyntaxElement().getParentNode();
		overlayLayout.appendChild(legend.getSyntaxElement());
		getDesigner().updateCellContents(oc);
	}

	/**
	 * Returns {xOk, yOk} for a computed plot against the cell's axes, using X or X2 and Y or Y2 as
	 * the plot names them. An axis type is taken when the axis is visible or shared, else when it
	 * is hidden; otherwise -1. A vertical box on a cell with a visible continuous X gives xt
	 * neither DISCRETE nor -1, so xOk is false.
	 */
	private boolean[] isCompatibleComputedPlot(OverlayComponent oc, PlotComponent plot) {
		boolean[] compatible = {true,true};

		int xt;
		if (plot.getOverlay().getXAxis().equalsIgnoreCase("X")) {
			if (oc.getXAxis() != null && (oc.getXAxis().isVisible() || oc.getCommonXAxis() != null)) {
				xt = oc.getXAxis().getType();
			} else {
				xt = -1;
				// With no visible or shared axis, a hidden axis still counts; with none at all the
				// type stays -1, which is treated as no constraint.
				if (oc.getXAxis() != null && oc.isHiddenAxis(oc.getXAxis()))
					xt = oc.getXAxis().getType();
			}
		} else {
			if (oc.getX2Axis() != null && (oc.getX2Axis().isVisible() || oc.getCommonX2Axis() != null)) {
				xt = oc.getX2Axis().getType();
			} else {
				xt = -1;
				if (oc.getX2Axis() != null && oc.isHiddenAxis(oc.getX2Axis()))
					xt = oc.getX2Axis().getType();
			}

		}

		int yt;
		if (plot.getOverlay().getYAxis().equalsIgnoreCase("Y")) {
			if (oc.getYAxis() != null && (oc.getYAxis().isVisible() || oc.getCommonYAxis() != null)) {
				yt = oc.getYAxis().getType();

			} else {
				yt = -1;
				if (oc.getYAxis() != null && oc.isHiddenAxis(oc.getYAxis()))
					yt = oc.getYAxis().getType();

			}
		} else {

			if (oc.getY2Axis() != null && (oc.getY2Axis().isVisible() || oc.getCommonY2Axis() != null)) {
				yt = oc.getY2Axis().getType();

			} else {
				yt = -1;
				if (oc.getY2Axis() != null && oc.isHiddenAxis(oc.getY2Axis()))
					yt = oc.getY2Axis().getType();
			}
		}

		// Horizontal boxes must not have a discrete X and need a discrete or absent Y; vertical
		// boxes take the mirror rule. Boxes return here, skipping the general rules below.
		if (plot instanceof BoxComponent) {
			BoxComponent box = (BoxComponent)plot;
			if (box.getOrientation() == BoxComponent.HORIZONTAL) {
				if (xt == AbstractAxis.DISCRETE)
					compatible[0] = false;
				if (yt != AbstractAxis.DISCRETE && yt != -1) {
					compatible[1] = false;
				}
			} else {
				if (yt == AbstractAxis.DISCRETE)
					compatible[1] = false;
				if (xt != AbstractAxis.DISCRETE && xt != -1) {
					compatible[0] = false;
				}
			}

			return compatible;
		}

		if (xt == AbstractAxis.DISCRETE)
			compatible[0] = false;

		if (yt == AbstractAxis.DISCRETE)
			compatible[1] = false;

		// Other computed plots refuse discrete axes, and histograms also refuse log axes.
		if (plot instanceof HistogramComponent) {
			if (xt == AbstractAxis.LOG) {
				compatible[0] = false;
			}
			if (yt == AbstractAxis.LOG)
				compatible[1] = false;
		}

		return compatible;

	}

	/**
	 * Adds a computed plot to the document, then resubmits the whole document and rebuilds the
	 * pane from its syntax. Panelable plots in panel layouts go to the prototype; otherwise the
	 * site must be an insert label or composite. Any other site adds nothing but still resubmits
	 * and rebuilds.
	 */
	private void computedPlotDropped	(JComponent dropSite, PlotComponent plot, String name) {
		SGDesigner designer = getDesigner();

		// plotOnPrototypeLayout may itself resubmit and rebuild, after which the code below
		// submits and parses the document again.
		if (((layoutType==DATA_PANEL)||(layoutType==DATA_LATTICE)) && PlotComponent.isPanelablePlot(plot)) {
				plotOnPrototypeLayout (plot,layoutType);
			} else {

				if (dropSite instanceof InsertLabel || dropSite instanceof CompositeComponent) {
					OverlayComponent oc = (OverlayComponent) dropSite.getParent();
					if (dropSite instanceof InsertLabel) {

						if (oc.isCommonAxes() && !continueDropAction(plot, oc)) {
							return;
						}

						oc.setMarginsAligned(true);
						// On an insert label the plot's element takes the label's place, and model
						// bands are placed directly before the new plot.
						replaceInsertLabel(oc.getSyntaxElement(), (InsertLabel) dropSite, plot.getSyntaxElement());

						if (plot instanceof SeriesComponent) {
							SeriesComponent series = (SeriesComponent) plot;
							if (series.getCLMModelBand() != null) {
								oc.getSyntaxElement().insertBefore(series.getCLMModelBand().getSyntaxElement(), plot.getSyntaxElement());
							}
							if (series.getCLIModelBand() != null) {
								oc.getSyntaxElement().insertBefore(series.getCLIModelBand().getSyntaxElement(), plot.getSyntaxElement());
							}
						}

					} else {
						if (oc.isCommonAxes() && !continueDropAction(plot, oc)) {
							return;
						}
						boolean[] compatible = isCompatibleComputedPlot(oc,plot);
						if (!compatible[0] || !compatible[1]) {
							boolean ok = incompatablePlotDropped(compatible, plot, oc);
							if (!ok) return;
						}

						// On a composite the plot is appended, and its bands go ahead of the
						// cell's first plot element rather than beside the new plot.
						oc.getSyntaxElement().appendChild(plot.getSyntaxElement());

						if (plot instanceof SeriesComponent) {
							SeriesComponent series = (SeriesComponent) plot;
							if (series.getCLMModelBand() != null) {
								oc.getSyntaxElement().insertBefore(series.getCLMModelBand().getSyntaxElement(),
								                                   oc.getPlot(0).getSyntaxElement());
							}
							if (series.getCLIModelBand() != null) {
								oc.getSyntaxElement().insertBefore(series.getCLIModelBand().getSyntaxElement(),
								                                   oc.getPlot(0).getSyntaxElement());
							}
						}

						oc.addComputedPlotToLegend(plot);
						applyHeuristicsToComputedPlot(oc, plot);
					}

					// If Class/By Variables have been specified
					// add Class/By Variables to the trellis/graph row/column axis
					if (vsd!=null&&vsd.classPanel != null&&vsd.classPanel.isChanged()&&layoutType==PLOT) {
						boolean prototypeReady= VariableSelectorDialog.isRequiredFilled(name,vsd.getVariableSelectorPanel());
						PanelComponent.addClassVars2ComputedPlot(frame.graph,oc, vsd.classPanel,prototypeReady);
						// When class variables changed but required variables are not filled, the
						// method returns before resubmitting.
						if (!prototypeReady)
							return;

					}
				}
			}
		// The old trellis is captured before the rebuild so its customized panel layout flag can
		// be copied onto the new panel afterwards.
		TrellisComponent oldTrellis =  (TrellisComponent) LayoutFrame.getTrellisPlot(designer.getCurrentLayout());

		GraphDefinitionDocument gdd = getGDD();
		boolean panel = gdd.isPanelPlot();
		// After submission the document may no longer be a panel plot; a panel layout then reverts
		// to PLOT through the frame's adapter.
		designer.workspace.submitComputedPlot(gdd);
		if(panel&&!gdd.isPanelPlot()&&
			(frame.dndAdapter.getLayoutType() == DnDAdapter.DATA_PANEL||
			 frame.dndAdapter.getLayoutType()== DnDAdapter.DATA_LATTICE))
			frame.dndAdapter.setLayoutType(DnDAdapter.PLOT);

		// The pane is emptied and rebuilt from the document, so components created earlier for
		// this drop are replaced by parsed ones.
		Container framePane = this.frame.getGraphPane();
		framePane.removeAll();
		Component c = StatGraphRootParser.parseStatGraph(designer,
			        (JComponent) framePane, gdd, true);
		if (c instanceof SelectableCellInterface) {
			designer.updateCellContents(((SelectableCellInterface)c));
		}

		if (oldTrellis instanceof PanelComponent) {
			TrellisPlot trellis = LayoutFrame.getTrellisPlot(designer.getCurrentLayout());
			if (! (trellis instanceof PanelComponent))
				return;
			PanelComponent newTrellis = (PanelComponent)trellis;
			newTrellis.setCustomizedPanelLayout(((PanelComponent)oldTrellis).isCustomizedPanelLayout());
		}
	}

	/**
	 * Adds a plot to a linked document: it finds the target cell, checks compatibility, applies
	 * class variables, recomputes layoutType from the document, inserts the syntax, then resubmits
	 * and rebuilds the pane. An invalid plot in an empty document only resets panel layouts.
	 */
	private void linkedPlotDropped(JComponent dropSite, PlotComponent plot, String name) {
		SGDesigner designer = getDesigner();
		GraphDefinitionDocument gdd = getGDD();
		TrellisComponent oldTrellis =  (TrellisComponent) LayoutFrame.getTrellisPlot(designer.getCurrentLayout());
		boolean panel = gdd.isPanelPlot();
		boolean validPlot = gdd.isValidPlot(plot);
		OverlayComponent oldOC;
		// An insert label yields no existing cell; PLOT layouts climb from the site to the nearest
		// OverlayComponent; panel layouts use the prototype cell.
		if(dropSite instanceof InsertLabel) {
			oldOC=null;
		}
		else if (layoutType==PLOT) {
			Container c = dropSite;
			oldOC = null;
			// Climbs parents until an overlay is found or the hierarchy ends, leaving null when
			// there is none.
			while (oldOC == null && c!= null) {
				if (c instanceof OverlayComponent) {
					oldOC = (OverlayComponent) c;
				} else {
					c = c.getParent();
				}
			}
		} else { // data panel or data lattice
			oldOC=((PanelComponent) oldTrellis).getPrototypeComponent();
		}
		// Computed plots use isCompatibleComputedPlot and others the cell's own check; a refusal
		// from incompatablePlotDropped ends the drop.
		if (oldOC != null) {
			if (PlotComponent.isComputedPlot(plot)) {
				boolean[] compatible = isCompatibleComputedPlot(oldOC,plot);
				if (!compatible[0] || !compatible[1]) {
					boolean ok = incompatablePlotDropped(compatible, plot, oldOC);
					if (!ok) return;
				}
			} else {
				boolean[] compatible = oldOC.isPlotCompatible(plot);
				if (!compatible[0] || !compatible[1]) {
					boolean ok = incompatablePlotDropped(compatible, plot, oldOC);
					if (!ok) return;
				}
			}
		}

		// Panel layouts change class variables on the trellis; PLOT layouts add them only for an
		// insert label site after the class panel changed.
		if (layoutType!=PLOT) {
			PanelComponent.changeClassVars2ComputedPlot(this.frame.graph, oldTrellis, vsd.classPanel);
		} else

		if (vsd!=null&&vsd.classPanel != null) {

			if (vsd.classPanel.isChanged() && layoutType==PLOT) {
				if (dropSite instanceof InsertLabel) {
					OverlayComponent c = (OverlayComponent) dropSite.getParent();
					if (c instanceof OverlayComponent) {
						PanelComponent.addClassVars2ComputedPlot(this.frame.graph,
				  		                                         c, vsd.classPanel,false);
					}
				}
			}
		}

		// Recomputed from the document: not a panel plot gives PLOT, a data panel gives
		// DATA_PANEL, any other panel gives DATA_LATTICE.
		panel = gdd.isPanelPlot();
		if (!panel)
			layoutType = PLOT;
		else
			if (gdd.isDataPanelPlot())
				layoutType = DATA_PANEL;
			else
				layoutType = DATA_LATTICE;

		// An invalid plot in an empty document resets the panel in panel layouts and returns
		// before anything is submitted.
		if (!validPlot && gdd.isEmpty()) { // reset layout
			if (layoutType == DnDAdapter.DATA_PANEL || layoutType == DnDAdapter.DATA_LATTICE) {
				LayoutFrame frame = designer.getCurrentLayout();
				frame.resetPanel();
				frame.invalidate();
				frame.validate();
				designer.updateTemplateCode();
			}
			return;
		}

		if (layoutType != DATA_PANEL && layoutType != DATA_LATTICE || !PlotComponent.isPanelablePlot(plot)) {
				OverlayComponent oc = (OverlayComponent) dropSite.getParent();
				// A site with no parent cell falls back to the layout's first cell; the plot
				// element replaces that cell's first Entry if there is one, otherwise it is
				// appended.
				if (oc == null) {
					oc = (OverlayComponent) designer.getCurrentLayout()
							.getAllCells().get(0);
					Element layout = oc.getSyntaxElement();
					NodeList nl = layout.getElementsByTagName("Entry");
					if (nl.getLength() > 0) {
						Node entry = nl.item(0);
						layout.insertBefore(plot.getSyntaxElement(), entry);
						layout.removeChild(entry);
					} else {
						oc.getSyntaxElement().appendChild(plot.getSyntaxElement());
					}
					if (plot instanceof SeriesComponent) {
						SeriesComponent series = (SeriesComponent) plot;
						if (series.getCLMModelBand() != null) {
							oc.getSyntaxElement().insertBefore(series.getCLMModelBand().getSyntaxElement(), plot.getSyntaxElement());
						}
						if (series.getCLIModelBand() != null) {
							oc.getSyntaxElement().insertBefore(series.getCLIModelBand().getSyntaxElement(), plot.getSyntaxElement());
						}
					}

				} else

				if (dropSite instanceof InsertLabel) {

					if (oc.isCommonAxes() && !continueDropAction(plot, oc)) {
						return;
					}

					oc.setMarginsAligned(true);
					replaceInsertLabel(oc.getSyntaxElement(), (InsertLabel) dropSite, plot.getSyntaxElement());

					if (plot instanceof SeriesComponent) {
						SeriesComponent series = (SeriesComponent) plot;
						if (series.getCLMModelBand() != null) {
							oc.getSyntaxElement().insertBefore(series.getCLMModelBand().getSyntaxElement(), plot.getSyntaxElement());
						}
						if (series.getCLIModelBand() != null) {
							oc.getSyntaxElement().insertBefore(series.getCLIModelBand().getSyntaxElement(), plot.getSyntaxElement());
						}
					}
					// For fringe and block plots on an insert label, the type of the axis-options
					// bundle named after the selected X axis plus AxisOpts is set, only if that
					// bundle already has a type: discrete for a category-X block, otherwise time
					// or linear from the first dimension's range.
					if (plot instanceof FringeComponent || plot instanceof BlockComponent)	 {
						Element elem = (Element)plot.getSyntaxElement().getParentNode();
						if (elem != null && (plot instanceof BlockComponent) &&
						    plot.isCategoryX()) {
							// With X selected the bundle name is XAxisOpts.
							String bundle = (String) vsd.getVariableSelectorPanel().xAxis.getSelectedItem() + "AxisOpts";
							if (GTMLDocument.hasBundleAttribute(elem, bundle, "type")) {

								GTMLDocument.setBundleAttribute(gdd, elem, bundle, "type", "discrete");


							}
						} else if (elem != null) {
							// Axis type 5 writes time; every other type writes linear.
							DataRange range = plot.getOverlay().getDataRange((byte) 1);
							int axistype = OverlayComponent.getAxisType(range);
							String str = (axistype == 5) ? "time" : "linear";
							String bundle = (String) vsd.getVariableSelectorPanel().xAxis.getSelectedItem() + "AxisOpts";
							if (GTMLDocument.hasBundleAttribute(elem, bundle, "type"))
								GTMLDocument.setBundleAttribute(gdd, elem, bundle, "type", str);
						}
					}

				} else if (dropSite instanceof CompositeComponent) {

						if (oc.isCommonAxes() && !continueDropAction(plot, oc)) {
							return;
						}
						oc.getSyntaxElement().appendChild(plot.getSyntaxElement());
						if (plot instanceof SeriesComponent) {
							SeriesComponent series = (SeriesComponent) plot;
							if (series.getCLMModelBand() != null) {
								oc.getSyntaxElement().insertBefore(series.getCLMModelBand().getSyntaxElement(), oc.getPlot(0).getSyntaxElement());
							}
							if (series.getCLIModelBand() != null) {
								oc.getSyntaxElement().insertBefore(series.getCLIModelBand().getSyntaxElement(), oc.getPlot(0).getSyntaxElement());
							}
						} else
							if (plot instanceof BlockComponent && ((BlockComponent)plot).getJustification() != 0.5f)
								plot.setOverlayContainer(oc);
						// Non-series block plots whose justification is not 0.5 are given this
						// cell as overlay container before joining its legend and being reordered.
						oc.addComputedPlotToLegend(plot);
						applyHeuristicsToComputedPlot(oc, plot);

					}

			} else

			{ // data panel or data lattice
				// Panel layouts: a missing prototype cell is created around the plot with a new
				// layout element, and the Column or Column2 axis options get their type from the
				// plot, chosen by whether its X axis name contains 2.
				Element layout=getLayoutElement();
				if (layoutType==DATA_PANEL) {
					DataPanelComponent dp = (DataPanelComponent) LayoutFrame.getTrellisPlot(frame);

					OverlayComponent oc = dp.getPrototypeComponent();
					if (oc == null) {
						oc = newOverlayComponent(plot);
						oc.protoType = true;
						// The new layout element is created under the outer layout and becomes the
						// prototype cell's syntax element.
						Element newLayout = gdd.addGTLLayout(layout, 7);

						newLayout.appendChild(plot.getSyntaxElement());
						addModelBandsToLayout(plot, newLayout, oc);
						oc.setSyntaxElement(newLayout);

						if (plot instanceof BlockComponent &&
							plot.isCategoryX()) {
							// Category-X blocks make the column axis discrete; other fringe and
							// block plots set it to time or linear as above.
							if (plot.getOverlay().getXAxis().contains("2"))
								GTMLDocument.setBundleAttribute(gdd, layout, "Column2AxisOpts", "type", "discrete");
							else
								GTMLDocument.setBundleAttribute(gdd, layout, "ColumnAxisOpts", "type", "discrete");
						} else
							if (plot instanceof FringeComponent || plot instanceof BlockComponent) {
							DataRange range = plot.getOverlay().getDataRange((byte) 1);
							int axistype = OverlayComponent.getAxisType(range);
							String str = (axistype == 5) ? "time" : "linear";
							if (plot.getOverlay().getXAxis().contains("2"))
								GTMLDocument.setBundleAttribute(gdd, layout, "Column2AxisOpts", "type", str);
							else
								GTMLDocument.setBundleAttribute(gdd, layout, "ColumnAxisOpts", "type", str);
						}

					} else {
						Element existingPrototype = (Element) dp.getSyntaxElement().getElementsByTagName("LayoutPrototype").item(0);

						existingPrototype.appendChild(plot.getSyntaxElement());

						addModelBandsToLayout(plot, existingPrototype, oc);

						applyHeuristicsToComputedPlot(oc, plot);
					}
				} else {
					DataLatticeComponent dl = (DataLatticeComponent) LayoutFrame.getTrellisPlot(frame);
					plot.addAttrListener(dl);

					OverlayComponent oc=dl.getPrototypeComponent();
					if (oc == null) {
						oc = newOverlayComponent(plot);
						oc.protoType = true;
						Element newLayout = gdd.addGTLLayout(layout, 7);

						newLayout.appendChild(plot.getSyntaxElement());
						addModelBandsToLayout(plot, newLayout, oc);
						oc.setSyntaxElement(newLayout);

						if (plot instanceof BlockComponent &&
							plot.isCategoryX()) {
							if (plot.getOverlay().getXAxis().contains("2"))
								GTMLDocument.setBundleAttribute(gdd, layout, "Column2AxisOpts", "type", "discrete");
							else
								GTMLDocument.setBundleAttribute(gdd, layout, "ColumnAxisOpts", "type", "discrete");
						} else

							if (plot instanceof FringeComponent || plot instanceof BlockComponent) {
							DataRange range = plot.getOverlay().getDataRange((byte) 1);
							int axistype = OverlayComponent.getAxisType(range);
							String str = (axistype == 5) ? "time" : "linear";
							if (plot.getOverlay().getXAxis().contains("2"))
								GTMLDocument.setBundleAttribute(gdd, layout, "Column2AxisOpts", "type", str);
							else
								GTMLDocument.setBundleAttribute(gdd, layout, "ColumnAxisOpts", "type", str);
						}

					} else {
						// Unlike the data panel branch, a lattice without a LayoutPrototype
						// element gets a new one appended to its syntax before the plot is added.
						Element existingPrototype = (Element) dl.getSyntaxElement().getElementsByTagName("LayoutPrototype").item(0);
						if (existingPrototype == null) {
							existingPrototype = gdd.newGTLLayout(7, -1,-1);
							Element parent = dl.getSyntaxElement();
							parent.appendChild(existingPrototype);
						}
						existingPrototype.appendChild(plot.getSyntaxElement());

						addModelBandsToLayout(plot, existingPrototype,oc);

						applyHeuristicsToComputedPlot(oc, plot);
					}
				}
				// If the document is empty after insertion, the panel is reset and the method
				// returns without submitting.
				if (gdd.isEmpty()) { // reset layout
					LayoutFrame frame = designer.getCurrentLayout();
					frame.resetPanel();
					frame.invalidate();
					frame.validate();
					designer.updateTemplateCode();
					return;
				 }
			}

		// Same finish as computedPlotDropped: submit, revert a panel layout to PLOT when the
		// document stopped being a panel plot, rebuild, and restore the customized panel flag.
		designer.workspace.submitComputedPlot(gdd);
		if(panel&&!gdd.isPanelPlot()&&
			(this.frame.dndAdapter.getLayoutType() == DnDAdapter.DATA_PANEL||
			this.frame.dndAdapter.getLayoutType()== DnDAdapter.DATA_LATTICE))
			this.frame.dndAdapter.setLayoutType(DnDAdapter.PLOT);

		Container framePane = this.frame.getGraphPane();
		framePane.removeAll();
		Component c = StatGraphRootParser.parseStatGraph(designer,
			        (JComponent) framePane , gdd, true);

		if (c instanceof SelectableCellInterface) {
			designer.updateCellContents(((SelectableCellInterface)c));
		}
		if (oldTrellis instanceof PanelComponent) {
			TrellisPlot trellis = LayoutFrame.getTrellisPlot(designer.getCurrentLayout());
			if (! (trellis instanceof PanelComponent))
				return;
			PanelComponent newTrellis = (PanelComponent)trellis;
			newTrellis.setCustomizedPanelLayout(((PanelComponent)oldTrellis).isCustomizedPanelLayout());
		}
	}

	/**
	 * Panel layouts delegate to plotOnPrototypeLayout; otherwise the first TrellisPlot child of
	 * the pane, cast to TrellisComponent, receives the plot in the cell under the point.
	 */
	private void plotDropped(PlotComponent theAddedPlot, Point p) {

		Container contentPane = this.frame.getGraphPane();
		switch(layoutType) {

		case DATA_PANEL:
		case DATA_LATTICE:
			plotOnPrototypeLayout(theAddedPlot, layoutType);
			break;
		default:
			TrellisComponent trellis = null;
			for (int i = 0; i < contentPane.getComponentCount(); i++) {
				if (contentPane.getComponent(i) instanceof TrellisPlot) {
					trellis = (TrellisComponent) contentPane.getComponent(i);
					break;
				}
			}
			// Layout and margin listeners stay off while plotOnLatticeLayout edits the cell and
			// are restored afterwards, so the grid is laid out once when the plot is in place.
			trellis.disableLayout();
			trellis.uninstallMarginListeners();

			JComponent dropSite = getDropSite(trellis, p);
			plotOnLatticeLayout(theAddedPlot, trellis, dropSite);

			// Range listeners are reinstalled only for dimensions whose trellis range is non-zero.
			if (trellis.columnRange != 0)
				trellis.installColumnRangeListeners(true, true, true);
			if (trellis.rowRange != 0)
				trellis.installRowRangeListeners(true, true, true);
			trellis.installMarginListeners();
			trellis.enableLayout();
			trellis.redraw();
			break;
		}
	}

	/**
	 * In panel layouts the given plot and cell are swapped for the prototype's plot that shares
	 * the same syntax element; with no match the arguments are used as given.
	 */
	private void plotRemoved(OverlayComponent oc, PlotComponent theRemovedPlot) {

		switch(layoutType) {
		case DATA_PANEL:
		case DATA_LATTICE:
				PanelComponent pc = (PanelComponent)LayoutFrame.getTrellisPlot(frame);

				OverlayComponent oc2 = pc.getPrototypeComponent();
				for(int i=0;i<oc2.getPlotCount();i++) {
					PlotComponent p = oc2.getPlot(i);
					// Identity of syntax elements links the dropped plot to its copy parsed into
					// the prototype.
					if(p.getSyntaxElement()==theRemovedPlot.getSyntaxElement()) {
						theRemovedPlot = p;
						oc = oc2;
						break;
					}
				}
			break;
		default:
			break;
		}
			oc.removePlot(theRemovedPlot);
			oc.setPlotRemoved();
			return;
	}

	/**
	 * The new element takes the old one's position: inserting before it and then removing it keeps
	 * sibling order; the old element must be a child of layout or the DOM call throws.
	 */
	public static void replaceElement(Element layout, Element oldElem, Element newElem) {
		layout.insertBefore(newElem, oldElem); // no auto-update
		layout.removeChild(oldElem);
	}

	/**
	 * Same replacement, with the label's own syntax element as the one removed.
	 */
	public static void replaceInsertLabel(Element layout, InsertLabel insert, Element newElem) {
		Element oldElem = insert.getSyntaxElement();
		layout.insertBefore(newElem, oldElem); // no auto-update
		layout.removeChild(oldElem);
	}

        /**
         * Bands, model bands, ellipses, contours, histograms, bars and boxes count as filled; a
         * block counts only when its justification is 0.
         */
        public static boolean isFilledPlot(PlotComponent plot) {
	       if (plot instanceof BandComponent || plot instanceof ModelBandComponent) {
		   return true;
	       } else if (plot instanceof EllipseComponent) {
		      return true;
	       } else if (plot instanceof ContourComponent) {
		      return true;
	       } else if (plot instanceof HistogramComponent) {
		      return true;
	       } else if (plot instanceof BarComponent) {
		      return true;
	       } else if (plot instanceof BoxComponent) {
		      return true;
	       } else if (plot instanceof BlockComponent) {
		      // Justification 0 is the only block setting that makes it filled.
		      return ((BlockComponent)plot).getJustification() == 0;
	       } else {return false;}
	}


	/**
	 * Reorders the syntax only, leaving the cell's component list alone. A new filled plot, taken
	 * to be the cell's last plot, moves just after the last filled plot among the others, or to
	 * the front when there is none. With [Scatter, Band, Scatter, Bar], the last filled plot is
	 * Band at 1, so index 2 and the Bar element moves before the second Scatter.
	 */
	public static void applyHeuristicsToComputedPlot(OverlayComponent oc, PlotComponent plot) {
		if (oc.getPlotCount() < 1)
			return;

		if (!isFilledPlot(plot)) // only for filled plots
			return;

		PlotComponent theLastFilledPlot = null;
		boolean hasBarChart = false;
		// The loop stops before the last plot, so the new plot is never compared with itself.
		for (int i = 0; i < oc.getPlotCount() - 1; i++)
			if (isFilledPlot(oc.getPlot(i))) {
				theLastFilledPlot = oc.getPlot(i);
				if (theLastFilledPlot instanceof BarComponent) {
					hasBarChart = true;
				}
			}

		// A bar joining a cell that already has a bar is narrowed to 60 percent of its width, for
		// example 1.0 to 0.6.
		if (hasBarChart && plot instanceof BarComponent) {
			BarComponent bar = (BarComponent) plot;
			bar.setBarWidth(0.6 * bar.getBarWidth());
		}

		int index = 0;
		if (theLastFilledPlot != null) {
			index = oc.getPlotIndex(theLastFilledPlot);

			// Already right after the last filled plot, so nothing moves.
			if (index == oc.getPlotIndex(plot) - 1) { // no need to move
				return;
			}
			index++;
		}
		if (index == oc.getPlotCount() - 1) {
			return;
		}

		// The plot element is removed first and reinserted before the element now at index.
		Element layout = oc.getSyntaxElement();
		Element nextElem = oc.getPlot(index).getSyntaxElement();
		layout.removeChild(plot.getSyntaxElement());

		layout.insertBefore(plot.getSyntaxElement(), nextElem);
	}

	/**
	 * Like applyHeuristicsToComputedPlot, but it also moves the component, makes it primary when
	 * no filled plot precedes it, resets axis ranges and rebuilds. Blocks compare only with filled
	 * blocks, explicit bar widths are kept, and blocks with non-zero justification after the
	 * target are skipped. With [Scatter, Block 0.5, new Histogram], no filled plot precedes, the
	 * skip makes index 1, and the histogram moves before the block.
	 */
	public static void applyHeuristics(OverlayComponent oc, PlotComponent plot) {
		if(oc.getPlotCount()==1) return;

		if (!isFilledPlot(plot)) // only for filled plots
			return;


		PlotComponent theLastFilledPlot = null;
		boolean hasBarChart = false;
		// A block is positioned only relative to other filled blocks and never sets hasBarChart.
		if(plot instanceof BlockComponent) { //only compare with block charts
			for (int i = 0; i < oc.getPlotCount() - 1; i++)
				if (isFilledPlot(oc.getPlot(i)) && (oc.getPlot(i)instanceof BlockComponent) ) {
					theLastFilledPlot = oc.getPlot(i);
				}
		} else { // compare with all filled plots
			for (int i = 0; i < oc.getPlotCount() - 1; i++)
				if (isFilledPlot(oc.getPlot(i))) {
					theLastFilledPlot = oc.getPlot(i);
					if (theLastFilledPlot instanceof BarComponent) {
					   hasBarChart = true;
					}
				}
		}

		if (hasBarChart && plot instanceof BarComponent) {

			BarComponent bar = (BarComponent) plot;
			// An explicit barWidth attribute in the syntax is left untouched.
			if (!bar.getSyntaxElement().hasAttribute("barWidth"))
				bar.setBarWidth(0.6 * bar.getBarWidth());

		}

		if (plot == theLastFilledPlot) { // no need to move
			return;
		}

		int index=0;
		if(theLastFilledPlot!=null) {
			index = oc.getPlotIndex(theLastFilledPlot);

			if (index== oc.getPlotIndex(plot)-1) { // no need to move
				return;
			}
			index++;
		}

		// Every block with non-zero justification from index up to the second-last plot adds one
		// to the index, whether or not the blocks are adjacent.
		for(int i=index;i<oc.getPlotCount()-1;i++) { // skip insert-able plots
			if(oc.getPlot(i) instanceof BlockComponent && ((BlockComponent)oc.getPlot(i)).getJustification() != 0f) {
				index++;
			}
		}

		if (index==oc.getPlotCount()-1) { // no need to move
			return;
		}

		Element layout = oc.getSyntaxElement();
		Element nextElem = oc.getPlot(index).getSyntaxElement();
		layout.removeChild(plot.getSyntaxElement()); // remove plot

		layout.insertBefore(plot.getSyntaxElement(), nextElem); // no auto-update
		// Removing and re-adding at index keeps the component order the same as the syntax order
		// just written.
		oc.removePlot(plot, false, false);
		oc.addPlot(plot, index);
		if (theLastFilledPlot == null)
			plot.getOverlay().setPrimary(true);
		// Blocks and bands reset axis ranges only on a category X axis; other filled plots always
		// reset them before the cell is rebuilt.
		if (plot instanceof BlockComponent || plot instanceof BandComponent || plot instanceof ModelBandComponent) {

			if (plot.isCategoryX()) { //only discrete X axis region reset is needed
					oc.resetAxisRanges();
			}
		} else {
			oc.resetAxisRanges();
		}
		oc.build();
	}

	/**
	 * Adds a plot to a lattice cell's components. A blank cell first gets its pad, wall fill, wall
	 * edge, initial viewport and axis area turned on. Only axes with no first plot are autoscaled,
	 * so adding a plot on X and Y2 to a cell that has only an X plot gives
	 * {false,false,false,true}.
	 */
	private void addNewPlot2OverlayComponent(OverlayComponent oc, PlotComponent theAddedPlot, boolean forceUpdate) {
		boolean blank = oc.getPlotCount() == 0;
		if (blank) {
			oc.setIMPadVisible(true);
			oc.getComposite().getWall().setFillOn(true);
			oc.getComposite().getWall().setEdgeOn(true);
			oc.setInitViewport(true);
			oc.setUpdateAxisArea(true);
		}

		// Index order is X, X2, Y, Y2; a plot not on X counts as X2 and one not on Y as Y2.
		boolean[] auto = { false, false, false, false };
		int xIdx = theAddedPlot.getOverlay().getXAxis().equalsIgnoreCase("X") ? 0
				: 1;
		int yIdx = theAddedPlot.getOverlay().getYAxis().equalsIgnoreCase("Y") ? 2
				: 3;

		Overlay[] firstPlots = oc.getFirstPlots();
		if (firstPlots[xIdx] == null)
			auto[xIdx] = true;
		if (firstPlots[yIdx] == null)
			auto[yIdx] = true;

		oc.addPlot(theAddedPlot);
		// Existing block plots have their model set again from getCRD after the new plot joins.
		for (int i = 0; i < oc.getPlotCount(); i++) {
			if (oc.getPlot(i) instanceof BlockComponent && oc.getPlot(i) != theAddedPlot)
				oc.getPlot(i).getOverlay().setModel(oc.getPlot(i).getCRD());
		}
		oc.build(auto);
		oc.addPlotToLegend(theAddedPlot);

		if (theAddedPlot instanceof ContourComponent) {
			oc.compactAxes();
		}

		// In a blank cell, each shared external axis that the new plot uses and that shows grid
		// lines gets matching grid lines copied into the cell.
		if (blank) {
			if (oc.isCommonXAxis() && theAddedPlot.getOverlay().getXAxis().equalsIgnoreCase("X")) {
				ExternalAxis ex = (ExternalAxis) oc.getCommonXAxis();
				if (ex.isGridOn()) {
					addGridLineToBlankCell(oc, ex, oc.getXAxis());
				}
			}
			if (oc.isCommonX2Axis() && theAddedPlot.getOverlay().getXAxis().equalsIgnoreCase("X2")) {
				ExternalAxis ex = (ExternalAxis) oc.getCommonX2Axis();
				if (ex.isGridOn()) {
					addGridLineToBlankCell(oc, ex, oc.getX2Axis());
				}
			}
			if (oc.isCommonYAxis() && theAddedPlot.getOverlay().getYAxis().equalsIgnoreCase("Y")) {
				ExternalAxis ex = (ExternalAxis) oc.getCommonYAxis();
				if (ex.isGridOn()) {
					addGridLineToBlankCell(oc, ex, oc.getYAxis());
				}
			}
			if (oc.isCommonY2Axis() && theAddedPlot.getOverlay().getYAxis().equalsIgnoreCase("Y2")) {
				ExternalAxis ex = (ExternalAxis) oc.getCommonY2Axis();
				if (ex.isGridOn()) {
					addGridLineToBlankCell(oc, ex, oc.getY2Axis());
				}
			}
		}
		oc.forceResize();
		if (forceUpdate) {
			refreshOverlayComponent(oc);
		}
	}

	/**
	 * The external axis's line color, pattern and width are copied into the cell axis's grid
	 * style, which then styles the new grid lines connected to that axis.
	 */
	private void addGridLineToBlankCell(OverlayComponent oc, ExternalAxis ex, VRectAxis ra) {


		VRectGridLines grid = new VRectGridLines();
		oc.getComposite().connect(grid, ra);
		ra.getGridStyle().setColor(ex.getGridStyle().getLineColor());
		ra.getGridStyle().setLinePattern(ex.getGridStyle().getLinePattern());
		ra.getGridStyle().setWidth(ex.getGridStyle().getLineWidth());
		grid.setLineStyle(ra.getGridStyle());

	}

	/**
	 * Surface and bivariate histogram plots get a 3D cell and everything else a 2D one; the
	 * designer listens to attributes and cell changes, and the cell is built around this single
	 * plot.
	 */
	private OverlayComponent newOverlayComponent(PlotComponent theAddedPlot) {
		SGDesigner designer = getDesigner();
		boolean view2D = true;
		if (theAddedPlot instanceof SurfaceComponent
				|| theAddedPlot instanceof BivarHistogramComponent)
			view2D = false;

		OverlayComponent noc = new OverlayComponent(frame.graph, view2D);
		noc.setIMPadVisible(true); //indicate that new plot has been added
		noc.addAttrListener(designer);
		noc.addCellListener(designer);
		noc.addPlot(theAddedPlot);
		noc.build();
		return noc;
	}

	/**
	 * Only series plots have bands. They go ahead of the cell's first plot element, giving CLM,
	 * CLI, first plot, or are appended to parent when the cell is empty; that first plot's element
	 * must be a child of parent.
	 */
	private void addModelBandsToLayout(PlotComponent plot, Element parent,OverlayComponent oc) {
		if (!(plot instanceof SeriesComponent))
			return;

		SeriesComponent series = (SeriesComponent) plot;

		// The CLM band is inserted first, so the CLI band ends up between it and the first plot.
		if (series.getCLMModelBand() != null) {
			if (oc.getPlotCount() == 0)
				parent.appendChild(series.getCLMModelBand().getSyntaxElement());
			else
				parent.insertBefore(series.getCLMModelBand().getSyntaxElement(),
									oc.getPlot(0).getSyntaxElement());
		}
		if (series.getCLIModelBand() != null) {
			if (oc.getPlotCount() == 0)
				parent.appendChild(series.getCLIModelBand().getSyntaxElement());
			else
				parent.insertBefore(series.getCLIModelBand().getSyntaxElement(),
									oc.getPlot(0).getSyntaxElement());
		}
	}

	/**
	 * Adds a plot to the data panel or data lattice prototype. A new prototype, a computed plot,
	 * or a data-dependent plot joining computed plots leads to submitGDD and a rebuild of the
	 * pane; other plots are appended live and the method returns early. An incompatible plot the
	 * user refuses ends the method with nothing added.
	 */
	private void plotOnPrototypeLayout(PlotComponent theAddedPlot, int type) {

		SGDesigner designer = getDesigner();
		GraphDefinitionDocument gdd = getGDD();
		Element layout=getLayoutElement();

		boolean computed = false;
		boolean initPrototype=false;


		if (type == DATA_PANEL) {
			DataPanelComponent dp = (DataPanelComponent) LayoutFrame.getTrellisPlot(frame);
			theAddedPlot.addAttrListener(dp);

			OverlayComponent oc = dp.getPrototypeComponent();
			if (oc == null) {
				oc = newOverlayComponent(theAddedPlot);
				oc.protoType = true;

				Element newLayout = gdd.addGTLLayout(layout, 7);
				newLayout.appendChild(theAddedPlot.getSyntaxElement());
				addModelBandsToLayout(theAddedPlot, newLayout, oc);
				oc.setSyntaxElement(newLayout);

				// A new data panel prototype sets the column axis type only for category-X blocks,
				// while the lattice branch below also sets time or linear for fringe and other
				// blocks.
				if (theAddedPlot instanceof BlockComponent &&
					theAddedPlot.isCategoryX()) {
					if (theAddedPlot.getOverlay().getXAxis().contains("2"))
						GTMLDocument.setBundleAttribute(gdd, layout, "Column2AxisOpts", "type", "discrete");
					else
						GTMLDocument.setBundleAttribute(gdd, layout, "ColumnAxisOpts", "type", "discrete");
				}

				computed=true;

			} else {
				boolean[] compatible = isPlotCompatible(dp, oc, theAddedPlot);
				if (!compatible[0] || !compatible[1]) {
					boolean ok = incompatablePlotDropped(compatible, theAddedPlot, oc);
					if (!ok) return;
				}

				Element existingPrototype = (Element) dp.getSyntaxElement().getElementsByTagName("LayoutPrototype").item(0);
				existingPrototype.appendChild(theAddedPlot.getSyntaxElement());
				addModelBandsToLayout(theAddedPlot, existingPrototype, oc);

				// A reference line added to a prototype holding computed plots is not data
				// dependent, so unless it is computed itself it is appended live without
				// resubmitting.
				computed = PlotComponent.isComputedPlot(theAddedPlot) ||
						   (oc.hasComputedPlots() && isDataDependentPlot(theAddedPlot));
				if (!computed)
				{
					dp.append2Prototype(theAddedPlot);
					designer.updateCellContents(oc);
				} else
					applyHeuristicsToComputedPlot(oc,theAddedPlot);
			}
		} else { // it's LATTICE
			DataLatticeComponent dl = (DataLatticeComponent) LayoutFrame.getTrellisPlot(frame);
			theAddedPlot.addAttrListener(dl);

			OverlayComponent oc=dl.getPrototypeComponent();
			if (oc == null) {

				oc = newOverlayComponent(theAddedPlot);
				oc.protoType = true;

				Element newLayout = gdd.addGTLLayout(layout, 7);
				newLayout.appendChild(theAddedPlot.getSyntaxElement());
				addModelBandsToLayout(theAddedPlot, newLayout, oc);

				oc.setSyntaxElement(newLayout);
				if (theAddedPlot instanceof BlockComponent &&
					theAddedPlot.isCategoryX()) {
					if (theAddedPlot.getOverlay().getXAxis().contains("2"))
						GTMLDocument.setBundleAttribute(gdd, layout, "Column2AxisOpts", "type", "discrete");
					else
						GTMLDocument.setBundleAttribute(gdd, layout, "ColumnAxisOpts", "type", "discrete");
				} else

					if (theAddedPlot instanceof FringeComponent || theAddedPlot instanceof BlockComponent) {
					// Axis type 5 gives time, anything else linear, written to Column2AxisOpts
					// when the X axis name contains 2 and to ColumnAxisOpts otherwise.
					DataRange range = theAddedPlot.getOverlay().getDataRange((byte) 1);
					int axistype = OverlayComponent.getAxisType(range);
					String str = (axistype == 5) ? "time" : "linear";
					if (theAddedPlot.getOverlay().getXAxis().contains("2"))
						GTMLDocument.setBundleAttribute(gdd, layout, "Column2AxisOpts", "type", str);
					else
						GTMLDocument.setBundleAttribute(gdd, layout, "ColumnAxisOpts", "type", str);
				}

				computed=true;

			} else {
				boolean[] compatible = isPlotCompatible(dl, oc, theAddedPlot);
				if (!compatible[0] || !compatible[1]) {
					boolean ok = incompatablePlotDropped(compatible, theAddedPlot, oc);
					if (!ok) return;
				}
				Element existingPrototype = (Element) dl.getSyntaxElement().getElementsByTagName("LayoutPrototype").item(0);
				existingPrototype.appendChild(theAddedPlot.getSyntaxElement());

				addModelBandsToLayout(theAddedPlot, existingPrototype, oc);

				computed = PlotComponent.isComputedPlot(theAddedPlot) ||
						   (oc.hasComputedPlots() && isDataDependentPlot(theAddedPlot));
				if (!computed)
				{
					dl.append2Prototype(theAddedPlot);
					designer.updateCellContents(oc);
				} else
					applyHeuristicsToComputedPlot(oc, theAddedPlot);
			}
		} // end of DATA_LATTICE

		// Only live-appended plots return here; the other cases submit and rebuild.
		if(!(computed||initPrototype)) return;

		// The whole document is submitted and the pane rebuilt from its syntax, replacing the
		// components created for this drop.
		designer.submitGDD(gdd, true,true);


		Container framePane = this.frame.getGraphPane();
		framePane.removeAll();
		Component c = StatGraphRootParser.parseStatGraph(designer,
			        (JComponent) framePane , gdd, true);
		if (c instanceof SelectableCellInterface) {
			designer.updateCellContents(((SelectableCellInterface)c));
		}

	}

	/**
	 * A null range on either side means no constraint. Data-dependent plots need equal axis types.
	 * Reference, drop and line plots need the trellis range to be continuous or simply binned and
	 * their own range continuous, so a reference line on a discrete row range is refused.
	 */
	private boolean isTwoRangesCompatible(DataRange r1, DataRange r2, PlotComponent plot2) {
		if (r1 == null || r2 == null)
			return true;

		if (isDataDependentPlot(plot2))
			return OverlayComponent.getAxisType(r1) ==
				   OverlayComponent.getAxisType(r2);

		return (r1 instanceof ContinuousRange ||
				r1 instanceof SimpleBinnedRange) &&
			   (r2 instanceof ContinuousRange);
	}

	/**
	 * Returns {columnOk, rowOk} against the trellis ranges, checking only dimensions whose range
	 * is non-zero: rows set index 1 and columns index 0. Computed boxes follow orientation,
	 * horizontal boxes needing a discrete row and a non-discrete column, and other computed plots
	 * refuse discrete ranges.
	 */
	private boolean[] isPlotCompatible(TrellisComponent trellis, OverlayComponent cell, PlotComponent plot) {
		boolean[] compatible = {true,true};

		boolean compute = DraggablePrimitivesPanel.
					        isComputedPlot(GraphDefinitionDocument.
					        			   getPlotName(plot));


		// Non-computed plots that use the Y axis must match the row range type; when that passes
		// and the row type is 1, the plot must also pass isPlotLogAxisCompatible.
		if (trellis.rowRange != 0) {
			DataRange rowRange = TrellisComponent.getRowRange(trellis, cell);
			if (compute) {
				if (plot instanceof BoxComponent) {
					BoxComponent box = (BoxComponent) plot;
					if (box.getOrientation() == BoxComponent.HORIZONTAL) {
						if (OverlayComponent.getAxisType(rowRange) != AbstractAxis.DISCRETE)
							compatible[1] = false;
					} else {
						if (OverlayComponent.getAxisType(rowRange) == AbstractAxis.DISCRETE)
							compatible[1] = false;
					}
				} else
					if (OverlayComponent.getAxisType(rowRange) == AbstractAxis.DISCRETE)
						compatible[1] = false;
			} else

					if (PlotComponent.isYAxisUsed(plot) && !isTwoRangesCompatible(rowRange, plot.getDataRange((byte) 2), plot)) {
				// The log test is reached only when the range test passed, so each dimension
				// clears its flag at most once.
				compatible[1] = false;

			} else if (PlotComponent.isYAxisUsed(plot) && TrellisComponent.getRowType(trellis,cell) == 1 &&
					   !OverlayComponent.isPlotLogAxisCompatible(plot,(byte) 2)) {
				compatible[1] = false;
			}
		}

		if (trellis.columnRange != 0) {
			DataRange colRange = TrellisComponent.getColumnRange(trellis, cell);
			if (compute) {
				if (plot instanceof BoxComponent) {
					BoxComponent box = (BoxComponent) plot;
					if (box.getOrientation() == BoxComponent.HORIZONTAL) {
						if (OverlayComponent.getAxisType(colRange) == AbstractAxis.DISCRETE)
							compatible[0] = false;
					} else {
						if (OverlayComponent.getAxisType(colRange) != AbstractAxis.DISCRETE)
							compatible[0] = false;
					}

				} else
					if (OverlayComponent.getAxisType(colRange) == AbstractAxis.DISCRETE)
						compatible[0] = false;
			} else

					if (PlotComponent.isXAxisUsed(plot) && !isTwoRangesCompatible(colRange, plot.getDataRange((byte) 1), plot)) {
				compatible[0] = false;

			} else if (PlotComponent.isXAxisUsed(plot) && TrellisComponent.getColumnType(trellis,cell) == 1 &&
					   !OverlayComponent.isPlotLogAxisCompatible(plot,(byte) 1)) {
				compatible[0] = false;
			}
		}
		return compatible;
	}

	/**
	 * Finds the cell's grid position and, when the trellis has an external row or column axis
	 * there, switches the cell's axes accordingly. A cell not in the grid, or a position with
	 * neither external axis, leaves everything unchanged.
	 */
	private void hookUpExternalAxes(OverlayComponent oc, TrellisPlot trellis) {
		TrellisLayout tl = (TrellisLayout) trellis.getLayout();
		int row = -1, col = -1;

		// break leaves only the inner loop, so later rows are still scanned; row and col keep the
		// match found.
		for (int i = 0; i < tl.getGridRows(); i++) {
			for (int j = 0; j < tl.getGridColumns(); j++) {
				if (trellis.getCellItem(i, j) == oc) {
					row = i;
					col = j;
					break;
				}
			}
		}

		if (row == -1 || col == -1)
			return;
		boolean rowPrimary = ((TrellisComponent)trellis).isPrimary((byte) 2);
		boolean colPrimary = ((TrellisComponent)trellis).isPrimary((byte) 1);

		ExternalAxis ra = (ExternalAxis)trellis.getRowAxis(row, rowPrimary);
		ExternalAxis ca = (ExternalAxis)trellis.getColumnAxis(col, colPrimary);

		if (ra == null && ca == null)
			return;

		// Layout stays off while axis visibility changes, and each dimension's range listeners are
		// removed and reinstalled around setAllGridAxesVisible.
		trellis.disableLayout();

		if (ra != null) {
			oc.setAllAxesVisible(true, false);
			trellis.uninstallRowRangeListeners();
			TrellisComponent.setAllGridAxesVisible(trellis);
			trellis.installRowRangeListeners(true, true, true);
		} else {
			oc.setAllAxesVisible(true, true);
		}

		if (ca != null) {
			oc.setAllAxesVisible(false, false);
			trellis.uninstallColumnRangeListeners();
			TrellisComponent.setAllGridAxesVisible(trellis);
			trellis.installColumnRangeListeners(true, true, true);
		} else {
			oc.setAllAxesVisible(false, true);
		}

		trellis.enableLayout();
	}

	/**
	 * With no variable selector the drop proceeds. Otherwise all four variable type checks must
	 * pass; on a mismatch the user may continue, which moves shared axes into the cell, or cancel,
	 * which removes the plot from the document and returns false.
	 */
	private boolean continueDropAction(PlotComponent droppedPlot, OverlayComponent oc) {
		if (vsd == null) {
			return true;
		}
		// Flags follow X, X2, Y, Y2; indexes 0 and 1 cover the horizontal axes and 2 and 3 the
		// vertical ones.
		boolean[] ok = vsd.areVariableTypesCompatible(vsd.getVariableSelectorPanels(),oc);
		if (ok[0] && ok[1] && ok[2] && ok[3]) {
			return true;

		} else {
			String message = RB.getStringResource("DataassignmentMSG.txt");
			String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
			Object[] options = {RB.getStringResource("Continue.txt"),
								RB.getStringResource("Cancel.txt")};
			int returnVal = JOptionPane.showOptionDialog(VariableSelectorDialog.getFrame(vsd), message, title,
													 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

			if (returnVal == JOptionPane.YES_OPTION) {
				TrellisComponent tc = (TrellisComponent) oc.getParent();

				// Only one dimension is internalized: dimension 2 when only a vertical check
				// failed, otherwise dimension 1 even if both failed. For example
				// {true,true,false,true} internalizes dimension 2.
				if (ok[0] && ok[1]) { // x ok
					if (!ok[2] || !ok[3]) { // y not ok
						tc.internalizeAxes(oc.graph, (byte) 2);
					}
				} else { // x not ok
					tc.internalizeAxes(oc.graph, (byte) 1);
				}

				return true;
			} else {
				// Cancel removes the plot's syntax from the document so nothing of the refused
				// drop remains.
				droppedPlot.removeFromGDF();
				return false;
			}
		}
	}

	/**
	 * Places a plot into the lattice cell under the drop, either replacing an insert label or
	 * joining a composite after compatibility checks, then adds it to the cell, reorders it, wires
	 * external axes for a first plot and relayouts the trellis if the cell's outer margins moved.
	 * Any other site adds nothing.
	 */
	private void plotOnLatticeLayout(PlotComponent theAddedPlot, TrellisComponent trellis, Component dropSite) {
		if (dropSite instanceof InsertLabel || dropSite instanceof CompositeComponent) {
			OverlayComponent oc = (OverlayComponent) dropSite.getParent();

			if (dropSite instanceof InsertLabel) {

				if (oc.isCommonAxes() && !continueDropAction(theAddedPlot, oc)) {
					return;
				}
				// Without valid class variables a dropped block shows its values and labels.
				if ((this.vsd == null || this.vsd.classPanel==null||!this.vsd.classPanel.areClassVarsValid()) && theAddedPlot instanceof BlockComponent) {
					BlockComponent block =		(BlockComponent) theAddedPlot;
					block.setValueOn(true);
					block.setLabelOn(true);

				}


				oc.setMarginsAligned(true);
				replaceInsertLabel(oc.getSyntaxElement(), (InsertLabel) dropSite, theAddedPlot.getSyntaxElement());
				// The insert label is removed from the cell after its syntax was replaced, which
				// is why plotComponentDropped reads the site's parent beforehand.
				oc.removeComponent(dropSite);
			} else {
				if (oc.isCommonAxes() && !continueDropAction(theAddedPlot, oc)) {
					return;
				}
				boolean[] compatible = oc.isPlotCompatible(theAddedPlot);
				if (!compatible[0] || !compatible[1]) {
					boolean ok = incompatablePlotDropped(compatible, theAddedPlot, oc);
					if (!ok) return;
				}

				oc.getSyntaxElement().appendChild(theAddedPlot.getSyntaxElement());
			}

			// Components are added only after the syntax is in place, and applyHeuristics then
			// reorders both.
			addNewPlot2OverlayComponent(oc,theAddedPlot, true);
			applyHeuristics(oc, theAddedPlot);
			boolean extRow = trellis.isExternalRowAxes();
			boolean extCol = trellis.isExternalColumnAxes();
			// External axes are wired up only when this is the cell's first plot, but their titles
			// are reset on every drop.
			if (extRow || extCol) {
				if (oc.getPlotCount() == 1)
					hookUpExternalAxes(oc, trellis);
				trellis.resetExternalAxesTitle();
			 }

			LayoutLatticeParser.setupAxesLabelAlignment(trellis, !extCol, !extRow);

			// Margins are compared around updateCellContents; a change of more than 2 pixels
			// matters only along edges shared with neighbours.
			Insets old_insets = oc.getOuterMargin();
			getDesigner().updateCellContents(oc);

			Insets new_insets = oc.getOuterMargin();
			boolean dirty = false;
			TrellisLayout tl = (TrellisLayout) trellis.getLayout();

			// Top and bottom count only with more than one column and left and right only with
			// more than one row. A top inset moving from 10 to 14 in a two-column grid differs by
			// 4, so the trellis is marked dirty and relaid out.
			if (tl.getGridColumns() > 1) {
				dirty = Math.abs(old_insets.top - new_insets.top) > 2 ||
						Math.abs(old_insets.bottom - new_insets.bottom) > 2;
			}
			if (!dirty && tl.getGridRows() > 1) {
				dirty = Math.abs(old_insets.left - new_insets.left) > 2 ||
						Math.abs(old_insets.right - new_insets.right) > 2;
			}
			if (dirty) {
				trellis.setDirty();
				trellis.invalidate();
				trellis.validate();
				trellis.redraw();
			}

		}
	}

	/**
	 * Refuses the plot outright when an incompatible dimension carries a continuous data range on
	 * the plot, warning and removing it from the document. Otherwise the decision passes to the
	 * overload, which may convert axes to discrete.
	 */
	private boolean incompatablePlotDropped(boolean[] compatible, PlotComponent incompatiblePlot, OverlayComponent oc) {

//	Checks that the user has not dropped an incompatible plot in any axis.

		if ((!compatible[0] && incompatiblePlot.getDataRange((byte) 1) instanceof ContinuousRange) ||
			(!compatible[1] && incompatiblePlot.getDataRange((byte) 2) instanceof ContinuousRange)) {
			JOptionPane.showMessageDialog(frame, RB.getStringResource("DroppedplotisincompatibleMSG.txt"),
					RB.getStringResource("WarningMSGTITLE.txt"),
					JOptionPane.WARNING_MESSAGE);
			incompatiblePlot.removeFromGDF();
			return false;

	} else {

		// Index 0 of compatible pairs with dimension 1 and index 1 with dimension 2.
		return incompatablePlotDropped(incompatiblePlot, oc);
	}
	}

	/**
	 * Asks the variable selector which axes the plot needs discrete. None needed, or one the cell
	 * cannot make discrete, refuses and removes the plot. Otherwise, after confirmation, the still
	 * non-discrete required axes are marked discrete in the cell and in its axis options. For
	 * example {true,false,false,false} on a cell with no discrete axes names X and sets its type
	 * to discrete.
	 */
	private boolean incompatablePlotDropped(PlotComponent incompatiblePlot, OverlayComponent oc) {
		boolean[] discrete2 = vsd.discreteAxesRequired(vsd.varPanel, oc);
		if (!discrete2[0] && !discrete2[1] && !discrete2[2] && !discrete2[3]) {
			JOptionPane.showMessageDialog(frame, RB
					.getStringResource("DroppedplotisincompatibleMSG.txt"),
					RB.getStringResource("WarningMSGTITLE.txt"),
					JOptionPane.WARNING_MESSAGE);
			incompatiblePlot.removeFromGDF();
			return false;
		} else {
			boolean[] discrete = oc.getDiscreteAxes();
			boolean allow = true;
			// The chain stops at the first required axis that the cell does not allow to become
			// discrete.
			if (discrete2[0] && !oc.isDiscreteAxisAllowed((byte) 1, true)) {
				allow = false;
			} else
				if (discrete2[1] && !oc.isDiscreteAxisAllowed((byte) 1, false)) {
					allow = false;
				} else
					if (discrete2[2] && !oc.isDiscreteAxisAllowed((byte) 2, true)) {
						allow = false;
					} else
						if (discrete2[3] && !oc.isDiscreteAxisAllowed((byte) 2, false)) {
							allow = false;
						}

			if (!allow) {
				JOptionPane.showMessageDialog(frame, RB
						.getStringResource("DroppedplotisincompatibleMSG.txt"),
						RB.getStringResource("WarningMSGTITLE.txt"),
						JOptionPane.WARNING_MESSAGE);
				incompatiblePlot.removeFromGDF();
				return false;
			}

			// Axes that are already discrete need no change, so their flags are dropped before
			// naming the axis.
			for (int i = 0; i < discrete2.length; i++) {
				if (discrete2[i] && discrete[i]) {
					discrete2[i] = false;
				}
			}
			// The message names only the first axis still to change, even when several will be
			// converted.
			String axis = "";
			if (discrete2[0]) {
				axis = "X";
			} else if (discrete2[1]) {
				axis = "X2";
			} else if (discrete2[2]) {
				axis = "Y";
			} else if (discrete2[3]) {
				axis = "Y2";
			}
			// When every required axis is already discrete, false is returned with no message and
			// no change to the cell.
			if (!discrete2[0]&&!discrete2[1]&&!discrete2[2]&&!discrete2[3]) return false;

			String message = Message.format(RB.getStringResource("Axischangedtodiscreteaxis.fmt.txt"), axis);
			String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
			Object[] options = {RB.getStringResource("Continue.txt"),
								RB.getStringResource("Cancel.txt")};
			int returnVal = JOptionPane.showOptionDialog(frame, message, title,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null, options, options[1]);

			if (returnVal == JOptionPane.YES_OPTION) {
				// Shared axes must also pass the variable type check, which can cancel the drop
				// and remove the plot.
				if (oc.isCommonAxes()) {
					boolean ok = continueDropAction(incompatiblePlot, oc);
					if (!ok)
						return false;
				}

				if (discrete2[0]) {
					discrete[0] = true;
					// Panel plots change the shared external axis through its Column or Row
					// options; other cells update their own X, X2, Y or Y2 options.
					if (getGDD().isPanelPlot()) {
						ExternalAxis axis2 = (ExternalAxis) oc.getCommonXAxis();
						axis2.updateAxisOpts("Column", "type", "discrete");
					} else
						oc.updateAxisOpts("X", "type", "discrete");
				}
				if (discrete2[1]) {
					discrete[1] = true;
					if (getGDD().isPanelPlot()) {
						ExternalAxis axis2 = (ExternalAxis) oc.getCommonX2Axis();
						axis2.updateAxisOpts("Column", "type", "discrete");
					} else
						oc.updateAxisOpts("X2", "type", "discrete");
				}
				if (discrete2[2]) {
					discrete[2] = true;
					if (getGDD().isPanelPlot()) {
						ExternalAxis axis2 = (ExternalAxis) oc.getCommonYAxis();
						axis2.updateAxisOpts("Row", "type", "discrete");
					} else
						oc.updateAxisOpts("Y", "type", "discrete");
				}
				if (discrete2[3]) {
					discrete[3] = true;
					if (getGDD().isPanelPlot()) {
						ExternalAxis axis2 = (ExternalAxis) oc.getCommonY2Axis();
						axis2.updateAxisOpts("Row", "type", "discrete");
					} else
						oc.updateAxisOpts("Y2", "type", "discrete");
				}
				// Flags are stored before makeAxesDiscrete so the cell converts exactly the axes
				// recorded here.
				oc.setDiscreteAxes(discrete);

				oc.makeAxesDiscrete();
				return true;
			} else {
				incompatiblePlot.removeFromGDF();
				return false;
			}

		}
	}



	/**
	 * Searching begins at the container's parent, so the container itself is never returned; null
	 * means no enclosing internal frame.
	 */
	public static JInternalFrame getFrame(Container container) {
		Container frame = container.getParent();
		while (frame != null) {
			if (frame instanceof JInternalFrame)
				return (JInternalFrame) frame;
			frame = frame.getParent();
		}
		return null;
	}

	/**
	 * Returns null when the designer has no template. Linked documents update the plot's GTL
	 * through the linked selector panel, which the vsd parameter must be, while others create new
	 * GTL for the dataset. This vsd parameter is a selection panel, not the dialog field, and the
	 * template code is refreshed after each call.
	 */
	private Element createPlotSyntax(String plotName, PlotComponent plotComp, String dataset, VariableSelectionPanel vsd) {
		SGDesigner designer = getDesigner();
		GraphDefinitionDocument gdd = getGDD();
		Element e;
		if (designer.template == null)
			return null;
		// The plot name is mapped to the document's plot enumeration before any syntax is created.
		int plot = GraphDefinitionDocument.getPlotEnum(plotName);
		if (gdd.isLinked())
			e = gdd.updateGTLPlot(plot, plotComp, (LinkedVariableSelectorDialog.LinkedPlotVarSelectorPanel)vsd, null);
		else
			e = gdd.createGTLPlot(plot, plotComp, dataset);
		designer.updateTemplateCode();
		return e;
	}

	/**
	 * Callers pass type 0 for the CLM band and 1 for the CLI band; null is returned when the
	 * designer has no template.
	 */
	private Element createModelBandSyntax(int type, SeriesComponent model) {
		SGDesigner designer = getDesigner();
		GraphDefinitionDocument gdd = getGDD();
		Element e;
		if (designer.template == null)
			return null;
		e = gdd.createGTLModelBand(type, model);
		designer.updateTemplateCode();
		return e;
	}

	/**
	 * Entries of type 0 go under the outermost layout and other types under the document root;
	 * callers that place an entry in a cell move it afterwards.
	 */
	private Element addEntrySyntax(EntryComponent entry) {
		SGDesigner designer = getDesigner();
		GraphDefinitionDocument gdd = getGDD();
		Element e, layout = getLayoutElement();
		if (designer.template == null)
			return null;
		// Type 0 is the only type placed under the layout.
		if (entry.getType() == 0) { // add to Layout when normal

			e = gdd.addGTLEntry(layout, entry);

		} else // add to root when title/footnote
			e = gdd.addGTLEntry(gdd.getRootElement(), entry);
		designer.updateTemplateCode();
		return e;
	}

	/**
	 * Created under the outermost layout; discreteLegendDropped later moves it beside the cell's
	 * plots.
	 */
	private Element addDiscreteLegendSyntax(DiscreteLegendComponent legend) {
		SGDesigner designer = getDesigner();
		GraphDefinitionDocument gdd = getGDD();
		Element e, layout = getLayoutElement();
		if (designer.template == null)
			return null;
		e = gdd.addGTLDiscreteLegend(layout, legend);
		designer.updateTemplateCode();
		return e;
	}

	/**
	 * Also created under the outermost layout and moved by continuousLegendDropped next to the
	 * first plot.
	 */
	private Element addContinuousLegendSyntax(ContinuousLegendComponent legend) {
		SGDesigner designer = getDesigner();
		GraphDefinitionDocument gdd = getGDD();
		Element e, layout = getLayoutElement();
		if (designer.template == null)
			return null;
		e = gdd.addGTLContinuousLegend(layout, legend);
		designer.updateTemplateCode();
		return e;
	}

	/**
	 * Returns the data value under the cursor on the requested axis, rounded for a reference line,
	 * or NaN when the site is not a composite, no axis name was found (after a warning), or the
	 * cell lacks that axis. A map that is not a continuous range gives 0.0.
	 */
	private double getValueAtCursor(Component comp, Point loc, byte dim, String which) {
		if (!(comp instanceof CompositeComponent))
			return Double.NaN;
		// A null axis name means getAxisAtCursor found no usable continuous axis, so the user is
		// warned here.
		if (which == null) {
			JOptionPane.showMessageDialog(frame,
							RB.getStringResource("DroppedplotisincompatiblewiththeexistingplotsMSG.txt"),
							RB.getStringResource("WarningMSGTITLE.txt"),
							JOptionPane.WARNING_MESSAGE);
			return Double.NaN;
		}

		// Subtracting the offset of comp and each ancestor below the graph pane leaves the point
		// relative to comp itself; comp must lie under the graph pane, since the loop stops only
		// there. For loc (300,200), comp at (20,10) inside a cell at (100,50) gives (180,140).
		Point pt = new Point(loc.x, loc.y);
		for (Component c = comp; c != frame.getGraphPane(); c = c.getParent()) {
			pt.x -= c.getBounds().x;
			pt.y -= c.getBounds().y; //convert location to the coordinate of the graph pane
		}

		boolean primary = true;
		if (dim == 1) {
			if (which.equalsIgnoreCase("X2"))
				primary = false;
		} else if (dim == 2) {
			if (which.equalsIgnoreCase("Y2"))
				primary = false;
		}

		OverlayComponent oc;
		if (frame.getGDD().isPanelPlot()) {
			oc = ((PanelComponent) LayoutFrame.getTrellisPlot(frame)).getPrototypeComponent();
		} else {
			oc = (OverlayComponent) comp.getParent();
		}

		Simple2DOverlayComposite sc = oc.getComposite();
		Object[] axes = sc.getAxes();
		AbstractAxis axis = null;
		for (int i = 0; i < axes.length; i++) {
			if (((VRectAxis) axes[i]).getDimension() == dim
				&& ((VRectAxis) axes[i]).getPrimary() == primary) {
				axis = (AbstractAxis) axes[i];
				break;
			}
		}
		if (axis == null)
			return Double.NaN;

		// Horizontal values come from the offset past the inner region's left edge. Vertical
		// values are measured up from the inner region's bottom: with region y 20 and height 200,
		// a point at y 70 maps from 200 - 50 = 150.
		ValueMap map = axis.getEncoder(dim).getValueMap();
		if (map instanceof ContinuousRangeToNumericMap) {
			double v;
			if (dim == 1) {
				// The inverse map turns the pixel offset back into a data value on the axis.
				v = ((ContinuousRangeToNumericMap) map).
					getInverseValue(pt.x - sc.getInnerRegion().x);
			} else {
				v = ((ContinuousRangeToNumericMap) map).
					getInverseValue(sc.getInnerRegion().height - (pt.y - sc.getInnerRegion()
								  .y));
			}
			return ReferenceLineComponent.getRoundedValue( (VRectAxis) axis, v);


		}
		// Axes whose map is not a continuous range fall through to 0.0 rather than NaN.
		return 0.0;

	}

	/**
	 * Picks X or X2 for dimension 1, or Y or Y2 for dimension 2, among the cell's non-discrete
	 * axes that already carry a first plot. With none it returns null, and getValueAtCursor then
	 * warns. With both, the cursor position picks one.
	 */
	private String getAxisAtCursor(Component comp, Point loc, byte dim, boolean linearOnly) {
		if (!(comp instanceof CompositeComponent))
			return null;

		OverlayComponent oc;
		if (frame.getGDD().isPanelPlot()) {
			oc = ((PanelComponent) LayoutFrame.getTrellisPlot(frame)).getPrototypeComponent();
		} else {
			oc = (OverlayComponent) comp.getParent();
		}

		Overlay[] firstPlots = oc.getFirstPlots();
		Simple2DOverlayComposite sc = oc.getComposite();
		Object[] axes = sc.getAxes();
		boolean primary = false;
		boolean secondary = false;
		// An axis counts only when it is not discrete and the matching first-plot slot, 0 or 1 for
		// dimension 1 and 2 or 3 for dimension 2, is filled.
		for (int i = 0; i < axes.length; i++) {
			if (((VRectAxis) axes[i]).getDimension() == dim &&
				((VRectAxis) axes[i]).getType() != AbstractAxis.DISCRETE) {
				if (((VRectAxis) axes[i]).getPrimary()) {
					if ((dim == 1 && firstPlots[0] != null) ||
						(dim == 2 && firstPlots[2] != null))
						primary = true;
				} else {
					if ((dim == 1 && firstPlots[1] != null) ||
						(dim == 2 && firstPlots[3] != null))
						secondary = true;
				}
			}
		}
		if (!(primary || secondary))
			return null;

		Point pt = new Point(loc.x, loc.y);
		for (Component c = comp; c != frame.getGraphPane(); c = c.getParent()) {
			pt.x -= c.getBounds().x;
			pt.y -= c.getBounds().y; //convert location to the coordinate of the graph pane

		}

		// With both horizontal axes available, the lower half of the outer region picks X and the
		// upper half X2: for region y 0 and height 400, a point at y 250 is below 200 and gives X.
		if (dim == 1) {
			if (primary && !secondary)
				return "X";
			else if (!primary && secondary)
				return "X2";
			else {
				int middle = sc.getOuterRegion().y +
					(int) (sc.getOuterRegion().height * 0.5);
				return pt.y > middle ? "X" : "X2";
			}
		} else {
			if (primary && !secondary)
				return "Y";
			else if (!primary && secondary)
				return "Y2";
			else {
				// For vertical axes the right half of the outer region picks Y2 and the left half
				// Y.
				int middle = sc.getOuterRegion().x +
					(int) (sc.getOuterRegion().width * 0.5);
				return pt.x > middle ? "Y2" : "Y";
			}
		}
	}

	/**
	 * Starts from the NLBEST. format and switches to DATE, DATETIME or TIME only for a time
	 * encoder whose input format is of that kind. Non-composite sites and missing axes keep
	 * NLBEST.; callers reach here only after getValueAtCursor succeeded, so which is non-null.
	 */
	private SASFormat getValueFormat(Component comp, byte dim, String which) {
		if (! (comp instanceof CompositeComponent))
			return SASFormat.getInstance("NLBEST.");

		boolean primary = true;
		if (dim == 1 && which.equalsIgnoreCase("X2")) {
			primary = false;
		} else if (dim == 2 && which.equalsIgnoreCase("Y2")) {
			primary = false;
		}

		CompositeComponent cc = (CompositeComponent) comp;
		Simple2DOverlayComposite sc = cc.getComposite();
		Object[] axes = sc.getAxes();
		AbstractAxis axis = null;
		for (int i = 0; i < axes.length; i++) {
			if (((AbstractAxis) axes[i]).getDimension() == dim &&
			    ((VRectAxis) axes[i]).getPrimary() == primary) {
				axis = (AbstractAxis) axes[i];
				break;
			}
		}
		if (axis == null)
			return SASFormat.getInstance("NLBEST.");

		PositionEncoder pe = (PositionEncoder) axis.getEncoder(dim);
		SASFormat format =  SASFormat.getInstance("NLBEST.");

		// A time encoder whose input is none of the three format kinds keeps NLBEST.
		if (pe.getType() == PositionEncoder.TIME) {

			if (pe.getInput().getFormat().isDateFormat()) {
				format = SASFormat.getInstance("DATE");
			} else if (pe.getInput().getFormat().isDateTimeFormat()) {
				format = SASFormat.getInstance("DATETIME");
			} else if (pe.getInput().getFormat().isTimeFormat()) {
				format = SASFormat.getInstance("TIME"); //set the reference value format
			}
		}

		return format;
	}

	private ArrayList findChildComponents(Container container,
			Class cls, ArrayList list) {
		if (list == null)
			list = new ArrayList();
		int n = container.getComponentCount();
		for (int i = 0; i < n; i++) {
			Component comp = container.getComponent(i);
			if (cls.isInstance(comp))
				list.add(comp);
			else if (comp instanceof Container)
				list = findChildComponents((Container) comp, cls, list);
		}
		return list;
	}

}
