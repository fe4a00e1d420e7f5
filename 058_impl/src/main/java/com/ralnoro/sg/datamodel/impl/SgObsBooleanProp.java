package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPropertyListener;
import com.ralnoro.sg.datamodel.ObsPropertyModel;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * One bit per observation ordinal. Every mutator keeps m_numNonZeroBits equal to the number of set
 * bits below m_numObs, so counts need no scan.
 */
public class SgObsBooleanProp implements ObsPropertyModel {

    public static final int ACTION_SET = 1;
    public static final int ACTION_TOGGLE = 2;
    public static final int ACTION_CLEAR = 3;
    
    protected DataModel m_dataModel;
    protected BitSet m_bits;
    protected int m_numObs;
    protected int m_numNonZeroBits;
    protected boolean m_defaultValue;
 
    //
    // structures needed to implement ObsPropertyModel
    //
    protected ArrayList m_listenerList = new ArrayList();
    
    //
    // structures used to build lists of deferred updates
    //
    protected int[] m_obsList;      // list of observations to batch
    protected int m_numBatched;     // number of observations batched
    
    /** 
     * this flag will be true while events from this model are being compiled
     * into a single event for broadcast later.  It is set by the model
     * and checked in fireValueChanged().
     */
    protected boolean m_isAdjusting; 
    /** Constructor. */
    public SgObsBooleanProp(DataModel dm, boolean defaultValue) {
        m_dataModel = dm;
        m_defaultValue = defaultValue;
        m_numObs = m_dataModel.getNumObs();
        
                
        m_bits = new BitSet(m_numObs);
        if (m_defaultValue) {
            for (int i = 0; i < m_dataModel.getNumObs(); i++) {
                m_bits.set(i);
                m_numNonZeroBits = m_dataModel.getNumObs();
            }
        } else {
            for (int i = 0; i < m_dataModel.getNumObs(); i++) {
                m_bits.clear(i);
            }
        }

    }
    
    /** Mutator for individual observations */
    public void set(int obsIdx) {
        // An unchanged bit fires no event and leaves the count alone.
        if (m_bits.get(obsIdx))
            return;
        m_bits.set(obsIdx);
        m_numNonZeroBits++;
        fireValueChanged(ACTION_SET, obsIdx);    
    }
    
    /** Batch version fires a single event **/
    public void set(int[] obsList) {
        if(obsList==null) throw new IllegalArgumentException();
        for(int i=0; i < obsList.length; ++i) {
            int idx = obsList[i];
            // Duplicates and already-set entries are counted once, but the event still lists the
            // whole array.
            if(! m_bits.get(idx)) {
                m_bits.set(idx);
                m_numNonZeroBits++;
            }
        }
        fireValueChanged(ACTION_SET, obsList, obsList.length);    
    }
    
    /** Sets entire obs range to true. */
    public void setAll() {
        // The counter shows every bit is set, so there is nothing to change or report.
        if (m_numNonZeroBits == m_numObs)
            return;
        
        for (int i = 0; i < m_numObs; i++) {
            if (!m_bits.get(i))
                m_bits.set(i);
        }
        m_numNonZeroBits = m_numObs;
        // A whole-range change is reported as a null list with length 0.
        fireValueChanged(ACTION_SET, null, 0);    
    }
    
    /** Mutator */
    public void clear(int idx) {
        if(!m_bits.get(idx)) return;
        m_bits.clear(idx);
        m_numNonZeroBits--;
        fireValueChanged(ACTION_CLEAR, idx);    
    }

    /** Allows batch clearing of an obs list **/
    public void clear(int[] obsList) {
        if(obsList==null) throw new IllegalArgumentException();
        for(int i=0; i < obsList.length; ++i) {
            int idx = obsList[i];
            if(m_bits.get(idx)) {
                m_bits.clear(idx);
                m_numNonZeroBits--;
            }
        }
        fireValueChanged(ACTION_CLEAR, obsList, obsList.length);    
    }
    
