package com.ralnoro.graphics.components.linechart;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A model that contains classification variables represented by columns,
 * rows, category, subgroup, and style-by variables, and one or two 
 * analysis variables.
 */
public class LineChartTableDataModel extends LineChartDataModel
{
	/**
	 * Establishes a controlling model for this model's selection state.
	 *
	 * @param sm list selection model bound to row data
	 * @exception IllegalArgumentException if <code>sm</code> is null
	 * @see #getSelectionModel
	 */
	public final void setSelectionModel(ListSelectionModel sm) {
		// A null selection model is rejected, and the instance initializer installs a default, so
		// getSelectionModel never returns null.
		if (sm == null) {
			throw new IllegalArgumentException(com.ralnoro.graphics.components.RB.getStringResource("nullInvalid.ex.txt")); 
		}
		// The previous model is kept so listeners receive both the old and the new value in the
		// change event.
		ListSelectionModel old = selectionModel;
		selectionModel = sm;
		firePropertyChange("selectionModel", old, selectionModel);
	}
    
	/**
	 * Returns the selection model bound to the rows
	 * @return  selection model 
	 */
	public final ListSelectionModel getSelectionModel() {
		return selectionModel;
	}

	/**
	 * Replaces the properties of this model with those the provided model.
	 * Property change events are fired with a source property of the empty 
	 * string <code>""</code>. Some of the properties in the provided model
	 * are not shared in the new model created through the assignment.
	 *
	 * @param m the model whose properties are to be assigned to this one
	 */
	public final void apply(LineChartTableDataModel m) {
		// A null source is ignored: nothing is changed and no event is fired.
		if (m == null) {
			return;
		}
		
		// selectionModel is not a property that can be shared.
		// it's instance member of the destination to be updated, but not shared
		disablePropertyChange();
		model = m.model;
		statisticEnabled = m.statisticEnabled;
		columnVariable = m.columnVariable;
		rowVariable = m.rowVariable;
		categoryVariable = m.categoryVariable;
		categorySortVariable = m.categorySortVariable;
		styleByVariable = m.styleByVariable;
		subgroupVariable = m.subgroupVariable;
		responseVariable = m.responseVariable;
		response2Variable = m.response2Variable;
		outsideMarkerLabelVariable = m.outsideMarkerLabelVariable;	
		enablePropertyChange();
		// This single event, with an empty property name, an old value of null and this model as
		// the new value, stands for every property replaced above. Listeners must treat it as a
		// change to all of them.
		firePropertyChange("", null, this);
	}
	/**
	 * Creates an empty data model.
	 */
	public LineChartTableDataModel() {
		// do nothing
	}
    
	/**
	 * Creates a data model initialized with the provided data.
	 *
	 * @param model the table model on which the line chart is based. 
	 */
	public LineChartTableDataModel(TableModel model) {
		// The table model is assigned directly, so no property event fires during construction.
		this();
		this.model = model;
	}
    
	/**
	 * The property name associated with the table model property.
	 */
	private static final String MODEL = "model"; // NOI18N
    
	/**
	 * Specifies the data on which this data model is based. 
	 *
	 * @param model the source data for the line chart
	 *
	 * @see #getModel
	 */
	public final void setModel(TableModel model) {
		// The previous table model is captured first so the event carries both old and new values.
		TableModel old = this.model;
		this.model = model;
		firePropertyChange(MODEL, old, this.model);
	}
    
	/**
	 * Returns the data model upon which this data model is based.
	 *
	 * @return this data model's table model
	 * @see #setModel
	 */
	public final TableModel getModel() {
		return model;
	}
    
	/**
	 * Whether to enable statistic property.
	 * 
	 * Default value is true.
	 */
	private boolean statisticEnabled = true;
    
	/**
	 * Specifies whether to enable statistic property.
	 * @param statisticEnabled whether statistic property is enabled
	 * @see #isStatisticEnabled
	 */
	public final void setStatisticEnabled(boolean statisticEnabled) {
		// The old flag is captured before overwriting so the event reports the transition, for
		// example true to false.
		boolean old = this.statisticEnabled;
		this.statisticEnabled = statisticEnabled;
		firePropertyChange("statisticEnabled", old, statisticEnabled);
	}

	/**
	 * Returns whether this data model supports statistic property
	 *
	 * @return whether statistic property is enabled.
	 * @see #setStatisticEnabled
	 */
	public final boolean isStatisticEnabled() {
		return statisticEnabled;
	}
    
    /** 
     * The ClassificationVariable instance used to represent a variable where 
	 * the values correspond to columns of the lines on the plot. 
     */
    private ClassificationVariable columnVariable;

	/**
	 * Specifies a ClassificationVariable instance used to represent a variable
	 * where the values correspond to the columns of the lines on the plot.
	 *
	 * @param columnVariable a ClassificationVariable instance to
	 *              represent the column variable
	 *
	 * @see #getColumnVariable
	 */
	public final void setColumnVariable(ClassificationVariable columnVariable) {
		// Each variable setter follows the same capture, assign and fire order, so listeners never
		// see the new value without the event.
		ClassificationVariable old = this.columnVariable;
		this.columnVariable = columnVariable;
		firePropertyChange("columnVariable", old, columnVariable);
	}

