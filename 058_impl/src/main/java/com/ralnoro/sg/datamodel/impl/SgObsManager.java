/*
 * Keeps the observation index of the data model in step as observations are inserted, deleted and
 * reordered. Two parallel arrays carry the mapping: m_obsHandles maps an ordinal (position) to a
 * storage slot, and m_obsOrdinals maps a slot back to its ordinal, with -1 marking a free entry in
 * either array. Insertions and deletions change m_numObs, resize both arrays through
 * changeCapacity in multiples of the block size, and resize each variable's storage to match. Of
 * the methods here, only addObs notifies the property and permutation models. Moves permute the
 * index arrays only and leave variable values in their slots.
 */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.ObsPermutationModel;
import com.ralnoro.sg.datamodel.ObsPropertyModel;

import java.util.Collection;

class SgObsManager {
	
	/**
	 * Shared data model whose index arrays, counts, variables and model maps this manager reads
	 * and replaces in place.
	 */
	protected SgDataModel m_dataModel;
	
	public SgObsManager(SgDataModel model) {
		m_dataModel = model; 
	}
	
	/**
	 * Inserts numberOfObsToAdd observations so the first gets ordinal obsOrdinalInsertAt;
	 * inserting at m_numObs appends. New observations take the lowest-numbered free slots, so
	 * their slots need not follow their ordinals.
	 */
	public void addObs(int obsOrdinalInsertAt, int numberOfObsToAdd) {
		if(obsOrdinalInsertAt < 0 || obsOrdinalInsertAt > m_dataModel.m_numObs)
			throw new ArrayIndexOutOfBoundsException();
			
		if(m_dataModel.m_numVars == 0) {
			// adding an observation to a dataModel before variables are inserted not allowed
			// to insert var values easily
			return;
		}
		
		
		int [] obsHandles = m_dataModel.m_obsHandles;
		int [] obsOrdinals = m_dataModel.m_obsOrdinals;
		int numObs = m_dataModel.getNumObs();
		int obsCapacity = obsHandles != null ? obsHandles.length : 0;
		// Grow only when fewer free slots remain than are requested; the slot search further down
		// relies on enough -1 entries existing.
		boolean growObs = numberOfObsToAdd > (obsCapacity - numObs);
		
		if(growObs) {
			int obsBlockSize = m_dataModel.getBlockSize();
			// Rounds up to a block multiple strictly above the new count: block 10, 5 obs, adding
			// 7 gives 10*((7+5+10)/10)=20, while reaching exactly 20 would give 30.
			obsCapacity = obsBlockSize * (((numberOfObsToAdd + numObs + obsBlockSize)/ obsBlockSize));
			// Runs while m_numObs still holds the old count, so changeCapacity clears handle
			// entries from the old end onward.
			changeCapacity(obsCapacity);
			// changeCapacity replaces the arrays, so the local references must be reloaded.
			obsHandles = m_dataModel.m_obsHandles;
			obsOrdinals = m_dataModel.m_obsOrdinals;
		}
		
		m_dataModel.m_numObs += numberOfObsToAdd;
		
		// Free slots hold -1, which is below any valid insert point, so only live observations at
		// or after the insert point shift up.
		for(int k=0; k < obsCapacity; k++) { // updating obsOrdinals
			if (obsOrdinals[k] >= obsOrdinalInsertAt)
				obsOrdinals[k] += numberOfObsToAdd;
		}
		// Opens a gap of numberOfObsToAdd entries in the ordinal-to-slot array at the insert
		// point.
		System.arraycopy(obsHandles, obsOrdinalInsertAt, obsHandles, 
						obsOrdinalInsertAt + numberOfObsToAdd, numObs - obsOrdinalInsertAt);
		
		// Fills the gap by scanning slots from 0 for free entries and binding each to the next new
		// ordinal until every new ordinal has a slot.
		for(int obsIdx=0, newIdx=obsOrdinalInsertAt; newIdx < (obsOrdinalInsertAt + numberOfObsToAdd); obsIdx++) {
			if (obsOrdinals[obsIdx] == -1) {
				obsOrdinals[obsIdx] = newIdx;
				obsHandles[newIdx] = obsIdx;
				newIdx++;
			}
		}
		
		// Variable storage grows to the same capacity so every slot index is valid for each
		// variable.
		if(growObs) {
			int numVars = m_dataModel.m_numVars;
			for(int k=0; k < numVars; k++) {
				m_dataModel.m_vars[k].changeCapacity(obsCapacity);
			}
		}

		//
		// update all the other models
		//
		for(ObsPropertyModel propModel : (Collection<ObsPropertyModel>) m_dataModel.m_obsPropModels.values()) {
			// Models are told only after the index and count are updated.
			propModel.obsAdded(obsOrdinalInsertAt, numberOfObsToAdd);   
		}
		for(ObsPermutationModel permModel : (Collection<ObsPermutationModel>) m_dataModel.m_obsPermutations.values()) {
			permModel.obsAdded(obsOrdinalInsertAt, numberOfObsToAdd);
		}
	}
	
