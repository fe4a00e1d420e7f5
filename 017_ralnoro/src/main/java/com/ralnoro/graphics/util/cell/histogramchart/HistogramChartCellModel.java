/*
 * Keeps no fields of its own: every setting lives in the inherited property bag under a string
 * key, and this class only types the access. Object-typed values are cast on read, so a value of
 * the wrong type put under a key fails with ClassCastException only when its getter runs. The two
 * margin getters are the only ones with a fallback of their own; every other getter returns
 * whatever the lookup yields.
 */
package com.ralnoro.graphics.util.cell.histogramchart;

import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.spectrumplot.SpectrumPlotModel;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.CellModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;
import com.ralnoro.graphics.util.gtk.ColorMapper;

import java.awt.Insets;

/**
 * The model of a histogram (spectrum plot) cell: the roles of its variables, its axes, how its
 * blocks are sized and outlined, and its margins. Each setter stores its value under one key of the
 * property bag, and the matching getter reads that key with propertyDefaults passed along.
 */
public class HistogramChartCellModel extends CellModel
{

    /**
     * These strings are the stored keys. Each must stay distinct, or two settings would share one
     * slot. Renaming one also orphans any value already stored under the old string.
     */
    public static final Object GRAPH_MODEL = "graphModel";
    public static final Object BIVARIATE_HISTOGRAM = "bivariateHistogram";
    public static final Object X_ROLE = "xRole";
    public static final Object Y_ROLE = "yRole";
    public static final Object COLOR_ROLE = "colorRole";
    public static final Object PROBE_ROLE = "probeRole";
    public static final Object X_AXIS_CELL_MODEL = "xAxisCellModel";
    public static final Object Y_AXIS_CELL_MODEL = "yAxisCellModel";
    public static final Object X_AXIS_VISIBLE = "xAxisVisible";
    public static final Object Y_AXIS_VISIBLE = "yAxisVisible";
    public static final Object BLOCK_WIDTH_PERCENTAGE = "blockWidthPercentage";
    public static final Object BLOCK_HEIGHT_PERCENTAGE = "blockHeightPercentage";
    public static final Object MINIMUM_BLOCK_WIDTH = "minimumBlockWidth";
    public static final Object MINIMUM_BLOCK_HEIGHT = "minimumBlockHeight";
    public static final Object OUTLINE_STYLE = "outlineStyle";
    public static final Object SCROLL_BAR_ON = "scrollBarOn";
    public static final Object COLOR_MAPPER = "colorMapper";
    public static final Object OUTER_MARGIN = "outerMargin";
    public static final Object INNER_MARGIN = "innerMargin";

    /** Default margins: none outside, two pixels inside. */
    private static final Insets DEFAULT_OUTER_MARGIN = new Insets(0, 0, 0, 0);
    /**
     * Insets has public mutable fields, so the defaults stay private and are only ever handed out
     * as clones.
     */
    private static final Insets DEFAULT_INNER_MARGIN = new Insets(2, 2, 2, 2);

    /**
     * The spectrum plot model the cell draws.
     */
    public void setGraphModel(SpectrumPlotModel graphModel)
    {
        // The value goes to the bag as given, null included, with no check.
        properties.set(GRAPH_MODEL, graphModel);
    }

    public SpectrumPlotModel getGraphModel()
    {
        // The cast throws if something other than a SpectrumPlotModel was stored under
        // GRAPH_MODEL, for instance by writing to the bag directly.
        return (SpectrumPlotModel) SimplePropertyBag.Util.getObject(properties, GRAPH_MODEL, propertyDefaults);
    }

    /**
     * Whether the cell shows a bivariate histogram (blocks colored by a color variable).
     */
    public void setBivariateHistogram(Boolean bivariateHistogram)
    {
        // Takes a boxed Boolean, so null can be stored as well as true and false.
        properties.set(BIVARIATE_HISTOGRAM, bivariateHistogram);
    }

    public Boolean getBivariateHistogram()
    {
        // The result is boxed, so unboxing it directly throws NullPointerException whenever the
        // lookup yields null.
        return SimplePropertyBag.Util.getBoolean(properties, BIVARIATE_HISTOGRAM, propertyDefaults);
    }

