package com.ralnoro.graphics.components.barchart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.util.cell.barlinechart.BarLineChartModel;
import com.ralnoro.measures.BaseLength;

/**
 * The BarChartModel is a JavaBeans model for a BarChart visual component.  A
 * BarChartModel includes a number of sub-models.
 */
public class BarChartModel extends GraphModel {

    /**
     * Every bar chart property lives in this delegate. This class forwards each getter and setter
     * to it and adds property change events around the setters. The field is final, so the same
     * delegate serves the model for its whole life.
     */
    private final BarLineChartModel cell_BarLineChartModel = new BarLineChartModel();

    /**
     * Package-private access to the live delegate. Setters called on it directly change this
     * model's state without firing any of this model's property change events.
     */
    BarLineChartModel getBarLineChartModel() {
        return cell_BarLineChartModel;
    }

    /**
     * These names are both the keys passed to setContainedModel in the constructor and the event
     * names fired by the setters. Renaming one changes what listeners must filter on.
     */
    private static final String ROW_AXIS_MODEL = "rowAxisModel";
    private static final String COLUMN_AXIS_MODEL = "columnAxisModel";
    /**
     * Property name for the responseAxisModel property.
     *
     * @see #getResponseAxisModel
     */
    private static final String RESPONSE_AXIS_MODEL = "responseAxisModel";

    /**
     * Property name for the response2AxisModel property. The response2Axis is only
     * used if there is a dual axis bar chart (one of the columns styled with a Line plot attributes used).
     * <p>
     * @see #getResponse2AxisModel
     */
    private static final String RESPONSE2_AXIS_MODEL = "response2AxisModel";

    private static final String CATEGORY_AXIS_MODEL = "categoryAxisModel";
    private static final String AXIS_WALL_MODEL = "axisWallModel";
    private static final String LEGEND_MODEL = "legendModel";

    private static final String ORIENTATION = "orientation";
    private static final String DIMENSION = "dimension";
    private static final String BAR_SHAPE = "barShape";
    private static final String BAR_WIDTH = "barWidth";
    private static final String BAR_WIDTH_SPACE = "barWidthSpace";
    private static final String GROW_BAR_WIDTH_ENABLED = "growBarWidthEnabled";
    private static final String STACK_BAR_POLICY = "stackBarPolicy";
    private static final String SHOW_ZEROS_ENABLED = "showZerosEnabled";
    private static final String MISSING_POLICY = "missingPolicy";
    private static final String MISSING_RESPONSE_ENABLED = "missingResponseEnabled";
    private static final String UNIFORM_POLICY = "uniformPolicy";
    private static final String INSIDE_BAR_LABEL_CONTENT = "insideBarLabelContent";
    private static final String OUTSIDE_BAR_LABEL_CONTENT = "outsideBarLabelContent";
    private static final String INSIDE_BAR_LABEL_TEXTSTYLE = "insideBarLabelContentTextStyle";
    private static final String OUTSIDE_BAR_LABEL_TEXTSTYLE = "outsideBarLabelContentTextStyle";
    private static final String RESPONSE_AXIS_BASELINE_MODEL = "responseAxisBaselineModel";
    private static final String RESPONSE2_AXIS_BASELINE_MODEL = "response2AxisBaselineModel";
    private static final String RESPONSE_AXIS_UPPER_THRESHOLD = "responseAxisUpperThreshold";
    private static final String RESPONSE_AXIS_LOWER_THRESHOLD = "responseAxisLowerThreshold";
    private static final String RESPONSE2_AXIS_UPPER_THRESHOLD = "response2AxisUpperThreshold";
    private static final String RESPONSE2_AXIS_LOWER_THRESHOLD = "response2AxisLowerThreshold";
    private static final String COLOR_PALETTE_TYPE = "colorPaletteType";

    /**
     * Constructs a BarChartModel with default child models.
     */
    public BarChartModel() {

        // Each sub-model the delegate holds at construction time is registered under the same name
        // its setter later fires. The objects registered are the delegate's own instances; no
        // copies are made here.
        setContainedModel(ROW_AXIS_MODEL, cell_BarLineChartModel.getRowAxisModel());
        setContainedModel(COLUMN_AXIS_MODEL, cell_BarLineChartModel.getColumnAxisModel());
        setContainedModel(RESPONSE_AXIS_MODEL, cell_BarLineChartModel.getResponseAxisModel());
        setContainedModel(RESPONSE2_AXIS_MODEL, cell_BarLineChartModel.getResponse2AxisModel());
        setContainedModel(CATEGORY_AXIS_MODEL, cell_BarLineChartModel.getCategoryAxisModel());
        setContainedModel(AXIS_WALL_MODEL, cell_BarLineChartModel.getAxisWallModel());
        setContainedModel(LEGEND_MODEL, cell_BarLineChartModel.getLegendModel());
        setContainedModel(INSIDE_BAR_LABEL_TEXTSTYLE, cell_BarLineChartModel.getInsideBarLabelTextStyle());
        setContainedModel(OUTSIDE_BAR_LABEL_TEXTSTYLE, cell_BarLineChartModel.getOutsideBarLabelTextStyle());
        setContainedModel(RESPONSE_AXIS_BASELINE_MODEL, cell_BarLineChartModel.getResponseAxisBaselineModel());
        setContainedModel(RESPONSE2_AXIS_BASELINE_MODEL, cell_BarLineChartModel.getResponse2AxisBaselineModel());
    }