    /** Clears all obs */
    public void clearAll() {
        if (m_numNonZeroBits == 0)
            return;
        
        // Clearing the set against itself clears every bit, including any past m_numObs.
        m_bits.andNot(m_bits);
        m_numNonZeroBits = 0;
        fireValueChanged(ACTION_CLEAR, null, 0);    
    }
    
    /** Toggles the state */
    public void toggle(int idx) {
        if(m_bits.get(idx)) {
            m_bits.clear(idx);
            m_numNonZeroBits--;
        } else {
            m_bits.set(idx);
            m_numNonZeroBits++;
        }
        fireValueChanged(ACTION_TOGGLE, idx);    
    }

    /** Toggle a list of ints */
    public void toggle(int[] obsList)
    {
        if(obsList==null) {
            throw new IllegalArgumentException();
        }
        for(int i =0; i < obsList.length; ++i) {
            int idx = obsList[i];
            // An index listed twice is flipped twice and ends unchanged, and the count stays
            // correct.
            if(m_bits.get(idx)) {
                m_bits.clear(idx);
                m_numNonZeroBits--;
            } else {
                m_bits.set(idx);
                m_numNonZeroBits++;
            }
        }
        fireValueChanged(ACTION_TOGGLE, obsList, obsList.length);    
    }
    
    /** Toggles all obs */    
    public void toggleAll() {
        for(int i =0; i  < m_numObs; ++i) {
            if(m_bits.get(i)) {
                m_bits.clear(i);
                m_numNonZeroBits--;
            } else {
                m_bits.set(i);
                m_numNonZeroBits++;
            }
        }
        fireValueChanged(ACTION_TOGGLE, null, 0 );    
    }

    /** Accessor */
    public final boolean get(int ordinal) {
        return m_bits.get(ordinal);
    }
    /**
    * Add a ObsPropertyListener to the series.  The listener will receive a ObsPropertyEvent
    * when some or all of the series property changes.
    * @param l a ObsPropertyListener
    */
    public void addObsPropertyListener(ObsPropertyListener l) {
        // Null and already-registered listeners are ignored.
        if(l!=null && m_listenerList.indexOf((Object)l)<0)
            m_listenerList.add((Object)l);
    }
    /**
    * Removes a ObsPropertyListener from those registered on the series.
    * @param l a ObsPropertyListener
    */
    public void removeObsPropertyListener(ObsPropertyListener l) {
        m_listenerList.remove((Object)l);
    }

    protected void fireValueChanged(int action, int ordinal[], int length) {
        // While adjusting, events are dropped, not queued.
        if(isAdjusting()) return;

        Object[] listeners = m_listenerList.toArray();
        int n = listeners.length;
        if(n==0) return;
        // No event is built without listeners. All listeners receive the same event object.
        SgObsBooleanPropEvent evt = new SgObsBooleanPropEvent(this, action, ordinal, length);
        for(int i = 0; i < n; i++)
            ((ObsPropertyListener)listeners[i]).obsPropertyChanged(evt);
    }
    
    protected void fireValueChanged(int action, int observation) {
        fireValueChanged(action, new int[]{observation}, 1);
    }

    public DataModel getDataModel() {
        return m_dataModel;
    }
        
    public int getNumListeners() {
        return m_listenerList.size();
    }

