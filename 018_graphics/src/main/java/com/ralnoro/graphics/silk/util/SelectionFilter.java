package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import java.util.Vector;

/**
 * This class filters the selections of one DataFilterInterface onto
 * zero or more other DataFilterInterfaces
 */

public class SelectionFilter implements DataFilterListenerInterface{
        
    /**
     The DataFilterInterface to watch
     */
    private DataFilterReadInterface filter = null;

    /**
     * The action of this filter: 0 subsets, 2 shows the selected, 3 removes the selected
     */
    private int filterAction = 2;
    
    private Vector targetFilters = new Vector(); 

    public SelectionFilter(DataFilterReadInterface selectionSource, int filterAction){
        filter = selectionSource;
        this.filterAction = filterAction;
        // Registers itself at once, so selectionSource must not be null, and this object stays
        // listed on it.
        filter.addDataFilterListener(this);
    }
    
    public void addTarget(DataFilterReadInterface filter){
        // Null and targets already held (by equals) are ignored, so each target is updated once
        // per change.
        if (filter == null || targetFilters.contains(filter)) return;
        targetFilters.addElement(filter);
    }
    
    public void dataFilterChanged(DvrDataFilterEvent evt){
        // Events from any other filter are ignored; the check is by identity.
        if  (evt.source != filter) return;
        // type 2 signals a change of the selections
        if (evt.type == 2){
            processSelections();
        }
    }
    
    private void processSelections(){        
        SelectionIterator si = filter.getSelections();        
        int[] selections = new int[si.cardinality()];
        // Stops at whichever runs out first; if the iterator yields fewer indices than
        // cardinality, the tail entries stay 0.
        for (int i=0; i<selections.length && si.hasMoreSelections(); i++){
            selections[i] = si.nextSelectedIndex();
        }
        
        for(int i=0; i < targetFilters.size(); i++){            
            DataFilterReadInterface tfilter = (DataFilterReadInterface) targetFilters.elementAt(i);
            // Only filter if the target has the same source as this filter
            if (tfilter.getSource()== filter.getSource()){
                switch (filterAction){
                    case 2:
                        // Resetting every row first and then flipping the selected ones leaves
                        // exactly the selection graphed; case 3 is the inverse. Reversing the two
                        // calls would wipe out the selection.
                        tfilter.setAllGraphed(false);
                        tfilter.setGraphed(selections, true);                                        
                        break;
                    case 3:
                        tfilter.setAllGraphed(true);
                        tfilter.setGraphed(selections, false);
                        break;                                
                    case 0:
                        tfilter.setSubsetList(selections);
                        break;                    
                }
            }
        }
    } 
}
