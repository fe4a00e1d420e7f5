/*
 * Defines a fixed set of navigation type constants, each a shared instance wrapping its name, and
 * fromString maps text back to one of those instances so that callers can compare them by
 * reference.
 */
package com.ralnoro.commands.olap.iquery;

import com.ralnoro.storage.olap.OLAPException;

public class NavigationType {

	private static final String DRILLDOWN_STRING = "DRILLDOWN";
	private static final String DRILLUP_STRING = "DRILLUP";
	private static final String DRILLUPLEVEL_STRING = "DRILLUPLEVEL";
	private static final String DRILLUPMEMBER_STRING = "DRILLUPMEMBER";
	private static final String EXPAND_STRING = "EXPAND";
	private static final String COLLAPSE_STRING = "COLLAPSE";

	public static final NavigationType DRILLDOWN = new NavigationType(DRILLDOWN_STRING);
	public static final NavigationType DRILLUP = new NavigationType(DRILLUP_STRING);
	public static final NavigationType DRILLUPLEVEL = new NavigationType(DRILLUPLEVEL_STRING);
	public static final NavigationType DRILLUPMEMBER = new NavigationType(DRILLUPMEMBER_STRING);
	public static final NavigationType EXPAND = new NavigationType(EXPAND_STRING);
	public static final NavigationType COLLAPSE = new NavigationType(COLLAPSE_STRING);

	private String _type;
	
	/**
	 * Private, so only the static constants above can exist and == comparisons between navigation
	 * types are reliable.
	 */
	private NavigationType(String type){
		_type = type;
	}
	
	public String toString(){
		return _type;
	}
	
	/**
	 * Compares case-insensitively against DRILLDOWN, DRILLUP, EXPAND and COLLAPSE in that order,
	 * so "drillup" returns DRILLUP.
	 */
	public static NavigationType fromString(String type)throws OLAPException{
		NavigationType navType = null;
		if(DRILLDOWN.toString().equalsIgnoreCase(type)){
			navType = DRILLDOWN;
		}
		else if(DRILLUP.toString().equalsIgnoreCase(type)){
			navType = DRILLUP;
		}
		else if(EXPAND.toString().equalsIgnoreCase(type)){
			navType = EXPAND;
		}
		else if(COLLAPSE.toString().equalsIgnoreCase(type)){
			navType = COLLAPSE;
		}
		else{
			// Reached for any other text; a null argument also lands here, because
			// equalsIgnoreCase(null) returns false.
			throw new OLAPException("Invalid navigation type");
		}
		
		return navType;
	}
}
