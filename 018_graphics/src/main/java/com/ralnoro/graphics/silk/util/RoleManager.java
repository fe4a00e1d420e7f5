package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.util.StringCompare;

import java.util.Hashtable;
import java.util.Vector;

/**
 * a class that is tasked with keeping lists of roles and the variables
 * they make reference to.
 */

public class RoleManager implements RoleInterface  {
	
	/**
	 * Key under which a dataset registered with a null name is stored. Roles with no dataID are
	 * checked against this dataset in setRole, addRole and verifyRole.
	 */
	public static final String DEFAULT_DATASET = "DEFAULT";
	public static final int ROLE_TYPE_ANY = 0;
	public static final int ROLE_TYPE_CONTINUOUS = 1;

	/**
	 * RoleEntry objects in creation order. Lookups scan this list linearly and the first match
	 * wins.
	 */
	Vector  roleAssignments = null;      	// variables, parameters, etc
	Vector  roleListeners = null;

	RoleEvent roleEvent = new RoleEvent();

	
	Hashtable datasets = new Hashtable();
	
	public RoleManager() {
		roleAssignments = new Vector();
		roleListeners = new Vector();
	}
	
	/**
	 * notify the role manager of datasets.  Typically an object name (data variable) is 
	 * associated with role names and the dataset is how we figure out which column we are
	 * referring to.
	 * @param name dataset id (optional, DEFAULT_DATASET is used when null)
	 * @param data datasource
	 */
	public void setDataset(Object name, Object data) {
		// A null data source is ignored and any existing mapping is kept. A second call with the
		// same name replaces the earlier source.
		if(data==null) return;
		
		if(name!=null) datasets.put(name, data);
		else datasets.put(DEFAULT_DATASET, data);

	}
	
	public boolean newRole(Object role, int numAssignmentsAllowed) {
		return newRole(role,null, numAssignmentsAllowed, null);
	}
	public boolean newRole(Object role, Object englishName, int numAssignmentsAllowed) {
		return newRole(role,englishName, numAssignmentsAllowed, null);
	}
	
	/**
	 * create a new "role" assignment entry.
	 * 
	 * Roles must have unique Object references.  If specified the role identification
	 * should also reference a specific dataset.
	 * 
	 * @param role name of role
	 * @param englishName a name in English that can also be used to look up the role
	 * @param numAssignmentsAllowed
	 * @param dataID
	 * @return true if role assignment can be handled by the role manager
	 */	
	public boolean newRole(Object role, Object englishName, int numAssignmentsAllowed, Object dataID) {
		return newRole(role, englishName, numAssignmentsAllowed, dataID, -1);
	}

	/**
	 * A count below 1 is refused. The entry is flagged for multiple assignments only when the
	 * count is above 1. A limit of -1 turns off the unique-value check in verifyRole, because that
	 * check runs only for limits of 0 or more.
	 */
	public boolean newRole(Object role, Object englishName, int numAssignmentsAllowed, Object dataID, int limit) {
		if(role==null || numAssignmentsAllowed<1) {

			return false;
		}
		
		// no duplicates
		RoleEntry re = getRoleEntryForName(role);
		if(re!=null) return false;
		
		RoleEntry entry = new RoleEntry(role, englishName, numAssignmentsAllowed>1, numAssignmentsAllowed, dataID);
		entry.setLimit(limit);

		roleAssignments.addElement(entry);
		return true;
	}
	
	/**
	 * delete a role from the role manager.
	 * @param role
	 * @return true if role was removed
	 */
	public boolean deleteRole(Object role) {
		RoleEntry re = getRoleEntryForName(role);
		if(re==null) return false;
		
		return roleAssignments.removeElement(re);
	}
	
	public boolean setRoleType(Object roleName, int type) {
		if(roleName==null) return false;
		if((type!=ROLE_TYPE_ANY) && (type!=ROLE_TYPE_CONTINUOUS)) return false;
		
		RoleEntry r = getRoleEntryForName(roleName);
		if(null==r) return false;
		
		r.typeAllowed = type;
		return true;
	}
	
	public boolean setSortsSupported(Object roleName, int[] supported) {
		if(roleName==null) return false;
		
		RoleEntry r = getRoleEntryForName(roleName);
		if(null==r) return false;

		r.supportedSorts = supported;
		
		return true;
	}
	
