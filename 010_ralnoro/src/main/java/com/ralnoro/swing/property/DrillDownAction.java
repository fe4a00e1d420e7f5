/*
 * Works with PropertySheetTable and the stack handed to DrillAction. canDrillDown decides whether
 * a cell's value is worth opening. actionPerformed pushes the table's current bean onto the stack
 * before showing that value's properties, so the stack holds the path back up.
 */
package com.ralnoro.swing.property;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Stack;

import javax.swing.JTable;

/**
 * Drills into the value of the selected row of a PropertySheetTable: the bean shown is pushed on
 * the stack and the table shows the properties of the value instead.
 */
public class DrillDownAction extends DrillAction
{
    public DrillDownAction(Stack objStack, PropertySheetTable table)
    {
        super("Drill Down", objStack, table);
    }

    /**
     * True when the value in the cell is an object with readable properties of its own; numbers,
     * strings, booleans, characters, colors, fonts, classes and arrays are not.
     */
    public static boolean canDrillDown(JTable table, int row, int column)
    {
        // A row or column of -1, as given when nothing is selected or no column matches, ends
        // here.
        if (row < 0 || column < 0)
            return false;
        Object value = table.getValueAt(row, column);
        if (value == null || value instanceof String || value instanceof Number
            || value instanceof Boolean || value instanceof Character || value instanceof Color
            || value instanceof Font || value instanceof Class || value.getClass().isArray()
            || value instanceof Enum)
            return false;
        try {
            // Introspection stops at Object, so the getClass method every object inherits does not
            // count as a readable "class" property.
            PropertyDescriptor[] pds =
                Introspector.getBeanInfo(value.getClass(), Object.class).getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                if (pds[i].getReadMethod() != null)
                    return true;
            }
        } catch (IntrospectionException e) {
            // not drillable
        }
        return false;
    }

    public void actionPerformed(ActionEvent e)
    {
        int row = propTable.getSelectedRow();
        // getColumnIndex gives a model index while JTable.getValueAt takes view indexes, so the
        // conversion finds the right cell after the user moves columns. A model index of -1 stays
        // -1 and is rejected by canDrillDown.
        int column = propTable.convertColumnIndexToView(propTable.getColumnIndex("value"));
        if (!canDrillDown(propTable, row, column))
            return;
        Object value = propTable.getValueAt(row, column);
        // The current bean is pushed before setBean replaces it, and fireStateChanged comes last,
        // so whatever it notifies sees the new bean and the deeper stack.
        objStack.push(propTable.getBean());
        propTable.setBean(value);
        fireStateChanged();
    }
}
