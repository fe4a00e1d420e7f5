package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.GraphUtilities;
import com.ralnoro.graphics.xml.GraphParserUtils;

import java.util.Properties;

/**
 * Subclass to ElementInfoReader which adds support for mapping Web Family enumerated constants as XML values in order to have XML attributes
 * which end up as Roles be mapped to correct constants.
 */

public class SILKElementInfoReader extends ElementInfoReader implements SILKElementInfoInterface
{
	/**
	 * Inner class which represents information regarding a data role. The role will indicate what field of the Web Family chart is being set by a role. For example,
	 * role_X does not have any meaning so the value needs to be mapped into the constant value which it is representing for the Web Family chart. XmlNames does not
	 * just have one string since each constant value may have multiple XML names which mean the same thing.
	 */
	class Role
	{
		String name; // name is the field of the Web Family constant which the role will represent. This string should be a java reflection string used in GraphUtilities.getReflectedFieldValue()
		String[] xmlNames; // an array of strings of all the XML names which correspond to the Web Family constant.

		public boolean hasXMLName(String name)
		{
			for (int i = 0; i < xmlNames.length; i++)
			{
				// Matching ignores case, so "Role_X" and "role_x" map to the same role.
				if (xmlNames[i].equalsIgnoreCase(name))
					return true;
			}
			return false;
		}
	}

	Role[] roleList = null; // an array of Roles which make up the constants which the Web Family roles represent.
	String[] roleNames = null; // An array which contains all the role names but does not map roles with constants.

	public SILKElementInfoReader(String propertiesFile)
	{
		super(propertiesFile);
	}

	/**
	 * Method to load the roles from the properties file.
	 *
	 * @return boolean indicating if the roles were loaded successfully.
	 */
	private boolean loadRoles()
	{
		// The role table is built once and cached. A failed load leaves roleList null, so the next
		// call tries again.
		if (roleList != null)
		{
			return true;
		}
		if (props == null)
		{
			return false;
		}
		roleList = loadRoleList(props);
		if (roleList == null)
			return false;
		// roleNames flattens every XML name in role order. For example, roles with 2 and 3 names
		// give a 5-entry array.
		int num = 0;
		for (int i = 0; i < roleList.length; i++)
		{
			num += roleList[i].xmlNames.length;
		}
		roleNames = new String[num];
		num = 0;
		int j = 0;
		for (int i = 0; i < roleList.length; i++)
		{
			for (j = 0; j < roleList[i].xmlNames.length; j++)
			{
				roleNames[num++] = roleList[i].xmlNames[j];
			}
		}
		return true;
	}

	/**
	 * Sub-method of loadRoles which does all the work of parsing the config file correctly and returning an array of roles.
	 *
	 * @param p
	 *          Properties object which contains all the information from the properties file.
	 * @return an array of roles which were parsed from the properties file. These do not have any direct connection to Web Family constants yet.
	 */
	private Role[] loadRoleList(Properties p)
	{
		// load role loader for inherited role list.
		String parent = p.getProperty("Extends");
		// Roles from the "Extends" parent are loaded recursively and placed first. getRole takes
		// the first match, so a parent's mapping wins when a child reuses the same XML name.
		Role[] rc = new Role[0];
		if (parent != null)
		{
			Properties p1 = ResourceLoader.loadProperties(parent);
			if (p1 != null)
			{
				rc = loadRoleList(p1);
			}
		}

		// load local role list
		Role[] currentRoles;
		int numRoles = ParserUtils.getIntValue(p.getProperty("Number_Roles"));
		// A zero or negative Number_Roles contributes no local roles; only the inherited ones are
		// returned.
		if (numRoles <= 0)
			return rc;
		currentRoles = new Role[numRoles];
		for (int i = 0; i < currentRoles.length; i++)
		{
			currentRoles[i] = new Role();
			currentRoles[i].name = p.getProperty("Role_" + i);
			int num = ParserUtils.getIntValue(p.getProperty("Role_" + i + ".Num_XML_Names"));
			// A negative name count is clamped to zero. That role gets no XML names and can never
			// match.
			num = Math.max(0, num);
			currentRoles[i].xmlNames = new String[num];
			for (int j = 0; j < currentRoles[i].xmlNames.length; j++)
			{
				// Keys follow the pattern Role_<i>.XML_Name<j>, with both indices counted from 0.
				currentRoles[i].xmlNames[j] = p.getProperty("Role_" + i + ".XML_Name" + j);
			}
		}

		// merge inherited and local role list
		Role[] temp = rc;
		rc = new Role[rc.length + currentRoles.length];
		for (int i = 0; i < temp.length; i++)
		{
			rc[i] = temp[i];
		}
		for (int i = 0; i < currentRoles.length; i++)
		{
			rc[temp.length + i] = currentRoles[i];
		}
		return rc;
	}

	public Object getRole(String role)
	{
		if (!loadRoles())
			return null;
		String roleString = null;
		// now need to find roleString which is mapped to role.
		for (int i = 0; i < roleList.length && roleString == null; i++)
		{
			if (roleList[i].hasXMLName(role))
			{
				roleString = roleList[i].name;
			}
		}
		if (roleString == null)
			return null;
		// A name with no matching role returns null before any reflection is attempted.
		return GraphUtilities.getReflectedFieldValue(roleString); // we now have our role mapped to roleString. Now need to get value of roleString.
	}

	public String getRoleKey(String role)
	{
		if (!loadRoles())
			return null;
		// now need to find roleString which is mapped to role.
		String roleString = null;
		for (int i = 0; i < roleList.length && roleString == null; i++)
		{
			if (roleList[i].hasXMLName(role))
			{
				roleString = roleList[i].name;
			}
		}
		if (roleString == null)
			return null;
		return GraphParserUtils.getVariableID(roleString);
	}

	public String[] getRoleAttributeNames()
	{
		if (!loadRoles())
			return null;
		// This is the internal array itself, so changes made by callers are seen by later calls.
		return roleNames;
	}
}
