package com.ralnoro.graphics.components.tilechart;

import com.ralnoro.graphics.components.RB;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

/**
 *
 * Tile chart data model backed by an OLAP data set.
 *
 */
public class TileChartOLAPDataModel extends TileChartDataModel {

    private OLAPDataSetInterface model = null;
    private ListSelectionModel selectionModel = new DefaultListSelectionModel();
    private static final String MODEL = "model";
    // Optional variables
    private Variable sizeVariable;
    private Variable colorVariable;

    /**
     * Copies the variables and shares the selection model and data set by reference. A null
     * argument changes nothing and fires no event.
     */
    public final void apply(TileChartOLAPDataModel olapDM) {
        
        if (olapDM != null)
        {
            this.sizeVariable = olapDM.sizeVariable;
            this.colorVariable = olapDM.colorVariable;
            this.selectionModel = olapDM.selectionModel;
            this.model = olapDM.model;
            
            // The fields are assigned directly, so no per-field events fire. Listeners get only
            // this catch-all event with an empty name.
            firePropertyChange("", null, this);
        }
    }

    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        // Uses getClass, so instances of different subclasses are never equal.
        if (_o == null || !getClass().equals(_o.getClass())) {
            return false;
        }
        TileChartOLAPDataModel o = (TileChartOLAPDataModel)_o;
        // Return the answer
        return this.model == o.model && this.selectionModel == o.selectionModel && Util.equal(this.sizeVariable, o.sizeVariable) && Util.equal(this.colorVariable, o.colorVariable) && super.equals(o);
    }

    public int hashCode() {
        // The hash depends only on the class name, so it stays stable when properties change.
        return getClass().getName().hashCode();
    }

    public TileChartOLAPDataModel() {
    }

    public TileChartOLAPDataModel(final OLAPDataSetInterface _model) {
        this();
        // Assigned directly, so no property change event fires during construction.
        this.model = _model;
    }

    /**
     * Set the OLAP data model to use.
     * 
     * @param model
     */
    public final void setModel(final OLAPDataSetInterface model) {
        OLAPDataSetInterface old = this.model;
        // Null is accepted here, unlike in setSelectionModel.
        this.model = model;
        firePropertyChange(MODEL, old, model);
    }

    /**
     * Get the OLAP data model to use.
     * 
     * @return the OLAP data set
     */
    public final OLAPDataSetInterface getModel() {
        return this.model;
    }

    /**
     * Sets the selection model
     * 
     * @param _selectionModel
     *            new value of property selectionModel.
     * @throws IllegalArgumentException
     *             if selectionModel == null
     */
    public final void setSelectionModel(final ListSelectionModel _selectionModel) {
        if (_selectionModel == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        ListSelectionModel old = this.selectionModel;
        this.selectionModel = _selectionModel;
        firePropertyChange("selectionModel", old, this.selectionModel);

    }

    /**
     * Returns the selection model
     * 
     * @return ListSelectionModel
     */
    public final ListSelectionModel getSelectionModel() {
        return this.selectionModel;
    }

    /**
     * Sets the sizeVariable
     * 
     * @param _sizeVariable
     *            new value of property sizeVariable.
     */
    public final void setSizeVariable(final Variable _sizeVariable) {
        Variable old = this.sizeVariable;
        // The size and color variables are optional, so null is accepted and the change is
        // reported like any other value.
        this.sizeVariable = _sizeVariable;
        firePropertyChange("sizeVariable", old, this.sizeVariable);
    }

    /**
     * Returns the sizeVariable
     * 
     * @return Variable
     */
    public final Variable getSizeVariable() {
        return this.sizeVariable;
    }

    /**
     * Sets the colorVariable
     * 
     * @param _colorVariable
     *            new value of property colorVariable.
     */
    public final void setColorVariable(final Variable _colorVariable) {
        Variable old = this.colorVariable;
        this.colorVariable = _colorVariable;
        firePropertyChange("colorVariable", old, this.colorVariable);
    }

    /**
     * Returns the colorVariable
     * 
     * @return Variable
     */
    public final Variable getColorVariable() {
        return this.colorVariable;
    }
}