    /**
     * Apply all of the properties of the specified model to this model.  Any child model properties
     * of the specified model should be already initialized.
     *
     * @param m The BarChartModel to be copied.
     *
     */
    public final void apply(BarChartModel m) {
        // A null source is ignored: nothing is copied and no event fires.
        if (m == null) {
            return;
        }

        // Events are turned off while the base properties and then the delegate's properties are
        // copied. Without this, listeners would be called once per property and could see a
        // half-copied model.
        disablePropertyChange();
        super.apply(m);
        cell_BarLineChartModel.apply(m.cell_BarLineChartModel);
        // Notifications are turned back on before the summary event. That event is then the only
        // one listeners get for the whole copy.
        enablePropertyChange();
        // One catch-all event stands for every property that may have changed. It has an empty
        // property name, a null old value and this model as the new value.
        firePropertyChange("", null, this);
    }

    /**
     * Indicate whether some other Object is the same as this model. The comparison includes comparison
     * of both this model's properties and all child model properties.
     * This method overrides the equals method in Object.
     * The equals method implements an equivalence relation on non-null object references:
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // BarChartModel and equals stays symmetric.
        if (obj == null || !getClass().equals(obj.getClass())) {
            return false;
        }

        BarChartModel model = (BarChartModel) obj;

        // Both the delegate's state and the properties held by GraphModel must match.
        if (!cell_BarLineChartModel.equals(model.cell_BarLineChartModel)
            || !super.equals(obj)) {
            return false;
        }

        return true;
    }

    /**
     * Return a hash code value for this graphical model. This method is supported for the
     * benefit of hash tables such as those provided by java.util.Hashtable.
     */
    public int hashCode() {
        // The hash depends only on the class name, so every instance of the same class hashes
        // alike. This agrees with equals, which also requires the same class. The hash also never
        // changes when properties are edited, so a model kept in a hash table can still be found
        // after it is mutated.
        int hash = this.getClass().getName().hashCode();

        return hash;
    }

    /**
     * Sets the model for the categorical axis for the row axis in the matrix array.
     *
     * @see #getRowAxisModel
     * @exception IllegalArgumentException
     */
    public final void setRowAxisModel(GraphMatrixAxisModel model)
            throws IllegalArgumentException {
        // The old value is read from the delegate before the change. The event's new value is read
        // back afterwards rather than taken from the argument, so it reports what the delegate
        // actually holds. If the delegate's setter throws, the exception leaves before
        // firePropertyChange and listeners get no event. Every setter below follows this same
        // order.
        GraphMatrixAxisModel oldValue = cell_BarLineChartModel.getRowAxisModel();
        cell_BarLineChartModel.setRowAxisModel(model);
        firePropertyChange(ROW_AXIS_MODEL, oldValue, cell_BarLineChartModel.getRowAxisModel());
    }

    /**
     * Returns the model for the categorical axis for the row axis in the matrix array.
    */
    public final GraphMatrixAxisModel getRowAxisModel() {
        return cell_BarLineChartModel.getRowAxisModel();
    }

    /**
     * Sets the model for the categorical axis for the column axis in the matrix array.
     *
     * @see #getColumnAxisModel
     * @exception IllegalArgumentException
     */
    public final void setColumnAxisModel(GraphMatrixAxisModel model)
            throws IllegalArgumentException {
        GraphMatrixAxisModel oldValue = cell_BarLineChartModel.getColumnAxisModel();
        cell_BarLineChartModel.setColumnAxisModel(model);
        firePropertyChange(COLUMN_AXIS_MODEL, oldValue, cell_BarLineChartModel.getColumnAxisModel());
    }

    /**
     * Returns the model for the categorical axis for the column axis in the matrix array.
    */
    public final GraphMatrixAxisModel getColumnAxisModel() {
        return cell_BarLineChartModel.getColumnAxisModel();
    }

