package com.ralnoro.graphics.components.lineplot;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.RB;
import com.ralnoro.graphics.util.cell.scatterplot.ScatterPlotModel;
import com.ralnoro.util.Util;

/**
 * Keeps its own copy of every line plot property and mirrors each change into a wrapped
 * ScatterPlotModel. Getters, equals and apply read the fields here, while the ScatterPlotModel is
 * the object handed on for rendering.
 */
public class LinePlotModel extends GraphModel
{

    /**
     * LinePlot Model is a wrapper for the ScatterPlotModel used internally
     * for rendering Line Plots.
     * 
     */
    public LinePlotModel()
    {
        super();
        // Field initializers have already run at this point, so y2AxisModel exists. Only the
        // second y axis gets this grid line visibility policy; the x and y axes keep whatever
        // AxisModel starts with.
        y2AxisModel.getGridLineStyle().setVisibilityPolicy(GraphConstants.FALSE);
        // Registers each default sub-model with GraphModel under its property name. The setters
        // that later replace one of these objects do not repeat this registration.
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
        setContainedModel("lineLegendModel", lineLegendModel);
        
        // plotModel stays null from field initialization until here, so nothing that forwards to
        // it may run earlier in construction. _setPlotProperties then copies every default into
        // it, so the wrapped model starts out matching these fields.
        plotModel = new ScatterPlotModel();
        _setPlotProperties();
    }
    
    /**
     * Applies to this instance of LinePlotModel all of the properties of
     * the specified LinePlotModel. Does nothing if the specified
     * LinePlotModel is null.
     * @param model The LinePlotModel to apply.
     */
    public final void apply(LinePlotModel model)
    throws IllegalArgumentException
    {
        // A null source does nothing, unlike the setters, which reject null.
        if (model == null)
        {
            return;
        }

        // Suppresses per-property events while the fields change. A single event at the end stands
        // for the whole update.
        disablePropertyChange();

        super.apply(model);
        // Sub-models are copied into the existing instances rather than replaced, so the objects
        // registered in the constructor keep their identity.
        rowAxisModel.apply(model.rowAxisModel);
        columnAxisModel.apply(model.columnAxisModel);
        
        // Plain fields are assigned directly and bypass the setters. This means no content-code
        // check and no forwarding to plotModel happen here; the _setPlotProperties call below does
        // the forwarding.
        interpolationEnabled = model.interpolationEnabled;
        markerEnabled = model.markerEnabled;
        fillAreaEnabled = model.fillAreaEnabled;
        matchErrorColor = model.matchErrorColor;
        matchMarkerLabelColor = model.matchMarkerLabelColor;
        matchNeedleColor = model.matchNeedleColor;
        skipMissing = model.skipMissing;
        missingPolicy = model.missingPolicy;
        xAxisBaseline = model.xAxisBaseline;
        yAxisBaseline = model.yAxisBaseline;
        y2AxisBaseline = model.y2AxisBaseline;
        uniformEnabled = model.uniformEnabled;
        topMarkerLabelContent = model.topMarkerLabelContent;
        bottomMarkerLabelContent = model.bottomMarkerLabelContent;
        
        yAxisModel.apply(model.yAxisModel);
        xAxisModel.apply(model.xAxisModel);
        y2AxisModel.apply(model.y2AxisModel);
        axisWallModel.apply(model.axisWallModel);
        
        needleLineStyle.apply(model.needleLineStyle);
        colorLegendModel.apply(model.colorLegendModel);
        lineLegendModel.apply(model.lineLegendModel);

        topMarkerLabelTextStyle.apply(model.topMarkerLabelTextStyle);
        bottomMarkerLabelTextStyle.apply(model.bottomMarkerLabelTextStyle);
       
        // Needed after the direct assignments above. Without it the wrapped ScatterPlotModel would
        // keep the old values while the getters report the new ones.
        _setPlotProperties();
       

        enablePropertyChange();

        // An empty property name with this model as the new value tells listeners that any
        // property may have changed.
        firePropertyChange("",
                           null,
                           this);
    }


