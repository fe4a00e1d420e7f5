package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPropertyEvent;
import com.ralnoro.sg.datamodel.ObsPropertyListener;
import com.ralnoro.sg.datamodel.ObsPropertyModel;

import java.util.ArrayList;

//---------------------------------------------------------------------------------
// class SgObsIntegerProp
//---------------------------------------------------------------------------------
/**
 *<pre>
 * this class is an implementation of the interface <code>ObsPropertyModel</code>.
 * It represents the values of a obs property of type <code>int</code>.
 * It has the following features:
 *    - it has only one unique value applied to ALL obs by default.
 *    - individual values can be queried and set.
 *    - on changing individual values, listening entities get notified.
 *    - in order to reset a property of all obs, the simplest way is to call the method
 *      <code>setAllValues()</code> that sets all values without change event parameter (= complete change).
 *    - adjusts itself to a change in number of obs owned by its dataModel.
 * Default value per default = 0.
 *</pre>
 *
 */
public class SgObsIntegerProp implements ObsPropertyModel {
	/**
	 * Holds one value per obs in slots 0 to m_numObs-1. Slots past m_numObs are spare capacity and
	 * are not kept current.
	 */
	protected int[] m_values;
	protected DataModel m_dataModel;
	protected int m_numObs;
	protected boolean m_toCountUniqueValues;
	/**
	 * setAllValues reads 1 as every obs holding m_values[0].
	 */
	protected int m_numUniqueValues;
	protected int m_defaultValue;
	protected ArrayList m_listenerList;

	protected int[]  m_obsList;
	protected int    m_numBatched;

	//-----------------------------------------------------------------------------
	/**
	 * Creates a new SgObsIntegerProp with default value 0
	 * @param dataModel the data model it is based upon
	 */
	public SgObsIntegerProp( DataModel dataModel ) {
		this( dataModel, 0 );
	}

	//-----------------------------------------------------------------------------
	/**
	 * Creates a new SgObsIntegerProp
	 * @param dataModel the data model it is based upon
	 * @param defaultValue the default value with which the initial values of the obs are set
	 */
	public SgObsIntegerProp( DataModel dataModel, int defaultValue ) {
		super();
		m_toCountUniqueValues = false;
		m_listenerList        = new ArrayList();
		m_dataModel           = dataModel;
		m_defaultValue        = defaultValue;
		int numObs            = m_dataModel.getNumObs();
		// An empty data model still gets one slot, so m_values is never zero length.
		if (numObs <= 0)
			numObs = 1;
		m_values = new int[numObs];
		m_numObs = (m_dataModel.getNumObs() > 0) ? numObs : 0;

		// Runs while m_numUniqueValues is still 0, so the fill is never skipped. No listener is
		// registered yet, so no event is delivered. The counter is set to 1 only afterwards.
		setAllValues( m_defaultValue );
		m_numUniqueValues = 1;
	}

	//-----------------------------------------------------------------------------
	/**
	 * sets whether to count unique values that this property takes or not.
	 */
	protected void setUniqueValueCountingOn( boolean onOff) {
		m_toCountUniqueValues=onOff;
	}

	//-----------------------------------------------------------------------------
	/**
	 * determines whether to count unique values that this property takes or not
	 */
	protected boolean isUniqueValueCountingOn() {
		return false;
	}

	//-----------------------------------------------------------------------------
	/**
	 * sets the property value for a specific obs
	 * @param idx the obs index
	 * @param value the specific value that the property should have for this obs
	 */
	public void setValue( int idx, int value ){
		int oldValue = m_values[idx];
		// An unchanged value returns early, without an event.
		if( oldValue == value )
			return;

		int numObs = m_dataModel.getNumObs();

    	// Both scans see the array before the write. The first skips idx to tell whether another
    	// obs keeps oldValue. The second tells whether value is new.
    	if( isUniqueValueCountingOn() ){
			boolean  theOnlyInstance = true;
			// count obs removed from unique value
	    	for( int i=0; theOnlyInstance && i<idx; i++ ){
				if( m_values[i] == oldValue )
					theOnlyInstance = false;
			}
			for( int i=idx+1; theOnlyInstance && i<numObs; i++ ){
				if(m_values[i] == oldValue )
					theOnlyInstance = false;
			}
			if( theOnlyInstance )
				m_numUniqueValues--;

			// count obs added to unique value
			boolean  notYetIncluded = true;
			for( int i=0; notYetIncluded && i<numObs; i++ ){
				if( m_values[i] == value )
					notYetIncluded = false;
			}
			if( notYetIncluded )
				m_numUniqueValues++;
    	}

		m_values[idx] = value;
		fireValueChanged( idx );
	}

