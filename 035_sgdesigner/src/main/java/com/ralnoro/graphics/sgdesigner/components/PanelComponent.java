package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sgdesigner.ClassSelectorPanel;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.DnDAdapter;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.GraphDefinitionDocument;
import com.ralnoro.graphics.sgdesigner.GraphDialog;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.LinkedVariableSelectorDialog;
import com.ralnoro.graphics.sgdesigner.SGDesigner;
import com.ralnoro.graphics.sgdesigner.VariableSelectorDialog;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PanelComponent is the super class of any component that behaves like a panel.
 */

public abstract class PanelComponent extends TrellisComponent
        implements AttrListener, ActionListener, MouseListener {

    /**
     * The data model for the entire panel.
     */
    protected DataModel model = null;

    /**
     * The data lattice properties of the GTL element.
     */
    LayoutDataLatticeParser.DataLatticeProperties pp = new LayoutDataLatticeParser.DataLatticeProperties();

    /**
     * Number of pages needed for the entire panel.
     */
    protected int maxNumPages = 1;

    /**
     * Current page number of the panel.
     */
    protected int page = 0;

    /**
     * Number of rows of the panel.
     */
    protected int nrows = -1;

    /**
     * Number of columns of the panel.
     */
    protected int ncols = -1;

    /**
     * Keep the plots assigned on Prototype as invisible. These plots are not
     * assigned to any data, and they are not displayed on the screen. Only
     * those invisible plots in the OC are recorded.
     */
    protected OverlayComponent hiddenOC = null;

    /**
     * True if the panel keeps a customized layout, like rows and columns.
     */
    protected boolean customizedPanelLayout = false;

    /**
     * Keep the primary columnAxis info
     */
    protected boolean previousPrimaryColumnAxis = true;

    /**
     * Keep the primary rowAxis info
     */
    protected boolean previousPrimaryRowAxis = true;

    /**
     * Previous button.
     */
    JButton previous;

    /**
     * Next button.
     */
    JButton next;

    /**
     * Constructor that creates a panel component.
     *
     * @param graph the StatGraphContext for this component.
     */
    public PanelComponent(StatGraphContext graph) {
        super(graph);

        // The panel is not opaque, so whatever lies behind it shows through.
        setOpaque(false);

        // set default style for the header border
        GraphStyle.setDefaultLineStyle(graph, "",
                pp.headerBorderStyle, "BorderLines");

        GraphStyle.setDefaultTextStyle(graph, "",
                pp.headerLabelStyle, "ValueText");

        // The panel listens to its own mouse events for focus and popups; dispose removes this
        // listener.
        addMouseListener(this);
    }

    /**
     * Return true if the panel keep customized layout like rows by columns.
     */
    public boolean isCustomizedPanelLayout() {
        return customizedPanelLayout;
    }

    /**
     * Set the flag for customized panel layout.
     */
    public void setCustomizedPanelLayout(boolean customize) {
        customizedPanelLayout = customize;
    }

    /**
     * <code>isPaged</code> returns true if there is more than one page in this
     * <code>PanelComponent</code>, and false otherwise.
     *
     * @return a <code>boolean</code> value
     */
    public boolean isPaged() {
        return maxNumPages > 1;
    }

    /**
     * Returns the data model for this panel.
     *
     * @return the data model.
     */
    public DataModel getModel() {
        return model;
    }

    /**
     * Set the data model for this panel.
     *
     * @param model The data model.
     */
    public void setModel(DataModel model) {
        this.model = model;
    }

    /**
     * Returns current page number.
     *
     * @return current page number
     */
    public int getPage() {
        // page is zero-based, but callers see one-based numbers: page 0 reports 1.
        return page + 1;
    }

    /**
     * Sets the <code>PanelComponent</code> to display the given page.
     *
     * @param page an <code>int</code> value
     */
    public abstract void setPage(int page);

    /**
     * <code>getNumRows</code> returns the number of rows created by this
     * <code>PanelComponent</code>.
     *
     * @return an <code>int</code> value
     */
    public int getNumRows() {
        return nrows;
    }

    /**
     * Set the number of rows the DataLatticePanel has.
     */
    public void setNumRows(int rows) {
        nrows = rows;
    }

    /**
     * <code>getNumCols</code> returns the number of columns created by this
     * <code>PanelComponent</code>.
     *
     * @return an <code>int</code> value
     */
    public int getNumCols() {
        return ncols;
    }

    /**
     * Set the number of columns of the DataLatticePanel.
     */
    public void setNumCols(int cols) {
        ncols = cols;
    }

    /**
     * Make post initialized changes.
     */
    public abstract void postInit();

    /**
     * initialize this panel component.
     */
    public abstract void init();

    /**
     * Set the prototype into this panel.
     *
     * @param graph The graph context.
     * @param oc    The overlay component as the prototype.
     */
    public abstract void addPrototype(StatGraphContext graph,
                                      OverlayComponent oc);

    /**
     * Adds a prototype to rows and columns.
     *
     * @param graph  the graph context
     * @param oc     an <code>OverlayComponent</code> value
     * @param raxis  an <code>ExternalAxis</code> value
     * @param caxis  an <code>ExternalAxis</code> value
     */
    public abstract void addPrototype(StatGraphContext graph,
            OverlayComponent oc, ExternalAxis raxis, ExternalAxis caxis);

    /**
     * buildCellStamp creates a clone of an <code>OverlayComponent</code>for
     * display in a <code>JList</code> of cell stamps.
     *
     * @param graph        - the graph context
     * @param oc           - the source <code>OverlayComponent</code>
     * @param cl           - a <code>CellListener</code> to listen for axis
     *                     update events
     * @param al1          - an <code>AttrListener</code> to listen for plot
     *                     messages
     * @param al2          an <code>AttrListener</code> value
     * @return a <code>JComponent</code> containing the cloned <code>OverlayComponent</code>
     *         .
     */
    static JComponent buildCellStamp(StatGraphContext graph,
                                     OverlayComponent oc,
                                     CellListener cl,
                                     AttrListener al1,
                                     AttrListener al2) {
        // The style counters are reset before any clone is built, so the stamp's plots take their
        // styles from a fresh count.
        graph.style.resetCounters();

        //Create a new OverlayComponent, the same type as oc
        OverlayComponent noc = new OverlayComponent(graph, true,
                oc.isSWBuffered());
        noc.protoType = true;
        noc.setSyntaxElement(oc.getSyntaxElement());
        noc.addCellListener(cl);

        // set to null because there's no reason to copy this composite's border and border title
        noc.setBorder(null);
        OverlayComponent.copyAttrs(oc, noc, null);

        //Duplicate each plot, add AttrListeners, build and add
        int plotCount = oc.getPlotCount();
        for (int i = 0; i < plotCount; i++) {
            // Each clone gets both attribute listeners, its where filter and the bar-chart reset
            // before build(), and only then joins noc.
            PlotComponent np = oc.getPlot(i).clonePlot(true);

            np.addAttrListener(al1);
            np.addAttrListener(al2);
            // parseWhere runs only for plots that have a CRD; a plot without one is built with no
            // where filter.
            if (np.getCRD() != null) {
                LayoutOverlayParser.parseWhere(graph,
                        np.getCRD(), np.getOverlay());
            }
            // need to clear maxGroupsPerCategory on dataModel because BarCharts
            // tend to use the same dataModel over and over and as such are having the same value set multiple times
            if (np instanceof BarComponent && np.getCRD() != null &&
                    np.getCRD().getSrcModel() != null &&
                    np.getCRD().getSrcModel().maxGroupsPerCategory != null) {
                np.getCRD().getSrcModel().maxGroupsPerCategory.clear();
            }
            np.build();
            noc.addPlot(np);
        }

        // Set up SeriesPlot confidence intervals and model bands
        for (int i = 0; i < plotCount; i++) {
            PlotComponent pc = oc.getPlot(i);
            if (pc instanceof SeriesComponent) {
                SeriesComponent sc1 = (SeriesComponent) pc;
                SeriesComponent sc2 = (SeriesComponent) noc.getPlot(i);

                ModelBandComponent iband = sc1.getCLIModelBand();
                ModelBandComponent mband = sc1.getCLMModelBand();
                // A series with neither band needs no wiring and is skipped.
                if (iband == null && mband == null) {
                    continue;
                }

                //loop to find the model bands
                for (int j = 0; j < plotCount; j++) {
                    PlotComponent pc2 = oc.getPlot(j);
                    // Bands are matched by identity against the source plots. The clone at the
                    // same index then becomes the band of the cloned series, together with its
                    // name.
                    if (iband == pc2) {
                        sc2.setCLIModelBand((ModelBandComponent) noc.getPlot(j));
                        sc2.setCLIName(sc1.getCLIName());
                    }
                    else if (mband == pc2) {
                        sc2.setCLMModelBand((ModelBandComponent) noc.getPlot(j));
                        sc2.setCLMName(sc1.getCLMName());
                    }
                }
            }
        }

        // The overlay is built only after every plot has been added and the bands have been wired.
        noc.build();

        // Slots 0 and 1 of firstPlots give the X axis type from data range dimension 1, and slots
        // 2 and 3 give the Y type from dimension 2. Slot 0 wins over slot 1, and slot 2 over slot
        // 3. At least one of slots 0 and 1 must be non-null, since the fallback reads slot 1
        // directly.
        Overlay[] firstPlots = oc.getFirstPlots();
        int typeX = (firstPlots)[0] != null
                ? OverlayComponent.getAxisType(
                firstPlots[0].getDataRange((byte) 1))
                : OverlayComponent.getAxisType(
                firstPlots[1].getDataRange((byte) 1));
        // The same X type goes to both the X and the X2 axis, when they exist, so the stamp never
        // mixes horizontal axis types.
        if (noc.getXAxis() != null) {
            noc.getXAxis().setType(typeX);
        }
        if (noc.getX2Axis() != null) {
            noc.getX2Axis().setType(typeX);
        }

        // When slots 2 and 3 are both empty, the Y axes keep whatever type build() gave them.
        if ((firstPlots)[2] == null && (firstPlots)[3] == null) {
            return noc;
        }

        int typeY = (firstPlots)[2] != null
                ? OverlayComponent.getAxisType((firstPlots)[2].getDataRange(
                (byte) 2))
                : OverlayComponent.getAxisType((firstPlots)[3].getDataRange(
                (byte) 2));
        if (noc.getYAxis() != null) {
            noc.getYAxis().setType(typeY);
        }
        if (noc.getY2Axis() != null) {
            noc.getY2Axis().setType(typeY);
        }

        return noc;
    }

    /**
     * Adds a stub label to each cell of the prototype if there is not data
     * assignment The data cell would be set a label of its own cell name.
     */
    public void addStub2Prototype() {
        // fill in all cells with OverlayComponents
        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();
        disableLayout();

        // Every cell gets a label, whatever it held before, while layout is suspended.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // add a label component into the cell
                addCellItem(i, j, InsertLabel.newInstance(graph));
            }
        }
        enableLayout();
    }

    /**
     * Appends a new plot to each existing plot in the prototype.
     *
     * @param plot The new plot to be appended.
     */
    public void append2Prototype(PlotComponent plot) {
        // fill in all cells with OverlayComponents
        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();
        // Layout is suspended while the cells change and re-enabled once at the end, so the grid
        // is laid out once rather than once per cell.
        disableLayout();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Component comp = getCellItem(i, j);
                if (comp instanceof OverlayComponent) {
                    PlotComponent np = plot.clonePlot(true);
                    np.addAttrListener(this);
                    np.addAttrListener(graph.designer);

                    //copy first plot's data assignments
                    OverlayComponent oc = (OverlayComponent) comp;
                    // Every OverlayComponent cell must already hold at least one plot. That first
                    // plot supplies the data set name, the where filters and the union-over-pages
                    // flags for the new clone.
                    PlotComponent existingPlot = oc.getPlot(0);
                    // Settings are copied only when both plots carry a CRD; otherwise the clone
                    // keeps its own. The where fields are assigned by reference, so the clone and
                    // the existing plot share those objects.
                    if(existingPlot.getCRD()!=null&&np.getCRD()!=null) {
                    	np.getCRD().getSrcModel().name=
                    		existingPlot.getCRD().getSrcModel().name;
                        np.getCRD().allWhereExpressions  =
                             existingPlot.getCRD().allWhereExpressions;
                        np.getCRD().whereExpression =
                            existingPlot.getCRD().whereExpression;
                        np.getCRD().whereVars =
                             existingPlot.getCRD().whereVars;
                        np.getOverlay().xUnionAllPages  =
                            existingPlot.getOverlay().xUnionAllPages;
                        np.getOverlay().yUnionAllPages=
                            existingPlot.getOverlay().yUnionAllPages;
                    }

                    // The clone is built with the copied settings before it joins the overlay.
                    np.build();
                    oc.addPlot(np);
                    // Defaults should still be applied when adding a plot via the Plot pulldown
                    DnDAdapter.applyHeuristics(oc, np);
                    // update the models of the other block plots
                    for (int n=0; n<oc.getPlotCount(); n++)
                    {
                        if ( (oc.getPlot(n) instanceof BlockComponent) && ( oc.getPlot(n) != np ) ){
                            oc.getPlot(n).getOverlay().setModel(oc.getPlot(n).getCRD());
                        }
                    }

                    // Each overlay is rebuilt and resized once, after all plot changes in that
                    // cell.
                    oc.build();
                    oc.forceResize();
                }
            }
        }

        // Sidebar axis labels are refreshed once, after all cells, and only when the added plot is
        // a filled plot.
        if (DnDAdapter.isFilledPlot(plot)) {
            updateSidebarAxisLabels();
        }

        enableLayout();
    }

    /**
     * Only the first Entry on each side gets the axis as a mouse listener; the other entries are
     * assumed to carry the same label. The row axis comes from row 0 and the column axis from
     * column 0, on the side in use.
     */
    public void addMouseListenrs2AxisLabels() {
        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();

        boolean primaryX = isPrimaryColumnAxis();
        boolean primaryY = isPrimaryRowAxis();
        Entry entry = null;
        ArrayList sideBars = null;

        sideBars = primaryY ? getGridBorderAnnotation(2) :
                getGridBorderAnnotation(4);
        if (sideBars != null) {
            // find the first entry object. Assume they have the same label
            for (int i = 0; i < sideBars.size(); i++) {
                if (sideBars.get(i) instanceof Entry) {
                    entry = (Entry) sideBars.get(i);
                    break;
                }
            }

            if(entry!=null) {
                entry.addMouseListener(
                        (ExternalAxis) getRowAxis(0,
                            primaryY));
            }
        }

        sideBars = primaryX ? getGridBorderAnnotation(3) :
                getGridBorderAnnotation(1);
        if (sideBars != null) {
            // find the first entry object. Assume they have the same label
            entry = null;
            for (int i = 0; i < sideBars.size(); i++) {
                if (sideBars.get(i) instanceof Entry) {
                    entry = (Entry) sideBars.get(i);
                    break;
                }
            }
            if(entry!=null) {
                entry.addMouseListener(
                        (ExternalAxis) getColumnAxis(0,
                            primaryX));
            }
        }
    }

    /**
     * Adds all items from a side array list to the specified position. It also
     * skips over any items that are of the type Entry
     *
     * @param contents The array list containing the items to be added.
     * @param position Specified which side to be added.
     */
    protected void addSideBarContents(ArrayList contents, int position) {
        if (contents == null) {
            return;
        }
        for (int i = 0; i < contents.size(); i++) {
            // Entries are skipped
            if (!(contents.get(i) instanceof Entry)) {
                addGridBorderAnnotation((JComponent) contents.get(i), position);
            }
        }
    }

    /**
     * Updates all cells of the prototype matching the syntax element of the
     * given plot with the attributes of that plot.
     *
     * @param plot the plot to update with.
     * @param attr the specific attribute to update
     */
    public void updateAllCells(PlotComponent plot, String attr) {
        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Component comp = getCellItem(i, j);
                if (comp instanceof OverlayComponent) {
                    OverlayComponent oc = (OverlayComponent) comp;
                    // "_var_changed_" resets each overlay's point label manager before its plots
                    // are updated.
                    if (attr.equalsIgnoreCase("_var_changed_")) {
                        oc.getComposite().resetPointLabelManager();
                    }
                    for (int k = 0; k < oc.getPlotCount(); k++) {
                        PlotComponent np = oc.getPlot(k);
                        // A cell plot is updated when it shares the source's syntax element;
                        // "_discrete_axes_" applies to every plot instead. The source plot is
                        // never copied onto itself.
                        if (np != plot && (np.getSyntaxElement() ==
                                plot.getSyntaxElement() ||
                                attr.equalsIgnoreCase("_discrete_axes_"))) {
                            PlotComponent.copyAttrs(plot, np, attr);
                            np.redraw();
                            if (attr.equalsIgnoreCase("_var_changed_") &&
                                    np instanceof BlockComponent) {
                                // After a variable change, block plots run the default heuristics
                                // again.
                                DnDAdapter.applyHeuristics(oc, np);
                            }
                        }
                    }
                }
            }
        }

        // A variable change can alter axis labels, so the sidebar entries are refreshed after all
        // cells.
        if (attr.equalsIgnoreCase("_var_changed_")) {
            updateSidebarAxisLabels();
        }
    }

    /**
     * If the axis is on sidebar, the label should also be updated.
     */
    public void updateSidebarAxisLabels() {
        ExternalAxis ea;
        boolean primaryX = isPrimaryColumnAxis();
        boolean primaryY = isPrimaryRowAxis();
        ArrayList sideBars = null;
        // Column entries sit on side 3 for the primary axis and side 1 for the secondary; row
        // entries sit on side 2 or 4. The label comes from the axis of column 0 or row 0, which
        // must exist whenever an Entry is present.
        sideBars = primaryX ? getGridBorderAnnotation(3) :
                getGridBorderAnnotation(1);
        if (sideBars != null) {
            // should only be one of these on the side
            for (int i = 0; i < sideBars.size(); i++) {
                if (sideBars.get(i) instanceof Entry) {
                    Entry entry = (Entry) sideBars.get(i);
                    ea = (ExternalAxis) getColumnAxis(0, primaryX);
                    entry.setText(ea.getLabel());
                }
            }
        }
        sideBars = primaryY ? getGridBorderAnnotation(2) :
                getGridBorderAnnotation(4);
        if (sideBars != null) {
            // should only be one of these on the side
            for (int i = 0; i < sideBars.size(); i++) {
                if (sideBars.get(i) instanceof Entry) {
                    Entry entry = (Entry) sideBars.get(i);
                    ea = (ExternalAxis) getRowAxis(0, primaryY);
                    entry.setText(ea.getLabel());
                }
            }
        }
    }

    /**
     * Updates all cells of the prototype matching with the given
     * OverlayComponent.
     *
     * @param anOC an <code>OverlayComponent</code> to update with
     * @param attr a <code>String</code> identifying the specific attribute to
     * update
     */
    public void updateAllCells(OverlayComponent anOC, String attr) {
        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Component comp = getCellItem(i, j);
                if (comp instanceof OverlayComponent) {
                    OverlayComponent oc = (OverlayComponent) comp;
                    OverlayComponent.copyAttrs(anOC, oc, attr);
                    oc.redraw();
                }
            }
        }
    }

    /**
     * Updates all axes of this panel.
     *
     * @param anAxis the source axis
     * @param attr   the attribute
     */
    public void updateAllAxes(ExternalAxis anAxis, String attr) {
        ExternalAxis ga;

        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();
        // Dimension 2 marks a row axis; any other value is handled as a column axis.
        if (anAxis.getDimension() == 2) {
            // The source encoder's type is read once and pushed to the axes on both sides of every
            // row.
            int ecType =
                    ((PositionEncoder) anAxis.getAxis().getEncoder(anAxis.getDimension())).getType();
            for (int i = 0; i < rows; i++) {
                // The other axes on the source's side get the full axis options, a fresh encoder
                // map, the source's grid setting and a cleared fit strategy.
                if (getRowAxis(i, anAxis.isPrimary()) != anAxis) {
                    ga = (ExternalAxis) getRowAxis(i, anAxis.isPrimary());
                    LayoutOverlayParser.copyAxisOptions(anAxis.getAxis(),
                            ga.getAxis());
                    PositionEncoder pe =
                            (PositionEncoder) ga.getAxis().getEncoder(ga.getAxis().getDimension());
                    pe.resetMap();
                    pe.setType(ecType);
                    ga.dataRangeChanged();
                    ga.turnOnOffRowGrid(anAxis.isGridOn());
                    ga.getAxis().clearFitStrategy();
                }
                // The axis on the opposite side may be null. When present, it only gets the
                // encoder reset and type, then recomputes its output range.
                ga = (ExternalAxis) getRowAxis(i, !anAxis.isPrimary());
                if (ga != null) {
                    PositionEncoder pe =
                            (PositionEncoder) ga.getAxis().getEncoder(ga.getAxis().getDimension());
                    pe.resetMap();
                    pe.setType(ecType);
                    ga.getAxis().updateOutputRange();
                }
            }

            // Sidebar entries take the color and font of the axis title: side 2 for a primary row
            // axis, side 4 for a secondary one.
            ArrayList sideBars = anAxis.isPrimary() ?
                    getGridBorderAnnotation(2) :
                    getGridBorderAnnotation(4);
            if (sideBars != null) {
                for (int i = 0; i < sideBars.size(); i++) {
                    if (sideBars.get(i) instanceof Entry) {
                        Entry entry = (Entry) sideBars.get(i);
                        entry.setForeground(anAxis.getAxis().getAxisStyle().getTitleStyle().getColor());
                        entry.setFont(anAxis.getAxis().getAxisStyle().getTitleStyle().getFont());
                    }
                }
            }
        }
        else {
            int ecType =
                    ((PositionEncoder) anAxis.getAxis().getEncoder(anAxis.getDimension())).getType();
            for (int i = 0; i < cols; i++) {
                if (getColumnAxis(i, anAxis.isPrimary()) != anAxis) {
                    ga = (ExternalAxis) getColumnAxis(i, anAxis.isPrimary());
                    LayoutOverlayParser.copyAxisOptions(anAxis.getAxis(),
                            ga.getAxis());
                    PositionEncoder pe =
                            (PositionEncoder) ga.getAxis().getEncoder(ga.getAxis().getDimension());
                    pe.resetMap();
                    pe.setType(ecType);
                    ga.dataRangeChanged();
                    ga.turnOnOffColumnGrid(anAxis.isGridOn());
                    ga.getAxis().clearFitStrategy();
                }
                ga = (ExternalAxis) getColumnAxis(i, !anAxis.isPrimary());
                if (ga != null) {
                    PositionEncoder pe =
                            (PositionEncoder) ga.getAxis().getEncoder(ga.getAxis().getDimension());
                    pe.resetMap();
                    pe.setType(ecType);
                    ga.getAxis().updateOutputRange();
                }
            }
            // catch up on the sidebar labels as well
            ArrayList sideBars = anAxis.isPrimary() ?
                    getGridBorderAnnotation(3) :

                    getGridBorderAnnotation(1);
            if (sideBars != null) {
                for (int i = 0; i < sideBars.size(); i++) {
                    if (sideBars.get(i) instanceof Entry) {
                        Entry entry = (Entry) sideBars.get(i);
                        entry.setForeground(anAxis.getAxis().getAxisStyle().getTitleStyle().getColor());
                        entry.setFont(anAxis.getAxis().getAxisStyle().getTitleStyle().getFont());
                    }
                }
            }
        }
        // The panel is revalidated once, after every axis has changed.
        this.invalidate();
        this.validate();
    }

    /**
     * Every overlay cell is rebuilt, then the panel is laid out once.
     */
    public void build() {
        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Component comp = getCellItem(i, j);
                if (comp instanceof OverlayComponent) {
                    OverlayComponent oc = (OverlayComponent) comp;
                    oc.build();
                }
            }
        }
        this.invalidate();
        this.validate();
    }

    /**
     * Removes a plot from all <code>OverlayComponent</code>s of this panel.
     *
     * @param theOC hold the "standly" plot instance.
     */
    public void removePlot(OverlayComponent theOC) {
        // theOC has already lost the plot when this runs. An empty theOC means the last plot is
        // gone, so the whole panel is reset instead of pruning the other cells.
        if (theOC.getPlotCount() == 0) {// only one plot in the base panel
            // it is already removed from GTML and on dataset window
            // reset the panel and return
            LayoutFrame frame = graph.designer.getCurrentLayout();
            frame.resetPanel();
            frame.invalidate();
            frame.validate();
            graph.designer.updateTemplateCode();
            return;
        }

        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();
        PlotComponent removedPlot = null;

        // remove the same plot from hidden Prototype
        if (hiddenOC != null) {
            // Plots are matched by syntax element identity. The first hidden plot with no
            // counterpart left in theOC is taken as the removed one, so one call handles exactly
            // one removed plot.
            for (int i = 0; i < hiddenOC.getPlotCount(); i++) {
                PlotComponent p = hiddenOC.getPlot(i);
                // the hidden prototype are stored and cloned from the clone
                //target plot (theOC). so still can compare to see which one
                //get removed.
                boolean found = false;
                PlotComponent np = null;
                for (int j = 0; j < theOC.getPlotCount(); j++) {
                    np = theOC.getPlot(j);
                    if (np.getSyntaxElement() == p.getSyntaxElement()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    removedPlot = p;
                    break;
                }
            }
        }

        // keep all the plots of the first other cell
        Object[] allPlots = null;
        // theOC itself is skipped; every other overlay cell is pruned to match it.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Component comp = getCellItem(i, j);
                if (comp instanceof OverlayComponent && comp != theOC) {
                    OverlayComponent oc = (OverlayComponent) comp;
                    // The plot list of the first other cell is captured before that cell is
                    // pruned. It therefore still holds the removed plot for the document cleanup
                    // below.
                    if (allPlots == null) {
                        allPlots = oc.getPlots();
                    }
                    removePlot(theOC, oc);
                }
            }
        }

        // remove plots that are no longer visible from the document
        removePlotsFromGDF(allPlots);

        // The hidden prototype is pruned last, after the cells and the document.
        if (hiddenOC != null && removedPlot != null) {
            hiddenOC.removePlot(removedPlot);
        }
    }

    /**
     * A plot is dropped from the document when it has no overlay container or when its overlay is
     * hidden; pruning hides every removed plot. A null list, which comes from a panel with no
     * other overlay cell, does nothing.
     */
    private void removePlotsFromGDF(Object[] allPlots) {
        if (allPlots == null) {
            return;
        }

        for (int i = 0; i < allPlots.length; i++) {
            PlotComponent p = (PlotComponent) allPlots[i];
            if (p.getOverlayContainer() == null || !p.getOverlay().isVisible()) {
                p.removeFromGDF();
            }
        }
    }

    /**
     * Removes plots from the "to" OverlayComponent to make the "to" the exact
     * same plots as the "from" OverlayComponent.
     *
     * @param from the source OverlayComponent that the plots are happened
     * @param to   the target OverlayComponent to remove plots
     */
    private void removePlot(OverlayComponent from, OverlayComponent to) {
        // The data-assignment flag of from's first plot is pushed to every plot of to. An empty
        // from gives false.
        boolean dataAssignment = from.getPlotCount() > 0 ?
                from.getPlot(0).
                        isDataAssignmentChanged() : false;
        for (int i = 0; i < to.getPlotCount(); i++) {
            PlotComponent p = to.getPlot(i);
            p.setDataAssignmentChanged(dataAssignment);
        }

        // Removed plots are collected and taken out of to.plots only after the scan, because
        // removing them while indexing through the list would skip the next plot.
        ArrayList removed = new ArrayList();
        for (int i = 0; i < to.getPlotCount(); i++) {
            PlotComponent p = to.getPlot(i);
            boolean found = false;
            PlotComponent np = null;
            for (int j = 0; j < from.getPlotCount(); j++) {
                np = from.getPlot(j);
                if (np.getSyntaxElement() == p.getSyntaxElement()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The overlay is hidden first; removePlotsFromGDF later treats a hidden overlay as
                // removed.
                p.getOverlay().setVisible(false);
                removePlotFromComposite(to, p);
                // need to remove dependent plots as well as the plot itself.
                ArrayList dep = to.getDependentPlots(p);
                if (dep != null) {
                    for (int j = 0; j < dep.size(); j++) {
                        to.removePlot((PlotComponent) dep.get(j), true, false);
                    }
                }
                removed.add(p);
            }
        }
        for (int i = 0; i < removed.size(); i++) {
            to.plots.remove(removed.get(i));
        }
        to.redraw();
    }

    public void removeAllPlotsFromHiddenOC() {
        if (hiddenOC == null) {
            return;
        }
        for (int i = 0; i < hiddenOC.getPlotCount(); i++) {
            PlotComponent p = hiddenOC.getPlot(i);
            p.getOverlay().setVisible(false);
            hiddenOC.getComposite().removeOverlay(p.getOverlay(), true);

            // need to remove dependent plots as well as the plot itself.
            ArrayList dep = hiddenOC.getDependentPlots(p);
            if(dep!=null) {
                for (int j = 0; j < dep.size(); j++) {
                    hiddenOC.getComposite().removeOverlay(
                            ((PlotComponent) dep.get(j)).getOverlay(), true);
                }
            }
        }

        // The plot list is cleared only after the loop, which reads it by index.
        hiddenOC.plots.clear();
    }

    private void removePlotFromComposite(OverlayComponent oc,
            PlotComponent removedP) {
        // This checks whether the removed plot's X and Y ranges equal those of every remaining
        // plot. Plots that share the removed plot's syntax element, including the plot itself, are
        // ignored, and a null range counts as different.
        DataRange xr = removedP.getOverlay().getDataRange((byte) 1);
        DataRange yr = removedP.getOverlay().getDataRange((byte) 2);
        boolean sameX = true;
        boolean sameY = true;
        for (int i = 0; i < oc.getPlotCount(); i++) {
            PlotComponent p = oc.getPlot(i);
            if (removedP.getSyntaxElement() != p.getSyntaxElement()) {
                DataRange dr = p.getOverlay().getDataRange((byte) 1);
                if (dr == null || !dr.equals(xr)) {
                    sameX = false;
                }
                dr = p.getOverlay().getDataRange((byte) 2);
                if (dr == null || !dr.equals(yr)) {
                    sameY = false;
                }
            }
            // The scan stops once neither range can still match.
            if (!sameX && !sameY) {
                break;
            }
        }

        // A range that every other plot shares gets "R" appended to its label, so "X" becomes
        // "XR". With no other plot both flags stay true.
        if (sameX) {
            xr.setLabel(xr.getLabel() + "R"); // replicated
        }
        if (sameY) {
            yr.setLabel(yr.getLabel() + "R");
        }
        oc.getComposite().removeOverlay(removedP.getOverlay(), true);
    }

    /**
     * Selects a plot on all cells based on the hightlighted plot.
     *
     * @param theOC the OverlayComponent contains the highlighted plot.
     */
    public void selectPlot(OverlayComponent theOC) {
        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Component comp = getCellItem(i, j);
                if (comp instanceof OverlayComponent && comp != theOC) {
                    OverlayComponent oc = (OverlayComponent) comp;
                    // Selection is passed on by index, so every cell must hold its plots in the
                    // same order as theOC; switchOrders keeps that true.
                    int idx = theOC.getSelectedPlotIndex();
                    // The syntax element is removed temporarily while
                    // selecting, so that the selected style is not kept
                    // as a new style of the element.
                    Element elem = oc.getSyntaxElement();
                    oc.setSyntaxElement(null);
                    oc.setSelectedPlot(idx);
                    oc.setSelected(theOC.isSelected());
                    oc.setSyntaxElement(elem);
                    oc.repaint();
                }
            }
        }
    }

    /**
     * Copies the plot order of the given overlay to all other cells of this
     * panel.
     *
     * @param theOC hold the order overlay plot instance.
     */
    public void switchOrders(OverlayComponent theOC) {
        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Component comp = getCellItem(i, j);
                if (comp instanceof OverlayComponent && comp != theOC) {
                    OverlayComponent oc = (OverlayComponent) comp;
                    // Each other cell is reordered and rebuilt. The sidebar labels are refreshed
                    // once, after every cell.
                    copyPlotOrders(theOC, oc);
                            oc.build();
                }
            }
        }
        updateSidebarAxisLabels();
        repaint();
    }

    /**
     * Adjust the plot order of the "to" OverlayComponent to match the plot
     * order in the "from" OverlayComponent.
     *
     * @param from the OverlayComponent with the reference plot orders.
     * @param to   the OverlayComponent with the plot order to be adjusted.
     */
    private void copyPlotOrders(OverlayComponent from, OverlayComponent to) {
        // plots[i] is the plot of to that has the same syntax element as plot i of from. Each plot
        // of from needs such a counterpart in to, or its slot stays null.
        PlotComponent[] plots = new PlotComponent[from.getPlotCount()];
        for (int i = 0; i < from.getPlotCount(); i++) {
            PlotComponent p = from.getPlot(i);
            for (int j = 0; j < to.getPlotCount(); j++) {
                PlotComponent np = to.getPlot(j);
                if (np.getSyntaxElement() == p.getSyntaxElement()) {
                    plots[i] = np;
                    break;
                }
            }
        }
        // Removing all matched plots and then adding them back in from's order leaves those plots
        // in from's order.
        for (int i = 0; i < plots.length; i++) {
            to.removePlot(plots[i], false, false);
        }
        for (int i = 0; i < plots.length; i++) {
            to.addPlot(plots[i]);
        }
        to.redraw();
    }

    /**
     * attrChanged listens for attribute changes from plots, data ranges, and
     * overlays. This is an extension to the normal AttrListener implementation.
     * Implementations of this method should check <code>AttrEvent.getSource()</code>
     * to determine which type of source sent the event.
     *
     * @param e - an <code>AttrEvent</code> encapsulating the plot, data range,
     *          or overlay that changed, as well as the attribute that changed
     */
    public void attrChanged(AttrEvent e) {
        // Plot events fan out to the matching plots in all cells, and axis events fan out to all
        // row or column axes. Overlay events are told apart by their name, compared ignoring case.
        if (e.getSource() instanceof PlotComponent) {
            updateAllCells((PlotComponent) e.getSource(), e.getName());
        }
        else if (e.getSource() instanceof OverlayComponent) {
            if (e.getName().equalsIgnoreCase("_plot_removed_")) {
                removePlot((OverlayComponent) e.getSource());
                updateSidebarAxisLabels();
            }
            else if (e.getName().equalsIgnoreCase("_content_orders_")) {
                switchOrders((OverlayComponent) e.getSource());
                graph.designer.updateTemplateCode();
            }
            else if (e.getName().equalsIgnoreCase("_plot_selected_")) {
                selectPlot((OverlayComponent) e.getSource());
            }
            else {
                updateAllCells((OverlayComponent) e.getSource(), e.getName());
                graph.designer.updateTemplateCode();
            }
        }
        else if (e.getSource() instanceof ExternalAxis) {
            updateAllAxes((ExternalAxis) e.getSource(), e.getName());
        }

        // Event type 3 also forces a relayout of the panel, whatever the source.
        if (e.getType() == 3) {
            this.invalidate();
            this.validate();
        }
    }

    /**
     * Hides all axes. All sidebars which has an entry object on it should also
     * detele the entry object on them.
     */
    @Override
    public void hideAllAxes() {
        TrellisLayout tl = (TrellisLayout) getLayout();
        disableLayout();
        // column axes
        for (int i = 0; i < tl.getGridColumns(); i++) {
            // Both the secondary and the primary axis of each column are removed; rows follow the
            // same pattern below.
            removeColumnAxis(i, false);
            removeColumnAxis(i, true);
        }
        ArrayList sideBars = getGridBorderAnnotation(3);
        if (sideBars != null) {
            for (int i = 0; i < sideBars.size(); i++) {
                if (sideBars.get(i) instanceof Entry) {
                    sideBars.remove(i);
                }
            }
        }

        // row axes
        for (int i = 0; i < tl.getGridRows(); i++) {
            removeRowAxis(i, false);
            removeRowAxis(i, true);
        }
        sideBars = getGridBorderAnnotation(2);
        if (sideBars != null) {
            for (int i = 0; i < sideBars.size(); i++) {
                if (sideBars.get(i) instanceof Entry) {
                    sideBars.remove(i);
                }
            }
        }
        // The cells' internal axes are hidden as well, rows first and then columns.
        setInternalAxesVisible(false, false); // hide row axes
        setInternalAxesVisible(true, false); // hide column axes

        enableLayout();
    }

    /**
     * Resets external axes of this panel.
     *
     * @param oc the source OverlayComponent
     */
    @Override
    public void resetExternalAxes(OverlayComponent oc) {
        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();

        // row axes
        GridAxis ra;
        // Axes are reset on both sides of every row and column, then each cell resets its internal
        // axes. Fit strategies are cleared last.
        for (int i = 0; i < rows; i++) {
            if (getRowAxis(i, true) != null) {
                ra = (GridAxis) getRowAxis(i, true);
                resetAxis(ra.getAxis());
            }
            if (getRowAxis(i, false) != null) {
                ra = (GridAxis) getRowAxis(i, false);
                resetAxis(ra.getAxis());
            }
        }

        // column axes
        GridAxis ca;
        for (int i = 0; i < cols; i++) {
            if (getColumnAxis(i, true) != null) {
                ca = (GridAxis) getColumnAxis(i, true);
                resetAxis(ca.getAxis());
            }
            if (getColumnAxis(i, false) != null) {
                ca = (GridAxis) getColumnAxis(i, false);
                resetAxis(ca.getAxis());
            }
        }

        // internal axes
        for (int i = 0; i < tl.getGridRows(); i++) {
            for (int j = 0; j < tl.getGridColumns(); j++) {
                Component comp = getCellItem(i, j);
                if (comp instanceof OverlayComponent) {
                    ((OverlayComponent) comp).resetAxes();
                }
            }
        }

        clearAxesFitStrategy();
    }

    /**
     * Set all axis types based on the first overlay.
     *
     * @param oc the OverlayComponent as the reference.
     */
    public void setRowColumnAxisTypes(OverlayComponent oc) {
        boolean primaryX = isPrimaryColumnAxis();
        boolean primaryY = isPrimaryRowAxis();
        TrellisLayout tl = (TrellisLayout) getLayout();
        // The reference type comes from oc's Y or Y2 axis, whichever side the panel uses, and that
        // axis must not be null.
        int type = primaryY ? oc.getYAxis().getType() :
                oc.getY2Axis().getType();
        for (int i = 0; i < tl.getGridRows(); i++) {
            ExternalAxis ea = (ExternalAxis) getRowAxis(i, primaryY);
            // Only rows whose in-use axis has a different type are changed, and the axis on the
            // opposite side of that row follows the same type. A row with no axis on the side in
            // use is skipped, even when its other side has one.
            if (ea != null && ea.getAxis().getType() != type) {
                setAxisType(ea, type);
                ea = (ExternalAxis) getRowAxis(i, !primaryY);
                if (ea != null) {
                    setAxisType(ea, type);
                }
            }
        }
        type = primaryX ? oc.getXAxis().getType() :
                oc.getX2Axis().getType();
        for (int i = 0; i < tl.getGridColumns(); i++) {
            ExternalAxis ea = (ExternalAxis) getColumnAxis(i, primaryX);
            if (ea != null && ea.getAxis().getType() != type) {
                setAxisType(ea, type);
                ea = (ExternalAxis) getColumnAxis(i, !primaryX);
                if (ea != null) {
                    setAxisType(ea, type);
                }
            }
        }
    }

    /**
     * Reset the axis type for the given axis in this panel.
     *
     * @param ea   the external axis
     * @param type the axis type
     */
    private void setAxisType(ExternalAxis ea, int type) {
        VRectAxis ra = ea.getAxis();
        ra.setType(type);
        PositionEncoder pe = (PositionEncoder)
                ra.getEncoder(ra.getDimension());
        // map the axis type to the encoder type
        switch (type) {
            case AbstractAxis.LINEAR:
                pe.setType(PositionEncoder.LINEAR);
                break;

            case AbstractAxis.LOG:
                pe.setType(PositionEncoder.LOG);
                break;

            case AbstractAxis.TIME:
                pe.setType(PositionEncoder.TIME);
                break;

            default:
                break;
        }
        ea.dataRangeChanged();
    }

    /**
     * Reset models of all cells in this panel.
     */
    public void resetCellModels() {
        int rows = ((TrellisLayout) getLayout()).getGridRows();
        int cols = ((TrellisLayout) getLayout()).getGridColumns();
        // loop over cells and reset all cell models
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // if a component exits in the cell
                if (getCellItem(r, c) instanceof OverlayComponent) {
                    OverlayComponent cell =
                            (OverlayComponent) getCellItem(r, c);
                    // Where filters are cleared for plots that have a CRD, and union over pages is
                    // turned off on both axes for every plot.
                    for (int i = 0; i < cell.getPlotCount(); i++) {
                        CRD crd = cell.getPlot(i).getCRD();
                        if(crd!=null){
                            crd.allWhereExpressions  = null;
                            crd.whereExpression = null;
                            crd.whereVars = null;
                        }
                        (cell.getPlot(i)).overlay.yUnionAllPages = false;
                        (cell.getPlot(i)).overlay.xUnionAllPages = false;
                    }
                }
            }
        }
    }

    /**
     * Returns the ordinal classes of a column.
     *
     * @param model           the data model
     * @param col             the index of the column(not a column marked in a
     *                        SGPlot. This is just a index into the model.
     * @param includeMissings whether include the missing value.
     * @return list of the ordinal classes.
     */
    public String[] getOrdinalClasses(DataModel model, int col,
                                      boolean includeMissings) {
        //Return a vector of ordinal classes
        double[] v = model.getDoubleColumn(col);
        // Labels are formatted with the column's own format, or with DataModel.defaultFormat when
        // the column has none.
        ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(col);
        SASFormat fmt = cmd.getFormat();
        if (fmt == null) {
            fmt = DataModel.defaultFormat;
        }

        ArrayList a = new ArrayList(v.length);
        for (int i = 0; i < v.length; i++) {
            // v[i] == v[i] is false only for NaN, so missing values are dropped unless
            // includeMissings is set. For {3, NaN, 1} this keeps {3, 1}, or {3, NaN, 1} when
            // missings are included.
            if (includeMissings || v[i] == v[i]) {
                a.add(new Double(v[i]));
            }
        }

        // Collections.sort uses Double.compareTo, which orders NaN after every number, so any kept
        // missing values end up at the end of v.
        Collections.sort(a);
        v = new double[a.size()];
        for (int i = 0; i < a.size(); i++) {
            v[i] = ((Double) a.get(i)).doubleValue();
        }

        // replace "." for NaN
        String formattedMiss = fmt.format(new Double(Double.NaN));
        formattedMiss = formattedMiss.trim();

        // handle MISSING option if missing is set
        if (formattedMiss == null || formattedMiss.equals(".")) {
            formattedMiss = StatGraph.missingOption;
        }

        String[] classes = new String[v.length];
        for (int i = 0; i < v.length; i++) {
            // Each NaN entry gets the missing label; every other value gets its formatted and
            // trimmed text.
            if (v[i] != v[i]) {
                classes[i] = formattedMiss;
            }
            else {
                classes[i] = fmt.format(new Double(v[i]));
                classes[i] = classes[i].trim();
            }
        }

        // Uniqueness is decided on the formatted labels, not on the raw values, so two values that
        // format to the same text become one class.
        StringVectorVariable svv = new StringVectorVariable();
        svv.setBlankMissing(false);
        svv.connectFrom(classes);
        int cnt = svv.getUniqueValueCount();
        String[] ordinalClasses = new String[cnt];
        for (int i = 0; i < cnt; i++) {
            try {
                ordinalClasses[i] = svv.uniqueValue.getValue(i);
            }
            catch (MissingValueException mve) {}
        }
        return ordinalClasses;
    }

    /**
     * <code>setButtons</code> is used to set the enabled states of the buttons
     * to ensure correct users experience.
     *
     * @param previousButton a <code>JButton</code> value
     * @param nextButton     a <code>JButton</code> value
     */
    public void setButtons(JButton previousButton, JButton nextButton) {
        // Both buttons must be non-null, because setButtonStates uses them without a check.
        previous = previousButton;
        next = nextButton;

        setButtonStates();
    }

    /**
     * <code>setButtonStates</code> sets buttons per current page
     */
    private void setButtonStates() {
        // With 3 pages, page 0 enables only Next, page 1 enables both buttons and page 2 enables
        // only Previous. With a single page both buttons are disabled.
        if (page > 0) {
            previous.setEnabled(true);
            if (page == maxNumPages - 1) {
                next.setEnabled(false);
            }
            else {
                next.setEnabled(true);
            }
        }
        else {
            previous.setEnabled(false);
            if (maxNumPages > 1) {
                next.setEnabled(true);
            }
            else {
                next.setEnabled(false);
            }
        }
    }

    /**
     * <code>setButtonsVisible</code> is used to set the visibility of the
     * paging buttons.
     *
     * @param visible a <code>boolean</code> value
     */
    public void setButtonsVisible(boolean visible) {
        if (previous != null) {
            previous.setVisible(visible);
        }
        if (next != null) {
            next.setVisible(visible);
        }
    }

    /**
     * <b>ActionListener Interface: </b> actionPerformed implements behavior
     * when "next" or "previous" is pressed on the paging buttons.
     *
     * @param e - the <code>ActionEvent</code>
     */
    public void actionPerformed(ActionEvent e) {
        JComponent src = (JComponent) e.getSource();
        if (src.getName().equals("Previous")) {
            if (page > 0) {
                // setPage takes the one-based number that getPage reports, so setPage(page) moves
                // back one page and setPage(page + 2) moves forward one. With page 2 (shown as 3),
                // Previous calls setPage(2) and Next calls setPage(4).
                setPage(page);
            }
        }
        else if (src.getName().equals("Next")) {
            if (page < maxNumPages - 1) {
                setPage(page + 2);
            }
        }
        // The template is regenerated and the button states are recomputed even when the click was
        // already at the first or last page.
        graph.designer.updateTemplateCode();
        setButtonStates();
    }

    /**
     * PanelComponent can be selected. This implementation is required to select
     * the PopupComponent when it is right clicked.
     */
    public void mouseClicked(MouseEvent e) {
        requestFocus();
    }

    /**
     * The MouseListener is used to popup the PopupMenu when a right click is
     * received.
     */
    public void mousePressed(MouseEvent e) {
        // The popup check runs on both press and release, so the menu appears whichever event
        // SGDesigner.isPopupTrigger accepts.
        if (SGDesigner.isPopupTrigger(e)){
            doPopup(e);
            return;
        }
    }

    /**
     * The MouseListener is used to popup the PopupMenu when a right click is
     * received.
     */
    public void mouseReleased(MouseEvent e) {
        if (SGDesigner.isPopupTrigger(e)) {
            doPopup(e);
            return;
        }
    }

    /**
     * Popup menu works in the same way as what Overlay Component does.
     *
     * @param e the mouse event.
     */
    public void doPopup(MouseEvent e) {
        // A click on an external axis gets that axis's own menu; this panel's menu is built only
        // for other sources.
        if (e.getSource() instanceof ExternalAxis) {
            ExternalAxis ea = (ExternalAxis) e.getSource();
            ea.bringUpPopupMenu(e);
            return;
        }

        JPopupMenu popup = new JPopupMenu();

        // the graph properties item is only offered for a non-empty document
        if (!graph.gdd.isEmpty()) {
            popup.addSeparator();

            JMenuItem mi =
                    popup.add(new JMenuItem(
                    RB.getStringResource("GraphPropertiesEllipsis.txt")));
            mi.setActionCommand("Graph Properties");
            mi.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JInternalFrame frame =
                            graph.designer.getCurrentLayout();
                    if (frame instanceof LayoutFrame) {
                        graph.designer.getCurrentDnD();

                        graph.designer.markCurrentState();

                        GraphDialog sd = new GraphDialog(graph.designer,
                                (LayoutFrame) frame);

                        int result = DesignerDialog.showInputDialog(
                                graph.designer,
                                RB.getStringResource("GraphProperties.txt"), sd);

                        // The state is marked before the dialog opens, so discardUpdates can act
                        // on its result; any result other than 0 passes true.
                        graph.designer.discardUpdates(result != 0);
                    }
                }
            });
        }

        // The popup is added to this panel before it is shown at the mouse location.
        add(popup);
        popup.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * <b>MouseListener Interface:</b> no-op
     */
    public void mouseEntered(MouseEvent e) {}

    /**
     * <b>MouseListener Interface:</b> no-op
     */
    public void mouseExited(MouseEvent e) {}

    /**
     * Add class variables to the graph.
     *
     * @param graph       the graph context
     * @param protoType   the OverlayComponent to become the prototype
     * @param classPanel, the panel containing information about the class
     * variables selected
     */
    public static void addClassVars2(StatGraphContext graph,
            OverlayComponent protoType, ClassSelectorPanel classPanel) {
        addClassVars2(graph, protoType, classPanel, true);
    }

    /**
     * Copies the content of an old side bar to the side bar of a new panel.
     *
     * @param oldTrellis The old panel containing the old side bar.
     * @param newTrellis The new panel to recieve the side bar content.
     * @param position   The postion of the side bar.
     */
    private static void copySideBar(TrellisPlot oldTrellis,
            TrellisPlot newTrellis, int position) {
        // Only DiscreteLegendComponents are carried over and other side bar items are ignored; a
        // side with no list is a no-op. After copying, the side is marked as not filled.
        ArrayList sideBars = oldTrellis.getGridBorderAnnotation(position);
        if (sideBars == null) {
            return;
        }

        for (int i = 0; i < sideBars.size(); i++) {
            if (sideBars.get(i) instanceof DiscreteLegendComponent) {
                DiscreteLegendComponent legend = (DiscreteLegendComponent)
                        sideBars.get(i);

                newTrellis.addGridBorderAnnotation(legend, position);

                // make a list of the Overlays referenced in the GROUP attribute of the legend
                String[] nameList = legend.
                        getGraphNameList();
                // Names are joined with a trailing space each, so {"A","B"} gives "A B ". A plot
                // is kept when that string contains its element name.
                String names = "";
                for (int j = 0; j < nameList.length; j++) {
                    names += (nameList[j] + " ");
                }

                // finds plots that match the names (so we only have to check ones that do match)
                ArrayList plotlist = DiscreteLegendComponent.getAllPlots(newTrellis);
                // n counts the kept plots so ovs can be sized exactly. Rejected entries are set to
                // null in place and skipped when ovs is filled.
                int n = plotlist.size();
                for (int p = 0; p < plotlist.size(); p++) {
                    PlotComponent plot = (PlotComponent) plotlist.get(p);
                    // note: we are doing a partial string match here, so "MyVar" 
                    // may match "MyVar1" in some rare cases, but that should be o.k.
                    if (!names.contains(plot.getElementName())) {
                        plotlist.set(p, null);
                        n--;
                    }
                }

                // add the matched components' Overlays to reference the legend
                Overlay ovs[] = new Overlay[n];
                n = 0;
                for (int p = 0; p < plotlist.size(); p++) {
                    if (plotlist.get(p) != null) {
                        PlotComponent plot = (PlotComponent) plotlist.get(p);
                        ovs[n++] = plot.getOverlay();
                    }
                }
                legend.resolveReferences(ovs);
            }
        }
        newTrellis.setGridAnnotationFilled(false, position);
    }

    /**
     * Add class variables to the graph.
     *
     * @param graph          the graph context
     * @param protoType      the OverlayComponent to become the prototype
     * @param classPanel     the panel containing information about the class
     *                       variables selected
     * @param prototypeReady true if the plots of the prototype are moved into
     *                       a new layout element and added to the new panel
     */
    public static void addClassVars2(StatGraphContext graph,
            OverlayComponent protoType,
            ClassSelectorPanel classPanel,
            boolean prototypeReady) {
        // Nothing happens unless the class variables are valid.
        if (!classPanel.areClassVarsValid()) {
            return;
        }

        SGDesigner designer = graph.designer;
        TrellisPlot oldTrellis = LayoutFrame.getTrellisPlot(
                designer.getCurrentLayout());

        //remove the protoType from the old document.
        Element elem = protoType.getSyntaxElement();

        // The SideBar list is taken from the lattice element before it is detached. The prototype
        // and then its lattice are removed from the document before anything new is built.
        Node latticeElem = elem.getParentNode();
        NodeList sidebars = ((Element) latticeElem).
                getElementsByTagName("SideBar");
        latticeElem.removeChild(elem);
        latticeElem.getParentNode().removeChild(latticeElem);

        // remember the column/rowaxis type
        String attr = GTMLDocument.getBundleAttribute(
                elem,
                "XAxisOpts",
                "type");
        // Axis types are read from elem before its axis option elements are removed below.
        // XAxisOpts maps to ColumnAxisOpts, X2 to Column2, Y to Row and Y2 to Row2 on the new
        // layout, and only the value "discrete", ignoring case, is carried over.
        boolean discreteX = attr.equalsIgnoreCase("discrete") ? true : false;
        attr = GTMLDocument.getBundleAttribute(
                elem,
                "X2AxisOpts",
                "type");
        boolean discreteX2 = attr.equalsIgnoreCase("discrete") ? true : false;
        attr = GTMLDocument.getBundleAttribute(
                elem,
                "YAxisOpts",
                "type");
        boolean discreteY = attr.equalsIgnoreCase("discrete") ? true : false;
        attr = GTMLDocument.getBundleAttribute(
                elem,
                "Y2AxisOpts",
                "type");
        boolean discreteY2 = attr.equalsIgnoreCase("discrete") ? true : false;

        // remove the customized axisOpts
        Element e = StatGraph.getOptionAttrsElement(elem, "XAxisOpts");
        // The per-cell axis options are taken off the prototype element; the discrete types come
        // back later as panel-level options.
        if (e != null) {
            elem.removeChild(e);
        }
        e = StatGraph.getOptionAttrsElement(elem, "X2AxisOpts");
        if (e != null) {
            elem.removeChild(e);
        }
        e = StatGraph.getOptionAttrsElement(elem, "YAxisOpts");
        if (e != null) {
            elem.removeChild(e);
        }
        e = StatGraph.getOptionAttrsElement(elem, "Y2AxisOpts");
        if (e != null) {
            elem.removeChild(e);
        }

        // The prototype without plots is discarded. Treated as a new panel
        if (protoType.getPlotCount() == 0) {
            // A prototype with no plots gets a fresh panel with only its titles and footnotes
            // copied; side bars and axis types are not carried over.
            designer.getCurrentLayout().reset();
            TrellisPlot newTrellis = classPanel.dataLatticePanel ?
                    LayoutFrame.initDataLattice2(designer.getCurrentLayout(),
                            classPanel, graph.gdd) :
                    LayoutFrame.initDataPanel2(designer.getCurrentLayout(),
                            classPanel, graph.gdd);
            for (int i = 0; i < oldTrellis.getTitles().size(); i++) {
                newTrellis.addTitle(
                        (Component) oldTrellis.getTitles().get(i));
            }
            for (int i = 0; i < oldTrellis.getFootnotes().size(); i++) {
                newTrellis.addFootnote(
                        (Component) oldTrellis.getFootnotes().get(i));
            }
            PanelComponent newPanel = (PanelComponent) newTrellis;

            designer.getCurrentLayout().invalidate();
            designer.getCurrentLayout().validate();

            //remove the oldTrellis
            ((TrellisComponent) oldTrellis).dispose();

            return;
        }

        if (prototypeReady) {
            // Create a new layout element without ID
            Element protoElem = graph.gdd.newGTLLayout(7);

            // Each plot element is moved from elem to protoElem. Only the plot elements and
            // wallcolor reach the new prototype element.
            for (int i = 0; i < protoType.getPlotCount(); i++) {
                PlotComponent p = protoType.getPlot(i);
                elem.removeChild(p.getSyntaxElement());
                // move all plots from an existing prototype to the new one
                protoElem.appendChild(p.getSyntaxElement());
            }

            copyPrototypeOptions(elem, protoElem);

            // From here on protoType refers to the new element, and the old elem stays detached.
            protoType.setSyntaxElement(protoElem); //update to Doc
        }

        //create a new lattice panel that will receive the prototype
        designer.getCurrentLayout().getGraphPane().removeAll();
        TrellisPlot newTrellis = classPanel.dataLatticePanel ?
                LayoutFrame.initDataLattice2(designer.getCurrentLayout(),
                        classPanel, graph.gdd) :
                LayoutFrame.initDataPanel2(designer.getCurrentLayout(),
                        classPanel, graph.gdd);
        PanelComponent newPanel = (PanelComponent) newTrellis;

        for (int i = 0; i < protoType.getPlotCount(); i++) {
            // Plots that have a data model take the new panel's model name.
            if (protoType.getPlot(i).getDataModel() != null) {
                protoType.getPlot(i).getDataModel().name=newPanel.getModel().name;
            }
        }

        //wire it up
        Element newLayout = newPanel.getSyntaxElement();

        // addPrototype runs before the prototype's element joins the new layout.
        if (prototypeReady) {
            // set the prototype into the new lattice panel
            newPanel.addPrototype(graph, protoType);
            // add the prototype to the syntax document
            newLayout.appendChild(protoType.getSyntaxElement());
        }

        //copy the titles and footnotes and SideBars
        if (oldTrellis != null) {
            for (int i = 0; i < oldTrellis.getTitles().size(); i++) {
                newTrellis.addTitle((Component) oldTrellis.getTitles().
                        get(i));
            }

            for (int i = 0; i < oldTrellis.getFootnotes().size(); i++) {
                newTrellis.addFootnote((Component) oldTrellis.getFootnotes().
                        get(i));
            }

            // copy sidebar contents as well
            copySideBar(oldTrellis, newTrellis, 3);
            copySideBar(oldTrellis, newTrellis, 1);
            copySideBar(oldTrellis, newTrellis, 2);
            copySideBar(oldTrellis, newTrellis, 4);

            // The SideBar elements found under the old lattice are moved onto the new layout.
            for (int i = 0; i < sidebars.getLength(); i++) {
                newLayout.appendChild(sidebars.item(i));
            }
        }

        // The remembered discrete types are written as panel-level axis options.
        if (discreteX) {
            GTMLDocument.setBundleAttribute(graph.gdd, newLayout,
                    "ColumnAxisOpts", "type", "discrete");
        }
        if (discreteX2) {
            GTMLDocument.setBundleAttribute(graph.gdd, newLayout,
                    "Column2AxisOpts", "type", "discrete");
        }
        if (discreteY) {
            GTMLDocument.setBundleAttribute(graph.gdd, newLayout,
                    "RowAxisOpts", "type", "discrete");
        }
        if (discreteY2) {
            GTMLDocument.setBundleAttribute(graph.gdd, newLayout,
                    "Row2AxisOpts", "type", "discrete");
        }

        // update all variables in the template
        designer.updateTemplateCode();

        //remove the oldTrellis
        ((TrellisComponent) oldTrellis).dispose();
    }

    /**<b>Intent:</b>convert the protoType into a children cell.<br></br>
     *<b>Pre:</b>The prototype instance has at least one plot, and the prototype
     * should be <code>OverlayTrellis</code> type.<br></br>
     *<b>Post:</b>Change the prototype to be one child of a lattice with just
     * one cell.
     *If none of the class variable is selected, nothing is changed.
     *@param graph - the graph context
     *@param protoType - the OverlayComponent to become the prototype
     *@param classPanel, the panel that contains all the class variable info.<br></br>
     */
    public static void addClassVars2ComputedPlot(StatGraphContext graph,
            OverlayComponent protoType, ClassSelectorPanel classPanel) {
        addClassVars2ComputedPlot(graph, protoType, classPanel, true);
    }

    /**<b>Intent:</b>convert the protoType into a children cell.<br></br>
     *<b>Pre:</b>The prototype instance has at least one plot, and the prototype
     * should be <code>OverlayTrellis</code> type.<br></br>
     *<b>Post:</b>Change the prototype to be one child of a lattice with just
     * one cell.
     *If none of the class variable is selected, nothing is changed.
     *@param graph - the graph context
     *@param protoType - the OverlayComponent to become the prototype
     *@param classPanel, the panel that contains all the class variable info.<br></br>
     *@param prototypeReady true if the contents of the prototype are moved
     * into a new layout element and added to the new panel
     */
    public static void addClassVars2ComputedPlot(StatGraphContext graph,
            OverlayComponent protoType, ClassSelectorPanel classPanel,
            boolean prototypeReady) {
        if (!classPanel.areClassVarsValid()) {
            return;
        }
        SGDesigner designer = graph.designer;
        TrellisPlot oldTrellis = LayoutFrame.getTrellisPlot(
                designer.getCurrentLayout());
        //remove the protoType from the old document.
        Element elem = protoType.getSyntaxElement();

        Node latticeElem = elem.getParentNode();
        NodeList sidebars = ((Element) latticeElem).
                getElementsByTagName("SideBar");
        latticeElem.removeChild(elem);
        latticeElem.getParentNode().removeChild(latticeElem);

        // remember the column/rowaxis type
        String attr = GTMLDocument.getBundleAttribute(
                elem,
                "XAxisOpts",
                "type");
        boolean discreteX = attr.equalsIgnoreCase("discrete") ? true : false;
        attr = GTMLDocument.getBundleAttribute(
                elem,
                "X2AxisOpts",
                "type");
        boolean discreteX2 = attr.equalsIgnoreCase("discrete") ? true : false;
        attr = GTMLDocument.getBundleAttribute(
                elem,
                "YAxisOpts",
                "type");
        boolean discreteY = attr.equalsIgnoreCase("discrete") ? true : false;
        attr = GTMLDocument.getBundleAttribute(
                elem,
                "Y2AxisOpts",
                "type");
        boolean discreteY2 = attr.equalsIgnoreCase("discrete") ? true : false;

        // remove the customized axisOpts
        Element e = StatGraph.getOptionAttrsElement(elem, "XAxisOpts");
        // Removing the axis option elements here keeps them out of the copy below, which moves
        // every other element child.
        if (e != null) {
            elem.removeChild(e);
        }
        e = StatGraph.getOptionAttrsElement(elem, "X2AxisOpts");
        if (e != null) {
            elem.removeChild(e);
        }
        e = StatGraph.getOptionAttrsElement(elem, "YAxisOpts");
        if (e != null) {
            elem.removeChild(e);
        }
        e = StatGraph.getOptionAttrsElement(elem, "Y2AxisOpts");
        if (e != null) {
            elem.removeChild(e);
        }

        if (prototypeReady) {
            // Create a new layout element without ID
            Element protoElem = graph.gdd.newGTLLayout(7);
            //move all the plot from an existing prototype to the new one
            NodeList nl = elem.getChildNodes();
            ArrayList list = new ArrayList();
            // The children are first gathered into a list, because getChildNodes returns a live
            // list and appendChild moves each node out of elem, which would shift the indices
            // during the loop. Text nodes and InnerMargin stay behind.
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                if (!(n instanceof Element)) {
                    continue;
                }
                if (n.getNodeName().equals("InnerMargin")) {
                    continue;
                }
                list.add(n);
            }
            for (int i = 0; i < list.size(); i++) {
                protoElem.appendChild((Node) list.get(i));
            }
            copyPrototypeOptions(elem, protoElem);
            protoType.setSyntaxElement(protoElem); //update to Doc
        }

        //create a new lattice panel that will receive the prototype
        designer.getCurrentLayout().getGraphPane().removeAll();
        TrellisPlot newTrellis = classPanel.dataLatticePanel ?
                LayoutFrame.initDataLattice2(designer.getCurrentLayout(),
                        classPanel, graph.gdd) :
                LayoutFrame.initDataPanel2(designer.getCurrentLayout(),
                        classPanel, graph.gdd);
        PanelComponent newPanel = (PanelComponent) newTrellis;

        //wire it up
        Element newLayout = newPanel.getSyntaxElement();
        // Unlike addClassVars2, the prototype is not added to the new panel's cells here; only its
        // element joins the layout.
        if (prototypeReady) {
            // add the prototype to the syntax document as the OverlayComponent syntax
            newLayout.appendChild(protoType.getSyntaxElement());
        }

        //move the SideBars to the new layout
        for (int i = 0; i < sidebars.getLength(); i++) {
            newLayout.appendChild(sidebars.item(i));
        }

        if (discreteX) {
            GTMLDocument.setBundleAttribute(graph.gdd, newLayout,
                    "ColumnAxisOpts", "type", "discrete");
        }
        if (discreteX2) {
            GTMLDocument.setBundleAttribute(graph.gdd, newLayout,
                    "Column2AxisOpts", "type", "discrete");
        }
        if (discreteY) {
            GTMLDocument.setBundleAttribute(graph.gdd, newLayout,
                    "RowAxisOpts", "type", "discrete");
        }
        if (discreteY2) {
            GTMLDocument.setBundleAttribute(graph.gdd, newLayout,
                    "Row2AxisOpts", "type", "discrete");
        }

        // update all variables in the template
        designer.updateTemplateCode();

        //remove the oldTrellis
        ((TrellisComponent) oldTrellis).dispose();
    }

    /**
     * <b>Intent:</b> remove class variables from the graph.<br> <b>Pre:</b>
     * At least class variable(s) have been added to the graph.
     *
     * @param graph       the graph context
     * @param trellis     the reference trellis plot.
     * @param classPanel, the panel that contains all the class variable info.<br>
     *                    The panel could be a data lattice panel or a data panel
     */
    public static void removeClassVars2(StatGraphContext graph,
            TrellisPlot trellis,
            ClassSelectorPanel classPanel) {
        SGDesigner designer = graph.designer;

        boolean lattice = trellis instanceof DataLatticeComponent;

        PanelComponent panel = (PanelComponent) trellis;
        Element layoutElem = panel.getSyntaxElement();
        OverlayComponent protoType = panel.getPrototypeComponent();

        // The legend-to-plot map is read from the old panel before the layout is reset.
        HashMap dcToPlotMap = getDiscreteLegendToPlotListMap(panel);

        designer.getCurrentLayout().reset();

        // clean unreferenced class variable from the dynVarMap
        if (!graph.gdd.isLinked()) {
            if (lattice) {
                String rv = layoutElem.getAttribute("rowVar");
                if (rv.length() > 0) {
                    graph.gdd.getDynVarMap().remove(rv);
                }
                String cv = layoutElem.getAttribute("columnVar");
                if (cv.length() > 0) {
                    graph.gdd.getDynVarMap().remove(cv);
                }
            }
            else {
                String vars[] = GTMLDocument.getNameListValues(layoutElem,
                        "ClassVars",
                        "Value");
                for (int i = 0; i < vars.length; i++) {
                    graph.gdd.getDynVarMap().remove(vars[i].trim());
                }
            }
        }

        Node parent = layoutElem.getParentNode();
        parent.removeChild(layoutElem);

        // With computed plots, a new lattice layout wraps an inner layout that holds the plot
        // elements. Only the document changes and the designer's layout type is set; no new panel
        // is built.
        if (protoType != null && protoType.hasComputedPlots()) {
            Element newLatticeLayout =
                    graph.gdd.addGTLLayout(graph.gdd.getRootElement(),
                            2);
            Element innerLayout =
                    graph.gdd.addGTLLayout(newLatticeLayout,
                            0);
            for (int i = 0; i < protoType.getPlotCount(); i++) {
                innerLayout.appendChild(
                        protoType.getPlot(i).getSyntaxElement());
            }
            copyPrototypeOptions(protoType.getSyntaxElement(), innerLayout);
            parent.appendChild(newLatticeLayout);

            NodeList sidebars = layoutElem.getElementsByTagName("SideBar");
            for (int i = 0; i < sidebars.getLength(); i++) {
                newLatticeLayout.appendChild(sidebars.item(i));
            }
            designer.getCurrentLayout().
                    getDnDAdapter().
                    setLayoutType(0);
            return;
        }

        TrellisPlot newTrellis =
                LayoutFrame.initOverlayLayout2(designer.getCurrentLayout(),
                        protoType, graph.gdd);
        for (int i = 0; i < trellis.getTitles().size(); i++) {
            newTrellis.addTitle((Component) trellis.getTitles().get(i));
        }
        for (int i = 0; i < trellis.getFootnotes().size(); i++) {
            newTrellis.addFootnote((Component) trellis.getFootnotes().get(i));
        }

        // When the prototype has no plots, only a relayout follows and the side bars are not
        // carried over.
        if (protoType == null || protoType.getPlotCount() == 0) {
            //update the panel
            designer.getCurrentLayout().invalidate();
            designer.getCurrentLayout().validate();
        }
        else {
            Element newLayout = ((TrellisComponent) newTrellis).
                    getSyntaxElement();

            // For each side the filled flag is cleared, then each legend is re-added and pointed
            // at the new panel's plots through dcToPlotMap.
            newTrellis.setGridAnnotationFilled(false, 3);
            ArrayList list = trellis.getGridBorderAnnotation(3);
            // append whatever side bars to the overlay template of this cell
            if (list != null) {
                boolean sidebarAdded = false;
                for (int i = 0; i < list.size(); i++) {
                    Component c = (Component) list.get(i);
                    if (c instanceof DiscreteLegendComponent) {
                        DiscreteLegendComponent dc =
                                (DiscreteLegendComponent) c;
                        // Only the first legend's parent element on each side is moved into the
                        // new layout; later legends on that side are taken to share it.
                        if (!sidebarAdded) {
                            newLayout.
                                    appendChild(
                                    dc.getSyntaxElement().getParentNode());
                            sidebarAdded = true;
                        }
                        newTrellis.addGridBorderAnnotation(dc, 3);
                        resetPlotsInLegend(dcToPlotMap, (TrellisComponent)
                                newTrellis, dc);
                    }
                }
            }
            newTrellis.setGridAnnotationFilled(false, 1);
            list = trellis.getGridBorderAnnotation(1);
            // append whatever side bars to the overlay template of this cell
            if (list != null) {
                boolean sidebarAdded = false;
                for (int i = 0; i < list.size(); i++) {
                    Component c = (Component) list.get(i);
                    if (c instanceof DiscreteLegendComponent) {
                        DiscreteLegendComponent dc =
                                (DiscreteLegendComponent) c;
                        if (!sidebarAdded) {
                            newLayout.
                                    appendChild(
                                    dc.getSyntaxElement().getParentNode());
                            sidebarAdded = true;
                        }
                        newTrellis.addGridBorderAnnotation(dc, 1);
                        resetPlotsInLegend(dcToPlotMap, (TrellisComponent)
                                newTrellis, dc);
                    }
                }
            }
            newTrellis.setGridAnnotationFilled(false, 2);
            list = trellis.getGridBorderAnnotation(2);
            // append whatever side bars to the overlay template of this cell
            if (list != null) {
                boolean sidebarAdded = false;
                for (int i = 0; i < list.size(); i++) {
                    Component c = (Component) list.get(i);
                    if (c instanceof DiscreteLegendComponent) {
                        DiscreteLegendComponent dc =
                                (DiscreteLegendComponent) c;
                        if (!sidebarAdded) {
                            newLayout.
                                    appendChild(
                                    dc.getSyntaxElement().getParentNode());
                            sidebarAdded = true;
                        }
                        newTrellis.addGridBorderAnnotation(dc, 2);
                        newTrellis.setGridAnnotationFilled(false, 2);
                        resetPlotsInLegend(dcToPlotMap, (TrellisComponent)
                                newTrellis, dc);
                    }
                }
            }
            newTrellis.setGridAnnotationFilled(false, 4);
            list = trellis.getGridBorderAnnotation(4);
            // append whatever side bars to the overlay template of this cell
            if (list != null) {
                boolean sidebarAdded = false;
                for (int i = 0; i < list.size(); i++) {
                    Component c = (Component) list.get(i);
                    if (c instanceof DiscreteLegendComponent) {
                        DiscreteLegendComponent dc =
                                (DiscreteLegendComponent) c;
                        if (!sidebarAdded) {
                            newLayout.
                                    appendChild(
                                    dc.getSyntaxElement().getParentNode());
                            sidebarAdded = true;
                        }
                        newTrellis.addGridBorderAnnotation(dc, 4);
                        resetPlotsInLegend(dcToPlotMap, (TrellisComponent)
                                newTrellis, dc);
                    }
                }
            }
            designer.getCurrentLayout().invalidate();
            designer.getCurrentLayout().validate();
        }

        // update all variables in the template
        designer.updateTemplateCode();
    }

    /**
     * <b>Intent:</b> Change class variables in an existing graph.
     *
     * @param graph - the graph context
     * @param trellis the old trellis plot
     * @param classPanel the panel containing information about the class
     * variables currently assigned to the plot
     */
    public static void changeClassVars2(StatGraphContext graph,
            TrellisPlot trellis, ClassSelectorPanel classPanel) {
        // remove class variables if they have all been unassigned
        if (!classPanel.areClassVarsValid()) {
            // On the removal path the old panel is disposed here and the method returns.
            removeClassVars2(graph, trellis, classPanel);
            ((PanelComponent) trellis).dispose();
            return;
        }

        SGDesigner designer = graph.designer;

        boolean lattice = trellis instanceof DataLatticeComponent;
        PanelComponent panel = (PanelComponent) trellis;
        Element layoutElem = panel.getSyntaxElement();
        OverlayComponent protoType = panel.getPrototypeComponent();
        PanelComponent newPanel;
        // The old panel's axes are taken on the sides recorded in previousPrimaryRowAxis and
        // previousPrimaryColumnAxis, before the layout is reset.
        ExternalAxis rowAxis =
                panel.getRowAxis(panel.previousPrimaryRowAxis);
        ExternalAxis colAxis =
                panel.getColumnAxis(panel.previousPrimaryColumnAxis);
        HashMap dcToPlotMap = getDiscreteLegendToPlotListMap(panel);

        designer.getCurrentLayout().reset();

        // clean unreferenced class variable from the dynVarMap
        if (!graph.gdd.isLinked()) {
            if (lattice) {
                String rv = layoutElem.getAttribute("rowVar");
                if (rv.length() > 0) {
                    graph.gdd.getDynVarMap().remove(rv);
                }
                String cv = layoutElem.getAttribute("columnVar");
                if (cv.length() > 0) {
                    graph.gdd.getDynVarMap().remove(cv);
                }
            }
            else {
                String vars[] = GTMLDocument.getNameListValues(layoutElem,
                        "ClassVars",
                        "Value");
                for (int i = 0; i < vars.length; i++) {
                    graph.gdd.getDynVarMap().remove(vars[i].trim());
                }
            }
        }

        Node parent = layoutElem.getParentNode();
        parent.removeChild(layoutElem);

        TrellisPlot newTrellis =
                (classPanel.dataLatticePanel ?
                        LayoutFrame.initDataLattice2(designer.getCurrentLayout(),
                                classPanel, graph.gdd) :
                        LayoutFrame.initDataPanel2(designer.getCurrentLayout(),
                                classPanel, graph.gdd));
        for (int i = 0; i < trellis.getTitles().size(); i++) {
            newTrellis.addTitle((Component) trellis.getTitles().get(i));
        }
        for (int i = 0; i < trellis.getFootnotes().size(); i++) {
            newTrellis.addFootnote((Component) trellis.getFootnotes().get(i));
        }

        newPanel = (PanelComponent) newTrellis;

        if (protoType == null || protoType.getPlotCount() == 0) {
            //update the panel
            designer.getCurrentLayout().invalidate();
            designer.getCurrentLayout().validate();
        }
        else {
            // Both axes must exist when the prototype has plots. Their label states are read from
            // the old panel before the new panel takes over.
            boolean colLabel = colAxis.isLabelOn();
            boolean rowLabel = rowAxis.isLabelOn();

            for (int i = 0; i < protoType.getPlotCount(); i++) {
                if (protoType.getPlot(i).getDataModel() != null) {
                    protoType.getPlot(i).getDataModel().name =
                            newPanel.getModel().name;
                }
            }

            // The side in use comes from the prototype's first plot: "X" or "Y", ignoring case,
            // means the primary axis.
            boolean primaryX = protoType.getPlot(0).getOverlay().
                    getXAxis().equalsIgnoreCase("X");
            boolean primaryY = protoType.getPlot(0).getOverlay().
                    getYAxis().equalsIgnoreCase("Y");
            // If the side has changed, the old axis is not passed to addPrototype. Otherwise its
            // label display string is stored in the new panel's pp.
            if (primaryX != panel.previousPrimaryColumnAxis) {
                colAxis = null;
            }
            else {
                String display = InternalAxis.getDisplayString(colAxis,
                        "LABEL",
                        colLabel);
                newPanel.pp.colAxisAltDisplay = display;
            }
            if (primaryY != panel.previousPrimaryRowAxis) {
                rowAxis = null;
            }
            else {
                String display = InternalAxis.getDisplayString(rowAxis,
                        "LABEL",
                        rowLabel);
                newPanel.pp.rowAxisAltDisplay = display;
            }

            Element newLayout = newPanel.getSyntaxElement();

            // copyAttributes leaves out the id, class variable and grid size attributes, so the
            // new layout keeps its own values for those.
            copyAttributes(layoutElem, newLayout); // copy some attributes for interaction support

            // remember if the column axis range is union
            if ((primaryX &&
                    newLayout.getAttribute("columnDataRange").equalsIgnoreCase("union")) ||
                    (!primaryX &&
                            newLayout.getAttribute("column2Datarange").equalsIgnoreCase("union"))
                    ) {
                // columnRange 1 records a union column range, read from columnDataRange or
                // column2Datarange for the side in use; rowRange is set the same way below.
                newPanel.columnRange = 1;
            }
            // remember if the row axis range is union
            if ((primaryY &&
                    newLayout.getAttribute("rowDataRange").equalsIgnoreCase("union")) ||
                    (!primaryY &&
                            newLayout.getAttribute("row2DataRange").equalsIgnoreCase("union"))
                    ) {
                newPanel.rowRange = 1;
            }

            newPanel.addPrototype(graph, protoType, rowAxis, colAxis);
            newPanel.updateSidebarAxisLabels();
            // A label that was off on the old axis is switched off again after addPrototype and
            // the sidebar update.
            if (colLabel == false) {
                newPanel.getColumnAxis().setLabelOn(false);
            }
            if (rowLabel == false) {
                newPanel.getRowAxis().setLabelOn(false);
            }

            // The prototype element joins the new layout after addPrototype.
            newLayout.appendChild(protoType.getSyntaxElement());

            newPanel.setGridAnnotationFilled(false, 3);
            ArrayList list = trellis.getGridBorderAnnotation(3);
            // append whatever side bars to the overlay template of this cell
            if (list != null) {
                boolean sidebarAdded = false;
                for (int i = 0; i < list.size(); i++) {
                    Component c = (Component) list.get(i);
                    if (c instanceof DiscreteLegendComponent) {
                        DiscreteLegendComponent dc =
                                (DiscreteLegendComponent) c;
                        if (!sidebarAdded) {
                            newLayout.
                                    appendChild(
                                    dc.getSyntaxElement().getParentNode());
                            sidebarAdded = true;
                        }
                        newPanel.addGridBorderAnnotation(dc, 3);
                        resetPlotsInLegend(dcToPlotMap, (TrellisComponent)
                                newPanel, dc);
                    }
                }
            }
            newPanel.setGridAnnotationFilled(false, 1);
            list = trellis.getGridBorderAnnotation(1);
            // append whatever side bars to the overlay template of this cell
            if (list != null) {
                boolean sidebarAdded = false;
                for (int i = 0; i < list.size(); i++) {
                    Component c = (Component) list.get(i);
                    if (c instanceof DiscreteLegendComponent) {
                        DiscreteLegendComponent dc =
                                (DiscreteLegendComponent) c;
                        if (!sidebarAdded) {
                            newLayout.
                                    appendChild(
                                    dc.getSyntaxElement().getParentNode());
                            sidebarAdded = true;
                        }
                        newPanel.addGridBorderAnnotation(dc, 1);
                        newPanel.setGridAnnotationFilled(false, 1);
                        resetPlotsInLegend(dcToPlotMap, (TrellisComponent)
                                newPanel, dc);
                    }
                }
            }
            newPanel.setGridAnnotationFilled(false, 2);
            list = trellis.getGridBorderAnnotation(2);
            // append whatever side bars to the overlay template of this cell
            if (list != null) {
                boolean sidebarAdded = false;
                for (int i = 0; i < list.size(); i++) {
                    Component c = (Component) list.get(i);
                    if (c instanceof DiscreteLegendComponent) {
                        DiscreteLegendComponent dc =
                                (DiscreteLegendComponent) c;
                        if (!sidebarAdded) {
                            newLayout.
                                    appendChild(
                                    dc.getSyntaxElement().getParentNode());
                            sidebarAdded = true;
                        }
                        newPanel.addGridBorderAnnotation(dc, 2);
                        resetPlotsInLegend(dcToPlotMap, (TrellisComponent)
                                newPanel, dc);
                    }
                }
            }
            newPanel.setGridAnnotationFilled(false, 4);
            list = trellis.getGridBorderAnnotation(4);
            // append whatever side bars to the overlay template of this cell
            if (list != null) {
                boolean sidebarAdded = false;
                for (int i = 0; i < list.size(); i++) {
                    Component c = (Component) list.get(i);
                    if (c instanceof DiscreteLegendComponent) {
                        DiscreteLegendComponent dc =
                                (DiscreteLegendComponent) c;
                        if (!sidebarAdded) {
                            newLayout.
                                    appendChild(
                                    dc.getSyntaxElement().getParentNode());
                            sidebarAdded = true;
                        }
                        newPanel.addGridBorderAnnotation(dc, 4);
                        resetPlotsInLegend(dcToPlotMap, (TrellisComponent)
                                newPanel, dc);
                    }
                }
            }
        }

        //update the panel
        designer.updateTemplateCode();

        //remove the oldTrellis
        ((PanelComponent) trellis).dispose();
    }

    /**<b>Intent:</b>change class variables of a lattice of computedOverlay.<br></br>
     *If all class variables have been unassigned, they are removed from the
     * graph.
     *@param graph - the graph context
     *@param trellis the old trellis plot.
     *@param classPanel the panel containing information about the class
     * variables currently assigned to the plot
     */
    public static void changeClassVars2ComputedPlot(StatGraphContext graph,
            TrellisPlot trellis, ClassSelectorPanel classPanel) {
        // remove class variables if they have all been unassigned
        if (!classPanel.areClassVarsValid()) {
            removeClassVars2(graph, trellis, classPanel);
            ((PanelComponent) trellis).dispose();
            return;
        }
        SGDesigner designer = graph.designer;

        boolean lattice = trellis instanceof DataLatticeComponent;
        PanelComponent panel = (PanelComponent) trellis;
        Element layoutElem = panel.getSyntaxElement();
        // The SideBar list is taken before the old layout element is detached.
        NodeList sidebars = layoutElem.getElementsByTagName("SideBar");
        OverlayComponent protoType = panel.getPrototypeComponent();

        designer.getCurrentLayout().reset();

        // clean unreferenced class variable from the dynVarMap
        if (!graph.gdd.isLinked()) {
            if (lattice) {
                String rv = layoutElem.getAttribute("rowVar");
                if (rv.length() > 0) {
                    graph.gdd.getDynVarMap().remove(rv);
                }
                String cv = layoutElem.getAttribute("columnVar");
                if (cv.length() > 0) {
                    graph.gdd.getDynVarMap().remove(cv);
                }
            }
            else {
                String vars[] = GTMLDocument.getNameListValues(layoutElem,
                        "ClassVars",
                        "Value");
                for (int i = 0; i < vars.length; i++) {
                    graph.gdd.getDynVarMap().remove(vars[i].trim());
                }
            }
        }

        Node parent = layoutElem.getParentNode();
        parent.removeChild(layoutElem);

        TrellisPlot newTrellis =
                classPanel.dataLatticePanel ?
                        LayoutFrame.initDataLattice2(designer.getCurrentLayout(),
                                classPanel, graph.gdd) :
                        LayoutFrame.initDataPanel2(designer.getCurrentLayout(),
                                classPanel, graph.gdd);
        PanelComponent newPanel = (PanelComponent) newTrellis;

        if (protoType == null || protoType.getPlotCount() == 0) {
            //update the panel
            designer.getCurrentLayout().invalidate();
            designer.getCurrentLayout().validate();
        }
        else {
            Element newLayout = newPanel.getSyntaxElement();

            copyAttributes(layoutElem, newLayout); // copy some attributes for interaction support

            newLayout.appendChild(protoType.getSyntaxElement());
            for (int i = 0; i < sidebars.getLength(); i++) {
                newLayout.appendChild(sidebars.item(i));
            }
            // The prototype goes straight into cell 0,0, without addPrototype.
            newPanel.addCellItem(0, 0, protoType);
        }

        //update the panel
        designer.updateTemplateCode();

        //remove the oldTrellis
        ((PanelComponent) trellis).dispose();
    }

    /**
     * Copies the prototype options of one DOM element to another.
     *
     * @param from The source element.
     * @param to   The element to receive the copied settings.
     */
    public static void copyPrototypeOptions(Element from, Element to) {
        // Only wallcolor is copied, and only when the source has a non-empty value.
        if (from.getAttribute("wallcolor").length() > 0) {
            to.setAttribute("wallcolor", from.getAttribute("wallcolor"));
        }
    }

    /**
     * Copies attributes of one DOM from one element to another.
     *
     * @param from The source DOM element.
     * @param to   The element to receive the copied attributes.
     */
    private static void copyAttributes(Element from, Element to) {
        NamedNodeMap map = from.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node item = map.item(i);
            String name = item.getNodeName();

            // quickly exclude some attributes (that probably needn't be stored at the prototype level anyway)
            if (name.equals("_id")
                    || name.equals("rowVar")
                    || name.equals("columnVar")
                    || name.equals("rows")
                    || name.equals("columns")) {
                continue;
            }

            to.setAttribute(name, item.getNodeValue());
        }
        // special case for sparse - don't copy it when the new tag is different
        if (!from.getTagName().equals(to.getTagName()) &&
                from.hasAttribute("sparse")) {
            to.removeAttribute("sparse");
        }
    }

    /**
     * Returns the last OverlayComponent of the grid, searching from the
     * bottom right cell, or null if there is none.
     *
     * @return the prototype OverlayComponent
     */
    public OverlayComponent getPrototypeComponent() {
        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();

        // The scan runs backwards from the last row and column, so the bottom-right overlay wins.
        for (int i = rows - 1; i >= 0; i--) {
            for (int j = cols - 1; j >= 0; j--) {
                Component c = getCellItem(i, j);
                if (c instanceof OverlayComponent) {
                    return (OverlayComponent) c;
                }
            }
        }
        return null;
    }

    /**
     * Checks primary/secondary axis used.
     *
     * @return true the primary columnAxis is used.
     */
    public boolean isPrimaryColumnAxis() {
        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();

        // The same bottom-right scan is used: the first plot that uses the X axis decides, and "X"
        // in any case means primary. With no such plot the primary axis is assumed.
        for (int i = rows - 1; i >= 0; i--) {
            for (int j = cols - 1; j >= 0; j--) {
                Component c = getCellItem(i, j);
                if (c instanceof OverlayComponent) {
                    OverlayComponent oc = (OverlayComponent) c;
                    for (int p = 0; p < oc.getPlotCount(); p++) {
                        PlotComponent plot = oc.getPlot(p);
                        if (PlotComponent.isXAxisUsed(plot)) {
                            return plot.getOverlay().getXAxis().
                                    equalsIgnoreCase("X");
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Checks primary/secondary axis used.
     *
     * @return true the primary rowAxis is used.
     */
    public boolean isPrimaryRowAxis() {
        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();

        // The first plot found that uses the Y axis decides; with none, the primary row axis is
        // assumed.
        for (int i = rows - 1; i >= 0; i--) {
            for (int j = cols - 1; j >= 0; j--) {
                Component c = getCellItem(i, j);
                if (c instanceof OverlayComponent) {
                    OverlayComponent oc = (OverlayComponent) c;
                    for (int p = 0; p < oc.getPlotCount(); p++) {
                        PlotComponent plot = oc.getPlot(p);
                        if (PlotComponent.isYAxisUsed(plot)) {
                            return plot.getOverlay().getYAxis().
                                    equalsIgnoreCase("Y");
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns one of the whole panel row axes.(With pick up from the first row
     * axis)
     */
    protected ExternalAxis getRowAxis() {
        return getRowAxis(isPrimaryRowAxis());
    }

    /**
     * Returns one of the whole panel row axes.(With pick up from the first row
     * axis) <br>
     *
     * @param primary the primary rowaxis or the second rowaxis.
     */
    protected ExternalAxis getRowAxis(boolean primary) {
        ExternalAxis ea;
        TrellisLayout tl = (TrellisLayout) getLayout();
        // Returns the axis of the first row that has one on the requested side, or null.
        for (int i = 0; i < tl.getGridRows(); i++) {
            if ((ea = (ExternalAxis) getRowAxis(i, primary)) != null) {
                return ea;
            }
        }
        return null;
    }

    /**
     * Returns one of the whole panel column axes.(With pick up from the first
     * column axis)
     */
    protected ExternalAxis getColumnAxis() {
        return getColumnAxis(isPrimaryColumnAxis());
    }

    /**
     * Returns one of the whole panel column axes.(With pick up from the first
     * column axis) <br>
     *
     * @param primary the primary columnaxis or the second columnaxis.
     */
    protected ExternalAxis getColumnAxis(boolean primary) {
        ExternalAxis ea;
        TrellisLayout tl = (TrellisLayout) getLayout();
        for (int i = 0; i < tl.getGridColumns(); i++) {
            if ((ea = (ExternalAxis) getColumnAxis(i, primary)) != null) {
                return ea;
            }
        }
        return null;
    }

    /**
     * <code>getPP</code> gets the properties specific to a
     * DataLatticeComponent. A bit hackish but it is the most efficient way to
     * store these properties and make them accessible to the classes that need
     * them.
     *
     * @return a <code>DataLatticeProperties</code> value
     */
    public LayoutDataLatticeParser.DataLatticeProperties getPP() {
        return pp;
    }

    /**
     * Adds DiscreteLegendComponents in the given list and all plots in the
     * referenced plotlist.
     */
    public static void addDescreteLegendToPlotListItem(HashMap dcToPlotMap,
            ArrayList list, OverlayInterface[] plots) {
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            Component c = (Component) list.get(i);
            if (c instanceof DiscreteLegendComponent) {
                DiscreteLegendComponent dc = ((DiscreteLegendComponent) c);
                PlotComponent[] plotsInLegend = dc.getPlots();
                // items runs parallel to dc.getPlots(): items[j] is the plot in plots with the
                // same syntax element as the legend's j-th plot, or null when there is none.
                PlotComponent[] items = new PlotComponent[plotsInLegend.length];
                for (int j = 0; j < plotsInLegend.length; j++) {
                    for (int k = 0; k < plots.length; k++) {
                        if (((PlotComponent) plots[k]).getSyntaxElement() ==
                                plotsInLegend[j].getSyntaxElement()) {
                            items[j] = (PlotComponent) plots[k];
                            break;
                        }
                    }
                }
                dcToPlotMap.put(dc, items);
            }
        }
    }

    /**
     * Returns a hashmap(key->legend instance, value->plotList)
     *
     * @param panel the specified TrellisComponent
     */
    public static HashMap getDiscreteLegendToPlotListMap(TrellisComponent panel) {
        OverlayComponent protoType = null;
        // Panels use their prototype and other trellises use cell 0,0. The map comes back empty
        // when there is no prototype or it has no plots.
        if (panel instanceof PanelComponent) {
            protoType =
                    ((PanelComponent) panel).getPrototypeComponent();
        }
        else if (panel.getCellItem(0, 0) instanceof OverlayComponent) {
            protoType = (OverlayComponent) panel.getCellItem(0, 0);
        }

        HashMap dcToPlotMap = new HashMap();

        if (protoType != null && protoType.getPlotCount() > 0) {
            OverlayInterface[] all = protoType.getAllOverlays();
            ArrayList list = panel.getGridBorderAnnotation(3);
            addDescreteLegendToPlotListItem(dcToPlotMap, list, all);

            list = panel.getGridBorderAnnotation(1);
            addDescreteLegendToPlotListItem(dcToPlotMap, list, all);

            list = panel.getGridBorderAnnotation(2);
            addDescreteLegendToPlotListItem(dcToPlotMap, list, all);

            list = panel.getGridBorderAnnotation(4);
            addDescreteLegendToPlotListItem(dcToPlotMap, list, all);
        }
        return dcToPlotMap;
    }

    /**
     * Sets all referenced plots for the specified discrete legend in the
     * specified TrellisComponent.
     */
    public static void resetPlotsInLegend(HashMap dcToPlotMap,
            TrellisComponent panel,
            DiscreteLegendComponent
                    dc) {
        PlotComponent[] items =
                (PlotComponent[]) dcToPlotMap.get(dc);

        OverlayComponent oc = null;
        if (panel instanceof PanelComponent) {
            oc = ((PanelComponent) panel).getPrototypeComponent();
        }
        else if (panel.getCellItem(0, 0) instanceof OverlayComponent) {
            oc = (OverlayComponent) panel.getCellItem(0, 0);
        }
        if (oc == null) {
            return;
        }
        OverlayInterface[] all = oc.getAllOverlays();

        if (items != null) {
            Overlay[] overlays = new Overlay[items.length];
            for (int j = 0; j < items.length; j++) {
                if (items[j] != null) {
                    // Matching uses element IDs rather than identity. overlays stays parallel to
                    // items, with null where nothing matches; a legend that is not in the map is
                    // left unchanged.
                    for (int k = 0; k < all.length; k++) {
                        if (all[k] != null) {
                            if (all[k].getElementID().equals(items[j].
                                    getElementID())) {
                                overlays[j] = ((PlotComponent) all[k]).
                                        getOverlay();
                                break;
                            }
                        }
                    }
                }
            }
            dc.overlays = overlays;
        }
    }

    /**
     * Creates the popup menu of this panel for the given mouse location.
     */
    protected JPopupMenu createPopupMenu(int x, int y) {
        Point pt = new Point(x, y);

        // calculate the adjusted mouse point
        Component c = this;
        // The bounds of every component up to the graph pane are added in, so this panel must sit
        // inside that pane. A click at (3,4) in a panel at (10,20), whose parent at (5,5) is
        // directly in the pane, gives (18,29).
        while (c != graph.designer.getCurrentLayout().getGraphPane()) {
            pt.x += c.getBounds().x;
            pt.y += c.getBounds().y;
            c = c.getParent();
        }

        PlotActionListener pal = new PlotActionListener(graph.designer, this);
        pal.mouseLocation = pt;

        JPopupMenu popup = new JPopupMenu();
        JMenuItem mi;

        mi = popup.add(new JMenuItem(
                RB.getStringResource("AssignDataEllipsis.txt")));
        mi.setActionCommand("Assign Data");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GraphDefinitionDocument gdd = graph.gdd;
                // For a linked document only the data set can be changed, through
                // invokeCompositeDataAssignment.
                if (gdd.isLinked()) {
                    invokeCompositeDataAssignment();
                    return;
                }
                SGDesigner designer = graph.designer;
                VariableSelectorDialog vsd = new VariableSelectorDialog(
                        RB.getStringResource("AssignData.txt"),
                        designer,
                        designer.workspace);
                vsd.setLocationRelativeTo(designer);

                if (designer.libraryName != null
                        && designer.datasetName != null) {
                    vsd.getVariableSelectorPanel().selectDataset(
                            designer.libraryName,
                            designer.datasetName);
                }
                designer.variableSelector =
                        vsd.getVariableSelectorPanel();

                // Preselect data set from the document
                if (gdd != null && gdd.getFirstDataset() != null) {
                    String str = gdd.getFirstDataset();
                    (
                            vsd.getVariableSelectorPanel())
                            .dataPanel.selectDataset(
                            GraphDefinitionDocument.getLibraryName(str),
                            GraphDefinitionDocument.getDatasetName(str));
                }

                vsd.classPanel.dataPanel.selectDataset(
                        (
                                vsd.getVariableSelectorPanel()).dataPanel.
                        getLibraryName(),
                        (
                                vsd.getVariableSelectorPanel()).dataPanel.
                        getDatasetName());

                vsd.classPanel.trellis = LayoutFrame.getTrellisPlot(graph.
                        designer.getCurrentLayout());
                vsd.disablePlotVariables();
                vsd.classPanel.setDefaultValues(gdd);
                vsd.pack();
                vsd.setVisible(true);

                // changeClassVars2 runs only after OK, and only when the class panel reports a
                // change.
                if (vsd.lastAction != null
                        && vsd.lastAction.equalsIgnoreCase("OK")
                        && vsd.classPanel.isChanged()) {
                    changeClassVars2(graph,
                            vsd.classPanel.trellis,
                            vsd.classPanel);
                }

                designer.disposeVariableSelectorDialog(vsd);
            }
        });
        pal.mouseLocation = pt;

        mi = popup.add(new JMenuItem(
                RB.getStringResource("AddanElementEllipsis.txt")));
        mi.setActionCommand("Add an Element");
        mi.addActionListener(pal);

        mi = popup.add(new JMenuItem(
                RB.getStringResource("GraphPropertiesEllipsis.txt")));
        mi.setActionCommand("Graph Properties");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JInternalFrame frame = graph.designer.getCurrentLayout();
                if (frame instanceof LayoutFrame) {
                    GraphDialog sd = new GraphDialog(graph.designer,
                            (LayoutFrame) frame);
                    // Unlike doPopup, this Graph Properties item neither marks the state nor
                    // discards updates.
                    DesignerDialog.showInputDialog(graph.designer,
                            RB.getStringResource("GraphProperties.txt"), sd);
                }
            }
        });

        return popup;
    }

    /**
     * Dispose this trellis
     */
    @Override
    public void dispose() {
        removeMouseListener(this);
        if(graph!=null&&graph.getAllSGElements()!=null){
            graph.removeObjectFromElement(this);
        }
        // need to clean up the hiddenOC as well
        if (hiddenOC != null) {
            // since this isn't rendered we also need to manually remove the listening routines:
            hiddenOC.removeMarginListener(hiddenOC);
            hiddenOC.removeMouseListener(hiddenOC);
            hiddenOC.removeMouseMotionListener(hiddenOC);
            hiddenOC.removeKeyListener(hiddenOC);
            hiddenOC.removeAll();
            if(hiddenOC.getComposite()!=null){
                hiddenOC.getComposite().removeMarginListener(hiddenOC);
            }
            if(graph!=null&&graph.getAllSGElements()!=null){
                graph.removeObjectFromElement(hiddenOC);
            }
            // Clearing the field makes a second dispose skip this block.
            hiddenOC = null;
        }

        TrellisLayout tl = (TrellisLayout) getLayout();
        int rows = tl.getGridRows();
        int cols = tl.getGridColumns();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Component comp = getCellItem(i, j);
                if (comp instanceof OverlayComponent) {
                    OverlayComponent oc = (OverlayComponent) comp;
                    // Every cell's plots and overlay stop notifying this panel before
                    // super.dispose() runs.
                    for (int p = 0; p < oc.getPlotCount(); p++) {
                        oc.getPlot(p).removeAttrListener(this);
                    }
                    oc.removeAttrListener(this);
                }
            }
        }
        super.dispose();
    }

    /**
     * Updates the cells of this panel for a newly selected data set.
     */
    abstract PanelComponent updateCells(String dataset, String oldDataset);

    /**
     * Handles a data assignment for a linked composite. Only the data set
     * can be changed here.
     */
    public void invokeCompositeDataAssignment() {
        SGDesigner designer = graph.designer;
        GraphDefinitionDocument gdd = graph.gdd;
        // create list of class vars - in this case only row and column vars for a lattice
        gdd.createDynamicClassVarsList(designer);

        designer.markCurrentState(); // for undo

        LinkedVariableSelectorDialog vsd = new LinkedVariableSelectorDialog(
                RB.getStringResource("AssignData.txt"),
                designer,
                designer.workspace);

        // make sure the Dialog is correctly positioned relative to its parent
        vsd.setLocationRelativeTo(designer);

        // Preselect data set from the document
        if (gdd != null && gdd.getFirstDataset() != null) {
            String str = gdd.getFirstDataset();
            vsd.getVariableSelectorPanel().selectDataset(
                    GraphDefinitionDocument.getLibraryName(str),
                    GraphDefinitionDocument.getDatasetName(str));
        }
        else if (designer.variableSelector != null) {
            vsd.getVariableSelectorPanel().selectDataset(
                    designer.variableSelector.getLibraryName(),
                    designer.variableSelector.getDatasetName());
        }
        designer.variableSelector = vsd.getVariableSelectorPanel();

        // DO NOT ALLOW CHANGES TO CLASSPANEL - JUST DATA SELECTION
        vsd.setDataOnly(true);
        vsd.setPlotName(null, gdd); // turn off plot chooser, there are no plots!
        String oldDataset = vsd.dataPanel.getDataSet();
        vsd.setVisible(true);

        // On OK the cells are rebuilt for the new data set and the pending updates are kept; any
        // other action discards them.
        if (vsd.lastAction.equals("OK")) {

            updateCells(vsd.dataPanel.getDataSet(), oldDataset);
            designer.getCurrentLayout().resetPanel();
            designer.getCurrentLayout().invalidate();
            designer.getCurrentLayout().validate();
            designer.updateTemplateCode();
            designer.discardUpdates(false);
            // clean up dialog
            designer.disposeVariableSelectorDialog(vsd);

        }
        else {
            designer.discardUpdates(true);
        }
    }

    /**
     * Updates the overlays and plots of the first discrete legend in the
     * side bar so that references to plots of <code>oc</code> point to the
     * corresponding plots of <code>noc</code>.
     */
    static void updateSideBarContents(ArrayList sidebar, OverlayComponent oc,
            OverlayComponent noc) {
        if (sidebar != null) {
            // should only be one of these on the side
            for (int i = 0; i < sidebar.size(); i++) {
                if (sidebar.get(i) instanceof DiscreteLegendComponent) {
                    DiscreteLegendComponent legend =
                            (DiscreteLegendComponent) sidebar.get(i);

                    Overlay[] overlays = legend.
                            getOverlays();
                    PlotComponent[] plots = legend.
                            getPlots();
                    // Overlays are matched by identity with oc's plots, and entry k of both arrays
                    // is pointed at noc's plot at the same index, so noc must hold its plots in
                    // oc's order. Only the first legend on the side is handled.
                    for (int k = 0; k < overlays.length; k++) {
                        for (int j = 0; j < oc.getPlotCount(); j++) {
                            if (overlays[k] == oc.getPlot(j).getOverlay()) {
                                plots[k] = noc.getPlot(j);
                                overlays[k] = plots[k].getOverlay();
                                break;
                            }
                        }
                    }
                    return;
                }
            }
        }
    }

}
