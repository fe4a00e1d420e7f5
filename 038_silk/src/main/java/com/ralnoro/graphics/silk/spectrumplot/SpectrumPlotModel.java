package com.ralnoro.graphics.silk.spectrumplot;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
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

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * This class acts as the model class for the creation of a spectrum plot.
 * This class will hold on to the settings that the user changes
 * (sort order, variable selection, value ranges, etc.).
 *
 * Variable information is delegated to the data source.
 *
 */

public class SpectrumPlotModel implements RoleInterface, DataFilterListenerInterface {
    //variable roles
    public static final int ROLE_X = 0;
    public static final int ROLE_Y = 1;
    public static final int ROLE_RESP = 2;
    public static final int ROLE_TIP = 3;

    public static final int NUM_ROLES = 4;


    protected DataFilterReadInterface dataIn; //all data will come through this interface

    protected Object[] variables; //assoc. w/ the roles defined above

    protected HashMap discrete;
    protected HashMap sortOrder;

    protected double[] selectedValues;

    protected HashMap uniqueXValues; //used for processing the data (unique values in source data)
    protected HashMap uniqueYValues; //used for processing the data (unique values in simulated data)
    protected HashMap xValues; //user settable values
    protected HashMap yValues; //user settable values

    //user settable
    protected double rMin;
    protected double rMax;
    protected double xMin;
    protected double xMax;

    //contains the character used as a missing value
    protected String missingSymbol = "";

/**
  * Is the X variable a SAS date-time variable?  Sets default min max.
  *
  */
    protected boolean dateTime;

    /**
     * SAS DateTime Format Only
     * Store the shortest span of time between points
     */
    protected double dateTimeSpan; //SAS datetime spans, y'all


// min and max time as a double, as found in the data
    protected double timeMin; //data
    protected double timeMax; //data

    protected double respMin; //data
    protected double respMax; //data

    protected boolean summarized;

    protected boolean spreadSheetData = false;

    //static roles info
    public static final Roles ROLES = Roles.getInstance(null);
    public static final String X_ROLE_NAME = ROLES.getRoleNLSName("ROLE_X");
    public static final String Y_ROLE_NAME = ROLES.getRoleNLSName("ROLE_Y");
    public static final String RESP_ROLE_NAME = ROLES.getRoleNLSName("ROLE_RESPONSE");
    public static final String TIP_ROLE_NAME = ROLES.getRoleNLSName("ROLE_TIP");
    public static final SILKNumber X_ROLE_NUMBER = ROLES.getRoleObject("ROLE_X");
    public static final SILKNumber Y_ROLE_NUMBER = ROLES.getRoleObject("ROLE_Y");
    public static final SILKNumber RESP_ROLE_NUMBER = ROLES.getRoleObject("ROLE_RESPONSE");
    public static final SILKNumber TIP_ROLE_NUMBER = ROLES.getRoleObject("ROLE_TIP");


	/**
	 * Constructs a new SpectrumPlotModel with the given data source.
	 * @param data the data source
	 */

    public SpectrumPlotModel(DataFilterReadInterface data) {
        variables = new Object[NUM_ROLES];
        discrete = new HashMap();
        sortOrder = new HashMap();
        summarized = true;
        setDataSource(data);
    }
	/**
	 * Constructs a new SpectrumPlotModel without a data source.
	 */

    public SpectrumPlotModel() {
        // null fails the instanceof check in setDataSource, so dataIn stays null. setRole and
        // removeRole then return false until a source is set.
        this(null);
    }

    //returns true if the there are no observations to plot
    protected boolean isZeroObservation() {
        long obs = dataIn.getNumberObservations(-1);
        if (obs <= 0)
            return true;
        return false;
    }

    protected double[] getSelectedValues() {
        return selectedValues;
    }


	/**
	 * Sets selection for the data observation
	 * @param observation the observation index
	 * @param selected the selection state
	 * @return will always return <code>true</code>
	*/
	public boolean setSelection(int observation, boolean selected) {
		dataIn.setSelected(observation, selected);
		return true;
    }

	/**
	 * Sets selection for an array of data observations
	 * @param obs the array of observation indices
	 * @param selected the selection state
	 * @return will always return <code>true</code>
	*/
	public boolean setSelection(int[] obs, boolean selected) {
		//propogate the selection event
		dataIn.setSelected(obs, selected);
		return true;
	}

