package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.util.CompareInterface;
import com.ralnoro.graphics.util.Sort;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class provides static methods for retrieving sorted values from
 * collections.
 *
 */

public class CollectionSorter {

  /**
   * Value used for data ordering.
   */
  public final static int DATA_ORDER        = 0;

  /**
   * Value used for custom ordering.
   */
  public final static int CUSTOM_ORDER        = -3;
  
  /**
   * Value used for ascending order.
   */
  public final static int ASCENDING_ORDER   = 1;
  
  /**
   * Value used for descending order.
   */
  public final static int DESCENDING_ORDER  = -1;

  /**
   * This is an internal method that will return a collection that holds the
   * values of the original collection, taken by iterator or by index.
   * @param c The original collection
   * @param indicies The indicies that are used to form the derived collection
   * @param reverse Whether the values are placed in reverse order
   * @return The new or original collection
   */
  protected static Collection getOutputCollection (final Collection c, final int indicies[], final boolean reverse) {
    // Returns c itself when it is null or empty, or when indicies are given but c is not a List.
    // Indicies choose which element is read; cur chooses where it is written.
    Iterator iter = null;
    int n, cur, i;
    
    if (c == null || (n = c.size()) <= 0) return c;
    
    if (indicies != null && !(c instanceof List)) return c;

    // In reverse, slots are filled from the end. For c = [c,a,b] with indicies [1,2,0], the result
    // is [c,b,a]; without reverse it is [a,b,c].
    if (reverse) {
      cur = n-1;
      i = -1;
    } else {
      cur = 0;
      i = 1;
    }
    
    if (indicies == null) {
      // Without indicies, elements are copied in iteration order, or reversed when reverse is set.
      iter = c.iterator();
      if (iter == null) return null;
    }


    final Vector v;
    
    if ((v = new Vector(n)) == null) return null;
    
    v.setSize(n);
    
    Object o;
    for (int j=0; j<n; j++) {
      int idx;
      
      if (indicies != null) idx = indicies[j]; else idx = cur;
      o = iter != null ? iter.next() : ((List)c).get(idx); 
        
      v.setElementAt(o, cur);
      
      cur += i;
    }
    
    return v;
  }

  

  /**
   * Will retrieve the collection of values sorted by the order flag.
   * @param values The values to be sorted
   * @param order The sort order for the returned collection
   * @return The collection of values in the specified order.
   */
  public static Collection getValues(final Collection values, final int order) {
    return getValues(null, values, order, null);
  }

  /**
   * Will retrieve the collection of values sorted by the order flag.
   * @param valCls The class of objects in the collection
   * @param values The values to be sorted
   * @param order The sort order for the returned collection
   * @param ci The comparator used to over ride default compares between elements in the collection
   * @return The collection of values in the specified order.
   */
  public static Collection getValues(final Class valCls, final Collection values, final int order, final CompareInterface ci) {
    
    // A null input returns null and an empty one returns itself. Data order, custom order and
    // unknown flags also return the input unchanged.
    Collection v = values;

    int[] indicies = null;
    int n;
    
    if (v == null) return null;

    
    if ((n = v.size()) <= 0) return v;
    
    switch (order) {
        
      case DATA_ORDER:
        break;

      case CUSTOM_ORDER:
        break; 
        
      case ASCENDING_ORDER:
      case DESCENDING_ORDER:
        
        if ((indicies = new int[n]) == null) return null;
        
        for (int i=0; i<n; i++) indicies[i] = i;
        
        // heapsort is given a Vector; any other collection is first copied into a new one.
        Sort.heapsort (valCls, v instanceof Vector ? (Vector)v : (Vector)(v = new Vector(v)), indicies, -1, ci);
        
        // Descending order is the ascending permutation written back to front.
        v = getOutputCollection (v, indicies, order == DESCENDING_ORDER);
        
        break;
                
    }
    
    return v;
  }
  
  

}
