package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.AxisModel;

/**
 * Information for axis model, consisting: role and a <code>AxisModel</code>.
 * 
 */
public class GraphAxisModelInfo
{
	/**
	 * Both fields are set only in the constructor.
	 */
	private String roleName;

	private AxisModel axisModel;

	/**
	 * Creates an <code>GraphAxisModelInfo</code> instance with role and a
	 * <code>AxisModel</code>.
	 * @param roleName the role name
	 * @param axisModel an axis model
	 */
	public GraphAxisModelInfo(String roleName, AxisModel axisModel)
	{
		this.roleName = roleName;
		this.axisModel = axisModel;
	}

	/**
	 * Gets the role.
	 * 
	 * @return the role
	 */
	public String getRoleName()
	{
		return roleName;
	}

	/**
	 * Gets the string representation of the axis information.
	 * 
	 * @return the string representation of the axis information
	 */
	public String toString()
	{
		// Returns the role name, so list and combo box renderers that call toString show the role.
		return roleName;
	}

	/**
	 * Gets the axis model.
	 * 
	 * @return an axis model
	 */
	public final AxisModel getAxisModel()
	{
		return axisModel;
	}

}
