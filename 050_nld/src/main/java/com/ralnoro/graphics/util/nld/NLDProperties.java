package com.ralnoro.graphics.util.nld;

import java.util.Properties;

/**
 *
 * This simple extension of the Properties class maps keys to values,
 * where Number values can be read back as property indices.
 */
public class NLDProperties extends Properties {

   int size;

   public NLDProperties(Object[] keys, Object[] values) {
       // Pairs beyond the shorter array are dropped. Properties rejects null keys and values with
       // NullPointerException.
       size = Math.min(keys.length, values.length);
       for (int indx=0; indx<size; indx++) 
          put(keys[indx], values[indx]);
   }

   public int getPropertyIndex(String property) {
       Object obj;

       int idx = -1;
       obj = get(property);
       // Missing or non-Number values give -1. A Double is truncated, e.g. 2.9 gives 2.
       if ((obj != null) && (obj instanceof Number)) 
           idx = ((Number) obj).intValue();

       return idx;
   }
}
