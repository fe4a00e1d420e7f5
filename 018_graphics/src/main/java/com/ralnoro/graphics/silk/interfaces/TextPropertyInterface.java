/*
 * Assigns int ids for text properties, running without a gap from 9000 to 9018.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface TextPropertyInterface {

	public static final int TEXT_PROPERTY_VISIBLE					= 9000;
	public static final int TEXT_PROPERTY_COLOR						= 9001;
	public static final int TEXT_PROPERTY_FONT						= 9002;
	public static final int TEXT_PROPERTY_SHADOW_ON				    = 9003;
	public static final int TEXT_PROPERTY_SHADOW_SOFTNESS			= 9004;
	public static final int TEXT_PROPERTY_SHADOW_COLOR				= 9005;
	public static final int TEXT_PROPERTY_H_JUSTIFY				    = 9006;
	public static final int TEXT_PROPERTY_V_JUSTIFY				    = 9007;
	public static final int TEXT_PROPERTY_FORMAT				    = 9008;
	public static final int TEXT_PROPERTY_UNDERLINE				    = 9009;
	public static final int TEXT_PROPERTY_STRIKETHRU				= 9010;
	/**
	 * Ids 9011 to 9014 are named as capability checks for format, justification, effects and
	 * color, unlike the settable values around them.
	 */
	public static final int TEXT_PROPERTY_FOMAT_SUPPORTED		    = 9011;
	public static final int TEXT_PROPERTY_JUSTIFY_SUPPORTED 	    = 9012;
	public static final int TEXT_PROPERTY_EFFECTS_SUPPORTED         = 9013;
	public static final int TEXT_PROPERTY_COLOR_SUPPORTED           = 9014;
	/**
	 * The value id comes after the capability ids, so the settable ids are not contiguous: they
	 * run from 9000 to 9010 and from 9015 to 9018.
	 */
	public static final int TEXT_PROPERTY_VALUE						= 9015;
	public static final int TEXT_PROPERTY_TRANSPARENCY				= 9016;
	public static final int TEXT_PROPERTY_SHADOW_OFFSET				= 9017;
	public static final int TEXT_PROPERTY_STYLE_ELEMENT			    = 9018;
}
