/*
 * Hosts several chart elements (BaseElement) in one Swing component, drawn over shared X, Y, X2
 * and Y2 axes, with a brush, legends and dialogs shared among them. addCharts registers the
 * component as margin, range, viewport, layer and role listener on each chart, adds the chart's
 * filter to the brush, copies axis labels, formats and zoom settings from the charts through
 * initAxesFromSource, and then merges their preferred ranges into the internal axis ranges.
 * Painting goes through two cached images: one holds the full chart drawing and the other holds
 * that drawing plus selections. invalidateBackBuffer, build and layerChanged clear the flags that
 * mark these images as current. Property reads and writes go first to the current legend, then to
 * the charts, then to the superclass. Calls to increaseBuildDepth and decreaseBuildDepth bracket
 * groups of changes so that intermediate steps do not each trigger a rebuild.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.SILKXYComponent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.info.OverlayRoleAssigner;
import com.ralnoro.graphics.silk.info.SILKChartInfo;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LayerListenerInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.LinePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.OverlayPanel;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.graphwizard.SILKWizardEntry;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.Brush;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKChartFlavor;
import com.ralnoro.graphics.silk.util.SILKErrorUtilities;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.silk.util.TextAttrib;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.tools.wizard.WizardEntry;
import com.ralnoro.graphics.util.DynamicIntArray;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.RangeSlider;
import com.ralnoro.graphics.util.labeling.Graph;
import com.ralnoro.graphics.util.labeling.Node;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Acts as LayerListenerInterface so every added chart can report its changes through layerChanged,
 * and as DropTargetListener so a chart wizard entry dropped on the component is added as a new
 * chart.
 */
public class BaseElementComponent extends SILKXYComponent implements LayerListenerInterface, DropTargetListener {
    private static final long serialVersionUID = -1285116202813747550L;

    /**
     * The charts in the order they were added or set by setChartOrder. This order is the drawing
     * order in drawChart, so later charts paint on top. getTipText and getDrilldownInfo search it
     * from the end so the topmost chart answers first, and after a removal element 0 becomes the
     * primary.
     */
    protected Vector charts = new Vector(); //BaseElements will be stored in this Vector

    /**
     * The same elements as charts, added and removed with it in addCharts and removeCharts;
     * doCycleAttrs uses the position of each chart in this list as its overlay index.
     */
    protected Vector chartLayerList = new Vector(); //stores list of actual charts to be rendered for layering

    /**
     * Membership table with each chart as both key and value; addCharts consults it to skip charts
     * already present and removeCharts consults it to ignore charts that were never added.
     */
    protected Hashtable chartHashTable = new Hashtable(); //BaseElements will be stored in this Hashtable for bookkeeping

    /**
     * Cached image of the complete chart drawing (background, wall, axes, legends, charts, data
     * labels, errors), built by buildBackBuffer at component size. It is created once, then
     * cleared and redrawn, and is dropped on resize and addNotify so the next paint recreates it.
     */
    private Image backBuffer = null;

    /**
     * Cached image holding a copy of backBuffer with every chart's selection drawn over it, so a
     * selection change can repaint without redrawing the data.
     */
    private Image buffer2 = null;

    /**
     * False forces buildSelectionBuffer on the next paint; cleared by invalidateBackBuffer, build
     * and the selection branch of layerChanged.
     */
    private boolean buffer2Valid = false;

    /**
     * Set true at the end of drawChart and false by invalidateBackBuffer; paintComponent rebuilds
     * backBuffer while it is false.
     */
    private boolean backBufferValid = false;

    /**
     * One brush shared by all charts: addCharts registers each chart's brush listener and filter
     * on it, removeCharts and dispose take them off again.
     */
    protected Brush brush = null;

    /** The BaseElement on which we did the complete build*/
    protected BaseElement primary = null;
    /**
     * Legend built in buildLegends from each chart's overlay entry (property 444) once more than
     * one chart supplies such an entry; the same object is reused across builds so its settings
     * persist.
     */
    protected LegendObjectJ2D overlayLegend = null;
    /**
     * When false, buildLegends never adds the overlay legend, however many overlay entries the
     * charts supply.
     */
    protected boolean createOverlayLegend = true;

    /**
     * Legends added through addUserLegend; created on first use and re-added to the layout at the
     * end of each buildLegends.
     */
    protected Vector userLegends = null;
    /**
     * Stays null in a headless environment, and dispose checks for that before detaching it.
     */
    protected DropTarget dropTarget = null;
    /**
     * When true, doCycleAttrs gives every chart its position and the total count so overlay charts
     * can vary their attributes.
     */
    protected boolean cycleAttrs = false;
    /**
     * Key under which the overlay legend is stored in the legends table, and the value used as
     * currentLegend when no chart supplied one.
     */
    private SILKNumber overlayLegendId = new SILKNumber(10000, "Overlay Legend");

    /**
     * Default constructor.  Makes an empty chart
     */
    public BaseElementComponent() {
        // The raised build depth holds off building while style, menu, actions and brush are set
        // up; it is lowered again as the last step of the constructor.
        increaseBuildDepth();
        //let's turn off DnD for headless
        if(!GraphicsEnvironment.isHeadless()){
            // Registers this component as the drop listener, so drop() receives chart entries
            // dragged onto it.
            dropTarget = new DropTarget(this, this);
        }
        // At this point brush is still null, so setStyle skips the brush fill colour; the colour
        // is set explicitly once the brush exists below.
        setStyle(SILKGlobal.getInstance().getPropertyValue(29));
        // Builds the menu once to initialise menu state; the annotate item can only be removed
        // after this call has created the menu.
        initializeMenu(null); //trigger the building, but ignore the result, this will init some settings the menu context (may need to refactor)
        //no annotation support, so drop the annotate menu item
        if(silkAnno == null){
            // Without annotation support the menu must not offer the annotate mode.
            MenuUtilities.removeMenuItem(menu, "ACTION_MODE_ANNOTATE");
        }
        // These four actions start enabled; setActionEnabled can later switch one of them to FALSE
        // and take its item out of the menu.
        actions.put("GRAPH_PROPERTIES", Boolean.TRUE);
        actions.put("DATA_OPTIONS", Boolean.TRUE);
        actions.put("ACTION_MENU", Boolean.TRUE);
        actions.put("COPY", Boolean.TRUE);
        //setup the brush on this graph
        brush = new Brush(this);
        // The selection colour comes from the style's "Selection" data element below; setStyle
        // refreshes it whenever the style changes.
        brush.setSelectInChartSpace(false);
        brush.setSelectOnDrilldown(selectOnDrilldown);
        brush.setPolygonFillColor(style.getDataStyleElement("Selection").getLineColor());

        // Matches the increaseBuildDepth at the top of the constructor; with it the component can
        // build again.
        decreaseBuildDepth();
    }

    /**
     * Construct a BaseElementComponent with a pre-defined graph object
     *
     * @param element BaseElement (ElementBuilder)
     */
    public BaseElementComponent(BaseElement element) {
        // Runs the default constructor first so the brush, menu and style exist before the element
        // is added and made primary.
        this();
        // Because the component is empty here, addCharts would make the element primary anyway;
        // setChart also rebuilds the menu and redraws.
        setChart(element);
    }

    /**
     * Create a unique id based on the chart's display name
     * @param chart The BaseElement that we'll use for the id lineage
     * @return String new id
     */
    private String generateUniqueChartId(Object chart) {
        // Builds an id from the chart's display name, or "Chart" when there is no chart info, and
        // numbers it until no chart uses it. Example: with "Bar" and "Bar 1" taken, the loop tries
        // "Bar", then "Bar 1", then settles on "Bar 2".
        int num = 0;
        
        //get the chartInfo to find the display name
        String id = "Chart";
        SILKChartInfo info = SILKChartInfo.getInstance(chart);
        if(info != null){
            id = info.getDisplayName();
        }
        
        String baseName = id;

        // Each pass asks getChart whether the candidate is taken and, if so, moves to baseName
        // followed by a space and the next number.
        for (; getChart(id) != null; id = baseName + " " + ++num)
            ;

        return id;
    }
    
    /**
     * <p>
     * Assign a BaseElement to this component as the initial ("primary") chart to
     * be assigned to this component.
     * 
     * @param element
     *            {@link com.ralnoro.graphics.silk.base.BaseElement BaseElement} to assign to component.
     */
    public void setChart(BaseElement element) {
        // Adding is skipped inside addCharts when the element is already present, but setPrimary
        // still runs, so this can also switch the primary to an existing chart.
        addChart(element, true);
    }

    /**
     * Add a BaseElement to this component
     * @param element BaseElement
     */
    public void addChart(BaseElement element) {
        // The element becomes primary only if the component was empty, through the first-chart
        // rule in addCharts.
        addChart(element, false);
    }

    /**
     * Add a BaseElement to this component.
     * @param element BaseElement
     * @param makePrimary Assign this BaseElement as the "primary" of all charts.
     */
    private void addChart(BaseElement element, boolean makePrimary) {

        // Wraps the single element so it follows the same path as a batch in addCharts; setPrimary
        // runs only after the ranges and build have been done.
        Vector v = new Vector();
        v.addElement(element);
        addCharts(v);
        if (makePrimary == true)
            setPrimary(element);
    }

    /**
     * Add a collection of BaseElements to this component.  Elements that are
     * already assigned to this component are skipped.
     * 
     * @param chartList Collection of BaseElements
     */
    public void addCharts(Collection chartList) {
        // Wires each new chart into the component, then recomputes ranges, viewport, axes, layout
        // and property tabs once for the whole batch and builds. Null collections return at once,
        // and entries that are not BaseElements or are already present are skipped.
        if (chartList == null)
            return;

        Iterator it = chartList.iterator();

        if (it == null)
            return;
        
        // Timings for id generation and axis initialisation are summed here across the batch.
        long tinit = 0;
        long tid = 0;
        
        while (it.hasNext()) {
            Object o = it.next();

            if (!(o instanceof BaseElement))
                continue;

            BaseElement chart = (BaseElement) o;
            
            // A chart already in the component is skipped entirely, so adding it twice registers
            // no listeners twice.
            if(chartHashTable.containsKey(chart)){
                continue;
            }            
            // Recorded before any wiring so later steps in this pass can rely on the membership
            // test.
            chartHashTable.put(chart, chart);
            
            long ta = System.currentTimeMillis();
            // Only charts without an id get one; ids already set are kept even when another chart
            // uses the same id.
            if (chart.getId() == null) {
                chart.setId(generateUniqueChartId(chart));
            }
            long tb = System.currentTimeMillis();
            tid+=tb-ta;

            // The new chart takes the component's current action mode and style so it behaves and
            // looks like the charts already present.
            chart.setActionMode(this.getActionMode());
            chart.setStyle(style);
            
            // Margin, range and viewport listeners are added together so margin, range and
            // viewport changes from the chart all reach this component.
            chart.addMarginListener(this);
            //synch the range change listener, viewport listener, and margin listener so the graph looks good
            chart.addRangeChangeListener(this);
            chart.addViewportListener(this);

            // The chart needs the component's pixel size before its first layout.
            chart.setComponentSize(compWidth, compHeight);

            // Only charts that provide a brush listener are notified of brush selections.
            if (chart.getBrushListener() != null) {
                brush.addBrushListener(chart.getBrushListener());
            }
            
            // The inherited roles field is overwritten by each chart in turn, so after a batch it
            // holds the last chart's role manager; getSupportedRoles relies on it when at most one
            // chart is present.
            roles = chart.getRoleManager();

            dataFilter = chart.getFilter();
            // The brush receives every chart's filter; removeCharts only removes a filter once no
            // remaining chart uses it.
            brush.addFilter(dataFilter);

            // Role changes from the chart come back through roleChanged, which resets the axis
            // tied to the changed role.
            if (roles != null) {
                roles.addRoleListener(this);
            }
            // All charts share the component's data region as their bounds.
            chart.setBounds(dataRegion);
            chart.addLayerListener(this);

            // A data dialog that is already open learns about the new chart; one created later
            // gets all charts from buildDataDialog.
            if (dataDlg != null)
                dataDlg.addChart(chart);

            // The check runs before the chart is appended, so the first chart added to an empty
            // component becomes primary and the menu is rebuilt with that chart's rebuild flag.
            if (charts.size() == 0) {
                primary = chart;
                //check if the chart requires a popup rebuild
                initializeMenu(null, isPopupRebuildRequired(primary));
            }

            // Both lists get the chart at the end, so it draws on top of charts added earlier.
            charts.addElement(chart);
            chartLayerList.addElement(chart);
            
            ta = System.currentTimeMillis();
            // Axis labels, formats and zoom settings are taken from the chart, but the range
            // update is skipped (false) because the four ranges are set once after the loop.
            initAxesFromSource(chart, false);
            tb = System.currentTimeMillis();
            tinit += (tb-ta);
        }
        
        // Runs after the loop so every chart's overlay index is based on the final count.
        doCycleAttrs();

        // Dimension 1 is X and dimension 2 is Y; index 0 takes the merged range of the charts on
        // axis 0 (X) or 1 (Y), and index 1 below takes axes 3 (X2) and 4 (Y2).
        setInternalRange((byte) 1, 0, getAxisRange(0));
        setInternalRange((byte) 2, 0, getAxisRange(1));

        setInternalRange((byte) 1, 1, getAxisRange(3));
        setInternalRange((byte) 2, 1, getAxisRange(4));

        // Viewports are reset because the merged ranges may have changed.
        resetViewport();

        // Removes the axes that no chart maps to after the batch.
        checkAxes();

        // Layout must follow checkAxes so space is given only to axes still present.
        layoutChart();

        // Keeps the Properties dialog tree in step with the new chart list, if that dialog exists.
        manageChartTabs(null);

        // Passing TRUE makes build invalidate both cached images before drawing.
        buildAndDraw(Boolean.TRUE, null, null);
    }

    /**
     * Check whether charts context menu should be rebuilt upon setChart() or addChart() operations.
     *
     * @param element the primary BaseElement.
     * @return boolean
     */
    private boolean isPopupRebuildRequired(BaseElement element) {
	// Reads property 19089 of the element; only a Boolean value counts, so a missing or
	// non-Boolean value and a null element all mean no rebuild.
	if (element == null) {
	    return false;
	}
	
        boolean rebuildPopup = false;
        Object cpm = element.getPropertyValue(19089);

        if (cpm instanceof Boolean) {
            rebuildPopup = ((Boolean) cpm).booleanValue();
        }
        
        return(rebuildPopup);
    }
    
    /**
     * Remove a chart from this component
     * @param element BaseElement
     */
    public void removeChart(BaseElement element) {
        // Wraps the single element so it goes through the same teardown as a batch.
        Vector v = new Vector();
        v.addElement(element);
        removeCharts(v);
    }

    /**
     * Remove a collection of charts from this component
     * @param chartList Collection
     */
    public void removeCharts(Collection chartList) {
        // Removes each known chart and unhooks it from this component. Unlike addCharts, layout,
        // tabs, menu and a full build run inside the loop, so removing n charts rebuilds n times.
        // Null collections return, and entries that are not BaseElements or not present are
        // skipped.
        if (chartList == null)
            return;

        Iterator it = chartList.iterator();

        if (it == null)
            return;

        //remove each element in the collection from this component (if its in there)
        while (it.hasNext()) {
            Object o = it.next();

            if (!(o instanceof BaseElement))
                continue;

            BaseElement chart = (BaseElement) o;

            //check if we have it in the hash table
            if (!chartHashTable.containsKey(chart))
                continue;

            //remove from hashtable and vector
            chartHashTable.remove(chart);
            // The chart leaves both the drawing list and the layer list so the two stay in step.
            charts.remove(chart);
            chartLayerList.remove(chart);
            
            // Renumbers the overlay indices of the remaining charts, since the removed chart's
            // slot is gone.
            doCycleAttrs();

            //unset the primary, set it to null
            if(primary == chart){
                // Clears a reference to the removed chart so primary does not keep pointing at it
                // when no chart remains.
                primary = null;
            }
            
            //set a new primary by first added
            if(!charts.isEmpty()){
                // Whenever any chart remains, the first one in drawing order becomes primary, even
                // if a different chart had been chosen with setPrimary.
                primary = (BaseElement) charts.elementAt(0);
            }

            // An open data dialog drops the chart too.
            if (dataDlg != null)
                dataDlg.removeChart(chart);

            // The brush stops notifying the removed chart's listener.
            if (chart.getBrushListener() != null)
                brush.removeBrushListener(chart.getBrushListener());

            // Each listener added in addCharts is removed so the detached chart no longer reports
            // to this component.
            chart.removeMarginListener(this);
            chart.removeRangeChangeListener(this);
            chart.removeViewportListener(this);
            chart.removeLayerListener(this);
            if (chart.getRoleManager() != null)
                chart.getRoleManager().removeRoleListener(this);
            // The brush holds each filter once, so a filter another chart still uses stays.
            boolean filterInUse = false;
            // Compares filters by reference. Example: charts A and B share filter F; removing A
            // leaves F on the brush because B.getFilter() == F.
            for (int i = 0; i < charts.size(); i++)
                filterInUse |= ((BaseElement) charts.elementAt(i)).getFilter() == chart.getFilter();
            if (!filterInUse)
                brush.removeFilter(chart.getFilter());

            // Axis settings are reloaded from the new primary with a range update; with no charts
            // left primary is null and the call returns at once.
            initAxesFromSource(primary);

            // The viewport is reset because the removed chart may have widened the ranges.
            resetViewport();
            checkAxes();//make sure the primary charts axes are distributed

            layoutChart();

            manageChartTabs(null);

            // The menu follows the new primary's rebuild flag, which counts as false when no
            // primary is left.
            initializeMenu(null, isPopupRebuildRequired(primary));

            // Redraws after each removal so the cached images never show the removed chart.
            buildAndDraw(Boolean.TRUE, null, null);
        }
    }

