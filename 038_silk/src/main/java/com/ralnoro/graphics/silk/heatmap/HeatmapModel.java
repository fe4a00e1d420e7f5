/*
 * Keeps the variable assigned to each heatmap role (X, Y, response, tip, color index) over a
 * filtered data source, and precomputes what the axes need from it. setRole stores a variable in
 * its slot and then derives data from it: the ordered category map for a categorical X or Y, the
 * range and smallest step for a date-time X, or the value range for a numeric response. The
 * getters read these derived values unless a user override is present. initUserSettings clears
 * those overrides whenever a role or the data source changes. Passing an array of variables to
 * setRole switches to spreadsheet layout, where the columns themselves become the X or Y
 * categories. The model also listens to its data source and rebuilds its categories after some
 * filter events.
 */
package com.ralnoro.graphics.silk.heatmap;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.CollectionSorter;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.StringCompare;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The role interface and the filter listener share the variables array, whose slots 0 to 4 are the
 * ROLE_ constants below. A slot holds null while its role is unassigned.
 */
public class HeatmapModel implements RoleInterface, DataFilterListenerInterface
{
    /**
     * These constants index the variables array; NUM_ROLES equals the length of that array, which
     * the constructor allocates.
     */
    public static final int ROLE_X = 0;
    public static final int ROLE_Y = 1;
    public static final int ROLE_RESP = 2;
    public static final int ROLE_TIP = 3;
    public static final int ROLE_COLOR_INDEX = 4;
    public static final int NUM_ROLES = 5;
    protected DataFilterReadInterface dataIn;
    protected Object[] variables;
    /**
     * Keyed by localized role name, with Boolean values; the flags are only stored and read back
     * by isDiscrete.
     */
    protected HashMap discrete;
    /**
     * Keyed by localized role name. findUniqueValues casts each value to Integer: null or 0 keeps
     * first-seen order, while 1 and -1 sort the categories.
     */
    protected HashMap sortOrder;
    protected double[] selectedValues;
    /**
     * Maps each distinct X category to its position, in LinkedHashMap insertion order. It is
     * recomputed from the data and is used when no xValues override applies.
     */
    protected HashMap uniqueXValues;
    protected HashMap uniqueYValues;
    /**
     * User override set by setXValues; null means the computed uniqueXValues are used instead.
     */
    protected HashMap xValues;
    protected HashMap yValues;
    /**
     * rMin, rMax, xMin and xMax hold user limits; NaN means no override, so the computed
     * respMin/respMax or timeMin/timeMax apply.
     */
    protected double rMin;
    protected double rMax;
    protected double xMin;
    protected double xMax;
    /**
     * Key under which every missing value is stored in the category maps, and the key the index
     * lookups map missing values to.
     */
    protected String missingSymbol = "";
    protected boolean dateTime;
    /**
     * Smallest nonzero gap between consecutive non-missing X values, filled in by getTimeInfo.
     */
    protected double dateTimeSpan;
    protected double timeMin;
    protected double timeMax;
    protected double respMin;
    protected double respMax;
    protected boolean summarized;
    /**
     * Set once setRole receives an array of variables. Nothing shown here resets it, so a later
     * setDataSource rebuilds the model from the column layout.
     */
    protected boolean spreadSheetData = false;
    protected boolean numericResponse = false;
    /**
     * Cleared when spreadsheet processing finds no usable column.
     */
    protected boolean validSpreadSheet = true;
    protected boolean transposed = false;
    /**
     * Distinct response values in spreadsheet mode, with the filter applied;
     * globalUniqueResponseValues holds the same without it.
     */
    protected Object[] uniqueResponseValues;
    protected Object[] globalUniqueResponseValues;
    /**
     * Role names are compared as localized strings obtained from Roles. The SILKNumber objects are
     * what getRole returns.
     */
    public static final Roles ROLES = Roles.getInstance(null);
    public static final String X_ROLE_NAME = ROLES.getRoleNLSName("ROLE_X");
    public static final String Y_ROLE_NAME = ROLES.getRoleNLSName("ROLE_Y");
    public static final String RESP_ROLE_NAME = ROLES.getRoleNLSName("ROLE_RESPONSE");
    public static final String TIP_ROLE_NAME = ROLES.getRoleNLSName("ROLE_TIP");
    public static final String COLOR_INDEX_ROLE_NAME = ROLES.getRoleNLSName("ROLE_COLOR_INDEX");
    public static final SILKNumber X_ROLE_NUMBER = ROLES.getRoleObject("ROLE_X");
    public static final SILKNumber Y_ROLE_NUMBER = ROLES.getRoleObject("ROLE_Y");
    public static final SILKNumber RESP_ROLE_NUMBER = ROLES.getRoleObject("ROLE_RESPONSE");
    public static final SILKNumber TIP_ROLE_NUMBER = ROLES.getRoleObject("ROLE_TIP");
    public static final SILKNumber COLOR_INDEX_ROLE_NUMBER = ROLES.getRoleObject("ROLE_COLOR_INDEX");

    /**
     * The maps and the array must exist before setDataSource runs, because it clears the slots and
     * the overrides. If data is null or of the wrong type, setDataSource returns false and dataIn
     * stays null.
     */
    public HeatmapModel(DataFilterReadInterface data)
    {
        this.variables = new Object[5];
        this.discrete = new HashMap();
        this.sortOrder = new HashMap();
        this.summarized = true;
        setDataSource(data);
    }

    public HeatmapModel()
    {
        this(null);
    }

    /**
     * Asks for the observation count with -1, which is the same argument the other whole-table
     * calls use; a count of zero or less counts as empty.
     */
    protected boolean isZeroObservation()
    {
        long obs = this.dataIn.getNumberObservations(-1);
        if (obs <= 0L)
        {
            return true;
        }
        return false;
    }

