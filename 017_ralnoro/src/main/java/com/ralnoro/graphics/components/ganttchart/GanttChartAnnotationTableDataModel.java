package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.util.Util;

import javax.swing.table.TableModel;

/**
 * Data model for Gantt chart annotations, read from a table model whose columns are picked out by
 * the task, location, position, symbol, label and color variables.
 */
public class GanttChartAnnotationTableDataModel extends GanttChartDataModel
{
	private TableModel model = null;
	private Variable taskVariable = null;
	private Variable locationVariable = null;
	private Variable positionVariable = null;
	private Variable symbolVariable = null;
	private Variable labelVariable = null;
	private Variable symbolColorVariable = null;
	private Variable labelColorVariable = null;
  
 	/**
 	 * A null argument is ignored. Fields are assigned directly, so the table model and variables
 	 * are shared with the source instance. The per-property setters, their events and the position
 	 * format check are not run.
 	 */
 	public final void apply(GanttChartAnnotationTableDataModel model)
	{
		if ( model == null ) return;
	
		// Apply properties from given instance, excluding general PropertyModel properties.
		disablePropertyChange();
		this.model = model.model;
		this.taskVariable = model.taskVariable;
		this.locationVariable = model.locationVariable;
		this.positionVariable = model.positionVariable;
		this.symbolVariable = model.symbolVariable;
		this.labelVariable = model.labelVariable;
		this.symbolColorVariable = model.symbolColorVariable;
		this.labelColorVariable = model.labelColorVariable;
		this.labelJustificationVariable = model.labelJustificationVariable;
		enablePropertyChange();
		// A single change with a null old value is fired for the whole copy.
		firePropertyChange("", null, this);
	  
		return;
	}
  
	public GanttChartAnnotationTableDataModel()
	{
	  super();
	}
	public GanttChartAnnotationTableDataModel(final TableModel model)
	{
		this();
		// Set directly, so no "model" event is fired during construction.
		this.model = model;
	}
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		else if (o == null || !getClass().equals(o.getClass()))
		{
			return false;
		}
	
		GanttChartAnnotationTableDataModel other = (GanttChartAnnotationTableDataModel)o;
		// The table model must be the same instance, while variables are compared with Util.equal.
		// Inherited state is compared through super.equals.
		return (this.model == other.model &&
				Util.equal(this.taskVariable, other.taskVariable) &&
				Util.equal(this.locationVariable, other.locationVariable) &&
				Util.equal(this.positionVariable, other.positionVariable) &&
				Util.equal(this.symbolVariable, other.symbolVariable) &&
				Util.equal(this.symbolColorVariable, other.symbolColorVariable) &&
				Util.equal(this.labelVariable, other.labelVariable) &&
				Util.equal(this.labelColorVariable, other.labelColorVariable) &&
				Util.equal(this.labelJustificationVariable, other.labelJustificationVariable) &&
				super.equals(other));
	}
	public int hashCode()
	{
		// Every instance hashes alike. This stays consistent with equals, which requires the same
		// class, and lets mutable fields change without changing the hash.
		return getClass().getName().hashCode();
	}
	/** Sets the table model that serves as the data for this annotation data model */
	public final void setModel(TableModel model)
	{
		TableModel old = this.model;
		this.model = model;
		
		firePropertyChange("model", old, model);
	}
	/** Returns the table model that serves as the data for this annotation data model */
	public final TableModel getModel()
	{
		return model;
	}
	/** Sets the specified variable to be the one used as the task variable.
	  */
	public final void setTaskVariable(Variable variable)
	{
		Variable old = taskVariable;
		taskVariable = variable;
		
		firePropertyChange("taskVariable", old, variable);
	}
	/** Returns the variable used as the task variable.
     */
	public final Variable getTaskVariable()
	{
		return taskVariable;
	}
	/** Sets the specified variable to be the one used as the location variable.
	  */
	public final void setLocationVariable(Variable variable)
	{
		Variable old = locationVariable;
		locationVariable = variable;
		
		firePropertyChange("locationVariable", old, variable);
	}
	/** Returns the variable used as the location variable.
     */
	public final Variable getLocationVariable()
	{
		return locationVariable;
	}
	/** Sets the specified variable to be the one used as the position variable.
	  */
	public final void setPositionVariable(Variable variable)
	{
		Variable old = positionVariable;
		// A position variable must carry a format, and null is accepted to clear it. On rejection
		// the field keeps its old value and no event fires.
		if ( variable != null && variable.getFormat() == null )
		{ // Throw illegal argument, and refuse to set this variable
			throw new IllegalArgumentException();
		}
		positionVariable = variable;
		
		firePropertyChange("positionVariable", old, variable);
	}
	/** Returns the variable used as the position variable.
	  */
	public final Variable getPositionVariable()
	{
		return positionVariable;
	}
	/** Sets the specified variable to be the one used as the symbol variable.
	  */
	public final void setSymbolVariable(Variable variable)
	{
		Variable old = symbolVariable;
		symbolVariable = variable;
		
		firePropertyChange("symbolVariable", old, variable);
	}
	/** Returns the variable used as the symbol variable.
	  */
	public final Variable getSymbolVariable()
	{
		return symbolVariable;
	}
	/** Sets the specified variable to be the one used as the label variable.
	  */
	public final void setLabelVariable(Variable variable)
	{
		Variable old = labelVariable;
		labelVariable = variable;
		
		firePropertyChange("labelVariable", old, variable);
	}
	/** Returns the variable used as the label variable.
	  */
	public final Variable getLabelVariable()
	{
		return labelVariable;
	}
	/** Sets the specified variable to be the one used as the symbol color variable.
	  */
	public final void setSymbolColorVariable(Variable variable)
	{
		Variable old = symbolColorVariable;
		symbolColorVariable = variable;
		
		firePropertyChange("symbolColorVariable", old, variable);
	}
	/** Returns the variable used as the symbol color variable.
	  */
	public final Variable getSymbolColorVariable()
	{
		return symbolColorVariable;
	}
	/** Sets the specified variable to be the one used as the label color variable.
	  */
	public final void setLabelColorVariable(Variable variable)
	{
		Variable old = labelColorVariable;
		labelColorVariable = variable;
		
		firePropertyChange("labelColorVariable", old, variable);
	}
	/** Returns the variable used as the label color variable.
	  */
	public final Variable getLabelColorVariable()
	{
		return labelColorVariable;
	}

	private Variable labelJustificationVariable = null;

	/**
	 * The variable holding the justification of each annotation label.
	 */
	public final void setLabelJustificationVariable(Variable labelJustificationVariable)
	{
		Variable old = this.labelJustificationVariable;
		this.labelJustificationVariable = labelJustificationVariable;
		firePropertyChange("labelJustificationVariable", old, labelJustificationVariable);
	}

	public final Variable getLabelJustificationVariable()
	{
		return labelJustificationVariable;
	}
}
