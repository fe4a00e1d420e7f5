package com.ralnoro.graphics.silk.boxplot;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.StringCompare;

import java.util.HashMap;
import java.util.Vector;

/** The <code>BoxPlotModel</code> class is the model of a <code>BoxPlot</code> view.
    It assigns variables of a <code>DataFilterReadInterface</code> data source to the
    X, Y, statistic, group and tip roles.

    <p> The methods in this class are utility methods that are needed by the
    view. They are involved in some aspect of retrieving, processing, and providing
    data to the view.
*/
public class BoxPlotModel implements RoleInterface, DataFilterListenerInterface {


    /** Protected variable to hold a copy of the data object */
    protected DataFilterReadInterface dataIn;

    /** Protected variable to hold variable roles*/
    protected Object[] variables;

    /** Protected variable to hold whether the variable roles should be treated */
    /** as discrete or continuous. */
    protected HashMap discrete;

    /** Protected variable to hold the sort order of the variable roles. */
    protected HashMap sortOrder;

    /** Protected variable to hold the names of the varible roles used in tips */
    protected Vector tipNames;

    /** Protected variable to hold the selection state of each observation */
    protected boolean[] obsSelected;

    /**
     * One entry per observation, -1 after setDataSource.
     */
    protected int[] obsMapping;

    /**  Protected variable to keep a pointer to the selected data */
    protected double[] selectedValues;

    /** Unique x values */
    protected Object[] uniqueXValues;

    /** Unique group values */
    protected Object[] uniqueGroupValues;

    /** Min and max y values passed in by user. Double.NaN indicates they havn't been set */
    protected double yMin;
    protected double yMax;

    /**
     * User-set value lists that override the source values; null means unset.
     */
    protected Object[] xValues;
    protected Object[] groupValues;

    /**
     * Value that stands for a missing entry in the colour index lookups.
     */
    protected String missingSymbol = ".";

    /** NLS role names */ 
    public static final Roles ROLES = Roles.getInstance(null);
    /**
     * Role names are resolved once, when the class loads.
     */
    public static final String X_ROLE_NAME = ROLES.getRoleNLSName("ROLE_X");
    public static final String Y_ROLE_NAME = ROLES.getRoleNLSName("ROLE_Y");
    public static final String STAT_ROLE_NAME = ROLES.getRoleNLSName("ROLE_STATISTIC");
    public static final String GROUP_ROLE_NAME = ROLES.getRoleNLSName("ROLE_GROUP");
    public static final String TIP_ROLE_NAME = ROLES.getRoleNLSName("ROLE_TIP");

    /** Role objects for the NLS role names */
    public static final SILKNumber X_ROLE_NUMBER = ROLES.getRoleObject("ROLE_X");
    public static final SILKNumber Y_ROLE_NUMBER = ROLES.getRoleObject("ROLE_Y");
    public static final SILKNumber STAT_ROLE_NUMBER = ROLES.getRoleObject("ROLE_STATISTIC");
    public static final SILKNumber GROUP_ROLE_NUMBER = ROLES.getRoleObject("ROLE_GROUP");
    public static final SILKNumber TIP_ROLE_NUMBER = ROLES.getRoleObject("ROLE_TIP");

    /**
     * Indices into variables. They must match the id mapping in getVariable, setRole and
     * removeRole and the switch in getRole. NUM_ROLES sizes the array.
     */
    public static final int ROLE_X = 0;
    public static final int ROLE_Y = 1;
    public static final int ROLE_STAT = 2;
    public static final int ROLE_GROUP = 3;
    public static final int ROLE_TIP = 4;
    public static final int NUM_ROLES = 5;

    public BoxPlotModel(DataFilterReadInterface data) {

	super();
	variables = new Object[NUM_ROLES];
	discrete = new HashMap();
	sortOrder = new HashMap();
	setDataSource(data);
    }

    public BoxPlotModel() {
	this(null);
    }

    /**
     * True when the count for index -1 is zero or negative.
     */
    protected boolean isZeroObservation()
    {
	long obs = dataIn.getNumberObservations(-1);

	if(obs <= 0) {
	    return true;
	}

	return false;
    }

    protected double [] getSelectedValues()
    {
	return selectedValues;
    }

    /*****************************************
     **
     **  Selection Utility methods
     **
     ******************************************/

    /** Selection of a single observation is not handled by this model;
	the call has no effect.

	@param i long. Index of the row in which the selection has changed.
	@param selected boolean. Whether the observation is selected (true) or not
	selected (false).

        @return boolean. Always true.

	@see #sendSelectionEvent()
    */
    public boolean setSelection(long i, boolean selected) {
	return true;
    }

