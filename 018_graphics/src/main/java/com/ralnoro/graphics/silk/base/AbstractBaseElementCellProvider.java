package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.RoleManager;

/**
 ** An abstract implementation of the information for a grid.
 **/
public abstract class AbstractBaseElementCellProvider implements
		BaseElementGridCellProvider, RoleInterface {

	/**
	 ** get a handle to a role manager that wil maintain the structure
	 **/
	protected RoleManager roles = new RoleManager();

	/**
	 ** set the default filter to null meaning no data
	 **/
	protected DataFilterReadInterface filter = null;

	/**
	 ** set the default data source to null meaning no data
	 **/
	protected Object dataSource = null;

	/**
	 ** return null since there are no column axis
	 */
	public Object getColumnAxis(int col, boolean primary) {
		return null;
	}

	/**
	 ** return null since there are no row axis
	 */
	public Object getRowAxis(int row, boolean primary) {
		return null;
	}

	/**
	 ** return all the assigned variables for the given role
	 */
	public Object getAllVariables(Object role) {
		// Returns every variable assigned to the role, unlike getVariable, which returns only the
		// first.
		return roles.getVariable(role);
	}

	/**
	 ** set the variable for the role
	 */
	public boolean addRole(Object variableId, Object role) {
		return roles.addRole(variableId, role);
		}

	/**
	 ** return the discrete status for the requested role
	 */
	public boolean isDiscrete(Object role) {
		return roles.isDiscrete(role);
	}

	/**
	 ** set the discrete status for the requested role
	 */
	public boolean setDiscrete(Object role, boolean discrete) {
		return roles.setDiscrete(role, discrete);
	}

	/**
	 ** return the max allowed variable count
	 */
	public int getMaxAllowed(Object role) {
		return roles.getMaxAllowed(role);
	}

	/**
	 ** return whether or not the role supports multiple assignments
	 */
	public boolean supportsMultipleAssignments(Object role) {
		return roles.supportsMultipleAssignments(role);
	}

	/**
	 ** return null since there are no limits on the subgrouping roles
	 */
	public Object getLimit(Object role) {
		return null;
	}

	/**
	 ** set the limits on the subgrouping roles - ignored
	 */
	public boolean setLimit(Object role, Object value) {
		return false;
	}

	/**
	 ** return the first variable for the given role
	 */
	public Object getVariable(Object role) {
		// Index 0 is the first assigned variable.
		return roles.getVariable(role, 0);
	}

	/**
	 ** return the roles assigned to the variable
	 */
	public Object getRole(Object variableId) {
		return roles.getRole(variableId);
	}

	/**
	 ** set the role for the variable
	 */
	public boolean setRole(Object variableId, Object role) {
		return roles.setRole(variableId, role);
		}

	/**
	 ** remove the variable
	 */
	public boolean removeRole(Object variableId, Object role) {

		return roles.removeRole(variableId, role);

	}

	/**
	 ** return null since there are no role values
	 */
	public Object getRoleValue(Object role, int which) {
		return null;
	}

	/**
	 ** get the sort attribute for the role
	 */
	public Object getSortOrder(Object role) {
		return roles.getSortOrder(role);
	}

	/**
	 ** get the sortable roles
	 */
	public Object[][] getSupportedSortableRoles() {
		return null;
	}

	/**
	 ** get the supported sort directions
	 */
	public int[] getSupportedSortDirections(Object role) {
		return null;
	}

	/**
	 ** set the sort attribute for the role
	 */
	public boolean setSortOrder(Object role, Object order) {
		return roles.setSortOrder(role, order);
	}

	/**
	 ** add role change listeners
	 */
	public void addRoleListener(RoleListenerInterface listener) {
		roles.addRoleListener(listener);
	}

	/**
	 ** remove role change listeners
	 */
	public void removeRoleListener(RoleListenerInterface listener) {
		roles.removeRoleListener(listener);
	}

	/**
	 ** get the data ids. not supported
	 */
	public Object[] getDataIds() {
		return null;
	}

	/**
	 ** get the data source id
	 */
	public Object getDataSource() {
		// The source is read back from the filter, so this stays null until a setDataSource call
		// succeeds.
		if (filter == null)
			return null;
		return filter.getSource();
	}

	/**
	 ** get the data source for a numbered set -- not supported
	 */
	public Object getDataSource(Object id) {
		// The id is ignored; this provider holds one source.
		return getDataSource();
	}

	/**
	 ** set the data source to the new object
	 */
	public boolean setDataSource(Object source) {

		// Both fields change only when a filter can be built. On failure the previous source and
		// filter stay in place and false is returned.
		DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(source);

		if (dfri == null)
			return false;

		dataSource = source;
		filter = dfri;

		return true;

	}

	/**
	 ** set the data source to the new object
	 */
	public boolean setDataSource(Object source, Object id) {

		// The id is ignored; this provider holds one source.
		return setDataSource(source);

	}

	/**
	 ** set the requires multiple role assignments
	 */
	public boolean requiresMultipleRoleAssignments() {
		return false;
	}

}