    /**
     * Does nothing unless cycling is on and at least one chart is in the layer list. Otherwise
     * each chart gets its index and the total; with three charts they get (0,3), (1,3) and (2,3).
     */
    private void doCycleAttrs() {
        if(!cycleAttrs){
            return;
        }
        
        if(chartLayerList == null || chartLayerList.size() == 0){
            return;
        }

        for(int i=0; i<chartLayerList.size(); i++){
            BaseElement be = (BaseElement) chartLayerList.get(i);
            be.setOverlayIndex(i, chartLayerList.size());
        }
    }

    /**
     * Remove all charts (BaseElements) from this component.
     */
    public void removeAllCharts() {

        // Clears membership, both lists, the brush listeners and primary in one step, then
        // refreshes the menu, viewport and layout for an empty component; no buildAndDraw is
        // called here.
        chartHashTable.clear();
        charts.removeAllElements();
        chartLayerList.removeAllElements();
        brush.removeAllBrushListeners();
        primary = null;

        initializeMenu(null);
        resetViewport();
        layoutChart();
    }

    /**
     * Reads the minimum discrete tick count from the primary chart: property 19067 for axes 0 and
     * 3, 19066 for axes 1 and 4. Returns -1 when there is no primary, the axis id is another
     * value, or the property is not a Number.
     */
    protected int getMinDiscreteTickCount(int axis) {
        if (primary == null)
            return -1;

        int rc = -1;
        Object prop = null;

        switch (axis) {
            case 0:
            case 3:
                prop = primary.getPropertyValue(19067);
                break;
            case 1:
            case 4:
                prop = primary.getPropertyValue(19066);
                break;
        }

        if (prop instanceof Number)
            rc = ((Number) prop).intValue();

        return rc;
    }

    /**
     * Collects, in chart order, the charts whose X mapping is 0; returns null rather than an empty
     * array when none match, and callers test for null.
     */
    protected BaseElement[] getXAxisCharts() {

        Vector rc = new Vector();

        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);

            if (chart.getXAxisMapping() == 0)
                rc.addElement(chart);
        }

        // Callers such as getAxisRange take null to mean the axis has no charts.
        if (rc.size() == 0)
            return null;

        BaseElement[] be = new BaseElement[rc.size()];
        rc.copyInto(be);

        return be;
    }

    /**
     * Same as getXAxisCharts but for X mapping 3; null when no chart uses that axis.
     */
    protected BaseElement[] getX2AxisCharts() {

        Vector rc = new Vector();

        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);

            if (chart.getXAxisMapping() == 3)
                rc.addElement(chart);
        }

        if (rc.size() == 0)
            return null;

        BaseElement[] be = new BaseElement[rc.size()];
        rc.copyInto(be);

        return be;
    }

    /**
     * Collects charts with Y mapping 1 in chart order; null when none.
     */
    protected BaseElement[] getYAxisCharts() {

        Vector rc = new Vector();

        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);

            if (chart.getYAxisMapping() == 1)
                rc.addElement(chart);
        }

        if (rc.size() == 0)
            return null;

        BaseElement[] be = new BaseElement[rc.size()];
        rc.copyInto(be);

        return be;
    }

    /**
     * Collects charts with Y mapping 4 in chart order; null when none.
     */
    protected BaseElement[] getY2AxisCharts() {

        Vector rc = new Vector();

        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);

            if (chart.getYAxisMapping() == 4)
                rc.addElement(chart);
        }

        if (rc.size() == 0)
            return null;
        
        if (rc.size() == 0) {
            return null;
        }

        BaseElement[] be = new BaseElement[rc.size()];
        rc.copyInto(be);

        return be;
    }
    
    /**
     * Computes the range for axis id 0 (X), 1 (Y), 3 (X2) or 4 (Y2) from the charts mapped to it,
     * each asked for its preferred range using its role property (19057 for X types, 19056 for Y
     * types). Any other axis id, or an axis without charts, gives null.
     */
    protected DataRange getAxisRange(int axis) {
        if(charts == null){
            return null;
        }
        
        BaseElement[] elements = null;
        int roleProperty = -1;
        byte dim = 1;

        // dim picks the dimension whose range type is consulted: 1 for the X types and 2 for the Y
        // types.
        switch (axis) {
            case 0:
                elements = getXAxisCharts();
                roleProperty = 19057;
                dim = 1;
                break;
            case 1:
                elements = getYAxisCharts();
                roleProperty = 19056;
                dim = 2;
                break;
            case 3:
                elements = getX2AxisCharts();
                roleProperty = 19057;
                dim = 1;
                break;
            case 4:
                elements = getY2AxisCharts();
                roleProperty = 19056;
                dim = 2;
                break;
        }
        
        if(elements == null){
            return null;
        }
        
        DataRange defaultRange = null;
        
        // Ranges are combined in chart order; a chart whose data range type for dim is 2 ends the
        // search and its range is returned alone. Example: A (type 1) then B (type 2) returns B's
        // range; A then C, both type 1, returns mergeRange of the two.
        for(int i=0; i<elements.length; i++){
            Object roles = elements[i].getPropertyValue(roleProperty);
            DataRange chartRange = elements[i].getPreferredRange(roles);
            
            if(chartRange != null){
                //return based on range type of the chart
                int dataRangeType = elements[i].getDataRangeType(dim);
                
                // The range merged so far from earlier charts is discarded here.
                if(dataRangeType == 2){
                    return chartRange;
                }
                
                //merge the ranges
                defaultRange = mergeRange(defaultRange, chartRange);
            }
        }
        
        // Null when no chart on the axis supplied a preferred range.
        return defaultRange;
    }

    /**
     * Get a range (maxima and minima) for a given axis role.
     * @param which the axis role
     * @return DataRange
     */
    protected DataRange getRange(Object which) {

        // Like getAxisRange but over every chart and keyed by an axis role; a null role gives
        // null.
        if (which == null) {
            return null;
        }
        
        DataRange defaultRange = null;

        // Each chart's preferred range for the role is merged unless the chart's range type for
        // the role's dimension is 2, in which case that range is returned at once.
        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);
            
            //get the range
            
            DataRange chartRange = chart.getPreferredRange(which);
            
            if(chartRange != null){
                //return based on range type of the chart
                int dataRangeType = 1;
                
                // Only the X and Y roles, given as strings or role constants, are checked for
                // range type; any other role keeps the type at 1 and is always merged.
                if(which.equals("X") || which.equals(RoleInterface.ROLE_X)){
                    dataRangeType = chart.getDataRangeType((byte) 1);
                }
                else if(which.equals("Y") || which.equals(RoleInterface.ROLE_Y)){
                    dataRangeType = chart.getDataRangeType((byte) 2);
                }
                
                if(dataRangeType == 2){
                    return chartRange;
                }
                
                //merge the ranges
                defaultRange = mergeRange(defaultRange, chartRange);
            }
        }

        return defaultRange;
    }

    /**
     * Renders drawChart into the back buffer, but only when the size is positive, the component
     * uses a back buffer and no build is pending (build depth at or below zero). Otherwise the
     * existing image and its validity flag stay as they are.
     */
    protected void buildBackBuffer() {

        // only create a backbuffer if the size is non zero and building is allowed
        if (compWidth > 0 && compHeight > 0 && isUsingBackBuffer() == true
                && getBuildDepth() <= 0) {

            // The image is made once at component size and then cleared and reused; doResize and
            // addNotify set it to null so a new size gets a new image.
            if (backBuffer == null) {
                backBuffer = SILKUtilities.createCompatibleImage(compWidth, compHeight, 3);
            } else {
                SILKUtilities.clearImage(backBuffer);
            }

            Graphics2D g = (Graphics2D) backBuffer.getGraphics();

            // drawChart sets backBufferValid to true when it finishes.
            drawChart(g);
        }
    }

    /**
     * Composes the selection buffer from the back buffer and each chart's selection drawing.
     * Unlike buildBackBuffer it does not check the build depth.
     */
    protected void buildSelectionBuffer() {

        // only do this if we have a valid size and the derived class says it is cool
        if (compWidth > 0 && compHeight > 0 && isUsingBackBuffer() == true) {

            if (buffer2 == null) {
                buffer2 = SILKUtilities.createCompatibleImage(compWidth, compHeight, 3);
            } else {
                SILKUtilities.clearImage(buffer2);
            }

            Graphics2D g = (Graphics2D) buffer2.getGraphics();

            // Copying backBuffer avoids redrawing the data; drawChart is only the fallback when no
            // back buffer exists.
            if (backBuffer != null) {
                g.drawImage(backBuffer, 0, 0, null);
            } else {
                drawChart(g);
            }

            // Selections are drawn last so they sit above the chart data.
            drawSelections(g);

            // Stays true until invalidateBackBuffer, build or a selection layer event clears it.
            buffer2Valid = true;
        }
    }

    /**
     * Calls draw with true on each chart in drawing order, clipped to clipRect; the clip is reset
     * after every chart.
     */
    public void drawSelections(Graphics g) {
        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);
            g.setClip(clipRect);
            chart.draw(g, true);
            g.setClip(null);
        }
    }

    /**
     * Once the peer exists, the old back buffer is discarded, each chart's bounds are reset, axis
     * settings are reloaded from the primary and the component rebuilds.
     */
    public void addNotify() {
        super.addNotify();

        // Releases the image's resources before the reference is dropped.
        if (backBuffer != null) {
            backBuffer.flush();
        }

        backBuffer = null;

        // set bounds of each chart
        for (int i = 0; i < charts.size(); i++) {
            ((BaseElement) charts.elementAt(i)).setBounds(dataRegion);
        }

        // Layout must run before the axes are set up so the data region is current.
        layoutChart();

        initAxesFromSource(primary);
        buildAndDraw(Boolean.TRUE, null, null);
    }

    /**
     * Paints in layers: cached or direct chart drawing, then selections, then overlays that are
     * never cached (zoom and pan indicators, reference ranges, brush, highlight, warning icon,
     * annotations). Nothing is painted while the component has no width or height.
     */
    protected void paintComponent(Graphics g) {
        if (compWidth <= 0 || compHeight <= 0)
            return;

        // check if theme and/or data changed...
        super.paintComponent(g);

        // When a legend needs updating and no build is pending, the layout is redone and both
        // images are invalidated so this paint shows the new legend.
        if (getBuildDepth() == 0 && legendUpdateRequired()) {
            graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));
            graphLayout.setDataRegion(dataRegion);

            invalidateBackBuffer();
        }

        Graphics2D g2 = (Graphics2D) g;
        // Stays true only if every chart uses the selection buffer; with no charts it stays true.
        boolean chartUsingSelectionBuffer = true;

        for (int i = 0; i < charts.size(); i++) {
            if (((BaseElement) charts.elementAt(i)).isUsingSelectionBuffer() == false) {
                chartUsingSelectionBuffer = false;
            }
        }

        // With a back buffer, the image is rebuilt only when missing or marked invalid.
        if (isUsingBackBuffer() == true) {
            if ((backBuffer == null) || (backBufferValid == false)) {
                buildBackBuffer();
            }

            // If any chart avoids the selection buffer, the back buffer is painted here and
            // selections are drawn directly below.
            if (chartUsingSelectionBuffer == false) {
                g.drawImage(backBuffer, 0, 0, null);
            }

        } else {
            drawChart(g2);
        }

        // Times the selection pass; the elapsed milliseconds go to the diagnostics table under key
        // 2 when those diagnostics are on.
        long start = System.currentTimeMillis();
        // The selection buffer is used only when back buffering is on and every chart uses it;
        // otherwise each chart's selections are drawn straight onto g.
        if ((isUsingBackBuffer() == true) && (chartUsingSelectionBuffer == true)) {
            if ((buffer2 == null) || (buffer2Valid == false)) {
                buildSelectionBuffer();
            }

            g.drawImage(buffer2, 0, 0, null);
        } else {
            drawSelections(g);
        }
        long end = System.currentTimeMillis();
        if(isTakingDiagnostics(2) == true){
            getDiagnosticsEvent().getTable().put(new Integer(2), new Long(end-start));
            fireDiagnosticsEvent(2);
        }

        //this is the ZoomIn-Out axis
        drawAxisZoomPanIndicators(g);        
        // Reference ranges, brush, highlight, warning icon and annotations are painted after the
        // chart on every paint, so they are never part of a cached image.
        drawReferenceRanges(g);
        brush.draw(g2);
        
        //draw highlight indicator
        graphLayout.drawHighlight(g);

        // draw the warning icon
        warningIcon.draw(g);
  
        if(silkAnno != null){
            silkAnno.draw(g2);
        }
    }

    /**
     * Draws the full chart in a fixed order: background, wall, axes, reference lines, legends,
     * then each chart clipped to clipRect, then the shared data labels and error messages. The
     * elapsed time goes to diagnostics under key 1.
     */
    public void drawChart(Graphics g) {
        long start = System.currentTimeMillis();
        // Background and wall need Java 2D, so a plain Graphics skips them.
        if (background != null && g instanceof Graphics2D) {
            background.drawBackground((Graphics2D) g, this, new Rectangle(0, 0, compWidth, compHeight));
        }

        if (g instanceof Graphics2D) {
            drawWall((Graphics2D) g); // outlines the drawing area
        }

        // Axes and legends come before the charts, so chart data paints over gridlines.
        drawAxes(g); // draw the actual axes
        drawReferenceLines(g); // draw range if appropriate
        graphLayout.draw(g); // draw the legend(s) in automaticly calculated : regions

        // draw drawables from each chart
        Graph dataLabels = new Graph(dataRegion);
        // Starts true only when there are charts. A chart keeps it true only by holding Boolean
        // FALSE in property 19078; a TRUE value or a non-Boolean clears it.
        boolean errorsOnAllCharts = charts.size() > 0; // To check if all the charts have errors and hence can provide group text and different icons.
        // Chart drawing is clipped to the data region so marks outside the axes are cut off.
        g.setClip(clipRect);

        // Every chart adds its data labels to the same Graph, so placement resolves overlaps
        // between labels of different charts.
        for (int i = 0; i < charts.size(); i++) {
            BaseElement be = (BaseElement) charts.elementAt(i);
            be.setDataLabelObject(dataLabels);
            be.draw(g, false);

            // Groupwise error reporting - Check if all charts have errors.
            // If no it is displayed for individual charts.
            Object o = be.getPropertyValue(19078);
            if (o instanceof Boolean) {
                errorsOnAllCharts &= !((Boolean) o).booleanValue();
            } else {
                errorsOnAllCharts = false;
            }
        }

        // Labels are placed and drawn once after all charts so they sit above every chart's marks.
        drawDataLabels(g, dataLabels);

        g.setClip(null);
        // Draw the message in all the charts which has error
        drawErrorMessages(g, errorsOnAllCharts);
        // Set even when drawChart paints straight to the screen, which marks the back buffer
        // current.
        backBufferValid = true;
        long end = System.currentTimeMillis();
        if (isTakingDiagnostics(1) == true) {
            getDiagnosticsEvent().getTable().put(new Integer(1), new Long(end - start));
            fireDiagnosticsEvent(1);
        }
    }

    /**
     * Linear search for the chart that owns a data label id; null when no chart has it.
     */
    protected BaseElement getElementForDataLabelId(int id) {
        for (int i = 0; i < charts.size(); i++) {
            if (((BaseElement) charts.elementAt(i)).getDataLabelId() == id)
                return (BaseElement) charts.elementAt(i);
        }

        return null;
    }

    /**
     * Places the data labels collected from all charts and draws each one in its chart's data
     * label style. When the graph has no obstacles the vertical shift limit is 4, otherwise 6; the
     * horizontal limit 20 and vertical weight 2.0 are the same in both cases.
     */
    protected void drawDataLabels(Graphics g, Graph dataLabels) {

        if (dataLabels.isFreeOfObstacles()) {
            dataLabels.setHMaxShift(20);
            dataLabels.setVMaxShift(4);
            dataLabels.setVDistanceWeight(2.0);
        } else {
            dataLabels.setHMaxShift(20);
            dataLabels.setVMaxShift(6);
            dataLabels.setVDistanceWeight(2.0);
        }

        // The conflict graph has to exist before placeLabels can choose positions.
        dataLabels.buildConflictGraph();
        dataLabels.placeLabels();

        Node n;
        for (int i = 0; i < dataLabels.getNumNodes(); i++) {
            n = dataLabels.getNode(i);
            BaseElement element = getElementForDataLabelId(n.index);

            // Nodes without text, or whose id matches no chart, are skipped.
            if (n.text != null && element != null) {
                TextStyleElement ts = element.getDataLabelStyle().getAsTextStyle();
                g.setColor(ts.getTextColor());
                g.setFont(ts.getFont());

                // 0 Northeast. 1 Northwest. 2 Southeast. 3 Southwest. 4
                // East. 5 North. 6 West. 7 South.
                switch (n.getLabelPosition()) {
                    // East-side positions (0, 2, 4) start the text at the anchor, west-side ones
                    // (1, 3, 6) end it there, and 5 and 7 centre it. North positions put the
                    // baseline above the point and south ones add the full height. Example:
                    // position 7 with x=100, dx=0, width=40, y=50, dy=2, height=12, descent=3
                    // draws at (80, 61). Other position values draw nothing.
                    case 0:
                        g.drawString(n.text, n.x + n.dx, n.y + n.dy + -n.textDescent);

                        break;
                    case 1:
                        g.drawString(n.text, n.x + n.dx - n.textWidth, n.y + n.dy - n.textDescent);

                        break;
                    case 2:
                        g.drawString(n.text, n.x + n.dx, n.y + n.dy + n.textHeight - n.textDescent);

                        break;
                    case 3:
                        g.drawString(n.text, n.x + n.dx - n.textWidth, n.y + n.dy + n.textHeight - n.textDescent);

                        break;
                    case 4:
                        g.drawString(n.text, n.x + n.dx, n.y + n.dy + n.textHeight / 2 - n.textDescent);

                        break;
                    case 5:
                        g.drawString(n.text, n.x + n.dx - n.textWidth / 2, n.y + n.dy - n.textDescent);

                        break;
                    case 6:
                        g.drawString(n.text, n.x + n.dx - n.textWidth, n.y + n.dy + n.textHeight / 2 - n.textDescent);

                        break;
                    case 7:
                        g.drawString(n.text, n.x + n.dx - n.textWidth / 2, n.y + n.dy + n.textHeight - n.textDescent);

                        break;
                }
            }
        }
    }