    protected double[] getSelectedValues()
    {
        return this.selectedValues;
    }

    /**
     * Selection is delegated to the data source, and the result is always true.
     */
    public boolean setSelection(int i, boolean selected)
    {
        this.dataIn.setSelected(i, selected);
        return true;
    }

    public boolean setSelection(int[] obs, boolean selected)
    {
        this.dataIn.setSelected(obs, selected);
        return true;
    }

    /**
     * Deselecting uses unselectAll. Selecting builds the full row index list, e.g. 3 rows gives
     * {0,1,2}, and passes it in one call.
     */
    public boolean setSelectionAll(boolean selected)
    {
        if (!selected)
        {
            this.dataIn.unselectAll();
        }
        else
        {
            int rows = this.dataIn.getNumberObservations(-1);
            int[] obs = new int[rows];
            for (int i = 0; i < rows; i++)
            {
                obs[i] = i;
            }
            this.dataIn.setSelected(obs, selected);
        }

        return true;
    }

    /**
     * Fires an event of type 7 on the data source. dataFilterChanged in this class has no case for
     * that type.
     */
    public boolean sendSelectionEvent()
    {
        this.dataIn.sendEvent(new DvrDataFilterEvent(7));

        return true;
    }

    public boolean isDateTime()
    {
        return this.dateTime;
    }

    public double getDateTimeSpan()
    {
        return this.dateTimeSpan;
    }

    public double getMinimumValue(Object variableId)
    {
        return getMinimumValue(variableId, true);
    }

    /**
     * For a categorical X and for Y, the minimum is always 0, because categories are indexed from
     * 0. For a date-time X and for the response, a user limit wins when userSetting is true and it
     * is not NaN. All remaining cases fall through to a scan of the data.
     */
    public double getMinimumValue(Object variableId, boolean userSetting)
    {
        if (variableId == null)
        {
            return Double.NaN;
        }
        if (getRole(variableId).equals(X_ROLE_NAME))
        {
            if (!isDateTime())
            {
                return 0.0D;
            }
            if ((userSetting) && (!Double.isNaN(this.xMin)))
            {
                return this.xMin;
            }
            if (Double.isNaN(this.timeMin))
            {
                return this.timeMin;
            }
        }
        else if (getRole(variableId).equals(Y_ROLE_NAME))
        {
            return 0.0D;
        }
        else if (getRole(variableId).equals(RESP_ROLE_NAME))
        {
            if ((userSetting) && (!Double.isNaN(this.rMin)))
            {
                return this.rMin;
            }
            if (Double.isNaN(this.respMin))
            {
                return this.respMin;
            }
        }
        // Scans graphed rows and skips NaN. If no row qualifies, the returned value stays
        // Double.MAX_VALUE.
        int vid = this.dataIn.getVariableIndex(variableId);
        long rows = this.dataIn.getNumberObservations(vid);
        double min = Double.MAX_VALUE;
        for (long i = 0L; i < rows; i += 1L)
        {
            if (!this.dataIn.isGraphed(i))
            {
                continue;
            }
            double v = this.dataIn.getNumericValue(vid, i);
            if ((!Double.isNaN(v)) && (v < min))
            {
                min = v;
            }
        }
        return min;
    }

    public double getMaximumValue(Object variableId)
    {
        return getMaximumValue(variableId, true);
    }

    /**
     * For a categorical X and for Y, the maximum is the highest category index, size minus one;
     * e.g. 4 categories give 3. The user map is preferred when userSetting is true and one is set.
     * Date-time X and response follow the same override-then-scan path as getMinimumValue.
     */
    public double getMaximumValue(Object variableId, boolean userSetting)
    {
        if (variableId == null)
        {
            return Double.NaN;
        }
        if (getRole(variableId).equals(X_ROLE_NAME))
        {
            if (!isDateTime())
            {
                if ((userSetting) && (this.xValues != null))
                {
                    return this.xValues.size() - 1;
                }
                return this.uniqueXValues.size() - 1;
            }
            if ((userSetting) && (!Double.isNaN(this.xMax)))
            {
                return this.xMax;
            }
            if (Double.isNaN(this.timeMax))
            {
                return this.timeMax;
            }
        }
        else if (getRole(variableId).equals(Y_ROLE_NAME))
        {
            if ((userSetting) && (this.yValues != null))
            {
                return this.yValues.size() - 1;
            }
            return this.uniqueYValues.size() - 1;
        }
        else if (getRole(variableId).equals(RESP_ROLE_NAME))
        {
            if ((userSetting) && (!Double.isNaN(this.rMax)))
            {
                return this.rMax;
            }
            if (Double.isNaN(this.respMax))
            {
                return this.respMax;
            }
        }
        // The seed is the most negative finite double, so the first graphed non-NaN value replaces
        // it. It is returned unchanged if no row qualifies.
        int vid = this.dataIn.getVariableIndex(variableId);
        long rows = this.dataIn.getNumberObservations(vid);
        double max = -1.7976931348623157E+308D;
        for (long i = 0L; i < rows; i += 1L)
        {
            if (!this.dataIn.isGraphed(i))
            {
                continue;
            }
            double v = this.dataIn.getNumericValue(vid, i);
            if ((!Double.isNaN(v)) && (v > max))
            {
                max = v;
            }
        }
        return max;
    }

    /**
     * A user limit, if set, replaces the computed time range; the same holds for the other three
     * range getters below.
     */
    protected double getMinimumTime()
    {
        if (!Double.isNaN(this.xMin))
        {
            return this.xMin;
        }
        return this.timeMin;
    }

    protected double getMaximumTime()
    {
        if (!Double.isNaN(this.xMax))
        {
            return this.xMax;
        }
        return this.timeMax;
    }

    protected double getMinimumResponse()
    {
        if (!Double.isNaN(this.rMin))
        {
            return this.rMin;
        }
        return this.respMin;
    }

