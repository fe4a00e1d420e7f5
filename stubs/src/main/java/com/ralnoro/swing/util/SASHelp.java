// Stand-in for the maker's help viewer client: attaches help topics to components.
package com.ralnoro.swing.util;

import javax.swing.JComponent;

public interface SASHelp {

    /**
     * Shows the topic of the help set when the component is clicked (a button) or F1 is pressed
     * over it.
     */
    void enableHelpOnClick(JComponent component, String helpSet, String topic);
}
