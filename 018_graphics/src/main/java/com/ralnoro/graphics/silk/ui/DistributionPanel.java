package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;

public class DistributionPanel extends JPanel implements TabPanelInterface {

    private static final long serialVersionUID = 3091237461905142800L;

    /**
     * Stays null until the first add; every method treats null as having no listeners.
     */
    Vector listeners = null;

    /**
     * Constructor.
     */
    public DistributionPanel() {
        super();
        initialize();
    }

    /**
     * Initialize this panel.
     */
    private void initialize() {
        this.setLayout(new BorderLayout());
        this.setSize(229, 435);
    }

    /**
     * Adds a feature to the PropertyListener attribute of the DistributionPanel object
     */
    public boolean addPropertyListener(PropertyInterface prop) {
        if (listeners == null) listeners = new Vector();

        // Null and duplicates are ignored, but true is returned in every case.
        if (prop != null && listeners.contains(prop) == false) listeners.addElement(prop);
        return true;
    }

    /**
     * Applies changes to the data in the underlying plot and controller.
     */
    public boolean applyChanges() {
        // Returns false when there are no listeners. The &= below does not short-circuit, so every
        // listener is applied whatever earlier calls return.
        if (listeners == null || listeners.isEmpty()) return false;

        boolean rc = true;
        for (int i = 0; i < listeners.size(); i++)
            rc &= ((PropertyInterface) listeners.elementAt(i)).applyPropertyChanges();
        return rc;
    }

    /**
     * Cancels changes made in the dialog
     */
    public boolean cancelChanges() {
        // Returns false when there are no listeners; otherwise every listener is canceled and true
        // is returned.
        if (listeners == null || listeners.isEmpty()) return false;

        for (int i = 0; i < listeners.size(); i++)
            ((PropertyInterface) listeners.elementAt(i)).cancelPropertyChanges();
        return true;
    }

    public boolean removePropertyListener(PropertyInterface prop) {
        if (prop == null || listeners == null || listeners.contains(prop) == false) return false;
        return listeners.remove(prop);
    }

}