/**
* <p>
* Method to display the correct error message in which ever chart the error occurs.
* @param g graphics context for painting
* @param errorsOnAllCharts true if all the components in this container are erroneous.
*/
    protected void drawErrorMessages(Graphics g, boolean errorsOnAllCharts) {
        // Writes error texts from the top-left of the data region, inset by 10 pixels. Text is
        // drawn only when errorsOnAllCharts is true: a title, then for each chart with errors its
        // icon and id, then its messages, each line one font height plus 4 pixels lower. Every
        // error is also printed to System.err whether or not it is drawn.
        int x,y;
        final int offsetFromWall = 10,
                  gapBetweenTextLines = 4,
                  gapBetweenIconAndText = 10;
        int gapBetweenChartErrors = 10;
        // xStart is kept so x can return to the left edge after an icon has pushed it right.
        int xStart = dataRegion.x + offsetFromWall;
        x = xStart;
        y = dataRegion.y + offsetFromWall;
        // The console format falls back to "{0} : {1}", giving lines like "Chart 2 : message".
        String errorMessage = ResourceLoader.getResourceString(rb, "BaseElementComponent.ErrorMessage.fmt.txt", "{0} : {1}");
        TextStyleElement dtse = style.getTextStyleElement("DataText"),
        titleSE = style.getTextStyleElement("TitleText");
        Font titleFont = titleSE.getFont();
        // Both fonts are resized through SILKUtilities.adjustFontSize, from the title and data
        // text styles respectively.
        Font idFont = titleFont.deriveFont( (float)SILKUtilities.adjustFontSize( titleFont.getSize() ) );
        Font dataTextFont = dtse.getFont();
        Font errMsgFont = dataTextFont.deriveFont( (float)SILKUtilities.adjustFontSize( dataTextFont.getSize() ) );
        g.setColor(dtse.getTextColor());
        // The group title is drawn only in the all-charts mode, and y moves down one line before
        // and after it.
        if (errorsOnAllCharts) {
            g.setFont(idFont);
            y += g.getFontMetrics().getHeight();
            g.drawString(SILKErrorUtilities.ERRORS_TITLE, x, y);
            y += g.getFontMetrics().getHeight() + gapBetweenTextLines;
        }
        
        for(int i = 0; i < charts.size(); i++){
            BaseElement be = ( BaseElement ) charts.elementAt(i);
            int[] errorIds = null;
            // Error ids come from property 19079, either directly as an int array or converted by
            // Extract.getIntegers.
            Object o = be.getPropertyValue(19079);
            if( o instanceof int[] )
                errorIds = ( int[] )o;
            else
                errorIds = Extract.getIntegers(o, null);
            
            if (errorIds != null) {

                String id = (be.getId() == null) ? null : be.getId().toString();
                // Example: with an ascent of 11 and y at 40, the icon is painted at y=29 so its
                // top lines up with the text, then y goes back to 40 and x moves right by the icon
                // width plus 10.
                if (errorsOnAllCharts) {
                    g.setFont(idFont);
                    SILKChartInfo chartInfo = SILKChartInfo.getInstance(be);
                    if ( chartInfo != null) {
                        Icon icon = chartInfo.getIcon();
                        if ( icon != null) {
                            int ht = g.getFontMetrics().getAscent();
                            y -= ht;
                            icon.paintIcon(this, g, x, y);
                            x += icon.getIconWidth() + gapBetweenIconAndText;
                            y += ht;
                        }
                    }
                    g.drawString(id, x, y);
                    y += g.getFontMetrics().getHeight() + gapBetweenTextLines;
                }
                // Messages use the smaller data text font, whether or not they are drawn.
                g.setFont(errMsgFont);
                for (int j = 0; j < errorIds.length; j++) {
                    String error = SILKErrorUtilities.getErrorText(errorIds[j]);
                    if (errorsOnAllCharts) {
                        g.drawString(error, x, y);
                        y += g.getFontMetrics().getHeight() + gapBetweenTextLines;
                    }

                    System.err.println( MessageFormat.format(errorMessage, new Object[] {id, error}) );
                }
            }
            gapBetweenChartErrors += 10;
            // The next chart's block starts again at the left inset.
            x = xStart;
        }
    }
    
    /**
     * Apply a where clause to all charts
     * @param clause String
     * @param clearPrevious boolean
     * @return boolean
     */
    public boolean applyWhereClause(String clause, boolean clearPrevious) {
        // The result is true only if the superclass and every chart accept the clause; &= still
        // calls every chart even after one fails.
        boolean rc = super.applyWhereClause(clause, clearPrevious);

        for (int i = 0; i < charts.size(); i++) {
            rc &= ((BaseElement) charts.elementAt(i)).applyWhereClause(clause, clearPrevious);
        }

        // Filtering changes each chart's data, so the four internal axis ranges are recomputed
        // from the charts.
        setInternalRange((byte) 1, 0, getAxisRange(0));
        setInternalRange((byte) 2, 0, getAxisRange(1));

        setInternalRange((byte) 1, 1, getAxisRange(3));
        setInternalRange((byte) 2, 1, getAxisRange(4));

        // now we have the range, we have to set the range on the axis.
        RangeChangedEvent rce = null;
        // One event per dimension (1 for X, 2 for Y) lets the containing grid propagate the new
        // ranges.
        rce = new RangeChangedEvent(this, (byte) 0, null, (byte) 1);
        fireRangeChangeEvent(rce);

        rce = new RangeChangedEvent(this, (byte) 0, null, (byte) 2);
        fireRangeChangeEvent(rce);
        return rc;
    }

    /**
     * Get the where clause of the primary chart
     * @return String, or null if there is no primary chart
     */
    public String getWhereClause() {
        // Only the primary chart's clause is reported; other charts may hold different clauses.
        if(primary == null){
            return null;
        }
        
        return primary.getWhereClause();
    }

    /**
     * Set the ActionMode for this component and all children.
     * Returns false if an action mode cannot be set, a true value otherwise.
     */
    public boolean setActionMode(int mode) {
        // The brush takes the component's actionMode field after super has run, while each chart
        // gets the requested mode; the result is false if the superclass or any chart refuses.
        boolean rc = super.setActionMode(mode);

        brush.setActionMode(actionMode);

        for (int i = 0; i < charts.size(); i++) {
            rc &= ((BaseElement) charts.elementAt(i)).setActionMode(mode);
        }

        if (silkAnno != null) {
            silkAnno.setActionMode(actionMode);
        }
    	
        return rc;
    }

    protected void doResize(int compWidthIn, int compHeightIn) {
        
        // A resize to the current size does nothing, so the images and layout survive repeated
        // identical calls.
        if (compHeightIn == compHeight && compWidthIn == compWidth)
            return;

        // Both images are dropped after super so the next paint recreates them at the new size.
        super.doResize(compWidthIn, compHeightIn);

        if (backBuffer != null)
            backBuffer.flush();

        backBuffer = null;

        if (buffer2 != null)
            buffer2.flush();

        buffer2 = null;

        // After dispose charts is null, so only the image cleanup above runs.
        if (charts == null)
            return;

        // The layout pass works out the margins used for the data region below.
        graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));

        for (int i = 0; i < charts.size(); i++) {
            ((BaseElement) charts.elementAt(i)).setInnerMargin(innerMargin);
        }

        // update components data region bounds
        dataRegion.x = outerMargin.left;
        // The data region is the component minus the outer margins. Example: 400x300 with left 50,
        // right 20, top 30, bottom 40 gives x=50, y=30, width 330, height 230.
        dataRegion.y = outerMargin.top;

        // clipRect, set just below, covers the same area and is used by drawChart and
        // drawSelections.
        dataRegion.width = compWidth - outerMargin.right - outerMargin.left;
        dataRegion.height = compHeight - outerMargin.top - outerMargin.bottom;

        graphLayout.setDataRegion(dataRegion);

        // setup global clipping region
        clipRect = new Rectangle(dataRegion.x, dataRegion.y, dataRegion.width,
                dataRegion.height);

        // Every chart gets the new bounds and pixel size; annotations get the region and transform
        // under each chart's id as a string.
        for (int i = 0; i < charts.size(); i++) {
            ((BaseElement) charts.elementAt(i)).setBounds(dataRegion);
            ((BaseElement) charts.elementAt(i)).setComponentSize(compWidth, compHeight);

            if (silkAnno != null) {
                silkAnno.setDataBoundingBox(dataRegion, ((BaseElement) charts.elementAt(i)).getId().toString());
                silkAnno.setTransform(((BaseElement) charts.elementAt(i)).getTransformObject(), ((BaseElement) charts.elementAt(i)).getId().toString());
            }
        }

        // The brush's stored shapes are discarded and it learns the new chart area.
        brush.invalidateBrush();
        brush.setChartArea(dataRegion);

