/*
 * Binds a map variable to one data source: a table column found by label or by index, or a plain
 * string array. A Double column becomes a numeric variable (type 0) with a BEST format. Any other
 * source becomes a string variable (type 1), whose category feeds i2d's input. After either path
 * the current linguistic-sort flag is applied again to the new objects. Table errors are
 * swallowed, so a failed lookup or connection leaves earlier state in place.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.TableException;
import com.ralnoro.text.SASFormat;

public class StaticMapVariable extends MapVariable {
    public StaticMapVariable() {
    }

    public StaticMapVariable(boolean sort) {
        setLinguisticSort(sort);
    }

    public StaticMapVariable(int newType) {
    }

    public void connectFrom(StaticRowTemplateTableInterface data, String name) {
        int index = getIndexFromName(data, name);

        // If no column has this label, the method returns without touching varName, type or the
        // existing variables.
        if (index == -1) {
            return;
        }

        try {
            varName = name;

            // Only a column class of exactly Double is numeric; every other class, including other
            // number types, takes the string path.
            if (data.getColumnClass(index) == Double.class) {
                type = 0;
                numericVariable = new NumericStaticTableVariable();
                numericVariable.setFormat(new GTKFormat(SASFormat.getInstance("BEST")));
                ((NumericStaticTableVariable)numericVariable).connectFrom(data, name);
            } else {
                type = 1;
                stringVariable = new StringStaticTableVariable();
                ((StringStaticTableVariable)stringVariable).connectFrom(data, name);
                // Only the string path wires i2d; the numeric path leaves its input as it was.
                i2d.input.connectFrom(stringVariable.category);
            }

            // Re-applies the current flag so the sort setting reaches the variable objects that
            // were just created.
            setLinguisticSort(isLinguisticSort());
        } catch (TableException te) {
        }
    }

    public void connectFrom(String[] values, String name) {
        varName = name;
        type = 1;
        stringVariable = new StringVectorVariable();

        ((StringVectorVariable)stringVariable).connectFrom(values);
        setLinguisticSort(isLinguisticSort());
        i2d.input.connectFrom(stringVariable.category);
    }

    public void connectFrom(StaticRowTemplateTableInterface data, int columnIndex) {
        try {
            // The index is only used to read the label, and the connection is then made by name.
            // If the label read fails, varName keeps its previous value and that name is looked
            // up.
            varName = (String)((StaticColumnLabelInterface)data).getColumnLabel(columnIndex);
        } catch (TableException te) {
        }

        connectFrom(data, varName);
    }

    protected int getIndexFromName(StaticRowTemplateTableInterface data, String name) {
        int foundIndex = -1;

        try {
            // Columns are one-based, and the loop has no break, so the last case-insensitive match
            // wins. For example, labels "A" and "a" searched with "a" give index 2. No match or a
            // TableException gives -1.
            for (int i = 1; i <= data.getColumnCount(); ++i) {
                if (name.equalsIgnoreCase((String)((StaticColumnLabelInterface)data).getColumnLabel(i))) {
                    foundIndex = i;
                }
            }
        } catch (TableException te) {
        }

        return foundIndex;
    }
}