	/**
	 * Returns this data model's column variable.
	 *
	 * @return this data model's column variable
	 * @see #setColumnVariable
	 */
	public final ClassificationVariable getColumnVariable() {
		return columnVariable;
	}
	   
    /** 
     * The ClassificationVariable instance used to represent a variable where 
	 * the values correspond to row of the lines on the plot. 
     */
    private ClassificationVariable rowVariable;

	/**
	 * Specifies a ClassificationVariable instance used to represent a variable
	 * where the values correspond to the rows of the lines on the plot.
	 *
	 * @param rowVariable a ClassificationVariable instance to
	 *              represent the row variable
	 *
	 * @see #getRowVariable
	 */
	public final void setRowVariable(ClassificationVariable rowVariable) {
		ClassificationVariable old = this.rowVariable;
		this.rowVariable = rowVariable;
		firePropertyChange("rowVariable", old, rowVariable);
	}

	/**
	 * Returns this data model's row variable.
	 *
	 * @return this data model's row variable
	 * @see #setRowVariable
	 */
	public final ClassificationVariable getRowVariable() {
		return rowVariable;
	}
       
    /**
     * The ClassificationVariable instance used to represent a variable where 
	 * the values define a category of the lines. 
     */
    private ClassificationVariable categoryVariable;

	/**
	 * Specifies a ClassificationVariable instance used to represent a variable
	 * where the values can define a category of the lines.
	 *
	 * @param categoryVariable a ClassificationVariable instance to
	 *              represent the category variable
	 *
	 * @see #getCategoryVariable
	 */
	public final void setCategoryVariable(ClassificationVariable categoryVariable) {
		ClassificationVariable old = this.categoryVariable;
		this.categoryVariable = categoryVariable;
		firePropertyChange("categoryVariable", old, categoryVariable);
	}

	/**
	 * Returns this data model's category variable.
	 *
	 * @return this data model's category variable
	 * @see #setCategoryVariable
	 */
	public final ClassificationVariable getCategoryVariable() {
		return categoryVariable;
	}
    
    /**
     * The Variable instance used to represent a variable whose values are used to 
	 * sort the category values. 
     */
    private Variable categorySortVariable;

	/**
	 * Specifies a Variable instance used to represent a variable
	 * whose values is used to sort the category values.
	 *
	 * @param categorySortVariable a Variable instance to
	 *              represent the category sort variable
	 *
	 * @see #getCategorySortVariable
	 */
	public final void setCategorySortVariable(Variable categorySortVariable) {
		Variable old = this.categorySortVariable;
		this.categorySortVariable = categorySortVariable;
		firePropertyChange("categorySortVariable", old, categorySortVariable);
	}

	/**
	 * Returns this data model's category sort variable.
	 *
	 * @return this data model's category sort variable
	 * @see #setCategorySortVariable
	 */
	public final Variable getCategorySortVariable() {
		return categorySortVariable;
	}
    
    /**
     * The Variable instance used to represent a variable whose values are used to 
	 * style the series based on each value of the variable.  
     */
    private Variable styleByVariable;

	/**
	 * Specifies a Variable instance used to represent a variable
	 * whose values is used to style the series based on each value of the variable.
	 *
	 * @param styleByVariable a Variable instance to
	 *              represent the style-by variable
	 *
	 * @see #getStyleByVariable
	 */
	public final void setStyleByVariable(Variable styleByVariable) {
		Variable old = this.styleByVariable;
		this.styleByVariable = styleByVariable;
		firePropertyChange("styleByVariable", old, styleByVariable);
	}

	/**
	 * Returns this data model's style-by variable.
	 *
	 * @return this data model's style-by variable
	 * @see #setStyleByVariable
	 */
	public final Variable getStyleByVariable() {
		return styleByVariable;
	}
    
    /**
     * The ClassificationVariable instance used to represent the SubgroupVariable. 
     */
    private ClassificationVariable subgroupVariable;

	/**
	 * Specifies a ClassificationVariable instance used to represent a variable
	 * where the values represent the subgroups for the line values.
	 *
	 * @param subgroupVariable a ClassificationVariable instance to
	 *              represent the subgroup variable
	 *
	 * @see #getSubgroupVariable
	 */
	public final void setSubgroupVariable(ClassificationVariable subgroupVariable) {
		ClassificationVariable old = this.subgroupVariable;
		this.subgroupVariable = subgroupVariable;
		firePropertyChange("subgroupVariable", old, subgroupVariable);
	}

	/**
	 * Returns this data model's subgroup variable.
	 *
	 * @return this data model's subgroup variable
	 * @see #setSubgroupVariable
	 */
	public final ClassificationVariable getSubgroupVariable() {
		return subgroupVariable;
	}
	