    protected double getMaximumResponse()
    {
        if (!Double.isNaN(this.rMax))
        {
            return this.rMax;
        }
        return this.respMax;
    }

    public int getUniqueXValueCount()
    {
        return getUniqueXValueCount(true);
    }

    /**
     * Returns -1 for a date-time X, since that axis is continuous and has no categories; returns 0
     * when no X map exists.
     */
    public int getUniqueXValueCount(boolean userSetting)
    {
        if (!isDateTime())
        {
            HashMap vals = getXValues(userSetting);
            return vals == null ? 0 : vals.size();
        }
        return -1;
    }

    public Object[] getUniqueXValues()
    {
        return getUniqueXValues(true);
    }

    /**
     * Keys come back in map insertion order, which matches their stored indices.
     */
    public Object[] getUniqueXValues(boolean userSetting)
    {
        return getXValues(userSetting).keySet().toArray();
    }

    public int getXValueIndex(Object v)
    {
        return getXValueIndex(v, true);
    }

    /**
     * Missing values are replaced by missingSymbol before the lookup, because findUniqueValues
     * stores them under that key. Returns 0 when no X map is available.
     */
    public int getXValueIndex(Object v, boolean userSetting)
    {
        HashMap vals = getXValues(userSetting);
        if (vals == null)
        {
            return 0;
        }
        if (this.dataIn.isMissing(this.variables[0], v))
        {
            v = this.missingSymbol;
        }
        return ((Integer)vals.get(v)).intValue();
    }

    public int getUniqueYValueCount()
    {
        return getUniqueYValueCount(true);
    }

    public int getUniqueYValueCount(boolean userSetting)
    {
        HashMap vals = getYValues(userSetting);
        return vals == null ? 0 : vals.size();
    }

    public Object[] getUniqueYValues()
    {
        return getUniqueYValues(true);
    }

    /**
     * Example: a map {a→0, b→1, c→2} gives [c, b, a], so the first stored category ends up last in
     * the array.
     */
    public Object[] getUniqueYValues(boolean userSetting)
    {
        HashMap map = getYValues(userSetting);
        Object[] values = new Object[map.size()];
        Iterator iter = map.keySet().iterator();
        int idx = map.size() - 1;
        // Y values are returned in reverse insertion order
        while (iter.hasNext())
        {
            values[(idx--)] = iter.next();
        }

        return values;
    }

    public int getYValueIndex(Object v)
    {
        return getYValueIndex(v, true);
    }

    /**
     * The stored index is mirrored so that it matches the position in getUniqueYValues. With 3
     * categories, a stored at 0 gives 3-1-0 = 2, which is where a sits in the reversed array.
     */
    public int getYValueIndex(Object v, boolean userSetting)
    {
        HashMap vals = getYValues(userSetting);
        if (vals == null)
        {
            return 0;
        }
        if ((this.variables[1] != null) && (this.dataIn.isMissing(this.variables[1], v)))
        {
            v = this.missingSymbol;
        }
        return vals.size() - 1 - ((Integer)vals.get(v)).intValue();
    }

    /**
     * In spreadsheet mode, returns the cached arrays, choosing the filtered or the unfiltered one.
     * Otherwise the data source computes the values, and the result is null when the source lacks
     * DataFilterInfoInterface or no response is assigned.
     */
    public Object[] getUniqueResponseValues(boolean applyWhere)
    {
        if (this.spreadSheetData)
        {
            return applyWhere ? this.uniqueResponseValues : this.globalUniqueResponseValues;
        }
        return ((this.dataIn instanceof DataFilterInfoInterface)) && (this.variables[2] != null) ? ((DataFilterInfoInterface)this.dataIn).getUniqueValues(this.variables[2], applyWhere) : null;
    }

    /**
     * Passing NaN to any of these four setters removes the override, because the getters test with
     * isNaN.
     */
    public void setMinimumTime(double v)
    {
        this.xMin = v;
    }

    public void setMaximumTime(double v)
    {
        this.xMax = v;
    }

    public void setMinimumResponse(double v)
    {
        this.rMin = v;
    }

    public void setMaximumResponse(double v)
    {
        this.rMax = v;
    }

    /**
     * Reuses the map and gives each value its array position. A repeated value keeps its first
     * insertion position but takes its later index, e.g. [a, b, a] gives {a→2, b→1}.
     */
    public void setXValues(Object[] vals)
    {
        if (this.xValues == null)
        {
            this.xValues = new LinkedHashMap();
        }
        else
        {
            this.xValues.clear();
        }
        for (int i = 0; i < vals.length; i++)
        {
            this.xValues.put(vals[i], new Integer(i));
        }
    }

    public void setYValues(Object[] vals)
    {
        if (this.yValues == null)
        {
            this.yValues = new LinkedHashMap();
        }
        else
        {
            this.yValues.clear();
        }
        for (int i = 0; i < vals.length; i++)
        {
            this.yValues.put(vals[i], new Integer(i));
        }
    }

    /**
     * Falls back to the variable id itself when the description is null or an empty string. The
     * description is cast to String for that test.
     */
    public Object getVariableDescription(Object variable)
    {
        if (variable == null)
        {
            return null;
        }
        Object desc = this.dataIn.getVariableDescription(variable);
        if ((desc == null) || (((String)desc).equals("")))
        {
            return variable;
        }
        return desc;
    }

    public Object getRoleDescription(Object role)
    {
        return getVariableDescription(getVariable(role));
    }

    /**
     * Prefers the format attached to the response variable. Only a numeric response without one
     * gets a format derived from the min..max range. A character response with no format returns
     * null.
     */
    public SASFormat getResponseFormat(double min, double max)
    {
        SASFormat fmt = (SASFormat)this.dataIn.getFormat(this.variables[2], SASFormat.class);
        if (fmt == null)
        {
            if (isNumericResponse())
            {
                String fmtName = NumericFormat.getFormatName(new double[] { min, max }, 8, false);
                fmt = SASFormat.getInstance(fmtName);
            }
        }
        return fmt;
    }

