package com.ralnoro.graphics.util;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Enumeration;
import java.util.Vector;

/**
* The PropertyMulticaster is an implementation of the PropertyInterface
* interface.  It keeps a list of objects that also implement the
* PropertyInterface interface.  It allows for a user to pass
* PropertyInterface commands to the multicaster and the
* multicaster will propagate them down into the objects in the list.
*/
public class PropertyMulticaster implements PropertyInterface{
	/**
	 * Duplicates are allowed: a listener added twice receives every broadcast twice.
	 */
	private Vector listeners=null;

	/*
	* Most basic constructor.  Creates an empty Vector for containing
	* PropertyInterface objects.
	*/
	public PropertyMulticaster(){
		// this(null) binds to the PropertyInterface constructor, the more specific overload, so it
		// does not recurse into the Object constructor.
		this(null);
	}

	/*
	* This constructor allows the creation of the vector and sets the first
	* element to be the parameter "a".
	*/
	public PropertyMulticaster(PropertyInterface a){
		listeners=new Vector();
		if(a!=null){
			listeners.addElement(a);
		}
	}

	/*
	* This constructor will extract all the PropertyInterface objects
	* in "a" and add them to this PropertyMulticaster.
	* The order within listeners will respect the order in "a".
	*/
	public PropertyMulticaster(Object a){
		this(null);
		// Members of a that are not PropertyInterface objects are skipped.
		for(Enumeration e=Extract.elements(a);e.hasMoreElements();){
			Object o=e.nextElement();
			if(o instanceof PropertyInterface){
				addListener((PropertyInterface)o);
			}
		}
	}

	/*
	* This method will add the parameter listener to the end of this
	* multicaster's vector.  If listener is null, it will be disregarded
	* and return false.
	*
	* Return: true if the listener was properly added, false otherwise.
	*/
	public boolean addListener(PropertyInterface listener){
		if(listener==null){
			return false;
		}
		listeners.addElement(listener);
		return true;
	}

	/*
	* This method will remove the PropertyInterface object listener from
	* this PropertyMulticaster's vector listener list.  If listener is
	* null it will be disregarded and return false.
	*
	* Return: true if the listener was successfully removed,
	* false otherwise.
	*/
	public boolean removeListener(PropertyInterface listener){
		if(listener==null){
			return false;
		}
		// Vector.remove drops only the first equal element, so a duplicate stays registered.
		return listeners.remove(listener);
	}

	/*
	* Checks listeners for the existance of the PropertyInterface
	* object listener.  If listener is null, it will be disregarded and
	* return false.
	*
	* Return: true if listener is in listeners in this PropertyMulticaster
	* false otherwise.
	*/
	public boolean contains(PropertyInterface listener){
		if(listener==null){
			return false;
		}
		return listeners.contains(listener);
	}

	/*
	* Will remove all of the elements within listeners in this
	* PropertyMulticaster.
	*/
	public void removeAllListeners(){
		listeners.removeAllElements();
	}
			
	/*
	* Will call applyPropertyChanges on all of the listeners in
	* this multicaster.
	*/
	public boolean applyPropertyChanges(){
		// Calls that change state go to every listener. Queries answer from the first listener
		// only.
		for(int i=0; i<listeners.size(); i++){
			((PropertyInterface)listeners.elementAt(i)).applyPropertyChanges();
		}
		// true is returned whatever the listeners return.
		return true;
	}

	/*
	* Will call cancelPropertyChanges on all of the listeners in
	* this multicaster.
	*/
	public void cancelPropertyChanges(){
		for(int i=0; i<listeners.size(); i++){
			((PropertyInterface)listeners.elementAt(i)).cancelPropertyChanges();
		}
	}

	/*
	* Will call getNumberPendingProperties on the first listener
	* in this multicaster.
	*
	* Return: the number of pending properties of the first listener,
	* 0 if the listeners empty.
	*/
	public int getNumberPendingProperties(){
		if(listeners.isEmpty()){
			return 0;
		}
		return ((PropertyInterface)listeners.elementAt(0)).getNumberPendingProperties();
	}

	/*
	* Will call getPendingChanges on the first listener in this
	* multicaster.
	* NOTE: There are multiple methods below called getPendingChanges.  Be
	* careful and create the method call properly.
	*
	* Return: the array given by getPendingChanges on the first listener,
	* null if listeners is empty.
	*/
	public int[] getPendingChanges(){
		if(listeners.isEmpty()){
			return null;
		}
		return ((PropertyInterface)listeners.elementAt(0)).getPendingChanges();
	}