    //
    // Values are taken from the list cyclically; one event is fired for
    // the set observations and one for the cleared ones.
    //
    public void setValues(int ordinal[], ArrayList val){
        try{
            // Set ordinals fill pattern from the front and cleared ones from the back. Each
            // ordinal adds at most one entry, so the two blocks never overlap.
            int[] pattern = new int[ordinal.length];
            // Suppresses the per-observation events fired by set() and clear().
            setAdjusting(true);
            int p=0;
            int q=0;
            int t=0;
            for(int i = 0; i < ordinal.length; ++i){
                int j = ordinal[i];
                // Values repeat cyclically: with values [true, false], five ordinals get true,
                // false, true, false, true.
                if(t>=val.size()){ t=0; }
                boolean v = ((Boolean)val.get(t)).booleanValue();
                if(v){
                    if(!m_bits.get(j)){
                        set(j);
                        pattern[p++]=j;
                    }
                } else {
                    if(m_bits.get(j)){
                        clear(j);
                        ++q;
                        // The cleared block ends up in reverse order of the visit.
                        pattern[ordinal.length-q]=j;
                    }
                }
                ++t;
            }
            setAdjusting(false);
            if(p>0) fireValueChanged(SgObsBooleanPropEvent.SET, pattern, p);
            if(q>0){
                // The event reads from index 0, so the cleared block is moved to the front. When
                // every ordinal was cleared, it already starts there.
                if(q<ordinal.length)
                    System.arraycopy(pattern, ordinal.length-q, pattern, 0, q);
                fireValueChanged(SgObsBooleanPropEvent.CLEARED, pattern, q);
            }                
        }catch (Exception e) {
            // Bits changed before the failure stay changed. A non-Boolean element, an empty value
            // list or a bad ordinal all end here.
            setAdjusting(false);
            throw new IllegalArgumentException();
        }   
    }
    
    public void setValue(int ordinal, Object value){
        try{
            if(((Boolean)value).booleanValue()) set(ordinal);
            else clear(ordinal);
        }catch (Exception e) {throw new IllegalArgumentException();}
    }
    
    public void setAllValues(Object value){
        try{
            if(((Boolean)value).booleanValue()) setAll();
            else clearAll();
        }catch (Exception e) {throw new IllegalArgumentException();}
    }
       
    public Object getValue(int ordinal){
        return new Boolean(get(ordinal));
    }
    
    public int getNumObsWith(Object value){
        try{
            // Answered from the counter. Anything but a Boolean is rejected.
            return (((Boolean)value).booleanValue()) ? m_numNonZeroBits : m_numObs-m_numNonZeroBits;
        }catch (Exception e) {throw new IllegalArgumentException();}
    }

    //
    // these methods notify this model that certain changes have taken place
    // to the DataModel.
    //
    /**
     * Notify ObsPropertyModel that new Obs have been added to model.
     */
    public void obsAdded(int ordinal, int n) {

        // Bits are shifted from the top down so none is overwritten before it is copied. With 5
        // obs, adding 3 at ordinal 2 moves bits 4..2 to 7..5, then 2..4 take the default.
        for(int i = m_numObs-1; i >= ordinal; --i) 
            if(m_bits.get(i)) m_bits.set(i+n);
            else m_bits.clear(i+n);
            
        if (m_defaultValue) {
            for (int i = ordinal; i < ordinal + n; i++) 
                m_bits.set(i); 
            m_numNonZeroBits += n;
        } else {
            for(int i = ordinal; i < ordinal + n; ++i)
                m_bits.clear(i);        // set a bunch of bits to zero...
        }
        m_numObs += n;  // update obs count...
    }

