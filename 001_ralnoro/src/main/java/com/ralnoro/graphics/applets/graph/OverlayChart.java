/*
 * Combines several scatter charts into one overlay graph with a primary and a secondary response
 * (height) axis, and drives an Overlay stored in internalChart. chartObjects holds this chart
 * first, then any added ScatterChart objects. Build splits them into plot1Charts and plot2Charts
 * by whether they belong to the axis given to setSecondaryResponseAxis. It then collects their
 * Response and Category variables into arrays, creates point labels and registers the variables
 * with the Overlay before the parent build runs. The appearance, axis and legend setters route
 * fonts, colors and line settings to the plot-1 or plot-2 axis style, chosen by PLOT1_HEIGHT_AXIS
 * or PLOT2_HEIGHT_AXIS. setSecondaryResponseAxis must be called before Build for a second plot to
 * exist.
 */
package com.ralnoro.graphics.applets.graph;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.ods.AppearanceScheme;
import com.ralnoro.graphics.util.ods.Axis;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataAppearancePool;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.Font;
import com.ralnoro.graphics.util.ods.ISASAppearanceScheme;
import com.ralnoro.graphics.util.ods.ISASAxis;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASFont;
import com.ralnoro.graphics.util.ods.ISASLegend;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;
import com.ralnoro.graphics.util.ods.Legend;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.Marker;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;
import com.ralnoro.graphics.util.ods.visualize.Cityscape;
import com.ralnoro.graphics.util.ods.visualize.DependentVariable;
import com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.GridStyle;
import com.ralnoro.graphics.util.ods.visualize.IndependentVariable;
import com.ralnoro.graphics.util.ods.visualize.LineStyle;
import com.ralnoro.graphics.util.ods.visualize.Overlay;
import com.ralnoro.graphics.util.ods.visualize.PointLabel;
import com.ralnoro.graphics.util.ods.visualize.ReferenceLineStyle;
import com.ralnoro.graphics.util.ods.visualize.Scatter;
import com.ralnoro.graphics.util.ods.visualize.TextStyle;
import com.ralnoro.graphics.util.ods.visualize.Variable;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

public class OverlayChart extends ScatterChart {

    /**
     * Charts combined in this overlay; the constructor puts this chart at index 0 and
     * addChartObject appends after it. The order here fixes plot-1 order and the per-chart arrays
     * built in PreDisplaySetup.
     */
    private Vector chartObjects;

    /**
     * Axis whose charts, read by GetChartByIndex from 0 until null, make up plot 2; only
     * setSecondaryResponseAxis assigns it.
     */
    private Axis responseAxis2;

    /**
     * Becomes true once an axis with a chart at index 0 is accepted; isPlot2 returns it and
     * assignChartDataToPlots builds plot2Charts only when it is set.
     */
    private boolean useSecondaryResponseAxis = false;

    /**
     * Charts drawn against the primary height axis; rebuilt from scratch on each
     * assignChartDataToPlots.
     */
    private Vector plot1Charts;

    /**
     * Charts taken from responseAxis2; stays null when no secondary axis has been set, which the
     * variable loops test.
     */
    private Vector plot2Charts;

    private String maxXValue;

    private String minXValue;

    /**
     * whichAxis value selecting the primary height axis style and variable list in the Overlay;
     * also the axisNumber HeightSetup uses before plot-2 entries begin.
     */
    public static final int PLOT1_HEIGHT_AXIS = 0;

    /**
     * whichAxis value selecting the secondary height axis style and variable list; HeightSetup and
     * ColumnSetup switch to it at plot2VariableStartingIndex.
     */
    public static final int PLOT2_HEIGHT_AXIS = 1;

    /**
     * Trace level compared against the DEBUG_ constants; 0 prints nothing, higher values print
     * more to standard output.
     */
    private int debugMode = 0;

    private static int DEBUG_OFF = 0;

    private static int DEBUG_LOW = 1;

    private static int DEBUG_MEDIUM = 2;

    private static int DEBUG_HIGH = 3;

    /**
     * Response variables of plot-1 charts followed by those of plot-2 charts, in chart order;
     * filled by assignDependentVariables during Build.
     */
    private DataVariable[] dependentVariables;

    /**
     * Category variables in the same plot-1-then-plot-2 order; filled by
     * assignIndependentVariables.
     */
    private DataVariable[] independentVariables;

    /**
     * Height variable names that HeightSetup uses instead of dependentVariables names, position by
     * position; created by SetDependentVariable once the Overlay already holds as many height
     * variables as there are slots.
     */
    private String[] userSetDependentVars;

    /**
     * Position in the variable arrays where plot-2 entries begin; -1 means no plot 2 was assigned,
     * so every variable goes to plot 1.
     */
    private int plot2VariableStartingIndex = -1;

     /**
     * Sets the join type for the chart using a string value.
     * @param name the style name, matched against scatterStyles
     */
    public void setMenuJoin(String name)
    {
        // Case-insensitive linear search; when nothing matches, i ends equal to
        // scatterStyles.length.
        int i;
        for (i=0;i<scatterStyles.length;i++)
            if (name.equalsIgnoreCase(scatterStyles[i]))
                break;
        // An unknown name returns here, leaving styleIndex and the Overlay unchanged.
        if (i>=scatterStyles.length)
            return;
    
        // styleIndex is kept even when no Overlay exists yet, so only the forwarding below is
        // skipped in that case.
        styleIndex = i;
        if (internalChart == null)
            return;
    
        int v;
        // Indices 0 through 9 pass through unchanged; any other index, such as 12 if scatterStyles
        // were longer, becomes -1 before it reaches Overlay.setMenuJoin.
        switch (styleIndex)
    {
            case 0:
                v=0;
                break;
            case 1:
                v=1;
                break;
            case 2:
                v=2;
                break;
            case 3:
                v=3;
                break;
            case 4:
                v=4;
                break;
            case 5:
                v=5;
                break;
            case 6:
                v=6;
                break;
            case 7:
                v=7;
                break;
            case 8:
                v=8;
                break;
            case 9:
                v=9;
                break;
            default:
                v=-1;
                break;
    }
    
        ((Overlay )internalChart).setMenuJoin(v);
    }
    
    /** indicates whether the second group plot shows missing values
     * @param retain true to show missing values in group plots 2, false to not show missing values in group plots 2
     *
     */
        public void setPlot2MissingRetained(boolean retain)
        {
          ((Overlay )internalChart).setPlot2MissingRetained(retain);
        }
    
        /** indicates whether the user chose for the second group plot to skip missing values
         * @param skip true if the second group plots should skip missing values, false if they shouldn't
         *
         */
        public void setPlot2SkipMissingValue(boolean skip)
        {
          ((Overlay )internalChart).setPlot2SkipMissingValue(skip);
        }

    /**
     * Constructor.
     * @param c Associated parent component.
     */
    public OverlayChart(Component c, int odsType)
    {
        // Every later cast of internalChart to Overlay in this class depends on the assignment
        // made here, after the superclass constructor has run.
        super(c, odsType);    
        internalChart = new Overlay();
        // Gives the new Overlay the same applet reference the superclass holds in parentApplet.
        internalChart.setApplet(parentApplet);
        chartObjects = new Vector();
        // This chart itself is element 0, so getChartObject(0) returns it and subgroup totals,
        // plot assignment and the PreDisplaySetup arrays all include it.
        chartObjects.addElement(this);
    
        // Trace output only; it has no effect when debugMode is 0.
        if (debugMode > DEBUG_OFF)
            System.out.println(new String("Creating new OverlayChart\n  ")+toString());
    }

    // set the subgroup variable only for plot2
    public void setPlot2SubgroupVariable( IndependentVariable v )
        {
          ((Overlay) internalChart).setPlot2SubgroupVariable(v);
        }
    
        /**
         * @param v the variable to use for setting the size of markers on plot2
         */
        public void setPlot2SizeVariable(Variable v)
        {
          ((Overlay) internalChart).setPlot2SizeVariable(v);
        }

    /**    
     * @param val The value at which to position the reference line
     * @param l the Line object encoding the attributes of the line
     */
        public void addPlot2ReferenceLine(Double val, Line l
            )
        {
          ((Overlay) internalChart).addPlot2ReferenceLine( val, l );
        }

    /**    
     * @param val The value at which to position the reference line
     * @param l the Line object encoding the attributes of the line
     */
        public void addPlot1ReferenceLine(Double val, Line l
            )
        {
          ((Overlay) internalChart).addPlot1ReferenceLine( val, l );
        }

    /**
     * Line style names go to the Overlay unchanged, unlike setDataMarkerTypes, which converts
     * names into shape numbers first.
     */
    public void setDataLineStyles(String[] s)
        {
          ((Overlay) internalChart).setDataLineStyles(s);
        }

    /**
     * Line sizes are forwarded per position, with no checking of length or range here.
     */
    public void setDataLineSizes(double[] d)
        {
          ((Overlay) internalChart).setDataLineSizes(d);
        }