	/**
	 * for a given roleID return the dataID that was assigned to the role
	 * at creation time.  In most implementations this will be a reference to
	 * a table identifier (ID)
	 * 
	 * @param role
	 * @return the id that was assigned to the role - presumably a name that references
	 * a data source
	 */
	public Object getDataID(Object role) {
		RoleEntry r = getRoleEntryForName(role);
		if(null==r) return null;
		
		return r.dataID;
	}
	

	/**
	 * find and return a reference to a RoleEntry object. 
	 * @param name name (java.lang.Object) of Role
	 * @return RoleEntry currently associated with the role name. If the role name
	 * is not found this method returns null.
	 */
	private RoleEntry getRoleEntryForName (Object name) {
		// Each entry is tried first on roleName with equals, then on englishRoleName compared as
		// strings. The first entry in list order that matches either is returned.
		if(name==null) return null;
		
		for(int i=0; i<roleAssignments.size(); i++) {
			RoleEntry entry = (RoleEntry)roleAssignments.elementAt(i);
			if(entry.roleName.equals(name)) {
				return entry;
			}
			else {
				// test against the english name 
				if( (entry.englishRoleName!=null) && StringCompare.equals(entry.englishRoleName.toString(),name.toString())) return entry;
			}				
		}
		
		return null;
	}
	
	/**
	 * given a String name of a variable, return all roles attached.  The returned
	 * data is an array of RoleEntry objects, or null if none are attached
	 * @param variable
	 * @return
	 */
	private RoleEntry[] getRoleEntrysForVar(Object variable) {
		// "sales.price" gives dataset "sales" and variable "price", split at the first dot. An
		// unqualified name matches entries of any dataset.
		String dataset = null;
		if(variable instanceof String && ((String)variable).indexOf(".")!=-1) {
			dataset = ((String)variable).substring(0,((String)variable).indexOf("."));
			variable = ((String)variable).substring(((String)variable).indexOf(".")+1);
		}
		
		Vector vector = new Vector();
		for(int i=0; i<roleAssignments.size(); i++) {
			RoleEntry entry = (RoleEntry)roleAssignments.elementAt(i);
			// The cast requires every entry's dataID to be a String or null. The dataset part is
			// compared without regard to case.
			String entryDataset = (String)entry.dataID;
			
			if(entry.hasVariableAssigned(variable) && (dataset==null || (entryDataset!=null && entryDataset.equalsIgnoreCase(dataset)))) 
				vector.addElement(entry);
		}
		
		// Returns null instead of an empty array when nothing matches.
		if(vector.isEmpty()) return null;
		
		RoleEntry [] rc = new RoleEntry[vector.size()];
		for(int i=0; i<rc.length; i++) rc[i]=  (RoleEntry)vector.elementAt(i);
		
		
		return rc;
	}
	
	/**
	 * Set the roles that are sortable. If you do not within some code 
	 * call this method, roles will be deemed NOT sortable.
	 * The format is Object[roles][displayName, sortname]
	 * @param roles role Objects
	 */
	public void setSupportedSortRoles(Object [] [] roles) {
		supportedSortRoles = roles;
	}
	
	Object [] [] supportedSortRoles = (Object[][])null;
	
	/**
	 * assign an order to the variables currently assigned to the role. Keep in mind that the order
	 * can have an enormous affect in graphics just in the positioning of the values.  
	 * @return false if no variables are given or the role has no variables assigned
	 * 
	 */
	public boolean setVariableOrder(Object role, Object variables) {
		if(variables==null) return false;
		
		int type = Extract.getSourceType(variables);
		int num = Extract.getNumberItems(variables, type);
		
		if(num<1) return false;
		
		RoleEntry entry = getRoleEntryForName(role);
		// Only a role that already holds variables can be reordered. The whole list is replaced by
		// the given items, in the order given.
		if(entry==null || entry.variables.isEmpty()) return false;
		
		entry.removeAllVariables();
		
		for(int i=0; i<num; i++) {
			entry.addVariable(Extract.getObject(variables, i, type));
		}
		
		return true;
	}
		
