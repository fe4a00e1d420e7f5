package com.ralnoro.graphics.util;

import java.util.Vector;

/**
* Class to maintain events which represent a property and 
* a value component.
* Contains methods to manipulate the list of events, including handling
* of the source, property id and value.
*/


public class PropertyList
{
	/*
	* The set of property changes, in the form of PropertyEvents
	*/
	protected Vector list = new Vector();

	public PropertyList() {
	}

	/*
	* Returns the number of PropertyEvents sourced by a specific object
	* (events without a source are counted as well).
	*/
	public int getNumberPending(Object src)
	{
		int cnt = 0;

		if (list == null)
			return 0;
		// A null source counts every entry. Otherwise, entries without a source match any source:
		// events from A, B and null give 2 for A.
		if (src == null)
			return list.size();

		int num = list.size();
		PropertyEvent pe;

		//find all those properties sourced to a specific source
		for (int i = 0; i < num; i ++)
			if ((pe = (PropertyEvent) list.elementAt(i)) != null)
				if (pe.source == src || pe.source == null)
					cnt ++;
		return cnt;
	}

	/*
	* Return the index of this id
	*/
	public int getIndex(int property_id)
	{
		// The scan runs from the end, so when an id was stored twice the later entry wins.
		int cnt = 0;
		PropertyEvent pe = null;
		if (list == null)
			return -1;

		//go backwards so that the most recent entry in the list is found
		for (int i = list.size()-1; i >= 0; i --)
		{
			if ((pe = (PropertyEvent) list.elementAt(i)) != null)
				if (pe.id == property_id)
					return i;
		}
		return -1;
	}

	/*
	* Will find the property for this id and return its value
	*/
	public Object getValueById(int property_id)
	{
		//get index for this id
		int index=getIndex(property_id);
		PropertyEvent pe;

		if(index>=0&&(pe=(PropertyEvent)list.elementAt(index))!=null)		
			return pe.value;
		
		return null;
	}

	/*
	* returns true if an event is found for this id
	*/
	public boolean isPending(int property_id)
	{
		return (getIndex(property_id) >= 0);
	}

	/*
	* Will store the property event in the list, appending to the end
	* Pointers to the objects in the event are stored, not copies
	*/	
	public boolean store(int property_id, Object value){
		if(list==null){
			return false;
		}
		PropertyEvent	pe;
		// A PropertyEvent passed as value is not stored itself. A new event takes the given id
		// with that event's source and value, so store(7, an event with id 3) records id 7.
		if(value instanceof PropertyEvent)
			pe=new PropertyEvent(property_id, ((PropertyEvent)value).source, ((PropertyEvent)value).value);
		else
			pe=new PropertyEvent(property_id, value);
		if(pe==null)
			return false;
		list.addElement(pe);
		return true;
	}

	/*
	* return the vector list of changes from a specific source
	*/
	public Vector getChangesBySource(Object src)
	{
		//give me all property changes
		if (src == null)
			return list;

		//give me all property changes from this source
		Vector v;
		// Matches are copied into a new Vector. The null-source case above instead hands back the
		// internal list itself, so changes to that result change this PropertyList.
		if ((v = new Vector()) == null)
			return null;

		//find all those properties sourced to a specific source
		int num = getNumberPending(null);
		PropertyEvent pe;

		for (int i = 0; i < num; i ++){
			if ((pe = (PropertyEvent) list.elementAt(i)) != null){
				if (pe.source == src || pe.source == null){
					v.addElement(pe);
				}
			}
		}
		return v;
	}

	/*
	* Allow for the removal of changes from a specific source
	*/
	public void removeChangesBySource(Object src)
	{
		//Remove all changes
		if (src == null)
		{
			if (list != null)
				list.removeAllElements();
			return;
		}

		//remove all property events from this source
		for (int i = getNumberPending(null)-1; i >= 0; i --)
		{
			// The loop runs from the end so that removing index i does not shift entries still to
			// be visited.
			PropertyEvent pe;
			if ((pe = (PropertyEvent) list.elementAt(i)) != null)
				if (pe.source == src || pe.source == null)
				{
					list.removeElementAt(i);
				}
		}
	}

	/*
	* return an int array representing all of the pending property
	* changes from a given source
	*/
	public int[] getPending(Object src)
	{
		// Returns null rather than an empty array when nothing matches. Ids come out in storage
		// order.
		int pnd = 0;

		//get the number of changes pending of for this source
		if (list == null || (pnd = getNumberPending(src)) <= 0)
			return null;
   
		//get a place for the properties
		int props[];
		if ((props = new int[pnd]) == null)
			return null;

		pnd = 0;
		for (int i = 0; i < list.size(); i ++)
		{
			PropertyEvent pe;
			if ((pe = (PropertyEvent) list.elementAt(i)) != null)
				if (src == null || pe.source == src || pe.source == null)
					props[pnd ++] = pe.id;
		}
		for (int i = pnd; i < props.length; i ++)
			props[i] = -1;	//end properties with -1
		return props;
	}
}
