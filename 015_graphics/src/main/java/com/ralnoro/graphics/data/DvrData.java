package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataInterface;
import com.ralnoro.graphics.silk.interfaces.DataListenerInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.util.Locale;
import java.util.Vector;

/** 
 * The DvrData class stores a collection of DataFilterReadInterface's. Each DataFilterReadInterface
 * is associated with a unique Object reference Id. This allows Charts to reference certain charts by
 * an Object reference Id. Additionally, the Object reference Id allows the developer to cannonically
 * store <Object reference Id,DataFilterReadInterface> pairs in a table which can be queried to get 
 * specific information stored inside the DataFilterReadInterface (such as a variable name, and or parent 
 * filter).
 * <br>
 * The DvrData class allows additional DataListenerInterface to be attached. These DataListnerInterface's 
 * will receive events every time a filter along with its id have been allocated or freed.
 */

public class DvrData implements DataInterface {
    
    // The following stores a dynamic array of individual DataSourceEntry's
    protected Vector dataSourceObjects;
    // The following stores a dyanmic array of DataListenerInterface's
    protected Vector listeners;

// * * * * * * *
// * Protected vars used for internal operations
// * * * * * * *
    
    // DvrDataEvent used to throw events
    protected DvrDataEvent evt = new DvrDataEvent();

// * * * * * * * *
// * Construtors *
// * * * * * * * *

    public DvrData(Object id,Object dataSource, DataFilterReadInterface filter, Locale localeIn) {
        // The same vector and entry layout is used by every other constructor, so the first entry
        // always holds the default data source and its id.
        dataSourceObjects = new Vector();
        listeners = new Vector();
        dataSourceObjects.addElement(new DataSourceEntry(id,dataSource,filter, localeIn));
    }
    
    public DvrData(Object id,Object dataSource, DataFilterReadInterface filter) {
        this(id,dataSource,filter,null);
    }

    public DvrData(Object dataSource, DataFilterReadInterface filter) {
        // Without an explicit id, the default entry is keyed by a localized resource string, with
        // "Default" as the fallback.
        this(ResourceLoader.getResourceString(ResourceLoader.loadBundle("com.ralnoro.graphics.data.Resources_SGCommon"),"DvrData.Default.txt","Default"),dataSource,filter,null);
    }
    
    /**
     * This leaves a single default entry with a null data source and a null filter.
     */
    public DvrData() {
        // leave default data source id for now 
        this(null,null);
    }

// * * * * * * * * * * * 
// * Protected methods *
// * * * * * * * * * * *
    protected int findEntryById(Object id) {
        int count = 0;
        int i;
        int out = -1;
        Object cur = null;
        DataSourceEntry dse = null;
        if (dataSourceObjects == null)
            return -1;
        count = dataSourceObjects.size();
        for(i=0;i<count;i++) {
            cur = dataSourceObjects.elementAt(i);
            if (cur == null)
                continue;
            if (!(cur instanceof DataSourceEntry))
                continue;
            dse = (DataSourceEntry) cur;
            // if id to find is null, ...
            if (id == null) {
                out = i;
                break;
                // Should be the first entry for now. 
                // Such entry stores default data source
            }
            
            if (dse.id == null) continue;
            
            // Ids must have exactly the same class to match, so an Integer id never matches a Long
            // with the same value, and a subclass never matches its superclass.
            if (dse.id.getClass() != id.getClass()) continue;
            
            if (dse.id.equals(id)) {
                out = i;
                break;
            }
        }
        return out;
    }
    
    protected DataSourceEntry getEntry(int idx) {
        Object obj = null;
        if (dataSourceObjects == null)
            return null;
        if (idx < 0 || idx >= dataSourceObjects.size())
            return null;
        if ((obj = dataSourceObjects.elementAt(idx)) == null)
            return null;
        if (!(obj instanceof DataSourceEntry))
            return null;
        return (DataSourceEntry) obj;
    }

    /**
     * One event object is reused for every notification, so a listener that keeps it will see its
     * fields overwritten by the next change.
     */
    protected void throwEvent(int changed,DataFilterReadInterface filter) {
        int i;
        int count;
        if (listeners == null)
            return;
        if ((count = listeners.size()) <= 0)
            return;
        if (evt == null)
            return;
        evt.change = changed;
        evt.source = this;
        evt.filter = filter;
        for(i=0;i<count;i++) {
            Object obj;
            Object recipient;
            if ((obj = listeners.elementAt(i)) == null)
                continue;
            recipient = obj;
            ((DataListenerInterface) recipient).dataFilterChanged(evt);
        }        
    }
    
// * * * * * * * * * *
// * Public methods *
// * * * * * * * * * *
    
    public DataFilterReadInterface getDataSource(Object id) {
        DataSourceEntry dse = null;
        int idx;
        if (id == null)
            idx = 0; // assume first entry stores the default data
        else
            idx = findEntryById(id);
        if ((dse = getEntry(idx)) == null) return null;
        return dse.filter;
    }
    
    public Object getDataSourceIdAt(int index) {
    	DataSourceEntry entry = getEntry(index);
    	if (entry == null) return null;
    	return entry.id;
    }

    public boolean setDataSource(Object id,Object source,DataFilterReadInterface filter,Locale localeIn) {
        int idx;
        // Null ids are rejected here, so only the constructors can create the default entry.
        if (id == null) return false;
        // An existing id gets a brand new entry, so metadata set on the old entry is not carried
        // over. A replacement still fires event type 1.
        if ((idx = findEntryById(id)) >= 0) {
            dataSourceObjects.setElementAt(new DataSourceEntry(id,source,filter, localeIn),idx);
        } else {
            dataSourceObjects.addElement(new DataSourceEntry(id,source,filter,localeIn));
        }
        // event type 1: filter added
        throwEvent(1,filter);
        return true;
    }

    
    public boolean removeDataSource(Object id) {
        int count = getNumberDataSources();
        int idx;
        DataSourceEntry entry = null;
        // A null id removes index 0, the default entry, which matches how getDataSource resolves
        // null.
        if (id == null)
            idx = 0;
        else
            idx = findEntryById(id);
        if (idx < 0 || idx >= count) return false;
        entry = (DataSourceEntry) dataSourceObjects.elementAt(idx);
        dataSourceObjects.removeElementAt(idx);
        // event type 2: filter removed
        if (entry != null)
            throwEvent(2,entry.filter);
        return true;
    }

    public int getNumberDataSources() {
        int count = 0;
        if (dataSourceObjects != null)
            count = dataSourceObjects.size();
        return count;
    }
    
    public boolean setMetaData(Object id, Object metaData){
        DataSourceEntry entry = getEntry(findEntryById(id));
        if (entry == null) return false;
        entry.metaData = metaData;
        return true;
    }
    
    public Object getMetaData(Object id) {
        DataSourceEntry entry = getEntry(findEntryById(id));
        if (entry == null) return null;
        return entry.metaData;
    }
    
    public boolean addDataListener(Object listener) {
        // Only DataListenerInterface instances are accepted, which keeps the cast in throwEvent
        // valid.
        if (listener == null || !(listener instanceof DataListenerInterface))
            return false;
        if (listeners == null) return false;
        // Duplicates are refused so each listener is notified once per change.
        if (listeners.contains(listener)) {
            return false;
        }
        listeners.addElement(listener);
        return true;
    }
    
    public boolean removeDataListener(Object listener) {
        int idx;
        if (listener == null)
            return false;
        if ((idx = listeners.indexOf(listener)) < 0)
            return false;
        listeners.removeElementAt(idx);
        return true;        
    }
    
}// end Class DvrData
