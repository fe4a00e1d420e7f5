/*
 * Holds the data bindings behind a Gantt chart table: a main table model, an optional annotation
 * table model, a row selection model, and many Variable references that assign roles such as task,
 * start and finish of several schedules, duration, successor, color, parent, markers, annotations
 * and data tips. Each setter keeps the old value, stores the new one and fires a property change
 * event carrying both, and several setters first refuse a non-null variable that has no format.
 * apply copies another instance's bindings between disablePropertyChange and enablePropertyChange,
 * then fires one event for the whole batch. An attached annotation table data model is listened
 * to, and its table and variables are copied onto the anno* properties whenever it fires a change.
 * isTime reads the informat of the first bound date-like variable to choose its answer.
 */
package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.text.SASFormat;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
* The class representing the data model for a GanttChartTable component
*/
public class GanttChartTableDataModel extends GanttChartDataModel
{

	//
	//	Member variables
	//
	private TableModel				model				= null;
	/**
	 * The annotation rows' table, read together with the anno* variables; set directly or copied
	 * from the annotation table data model by _applyAnnotationTableDataModel.
	 */
	private TableModel				annoModel		= null;
	/**
	 * Starts as a fresh DefaultListSelectionModel, and setSelectionModel refuses null, so
	 * getSelectionModel never returns null. apply takes the other instance's selection model
	 * object itself, so both instances then hold the same object.
	 */
	private ListSelectionModel	selectionModel	= new DefaultListSelectionModel();
	private Variable				taskVariable			= null;
	private ClassificationVariable			sortVariable			= null;
	private Variable				descriptionVariable	= null;
	private Variable				successorVariable			= null;
	/**
	 * Start and finish pairs for the early, late, resource, actual and baseline schedules; their
	 * setters demand a format, and isTime scans them in this same declared order before falling
	 * back to targetVariable.
	 */
	private Variable				earlyStartVariable	= null;
	private Variable				earlyFinishVariable	= null;
	private Variable				lateStartVariable	= null;
	private Variable				lateFinishVariable	= null;
	private Variable				resourceStartVariable	= null;
	private Variable				resourceFinishVariable	= null;
	private Variable				actualStartVariable	= null;
	private Variable				actualFinishVariable	= null;
	private Variable				baselineStartVariable	= null;
	private Variable				baselineFinishVariable	= null;
	private Variable				durationVariable	= null;
	private Variable				targetVariable	= null;	
	private Variable				colorVariable	= null;
	private Variable				parentVariable	= null;
	private Variable				markerTaskVariable	= null;
	private Variable				markerLocationVariable	= null;
	private Variable				markerPositionVariable	= null;
	private Variable				markerSymbolVariable	= null;
	private Variable				markerTextVariable	= null;
	private Variable				markerSymbolColorVariable	= null;
	private Variable				markerTextColorVariable	= null;
	private Variable				annoTaskVariable	= null;
	private Variable				annoLocationVariable	= null;
	private Variable				annoPositionVariable 	= null;
	private Variable				annoSymbolVariable  	= null;
	private Variable				annoTextVariable			= null;
	private Variable				annoSymbolColorVariable 	= null;
	private Variable				annoTextColorVariable 	= null;
	private Variable				replaceWithChildrenVariable	= null;
	private Variable				styleByVariable	= null;
	private Variable				drawBarVariable	= null;
	/**
	 * Private array kept apart from callers: setDataTipVariables stores a copy and
	 * getDataTipVariables hands out a copy. Null means none is bound; an empty array is refused by
	 * the setter.
	 */
	private Variable[]			dataTipVariables = null;
	/**
	 * Only DATA_TIP_APPEND or DATA_TIP_REPLACE pass setDataTipVariablesMode; append is the
	 * starting value.
	 */
	private int						dataTipVariablesMode = GraphConstants.DATA_TIP_APPEND;

	/**
	 * Property names used in the events fired by setModel and setAnnoModel.
	 */
	private static final String MODEL = "model";
	private static final String ANNO_MODEL = "annoModel";