    /**
     * Read straight from the Overlay, so it reflects whichever of setDataLineColors or
     * setLineMarkerColors ran last.
     */
    public Color[] getDataLineColors()
    {
        return ((Overlay)internalChart).getDataLineColors();
    }

    /**
     * Replaces the Overlay's line colors; setLineMarkerColors also calls this setter when an
     * appearance pool is applied.
     */
    public void setDataLineColors(Color[] c)
    {
        ((Overlay)internalChart).setDataLineColors(c);
    }

    /**
     * Marker colors come from the Overlay, as last set here or by setLineMarkerColors.
     */
    public Color[] getMarkerColors()
    {
        return ((Overlay)internalChart).getMarkerColors();
    }

    /**
     * Replaces the Overlay's marker colors, which setLineMarkerColors may overwrite later.
     */
    public void setMarkerColors(Color[] c)
    {
        ((Overlay)internalChart).setMarkerColors(c);
    }

    /**
     * Passes the per-chart join vectors to the Overlay unchanged.
     */
    public void setAllJoins(Vector[] joins)
    {
      ((Overlay )internalChart).setAllJoins(joins);
    }

    /**
     * Only plot 1's height axis reference style is changed; plot 2 has its own toggle in
     * setPlot2AutoVRef.
     */
    public void setPlot1AutoVRef(boolean isSet)
    {
      ((Overlay )internalChart).getHeightLegendStylePlot1().getReferenceLineStyle().setAutoReferenceLine(isSet);
    }

    /**
     * Only plot 2's height axis reference style is changed; plot 1 is left as is.
     */
    public void setPlot2AutoVRef(boolean isSet)
    {
      ((Overlay )internalChart).getHeightLegendStylePlot2().getReferenceLineStyle().setAutoReferenceLine(isSet);
    }

    /**
     * The fill array goes to the Overlay's setFillAttrs unchanged.
     */
    public void setFillAreas(ISASFill[] fills)
        {
          ((Overlay) internalChart).setFillAttrs(fills);
        }

    /**
     * Forwards the vector of visible areas to the Overlay as given.
     */
    public void setVisibleAreas(Vector v)
    {
        ((Overlay) internalChart).setVisibleAreas(v);
    }

    /**
     * Turns each shape name into a shape number for the same position; an empty array gives an
     * empty shape array.
     */
    public void setDataMarkerTypes(String[] shapes)
    { int[] s = null;
    
        // The result has exactly one entry per name, so the Overlay gets as many shapes as names
        // were passed.
        s = new int[shapes.length];
        for(int i=0; i<shapes.length; i++) {
            // A null entry becomes its position plus one, so a null at index 0 gives shape 1.
            if (shapes[i] != null)
            {
                // "default" picks a shape from the position, cycling every 14: index 15 gives 1
                // and index 3 gives 3.
                if ( shapes[i].equalsIgnoreCase("default") )
                    s[i] = ( i % 14 );
                else
                    s[i] = getShapeForString(shapes[i]);
            }
            else
                s[i] = (i+1);
        }
        ((Overlay )internalChart).setDataShapes(s);
    }
    
    /**
     * Index 0 is always this chart; any index outside the vector's size throws
     * ArrayIndexOutOfBoundsException from elementAt.
     */
    public Chart getChartObject(int index)
    {
        return (Chart )chartObjects.elementAt(index);
    }
    
    /**
     * Added charts come after this one, and their order sets their place in plot 1 and in the
     * per-chart arrays of PreDisplaySetup.
     */
    public void addChartObject(ScatterChart chart)
    {
        chartObjects.addElement(chart);
    if (debugMode == DEBUG_HIGH)
        System.out.println( new String("adding chart "+chart.toString()+" to vector\n count = "+chartObjects.size()));
    }
    
    /**
     * Adds getNumberOfSubgroups for every chart object, so a chart with no map joins still counts
     * as one subgroup.
     */
    public int getTotalNumberOfSubgroups()
    {   int num;
    
        num = 0;
        // chartObjects is created in the constructor, so in practice the empty check is what
        // returns 0 here.
        if (chartObjects == null || chartObjects.size() == 0)
            return num;
    
        for (int i=0;i<chartObjects.size();i++)
            num += getNumberOfSubgroups(i);
        return num;
    }
    
    /**
     * Returns 0 for an index past the end; otherwise 1 when the chart's Scatter has no map joins,
     * or the length of its map-join array, so a join array of length 3 gives 3.
     */
    public int getNumberOfSubgroups(int i)
    {   int num;
    
        num = 0;
        if (chartObjects == null || chartObjects.size() <= i)
            return num;
    
    
        ScatterChart scat = (ScatterChart )(chartObjects.get(i));
        // Every chart object, this one included, must hold a Scatter internal chart, since the
        // cast is unconditional.
        int j[] = ((Scatter)scat.GetInternalChart()).getMapJoins();
        if (j==null)
            num = 1;
        else
            num = j.length;
        return num;
    }

    /**
     * Sets the response (height) axis for the second response plot (the secondary axis).
     * @param axis secondary response axis.
     */
    public void setSecondaryResponseAxis(Axis axis)
    {
        // A null axis or one with no chart at index 0 is ignored, leaving any earlier secondary
        // axis and flag unchanged.
        if ((axis==null) || (axis.GetChartByIndex(0) == null)){
            return;
        }

        // Stored so that assignChartDataToPlots can walk its charts during the next Build.
        responseAxis2 = axis;
        // Set only here and never cleared in this class, so once plot 2 is enabled it stays
        // enabled.
        useSecondaryResponseAxis = true;
        if (debugMode == DEBUG_HIGH)
            System.out.println(new String("adding response axis "+axis.toString()+" to chart"));

        ((Overlay )internalChart).usePlot2Axis(true);

    }

    /**
     * Builds line and marker color arrays from the pool, then overrides them per index with the
     * scheme's data line and data marker colors. With 3 fills and 5 data lines, the line array has
     * length 5: indices 0 to 2 start from the fills, and any of indices 0 to 4 take a non-null
     * scheme line color.
     */
    protected void setLineMarkerColors(DataAppearancePool ap)
    {
        AppearanceScheme apScheme;
        Color[] dataLineColors;
        Color[] dataMarkerColors;
        Fill[] apFills;
        Color[] apLineColors;
        int numLines;
        int numMarkers;

        Line line;
        Marker marker;

        // Without a scheme nothing is changed and the Overlay keeps its current colors.
        apScheme = (AppearanceScheme )ap.GetAppearanceScheme();
        if (apScheme == null)
            return;
    
        dataLineColors = null;
        dataMarkerColors = null;
        // usePlotContrast chooses the alternate fills over the normal ones.
        if (usePlotContrast)
            apFills = ap.GetAltFills();
        else
            apFills = ap.GetFills();
        apLineColors = ap.GetColors();
    
        numLines = apScheme.GetNumberDataLines();
        numMarkers = apScheme.GetNumberDataMarkers();
    
        int i;
        // Fill colors take precedence; plain pool colors are used only when the fill array is null
        // or empty.
        if (apFills != null && apFills.length > 0)
        {
    
            // Each array takes the larger of the base count and the scheme count, so every scheme
            // index fits and entries beyond both sources stay null.
            dataLineColors = new Color[Math.max(apFills.length,numLines)];
            dataMarkerColors = new Color[Math.max(apFills.length,numMarkers)];
            for (i=0;i<apFills.length;i++)
            {
                dataLineColors[i] = apFills[i].GetJavaColor();
                dataMarkerColors[i] = apFills[i].GetJavaColor();
            }
        }
    
        else if (apLineColors != null && apLineColors.length > 0)
        {
            dataLineColors = new Color[Math.max(apLineColors.length,numLines)];
            dataMarkerColors = new Color[Math.max(apLineColors.length,numMarkers)];
            for (i=0;i<apLineColors.length;i++) 
           {
                dataLineColors[i] = apLineColors[i];
                dataMarkerColors[i] = apLineColors[i];
            }
        }
    
        // Scheme data lines are applied after the base colors, so a scheme color always wins for
        // its index.
        if (numLines > 0)
        {
            // With no base colors the array is exactly numLines long.
            if (dataLineColors == null)
                dataLineColors = new Color[numLines];
            line = null;
            for (i=0;i<numLines;i++)
            {
                line = (Line) apScheme.GetDataLine(i);
                // A missing line or a line without a color keeps the base color at that index, or
                // null if there was none.
                if (line!=null && line.GetJavaColor() != null)
                    dataLineColors[i] = line.GetJavaColor();
            }
        }
    
        // The same override is applied to markers, using the scheme's marker count.
        if (numMarkers > 0)
        {
            if (dataMarkerColors == null)
                dataMarkerColors = new Color[numMarkers];
            marker = null;
            for (i=0;i<numMarkers;i++)
            {
                marker = (Marker) apScheme.GetDataMarker(i);
                if (marker!=null && marker.GetJavaColor() != null)
                    dataMarkerColors[i] = marker.GetJavaColor();
            }
        }
    
        // Each array is sent only if some source produced it; otherwise the Overlay's current
        // colors stay.
        if (dataLineColors != null)
            ((Overlay) internalChart).setDataLineColors(dataLineColors);
        if (dataMarkerColors != null)
            ((Overlay) internalChart).setMarkerColors(dataMarkerColors);
    }