	/**
	 * get a copy of all of the variables currently assigned
	 * @return all variables that currently have a given role
	 */
	@Override
	public Object getVariable(Object role) {
		RoleEntry entry = getRoleEntryForName(role);
		// Returns a new array, so changing it does not change the role. Returns null, not an empty
		// array, when the role has no variables.
		if(entry ==null || entry.variables.isEmpty()) return null;
		
		Object [] rc = new Object[entry.variables.size()];
		entry.variables.copyInto(rc);
				
		return rc;

	}
	
	/**
	 * get the nth variable assigned to the role
	 * @param which 0 based
	 * @return
	 */
	public Object getVariable(Object role, int which) {
		RoleEntry entry = getRoleEntryForName(role);
		// Only the upper bound is checked, so which must not be negative.
		if(entry ==null || entry.variables.size()<=which) return null;
		
		return entry.variables.elementAt(which);
	}
	
	
	/**
	 * get the number of variable assigned to this role
	 * @param role
	 * @return
	 */
	public int getNumVariablesAssigned(Object role) {
		RoleEntry entry = getRoleEntryForName(role);
		if(entry ==null) return 0;
		
		return entry.variables.size();
	}
	
	/**
	 * get the names of all roles the variable is assigned to
	 */
	@Override
	public Object getRole(Object variableId) {
		RoleEntry entry[] = getRoleEntrysForVar(variableId);
		if(entry==null) return null;
		
		Object [] rc = new Object[entry.length];
		for(int i=0; i<rc.length; i++) rc[i] = entry[i].roleName;
		
		return rc;
	}
	
	
	/**
	 * replace the variables of the role with the given variable and notify the listeners
	 */
	@Override
	public boolean setRole(Object variableId, Object role) {
		// The dataset is the role's dataID if it has one, otherwise DEFAULT_DATASET. If none is
		// registered, the dataset checks are skipped. Non-variable roles skip verifyVariable, but
		// the numeric check for continuous roles still applies.
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null || variableId==null) return false;

		// verify
		Object id = null;
		if(entry.dataID!=null)
			id = datasets.get(entry.dataID) ;
		else if (datasets.get(DEFAULT_DATASET)!=null) {
			id = datasets.get(DEFAULT_DATASET);
		}

		if(null != id) {
			if(!(id instanceof DataFilterReadInterface ))
				return false;
			
			String variableName = getVariableIdFromTwoLevelName(variableId.toString());
			if(!entry.isNonVariableRole() && !((DataFilterReadInterface)id).verifyVariable(variableName)) return false;
			
			if(entry.typeAllowed == ROLE_TYPE_CONTINUOUS) {
				if(!((DataFilterReadInterface)id).isNumericVariable(variableName)) return false;
			}
			
		}
		
		if(!verifyRole(variableId, role)) return false;
		
		// The old variables are cleared before the add, so they are gone whatever addVariable
		// returns. The event below is sent in either case.
		entry.variables.removeAllElements();
		Object variable = null;
		// A SILKNumber is stored as it is. Other ids are stored without their dataset prefix. The
		// event carries the id as passed in.
		if(variableId instanceof SILKNumber) {
			variable = variableId;
		}
		else {
			// drop the dataset part of a <DATASET_NAME>.<VARIABLE_NAME> reference
			variable = getVariableIdFromTwoLevelName(variableId.toString());
		}
		boolean rc = entry.addVariable(variable);
		
        // notify listeners
		fireRoleChangeEvent(false, false, 1, entry.getRoleEnum(), this, null, null, null, variableId);
		