	/**
	 * Copies bindings from m by plain assignment, so both instances then point at the same table
	 * models, selection model, Variable objects and the same data tip array, which here is shared
	 * rather than copied as setDataTipVariables does. Null m leaves this model unchanged. The
	 * setters, with their format checks and per-property events, are not called; instead a single
	 * event with an empty property name and this model as new value follows, so listeners must
	 * treat it as a change to everything.
	 */
	public final void apply(GanttChartTableDataModel m)
	{
		if (m == null) return;
		
		// Temporarily disable property change events
		disablePropertyChange();
		
		model = m.model;
		annoModel = m.annoModel;
		selectionModel = m.selectionModel;
		taskVariable = m.taskVariable;
		earlyStartVariable = m.earlyStartVariable;
		earlyFinishVariable = m.earlyFinishVariable;
		lateStartVariable = m.lateStartVariable;
		lateFinishVariable = m.lateFinishVariable;
		resourceStartVariable = m.resourceStartVariable;
		resourceFinishVariable = m.resourceFinishVariable;		
		actualStartVariable = m.actualStartVariable;
		actualFinishVariable = m.actualFinishVariable;		
		baselineStartVariable = m.baselineStartVariable;
		baselineFinishVariable = m.baselineFinishVariable;		
		durationVariable = m.durationVariable;
		targetVariable = m.targetVariable;
		successorVariable = m.successorVariable;
		descriptionVariable = m.descriptionVariable;
		colorVariable = m.colorVariable;
		parentVariable = m.parentVariable;
		replaceWithChildrenVariable = m.replaceWithChildrenVariable;
		styleByVariable = m.styleByVariable;
		drawBarVariable = m.drawBarVariable;
		dataTipVariables = m.dataTipVariables;
		dataTipVariablesMode = m.dataTipVariablesMode;
		annoTaskVariable = m.annoTaskVariable;
		annoLocationVariable = m.annoLocationVariable;
		annoPositionVariable  = m.annoPositionVariable ;
		annoSymbolVariable	  = m.annoSymbolVariable ;
		annoTextVariable = m.annoTextVariable;
		annoSymbolColorVariable  = m.annoSymbolColorVariable ;
		annoTextColorVariable  = m.annoTextColorVariable ;
		
		// Enable property change events
		enablePropertyChange();
		
		// Inform listeners
		firePropertyChange("", null, this);
	}

	//
	//	Construction
	//

	public GanttChartTableDataModel()	// main constructor
	{
		super();
	}
	/**
	 * Chains to the no-argument constructor for superclass setup, then binds the table by direct
	 * assignment, so no model event is fired from here. A null table is accepted.
	 */
	public GanttChartTableDataModel(TableModel newModel)	// constructor
	{
		this();
		model = newModel;
	}
	
	/**
	 * Equal only when both are the same class, hold the identical (==) table, selection and
	 * annotation table objects, share the data tip mode, have bindings that Util.equal accepts,
	 * and super.equals agrees. Since tables are compared by identity, two models over separate
	 * tables with equal contents are unequal.
	 */
	public boolean equals (Object o)
	{
		if (this == o) return true;
		
		if (o == null || !getClass().equals(o.getClass())) return false;
		
		GanttChartTableDataModel otherModel = (GanttChartTableDataModel)o;
		
		return	(model == otherModel.model) &&
				(selectionModel == otherModel.selectionModel) &&
				(annoModel == otherModel.annoModel) &&
				(dataTipVariablesMode == otherModel.dataTipVariablesMode) &&
				Util.equal(taskVariable, otherModel.taskVariable) &&
				Util.equal(earlyStartVariable, otherModel.earlyStartVariable) &&
				Util.equal(earlyFinishVariable, otherModel.earlyFinishVariable) &&
				Util.equal(lateStartVariable, otherModel.lateStartVariable) &&
				Util.equal(lateFinishVariable, otherModel.lateFinishVariable) &&
				Util.equal(resourceStartVariable, otherModel.resourceStartVariable) &&
				Util.equal(resourceFinishVariable, otherModel.resourceFinishVariable) &&
				Util.equal(actualStartVariable, otherModel.actualStartVariable) &&
				Util.equal(actualFinishVariable, otherModel.actualFinishVariable) &&
				Util.equal(baselineStartVariable, otherModel.baselineStartVariable) &&
				Util.equal(baselineFinishVariable, otherModel.baselineFinishVariable) &&				
				Util.equal(durationVariable, otherModel.durationVariable) &&
				Util.equal(targetVariable, otherModel.targetVariable) &&
				Util.equal(successorVariable, otherModel.successorVariable) &&
				Util.equal(descriptionVariable, otherModel.descriptionVariable) &&
				Util.equal(colorVariable, otherModel.colorVariable) &&
				Util.equal(parentVariable, otherModel.parentVariable) &&
				Util.equal(replaceWithChildrenVariable, otherModel.replaceWithChildrenVariable) &&
				Util.equal(styleByVariable, otherModel.styleByVariable) &&				
				Util.equal(drawBarVariable, otherModel.drawBarVariable) &&				
				Util.equal(dataTipVariables, otherModel.dataTipVariables) &&
				super.equals(otherModel);
	}
	
	/**
	 * Every instance of one class gets the same hash; this stays consistent with equals, which
	 * requires the same class, but many such models in a hash set all land in one bucket.
	 */
	public int hashCode()
	{
		return getClass().getName().hashCode();
	}

