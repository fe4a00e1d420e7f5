/*
 * Stores any named attribute in a Hashtable, so its set of attributes is whatever keys were put
 * rather than a fixed list. Keys match case-sensitively, setAttribute refuses null names or
 * values, and setting an existing key replaces its value.
 */
package com.ralnoro.graphics.styles;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Context that keeps arbitrary attributes in a table.
 */
public class DefaultContext extends ContextBase {
    
    private Hashtable attrs = new Hashtable(); 
     
    public DefaultContext(String nm) {
        super(nm);  
    }
    
    public int getNumberAttributes() {
      return attrs.size();  
    }

    public String[] getAttributeNames() {
        // Names come out in the table's enumeration order, not insertion order.
        Enumeration en = attrs.keys();   
        String[] names = new String[attrs.size()];
        int idx = 0; 
        while(en.hasMoreElements()){
          names[idx++] = en.nextElement().toString();  
        }
        return names; 
    }

    public Object getAttribute(String attr) {
        if(attrs.containsKey(attr)) return attrs.get(attr);
        return null;
    }

    public boolean setAttribute(String attr, Object value) {
        if((attr == null) || value == null) return false; 
        attrs.put(attr,value);
        return true; 
    }

   
}
