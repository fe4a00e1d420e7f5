/*
 * Holds every display setting of a scatter plot: axis, matrix-axis, wall, legend, line and text
 * sub-models plus flags, baselines, label content codes and marker size bounds. Each setting is
 * kept twice, once in its own field and once in an inner cell-level scatter plot model. Each
 * setter checks its input, stores the value, forwards it to the inner model and then fires a
 * property change with the old and new values. The constructor and apply() fill the fields first
 * and then push all of them to the inner model in one pass through _setPlotProperties().
 */
package com.ralnoro.graphics.components.scatterplot;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.RB;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.Util;

/**
 * A ScatterPlotModel represents the scatter plot model data.
 * @see ScatterPlot
 */
public class ScatterPlotModel extends GraphModel {
    /**
     * Matrix-axis models for rows and columns. They are created in the constructor, so they are
     * never null unless a setter replaces them, and every setter rejects null.
     */
    private GraphMatrixAxisModel rowAxisModel;
    private GraphMatrixAxisModel columnAxisModel;

    /**
     * Axis models for the X, primary Y and secondary Y axes. The constructor hides the grid lines
     * of the secondary Y axis by default.
     */
    private AxisModel xAxisModel, yAxisModel, y2AxisModel;
    /**
     * The color legend goes to the inner model's color legend, the shape legend to its element
     * legend, and the size legend to its size legend.
     */
    private LegendModel colorLegendModel, shapeLegendModel, sizeLegendModel;
    private AxisWallModel axisWallModel;

    /**
     * Drawing flags. The constructor enables markers and disables interpolation, area fill,
     * missing-value skipping and uniform mode.
     */
    private boolean interpolationEnabled;
    private boolean fillAreaEnabled;
    private boolean markerEnabled;
    private boolean skipMissing;
    private boolean uniformEnabled;
    /**
     * Baselines start at Double.NEGATIVE_INFINITY and keep that value until a setter or apply()
     * changes them.
     */
    private double xAxisBaseline;
    private double yAxisBaseline;
    private double y2AxisBaseline;
    /**
     * When a match flag is true, the inner model receives the opposite value through its matching
     * "use color" setter.
     */
    private boolean matchNeedleColor;
    private LineStyle needleLineStyle;

    /**
     * Error-color and label-color match flags. They are forwarded inverted, like the needle flag.
     */
    private boolean matchErrorColor;
    private boolean matchMarkerLabelColor;
    /**
     * Text styles for the labels above and below each marker. They go to the inner model's above
     * and below value text styles.
     */
    private AdvancedTextStyle topMarkerLabelTextStyle, bottomMarkerLabelTextStyle;
    /**
     * Label content codes. The setters accept only the automatic, none, X and Y data-label
     * constants, and both start as automatic.
     */
    private int topMarkerLabelContent, bottomMarkerLabelContent;
    /**
     * Missing-value policy code. It starts as GraphConstants.AUTOMATIC and is checked against
     * GraphConstants.TRI when set.
     */
    private int missingPolicy;

    // Graph Properties
    private BaseLength minimumMarkerSize;
    /**
     * Lower and upper bounds for marker size. Unlike the sub-models, apply() copies these by
     * reference, so two models can end up sharing the same BaseLength objects.
     */
    private BaseLength maximumMarkerSize;

    /**
     * Inner cell-level model that receives a copy of every setting. The package-private
     * getScatterPlotModel() exposes it, and every setter and apply() keep it in step with the
     * fields here.
     */
    private com.ralnoro.graphics.util.cell.scatterplot.ScatterPlotModel plotModel;

