package com.ralnoro.graphics.components.linechart;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

/**
 * Describes the data associated with the line chart when binding to 
 * an OLAP data model.
 * 
 * @see com.ralnoro.storage.olap.OLAPDataSetInterface
 * @see javax.swing.ListSelectionModel
 * @see LineChartDataModel
 */
public class LineChartOLAPDataModel  extends LineChartDataModel {
	private boolean 			 	   subgroupEnabled = true;
	/**
	 * Null until set; setModel also accepts null.
	 */
	private OLAPDataSetInterface	   model = null;
	/**
	 * Never null: starts as a DefaultListSelectionModel, and setSelectionModel rejects null.
	 */
	private ListSelectionModel 		   selectionModel = new DefaultListSelectionModel();
    private Variable      			   responseVariable;
    private Variable      			   response2Variable;
    private Variable      			   styleByVariable;
	
	
// C L A S S   C O N S T R U C T O R S

	/**
	 * Creates a LineChartOLAPDataModel that has the following values:
	 * <code>
	 * <ul>
	 * <li>OLAP DataModel: null</li>
	 * <li>subgroup state: true </li>
	 * <li>a DefaultListSelectionModel</li>
	 * </ul>
	 * </code>
	 */
	public LineChartOLAPDataModel() { super(); }

	/**
	 * @param model OLAPDataSetInterface to be associated with this data model.
	 */
	public LineChartOLAPDataModel(OLAPDataSetInterface model) {
		// this() runs first, so the field defaults are in place before the data set is stored.
		this();
		this.model = model;
	}

	/**
	 * The model together with the subgroup state.
	 * @param model OLAPDataSetInterface to be associated with this data model.
	 * @param subgroupEnabled flag if subgroup is enabled.
	 */
	public LineChartOLAPDataModel(OLAPDataSetInterface model,
										 boolean subgroupEnabled) {
		// Chains through the one-argument constructor, then overrides the subgroup default of
		// true.
		this(model);
		this.subgroupEnabled = subgroupEnabled;
	}

// M O D E L   P R O P E R T Y   V A L U E S

	/**
	 * The model property.
	 */
	private static final String MODEL = "model";

	/**
	 * Sets the model.
	 *
	 * @param model OLAPDataSetInterface to be associated with this chart.
	 */
	public final void setModel(OLAPDataSetInterface model) {
		// No null check: null detaches the OLAP data set and still fires a model event.
		OLAPDataSetInterface oldModel = this.model;
		this.model = model;
		firePropertyChange(MODEL, oldModel, this.model);
	}

    /**
     * Gets the model associated with this data model.
     * 
	 * @return OLAPDataSetInterface the model associated with this data model.
     */
	public final OLAPDataSetInterface getModel() {
		return this.model;
	}

	/**
	 * Model used to determine which objects are selected.
     * @param selectionModel associated with this data model.
     * @throws IllegalArgumentException if selectionModel is null
	 */
	public final void setSelectionModel(ListSelectionModel selectionModel) {
		// Rejected before any state change, so the never-null rule holds and no event fires.
		if (selectionModel == null) {
			throw new IllegalArgumentException(
					com.ralnoro.graphics.components.RB.getStringResource("nullInvalid.ex.txt"));
		}
		ListSelectionModel oldSelectionModel = this.selectionModel;
		this.selectionModel = selectionModel;
		firePropertyChange("selectionModel", oldSelectionModel, this.selectionModel);
	}

	/**
	 * Get the model used to determine which objects are selected.
	 *
     * @return ListSelectionModel associated with this data model.
	 */
	public final ListSelectionModel getSelectionModel() {
		return this.selectionModel;
	}

	/**
	 * Sets the subgroup enabled policy.
     * @param subgroupEnabled <code>true</code> if subgroup is enabled for this data model.
	 */
	public final void setSubgroupEnabled(boolean subgroupEnabled) {
		boolean oldSubgroupEnabled = this.subgroupEnabled;
		this.subgroupEnabled = subgroupEnabled;
		// The flags are boxed so they can be passed as event values.
		firePropertyChange("subgroupEnabled",
			new Boolean(oldSubgroupEnabled),
			new Boolean(this.subgroupEnabled));
	}

	/**
	 * Gets the subgroup enabled state.
     * @return <code>true</code> if subgroup is enabled for this data model.
	 */
	public final boolean isSubgroupEnabled() {
		return this.subgroupEnabled;
	}
	
    /**
     * Set the {@link #responseVariable}. 
     */
	public final void setResponseVariable(Variable responseVariable) {
		Variable oldResponseVariable = this.responseVariable;
		this.responseVariable = responseVariable;
		firePropertyChange("responseVariable", oldResponseVariable,
			responseVariable);
	}

    /**
     * Return the {@link #responseVariable}. 
     */
	public final Variable getResponseVariable() {
		return this.responseVariable;
	}

    /**
     * Set the {@link #response2Variable}. 
     */
	public final void setResponse2Variable(Variable response2Variable) {
		Variable oldResponse2Variable = this.response2Variable;
		this.response2Variable = response2Variable;
		firePropertyChange("response2Variable", oldResponse2Variable,
			response2Variable);
	}

    /**
     * Return the {@link #response2Variable}. 
     */
	public final Variable getResponse2Variable() {
		return this.response2Variable;
	}

    /**
     * Set the {@link #styleByVariable}. 
     */
    public final void setStyleByVariable(Variable styleByVariable) {
        Variable oldStyleByVariable = this.styleByVariable;
        this.styleByVariable = styleByVariable;
        firePropertyChange("styleByVariable", oldStyleByVariable,
            this.styleByVariable);
    }

    /**
     * Return the {@link #styleByVariable}. 
     */
    public final Variable getStyleByVariable() {
        return this.styleByVariable;
    }
	
	
	/**
	 * Copies the properties of another OLAP data model into this one.
	 *
	 * @param model the other model
	 */
	public final void apply(LineChartOLAPDataModel model) {
		if (model == null) {
			return;
		}
		// Assigns references, not copies: afterwards both models share the same OLAP data set,
		// selection model and variables. Fields are set directly, so only the single event below
		// is fired.
		this.subgroupEnabled = model.subgroupEnabled;
		this.responseVariable = model.responseVariable;
		this.response2Variable = model.response2Variable;
		this.styleByVariable = model.styleByVariable;
		this.selectionModel = model.selectionModel;
		this.model = model.model;
		firePropertyChange("", null, this);
	}

	
	/**
	 * Returns the hash code value for this model.
	 *
	 * @return the hash code value for this object
	 */
	public int hashCode() {
		// Constant per class, consistent with equals and stable while properties change.
		return getClass().getName().hashCode();
	}

	/**
	 * Compares the specified object with this model for equality.
	 *
	 * @param o the object to compare with
	 * @return true if the other object is equal to this model; false otherwise
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || !getClass().equals(o.getClass())) {
			return false;
		}

		LineChartOLAPDataModel model = (LineChartOLAPDataModel) o;
		// The OLAP data set and selection model compare by identity and the variables by value, so
		// models holding distinct but equivalent selection models are unequal.
		return  (this.model == model.model &&
				 this.subgroupEnabled == model.subgroupEnabled &&
				 this.selectionModel == model.selectionModel &&
				 com.ralnoro.util.Util.equal(this.responseVariable, model.responseVariable) &&
				 com.ralnoro.util.Util.equal(this.response2Variable, model.response2Variable) &&
				 com.ralnoro.util.Util.equal(this.styleByVariable, model.styleByVariable) &&
				        super.equals(model) );
	}
	
	
}
