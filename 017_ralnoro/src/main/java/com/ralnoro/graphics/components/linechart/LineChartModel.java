package com.ralnoro.graphics.components.linechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.util.cell.barlinechart.BarLineChartModel;

/**
 * The model that carries all of the properties for a LineChartCell.
 */
public class LineChartModel
extends GraphModel {
	/**
	 * Holds every line chart property; the getters and setters below only delegate to it and fire
	 * the matching events.
	 */
	private BarLineChartModel cell_BarLineChartModel = new BarLineChartModel();
	
	/* package level accessor */
	BarLineChartModel getBarLineChartModel() {
		// Returns the live cell model, not a copy.
		return cell_BarLineChartModel;
	}
	
	

// M O D E L  P R O P E R T Y  C H A N G E S

	/**
	 * The "row axis model" property name.
	 */
	private static final String ROW_AXIS_MODEL = "rowAxisModel";

	/**
	 * The "column axis model" property name.
	 */
	private static final String COLUMN_AXIS_MODEL = "columnAxisModel";

	/**
	 * The "response axis model" property name.
	 */
	private static final String RESPONSE_AXIS_MODEL = "responseAxisModel";

	/**
	 * The "response 2 axis model" property name.
	 */
	private static final String RESPONSE2_AXIS_MODEL = "response2AxisModel";

	/**
	 * The "category axis model" property name.
	 */
	private static final String CATEGORY_AXIS_MODEL = "categoryAxisModel";

	/**
	 * The "axis wall model" property name.
	 */
	private static final String AXIS_WALL_MODEL = "axisWallModel";

	/**
	 * The "legend model" property name.
	 */
	private static final String LEGEND_MODEL = "legendModel";

	/**
	 * The "stack line policy" property name.
	 */
	private static final String STACK_LINE_POLICY = "stackLinePolicy";

	/**
	 * The "marker enabled" property name.
	 */
	private static final String MARKER_ENABLED = "markerEnabled";

	/**
	 * The "interpolation enabled" property name.
	 */
	private static final String INTERPOLATION_ENABLED = "interpolationEnabled";

	/**
	 * The "skip missing" property name.
	 */
	private static final String SKIP_MISSING = "skipMissing";

	/**
	 * The "fill area enabled" property name.
	 */
	private static final String FILL_AREA_ENABLED = "fillAreaEnabled";

	/**
	 * The "missing policy" property name.
	 */
	private static final String MISSING_POLICY = "missingPolicy";

	/**
	 * The "missing response enabled" property name.
	 */
	private static final String MISSING_RESPONSE_ENABLED = "missingResponseEnabled";

	/**
	 * The "uniform policy" property name.
	 */
	private static final String UNIFORM_POLICY = "uniformPolicy";

	/**
	 * The "outside marker label content" property name.
	 */
	private static final String OUTSIDE_MARKER_LABEL_CONTENT =
		"outsideMarkerLabelContent";

	/**
	 * The "outside marker label text style" property name.
	 */
	private static final String OUTSIDE_MARKER_LABEL_TEXTSTYLE =
		"outsideMarkerLabelTextStyle";

	/**
	 * The "response axis baseline model" property name.
	 */
	private static final String RESPONSE_AXIS_BASELINE_MODEL = "responseAxisBaselineModel";

	/**
	 * The "response 2 axis baseline model" property name.
	 */
	private static final String RESPONSE2_AXIS_BASELINE_MODEL = "response2AxisBaselineModel";

	/**
	 * The "response axis upper threshold" property name.
	 */
	private static final String RESPONSE_AXIS_UPPER_THRESHOLD  = "responseAxisUpperThreshold";

	/**
	 * The "response axis lower threshold" property name.
	 */
	private static final String RESPONSE_AXIS_LOWER_THRESHOLD  = "responseAxisLowerThreshold";

	/**
	 * The "response 2 axis upper threshold" property name.
	 */
	private static final String RESPONSE2_AXIS_UPPER_THRESHOLD  = "response2AxisUpperThreshold";

	/**
	 * The "response 2 axis lower threshold" property name.
	 */
	private static final String RESPONSE2_AXIS_LOWER_THRESHOLD  = "response2AxisLowerThreshold";

	/**
	 * The "color palette type" property name.
	 */
	private static final String COLOR_PALETTE_TYPE = "colorPaletteType";
		
	

	/**
	 * Creates a new <code>LineChartModel</code> instance.
	 */
	public LineChartModel() {
		// Registers the cell model's nested models under the same names the setters use in their
		// events; primitive properties such as thresholds, flags and policies are not registered.
		setContainedModel(ROW_AXIS_MODEL,
						  cell_BarLineChartModel.getRowAxisModel());
		setContainedModel(COLUMN_AXIS_MODEL,
						  cell_BarLineChartModel.getColumnAxisModel());
		setContainedModel(RESPONSE_AXIS_MODEL,
						  cell_BarLineChartModel.getResponseAxisModel());
		setContainedModel(RESPONSE2_AXIS_MODEL,
						  cell_BarLineChartModel.getResponse2AxisModel());
		setContainedModel(CATEGORY_AXIS_MODEL,
						  cell_BarLineChartModel.getCategoryAxisModel());
		setContainedModel(AXIS_WALL_MODEL,
						  cell_BarLineChartModel.getAxisWallModel());
		setContainedModel(LEGEND_MODEL,
						  cell_BarLineChartModel.getLegendModel());
		setContainedModel(OUTSIDE_MARKER_LABEL_TEXTSTYLE,
						  cell_BarLineChartModel.getOutsideMarkerLabelTextStyle());
		setContainedModel(RESPONSE_AXIS_BASELINE_MODEL,
						  cell_BarLineChartModel.getResponseAxisBaselineModel());
		setContainedModel(RESPONSE2_AXIS_BASELINE_MODEL,
						  cell_BarLineChartModel.getResponse2AxisBaselineModel());
	}

	/**
	 * Applies another model to this model.
	 * Property change events are suspended while the other model is applied;
	 * afterwards a single <code>PropertyChangeEvent</code> is fired for the
	 * whole model.
	 *
	 * @param model the other model
	 */
	public final void apply(LineChartModel model) {
		// A null model is a no-op and fires no event.
		if (model == null) {
			return;
		}
		// Suspends events so applying both the graph-level and the cell properties yields one
		// event, fired only after events are re-enabled.
		disablePropertyChange();
		// GraphModel properties are applied first, then the line chart properties held by the cell
		// model.
		super.apply(model);
		cell_BarLineChartModel.apply(model.cell_BarLineChartModel);
		enablePropertyChange();
		firePropertyChange("", null, this);
	}

	/**
	 * Compares the specified object with this model for equality.
	 *
	 * @param o the object to compare with
	 * @return true if the other object is equal to this model; false otherwise
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Exact class match keeps equals symmetric between this class and any subclass.
		if (o == null || !getClass().equals(o.getClass())) {
			return false;
		}
		LineChartModel model = (LineChartModel) o;
		// Equality needs both the cell model's properties and whatever GraphModel compares.
		return (cell_BarLineChartModel.equals(model.cell_BarLineChartModel) &&
				super.equals(o));
	}

	/**
	 * Returns the hash code value for this model.
	 *
	 * @return the hash code value for this <code>LineChartModel</code>
	 */
	public int hashCode() {
		// Constant per class: consistent with equals and unaffected by property changes, at the
		// cost of every instance sharing one hash bucket.
		return getClass().getName().hashCode();
	}

	/**
	 * Sets the row axis model property value.
	 * This model describes the row axis that is displayed on the left
	 * side of the matrix when the line chart is lattice.
	 *
	 * @param rowAxisModel the row axis model
	 * @throws IllegalArgumentException - if rowAxisModel is null
	 */
	public final void setRowAxisModel(GraphMatrixAxisModel rowAxisModel)
	throws IllegalArgumentException {
		// The old value is read before delegating and the new value is read back afterwards, so
		// the event reports what the cell model actually holds. If the cell model throws, for
		// instance on null, the exception propagates and no event fires.
		GraphMatrixAxisModel oldRowAxisModel = cell_BarLineChartModel.getRowAxisModel();
		cell_BarLineChartModel.setRowAxisModel(rowAxisModel);
		firePropertyChange(ROW_AXIS_MODEL,
			oldRowAxisModel,
			cell_BarLineChartModel.getRowAxisModel());
	}

	/**
	 * Gets the row axis model property value.
	 *
	 * @return the row axis model
	 */
	public final GraphMatrixAxisModel getRowAxisModel() {
		return cell_BarLineChartModel.getRowAxisModel();
	}

	/**
	 * Sets the column axis model property value.
	 * This model describes the column axis that is displayed on the top
	 * of the matrix when the line chart is lattice.
	 *
	 * @param columnAxisModel the column axis model
	 * @throws IllegalArgumentException - if columnAxisModel is null
	 */
	public final void setColumnAxisModel(
		GraphMatrixAxisModel columnAxisModel)
	throws IllegalArgumentException {
		// Same order as the row axis setter: capture, delegate, then report the stored value.
		GraphMatrixAxisModel oldColumnAxisModel = cell_BarLineChartModel.getColumnAxisModel();
		cell_BarLineChartModel.setColumnAxisModel(columnAxisModel);
		firePropertyChange(COLUMN_AXIS_MODEL,
			oldColumnAxisModel,
			cell_BarLineChartModel.getColumnAxisModel());
	}

	/**
	 * Gets the column axis model property value.
	 *
	 * @return the column axis model
	 */
	public final GraphMatrixAxisModel getColumnAxisModel() {
		return cell_BarLineChartModel.getColumnAxisModel();
	}

	/**
	 * Sets the response axis model property value.
	 * This model describes the response axis model that is displayed on the
	 * left of the cell or along the response axis of the matrix.
	 *
	 * @param responseAxisModel the response axis model
	 * @throws IllegalArgumentException - if responseAxisModel is null
	 */
	public final void setResponseAxisModel(AxisModel responseAxisModel)
	throws IllegalArgumentException {
		// Captured before the call because afterwards the getter returns the replacement.
		AxisModel oldResponseAxisModel = cell_BarLineChartModel.getResponseAxisModel();
		cell_BarLineChartModel.setResponseAxisModel(responseAxisModel);
		firePropertyChange(RESPONSE_AXIS_MODEL,
			oldResponseAxisModel,
			cell_BarLineChartModel.getResponseAxisModel());
	}

	/**
	 * Gets the response axis model property value.
	 *
	 * @return the response axis model
	 */
	public final AxisModel getResponseAxisModel() {
		return cell_BarLineChartModel.getResponseAxisModel();
	}

	/**
	 * Sets the response 2 axis model property value.
	 * This model describes the secondary response axis model.
	 *
	 * @param response2AxisModel the response 2 axis model
	 * @throws IllegalArgumentException - if response2AxisModel is null
	 */
	public final void setResponse2AxisModel(AxisModel response2AxisModel)
	throws IllegalArgumentException {
		// The event carries the value read back from the cell model, not the argument.
		AxisModel oldResponse2AxisModel = cell_BarLineChartModel.getResponse2AxisModel();
		cell_BarLineChartModel.setResponse2AxisModel(response2AxisModel);
		firePropertyChange(RESPONSE2_AXIS_MODEL,
			oldResponse2AxisModel,
			cell_BarLineChartModel.getResponse2AxisModel());
	}

	/**
	 * Gets the response 2 axis model property value.
	 *
	 * @return the response 2 axis model
	 */
	public final AxisModel getResponse2AxisModel() {
		return cell_BarLineChartModel.getResponse2AxisModel();
	}

	/**
	 * Sets the category axis model property value.
	 * This model describes the category axis model that is displayed on the
	 * bottom of the graph or along the category axis plane of the matrix.
	 *
	 * @param categoryAxisModel the category axis model
	 * @throws IllegalArgumentException - if categoryAxisModel is null
	 */
	public final void setCategoryAxisModel(AxisModel categoryAxisModel)
	throws IllegalArgumentException {
		// A rejected argument throws from the cell model before the event, so listeners are not
		// notified.
		AxisModel oldCategoryAxisModel = cell_BarLineChartModel.getCategoryAxisModel();
		cell_BarLineChartModel.setCategoryAxisModel(categoryAxisModel);
		firePropertyChange(CATEGORY_AXIS_MODEL,
			oldCategoryAxisModel,
			cell_BarLineChartModel.getCategoryAxisModel());
	}

	/**
	 * Gets the category axis model property value.
	 *
	 * @return the category axis model
	 */
	public final AxisModel getCategoryAxisModel() {
		return cell_BarLineChartModel.getCategoryAxisModel();
	}

	/**
	 * Sets the axis wall model property value.
	 * This model describes the wall that is displayed behind the lines of the graph.
	 *
	 * @param axisWallModel the axis wall model
	 * @throws IllegalArgumentException - if axisWallModel is null
	 */
	public final void setAxisWallModel(AxisWallModel axisWallModel)
	throws IllegalArgumentException {
		// Old wall model captured first; the event reports the one the cell model stored.
		AxisWallModel oldAxisWallModel = cell_BarLineChartModel.getAxisWallModel();
		cell_BarLineChartModel.setAxisWallModel(axisWallModel);
		firePropertyChange(AXIS_WALL_MODEL,
			oldAxisWallModel,
			cell_BarLineChartModel.getAxisWallModel());
	}

	/**
	 * Gets the axis wall model property value.
	 *
	 * @return the axis wall model
	 */
	public final AxisWallModel getAxisWallModel() {
		return cell_BarLineChartModel.getAxisWallModel();
	}

	/**
	 * Sets the legend model property value.
	 * This model describes the legend that is displayed with the graph.
	 *
	 * @param legendModel the legend model
	 * @throws IllegalArgumentException - if legendModel is null
	 */
	public final void setLegendModel(LegendModel legendModel)
	throws IllegalArgumentException {
		// Old legend model captured first; the event reports the one the cell model stored.
		LegendModel oldLegendModel = cell_BarLineChartModel.getLegendModel();
		cell_BarLineChartModel.setLegendModel(legendModel);
		firePropertyChange(LEGEND_MODEL,
			oldLegendModel,
			cell_BarLineChartModel.getLegendModel());
	}

	/**
	 * Gets the legend model property value.
	 *
	 * @return the legend model
	 */
	public final LegendModel getLegendModel() {
		return cell_BarLineChartModel.getLegendModel();
	}

	/**
	 * Sets the response axis upper threshold property value.
	 * This double describes the maximum value to be displayed on the
	 * response axis.
	 *
	 * @param responseAxisUpperThreshold the double
	 */
	public final void setResponseAxisUpperThreshold(
		double responseAxisUpperThreshold) {
		// Thresholds travel as doubles; reading back after the set keeps the event equal to what
		// the cell model stored.
		double oldResponseAxisUpperThreshold =
			cell_BarLineChartModel.getResponseAxisUpperThreshold();
		cell_BarLineChartModel.setResponseAxisUpperThreshold(
			responseAxisUpperThreshold);
		firePropertyChange(RESPONSE_AXIS_UPPER_THRESHOLD,
			oldResponseAxisUpperThreshold,
			cell_BarLineChartModel.getResponseAxisUpperThreshold());
	}

	/**
	 * Gets the response axis upper threshold property value.
	 *
	 * @return the response axis upper threshold
	 */
	public final double getResponseAxisUpperThreshold() {
		return cell_BarLineChartModel.getResponseAxisUpperThreshold();
	}

	/**
	 * Sets the response axis lower threshold property value.
	 * This double describes the minimum value to be displayed on the
	 * response axis.
	 *
	 * @param responseAxisLowerThreshold the double
	 */
	public final void setResponseAxisLowerThreshold(
		double responseAxisLowerThreshold) {
		// Same capture, delegate, read-back order as the upper threshold.
		double oldResponseAxisLowerThreshold =
			cell_BarLineChartModel.getResponseAxisLowerThreshold();
		cell_BarLineChartModel.setResponseAxisLowerThreshold(
			responseAxisLowerThreshold);
		firePropertyChange(RESPONSE_AXIS_LOWER_THRESHOLD,
			oldResponseAxisLowerThreshold,
			cell_BarLineChartModel.getResponseAxisLowerThreshold());
	}

	/**
	 * Gets the response axis lower threshold property value.
	 *
	 * @return the response axis lower threshold
	 */
	public final double getResponseAxisLowerThreshold() {
		return cell_BarLineChartModel.getResponseAxisLowerThreshold();
	}

	/**
	 * Sets the response 2 axis upper threshold property value.
	 * This double describes the maximum value to be displayed on the
	 * response 2 axis.
	 *
	 * @param response2AxisUpperThreshold the double
	 */
	public final void setResponse2AxisUpperThreshold(
		double response2AxisUpperThreshold) {
		// Same capture, delegate, read-back order as the primary response axis.
		double oldResponse2AxisUpperThreshold =
			cell_BarLineChartModel.getResponse2AxisUpperThreshold();
		cell_BarLineChartModel.setResponse2AxisUpperThreshold(
			response2AxisUpperThreshold);
		firePropertyChange(RESPONSE2_AXIS_UPPER_THRESHOLD,
			oldResponse2AxisUpperThreshold,
			cell_BarLineChartModel.getResponse2AxisUpperThreshold());
	}

	/**
	 * Gets the response 2 axis upper threshold property value.
	 *
	 * @return the response 2 axis upper threshold
	 */
	public final double getResponse2AxisUpperThreshold() {
		return cell_BarLineChartModel.getResponse2AxisUpperThreshold();
	}

	/**
	 * Sets the response 2 axis lower threshold property value.
	 * This double describes the minimum value to be displayed on the
	 * response 2 axis.
	 *
	 * @param response2AxisLowerThreshold the double
	 */
	public final void setResponse2AxisLowerThreshold(
		double response2AxisLowerThreshold) {
		// Same capture, delegate, read-back order as the primary response axis.
		double oldResponse2AxisLowerThreshold =
			cell_BarLineChartModel.getResponse2AxisLowerThreshold();
		cell_BarLineChartModel.setResponse2AxisLowerThreshold(
			response2AxisLowerThreshold);
		firePropertyChange(RESPONSE2_AXIS_LOWER_THRESHOLD,
			oldResponse2AxisLowerThreshold,
			cell_BarLineChartModel.getResponse2AxisLowerThreshold());
	}

	/**
	 * Gets the response 2 axis lower threshold property value.
	 *
	 * @return the response 2 axis lower threshold
	 */
	public final double getResponse2AxisLowerThreshold() {
		return cell_BarLineChartModel.getResponse2AxisLowerThreshold();
	}

	/**
	 * Sets the response axis baseline model property value.
	 * This model describes the baseline that is displayed on the
	 * response axis of the graph.
	 *
	 * @param responseAxisBaselineModel the response axis baseline model
	 * @throws IllegalArgumentException - if responseAxisBaselineModel is null
	 */
	public final void setResponseAxisBaselineModel(ReferenceLineModel responseAxisBaselineModel)
		throws IllegalArgumentException {

		// A rejected baseline model throws before the event, so no notification follows.
		ReferenceLineModel oldResponseAxisBaselineModel = cell_BarLineChartModel.getResponseAxisBaselineModel();
		cell_BarLineChartModel.setResponseAxisBaselineModel(responseAxisBaselineModel);
		firePropertyChange(RESPONSE_AXIS_BASELINE_MODEL,
			oldResponseAxisBaselineModel,
			cell_BarLineChartModel.getResponseAxisBaselineModel());
	}

	/**
	 * Gets the response axis baseline model property value.
	 *
	 * @return the response axis baseline model
	 */
	public final ReferenceLineModel getResponseAxisBaselineModel() {
		return cell_BarLineChartModel.getResponseAxisBaselineModel();
	}

	/**
	 * Sets the response 2 axis baseline model property value.
	 * This model describes the baseline that is displayed on the
	 * response 2 axis of the graph.
	 *
	 * @param response2AxisBaselineModel the response 2 axis baseline model
	 * @throws IllegalArgumentException - if response2AxisBaselineModel is null
	 */
	public final void setResponse2AxisBaselineModel(ReferenceLineModel response2AxisBaselineModel)
		throws IllegalArgumentException {
		// Old secondary baseline captured before it is replaced in the cell model.
		ReferenceLineModel oldResponse2AxisBaselineModel =  cell_BarLineChartModel.getResponse2AxisBaselineModel();
		cell_BarLineChartModel.setResponse2AxisBaselineModel(response2AxisBaselineModel);
		firePropertyChange(RESPONSE2_AXIS_BASELINE_MODEL,
			oldResponse2AxisBaselineModel,
			cell_BarLineChartModel.getResponse2AxisBaselineModel());
	}

	/**
	 * Gets the response 2 axis baseline model property value.
	 *
	 * @return the response 2 axis baseline model
	 */
	public final ReferenceLineModel getResponse2AxisBaselineModel() {
		return cell_BarLineChartModel.getResponse2AxisBaselineModel();
	}


	/**
	 * Sets the stack line policy property value.
	 * This property instructs the chart whether to stack the lines
	 * on top of each other.
	 *
	 * @param stackLinePolicy the stack line policy
	 */
	public final void setStackLinePolicy(int stackLinePolicy) {
		// The policy value is not checked here; any check belongs to the cell model, and the event
		// reports the stored value.
		int oldStackLinePolicy = cell_BarLineChartModel.getStackLinePolicy();
		cell_BarLineChartModel.setStackLinePolicy(stackLinePolicy);
		firePropertyChange(STACK_LINE_POLICY,
			oldStackLinePolicy,
			cell_BarLineChartModel.getStackLinePolicy());
	}

	/**
	 * Gets the stack line policy property value.
	 *
	 * @return the stack line policy
	 */
	public final int getStackLinePolicy() {
		return cell_BarLineChartModel.getStackLinePolicy();
	}

	/**
	 * Sets the marker enabled property value.
	 * This property instructs the chart to display a marker at the
	 * data points along the line.
	 *
	 * @param markerEnabled the marker enabled
	 */
	public final void setMarkerEnabled(boolean markerEnabled) {
		// The event carries the flag as read back from the cell model.
		boolean oldMarkerEnabled = cell_BarLineChartModel.isMarkerEnabled();
		cell_BarLineChartModel.setMarkerEnabled(markerEnabled);
		firePropertyChange(MARKER_ENABLED,
			oldMarkerEnabled,
			cell_BarLineChartModel.isMarkerEnabled());
	}

	/**
	 * Gets the marker enabled property value.
	 *
	 * @return the marker enabled
	 */
	public final boolean isMarkerEnabled() {
		return cell_BarLineChartModel.isMarkerEnabled();
	}

	/**
	 * Sets the skip missing property value.
	 * This property instructs the chart to skip missing values.
	 *
	 * @param skipMissing the skip missing
	 */
	public final void setSkipMissing(boolean skipMissing) {
		// The event carries the flag as read back from the cell model.
		boolean oldSkipMissing = cell_BarLineChartModel.isSkipMissing();
		cell_BarLineChartModel.setSkipMissing(skipMissing);
		firePropertyChange(SKIP_MISSING,
			oldSkipMissing,
			cell_BarLineChartModel.isSkipMissing());
	}

	/**
	 * Gets the skip missing property value.
	 *
	 * @return the skip missing
	 */
	public final boolean isSkipMissing() {
		return cell_BarLineChartModel.isSkipMissing();
	}

	/**
	 * Sets the interpolation enabled property value.
	 * This property instructs the chart to enable interpolation over
	 * missing values.
	 *
	 * @param interpolationEnabled the interpolation enabled
	 */
	public final void setInterpolationEnabled(
		boolean interpolationEnabled) {
		// The event carries the flag as read back from the cell model.
		boolean oldInterpolationEnabled = cell_BarLineChartModel.isInterpolationEnabled();
		cell_BarLineChartModel.setInterpolationEnabled(interpolationEnabled);
		firePropertyChange(INTERPOLATION_ENABLED,
			oldInterpolationEnabled,
			cell_BarLineChartModel.isInterpolationEnabled());
	}

	/**
	 * Gets the interpolation enabled property value.
	 *
	 * @return the interpolation enabled
	 */
	public final boolean isInterpolationEnabled() {
		return cell_BarLineChartModel.isInterpolationEnabled();
	}

	/**
	 * Sets the fill area enabled property value.
	 * This property instructs the chart to fill the area underneath
	 * each line.
	 *
	 * @param fillAreaEnabled the fill area enabled
	 */
	public final void setFillAreaEnabled(boolean fillAreaEnabled) {
		// The event carries the flag as read back from the cell model.
		boolean oldFillAreaEnabled = cell_BarLineChartModel.isFillAreaEnabled();
		cell_BarLineChartModel.setFillAreaEnabled(fillAreaEnabled);
		firePropertyChange(FILL_AREA_ENABLED,
			oldFillAreaEnabled,
			cell_BarLineChartModel.isFillAreaEnabled());
	}

	/**
	 * Gets the fill area enabled property value.
	 *
	 * @return the fill area enabled
	 */
	public final boolean isFillAreaEnabled() {
		return cell_BarLineChartModel.isFillAreaEnabled();
	}

	/**
	 * Sets the uniform enabled property value by setting the uniform policy
	 * to 10201 (enabled) or 10202 (disabled).
	 *
	 * @param uniformEnabled the uniform enabled
	 * @see #setUniformPolicy(int)
    */
	public void setUniformEnabled(boolean uniformEnabled) {
		// Goes through setUniformPolicy, so listeners see a uniformPolicy event; no uniformEnabled
		// event is ever fired.
		setUniformPolicy(uniformEnabled ?
			GraphConstants.TRUE :
			GraphConstants.FALSE);
	}

	/**
	 * Gets the uniform enabled property value.
	 *
	 * @return true if the uniform policy is 10201 (enabled)
	 * @see #getUniformPolicy()
	 */
	public boolean isUniformEnabled() {
		// Any policy other than 10201 reads as false, not only 10202.
		return getUniformPolicy() ==
			GraphConstants.TRUE;
	}

	/**
	 * Sets the uniform policy property value.
	 * This policy determines whether command operations on lines
	 * in the chart are synchronized.
	 *
	 * @param uniformPolicy the uniform policy to set
	 * @throws IllegalArgumentException - if uniformPolicy is invalid
	 */
	public final void setUniformPolicy(int uniformPolicy)
	throws IllegalArgumentException {
		int oldUniformPolicy = cell_BarLineChartModel.getUniformPolicy();
		cell_BarLineChartModel.setUniformPolicy(uniformPolicy);
		// This literal has the same value as UNIFORM_POLICY; changing one without the other
		// changes the event name listeners receive.
		firePropertyChange("uniformPolicy",
			oldUniformPolicy,
			cell_BarLineChartModel.getUniformPolicy());
	}

	/**
	 * Gets the uniform policy property value.
	 *
	 * @return the uniform policy
	 * @see #setUniformPolicy(int)
	 */
	public final int getUniformPolicy() {
		return cell_BarLineChartModel.getUniformPolicy();
	}

	/**
	 * Sets the missing response enabled property value.
	 * This property instructs the chart to enable line interpolation across
	 * missing response values.
	 *
	 * @param missingResponseEnabled the missing response enabled
	 */
	public final void setMissingResponseEnabled(
		boolean missingResponseEnabled) {
		// The event carries the flag as read back from the cell model.
		boolean oldMissingResponseEnabled = cell_BarLineChartModel.isMissingResponseEnabled();
		cell_BarLineChartModel.setMissingResponseEnabled(missingResponseEnabled);
		firePropertyChange(MISSING_RESPONSE_ENABLED,
			oldMissingResponseEnabled,
			cell_BarLineChartModel.isMissingResponseEnabled());
	}

	/**
	 * Gets the missing response enabled property value.
	 *
	 * @return the missing response enabled
	 */
	public final boolean isMissingResponseEnabled() {
		return cell_BarLineChartModel.isMissingResponseEnabled();
	}

	/**
	 * Sets the missing policy property value.  This policy determines how the
	 * chart will display categories for gaps along the category axis.
	 * Please see ChartConstants for valid values.
	 *
	 * @param missingPolicy the missing policy
	 * @throws IllegalArgumentException - if missingPolicy is invalid
	 */
	public final void setMissingPolicy(int missingPolicy)
	throws IllegalArgumentException {
		int oldMissingPolicy = cell_BarLineChartModel.getMissingPolicy();
		cell_BarLineChartModel.setMissingPolicy(missingPolicy);
		// This literal has the same value as MISSING_POLICY; changing one without the other
		// changes the event name listeners receive.
		firePropertyChange("missingPolicy",
			oldMissingPolicy,
			cell_BarLineChartModel.getMissingPolicy());
	}

	/**
	 * Gets the missing policy property value.
	 *
	 * @return the missing policy
	 * @see #setMissingPolicy(int)
	 */
	public final int getMissingPolicy() {
		return cell_BarLineChartModel.getMissingPolicy();
	}

	/**
	 * Sets the outside marker label content property value.
	 * This property determines what the labels displayed outside of the
	 * markers contain.
	 *
	 * @param content the outside marker label content
	 */
	public final void setOutsideMarkerLabelContent(int content) {
		int oldContent = cell_BarLineChartModel.getOutsideMarkerLabelContent();
		cell_BarLineChartModel.setOutsideMarkerLabelContent(content);
		// The event reports the content value the cell model stored.
		firePropertyChange(OUTSIDE_MARKER_LABEL_CONTENT, oldContent,
			cell_BarLineChartModel.getOutsideMarkerLabelContent());
	}

	/**
	 * Gets the outside marker label content property value.
	 *
	 * @return the outside marker label content
	 * @see #setOutsideMarkerLabelContent(int)
	 */
	public final int getOutsideMarkerLabelContent() {
		return cell_BarLineChartModel.getOutsideMarkerLabelContent();
	}

	/**
	 * Sets the outside marker label text style property value.
	 *
	 * @param outsideMarkerLabelTextStyle the outside marker label text style
	 * @throws IllegalArgumentException - if outsideMarkerLabelTextStyle
	 * is null
	 * @see #getOutsideMarkerLabelTextStyle()
	 */
	public final void setOutsideMarkerLabelTextStyle(
		AdvancedTextStyle outsideMarkerLabelTextStyle)
		throws IllegalArgumentException {

		AdvancedTextStyle oldOutsideMarkerLabelTextStyle =
			cell_BarLineChartModel.getOutsideMarkerLabelTextStyle();
		cell_BarLineChartModel.setOutsideMarkerLabelTextStyle(
			outsideMarkerLabelTextStyle);
		// Same property name the constructor used to register the text style as a contained model.
		firePropertyChange(LineChartModel.OUTSIDE_MARKER_LABEL_TEXTSTYLE,
			oldOutsideMarkerLabelTextStyle,
			cell_BarLineChartModel.getOutsideMarkerLabelTextStyle());
	}

	/**
	 * Gets the outside marker label text style property value.
	 *
	 * @return the outside marker label text style
	 * @see #setOutsideMarkerLabelTextStyle(AdvancedTextStyle)
	 */
	public final AdvancedTextStyle getOutsideMarkerLabelTextStyle() {
		return cell_BarLineChartModel.getOutsideMarkerLabelTextStyle();
	}

	/**
	 * Sets the color palette type property value.  Color palette type determines
	 * the color hues that will show by default as lines are added.
	 * <br><br>Please see ChartConstants for valid values.
	 *
	 * @param paletteType the color palette type
	 * @throws IllegalArgumentException - if paletteType is invalid
	 */
	public final void setColorPaletteType(int paletteType)
	throws IllegalArgumentException {
		int oldColorPaletteType = cell_BarLineChartModel.getColorPaletteType();
		// An invalid palette type throws from the cell model before the event fires.
		cell_BarLineChartModel.setColorPaletteType(paletteType);
		firePropertyChange(COLOR_PALETTE_TYPE,
			oldColorPaletteType,
			cell_BarLineChartModel.getColorPaletteType());
	}

	/**
	 * Gets the color palette type property value.  Color palette type determines
	 * the color hues that will show by default as lines are added.
	 *
	 * <br><br>Please see ChartConstants for valid values.
	 *
	 * @return the color palette type
	 * @see #setColorPaletteType(int)
	 */
	public final int getColorPaletteType() {
		return cell_BarLineChartModel.getColorPaletteType();
	}
}
