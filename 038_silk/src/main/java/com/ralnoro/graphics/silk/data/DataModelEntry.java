package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import java.util.Enumeration;
import java.util.Vector;

/**
  DataModelEntry is a place holder within a KeyLinker to contain information about
  a DataModel, its key variable, and its list of unique values.
*/
class DataModelEntry {
  DataFilterReadInterface dfri = null;
  String keyVar = null;
  
  /** A Vector containing a list of ValueEntries. */
  Vector uniqueValues = new Vector();
  
  /** Creates a new DataModelEntry Object */
  public DataModelEntry(DataFilterReadInterface dataIn, String keyVarIn) {
    dfri = dataIn;
    keyVar = keyVarIn;
    
    // The unique value list is built only here, so it reflects the data as it was when this entry
    // was created.
    computeUniqueValues();
  }//DataModelEntry()
  
  /**
   * Two passes. The first collects the distinct key values in first-seen order, using equals
   * through Vector.contains. The second gives each one a ValueEntry, which scans every row again.
   * For example, keys A,B,A give uniques [A,B], where A holds rows {0,2} and B holds row {1}.
   */
  private void computeUniqueValues() {
    uniqueValues.removeAllElements();
    Vector uniques = new Vector();
    
    for(int i=0; i<dfri.getNumberObservations(-1); i++) {
      Object obj = dfri.getValue(keyVar,i);
      if(!uniques.contains(obj)) {
        uniques.addElement(obj);
      }
    }//for
    for(int i=0; i<uniques.size(); i++) {
      uniqueValues.addElement(new ValueEntry(uniques.elementAt(i)));
    }//for
  }//computeUniqueValues()
  
  public Object getKeyValue(int index) {
    if(dfri != null && keyVar != null) {
      return dfri.getValue(keyVar, index);
    }
    return null;
  }//getKeyValue()
  
  public void select(Object keyValue, boolean isSelected) {
    ValueEntry entry = getValue(keyValue);
    // A key value that is not present in this model is ignored, so linking only touches rows whose
    // key exists here too.
    if(entry == null) return;
    entry.select(isSelected);
  }//select()
  
  private ValueEntry getValue(Object keyValue) {
    if(uniqueValues == null || uniqueValues.isEmpty()) {return null;}
    
    Enumeration e = uniqueValues.elements();
    while(e.hasMoreElements()) {
      ValueEntry entry = (ValueEntry)e.nextElement();
      // Matching uses equals, so keys must be of compatible types; Integer 1 never equals Double
      // 1.0.
      if(entry.value != null && entry.value.equals(keyValue)) {
        return entry;
      }
    }//while
    return null;
  }//getValue()
  
  /**
    This is an inner class intended as a place holder to contain a list of
    observations for a given value.
  */
  class ValueEntry {
    public Object value = null;
    public int[] indexList = null;
    
    /**
     * indexList ends up holding, in ascending order, every row whose key value equals valueIn.
     */
    public ValueEntry(Object valueIn) {
      value = valueIn;
      
      int numObs = dfri.getNumberObservations(-1);
      
      Vector vec = new Vector();
      for(int i=0; i<numObs; i++) {
        Object obj = dfri.getValue(keyVar,i);
        if(obj == null ? valueIn == null : obj.equals(valueIn)) {
          vec.addElement(new Integer(i));
        }//if
      }//for
      
      indexList = new int[vec.size()];
      for(int i=0; i<indexList.length; i++) {
        indexList[i] = ((Integer)vec.elementAt(i)).intValue();
      }//for
    }//ValueEntry Constructor
    
    
    public void select(boolean selected) {
      if(dfri == null || indexList == null) {return;}
      // All rows sharing this value are set in one call.
      dfri.setSelected(indexList, selected);
    }//select()
    
  }//ValueEntry
}//DataModelEntry
