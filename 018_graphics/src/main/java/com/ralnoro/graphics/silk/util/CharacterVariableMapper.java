package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.data.UniqueValueInterface;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;

import java.util.LinkedHashMap;

/**
 * This class provides support for mapping from
 * an object in a DataFilterReadInterface which has
 * character type to an index.
 * If the variable type is non-character then the value will be
 * turned into a formatted string for comparison purposes.
 *
 */

public class CharacterVariableMapper implements DataFilterListenerInterface {
  
  
  /**
   * Only SORT_ASCENDING, SORT_DATA, SORT_DESCENDING and SORT_CUSTOM are accepted by setSort.
   * SORT_NONE can only be given through the constructor.
   */
  public static final int SORT_ASCENDING   = 1;
  public static final int SORT_DATA        = 0;
  public static final int SORT_DESCENDING  = -1;
  public static final int SORT_CUSTOM      = -3;
  public static final int SORT_NONE        = -2;

  protected boolean prepareCallRequired;
  
  
  /**
   * Map from data value to index value. The
   * integer indicies are zero based and match
   * the 0 to count for the ordered values.
   */
  private LinkedHashMap values  = null;

  /**
   * This map is used internally to maintain the index mapping.
   */
  private LinkedHashMap indicies  = null;
  
  /**
   * Flag for how data values are ordered. 
   */
  private int sort = SORT_DATA;

  
  /**
   * This is the object from which we retrieve the data
   */
  private DataFilterReadInterface dfri = null;

  /**
   * Variable in the data filter object to map
   */
  private Object variable = null;
  
  private boolean includeMissing = true;
  /**
   * The default constructor
   * 
   */
  public CharacterVariableMapper() {
    // No data filter is set here, so buildList never fills the maps. Values come only from
    // addValue.
    prepareCallRequired = false;
    values = new LinkedHashMap();
    indicies = new LinkedHashMap();
  }


  /**
   * Constructor for control of the terminal values.
   * @param dfri The DataFilteredReadInterface
   * @param variableId The IDataFilter id for the variable to map
   */
  public CharacterVariableMapper (final DataFilterReadInterface dfri, final Object variableId) {
    this.dfri = dfri;
    this.variable = variableId;
    // Registering as a listener lets data filter changes rebuild the mapping through
    // dataFilterChanged.
    if (this.dfri != null) this.dfri.addDataFilterListener(this);
    // With SORT_CUSTOM or SORT_NONE this call returns early. The mapping stays empty until
    // setVariable or a data filter event forces a rebuild.
    buildList();
  }

  /**
   * Constructor for control of the terminal values.
   * @param dfri The DataFilteredReadInterface
   * @param variableId The IDataFilter id for the variable to map
   * @param sort Flag for SORT_DATA, SORT_ASCENDING, SORT_DESCENDING, or SORT_NONE
   */
  public CharacterVariableMapper (final DataFilterReadInterface dfri, 
                         final Object variableId, 
                         final int sort) {
    this.dfri = dfri;
    this.variable = variableId;
    this.sort = sort;
    if (this.dfri != null) this.dfri.addDataFilterListener(this);
    buildList();
  }

  /**
   * Setter for the variable to use for building the value ranges.
   */
  
  public void setVariable(final Object varId) {
    variable = varId;
    // Setting rebuildList makes buildList run even for SORT_CUSTOM and SORT_NONE. It is reset
    // afterwards so later sort changes follow the normal rule.
    rebuildList = true;
    buildList();
    rebuildList = false;
  }
  
  /**
   * Getter for variable used for building the value ranges.
   */
  
  public Object getVariable() {
    return variable;
  }
 
  /**
   * Retrieve the mapped index for the given value.
   * @return The index associated to the value or -1 if none.
   */
  public int getIndex(final Object value){
    // Lookups take the same lock as buildList, so they never see a mapping that is half rebuilt.
    synchronized (lock) {
      if (this.values != null && this.values.containsKey(value)) {
        final Object o = this.values.get(value);
        if (o instanceof Integer) {
          return ((Integer)o).intValue();
        }
      }     
      // Also reached for null, because addValue never stores a null key.
      return -1;
    }
  }
  
  /**
   * Retrieve the value by the index.
   * @return value for the given index otherwise null.
   */
  
  public Object getValue(int index){
    if(indicies != null && indicies.containsKey(new Integer(index)))
      return indicies.get(new Integer(index));
    return null;
  }
  
  private boolean rebuildList = false;
  // Guards rebuilding and reading of the value mapping.
  Object lock = new Object();

