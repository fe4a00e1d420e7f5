/*
 * Keeps a permutation of a DataModel's observation indices ordered by the keys of an
 * SgObsSortPolicy, and splits it into groups of observations whose keys all compare equal. init
 * builds one comparator per key. doPermutation resets m_obs to the identity, moves observations
 * missing in the first key to the end, sorts the rest with a three-way quicksort, records where
 * each group starts, optionally orders each group by observation index, and then notifies
 * listeners. The data-change callbacks rerun doPermutation. The lookup methods read m_obs in
 * either direction, depending on whether invertPermutation has flipped it.
 */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPermutationListener;
import com.ralnoro.sg.datamodel.ObsPermutationModel;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.PermutationPolicy;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * It implements the permutation of observations as a  ascent/descent order
 * of the values of a set of variables.
 *
 */

public class SgObsSortContext implements ObsPermutationModel {
   // Policy that this context is created according to
   protected DataModel m_dataModel;
   /**
    * Set once by init, and its keys and orders decide the comparators. A second init is refused
    * while this or m_dataModel is non-null.
    */
   protected SgObsSortPolicy m_policy;

   // Helpers to make comparisons
   protected int m_numKeys;
   /**
    * Holds one comparator per policy key, in key order. compare and compareToMedian try them in
    * turn, so the first key dominates and later keys only break ties.
    */
   protected SgObsComparator[] m_comparators;

   // Permutation result
   protected int[] m_obs;
   /**
    * These are the bounds of the range last handed to sort. doPermutation passes 0 and the
    * observation count, and invertPermutation uses m_toIndex as the number of entries to invert.
    */
   protected int m_fromIndex, m_toIndex;
   /**
    * Counts the runs of equal keys in sorted order. It is zero when the model has no observations.
    */
   protected int m_numGroups;
   /**
    * Holds the sorted position of each group's first observation, in ascending order. Only the
    * first m_numGroups entries are meaningful, because the array may be longer.
    */
   protected int[] m_firstInGroups;
   /**
    * When true, observations inside one group are listed by ascending observation index rather
    * than in the order the quicksort leaves them.
    */
   protected boolean m_isNaturalInGroups; 
   /**
    * True while m_obs maps observation index to sorted position instead of sorted position to
    * observation index.
    */
   protected boolean m_isInverted;

   // Count of references
   protected int m_refCount;

   // List of listeners
   protected ArrayList m_listenerList = new ArrayList();

   // If is natural in groups
   public void setNaturalInGroups(boolean flag) {
     // Re-sorts only when the flag really changes, because doPermutation rebuilds the whole order
     // and notifies every listener.
     if (isNaturalInGroups() != flag) {
         m_isNaturalInGroups = flag;
         doPermutation();
     }
   }
   public boolean isNaturalInGroups() {
     return m_isNaturalInGroups;
   }

   // Add a listener of the permutation
   public void addObsPermutationListener(ObsPermutationListener l) {
      // A null listener is ignored, and one already present by equals is not added again, so each
      // listener is told once per re-sort.
      if (l != null) {
         if (m_listenerList.indexOf(l) < 0)
            m_listenerList.add(l);
      }
   }

   // Remove a listener of the permutation from the list
   public void removeObsPermutationListener(ObsPermutationListener l) {
      m_listenerList.remove(l);
   }

   // Notify all listeners that the permutation has been re-sorted
   protected void fireSortContextChanged() {
         // Each listener receives this context and reads the new order through it.
         int size = m_listenerList.size();
         for (int i = 0; i < size; i++) {
            ObsPermutationListener l = (ObsPermutationListener)m_listenerList.get(i);
            l.obsRepermuted(this);
         }
   }

   /*
    * Initialization methods
    * Only called once after the permutation is created but before
    * its target data model and policy are set.
    */

