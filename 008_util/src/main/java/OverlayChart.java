/*
 * Extends ScatterChart by replacing its internal chart with an Overlay and passing the overlay
 * settings through to it. Nearly every setter casts internalChart to Overlay, so they depend on
 * the constructor's assignment; SetAxisLineColor also casts to Cityscape for the category and
 * series roles. chartObjects lists this chart first and then the added scatter charts in the order
 * they came. A secondary response axis is taken only when a chart is already attached to it, and
 * the overlay is then told to use the second plot axis.
 */
import com.ralnoro.graphics.util.ods.Axis;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;
import com.ralnoro.graphics.util.ods.visualize.Cityscape;
import com.ralnoro.graphics.util.ods.visualize.IndependentVariable;
import com.ralnoro.graphics.util.ods.visualize.Overlay;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

/**
 * The plot of several chart data objects over one category axis, with an optional second
 * response axis. The applet creates it for the first Plot chart when it holds more than one
 * chart data object and adds the scatter charts of the others to it; their joins, areas, colors,
 * markers and reference lines go to the internal Overlay visualization.
 */
public class OverlayChart extends ScatterChart
{
    /** Selects the response axis of the first plot in SetAxisLineColor. */
    public static final int PLOT1_HEIGHT_AXIS = 0;
    /** Selects the response axis of the second plot in SetAxisLineColor. */
    public static final int PLOT2_HEIGHT_AXIS = 1;

    /** This chart first, then the scatter charts added to it. */
    protected Vector chartObjects;

    /** The secondary response axis, once it is used. */
    protected Axis responseAxis2 = null;
    protected boolean useSecondaryResponseAxis = false;

    public OverlayChart(Component c, int odsType)
    {
        super(c, odsType);
        // Assigned right after super, so every later cast to Overlay holds; the list of chart
        // objects starts with this chart itself.
        internalChart = new Overlay();
        chartObjects = new Vector();
        chartObjects.addElement(this);
    }

    /**
     * Sets the join type for the chart using a style name from scatterStyles; an unknown name
     * changes nothing.
     */
    public void setMenuJoin(String name)
    {
        int i;
        // Case-insensitive linear search; i ends equal to scatterStyles.length when no name
        // matches.
        for (i = 0; i < scatterStyles.length; i++)
            if (name.equalsIgnoreCase(scatterStyles[i]))
                break;
        if (i >= scatterStyles.length)
            return;

        // styleIndex is kept even when there is no internal chart yet.
        styleIndex = i;
        if (internalChart == null)
            return;

        // Indices 0 to 9 pass through unchanged, any other becomes -1.
        ((Overlay) internalChart).setMenuJoin(styleIndex <= 9 ? styleIndex : -1);
    }

    /** @param retain true to show missing values in the plots of the second response */
    public void setPlot2MissingRetained(boolean retain)
    {
        ((Overlay) internalChart).setPlot2MissingRetained(retain);
    }

    /** @param skip true when the plots of the second response skip missing values */
    public void setPlot2SkipMissingValue(boolean skip)
    {
        ((Overlay) internalChart).setPlot2SkipMissingValue(skip);
    }

    /** Sets the subgroup variable of the second plot only. */
    public void setPlot2SubgroupVariable(IndependentVariable v)
    {
        ((Overlay) internalChart).setPlot2SubgroupVariable(v);
    }

    /** Adds a reference line at val on the response axis of the first plot. */
    public void addPlot1ReferenceLine(Double val, Line l)
    {
        ((Overlay) internalChart).addPlot1ReferenceLine(val, l);
    }

    /** Adds a reference line at val on the response axis of the second plot. */
    public void addPlot2ReferenceLine(Double val, Line l)
    {
        ((Overlay) internalChart).addPlot2ReferenceLine(val, l);
    }

    /**
     * The array is passed as it is; how its entries map to the plots is decided by the Overlay.
     */
    public void setDataLineColors(Color[] c)
    {
        ((Overlay) internalChart).setDataLineColors(c);
    }

    public void setMarkerColors(Color[] c)
    {
        ((Overlay) internalChart).setMarkerColors(c);
    }