	//
	//	Bean properties
	//
	public final void setModel(TableModel m)
	{
		// Null is accepted and unbinds the table; the previous table is captured first so
		// listeners get both old and new.
		TableModel oldModel = model;
		model = m;
		
		// Inform listeners
		firePropertyChange(MODEL, oldModel, model);
	}

	public final TableModel getModel()
	{
		return (model);
	}

	public final void setSelectionModel(ListSelectionModel selModel)
	{
		// Null is refused with a message from the resource bundle before anything changes, which
		// keeps the selection model non-null.
		if (selModel == null) throw new IllegalArgumentException(com.ralnoro.graphics.components.RB.getStringResource("nullInvalid.ex.txt"));
		ListSelectionModel oldSelectionModel = selectionModel;
		selectionModel = selModel;
		
		// Inform listeners
		firePropertyChange("selectionModel", oldSelectionModel, selectionModel);
	}
	public final ListSelectionModel getSelectionModel()
	{
		return (selectionModel);
	}
	
	public final void setAnnoModel(TableModel m)
	{
		TableModel oldAnnoModel = annoModel;
		annoModel = m;
		
		// Inform listeners
		firePropertyChange(ANNO_MODEL, oldAnnoModel, annoModel);
	}

	public final TableModel getAnnoModel()
	{
		return (annoModel);
	}
	
	// Checks the informat of the first set time-like variable
	public final boolean isTime()
	{
		// The first non-null of early start, early finish, late start, late finish, resource
		// start, resource finish, actual start, actual finish, baseline start, baseline finish and
		// target supplies the informat; duration plays no part. For example, with only
		// lateFinishVariable and targetVariable bound, lateFinishVariable's informat is used and
		// targetVariable is never read. With none bound, fmt stays null.
		SASFormat fmt = null;
		if (earlyStartVariable != null)
			fmt = SASFormat.getInstance(earlyStartVariable.getInformat());
		else if (earlyFinishVariable != null)
			fmt = SASFormat.getInstance(earlyFinishVariable.getInformat());
		else if (lateStartVariable != null)
			fmt = SASFormat.getInstance(lateStartVariable.getInformat());
		else if (lateFinishVariable != null)
			fmt = SASFormat.getInstance(lateFinishVariable.getInformat());
		else if (resourceStartVariable != null)
			fmt = SASFormat.getInstance(resourceStartVariable.getInformat());
		else if (resourceFinishVariable != null)
			fmt = SASFormat.getInstance(resourceFinishVariable.getInformat());	
		else if (actualStartVariable != null)
			fmt = SASFormat.getInstance(actualStartVariable.getInformat());	
		else if (actualFinishVariable != null)
			fmt = SASFormat.getInstance(actualFinishVariable.getInformat());							
		else if (baselineStartVariable != null)
			fmt = SASFormat.getInstance(baselineStartVariable.getInformat());	
		else if (baselineFinishVariable != null)
			fmt = SASFormat.getInstance(baselineFinishVariable.getInformat());	
		
		else if (targetVariable != null)
			fmt = SASFormat.getInstance(targetVariable.getInformat());
			
		// False only when a format was found and ZxAxis.zintfmx returns 1 for its name; any other
		// return value, or no bound date-like variable at all, leads to true.
		if (fmt != null && (ZxAxis.zintfmx(fmt.getName()) == 1))
			return false;	
			
		return true;
	}

	public final void setTaskVariable(Variable var)
	{
		// Captured before assignment so the event can carry old and new; null is allowed and
		// clears the binding without any check.
		Variable oldTaskVariable = taskVariable;
		taskVariable = var;
		
		// Inform listeners
		firePropertyChange("taskVariable", oldTaskVariable, taskVariable);
	}
	public final Variable getTaskVariable()
	{
		return (this.taskVariable);
	}
	
	public final void setStyleByVariable(Variable colorVar)
	{
		Variable oldStyleByVariable = styleByVariable;
		styleByVariable = colorVar;
		// Inform listeners		
		firePropertyChange("styleByVariable", oldStyleByVariable, styleByVariable);
	}
	public final Variable getStyleByVariable()
	{
		return (this.styleByVariable);
	}
	
	public final void setDrawBarVariable(Variable boolVar)
	{
		Variable oldDrawBarVariable = drawBarVariable;
		drawBarVariable = boolVar;
		// Inform listeners		
		firePropertyChange("drawBarVariable", oldDrawBarVariable, drawBarVariable);
	}
	public final Variable getDrawBarVariable()
	{
		return (this.drawBarVariable);
	}
	
	public final Variable getSuccessorVariable()
	{
		return this.successorVariable;
	}
	
