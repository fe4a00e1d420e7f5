/*
 * Builds a BeanInfo whose properties come from a list of names at run time. Each name becomes a
 * read-only PropertyDescriptor that reads through getStringDummy, and getPropertyDescriptors
 * returns those, or the SimpleBeanInfo default when none exist.
 */
package com.ralnoro.util;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DynamicBeanInfo extends SimpleBeanInfo {
    
    PropertyDescriptor m_propDesc[] = null;
        
    public void setProperties(String[] pn) { 
        // Cleared first, so null input, or names that all fail, leave the default in place.
        m_propDesc = null;
        if (pn == null) {
            return;
        }
        PropertyDescriptor propDesc[] = new PropertyDescriptor[pn.length];
        int propNo = 0;
        for (int i = 0; i < pn.length; i++) {
            try {
                propDesc[i] = new PropertyDescriptor(pn[i], getClass(),
                    "getStringDummy", null);
                propNo++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (propNo == 0) {
            return;
        }
        // Compacted to the successes: names a, b, c with b failing give a, c.
        m_propDesc = new PropertyDescriptor[propNo];
        int j = 0;
        for (int i = 0; i < propDesc.length; i++) {
            // skip names whose descriptor could not be created
            if (propDesc[i] != null) {
                m_propDesc[j++] = propDesc[i];
            }
        }        
    }
    
    public PropertyDescriptor[] getPropertyDescriptors() {
        if (m_propDesc != null) {
            return m_propDesc;
        }
        return super.getPropertyDescriptors();
    }
    
    public String getStringDummy() { // read method needed to construct the PropertyDescriptor instances
        return null;
    }
}
