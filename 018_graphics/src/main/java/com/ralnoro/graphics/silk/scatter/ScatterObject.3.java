package com.ralnoro.graphics.silk.scatter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.graphics.util.SortedVector;

import java.awt.Color;
import java.awt.Image;

public abstract class ScatterObject implements GeometryInterface,	PropertyInterface,
RenderInterface, RoleInterface, ScatterInterface, UpdateInterface
{
    /** Default color for the marker */
    protected Color defaultMarkerColor = new Color(100, 100, 175);

    protected boolean singleUse = false;
    protected boolean maxGroupsExceeded = false;
    protected boolean dataViewported = false;
    protected boolean redrawRequired;
    protected boolean ourDataChanged;
    protected boolean rebuildRequired = false;
    protected boolean categoryIsCharacter;
    protected boolean responseIsCharacter;
    protected boolean allCatMissing = false;
    protected boolean allRespMissing = false;

    protected boolean isBubblePlot = false; // is it a plot with markers of varying size?

    protected int defaultJoinLineThickness;

    protected int nRespVarsTotal = 0; // count of total number of resp vars
    protected int nConstBands = 0;    //count of total number of const bands

    protected int coalesceStatistic;
    protected int selectionIndicator;
    protected int largestMarkerDrawn = 0;

    /** minimum x physical value */
    protected double minDrawX;

    /** minimum y physical value */
    protected double minDrawY;

    /** maximum x physical value */
    protected double maxDrawX;

    /** maximum y physical value */
    protected double maxDrawY;

    protected Color areaFillColor, selectionColor;

    protected Object markerColor;
    protected Object categoryVariable;
    protected Object markerShape;

    /**	The default joinline */
    protected LineStyleInterface defaultJoinLine;

    /**	The default marker */
    protected MarkerStyleInterface defaultMarkerAttrib;

    /** Current marker */
    protected Image lastGlyph;

    /**
     *   A reference to a double array that is used for storing the chart border
     *   area (minx, miny, maxx, maxy)
     */
    protected double[] cbArea;

    /**   minimum definable x & y physical values */
    protected double dataMin[];

    /** maximum definable x & y physical values */
    protected double dataMax[];

    protected LineStyleInterface[] joinLineAttribs;

    /**	The markers */
    protected MarkerStyleInterface[] markerAttribs;

    protected DataFilterReadInterface dataFilter;

    protected SortedVector catDiscrete;

    /**
     * The PropertyList which contains a list of properties which should be
     * applied the next time the picture is generated.
     */
    protected PropertyList pendingProperties;

    /**
     * This object gives the default settings for all scatter properties.
     */
    protected ScatterDefaults scatterDefaults;

    protected String[] shapeList = null;
    protected String[] englishShapeList = null;
    protected String[] joinList = null;

    /**
     * Returns the marker style at the given index; -1 gives the default marker.
     *
     * @param idx the marker index, or -1 for the default marker
     *
     * @return the marker style, or null if none is set
     */
    protected MarkerStyleInterface getMarkers(int idx) {
        MarkerStyleInterface ms = null;

        if (idx == -1)
            ms = defaultMarkerAttrib;
        else if (markerAttribs != null && idx >= 0 && markerAttribs.length > idx)
            ms = markerAttribs[idx];

        return ms;
    }

    /**
     * Sets a marker attribute. An index of -2 applies it to all markers, -1 to
     * the default marker. A null attribute clears the marker(s).
     *
     * @param idx    the marker index, -1 for the default, -2 for all
     * @param attrib a Boolean (visibility), a Color or String (color) or a
     *               MarkerStyleInterface (full style)
     *
     * @return true if the attribute was applied
     */
    protected boolean setMarkers(int idx, Object attrib) {
        MarkerStyleInterface ms = null;
        int start, end;

        // With -2, only entries already in markerAttribs change. With no array nothing is applied,
        // and an empty array applies nothing yet still returns true and asks for a redraw.
        if (idx == -2) {
            if (markerAttribs == null)
                return false;
            start = 0;
            end = markerAttribs.length - 1;
        } else if (idx == -1) {
            // The default marker is created first so that a Boolean or a color can be applied to
            // it; a null attrib then clears it again in the loop.
            if (defaultMarkerAttrib == null)
                defaultMarkerAttrib = new MarkerAttrib(true, null);
            start = end = -1;
        } else {
            if (idx < 0)
                return false;
            // A non-negative index first grows the array to hold idx + 1 entries. If that fails,
            // nothing is changed.
            if (!growMarkerAttribs(idx + 1))
                return false;
            start = end = idx;
        }

        for (int i = start; i <= end; i++) {
            if (i == -1) {
                if (attrib == null) {
                    defaultMarkerAttrib = null;
                    continue;
                }
                ms = defaultMarkerAttrib;
            } else {
                if (attrib == null) {
                    markerAttribs[i] = null;
                    continue;
                }
                // A marker created here starts with the standard shape, so a color or visibility
                // set on an empty slot still yields a drawable marker.
                if (markerAttribs[i] == null) {
                    ms = markerAttribs[i] = new MarkerAttrib(true, null);
                    ms.setShape(new Integer(getStandardMarkerShape(getMarkerMapping(null))));
                } else
                    ms = markerAttribs[i];
            }

            // Any other attrib type returns false before redrawRequired is set.
            if (ms != null) {
                if (attrib instanceof Boolean)
                    ms.setVisible(((Boolean) attrib).booleanValue());
                else if (attrib instanceof Color || attrib instanceof String)
                    ms.setColor(attrib);
                else if (attrib instanceof MarkerStyleInterface) {
                    // A full style is not stored as given; the slot receives a new MarkerAttrib
                    // built from it.
                    if (i == -1)
                        defaultMarkerAttrib = new MarkerAttrib((MarkerStyleInterface) attrib);
                    else
                        markerAttribs[i] = new MarkerAttrib((MarkerStyleInterface) attrib);
                } else
                    return false;
            }
        }

        redrawRequired = true;
        return true;
    }

    /**
     * Returns the marker styles for the values of the given role.
     *
     * @param role             the role
     * @param values           the role values, or null to use the role's values
     * @param fillWithDefaults whether missing styles get default ones
     *
     * @return the marker styles, or null if the role has none
     */
    public MarkerStyleInterface[] getMarkers(Object role, Object[] values, boolean fillWithDefaults) {
        int n;
        MarkerStyleInterface[] ms;

        if (role == null)
            return null;
        if (values == null && (values = getValues(role)) == null)
            return null;
        if ((n = values.length) <= 0)
            return null;

        ms = new MarkerStyleInterface[n];

        // Only role value 6 carries per-value styles; any other role returns null.
        if (getRoleIntValue(role) != 6)
            return null;

        for (int i = 0; i < n; i++) {
            // Styles are matched to values by position: values[i] uses marker i. Without
            // fillWithDefaults, a missing style stays null in the result.
            if ((ms[i] = getMarkers(i)) != null) {
                if (ms[i].getColor() == null && fillWithDefaults) {
                    // A stored style without a color is replaced by a new MarkerAttrib before
                    // coloring, so setColor acts on the new object and not on the stored marker.
                    ms[i] = new MarkerAttrib(ms[i]);
                    ms[i].setColor(getGroupColor(values[i], i));
                }
            } else if (fillWithDefaults) {
                Color color = getGroupColor(values[i], i);
                boolean on = isMarkerOn(i);
                ms[i] = new MarkerAttrib(on, color);
                ms[i].setShape(new Integer(getStandardMarkerShape(getMarkerMapping(null))));
            }
        }

        return ms;
    }

    /**
     * Returns the join line styles for the values of the given role.
     *
     * @param role             the role
     * @param values           the role values, or null to use the role's values
     * @param fillWithDefaults whether missing styles get default ones
     *
     * @return the line styles, or null if the role has none
     */
    public LineStyleInterface[] getLines(Object role, Object[] values, boolean fillWithDefaults) {
        int n;
        LineStyleInterface[] ls;

        if (role == null)
            return null;
        if (values == null && (values = getValues(role)) == null)
            return null;
        if ((n = values.length) <= 0)
            return null;

        ls = new LineStyleInterface[n];

        // Only role value 6 carries per-value lines; any other role returns null.
        if (getRoleIntValue(role) != 6)
            return null;

        for (int i = 0; i < n; i++) {
            // The default line is visible only when join style i is positive. Without
            // fillWithDefaults every entry starts null and stays null unless its group has a
            // stored line.
            if (fillWithDefaults)
                ls[i] = new LineAttrib(getJoinLineStyle(i) > 0, getJoinLineColor(i), defaultJoinLineThickness);
            else
                ls[i] = null;

            GroupData gd;
            // The group is looked up by value, and the group's own index, not the position i,
            // selects its join style and stored line. The fallback color still uses the position
            // i.
            if ((gd = getGroupData(values[i])) != null) {
                // A group whose join style is below 1 hides the default line, or leaves null when
                // no default was built.
                if (getJoinLineStyle(gd.getIndex()) < 1) {
                    if (ls[i] != null)
                        ls[i].setVisible(false);
                } else {
                    LineStyleInterface la;
                    // A stored join line for the group replaces the default outright.
                    if ((la = getJoinLine(gd.getIndex())) != null)
                        ls[i] = la;
                    else if (fillWithDefaults) {
                        Color color = getGroupColor(values[i], i);
                        ls[i] = new LineAttrib(true, color, defaultJoinLineThickness);
                    }
                }
            }
        }

        return ls;
    }

    public LineStyleInterface[] getLineStyles() {
        // Without per-group lines, the default line is returned only when the default join style
        // is positive.
        if (joinLineAttribs == null) {
            if (getJoinLineStyle(-1) <= 0)
                return null;
            return new LineStyleInterface[] { defaultJoinLine };
        }
        return joinLineAttribs;
    }

    public MarkerStyleInterface[] getMarkerStyles() {
        if (!areMarkersOn())
            return null;

        if (markerAttribs == null) {
            if (defaultMarkerAttrib != null)
                return new MarkerStyleInterface[] { defaultMarkerAttrib };

            // When markerColor is not a Color, for example a String that verifyMarkerColor
            // accepted, the fixed default color is used.
            Color color = markerColor instanceof Color ? (Color)markerColor : defaultMarkerColor;
            MarkerStyleInterface ms = new MarkerAttrib(true, color);
            ms.setShape(new Integer(getStandardMarkerShape(markerShape)));
            ms.setFilled(isMarkerFilled());
            return new MarkerStyleInterface[] { ms };
        }
        return markerAttribs;
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Color c) {
        selectionColor = c;
    }

    public boolean areAllMissing() {
        // Constant bands still give something to draw, so missing data counts as all missing only
        // when there are none.
        return (allCatMissing || allRespMissing) && nConstBands <= 0;
    }

    public boolean areMaxGroupsExceeded() {
        return maxGroupsExceeded;
    }

    public double getMinX(boolean fullrange) {
        // When the data is viewported, the drawn range is returned unless the full range is asked
        // for.
        if (!fullrange && dataViewported)
            return minDrawX;
        return dataMin[0];
    }

    public double getMinY(boolean fullrange) {
        double d = dataMin[1];

        if (!fullrange && dataViewported)
            return minDrawY;
        // Entries 5 and 6 of dataMin also lower the y minimum when they are not NaN. If dataMin[1]
        // itself is NaN, Math.min keeps the result NaN.
        if (!Double.isNaN(dataMin[5]))
            d = Math.min(d, dataMin[5]);
        if (!Double.isNaN(dataMin[6]))
            d = Math.min(d, dataMin[6]);
        return d;
    }

    public double getMaxX(boolean fullrange) {
        if (!fullrange && dataViewported)
            return maxDrawX;
        return dataMax[0];
    }

    public double getMaxY(boolean fullrange) {
        double d = dataMax[1];

        if (!fullrange && dataViewported)
            return maxDrawY;
        // Entries 5 and 6 of dataMax raise the y maximum in the same way; a NaN dataMax[1] stays
        // NaN.
        if (!Double.isNaN(dataMax[5]))
            d = Math.max(d, dataMax[5]);
        if (!Double.isNaN(dataMax[6]))
            d = Math.max(d, dataMax[6]);
        return d;
    }

    /**
     * Returns the discrete value mapper if the given variable is the category
     * variable (compared case-insensitively).
     */
    public SortedVector getDiscreteMapper(Object var) {
        if (var == null || categoryVariable == null)
            return null;

        // Names are compared ignoring case, so "Age" and "AGE" both select catDiscrete.
        String s1 = var.toString();
        String s2 = categoryVariable.toString();
        if (s1 != null && s2 != null && s1.equalsIgnoreCase(s2))
            return catDiscrete;
        return null;
    }

    public boolean getDataChanged() {
        return ourDataChanged;
    }

    public void setDataChanged(boolean changed) {
        ourDataChanged = changed;
    }

    public boolean isRedrawRequired() {
        return redrawRequired;
    }

    public void setRedrawRequired(boolean redraw) {
        redrawRequired = redraw;
    }

    public void setRebuildRequired(boolean rebuild) {
        rebuildRequired = rebuild;
    }

    public double[] getChartBorderArea() {
        return cbArea;
    }

    public void setChartBorderArea(double minx, double miny, double maxx, double maxy) {
        if (cbArea == null)
            cbArea = new double[4];

        cbArea[0] = minx;
        cbArea[1] = miny;
        cbArea[2] = maxx;
        cbArea[3] = maxy;
    }

    public int getLargestMarkerDrawn() {
        // Bubble plots, whose markers vary in size, always report 0.
        if (isBubblePlot)
            return 0;
        return largestMarkerDrawn;
    }

    protected boolean verifySortedOrder(int sorted) {
        // Only -1, 0 and 1 are valid sort orders.
        return sorted == -1 || sorted == 0 || sorted == 1;
    }

    protected boolean verifyCategory(Object id) {
        if (!verifyVariableId(id, false))
            return false;
        return true;
    }

    /**
     * Checks a tip variable; when allowPattern is set, any String is accepted.
     */
    protected boolean verifyTip(Object id, boolean allowPattern) {
        // A null tip is accepted. With allowPattern, any String passes even when it names no
        // variable.
        if (id != null && !verifyVariableId(id, false)) {
            if (allowPattern && id != null && id instanceof String)
                return true;
            return false;
        }
        return true;
    }

    protected boolean verifyGroup(Object id) {
        // A null group is accepted.
        if (id != null && !verifyVariableId(id, false))
            return false;
        return true;
    }

    /**
     * Checks a URL variable, which must be a valid non-numeric variable.
     */
    protected boolean verifyURL(Object id) {
        // Without a data filter, every URL id is rejected.
        if (dataFilter == null)
            return false;
        if (id != null && !verifyVariableId(id, false))
            return false;
        if (dataFilter.isNumericVariable(id))
            return false;
        return true;
    }

    /**
     * Checks a marker size, which is a positive number or a numeric variable.
     */
    protected boolean verifyMarkerSize(Object value) {
        if (value == null)
            return true;

        if (value instanceof Number) {
            // The size is truncated before the test, so 0.5 is rejected while 1.9 passes as 1.
            if (((Number) value).intValue() <= 0)
                return false;
        } else {
            // Any other non-String type is rejected; a String must pass verifyVariableId with
            // true.
            if (!(value instanceof String))
                return false;
            if (!verifyVariableId(value, true))
                return false;
        }
        return true;
    }

    /**
     * Checks a marker color, which is a Color, a numeric variable or a
     * parsable color string.
     */
    protected boolean verifyMarkerColor(Object value) {
        if (value == null || value instanceof Color)
            return true;

        if (value instanceof String) {
            // A String passes if it is accepted as a variable or parses as a color.
            if (!verifyVariableId(value, true) && ColorParse.getColorFromString((String) value) == null)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Checks a marker opacity, which is a numeric variable or a number
     * between 0 and 1.
     */
    protected boolean verifyMarkerOpacity(Object value) {
        if (value == null)
            return true;

        if (value instanceof String) {
            if (!verifyVariableId(value, true))
                return false;
        } else {
            if (!(value instanceof Number))
                return false;
            double opacity = ((Number) value).doubleValue();
            // Both ends are allowed, so 0.0 and 1.0 pass, while NaN and infinities fail.
            if (Double.isInfinite(opacity) || Double.isNaN(opacity) || opacity < 0.0 || opacity > 1.0)
                return false;
        }
        return true;
    }

    /**
     * Checks a marker shape: a variable, a shape name (localized or English),
     * an Image or a shape number from 0 to 7.
     */
    protected boolean verifyMarkerShape(Object value) {
        String s = null;

        // Unlike the other marker checks, a null shape is rejected.
        if (value == null)
            return false;

        if (value instanceof String) {
            s = (String) value;
            // A variable id is accepted before the shape names are searched. Names match ignoring
            // case, in either the localized or the English list.
            if (verifyVariableId(s, false))
                return true;
            if (shapeList == null && englishShapeList == null)
                return false;
            if (shapeList != null) {
                int n = shapeList.length;
                for (int i = 0; i < n; i++)
                    if (s.equalsIgnoreCase(shapeList[i]))
                        return true;
            }
            if (englishShapeList != null) {
                int n = englishShapeList.length;
                for (int i = 0; i < n; i++)
                    if (s.equalsIgnoreCase(englishShapeList[i]))
                        return true;
            }
        } else {
            if (value instanceof Image)
                return true;
            if (value instanceof Number) {
                // The number is truncated, so 7.9 passes as 7 and -0.5 passes as 0.
                int i = ((Number) value).intValue();
                if (i >= 0 && i <= 7)
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns the data range used for coalescing: the smaller of the x and y
     * ranges when both are defined, otherwise whichever one is defined.
     */
    protected double getCoalesceRange() {
        double min, max;

        // The larger of the two defined ranges is used, with x winning ties. For example, x 0..10
        // and y 0..4 gives 10, and x 0..2 and y 0..4 gives 4. When the y range is undefined, the x
        // range is used even if it is NaN, and the result is then NaN.
        if (!Double.isNaN(dataMin[1]) && !Double.isNaN(dataMax[1])) {
            if (!Double.isNaN(dataMin[0]) && !Double.isNaN(dataMax[0])) {
                if (dataMax[0] - dataMin[0] < dataMax[1] - dataMin[1]) {
                    min = dataMin[1];
                    max = dataMax[1];
                } else {
                    min = dataMin[0];
                    max = dataMax[0];
                }
            } else {
                min = dataMin[1];
                max = dataMax[1];
            }
        } else {
            min = dataMin[0];
            max = dataMax[0];
        }

        if (!Double.isNaN(min) && !Double.isNaN(max))
            return max - min;
        return Double.NaN;
    }

    /**
     * Method to provide user with the marker shapes currently available.
     * Unless all markers are constant size, only the sizable shapes are
     * listed. The last shape is left out when no glyph is set.
     *
     * @return the list/array of possible marker shapes
     */
    protected Object[] getCurrentShapeList() {
        boolean allSizable = areMarkersConstantSize(); //markers all same size so all shapes usable
        int resizableCount = 0, defMarkerListIndex = 0;
        // The last shape is offered only when a glyph is set. shapeList, englishShapeList and
        // ScatterInterface.shapeObjList must stay parallel and hold at least slen entries, and
        // shapeList must not be null here.
        int slen = (lastGlyph == null) ? (shapeList.length - 1) : shapeList.length;

        if (allSizable)
            resizableCount = slen;
        else {
            // This count must use the same test as the fill loop below, or the array size and the
            // number of entries written disagree.
            for (int i = 0; i < slen; i++)
                if (isSizableMarker(ScatterInterface.shapeObjList[i]))
                    resizableCount++;
        }

        Object[] currentShapeList = new Object[resizableCount];

        if (currentShapeList == null)  // return something in case how it could fail
            return shapeList;

        for (int i = 0; i < slen; i++) {
            // Each entry pairs the shape number with its localized and English names.
            if (allSizable || isSizableMarker(ScatterInterface.shapeObjList[i]))
                currentShapeList[defMarkerListIndex++] =
                    new SILKNumber(ScatterInterface.shapeObjList[i].intValue(), shapeList[i],
                                   englishShapeList[i]);
        }

        return currentShapeList;
    }

    /**
     * This method returns ScatterObject property values.
     *
     * @param propertyID The property ID to use in fetching. To see which
     *        properties currently exist, see the ScatterPlot documentation
     *        or look into the PropertyInterface public interface.
     *
     *
     * @return	the propertyValue of the propertyID
     */
    protected Object fetchProperty(int propertyID) {

        // A pending value is returned ahead of the current one, so a value that was set but not
        // yet applied reads back as set.
        Object propertyValue = null;
        LineStyleInterface ls;

        // Check the pending properties

        if (isPropertyPending(propertyID))
            return pendingProperties.getValueById(propertyID);

        switch (propertyID) {
        case 2001:       // sorted order
            propertyValue = getSortOrder(ROLE_X);
            break;

        case 2002:          // data category
            propertyValue = getCategory();
            break;

        case 2004:               // data tip
            propertyValue = getTip();
            break;


        case 2005:                             // group variable
            propertyValue = getGroup();             // might be a String (variable name) or an Integer (zero-based column index).
            break;
        case 2006:                // Size of the marker
            propertyValue = getMarkerSize();
            break;

        case 2007:
            propertyValue = new Boolean(areMarkersAutoSized());
            break;

        case 2008:
            propertyValue = new Integer(getMinimumMarkerSize());
            break;

        case 2009:
            propertyValue = new Integer(getMaximumMarkerSize());
            break;

        case 2010:
            propertyValue = new Double(getMinimumMarkerDataValue());
            break;

        case 2011:
            propertyValue = new Double(getMaximumMarkerDataValue());
            break;

        case 2013:               // fill color of marker
            propertyValue = getMarkerColor();
            break;

        case 2014:
            propertyValue = getMarkerOpacity();
            break;

        case 2015:		// shape of the marker
            propertyValue = getMarkerShapeString();
            break;

        case 2016:				// symbol marker
            propertyValue = getMarkerGlyph();
            break;

        case 2017:		// outline and fill flags
            propertyValue = new Boolean(isMarkerFilled());
            break;

        case 2018:
            propertyValue = new Boolean(areMarkerOutlinesOn());
            break;

        case 2019:
            propertyValue = getMarkerOutlineColor();
            break;

        case 2020:        // join line style
            propertyValue = new Integer(getJoinLineStyle(null));
            break;

        case 2021:        // join line color
            propertyValue = getJoinLineColor();
            break;

        case 2022:        // join line thickness
            propertyValue = new Integer(getJoinLineThickness());
            break;

        case 2023:			// area fill flag
            propertyValue = new Boolean(isAreaFillOn());
            break;

        // With no area fill color, the join line color property is returned instead.
        case 2024:			// area fill color
            if (areaFillColor == null)   // No fill, return joinlinecolor
                propertyValue = getPropertyValue(2021);
            else
                propertyValue = getAreaFillColor() ;
            break;

        case 2025:        // chart border
            propertyValue = new Boolean(isChartBorderOn());
            break;

        case 2026:        // chart border color
            propertyValue = getChartBorderColor();
            break;

        case 2027:        // chart border line width
            propertyValue = new Integer(getChartBorderLineWidth());
            break;

        case 2028:        // ramp (current color index)
            propertyValue = getColorRamp();
            break;

        case 2029:
        case 2030:
            // 2029 and 2030 share getColorRamp and are told apart by the boolean.
            propertyValue = getColorRamp(propertyID == 2029);
            break;

        case 2031:        // ramp (current alpha info)
            propertyValue = getAlphaRamp();
            break;

        // These three shape tests use a pending shape when there is one, so they answer for the
        // shape about to be applied.
        case 2033:
            Object pval1;

            if (isPropertyPending(2015))
                pval1 = fetchProperty(2015);
            else
                pval1 = getMarkerShape();

            propertyValue = new Boolean(isSizableMarker(pval1));

            break;
        case 2034:
            Object pval2;

            if (isPropertyPending(2015))
                pval2 = fetchProperty(2015);
            else
                pval2 = getMarkerShape();

            propertyValue = new Boolean(isFillableMarker(pval2));
            break;

        case 2035:
            Object pval3;

            if (isPropertyPending(2015))
                pval3 = fetchProperty(2015);
            else
                pval3 = getMarkerShape();

            propertyValue = new Boolean(isOutlinedMarker(pval3));
            break;

        case 2036:
            propertyValue = new Boolean(areMarkersOn());
            break;

        case 2037:
            propertyValue = getCurrentShapeList();
            break;

        case 2038:
            propertyValue = new Boolean(isCoalesceOn());
            break;

        case 2039:
            propertyValue = new Double(getCoalesceDistance());
            break;

        case 2040:
            propertyValue = getCoalesceStatistic();
            break;

        // 2041 gives the stored int, while 2040 goes through getCoalesceStatistic.
        case 2041:
            propertyValue = new Integer(coalesceStatistic);
            break;

        case 2042:
            propertyValue = new Double(getCoalesceRange());
            break;

        case 2043:
            propertyValue = new Boolean(isMappedMarker(markerShape));
            break;

        // When the observation count exceeds maxSplineCount, the last join option is withheld.
        // With only one join option, or none, the result is then null.
        case 2044:
            if (dataFilter != null && (dataFilter.getNumberObservations(-1)) > scatterDefaults.maxSplineCount) {
                /* Too many observations: the last join option is left out. */
                if (joinList != null && joinList.length > 1) {
                    int len = joinList.length - 1;
                    if ((propertyValue = new String[len]) != null)
                        for (int i = 0; i < len; i++) {
                            ((String[])propertyValue)[i] = joinList[i];
                        }
                }
            } else
                propertyValue = joinList;
            break;

        // 2046 to 2048 return null when there is no regression line.
        case 2045:
            propertyValue = getLinearRegressionLine();
            break;

        case 2046:
            if ((ls = getLinearRegressionLine()) != null)
                propertyValue = new Boolean(ls.isVisible());
            break;

        case 2047:
            if ((ls = getLinearRegressionLine()) != null)
                propertyValue = ls.getColor();
            break;

        case 2048:
            if ((ls = getLinearRegressionLine()) != null)
                propertyValue = new Integer(ls.getWidth());
            break;

        case 2049:
            propertyValue = new Boolean(categoryIsCharacter);
            break;

        case 2050:
            propertyValue = new Boolean(responseIsCharacter);
            break;

        case 2051:
            propertyValue = new Boolean(scatterDefaults.alwaysShowSelectedMarkers);
            break;

        case 2052:
            propertyValue = getSelectionIndicator();
            break;

        // 2053 gives the stored int, while 2052 goes through getSelectionIndicator.
        case 2053:
            propertyValue = new Integer(selectionIndicator);
            break;

        case 2054:
            propertyValue = new Boolean(areMarkerShadowsOn());
            break;

        case 2055:
            propertyValue = getMarkerShadowColor();
            break;

        case 2056:
            propertyValue = new Double(getMarkerShadowSoftness());
            break;

        case 2057:
            propertyValue = new Integer(getMarkerShadowOffset());
            break;

        case 2058:
            propertyValue = new Integer(nRespVarsTotal);
            break;

        case 2061:
            propertyValue = new Integer(getSortAlgorithm());
            break;

        case 2062:
            propertyValue = new Boolean(isBubbleStylePlot());
            break;

        case 2063:
            propertyValue = new Boolean(singleUse);
            break;

        case 2064:
            propertyValue = new Boolean(scatterDefaults.skipMiss);
            break;

        case 2065:
            propertyValue = getBaseLineValue();
            break;

        case 2066:
            propertyValue = getBaseLine();
            break;


        // A marker built here when no default is set is returned but not stored, so later changes
        // to it do not reach defaultMarkerAttrib.
        case 2068:   /* Default marker style, or null when markers are off. */
            MarkerStyleInterface ms0 = null;

            if (!areMarkersOn()) //return null if markers off
                propertyValue = null;
            else if ((ms0 = getMarkers(-1)) == null) {
                Color color = markerColor instanceof Color ? (Color)markerColor : defaultMarkerColor;
                ms0 = new MarkerAttrib(true, color);
                ms0.setShape(new Integer(getStandardMarkerShape(markerShape)));
                ms0.setFilled(isMarkerFilled());
                propertyValue = ms0;
            } else
                propertyValue = ms0;
            break;

        case 2069:  /* Default join line, or null when join lines are off. */
            if (getJoinLineStyle(-1) <= 0)
                propertyValue = null;
            else propertyValue = getJoinLine(-1);
            break;

        case 2070:     /* We don't pass these.... send a valid return. */
            propertyValue = new Boolean(true);
            break;

        case 2071:         /* We don't pass these.... send a valid return. */
            propertyValue = new Boolean(true);
            break;

        // Unknown IDs return null.
        default:
        }

        return propertyValue;
    }
}
