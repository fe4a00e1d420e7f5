/*
 * Draws a bar chart layer in which each bar is built from raw observation values rather than
 * summaries. Values can be stacked or clustered by a group variable, or several response variables
 * can sit side by side. Role events reset the mappers and the response links, and rendering data
 * is then rebuilt. BuildData fills the renderingData, renderingGroupedData or renderingMRData
 * maps, and getPreferredRange scans those maps or the filter's observations to size the response
 * axis. drawBars walks categoryList, picks a fill color and hands each value to renderBars, which
 * projects, fills, outlines and queues labels for drawLabels. The shared isDataBuild flag is set
 * by BuildData and cleared by removeRole, and getPreferredRange rebuilds the data whenever the
 * flag is false.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.data.UniqueValueInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.CollectionSorter;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The BarParmElement class handles bar chart rendering, including basic,
 * stacked, horizontal, and clustered charts.
 * 
 */
public class BarParmElement extends AbstractBarElement {

    /**
     * The only element-specific property id. The constructor registers it both as supported and as
     * user-settable, and getPropertyValue and applyChange handle it before any superclass logic
     * runs.
     */
    public static final int[] supportedBarElementProperties = { BarPropertyInterface.SHOW_GRAPHED_LABEL };

    /**
     * Marks the element as the PARM chart type and registers SHOW_GRAPHED_LABEL in the supported
     * set and in the user-set tracker, so property reads and writes for it are answered here.
     */
    public BarParmElement() {
        setChartType(PARM);
        setSupportedProperties(supportedBarElementProperties);
        userSetProperties.appendProperties(supportedBarElementProperties);
    }

    /**
     * Adds a variable to a role. Returns true if the role was successfully
     * added.
     * 
     * @param variableId
     *            the variable
     * @param role
     *            the role
     * @return true if added.
     */
    public boolean addRole(Object variableId, Object role) {
        // A null role or a null variable is rejected here, so the superclass only ever receives
        // complete pairs. The caller gets false and no role state changes.
        if (role == null || variableId == null) {
            return false;
        }

        return super.addRole(variableId, role);
    }

    public void dataFilterChanged(DvrDataFilterEvent dvrevent) {
        // The rendering maps are rebuilt before the superclass handles the event, so any work it
        // triggers reads data that already reflects the new filter.
        buildRenderingData();
        super.dataFilterChanged(dvrevent);
    }

    public void dispose() {
        // Pure delegation; the element adds no cleanup of its own.
        super.dispose();
    }

    public Object getAllVariables(Object role) {
        return super.getAllVariables(role);
    }

    /*
     * [Override]: add element-specific properties
     */
    public Object getPropertyValue(int id) {
        // A pending, not yet applied value wins over everything computed below, so callers read
        // back what was last set even before it takes effect.
        if (pendingProperties.isPending(id)) {
            return pendingProperties.getValueById(id);
        }

        Object rc = null;

        // The vertical branch returns ROLE_RESPONSE for id 19056 and ROLE_CATEGORY for 19057. The
        // horizontal branch returns them the other way round, so the same ids resolve to opposite
        // roles depending on orientation.
        if (getOrientation() == VERTICAL) {
            // Switch properties about X and Y
            switch (id) {
            // Null when there is no filter. With more than one response in multi-response mode,
            // rVar is the empty string and no description is looked up, so rc falls back to that
            // string. Otherwise the first response variable's description is returned, or the
            // variable itself when it has no description.
            case 19052:
                rc = null;
                if (filter != null) {
                    Object rVar = null;

                    if (allowMultiResponse && numberOfResponse > 1) {
                        rVar = "";
                    } else {
                        rVar = roles.getVariable(responseRole, 0);
                        rc = filter.getVariableDescription(rVar);
                    }

                    if (rc == null) {
                        rc = rVar;
                    }
                }
                break;

            case 19054:
                // Yields the SASFormat of the first response variable. It stays null when no
                // response variable is assigned or when there is no filter.
                rc = null;
                Object var = roles.getVariable(responseRole, 0);
                if (var != null && filter != null) {
                    rc = filter.getFormat(var, SASFormat.class);
                }
                break;

            case 19056:
                rc = new Object[] { RoleInterface.ROLE_RESPONSE };
                break;

            case 19057:
                rc = new Object[] { RoleInterface.ROLE_CATEGORY };
                break;

            // Fixed answers for these ids in vertical orientation. Any id not listed in this
            // switch goes to the superclass.
            case 19059:
                rc = Boolean.FALSE;
                break;

            case 19061:
                // overridden to never show category axis by default.
                rc = Boolean.FALSE;
                break;

            default:
                rc = super.getPropertyValue(id);
                break;

            }
        }

        else if (getOrientation() == HORIZONTAL) {
            // Uses the same response-description and response-format logic as the vertical branch,
            // but under ids 19053 and 19055 instead of 19052 and 19054. It also pins 19064 to TRUE
            // and 19065 to FALSE.
            switch (id) {
            case 19053:
                rc = null;
                if (filter != null) {
                    Object rVar = null;

                    if (allowMultiResponse && numberOfResponse > 1) {
                        rVar = "";
                    } else {
                        rVar = roles.getVariable(responseRole, 0);
                        rc = filter.getVariableDescription(rVar);
                    }

                    if (rc == null) {
                        rc = rVar;
                    }
                }
                break;

            case 19055:
                rc = null;
                Object var = roles.getVariable(responseRole, 0);
                if (var != null && filter != null) {
                    rc = filter.getFormat(var, SASFormat.class);
                }
                break;

            case 19056:
                rc = new Object[] { RoleInterface.ROLE_CATEGORY };
                break;

            case 19057:
                rc = new Object[] { RoleInterface.ROLE_RESPONSE };
                break;

            case 19058:
                rc = Boolean.FALSE;
                break;

            case 19060:
                // overridden to never show category axis by default.
                rc = Boolean.FALSE;
                break;

            case 19064:
                rc = Boolean.TRUE;
                break;

            case 19065:
                rc = Boolean.FALSE;
                break;

            default:
                rc = super.getPropertyValue(id);
                break;

            }
        }

        // Runs after either orientation switch and overrides their result for SHOW_GRAPHED_LABEL.
        // When the orientation is neither VERTICAL nor HORIZONTAL, no switch above has run, so
        // every other id returns null.
        switch (id) {
        case BarPropertyInterface.SHOW_GRAPHED_LABEL:
            // Boxes the flag that setShowGraphedLabel stores, so reads always reflect the last
            // value set through that setter.
            rc = new Boolean(showGraphedLabels);
            break;

        default:
            break;
        }
        return rc;
    }