    /**
     * Create a new scatter plot model.
     */
    public ScatterPlotModel() {
        // set default values
        rowAxisModel = new GraphMatrixAxisModel();
        // The row and column axis models are created before the inner model so that
        // _setPlotProperties() never forwards a null field.
        columnAxisModel = new GraphMatrixAxisModel();
        interpolationEnabled = false;
        fillAreaEnabled = false;
        markerEnabled = true;
        skipMissing = false;
        uniformEnabled = false;
        // Negative infinity is the starting baseline for all three axes, until a caller gives a
        // finite value.
        xAxisBaseline = Double.NEGATIVE_INFINITY;
        yAxisBaseline = Double.NEGATIVE_INFINITY;
        y2AxisBaseline = Double.NEGATIVE_INFINITY;
        matchNeedleColor = false;
        needleLineStyle = new LineStyle();
        matchErrorColor = false;
        matchMarkerLabelColor = false;
        xAxisModel = new AxisModel();
        yAxisModel = new AxisModel();
        y2AxisModel = new AxisModel();
        axisWallModel = new AxisWallModel();
        colorLegendModel = new LegendModel();
        shapeLegendModel = new LegendModel();
        sizeLegendModel = new LegendModel();
        topMarkerLabelTextStyle = new AdvancedTextStyle();
        bottomMarkerLabelTextStyle = new AdvancedTextStyle();
        // Both label positions start in automatic content mode, one of the four codes the content
        // setters accept.
        topMarkerLabelContent = GraphConstants.DATA_LABEL_AUTOMATIC;
        bottomMarkerLabelContent = GraphConstants.DATA_LABEL_AUTOMATIC;
        missingPolicy = GraphConstants.AUTOMATIC;

        // The default marker size range runs from 4.0 to 24.0 in the "py" unit.
        minimumMarkerSize = new BaseLength(4.0, "py");
        maximumMarkerSize = new BaseLength(24.0, "py");

        // Only the secondary Y axis starts with its grid lines turned off. The X and Y axes keep
        // whatever default AxisModel sets.
        y2AxisModel.getGridLineStyle().setVisibilityPolicy(GraphConstants.FALSE);
        // Registers each sub-model with GraphModel under its property name. apply() later updates
        // these same objects in place rather than replacing them.
        setContainedModel("rowAxisModel", rowAxisModel);
        setContainedModel("columnAxisModel", columnAxisModel);
        setContainedModel("needleLineStyle", needleLineStyle);
        setContainedModel("xAxisModel", xAxisModel);
        setContainedModel("yAxisModel", yAxisModel);
        setContainedModel("y2AxisModel", y2AxisModel);
        setContainedModel("axisWallModel", axisWallModel);
        setContainedModel("topMarkerLabelTextStyle", topMarkerLabelTextStyle);
        setContainedModel("bottomMarkerLabelTextStyle", bottomMarkerLabelTextStyle);
        setContainedModel("colorLegendModel", colorLegendModel);
        setContainedModel("shapeLegendModel", shapeLegendModel);
        setContainedModel("sizeLegendModel", sizeLegendModel);

        // The inner model is built last, after every field has a value, because the next call
        // reads every one of them.
        plotModel = new com.ralnoro.graphics.util.cell.scatterplot.ScatterPlotModel();
        // Pushes the full set of defaults to the new inner model, so it matches this model before
        // any setter runs.
        _setPlotProperties();
    }

    /**
     * Apply a model to this model
     */
    public final void apply(ScatterPlotModel m) {
        // Applying null is a silent no-op: nothing is copied and no event fires.
        if (null == m) {
            return;
        }

        // Events are switched off while fields change one by one, so listeners get a single
        // notification at the end instead of one for each property.
        disablePropertyChange();

        // GraphModel applies its own state first. The scatter-specific fields are copied after it.
        super.apply(m);

        // Sub-models are updated through their own apply(), so they keep their identity. Listeners
        // and registrations tied to these objects still refer to the live instances.
        rowAxisModel.apply(m.rowAxisModel);
        columnAxisModel.apply(m.columnAxisModel);

        // Plain flags, codes and baselines are copied directly. Because events are off, no
        // per-field notification fires and the inner model is not updated yet.
        interpolationEnabled = m.interpolationEnabled;
        markerEnabled = m.markerEnabled;
        fillAreaEnabled = m.fillAreaEnabled;
        topMarkerLabelContent = m.topMarkerLabelContent;
        bottomMarkerLabelContent = m.bottomMarkerLabelContent;

        matchErrorColor = m.matchErrorColor;
        matchMarkerLabelColor = m.matchMarkerLabelColor;
        matchNeedleColor = m.matchNeedleColor;

        skipMissing = m.skipMissing;
        missingPolicy = m.missingPolicy;
        xAxisBaseline = m.xAxisBaseline;
        yAxisBaseline = m.yAxisBaseline;
        y2AxisBaseline = m.y2AxisBaseline;
        uniformEnabled = m.uniformEnabled;

        yAxisModel.apply(m.yAxisModel);
        xAxisModel.apply(m.xAxisModel);
        y2AxisModel.apply(m.y2AxisModel);
        axisWallModel.apply(m.axisWallModel);

        needleLineStyle.apply(m.needleLineStyle);
        colorLegendModel.apply(m.colorLegendModel);
        sizeLegendModel.apply(m.sizeLegendModel);
        shapeLegendModel.apply(m.shapeLegendModel);

        topMarkerLabelTextStyle.apply(m.topMarkerLabelTextStyle);
        bottomMarkerLabelTextStyle.apply(m.bottomMarkerLabelTextStyle);

        // The marker size bounds are copied by reference, not through apply(). Later changes to
        // the BaseLength objects of either model show up in both.
        minimumMarkerSize = m.minimumMarkerSize;
        maximumMarkerSize = m.maximumMarkerSize;

        // apply
        _setPlotProperties();

        // Events are switched back on before the final fire. If they were still off, the
        // notification below could be suppressed.
        enablePropertyChange();
        // One catch-all change with an empty property name and a null old value tells listeners
        // that any part of the model may have changed.
        firePropertyChange("", null, this);
    }

