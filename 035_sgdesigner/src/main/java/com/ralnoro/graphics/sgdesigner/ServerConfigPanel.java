package com.ralnoro.graphics.sgdesigner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// -------------------------------------------------------------------------------
//  This panel provides the UI items to allow user to configure SAS Java server
//  connection.
// -------------------------------------------------------------------------------

public class ServerConfigPanel extends JPanel {
    //----------------------------------
    // UI items
    //----------------------------------
    // preferences set
    private Properties preferences = null;
    
    // server host UI elements
    private JLabel hostLabel;
    private JLabel portLabel;
    private JTextField hostField;
    private JTextField portField;

    /**
     * creates a ServerConfigPanel
     * @param prefs the preferences properties
     * @param internal true, if it is an internal SAS Java server
     */
    public ServerConfigPanel(Properties prefs, boolean internal) {
        // The caller's Properties object is kept, not copied, so updatePreferences writes straight
        // into it. It must not be null, because initialize reads from it at once.
        super();
        preferences = prefs;
        initialize(internal);
    }
    
    /**
     * initializes UI items for this panel.
     * @param internal true, if it is an internal SAS Java server
     */
    private void initialize(boolean internal) {
        // gridbag constraints
        GridBagConstraints fieldGBConstraints = new GridBagConstraints();
        fieldGBConstraints.anchor = GridBagConstraints.WEST;
        fieldGBConstraints.insets = new Insets(2, 5, 2, 0);
        // Labels go in column 0 and fields in column 1. With no gridy set, each one drops to the
        // next free row of its column, so the add order (label, then field) keeps each pair on one
        // row.
        fieldGBConstraints.gridx = 1;

        GridBagConstraints labelGBConstraints = new GridBagConstraints();
        labelGBConstraints.anchor = GridBagConstraints.EAST;
        labelGBConstraints.gridx = 0;
        
        // set the layout
        setLayout(new GridBagLayout());
        // host label
        hostLabel = new JLabel(RB.getStringResource("ServerhostColon.txt"));
        add(hostLabel, labelGBConstraints);
        // host field
        hostField = new JTextField();
        // A missing "host" or "port" key leaves the field empty. updatePreferences would then
        // store an empty string.
        hostField.setText(preferences.getProperty("host"));
        hostField.setPreferredSize(new Dimension(85, 20));
        add(hostField, fieldGBConstraints);
        
        // port label
        portLabel = new JLabel(RB.getStringResource("PortColon.txt"));
        add(portLabel, labelGBConstraints);

        // port field
        portField = new JTextField();
        portField.setText(preferences.getProperty("port"));
        portField.setPreferredSize(new Dimension(45, 20));
        add(portField, fieldGBConstraints);
        
        // disable the fields if it is an internal server
        if ( internal ) {
            hostField.setEditable(false);
            portField.setEditable(false);
        }
    }
    
    /**
     * updates the preferences with the user changes
     *
     */
    public void updatePreferences() {
        preferences.setProperty("host", hostField.getText());
        // The port is stored as typed, with no number check.
        preferences.setProperty("port", portField.getText());
    }
}