	/**
	 * Fires under the name "SuccessorVariable" with a capital S, so a listener filtering by
	 * property name must use that spelling as written.
	 */
	public final void setSuccessorVariable(Variable var)
	{
		Variable oldSuccessorVariable = successorVariable;
		successorVariable = var;
		
		// Inform listeners
		firePropertyChange("SuccessorVariable", oldSuccessorVariable, successorVariable);
	}	
	/**
	 * A non-null variable whose getFormat returns null is refused with IllegalArgumentException
	 * before the field changes, so on failure the old binding stays and no event is fired. Null
	 * passes and unbinds. The other schedule start and finish setters below follow the same rule.
	 */
	public final void setEarlyStartVariable(Variable var)
	{
		Variable oldEarlyStartVariable = earlyStartVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();
		earlyStartVariable = var;
		// Inform listeners
		firePropertyChange("earlyStartVariable", oldEarlyStartVariable, earlyStartVariable);
	}
	public final Variable getEarlyStartVariable()
	{
		return (this.earlyStartVariable);
	}
	public final void setEarlyFinishVariable(Variable var)
	{
		Variable oldEarlyFinishVariable = earlyFinishVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();
		earlyFinishVariable = var;
		// Inform listeners
		firePropertyChange("earlyFinishVariable", oldEarlyFinishVariable, earlyFinishVariable);
	}
	public final Variable getEarlyFinishVariable()
	{
		return (this.earlyFinishVariable);
	}
	public final void setLateStartVariable(Variable var)
	{
		Variable oldLateStartVariable = lateStartVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();
		lateStartVariable = var;
		// Inform listeners
		firePropertyChange("lateStartVariable", oldLateStartVariable, lateStartVariable);
	}
	public final Variable getLateStartVariable()
	{
		return (this.lateStartVariable);
	}
	public final void setLateFinishVariable(Variable var)
	{
		Variable oldLateFinishVariable = lateFinishVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();
		lateFinishVariable = var;
		// Inform listeners
		firePropertyChange("lateFinishVariable", oldLateFinishVariable, lateFinishVariable);
	}
	public final Variable getLateFinishVariable()
	{
		return (this.lateFinishVariable);
	}
	
