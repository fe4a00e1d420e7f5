package com.ralnoro.graphics.silk.interfaces;

/**
 * An interface that exposes meta information about a graph element.  This info contains details
 * of the element's properties, roles and attributes.
 */
public interface ElementInfoInterface {
    
    /**
     * Returns an array of the role names that this element supports.
     * 
     * @return The String array of element role names or null if none exist.
     */
    public String [] getRoleAttributeNames();

    /**
     * Returns the role for the specified role name.
     * 
     * @param roleName The role name.
     * 
     * @return A graph variable or list of graph variables specifying the element's role.
     */
    public Object getRole(String roleName);

    /**
     * Returns the role key, ie.  DATA for DATA_ROLE, FREQUENCY, etc.
     * 
     * @param roleName The role name.
     * 
     * @return The configuration key associated with the role.
     */
    public String getRoleKey(String roleName);

    /**
     * Returns an array of the element's attribute names that are supported.
     * 
     * @return The String array of element attribute names or null if the element supports no attributes.
     */
    public String [] getAttributeNames();

    /**
     * Returns the property type as defined in the current interface.
     * 
     * @param propertyName The name of the property.
     * 
     * @return The property type as defined in the current interface.
     */
    public int getPropertyIndex(String propertyName);

    /**
     * The xmlTarget for this element.
     * 
     * @return Return the element's XMLTarget instance.
     */
    public Object getXmlTarget();

    /**
     * The valid values for the attribute being custom edited.
     * 
     * @param attribute The attribute as specified in the xml file.
     * 
     * @return The valid values as a byte [] of TabItemInfo, a String [] of Key=Label values, or a null for free form input string.
     */
    public Object getValidValues(String attribute);
}