	//-----------------------------------------------------------------------------
	/**
	 * returns the property value for a specific obs
	 * @param idx the index of the obs in question
	 * @return an <code>int</code> that is the value of this property for the obs in question
	 */
	public int getIntegerValue( int idx ){
		return m_values[idx];
	}

	//-----------------------------------------------------------------------------
	/**
	 * sets the property value for certain obs.
	 * Fills property of individual obs with owned values. If less values are given than required, repetition occurs.
	 * @param idxArray an <code>int</code> array specifying the indices of obs in question
	 * @param values the <code>int</code> array used to set the property.
	 * 		  According to the <code>idxArray</code> this is done repeatedly if necessary.
	 */
	public void setValues( int[] idxArray, int[] values ){
		// Null or empty input changes nothing and fires no event.
		if( idxArray == null  ||  idxArray.length == 0  ||  values == null)
			return;

		int  i, ic;
		// Values beyond idxArray.length are ignored.
		if( idxArray.length <= values.length ){ // (common case)
			for( i=0; i<idxArray.length; i++ ){
				m_values[idxArray[i]] = values[i];
			}
		}
		else{
			// Values repeat cyclically: 5 indices with values {7,9} store 7,9,7,9,7.
			for( i=0, ic = 0; i<idxArray.length; i++, ic++){ // periodic assignment
				if( ic >= values.length)
					ic = 0;
				m_values[idxArray[i]] = values[ic];
			}
		}
		// Counted after all writes, so the census sees the final values.
		if( isUniqueValueCountingOn() ){
			countUniqueValues();
		}
		// One event carries the whole idxArray, even when an entry repeats.
		fireValueChanged( idxArray );
	}

	//-----------------------------------------------------------------------------
	/**
	 * sets the property value for ALL obs.
	 * Fires a value change event without indices (= complete change).
	 * <code>value</code> the <code>int</code> value to be set for this property
	 */
	public void setAllValues( int value ){
		// Skips the fill and the event only when unique values are counted, the counter reads 1
		// and the first obs already holds value.
		if( isUniqueValueCountingOn() && m_numUniqueValues == 1 && m_numObs > 0 && m_values[0] == value )
			return;

		// Only the first m_numObs slots are filled; spare capacity keeps its old contents.
		for( int i=0; i<m_numObs; i++)
			m_values[i] = value;
		m_numUniqueValues = 1;
		// A null index array signals a complete change covering m_numObs obs.
		fireValueChanged( (int[]) null );
	}

	//-----------------------------------------------------------------------------
	/**
	 * sets the default value for this property.
	 * This does not fire a value change event.
	 * This value is used for empty slots which arise due to inserting obs.
	 * @param value the <code>int</code> value that is the default value
	 */
	public void setDefaultValue( int value ){
		m_defaultValue = value;
	}

	//-----------------------------------------------------------------------------
	/**
	 * returns the default value for this property.
	 * This value is used for empty slots which arise due to inserting obs.
	 * @return the <code>int</code> value that is the default value
	 */
	public int getDefaultValue( ){
		return  m_defaultValue;
	}

	//-----------------------------------------------------------------------------
	/**
	 * registers an <code>ObsPropertyListener</code> for value changes.
	 * Value changes are fired to this listener
	 * <code>l</code>the listener to be added
	 */
	public void addObsPropertyListener(ObsPropertyListener l){
		// Null listeners and listeners already registered (by equals) are ignored.
		if( l == null || m_listenerList.indexOf(l) >= 0)
        	return;
		m_listenerList.add( l );
    }

	//-----------------------------------------------------------------------------
	/**
	 * removes an <code>ObsPropertyListener</code> that was registered for value changes.
	 * <code>l</code>the listener to be removed
	 */
	public void removeObsPropertyListener(ObsPropertyListener l){
        m_listenerList.remove( l );
    }


