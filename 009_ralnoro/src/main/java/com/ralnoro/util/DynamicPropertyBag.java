/*
 * Exposes the keys of a wrapped PropertyBag as bean properties. getBeanInfo builds a new
 * DynamicBeanInfo from the current key list on each call, so the property set follows the bag's
 * contents. Lookups and edits pass through to the bag with their keys interned. After each edit
 * (set, remove, removeAll, or set or merge from another bag) the class fires a "beanInfo" change
 * with null old and new values, which tells listeners to fetch the BeanInfo again.
 * setPropertyValue does nothing, so values change only through set and its companions.
 */
package com.ralnoro.util;

import com.ralnoro.Component;
import com.ralnoro.PropertyValueQueryInterface;
import com.ralnoro.collection.DictionaryInterface;
import com.ralnoro.collection.PropertyBag;
import com.ralnoro.collection.PropertyBagChangedListener;
import com.ralnoro.collection.PropertyBagInterface;
import com.ralnoro.collection.StaticPropertyBagInterface;

public abstract class DynamicPropertyBag extends Component
    implements DynamicBeanInfoInterface, PropertyValueQueryInterface,
    UserCodeGenClassInterface, PropertyBagInterface {
    static final long serialVersionUID= -8553587587434835340L;
    /**
     * Clones share this bag, so a change made through one clone is seen by the other.
     */
    PropertyBag m_bag;

    public DynamicPropertyBag() {
        m_bag= new PropertyBag();
    }

    public java.beans.BeanInfo getBeanInfo() { // implements DynamicBeanInfoInterface
        DynamicBeanInfo bi= new DynamicBeanInfo();
        // Without a bag no names are set, so the BeanInfo falls back to the default descriptors.
        if (m_bag != null) {
            bi.setProperties(m_bag.listKeys());
        }
        return bi;
    }

    public Object getPropertyValue(Object bean, String name) { //implements PropertyValueQueryInterface
        return get(name, null);
    }

    public void setPropertyValue(Object bean, String name, Object value) { //implements PropertyValueQueryInterface
    }

    static Class stringClass= null;

    public Class getPropertyType(Object bean, String name) { //implements PropertyValueQueryInterface
        // Every property reports String as its type. The Class is looked up on the first call and
        // cached.
        return stringClass == null ? (stringClass= classForName("java.lang.String")): stringClass;
    }

    public int count() {
        return m_bag.count();
    }

    public boolean containsKey(String key) {
        // Keys are interned before they reach the bag; a null key throws NullPointerException
        // here.
        return m_bag.containsKey(key.intern());
    }

    public Object get(String key) {
        return m_bag.get(key.intern());
    }

    public Object get(String key, Object dflt) {
        return m_bag.get(key.intern(), dflt);
    }

    public DictionaryInterface toDictionary(DictionaryInterface d) {
        return m_bag.toDictionary(d);
    }

    public String[] listKeys() {
        return m_bag.listKeys();
    }

    public Object clone() throws CloneNotSupportedException {
        DynamicPropertyBag clone= (DynamicPropertyBag)super.clone();
        clone.m_bag= m_bag;
        return clone;
    }

    /** Implements PropertyBagInterface.set: */
    public void set(String key, Object value) {
        m_bag.set(key.intern(), value);
        // Fires only after the bag has changed, so listeners that re-read getBeanInfo see the new
        // key list.
        fireBeanInfoChange();
    }

    public void remove(String key) {
        m_bag.remove(key.intern());
        fireBeanInfoChange();
    }

    public void removeAll() {
        m_bag.removeAll();
        fireBeanInfoChange();
    }
       
    public void set(StaticPropertyBagInterface sbin) {
        m_bag.set(sbin);
        fireBeanInfoChange();
    }
    
    public void merge(StaticPropertyBagInterface sbin) {
        m_bag.merge(sbin);
        fireBeanInfoChange();
    }

    public void addPropertyBagChangedListener(PropertyBagChangedListener l) {
        m_bag.addPropertyBagChangedListener(l);
    }

    public void removePropertyBagChangedListener(PropertyBagChangedListener l) {
        m_bag.removePropertyBagChangedListener(l);
    }

    private void fireBeanInfoChange() { // fires a BeanInfo change
        firePropertyChange("beanInfo", null, null); // fires that the dynamic BeanInfo changed
    }
  
    /**
     * Looks up a class by name.
     *
     * @param    name The class name.
     *
     * @return the class described by the given name.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // Turns the checked lookup failure into an Error, so callers need no try block.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