    /**
     * Set the row axis model
     */
    public final void setRowAxisModel(GraphMatrixAxisModel model) throws IllegalArgumentException {
        // Null sub-models are rejected with a localized message, before any field or the inner
        // model changes.
        if (null == model) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        // The previous model is kept only for the change event. It is not detached or otherwise
        // updated here.
        GraphMatrixAxisModel oldModel = rowAxisModel;
        com.ralnoro.graphics.util.cell.scatterplot.ScatterPlotModel plotmodel = plotModel;
        rowAxisModel = model;
        // The inner model is updated before the event fires, so listeners that read the inner
        // model already see the new axis.
        plotmodel.setRowAxisModel(rowAxisModel);
        // Fires the change with the old and new instances. The inner model was already updated on
        // the line before.
        firePropertyChange("rowAxisModel", oldModel, rowAxisModel);
    }

    /**
     * Get the row axis model.
     */
    public final GraphMatrixAxisModel getRowAxisModel() {
        return rowAxisModel;
    }

    /**
     * Set the column axis model
     */
    public final void setColumnAxisModel(GraphMatrixAxisModel model) throws IllegalArgumentException {
        if (null == model) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        GraphMatrixAxisModel oldModel = columnAxisModel;
        com.ralnoro.graphics.util.cell.scatterplot.ScatterPlotModel plotmodel = plotModel;
        columnAxisModel = model;
        plotmodel.setColumnAxisModel(columnAxisModel);
        firePropertyChange("columnAxisModel", oldModel, columnAxisModel);
    }

    /**
     * Get the column axis model.
     */
    public final GraphMatrixAxisModel getColumnAxisModel() {
        return columnAxisModel;
    }

