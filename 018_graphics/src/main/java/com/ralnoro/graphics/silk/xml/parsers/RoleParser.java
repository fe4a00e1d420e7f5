/*
 * Reads a Role element into a role assignment. The type is resolved through the Roles index cached
 * in the context under ROLE_INDEX, falling back to the US name and then to the raw type string.
 * The variables, discrete flag and sort order are kept in fields. When a RoleInterface target is
 * given as the instance or to the constructor, they are applied to it and the target is returned;
 * otherwise the parser itself is returned.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Parses XML related to roles. The roles are assigned to the role interface
 * given to the parser, if there is one.
 *
 *
 */
public class RoleParser implements ElementParserInterface {

	String[] variables = null;

	boolean discrete = false;

	Object sortOrder = RoleInterface.ROLE_SORT_DATA;
	
	RoleInterface chart = null;

	public RoleParser() {
		this(null);
	}
	
	public RoleParser(RoleInterface ri) {
		chart = ri;
	}

	public Object getFromXML(Hashtable context, Element element, Object instance) {
		RoleInterface ri = chart;
		if (instance instanceof RoleInterface)
			ri = (RoleInterface) instance;
		String type = element.getAttribute("type");
		if (type == null || type.trim().length() == 0)
			return null;

		// The Roles index is created once and cached, so later Role elements parsed with the same
		// context reuse it.
		Roles r = (Roles) context.get("ROLE_INDEX");
		if (r == null) {
			r = Roles.getInstance(null);
			context.put("ROLE_INDEX", r);
		}

		SILKNumber roleObject = r.getRoleObject(type);
		if (roleObject == null)
			roleObject = r.getRoleObjectForUSName(type);
		Object obj = roleObject;
		if (obj == null)
			obj = type;

		String vars = element.getAttribute("variable");
		variables = ParserUtils.parseStringArray(vars, ",");

		discrete = ParserUtils.getBooleanValue(element.getAttribute("discrete"));

		// The names match in any case, and any other non-empty name gives data order. A missing
		// attribute leaves the value from an earlier call, since the field is not reset.
		String sort = element.getAttribute("sortOrder");
		if (sort != null && sort.length() > 0) {
			if (sort.equalsIgnoreCase("Ascending"))
				sortOrder = RoleInterface.ROLE_SORT_ASCENDING;
			else if (sort.equalsIgnoreCase("Descending"))
				sortOrder = RoleInterface.ROLE_SORT_DESCENDING;
			else if (sort.equalsIgnoreCase("None"))
				sortOrder = RoleInterface.ROLE_SORT_NONE;
			else if (sort.equalsIgnoreCase("Custom"))
				sortOrder = RoleInterface.ROLE_SORT_CUSTOM;
			else
				sortOrder = RoleInterface.ROLE_SORT_DATA;
		}

		if (ri != null) {
			for (int i = 0; i < variables.length; i++)
				ri.addRole(variables[i], obj);
			ri.setDiscrete(obj, discrete);
			ri.setSortOrder(obj, sortOrder);
			return ri;
		} 
		return this;
	};

	public Element putToXML(Hashtable context, Object instance) {
		return null;
	}

	public Object getObject() {
		return this;
	}

}