   // Initialize the data model and sort policy of the permutation
   public void init(DataModel dataModel, PermutationPolicy policy) {
      // init may run only once. The comparators are never rebuilt, so a context stays bound to one
      // data model and one policy.
      if (m_policy != null || m_dataModel != null)
         throw new IllegalArgumentException(
            "Try to initialize a permutation more than once");
      if (dataModel == null || policy == null)
         throw new IllegalArgumentException();
      // The cast accepts only the sort policy implementation; any other PermutationPolicy fails
      // here with a ClassCastException.
      m_policy = (SgObsSortPolicy)policy;
      m_dataModel = dataModel;
      m_numKeys = m_policy.getNumKeys();
      m_comparators = new SgObsComparator[m_numKeys];
      for (int i = 0; i < m_numKeys; i++) {
         Object key = m_policy.getKey(i);
         // An Integer key is a variable index. The variable's type in the data model selects a
         // numeric, character or generic comparator, and any other type is rejected.
         if (key instanceof Integer) {
            int varIndex = ((Integer)key).intValue();
            if (m_dataModel.isVarNumeric(varIndex))
               m_comparators[i] = new SgObsNumericComparator(m_dataModel, varIndex);
            else if (m_dataModel.isVarCharacter(varIndex))
               m_comparators[i] = new SgObsStringComparator(m_dataModel, varIndex);
            else if (m_dataModel.isVarGeneric(varIndex))
               m_comparators[i] = new SgObsGenericComparator(m_dataModel, varIndex);
            else
               throw new IllegalArgumentException("wrong variable type");
         }
         else if (key instanceof ObsPropertyModel) {
            // A property key is compared through the property model itself. Its constructor
            // rejects a property that is not comparable.
            m_comparators[i] = new SgObsPropertyComparator((ObsPropertyModel)key);
         }
         // true from the policy means ascending; false makes the comparator negate every result.
         m_comparators[i].setOrder(m_policy.getOrder(i));
      }
   }

   // Get the target data data model
   public DataModel getDataModel() {
      return m_dataModel;
   }

   // Get the current sort policy
   public PermutationPolicy getPolicy() {
      return m_policy;
   }

   // Check if the current sort policy is what is given
   public boolean checkPolicy(PermutationPolicy policy) {
         // Delegates to the policy's equals, which requires the same data model instance and equal
         // keys and orders.
         return m_policy.equals(policy);
   }

   // Add one reference to this permutation
   public void addReference() {
      // The count is only tracked here. fireReferenceCountChanged is empty in this class, so only
      // a subclass that overrides it reacts to the change.
      m_refCount ++;
      fireReferenceCountChanged();
   }

   // release one reference of this permutatioin
   public void release() {
      m_refCount --;
      fireReferenceCountChanged();
   }

   // Return the number of references
   public int getNumReferences() {
      return m_refCount;
   }

   // Do the permutation
   public void doPermutation() {
      // Cleared first so an empty model reports zero groups. The early return below then skips the
      // sort and does not notify listeners.
      m_numGroups = 0;
      int numObs = m_dataModel.getNumObs();
      if (numObs == 0) return;
      // The buffer is reused unless it is too small or more than a third larger than needed. With
      // length 100, 80 observations reuse it, while 70 do not (75 > 70), so a new array of 70 is
      // made.
      if (m_obs == null || m_obs.length < numObs || m_obs.length * 0.75 > numObs) {
         m_obs = new int[numObs];
      }
      // Rebuilding the identity makes m_obs a forward map again, so any earlier inversion is
      // discarded.
      m_isInverted = false;
      for (int i = 0; i < numObs; i++)
         m_obs[i] = i;
      // sort stores 0 and numObs in m_fromIndex and m_toIndex, which invertPermutation relies on.
      sort(0, numObs);
      if (numObs > 0) {
         m_numGroups = 1;
         // Adjacent positions that compare unequal start a new group. This works only because the
         // sort has placed equal keys next to each other.
         for (int i = 1; i < numObs; i++) {
            if (compare(i - 1, i) != 0) {
               m_numGroups ++;
            }
         }
      }
      else
         m_numGroups = 0;
      // Reallocated when too short or more than 10% longer than needed. For 10 groups, a 12-slot
      // array is replaced and an 11-slot array is kept.
      if (m_firstInGroups == null || m_firstInGroups.length < m_numGroups ||
          m_firstInGroups.length > m_numGroups * 1.1) {
         m_firstInGroups = new int[m_numGroups];
      }
      if (m_numGroups > 0) {
         int curGroup = 0;
         // Group 0 starts at position 0. This second pass repeats the counting pass's comparisons
         // to fill in the remaining starts.
         m_firstInGroups[curGroup ++] = 0;
         for (int i = 1; i < numObs; i++) {
            if (compare(i - 1, i) != 0) {
               m_firstInGroups[curGroup ++] = i;
            }
         }
      }
      // Insertion-sorts each group by observation index: a group at positions 3..5 holding 9, 2, 5
      // becomes 2, 5, 9. The order between groups is untouched.
      if (isNaturalInGroups()) {
         for (int g = 0; g < m_numGroups; g ++) {
            int start = m_firstInGroups[g];
            int end = getLastInGroup(g);
            for(int i = start + 1; i<=end; i++) { 
                int a = m_obs[i]; 
                int j = i-1; 
                // Scans left past larger indices to find where a belongs within its group.
                while(j>=start && a<m_obs[j]) {
                   j--; 
                }
                if(j<i-1) { 
                   j++; 
                   // Shifts the larger entries one slot right and places a in the gap. When j is
                   // still i-1, nothing moves.
                   System.arraycopy(m_obs, j, m_obs, j + 1, i - j); 
                   m_obs[j]=a; 
                } 
            }
         }
      }
      // Listeners are told only after the groups and the in-group order are final.
      fireSortContextChanged();
   }

