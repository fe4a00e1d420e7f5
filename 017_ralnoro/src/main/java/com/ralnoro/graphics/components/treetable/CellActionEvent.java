package com.ralnoro.graphics.components.treetable;

import java.awt.event.ActionEvent;

/**
 * Action event triggered by tree table cells.  While this contains
 * the row and column associated with the event it does not include
 * the user object, value, expanded state or icon.  If needed to
 * identify the exact cell, then these other values must also be encoded
 * in the command string
 */
public class CellActionEvent
	extends ActionEvent
{
	/**
	 * Internal index of row within tree table
	 */
	protected int row;

	/**
	 * Internal index of column within tree table
	 */
	protected int col;

	/**
	 * Constructs a CellActionEvent
	 *
	 * @param source object on which the event occurred
	 * @param id integer identifier
	 * @param command command name
	 * @param row internal index of row within tree table
	 * @param col internal index of column within tree table
	 */
	public CellActionEvent(Object source, int id, String command,
		int row, int col)
	{
		// ActionEvent keeps source, id and command; row and col are stored only here and passed
		// through as given.
		super(source, id, command);
		this.row = row;
		this.col = col;
	}

	/**
	 * Constructs a CellActionEvent with modifier keys.  Allows the 
	 * programmatic specification of modifier keys values.
	 *
	 * @param source object on which the event occurred
	 * @param id integer identifier
	 * @param command command name
	 * @param row internal index of row within tree table
	 * @param col internal index of column within tree table
	 * @param modifiers modifier keys down duing event
	 */
	public CellActionEvent(Object source, int id, String command,
		int modifiers, int row, int col)
	{
		// Modifiers come before row and col in the parameter list, whatever the order of the tags
		// above.
		super(source, id, command, modifiers);
		this.row = row;
		this.col = col;
	}

	/**
	 * Constructs a CellActionEvent with modifier keys and timestamp.  
	 * Allows the programmatic specification of modifier keys values and
	 * when the event occurred.
	 *
	 * @param source object on which the event occurred
	 * @param id integer identifier
	 * @param command command name
	 * @param when the time the event occurred
	 * @param modifiers modifier keys down duing event
	 * @param row internal index of row within tree table
	 * @param col internal index of column within tree table
	 */
	public CellActionEvent(Object source, int id, String command,
		long when, int modifiers, int row, int col)
	{
		super(source, id, command, when, modifiers);
		this.row = row;
		this.col = col;
	}

	/**
	 * Returns the internal index of row within tree table
	 *
	 * @return the internal index of row within tree table
	 */
	public int getRow()
	{
		// The internal index given at construction, with no conversion between view and model.
		return row;
	}

	/**
	 * Returns the internal index of column within tree table
	 *
	 * @return the internal index of column within tree table
	 */
	public int getColumn()
	{
		return col;
	}

}