    @Override
    public void SetPoolAttributes(ISASDataAppearancePool ap)
    {
        // Only a DataAppearancePool is handled, because setLineMarkerColors casts to that type;
        // anything else, including null, leaves all styles alone.
        if (ap==null || ap instanceof DataAppearancePool == false)
        {
            return;
        }
        // The superclass applies its own pool settings first; everything after this adds the
        // plot-2 and overlay-specific parts.
        super.SetPoolAttributes(ap);
    
        ISASAppearanceScheme apScheme = ap.GetAppearanceScheme();
        if (apScheme == null)
            return;
        // Line and marker colors are set before any fonts, from the same pool.
        setLineMarkerColors((DataAppearancePool)ap); 
    
            // Three styles take fonts from the scheme: plot 1's height axis, plot 2's height axis
            // and plot 2's group legend.
            AxisStyle responseAxisStyle = ((Overlay) internalChart).getHeightLegendStylePlot1();
            AxisStyle response2AxisStyle = ((Overlay) internalChart).getHeightLegendStylePlot2();
            DiscreteColorLegendStyle legendStyle = ((Overlay) internalChart).getGroupLegendStylePlot2();

            // The "Labels" text styles axis and legend titles, and the "Values" text styles tick
            // values and legend entries.
            ISASText labelText = apScheme.GetText("Labels");
            ISASText valueText = apScheme.GetText("Values");
    
            ISASFont labelFont = labelText.GetFont();
            ISASFont valueFont = valueText.GetFont();

            double textSize = 0;
            String strg = null;
            ISASUnit tempUnit = null;

            // A missing plot-1 axis style skips straight to the plot-2 style.
            if (responseAxisStyle != null)
            {
                TextStyle responseLabelAxisStyle = responseAxisStyle.getLabelStyle();
                TextStyle responseValueAxisStyle = responseAxisStyle.getValueStyle();

                if (responseLabelAxisStyle != null)
                {
                    responseLabelAxisStyle.setFontFamily(labelFont.GetName());
                    responseLabelAxisStyle.setBold(labelFont.GetBold());
                    responseLabelAxisStyle.setItalic(labelFont.GetItalic());
                        
                    responseLabelAxisStyle.setColor(labelText.GetJavaForeColor());
                    responseLabelAxisStyle.setVisible(labelText.GetVisible());
                    responseLabelAxisStyle.setDropShadowEnabled(labelText.GetDropShadowEnabled());
    
                    // A drop shadow switches software rendering on; nothing in this method
                    // switches it off again.
                    if (labelText.GetDropShadowEnabled())
                        SetSoftwareRendering( true );
            
                    // Percentage sizes scale with graphAppletHeight, so 4 percent of 500 gives 20;
                    // Points sizes are used as given. Other unit types and values of zero or less
                    // leave the size unchanged.
                    tempUnit = labelFont.GetSize();

                    if ( ((strg = tempUnit.GetUnitType()) != null) && (strg.equalsIgnoreCase("Percentage")) &&
                         ((textSize = tempUnit.GetValue()) > 0 ) )
                        responseLabelAxisStyle.setSize( graphAppletHeight * textSize * 0.01 );

                    else if ( ((strg = tempUnit.GetUnitType()) != null) && (strg.equalsIgnoreCase("Points")) &&
                              ((textSize = tempUnit.GetValue()) > 0 ) )
                        responseLabelAxisStyle.setSize( textSize );
                }

                // Tick values use the Values font and color under the same unit rules as labels.
                if (responseValueAxisStyle != null)
                {
                    responseValueAxisStyle.setFontFamily(valueFont.GetName());
                    responseValueAxisStyle.setBold(valueFont.GetBold());
                    responseValueAxisStyle.setItalic(valueFont.GetItalic());
                        
                    responseValueAxisStyle.setColor(valueText.GetJavaForeColor());
                    responseValueAxisStyle.setVisible(valueText.GetVisible());
                    responseValueAxisStyle.setDropShadowEnabled(valueText.GetDropShadowEnabled());
    
                    if (valueText.GetDropShadowEnabled())
                        SetSoftwareRendering( true );
            
                    tempUnit = valueFont.GetSize();

                    if ( ((strg = tempUnit.GetUnitType()) != null) &&(strg.equalsIgnoreCase("Percentage")) &&
                         ((textSize = tempUnit.GetValue()) > 0 ) )
                        responseValueAxisStyle.setSize( graphAppletHeight * textSize * 0.01 );

                    else if ( ((strg = tempUnit.GetUnitType()) != null) &&(strg.equalsIgnoreCase("Points")) &&
                              ((textSize = tempUnit.GetValue()) > 0 ) )
                        responseValueAxisStyle.setSize( textSize );
                }
            }
    
            // Reset before the plot-2 block so no size or unit from plot 1 carries over.
            textSize = 0;
            strg = null;
            tempUnit = null;

            // Plot 2's height axis gets the same label and value fonts as plot 1.
            if (response2AxisStyle != null)
            {
                TextStyle responseLabelAxisStyle = response2AxisStyle.getLabelStyle();
                TextStyle responseValueAxisStyle = response2AxisStyle.getValueStyle();

                if (responseLabelAxisStyle != null)
                {
                    responseLabelAxisStyle.setFontFamily(labelFont.GetName());
                    responseLabelAxisStyle.setBold(labelFont.GetBold());
                    responseLabelAxisStyle.setItalic(labelFont.GetItalic());
                       
                    responseLabelAxisStyle.setColor(labelText.GetJavaForeColor());
                    responseLabelAxisStyle.setVisible(labelText.GetVisible());
                    responseLabelAxisStyle.setDropShadowEnabled(labelText.GetDropShadowEnabled());
    
                    if (labelText.GetDropShadowEnabled())
                        SetSoftwareRendering( true );
            
                     tempUnit = labelFont.GetSize();

                     // Same percentage-or-points rule as for plot 1, again scaled by
                     // graphAppletHeight.
                     if ((strg = tempUnit.GetUnitType()) != null &&  (strg.equalsIgnoreCase("Percentage")) &&
                         ((textSize = tempUnit.GetValue()) > 0 ) )
                        responseLabelAxisStyle.setSize( graphAppletHeight * textSize * 0.01 );

                    else if ( ((strg = tempUnit.GetUnitType()) != null) && (strg.equalsIgnoreCase("Points")) &&
                              ((textSize = tempUnit.GetValue()) > 0 ) )
                        responseLabelAxisStyle.setSize( textSize );
                }

                if (responseValueAxisStyle != null)
                {
                    responseValueAxisStyle.setFontFamily(valueFont.GetName());
                    responseValueAxisStyle.setBold(valueFont.GetBold());
                    responseValueAxisStyle.setItalic(valueFont.GetItalic());
                        
                    responseValueAxisStyle.setColor(valueText.GetJavaForeColor());
                    responseValueAxisStyle.setVisible(valueText.GetVisible());
                    responseValueAxisStyle.setDropShadowEnabled(valueText.GetDropShadowEnabled());
    
                    if (valueText.GetDropShadowEnabled())
                        SetSoftwareRendering( true );
            
                    // Value text size for plot 2 follows the Values font under the same unit
                    // rules.
                    tempUnit = valueFont.GetSize();

                    if ( ((strg = tempUnit.GetUnitType()) != null) && (strg.equalsIgnoreCase("Percentage")) &&
                         ((textSize = tempUnit.GetValue()) > 0 ) )
                        responseValueAxisStyle.setSize( graphAppletHeight * textSize * 0.01 );

                    else if ( ((strg = tempUnit.GetUnitType()) != null) && (strg.equalsIgnoreCase("Points")) &&
                         ((textSize = tempUnit.GetValue()) > 0 ) )
                        responseValueAxisStyle.setSize( textSize );
                }

                // Plot 2's reference line style also takes the scheme's "GridLines" and
                // "ReferenceLines" colors and styles; each is applied only if non-null.
                ReferenceLineStyle rs = response2AxisStyle.getReferenceLineStyle();
                if (rs != null) {
                    Line l = (Line) apScheme.GetLine( "GridLines" );
                    if (l != null) {
                        Color c = l.GetColor();
                        if (c != null)
                            rs.setGridLineColor(c);
                        String s = l.GetStyle();
                        if (s != null)
                            rs.setGridLineStyle(LineStyle.getStyleForName(s));
                    }
                // Reads the same scheme as apScheme, through the pool again.
                l = (Line) ap.GetAppearanceScheme().GetLine( "ReferenceLines" );
                if (l != null) {
                    Color c = l.GetColor();
                    if (c != null)
                        rs.setLineColor(c);
                    String s = l.GetStyle();
                    if (s != null)
                        rs.setLineStyle(LineStyle.getStyleForName(s));
                }
            }
        }
    
        // Plot 2's group legend uses the label font for its title and the value font for its
        // entries.
        if (legendStyle != null){
                TextStyle legendLabelStyle = legendStyle.getLabelStyle();
                TextStyle legendValueStyle = legendStyle.getValueStyle();

                if (legendLabelStyle != null)
                {
                    legendLabelStyle.setFontFamily(labelFont.GetName());
                    legendLabelStyle.setBold(labelFont.GetBold());
                    legendLabelStyle.setItalic(labelFont.GetItalic());
                        
                    legendLabelStyle.setColor(labelText.GetJavaForeColor());
                    legendLabelStyle.setVisible(labelText.GetVisible());
                    legendLabelStyle.setDropShadowEnabled(labelText.GetDropShadowEnabled());
    
                    if (labelText.GetDropShadowEnabled())
                        SetSoftwareRendering( true );
            
                    tempUnit = labelFont.GetSize();

                    // The legend title size follows the same percentage-or-points rule used for
                    // the axes.
                    if ( ((strg = tempUnit.GetUnitType()) != null) &&  (strg.equalsIgnoreCase("Percentage")) &&
                         ((textSize = tempUnit.GetValue()) > 0 ) )
                        legendLabelStyle.setSize( graphAppletHeight * textSize * 0.01 );

                    else if ( ((strg = tempUnit.GetUnitType()) != null) && (strg.equalsIgnoreCase("Points")) &&
                         ((textSize = tempUnit.GetValue()) > 0 ) )
                        legendLabelStyle.setSize( textSize );
                }

                if (legendValueStyle != null)
                {
                    legendValueStyle.setFontFamily(valueFont.GetName());
                    legendValueStyle.setBold(valueFont.GetBold());
                    legendValueStyle.setItalic(valueFont.GetItalic());
                        
                    legendValueStyle.setColor(valueText.GetJavaForeColor());
                    legendValueStyle.setVisible(valueText.GetVisible());
                    legendValueStyle.setDropShadowEnabled(valueText.GetDropShadowEnabled());
    
                    if (valueText.GetDropShadowEnabled())
                        SetSoftwareRendering( true );
            
                    // Legend entry text takes the Values font size by the same rule.
                    tempUnit = valueFont.GetSize();

                    if ( ((strg = tempUnit.GetUnitType()) != null) && (strg.equalsIgnoreCase("Percentage")) &&
                         ((textSize = tempUnit.GetValue()) > 0 ) )
                        legendValueStyle.setSize( graphAppletHeight * textSize * 0.01 );

                    else if ( ((strg = tempUnit.GetUnitType()) != null) && (strg.equalsIgnoreCase("Points")) &&
                              ((textSize = tempUnit.GetValue()) > 0 ) )
                        legendValueStyle.setSize( textSize );
                } 
    
        }

    }
    