   // Invert the permutation
   // This method is provided for the case that we need the other
   // permutation -- from node to the ordinal of the data sequence;
   // whereas the permutation we maintain is from the ordinal of
   // the data sequence to the node
   public void invertPermutation() {
      // Inverts in place by walking each cycle and writing the inverse values negated, so a
      // negative entry marks a slot already done; j counts the entries placed. For [2,0,1], the
      // cycle from slot 0 writes m_obs[2]=0, m_obs[1]=-2 and m_obs[0]=-1, and the final negation
      // gives [1,2,0]. A prior non-empty doPermutation is needed, because this reads m_obs[0] and
      // uses m_toIndex.
      int temp, i, j, k, next;
      // A value of 0 cannot be marked by negation, so a fixed point at slot 0 is counted up front
      // and skipped.
      for (j = i = (m_obs[0] == 0) ? 1 : 0; j < m_toIndex; i++) {
         k = m_obs[i];
         // A positive k means the cycle through i has not been visited yet.
         if (k > 0) {
            temp = i;
            next = m_obs[k];
            while (true) {
               // Slot temp held k, so the inverse maps k back to temp. The value is stored negated
               // to mark k as done.
               m_obs[k] = -temp;
               j++;
               temp = k;
               k = next;
               next = m_obs[k];
               // Reaching the starting slot again means the whole cycle has been rewritten.
               if (temp == i) {
                  break;
               }
            } 
         }
      }
      // Clears the marks, leaving the inverse with non-negative values.
      for (i = 0; i < m_toIndex; i ++)
         m_obs[i] = -m_obs[i];
      // Toggles, so a second call restores the forward map.
      m_isInverted = ! m_isInverted;
   }

   // Check if it is an inverted permutation
   public boolean isInverted() {
      return m_isInverted;
   }

   // Get the observation index at the given sorted position
   public int findIndex(int obs) {
      int index = -1;
      // When inverted, the observation at this position is the slot whose value equals the
      // position, found by linear scan. The result is -1 if no slot matches.
      if (m_isInverted)
         for (int i = 0; i < m_obs.length; i ++) {
            if (m_obs[i] == obs) {
                index = i; break;
            }
         }
      else
         index = m_obs[obs];
      return index;
   }

   // Get the sorted position of the given observation
   public int findOrdinal(int obs) {
      // In the forward map, the position of obs is the slot holding it, found by linear scan. When
      // inverted, the position is read directly.
      int index = -1;
      if (!m_isInverted)
         for (int i = 0; i < m_obs.length; i ++) {
            if (m_obs[i] == obs) {
                index = i; break;
            }
         }
      else
         index = m_obs[obs];
      return index; 
   }

   // Get the number of groups in this permutation
   public int getNumGroups() {
      return m_numGroups;
   }

   // Get the index of the first node in a given group number
   public int getFirstInGroup(int n) {
      return m_firstInGroups[n];
   }

   // Get the index of the last node in a given group number
   public int getLastInGroup(int n) {
      // A group ends one slot before the next group's start. The last group ends at the final
      // observation, counted from the model's current size.
      return (n < m_numGroups - 1 ? m_firstInGroups[n + 1] : m_dataModel.getNumObs()) - 1;
   }

   // Get the number of nodes in a given group number
   public int getNumObsInGroup(int n) {
      return (getLastInGroup(n) - getFirstInGroup(n) + 1);
   }