    public String getMissingSymbol()
    {
        return this.missingSymbol;
    }

    public Object[] getDataIds()
    {
        return null;
    }

    public Object getDataSource()
    {
        return getDataSource(null);
    }

    /**
     * The model has one source, so id is ignored.
     */
    public Object getDataSource(Object id)
    {
        return this.dataIn;
    }

    public boolean setDataSource(Object source)
    {
        return setDataSource(source, null);
    }

    /**
     * A source that is not a DataFilterReadInterface, null included, is rejected without any
     * change in state. Otherwise the model registers as a listener, empties every role slot and
     * clears all user overrides. In spreadsheet mode it rebuilds X, Y and the response info from
     * the new source's columns, and returns that result.
     */
    public boolean setDataSource(Object source, Object id)
    {
        if (!(source instanceof DataFilterReadInterface))
        {
            return false;
        }
        this.dataIn = ((DataFilterReadInterface)source);
        this.dataIn.addDataFilterListener(this);
        for (int i = 0; i < this.variables.length; i++)
        {
            this.variables[i] = null;
        }
        initUserSettings(null);

        if (this.spreadSheetData)
        {
            return processSpreadSheetData();
        }
        return true;
    }

    public Object getAllVariables(Object role)
    {
        return getVariable(role);
    }

    /**
     * Maps the role to its slot through the localized name; an unrecognized role gives null.
     */
    public Object getVariable(Object role)
    {
        int id = -1;
        Object NLSRole = getNLSRole(role);
        if (NLSRole == null)
        {
            return null;
        }
        if (NLSRole.equals(X_ROLE_NAME))
        {
            id = 0;
        }
        else if (NLSRole.equals(Y_ROLE_NAME))
        {
            id = 1;
        }
        else if (NLSRole.equals(RESP_ROLE_NAME))
        {
            id = 2;
        }
        else if (NLSRole.equals(TIP_ROLE_NAME))
        {
            id = 3;
        }
        else if (NLSRole.equals(COLOR_INDEX_ROLE_NAME))
        {
            id = 4;
        }
        else
        {
            return null;
        }
        return this.variables[id];
    }

    /**
     * Linear search over the slots, in which the first matching slot wins; e.g. a variable
     * assigned to both X and tip reports the X role. Strings are compared with StringCompare and
     * other ids with equals. Returns null when the variable holds no role.
     */
    public Object getRole(Object variableId)
    {
        int id = -1;
        for (int i = 0; i < this.variables.length; i++)
        {
            if ((this.variables[i] instanceof String) && (variableId instanceof String) && (StringCompare.equals((String)this.variables[i], (String)variableId)))
            {
                id = i;
                break;
            }
            if ((this.variables[i] == null) || (!this.variables[i].equals(variableId)))
            {
                continue;
            }
            id = i;
            break;
        }

        switch (id)
        {
        case 0:
            return X_ROLE_NUMBER;
        case 1:
            return Y_ROLE_NUMBER;
        case 2:
            return RESP_ROLE_NUMBER;
        case 3:
            return TIP_ROLE_NUMBER;
        case 4:
            return COLOR_INDEX_ROLE_NUMBER;
        }
        return null;
    }

    /**
     * Once spreadsheet mode is on, every further call returns true and changes nothing. The
     * color-index role is accepted only for a numeric variable. An array switches to spreadsheet
     * layout. A single variable must pass verifyVariable, and then gets the role-specific derived
     * data computed for it.
     */
    public boolean setRole(Object variableId, Object role)
    {
        if ((this.dataIn == null) || (!(this.dataIn instanceof DataFilterReadInterface)))
        {
            return false;
        }
        if (this.spreadSheetData)
        {
            return true;
        }
        int id = -1;
        Object NLSRole = getNLSRole(role);
        if (NLSRole == null)
        {
            return false;
        }
        if (NLSRole.equals(X_ROLE_NAME))
        {
            id = 0;
        }
        else if (NLSRole.equals(Y_ROLE_NAME))
        {
            id = 1;
        }
        else if (NLSRole.equals(RESP_ROLE_NAME))
        {
            id = 2;
        }
        else if (NLSRole.equals(TIP_ROLE_NAME))
        {
            id = 3;
        }
        else if ((NLSRole.equals(COLOR_INDEX_ROLE_NAME)) && (this.dataIn.isNumericVariable(variableId)))
        {
            id = 4;
        }
        else
        {
            return false;
        }
        if (variableId == null)
        {
            return false;
        }
        // An array of variables switches the model to spreadsheet layout
        if (((variableId instanceof String[])) || ((variableId instanceof Object[])))
        {
            this.spreadSheetData = true;
            return processSpreadSheetData(id, (Object[])variableId);
        }
        if ((variableId != null) && (!this.dataIn.verifyVariable(variableId)))
        {
            return false;
        }
        // The variable must be stored before its data is derived, because findUniqueValues looks
        // up the sort order through getRole, which searches this array.
        this.variables[id] = variableId;
        if (id == 0)
        {
            // X is date-time only when it is numeric and its format is a SASDateTimeFormat. A
            // date-time X gets a continuous range; any other X gets categories.
            this.dateTime = false;
            if (this.dataIn.isNumericVariable(variableId))
            {
                SASFormat fmt = (SASFormat)this.dataIn.getFormat(variableId, SASFormat.class);
                if ((fmt != null) && (((Object)fmt instanceof SASDateTimeFormat)))
                {
                    this.dateTime = true;
                }
            }
            if (this.dateTime)
            {
                getTimeInfo(variableId);
            }
            else
            {
                this.uniqueXValues = findUniqueValues(variableId, null);
            }
        }
        if (id == 1)
        {
            this.uniqueYValues = findUniqueValues(variableId, null);
        }
        if (id == 2)
        {
            getResponseInfo(variableId);
        }
        // Overrides for this role are cleared after recomputing, so limits or value lists chosen
        // for the previous variable do not carry over.
        initUserSettings(NLSRole);
        return true;
    }

