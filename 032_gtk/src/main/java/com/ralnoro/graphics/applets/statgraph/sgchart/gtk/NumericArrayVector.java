/*
 * Growable list of double arrays backed by java.util.Vector and served by index through
 * NumericArrayPipe. Insert, add and set pass straight to the vector, so its index rules and
 * exceptions apply. removeValue matches a stored array by contents rather than by reference.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk;

import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.ObjectVector;

import java.util.Vector;

public class NumericArrayVector extends ObjectVector implements NumericArrayPipe {

    public NumericArrayVector() { this(20,10); };
  
    public NumericArrayVector(int initialCapacity) { this(initialCapacity,10);   }
    
    /**
     * Owner is left null; the vector starts at initialCapacity and grows by capacityIncrement
     * slots.
     */
    public NumericArrayVector(int initialCapacity, int capacityIncrement) {
      this.vector = new Vector(initialCapacity,capacityIncrement);
      this.owner = null;
    }
      
    /**
     * get comes from ObjectVector; the cast throws ClassCastException if an element that is not a
     * double[] was stored.
     */
    public double[] getValue(int index) throws MissingValueException {
        return (double[]) get(index);
    }
    
    public void insertValueAt(double[] value,int index) {
        vector.insertElementAt(value, index);
    }
      
    public void addValue(double[] value) {    
        vector.addElement(value);
    }

    public void setValueAt(double[] value,int index) {
        vector.setElementAt(value,index);
    }

    /**
     * Removes only the first stored array that matches element by element. Because values are
     * compared by bits, {1.0, NaN} matches {1.0, NaN}, but 0.0 does not match -0.0.
     */
    public boolean removeValue(Double[] value) {
      if (value != null) {
        for (int i = 0; i < vector.size(); i++) {
          Object element = vector.elementAt(i);
          if (element instanceof double[] && sameValues((double[]) element, value)) {
            vector.removeElementAt(i);
            return true;
          }
        }
      }
      // Reached on no match or a null argument; removeElement then uses equals on the Double[]
      // itself, so a null argument removes the first null element if there is one.
      return vector.removeElement(value);
    }

    private static boolean sameValues(double[] stored, Double[] value) {
      if (stored.length != value.length) return false;
      for (int i = 0; i < stored.length; i++) {
        // A null entry in value never matches, so that array is not removed.
        if (value[i] == null || Double.doubleToLongBits(stored[i]) != Double.doubleToLongBits(value[i].doubleValue())) return false;
      }
      return true;
    }

} /* end class NumericArrayVector */