	/**
	 * Sets all observations to the provided selection state
	 * @param selected the selection state
	 * @return will always return <code>true</code>
	 */
	public boolean setSelectionAll(boolean selected) {
		// propagate the selection event
		if (!selected)
			dataIn.unselectAll();
		else {
			// Selecting all builds every index from 0 to rows - 1. Unselecting uses a single
			// unselectAll call instead.
			int rows = dataIn.getNumberObservations(-1);
			int[] obs = new int[rows];
			for (int i = 0; i < rows; i++)
				obs[i] = i;
			dataIn.setSelected(obs, selected);
		}
		return true;
	}



	/**
	 * Sends a data filter event signalling a selection change
	 * @return will always return <code>true</code>
	 */
	public boolean sendSelectionEvent() {
		dataIn.sendEvent(new DvrDataFilterEvent(7));
		return true;
	}


    public boolean isDateTime() {
        return dateTime;
    }

    public double getDateTimeSpan() {
        return dateTimeSpan;
    }


    /**
     * Finds the minimum value for a given variable.
     *
     * @return the minimum value
     */


    public double getMinimumValue(Object variableId) {
        return getMinimumValue(variableId, true);
    }

    /**
     * When userSetting is true and a user minimum is set, it takes precedence over the data.
     * Non-date X and Y axes are index-based, so their minimum is 0.
     */
    public double getMinimumValue(Object variableId, boolean userSetting) {
        if (variableId == null)
            return Double.NaN;

        if (getRole(variableId).equals(SpectrumPlotModel.X_ROLE_NAME)) {
            if (isDateTime()) {
                if (userSetting && !Double.isNaN(xMin))
                    return xMin;
                else if (Double.isNaN(timeMin))
                    return timeMin;
            }
            else
                return 0;
        }
        else if (getRole(variableId).equals(SpectrumPlotModel.Y_ROLE_NAME)) {
            return (double)0;
        }
        else if (getRole(variableId).equals(SpectrumPlotModel.RESP_ROLE_NAME)) {
            if (userSetting && !Double.isNaN(rMin))
                return rMin;
            else if (Double.isNaN(respMin))
                return respMin;
        }
        int vid = dataIn.getVariableIndex(variableId);
        long rows = dataIn.getNumberObservations(vid); //may need get filtered number of observations

        // If no graphed row has a non-missing value, Double.MAX_VALUE is returned rather than NaN.
        double min = Double.MAX_VALUE;
        double v = 0;
        for (long i = 0; i < rows; i++) {
            if (dataIn.isGraphed(i)) {
                v = dataIn.getNumericValue(vid, i);
                if (!Double.isNaN(v) && v < min)
                    min = v;
            }
        }

        return min;
    }

    public double getMaximumValue(Object variableId) {
        return getMaximumValue(variableId, true);
    }

    /**
     * Non-date X and Y maxima are the last index. With five unique values the range is 0 to 4.
     * userSetting selects the user list when one has been set.
     */
    public double getMaximumValue(Object variableId, boolean userSetting) {
        if (variableId == null)
            return Double.NaN;

        if (getRole(variableId).equals(SpectrumPlotModel.X_ROLE_NAME)) {
            if (isDateTime()) {
                if (userSetting && !Double.isNaN(xMax))
                    return xMax;
                else if (Double.isNaN(timeMax))
                    return timeMax;
            }
            else
                return (userSetting && xValues != null) ? xValues.size() -1 : uniqueXValues.size() - 1;
        }
        else if (getRole(variableId).equals(SpectrumPlotModel.Y_ROLE_NAME)) {
            return (userSetting && yValues != null) ? yValues.size() - 1 : uniqueYValues.size() - 1;
        }
        else if (getRole(variableId).equals(SpectrumPlotModel.RESP_ROLE_NAME)) {
            if (userSetting && !Double.isNaN(rMax))
                return rMax;
            else if (Double.isNaN(respMax))
                return respMax;
        }
        int vid = dataIn.getVariableIndex(variableId);
        long rows = dataIn.getNumberObservations(vid); //may need get filtered number of observations

        // If no graphed row has a non-missing value, -Double.MAX_VALUE is returned.
        double max = -Double.MAX_VALUE;
        double v = 0;
        for (long i = 0; i < rows; i++) {
            if (dataIn.isGraphed(i)) {
                v = dataIn.getNumericValue(vid, i);
                if (!Double.isNaN(v) && v > max)
                    max = v;
            }
        }

        return max;
    }


