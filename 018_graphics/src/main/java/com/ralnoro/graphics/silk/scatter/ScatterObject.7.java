package com.ralnoro.graphics.silk.scatter;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.SortedVector;

import java.awt.Color;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The abstract class ScatterObject is the base class for all plots that show points with
 * a category role for one axis and a response role for the other axis.
 * The ScatterObject maintains the binding with the dataFilter, for example, preprocessing
 * the data prior to plotting. The ScatterObject also maintains the association between
 * the data and the view attributes like colors and line attributes.
 *
 * @see ScatterObject#dataFilter
 * @see ScatterInterface
 */
public abstract class ScatterObject implements GeometryInterface, PropertyInterface, RenderInterface, RoleInterface, ScatterInterface, UpdateInterface {
    protected Object markerColor;
    protected boolean colorRoleToMappedDataRange;
    protected Object markerOpacity;

    protected Object markerSize;
    protected Object markerShape;
    protected DataFilterReadInterface dataFilter;
    protected ColorInterface clrRamp;
    protected ColorInterface contRamp;
    protected ColorInterface disRamp;
    /**
     * 1 is color, 2 is grow, and any other value is smart. setSelectionIndicator only stores 0, 1
     * or 2.
     */
    protected int selectionIndicator;
    protected String smartNLS;
    protected String colorNLS;
    protected String growNLS;
    protected boolean redrawRequired;
    protected boolean ourDataChanged;
    protected boolean rebuildRequired;
    protected boolean categoryIsCharacter;
    protected boolean responseIsCharacter;
    protected int minMarkerSize;
    protected int maxMarkerSize;
    protected int coalesceStatistic;
    protected double minMarkerDataValue;
    protected double maxMarkerDataValue;
    protected LineStyleInterface defaultJoinLine;
    protected LineStyleInterface baseLine;
    protected MarkerStyleInterface defaultMarkerAttrib;
    protected int defaultJoinLineThickness;
    /**
     * Used for every value of the type role in getColors.
     */
    protected Color defaultMarkerColor = new Color(100, 100, 175);
    protected int componentWidth;
    protected int componentHeight;
    protected boolean catIsExternal;
    protected boolean respIsExternal;
    protected ScatterDefaults scatterDefaults;
    protected boolean isBubblePlot;

    /**
     * The response variables; bands are held as BandData entries bound to an
     * upper and/or a lower limit.
     */
    protected Vector responseVariables;
    /**
     * Each response slot points at an entry of responseVariables, and respSlotIsUpper says which
     * side of that entry it draws. A two-sided band takes two slots that point at the same entry.
     */
    protected int[] respSlotIdx;
    protected boolean[] respSlotIsUpper;
    protected double[] dataMin;
    protected double[] dataMax;
    protected int nRespVarsTotal;
    protected int nRespVarsToShow;

    protected LineStyleInterface[] joinLineAttribs;

    protected MarkerStyleInterface[] markerAttribs;

    protected SortedVector typMapper;
    protected SortedVector catDiscrete;
    protected int catSorted;
    protected Roles roles;
    protected RoleEvent roleEvt;
    protected Vector grpVals;
    protected Object groupVariable;
    /**
     * Each row is {upper, lower}, with NaN for a side not yet given. Only the first nConstBands
     * rows are in use. These bands take no response slot.
     */
    protected double[][] constOnlyBands;
    protected int nConstBands;
    protected Object[] catValues;
    protected Object[] respValues;

    /**
     * Either side may be null: roles 56 and 57 each add an entry with only one limit set.
     */
    class BandData{
        public BandData(Object upper, Object lower){
            this.upper = upper;
            this.lower = lower;
        }
        public Object upper;
        public Object lower;
    }

