package com.ralnoro.aml.content;

/**
 * This class represents the content to be displayed to the user after
 * a new alert is created.
 *
 */
public class NewAlertContent 
{
	private String alertId;
	/**
	 * Primitive, so it reads 0 until setRouteType is called.
	 */
	private int routeType;
	/**
	 * Holds the group passed to setInitialRoute and stays null until that call.
	 */
	private String initialRoute;
	
	/**
	 * Default constructor.
	 * 
	 */
	public NewAlertContent()
	{
	}
		
	/**
	 * Returns the alert id of the new alert.
	 * 
	 * @return The id of the new alert
	 */	
	public String getAlertId() 
	{
		return this.alertId;
	}
	
	/**
	 * Returns the initial route of the new alert.
	 * 
	 * @return The initial group to which the alert will be routed
	 */
	public String getInitialRoute() 
	{
		return this.initialRoute;
	}

	/**
	 * Returns the initial route type of the new alert.
	 * 
	 * @return The initial route type of the alert
	 */
	public int getRouteType() 
	{
		return this.routeType;
	}
	
	/**
	 * Sets the alert id.
	 * 
	 * @param alertId The id of the new alert
	 */
	public void setAlertId(String alertId) 
	{
		this.alertId = alertId;
	}	

	/**
	 * Sets the initial route.
	 * 
	 * @param group The group to which the alert will be routed
	 */	
	public void setInitialRoute(String group) 
	{
		this.initialRoute = group;
	}
	
	/**
	 * Sets the route type value.
	 * 
	 * @param routeType The route type value
	 */
	public void setRouteType(int routeType) 
	{
		this.routeType = routeType;
	}	
}