    // "inherited" Axis
        @Override
        public void SetAxisAttributes(ISASAxis axis, ISASText deftext)
        {
            // The grid stays on when the axis defines no grid line.
            boolean gridOn = true;
            int count = -1;
            Double baseline = null;
            Double min = null;
            Double max = null;
            String role = null;
            String s = null;
            AxisStyle as = null;
            GridStyle gs = null;
            Text text = null;
           
            Color globalc = null;
            Color c = null;
            Color gridColor = null;
            
            ISASLine line = null;
            String gridStyle = null;
    
            if (axis == null)
                return;
    
            // The role string chooses which axis style receives the settings below.
            role = ((Axis )axis).GetRole();
                
                
            // Grid visibility, color and style are read once here and applied later to both the
            // grid and the reference line styles.
            if ( (line=axis.GetGrid()) != null ) {
                gridOn = line.IsVisible();
                if (line instanceof Line)
                    gridColor = ((Line )line).GetJavaColor();
                gridStyle = ((Line )line).GetStyle();
            }
            // c is still null here, so whenever default text is given its foreground color becomes
            // globalc, the fallback for value and label colors.
            if ( (c == null) && (deftext != null) )
                globalc=((Text)deftext).GetJavaForeColor();
                    
            // Grid numbers follow the role: 1 for Category, 3 for Series, 2 for a plot-1 Response
            // axis and 4 for a plot-2 one.
            if ((GetIndependentVariable(false) != null) && (role.equalsIgnoreCase("Category")) )  {
                    ShowGrid(1, gridOn);
                    as = ((Cityscape) internalChart).getColumnLegendStyle();
            }
            else if( role.equalsIgnoreCase("Series") ) {
                    as = ((Cityscape) internalChart).getRowLegendStyle();
                    ShowGrid(3, gridOn);
            }
            else if ((GetDependentVariable(false) != null) && (role.equalsIgnoreCase("Response")) ) {
                    // A response axis that carries charts counts as the secondary axis, the same
                    // test setSecondaryResponseAxis uses to accept one.
                    if (((Axis )axis).GetChartByIndex(0) != null) { //first index is always 0
                        as = ((Overlay) internalChart).getHeightLegendStylePlot2();
                        ShowGrid(4, gridOn);
                    }
                    else {
                        as = ((Overlay) internalChart).getHeightLegendStylePlot1();
                        ShowGrid(2, gridOn);
                    }
                    // Only response axes supply a baseline; it later becomes the Scatter's needle
                    // end value.
                    baseline = ((Axis )axis).GetBaseLineValue();
            }
    
                
           if (as != null)
           {
               // A hidden axis keeps its other settings but is drawn with no axis.
               if (!((Axis )axis).GetVisible())
               {
                   as.setAxisType(AxisStyle.NO_AXIS);
               }
    
               as.setTicksBeginAtZero(axis.GetTicksBeginAtZero());
                
            if ( (baseline != null) && (internalChart != null) )
               ((Scatter) internalChart).setNeedleEndValue(baseline);
            
               // Major and minor tick visibility and colors are copied only when the axis defines
               // those tick lines.
               if ( (line = axis.GetMajorTick()) != null) {
                  as.setMajorTicksVisible(line.IsVisible());
                  
                  if ((c=line.GetColor()) != null) 
                      as.setMajorTickColor(c);
               }
            
               if ( (line = axis.GetMinorTick()) != null) {
                  as.setMinorTicksVisible(line.IsVisible());
                  
                  if ((c=line.GetColor()) != null)
                      as.setMinorTickColor(c);
               }
                
               // Retrieve the Label and Value text info
               if ( (text = ((Text)axis.GetLabel()) ) != null) {
                  // Label visibility, angle and font come from the axis label text; true marks the
                  // label rather than the values.
                  as.setLabelVisible(text.GetVisible());
                  
                  setAxisTextAngle ( as, text.GetBaselineAngle(), true );
                  
                  if (text.GetFont() != null) {
                     SetAxisTextFont( as, text.GetFont(), true );
                     SetTextSize( as.getLabelStyle(), text.GetFont(), deftext.GetFont() );
                  }
               }
               
               if ( (text = ((Text)axis.GetValues()) ) != null) {
                   as.setValuesVisible(text.GetVisible());
                        
                   if (text.GetFont() != null) {
                        SetAxisTextFont( as, text.GetFont(), false );
                        SetTextSize( as.getValueStyle(), text.GetFont(), deftext.GetFont() );
                        // Records the resulting value text size in axisValuesTextHeight after
                        // SetTextSize has applied it.
                        axisValuesTextHeight = as.getValueStyle().getSize();
                    }
            }
            // The grid style and the reference line style both take the grid color and grid line
            // style.
            gs = as.getGrid();
            ReferenceLineStyle rs = as.getReferenceLineStyle();
                
            // grab the grid-type stuff, then the reference type stuff
            if ( gridColor != null ) {
                if (gs != null) gs.setColor(gridColor);
                if (rs != null) rs.setGridLineColor(gridColor);
            }
            if ( gridStyle != null ) {
                // The style name is converted once and the same number goes to both styles.
                int styleInt = LineStyle.getStyleForName(gridStyle);
                if (gs != null) gs.setStyle(styleInt);
                if (rs != null) rs.setGridLineStyle(styleInt);
            }
    
            // Reference lines are set after the grid values, and the grid color is passed along to
            // them.
            SetReferenceLines( axis, as, gridColor );

            // Value text color falls back to the default text color when the values text has none.
            if ( ((text = ((Text)axis.GetValues()) ) != null) )
                c = text.GetJavaForeColor();
            if (c == null)
                c = globalc;
            
            SetAxisTextColor(as, c, false);

            // Cleared so the label color does not inherit the value color just used.
            c = null;
            if ( ((text = ((Text)axis.GetLabel()) ) != null) ) {
                c = text.GetJavaForeColor();
                if ( (s = text.GetValue()) != null) 
                    as.setLabel(s);
            }
            if (c == null)
                c = globalc;
            SetAxisTextColor(as, c, true);
    
            c = null;
    
            // Builds one label and one color per entry of the axis value list, in order; an empty
            // list gives empty arrays.
            Vector values = (Vector)axis.GetValuesList();
            int size = values.size();
            String[] labels = new String[size];
            Color[] colors = new Color[size];
            for (int i = 0; i< values.size(); i++) {
                labels[i] = ((Text)(values.elementAt(i))).GetValue();
                colors[i] = ((Text)(values.elementAt(i))).GetJavaForeColor();
            }
            as.setValueLabels(labels);
            as.setValueColors(colors);
        }
    
        // The axis line color and visibility go to the plot-2 or plot-1 height axis, using the
        // same chart-at-index-0 test as above.
        if ( ((line = (Line)axis.GetLine()) ) != null)
        {
        
            if (axis.GetChartByIndex(0) != null) //first index is always 0
            {
                if ((c=line.GetColor()) != null)
                    SetAxisLineColor(role, c, PLOT2_HEIGHT_AXIS);
                SetAxisLineVisible(role, line.IsVisible(), PLOT2_HEIGHT_AXIS);
            }
            else
            {
                if ((c=line.GetColor()) != null)
                    SetAxisLineColor(role, c, PLOT1_HEIGHT_AXIS);
                SetAxisLineVisible(role, line.IsVisible(), PLOT1_HEIGHT_AXIS);
            }
        }

           if (as != null)
           {
               // A minor tick count n gives n+1 intervals, so 3 minor ticks give 4 intervals and 0
               // gives 1.
               if ((count = axis.GetMinorTickCount()) >= 0) 
                  as.setMinorIntervals(count + 1);
    
                min = axis.GetMinimum();
                max = axis.GetMaximum();
    
            // More than one major tick fixes the interval count at ticks minus one, so 5 ticks
            // give 4 intervals; 1 or fewer leaves intervals automatic.
            if ( ((count = axis.GetMajorTickCount()) > 1) ) {
                  as.setFixedIntervals(true);
                    as.setIntervals(count-1);
            }
            
            // Either bound fixes the data range; a bound that was not given is not set here.
            if (min != null || max != null) {
                  as.setFixedDataRange(true);
                  
                  if (min != null) as.setDataMinValue(min);
                  if (max != null) as.setDataMaxValue(max);
               }
           }
        }