//      force setup of all transforms
        setupTransforms();

        // Runs after the transforms so viewports held back by viewportChanged, while the data
        // region was negative, are now applied against a valid region.
        applyDeferredViewports();
    }

    /**
     * Brackets the update with the build depth so margin changes on the charts do not each
     * rebuild.
     */
    public void marginChanged(MarginChangeEvent e) {

        // Margin events from other sources are always passed to the superclass; this component's
        // own event is passed only when inMarginChanged is false.
        increaseBuildDepth();

        // first update the margin for us if it was set from some other source
        if (!inMarginChanged || e.getSource() != this)
            super.marginChanged(e);

        // Each chart takes the new inner margin; bounds are pushed only when propogateMarginEvents
        // is set.
        if (charts != null) {
            for (int i = 0; i < charts.size(); i++)
                ((BaseElement) charts.elementAt(i)).setInnerMargin(innerMargin);

            if (propogateMarginEvents) {
                for (int i = 0; i < charts.size(); i++)
                    ((BaseElement) charts.elementAt(i)).setBounds(dataRegion);
            }
        }
        decreaseBuildDepth();
    }

    /**
     * Tooltip text comes from getTipText at the mouse position.
     */
    public String getToolTipText(MouseEvent me) {
        return getTipText(me.getX(), me.getY());
    }

    /**
     * Get the roles supported by the chart with the given id, or by this
     * component's role manager when there is no more than one chart.
     */
    public Object[] getSupportedRoles(Object id, boolean discrete) {
        // make the 1 chart special case more efficient

        if (id == null || charts.size() <= 1) {
            // With no id or at most one chart, the roles field answers, and addCharts left it
            // holding the last added chart's role manager.
            if (roles != null) {
                return roles.getSupportedRoles(id, discrete);
            } else {
                return null;
            }
        }

        // Otherwise the id picks the chart; an unknown id gives null.
        BaseElement chart = (BaseElement) getChart(id);

        if (chart == null)
            return null;

        return chart.getSupportedRoles(id, discrete);
    }

    /**
     * While holdBuild is positive the call is ignored, so invalidations made during a hold are
     * lost; build with TRUE invalidates again once the hold ends.
     */
    public void invalidateBackBuffer() {
        if (holdBuild > 0)
            return;

        backBufferValid = false;
        buffer2Valid = false;
    }

    /**
     * Adds tabs to a GraphPropertiesDialog opened with id "Properties"; other ids or dialog types
     * add nothing. The category picks which groups to add, and TAB_CATEGORY_ALL picks all five.
     * Every path returns false.
     */
    public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener) {
        if ((id == null) || (dialogIn == null)) {
            return false;
        } else {
            if (id.equals("Properties")) {
                if (dialogIn instanceof GraphPropertiesDialog) {
                    boolean graph = false;
                    boolean chart = false;
                    boolean legend = false;
                    boolean axes = false;
                    boolean titles = false;

                    // Categories not listed leave all five flags false, so no tabs are added.
                    switch (category) {
                        case BaseComponentInterface.TAB_CATEGORY_GRAPH:
                            graph = true;
                            break;
                        case BaseComponentInterface.TAB_CATEGORY_CHART:
                            chart = true;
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
                            titles = true;
                            axes = true;
                            legend = true;
                            chart = true;
                            graph = true;
                            break;
                    }
                    // Graph, axis, legend and title tabs come from the superclass with indices 0,
                    // 2, 3 and 4; chart tabs come from manageChartTabs.
                    if (graph) {
                        super.addTabs(id, dialogIn, 0, listener);
                    }

                    // The properties dialog must exist before manageChartTabs, which does nothing
                    // without it.
                    if (chart) {
                        if (propertiesDialog == null) {
                            createPropertyDialog(listener);
                        }

                        manageChartTabs((listener == null) ? null : listener);
                    }

                    if (axes) {
                        super.addTabs(id, dialogIn, 2, listener);
                    }

                    if (legend) {
                        super.addTabs(id, dialogIn, 3, listener);
                    }

                    if (titles) {
                        super.addTabs(id, dialogIn, 4, listener);
                    }
                }
            }
        }

        return false;
    }

    private void manageChartTabs(Object listener) {

        // Does nothing until a properties dialog has been created.
        if (propertiesDialog == null) {
            return;
        }

        GraphPropertiesDialog.PropertiesTreeNode node = propertiesDialog.getRootNode("Chart", true);

        // With exactly one chart, that chart's tab sits directly on the "Chart" root node, named
        // by the chart id, with no child nodes.
        if (charts.size() == 1) {
            TabPanelInterface tab = ((BaseElement) charts.elementAt(0)).getChartTab(listener);
            node.setPanel((Component) tab);
            node.setDisplayName(((BaseElement) charts.elementAt(0)).getId().toString());
            node.removeAllChildren();
        } else {
            // create top level for all layers that includes all properties for all charts
            node.setPanel(new OverlayPanel(this));
            // With zero or several charts, the root shows an OverlayPanel under the localised
            // "Chart Layers" name and gets one child per chart.
            node.setDisplayName(
                ResourceLoader.getResourceString(rb, "BaseElementComponent.ChartLayers.txt", "Chart Layers")
            );

            // remove and recreate the children
            Enumeration e = node.children();
            // Existing children are indexed by name before they are removed, so a node can be
            // reused rather than rebuilt.
            GraphPropertiesDialog.PropertiesTreeNode node1 = null;
            Hashtable h = new Hashtable();
            while (e.hasMoreElements()) {
                node1 = (GraphPropertiesDialog.PropertiesTreeNode) e.nextElement();
                h.put(node1.getName(), node1);
            }

            node.removeAllChildren();

            for (int i = 0; i < charts.size(); i++) {
                BaseElement element = (BaseElement) charts.elementAt(i);
                // A child is reused when its name key equals the chart object; otherwise
                // createChild builds a new one. Children are re-added in chart order, so
                // reordering charts reorders the tree.
                node1 = (GraphPropertiesDialog.PropertiesTreeNode) h.get(element);

                if (node1 == null)
                    node1 = node.createChild(element);
                else
                    node.add(node1);

                // Names and panels are refreshed every time so a changed id or tab shows up.
                node1.setDisplayName(element.getId().toString());
                node1.setPanel((Component) element.getChartTab(listener));
            }
            // The tree view is redrawn only on the multi-chart path.
            propertiesDialog.refreshTree();
        }
    }

    /**
     * Handles a change reported by one of the charts, choosing the work by action code: 3 full
     * rebuild, 5 viewport reset, 4 legend rebuild, 9 filter registration and rebuild, 6 legend
     * title refresh, 2 selection repaint, 1 repaint with both images invalidated, 7 and 10 axis
     * reload, 8 fixed ticks. A null event or any other code does nothing.
     */
    public void layerChanged(LayerChangedEvent lce) {

        if(lce == null){
            return;
        }
        
        if (lce.getAction() == 3) {
            buildAndDraw(Boolean.TRUE, null, null);
        } else if (lce.getAction() == 5) {
            resetViewport();
        } else if (lce.getAction() == 4) {
            buildLegends();
        } else if (lce.getAction() == 9) {
            //update the brush and all listeners with the new filter
            if(lce.getSource() instanceof BaseElement){
                // Action 9: the source chart's filter is added to the brush; a source that is not
                // a BaseElement only triggers the rebuild.
                brush.addFilter(((BaseElement)lce.getSource()).getFilter());
            }
            buildAndDraw(Boolean.TRUE, null, null);
        } else if (lce.getAction() == 6) {
            // Action 6 does nothing unless legends exist, legend creation is on and the event
            // names a legend held in the table.
            if (legends == null) {
                return;
            }
            
            if(!createLegends){
                return;
            }

            Object legend = lce.getBuildData();

            if (legend == null) {
                return;
            }
            LegendObjectJ2D leg = (LegendObjectJ2D) legends.get(legend);

            if (leg != null) {
                // Each chart briefly makes the named legend current through property 23 to read
                // its title (property 426), then restores the previous value. When several charts
                // return titles, the last one wins.
                for (int i = 0; i < charts.size(); i++) {
                    BaseElement chart = (BaseElement) charts.elementAt(i);
                    // temporarily make this legend current to read its title
                    Object oldCurrentLegend = chart.getPropertyValue(23);

                    chart.setPropertyValue(23, legend);

                    Object title = chart.getPropertyValue(426);
                    if (title != null)
                    	leg.setTitle(title.toString());

                    chart.setPropertyValue(23, oldCurrentLegend);
                }
            }
        } else if (lce.getAction() == 2) {
            // selection changed, force a repaint of just the chart (faster)
            buffer2Valid = false;            
            // Only the selection buffer is marked invalid, so the repaint reuses the back buffer.
            repaint();
        } else if (lce.getAction() == 1) {
            // new data, invalidate back buffer of course
            invalidateBackBuffer();
            // Both images are invalidated and repainted without a full build.
            repaint();
        } else if (lce.getAction() == 7) {
            // new data, invalidate back buffer of course
            initAxesFromSource((BaseElement)lce.getSource());
            // Actions 7 and 10 cast the source to BaseElement, so any other source type throws
            // ClassCastException. After the axis reload, unused axes are pruned; action 7 only
            // relayouts and repaints.
            checkAxes();//make sure the sourced charts are set to the correct axis

            layoutChart();
            
            invalidateBackBuffer();
            repaint();
        } else if (lce.getAction() == 10) {
            initAxesFromSource((BaseElement)lce.getSource());
            checkAxes();//make sure the sourced charts are set to the correct axis
            // Action 10 follows the same axis reload with a full build.
            buildAndDraw(Boolean.TRUE, null, null);
        } else if (lce.getAction() == 8) {
            // Action 8 reloads only the fixed tick values and invalidates all transforms so tick
            // positions are recomputed.
            initAxisFixedTicks((BaseElement)lce.getSource());
            invalidateTransforms("ALL");
            layoutChart();
            repaint();
        }
    }

    /**
     * Assign the data source to all charts of this component.
     * @param source Object
     * @param id Object
     * @return boolean
     */
    public boolean setDataSource(Object source, Object id) {

        // The raised build depth keeps each chart's new data source from starting its own build in
        // this component.
        increaseBuildDepth();

        boolean rc = true;

        // The result is false if any chart rejects the source, but every chart is still given it.
        for (int i = 0; i < charts.size(); i++) {
            rc &= ((BaseElement) charts.elementAt(i)).setDataSource(source, id);
        }

        decreaseBuildDepth();
        return rc;
    }

    /**
     * Assign the data source to this component, for all charts.
     * @param source Object
     * @return boolean
     */
    public boolean setDataSource(Object source) {
        // A null id is passed on to each chart's setDataSource.
        return setDataSource(source, null);
    }

    /**
     * Get the filter assigned to this BaseElementComponent.
     * The BaseElementComponent must have only one chart for 
     * BaseElementComponent.getFilter() to be successful.
     */
    public DataFilterReadInterface getFilter() {
        // A filter is returned only with exactly one chart; with none or several there is no
        // single filter and null is returned.
        if (charts.size() == 1) {
            return ((BaseElement) charts.elementAt(0)).getFilter();
        }

        return null;
    }

    protected void setInternalRange(byte dim, int index, DataRange range) {
        super.setInternalRange(dim, index, range);
        // r is the output range for this dimension and index as the superclass reports it after
        // storing the new range.
        DataRange r = getOutputRange(dim, index);

        // Picks the zoom handler of the matching axis: X or X2 for dimension 1, Y or Y2 for
        // dimension 2, using index 0 or 1.
        AxisZoomPanHandler zph = null;

        switch (dim) {
            case 1:
                if (index == 0) {
                    zph = xAxisZoomHandler;
                } else {
                    zph = x2AxisZoomHandler;
                }
                break;
            case 2:
                if (index == 0) {
                    zph = yAxisZoomHandler;
                } else {
                    zph = y2AxisZoomHandler;
                }
                break;
        }

        // Only charts mapped to this axis are updated. Their data range is replaced only when the
        // axis has no viewport, so a zoomed axis keeps its charts' data range; the output range is
        // set either way.
        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);

            //check if axes match, set range and dataRange if needed for each chart
            if (axisMappingsMatch(dim, index, chart)) {
                if (zph == null || !zph.hasViewport()) {
                    chart.setDataRange(dim, index, computeAxisRange(range, dim, index));
                }
                chart.setRange(dim, index, r);
            }
        }
    }

    /**
     * Convenience method to check if dim and index matches chart's axes mappings
     * @param dim byte
     * @param index int
     * @param chart BaseElement
     * @return boolean true if matched
     */
    private boolean axisMappingsMatch(byte dim, int index, BaseElement chart) {
        // Dimension 1 index 0 matches X mapping 0, index 1 matches X mapping 3; dimension 2 index
        // 0 matches Y mapping 1, index 1 matches Y mapping 4. Example: a chart with mappings (3,
        // 1) matches (1, 1) and (2, 0). Anything else gives false.
        boolean rc = false;

        switch (dim) {

            case 1:
                switch (index) {
                    case 0:
                        if (chart.getXAxisMapping() == 0) {
                            rc = true;
                        }
                        break;
                    case 1:
                        if (chart.getXAxisMapping() == 3) {
                            rc = true;
                        }
                        break;
                }
                break;
            case 2:
                switch (index) {
                    case 0:
                        if (chart.getYAxisMapping() == 1) {
                            rc = true;
                        }
                        break;
                    case 1:
                        if (chart.getYAxisMapping() == 4) {
                            rc = true;
                        }
                        break;
                }
        }

        return rc;
    }

    public void mousePressed(MouseEvent me) {
        // Presses inside a legend are left to the legend, which buildLegends registers as a mouse
        // listener.
        if (mouseInLegend(me.getPoint()) == false) {
            super.mousePressed(me);
        }
    }

    public void mouseReleased(MouseEvent me) {
        // check for popup trigger and if we are over an axis right now
        int flags = me.getModifiers();
        // Looks up whether the release happened over an axis, since axes handle their own popups.
        AxisComponent ac = getAxisForPoint(me.getPoint());

        // The popup appears only when the event is not from a RangeSlider, lies outside legends
        // and axes, a menu exists, modifier bit 4 is set and popups are allowed.
        if (!(me.getSource() instanceof RangeSlider)
                && mouseInLegend(me.getPoint()) == false
                && ac == null
                && menu != null
                && (flags & 4) != 0
                && allowPopup == true) {

            int x = me.getX();
            int y = me.getY();

            menu.show(this, x, y);
            // Consuming the event keeps the superclass from also acting on this release.
            me.consume();
        } else if (mouseInLegend(me.getPoint()) == false) {
            super.mouseReleased(me);
        }
    }

    public void mouseClicked(MouseEvent me) {
        // Clicks inside a legend are not passed on, in line with presses and releases.
        if (mouseInLegend(me.getPoint()) == false)
            super.mouseClicked(me);
    }

    /**
     * True when the point lies in any legend held in the legends table; legends known only through
     * userLegends are not checked here.
     */
    protected boolean mouseInLegend(Point p) {

        if (legends == null)
            return false;

        Enumeration e = legends.elements();

        while (e.hasMoreElements()) {
            if (((LegendObjectJ2D) e.nextElement()).isPointInLegend(p)) {
                return true;
            }
        }

        return false;
    }

    protected void buildDataDialog() {
        // The dialog is built once; charts added later reach it through addCharts.
        if (dataDlg != null)
            return;

        createDataDialog(this);

        // Every chart present now is registered with the new dialog.
        for (int i = 0; i < charts.size(); i++) {
            dataDlg.addChart((RoleInterface) charts.elementAt(i));
        }
    }

    /**
     * Build this components Properties dialog
     * @param listner
     * 
     */
    protected void buildPropertiesDialog(Object listner) {

        // The dialog is created and titled only once; later calls only add tabs again.
        if (propertiesDialog == null) {
            createPropertyDialog(listner);
            propertiesDialog.setTitle(ResourceLoader.getResourceString(rb, "BaseElementComponent.Properties.txt", "Properties"));
        }

        // Passing the component itself as listener is turned into null before the tabs are built.
        addTabs("Properties", propertiesDialog, BaseComponentInterface.TAB_CATEGORY_ALL, (listner == this) ? null : listner);
    }

    public boolean setStyle(Object newStyle) {
    	
        // The superclass sets the style field used below.
        boolean rc = super.setStyle(newStyle);
        
        // The brush is null during the first setStyle call from the constructor, so its colour is
        // set there instead.
        if(brush != null){
            brush.setPolygonFillColor(style.getDataStyleElement("Selection").getLineColor());
        }
        
        //handle propagating the new style to the legends and the BEs

        if(legends != null){
            // Generated legends take the new style.
            Enumeration legs = legends.elements();
            while(legs.hasMoreElements()){
                LegendObjectJ2D l = (LegendObjectJ2D)legs.nextElement();
                l.applyStyle(style);
            }
        }
        
        // User legends are restyled too; entries that are not LegendObjectJ2D are skipped.
        if(userLegends != null){
            Enumeration legs = userLegends.elements();
            while(legs.hasMoreElements()){
                Object obj = legs.nextElement();
                if(!(obj instanceof LegendObjectJ2D)){
                    continue;
                }
                LegendObjectJ2D l = (LegendObjectJ2D) obj;
                l.applyStyle(style);
            }            
        }
        
        //set style for each BE
        for( int i=0; i < charts.size(); i++ ) {
            // The result is false if any chart rejects the style.
            rc &= ((BaseElement)charts.elementAt( i ) ).setStyle( style );
        }

        if(silkAnno != null){
            silkAnno.setStyle(style);
        }
        
        // A full rebuild so the cached images use the new style.
        buildAndDraw(new Boolean(true),null,null);

        return rc;
    }

    /**
     * Build the main drawing of this object
     * @param buildData The buildData object
     * @return boolean true if build occurred, false if not
     */
    public boolean build(Object buildData) {
        // Returns false without doing anything while holdBuild is positive.
        if (holdBuild > 0)
            return false;

        long startTime = System.currentTimeMillis();
        
        // Only a Boolean TRUE build argument invalidates the cached images; other arguments keep
        // them.
        if (buildData instanceof Boolean && ((Boolean) buildData).booleanValue()) {
            invalidateBackBuffer();
        }

        // The result of the superclass build is what this method returns; legends, layout and
        // transforms are updated after it.
        boolean rc = super.build(buildData);
        // Legends are rebuilt before layout so the space they take is known.
        buildLegends();
        
        //update the legend panels as well
        if(propertiesDialog != null){
            propertiesDialog.updateLegendPanels(this, this);
        }
        
        // The layout runs again with the component bounds below so the margins include the rebuilt
        // legends.
        layoutChart();
        buffer2Valid = false;
        //update the drawregion again, this should be cleaned up!
        graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));
        // The inner and outer margins worked out here feed the data region computed for each chart
        // below.
        computeInnerOuterMargin();

        // After dispose charts is null and the build stops here.
        if (charts == null) {
            return true;
        }

        // Whether X and Y auto-calculate follows the primary chart's properties 269 and 270; a
        // missing or non-Boolean value keeps the current setting.
        if(primary != null){
            Object o = primary.getPropertyValue(269);
            
            if(o != null && o instanceof Boolean){
                shouldAutocalculateXAxis = ((Boolean) o).booleanValue();
            }
            
            o = primary.getPropertyValue(270);
    
            if(o != null && o instanceof Boolean){
                shouldAutocalculateYAxis = ((Boolean) o).booleanValue();
            }
        }
        
        //now iterate through and setup transforms
        BaseElement chart = null;

        // Each chart gets its axis transform, inner margin and bounds. The data region is the
        // component minus the outer margins and comes out the same for every chart, with the brush
        // and annotations using the same area.
        for (int i = 0; i < charts.size(); i++) {
            chart = (BaseElement) charts.elementAt(i);

            setTransformOnChart(chart);
            
            chart.setInnerMargin(innerMargin);

            dataRegion.x = outerMargin.left;
            dataRegion.y = outerMargin.top;

            dataRegion.width = compWidth - outerMargin.right
                    - outerMargin.left;
            dataRegion.height = compHeight - outerMargin.top
                    - outerMargin.bottom;

            chart.setBounds(dataRegion);
            graphLayout.setDataRegion(dataRegion);

            brush.setChartArea(dataRegion);

            // Here annotations get the region and transform under an empty id, unlike doResize,
            // which uses each chart's id.
            if (silkAnno != null) {
                silkAnno.setDataBoundingBox(dataRegion, "");
                silkAnno.setTransform(chart.getTransformObject(), "");

            }
        }

        // Sets up the X, Y, X2 and Y2 transforms even where no chart uses them.
        setupTransforms(); //forces the setup of all (x,y,x2,y2) transforms, even if null

        long endTime = System.currentTimeMillis();
        // Build time in milliseconds goes to diagnostics under key 0.
        if(isTakingDiagnostics(0) == true){
            getDiagnosticsEvent().getTable().put(new Integer(0), new Long(endTime-startTime));
            fireDiagnosticsEvent(0);
        }
        
        return rc;
    }
    
    /**
     * Method to set the appropriate transform on the passed chart
     * 
     * @param chart BaseElement
     */
    protected void setTransformOnChart(BaseElement chart){
        // Gives the chart the transform for its axis pair: X mapping 0 is "X" and 3 is "X2"; Y
        // mapping 1 is "Y" and 4 is "Y2". Any other mapping passes null for that dimension. A null
        // chart is ignored.
        if(chart == null){
            return;
        }
        int xAxisMapping = chart.getXAxisMapping();
        int yAxisMapping = chart.getYAxisMapping();

        Object whichX = null;
        Object whichY = null;

        if (xAxisMapping == 0) {
            whichX = "X";
        } else if(xAxisMapping == 3){
            whichX = "X2";
        }
        
        if (yAxisMapping == 1) {
            whichY = "Y";
        } else if(yAxisMapping == 4){
            whichY = "Y2";
        } 

        chart.setTransformObject(getTransform(whichX, whichY));        
    }

    /**
     * True when there are no charts. False as soon as any chart holds Boolean false in property
     * 39; non-Boolean values are ignored.
     */
    protected boolean supportsInsideLegends() {
        if (charts == null || charts.size() == 0) {
            return true;
        }

        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);
            Object obj = chart.getPropertyValue(39);
            if (obj instanceof Boolean) {
                if (((Boolean) obj).booleanValue() == false)
                    return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds the layout's legends from the charts. Every legend is taken out of the layout and
     * its mouse listeners removed, then one legend per name in each chart's property 24 is added,
     * then the overlay legend, then the user legends. Nothing happens when legend creation is off
     * or there are no charts.
     */
    protected void buildLegends() {
        if (createLegends == false)
            return;

        if (charts == null || charts.size() == 0)
            return;

        // Collects the legends produced by this pass, keyed by legend name.
        Hashtable newLegends = new Hashtable();
        LegendInterface legs[] = graphLayout.getLegends();

        //remove any existing legend
        if (legs != null) {
            // Legends are removed from the layout and as mouse listeners so a legend that is
            // dropped stops receiving events.
            for (int i = 0; i < legs.length; i++) {
                if (legs[i] instanceof LegendObjectJ2D) {
                    this.removeMouseListener((LegendObjectJ2D) legs[i]);
                    this.removeMouseMotionListener((LegendObjectJ2D) legs[i]);
                }
                graphLayout.removeLegend(legs[i]);
            }
        }

        Vector overlayEntries = new Vector();
        boolean supportsInside = supportsInsideLegends();

        // While global flag 4 is set, chart and overlay legends are skipped and only user legends
        // are added.
        if (!SILKGlobal.isFlagSet(4)) {
            
            for (int i = 0; i < charts.size(); i++) {
                BaseElement chart = (BaseElement) charts.elementAt(i);
                // An overlay entry in property 444 counts only when it is a LegendEntry.
                Object overlayEntry = chart.getPropertyValue(444);

                if (overlayEntry != null && overlayEntry instanceof LegendEntry) {
                    overlayEntries.addElement(overlayEntry);
                }

                Object legendNames = chart.getPropertyValue(24);
                if (legendNames != null) {
                    // The chart's current legend (property 23) is saved because the loop below
                    // changes it for each name and restores it at the end.
                    Object oldCurrentLegend = chart.getPropertyValue(23);

                    // The first SILKNumber current legend found becomes the component's
                    // currentLegend if none is set yet.
                    if(currentLegend == null && oldCurrentLegend instanceof SILKNumber){
                        currentLegend = (SILKNumber)oldCurrentLegend;
                    }
                    
                    Enumeration e = Extract.elements(legendNames);
    
                    while (e.hasMoreElements()) {
                        Object name = e.nextElement();
    
                        // Making each name current lets properties 433, 441, 426 and 434 below
                        // return values for that legend.
                        chart.setPropertyValue(23, name);
    
                        Object entries = chart.getPropertyValue(433);
    
                        if (entries == null)
                            continue;
    
                        Enumeration legendEntries = Extract.elements(entries);
                        // The array is sized by the item count, but entries that are not
                        // LegendEntryInterface are skipped, so a skip leaves the trailing slots
                        // null.
                        int numEntries = Extract.getNumberItems(entries, Extract.getSourceType(entries));
    
                        boolean continuousLegend = false;
    
                        // A Boolean TRUE in property 441 marks the legend as continuous.
                        Object o = chart.getPropertyValue(441);
    
                        if (o instanceof Boolean)
                            continuousLegend = ((Boolean) o).booleanValue();
    
                        LegendEntryInterface[] arr = new LegendEntryInterface[numEntries];
                        int num = 0;
    
                        Object le = null;
                        while (legendEntries.hasMoreElements()) {
                            le = legendEntries.nextElement();
                            if (le instanceof LegendEntryInterface == false)
                                continue;
    
                            arr[num++] = (LegendEntryInterface) le;
                        }
    
            			LegendObjectJ2D legend = null;
            			
            			// A legend that already exists under this name is reused so user changes
            			// to it survive a rebuild; only a new legend gets the style and visibility
            			// defaults.
            			if(legends != null && legends.containsKey(name)){
            				//use the existing legend
                            legend = (LegendObjectJ2D) legends.get(name);
            			}
            			else{
            				//new legend
    	                    legend = new LegendObjectJ2D();
    	                    legend.applyStyle(style);
                            // Visibility comes from property 420 if it is a Boolean and otherwise
                            // defaults to visible.
                            Object vis = chart.getPropertyValue(420);
    	                    if (vis != null && vis instanceof Boolean) {
    	                        legend.setVisible(((Boolean) vis).booleanValue());
    	                    } else {
    	                        legend.setVisible(true);
    	                    }
            			}

                        //apply the chart's legend title unless the user set one
                        Object title = chart.getPropertyValue(426);
                        Text titleText = (Text)legend.getTitle();
                        
                        // The chart's title is applied only while the user has not set one, and is
                        // then marked as the default so it still counts as not user-set.
                        if ((title != null) && (!titleText.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VALUE))) {
                            legend.setTitle(title.toString());
                            titleText.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
                        }
                        
                        // Names not produced this time drop out once this table replaces legends.
                        newLegends.put(name, legend);
    
                        // Values are set on reused legends too, so they always show current
                        // entries.
                        legend.setValues(arr, continuousLegend);
                        // Mouse listeners are added only when the component has a parent.
                        if (this.getParent() != null) {
                            this.addMouseListener(legend);
                            this.addMouseMotionListener(legend);
                        }
    
                        //put the data in if the role for color is just a variable
                        
                        Object variable = chart.getPropertyValue(434);
                        // When property 434 names a variable, the legend reads it from the chart's
                        // filter with that variable's SASFormat; otherwise its data is cleared.
                        if(variable != null){
                            legend.setData(chart.getFilter(), variable.toString());
                            legend.getLabel().setFormat(chart.getFilter().getFormat(variable, SASFormat.class));
                        }
                        else{
                            legend.setData(null, null);
                        }
    
                        // Tells the legend whether every chart allows inside placement.
                        legend.setPropertyValue(39, new Boolean(supportsInside));
                        legend.applyPropertyChanges();
                        graphLayout.addLegend(legend);
                    }
    
                    // Assigned after each chart that has legend names.
                    legends = newLegends;
                    // Restores the current legend changed inside the loop.
                    chart.setPropertyValue(23, oldCurrentLegend);
                }
            }

        }

        if (!SILKGlobal.isFlagSet(4)) {
            // The overlay legend is shown only when more than one chart supplied an overlay entry
            // and it is enabled.
            if ((overlayEntries.size() > 1) && createOverlayLegend) {
                if (overlayLegend == null) {
                    overlayLegend = new LegendObjectJ2D();
                    overlayLegend.applyStyle(style);
                    overlayLegend.setVisible(true);
                }

                // When a chart produced named legends, legends already refers to newLegends, so
                // this put also lands in legends; the null check below covers the case where none
                // did.
                newLegends.put(overlayLegendId, overlayLegend);

                // only create the overlay legend if there is more than one overlay entry
                LegendEntry[] arr = new LegendEntry[overlayEntries.size()];

                // The collected overlay entries become the legend's values, none of them
                // continuous.
                overlayEntries.copyInto(arr);

                overlayLegend.setValues(arr, false);
                overlayLegend.setPropertyValue(39, new Boolean(supportsInside));
                overlayLegend.applyPropertyChanges();
                graphLayout.addLegend(overlayLegend);

                // The overlay legend becomes current only when nothing else set currentLegend.
                if (currentLegend == null)
                    currentLegend = overlayLegendId;

                if (legends == null)
                    legends = newLegends;
            }
        }

        // User legends are re-added after the generated ones, with mouse listeners for those that
        // are LegendObjectJ2D.
        if (userLegends != null) {
            for (int i = 0; i < userLegends.size(); i++) {
                Object o = userLegends.elementAt(i);
                if (o instanceof LegendInterface) {
                    graphLayout.addLegend((LegendInterface) o);
                    if(o instanceof LegendObjectJ2D){
                        this.addMouseListener((LegendObjectJ2D)o);
                        this.addMouseMotionListener((LegendObjectJ2D)o);
                    }
                }
            }
        }
    }

    /**
     * Add a legend to this BaseElement Component.
     * @param legend LegendInterface object
     * @return boolean true if legend created
     */
    public boolean addUserLegend(LegendInterface legend) {
        // Adds a legend to the user list without duplicates and gives a LegendObjectJ2D the
        // current style. It reaches the layout only on the next buildLegends. Null is rejected
        // with false.
        if (legend == null) {
            return false;
        }

        if (userLegends == null) {
            userLegends = new Vector();
        }

        if (!userLegends.contains(legend)) {
            userLegends.addElement(legend);
        }
        
        if(legend instanceof LegendObjectJ2D){
            ((LegendObjectJ2D)legend).applyStyle(style);
        }
        
        return true;
    }

    /**
     * Get a chart based on its id.  A null id returns the first chart.
     * 
     * @param id the id of the chart.
     * @return BaseElement
     */
    public Object getChart(Object id) {
        // An empty component gives null whatever the id.
        if (charts == null || charts.size() == 0) {
            return null;
        }

        // A null id stands for the first chart in drawing order.
        if (id == null) {
            return charts.elementAt(0);
        }

        // Compares the given id with each chart's id through equals, in chart order, so the first
        // chart with a matching id is returned.
        for (int i = 0; i < charts.size(); i++) {

            if (id.equals(((BaseElement) charts.elementAt(i)).getId())) {
                return charts.elementAt(i);
            }
        }

        return null;
    }

    /**
     * Get the array of BaseElements.
     * @return BaseElements[] array
     */
    public BaseElement[] getCharts() {
        // Returns a new array in drawing order, so changing it does not change the component's
        // list.
        BaseElement[] rc = new BaseElement[charts.size()];
        charts.copyInto(rc);
        return rc;
    }
    
    /**
     * Get the "primary chart" of all charts
     * @return BaseElement, or null if no charts are assigned to this component
     */
    public BaseElement getPrimary(){
        // Null only before any chart is added or after all have been removed.
        return primary;
    }

    /**
     * Sets the "primary chart" of all charts
     * @param id BaseElement object ID
     */
    public void setPrimary(String id) {
        // An unknown id makes getChart return null, which setPrimary ignores; a null id selects
        // the first chart.
        BaseElement chart = (BaseElement) getChart(id);
        
        setPrimary(chart);
    }
    
    /**
     * Set the "primary chart" of all charts
     *
     */
    public void setPrimary(BaseElement chart) {

        // A null chart is ignored; otherwise the menu is rebuilt with the new primary's rebuild
        // flag and the component redraws.
        if (chart != null) {
            primary = chart;
            initializeMenu(null, isPopupRebuildRequired(primary));
            buildAndDraw(Boolean.TRUE, null, null);
        }
    }

    /**
     * Set the chart order, based on an array of ids.
     * Call buildAndDraw() method to reflect this change in the UI.
     * 
     * @param ids array of Strings (chart ids)
     */
    public void setChartOrder(String[] ids) {
        // Reorders the charts: those named by ids first, in the given order, then every remaining
        // chart in its previous order. Example: charts A, B, C with ids ["C", "A"] become C, A, B.
        // Ids that match no chart are skipped, and nothing is redrawn.
        if (ids == null) {
            return;
        }

        Vector newList = new Vector();

        for (int i = 0; i < ids.length; i++) {
            BaseElement chart = (BaseElement) getChart(ids[i]);

            if (chart != null) {
                newList.addElement(chart);
            }
        }

        // Charts not named in ids are appended so reordering never drops a chart.
        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);

            if (!newList.contains(chart)) {
                newList.addElement(chart);
            }
        }

        // The old vector is emptied before it is replaced.
        charts.removeAllElements();

        // Only charts is replaced here; chartLayerList keeps its existing order.
        charts = newList; //make this the new set of charts

        manageChartTabs(null); //the tabs have to be correctly reordered
    }

    public boolean isPropertySupported(int id) {
        LegendInterface li = getCurrentLegendObject();
        PropertyInterface leg = (li instanceof PropertyInterface) ? (PropertyInterface) li : null;

        // A property the current legend supports is reported as supported before anything else is
        // checked; charts are not consulted.
        if ((leg != null) && leg.isPropertySupported(id))
            return true;

        boolean rc = false;

        // The inside-legend property is always supported here; every other id goes to the
        // superclass.
        switch (id) {
            case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND:
                rc = true;
                break;
            default:
                rc = super.isPropertySupported(id);
                break;
        }

        return rc;
    }

    public boolean setPropertyValue(int id, Object value) {
        LegendInterface li = getCurrentLegendObject();
        PropertyInterface legend = (li instanceof PropertyInterface) ? (PropertyInterface) li : null;

        // A property the current legend supports goes only to that legend; otherwise it goes to
        // every chart that supports it.
        if (legend != null && legend.isPropertySupported(id)) {
            legend.setPropertyValue(id, value);
        } else if(charts != null){
            for (int i = 0; i < charts.size(); i++) {
                BaseElement chart = (BaseElement) charts.elementAt(i);

                if (chart.isPropertySupported(id)) {
                    chart.setPropertyValue(id, value);
                }
            }
        }

        // The superclass also receives every value, and its result is what this method returns.
        return super.setPropertyValue(id, value);
    }

    public Object getPropertyValue(int id) {
        Object rc = null;

        LegendInterface li = getCurrentLegendObject();
        PropertyInterface legend = (li instanceof PropertyInterface) ? (PropertyInterface) li : null;

        // The current legend answers first for any property it supports.
        if (legend != null && legend.isPropertySupported(id)) {
            rc = legend.getPropertyValue(id);
        } else if(charts != null) {
            // Ids 24 and 25 are collected from all charts in the else branch below; every other id
            // is answered by the first chart that supports it.
            if( 24 != id && 25 != id ) {
                boolean found = false;
                for(int i = 0; i < charts.size(); i++) {
                    BaseElement chart = (BaseElement)charts.elementAt(i);
                    if( chart != null ) {
                        if( chart.isPropertySupported(id) == true ) {
                            rc = chart.getPropertyValue(id);
                            found = true;
                            break;
                        }
                    }
                }
                // When no chart supports the id, the inside-legend property reads TRUE and the
                // supported-properties list is built below; any other id goes to the superclass.
                if( !found ) {
                    switch (id) {
                        case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND:
                            rc = Boolean.TRUE;
                            break;
                        case GraphPropertyInterface.GRAPH_SUPPORTED_PROPERTIES:
                            int[] ia = null;
                            DynamicIntArray arr = new DynamicIntArray();
                            // Combines the component's user-set property ids with each chart's
                            // property 65 when that value is an int array.
                            ia = userSetProperties.getSupportedProperties();
                            for( int i = 0; i < ia.length; i++ ) {
                                arr.add(ia[i]);
                            }

                            Object obj = null;
                            for( int i = 0; i < charts.size(); i++ ) {
                                obj = ((BaseElement)charts.elementAt(i)).getPropertyValue(65);
                                if( obj instanceof int[] ) {
                                    ia = (int[])obj;
                                    for( int j = 0; j < ia.length; j++ ) {
                                        arr.add(ia[j]);
                                    }
                                }
                            }
                            rc = arr.getElements();
                            break;
                        default:
                            rc = super.getPropertyValue(id);
                            break;
                    }
                }
            } else {
                Vector allLegs = new Vector();

                // The overlay legend counts only while it is in the legends table. It is listed
                // first, under the localised "Charts" name for GRAPH_LEGEND_DISPLAY_NAMES and as
                // "Overlay Legend" otherwise.
                if (overlayLegend != null && legends!=null && legends.containsValue(overlayLegend)) {
                    if (id == GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES)
                        allLegs.addElement(ResourceLoader.getResourceString(rb, "BaseElementComponent.Charts.txt", "Charts"));
                    else
                        allLegs.addElement("Overlay Legend");
                }

                // Each chart's values for the id are flattened into the result in chart order.
                for (int i = 0; i < charts.size(); i++) {
                    BaseElement chart = (BaseElement) charts.elementAt(i);
                    Object obj = chart.getPropertyValue(id);

                    if (obj != null) {
                        Enumeration e = Extract.elements(obj);

                        while (e.hasMoreElements())
                            allLegs.addElement(e.nextElement());
                    }
                }

                Object[] arr = new Object[allLegs.size()];

                allLegs.copyInto(arr);

                return arr;
            }
        }

        return rc;
    }

    public boolean hasUserSetValue(int id) {
        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);
            // The first chart that supports the id decides; the superclass answers only when no
            // chart does.
            if (chart.isPropertySupported(id))
                return chart.hasUserSetValue(id);
        }

        return super.hasUserSetValue(id);
    }

    /**
     * Combines pending property ids for a source from the superclass, every legend and every chart
     * into one int array; null when there are none.
     */
    public int[] getPendingChanges(Object source) {
        int[] pendingList = super.getPendingChanges(source);

        Vector v = new Vector();
        // The superclass ids are boxed into the vector that addPendingChanges extends below.
        if (pendingList != null && pendingList.length > 0) {
            for (int i = 0; i < pendingList.length; i++)
                v.add(new Integer(pendingList[i]));
        }

        if (legends != null) {
            Enumeration e = legends.elements();

            while (e.hasMoreElements()) {
                LegendObjectJ2D legend = (LegendObjectJ2D) e.nextElement();
                addPendingChanges(legend, source, v);
            }
        }

        if (charts != null) {
            for (int i = 0; i < charts.size(); i++)
                addPendingChanges((BaseElement) charts.elementAt(i), source, v);
        }

        int[] pending = null;

        // Null rather than an empty array when nothing is pending.
        if (v.size() > 0) {
            pending = new int[v.size()];
            for (int i = 0; i < v.size(); i++) {
                pending[i] = ((Number) v.elementAt(i)).intValue();
            }
        }

        return pending;
    }

    public boolean applyPropertyChanges(Object source) {
        // With nothing pending and no legend update needed, nothing is applied and true is
        // returned.
        int[] pendingChanges = getPendingChanges();
        if (pendingChanges == null && legendUpdateRequired() == false)
            return true;

        // Pending changes can only switch buildAfterApplyProperties on, never off.
        if (pendingChanges != null) {
            // note the buildAfterApplyProperties is set as part of apply to all properties
            // any one properties should not be allowed to turn it off if it was turned on..
            buildAfterApplyProperties |= pendingChanges.length > 0;
        }
        // Set when any legend had pending properties or needed an update, since that can change
        // the margins.
        boolean fireMarginEvent = false;
        boolean rc = true;
        if (legends != null) {
            Enumeration e = legends.elements();
            while (e.hasMoreElements()) {
                LegendObjectJ2D legend = (LegendObjectJ2D) e.nextElement();
                fireMarginEvent |= legend.getNumberPendingProperties() > 0;
                fireMarginEvent |= legend.isUpdateRequired();

                // The call is the left operand of ||, so every legend and every chart applies its
                // changes even after one has returned true.
                rc = legend.applyPropertyChanges(source) || rc;
                buildAfterApplyProperties |= rc;
            }
        }
        if (charts != null) {
            for (int i = 0; i < charts.size(); i++)
                rc = ((BaseElement) charts.elementAt(i)).applyPropertyChanges(source) || rc;
        }

        // The superclass is applied last, and any true result from legends, charts or superclass
        // makes the whole apply count as done.
        boolean apply = super.applyPropertyChanges(source) || rc;
        
        // A changed legend can change the margins, so margin listeners are told, the cached images
        // invalidated and the layout redone.
        if (fireMarginEvent && apply) {
            fireMarginChanged(new MarginChangeEvent(this));
            invalidateBackBuffer();
            layoutChart();
        }
        return apply;
    }

    public int[] getPendingChanges() {
        // Merges pending ids from the superclass, every legend and every chart; null when there
        // are none.
        int[] p1 = super.getPendingChanges();
        DynamicIntArray dia = new DynamicIntArray(p1);
        if (legends != null) {
            Enumeration e = legends.elements();
            while (e.hasMoreElements()) {
                LegendObjectJ2D legend = (LegendObjectJ2D) e.nextElement();
                dia.add(legend.getPendingChanges());
            }
        }

        if (charts != null) {
            for (int i = 0; i < charts.size(); i++)
                dia.add(((BaseElement) charts.elementAt(i)).getPendingChanges());
        }

        if (dia.getNumberElements() == 0)
            return null;

        return dia.getValidElements();
    }
    
    /**
     * Cancels pending changes in legends, then charts, then the superclass.
     */
    public void cancelPropertyChanges(Object source) {
        if (legends != null) {
            Enumeration e = legends.elements();
            while (e.hasMoreElements()) {
                LegendObjectJ2D legend = (LegendObjectJ2D) e.nextElement();
                legend.cancelPropertyChanges(source);
            }
        }
        if (charts != null) {
            for (int i = 0; i < charts.size(); i++)
                ((BaseElement) charts.elementAt(i)).cancelPropertyChanges(source);
        }
        super.cancelPropertyChanges(source);
    }

    public void dispose() {
        
        // Releases everything this component holds. Each chart is unhooked from this component and
        // disposed, then the tables, dialogs, menu, images, brush and drop target are released
        // before the superclass disposes. Afterwards charts, legends and chartHashTable are null.
        if(chartLayerList != null){
            chartLayerList.removeAllElements();
        }

        if (charts != null) {
            // Iterates over a clone because each chart is removed from charts inside the loop.
            Enumeration e = ((Vector) charts.clone()).elements();
            BaseElement elem = null;
            
            while (e.hasMoreElements()) {
                elem = (BaseElement) e.nextElement();
                elem.removeMarginListener(this);
                elem.removeRangeChangeListener(this);
                elem.removeViewportListener(this);
                
                if (elem.getBrushListener() != null) {
                    brush.removeBrushListener(elem.getBrushListener());
                }
                
                // The inherited roles and dataFilter fields are reused as temporaries for each
                // chart being torn down.
                roles = elem.getRoleManager();
                
                if (roles != null) {
                    roles.removeRoleListener(this);
                }
                
                dataFilter = elem.getFilter();
                brush.removeFilter(dataFilter);
                elem.removeLayerListener(this);
                // Each chart is disposed as well as detached.
                elem.dispose();
                charts.remove(elem);
            }
            
            // Setting charts to null is what the null checks in doResize, build and other methods
            // test for.
            charts = null;
        }

        if(chartHashTable != null){
            chartHashTable.clear();
        }
        
        chartHashTable = null;
        
        if (legends != null) {
            legends.clear();
        }
        
        legends = null;
        
        // The data dialog is emptied of charts.
        if (dataDlg != null) {
            dataDlg.removeAllCharts();
        }
        
        menu = null;
        
        // Both images are flushed to free their resources before the references are dropped.
        if (backBuffer != null) {
            backBuffer.flush();
        }
        
        backBuffer = null;
        
        if (buffer2 != null) {
            buffer2.flush();
        }
        
        buffer2 = null;
        
        brush.dispose();
        
        // The drop target is detached from this component and switched off.
        if(dropTarget != null){
            dropTarget.removeDropTargetListener(this);
            dropTarget.setComponent(null);
            dropTarget.setActive(false);
            dropTarget = null;
        }
        
        super.dispose();
    }

    public Insets getPreferredChartInnerMargin() {
        // Takes, for each side, the largest inner margin any chart prefers. Example: charts
        // wanting (5, 10, 0, 0) and (8, 2, 3, 0) give (8, 10, 3, 0). Null with no charts; zero
        // insets when every chart returns null.
        if (charts == null || charts.size() == 0) {
            return null;
        }

        Insets i = null;
        Insets insets = new Insets(0, 0, 0, 0);
        for (int j = 0; j < charts.size(); j++) {
            i = ((BaseElement) charts.elementAt(j)).getPreferredInnerMargin();
            
            if (i == null) {
                continue;
            }

            if (i.left > insets.left)
                insets.left = i.left;
            if (i.right > insets.right)
                insets.right = i.right;
            if (i.top > insets.top)
                insets.top = i.top;
            if (i.bottom > insets.bottom)
                insets.bottom = i.bottom;
        }

        return insets;
    }

    /**
     * The same menu object used for right-click popups in mouseReleased; null after dispose.
     */
    public JPopupMenu getPopupMenu() {
        return menu;
    }

    public void drawLayer(Graphics g) {
        // The component layer is drawn first, then each chart's layer in drawing order.
        super.drawLayer(g);

        for (int i = 0; i < charts.size(); i++) {
            ((BaseElement) charts.elementAt(i)).drawLayer(g);
        }
    }

    public void drawLayerSelections(Graphics g) {
        // Layer selections are drawn without going through the selection buffer.
        drawSelections(g);
    }

    public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
        // Charts that are not selectable are skipped; the result is false if any selectable chart
        // fails, and true when none is selectable.
        boolean rc = true;
        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);
            if (!chart.isSelectable())
                continue;
            rc &= chart.selectInLayer(select, selectRegion, event);
        }

        return rc;
    }

    public String getTipText(int screenX, int screenY) {
        String rc = null;

        // Only points inside the data region are offered to the charts, last chart first, so the
        // topmost chart's tip wins; a chart tip sets the tooltip type to 0.
        if(dataRegion.contains(screenX, screenY)){                        
            for (int i = charts.size() - 1; i >= 0; i--) {
                BaseElement chart = (BaseElement) charts.elementAt(i);
                rc = chart.getTipText(screenX, screenY);
                
                if (rc != null && rc.length() > 0) {
                    tooltip.setTooltipTextType(0);
                    break;
                }
            }
        }

        // Reference lines are asked only when no chart returned any string, even an empty one.
        if (rc == null && dataRegion.contains(screenX, screenY)) {
            rc = getReferenceLineTipText(screenX, screenY);
            tooltip.setTooltipTextType(1);
        }

        // The warning icon's text is used when there is still no text and the mouse is over the
        // icon.
        if ((rc == null || rc.length() == 0) && warningIcon.isMouseOverIcon(screenX, screenY)) {
            rc = warningIcon.getTooltipText();
            tooltip.setTooltipTextType(1);
        }

        return rc;
    }

    protected Hashtable getDrilldownInfo(int screenX, int screenY) {
        Hashtable rc = null;

        // The topmost chart that returns drilldown data wins; null when no chart has any at that
        // point.
        for (int i = charts.size() - 1; i >= 0; i--) {
            BaseElement chart = (BaseElement) charts.elementAt(i);
            rc = chart.getDrilldownInfo(screenX, screenY);

            if (rc != null)
                break;
        }

        return rc;
    }

    public TabPanelInterface getChartTab() {
        // A single chart's tab is returned; with none or several charts there is none.
        if (charts.size() == 1) {
            return ((BaseElement) charts.elementAt(0)).getChartTab();
        }

        return null;
    }

    public int getDataRangeType(byte dimension) {
        // Returns the largest range type any chart reports for the dimension; 0 with no charts.
        int rc = 0;

        for (int i = 0; i < charts.size(); i++) {
            if (((BaseElement) charts.elementAt(i)).getDataRangeType(dimension) > rc) {
                rc = ((BaseElement) charts.elementAt(i)).getDataRangeType(dimension);
            }
        }

        return rc;
    }

    /**
     * Every chart hears about the change so each can restore its own state.
     */
    public boolean setActionEnabled(String action, boolean enable) {
        //Tell all charts so state can be restored correctly
        for (int i = 0; i < charts.size(); i++) {
            ((BaseElement) charts.elementAt(i)).setActionEnabled(action, enable);
        }

        // Disabling one of the four component actions is handled here alone: the action is marked
        // FALSE, its menu item removed, and true returned without the superclass. Enabling, and
        // all other actions, go to the superclass.
        if (action != null && !enable) {
            if ("GRAPH_PROPERTIES".equalsIgnoreCase(action) ||
                    "DATA_OPTIONS".equalsIgnoreCase(action) ||
                    "ACTION_MENU".equalsIgnoreCase(action) ||
                    "COPY".equalsIgnoreCase(action)) {
                actions.put(action, Boolean.FALSE);
                MenuUtilities.removeMenuItem(this.menu, action);
                return true;
            }
        }

        return super.setActionEnabled(action, enable);
    }

    public boolean isActionEnabled(String action) {
        // Only the primary chart decides; with no primary every action reads as disabled.
        if (primary != null)
            return primary.isActionEnabled(action);

        return false;
    }

    /**
     * Collects the data ids of all charts in order. A chart that returns none contributes its own
     * id, or "Chart" plus its index when that is null too; for example, the second chart with
     * neither gives "Chart1". Null after dispose.
     */
    public Object[] getDataIds() {
        if (charts == null) {
            return null;
        }

        Vector v = new Vector();
        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);

            if (chart.getDataIds() == null) {
                // if the chart doesn't support dataIds, then generate on the fly
                Object chartId = ((BaseElement) charts.elementAt(i)).getId();

                if (chartId == null) {
                    chartId = "Chart" + i;
                }

                v.addElement(chartId);
            } else {
                Object[] ids = chart.getDataIds();
                for (int j = 0; j < ids.length; j++) {
                    v.addElement(ids[j]);
                }
            }
        }

        return v.toArray();
    }

    public Object getDataSource(Object id) {
        if (charts == null) {
            return null;
        }

        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);

            // The first chart that knows the id supplies the source.
            if (chart.getDataSource(id) != null) {
                return chart.getDataSource(id);
            }
        }

        // If no chart knows the id as a data id, it is tried as a chart id and that chart's own
        // source is used; the superclass is the last resort.
        BaseElement be = (BaseElement)getChart(id);
        
        if(be != null && be.getDataSource() != null){
            return be.getDataSource();
        }
        
        return super.getDataSource(id);
    }

    /**
     * Get the underlying role
     * @param variableId id of the column
     * @return Object containing the role name/id
     */
    public Object getRole(Object variableId) {
        // A null variable id gives null.
        if (variableId == null) {
            return null;
        }

        String var = variableId.toString();

        // A two-level name has its data-id part matched against chart ids and its variable part
        // passed to that chart; a name whose chart is not found, or a plain name, goes to the
        // superclass.
        if (RoleManager.isTwoLevelName(var)) {
            BaseElement chart = (BaseElement) getChart(RoleManager.getDataIdFromTwoLevelName(var));

            if (chart != null) {
                return chart.getRole(RoleManager.getVariableIdFromTwoLevelName(var));
            }
        }

        return super.getRole(variableId);
    }


    /**
     * Collects the roles in property 19057 from charts mapped to X (mapping 0), in chart order.
     */
    protected Object[] getXAxisRoles() {
        Vector rc = new Vector();

        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);
            if (chart.getXAxisMapping() == 0) {
                Enumeration e = Extract.elements(chart.getPropertyValue(19057));

                if (e != null) {
                    while (e.hasMoreElements()) {
                        rc.addElement(e.nextElement());
                    }
                }
            }
        }

        return rc.toArray();
    }

    /**
     * Collects the roles in property 19056 from charts mapped to Y (mapping 1).
     */
    protected Object[] getYAxisRoles() {
        Vector rc = new Vector();

        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);
            if (chart.getYAxisMapping() == 1) {
                Enumeration e = Extract.elements(chart.getPropertyValue(19056));

                if (e != null) {
                    while (e.hasMoreElements()) {
                        rc.addElement(e.nextElement());
                    }
                }
            }
        }

        return rc.toArray();
    }

    /**
     * Collects roles from charts whose X mapping is anything other than 0, which includes the X2
     * mapping 3.
     */
    protected Object[] getX2AxisRoles() {
        Vector rc = new Vector();

        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);
            if (chart.getXAxisMapping() != 0) {
                Enumeration e = Extract.elements(chart.getPropertyValue(19057));

                if (e != null) {
                    while (e.hasMoreElements()) {
                        rc.addElement(e.nextElement());
                    }
                }
            }
        }

        return rc.toArray();
    }

    /**
     * Collects roles from charts whose Y mapping is anything other than 1, which includes the Y2
     * mapping 4.
     */
    protected Object[] getY2AxisRoles() {
        Vector rc = new Vector();

        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);
            if (chart.getYAxisMapping() != 1) {
                Enumeration e = Extract.elements(chart.getPropertyValue(19056));

                if (e != null) {
                    while (e.hasMoreElements()) {
                        rc.addElement(e.nextElement());
                    }
                }
            }
        }

        return rc.toArray();
    }

    /**
     * Drag enter, exit, over and action changes do nothing; whether the drop is accepted is
     * decided only in drop().
     */
    public void dragEnter(DropTargetDragEvent dtde) {
    }
    
    public void dragExit(DropTargetEvent dte) {
    }
    
    public void dragOver(DropTargetDragEvent dtde) {
    }
    
    /**
     * Method to add the chart to this component
     */
    public synchronized void drop(DropTargetDropEvent dropTargetDropEvent) {
        // Accepts only the chart flavor. For a wizard entry that carries an element, the element
        // gets the entry's data source and XML settings, takes roles through an
        // OverlayRoleAssigner built on that source's filter, and is added as a further chart. IO
        // and flavor errors are printed and the drop rejected.
        try {
            Transferable tr = dropTargetDropEvent.getTransferable();
            if (tr.isDataFlavorSupported(SILKChartFlavor.silkChartFlavor)) {
                dropTargetDropEvent.acceptDrop(3); // copy or move
                
                // Transfer data of any WizardEntry type is read, but only SILKWizardEntry leads to
                // a new chart.
                WizardEntry entry = (WizardEntry) tr.getTransferData(SILKChartFlavor.silkChartFlavor);
                if(entry instanceof SILKWizardEntry){
                    SILKWizardEntry swe = (SILKWizardEntry) entry;
                    
                    //add the chart to this component
                    
                    BaseElement be = swe.getBaseElement();
                    // An entry without a base element adds nothing, but the entry is still reset.
                    if(be != null){
                        swe.getChartInfo().assignDataSource(be, entry.getDataSource());
                        swe.getChartInfo().doXMLInit(be);
                        // The assigner works against this component, so the dropped chart's roles
                        // are assigned with the charts already here in view.
                        OverlayRoleAssigner assigner = new OverlayRoleAssigner(FilterFactory.getDataSourceFilter(entry.getDataSource()), swe.getChartInfo(), this);
                        assigner.doRoleAssignments(be);
                        // Added without becoming primary unless the component was empty.
                        addChart(be);
                    }

                    //clean up
                    swe.reset();
                    
                }
            }
            else{
                // Any other flavor is rejected.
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

    /**
     * The range is updated by default; addCharts alone skips it while adding a batch.
     */
    private void initAxesFromSource(BaseElement source) { 
        initAxesFromSource(source, true);
    }

    /**
     * Sets up the X-side axis, then the Y-side axis, used by the source chart, from the charts
     * that share it. It copies label, log flag, format, pan and zoom permissions, gridlines, tick
     * settings and visibility, and updates the range when updateRange is true. A null source does
     * nothing. A source mapped to one of these axes needs a non-null primary.
     */
    private void initAxesFromSource(BaseElement source, boolean updateRange) {
        if (source == null)
            return;

        Object axis = null;
        byte dimension = 0;
        int primaryAxis = 0;
        String axisLabel = null;
        Object axisFormat = null;
        Object axisFixedTicks[] = null;
        int minDiscreteTickCount = -1;
        boolean panEnabled = true;
        boolean zoomMinEnabled = true;
        boolean zoomMaxEnabled = true;
        // Gridlines start hidden when global flag 4 is set and shown otherwise, unless a chart's
        // property overrides this below.
        boolean gridlinesVisible = SILKGlobal.isFlagSet(4) ? false : true;
        AxisComponent axisComponent = null;
        BaseElement axisPrimary = null;
        boolean logEnabled = true;

        // increase the build counter temporarily to stop buildAndDraw from building
        increaseBuildDepth();

        // Mapping 3 selects X2 and mapping 0 selects X; any other X mapping leaves axis null and
        // skips the X block.
        if (source.getXAxisMapping() == 3) {
            axisComponent = getAxisComponent("X2");
            axis = getAxis("X2");
            primaryAxis = 1;
            // When the primary sits on the other X axis, the first chart on this axis supplies the
            // settings instead, so X2 does not take the primary's X settings.
            if(primary.getXAxisMapping() == 0){
                for( int i=0; i<charts.size(); i++ ) {
                    BaseElement chart = (BaseElement) charts.elementAt(i);
                    if( chart.getXAxisMapping() == 3 ) {
                        axisPrimary = chart;
                        break;
                    }
                }
            }
        } else if (source.getXAxisMapping() == 0) {
            axisComponent = getAxisComponent("X");
            axis = getAxis("X");
            primaryAxis = 0;
            if(primary.getXAxisMapping() == 3){
                for( int i=0; i<charts.size(); i++ ) {
                    BaseElement chart = (BaseElement) charts.elementAt(i);
                    if( chart.getXAxisMapping() == 0 ) {
                        axisPrimary = chart;
                        break;
                    }
                }
            }
        }

        Object obj = null;

        if (axis != null && axisComponent != null) {
            // Without such a chart the primary supplies the settings.
            if( axisPrimary == null ) {
                axisPrimary = primary;
            }
            dimension = 1;

            // The label starts as axisPrimary's property 19053, or "" when missing.
            obj = axisPrimary.getPropertyValue(19053);
            axisLabel = (obj != null) ? obj.toString() : ""; 
            // Any chart on the same X axis with a different non-null label, compared
            // case-insensitively, blanks the label. Example: "Sales" with "sales" keeps "Sales";
            // "Sales" with "Cost" gives "".
            for (int i = 0; i < charts.size(); i++) {
                if (source.getXAxisMapping() == ((BaseElement) charts.elementAt(i)).getXAxisMapping()) {
                    obj = ((BaseElement) charts.elementAt(i)).getPropertyValue(19053);

                    if (obj != null) {
                        if (!axisLabel.equalsIgnoreCase(obj.toString())) {
                            axisLabel = ""; //if the chart labels are different, then prefer no label
                        }
                    }
                    
                    // Log scaling stays allowed only if no chart on this axis holds Boolean false
                    // in property 19083.
                    obj = ((BaseElement) charts.elementAt(i)).getPropertyValue(19083);

                    if(obj != null && obj instanceof Boolean)
                        logEnabled &= ((Boolean) obj).booleanValue(); //if any charts have log transforms off, then the axis doesn't allow it

                }
            }

            ((Axes) axis).setLogTransformEnabled(logEnabled);

            // The X-side properties read from axisPrimary are format 19055, pan 19058, zoom max
            // 19062, zoom min 19060, gridlines 19064, minimum discrete ticks 19067 and fixed ticks
            // 19070. A value of the wrong type keeps the default.
            axisFormat = axisPrimary.getPropertyValue(19055);
            obj = axisPrimary.getPropertyValue(19058);

            if(obj != null && obj instanceof Boolean){
                panEnabled = ((Boolean) obj).booleanValue();
            }

            obj = axisPrimary.getPropertyValue(19062);
            if(obj != null && obj instanceof Boolean){
                zoomMaxEnabled = ((Boolean) obj).booleanValue();
            }

            obj = axisPrimary.getPropertyValue(19060);
            if(obj != null && obj instanceof Boolean){
                zoomMinEnabled = ((Boolean) obj).booleanValue();
            }

            obj = axisPrimary.getPropertyValue(19064);
            if(obj != null && obj instanceof Boolean){
                gridlinesVisible = ((Boolean) obj).booleanValue();
            }

            obj = axisPrimary.getPropertyValue(19067);
            if(obj != null && obj instanceof Number){
                minDiscreteTickCount = ((Number) obj).intValue();
            }

            obj = axisPrimary.getPropertyValue(19070);
            if(obj != null && obj instanceof Object[]){
                axisFixedTicks = (Object[]) obj;
            }
            
            // When property 19069 holds a Boolean, the axis matching axisPrimary's X mapping is
            // hidden.
            obj = axisPrimary.getPropertyValue(19069);
            if(obj != null && obj instanceof Boolean){
                if(axisPrimary.getXAxisMapping() == 0){
                    ((Axes) getAxis("X")).setVisible(false);
                }
                else if(axisPrimary.getXAxisMapping() == 3){
                    ((Axes) getAxis("X2")).setVisible(false);
                }
            }            

            if (axisComponent != null) {
                axisComponent.setMinDiscreteTickCount(minDiscreteTickCount);
            }
                       
            if (axis != null) {
                /* init things for the axis */

                LineStyleInterface li = ((AxisInterface) axis).getGridLines();
                // Gridline visibility is written only while the user has not set it, then marked
                // as the default so it still counts as not user-set.
                boolean changeGridlines = true;
                if( li instanceof PropertyInterface && ((PropertyInterface)li).hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_VISIBLE) ) {
                    changeGridlines = false;
                }
                if( changeGridlines ) {
                    ((AxisInterface) axis).setGridLines(new Boolean(gridlinesVisible));
                    if( li instanceof LineAttrib ) { //check if we need to keep the sticky grid
                        ((LineAttrib)li).setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_VISIBLE);
                    }
                }

                // The label is written only while the user has not set it.
                if (axisLabel != null) {
                    TextAttrib text = (TextAttrib) ((AxisInterface) axis).getLabel();
                    if(!text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VALUE)){
                        ((AxisInterface) axis).setLabel(axisLabel);
                        text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
                    }
                }

                // A format is applied through setValues; with no format the axis format is reset
                // to null. Either way only while the user has not set one, and the result is then
                // marked as the default.
                if (axisFormat != null) {
                    TextAttrib text = (TextAttrib) ((AxisInterface) axis).getValues();
                    if(!text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FORMAT)){
                        ((AxisInterface) axis).setValues(axisFormat);
                        text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FORMAT);
                    }
                }
                else {
                    TextAttrib text = (TextAttrib) ((AxisInterface) axis).getValues();
                    if(!text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FORMAT)){
                        ((Axes) axis).setFormat((SASFormat)axisFormat, true);
                        
                        //Let's make this a default value...this will help us handle the zoom/pan/resetView action
                        text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FORMAT);
                    }
                }

                if (axisComponent != null) {
                    // Fixed ticks are passed with false here; initAxisFixedTicks passes true. A
                    // null array is passed when the property is absent.
                    axisComponent.setFixedTickValues(axisFixedTicks, false);
                }

                // Axis id 0 is X and 3 is X2 in getAxisRange.
                DataRange range = getAxisRange((primaryAxis == 0) ? 0 : 3);

                // With updateRange false (as addCharts calls it), neither the range nor the range
                // event is set here.
                if( updateRange ) {
                    setInternalRange(dimension, primaryAxis, range);
                    // fire range changed event to the containing grid (allow it to do whatever it needs to to propagate the range)
                    fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, dimension));
                }
                
            }

            // The actions map can take away pan or zoom that the chart properties allow; only an
            // explicit FALSE does so.
            if (actions.containsKey("AXIS_PAN")) {
                
                Boolean b = (Boolean) actions.get("AXIS_PAN");
                if (b.booleanValue() == false) {
                    panEnabled = false;
                }
            }

            if (actions.containsKey("AXIS_ZOOM")) {
                Boolean b = (Boolean) actions.get("AXIS_ZOOM");
                if (b.booleanValue() == false) {
                    zoomMaxEnabled = false;
                    zoomMinEnabled = false;
                }
            }

            // The minimum viewport range is 1.1 on a discrete axis and 0.001 on a continuous one.
            boolean isDiscreteAxis = ((Axes) axisComponent.getInternalAxis()).isDiscrete();

            // Primary index 0 configures the X handler and 1 the X2 handler.
            if (primaryAxis == 0) {
                xAxisZoomHandler.setZoomPanEnabled(panEnabled, zoomMinEnabled, zoomMaxEnabled);
                
                if (isDiscreteAxis) {
                    xAxisZoomHandler.setMinimumViewportRange(1.1);
                } else {
                    xAxisZoomHandler.setMinimumViewportRange(0.001);
                }
            } else {
                x2AxisZoomHandler.setZoomPanEnabled(panEnabled, zoomMinEnabled, zoomMaxEnabled);
                
                if (isDiscreteAxis) {
                    x2AxisZoomHandler.setMinimumViewportRange(1.1);
                } else {
                    x2AxisZoomHandler.setMinimumViewportRange(0.001);
                }
            }
        }

        // Gridline default, tick count, fixed ticks, axis references and log flag are reset before
        // the Y pass.
        gridlinesVisible = SILKGlobal.isFlagSet(4) ? false : true;
        minDiscreteTickCount = -1;
        axisPrimary = null;
        axisFixedTicks = null;
        axisComponent = null;
        axis = null;//from above
        logEnabled = true;
        
        // The Y side mirrors the X side: mapping 4 selects Y2 and mapping 1 selects Y, and the
        // first chart on this axis stands in when the primary is on the other Y axis.
        if (source.getYAxisMapping() == 4) {
            axisComponent = getAxisComponent("Y2");
            axis = getAxis("Y2");
            primaryAxis = 1;

            if(primary.getYAxisMapping() == 1){
                for( int i=0; i<charts.size(); i++ ) {
                    BaseElement chart = (BaseElement) charts.elementAt(i);
                    if( chart.getYAxisMapping() == 4 ) {
                        axisPrimary = chart;
                        break;
                    }
                }
            }
        } else if (source.getYAxisMapping() == 1) {
            axisComponent = getAxisComponent("Y");
            axis = getAxis("Y");
            primaryAxis = 0;

            if(primary.getYAxisMapping() == 4){
                for( int i=0; i<charts.size(); i++ ) {
                    BaseElement chart = (BaseElement) charts.elementAt(i);
                    if( chart.getYAxisMapping() == 1 ) {
                        axisPrimary = chart;
                        break;
                    }
                }
            }
        }
        
        // Any other Y mapping leaves axis null and the Y block is skipped.
        if (axis != null && axisComponent != null) {
            
            if( axisPrimary == null ) {
                axisPrimary = primary;
            }
            
            dimension = 2;

            // The Y label comes from property 19052, blanked when the charts on this axis
            // disagree.
            obj = axisPrimary.getPropertyValue(19052);
            axisLabel = (obj != null) ? obj.toString() : ""; 

            for (int i = 0; i < charts.size(); i++) {
                if (source.getYAxisMapping() == ((BaseElement) charts.elementAt(i)).getYAxisMapping()) {
                    obj = ((BaseElement) charts.elementAt(i)).getPropertyValue(19052);
                    
                    if (obj != null) {
                        if (!axisLabel.equalsIgnoreCase(obj.toString())) {
                            axisLabel = ""; //if the chart labels are different, then prefer no label
                        }
                    }
                    
                    // Log scaling on Y stays allowed only if no chart on the axis holds Boolean
                    // false in property 19082.
                    obj = ((BaseElement) charts.elementAt(i)).getPropertyValue(19082);
                    
                    if(obj != null && obj instanceof Boolean)
                        logEnabled &= ((Boolean) obj).booleanValue(); //if any charts have log transforms off, then the axis doesn't allow it
                    
                }
            }
            
            ((Axes) axis).setLogTransformEnabled(logEnabled);            

            // The Y-side properties read from axisPrimary are format 19054, pan 19059, zoom max
            // 19063, zoom min 19061, gridlines 19065, minimum discrete ticks 19066 and fixed ticks
            // 19071.
            axisFormat = axisPrimary.getPropertyValue(19054);
            obj = axisPrimary.getPropertyValue(19059);

            if(obj != null && obj instanceof Boolean){
                panEnabled = ((Boolean) obj).booleanValue();
            }

            obj = axisPrimary.getPropertyValue(19063);
            if(obj != null && obj instanceof Boolean){
                zoomMaxEnabled = ((Boolean) obj).booleanValue();
            }

            obj = axisPrimary.getPropertyValue(19061);
            if(obj != null && obj instanceof Boolean){
                zoomMinEnabled = ((Boolean) obj).booleanValue();
            }

            obj = axisPrimary.getPropertyValue(19065);
            if(obj != null && obj instanceof Boolean){
                gridlinesVisible = ((Boolean) obj).booleanValue();
            }

            obj = axisPrimary.getPropertyValue(19066);
            if(obj != null && obj instanceof Number){
                minDiscreteTickCount = ((Number) obj).intValue();
            }
            
            obj = axisPrimary.getPropertyValue(19071);
            if(obj != null && obj instanceof Object[]){
                axisFixedTicks = (Object[]) obj;
            }
            
            // When property 19068 holds a Boolean, the axis matching axisPrimary's Y mapping is
            // hidden.
            obj = axisPrimary.getPropertyValue(19068);
            if(obj != null && obj instanceof Boolean){
                if(axisPrimary.getYAxisMapping() == 1){
                    ((Axes) getAxis("Y")).setVisible(false);
                }
                else if(axisPrimary.getYAxisMapping() == 4){
                    ((Axes) getAxis("Y2")).setVisible(false);
                }
            }      
            
            if (axisComponent != null) {
                axisComponent.setMinDiscreteTickCount(minDiscreteTickCount);
            }

            if (axis != null) {
                /* init things for the axis */

                LineStyleInterface li = ((AxisInterface) axis).getGridLines();
                // As on X, gridlines, label and format are written only while the user has not set
                // them, and are then marked as defaults.
                boolean changeGridlines = true;
                if( li instanceof PropertyInterface && ((PropertyInterface)li).hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_VISIBLE) ) {
                    changeGridlines = false;
                }
                if( changeGridlines ) {
                    ((AxisInterface) axis).setGridLines(new Boolean(gridlinesVisible));
                    if( li instanceof LineAttrib ) { //check if we need to keep the sticky grid
                        ((LineAttrib)li).setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_VISIBLE);
                    }
                }

                if (axisLabel != null) {
                    TextAttrib text = (TextAttrib) ((AxisInterface) axis).getLabel();
                    if(!text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VALUE)){
                        ((AxisInterface) axis).setLabel(axisLabel);
                        text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
                    }
                }

                if (axisFormat != null) {
                    TextAttrib text = (TextAttrib) ((AxisInterface) axis).getValues();
                    if(!text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FORMAT)){
                        ((AxisInterface) axis).setValues(axisFormat);
                        text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FORMAT);
                    }
                }
                else {
                    TextAttrib text = (TextAttrib) ((AxisInterface) axis).getValues();
                    if(!text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FORMAT)){
                        ((Axes) axis).setFormat((SASFormat)axisFormat, true);
                        
                        //Let's make this a default value...this will help us handle the zoom/pan/resetView action
                        text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FORMAT);
                    }
                }
                
                if (axisComponent != null) {
                    axisComponent.setFixedTickValues(axisFixedTicks, false);
                }

                // Axis id 1 is Y and 4 is Y2 in getAxisRange; the range and the event for
                // dimension 2 are set only with updateRange.
                if (updateRange) {
                    // set the range of the internal axis
                    setInternalRange(dimension, primaryAxis, getAxisRange((primaryAxis == 0) ? 1 : 4));

                    // fire range changed event to the containing grid (allow it to do whatever it needs to to propagate the range)
                    fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, dimension));                    
                }
            }

            // The same minimum viewport values as on X: 1.1 when discrete, 0.001 otherwise.
            boolean isDiscreteAxis = ((Axes) axisComponent.getInternalAxis()).isDiscrete();

            if (primaryAxis == 0) {
                yAxisZoomHandler.setZoomPanEnabled(panEnabled, zoomMinEnabled, zoomMaxEnabled);
                
                if (isDiscreteAxis) {
                    yAxisZoomHandler.setMinimumViewportRange(1.1);
                } else {
                    yAxisZoomHandler.setMinimumViewportRange(0.001);
                }
            } else {
                y2AxisZoomHandler.setZoomPanEnabled(panEnabled, zoomMinEnabled, zoomMaxEnabled);
                
                if (isDiscreteAxis) {
                    y2AxisZoomHandler.setMinimumViewportRange(1.1);
                } else {
                    y2AxisZoomHandler.setMinimumViewportRange(0.001);
                }            
            }
        }

        // decrease the build depth to allow building
        decreaseBuildDepth();
    }

    /**
     * Reloads only the fixed tick values of the source's axes, passing true to setFixedTickValues.
     * X mapping 3 selects X2 and any other mapping selects X; likewise Y mapping 4 selects Y2 and
     * any other selects Y. A missing property passes null for that axis. The primary must be set.
     */
    protected void initAxisFixedTicks(BaseElement source) {
        Object axis = null;
        Object axisFixedTicks[] = null;
        AxisComponent axisComponent = null;
        BaseElement axisPrimary = null;

        // increase the build counter temporarily to stop buildAndDraw from building
        increaseBuildDepth();

        // As in initAxesFromSource, the first chart on the chosen axis supplies the ticks when the
        // primary sits on the other one.
        if (source.getXAxisMapping() == 3) {
            axisComponent = getAxisComponent("X2");
            axis = getAxis("X2");
            if(primary.getXAxisMapping() == 0){
                for( int i=0; i<charts.size(); i++ ) {
                    BaseElement chart = (BaseElement) charts.elementAt(i);
                    if( chart.getXAxisMapping() == 3 ) {
                        axisPrimary = chart;
                        break;
                    }
                }
            }
        } else {
            axisComponent = getAxisComponent("X");
            axis = getAxis("X");
            if(primary.getXAxisMapping() == 3){
                for( int i=0; i<charts.size(); i++ ) {
                    BaseElement chart = (BaseElement) charts.elementAt(i);
                    if( chart.getXAxisMapping() == 0 ) {
                        axisPrimary = chart;
                        break;
                    }
                }
            }
        }

        if( axisPrimary == null ) {
            axisPrimary = primary;
        }
        
        // Fixed X ticks come from property 19070 and fixed Y ticks from 19071 below.
        Object obj = axisPrimary.getPropertyValue(19070);
        if(obj != null && obj instanceof Object[]){
            axisFixedTicks = (Object[]) obj;
        }

        if (axis != null && axisComponent != null) {
            axisComponent.setFixedTickValues(axisFixedTicks, true);
        }

        // Cleared so the Y pass does not reuse the X ticks or chart.
        axisFixedTicks = null;
        axisPrimary = null;

        if (source.getYAxisMapping() == 4) {
            axisComponent = getAxisComponent("Y2");
            axis = getAxis("Y2");
            if(primary.getYAxisMapping() == 1){
                for( int i=0; i<charts.size(); i++ ) {
                    BaseElement chart = (BaseElement) charts.elementAt(i);
                    if( chart.getYAxisMapping() == 4 ) {
                        axisPrimary = chart;
                        break;
                    }
                }
            }
        } else {
            axisComponent = getAxisComponent("Y");
            axis = getAxis("Y");
            if(primary.getYAxisMapping() == 4){
                for( int i=0; i<charts.size(); i++ ) {
                    BaseElement chart = (BaseElement) charts.elementAt(i);
                    if( chart.getYAxisMapping() == 1 ) {
                        axisPrimary = chart;
                        break;
                    }
                }
            }
        }

        if( axisPrimary == null ) {
            axisPrimary = primary;
        }
        
        obj = axisPrimary.getPropertyValue(19071);
        if(obj != null && obj instanceof Object[]){
            axisFixedTicks = (Object[]) obj;
        }
        
        if (axis != null && axisComponent != null) {
            axisComponent.setFixedTickValues(axisFixedTicks, true);
        }

        // decrease the build depth to allow building
        decreaseBuildDepth();
    }

    /**
     * Removes every axis that no chart maps to: 0 for X, 1 for Y, 3 for X2 and 4 for Y2. With no
     * charts all four are removed.
     */
    protected void checkAxes() {
        boolean hasX = false;
        boolean hasY = false;
        boolean hasX2 = false;
        boolean hasY2 = false;

        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);
            if(chart.getXAxisMapping() == 0){
                hasX = true;
            }
            else if(chart.getXAxisMapping() == 3){
                hasX2 = true;
            }

            if(chart.getYAxisMapping() == 1){
                hasY = true;
            }
            else if(chart.getYAxisMapping() == 4){
                hasY2 = true;
            }
        }

        //prune the unmapped axes
        if(!hasX){
            removeAxis(0);
        }
        
        if(!hasY){
            removeAxis(1);
        }
        
        if(!hasX2){
            removeAxis(3);
        }
        
        if(!hasY2){
            removeAxis(4);
        }
    }

    /**
     * Handles role changes from the charts' role managers within a build-depth bracket. Events of
     * type 4 and 5 skip the axis handling and go straight to the superclass.
     */
    public void roleChanged(RoleEvent thisEvent) {
        // figure out which chart is the instigator of the event and what the event is telling us
        increaseBuildDepth();

        if (thisEvent.type != 5 && thisEvent.type != 4) {
            
            // Transform types are reset for every other event, whether or not the role is an axis
            // role.
            resetTransformTypes(thisEvent);

            if (isAxisRole(new Integer(thisEvent.role), "ANY")) {
                
                // wind back the scales of the axes.
                BaseElement source = null;
                // The source is the chart whose role manager sent the event; if several match, the
                // last wins. If none matches, source stays null and initAxesFromSource below does
                // nothing.
                for (int i = 0; i < charts.size(); i++) {
                    BaseElement chart = (BaseElement) charts.elementAt(i);

                    if (chart.getRoleManager() == thisEvent.source) {
                        source = chart;
                    }
                }
                
                boolean x = true;
                boolean y = true;
                boolean x2 = true;
                boolean y2 = true;
                
                // Only the first axis in X, Y, X2, Y2 order that the role belongs to and that
                // exists is reset: format cleared, user min and max set to NaN, tick list cleared.
                if (isAxisRole(new Integer(thisEvent.role), "X")
                        && getAxis("X") != null) {
                    ((Axes) getAxis("X")).setFormat(null);
                    ((Axes) getAxis("X")).setUserMinMax(Double.NaN, Double.NaN);
                    ((Axes) getAxis("X")).clearTickValueList();
                    x = false;
                } else if (isAxisRole(new Integer(thisEvent.role), "Y")
                        && getAxis("Y") != null) {
                    ((Axes) getAxis("Y")).setFormat(null);
                    ((Axes) getAxis("Y")).setUserMinMax(Double.NaN, Double.NaN);
                    ((Axes) getAxis("Y")).clearTickValueList();
                    y = false;
                } else if (isAxisRole(new Integer(thisEvent.role), "X2")
                        && getAxis("X2") != null) {
                    ((Axes) getAxis("X2")).setFormat(null);
                    ((Axes) getAxis("X2")).setUserMinMax(Double.NaN, Double.NaN);
                    ((Axes) getAxis("X2")).clearTickValueList();
                    x2 = false;
                } else if (isAxisRole(new Integer(thisEvent.role), "Y2")
                        && getAxis("Y2") != null) {
                    ((Axes) getAxis("Y2")).setFormat(null);
                    ((Axes) getAxis("Y2")).setUserMinMax(Double.NaN, Double.NaN);
                    ((Axes) getAxis("Y2")).clearTickValueList();
                    y2 = false;
                }
                
                // The flag for the axis just reset is false and the rest are true.
                resetViewport(x, y, x2, y2);

                TextStyleInterface text = null;
                // go back and set the defaults.
                if (isAxisRole(new Integer(thisEvent.role), "X")
                        && getAxis("X") != null) {
                    text = getAxis("X").getLabel();
                } else if (isAxisRole(new Integer(thisEvent.role), "Y")
                        && getAxis("Y") != null) {
                    text = getAxis("Y").getLabel();
                } else if (isAxisRole(new Integer(thisEvent.role), "X2")
                        && getAxis("X2") != null) {
                    text = getAxis("X2").getLabel();
                } else if (isAxisRole(new Integer(thisEvent.role), "Y2")
                        && getAxis("Y2") != null) {
                    text = getAxis("Y2").getLabel();
                }

                // Marks the axis label's current value as its default before initAxesFromSource,
                // which only rewrites labels without a user-set value.
                if (text instanceof TextAttrib) {
                    ((TextAttrib)text).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
                }
                
                // The source chart's settings are reloaded with a range update, then unused axes
                // are pruned.
                initAxesFromSource(source);
                checkAxes();//make sure the sourced charts are set to the correct axis
            }
        }

        // The superclass handles every event, including types 4 and 5.
        super.roleChanged(thisEvent);

        decreaseBuildDepth();
    }

    /**
     * Method to move the viewports on each axis, that way AxisZoomPan can
     * be called as required.
     * 
     * @param evt ViewportEvent
     */
    public void viewportChanged(ViewportEvent evt) {
        
        //if dataRegion is still negative, let's store this viewport for later
        if(evt.source instanceof BaseElement && (dataRegion.width < 0 || dataRegion.height < 0)){
            // While the data region has a negative width or height, a chart's viewport is stored
            // rather than applied, under key 1 for X, 5 for X2, 2 for Y and 6 for Y2; doResize
            // applies them later. A later event replaces an earlier one for the same key.
            BaseElement element = (BaseElement) evt.source;
            
            if(deferredViewports == null){
                deferredViewports = new Hashtable();
            }
            
            // Bounds that include NaN are ignored for that dimension.
            if(!Double.isNaN(evt.xMin) && !Double.isNaN(evt.xMax)){
                if(element.getXAxisMapping() == 3 && x2AxisZoomHandler != null){
                    deferredViewports.put(new Integer(5),new double[]{evt.xMin, evt.xMax});
                }
                else if(xAxisZoomHandler != null){
                    deferredViewports.put(new Integer(1),new double[]{evt.xMin, evt.xMax});
                }
            }
            
            if(!Double.isNaN(evt.yMin) && !Double.isNaN(evt.yMax)){
                if(element.getYAxisMapping() == 4 && y2AxisZoomHandler != null){
                    deferredViewports.put(new Integer(6),new double[]{evt.yMin, evt.yMax});
                }
                else if(yAxisZoomHandler != null){
                    deferredViewports.put(new Integer(2),new double[]{evt.yMin, evt.yMax});
                }
            }
            
            return;
        }
        
        // Events from charts move the matching zoom handler and then rebuild; events from other
        // sources go to the superclass.
        if (evt.source instanceof BaseElement) { //only handle events from a BaseElement here
            BaseElement element = (BaseElement) evt.source;
            
            if(!Double.isNaN(evt.xMin) && !Double.isNaN(evt.xMax)){
                // X2 is used only when the chart is mapped to it and the X2 handler exists;
                // otherwise the X handler takes the viewport.
                if(element.getXAxisMapping() == 3 && x2AxisZoomHandler != null){
                    x2AxisZoomHandler.setViewport(evt.xMin, evt.xMax);
                }
                else if(xAxisZoomHandler != null){
                    xAxisZoomHandler.setViewport(evt.xMin, evt.xMax);
                }
            }
            
            if(!Double.isNaN(evt.yMin) && !Double.isNaN(evt.yMax)){
                if(element.getYAxisMapping() == 4 && y2AxisZoomHandler != null){
                    y2AxisZoomHandler.setViewport(evt.yMin, evt.yMax);
                }
                else if(yAxisZoomHandler != null){
                    yAxisZoomHandler.setViewport(evt.yMin, evt.yMax);
                }
            }
            
            // A full rebuild so the charts redraw in the new viewport.
            buildAndDraw(Boolean.TRUE, null, null);
        } else { //default behavior
            super.viewportChanged(evt);
        }
    }

    /**
     * Creates the data dialog once. The owning window is looked up only when the listener is a
     * Component: a Dialog owner gives a dialog-owned dialog, and a Frame or no owner gives a
     * frame-owned one. Returns true whether or not a dialog was created.
     */
    public boolean createDataDialog(Object listener) {
        if (dataDlg != null)
            return true;

        Window parent = null;

        if (listener != null && listener instanceof Component)
            parent = SwingUtilities.getWindowAncestor(this);

        if (parent != null && (parent instanceof Frame) == false) {
            if (parent instanceof Dialog)
                dataDlg = new DataOptionsDialog((Dialog) parent);
        } else {
            dataDlg = new DataOptionsDialog((Frame) parent);
        }

        return true;
    }
    
    /**
     * The primary chart's menu XML path is used when it has one; otherwise the superclass path.
     */
    protected String getMenuXMLPath() {
        if(primary != null && primary.getMenuXML() != null){
            return primary.getMenuXML();
        }
        else{
            return super.getMenuXMLPath();
        }
    }

    protected int[] drawGridLines(AxisInterface axis, Graphics g, int whichAxis) {

        // The superclass draws the gridlines and returns their positions, which are passed to
        // every chart as property 19074 (X), 19075 (Y), 19076 (X2) or 19077 (Y2). Other axis ids
        // send them under id -1.
        int[] rc = super.drawGridLines(axis, g, whichAxis);
        int id = -1;

        switch (whichAxis) {
            case 0:
                id = 19074;
                break;
            case 1:
                id = 19075;
                break;
            case 3:
                id = 19076;
                break;
            case 4:
                id = 19077;
                break;
        }

        for (int i = 0; i < charts.size(); i++) {
            BaseElement chart = (BaseElement) charts.elementAt(i);

            chart.setPropertyValue(id, rc);
        }

        return rc;
    }

    /**
     * Get value of flag indicating any overlay charts will cycle through
     * their attributes.
     *
     * @return boolean
     */
    public boolean isCycleAttrs() {
        // Reports the flag that setCycleAttrs sets.
        return cycleAttrs;
    }
    
    /**
     * Set flag to indicate any overlay charts will cycle through their 
     * attributes.
     *
     * @param cycleAttrs boolean value
     */
    public void setCycleAttrs(boolean cycleAttrs) {
        // Turning cycling on applies overlay indices at once; turning it off leaves the indices
        // already given as they are.
        this.cycleAttrs = cycleAttrs;
        
        doCycleAttrs();
    }

    public void setCreateOverlayLegend(boolean createOverlayLegend) {
        // Takes effect the next time buildLegends runs.
        this.createOverlayLegend = createOverlayLegend;
    }
    
    
    /**
     * Looks up the transform by the element's raw axis mappings as Integer objects, whereas
     * setTransformOnChart passes axis names; a null element gives null.
     */
    public TransformInterface getTransform(BaseElement element) {
        if(element == null){
            return null;
        }
       
        Object x = new Integer(element.getXAxisMapping());
        Object y = new Integer(element.getYAxisMapping());
        
        return getTransform(x, y);
    }

    /**
     * Method to handle setting a viewport
     * @param type int the viewport type
     * @param dimension int the dimension
     * @param min double the min value
     * @param max double the max value
     */
    public boolean setViewport(int type, int dimension, double min, double max){
        // The brush is invalidated before the viewport changes so it does not keep stale shapes.
        if(brush != null){
            brush.invalidateBrush(); //invalidate the brush when the viewport changes...
        }

        return super.setViewport(type, dimension, min, max);
    }

    public void setSelectOnDrilldown(boolean selectOnDrilldown) {
        super.setSelectOnDrilldown(selectOnDrilldown);
        // The brush may still be null before the constructor creates it, so it is updated only
        // once it exists.
        if(brush != null){
            brush.setSelectOnDrilldown(selectOnDrilldown);
        }
    }

}
