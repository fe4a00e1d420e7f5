/*
 * Shows a bean as rows of its properties. setBean collects the descriptors that have a read method
 * and are not hidden, sorts them with DescriptorDisplayNameComparator and tells the inner model.
 * The model reads the shared descriptors array and bean on each request: column 0 gives the
 * display name, and column 1 calls the getter every time, so values are current but never cached.
 */
package com.ralnoro.swing.property;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A table of the readable properties of a bean, one row each, with a "name" and a "value"
 * column, sorted by display name. Rows whose value has properties of its own are shown in bold
 * and can be drilled into (see {@link DrillDownAction}).
 */
public class PropertySheetTable extends JTable
{
    private static final String[] COLUMNS = { "name", "value" };

    private Object bean;
    /**
     * Starts empty, so the model answers zero rows before any bean is set.
     */
    private PropertyDescriptor[] descriptors = new PropertyDescriptor[0];

    public PropertySheetTable()
    {
        setModel(new Model());
        getColumnModel().getColumn(0).setCellRenderer(new PropertyNameRenderer());
    }

    public PropertySheetTable(Object bean)
    {
        this();
        setBean(bean);
    }

    /** The bean whose properties are shown. */
    public Object getBean()
    {
        return bean;
    }

    /** Shows the properties of <code>bean</code> (none for null). */
    public void setBean(Object bean)
    {
        this.bean = bean;
        List list = new ArrayList();
        if (bean != null) {
            try {
                // Stopping at Object keeps the inherited "class" property out of the rows, and an
                // IntrospectionException leaves the table empty.
                BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Object.class);
                PropertyDescriptor[] pds = info.getPropertyDescriptors();
                for (int i = 0; i < pds.length; i++) {
                    if (pds[i].getReadMethod() != null && !pds[i].isHidden())
                        list.add(pds[i]);
                }
            } catch (IntrospectionException e) {
                // shown without properties
            }
        }
        descriptors = (PropertyDescriptor[]) list.toArray(new PropertyDescriptor[list.size()]);
        Arrays.sort(descriptors, new DescriptorDisplayNameComparator());
        ((AbstractTableModel) getModel()).fireTableDataChanged();
    }

    /** The descriptor of the property in row <code>row</code>. */
    public PropertyDescriptor getPropertyDescriptor(int row)
    {
        // Indexes the sorted descriptors array, so row must be a model row from 0 to getRowCount()
        // - 1.
        return descriptors[row];
    }

    /** The model index of the column named "name" or "value"; -1 for another name. */
    public int getColumnIndex(String name)
    {
        // Gives the position in COLUMNS: "name" is 0, "value" is 1, and anything else is -1.
        return Arrays.asList(COLUMNS).indexOf(name);
    }

    private class Model extends AbstractTableModel
    {
        public int getRowCount()
        {
            return descriptors.length;
        }

        public int getColumnCount()
        {
            return COLUMNS.length;
        }

        public String getColumnName(int column)
        {
            return COLUMNS[column];
        }

        public Object getValueAt(int row, int column)
        {
            PropertyDescriptor pd = descriptors[row];
            if (column == 0)
                return pd.getDisplayName();
            try {
                // Any exception from the getter shows as a null value rather than reaching the
                // table's painting.
                return pd.getReadMethod().invoke(bean);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