    /**
     * Each slot holds a single variable, so adding a role is the same as setting it.
     */
    public boolean addRole(Object variableId, Object role)
    {
        return setRole(variableId, role);
    }

    /**
     * The slot is cleared only if it currently holds this very variable; otherwise the method
     * returns false. The computed category maps are left in place, but getXValues and getYValues
     * return null for an empty slot outside spreadsheet mode.
     */
    public boolean removeRole(Object variableId, Object role)
    {
        if ((this.dataIn == null) || (!(this.dataIn instanceof DataFilterReadInterface)))
        {
            return false;
        }
        int id = -1;
        Object NLSRole = getNLSRole(role);
        if (NLSRole == null)
        {
            return false;
        }
        if (NLSRole.equals(X_ROLE_NAME))
        {
            id = 0;
        }
        else if (NLSRole.equals(Y_ROLE_NAME))
        {
            id = 1;
        }
        else if (NLSRole.equals(RESP_ROLE_NAME))
        {
            id = 2;
        }
        else if (NLSRole.equals(TIP_ROLE_NAME))
        {
            id = 3;
        }
        else if (NLSRole.equals(COLOR_INDEX_ROLE_NAME))
        {
            id = 4;
        }
        else
        {
            return false;
        }
        if ((this.variables[id] instanceof String) && (variableId instanceof String) && (StringCompare.equals((String)this.variables[id], (String)variableId)))
        {
            this.variables[id] = null;
        }
        else if ((this.variables[id] != null) && (this.variables[id].equals(variableId)))
        {
            this.variables[id] = null;
        }
        else
        {
            return false;
        }
        initUserSettings(NLSRole);
        return true;
    }

    /**
     * An unknown role, or a role never set, counts as not discrete.
     */
    public boolean isDiscrete(Object role)
    {
        Object NLSRole = getNLSRole(role);
        if (NLSRole == null)
        {
            return false;
        }
        Boolean dis = (Boolean)this.discrete.get(NLSRole);
        if (dis != null)
        {
            return dis.booleanValue();
        }
        return false;
    }

    /**
     * Storing a flag also clears that role's user overrides.
     */
    public boolean setDiscrete(Object role, boolean discrete)
    {
        Object NLSRole = getNLSRole(role);
        if (NLSRole == null)
        {
            return false;
        }
        this.discrete.put(NLSRole, new Boolean(discrete));
        initUserSettings(NLSRole);
        return true;
    }

    public Object getSortOrder(Object role)
    {
        Object NLSRole = getNLSRole(role);
        if (NLSRole == null)
        {
            return null;
        }
        return this.sortOrder.get(NLSRole);
    }

    /**
     * A new order rebuilds the computed categories for a categorical X and for Y. User maps set by
     * setXValues or setYValues are not cleared, so they still win whenever userSetting is true.
     */
    public boolean setSortOrder(Object role, Object order)
    {
        Object NLSRole = getNLSRole(role);
        if (NLSRole == null)
        {
            return false;
        }
        this.sortOrder.put(NLSRole, order);
        Object variableId = getVariable(role);
        if ((NLSRole.equals(X_ROLE_NAME)) && (!isDateTime()))
        {
            this.uniqueXValues = findUniqueValues(variableId, null);
        }
        if (NLSRole.equals(Y_ROLE_NAME))
        {
            this.uniqueYValues = findUniqueValues(variableId, null);
        }
        return true;
    }

    /**
     * which 0 gives the minimum and 1 the maximum, both computed without user overrides; any other
     * value gives null.
     */
    public Object getRoleValue(Object role, int which)
    {
        Object id = getVariable(role);
        if (id == null)
        {
            return null;
        }
        if (which == 0)
        {
            return new Double(getMinimumValue(id, false));
        }
        if (which == 1)
        {
            return new Double(getMaximumValue(id, false));
        }
        return null;
    }

    /**
     * This and the following role-interface methods return fixed defaults: no supported-role or
     * sort lists, no limits, -1 for the allowed maximum, and listener calls that store nothing.
     */
    public Object[] getSupportedRoles(Object id, boolean discrete)
    {
        return null;
    }

    public int getMaxAllowed(Object role)
    {
        return -1;
    }

    public void addRoleListener(RoleListenerInterface listener)
    {

    }

    public void removeRoleListener(RoleListenerInterface listener)
    {

    }

    public Object getLimit(Object role)
    {
        return null;
    }

    public boolean setLimit(Object role, Object value)
    {
        return false;
    }

    public Object[][] getSupportedSortableRoles()
    {
        return null;
    }

    public int[] getSupportedSortDirections(Object role)
    {
        return null;
    }

    public boolean requiresMultipleRoleAssignments()
    {
        return false;
    }

    /**
     * Adjusting events are skipped, so the work runs once when a change ends. Types 1 and 3
     * rebuild the X and Y categories from the rows now graphed, refresh the filtered spreadsheet
     * response values and clear all user overrides. The X categories are rebuilt even when X is
     * date-time, and the time and response ranges are not recomputed here.
     */
    public void dataFilterChanged(DvrDataFilterEvent evt)
    {
        if (evt.isAdjusting)
        {
            return;
        }
        switch (evt.type)
        {
        case 1:
        case 3:
            if (this.variables[0] != null)
            {
                this.uniqueXValues = findUniqueValues(this.variables[0], null);
            }
            if (this.variables[1] != null)
            {
                this.uniqueYValues = findUniqueValues(this.variables[1], null);
            }
            if (isSpreadSheetData())
            {
                this.uniqueResponseValues = findUniqueResponseValues(true);
            }
            initUserSettings(null);
            break;
        }
    }