	/**
	 * Removes the observations at ordinals from through to, both inclusive; both must be existing
	 * ordinals.
	 */
	public void deleteObs(int from, int to) {
		if(from < 0 || from >= m_dataModel.m_numObs || to < 0 || to >= m_dataModel.m_numObs)
			throw new ArrayIndexOutOfBoundsException();
			
		if(from > to)
			throw new IllegalArgumentException("startIndex > endIndex"); 
			
		int []obsHandles = m_dataModel.m_obsHandles;
		int []obsOrdinals = m_dataModel.m_obsOrdinals;
		int numObsDeleted = to - from + 1;
		int numObs = m_dataModel.getNumObs();
		for(int i=from; i <= to; i++) { //setting the deleted obsOrdinals to -1
			int handle = obsHandles[i];
			obsOrdinals[handle] = -1;
		}
		
		// Closes the gap by shifting later entries down; skipped when the range ends at the last
		// observation.
		if (to < numObs -1) {
			System.arraycopy(obsHandles, to+1, obsHandles,
						from, numObs - to -1 );
		}
		for(int i=numObs - numObsDeleted; i < numObs; i++)
			obsHandles[i] = -1;
		
		// Entries from from up to the new end are the shifted ones: with 10 obs and 2..4 deleted,
		// old ordinals 5..9 now sit at 2..6 and drop by 3 to match.
		for(int i= numObs - numObsDeleted-1; i >= from; i--) {
			int handle = obsHandles[i];
			obsOrdinals[handle] -= numObsDeleted;
		}
		m_dataModel.m_numObs -= numObsDeleted;
		int newNumObs = m_dataModel.getNumObs();
		int obsCapacity = obsHandles.length;
		// Shrink only when capacity exceeds the new count by more than 20%; changeCapacity runs
		// after m_numObs is reduced, so it compacts just the remaining observations.
		boolean shrinkObsArray = obsCapacity > 1.2 * newNumObs;
		if(shrinkObsArray) {
			int obsBlockSize = m_dataModel.getBlockSize();
			// Same rounding as in addObs: block 10 with 12 observations left gives 20.
			int newObsCapacity = obsBlockSize * (((newNumObs + obsBlockSize)/ obsBlockSize));
			if (newObsCapacity < obsCapacity) { 
			//it can happen that originally observations = 0 and newNumObs also = 0, 
			// obsCapacity is set to 0 and block Size calculated goes up to a minimum of blocksize
			// this will shrink the obsHandles to minimum blockSize. Initially obsCapacity = 0  and 
			// newObsCapacity >= blocksize
				changeCapacity(newObsCapacity);
				obsCapacity = newObsCapacity;
			}
			else
				shrinkObsArray = false;
		}
		if (shrinkObsArray) {
			int numVars = m_dataModel.m_numVars;
			for(int i = 0; i < numVars; i++) {
				m_dataModel.m_vars[i].changeCapacity(obsCapacity);
			}
		}
		int numVars = m_dataModel.m_numVars;
		for(int i = 0; i < numVars; i++) {
			// calcFracts(-1) runs on every variable after each deletion, whether or not storage
			// shrank.
			m_dataModel.m_vars[i].calcFracts(-1);
		}
		
	}
	
