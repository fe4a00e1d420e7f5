package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;

import java.util.Vector;

import javax.swing.JComponent;

/**
  * Maintain information about a single data cell.  Contains references
  * to the chart and to the cell headers
  *
  */
public class GridCell {
    
    /**
     * chart object
     */    
    private JComponent chart = null; 
    
    /**
     * cell headers
     */    
    private Vector headers = null; 
    
    /**
     * Get the chart associated with this cell
     */
    public JComponent getChart() {
        return chart; 
    }

    /**
     * Set the chart associated with this cell
     */
    public void setChart( JComponent chart ) {
        this.chart = chart;
    }  
    
    /**
     * Get an array of the cell headers
     */
    public TextStyleInterface[] getCellHeaders() { 
        // No headers gives null, not an empty array, so callers must check for null.
        if ((headers != null) && (!headers.isEmpty())) {
            TextStyleInterface[] rc = new TextStyleInterface[headers.size()];
            // A new array on each call, so changing it does not alter the stored headers.
            headers.copyInto(rc);
            return rc; 
        }
        return null;
    }              
            
    /**
     * Add a header instance to the cell
     */
    public void addCellHeader( TextStyleInterface text) {
        // Null headers are ignored, so the returned array never holds null.
        if (text == null) return; 
        if (headers == null) headers = new Vector();
        headers.addElement( text );
    }
}