    /** Selection of several observations is not handled by this model;
	the call has no effect.

	@param bins int[]. Indices of the rows in which the selection has changed.
	@param selected boolean. Whether the observations are selected (true) or not
	selected (false).

        @return boolean. Always true.

	@see #sendSelectionEvent()
    */
    public boolean setSelection(int[] bins, boolean selected) {
	return true;
    }

    /** This method should be called after one or more observations have been
	selected or unselected. It sends a selection event through the data source.

        @return boolean. Whether the operation was successful.

	@see #setSelection(long,boolean)
    */
    public boolean sendSelectionEvent() {
	dataIn.sendEvent(new DvrDataFilterEvent(7));
	return true;
    }

    public boolean setSelectionAll(boolean selected) {

        if (!selected) 
            dataIn.unselectAll();
        else {
            // array of observations to select
            int rows = dataIn.getNumberObservations(-1);
            int[] obs = new int[rows];
            for (int i = 0;i < rows; i++) obs[i] = i;

            dataIn.setSelected(obs, selected);
        }
	return true;
    }

    /** Retrieve minimum variable value
     * @param variableId Object. The ID of the variableId
     **/
    public double getMinimumValue(Object variableId, long obs1, long obs2)
    {
	// obs1 and obs2 are ignored; the range covers every row.
	return getMinimumValue(variableId);
    }
    public double getMinimumValue(Object variableId)
    {
	return getMinimumValue(variableId, true);
    }

    public double getMinimumValue(Object variableId, boolean userSetting)
    {
	if(variableId == null)
	    return Double.NaN;

	// X and group are placed by index, so their range starts at 0. For example, 4 X values span 0
	// to 3.
	if(getRole(variableId).equals(X_ROLE_NAME)) {
	    return 0;
	}
	else if(getRole(variableId).equals(GROUP_ROLE_NAME)) {
	    return 0;
	}
	else if(getRole(variableId).equals(Y_ROLE_NAME)) {
	    // The Y range is taken from rows filtered by statistic, so without a statistic variable
	    // there is no range.
	    if(variables[ROLE_STAT] == null)
		return Double.NaN;

	    // A user minimum applies only when userSetting is true; getRoleValue passes false to get
	    // the data range.
	    if(userSetting && !Double.isNaN(yMin)) {
		return yMin;
	    }

	    int vids = dataIn.getVariableIndex(variables[ROLE_STAT]);
	    int vidy = dataIn.getVariableIndex(variableId );
	    long rows = dataIn.getNumberObservations(vidy);
	    // The flag records that some row lowered min. With zero rows, or every row skipped, the
	    // result is NaN rather than MAX_VALUE. NaN values never compare lower, so they are ignored
	    // too.
	    double min = Double.MAX_VALUE;
	    boolean doNotReturnNAN = false;

	    for(long i = 0; i < rows; i+=1) {
		Object s = dataIn.getValue(vids, i);

		// Rows whose statistic value is "N" or "STD" (any case) are left out of the Y range. The
		// String cast relies on setRole accepting only character variables for the statistic role.
		if(((String)s).equalsIgnoreCase("N") || ((String)s).equalsIgnoreCase("STD")) {
		    continue;
		}

		double v = dataIn.getNumericValue(vidy, i);;

		if(v < min) {
		    min = v;
		    doNotReturnNAN = true;
		}
	    }

	    if(!doNotReturnNAN) {
		return Double.NaN;
	    }

	    return min;
	}

	return Double.NaN;
    }

    /**
     * Minimum Y within one cell, given by an X index and a group index, with the same N/STD
     * skipping as the role-level version. NaN if no row falls in the cell.
     */
    protected double getMinimumValue(int xidx, int gidx)
    {
	int vids = dataIn.getVariableIndex(variables[ROLE_STAT]);
	int vidy = dataIn.getVariableIndex(variables[ROLE_Y]);
	int vidg = dataIn.getVariableIndex(variables[ROLE_GROUP]);
	long rows = dataIn.getNumberObservations(vidy);
	double min = Double.MAX_VALUE;
	boolean doNotReturnNAN = false;
	Object g = null;

	for(long i = 0; i < rows; i+=1) {
	    Object s = dataIn.getValue(vids, i);
	    Object x = dataIn.getFormattedValue(variables[ROLE_X], i, null);

	    // vidg is the same for every row, so g stays null when there is no group index and the
	    // group filter is skipped.
	    if(vidg >= 0) {
		g = dataIn.getValue(vidg, i);
	    }

	    if(((String)s).equalsIgnoreCase("N") || ((String)s).equalsIgnoreCase("STD")) {
		continue;
	    }

	    // A row's X is matched by its formatted value against the current X value list, so that
	    // list must hold formatted values.
	    if(getXValueIndex(x) != xidx) {
		continue;
	    }

	    if(g != null && getGroupValueIndex(g) != gidx) {
		continue;
	    }

	    double v = dataIn.getNumericValue(vidy, i);;

	    if(v < min) {
		min = v;
		doNotReturnNAN = true;
	    }
	}

	if(!doNotReturnNAN) {
	    return Double.NaN;
	}

	return min;
    }