	/**
     * The AnalysisVariable instance used to represent the response variable.
     */
    private AnalysisVariable responseVariable;

	/**
	 * Specifies an AnalysisVariable instance used to represent a variable
	 * where the values represent the response values for the line.
	 *
	 * @param responseVariable an AnalysisVariable instance to
	 *              represent the response variable
	 *
	 * @see #getResponseVariable
	 */
	public final void setResponseVariable(AnalysisVariable responseVariable) {
		AnalysisVariable old = this.responseVariable;
		this.responseVariable = responseVariable;
		firePropertyChange("responseVariable", old, responseVariable);
	}

	/**
	 * Returns this data model's response variable.
	 *
	 * @return this data model's response variable
	 * @see #setResponseVariable
	 */
	public final AnalysisVariable getResponseVariable() {
		return responseVariable;
	}
	
	/**
     * The AnalysisVariable instance used to represent the second response variable.
     */
    private AnalysisVariable response2Variable;

	/**
	 * Specifies an AnalysisVariable instance used to represent a variable
	 * where the values represent the second response values for the line.
	 *
	 * @param response2Variable an AnalysisVariable instance to
	 *              represent the second response variable
	 *
	 * @see #getResponse2Variable
	 */
	public final void setResponse2Variable(AnalysisVariable response2Variable) {
		AnalysisVariable old = this.response2Variable;
		this.response2Variable = response2Variable;
		firePropertyChange("response2Variable", old, response2Variable);
	}

	/**
	 * Returns this data model's second response variable.
	 *
	 * @return this data model's second response variable
	 * @see #setResponse2Variable
	 */
	public final AnalysisVariable getResponse2Variable() {
		return response2Variable;
	}

	/**
     * The Variable instance used to represent variable whose value is used to 
	 * label the outside of the marker.
     */
    private Variable outsideMarkerLabelVariable;

	/**
	 * Specifies a Variable instance used to represent a variable
	 * whose values is used to label the outside of the marker.
	 *
	 * @param outsideMarkerLabelVariable a Variable instance to
	 *              represent the outside marker label variable
	 *
	 * @see #getOutsideMarkerLabelVariable
	 */
	public final void setOutsideMarkerLabelVariable(Variable outsideMarkerLabelVariable) {
		Variable old = this.outsideMarkerLabelVariable;
		this.outsideMarkerLabelVariable = outsideMarkerLabelVariable;
		firePropertyChange("outsideMarkerLabelVariable", old, outsideMarkerLabelVariable);
	}

	/**
	 * Returns this data model's outside marker label variable.
	 *
	 * @return this data model's outsideMarkerLabel variable
	 * @see #setOutsideMarkerLabelVariable
	 */
	public final Variable getOutsideMarkerLabelVariable() {
		return outsideMarkerLabelVariable;
	}
		

	/**
	 * Specifies whether this model has the same values as
	 * the provided model.
	 *
	 * @param o the object to which this model is compared
	 * @return <code>true</code> if the specified
	 *         <code>Object</code> has the same property
	 *         values as this model; <code>false</code>
	 *         otherwise
	 */
	public boolean equals(Object o) {
		boolean eq = true;
		// Models must share the exact runtime class, so a subclass instance is never equal to a
		// plain instance even when their fields match.
		if (this == o) {
			return true;
		} else if (o == null || !(getClass().equals(o.getClass()))) {
			return false;
		}
		// The selection model is excluded from the comparison, so two models that differ only in
		// selection state compare equal.
		LineChartTableDataModel m = (LineChartTableDataModel) o;
		// selection model (instance variable and is not a shareable property)
		eq =
		(model == m.model && statisticEnabled == m.statisticEnabled && 
			Util.equal(columnVariable, m.columnVariable) && 
			Util.equal(rowVariable, m.rowVariable) &&
            Util.equal(categoryVariable, m.categoryVariable) && 
			Util.equal(categorySortVariable, m.categorySortVariable) &&
			Util.equal(styleByVariable, m.styleByVariable) && 
			Util.equal(subgroupVariable, m.subgroupVariable) &&
			Util.equal(responseVariable, m.responseVariable) && 
			Util.equal(response2Variable, m.response2Variable) &&
            Util.equal(outsideMarkerLabelVariable, m.outsideMarkerLabelVariable));
        // The superclass state is consulted only after every field declared here matches.
        return eq ? super.equals(m) : eq;
	}
	
	/**
	 * The hash depends only on the class name. Equal models always share a class, so this stays
	 * consistent with equals and does not change when properties are set. Every instance of a
	 * given class hashes to the same value.
	 */
	public int hashCode() {
		return getClass().getName().hashCode();
	}   
    	 
    /**
     * The model of a data source for a JTable.
     */
    private TableModel model;
	
    /** This model's selection model */
    private ListSelectionModel selectionModel;
	
	 {
        // The instance initializer runs for every constructor before its body, so each model
        // starts with its own non-shared selection model.
        selectionModel = new DefaultListSelectionModel();
    }
}