		return rc;
	}

	/**
	 * add the variable to the role and notify the listeners
	 */
	@Override
	public boolean addRole(Object variableId, Object role) {
		// When the role has a dataID that maps to no DataFilterReadInterface, including one that
		// is not registered, the add is refused. DEFAULT_DATASET is used only when dataID is null.
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null || variableId==null) return false;

		// verify
		if(entry.dataID!=null) {
			Object id = datasets.get(entry.dataID);
			if(!(id instanceof DataFilterReadInterface )) {
				return false;
			}

			String variableName = getVariableIdFromTwoLevelName(variableId.toString());
			
			if(!entry.isNonVariableRole() && !((DataFilterReadInterface)id).verifyVariable(variableName)) {
				return false;
			}
			
			if(entry.typeAllowed == ROLE_TYPE_CONTINUOUS) {
				if(!((DataFilterReadInterface)id).isNumericVariable(variableName)) {
					return false;
				}
			}
			
		}
		else if (datasets.get(DEFAULT_DATASET)!=null) {
			Object id = datasets.get(DEFAULT_DATASET);
			if(!(id instanceof DataFilterReadInterface )) {
				return false;
			}

			String variableName = getVariableIdFromTwoLevelName(variableId.toString());
			
			if(!entry.isNonVariableRole() && !((DataFilterReadInterface)id).verifyVariable(variableName)) {
				return false;
			}
			
			if(entry.typeAllowed == ROLE_TYPE_CONTINUOUS) {
				if(!((DataFilterReadInterface)id).isNumericVariable(variableName)) {
					return false;
				}
			}
			

		}
		if(!verifyRole(variableId, role)) {
			return false;
		}
		
		Object variable = null;
		if(variableId instanceof SILKNumber) {
			variable = variableId;
		}
		else {
			// drop the dataset part of a <DATASET_NAME>.<VARIABLE_NAME> reference
			variable = getVariableIdFromTwoLevelName(variableId.toString());
		}
		
		boolean rc = entry.addVariable(variable);
		
        // notify listeners
		fireRoleChangeEvent(false, false, 2, entry.getRoleEnum(), this, null, null, null, variableId);

		return rc;
	}

	/**
	 * remove the variable from the role and notify the listeners
	 */
	@Override
	public boolean removeRole(Object variableId, Object role) {
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null || variableId==null) return false;
		
		// Only the part after the first dot is used. No dataset or type checks are made, and the
		// event is sent even if nothing was removed.
		variableId = getVariableIdFromTwoLevelName(variableId.toString());
		
		boolean rc = entry.removeVariable(variableId);
		
        // notify listeners
		fireRoleChangeEvent(false, false, 3, entry.getRoleEnum(), this, null, null, variableId, null);
		
		return rc;
	}
	
	@Override
	public Object getRoleValue(Object role, int which) {
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null || (entry.variables.size()-1)<which) return null;
		
		return entry.variables.elementAt(which);
	}
	
	@Override
	public int getMaxAllowed(Object role) {
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null) return 0;
		
		return entry.maxAllowed;
	}
	
	/**
	 * set the max number of variables/values allowed to be binded to this role
     * @param role
     * @param maxAllowed must be greater than zero
     * @return true if the value was set
     */
	public boolean setMaxAllowed(Object role, int maxAllowed) {
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null) return false;
		
		// Zero or less is refused. The multiple-assignment flag follows the new value: 1 gives
		// false and 3 gives true.
		if(maxAllowed<=0) return false;
		
		entry.maxAllowed = maxAllowed;
		if(entry.maxAllowed<2) 
			entry.multipleAssigmentsSupported = false;
		else 
			entry.multipleAssigmentsSupported = true;
		
		return true;
	}
	
	
	/**
	 * Some roles are for graphics decoration only
     * @param role
     * @param isNonVariable
     */
	public void setNonVariableRole(Object role, boolean isNonVariable) {
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null) return;
		
		entry.setNonVariableRole(isNonVariable);

	}
	
	/**
	 * does this role support having multiple variables assigned to it?
	 * 
	 * @param role null for all roles
     * @return
     */
	@Override
	public boolean supportsMultipleAssignments(Object role) {
		
		// A null role asks whether any role at all supports multiple assignments.
		if(role!=null) {
			RoleEntry entry = getRoleEntryForName(role);
			if(entry==null) return false;

			return entry.multipleAssigmentsSupported;
		}
		
		for(int i=0; i<roleAssignments.size(); i++) {
			if( ((RoleEntry)roleAssignments.elementAt(i)).multipleAssigmentsSupported) return true; 
		}
		
		return false;
	}
	
	/**
	 * get the sort order for the specifies role identification index
	 * @param role
	 * @return the sort order, or null if the role is unknown
	 */
	@Override
	public Object getSortOrder(Object role) {
			
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null) return null;
		
		return entry.sortOrder;
	}
	
	@Override
	public boolean setSortOrder(Object role, Object order) {
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null) return false;
		
		Object oldValue = entry.sortOrder;
		entry.sortOrder = order;
		
        // notify listeners
		fireRoleChangeEvent(false, false, 5, entry.getRoleEnum(), this, null, null, oldValue, order);
		
		return true;
	}	
	
	/**
	 * get the directions available to sort the role
	 * @param role
	 * @return the supported sort directions, or null if the role is unknown
	 */
	@Override
	public int [] getSupportedSortDirections(Object role) {
		int [] rc = null;
		RoleEntry entry = getRoleEntryForName(role);
		if(entry!=null) return entry.supportedSorts;
		
		return rc;
	}
	
	/**
	 * a list of roles that are sortable.  This list may be less than the complete list of roles since roles are not neccessarily
	 * sortable.
	 * @return the roles set with setSupportedSortRoles
	 */
	@Override
	public Object [] [] getSupportedSortableRoles(){
		return supportedSortRoles;
	}
	
	@Override
	public boolean isDiscrete(Object role) {
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null) return false;
		
		return entry.discrete;
	}
	
	@Override
	public boolean setDiscrete(Object role, boolean discrete) {
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null) return false;
		
		// This is refused unless setSupportsDiscrete enabled it for the role.
		if(!entry.supportsDiscrete) return false;
		
		Boolean oldValue = new Boolean(entry.discrete);
		entry.discrete = discrete;
		
        // notify listeners
		fireRoleChangeEvent(false, false, 4, entry.getRoleEnum(), this, null, null, oldValue, new Boolean(discrete));
		
		return true;
	}

	@Override
	public void addRoleListener(RoleListenerInterface rli) {
		if(rli==null) return;
		
		// Duplicates are not filtered, so a listener added twice is notified twice.
		// removeRoleListener removes one occurrence per call.
		roleListeners.addElement(rli);
	}
	
	@Override
	public void removeRoleListener(RoleListenerInterface rli) {
		if(rli==null) return;
		
		if(roleListeners.contains(rli)) roleListeners.removeElement(rli);
	}
	
	@Override
	public Object getAllVariables(Object role) {
		return getVariable(role);
	}
	
	@Override
	public Object getLimit(Object role) {
		return null;
	}
	
	@Override
	public Object[] getSupportedRoles(Object id, boolean discrete) {
		Vector supportedRoles= new Vector();
		
		for(int i=0; i<roleAssignments.size(); i++) {
			RoleEntry re = (RoleEntry)roleAssignments.elementAt(i);
			
			// Data ids are compared by reference, not with equals. A null id accepts every role.
			// When discrete is false only continuous roles are returned; when true, all roles are
			// returned.
			if(id!=null && (id!=re.dataID)) continue;

			
			if(!discrete) {
				if(re.typeAllowed == ROLE_TYPE_CONTINUOUS)  supportedRoles.add(re.roleName);
			}
			else {
				supportedRoles.add(re.roleName);
			}
			
			

		}
		
		return supportedRoles.toArray();
	}
	
	
	@Override
	public boolean setLimit(Object role, Object value) {
		// The value must be a Number and is truncated by intValue, so 2.9 becomes 2.
		if(role==null || !(value instanceof Number)) return false;
		
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null) return false;
		entry.setLimit(((Number)value).intValue());
		
		
		return true;
	}
	
	/**
	 * not implemented - always returns null
	 */
	@Override
	public Object [] getDataIds () {
		return null;
	}
	
	/**
	 * not implemented - always returns null
	 */
	@Override
	public Object getDataSource() {
		return null;
	}
	
	
	/**
	 * not implemented - always returns null
	 * @param id
	 * @return
	 */
	@Override
	public Object getDataSource(Object id) {
		return null;
	}
	
	/**
	 * not implemented - always returns false
	 */
	@Override
	public boolean setDataSource(Object source, Object id) {
		return false;
	}
	
	@Override
	public boolean setDataSource(Object source) {
		return false;
	}
	
	/**
	 * are multiple role assignments required.  Otherwise the first assignment
	 * made handles the roles supported.
	 */
	@Override
	public boolean requiresMultipleRoleAssignments() {
		return false;
	}
	
	static boolean inRoleEvent = false;
	/**
	 * This class uses these type codes: 1 setRole, 2 addRole, 3 removeRole, 4 setDiscrete, 5
	 * setSortOrder. Listeners are called synchronously in the order they were registered. The size
	 * is read again on each pass, so listeners added during notification are also called.
	 */
	public void fireRoleChangeEvent(boolean isAdjusting, boolean rangeChange, int type, int role, Object source, Object dataSource, Object target, Object oldValue, Object newValue) {
        RoleEvent re = null;
		re = new RoleEvent();		
		re.isAdjusting =isAdjusting;
		re.rangeChangeEvent =rangeChange;
		re.type = type;
		re.role = role;
		re.source = source;
		re.dataSource = dataSource;
		re.target = target;
		re.oldValue = oldValue;
		re.newValue = newValue;
		
		// notify listeners
		for(int i=0; i<roleListeners.size(); i++) {
			((RoleListenerInterface)roleListeners.elementAt(i)).roleChanged(re);
		}
	}
	
	
	//
	// static utility methods to help with extracting dataID
	// info from object ids
	public static boolean isTwoLevelName(String varname) {
		// True only when a dot follows at least one character. "a.b" counts but ".b" does not. A
		// null name throws.
		return varname.indexOf('.') > 0; 
	}


		//toLevelName is expected to be in the format: 
		//<DATA_COLLECTION_NAME>.<DATA_OBJECT_NAME>.<VAR2>
		//eg datasetfilter.MainDataset.var1
		//GETDATAID_FROM_TWOLEVELNAME
		public static String getDataIdFromTwoLevelName(String twoLevelName) {
			// The split is at the first dot, so "datasetfilter.MainDataset.var1" gives
			// "datasetfilter" here and "MainDataset.var1" from getVariableIdFromTwoLevelName.
			if(!isTwoLevelName(twoLevelName)) return twoLevelName;
			
			return twoLevelName.substring(0,twoLevelName.indexOf('.'));			
		}
	
		//GETVARIABLEID_FROM_TWOLEVELNAME
		public static String getVariableIdFromTwoLevelName(String twoLevelName) {
			if(!isTwoLevelName(twoLevelName)) return twoLevelName;

			return twoLevelName.substring(twoLevelName.indexOf('.')+1, twoLevelName.length());
		}

		
	/**
	 * Only the first variable of each role is checked. For a role with no variables, verifyRole
	 * gets null and returns false, and removeRole(null, ...) then returns false without sending an
	 * event. Entries are never removed from the list, so the index stays valid.
	 */
	public void checkRoles() {
		if(roleAssignments==null || roleAssignments.size()<=0) return;
		
		for (int i=0; i<roleAssignments.size(); i++) {
			RoleEntry entry = (RoleEntry)roleAssignments.elementAt(i);
			
			Object variable = null;
			if(entry == null || entry.variables.size()<=0)
				variable = null;
			else
				variable = entry.variables.elementAt(0); 
			
			if(!verifyRole(variable, entry.roleName))
				removeRole(variable,entry.roleName);
		}
		
	}
	
	/**
	 * The only check is the unique-value limit. With limit 5, a variable having 7 unique values is
	 * refused. The check passes when the dataset is not a DataFilterInfoInterface or returns no
	 * unique values. variableId is passed as given, including any dataset prefix.
	 */
	public boolean verifyRole(Object variableId, Object role) {
		if(variableId==null || role==null ) return false;
		
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null) return false;
		
		Object id = null;
		if(entry.dataID!=null)
			id = datasets.get(entry.dataID) ;
		else if (datasets.get(DEFAULT_DATASET)!=null) {
			id = datasets.get(DEFAULT_DATASET);
		}
		
		// a role with a limit rejects variables having more unique values than the limit
		if(entry.getLimit()>=0 && id instanceof DataFilterInfoInterface) {
			DataFilterInfoInterface info = (DataFilterInfoInterface)id;
			Object[] uniqueValues = info.getUniqueValues(variableId, true);
			if(uniqueValues!=null) {
				if(uniqueValues.length>entry.getLimit()) return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Numbers are passed through as ints. Strings are looked up by role or English name. Anything
	 * else, or a name that is not found, gives -1.
	 */
	public int getRoleInt(Object role) {
		if(role instanceof Number) return ((Number)role).intValue();
		
		if(role instanceof String) {
			RoleEntry re = getRoleEntryForName(role);
			if(re!=null) return re.getRoleEnum();
		}
		
		return -1;
	}
	
	public void setSupportsDiscrete(Object role, boolean supportDiscrete) {
		RoleEntry entry = getRoleEntryForName(role);
		if(entry==null) return ;
		
		entry.setSupportsDiscrete(supportDiscrete);
	}
}
