package com.ralnoro.graphics.util.ods;

import java.awt.Color;

/**
 * <code>Fill</code> implements the ISASFill interface, which
 * defines the description of a fill entity.
 * <p>
 */
public class Fill implements ISASFill
{
	//=====================================================================
	// Data section
	//=====================================================================
	protected boolean visible;
	/**
	 * Back, fore and plain color all read and write this one field, so setting any of them changes
	 * what the other getters return.
	 */
	protected boolean dropshadowEnabled;
	protected Color color;
	protected Color gradientStartColor;
	protected Color gradientEndColor;
	protected String fitStyle;
	protected String type;
	protected String gradientType;
	protected String gradientTransparency;
	protected String pattern;
	protected String filename;
	protected Unit xPos;
	protected Unit yPos;

	//=====================================================================
	// Constructors section
	//=====================================================================
	/**
	 * Standard constructor for default Fill object.
	 */
	public Fill()
	{
		visible = true;
		dropshadowEnabled = false;
		color = null;
		gradientStartColor = null;
		gradientEndColor = null;
		fitStyle = null;
		type = null;
		gradientType = null;
		// This is the only string property with a non-null default; the other strings start as
		// null.
		gradientTransparency = "Enabled";
		pattern = null;
		filename = null;
		// Each new Fill gets its own Unit objects, so GetX and GetY return non-null values until
		// SetX or SetY is given null.
		xPos = new Unit();
		yPos = new Unit();
	}

	/**
	 * Copy constructor for Fill object.
	 * 
	 * @param copyIn - The Fill object whose properties are to be copied
	 * 				   to the current instantiation.
	 */
	public Fill(Fill copyIn)
	{
		// Colors and strings are shared with copyIn, while the positions get new Unit objects. A
		// null copyIn throws NullPointerException.
		visible = copyIn.visible;
		dropshadowEnabled = copyIn.dropshadowEnabled;
		color = copyIn.color;
		gradientStartColor = copyIn.gradientStartColor;
		gradientEndColor = copyIn.gradientEndColor;
		fitStyle = copyIn.fitStyle;
		type = copyIn.type;
		gradientType = copyIn.gradientType;
		gradientTransparency = copyIn.gradientTransparency;
		pattern = copyIn.pattern;
		filename = copyIn.filename;
		xPos = new Unit(copyIn.xPos);
		yPos = new Unit(copyIn.yPos);
	}