    /**
     * Delegates to the superclass, then prints a notice to standard output naming the overload
     * with whichAxis.
     */
    @Override
    public void SetAxisLineColor(String role, Object c ) {
        super.SetAxisLineColor(role, c);
        
        System.out.println("MADE DEPRECATED FUNCTION CALL TO SetAxisLineColor( String role, Object c )");
        System.out.println("SHOULD HAVE USED void SetAxisLineColor( String role, Object c , int whichAxis)");
    }
    
    /**
     * A Color is used as is, a String is parsed by ColorSpec.GetColorFromStrg, and any other type
     * returns without change.
     */
    public void SetAxisLineColor( String role, Object c , int whichAxis){
        AxisStyle as = null;
        Color color = null;

        if (c instanceof Color) {
            color = (Color )c;
        }
        else if (c instanceof String) {
            color = ColorSpec.GetColorFromStrg( (String) c );
        }
        else {
            return;
        }
    // The color is resolved before these checks, so a missing Overlay or role just discards it.
    if ((internalChart == null) || (role == null)) {
            return;
        }
    
        // Category and Series use the Cityscape column and row styles whatever whichAxis is;
        // Response uses whichAxis to pick plot 1 or plot 2.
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
        // An unmatched role, or a Response role with a whichAxis other than 0 or 1, changes
        // nothing.
        if (as != null) {
            as.setAxisColor(color);
        }
    }

    /**
     * Prints a notice to standard output, then returns the superclass result, which knows nothing
     * of plot 2.
     */
    @Override
    public Color GetAxisLineColor( String role ){
        System.out.println("MADE DEPRECATED FUNCTION CALL TO SetAxisLineColor( String role )");
        System.out.println("SHOULD HAVE USED void GetAxisLineColor( String role, int whichAxis)");
        return super.GetAxisLineColor(role);
    }
    