	public final void setResourceStartVariable(Variable var)
	{
		Variable oldResourceStartVariable = resourceStartVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();
		resourceStartVariable = var;
		// Inform listeners
		firePropertyChange("resourceStartVariable", oldResourceStartVariable, resourceStartVariable);
	}
	public final Variable getResourceStartVariable()
	{
		return (this.resourceStartVariable);
	}
	public final void setResourceFinishVariable(Variable var)
	{
		Variable oldResourceFinishVariable = resourceFinishVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();		
		resourceFinishVariable = var;
		// Inform listeners
		firePropertyChange("resourceFinishVariable", oldResourceFinishVariable, resourceFinishVariable);
	}
	public final Variable getResourceFinishVariable()
	{
		return (this.resourceFinishVariable);
	}	
	public final void setActualStartVariable(Variable var)
	{
		Variable oldActualStartVariable = actualStartVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();
		actualStartVariable = var;
		// Inform listeners
		firePropertyChange("actualStartVariable", oldActualStartVariable, actualStartVariable);
	}
	public final Variable getActualStartVariable()
	{
		return (this.actualStartVariable);
	}	
	public final void setActualFinishVariable(Variable var)
	{
		Variable oldActualFinishVariable = actualFinishVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();
		actualFinishVariable = var;
		// Inform listeners
		firePropertyChange("actualFinishVariable", oldActualFinishVariable, actualFinishVariable);
	}
	public final Variable getActualFinishVariable()
	{
		return (this.actualFinishVariable);
	}	
	public final void setBaselineStartVariable(Variable var)
	{
		Variable oldBaselineStartVariable = baselineStartVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();
		baselineStartVariable = var;
		// Inform listeners
		firePropertyChange("baselineStartVariable", oldBaselineStartVariable, baselineStartVariable);
	}
	public final Variable getBaselineStartVariable()
	{
		return (this.baselineStartVariable);
	}	
	public final void setBaselineFinishVariable(Variable var)
	{
		Variable oldBaselineFinishVariable = baselineFinishVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();
		baselineFinishVariable = var;
		// Inform listeners
		firePropertyChange("baselineFinishVariable", oldBaselineFinishVariable, baselineFinishVariable);
	}
	public final Variable getBaselineFinishVariable()
	{
		return (this.baselineFinishVariable);
	}	
	/**
	 * Unlike the start and finish setters, no format is demanded here, and isTime never consults
	 * this variable.
	 */
	public final void setDurationVariable(Variable var)
	{
		Variable oldDurationVariable = durationVariable;
		durationVariable = var;
		// Inform listeners
		firePropertyChange("durationVariable", oldDurationVariable, durationVariable);
	}
	public final Variable getDurationVariable()
	{
		return (this.durationVariable);
	}	
	/**
	 * Holds to the same format rule as the schedule dates; isTime reads this only when none of the
	 * ten start and finish variables is bound.
	 */
	public final void setTargetVariable(Variable var)
	{
		Variable oldTargetVariable = targetVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();
		targetVariable = var;
		// Inform listeners
		firePropertyChange("targetVariable", oldTargetVariable, targetVariable);
	}
	public final Variable getTargetVariable()
	{
		return (this.targetVariable);
	}	
	public final void setDescriptionVariable(Variable var)
	{		
		Variable oldDescriptionVariable = descriptionVariable;
		descriptionVariable = var;
		// Inform listeners
		firePropertyChange("descriptionVariable", oldDescriptionVariable, descriptionVariable);
	}
	public final Variable getDescriptionVariable()
	{
		return (this.descriptionVariable);
	}
	public final void setColorVariable(Variable var)
	{		
		Variable oldColorVariable = colorVariable;
		colorVariable = var;
		// Inform listeners		
		firePropertyChange("colorVariable", oldColorVariable, colorVariable);
	}
	public final Variable getColorVariable()
	{
		return (this.colorVariable);
	}
	public final void setParentVariable(Variable var)
	{		
		Variable oldParentVariable = parentVariable;
		parentVariable = var;
		// Inform listeners		
		firePropertyChange("parentVariable", oldParentVariable, parentVariable);
	}
	public final Variable getParentVariable()
	{
		return (this.parentVariable);
	}	
	public final void setAnnoTaskVariable(Variable var)
	{		
		Variable oldAnnoTaskVariable = annoTaskVariable;
		annoTaskVariable = var;
		// Inform listeners		
		firePropertyChange("annoTaskVariable", oldAnnoTaskVariable, annoTaskVariable);
	}
	public final Variable getAnnoTaskVariable()
	{
		return (this.annoTaskVariable);
	}
	public final void setAnnoLocationVariable(Variable var)
	{		
		Variable oldAnnoLocationVariable = annoLocationVariable;
		annoLocationVariable = var;
		// Inform listeners		
		firePropertyChange("annoLocationVariable", oldAnnoLocationVariable, annoLocationVariable);
	}
	public final Variable getAnnoLocationVariable()
	{
		return (this.annoLocationVariable);
	}
	/**
	 * The only anno* setter with a format check. It also applies through
	 * setAnnotationPositionVariable and during _applyAnnotationTableDataModel, where a position
	 * variable without a format throws after the table, task and location values were already
	 * copied, leaving the later ones as they were.
	 */
	public final void setAnnoPositionVariable(Variable var)
	{		
		Variable oldAnnoPositionVariable = annoPositionVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();
		annoPositionVariable  = var;
		// Inform listeners		
		firePropertyChange("annoPositionVariable", oldAnnoPositionVariable, annoPositionVariable);
	}
	public final Variable getAnnoPositionVariable()
	{
		return (this.annoPositionVariable);
	}
	public final void setAnnoSymbolVariable(Variable var)
	{		
		Variable oldAnnoSymbolVariable = annoSymbolVariable;
		annoSymbolVariable  = var;
		// Inform listeners		
		firePropertyChange("annoSymbolVariable", oldAnnoSymbolVariable, annoSymbolVariable);
	}
	public final Variable getAnnoSymbolVariable()
	{
		return (this.annoSymbolVariable);
	}
	public final void setAnnoTextVariable(Variable var)
	{		
		Variable oldAnnoTextVariable = annoTextVariable;
		annoTextVariable  = var;
		// Inform listeners		
		firePropertyChange("annoTextVariable", oldAnnoTextVariable, annoTextVariable);
	}
	public final Variable getAnnoTextVariable()
	{
		return (this.annoTextVariable);
	}
	public final void setAnnoSymbolColorVariable(Variable var)
	{		
		Variable oldAnnoSymbolColorVariable = annoSymbolColorVariable;
		annoSymbolColorVariable  = var;
		// Inform listeners		
		firePropertyChange("annoSymbolColorVariable", oldAnnoSymbolColorVariable, annoSymbolColorVariable);
	}
	public final Variable getAnnoSymbolColorVariable()
	{
		return (this.annoSymbolColorVariable);
	}
	public final void setAnnoTextColorVariable(Variable var)
	{		
		Variable oldAnnoTextColorVariable = annoTextColorVariable;
		annoTextColorVariable  = var;
		// Inform listeners		
		firePropertyChange("annoTextColorVariable", oldAnnoTextColorVariable, annoTextColorVariable);
	}
	public final Variable getAnnoTextColorVariable()
	{
		return (this.annoTextColorVariable);
	}
	
	public final void setMarkerTaskVariable(Variable var)
	{		
		Variable oldMarkerTaskVariable = markerTaskVariable;
		markerTaskVariable  = var;
		// Inform listeners		
		firePropertyChange("markerTaskVariable", oldMarkerTaskVariable, markerTaskVariable);
	}
	public final Variable getMarkerTaskVariable()
	{
		return (this.markerTaskVariable);
	}
	