	/*
	* This method will request the value associated with the property
	* identification number property_id.  The value will be returned from
	* the first value in listeners.  If the return value of the
	* getPropertyValue method is a PropertyInterface, then a new
	* PropertyMulticaster will be created, and then addListener will
	* be called on all of the values found in listeners for
	* getPropertyValue and was a PropertyInterface.  Otherwise
	* the value itself will be returned.
	*
	* Return: the value for getPropertyValue on the first element in listeners.
	* null if listeners is empty.  If listen's call to getPropertyValue returns
	* a PropertyInterface, the a newly created PropertyMulticaster will be returned.
	* The return value is listed as an Object
	*/
	public Object getPropertyValue(int property_id){
		if(listeners.isEmpty()){
			return null;
		}
		// Only the first listener decides whether a wrapper is built. If its value is not a
		// PropertyInterface, the other listeners are not queried.
		Object temp=((PropertyInterface)listeners.elementAt(0)).getPropertyValue(property_id);
		if(temp instanceof PropertyInterface){
			// The cast selects the single-listener constructor; the Object constructor would
			// instead pass temp to Extract.elements.
			PropertyMulticaster returnListeners=new PropertyMulticaster((PropertyInterface)temp);
			Object tempObject;
			// Starts at 1 because listener 0's value is already in the wrapper. Values that are
			// not PropertyInterface are left out, so the wrapper may hold fewer members than this
			// multicaster.
			for(int i=1; i<listeners.size();i++){
				tempObject=((PropertyInterface)listeners.elementAt(i)).getPropertyValue(property_id);
				if(tempObject instanceof PropertyInterface){
					returnListeners.addListener((PropertyInterface)tempObject);
				}
			}
			return (Object)returnListeners;
		}
		return temp;
	}

	/*
	* Will call isPropertyPending on the first listener in
	* this multicaster.
	*
	* Return: boolean value for the first value in listeners.
	* False if listeners is empty.
	*/
	public boolean isPropertyPending(int i){
		if(listeners.isEmpty()){
			return false;
		}
		return ((PropertyInterface)listeners.elementAt(0)).isPropertyPending(i);
	}

	/*
	* Will call isPropertySupported on the first listener in
	* this multicaster.
	*
	* Return: boolean value for the first value in listeners.
	* False if listeners is empty
	*/
	public boolean isPropertySupported(int i){
		if(listeners.isEmpty()){
			return false;
		}
		return ((PropertyInterface)listeners.elementAt(0)).isPropertySupported(i);
	}

	/*
	* Will call setPropertyValue on all of the listeners in
	* this multicaster.
	*
	* Return: true always
	*/
	public boolean setPropertyValue(int property_id, Object value){
		for(int i=0; i<listeners.size(); i++){
			((PropertyInterface)listeners.elementAt(i)).setPropertyValue(property_id, value);
		}
		return true;
	}

	/*
	* This method will call getPendingChanges(Object) on the first
	* listener in this multicaster with the given parameter.
	* NOTE: There are multiple methods below called getPendingChanges.  Be
	* careful and create the method call properly.
	*
	* Return: the value from a call to getPendingChanges(Object) on the
	* first listener, null if listeners is empty.
	*/
	public int[] getPendingChanges(Object obj){
		if(listeners.isEmpty()){
			return null;
		}
		return ((PropertyInterface)listeners.elementAt(0)).getPendingChanges(obj);
	}

	/*
	* This method will call cancelPropertyChanges on all of the listeners
	* in this multicaster.
	*/
	public void cancelPropertyChanges(Object obj){
		for(int i=0; i<listeners.size(); i++){
			((PropertyInterface)listeners.elementAt(i)).cancelPropertyChanges(obj);
		}
	}

	/*
	* This method will call applyPropertyChanges on all of the listeners
	* on this multicaster with the given parameter.  The entire process
	* will run, even if it is unsuccessful at one of the interfaces.
	*
	* Return: true always
	*/
	public boolean applyPropertyChanges(Object obj){
		for(int i=0; i<listeners.size(); i++){
			((PropertyInterface)listeners.elementAt(i)).applyPropertyChanges(obj);
		}
		return true;
	}

	/*
	* This method will always check and return a true OR of the first value
	* returned into "ret" and the value check gets from calling hasUserSetValue.
	*
	* Return: the OR of all of the values returned by hasUserSetValue on 
	* listeners
	*/
	public boolean hasUserSetValue(int iProperty){
		// The result is true if any listener reports a user-set value.
		boolean ret=false;
		for(int i=0; i<listeners.size(); i++){
			boolean check=((PropertyInterface)listeners.elementAt(i)).hasUserSetValue(iProperty);
			ret=ret|check;
		}
		return ret;
	}

	/*
	* This method will return an array of PropertyInterface objects found within
	* listeners in this multicaster.
	* SEE: numPropertyInterfaces
	*
	* Return: Array of PropertyInterfaces that are within listeners
	*/
	public PropertyInterface[] getPropertyInterfaces(){
		// The array is a snapshot; later changes to the listeners do not change it.
		PropertyInterface[] ret=new PropertyInterface[listeners.size()];
		listeners.copyInto(ret);
		return ret;
	}

	/*
	* This method will return the size of listeners in PropertyInterface[].
	* SEE: getPropertyInterfaces
	*/
	public int numPropertyInterfaces(){
		return listeners.size();
	}
}
