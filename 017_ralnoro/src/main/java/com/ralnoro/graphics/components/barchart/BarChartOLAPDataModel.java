package com.ralnoro.graphics.components.barchart;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

/**
 * The BarChartOLAPDataModel is the JavaBeans class that allows you to specify data for the 
 * JComponent bar chart using OLAP cube input.
 */

public class BarChartOLAPDataModel extends BarChartDataModel {
    private boolean subgroupEnabled = true;

    /**
     * Property name for the model property.
     */
    private static final String MODEL = "model";

    private OLAPDataSetInterface model = null;

    /**
     * This is never null. It starts as a DefaultListSelectionModel, the setter rejects null, and
     * apply copies only from another instance that keeps the same rule.
     */
    private ListSelectionModel selectionModel = new DefaultListSelectionModel();

    private Variable responseVariable;
    private Variable response2Variable;
    private Variable styleByVariable;

    /**
     * Apply all of the properties of the specified model to this model.
     * @param m The BarChartOLAPDataModel to be copied.
     */
    public final void apply(BarChartOLAPDataModel m) {
        if (m == null) {
            return;
        }

        // Only the fields declared in this class are copied, and by reference. Afterwards both
        // models share the same OLAP data set, selection model and Variable objects. Fields are
        // assigned directly rather than through their setters, so the single catch-all event below
        // is the only one fired.
        this.subgroupEnabled = m.subgroupEnabled;
        this.responseVariable = m.responseVariable;
        this.response2Variable = m.response2Variable;
        this.styleByVariable = m.styleByVariable;
        this.dataTipVariable = m.dataTipVariable;
        this.auxiliaryVariable = m.auxiliaryVariable;
        this.selectionModel = m.selectionModel;
        this.model = m.model;

        firePropertyChange("", null, this);

    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !getClass().equals(obj.getClass())) {
            return false;
        }

        BarChartOLAPDataModel model = (BarChartOLAPDataModel) obj;

        // The data set and the selection model must be the very same objects, while the Variables
        // are compared through Util.equal. The inherited properties are compared only when all of
        // these match.
        if (this.model != model.model
            || this.subgroupEnabled != model.subgroupEnabled
            || this.selectionModel != model.selectionModel
            || !Util.equal(this.responseVariable, model.responseVariable)
            || !Util.equal(this.response2Variable, model.response2Variable)
            || !Util.equal(this.styleByVariable, model.styleByVariable)) {
            return false;
        }