    /**
     * Sets the model for the response axis (one of the two axes used to represent bar height).
     * <p>
     * @see #getResponseAxisModel
     * @exception IllegalArgumentException
     */
    public final void setResponseAxisModel(AxisModel m)
            throws IllegalArgumentException {
        AxisModel oldValue = cell_BarLineChartModel.getResponseAxisModel();
        cell_BarLineChartModel.setResponseAxisModel(m);
        // The response and response2 axes are separate sub-models of the delegate with separate
        // event names. Replacing one never fires the other's event.
        firePropertyChange(RESPONSE_AXIS_MODEL, oldValue, cell_BarLineChartModel.getResponseAxisModel());
    }

    /**
     * Returns the model for the response axis (one of the two axes used to represent bar height).
    */
    public final AxisModel getResponseAxisModel() {
        return cell_BarLineChartModel.getResponseAxisModel();
    }

    /**
     * Sets the model for the response2 axis (one of the two axes used to represent bar height).
     * <p>
     * @see #getResponse2AxisModel
     * @exception IllegalArgumentException
     */
    public final void setResponse2AxisModel(AxisModel m)
            throws IllegalArgumentException {
        AxisModel oldValue = cell_BarLineChartModel.getResponse2AxisModel();
        cell_BarLineChartModel.setResponse2AxisModel(m);
        // Unlike the other setters, this one can replace an axis that only takes part in drawing
        // when a dual response axis chart is built. The event still fires either way.
        firePropertyChange(RESPONSE2_AXIS_MODEL, oldValue,cell_BarLineChartModel.getResponse2AxisModel());
    }

    /**
     * Returns the model for the response2 axis (one of the two axes used to represent bar height).
     * The response2 axis is only used if there is a dual response axis chart (one of the columns styled as a Line).
    */
    public final AxisModel getResponse2AxisModel() {
        return cell_BarLineChartModel.getResponse2AxisModel();
    }


    /**
     * Sets the model for the category axis.
     * <p>
     * @see #getCategoryAxisModel
     * @exception IllegalArgumentException
     */
    public final void setCategoryAxisModel(AxisModel m)
            throws IllegalArgumentException {
        AxisModel oldValue = cell_BarLineChartModel.getCategoryAxisModel();
        cell_BarLineChartModel.setCategoryAxisModel(m);
        firePropertyChange(CATEGORY_AXIS_MODEL, oldValue, cell_BarLineChartModel.getCategoryAxisModel());
    }

    /**
     * Returns the model for the category axis.
    */
    public final AxisModel getCategoryAxisModel() {
        return cell_BarLineChartModel.getCategoryAxisModel();
    }

    /**
     * Sets the model for the axis wall.
     * <p>
     * @see #getAxisWallModel
     * @exception IllegalArgumentException
     */
    public final void setAxisWallModel(AxisWallModel m)
            throws IllegalArgumentException {
        AxisWallModel oldValue = cell_BarLineChartModel.getAxisWallModel();
        cell_BarLineChartModel.setAxisWallModel(m);
        firePropertyChange(AXIS_WALL_MODEL, oldValue, cell_BarLineChartModel.getAxisWallModel());
    }

    /**
     * Returns the model for the axis wall.
     * <p>
    */
    public final AxisWallModel getAxisWallModel() {
        return cell_BarLineChartModel.getAxisWallModel();
    }

    /**
     * Sets the model for the legend.
     * <p>
     * @see #getLegendModel
     * @exception IllegalArgumentException
     */
    public final void setLegendModel(LegendModel m)
            throws IllegalArgumentException {
        LegendModel oldValue = cell_BarLineChartModel.getLegendModel();
        cell_BarLineChartModel.setLegendModel(m);
        firePropertyChange(LEGEND_MODEL, oldValue, cell_BarLineChartModel.getLegendModel());
    }

    /**
     * Returns the model for the legend.
     * <p>
    */
    public final LegendModel getLegendModel() {
        return cell_BarLineChartModel.getLegendModel();
    }

    /**
     * Sets the maximum value of the response axis.
     * Only the response axis, and not cluster response axes, can be set using this value.
     *
     * @param threshold  The upper threshold for the response axis
     * @see #getResponseAxisUpperThreshold
     *
     */
    public final void setResponseAxisUpperThreshold(double threshold) {
        // No range check is made here, and the value reaches the delegate as given. Upper and
        // lower thresholds are separate properties, so setting one never fires the other's event.
        double oldValue = cell_BarLineChartModel.getResponseAxisUpperThreshold();
        cell_BarLineChartModel.setResponseAxisUpperThreshold(threshold);
        firePropertyChange(RESPONSE_AXIS_UPPER_THRESHOLD, oldValue, cell_BarLineChartModel.getResponseAxisUpperThreshold());
    }

