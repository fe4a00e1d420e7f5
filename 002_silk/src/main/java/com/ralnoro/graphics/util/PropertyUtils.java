package com.ralnoro.graphics.util;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Operations on a list of {@link PropertyInterface} objects edited together, such as the charts
 * a property panel works on. Values are read from the first object and written to all of them,
 * as a {@link PropertyMulticaster} does.
 */
public class PropertyUtils {

	/**
	 * Adds an object to the list unless it is null or already there.
	 * @return true if it was added
	 */
	public static boolean addPropertyListener(Vector listeners, PropertyInterface prop) {
		if (listeners == null || prop == null || listeners.contains(prop)) {
			return false;
		}
		listeners.addElement(prop);
		return true;
	}

	/**
	 * @return true if the object was in the list
	 */
	public static boolean removePropertyListener(Vector listeners, PropertyInterface prop) {
		return listeners != null && listeners.removeElement(prop);
	}

	/**
	 * Applies the pending changes of every object.
	 * @return false for an empty list or when an object did not apply its changes
	 */
	public static boolean applyChanges(Vector listeners) {
		if (listeners == null || listeners.isEmpty()) {
			return false;
		}
		boolean ok = true;
		for (int i = 0; i < listeners.size(); i++) {
			Object o = listeners.elementAt(i);
			if (o instanceof PropertyInterface) {
				ok &= ((PropertyInterface) o).applyPropertyChanges();
			}
		}
		return ok;
	}

	/**
	 * Drops the pending changes of every object.
	 * @return false for an empty list
	 */
	public static boolean cancelChanges(Vector listeners) {
		if (listeners == null || listeners.isEmpty()) {
			return false;
		}
		getPropertyMulticaster(listeners).cancelPropertyChanges();
		return true;
	}

	/**
	 * @return the value of the property in the first object, null for an empty list
	 * @see PropertyMulticaster#getPropertyValue(int)
	 */
	public static Object getPropertyValue(Vector listeners, int propertyId) {
		if (listeners == null || listeners.isEmpty()) {
			return null;
		}
		return getPropertyMulticaster(listeners).getPropertyValue(propertyId);
	}

	/**
	 * Sets the property in every object.
	 * @return false for an empty list
	 */
	public static boolean setPropertyValue(Vector listeners, int propertyId, Object value) {
		if (listeners == null || listeners.isEmpty()) {
			return false;
		}
		return getPropertyMulticaster(listeners).setPropertyValue(propertyId, value);
	}

	/**
	 * @return the first object of the list that is a JComponent, or null
	 */
	public static JComponent getJComponent(Vector listeners) {
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				if (listeners.elementAt(i) instanceof JComponent) {
					return (JComponent) listeners.elementAt(i);
				}
			}
		}
		return null;
	}

	/**
	 * @return a multicaster over the objects of the list
	 */
	public static PropertyMulticaster getPropertyMulticaster(Vector listeners) {
		return new PropertyMulticaster(listeners);
	}
}
