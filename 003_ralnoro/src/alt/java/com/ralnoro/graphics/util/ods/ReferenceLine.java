/*
 * Keeps a reference line's id, its value (a Double, a String or null), its position ("Back" by
 * default or "Front") and its own Line for styling.
 */
package com.ralnoro.graphics.util.ods;

public class ReferenceLine implements ISASReferenceLine
{
	protected int id;
	protected Object value;
	protected String position;
	protected Line line;


	public ReferenceLine(int _id, Object _value)
    {       
        id = _id;
        value = _value;
        position = "Back";
        line = new Line();
    }

	public int GetId()
	{
		return id;
	}

	public ISASLine GetLine()
	{
		return line;
	}

	public String GetPosition()
	{
		return position;
	}

	public Object GetValue()
	{
		return value;
	}

	public void SetId(int _id)
	{
		id = _id;
	}

	public boolean SetPosition(String _position)
	{
		// The match ignores case and stores the canonical "Back" or "Front"; null means "Back".
		// Any other text returns false and keeps the old position.
		if (_position == null || _position.equalsIgnoreCase("Back"))
			position = "Back";
		else if (_position.equalsIgnoreCase("Front"))
			position = "Front";
		else
			return false;
		
		return true;
	}

	public boolean SetValue(Object _value)
	{
        // value must be a Double or String.
		if (_value != null && !(_value instanceof Double || _value instanceof String))
			return false;
		// Null is accepted and clears the value.
		value = _value;

		return true;
	}
}