    /**
     * Designate variables to form bands.
     */
    public boolean setBand(Object role, Object ids, boolean add){
        Object respDataId1 = null;
        Object respDataId2 = null;
        Object target = null;
        boolean numBand1 = false;
        boolean numBand2 = false;
        int idType;
        int numItems = 0;
        int irole = getRoleIntValue(role);

        if (dataFilter == null || getGroup() != null)
            return false;

        switch (irole) {
        case 57: // lower
        case 56: // upper
        case 54: // bands
            idType = Extract.getSourceType(ids);
            numItems = Extract.getNumberItems(ids, idType);
            break;
        default:
            return false;
        }

        switch (irole) {
        case 54:
            if (numItems < 2)
                return false;
            respDataId1 = Extract.getObject((Object) ids, 0, idType);
            respDataId2 = Extract.getObject((Object) ids, 1, idType);
            break;
        case 56:
            if (numItems < 1)
                return false;
            respDataId1 = Extract.getObject((Object) ids, 0, idType);
            break;
        case 57:
            if (numItems < 1)
                return false;
            respDataId2 = Extract.getObject((Object) ids, 0, idType);
            break;
        }

        // Determine the actual Variable and/or Variable IDs; numbers are constant bands
        Object tmp;
        // A variable id resolved by the filter wins over the numeric reading. Anything that is
        // neither a variable nor a Number becomes null, which makes the role switch below return
        // false.
        if ((tmp = dataFilter.getExactVariableId(respDataId1)) != null)
            respDataId1 = tmp;
        else if (respDataId1 != null && (respDataId1 instanceof Number))
            numBand1 = true;
        else
            respDataId1 = null;

        if ((tmp = dataFilter.getExactVariableId(respDataId2)) != null)
            respDataId2 = tmp;
        else if (respDataId2 != null && (respDataId2 instanceof Number))
            numBand2 = true;
        else
            respDataId2 = null;

        if (!add)
            removeResponseRole(target, irole);

        // Add New Response Values
        if (isOurResponseVariable(respDataId1) >= 0 || isOurResponseVariable(respDataId1) >= 0)
            return false;

        BandData bd;
        int idx;
        switch (irole) {
        case 54:
            if (respDataId1 == null || respDataId2 == null)
                return false;
            // Two constants go only to constOnlyBands. nRespVarsTotal does not change, so
            // nRespVarsToShow is not raised by a constant band.
            if (numBand1 && numBand2) {
                // The limit of 100 rows is checked only here, for a pair of constants.
                if (nConstBands >= 100)
                    return false;
                constOnlyBands[nConstBands][0] = ((Number)respDataId1).doubleValue();
                constOnlyBands[nConstBands][1] = ((Number)respDataId2).doubleValue();
                nConstBands++;
                break;
            }
            responseVariables.addElement(new BandData(respDataId1, respDataId2));
            // The upper slot comes first, then the lower. For example, with an empty vector the
            // new entry is index 0, slots 0 and 1 both point at it, and nRespVarsTotal becomes 2.
            respSlotIsUpper[nRespVarsTotal] = true;
            respSlotIdx[nRespVarsTotal++] = responseVariables.size() - 1;
            respSlotIsUpper[nRespVarsTotal] = false;
            respSlotIdx[nRespVarsTotal++] = responseVariables.size() - 1;
            break;
        case 56:
            if (respDataId1 == null)
                return false;
            idx = getFirstEmptyBand(false);
            // When getBandData gives an entry for idx, the upper limit is written into that entry
            // and the new slot points at it; no entry is added.
            if ((bd = getBandData(idx)) != null){
                bd.upper = respDataId1;
                respSlotIsUpper[nRespVarsTotal] = true;
                respSlotIdx[nRespVarsTotal++] = idx;
            } else if (numBand1) {
                // A numeric upper fills the row returned by getFirstEmptyConstBand, or else
                // appends a row whose lower is NaN.
                if ((idx = getFirstEmptyConstBand(false)) < 0) {
                    constOnlyBands[nConstBands][0] = ((Number)respDataId1).doubleValue();
                    constOnlyBands[nConstBands][1] = Double.NaN;
                    nConstBands++;
                } else
                    constOnlyBands[idx][0] = ((Number)respDataId1).doubleValue();
            } else {
                responseVariables.addElement(new BandData(respDataId1, null));
                respSlotIsUpper[nRespVarsTotal] = true;
                respSlotIdx[nRespVarsTotal++] = responseVariables.size() - 1;
            }
           break;
        case 57:
            if (respDataId2 == null)
                return false;
            idx = getFirstEmptyBand(true);
            if ((bd = getBandData(idx)) != null){
                bd.lower = respDataId2;
                respSlotIsUpper[nRespVarsTotal] = false;
                respSlotIdx[nRespVarsTotal++] = idx;
            } else if (numBand2) {
                // This mirrors the upper case: a new row gets NaN as its upper.
                if ((idx = getFirstEmptyConstBand(true)) < 0) {
                    constOnlyBands[nConstBands][0] = Double.NaN;
                    constOnlyBands[nConstBands][1] = ((Number)respDataId2).doubleValue();
                    nConstBands++;
                } else
                    constOnlyBands[idx][1] = ((Number)respDataId2).doubleValue();
            } else {
                responseVariables.addElement(new BandData(null, respDataId2));
                respSlotIsUpper[nRespVarsTotal] = false;
                respSlotIdx[nRespVarsTotal++] = responseVariables.size() - 1;
            }
            break;
        }

        // Bands are drawn with the category axis sorted ascending.
        setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_ASCENDING);