    protected double getMinimumTime() {
        if (!Double.isNaN(xMin))
            return xMin;
        else
            return timeMin;

    }

    protected double getMaximumTime() {
        if (!Double.isNaN(xMax))
            return xMax;
        else
            return timeMax;
    }

    protected double getMinimumResponse() {
        if (!Double.isNaN(rMin))
            return rMin;
        else
            return respMin;
    }

    protected double getMaximumResponse() {
        if (!Double.isNaN(rMax))
            return rMax;
        else
            return respMax;
    }




    public int getUniqueXValueCount() {
        return getUniqueXValueCount(true);
    }

    public int getUniqueXValueCount(boolean userSetting) {
        if (!isDateTime()) {
            HashMap vals = getXValues(userSetting);
            return vals == null ? 0 : vals.size();
        }
        else
            return -1;
    }


    public Object[] getUniqueXValues() {
        return getUniqueXValues(true);
    }

    //returns an array in which the unique values are sorted
    //the array index == number associated with the unique value
    public Object[] getUniqueXValues(boolean userSetting) {
        return getXValues(userSetting).keySet().toArray();
    }


    //returns the number associated with a givenvalue
    public int getXValueIndex(Object v) {
        return getXValueIndex(v, true);
    }

    public int getXValueIndex(Object v, boolean userSetting) {
        HashMap vals = getXValues(userSetting);
        if (vals == null)
            return 0;
        // lookup the number associated with a given value and return the number
        if (dataIn.isMissing(variables[ROLE_X], v)) //if value is missing
            v = missingSymbol;

            // The lookup key must be missingSymbol for missing values, matching what
            // findUniqueValues stored.
            return ((Integer)vals.get(v)).intValue();
    }





    public int getUniqueYValueCount() {
        return getUniqueYValueCount(true);
    }

    public int getUniqueYValueCount(boolean userSetting) {
        HashMap vals = getYValues(userSetting);
        return vals == null ? 0 : vals.size();
    }

    public Object[] getUniqueYValues() {
        return getUniqueYValues(true);
    }

    //returns an array in which the unique values are sorted
    public Object [] getUniqueYValues(boolean userSetting) {
        HashMap map = getYValues(userSetting);

        // Sized from the map, so it throws when no Y list exists.
        Object [] values = new Object[map.size()];

        // The first key goes into the last slot, so array position p holds the value that
        // getYValueIndex reports as p.
        Iterator iter = map.keySet().iterator();
        int idx = map.size()-1;
        while (iter.hasNext()) {
            values[idx] = iter.next();
            idx--;
        }
        return values;
     }

    public int getYValueIndex(Object v) {
        return getYValueIndex(v, true);
    }


    public int getYValueIndex(Object v, boolean userSetting) {
        // find the number associated with a given value
        HashMap vals = getYValues(userSetting);

        if (vals == null)
            return 0;
        // The missing test needs an assigned Y variable. Spreadsheet data may have none, and then
        // v is looked up as given.
        if (variables[ROLE_Y] != null && dataIn.isMissing(variables[ROLE_Y], v)) //if value is missing
            v = missingSymbol;

        // Y indices are stored top-down but reported bottom-up, so this mirrors getUniqueYValues.
        // With three values stored as 0, 1 and 2, the value stored as 0 is reported as 2.
        return vals.size() - 1 - ((Integer)vals.get(v)).intValue();
    }


    public void setMinimumTime(double v) {
        xMin = v;
    }

    public void setMaximumTime(double v) {
        xMax = v;
    }

    public void setMinimumResponse(double v) {
        rMin = v;
    }

    public void setMaximumResponse(double v) {
        rMax = v;
    }


    /**
     * Array position becomes the index. A repeated value keeps its first position but takes the
     * later index. For {"a","b","a"}, a maps to 2, b maps to 1, and the size is 2.
     */
    public void setXValues(Object[] vals) {
        if (xValues == null)
            xValues = new LinkedHashMap();
        else
            xValues.clear();
        for (int i = 0; i < vals.length; i++)
            xValues.put(vals[i], new Integer(i));
    }


