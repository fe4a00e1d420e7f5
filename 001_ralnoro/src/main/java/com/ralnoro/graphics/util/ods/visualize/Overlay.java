package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class Overlay extends Scatter
{
    /**
     * Axis indexes accepted as whichAxis by addHeightVariable, addColumnVariable,
     * getHeightVariable and addPointLabel: 0 selects plot 1 and 1 selects plot 2.
     */
    public static final int PLOT1_HEIGHT_AXIS = 0;
    public static final int PLOT2_HEIGHT_AXIS = 1;
    /**
     * Number of height axes, matching the two constants above.
     */
    public static final int PLOT_HEIGHT_AXIS_COUNT = 2;

    /**
     * Height variables of plot 1. Entry i is drawn against entry i of plot1IndependentVariables,
     * so the two lists must keep the same length and order. Both height lists stay null until the
     * first addHeightVariable call.
     */
    protected DependentVariableList plot1DependentVariables = null;
    /**
     * Height variables of plot 2, paired by position with plot2IndependentVariables. Their indexes
     * into allJoins, visibleAreas and the per-variable style arrays are offset by the size of the
     * plot 1 lists.
     */
    protected DependentVariableList plot2DependentVariables = null;
    /**
     * Column variables of plot 1. Unlike the height lists, addColumnVariable appends duplicates,
     * so one column variable can be paired with several height variables.
     */
    protected IndependentVariableList plot1IndependentVariables = null;
    protected IndependentVariableList plot2IndependentVariables = null;
    /**
     * Holds plot 1's groupMapper while buildObservationList rebuilds groupMapper for plot 2. It is
     * assigned only when plot 2 has variables and stays null otherwise, which the legend and
     * regression code test to tell the two cases apart.
     */
    protected transient DiscreteColorMapper plot1GroupMapper;
    /**
     * Copy of groupFormatted taken when plot 1's group mapper is moved aside.
     * addDiscreteColorLegend reads this copy because groupFormatted itself then reflects plot 2.
     */
    protected boolean plot1GroupFormatted = false;
    /**
     * Rebuilt by addDiscreteColorLegendPlot2 on every call, from either the plot 2 group mapper or
     * plot2MarkerMapper.
     */
    protected transient DiscreteColorLegend2 groupLegendPlot2;
    /**
     * Style of the plot 2 legend; the constructors create it visible.
     */
    protected DiscreteColorLegendStyle groupLegendStylePlot2;
    final static protected boolean DEBUG_ON = false;

    /**
     * Installed as groupVariable while plot 2 is built. It also labels plot 2's probe values and
     * regression equations.
     */
    protected IndependentVariable plot2SubgroupVariable;
    /**
     * Plot 1's groupVariable, saved in buildObservationList and written back once both display
     * lists are built.
     */
    protected IndependentVariable plot1SubgroupVariable;
    /**
     * Size variables are switched into sizeVariable the same way as the subgroup variables: plot
     * 1's is saved and restored around the plot 2 build.
     */
    protected Variable plot1SizeVariable;
    protected Variable plot2SizeVariable;

    /**
     * Height mappers of the two plots, built together in assignHeightMapper. heightMapper points
     * at one of them at a time, and addObservations compares heightMapper to them by reference to
     * tag each point as plot 1 or plot 2.
     */
    protected Mapper plot1HeightMapper;
    protected Mapper plot2HeightMapper;
    /**
     * Height legends built in addHeightLegends; heightLegend is pointed back at plot1HeightLegend
     * when that method returns.
     */
    protected AxisLegend plot1HeightLegend;
    protected AxisLegend plot2HeightLegend;
    protected Axis heightAxisPlot2;
    protected Axis heightAxisPlot1;

    /**
     * Plot 2's axis style. The constructors build it from plot 1's style, so both axes start from
     * the same settings.
     */
    protected AxisStyle heightLegendStylePlot2;
    /**
     * Plot 1's axis style. The constructors make it the same object as the inherited
     * heightLegendStyle, and buildObservationList and addHeightLegends reassign heightLegendStyle
     * to whichever plot is being processed.
     */
    protected AxisStyle heightLegendStylePlot1;
    /**
     * Per-variable line widths indexed by arrayCounter, plot 1's variables first. addObservations
     * uses an entry only when it is positive and no subgroup variable is active.
     */
    protected double[] dataLineSizes;
    /**
     * Per-variable line style names indexed by arrayCounter. A null entry falls through to the
     * subgroup styles or to the needle and interpolation styles.
     */
    protected String[] dataLineStyles;
    /**
     * Per-series line colors. buildObservationList cycles them modulo their length for needles.
     * addObservations looks them up at arrayCounter plus a subgroup offset, so plot 1's subgroups
     * occupy the first slots.
     */
    protected Color[] dataLineColors;
    /**
     * Per-series marker colors, looked up with the same offsets as dataLineColors. A null or
     * out-of-range entry lets the mappers choose the color.
     */
    protected Color[] markerColors;
    /**
     * Marker shape per dependent variable. buildObservationList rebuilds it to exactly one entry
     * per variable of both plots, and addObservations reads and writes the entry at arrayCounter.
     */
    protected int[] dataShapes;
    /**
     * Counts the variables drawn so far in the current build. It shifts the color-ramp key by two
     * per variable and, for needle joins, decides whether plot 1's or plot 2's zero reference line
     * applies.
     */
    protected int currentMarkerType;

    /**
     * Paddings left by a bubble plot 1. They are kept so that plot 2's variables cannot shrink the
     * frame below them.
     */
    protected double oldXPadding = 0.0;
    protected double oldYPadding = 0.0;
    protected double oldZPadding = 0.0;
    /**
     * Set through usePlot2Axis. It switches on the second axis legend, the plot 2 reference lines
     * and the "Axis" probe entry, and in assignHeightMapper it selects plot 2's column variables.
     */
    protected boolean isPlot2 = false;

    /**
     * Marker codes collected by setMarkerType, in call order.
     */
    protected Vector markerTypes;
    protected ISASFill[] fillAreas;
    /**
     * Point labels of each plot, one per dependent variable; buildObservationList fetches entry i
     * when the matching visibility flag is set.
     */
    protected Vector plot1PointLabels = new Vector();
    protected Vector plot2PointLabels = new Vector();
    /**
     * Visibility flags per dependent variable, sized by createPointLabelArrays. That call must
     * come before the build, because buildObservationList indexes these arrays directly.
     */
    protected boolean[] plot1PointLabelsVisible;
    protected boolean[] plot2PointLabelsVisible;
    /**
     * One Vector of Integer join codes per dependent variable, plot 1 first. A single-element
     * vector sets joinType for that variable; a longer one becomes mapJoins, with one code per
     * subgroup.
     */
    protected Vector allJoins[];
    /**
     * One boolean[] per dependent variable, in the same order as allJoins, flagging which
     * subgroups' joins are drawn as filled areas; a null entry means none are filled.
     */
    protected Vector visibleAreas;

    /**
     * Marker mappers keyed "index_label", with one value per dependent variable. They are used
     * when a legend lists variables rather than subgroups, and createMappers replaces them with
     * empty ones.
     */
    protected DiscreteColorMarkerMapper plot1MarkerMapper;
    protected DiscreteColorMarkerMapper plot2MarkerMapper;
    /**
     * Last marker color drawn for each dependent variable, sized to both plots in
     * buildObservationList. The legends turn these into swatches, with plot 1's slots first.
     */
    private Color[] mkclr;

    /**
     * Join chosen from a menu; -1 means none. Any other value overrides joinType in
     * addObservations and every entry of the first two join vectors.
     */
    protected int menuJoin = -1;
    /**
     * Missing-value handling for plot 2, copied into the inherited skipMissingValue and
     * missingRetained when the plot 2 list is built.
     */
    protected boolean plot2SkipMissingValue = false;
    protected boolean plot2MissingRetained = false;

    /**
     * Set at the end of buildObservationList.
     */
    public boolean needPlotLegend;
    public boolean needPlot2Legend;

    // Reference line for plot 2 data
    protected ReferenceLine zeroReflinePlot2 = null;

    /**
     * Set once a build finishes plot 1 in bubble mode, so that the next build starts with isBubble
     * on.
     */
    protected boolean hasBubble = false;

    /**
     * Indexes the per-variable arrays (dataShapes, visibleAreas, dataLineStyles, mkclr and
     * others), counting plot 1's variables first and then plot 2's.
     */
    int arrayCounter; // a handle pointing to the current dependent variables
    /**
     * Number of series slots plot 1 takes in the per-series arrays: the group mapper's interval
     * count when plot 1 has one variable and a group, otherwise 1. Later variables are found at
     * arrayCounter + plot1Subgroups - 1, so with 4 subgroups variable 1 starts at slot 4.
     */
    int plot1Subgroups;
    protected int subgroupArrayOffset = 0; // offset of the current plot's
                                           // first subgroup in the subgroup
                                           // data arrays

    protected Vector fillColorVector = null;

    /**
     * Per-variable spline settings indexed by arrayCounter. A variable beyond the end of an array
     * uses the inherited parametricSpline, lagrangeDegree or smoothPercentage instead.
     */
    protected boolean[] parametricSplineArray;
    protected double[] smoothingFactorArray;

    /**
     * Per-variable flags for showing regression equations, indexed like allJoins. Both
     * estimateRegeqnSize and addRegressionEquation read its length, so it must be set whenever
     * regression output is used.
     */
    protected boolean[] showRegeqnArray;
    /**
     * Regression coefficients indexed [variable][subgroup]. estimateRegeqnSize allocates the first
     * two levels and addObservations fills the inner arrays.
     */
    protected double[][][] regressionEquationArray;

    /**
     * Fixed subgroup lists per plot. Plot 1's is read from and restored to the inherited
     * fixedSubgroupList around the plot 2 build, and plot 2's is installed during it.
     */
    protected Vector plot1FixedSubgroupList = null;
    protected Vector plot2FixedSubgroupList = null;
    protected boolean plot2FixedNumericSubgroupList = false;
    // fixedSubgroupList and fixedNumericSubgroupList for
    // plot1 are defined in the parent classes.

    protected boolean[] plot2FilledJoin = null;
    /**
     * Bubble flags for plot 1 and plot 2, set through setBubble; each is copied into isBubble
     * while that plot's variables are drawn.
     */
    protected boolean bubble1 = false;
    protected boolean bubble2 = false;

    /**
     * The auxiliary array used to save values in mapJoins.
     */
    private int[] plotMapJoins = null;
    /**
     * Copy of mapJoins taken after the plot 2 list is built. addDiscreteColorLegendPlot2 puts it
     * back into mapJoins before setting up its legend, as addDiscreteColorLegend does with
     * plotMapJoins.
     */
    private int[] plot2MapJoins = null;

    /**
     * Constructor
     */

    public Overlay()
    {
        // Plot 1's axis style is the inherited heightLegendStyle itself, so hiding that grid hides
        // plot 1's grid. Plot 2's style is built from it only after that change.
        super();
        heightLegendStylePlot1 = heightLegendStyle;
        heightLegendStyle.getGrid().setVisible(false);
        columnLegendStyle.getGrid().setVisible(false);

        heightLegendStylePlot2 = new AxisStyle(heightLegendStyle);

        groupLegendStylePlot2 = new DiscreteColorLegendStyle();
        groupLegendStylePlot2.position = 3;
        groupLegendStylePlot2.visible = true;

        markerTypes = new Vector();
        // Separate zero line for plot 2, shown only after a plot 2 needle join enables it.
        zeroReflinePlot2 = new ReferenceLine();
    }

    /**
     * Constructor
     * 
     * @param title
     *            name of plot
     */

    public Overlay(String title)
    {
        // Same setup as the no-argument constructor, with the title passed on to Scatter.
        super(title);
        heightLegendStylePlot1 = heightLegendStyle;
        heightLegendStyle.getGrid().setVisible(false);
        columnLegendStyle.getGrid().setVisible(false);
        heightLegendStylePlot2 = new AxisStyle(heightLegendStyle);
        markerTypes = new Vector();

        groupLegendStylePlot2 = new DiscreteColorLegendStyle();
        groupLegendStylePlot2.position = 3;
        groupLegendStylePlot2.visible = true;

        zeroReflinePlot2 = new ReferenceLine();
    }

    /**
     * Returns the DiscreteColorLegendStyle for the plot2
     */

    public DiscreteColorLegendStyle getGroupLegendStylePlot2()
    {
        return groupLegendStylePlot2;
    }

    /**
     * Allows menu join selection to set the join type of the overlay plot.
     * 
     * @param i
     *            menu selected join
     */

    public void setMenuJoin(int i)
    {
        // Only allJoins[0] and allJoins[1] are rewritten, so setAllJoins must already have
        // supplied at least two vectors. The stored value also overrides joinType for every
        // variable in addObservations.
        menuJoin = i;
        int j;
        for (j = 0; j < allJoins[0].size(); j++)
        {
            allJoins[0].setElementAt(new Integer(i), j);
        }
        for (j = 0; j < allJoins[1].size(); j++)
        {
            allJoins[1].setElementAt(new Integer(i), j);
        }
    }

    /**
     * Sets, per plot, the flags telling which joins are drawn as filled areas.
     * 
     * @param v
     *            vector of boolean arrays, one per plot
     */

    public void setVisibleAreas(Vector v)
    {
        // Indexed by arrayCounter in addObservations and by variable position in
        // buildObservationList, so it needs one entry per dependent variable of both plots.
        visibleAreas = v;
    }

    /**
     * get Marker Type.
     * 
     * @return int marker type
     */

    public int getMarkerType()
    {
        // Once shapes are set per variable, the first variable's shape takes precedence over the
        // single inherited markerType.
        if (dataShapes != null) 
        {
            return dataShapes[0];
        }
        return markerType;
    }

    /**
     * Returns the height legend style for the second plot.
     * 
     * @return AxisStyle height legend style for second plot
     */
    public AxisStyle getHeightLegendStylePlot2()
    {
        return heightLegendStylePlot2;
    }

    /**
     * Returns the height legend style for the first plot.
     * 
     * @return AxisStyle height legend style for first plot
     */
    public AxisStyle getHeightLegendStylePlot1()
    {
        return heightLegendStylePlot1;
    }

    /**
     * Set both plot's joins.
     * 
     * @param joins vector array of joins
     */

    public void setAllJoins(Vector[] joins)
    {
        allJoins = joins;
    }

    /**
     * Set the second plot's filled join.
     * 
     * @param b
     *            boolean array of second plot's joins.
     */

    public void setPlot2FilledJoin(boolean[] b)
    {
        plot2FilledJoin = b;
    }

    /**
     * Adds a height axis reference line for the secondary axis.
     * 
     * @param val
     *            value to draw a reference line.
     * @param l
     *            line supplying the reference line color
     */

    public void addPlot2ReferenceLine(Double val, Line l)
    {
        // Appends to the existing values by copying them into an array one longer; a null array
        // counts as empty. With values {1.5, 3} and val 7 the result is {1.5, 3, 7}. The color
        // from the latest call replaces the color for every line on this axis.
        int len;
        double[] d = heightLegendStylePlot2.getReferenceLineStyle().getDoubleValues();
        if (d == null)
        {
            len = 0;
        }
        else
        {
            len = d.length;
        }

        double[] newVals = new double[len + 1];
        int i;
        for (i = 0; i < len; i++)
        {
            newVals[i] = d[i];
        }

        // After the copy loop, i equals len, which is the free last slot.
        newVals[i] = val.doubleValue();
        heightLegendStylePlot2.getReferenceLineStyle().setDoubleValues(newVals);
        heightLegendStylePlot2.getReferenceLineStyle().setLineColor(l.GetColor());
    }

    /**
     * Adds a height axis reference line for the primary axis.
     * 
     * @param val
     *            value to draw a reference line.
     * @param l
     *            line supplying the reference line color
     */

    public void addPlot1ReferenceLine(Double val, Line l)
    {
        // Same steps as addPlot2ReferenceLine, applied to plot 1's axis style.
        int len;
        double[] d = heightLegendStylePlot1.getReferenceLineStyle().getDoubleValues();
        if (d == null)
        {
            len = 0;
        }
        else
        {
            len = d.length;
        }

        double[] newVals = new double[len + 1];
        int i;
        for (i = 0; i < len; i++)
        {
            newVals[i] = d[i];
        }

        newVals[i] = val.doubleValue();
        heightLegendStylePlot1.getReferenceLineStyle().setDoubleValues(newVals);
        heightLegendStylePlot1.getReferenceLineStyle().setLineColor(l.GetColor());
    }

    /**
     * Set marker fill.
     * 
     * @param fills
     *            ISASFill
     */

    public void setFillAttrs(ISASFill[] fills)
    {

        fillAreas = fills;
    }

    /**
     * Adds a marker type to the list of marker types.
     * 
     * @param markerTypeIn
     *            int markersymbol
     */

    public void setMarkerType(int markerTypeIn)
    {
        // Codes outside 0 to 20 are dropped without notice. Accepted codes are appended, so
        // repeated calls build a list instead of replacing the previous code.
        if ((markerTypeIn >= 0 &&
                markerTypeIn < 21))
        {
            markerTypes.addElement(new Integer(markerTypeIn));
        }
    }

    /**
     * Sets whether the second height axis is used.
     * 
     * @param flag
     *            use plot 2,
     */

    public void usePlot2Axis(boolean flag)
    {
        isPlot2 = flag;
    }

    /**
     * Custom line thickness for each line.
     * 
     * @param d
     *            double arrays for line thickness.
     */

    public void setDataLineSizes(double[] d)
    {
        dataLineSizes = d;
    }

    /**
     * Custom line style for each line.
     * 
     * @param s
     *            string arrays for line style.
     */

    public void setDataLineStyles(String[] s)
    {
        dataLineStyles = s;
    }

    /**
     * Custom color for each line.
     * 
     * @return java.awt.Color array for custom color.
     */

    public Color[] getDataLineColors()
    {
        return dataLineColors;
    }

    /**
     * Custom color for each line.
     * 
     * @param c
     *            java.awt.Color array for custom color.
     */

    public void setDataLineColors(Color[] c)
    {
        dataLineColors = c;
    }

    /**
     * The custom color of marker of plots.
     */
    public Color[] getMarkerColors() 
    {
        return markerColors;
    }

    /**
     * The user set marker colors for the plots.
     * 
     * @see #getMarkerColors()
     */

    public void setMarkerColors(Color[] c) 
    {
        markerColors = c;
    }
    
    /**
     * Set marker type for each plot
     * 
     * @param s
     *            int array for marker type
     */
    public void setDataShapes(int[] s) 
    {
        dataShapes = s;
    }

    /**
     * Missing value recognition for the marker location.
     * 
     * @param skip
     *            true false
     */

    public void setPlot2SkipMissingValue(boolean skip)
    {
        plot2SkipMissingValue = skip;
    }

    /**
     * Use missing symbol to plot the mid point for missing value.
     * 
     * @param retain
     *            true to use missing symbol
     */

    public void setPlot2MissingRetained(boolean retain)
    {
        plot2MissingRetained = retain;
        // Turning retention on also turns on the inherited missingRetained; passing false leaves
        // that field unchanged.
        if (retain)
        {
            missingRetained = true;
        }
    }

    /**
     * The fixed list of subgroup values for the plot1.
     */

    public void setPlot1FixedSubgroupList(Vector v)
    {
        plot1FixedSubgroupList = v;
    }

    /**
     * The fixed list of subgroup values for the plot1.
     */

    public Vector getPlot1FixedSubgroupList()
    {
        return plot1FixedSubgroupList;
    }

    /**
     * The fixed list of subgroup values for the plot2.
     */

    public void setPlot2FixedSubgroupList(Vector v)
    {
        plot2FixedSubgroupList = v;
    }

    /**
     * The fixed list of subgroup values for the plot2.
     */

    public Vector getPlot2FixedSubgroupList()
    {
        return plot2FixedSubgroupList;
    }

    /**
     * Whether the plot2 fixed subgroup list holds numeric values.
     */

    public void setPlot2FixedNumericSubgroupList(boolean b)
    {
        plot2FixedNumericSubgroupList = b;
    }

    /**
     * Sets whether plot 1 (id 1) or plot 2 (id 2) is drawn as a bubble plot.
     */

    public void setBubble(int id, boolean b)
    {
        // Any id other than 1 or 2 is ignored.
        if (id == 1)
        {
            bubble1 = b;
        }
        else if (id == 2)
        {
            bubble2 = b;
        }
    }

    public boolean isBubble1()
    {
        return bubble1;
    }

    public boolean isBubble2()
    {
        return bubble2;
    }

    /**
     * Builds the display lists: plot 1 goes into list 11, plot 2 into list 12,
     * and list 3 calls both.
     */

    protected synchronized void buildObservationList(Channel ch)
    {
        // All paddings restart at zero so nothing carries over from the previous build;
        // addObservations recomputes them for each variable.
        oldZPadding = 0.0;
        oldYPadding = 0.0;
        oldXPadding = 0.0;
        zPadding = 0.0;
        yPadding = 0.0;
        xPadding = 0.0;
        // hasBubble records that the previous build ended plot 1 in bubble mode.
        if (hasBubble)
        {
            isBubble = true;
        }
        hasNeedlePlot = false;
        currentMarkerType = 0;
        // The polygon mode depends only on whether an edge color is set.
        if (edgeColor == null)
        {
            ch.glPolygonMode(3);
        }
        else
        {
            ch.glPolygonMode(4);
        }
        // Plot 1 is mapped with its own height mapper and axis style while its list is compiled.
        heightMapper = plot1HeightMapper;
        ch.glNewList(displayListID + 11L);
        // One color slot per dependent variable of both plots; addObservations writes the slot at
        // arrayCounter.
        mkclr = new Color[plot1DependentVariables.size() + plot2DependentVariables.size()];
        heightLegendStyle = heightLegendStylePlot1;

        int numPlot1Shapes;
        // numPlot1Shapes counts the series plot 1 contributes. With one variable, a group variable
        // and a mapper it is the subgroup count, so 4 subgroups give 4; otherwise it is the number
        // of variables, for example 3.
        if (plot1DependentVariables.size() <= 1 && !isNoneVariable(groupVariable) && groupMapper != null)
        {
            plot1Subgroups = groupMapper.getIntervalCount();
            numPlot1Shapes = plot1Subgroups;
        }
        else
        {
            plot1Subgroups = 1;
            numPlot1Shapes = plot1DependentVariables.size();
        }

        // one marker shape per dependent variable of both plots
        int tempSize = plot1DependentVariables.size() + plot2DependentVariables.size();
        // Plot 2's entries skip past plot 1's subgroup shapes. With 1 plot 1 variable, 3
        // subgroups, 2 plot 2 variables and 5 shapes, slot 0 takes dataShapes[0], slot 1 takes
        // dataShapes[3] and slot 2 takes dataShapes[4]. Slots beyond the source get 0. dataShapes
        // must already be set.
        int[] tempShapes = new int[tempSize];
        for (int i = 0; i < tempSize; i++)
        {
            if (i < dataShapes.length)
            {
                if (i < plot1DependentVariables.size())
                {
                    tempShapes[i] = dataShapes[i];
                }
                else if (plot1Subgroups + i - 1 < dataShapes.length)
                {
                    tempShapes[i] = dataShapes[plot1Subgroups + i - 1];
                }
                else
                {
                    tempShapes[i] = 0;
                }
            }
            else
            {
                tempShapes[i] = 0;
            }
        }
        // From here on, dataShapes holds one entry per dependent variable, the layout that
        // addObservations and the legends expect.
        dataShapes = tempShapes;

        // keep only the plot 1 part of the mapped shapes and colors while
        // plot 1 is drawn
        int[] mapShapesTemp = null;
        // The full list is kept in mapShapesTemp, and mapShapes is cut to plot 1's part while plot
        // 1 is drawn: 6 shapes with numPlot1Shapes 4 leave 4. The same cut is applied to join and
        // marker colors below.
        if (mapShapes != null)
        {
            int numShapes = mapShapes.length;
            mapShapesTemp = new int[numShapes];
            for (int i = 0; i < numShapes; i++)
            {
                mapShapesTemp[i] = mapShapes[i];
            }
            int shapeCount = Math.min(numShapes, numPlot1Shapes);
            mapShapes = new int[shapeCount];
            for (int i = 0; i < shapeCount; i++)
            {
                mapShapes[i] = mapShapesTemp[i];
            }
        }

        Color[] mapJoinColorTemp = null;
        // Same cut for join colors.
        if (mapJoinColors != null)
        {
            int numJoinColors = mapJoinColors.length;
            mapJoinColorTemp = new Color[numJoinColors];
            for (int i = 0; i < numJoinColors; i++)
            {
                mapJoinColorTemp[i] = mapJoinColors[i];
            }
            int colorCount = Math.min(numJoinColors, numPlot1Shapes);
            mapJoinColors = new Color[colorCount];
            for (int i = 0; i < colorCount; i++)
            {
                mapJoinColors[i] = mapJoinColorTemp[i];
            }
        }

        Color[] mapMarkerColorTemp = null;
        // Same cut for marker colors.
        if (mapMarkerColors != null)
        {
            int numMarkerColors = mapMarkerColors.length;
            mapMarkerColorTemp = new Color[numMarkerColors];
            for (int i = 0; i < numMarkerColors; i++)
            {
                mapMarkerColorTemp[i] = mapMarkerColors[i];
            }
            int colorCount = Math.min(numMarkerColors, numPlot1Shapes);
            mapMarkerColors = new Color[colorCount];
            for (int i = 0; i < colorCount; i++)
            {
                mapMarkerColors[i] = mapMarkerColorTemp[i];
            }
        }

        // draw in reverse order when any plot 1 join is a filled area
        int start = 0;
        int end = plot1DependentVariables.size() - 1;
        for (int cnt = 0; cnt < plot1DependentVariables.size(); cnt++)
        {
            boolean[] filledJoins = (boolean[]) visibleAreas.elementAt(cnt);
            if (filledJoins != null)
            {
                for (int temp = 0; temp < filledJoins.length; temp++)
                {
                    if (filledJoins[temp])
                    {
                        // The first filled flag found swaps start and end, and pushing cnt and
                        // temp past their limits ends both loops at once.
                        start = end;
                        end = 0;
                        cnt = plot1DependentVariables.size() + 1;
                        temp = filledJoins.length + 1;
                    }
                }
            }
        }

        // When start is greater than end the loop counts down; with one variable, start and end
        // are both 0 and it runs once.
        int incr = start > end ? -1 : 1;
        for (int i = start; start > end ? i >= end : i <= end; i += incr)
        {
            // The inherited heightVariable and columnVariable are switched to pair i, which is
            // what validateVariables and addObservations read.
            heightVariable = plot1DependentVariables.variableAt(i);
            columnVariable = plot1IndependentVariables.variableAt(i);
            // Both point label structures must hold entry i, as filled by createPointLabelArrays
            // and addPointLabel.
            if (plot1PointLabelsVisible[i])
            {
                LabelsVisible = true;
                pointLabels = (PointLabel) plot1PointLabels.elementAt(i);
            }
            else
            {
                LabelsVisible = false;
                pointLabels = null;
            }
            validateVariables();
            Vector v = allJoins[i];
            // A single join code goes to joinType and several become per-subgroup mapJoins. In the
            // single-code case, mapJoins is left as it was.
            if (v.size() == 1)
            {
                joinType = (Integer) v.elementAt(0);
            }
            else
            {
                mapJoins = new int[v.size()];
                for (int t = 0; t < v.size(); t++)
                {
                    mapJoins[t] = (Integer) v.elementAt(t);
                }
            }
            // Plot 1 variable i occupies slot i in the per-variable arrays and starts its subgroup
            // styles at offset i.
            arrayCounter = i;
            subgroupArrayOffset = i;
            isBubble = bubble1;
            // Needle colors cycle through dataLineColors: with 5 colors, variable 7 takes color 2.
            needleColor = dataLineColors[i % dataLineColors.length];
            addObservations(ch, 0);
            currentMarkerType++;
        }
        ch.glEndList();

        // Plot 1's join mapping is saved for addDiscreteColorLegend, because mapJoins is rebuilt
        // for plot 2 next.
        if (mapJoins != null)
        {
            plotMapJoins = new int[mapJoins.length];
            for (int i = 0; i < mapJoins.length; i++)
            {
                plotMapJoins[i] = mapJoins[i];
            }
        }

        // Plot 2's mapping starts from the join vector just after plot 1's. The min keeps the
        // index inside allJoins and falls back to the last vector. With 2 plot 1 columns and 3
        // vectors, index 2 is used.
        Vector v = allJoins[Math.min(plot1IndependentVariables.size(), allJoins.length - 1)];
        mapJoins = new int[v.size()];
        for (int i = 0; i < v.size(); i++)
        {
            mapJoins[i] = (Integer) v.elementAt(i);
        }

        // switch the mapped shapes and colors to the plot 2 part
        if (mapShapesTemp != null && mapShapes != null)
        {
            // With plot contrast on, plot 2 takes one shape per join code from the full list,
            // starting at numPlot1Shapes and wrapping modulo its length, and uses
            // defaultMarkerSymbols past its end. With 5 shapes, numPlot1Shapes 3 and 3 codes, the
            // slots take shapes 3 and 4, then defaultMarkerSymbols[5 % length].
            if (usePlotContrast)
            {
                mapShapes = new int[mapJoins.length];
                // A bubble plot 1 moves plot 2's starting slot back by one.
                if (bubble1)
                {
                    numPlot1Shapes--;
                }
                for (int i = 0; i < mapShapes.length; i++)
                {
                    if (numPlot1Shapes + i >= mapShapesTemp.length && defaultMarkerSymbols != null)
                    {
                        mapShapes[i] = defaultMarkerSymbols[(numPlot1Shapes + i) % defaultMarkerSymbols.length];
                    }
                    else
                    {
                        mapShapes[i] = mapShapesTemp[(numPlot1Shapes + i) % mapShapesTemp.length];
                    }
                }
            }
            else
            {
                // Otherwise plot 2 takes whatever follows plot 1's cut; when nothing is left,
                // mapShapes keeps plot 1's part.
                int oldCount = mapShapes.length;
                int newCount = mapShapesTemp.length - oldCount;
                if (newCount > 0)
                {
                    mapShapes = new int[newCount];
                    for (int i = 0; i < newCount; i++)
                    {
                        mapShapes[i] = mapShapesTemp[oldCount + i];
                    }
                }
            }
        }

        if (mapJoinColorTemp != null && mapJoinColors != null)
        {
            // Plot 2's join colors are the entries after plot 1's. A filled plot 2 join takes its
            // color from fillColors at the same absolute position, oldCount + i.
            int oldCount = mapJoinColors.length;
            int newCount = mapJoinColorTemp.length - oldCount;
            if (newCount > 0)
            {
                mapJoinColors = new Color[newCount];
                for (int i = 0; i < newCount; i++)
                {
                    mapJoinColors[i] = mapJoinColorTemp[oldCount + i];
                }
                if (plot2FilledJoin != null)
                {
                    for (int i = 0; i < plot2FilledJoin.length; i++)
                    {
                        if (plot2FilledJoin[i])
                        {
                            mapJoinColors[i] = fillColors[oldCount + i];
                        }
                    }
                }
            }
        }

        if (mapMarkerColorTemp != null && mapMarkerColors != null)
        {
            // Marker colors get one slot per plot 2 join code. Slots within the remaining entries
            // copy them, and later slots continue through defaultMarkerColors from the same
            // offset. With 5 colors, 3 of them in plot 1's cut and 4 codes, slots 0 and 1 take
            // colors 3 and 4, and slots 2 and 3 take defaults 5 and 6 modulo their count. A bubble
            // plot 1 shifts all of these down by one.
            int oldCount = mapMarkerColors.length;
            int newCount = mapMarkerColorTemp.length - oldCount;
            mapMarkerColors = new Color[mapJoins.length];
            if (bubble1)
            {
                oldCount--;
            }
            if (newCount > 0)
            {
                for (int i = 0; i < mapMarkerColors.length; i++)
                {
                    if (i >= newCount && defaultMarkerColors != null)
                    {
                        mapMarkerColors[i] = defaultMarkerColors[(oldCount + i) % defaultMarkerColors.length];
                    }
                    else
                    {
                        mapMarkerColors[i] = mapMarkerColorTemp[(oldCount + i) % mapMarkerColorTemp.length];
                    }
                }
            }
            else if (defaultMarkerColors != null)
            {
                // When plot 1 used up every entry, plot 2 continues through the default colors
                // from numPlot1Shapes.
                for (int i = 0; i < mapMarkerColors.length; i++)
                {
                    mapMarkerColors[i] = defaultMarkerColors[(numPlot1Shapes + i) % defaultMarkerColors.length];
                }
            }
        }

        // Plot 1's subgroup, size variable and fixed list are saved with or without plot 2,
        // because they are restored after the lists are built.
        plot1SubgroupVariable = groupVariable;
        plot1SizeVariable = sizeVariable;
        plot1FixedSubgroupList = fixedSubgroupList;
        if (plot2DependentVariables.size() > 0)
        {
            // Moves plot 1's group mapper aside and installs plot 2's subgroup, size variable and
            // fixed list. The mappers are then rebuilt, so groupMapper reflects plot 2's
            // subgroups. groupVariable, sizeVariable and fixedSubgroupList are restored after the
            // lists are built; groupMapper keeps plot 2's values.
            groupVariable = plot2SubgroupVariable;
            sizeVariable = plot2SizeVariable;
            plot1GroupMapper = groupMapper;
            plot1GroupFormatted = groupFormatted;
            fixedSubgroupList = plot2FixedSubgroupList;
            fixedNumericSubgroupList = plot2FixedNumericSubgroupList;
            // Recreates and refills every mapper with plot 2's group settings. initializeMappers
            // walks both plots' variables again, so the shared column mapper still covers plot 1.
            createMappers();
            initializeMappers();
            // Plot 2's points are mapped against the right-hand axis.
            heightMapper = plot2HeightMapper;
        }

        ch.glNewList(displayListID + 12L);
        // The inherited missing-value flags take plot 2's values from here on and keep them after
        // this method returns.
        missingRetained = plot2MissingRetained;
        skipMissingValue = plot2SkipMissingValue;
        // If plot 1 ended in bubble mode, its paddings are remembered so that plot 2's smaller
        // paddings cannot shrink the shared frame. hasBubble lets the next build start in bubble
        // mode.
        if (isBubble)
        {
            oldXPadding = xPadding;
            oldYPadding = yPadding;
            oldZPadding = zPadding;
            isBubble = false;
            hasBubble = true;
        }
        // Plot 2's axis style now drives fixed ranges and labels in addObservations.
        heightLegendStyle = heightLegendStylePlot2;

        if (plot2DependentVariables.size() > 0)
        {
            start = 0;
            end = plot2DependentVariables.size() - 1;
            // Same filled-area scan as for plot 1, over plot 2's entries of visibleAreas, which
            // follow plot 1's.
            for (int cnt = plot1DependentVariables.size(); cnt < plot1DependentVariables.size()
                    + plot2DependentVariables.size(); cnt++)
            {
                boolean[] filledJoins = (boolean[]) visibleAreas.elementAt(cnt);
                if (filledJoins != null)
                {
                    for (int temp = 0; temp < filledJoins.length; temp++)
                    {
                        if (filledJoins[temp])
                        {
                            start = end;
                            end = 0;
                            cnt = plot1DependentVariables.size() + plot2DependentVariables.size() + 1;
                            temp = filledJoins.length + 1;
                        }
                    }
                }
            }

            // Here a single variable gives start equal to end and a step of -1; the loop still
            // visits index 0 exactly once.
            incr = start >= end ? -1 : 1;
            for (int i = start; start >= end ? i >= end : i <= end; i += incr)
            {
                heightVariable = plot2DependentVariables.variableAt(i);
                columnVariable = plot2IndependentVariables.variableAt(i);
                if (plot2PointLabelsVisible[i])
                {
                    LabelsVisible = true;
                    pointLabels = (PointLabel) plot2PointLabels.elementAt(i);
                }
                else
                {
                    LabelsVisible = false;
                    pointLabels = null;
                }
                validateVariables();
                // Plot 2's join vectors follow plot 1's, so the index is offset by plot 1's column
                // count.
                v = allJoins[plot1IndependentVariables.size() + i];
                if (v.size() == 1)
                {
                    joinType = (Integer) v.elementAt(0);
                }
                else
                {
                    mapJoins = new int[v.size()];
                    for (int t = 0; t < v.size(); t++)
                    {
                        mapJoins[t] = (Integer) v.elementAt(t);
                    }
                }
                // Plot 2 variable i takes slot (plot 1 count + i), and its subgroup styles begin
                // after plot 1's series. With 1 plot 1 variable of 3 subgroups, plot 2's first
                // variable has arrayCounter 1 and offset 3.
                arrayCounter = plot1DependentVariables.size() + i;
                subgroupArrayOffset = numPlot1Shapes + i;
                isBubble = bubble2;
                // A bubble plot 2 writes shape code 3 into its own slot.
                if (bubble2 && arrayCounter < dataShapes.length)
                {
                    dataShapes[arrayCounter] = 3;
                }
                needleColor = dataLineColors[arrayCounter % dataLineColors.length];
                addObservations(ch, 1);
                // Keeps plot 2's paddings no smaller than plot 1's bubble paddings.
                if (xPadding < oldXPadding)
                {
                    xPadding = oldXPadding;
                }
                if (yPadding < oldYPadding)
                {
                    yPadding = oldYPadding;
                }
                if (zPadding < oldZPadding)
                {
                    zPadding = oldZPadding;
                }
                currentMarkerType++;
            }
        }
        ch.glEndList();

        // Saved for the plot 2 legend, which restores it into mapJoins.
        if (mapJoins != null)
        {
            plot2MapJoins = new int[mapJoins.length];
            for (int i = 0; i < mapJoins.length; i++)
            {
                plot2MapJoins[i] = mapJoins[i];
            }
        }

        // List + 3 calls plot 2's list before plot 1's.
        ch.glNewList(displayListID + 3L);
        ch.glCallList(displayListID + 12L);
        ch.glCallList(displayListID + 11L);
        ch.glEndList();

        // Restores plot 1's subgroup and size variables; groupMapper, groupFormatted and
        // fixedNumericSubgroupList keep plot 2's values.
        groupVariable = plot1SubgroupVariable;
        sizeVariable = plot1SizeVariable;
        // A plot needs a legend when it has more than one variable or a subgroup variable; one
        // variable with no subgroup gives false.
        if (plot1DependentVariables.size() <= 1 && isNoneVariable(plot1SubgroupVariable))
        {
            needPlotLegend = false;
        }
        else
        {
            needPlotLegend = true;
        }
        if (plot2DependentVariables.size() <= 1 && isNoneVariable(plot2SubgroupVariable))
        {
            needPlot2Legend = false;
        }
        else
        {
            needPlot2Legend = true;
        }
        currentMarkerType = 0;
        fixedSubgroupList = plot1FixedSubgroupList;

        // restore the full mapped shape and color lists
        if (mapShapesTemp != null)
        {
            // The full shape and color lists are restored for the legends and the next build.
            mapShapes = mapShapesTemp;
        }
        if (mapJoinColorTemp != null)
        {
            mapJoinColors = mapJoinColorTemp;
        }
        if (mapMarkerColorTemp != null)
        {
            mapMarkerColors = mapMarkerColorTemp;
        }
    }

    /**
     * Read by buildObservationList only when plot 2 has height variables.
     */
    public void setPlot2SubgroupVariable(IndependentVariable sv)
    {
        plot2SubgroupVariable = sv;
    }

    public void setPlot2SizeVariable(Variable sv)
    {
        plot2SizeVariable = sv;
    }

    public void setGroupLegendStylePlot2(DiscreteColorLegendStyle d)
    {
        groupLegendStylePlot2 = d;
    }

    /**
     * Adds a height variable to plot 1 (whichAxis 0) or plot 2 (whichAxis 1).
     */

    public void addHeightVariable(DependentVariable v, int whichAxis)
    {
        // Both lists are created on first use. A variable already in the target list, by
        // Vector.contains, is skipped, and an axis other than 0 or 1 is ignored. heightVariable is
        // reset to plot 1's first variable on every call, so plot 1 needs a variable before plot 2
        // gets one; elementAt on an empty list throws.
        if (plot1DependentVariables == null)
        {
            plot1DependentVariables = new DependentVariableList();
        }
        if (plot2DependentVariables == null)
        {
            plot2DependentVariables = new DependentVariableList();
        }
        if (whichAxis == 0)
        {
            if (!plot1DependentVariables.contains(v))
            {
                plot1DependentVariables.addElement(v);
            }
        }
        else if (whichAxis == 1 && !plot2DependentVariables.contains(v))
        {
            plot2DependentVariables.addElement(v);
        }
        heightVariable = plot1DependentVariables.variableAt(0);
    }

    /**
     * Adds a column variable to plot 1 (whichAxis 0) or plot 2 (whichAxis 1).
     */

    public void addColumnVariable(IndependentVariable v, int whichAxis)
    {
        // Same as addHeightVariable, except that duplicates are appended and columnVariable is
        // reset to plot 1's first column on every call.
        if (plot1IndependentVariables == null)
        {
            plot1IndependentVariables = new IndependentVariableList();
        }
        if (plot2IndependentVariables == null)
        {
            plot2IndependentVariables = new IndependentVariableList();
        }
        if (whichAxis == 0)
        {
            plot1IndependentVariables.addElement(v);
        }
        else if (whichAxis == 1)
        {
            plot2IndependentVariables.addElement(v);
        }
        columnVariable = plot1IndependentVariables.variableAt(0);
    }

    public DependentVariable getHeightVariable(int whichAxis, int whichOne)
    {
        // whichOne must lie inside the chosen list, or elementAt throws. A missing or empty list,
        // or any other axis, gives null.
        if (whichAxis == 0)
        {
            if (plot1DependentVariables != null && plot1DependentVariables.size() >= 1)
            {
                return plot1DependentVariables.variableAt(whichOne);
            }
            return null;
        }
        if (whichAxis == 1)
        {
            if (plot2DependentVariables != null && plot2DependentVariables.size() >= 1)
            {
                return plot2DependentVariables.variableAt(whichOne);
            }
            return null;
        }
        return null;
    }

    public IndependentVariable getColumnVariable(int whichAxis, int whichOne)
    {
        // Same lookup as getHeightVariable, for column variables.
        if (whichAxis == 0)
        {
            if (plot1IndependentVariables != null && plot1IndependentVariables.size() >= 1)
            {
                return plot1IndependentVariables.variableAt(whichOne);
            }
            return null;
        }
        if (whichAxis == 1)
        {
            if (plot2IndependentVariables != null && plot2IndependentVariables.size() >= 1)
            {
                return plot2IndependentVariables.variableAt(whichOne);
            }
            return null;
        }
        return null;
    }

    public void removeHeightVariable(DependentVariable v, int whichAxis)
    {
        // Removing a variable shifts the later ones, so the matching column variable must be
        // removed too to keep the pairs aligned. A list not yet created is left alone.
        if (whichAxis == 0)
        {
            if (plot1DependentVariables == null)
            {
                return;
            }
            plot1DependentVariables.removeElement(v);
        }
        else if (whichAxis == 1)
        {
            if (plot2DependentVariables == null)
            {
                return;
            }
            plot2DependentVariables.removeElement(v);
        }
    }

    public void removeColumnVariable(DependentVariable v, int whichAxis)
    {
        // Vector.removeElement matches the given object with equals.
        if (whichAxis == 0)
        {
            if (plot1IndependentVariables == null)
            {
                return;
            }
            plot1IndependentVariables.removeElement(v);
        }
        else if (whichAxis == 1)
        {
            if (plot2IndependentVariables == null)
            {
                return;
            }
            plot2IndependentVariables.removeElement(v);
        }
    }

    public void removeAllHeightVariables()
    {
        // Both lists must exist, which a first addHeightVariable call ensures.
        plot1DependentVariables.removeAllElements();
        plot2DependentVariables.removeAllElements();
    }

    public void removeAllColumnVariables()
    {
        if (plot1IndependentVariables != null)
        {
            plot1IndependentVariables.removeAllElements();
        }
        if (plot2IndependentVariables != null)
        {
            plot2IndependentVariables.removeAllElements();
        }
    }

    /**
     * Inner Vector subclass with typed access. variableAt casts, so an element of another type
     * throws ClassCastException.
     */
    public class DependentVariableList extends Vector
    {
        public DependentVariable variableAt(int i)
        {
            return (DependentVariable) elementAt(i);
        }

        /**
         * Matches on user labels; varname must not be null, since equals is called on it.
         */
        public boolean isInList(String varname)
        {
            for (int i = 0; i < size(); i++)
            {
                if (varname.equals(variableAt(i).getUserLabel()))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Typed Vector of column variables, with the same cast rule as DependentVariableList.
     */
    public class IndependentVariableList extends Vector
    {
        public IndependentVariable variableAt(int i)
        {
            return (IndependentVariable) elementAt(i);
        }
    }

    /**
     * Creates the mappers, including the marker mappers of both plots.
     */

    protected void createMappers()
    {
        // Every rebuild, including the one for plot 2 inside buildObservationList, starts with
        // empty marker mappers.
        super.createMappers();
        assignOverlayMarkerMapper();
    }

    /**
     * Assign color marker mapping for two plots.
     */

    protected void assignOverlayMarkerMapper()
    {
        plot1MarkerMapper = new DiscreteColorMarkerMapper();
        plot2MarkerMapper = new DiscreteColorMarkerMapper();
    }

    /**
     * Creates the height mappers of both plots.
     */
    protected void assignHeightMapper()
    {
        // Sizes both height axes to a common range Hmax. For a discrete column it sums, over each
        // distinct column variable of the selected plot, that variable's unique observation count
        // against heightVariable, then multiplies by aspect. For example, columns A, A, B with 4
        // and 6 unique values give 10 * aspect. A continuous column uses the fixed interval count,
        // or 10, times aspect.
        double Hmax, temp;
        data.setMissingRetained(missingRetained);
        int i, j;
        SASFormat fmt;
        Vector v = new Vector();
        boolean processed;

        Hmax = 0;

        // The following code will find the unique join's number, and
        // uses the number to decide the height axis range.
        if (!data.isContinuous(columnVariable))
        {
            // isPlot2 selects which plot's column variables are counted.
            if (!isPlot2)
            { // Value for the plot 1 join to be plotted

                for (i = 0; i < plot1IndependentVariables.size(); i++)
                {
                    IndependentVariable var = getColumnVariable(0, i);
                    processed = false;
                    for (j = 0; j < v.size(); j++)
                    {
                        // Column variables are compared by getIndex, so one shared by several
                        // height variables is counted once.
                        if (((IndependentVariable) v.elementAt(j)).getIndex() == var.getIndex())
                        {
                            processed = true;
                        }
                    }

                    if (!processed)
                    {
                        temp = data.getUniqueObservations(var, heightVariable);
                        Hmax += temp;
                        v.addElement(var);
                    }
                }
            }
            else
            { // Value for the plot 2 join to be plotted

                v = new Vector();
                for (i = 0; i < plot2IndependentVariables.size(); i++)
                {
                    IndependentVariable var = getColumnVariable(1, i);
                    processed = false;
                    for (j = 0; j < v.size(); j++)
                    {
                        if (((IndependentVariable) v.elementAt(j)).getIndex() == var.getIndex())
                        {
                            processed = true;
                        }
                    }

                    if (!processed)
                    {
                        temp = data.getUniqueObservations(var, heightVariable);
                        Hmax += temp;
                        v.addElement(var);
                    }
                }
            }

            Hmax *= aspect;
        }
        else
        {
            if (columnLegendStyle.isFixedIntervals())
            {
                Hmax = columnLegendStyle.getIntervals() * aspect;
            }
            else
            {
                Hmax = 10 * aspect;
            }
        }
        // A none height variable gets a constant mapper, but plot1HeightMapper and
        // plot2HeightMapper are left as they were, and the last line replaces heightMapper with
        // plot1HeightMapper.
        if (isNoneVariable(heightVariable))
        {
            heightMapper = new ConstantMapper(1, Hmax);
        }
        else
        {
            // A date format gives date mappers, unless the axis has fixed intervals.
            fmt = getDateTimeFormat(heightVariable);
            if (heightLegendStyle.isFixedIntervals())
            {
                fmt = null;
            }

            if (fmt == null)
            {
                // A reversed axis swaps the ends of the range, putting Hmax first.
                if (heightLegendStylePlot1.isReverseAxis())
                {
                    plot1HeightMapper = new TidyContinuousMapper(heightLegendStylePlot1.getIntervals(), Hmax, 0);
                }
                else
                {
                    plot1HeightMapper = new TidyContinuousMapper(heightLegendStylePlot1.getIntervals(), 0, Hmax);
                }

                // This new height mapper is for plot 2
                if (heightLegendStylePlot2.isReverseAxis())
                {
                    // Plot 2's mapper takes its interval count and reversal from its own style.
                    plot2HeightMapper = new TidyContinuousMapper(heightLegendStylePlot2.getIntervals(), Hmax, 0);
                }
                else
                {
                    plot2HeightMapper = new TidyContinuousMapper(heightLegendStylePlot2.getIntervals(), 0, Hmax);
                }
            }
            else
            {
                if (heightLegendStylePlot1.isReverseAxis())
                {
                    plot1HeightMapper = new TidyDateMapper(heightLegendStylePlot1.getIntervals(), Hmax, 0);
                }
                else
                {
                    plot1HeightMapper = new TidyDateMapper(heightLegendStylePlot1.getIntervals(), 0, Hmax);
                }

                if (heightLegendStylePlot2.isReverseAxis())
                {
                    plot2HeightMapper = new TidyDateMapper(heightLegendStylePlot2.getIntervals(), Hmax, 0);
                }
                else
                {
                    plot2HeightMapper = new TidyDateMapper(heightLegendStylePlot2.getIntervals(), 0, Hmax);
                }

                ((TidyDateMapper) plot1HeightMapper).setFormat(fmt);
                ((TidyDateMapper) plot2HeightMapper).setFormat(fmt);

            }

            // both plots
            ((TidyContinuousMapper) plot1HeightMapper).setFixedIntervals(heightLegendStylePlot1.isFixedIntervals());
            ((TidyContinuousMapper) plot2HeightMapper).setFixedIntervals(heightLegendStylePlot2.isFixedIntervals());

            // show integer values for statistics 3 and 5
            DependentVariable heightVar = plot1DependentVariables.variableAt(0);
            // The integer rule reads the statistic of plot 1's first variable.
            if ((heightVar.statistic == 3 || heightVar.statistic == 5))
            {
                ((TidyContinuousMapper) plot1HeightMapper).setIntegerValues(true);
            }
            else
            {
                ((TidyContinuousMapper) plot1HeightMapper).setIntegerValues(heightLegendStylePlot1.isIntegerValues());
            }

            heightVar = plot1DependentVariables.variableAt(0);
            if ((heightVar.statistic == 3 || heightVar.statistic == 5))
            {
                ((TidyContinuousMapper) plot2HeightMapper).setIntegerValues(true);
            }
            else
            {
                ((TidyContinuousMapper) plot2HeightMapper).setIntegerValues(heightLegendStylePlot2.isIntegerValues());
            }

        }

        // Plot 1's mapper is active when this method returns.
        heightMapper = plot1HeightMapper;

    }// END assignHeightMapper

    /**
     * Fills the mappers with the data of both plots.
     */

    protected void initializeMappers()
    {
        int i;

        // Fills the row, column and group mappers from the current variables first. Each plot's
        // height values then go into that plot's mapper only, while every plot's column values go
        // into the shared columnMapper, so the column axis covers both plots. Each variable also
        // adds a key such as "0_Sales" to its plot's marker mapper. heightVariable, columnVariable
        // and heightLegendStyle are left on the last variable processed, and heightMapper on
        // plot2HeightMapper.
        initializeDefaultMappers();

        heightMapper = plot1HeightMapper;
        for (i = 0; i < plot1DependentVariables.size(); i++)
        {
            heightVariable = plot1DependentVariables.variableAt(i);
            columnVariable = plot1IndependentVariables.variableAt(i);
            // The axis style is switched along with the variable, so fixed ranges and
            // ticksBeginAtZero come from that plot's axis.
            heightLegendStyle = getHeightLegendStylePlot1();
            data.chooseVariable(heightVariable, false);
            initializeMappersByHeight();
            data.chooseVariable(columnVariable, false);
            initializeMappersByColumn();

            // The names are changing here.
            plot1MarkerMapper.addValue(Integer.toString(i) + "_" + data.getDisplayLabel(heightVariable));
        }

        heightMapper = plot2HeightMapper;
        for (i = 0; i < plot2DependentVariables.size(); i++)
        {
            heightVariable = plot2DependentVariables.variableAt(i);
            columnVariable = plot2IndependentVariables.variableAt(i);
            heightLegendStyle = getHeightLegendStylePlot2();
            data.chooseVariable(heightVariable, false);
            initializeMappersByHeight();
            data.chooseVariable(columnVariable, false);
            initializeMappersByColumn();

            // The names are changing here.
            plot2MarkerMapper.addValue(Integer.toString(i) + "_" + data.getDisplayLabel(heightVariable));
        }
    }

    /**
     * Initialize height mapper for the unique observation.
     */

    private void initializeMappersByHeight()
    {
        String s;

        int i, rowCount;

        // Adds every non-missing height value from rows that are not skipped, unless the axis has
        // a fixed range. In that case only the range's minimum and maximum are added, for example
        // "0" and "100" for a range of 0 to 100. A zero is added when ticks begin at zero and the
        // style's minimum is not negative.
        rowCount = data.getRowCount();
        for (i = 0; i < rowCount; i++)
        {
            data.setRow(i);

            if (isSkipObservation())
            {
                continue;
            }

            if (!heightLegendStyle.isFixedDataRange())
            {
                if (!data.isValueMissing(heightVariable))
                {
                    s = data.getString(heightVariable);
                    heightMapper.addValue(s);
                }
            }
        }

        if (heightLegendStyle.isFixedDataRange())
        {
            heightMapper.addValue(DoubleData.toString(heightLegendStyle.getDataMinValue()));
            heightMapper.addValue(DoubleData.toString(heightLegendStyle.getDataMaxValue()));
        }
        else
        {
            if (heightLegendStyle.getDataMinValue() >= 0.0 && heightLegendStyle.ticksBeginAtZero)
            {
                // add 0 to data
                heightMapper.addValue(DoubleData.toString(0.0));
            }
        }
    }

    /**
     * Initialize column mapper for the unique observation.
     */

    private void initializeMappersByColumn()
    {
        String s;

        int i, rowCount;

        // Same scan as initializeMappersByHeight, for the column variable into the shared
        // columnMapper.
        rowCount = data.getRowCount();
        for (i = 0; i < rowCount; i++)
        {
            data.setRow(i);

            if (isSkipObservation())
            {
                continue;
            }

            if (!columnLegendStyle.isFixedDataRange())
            {
                if (!data.isValueMissing(columnVariable))
                {
                    s = data.getString(columnVariable);
                    columnMapper.addValue(s);
                }
            }
        }

        if (columnLegendStyle.isFixedDataRange())
        {
            columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMinValue()));
            columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMaxValue()));
        }
        else
        {
            if (columnLegendStyle.getDataMinValue() >= 0.0 && columnLegendStyle.ticksBeginAtZero)
            {
                // add 0 to data
                columnMapper.addValue(DoubleData.toString(0.0));
            }
        }
    }

    /**
     * Calculate maximum height of the unique join.
     * 
     * @param variables
     *            vector for the height.
     * @return double maximum height
     */

    private double findMaxHeight(DependentVariableList variables)
    {
        // Largest data maximum over the given variables, looked up by index; an empty list returns
        // the starting value.
        double max = Double.MIN_VALUE;
        for (int i = 0; i < variables.size(); i++)
        {
            DependentVariable dv = variables.variableAt(i);
            double temp = data.getMaxValue(dv.getIndex());
            if (temp > max)
            {
                max = temp;
            }
        }
        return max;
    }

    /**
     * Calculate minimum height of the unique join.
     * 
     * @param variables
     *            vector for the height.
     * @return double minimum height
     */

    private double findMinHeight(DependentVariableList variables)
    {
        // Smallest data minimum over the given variables; an empty list returns Double.MAX_VALUE.
        double min = Double.MAX_VALUE;
        for (int i = 0; i < variables.size(); i++)
        {
            DependentVariable dv = variables.variableAt(i);
            double temp = data.getMinValue(dv.getIndex());
            if (temp < min)
            {
                min = temp;
            }
        }
        return min;
    }

    /**
     * Initialize row, column, color and group mappers.
     */

    private void initializeDefaultMappers()
    {
        String fval, fs, s, missing;
        int i, j;
        int missingIndex = -1;
        String[] formatted;
        String[] unformatted;
        int rowCount;

        // Fills the row, column, color, marker and group mappers by scanning every non-skipped
        // row, then adds fixed range bounds or a zero. With a group variable, formats that merge
        // raw values are resolved first, and a fixed subgroup list, if any, supplies the group
        // values after the scan. An empty row or column mapper at the end aborts with a
        // VisualizationException.
        rowCount = data.getRowCount();

        // columnDataOrder is sized to the fixed category list or to the row count.
        if (fixedCategoryList != null)
        {
            columnDataOrder = new String[fixedCategoryList.size()];
        }
        else
        {
            columnDataOrder = new String[rowCount];
        }

        // The many-to-one state is reset on every call.
        manyToOne = false;
        if (manyToOneMap != null)
        {
            manyToOneMap.clear();
        }

        if (isNoneVariable(groupVariable))
        {
            // Important note --> All variables must have data associated for
            // them or
            // a divide by zero error occurs.
            for (i = 0; i < rowCount; i++)
            {
                data.setRow(i);

                if (isSkipObservation())
                {
                    continue;
                }

                // Row values are collected unless a continuous row has a fixed range; missing ones
                // are added as the missing symbol.
                if (!rowLegendStyle.isFixedDataRange() || !data.isContinuous(rowVariable))
                {
                    if (data.isValueMissing(rowVariable))
                    {
                        rowMapper.addValue(missingSymbol);
                    }
                    else
                    {
                        rowMapper.addValue(data.getString(rowVariable));
                    }
                }

                // A discrete column adds every value, with missing ones as the missing symbol. A
                // continuous column adds only non-missing values, and none at all when its range
                // is fixed.
                if ((!columnLegendStyle.isFixedDataRange() && !data.isValueMissing(columnVariable))
                        || !data.isContinuous(columnVariable))
                {
                    // if there is no data, we need to add missing symbol.
                    // this prevents a divide by zero error.
                    if (data.isValueMissing(columnVariable))
                    {
                        columnMapper.addValue(missingSymbol);
                    }
                    else
                    {
                        columnMapper.addValue(data.getString(columnVariable));
                    }
                }

                colorMapper.addValue(data.getString(colorVariable));
                if (!isNoneVariable(markerColorVariable))
                {
                    markerColorMapper.addValue(data.getString(markerColorVariable));
                }
                if (!isNoneVariable(markerShapeVariable))
                {
                    markerShapeMapper.addValue(data.getString(markerShapeVariable));
                }
            }

            // Fixed ranges contribute their two bounds. Otherwise a zero is added for continuous
            // axes whose ticks begin at zero.
            if (rowLegendStyle.isFixedDataRange() && data.isContinuous(rowVariable))
            {
                rowMapper.addValue(DoubleData.toString(rowLegendStyle.getDataMinValue()));
                rowMapper.addValue(DoubleData.toString(rowLegendStyle.getDataMaxValue()));
            }
            else
            {
                if (data.isContinuous(rowVariable) && rowLegendStyle.ticksBeginAtZero &&
                        rowLegendStyle.getDataMinValue() >= 0.0)
                {
                    rowMapper.addValue(DoubleData.toString(0.0));
                }
            }

            if (columnLegendStyle.isFixedDataRange() && data.isContinuous(columnVariable))
            {
                columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMinValue()));
                columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMaxValue()));
            }
            else
            {
                if (data.isContinuous(columnVariable) && columnLegendStyle.ticksBeginAtZero &&
                        columnLegendStyle.getDataMinValue() >= 0.0)
                {
                    columnMapper.addValue(DoubleData.toString(0.0));
                }
            }
        }
        else
        {
            // Using group variable
            formatted = data.getUniqueFormattedStrings(groupVariable);
            // Fewer formatted than raw values means that a format merges several raw values into
            // one label.
            unformatted = data.getUniqueStrings(groupVariable);

            if (formatted != null && unformatted != null
                    && formatted.length != unformatted.length)
            {

                // Each raw value is mapped to a representative of its label group. Raw "1", "2"
                // and "3", where 1 and 2 format to "Low", give the groups ["1","2"] and ["3"], so
                // 1 and 2 both map to "1".
                if (manyToOneMap == null)
                {
                    manyToOneMap = new HashMap();
                }
                else
                {
                    manyToOneMap.clear();
                }
                // One bucket of raw values per formatted label.
                Vector[] unfmt = new Vector[formatted.length];
                for (i = 0; (i < unfmt.length); i++)
                {
                    unfmt[i] = new Vector();
                }

                // if any value maps to missing then make sure the first element
                // in each unfmt vector is missingSymbol
                int missingIdx = -1;
                missing = missingSymbol;
                for (i = 0; (i < unformatted.length); i++)
                {
                    fval = data.format(groupVariable, unformatted[i]);
                    for (j = 0; j < formatted.length; j++)
                    {
                        if (formatted[j].equals(fval))
                        {
                            // A blank raw value is stored as the missing symbol and marks its
                            // bucket as the missing one.
                            if (unformatted[i].trim().equals(""))
                            {
                                unfmt[j].addElement(missingSymbol);
                                missingIdx = j;
                            }
                            else if (unformatted[i].trim().equals("0"))
                            {
                                // A raw "0" counts as missing when the variable's formatted
                                // missing value equals this label. missingIndex keeps its position
                                // among the raw values for the fixed-list code below.
                                missing = data.formatMissingValue(groupVariable,
                                        data.isContinuous(groupVariable));
                                if (missing.equals(formatted[j]))
                                {
                                    missingIndex = i;
                                    unfmt[j].addElement(missing);
                                    if (data.isContinuous(groupVariable))
                                    {
                                        groupMapper.setMissingSymbol(missing);
                                    }
                                    missingIdx = j;
                                }
                                else
                                {
                                    unfmt[j].addElement(unformatted[i]);
                                }
                            }
                            else
                            {
                                unfmt[j].addElement(unformatted[i]);
                            }
                            // Each raw value joins only the first matching label.
                            break;
                        }
                    }
                }
                // map every unformatted value to the first value of its
                // formatted group, preferring the missing symbol when present
                for (i = 0; i < unfmt.length; i++)
                {
                    // firstElement requires every formatted label to have received at least one
                    // raw value. In the missing bucket, the missing symbol becomes the
                    // representative even when it was not added first.
                    String first = (String) unfmt[i].firstElement();
                    if (missingIdx == i && !first.equals(missing))
                    {
                        for (j = 1; j < unfmt[i].size(); j++)
                        {
                            if (unfmt[i].elementAt(j).equals(missing))
                            {
                                first = missing;
                                break;
                            }
                        }
                    }
                    for (j = 0; j < unfmt[i].size(); j++)
                    {
                        manyToOneMap.put((String) unfmt[i].elementAt(j), first);
                    }
                }
                manyToOne = true;
            }
            else if (formatted != null && unformatted != null
                    && formatted.length == unformatted.length)
            {
                // With one raw value per label, only the missing "0" case is detected, in order to
                // set the mapper's missing symbol.
                for (i = 0; (i < unformatted.length); i++)
                {
                    if (unformatted[i].trim().equals("0"))
                    {
                        missing = data.formatMissingValue(groupVariable,
                                data.isContinuous(groupVariable));
                        if (missing.equals(formatted[i]))
                        {
                            missingIndex = i;
                            if (data.isContinuous(groupVariable))
                            {
                                groupMapper.setMissingSymbol(missing);
                            }
                        }
                    }
                }
            }

            for (i = 0; i < rowCount; i++)
            {
                // Important note --> All variables must have data associated
                // for them or
                // a divide by zero error occurs.
                data.setRow(i);

                if (isSkipObservation())
                {
                    continue;
                }

                if (!rowLegendStyle.isFixedDataRange() || !data.isContinuous(rowVariable))
                {
                    rowMapper.addValue(data.getString(rowVariable));
                }

                if ((!columnLegendStyle.isFixedDataRange() && !data.isValueMissing(columnVariable))
                        || !data.isContinuous(columnVariable))
                {
                    // if there is no data, we need to add missing symbol.
                    // this prevents a divide by zero error.
                    if (data.isValueMissing(columnVariable))
                    {
                        columnMapper.addValue(missingSymbol);
                    }
                    else
                    {
                        columnMapper.addValue(data.getString(columnVariable));
                    }
                }

                // Group values come from the fixed list after the scan, so none are added per row.
                if (fixedSubgroupList != null)
                {
                    // group values come from the fixed subgroup list below
                }
                else if (data.isValueMissing(groupVariable, (!data.isContinuous(groupVariable) || groupFormatted)))
                {
                    String missingSymbol = data.formatMissingValue(groupVariable);
                    if (data.isContinuous(groupVariable))
                    {
                        groupMapper.setMissingSymbol(missingSymbol);
                    }
                    groupMapper.addValue(missingSymbol);
                }
                else
                {
                    s = data.getString(groupVariable);
                    fs = data.format(groupVariable, s);

                    // groupFormatted carries over from row to row. For a discrete variable it ends
                    // true. For a continuous one it stays true only if it was already true and the
                    // formatted value parses as a number, and once false it stays false for later
                    // rows.
                    try
                    {
                        DoubleData.valueOf(fs);
                    }
                    catch (NumberFormatException e)
                    {
                        // value is not a number
                        groupFormatted = false;
                    }

                    // if it is continuous and not a number
                    if (data.isContinuous(groupVariable) && groupFormatted == false)
                    {
                        // can skip formatting
                        groupFormatted = false;
                    }
                    else
                    {
                        // can assume value is formatted
                        groupFormatted = true;
                    }
                    // Unformatted values are added raw or as their many-to-one representative.
                    // Formatted ones are added as formatted text, falling back to the raw value
                    // when formatting returns null.
                    if (groupFormatted == false)
                    {
                        if (manyToOne)
                        {
                            groupMapper.addValue((String) manyToOneMap.get(s));
                        }
                        else
                        {
                            groupMapper.addValue(s);
                        }
                    }
                    else
                    {
                        groupMapper.addValue((fs == null) ? s : fs);
                    }
                }

                if (!isNoneVariable(markerColorVariable))
                {
                    markerColorMapper.addValue(data.getString(markerColorVariable));
                }
                if (!isNoneVariable(markerShapeVariable))
                {
                    markerShapeMapper.addValue(data.getString(markerShapeVariable));
                }

            }
            numGroups = groupMapper.getIntervalCount();

            if (rowLegendStyle.isFixedDataRange() && data.isContinuous(rowVariable))
            {
                rowMapper.addValue(DoubleData.toString(rowLegendStyle.getDataMinValue()));
                rowMapper.addValue(DoubleData.toString(rowLegendStyle.getDataMaxValue()));
            }
            else
            {
                if (data.isContinuous(rowVariable) && rowLegendStyle.ticksBeginAtZero &&
                        rowLegendStyle.getDataMinValue() >= 0.0)
                {
                    rowMapper.addValue(DoubleData.toString(0.0));
                }
            }

            if (columnLegendStyle.isFixedDataRange() && data.isContinuous(columnVariable))
            {
                columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMinValue()));
                columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMaxValue()));
            }
            else
            {
                if (data.isContinuous(columnVariable) && columnLegendStyle.ticksBeginAtZero &&
                        columnLegendStyle.getDataMinValue() >= 0.0)
                {
                    columnMapper.addValue(DoubleData.toString(0.0));
                }
            }
        }

        if (rowMapper.getIntervalCount() == 0 || columnMapper.getIntervalCount() == 0)
        {
            // An empty row or column mapper means a whole column is missing. The message comes
            // from the applet's resource bundle, with an English default.
            String estr = ResourceLoader.getResourceString(applet.getResourceBundle(),
                    "Visualization.missingColumn.ex.txt", "The values of an entire column are missing.");
            throw new VisualizationException(estr);
        }

        // A fixed subgroup list replaces the scanned group values, and only when there is a group
        // variable.
        if (fixedSubgroupList != null && !isNoneVariable(groupVariable))
        {
            formatted = data.getUniqueFormattedStrings(groupVariable);
            unformatted = data.getUniqueStrings(groupVariable);

            if (fixedNumericSubgroupList == true)
            {
                // A raw "0" recognised as missing earlier is replaced by the mapper's missing
                // symbol.
                if (missingIndex >= 0 && missingIndex < unformatted.length &&
                        unformatted[missingIndex].equals("0"))
                {
                    unformatted[missingIndex] = groupMapper.getMissingSymbol();
                }

                // The values in fixedSubgroupList are in "formatted" format,
                // so we turn "groupFormatted" off for value mapping purpose...
                groupFormatted = false;

                // With many-to-one mapping, the raw array is reduced to the distinct
                // representatives in first-seen order.
                if (manyToOne)
                {
                    // This changes the unformatted array to contain only the
                    // unique mapped values, rather than all the original values.
                    Vector unfmt = new Vector();
                    for (j = 0; (j < unformatted.length); j++)
                    {
                        if (!unfmt.contains(manyToOneMap.get(unformatted[j])))
                        {
                            unfmt.addElement(manyToOneMap.get(unformatted[j]));
                        }
                    }
                    unformatted = new String[unfmt.size()];
                    for (j = 0; j < unfmt.size(); j++)
                    {
                        unformatted[j] = (String) unfmt.elementAt(j);
                    }
                }
            }
            else
            {
                groupFormatted = true;
            }

            Object curValue = null;
            for (i = 0; i < fixedSubgroupList.size(); i++)
            {
                curValue = fixedSubgroupList.elementAt(i);
                if (curValue instanceof String)
                {
                    if (curValue.equals(new Double(Double.NaN)))
                    {
                        groupMapper.addValue(missingSymbol);
                    }
                    else
                    {
                        if (fixedNumericSubgroupList == true)
                        {
                            boolean done = false;

                            for (j = 0; j < formatted.length; j++)
                            {
                                if (ScatterChart.trimTrailingBlanks(formatted[j]).equals(curValue))
                                {
                                    curValue = unformatted[j];
                                    done = true;
                                    break;
                                }
                            }
                            if (!done)
                            {
                                curValue = missingSymbol;
                            }
                        }
                        groupMapper.addValue((String) curValue);
                    }
                }
                else if (curValue instanceof Double)
                {
                    // Double.equals compares bit patterns, so a NaN entry matches the new NaN here
                    // and is added as the missing symbol.
                    if (curValue.equals(new Double(Double.NaN)))
                    {
                        groupMapper.addValue(missingSymbol);
                    }
                    else
                    {
                        // Numeric entries are converted to text with DoubleData.toString and, with
                        // many-to-one mapping, replaced by their representative.
                        if (fixedNumericSubgroupList == true)
                        {
                            curValue = DoubleData.toString(((Double) curValue).doubleValue());

                            if (manyToOne)
                            {
                                curValue = manyToOneMap.get(curValue);
                                groupMapper.addValue((String) curValue);
                            }
                            else
                                groupMapper.addValue((String) curValue);
                        }
                        else
                        {
                            groupMapper.addValue(DoubleData.toString(((Double) curValue).doubleValue()));
                        }
                    }
                }
            }
            numGroups = groupMapper.getIntervalCount();
        }
    }

    // Compute Legend Size...
    protected void addHeightLegends(Channel ch)
    {

        // Builds plot 1's axis legend, then, when isPlot2 is set, plot 2's legend on the right.
        // xMinLegendSize grows by plot 1's horizontal offset and xMaxLegendSize by plot 2's.
        // yMaxLegendSize grows by plot 1's vertical offset and is then raised to plot 2's if that
        // is larger.
        heightMapper = plot1HeightMapper;

        heightVariable = plot1DependentVariables.variableAt(0);
        heightLegendStyle = getHeightLegendStylePlot1();
        heightLegendSetup(ch, false);

        // add the legend unless the axis is off
        if (heightLegendStyle.getAxisType() != 0)
        {
            // Axis type 0 draws no axis legend, but its offsets are still added below.
            heightLegend.addLegend(ch, heightLegendStyle.grid.visible);
        }

        xMinLegendSize += heightLegend.hLegendOffset;
        yMaxLegendSize += heightLegend.vLegendOffset + verticalSpaceSize;

        plot1HeightLegend = heightLegend;
        // Override the heightLabel from Axis style.
        plot1HeightLegend.label = plot1DependentVariables.variableAt(0).getLabel();

        // Since this legend is not added as the heightLegend,
        // need to save the offset.
        double saveVLabelOffset = heightLegend.vLabelOffset;

        // Clearing heightLegend makes heightLegendSetup create a new legend for plot 2 instead of
        // reusing plot 1's.
        heightLegend = null;

        // second height axis
        if (isPlot2)
        {

            heightMapper = plot2HeightMapper;
            // Plot 2 must have at least one variable whenever isPlot2 is set.
            heightVariable = plot2DependentVariables.variableAt(0);
            heightLegendStyle = getHeightLegendStylePlot2();
            heightLegendSetup(ch, true);

            plot2HeightLegend = heightLegend;
            // Placed at the full padded width, the same right edge used for plot 2's axis line.
            plot2HeightLegend.origin = new Vec3d(xSize + xPadding * 2, yPadding, -zSize); // right
                                                                                          // side

            // heightLegendSetup(ch, true) has reset this value
            plot2HeightLegend.vLabelOffset = saveVLabelOffset;

            String lbl = heightLegendStylePlot2.getLabel();
            // An explicit style label takes precedence over the first plot 2 variable's user
            // label.
            if (lbl != null)
            {
                plot2HeightLegend.label = lbl;
            }
            else
            {
                plot2HeightLegend.label = plot2DependentVariables.variableAt(0).getUserLabel();
            }

            // add the legend unless the axis is off
            if (heightLegendStyle.getAxisType() != 0)
            {
                heightLegend.addLegend(ch, heightLegendStyle.grid.visible);
            }

            xMaxLegendSize += heightLegend.hLegendOffset;
            yMaxLegendSize = Math.max(yMaxLegendSize, heightLegend.vLegendOffset + verticalSpaceSize);

        }

        // Restores plot 1's legend as heightLegend for the rest of the drawing code.
        heightLegend = plot1HeightLegend;
    }

    /**
     * This second argument is used to judge if a legend for the second axis is
     * being created...
     */
    protected void heightLegendSetup(Channel ch, boolean useSecondaryAxis)
    {

        heightMapper.getMappedValue(DoubleData.toString(heightLegendStyle.getOrigin()));

        // An existing legend is reused; only a new one copies styles, labels and values from the
        // current axis style. For depth 2 the placement is recomputed on every call.
        boolean newLegend = (heightLegend == null);
        if (depth == 2)
        {
            ExtWireLegend legend;
            if (newLegend)
            {
                legend = new ExtWireLegend(heightMapper);
                heightLegend = legend;
                legend.valueStyle = heightLegendStyle.valueStyle;
                legend.labelStyle = heightLegendStyle.labelStyle;
                legend.valueAlongX = false;
            }
            else
            {
                legend = (ExtWireLegend) heightLegend;
            }
            legend.viewMode = viewFlag;
            legend.labelPosition = 2;
            // The view angle is reduced into 0 to 360 to pick one of four quadrants: 300 + 100
            // gives 40, which is region 0, and -30 gives 330, which is region 3.
            double remainder = (view.rotation + view.dRot) % 360;
            if (remainder < 0)
            {
                remainder += 360;
            }

            int region = (int) Math.floor(remainder / 90.0); // #0-#3 for the
                                                             // four quadrant

            if (region < 2)
            {
                // The first two regions justify labels to the left, the others to the right.
                legend.labelStyle.setJustify("LEFT", "BOTTOM");
            }
            else
            {
                legend.labelStyle.setJustify("RIGHT", "BOTTOM");
            }

            // Padded plot width and depth, used to place the legend along an edge of the floor.
            double x1 = xSize + 2 * xPadding;

            double z1 = zSize + 2 * zPadding;

            // Each region chooses the corner the legend starts from, the two directions it runs
            // in, and the side its ticks and values face.
            switch (region)
            {
                case 1:
                    legend.origin = new Vec3d(x1, yPadding, 0.0);
                    legend.midVector = new Vec3d(-x1, 0.0, 0.0);
                    legend.endVector = new Vec3d(0.0, 0.0, -z1);
                    legend.tickDir = 2;
                    legend.valueStyle.setJustify("RIGHT", "CENTER");
                    break;
                case 2:
                    legend.origin = new Vec3d(0.0, yPadding, 0.0);
                    legend.midVector = new Vec3d(x1, 0.0, 0.0);
                    legend.endVector = new Vec3d(0.0, 0.0, -z1);
                    legend.tickDir = 3;
                    legend.valueStyle.setJustify("LEFT", "CENTER");
                    break;
                case 3:
                    legend.origin = new Vec3d(x1, yPadding, 0.0);
                    legend.midVector = new Vec3d(0.0, 0.0, -z1);
                    legend.endVector = new Vec3d(-x1, 0.0, 0.0);
                    legend.tickDir = 3;
                    legend.valueStyle.setJustify("LEFT", "CENTER");
                    break;
                default:
                    legend.origin = new Vec3d(0.0, yPadding, 0.0);
                    legend.midVector = new Vec3d(0.0, 0.0, -z1);
                    legend.endVector = new Vec3d(x1, 0.0, 0.0);
                    legend.tickDir = 2;
                    legend.valueStyle.setJustify("RIGHT", "CENTER");
                    break;
            }
        }
        else
        {
            if (newLegend)
            {
                // Outside 3D, the secondary axis uses WireLegendPlot2. A new legend starts at the
                // left edge at the row origin and spans the padded width.
                if (useSecondaryAxis)
                {
                    heightLegend = new WireLegendPlot2(heightMapper);
                }
                else
                {
                    heightLegend = new WireLegend(heightMapper);
                }
                heightLegend.valueStyle = heightLegendStyle.valueStyle;
                heightLegend.labelStyle = heightLegendStyle.labelStyle;
                heightLegend.origin = new Vec3d(0.0, yPadding,
                        rowLegendStyle.getOrigin());
                heightLegend.endVector = new Vec3d(xSize + 2 * xPadding, 0.0, 0.0);
                heightLegend.valueStyle.setJustify("RIGHT", "CENTER");
                heightLegend.labelStyle.setJustify("RIGHT", "BOTTOM");
                heightLegend.labelPosition = 2;
                heightLegend.isReverseAxis = heightLegendStyle.reverseAxis;
            }
        }

        // if angle is vertical change the label position
        int angle = heightLegend.labelStyle.getAngle();
        // Vertical label text moves the label to position 1.
        if (angle == 90 || angle == 270)
        {
            heightLegend.labelPosition = 1;
        }

        if (newLegend)
        {
            Color geomColor = heightLegendStyle.grid.color;
            heightLegend.geomColor = geomColor;
            heightLegend.setMajorTickColor(heightLegendStyle.getMajorTickColor());
            heightLegend.setMinorTickColor(heightLegendStyle.getMinorTickColor());
            heightLegend.hideTickMark = !heightLegendStyle.isMajorTicksVisible();
            heightLegend.hideMinorTickMark = !heightLegendStyle.isMinorTicksVisible();

            heightLegend.labelVisible = heightLegendStyle.isLabelVisible();
            heightLegend.valuesVisible = heightLegendStyle.isValuesVisible();
            // The tick count comes from the mapper, which must be filled before this runs.
            heightLegend.intervals = heightMapper.getIntervalCount();
            heightLegend.minorIntervals = heightLegendStyle.minorIntervals;
            if (heightLegendStyle.getLabel() != null)
            {
                heightLegend.label = heightLegendStyle.getLabel();
            }
            else
            {
                // Without a style label, the data model's display label is used.
                heightLegend.label = data.getDisplayLabel(heightVariable);
            }
            heightLegend.continuous = true;
            heightLegend.distortX = distortX;

            String[] values = heightMapper.getValueLabels();
            String[] formattedValues = dataUser.format(heightVariable, values);
            formattedValues = dataUser.format(heightVariable, values);
            // Raw tick values are kept alongside their formatted text; when formatting returns
            // null, the raw values are shown.
            heightLegend.values = values;
            if (formattedValues == null)
            {
                heightLegend.formattedValues = values;
            }
            else
            {
                heightLegend.formattedValues = formattedValues;
            }

        }

        // Ticks are evenly spaced: ySize 7.5 over 5 intervals gives steps of 1.5.
        Vec3d incrementVector = new Vec3d(0.0, ySize / heightMapper.getIntervalCount(), 0.0);
        heightLegend.incrementVector = incrementVector;

        // a date mapper supplies its own, non-uniform tick spacing
        if (heightMapper instanceof TidyDateMapper)
        {
            // Date mappers supply their own list of tick steps, so the legend is marked
            // non-uniform.
            Vec3d[] list = ((TidyDateMapper) heightMapper).getIncVecList(new Vec3d(0, ySize, 0));
            heightLegend.setIncVecList(list);
            heightLegend.setUniform(false);
        }

        if (depth != 0)
        {
            // 3D legends receive the padded plot extents.
            heightLegend.threeDAxis = true;
            heightLegend.xSize = xSize + 2 * xPadding;
            heightLegend.ySize = ySize + 2 * yPadding;
            heightLegend.zSize = zSize + 2 * zPadding;

        }
        heightLegend.vLabelOffset = yMaxLegendSize + yPadding;
    }

    protected void addAxes(Channel ch)
    {
        // Draws the plain axis lines. In 3D, the view region and the sign of the tilt move each
        // line between the front and back edges and between the left and right edges. Plot 2's
        // height axis takes the side opposite plot 1's.
        Axis rowAxis = null;
        Axis columnAxis = null;
        Axis heightAxis = null;
        boolean d3 = (depth == 2);
        // The region is reduced modulo 360 into 0..3, as in heightLegendSetup.
        int region = (int) ((((view.rotation + view.dRot) % 360.0 + 360.0) % 360.0) / 90.0);

        // Example: an angle of -100 gives (-100 % 360 + 360) % 360 = 260, and 260 / 90 truncates
        // to region 2.
        double xo, yo, zo;
        yo = 0.0; // axis placed at the bottom of the plot

        // The row axis line exists only for 3D scatter and riser charts with axis type 1.
        if (rowLegendStyle.axisType == 1 && (is3DScatterPlot() || isRiserChart()))
        {
            rowAxis = new Axis();
            xo = d3 && region >= 2 ? rowLegendStyle.getOrigin(): xSize + 2 * xPadding;
            rowAxis.origin = new Vec3d(xo, yo, 0.0);
            rowAxis.endVector = new Vec3d(0.0, 0.0, -zSize - 2 * zPadding);
            rowAxis.color = rowLegendStyle.axisColor;
            rowAxis.addGeometry(ch);
        }

        if (columnLegendStyle.axisType == 1)
        {
            columnAxis = new Axis();
            xo = columnLegendStyle.getOrigin();
            yo = heightMapper instanceof ConstantMapper ? 0.0 : yo;
            // Outside 3D, the column axis sits at the row origin. In 3D with non-negative tilt,
            // regions 1 and 2 use the row origin and the other regions use the back edge; with
            // negative tilt this is reversed.
            zo = (d3 && !(view.tilt + view.dTilt < 0.0)) ?
                    (region == 1 || region == 2) ? rowLegendStyle.getOrigin(): -zSize - 2 * zPadding
                    : (d3 && (region == 1 || region == 2)) ? -zSize - 2 * zPadding : rowLegendStyle.getOrigin();
            columnAxis.origin = new Vec3d(xo, yo, zo);
            columnAxis.endVector = new Vec3d(xSize + 2 * xPadding, 0.0, 0.0);
            columnAxis.color = columnLegendStyle.axisColor;
            columnAxis.addGeometry(ch);
        }

        // PLOT 1 Left side axis
        if (heightLegendStyle.axisType == 1)
        {
            heightAxis = new Axis();
            // Both tilt cases pick the same x: regions 0 and 1 put plot 1's axis at the column
            // origin, regions 2 and 3 at the right edge.
            xo = (d3 && !(view.tilt + view.dTilt < 0.0)) ?
                    (region < 2) ? columnLegendStyle.getOrigin(): xSize + 2 * xPadding
                    : (region < 2) ? columnLegendStyle.getOrigin() : xSize + 2 * xPadding;
            zo = (d3 && !(view.tilt + view.dTilt < 0.0)) ?
                    (d3 && (region == 1 || region == 2)) ? rowLegendStyle.getOrigin() : -zSize - 2 * zPadding
                    : (d3 && (region == 1 || region == 2)) ? -zSize - 2 * zPadding : rowLegendStyle.getOrigin();
            heightAxis.origin = new Vec3d(xo, 0.0, zo);
            heightAxis.endVector = new Vec3d(0.0, ySize + 2 * yPadding, 0.0);
            heightAxis.color = heightLegendStylePlot1.axisColor;
            heightAxis.addGeometry(ch);
        }

        // PLOT 2 Right side axis
        if (heightLegendStylePlot2.axisType == 1 && plot2DependentVariables.size() > 0)
        {
            // Plot 2's axis mirrors plot 1's in x and z, and is drawn only when plot 2 has
            // variables.
            heightAxis = new Axis();
            xo = (d3 && !(view.tilt + view.dTilt < 0.0)) ?
                    (region < 2) ? xSize + 2 * xPadding : columnLegendStyle.getOrigin()
                    : (region < 2) ? xSize + 2 * xPadding : columnLegendStyle.getOrigin();
            zo = (d3 && !(view.tilt + view.dTilt < 0.0)) ?
                    (d3 && (region == 1 || region == 2)) ? -zSize - 2 * zPadding : rowLegendStyle.getOrigin()
                    : (d3 && (region == 1 || region == 2)) ? rowLegendStyle.getOrigin() : -zSize - 2 * zPadding;
            heightAxis.origin = new Vec3d(xo, 0.0, zo);
            heightAxis.endVector = new Vec3d(0.0, ySize + 2 * yPadding, 0.0);
            heightAxis.color = heightLegendStylePlot2.axisColor;
            heightAxis.addGeometry(ch);
        }
    }

    protected void parseProbeInfo(String[] lastPicked, String[] descriptors,
            String[] values)
    {

        // Fills the probe text from a picked label array built in addObservations. Slot 0 holds
        // the row, 1 the column, 2 the group or color, 3 the height, 8 the height's user label, 9
        // the plot name and 10 the column's user label. Slot 9 decides which plot's variables are
        // searched: any value other than "Plot 1", ignoring case, selects plot 2.
        if (rowLabel != null)
        {
            descriptors[0] = rowLabel;
            values[0] = dataUser.format(rowVariable, lastPicked[0]);
        }

        if (colorLabel != null)
        {
            descriptors[2] = colorLabel;
            values[2] = dataUser.format(colorVariable, lastPicked[2]);
        }
        else if (lastPicked[9].equalsIgnoreCase("Plot 2"))
        {
            // Plot 2 points show plot 2's subgroup label. When it has none, slot 2 is left empty
            // and the group label branch is not reached.
            String lbl = data.getLabel(plot2SubgroupVariable);
            if (lbl != null)
            {
                descriptors[2] = lbl;
                values[2] = dataUser.format(plot2SubgroupVariable, lastPicked[2]);
            }
        }

        else if (groupLabel != null)
        {
            descriptors[2] = groupLabel;
            values[2] = dataUser.format(groupVariable, lastPicked[2]);
        }

        if (heightLabel != null)
        {
            // The current height variable is swapped for the picked one, found by user label, only
            // while formatting, and restored afterwards. When no label matches, the current
            // variable is used.
            Variable v = heightVariable;

            DependentVariableList dvl =
                    lastPicked[9].equalsIgnoreCase("Plot 1") ?
                            this.plot1DependentVariables : this.plot2DependentVariables;

            for (int i = 0; i < dvl.size(); i++)
            {
                if (dvl.variableAt(i).getUserLabel().equals(lastPicked[8]))
                {
                    this.heightVariable = dvl.variableAt(i);
                    break;
                }
            }

            descriptors[3] = lastPicked[8];
            values[3] = dataUser.format(heightVariable, lastPicked[3]);

            if (isPlot2)
            {
                // The axis entry is added only for overlays with a second axis.
                descriptors[4] = "Axis";
                values[4] = lastPicked[9];
            }

            heightVariable = (DependentVariable) v;
        }

        if (columnLabel != null)
        {
            // Same temporary swap for the column variable.
            Variable v = columnVariable;

            IndependentVariableList dvl =
                    lastPicked[9].equalsIgnoreCase("Plot 1") ?
                            this.plot1IndependentVariables : this.plot2IndependentVariables;

            for (int i = 0; i < dvl.size(); i++)
            {
                if (dvl.variableAt(i).getUserLabel().equals(lastPicked[10]))
                {
                    columnVariable = dvl.variableAt(i);
                    break;
                }
            }

            descriptors[1] = lastPicked[10];
            values[1] = dataUser.format(columnVariable, lastPicked[1]);

            columnVariable = (IndependentVariable) v;
        }

        // The raw picked values are kept; slot 2 is stored as the clicked color or the clicked
        // group, depending on colorLabel.
        clickedRow = lastPicked[0];
        clickedColumn = lastPicked[1];
        clickedHeight = lastPicked[3];
        if (colorLabel != null)
        {
            clickedColor = lastPicked[2];
        }
        else
        {
            clickedGroup = lastPicked[2];
        }
    }

    /**
     * Draw reference lines across the X axis.
     */

    protected void addXReferenceLines(Channel ch)
    {
        // do not need for these charts
        if (isRiserChart() || is3DScatterPlot()) {
            return;
        }
        
        double x, y, z;
        // Lines across the column axis use the column mapper and span the padded plot height.
        x = columnLegendStyle.getOrigin();
        y = heightLegendStyle.getOrigin();
        z = rowLegendStyle.getOrigin();

        ReferenceLineStyle reflineStyle = columnLegendStyle.getReferenceLineStyle();
        if (reflineStyle != null && reflineStyle.isShowReferenceLines())
        {
            ReferenceLine refline = new ReferenceLine(columnMapper, reflineStyle);
            refline.lineDirection = 1;
            refline.setDepth(getDepth());
            if (this instanceof Scatter)
            {
                // Overlay extends Scatter, so this test holds here and numGroups is 1.
                refline.numGroups = 1;
            }
            else
            {
                refline.numGroups = numGroups;
            }
            refline.origin = new Vec3d(x, y, z);
            refline.endVector = new Vec3d(0.0, ySize + 2 * yPadding, -zSize);
            refline.paddingVector = new Vec3d(xPadding, 0.0, 0.0);
            refline.addGeometry(ch);

            // Turns off capability 6, the one addObservations enables for stippled lines.
            ch.glDisable(6);

            if (reflineStyle.isShowLabels())
            {
                refline.addLabels(ch);
                // Labels add their height to the top legend margin.
                yMaxLegendSize += refline.getMaxLabelHeight(ch);
            }
            clipXReferenceLine = reflineStyle.isClipReferenceLine();
        }
    }

    /**
     * Draw reference lines across the Y axis for both plots, including the
     * zero reference lines of needle joins.
     */

    protected void addYReferenceLines(Channel ch)
    {
        // do not need for these charts
        if (isRiserChart() || is3DScatterPlot()) {
            return;
        }
        
        double x, y, y1, z;
        // Each plot's lines use its own height mapper and axis origin; plot 2's are drawn only
        // when isPlot2 is set. Label widths add to the right margin, and clipYReferenceLine ends
        // with the setting of the last style shown.
        x = columnLegendStyle.getOrigin();
        y = heightLegendStylePlot1.getOrigin();
        y1 = heightLegendStylePlot2.getOrigin();
        z = rowLegendStyle.getOrigin();

        ReferenceLineStyle reflineStylePlot1 = heightLegendStylePlot1.getReferenceLineStyle();
        ReferenceLineStyle reflineStylePlot2 = heightLegendStylePlot2.getReferenceLineStyle();

        if (reflineStylePlot1 != null && reflineStylePlot1.isShowReferenceLines())
        {
            ReferenceLine reflinePlot1 = new ReferenceLine(plot1HeightMapper, reflineStylePlot1);
            reflinePlot1.lineDirection = 2;
            reflinePlot1.setDepth(getDepth());
            reflinePlot1.numGroups = 1;
            reflinePlot1.origin = new Vec3d(x, y, z);
            reflinePlot1.endVector = new Vec3d(xSize + 2 * xPadding, 0.0, -zSize);
            reflinePlot1.paddingVector = new Vec3d(0.0, yPadding, 0.0);
            reflinePlot1.addGeometry(ch);

            ch.glDisable(6);

            if (reflineStylePlot1.isShowLabels())
            {
                reflinePlot1.addLabels(ch);
                xMaxLegendSize += reflinePlot1.getMaxLabelWidth(ch);
            }
            clipYReferenceLine = reflineStylePlot1.isClipReferenceLine();
        }

        if (isPlot2 && reflineStylePlot2 != null && reflineStylePlot2.isShowReferenceLines())
        {
            ReferenceLine reflinePlot2 = new ReferenceLine(plot2HeightMapper, reflineStylePlot2);
            reflinePlot2.lineDirection = 2;
            reflinePlot2.setDepth(getDepth());
            reflinePlot2.numGroups = 1;
            reflinePlot2.origin = new Vec3d(x, y1, z);
            reflinePlot2.endVector = new Vec3d(xSize + 2 * xPadding, 0.0, -zSize);
            reflinePlot2.paddingVector = new Vec3d(0.0, yPadding, 0.0);
            reflinePlot2.addGeometry(ch);

            if (reflineStylePlot2.isShowLabels())
            {
                reflinePlot2.addLabels(ch);
                xMaxLegendSize += reflinePlot2.getMaxLabelWidth(ch);
            }
            clipYReferenceLine = reflineStylePlot2.isClipReferenceLine();
        }

        if (zeroRefline.getReferenceLineStyle().isShowReferenceLines())
        {
            // Plot 1's needle zero line, enabled by addObservations. Setting its color writes into
            // the shared style, so the axis color stays in that style.
            ReferenceLine zrefline = new ReferenceLine(plot1HeightMapper, zeroRefline.getReferenceLineStyle());
            zrefline.lineDirection = 2;
            zrefline.setDepth(getDepth());
            zrefline.numGroups = 1;
            zrefline.origin = new Vec3d(x, y, z);
            zrefline.endVector = new Vec3d(xSize + 2 * xPadding, 0.0, -zSize);
            zrefline.paddingVector = new Vec3d(0.0, yPadding, 0.0);
            zrefline.getReferenceLineStyle().setLineColor(heightLegendStylePlot1.getAxisColor());

            zrefline.addGeometry(ch);

            ch.glDisable(6);
        }

        if (zeroReflinePlot2.getReferenceLineStyle().isShowReferenceLines())
        {
            // Plot 2's zero line, mapped through plot 2's mapper but placed at the same origin as
            // plot 1's.
            ReferenceLine zrefline = new ReferenceLine(plot2HeightMapper, zeroReflinePlot2.getReferenceLineStyle());
            zrefline.lineDirection = 2;
            zrefline.setDepth(getDepth());
            zrefline.numGroups = 1;
            zrefline.origin = new Vec3d(x, y, z);
            zrefline.endVector = new Vec3d(xSize + 2 * xPadding, 0.0, -zSize);
            zrefline.paddingVector = new Vec3d(0.0, yPadding, 0.0);
            zrefline.getReferenceLineStyle().setLineColor(heightLegendStylePlot2.getAxisColor());
            zrefline.addGeometry(ch);

            ch.glDisable(6);
        }

    }

    /**
     * Creates arrays of point labels and auxiliary boolean arrays.
     * 
     * @param plot1Size
     *            The length of plot 1
     * @param plot2Size
     *            The length of plot 2
     */

    public void createPointLabelArrays(int plot1Size, int plot2Size)
    {
        // The vectors start empty with the given capacity, and the flag arrays start false. This
        // must run before addPointLabel and buildObservationList, with sizes at least the plots'
        // variable counts.
        plot1PointLabels = new Vector(plot1Size);
        plot2PointLabels = new Vector(plot2Size);
        plot1PointLabelsVisible = new boolean[plot1Size];
        plot2PointLabelsVisible = new boolean[plot2Size];
    }

    /**
     * Inserts point labels into the correct vector
     * 
     * @param pointLabel
     *            An ODS Point label
     * @param labelVisible
     *            A boolean indicating whether the pointlabel is visible
     * @param whichAxis
     *            The axis number (0 for first axis, 1 for second axis)
     * @param index
     *            The position in the visibility array of that axis
     */

    public void addPointLabel(PointLabel pointLabel, boolean labelVisible,
            int whichAxis, int index)
    {
        // The label is appended whatever index is given, while the flag goes to that index. Labels
        // must therefore be added in index order so that vector entry i matches flag i.
        if (whichAxis == 0)
        {
            plot1PointLabels.addElement(pointLabel);
            plot1PointLabelsVisible[index] = labelVisible;
        }
        else if (whichAxis == 1)
        {
            plot2PointLabels.addElement(pointLabel);
            plot2PointLabelsVisible[index] = labelVisible;
        }
    }

    /**
     * Draws one dependent variable, the current heightVariable and columnVariable at slot
     * arrayCounter, into the open display list. It sizes the plot and markers, sets paddings,
     * allocates per-group point buffers and optionally merges points that land on one pixel. It
     * then draws one pick-named marker per row, and finally draws each group's join and redraws
     * that group's markers over it.
     */
    protected synchronized void addObservations(Channel ch, int whichAxis)
    {

        String[][] groupNameLabels;
        int i, j, jtype;
        int g, ii, pt[], count = 0, polygonMode;
        boolean sort, userDefinedJoin, userDefinedMarker;
        Color color = null, lColor = null, outline;
        Color[] lineColor = null;
        double currentBubbleValue, absCurrentBubbleValue;
        Vector shapeLocations = new Vector();
        Vector[] points = null, dataPoints = null;
        String key, fval;
        double d;

        Vec3d[][] thickLine;
        String lineStyleName = null;
        double lineWidth;

        int precision;

        Vec3d location;
        String[] label = null;

        Join q = null;

        RegressionLineJoin regEqnJoin = null;

        // Filled-join flags for this variable's subgroups, taken from its own visibleAreas entry.
        filledJoins = (boolean[]) visibleAreas.elementAt(arrayCounter);
        boolean continuousColumn = data.isContinuous(columnVariable);
        boolean continuousRow = false;
        String[] a;

        if (!isNoneVariable(rowVariable) && data.isContinuous(rowVariable))
        {
            continuousRow = true;
        }
        int settedJoin, settedMarker;

        if (depth == 0)
        {
            ch.glDisable(4);
        }

        if (rowMapper instanceof TidyContinuousMapper)
        {
            ((TidyContinuousMapper) rowMapper).adjustMinMax();
        }

        double baseline;

        // A continuous column without fixed intervals is 10 units wide; otherwise it is one unit
        // per interval. The height follows from aspect, so 8 categories at aspect 0.75 give ySize
        // 6.
        if (continuousColumn && !((TidyContinuousMapper) columnMapper).isFixedIntervals())
        {
            xSize = numColumns = 10.0;
        }
        else
        {
            xSize = numColumns = columnMapper.getIntervalCount();
        }
        ySize = xSize * aspect;
        zSize = numRows = rowMapper.getIntervalCount();

        // World units per pixel, used below to choose marker precision.
        double pixelSize = xSize / xSizePixels;
        if (heightMapper instanceof TidyContinuousMapper)
        {
            double yGridSize = ySize /
                    ((TidyContinuousMapper) heightMapper).getAdjustedIntervalCount();
        }
        else
        {
            double yGridSize = 1.0;
        }

        // add padding on the markers
        double markerActualSize;
        double joinActualSize;
        double maxMarkerActualSize;
        int defaultAbsoluteMarkerSize;

        // Relative sizes scale the mapped or default marker size by the chart height. The mapped
        // entry is at arrayCounter + plot1Subgroups - 1 for every variable but the first; with 3
        // subgroups, variable 2 reads entry 4. The default for a height of 500 is 11 pixels, and
        // the result is clamped between 2 and ySizePixels.
        if (absoluteSize)
        {
            markerActualSize = getMarkerActualSize(absoluteMarkerSize);
            joinActualSize = absoluteJoinSize;
        }
        else
        {
            if (userSetMarkerSize)
            {
                int arrayOffset = (arrayCounter == 0)? 0 : plot1Subgroups - 1;
                int arrayIndex = arrayCounter + arrayOffset;
                if (mapMarkerSizes != null && arrayIndex < mapMarkerSizes.length)
                {
                    absoluteMarkerSize = (int) (mapMarkerSizes[arrayIndex] * height);
                }
                else
                {
                    absoluteMarkerSize = (int) (markerSize * height);
                }
            }
            else
            {
                absoluteMarkerSize = (int) (0.023255813953 * height);
            }
            absoluteMarkerSize = Math.min(Math.max(absoluteMarkerSize, 2), ySizePixels);
            markerActualSize = getMarkerActualSize(absoluteMarkerSize);
            joinActualSize = joinSize;
        }

        // Kept so that rows whose subgroup has no size (-1) fall back to this value.
        defaultAbsoluteMarkerSize = absoluteMarkerSize;
        sizeScale = markerActualSize;
        maxMarkerActualSize = markerActualSize;

        if (mapMarkerSizes != null)
        {
            // The largest mapped size drives the padding, so that the biggest marker fits inside
            // the frame.
            double maxMarkerSize = 0;
            for (i = 0; i < mapMarkerSizes.length; i++)
            {
                maxMarkerSize = Math.max(mapMarkerSizes[i], maxMarkerSize);
            }

            if (maxMarkerSize != 0)
            {
                maxMarkerActualSize = getMarkerActualSize((int) (maxMarkerSize * height));
            }
        }

        // Continuous columns are padded by 60 percent of the largest marker: a marker of 0.5 gives
        // 0.3.
        if ((continuousColumn))
        {
            xPadding = maxMarkerActualSize * 1.2 / 2;
        }
        else
        {
            xPadding = 0.0;
        }

        // widen the padding for the thickest data line
        if (dataLineSizes != null && dataLineSizes.length > 0)
        {
            // The thickest data line can widen the x padding by the same rule.
            double maxJoinSize = 0;
            double actualJoinSize;
            double newXPadding;
            for (i = 0; i < dataLineSizes.length; i++)
            {
                if (dataLineSizes[i] > maxJoinSize)
                {
                    maxJoinSize = dataLineSizes[i];
                }
            }
            actualJoinSize = getMarkerActualSize((int) maxJoinSize);
            newXPadding = actualJoinSize * 1.2 / 2;

            if (newXPadding > xPadding)
            {
                xPadding = newXPadding;
            }
        }

        // Order matters: yPadding is computed from the value stored earlier, and only afterwards
        // is the value for this variable's markers stored.
        yPadding = getActualHeight(getYPadding());
        setYPadding(maxMarkerActualSize * 1.2 / 2.0);

        if (continuousRow)
        {
            zPadding = maxMarkerActualSize * 1.2 / 2;
        }
        else
        {
            zPadding = 0.0;
        }

        // Bubbles are generated when this variable is a bubble plot, or while drawing plot 1 when
        // plot 2 is one. Otherwise the paddings are kept at least as large as any saved bubble
        // paddings.
        if (isBubble == true || (whichAxis == 0) && (bubble2 == true))
        {
            generateBubbles();
        }
        else
        {
            // we need to override the padding in case it was changed for bubble
            // charts in the first plot loop
            if (xPadding < oldXPadding)
            {
                xPadding = oldXPadding;
            }
            if (yPadding < oldYPadding)
            {
                setYPadding(oldYPadding);
            }
            if (zPadding < oldZPadding)
            {
                zPadding = oldZPadding;
            }

        }

        // joinDirection is 1 when both row and column are continuous, 3 when only the row is, 2
        // when only the column is, and 0 when neither is.
        joinDirection = continuousRow ? (continuousColumn ? 1 : 3) : (continuousColumn ? 2 : 0);

        int rowCount = data.getRowCount();
        boolean groupSameAsColumn = false;
        // A group variable with the column's name is treated as no grouping for joins.
        if (!isNoneVariable(groupVariable) && groupVariable.getName() != null &&
                groupVariable.getName().equals(columnVariable.getName()))
        {
            groupSameAsColumn = true;
        }
        int nPoints;
        int[] joins = getMapJoins();
        if (menuJoin > -1)
        {
            joinType = menuJoin;
        }

        // joins 3 and 4 need two points per observation, join 2 needs three
        if (!isNoneVariable(groupVariable) && !groupSameAsColumn)
        {
            // Each group's buffer holds its formatted value count times the slots each point
            // takes: 2 for join codes 3 and 4, 3 for code 2, otherwise 1. A group of 5 values with
            // code 2 gets 15. The data model's missing symbol is switched to the mapper's while
            // counting and restored afterwards.
            int nGroups = groupMapper.getIntervalCount();
            nPoints = continuousColumn ? rowCount : data.getUniqueObservations(columnVariable, groupVariable);
            groupNameLabels = new String[nGroups][];
            pt = new int[nGroups];
            thickLine = new Vec3d[nGroups][];
            lineColor = new Color[nGroups];

            String missing = data.missingSymbol;
            data.setMissingSymbol(groupMapper.getMissingSymbol());
            for (i = 0; i < nGroups; i++)
            {
                String s = groupMapper.getMappedValueString(i);
                String fs = data.format(groupVariable, s);
                if (fs != null && !groupFormatted && !s.equals(groupMapper.getMissingSymbol()))
                    s = fs;
                int valueCount = Math.max(1, data.getFormattedValueCount(groupVariable, s,
                        groupFormatted && fixedSubgroupList != null));
                if (mapJoins != null)
                {
                    if (joins[i % joins.length] == 3
                            || joins[i % joins.length] == 4)
                    {
                        thickLine[i] = new Vec3d[valueCount * 2];
                    }
                    else if (joins[i % joins.length] == 2)
                    {
                        thickLine[i] = new Vec3d[valueCount * 3];
                    }
                    else
                    {
                        thickLine[i] = new Vec3d[valueCount];
                    }
                }
                else
                {
                    if (joinType == 3 || joinType == 4)
                    {
                        thickLine[i] = new Vec3d[valueCount * 2];
                    }
                    else if (joinType == 2)
                    {
                        thickLine[i] = new Vec3d[valueCount * 3];
                    }
                    else
                    {
                        thickLine[i] = new Vec3d[valueCount];
                    }
                }
            }
            data.setMissingSymbol(missing);
        }
        else
        {
            // A 3D scatter groups by subgroup or, failing that, by discrete row value; with
            // statistic 0 the point count is the row count.
            if (is3DScatterPlot() && (!isNoneVariable(groupVariable) || !continuousRow))
            {
                int nGroups;
                if (!isNoneVariable(groupVariable))
                {
                    nGroups = groupMapper.getIntervalCount();
                    nPoints = data.getUniqueObservations(columnVariable, groupVariable);
                }
                else
                {
                    nGroups = rowMapper.getIntervalCount();
                    nPoints = data.getUniqueObservations(columnVariable, rowVariable);
                }
                if (heightVariable.statistic == 0)
                {
                    nPoints = rowCount;
                }
                groupNameLabels = new String[nGroups][];
                pt = new int[nGroups];
                thickLine = new Vec3d[nGroups][];
                lineColor = new Color[nGroups];

                for (i = 0; i < nGroups; i++)
                {
                    int valueCount;
                    if (!isNoneVariable(groupVariable))
                    {
                        String s = groupMapper.getMappedValueString(i);
                        String fs = data.format(groupVariable, s);
                        if (fs != null) s = fs;
                        valueCount = Math.max(1, data.getFormattedValueCount(groupVariable, s));
                    }
                    else
                    {
                        valueCount = nPoints;
                    }
                    if (mapJoins != null && !isNoneVariable(groupVariable))
                    {
                        if (joins[i % joins.length] == 3
                                || joins[i % joins.length] == 4)
                        {
                            thickLine[i] = new Vec3d[valueCount * 2];
                        }
                        else if (joins[i % joins.length] == 2)
                        {
                            thickLine[i] = new Vec3d[valueCount * 3];
                        }
                        else
                        {
                            thickLine[i] = new Vec3d[valueCount];
                        }
                    }
                    else
                    {
                        if (joinType == 3 || joinType == 4)
                        {
                            thickLine[i] = new Vec3d[valueCount * 2];
                        }
                        else if (joinType == 2)
                        {
                            thickLine[i] = new Vec3d[valueCount * 3];
                        }
                        else
                        {
                            thickLine[i] = new Vec3d[valueCount];
                        }
                    }
                }
            }
            else
            {
                // Without grouping, all points share one buffer of the row count times the slots
                // per point, and one line color.
                groupNameLabels = new String[1][];
                pt = new int[1];
                thickLine = new Vec3d[1][];
                if (mapJoins != null && !isNoneVariable(groupVariable))
                {
                    if (joins[0] == 3 || joins[0] == 4)
                    {
                        thickLine[0] = new Vec3d[rowCount * 2];
                    }
                    else if (joins[0] == 2)
                    {
                        thickLine[0] = new Vec3d[rowCount * 3];
                    }
                    else
                    {
                        thickLine[0] = new Vec3d[rowCount];
                    }

                }
                else
                {
                    if (joinType == 3 || joinType == 4)
                    {
                        thickLine[0] = new Vec3d[rowCount * 2];
                    }
                    else if (joinType == 2)
                    {
                        thickLine[0] = new Vec3d[rowCount * 3];
                    }
                    else
                    {
                        thickLine[0] = new Vec3d[rowCount];
                    }
                }

                lineColor = new Color[1];
                if (edgeColor != null)
                {
                    lineColor[0] = edgeColor;
                }
                else
                {
                    lineColor[0] = Color.gray;
                }
            }
        }

        int groupID = 0;
        // Restored at the end of the method.
        polygonMode = ch.getPolygonMode();

        // This local shadows the field; the field is set back after the row loop.
        int markerType = this.markerType;

        boolean doKeying = false; // perform hashing on location
        Hashtable keys = null, table = null;

        // Keying is on only when the last branch is reached: the join is not 1 to 4, subgroup join
        // mapping is not in use, there are more rows than hashThresholdSize, and the statistic is
        // 0.
        if (joinType == 1 || joinType == 4 || joinType == 3 || joinType == 2)
        {
            doKeying = false;
        }
        else if (mapJoins != null && !isNoneVariable(groupVariable))
        {
            for (ii = 0; ii < joins.length; ii++)
            {
                if (joins[ii] == 1 || joins[ii] == 4 || joins[ii] == 3 || joins[ii] == 2)
                {
                    doKeying = false;
                    break;
                }
            }
        }
        else if ((rowCount > hashThresholdSize) &&
                heightVariable.getStatistic() == 0)
        {
            doKeying = true;
        }

        // With fewer than two rows, only join codes 0 and 5 remain and the others become 0; marker
        // 14 becomes 0.
        if (rowCount < 2 && joinType != 0 && joinType != 5)
        {
            joinType = 0;
            if (markerType == 14)
            {
                markerType = 0;
            }
        }

        // --- get the precision, simple or complex geometry ---
        // -- size of the pixels scaled in the distorted view--
        precision = (int) Math.ceil(markerActualSize / pixelSize / 4);
        // Normalize precision to 4*n
        precision = ((precision + 3) / 4) * 4;

        // Example precision: a marker of 0.4 at 0.01 units per pixel gives ceil(10) = 10, rounded
        // up to a multiple of four as 12, which also equals the default cap of 12.
        switch (resolution)
        {
            case 0:
                precision = Math.min(precision, 18);
                break;

            case 2:
                precision = Math.min(precision, 8);
                break;

            default:
                precision = Math.min(precision, 12);
        }

        if (doKeying)
        {
            // Each row is projected to window coordinates, and rows landing on the same pixel
            // share one vector of [location, labels...]. table indexes that vector by column,
            // height and row text for the drawing pass.
            keys = new Hashtable();
            table = new Hashtable();
            double[] win = new double[3];
            double[] world = new double[3];

            for (ii = 0; ii < rowCount; ii++)
            {
                data.setRow(ii);

                if (isSkipObservation())
                {
                    continue;
                }

                if (!isNoneVariable(groupVariable) && mapJoins != null)
                {
                    if (data.isValueMissing(groupVariable))
                    {
                        jtype = groupMapper.getMappedJoin(missingSymbol);
                    }
                    else
                    {
                        jtype = groupMapper.getMappedJoin(data.getString(groupVariable));
                    }
                }
                else
                {
                    jtype = joinType;
                }

                // A missing height or a missing continuous column drops the row, unless missing
                // values are skipped with join 1.
                if (data.isValueMissing(heightVariable) ||
                        (data.isContinuous(columnVariable) && data.isValueMissing(columnVariable)))
                {
                    if (!skipMissingValue || jtype != 1)
                    {
                        continue;
                    }
                }

                label = new String[11];

                if (data.isValueMissing(rowVariable) && !data.isContinuous(rowVariable))
                {
                    label[0] = missingSymbol;
                }
                else
                {
                    label[0] = data.getString(rowVariable);
                }

                if (data.isValueMissing(columnVariable) && !data.isContinuous(columnVariable))
                {
                    label[1] = missingSymbol;
                }
                else
                {
                    label[1] = data.getString(columnVariable);
                }

                if (isNoneVariable(groupVariable))
                {
                    if (isNoneVariable(markerColorVariable))
                    {
                        label[2] = data.getString(colorVariable);
                    }
                    else
                    {
                        label[2] = data.getString(markerColorVariable);
                    }
                }
                else if (data.isValueMissing(groupVariable))
                {
                    label[2] = missingSymbol;
                }
                else
                {
                    label[2] = data.getString(groupVariable);
                }
                label[3] = data.getString(heightVariable);

                label[4] = heightVariable.getUserLabel();
                if (heightMapper == plot1HeightMapper)
                {
                    label[5] = "Plot 1";
                }
                else if (heightMapper == plot2HeightMapper)
                {
                    label[5] = "Plot 2 axis";
                }

                location = new Vec3d();

                if (data.isContinuous(columnVariable) && data.isValueMissing(columnVariable))
                {
                    location.x = Double.NaN;
                }
                else
                {
                    location.x = columnMapper.getMappedValue(label[1]) + xPadding;
                }

                if (data.isValueMissing(heightVariable))
                {
                    location.y = Double.NaN;
                }
                else
                {
                    location.y = heightMapper.getMappedValue(label[3]) + yPadding;
                }

                if (rowMapper instanceof TidyContinuousMapper)
                {
                    double norm;
                    if (((TidyContinuousMapper) rowMapper).isFixedIntervals())
                    {
                        norm = 1.0;
                    }
                    else
                    {
                        norm = rowMapper.getIntervalCount() / 10.0;
                    }
                    // Continuous rows go into negative z. Without fixed intervals the mapped value
                    // is scaled by intervals / 10, so 20 intervals scale by 2.
                    location.z = -rowMapper.getMappedValue(label[0]) * norm;
                }
                else
                {
                    location.z = -rowMapper.getMappedValue(label[0]);
                }

                world[0] = location.x;
                // A missing height is projected at y 0 so that it still gets a key.
                if (new Double(location.y).isNaN())
                {
                    world[1] = 0.0;
                }
                else
                {
                    world[1] = location.y;
                }
                world[2] = location.z;

                // points falling on the same pixel share one key
                ch.gluProject(world, win);
                // The key is the truncated pixel position, such as "12 30".
                key = ((int) win[0]) + " " + ((int) win[1]);
                Vector vec = (Vector) keys.get(key);
                if (vec == null)
                {
                    vec = new Vector();
                    vec.addElement(location);
                    vec.addElement(label);
                    keys.put(key, vec);
                    table.put(label[1] + label[3] + label[0], vec);
                }
                else
                {
                    Vec3d v3d = (Vec3d) vec.elementAt(0);
                    // A point with a larger z replaces the stored location, and its label is
                    // placed first among the labels.
                    if (v3d.z < location.z)
                    {
                        vec.setElementAt(location, 0);
                        vec.insertElementAt(label, 1);
                    }
                    else
                    {
                        vec.addElement(label);
                    }
                }
            }

            // force simple geometry when there are too many distinct points
            if (forceSimpleGeometry && (keys.size() > thresholdSize))
            {
                // Too many distinct pixels force simple geometry with marker code 20.
                markerType = 20;
                simpleGeometry = true;
            }

        }
        else
        {
            if (forceSimpleGeometry && (rowCount > thresholdSize))
            {
                // Without keying, the row count is compared to the same threshold.
                simpleGeometry = true;
                markerType = 20;
            }
        }

        if (simpleGeometry)
        {
            ch.glPolygonMode(5);
        }

        // The overall join and marker are saved so that per-row subgroup overrides can be undone
        // after the loop.
        userDefinedJoin = (mapJoins != null);
        settedJoin = joinType;
        userDefinedMarker = true;
        settedMarker = this.markerType;

        // plotInfoVector ends up holding only this variable's rows.
        plotInfoVector.removeAllElements();

        for (ii = 0; ii < rowCount; ii++)
        {

            data.setRow(ii);

            // skip rows outside a fixed data range
            if (rowLegendStyle.isFixedDataRange() && data.isContinuous(rowVariable))
            {
                if (!data.isValueMissing(rowVariable))
                {
                    double val = DoubleData.valueOf(data.getString(rowVariable));

                    if (val < rowLegendStyle.getDataMinValue() || val > rowLegendStyle.getDataMaxValue())
                    {
                        continue;
                    }
                }
            }

            if (columnLegendStyle.isFixedDataRange() && data.isContinuous(columnVariable))
            {
                if (!data.isValueMissing(columnVariable))
                {
                    double val = DoubleData.valueOf(data.getString(columnVariable));

                    if (val < columnLegendStyle.getDataMinValue() || val > columnLegendStyle.getDataMaxValue())
                    {
                        continue;
                    }
                }
            }

            if (heightLegendStyle.isFixedDataRange())
            {
                if (!data.isValueMissing(heightVariable))
                {
                    double val = DoubleData.valueOf(data.getString(heightVariable));

                    if (val < heightLegendStyle.getDataMinValue() || val > heightLegendStyle.getDataMaxValue())
                    {
                        continue;
                    }
                }
            }

            if (isSkipObservation())
            {
                continue;
            }

            // A non-empty fixed category list keeps only rows whose column value is in it.
            if ((fixedCategoryList == null ||
                    fixedCategoryList.size() == 0 || fixedCategoryList.contains(data.getString(columnVariable))) == false)
            {

                continue;
            }

            markerType = settedMarker;
            if (!isNoneVariable(groupVariable))
            {
                // Shape, join and size lookups use the same key as colors and groupID: the missing
                // symbol, the formatted value without trailing blanks when groupFormatted is set,
                // the many-to-one representative, or the raw value.
                if (userDefinedMarker)
                {
                    if (data.isValueMissing(groupVariable, groupFormatted))
                    {
                        markerType = groupMapper.getMappedShape(groupMapper.getMissingSymbol());
                    }
                    else
                    {
                        fval = data.format(groupVariable, data.getString(groupVariable));
                        if (groupFormatted && fval != null)
                        {
                            if (fixedSubgroupList != null)
                            {
                                // return value that matches key
                                fval = ScatterChart.trimTrailingBlanks(fval);
                            }
                            markerType = groupMapper.getMappedShape(fval);
                        }
                        else if (manyToOne)
                        {
                            markerType = groupMapper.getMappedShape(
                                    (String) manyToOneMap.get(data.getString(groupVariable)));
                        }
                        else
                        {
                            markerType = groupMapper.getMappedShape(data.getString(groupVariable));
                        }
                    }
                    // arrayCounter is this variable's own slot in dataShapes, which holds one
                    // entry per dependent variable.
                    dataShapes[arrayCounter] = markerType;

                    // Out-of-range codes fall back to 0 for drawing, while the stored slot keeps
                    // the raw code.
                    if (markerType < 0 || markerType > 20)
                    {
                        markerType = 0;
                    }
                }

                if (userDefinedJoin)
                {
                    if (data.isValueMissing(groupVariable, groupFormatted))
                    {
                        joinType = groupMapper.getMappedJoin(groupMapper.getMissingSymbol());
                    }
                    else
                    {
                        fval = data.format(groupVariable, data.getString(groupVariable));
                        if (groupFormatted && fval != null)
                        {
                            if (fixedSubgroupList != null)
                            {
                                // return value that matches key
                                fval = ScatterChart.trimTrailingBlanks(fval);
                            }
                            joinType = groupMapper.getMappedJoin(fval);
                        }
                        else if (manyToOne)
                        {
                            joinType = groupMapper.getMappedJoin(
                                    (String) manyToOneMap.get(data.getString(groupVariable)));
                        }
                        else
                        {
                            joinType = groupMapper.getMappedJoin(data.getString(groupVariable));
                        }
                    }
                    // Join codes outside 0 to 14 fall back to 0.
                    if (joinType < 0 || joinType > 14)
                    {
                        joinType = 0;
                    }
                }

                if (mapMarkerSizes != null)
                {
                    double size;
                    if (data.isValueMissing(groupVariable, groupFormatted))
                    {
                        size = groupMapper.getMappedMarkerSize(groupMapper.getMissingSymbol());
                    }
                    else
                    {
                        fval = data.format(groupVariable, data.getString(groupVariable));
                        if (groupFormatted && fval != null)
                        {
                            if (fixedSubgroupList != null)
                            {
                                // return value that matches key
                                fval = ScatterChart.trimTrailingBlanks(fval);
                            }
                            size = groupMapper.getMappedMarkerSize(fval);
                        }
                        else if (manyToOne)
                        {
                            size = groupMapper.getMappedMarkerSize(
                                    (String) manyToOneMap.get(data.getString(groupVariable)));
                        }
                        else
                        {
                            size = groupMapper.getMappedMarkerSize(data.getString(groupVariable));
                        }
                    }

                    // A size of -1 means the subgroup has no size of its own. Otherwise the size
                    // is clamped between 1 and ySizePixels.
                    if (size == -1)
                    {
                        absoluteMarkerSize = defaultAbsoluteMarkerSize;
                    }
                    else
                    {
                        absoluteMarkerSize = (int) (size * height);
                        absoluteMarkerSize =
                                Math.min(Math.max(absoluteMarkerSize, 1), ySizePixels);
                    }
                    markerActualSize = getMarkerActualSize(absoluteMarkerSize);
                }

            }
            else if (!isNoneVariable(markerShapeVariable))
            {
                markerType = markerShapeMapper.getMappedShape(data.getString(markerShapeVariable));
            }

            // Whatever was chosen above, the drawn shape is read back from dataShapes. For grouped
            // rows that is the code just stored; otherwise it is the per-variable shape from
            // buildObservationList.
            markerType = dataShapes[arrayCounter];
            if (simpleGeometry)
            {
                // The chosen shape is kept in the field while code 20 is drawn.
                this.markerType = markerType;
                markerType = 20;
            }

            if (data.isValueMissing(heightVariable) ||
                    (data.isContinuous(columnVariable) && data.isValueMissing(columnVariable)))
            {
                if (!skipMissingValue || joinType != 1)
                {
                    continue;
                }
            }

            count = 0;

            label = new String[11];

            if (doKeying)
            {
                // Only the first row of each pixel is drawn; removing the entry makes later rows
                // with the same key skip. Extra labels on the pixel are pushed as pick names: a
                // vector of size 4 gives count 3, which pushes 2 names here and the row label
                // later, followed by 3 pops after the marker.
                key = data.getString(columnVariable) + data.getString(heightVariable) +
                        data.getString(rowVariable);
                if (!table.containsKey(key))
                {
                    continue;
                }
                Vector vec = (Vector) table.get(key);
                count = vec.size() - 1;

                for (j = 2; j <= count; j++)
                {
                    ch.glPushName(vec.elementAt(j));
                }
                location = (Vec3d) vec.elementAt(0);
                String[] lbl = (String[]) vec.elementAt(1);
                label[0] = lbl[0];
                label[1] = lbl[1];
                label[2] = lbl[2];
                label[3] = lbl[3];
                label[8] = heightVariable.getUserLabel();
                if (heightMapper == plot1HeightMapper)
                {
                    label[9] = "Plot 1";
                }
                else if (heightMapper == plot2HeightMapper)
                {
                    label[9] = "Plot 2";
                }
                label[10] = columnVariable.getUserLabel();
                table.remove(key);
            }
            else
            {
                count = 1;
                location = new Vec3d();

                // A missing continuous column has no x; a missing discrete column goes at the
                // missing symbol's position.
                if (data.isValueMissing(columnVariable))
                {
                    if (data.isContinuous(columnVariable))
                    {
                        location.x = Double.NaN;
                    }
                    else
                    {
                        location.x = columnMapper.getMappedValue(missingSymbol) + xPadding;
                    }
                }
                else
                {
                    location.x = columnMapper.getMappedValue(data.getString(columnVariable)) + xPadding;
                }

                if (data.isValueMissing(heightVariable))
                {
                    location.y = Double.NaN;
                }
                else
                {
                    location.y = heightMapper.getMappedValue(data.getString(heightVariable)) + yPadding;
                }

                if (rowMapper instanceof TidyContinuousMapper)
                {
                    double norm;
                    TidyContinuousMapper mapper = (TidyContinuousMapper) rowMapper;
                    if (mapper.isFixedIntervals())
                    {
                        norm = 1.0;
                    }
                    else
                    {
                        norm = rowMapper.getIntervalCount() / 10.0;
                    }
                    location.z = -rowMapper.getMappedValue(data.getString(rowVariable)) *
                            norm;
                }
                else
                {
                    if (data.isValueMissing(rowVariable))
                    {
                        location.z = -rowMapper.getMappedValue(missingSymbol);
                    }
                    else
                    {
                        location.z = -rowMapper.getMappedValue(data.getString(rowVariable));
                    }
                }

                // In 3D charts with constant rows, each subgroup is shifted back by 0.01 per
                // mapped index, so group 3 moves by -0.03.
                if (depth != 0 && !is3DScatterPlot() && rowMapper instanceof ConstantMapper &&
                        !isNoneVariable(groupVariable) && null != groupMapper)
                {
                    // set depth for clustered joins
                    double depthAdjustment = groupMapper.getMappedValue(data.getString(groupVariable)) * -.01;
                    location.z += depthAdjustment;
                }

                label = new String[11];

                if (data.isValueMissing(rowVariable) && !data.isContinuous(rowVariable))
                {
                    label[0] = missingSymbol;
                }
                else
                {
                    label[0] = data.getString(rowVariable);
                }

                if (data.isValueMissing(columnVariable) && !data.isContinuous(columnVariable))
                {
                    label[1] = missingSymbol;
                }
                else
                {
                    label[1] = data.getString(columnVariable);
                }

                if (isNoneVariable(groupVariable))
                {
                    if (isNoneVariable(markerColorVariable))
                    {
                        label[2] = String.valueOf(markerType);
                    }
                    else
                    {
                        label[2] = data.getString(markerColorVariable);
                    }
                }
                else if (data.isValueMissing(groupVariable))
                {
                    label[2] = missingSymbol;
                }
                else
                {
                    label[2] = data.getString(groupVariable);
                }
                label[3] = data.getString(heightVariable);
            }

            location.z -= zPadding;
            // The raw column, height and row values are kept for fitting the regression equation.
            Vec3d dataPoint = new Vec3d(stringToDouble(label[1]), stringToDouble(label[3]), stringToDouble(label[0]));

            // Slots 4 to 10 carry a tag, the location, z plus half the marker size, the user
            // labels and the plot name. The "CTAG" tag is blanked before group names are pushed.
            label[4] = "CTAG";
            label[5] = DoubleData.toString(location.x);
            label[6] = DoubleData.toString(location.y);
            label[7] = DoubleData.toString(location.z + .5 * markerActualSize);
            label[8] = heightVariable.getUserLabel();
            if (heightMapper == plot1HeightMapper)
            {
                label[9] = "Plot 1";
            }
            else if (heightMapper == plot2HeightMapper)
            {
                label[9] = "Plot 2";
            }
            label[10] = columnVariable.getUserLabel();
            // Every row that reaches this point has its label recorded in plotInfoVector.
            plotInfoVector.addElement(label);

            // plot symbols
            ch.glPushName(label);

            if (isNoneVariable(groupVariable))
            {
                // base color of color ramp on height values
                // must match groups from plot1
                d = DoubleData.valueOf(data.getString(groupVariable)) +
                        currentMarkerType * 2.0;
                // Without subgroups, the color key is shifted by two per variable already drawn: a
                // value of 1 for the third variable (currentMarkerType 2) gives 5.
                String s2 = DoubleData.toString(d);
                // Marker colors follow the series slot layout: variable 0 at slot 0, later
                // variables at arrayCounter + plot1Subgroups - 1, and bubble plots at
                // arrayCounter.
                int colorIndex = ((arrayCounter == 0)?
                        0 : arrayCounter + plot1Subgroups - 1);
                if (isBubble())
                {
                    colorIndex = arrayCounter;
                }
                if (isNoneVariable(markerColorVariable))
                {
                    if (markerColors != null && colorIndex < markerColors.length &&
                            markerColors[colorIndex] != null)
                    {
                        color = markerColors[colorIndex];
                    }
                    else if (colorMapper != null)
                    {
                        color = colorMapper.getMappedRGBColor(s2);
                    }
                    else
                    {
                        color = groupMapper.getMappedRGBColor(s2);
                    }
                }
                else
                {
                    color = markerColorMapper.getMappedRGBColor(s2);
                }
                // The join color comes from the first mapped join color, then the edge color, then
                // gray.
                if (mapJoinColors != null && mapJoinColors[0] != null)
                {
                    lColor = mapJoinColors[0];
                }
                else if (edgeColor != null)
                {
                    lColor = edgeColor;
                }
                else
                {
                    lColor = Color.gray;
                }
            }
            else
            { // a grouping variable is active
                if (data.isValueMissing(groupVariable, groupFormatted))
                {
                    // With subgroups, colors come from the group mapper, with color extrapolation
                    // off when plot contrast is used.
                    color = groupMapper.getMappedRGBColor(groupMapper.getMissingSymbol(),
                            !usePlotContrast);
                    lColor = groupMapper.getMappedJoinColor(groupMapper.getMissingSymbol(),
                            !usePlotContrast);
                }
                else
                {
                    String s2 = data.getString(groupVariable);
                    String fs = data.format(groupVariable, s2);
                    if (manyToOne)
                    {
                        s2 = (String) manyToOneMap.get(s2);
                    }
                    if (groupFormatted && fs != null)
                    {
                        if (fixedSubgroupList != null)
                        {
                            // return value that matches key
                            fs = ScatterChart.trimTrailingBlanks(fs);
                        }
                        s2 = fs;
                    }

                    color = groupMapper.getMappedRGBColor(s2, !usePlotContrast);
                    lColor = groupMapper.getMappedJoinColor(s2, !usePlotContrast);
                }
                // A subgroup without a join color uses its marker color.
                if (lColor == null)
                {
                    lColor = color;
                }
            }
            // The color is recorded per variable for the legends.
            if (arrayCounter < mkclr.length)
            {
                mkclr[arrayCounter] = color;
            }

            // Rows that reach here with a missing value, which is possible with skipMissingValue
            // and join 1, draw no marker but still enter the join buffers below.
            if (data.isValueMissing(heightVariable) ||
                    (((data.isContinuous(columnVariable)) && (data.isValueMissing(columnVariable)))) ||
                    (isBubble && data.isValueMissing(sizeVariable)))
            {
                // skip this marker
            }
            else
            {
                ch.glColor(color);
                // Markers of 3 pixels or less get an edge in the fill color.
                if (absoluteMarkerSize <= 3)
                {
                    ch.glEdgeColor(color); // empty marker for very small markers
                }
                else
                {
                    ch.glEdgeColor(edgeColor);
                }

                currentBubbleValue = 0;
                if (isBubble)
                {
                    currentBubbleValue = DoubleData.valueOf(data.getString(sizeVariable));
                    absCurrentBubbleValue = Math.abs(currentBubbleValue);
                    if (absCurrentBubbleValue == 0.0)
                    {
                        absCurrentBubbleValue = .0000001; // a very small value
                                                          // not zero
                    }

                    // Bubble sizes are indexed by row.
                    markerActualSize = bubbleSizes[ii];
                    offsetAxisForBubble(location, markerActualSize);
                }

                if (LabelsVisible)
                {
                    // The point label is created on first use and reports the size variable for
                    // bubbles.
                    if (pointLabels == null)
                    {
                        pointLabels = new PointLabel(this);
                        pointLabels.setVariable(heightVariable);
                        pointLabels.setDataModel(data);
                    }

                    pointLabels.setColor(heightLegendStyle.getLabelStyle().getColor());
                    if (isBubble)
                    {
                        pointLabels.setVariable(sizeVariable);
                    }
                    else
                    {
                        pointLabels.setVariable(heightVariable);
                    }

                    pointLabels.drawPointLabel(ch, location, markerActualSize);
                }
                if (currentBubbleValue < 0)
                {
                    ch.glPolygonMode(2); // negative bubbles
                }
                else
                {
                    ch.glPolygonMode(4);
                }

                ch.glColor(color);

                if (isBubble)
                {
                    ch.glEdgeColor(color);
                }
                else
                {
                    ch.glPolygonMode(3);
                    ch.glEdgeColor(edgeColor);
                }
                if (markerType == 3 && depth != 0)
                {
                    // For shape 3 in depth charts the marker is drawn without the row's pick name,
                    // then drawn again as shape 15 with the name pushed back.
                    ch.glPopName();
                    addShape(ch, markerType, location, markerActualSize, precision,
                            polygonMode, joinActualSize);
                    ch.glPushName(label);
                    ch.glPolygonMode(5);
                    addShape(ch, 15, location, markerActualSize, precision,
                            polygonMode, joinActualSize);
                    ch.glPolygonMode(3);
                }
                else
                {
                    addShape(ch, markerType, location, markerActualSize, precision,
                            polygonMode, joinActualSize);
                }
                // Saved so that the marker can be redrawn after the joins and so that needle joins
                // can take its color. The entry holds [groupID, shape, location, color, size, join
                // size], using the groupID value current at this point.
                Object[] temp = {
                        new Integer(groupID),
                        new Integer(markerType), location,
                        color, new Double(markerActualSize),
                        new Double(joinActualSize)
                };
                shapeLocations.addElement(temp);
            }

            // Pops every name pushed for this row.
            for (; count > 0; count--)
            {
                ch.glPopName();
            }

            // process connect groups similar to markers
            if (!isNoneVariable(groupVariable) && !groupSameAsColumn)
            {
                // groupID uses the same key forms as the shape lookups, and the group's join color
                // becomes this row's line color.
                if (data.isValueMissing(groupVariable, groupFormatted))
                {
                    groupID = (int) groupMapper.getMappedValue(groupMapper.getMissingSymbol());
                }
                else
                {
                    fval = data.format(groupVariable, data.getString(groupVariable));
                    if (groupFormatted && fval != null)
                    {
                        if (fixedSubgroupList != null)
                        {
                            // return value that matches key
                            fval = ScatterChart.trimTrailingBlanks(fval);
                        }
                        groupID = (int) groupMapper.getMappedValue(fval);
                    }
                    else if (manyToOne)
                    {
                        groupID = (int) groupMapper.getMappedValue(
                                (String) manyToOneMap.get(data.getString(groupVariable)));
                    }
                    else
                    {
                        groupID = (int) groupMapper.getMappedValue(data.getString(groupVariable));
                    }
                }
                lineColor[groupID] = lColor;
            }
            else if (is3DScatterPlot() && (!isNoneVariable(groupVariable) || !continuousRow))
            {
                // A 3D scatter groups by subgroup or by discrete row value, and its joins use the
                // edge color.
                if (!isNoneVariable(groupVariable))
                {
                    if (data.isValueMissing(groupVariable))
                    {
                        groupID = (int) groupMapper.getMappedValue(missingSymbol);
                    }
                    else
                    {
                        groupID = (int) groupMapper.getMappedValue(data.getString(groupVariable));
                    }
                }
                else
                { // !continuousRow
                    if (data.isValueMissing(rowVariable))
                    {
                        groupID = (int) rowMapper.getMappedValue(missingSymbol);
                    }
                    else
                    {
                        groupID = (int) rowMapper.getMappedValue(data.getString(rowVariable));
                    }
                }
                lineColor[groupID] = edgeColor;
            }
            else
            {
                groupID = 0;
                lineColor[groupID] = lColor;
            }

            // Stores the point at the group's next slot. The switch below advances by 1, 3 or 2
            // for codes 1, 2, and 3 or 4, and leaves other codes at slot 0, so their buffers keep
            // a single point. Joins are initialised from points.
            thickLine[groupID][pt[groupID]] = location;
            groupNameLabels[groupID] = label;
            // Used to plot regression line
            if (points == null)
            {
                // One point vector and one raw data vector per group, created when the group gets
                // its first row.
                points = new Vector[lineColor.length];
            }
            if (points[groupID] == null)
            {
                points[groupID] = new Vector();
            }

            if (dataPoints == null)
            {
                dataPoints = new Vector[lineColor.length];
            }
            if (dataPoints[groupID] == null)
            {
                dataPoints[groupID] = new Vector();
            }

            points[groupID].addElement(location);
            dataPoints[groupID].addElement(dataPoint);

            // if step change adjust marker count value to account for join
            // markers

            switch (joinType)
            {
                case 1:
                    pt[groupID]++; // add one marker per observation
                    break;
                case 2:
                    pt[groupID] += 3; // add three markers per observation
                    break;
                case 3:
                case 4:
                    pt[groupID] += 2; // add two markers per observation
                    break;
                default:
                    break;
            }

        }

        // Restores the overall join after per-row overrides; the menu join then takes precedence
        // again.
        if (userDefinedJoin)
        {
            joinType = settedJoin;
        }
        if (menuJoin > -1)
        {
            joinType = menuJoin;
        }
        if (!simpleGeometry)
        {
            this.markerType = settedMarker;
        }
        int jn = mapJoins == null ? joinType : mapJoins[0];
        int mk = mapShapes == null ? this.markerType : mapShapes[0];
        if (jn == 0 && mk == 14)
            this.markerType = 0; // to avoid start from user marker

        // Joins are drawn when subgroup joins are mapped or when the overall join is not 0.
        if (thickLine != null && ((mapJoins != null && !isNoneVariable(groupVariable)) || joinType != 0))
        {

            // Capability 1 is off while joins are drawn, switched on only around each marker
            // redraw, and turned back on after all groups.
            ch.glDisable(1);
            sort = false;
            if (joinType == 1)
            {
                sort = true;
            }
            outline = null;
            if (polygonMode == 4 && edgeColor != null && joinActualSize > 0.0)
            {
                outline = edgeColor;
            }
            areaChart = false;

            // Groups are drawn from last to first.
            for (j = thickLine.length - 1; j >= 0; j--)
            {
                // The group's last label is pushed as the pick name for its join.
                if (groupNameLabels[j] != null)
                {
                    int length = groupNameLabels[j].length;
                    String[] a2 = new String[length];
                    for (int i2 = 0; i2 < length; i2++)
                    {
                        if ("CTAG".equals(groupNameLabels[j][i2]))
                            a2[i2] = "";
                        else
                            a2[i2] = groupNameLabels[j][i2];
                    }
                    ch.glPushName(a2);
                }

                if (mapJoins != null && !isNoneVariable(groupVariable))
                {
                    // Mapped join codes repeat modulo their count.
                    jtype = mapJoins[j % mapJoins.length];
                }
                else
                {
                    jtype = joinType;
                }

                // Codes 6 to 9 build no join in depth 2, leaving q null, so only the markers are
                // redrawn.
                if (jtype >= 0 && jtype <= 14 && jtype != 0) // line
                {
                    q = null;
                    regEqnJoin = null;
                    switch (jtype)
                    {
                        case 1:
                            q = new SimpleJoin();
                            break;
                        case 2:
                            q = new StepCenterJoin();
                            break;
                        case 3:
                            q = new StepRightJoin();
                            break;
                        case 4:
                            q = new StepLeftJoin();
                            break;
                        case 5:
                            q = new NeedleJoin();
                            if (groupNameLabels[j] != null)
                            {
                                ch.glPopName();
                                groupNameLabels[j] = null;
                            }
                            break;
                        case 6:
                            if (depth != 2)
                            {
                                q = new RegressionLineJoin(1);
                                regEqnJoin = new RegressionLineJoin(1);
                            }
                            break;
                        case 7:
                            if (depth != 2)
                            {
                                q = new RegressionLineJoin(2);
                                regEqnJoin = new RegressionLineJoin(2);
                            }
                            break;
                        case 8:
                            if (depth != 2)
                            {
                                q = new RegressionLineJoin(3);
                                regEqnJoin = new RegressionLineJoin(3);
                            }
                            break;
                        case 9:
                            if (depth != 2)
                            {
                                q = new SASSplineJoin();
                                ((SASSplineJoin) q).setInterpolation(0);
                                // Per-variable spline settings fall back to the inherited values
                                // when the arrays are shorter than arrayCounter.
                                if (arrayCounter < parametricSplineArray.length)
                                {
                                    ((SASSplineJoin) q).setParametric(parametricSplineArray[arrayCounter]);
                                }
                                else
                                {
                                    ((SASSplineJoin) q).setParametric(parametricSpline);
                                }
                            }
                            break;
                        case 10:
                            q = new SASSplineJoin();
                            ((SASSplineJoin) q).setInterpolation(2);
                            if (arrayCounter < smoothingFactorArray.length)
                            {
                                ((SASSplineJoin) q).setSmoothingFactor(smoothingFactorArray[arrayCounter]);
                            }
                            else
                            {
                                ((SASSplineJoin) q).setSmoothingFactor(lagrangeDegree);
                            }
                            if (arrayCounter < parametricSplineArray.length)
                            {
                                ((SASSplineJoin) q).setParametric(parametricSplineArray[arrayCounter]);
                            }
                            else
                            {
                                ((SASSplineJoin) q).setParametric(parametricSpline);
                            }
                            break;
                        case 11:
                            {
                                q = new SASSplineJoin();
                                ((SASSplineJoin) q).setInterpolation(1);
                                if (arrayCounter < smoothingFactorArray.length)
                                {
                                    ((SASSplineJoin) q).setSmoothingFactor(smoothingFactorArray[arrayCounter]);
                                }
                                else
                                {
                                    ((SASSplineJoin) q).setSmoothingFactor(smoothPercentage);
                                }
                                if (arrayCounter < parametricSplineArray.length)
                                {
                                    ((SASSplineJoin) q).setParametric(parametricSplineArray[arrayCounter]);
                                }
                                else
                                {
                                    ((SASSplineJoin) q).setParametric(parametricSpline);
                                }
                            }
                            break;
                        case 12:
                            q = new StepLeftNoJoin();
                            break;
                        case 13:
                            q = new StepRightNoJoin();
                            break;
                        case 14:
                            q = new StepCenterNoJoin();
                            break;
                        default:
                            break;
                    }

                    // use line caps for the bottoms for needle plot
                    if (q instanceof NeedleJoin)
                    {
                        // Needle joins use cap style 0; all other joins use style 1.
                        ch.lineCapStyle(0);
                    }
                    else
                    {
                        ch.lineCapStyle(1);
                    }

                    if (q != null && points != null && points.length > 0)
                    {
                        // A needle ends at 0 unless the user set an end value, and its reference
                        // height is that value mapped plus the bottom padding. The zero line of
                        // the plot that owns this variable is shown at that value: with 2 plot 1
                        // variables, currentMarkerType 2 selects plot 2's line.
                        if (jtype == 5)
                        {
                            if (!userDefinedNeedleEnd)
                            {
                                needleEndValue = 0.0;
                            }

                            ((NeedleJoin) q).setYOffset(0.0);

                            double end = needleEndValue;

                            ((NeedleJoin) q).setReferenceHeight(
                                    heightMapper.getMappedValue(DoubleData.toString(end)) + yPadding);

                            ch.glColor(heightLegendStyle.axisColor);

                            hasNeedlePlot = true;

                            double[] temp = new double[1];
                            temp[0] = end;
                            ReferenceLine r = null;
                            if (currentMarkerType > (plot1DependentVariables.size() - 1))
                            {
                                r = zeroReflinePlot2;
                            }
                            else
                            {
                                r = zeroRefline;
                            }
                            r.getReferenceLineStyle().setShowReferenceLines(true);
                            r.getReferenceLineStyle().setDoubleValues(temp);

                            // needles take the color of the group's first marker
                            Color nColor = Color.black;
                            boolean found = false;
                            for (int cnt = 0; !found && cnt < shapeLocations.size(); cnt++)
                            {
                                Object[] junk = (Object[]) shapeLocations.elementAt(cnt);
                                if (((Integer) junk[0]).intValue() == j)
                                {
                                    nColor = (Color) junk[3];
                                    found = true;
                                }
                            }
                            // An explicit needleColor takes precedence; otherwise the group's
                            // first saved marker color is used, or black when none is found.
                            if (needleColor == null)
                            {
                                q.setColor(nColor);
                            }
                            else
                            {
                                q.setColor(needleColor);
                            }
                        }
                        else if (!hasNeedlePlot)
                        {
                            // Non-needle joins hide plot 1's zero line, unless a needle was drawn
                            // earlier in this build.
                            zeroRefline.getReferenceLineStyle().setShowReferenceLines(false);
                        }

                        // Spline joins take the sort order of their group, or the first entry when
                        // there are fewer entries than groups.
                        if ((jtype == 9 || jtype == 10 || jtype == 11) && splineSorts != null)
                        {
                            if (j < splineSorts.length)
                            {
                                q.setSort(splineSorts[j]);
                            }
                            else
                            {
                                q.setSort(splineSorts[0]);
                            }
                        }

                        q.init(points[j]);

                        // Calculate regression line if it exists
                        if (regressionEquationArray != null &&
                                regressionEquationArray.length > arrayCounter &&
                                regressionEquationArray[arrayCounter] != null &&
                                regressionEquationArray[arrayCounter].length > j)
                        {
                            // Only slots allocated by estimateRegeqnSize are filled, and the
                            // equation is fitted to the raw data values, not to the mapped
                            // locations.
                            if (regEqnJoin != null &&
                                    dataPoints != null && dataPoints.length > j &&
                                    dataPoints[j] != null)
                            {
                                regEqnJoin.init(dataPoints[j]);
                                regressionEquationArray[arrayCounter][j] = regEqnJoin.getEquation();
                            }
                            else
                            {
                                regressionEquationArray[arrayCounter][j] = null;
                            }
                        }

                        // The subgroup style index continues after plot 1's series: offset 3 and
                        // group 1 give 4.
                        int subgroupArrayIndex = j + subgroupArrayOffset;
                        // Initialize the width of lines
                        lineWidth = joinSize;
                        // A per-variable width applies only without subgroups; otherwise the
                        // subgroup width applies, and joinSize is the default. Any width other
                        // than 1 is flagged as user-defined.
                        if (dataLineSizes != null && dataLineSizes[arrayCounter] > 0 &&
                                isNoneVariable(groupVariable))
                        {
                            lineWidth = dataLineSizes[arrayCounter];
                        }
                        else
                        {
                            if (subgroupJoinSizes != null &&
                                    subgroupJoinSizes.size() > subgroupArrayIndex)
                            {
                                Double size = (Double) subgroupJoinSizes.elementAt(subgroupArrayIndex);
                                if (size != null)
                                {
                                    lineWidth = size.doubleValue();
                                }
                            }
                        }
                        q.setLineWidth((float) lineWidth);
                        if (lineWidth != 1)
                        {
                            q.setUserDefinedLineWidth(true);
                        }

                        lColor = lineColor[j];

                        q.setBoundingBox(new Bbox(0, 0, 0, (float) (xSize + 2 * xPadding),
                                (float) (ySize + 2 * yPadding),
                                (float) (zSize + 2 * zPadding)));
                        // Color precedence is dataLineColors, then markerColors, at arrayCounter +
                        // plot1Subgroups - 1 + j (slot 4 for variable 2 with 3 subgroups and group
                        // 0), then the mappers. Needle joins without subgroups keep the color
                        // chosen earlier.
                        if (!(jtype == 5 && isNoneVariable(groupVariable)))
                        {
                            int arrayOffset = (arrayCounter == 0)? 0 : plot1Subgroups - 1;
                            int arrayIndex = arrayCounter + arrayOffset + j;
                            if (dataLineColors != null && arrayIndex < dataLineColors.length &&
                                    dataLineColors[arrayIndex] != null)
                            {
                                q.setColor(dataLineColors[arrayIndex]);
                                lColor = dataLineColors[arrayIndex];
                            }
                            else if (markerColors != null && arrayIndex < markerColors.length &&
                                    markerColors[arrayIndex] != null)
                            {
                                q.setColor(markerColors[arrayIndex]);
                                lColor = markerColors[arrayIndex];
                            }
                            else
                            {
                                if (isNoneVariable(groupVariable))
                                {
                                    // base color of color ramp on height values
                                    // must match groups from plot1
                                    d = DoubleData.valueOf(data.getString(groupVariable)) +
                                            currentMarkerType * 2.0;
                                    String s2 = DoubleData.toString(d);
                                    if (colorMapper != null)
                                    {
                                        q.setColor(colorMapper.getMappedRGBColor(s2));
                                        lColor = colorMapper.getMappedRGBColor(s2);
                                    }
                                    else
                                    {
                                        q.setColor(lineColor[j]);
                                    }
                                }
                                else
                                {
                                    q.setColor(groupMapper.getMappedJoinColor(
                                            data.getString(groupVariable), !usePlotContrast));
                                    lColor = groupMapper.getMappedJoinColor(data.getString(groupVariable), !usePlotContrast);
                                }
                            }
                        }

                        // Initiate the line style
                        lineStyleName = null;
                        // Style precedence is the per-variable style (only without subgroups),
                        // then the subgroup style, then the needle and interpolation styles.
                        if (this.dataLineStyles != null && this.dataLineStyles[arrayCounter] != null &&
                                isNoneVariable(groupVariable))
                        {

                            lineStyleName = this.dataLineStyles[arrayCounter];
                        }
                        else if (subgroupLineStyles != null && subgroupLineStyles.size() > subgroupArrayIndex)
                        {
                            lineStyleName = (String) subgroupLineStyles.elementAt(subgroupArrayIndex);
                        }
                        else
                        {
                            // The two styles are compared by reference. When they differ, the
                            // chosen one is also stored as the other, so later joins find them
                            // equal.
                            String nStyle = getNeedleLineStyle(), iStyle = getInterpLineStyle();
                            // If neither style is set, use defaults for the join
                            if (nStyle == iStyle)
                            {
                                lineStyleName = nStyle;
                            }
                            // If only needle style was set and the join is a needle
                            // join, use the needle style as the line style
                            else if (q instanceof NeedleJoin)
                            {
                                lineStyleName = nStyle;
                                setInterpLineStyle(nStyle);
                            }
                            // Otherwise, use the interp style
                            else
                            {
                                lineStyleName = iStyle;
                                setNeedleLineStyle(iStyle);
                            }
                        }
                        // Non-solid styles enable stippling with the factor and pattern for that
                        // style number.
                        if (lineStyleName != null && !lineStyleName.equalsIgnoreCase("Solid"))
                        {
                            int lineStyleNum = LineStyle.getStyleForName(lineStyleName);
                            // an unrecognized line style name ends the drawing of joins
                            if (lineStyleNum == 0)
                            {
                                break;
                            }
                            int repeat = SASLinePatterns.getStippleFactor(lineStyleNum);
                            int pattern = SASLinePatterns.getStipplePattern(lineStyleNum);
                            ch.glEnable(6); // allows us to stipple the line
                            ch.glLineStipple(repeat, pattern);
                        }

                        if (filledJoins != null && j < filledJoins.length && filledJoins[j])
                        {
                            // Fill colors use the same slot layout as marker colors, trying
                            // fillColors first and then the join color. A per-variable entry in
                            // fillColorVector overrides both.
                            int colorIndex = (arrayCounter == 0)? j :
                                    arrayCounter + plot1Subgroups - 1 + j;
                            Color areaColor;
                            if (fillColors != null && colorIndex < fillColors.length && fillColors[colorIndex] != null)
                            {
                                areaColor = fillColors[colorIndex];
                            }
                            else
                            {
                                areaColor = lColor;
                            }
                            if (fillColorVector != null && arrayCounter < fillColorVector.size())
                            {
                                Color fillC = (Color) fillColorVector.elementAt(arrayCounter);
                                if (fillC != null)
                                {
                                    areaColor = fillC;
                                }
                            }
                            if (areaColor != null)
                            {
                                ch.glColor(areaColor);
                                q.setColor(areaColor);
                            }
                            // The area's baseline is the position of the first value label, but
                            // never below the bottom padding.
                            baseline = yPadding;
                            a = heightMapper.getValueLabels();
                            baseline = heightMapper.getMappedValue(a[0]);
                            baseline = Math.max(baseline, yPadding);
                            q.setBaseline(baseline);
                            q.setFillArea(true);
                            q.draw(ch);
                        }
                        else
                        {
                            // The group's pick name is popped and cleared before an unfilled join
                            // is drawn, so the pop after drawing is skipped.
                            if (groupNameLabels[j] != null)
                            {
                                ch.glPopName();
                                groupNameLabels[j] = null;
                            }

                            q.draw(ch);
                        }
                        // disable line stipple after drawing the line
                        if (lineStyleName != null && !lineStyleName.equalsIgnoreCase("Solid"))
                        {
                            ch.glDisable(6);
                        }
                    }

                    // Line width and cap are reset before the next group.
                    ch.glLineWidth(1);
                    ch.lineCapStyle(0); // set the default line cap style
                    if (groupNameLabels[j] != null)
                    {
                        ch.glPopName();
                    }

                    // redraw this group's markers on top of the join
                    for (g = 0; g < shapeLocations.size(); g++)
                    {
                        // Every saved marker is visited, but only group j's markers are redrawn on
                        // top of its join.
                        ch.glEnable(1);
                        Object[] junk = (Object[]) shapeLocations.elementAt(g);
                        ch.glColor((Color) junk[3]);
                        ch.glEdgeColor(edgeColor);
                        ch.glPolygonMode(3);
                        if (((Integer) junk[0]).intValue() == j)
                        {
                            addShape(ch, ((Integer) junk[1]).intValue(),
                                    (Vec3d) junk[2], ((Double) junk[4]).doubleValue(),
                                    precision, polygonMode, ((Double) junk[5]).doubleValue());
                        }
                        ch.glDisable(1);
                    }
                }
                else if (groupNameLabels[j] != null)
                {
                    // Code 0 draws no join; only the group's pick name is popped.
                    ch.glPopName();
                }
            }
            ch.glEnable(1);
            points = null;
        }

        // Restores the polygon mode saved at the start.
        ch.glPolygonMode(polygonMode);

        if (edgeColor != null)
        {
            ch.glEdgeColor(edgeColor);
        }

        // turn off depth sorting only for the simple case
        depthSort = !simpleGeometry && depth != 0 && depth != 1;
    }

    protected void addPlot2ColorLegends(Channel ch)
    {
        addDiscreteColorLegendPlot2(ch);
    }

    /**
     * Legend for the first plot of the overlay.
     */
    protected void addDiscreteColorLegend(Channel ch)
    {
        String slabel;
        int i;
        String[] valueLabels = null;
        String[] formattedValues = null;

        // Needs a visible style and a layout box. With one plot 1 variable and a saved plot 1
        // group mapper, the legend lists plot 1's subgroups, all in the first variable's shape.
        // Otherwise it lists the variables through plot1MarkerMapper, colored with the marker
        // colors recorded during the build. plot1GroupMapper exists only when plot 2 has
        // variables.
        if (groupLegendStyle.visible && legend1Box != null)
        {
            if ((plot1DependentVariables.size() <= 1) && plot1GroupMapper != null)
            {
                int[] a = new int[plot1GroupMapper.getIntervalCount()];
                for (int j = 0; j < a.length; j++)
                {
                    a[j] = dataShapes[0];
                }
                plot1MarkerMapper.setMappedShapes(a);
            }
            else
            {
                plot1MarkerMapper.setMappedShapes(dataShapes);
            }
            // Join colors are passed as the whole dataLineColors array.
            plot1MarkerMapper.setMappedJoinColors(dataLineColors);

            Vector mc = new Vector();

            if ((plot1DependentVariables.size() <= 1) && plot1GroupMapper != null)
            {
                mc = plot1GroupMapper.getMappedFills();
            }
            else
            {
                // One fill per plot 1 variable, from the colors recorded in its slots.
                for (int l = 0; l < plot1DependentVariables.size() && l < mkclr.length; l++)
                {
                    Fill f = new Fill();
                    f.SetColor(mkclr[l]);
                    mc.addElement(f);
                }
            }

            plot1MarkerMapper.setMappedColors(mc);
            Vec3d uniCompass = new Vec3d();

            if ((plot1DependentVariables.size() <= 1) && plot1GroupMapper != null)
            {
                groupLegend = new DiscreteColorLegend2(plot1GroupMapper);
            }
            else
            {
                groupLegend = new DiscreteColorLegend2(plot1MarkerMapper);
            }
            groupLegend.setExtrapolateColors(!usePlotContrast);
            if ((plot1DependentVariables.size() <= 1) && plot1GroupMapper != null)
            {
                valueLabels = plot1GroupMapper.getValueLabels();
            }
            else
            {
                // strip the "index_" prefix of the marker mapper values
                valueLabels = plot1MarkerMapper.getValueLabels();
                // Marker mapper values look like "0_Sales". Everything up to the first underscore
                // is removed, giving "Sales"; a value whose only underscore is its last character
                // is left as is.
                for (int k = 0; k < valueLabels.length; k++)
                {
                    int strIdx = valueLabels[k].indexOf('_');
                    if (strIdx != -1 && strIdx < valueLabels[k].length() - 1)
                    {
                        valueLabels[k] = valueLabels[k].substring(strIdx + 1);
                    }
                }
            }

            groupLegend.setValues(valueLabels);

            // The missing symbol is switched to the mapper's while formatting and restored
            // afterwards; a NumberFormatException leaves the raw labels.
            String missing = dataUser.missingSymbol;
            if (groupMapper != null)
            {
                dataUser.setMissingSymbol(groupMapper.getMissingSymbol());
            }

            try
            {
                formattedValues = dataUser.format(groupVariable, valueLabels);
            }
            catch (NumberFormatException nfe)
            {
                formattedValues = null;
            }
            dataUser.setMissingSymbol(missing);

            // Labels that were already formatted are used as they are, and all labels are trimmed.
            if (formattedValues == null || plot1GroupFormatted)
            {
                formattedValues = valueLabels;
            }

            for (i = 0; i < formattedValues.length; i++)
            {
                formattedValues[i] = formattedValues[i].trim();
            }
            groupLegend.formattedValues = formattedValues;
            // mapJoins is set to plot 1's saved mapping for setupDiscreteLegend and is not put
            // back afterwards.
            if (plotMapJoins != null)
            {
                mapJoins = plotMapJoins;
            }
            setupDiscreteLegend(groupLegend, groupLegendStyle, formattedValues);
            if ((plot1DependentVariables.size() <= 1) && plot1GroupMapper != null)
            {
                groupLegend.setIntervals(plot1GroupMapper.getIntervalCount());
            }
            else
            {
                groupLegend.setIntervals(plot1MarkerMapper.getIntervalCount());
            }

            if (groupLegendStyle.getLabel() != null)
            {
                slabel = groupLegendStyle.getLabel();
            }
            else
            {
                if ((plot1DependentVariables.size() <= 1) && plot1GroupMapper != null)
                {
                    // A subgroup legend is titled from a resource pattern, by default "Plot ( {0}
                    // )", so a subgroup labelled Region gives "Plot ( Region )".
                    String format = GRS(applet.getResourceBundle(), "Visualization.PlotName.fmt.txt", "Plot ( {0} )");
                    MessageFormat message = new MessageFormat(format);
                    slabel = message.format(new Object[] { plot1SubgroupVariable.getUserLabel() });
                }
                else
                {
                    slabel = ResourceLoader.getResourceString(applet.getResourceBundle(), "Visualization.Plot.txt", "Plot");
                }
            }
            groupLegend.setLabel(slabel);
            colorLegendTitle = slabel;
            // Size and position come from legend1Box; the position call passes the box's top edge,
            // y + height.
            groupLegend.setSize(new Vec3d(legend1Box.width, legend1Box.height, 1));
            groupLegend.setPosition(groupLegendStyle.position,
                    new Vec3d(legend1Box.width, legend1Box.height, legend1Box.width),
                    new Vec3d(legend1Box.x, legend1Box.y + legend1Box.height, 0));
            groupLegend.setLineWidths(getLegendLineWidths());
            groupLegend.setLineStyles(getLegendLineStyles());

            groupLegend.addLegend(ch, groupLegendStyle.visible);

        }
    }

    /**
     * Gets a custom double array of line widths.
     * 
     * @see #setDataLineSizes(double[])
     */

    protected double[] getLegendLineWidths()
    {
        double[] widths;
        // With several plot 1 variables, the whole dataLineSizes array is used, plot 2's entries
        // included; with one variable, the choice is left to Scatter.
        if (plot1DependentVariables.size() > 1)
        {
            widths = dataLineSizes;
        }
        else
        {
            widths = super.getLegendLineWidths();
        }
        return widths;
    }

    /**
     * Gets a custom double array of line widths in the second plot in the
     * overlay plot.
     * 
     * @see #setDataLineSizes(double[])
     */

    protected double[] getPlot2LegendLineWidths()
    {
        double[] widths = null;

        // Plot 2's widths are the entries after plot 1's. With several plot 2 variables they come
        // from dataLineSizes: 5 sizes and 2 plot 1 variables give entries 2 to 4. Otherwise they
        // come from subgroupJoinSizes after plot 1's series, counted as the larger of its
        // variables and subgroups, for example from 3 when plot 1 has one variable and 3
        // subgroups. The result is null when nothing is left.
        int plotOffset = plot1DependentVariables.size();
        int subgOffset = Math.max(plotOffset, plot1Subgroups);
        if (plot2DependentVariables.size() > 1)
        {
            if (dataLineSizes != null && plotOffset < dataLineSizes.length)
            {
                widths = new double[dataLineSizes.length - plotOffset];
                for (int l = 0; l < widths.length; l++)
                {
                    widths[l] = dataLineSizes[l + plotOffset];
                }
            }
        }
        else if (subgroupJoinSizes != null && subgOffset < subgroupJoinSizes.size())
        {
            widths = new double[subgroupJoinSizes.size() - subgOffset];
            for (int l = 0; l < widths.length; l++)
            {
                widths[l] = ((Double) subgroupJoinSizes.get(l + subgOffset)).doubleValue();
            }
        }

        return widths;
    }

    /**
     * Gets a custom array of line styles in the first plot.
     * 
     * @see #setDataLineStyles(String[])
     */

    protected String[] getLegendLineStyles()
    {
        String[] styles;
        // Same rule as getLegendLineWidths, applied to line style names.
        if (plot1DependentVariables.size() > 1)
        {
            styles = dataLineStyles;
        }
        else
        {
            styles = super.getLegendLineStyles();
        }
        return styles;
    }

    /**
     * Gets a custom array of line styles in the second plot.
     * 
     * @see #setDataLineStyles(String[])
     */

    protected String[] getPlot2LegendLineStyles()
    {
        String[] styles = null;

        // Same slicing as getPlot2LegendLineWidths, applied to line style names.
        int plotOffset = plot1DependentVariables.size();
        int subgOffset = Math.max(plotOffset, plot1Subgroups);
        if (plot2DependentVariables.size() > 1)
        {
            if (dataLineStyles != null && plotOffset < dataLineStyles.length)
            {
                styles = new String[dataLineStyles.length - plotOffset];
                for (int l = 0; l < styles.length; l++)
                {
                    styles[l] = dataLineStyles[l + plotOffset];
                }
            }
        }
        else if (subgroupLineStyles != null && subgOffset < subgroupLineStyles.size())
        {
            styles = new String[subgroupLineStyles.size() - subgOffset];
            for (int l = 0; l < styles.length; l++)
            {
                styles[l] = (String) subgroupLineStyles.get(l + subgOffset);
            }
        }

        return styles;
    }

    /**
     * Legend for the second plot of the overlay.
     */

    protected void addDiscreteColorLegendPlot2(Channel ch)
    {

        String slabel;
        int i;
        String[] valueLabels = null;
        String[] formattedValues = null;

        // Same layout as the plot 1 legend, but groupMapper now holds plot 2's subgroups, because
        // buildObservationList leaves it that way. A subgroup legend needs one plot 2 variable, a
        // mapper and a plot 2 subgroup variable, and its entries all use the last shape in
        // dataShapes.
        if (groupLegendStylePlot2.visible && legend2Box != null)
        {

            if ((plot2DependentVariables.size() <= 1) && groupMapper != null && !isNoneVariable(plot2SubgroupVariable))
            {
                // every subgroup of plot 2 uses the last marker shape
                int[] a = new int[groupMapper.getIntervalCount()];
                for (int j = 0; j < a.length; j++)
                {
                    a[j] = dataShapes[dataShapes.length - 1];
                }
                plot2MarkerMapper.setMappedShapes(a);
            }
            else
            {
                // Per-variable shapes are the dataShapes entries after plot 1's count.
                int[] temp = new int[plot2DependentVariables.size()];
                int l = 0;
                for (int r = plot1DependentVariables.size(); r < dataShapes.length; r++, l++)
                {
                    temp[l] = dataShapes[r];
                }
                plot2MarkerMapper.setMappedShapes(temp);
            }

            if ((plot2DependentVariables.size() <= 1) && groupMapper != null && !isNoneVariable(plot2SubgroupVariable))
            {
                plot2MarkerMapper.setMappedJoinColors(dataLineColors);
            }
            else
            {
                // Per-variable join colors start after plot 1's series, counted as its subgroups
                // when plot1GroupMapper exists and as its variables otherwise, and wrap around:
                // with 4 subgroups and 3 colors, the first plot 2 variable takes color 1.
                Color[] jc = new Color[plot2DependentVariables.size()];
                int l = 0;
                int offset = plot1GroupMapper == null ? plot1DependentVariables.size()
                        : plot1GroupMapper.getIntervalCount();
                for (int r = offset; l < jc.length; l++, r++)
                {
                    jc[l] = dataLineColors[r % dataLineColors.length];
                }
                plot2MarkerMapper.setMappedJoinColors(jc);
            }

            Vector mc = new Vector();

            if ((plot2DependentVariables.size() <= 1) && groupMapper != null && !isNoneVariable(plot2SubgroupVariable))
            {
                mc = groupMapper.getMappedFills();
            }
            else
            {
                // Fills come from the mkclr slots after plot 1's.
                for (int l = plot1DependentVariables.size(); l < mkclr.length; l++)
                {
                    Fill f = new Fill();
                    f.SetColor(mkclr[l]);
                    mc.addElement(f);
                }
            }
            plot2MarkerMapper.setMappedColors(mc);

            Vec3d uniCompass = new Vec3d();

            if ((plot2DependentVariables.size() <= 1) && groupMapper != null && !isNoneVariable(plot2SubgroupVariable))
            {
                if (isNoneVariable(plot2SubgroupVariable))
                {
                    return;
                }
                groupLegendPlot2 = new DiscreteColorLegend2(groupMapper);
            }
            else
            {
                groupLegendPlot2 = new DiscreteColorLegend2(plot2MarkerMapper);
            }

            groupLegendPlot2.setExtrapolateColors(!usePlotContrast);

            if ((plot2DependentVariables.size() <= 1) && groupMapper != null && !isNoneVariable(plot2SubgroupVariable))
            {
                valueLabels = groupMapper.getValueLabels();
            }
            else
            {
                // strip the "index_" prefix of the marker mapper values
                valueLabels = plot2MarkerMapper.getValueLabels();
                for (int k = 0; k < valueLabels.length; k++)
                {
                    int strIdx = valueLabels[k].indexOf('_');
                    if (strIdx != -1 && strIdx < valueLabels[k].length() - 1)
                    {
                        valueLabels[k] = valueLabels[k].substring(strIdx + 1);
                    }
                }
            }

            groupLegendPlot2.setValues(valueLabels);

            String missing = dataUser.missingSymbol;
            if (groupMapper != null)
            {
                dataUser.setMissingSymbol(groupMapper.getMissingSymbol());
            }
            formattedValues = dataUser.format(plot2SubgroupVariable, valueLabels);
            dataUser.setMissingSymbol(missing);

            // groupFormatted here is the value left by plot 2's mapper build.
            if (formattedValues == null || groupFormatted)
            {
                formattedValues = valueLabels;
            }

            for (i = 0; i < formattedValues.length; i++)
            {
                formattedValues[i] = formattedValues[i].trim();
            }
            // mapJoins is set to plot 2's mapping and is not put back afterwards.
            if (plot2MapJoins != null)
            {
                mapJoins = plot2MapJoins;
            }
            setupDiscreteLegend(groupLegendPlot2, groupLegendStylePlot2,
                    formattedValues);
            if (groupLegendStylePlot2.getLabel() != null)
            {

                slabel = groupLegendStylePlot2.getLabel();
            }
            else
            {

                if ((plot2DependentVariables.size() <= 1) && groupMapper != null && !isNoneVariable(plot2SubgroupVariable))
                {

                    // The subgroup title pattern defaults to "Plot2 ( {0} )".
                    String format = GRS(applet.getResourceBundle(), "Visualization.Plot2Name.fmt.txt", "Plot2 ( {0} )");
                    MessageFormat message = new MessageFormat(format);
                    slabel = message.format(new Object[] { plot2SubgroupVariable.getUserLabel() });
                }
                else
                {
                    slabel = ResourceLoader.getResourceString(applet.getResourceBundle(), "Visualization.Plot2.txt",
                            "Plot2");
                }
            }
            groupLegendPlot2.setLabel(slabel);

            groupLegendPlot2.setSize(new Vec3d(legend2Box.width, legend2Box.height, 1));
            groupLegendPlot2.setPosition(groupLegendStylePlot2.position,
                    new Vec3d(legend2Box.width, legend2Box.height, legend2Box.width),
                    new Vec3d(legend2Box.x, legend2Box.y + legend2Box.height, 0));

            groupLegendPlot2.setLineWidths(getPlot2LegendLineWidths());
            groupLegendPlot2.setLineStyles(getPlot2LegendLineStyles());

            groupLegendPlot2.addLegend(ch, groupLegendStylePlot2.visible);
        }
    }

    /**
     * Scales fonts specific to the legends belonging to this chart. This
     * method is called whenever the axis scale factor is changed (by percent
     * or axis).
     */

    protected void scaleText(Channel ch)
    {

        // Each of the six plot 2 legend and height axis text styles gets its size plus its range
        // times scaleFactor when scalable, otherwise its base size: 10 + 4 * 0.5 gives 12.
        super.scaleText(ch);

        TextStyle ts;

        // Plot 2 Group Legend Style

        ts = groupLegendStylePlot2.getLabelStyle();
        if (ts.isScalable())
        {
            ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor;
        }
        else
        {
            ts.curSize = ts.getSize();
        }

        ts = groupLegendStylePlot2.getValueStyle();
        if (ts.isScalable())
        {
            ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor;
        }
        else
        {
            ts.curSize = ts.getSize();
        }

        ts = heightLegendStylePlot2.getLabelStyle();
        if (ts.isScalable())
        {
            ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor;
        }
        else
        {
            ts.curSize = ts.getSize();
        }

        ts = heightLegendStylePlot2.getValueStyle();
        if (ts.isScalable())
        {
            ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor;
        }
        else
        {
            ts.curSize = ts.getSize();
        }

        ts = heightLegendStylePlot1.getLabelStyle();
        if (ts.isScalable())
        {
            ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor;
        }
        else
        {
            ts.curSize = ts.getSize();
        }

        ts = heightLegendStylePlot1.getValueStyle();
        if (ts.isScalable())
        {
            ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor;
        }
        else
        {
            ts.curSize = ts.getSize();
        }
    }

    /**
     * Sets the fill colors of filled areas, one per plot.
     */

    public void setFillColorVector(Vector vec)
    {
        // Entries are indexed by arrayCounter and, when not null, override the fill color of that
        // variable's filled joins.
        fillColorVector = vec;
    }

    /**
     * Gets the user-designated vector of fill colors.
     * 
     * @see #setFillColorVector(java.util.Vector)
     */

    public Vector getFillColorVector()
    {
        return fillColorVector;
    }

    /**
     * Sets, per plot, whether spline joins are parametric.
     */

    public void setParametricSplineArray(boolean[] psa)
    {
        // Indexed by arrayCounter; missing entries fall back to the inherited parametricSpline.
        parametricSplineArray = psa;
    }

    /**
     * Gets, per plot, whether spline joins are parametric.
     * 
     * @see #setParametricSplineArray(boolean[])
     */

    public boolean[] getParametricSplineArray()
    {
        return parametricSplineArray;
    }

    /**
     * Sets the spline smoothing factor of each plot.
     */

    public void setSmoothingFactorArray(double[] sfa)
    {
        // Indexed by arrayCounter; missing entries fall back to lagrangeDegree or
        // smoothPercentage, depending on the spline join.
        smoothingFactorArray = sfa;
    }

    /**
     * Gets the spline smoothing factor of each plot.
     * 
     * @see #setSmoothingFactorArray(double[])
     */

    public double[] getSmoothingFactorArray()
    {
        return smoothingFactorArray;
    }

    /**
     * Gets the number of dependent variables in the first plot.
     */

    public int getNumPlot1DependentVars()
    {
        // A list not yet created counts as zero variables.
        return plot1DependentVariables == null ? 0 : plot1DependentVariables.size();
    }

    /**
     * Gets the number of dependent variables in the second plot.
     */

    public int getNumPlot2DependentVars()
    {
        return plot2DependentVariables == null ? 0 : plot2DependentVariables.size();
    }

    /**
     * The flag to indicate if the regression line equation showing or not.
     */

    public void setShowRegeqnArray(boolean[] show)
    {
        // Indexed like allJoins; it must be set before estimateRegeqnSize or addRegressionEquation
        // runs with equations present.
        showRegeqnArray = show;
    }

    /**
     * Get show regression line equation array.
     * 
     * @see #setShowRegeqnArray( boolean[])
     */

    public boolean[] getShowRegeqnArray()
    {
        return showRegeqnArray;
    }

    /**
     * Draws the regression equations.
     */

    public void addRegressionEquation(Channel ch)
    {
        double textIndent = 2;
        Font eqnFont;
        Color eqnColor;
        int l;

        // Lists the equations computed during the last build, one line each, beneath a title. It
        // runs after estimateRegeqnSize has allocated regressionEquationArray and addObservations
        // has filled it.
        if (regressionEquationArray == null)
        {
            return;
        }

        Vector equations = new Vector();

        // Accumulate regression equation strings
        String dependent, independent, regeqn;
        String[] subgroupValues;
        String subgroupLabel;
        int numPlot1Charts = plot1DependentVariables.size();
        int numPlot2Charts = plot2DependentVariables.size();
        for (int i = 0; i < regressionEquationArray.length; i++)
        {
            // Entry i is skipped when its flag is off or absent, or when it holds no equations.
            if (!(showRegeqnArray.length <= i || !showRegeqnArray[i] ||
                    regressionEquationArray[i] == null || regressionEquationArray[i].length == 0))
            {

                subgroupValues = null;
                subgroupLabel = null;
                DiscreteColorMapper gMapper = null;
                IndependentVariable subgroupVar = null;
                // Indexes below plot 1's count are plot 1 variables and the following ones are
                // plot 2's. Subgroup labels are used only when that plot has a single variable.
                if (i < numPlot1Charts)
                {
                    dependent = plot1DependentVariables.variableAt(i).getUserLabel();
                    independent = plot1IndependentVariables.variableAt(i).getUserLabel();

                    if (numPlot1Charts == 1)
                    {
                        subgroupVar = plot1SubgroupVariable;
                        // While plot 2 exists, groupMapper holds plot 2's subgroups, so plot 1
                        // uses its saved mapper.
                        if (numPlot2Charts > 0)
                        {
                            gMapper = plot1GroupMapper;
                        }
                        else
                        {
                            gMapper = groupMapper;
                        }
                    }
                }
                else if (i < (numPlot1Charts + numPlot2Charts))
                {
                    dependent = plot2DependentVariables.variableAt(i - numPlot1Charts).getUserLabel();
                    independent = plot2IndependentVariables.variableAt(i - numPlot1Charts).getUserLabel();
                    if (numPlot2Charts == 1)
                    {
                        subgroupVar = plot2SubgroupVariable;
                        gMapper = groupMapper;
                    }
                }
                else
                {
                    continue; // array larger than the plot 1 and 2 variables
                }

                // Several equations are labelled per subgroup as "label:value", for example
                // "Region:East", using formatted values when formatting succeeds.
                if (regressionEquationArray[i].length > 1)
                {
                    if (!this.isNoneVariable(subgroupVar) && gMapper != null)
                    {
                        subgroupValues = gMapper.getValueLabels();
                        String[] formattedValues;
                        formattedValues = data.format(subgroupVar, subgroupValues);

                        if (formattedValues != null)
                        {
                            subgroupValues = formattedValues;
                        }
                    }

                    for (int j = 0; j < regressionEquationArray[i].length; j++)
                    {
                        subgroupLabel = null;
                        if (subgroupVar != null && subgroupValues != null && j < subgroupValues.length)
                        {
                            subgroupLabel = subgroupVar.getUserLabel() + ":" + subgroupValues[j].trim();
                        }
                        regeqn = buildRegressionEquationString(regressionEquationArray[i][j], dependent,
                                independent, subgroupLabel);
                        if (regeqn != null && regeqn.length() > 0)
                        {
                            equations.add(regeqn);
                        }
                    }
                }
                else
                {
                    regeqn = buildRegressionEquationString(regressionEquationArray[i][0], dependent,
                            independent, subgroupLabel);
                    if (regeqn != null && regeqn.length() > 0)
                    {
                        equations.add(regeqn);
                    }
                }
            }
        }

        if (equations.size() == 0)
        {
            return;
        }

        Color eqnColor0 = null;
        Font eqnFont0 = null;
        int plotHeightSize = 12;
        // The text font comes from the group legend's value style, or else a plain sans font of
        // size 12.
        if (groupLegendStyle != null)
        { // must check for ConstantStyle
            TextStyle vs = groupLegendStyle.getValueStyle();
            if (vs != null)
            {
                eqnColor0 = vs.getColor();
                eqnFont0 = vs.createFont();
                plotHeightSize = eqnFont0.getSize();
            }
        }

        if (eqnColor0 == null)
        {
            eqnColor0 = Color.BLACK;
        }
        eqnColor = eqnColor0;

        if (eqnFont0 == null)
        {
            eqnFont0 = FontManager.getFont("SANS", Font.PLAIN,
                    plotHeightSize);
        }
        eqnFont = eqnFont0;

        ch.glColor(eqnColor);
        ch.glSelect2DFont(eqnFont);

        ch.glTextAlign(0, 0);

        double currentHeight = textIndent;

        Toolkit tk = Toolkit.getDefaultToolkit();
        // Line height is measured from the color legend's label font, not from the equation font.
        FontMetrics fm = tk.getFontMetrics(this.colorLegendStyle.labelStyle.createFont());
        double lineHeight = fm.getHeight();

        // draw from the bottom up, title last
        for (l = equations.size() - 1; l >= 0; l--)
        {
            // Starting 2 units in, each line is one line height higher: with a height of 15, three
            // equations sit at 17, 32 and 47, and the title at 62.
            regeqn = (String) equations.elementAt(l);
            currentHeight += lineHeight;
            ch.gl2DText(regeqn, textIndent, currentHeight, 0);
        }

        currentHeight += lineHeight;
        ch.gl2DText(regressionEquationTitle, textIndent, currentHeight, 0);
    }

    /**
     * Estimates the height needed for the regression equations.
     */

    public void estimateRegeqnSize(Channel ch)
    {
        // Reserves vertical space for the equations and allocates regressionEquationArray: one row
        // per join vector, with one null slot per join code for addObservations to fill. Only
        // regression codes 6, 7 and 8 of variables whose flag is set are counted. It returns
        // before allocating when allJoins is null, leaving any earlier array in place.
        yRegeqnSize = 0;
        Font eqnFont;
        int plotHeightSize = 12;

        Font eqnFont0 = null;
        if (groupLegendStyle != null)
        { // must check for ConstantStyle
            TextStyle vs = groupLegendStyle.getValueStyle();
            if (vs != null)
            {
                eqnFont0 = vs.createFont();
                plotHeightSize = eqnFont0.getSize();
            }
        }
        if (eqnFont0 == null)
        {
            eqnFont0 = FontManager.getFont("SANS", Font.PLAIN,
                    plotHeightSize);
        }
        eqnFont = eqnFont0;

        Toolkit tk = Toolkit.getDefaultToolkit();
        FontMetrics fm = tk.getFontMetrics(this.colorLegendStyle.labelStyle.createFont());
        double lineHeight = fm.getHeight();

        // The number of equations to accumulate is the number of regression
        // joins,
        // (joins are mapped by index to dependents from both plot 1 and 2).
        if (allJoins == null)
        {
            return;
        }

        regressionEquationArray = new double[allJoins.length][][];
        int i, j, join, numRegressions = 0;
        for (i = 0; i < allJoins.length; i++)
        {
            Vector vec = allJoins[i];
            if (vec != null)
            {
                regressionEquationArray[i] = new double[vec.size()][];

                if (!(i >= showRegeqnArray.length || !showRegeqnArray[i]))
                {
                    for (j = 0; j < vec.size(); j++)
                    {
                        join = ((Integer) vec.elementAt(j)).intValue();
                        if (join == 6 || join == 7 || join == 8)
                        {
                            numRegressions++;
                        }
                    }
                }
            }
        }

        // The title takes one extra line: 2 regressions at a line height of 15 need 3 * 15 + 2 =
        // 47.
        if (numRegressions > 0)
        {
            yRegeqnSize = (numRegressions + 1) * lineHeight + 2;
        }
    }
}
