/*
 * Draws a category line chart. For each category value the element asks DefaultStatistics for a
 * summary statistic of the response, projects it through transformObject, and joins the points
 * into one line per group value or, with no group, per response variable. Role events and data
 * changes rebuild the summary tuple in createTuple and fire range changes, which getPreferredRange
 * answers from that tuple. drawChart, drawSelected, getTipText and selectInLayer repeat the same
 * walk over groups, responses and categories with the same anchor shift, so each point is drawn,
 * hit-tested and selected at one pixel. Shared fields such as respVar, statType, the two mappers
 * and fullBarWidth tie these paths together.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterStatisticsInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineChartPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.AxisDefaults;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.CollectionSorter;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.DefaultStatistics;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * An element that draws a line chart of a response statistic for each category value. One line
 * is drawn for each group value (if there is a group role) or for each response variable.
 */
public class LineChartElement extends BaseElement {
    /**
     * Limit passed to the response role, so up to ten response variables can be assigned, each
     * drawn as its own line while there is no group.
     */
    protected static final int MAX_RESPONSES = 10;
    /**
     * Role handles looked up by name in the constructor; statTypeRole is only looked up here and
     * is read again in setRole(RoleEvent) when the statistic role changes.
     */
    protected SILKNumber categoryRole = null;
    protected SILKNumber responseRole = null;
    protected SILKNumber groupRole = null;
    protected SILKNumber statTypeRole = null;
    /**
     * categoryMapper holds the category values in drawing order; setRange and setSortOrder rewrite
     * it, and its getIndex gives the x value passed to project. groupMapper is used in drawChart
     * only as a non-null check and in legend entries to skip unknown group values.
     */
    protected CharacterVariableMapper categoryMapper = null;
    protected CharacterVariableMapper groupMapper = null;
    /**
     * Bundle from the bar package; getTipText reads its probe format from it, falling back to "{0}
     * : {1}".
     */
    protected ResourceBundle rbBar = null;
    /**
     * Fraction of fullBarWidth used as the band width for anchor shifts; the constructor starts it
     * at 0.85 and setWidthFactor keeps it in (0, 1].
     */
    protected double widthFactor;
    /**
     * Written by getPropertyValue for GRAPH_CURRENT_LEGEND and read by LEGEND_VARIABLE, so the
     * legend variable is only reported after the current legend has been asked for and has
     * resolved to the group role.
     */
    protected String currentLegend = null;
    protected Color outlineClr;
    /**
     * Created once in createTuple from the filter present then and reused; every drawing,
     * hit-test, sort and range method asks it for per-category statistics.
     */
    protected DefaultStatistics defaultStatistics = null;
    /**
     * Summary tuples from createTuple. While null, drawing, selection drawing, tool tips and area
     * selection do nothing, and getPreferredRange walks its entries as summary value arrays.
     */
    protected Vector tuple = null;
    /**
     * Category variable, followed by the group variable when one is assigned; every summaryVarVals
     * array built below uses the same layout, category value first and group value second.
     */
    protected Object[] summaryVars;
    /**
     * Response currently in use. The drawing and hit-test loops overwrite it with each response in
     * turn, so afterwards it holds the last one used; createTuple, setStatistic and the response
     * sort read whatever it holds at that time.
     */
    protected Object respVar;
    /**
     * Statistic index passed to getSummaryStatistic; the start value 12 is the one getStatistic
     * maps to the Frequency name, and setStatistic moves between 12 and STATISTIC_SUM depending on
     * whether a response variable exists.
     */
    protected int statType = 12;
    protected static ResourceBundle rbUI = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
    /**
     * Localized statistic names from the UI bundle with the English word as fallback; each pairs a
     * number with the shown text and a fixed name, and they serve as labels in tips, legends and
     * getStatistic.
     */
    protected static SILKNumber statName_Frequency = new SILKNumber(
            0,
            ResourceLoader.getResourceString(rbUI, "RoleSelectionTable.Frequency.txt", "Frequency"),
            "Frequency");
    protected static SILKNumber statName_Percent = new SILKNumber(1,
            ResourceLoader.getResourceString(rbUI, "RoleSelectionTable.Percent.txt", "Percent"),
            "Percent");
    protected static SILKNumber statName_Sum = new SILKNumber(2,
            ResourceLoader.getResourceString(rbUI, "RoleSelectionTable.Sum.txt", "Sum"), "Sum");
    protected static SILKNumber statName_Mean = new SILKNumber(3,
            ResourceLoader.getResourceString(rbUI, "RoleSelectionTable.Mean.txt", "Mean"), "Mean");
    protected boolean showLabels = false;
    /**
     * Set by getPreferredRange when the smallest response statistic found is below zero.
     */
    protected boolean negResp = false;
    /**
     * Bounds width divided by the number of categories, set in layoutChart only while
     * honorBarWidth or showLabels is on; until then it stays 0, giving a band width of 0.
     */
    protected double fullBarWidth;
    /**
     * When true, each point is moved left or right by half the band width according to anchor, and
     * layoutChart adds half a full band as left and right inner margin.
     */
    protected boolean honorBarWidth = false;
    protected int anchor = LineChartPropertyInterface.ANCHOR_CENTER;
    /**
     * When true, a missing statistic ends the current line segment and drawing resumes after it;
     * when false, missing points are simply left out and the line joins their neighbours.
     */
    protected boolean skipMiss = true;
    /** The font used for value labels. */
    protected Font labelFont = null;
    /** Adjustable defaults related to attributes of the value and tick labels. */
    protected AxisDefaults axisDefaults;
    /**
     * Response variables from the response role and their count; the count stays 1 when the role
     * is empty, so the loops still run once with a null respVar.
     */
    protected int numberOfResponse = 1;
    protected Object[] respVars = null;
    /**
     * Cleared when a group is assigned and set again when the group is removed or several
     * responses are assigned; while false only the first response is drawn, even if respVars holds
     * more.
     */
    protected boolean allowMultiResponse = true;
    /**
     * categorySortType is handed to categoryMapper.setSort as a number; responseSortType holds the
     * response sort and is null when no response sort is active.
     */
    protected Object categorySortType = RoleInterface.ROLE_SORT_DATA;
    protected Object responseSortType = null;
    /**
     * When true, getPreferredRange seeds min and max from the first value found, so the response
     * axis need not reach zero.
     */
    protected boolean limitResponseAxisToDataVals = false;