    /**
     * Returns the maximum value of the response axis.
     * Only the overall response axis, and not cluster response axes, can be set using this value.
    *
    * @return threshold The upper threshold for the response axis
     * @see #setResponseAxisUpperThreshold
    */
    public final double getResponseAxisUpperThreshold() {
        return cell_BarLineChartModel.getResponseAxisUpperThreshold();
    }

    /**
     * Sets the minimum value of the response axis.  Only the response axis, and not cluster
     * response axes, can be set using this value.
     *
     * @param threshold The lower threshold for the response axis
     * @see #getResponseAxisLowerThreshold
     */
    public final void setResponseAxisLowerThreshold(double threshold) {
        double oldValue = cell_BarLineChartModel.getResponseAxisLowerThreshold();
        cell_BarLineChartModel.setResponseAxisLowerThreshold(threshold);
        firePropertyChange(RESPONSE_AXIS_LOWER_THRESHOLD, oldValue, cell_BarLineChartModel.getResponseAxisLowerThreshold());
    }

    /**
     * Returns the minimum value of the response axis.  Only the overall response axis,
     * and not cluster response axes, can get set using this value.
     *
     * @return threshold    The lower threshold for the response axis
     * @see #setResponseAxisLowerThreshold
     */
    public final double getResponseAxisLowerThreshold() {
        return cell_BarLineChartModel.getResponseAxisLowerThreshold();
    }

    /**
     * Sets the maximum value of the response2 axis.
     * The response2 axis is only used if there is a dual response axis chart (one of the columns styled as a Line).
     *
     * @param threshold  The upper threshold for the response2 axis
     * @see #getResponse2AxisUpperThreshold
     *
     */
    public final void setResponse2AxisUpperThreshold(double threshold) {
        double oldValue = cell_BarLineChartModel.getResponse2AxisUpperThreshold();
        // These thresholds belong to the response2 axis only. The response axis thresholds keep
        // their values and fire no event.
        cell_BarLineChartModel.setResponse2AxisUpperThreshold(threshold);
        firePropertyChange(RESPONSE2_AXIS_UPPER_THRESHOLD, oldValue, cell_BarLineChartModel.getResponse2AxisUpperThreshold());
    }

    /**
    * Returns the maximum value of the response2 axis.
     * The response2 axis is only used if there is a dual response axis chart (one of the columns styled as a Line).
    *
    * @return threshold The upper threshold for the response2 axis
     * @see #setResponse2AxisUpperThreshold
    */
    public final double getResponse2AxisUpperThreshold() {
        return cell_BarLineChartModel.getResponse2AxisUpperThreshold();
    }

    /**
     * Sets the minimum value of the response2 axis.  Only the response axis, and not cluster
     * response2 axes, can be set using this value.
     * The response2 axis is only used if there is a dual response axis chart (one of the columns styled as a Line).
     *
     * @param threshold The lower threshold for the response2 axis
     * @see #getResponse2AxisLowerThreshold
     */
    public final void setResponse2AxisLowerThreshold(double threshold) {
        double oldValue = cell_BarLineChartModel.getResponse2AxisLowerThreshold();
        cell_BarLineChartModel.setResponse2AxisLowerThreshold(threshold);
        firePropertyChange(RESPONSE2_AXIS_LOWER_THRESHOLD, oldValue, cell_BarLineChartModel.getResponse2AxisLowerThreshold());
    }

    /**
     * Returns the minimum value of the response2 axis.  Only the overall response2 axis,
     * and not cluster response2 axes, can get set using this value.
     * The response2 axis is only used if there is a dual response axis chart (one of the columns styled as a Line).
     *
     * @return threshold    The lower threshold for the response2 axis
     * @see #setResponse2AxisLowerThreshold
     */
    public final double getResponse2AxisLowerThreshold() {
        return cell_BarLineChartModel.getResponse2AxisLowerThreshold();
      }

    /**
     * Sets the model for the ResponseAxisBaseLine.
     * The BaseLine is a reference line drawn on the response axis.
     * <p>
     * @see #getResponseAxisBaselineModel
     * @exception IllegalArgumentException
     */
    public final void setResponseAxisBaselineModel(ReferenceLineModel m)
            throws IllegalArgumentException {
        ReferenceLineModel oldValue = cell_BarLineChartModel.getResponseAxisBaselineModel();
        // The response and response2 baselines are separate reference line models. Each fires only
        // under its own name.
        cell_BarLineChartModel.setResponseAxisBaselineModel(m);
        firePropertyChange(RESPONSE_AXIS_BASELINE_MODEL, oldValue, cell_BarLineChartModel.getResponseAxisBaselineModel());
    }
    
