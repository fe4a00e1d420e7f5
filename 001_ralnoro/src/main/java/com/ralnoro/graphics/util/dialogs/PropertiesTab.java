package com.ralnoro.graphics.util.dialogs;

/**
 * Implemented by a class that wants to update plot properties tabs
 */

public interface PropertiesTab {

    /**
     * Initialize current controls based on a chart state
     */
    public void initControls();
    
    /**
     * Save the current chart state
     */
    public void saveChart();
    
    /**
     * Restore the saved chart state
     */
    public void restoreChart();
    
}