	//=====================================================================
	// Interface ISASFill implementation
	//=====================================================================
	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public String GetBackColor()
	{
		// This reads the same field as GetForeColor and GetColor.
		return ColorSpec.GetColorStrg(color, true);
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetBackColor(Object aColor)
	{
		String scolor = null;

		// Only a Color or a String is accepted. Any other type, including null, returns false and
		// leaves the color unchanged.
		if (aColor instanceof Color)
		{
			color = (Color) aColor;
			return true;
		}
		if (aColor instanceof String == false)
			return false;

		scolor = (String) aColor;

		// "None" in any letter case clears the color. Any other string is stored as ColorSpec
		// parses it.
		if(scolor == null || scolor.equalsIgnoreCase("None"))
			color = null;
		else
			color = ColorSpec.GetColorFromStrg(scolor);

		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public String GetForeColor()
	{
		return ColorSpec.GetColorStrg(color, true);
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetForeColor(Object aColor)
	{
		String scolor = null;

		// Same rules as SetBackColor, applied to the same shared field.
		if (aColor instanceof Color)
		{
			color = (Color) aColor;
			return true;
		}
		if (aColor instanceof String == false)
			return false;

		scolor = (String) aColor;

		if(scolor == null || scolor.equalsIgnoreCase("None"))
			color = null;
		else
			color = ColorSpec.GetColorFromStrg(scolor);

		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public String GetColor()
	{
		return ColorSpec.GetColorStrg(color, true);
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetColor(Object aColor)
	{
		String scolor = null;

		if (aColor instanceof Color)
		{
			color = (Color) aColor;
			return true;
		}
		if (aColor instanceof String == false)
			return false;

		scolor = (String) aColor;

		if(scolor == null || scolor.equalsIgnoreCase("None"))
			color = null;
		else
			color = ColorSpec.GetColorFromStrg(scolor);

		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public String GetGradientStartColor()
	{
		return ColorSpec.GetColorStrg(gradientStartColor, true);
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetGradientStartColor(Object aColor)
	{
		String scolor = null;

		// Same rules as SetBackColor: a Color or String is accepted, "None" clears the value, and
		// other types return false.
		if (aColor instanceof Color)
		{
			gradientStartColor = (Color) aColor;
			return true;
		}
		if (aColor instanceof String == false)
			return false;

		scolor = (String) aColor;

		if(scolor == null || scolor.equalsIgnoreCase("None"))
			gradientStartColor = null;
		else
			gradientStartColor = ColorSpec.GetColorFromStrg(scolor);

		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public String GetGradientEndColor()
	{
		return ColorSpec.GetColorStrg(gradientEndColor, true);
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetGradientEndColor(Object aColor)
	{
		String scolor = null;

		if (aColor instanceof Color)
		{
			gradientEndColor = (Color) aColor;
			return true;
		}
		if (aColor instanceof String == false)
			return false;

		scolor = (String) aColor;

		if(scolor == null || scolor.equalsIgnoreCase("None"))
			gradientEndColor = null;
		else
			gradientEndColor = ColorSpec.GetColorFromStrg(scolor);

		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetPattern(String pat)
	{
		// String setters store the value without any check and always return true.
		pattern = pat;
		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public String GetPattern()
	{
		return pattern;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean GetVisible()
	{
		return visible;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public void SetVisible(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public String GetGradientType()
	{
		return gradientType;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetGradientType(String type)
	{
		gradientType = type;
		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public String GetType()
	{
		return type;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetType(String type)
	{
		this.type = type;
		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public String GetFile()
	{
		return filename;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetFile(String file)
	{
		filename = file;
		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public String GetImageFitStyle()
	{
		return fitStyle;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetImageFitStyle(String style)
	{
		fitStyle = style;
		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public ISASUnit GetX()
	{
		// This returns the stored Unit itself, so changes made through it change this fill.
		return xPos;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetX(ISASUnit aUnit)
	{
		// An ISASUnit that is not a Unit throws ClassCastException. A null is stored as is.
		xPos = (Unit) aUnit;
		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public ISASUnit GetY()
	{
		return yPos;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetY(ISASUnit aUnit)
	{
		yPos = (Unit) aUnit;
		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public String GetGradientTransparency()
	{
		return gradientTransparency;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean SetGradientTransparency(String trans)
	{
		gradientTransparency = trans;
		return true;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public boolean GetDropShaowEnabled()
	{
		return dropshadowEnabled;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 */
	public void SetDropShadowEnabled(boolean enabled)
	{
		dropshadowEnabled = enabled;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 * 
	 * @return the Java Color object this interface is wrapping
	 */
	public Color GetJavaForeColor()
	{
		// The three plain Java color getters all return the one shared color field.
		return color;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 * 
	 * @return the Java Color object this interface is wrapping
	 */
	public Color GetJavaBackColor()
	{
		return color;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 * 
	 * @return the Java Color object this interface is wrapping
	 */
	public Color GetJavaColor()
	{
		return color;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 * 
	 * @return the Java Color object this interface is wrapping
	 */
	public Color GetJavaGradientStartColor()
	{
		return gradientStartColor;
	}

	/**
	 * Part of the <b><i>ISASFill</i></b> interface
	 * 
	 * @return the Java Color object this interface is wrapping
	 */
	public Color GetJavaGradientEndColor()
	{
		return gradientEndColor;
	}
}
