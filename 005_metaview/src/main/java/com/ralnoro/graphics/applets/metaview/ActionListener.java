/*
 * Callback through which ChoiceControl and EventMulticaster deliver ActionEvents.
 */
package com.ralnoro.graphics.applets.metaview;

interface ActionListener {
    void actionPerformed(ActionEvent e);
}
