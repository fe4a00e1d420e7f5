package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.GraphMatrixAxisModel;

/*****************************************************************
* <p/>
 * Holds a role name together with an axis model.
*****************************************************************/
public class GraphMatrixAxisModelInfo {
	
	/**
	 * Display name of the role
	 */
	private String roleName;
	
	/**
	 * Axis model of the graph
	 */
	private GraphMatrixAxisModel axisModel;
	
	/**
	 * Both values are stored as given, null included. toString returns the role name, so the
	 * object shows as that name wherever it is rendered through its string form.
	 */
	public GraphMatrixAxisModelInfo(String roleName, GraphMatrixAxisModel axisModel) {
		this.roleName = roleName;
		this.axisModel = axisModel;
	}
	
	/**
	 * Get the name of the role
	 * 
	 * @return the role name.
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * Return a string representation of this object
	 * 
	 * @return the name of the role
	 */
	public String toString() {
		return roleName;
	}
	
	/**
	 * Returns the axis model.
	 * 
	 * @return model
	 */
	public final GraphMatrixAxisModel getAxisModel() {
		return axisModel;
	}
	
}
