package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementInfoInterface;

/**
 *  Adds a reference to Roles to the ElementInfoInterface. 
 * 
 *
 */
public interface SILKElementInfoInterface extends ElementInfoInterface {

	/**
	 * Gets the role object represented by the attribute name
	 */
	public Object getRole(String attributeName);
	
	/**
	 * Gets the role key for a given attribute name.
	 */
	public String getRoleKey(String roleAttributeName);
	
	/**
	 * Gets the attributes associated with roles.
	 */
	public String[] getRoleAttributeNames();
}
