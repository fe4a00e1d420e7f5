/*
 * Gridded chart data that takes its columns from an ISASData source and its layout from named
 * roles. SetRoleVariable binds a column to a role by name and records the role both in the column
 * and in the roles vector. Prebuild then looks up the category, series and response roles and
 * passes their variables to BuildGriddedData. SetRoleVariable needs the inherited data to be
 * present, and Prebuild needs the three roles to exist.
 */
package com.ralnoro.graphics.util.ods.data;

import java.util.Vector;

public class ODSGriddedChartData extends GriddedChartData implements ISASChartData
{
	// ID
	int id = 0;

	// roles collection
	protected Vector roles;

	public ODSGriddedChartData()
	{
		super();
		// Roles are kept in binding order. GetRole returns the first match, so of two roles with
		// the same name only the earlier one is found.
		this.roles = new Vector();
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartData#GetDataObject()
	 */
	@Override
	public ISASData GetDataObject()
	{
		return (ISASData)GetDataSource();
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartData#GetId()
	 */
	@Override
	public int GetId()
	{
		return this.id;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartData#GetNumberRoles()
	 */
	@Override
	public int GetNumberRoles()
	{
		if (roles == null)
		{
			return 0;
		}
		return roles.size();
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartData#GetRole(String)
	 */
	@Override
	public ISASChartDataRole GetRole(String value)
	{
		int count = GetNumberRoles();
		Object o = null;
		String roleValue = null;
		ISASChartDataRole dataRole = null;
		for (int i = 0; i < count; i++)
		{
			// Role names compare case-insensitively, so "category" finds a role set as "Category".
			// Null entries, non-role objects and roles without a name are skipped.
			if (((o = roles.elementAt(i)) != null) && (o instanceof ISASChartDataRole)
					&& ((roleValue = ((ISASChartDataRole) o).GetRole()) != null)
					&& roleValue.equalsIgnoreCase(value))
			{
				dataRole = (ISASChartDataRole)o;
				break;
			}
		}
		return dataRole;
	}

	private ISASDataVariable GetVariableObject(int column)
	{
		if (data == null || !(data instanceof BaseData))
		{
			return null;
		}
		return (ISASDataVariable)data.GetColumn(column);
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartData#Postbuild()
	 */
	@Override
	public boolean Postbuild()
	{
		return true;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartData#Prebuild()
	 */
	@Override
	public boolean Prebuild()
	{
		ODSChartDataRole categoryVar = null;
		ODSChartDataRole seriesVar = null;
		ODSChartDataRole responseVar = null;
		BaseDataVariable categoryVarObj = null;
		BaseDataVariable seriesVarObj = null;
		BaseDataVariable responseVarObj = null;

		// Each of the three roles may use its long name or its letter (Category or X, Series or Y,
		// Response or Z), with the long name tried first. If any of the three is missing, nothing
		// is built and false is returned.
		if (((categoryVar = (ODSChartDataRole)GetRole("Category")) == null)
				&& ((categoryVar = (ODSChartDataRole)GetRole("X")) == null))
		{
			return false;
		}

		// A role with no bound variable yields null here, and that null is passed on to
		// BuildGriddedData as is.
		categoryVarObj = (BaseDataVariable) categoryVar.GetVariableObject();

		if (((seriesVar = (ODSChartDataRole)GetRole("Series")) == null)
				&& ((seriesVar = (ODSChartDataRole)GetRole("Y")) == null))
		{
			return false;
		}

		seriesVarObj = (BaseDataVariable) seriesVar.GetVariableObject();

		if (((responseVar = (ODSChartDataRole)GetRole("Response")) == null)
				&& ((responseVar = (ODSChartDataRole)GetRole("Z")) == null))
		{
			return false;
		}

		responseVarObj = (BaseDataVariable) responseVar.GetVariableObject();

		return BuildGriddedData(categoryVarObj, seriesVarObj, responseVarObj);
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartData#SetDataObject(ISASData)
	 */
	@Override
	public boolean SetDataObject(ISASData dataObj)
	{
		return SetDataSource(dataObj);
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartData#SetId(int)
	 */
	@Override
	public boolean SetId(int idValue)
	{
		this.id = idValue;
		return true;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartData#SetRoleVariable(String, String)
	 */
	@Override
	public ISASChartDataRole SetRoleVariable(String roleValue, String varValue)
	{
		int count = 0;
		int i = 0;
		ODSDataVariable varObj = null;
		Object o = null;
		String varName = null;
		ODSChartDataRole dataRole = null;

		if (data == null)
		{
			return null;
		}

		count = data.GetNumberColumns();

		for (i = 0; i < count; i++)
		{
			// Skips columns that are not ODSDataVariable or have no name. The search stops at the
			// first column whose name equals varValue exactly, case-sensitively, and that has no
			// role yet.
			if (((o = data.GetColumn(i)) == null) || !(o instanceof ODSDataVariable)
					|| ((varName = ((BaseDataVariable) o).GetName()) == null))
			{
				continue;
			}
			varObj = (ODSDataVariable)o;
			if (varName.equals(varValue) && (varObj.GetRoleObject() == null))
			{
				break;
			}
		}

		// A role is created only when the last column examined carries the requested name;
		// otherwise null is returned and no role is added.
		if ((varObj != null) && (varName != null) && varName.equals(varValue))
		{
			if ((dataRole = new ODSChartDataRole(varObj, roleValue)) == null)
			{
				return null;
			}
			// The link is set both ways: the column points at the role, which keeps it from being
			// bound again, and the role joins roles so that GetRole can find it.
			varObj.SetRoleObject(dataRole);
			roles.addElement(dataRole);
			return dataRole;
		}
		return null;
	}
}
