/*
 * Keeps a reordering of a data source's rows, sorted on one or more variables in ascending or
 * descending order, and maps display positions to row numbers. setSort checks the variables and
 * calls doSort, which heap-sorts the whole index array on the first variable and then each later
 * variable only within the runs of equal values left by the one before. getSortedIndex reads the
 * resulting `indexes` array, either directly or through a cached reordering for a filter that has
 * a subset list. The context listens to its source and to every cached filter, so that
 * dataFilterChanged can rebuild the sort or drop stale caches.
 */
package com.ralnoro.graphics.data.sort;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.DynamicIntArray;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.StringCompare;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * SortContext provides a way to perform a sort on any provided
 * DataFilterReadInterface source.
 */


public class SortContext implements DataFilterListenerInterface {
    /**
     * With SORT_DATA, doSort nulls `indexes`, so getSortedIndex hands back every position
     * unchanged and the rows stay in source order.
     */
    public static final int SORT_DATA = 0;
    public static final int SORT_ASCENDING = 1;
    public static final int SORT_DESCENDING = -1;

    protected DataFilterReadInterface source = null;
    protected int sortDirection = SORT_DATA;

    protected String[] variables = null;
    /**
     * When false, getSortedIndex ignores the sort and returns the position it was given.
     */
    protected boolean isLocal = true;

    /**
     * Maps sorted position to source row number, for example [2,0,1] means row 2 is shown first;
     * it starts as the identity over all observations.
     */
    protected int[] indexes = null; //note that this is -NOT- the subset list
    /**
     * Keyed by variable, each value holds the ascending, inclusive end positions of runs of equal
     * values after that variable was sorted.
     */
    protected Hashtable byGroups = new Hashtable();
    /**
     * Keyed by filter, each value holds that filter's subset positions in this sort's order;
     * entries are built lazily and dropped on change events.
     */
    protected Hashtable sortedSubsetLists = new Hashtable(); //subset lists sorted by this context

    /*
     * Java Constructor
     * @param model to sort
     */
    SortContext(Object model) {
        if(model == null){
            throw new IllegalArgumentException("Null filter not allowed for sort context");
        }

        source = FilterFactory.getDataSourceFilter(model);

        if(source == null)
            throw new IllegalArgumentException("Invalid model in SortContext");

        // Registering here lets dataFilterChanged re-sort when the source reports a change.
        source.addDataFilterListener(this);

        indexes = new int[source.getNumberObservations(-1)];

        for(int i = 0; i < indexes.length; i++)
            indexes[i] = i;
    }

    /**
     *  Restarts the sort on a new variable with new direction
     *  @param direction new direction to sort with
     *  @param newVariables new list of variables to sort
     *  @return the sort worked
     */

    boolean setSort(int direction, String[] newVariables){
        if(direction != SORT_ASCENDING && direction != SORT_DATA && direction != SORT_DESCENDING)
            return false;

        if(newVariables == null)
            return false;

        // An empty variable list is rejected before any state changes.
        int count = Extract.getNumberItems(newVariables, Extract.getSourceType(newVariables));

        if(count < 1)
            return false;

        Enumeration elements = Extract.elements(newVariables);
        int idx = 0;

        String[] vars = new String[count];
        Object o;

        while(elements.hasMoreElements()){
            o = elements.nextElement();

            // A variable the source rejects aborts the call, and the old direction and variables
            // stay in place because they are only assigned after the loop.
            if(!source.verifyVariable(o))
                return false;

            vars[idx++] = o.toString();
        }

        sortDirection = direction;
        variables = vars;

        return doSort();
    }

    public int getSortedIndex(int idx, DataFilterReadInterface fs){
        // Out-of-range positions and an unsorted context fall through as identity, so callers can
        // always use the result as a row index.
        if(!this.isLocal || this.indexes == null || idx < 0 || idx >= indexes.length)
            return idx;

        if(fs == null)
            return indexes[idx];
        else{
            //check subset lists on this DataFilter
            if(fs.getSubsetList() == null){
                // The filter no longer has a subset, so its cached ordering and listener
                // registration are dropped.
                if(sortedSubsetLists.containsKey(fs)){
                    sortedSubsetLists.remove(fs);
                    fs.removeDataFilterListener(this);
                }

                return this.indexes[idx];
            }else{
                //get the cached subset list
                int[] subTmp = (int[])sortedSubsetLists.get(fs);

                // On the first request for this filter, the ordering is built and the filter is
                // listened to, so a later change can clear the cache.
                if(subTmp == null){ //have to create
                    subTmp = getSortedSubsetList(fs);
                    sortedSubsetLists.put(fs, subTmp);
                    fs.addDataFilterListener(this);
                }

                return subTmp[idx];
            }
        }
    }