    public boolean supportsMultipleAssignments(Object role)
    {
        return false;
    }

    /**
     * A SILKNumber is first turned into its string. A string matches the short English name or the
     * localized name, ignoring case. A number is compared with the RoleInterface constants.
     * Anything else, or no match, gives null.
     */
    private Object getNLSRole(Object role)
    {
        Object NLSRole = null;
        if ((role instanceof SILKNumber))
        {
            role = role.toString();
        }
        if ((!(role instanceof String)) && (!(role instanceof Number)))
        {
            return null;
        }
        if (((role instanceof String)) && ((((String)role).equalsIgnoreCase("X")) || (((String)role).equalsIgnoreCase(X_ROLE_NAME))) || (((role instanceof Number)) && (((Integer)role).equals(RoleInterface.ROLE_X))))
        {
            NLSRole = X_ROLE_NAME;
        }
        else if (((role instanceof String)) && ((((String)role).equalsIgnoreCase("Y")) || (((String)role).equalsIgnoreCase(Y_ROLE_NAME))) || (((role instanceof Number)) && (((Integer)role).equals(RoleInterface.ROLE_Y))))
        {
            NLSRole = Y_ROLE_NAME;
        }
        else if (((role instanceof String)) && ((((String)role).equalsIgnoreCase("Response")) || (((String)role).equalsIgnoreCase(RESP_ROLE_NAME))) || (((role instanceof Number)) && (((Integer)role).equals(RoleInterface.ROLE_RESPONSE))))
        {
            NLSRole = RESP_ROLE_NAME;
        }
        else if (((role instanceof String)) && ((((String)role).equalsIgnoreCase("Tip")) || (((String)role).equalsIgnoreCase(TIP_ROLE_NAME))) || (((role instanceof Number)) && (((Integer)role).equals(RoleInterface.ROLE_TIP))))
        {
            NLSRole = TIP_ROLE_NAME;
        }
        else if (((role instanceof String)) && ((((String)role).equalsIgnoreCase("Color Index")) || (((String)role).equalsIgnoreCase(COLOR_INDEX_ROLE_NAME))) || (((role instanceof Number)) && (((Integer)role).equals(RoleInterface.ROLE_COLOR_INDEX))))
        {
            NLSRole = COLOR_INDEX_ROLE_NAME;
        }
        return NLSRole;
    }

    /**
     * Walks the graphed rows and keeps each distinct value with its first-seen position,
     * collapsing missing values into missingSymbol. Example: rows b, missing, a, b with no sort
     * give {b→0, missing→1, a→2}. With sort 1 the result is missing→0, followed by the two values
     * sorted by CollectionSorter at 1 and 2.
     */
    private HashMap findUniqueValues(Object v, Object sortOrder)
    {
        int vid = this.dataIn.getVariableIndex(v);
        if (vid < 0)
        {
            return null;
        }
        long rows = this.dataIn.getNumberObservations(vid);
        boolean missing = false;
        // With no explicit order, the role's stored sort order is used, found through getRole; the
        // variable must therefore already be in a slot. Returns null when the variable has no
        // index.
        Object SORT = sortOrder == null ? getSortOrder(getRole(v)) : sortOrder;
        int sort = SORT == null ? 0 : ((Integer)SORT).intValue();
        Object o = null;
        Object fmtV = null;
        LinkedHashMap list = new LinkedHashMap();
        int num = 0;
        for (int i = 0; i < rows; i++)
        {
            if (!this.dataIn.isGraphed(i))
            {
                continue;
            }
            o = this.dataIn.getValue(vid, i);
            if (this.dataIn.isMissing(vid, o))
            {
                missing = true;
                fmtV = this.missingSymbol;
            }
            else
            {
                fmtV = o;
            }
            // When sorting, the missing symbol is added afterwards at one end
            if ((list.containsKey(fmtV)) || (((fmtV.equals(this.missingSymbol)) && (sort != 0))))
            {
                continue;
            }
            list.put(fmtV, new Integer(num));
            num++;
        }
        int order = 0;
        if (sort == 1)
        {
            order = 1;
        }
        else if (sort == -1)
        {
            order = -1;
        }
        // When sorting, the map is rebuilt from the sorted keys and renumbered from 0. The missing
        // symbol goes first for 1 and last for -1, so it never sits among the sorted values.
        if (order != 0)
        {
            Collection c = CollectionSorter.getValues(list.keySet(), order);
            Iterator iter = c.iterator();
            num = 0;
            list.clear();
            if ((missing) && (sort == 1))
            {
                list.put(this.missingSymbol, new Integer(num));
                num++;
            }
            while (iter.hasNext())
            {
                list.put(iter.next(), new Integer(num));
                num++;
            }
            if ((missing) && (sort == -1))
            {
                list.put(this.missingSymbol, new Integer(num));
            }
        }
        return list;
    }

