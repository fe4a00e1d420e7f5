/*
 * Keeps an ordered list of properties and forwards init and reset to each of them in the order
 * they were added. The list is created on the first addProperty, with a starting capacity picked
 * by the container's subclass. The formatter is taken from the first connected property. An init
 * time is stored, and setModified zeroes it.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.ArrayList;
import java.util.List;

public class PropertyContainer {

	private List property;

	private long initTime;
	
	/* The size that an ArrayList will be initilized to when
	 * the first property is added and a new ArrayList is created.
	 */
	private int initialSize = 1;
	
	/**
	 * Element containers start with room for 48 properties, Calculator containers for 8, and
	 * others for 1.
	 */
	public PropertyContainer() {
		if (this instanceof Element) {
			initialSize = 48;
		} else if (this instanceof Calculator){
			initialSize = 8;
		}
	}
	
	protected int getPropertyCount() {
		if (property == null) {
			return 0;
		}
		return property.size();
	}
	
	public boolean containsProperty(Property property) {
		if (this.property == null) {
			return false;
		}
		return this.property.contains(property);
	}
	
	public void removeProperty(Property property) {
		if (this.property != null) {
			this.property.remove(property);
		}
	}
	
	/**
	 * Returns null when nothing has been added; otherwise an out-of-range index throws from the
	 * list.
	 */
	protected Property getProperty(int index) {
		if (property == null) {
			return null;
		}
		return (Property) property.get(index);
	}

	protected void addProperty(Property property) {
		if (this.property == null) {
			this.property = new ArrayList(initialSize);
		}
		this.property.add(property);
	}

	public void init(AInitAction context) {
		int propertyCount = getPropertyCount();
		for (int i = 0; i < propertyCount; i++) {
			getProperty(i).init(context);
		}
	}

	public void reset(AResetAction context) {
		int propertyCount = getPropertyCount();
		for (int i = 0; i < propertyCount; i++) {
			getProperty(i).reset(context);
		}
	}

	/**
	 * Uses the first connected property in add order. The default formatter is returned when none
	 * is connected or the connected one returns null.
	 */
	public Formatter getFormatter() {

		Property p;
		Formatter formatter = null;

		int propertyCount = getPropertyCount();
		for (int i = 0; i < propertyCount; i++) {
			p = getProperty(i);
			if (p.isConnected()) {
				formatter = p.getFormatter();
				break;
			}
		}

		if(formatter == null) {
			formatter = Formatter.defaultFormatter;
		}
		return formatter;

	}

	public void setInitTime(long timeStamp) {
		this.initTime = timeStamp;
	}

	public long getInitTime() {
		return this.initTime;
	}

	protected void setModified() {
		this.initTime = 0;
	}
}
