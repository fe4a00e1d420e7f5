/*
 * Gives models property-change notification with a gate that can suspend events, and forwards
 * changes from nested models. Subclasses call firePropertyChange from setters. The primitive
 * overloads skip unchanged values, and the ModelBase overload also records the new value as a
 * contained model under the property name. The inner ContainedModelSupport keeps a name-to-model
 * table and listens to each contained model, so a change inside a child is fired again by the
 * parent under the child's name. The gate counter applies to every fire path, forwarded ones
 * included.
 */
package com.ralnoro.graphics.components;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The abstract base (superclass) for all models
 */
public abstract class ModelBase
{


    /**
     * Creates new
     */
    public ModelBase()
    {
        // Created before any subclass constructor body runs, so subclasses may call
        // setContainedModel and fire events from their own constructors.
        this.containedModelSupport = new ContainedModelSupport();
        this.propertyChangeSupport = new PropertyChangeSupport(this);
    }


    /**
     * Establishes forwarding
     */
    protected final void setContainedModel(String name, ModelBase model)
    {
        this.containedModelSupport.put(name, model);
    }


    /**
     * Adds PCL to this
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl)
    {
        if (pcl != null)
            this.propertyChangeSupport.addPropertyChangeListener(pcl);
    }


    /**
     * Removes PCL from this
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl)
    {
        if (pcl != null)
            this.propertyChangeSupport.removePropertyChangeListener(pcl);
    }


    /**
     * Enables property change notifications
     */
    public void enablePropertyChange()
    {
        // Calls nest: each disable needs a matching enable. The floor at zero stops an extra
        // enable from driving the gate negative, which would let a later disable leave events
        // firing. Example: disable, disable, enable leaves the gate at 1, still silent.
        this.eventGate = Math.max(0, this.eventGate - 1);
    }


    /**
     * Disables property change notifications
     */
    public void disablePropertyChange()
    {
        this.eventGate++;
    }


    /**
     * Shadows property change calls with support for event gating.
     */
    protected void firePropertyChange(String name, Object oldVal, Object newVal)
    {
        // fire if not gated
        if (this.eventGate == 0)
            this.propertyChangeSupport.firePropertyChange(name, oldVal, newVal);
    }


    /**
     * Besides firing, a non-empty name rebinds the contained-model entry. The new model gains the
     * forwarding listener and the old one loses it, and a null newVal drops the entry. A null name
     * does nothing, not even fire.
     */
    protected void firePropertyChange(String name, ModelBase oldVal,
                                      ModelBase newVal)
    {
        if (name != null)
        {
            // an empty name signals a whole-model change, not a contained model
            if (!"".equals(name))
                this.containedModelSupport.put(name, newVal);
            // The casts select the Object overload so this call does not recurse into itself.
            firePropertyChange(name, (Object) oldVal, (Object) newVal);
        }
    }


    /**
     * Boxing happens only after the inequality test, so an unchanged value costs neither an
     * allocation nor an event.
     */
    protected void firePropertyChange(String name, double oldVal, double newVal)
    {
        // do not fire on no change
        if (oldVal != newVal)
            firePropertyChange(name, new Double(oldVal), new Double(newVal));
    }


    protected void firePropertyChange(String name, boolean oldVal,
                                      boolean newVal)
    {
        // do not fire on no change
        if (oldVal != newVal)
        {
            firePropertyChange(name, new Boolean(oldVal), new Boolean(newVal));
        }
    }


    protected void firePropertyChange(String name, int oldVal, int newVal)
    {
        // do not fire on no change
        if (oldVal != newVal)
            firePropertyChange(name, new Integer(oldVal), new Integer(newVal));
    }


    public boolean equals(Object obj)
    {
        // Only the runtime class is compared; contained models, listeners and the gate take no
        // part, so comparing fields is left to subclasses.
        return obj != null && this.getClass().equals(obj.getClass());
    }


    public int hashCode()
    {
        return (this.getClass().getName()).hashCode();
    }


    private class ContainedModelSupport
    {


        public ContainedModelSupport()
        {
        }


        // Set a containment reference
        public final void put(String name, ModelBase model)
        {
            // Containing itself is ignored, since the model would then hear its own forwarded
            // events and fire them again without end.
            if (name != null && ModelBase.this != model)
            {
                ModelBase old = null;
                if (model == null)
                    old = (ModelBase) this.containedModels.remove(name);
                else
                    old = (ModelBase) this.containedModels.put(name, model);
                // The replaced model is detached before the new one is attached, so putting the
                // same model again under the same name does not add a second listener.
                if (old != null)
                    old.removePropertyChangeListener(this.containedModelPropertyChangeListener);
                if (model != null)
                    model.addPropertyChangeListener(this.containedModelPropertyChangeListener);
            }
        }


        public final void remove(String name)
        {
            if (name != null)
            {
                ModelBase model = (ModelBase) this.containedModels.remove(name);
                if (model != null)
                {
                    model.removePropertyChangeListener(this.containedModelPropertyChangeListener);
                }
            }
        }


        // One hop forwarding property change listener
        private final PropertyChangeListener containedModelPropertyChangeListener =
                new PropertyChangeListener()
                {

                    public void propertyChange(PropertyChangeEvent event)
                    {
                        // forward the change under every name the source model is contained as
                        Enumeration keys = containedModels.keys();
                        while (keys.hasMoreElements())
                        {
                            String containedModelPropName = (String) keys.nextElement();
                            ModelBase containedModel =
                                    (ModelBase) containedModels.get(containedModelPropName);
                            // The forwarded event carries null as old value and the child as new
                            // value, and it passes through this model's gate, so disabling the
                            // parent also silences forwarded child changes.
                            if (event.getSource() == containedModel)
                                firePropertyChange(containedModelPropName,
                                                   null, event.getSource());
                        }
                    }
                };

        // Tracking containment support
        private final Hashtable containedModels = new Hashtable();
    }

    // used to provide inner state containment that is visible to getters
    private final ContainedModelSupport containedModelSupport;

    private final PropertyChangeSupport propertyChangeSupport;
    /**
     * Zero means events fire; any positive count suppresses them.
     */
    private int eventGate = 0;
}