    /**
     * Reads every row, graphed or not. The first non-missing value seeds the range and v1. Each
     * later non-missing value then widens the range and is compared with the previous one to keep
     * the smallest nonzero gap. Example: 10, missing, 13, 11 gives range 10..13 and gaps 3 then 2,
     * so the span is 2. With fewer than two non-missing values the span stays Double.MAX_VALUE.
     */
    private void getTimeInfo(Object variableId)
    {
        int vid = this.dataIn.getVariableIndex(variableId);
        long rows = this.dataIn.getNumberObservations(vid);
        this.timeMin = Double.MAX_VALUE;
        this.timeMax = -1.7976931348623157E+308D;
        this.dateTimeSpan = Double.MAX_VALUE;
        int idx = 0;
        double v1 = 0.0D;
        double v2 = 0.0D;
        // Find the first non-missing value
        for (int i = 0; i < rows; i++)
        {
            v1 = this.dataIn.getNumericValue(vid, i);
            if (Double.isNaN(v1))
            {
                continue;
            }
            if (v1 > this.timeMax)
            {
                this.timeMax = v1;
            }
            if (v1 < this.timeMin)
            {
                this.timeMin = v1;
            }
            idx = i + 1;
            break;
        }
        // Track the range and the smallest gap between consecutive non-missing values
        while (idx < rows)
        {
            v2 = this.dataIn.getNumericValue(vid, idx);
            idx++;
            // A missing value starts a forward search for the next non-missing one, and idx moves
            // past it so that value is not read twice.
            if (Double.isNaN(v2))
            {
                for (int i = idx; i < rows; i++)
                {
                    v2 = this.dataIn.getNumericValue(vid, i);
                    if (!Double.isNaN(v2))
                    {
                        idx = i + 1;
                        break;
                    }
                }
            }
            if (v2 > this.timeMax)
            {
                this.timeMax = v2;
            }
            if (v2 < this.timeMin)
            {
                this.timeMin = v2;
            }
            // Equal consecutive values match neither branch, so repeated timestamps never produce
            // a zero span.
            if ((v2 > v1) && (v2 - v1 < this.dateTimeSpan))
            {
                this.dateTimeSpan = (v2 - v1);
            }
            else if ((v1 > v2) && (v1 - v2 < this.dateTimeSpan))
            {
                this.dateTimeSpan = (v1 - v2);
            }
            v1 = v2;
        }
    }

    /**
     * A character response only clears the numeric flag and keeps the old range. A numeric
     * response gets its min and max from graphed non-NaN rows; if there are none, respMin stays
     * Double.MAX_VALUE and respMax stays the most negative finite double.
     */
    private void getResponseInfo(Object variableId)
    {
        if (!this.dataIn.isNumericVariable(variableId))
        {
            this.numericResponse = false;
            return;
        }
        this.numericResponse = true;
        int vid = this.dataIn.getVariableIndex(variableId);
        long rows = this.dataIn.getNumberObservations(vid);
        this.respMin = Double.MAX_VALUE;
        this.respMax = -1.7976931348623157E+308D;
        for (long i = 0L; i < rows; i += 1L)
        {
            if (!this.dataIn.isGraphed(i))
            {
                continue;
            }
            double v = this.dataIn.getNumericValue(vid, i);
            if (Double.isNaN(v))
            {
                continue;
            }
            if (v > this.respMax)
            {
                this.respMax = v;
            }
            if (v < this.respMin)
            {
                this.respMin = v;
            }
        }
    }

    /**
     * Returns null when X is unassigned outside spreadsheet mode. Otherwise it returns the user
     * map if requested and set, else the computed categories; getYValues follows the same rule for
     * Y.
     */
    private HashMap getXValues(boolean userSetting)
    {
        HashMap vals = this.variables[0] == null && !spreadSheetData ? null : (userSetting) && (this.xValues != null) ? this.xValues : this.uniqueXValues;
        return vals;
    }

    private HashMap getYValues(boolean userSetting)
    {
        HashMap vals = this.variables[1] == null && !spreadSheetData ? null : (userSetting) && (this.yValues != null) ? this.yValues : this.uniqueYValues;
        return vals;
    }

    /**
     * null clears every override. A role name clears only that role's overrides, and tip or color
     * index clear nothing.
     */
    private void initUserSettings(Object NLSRole)
    {
        if (NLSRole == null)
        {
            this.rMin = Double.NaN;
            this.rMax = Double.NaN;
            this.xMin = Double.NaN;
            this.xMax = Double.NaN;
            this.xValues = null;
            this.yValues = null;
        }
        else if (NLSRole.equals(X_ROLE_NAME))
        {
            this.xMin = Double.NaN;
            this.xMax = Double.NaN;
            this.xValues = null;
        }
        else if (NLSRole.equals(Y_ROLE_NAME))
        {
            this.yValues = null;
        }
        else if (NLSRole.equals(RESP_ROLE_NAME))
        {
            this.rMin = Double.NaN;
            this.rMax = Double.NaN;
        }
    }

    /**
     * Column 0 becomes X, either date-time or categorical by the same test setRole uses. Columns 1
     * onward become Y categories, limited to numeric columns when the response is numeric.
     * Example: columns id, a(numeric), b(character), c(numeric) with a numeric response give Y
     * {a→0, c→1}. No usable column marks the layout invalid.
     */
    private boolean processSpreadSheetData()
    {
        this.transposed = true;
        this.variables[0] = this.dataIn.getVariableId(0);
        this.dateTime = false;
        if (this.dataIn.isNumericVariable(this.variables[0]))
        {
            SASFormat fmt = (SASFormat)this.dataIn.getFormat(this.variables[0], SASFormat.class);
            if ((fmt != null) && (((Object)fmt instanceof SASDateTimeFormat)))
            {
                this.dateTime = true;
            }
        }
        if (this.dateTime)
        {
            getTimeInfo(this.variables[0]);
        }
        else
        {
            this.uniqueXValues = findUniqueValues(this.variables[0], null);
        }
        int cols = this.dataIn.getNumberVariables();
        this.uniqueYValues = new LinkedHashMap();
        int num = 0;
        for (int i = 1; i < cols; i++)
        {
            // numericResponse is whatever an earlier response assignment left it as; at this point
            // it is not recomputed.
            if ((!isNumericResponse()) || ((isNumericResponse()) && (this.dataIn.isNumericVariable(i))))
            {
                this.uniqueYValues.put(this.dataIn.getVariableId(i), new Integer(num));
                num++;
            }
        }
        if (num == 0)
        {
            this.validSpreadSheet = false;
            return false;
        }
        getResponseInfo();
        return true;
    }

