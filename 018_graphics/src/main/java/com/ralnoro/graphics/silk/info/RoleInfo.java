/*
 * Holds one role description read from an XML element: a preferred data type, a role key, optional
 * variable-name hints and two counts. The key is resolved against the shared Roles object on each
 * lookup, so names and the role object come from Roles and are not stored here. Use the Element
 * constructor, or call initFromXML after the Roles-only constructor, before the name getters,
 * because the key stays null until then.
 */
package com.ralnoro.graphics.silk.info;

import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;

import java.util.Vector;

import org.w3c.dom.Element;

public class RoleInfo {
	/**
	 * Values stored in prefferedType; it starts as ANY, and an unrecognised preferredType string
	 * also sets ANY.
	 */
	public static final int ANY=0;
	public static final int NUMERIC=1;
	public static final int CHARACHTER=2;
	
	

	private int prefferedType=0;
	private Vector variableNameHints=null;
	private Roles roles=null;
	private String roleKey=null;
	
	/** default = 1 */
	private int numToAssign = 1;
	
	/** default = 1 */
	private int numRequired = 1;
	
	
	public RoleInfo(Roles roles){
		this.roles=roles;
	}
	
	public RoleInfo(Element info,Roles roles){
		this(roles);
		initFromXML(info);
	}
	

	public int getPrefferedType() {
		return prefferedType;
	}

	public String getRoleName() {
		return roles.getRoleUSName(roleKey);
	}

	public String getRoleDisplayName() {
		return roles.getRoleNLSName(roleKey);
	}

	public SILKNumber getRoleObject() {
		return roles.getRoleObject(roleKey);
	}

	
	public void initFromXML(Element roleInfo){
		if (roleInfo==null)	return;
		
		if (roleInfo.hasAttribute("preferredType")){
			String pt=roleInfo.getAttribute("preferredType");
			// Matching ignores case, so "numeric" gives NUMERIC, while "Number" falls through to
			// ANY.
			if (pt.equalsIgnoreCase("Numeric")){
				this.prefferedType=RoleInfo.NUMERIC;
			}else if (pt.equalsIgnoreCase("Charachter")){
				this.prefferedType=RoleInfo.CHARACHTER;
			}else {
				this.prefferedType=RoleInfo.ANY;
			}
		}
		// Read with no hasAttribute check, unlike the other attributes, so the key is always
		// replaced on each call.
		this.roleKey=roleInfo.getAttribute("roleName");

		if (roleInfo.hasAttribute("variableNameHint")){
			// A new Vector replaces any earlier hints; ParserUtils splits the attribute on commas
			// and the pieces are kept in order.
			variableNameHints=new Vector();
			String[] hints=ParserUtils.parseStringArray(roleInfo.getAttribute("variableNameHint"),",");
			for (int i = 0; i < hints.length; i++) {
				variableNameHints.addElement(hints[i]);
			}
		}
		if (roleInfo.hasAttribute("numToAssign")) {
			this.numToAssign=ParserUtils.getIntValue(roleInfo.getAttribute("numToAssign"));
		}
		if (roleInfo.hasAttribute("numRequired")) {
			this.numRequired=ParserUtils.getIntValue(roleInfo.getAttribute("numRequired"));
		}		
	}
	
	
	
	public String[] getVariableNameHints(){
		// Returns a new array on each call, which is empty when no hint attribute was read, so
		// callers never get null.
		if (variableNameHints==null) return new String[0];
		
		String[] rc=new String[variableNameHints.size()];
		variableNameHints.copyInto(rc);
		
		return rc;
	}


	public int getNumToAssign() {
		return numToAssign;
	}


	public int getNumRequired() {
		return numRequired;
	}

}