    /*
     * Builds the subset list of the filter in the order of this sort
     */
    private int[] getSortedSubsetList(DataFilterReadInterface fs){
        // Walks rows in sorted order and keeps those in the filter's current subset, storing each
        // one's position within the subset list; cnt counts the filled slots.
        int[] subTmp = new int[fs.getNumberObservations(-1)];
        int cnt = 0;

        for(int i = 0; i < indexes.length; i++){
            if(fs.isIndexInCurrentSubset(indexes[i]))
                subTmp[cnt++] = getIndexOf(this.indexes[i], (int[])fs.getSubsetList());
        }

        return subTmp;
    }

    /*
     * Returns the index of the item in 'list' that == 'idx'
     */
    private int getIndexOf(int idx, int[] list){
        // A linear scan that keeps the last matching position and returns `idx` itself when the
        // value is absent from the list.
        int ret = idx;

        for(int i = 0; i < list.length; i++)
            if(idx == list[i])
                ret = i;

        return ret;
    }

    /*
     * Returns the source for the sort operation
     */
    public Object getSource(){
        return source.getSource();
    }

    /*
     * Returns the current sort order
     */
    public int getSortOrder(){
        return sortDirection;
    }

    /*
     * Returns the current sort variables
     */
    public String[] getSortVariables(){
        return variables;
    }

    /*
     * Does the actual sort operation across the source for all sort variables
     * NOTE: Relies on a stable sort to work!!
     */
    private boolean doSort() {
        if(source == null || variables == null || variables.length <= 0)
            return false;

        if(sortDirection == SORT_DATA){
            indexes = null;
            variables = null;

            return true;
        }

        // Indexes are rebuilt as the identity if an earlier SORT_DATA call cleared them.
        if(indexes == null){
            indexes = new int[source.getNumberObservations(-1)];

            for(int i = 0; i < indexes.length; i++)
                indexes[i] = i;
        }

        // Groups from an earlier sort must not be merged into this one, because setByGroups
        // appends to existing entries.
        this.byGroups.clear();

        String prev = null;
        for(int v = 0; v < variables.length; v++){
            String tmp = variables[v];
            int[] byList;

            int start = 0;
            int end = -1;

            // A later variable is sorted only inside each run of equal values of the previous
            // variable. For example, values [1,1,2,2,2] give ends [1,4], so the ranges 0..1 and
            // 2..4 are sorted separately.
            if(prev != null && (byList = this.getByGroups(prev)) != null){                  //perform BY group sort
                for(int b = 0; b < byList.length; b++){
                    start = end + 1;
                    end = byList[b];

                    if(!heapSort(this.source, tmp, start, end))
                        return false;
                }
            }else{                                                                          //normal sort
                // The first variable, or one whose predecessor has no groups, is sorted over all
                // observations.
                if(!heapSort(this.source, tmp, start, source.getNumberObservations(-1) - 1))
                    return false;
            }

            prev = tmp;
        }

        return true;
    }

    /*
     * Gets the BY group indices for the specified variable
     */
    private int[] getByGroups(Object by){
        return (int[])this.byGroups.get(by);
    }

    /*
     * Adds BY group information after a heapsort
     */
    private void setByGroups(Object by, int[] byGrp){
        // Each group sort of the same variable adds its run ends here, and the ranges are visited
        // in ascending order, so the merged list stays ascending.
        int[] tmp = (int[])this.byGroups.get(by);
        DynamicIntArray dia = null;
        int[] ret = null;

        //merge arrays if needed
        if(tmp != null){
            dia = new DynamicIntArray();

            for(int i = 0; i < tmp.length; i++)
                dia.add(tmp[i]);

            for(int i = 0; i < byGrp.length; i++)
                dia.add(byGrp[i]);

            ret = new int[dia.getNumberElements()];

            for(int i = 0; i < ret.length; i++)
                ret[i] = dia.get(i);
        }else{
            ret = byGrp;
        }

        this.byGroups.put(by, ret);
    }

    /*
     * Swap util routine
     */
    private void swap(int idx1, int idx2){
        // Invalid or equal positions are ignored silently instead of throwing.
        if(idx1 < 0 || idx1 >= indexes.length || idx2 < 0 || idx2 >= indexes.length || idx1 == idx2)
            return;

        int tmp = indexes[idx1];

        indexes[idx1] = indexes[idx2];
        indexes[idx2] = tmp;
    }