  /**
   * Builds the value mapping from the data using the requested sort order.
   * Custom and unsorted mappings are only built on an explicit rebuild.
   */
  private void buildList() {

      // Nothing is built until both a data filter and a variable are set.
      if (dfri == null || variable == null) return;
      
      if (rebuildList) {
        //nothing
      } else  if (SORT_CUSTOM == this.sort 
              || SORT_NONE == this.sort) {
        return;
      }
      
      synchronized (lock) {
        // The maps are cleared first, so indices restart at 0 on every rebuild.
        removeAllValues();
        final UniqueValueMapper uvm = new UniqueValueMapper();
        final UniqueValueInterface uvi = (UniqueValueInterface)dfri.getAdapter(UniqueValueInterface.class);

        if(uvi != null && !includeMissing){
          boolean includeMissingDisc = includeMissing;
          // The global property 73 decides the missing-value flag passed to getUniqueValues. It
          // stays false unless the property holds a Boolean.
          Object o = SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_INCLUDE_MISSING_DISCRETE);
          if (o instanceof Boolean)
            includeMissingDisc = ((Boolean)o).booleanValue();

          Object[] uv = uvi.getUniqueValues(variable, true, Integer.MAX_VALUE, includeMissingDisc);
          if (uv != null) {
            for(int i = 0; i<uv.length; i++)
              uvm.addValue(uv[i]);
          }
        } else if (dfri instanceof DataFilterInfoInterface) {
          Object[] uv = ((DataFilterInfoInterface)dfri).getUniqueValues(variable, true);
          if (uv != null) {
            for(int i = 0; i<uv.length; i++)
              uvm.addValue(uv[i]);
          }          
        } else {
          //Add the FORMATTED VALUES to the list
          for (int i = 0; i < dfri.getNumberObservations(-1); i++) {
            Object value = dfri.getValue(variable, i);
            String formattedValue = dfri.getFormattedValue(variable, value, null);
            uvm.addValue(formattedValue);
          }
  
        }
        // Indices follow the order returned for the current sort flag.
        final Object[] values = uvm.getValues(this.sort);
        if (values != null) {
          for (int i = 0; i < values.length; i++) {
            addValue(values[i]);
          }
        }
      }
  }
  
  /**
   * Returns the order flag for this range.
   */
  public int getSort() {
    return this.sort;
  }
  
  /**
   * Assigns the order flag for this range.
   */
  public void setSort(int sort) {
      // An unsupported flag, SORT_NONE included, falls to the default case and leaves the sort
      // unchanged.
      if (sort == this.sort) return;
   
      switch (sort) {
        case SORT_ASCENDING:   
        case SORT_DATA:        
        case SORT_DESCENDING:  
        case SORT_CUSTOM:      
          this.sort = sort;
	        // For SORT_CUSTOM, buildList returns without rebuilding, so the existing mapping is
	        // kept.
	        buildList();
	        break;
	        
        default: return;
     }    
  }

  /**
   * Remove all of the current mapped terminal values.
   */
  public void removeAllValues() {
    if (this.values != null) this.values.clear();
    if (this.indicies != null) this.indicies.clear();
  }
  
  
  /**
   * Add a mapped terminal value.
   * @return true if the value was added.
   */
   public boolean addValue(final Object value) {
     // A null value is rejected with false. A duplicate returns true and keeps its old index. A
     // new value gets index size(), so adding "A","B","A","C" gives A=0, B=1, C=2.
     if (value==null)
       return false;
     
     if(this.values == null){
       this.values = new LinkedHashMap();
       this.indicies = new LinkedHashMap();
     }
     
     if (this.values.containsKey(value)) {
       return true;
     }
     final Integer i = new Integer(values.size());
     this.values.put(value,i);
     this.indicies.put(i, value);
     return true;
   }
   
   /**
    * Remove the mapped terminal value
    */
   public void removeValue(final Object value) {
     // The remaining entries are not renumbered, so the highest index can exceed the new count.
     if (value == null) return;
     
     if (this.values.containsKey(value)) {
       final Integer index = (Integer)this.values.get(value);
       this.values.remove(value);
       if(this.indicies.containsKey(index))
         this.indicies.remove(index);
     }
   }
   
   /**
    * Return the number of mapped values.
    */
   public int getNumberValues() {
     if(this.values == null)
       return 0;
     return this.values.size();
   }
   
   /**
    * Return the mapped values
    */
   public Object[] getValues() {
     if(this.values == null)
       return null;

     Object rc[] = new Object[values.size()];
     
     // The array is filled with the mapped values in the order they were added.
     int i = 0;
     for (Object v : this.values.keySet()) rc[i++] = v;
     return rc;
   }

   
   /**
    * Rebuild the values based on the changes the data filter.
    */
   public void dataFilterChanged(final DvrDataFilterEvent evt) {
     // Only event types 1, 3, 4, 5 and 6 trigger a rebuild. Other types leave the mapping as it
     // is.
     switch (evt.type) {
       case DvrDataFilterEvent.SOURCE_CHANGE:
       case DvrDataFilterEvent.DATA_VALUE_CHANGE:
       case DvrDataFilterEvent.VARIABLE_ADD:
       case DvrDataFilterEvent.VARIABLE_REMOVE:
       case DvrDataFilterEvent.FORMAT_CHANGE:
         rebuildList = true;
         buildList();
         rebuildList = false;
         break;
       default:
         //..nothing on the rest of these events
     }
   }

   public void setIncludeMissing(boolean includeMissing) {
     // This does not rebuild. The flag takes effect at the next build.
     this.includeMissing = includeMissing;
   }

   public void dispose() {
    // After this, getNumberValues returns 0 and getValues returns null until addValue recreates
    // the maps.
    this.values = null;
    this.indicies = null;
    this.variable = null;
   }
}