	//-----------------------------------------------------------------------------
 	//---------- put protected methods here
	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	/**
	 * fires an <code>ObsPropertyEvent</code> to all listening entities
	 * @param idxArray an <code>int</code> array specifying the indices of obs that have changed values
	 */
	protected void fireValueChanged(  int[] idxArray ) {
		// The list is copied once, so a listener added during notification first hears the next
		// event.
		Object[] listeners = m_listenerList.toArray();
		int  size = listeners.length;
		if( size == 0 )
			return;

		ObsPropertyEvent event;

    	if( idxArray != null )
	        event = new ObsPropertyEvent( this, -1, idxArray );
    	else
	        event = new ObsPropertyEvent( this, -1, null, m_numObs );

		for( int  i=0; i<size; i++){
			((ObsPropertyListener) listeners[i]).obsPropertyChanged( event );
		}
	}

	//-----------------------------------------------------------------------------
	/**
	 * fires an <code>ObsPropertyEvent</code> to all listening entities
	 * @param idx an <code>int</code>  specifying the index of obs that have changed value
	 */
	protected void fireValueChanged( int idx ) {
    	fireValueChanged( new int[]{idx} );
    }

	//-----------------------------------------------------------------------------
	/**
	 * adjusts the current array capacity according to specification
	 * If the current capacity exceeds 1.2 times the given one it shrinks.
	 * If the given capacity is greater than the current one it expands.
	 * The new array has room for one additional block of the data model.
	 * <code>capacity</code> an <code>int</code> that specifies the new capacity<p>
	 */
	protected void changeCapacity( int capacity ){
		int       oldCapacity = (m_values != null) ? m_values.length : 0;
		int       copyCount   = 0;
		int[]     newValues   = null;
		int       blockSize   = m_dataModel.getBlockSize();

		// Growth: length 10, capacity 15 and block size 10 give a 25-slot array keeping 10 values.
		if( capacity > oldCapacity ){
			newValues = new int[capacity + blockSize];
			copyCount = oldCapacity;
		}
		else if( oldCapacity > 1.2 * capacity ){
			newValues = new int[capacity + blockSize];
			copyCount = capacity;
		}
		// With nothing to copy, the old array is kept.
		if( copyCount > 0 ){
			System.arraycopy( m_values,0, newValues,0, copyCount);
			m_values = newValues;
		}
	}

	//-----------------------------------------------------------------------------
	/**
	 * takes a census of unique values. This action becomes necessary if the property of obs has changed.
	 * This implementation does nothing.
	 */
	protected void countUniqueValues() {
	}

    //-----------------------------------------------------------------------------
    //---------- interactive data related methods
    //-----------------------------------------------------------------------------
    public DataModel getDataModel(){
    	return  m_dataModel;
    }

	public int getNumListeners(){
		return m_listenerList.size();
	}

	public void setValues(int[] idxArray, ArrayList values){
		int[]  valArray;

		// Failures here are not wrapped: a null list throws NullPointerException, and a
		// non-Integer element throws ClassCastException.
		int listLgt = values.size();
		valArray    = new int[listLgt];
		for(int lst=0; lst<listLgt; lst++)
			valArray[lst] = ((Integer) values.get(lst)).intValue();

		setValues(  idxArray, valArray);
	}

	public void setValue(int idx, Object value){
	// Null, non-Integer values, bad indices and listener exceptions all become
	// IllegalArgumentException.
	try{
		int intVal = ((Integer) value).intValue();
		setValue( idx, intVal);
		}
		catch(Exception ex){
			throw  new IllegalArgumentException();
		}
	}

    /**
     * sets the property value for ALL obs and fires a value change event.
	 * @param value the value to be set for this property
     */
	public void setAllValues( Object value ){
	try{
		int intVal = ((Integer) value).intValue();
		setAllValues(intVal);
		}
		catch(Exception ex){
			throw  new IllegalArgumentException();
		}
	}

	public Object getValue(int idx){
		return  new Integer( m_values[idx] );
	}

	public int  getNumObsWith( Object value ){
		int   code;
		int   nbObs=0;

		try{
			code = ((Integer) value ).intValue();
		}
		catch(Exception ex){
			throw  new IllegalArgumentException();
		}
		for( int idx=0; idx<m_numObs; idx++ ){
			if( m_values[idx] == code )
				nbObs++;
		}

		return  nbObs;
	}


 	//-----------------------------------------------------------------------------
    //--------- data model change handling
    //-----------------------------------------------------------------------------

