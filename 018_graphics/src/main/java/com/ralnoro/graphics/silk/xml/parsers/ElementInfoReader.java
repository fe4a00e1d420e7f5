/*
 * Answers questions about one XML element from a properties resource: which XML attribute and role
 * names it accepts, and what value each one maps to. Attribute and role lists are read lazily on
 * first use and cached in fields. Each load follows an "Extends" chain, so inherited entries come
 * before the element's own entries. Lookups match XML names case-insensitively, then resolve the
 * mapped "Class.FIELD" string by reflection to a public static value. The target object comes from
 * setInstance or is created from the "ClassName" property on first request.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementInfoInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.lang.reflect.Field;
import java.util.Properties;

public class ElementInfoReader implements ElementInfoInterface
{
	/**
	 * Filled together by loadAttributeList; a non-null attributeList marks the attribute cache as
	 * loaded, so later calls reuse it.
	 */
	Attribute  [] attributeList = null;
	String     [] attributeNames = null;
	Properties props = null;
	private Object instance = null;
	/**
	 * Filled together by loadRoles; a non-null roleList marks the role cache as loaded.
	 */
	Role [] roleList = null;
	String [] roleNames = null;
	Child [] childList;
	String [] childNames = null;
	
	public ElementInfoReader (String filename)
	{
		// Every loader below returns false when props is null, so all lookups then yield null or
		// -1.
		props = ResourceLoader.loadProperties (filename);
	}
	
	public void setInstance(Object o)
	{
	    instance = o;
	}
	
	/**
	 * When props is null nothing is cached, so each later call checks again and fails again.
	 */
	private boolean loadAttributeList ()
	{
	    if (attributeList != null) return true;

	    if (props == null) return false;

	    attributeList = loadAttrs (props);

	    if (attributeList == null) return false;

	    attributeNames = new String [attributeList.length];

	    for (int i = 0; i < attributeList.length; i++)
	    {
	        attributeNames [i] = attributeList [i].xmlName;
	    }


	    return true;
	}
	/**
	 * Recurses through "Extends" first, so parent attributes come first. For example, a parent
	 * with 2 attributes and an own count of 1 gives length 3: the parent's at 0 and 1, the
	 * element's own at 2. A count of zero or less returns just the parent list, which is an empty
	 * array when there is no parent.
	 */
	private Attribute[] loadAttrs (Properties props)
	{
	    Properties childProps = null;

	    String extendsClass = props.getProperty ("Extends");

	    Attribute [] parentAttributes = new Attribute [0];
	    Attribute [] childAttributes = null;
	 
	    if (extendsClass != null)
	    {
	        childProps = ResourceLoader.loadProperties (extendsClass);

	        if (childProps != null) parentAttributes = loadAttrs (childProps);
	    }
	    
	    
	    int numAttributes = ParserUtils.getIntValue (props.getProperty ("Number_Attributes"));

	    if (numAttributes <= 0) return parentAttributes;
	    
	    childAttributes = new Attribute [numAttributes];

	    for (int i = 0; i < childAttributes.length; i++)
	    {
	        childAttributes [i] = new Attribute ();
	        // Keys are numbered from 0; a missing key leaves that field null.
	        childAttributes [i].name = props.getProperty ("Attribute_" + i);
	        childAttributes [i].xmlName = props.getProperty ("Attribute_" + i + ".XML_Name");
	        childAttributes [i].validValues = props.getProperty ("Attribute_" + i + ".Valid_Values");
	    }


	    Attribute [] attrs = parentAttributes, attrs2 = new Attribute [attrs.length + childAttributes.length];

	    for (int j = 0; j < attrs.length; j++)
	    {
	        attrs2 [j] = attrs [j];
	    }

	    for (int j = 0; j < childAttributes.length; j++)
	    {
	        attrs2 [attrs.length + j] = childAttributes [j];
	    }


	    return attrs2;
	}
	/**
	 * Builds an object only when none was given through setInstance. It returns false if ClassName
	 * is absent or reflection fails, leaving instance null.
	 */
	private boolean loadInstance ()
	{
	    if (instance == null && props != null)
	    {
	        String className = props.getProperty ("ClassName");

	        if (className == null) return false;

	        try
	        {
	            Class c = Class.forName (className);
	            // Needs an accessible no-argument constructor; any exception is swallowed below.
	            instance = c.newInstance();
	        }
	        catch (Exception e)
	        {
	            return false;
	        }
	    }
	    
	    return true;
	}
	/**
	 * Resolves a "Class.FIELD" string to the value of a public field. With a single dot, the class
	 * is looked up in com.ralnoro.graphics.silk.interfaces. With more dots, everything before the last
	 * dot is the full class name. For example, "Foo.BAR" reads BAR of
	 * com.ralnoro.graphics.silk.interfaces.Foo. Any failure gives null.
	 */
	private Object getField (String str)
	{
	    Object o = null;
	    Class c = null;
	    String className = null;
	    String fieldName = null;

	    int firstDot = str.indexOf ('.');
	    int lastDot = str.lastIndexOf ('.');

	    // A string with no dot gives null.
	    if (firstDot < 0 || lastDot < 0) return null;

	    fieldName = str.substring (lastDot + 1);
	    className = str.substring (0, lastDot);

	    if (firstDot == lastDot)
	    {
	        // A single dot means a short class name in the interfaces package.
	        className = "com.ralnoro.graphics.silk.interfaces." + className;
	    }


	    try
	    {
	        c = Class.forName (className);
	    }
	    catch (java.lang.ClassNotFoundException e)
	    {
	        return null;
	    }

	    if (c == null) return null;
	    
	    
	    Field field = null;
	    
	    try
	    {
	        field = c.getField (fieldName);
	    }
	    catch (java.lang.NoSuchFieldException e)
	    {
	        return null;
	    }
	    catch (java.lang.SecurityException e)
	    {
	        return null;
	    }

	    if (field == null) return null;
	    
	    

	    try
	    {
	        // The null receiver reads a static field; an instance field throws here and gives
	        // null.
	        o = field.get (null);
	    }
	    catch (Exception e)
	    {
	        return null;
	    }
	    
	    return o;
	    
	}
	/**
	 * Flattens every role's XML names into roleNames in role order. Roles with 2 and 1 names give
	 * a 3-slot array: the first role's two names, then the second's.
	 */
	private boolean loadRoles ()
	{
	    if (roleList != null) return true;

	    if (props == null) return false;

	    roleList = loadRoleList (props);

	    if (roleList == null) return false;

	    
	    int total = 0;
	    
	    for (int i = 0; i < roleList.length; i++)
	    {
	        total += roleList [i].xmlNames.length; 
	    }
	    
	    
	    roleNames = new String [total];
	    
	    int k = 0;
	    
	    for (int r = 0; r < roleList.length; r++)
	    {
	        for (int i = 0; i < roleList [r].xmlNames.length; i++)
	        {
	            roleNames [k++] = roleList [r].xmlNames [i];
	        }
	    }


	    return true;
	}
	private Role[] loadRoleList (Properties props)
	{
	    Properties childProps = null;

	    String extendsClass = props.getProperty ("Extends");

	    Role [] parentRoles = new Role [0];
	    Role [] childRoles = null;
	 
	    if (extendsClass != null)
	    {
	        childProps = ResourceLoader.loadProperties (extendsClass);

	        if (childProps != null) parentRoles = loadRoleList (childProps);
	    }
	    
	    
	    int numRoles = ParserUtils.getIntValue (props.getProperty ("Number_Roles"));
	    
	    if (numRoles <= 0) return parentRoles;

	    
	    childRoles = new Role [numRoles];

	    for (int i = 0; i < childRoles.length; i++)
	    {
	        childRoles [i] = new Role ();
	        childRoles [i].name = props.getProperty ("Role_" + i);

	        // Negative counts are clamped to 0 so the array allocation below cannot fail.
	        int numNames = ParserUtils.getIntValue (props.getProperty ("Role_" + i + ".Num_XML_Names"));
	        
	        numNames = Math.max (0, numNames);

	        childRoles [i].xmlNames = new String [numNames];


	        for (int k = 0; k < childRoles [i].xmlNames.length; k++)
	        {
	            // Keys have no dot before the index, as in Role_0.XML_Name0 and Role_0.XML_Name1.
	            childRoles [i].xmlNames [k] = props.getProperty ("Role_" + i + ".XML_Name" + k);
	        }
	    }


	    // Same merge as for attributes: inherited roles first, own roles after.
	    Role [] roles = parentRoles, roles2 = new Role [roles.length + childRoles.length];

	    for (int j = 0; j < roles.length; j++)
	    {
	        roles2 [j] = roles [j];
	    }

	    for (int j = 0; j < childRoles.length; j++)
	    {
	        roles2 [roles.length + j] = childRoles [j];
	    }

	    
	    return roles2;
	}
	
    public String[] getAttributeNames() 
    {
        if (loadAttributeList () == false) return null;

        return attributeNames;
    }
	
	/**
	 * Maps an XML attribute name to an int. It finds the attribute's "Class.FIELD" name and reads
	 * that static field; only a Number yields its intValue, and anything else yields -1.
	 */
	public int getPropertyIndex(String str) 
	{
	    if (loadAttributeList () == false) return -1;

	    String propName = null;

	    // Stops at the first match, so an inherited entry wins over a later entry with the same
	    // XML name.
	    for (int i = 0; i < attributeList.length && propName == null; i++)
	    {
	        if (str.equalsIgnoreCase (attributeList [i].xmlName))
	        {
	            propName = attributeList [i].name;
	        }
	    }

	    if (propName == null) return -1;

	    Object o = getField (propName);

	    if (o == null) return -1;

	    if (o instanceof Number)
	    {
	        return ((Number)o).intValue();
	    }
	    else
	    {
	        return -1;
	    }

	}
	
    /**
     * Returns the static field value named by the first role whose XML names include str, or null.
     */
    public Object getRole(String str) 
    {
        if (loadRoles () == false) return null;

        String roleName = null;

        for (int i = 0; i < roleList.length && roleName == null; i++)
        {
            if (roleList [i].hasXMLName (str))
            {
                roleName = roleList [i].name;
            }
        }

        if (roleName == null) return null;

        return getField (roleName);
    }
	
	/**
	 * Uses the same first-match search as getRole, but passes the role's field name string to
	 * ParserUtils instead of reading the field.
	 */
	public String getRoleKey(String str) 
    {
        if (loadRoles () == false) return null;

        String roleName = null;

        for (int i = 0; i < roleList.length && roleName == null; i++)
        {
            if (roleList [i].hasXMLName (str))
            {
                roleName = roleList [i].name;
            }
        }

        if (roleName == null) return null;

        return ParserUtils.getVariableID (roleName);
	}
	
	public String[] getRoleAttributeNames() 
    {
        if (loadRoles () == false) return null;

        return roleNames;
    }
	/**
	 * Returns the raw Valid_Values string of the first case-insensitive match, which is null when
	 * that key was absent.
	 */
	public Object getValidValues(String str) 
    {
        if (loadAttributeList () == false) return null;

        for (int i = 0; i < attributeList.length; i++)
        {
            if (str.equalsIgnoreCase (attributeList [i].xmlName))
            {
                return attributeList [i].validValues;
            }
        }

        return null;
    }
	
    public Object getXmlTarget() 
    {
        // The boolean result is ignored, so a failed creation simply returns null.
        loadInstance ();

        return instance;
    }

    /* --------------------------   inner classes ------------------------------------- */
    
	class Attribute
	{
	    String name;
	    String xmlName;
	    String validValues;
	}
	
	class Child
	{
	    String name;
	    String xmlName;
	}
	
	class Role
	{
	    String name;
	    String [] xmlNames;
	    
	    /**
	     * Matches str against each of this role's XML names, ignoring case.
	     */
	    public boolean hasXMLName (String x)
	    {
	        for (int i = 0; i < xmlNames.length; i++)
	        {
	            if (xmlNames [i].equalsIgnoreCase (x))
	            {
	                return true;
	            }
	        }
	        
	        return false;
	    }
	}
}