    /**
     * Same rules as setXValues. Indices are reversed on lookup by getYValueIndex.
     */
    public void setYValues(Object[] vals) {
        if (yValues == null)
            yValues = new LinkedHashMap();
        else
            yValues.clear();
        for (int i = 0; i < vals.length; i++)
            yValues.put(vals[i], new Integer(i));
    }

    //  VARIABLES and ROLES

    public Object getVariableDescription(Object variable) {
        if (variable == null) return null;
        Object desc = dataIn.getVariableDescription(variable);
        // The description is cast to String. A null or empty description falls back to the
        // variable id itself.
        if (desc == null || ((String)desc).equals(""))
            return variable;
        else
            return desc;

    }

    public Object getRoleDescription(Object role) {
        return getVariableDescription(getVariable(role));
    }

    public SASFormat getResponseFormat(double min, double max) {
        //use the response variable's format, or derive one from min and max
        SASFormat fmt = (SASFormat)dataIn.getFormat(variables[ROLE_RESP], SASFormat.class);
        if (fmt == null) {
            // Used only when the response variable has no SASFormat. The format name is derived
            // from the min and max passed in.
            String fmtName = NumericFormat.getFormatName(new double[] {min, max}, 8, false); //width of 8?
            fmt = SASFormat.getInstance(fmtName);
        }
        return fmt;
    }


    public String getMissingSymbol() {
        return missingSymbol;
    }

    /**
    * Return an array of the dataids
    * @return dataIds. Dataids are some object that identify the source of the data
    */
    public Object[] getDataIds() {
        return null;
    }

    public Object getDataSource()   {
        return getDataSource(null);
    }

    public Object getDataSource(Object id) {
        return dataIn;
    }

    public boolean setDataSource(Object source) {
        return setDataSource(source, null);
    }

    public boolean setDataSource(Object source, Object id) {
        // null and any object not implementing DataFilterReadInterface are rejected without
        // changing state.
        if (!(source instanceof DataFilterReadInterface))
            return false;

            dataIn = (DataFilterReadInterface)source;

        // Filter changes on this source call dataFilterChanged, which rebuilds the unique values.
        dataIn.addDataFilterListener(this);
        //reset the variables
        for (int i = 0; i < variables.length; i++)
            variables[i] = null;

        // A new source invalidates every role assignment and user range, so everything is reset
        // before spreadsheet processing.
        initUserSettings(null);

        if (spreadSheetData)
            processSpreadSheetData();

        return true;
    }



    public Object getAllVariables(Object role) {
        return getVariable(role);
    }


    public Object getVariable(Object role) {
        Object NLSRole = getNLSRole(role);
        if (NLSRole == null)
            return null;
        int id;
        if (NLSRole.equals(X_ROLE_NAME))
            id = ROLE_X;
        else if (NLSRole.equals(Y_ROLE_NAME))
            id = ROLE_Y;
        else if (NLSRole.equals(RESP_ROLE_NAME))
            id = ROLE_RESP;
        else if (NLSRole.equals(TIP_ROLE_NAME))
            id = ROLE_TIP;
        else
            return null;

        return variables[id];
    }

    /**
     * The first matching slot wins. A variable held by several roles reports X, then Y, then
     * response, then tip. Unassigned variables give null.
     */
    public Object getRole(Object variableId) {
        int id = -1;
        for (int i = 0; i < variables.length; i++) {
            // some environments have odd-ball strings, make sure the
            // string compare utility is being used with strings.
            if (variables[i] instanceof String && variableId instanceof String &&
                StringCompare.equals((String) variables[i], (String) variableId)) {
                id = i;
                break;
            }
            else if (variables[i] != null && variables[i].equals(variableId)) {
                id = i;
                break;
            }
        }
        switch (id) {
            case ROLE_X:
                return X_ROLE_NUMBER;
            case ROLE_Y:
                return Y_ROLE_NUMBER;
            case ROLE_RESP:
                return RESP_ROLE_NUMBER;
            case ROLE_TIP:
                return TIP_ROLE_NUMBER;
            default:
                return null;
        }
    }