    /** Retrieve maximum variable value
     * @param variableId Object. The ID of the variableId
     **/
    public double getMaximumValue(Object variableId, long obs1, long obs2)
    {
	return getMaximumValue(variableId);
    }

    public double getMaximumValue(Object variableId)
    {
	return getMaximumValue(variableId, true);
    }

    public double getMaximumValue(Object variableId, boolean userSetting)
    {
	if(variableId == null) {
	    return Double.NaN;
	}

	if(getRole(variableId).equals(X_ROLE_NAME)) {
	    // A user-set list takes precedence: 3 user values give a maximum of 2. Otherwise this
	    // relies on uniqueXValues having been filled by setRole, setSortOrder, a refresh or
	    // getXValues.
	    if(userSetting && xValues != null)
		return xValues.length - 1;

	    return uniqueXValues.length - 1;
	}
	else if(getRole(variableId).equals(GROUP_ROLE_NAME)) {
	    if(userSetting && groupValues != null)
		return groupValues.length - 1;

	    return uniqueGroupValues.length - 1;
	}
	else if(getRole(variableId).equals(Y_ROLE_NAME)) {
	    if(variables[ROLE_STAT] == null) {
		return Double.NaN;
	    }

	    if(userSetting && !Double.isNaN(yMax)) {
		return yMax;
	    }

	    int vids = dataIn.getVariableIndex(variables[ROLE_STAT]);
	    int vidy = dataIn.getVariableIndex(variableId);
	    long rows = dataIn.getNumberObservations(vidy);
	    double max = - Double.MAX_VALUE;
	    boolean doNotReturnNAN = false;

	    for(long i = 0; i < rows; i+=1) {
		Object s = dataIn.getValue(vids, i);

		if(((String)s).equalsIgnoreCase("N") || ((String)s).equalsIgnoreCase("STD")) {
		    continue;
		}

		double v = dataIn.getNumericValue(vidy, i);;

		if(v > max) {
		    max = v;
		    doNotReturnNAN = true;
		}
	    }

	    if(!doNotReturnNAN) {
		return Double.NaN;
	    }

	    return max;
	}

	return Double.NaN;
    }

    /**
     * Maximum Y within one cell; mirrors getMinimumValue(int,int) with the comparison reversed and
     * -MAX_VALUE as the start.
     */
    protected double getMaximumValue(int xidx, int gidx)
    {
	int vids = dataIn.getVariableIndex(variables[ROLE_STAT]);
	int vidy = dataIn.getVariableIndex(variables[ROLE_Y]);
	int vidx = dataIn.getVariableIndex(variables[ROLE_X]);
	int vidg = dataIn.getVariableIndex(variables[ROLE_GROUP]);
	long rows =dataIn.getNumberObservations(vidy);
	double max = -Double.MAX_VALUE;
	Object g = null;
	boolean doNotReturnNAN = false;

	for(long i = 0; i < rows; i+=1) {
	    Object s = dataIn.getValue(vids, i);
	    Object x = dataIn.getFormattedValue(dataIn.getVariableId(vidx), i, null);

	    if(vidg >= 0) {
		g = dataIn.getValue(vidg, i);
	    }

	    if(((String)s).equalsIgnoreCase("N") || ((String)s).equalsIgnoreCase("STD")) {
		continue;
	    }

	    if(getXValueIndex(x) != xidx) {
		continue;
	    }

	    if(g != null && getGroupValueIndex(g) != gidx) {
		continue;
	    }

	    double v = dataIn.getNumericValue(vidy, i);

	    if(v > max) {
		max = v;
		doNotReturnNAN = true;
	    }
	}

	if(!doNotReturnNAN) {
	    return Double.NaN;
	}

	return max;
    }

    public int getUniqueXValueCount()
    {
	return getUniqueXValueCount(true);
    }

    public int getUniqueXValueCount(boolean userSetting)
    {
	Object[] vals = getXValues(userSetting);

	// Without an X variable there is one X slot. This matches the single placeholder from
	// getUniqueXValues and getXValueIndex returning 0 for every row.
	return variables[ROLE_X] == null ? 1 : vals.length;
    }

    public Object[] getUniqueXValues()
    {
	return getUniqueXValues(true);
    }

    public Object[] getUniqueXValues(boolean userSetting)
    {
	Object[] vals = getXValues(userSetting);

	// The one-element placeholder keeps the X count at 1 when no X variable is assigned.
	return variables[ROLE_X] == null ? new Object[]{"a"} : vals;
    }