    /**
     * Set the Y axis model
     */
    public final void setYAxisModel(AxisModel m) throws IllegalArgumentException {
        if (m == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        AxisModel oldm = yAxisModel;
        yAxisModel = m;
        // Same order as the other object setters: store the new model, forward it to the inner
        // model, then fire.
        plotModel.setYAxisModel(yAxisModel);
        firePropertyChange("yAxisModel", oldm, m);
    }

    /**
     * Get the Y axis model.
     */
    public final AxisModel getYAxisModel() {
        return yAxisModel;
    }

    /**
     * setXAxisModel
     * @param m AxisModel
     */
    public final void setXAxisModel(AxisModel m) throws IllegalArgumentException {
        if (m == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        AxisModel oldm = xAxisModel;
        xAxisModel = m;
        plotModel.setXAxisModel(xAxisModel);
        firePropertyChange("xAxisModel", oldm, m);
    }

    /**
     * getXAxisModel
     * @return AxisModel
     */
    public final AxisModel getXAxisModel() {
        return xAxisModel;
    }

    /**
     * setY2AxisModel
     * @param m AxisModel
     */
    public final void setY2AxisModel(AxisModel m) throws IllegalArgumentException {
        if (m == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        AxisModel oldm = y2AxisModel;
        y2AxisModel = m;
        plotModel.setY2AxisModel(y2AxisModel);
        firePropertyChange("y2AxisModel", oldm, m);
    }

    /**
     * getY2AxisModel
     * @return AxisModel
     */
    public final AxisModel getY2AxisModel() {
        return y2AxisModel;
    }

    /**
     * setAxisWallModel
     * @param m AxisWallModel
     */
    public final void setAxisWallModel(AxisWallModel m) throws IllegalArgumentException {
        if (m == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        AxisWallModel oldm = axisWallModel;
        axisWallModel = m;
        plotModel.setAxisWallModel(axisWallModel);
        firePropertyChange("axisWallModel", oldm, m);
    }

    /**
     * getAxisWallModel
     * @return AxisWallModel
     */
    public final AxisWallModel getAxisWallModel() {
        return axisWallModel;
    }

    /**
     * setColorLegendModel
     * @param m LegendModel
     */
    public final void setColorLegendModel(LegendModel m) throws IllegalArgumentException {
        if (m == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        LegendModel oldm = colorLegendModel;
        colorLegendModel = m;
        plotModel.setColorLegendModel(colorLegendModel);
        firePropertyChange("colorLegendModel", oldm, m);
    }

    /**
     * getColorLegendModel
     * @return LegendModel
     */
    public final LegendModel getColorLegendModel() {
        return colorLegendModel;
    }

    /**
     * setShapeLegendModel
     * @param m LegendModel
     */
    public final void setShapeLegendModel(LegendModel m) throws IllegalArgumentException {
        if (m == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        LegendModel oldm = shapeLegendModel;
        shapeLegendModel = m;
        // The shape legend goes to the inner model's element legend setter. The two models use
        // different names for the same setting.
        plotModel.setElementLegendModel(shapeLegendModel);
        firePropertyChange("shapeLegendModel", oldm, m);
    }

    /**
     * getShapeLegendModel
     * @return LegendModel
     */
    public final LegendModel getShapeLegendModel() {
        return shapeLegendModel;
    }

    /**
     * Set whether interpolation is enabled
     */
    public final void setInterpolationEnabled(boolean value) {
        // Setting the current value returns early, so neither the inner model nor listeners hear
        // about it. The baseline and match setters below have no such check.
        if (interpolationEnabled == value) {
            return;
        }
        boolean oldValue = interpolationEnabled;
        interpolationEnabled = value;
        // The inner model's setters take boxed values, so the primitive is wrapped here. The same
        // happens in _setPlotProperties().
        plotModel.setInterpolationEnabled(new Boolean(interpolationEnabled));
        firePropertyChange("interpolationEnabled", oldValue, value);
    }

    /**
     * Returns true if interpolation is enabled
     */
    public final boolean isInterpolationEnabled() {
        return interpolationEnabled;
    }

    /**
     * setXAxisBaseline
     * @param newValue double
     */
    public final void setXAxisBaseline(double newValue) {
        // No range check is done here. Any double, including infinities and NaN, is stored and
        // forwarded as given.
        double oldValue = xAxisBaseline;
        xAxisBaseline = newValue;
        // The baseline is boxed into a Double for the inner model.
        plotModel.setXAxisBaseline(new Double(xAxisBaseline));
        firePropertyChange("xAxisBaseline", oldValue, newValue);
    }

    /**
     * getXAxisBaseline
     * @return double
     */
    public final double getXAxisBaseline() {
        return xAxisBaseline;
    }

    /**
     * setYAxisBaseline
     * @param newValue double
     */
    public final void setYAxisBaseline(double newValue) {
        double oldValue = yAxisBaseline;
        yAxisBaseline = newValue;
        plotModel.setYAxisBaseline(new Double(yAxisBaseline));
        firePropertyChange("yAxisBaseline", oldValue, newValue);
    }

    /**
     * getYAxisBaseline
     * @return double
     */
    public final double getYAxisBaseline() {
        return yAxisBaseline;
    }

    /**
     * setY2AxisBaseline
     * @param newValue double
     */
    public final void setY2AxisBaseline(double newValue) {
        double oldValue = y2AxisBaseline;
        y2AxisBaseline = newValue;
        plotModel.setY2AxisBaseline(new Double(y2AxisBaseline));
        firePropertyChange("y2AxisBaseline", oldValue, newValue);
    }

    /**
     * getY2AxisBaseline
     * @return double
     */
    public final double getY2AxisBaseline() {
        return y2AxisBaseline;
    }

    /**
     * Set whether markers are enabled
     */
    public final void setMarkerEnabled(boolean value) {
        if (markerEnabled == value) {
            return;
        }
        boolean oldValue = markerEnabled;
        markerEnabled = value;
        plotModel.setMarkerEnabled(new Boolean(markerEnabled));
        firePropertyChange("markerEnabled", oldValue, value);
    }

    /**
     * Returns true if markers are enabled
     */
    public final boolean isMarkerEnabled() {
        return markerEnabled;
    }

    /**
     * setFillAreaEnabled
     * @param value boolean
     */
    public final void setFillAreaEnabled(boolean value) {
        if (fillAreaEnabled == value) {
            return;
        }
        boolean oldValue = fillAreaEnabled;
        fillAreaEnabled = value;
        plotModel.setFillAreaEnabled(new Boolean(fillAreaEnabled));
        firePropertyChange("fillAreaEnabled", oldValue, value);
    }

    /**
     * isFillAreaEnabled
     * @return boolean
     */
    public final boolean isFillAreaEnabled() {
        return fillAreaEnabled;
    }

    /**
     * Sets the minimum marker size.
     * @param newSize the <code>BaseLength</code> object for the new size
     * @see #getMinimumMarkerSize
     * @throws IllegalArgumentException
     */
    public final void setMinimumMarkerSize(BaseLength newSize) throws IllegalArgumentException {
        if (null == newSize) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        BaseLength oldSize = minimumMarkerSize;
        minimumMarkerSize = newSize;
        // The minimum bound is not compared with the maximum. Either bound can be set on its own
        // in any order.
        plotModel.setMinMarkerSize(newSize);
        firePropertyChange("minimumMarkerSize", oldSize, newSize);
    }

    /**
     * Gets the minimum marker size.
     * @return the <code>BaseLength</code> object for the minimum marker size
     * @see #setMinimumMarkerSize
     */
    public final BaseLength getMinimumMarkerSize() {
        return minimumMarkerSize;
    }

    /**
     * Sets the maximum marker size.
     * @param newSize the <code>BaseLength</code> object for the new size
     * @see #getMaximumMarkerSize
     * @throws IllegalArgumentException
     */
    public final void setMaximumMarkerSize(BaseLength newSize) throws IllegalArgumentException {
        if (null == newSize) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        BaseLength oldSize = maximumMarkerSize;
        maximumMarkerSize = newSize;
        plotModel.setMaxMarkerSize(newSize);
        firePropertyChange("maximumMarkerSize", oldSize, newSize);
    }

    /**
     * Gets the maximum marker size.
     * @return the <code>BaseLength</code> object for the maximum marker size
     * @see #setMaximumMarkerSize
     */
    public final BaseLength getMaximumMarkerSize() {
        return maximumMarkerSize;
    }

    /**
     * setMatchNeedleColor
     * @param newMatch boolean
     */
    public final void setMatchNeedleColor(boolean newMatch) {
        boolean oldMatch = matchNeedleColor;
        matchNeedleColor = newMatch;
        // The needle flag is inverted for the inner model. For example, matchNeedleColor true
        // reaches it as useNeedleColor false.
        plotModel.setUseNeedleColor(new Boolean(!matchNeedleColor));
        firePropertyChange("matchNeedleColor", oldMatch, newMatch);
    }

    /**
     * isMatchNeedleColor
     * @return boolean
     */
    public final boolean isMatchNeedleColor() {
        return matchNeedleColor;
    }

    /**
     * setNeedleLineStyle
     * @param ls LineStyle
     * @throws IllegalArgumentException
     */
    public final void setNeedleLineStyle(LineStyle ls) throws IllegalArgumentException {
        if (null == ls) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        LineStyle old = needleLineStyle;
        needleLineStyle = ls;
        plotModel.setNeedleLineStyle(needleLineStyle);
        firePropertyChange("needleLineStyle", old, ls);
    }

    /**
     * getNeedleLineStyle
     * @return LineStyle
     */
    public final LineStyle getNeedleLineStyle() {
        return needleLineStyle;
    }

    /**
     * setMatchErrorColor
     * @param match boolean
     */
    public final void setMatchErrorColor(boolean match) {
        boolean old = matchErrorColor;
        matchErrorColor = match;
        // The error-color flag is inverted in the same way. A match value of false tells the inner
        // model to use its error color.
        plotModel.setUseErrorColor(new Boolean(!this.matchErrorColor));
        firePropertyChange("matchErrorColor", old, match);
    }

    /**
     * isMatchErrorColor
     * @return boolean
     */
    public final boolean isMatchErrorColor() {
        return matchErrorColor;
    }

    /**
     * setTopMarkerLabelTextStyle
     * @param ts AdvancedTextStyle
     * @throws IllegalArgumentException
     */
    public final void setTopMarkerLabelTextStyle(AdvancedTextStyle ts) throws IllegalArgumentException {
        if (null == ts) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        AdvancedTextStyle old = topMarkerLabelTextStyle;
        topMarkerLabelTextStyle = ts;
        plotModel.setAboveValueTextStyle(topMarkerLabelTextStyle);
        firePropertyChange("topMarkerLabelTextStyle", old, ts);
    }

    /**
     * getTopMarkerLabelTextStyle
     * @return AdvancedTextStyle
     */
    public final AdvancedTextStyle getTopMarkerLabelTextStyle() {
        return topMarkerLabelTextStyle;
    }

    /**
     * setTopMarkerLabelContent
     * @param content int
     * @throws IllegalArgumentException
     */
    public final void setTopMarkerLabelContent(int content) {
        // only these content types are accepted
        switch (content) {
        // Only these four data-label codes pass. Any other int throws before the field or the
        // inner model is touched.
        case GraphConstants.DATA_LABEL_AUTOMATIC:
        case GraphConstants.DATA_LABEL_NONE:
        case GraphConstants.DATA_LABEL_X:
        case GraphConstants.DATA_LABEL_Y:
            break;
        default:
            throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
        }
        // The old value is read first, because the field is overwritten from the inner model two
        // lines below.
        int oldtopMarkerLabelContent = topMarkerLabelContent;
        // The new code is boxed into an Integer for the inner model.
        plotModel.setAboveContentType(new Integer(content));
        // The stored value is read back from the inner model instead of copied from the argument.
        // The field and the event therefore carry whatever value the inner model kept.
        topMarkerLabelContent = plotModel.getAboveContentType();
        firePropertyChange("topMarkerLabelContent", oldtopMarkerLabelContent, topMarkerLabelContent);
    }

    /**
     * getTopMarkerLabelContent
     * @return int
     */
    public final int getTopMarkerLabelContent() {
        return topMarkerLabelContent;
    }

    /**
     * setBottomMarkerLabelTextStyle
     * @param ts AdvancedTextStyle
     * @throws IllegalArgumentException
     */
    public final void setBottomMarkerLabelTextStyle(AdvancedTextStyle ts) throws IllegalArgumentException {
        if (null == ts) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        AdvancedTextStyle old = bottomMarkerLabelTextStyle;
        bottomMarkerLabelTextStyle = ts;
        plotModel.setBelowValueTextStyle(bottomMarkerLabelTextStyle);
        firePropertyChange("bottomMarkerLabelTextStyle", old, ts);
    }

    /**
     * getBottomMarkerLabelTextStyle
     * @return AdvancedTextStyle
     */
    public final AdvancedTextStyle getBottomMarkerLabelTextStyle() {
        return bottomMarkerLabelTextStyle;
    }

    /**
     * setBottomMarkerLabelContent
     * @param content int
     * @throws IllegalArgumentException
     */
    public final void setBottomMarkerLabelContent(int content) {
        // only these content types are accepted
        switch (content) {
        case GraphConstants.DATA_LABEL_AUTOMATIC:
        case GraphConstants.DATA_LABEL_NONE:
        case GraphConstants.DATA_LABEL_X:
        case GraphConstants.DATA_LABEL_Y:
            break;
        default:
            throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
        }
        // The old bottom content code is captured before the inner model is updated, for use in
        // the event.
        int oldbottomMarkerLabelContent = bottomMarkerLabelContent;
        // Same round trip as the top label: validate, push to the inner model, then take the
        // stored value back from its getter.
        plotModel.setBelowContentType(new Integer(content));
        bottomMarkerLabelContent = plotModel.getBelowContentType();
        firePropertyChange("bottomMarkerLabelContent", oldbottomMarkerLabelContent, bottomMarkerLabelContent);
    }

    /**
     * getBottomMarkerLabelContent
     * @return int
     */
    public final int getBottomMarkerLabelContent() {
        return bottomMarkerLabelContent;
    }

    /**
     * setMatchMarkerLabelColor
     * @param match boolean
     */
    public final void setMatchMarkerLabelColor(boolean match) {
        boolean old = matchMarkerLabelColor;
        matchMarkerLabelColor = match;

        // flip value
        plotModel.setUseValueColor(new Boolean(!matchMarkerLabelColor));
        firePropertyChange("matchMarkerLabelColor", old, match);
    }

    /**
     * isMatchMarkerLabelColor
     * @return boolean
     */
    public final boolean isMatchMarkerLabelColor() {
        return matchMarkerLabelColor;
    }

    /**
     * setSkipMissing
     * @param value boolean
     */
    public final void setSkipMissing(boolean value) {
        // Always forwards and fires, even when the value did not change, since there is no early
        // return.
        boolean oldValue = skipMissing;
        skipMissing = value;
        plotModel.setSkipMissing(new Boolean(value));
        firePropertyChange("skipMissing", oldValue, value);
    }

    /**
     * isSkipMissing
     * @return boolean
     */
    public final boolean isSkipMissing() {
        return skipMissing;
    }

    /**
     * @bean
     */
    public void setUniformEnabled(boolean newValue) {
        // Uniform mode follows the same pattern: store, forward the boxed value, then fire, with
        // no check for an unchanged value.
        boolean oldValue = uniformEnabled;
        uniformEnabled = newValue;
        plotModel.setUniformEnabled(new Boolean(newValue));
        firePropertyChange("uniformEnabled", oldValue, newValue);
    }

    /**
     * @bean
     */
    public boolean isUniformEnabled() {
        return uniformEnabled;
    }

    /**
     * Returns the hash code value for this object.
     * @see Object#hashCode
     * @return int
     */
    public int hashCode() {
        // Uses the 17/37 accumulation scheme over a subset of the fields that equals() compares.
        // Models that are equal therefore still agree on every term, and int overflow wraps
        // silently.
        int hash = 17;
        // Flags count as 0 when true and 1 when false. For example, with interpolation and fill
        // area both false, the hash goes 17, then 37*17+1=630, then 37*630+1=23311.
        hash = 37 * hash + (interpolationEnabled ? 0 : 1);
        hash = 37 * hash + (fillAreaEnabled ? 0 : 1);

        hash = 37 * hash + (matchErrorColor ? 0 : 1);
        hash = 37 * hash + (matchMarkerLabelColor ? 0 : 1);
        hash = 37 * hash + (matchNeedleColor ? 0 : 1);
        hash = 37 * hash + (skipMissing ? 0 : 1);
        hash = 37 * hash + (uniformEnabled ? 0 : 1);

        hash = 37 * hash + topMarkerLabelContent;
        hash = 37 * hash + bottomMarkerLabelContent;
        // Baselines are narrowed to float before floatToIntBits. Values that differ only beyond
        // float precision add the same term.
        hash = 37 * hash + Float.floatToIntBits((float)xAxisBaseline);
        hash = 37 * hash + Float.floatToIntBits((float)yAxisBaseline);
        hash = 37 * hash + Float.floatToIntBits((float)y2AxisBaseline);

        // Sub-model hashes are folded in. These fields are set in the constructor and setters
        // reject null, so the calls do not meet a null field.
        hash = 37 * hash + xAxisModel.hashCode();
        hash = 37 * hash + yAxisModel.hashCode();
        hash = 37 * hash + y2AxisModel.hashCode();
        hash = 37 * hash + axisWallModel.hashCode();
        hash = 37 * hash + colorLegendModel.hashCode();
        hash = 37 * hash + needleLineStyle.hashCode();
        hash = 37 * hash + topMarkerLabelTextStyle.hashCode();
        hash = 37 * hash + bottomMarkerLabelTextStyle.hashCode();
        hash = 37 * hash + minimumMarkerSize.hashCode();
        hash = 37 * hash + maximumMarkerSize.hashCode();
        return hash;
    }

    /**
     * setMissingPolicy
     * @param value int
     * @throws IllegalArgumentException
     */
    public final void setMissingPolicy(int value) throws IllegalArgumentException {
        // Validation is delegated to GraphConstants.TRI and runs before the field, the inner model
        // or any event is touched.
        GraphConstants.TRI.validate(value);
        int old = missingPolicy;
        missingPolicy = value;
        plotModel.setMissingPolicy(new Integer(missingPolicy));
        firePropertyChange("missingPolicy", old, missingPolicy);
    }

    /**
     * getMissingPolicy
     * @return int
     */
    public final int getMissingPolicy() {
        return missingPolicy;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * @see Object#equals
     * @see #hashCode
     * @return boolean
     */
    public boolean equals(Object o) {
        // The same instance is equal to itself without comparing any fields.
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // ScatterPlotModel, and null is never equal.
        if (o == null || !getClass().equals(o.getClass())) {
            return false;
        }
        ScatterPlotModel model = (ScatterPlotModel) o;
        // Compares primitives with == and objects through Util.equal. GraphModel's own equals()
        // runs last, so the cheaper scatter-specific checks can fail first.
        return interpolationEnabled == model.interpolationEnabled &&
               fillAreaEnabled == model.fillAreaEnabled &&
               markerEnabled == model.markerEnabled &&
               topMarkerLabelContent == model.topMarkerLabelContent &&
               bottomMarkerLabelContent == model.bottomMarkerLabelContent &&
               matchErrorColor == model.matchErrorColor &&
               matchMarkerLabelColor == model.matchMarkerLabelColor &&
               matchNeedleColor == model.matchNeedleColor &&
               skipMissing == model.skipMissing &&
               missingPolicy == model.missingPolicy &&
               xAxisBaseline == model.xAxisBaseline &&
               yAxisBaseline == model.yAxisBaseline &&
               y2AxisBaseline == model.y2AxisBaseline &&
               uniformEnabled == model.uniformEnabled &&
               Util.equal(rowAxisModel, model.rowAxisModel) &&
               Util.equal(columnAxisModel, model.columnAxisModel) &&
               Util.equal(xAxisModel, model.xAxisModel) &&
               Util.equal(yAxisModel, model.yAxisModel) &&
               Util.equal(y2AxisModel, model.y2AxisModel) &&
               Util.equal(axisWallModel, model.axisWallModel) &&
               Util.equal(colorLegendModel, model.colorLegendModel) &&
               Util.equal(needleLineStyle, model.needleLineStyle) &&
               Util.equal(topMarkerLabelTextStyle, model.topMarkerLabelTextStyle) &&
               Util.equal(bottomMarkerLabelTextStyle, model.bottomMarkerLabelTextStyle) &&
               Util.equal(minimumMarkerSize, model.minimumMarkerSize) &&
               Util.equal(maximumMarkerSize, model.maximumMarkerSize) &&
               super.equals(o);
    }
    /**
     * Returns the live inner model, not a copy. Changes made through it do not flow back into this
     * model's fields or fire events here.
     */
    com.ralnoro.graphics.util.cell.scatterplot.ScatterPlotModel getScatterPlotModel() {
        return plotModel;
    }

    // apply all properties
    private void _setPlotProperties() {
        // reset model properties
        plotModel.setRowAxisModel(rowAxisModel);
        // Every field is pushed again in one pass, overwriting whatever the inner model held. Each
        // field must already be set, which the constructor and apply() ensure before calling.
        plotModel.setColumnAxisModel(columnAxisModel);
        plotModel.setXAxisModel(xAxisModel);
        plotModel.setYAxisModel(yAxisModel);
        plotModel.setY2AxisModel(y2AxisModel);
        plotModel.setAxisWallModel(axisWallModel);
        plotModel.setInterpolationEnabled(new Boolean(interpolationEnabled));
        plotModel.setXAxisBaseline(new Double(xAxisBaseline));
        plotModel.setYAxisBaseline(new Double(yAxisBaseline));
        plotModel.setY2AxisBaseline(new Double(y2AxisBaseline));
        plotModel.setFillAreaEnabled(new Boolean(fillAreaEnabled));
        plotModel.setUniformEnabled(new Boolean(uniformEnabled));
        plotModel.setMarkerEnabled(new Boolean(markerEnabled));
        plotModel.setNeedleLineStyle(needleLineStyle);
        plotModel.setAboveValueTextStyle(topMarkerLabelTextStyle);
        plotModel.setBelowValueTextStyle(bottomMarkerLabelTextStyle);

        // The content codes are pushed as they are, without reading them back as the single
        // setters do.
        plotModel.setAboveContentType(new Integer(topMarkerLabelContent));
        plotModel.setBelowContentType(new Integer(bottomMarkerLabelContent));

        plotModel.setSkipMissing(new Boolean(skipMissing));
        plotModel.setMissingPolicy(new Integer(missingPolicy));

        // All three color-match flags are inverted on the way in, the same as in their individual
        // setters.
        plotModel.setUseValueColor(new Boolean(!matchMarkerLabelColor));
        plotModel.setUseErrorColor(new Boolean(!matchErrorColor));
        plotModel.setUseNeedleColor(new Boolean(!matchNeedleColor));

        // The marker size bounds are passed by reference, so the inner model holds the same
        // BaseLength objects as this model.
        plotModel.setMinMarkerSize(minimumMarkerSize);
        plotModel.setMaxMarkerSize(maximumMarkerSize);

        // The legend models go last. The shape legend is mapped to the inner model's element
        // legend.
        plotModel.setColorLegendModel(colorLegendModel);
        plotModel.setElementLegendModel(shapeLegendModel);
        plotModel.setSizeLegendModel(sizeLegendModel);
    }
}