    public boolean setRole(Object variableId, Object role) {
        if (dataIn == null || !(dataIn instanceof DataFilterReadInterface))
            return false;

        Object NLSRole = getNLSRole(role);

        if (NLSRole == null)
            return false;

        int id;
        if (NLSRole.equals(X_ROLE_NAME))
            id = ROLE_X;
        else if (NLSRole.equals(Y_ROLE_NAME))
            id = ROLE_Y;
        else if (NLSRole.equals(RESP_ROLE_NAME))
            id = ROLE_RESP;
        else if (NLSRole.equals(TIP_ROLE_NAME))
            id = ROLE_TIP;
        else
            return false;


        // The role is resolved before the variable is checked, so an unknown role fails even for a
        // valid variable.
        if (variableId == null)
            return false;
        else if (variableId != null) {
            if (!dataIn.verifyVariable(variableId))
                return false;
            if (id == ROLE_RESP && !dataIn.isNumericVariable(variableId)) //response must be numeric
                return false;
        }

        // Assigned before the derived info below, which reads the variable through dataIn, not
        // this slot.
        variables[id] = variableId;

        //cause events?, maybe events should be caused from the
        //SILK interface functions only and not the model
        if (id == ROLE_X) {
            // The X axis is time-based only for numeric variables with a SAS date-time format.
            // Time-based X fills the time range and leaves uniqueXValues as it was.
            dateTime = false;
            if (dataIn.isNumericVariable(variableId)) {
                SASFormat fmt = (SASFormat)dataIn.getFormat(variableId, SASFormat.class);
                if (fmt != null && (Object)fmt instanceof SASDateTimeFormat)
                    dateTime = true;
            }

            if (dateTime)
                getTimeInfo(variableId);
            else //put unique values
                uniqueXValues = findUniqueValues(variableId, null);
        }

        if (id == ROLE_Y) {
            uniqueYValues = findUniqueValues(variableId, null);
        }

        if (id == ROLE_RESP)
            getResponseInfo(variableId);

        // Only this role's user settings are cleared. Ranges and lists of other roles survive the
        // reassignment.
        initUserSettings(NLSRole);

        return true;
    }

    public boolean addRole(Object variableId, Object role) { //multiple roles
        return setRole(variableId, role);
    }

    public boolean removeRole(Object variableId, Object role) {
        if (dataIn == null || !(dataIn instanceof DataFilterReadInterface))
            return false;

        Object NLSRole = getNLSRole(role);

        if (NLSRole == null)
            return false;

        int id;
        if (NLSRole.equals(X_ROLE_NAME))
            id = ROLE_X;
        else if (NLSRole.equals(Y_ROLE_NAME))
            id = ROLE_Y;
        else if (NLSRole.equals(RESP_ROLE_NAME))
            id = ROLE_RESP;
        else if (NLSRole.equals(TIP_ROLE_NAME))
            id = ROLE_TIP;
        else
            return false;

        // some environments have odd-ball strings, making sure
        // that we use the string compare utility when comparing
        // strings.
        if (variables[id] instanceof String && variableId instanceof String &&
            StringCompare.equals((String) variables[id], (String) variableId))
            variables[id] = null;
        else if (variables[id] != null && variables[id].equals(variableId))
            variables[id] = null;
        else
            return false;

        // Removal only clears the slot and this role's user settings. Cached unique values, the
        // time range and the dateTime flag are left unchanged.
        initUserSettings(NLSRole);

        return true;
    }



    public boolean isDiscrete(Object role) {
        Object NLSRole = getNLSRole(role);
        if (NLSRole == null)
            return false;
        Boolean dis = (Boolean)discrete.get(NLSRole);
        return (dis != null) ? dis.booleanValue() : false;
    }

    public boolean setDiscrete(Object role, boolean discrete) {
        Object NLSRole = getNLSRole(role);
        if (NLSRole == null)
            return false;
        this.discrete.put(NLSRole, new Boolean(discrete));

        // Changing discreteness clears this role's user ranges and value lists.
        initUserSettings(NLSRole);

        return true;
    }


    public Object getSortOrder(Object role) {
        Object NLSRole = getNLSRole(role);
        if (NLSRole == null)
            return null;
        return sortOrder.get(NLSRole);
    }
    public boolean setSortOrder(Object role, Object order) {
        Object NLSRole = getNLSRole(role);
        if (NLSRole == null)
            return false;
        sortOrder.put(NLSRole, order);
        Object variableId = getVariable(role);

        // The data-derived lists are rebuilt in the new order. User-set xValues and yValues are
        // not touched, so they keep their own order.
        if (NLSRole.equals(X_ROLE_NAME) && !isDateTime()) {
            uniqueXValues = findUniqueValues(variableId, null);
        }
        if (NLSRole.equals(Y_ROLE_NAME)) {
            uniqueYValues = findUniqueValues(variableId, null);
        }

        return true;
    }

