/*
 * Adapts a gtk-level OLAP variable factory to the cell-level VariableFactory, turning variable
 * definitions into level, measure or list-selection variables over an OLAP data set. The
 * formatting locale is fixed at construction and prefers the data set's own locale over the one
 * passed in. newVariable dispatches on the definition's type, writes the created variable's name
 * and label back into the definition, and applies the definition's format to every kind except
 * selection variables. Clones share the model and the gtk factory.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.OLAPMeasureVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.Locale;

public class OLAPVariableFactory extends VariableFactory {
    public static final String RB_KEY                = "OLAPVariableFactory.";
    OLAPDataSetInterface       olapModel;
    com.ralnoro.graphics.util.gtk.OLAPVariableFactory gtkOLAPVariableFactory;

    public OLAPVariableFactory(OLAPDataSetInterface olapModel,
            com.ralnoro.graphics.util.gtk.OLAPVariableFactory gtkOLAPVariableFactory) {
        this(olapModel, gtkOLAPVariableFactory, null);
    }

    public OLAPVariableFactory(OLAPDataSetInterface olapModel,
            com.ralnoro.graphics.util.gtk.OLAPVariableFactory gtkOLAPVariableFactory,
            Locale locale) {
        // The locale has to be resolved in a static helper because it is an argument to super,
        // which runs before any fields are set.
        super(_determineFormatLocale(olapModel, locale));
        this.olapModel = olapModel;
        this.gtkOLAPVariableFactory = gtkOLAPVariableFactory;
    }

    public int getDataStructure() {
        return 1;
    }

    private static Locale _determineFormatLocale(
            OLAPDataSetInterface olapModel, Locale locale) {
        Locale formatLocale = locale;
        // If the model reports no locale or throws OLAPException, the caller's locale, which may
        // be null, is kept.
        try {
            if (olapModel != null && olapModel.getLocale() != null)
                formatLocale = olapModel.getLocale();
        } catch (OLAPException olape) {
        }
        return formatLocale;
    }

    public Object getModel() {
        return olapModel;
    }

    /*
     * Create a level, measure or list selection variable for the definition.
     */
    public Variable newVariable(VariableDefinition variableDefinition)
            throws IllegalStateException {
        Variable variable = null;
        // Missing input makes the method return null rather than throw.
        if (olapModel == null || variableDefinition == null
                || variableDefinition.getColumnName() == null) {
            return null;
        }

        if (variableDefinition instanceof ClassificationVariableDefinition) {
            variable = gtkOLAPVariableFactory
                    .newLevelVariable(variableDefinition.getColumnName());
            // an analysis variable must always be numeric
            // a selection variable is handled below
        } else if (variableDefinition instanceof AnalysisVariableDefinition) {
            // The measure's own format is cleared here, and the definition's format is applied
            // further down.
            OLAPMeasureVariable omv = gtkOLAPVariableFactory
                    .newMeasureVariable(variableDefinition.getColumnName());
            ((NumericVariable) omv).setFormat(null);
            variable = omv;
        } else if (variableDefinition instanceof SelectionVariableDefinition) {
            variable = gtkOLAPVariableFactory.newListSelectionVariable(
                    ((SelectionVariableDefinition) variableDefinition)
                            .getSelectionModel(), variableDefinition
                            .getColumnName());
        }

        // Definitions of any other type leave variable null, so null is returned and the
        // definition is not touched.
        if (variable != null) {
            // The definition learns the column name and label as the created variable reports
            // them.
            VariableDefinition.ModelColumnInfo ci = new VariableDefinition.ModelColumnInfo();
            ci.setColumnName(variable.getName());
            ci.setColumnLabel(variable.getLabel());
            variableDefinition.setColumnModelColumnInfo(ci);

            // Apply the specified formatting to the new variable:
            if (!(variableDefinition instanceof SelectionVariableDefinition))
                _applyFormat(variable, variableDefinition.getFormat(),
                        getLocale());
        }

        return variable;
    }

    /**
     * This factory never creates high or low variables and always returns null.
     */
    public NumericVariable newHighVariable(
            VariableDefinition variableDefinition) throws IllegalStateException {
        return null;
    }

    public NumericVariable newLowVariable(VariableDefinition variableDefinition)
            throws IllegalStateException {
        return null;
    }

    /**
     * The constructor runs the locale lookup again, so if the model now reports a locale, it
     * replaces this factory's locale.
     */
    public Object clone() {
        return new OLAPVariableFactory(olapModel, gtkOLAPVariableFactory,
                getLocale());
    }

    public int getCellIndex(int ordinal, String str) {
        return gtkOLAPVariableFactory.getCellIndex(ordinal, str);
    }

    public com.ralnoro.graphics.util.gtk.OLAPVariableFactory getGtkOLAPVariableFactory() {
        return gtkOLAPVariableFactory;
    }
}
