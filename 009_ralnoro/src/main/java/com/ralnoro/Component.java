/*
 * Gives subclasses property change support that is created only when needed, the default and
 * initialization hooks, and one attached model. The support and the model are transient and are
 * cleared by clone, so copies and deserialized objects start with no listeners and no model. The
 * add and remove methods are synchronized; the fire methods read the field once into a local and
 * send without the lock.
 */
package com.ralnoro;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

/**
 * Base of the non-visual beans: property change support, default values, and the model a
 * view-like component is attached to.
 */
public class Component implements Serializable, Cloneable
{
    static final long serialVersionUID = 1L;

    /**
     * Created by the first add call; until then the fire methods send nothing and cost only a null
     * check.
     */
    private transient PropertyChangeSupport changes;
    private transient ModelInterface model;

    public Component()
    {
    }

    /**
     * Brings the component to its initial state; subclasses call it from their constructors.
     */
    public void initializeComponent()
    {
        setDefaultValues();
    }

    /**
     * Sets the properties to their defaults. Subclasses that override it call super first.
     */
    public void setDefaultValues()
    {
    }

    /**
     * Called once the component and its parts are built and its properties set. Does nothing
     * here; subclasses that need it override it.
     */
    public void initialize()
    {
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l)
    {
        // Created lazily, so a component that never has listeners never allocates the support.
        if (changes == null)
            changes = new PropertyChangeSupport(this);
        changes.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l)
    {
        // Removing before any add does nothing.
        if (changes != null)
            changes.removePropertyChangeListener(l);
    }

    public synchronized void addPropertyChangeListener(String name, PropertyChangeListener l)
    {
        if (changes == null)
            changes = new PropertyChangeSupport(this);
        changes.addPropertyChangeListener(name, l);
    }

    public synchronized void removePropertyChangeListener(String name, PropertyChangeListener l)
    {
        if (changes != null)
            changes.removePropertyChangeListener(name, l);
    }

    /** True when any property change listener is registered. */
    protected boolean anyPropertyChangeListeners()
    {
        PropertyChangeSupport c = changes;
        // getPropertyChangeListeners also counts listeners registered for a single named property.
        return c != null && c.getPropertyChangeListeners().length > 0;
    }

    /**
     * Reports a property change to the listeners. Nothing is sent when both values are equal and
     * not null.
     */
    public void firePropertyChange(String name, Object oldValue, Object newValue)
    {
        // Reading the field once into a local keeps the null check and the call on the same object
        // if another thread adds the first listener meanwhile.
        PropertyChangeSupport c = changes;
        if (c != null)
            c.firePropertyChange(name, oldValue, newValue);
    }

    /** Sends a ready-made event to the listeners. */
    public void firePropertyChange(PropertyChangeEvent evt)
    {
        PropertyChangeSupport c = changes;
        if (c != null)
            c.firePropertyChange(evt);
    }

    /** Attaches the model this component presents. */
    public void attachModel(ModelInterface m)
    {
        // A new model replaces the old one without any notice.
        model = m;
    }

    /** Detaches <code>m</code> if it is the attached model. */
    public void detachModel(ModelInterface m)
    {
        // Compared by identity, so detaching a different model leaves the current one attached.
        if (model == m)
            model = null;
    }

    /** The attached model, or null. */
    public ModelInterface getModelInterface()
    {
        return model;
    }

    /**
     * Prints the class and the readable properties of this component to System.out.
     */
    public void dumpComponent()
    {
        System.out.println(getClass().getName());
        try {
            // Introspection stops at Object, so getClass is not listed; only readers without
            // parameters are called, and an exception thrown by a reader is printed in place of
            // its value.
            BeanInfo info = Introspector.getBeanInfo(getClass(), Object.class);
            PropertyDescriptor[] pds = info.getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                if (pds[i].getReadMethod() == null || pds[i].getReadMethod().getParameterCount() != 0)
                    continue;
                Object value;
                try {
                    value = pds[i].getReadMethod().invoke(this);
                } catch (Exception e) {
                    value = e;
                }
                System.out.println("  " + pds[i].getName() + " = " + value);
            }
        } catch (java.beans.IntrospectionException e) {
            System.out.println("  " + e);
        }
    }

    /**
     * A shallow copy with no listeners and no attached model.
     */
    public Object clone() throws CloneNotSupportedException
    {
        Component c = (Component) super.clone();
        // super.clone copies the field references, so they are cleared to keep the copy from
        // sharing the original's listeners and model.
        c.changes = null;
        c.model = null;
        return c;
    }

    /**
     * Copies <code>obj</code> when it can be copied (PublicClonable); returns any other object,
     * and null, as it is.
     */
    public static Object clone(Object obj) throws CloneNotSupportedException
    {
        // An object that is only Cloneable is returned as it is; only PublicClonable objects are
        // copied.
        if (obj instanceof PublicClonable)
            return ((PublicClonable) obj).clone();
        return obj;
    }
}