   // Find the group number containing the given node
   public int findGroup(int obs) {
      // There are no groups before the first non-empty doPermutation, or when the model is empty.
      if (m_numGroups == 0) return -1;
      int order = findOrdinal(obs);
      // Group starts are ascending, so a binary search finds the group. With starts 0, 3, 7 and
      // position 5, the search returns -3 (insertion point 2), and -(-3)-2 gives group 1. An exact
      // hit is the first member of that group.
      int key = Arrays.binarySearch(m_firstInGroups, 0, m_numGroups, order);
      if (key < 0)
         key = - key - 2;
      return key;
   }

   // Check if the given node is the node of the group number
   public boolean isObsInGroup(int obs, int num) {
      boolean isExist = false;
      int fromIndex = getFirstInGroup(num);
      int toIndex = getLastInGroup(num);
      int index;
      // In the forward map, the group's positions are scanned for obs. When inverted, its position
      // is read directly and tested against the group's bounds.
      if (! m_isInverted)
         for (int i = fromIndex; i <= toIndex; i ++) {
            if (m_obs[i] == obs) {
                isExist = true;
                break;
            }
         }
      else {
         index = m_obs[obs];
         isExist = (index >= fromIndex && index <= toIndex);
      }
      return isExist;
   }

   // Calback for the observations inserted into the target data model
   public void obsAdded(int index, int num){
      // An insertion, move or deletion changes indices or counts, so the whole permutation is
      // rebuilt rather than patched.
      doPermutation();
   }

   // Calback for the observations moved to some position in the data model
   // The underlying data is resorted.
   public void obsMoved(int src, int dest, int num){
      doPermutation();
   }

   public void obsMoved(int[] indexAry, int dest, int num){
      doPermutation();
   }

   // Calback for the observations deleted from the target data model
   public void obsDeleted(int index, int num){
      doPermutation();
   }

   public void obsDeleted(int[] indexAry, int num) {
      doPermutation();
   }

   // Calback when the value is changed in the target data model
   public void valueChanged(int varIndex, int obsIndex){
      boolean isBasedOn = false;
      // Re-sorts only if some key reads this variable, since changes to other variables cannot
      // affect the order.
      for (int i = 0; i < m_comparators.length; i ++) {
         if (m_comparators[i].isBasedOn(varIndex)) {
            isBasedOn = true;
            break;
         }
      }
      if (! isBasedOn) return;
      doPermutation();
   }

   // Calback when the value is changed in the target data model
   public void valueChanged(int varIndex, int fromIndex, int toIndex) {
      // The row range does not narrow the work: any change to a key variable rebuilds the whole
      // order.
      boolean isBasedOn = false;
      for (int i = 0; i < m_comparators.length; i ++) {
         if (m_comparators[i].isBasedOn(varIndex)) {
            isBasedOn = true;
            break;
         }
      }
      if (! isBasedOn) return;
      doPermutation();
   }

   // Calback when the property value is changed in the target data model
   public void obsPropertyChanged(int obsIndex, ObsPropertyModel obsProperty) {
      // Only property comparators can match here, by equals on the property model; variable
      // comparators answer false.
      boolean isBasedOn = false;
      for (int i = 0; i < m_comparators.length; i ++) {
         if (m_comparators[i].isBasedOn(obsProperty)) {
            isBasedOn = true;
            break;
         }
      }
      if (! isBasedOn) return;
      doPermutation();
   }


   // Callback when the reference count is changed.
   public void  fireReferenceCountChanged() {
   }

   // Check if the obs index is in the range of the data model
   private static void rangeCheck(int arrayLen, int fromIndex, int toIndex){
       // Reversed bounds raise IllegalArgumentException, and bounds outside the array raise
       // ArrayIndexOutOfBoundsException. Equal bounds pass as an empty range.
       if(fromIndex > toIndex) throw new IllegalArgumentException("fromIndex(" + fromIndex +") > toIndex("+toIndex+")");
       if(fromIndex < 0) throw new ArrayIndexOutOfBoundsException(fromIndex);
       if(toIndex > arrayLen) throw new ArrayIndexOutOfBoundsException(toIndex);
    }

   // Sort the obs in a range
   protected void sort(int fromIndex, int toIndex)
   {
      rangeCheck(m_obs.length, fromIndex, toIndex);
      m_fromIndex = fromIndex;
      m_toIndex = toIndex;
      // sort2 separates the missing first-key values before the quicksort runs.
      sort2(fromIndex, toIndex);
   }