	/**
	 * Moves numOfElements consecutive observations starting at ordinal from. Moving right, the
	 * block ends at ordinal to; moving left, it starts at to.
	 */
	public void moveObs(int from, int to, int numOfElements) {
		int numObs = m_dataModel.getNumObs();
		if((from < 0) || (from >= numObs) || (to < 0) || (to >= numObs) 
			|| (numOfElements < 0) || ((from + numOfElements) > numObs))
			throw new ArrayIndexOutOfBoundsException();
			
		if ((from == to) || (numOfElements == 0))
			return;
		
		boolean moveRight = from < to;
		int handle;
		int []obsHandles = m_dataModel.m_obsHandles;
		int []obsOrdinals = m_dataModel.m_obsOrdinals;
		
		// optimizing for the most common case where a single Obs is being moved
		if (numOfElements == 1) {
			handle = obsHandles[from];
			if (moveRight) {
				for(int i = from + 1; i <= to; i++) {  //update the Ordinals of the obs that needs to be moved ahead
					obsOrdinals[obsHandles[i]]--;
				}
				obsOrdinals[handle] = to;
				// From 2 to 5: old ordinals 3..5 become 2..4 and the moved observation takes 5.
				System.arraycopy(obsHandles, from+1, obsHandles, from, to - from);
				obsHandles[to] = handle;
			}
			else {
				for(int i = from - 1; i >= to; i--) {  //update the Ordinals of the obs that needs to be moved ahead
					obsOrdinals[obsHandles[i]]++;
				}
				obsOrdinals[handle] = to;
				System.arraycopy(obsHandles, to, obsHandles, to+1, from - to);
				obsHandles[to] = handle;
			}
		}
		else {
			// The block's handles are saved because the following arraycopy overwrites their
			// positions.
			int []savedObsHandles = new int[numOfElements];
			System.arraycopy(obsHandles, from, savedObsHandles, 0, numOfElements);
			if (moveRight) {
				for(int i = from + numOfElements; i <= to; i++) { 
					handle = obsHandles[i];
					obsOrdinals[handle]-= numOfElements;
				}
				// The block's last entry lands at to: from 2, 3 elements, to 8 gives increment 4,
				// so the block takes 6..8 while old 5..8 become 2..5.
				int increment = to - from - numOfElements + 1;
				for(int i = from + numOfElements - 1; i >= from; i--) {  //update the Ordinals of the obs that needs to be moved ahead
					handle = obsHandles[i];
					obsOrdinals[handle] += increment;
				}
				
				System.arraycopy(obsHandles, from + numOfElements, obsHandles, from, to - from - numOfElements  + 1);
				System.arraycopy(savedObsHandles, 0, obsHandles, to - numOfElements + 1, numOfElements);
			}
			else {
				for(int i = to; i < from; i++) { 
					handle = obsHandles[i];
					obsOrdinals[handle] += numOfElements;
				}
				// From 6, 2 elements, to 2: the block takes 2..3 while old 2..5 become 4..7.
				int increment = from - to;
				for(int i = from + numOfElements - 1; i >= from; i--) {  //update the Ordinals of the obs that needs to be moved ahead
					handle = obsHandles[i];
					obsOrdinals[handle] -= increment;
				}
				
				System.arraycopy(obsHandles, to, obsHandles, to + numOfElements, from - to);
				System.arraycopy(savedObsHandles, 0, obsHandles, to, numOfElements);
			
			}
			
		}
		
	}
		
	
	/**
	 * Moves the observations whose ordinals are listed in obsHandles one at a time through the
	 * single-element moveObs. With first below 0 and place before the first entry they go to
	 * place, place+1 and so on; with first at least count and place after the last entry they fill
	 * back from place; otherwise entry first lands at place, earlier entries fill leftward and
	 * later ones rightward. Any other combination moves nothing.
	 */
	public void moveObs(int[] obsHandles, int count, int place, int first) {
		if (place < obsHandles[0] && first < 0) {
			for (int i=0; i < count; i++) {
				moveObs(obsHandles[i], place++, 1);
			}
		}
		else if (place > obsHandles[count-1] && first >= count) {
			for (int i=count-1; i >= 0; i--) {
				moveObs(obsHandles[i], place--, 1);
			}
		}
		else if (first >= 0 && first < count) {
			int p = place;
			for (int i=first; i >= 0; i--) {
				moveObs(obsHandles[i], p--, 1);
			}
			p = place + 1;
			for (int i=first + 1; i < count; i++) {
				moveObs(obsHandles[i], p++, 1);
			}
		}
	}
		
	
	/**changing Capacity of obsHandles Vector */
	protected void changeCapacity(int newCapacity) {
		// Grows whenever needed but shrinks only when current capacity exceeds 1.2*newCapacity+1:
		// at 100 entries a request for 90 is ignored (limit 109) and one for 80 is applied (limit
		// 97).
		int[] m_obsHandles = m_dataModel.m_obsHandles;
		int m_obsArrayCapacity = m_obsHandles != null ? m_obsHandles.length : 0;
		int []m_obsOrdinals = m_dataModel.m_obsOrdinals;
		int m_numObs = m_dataModel.getNumObs();
		
		if (m_obsArrayCapacity < newCapacity || m_obsArrayCapacity > (int)(1.2 * newCapacity + 1)) {
			// Shrinking needs m_numObs at most newCapacity, since every live slot is moved below
			// m_numObs.
			if(newCapacity <= m_obsArrayCapacity) { //shrinking capacity
				m_dataModel.m_obsHandles = new int[newCapacity];
				int[] newObsOrdinals = new int[newCapacity];
				//shrinking the observations
				System.arraycopy(m_obsHandles, 0, m_dataModel.m_obsHandles, 0, newCapacity);
				
				// creating a new ordinal mapping and updating the obsHandles
				int ordinal = 0;
				for(int k=0; k < m_obsArrayCapacity; k++) {
					// The value read is the ordinal of slot k, so oldHandle below equals k.
					int handle = m_obsOrdinals[k];
					if (handle != -1) {
						newObsOrdinals[ordinal] = handle;
						
						// Live slot k becomes slot ordinal, the count of live slots before it;
						// values only move down, so ascending k never overwrites a slot not yet
						// read.
						int oldHandle = m_obsHandles[handle];
						if (oldHandle != ordinal) {
							m_dataModel.m_obsHandles[handle] = ordinal;
							for(int i= 0; i < m_dataModel.m_numVars;i++) {
								m_dataModel.m_vars[i].copyValue(oldHandle, ordinal);
							}
						}
							
						ordinal++;		
					}
				}
				m_dataModel.m_obsOrdinals = newObsOrdinals;
			}
			else {
				m_dataModel.m_obsHandles = new int[newCapacity];
				m_dataModel.m_obsOrdinals = new int[newCapacity];
				
				if (m_obsArrayCapacity > 0) {
					// Growing keeps every entry in place, so no variable value moves.
					System.arraycopy(m_obsHandles, 0, m_dataModel.m_obsHandles, 0, m_obsArrayCapacity);
					System.arraycopy(m_obsOrdinals, 0, m_dataModel.m_obsOrdinals, 0, m_obsArrayCapacity);
				}
			}
			
			// marking the unused part of the buffer as free
			m_obsHandles = m_dataModel.m_obsHandles;
			m_obsOrdinals = m_dataModel.m_obsOrdinals;
			// Slot order need not follow ordinals, so when growing, old slots past m_numObs may
			// still be live and keep their ordinal entries; after shrinking, compaction has freed
			// them all.
			for(int k= m_numObs; k < newCapacity; k++) {
				m_obsHandles[ k ] = -1;
				if (k >= m_obsArrayCapacity || newCapacity <= m_obsArrayCapacity)
					m_obsOrdinals[ k ] = -1;
			}
		}
	}

}