    /*
     * Actual heapsort algo
     */
    private boolean heapSort(DataFilterReadInterface source, Object property, int start, int end){
        if(source == null)
            return false;

        int col = source.getVariableIndex(property);

        if(col < 0 || col >= source.getNumberVariables())
            return false;

        // Heap positions are offsets from start. The children of position p are start+2(p-start)+1
        // and +2, and n is the current heap size.
        int n = end - start + 1;
        int N = n;
        Object lastVal = null;

        // Builds a heap whose root is the element compare ranks highest. Because compare flips
        // with the direction, ascending ends with the largest value last, and descending with the
        // smallest last.
        for(int i = start + n/2 - 1; i >= start; i--)
            heapify(source, col, i, start, n);

        DynamicIntArray dia = new DynamicIntArray();

        for(int i = N; i >= 1; i--){
            swap(start + i - 1, start);
            // After the root moves to the end of the heap, it is bubbled past following equal
            // values that have smaller row numbers, so equal values keep ascending source row
            // order.
            stabalizeIndexList(source, col, start + --n);
            Object curVal = source.getValue(col, getSortedIndex(start+i-1, null));

            // Extraction runs from the end backward, so a changed value marks the last position of
            // a run. Sorted values [1,1,2,2,2] record 4, then 1.
            if(compare(lastVal, curVal) != 0){
                dia.add(start + i - 1);
                lastVal = curVal;
            }

            heapify(source, col, start, start, n);
        }

        int[] retVal = new int[dia.getNumberElements()];

        // Reverses the recorded positions into ascending order, for example [4,1] becomes [1,4].
        for(int i = retVal.length-1, j = 0; i >= 0; i--, j++){                  //invert array
            retVal[i] = dia.get(j);
        }

        this.setByGroups(property, retVal);

        return true;
    }

    /*
     * Make the index list stable
     */
    private void stabalizeIndexList(DataFilterReadInterface source, int col, int idx){
        if(idx >= indexes.length)
            return;

        // For example, if position 5 holds row 9 and position 6 holds row 4 with the same value,
        // they are swapped to give rows [4,9]; the walk stops at the first different value or
        // larger row.
        Object val = source.getValue(col, indexes[idx]);

        int last = idx;
        for(int i = idx+1; i < indexes.length; i++){
            if(compare(val, source.getValue(col, indexes[i])) != 0)
                break;

            if(indexes[i] < indexes[last]){
                swap(last, i);
                last = i;
            }else{
                break;
            }
        }
    }

    /*
     * Utility routine for heapsort
     */
    private void heapify(DataFilterReadInterface source, int col, int left, int start, int n){
        int largest;
        // Children are computed relative to start, so a heap can be built over any sub-range of
        // `indexes`.
        int l = start + 2 * (left - start) + 1;
        int r = start + 2 * (left - start) + 2;

        if(l < start + n && compare(source.getValue(col, getSortedIndex(l, null)), source.getValue(col, getSortedIndex(left, null))) > 0){
            largest = l;
        }else{
            largest = left;
        }

        if(r < start + n && compare(source.getValue(col, getSortedIndex(r, null)), source.getValue(col, getSortedIndex(largest, null))) > 0){
            largest = r;
        }

        // After a swap the displaced element may break the heap below, so the fix-up recurses down
        // that branch.
        if(largest != left) {
            swap(left, largest);

            heapify(source, col, largest, start, n);
        }
    }

    /*
     * Compare routine - handles missing values
     */
    private int compare(Object o1, Object o2){
        // Only the sign of the result is used by callers, so ±999 behaves like ±1. Null against
        // non-null, and number against non-number, ignore the direction, so nulls always come
        // before values and numbers before other values.
        if(o1 == null && o2 == null)
            return 0;
        else if(o1 != null && o2 != null){
            if(o1 instanceof Number){
                if(!(o2 instanceof Number))
                    return -999;
                
                double d1 = ((Number)o1).doubleValue();
                double d2 = ((Number)o2).doubleValue();

                // NaN counts as the lowest number, so it comes first when ascending and last when
                // descending.
                if(Double.isNaN(d1) && Double.isNaN(d2))
                    return 0;
                else if(Double.isNaN(d1))
                    return sortDirection == SORT_ASCENDING ? -1 : 1;
                else if(Double.isNaN(d2))
                    return sortDirection == SORT_ASCENDING ? 1 : -1;
                else if(d1 < d2)
                    return sortDirection == SORT_ASCENDING ? -1 : 1;
                else if(d2 < d1)
                    return sortDirection == SORT_ASCENDING ? 1 : -1;
                else
                    return 0;
            }else{
                if(o2 instanceof Number)
                    return 999;

                // Non-numeric values compare by their string form through StringCompare, negated
                // for descending.
                return sortDirection == SORT_DESCENDING ? 
                        -StringCompare.compareTo(o1.toString(), o2.toString()) : 
                        StringCompare.compareTo(o1.toString(), o2.toString());
            }
        }
        else
            return o1 == null ? -999 : 999;
    }

    public void dataFilterChanged(DvrDataFilterEvent dfe) {
        if(dfe.type == 3){
            // A change in the source itself discards all subset caches and re-sorts from the
            // identity, because row positions may have changed.
            if(dfe.source == this.source){          //reset
                this.sortedSubsetLists.clear();
                this.indexes = new int[source.getNumberObservations(-1)];

                for(int i = 0; i < indexes.length; i++)
                    indexes[i] = i;

                doSort();
            }else{
               // A change in another filter only invalidates that filter's cached ordering, which
               // getSortedIndex rebuilds on its next request.
               if(this.sortedSubsetLists.containsKey(dfe.source))     //clear cache
                    this.sortedSubsetLists.remove(dfe.source);
            }
        }
    }
}