	public final void setMarkerLocationVariable(Variable var)
	{		
		Variable oldMarkerLocationVariable = markerLocationVariable;
		markerLocationVariable = var;
		// Inform listeners		
		firePropertyChange("markerLocationVariable", oldMarkerLocationVariable, markerLocationVariable);
	}
	public final Variable getMarkerLocationVariable()
	{
		return (this.markerLocationVariable);
	}
	
	/**
	 * Like the annotation position, a marker position must carry a format when non-null; the other
	 * marker setters take any value, including null.
	 */
	public final void setMarkerPositionVariable(Variable var)
	{		
		Variable oldMarkerPositionVariable = markerPositionVariable;
		if (var != null && var.getFormat() == null)
			throw new IllegalArgumentException();
		markerPositionVariable = var;
		// Inform listeners		
		firePropertyChange("markerPositionVariable", oldMarkerPositionVariable, markerPositionVariable);
	}
	public final Variable getMarkerPositionVariable()
	{
		return (this.markerPositionVariable);
	}
		
	public final void setMarkerSymbolVariable(Variable var)
	{		
		Variable oldMarkerSymbolVariable = markerSymbolVariable;
		markerSymbolVariable = var;
		// Inform listeners		
		firePropertyChange("markerSymbolVariable", oldMarkerSymbolVariable, markerSymbolVariable);
	}
	public final Variable getMarkerSymbolVariable()
	{
		return (this.markerSymbolVariable);
	}	
	
	public final void setMarkerTextVariable(Variable var)
	{		
		Variable oldMarkerTextVariable = markerTextVariable;
		markerTextVariable = var;
		// Inform listeners		
		firePropertyChange("markerTextVariable", oldMarkerTextVariable, markerTextVariable);
	}
	public final Variable getMarkerTextVariable()
	{
		return (this.markerTextVariable);
	}
	public final void setMarkerSymbolColorVariable(Variable var)
	{		
		Variable oldMarkerSymbolColorVariable = markerSymbolColorVariable;
		markerSymbolColorVariable = var;
		// Inform listeners		
		firePropertyChange("markerSymbolColorVariable", oldMarkerSymbolColorVariable, markerSymbolColorVariable);
	}
	public final Variable getMarkerSymbolColorVariable()
	{
		return (this.markerSymbolColorVariable);
	}	
	public final void setMarkerTextColorVariable(Variable var)
	{		
		Variable oldMarkerTextColorVariable = markerTextColorVariable;
		markerTextColorVariable = var;
		// Inform listeners		
		firePropertyChange("markerTextColorVariable", oldMarkerTextColorVariable, markerTextColorVariable);
	}
	public final Variable getMarkerTextColorVariable()
	{
		return (this.markerTextColorVariable);
	}
	
	public final void setReplaceWithChildrenVariable(Variable var)
	{		
		Variable oldReplaceWithChildrenVariable = replaceWithChildrenVariable;
		replaceWithChildrenVariable = var;
		// Inform listeners		
		firePropertyChange("replaceWithChildrenVariable", oldReplaceWithChildrenVariable, replaceWithChildrenVariable);
	}
	public final Variable getReplaceWithChildrenVariable()
	{
		return (this.replaceWithChildrenVariable);
	}	
	
	/**
	 * An empty array is refused, null clears the binding. The stored array is a new copy, so later
	 * changes to the caller's array do not reach this model; note the event's new value is the
	 * caller's own array, while the old value is the previous private copy.
	 */
	public final void setDataTipVariables(Variable[] dataTipVariablesArg)
	{
		Variable[] oldDataTipVariables = dataTipVariables;
		
		// Validate
		//
		if (dataTipVariablesArg != null && dataTipVariablesArg.length < 1)
			throw new IllegalArgumentException();
		
		// Make a copy as safe private array
		//
		dataTipVariables= (dataTipVariablesArg == null) ? null : new Variable[dataTipVariablesArg.length];
		// Copies element references only; the Variable objects themselves are shared with the
		// caller.
		if (dataTipVariables != null)
			System.arraycopy(dataTipVariablesArg, 0, dataTipVariables, 0, dataTipVariables.length);
			
		// Inform listeners
		//
		firePropertyChange("dataTipVariables", oldDataTipVariables, dataTipVariablesArg);
	}
	
	/**
	 * Returns a new array on each call holding the same Variable objects, so a caller may reorder
	 * or overwrite its entries without changing this model, but edits to the Variables are seen
	 * here. Null when nothing is bound.
	 */
	public final Variable[] getDataTipVariables()
	{
		// Return copy of private array
		//
		Variable[] safeArray = (dataTipVariables == null) ? null : new Variable[dataTipVariables.length];
		if (safeArray != null)
			System.arraycopy(dataTipVariables, 0, safeArray, 0, safeArray.length);
		
		return (safeArray);
	}
	