    public int getXValueIndex(Object v)
    {
	return getXValueIndex(v, true);
    }

    public int getXValueIndex(Object v, boolean userSetting)
    {
	if(variables[ROLE_X] == null)
	    return 0;

	int ret = -1;
	Object[] vals = getXValues(userSetting);

	if(dataIn.isNumericVariable(variables[ROLE_X])){
	    // No break, so when a value repeats the last matching index wins; -1 when nothing matches.
	    // Numeric X uses equals, character X uses StringCompare.equals.
	    for(int i = 0; i < vals.length; i++) {
		if(vals[i].equals(v)) {
		    ret = i;
		}
	    }
	} else {
	    for(int i = 0; i < vals.length; i++) {
		if(StringCompare.equals((String) vals[i], (String)v)) {
		    ret = i;
		}
	    }
	}

	if(dataIn.isMissing(variables[ROLE_GROUP], v)) {
	    v = missingSymbol;
	}

	return ret;
    }

    public int getXValueColorIndex(Object v) {
	if(variables[ROLE_X] == null) {
	    return 0;
	}

	// Without DataFilterInfoInterface the colour index falls back to the position index. Otherwise
	// it is the position in the source's unique-value list fetched with false, not in a user-set
	// list, so it can differ from getXValueIndex.
	if(!(dataIn instanceof DataFilterInfoInterface)) {
	    return getXValueIndex(v);
	}

	Object[] colorValues = ((DataFilterInfoInterface)dataIn).getUniqueValues(variables[ROLE_X], false);

	for(int i = 0; i < colorValues.length; i++) {
	    // A value equal to missingSymbol matches the first source value that the source reports as
	    // missing. -1 is returned when nothing matches.
	    if (v.equals(missingSymbol)){
		if(dataIn.isMissing(variables[ROLE_X], colorValues[i])) {
		    return i;
		}
	    } else if (v.equals(colorValues[i])) {
		return i;
	    }
	}

	return -1;
    }

    public int getUniqueGroupValueCount()
    {
	return getUniqueGroupValueCount(true);
    }

    public int getUniqueGroupValueCount(boolean userSetting)
    {
	Object[] vals = getGroupValues(userSetting);

	// The count is 1 without a group, but getUniqueGroupValues returns null in that case, so
	// callers of the values must handle null.
	return (variables[ROLE_GROUP] == null || vals == null) ? 1 : vals.length;
    }

    public Object[] getUniqueGroupValues()
    {
	return getUniqueGroupValues(true);
    }

    public Object[] getUniqueGroupValues(boolean userSetting)
    {
	Object[] vals = getGroupValues(userSetting);

	return variables[ROLE_GROUP] == null ? null : vals;
    }

    public int getGroupValueIndex(Object v)
    {
	return getGroupValueIndex(v, true);
    }

    public int getGroupValueIndex(Object v, boolean userSetting)
    {
	if(variables[ROLE_GROUP] == null)
	    return 0;

	int ret = -1;
	Object[] vals = getGroupValues(userSetting);

	if(dataIn.isNumericVariable(variables[ROLE_GROUP])){
	    for(int i = 0; i < vals.length; i++) {
		if(vals[i].equals(v)) {
		    ret = i;
		}
	    }
	} else {
	    for(int i = 0; i < vals.length; i++) {
		if(StringCompare.equals((String) vals[i], (String)v)) {
		    ret = i;
		}
	    }
	}

	if(dataIn.isMissing(variables[ROLE_GROUP], v)) {
	    v = missingSymbol;
	}

	return ret;
    }

    /**
     * Same lookup as getXValueColorIndex, applied to the group variable.
     */
    public int getGroupValueColorIndex(Object v) {
	if(variables[ROLE_GROUP] == null)
	    return 0;

	if(!(dataIn instanceof DataFilterInfoInterface))
	    return getGroupValueIndex(v);

	Object[] colorValues = ((DataFilterInfoInterface)dataIn).getUniqueValues(variables[ROLE_GROUP], false);

	for(int i = 0; i < colorValues.length; i++) {
	    if (v.equals(missingSymbol)){
		if(dataIn.isMissing(variables[ROLE_GROUP], colorValues[i])) {
		    return i;
		}
	    } else if (v.equals(colorValues[i])) {
		return i;
	    }
	}

	return -1;
    }

    public void setYMinimum(double v)
    {
	yMin = v;
    }

    public void setYMaximum(double v)
    {
	yMax = v;
    }

    public void setXValues(Object[] vals)
    {
	xValues = vals;
    }

    public void setGroupValues(Object[] vals)
    {
	groupValues = vals;
    }

