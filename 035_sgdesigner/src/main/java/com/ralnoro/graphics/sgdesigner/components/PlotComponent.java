/*
 * Base Swing cell for one plot in the graph designer: it wraps a single Overlay in its own 2D or
 * 3D composite with a wall and axes, and mirrors edits into the plot's syntax Element so the graph
 * definition document stays in step. Setters change the overlay first, then write the attribute
 * through updateAttr or the bundle helpers, which fire AttrEvents to registered listeners; the
 * enableAttrUpdate and cloningPlot flags silence that path during copies. build attaches the
 * overlay and creates fresh axes before painting, and redraw sends repaints either to this cell or
 * to its overlay container.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple3DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BiVarHistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.SurfaceOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.sg.interfaces.AreaInterface;
import com.ralnoro.graphics.sg.interfaces.BoxInterface;
import com.ralnoro.graphics.sg.interfaces.FillInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.interfaces.NeedleInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.interfaces.SeriesInterface;
import com.ralnoro.graphics.sg.interfaces.StepInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.GraphDefinitionDocument;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DataLabelInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerStepInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.styles.ContextNames;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.TemplateNames;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.SASFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.w3c.dom.Element;

/**
 *  plot wrapper base class. Every plot implementation must be an extension
 *  of this class. 
 *
 */
public class PlotComponent extends OverlayContainer implements OverlayInterface, SelectableCellInterface, GTLElementInterface {

	/**
	 * Static switches shared by every plot cell: outlineActiveCell gates the selection outline in
	 * paint, and the two antialias flags are copied into the composite by build, so a change shows
	 * only after the next build.
	 */
	public static boolean outlineActiveCell = false;
	public static boolean dataAntialiased = true;
	public static boolean axisAntialiased = true;

	/**
	 * Both labels are looked up once, when the class loads; RB_GROUP is what getLegendLabel
	 * returns for grouped plots and the only entry of the style-element lists while the plot is
	 * grouped.
	 */
	public static String RB_AUTO = RB.getStringResource("Auto.txt");
	public static String RB_GROUP = RB.getStringResource("Group.txt");

	/**
	 * Container cell this plot was added to, or null when the plot stands alone; redraw, the
	 * two-argument axis setters and the axis-option helpers take different paths depending on it.
	 */
	protected OverlayComponent oc;

	/**
	 * The wrapped overlay. Many methods dereference it without a check, so it must be set through
	 * the constructor or setOverlay before build; getCRD installs a scatter overlay when it is
	 * still null.
	 */
	protected Overlay overlay;

	/**
	 * Created anew by each build; zAxis stays null unless the composite is 3D.
	 */
	protected VRectAxis xAxis;
	protected VRectAxis yAxis;
	protected VRectAxis zAxis;

	/**
	 * Plot name; setElementName keeps it in step with the name and _id attributes of elem.
	 */
	protected String elemName = null;

	// cache syntax element for quick access in GDF
	protected Element elem;

	// indicate whether this plot cell can be selected
	protected boolean selectable = true;

	// indicate this plot cell is selected
	protected boolean selected = false;

	/**
	 * Shared context supplying the designer, the graph definition document (gdd), style state and
	 * component size; every constructor resets its style counters.
	 */
	public StatGraphContext graph = null;

	/**
	 * Dataset of the plot's required role, set by resolveDataSet and passed on when addVarAttr
	 * registers new variables.
	 */
	public String dataset;

	// indicate whether to update attribute
	public boolean enableAttrUpdate = true;

	/*
	 *  Indicates whether the plots is being cloned.
	 */
	public boolean cloningPlot = false;
	
	/**
	 * Indicates whether the plot is a member of a plot composite.
	 */
	public boolean linked = false;
	
	/*
	 *  Indicates whether the data assignment changed after dataset and role
	 *  mapping, so that discrete axes may need to be updated.
	 */
	protected boolean dataAssignmentChanged = false;
	
	/**
	 * Only stored here; callers read it back to decide whether discrete axes need updating.
	 */
	public void setDataAssignmentChanged(boolean changed) {
		dataAssignmentChanged = changed;
	}
	
	public boolean isDataAssignmentChanged() {
		return dataAssignmentChanged;
	}

	/**
	 * The element name doubles as the element ID, so renaming the plot changes its ID too.
	 */
	public Object getElementID() {
		return getElementName();
	}

	/**
	 * Returns the overlay type of this plot.
	 * @return returns the overlay type.
	 */
	public int getOverlayType() {
		// Looks up the plot's name in the graph definition document, then maps that name to its
		// numeric overlay type.
		return GraphDefinitionDocument.getPlotEnum(GraphDefinitionDocument.getPlotName(this));
	}

	/**
	 *  only selectable cell can be selected
	 */
	public boolean isSelectable() {
		return selectable;
	}

	/**
	 *  set the cell selectable
	 */
	public void setSelectable(boolean b) {
		// Turning selection off also detaches this component as its own mouse listener, so
		// mousePressed no longer runs; setting it back to true does not attach the listener again.
		selectable = b;
		if (!selectable) {
			// remove mouse listener
			MouseListener[] ml = getMouseListeners();
			for (int i = 0; i < ml.length; i++) {
				if (ml[i] == this) {
					removeMouseListener(ml[i]);
				}
			}
		}
	}

	/**
	 *  check whether the cell is selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 *  select the cell
	 */
	public void setSelected(boolean b) {
		// A non-selectable cell ignores the request, so selected keeps whatever value it had.
		if (!selectable)
			return;

		selected = b;

	}

	/**
	 * Dirty flag for legends: setters that change legend-relevant state set it to true and
	 * updateLegends clears it, so repeated redraws rebuild legends only once per change.
	 */
	boolean needLegendUpdate = true;

	public void updateLegends() {
		if (!needLegendUpdate)
			return; // no need to update

		// Clearing the flag before the rebuild means any updateLegends call reached during the
		// rebuild returns at once.
		needLegendUpdate = false;// reset the flag		
		updateLegendContents();
	}

	/**
	 * Rebuilds each discrete legend found in one border-annotation list of the current layout;
	 * other sidebar entries are skipped and a null list does nothing.
	 */
	private void updateGlobalLegend(ArrayList sideBars) {
		if (sideBars == null)
			return;
		for (int i = 0; i < sideBars.size(); i++) {
			if (sideBars.get(i) instanceof DiscreteLegendComponent) {
				DiscreteLegendComponent legend = (DiscreteLegendComponent) sideBars.get(i);
				// update legend
				legend.removeAll();
				legend.setVisible(true);
				Overlay[] overlays = legend.getOverlays();

				// in a panel, resolve the legend plots against the plots currently in the panel
				LayoutFrame frame = graph.designer.getCurrentLayout();
				TrellisPlot trellis = LayoutFrame.getTrellisPlot(frame);
				// In a panel the legend's plots may belong to another cell, so each one is
				// replaced by the plot in the current panel sharing its syntax element, and the
				// matching overlay slot is replaced in place. A legend plot with no match leaves
				// null in nPlots and keeps its old overlay entry.
				if (trellis instanceof PanelComponent) {
					ArrayList allplots = DiscreteLegendComponent.getAllPlots(trellis);
					PlotComponent[] plots = legend.getPlots();
					PlotComponent[] nPlots = new PlotComponent[plots.length];
					for (int o = 0; o < plots.length; o++) {
						for (int p = 0; p < allplots.size(); p++) {
							PlotComponent pc = (PlotComponent) allplots.get(p);
							if (pc.getSyntaxElement() == plots[o].getSyntaxElement()) {
								overlays[o] = pc.getOverlay();
								nPlots[o] = pc;
								break;
							}
						}
					}
					legend.setPlots(nPlots);
				}

				// With the overlays known, the legend resolves its entries and applies its
				// heuristics, and the whole layout is updated before the repaint so the legend's
				// new size is taken into account.
				legend.resolveReferences(overlays);
				legend.applyHeuristics();
				graph.designer.getCurrentLayout().updateLayout();
				legend.repaint();
			}
		}

	}

	/*
	 * Updates the legend contents unconditionally, unlike updateLegends().
	 */
	public void updateLegendContents() {
		// Legends owned by the container cell are refreshed first; global legends need the
		// designer, so embedded use without one stops after that.
		if (oc != null) {
			oc.updateLegends();
		}
		if (graph.designer == null) {//for embedded cases 
			return;
		}
		TrellisComponent trellis = (TrellisComponent) LayoutFrame.getTrellisPlot(graph.designer.getCurrentLayout());
		if (trellis == null)
			return;
		// Border annotations are refreshed for sides 3, 1, 2 and 4 in that order; the trellis
		// warning messages are then queued to run on the Swing event thread after the current
		// event finishes.
		updateGlobalLegend(trellis.getGridBorderAnnotation(3));
		updateGlobalLegend(trellis.getGridBorderAnnotation(1));
		updateGlobalLegend(trellis.getGridBorderAnnotation(2));
		updateGlobalLegend(trellis.getGridBorderAnnotation(4));
		SwingUtilities.invokeLater(trellis.runWarningMessages);
	}

	/**
	 * Default plot: a 2D view without software buffering.
	 */
	public PlotComponent(StatGraphContext graph) {
		this(graph, true, false);
	}

	/**
	 *  Bivariate histogram and surface overlays get a 3D view, all others a 2D view
	 */
	public PlotComponent(StatGraphContext graph, Overlay overlay) {
		// Example: a SurfaceOverlay gives view2D false and so a 3D composite, while a
		// ScatterOverlay gives true. The overlay is stored only after the base constructor has
		// built the composite and wall.
		this(graph, !(overlay instanceof BiVarHistogramOverlay) && !(overlay instanceof SurfaceOverlay), false);
		setOverlay(overlay);
	}

	/**
	 * Builds the composite and wall for the chosen view; the overlay is attached and the axes
	 * created later by build.
	 */
	public PlotComponent(StatGraphContext graph, boolean view2D, boolean softwareBuffered) {
		super(view2D, softwareBuffered, true);
		this.graph = graph;
		// Style counters in the shared context are reset before any default style below is
		// applied.
		this.graph.style.resetCounters();

		// Inside a 1-pixel black line, 2D views get padding of 5 at the top, 2 left, 2 bottom and
		// 5 right; 3D views get 10 on every side.
		if (view2D) {
			setBorder(new CompoundBorder(new LineBorder(Color.black, 1), new EmptyBorder(5, 2, 2, 5)));
		} else {
			setBorder(new CompoundBorder(new LineBorder(Color.black, 1), new EmptyBorder(10, 10, 10, 10)));
		}

		Object composite;
		if (view2D) {
			composite = new Simple2DOverlayComposite();
		} else {
			composite = new Simple3DOverlayComposite();
		}

		setComposite((Simple2DOverlayComposite) composite);

		Wall wall = new Wall(view2D);
		wall.setFillOn(view2D);//fill the wall only in the 2d case
		((Simple2DOverlayComposite) composite).setWall(wall);

		// Wall fill and edge take the defaults of the WallFill style element of the shared
		// context; the fill is only switched on for 2D.
		GraphStyle.setDefaultFillStyle(graph, "", wall.getFillStyle(), "WallFill");
		GraphStyle.setDefaultLineStyle(graph, "", wall.getEdgeStyle(), "WallFill");

		// enable all viewports
		setViewportEnabled(0, true);
		setViewportEnabled(1, true);
		setViewportEnabled(2, true);
		setViewportEnabled(3, true);
	}

