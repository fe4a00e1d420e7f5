package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.Extract;

import java.util.Vector;

/**
  KeyLinker links selections between multiple DataModels.  It makes it possible to use key
  variables (that do not necessarily need to be named the same in each data model) to link
  data together between data.
  
  For example, assume two data sets, one with columns labeled 'id' and 'Age', and one with columns
  labeled 'ID' and 'Height'.  The two data models share a common classification, which is the 'id' column
  and the 'ID' column are the same thing.  You'd like to select rows in the Age DataModel and have that selection
  automatically applied to the Height DataModel based on this common ID key.  KeyLinker provides this functionality.
*/

public class KeyLinker implements DataFilterListenerInterface {
  /**
   * Holds one DataModelEntry per linked model; the same model instance is never added twice.
   */
  private Vector dataEntries   = new Vector();
  /**
   * Set while forwarding a selection. Selecting rows in another model makes it fire its own event
   * back to this listener, and without the flag the change would bounce between models.
   */
  private boolean ignoreEvents = false;
  private String name          = "KeyLinker";
  private boolean enabled = true;
  
  
  /** Creates a new KeyLinker Object */
  public KeyLinker() {}
  
  public KeyLinker(DataFilterReadInterface data1, String data1KeyVar, DataFilterReadInterface data2, String data2KeyVar) {
    super();
    
    addDataModel(data1,data1KeyVar);
    addDataModel(data2,data2KeyVar);
  }//KeyLinker()
  
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  
  public boolean isEnabled() { return enabled; }
  
  public int size() { return dataEntries.size(); }
  
  public String getName() { return name; }
  
  public DataFilterReadInterface getDataModelAt(int index) {
    if(index < 0 || index >= dataEntries.size()) return null;
    return ((DataModelEntry)dataEntries.elementAt(index)).dfri;
  }//getDataModelAt()
  
  public Object getKeyVariableAt(int index) {
    if(index < 0 || index >= dataEntries.size()) return null;
    return ((DataModelEntry)dataEntries.elementAt(index)).keyVar;
  }//getKeyVariableAt()
  
  public void setName(String nameIn) {
    name = nameIn;
  }//setName()
  
  public String toString() {
    return name;
  }//toString()
  
  /**
   * Returns false for null arguments, a model already linked, or a model lacking the key variable.
   * The model's unique key values are captured now, at add time.
   */
  public boolean addDataModel(DataFilterReadInterface data, String keyVar) {
    if(data == null || keyVar == null) return false;
    
    // If the DataModel is already added, do nothing
    if(getDataModelEntryForModel(data) != null) {return false;}
    
    // Make sure the data model contains the key variable
    if(!data.verifyVariable(keyVar)) {return false;}
    
    // Attach event listeners to the DataModel
    data.addDataFilterListener(this);
    
    // Add the DataModel to the list
    dataEntries.addElement(new DataModelEntry(data,keyVar));
    
    return true;
  }//addDataModel()
  
  
  public boolean removeDataModel(DataFilterReadInterface dfri) {
    DataModelEntry dme = getDataModelEntryForModel(dfri);
    if(dme == null) return false;
    
    dme.dfri.removeDataFilterListener(this);
    dataEntries.remove(dme);
    return true;
  }//removeDataModel()
  
  public void removeAllDataModels() {
    // Copies into an array first so the loop does not iterate the Vector it removes from.
    DataModelEntry entries[] = new DataModelEntry[size()];
    dataEntries.copyInto(entries);
    
    for(int i=0; i<entries.length; i++) {
      entries[i].dfri.removeDataFilterListener(this);
      dataEntries.remove(entries[i]);
    }//for
  }//removeAllDataModels()
  
  public int getIndexOfDataModel(DataFilterReadInterface dfri) {
    DataModelEntry dme = getDataModelEntryForModel(dfri);
    if(dme == null) return -1;
    
    return dataEntries.indexOf(dme);
  }//getIndexOfDataModel()
  
  
  /**
    dataFilterChanged() is the method that links the data together.  When an event fires,
    all the data models (other than the one which received the event) get the selection
    state of the matching key values from the data model which received the event.
  */
  public void dataFilterChanged(DvrDataFilterEvent evt) {
    if(evt == null) return;
    if(ignoreEvents || !enabled) return;
    ignoreEvents = true;
    
    // Events from models not linked here are ignored.
    DataModelEntry eventSource = getDataModelEntryForModel(evt.source);
    if(eventSource == null) {
      ignoreEvents = false;
      return;
    }
    
    switch(evt.type) {
      case 2: {
        int first = 0;
        int type = Extract.getSourceType(evt.oldValue);
        // newValue is taken as the number of affected rows. With oldValue null, the rows are 0 to
        // count-1; otherwise each row index is read from oldValue through Extract. For example,
        // newValue 3 with oldValue null covers rows 0, 1 and 2.
        if(evt.newValue != null) {
          int last = ((Number)evt.newValue).intValue() - 1;
          
          for(int i=first; i<=last; i++) {
            int index;
            if(evt.oldValue == null) {
              index = i;
            } else {
              index = Extract.getInteger(evt.oldValue,i,type);
            }//else
            
            Object keyValue = eventSource.getKeyValue(index);
            // The state is read back from the source after its change and copied to the
            // matching-key rows of every other model.
            boolean isSelected = eventSource.dfri.isSelected(index);
            for(int j=0; j<dataEntries.size(); j++) {
              if(eventSource != dataEntries.elementAt(j)) {
                ((DataModelEntry)dataEntries.elementAt(j)).select(keyValue, isSelected);
              }//if
            }//for
          }//for
        }//if
        else {
          // The flag must be cleared on every exit, or the linker would stop forwarding for good.
          ignoreEvents = false;
          return;
        }//else
        break;
      }//case
    }//switch
    ignoreEvents = false;
    
  }//dataFilterChanged()
  
  
  private DataModelEntry getDataModelEntryForModel(Object model) {
    if(dataEntries == null || dataEntries.size() == 0) return null;
    
    for(int i=0; i<dataEntries.size(); i++) {
      DataModelEntry dme = (DataModelEntry) dataEntries.elementAt(i);
      // Models are matched by identity, not equals.
      if(dme.dfri == model) {
        return dme;
      }//if
    }//for - i
    return null;
  }//getDataModelEntryForModel()
  
}//KeyLinker