    /**
     * Returns the model for the ResponseAxisBaseLine.
     * The BaseLine is a reference line drawn on the response axis.
     * <p>
    */
    public final ReferenceLineModel getResponseAxisBaselineModel() {
        return cell_BarLineChartModel.getResponseAxisBaselineModel();
    }
    
    
    /**
     * Sets the model for the Response2AxisBaseLine.
     * The BaseLine is a reference line drawn on the response2 axis.
     * <p>
     * @see #getResponse2AxisBaselineModel
     * @exception IllegalArgumentException
     */
    public final void setResponse2AxisBaselineModel(ReferenceLineModel m)
            throws IllegalArgumentException {
        ReferenceLineModel oldValue = cell_BarLineChartModel.getResponse2AxisBaselineModel();
        cell_BarLineChartModel.setResponse2AxisBaselineModel(m);
        firePropertyChange(RESPONSE2_AXIS_BASELINE_MODEL, oldValue, cell_BarLineChartModel.getResponse2AxisBaselineModel());
    }
    
    /**
     * Returns the model for the Response2AxisBaseLine.
     * The BaseLine is a reference line drawn on the response2 axis.
     * <p>
    */
    public final ReferenceLineModel getResponse2AxisBaselineModel() {
        return cell_BarLineChartModel.getResponse2AxisBaselineModel();
    }

    /**
     * Sets the bar chart orientation.
     *
     * @param orientation The orientation of the bars.
     * @see #getOrientation
     * @exception IllegalArgumentException The orientation type is not vertical or horizontal.
     */
    public final void setOrientation(int orientation)
            throws IllegalArgumentException {
        // The orientation is not checked in this class. An invalid value can only be rejected by
        // the delegate, and if it throws, no event is fired.
        int oldValue = cell_BarLineChartModel.getOrientation();
        cell_BarLineChartModel.setOrientation(orientation);
        firePropertyChange(ORIENTATION, oldValue, cell_BarLineChartModel.getOrientation());
    }

    /**
     * Gets the bar chart orientation.
     *
    * @return The orientation of the bars.
     * @see #setOrientation
    */
    public final int getOrientation() {
        return cell_BarLineChartModel.getOrientation();
    }

    /**
     * Sets the bar chart dimension. Bar charts may be 2D or 3D.
     *
     * @param dimension The dimension to be used.
     * @see #getDimension
     * @exception IllegalArgumentException The specified dimension type isn't valid.
     */
    public final void setDimension(int dimension)
            throws IllegalArgumentException {
        // As with orientation, any check on the dimension value belongs to the delegate. A
        // rejected value fires no event.
        int oldValue = cell_BarLineChartModel.getDimension();
        cell_BarLineChartModel.setDimension(dimension);
        firePropertyChange(DIMENSION, oldValue, cell_BarLineChartModel.getDimension());
    }

    /**
     * Returns the bar chart dimension. Bar charts may be 2D or 3D.
     *
    * @return The dimension to be used.
     * @see #setDimension
    */
    public final int getDimension() {
        return cell_BarLineChartModel.getDimension();
    }

    /**
     * Sets the shape of the bars. These may be rectangular or shaped.
     *
     * @param barShape The shape of the bars.
     * @see #getBarShape
     */
    public final void setBarShape(int barShape) {
        int oldValue = cell_BarLineChartModel.getBarShape();
        cell_BarLineChartModel.setBarShape(barShape);
        firePropertyChange(BAR_SHAPE, oldValue, cell_BarLineChartModel.getBarShape());
    }

    /**
     * Returns the shape of the bars. These may be rectangular or shaped.
     *
    * @return The shape of the bars.
     * @see #setBarShape
    */
    public final int getBarShape() {
        return cell_BarLineChartModel.getBarShape();
    }

    /**
     * Sets the widths of the bars in terms of their class variable data coordinate system.
     *
     * @param barWidth The bar widths.
     * @see #getBarWidth
     * @exception IllegalArgumentException The bar widths are not within the range of <code>BaseLength.DATA</code>.
     */
    public final void setBarWidth(BaseLength barWidth)
            throws IllegalArgumentException {
        // The BaseLength reference is handed to the delegate as is. The event's new value is
        // whatever the delegate returns afterwards.
        BaseLength oldValue = cell_BarLineChartModel.getBarWidth();
        cell_BarLineChartModel.setBarWidth(barWidth);
        firePropertyChange(BAR_WIDTH, oldValue, cell_BarLineChartModel.getBarWidth());
    }

    /**
     * Returns the widths of the bars in terms of their class variable data coordinate system.
     *
    * @return The bar widths.
     * @see #setBarWidth
    */
    public final BaseLength getBarWidth() {
        return cell_BarLineChartModel.getBarWidth();
    }