    /**
     * Constructs a new Line Chart element.
     */
    public LineChartElement() {
        // The category role takes a single discrete variable whose values become the x positions
        // through categoryMapper.
        categoryRole = role.getRoleObject("ROLE_CATEGORY");
        roles.newRole(categoryRole, "Category", 1);
        roles.setRoleType(categoryRole, 0);
        roles.setDiscrete(categoryRole, true);
        roles.setSupportsDiscrete(categoryRole, false);

        responseRole = role.getRoleObject("ROLE_RESPONSE");
        roles.newRole(responseRole, "Response", MAX_RESPONSES);
        roles.setRoleType(responseRole, 1);

        // The group role takes one discrete variable; setRole and removeRole later delete and
        // re-create it as the number of responses changes.
        groupRole = role.getRoleObject("ROLE_GROUP");
        roles.newRole(groupRole, "Group", 1);
        roles.setRoleType(groupRole, 0);
        roles.setDiscrete(groupRole, true);

        rbBar = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.bar.silk_bar_NLS");
        // The same property list is declared supported and appended to the user-set property list.
        setSupportedProperties(LineChartElement.supportedBarElementProperties);
        userSetProperties.appendProperties(supportedBarElementProperties);

        statTypeRole = role.getRoleObject("ROLE_STATISTIC_TYPE");

        outlineClr = style.getLineStyleElement("Outlines").getLineColor();
        widthFactor = 0.85;
        axisDefaults = new AxisDefaults();
        // Starts the value label font at size 12; setDefaultLabelFont resizes it from the plot
        // height when layoutChart runs with labels on.
        labelFont = FontManager.getFont(axisDefaults.valueFontName, axisDefaults.valueFontType, 12);

        addChartTabInfo(
                "com.ralnoro.graphics.silk.ui.LineChartPanel",
                ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS",
                        "LineChartElement.LineChart.txt", "LineChart"));
    }

    /**
     * After the base class stores the range, a discrete or ordinal range on dimension 1 replaces
     * the category mapper's values with the range's values in the range's order, so drawChart
     * follows the axis order. Only a change in the number of values clears the left and right
     * margins and relayouts: going from 5 to 4 categories relayouts, while reordering 5 values
     * only refreshes the mapper.
     */
    @Override
    public void setRange(byte dim, int index, DataRange range) {
        super.setRange(dim, index, range);

        if (this instanceof LineChartElement) {
            if (dim == 1 && (range instanceof DiscreteRange || range instanceof OrdinalRange)
                    && categoryMapper != null) {
                DiscreteRange dr = (DiscreteRange) range;
                Vector values = dr.getValues();
                int size = values.size();
                boolean rebuild = false;
                if (size != categoryMapper.getNumberValues()) {
                    rebuild = true;
                }
                categoryMapper.removeAllValues();
                for (int catIndex = 0; catIndex < size; catIndex++) {
                    categoryMapper.addValue(values.elementAt(catIndex));
                }
                if (rebuild) {
                    // Margins are zeroed first because layoutChart only sets them while
                    // honorBarWidth or showLabels is on, so otherwise no margin from the old
                    // category count stays behind.
                    prefInnerMargin.left = 0;
                    prefInnerMargin.right = 0;
                    layoutChart();
                }
            }
        }
    }

    /**
     * Draws the line chart elements using colors based on the grouping role (if included).
     * Projects calculated values based on category, group, response and data sums.
     * 
     * @param g
     */
    protected void drawChart(Graphics g) {
        // Both a filter and a built tuple are needed; without either nothing is drawn.
        if (filter == null) {
            return;
        }

        if (tuple == null) {
            return;
        }
        // Antialias the lines.
        Object aaHint = null;
        Stroke oldStroke = null;

        // The antialiasing hint and the stroke are saved here and put back after every line is
        // drawn.
        if (g instanceof Graphics2D) {
            aaHint = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            oldStroke = ((Graphics2D) g).getStroke();
        }
        // Palette used only when several responses are drawn without a group.
        Color[] lineColors = style.getDataLineColors();

        double[] projectValues = new double[3];
        // Scaled band width: with fullBarWidth 120 and widthFactor 0.85 it is 102, so a left
        // anchor shifts points by -51 pixels and a right anchor by +51.
        int barWidth = (int) (fullBarWidth * widthFactor);
        // An index of -1 means no group variable in the filter; summaryVarVals then has room only
        // for the category value.
        int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
        Object[] summaryVarVals;
        if (grpVarIndex > -1) {
            summaryVarVals = new Object[2];
        }
        else {
            summaryVarVals = new Object[1];
        }
        // Categories come from the mapper, so its sorted or range-driven order is the drawing
        // order; the other hit-test methods take the filter's unique values and still use the
        // mapper for the x index.
        Object[] catArray = categoryMapper.getValues();
        int grpValue = 0;
        LinkedHashMap labelList = new LinkedHashMap<Object, Object>();
        Object[] groupVals = null;
        // Each group value gives its own line; at most 10000 unique values are requested.
        if (grpVarIndex > -1) {
            groupVals = (((DataFilterInfoInterface)filter).getUniqueValues(roles.getVariable(groupRole, 0),
                    false, 10000));
        }
        int size = 1;
        if (groupVals != null) {
            size = groupVals.length;
        }
        // lineList maps x pixel to y pixel in insertion order, so the polyline follows category
        // order; two points on the same x pixel share one entry holding the later y.
        LinkedHashMap lineList = new LinkedHashMap<Object, Object>();
        LinkedHashMap catList = new LinkedHashMap<Object, Object>();
        int nPoints = 0;

        // nextJ and missingVal carry a broken segment into the next pass: the loops below restart
        // the same group or response from the category after the missing one.
        int nextJ = 0;
        boolean missingVal = false;
        int j = 0;

        // With a group assigned allowMultiResponse is false, so only one response is drawn per
        // group value.
        int respSize = allowMultiResponse ? numberOfResponse : 1;
        for (int i = 0; i < size; i++) {
            if (grpVarIndex > -1 && groupVals != null) {
                summaryVarVals[1] = groupVals[i];
            }
            for (int respI = 0; respI < respSize; respI++) {
                respVar = respVars != null ? respVars[respI] : null;
                lineList.clear();
                labelList.clear();
                nPoints = 0;
                // catList stores each value under its 1-based category index, negated for negative
                // values; it is cleared per line only without a group, so with a group it gathers
                // values across all group values.
                if (grpVarIndex == -1) {
                    catList.clear();
                }
                // Starts at nextJ, which is 0 for a fresh line and just past the missing category
                // when a segment was broken.
                for (j = nextJ; j < catArray.length; j++) {
                    summaryVarVals[0] = catArray[j];
                    double respValue = defaultStatistics.getSummaryStatistic(summaryVars, respVar,
                            summaryVarVals, statType);
                    missingVal = false;
                    // A missing value with skipMiss on ends the segment unless it is the last
                    // category; with skipMiss off, or at the last category, the point is just
                    // skipped. Example: categories A, B, C, D with C missing and skipMiss on draw
                    // a line A to B, then a second pass from D draws a single marker.
                    if (Double.isNaN(respValue)) {
                        if (skipMiss && (j + 1 < catArray.length)) {
                            missingVal = true;
                            break;
                        }
                    }
                    else {

                        // The mapper index is the x value handed to project, so x positions follow
                        // mapper order rather than data order.
                        int catValue = categoryMapper.getIndex(catArray[j]);
                        if (respValue >= 0) {
                            Object catKey = new Integer(catValue + 1);
                            catList.put(catKey, new Double(respValue));
                        }
                        else {
                            Object catKey = new Integer(-(catValue + 1));
                            catList.put(catKey, new Double(respValue));
                        }
                        // Handle specified anchor position
                        double catPos = 0;
                        // The anchor shift applies only with honorBarWidth on; any anchor other
                        // than left or right keeps the point centred.
                        if (honorBarWidth) {
                            switch (anchor) {
                            case LineChartPropertyInterface.ANCHOR_LEFT:
                                catPos = -(barWidth / 2);
                                break;
                            case LineChartPropertyInterface.ANCHOR_RIGHT:
                                catPos = (barWidth / 2);
                                break;
                            default:
                                catPos = 0;
                                break;
                            }
                        }
                        // project writes screen x to element 0 and y to element 1, reusing
                        // projectValues; the anchor shift is added to x before truncating to int.
                        projectValues = transformObject.project(catValue, respValue, 0,
                                projectValues);
                        lineList.put(new Integer((int) (projectValues[0] + catPos)), new Integer(
                                (int) projectValues[1]));
                        // Each label gets a fresh array as its key, so every point keeps its own
                        // label even when two points share a pixel.
                        if (showLabels) {
                            Integer[] objXY = new Integer[2];
                            objXY[0] = new Integer((int) (projectValues[0] + catPos));
                            objXY[1] = new Integer((int) projectValues[1]);
                            labelList.put(objXY, new Double(respValue));
                        }
                    }
                } // end for catArray
                // Collect the line points.
                nPoints = lineList.size();
                // Keys and values of a LinkedHashMap iterate in the same order, so index k pairs
                // each x with its y in the parallel arrays handed to drawPolyline.
                int[] xVals = new int[nPoints];
                int[] yVals = new int[nPoints];
                Object[] xObjs = lineList.keySet().toArray();
                Object[] yObjs = lineList.values().toArray();
                for (int k = 0; k < nPoints; k++) {
                    xVals[k] = ((Number) xObjs[k]).intValue();
                    yVals[k] = ((Number) yObjs[k]).intValue();
                }

                // Use the color of the group.
                Color clr;
                // Group lines take the color of the style element for the group value, indexed by
                // the group's position i; the LEGEND_ENTRIES case uses the same call, so legend
                // swatches and lines agree.
                if ((grpVarIndex > -1) && groupMapper != null && groupVals != null) {
                    grpValue = i;
                    String attrValueStr = groupVals[i].toString();
                    DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, grpValue, 2,
                            style, lineAttrs.getReference(), lineAttrs.getOverrides(false))
                            .getAsDataStyle();
                    clr = dse.getLineColor();
                }
                else {
                    grpValue = 0;
                    // Several responses cycle through the chart line colors: with three responses
                    // and two colors, the third line reuses the first color.
                    if (respSize > 1) {
                        // Get the line color from the chart.
                        clr = lineColors[respI % lineColors.length];
                    }
                    else {
                        // A single line without a group is styled by the category variable's name,
                        // with index -1.
                        String attrValueStr = roles.getVariable(categoryRole, 0).toString();

                        DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, -1, 2,
                                style, lineAttrs.getReference(), lineAttrs.getOverrides(false))
                                .getAsDataStyle();

                        clr = dse.getLineColor();

                    }
                }// end if
                 // Draw the line, or a marker for a single point.
                g.setColor(clr);
                // Two or more points give a 2-pixel polyline; a lone point is outlined as a 4 by 4
                // square centred on it with a 1-pixel stroke; an empty segment draws nothing.
                if (nPoints > 1) {
                    ((Graphics2D) g).setStroke(new BasicStroke(2));
                    g.drawPolyline(xVals, yVals, nPoints);
                }
                else if (nPoints == 1) {
                    ((Graphics2D) g).setStroke(new BasicStroke(1));
                    g.drawRect((xVals[0] - 2), (yVals[0] - 2), 4, 4);
                }
                // Labels are drawn per segment right after its line, from the labelList cleared at
                // the start of the pass.
                if (showLabels)
                    drawLabels(g, labelList);
                // When a segment was cut, respI is stepped back so the same response runs again
                // from nextJ; otherwise the next response starts at the first category.
                if (allowMultiResponse) {
                    if (missingVal) {
                        nextJ = j + 1;
                        respI--;
                    }
                    else {
                        nextJ = 0;
                    }
                }
            } // end for response variables
            // Covers the single-response case, where respI is not stepped back: i is stepped back
            // instead so the same group reruns from nextJ.
            if (missingVal) {
                nextJ = j + 1;
                i--;
            }
            else {
                nextJ = 0;
            }
        }
        // Restore the previous rendering hint and stroke
        if (g instanceof Graphics2D) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, aaHint);
            ((Graphics2D) g).setStroke(oldStroke);
        }
    }

    /**
     * Draws the value labels above the data points, using the value text color.
     * 
     * @param g
     * @param labelList
     */
    protected void drawLabels(Graphics g, LinkedHashMap labelList) {
        // Each key is the x, y pixel pair of a point and each value its statistic; the text is
        // centred on x by half its visible advance with its baseline 2 pixels above the point.
        if (labelList != null && labelList.size() > 0) {
            // The render context uses the identity transform with antialiasing and fractional
            // metrics on, whatever the Graphics settings are.
            FontRenderContext frc = new FontRenderContext(null, true, true);
            Object[] keyArray = labelList.keySet().toArray();
            Object[] valArray = labelList.values().toArray();
            TextStyleElement tse = style.getTextStyleElement("ValueText");
            for (int i = 0; i < keyArray.length; i++) {
                Object[] objXY = (Object[]) keyArray[i];
                int xPos = ((Number) objXY[0]).intValue();
                int yPos = ((Number) objXY[1]).intValue();
                g.setColor(tse.getTextColor());
                String label = getFormattedLabel(valArray[i]);
                // getFormattedLabel returns null only for a null value, which skips that point.
                if (label != null) {
                    label = label.trim();
                    TextLayout txtStr = new TextLayout(label, labelFont, frc);
                    txtStr.draw((Graphics2D) g, xPos
                            - (int) (txtStr.getVisibleAdvance() / 2), yPos - 2);
                }
            }
        }
    }

    /**
     * Formats the numeric label.
     * 
     * @param object
     * @return Formated number
     */
    protected String getFormattedLabel(Object object) {
        // For type 11 the value is divided by 100 before formatting, so 25.0 becomes 0.25; type 12
        // uses Best8.0, and any other type uses the first response variable's own format.
        if (object != null) {
            String temp;
            Object format = null;
            double value = ((Number) object).doubleValue();
            if (statType == 11) {
                format = SASFormat.getInstance("Percent8.2");
                value = value / 100.0;
            }
            else if (statType == 12) {
                format = SASFormat.getInstance("Best8.0");
            }
            else {
                format = filter.getFormat(roles.getVariable(responseRole, 0),
                        SASFormat.class);
            }

            // For type 11 the trimmed text loses its final character before being returned; other
            // types return the formatted text untrimmed.
            if (statType == 11) {
                String percentString = filter.getFormattedValue(
                        roles.getVariable(responseRole, 0), new Double(value), format).trim();
                int length = percentString.length();
                temp = percentString.substring(0, (length - 1));
                return temp;
            }
            else
                return filter.getFormattedValue(roles.getVariable(responseRole, 0), new Double(
                        value), format);
        }
        return null;
    }

    /**
     * Draws a marker in the selection color at each data point whose category (and group) value
     * is selected.
     * 
     * @param g
     */
    protected void drawSelected(Graphics g) {
        // selections is read with hasMoreSelections and nextSelectedIndex until it runs out, so
        // this method consumes the current selection pass.
        if (selections == null || selections.hasMoreSelections() == false) {
            return;
        }

        if (tuple == null) {
            return;
        }

        Color selectionColor = style.getLineStyleElement("Selection").getLineColor();
        double[] projectValues = new double[3];
        int barWidth = (int) (fullBarWidth * widthFactor);
        int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
        Object[] summaryVarVals;
        if (grpVarIndex > -1) {
            summaryVarVals = new Object[2];
        }
        else {
            summaryVarVals = new Object[1];
        }
        Object catObj = null;
        Object grpObj = null;

        LinkedHashMap selectionList = new LinkedHashMap<Integer, Object[]>();
        int num = 0;
        // Each selected row is reduced to its formatted category and group values, stored in order
        // of arrival; a marker is drawn where a plotted point's raw category and group values
        // equal such a pair by equals.
        while (selections.hasMoreSelections()) {
            int index = selections.nextSelectedIndex();
            catObj = filter.getFormattedValue(roles.getVariable(categoryRole, 0), index, null);
            grpObj = filter.getFormattedValue(roles.getVariable(groupRole, 0), index, null);
            Object[] catgrpObj = { catObj, grpObj };
            selectionList.put(new Integer(num), catgrpObj);
            num++;
        }

        Object[] selectionKeyArray = selectionList.keySet().toArray();
        Object[] selectionValArray = selectionList.values().toArray();

        int catValue = 0;
        Object[] groupVals = null;
        if (grpVarIndex > -1) {
            groupVals = (((DataFilterInfoInterface)filter).getUniqueValues(
                    roles.getVariable(groupRole, 0), false, 10000));
        }

        int size = 1;
        if (groupVals != null) {
            size = groupVals.length;
        }

        // Categories come from the filter's unique values, while categoryMapper still gives the x
        // index, so each point lands where drawChart put it.
        Object[] catArray = (((DataFilterInfoInterface)filter).getUniqueValues(
                roles.getVariable(categoryRole, 0), false, 10000));
        LinkedHashMap catList = new LinkedHashMap<Object, Object>();
        int nextJ = 0;
        int j = 0;

        int respSize = allowMultiResponse ? numberOfResponse : 1;
        for (int i = 0; i < size; i++) {
            if (grpVarIndex > -1 && groupVals != null) {
                summaryVarVals[1] = groupVals[i];
            }
            for (int respI = 0; respI < respSize; respI++) {
                respVar = respVars != null ? respVars[respI] : null;

                if (grpVarIndex == -1) {
                    catList.clear();
                }
                for (j = nextJ; j < catArray.length; j++) {
                    summaryVarVals[0] = catArray[j];
                    double respValue = defaultStatistics.getSummaryStatistic(summaryVars, respVar,
                            summaryVarVals, statType);

                    if (!Double.isNaN(respValue)) {
                        catValue = categoryMapper.getIndex(summaryVarVals[0]);
                        if (respValue >= 0) {
                            Object catKey = new Integer(catValue + 1);
                            catList.put(catKey, new Double(respValue));
                        }
                        else {
                            Object catKey = new Integer(-(catValue + 1));
                            catList.put(catKey, new Double(respValue));
                        }
                        // Handle specified anchor position
                        double catPos = 0;
                        if (honorBarWidth) {
                            switch (anchor) {
                            case LineChartPropertyInterface.ANCHOR_LEFT:
                                catPos = -(barWidth / 2);
                                break;
                            case LineChartPropertyInterface.ANCHOR_RIGHT:
                                catPos = (barWidth / 2);
                                break;
                            default:
                                catPos = 0;
                                break;
                            }
                        }
                        projectValues = transformObject.project(catValue, respValue, 0,
                                projectValues);

                        // Make sure the Category and Group Values match
                        boolean drawSel = false;
                        // Scans every selected pair; with a group both values must match, without
                        // one only the category must match.
                        for (int selIndx = 0; selIndx < selectionKeyArray.length; selIndx++) {
                            if ((grpVarIndex > -1) && (groupVals != null)) {
                                if ((((Object[]) selectionValArray[selIndx])[1].equals(groupVals[i]))
                                        && (((Object[]) selectionValArray[selIndx])[0]
                                                .equals(catArray[j]))) {
                                    drawSel = true;
                                    break;
                                }
                            }
                            else {
                                if ((((Object[]) selectionValArray[selIndx])[0].equals(catArray[j]))) {
                                    drawSel = true;
                                    break;
                                }
                            }
                        }

                        if (drawSel) {
                            ((Graphics2D) g).setPaint(selectionColor);
                            // The marker is a filled 4 by 4 square at the pixel drawChart used for
                            // the point, anchor shift included.
                            g.fillRect((int) (projectValues[0] + catPos) - 2, ((int) projectValues[1] - 2), 4, 4);
                        }
                    }
                }
            } // end for respSize
        }

    }

    /**
     * Formats the Tool Tips for all the element types.
     * 
     * @param screenX
     * @param screenY
     * @return the tip text.
     */
    public String getTipText(int screenX, int screenY) {
        if (filter == null) {
            return null;
        }

        if (tuple == null) {
            return null;
        }

        double[] projectValues = new double[3];
        int barWidth = (int) (fullBarWidth * widthFactor);
        int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
        Object[] summaryVarVals;
        if (grpVarIndex > -1) {
            summaryVarVals = new Object[2];
        }
        else {
            summaryVarVals = new Object[1];
        }

        Object[] catArray = (((DataFilterInfoInterface)filter).getUniqueValues(
                roles.getVariable(categoryRole, 0), false, 10000));
        int catValue = 0;
        LinkedHashMap catList = new LinkedHashMap<Object, Object>();
        Object[] groupVals = null;
        if (grpVarIndex > -1) {
            groupVals = (((DataFilterInfoInterface)filter).getUniqueValues(
                    roles.getVariable(groupRole, 0), false, 10000));
        }

        int size = 1;
        if (groupVals != null) {
            size = groupVals.length;
        }

        int respSize = allowMultiResponse ? numberOfResponse : 1;
        // Probe lines use the bar bundle's format with the default "{0} : {1}"; the first argument
        // is a label and the second its value.
        Message probeMessage = new Message(ResourceLoader.getResourceString(rbBar,
                "Bar.Probe.fmt.txt", "{0} : {1}"));

        for (int i = 0; i < size; i++) {
            if (grpVarIndex > -1 && groupVals != null) {
                summaryVarVals[1] = groupVals[i];
            }
            for (int respI = 0; respI < respSize; respI++) {
                respVar = respVars != null ? respVars[respI] : null;
                if (grpVarIndex == -1) {
                    catList.clear();
                }
                for (int j = 0; j < catArray.length; j++) {
                    summaryVarVals[0] = catArray[j];
                    double respValue;
                    double actualRespVal = respValue = defaultStatistics.getSummaryStatistic(
                            summaryVars, respVar, summaryVarVals, statType);
                    if (!Double.isNaN(respValue)) {
                        catValue = categoryMapper.getIndex(catArray[j]);
                        if (respValue >= 0) {
                            Object catKey = new Integer(catValue + 1);
                            catList.put(catKey, new Double(respValue));

                        }
                        else {
                            Object catKey = new Integer(-(catValue + 1));
                            catList.put(catKey, new Double(respValue));
                        } // end if

                        // Handle specified anchor position
                        double catPos = 0;
                        if (honorBarWidth) {
                            switch (anchor) {
                            case LineChartPropertyInterface.ANCHOR_LEFT:
                                catPos = -(barWidth / 2);
                                break;
                            case LineChartPropertyInterface.ANCHOR_RIGHT:
                                catPos = (barWidth / 2);
                                break;
                            default:
                                catPos = 0;
                                break;

                            }
                        }

                        projectValues = transformObject.project(catValue, respValue, 0,
                                projectValues);
                        // The hit area is a 4 by 4 square starting 2 pixels above and left of the
                        // point: a point at (100, 50) covers x 98 to 101 and y 48 to 51. The first
                        // point found in group, response, category order wins.
                        Rectangle rect = new Rectangle((int) (projectValues[0] + catPos - 2.0),
                                ((int) projectValues[1]) - 2, 4, 4);
                        if (rect.contains(screenX, screenY)) {
                            String xstr = probeMessage.toString(filter.getVariableDescription(roles
                                    .getVariable(categoryRole, 0)), catArray[j]);
                            Object format = null;

                            // With a response variable the label is its description followed by
                            // the Sum name when statType is 1 and the Mean name otherwise, and the
                            // value uses that variable's format.
                            Object yVar = roles.getVariable(responseRole, respI);
                            if (yVar != null) {
                                String suffixStr = statType == 1 ? statName_Sum
                                        .toString()
                                        : statName_Mean.toString();
                                yVar = filter.getVariableDescription(yVar);
                                yVar = yVar.toString() + "(" + suffixStr + ")";
                                format = filter.getFormat(roles.getVariable(responseRole, respI),
                                        SASFormat.class);
                            }

                            // Without a response the statistic is the label: type 11 shows the
                            // Percent name and divides the value by 100 for the percent format,
                            // any other type shows Frequency with Best8.0.
                            if (yVar == null) {
                                if (statType == 11) {
                                    yVar = statName_Percent;
                                    format = SASFormat.getInstance("Percent8.2");
                                    actualRespVal = actualRespVal / 100.0;
                                }
                                else {
                                    yVar = statName_Frequency;
                                    format = SASFormat.getInstance("Best8.0");
                                }
                            }
                            String yValStr = filter.getFormattedValue(
                                    roles.getVariable(responseRole, respI), new Double(actualRespVal),
                                    format);
                            // A user-computed response label, when set, replaces the derived
                            // label; each part after the first starts on a new line.
                            String ystr = "\n"
                                    + probeMessage.toString(userComputedResponseLabel == null ? yVar
                                            .toString() : userComputedResponseLabel, yValStr);
                            String str;
                            if (grpVarIndex > -1) {
                                String grpstr = "\n"
                                        + probeMessage.toString(filter.getVariableDescription(roles
                                                .getVariable(groupRole, 0)), groupVals[i]);
                                str = xstr + ystr + grpstr;
                            }
                            else {
                                str = xstr + ystr;
                            }
                            // Tabs are put around every "=", and a tab, space and tab before every
                            // "[", in the finished text.
                            str = str.replaceAll("=", "\t=\t");
                            str = str.replaceAll("\\[", "\t \t\\[");
                            return str;
                        }
                    } // end if double is Nan
                }// end for
            }// end for respSize
        } // end for size
        // Returned when no point lies under the cursor.
        return null;
    }

    /**
     * Selects the data points that lie inside the given rectangular region.
     * 
     * @return true if the region was a rectangle and the selection was applied, false otherwise.
     */
    public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
        if (filter == null) {
            return false;
        }

        if (tuple == null) {
            return false;
        }

        // Only a Rectangle region is handled; any other region returns false without touching the
        // selection.
        Rectangle selectArea = null;
        if (selectRegion instanceof Rectangle) {
            selectArea = (Rectangle) selectRegion;

            double[] projectValues = new double[3];
            int barWidth = (int) (fullBarWidth * widthFactor);
            int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
            Object[] summaryVarVals;
            if (grpVarIndex > -1) {
                summaryVarVals = new Object[2];
            }
            else {
                summaryVarVals = new Object[1];
            }
            Object[] catArray = (((DataFilterInfoInterface)filter).getUniqueValues(
                    roles.getVariable(categoryRole, 0), false, 10000));       
            int catValue = 0;
            LinkedHashMap catList = new LinkedHashMap<Object, Object>();
            Object[] groupVals = null;
            if (grpVarIndex > -1) {
                groupVals = (((DataFilterInfoInterface)filter).getUniqueValues(
                        roles.getVariable(groupRole, 0), false, 10000));
            }

            int size = 1;
            if (groupVals != null) {
                size = groupVals.length;
            }
            int respSize = allowMultiResponse ? numberOfResponse : 1;

            Vector catVector = new Vector();
            Vector grpVector = new Vector();

            for (int i = 0; i < size; i++) {
                if (grpVarIndex > -1 && groupVals != null) {
                    summaryVarVals[1] = groupVals[i];
                }
                for (int respI = 0; respI < respSize; respI++) {
                    respVar = respVars != null ? respVars[respI] : null;
                    if (grpVarIndex == -1) {
                        catList.clear();
                    }
                    for (int j = 0; j < catArray.length; j++) {
                        summaryVarVals[0] = catArray[j];
                        double respValue = defaultStatistics.getSummaryStatistic(summaryVars,
                                respVar, summaryVarVals, statType);

                        if (!Double.isNaN(respValue)) {
                            catValue = categoryMapper.getIndex(catArray[j]);
                            if (respValue >= 0) {
                                Object catKey = new Integer(catValue + 1);
                                catList.put(catKey, new Double(respValue));
                            }
                            else {
                                Object catKey = new Integer(-(catValue + 1));
                                catList.put(catKey, new Double(respValue));
                            }
                            double catPos = 0;

                            if (honorBarWidth) {
                                switch (anchor) {
                                case LineChartPropertyInterface.ANCHOR_LEFT:
                                    catPos = -(barWidth / 2);
                                    break;
                                case LineChartPropertyInterface.ANCHOR_RIGHT:
                                    catPos = (barWidth / 2);
                                    break;
                                default:
                                    catPos = 0;
                                    break;

                                }
                            } // end if

                            projectValues = transformObject.project(catValue, respValue, 0,
                                    projectValues);
                            // Here the anchor shift is added to the projected x itself, so the
                            // containment test uses the pixel drawChart uses.
                            projectValues[0] += catPos;

                            // Every point inside the rectangle adds its category value, and its
                            // group value when there is a group; the vectors grow together but
                            // become separate discrete ranges, so the filter receives a set of
                            // categories and a set of groups rather than pairs.
                            if (selectArea.contains(projectValues[0], projectValues[1])) {
                                catVector.addElement(summaryVarVals[0]);
                                if (grpVarIndex > -1) {
                                    grpVector.addElement(summaryVarVals[1]);
                                }
                            }// end if selectArea
                        } // end if double is Nan
                    } // end for j catLength
                }// end for respSize
            } // end for size

            String[] vars;
            DataRange[] ranges;
            // Variable names and ranges are passed in matching order, category first and group
            // second.
            if (grpVarIndex > -1) {
                vars = new String[2];
                vars[0] = roles.getVariable(categoryRole, 0).toString();
                vars[1] = roles.getVariable(groupRole, 0).toString();
                ranges = new DataRange[2];
                ranges[0] = new DiscreteRange(catVector.toArray());
                ranges[1] = new DiscreteRange(grpVector.toArray());
            }
            else {
                vars = new String[1];
                vars[0] = roles.getVariable(categoryRole, 0).toString();
                ranges = new DataRange[1];
                ranges[0] = new DiscreteRange(catVector.toArray());
            }

            if (filter != null) {
                if (filter instanceof AbstractDataFilter) {
                    // An AbstractDataFilter toggles the matching rows under extended select mode;
                    // otherwise the rows are set or cleared according to select.
                    if (isExtendedSelectMode(event)) {
                        ((AbstractDataFilter) filter).toggleSelected(vars, ranges, true);
                    }
                    else {
                        filter.setSelected(vars, ranges, select, true);
                    }
                }
                else {
                    filter.setSelected(vars, ranges, select, true);
                }
            }
            // True for any rectangle, even one that caught no point, in which case empty ranges
            // reach the filter.
            return true;
        }
        return false;
    }

    /**
     * Initializes mapper and adds/removes values as categories are added/removed.
     * 
     * This method is called when the data model has changed to verify index reference values used
     * by mappers have been updated.
     * 
     * @param e The <CODE>RoleEvent</CODE> that triggered the role change.
     */
    @Override
    public void roleChanged(RoleEvent e) {
        // Whatever the event, the tuple is rebuilt and range changes for dimensions 1 and 2 are
        // fired before the rebuild notice, so axes have the new ranges when the layer redraws.
        switch (e.type) {
        case RoleEvent.SET_ROLE:
        case RoleEvent.ADD_ROLE:
            setRole(e);
            break;
        case RoleEvent.REMOVE_ROLE:
            removeRole(e);
            break;
        default:
            break;
        }
        createTuple();
        fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null,
                (byte) 1));
        fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null,
                (byte) 2));
        fireLayerListenerChanged(LayerChangedEvent.REBUILD);
    }

    /** Set-up mappers for distinct categories and the group variable. */
    protected void setRole(RoleEvent e) {
        // Category events arrive for both the category and the X role numbers; the mapper is
        // created on first use and retargeted after that, and its sort is reapplied each time.
        switch (e.role) {
        case RoleInterface.ROLE_CATEGORY_ENUM:
        case RoleInterface.ROLE_X_ENUM:
            if (filter != null) {
                Object o = roles.getVariable(categoryRole, 0);
                // A numeric category turns response sorting off; a character category goes back to
                // data order.
                if (filter.isNumericVariable(o) == true) {
                    responseSortType = RoleInterface.ROLE_SORT_NONE;
                }
                else {
                    categorySortType = RoleInterface.ROLE_SORT_DATA;
                }
                if (categoryMapper == null) {
                    categoryMapper = new CharacterVariableMapper(filter, o);
                }
                else {
                    categoryMapper.setVariable(o);
                }
                categoryMapper.setSort(((Number) categorySortType).intValue());
            }
            break;
        case RoleInterface.ROLE_GROUP_ENUM:
            if (filter != null) {
                if (groupMapper == null) {
                    groupMapper = new CharacterVariableMapper(filter, roles.getVariable(groupRole,
                            0));
                }
                else {
                    groupMapper.setVariable(roles.getVariable(groupRole, 0));
                }
                // A group turns off multiple responses and tells listeners the legend title now
                // comes from the group role.
                allowMultiResponse = false;
                lce.setAction(LayerChangedEvent.LEGEND_TITLE_CHANGED);
                lce.setBuildData(groupRole.toString());
                fireLayerListenerChanged(lce);
            }
            break;
        case RoleInterface.ROLE_RESPONSE_ENUM:
            // More than one response removes the group role, so a group and several responses are
            // never assigned together; a single response brings the group role back.
            respVars = (Object[]) roles.getVariable(responseRole);
            numberOfResponse = respVars != null ? respVars.length : 1;
            if (numberOfResponse > 1) {
                allowMultiResponse = true;
                roles.deleteRole(groupRole);
            }
            else {
                roles.newRole(groupRole, "Group", 1);
            }
            respVar = respVars != null ? respVars[0] : null;
            // With a response variable, types 11 and 12, which setStatistic keeps only when there
            // is no response, are replaced by sum.
            if (respVar != null
                    && (statType == 12 || statType == 11)) {
                statType = DataFilterStatisticsInterface.STATISTIC_SUM;
            }

            break;
        case RoleInterface.ROLE_STATISTIC_TYPE_ENUM:
            Object obj = roles.getVariable(statTypeRole);
            // Only a String statistic name is applied.
            if (obj instanceof String) {
                setStatistic(obj);
            }
            break;
        default:
            break;
        }
    }

    /** Make changes to mapper if variables are removed from any of category roles. */
    protected void removeRole(RoleEvent e) {
        // Removing the group drops its mapper and re-enables multiple responses.
        switch (e.role) {
        case RoleInterface.ROLE_GROUP_ENUM:
            groupMapper = null;
            allowMultiResponse = true;
            break;
        case RoleInterface.ROLE_RESPONSE_ENUM:
            // The response role is re-read because removing one variable can leave others; with
            // none left the statistic returns to type 12 and respVar stays null.
            respVar = null;
            respVars = null;
            numberOfResponse = 1;
            respVars = (Object[]) roles.getVariable(responseRole);
            numberOfResponse = respVars != null ? respVars.length : 1;
            if (respVars != null) {
                numberOfResponse = respVars != null ? respVars.length : 1;
                respVar = respVars != null ? respVars[0] : null;
            }
            else {
                statType = 12;
            }
            if (numberOfResponse > 1) {
                allowMultiResponse = true;
                roles.deleteRole(groupRole);
            }
            else {
                roles.newRole(groupRole, "Group", 1);
            }
            break;
        case RoleInterface.ROLE_X_ENUM:
            // Only the X role number clears the category mapper; setRole builds a new one when a
            // category is assigned again.
            categoryMapper = null;
            break;
        default:
            break;
        }
    }

    /**
     * Computes the category width and the inner margins needed for the anchor offset and the
     * value labels.
     */
    protected void layoutChart() {
        // Runs the base layout first so bounds is current, then, only when anchors or labels need
        // room, splits the width over the categories. Example: 600 pixels and 5 categories give
        // fullBarWidth 120, left and right margins of 60 with honorBarWidth on, and a top margin
        // of the label font size with showLabels on.
        super.layoutChart();
        if (filter != null) {
            if (honorBarWidth || showLabels) {
                int xVarIndex = filter.getVariableIndex(roles.getVariable(categoryRole, 0));
                if (xVarIndex > -1 && categoryMapper != null) {
                    int offset = 0;
                    fullBarWidth = bounds.width / categoryMapper.getNumberValues();
                    if (honorBarWidth)
                        offset = (int) (fullBarWidth / 2);
                    // Showing labels needs a top margin for the label text
                    int offsetBottom = 0;
                    int offsetTop = 0;
                    if (showLabels) {
                        // The font is resized before its size becomes the top margin, so the
                        // margin matches the labels drawn.
                        setDefaultLabelFont();
                        offsetTop = labelFont.getSize();
                    }
                    prefInnerMargin = new Insets(offsetTop, offset, offsetBottom, offset);

                }
            }
        }
    }

    /**
     * Returns the preferred range for the response role from the summary statistics, or the
     * sorted category values when the categories are sorted by response.
     */
    public DataRange getPreferredRange(Object which) {
        // Only the first role in which is used; null or an empty enumeration gives null.
        if (which == null) {
            return null;
        }
        Object role = null;
        Enumeration rolesEnum = Extract.elements(which);
        if (rolesEnum.hasMoreElements()) {
            role = rolesEnum.nextElement();
        }
        if (role == null) {
            return null;
        }

        // The response role, matched by several names and constants, gets a continuous range over
        // every non-missing statistic of every tuple and drawn response.
        if (tuple != null
                && ((role instanceof Number && role == RoleInterface.ROLE_Y)
                        || role.equals("Y") || role.equals(RoleInterface.ROLE_Y)
                        || role.equals("Response") || role.equals(RoleInterface.ROLE_RESPONSE))) {
            // min and max start at 0, so the axis includes zero by default: statistics 5 and 8
            // give 0 to 8, and -2 and 3 give -2 to 3. With limitResponseAxisToDataVals the first
            // value seeds both, so 5 and 8 give 5 to 8.
            double max = 0;
            double min = 0;
            Object[] tupleArray = tuple.toArray();

            int respSize = allowMultiResponse ? numberOfResponse : 1;
            boolean flag = true;
            for (int respI = 0; respI < respSize; respI++) {
                respVar = respVars != null ? respVars[respI] : null;
                for (int i = 0; i < tupleArray.length; i++) {
                    Object[] summaryVarVals = (Object[]) tupleArray[i];
                    double respval = defaultStatistics.getSummaryStatistic(summaryVars, respVar,
                            summaryVarVals, statType);
                    if (!Double.isNaN(respval)) {
                        if (limitResponseAxisToDataVals && respSize > 0 && flag) {
                            // Start min and max from the first data value so the axis is
                            // limited to the data values.
                            min = respval;
                            max = respval;
                            flag = false;
                        }
                        max = Math.max(max, respval);
                        min = Math.min(min, respval);
                    } // end if double.isNan
                }
            } // end for respVars
            // negResp records whether any value fell below zero.
            negResp = min < 0;
            ContinuousRange cr = new ContinuousRange(min, max);
            DataRange dr = new ContinuousRange(cr);
            return dr;
        }
        else if (tuple != null
                && ((role != null && role.equals("Category")) || role.equals(RoleInterface.ROLE_X) || role
                        .equals(RoleInterface.ROLE_CATEGORY))
                && (responseSortType == RoleInterface.ROLE_SORT_ASCENDING || responseSortType == RoleInterface.ROLE_SORT_DESCENDING)

        ) {
            // When categories are sorted by response, the category range is the mapper's order, so
            // the axis shows the sorted sequence.
            return new DiscreteRange(categoryMapper.getValues());
        }
        return super.getPreferredRange(which);
    }

    /**
     * Executes the <CODE>dataFilterChanged</CODE> event. Rebuilds the summary tuples and fires
     * range changes when the data has changed, then passes the event on.
     * 
     * @param evt The DvrDataFilterEvent representing changed data in
     *            <CODE>DvrDataFilterInterface</CODE>.
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        // Only a data value change rebuilds the tuple and fires range changes; every event is then
        // passed to the base class.
        switch (evt.type) {
        case DvrDataFilterEvent.DATA_VALUE_CHANGE:
            createTuple();
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null,
                    (byte) 1));
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null,
                    (byte) 2));
            break;
        default:
            break;
        }
        super.dataFilterChanged(evt);
    }

    /**
     * Returns the value of the specified property ID.
     * 
     * @param id The ID of the property for which you want the current value.
     * @return The object with the current value of property.
     */
    public Object getPropertyValue(int id) {
        Object rc = null;
        switch (id) {
        // The group takes priority over multiple responses for the legend, and neither gives null;
        // the result is kept in currentLegend for the LEGEND_VARIABLE case.
        case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
            currentLegend = null;
            if (filter.getVariableIndex(roles.getVariable(groupRole, 0)) > -1) {
                currentLegend = groupRole.toString();
            }
            else if (allowMultiResponse && numberOfResponse > 1) {
                currentLegend = responseRole.toString();
            }
            rc = currentLegend;
            break;
        // Legend names hold at most one role, the group role or the response role, under the same
        // priority.
        case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
        case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:

            if (filter != null) {
                Vector legNames = new Vector();
                int grpIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
                if (grpIndex > -1) {
                    legNames.add(groupRole);
                }
                else if (allowMultiResponse && numberOfResponse > 1) {
                    legNames.add(responseRole);
                }
                Object[] ln = new Object[legNames.size()];
                legNames.copyInto(ln);
                rc = ln;
            }
            break;
        case LegendPropertyInterface.LEGEND_CONTINUOUS:
            rc = Boolean.FALSE;
            break;
        // The group variable's description, falling back to the variable itself when there is no
        // description or no filter.
        case LegendPropertyInterface.LEGEND_TITLE_TEXT:
            Object groupVar = roles.getVariable(groupRole, 0);
            if (groupVar != null && filter != null) {
                rc = filter.getVariableDescription(groupVar);
            }
            if (rc == null) {
                rc = groupVar;
            }
            break;
        // With a group, one line entry per group value known to groupMapper; with several
        // responses, one entry per response styled by its description and index. Otherwise the
        // result stays null.
        case LegendPropertyInterface.LEGEND_ENTRIES:
            int groupIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
            Color color = null;
            if (groupIndex > -1 && tuple != null) {
                Object[] groupVals = ((DataFilterInfoInterface)filter).getUniqueValues(
                        roles.getVariable(groupRole, 0), false);
                Vector legendEntries = new Vector(groupVals.length);
                for (int i = 0; i < groupVals.length; i++) {
                    int grpVal = groupMapper.getIndex(groupVals[i]);

                    // A negative mapper index drops that value from the legend; otherwise the
                    // position i, not the mapper index, picks the style, matching drawChart.
                    if (grpVal >= 0) {
                        grpVal = i;
                    }
                    else {
                        continue;
                    }
                    String attrValueStr = groupVals[i].toString();
                    DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, grpVal,
                            2, style, lineAttrs.getReference(), lineAttrs.getOverrides(false))
                            .getAsDataStyle();
                    color = dse.getLineColor();
                    LineStyleInterface ls = new LineAttrib(true, color, 1, 0);
                    legendEntries.add(new LegendEntry(groupVals[i], null, ls));
                }
                rc = legendEntries;
            }
            else if (allowMultiResponse && numberOfResponse > 1) {
                Vector legendEntries = new Vector(numberOfResponse);
                for (int i = 0; i < numberOfResponse; i++) {
                    Object var = roles.getVariable(responseRole, i);
                    var = filter.getVariableDescription(var);
                    String attrValueStr = var.toString();
                    DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, i, 1, style,
                            lineAttrs.getReference(), lineAttrs.getOverrides(false))
                            .getAsDataStyle();
                    color = dse.getLineColor();
                    LineStyleInterface ls = new LineAttrib(true, color, 1, 0);
                    legendEntries.add(new LegendEntry(var, null, ls));
                }
                rc = legendEntries;
            }
            break;
        case LegendPropertyInterface.LEGEND_VARIABLE:
            // Reports the group variable only when currentLegend names the group role.
            if (groupRole.toString().equalsIgnoreCase(currentLegend)) {
                rc = roles.getVariable(groupRole, 0);
            }
            break;
        // For id 19052 the result is the statistic name with several responses; otherwise the
        // first response's description with a Sum or Mean suffix as in getTipText, or without a
        // response a user label, Percent or Frequency.
        case 19052:
            rc = null;
            if (tuple != null) {
                Object rVar = null;
                if (allowMultiResponse && numberOfResponse > 1) {
                    rVar = getStatistic();
                }
                else {
                    rVar = roles.getVariable(responseRole, 0);
                    rVar = filter.getVariableDescription(rVar);
                    if (rVar != null) {
                        String suffixStr = statType == 1 ? statName_Sum
                                .toString()
                                : statName_Mean.toString();
                        rVar = rVar.toString() + "(" + suffixStr + ")";
                    }
                    if (rVar == null) {
                        if (userComputedResponseLabel != null) {
                            rVar = userComputedResponseLabel;
                        }
                        else if (statType == 11) {
                            rVar = statName_Percent;
                        }
                        else {
                            rVar = statName_Frequency;
                        }
                    }
                }
                rc = rVar;
            }
            break;
        // Id 19053 gives the category variable's description, or the variable itself, once a tuple
        // exists.
        case 19053:
            rc = null;
            if (tuple != null) {
                Object catVar = roles.getVariable(categoryRole, 0);
                if (filter != null && catVar != null) {
                    rc = filter.getVariableDescription(catVar);
                }
                if (rc == null) {
                    rc = catVar;
                }
            }
            break;
        // Id 19054 gives a format: without a response, the default numeric format for type 11 and
        // F2.0 otherwise; with one, the response variable's own format.
        case 19054:
            if (roles.getVariable(responseRole, 0) == null) {
                if (statType == 11) {
                    rc = defaults.defaultNumericFormat;
                }
                else {
                    rc = SASFormat.getInstance("F2.0");
                }
            }
            else {
                Object var = roles.getVariable(responseRole, 0);
                if (var != null && filter != null) {
                    rc = filter.getFormat(var, SASFormat.class);
                }
            }
            break;
        case 19056:
            rc = new Object[] { RoleInterface.ROLE_RESPONSE };
            break;
        case 19057:
            rc = new Object[] { RoleInterface.ROLE_CATEGORY };
            break;
        case 19059:
            rc = Boolean.FALSE;
            break;
        case 19061:
            rc = Boolean.FALSE;
            break;
        // The line chart properties are boxed from their fields; applyChange is the matching way
        // to set them.
        case LineChartPropertyInterface.SKIPMISS:
            rc = new Boolean(skipMiss);
            break;
        case LineChartPropertyInterface.SHOW_LABELS:
            rc = new Boolean(showLabels);
            break;
        case LineChartPropertyInterface.ANCHOR:
            rc = new Integer(anchor);
            break;
        case LineChartPropertyInterface.HONOR_BAR_WIDTH:
            rc = new Boolean(honorBarWidth);
            break;
        case LineChartPropertyInterface.SCALE_FACTOR:
            rc = new Double(widthFactor);
            break;
        case LineChartPropertyInterface.LIMIT_RESPONSE_AXIS_TO_DATAVALUES:
            rc = new Boolean(limitResponseAxisToDataVals);
            break;
        default:
            rc = super.getPropertyValue(id);
            break;
        }
        return rc;
    }

    /**
     * Sets the value of the property for this element to <CODE>value</CODE> for a given
     * <CODE>key</CODE>.
     * 
     * @param key Part of the key/value pair of the property to set. The key MUST be one of the
     *            supported keys.
     * @param value The value of the property as a key/value pair.
     */
    protected void applyChange(int key, Object value) {
        // Values of the wrong type are ignored without error, leaving the property unchanged;
        // unknown keys go to the base class.
        switch (key) {
        case LineChartPropertyInterface.SKIPMISS:
            if (value instanceof Boolean) {
                setSkipMiss(((Boolean) value).booleanValue());
            }
            break;
        case LineChartPropertyInterface.SHOW_LABELS:
            if (value instanceof Boolean) {
                setShowLabel(((Boolean) value).booleanValue());
            }
            break;
        case LineChartPropertyInterface.ANCHOR:
            if (value instanceof Number) {
                setAnchor(((Number) value).intValue());
            }
            break;
        case LineChartPropertyInterface.HONOR_BAR_WIDTH:
            if (value instanceof Boolean) {
                setHonorBarWidth(((Boolean) value).booleanValue());
            }
            break;
        case LineChartPropertyInterface.SCALE_FACTOR:
            if (value instanceof Number) {
                setWidthFactor(((Number) value).doubleValue());
            }
            break;
        case LineChartPropertyInterface.LIMIT_RESPONSE_AXIS_TO_DATAVALUES:
            if (value instanceof Boolean) {
                setLimitResponseAxisToDataVals(((Boolean) value).booleanValue());
            }
            break;
        default:
            super.applyChange(key, value);
            break;
        }
    }

    /** Creates the summary tuples for the category and group variables. */
    protected void createTuple() {
        // A null filter leaves the old tuple in place, while a missing category variable clears
        // it, which stops drawing and hit-testing.
        if (filter == null) {
            return;
        }

        int catVarIndex = filter.getVariableIndex(roles.getVariable(categoryRole, 0));
        if (catVarIndex < 0) {
            tuple = null;
            return;
        }

        // The statistics object is bound to the filter present at the first call and kept
        // afterwards.
        if (defaultStatistics == null) {
            defaultStatistics = new DefaultStatistics(filter);
        }

        if (defaultStatistics == null) {
            tuple = null;
        }

        // summaryVars is rebuilt on every call, so adding or removing the group changes the
        // summaryVarVals layout the other methods must use.
        int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
        if (grpVarIndex > -1) {
            summaryVars = new Object[] { roles.getVariable(categoryRole, 0),
                    roles.getVariable(groupRole, 0) };
        }
        else {
            summaryVars = new Object[] { roles.getVariable(categoryRole, 0) };
        }

        // Tuples are built for respVar as it stands; with several responses that is whichever
        // response was used last.
        tuple = defaultStatistics.getSummaryVarsTuples(summaryVars, respVar);
        if (tuple == null) {
            return;
        }
    }

    /**
     * Sets the value of the Show Labels property. When true, the statistic (Frequency, Percent,
     * Sum, or Mean) for each category (and group within category if the group role is used) is
     * displayed above the data point.
     * 
     * @param flag <CODE>true</CODE> if you want to show the labels; otherwise <CODE>false</CODE> .
     */
    public void setShowLabel(boolean flag) {
        // Marks the property as user set and rebuilds; the label margin itself is recomputed in
        // layoutChart.
        userSetProperties.set(LineChartPropertyInterface.SHOW_LABELS);
        showLabels = flag;
        fireLayerListenerChanged(LayerChangedEvent.REBUILD);
    }

    public void setHonorBarWidth(boolean flag) {
        // Rebuilds so layoutChart can add or drop the half-band margins.
        honorBarWidth = flag;
        fireLayerListenerChanged(LayerChangedEvent.REBUILD);
    }

    public void setAnchor(int val) {
        // Any integer is accepted; values other than left and right keep points at the band
        // centre.
        anchor = val;
        fireLayerListenerChanged(LayerChangedEvent.REBUILD);
    }

    /**
     * Specifies whether a missing value breaks the line into separate segments.
     * 
     * @param flag
     */
    public void setSkipMiss(boolean flag) {
        userSetProperties.set(LineChartPropertyInterface.SKIPMISS);
        // Rebuilds so lines are redrawn with or without breaks at missing values.
        skipMiss = flag;
        fireLayerListenerChanged(LayerChangedEvent.REBUILD);
    }

    /**
     * Gets the value of Skip Missing property.
     * 
     * @return the value of Skip Missing property.
     */
    public boolean getSkipMiss() {
        return skipMiss;
    }

    /**
     * Limits the min and max response axis to data values.
     * 
     * @param flag
     */
    public void setLimitResponseAxisToDataVals(boolean flag) {
        userSetProperties.set(LineChartPropertyInterface.LIMIT_RESPONSE_AXIS_TO_DATAVALUES);
        limitResponseAxisToDataVals = flag;
        // Fires an axis data change rather than a rebuild, since only getPreferredRange reads this
        // flag.
        fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
    }

    /**
     * Sets the width factor from 0 exclusive to 1 inclusive.
     * 
     * @param fac <CODE>double</CODE> set to a range between zero and one.
     */
    public void setWidthFactor(double fac) {
        // Values outside (0, 1] are dropped silently: 0 and 1.2 are ignored, 1 is kept. Only a
        // repaint follows, because the band width is recomputed at each draw.
        if (fac <= 0 || fac > 1) {
            return;
        }
        else {
            widthFactor = fac;
        }
        userSetProperties.set(LineChartPropertyInterface.SCALE_FACTOR);
        fireLayerListenerChanged(LayerChangedEvent.REPAINT);
    }

    public double getWidthFactor() {
        return widthFactor;
    }

    /** Disposes of the element. */
    public void dispose() {
        // Roles, statistics and tuple are cleared and the mappers disposed before the base class
        // dispose, so the element draws nothing afterwards.
        categoryRole = null;
        responseRole = null;
        groupRole = null;
        rbBar = null;
        defaultStatistics = null;
        tuple = null;
        labelFont = null;
        axisDefaults = null;
        if (categoryMapper != null) {
            categoryMapper.dispose();
            categoryMapper = null;
        }
        if (groupMapper != null) {
            groupMapper.dispose();
            groupMapper = null;
        }
        super.dispose();
    }

    /** Sets default response variable value font based on panel height. */
    protected void setDefaultLabelFont() {
        int size = 0;
        // Size grows with the square root of the height: 400 pixels give 0.5 × 20 = 10 times
        // fontSizeAdjust, then the result is clamped between the minimum and maximum adjusted
        // value sizes.
        size = (int) (0.5 * Math.sqrt(bounds.height) * axisDefaults.fontSizeAdjust);
        size = Math.max(axisDefaults.minAdjustedValueFontSize,
                Math.min(axisDefaults.maxAdjustedValueFontSize, size));
        labelFont = FontManager.getFont(axisDefaults.valueFontName, axisDefaults.valueFontType,
                size);
    }

    /** List of properties specific to this element. */
    public final static int[] supportedBarElementProperties = {
            LineChartPropertyInterface.HONOR_BAR_WIDTH,
            LineChartPropertyInterface.ANCHOR,
            LineChartPropertyInterface.SCALE_FACTOR,
            LineChartPropertyInterface.SHOW_LABELS,
            LineChartPropertyInterface.SKIPMISS,
            LineChartPropertyInterface.HONOR_BAR_WIDTH,
            LineChartPropertyInterface.LIMIT_RESPONSE_AXIS_TO_DATAVALUES,
            GraphPropertyInterface.GRAPH_LEGEND_NAMES,
            GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES,
            GraphPropertyInterface.GRAPH_CURRENT_LEGEND,
            LegendPropertyInterface.LEGEND_ENTRIES,
            LegendPropertyInterface.LEGEND_TITLE_TEXT,
            LegendPropertyInterface.LEGEND_VARIABLE,
            LegendPropertyInterface.LEGEND_CONTINUOUS };

    /**
     * Returns the statistic for the statistic type role; otherwise the variable assigned to the
     * role.
     * 
     * @param role The role in question.
     * @return the statistic or the variable of the role.
     */
    public Object getVariable(Object role) {
        // The statistic type role is recognised by the name StatisticType in any case or by the
        // number 38, and is answered with the statistic name object instead of a variable.
        if ((role instanceof String && ((String) role).equalsIgnoreCase("StatisticType"))
                || (role instanceof Number && ((Number) role).intValue() == 38)) {
            return getStatistic();
        }
        else
            return super.getVariable(role);
    }

    /**
     * Assigns a variable to a role. Assigning to the statistic type role changes the statistic.
     * 
     * @return true if the role was assigned, otherwise false.
     */
    public boolean setRole(Object variableId, Object role) {
        // A null role or variable is rejected.
        if (role == null || variableId == null) {
            return false;
        }
        if ((role instanceof String && ((String) role).equalsIgnoreCase("StatisticType"))
                || (role instanceof Number && ((Number) role).intValue() == 38)) {
            // Choosing the statistic already in use returns true without events. Otherwise the
            // response sort is reapplied so a response-sorted category order follows the new
            // statistic, and range changes fire before the axis and rebuild notices.
            int currStatType = DefaultStatistics.getStatisticIndex(variableId);
            if (currStatType == statType) // No change, so get out
                return true;
            setStatistic(variableId);
            setSortOrder(responseRole, getSortOrder(responseRole));
            // New range information so need to fire range changes before firing
            // element property change
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null,
                    (byte) 1));
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null,
                    (byte) 2));
            fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
            fireLayerListenerChanged(LayerChangedEvent.REBUILD);
            return true;
        }
        else
            return super.setRole(variableId, role);
    }

    /**
     * Sets the Statistic role
     * 
     * @param type the statistic
     */
    public void setStatistic(Object type) {
        if (type == null) {
            return;
        }
        // The requested index is compared before it is adjusted to the response role: 11 and 12
        // become sum when a response exists, sum and mean become 12 without one, and any other
        // type becomes 12 or sum the same way. Asking for mean with no response stores 12.
        int currStatType = DefaultStatistics.getStatisticIndex(type);
        if (currStatType != statType) {
            statType = currStatType;
            switch (statType) {
            case 11:
            case 12:
                if (respVar != null) {
                    statType = DataFilterStatisticsInterface.STATISTIC_SUM;
                }
                break;
            case DataFilterStatisticsInterface.STATISTIC_SUM:
            case DataFilterStatisticsInterface.STATISTIC_MEAN:
                if (respVar == null) {
                    statType = 12;
                }
                break;
            default:
                if (respVar == null) {
                    statType = 12;
                }
                else {
                    statType = DataFilterStatisticsInterface.STATISTIC_SUM;
                }
                break;
            }
            fireLayerListenerChanged(LayerChangedEvent.REBUILD);
        }
    }

    /**
     * Returns the Statistic role variable.
     * 
     * @return Object
     */
    public Object getStatistic() {
        Object rc = null;
        // This local reads the first response from the role, not the respVar field, for the
        // fallback of unknown types.
        Object respVar = roles.getVariable(responseRole, 0);
        switch (statType) {
        case DataFilterStatisticsInterface.STATISTIC_SUM:
            rc = statName_Sum;
            break;
        case DataFilterStatisticsInterface.STATISTIC_MEAN:
            rc = statName_Mean;
            break;
        case 11:
            rc = statName_Percent;
            break;
        case 12:
            rc = statName_Frequency;
            break;
        default:
            if (respVar == null) {
                rc = statName_Frequency;
            }
            else {
                rc = statName_Sum;
            }
            break;
        }
        return rc;
    }

    /**
     * Gets the roles that the element can sort by.
     * 
     * @return the roles to sort as a <CODE>Object[][]</CODE>.
     */
    public Object[][] getSupportedSortableRoles() {
        if (filter == null)
            return (Object[][]) null;
        boolean cat = false;
        boolean resp = false;
        // Categories are sortable only when the category variable is not numeric; responses only
        // when there is no group and at most one response is drawn.
        if (filter.isNumericVariable(roles.getVariable(categoryRole, 0)) == false) {
            cat = true;
        }

        if (filter.getVariableIndex(roles.getVariable(groupRole, 0)) <= -1
                && (!allowMultiResponse || (allowMultiResponse && numberOfResponse <= 1))) {
            resp = true;
        }
        if (cat && resp) {
            return new Object[][] { { categoryRole, responseRole } };
        }
        if (cat) {
            return new Object[][] { { categoryRole } };
        }
        if (resp) {
            return new Object[][] { { responseRole } };
        }
        return (Object[][]) null;
    }

    /**
     * Gets the list of Integers of sort directions supported by each of the requested roles.
     * 
     * @return a <CODE>int</CODE>[] array of acceptable sort directions.
     */
    public int[] getSupportedSortDirections(Object role) {
        if (role == null)
            return null;
        // Role number 1 is the one getSortOrder answers with categorySortType and 17 the one
        // answered with responseSortType; the directions offered for 17 depend on whether the
        // category variable is numeric.
        if ((role instanceof Number) && (((Number) role).intValue() == 1)) {
            return new int[] { 1, -1, 0 };
        }
        else if ((role instanceof Number)
                && (((Number) role).intValue() == 17)) {
            if (filter.isNumericVariable(roles.getVariable(categoryRole, 0)) == false) {
                return new int[] { 1, -1 };
            }
            return new int[] { -2, 1, -1 };
        }
        return null;
    }

    /**
     * Gets the sort order for the requested role. The specific values depend on the interface
     * implementation and the interaction implementation for a given application.
     * 
     * @return An <CODE>Object</CODE> instance representing the sort order, or null if sort order
     *         not supported.
     */
    public Object getSortOrder(Object role) {
        if (role == null)
            return null;
        if ((role instanceof Number) && (((Number) role).intValue() == 1)) {
            return categorySortType;
        }
        else if ((role instanceof Number)
                && (((Number) role).intValue() == 17)) {
            return responseSortType;
        }
        return null;
    }

    /**
     * Sorts the data for the requested role.
     * 
     * @return true if sort was applied, false if sort was not done or not supported
     */
    public boolean setSortOrder(Object role, Object order) {
        // A filter and a category mapper are needed. Role number 1 sets the category order, clears
        // any response sort and re-sorts the mapper before the base class records the order.
        if (filter == null || categoryMapper == null)
            return false;
        if (role instanceof Number
                && ((Number) role).intValue() == 1) {
            categorySortType = order;
            responseSortType = null;
            if (categoryMapper != null)
                categoryMapper.setSort(((Number) categorySortType).intValue());
        }
        if (role instanceof Number
                && ((Number) role).intValue() == 17) {
            // A response sort needs built statistics.
            if (tuple == null || defaultStatistics == null) {
                return false;
            }
            // Data order, or no order at all, is not accepted as a response sort.
            if (order == null || order == RoleInterface.ROLE_SORT_DATA) {
                return false;
            }
            responseSortType = order;
            // For ROLE_SORT_NONE a character category returns to order 0 before the base class
            // records the order.
            if (order == RoleInterface.ROLE_SORT_NONE) {
                if (filter.isNumericVariable(roles.getVariable(categoryRole, 0)) == false) {
                    categorySortType = new Integer(0);
                }
                categoryMapper.setSort(((Number) categorySortType).intValue());
                return super.setSortOrder(role, order);
            }
            else if (filter.getVariableIndex(roles.getVariable(groupRole, 0)) > -1
                    || (allowMultiResponse == true && numberOfResponse > 1)) {
                // With a group or several responses there is no single response to sort by, so the
                // response sort is dropped and the categories keep their order, or take order -3
                // when none was set.
                responseSortType = null;
                if (categorySortType == null) {
                    categorySortType = new Integer(-3);
                }
                categoryMapper.setSort(((Number) categorySortType).intValue());
            }
            else {
                // For a single line the categories are reordered by their statistic: the mapper is
                // set to order -3, emptied, then refilled in sorted statistic order.
                categorySortType = new Integer(-3);
                categoryMapper.setSort(((Number) categorySortType).intValue());
                // Get a list of all the categories.
                Object[] catArray = categoryMapper.getValues();

                ArrayList responseValsList = new ArrayList();
                // No group exists in this branch, so the group slot stays null.
                Object[] summaryVarVals = new Object[2];
                for (int i = 0; i < catArray.length; i++) {
                    summaryVarVals[0] = catArray[i];

                    double respValue = defaultStatistics.getSummaryStatistic(summaryVars, respVar,
                            summaryVarVals, statType);
                    if (Double.isNaN(respValue)) {
                        // Missing statistics count as negative infinity, so they come first
                        // ascending and last descending.
                        respValue = Double.NEGATIVE_INFINITY;
                    }
                    responseValsList.add(new Double(respValue));
                }

                // Any order other than ascending sorts descending.
                int cOrder = -1;
                if (responseSortType == RoleInterface.ROLE_SORT_ASCENDING) {
                    cOrder = 1;
                }
                else if (responseSortType == RoleInterface.ROLE_SORT_DESCENDING) {
                    cOrder = -1;
                }

                Collection c = CollectionSorter.getValues(responseValsList.subList(0,
                        responseValsList.size()),
                        cOrder);

                Object[] sortedSumValsArray = c.toArray();

                int size = c.size();
                categoryMapper.removeAllValues();
                // Each sorted value is matched back to the categories whose statistic equals it:
                // statistics 4, 9, 1 sorted ascending refill the mapper with the third, first,
                // then second category.
                for (int i = 0; i < size; i++) {
                    for (int k = 0; k < responseValsList.size(); k++) {
                        if (sortedSumValsArray[i].equals(responseValsList.get(k))) {
                            categoryMapper.addValue(catArray[k]);
                        }
                    }
                }
            }
        }
        return super.setSortOrder(role, order);
    }

    /**
     * Returns the statistic for the statistic type role; otherwise the legal variables supported
     * by the role, or <CODE>null</CODE>.
     * 
     * @param role The role in question.
     * @return The statistic, a list of legal variables for the role, or <CODE>null</CODE>.
     */
    public Object getAllVariables(Object role) {
        // Same statistic type test as getVariable; all other roles go to the base class.
        if ((role instanceof String && ((String) role).equalsIgnoreCase("StatisticType"))
                || (role instanceof Number && ((Number) role).intValue() == 38)) {
            return getStatistic();
        }
        return super.getAllVariables(role);
    }

    /**
     * Adds a variable to the role. Adding to the statistic type role changes the statistic.
     * 
     * @param variableId The variable to add.
     * @param role The role to add the variable to.
     * @return true if the statistic was unchanged or changed, or the variable was added,
     *         otherwise false.
     */
    public boolean addRole(Object variableId, Object role) {
        if (role == null || variableId == null) {
            return false;
        }
        // Same statistic handling as setRole(Object, Object), except that variableId must be a
        // String here because of the cast.
        if ((role instanceof String && ((String) role).equalsIgnoreCase("StatisticType"))
                || (role instanceof Number && ((Number) role).intValue() == 38)) {
            int currStatType = DefaultStatistics.getStatisticIndex(variableId);
            if (currStatType == statType) // No change, so get out
                return true;
            setStatistic((String) variableId);
            setSortOrder(responseRole, getSortOrder(responseRole));
            // New range information so need to fire range changes before firing
            // element property change
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null,
                    (byte) 1));
            fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null,
                    (byte) 2));
            fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
            fireLayerListenerChanged(LayerChangedEvent.REBUILD);
            return true;

        }
        else
            return super.addRole(variableId, role);
    }
}
