package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;

import java.awt.Dialog;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The default pane that holds each of the tabs in the PropertiesDialog.
 */
public abstract class DefaultTabPanel extends JPanel implements TabPanelInterface {

    /**
     * Protected and may be reassigned by subclasses, so most methods below treat a null list as
     * empty.
     */
    protected Vector listeners = new Vector();

    private TextDialog textDialog = null;
    private JComponent component = null;

    /**
     * This method initializes
     */
    public DefaultTabPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        setSize(278, 352);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    /**
     * Rereads the source after applying so the panel shows the stored values; the result is the
     * apply result, not the reread.
     */
    public boolean applyChanges() {
        boolean rc = PropertyUtils.applyChanges(listeners);
        initFromSource();
        return rc;
    }

    public boolean cancelChanges() {
        return PropertyUtils.cancelChanges(listeners);
    }

    /**
     * Null is rejected, but the same listener can be added more than once because there is no
     * contains check.
     */
    public boolean addPropertyListener(PropertyInterface prop) {
        if (prop == null) return false;
        if (listeners == null)
            listeners = new Vector();
        listeners.addElement(prop);
        return true;
    }

    public boolean removePropertyListener(PropertyInterface prop) {
        if (prop == null || listeners == null)
            return false;
        return listeners.remove(prop);
    }

    public void removeAllPropertyListeners() {
        if (listeners == null)
            return;
        listeners.removeAllElements();
    }

    protected void setPropertyValue(int id, Object obj) {
        if (listeners == null)
            return;
        PropertyUtils.setPropertyValue(listeners, id, obj);
    }

    protected Object getPropertyValue(int id) {
        return PropertyUtils.getPropertyValue(listeners, id);
    }

    /**
     * Reinitializes the data in the panel based on the data in the data source. Subclasses must implement this because
     * this method is called internally when the panel is shown so that users see the current data in the panel and
     * not values they may have set and then canceled.
     */
    protected abstract void initFromSource();

    /**
     * Handles calling initFromSource when showing itself.
     */
    public void setVisible(boolean aFlag) {
        // Only showing reloads from the source; hiding leaves the fields as they are.
        super.setVisible(aFlag);
        if (aFlag)
            initFromSource();
    }

    /**
     * Built once, on the first call, and owned by the enclosing dialog if there is one, otherwise
     * by the frame. It keeps whatever component was set at that moment.
     */
    protected TextDialog getTextDialog() {
        if (textDialog == null) {
            Dialog d = UIUtilities.getParentDialog(this);
            if (d != null)
                textDialog = new TextDialog(d, component);
            else
                textDialog = new TextDialog(UIUtilities.getParentFrame(this), component);
        }
        return textDialog;
    }

    /**
     * Affects the text dialog only if called before the first getTextDialog call.
     */
    public void setComponent(JComponent comp) {
        this.component = comp;
    }

}
