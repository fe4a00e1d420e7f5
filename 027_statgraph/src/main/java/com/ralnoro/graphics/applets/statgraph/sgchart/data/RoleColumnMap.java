package com.ralnoro.graphics.applets.statgraph.sgchart.data;

import java.util.HashMap;
import java.util.Vector;

/**
 * Two-way map between role ids and column indices. columnList is indexed by role and roleList by
 * column, and map() writes both so each stays the inverse of the other. Gaps hold null and read as
 * -1. OLAP measure names are kept separately in olapRoles.
 */
public final class RoleColumnMap {

	/** associates columns with data roles. Returns -1 if column is unmapped */
	private Vector columnList;
	/** associates data roles with columns. Returns -1 if column is unmapped */
	private Vector roleList;
	/** associates roles with a OLAP measure variable */
	private HashMap olapRoles;

	public RoleColumnMap() {
		columnList = new Vector();
		roleList = new Vector();
		olapRoles = new HashMap();
	}

	public int getColumn(int role) {
		if (role < 0){
			throw new Error("RoleColumnMap : role="+role+" must be positive");
		} else if (role >= columnList.size()) {
			return -1;
		} else {
			Object iobj = columnList.elementAt(role);
			if (iobj == null) {
				return -1;
			} else if (iobj instanceof Integer) {
				return ((Integer) iobj).intValue();
			} else {
				throw new Error("RoleColumnMap: non Integer value in roleList.");
			}
		}
	}

	public int getRole(int column) {
		if (column < 0){
			throw new Error("RoleColumnMap : column="+column+" must be positive");
		}
		if (column >= roleList.size()) {
			return -1;
		} else {
			Object iobj = roleList.elementAt(column);
			if (iobj == null) {
				return -1;
			} else if (iobj instanceof Integer) {
				return ((Integer) iobj).intValue();
			} else {
				throw new Error("RoleColumnMap: non Integer value in columnList.");
			}
		}
	}
	
	public void map(int role, int column) {

		int oldColumn = getColumn(role);
		if (oldColumn != -1 && getRole(oldColumn) == role) {
			roleList.setElementAt(null, oldColumn);
			for (int r = 0; r < columnList.size(); r++)
				if (r != role && getColumn(r) == oldColumn)
					roleList.setElementAt(new Integer(r), oldColumn);
		}

		Object robj = new Integer(role);
		int rsize = roleList.size();
		// Vector.setSize pads with nulls, so mapping role 2001 grows columnList to 2002 entries.
		if (column >= rsize) {
			roleList.setSize(column + 1);
		}
		roleList.setElementAt(robj, column);

		Object cobj = new Integer(column);
		int csize = columnList.size();
		if (role >= csize) {
			columnList.setSize(role + 1);
		}
		columnList.setElementAt(cobj, role);
	}

	/**
	 * Adds an OLAP measure variable to the role of a chart
	 * 
	 * @param role
	 *            the role id
	 * @param olapVarName
	 *            the measure variable name
	 */
	public void map(int role, String olapVarName) {
		olapRoles.put(new Integer(role), olapVarName);
	}

	/**
	 * Get the name of an OLAP measure variable mapped to a role
	 * 
	 * @param role
	 *            the role
	 * @return the OLAP measure variable name
	 */
	public String getOLAPRole(int role) {
		return olapRoles.size() > 0 ? (String) olapRoles.get(new Integer(role))
				: null;
	}

	public void clear() {
		columnList.removeAllElements();
		roleList.removeAllElements();
		olapRoles.clear();
	}

	/**
	 * Once any OLAP role exists, only olapRoles is touched. Otherwise the role must be mapped
	 * already, since an unmapped role yields column -1, which is then used as an index.
	 */
	public void unmapRole(int role) {
		if (olapRoles.size() > 0) {
			olapRoles.remove(new Integer(role));
		} else {
			int column = getColumn(role);
			columnList.setElementAt(null, role);
			roleList.setElementAt(null, column);
		}
	}

	public void unmapCol(int column) {
		int role = getRole(column);
		columnList.setElementAt(null, role);
		roleList.setElementAt(null, column);
	}

	public boolean isColumnMapped(int column) {
		return (getRole(column) != -1);
	}

	/**
	 * Once any OLAP mapping exists, only olapRoles decides the answer and column mappings are
	 * ignored.
	 */
	public boolean isRoleMapped(int role) {
		if (olapRoles.size() > 0) {
			return olapRoles.containsKey(new Integer(role));
		}

		return (getColumn(role) != -1);
	}

	/**
	 * Returns the live vector, so changes made by the caller alter this map.
	 */
	public Vector getColumnList() {
		return columnList;
	}

}