    public Object getRoleValue(Object role, int which) {
        Object id = getVariable(role);
        if (id == null)
            return null;

        // 0 asks for the data minimum and 1 for the data maximum, both ignoring user settings. Any
        // other value gives null.
        if (which == 0)
            return new Double(getMinimumValue(id, false)); //get the true min or max
        else if (which == 1)
            return new Double(getMaximumValue(id, false));
        else
            return null;
    }



    public Object[] getSupportedRoles(Object id, boolean discrete) {
        return null;
    }
    public int    getMaxAllowed(Object role) {
        return -1;
    }
    public void   addRoleListener(RoleListenerInterface listener) { }
    public void   removeRoleListener(RoleListenerInterface listener) { }

    public Object getLimit(Object role) {
        return null;
    }

    public boolean setLimit(Object role, Object value) {
        return false;
    }

    public Object[][] getSupportedSortableRoles() {
        return null;
    }

    public int[]  getSupportedSortDirections(Object role) {
        return null;
    }

    public boolean requiresMultipleRoleAssignments() {
        return false;
    }



    public void dataFilterChanged(DvrDataFilterEvent evt) {

        // ignore events while the filter is still adjusting
        if (evt.isAdjusting)
            return;

        // Only types 1 and 3 rebuild. Unique values are rebuilt first, then all user settings are
        // cleared. The response and time ranges are not recomputed here.
        switch(evt.type) {
            case 1:
            case 3:
                if (variables[ROLE_X] != null)
                    uniqueXValues = findUniqueValues(variables[ROLE_X], null);
                if (variables[ROLE_Y] != null)
                    uniqueYValues = findUniqueValues(variables[ROLE_Y], null);

                initUserSettings(null);
            break;
        }
    }

    public boolean supportsMultipleAssignments(Object role) {
        return false;
    }


    //private methods (don't call these outside the model)
    private Object getNLSRole(Object role) {
        // A SILKNumber is matched by its string form. Strings match the short name or the
        // localized name, ignoring case.
        if (role instanceof SILKNumber)
            role = ((SILKNumber)role).toString();

        // A numeric role must be an Integer. The casts below throw for other Number types.
        if (!(role instanceof String) && !(role instanceof Number))
            return null;

        Object NLSRole;

        if ((role instanceof String && ((String)role).equalsIgnoreCase("X")) ||
            (role instanceof String && ((String)role).equalsIgnoreCase(X_ROLE_NAME)) ||
            (role instanceof Number && ((Integer)role).equals(RoleInterface.ROLE_X))) {
                NLSRole = X_ROLE_NAME;
            }
        else if ((role instanceof String && ((String)role).equalsIgnoreCase("Y")) ||
                 (role instanceof String && ((String)role).equalsIgnoreCase(Y_ROLE_NAME)) ||
                 (role instanceof Number && ((Integer)role).equals(RoleInterface.ROLE_Y))) {
                NLSRole = Y_ROLE_NAME;
            }
        else if ((role instanceof String && ((String)role).equalsIgnoreCase("Response")) ||
                 (role instanceof String && ((String)role).equalsIgnoreCase(RESP_ROLE_NAME)) ||
                 (role instanceof Number && ((Integer)role).equals(RoleInterface.ROLE_RESPONSE))) {
                NLSRole = RESP_ROLE_NAME;
            }
        else if ((role instanceof String && ((String)role).equalsIgnoreCase("Tip")) ||
                 (role instanceof String && ((String)role).equalsIgnoreCase(TIP_ROLE_NAME)) ||
                 (role instanceof Number && ((Integer)role).equals(RoleInterface.ROLE_TIP))) {
                NLSRole = TIP_ROLE_NAME;
            }
        else
            NLSRole = null;

        return NLSRole;
    }