    /**
     * The role of the x variable in the data source.
     */
    public void setXRole(Object xRole)
    {
        properties.set(X_ROLE, xRole);
    }

    public Object getXRole()
    {
        // Roles are kept and returned as plain Objects, with no cast or type check, so any value
        // set here comes back unchanged.
        return SimplePropertyBag.Util.getObject(properties, X_ROLE, propertyDefaults);
    }

    /**
     * The role of the y variable in the data source.
     */
    public void setYRole(Object yRole)
    {
        properties.set(Y_ROLE, yRole);
    }

    public Object getYRole()
    {
        // Same untyped storage as the x role.
        return SimplePropertyBag.Util.getObject(properties, Y_ROLE, propertyDefaults);
    }

    /**
     * The role of the color variable in the data source.
     */
    public void setColorRole(Object colorRole)
    {
        properties.set(COLOR_ROLE, colorRole);
    }

    public Object getColorRole()
    {
        // Same untyped storage as the other roles; it matters only together with the bivariate
        // flag.
        return SimplePropertyBag.Util.getObject(properties, COLOR_ROLE, propertyDefaults);
    }

    /**
     * The role of the data tip variables in the data source.
     */
    public void setProbeRole(Object probeRole)
    {
        properties.set(PROBE_ROLE, probeRole);
    }

    public Object getProbeRole()
    {
        // Same untyped storage as the other roles.
        return SimplePropertyBag.Util.getObject(properties, PROBE_ROLE, propertyDefaults);
    }

    /**
     * The model of the x (time) axis cell.
     */
    public void setXAxisCellModel(AxisCellModel xAxisCellModel)
    {
        properties.set(X_AXIS_CELL_MODEL, xAxisCellModel);
    }

    public AxisCellModel getXAxisCellModel()
    {
        // Same cast rule as the graph model: a wrong type under this key surfaces here, not at the
        // setter.
        return (AxisCellModel) SimplePropertyBag.Util.getObject(properties, X_AXIS_CELL_MODEL, propertyDefaults);
    }

    /**
     * The model of the y axis cell.
     */
    public void setYAxisCellModel(AxisCellModel yAxisCellModel)
    {
        properties.set(Y_AXIS_CELL_MODEL, yAxisCellModel);
    }

    public AxisCellModel getYAxisCellModel()
    {
        // Same cast rule as the x axis model.
        return (AxisCellModel) SimplePropertyBag.Util.getObject(properties, Y_AXIS_CELL_MODEL, propertyDefaults);
    }

    /**
     * Whether the x axis is drawn inside the cell.
     */
    public void setXAxisVisible(Boolean xAxisVisible)
    {
        properties.set(X_AXIS_VISIBLE, xAxisVisible);
    }

    public Boolean getXAxisVisible()
    {
        // Boxed like the other flags, so a null lookup must be handled before unboxing.
        return SimplePropertyBag.Util.getBoolean(properties, X_AXIS_VISIBLE, propertyDefaults);
    }

    /**
     * Whether the y axis is drawn inside the cell.
     */
    public void setYAxisVisible(Boolean yAxisVisible)
    {
        properties.set(Y_AXIS_VISIBLE, yAxisVisible);
    }

    public Boolean getYAxisVisible()
    {
        // Same boxed-result caution as the x axis flag.
        return SimplePropertyBag.Util.getBoolean(properties, Y_AXIS_VISIBLE, propertyDefaults);
    }

    /**
     * The share of its slot a block fills horizontally, in percent.
     */
    public void setBlockWidthPercentage(Double blockWidthPercentage)
    {
        // Nothing clamps the percentage to 0..100; any Double reaches the bag unchanged.
        properties.set(BLOCK_WIDTH_PERCENTAGE, blockWidthPercentage);
    }

    public Double getBlockWidthPercentage()
    {
        // Boxed Double, so arithmetic on a null lookup throws NullPointerException.
        return SimplePropertyBag.Util.getDouble(properties, BLOCK_WIDTH_PERCENTAGE, propertyDefaults);
    }