    /**
     * The listed variables become the categories of X (transposed false) or of Y (transposed
     * true). Entries are skipped if they are null, fail verifyVariable, or are not numeric while
     * the response is numeric. Other role ids leave both maps as they were, though the response
     * info is still computed from the accepted variables.
     */
    private boolean processSpreadSheetData(int roleId, Object[] variables)
    {
        LinkedHashMap uniqueValues = new LinkedHashMap();
        if (roleId == 0)
        {
            this.uniqueXValues = uniqueValues;
            this.transposed = false;
        }
        else if (roleId == 1)
        {
            this.uniqueYValues = uniqueValues;
            this.transposed = true;
        }
        int num = 0;
        for (int i = 0; i < variables.length; i++)
        {
            if ((variables[i] == null) || (!this.dataIn.verifyVariable(variables[i])) || ((isNumericResponse()) && (!this.dataIn.isNumericVariable(variables[i]))))
            {
                continue;
            }
            uniqueValues.put(variables[i], new Integer(num));
            num++;
        }
        if (num == 0)
        {
            this.validSpreadSheet = false;
            return false;
        }
        getResponseInfo(uniqueValues.keySet().toArray());
        return true;
    }

    /**
     * For a character response, the distinct values of columns 1 onward are computed once without
     * the filter and used for both arrays, until dataFilterChanged refreshes the filtered one. For
     * a numeric response, the range comes from graphed rows of the numeric columns, excluding
     * column 0, which is X.
     */
    private void getResponseInfo()
    {
        if (!isNumericResponse())
        {
            this.globalUniqueResponseValues = findUniqueResponseValues(false);
            this.uniqueResponseValues = this.globalUniqueResponseValues;
            return;
        }
        int cols = this.dataIn.getNumberVariables();
        long rows = this.dataIn.getNumberObservations(-1);
        this.respMin = Double.MAX_VALUE;
        this.respMax = -1.7976931348623157E+308D;
        for (int vid = 1; vid < cols; vid++)
        {
            if (!this.dataIn.isNumericVariable(vid))
            {
                continue;
            }
            for (long i = 0L; i < rows; i += 1L)
            {
                if (!this.dataIn.isGraphed(i))
                {
                    continue;
                }
                double v = this.dataIn.getNumericValue(vid, i);
                if (Double.isNaN(v))
                {
                    continue;
                }
                if (v > this.respMax)
                {
                    this.respMax = v;
                }
                if (v < this.respMin)
                {
                    this.respMin = v;
                }
            }
        }
    }

    /**
     * Same as the column-index version, but limited to the variables accepted by
     * processSpreadSheetData.
     */
    private void getResponseInfo(Object[] variables)
    {
        if (!isNumericResponse())
        {
            this.globalUniqueResponseValues = findUniqueResponseValues(variables, false);
            this.uniqueResponseValues = this.globalUniqueResponseValues;
            return;
        }
        long rows = this.dataIn.getNumberObservations(-1);
        this.respMin = Double.MAX_VALUE;
        this.respMax = -1.7976931348623157E+308D;
        for (int vid = 0; vid < variables.length; vid++)
        {
            if (!this.dataIn.isNumericVariable(variables[vid]))
            {
                continue;
            }
            for (long i = 0L; i < rows; i += 1L)
            {
                if (!this.dataIn.isGraphed(i))
                {
                    continue;
                }
                double v = this.dataIn.getNumericValue(variables[vid], i);
                if (Double.isNaN(v))
                {
                    continue;
                }
                if (v > this.respMax)
                {
                    this.respMax = v;
                }
                if (v < this.respMin)
                {
                    this.respMin = v;
                }
            }
        }
    }

    /**
     * Merges each column's unique values in first-seen order, dropping repeats with a list search.
     * Returns null when the source cannot report unique values.
     */
    private Object[] findUniqueResponseValues(boolean applyWhere)
    {
        if (!(this.dataIn instanceof DataFilterInfoInterface))
        {
            return null;
        }
        int cols = this.dataIn.getNumberVariables();
        ArrayList values = new ArrayList();
        for (int vid = 1; vid < cols; vid++)
        {
            Object[] v = ((DataFilterInfoInterface)this.dataIn).getUniqueValues(this.dataIn.getVariableId(vid), applyWhere);
            for (int i = 0; i < v.length; i++)
            {
                if (values.contains(v[i]))
                {
                    continue;
                }
                values.add(v[i]);
            }
        }

        return values.toArray();
    }

    /**
     * Same merge over the given variables only, instead of all columns after the first.
     */
    private Object[] findUniqueResponseValues(Object[] variables, boolean applyWhere)
    {
        if (!(this.dataIn instanceof DataFilterInfoInterface))
        {
            return null;
        }
        ArrayList values = new ArrayList();
        for (int vid = 0; vid < variables.length; vid++)
        {
            Object[] v = ((DataFilterInfoInterface)this.dataIn).getUniqueValues(variables[vid], applyWhere);
            for (int i = 0; i < v.length; i++)
            {
                if (values.contains(v[i]))
                {
                    continue;
                }
                values.add(v[i]);
            }
        }

        return values.toArray();
    }

    public boolean isSpreadSheetData()
    {
        return this.spreadSheetData;
    }

    /**
     * True only in spreadsheet mode and while at least one usable column was found.
     */
    public boolean isValidSpreadSheet()
    {
        return (this.spreadSheetData) && (this.validSpreadSheet);
    }

    /**
     * True when the spreadsheet columns lie along Y, and false when they lie along X.
     */
    public boolean isTransposed()
    {
        return this.transposed;
    }
    public boolean isNumericResponse() {
        return this.numericResponse;
    }

}