   /**
    * Compares the observations at two sorted positions key by key and stops at the first key that
    * differs. A result of 0 means every key ties, which is what puts two observations in one
    * group.
    */
   protected int compare(int p1, int p2) {
      int ans = 0;
      int index1 = m_obs[p1];
      int index2 = m_obs[p2];
      for (int i = 0; i < m_numKeys && ans == 0; i++) {
         ans = m_comparators[i].compare(index1, index2);
      }
      return ans;
   }

   /**
    * Uses the same key-by-key order as compare, but against the pivot each comparator stored in
    * setMedian. This keeps the pivot fixed even though its slot moves during the swaps.
    */
   protected int compareToMedian(int p) {
      int ans = 0;
      int index = m_obs[p];
      for (int i = 0; i < m_numKeys && ans == 0; i++) {
         ans = m_comparators[i].compareToMedian(index);
      }
      return ans;
   }

   /**
    * k selects the key, and p is a sorted position.
    */
   protected final boolean isMissing(int k, int p) {
       return m_comparators[k].isMissing(m_obs[p]);
   }


   /**
    * A three-way quicksort over len positions from off. It splits the range into less than, equal
    * to and greater than the pivot, so equal keys are gathered once and never recursed into.
    */
   private void sort1(int off, int len)
   {
       // Ranges shorter than 7 use insertion sort by adjacent swaps.
       if(len < 7) {
            for(int i = off; i < len + off; i++)
                for(int j = i; j > off && compare(j - 1, j) > 0; j--)
                    swap(j, j - 1);

            return;
        }
        // Chooses the pivot: the middle for 7 elements, the median of first, middle and last for 8
        // to 40, and a median of three medians for longer ranges.
        int m = off + len / 2;
        if(len > 7) {
            int l = off;
            int n = (off + len) - 1;
            if(len > 40) {
                int s = len / 8;
                l = med3(l, l + s, l + 2 * s);
                m = med3(m - s, m, m + s);
                n = med3(n - 2 * s, n - s, n);
            }
            m = med3(l, m, n);
        }
        // The pivot's key values are copied into the comparators now, because the swaps below move
        // that observation away from position m.
        setMedian(m);
        // While partitioning, [off,a) and (d,end] equal the pivot, [a,b) is less, (c,d] is greater
        // and [b,c] is still unscanned.
        int a = off;
        int b = a;
        int c = (off + len) - 1;
        int d = c;
label0:
        do
        {
            int comparison;
            // Advances b over elements not greater than the pivot, parking the equal ones at the
            // left end.
            while(b <= c && (comparison = compareToMedian(b)) <= 0)
            {
                if(comparison == 0)
                {
                    swap(a, b);
                    a++;
                }
                b++;
            }
            do
            {
                if(c < b)
                    break label0;
                // Moves c down over elements not less than the pivot, parking the equal ones at
                // the right end. It stops at a lesser element so that element can trade places
                // with b's greater one.
                if((comparison = compareToMedian(c)) < 0)
                    break;
                if(comparison == 0)
                {
                    swap(c, d);
                    d--;
                }
                c--;
            } while(true);
            // b holds a greater element and c a lesser one, so exchanging them extends both
            // partitions.
            swap(b, c);
            b++;
            c--;
        } while(true);
        int s;
        int n = off + len;
        // Moves the equal runs from both ends into the middle, swapping only the shorter block of
        // each pair.
        if((s = Math.min(a - off, b - a)) > 0)
            vecswap(off, b - s, s);
        if((s = Math.min(d - c, (n - d) - 1)) > 0)
            vecswap(b, n - s, s);
        // Recurses only into the less and greater parts; the equal middle is already final.
        if((s = b - a) > 1)
            sort1(off, s);
        if((s = d - c) > 1)
            sort1(n - s, s);
    }

    private void swap(int i, int j)
    {
        int t = m_obs[i];
        m_obs[i] = m_obs[j];
        m_obs[j] = t;
    }

    /**
     * Swaps n consecutive slots starting at a with the n starting at b.
     */
    private void vecswap(int a, int b, int n)
    {
        for(int i = 0; i < n; i++)
        {
            swap(a, b);
            a++;
            b++;
        }

    }

    /**
     * Returns whichever of the three positions holds the middle key.
     */
    private int med3(int a, int b, int c)
    {
        return compare(a, b) < 0 ? ((compare(b, c) < 0) ? b : (compare(a, c) < 0) ? c : a) :
                                   ((compare(b, c) > 0) ? b : (compare(a, c) > 0) ? c : a);
    }