    /**
     * The share of its slot a block fills vertically, in percent.
     */
    public void setBlockHeightPercentage(Double blockHeightPercentage)
    {
        properties.set(BLOCK_HEIGHT_PERCENTAGE, blockHeightPercentage);
    }

    public Double getBlockHeightPercentage()
    {
        // Same unclamped, boxed handling as the width percentage.
        return SimplePropertyBag.Util.getDouble(properties, BLOCK_HEIGHT_PERCENTAGE, propertyDefaults);
    }

    /**
     * The smallest width of a block, in pixels.
     */
    public void setMinimumBlockWidth(Double minimumBlockWidth)
    {
        properties.set(MINIMUM_BLOCK_WIDTH, minimumBlockWidth);
    }

    public Double getMinimumBlockWidth()
    {
        // Also unchecked, so a negative or null minimum is stored as given.
        return SimplePropertyBag.Util.getDouble(properties, MINIMUM_BLOCK_WIDTH, propertyDefaults);
    }

    /**
     * The smallest height of a block, in pixels.
     */
    public void setMinimumBlockHeight(Double minimumBlockHeight)
    {
        properties.set(MINIMUM_BLOCK_HEIGHT, minimumBlockHeight);
    }

    public Double getMinimumBlockHeight()
    {
        // Same handling as the minimum block width.
        return SimplePropertyBag.Util.getDouble(properties, MINIMUM_BLOCK_HEIGHT, propertyDefaults);
    }

    /**
     * The outline of the blocks.
     */
    public void setOutlineStyle(LineStyle outlineStyle)
    {
        properties.set(OUTLINE_STYLE, outlineStyle);
    }

    public LineStyle getOutlineStyle()
    {
        // Cast on read, like the other typed objects.
        return (LineStyle) SimplePropertyBag.Util.getObject(properties, OUTLINE_STYLE, propertyDefaults);
    }

    /**
     * Whether the cell scrolls (for panelled charts that outgrow the view).
     */
    public void setScrollBarOn(Boolean scrollBarOn)
    {
        properties.set(SCROLL_BAR_ON, scrollBarOn);
    }

    public Boolean getScrollBarOn()
    {
        // Boxed flag; unboxing it needs the same null caution as the axis flags.
        return SimplePropertyBag.Util.getBoolean(properties, SCROLL_BAR_ON, propertyDefaults);
    }

    /**
     * The mapper from color variable values to block colors.
     */
    public void setColorMapper(ColorMapper colorMapper)
    {
        properties.set(COLOR_MAPPER, colorMapper);
    }

    public ColorMapper getColorMapper()
    {
        // Cast on read; a wrong type under COLOR_MAPPER throws here.
        return (ColorMapper) SimplePropertyBag.Util.getObject(properties, COLOR_MAPPER, propertyDefaults);
    }

    /**
     * The margin around the cell, outside its axes.
     */
    public void setOuterMargin(Insets outerMargin)
    {
        properties.set(OUTER_MARGIN, outerMargin);
    }

    public Insets getOuterMargin()
    {
        Insets v = (Insets) SimplePropertyBag.Util.getObject(properties, OUTER_MARGIN, propertyDefaults);
        // Only null triggers the fallback, which is a fresh clone of the zero default, so a caller
        // may edit it without changing DEFAULT_OUTER_MARGIN.
        return (v == null) ? (Insets) DEFAULT_OUTER_MARGIN.clone() : v;
    }

    /**
     * The margin between the axes and the blocks.
     */
    public void setInnerMargin(Insets innerMargin)
    {
        properties.set(INNER_MARGIN, innerMargin);
    }

    public Insets getInnerMargin()
    {
        Insets v = (Insets) SimplePropertyBag.Util.getObject(properties, INNER_MARGIN, propertyDefaults);
        // Same fallback rule with 2 on every side. A stored Insets, even one of all zeros, wins
        // over the default.
        return (v == null) ? (Insets) DEFAULT_INNER_MARGIN.clone() : v;
    }

}
