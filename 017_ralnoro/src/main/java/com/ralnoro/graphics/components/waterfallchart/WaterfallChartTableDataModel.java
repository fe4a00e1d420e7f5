package com.ralnoro.graphics.components.waterfallchart;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * This class specifies the data model for a waterfall chart using tabular data. 
 */
public class WaterfallChartTableDataModel extends WaterfallChartDataModel {

	/**
	 * Held by reference and may be null, since the no-argument constructor leaves it unset. equals
	 * compares it by identity, so two models wrapping equal but distinct tables are not equal.
	 */
	private TableModel model;
    /**
     * Starts as a fresh DefaultListSelectionModel and is never null. setSelectionModel rejects
     * null, and apply only copies this field from another instance, which keeps the same rule.
     */
    private ListSelectionModel selectionModel = new DefaultListSelectionModel();
    /**
     * Defaults to true, so a new model uses the calculated statistic until it is turned off.
     */
    private boolean statisticEnabled = true; 
    private ClassificationVariable columnVariable;
    private ClassificationVariable rowVariable;
    private ClassificationVariable categoryVariable;
    private AnalysisVariable responseVariable;
    private Variable categorySortVariable;
    private Variable styleByVariable;  
    private Variable outsideBarLabelVariable;
    private static final String MODEL = "model";
    
    /**
     * Creates a new instance of this class.
     */
    public WaterfallChartTableDataModel() {
    }
    
    /**
     * Creates a new instance of this class with table data model.
     * @param model Salient data for this waterfall chart
     */
    public WaterfallChartTableDataModel(TableModel model) {
    	this();
    	this.model = model;
    }

 

    /**
     * Applies the values from the provide model. This method sets the values of
     * this model to the values of the given model.
     * @param model Model with initial definition for this model.
     */
    public final void apply(WaterfallChartTableDataModel model) {
        // A null source leaves every field unchanged and fires no event.
        if (model == null) {
            return;
        }
        // References are copied, not the objects. Afterwards both models share the same table and
        // selection model and compare equal on them. Only fields declared in this class are
        // copied; superclass state is left as it was.
        this.model = model.model;
        this.selectionModel = model.selectionModel;
        this.statisticEnabled = model.statisticEnabled;
        this.columnVariable = model.columnVariable;
        this.rowVariable = model.rowVariable;
        this.categoryVariable = model.categoryVariable;
        this.categorySortVariable = model.categorySortVariable;
        this.styleByVariable = model.styleByVariable;
        this.responseVariable = model.responseVariable;
        this.outsideBarLabelVariable = model.outsideBarLabelVariable;
        
        // One event with an empty property name and this model as the new value stands for all the
        // fields above, instead of one event per property.
        firePropertyChange("", null, this);
    } 

    /**
     * Sets the table model for this waterfall chart that includes salient raw data.
     * @param model Table model that includes salient raw data
     */
    public final void setModel(TableModel model) {
        TableModel oldModel = this.model;
        this.model = model;
        // Fired under MODEL, "model", with the previous table as the old value, which may be null.
        firePropertyChange(MODEL, oldModel, this.model);
    }

    /**
     * Returns the table model for this waterfall chart.
     * @return Table model that includes salient raw data
     */
    public final TableModel getModel() {
        return this.model;
    }

    /**
     * Sets the selection model for this chart.
     * @param selectionModel Selection model for this chart.
     */
    public final void setSelectionModel(ListSelectionModel selectionModel) {
    	// Null is rejected so that getSelectionModel never returns null.
    	if (selectionModel == null) {
    		throw new IllegalArgumentException(com.ralnoro.graphics.components.RB
    				.getStringResource("nullInvalid.ex.txt"));
    	}
    	ListSelectionModel oldSelectionModel = this.selectionModel;
        this.selectionModel = selectionModel;
        firePropertyChange("selectionModel", oldSelectionModel, this.selectionModel);
    }

    /**
     * Returns the selection model for this chart.
     * @return Selection model for this chart.
     */
    public final ListSelectionModel getSelectionModel() {
    	return this.selectionModel;
    }
    
    /**
     * Sets whether the waterfall chart is allowed to display an calculated statistics.
     * @param statisticEnabled Indicates whether final summarized datum of each <b>column variable</b> is used and needs be displayed in bar. 
     */
    public final void setStatisticEnabled(boolean statisticEnabled) {
    	boolean oldStatisticEnabled = this.statisticEnabled;
    	this.statisticEnabled = statisticEnabled;
        firePropertyChange("statisticEnabled", oldStatisticEnabled, statisticEnabled);
    	
    }
    
    /**
     * Indicates whether the waterfall chart is allowed to display an calculated statistics.
     * @return statisticEnabled Indicates whether final summarized datum of each <b>column variable</b> is used and needs be displayed in bar.
     */
    public final boolean isStatisticEnabled() {
    	return this.statisticEnabled;
    }

    /**
     * Sets the 'column' variable.
     * @param columnVariable Specifies the variable associated with the 'column'.
     */
    public final void setColumnVariable(ClassificationVariable columnVariable) {
        ClassificationVariable oldColumnVariable = this.columnVariable;
        this.columnVariable = columnVariable;
        firePropertyChange("columnVariable", oldColumnVariable, columnVariable);
    }

    /**
     * Returns the 'column' variable.
     * @return Variable specifying the 'column' variable.
     */
    public final ClassificationVariable getColumnVariable() {
        return this.columnVariable;
    }