    /**
     * Returns the axis range for a role. For the response role it is computed here from the data,
     * with zero always included. For the category role under an ascending or descending response
     * sort, it is the current categoryMapper order. Every other case is left to the superclass.
     */
    public DataRange getPreferredRange(Object role) {

        // Without a filter there are no observations to scan, so there is no range.
        if (filter == null) {
            return null;
        }
        // Brings the rendering maps up to date before the grouped branch reads
        // renderingGroupedData.
        if (!isDataBuild) {
            buildRenderingData();
        }
        if (role == null) {
            return null;
        }

        Object roleValue = null;
        // Only the first item of the role value is examined. An empty role value leaves roleValue
        // null, and the method returns null.
        if (Extract.getNumberItems(role, Extract.getSourceType(role)) > 0) {
            roleValue = Extract.getObject(role, 0, Extract.getSourceType(role));
        }

        if (roleValue == null)
            return null; // no range without an assigned role

        // The response branch needs tuple, respVars and categoryList to be non-null. It accepts
        // the role either as the plain string "Response" or as ROLE_RESPONSE.
        if (tuple != null && (roleValue != null && roleValue.equals("Response") || roleValue.equals(RoleInterface.ROLE_RESPONSE))
                && respVars != null && categoryList != null) {
            // max and min both start at 0, so the range always contains zero. If every value lies
            // between 5 and 12, the result is 0..12, not 5..12.
            double max = 0, min = 0, respValue = 0;
            // make sure the data is built
            if (!isDataBuild) {
                buildRenderingData();
            }

            // responseLink is filled by removeRole as response index to variable in insertion
            // order, so this array lists the response variables in role order.
            Object[] respValuesArray = (responseLink != null) ? responseLink.values().toArray() : null;

            if (respValuesArray == null) {
                return null;
            }

            // assuming the multiresponse and group cannot coexist
            // Category from Category role
            int xVarIndex = filter.getVariableIndex(roles.getVariable(categoryRole, 0));
            int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
            // Grouped path: categoryList maps each category to a map keyed by numeric group index,
            // and renderingGroupedData is looked up by category and then by the group's formatted
            // label.
            if (grpVarIndex > -1) {
                LinkedHashMap respList = new LinkedHashMap();
                Object[] catArray = categoryList.keySet().toArray();
                Object[] grpArray = categoryList.values().toArray();

                for (int i = 0; i < catArray.length; i++) {
                    int catValue = i;

                    // The group keys are numbers. groupMapper turns each into the formatted group
                    // string that BuildData used as the inner key of renderingGroupedData.
                    Object[] grpKeyArray = ((Map) grpArray[i]).keySet().toArray();
                    Object[] grpValArray = ((Map) grpArray[i]).values().toArray();

                    if (renderingGroupedData != null) {
                        LinkedHashMap groupedData = (LinkedHashMap) renderingGroupedData.get(catArray[i]);

                        for (int j = 0; j < grpKeyArray.length; j++) {
                            int grpValue = ((Number) grpKeyArray[j]).intValue();
                            String grpValueStr = groupMapper.getValue(grpValue).toString();

                            if (groupedData != null) {
                                ArrayList respArray1 = (ArrayList) groupedData.get(grpValueStr);

                                if (respArray1 != null) {
                                    for (int k = 0; k < respArray1.size(); k++) {
                                        double tmpRespValue = 0;

                                        double dVal = 0;
                                        Object[] respArray = (Object[]) respArray1.get(k);
                                        Double val = ((Double) respArray[0]);

                                        // Zero and NaN values are skipped. Zero could not widen
                                        // the range anyway, because max and min start at zero.
                                        if (val.doubleValue() != 0 && !Double.isNaN(val.doubleValue())) {

                                            if (val != null)
                                                respValue = val.doubleValue();

                                            respValue = (isAbsolute()) ? Math.abs(respValue) : respValue;

                                            // Stacked mode (groupDisplayType 0) sums positive
                                            // values under key catValue+1 and negative values
                                            // under -(catValue+1). The +1 keeps category 0's two
                                            // stacks apart. For category index 2 with values 4, -3
                                            // and 5, key 3 holds 4 and then 9, key -3 holds -3,
                                            // and the range becomes -3..9.
                                            if (groupDisplayType == 0) {
                                                if (respValue >= 0) {
                                                    dVal = respValue;

                                                    Object tmpVal = null;
                                                    int catKey = catValue + 1;
                                                    if (respList.containsKey(new Integer(catKey))) {
                                                        tmpVal = respList.get(new Integer(catKey));

                                                        if (tmpVal != null) {
                                                            double val1 = ((Number) tmpVal).doubleValue();
                                                            dVal = dVal + val1;
                                                        }
                                                    }

                                                    respList.put(new Integer(catKey), new Double(dVal));

                                                    tmpRespValue = dVal;
                                                } else {
                                                    dVal = respValue;

                                                    Object tmpVal = null;
                                                    int catKey = catValue + 1;
                                                    catKey = -catKey;
                                                    if (respList.containsKey(new Integer(catKey))) {
                                                        tmpVal = respList.get(new Integer(catKey));

                                                        if (tmpVal != null) {
                                                            double val1 = ((Number) tmpVal).doubleValue();
                                                            dVal = dVal + val1;
                                                        }
                                                    }

                                                    respList.put(new Integer(catKey), new Double(dVal));

                                                    tmpRespValue = dVal;
                                                }
                                            } else {
                                                // In any other group display type each value stands
                                                // alone, so the range spans the largest single bar,
                                                // not a stack total.
                                                tmpRespValue = respValue;
                                            }

                                            max = Math.max(max, tmpRespValue);
                                            min = Math.min(min, tmpRespValue);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {

                // Ungrouped path: every observation of every response variable is read straight
                // from the filter, not from the rendering maps. NaN observations are ignored.
                for (int i = 0; i < respValuesArray.length; i++) {
                    int respIndex = filter.getVariableIndex(respValuesArray[i]);

                    for (int j = 0; j < filter.getNumberObservations(-1); j++) {
                        // catValue is the category's position in categoryMapper, and it is the key
                        // under which the error lists hold each category's error amounts.
                        int catValue = categoryMapper.getIndex(filter.getFormattedValue(filter.getVariableId(xVarIndex), j, null));

                        respValue = filter.getNumericValue(respIndex, j);

                        if (!Double.isNaN(respValue)) {
                            respValue = (isAbsolute()) ? Math.abs(respValue) : respValue;

                            // Error amounts stretch the range around the value. A value of 10 with
                            // low error 3 and high error 2 gives candidates 7 and 12, so max
                            // becomes 12 while min stays 0, because 7 is above zero.
                            if (errorLowList != null) {
                                Object valObj = errorLowList.get(new Integer(catValue));
                                if (valObj != null) {
                                    double val = ((Number) valObj).doubleValue();
                                    if (!Double.isNaN(val))
                                        min = Math.min(min, respValue - val);
                                }
                            }

                            if (errorHighList != null) {
                                Object valObj = errorHighList.get(new Integer(catValue));
                                if (valObj != null) {
                                    double val = ((Number) valObj).doubleValue();
                                    if (!Double.isNaN(val))
                                        max = Math.max(max, respValue + val);
                                }
                            }
                            max = Math.max(max, respValue);
                            min = Math.min(min, respValue);
                        }
                    }
                }
            }
            // Set as a side effect: negResp becomes true when any contributing value or error end
            // lies below zero.
            negResp = (min < 0) ? true : false;

            ContinuousRange cr = new ContinuousRange(min, max);
            DataRange dr = new ContinuousRange(cr);
            return dr;
        } else if (tuple != null && (roleValue != null && roleValue.equals("Category") || roleValue.equals(RoleInterface.ROLE_CATEGORY))) {
            // Only an ascending or descending response sort returns the categoryMapper order here.
            // Any other sort falls through to the superclass.
            if ((responseSortType == RoleInterface.ROLE_SORT_ASCENDING) || (responseSortType == RoleInterface.ROLE_SORT_DESCENDING))
                return new DiscreteRange(categoryMapper.getValues());
        }

        return (super.getPreferredRange(role));
    }

    public void setAbsolute(boolean absolute) {

        // Ranges are reset because absolute mode folds negative values to positive ones, so a
        // minimum of -5 turns into 5 and the computed range changes.
        this.absolute = absolute;

        fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
    }

    /**
     * Sets whether a graphed label should be shown for a data point
     * 
     * @param flag
     */
    public void setShowGraphedLabel(boolean flag) {
        // The property is marked as user-set before the value is stored, so the user-set tracker
        // records an explicit choice even when the new value equals the old one. Margin listeners
        // of this element are then notified.
        userSetProperties.set(BarPropertyInterface.SHOW_GRAPHED_LABEL);
        showGraphedLabels = flag;
        fireMarginChanged(new MarginChangeEvent(this));
    }

    public void getSortedCategories() {
    }

    public Object getVariable(Object role) {
        return super.getVariable(role);
    }

    public void roleChanged(RoleEvent event) {
        super.roleChanged(event);
    }

    /**
     * Builds multi-line probe text, one "description : value" line per part, using the resource
     * pattern or "{0} : {1}" when the resource is missing. The category line takes its value from
     * categoryMapper at catIndex, and catValue is only used to find the tip observation. respIndex
     * picks which response variable is formatted.
     */
    protected String getToolTiptext(Object catValue, int catIndex, int respIndex, double value, Object grpValue) {
        Message probeMessage = new Message(ResourceLoader.getResourceString(rbBar, "Bar.Probe.fmt.txt", "{0} : {1}"));

        String str = "";
        // Category
        Object catVar = roles.getVariable(categoryRole, 0);
        Object catObj = categoryMapper.getValue(catIndex);
        String xstr = probeMessage.toString(filter.getVariableDescription(catVar), catObj);
        // response
        Object format = filter.getFormat(roles.getVariable(responseRole, respIndex), SASFormat.class);
        // The bar's numeric value is formatted with the response variable's own SASFormat, so the
        // tip matches the axis formatting.
        String yValStr = filter.getFormattedValue(roles.getVariable(responseRole, respIndex), new Double(value), format);
        Object yVar = roles.getVariable(responseRole, respIndex);
        String ystr = "\n" + probeMessage.toString(filter.getVariableDescription(yVar), yValStr);
        // group
        int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
        // A group line is added only when a group variable is assigned, and it shows the grpValue
        // passed in.
        if (grpVarIndex > -1) {
            Object grpVar = roles.getVariable(groupRole, 0);
            String grpstr = "\n" + probeMessage.toString(filter.getVariableDescription(grpVar), grpValue);
            str = xstr + ystr + grpstr;
        } else {
            str = xstr + ystr;
        }

        // With a tip variable assigned, the loop stops at the first observation whose formatted
        // category equals catValue and, when grouped, whose formatted group equals grpValue. It
        // appends that row's tip value. If no row matches, no tip line is added.
        int tipIndex = filter.getVariableIndex(roles.getVariable(tipRole, 0));
        if (tipIndex > -1) {
            // tip
            String tipstr = null;
            Object catVal = null;
            Object grpObj = null;
            boolean found = false;
            boolean groupMatch = true;

            for (int k = 0; k < filter.getNumberObservations(-1) && !found; k++) {

                catVal = filter.getFormattedValue(roles.getVariable(categoryRole, 0), k, null);
                groupMatch = true;
                if (grpVarIndex > -1) {
                    grpObj = filter.getFormattedValue(roles.getVariable(groupRole, 0), k, null);
                    groupMatch = grpObj.equals(grpValue);
                }

                if (((catVal.equals(catValue)) && groupMatch)) {
                    found = true;
                    format = filter.getFormat(roles.getVariable(tipRole, 0), SASFormat.class);
                    String tipValStr = filter.getFormattedValue(roles.getVariable(tipRole, 0), filter.getValue(tipIndex, k), format);
                    tipstr = "\n" + probeMessage.toString(filter.getVariableDescription(roles.getVariable(tipRole, 0)), tipValStr);

                    str = str + tipstr;
                }
            }
        }

        // Add some more space before each '='
        str = str.replaceAll("=", "\t=\t");
        // Brackets are padded the same way, so "a[1]" becomes "a", tab, space, tab, "[1]", and
        // "x=y" becomes "x", tab, "=", tab, "y".
        str = str.replaceAll("\\[", "\t \t\\[");
        return str;
    }

    /*
     * [Override]: apply element-specific properties
     */
    protected void applyChange(int prop, Object value) {
        // Only SHOW_GRAPHED_LABEL is handled here, and a non-Boolean value for it is silently
        // ignored. Every other property id goes to the superclass.
        switch (prop) {
        case BarPropertyInterface.SHOW_GRAPHED_LABEL:
            if (value instanceof Boolean) {
                setShowGraphedLabel(((Boolean) value).booleanValue());
            }
            break;

        default:
            super.applyChange(prop, value);
            break;
        }
    }

    /**
     * Appends one Double per observation, in observation order, holding the first response
     * variable's value. NaN is stored as NEGATIVE_INFINITY, so missing values sort below every
     * real value under an ordinary numeric comparison.
     */
    protected void buildResponseValuesList(Object[] catArray, ArrayList responseValsList) {

        Object respObject = roles.getVariable(responseRole, 0);

        for (int i = 0; i < filter.getNumberObservations(-1); i++) {

            double respValue = filter.getNumericValue(respObject, i);

            if (Double.isNaN(respValue)) {
                respValue = Double.NEGATIVE_INFINITY;
            }

            responseValsList.add(new Double(respValue));
        }

    } // end buildResponseValuesList

    /**
     * Writes value labels from labelList. Each key is used directly as the screen coordinate along
     * the category axis. Each value is a pair: [0] is the label value, and [1] is a negative stack
     * total drawn as a second label.
     */
    protected void drawLabels(Graphics g) {
        if (labelList != null && labelList.size() > 0) {
            double[] projectValues = new double[3];

            double barWidth = fullBarWidth;
            if (categoryMapper != null) {
                int v1 = 0;
                int v2 = 1;
                // Need to treat the case where there is only one category
                if (categoryMapper.getNumberValues() == 1)
                    v2 = v1;
                barWidth = isVerticalBar ? (double) getScreenSpacing((byte) 1, v1, v2) : getScreenSpacing((byte) 2, v1, v2);
            }
            int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
            if (allowMultiResponse && grpVarIndex == -1 && numberOfResponse > 1) {
                barWidth = barWidth / ((double) (numberOfResponse + 1));
            }

            Object[] keyArray = labelList.keySet().toArray();
            Object[] valArray = labelList.values().toArray();
            Object format = filter.getFormat(roles.getVariable(responseRole, 0), SASFormat.class);
            FontRenderContext frc = new FontRenderContext(null, true, true);
            double catKey = 0;
            float yPos = 0;
            float xPos = 0;

            // One text style, "ValueText", gives the color for every label drawn here.
            TextStyleElement tse = style.getTextStyleElement("ValueText");

            for (int i = 0; i < keyArray.length; i++) {

                catKey = ((Number) keyArray[i]).doubleValue();
                double respLabelVal = ((double[]) valArray[i])[0];
                double negRespLabel = ((double[]) valArray[i])[1];

                // Only the response value is projected. The category coordinate is overwritten
                // with the key, which is already in screen space.
                if (isVerticalBar) {
                    projectValues = transformObject.project(0, respLabelVal, 0, projectValues);
                    projectValues[0] = catKey;
                } else {
                    projectValues = transformObject.project(respLabelVal, 0, 0, projectValues);
                    projectValues[1] = catKey;
                }

                Color textColor = tse.getTextColor();
                g.setColor(textColor);

                String label1 = filter.getFormattedValue(roles.getVariable(responseRole, 0), new Double(respLabelVal), format);

                // Zero values get no label. The formatted text is trimmed so that centering uses
                // the visible characters only.
                if (label1 != null && respLabelVal != 0) {
                    label1 = label1.trim();

                    TextLayout txtStr = new TextLayout(label1, barLabelFont, frc);
                    if (isVerticalBar) {
                        // The label sits just past the bar's value end. On a normal y axis a
                        // positive bar's baseline is 2 pixels above the end, and a negative bar's
                        // is one ascent below it. With the end at y=100 and ascent 10, that gives
                        // 98 or 110. A reversed axis swaps the two rules.
                        if (transformObject.isReverse(AxisPropertyInterface.YAXIS)) {
                            yPos = (respLabelVal < 0) ? (float) projectValues[1] - 2 : (float) projectValues[1] + txtStr.getAscent();
                        } else {
                            yPos = (respLabelVal < 0) ? (float) projectValues[1] + txtStr.getAscent() : (float) projectValues[1] - 2;
                        }
                        // Centered on the category position by subtracting half the visible
                        // advance, truncated to whole pixels.
                        txtStr.draw((Graphics2D) g, (float) projectValues[0] - (int) (txtStr.getVisibleAdvance() / 2), yPos);
                    } else {

                        // Horizontal bars: a positive label starts 2 pixels right of the end, and
                        // a negative label ends at the end by subtracting its advance. A reversed
                        // x axis swaps these offsets.
                        if (transformObject.isReverse(AxisPropertyInterface.XAXIS)) {
                            xPos = (respLabelVal < 0) ? (float) (projectValues[0] + 2) : (float) (projectValues[0] - txtStr.getVisibleAdvance());

                        } else {
                            xPos = (respLabelVal < 0) ? (float) (projectValues[0] - txtStr.getVisibleAdvance()) : (float) (projectValues[0] + 2);
                        }

                        // Vertically centered on the category position by adding half the text
                        // bounds' height.
                        txtStr.draw((Graphics2D) g, xPos, (float) projectValues[1] + (int) (txtStr.getBounds().getHeight() / 2));
                    }
                }

                // In stacked grouped mode the negative stack gets its own label at its own end. It
                // is drawn only when that total is below zero, and unlike the first label it is
                // not skipped for any other reason.
                if ((grpVarIndex > -1) && (groupDisplayType == 0) && (negRespLabel < 0)) {
                    if (isVerticalBar) {
                        projectValues = transformObject.project(0, negRespLabel, 0, projectValues);
                        projectValues[0] = catKey;
                    } else {

                        projectValues = transformObject.project(negRespLabel, 0, 0, projectValues);
                        projectValues[1] = catKey;
                    }

                    g.setColor(tse.getTextColor());

                    label1 = filter.getFormattedValue(roles.getVariable(responseRole, 0), new Double(negRespLabel), format);
                    if (label1 != null) {
                        label1 = label1.trim();
                        TextLayout txtStr = new TextLayout(label1, barLabelFont, frc);

                        if (isVerticalBar) {
                            if (transformObject.isReverse(AxisPropertyInterface.YAXIS)) {
                                yPos = (negRespLabel < 0) ? (float) projectValues[1] - 2 : (float) projectValues[1] + txtStr.getAscent();
                            } else {
                                yPos = (negRespLabel < 0) ? (float) projectValues[1] + txtStr.getAscent() : (float) projectValues[1] - 2;
                            }
                            txtStr.draw((Graphics2D) g, (float) projectValues[0] - (int) (txtStr.getVisibleAdvance() / 2), yPos);
                        } else {
                            if (transformObject.isReverse(AxisPropertyInterface.XAXIS)) {
                                xPos = (negRespLabel < 0) ? (float) (projectValues[0] + 2) : (float) (projectValues[0] - txtStr.getVisibleAdvance());

                            } else {
                                xPos = (negRespLabel < 0) ? (float) (projectValues[0] - txtStr.getVisibleAdvance()) : (float) (projectValues[0] + 2);
                            }

                            txtStr.draw((Graphics2D) g, xPos, (float) projectValues[1] + (int) (txtStr.getBounds().getHeight() / 2));
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills list with formatted category mapped to an inner map of selected values. The inner key
     * is the formatted group, the constant "grp" when there is no group, or the response index as
     * an Integer in multi-response mode.
     */
    protected void buildSelectionData(LinkedHashMap list) {

        Object catObj = null;
        Object grpObj = null;
        int index;
        boolean invalid = false;
        LinkedHashMap grpList = null;

        int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));

        grpList = new LinkedHashMap();
        while (selections.hasMoreSelections()) {
            invalid = false;
            // Selections are consumed through the iterator, so each call drains whatever selected
            // indices remain.
            index = selections.nextSelectedIndex();

            // Category
            catObj = filter.getFormattedValue(roles.getVariable(categoryRole, 0), index, null);
            // Group
            if (grpVarIndex > -1) {
                grpObj = filter.getFormattedValue(roles.getVariable(groupRole, 0), index, null);
            } else {
                // The constant key makes every ungrouped selection of one category share a single
                // inner entry.
                grpObj = "grp";
            }

            // Response
            if (allowMultiResponse && numberOfResponse > 1) {

                if (list.containsKey(catObj)) {
                    grpList = (LinkedHashMap) list.get(catObj);
                    if (grpList == null) {
                        grpList = new LinkedHashMap();
                    }
                } else {
                    grpList = new LinkedHashMap();
                }

                for (int j = 0; j < numberOfResponse; j++) {
                    grpObj = new Integer(j);
                    double val = filter.getNumericValue(roles.getVariable(responseRole, j), index);

                    if (!Double.isNaN(val)) {
                        grpList.put(grpObj, new Double(val));
                    }
                }
            } else {
                double val = filter.getNumericValue(roles.getVariable(responseRole, 0), index);
                // In single-response mode a NaN row is dropped entirely, and nothing for it
                // reaches list.
                if (Double.isNaN(val)) {
                    invalid = true;
                } else {
                    if (list.containsKey(catObj)) {
                        grpList = (LinkedHashMap) list.get(catObj);
                        // Stacked grouped mode sums repeated category and group pairs. Two
                        // selected rows for category A, group g, with values 2 and 3 give A to {g:
                        // 5}. In every other mode the later value replaces the earlier one.
                        if (grpList != null && grpVarIndex > -1 && groupDisplayType == 0) {
                            if (grpList.containsKey(grpObj)) {
                                double tempVal = ((Number) grpList.get(grpObj)).doubleValue();
                                tempVal = tempVal + val;
                                grpList.put(grpObj, new Double(tempVal));
                            } else {
                                grpList.put(grpObj, new Double(val));
                            }

                        } else {
                            grpList.put(grpObj, new Double(val));
                        }
                    } else {
                        grpList = new LinkedHashMap();
                        grpList.put(grpObj, new Double(val));
                    }
                }

            }
            // Adding to selectionList only if response is not NaN
            if (!invalid) {
                // Re-putting a map that is already stored under catObj changes nothing, and a new
                // map gets registered here.
                list.put(catObj, grpList);
            }

        }
    }

    /**
     * Each assignable role resets its own derived state and then rebuilds the rendering data.
     * Category and X are treated alike, and every other role is ignored.
     */
    protected void setRole(RoleEvent event) {
        switch (event.role) {
        case RoleInterface.ROLE_CATEGORY_ENUM:
        case RoleInterface.ROLE_X_ENUM:
            setRoleCategoryEnum();
            buildRenderingData();
            break;
        case RoleInterface.ROLE_GROUP_ENUM:
            setRoleGroupEnum();
            buildRenderingData();
            break;
        case RoleInterface.ROLE_RESPONSE_ENUM:
            setRoleResponseEnum();
            buildRenderingData();
            break;
        default:
            break;
        }
    }

    /**
     * Remove the role from this chart
     * 
     * @param event
     */
    protected void removeRole(RoleEvent event) {
        // Clears the state tied to the removed role and always marks data as unbuilt at the end.
        switch (event.role) {
        case RoleInterface.ROLE_CATEGORY_ENUM:
            colorIndexList = null;
            break;
        case RoleInterface.ROLE_GROUP_ENUM:
            // Dropping the group re-enables multi-response and restores the default widths, a
            // cluster factor of 1.0 and a bar width factor of 0.85.
            groupMapper = null;
            allowMultiResponse = true;
            setClusterWidthFactor(1.0);
            widthFactor = 0.85;
            break;
        case RoleInterface.ROLE_RESPONSE_ENUM:
            // The response state is recomputed from the response variables still assigned.
            // responseLink is rebuilt as index to variable in role order and respVar becomes the
            // first of them. With none left, responseLink is null and numberOfResponse stays 1.
            respVar = null;
            respVars = null;
            numberOfResponse = 1;

            respVars = (Object[]) roles.getVariable(responseRole);
            if (respVars != null) {
                numberOfResponse = respVars.length;
                if (responseLink != null) {
                    responseLink.clear();
                }
                if (responseLink == null) {
                    responseLink = new LinkedHashMap();
                }
                for (int i = 0; i < numberOfResponse; i++) {
                    responseLink.put(new Integer(i), respVars[i]);
                }
                respVar = (respVars != null) ? respVars[0] : null;
            } else {
                responseLink = null;
            }

            // With two or more responses, the group, color-index and error roles are deleted. With
            // one response they are created again, the group as discrete type 0 and the other
            // three as type 1, so they become available again after the chart returns to a single
            // response.
            if (numberOfResponse > 1) {
                allowMultiResponse = true;
                roles.deleteRole(groupRole);
                roles.deleteRole(colorIndexRole);
                roles.deleteRole(errorLowRole);
                roles.deleteRole(errorHighRole);
            } else {
                roles.newRole(groupRole, "Group", 1);
                roles.setRoleType(groupRole, 0);
                roles.setDiscrete(groupRole, true);

                roles.newRole(colorIndexRole, "Color index", 1);
                roles.setRoleType(colorIndexRole, 1);

                roles.newRole(errorLowRole, "Error low", 1);
                roles.setRoleType(errorLowRole, 1);

                roles.newRole(errorHighRole, "Error high", 1);
                roles.setRoleType(errorHighRole, 1);
            }

            persistSortOrder();
            break;

        case RoleInterface.ROLE_X_ENUM:
            // Removing X drops the category mapper, resets the displayed bar window start and end
            // to 0, and clears the color index list.
            categoryMapper = null;
            displayBarEnd = 0;
            displayBarStart = 0;
            colorIndexList = null;
            break;
        default:
            break;
        }
        // Every removal, including roles not listed above, marks the data stale, so the next
        // getPreferredRange call rebuilds it.
        isDataBuild = false;
    }

    /**
     * Reorders categoryMapper by the response value of each category's last observation.
     * Categories are keyed by formatted value, and only the first response variable is considered.
     */
    protected void sortCategoriesOnResponse(Object[] catArray, ArrayList unsortedResponseArrayList, int cOrder) {
        Object catObject = roles.getVariable(categoryRole, 0);
        int xVarIndex = filter.getVariableIndex(catObject);

        // Map each formatted category to the last observation index holding it
        LinkedHashMap mapCatToObsIndex = new LinkedHashMap();
        for (int i = 0; i < filter.getNumberObservations(-1); i++) {
            Object catObj = filter.getFormattedValue(filter.getVariableId(xVarIndex), i, null);
            mapCatToObsIndex.put(catObj, new Integer(i));
        }
        // A LinkedHashMap keeps first-insertion order when a key is put again. The array therefore
        // lists categories in order of first appearance while holding each one's last observation
        // index.
        Object[] unSortedCatIndexArray = mapCatToObsIndex.values().toArray();

        // Now, prepare an array of response values as per the order in
        // unSortedCatIndexArray.
        int nCat = unSortedCatIndexArray.length;
        ArrayList unSortedTopResArray = new ArrayList();

        Object respObject = roles.getVariable(responseRole, 0);

        for (int catIdxItr = 0; catIdxItr < nCat; catIdxItr++) {
            int obsIdx = ((Number) unSortedCatIndexArray[catIdxItr]).intValue();
            double respValue = filter.getNumericValue(respObject, obsIdx);
            // NaN becomes NEGATIVE_INFINITY, matching buildResponseValuesList, so missing values
            // compare as the lowest.
            if (Double.isNaN(respValue)) {
                respValue = Double.NEGATIVE_INFINITY;
            }
            unSortedTopResArray.add(new Double(respValue));
        }

        // c holds the response values in the order CollectionSorter gives for cOrder, and the loop
        // below maps that order back to categories.
        Collection c = CollectionSorter.getValues(unSortedTopResArray.subList(0, unSortedTopResArray.size()), cOrder);
        Object[] sortedTopRespArray = c.toArray();

        // Reorder categoryMapper as per the order dictated by c
        categoryMapper.removeAllValues();
        int sortedSize = sortedTopRespArray.length;
        int unsortedSize = unSortedTopResArray.size();
        for (int sortedItr = 0; sortedItr < sortedSize; sortedItr++) {
            for (int unsortedItr = 0; unsortedItr < unsortedSize; unsortedItr++) {
                if (sortedTopRespArray[sortedItr].equals(unSortedTopResArray.get(unsortedItr))) {
                    int obsIdx = ((Number) unSortedCatIndexArray[unsortedItr]).intValue();
                    Object catObj = filter.getFormattedValue(filter.getVariableId(xVarIndex), obsIdx, null);
                    categoryMapper.addValue(catObj);
                }
            }
        }
    }

    /**
     * Returns null for every label.
     */
    protected String getFormattedLabel(Object label) {
        return null;
    }

    /**
     * Groups observations into the rendering maps. Each entry is a two-element array holding the
     * Double value, NaN kept, and the isGraphed result for the row. Entries are appended to
     * whatever the maps already hold, and nothing here clears them.
     */
    protected void BuildData(Object[] summaryVarVals) {
        int xVarIndex = filter.getVariableIndex(roles.getVariable(categoryRole, 0));
        int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
        // Without a category variable and at least one response link there is nothing to group.
        // The method returns with the maps untouched and isDataBuild unchanged.
        if (xVarIndex < 0 || responseLink == null || responseLink.size() == 0) {
            return; // cannot do anything else without category and response roles
        }

        Object[] respValuesArray = (responseLink != null) ? responseLink.values().toArray() : null;
        int[] respVarIndex = new int[respValuesArray.length];
        boolean validRespVars = false;

        // One valid response index is enough to go on. Any response variable the filter doesn't
        // know keeps index -1.
        for (int i = 0; i < respVarIndex.length; i++) {
            respVarIndex[i] = filter.getVariableIndex(respValuesArray[i]);
            if (respVarIndex[i] >= 0)
                validRespVars = true;
        }

        if (!validRespVars) // the variable in response role has to be a valid
            // variable
            return;

        for (int i = 0; i < filter.getNumberObservations(-1); i++) {
            String catValue = filter.getFormattedValue(filter.getVariableId(xVarIndex), i, null);
            // grpValue is read even when no group variable is assigned, but it is only used when
            // grpVarIndex is above -1.
            String grpValue = filter.getFormattedValue(filter.getVariableId(grpVarIndex), i, null);

            double respValue = filter.getNumericValue(respVarIndex[0], i);

            // Multi-response: renderingMRData maps category to a map from response variable to a
            // list with one entry per observation.
            if (allowMultiResponse && numberOfResponse > 1) {
                if (renderingMRData.containsKey(catValue)) {
                    renderingData = (LinkedHashMap) renderingMRData.get(catValue);
                } else {
                    renderingData = new LinkedHashMap();
                }
                for (int j = 0; j < numberOfResponse; j++) {
                    respVar = respValuesArray[j];
                    respValue = filter.getNumericValue(respVarIndex[j], i);

                    Object[] temp = new Object[2];
                    temp[0] = new Double(respValue);
                    temp[1] = isGraphed(i);

                    temp[0] = new Double(respValue);
                    if (renderingData.containsKey(respVar)) {
                        ArrayList responses = (ArrayList) renderingData.get(respVar);
                        responses.add(temp);
                    } else {
                        ArrayList responses = new ArrayList();
                        responses.add(temp);
                        renderingData.put(respVar, responses);
                    }
                }
                renderingMRData.put(catValue, renderingData);
            } else {
                Object[] temp = new Object[2];
                temp[0] = new Double(respValue);
                temp[1] = isGraphed(i);

                // Grouped: renderingGroupedData maps category to a map from formatted group label
                // to a list. The renderingData field is reused as a pointer to the current inner
                // map.
                if (grpVarIndex > -1) {
                    if (renderingGroupedData.containsKey(catValue)) {
                        renderingData = (LinkedHashMap) renderingGroupedData.get(catValue);
                    } else {
                        renderingData = new LinkedHashMap();
                    }
                    if (renderingData.containsKey(grpValue)) {
                        ArrayList responses = (ArrayList) renderingData.get(grpValue);
                        responses.add(temp);
                    } else {
                        ArrayList responses = new ArrayList();
                        responses.add(temp);
                        renderingData.put(grpValue, responses);
                    }

                } else {
                    // Ungrouped single response: renderingData itself maps category to a list,
                    // which is the shape drawBars reads. Rows (A,3), (B,5), (A,2) give A to [3, 2]
                    // and B to [5].
                    if (renderingData.containsKey(catValue)) {
                        ArrayList responses = (ArrayList) renderingData.get(catValue);
                        responses.add(temp);
                    } else {
                        ArrayList responses = new ArrayList();
                        responses.add(temp);
                        renderingData.put(catValue, responses);
                    }
                }
                if (grpVarIndex > -1) {
                    renderingGroupedData.put(catValue, renderingData);

                }

            }
        }
        // getPreferredRange reads this flag to decide whether to rebuild.
        isDataBuild = true;
    }

    /**
     * Walks the categories of categoryList, looks each one up in renderingData, and draws one bar
     * per nonzero, non-NaN value at that category's categoryMapper index. It always passes
     * response index 0 and cluster slot 0.
     */
    protected void drawBars(Graphics g) {

        int respIndex = 0;
        double respValue = 0;

        Color[] fillColors = style.getDataFillColors();

        Object[] catArray = categoryList.keySet().toArray();

        for (int i = 0; i < catArray.length; i++) {
            ArrayList responseList = (ArrayList) renderingData.get(catArray[i]);

            if (responseList != null) {

                int barCenter = categoryMapper.getIndex(catArray[i]);

                for (int j = 0; j < responseList.size(); j++) {
                    // The offsets are cleared before each value, so renderBars starts every bar
                    // here from zero and values of one category are not stacked on each other.
                    adjust_neg = 0;
                    adjust_pos = 0;

                    Object[] respArray = (Object[]) responseList.get(j);

                    Double val = ((Double) respArray[0]);

                    if (val.doubleValue() != 0 && !Double.isNaN(val.doubleValue())) {

                        if (val != null)
                            respValue = val.doubleValue();

                        // The graphed flag stored by BuildData decides whether renderBars draws
                        // this bar opaque or translucent.
                        isGraphed = ((Boolean) respArray[1]).booleanValue();

                        // The raw value, with its sign, goes to checkNegativeValues before the
                        // absolute fold is applied.
                        checkNegativeValues(respValue);
                        respValue = (isAbsolute()) ? Math.abs(respValue) : respValue;

                        // get fillcolor
                        Color clr = null;
                        // Default fill is the style element keyed by the category variable's name
                        // with index -1. It is used when neither a color index nor colorBy
                        // applies.
                        String catValueStr = roles.getVariable(categoryRole, 0).toString();

                        // by default, draw the region with the first
                        // Y fill color
                        DataStyleElement dse = SILKUtilities.getStyleElement(catValueStr, -1, 2, style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
                        clr = dse.getFillColor();

                        // Color precedence is the color index list first, then colorBy, then the
                        // default. The index comes from uniqueCatList, and a category without a
                        // color index value gets the "Missing" fill.
                        if (this.colorIndexList != null) {

                            // Retrieve category index from unique category
                            // list not from category mapper. category mapper
                            // will be unique when group role has been assigned
                            Object clrObj = null;
                            int catIndx = ((Number) uniqueCatList.get(catArray[i])).intValue();

                            clrObj = colorIndexList.get(new Integer(catIndx));

                            if (clrObj != null) {
                                int clrVal = ((Number) clrObj).intValue();

                                dse = SILKUtilities.getStyleElement(catValueStr, clrVal, 2, style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
                                clr = dse.getFillColor();
                            } else {
                                clr = style.getFillStyleElement("Missing").getFillColor();
                            }

                        } else if (colorBy != null) {

                            // Any colorBy other than response sign colors by the category's index
                            // in uniqueCatList. Response sign uses the second fill color for
                            // negative values and the first otherwise.
                            if (!this.colorBy.equals(responseSign) && !this.colorBy.toString().equalsIgnoreCase("Response Sign")) {

                                catValueStr = catArray[i].toString();
                                int catIndx = ((Number) uniqueCatList.get(catArray[i])).intValue();

                                dse = SILKUtilities.getStyleElement(catValueStr, catIndx, 1, style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
                                clr = dse.getFillColor();
                            } else {
                                // color by response sign
                                clr = (isNegative()) ? fillColors[1] : fillColors[0];
                            }
                        }

                        renderBars(g, clr, i, 0, 0, barCenter, respValue, respIndex, NOT_OTHER_BAR);
                    }
                }
            }
        }
    }

    /**
     * Draws a single bar and collects its label.
     */
    protected void renderBars(Graphics g, Color clr, int i, int j, int numberOfCluster, int barCenter, double respValue, int respIndex, int otherBarType) {

        // Draws one bar and, when labels are on, passes its value and its category-axis screen
        // coordinate to populateLabels. The sign-based offsets adjust_pos and adjust_neg grow here
        // and are read by the next getProjectedBar call unless the caller resets them.
        double[] projectValues = new double[3];
        double[] projectValues_1 = new double[3];

        Object[] catArray = categoryList.keySet().toArray();
        Color clr1, clr2;

        int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));

        // The gradient runs between the fill color and a version 20 percent brighter. For vertical
        // bars the brighter color lands at the value end whatever the sign or axis direction, so a
        // positive bar on a normal y axis is brightest at its top.
        Color bclr = ColorUtilities.brighter(clr, 0.2);
        clr1 = clr;
        clr2 = bclr;
        if (isVerticalBar) {
            if (respValue >= 0) {
                if (transformObject.isReverse(AxisPropertyInterface.YAXIS)) {
                    clr1 = clr;
                    clr2 = bclr;
                } else {
                    clr1 = bclr;
                    clr2 = clr;
                }
            } else {
                if (transformObject.isReverse(AxisPropertyInterface.YAXIS)) {
                    clr1 = bclr;
                    clr2 = clr;
                } else {
                    clr1 = clr;
                    clr2 = bclr;
                }
            }
        } else {
            if (respValue >= 0) {
                if (transformObject.isReverse(AxisPropertyInterface.XAXIS))
                    clr2 = clr;
            } else {
                if (transformObject.isReverse(AxisPropertyInterface.XAXIS)) {
                    clr1 = clr;
                    clr2 = bclr;
                } else {
                    clr1 = bclr;
                    clr2 = clr;
                }
            }
        }

        // getProjectedBar fills projectValues and projectValues_1. The drawing below uses them as
        // the bar's top-left corner and its opposite corner.
        getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectValues_1);

        // Clustered groups shift bar j of numberOfCluster by (j - n/2) bar widths plus half a
        // width, which centers the cluster on the category. With n=3 and respWidth 10, slots 0, 1
        // and 2 shift by -10, 0 and +10.
        if ((grpVarIndex > -1) && (groupDisplayType == 1)) {
            if (isVerticalBar) {
                projectValues[0] = projectValues[0] - ((numberOfCluster / 2.0) - j) * respWidth;
                projectValues[0] = projectValues[0] + (respWidth / 2.0);
            } else {
                projectValues[1] = projectValues[1] - ((numberOfCluster / 2.0) - j) * respWidth;
                projectValues[1] = projectValues[1] + (respWidth / 2.0);
            }

            adjust_neg = 0;
            adjust_pos = 0;
        } else {
            if (isVerticalBar) {
                // The same centering uses respIndex among numberOfResponse. With one response at
                // index 0 the shift is -0.5w + 0.5w = 0, so the bar stays on the category.
                projectValues[0] = projectValues[0] - ((numberOfResponse / 2.0) - respIndex) * respWidth;
                projectValues[0] = projectValues[0] + (respWidth / 2.0);

            } else {
                projectValues[1] = projectValues[1] - ((numberOfResponse / 2.0) - respIndex) * respWidth;
                projectValues[1] = projectValues[1] + (respWidth / 2.0);
            }

            // The offsets grow by sign, so the next bar drawn from the same offsets stacks past
            // this one on its own side of zero.
            if (respValue >= 0)
                adjust_pos = adjust_pos + respValue;
            else
                adjust_neg = adjust_neg + respValue;
        }

        g.setColor(Color.cyan);
        // Bars for rows not graphed use the fill color with alpha (1 - croppedTransparency) * 255.
        // A croppedTransparency of 0.6 gives alpha 102.
        if (!(isGraphed)) {
            Color mc = new Color(clr.getRed(), clr.getGreen(), clr.getBlue(), (int) ((1 - croppedTransparency) * 255));
            g.setColor(mc);
        }

        // Bars wider than 3 pixels are filled rectangles. Narrower ones are drawn as a line as
        // thick as the bar.
        if (barWidth > 3) {
            if (!gradientDisable && gradient) {
                GradientPaint gp;
                if (isVerticalBar)
                    gp = new GradientPaint((float) projectValues[0], (float) projectValues[1], clr1, (float) projectValues[0], (float) projectValues_1[1], clr2);

                else
                    gp = new GradientPaint((float) projectValues[0], (float) projectValues[1], clr1, (float) projectValues_1[0], (float) projectValues[1], clr2);

                ((Graphics2D) g).setPaint(gp);
                // setColor replaces the Graphics2D paint, so a bar that is not graphed loses the
                // gradient and is filled in flat translucent color.
                if (!(isGraphed)) {
                    Color mc = new Color(clr.getRed(), clr.getGreen(), clr.getBlue(), (int) ((1 - croppedTransparency) * 255));
                    g.setColor(mc);
                }
            } else {
                g.setColor(clr);
                if (!(isGraphed)) {
                    Color mc = new Color(clr.getRed(), clr.getGreen(), clr.getBlue(), (int) ((1 - croppedTransparency) * 255));
                    g.setColor(mc);
                }
            }
            if (isVerticalBar) {
                // The height is the difference of the two corners, each truncated to int
                // separately, so adjacent stacked bars share exact pixel edges.
                g.fillRect((int) (projectValues[0] - barWidth / 2), (int) projectValues[1], (int) barWidth, ((int) projectValues_1[1] - (int) projectValues[1]));
            } else {
                g.fillRect((int) (projectValues[0]), (int) (projectValues[1] - barWidth / 2), ((int) projectValues_1[0] - (int) projectValues[0]), (int) barWidth);
            }

            // The outline uses outlineClr, or the same translucent fill color for a bar whose row
            // is not graphed.
            if (outlineOn) {
                g.setColor(outlineClr);
                if (!(isGraphed)) {
                    Color mc = new Color(clr.getRed(), clr.getGreen(), clr.getBlue(), (int) ((1 - croppedTransparency) * 255));
                    g.setColor(mc);
                }
                if (isVerticalBar) {
                    g.drawRect((int) (projectValues[0] - barWidth / 2), (int) projectValues[1], (int) barWidth, ((int) projectValues_1[1] - (int) projectValues[1]));
                } else {
                    g.drawRect((int) (projectValues[0]), (int) (projectValues[1] - barWidth / 2), ((int) projectValues_1[0] - (int) projectValues[0]), (int) barWidth);
                }
            }
        }
        // when barwidth is 3 pixels or less, draw a line
        else {

            if (isGraphed)
                g.setColor(clr);
            else {
                Color mc = new Color(clr.getRed(), clr.getGreen(), clr.getBlue(), (int) ((1 - croppedTransparency) * 255));
                g.setColor(mc);
            }
            // The stroke is swapped for a width of barWidth truncated to int and then restored, so
            // later drawing on g keeps its original stroke.
            Stroke oldStroke = ((Graphics2D) g).getStroke();

            ((Graphics2D) g).setStroke(new BasicStroke((int) barWidth));
            if (isVerticalBar)
                g.drawLine((int) projectValues[0], (int) projectValues[1], (int) projectValues[0], (int) projectValues_1[1]);
            else
                g.drawLine((int) projectValues[0], (int) projectValues[1], (int) projectValues_1[0], (int) projectValues[1]);
            ((Graphics2D) g).setStroke(oldStroke);
        }

        // Error bars are drawn only when no group variable is assigned.
        if (grpVarIndex == -1) {

            drawErrorHighLow(g, projectValues, projectValues_1, respValue, barCenter);
        }

        // The value goes out with the bar's screen coordinate on the category axis. drawLabels
        // later uses its labelList keys as that coordinate.
        if (showLabels) {
            if (isVerticalBar)
                populateLabels(respValue, projectValues[0]);
            else
                populateLabels(respValue, projectValues[1]);
        }
    }

    /**
     * Returns the index of the last observation whose formatted category and formatted response
     * match the strings given, and whose group matches too when a group variable is assigned.
     * Returns -1 when nothing matches.
     */
    private int getObsIndex(String catVal, String grpVal, String respVal) {
        int catIndex = filter.getVariableIndex(roles.getVariable(categoryRole, 0));
        int respIndex = filter.getVariableIndex(roles.getVariable(responseRole, 0));
        int grpIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
        int index = -1;
        for (int i = 0; i < filter.getNumberObservations(-1); i++) {
            String catValue = filter.getFormattedValue(filter.getVariableId(catIndex), i, null);
            String respValue = filter.getFormattedValue(filter.getVariableId(respIndex), i, null);
            String grpValue = filter.getFormattedValue(filter.getVariableId(grpIndex), i, null);

            if (catValue != null && catValue.equals(catVal)) {
                if (respValue != null && respValue.equals(respVal)) {
                    if (grpIndex > -1) {
                        if (grpValue != null && grpValue.equals(grpVal)) {
                            index = i;
                        }
                    } else {
                        index = i;
                    }

                }
            }

        }
        return index;
    }

    /**
     * Returns the distinct values of the category variable. The UniqueValueInterface adapter is
     * preferred and is asked with no count limit and the missing-discrete setting. Otherwise the
     * filter itself must implement DataFilterInfoInterface.
     */
    protected Object[] getUniqueCategoryValues(boolean respectFilter) {

        // Generate an array of unique category values
        Object[] uniqueCatVals = null;

        UniqueValueInterface uvi = null;
        Object o = filter.getAdapter(UniqueValueInterface.class);
        if (o instanceof UniqueValueInterface) {
            uvi = (UniqueValueInterface) o;
        }
        if (uvi != null) {
            uniqueCatVals = uvi.getUniqueValues(roles.getVariable(categoryRole, 0), respectFilter, Integer.MAX_VALUE, isMissingDiscreteIncluded());
        } else {
            uniqueCatVals = ((DataFilterInfoInterface) filter).getUniqueValues(roles.getVariable(categoryRole, 0), respectFilter);
        }
        return uniqueCatVals;

    }
}