    public Object getVariableDescription(Object role)
    {
	Object varId = getVariable(role);

	if(varId == null) {
	    return null;
	}

	Object desc = dataIn.getVariableDescription(varId);

	// Falls back to the variable ID when the description is null or empty. The cast requires a
	// String description.
	if(desc == null || ((String) desc).equals("")) {
	    return varId;
	}

	return desc;
    }

   /** Return the list of data source Ids in the model.
     * @return Object[]. Always null; this model holds a single data source.
     *
     * The <code>getDataSource()</code> method does not require a data Id.
     *
     * @see #getDataSource()
    **/
    public Object[] getDataIds() {
	return null;
    }

    /** Return the data source in the model.
     * @return Object. the data source for the model. Null if no data source is registered.
     *
     * @see #getDataIds()
    **/
    public Object getDataSource() {
	return getDataSource(null);
    }

    /** Return the data source in the model.
     * @param id Object. ignored; the model holds a single data source.
     * @return Object. the data source for the model. Null if no data source
     * is registered.
    **/
    public Object getDataSource(Object id) {
	return dataIn;
    }

    /** Set the DataFilterReadInterface object that will contain the data for the
     *  BoxPlot.
     *  @param source Object. a DataFilterReadInterface object containing the data for the model.
     *  @return boolean. Whether the operation was successful.
     *
     *  @see #setDataSource(Object,Object)
    **/
    public boolean setDataSource(Object source) {
	return setDataSource(source, null);
    }

    /** Set a DataFilterReadInterface object in the model. All role assignments are cleared.
     *  @param source Object. a DataFilterReadInterface object containing the data for the model.
     *  @param id Object. the ID of the data source being registered.
     *  @return boolean. Whether the operation was successful.
     *
     * @see #setDataSource(Object)
    **/
    public boolean setDataSource(Object source, Object id) {


	// Anything that is not a DataFilterReadInterface, null included, is refused and leaves the
	// current source and roles as they were. The no-argument constructor therefore leaves dataIn
	// null.
	if(!(source instanceof DataFilterReadInterface))
	    return false;

	dataIn = (DataFilterReadInterface) source;

	for(int i=0; i<variables.length; i++) {
	    variables[i] = null;
	}

	// Per-observation arrays are sized to the new source: nothing selected and every mapping -1.
	int n=dataIn.getNumberObservations(-1);
	obsSelected = new boolean[n];
	obsMapping = new int[n];

	for ( int i=0; i<n; i++) {
	    obsSelected[i] = false;
	    obsMapping[i] = -1;
	}


	initUserSettings();
	return true;
    }

    /*****************************************
     **
     **  Role Utility methods
     **
     ******************************************/

    /** Return the variable for a particular role.
     * @param role Object. the role (value or name) to return the variable for.
     * @return Object. the variable currently assigned to the role.
     * Returns null if the role is not supported.
    **/
    public Object getAllVariables(Object role) {
	return getVariable(role);
    }

    /** Return the variable for the specified role.
     * @param role Object. the role to return the data source for.
     * @return Object. the ID of the variable for the specified role.
     * Returns null if the role is not supported or no variable is assigned to
     * the specified role.
     *
     * @throws ClassCastException if the role is a Number other than an Integer.
     *
     * @see #setRole
     * @see #removeRole
     *
    **/
    public Object getVariable(Object role) {

	Object NLSRole = getNLSRole(role);
	if (NLSRole == null) return null;

	int id;
	if(NLSRole.equals(X_ROLE_NAME)) {
	    id = 0;
	}
	else if(NLSRole.equals(Y_ROLE_NAME)) {
	    id = 1;
	}
	else if(NLSRole.equals(STAT_ROLE_NAME)) {
	    id = 2;
	}
	else if(NLSRole.equals(GROUP_ROLE_NAME)) {
	    id = 3;
	}
	else if(NLSRole.equals(TIP_ROLE_NAME)) {
	    id = 4;
	}
	else {
	    return null;
	}

	return variables[id];
    }

    /** Return the role for the specified variable.
     *  @param variableId Object. the variableId to return the role for.
     *  @return Object. the role of the specified variable. Returns null if the variable
     *  is not assigned to a supported role.
     *
     *  @see #setRole
     *  @see #removeRole
     *
    **/
    public Object getRole(Object variableId) {
	int id = -1;
	Object obj;

	for(int i = 0; i < variables.length; i++) {
	    // When one variable holds several roles, the lowest role index wins, so X is reported
	    // before tip.
	    if(variables[i] instanceof String &&
	       variableId instanceof String &&
	       StringCompare.equals((String)variables[i], (String)variableId)) {
		id = i;
		break;
	    }
	    else if(variables[i] != null &&
	      variables[i].equals(variableId)) {
		id = i;
		break;
	    }
	}

	switch(id) {
	case 0: obj = X_ROLE_NUMBER; break;
	case 1: obj = Y_ROLE_NUMBER; break;
	case 2: obj = STAT_ROLE_NUMBER; break;
	case 3: obj = GROUP_ROLE_NUMBER; break;
	case 4: obj = TIP_ROLE_NUMBER; break;
	default: obj = null; break;
	}

	return obj;
    }