    public void obsMoved(int ordinal, int destOrdinal, int n) {
        // The moved block is saved, the bits between it and the destination shift into the gap,
        // then the block is written back.
        boolean[] state = new boolean[n];
        for(int j = 0, i = ordinal; j < n; j++, i++)
            state[j] = m_bits.get(i); 
        
        if(ordinal < destOrdinal) {
            for(int j=ordinal + n, i = ordinal ; j <=destOrdinal; i++, j++) 
                if(m_bits.get(j)) 
                    m_bits.set(i);
                else
                    m_bits.clear(i);
            // Moving forward, destOrdinal is the last position of the block. For ordinal 2, n 3
            // and destination 9, bits 5..9 shift to 2..6 and the block lands at 7..9.
            ordinal = destOrdinal  - n + 1;        
        } else if(ordinal > destOrdinal) {
            for(int j = ordinal - 1, i=  ordinal + n - 1; j >= destOrdinal; j--, i--) 
                if(m_bits.get(j)) 
                    m_bits.set(i);
                else
                    m_bits.clear(i);
            // Moving backward, destOrdinal is the first position. For ordinal 6, n 2 and
            // destination 1, bits 1..5 shift to 3..7 and the block lands at 1..2.
            ordinal = destOrdinal;
        }
        
        for(int j = 0,  i = ordinal; j < n; j++, i++) 
            if(state[j])
                m_bits.set(i);
            else
                m_bits.clear(i);

    }
    public void obsMoved(int index[], int n, int destOrdinal){
        // moves items in index to items in (index+dest). At first this looks to 
        // be two contigious regions, however to move them, childrens must choose a 
        // region, in which case, we have three contigious regions. 
        
        // figure out were to split:
        int pivot = -1;
        // pivot is the last entry at or below destOrdinal. With index ascending, entries up to it
        // sit at or below the destination and the rest above it.
        for(int i =0; i < n; ++i)
            if(index[i] <= destOrdinal) pivot = i;
        // Every entry is below the destination.
        if(pivot == n-1 && index[pivot] < destOrdinal) ++pivot; 
        
        // With index ascending, each single move only shifts positions beyond the entries still
        // waiting, so their recorded ordinals stay valid.
        if(pivot < 0) {
            
        for(int i = 0, dest = destOrdinal; i < n; i++,  dest++) 
            obsMoved(index[i], dest, 1);
        }
        else if(pivot >= n) {
            for(int i = n-1, dest = destOrdinal; i >= 0; i--, dest--)
                obsMoved(index[i],  dest, 1);
        } else {
            // Entries at or below pack downward, ending at destOrdinal. The others follow from
            // destOrdinal + 1.
            for(int i =pivot, dest = destOrdinal; i >= 0; --i, dest--)
                obsMoved(index[i], dest, 1);
            for(int i = pivot + 1, dest = destOrdinal + 1; i < n; ++i, dest++)
                obsMoved(index[i], dest, 1);            
        }
        
    }
        
    // ordinals must be sorted (from smallest to largest)
    public void obsDeleted(int startObs, int endOrd) {
        
        
        // Deleted bits are counted before the shift overwrites them.
        if(m_numNonZeroBits > 0)
            for (int i = startObs; i <= endOrd; ++i) 
                if(m_bits.get(i))
                    m_numNonZeroBits--;
            

        int move = startObs;
        // Bits after the range move down over it. Bits left past the new m_numObs keep their old
        // values.
        for (int i = endOrd + 1; i < m_numObs; i++) {
            if (m_bits.get(i)) 
                m_bits.set(move);
            else
                m_bits.clear(move);
            move++;
        }
            
        m_numObs -= endOrd - startObs +1; 
    }

    public void obsDeleted(int ordinal[], int n) {
        if(n==1) {
           obsDeleted(ordinal[0], ordinal[0]);
           return;
        }
        
        // The list must be ascending, without duplicates. Deleted bits are counted before they are
        // overwritten.
        if(m_numNonZeroBits > 0)
            for(int i =0; i < n; ++i)
                if(m_bits.get(ordinal[i])) 
                    m_numNonZeroBits--;
        
        // now copy...
        int dest = 0 + ordinal[0];
        // The runs between deleted ordinals are copied down contiguously. Deleting {1, 4} from 8
        // obs moves 2,3 to 1,2 and 5..7 to 3..5.
        for(int i = 0; i < n;  ++i) {
            int end = i < (n-1) ? ordinal[i+1] : m_numObs; // stop at one past end
            for(int src = ordinal[i] + 1; src < end; ++src) {
                if (m_bits.get(src))
                    m_bits.set(dest);
                else
                    m_bits.clear(dest);
                ++dest;
            }
            
        }
        m_numObs -= n;
    } 
        
    
    /**
     * Sets the adjusting state; while it is true no events are fired.
     * @param startationState if the event is being compiled but not
     * yet broadcast to listeners.
     */
    protected void setAdjusting(boolean startationState) {m_isAdjusting = startationState;}

