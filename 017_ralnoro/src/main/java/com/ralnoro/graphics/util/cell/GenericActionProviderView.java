package com.ralnoro.graphics.util.cell;

import com.ralnoro.actionprovider.ActionProviderViewInterface;

import java.awt.Container;
import java.util.Collection;

import javax.swing.JComponent;

/** (Not public) Creates a generic action provider view for a given component.  */
class GenericActionProviderView
    extends JComponent implements ActionProviderViewInterface {
    /**
     * The view is its own unique id until setUniqueId replaces it.
     */
    private Object uid = this;

    private JComponent parentedComponent;

    /** Creates a generic action provider view for the given component. */
    public GenericActionProviderView(JComponent component) {
        parentedComponent = component;
    }

    public void setActionVisible(String areaType, String actionType, boolean visible) {
    }

    /**
     * Every action reports visible, because setActionVisible stores nothing.
     */
    public boolean isActionVisible(String areaType, String actionType) {
        return  true;
    }

    public Collection listAreaTypes() {
        return  null;
    }

    public Collection listActionTypes(String areaType) {
        return  null;
    }

    /** (Not public) Sets the action support type. */
    public void setActionSupportType(String supportType) {
    }

    /** Returns the action support type. */
    public String getActionSupportType() {
        return  null;
    }

    public Object getUniqueId() {
        return  uid;
    }

    public void setUniqueId(Object id) {
        uid = id;
    }

    /**
     * Reports the wrapped component's parent, not this view's own, and null when no component was
     * given.
     */
    public Container getParent() {
        if (parentedComponent != null) {
            return  parentedComponent.getParent();
        }
        return  null;
    }

}
