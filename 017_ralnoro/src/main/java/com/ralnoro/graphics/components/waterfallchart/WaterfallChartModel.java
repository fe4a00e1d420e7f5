/*
 * Configures a waterfall chart by wrapping one BarLineChartModel that is switched into waterfall
 * mode and passing every property through to it. Each setter reads the old value from the inner
 * model, calls the inner setter, then fires a property change whose new value is read back from
 * the inner model, so listeners see what was actually stored. The constructor registers the inner
 * model's sub-objects (axes, wall, legend, label text style, bar fill styles, baseline) with the
 * base class under the same names their change events use. apply and equals handle base-class
 * state and the inner model together.
 */
package com.ralnoro.graphics.components.waterfallchart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.util.cell.barlinechart.BarLineChartModel;
import com.ralnoro.measures.BaseLength;

public class WaterfallChartModel
        extends GraphModel {
    /**
     * Package-private view of the wrapped model; changes made through it directly bypass this
     * class and fire none of its property events.
     */
    BarLineChartModel getBarLineChartModel() {
        return this.cell_BarLineChartModel;
    }

    /**
     * Holds all the chart state this class exposes; being final, it is the same object for the
     * model's whole lifetime.
     */
    private final BarLineChartModel cell_BarLineChartModel = new BarLineChartModel();
    /**
     * These names are both the property-change event names and, for sub-objects, the keys given to
     * setContainedModel, so renaming one changes what listeners and lookups must match.
     */
    private static final String ROW_AXIS_MODEL = "rowAxisModel";
    private static final String COLUMN_AXIS_MODEL = "columnAxisModel";
    private static final String RESPONSE_AXIS_MODEL = "responseAxisModel";
    private static final String CATEGORY_AXIS_MODEL = "categoryAxisModel";
    private static final String AXIS_WALL_MODEL = "axisWallModel";
    private static final String LEGEND_MODEL = "legendModel";
    private static final String DIMENSION = "dimension";
    private static final String BAR_SHAPE = "barShape";
    private static final String BAR_WIDTH = "barWidth";
    private static final String BAR_WIDTH_SPACE = "barWidthSpace";
    private static final String GROW_BAR_WIDTH_ENABLED = "growBarWidthEnabled";
    /**
     * Used by setZeroHeightBarsVisible, so listeners for that property must match
     * "showZerosEnabled", not a name taken from the method.
     */
    private static final String SHOW_ZEROS_ENABLED = "showZerosEnabled";
    private static final String MISSING_POLICY = "missingPolicy";
    private static final String MISSING_RESPONSE_ENABLED = "missingResponseEnabled";
    private static final String OUTSIDE_BAR_LABEL_CONTENT = "outsideBarLabelContent";
    private static final String OUTSIDE_BAR_LABEL_TEXTSTYLE = "outsideBarLabelContentTextStyle";
    private static final String RESPONSE_AXIS_BASELINE_MODEL = "responseAxisBaselineModel";
    private static final String COLOR_PALETTE_TYPE = "colorPaletteType";
    private static final String FINAL_BAR_ENABLED = "finalBarEnabled";
    private static final String FINAL_BAR_ID = "finalBarID";
    private static final String FINAL_BAR_FILLSTYLE = "finalBarFillStyle";
    private static final String INITIAL_BAR_HEIGHT = "initialBarHeight";
    private static final String INITIAL_BAR_ID = "initialBarID";
    private static final String INITIAL_BAR_FILLSTYLE = "initialBarFillStyle";
    private static final String TRENDLINE_TYPE = "trendlineType";

    /**
     * Prefix for this class's resource keys; the two-string RB overload appends a suffix to it.
     */
    public final static String RB_KEY = "WaterfallChartModel.";

    /**
     * Resolved once at class load through the overload without a Locale; the full key is
     * "WaterfallChartModel.finalBarValue.txt", and every new model starts with these same two IDs.
     */
    public final static String defaultFinalBarID = RB.getStringResource(RB_KEY, "finalBarValue.txt");
    public final static String defaultInitialBarID = RB.getStringResource(RB_KEY, "initialBarValue.txt");

    /**
     * Turns on waterfall mode and sets its defaults (bar IDs from resources, two-colour discrete
     * palette, value trendline) straight on the inner model, so none of these steps fires an event
     * from this class.
     */
    public WaterfallChartModel() {
        cell_BarLineChartModel.setWaterfallEnabled(true);
        cell_BarLineChartModel.setWaterfallFinalBarID(defaultFinalBarID);
        cell_BarLineChartModel.setWaterfallInitialBarID(defaultInitialBarID);
        cell_BarLineChartModel.setColorPaletteType(GraphConstants.COLOR_PALETTE_TWO_COLOR_DISCRETE);
        cell_BarLineChartModel.setTrendlineType(GraphConstants.TRENDLINE_VALUE);
        // Registers the sub-objects the inner model holds at this moment; each key equals the
        // event name its setter fires.
        setContainedModel(ROW_AXIS_MODEL, cell_BarLineChartModel.getRowAxisModel());
        setContainedModel(COLUMN_AXIS_MODEL, cell_BarLineChartModel.getColumnAxisModel());
        setContainedModel(RESPONSE_AXIS_MODEL, cell_BarLineChartModel.getResponseAxisModel());
        setContainedModel(CATEGORY_AXIS_MODEL, cell_BarLineChartModel.getCategoryAxisModel());
        setContainedModel(AXIS_WALL_MODEL, cell_BarLineChartModel.getAxisWallModel());
        setContainedModel(LEGEND_MODEL, cell_BarLineChartModel.getLegendModel());
        setContainedModel(OUTSIDE_BAR_LABEL_TEXTSTYLE, cell_BarLineChartModel.getOutsideBarLabelTextStyle());
        setContainedModel(FINAL_BAR_FILLSTYLE, cell_BarLineChartModel.getWaterfallFinalBarFillStyle());
        setContainedModel(INITIAL_BAR_FILLSTYLE, cell_BarLineChartModel.getWaterfallInitialBarFillStyle());
        setContainedModel(RESPONSE_AXIS_BASELINE_MODEL, cell_BarLineChartModel.getResponseAxisBaselineModel());
    }

    /**
     * Copies another waterfall model's settings into this one, base-class state first and then the
     * inner model's. Events are disabled during the copy and re-enabled before one catch-all event
     * (empty name, null old value) tells listeners anything may have changed. A null argument is
     * ignored and fires nothing.
     */
    public final void apply(WaterfallChartModel g)
    {
        if (g == null)
        {
            return;
        }
        disablePropertyChange();
        super.apply(g);
        cell_BarLineChartModel.apply(g.cell_BarLineChartModel);
        enablePropertyChange();
        firePropertyChange("", null, this);

        return;
    }

    /**
     * Matches only an object of exactly the same class, so a subclass instance never equals a
     * plain one; the inner models and then the base-class state must both be equal.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if ((obj == null) || (!(getClass().equals(obj.getClass()))))
        {
            return false;
        }
        WaterfallChartModel rhs = (WaterfallChartModel)obj;
        return cell_BarLineChartModel.equals(rhs.cell_BarLineChartModel) &&
                super.equals(obj);
    }

    /**
     * Uses only the class name, so every instance of a class gets the same hash; this agrees with
     * equals, which requires the same class, but puts all such models in one hash bucket.
     */
    public int hashCode()
    {
        return getClass().getName().hashCode();
    }

    /**
     * If the inner setter throws IllegalArgumentException, it propagates before
     * firePropertyChange, so no event is sent. The event's new value is read back from the inner
     * model rather than taken from the argument.
     */
    public final void setRowAxisModel(GraphMatrixAxisModel model)
            throws IllegalArgumentException
    {
        GraphMatrixAxisModel old_model = cell_BarLineChartModel.getRowAxisModel();
        cell_BarLineChartModel.setRowAxisModel(model);
        firePropertyChange(ROW_AXIS_MODEL, old_model, cell_BarLineChartModel.getRowAxisModel());
    }

    public final GraphMatrixAxisModel getRowAxisModel()
    {
        return cell_BarLineChartModel.getRowAxisModel();
    }

    /**
     * Follows the same capture, set, read-back order as setRowAxisModel, under the event name
     * "columnAxisModel".
     */
    public final void setColumnAxisModel(GraphMatrixAxisModel model)
            throws IllegalArgumentException
    {
        GraphMatrixAxisModel old_model = cell_BarLineChartModel.getColumnAxisModel();
        cell_BarLineChartModel.setColumnAxisModel(model);
        firePropertyChange(COLUMN_AXIS_MODEL, old_model, cell_BarLineChartModel.getColumnAxisModel());
    }

    public final GraphMatrixAxisModel getColumnAxisModel()
    {
        return cell_BarLineChartModel.getColumnAxisModel();
    }

    /**
     * The replaced axis object is captured first so listeners receive it as the old value; the
     * constructor's registration under "responseAxisModel" is not touched here.
     */
    public final void setResponseAxisModel(AxisModel model)
            throws IllegalArgumentException
    {
        AxisModel old_model = cell_BarLineChartModel.getResponseAxisModel();
        cell_BarLineChartModel.setResponseAxisModel(model);
        firePropertyChange(RESPONSE_AXIS_MODEL, old_model, cell_BarLineChartModel.getResponseAxisModel());
    }

    public final AxisModel getResponseAxisModel()
    {
        return cell_BarLineChartModel.getResponseAxisModel();
    }

    public final void setCategoryAxisModel(AxisModel model)
            throws IllegalArgumentException
    {
        AxisModel old_model = cell_BarLineChartModel.getCategoryAxisModel();
        cell_BarLineChartModel.setCategoryAxisModel(model);
        firePropertyChange(CATEGORY_AXIS_MODEL, old_model, cell_BarLineChartModel.getCategoryAxisModel());
    }

    public final AxisModel getCategoryAxisModel()
    {
        return cell_BarLineChartModel.getCategoryAxisModel();
    }

    /**
     * Same capture, set, read-back pattern; a rejected argument leaves the wall and listeners
     * unchanged.
     */
    public final void setAxisWallModel(AxisWallModel model)
            throws IllegalArgumentException
    {
        AxisWallModel old_model = cell_BarLineChartModel.getAxisWallModel();
        cell_BarLineChartModel.setAxisWallModel(model);
        firePropertyChange(AXIS_WALL_MODEL, old_model, cell_BarLineChartModel.getAxisWallModel());
    }

    public final AxisWallModel getAxisWallModel()
    {
        return cell_BarLineChartModel.getAxisWallModel();
    }

    /**
     * The old legend model goes to listeners as the previous value, which lets them detach from
     * it.
     */
    public final void setLegendModel(LegendModel model)
            throws IllegalArgumentException
    {
        LegendModel old_model = cell_BarLineChartModel.getLegendModel();
        cell_BarLineChartModel.setLegendModel(model);
        firePropertyChange(LEGEND_MODEL, old_model, cell_BarLineChartModel.getLegendModel());
    }

    public final LegendModel getLegendModel()
    {
        return cell_BarLineChartModel.getLegendModel();
    }

    /**
     * Event name is "responseAxisBaselineModel", matching the key used in the constructor.
     */
    public final void setResponseAxisBaselineModel(ReferenceLineModel model)
            throws IllegalArgumentException
    {
        ReferenceLineModel old_model = cell_BarLineChartModel.getResponseAxisBaselineModel();
        cell_BarLineChartModel.setResponseAxisBaselineModel(model);
        firePropertyChange(RESPONSE_AXIS_BASELINE_MODEL, old_model, cell_BarLineChartModel.getResponseAxisBaselineModel());
    }

    public final ReferenceLineModel getResponseAxisBaselineModel()
    {
        return cell_BarLineChartModel.getResponseAxisBaselineModel();
    }

    /**
     * Reads the current dimension before the call so the event carries the old and the stored new
     * value; any range check is left to the inner model, whose exception stops the event.
     */
    public final void setDimension(int dimension)
            throws IllegalArgumentException
    {
        int dim = cell_BarLineChartModel.getDimension();
        cell_BarLineChartModel.setDimension(dimension);
        firePropertyChange(DIMENSION, dim, cell_BarLineChartModel.getDimension());
    }

    public final int getDimension()
    {
        return cell_BarLineChartModel.getDimension();
    }

    /**
     * No exception is declared here; any validation of the shape code happens in the inner model.
     */
    public final void setBarShape(int barShape)
    {
        int shape = cell_BarLineChartModel.getBarShape();
        cell_BarLineChartModel.setBarShape(barShape);
        firePropertyChange(BAR_SHAPE, shape, cell_BarLineChartModel.getBarShape());
    }

    public final int getBarShape()
    {
        return cell_BarLineChartModel.getBarShape();
    }

    /**
     * The event carries the previous BaseLength object and whatever the inner model holds after
     * the call.
     */
    public final void setBarWidth(BaseLength barWidth)
            throws IllegalArgumentException
    {
        BaseLength old_barWidth = cell_BarLineChartModel.getBarWidth();
        cell_BarLineChartModel.setBarWidth(barWidth);
        firePropertyChange(BAR_WIDTH, old_barWidth, cell_BarLineChartModel.getBarWidth());
    }

    public final BaseLength getBarWidth()
    {
        return cell_BarLineChartModel.getBarWidth();
    }

    /**
     * Same pattern as setBarWidth, fired as "barWidthSpace".
     */
    public final void setBarWidthSpace(BaseLength barWidthSpace)
            throws IllegalArgumentException
    {
        BaseLength old_barWidthSpace = cell_BarLineChartModel.getBarWidthSpace();
        cell_BarLineChartModel.setBarWidthSpace(barWidthSpace);
        firePropertyChange(BAR_WIDTH_SPACE, old_barWidthSpace, cell_BarLineChartModel.getBarWidthSpace());
    }

    public final BaseLength getBarWidthSpace()
    {
        return cell_BarLineChartModel.getBarWidthSpace();
    }

    /**
     * Both event values are read from the inner model, before and after the call.
     */
    public final void setGrowBarWidthEnabled(boolean enabled)
    {
        boolean enab = cell_BarLineChartModel.isGrowBarWidthEnabled();
        cell_BarLineChartModel.setGrowBarWidthEnabled(enabled);
        firePropertyChange(GROW_BAR_WIDTH_ENABLED, enab, cell_BarLineChartModel.isGrowBarWidthEnabled());
    }

    public final boolean isGrowBarWidthEnabled()
    {
        return cell_BarLineChartModel.isGrowBarWidthEnabled();
    }

    /**
     * Fires under "showZerosEnabled" although the method speaks of zero-height bars.
     */
    public final void setZeroHeightBarsVisible(boolean visible)
    {
        boolean vis = cell_BarLineChartModel.isZeroHeightBarsVisible();
        cell_BarLineChartModel.setZeroHeightBarsVisible(visible);
        firePropertyChange(SHOW_ZEROS_ENABLED, vis, cell_BarLineChartModel.isZeroHeightBarsVisible());
    }

    public final boolean isZeroHeightBarsVisible()
    {
        return cell_BarLineChartModel.isZeroHeightBarsVisible();
    }

    /**
     * Same read, set, read-back pattern for the missing-response flag.
     */
    public final void setMissingResponseEnabled(boolean enabled)
    {
        boolean enab = cell_BarLineChartModel.isMissingResponseEnabled();
        cell_BarLineChartModel.setMissingResponseEnabled(enabled);
        firePropertyChange(MISSING_RESPONSE_ENABLED, enab, cell_BarLineChartModel.isMissingResponseEnabled());
    }

    public final boolean isMissingResponseEnabled()
    {
        return cell_BarLineChartModel.isMissingResponseEnabled();
    }

    /**
     * The policy code is passed through unchanged; the inner setter may reject it, in which case
     * no event fires.
     */
    public final void setMissingPolicy(int missingPolicy)
            throws IllegalArgumentException
    {
        int mp = cell_BarLineChartModel.getMissingPolicy();
        cell_BarLineChartModel.setMissingPolicy(missingPolicy);
        firePropertyChange(MISSING_POLICY, mp, cell_BarLineChartModel.getMissingPolicy());
    }

    public final int getMissingPolicy()
    {
        return cell_BarLineChartModel.getMissingPolicy();
    }

    /**
     * The content code goes to the inner model as given; the event reports its stored value.
     */
    public final void setOutsideBarLabelContent(int outsideBarLabelContent)
    {
        int obl = cell_BarLineChartModel.getOutsideBarLabelContent();
        cell_BarLineChartModel.setOutsideBarLabelContent(outsideBarLabelContent);
        firePropertyChange(OUTSIDE_BAR_LABEL_CONTENT, obl, cell_BarLineChartModel.getOutsideBarLabelContent());
    }

    public final int getOutsideBarLabelContent()
    {
        return cell_BarLineChartModel.getOutsideBarLabelContent();
    }

    /**
     * Event name is "outsideBarLabelContentTextStyle", the same key under which the constructor
     * registered this style.
     */
    public final void setOutsideBarLabelTextStyle(AdvancedTextStyle textStyle)
            throws IllegalArgumentException
    {
        AdvancedTextStyle oblts = cell_BarLineChartModel.getOutsideBarLabelTextStyle();
        cell_BarLineChartModel.setOutsideBarLabelTextStyle(textStyle);
        firePropertyChange(OUTSIDE_BAR_LABEL_TEXTSTYLE, oblts,
                cell_BarLineChartModel.getOutsideBarLabelTextStyle());
    }

    public final AdvancedTextStyle getOutsideBarLabelTextStyle()
    {
        return cell_BarLineChartModel.getOutsideBarLabelTextStyle();
    }


    /**
     * Toggles the waterfall final bar on the inner model; listeners see "finalBarEnabled".
     */
    public final void setFinalBarEnabled(boolean finalBarEnabled)
    {
        boolean enabled = cell_BarLineChartModel.isWaterfallFinalBarEnabled();
        cell_BarLineChartModel.setWaterfallFinalBarEnabled(finalBarEnabled);
        firePropertyChange(FINAL_BAR_ENABLED, enabled, cell_BarLineChartModel.isWaterfallFinalBarEnabled());
    }

    public final boolean isFinalBarEnabled()
    {
        return cell_BarLineChartModel.isWaterfallFinalBarEnabled();
    }

    /**
     * Replaces the resource default set in the constructor; the value is passed on as given, null
     * included.
     */
    public final void setFinalBarID(String waterfallFinalBarID)
    {
        String id = cell_BarLineChartModel.getWaterfallFinalBarID();
        cell_BarLineChartModel.setWaterfallFinalBarID(waterfallFinalBarID);
        firePropertyChange(FINAL_BAR_ID, id, cell_BarLineChartModel.getWaterfallFinalBarID());
    }

    public final String getFinalBarID()
    {
        return cell_BarLineChartModel.getWaterfallFinalBarID();
    }

    /**
     * Event name matches the "finalBarFillStyle" key registered in the constructor.
     */
    public final void setFinalBarFillStyle(FillStyle waterfallFinalBarFillStyle)
    {
        FillStyle fs = cell_BarLineChartModel.getWaterfallFinalBarFillStyle();
        cell_BarLineChartModel.setWaterfallFinalBarFillStyle(waterfallFinalBarFillStyle);
        firePropertyChange(FINAL_BAR_FILLSTYLE, fs, cell_BarLineChartModel.getWaterfallFinalBarFillStyle());
    }

    public final FillStyle getFinalBarFillStyle()
    {
        return cell_BarLineChartModel.getWaterfallFinalBarFillStyle();
    }

    /**
     * The height is passed through unchanged; the event carries the old and stored double values.
     */
    public final void setInitialBarHeight(double waterfallInitialBarHeight)
    {
        double height = cell_BarLineChartModel.getWaterfallInitialBarHeight();
        cell_BarLineChartModel.setWaterfallInitialBarHeight(waterfallInitialBarHeight);
        firePropertyChange(INITIAL_BAR_HEIGHT, height, cell_BarLineChartModel.getWaterfallInitialBarHeight());
    }

    public final double getInitialBarHeight()
    {
        return cell_BarLineChartModel.getWaterfallInitialBarHeight();
    }


    /**
     * Replaces the resource default set in the constructor, fired as "initialBarID".
     */
    public final void setInitialBarID(String waterfallInitialBarID)
    {
        String id = cell_BarLineChartModel.getWaterfallInitialBarID();
        cell_BarLineChartModel.setWaterfallInitialBarID(waterfallInitialBarID);
        firePropertyChange(INITIAL_BAR_ID, id, cell_BarLineChartModel.getWaterfallInitialBarID());
    }

    public final String getInitialBarID()
    {
        return cell_BarLineChartModel.getWaterfallInitialBarID();
    }

    /**
     * Event name matches the "initialBarFillStyle" key registered in the constructor.
     */
    public final void setInitialBarFillStyle(FillStyle waterfallInitialBarFillStyle)
    {
        FillStyle fs = cell_BarLineChartModel.getWaterfallInitialBarFillStyle();
        cell_BarLineChartModel.setWaterfallInitialBarFillStyle(waterfallInitialBarFillStyle);
        firePropertyChange(INITIAL_BAR_FILLSTYLE, fs, cell_BarLineChartModel.getWaterfallInitialBarFillStyle());
    }

    public final FillStyle getInitialBarFillStyle()
    {
        return cell_BarLineChartModel.getWaterfallInitialBarFillStyle();
    }

    /**
     * Overrides the value-trendline default set in the constructor.
     */
    public final void setTrendlineType(int type)
    {
        int tt = cell_BarLineChartModel.getTrendlineType();
        cell_BarLineChartModel.setTrendlineType(type);
        firePropertyChange(TRENDLINE_TYPE, tt, cell_BarLineChartModel.getTrendlineType());
    }

    public final int getTrendlineType()
    {
        return cell_BarLineChartModel.getTrendlineType();
    }

    /**
     * Overrides the two-colour discrete palette default from the constructor; an exception from
     * the inner setter stops the event.
     */
    public final void setColorPaletteType(int colorPaletteType)
            throws IllegalArgumentException
    {
        int pt = cell_BarLineChartModel.getColorPaletteType();
        cell_BarLineChartModel.setColorPaletteType(colorPaletteType);
        firePropertyChange(COLOR_PALETTE_TYPE, pt, cell_BarLineChartModel.getColorPaletteType());
    }

    public final int getColorPaletteType()
    {
        return cell_BarLineChartModel.getColorPaletteType();
    }

}