        nRespVarsToShow = nRespVarsTotal;
        // With more than one response shown, a variable-mapped marker color (a String) is dropped
        // and the discrete ramp is used, so each response keeps its own color.
        if (nRespVarsToShow > 1) {
            if (markerColor instanceof String) {
                setMarkerColor(null);
            }
            clrRamp = disRamp;
        }
        // The one shared roleEvt is overwritten and thrown again; listeners must not keep it.
        if (roles != null && roleEvt != null) {
            roleEvt.type = 1;
            roleEvt.role = irole;
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = new Object[]{respDataId1, respDataId2};
            roleEvt.source = this;
            roleEvt.dataSource = dataFilter.getSource();
            roleEvt.target = target;
            roles.throwRoleEvent(roleEvt);
        }
        rebuildRequired = true;
        // Index 1 holds the response data range. NaN marks it unknown after the set of responses
        // changes.
        dataMin[1] = dataMax[1] = Double.NaN;
        ourDataChanged = true;
        return true;
    }

    /**
     * Remove variables from the bands.
     */
    public boolean removeBand(Object id){
        int idType;
        int numItems;
        boolean success = true;

        idType = Extract.getSourceType(id);

        numItems = Extract.getNumberItems(id, idType);

        for (int i = 0; i < numItems; i++) {
            Object objectName;

            if ((objectName = Extract.getObject(id, i, idType)) != null) {
                success &= removeResponseRole(objectName, 54);
            } // if found the object in the list of names
        } // for each id

        return success;
    }

    /**
     * Return the individual values for the category, response, group or type
     * role for the current view. If there are no values then return null.
     *
     * @param role The  role id applied to the variable.
     *
     * @return            References to the individual values in the sorted order.
     */
    @Override
    public Object[] getValues(Object role) {

        int n = 0;
        int irole = getRoleIntValue(role);
        boolean getSorted = false;
        boolean reverse = false;
        SortedVector vec = null;
        Object[] out = null;

        switch (irole) {
        // Response roles have only externally set values; without them the null vec below yields
        // null.
        case 17: // fall through
        case 25: // response roles
            if (respValues != null)
                return respValues;
            break;
        case 1: // fall through
        case 24: // category roles

            // A catSorted of -1 gives sorted order reversed, 1 gives sorted order, and any other
            // value gives insertion order.
            switch (catSorted) {
            case -1: reverse = true;// fall through
            case 1: getSorted = true;// fall through
            default: break;
            }

            // Externally set category values are returned as stored, without sorting or reversing.
            if (catValues != null)
                return catValues;
            if (catDiscrete != null)
                vec = catDiscrete;
            break;
        case 18: // type role
            vec = typMapper;
            break;
        case 6: // group role
            // The group role returns a fresh copy of grpVals, or null when it is empty.
            if (grpVals != null && (n = grpVals.size()) > 0) {
                if ((out = new Object[n]) == null)
                    return null;
                grpVals.copyInto(out);
                return out;
            }
            return null;
        } // switch

        if (vec == null || (n = vec.size()) <= 0)
            return null;

        if ((out = new Object[n]) == null)
            return null;

        // The vector's retrieval mode is switched only for this loop and restored at the end.
        boolean sorted = vec.isRetrieveInSortedOrder();

        vec.setRetrieveInSortedOrder(getSorted);
        for (int i = 0; i < n; i++) {
            switch (irole) {
            case 1: // fall through

            case 24:
            default:
                // Reversing fills from the end. With n = 3, elementAt(0) goes to out[2] and
                // elementAt(2) goes to out[0].
                if (reverse)
                    out[n - 1 - i] = vec.elementAt(i);
                else
                    out[i] = vec.elementAt(i);
                break;
            } // switch
        } // for i
        vec.setRetrieveInSortedOrder(sorted);
        return out;
    }

    /**
     * Set the individual values for the category or response roles of
     * character variables for the current view. A null value clears
     * the externally set values.
     *
     * @param role The  role id applied to the variable.
     * @param ids The individual values for variable indicated by the role id.
     *
     * @return            boolean indicating if the ScatterObject values could be set for the
     * respective role and variable.
     */
    @Override
    public boolean setValues(Object role, Object ids) {
        int n = 0;
        int idType;
        int irole = getRoleIntValue(role);
        Object[] tmp = null;
        Vector vec = null;
        switch (irole) {
        case 1: // fall through
        case 24:
            if (ids != null && categoryIsCharacter == false)
                return false;
            break;
        case 17: // fall through
        case 25:
            if (ids != null && responseIsCharacter == false)
                return false;
            break;
        default: return false;
        }

        if (ids != null) {
            if ((vec = new Vector()) == null)
                return false;

            if (ids instanceof Enumeration) {
                // An Enumeration is consumed here and cannot be read again by the caller.
                while (((Enumeration)ids).hasMoreElements())
                    vec.addElement(((Enumeration)ids).nextElement());
                n = vec.size();
            } else {
                idType = Extract.getSourceType(ids);
                n = Extract.getNumberItems(ids, idType);
                if (n < 0)
                    return false;
                for (int i = 0; i < n; i++)
                    vec.addElement((Object) Extract.getObject(ids, i, idType));
            }
        }

        switch (irole) {
        case 1: // fall through
        case 24:
            if (categoryIsCharacter == false)
                return false;
            if (vec == null) {
                catIsExternal = false;
                break;
            }
            if ((tmp = new Object[n]) == null)
                return false;
            catIsExternal = true;
            catValues = tmp;
            break;
        case 17: // fall through
        case 25:
            if (responseIsCharacter == false)
                return false;
            if (vec == null) {
                respIsExternal = false;
                break;
            }
            if ((tmp = new Object[n]) == null)
                return false;
            respIsExternal = true;
            respValues = tmp;
            break;
        } // switch

        if (tmp != null) {
            // Copy the non-null values
            n = vec.size();
            for (int i = 0; i < n; i++) {
                Object id;

                // Null items leave the matching array entry null.
                if ((id = vec.elementAt(i)) != null)
                    tmp[i] = id;
            } // for i
        }

        rebuildRequired = true;
        redrawRequired = true;
        return true;
    }

    /**
     * Return the marker colors from a specified role
     * for the ScatterObject.
     */
    @Override
    public Color[] getColors(Object role, Object[] values) {
        int n = 0;
        Color[] out = null;
        int irole = getRoleIntValue(role);

        if (values != null && (n = values.length) > 0)
            switch (irole) {
                case 6: // group role
                    if ((out = new Color[n]) == null)
                        return null;

                    for (int i = 0; i < n; i++) {
                        out[i] = getGroupColor((Object) values[i], i);
                    } // for i
                    break;

                case 18: // type role
                    if ((out = new Color[n]) == null)
                        return null;

                    for (int i = 0; i < n; i++)
                        out[i] = defaultMarkerColor;
                    break;
            } // switch

        return out;
    }

    /**
     * Return the complete list of colors of the current color ramp.
     * If there is no ramp or it has no colors return null.
     * @return          All of the marker colors being used for this range of data
     * .
     */
    @Override
    public Color[] getColors() {
        if (clrRamp != null && clrRamp.getNumberColors() > 0)
            return clrRamp.getColors();

        return null;
    }


    /**
     * Get size of markers.  Null is the default.
     * If a user has set an exact value then this should return an integer value.
     * If the value is an id to a variable, then this should return a variable id.
     */
    @Override
    public Object getMarkerSize() {
        return markerSize;
    }

    /**
     * Set the marker size either from a known value or from a dynamic assignment through
     * a bound variable.  A null value turns on automatic marker sizing.
     */
    @Override
    public boolean setMarkerSize(Object newSize) {

        // This is read before any change so the role event can report the variable that was
        // replaced.
        boolean wasMapped = markerSize instanceof String;
        Object oldValue = markerSize;

        // Check value
        if (!verifyMarkerSize(newSize))
            return false;

        // Set Marker Size
        if (newSize == null) { // default
            // setAutoSizeMarkers already computes a size; this second call decides between that
            // size and the default. It fails when the height is not positive or the size is not
            // null or numeric.
            setAutoSizeMarkers(true);
            if (!calculateMarkerSize(componentWidth, componentHeight))
                newSize = (Object)
                    (new Integer(scatterDefaults.defaultMarkerSize));
            else
                newSize = markerSize;

        } else if (newSize instanceof String) {
            // Index 2 holds the marker-size data range, which is unknown for a newly mapped
            // variable.
            dataMin[2] = dataMax[2] = Double.NaN;
        }

        // Save New Marker Size Setting
        if (newSize instanceof String)
            markerSize = dataFilter.getExactVariableId(newSize);
        else {
            markerSize = newSize;
            // Every size that is not a variable sets coalesceStatistic to 1.
            coalesceStatistic = 1;
        }

        // A shape that cannot scale (null, an image, or an unlisted number) is replaced so that
        // the size shows.
        if (!isSizableMarker(getMarkerShape()))
            setMarkerShape("Square");

        ourDataChanged = true;
        // This must follow the size calculation, which may have set rebuildRequired to false.
        rebuildRequired = true;

        if (wasMapped || ((markerSize instanceof String) &&
                             roles != null && roleEvt != null)) {

            // Type 1 reports a new size variable; type 3 reports that the mapping was removed.
            if (markerSize instanceof String)
                roleEvt.type = 1;
            else
                roleEvt.type = 3;
            roleEvt.role = 19;
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = (markerSize instanceof String ?
                                    markerSize : null);
            roleEvt.oldValue = (wasMapped ?  oldValue : null);
            roleEvt.source = this;
            roleEvt.dataSource = (dataFilter == null ?
                                                null : dataFilter.getSource());
            roleEvt.target = null;
            roles.throwRoleEvent(roleEvt);
        }

        // In a bubble plot with no opacity set, the size variable also drives transparency.
        if (isBubblePlot && markerSize != null && markerSize instanceof String && markerOpacity == null) {
            setRole(markerSize, RoleInterface.ROLE_TRANSPARENCY);
        }

        return true;
    }

    /**
     * Answer if the marker sizes are to set the default by the ScatterObject.
     *
     * @return                  boolean indicating if the marker size is to be set by
     * the view.
     */
    @Override
    public boolean areMarkersAutoSized() {
        return scatterDefaults.autoSizeMarkers;
    }

    /**
     * Tell the ScatterObject whether to set the marker size from the size of the view.
     */
    @Override
    public void setAutoSizeMarkers(boolean newSetting) {
        scatterDefaults.autoSizeMarkers = newSetting;
        // calculateMarkerSize may set rebuildRequired to false when the size is unchanged, so the
        // flag is forced to true after it.
        calculateMarkerSize(componentWidth, componentHeight);
        rebuildRequired = true;
    }


    /**
     * Answer if selected markers are always shown.
     */
    @Override
    public boolean getAlwaysShowSelectedMarkers() {
        return scatterDefaults.alwaysShowSelectedMarkers;
    }

    /**
     * Set whether selected markers are always shown.
     */
    @Override
    public void setAlwaysShowSelectedMarkers(boolean showAll) {
        scatterDefaults.alwaysShowSelectedMarkers = showAll;
    }

    /**
     * A base line with no color, or with a width of zero or less, falls back to the default join
     * line.
     */
    protected Color getBaseLineColor(){
        return (baseLine == null || baseLine.getColor() == null) ?
                   getJoinLineColor(-1) : baseLine.getColor();
    }

    protected int getBaseLineThickness(){
        return (baseLine == null || baseLine.getWidth() <= 0) ?
                   getJoinLineThickness(-1) : baseLine.getWidth();
    }

    protected Color getMarkerColor(int i) {
        Color c = null;

        switch (i) {
        case -1:  c = (defaultMarkerAttrib == null) ? null : defaultMarkerAttrib.getColor(); // default attributes
                    break;

        default:    if (markerAttribs != null &&
                        markerAttribs.length > i && markerAttribs[i] != null)
                        c = markerAttribs[i].getColor();
        } // switch
        return c;
    } // end getMarkerColor

    protected Color getJoinLineColor(int i) {
        Color c = null;

        switch (i) {
        case -1:  c = (defaultJoinLine == null) ? null : defaultJoinLine.getColor(); // default attributes
                    break;

        // A slot outside markerAttribs or joinLineAttribs, or a null slot, gives null; -1 selects
        // the defaults.
        default:    if (joinLineAttribs != null &&
                        joinLineAttribs.length > i && joinLineAttribs[i] != null)
                        c = joinLineAttribs[i].getColor();
        } // switch
        return c;
    } // end getJoinLineColor

    /**
     * The lookup falls back from the slot to the default join line and then to
     * defaultJoinLineThickness.
     */
    protected int getJoinLineThickness(int i) {
        int thick = defaultJoinLineThickness;

        switch (i) {
        case -1: // default attributes
            if (defaultJoinLine != null)
                thick = defaultJoinLine.getWidth();
            break;

        default:
            if (joinLineAttribs != null &&
                joinLineAttribs.length > i && joinLineAttribs[i] != null)
                thick = joinLineAttribs[i].getWidth();
            else if (defaultJoinLine != null)
               thick = defaultJoinLine.getWidth();
        } // switch
        return thick;
    } // end getJoinLineThickness

    protected boolean useColorAsSelection() {
        boolean out = false;
        switch (selectionIndicator) {
        case 1:     out = true;     break; // color
        case 2:     out = false;    break; // grow
        // Smart mode uses color when marker sizes vary. Otherwise it uses color only with no
        // group, at most one response shown and no variable-mapped color, and grow in every other
        // case.
        default:
            if (areMarkersConstantSize() == false)
                out = true;
            else
                out = (groupVariable == null &&
                        (nRespVarsToShow <= 1) &&
                        !(markerColor != null &&
                                (markerColor instanceof String)));
        }
        return out;
    }

    /**
     * Get Selection Indicator Type.
     * @see #smartNLS
     * @see #colorNLS
     * @see #growNLS
     */
    @Override
    public String getSelectionIndicator() {
        String s = null;
        switch (selectionIndicator) {
            case 1:   s = colorNLS; break;
            case 2:   s = growNLS;  break;
            default:  s = smartNLS; break;
        }
        return s;
    }

    /**
     * Set Selection Indicator Type: 0 (smart), 1 (color) or 2 (grow),
     * either as a number or by name.
     */
    @Override
    public boolean setSelectionIndicator(Object obj) {
        int indicator = -1;;

        if (obj == null)
            return false;

        if (obj instanceof Number)
            indicator = ((Number)obj).intValue();
        else if (obj instanceof String) {
            String s = (String)obj;
            if (s.equalsIgnoreCase("SMART") || s.equalsIgnoreCase(smartNLS))
                indicator = 0;
            else if (s.equalsIgnoreCase("COLOR") || s.equalsIgnoreCase(colorNLS))
                indicator = 1;
            else if (s.equalsIgnoreCase("GROW") || s.equalsIgnoreCase(growNLS))
                indicator = 2;
        } else
            return false;

        switch (indicator) {
            case 0:
            case 2:
            case 1:
                selectionIndicator = indicator;
                return true;
        }

        // An unknown value leaves the current indicator unchanged.
        return false;
    }

    /**
     * Calculate the size of the marker based on the current height of
     * the view.
     */
    public boolean calculateMarkerSize(int width, int height) {
        int oldSize;
        int intSize;

        if (height <= 0)
            return false;
        componentWidth = width;
        componentHeight = height;

        if (scatterDefaults.autoSizeMarkers == true &&
                (markerSize == null || markerSize instanceof Number)) {
            oldSize = (markerSize == null) ? -1 : ((Number)markerSize).intValue();
            // The size is height times autoSizeFraction, clamped to the size range. For example, a
            // height of 400 and a fraction of 0.02 give 8, which stays 8 within a range of 4 to
            // 20. The maximum is applied last, so it wins if the minimum exceeds it.
            intSize = (int) (height * scatterDefaults.autoSizeFraction);
            intSize = Math.max(intSize, minMarkerSize);
            intSize = Math.min(intSize, maxMarkerSize);
            markerSize = new Integer(intSize);
            // rebuildRequired is assigned here, not or-ed, so an unchanged size clears a pending
            // rebuild.
            rebuildRequired = (oldSize == intSize) ? false : true;
            return true;
        } // if auto-sized marker
        return false;
    }

    /**
     * Is this a sizabled type of marker.
     *
     */
    @Override
    public boolean isSizableMarker(){
        return isSizableMarker(markerShape);
    }

    /**
     * Is this a sizabled type of marker.  Returns false if the shape is a user image.
     *
     */
    protected boolean isSizableMarker(Object shape){
        if (shape == null)
            return false;
        if (shape instanceof Image)
            return false;
        // Only shape numbers 1 through 6 can be sized.
        if (shape instanceof Number)
            switch (((Number)shape).intValue())
                {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    return true;
                }
        if (shape instanceof String)
            return true; // Assumption that font is OK with size
        return false;
    }

    @Override
    public int getMinimumMarkerSize() {
        return minMarkerSize;
    }

    @Override
    public boolean setMinimumMarkerSize(int newSize) {
        // Zero or negative sizes are rejected. Nothing checks that the minimum stays at or below
        // the maximum.
        if (newSize <= 0)
            return false;

        minMarkerSize = newSize;
        rebuildRequired = true;
        return true;
    }

    @Override
    public int getMaximumMarkerSize() {
        return maxMarkerSize;
    }

    @Override
    public boolean setMaximumMarkerSize(int newSize) {
        if (newSize <= 0)
            return false;
        maxMarkerSize = newSize;
        rebuildRequired = true;
        return true;
    }

    @Override
    public double getMinimumMarkerDataValue() {
        return minMarkerDataValue;
    }

    @Override
    public boolean setMinimumMarkerDataValue(double newValue) {
        // NaN and infinite values are rejected and the old value is kept.
        if (Double.isInfinite(newValue) || Double.isNaN(newValue))
            return false;

        minMarkerDataValue = newValue;
        rebuildRequired = true;
        return true;
    }

    @Override
    public double getMaximumMarkerDataValue() {
        return maxMarkerDataValue;
    }

    @Override
    public boolean setMaximumMarkerDataValue(double newValue) {
        if (Double.isInfinite(newValue) || Double.isNaN(newValue))
            return false;

        maxMarkerDataValue = newValue;
        rebuildRequired = true;
        return true;
    }

    /**
     * Answer if this color role, if set, is to be in the mapping of colors.
     * @return                  The current setting of the
     * color mapping flag.
     */
    @Override
    public boolean isColorRoleToMappedDataRange() {
        return colorRoleToMappedDataRange;
    }

    /**
     * Tell the system to include this specific role, if set, into the
     * mapping of colors tied to data.
     * @param  newSetting       The new setting of the color mapping
     * flag.
     */
    @Override
    public void setColorRoleToMappedDataRange(boolean newSetting) {

        // The flag is stored even when there is no continuous ramp. The ramp range is reset only
        // for a variable-mapped color and a filter that can report the data range.
        colorRoleToMappedDataRange = newSetting;

        if (contRamp == null)
            return;
        if (markerColor instanceof String) {
            if ((dataFilter != null) && dataFilter instanceof DataFilterInfoInterface) {
                contRamp.setRange(
                    ((DataFilterInfoInterface)dataFilter).getMinimumValue(markerColor),
                    ((DataFilterInfoInterface)dataFilter).getMaximumValue(markerColor));
            }
            rebuildRequired = true;
        }
    } // setColorRoleToMappedDataRange

    @Override
    public Object getMarkerColor(){
        return markerColor;
    }

} // class ScatterObject