	public void obsAdded(int idx, int nbToAdd){
		int       oldNumObs  = m_numObs;
		int       n;

		// Capacity must grow before the shift so the tail has room to move right.
		changeCapacity( m_numObs + nbToAdd);
		if( m_values == null)
			return;

		// Scanned before the gap is filled, because afterwards the default is always present. If
		// no old obs holds the default, the insert adds one distinct value.
		boolean hasDefault=false;
		for( int i=0; i<oldNumObs; i++ ){
			if( m_values[i] == m_defaultValue )
				hasDefault = true;
		}
		// With [a,b,c], idx 1 and nbToAdd 2, the result is [a,d,d,b,c], where d is the default.
		System.arraycopy( m_values,idx, m_values,idx+nbToAdd, oldNumObs-idx);
		for( n=idx; n < idx+nbToAdd; n++)
			m_values[n] = m_defaultValue;

		if( !hasDefault )
			m_numUniqueValues++;

		m_numObs += nbToAdd;
	}


	//-----------------------------------------------------------------------------
	public void  obsMoved( int sourceIdx, int targetIdx, int count) {
		boolean		toUp;
		int    	iTmp;
		int[]	iArr;

		toUp=false;
		if( sourceIdx < targetIdx )    //  update subarray of intermed elements
			toUp = true;

		// With [a,b,c,d], moving 0 to 2 gives [b,c,a,d], and moving 3 to 1 gives [a,d,b,c].
		if( count==1){
			iTmp = m_values[sourceIdx];
			if( toUp ){                            // cyclically shift current elt to top
				System.arraycopy(  m_values,sourceIdx+1,m_values,sourceIdx, targetIdx-sourceIdx);
			}
			else{                                  // cyclically shift current elt to bottom
				System.arraycopy(  m_values,targetIdx, m_values,targetIdx+1, sourceIdx-targetIdx);
			}
			m_values[targetIdx] = iTmp;
		}
		else{                           // multiple elt move
			// Moving up, targetIdx is where the block's last obs lands, so it must be at least
			// sourceIdx+count-1. Moving down, it is where the first obs lands.
			iArr = new int[count];
			System.arraycopy( m_values,sourceIdx, iArr,0, count);
			if( toUp ){
				// [a,b,c,d,e] with source 0, count 2 and target 3 gives [c,d,a,b,e].
				System.arraycopy( m_values,sourceIdx+count, m_values,sourceIdx, targetIdx-sourceIdx-count+1);
				System.arraycopy( iArr,0, m_values,targetIdx-count+1, count);
			}
			else{
				// [a,b,c,d,e] with source 3, count 2 and target 1 gives [a,d,e,b,c].
				System.arraycopy( m_values,targetIdx, m_values,targetIdx+count, sourceIdx-targetIdx);
				System.arraycopy( iArr,0, m_values,targetIdx, count);
			}
		}
	}


	//-----------------------------------------------------------------------------
	public void  obsMoved( int[] sourceIdx, int count, int targetIdx ) {
		int  top        = -1;      // largest idx whose source lies at or below targetIdx
		int  idx,j;

		// The move order below keeps indices valid only if sourceIdx is ascending and distinct.
		for(idx=0; idx<count; idx++){
			if( sourceIdx[idx]<=targetIdx )
				top = idx;
		}
		if( top==count-1 && sourceIdx[top]<targetIdx ){
			top     = count;
		}

		if( top < 0 ){                   // no source lies at or below the target
			// Each downward move only shifts obs lying between the target and the moved obs, so
			// later sources keep their indices.
			for( idx=0,j=targetIdx; idx<count; idx++,j++  ){
				obsMoved( sourceIdx[idx], j, 1);
			}
		}
		else{
			if( top >= count ){         // all sources lie below the target
				// Moving the highest source first leaves lower sources in place. The obs end at
				// targetIdx-count+1 to targetIdx.
				for( idx=count-1,j=targetIdx; idx>=0; idx--,j--){
					obsMoved( sourceIdx[idx], j, 1);
				}
			}
			else{                     // sources on both sides of the target
				// Sources {1,5} to target 3 in [a,b,c,d,e,f] give [a,c,d,b,f,e].
				for( idx=top, j=targetIdx; idx >= 0; idx--, j--){
					obsMoved( sourceIdx[idx], j, 1);
				}
				for( idx=top+1, j=targetIdx+1; idx< count; idx++, j++ ){
					obsMoved( sourceIdx[idx], j, 1);
				}
			}
		}
	}


