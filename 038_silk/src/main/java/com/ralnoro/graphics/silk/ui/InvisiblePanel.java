/*
 * Applies or cancels property changes on every PropertyInterface in the Vector it is given. The
 * Vector is kept as the same reference, and it adds or removes no listeners.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Vector;

class InvisiblePanel implements TabPanelInterface {
	Vector listeners = null;
	public  InvisiblePanel(Vector propListeners){
		listeners = propListeners;
	}
	public boolean addPropertyListener(PropertyInterface prop){
		return false;
	}
	public boolean applyChanges(){
		// Each entry must be a PropertyInterface, or the cast fails.
		for(int i = 0; i < listeners.size(); i++)
			((PropertyInterface)listeners.elementAt(i)).applyPropertyChanges();
		return true;
	}
	public boolean cancelChanges(){
		for(int i = 0; i < listeners.size(); i++)
			((PropertyInterface)listeners.elementAt(i)).cancelPropertyChanges();
		return true;
	}	
	public boolean removePropertyListener(PropertyInterface prop){
		return false;
	}
}