        return super.equals(obj);
    }

    /**
     * Return a hash code value for this bar chart data model.
     * This method overrides the hashCode method in Object.
     */
    public int hashCode() {
        // The hash uses the class name only. This matches the same-class requirement in equals and
        // is unaffected by later property changes.
        int hash = this.getClass().getName().hashCode();

        return hash;
    }

    /**
     * Constructs a BarChartOLAPDataModel.
     */
    public BarChartOLAPDataModel() {
    }

    /**
     * Constructs a BarChartOLAPDataModel using information derived from the 
     * specified OLAPDataSetInterface model.
     * @param model The object defining the OLAP-based data to be plotted.
     */
    public BarChartOLAPDataModel(OLAPDataSetInterface model) {
        this();
        this.model = model;
    }

    /**
     * Constructs a BarChartOLAPDataModel using information derived from the 
     * specified OLAPDataSetInterface model.
     * @param model The object defining the OLAP-based data to be plotted.
     * @param subgroupEnabled Indicates whether to use the columns or column+row as the subgroup
     */
    public BarChartOLAPDataModel(OLAPDataSetInterface model,
                                 boolean subgroupEnabled) {
        // this(model) first runs the no-argument constructor. subgroupEnabled is therefore
        // assigned last and overrides the field's initial true.
        this(model);
        this.subgroupEnabled = subgroupEnabled;
    }

    /**
     * Sets the model defining the OLAP-based data.
     * @param model The object defining the OLAP-based data to be plotted.
     */
    public final void setModel(OLAPDataSetInterface model) {
        OLAPDataSetInterface oldValue = this.model;
        // A null data set is accepted here, unlike a null selection model.
        this.model = model;
        firePropertyChange(MODEL, oldValue, model);
    }

    /**
     * Returns the model defining the OLAP-based data.
     * @return data The object defining the OLAP-based data to be plotted.
     */
    public final OLAPDataSetInterface getModel() {
        return this.model;
    }

    /**
     * Sets the model specifying the selected data. Note that rows in the 
     * overall bar chart correspond to ranks in the ListSelectionModel object.
     * The setting of this property (and the selectionModel property in a 
     * BarChartDataModel setter method) is typically done through a SelectionListener event.
     *
     * @param selectionModel The model specifying the selected data.
     */
    public final void setSelectionModel(ListSelectionModel selectionModel) {
        // The check runs before any state changes, so a rejected null keeps the old selection
        // model and fires nothing.
        if (selectionModel == null) {
            throw new IllegalArgumentException(com.ralnoro.graphics.components.RB.getStringResource("nullInvalid.ex.txt"));
        }

        ListSelectionModel oldValue = this.selectionModel;
        this.selectionModel = selectionModel;
        firePropertyChange("selectionModel", oldValue, this.selectionModel);
    }

    /**
     * Returns the model specifying the selected data. Note that rows in the 
     * overall bar chart correspond to ranks in the ListSelectionModel object.
     * The setting of this property (and the selectionModel property in a 
     * BarChartDataModel setter method) is typically done through a SelectionListener event.
     *
     * @return The model specifying the selected data.
     */
    public final ListSelectionModel getSelectionModel() {
        return this.selectionModel;
    }

    /**
     * Sets a flag indicating whether to subgroup the data in the bar chart by rows.
     * By default, the bar chart keeps all the bars within a cluster (group). If set
     * to true, the bar chart uses nested clusters, and the outer group level
     * corresponds to the rows of the OLAP selection tree (left side) with distinct
     * colors and the inner subgroups (within each cluster) corresponds to the columns of the
     * OLAP selection tree (top).
     * @param subgroupEnabled if true, then subgroup by rows.
     * @see #isSubgroupEnabled        
     */
    public final void setSubgroupEnabled(boolean subgroupEnabled) {
        boolean oldValue = this.subgroupEnabled;
        this.subgroupEnabled = subgroupEnabled;
        // The flag is boxed so the event carries Boolean old and new values.
        firePropertyChange("subgroupEnabled", new Boolean(oldValue),
                           new Boolean(this.subgroupEnabled));
    }

    /**
     * Returns a flag indicating whether to subgroup the data in the bar chart by rows.
     * By default, the bar chart keeps all the bars within a cluster (group). If set
     * to true, the bar chart uses nested clusters, and the outer group level
     * corresponds to the rows of the OLAP selection tree (left side) with distinct
     * colors and the inner subgroups (within each cluster) corresponds to the columns of the
     * OLAP selection tree (top).
     * @see #setSubgroupEnabled        
     */
    public final boolean isSubgroupEnabled() {
        return subgroupEnabled;
    }

    /**
     * Sets the response variable for the bar chart.  The variable should be numeric.
     *
     * @param responseVariable The response variable.
     * @see #getResponseVariable
     */
    public final void setResponseVariable(Variable responseVariable) {
        Variable oldValue = this.responseVariable;
        this.responseVariable = responseVariable;
        firePropertyChange("responseVariable", oldValue, responseVariable);
    }

    /**
     * Returns the response variable for the bar chart. The variable should be numeric.
     *
     * @return The response variable.
     * @see #setResponseVariable
     */
    public final Variable getResponseVariable() {
        return this.responseVariable;
    }

    /**
     * Sets the response2 variable for the bar chart. The variable should be numeric.
     * Response2 axis is only used if there is a dual response axis chart (one of the response variables is styled with attributes
     * corresponding to a Line plots).
     * @param response2Variable The optional response variable.
     * @see #getResponse2Variable
     */
    public final void setResponse2Variable(Variable response2Variable) {
        Variable oldValue = this.response2Variable;
        this.response2Variable = response2Variable;
        firePropertyChange("response2Variable", oldValue, response2Variable);
    }

    /**
     * Returns the response2 variable for the bar chart. The variable should be numeric.
     *
     * @return The optional response variable.
     * @see #setResponse2Variable
     */
    public final Variable getResponse2Variable() {
        return this.response2Variable;
    }

    /**
     * Sets the register variable for the bar chart.
     * This variable registers the appearance of the data.
     *
     * @param styleByVariable The register variable.
     * @see #getStyleByVariable
     */
    public final void setStyleByVariable(Variable styleByVariable) {
        Variable oldValue = this.styleByVariable;
        this.styleByVariable = styleByVariable;
        firePropertyChange("styleByVariable", oldValue, styleByVariable);
    }

    /**
     * Returns the register variable for the bar chart.
     * This variable registers the appearance of the data.
     *
     * @return The register variable.
     * @see #setStyleByVariable
     */
    public final Variable getStyleByVariable() {
        return this.styleByVariable;
    }

    private Variable[] dataTipVariable;
    private Variable[] auxiliaryVariable;

    /**
     * Sets the measures whose values are shown in the data tips.
     *
     * @param dataTipVariable The data tip variables.
     * @see #getDataTipVariable
     */
    public final void setDataTipVariable(Variable[] dataTipVariable) {
        Variable[] oldValue = this.dataTipVariable;
        this.dataTipVariable = dataTipVariable;
        firePropertyChange("dataTipVariable", oldValue, dataTipVariable);
    }

    /**
     * Returns the measures whose values are shown in the data tips.
     *
     * @return The data tip variables.
     * @see #setDataTipVariable
     */
    public final Variable[] getDataTipVariable() {
        return this.dataTipVariable;
    }

    /**
     * Sets the measures kept as auxiliary data.
     *
     * @param auxiliaryVariable The auxiliary variables.
     * @see #getAuxiliaryVariable
     */
    public final void setAuxiliaryVariable(Variable[] auxiliaryVariable) {
        Variable[] oldValue = this.auxiliaryVariable;
        this.auxiliaryVariable = auxiliaryVariable;
        firePropertyChange("auxiliaryVariable", oldValue, auxiliaryVariable);
    }

    /**
     * Returns the measures kept as auxiliary data.
     *
     * @return The auxiliary variables.
     * @see #setAuxiliaryVariable
     */
    public final Variable[] getAuxiliaryVariable() {
        return this.auxiliaryVariable;
    }
}
