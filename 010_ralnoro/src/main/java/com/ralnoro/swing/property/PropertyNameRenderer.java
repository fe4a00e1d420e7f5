package com.ralnoro.swing.property;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer for PropertySheetTable rows. Overrides the default for the "name" column
 * to show a different format if the row value is drillable
 * @see javax.swing.table.TableCellRenderer
 */
 
public class PropertyNameRenderer implements TableCellRenderer {

    /**
     * Two separate instances keep the bold font set on the drillable renderer from carrying over
     * into non-drillable rows.
     */
    protected TableCellRenderer drillableRenderer = new DefaultTableCellRenderer();
    protected TableCellRenderer nonDrillableRenderer = new DefaultTableCellRenderer();
    

    /**
     * Creates a PropertyNameRenderer.
     */
    public PropertyNameRenderer() {
        super();
    }


    /**
     * Implementation of the interface  
     * @param   table
     * @param   value           
     * @param	isSelected
     * @param   hasFocus
     * @param   row  
     * @param 	column
     * @return the rendering component, in bold type if the row is drillable
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
               boolean isSelected, boolean hasFocus, int row, int column) {

    		Component c = null;
    		// Only works with a PropertySheetTable; any other table throws ClassCastException.
    		PropertySheetTable pst = (PropertySheetTable) table;
    		
			// Drillability is judged from the row's "value" column, whichever column is being
			// rendered.
			boolean drillable = DrillDownAction.canDrillDown(table, 
					  row, table.convertColumnIndexToView(pst.getColumnIndex("value"))); //$NON-NLS-1$
            if (drillable){
            	// Output bold type
            	c = drillableRenderer.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column); 
            	Font f = c.getFont();
            	// Falls back to the table font when the renderer component has none.
            	if (f == null) f = table.getFont();
            	c.setFont(f.deriveFont(Font.BOLD));
            }
    		
    		if (c == null) { // row is not drillable
            	c = nonDrillableRenderer.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
    		}

    		return c;
    }
}