    /** Set a role to a specified variable in the data source.
     * @param variableId Object. the ID of the variable in the data source that will
     *  be assigned to the specified role.
     * @param role Object. the role to associate with the specified variable.
     * @return boolean. Whether the operation was successful.
     *
     * @see #addRole
     *
    **/
    public boolean setRole(Object variableId, Object role) {

	if(dataIn == null || !(dataIn instanceof DataFilterReadInterface))
	    return false;
	

	Object NLSRole = getNLSRole(role);
	if (NLSRole == null) return false;

	int id = -1;
	if(NLSRole.equals(X_ROLE_NAME)) {
	    id = 0;
	}
	else if(NLSRole.equals(Y_ROLE_NAME)) {
	    id = 1;
	}
	else if(NLSRole.equals(STAT_ROLE_NAME)) {
	    id = 2;
	}
	else if(NLSRole.equals(GROUP_ROLE_NAME)) {
	    id = 3;
	}
	else if(NLSRole.equals(TIP_ROLE_NAME)) {
	    id = 4;
	}
	else {
	    return false;
	}

	// A null variable is refused only after the role resolves, so an unknown role also gives
	// false.
	if(variableId == null) {
	    return false;
	}

	if(variableId != null &&
	   !dataIn.verifyVariable(variableId)) {
	    return false;
	}

	// Check ID	
	// *Y* role must be a numeric variable 
	if (id == 1 && !dataIn.isNumericVariable(variableId) ) {
		return false;
	}
	// *S* role must be a character variable 
	if (id == 2 && dataIn.isNumericVariable(variableId) ) {
		return false;
	}
		
	variables[id] = variableId;

	// The X and group value caches are refreshed as soon as those roles are assigned, before the
	// user overrides are reset.
	if(id == 0 && dataIn instanceof DataFilterInfoInterface) {
	    uniqueXValues = ((DataFilterInfoInterface)dataIn).getUniqueValues(variables[0], true);
	}

	if(id == 3 && dataIn instanceof DataFilterInfoInterface) {
	    uniqueGroupValues = ((DataFilterInfoInterface)dataIn).getUniqueValues(variables[3], true);
	}

	initUserSettings();
	return true;
    }


    /** Assign a variable to a role. This model does not support multiple
     * assignments, so this is the same as <code>setRole</code>.
     *
     * @param variableId Object. the variable to add to the specified role.
     * @param role Object. the role to add the specified variable.
     * @return boolean. Whether the operation was successful.
     *
     * @see #setRole
     * @see #supportsMultipleAssignments(Object)
    **/
    public boolean addRole(Object variableId, Object role){ return setRole(variableId, role); }

    /** Unassign a variable from the specified role.
     *
     * @param variableId Object. the variable to remove from the specified role.
     * @param role Object. the role to remove the specified variable from.
     * @return boolean. Whether the operation was successful.
     *
     * @see #setRole
    **/
    public boolean removeRole(Object variableId, Object role) {


	
	if(dataIn == null && !(dataIn instanceof DataFilterReadInterface))
	    return false;
	

	Object NLSRole = getNLSRole(role);
	if (NLSRole == null) return false;

	int id;
	if(NLSRole.equals(X_ROLE_NAME)) {
	    id = 0;
	}
	else if(NLSRole.equals(Y_ROLE_NAME)) {
	    id = 1;
	}
	else if(NLSRole.equals(STAT_ROLE_NAME)) {
	    id = 2;
	}
	else if(NLSRole.equals(GROUP_ROLE_NAME)) {
	    id = 3;
	}
	else if(NLSRole.equals(TIP_ROLE_NAME)) {
	    id = 4;
	}
	else {
	    return false;
	}

	// Removal happens only when the given variable is the one currently assigned:
	// StringCompare.equals for String IDs, equals otherwise. A mismatch returns false and keeps
	// user settings.
	if(variables[id] instanceof String &&
	   variableId instanceof String &&
	   StringCompare.equals((String)variables[id], (String)variableId)) {
	    variables[id] = null;
	}
	else if(variables[id] != null &&
	   variables[id].equals(variableId)) {
	    variables[id] = null;
	}
	else {
	    return false;
	}

	initUserSettings();
	return true;
    }