    /**
     * Sets the widths of the space between the bars in terms of their class variable data coordinate system.
     *
     * @param s The space between the bar widths.
     * @see #getBarWidthSpace
     * @exception IllegalArgumentException The value is not within the range of <code>BaseLength.DATA</code>.
     */
    public final void setBarWidthSpace(BaseLength s)
            throws IllegalArgumentException {
        // Bar width and the space between bars are independent properties with their own events.
        // Changing one never reports the other.
        BaseLength oldValue = cell_BarLineChartModel.getBarWidthSpace();
        cell_BarLineChartModel.setBarWidthSpace(s);
        firePropertyChange(BAR_WIDTH_SPACE, oldValue, cell_BarLineChartModel.getBarWidthSpace());
    }

    /**
     * Returns the widths of the space between the bars in terms of their class variable data coordinate system.
     *
    * @return The space between the bar widths.
     * @see #setBarWidthSpace
    */
    public final BaseLength getBarWidthSpace() {
        return cell_BarLineChartModel.getBarWidthSpace();
    }

    /**
     * Sets the growth of a bar's width.
     *
     * @param growEnabled <code>true</code> if the width should grow; <code>false</code> if not.
     * @see #isGrowBarWidthEnabled
     */
    public final void setGrowBarWidthEnabled(boolean growEnabled) {
        boolean oldValue = cell_BarLineChartModel.isGrowBarWidthEnabled();
        cell_BarLineChartModel.setGrowBarWidthEnabled(growEnabled);
        firePropertyChange(GROW_BAR_WIDTH_ENABLED, oldValue, cell_BarLineChartModel.isGrowBarWidthEnabled());
    }

    /**
     * Returns the growth of a bar's width.
     *
    * @return <code>true</code> is the width grows; <code>false</code> if not.
     * @see #setGrowBarWidthEnabled
    */
    public final boolean isGrowBarWidthEnabled() {
        return cell_BarLineChartModel.isGrowBarWidthEnabled();
    }

    /**
     * Sets the stacking policy for the bars.
     *
     * @param stack The policy to use.
     * @see #getStackBarPolicy
     */
    public final void setStackBarPolicy(int stack) {
        int oldValue = cell_BarLineChartModel.getStackBarPolicy();
        cell_BarLineChartModel.setStackBarPolicy(stack);
        firePropertyChange(STACK_BAR_POLICY, oldValue, cell_BarLineChartModel.getStackBarPolicy());
    }

    /**
     * Returns the stacking policy for the bars.
     *
    * @return The policy to use.
     * @see #setStackBarPolicy
    */
    public final int getStackBarPolicy() {
        return cell_BarLineChartModel.getStackBarPolicy();
    }

    /**
     * Sets the visibility state of bars with zero heights.
     *
     * @param visible <code>true</code> if visible; <code>false</code> if invisible.
     * @see #isZeroHeightBarsVisible
     */
    public final void setZeroHeightBarsVisible(boolean visible) {
        boolean oldValue = cell_BarLineChartModel.isZeroHeightBarsVisible();
        cell_BarLineChartModel.setZeroHeightBarsVisible(visible);
        // The event name is "showZerosEnabled", not zeroHeightBarsVisible. Listeners filtering by
        // property name must use the former.
        firePropertyChange(SHOW_ZEROS_ENABLED, oldValue, cell_BarLineChartModel.isZeroHeightBarsVisible());
    }

    /**
     * Returns the visibility state of bars with zero heights.
     *
    * @return <code>true</code> if visible; <code>false</code> if invisible.
     * @see #setZeroHeightBarsVisible
    */
    public final boolean isZeroHeightBarsVisible() {
        return cell_BarLineChartModel.isZeroHeightBarsVisible();
    }

    /**
     * Sets uniform scale policy of the bar chart, if there is a cluster (more than 1) axis.
     * The method setUniformPolicy() provides more control over the settings for uniform scale.
     *
     * @param uniform The scale policy to use. Set to <code>true</code> to make the scales uniform;
     *              set to <code>false</code> to allow the bar chart to auto-scale.
     * @see #isUniformEnabled
     */
    public void setUniformEnabled(boolean uniform) {
        // 10201 selects the uniform scale policy, 10202 turns it off
        setUniformPolicy(uniform
                         ? GraphConstants.TRUE
                         : GraphConstants.FALSE);
    }

    /**
     * Returns true if the response axes are drawn in positions satisfying all the uniform scale policy settings.
     * This setting only influences the drawing of the bars when there are clustered response axes.
     * This method is equivalent to getUniformPolicy() == 10201.
     *
     * @return The scale policy to used. Returns <code>true</code> to make the scales uniform;
     *                                   <code>false</code> to allow the bar chart to auto-scale.
     */
    public boolean isUniformEnabled() {
        // This is true only for exactly 10201. Any other value set through setUniformPolicy, not
        // just 10202, reads as false here.
        return getUniformPolicy() == GraphConstants.TRUE;
    }