    /**
     * Each comparator captures the pivot for its own key from the observation at position p.
     */
    private void setMedian(int p) {
       int index = m_obs[p];
       for (int k = 0; k < m_numKeys; k++) {
          m_comparators[k].setMedian(index);
       }
    }

    // Move the observations missing in the first key to the end, then sort the rest
    private void sort2(int off, int end)
    {
        // A missing first key is swapped with the last unchecked slot and n shrinks, so the
        // swapped-in entry is checked before b moves. For keys [NaN, 4, NaN, 2], the result is [2,
        // 4, NaN, NaN] with n=2.
        int n = end;
        int b = off;
        do
        {
            if(b >= n)
                break;
            if(!isMissing(0, b))
                b++;
            else
            {
                n--;
                swap(b, n);
            }
        } while(true);
        // Only [off,n) goes to sort1; the tail of missing entries is not passed in.
        sort1(off, n-off);
    }

    /*
     * The comparator base class and its four realizations
     */

    abstract class SgObsComparator {

       /**
        * Set by setOrder from init. When false, every result is negated.
        */
       protected boolean m_isAscend;

       public void setOrder(boolean asc) {
          m_isAscend = asc;
       }

       /**
        * setMedian captures the pivot from an observation index, and compareToMedian compares
        * another observation with it. sort1 needs this because the pivot's slot changes during
        * partitioning.
        */
       public abstract void setMedian(int index);
       public abstract int compareToMedian(int index);
       public abstract int compare(int index1, int index2);
       public abstract boolean isMissing(int index);
       /**
        * The two isBasedOn forms let the change callbacks ask whether a variable or a property
        * feeds this key.
        */
       public abstract boolean isBasedOn(int varIndex);
       public abstract boolean isBasedOn(Object key);
    }

    /**
     * Orders by one variable's double value, treating NaN as greater than any number before the
     * direction flip. NaN therefore sorts last when ascending and first when descending.
     */
    class SgObsNumericComparator extends SgObsComparator {
       protected DataModel m_dataModel;
       protected int m_varIndex;
       protected double m_medianValue;

       public SgObsNumericComparator(DataModel dataModel, int varIndex) {
          m_dataModel = dataModel;
          m_varIndex = varIndex;
       }

       public void setMedian(int index) {
          m_medianValue = m_dataModel.getDoubleValue(m_varIndex, index);
       }
       public int compareToMedian(int index) {
          int cmp = 0;
          double value = m_dataModel.getDoubleValue(m_varIndex, index);
          // A NaN value ties with a NaN pivot and is greater than a numeric pivot, matching
          // compare.
          if (Double.isNaN(value))
            cmp = Double.isNaN(m_medianValue) ? 0 : 1;
          else if (Double.isNaN(m_medianValue))
            cmp = -1;
          else if (value < m_medianValue) {
              cmp = -1;
          }
          else if (value > m_medianValue) {
              cmp = 1;
          }
          if (! m_isAscend) {
              cmp = -cmp;
          }
          return cmp;
       }

       public int compare(int index1, int index2) {
          int cmp = 0;
          double value1 = m_dataModel.getDoubleValue(m_varIndex, index1);
          double value2 = m_dataModel.getDoubleValue(m_varIndex, index2);
          // Two NaNs tie, and one NaN is greater than any number.
          if (Double.isNaN(value1) || Double.isNaN(value2)) {
              if (!Double.isNaN(value1))
                 cmp = -1;
              else if (!Double.isNaN(value2))
                 cmp = 1;
              else
                 cmp = 0;
          }
          else if (value1 < value2) {
              cmp = -1;
          }
          else if (value1 > value2) {
              cmp = 1;
          }
          if (! m_isAscend) {
              cmp = -cmp;
          }
          return cmp;
       }
       public boolean isMissing(int index) {
          // Missing means NaN; sort2 applies this test to the first key.
          return Double.isNaN(m_dataModel.getDoubleValue(m_varIndex, index));
       }
       public boolean isBasedOn(int varIndex) {
           return m_varIndex == varIndex;
       }

       public boolean isBasedOn(Object key) {
           return false;
       }
    }

    /**
     * Orders by one variable's String value using String.compareTo, which compares UTF-16 code
     * units.
     */
    class SgObsStringComparator extends SgObsComparator {
       protected DataModel m_dataModel;
       protected int m_varIndex;
       protected String m_medianValue;