    /** Return whether a particular role is discrete or continuous.
     *
     * @param role Object. the role to return the discreteness of.
     * @return boolean. Whether the role is discrete (true) or continuous (false).
     *
     * @see #setDiscrete
     *
    **/
    public boolean isDiscrete(Object role) {


	Object NLSRole =  getNLSRole(role);
	if (NLSRole == null) return false;

	// A role never set is treated as continuous.
	Boolean dis = (Boolean)discrete.get(NLSRole);
	if(dis != null) {
	    return dis.booleanValue();
	}

	return false;
    }

    /** Set whether a particular role is discrete (categorical) or continuous.
     *
     * @param role Object. the role to set the discreteness of.
     * @param discrete boolean. Whether the role is discrete (true) or continuous (false).
     * @return boolean. Whether the operation was successful.
     *
     * @see #isDiscrete
     *
    **/
    public boolean setDiscrete(Object role, boolean discrete) {

	Object NLSRole = getNLSRole(role);
	if (NLSRole == null) return false;

	// Keyed by NLS name, so "X", the NLS name and the Integer form share one entry. Changing it
	// resets user settings.
	this.discrete.put(NLSRole, new Boolean(discrete));

	initUserSettings();
	return true;
    }

    /** Return the sort order for a particular role.
     *
     * @param role Object. the role to return the sort order of.
     * @return Object. the sort order of the specified role (value or label).
     *
     * @see #setSortOrder
     *
    **/
    public Object getSortOrder(Object role) {


	Object NLSRole =  getNLSRole(role);
	if (NLSRole == null) return null;

	return sortOrder.get(NLSRole);
    }

    /** Set the sort order for a particular role.
     *
     * @param role Object. the role to sort.
     * @param order Object. a sort order (value or label).
     * @return boolean. Whether the operation was successful.
     *
     * @see #getSortOrder
     *
    **/
    public boolean setSortOrder(Object role, Object order) {

	Object NLSRole =  getNLSRole(role);
	if (NLSRole == null) return false;

	// Unlike setDiscrete, this does not reset user settings, so user-set X and group lists survive
	// a sort change.
	sortOrder.put(NLSRole, order);
	Object variableId = getVariable(role);

	if(NLSRole.equals(X_ROLE_NAME) && dataIn instanceof DataFilterInfoInterface) {
	    uniqueXValues = ((DataFilterInfoInterface)dataIn).getUniqueValues(variableId, true);
	}

	if(NLSRole.equals(GROUP_ROLE_NAME) && dataIn instanceof DataFilterInfoInterface) {
	    uniqueGroupValues = ((DataFilterInfoInterface)dataIn).getUniqueValues(variableId, true);
	}

	return true;
    }

    /** Return the minimum or maximum value of the variable assigned to a role,
     * ignoring the values set by the user.
     * @param role Object. the role for which to obtain the role value.
     * @param which int. 0 for the minimum, 1 for the maximum.
     * @return Object. a Double with the requested value, or null if the role has no
     * variable or <code>which</code> is neither 0 nor 1.
     *
    **/
    public Object getRoleValue(Object role, int which) {

	Object id =  getVariable(role);
	if (id == null) return null;


	// false bypasses user limits and value lists, so the result is the range found in the data.
	if(which == 0) {
	    return new Double(getMinimumValue(id, false));
	}
	else if(which == 1) {
	    return new Double(getMaximumValue(id, false));
	}

	return null;
    }

    public Object[] getSupportedRoles(Object id, boolean discrete) {
	return null;
    }


    /** Return the maximum number of variables a specified role can contain.
     * Always returns -1.
     */
    public int getMaxAllowed(Object role) {
	return -1;
    }


    public void addRoleListener(RoleListenerInterface listener) {
    }

    public void removeRoleListener(RoleListenerInterface listener) {
    }

    /** Limits are not supported; always returns null. */
    public Object getLimit(Object role) {
	return null;
    }

    /** Limits are not supported; always returns false. */
    public boolean setLimit(Object role, Object value) {
	return false;
    }

    /** Sorting roles are not listed; always returns null. */
    public Object[][] getSupportedSortableRoles() {
	return null;
    }

    /** Sort directions are not listed; always returns null. */
    public int[] getSupportedSortDirections(Object role) {
	return null;
    }

    /** Return whether the roles in this view allow multiple role assignments. */
    public boolean requiresMultipleRoleAssignments() {
	return false;
    }

    /** Refresh the cached unique X and group values on data filter events of type 3. */
    public void dataFilterChanged(DvrDataFilterEvent evt)
    {
	// Only type 3 events are handled; all others are ignored.
	switch(evt.type) {

	    case 3:

	    if(variables[ROLE_X] != null && dataIn instanceof DataFilterInfoInterface) {
		uniqueXValues = ((DataFilterInfoInterface)dataIn).getUniqueValues(variables[0], true);
	    }

	    if(variables[ROLE_GROUP] != null && dataIn instanceof DataFilterInfoInterface) {
		uniqueGroupValues = ((DataFilterInfoInterface)dataIn).getUniqueValues(variables[3], true);
	    }
	    initUserSettings();
	    break;
	default:
	    break;
	}
    }