    /**
     * Returns null for a missing Overlay, a null role or an unmatched role or axis; otherwise the
     * chosen style's axis color.
     */
    public Color GetAxisLineColor( String role , int whichAxis){
        AxisStyle as = null;

        if ((internalChart == null) || (role == null)) {
            return null;
        }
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
            return as.getAxisColor();
        }
        return null;
    }
    
    /**
     * Applies the superclass setting, then prints a notice naming the overload that takes
     * whichAxis.
     */
    @Override
    public void SetAxisLineVisible( String role, boolean visible) {
        super.SetAxisLineVisible(role, visible);
    
        System.out.println("MADE DEPRECATED FUNCTION CALL TO SetAxisLineVisible( String role, boolean visible)");
        System.out.println("SHOULD HAVE USED void SetAxisLineVisible( String role, boolean visible , int whichAxis)");
        
    }
    
    /**
     * Chooses the style by the same role and whichAxis rules as SetAxisLineColor and sets only its
     * line visibility.
     */
    public void SetAxisLineVisible( String role, boolean visible , int whichAxis){
        AxisStyle as = null;

        if ((internalChart == null) || (role == null)) {
            return;
        }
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
            as.setAxisLineVisible(visible);
        }

    }
    
    /**
     * Prints a notice, then returns the superclass answer for the role.
     */
    @Override
    public boolean GetAxisLineVisible( String role) {
        System.out.println("MADE DEPRECATED FUNCTION CALL TO SetAxisLineVisible( String role)");
        System.out.println("SHOULD HAVE USED void GetAxisLineVisible( String role, int whichAxis)");
        return super.GetAxisLineVisible(role);
    }
    
    /**
     * Chooses the style by the same rules as the setter; false here also covers a missing Overlay
     * or an unmatched role.
     */
    public boolean GetAxisLineVisible( String role , int whichAxis){
        AxisStyle as = null;

        if ((internalChart == null) || (role == null)) {
            return false;
        }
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
            return as.getAxisLineVisible();
        }
        return false;
    }

    /**
     * With chartObjects [this, A, B] and secondary axis charts [B], plot 1 becomes [this, A] and
     * plot 2 [B]. An axis chart missing from chartObjects still joins plot 2.
     */
    private void assignChartDataToPlots()
    {   int i;
        int index;
        ScatterChart tempChart;
        ScatterChart sc;

        // Plot 1 is rebuilt on every call, so charts added since the last Build are included.
        plot1Charts = new Vector();

        if ( debugMode > DEBUG_OFF)
            System.out.println(new String("assigningChartDataToPlot using Plot2="+useSecondaryResponseAxis));

        // plot2Charts is created only with a secondary axis; otherwise it stays as it was, null on
        // a first build.
        if ( useSecondaryResponseAxis) 
    {
            plot2Charts = new Vector();

                index = 0;
                // Post-increment makes the first lookup index 0 and stops at the first null chart.
                tempChart = (ScatterChart ) responseAxis2.GetChartByIndex(index++);
                while (tempChart != null)
                {
                    plot2Charts.addElement(tempChart);
                    tempChart = (ScatterChart ) responseAxis2.GetChartByIndex (index++);
                }
        }

                for ( i=0; i<(chartObjects.size()); i++)
                {
                    sc = (ScatterChart )chartObjects.elementAt(i);
                    // Vector.indexOf compares with equals, so a chart goes to plot 1 only when no
                    // equal chart is in plot 2.
                    if( plot2Charts != null && plot2Charts.indexOf(sc) == -1 ) 
                plot1Charts.addElement( sc );
        else if( plot2Charts == null ) plot1Charts.addElement( sc );
            }
    }

    // plot1Charts and plot2Charts must be assigned before this is called
    private void assignPointLabels()
    {   int p1size;
        int p2size;
        int i;
        Chart c;
        Overlay myChart;

        // Point labels are created per chart for each plot, sized by the plot lists built just
        // before.
        myChart = (Overlay) internalChart;
        p1size=0;
        p2size=0;
        if (plot1Charts != null)
            p1size = plot1Charts.size();
        if (plot2Charts != null)
            p2size = plot2Charts.size();

        // The Overlay's label arrays are sized first, so each addPointLabel index i below is
        // within its plot's array.
        myChart.createPointLabelArrays ( p1size , p2size );

        PointLabel pl;
        for( i=0; i<p1size; i++ )
        {
            c = (Chart )plot1Charts.elementAt(i);
            pl = new PointLabel(myChart);
            // Each chart's LabelsVisible flag decides whether its label is shown; i is its
            // position inside plot 1.
            myChart.addPointLabel( pl, c.LabelsVisible, PLOT1_HEIGHT_AXIS, i );
        }
        for( i=0; i<p2size; i++ )
        {
            c = (Chart )plot2Charts.elementAt(i);
            pl = new PointLabel(myChart);
            // Plot-2 labels are numbered from 0 within plot 2, not after plot 1.
            myChart.addPointLabel( pl, c.LabelsVisible, PLOT2_HEIGHT_AXIS, i );
        }
    }

    /**
     * Gathers every Response-role variable of plot-1 charts, then of plot-2 charts, into
     * dependentVariables in chart order.
     */
    private void assignDependentVariables()
    {   int i;
        int dvIndex;
        Chart c;
        ChartData cd;
        DataVariable dv;
        int id;

        // The array has one slot per chart, and isPlot2 being true implies plot2Charts was filled
        // by assignChartDataToPlots, which must run first.
        if ( isPlot2() ==true )
            dependentVariables = new DataVariable[plot1Charts.size() + plot2Charts.size() ];
        else
            dependentVariables = new DataVariable[plot1Charts.size() ];
        dvIndex = 0;
        for (i=0; i<plot1Charts.size(); i++)
        {
            c = (Chart)plot1Charts.elementAt(i);
            cd = c.GetChartData();
            id = 0;
            // Walks variables by index until GetChartVariable returns null, keeping only those
            // whose role is exactly "Response".
            while ( (dv = cd.GetChartVariable(id++)) != null)
                if (dv.GetVariableRoleObject().GetRole().equals("Response"))
                    dependentVariables[dvIndex++] = dv;
                    
            // Prints the last entry stored so far, which is the one from this chart when it had a
            // Response variable.
            if ( debugMode > DEBUG_MEDIUM)
                System.out.println("dependent variable["+(dvIndex-1)+"] is "+dependentVariables[dvIndex-1].GetName());
        }

        if (plot2Charts != null)
        {
            // Plot 2 starts after all plot-1 entries, so two plot-1 charts with one response each
            // give 2.
            plot2VariableStartingIndex = dvIndex;
            for (i=0; i<plot2Charts.size(); i++)
            {
                c = (Chart)plot2Charts.elementAt(i);
                cd = c.GetChartData();
                id = 0;
                while ( (dv = cd.GetChartVariable(id++)) != null)
                    if (dv.GetVariableRoleObject().GetRole().equals("Response"))
                        dependentVariables[dvIndex++] = dv;

                if ( debugMode > DEBUG_MEDIUM)
                    System.out.println("dependent variable["+(dvIndex-1)+"] is "+dependentVariables[dvIndex-1].GetName());
            }
        }

    }

    /**
     * Same gathering as assignDependentVariables, but for variables whose role is exactly
     * "Category".
     */
    private void assignIndependentVariables()
    {   int i;
        int dvIndex;
        Chart c;
        ChartData cd;
        DataVariable dv;
    int id;

        // Sized with one slot per chart, in the same plot-1-then-plot-2 order as the dependent
        // array.
        if ( isPlot2() ==true )
            independentVariables = new DataVariable[plot1Charts.size() + plot2Charts.size() ];
        else
            independentVariables = new DataVariable[plot1Charts.size() ];
        dvIndex = 0;

        for (i=0; i<plot1Charts.size(); i++)
        {
            c = (Chart)plot1Charts.elementAt(i);
            cd = c.GetChartData();
            id = 0;
            while ( (dv = cd.GetChartVariable(id++)) != null)
                if (dv.GetVariableRoleObject().GetRole().equals("Category"))
                    independentVariables[dvIndex++] = dv;

            if ( debugMode > DEBUG_MEDIUM)
                System.out.println("independent variable["+(dvIndex-1)+"] is "+independentVariables[dvIndex-1].GetName());
        }
 
        if (plot2Charts != null)
        {
            // Both passes write plot2VariableStartingIndex, and this later write is the one
            // HeightSetup and ColumnSetup see.
            plot2VariableStartingIndex = dvIndex;
            for (i=0; i<plot2Charts.size(); i++)
            {
                c = (Chart)plot2Charts.elementAt(i);
                cd = c.GetChartData();
                id = 0;
                while ( (dv = cd.GetChartVariable(id++)) != null)
                    if (dv.GetVariableRoleObject().GetRole().equals("Category"))
                        independentVariables[dvIndex++] = dv;

                if ( debugMode > DEBUG_MEDIUM)
                    System.out.println("independent variable["+(dvIndex-1)+"] is "+independentVariables[dvIndex-1].GetName());
            }
        }
    }

    @Override
    public void Build()
    {
    
        ((Overlay)internalChart).removeAllHeightVariables();
        ((Overlay)internalChart).removeAllColumnVariables();

        // Order matters: the plot lists must exist before the variable gathering and point labels,
        // which all read them.
        assignChartDataToPlots();
        assignDependentVariables();
        assignIndependentVariables();
        assignPointLabels();

        // Registers the gathered variables with the Overlay before the superclass build runs.
        HeightSetup();
        ColumnSetup();
        SubgroupSetup();
    
        // The superclass build runs last, after the Overlay holds all height and column variables.
        super.Build();
    }

    private void buildAllChartsInVector()
    {
        for (int i=0; i<chartObjects.size(); i++)
                ((Chart )chartObjects.elementAt(i)).Build();
    }

    @Override
    protected boolean Setup()
    {
        // Adds nothing to the superclass setup and returns its result.
        boolean ret = super.Setup();

        return ret;
    }

    /**
     * Once i reaches plot2VariableStartingIndex, axisNumber becomes 1 and stays there; with a
     * start of 2 and three variables the axes are 0, 0, 1.
     */
    protected void HeightSetup()
    {   int i;
        int axisNumber = 0;
        for (i=0; i<dependentVariables.length; i++){
            if (i>=plot2VariableStartingIndex && plot2VariableStartingIndex != -1) {
                axisNumber = 1;
            }
            // A user-chosen name replaces the gathered one at the same position.
            if (userSetDependentVars != null && userSetDependentVars.length > i) {
                SetDependentVariable(userSetDependentVars[i], false, axisNumber);
            }
            else {
                SetDependentVariable(dependentVariables[i].GetName(), false, axisNumber);
            }
        }
    }

     /**
      * Registers each gathered Category variable on plot 1 or plot 2, switching at the same start
      * index as HeightSetup.
      */
     protected void ColumnSetup()
    {   int i;
        int axisNumber = 0;
        for (i=0; i<independentVariables.length; i++){
            if (i>=plot2VariableStartingIndex && plot2VariableStartingIndex != -1) {
                axisNumber = 1;
            }
            SetIndependentVariable(independentVariables[i].GetName(), false, axisNumber);
        }
    }

    /**
     * Only the first plot-2 chart is examined; the first variable with a "Subgroup" role supplies
     * any fixed subgroup list.
     */
    protected void SubgroupSetup() {
        if( plot2Charts != null && plot2Charts.size() > 0 ) {
            ScatterChart plot2Chart = (ScatterChart) plot2Charts.elementAt(0);

            ChartDataRole cdr = null;
            ChartData cd = plot2Chart.GetChartData();

            if( cd != null ) {
                int index = 0;
                // Stops at the first null variable; cdr is cleared on every non-matching step, so
                // it is null when no Subgroup role exists.
                while( (cd.GetChartVariable(index) != null) ) {
                                cdr = (ChartDataRole) cd.GetChartVariable(index).GetVariableRoleObject();
                    if( cdr.GetRole().equalsIgnoreCase( "Subgroup" ) ) {
                        break; // stop at the first subgroup role
                    }
                    else {
                        index++;
                        cdr = null;
                    }
                }
            }

            // Only a "List" categorization gives a fixed list; any other categorization leaves the
            // Overlay's subgroups as they are.
            if( cdr != null && cdr.GetCategorization().equalsIgnoreCase( "List" ) ) {
                Vector list = new Vector(cdr.GetListCategorizationLength());
                Object curElement = null;
                for( int i=0; i<cdr.GetListCategorizationLength(); i++ ) {
                    curElement = cdr.GetListCategorization(i);
                                // Missing values become Double NaN and strings lose trailing
                                // blanks before going into the list.
                                if( curElement instanceof MissingValues ) {
                        curElement = new Double(Double.NaN);
                    }
                    else if( curElement instanceof String)
                                curElement = new String(trimTrailingBlanks((String)curElement));
                    list.addElement(curElement);
                }
                // An empty list is not sent, so the Overlay keeps its current subgroup settings.
                if( list.size() > 0 ) {
                    ((Overlay) internalChart).setPlot2FixedSubgroupList( list );
                    ((Overlay) internalChart).setPlot2FixedNumericSubgroupList( cdr.GetNumericListCategorization() );
                }
            }
    }
    }

    @Override
    public void SetChartData(ISASChartData obj)
    {
        // The data is stored even when no Overlay exists; only the setup and data hand-off below
        // are skipped.
        data = obj;
        if (data == null)
            return;

        // do we even have an internal chart?
        if (internalChart == null)
            return;
    
        // Setup runs before the data reaches the Overlay, and the title is reset just after it.
        Setup(); 

        // reset the title
        internalChart.setTitle(null);

        // The Overlay receives the data object held by the ChartData, not the ChartData itself.
        internalChart.setRectangularData((Data )(((ChartData )data).GetDataObject()));

    }

    @Override
    public boolean SetDependentVariable( String name, boolean indexEncoded ) {
        // Without an axis argument the variable always goes to plot 1.
        return this.SetDependentVariable(name, indexEncoded , PLOT1_HEIGHT_AXIS);
    }
        
    /**
     * While the Overlay holds fewer height variables than dependentVariables has slots, or before
     * any Build, a new height variable is added. Once full, the call records userSetDependentVars
     * from the current names with the first replaced, which HeightSetup uses on the next Build.
     * With 2 slots both filled, the result is [given variable, second name].
     */
    public boolean SetDependentVariable( String name, boolean indexEncoded, int whichAxis) {
            int idx = -1;

            DependentVariable dv1 = null;
        if (internalChart == null)
            return false;
    
        // A negative index means the name is not known to the data, so nothing is changed.
        idx = GetFullNameIndex(name, indexEncoded);
        
        if (idx < 0) {
                return false;
        }

        if (whichAxis != PLOT1_HEIGHT_AXIS && whichAxis != PLOT2_HEIGHT_AXIS)
                return false;

    boolean newVariable = true;
    if (dependentVariables != null) {
        // The count covers both plots, so a full plot 1 and plot 2 together mark the list as
        // complete.
        int numVars = ((Overlay)internalChart).getNumPlot1DependentVars()+((Overlay)internalChart).getNumPlot2DependentVars();
        if (numVars >= dependentVariables.length) {
                newVariable = false;
        }
    }
    if (newVariable) {
                dv1 = new DependentVariable();
            dv1.setName(name);
                ((Overlay )internalChart).addHeightVariable(dv1, whichAxis);
            if (debugMode > DEBUG_OFF) System.out.println("Added height variable: "+name);
            // The stored index is one-based, so GetDependentVariable subtracts 1 and treats 0 or
            // less as no variable.
            dv1.setIndex( idx+1 );
            dv1.setUserLabel(GetVariableDescription(new Integer(idx)));
            SetdvStatistic( dv1, null ); 

    }
    else {
            if (dependentVariables.length > 0) {
            userSetDependentVars = new String[dependentVariables.length];

            for (int i = 0; i<userSetDependentVars.length; i++) {
                userSetDependentVars[i] = dependentVariables[i].GetName();
                }
    	    // Only position 0 changes; other positions keep the gathered names.
    	    userSetDependentVars[0] = GetVariableName(new Integer(idx), false);
            }

        }
    
        
        // True also when the name was only recorded for the next Build.
        return true;
    }
        
    @Override
    public boolean SetIndependentVariable( String name, boolean indexEncoded ) {
        // Without an axis argument the column variable always goes to plot 1.
        return this.SetIndependentVariable(name, indexEncoded , PLOT1_HEIGHT_AXIS);
    }
    
    /**
     * Each successful call adds a new column variable to the chosen plot with a one-based index,
     * its description as user label and a sort order from the variable index.
     */
    public boolean SetIndependentVariable( String name, boolean indexEncoded, int whichAxis) {

            int idx = -1;

            IndependentVariable dv1 = null;
    if (internalChart == null)
        return false;
    
        // An unknown name gives a negative index and a false return with no change.
        idx = GetFullNameIndex(name, indexEncoded);
        
        if (idx < 0) {
                return false;
        }

        if (whichAxis != PLOT1_HEIGHT_AXIS && whichAxis != PLOT2_HEIGHT_AXIS)
                return false;


        dv1 = ((Overlay )internalChart).getColumnVariable(whichAxis, 0);


        dv1 = new IndependentVariable();
        if (dv1 != null) {
            dv1.setName(name);
                ((Overlay )internalChart).addColumnVariable(dv1, whichAxis);
        }
            if (debugMode > DEBUG_OFF) System.out.println("Added column variable: "+name);

        if (dv1 != null) {
            dv1.setIndex( idx+1 );
            dv1.setUserLabel(GetVariableDescription(new Integer(idx)));

        // The sort order comes from the variable's zero-based position in the data.
        SetVariableSortOrder(dv1, idx);
    }
    
        
        return true;
    }
    
    /**
     * Returns the field array itself, so changes made by a caller are seen by this chart.
     */
    public DataVariable[] GetDependentVariables() 
    {
        return dependentVariables;
    }

    /**
     * Shares one start index with the independent variant; its value is the last one written
     * during Build.
     */
    public int GetPlot2DependentVariableStartIndex()
    {
        return plot2VariableStartingIndex;
    }

    /**
     * Returns the same value as GetPlot2DependentVariableStartIndex.
     */
    public int GetPlot2IndependentVariableStartIndex()
    {
        return plot2VariableStartingIndex;
    }

    /**
     * True after setSecondaryResponseAxis accepted an axis.
     */
    public boolean isPlot2() 
{
        return useSecondaryResponseAxis;
    }

    @Override
    public String GetDependentVariable( boolean fullName) {  
        // Reports the first height variable of plot 1.
        return this.GetDependentVariable( fullName, 0, PLOT1_HEIGHT_AXIS );
    }

    @Override
    public String GetIndependentVariable( boolean fullName) {  
        // Reports the first column variable of plot 1.
        return this.GetIndependentVariable( fullName, 0, PLOT1_HEIGHT_AXIS );
    }

    /**
     * Looks up the n-th height variable of the chosen plot and converts its one-based index back
     * to a variable name.
     */
    public String GetDependentVariable( boolean fullName, int n, int whichAxis) {
        DependentVariable dv1 = null;
        int index;
    
        if (internalChart == null)
            return null;

            dv1 = ((Overlay) internalChart).getHeightVariable( whichAxis, n );
          if(dv1 == null)
        return null;


            // An index of 0 or less marks a variable with no data column, so null is returned.
            if( (index = dv1.getIndex()) <= 0) // no variable specified
                return null;
    
            if (debugMode > DEBUG_OFF) System.out.println("GetDependentVariable returns "+GetVariableName( new Integer(index-1), fullName));
            return GetVariableName( new Integer(index-1), fullName );
    }
    
     /**
      * Same lookup as GetDependentVariable, but over the Overlay's column variables.
      */
     public String GetIndependentVariable( boolean fullName, int n, int whichAxis) {
        IndependentVariable dv1 = null;
        int index;
    
        if (internalChart == null)
            return null;

            dv1 = ((Overlay) internalChart).getColumnVariable(whichAxis, n);
          if(dv1 == null)
        return null;


            if( (index = dv1.getIndex()) <= 0) // no variable specified
                return null;
    
            if (debugMode > DEBUG_OFF) System.out.println("GetIndependentVariable returns "+GetVariableName( new Integer(index-1), fullName));
            return GetVariableName( new Integer(index-1), fullName );
    }

    /**
     * Takes the response axis id of the last chart and returns the legend of the first chart in
     * order with an equal id. The last chart itself matches when its id is not null.
     */
    protected Legend GetLegendPlot2() {
        ScatterChart last = (ScatterChart) chartObjects.lastElement();
        String respAxisID = last.GetResponseAxisID();

        //find a chart that has a response axis id that matches the one of the last loaded
        for ( int i=0; i<chartObjects.size(); i++ )
        {
            if ( (((ScatterChart)chartObjects.elementAt(i)).GetResponseAxisID()).equals(respAxisID ) ) {
                return (Legend)((ScatterChart)chartObjects.elementAt(i)).GetLegend();
            }
        }
        return null;
    }

    @Override
    public void PreDisplaySetup(ISASText text)
    {
        DiscreteColorLegendStyle dcs = null;

        Text txt = null;
        Fill f = null;
        Color c = null;
        Color upColor = null;
        Color lc = null;
        Color bc = null;
        String strg = null;
        
        short across = 0;
        String labelJust = null;
        String valueJust = null;
        boolean lgTitleVisible = true;

        // The superclass setup runs first; the rest adds the per-chart arrays and plot 2's group
        // legend.
        super.PreDisplaySetup(text);

        Legend lg = this.GetLegendPlot2();

        //fill legend attributes
        Vector fillVec = new Vector();
        // One fill color per chart in chartObjects order, taken from each chart's area.
        for(int i=0; i<chartObjects.size(); i++) {
            Color areaColor = (((ScatterChart)chartObjects.elementAt(i)).GetArea()).GetJavaColor();
            fillVec.addElement(areaColor);
        }
        ((Overlay)internalChart).setFillColorVector(fillVec);

        //smoothing factor array
        boolean[] parametricArray = new boolean[chartObjects.size()];
        // Parametric flags and smoothing values are per chart, at the same positions as the fill
        // colors.
        double[] smoothArray = new double[chartObjects.size()];
        for( int i=0; i<chartObjects.size(); i++ ) {
            boolean p = ((Scatter)((ScatterChart)chartObjects.elementAt(i)).GetInternalChart()).getParametricSpline();
            parametricArray[i] = p;
            //smoothingFactor 
            double smValue = 0.0;
            int jt = ((Scatter)((ScatterChart)chartObjects.elementAt(i)).GetInternalChart()).getJoinType();
            // Join type 10 takes the Lagrange degree and 11 the smooth percentage; every other
            // join type gives 0.0.
            if (jt == 10)
                smValue = ((Scatter)((ScatterChart)chartObjects.elementAt(i)).GetInternalChart()).getLagrangeDegree();
            else if (jt == 11)
                smValue = ((Scatter)((ScatterChart)chartObjects.elementAt(i)).GetInternalChart()).getSmoothPercentage();
                 
            smoothArray[i] = smValue;
        }
        ((Overlay)internalChart).setParametricSplineArray(parametricArray);

        ((Overlay)internalChart).setSmoothingFactorArray(smoothArray);

        // show Regression Equation
        boolean[] showRegeqnArray = new boolean[chartObjects.size()];
        // One show-regression flag per chart, in the same order.
        for( int i=0; i<chartObjects.size(); i++ ) {
            boolean show = ((Scatter)((ScatterChart)chartObjects.elementAt(i)).GetInternalChart()).getShowRegressionEquation();
            showRegeqnArray[i] = show;
        }
        ((Overlay)internalChart).setShowRegeqnArray(showRegeqnArray);

        // make sure the overlay knows that the group legend is shown with the 2nd plot
        if (lg != null)
        {
        // Plot 2's group legend visibility follows the legend found by GetLegendPlot2.
        if (lg.IsVisible() == false)
            ((Overlay )internalChart).getGroupLegendStylePlot2().setVisible(false);
        else
            ((Overlay )internalChart).getGroupLegendStylePlot2().setVisible(true);
        }
    
        if (lg != null)
        {

        String lg_label = null;
        Color tc = null;

        // set the position attribute on legend
        String position = lg.GetPosition();
        int pos;

        // PositionTable entry 2 maps to 0, entries 4, 5 and 6 to 2, entry 10 to 1, and any other
        // position to 3.
        if (position.equals(ISASLegend.PositionTable[2]) ){
            pos = 0;
        }
        else if ( (position.equals(ISASLegend.PositionTable[4]) ) ||
                  (position.equals(ISASLegend.PositionTable[5]) ) ||
          (position  .equals(ISASLegend.PositionTable[6]) ) ) {
            pos = 2;
    }
        else if (position.equals(ISASLegend.PositionTable[10])){
        pos = 1;
    }
        else
        pos = 3;

        ((Overlay )internalChart).getGroupLegendStylePlot2().setPosition(pos);

        // Title text, color, justification and visibility are read here and applied to the legend
        // style further down.
        if ((txt = (Text)lg.GetTitle()) != null) 
        {
            lg_label = txt.GetValue();
            tc = txt.GetJavaForeColor();
            labelJust = txt.GetJustify();
            lgTitleVisible = txt.GetVisible();
        }

        // txt now holds the legend's Labels text, or null, and is read again in the visibility
        // check below.
        if ((txt = (Text)lg.GetLabels()) != null)
        valueJust = txt.GetJustify();

        if ((f = (Fill)lg.GetBackground()) != null)
            bc = f.GetJavaBackColor();
        c = lg.GetJavaBorderColor();

            if ((dcs=(((Overlay) internalChart).getGroupLegendStylePlot2()))!=null)
            {

            // set this to true if the user has set anything related to
            // the legend
            if (dcs.getVisible()==true)
                userSetLegend=true;

            if ((strg=lg.GetBorder())!=null)
            {
                   // These three border names hide the border line; every other name shows it.
                   if (strg.equalsIgnoreCase("None") ||
                       strg.equalsIgnoreCase("BlockShadowNoLine") ||
                       strg.equalsIgnoreCase("DropShadowNoLine"))
                {
                    dcs.setBorderVisible( false );
                }
                else
                {
                    dcs.setBorderVisible( true );
                }

                   // Any border name containing "Shadow" turns the shadow on, so
                   // "DropShadowNoLine" gives a shadow with no border line.
                   if (strg.indexOf("Shadow")!=-1)
                    dcs.setShadowVisible( true );
                else
                    dcs.setShadowVisible( false );

                if (lg.GetJavaBorderShadowColor()!=null)
            dcs.setShadowColor(lg.GetJavaBorderShadowColor());
            }

                if (lg_label!=null)
                dcs.setLabel(lg_label);

            if (bc!=null)
                dcs.setFillColor(bc);

            if (c!=null)
                dcs.setBorderColor(c);

            // Across and down counts are applied only when positive.
            if ((across=lg.GetAcross())>0)
                dcs.setAcross(across);

            if (lg.GetDown()>0)
                dcs.setDown(lg.GetDown());

                // Uses the Labels text read above; a hidden one hides the label style, though the
                // title visibility set at the end of this block has the last word.
                if (txt!=null && txt.GetVisible()!=true)
                dcs.getLabelStyle().setVisible(false);

            if (tc!=null)
                dcs.getLabelStyle().setColor(tc);

            if (labelJust!=null)
                dcs.getLabelStyle().setJustify(labelJust, labelJust);

            if (valueJust!=null)
                dcs.getValueStyle().setJustify(valueJust, valueJust);
               // Runs after the other label settings, so the title's visibility decides whether
               // the label style shows.
               dcs.getLabelStyle().setVisible( lgTitleVisible );

        }
    }

    // Copies the title font to the label style and the Labels font to the value style of plot 2's
    // group legend.
    if ((lg!=null) && (dcs!=null)){
        //get the labels, values set
        txt = (Text)lg.GetTitle();
        Font font = null;
        TextStyle ts = null;
        if (txt != null) {
        font = (Font) txt.GetFont();
        ts = dcs.getLabelStyle();
            ts.setBold(font.GetBold());
            ts.setItalic(font.GetItalic());
            ts.setFontFamily(font.GetName());

        // percentage sizes for the legend labels and values are scaled to the applet height
        if(font.GetSize()!= null && font.GetSize().GetValue() > 0) {
            // The raw value is set first and replaced only for Percentage: 5 percent with an
            // applet height of 400 gives 20.
            ts.setSize(font.GetSize().GetValue());
            if (font.GetSize().GetUnitType().equalsIgnoreCase("Percentage") ) {
                  ts.setSize( ((font.GetSize().GetValue())/(100))*graphAppletHeight);
            }
        }
        }
        
        // now the values
        txt = (Text)lg.GetLabels();
        // The Labels text is read here with no null check, unlike the title above.
        font = (Font) txt.GetFont();
            ts = dcs.getValueStyle();
            ts.setBold(font.GetBold());
            ts.setItalic(font.GetItalic());
            ts.setFontFamily(font.GetName());
        
        if(font.GetSize()!= null && font.GetSize().GetValue() > 0) {
            // Same size rule as the title: raw value, then scaled when the unit is Percentage.
            ts.setSize(font.GetSize().GetValue());
            if (font.GetSize().GetUnitType().equalsIgnoreCase("Percentage") ) {
                  ts.setSize( ((font.GetSize().GetValue())/(100))*graphAppletHeight);
            }
        }

        // use the legend labels color for the values
         if ( (txt.GetJavaForeColor()) != null ) 
            dcs.getValueStyle().setColor(txt.GetJavaForeColor());
        
        // The legend's entry list becomes the group legend's entries.
        dcs.setEntries((Vector) lg.getLegendEntriesList());

    } 
        
}

    @Override
    public boolean ShowLegend( boolean show ) {
        DiscreteColorLegendStyle dcs;
        
        // Recorded before anything else, so userSetLegend changes even when no Overlay exists.
        userSetLegend=show;

        super.ShowLegend(show);
        
        if (internalChart == null)
        return false;
    
        // Plot 2's group legend follows the same show flag as the superclass legend.
        if ((dcs=(((Overlay) internalChart).getGroupLegendStylePlot2()))!=null)
            dcs.setVisible(show);
        return true;
    }

    @Override
    public boolean ShowAxis( int whichAxis, boolean show ) {
        AxisStyle as = null;

        super.ShowAxis(whichAxis, show);

        if (internalChart == null)
            return false;


        // Axis numbers 0 and 2 switch both height axis styles between a line axis and no axis;
        // other numbers go only to the superclass.
        if ((whichAxis == 0) || (whichAxis == 2)) {
                as = ((Overlay) internalChart).getHeightLegendStylePlot1();
                if (as != null)
                    if(show) as.setAxisType(AxisStyle.LINE_AXIS);
                    else as.setAxisType(AxisStyle.NO_AXIS);
                as = ((Overlay) internalChart).getHeightLegendStylePlot2();
                if (as != null)
                    if(show) as.setAxisType(AxisStyle.LINE_AXIS);
                    else as.setAxisType(AxisStyle.NO_AXIS);

        }

        // True whenever an Overlay exists, whatever whichAxis was.
        return true;
    }

   
} // end class OverlayChart