    /**
     * Sets the uniform scale policy of the bar chart, if the response axes are clustered.
     * These policies allow the bars to be drawn using the same scales to minimize the
     * relative comparison of bars in the different clusters.
     *
     * @param uniformPolicy  This setting controls the scaling and positioning of the response axes.
     *
     * @see #getUniformPolicy
     */
    public final void setUniformPolicy(int uniformPolicy) throws IllegalArgumentException {
        // Uniform policy changes are fired only here. setUniformEnabled routes through this
        // method, so its change is reported under "uniformPolicy" with int values, not as a
        // boolean property.
        int oldValue = cell_BarLineChartModel.getUniformPolicy();
        cell_BarLineChartModel.setUniformPolicy(uniformPolicy);
        firePropertyChange(UNIFORM_POLICY, oldValue, cell_BarLineChartModel.getUniformPolicy());
    }

    /**
    * Return how the response axes are drawn in positions satisfying all the uniform scale policy settings.
    *
    * @return  The current setting for the uniform scale policy.
    */
    public final int getUniformPolicy() {
        return cell_BarLineChartModel.getUniformPolicy();
    }

    /**
     * Sets the visibility state of missing response.
     * This setting only makes sense when the style is set to mean, median or stddev.
     * The missing response tells whether the missing value of a grid cell should be treated as zero.
     *
     * @param visibleOrInvisible Set to <code>true</code> if the missing values should be
     *                           treated as zero; i.e., key a vertical line is drawn at the
     *                           grid position of the matrix Set to <code>false</code>
     *                           if the missing values should be treated as blanks or have
     *                           no bars drawn at the matrix grid cell.
     *
     * @see #isMissingResponseEnabled
     */
    public final void setMissingResponseEnabled(boolean visibleOrInvisible) {
        boolean oldValue = cell_BarLineChartModel.isMissingResponseEnabled();
        cell_BarLineChartModel.setMissingResponseEnabled(visibleOrInvisible);
        firePropertyChange(MISSING_RESPONSE_ENABLED, oldValue, cell_BarLineChartModel.isMissingResponseEnabled());
    }

    /**
     * Returns the visibility state of missing response.
     * This setting only makes sense when the style is set to mean, median or stddev.
     * The missing response tells whether the missing value of a grid cell should be treated as zero.
     *
    * @return <code>true</code> if visible; <code>false</code> if invisible.
     * @see #setMissingResponseEnabled
    */
    public final boolean isMissingResponseEnabled() {
        return cell_BarLineChartModel.isMissingResponseEnabled();
    }

    /**
     * Sets the behavior bars when missing values occur.
     *
     * @param missingPolicy One of MISSING_FALSE, MISSING_TRUE, or MISSING_DISCRETE
     * @see #getMissingPolicy
     */
    public final void setMissingPolicy(int missingPolicy) throws IllegalArgumentException {
        int oldValue = cell_BarLineChartModel.getMissingPolicy();
        // The missing policy and missingResponseEnabled are separate properties on the delegate.
        // Changing one does not fire the other's event.
        cell_BarLineChartModel.setMissingPolicy(missingPolicy);
        firePropertyChange(MISSING_POLICY, oldValue,  cell_BarLineChartModel.getMissingPolicy());
    }

    /**
     * Returns how the behavior of bars when missing values occur.
     *
    * @return Either MISSING_FALSE, MISSING_TRUE, or MISSING_DISCRETE.
     * @see #setMissingPolicy
    */
    public final int getMissingPolicy() {
        return cell_BarLineChartModel.getMissingPolicy();
    }

    /**
     * Sets the contents appearing within the bars in terms of bar response, missing response counts, and so on.
     *
     * @param contents The one or combination of the contents to draw on the bars.
     */
    public final void setInsideBarLabelContent(int contents) {
        // A combination of contents travels as a single int. This class neither splits nor checks
        // it before passing it on.
        int oldValue = cell_BarLineChartModel.getInsideBarLabelContent();
        cell_BarLineChartModel.setInsideBarLabelContent(contents);
        firePropertyChange(INSIDE_BAR_LABEL_CONTENT, oldValue, cell_BarLineChartModel.getInsideBarLabelContent());

    }

    /**
     * Get the contents appearing within the bars in terms of bar response, missing response counts, and so on.
     *
     * @return The one or combination of the contents to draw on the bars.
     */
    public final int getInsideBarLabelContent() {
        return cell_BarLineChartModel.getInsideBarLabelContent();
    }

