package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.util.PropertyList;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.JComponent;

public class ScatterComponent extends JComponent implements ScatterComponentInterface, MouseListener, MouseMotionListener
    ,PropertyInterface, RedrawListener, Printable, GraphBackgroundInterface,
    RoleInterface, TransformInterface,
    DataRangeInterface, DataFilterListenerInterface,
    URLSourceInterface, LayerInterface, TextListenerInterface,
    RoleListenerInterface, ActionListener,
    ViewportListenerInterface, CustomBaseLineValueInterface,
    ViewportInterface, UpdateInterface, CellItemInterface

{
    /**
     * Set by redraw when the matching axis asks to be drawn again.
     */
    protected boolean redrawXAxis;
    protected boolean redrawYAxis;

    protected boolean viewUpdate;
    protected boolean dataListen;
    protected boolean noMinMax;
    protected boolean bufferUpdateRequired;
    protected boolean ignorePaint;

    /**
     * Set by setRange when a continuous range has equal min and max.
     */
    protected boolean oneXRange;  // If the data for the
    protected boolean oneYRange;  // x or y axis are the same

    protected int compWidth;
    protected int compHeight;
    protected int viewportX;
    protected int viewportY;
    protected int viewportWidth;
    protected int viewportHeight;
    protected int xMargin;
    protected int yMargin;

    /**
     * Data extents used by project and unProject.
     */
    protected double xMin;
    protected double xMax;
    protected double yMin;
    protected double yMax;

    protected java.awt.Graphics2D gBack;

    protected ScatterObjectJ2D chart;
    protected Axes xAxis;
    protected Axes yAxis;
    protected DataFilterReadInterface dataFilter;
    protected Title titles;
    protected Footnote footnotes;
    protected Rectangle brushRect;

    protected java.util.Vector selPickList;
    protected LegendObjectJ2D grpLegend;
    protected LegendObjectJ2D shpLegend;
    protected LegendObjectJ2D curLegend;
    protected Vector marginListeners;
    protected Vector dataRangeListeners;

    protected PropertyList pendingProperties;

    protected Insets innerMargin;
    protected Insets outerMargin;

    protected DataRange xDataRange;
    protected DataRange yDataRange;

    /**
     * When set, project runs the axis from max to min.
     */
    protected boolean xReverse = false;
    protected boolean yReverse = false;

    /**
     * Drops changes queued by source in the chart, both axes, the current legend and the local
     * pending list. The group and shape legends are not touched.
     */
    public void cancelPropertyChanges (Object source)
    {
        if (chart != null)
        {
            chart.cancelPropertyChanges (source);
        }

        if (xAxis != null)
        {
            xAxis.cancelPropertyChanges (source);
        }

        if (yAxis != null)
        {
            yAxis.cancelPropertyChanges (source);
        }

        if (curLegend != null)
        {
            curLegend.cancelPropertyChanges (source);
        }

        if (pendingProperties != null)
        {
            pendingProperties.removeChangesBySource (source);
        }

    }


    public int[] getPendingChanges()
    {
        return getPendingChanges (null);
    }


    /**
     * Returns null when no changes have ever been queued.
     */
    public int[] getPendingChanges(Object source)
    {

        if (pendingProperties == null)
        {
            return null;
        }

        return (pendingProperties.getPending (source));
    }


    /**
     * Reports true for every id.
     */
    public boolean hasUserSetValue (int id)
    {
        boolean rc = true;



        return (rc);
    }


    /**
     * Event types not listed here are ignored.
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        Object role=null;
        if (evt==null)
            return;

        int evtType = evt.type;

        switch (evtType) {
            case 1:
                chart.setDataChanged(true);
                repaint();
                break;

            case 2:
                // The brush is kept only when the chart itself is doing the picking.
                if (chart==null || !chart.getOurPicking())
                    removeBrush(false);

                // While the event is still adjusting, the repaint waits for the final event. Cases
                // 8 and 9 follow the same rule.
                if (!evt.isAdjusting) {
                    repaint();
                }

                break;

            case 3:
            {
                if (!isOurVariable(evt.varStartIndex,
                                           evt.varEndIndex))
                {
                    break;
                }

                chart.setDataChanged(true);

            // clear out of brush
                if (brushRect!=null)
                    removeBrush(false);

                // also blow away the selection points
                if (this.selPickList!=null)
                    this.selPickList.removeAllElements();


                // clear ourselves...
                ignorePaint=true;
                if (dataFilter!=null)
                    dataFilter.unselectAll();
                ignorePaint=false;

                repaint();
            }
            break;

            case 5:
            {
                // The role of the first changed variable is passed to setRole as its first
                // argument, with null as the second.
                if (!isOurVariable(evt.varStartIndex,
                                           evt.varEndIndex)) {
                    break;
                }

                role=getRole(dataFilter.getVariableId(evt.varStartIndex));

                if (role==null)
                    break;

                setRole(role, null);

                repaint();
            }
            break;

            case 7:
                repaint();
                break;

            case 8:
            case 9:
                if(!evt.isAdjusting) {
                    repaint();
                }
                break;
        }
    }

    public Object[] getDataIds() {
        if (chart == null) {
            return null;
        }

        return chart.getDataIds();
    }


    public Object getDataSource() {
        return getDataSource(null);
    }


    public Object getDataSource(Object id) {
        if (dataFilter==null)
            return null;

       return dataFilter.getSource();
    }



    public boolean setDataSource(Object source) {
        return setDataSource(source, null);
    }


    public boolean setDataSource(Object source, Object id) {
        DataFilterReadInterface filter=null;

        if (source==null)
            return false;


        // Let the factory wrap the source in a data filter
        filter=FilterFactory.getDataSourceFilter(source);
        if (filter==null)
            return false;


        // Remove listeners and hook up new filter
        setupListeners (false);
        dataFilter = filter;
        setupListeners (dataListen);


        // Now push new data filter into chart or chart element
        if (chart!=null)
        {
            chart.setDataSource (filter);
        }

        if (xAxis!=null)
        {
            xAxis.setDataSource(source);
        }

        if (yAxis!=null)
        {
            yAxis.setDataSource(source);
        }

       // fire off the listener changes
        fireLayerListenerChanged (3);

        return true;
    }

    public Object getAllVariables(Object role)
    {
        if (chart==null)
            return null;
        else
            return chart.getAllVariables(role);
    }

    public Object getVariable(Object role) {
        if (chart==null)
            return null;

        return chart.getVariable(role);
    }

    public Object getRole(Object variableId) {
        Number num=null;

        if (chart==null)
            return null;


        if (variableId!=null && variableId instanceof Number)
        {
            num=(Number)variableId;
        }

        // Only the numeric ids -3 and -4 are mapped through the chart's category or response
        // before the lookup. Every other value goes to the chart unchanged.
        if (num!=null)
        {
            int i=num.intValue();

            if (i==-3)
            {
                return chart.getRole(chart.getCategory());
            }
            else if (i==-4)
            {
                return chart.getRole(chart.getResponse(i));
            }
        }


        return chart.getRole(variableId);
    }

    public boolean setRole(Object variableId, Object role) {
        if (chart==null)
            return false;

        return chart.setRole(variableId, role);
    }

    public boolean addRole(Object variableId, Object role) {
        Object prev = getVariable(role);

        if (role==null || chart == null)
            return false;

        // A variable is added alongside others only when the role allows several and already holds
        // one. Otherwise setRole replaces whatever the role held.
        if ((chart!=null) && chart.supportsMultipleAssignments(role) &&
            (prev != null))
        {
            return(chart.addRole(variableId, role));
        }

        return(setRole(variableId, role));
    }

    public boolean removeRole(Object variableId, Object role) {
        if (chart==null)
            return false;

        return(chart.removeRole(variableId, role));
    }

    public Object getRoleValue(Object role, int which) {
        if (chart == null) {
            return null;
        }

        return(chart.getRoleValue(role, which));
    }

    public boolean isDiscrete(Object role) {
        if (chart==null)
            return false;

        return chart.isDiscrete(role);
    }

    public boolean setDiscrete(Object role, boolean discrete) {
        if (chart==null)
            return false;

        return(chart.setDiscrete(role, discrete));
    }

    public Object getSortOrder(Object variableId) {
        if (chart==null)
            return null;

        return chart.getSortOrder(variableId);
    }

    public boolean setSortOrder(Object variableId, Object sort) {
        if (chart==null)
            return false;

        return chart.setSortOrder(variableId, sort);
    }

    /*
     Returns the roles the chart supports.
    */
    public Object [] getSupportedRoles(Object pos, boolean text) {
        if (chart == null) {
            return null;
        }

        return (chart.getSupportedRoles(pos, text));
    }

    public int getMaxAllowed(Object role) {
    if (chart==null)
        return 0;

    return chart.getMaxAllowed(role);
    }

    public boolean  supportsMultipleAssignments(Object role) {
    if (chart==null)
        return false;

    return chart.supportsMultipleAssignments(role);
    }

    public void addRoleListener(RoleListenerInterface listener) {
    if (chart==null)
        return;

    chart.addRoleListener(listener);
    }

    public void removeRoleListener(RoleListenerInterface listener) {
    if (chart==null)
        return;

    chart.removeRoleListener(listener);
    }


     /*
      Gets the limit associated with a specific role.
     */
    public Object getLimit(Object var) {
      if (chart==null)
        return null;
      else
        return chart.getLimit(var);
    }


    /*
      Sets the limit associated with a specific role.
     */
    public boolean setLimit(Object var, Object val) {
      if (chart==null)
        return false;
      else
        return chart.setLimit(var, val);
    }

    public Object[][] getSupportedSortableRoles() {
     if (chart==null)
       return null;
     return chart.getSupportedSortableRoles();
    }


    public int[] getSupportedSortDirections(Object role) {
     if (chart==null)
       return null;
     return chart.getSupportedSortDirections(role);
    }


    public boolean requiresMultipleRoleAssignments() {
      return false;
    }

    /**
     * Maps a data point to pixels inside the viewport. The y axis is flipped because pixel rows
     * grow downward. With xMin 0, xMax 100, viewportWidth 200 and viewportX 10, x 25 gives 60, or
     * 160 when xReverse is set. With yMin 0, yMax 50, viewportHeight 100 and viewportY 0, y 10
     * gives 80. The min and max on an axis must differ, or the divisor is zero. When noMinMax is
     * set, a new array is returned and result is left untouched.
     */
    public double[] project(double x, double y, double z, double[] result) {
        double[] pos = result;

        if (pos==null || noMinMax) {
            pos = new double[3];
            if (pos == null) {
                return null;
            }
        }

        if (xReverse) {
            pos[0] = (viewportWidth*(x-xMax))/(xMin-xMax)+ (double)viewportX;
        }
        else {
            pos[0] = (viewportWidth*(x-xMin))/(xMax-xMin)+ (double)viewportX;
        }
        if (yReverse) {
            pos[1] = (double)viewportHeight-(viewportHeight*(y-yMax)/(yMin-yMax))+ viewportY;
        }
        else {
            pos[1] = (double)viewportHeight-(viewportHeight*(y-yMin)/(yMax-yMin))+ viewportY;
        }
        pos[2] = 0.0;

        return pos;
    }


    /**
     * Exact inverse of project, using the same viewport and reverse flags. With the figures above,
     * pixelX 60 gives back x 25 and pixelY 80 gives back y 10.
     */
    public double[] unProject(double pixelX, double pixelY, double pixelZ, double[] result) {
        double[] pos = result;

        if (pos==null || noMinMax) {
            pos = new double[3];
            if (pos == null) {
                return null;
            }
        }

        if (xReverse) {
            pos[0] = ((xMin-xMax)*(pixelX-viewportX)/viewportWidth) + xMax;
        }
        else {
            pos[0] = ((xMax-xMin)*(pixelX-viewportX)/viewportWidth) + xMin;
        }
        if (yReverse) {
            pos[1] = ((yMax-yMin)*(pixelY-viewportY)/viewportHeight)+ yMin;
        }
        else {
            pos[1] = ((yMin-yMax)*(pixelY-viewportY)/viewportHeight)+ yMax;
        }
        pos[2] = 0.0;
        pos[2] = 0.0;

        return pos;
    }

    /**
     * Axis 0 is x and 1 is y. Other values are ignored, and isReverse reports false for them.
     */
    public void setReverse(int axis, boolean value) {
        switch (axis) {
            case 0:
                xReverse = value;
                break;

            case 1:
                yReverse = value;
                break;
        }
    }

    public boolean isReverse(int axis) {
        switch (axis) {
            case 0:
                return xReverse;

            case 1:
                return yReverse;
        }

        return false;
    }

    /**
     * Each dimension has exactly one range, and this component is its source.
     */
    public int getNumRanges(byte dim) {
        return 1;
    }

    public DataRangeInterface getRangeSource(byte dim, int i) {
        return this;
    }

    /*
    Indicates whether or not to make the axes visible.
    * */
    public void setAxesVisible(boolean showAxes) {
        if (xAxis!=null)
            xAxis.setVisible(showAxes);

        if (yAxis!=null)
            yAxis.setVisible(showAxes);

        repaint();
    }

    public boolean getAxesVisible() {
        boolean xOn=false;
        boolean yOn=false;

        if (xAxis!=null)
            xOn=xAxis.isVisible();
        if (yAxis!=null)
            yOn=yAxis.isVisible();

        // True when either axis is visible.
        return (xOn || yOn) ? true : false;
    }

    public void setRange(byte dim, int rangeIndex, DataRange range) {
        boolean sameRange=false;
        Object role=null;

        // A null range clears the stored range and the chart values for that dimension. Dimensions
        // are 1 for x and 2 for y here, while setReverse uses 0 and 1.
        if (range==null) {
            switch (dim) {
                case 2:
                    yDataRange = null;
                    oneYRange = false;
                    role=RoleInterface.ROLE_Y;
                    break;
                case 1:
                    xDataRange = null;
                    oneXRange = false;
                    role=RoleInterface.ROLE_X;
                    break;
                    default:
                    break;
            }

            if (chart!=null)
                chart.setValues(role, null);

            return;
        }

        if (!(range instanceof ContinuousRange) &&
            !(range instanceof DiscreteRange)) {
            // Silently ignore other kinds of ranges.
            return;
        }

        // A continuous range whose min equals its max marks the axis as holding a single value.
        if ((range instanceof ContinuousRange) &&
            (((ContinuousRange)range).getMin()==((ContinuousRange)range).getMax())) {
            sameRange=true;
        }

        switch (dim) {
            case 1:
            xDataRange = range;
                oneXRange = sameRange;
                role=RoleInterface.ROLE_X;
            break;
            case 2:
            yDataRange = range;
            oneYRange = sameRange;
                role=RoleInterface.ROLE_Y;
            break;

            default:
            return;
        }

        // Only a discrete range pushes its enumeration to the chart. A continuous range is just
        // stored. An unknown dimension returns before anything is stored.
        if ((chart!=null) && (range instanceof DiscreteRange))
            chart.setValues(role, ((DiscreteRange)range).getEnumeration());
    }

    public Insets getOuterMargin()
    {
        Graphics g = null;

        if (gBack != null)
        {
            g = gBack;
        }

        // The chart is built first so the margins are measured against current content. The back
        // buffer graphics is used when present, otherwise null. Selector 1 asks for the outer
        // margin and 2 for the inner.
        if (doChartBuild(null)) {
            build (null);
        }

        return (updateViewParameters (g, 1));
    }

    public Insets getInnerMargin()
    {
        Graphics g = null;

        if (gBack != null)
        {
            g = gBack;
        }

        if (doChartBuild(null)){
            build(null);
        }

        return (updateViewParameters (g, 2));
    }

    /**
     * Both flags force the view and the buffer to be recomputed on the next paint. The Insets
     * object is kept as passed.
     */
    public void setOuterMargin(Insets outerMargin)
    {
        this.outerMargin = outerMargin;
        viewUpdate = true;
        bufferUpdateRequired = true;
        repaint();
    }

    public void setInnerMargin(Insets innerMargin)
    {
        this.innerMargin = innerMargin;
        viewUpdate = true;
        bufferUpdateRequired = true;
        repaint();
    }

    public Insets getPreferredOuterMargin(){
        return getOuterMargin();
    }

    public Insets getPreferredInnerMargin(){
       return getInnerMargin();
    }

    public void disableMarginPrefCalc(){
        ;
    }

    public void enableMarginPrefCalc() {
        ;
    }

    public boolean getMarginsAligned(){
        return true;
    }

    public void addMarginListener(MarginListener ml)
    {
        // A listener already present is not added a second time.
        if (marginListeners == null){
            marginListeners = new Vector();
        }

        if (marginListeners != null && !marginListeners.contains(ml)){
            marginListeners.addElement(ml);
        }
    }

    public void removeMarginListener(MarginListener ml)
    {
        if (marginListeners != null && marginListeners.contains(ml)){
            marginListeners.removeElement(ml);
        }
    }

    public void textUpdated(DvrTextEvent e)
    {
        // Titles and footnotes get the component inset by the margins on every side. For example,
        // compWidth 400 with xMargin 10 gives x 10 and width 380.
        if (titles != null)
        {
           titles.setComponentBounds (xMargin, yMargin, compWidth - 2*xMargin,
                                           compHeight - 2*yMargin);
        }

        if (footnotes != null)
        {
            footnotes.setComponentBounds (xMargin, yMargin, compWidth - 2*xMargin,
                                           compHeight - 2*yMargin);
        }

        viewUpdate = true;
        repaint();
    }

    protected DataRange getChartRange (byte dim) {
        DataRange range = null;
        double[] d = null;
        Object [] values = null;

        if (chart == null) {
            return null;
        }

        // Make sure the chart is current.
        if (chart.isRebuildRequired ()) {
           build(null);
        }

        // Get the role and possible enumeration of the axis
        switch (dim) {
            case 1:
                values = chart.getValues (RoleInterface.ROLE_X);
                break;
             case 2:
                values = chart.getValues (RoleInterface.ROLE_Y);
                break;

        }

        // If there is no enumeration get the extents of the chart itself
        if (values == null) {
            d = chart.getBoundingBox ();
            if (d == null)
                return null;
        }

        // Construct a discrete or continuous range.
        switch (dim) {
            case 1:
                if (values != null) {
                    range = new DiscreteRange (values);
                }
                else { // use the bounding box extents
                    // A NaN bound yields no range, so null is returned. Null is also returned for
                    // other dimensions, for a missing chart, or for a missing box.
                    if (!Double.isNaN (d[0]) && !Double.isNaN (d[3])) {
                        range = new ContinuousRange (d[0], d[3]);
                    }
                }
                break;

             case 2:
                if (values != null) {
                    range = new DiscreteRange (values);
                }
                else { // use the bounding box extents
                    if (!Double.isNaN (d[1]) && !Double.isNaN (d[4])) {
                        range = new ContinuousRange (d[1], d[4]);
                    }
                }
                break;
        }
        return range;
    }


    public  DataRange getDataRange(byte dim) {
        return getChartRange(dim);
    }

    /*
    Adds listener of range change events.
    */
    public void addRangeChangeListener(RangeChangeListener l) {
        // Duplicate listeners are ignored.
        if (dataRangeListeners==null)
            dataRangeListeners=new Vector();

        if (dataRangeListeners==null || dataRangeListeners.contains(l))
            return;

        dataRangeListeners.addElement(l);
    }

    public void removeRangeChangeListener(RangeChangeListener l) {
        if (dataRangeListeners==null || !dataRangeListeners.contains(l))
            return;

        dataRangeListeners.removeElement(l);
    }

    public void boundingBoxChanged(RedrawEvent e)
    {
        return;
    }


    public void outerMarginChanged (RedrawEvent e)
    {
        return;
    }

    public void redraw(RedrawEvent e)
    {
        Object source = e.getSource ();

        // Only the two axes are tracked. Redraw events from any other source are ignored.
        if (source == xAxis)
        {
            redrawXAxis = true;
        }
        else if (source == yAxis)
        {
            redrawYAxis = true;
        }
    }

    public boolean build(Object obj)
    {
        if (chart == null)
        {
            return false;
        }


        // Legends are refreshed only after the chart builds successfully. The argument is not
        // used.
        if (!chart.build(null))
        {
            return false;
        }

        updateLegend(grpLegend);
        updateLegend(shpLegend);

        return true;
    }

    public boolean buildAndDraw(Object buildData, Object drawContext,
        Object drawData)
    {
        // A repaint is requested only after a successful build. The draw arguments are not used.
        if (!build(buildData))
        {
            return false;
        }

        repaint();

        return true;
    }


    public boolean create(Object obj)
    {
        return true;
    }

    public boolean isRebuildRequired()
    {
        // False when there is no chart.
        if (chart != null && chart.isRebuildRequired())
        {
            return true;
        }

        return false;
    }



}