    //collects the unique graphed values of a variable
    //HashMap, key = value and value = its index
    //values returned sorted when a sort order is set
    private HashMap findUniqueValues(Object v, Object sortOrder) {
        int vid = dataIn.getVariableIndex(v);
        // An unknown variable gives a null map. getXValues and getYValues pass that null on, and
        // the count methods turn it into 0.
        if (vid < 0) return null;

        long rows = dataIn.getNumberObservations(vid);
        // Records whether any graphed row was missing, so a sorted list can still add the missing
        // symbol after sorting.
        boolean missing = false;

        Object sortValue = sortOrder == null ? getSortOrder(getRole(v)) : sortOrder;
        // A stored sort order must be an Integer, or this cast throws. Only 1 and -1 sort; 0, null
        // or any other value keeps first-seen row order.
        int sort = sortValue == null ? 0 : ((Integer)sortValue).intValue();

        Object value = null, formatted = null;

        //linked hash map
        LinkedHashMap list = new LinkedHashMap();

        int num = 0;
        for (int i = 0; i < rows; i++) {
            if (dataIn.isGraphed(i)) {
                value = dataIn.getValue(vid, i);
                // Missing values are keyed by missingSymbol, the same key the index lookups
                // substitute.
                if (dataIn.isMissing(vid, value)) {
                    missing = true;
                    formatted = missingSymbol;
                }
                else
                    formatted = value;

                // missing values are only kept in place when unsorted
                if (!list.containsKey(formatted) && (!formatted.equals(missingSymbol) || sort == 0)) {
                    list.put(formatted, new Integer(num));
                    num++;
                }
            }
        }
        int order = 0;
        if (sort == 1)
            order = 1;
        else if (sort == -1)
            order = -1;
        //sort the list
        if (order != 0) {
            Collection c = CollectionSorter.getValues(list.keySet(), order);
            Iterator iter = c.iterator();
            num = 0;
            list.clear();

            // An ascending sort (1) puts missing first, at index 0, and the sorted values follow
            // from 1.
            if (missing && sort == 1) { // put missing at the beginning of the list
                    list.put(missingSymbol, new Integer(num));
                    num++;
            }

            while (iter.hasNext()) {
                list.put(iter.next(), new Integer(num));
                num++;
            }

            if (missing && sort == -1) { //put missing at the end of the list
                    list.put(missingSymbol, new Integer(num));
            } //this will be reversed later
            }
            return list;
    }

//currently supports one time variable
    private void getTimeInfo(Object variableId) {
        // Store the min and max time.
        int vid = dataIn.getVariableIndex(variableId);
        long rows = dataIn.getNumberObservations(vid); //may need get filtered number of observations

        // These sentinels remain when no value is non-missing. Then timeMin is Double.MAX_VALUE
        // and timeMax is -Double.MAX_VALUE. With fewer than two values the span stays
        // Double.MAX_VALUE.
        timeMin = Double.MAX_VALUE;
        timeMax = -Double.MAX_VALUE;
        dateTimeSpan = Double.MAX_VALUE;

        double v1 = 0;
        double v2 = 0;
        int idx = 0;


        // Finds the first non-missing value to seed v1. Rows before it are skipped. All graphed
        // and ungraphed rows are scanned here, unlike the response scan.
        for (int i = 0; i < rows; i++) {
            v1 = dataIn.getNumericValue(vid, i);
            if (!Double.isNaN(v1)) {
                if (v1 > timeMax)
                    timeMax = v1;
                if (v1 < timeMin)
                    timeMin = v1;
                idx = i+1;
                break;
            }
        }
        // dateTimeSpan is the smallest positive step between successive non-missing values in row
        // order. For 10, 40, 25, 30 the steps are 30 and then 5, so the span is 5. The drop from
        // 40 to 25 is not counted.
        while (idx < rows) {
            v2 = dataIn.getNumericValue(vid, idx);
            idx++;
            if (Double.isNaN(v2)) {
                for (int j = idx; j < rows; j++) {
                    v2 = dataIn.getNumericValue(vid, j);
                    if (!Double.isNaN(v2)) {
                        idx = j+1;
                        break;
                    }
                }
            }
            // v1 advances even when v2 was not counted, so each step compares neighbours only.
            if (v2 > timeMax)
                timeMax = v2;
            if (v2 < timeMin)
                timeMin = v2;
            else if (v2 > v1 && v2 - v1 < dateTimeSpan)
                dateTimeSpan = v2-v1;
            v1 = v2;
        }
    }