    /**
     * Sets the attributes for drawing the contents of the bars.  These may be constant for all bars,
     * or injected based on the value of a grouping or class variable.
     *
     * @param style The attributes to use.
     * @see #getInsideBarLabelTextStyle
     */
    public final void setInsideBarLabelTextStyle(AdvancedTextStyle style) throws IllegalArgumentException {
        AdvancedTextStyle oldValue = cell_BarLineChartModel.getInsideBarLabelTextStyle();
        cell_BarLineChartModel.setInsideBarLabelTextStyle(style);
        firePropertyChange(INSIDE_BAR_LABEL_TEXTSTYLE, oldValue, cell_BarLineChartModel.getInsideBarLabelTextStyle());

    }

    /**
     * Returns the attributes for drawing the contents of the bars. These may be constant for all bars,
     * or injected based on the value of a grouping or class variable.
     *
    * @return The attributes to use.
     * @see #setInsideBarLabelTextStyle
    */
    public final AdvancedTextStyle getInsideBarLabelTextStyle() {
        return cell_BarLineChartModel.getInsideBarLabelTextStyle();
    }

    /**
     * Sets the contents appearing to the outside of the bars in terms of bar response, missing response counts,
     * and so on. Notice that the counts are actually drawn to the outside of a missing bar if missingResponse is
     * enabled. If missingResponse is not enabled, missing response counts are not drawn in the bar chart.
     *
     * @param contents The one or combination of the contents to draw.
     * @see #getOutsideBarLabelContent
     */
    public final void setOutsideBarLabelContent(int contents) {
        int oldValue = cell_BarLineChartModel.getOutsideBarLabelContent();
        // Inside and outside label contents are separate delegate properties. Setting one leaves
        // the other unchanged and unreported.
        cell_BarLineChartModel.setOutsideBarLabelContent(contents);
        firePropertyChange(OUTSIDE_BAR_LABEL_CONTENT, oldValue, cell_BarLineChartModel.getOutsideBarLabelContent() );

    }

    /**
     * Returns the contents appearing to the outside of the bar in terms of bar response, missing response counts,
     * and so on. Notice that the counts are actually drawn to the outside of a missing bar if missingResponse is
     * enabled. If missingResponse is not enabled, missing response counts are not drawn in the bar chart.
     *
     * @return The one or combination of the contents to draw.
     * @see #setOutsideBarLabelContent
     */
    public final int getOutsideBarLabelContent() {
        return cell_BarLineChartModel.getOutsideBarLabelContent();
    }

    /**
     * Sets the attributes for drawing the label contents of the bars to the bar. The label contents
     * may be constant for all bars, or may vary based on the value of a grouping or class variable.
     *
     * @param style The attributes to use.
     * @see #getOutsideBarLabelTextStyle
     */
    public final void setOutsideBarLabelTextStyle(AdvancedTextStyle style) throws IllegalArgumentException {
        AdvancedTextStyle oldValue = cell_BarLineChartModel.getOutsideBarLabelTextStyle();
        cell_BarLineChartModel.setOutsideBarLabelTextStyle(style);
        firePropertyChange(OUTSIDE_BAR_LABEL_TEXTSTYLE, oldValue, cell_BarLineChartModel.getOutsideBarLabelTextStyle() );
    }

    /**
     * Returns the attributes for drawing the label contents of the bars to the bar. The label contents
     * may be constant for all bars, or may vary based on the value of a grouping or class variable.
    *
    * @return The attributes to use.
     * @see #setOutsideBarLabelTextStyle
    */
    public final AdvancedTextStyle getOutsideBarLabelTextStyle() {
        return cell_BarLineChartModel.getOutsideBarLabelTextStyle();
    }

    /**
     * Sets the type of bar color palette that should be used. There are different settings for how colors are ordered
     * in the palette. The type of color palette is independent of the colors used in the palette, which can be set by
     * using the setPaletteContents method in GraphicsModel.
     *
     * @param paletteType The type of the bar chart color palette.
     * @see #getColorPaletteType
     */
    public final void setColorPaletteType(int paletteType) throws IllegalArgumentException {
        int oldValue = cell_BarLineChartModel.getColorPaletteType();
        cell_BarLineChartModel.setColorPaletteType(paletteType);
        firePropertyChange(COLOR_PALETTE_TYPE, oldValue, cell_BarLineChartModel.getColorPaletteType() );

    }

    /**
     * Gets the type of bar color palette that should be used. There are different settings for how colors are ordered
     * in the palette. The type of color palette is independent of the colors used in the palette, which can be set by
     * using the getPaletteContents method in the GraphicsModel.
     *
     * @return int The type of the bar chart color palette.
     * @see #setColorPaletteType
     */
    public final int getColorPaletteType() {
        return cell_BarLineChartModel.getColorPaletteType();
    }
}
