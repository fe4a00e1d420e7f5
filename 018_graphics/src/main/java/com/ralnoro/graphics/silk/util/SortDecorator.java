/*
 * Shows a wrapped TableModel in sorted row order without changing that model. The indexes array
 * maps each view row to a model row. getValueAt, setValueAt and isCellEditable translate rows
 * through it; the other methods pass straight through. sort fills indexes with a stable heap sort
 * on one column. Any change event from the wrapped model rebuilds indexes as the identity, which
 * drops the sort while sortedCol and currentSort keep their values.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.data.StableHeapSort;
import com.ralnoro.graphics.util.StringCompare;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A class for sorting a table model while hiding the fact from
 * any clients.  This class maps the rows through a sorted index
 * for all get and set calls.
 */
public class SortDecorator implements TableModel, TableModelListener { 
    private TableModel realModel; 
    /**
     * View-to-model row map; allocate resizes it to the model's row count after each change event.
     */
    private int[] indexes; 
    
    public int sortedCol = -1;
    
    public static final int ASCENDING = 0;
    public static final int DESCENDING = 1;
    public static final int NONE = 2;
    public int currentSort = NONE; 

    public SortDecorator(TableModel model) { 
    	if (model == null) throw new IllegalArgumentException(
    	        ResourceLoader.getResourceString(
    	                ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS"),
    	                "SortDecorator.Model_must_not_be_null.txt", 
    	                ""));
        realModel=model; 
        realModel.addTableModelListener(this); 
        allocate(); 
        
    } 
    

    public Object getValueAt(int row, int col) { 
        return realModel.getValueAt(indexes[row],col); 
    } 

    public void setValueAt(Object obj,int row,int col) { 
        realModel.setValueAt(obj,indexes[row],col); 
    } 
    
    public void tableChanged(TableModelEvent e) { 
        allocate(); 
    } 
    
    public void sort(int col){ 
    	sort(col, ASCENDING);
    }
    
    public void sort(int col, int dir){ 
    	sortedCol = col;
    	currentSort = dir;  
        int rowCount = getRowCount();
        
        ArrayList values = new ArrayList(rowCount);
        for (int i = 0; i < rowCount; i++) { 
            // Setting indexes[i] to i first means the getValueAt call on the next line reads model
            // row i.
            indexes[i] = i; 
            values.add(getValueAt(i,col));
        }    	
        
        // NONE leaves sortOrder at 0; ASCENDING maps to 1 and DESCENDING to -1 before the value is
        // passed to StableHeapSort.
        int sortOrder = 0;
        switch (currentSort){
        case ASCENDING:
        	sortOrder = 1;
        	break;
        case DESCENDING:
        	sortOrder = -1;
        	break;
        }
        StableHeapSort.heapSort(values, indexes, sortOrder, 0, values.size()-1);
    }
    
    
    public void swap(int i, int j) { 
        int tmp = indexes[i]; 
        indexes[i] = indexes[j]; 
        indexes[j] = tmp; 
    }
    
    /**
     * Takes model row numbers, not view rows, and compares string forms with j first, so it
     * returns 1 when row j's string orders after row i's.
     */
    public int compare(int i, int j, int col) {       
        Object io = realModel.getValueAt(i,col); 
        Object jo = realModel.getValueAt(j,col); 
        
        // Values are compared by their string form
        int c = StringCompare.compareTo(jo.toString(), io.toString());
        return c<0 ? -1 : (c>0 ? 1 : 0); 
    }
    
    private void allocate() { 
        // Identity mapping sized to the current row count; an empty model gives an empty array.
        indexes=new int[getRowCount()]; 
        for (int i=0;i<indexes.length;i++) { 
            indexes[i]=i; 
        } 
    } 
    
    //
    // below is the passthrough methods
    //

    public int getRowCount() { return realModel.getRowCount(); } 
    public int getColumnCount() { return realModel.getColumnCount(); } 
    public String getColumnName(int col) { return realModel.getColumnName(col); } 
    public Class getColumnClass(int col) { return realModel.getColumnClass(col); } 
    public boolean isCellEditable(int row,int col) { 
        return realModel.isCellEditable(indexes[row],col); 
    } 
    /**
     * Listeners are added to the wrapped model, so their events carry model row numbers rather
     * than sorted view rows.
     */
    public void addTableModelListener(TableModelListener t) { realModel.addTableModelListener(t); } 
    public void removeTableModelListener(TableModelListener t) { realModel.removeTableModelListener(t); } 

}