    /**
     * Sets the GraphMatrixAxisModel, which defines the data row roles for
     * this LinePlot.
     * @param model The GraphMatrixAxis model to use.
     * @exception IllegalArgumentException if the model is null.
     */
    public final void setRowAxisModel(GraphMatrixAxisModel model)
    throws IllegalArgumentException
    {
        // Null is rejected before any state changes, so a failed call leaves both this model and
        // plotModel as they were.
        if (model == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        GraphMatrixAxisModel oldModel = this.rowAxisModel;
        ScatterPlotModel plotModel = this.plotModel;

        this.rowAxisModel = model;
        // The same instance is stored here and handed to the wrapped model, and this class makes
        // no copy. Later edits to the caller's object therefore reach both.
        plotModel.setRowAxisModel(this.rowAxisModel);
        firePropertyChange("rowAxisModel",
                           oldModel,
                           this.rowAxisModel);
    }


    /**
     * Returns the row axis model for this LinePlot.
     * @return Returns the row axis model for this LinePlot.
     */
    public final GraphMatrixAxisModel getRowAxisModel()
    {
        return rowAxisModel;
    }


    /**
     * Sets the GraphMatrixAxisModel, which defines the data column roles for
     * this LinePlot.
     * @param model The GraphMatrixAxis model to use.
     * @exception IllegalArgumentException if the model is null.
     */
    public final void setColumnAxisModel(GraphMatrixAxisModel model)
    throws IllegalArgumentException
    {
        if (model == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        GraphMatrixAxisModel oldModel = this.columnAxisModel;
        ScatterPlotModel plotModel = this.plotModel;
        this.columnAxisModel = model;
        plotModel.setColumnAxisModel(this.columnAxisModel);
        firePropertyChange("columnAxisModel",
                           oldModel,
                           this.columnAxisModel);
    }


    /**
     * Returns the column axis model for this LinePlot.
     * @return Returns the column axis model for this LinePlot.
     */
    public final GraphMatrixAxisModel getColumnAxisModel()
    {
        return columnAxisModel;
    }


    /**
     * Sets the y-axis model for this LinePlot.
     * @param model The y-axis model to use.
     * @exception IllegalArgumentException if the model is null.
     */
    public final void setYAxisModel(AxisModel model)
    throws IllegalArgumentException
    {
        if (model == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        AxisModel oldModel = this.yAxisModel;
        this.yAxisModel = model;
        plotModel.setYAxisModel(this.yAxisModel);
        firePropertyChange("yAxisModel",
                           oldModel,
                           model);
    }


    /**
     * Returns the y-axis model for this LinePlot.
     * @return Returns the y-axis model for this LinePlot.
     */
    public final AxisModel getYAxisModel()
    {
        return yAxisModel;
    }


    /**
     * Sets the x-axis model for this LinePlot.
     * @param model The x-axis model to use.
     * @exception IllegalArgumentException if the model is null.
     */
    public final void setXAxisModel(AxisModel model)
    throws IllegalArgumentException
    {
        if (model == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        AxisModel oldModel = this.xAxisModel;
        this.xAxisModel = model;
        plotModel.setXAxisModel(this.xAxisModel);
        firePropertyChange("xAxisModel",
                           oldModel,
                           model);
    }


    /**
     * Returns the x-axis model for this LinePlot.
     * @return Returns the x-axis model for this LinePlot.
     */
    public final AxisModel getXAxisModel()
    {
        return xAxisModel;
    }


    /**
     * Sets the second y-axis model for this LinePlot.
     * @param model The second y-axis model to use.
     * @exception IllegalArgumentException if the model is null.
     */
    public final void setY2AxisModel(AxisModel model)
    throws IllegalArgumentException
    {
        if (model == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        AxisModel oldModel = this.y2AxisModel;
        this.y2AxisModel = model;
        plotModel.setY2AxisModel(this.y2AxisModel);
        firePropertyChange("y2AxisModel",
                           oldModel,
                           model);
    }


    /**
     * Returns the second y-axis model for this LinePlot.
     * @return Returns the second y-axis model for this LinePlot.
     */
    public final AxisModel getY2AxisModel()
    {
        return y2AxisModel;
    }

    /**
     * Sets the axis wall model for this LinePlot.
     * @param model The axis wall model to use.
     * @exception IllegalArgumentException if the model is null.
     */
    public final void setAxisWallModel(AxisWallModel model)
    throws IllegalArgumentException
    {
        if (model == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        AxisWallModel oldModel = this.axisWallModel;
        this.axisWallModel = model;
        plotModel.setAxisWallModel(this.axisWallModel);
        firePropertyChange("axisWallModel",
                           oldModel,
                           model);
    }


    /**
     * Returns the axis wall model for this LinePlot.
     * @return the axis wall model for this LinePlot.
     */
    public final AxisWallModel getAxisWallModel()
    {
        return axisWallModel;
    }

    /**
     * Sets the color legend model for this LinePlot.
     * @param model The color legend model to use.
     * @exception IllegalArgumentException if the model is null.
     */
    public final void setColorLegendModel(LegendModel model)
    throws IllegalArgumentException
    {
        if (model == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        LegendModel oldModel = this.colorLegendModel;
        this.colorLegendModel = model;
        plotModel.setColorLegendModel(this.colorLegendModel);
        firePropertyChange("colorLegendModel",
                           oldModel,
                           model);
    }


    /**
     * Returns the color legend model for this LinePlot.
     * @return the color legend model for this LinePlot.
     */
    public final LegendModel getColorLegendModel()
    {
        return colorLegendModel;
    }

    /**
     * Sets the line legend model for this LinePlot.
     * @param model The line legend model to use.
     * @exception IllegalArgumentException if the model is null.
     */
    public final void setLineLegendModel(LegendModel model)
    throws IllegalArgumentException
    {
        if (model == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        LegendModel oldModel = this.lineLegendModel;
        this.lineLegendModel = model;
        // The line legend is passed to the wrapped model as its element legend.
        plotModel.setElementLegendModel(this.lineLegendModel);
        firePropertyChange("lineLegendModel",
                           oldModel,
                           model);
    }


    /**
     * Returns the line legend model for this LinePlot.
     * @return the line legend model for this LinePlot.
     */
    public final LegendModel getLineLegendModel()
    {
        return lineLegendModel;
    }

    /**
     * Sets whether the data values are interpolated. The default
     * setting is true.
     * @param enabled True if interpolation is enabled, false otherwise.
     */
    public final void setInterpolationEnabled(boolean enabled)
    {
        // An unchanged value returns early, so plotModel is not touched and no event fires. The
        // baseline, match-color, skipMissing, uniform and missing-policy setters have no such
        // check: they always forward the value and call firePropertyChange.
        if (this.interpolationEnabled == enabled)
        {
            return;
        }
        boolean oldValue = this.interpolationEnabled;
        this.interpolationEnabled = enabled;

        plotModel.setInterpolationEnabled(
        new Boolean(this.interpolationEnabled));
        firePropertyChange("interpolationEnabled",
                           oldValue,
                           enabled);
    }


    /**
     * Returns whether interpolation is enabled for this LinePlot.
     * @return true if interpolation is enabled for this LinePlot,
     * false otherwise.
     */
    public final boolean isInterpolationEnabled()
    {
        return this.interpolationEnabled;
    }

    /**
     * Sets the baseline for the x-axis for drawing needles. Example
     * values: Double.NEGATIVE_INFINITY (axis minimum), Double.POSITIVE_INFINITY
     * (axis maximum), 0.0 (axis value at zero), and any user number to
     * specify a user axis baseline location.
     *
     * @param baseline The x-axis baseline definition.
     */
    public final void setXAxisBaseline(double baseline)
    {
        // Any double is accepted, including both infinities. A NaN baseline makes equals report
        // this model unequal to every other model, even one with identical settings, because NaN
        // != NaN.
        double oldBaseline = this.xAxisBaseline;
        this.xAxisBaseline = baseline;

        plotModel.setXAxisBaseline(new Double(baseline));
        firePropertyChange("xAxisBaseline",
                           oldBaseline,
                           this.xAxisBaseline);
    }


    /**
     * Returns the x-axis baseline for this LinePlot.
     * @return The x-axis baseline.
     */
    public final double getXAxisBaseline()
    {
        return this.xAxisBaseline;
    }


    /**
     * Sets the baseline for the y-axis for drawing between markers
     * and values on the y-axis. Example values: Double.NEGATIVE_INFINITY
     * (axis minimum), Double.POSITIVE_INFINITY (axis maximum), 0.0 (axis
     * value at zero), and any user number to specify a user axis baseline
     * location.
     *
     * @param baseline The y-axis baseline definition.
     */
    public final void setYAxisBaseline(double baseline)
    {
        double oldBaseline = this.yAxisBaseline;
        this.yAxisBaseline = baseline;

        plotModel.setYAxisBaseline(new Double(baseline));
        firePropertyChange("yAxisBaseline",
                           oldBaseline,
                           this.yAxisBaseline);
    }


    /**
     * Returns the y-axis baseline for this LinePlot.
     * @return The y-axis baseline.
     */
    public final double getYAxisBaseline()
    {
        return this.yAxisBaseline;
    }


    /**
     * Sets the baseline for the secondary y-axis for drawing between markers
     * and values on the y-axis. Example values: Double.NEGATIVE_INFINITY
     * (axis minimum), Double.POSITIVE_INFINITY (axis maximum), 0.0 (axis
     * value at zero), and any user number to specify a user axis baseline
     * location.
     *
     * @param baseline The secondary y-axis baseline definition.
     */
    public final void setY2AxisBaseline(double baseline)
    {
        double oldBaseline = this.y2AxisBaseline;
        this.y2AxisBaseline = baseline;

        plotModel.setY2AxisBaseline(new Double(baseline));
        firePropertyChange("y2AxisBaseline",
                           oldBaseline,
                           this.y2AxisBaseline);
    }


    /**
     * Returns the secondary y-axis baseline for this LinePlot.
     * @return The secondary y-axis baseline.
     */
    public final double getY2AxisBaseline()
    {
        return this.y2AxisBaseline;
    }


    /**
     * Sets whether markers are enabled or not. The default
     * setting is true.
     * @param enabled True if to enable markers, and false if not.
     */
    public final void setMarkerEnabled(boolean enabled)
    {
        if (this.markerEnabled == enabled)
        {
            return;
        }
        boolean oldValue = this.markerEnabled;
        this.markerEnabled = enabled;

        plotModel.setMarkerEnabled(
        new Boolean(this.markerEnabled));
        firePropertyChange("markerEnabled",
                           oldValue,
                           enabled);
    }


    /**
     * Returns whether markers are enabled for this LinePlot.
     * @return true if markers are enabled for this LinePlot,
     * false otherwise.
     */
    public final boolean isMarkerEnabled()
    {
        return this.markerEnabled;
    }


    /**
     * Sets whether to enable filling the area under the lines.
     * The default setting is false.
     * @param b True if to fill the area under the lines, and false if not.
     */
    public final void setFillAreaEnabled(boolean b)
    {
        // if current equals new
        if (this.fillAreaEnabled == b)
        {
            return;
        }
        boolean oldValue = this.fillAreaEnabled;
        this.fillAreaEnabled = b;

        plotModel.setFillAreaEnabled(
        new Boolean(this.fillAreaEnabled));
        firePropertyChange("fillAreaEnabled",
                           oldValue,
                           b);
    }

    /**
     * Returns whether filling the area under the lines is enabled
     * for this LinePlot.
     * @return true if filling the area under the lines is enabled
     * for this LinePlot, false otherwise.
     */
    public final boolean isFillAreaEnabled()
    {
        return this.fillAreaEnabled;
    }

    /**
     * Sets the needle color behavior.
     * @param matchNeedleColor true to match the needle color,
     * false to use a separate needle color.
     */
    public final void setMatchNeedleColor(boolean matchNeedleColor)
    {
        boolean oldValue = this.matchNeedleColor;
        this.matchNeedleColor = matchNeedleColor;
        // The wrapped model takes the opposite flag, since matching the needle color means not
        // using a separate one. With the default of false here, setUseNeedleColor receives true.
        plotModel.setUseNeedleColor(new Boolean(!this.matchNeedleColor));
        firePropertyChange("matchNeedleColor",
                           oldValue,
                           this.matchNeedleColor);
    }


    /**
     * Queries whether the needle color is matched.
     * @return true if the needle color is matched, false otherwise.
     */
    public final boolean isMatchNeedleColor()
    {
        return this.matchNeedleColor;
    }

    /**
     * Sets the line style for the needle.
     * @param lineStyle The line style.
     * @exception IllegalArgumentException if linestyle is null
     */
    public final void setNeedleLineStyle(LineStyle lineStyle)
    throws IllegalArgumentException
    {
        if (lineStyle == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        LineStyle oldValue = this.needleLineStyle;

        this.needleLineStyle = lineStyle;

        plotModel.setNeedleLineStyle(this.needleLineStyle);

        firePropertyChange("needleLineStyle",
                           oldValue,
                           this.needleLineStyle);
    }


    /**
     * Returns the needle line style.
     * @return the line style.
     */
    public final LineStyle getNeedleLineStyle()
    {
        return needleLineStyle;
    }

    /**
     * Sets the behavior for drawing error bars on the marker labels.
     * @param matchErrorColor true then draw error bars w/the same color
     * as the marker labels, false uses a different automatically shifted
     * color.
     */
    public final void setMatchErrorColor(boolean matchErrorColor)
    {
        boolean oldValue = this.matchErrorColor;
        this.matchErrorColor = matchErrorColor;
        // Inverted the same way as the needle color: matchErrorColor true sends false to
        // setUseErrorColor.
        plotModel.setUseErrorColor(new Boolean(!this.matchErrorColor));
        firePropertyChange("matchErrorColor",
                           oldValue,
                           this.matchErrorColor);
    }


    /**
     * Queries whether error bars matches the color of the marker labels.
     * @return true if the error bar color matches the color of the marker
     * labels, false otherwise.
     */
    public final boolean getMatchErrorColor()
    {
        return this.matchErrorColor;
    }
    
    /**
     * Queries whether error bars matches the color of the marker labels.
     * @return true if the error bar color matches the color of the marker
     * labels, false otherwise.
     */
    public final boolean isMatchErrorColor()
    {
        return this.matchErrorColor;
    }


    /**
     * Sets the font style for the top marker labels of this LinePlot.
     * @param style The font style.
     * @exception IllegalArgumentException if the font style is null.
     */
    public final void setTopMarkerLabelTextStyle(AdvancedTextStyle style)
    throws IllegalArgumentException
    {
        if (style == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        AdvancedTextStyle oldValue = this.topMarkerLabelTextStyle;

        this.topMarkerLabelTextStyle = style;

        plotModel.setAboveValueTextStyle(
        this.topMarkerLabelTextStyle);

        firePropertyChange("topMarkerLabelTextStyle",
                           oldValue,
                           this.topMarkerLabelTextStyle);
    }


    /**
     * Returns the font style for the top marker labels of this LinePlot.
     * @return The font style.
     */
    public final AdvancedTextStyle getTopMarkerLabelTextStyle()
    {
        return topMarkerLabelTextStyle;
    }

    /**
     * Sets the content for the top marker label.
     * @param content the content of the top marker label.
     * @exception IllegalArgumentException if the content is not recognized.
     */
    public final void setTopMarkerLabelContent(int content)
    {
        int oldValue = 0;
        
        // Only these four content codes are accepted. Any other value throws before any field,
        // plotModel value or event changes.
        switch (content)
        {
            case GraphConstants.DATA_LABEL_AUTOMATIC:
            case GraphConstants.DATA_LABEL_NONE:
            case GraphConstants.DATA_LABEL_X:
            case GraphConstants.DATA_LABEL_Y:
                oldValue = this.topMarkerLabelContent;
                plotModel.setAboveContentType(new Integer(content));
                // The stored value is read back from plotModel rather than taken from the
                // argument, so the field and the event show what the wrapped model actually kept.
                this.topMarkerLabelContent = plotModel.getAboveContentType();
                firePropertyChange("topMarkerLabelContent",
                                   oldValue,
                                   topMarkerLabelContent);
                break;
            default:
                throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
        }
    }

    /**
     * Returns the content type for the top marker label.
     * @return the content type for the marker labels.
     */
    public final int getTopMarkerLabelContent()
    {
        return this.topMarkerLabelContent;
    }
    


    /**
     * Sets the font style for the bottom marker labels of this LinePlot.
     * @param style The font style.
     * @exception IllegalArgumentException if the font style is null.
     */
    public final void setBottomMarkerLabelTextStyle(AdvancedTextStyle style)
    throws IllegalArgumentException
    {
        if (style == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        AdvancedTextStyle oldValue = this.bottomMarkerLabelTextStyle;

        this.bottomMarkerLabelTextStyle = style;

        plotModel.setBelowValueTextStyle(
        this.bottomMarkerLabelTextStyle);

        firePropertyChange("bottomMarkerLabelTextStyle",
                           oldValue,
                           this.bottomMarkerLabelTextStyle);
    }


    /**
     * Returns the font style for the bottom marker labels of this LinePlot.
     * @return The font style.
     */
    public final AdvancedTextStyle getBottomMarkerLabelTextStyle()
    {
        return bottomMarkerLabelTextStyle;
    }
    
    
    /**
     * Sets the content for the bottom marker label.
     * @param content the content of the bottom marker label.
     * @exception IllegalArgumentException if the content is not recognized.
     */
    public final void setBottomMarkerLabelContent(int content)
    {
        int oldValue = 0;
        
        switch (content)
        {
            case GraphConstants.DATA_LABEL_AUTOMATIC:
            case GraphConstants.DATA_LABEL_NONE:
            case GraphConstants.DATA_LABEL_X:
            case GraphConstants.DATA_LABEL_Y:
                oldValue = this.bottomMarkerLabelContent;
                plotModel.setBelowContentType(new Integer(content));
                // Read back from plotModel for the same reason as the top label content.
                this.bottomMarkerLabelContent = plotModel.getBelowContentType();
                firePropertyChange("bottomMarkerLabelContent",
                                   oldValue,
                                   bottomMarkerLabelContent);
                break;
            default:
                throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
        }
    }

    /**
     * Returns the content type for the bottom marker label.
     * @return the content type for the marker labels.
     */
    public final int getBottomMarkerLabelContent()
    {
        return this.bottomMarkerLabelContent;
    }
    
    /**
     * Sets the color behavior for the marker labels.
     *
     * @param value true or false.
     *
     */
    public final void setMatchMarkerLabelColor(boolean value)
    {
        boolean oldValue = matchMarkerLabelColor;
        matchMarkerLabelColor = value;

        // Inverted like the other match flags: matching the marker label color means the wrapped
        // model does not use a separate value color.
        plotModel.setUseValueColor(new Boolean(!matchMarkerLabelColor));

        firePropertyChange("matchMarkerLabelColor",
                           oldValue,
                           matchMarkerLabelColor);
    }


    /**
     * Gets the state for the marker label coloring behavior.
     * @return the state for the marker label coloring behavior.
     */
    public final boolean getMatchMarkerLabelColor()
    {
        return matchMarkerLabelColor;
    }
    
    /**
     * Queries whether the marker label color is matched.
     * @return true if the marker label color is matched,
     * false otherwise.
     */
    public final boolean isMatchMarkerLabelColor()
    {
        return this.matchMarkerLabelColor;
    }

    
    /**
     * Sets whether missing values should be ignored.
     * @param skipMissing A true value to skip missing values,
     * and false not to skip them.
     */
    public final void setSkipMissing(boolean skipMissing)
    {
        boolean oldSkipMissing = this.skipMissing;
        this.skipMissing = skipMissing;

        plotModel.setSkipMissing(new Boolean(skipMissing));

        firePropertyChange("skipMissing",
                           oldSkipMissing,
                           skipMissing);
    }


    /**
     * Returns whether missing values should be ignored.
     * @return true if ignoring missing values is enabled, false
     * if not.
     */
    public final boolean isSkipMissing()
    {
        return skipMissing;
    }


    /**
     * Sets whether a uniform response is enabled.
     * @param uniform a true value to enable a uniform response, and
     * false not to enable a uniform response.
     */
    public void setUniformEnabled(boolean uniform)
    {
        // Unlike most setters here, this one and its getter are not final, so a subclass may
        // override them. apply and _setPlotProperties write and forward the field directly and do
        // not go through an override.
        boolean oldUniformEnabled = this.uniformEnabled;
        this.uniformEnabled = uniform;

        plotModel.setUniformEnabled(new Boolean(uniform));

        firePropertyChange("uniformEnabled", 
                           oldUniformEnabled,
                           uniform);
    }
    
    /**
     * Returns whether a uniform response is enabled
     * @return true if a uniform response is enabled, false
     * if not.
     */
    public boolean isUniformEnabled()
    {
        return this.uniformEnabled;
    }


    /**
     * Sets the policy for displaying missing values.
     * @param policy the policy for displaying missing values.
     * @exception IllegalArgumentException if the policy is not valid.
     */
    public final void setMissingPolicy(int policy)
    throws IllegalArgumentException
    {
        // Validation throws before any field is touched, so an invalid policy leaves the old one
        // in place and fires no event.
        GraphConstants.TRI.validate(policy);

        int oldPolicy = this.missingPolicy;
        this.missingPolicy = policy;

        plotModel.setMissingPolicy(new Integer(this.missingPolicy));

        firePropertyChange("missingPolicy",
                           oldPolicy,
                           this.missingPolicy);
    }


    /**
     * Returns the missing values display policy.
     * @return the missing values display policy.
     */
    public final int getMissingPolicy()
    {
        return this.missingPolicy;
    }
  
    /**
     * Returns false if LinePlot models properties are not equal.
     * @param obj the object to compare
     * @return boolean
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a plain
        // LinePlotModel, and the comparison stays symmetric.
        if ((obj == null) || (!this.getClass().equals(obj.getClass())))
        {
            return false;
        }
        LinePlotModel other = (LinePlotModel)obj;

        // Primitive properties are compared first. The sub-models and the superclass state are
        // checked only after all of these match.
        if (this.interpolationEnabled != other.interpolationEnabled)
        {
            return false;
        }
        if (this.fillAreaEnabled != other.fillAreaEnabled)
        {
            return false;
        }
        if (this.markerEnabled != other.markerEnabled)
        {
            return false;
        }  
        if (this.topMarkerLabelContent != other.topMarkerLabelContent)
        {
            return false;
        }
        if (this.bottomMarkerLabelContent != other.bottomMarkerLabelContent)
        {
            return false;
        }
        if (this.matchErrorColor != other.matchErrorColor)
        {
            return false;
        }
        if (this.matchMarkerLabelColor != other.matchMarkerLabelColor)
        {
            return false;
        }
        if(this.matchNeedleColor != other.matchNeedleColor)
        {
            return false;
        }     
        if (this.skipMissing != other.skipMissing)
        {
            return false;
        }   
        if (this.missingPolicy != other.missingPolicy)
        {
            return false;
        }   
        // Plain != on doubles: 0.0 and -0.0 compare equal, and a NaN baseline never equals
        // anything.
        if (this.xAxisBaseline != other.xAxisBaseline)
        {
            return false;
        }  
        if (this.yAxisBaseline != other.yAxisBaseline)
        {
            return false;
        }  
        if (this.y2AxisBaseline != other.y2AxisBaseline)
        {
            return false;
        }
        if (this.uniformEnabled != other.uniformEnabled)
        {
            return false;
        }

        // Util.equal compares the sub-models by content through their own equality. super.equals
        // runs last, after every property of this class has matched.
        return 
        Util.equal(this.rowAxisModel, other.rowAxisModel)
            && Util.equal(this.columnAxisModel, other.columnAxisModel)
            && Util.equal(this.xAxisModel, other.xAxisModel)
            && Util.equal(this.yAxisModel, other.yAxisModel)
            && Util.equal(this.y2AxisModel, other.y2AxisModel)
            && Util.equal(this.axisWallModel, other.axisWallModel)
            && Util.equal(this.colorLegendModel, other.colorLegendModel)
            && Util.equal(this.lineLegendModel, other.lineLegendModel)
            && Util.equal(this.needleLineStyle, other.needleLineStyle)  
            && Util.equal(this.topMarkerLabelTextStyle, other.topMarkerLabelTextStyle)
            && Util.equal(this.bottomMarkerLabelTextStyle, other.bottomMarkerLabelTextStyle)
            && super.equals(other);
    }
        
    /**
     * Depends only on the class name. It therefore stays the same while the mutable properties
     * change, and it agrees with equals, which also requires the same class. As a result, all
     * instances of one class share one hash value.
     */
    public int hashCode()
    {
        return this.getClass().getName().hashCode();
    }

    /**
     * Package-private. Returns the live wrapped model, not a copy, so changes made through it are
     * not reflected in this model's fields. The next apply would overwrite them.
     */
    ScatterPlotModel getScatterPlotModel()
    {
        return this.plotModel;
    }

    // Pushes all of this model's properties into the wrapped ScatterPlotModel.
    private void _setPlotProperties()
    {
        // Forwards every property unconditionally, whether or not it changed. A property added to
        // this class needs a line here as well as in apply and equals; otherwise the wrapped model
        // or the comparison would miss it.
        plotModel.setRowAxisModel(rowAxisModel);
        plotModel.setColumnAxisModel(columnAxisModel);
        plotModel.setXAxisModel(xAxisModel);
        plotModel.setYAxisModel(yAxisModel);
        plotModel.setY2AxisModel(y2AxisModel);
        plotModel.setAxisWallModel(axisWallModel);
        // The content codes go in without the check the content setters apply.
        plotModel.setAboveContentType(new Integer(topMarkerLabelContent));
        plotModel.setBelowContentType(new Integer(bottomMarkerLabelContent));
        plotModel.setInterpolationEnabled(new Boolean(interpolationEnabled));
        plotModel.setXAxisBaseline(new Double(xAxisBaseline));
        plotModel.setYAxisBaseline(new Double(yAxisBaseline));
        plotModel.setY2AxisBaseline(new Double(y2AxisBaseline));
        plotModel.setUniformEnabled(new Boolean(this.uniformEnabled));    
        plotModel.setFillAreaEnabled(new Boolean(fillAreaEnabled));
        plotModel.setMarkerEnabled(new Boolean(markerEnabled));
        plotModel.setNeedleLineStyle(needleLineStyle);
        plotModel.setAboveValueTextStyle(topMarkerLabelTextStyle);
        plotModel.setBelowValueTextStyle(bottomMarkerLabelTextStyle);
        plotModel.setSkipMissing(new Boolean(skipMissing));
        plotModel.setMissingPolicy(new Integer(missingPolicy));
        plotModel.setUseValueColor(new Boolean(!matchMarkerLabelColor));
        plotModel.setUseErrorColor(new Boolean(!matchErrorColor));
        plotModel.setUseNeedleColor(new Boolean(!matchNeedleColor));
        plotModel.setColorLegendModel(colorLegendModel);
        plotModel.setElementLegendModel(lineLegendModel);
    }

    /**
     * Defaults for a new model. The constructor pushes them into plotModel, and equals compares
     * them field by field.
     */
    private GraphMatrixAxisModel rowAxisModel = new GraphMatrixAxisModel();
    private GraphMatrixAxisModel columnAxisModel = new GraphMatrixAxisModel();
    private boolean interpolationEnabled = true;
    private boolean fillAreaEnabled = false;
    private boolean markerEnabled = true;
    private boolean skipMissing = false;
    private boolean uniformEnabled = false;
    /**
     * Negative infinity places each baseline at its axis minimum.
     */
    private double xAxisBaseline = Double.NEGATIVE_INFINITY;
    private double yAxisBaseline = Double.NEGATIVE_INFINITY;
    private double y2AxisBaseline = Double.NEGATIVE_INFINITY;
    private boolean matchNeedleColor = false;
    private LineStyle needleLineStyle = new LineStyle();
    private boolean matchErrorColor = false;
    private boolean matchMarkerLabelColor = false;
    private AxisModel xAxisModel = new AxisModel();
    private AxisModel yAxisModel = new AxisModel();
    private AxisModel y2AxisModel = new AxisModel();
    private AxisWallModel axisWallModel = new AxisWallModel();    
    private LegendModel colorLegendModel = new LegendModel();
    private LegendModel lineLegendModel = new LegendModel();
    private AdvancedTextStyle topMarkerLabelTextStyle = new AdvancedTextStyle();
    private AdvancedTextStyle bottomMarkerLabelTextStyle = new AdvancedTextStyle();
    private int topMarkerLabelContent = GraphConstants.DATA_LABEL_AUTOMATIC;
    private int bottomMarkerLabelContent = GraphConstants.DATA_LABEL_AUTOMATIC;
    private int missingPolicy = GraphConstants.AUTOMATIC;
    /**
     * Null until the constructor creates it.
     */
    private ScatterPlotModel plotModel = null;
    

}