	//-----------------------------------------------------------------------------
	public void obsDeleted(int fromIdx, int toIdx) {
		// The range is inclusive. With 6 obs, deleting 1..2 moves 3 tail values to slot 1 and
		// leaves 4 obs.
		System.arraycopy( m_values,toIdx+1, m_values,fromIdx, m_numObs-toIdx-1);
		m_numObs -= toIdx-fromIdx+1;
		if( isUniqueValueCountingOn() ){
			countUniqueValues();
		}
	 }

	public void obsDeleted(int[] idxArray, int nbToDelete) { // expect sorted

		if( nbToDelete==1){
			obsDeleted(idxArray[0], idxArray[0]);
			return;
		}

		int count, from,to;
		int put;
		// Requires ascending, distinct indices. With 7 obs and {1,4}, runs 2..3 and 5..6 move to
		// slots 1 and 3, leaving 5 obs.
		for (count=0,put=idxArray[0]; count<nbToDelete; count++){
			from  = idxArray[count] +1;
			to    = (count<nbToDelete-1) ? idxArray[count+1]-1 : m_numObs-1;
			if( to >= from){
				System.arraycopy(m_values,from, m_values,put, to-from+1);
				put += to-from+1;
			}
		}
		m_numObs -= nbToDelete;
		if( isUniqueValueCountingOn() ){
			countUniqueValues();
		}
	}

	//-----------------------------------------------------------------------------

	public boolean isComparable() {
		return  true;
	}

	public boolean isMissing(int row) {
		return  false;
	}

	public int compare( int row, int otherRow ) {
		return  m_values[row] - m_values[otherRow];
	}

	public boolean less(int row, int otherRow) {
		return  (m_values[row] < m_values[otherRow]);
	}

	public boolean equal(int row, int otherRow) {
		return  (m_values[row] == m_values[otherRow]);
	}

	public boolean greater(int row, int otherRow) {
		return  (m_values[row] > m_values[otherRow]);
	}

    //-----------------------------------------------------------------------------
    /**
     * ObsPropertyModel interface method. Starts collecting obs indices for a batched update.
     */
	 public void beginBatchList(int firstRowCount) {
	 	// Hints outside 1..m_numObs fall back to m_numObs. Two extra slots give headroom before
	 	// growth.
	 	if( firstRowCount<=0 || firstRowCount > m_numObs )
			firstRowCount = m_numObs;
		// An array left from a batch that was not ended is reused, possibly as trimmed by
		// processBatchList.
		if( m_obsList == null  )
			m_obsList = new int[firstRowCount+2];
		m_numBatched         = 0;
	}

	//-----------------------------------------------------------------------------
    /**
     * ObsPropertyModel interface method. Adds an obs index to the batch list, growing it if full.
     */
	public void addToBatchList(int idx) {
		// Grows by half, at least one: 10 slots become 15. Requires beginBatchList first.
		if( m_numBatched == m_obsList.length ){
			int[] oldList  = m_obsList;
			int   additionalCount = Math.max( m_numBatched/2, 1);
			m_obsList   = new int[m_numBatched + additionalCount];
			System.arraycopy(oldList,0, m_obsList,0, m_numBatched);
		}
		m_obsList[m_numBatched]  = idx;
		m_numBatched++;
    }

	//-----------------------------------------------------------------------------
    /**
     * ObsPropertyModel interface method. Sets the given values for all batched obs.
     */
	public void processBatchList(int[] values) {
		if( values == null )
			throw  new IllegalArgumentException("no Value specified");

		// An empty batch writes nothing and fires no event.
		if( m_numBatched == 0 )
			return;

		// Trimmed to m_numBatched because setValues writes every entry of idxArray, unused slots
		// included.
		if( m_numBatched < m_obsList.length ){
			int[] oldList  = m_obsList;
			m_obsList   = new int[m_numBatched];
			System.arraycopy(oldList,0, m_obsList,0, m_numBatched);
		}
		setValues( m_obsList, values );
	}

	//-----------------------------------------------------------------------------
    /**
     * ObsPropertyModel interface method. Discards the batch list.
     */
	 public void endBatchList() {
		// The next beginBatchList allocates a fresh array.
		m_obsList=null;
	}
}

//---------------------------------- end of class --------------------------------