       public SgObsStringComparator(DataModel dataModel, int varIndex) {
          m_dataModel = dataModel;
          m_varIndex = varIndex;
       }

       public void setMedian(int index) {
          m_medianValue = m_dataModel.getStringValue(m_varIndex, index);
       }

       public int compareToMedian(int index) {
          int cmp = 0;
          cmp = m_dataModel.getStringValue(m_varIndex, index).compareTo(m_medianValue);
          if (! m_isAscend) {
              cmp = -cmp;
          }
          return cmp;
       }

       public int compare(int index1, int index2) {
          int cmp = 0;
          cmp = m_dataModel.getStringValue(m_varIndex, index1).compareTo(
                m_dataModel.getStringValue(m_varIndex, index2));
          if (!m_isAscend ) {
              cmp = -cmp;
          }

          return cmp;
       }
       public boolean isMissing(int index) {
          // Missing is decided by the data model's own test, not by the string value read for
          // comparing.
          return m_dataModel.isValueMissing(m_varIndex, index);
       }

       public boolean isBasedOn(int varIndex) {
           return m_varIndex == varIndex;
       }

       public boolean isBasedOn(Object key) {
           return false;
       }
    }

    /**
     * Used for generic variables, but reads them through getStringValue, so it orders them as the
     * string comparator does.
     */
    class SgObsGenericComparator extends SgObsComparator {
       protected DataModel m_dataModel;
       protected int m_varIndex;
       protected Object m_medianValue;

       public SgObsGenericComparator(DataModel dataModel, int varIndex) {
          m_dataModel = dataModel;
          m_varIndex = varIndex;
       }

       public void setMedian(int index) {
          m_medianValue = m_dataModel.getStringValue(m_varIndex, index);
       }

       public int compareToMedian(int index) {
          int cmp = 0;
          cmp = ((Comparable)m_dataModel.getStringValue(m_varIndex, index)).compareTo(m_medianValue);
          if (! m_isAscend) {
              cmp = -cmp;
          }
          return cmp;
       }

       public int compare(int index1, int index2) {
          int cmp = 0;
          cmp = m_dataModel.getStringValue(m_varIndex, index1).compareTo(
                m_dataModel.getStringValue(m_varIndex, index2));
          if (!m_isAscend ) {
              cmp = -cmp;
          }

          return cmp;
       }
       public boolean isMissing(int index) {
          return m_dataModel.isValueMissing(m_varIndex, index);
       }

       public boolean isBasedOn(int varIndex) {
           return m_varIndex == varIndex;
       }

       public boolean isBasedOn(Object key) {
           return false;
       }
    }

    /**
     * Delegates ordering to the property model's less and greater tests. Observations that are
     * neither less nor greater tie.
     */
    class SgObsPropertyComparator extends SgObsComparator {
       protected ObsPropertyModel m_propModel;
       /**
        * Holds the pivot's observation index rather than a value, so compareToMedian asks the
        * property model about two observations.
        */
       protected int m_medianIndex;

       public SgObsPropertyComparator(ObsPropertyModel propModel) {
          // A property must report itself comparable before it can serve as a sort key.
          if (! propModel.isComparable())
              throw new IllegalArgumentException(propModel.toString() + " is not comparable");
          m_propModel = propModel;

       }

       public void setMedian(int index) {
          m_medianIndex = index;
       }

       public int compareToMedian(int index) {
          int cmp = 0;
          if (m_propModel.less(index, m_medianIndex))
              cmp = -1;
          else if (m_propModel.greater( index, m_medianIndex))
              cmp = 1;
          if (! m_isAscend) {
              cmp = -cmp;
          }
          return cmp;
       }

       public int compare(int index1, int index2) {
          int cmp = 0;
          if (m_propModel.less(index1, index2))
              cmp = -1;
          else if (m_propModel.greater(index1, index2))
              cmp = 1;
          else
              cmp = 0;
          if (!m_isAscend) {
              cmp = -cmp;
          }
          return cmp;
       }
       public boolean isMissing(int index) {
           // Never missing, so when a property is the first key, sort2 moves nothing.
           return false;
       }

       public boolean isBasedOn(int varIndex) {
           return false;
       }

       public boolean isBasedOn(Object key) {
           // Matches the changed property model by equals.
           return m_propModel.equals(key);
       }
    }
}