    private void getResponseInfo(Object variableId) {
        int vid = dataIn.getVariableIndex(variableId);
        long rows = dataIn.getNumberObservations(vid);

        respMin = Double.MAX_VALUE;
        respMax = -Double.MAX_VALUE;

        // Only graphed rows count. With no non-missing values the sentinels remain, as in the
        // spreadsheet overload.
        for (long i = 0; i < rows; i++) {
            if (dataIn.isGraphed(i)) {
                double v = dataIn.getNumericValue(vid, i);
                if (!Double.isNaN(v)) {
                    if (v > respMax)
                        respMax = v;
                    if (v < respMin)
                        respMin = v;
                }
            }
        }
    }

    private HashMap getXValues(boolean userSetting) {
        // There is no list without an X variable, unless the data is in spreadsheet mode. User-set
        // values are used only when userSetting is true and some have been set.
        HashMap vals = (variables[ROLE_X] == null && !spreadSheetData) ? null : (userSetting && xValues != null) ? xValues : uniqueXValues;
        return vals;
    }

    private HashMap getYValues(boolean userSetting) {
        HashMap vals = (variables[ROLE_Y] == null && !spreadSheetData) ? null : (userSetting && yValues != null) ? yValues : uniqueYValues;
        return vals;
    }

    /**
     * NaN marks a range as unset, and null marks a value list as unset. A null role clears
     * everything; a named role clears only its own settings. Y has no range, so only its list is
     * cleared.
     */
    private void initUserSettings(Object NLSRole) {
        //user settable
        if (NLSRole == null) {
            rMin = Double.NaN;
            rMax = Double.NaN;
            xMin = Double.NaN;
            xMax = Double.NaN;
            xValues = null;
            yValues = null;
        }
        else if (NLSRole.equals(X_ROLE_NAME)) {
            xMin = Double.NaN;
            xMax = Double.NaN;
            xValues = null;
        }
        else if (NLSRole.equals(Y_ROLE_NAME)) {
            yValues = null;
        }
        else if (NLSRole.equals(RESP_ROLE_NAME)) {
            rMin = Double.NaN;
            rMax = Double.NaN;
        }
    }


    private void processSpreadSheetData() {

        // In spreadsheet mode X is always the column at index ROLE_X.
        variables[ROLE_X] = dataIn.getVariableId(ROLE_X);

        //cause events?, maybe events should be caused from the
        //SILK interface functions only and not the model

        dateTime = false;
        if (dataIn.isNumericVariable(variables[ROLE_X])) {
            SASFormat fmt = (SASFormat)dataIn.getFormat(variables[ROLE_X], SASFormat.class);
            if (fmt != null && (Object)fmt instanceof SASDateTimeFormat)
                dateTime = true;
        }

        if (dateTime)
            getTimeInfo(variables[ROLE_X]);
        else //put unique values
            uniqueXValues = findUniqueValues(variables[ROLE_X], null);


        //create a hash map of all numeric variables (dummy y vals)
        int cols = dataIn.getNumberVariables();

        uniqueYValues = new LinkedHashMap();
        int num = 0;

        // Every numeric column from index ROLE_Y on becomes a Y value, numbered in column order.
        // The X column at index 0 is excluded.
        for (int i =  ROLE_Y; i < cols; i++) {
            if (dataIn.isNumericVariable(i)) {
                uniqueYValues.put(dataIn.getVariableId(i), new Integer(num));
                num++;
            }
        }

        // The response range covers every numeric Y column, not a single response variable.
        getResponseInfo();

    }


    private void getResponseInfo() {
        int cols = dataIn.getNumberVariables();
        long rows = dataIn.getNumberObservations(-1);

        respMin = Double.MAX_VALUE;
        respMax = -Double.MAX_VALUE;

        // Only graphed rows count. With no non-missing values, respMin stays Double.MAX_VALUE and
        // respMax stays -Double.MAX_VALUE.
        for (int vid = ROLE_Y; vid < cols; vid++) {
            if (dataIn.isNumericVariable(vid)) {
                for (long i = 0; i < rows; i++) {
                    if (dataIn.isGraphed(i)) {
                        double v = dataIn.getNumericValue(vid, i);
                        if (!Double.isNaN(v)) {
                            if (v > respMax)
                                respMax = v;
                            if (v < respMin)
                                respMin = v;
                        }
                    }
                }
            }
        }
    }

    public boolean isSpreadSheetData() {
        return spreadSheetData;
    }

}