	/**
	 * A first click only selects the cell: it sets selected, notifies the cell listeners with the
	 * event source as the cell, and repaints so the outline can show. Clicks on a cell that is
	 * already selected go to the inherited handling instead.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		if (selected) {
			super.mousePressed(e);
			return;
		}

		if (!selectable) {
			return;
		}

		// Activate the underlying cell
		selected = true;
		fireCellEvent(new CellEvent((SelectableCellInterface) e.getSource()));
		repaint();	
	}

	/**
	 *  indicates draw the outline of the cell
	 */
	boolean isOutline() {
		// All three conditions are required; with the static outlineActiveCell off, no cell draws
		// an outline even while selected.
		return selectable && selected && outlineActiveCell;
	}

	@Override
	public void paint(Graphics g) {
		// The outline is painted after the plot so it lies on top. The same rectangle is stroked
		// twice: first a solid 3-pixel line, then an orange dashed line of 8-pixel dashes and
		// 8-pixel gaps, so the solid colour shows through the gaps.
		super.paint(g);

		if (isOutline()) {
			Graphics2D g2d = (Graphics2D) g;

			g2d.setColor(new Color(102, 102, 153));
			g2d.setStroke(new BasicStroke(3.0f));
			// Insetting by 3 and shrinking by 7 keeps the 3-pixel stroke, centred on the path,
			// inside the component: for a 200-pixel wide cell the path runs from x 3 to 196 and
			// the stroke ends at 197.5.
			g2d.drawRect(3, 3, getWidth() - 7, getHeight() - 7);

			g2d.setColor(new Color(255, 147, 38));
			
			float DASH[] = { 8.0f, 8.0f };
			BasicStroke outlineStroke = new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
					DASH, 0.0f);
			g2d.setStroke(outlineStroke);
			g2d.drawRect(3, 3, getWidth() - 7, getHeight() - 7);
		}
	}

	public String getLegendLabel() 
	{
		// Returns null without an overlay, the group label whenever the GROUP role is mapped, an
		// empty string when the document reports isSPM, and otherwise the overlay's own label; the
		// null check comes first so no default overlay is created here.
		if (overlay ==  null)
			return null;
	
		if (getCRD() != null  && getCRD().isAvailable(Roles.GROUP)) 
		{
			return RB_GROUP;
		}

		if (graph.gdd.isSPM())
			return ""; // no label

		return overlay.getLegendLabel();
	}

	/*
	 * Set legend label
	 * @param label
	 */
	public void setLegendLabel(String label) {
		// An equal label returns early, so no attribute event fires. label must not be null, since
		// equals is called on it; the attribute is written even when there is no overlay.
		if (label.equals(getLegendLabel()))
			return;

		if (overlay != null)
			overlay.setLegendLabel(label);

		// Create legendLabel attribute
		updateAttr("legendLabel", label);
		needLegendUpdate = true;//legend update is required even if the code does not affect it
		updateLegends();
	}

	/*
	 * Set transparency value.
	 * @param value The given transparency value [0, 100].
	 */
	public void setTransparency(int transparency) {
		// Percent is stored as a fraction: 40 becomes 0.4 on the overlay and dataTransparency 0.4
		// in the element, while 0 removes the attribute instead of writing 0.0. Grouped plots also
		// reset style counters and rebuild their discrete encoders before the redraw.
		if (overlay != null)
			overlay.setDataTransparency(transparency / 100.0);

		// Create dataTransparency attribute
		if (transparency == 0)
			unsetAttr("dataTransparency");
		else
			updateAttr("dataTransparency", Double.toString(transparency / 100.0));

		needLegendUpdate = true;
		if (isGrouped()) {
			graph.style.resetCounters();
			setEncoders();
		}
		redraw();
	}

	/*
	 * Get transparency value.
	 * @return The transparency value [0, 100].
	 */
	public int getTransparency() {
		// Inverse of setTransparency: a fraction of 0.4 gives 40, the product cast to int; 0 when
		// there is no overlay.
		if (overlay != null)
			return (int) (overlay.getDataTransparency() * 100);
		return 0;
	}

	/**
	 * Set X axis.
	 * @param axis The axis name, that is, X or X2
	 */
	public void setXAxis(String axis) {
		// Only renames the overlay's axis and records it; the composite connection is left as it
		// is, unlike the two-argument form. Repeating the current name, compared ignoring case,
		// does nothing.
		if (overlay == null)
			return;

		if (axis.equalsIgnoreCase(overlay.getXAxis()))
			return;

		overlay.setXAxis(axis);

		updateAttr("xAxis", axis);
	}

	/**
	 * Set X axis and reconnect the plot with the corresponding axis of its overlay container.
	 * @param axis The axis name, that is, X or X2
	 * @param disconnect not used
	 */
	public void setXAxis(String axis, boolean disconnect) {
		if (overlay == null)
			return;

		if (axis.equalsIgnoreCase(overlay.getXAxis()))
			return;

		// The overlay is disconnected from the container axis matching its old name before the
		// name changes, because the old name picks the axis: X gives the container's X axis, any
		// other name its X2 axis. Dimension byte 1 stands for X throughout this file.
		boolean reconnect = false;
		if (oc != null && oc.getComposite().contains(overlay)) {
			VRectAxis vra = null;
			if (overlay.getXAxis().equalsIgnoreCase("X")) {
				vra = oc.getXAxis();
			} else {
				vra = oc.getX2Axis();
			}
			oc.getComposite().disconnect(overlay, vra, (byte) 1);
			reconnect = true;
		}
		overlay.setXAxis(axis);
		// Reconnection goes to the axis for the new name and is skipped when the container has no
		// such axis.
		if (reconnect) {
			VRectAxis vra = null;
			if (axis.equalsIgnoreCase("X")) {
				vra = oc.getXAxis();
			} else {
				vra = oc.getX2Axis();
			}
			if (vra != null) {
				oc.getComposite().connect(overlay, vra, (byte) 1);
			}
		}

		// The attribute is written whether or not the overlay was part of the container's
		// composite.
		updateAttr("xAxis", axis);
	}

	/**
	 * Set Y axis
	 * @param axis The axis name, that is, Y or Y2
	 */
	public void setYAxis(String axis) {
		// Y counterpart of setXAxis(String): renames the overlay's axis and records it without
		// touching connections.
		if (overlay == null)
			return;

		if (axis.equalsIgnoreCase(overlay.getYAxis()))
			return;

		overlay.setYAxis(axis);

		updateAttr("yAxis", axis);
	}

	/**
	 * Set Y axis and reconnect the plot with the corresponding axis of its overlay container.
	 * @param axis The axis name, that is, Y or Y2
	 * @param disconnect not used
	 */
	public void setYAxis(String axis, boolean disconnect) {
		if (overlay == null)
			return;

		if (axis.equalsIgnoreCase(overlay.getYAxis()))
			return;

		// Same disconnect-then-reconnect order as the X version, with Y mapping to the container's
		// Y axis, any other name to Y2, and dimension byte 2.
		boolean reconnect = false;
		if (oc != null && oc.getComposite().contains(overlay)) {
			VRectAxis vra = null;
			if (overlay.getYAxis().equalsIgnoreCase("Y")) {
				vra = oc.getYAxis();
			} else {
				vra = oc.getY2Axis();
			}
			oc.getComposite().disconnect(overlay, vra, (byte) 2);
			reconnect = true;
		}
		overlay.setYAxis(axis);
		if (reconnect) {
			VRectAxis vra = null;
			if (axis.equalsIgnoreCase("Y")) {
				vra = oc.getYAxis();
			} else {
				vra = oc.getY2Axis();
			}
			if (vra != null) {
				oc.getComposite().connect(overlay, vra, (byte) 2);
			}
		}

		updateAttr("yAxis", axis);
	}

	public String getElementName() {
		return elemName;
	}

	/**
	 *  this method only called in few places
	 */
	public void setElementName(String name) {
		// The old name comes from the element's name attribute when an element exists, otherwise
		// from the field. name must not be null. On a change both _id and name are written, the
		// context remaps named references from the old name to the new, and the plot is redrawn
		// with legends flagged for rebuild.
		if (overlay != null) {
			overlay.setName(name);
		}
		String oldName;
		if (this.elem != null)
			oldName = this.elem.getAttribute("name");
		else
			oldName = this.elemName;

		elemName = name;
		if (!elemName.equals(oldName)) {
			updateAttr("_id", name);
			updateAttr("name", name);
			needLegendUpdate = true;
			{
				graph.remapNamedGraph(this.elemName, oldName, this.overlay);
			}
			redraw();// redraw the plot 
		}
	}

	public CRD getCRD() {
		// create a default overlay if none is set
		if (overlay == null) {
			// Calling this on a plot without an overlay installs a default scatter overlay as a
			// side effect, so later calls see that overlay.
			overlay = new ScatterOverlay(ScatterOverlay.SCATTER_TYPE);
		}
		return overlay.getModel();
	}

	/**
	 *  return syntax element 
	 */
	public Element getSyntaxElement() {
		return elem;
	}

	public void setSyntaxElement(Element elem) {
		this.elem = elem;
	}

	/**
	 *  return OverlayComponent this plot is added
	 */
	public OverlayComponent getOverlayContainer() {
		return oc;
	}

	/**
	 *  set OverlayComponent this plot is added
	 */
	public void setOverlayContainer(OverlayComponent oc) {
		this.oc = oc;
	}

	/**
	 *  get overlay
	 */
	public Overlay getOverlay() {
		return overlay;
	}

	/**
	 * Set overlay. Must not be null.
	 */
	public void setOverlay(Overlay overlay) {
		this.overlay = overlay;
	}

	/**
	 *  set the overlay as primary
	 */
	public void setPrimary(boolean b) {
		overlay.setPrimary(b);
	}

	/**
	 *  return x axis object
	 */
	public VRectAxis getXAxis() {
		return xAxis;
	}

	/**
	 *  return y axis object
	 */
	public VRectAxis getYAxis() {
		return yAxis;
	}

	public VRectAxis getZAxis() {
		return zAxis;
	}

	/**
	 *  set CRD data
	 */
	public void setDataModel(DataModel m) {
		// A new source model always gets a fresh, empty role map, so every role mapped against the
		// previous model is dropped and must be mapped again with mapName2Role.
		CRD crd = getCRD();
		crd.setSrcModel(m);

		// new data, reset role map
		RoleColumnMap map = new RoleColumnMap();
		crd.setSrcMap(map);
	}

	public DataModel getDataModel() {
		// Through getCRD this also creates a scatter overlay when none was set.
		if (getCRD() == null) {
			return null;
		}
		return (getCRD()).getSrcModel();
	}

	/**
	 *  unmap the role
	 */
	protected void unmapRole(int role) {
		// Roles that are not currently available are left untouched.
		CRD crd = getCRD();
		RoleColumnMap map = crd.getSrcMap();

		if (crd.isAvailable(role)) {
			map.unmapRole(role);
		}
	}

	/**
	 *  map column name to role 
	 */
	protected void mapName2Role(String name, int role) {
		// A null column name is ignored. The name is resolved to a column index in the source
		// model and that index is mapped to the role, so a source model must be set first.
		if (name == null) {
			return;
		}
		CRD crd = getCRD();
		int index = crd.getSrcModel().getColumn(name);

		RoleColumnMap map = crd.getSrcMap();
		map.map(role, index);
	}

	/**
	 *  return array of syntax names required to initialize this plot
	 */
	protected String[] getSyntaxNames() {
		// Hook: subclasses return the syntax names init uses to find their element; the base
		// returns null.
		return null;
	}

	/**
	 * Returns one of the role names. The role name will give the "columnAdapters"
	 */
	protected String getRequiredRole() {
		// Hook naming the role whose dynamic variable decides the plot's dataset; null skips
		// dataset resolution in init.
		return null;
	}

	/**
	 * Hook run as the last step of build, once the axes exist.
	 */
	protected void applyStyle() {

	}

	/**
	 *  initialize plot wrapper
	 */
	public void init(Element elem) {
		// Order matters: listeners are registered first so later attribute writes reach the
		// designer; the _id name is applied only when non-empty; the syntax element is then looked
		// up by that name and the subclass's syntax names; the dataset is resolved from it;
		// subclasses adjust defaults last. While the field elem is still null, the attribute
		// writes inside setElementName are skipped.
		addAttrListener(graph.designer);
		addCellListener(graph.designer);
		String name = elem.getAttribute("_id");
		if (name.length() > 0) {
			setElementName(name);
		}

		Element se = graph.gdd.getSyntaxElement(name, getSyntaxNames());
		setSyntaxElement(se);
		String role = getRequiredRole();
		resolveDataSet(role);
		modifyDefaultValues(elem);
	}

	/**
	 * Hook receiving the element passed to init, called after the dataset is known; empty here.
	 */
	protected void modifyDefaultValues(Element elem) {
	}

	/**
	 * True when the overlay container of the plot has options of its own for the X axis (its
	 * XAxisOpts or X2AxisOpts bundle is not empty), which a new X variable could make wrong.
	 */
	public boolean isXAxisResetRequired() {
		return hasAxisOpts("X") || hasAxisOpts("X2");
	}

	/**
	 * Y counterpart: true when the container element's YAxisOpts or Y2AxisOpts bundle holds
	 * attributes or children.
	 */
	public boolean isYAxisResetRequired() {
		return hasAxisOpts("Y") || hasAxisOpts("Y2");
	}

	/**
	 * The bundle name is built from the axis type, so X2 gives X2AxisOpts; an empty bundle
	 * element, or a missing container or container element, counts as no options.
	 */
	private boolean hasAxisOpts(String type) {
		if (oc == null || oc.elem == null)
			return false;
		Element e = StatGraph.getOptionAttrsElement(oc.elem, type + "AxisOpts");
		return e != null && (e.hasAttributes() || e.hasChildNodes());
	}

	/**
	 * Removes the options of the primary (X) or secondary (X2) X axis from the overlay container,
	 * so the axis follows the plot's new variable; with relayout the axes are rebuilt.
	 */
	public void unsetXAxisOpts(boolean primary, boolean relayout) {
		unsetAxisOpts(primary ? "X" : "X2", relayout);
	}

	public void unsetYAxisOpts(boolean primary, boolean relayout) {
		unsetAxisOpts(primary ? "Y" : "Y2", relayout);
	}

	/**
	 * The whole bundle element is removed from the container element directly, without firing an
	 * attribute event.
	 */
	private void unsetAxisOpts(String type, boolean relayout) {
		if (oc == null || oc.elem == null)
			return;
		Element e = StatGraph.getOptionAttrsElement(oc.elem, type + "AxisOpts");
		if (e != null)
			oc.elem.removeChild(e);
		if (relayout)
			oc.resetAxes();
	}

	/** Default width of a cluster of grouped bars, as a fraction of the space between midpoints. */
	public static final double BAR_CLUSTER_WIDTH = 0.8;

	/**
	 * Hook for plots whose groups can be drawn side by side in clusters: such plots return true
	 * and keep the cluster width and the group order; the others keep the defaults below.
	 */
	public boolean isClusterWidthSupported() {
		return false;
	}

	public double getDefaultClusterWidth() {
		return BAR_CLUSTER_WIDTH;
	}

	/**
	 * getClusterWidth falls back to the default, 0.8 here, and the two setters below ignore their
	 * argument, so a plot has to override all of these to keep a width or order.
	 */
	public double getClusterWidth() {
		return getDefaultClusterWidth();
	}

	public void setClusterWidth(double width) {
	}

	public void setGroupOrder(int order) {
	}

	public int getGroupOrder() {
		return 0;
	}

	/**
	 * Hook run after a plot has set its default styles, for plots whose styles can be overridden
	 * by the style elements the plot's element names; plots without such overrides keep it empty.
	 */
	protected void setStyleElementsOverrides() {
	}

	/**
	 * Follows two lookups: the role attribute of the syntax element holds a dynamic variable name,
	 * the document maps it to a variable, and the dataset part of that variable becomes
	 * this.dataset. The syntax element must be set whenever role is non-null.
	 */
	protected void resolveDataSet(String role) {
		if (role == null) {
			return;
		}
		String dv = getSyntaxElement().getAttribute(role);
		String vn = graph.gdd.getDynamicVar(dv);
		this.dataset = GraphDefinitionDocument.getDynVarDataset(vn);
	}

	/**
	 *  build plot wrapper to prepare painting.
	 */
	public void build() {
		// Runs in a fixed order: overlay settings, model and connection, a composite cleared down
		// to this overlay alone, new axes, antialiasing, then applyStyle. A BlockComponent without
		// a block variable stops once the size is set and keeps its previous composite content and
		// axes.
		overlay.setDataSelectable(false);
		overlay.setComponentSize(graph.size.width, graph.size.height);

		if (this instanceof BlockComponent && ((BlockComponent)this).getBlockVar() == null)
			return;

		overlay.setModel(getCRD());
		overlay.reconnect();
		getComposite().removeAllOverlays();
		getComposite().addOverlay(overlay);

		// axis label, axis value
		TextStyle labelStyle = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, "", labelStyle, "LabelText");
		TextStyle valueStyle = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, "", valueStyle, "ValueText");

		xAxis = new VRectAxis((byte) 1);
		// An axis is primary when the overlay uses X (or Y) and secondary for any other name,
		// compared ignoring case.
		xAxis.setPrimary(overlay.getXAxis().equalsIgnoreCase("X"));
		xAxis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
		xAxis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());

		yAxis = new VRectAxis((byte) 2);
		yAxis.setPrimary(overlay.getYAxis().equalsIgnoreCase("Y"));
		yAxis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
		yAxis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());

		// Old axes are removed before the new ones are connected, so a rebuild does not pile up
		// axes in the composite.
		getComposite().removeAllAxes();

		getComposite().connect(overlay, xAxis, (byte) 1);
		getComposite().connect(overlay, yAxis, (byte) 2);

		// axes for 3D charts
		if ((Object) getComposite() instanceof Simple3DOverlayComposite) {
			zAxis = new VRectAxis((byte) 3);
			zAxis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
			zAxis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());

			getComposite().connect(overlay, zAxis, (byte) 3);
			getBaseComponent().setAzimuth(54);
			getBaseComponent().setInclination(-20);
			getBaseComponent().setZoom(1);
		}

		getComposite().dataDisplayAntialiased = PlotComponent.dataAntialiased;
		getComposite().axisDisplayAntialiased = PlotComponent.axisAntialiased;

		// Data antialiasing is turned off for models with more rows than the context threshold,
		// even when the static flag is on; axis antialiasing is unaffected. With a threshold of
		// 5000, 5001 rows draw without antialiasing and 5000 rows with it.
		if (getDataModel() != null) {
			if (getDataModel().getRowCount() > graph.dataAntialisingThreshold) {
				getComposite().dataDisplayAntialiased = false;
			}
		}

		applyStyle();
	}

	/**
	 * Light redraw without a margin update.
	 */
	public void redraw() {
		redraw(false);
	}
	/**
	 *  do update and reconnect
	 */
	public void redraw(boolean updateMargin) {
		// Legends are checked on both paths; the dirty flag makes this cheap when nothing changed.
		updateLegends();//update anyway
		// With updateMargin the container is marked dirty and the overlay reconnected; a grid of
		// more than one row or column is relaid through the trellis, while a single cell gets a
		// full update of the container. The container's parent must be a TrellisPlot laid out by a
		// TrellisLayout.
		if (updateMargin && oc != null) {
			oc.setDirty(); // need to update margin
			getOverlay().reconnect();
			TrellisPlot trellis = (TrellisPlot) (oc.getParent());
			TrellisLayout layout = (TrellisLayout) (trellis.getLayout());
			//scale the cells only for grid case
			if (layout.getGridRows() > 1 || layout.getGridColumns() > 1) {
				relayoutContainer();
			} else {
				oc.fullUpdate();
			}
		} else {
			// Without a margin update the cell is only marked dirty; a free-standing plot
			// reconnects and repaints itself, a contained one leaves the work to its container.
			dirty = true;//needs repaint
			if (oc == null) {// only for it exists as a single entity
				overlay.reconnect();
				repaint();
			} else {
				// redraw through the overlay container
				oc.redraw();
			}
		}

	}

	/**
	 *  set default discrete encoder, override in subclass
	 */
	public void setEncoders() {
	}
	/**
	 * -1 is passed as the fill transparency when none is given.
	 */
	public void setDiscreteEncoder(byte dim) {
		setDiscreteEncoder(dim, -1);
	}

	public void setDiscreteEncoder(byte dim, double fillTransparency) {
		// Decides whether the dimension may be encoded: without a data range only dimensions 4, 6,
		// 15, 16 and 17 qualify, and only when their role is mapped; with a range it must be a
		// DiscreteRange. For example dimension 6 with no range and no SHAPE column returns with
		// nothing changed.
		DataRange range = overlay.getDataRange(dim);
		if (range == null) {
			// without a range, only encode dimensions whose role is mapped
			Short role = null;
			switch (dim) {
				case 4 :
					role = Roles.COLOR;
					break;
				case 6 :
					role = Roles.SHAPE;
					break;
				case 15 :
					role = Roles.LINE;
					break;
				case 16 :
					role = Roles.SHAPECOLOR;
					break;
				case 17 :
					role = Roles.LINECOLOR;
					break;
				default :
					break;
			}
			if (role == null || !getCRD().isAvailable(role.shortValue()))
				return;
		} else if (!((Object) range instanceof DiscreteRange)) {
			return;
		}

		// The shared style counters are reset right before encoding, so each call starts them
		// afresh.
		graph.style.resetCounters();
		LayoutOverlayParser.setDiscreteEncoder(graph, overlay, dim, fillTransparency);
	}

	/**
	 *  set wall color
	 */
	public void setWallColor(Color c) {
		// Changes the wall fill directly and redraws; nothing is written to the element.
		getComposite().getWall().getFillStyle().setColor(c);
		redraw();
	}

	/**
	 *  get x spatial position corresponding to alignment
	 */
	public float getDroppedAlignX(int x) {
		// Maps a drop point to 0, 0.5 or 1 over the span inside the preferred outer margin: within
		// a third of the span from the left edge gives 0, from the right edge 1, else 0.5.
		// Example: bounds x 0, width 300, margins 10 and 20 give a span from 10 to 280 with a
		// third of 90; x 50 gives 0, x 200 gives 1, x 150 gives 0.5. A span under 3 pixels makes
		// the integer third 0, so every point gives 0.5.
		Insets om = getPreferredOuterMargin();
		Rectangle r = getBounds();

		int xs = r.x + om.left;
		int xe = r.x + r.width - om.right;

		int len = xe - xs;
		if (Math.abs(x - xs) < (len / 3))
			return 0;
		if (Math.abs(x - xe) < (len / 3))
			return 1;

		return 0.5f;
	}

	/**
	 * get y spatial position corresponding to alignment
	 */
	public float getDroppedAlignY(int y) {
		// Vertical counterpart: near the top edge gives 0, near the bottom 1, using the same
		// integer third-of-span rule.
		Insets om = getPreferredOuterMargin();
		Rectangle r = getBounds();

		int ys = r.y + om.top;
		int ye = r.y + r.height - om.bottom;

		int len = ye - ys;
		if (Math.abs(y - ys) < (len / 3))
			return 0;
		if (Math.abs(y - ye) < (len / 3))
			return 1;

		return 0.5f;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////       dynamic attribute management         /////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////

	private ArrayList attrListeners;

	/** Register a listener for AttrEvent */
	public void addAttrListener(AttrListener l) {
		// The list is created lazily; null and duplicates are ignored, so a listener receives each
		// event once.
		if (attrListeners == null)
			attrListeners = new ArrayList();
		if (l != null && !attrListeners.contains(l)) {
			attrListeners.add(l);
		}
	}

	/** Remove a listener previously registered */
	public void removeAttrListener(AttrListener l) {
		if (attrListeners == null)
			return;
		if (l != null && attrListeners.contains(l)) {
			attrListeners.remove(l);
		}
	}

	public void removeAllAttrListeners() {
		if (attrListeners == null)
			return;
		attrListeners.clear();
	}

	/**
	 * notifies all registered listener of an attribute change event
	 */
	public void fireAttrEvent(AttrEvent e) {
		// Listeners are called in registration order on the caller's thread; with none registered
		// nothing happens.
		if (attrListeners == null)
			return;

		for (int i = 0; i < attrListeners.size(); i++) {
			((AttrListener) attrListeners.get(i)).attrChanged(e);
		}
	}

	/**
	 * As with updateAttr, nothing happens while enableAttrUpdate is false or no element is
	 * attached; a removal is reported with event type 1.
	 */
	public void unsetAttr(String attr) {
		if (enableAttrUpdate && elem != null) {
			elem.removeAttribute(attr);
			fireAttrEvent(new AttrEvent(this, this.elem, attr, 1));
		}
	}

	/** Change value of a dynamic attribute and fire an AttrEvent */
	public void updateAttr(String attr, String value) {
		updateAttr(attr, value, false);
	}

	/**
	 * Writes the attribute, then reports it with event type 3 when a relayout is requested and
	 * type 2 otherwise. A false enableAttrUpdate or a missing element suppresses the write and the
	 * event together.
	 */
	public void updateAttr(String attr, String value, boolean relayout) {
		if (enableAttrUpdate && elem != null) {
			elem.setAttribute(attr, value);

			if (relayout) {
				fireAttrEvent(new AttrEvent(this, this.elem, attr, 3));
			} else {
				fireAttrEvent(new AttrEvent(this, this.elem, attr, 2));
			}
		}
	}

	/**
	 * Only grids of more than one row or column are revalidated and repainted; a single-cell
	 * trellis is left alone, and a plot without a container does nothing.
	 */
	protected void relayoutContainer() {
		if (oc == null)
			return;
		TrellisPlot trellis = (TrellisPlot) (oc.getParent());
		TrellisLayout layout = (TrellisLayout) (trellis.getLayout());
		//scale the cells only for grid case
		if (layout.getGridRows() > 1 || layout.getGridColumns() > 1) {
			trellis.invalidate();
			trellis.validate();
			trellis.repaint();
		}

	}

	////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////   conversion      ///////////////////////////////
	////////////////////////////////////////////////////////////////////////////////

	/**
	 *  map plot names to StyleBank context names
	 */
	public static String toContextName(String elemName) {
		// context/template set must be in the same order
		int idx = -1;
		// TemplateNames.allClasses and ContextNames.allContexts are read as parallel arrays: the
		// index of the case-insensitive match in the first picks the context name from the second.
		// A name with no match gives null.
		for (int i = 0; i < TemplateNames.allClasses.length; i++) {
			if (elemName.equalsIgnoreCase(TemplateNames.allClasses[i])) {
				idx = i;
				break;
			}
		}
		if (idx < 0) {
			return null;
		}
		return ContextNames.allContexts[idx];
	}

	DataStyleElement getDataStyleElement(String name) {
		// An empty reference gives null; otherwise the name is converted to its context name and
		// looked up in the graph style.
		if (name.length() == 0) {
			return null;
		}
		String styleRef = toContextName(name);
		return graph.style.getGraphStyle().getDataStyleElement(styleRef).getAsDataStyle();
	}

	////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////// utility   //////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////

	private ArrayList cellListeners;

	public void addCellListener(CellListener l) {
		if (cellListeners == null)
			cellListeners = new ArrayList();
		// Same lazy, duplicate-free registration as for attribute listeners.
		if (l != null && !cellListeners.contains(l)) {
			cellListeners.add(l);
		}
	}

	public void removeCellListener(AttrListener l) {
		if (cellListeners == null)
			return;
		if (l != null && cellListeners.contains(l)) {
			cellListeners.remove(l);
		}
	}
	/**
	 * notifies all registered listener of a cell change event
	 */

	private void fireCellEvent(CellEvent e) {
		// Reached from mousePressed when a click first selects the cell.
		if (cellListeners == null)
			return;

		for (int i = 0; i < cellListeners.size(); i++) {
			((CellListener) cellListeners.get(i)).cellChanged(e);
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////// util for plot type      ///////////////////////////
	////////////////////////////////////////////////////////////////////////////////
	public static boolean isPanelablePlot(PlotComponent plot) {
		// exceptions
		if (plot instanceof EllipseComponent)
			return false;

		// Ellipse plots are the only type kept out of panels; all others qualify.
		return true;
	}

	public static boolean isComputedPlot(PlotComponent plot) {
		// Only histogram, box, ellipse and series plots can report computed; any other type gives
		// false.
		boolean computed = false;
		if (plot instanceof HistogramComponent)
			computed = ((HistogramComponent) plot).isComputed();
		else if (plot instanceof BoxComponent)
			computed = ((BoxComponent) plot).isComputed();
		else if (plot instanceof EllipseComponent)
			computed = ((EllipseComponent) plot).isComputed();
		else if (plot instanceof SeriesComponent)
			computed = ((SeriesComponent) plot).isComputed();

		return computed;
	}

	////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////// attribute/property manager ////////////////////
	////////////////////////////////////////////////////////////////////////////////

	/**
	 *  copy attributes from copy source to this plot
	 */
	public static void copyAllAttrs(PlotComponent fromPlot, PlotComponent toPlot) {
		// cloningPlot stays true for the whole copy, so the setupGroup helpers on toPlot return at
		// once instead of remapping group roles while values are copied. Both plots must be of the
		// same class, since toPlot is cast to the type tested on fromPlot.
		toPlot.cloningPlot = true;

		if (fromPlot instanceof MarkerInterface)
			copyAttrs(fromPlot, toPlot, "markerAttrs");

		if (fromPlot instanceof LineInterface)
			copyAttrs(fromPlot, toPlot, "lineAttrs");

		if (fromPlot instanceof FillInterface)
			copyAttrs(fromPlot, toPlot, "fillAttrs");

		if (fromPlot instanceof AreaInterface) {
			copyAttrs(fromPlot, toPlot, "display");
		}

		// The lower-case name still reaches the dataTransparency branch of copyAttrs, because
		// names there are compared ignoring case; this copy applies to every plot type.
		copyAttrs(fromPlot, toPlot, "datatransparency");

		if (fromPlot instanceof VectorComponent) {
			copyAttrs(fromPlot, toPlot, "arrowHeads");
			copyAttrs(fromPlot, toPlot, "arrowDirection");
			copyAttrs(fromPlot, toPlot, "arrowHeadShape");
		}

		// The overlay statement is handed over only when both overlays exist.
		if (toPlot.getOverlay() != null && fromPlot.getOverlay() != null) {
			toPlot.getOverlay().setStmt(fromPlot.getOverlay().getStmt());
		}

		if (fromPlot.isDiscreteOffsetSupported()) {
			toPlot.setDiscreteOffset(fromPlot.getDiscreteOffset());
		}

		// Bar plots copy their line attributes under editing state 1, set on both plots alike so
		// getters and setters address the same part, and both then return to state 0.
		if (fromPlot instanceof BarComponent) {
			((BarComponent) toPlot).setSkinType(((BarComponent) fromPlot).getSkinType());
			((BarComponent) toPlot).setBarWidth(((BarComponent) fromPlot).getBarWidth());
			((BarComponent) toPlot).setClusterWidth(((BarComponent) fromPlot).getClusterWidth());

			((BarComponent) toPlot).setShowBarLabel(((BarComponent) fromPlot).isShowBarLabel());
			((BarComponent) toPlot).setStatistic(((BarComponent) fromPlot).getStatistic());

			//to update the toBarCmp
			((BarComponent) toPlot).setEditingState(1);
			((BarComponent) fromPlot).setEditingState(1);
			copyAttrs(fromPlot, toPlot, "lineAttrs");
			((BarComponent) toPlot).setEditingState(0);
			((BarComponent) fromPlot).setEditingState(0);

			((BarComponent) toPlot).setGroupDisplayType(((BarComponent) fromPlot).getGroupDisplayType());
		} else if (fromPlot instanceof HistogramComponent) {
			((HistogramComponent) toPlot).setBinAxis(((HistogramComponent) fromPlot).isBinAxis());
		} else if (fromPlot instanceof FringeComponent) {
			((FringeComponent) toPlot).setFringeHeight(((FringeComponent) fromPlot).getFringeHeight());
		} else if (fromPlot instanceof BoxComponent) {
			((BoxComponent) toPlot).setCap(((BoxComponent) fromPlot).getCap());
			((BoxComponent) toPlot).setEditingState(1);
			((BoxComponent) fromPlot).setEditingState(1);
			// Box plots copy line or marker attributes once under each of editing states 1, 2, 3,
			// 5 and 6, switching both plots together; both end in state 4 before widths and group
			// display are copied.
			copyAttrs(fromPlot, toPlot, "lineAttrs");

			((BoxComponent) toPlot).setEditingState(2);
			((BoxComponent) fromPlot).setEditingState(2);
			copyAttrs(fromPlot, toPlot, "lineAttrs");

			((BoxComponent) toPlot).setEditingState(3);
			((BoxComponent) fromPlot).setEditingState(3);
			copyAttrs(fromPlot, toPlot, "markerAttrs");

			((BoxComponent) toPlot).setEditingState(5);
			((BoxComponent) fromPlot).setEditingState(5);
			copyAttrs(fromPlot, toPlot, "lineAttrs");

			((BoxComponent) toPlot).setEditingState(6);
			((BoxComponent) fromPlot).setEditingState(6);
			copyAttrs(fromPlot, toPlot, "markerAttrs");

			((BoxComponent) toPlot).setEditingState(4);
			((BoxComponent) fromPlot).setEditingState(4);

			((BoxComponent) toPlot).setBoxWidth(((BoxComponent) fromPlot).getBoxWidth());
			((BoxComponent) toPlot).setClusterWidth(((BoxComponent) fromPlot).getClusterWidth());
			((BoxComponent) toPlot).setGroupDisplayType((byte) ((BoxComponent) fromPlot).getGroupDisplayType());
		} else if (fromPlot instanceof ContourComponent) {
			ContourComponent fromContour = (ContourComponent) fromPlot;
			ContourComponent toContour = (ContourComponent) toPlot;

			toContour.setColorModelStyleElement(fromContour.getColorModelStyleElement());
			// The colour ramp is only toggled when the two plots differ, since reverseColorRamp
			// takes no target value.
			if (fromContour.isReverseColorRamp() != toContour.isReverseColorRamp())
				toContour.reverseColorRamp();
		} else if (fromPlot instanceof NeedleComponent) {
			((NeedleComponent) toPlot).setClusterWidth(((NeedleComponent) fromPlot).getClusterWidth());
			((NeedleComponent) toPlot).setGroupDisplayType((byte) ((NeedleComponent) fromPlot).getGroupDisplayType());
		} else if (fromPlot instanceof ScatterComponent) {
			((ScatterComponent) toPlot).setClusterWidth(((ScatterComponent) fromPlot).getClusterWidth());
			((ScatterComponent) toPlot).setGroupDisplayType((byte) ((ScatterComponent) fromPlot).getGroupDisplayType());
			((ScatterComponent) toPlot).setDataLabelPosition(((ScatterComponent) fromPlot).getDataLabelPosition());

		} else if (fromPlot instanceof SeriesComponent) {
			((SeriesComponent) toPlot).setConnectOrder(((SeriesComponent) fromPlot).getConnectOrder());

			((SeriesComponent) toPlot).setDiscreteOffset(((ScatterOverlay) fromPlot.overlay).getDiscreteOffset());

			// Density type is copied only for a series of type DensityPlot, and cluster width and
			// group display only for a series that is not computed.
			if (((SeriesComponent) fromPlot).getType().equalsIgnoreCase("DensityPlot"))
				((SeriesComponent) toPlot).setDensityType(((SeriesComponent) fromPlot).getDensityType());

			if (!((SeriesComponent) fromPlot).isComputed()) {
				((SeriesComponent) toPlot).setClusterWidth(((SeriesComponent) fromPlot).getClusterWidth());
				((SeriesComponent) toPlot).setGroupDisplayType((byte) ((SeriesComponent) fromPlot).getGroupDisplayType());
			}
		} else if (fromPlot instanceof StepComponent) {
			((StepComponent) toPlot).setConnectOrder(((StepComponent) fromPlot).getConnectOrder());
			((StepComponent) toPlot).setDiscreteOffset(((ScatterOverlay) fromPlot.overlay).getDiscreteOffset());
			((StepComponent) toPlot).setClusterWidth(((StepComponent) fromPlot).getClusterWidth());
		} else if (fromPlot instanceof BandComponent) {
			((BandComponent) toPlot).setConnectOrder(((BandComponent) fromPlot).getConnectOrder());
		}

		toPlot.cloningPlot = false;
	}

	/**
	 *  copy attribute value
	 */
	public static void copyAttrs(PlotComponent fromPlot, PlotComponent toPlot, String attrName) {

		// update only(dont fire update event at least until full copying done)
		toPlot.enableAttrUpdate = false;

		// keep this at the beginning to recover variable change event
		if (attrName.equalsIgnoreCase("_discrete_axes_")) {
			// _discrete_axes_ is handled before anything else and returns after restoring
			// enableAttrUpdate, so none of the type-specific copying below runs for it.
			toPlot.setDiscreteAxes(fromPlot);
			toPlot.enableAttrUpdate = true;
			return;
		}

		// Type-specific state is brought over first so the attribute copy below reads and writes
		// the same part: editing state for box, step and bar plots, label position for data-label
		// plots, the extreme setting for bands; block plots delegate to their own copy. Only the
		// first matching type applies.
		if (fromPlot instanceof BoxInterface)
			((BoxInterface) toPlot).setEditingState(((BoxInterface) fromPlot).getEditingState());
		else if (fromPlot instanceof DesignerStepInterface)
			((DesignerStepInterface) toPlot).setEditingState(((DesignerStepInterface) fromPlot).getEditingState());
		else if (fromPlot instanceof DataLabelInterface)
			((DataLabelInterface) toPlot).setDataLabelPosition(((DataLabelInterface) fromPlot).getDataLabelPosition());		
		else if (fromPlot instanceof BarComponent)
			((BarComponent) toPlot).setEditingState(((BarComponent) fromPlot).getEditingState());
		else if (fromPlot instanceof BandComponent)
			((BandOverlay) toPlot.getOverlay()).setExtreme(((BandOverlay) fromPlot.getOverlay()).isExtreme());
		else if (fromPlot instanceof BlockComponent)
			BlockComponent.copyAttrs(fromPlot, toPlot, attrName);

		// Colour, size and weight are always copied; the symbol only when the source shows
		// markers, and a source with markers off turns them off on the target. Plots that are not
		// series, step or needle count as having markers on.
		if (attrName.equalsIgnoreCase("markerAttrs") || attrName.equalsIgnoreCase("meanAttrs")
				|| attrName.equalsIgnoreCase("outlierAttrs")) {
			MarkerInterface fromMI = (MarkerInterface) fromPlot;
			MarkerInterface toMI = (MarkerInterface) toPlot;
			toMI.setMarkerColor(fromMI.getMarkerColor());
			toMI.setMarkerSize(fromMI.getMarkerSize());
			toMI.setMarkerWeight(fromMI.getMarkerWeight());
			boolean markerOn = true;  
			if (fromPlot instanceof SeriesInterface) {
				SeriesInterface fromSeries = (SeriesInterface) fromPlot;
				markerOn = fromSeries.isMarkerOn();
				if (!markerOn)
					((SeriesInterface) toMI).setMarkerOn(false);
			} else if (fromPlot instanceof StepInterface) {
				StepInterface fromStep = (StepInterface) fromPlot;
				markerOn = fromStep.isMarkerOn();
				if (!markerOn)
					((StepInterface) toMI).setMarkerOn(false);
			} else if (fromPlot instanceof NeedleInterface) {
				NeedleInterface fromNeedle = (NeedleInterface) fromPlot;
				markerOn = fromNeedle.isMarkerOn();
				if (!markerOn)
					((NeedleInterface) toMI).setMarkerOn(false);
			}
			if (markerOn)
				toMI.setMarkerSymbol(fromMI.getMarkerSymbol());
		} else if (attrName.equalsIgnoreCase("lineAttrs") || attrName.equalsIgnoreCase("outlineAttrs")
				|| attrName.equalsIgnoreCase("medianAttrs") || attrName.equalsIgnoreCase("connectAttrs")
				|| attrName.equalsIgnoreCase("whiskerAttrs") || attrName.equalsIgnoreCase("errorBarAttrs")) {

			// Six attribute names share this copy of colour, width and pattern; both plots must
			// implement LineInterface.
			LineInterface fromLI = (LineInterface) fromPlot;
			LineInterface toLI = (LineInterface) toPlot;
			toLI.setLineColor(fromLI.getLineColor());
			toLI.setLineWidth(fromLI.getLineWidth());
			toLI.setLinePattern(fromLI.getLinePattern());

		} else if (attrName.equalsIgnoreCase("fillAttrs")) {
			FillInterface fromFI = (FillInterface) fromPlot;
			FillInterface toFI = (FillInterface) toPlot;
			toFI.setFillColor(fromFI.getFillColor());

		} else if (attrName.equalsIgnoreCase("connectOrder")) {
			if (fromPlot instanceof SeriesComponent) {
				((SeriesComponent) toPlot).setConnectOrder(((SeriesComponent) fromPlot).getConnectOrder());
			} else if (fromPlot instanceof StepComponent) {
				((StepComponent) toPlot).setConnectOrder(((StepComponent) fromPlot).getConnectOrder());
			} else if (fromPlot instanceof BandComponent) {
				((BandComponent) toPlot).setConnectOrder(((BandComponent) fromPlot).getConnectOrder());
			}
		} else if (attrName.equalsIgnoreCase("capShape")) {
			((BoxComponent) toPlot).setCap(((BoxComponent) fromPlot).getCap());
		} else if (attrName.equalsIgnoreCase("dataSkin")) {
			((BarComponent) toPlot).setSkinType(((BarComponent) fromPlot).getSkinType());
		} else if (attrName.equalsIgnoreCase("barWidth")) {
			((BarComponent) toPlot).setBarWidth(((BarComponent) fromPlot).getBarWidth());
		} else if (attrName.equalsIgnoreCase("clusterWidth")) {
			if (toPlot instanceof BarComponent)
				((BarComponent) toPlot).setClusterWidth(((BarComponent) fromPlot).getClusterWidth());
			else if (toPlot instanceof BoxComponent)
				((BoxComponent) toPlot).setClusterWidth(((BoxComponent) fromPlot).getClusterWidth());
			else if (toPlot instanceof ScatterComponent)
				((ScatterComponent) toPlot).setClusterWidth(((ScatterComponent) fromPlot).getClusterWidth());
			else if (toPlot instanceof StepComponent)
				((StepComponent) toPlot).setClusterWidth(((StepComponent) fromPlot).getClusterWidth());
			else if (toPlot instanceof SeriesComponent)
				((SeriesComponent) toPlot).setClusterWidth(((SeriesComponent) fromPlot).getClusterWidth());
			else if (toPlot instanceof NeedleComponent)
				((NeedleComponent) toPlot).setClusterWidth(((NeedleComponent) fromPlot).getClusterWidth());
		} else if (attrName.equalsIgnoreCase("boxWidth")) {
			((BoxComponent) toPlot).setBoxWidth(((BoxComponent) fromPlot).getBoxWidth());
		} else if (attrName.equalsIgnoreCase("barLabel")) {
			((BarComponent) toPlot).setShowBarLabel(((BarComponent) fromPlot).isShowBarLabel());
		} else if (attrName.equalsIgnoreCase("stat")) {
			((BarComponent) toPlot).setStatistic(((BarComponent) fromPlot).getStatistic());
		} else if (attrName.equalsIgnoreCase("binAxis")) {
			((HistogramComponent) toPlot).setBinAxis(((HistogramComponent) fromPlot).isBinAxis());
		} else if (attrName.equalsIgnoreCase("fringeHeight")) {
			((FringeComponent) toPlot).setFringeHeight(((FringeComponent) fromPlot).getFringeHeight());
		} else if (attrName.equalsIgnoreCase("lineLabelAttrs")) {
			ContourComponent fromContour = (ContourComponent) fromPlot;
			ContourComponent toContour = (ContourComponent) toPlot;
			toContour.setTextStyle(fromContour.getTextStyle());
		} else if (attrName.equalsIgnoreCase("colorModel")) {
			ContourComponent fromContour = (ContourComponent) fromPlot;
			ContourComponent toContour = (ContourComponent) toPlot;
			toContour.setColorModelStyleElement(fromContour.getColorModelStyleElement());
		} else if (attrName.equalsIgnoreCase("reverseColorModel")) {
			((ContourComponent) toPlot).reverseColorRamp();
		} else if (attrName.equalsIgnoreCase("_var_changed_")) {

			// Copies discreteness, the data model and a custom legend label, then binds the target
			// overlay to its new model and rebuilds encoders from reset counters.
			fromPlot.clonePlotData(toPlot);
			toPlot.getOverlay().setModel(toPlot.getCRD());
			toPlot.graph.style.resetCounters();
			toPlot.setEncoders();

		} else if (attrName.equalsIgnoreCase("dataTransparency")) {
			// These go through the public setters, so toPlot also redraws and refreshes legends,
			// while their attribute writes are still held back by enableAttrUpdate.
			toPlot.setTransparency(fromPlot.getTransparency());
		} else if (attrName.equalsIgnoreCase("legendLabel")) {
			toPlot.setLegendLabel(fromPlot.getLegendLabel());
		} else if (attrName.equalsIgnoreCase("name")) {
			toPlot.setElementName(fromPlot.getElementName());
		} else if (attrName.equalsIgnoreCase("display")) {
			// Area plots copy fill and line visibility, box plots additionally parts 3, 4, 0, 1
			// and 5; series, step and needle plots copy only marker visibility.
			if (fromPlot instanceof AreaInterface) {
				AreaInterface fromAI = (AreaInterface) fromPlot;
				AreaInterface toAI = (AreaInterface) toPlot;
				toAI.setFillOn(fromAI.isFillOn());
				toAI.setLineOn(fromAI.isLineOn());

				if (fromPlot instanceof BoxInterface) {
					((BoxInterface) toPlot).setOn(3, ((BoxInterface) fromPlot).isOn(3));
					((BoxInterface) toPlot).setOn(4, ((BoxInterface) fromPlot).isOn(4));
					((BoxInterface) toPlot).setOn(0, ((BoxInterface) fromPlot).isOn(0));
					((BoxInterface) toPlot).setOn(1, ((BoxInterface) fromPlot).isOn(1));
					((BoxInterface) toPlot).setOn(5, ((BoxInterface) fromPlot).isOn(5));
				}
			} else if (fromPlot instanceof SeriesInterface) {
				((SeriesInterface) toPlot).setMarkerOn(((SeriesInterface) fromPlot).isMarkerOn());
			} else if (fromPlot instanceof StepInterface) {
				((StepInterface) toPlot).setMarkerOn(((StepInterface) fromPlot).isMarkerOn());
			} else if (fromPlot instanceof NeedleInterface) {
				((NeedleInterface) toPlot).setMarkerOn(((NeedleInterface) fromPlot).isMarkerOn());
			}
		} else if (attrName.equalsIgnoreCase("xAxis")) {
			// Uses the one-argument setters, so only the axis name changes and composite
			// connections stay as they are.
			toPlot.setXAxis(fromPlot.getOverlay().getXAxis());
		} else if (attrName.equalsIgnoreCase("yAxis")) {
			toPlot.setYAxis(fromPlot.getOverlay().getYAxis());
		} else if (attrName.equalsIgnoreCase("arrowHeads")) {

			((ScatterOverlay) toPlot.getOverlay()).setVectorArrowDirection(((ScatterOverlay) fromPlot.getOverlay()).getVectorArrowDirection());
			((ScatterOverlay) toPlot.getOverlay()).setVectorArrowShape(((ScatterOverlay) fromPlot.getOverlay()).getVectorArrowShape());
		} else if (attrName.equalsIgnoreCase("arrowDirection")) {
			((ScatterOverlay) toPlot.getOverlay()).setVectorArrowDirection(((ScatterOverlay) fromPlot.getOverlay()).getVectorArrowDirection());
		} else if (attrName.equalsIgnoreCase("arrowHeadShape")) {
			((ScatterOverlay) toPlot.getOverlay()).setVectorArrowShape(((ScatterOverlay) fromPlot.getOverlay()).getVectorArrowShape());

		} else if (attrName.equalsIgnoreCase("discreteOffset")) {
			// Dispatched on the target's type; the source is cast to that same type.
			if (toPlot instanceof BarComponent)
				((BarComponent) toPlot).setDiscreteOffset(((BarComponent) fromPlot).getDiscreteOffset());
			else if (toPlot instanceof BoxComponent)
				((BoxComponent) toPlot).setDiscreteOffset(((BoxComponent) fromPlot).getDiscreteOffset());
			else if (toPlot instanceof ScatterComponent)
				((ScatterComponent) toPlot).setDiscreteOffset(((ScatterComponent) fromPlot).getDiscreteOffset());
			else if (toPlot instanceof SeriesComponent)
				((SeriesComponent) toPlot).setDiscreteOffset(((SeriesComponent) fromPlot).getDiscreteOffset());
			else if (toPlot instanceof StepComponent)
				((StepComponent) toPlot).setDiscreteOffset(((StepComponent) fromPlot).getDiscreteOffset());
			else if (toPlot instanceof NeedleComponent)
				((NeedleComponent) toPlot).setDiscreteOffset(((NeedleComponent) fromPlot).getDiscreteOffset());
		}

		// Set back to true unconditionally at the end, whatever its value was before the call.
		toPlot.enableAttrUpdate = true;
	}

	/**
	 * Discreteness and the source model are handed to toPlot; setDataModel gives toPlot an empty
	 * role map, so its roles have to be mapped again.
	 */
	public void clonePlotData(PlotComponent toPlot) {
		//discreteness is bound to data
		toPlot.setDiscrete(overlay.isDiscreteX(), overlay.isDiscreteY());
		toPlot.setDataModel(getDataModel());
		if (overlay.getLegendLabel() != overlay.getName())
			toPlot.getOverlay().setLegendLabel(overlay.getLegendLabel());
	}

	// Since this is a superclass for all plot types, this method enables us to
	// have a common method to know whether a plot is grouped or not

	public boolean isGrouped() {
		// Grouped means the GROUP role is mapped; getCRD may create a default overlay on the way.
		CRD crd = getCRD();
		if (crd != null && crd.isAvailable(Roles.GROUP))
			return true;
		return false;
	}

	/*
	 *  Intended for being called from subclasses which support grouping only
	 */
	protected void setupGroupColor(int role, Color c) {
		// Acts only on grouped plots and never during a copy. An explicit colour while the role is
		// mapped unmaps the role; a null colour maps the group column onto the role and sets its
		// discrete encoder, dimension 17 for LINECOLOR, 4 for COLOR and 16 for SHAPECOLOR. Other
		// combinations change nothing.
		if (cloningPlot)
			return;
		CRD crd = getCRD();
		if (crd != null && crd.isAvailable(Roles.GROUP)) // do group
		{
			// Grouped
			String groupVariable = crd.getColumnName(Roles.GROUP);
			if (crd.isAvailable(role) && c != null) {
				crd.getSrcMap().unmapRole(role);
				overlay.setModel(getCRD());
			} else if (c == null && groupVariable != null) {
				mapName2Role(groupVariable, role);
				overlay.setModel(getCRD());
				if (role == Roles.LINECOLOR)
					setDiscreteEncoder((byte) 17);
				else if (role == Roles.COLOR)
					setDiscreteEncoder((byte) 4);
				else if (role == Roles.SHAPECOLOR)
					setDiscreteEncoder((byte) 16);
			}
		}
	}

	/*
	 *  Intended for being called from subclasses which support grouping only
	 */
	protected void setupGroupSymbol(int role, int symbol, int defaultSymbol) {
		// Same pattern as setupGroupColor with the default symbol in place of a null colour: a
		// non-default symbol unmaps the role, the default maps the group column and encodes
		// dimension 6.
		if (cloningPlot)
			return;
		CRD crd = getCRD();
		if (crd != null && crd.isAvailable(Roles.GROUP)) // do group
		{
			// Grouped
			String groupVariable = crd.getColumnName(Roles.GROUP);
			if (crd.isAvailable(role) && symbol != defaultSymbol) {
				crd.getSrcMap().unmapRole(role);
				overlay.setModel(getCRD());
			} else if (symbol == defaultSymbol && groupVariable != null) {
				mapName2Role(groupVariable, role);
				overlay.setModel(getCRD());
				setDiscreteEncoder((byte) 6);
			}
		}
	}

	/*
	 *  Intended for being called from subclasses which support grouping only
	 */
	protected void setupGroupLineStyle(int role, int lineStyle) {
		// Here -1 means no explicit line style: any other value unmaps the role, while -1 maps the
		// group column and encodes dimension 15.
		if (cloningPlot)
			return;
		CRD crd = getCRD();
		if (crd != null && crd.isAvailable(Roles.GROUP)) // do group
		{
			// Grouped
			String groupVariable = crd.getColumnName(Roles.GROUP);
			if (crd.isAvailable(role) && lineStyle != -1) {
				crd.getSrcMap().unmapRole(role);
				overlay.setModel(getCRD());
			} else if (lineStyle == -1 && groupVariable != null) {
				mapName2Role(groupVariable, role);
				overlay.setModel(getCRD());
				setDiscreteEncoder((byte) 15);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////          clone/restore methods                    //////////////////
	////////////////////////////////////////////////////////////////////////////////////////////
	public PlotComponent clonePlot(boolean cloneData) {
		// It should be implemented in subclass
		return null;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////          delete method                          ////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 the var should be deleted in data adapter for each column added
	 */
	protected void addVarAttr(String attrName, String columnName) {
		// Registers a variable for the column under this plot's resolved dataset and records it on
		// the element under attrName.
		graph.gdd.addVarAttr(attrName, this.dataset, columnName, this.elem);
	}

	/**
	 the var should be deleted in data adapter for each column added
	 */
	protected void removeVarAttr(String attrName) {
		// Without an element nothing happens; the attribute is read before anything is released
		// and is removed in every case.
		if (elem == null)
			return;
		String dyn = elem.getAttribute(attrName);

		// the var is only deleted here when there is no model plot and the plot is not linked
		if (getModelPlot() == null && !graph.gdd.isLinked()) {
			graph.gdd.getNameGenerator().delete(dyn);
			graph.gdd.getDynVarMap().remove(dyn);
		}
		elem.removeAttribute(attrName);
	}

	/**
	 * Hook listing the role attributes whose variables removeFromGDF releases; null means none.
	 */
	protected String[] getSupportedRoles() {
		return null;
	}
	public void removeFromGDF() {
		if (elem == null)
			return;

		// Frees the plot name, detaches the element from its parent, then releases each supported
		// role's variable; detaching keeps the element's attributes, so the role values can still
		// be read afterwards.
		graph.gdd.getNameGenerator().delete(elemName);

		if (elem.getParentNode() != null) {
			elem.getParentNode().removeChild(elem);
		}

		String roles[] = getSupportedRoles();
		if (roles == null)
			return;

		for (int i = 0; i < roles.length; i++) {
			removeVarAttr(roles[i]);

		}
	}
	////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////            GDF editing method                   ////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////

	public void updateRoleDynamic(String roleName, String dataset, String newValue) {
		// When the role attribute holds a number rather than a variable name, it is replaced by a
		// new variable; otherwise the existing variable is updated to the new dataset and value.
		if (elem == null)
			return;
		String dyn = elem.getAttribute(roleName);
		if (StatGraphContext.isNumber(dyn)) {
			elem.removeAttribute(roleName);
			graph.gdd.addVarAttr(roleName, dataset, newValue, elem);
		} else {
			graph.gdd.updateDynamicVariable(dyn, dataset, newValue);
		}
	}

	public void removeRoleDynamic(String roleName) {
		// Removes the document variable named by the role attribute but leaves the attribute on
		// the element; elem must be set.
		String dyn = elem.getAttribute(roleName);
		graph.gdd.removeDynamicVariable(dyn);
	}

	public void addRoleDynamic(String roleName, String dataset, String newValue) {
		if (elem == null)
			return;

		graph.gdd.addVarAttr(roleName, dataset, newValue, elem);

	}

	/*
	 * Cells to be redrawn need to apply discrete scales
	 */
	public void setVarsModified(boolean relayout) {
		// Fires _var_changed_ without checking enableAttrUpdate or elem; type 3 asks listeners for
		// a relayout, type 2 does not.
		if (relayout) {
			fireAttrEvent(new AttrEvent(this, this.elem, "_var_changed_", 3));
		} else {
			fireAttrEvent(new AttrEvent(this, this.elem, "_var_changed_", 2));
		}
	}

	public void setVarsModified() {
		fireAttrEvent(new AttrEvent(this, this.elem, "_var_changed_", 2));
	}

	/**
	 * Reports a style change under the given name without writing anything to the element.
	 */
	public void setStyleElementModified(String attr) {
		fireAttrEvent(new AttrEvent(this, this.elem, attr, 2));
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////          synchronization  method                //////////////////
	////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 *  change axis discreteness
	 */
	public void setDiscrete(boolean discreteX, boolean discreteY) {
		// Only sets the two flags; the overlay model is not rebound here, unlike setDiscreteAxes.
		overlay.setDiscreteX(discreteX);
		overlay.setDiscreteY(discreteY);
	}

	/**
	 * Reference, drop and line plots whose X value is NaN do not use the X axis; every other plot
	 * does.
	 */
	public static boolean isXAxisUsed(PlotComponent plot) {
		// ref line, drop line - check value
		if (plot instanceof ReferenceLineComponent) {
			ReferenceLineComponent ref = (ReferenceLineComponent) plot;
			if (Double.isNaN(ref.getXValue())) {
				return false;
			}
		} else if (plot instanceof DropLineComponent) {
			DropLineComponent drop = (DropLineComponent) plot;
			if (Double.isNaN(drop.getXValue())) {
				return false;
			}
		} else if (plot instanceof LineComponent) {
			LineComponent drop = (LineComponent) plot;
			if (Double.isNaN(drop.getXVal())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Same NaN rule for Y; in addition fringe and block plots never use the Y axis.
	 */
	public static boolean isYAxisUsed(PlotComponent plot) {

		// ref line, drop line - check value
		if (plot instanceof ReferenceLineComponent) {
			ReferenceLineComponent ref = (ReferenceLineComponent) plot;
			if (Double.isNaN(ref.getYValue())) {
				return false;
			}
		} else if (plot instanceof DropLineComponent) {
			DropLineComponent drop = (DropLineComponent) plot;
			if (Double.isNaN(drop.getYValue())) {
				return false;
			}
		} else if (plot instanceof LineComponent) {
			LineComponent drop = (LineComponent) plot;
			if (Double.isNaN(drop.getYVal())) {
				return false;
			}
		} else if (plot instanceof FringeComponent||
				plot instanceof BlockComponent) {
			return false;
		}
		return true;
	}

	public DataRange getDataRange(byte dimension) {
		return overlay.getDataRange(dimension);
	}

	/**
	 * Case-insensitive match against four fixed names.
	 */
	public static boolean isFitPlot(String name) {
		return (name.equalsIgnoreCase("LOESS") || name.equalsIgnoreCase("REGRESSION") || name.equalsIgnoreCase("PBSPLINE") || name.equalsIgnoreCase("ELLIPSE"));
	}

	public static boolean isDensityPlot(String name) {
		// Substring test after lowercasing: KernelDensity becomes kerneldensity, which contains
		// kernel, so it counts, and so does Normal2.
		name = name.toLowerCase();
		return (name.indexOf("NORMAL".toLowerCase()) >= 0 || name.indexOf("KERNEL".toLowerCase()) >= 0);
	}

	/**
	 * When set, removeVarAttr keeps the document variables this plot refers to.
	 */
	protected PlotComponent modelPlot = null;

	public PlotComponent getModelPlot() {
		return modelPlot;
	}

	public void setModelPlot(PlotComponent plot) {
		modelPlot = plot;
	}

	/**
	 * Hook; the base plot has no model plot name.
	 */
	public String getModelPlotName() {
		return null;
	}
	public String getVarNameFromSyntax(String attrName) {
		// Three lookups: the attribute gives a dynamic name, the document maps it to a variable,
		// and the column name is taken from that variable; a missing link at any step gives null.
		if (graph.gdd != null && elem != null) {
			String dynName = elem.getAttribute(attrName);
			if (dynName.length() == 0)
				return null;
			String varName = graph.gdd.getDynamicVar(dynName);
			if (varName == null)
				return null;

			return GraphDefinitionDocument.getDynVarColumnName(varName);
		}

		return null;
	}
	/*
	 * Get all marker style elements supported by the PlotComponent.
	 */
	public String[] getAllMarkerStyleElements() {
		// if the plot is grouped, only "Group" is offered
		if (isGrouped()) {
			// Ungrouped plots get the TemplateNames array itself, not a copy.
			return new String[] { RB_GROUP };
		}
		return TemplateNames.dataClasses;
	}

	static String[] allLines = null;

	public String[] getAllLineStyleElements() {
		// if the plot is grouped, only "Group" is offered
		if (isGrouped()) {
			return new String[] { RB_GROUP };
		}
		// Built once and cached in a static field shared by all plots: data classes first, then
		// line classes. With 3 data and 2 line classes the array has 5 entries and the line
		// classes sit at 3 and 4. Callers receive the cached array itself.
		if (allLines == null) {
			allLines = new String[TemplateNames.dataClasses.length + TemplateNames.lineClasses.length];
			for (int i = 0; i < TemplateNames.dataClasses.length; i++) {
				allLines[i] = TemplateNames.dataClasses[i];
			}
			for (int i = 0; i < TemplateNames.lineClasses.length; i++) {
				allLines[i + TemplateNames.dataClasses.length] = TemplateNames.lineClasses[i];
			}
		}
		return allLines;
	}

	static String[] allFills = null;

	public String[] getAllFillStyleElements() {
		// if the plot is grouped, only "Group" is offered
		if (isGrouped()) {
			return new String[] { RB_GROUP };
		}
		// Same caching for fill classes, placed after the data classes.
		if (allFills == null) {
			allFills = new String[TemplateNames.dataClasses.length + TemplateNames.fillClasses.length];
			for (int i = 0; i < TemplateNames.dataClasses.length; i++) {
				allFills[i] = TemplateNames.dataClasses[i];
			}
			for (int i = 0; i < TemplateNames.fillClasses.length; i++) {
				allFills[i + TemplateNames.dataClasses.length] = TemplateNames.fillClasses[i];
			}
		}
		return allFills;
	}

	/* 
	 *  Unset dependency to data style element.
	 */
	public void unsetDataStyleElementReferences() {
		// For each of nine style groups both the style reference attribute, such as markerAttrs,
		// and the matching option bundle child, such as MarkerAttrs, are removed; no attribute
		// event is fired.
		if (elem == null)
			return;

		elem.removeAttribute("markerAttrs");
		Element e = StatGraph.getOptionAttrsElement(elem, "MarkerAttrs");
		if (e != null)
			elem.removeChild(e);
		elem.removeAttribute("lineAttrs");
		e = StatGraph.getOptionAttrsElement(elem, "LineAttrs");
		if (e != null)
			elem.removeChild(e);
		elem.removeAttribute("outlineAttrs");
		e = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
		if (e != null)
			elem.removeChild(e);
		elem.removeAttribute("fillAttrs");
		e = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
		if (e != null)
			elem.removeChild(e);

		elem.removeAttribute("connectAttrs");
		e = StatGraph.getOptionAttrsElement(elem, "ConnectAttrs");
		if (e != null)
			elem.removeChild(e);

		elem.removeAttribute("meanAttrs");
		e = StatGraph.getOptionAttrsElement(elem, "MeanAttrs");
		if (e != null)
			elem.removeChild(e);

		elem.removeAttribute("medianAttrs");
		e = StatGraph.getOptionAttrsElement(elem, "MedianAttrs");
		if (e != null)
			elem.removeChild(e);

		elem.removeAttribute("whiskerAttrs");
		e = StatGraph.getOptionAttrsElement(elem, "WhiskerAttrs");
		if (e != null)
			elem.removeChild(e);

		elem.removeAttribute("outlierAttrs");
		e = StatGraph.getOptionAttrsElement(elem, "OutlierAttrs");
		if (e != null)
			elem.removeChild(e);
	}
	public double getDataTransparency() {
		// Reads the stored fraction straight from the element, 0.0 when absent; unlike
		// getTransparency it ignores the overlay and returns 0.25 rather than 25.
		if (elem != null && elem.hasAttribute("dataTransparency")) {
			return Double.parseDouble(elem.getAttribute("dataTransparency"));
		}

		return 0.0;
	}
	/**
	 * Only the Group role can need a reset: true when the line, marker or outline groups set a
	 * pattern, thickness, symbol, size or colour, or the fill group a colour, through a style
	 * reference or a bundle. This relies on the bundle getters returning -1 or null when neither
	 * source sets a value.
	 */
	public boolean isResetRequired(String role) {
		if (elem == null)
			return false;

		if ("Group".equals(role)) {
			boolean lineReset = getBundleLinePattern("lineAttrs", "LineAttrs") != -1
				|| getBundleLineThickness("lineAttrs", "LineAttrs") != -1
				|| getBundleContrastColor("lineAttrs", "LineAttrs") != null;
			boolean markerReset = getBundleMarkerSymbol("markerAttrs", "MarkerAttrs") != -1
				|| getBundleMarkerSize("markerAttrs", "MarkerAttrs") != -1
				|| getBundleContrastColor("markerAttrs", "MarkerAttrs") != null;
			boolean outlineReset = getBundleLinePattern("outlineAttrs", "OutlineAttrs") != -1
				|| getBundleLineThickness("outlineAttrs", "OutlineAttrs") != -1
				|| getBundleContrastColor("outlineAttrs", "OutlineAttrs") != null;

			boolean fillReset = getBundleFillColor("fillAttrs", "FillAttrs") != null;

			return markerReset || lineReset || outlineReset || fillReset;
		}

		return false;
	}

	public boolean isCategoryX() {
		// Any X column class other than Double counts as category.
		return getCRD().getColumnClass(Roles.XVALUE) != Double.class;
	}
	public boolean isCategoryY() {
		return getCRD().getColumnClass(Roles.YVALUE) != Double.class;
	}
	public SASFormat getFormat(byte dim) {
		// Dimension 1 reads the label of column 10, any other dimension that of column 11; only a
		// ColumnMetadata label carries a format, so anything else gives null.
		CRD crd = getCRD();
		SASFormat fmt = null;
		int column = (dim == 1) ? 10 : 11;
		Object obj = crd.getColumnLabel(column);

		if (obj instanceof ColumnMetadata) {
			ColumnMetadata cmd = (ColumnMetadata) obj;
			fmt = cmd.getFormat();
		}
		return fmt;
	}

	/**
	 * Boolean overload beside the inherited composite setter: it only marks membership in a plot
	 * composite and leaves the drawing composite alone.
	 */
	public void setComposite(boolean state) {

		linked = state;
	}
	public boolean isComposite() {
		return linked;
	}

	/*When a plot is cloned, if discrete axes are set, they have to be same.
	 *In the cloned plot only discrete axes are set, but this plot should be treated as plot that has discrete axes set
	 *so that it can be represented in panels.
	 */
	public void setDiscreteAxes(PlotComponent fromPlot)
	{
		//retrieve the base plot
		OverlayComponent fromOC = fromPlot.oc;
	
		//take the discreteness of the axes this plot is connected to
		Overlay o = getOverlay();
		// Picks the source container's discreteness entry for the axis this plot uses: index 0 for
		// X and 1 otherwise, 2 for Y and 3 otherwise. fromPlot must have a container.
		boolean disX = o.getXAxis().equalsIgnoreCase("X") ? fromOC.discreteAxes[0] : fromOC.discreteAxes[1];
		boolean disY = o.getYAxis().equalsIgnoreCase("Y") ? fromOC.discreteAxes[2] : fromOC.discreteAxes[3];
		
		o.setDiscreteX(disX);
		o.setDiscreteY(disY);
		// A band on a discrete X axis turns its extreme setting off; the model is then set again
		// so the overlay works with the new flags.
		if (disX && o instanceof BandOverlay)
			((BandOverlay) o).setExtreme(false);
		
		o.setModel(getCRD());	
	}
	/**
	 * Display names come from the resource named after the type plus .txt; Scatter, for example,
	 * looks up Scatter.txt.
	 */
	public static String getPlotDisplayName(String name) {
		//type name to resource name
		return RB.getStringResource(name + ".txt");
	}

	/**
	 * Base defaults: discrete legends on and no discrete offset support; setDiscreteOffset ignores
	 * its value and getDiscreteOffset gives 0 until overridden, and copyAllAttrs copies the offset
	 * only when support is reported.
	 */
	public boolean isDiscreteLegendSupported() {
		return true;
	}

	public boolean isDiscreteOffsetSupported() {
		return false;
	}


	public boolean hasDiscreteOffset() {
		return false;
	}



	public void setDiscreteOffset(double offset) {
	} 
	
	public double getDiscreteOffset() {
		return 0;
	}

	/**
	 * Get GTL code for a given node
     * @param e The element used to render GTL
     * @param sb The buffer to render to
     * @return The list of internal nodes
     */
    public static ArrayList toGTLCode(Element e, StringBuffer sb) {
    	// The base version writes nothing to sb and reports no internal nodes.
    	return new ArrayList();
    }

	public void bundleUpdated(String bundle) {
		bundleUpdated(bundle, false);
	}

	/**
	 * Only fires an event, the caller having already changed the bundle; suppressed like
	 * updateAttr while enableAttrUpdate is false or no element exists.
	 */
	public void bundleUpdated(String bundle, boolean relayout) {
		if (enableAttrUpdate && elem != null) {
			if (relayout) {
				fireAttrEvent(new AttrEvent(this, this.elem, bundle, 3));
			} else {
				fireAttrEvent(new AttrEvent(this, this.elem, bundle, 2));
			}
		}
	}

    public boolean hasBundleAttribute(String optionAttrs, String attrName) {
    	return GTMLDocument.hasBundleAttribute(elem, optionAttrs, attrName);
    }

	/**
	 * While copies are running the bundle is left as is and no event fires.
	 */
	public void removeBundleAttribute(String optionAttrs, String attrName) {
		if (!enableAttrUpdate)
			return;
		GTMLDocument.removeBundleAttribute(elem, optionAttrs, attrName);
		bundleUpdated(optionAttrs);
	}

    /**
     * Writes through the document helper, then reports the bundle without requesting a relayout.
     */
    public void setBundleAttribute(String optionAttrs, String attrName, String attrValue) {
		if (!enableAttrUpdate)
			return;
		GTMLDocument.setBundleAttribute(graph.gdd, elem, optionAttrs, attrName, attrValue);
		bundleUpdated(optionAttrs);
    }

    /**
     * relayout selects event type 3 instead of 2 for the bundle event.
     */
    public void setBundleAttribute(String optionAttrs, String attrName, String attrValue, boolean relayout) {
		if (!enableAttrUpdate)
			return;
		GTMLDocument.setBundleAttribute(graph.gdd, elem, optionAttrs, attrName, attrValue);
		bundleUpdated(optionAttrs, relayout);
    }

	public String getMarkerAttrs(String plotName, String optionAttr) {
		return GTMLDocument.getMarkerAttrs(elem, plotName, optionAttr);
	}

	/**
	 * Two sources, the later winning: the contrast colour of the referenced data style element,
	 * then a hex color attribute in the named bundle; with neither, null. elem must be set.
	 */
	public Color getBundleContrastColor(String styleRef, String bundleName) {
		Color c = null;

		String str = elem.getAttribute(styleRef);
		if (str.length() > 0) {
			DataStyleElement ds = getDataStyleElement(str);
			if (ds != null)
				c = ds.getContrastColor();
		}
		if (StatGraph.getOptionAttrsElement(elem, bundleName) != null) {
			Element e = StatGraph.getOptionAttrsElement(elem, bundleName);
			if (e.hasAttribute("color")) {
				c = StatGraphContext.hex2Color(e.getAttribute("color"));
			}
		}

		return c;
	}

	/**
	 * Same precedence as getBundleContrastColor, with the fill colour taken from the style
	 * element.
	 */
	public Color getBundleFillColor(String styleRef, String bundleName) {
		Color c = null;

		String str = elem.getAttribute(styleRef);
		if (str.length() > 0) {
			DataStyleElement ds = getDataStyleElement(str);
			if (ds != null)
				c = ds.getFillColor();
		}
		if (StatGraph.getOptionAttrsElement(elem, bundleName) != null) {
			Element e = StatGraph.getOptionAttrsElement(elem, bundleName);
			if (e.hasAttribute("color")) {
				c = StatGraphContext.hex2Color(e.getAttribute("color"));
			}
		}

		return c;
	}

	/**
	 * Symbol from the style element, overridden by a symbol name in the bundle converted through
	 * Markers; -1 when neither is set.
	 */
	public int getBundleMarkerSymbol(String styleRef, String bundleName) {
		int s = -1;

		String str = elem.getAttribute(styleRef);
		if (str.length() > 0) {
			DataStyleElement ds = getDataStyleElement(str);
			if (ds != null)
				s = ds.getMarkerSymbol();
		}
		if (StatGraph.getOptionAttrsElement(elem, bundleName) != null) {
			Element e = StatGraph.getOptionAttrsElement(elem, bundleName);
			if (e.hasAttribute("symbol")) {
				str = e.getAttribute("symbol");
				s = Markers.getShape(str);
			}
		}

		return s;
	}


	/**
	 * Size value from the style element, overridden by the bundle's integer size attribute; -1
	 * when unset, and a non-integer size attribute throws NumberFormatException.
	 */
	public int getBundleMarkerSize(String styleRef, String bundleName) {
		int m = -1;

		String str = elem.getAttribute(styleRef);
		if (str.length() > 0) {
			DataStyleElement ds = getDataStyleElement(str);
			if (ds != null)
				m = ds.getMarkerSize().getSizeValue();
		}
		if (StatGraph.getOptionAttrsElement(elem, bundleName) != null) {
			Element e = StatGraph.getOptionAttrsElement(elem, bundleName);
			if (e.hasAttribute("size")) {
				m = Integer.parseInt(e.getAttribute("size"));
			}
		}

		return m;
	}

	/**
	 * Line style from the style element, overridden by the bundle's pattern name converted by the
	 * context; -1 when unset.
	 */
	public int getBundleLinePattern(String styleRef, String bundleName) {
		int p = -1;

		String str = elem.getAttribute(styleRef);
		if (str.length() > 0) {
			DataStyleElement ds = getDataStyleElement(str);
			if (ds != null)
				p = ds.getLineStyle();
		}
		if (StatGraph.getOptionAttrsElement(elem, bundleName) != null) {
			Element e = StatGraph.getOptionAttrsElement(elem, bundleName);
			if (e.hasAttribute("pattern")) {
				str = e.getAttribute("pattern");
				p = StatGraphContext.toLineStyle(str);
			}
		}

		return p;
	}

	/**
	 * Thickness value from the style element, overridden by the bundle's integer thickness
	 * attribute; -1 when unset.
	 */
	public int getBundleLineThickness(String styleRef, String bundleName) {
		int t = -1;

		String str = elem.getAttribute(styleRef);
		if (str.length() > 0) {
			DataStyleElement ds = getDataStyleElement(str);
			if (ds != null)
				t = ds.getLineThickness().getSizeValue();
		}
		if (StatGraph.getOptionAttrsElement(elem, bundleName) != null) {
			Element e = StatGraph.getOptionAttrsElement(elem, bundleName);
			if (e.hasAttribute("thickness")) {
				t = Integer.parseInt(e.getAttribute("thickness"));
			}
		}

		return t;
	}

	/**
	 * Add common options among all plot elements
     * @param e The element used to render GTL
     * @param sb The buffer to render to
     */
    public static void addCommonPlotOptions(Element e, StringBuffer sb) {
		// Add Label
    	GTMLDocument.addTemplateOption(e, "name", sb, true);
    	// Options are appended in a fixed order, name, legendLabel, dataTransparency, xAxis,
    	// yAxis; name and legendLabel pass the extra true flag, the rest use the shorter form.
    	GTMLDocument.addTemplateOption(e, "legendLabel", sb, true);
    	GTMLDocument.addTemplateOption(e, "dataTransparency", sb);
    	GTMLDocument.addTemplateOption(e, "xAxis", sb);
    	GTMLDocument.addTemplateOption(e, "yAxis", sb);
	}

}