	public final void setDataTipVariablesMode(int mode)
	{	
		int oldDataTipVariablesMode= dataTipVariablesMode;
		// Any other value throws before the field or listeners are touched.
		if (mode != GraphConstants.DATA_TIP_APPEND && mode != GraphConstants.DATA_TIP_REPLACE)
			throw new IllegalArgumentException();
			
		dataTipVariablesMode = mode;
		
		// Inform listeners
		firePropertyChange("dataTipVariablesMode", oldDataTipVariablesMode, dataTipVariablesMode);
	}
	
	public final int getDataTipVariablesMode()
	{
		return (dataTipVariablesMode);
	}

	// Later names of the annotation variables: the same properties as the anno* ones.

	public final void setAnnotationTaskVariable(Variable var)
	{
		// Delegates, so the event fired is named "annoTaskVariable"; the same holds for the other
		// annotation* aliases below.
		setAnnoTaskVariable(var);
	}

	public final void setAnnotationPositionVariable(Variable var)
	{
		// Through the delegate, a non-null variable without a format is refused here too.
		setAnnoPositionVariable(var);
	}

	public final void setAnnotationLocationVariable(Variable var)
	{
		setAnnoLocationVariable(var);
	}

	public final void setAnnotationSymbolVariable(Variable var)
	{
		setAnnoSymbolVariable(var);
	}

	public final void setAnnotationSymbolColorVariable(Variable var)
	{
		setAnnoSymbolColorVariable(var);
	}

	/**
	 * The label alias maps onto the annoText property, and the label color alias below onto
	 * annoTextColor.
	 */
	public final void setAnnotationLabelVariable(Variable var)
	{
		setAnnoTextVariable(var);
	}

	public final void setAnnotationLabelColorVariable(Variable var)
	{
		setAnnoTextColorVariable(var);
	}

	/**
	 * The data tip variables (the same property as setDataTipVariables).
	 */
	public final void setDataTipVariable(Variable[] vars)
	{
		setDataTipVariables(vars);
	}

	/**
	 * Same copy-on-read behaviour as getDataTipVariables, since it simply delegates.
	 */
	public final Variable[] getDataTipVariable()
	{
		return getDataTipVariables();
	}

	/**
	 * Source of the anno* values while set; this model listens on it through annotationListener
	 * and must detach before replacing it.
	 */
	private GanttChartAnnotationTableDataModel annotationTableDataModel = null;