    public void setAllJoins(Vector[] joins)
    {
        ((Overlay) internalChart).setAllJoins(joins);
    }

    /**
     * Reaches the reference line style through the first plot's response legend style and switches
     * the automatic reference lines there.
     */
    public void setPlot1AutoVRef(boolean isSet)
    {
        ((Overlay) internalChart).getHeightLegendStylePlot1().getReferenceLineStyle().setAutoReferenceLine(isSet);
    }

    /**
     * The same switch for the response axis of the second plot.
     */
    public void setPlot2AutoVRef(boolean isSet)
    {
        ((Overlay) internalChart).getHeightLegendStylePlot2().getReferenceLineStyle().setAutoReferenceLine(isSet);
    }

    public void setFillAreas(ISASFill[] fills)
    {
        ((Overlay) internalChart).setFillAttrs(fills);
    }

    public void setVisibleAreas(Vector v)
    {
        ((Overlay) internalChart).setVisibleAreas(v);
    }

    /**
     * Sets the marker shape of each plot by name. A "default" entry cycles through 14 shapes by
     * position; a null entry gets its index plus one.
     */
    public void setDataMarkerTypes(String[] shapes)
    {
        // Example: {"default", null, "default"} gives 0, 2, 2, that is i % 14 for the defaults and
        // i + 1 for the null; any other name goes through getShapeForString.
        int[] s = new int[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i] != null) {
                if (shapes[i].equalsIgnoreCase("default"))
                    s[i] = (i % 14);
                else
                    s[i] = getShapeForString(shapes[i]);
            }
            else
                s[i] = (i + 1);
        }
        ((Overlay) internalChart).setDataShapes(s);
    }

    /** Adds the scatter chart of a further chart data object. */
    public void addChartObject(ScatterChart chart)
    {
        // No check for null or duplicates; entries keep the order they were added in, after this
        // chart.
        chartObjects.addElement(chart);
    }

    /**
     * Sets the response axis of the second plot. The axis is taken only if a chart is attached
     * to it.
     */
    public void setSecondaryResponseAxis(Axis axis)
    {
        // An axis with no chart at index 0 is ignored, and any earlier secondary axis stays in
        // place.
        if ((axis == null) || (axis.GetChartByIndex(0) == null)) {
            return;
        }

        // Once set, useSecondaryResponseAxis stays true; nothing here sets it back.
        responseAxis2 = axis;
        useSecondaryResponseAxis = true;
        ((Overlay) internalChart).usePlot2Axis(true);
    }

    /**
     * Sets the axis line color of a role; for "Response", whichAxis picks the response axis of
     * the first or the second plot. Only a Color or a color string is accepted.
     */
    public void SetAxisLineColor(String role, Object c, int whichAxis)
    {
        AxisStyle as = null;
        Color color = null;

        // The color is resolved before the role is checked, so an unsupported color type returns
        // without touching any style.
        if (c instanceof Color) {
            color = (Color) c;
        }
        else if (c instanceof String) {
            // Whatever GetColorFromStrg returns is passed on to setAxisColor unchanged.
            color = ColorSpec.GetColorFromStrg((String) c);
        }
        else {
            return;
        }
        if ((internalChart == null) || (role == null)) {
            return;
        }

        // Role names match case-insensitively; any other role, or Response with a whichAxis other
        // than 0 or 1, leaves as null and changes nothing.
        if (role.equalsIgnoreCase("Category")) {
            as = ((Cityscape) internalChart).getColumnLegendStyle();
        }
        else if (role.equalsIgnoreCase("Series")) {
            as = ((Cityscape) internalChart).getRowLegendStyle();
        }
        else if (role.equalsIgnoreCase("Response") && (whichAxis == PLOT1_HEIGHT_AXIS)) {
            as = ((Overlay) internalChart).getHeightLegendStylePlot1();
        }
        else if (role.equalsIgnoreCase("Response") && (whichAxis == PLOT2_HEIGHT_AXIS)) {
            as = ((Overlay) internalChart).getHeightLegendStylePlot2();
        }
        if (as != null) {
            as.setAxisColor(color);
        }
    }
}
