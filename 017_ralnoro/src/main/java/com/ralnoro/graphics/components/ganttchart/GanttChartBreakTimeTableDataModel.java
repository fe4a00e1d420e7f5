/*
 * Holds a table and four column variables that tell a Gantt chart where to read break times. Each
 * property has a final setter that stores the new value first and then fires a property change
 * carrying the old and new values, so listeners see the updated state when they read it back.
 */
package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.Variable;

import javax.swing.table.TableModel;

/**
 * The break (non-working) times of Gantt chart work calendars as table input: each row gives the
 * calendar, the start and finish of a break, and its duration. Every setter fires a property change
 * named after its property.
 */
public class GanttChartBreakTimeTableDataModel extends GanttChartDataModel
{
	private TableModel model;
	private Variable calendarVariable;
	private Variable startVariable;
	private Variable finishVariable;
	private Variable durationVariable;

	public GanttChartBreakTimeTableDataModel()
	{
	}

	public GanttChartBreakTimeTableDataModel(TableModel model)
	{
		// Stores the table directly and fires nothing, since no listener can be registered on an
		// object still being built.
		this.model = model;
	}

	public final void setModel(TableModel model)
	{
		TableModel old = this.model;
		this.model = model;
		// Fired after the field is updated, so a listener calling getModel gets the new table;
		// setters are final, so a subclass cannot change the value without the event.
		firePropertyChange("model", old, model);
	}

	public final TableModel getModel()
	{
		return model;
	}

	public final void setCalendarVariable(Variable variable)
	{
		Variable old = calendarVariable;
		calendarVariable = variable;
		// The old value is captured before assignment so the event reports the change; the same
		// pattern holds for the start, finish and duration variables.
		firePropertyChange("calendarVariable", old, variable);
	}

	public final Variable getCalendarVariable()
	{
		return calendarVariable;
	}

	public final void setStartVariable(Variable variable)
	{
		Variable old = startVariable;
		startVariable = variable;
		firePropertyChange("startVariable", old, variable);
	}

	public final Variable getStartVariable()
	{
		return startVariable;
	}

	public final void setFinishVariable(Variable variable)
	{
		Variable old = finishVariable;
		finishVariable = variable;
		firePropertyChange("finishVariable", old, variable);
	}

	public final Variable getFinishVariable()
	{
		return finishVariable;
	}

	public final void setDurationVariable(Variable variable)
	{
		Variable old = durationVariable;
		durationVariable = variable;
		firePropertyChange("durationVariable", old, variable);
	}

	public final Variable getDurationVariable()
	{
		return durationVariable;
	}
}
