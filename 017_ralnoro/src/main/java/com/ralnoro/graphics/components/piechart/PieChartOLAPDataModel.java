package com.ralnoro.graphics.components.piechart;

import com.ralnoro.graphics.components.RB;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

/**
 * Pie chart data model over an OLAP data set. It holds the set, a selection model, a response
 * variable and a subgroup flag.
 */
public class PieChartOLAPDataModel extends PieChartDataModel {

    private boolean subgroupEnabled = false;
    private OLAPDataSetInterface model = null;
    private ListSelectionModel selectionModel =
            new DefaultListSelectionModel();


    /**
     * Copies references, not contents, so this model then shares the data set and selection model
     * with m. Null is ignored, and one whole-model event with an empty name is fired.
     */
    public final void apply(PieChartOLAPDataModel m) {
        if (m==null) {
            return;
        }
        subgroupEnabled = m.subgroupEnabled;
        fResponseVar = m.fResponseVar;
        selectionModel = m.selectionModel;
        this.model = m.model;
        firePropertyChange("", null, this);
    }
    public boolean equals(Object obj) {
        if (this==obj) {
            return true;
        }
        if ((obj==null)||(!getClass().equals(obj.getClass()))) {
            return false;
        }
        PieChartOLAPDataModel m =
                (PieChartOLAPDataModel)obj;
        // The data set and selection model are compared by identity, so two models are equal only
        // when they share those objects. The response variable is compared by value.
        return
                (model== m.model)&&   
                (subgroupEnabled == m.subgroupEnabled)&&
                (selectionModel == m.selectionModel)&&
                (Util.equal(fResponseVar, m.fResponseVar))&&
                super.equals(m);
    }

    /**
     * Class-name hash, consistent with equals because equal instances always have the same class.
     */
    public int hashCode() {
        return getClass().getName().hashCode();
    }


    public PieChartOLAPDataModel() {
    }

    public PieChartOLAPDataModel(OLAPDataSetInterface model) {
        this();
        this.model = model;
    }
    
    /**
     * Chains through the one-argument constructor. Fields assigned in constructors fire no events.
     */
    public PieChartOLAPDataModel(OLAPDataSetInterface model, 
                                 boolean subgroupEnabled) {
        this(model);
        this.subgroupEnabled = subgroupEnabled;
    }    
    
    // subgroupEnabled
    public final void setSubgroupEnabled(boolean f) {
        boolean s = subgroupEnabled;
        subgroupEnabled = f;
        firePropertyChange("subgroupEnabled", new Boolean(s),
                                              new Boolean(subgroupEnabled));
    }

    public final boolean isSubgroupEnabled() {
        return subgroupEnabled;
    }

    // model
    private static final String MODEL = "model";

    /**
     * Sets the OLAP data set for the PieChart.
     * @param m The OLAP data set used to create the PieChart.
     */

    public final void setModel(OLAPDataSetInterface m) {

        OLAPDataSetInterface p = this.model;
        this.model = m;
        firePropertyChange(MODEL, p, this.model);
    }

    /**
     * Gets the OLAP data set used to create the PieChart.
     * @return The OLAP data set.
     */
    public final OLAPDataSetInterface getModel() {
        return model;
    }

    // selectionModel
    /**
     * Sets the ListSelectionModel to use with this PieChart.
     * @param model The selection model; null is invalid.
     */
    public final void setSelectionModel(ListSelectionModel model) {
        // Null is refused, so selectionModel is never null. apply copies it from another instance
        // that keeps the same rule.
        if (model==null) {
            throw new IllegalArgumentException(
                    RB.getStringResource("nullInvalid.ex.txt"));
        }
        ListSelectionModel m = this.selectionModel;
        this.selectionModel = model;
        firePropertyChange("selectionModel", m,
                                             this.selectionModel);
    }


    /**
     * Gets the ListSelectionModel for PieChart.
     * @return ListSelectionModel
     */

    public final ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    // fResponseVar
    private Variable fResponseVar;
    /**
     * Sets the Response variable object.
     * <br>The default value is null.
     * @param responseVar The response variable object.
     */
    public final void setResponseVariable(Variable responseVar) {
        Variable  p = this.fResponseVar;
        this.fResponseVar = responseVar;
        firePropertyChange("responseVariable",
                p, this.fResponseVar);
    }
    /**
     * Gets the response variable object.
     * <br>The default value is null.
     * @return The response variable object.
     */
    public final Variable getResponseVariable() {
        return fResponseVar;
    }}