    /**
     * See the internel definition of m_isAdjusting
     */
    protected boolean isAdjusting() {return m_isAdjusting;}

    
    //
    // rest of methods are needed to implement the ObsPropertyModel functionality
    //
    
    /* (non-Javadoc)
     * @see com.ralnoro.sg.datamodel.ObsPropertyModel#isComparable()
     */
    public boolean isComparable() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.sg.datamodel.ObsPropertyModel#isMissing(int)
     */
    public boolean isMissing(int obs) {
        // This property has no missing state.
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.sg.datamodel.ObsPropertyModel#compare(int, int)
     */
    public int compare(int obs1, int obs2) {
        // Unset orders before set.
        int idx1 = get(obs1) ? 1 : 0;
        int idx2 = get(obs2) ? 1 : 0;        
        return idx1 - idx2;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.sg.datamodel.ObsPropertyModel#less(int, int)
     */
    public boolean less(int obs1, int obs2) {
        return (!get(obs1) && get(obs2));
    }

    /* (non-Javadoc)
     * @see com.ralnoro.sg.datamodel.ObsPropertyModel#equal(int, int)
     */
    public boolean equal(int obs1, int obs2) {
        return (get(obs1) == get(obs2));
    }

    /* (non-Javadoc)
     * @see com.ralnoro.sg.datamodel.ObsPropertyModel#greater(int, int)
     */
    public boolean greater(int obs1, int obs2) {
        return (get(obs1) && !get(obs2));
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.sg.datamodel.ObsPropertyModel#beginBatchList(int)
     */
    public void beginBatchList(int capacity) {
        // A capacity of zero or less, or one above m_numObs, falls back to m_numObs.
        if(capacity <= 0 || capacity > m_numObs)
            capacity = m_numObs;
    
        // An existing list is reused. A new one gets two spare slots beyond the capacity.
        if(m_obsList==null)
            m_obsList = new int[capacity+2];
        m_numBatched = 0;
        
    }

    /* (non-Javadoc)
     * @see com.ralnoro.sg.datamodel.ObsPropertyModel#addToBatchList(int)
     */
    public void addToBatchList(int obs) {
 
        // Needs beginBatchList first. A full list grows by half, so length 4 becomes 6.
        if(m_numBatched==m_obsList.length) {
            int[] obsList = new int[m_numBatched+Math.max(1, m_numBatched/2)];
            System.arraycopy(m_obsList, 0, obsList, 0, m_numBatched);
            m_obsList = obsList;
        }
    
        m_obsList[m_numBatched] = obs;
        ++m_numBatched;
        
    }

    /* (non-Javadoc)
     * @see com.ralnoro.sg.datamodel.ObsPropertyModel#processBatchList(int)
     */
    public void processBatchList(int actionType) {

        if(m_numBatched==0)
            return;
        
        // reset to exact size
        if(m_numBatched < m_obsList.length) {
            int[] obsList = new int[m_numBatched];
            System.arraycopy(m_obsList, 0, obsList, 0, m_numBatched);
            m_obsList = obsList;
        }
        
        // An unknown action does nothing. The list stays until endBatchList, so it can be
        // processed again.
        switch (actionType) {
            case SgObsBooleanProp.ACTION_SET:
                set(m_obsList); // batch call
                break;        
                
            case SgObsBooleanProp.ACTION_TOGGLE:
                toggle(m_obsList); // batch call
                break;        
                
            case SgObsBooleanProp.ACTION_CLEAR:
                clear(m_obsList); // batch call
                break;        
            // no default
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.sg.datamodel.ObsPropertyModel#endBatchList()
     */
    public void endBatchList() {
        // cleanup
        m_obsList = null;
        m_numBatched = 0;

    }

    public int getNumObsInBatchList() {
        return m_numBatched;
    }
    
}