	// Copies the variables of the annotation table data model onto the anno* variables read by the
	// chart, whenever they change there.
	private final java.beans.PropertyChangeListener annotationListener = new java.beans.PropertyChangeListener()
	{
		// Reacts to any property change on the annotation model, whatever its name, by re-copying
		// all of its bindings.
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			_applyAnnotationTableDataModel();
		}
	};

	/**
	 * Reads the field into a local and returns when none is attached. The table is copied first,
	 * then the seven variables, each through its own setter, so listeners here see one event per
	 * property; the label variables there become the annoText ones here.
	 */
	private void _applyAnnotationTableDataModel()
	{
		GanttChartAnnotationTableDataModel m = annotationTableDataModel;
		if (m == null)
			return;
		setAnnoModel(m.getModel());
		setAnnoTaskVariable(m.getTaskVariable());
		setAnnoLocationVariable(m.getLocationVariable());
		setAnnoPositionVariable(m.getPositionVariable());
		setAnnoSymbolVariable(m.getSymbolVariable());
		setAnnoTextVariable(m.getLabelVariable());
		setAnnoSymbolColorVariable(m.getSymbolColorVariable());
		setAnnoTextColorVariable(m.getLabelColorVariable());
	}

	/**
	 * Sets the annotations as a separate table with its own variables; they become the anno model
	 * and anno* variables of this model.
	 */
	public final void setAnnotationTableDataModel(GanttChartAnnotationTableDataModel model)
	{
		// The listener is removed from the old source before the new one is stored, so the old
		// source can no longer overwrite the anno* values. Passing null detaches and keeps the
		// last copied anno* values in place.
		GanttChartAnnotationTableDataModel old = annotationTableDataModel;
		if (old != null)
			old.removePropertyChangeListener(annotationListener);
		annotationTableDataModel = model;
		if (model != null)
		{
			// The listener is attached before the first copy, and the copy runs at once, so the
			// anno* values match the new source without waiting for its first change event.
			model.addPropertyChangeListener(annotationListener);
			_applyAnnotationTableDataModel();
		}
		firePropertyChange("annotationTableDataModel", old, model);
	}

	public final GanttChartAnnotationTableDataModel getAnnotationTableDataModel()
	{
		return annotationTableDataModel;
	}

	/**
	 * Set only through its own setter; the copy from the annotation table data model does not
	 * touch it.
	 */
	private Variable annotationLabelJustificationVariable = null;

	/**
	 * The variable holding the justification of each annotation label.
	 */
	public final void setAnnotationLabelJustificationVariable(Variable annotationLabelJustificationVariable)
	{
		Variable old = this.annotationLabelJustificationVariable;
		this.annotationLabelJustificationVariable = annotationLabelJustificationVariable;
		firePropertyChange("annotationLabelJustificationVariable", old, annotationLabelJustificationVariable);
	}

	public final Variable getAnnotationLabelJustificationVariable()
	{
		return annotationLabelJustificationVariable;
	}

	/**
	 * Stored and announced like the other bindings, with no check on the variable.
	 */
	private Variable calendarVariable = null;

	/**
	 * The variable naming the work calendar of each task.
	 */
	public final void setCalendarVariable(Variable calendarVariable)
	{
		Variable old = this.calendarVariable;
		this.calendarVariable = calendarVariable;
		firePropertyChange("calendarVariable", old, calendarVariable);
	}

	public final Variable getCalendarVariable()
	{
		return calendarVariable;
	}

	/**
	 * The custom schedule setters store any variable, null included, without the format check that
	 * the schedule start and finish setters apply, and isTime does not read them.
	 */
	private Variable customSchedule1StartVariable = null;

	/**
	 * The start of the first custom schedule.
	 */
	public final void setCustomSchedule1StartVariable(Variable customSchedule1StartVariable)
	{
		Variable old = this.customSchedule1StartVariable;
		this.customSchedule1StartVariable = customSchedule1StartVariable;
		firePropertyChange("customSchedule1StartVariable", old, customSchedule1StartVariable);
	}

	public final Variable getCustomSchedule1StartVariable()
	{
		return customSchedule1StartVariable;
	}

	private Variable customSchedule1FinishVariable = null;

	/**
	 * The finish of the first custom schedule.
	 */
	public final void setCustomSchedule1FinishVariable(Variable customSchedule1FinishVariable)
	{
		Variable old = this.customSchedule1FinishVariable;
		this.customSchedule1FinishVariable = customSchedule1FinishVariable;
		firePropertyChange("customSchedule1FinishVariable", old, customSchedule1FinishVariable);
	}

	public final Variable getCustomSchedule1FinshVariable()
	{
		return customSchedule1FinishVariable;
	}

	private Variable customSchedule2StartVariable = null;

	/**
	 * The start of the second custom schedule.
	 */
	public final void setCustomSchedule2StartVariable(Variable customSchedule2StartVariable)
	{
		Variable old = this.customSchedule2StartVariable;
		this.customSchedule2StartVariable = customSchedule2StartVariable;
		firePropertyChange("customSchedule2StartVariable", old, customSchedule2StartVariable);
	}

	public final Variable getCustomSchedule2StartVariable()
	{
		return customSchedule2StartVariable;
	}

	private Variable customSchedule2FinishVariable = null;

	/**
	 * The finish of the second custom schedule.
	 */
	public final void setCustomSchedule2FinishVariable(Variable customSchedule2FinishVariable)
	{
		Variable old = this.customSchedule2FinishVariable;
		this.customSchedule2FinishVariable = customSchedule2FinishVariable;
		firePropertyChange("customSchedule2FinishVariable", old, customSchedule2FinishVariable);
	}

	public final Variable getCustomSchedule2FinshVariable()
	{
		return customSchedule2FinishVariable;
	}

	/**
	 * Plain text value; null is accepted and no check is made.
	 */
	private String root = null;

	/**
	 * The text of the root row of the task tree.
	 */
	public final void setRoot(String root)
	{
		String old = this.root;
		this.root = root;
		firePropertyChange("root", old, root);
	}

	public final String getRoot()
	{
		return root;
	}

	/**
	 * Only stored and announced: unlike the annotation table data model, no listener is attached,
	 * so changes inside it fire no events from this model.
	 */
	private GanttChartBreakTimeTableDataModel breakTimeTableDataModel = null;

	/**
	 * The break (non-working) times of the work calendars.
	 */
	public final void setBreakTimeTableDataModel(GanttChartBreakTimeTableDataModel breakTimeTableDataModel)
	{
		GanttChartBreakTimeTableDataModel old = this.breakTimeTableDataModel;
		this.breakTimeTableDataModel = breakTimeTableDataModel;
		firePropertyChange("breakTimeTableDataModel", old, breakTimeTableDataModel);
	}

	public final GanttChartBreakTimeTableDataModel getBreakTimeTableDataModel()
	{
		return breakTimeTableDataModel;
	}
}
