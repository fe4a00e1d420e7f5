package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;

/** *******************************************************************************************
 * Interface used for assigning roles to either charts or DataGoups. Returns true if further
 * processing can be handled (i.e. the plotData will be called on the object) by SAS.ScalableGraphic.
 *********************************************************************************************/
public interface RoleAssignerInterface
{
	/** Allows the charts that the wizard that will handle certain roles automatically, or false if SAS.ScalableGraphic should take care of
	 *  assigning dataGroups to the chart (usually this is not the case if there is elaborate role handling). 
	 *  Parameters: 
	 *  	Object - The object to which this will be applied (either chart or dataGroup).
	 *  	RoleInterface - The RoleInterface that the new Object is assigned against. Can be used for
	 *      after-the-fact migration of dataGroups assigned to other roles (like the old way of assigning Y as GROUP).
	 * Returns:
	 * 		boolean - true if further handling will be done by SAS.ScalableGraphic, or false if the wizard handled things.
	 */
	public boolean assignRoles(Object chart, RoleInterface role);
	
	/** Allows the charts that the wizard that will handle certain roles automatically, or false if SAS.ScalableGraphic should take care of
	 *  assigning dataGroups to the chart (usually this is not the case if there is elaborate role handling). 
	 *  Parameters: 
	 *  	Object - The object to which this will be applied (either chart or dataGroup).
	 *  	SourceInterface - The SourceInterface that the new Object is will be taken from. Can be used for
	 *      after-the-fact migration of dataGroups assigned to other roles (like the old way of assigning Y as GROUP)
	 * Returns:
	 *   	boolean - true if further handling will be done by SAS.ScalableGraphic, or false if the wizard handled things.
	 */
	public boolean assignDatasets(Object chart, SourceInterface source);
}