    public boolean supportsMultipleAssignments(Object role) {
	return false;
    }

    /*************************************************************************
    ****
    **** Non-interfaced methods:
    ****
    **************************************************************************/

    /** Map a role given as a SILKNumber, a name, an NLS name or an Integer to its
     * NLS role name. Returns null if the role is not recognized.
     */
    private Object getNLSRole(Object role) {

	Object NLSRole;

	// if collapsed role passed in, assumed equivalent name
	if (role instanceof SILKNumber)
	    role = ((SILKNumber)role).toString(); 

	// If class not integer or string, return null
	if (!((role instanceof String) || (role instanceof Number)) )
	    return null;   // invalid role

	// A SILKNumber has already been turned into its name here. String roles match the short names
	// ("X", "Y", "Statistic" or "Stat", "Group", "Tip") or the NLS names, ignoring case. Number
	// roles are cast to Integer, so any other Number type throws ClassCastException.
	if ( (role instanceof String && ((String)role).equalsIgnoreCase("X")) ||
	     (role instanceof String && ((String)role).equalsIgnoreCase(X_ROLE_NAME)) ||
	     (role instanceof Number && ((Integer)role).equals(RoleInterface.ROLE_X) ) )
	    NLSRole = X_ROLE_NAME;
	else if ((role instanceof String    && ((String)role).equalsIgnoreCase("Y")) ||
		 (role instanceof String    && ((String)role).equalsIgnoreCase(Y_ROLE_NAME)) ||
		 (role instanceof Number    && ((Integer)role).equals(RoleInterface.ROLE_Y) ) )
	    NLSRole = Y_ROLE_NAME;
	else if ((role instanceof String    && ((String)role).equalsIgnoreCase("Statistic")) ||
		 (role instanceof String    && ((String)role).equalsIgnoreCase("Stat")) ||
		 (role instanceof String    && ((String)role).equalsIgnoreCase(STAT_ROLE_NAME)) ||
		 (role instanceof Number    && ((Integer)role).equals(RoleInterface.ROLE_STATISTIC) ) )
	    NLSRole = STAT_ROLE_NAME;

	else if ((role instanceof String    && ((String)role).equalsIgnoreCase("Group")) ||
		 (role instanceof String    && ((String)role).equalsIgnoreCase(GROUP_ROLE_NAME)) ||
		 (role instanceof Number    && ((Integer)role).equals(RoleInterface.ROLE_GROUP) ) )
	    NLSRole = GROUP_ROLE_NAME;
	else if ((role instanceof String    && ((String)role).equalsIgnoreCase("Tip")) ||
		 (role instanceof String    && ((String)role).equalsIgnoreCase(TIP_ROLE_NAME)) ||
		 (role instanceof Number    && ((Integer)role).equals(RoleInterface.ROLE_TIP) ) )
	    NLSRole = TIP_ROLE_NAME;

	else
	    NLSRole = null;
	
	return NLSRole;
    }

    private Object[] getXValues(boolean userSetting)
     {

	 // A user-set list wins only when userSetting is true. With no X variable, or a source without
	 // DataFilterInfoInterface, xValues is returned as is and may be null. Otherwise the
	 // uniqueXValues cache is fetched again from the source on every call.
	 if((userSetting && xValues != null) || variables[ROLE_X] == null || !(dataIn instanceof DataFilterInfoInterface)) {
	     return xValues;
	 }

	uniqueXValues = ((DataFilterInfoInterface)dataIn).getUniqueValues(variables[ROLE_X], true);
	return uniqueXValues;
    }

    private Object[] getGroupValues(boolean userSetting)
    {

	// Same rules as getXValues: the user list or null is returned as is, otherwise the
	// uniqueGroupValues cache is fetched again from the source.
	if((userSetting && groupValues != null) || variables[ROLE_GROUP] == null || !(dataIn instanceof DataFilterInfoInterface)) {
	    return groupValues;
	}

	uniqueGroupValues = ((DataFilterInfoInterface)dataIn).getUniqueValues(variables[ROLE_GROUP], true);
	return uniqueGroupValues;
    }

    /**
     * NaN marks yMin and yMax as unset, and null marks the user value lists as unset. This runs
     * after every data source, role and discreteness change and after type 3 filter events, so
     * user overrides never outlive those.
     */
    private void initUserSettings() {
	yMin = Double.NaN;
	yMax = Double.NaN;
	xValues = null;
	groupValues = null;
    }
}