    /**
     * Sets the 'row' variable.
     * @param rowVariable Specifies the variable associated with the 'row'.
     */
    public final void setRowVariable(ClassificationVariable rowVariable) {
        ClassificationVariable oldRowVariable = this.rowVariable;
        this.rowVariable = rowVariable;
        firePropertyChange("rowVariable", oldRowVariable, rowVariable);
    }

    /**
     * Returns the 'row' variable.
     * @return Variable specifying the 'row' variable.
     */
    public final ClassificationVariable getRowVariable() {
        return this.rowVariable;
    }

    /**
     * Sets the 'category' variable.
     * @param categoryVariable Specifies the variable associated with the 'category'.
     */
    public final void setCategoryVariable(ClassificationVariable categoryVariable) {
        ClassificationVariable oldCategoryVariable = this.categoryVariable;
        this.categoryVariable = categoryVariable;
        firePropertyChange("categoryVariable", oldCategoryVariable, categoryVariable);
    }

    /**
     * Returns the 'category' variable.
     * @return Variable specifying the 'category' variable.
     */
    public final ClassificationVariable getCategoryVariable() {
        return this.categoryVariable;
    }
    
    /**
     * Sets the 'extra' category sort variable.
     * @param categorySortVariable Specifies the variable associated as the 'extra' category sort variable.
     */
    public final void setCategorySortVariable(Variable categorySortVariable) {
        Variable oldCategorySortVariable = this.categorySortVariable;
        this.categorySortVariable = categorySortVariable;
        firePropertyChange("categorySortVariable", oldCategorySortVariable, categorySortVariable);
    }

    /**
     * Returns the 'extra' category sort variable.
     * @return Variable specifying the 'extra' category sort variable.
     */
    public final Variable getCategorySortVariable() {
        return this.categorySortVariable;
    }
    
    
    /**
     * Sets the 'style by' variable.
     * @param styleByVariable Specifies the variable assigned as the 'style by' variable.
     */
    public final void setStyleByVariable(Variable styleByVariable) {
        Variable oldStyleByVariable = this.styleByVariable;
        this.styleByVariable = styleByVariable;
        firePropertyChange("styleByVariable", oldStyleByVariable, styleByVariable);
    }

    /**
     * Returns the 'style by' variable.
     * @return Variable specifying the style by variable.
     */
    public final Variable getStyleByVariable() {
        return this.styleByVariable;
    }
    
    /**
     * Sets the response variable.
     * @param responseVariable Specifies the variable associated as the 'response' variable.
     */
    public final void setResponseVariable(AnalysisVariable responseVariable) {
        AnalysisVariable oldResponseVariable = this.responseVariable;
        this.responseVariable = responseVariable;
        firePropertyChange("responseVariable", oldResponseVariable, responseVariable);
    }

    /**
     * Returns the response variable.
     * @return Variable specifying the response variable.
     */
    public final AnalysisVariable getResponseVariable() {
        return this.responseVariable;
    }

    /**
     * Sets the outside bar label variable.
     * @param outsideBarLabelVariable Specifies the variable associated with the 'outside bar label' variable.
     */
    public final void setOutsideBarLabelVariable(Variable outsideBarLabelVariable) {
        Variable oldOutsideBarLabelVariable = this.outsideBarLabelVariable;
        this.outsideBarLabelVariable = outsideBarLabelVariable;
        firePropertyChange("outsideBarLabelVariable", oldOutsideBarLabelVariable, outsideBarLabelVariable);
    }

    /**
     * Returns the outside bar label variable.
     * @return Variable used for generating the data labels that typically display the data values at the ends of bars on a chart.
     */
    public final Variable getOutsideBarLabelVariable() {
        return this.outsideBarLabelVariable;
    }
    
    /**
     * Determines if an object is equal to this on the basis that
     * both objects are of the same type, share the same table and selection
     * models, have the same statistic setting, equal variables, and are
     * equal according to the superclass.
     * @param o An object to compare the attributes of.
     * @return Indication of whether object <code>o</code> is equivalent to this
     * instance. 
     *          <code>false</code> if otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Comparing exact classes rather than using instanceof means a subclass instance is never
        // equal to an instance of this class, which keeps equals symmetric.
        if ((o == null) || !(this.getClass().equals(o.getClass()))) {
            return false;
        }

        WaterfallChartTableDataModel model = 
        	(WaterfallChartTableDataModel) o;

        // Table and selection models must be the very same objects, while the variables are
        // compared through Util.equal. Because of the short-circuit, the superclass check runs
        // last and only when everything here matches.
        return (this.model == model.model) && 
         (this.selectionModel == model.selectionModel) &&
        (this.statisticEnabled == model.statisticEnabled) &&
         (Util.equal(this.columnVariable, model.columnVariable)) &&
         (Util.equal(this.rowVariable, model.rowVariable)) &&
         (Util.equal(this.categoryVariable, model.categoryVariable)) &&
         (Util.equal(this.categorySortVariable, model.categorySortVariable)) &&
         (Util.equal(this.styleByVariable, model.styleByVariable)) &&
         (Util.equal(this.responseVariable, model.responseVariable)) &&
         (Util.equal(this.outsideBarLabelVariable, model.outsideBarLabelVariable)) && 
          (super.equals(model));
    }
    
    /**
     * Returns a hash code value for this object.
     * @return Returns the hash code derived from this object's class name.
     */
    @Override
    public int hashCode() {
        // Depends only on the class name, so it stays the same while the mutable fields change.
        // Equal objects always share a class and so always share a hash. The cost is that every
        // instance of one class lands in the same bucket, e.g. all such models in a HashSet
        // collide.
        return this.getClass().getName().hashCode();
    }

}
