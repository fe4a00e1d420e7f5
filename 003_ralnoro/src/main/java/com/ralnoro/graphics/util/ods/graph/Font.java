/*
 * Keeps a font name and size; bold, italic, strikethrough and underline always read false, and
 * their setters refuse with false.
 */
package com.ralnoro.graphics.util.ods.graph;

/**	Implements <code>{@link com.ralnoro.graphics.util.ods.graph.ISASFont}</code> interface.
*/
public class Font implements ISASFont
{
	protected String name = null;
	protected Unit size = new Unit();

	public boolean GetBold()
	{
		return false;
	}

	public boolean GetItalic()
	{
		return false;
	}

	public String GetName()
	{
		return name;
	}

	public ISASUnit GetSize()
	{
		return size;
	}

	public boolean GetStrikethrough()
	{
		return false;
	}

	public boolean GetUnderline()
	{
		return false;
	}

	public boolean SetBold(boolean arg)
	{
		return false;
	}

	public boolean SetItalic(boolean arg)
	{
		return false;
	}

	public boolean SetName(String arg)
	{
		name = arg;
		
		return true;
	}

	/**
	 * Accepts only a Unit instance and keeps that object itself; any other ISASUnit, or null,
	 * leaves the size unchanged.
	 */
	public boolean SetSize(ISASUnit arg)
	{
		if(arg != null && arg instanceof Unit)
		{
			size = (Unit)arg;
			
			return true;
		}
		
		return false;
	}

	public boolean SetStrikethrough(boolean arg)
	{
		return false;
	}

	public boolean SetUnderline(boolean arg)
	{
		return false;
	}
}
