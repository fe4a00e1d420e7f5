package com.ralnoro.graphics.util.ods;

/**
 *  Concrete implementation of the ISASReferenceLine interface.
 *
 *  Please refer to the comments for the methods defined in
 *  {@link ISASReferenceLine} when using ReferenceLine objects.
 *
**/
public class ReferenceLine implements ISASReferenceLine
{
	protected int			id;
	protected Object		value;
	protected String		position;

	protected Line			line;

	/**
	 *  Constructor.
	 *  @param id The id (uniquely identifying the object) of this object.
	 *  @param val The value of this object.
	 *  @see ISASReferenceLine#GetId()
	 *  @see ISASReferenceLine#GetValue()
	**/
	public ReferenceLine(int id, Object val)
	{
		this.id = id;
		this.value = val;
		// A new reference line starts at the "Back" position.
		this.position = "Back";

		// Created once. GetLine always returns this same instance, so callers style the line in
		// place.
		line = new Line();
	}

	/**
	 *  Returns the id (uniquely identifying the object) of this object.
	 *  @return The id (uniquely identifying the object) of this object.
	 *  @see ISASReferenceLine#GetId()
	**/
	public int GetId()
	{
		return id;
	}

	/**
	 *  Sets the id (uniquely identifying the object) of this object.
	 *  @param newId The id (uniquely identifying the object) of this object.
	**/
	public void SetId(int newId)
	{
		id = newId;
	}

	/**
	 *  Returns the {@link ISASLine}.
	 *  @return The {@link ISASLine}.
	**/
	public ISASLine GetLine()
	{
		return line;
	}

	/**
	 *  Returns a string specifying the position of the object.
	 *  The possible returned values are "Front" and "Back".
	 *  @return A string specifying the position of the object.
	**/
	public String GetPosition()
	{
		return position;
	}

	/**
	 *  Sets a string specifying the position of the object.
	 *  The possible input values are "Front" and "Back".
	 *  @param position A string specifying the position of the object.
	**/
	public boolean SetPosition(String position)
	{
		// Matching ignores case, and null counts as "Back". Any other string returns false and
		// leaves the current position unchanged.
		if (position == null || position.equalsIgnoreCase("Back"))
			this.position = "Back";
		else if (position.equalsIgnoreCase("Front"))
			this.position = "Front";
		else
			return false;

		return true;
	}

	/**
	 *  Returns the value (either a <code>Double</code> value or a
	 *  string value) of the object.
	 *  @return The <code>Object</code> containing the value to assign to the object.
	**/
	public Object GetValue()
	{
		return value;
	}

	/**
	 *  Sets the value of the object. The value is either a
	 *  <code>Double</code> value or a string value.
	 *  @param value The <code>Object</code> containing the value to assign to the object.
	 *  @return A boolean value indicating the validity of the assignment.
	**/
	public boolean SetValue(Object value)
	{
		// Null is accepted and clears the value. Only Double or String is accepted otherwise. Any
		// other type returns false and keeps the old value.
		if (value != null)
			if ((value instanceof Double) == false && (value instanceof String) == false)
				return false;

		this.value = value;

		return true;
	}
}
