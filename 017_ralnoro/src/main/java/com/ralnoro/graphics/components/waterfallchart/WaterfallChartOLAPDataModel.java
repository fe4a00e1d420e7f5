/*
 * Supplies waterfall chart data from an OLAP data set, together with a list selection model and
 * the variables that give response values and styling. Each setter stores the new reference and
 * fires a property change with the old and new values; apply copies all four references from
 * another instance and fires one catch-all event. The selection model starts as a new
 * DefaultListSelectionModel and setSelectionModel refuses null, so these methods never leave it
 * null.
 */
package com.ralnoro.graphics.components.waterfallchart;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

public class WaterfallChartOLAPDataModel
        extends WaterfallChartDataModel {
    /**
     * Stays null until set by the one-argument constructor, setModel or apply.
     */
    private OLAPDataSetInterface model = null;
    private ListSelectionModel selectionModel = new DefaultListSelectionModel();
    private static final String MODEL = "model";

    /**
     * Shares references rather than cloning them, so afterwards both instances point to the same
     * data set, selection model and variables. A null argument is ignored and fires nothing.
     */
    public final void apply(WaterfallChartOLAPDataModel m)
    {
        if (m == null)
        {
            return;
        }
        this.selectionModel = m.selectionModel;
        this.responseVariable = m.responseVariable;
        this.styleByVariable = m.styleByVariable;
        this.model = m.model;

        firePropertyChange("", null, this);
    }

    /**
     * The data set and selection model must be the very same objects, while the two variables are
     * compared with Util.equal; an exact class match is checked first.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if ((obj == null) || (!(getClass().equals(obj.getClass()))))
        {
            return false;
        }
        WaterfallChartOLAPDataModel rhs = (WaterfallChartOLAPDataModel)obj;
        if (this.model != rhs.model)
        {
            return false;
        }
        if (this.selectionModel != rhs.selectionModel)
        {
            return false;
        }
        if (!(Util.equal(this.responseVariable, rhs.responseVariable)))
        {
            return false;
        }
        if (!(Util.equal(this.styleByVariable, rhs.styleByVariable)))
        {
            return false;
        }
        return super.equals(obj);
    }

    /**
     * Every instance of a class shares one hash code, which still agrees with equals.
     */
    public int hashCode()
    {
        return getClass().getName().hashCode();
    }


    public WaterfallChartOLAPDataModel()
    {
    }


    /**
     * Assigns the data set directly after this(), so construction fires no property change.
     */
    public WaterfallChartOLAPDataModel(OLAPDataSetInterface model)
    {
        this();
        this.model = model;
    }

    public final void setModel(OLAPDataSetInterface model)
    {
        OLAPDataSetInterface old = this.model;
        this.model = model;
        firePropertyChange(MODEL, old, this.model);
    }

    public final OLAPDataSetInterface getModel()
    {
        return this.model;
    }

    /**
     * Refuses null with a message from the components-level RB, which keeps the selection model
     * non-null.
     */
    public final void setSelectionModel(ListSelectionModel selectionModel)
    {
        if (selectionModel == null)
        {
            throw new IllegalArgumentException(com.ralnoro.graphics.components.RB.getStringResource("nullInvalid.ex.txt"));
        }

        ListSelectionModel old = this.selectionModel;
        this.selectionModel = selectionModel;
        firePropertyChange("selectionModel", old, this.selectionModel);
    }

    public final ListSelectionModel getSelectionModel()
    {
        return this.selectionModel;
    }

    private Variable responseVariable;

    /**
     * Null is accepted and fires an event like any other value.
     */
    public final void setResponseVariable(Variable Variable)
    {
        Variable old = this.responseVariable;
        this.responseVariable = Variable;
        firePropertyChange("responseVariable", old, this.responseVariable);
    }

    public final Variable getResponseVariable()
    {
        return responseVariable;
    }

    private Variable styleByVariable;

    public final void setStyleByVariable(Variable styleByVariable)
    {
        Variable old = this.styleByVariable;
        this.styleByVariable = styleByVariable;
        firePropertyChange("styleByVariable", old, this.styleByVariable);
    }

    public final Variable getStyleByVariable()
    {
        return styleByVariable;
    }


}
