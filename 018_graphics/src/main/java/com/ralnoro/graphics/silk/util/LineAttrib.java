/*
 * Stores a line's visibility, width, color, pattern and transparency, and uses a bitmask to track
 * which of four properties were set by a user. The direct setters change a value and mark its bit
 * only when the new value differs from the current one. A second route stages changes:
 * setPropertyValue stores them in a pending list keyed by source, and getPropertyValue reports
 * pending values ahead of current ones. applyPropertyChanges replays them through the setters,
 * which also mark bits, and then discards them. cancelPropertyChanges discards them without
 * applying them.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyEvent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.awt.Color;
import java.util.Vector;

/**
 * <p>
 * Description: Holds information about a line such as visibility, color, width and pattern.
 * </p>
 */
public class LineAttrib implements LineStyleInterface, PropertyInterface {
	protected boolean visible;
	protected int width;
	protected Color color;
	protected int pattern;
	protected double transparency=0.0;
	protected PropertyList pendingProperties = new PropertyList(); 
	/**
	 * The mask is built from supportedProperties, which is a static array, so it is already filled
	 * when this instance initializer runs even though it is declared below.
	 */
	protected UserSetPropertyBitMask userSetProperties = new UserSetPropertyBitMask(supportedProperties); 
	public static int[]supportedProperties = { Property.P_COLOR, Property.P_VISIBLE, Property.P_LINE_WIDTH, Property.P_LINE_PATTERN };

	/**
	 * Starts from defaults (visible, width 1, pattern 0, null color) and copies through the
	 * setters, so a bit is marked for each value that differs from these defaults; a null source
	 * leaves the defaults in place.
	 */
	public LineAttrib(LineStyleInterface ls) {
		// Make a copy of a LineStyleInterface object. 
		init(true, null, 1, 0);
		if(ls==null)
			return;
		setVisible(ls.isVisible());
		setWidth(ls.getWidth());
		// getColor on the source folds its transparency into the alpha, while the transparency
		// field itself is not copied; a null color is rejected by setColor and stays null.
		setColor(ls.getColor());
		setPattern(ls.getPattern());
		//now copy the user set properties
		if(ls instanceof LineAttrib){
			LineAttrib la=(LineAttrib)ls;
			for(int i=0;i<la.userSetProperties.propertyIndexList.length;i++){
				if(la.userSetProperties.get(la.userSetProperties.propertyIndexList[i]))
					this.userSetProperties.set(la.userSetProperties.propertyIndexList[i]);
				else
					this.userSetProperties.clear(la.userSetProperties.propertyIndexList[i]);
			}
		}		
	}

	/**
	 * A String color is parsed with ColorParse, and any other type, including null, gives black.
	 * init is used rather than the setters, so no user-set bits are marked.
	 */
	public LineAttrib(boolean visible, Object color, int width, int pattern) {
		Color c = Color.black;
		if (color instanceof Color)
			c = (Color) color;
		else if (color instanceof String)
			c = ColorParse.getColorFromString((String) color);
		init(visible, c, width, pattern);
	}

	public LineAttrib(boolean visible, Object color, int width) {
		this(visible, color, width, 0);
	}

	public LineAttrib(Object color, int width) {
		this(true, color, width);
	}

	public LineAttrib() {
		this(Color.black, 1);
	}

	public LineAttrib(Object color) {
		this(color, 1);
	}

	protected void init(boolean visible, Color color, int width, int pattern) {
		this.visible = visible;
		this.width = width;
		// A negative width becomes 1 here, whereas setWidth rejects it.
		if (width < 0)
			this.width = 1;
		this.color = color;
		this.pattern = pattern;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		if (this.visible == visible)
			return;
		this.visible = visible;
		this.userSetProperties.set(Property.P_VISIBLE);
	}

	public Color getColor() {
		// A positive transparency is used as the alpha: 0.5 gives (int)127.5 = 127. A new Color is
		// returned on each call.
		if(this.transparency>0)
			return new Color(this.color.getRed(), this.color.getGreen(), this.color.getBlue(), (int)(255*transparency));			
		return color;
	}

	public boolean setColor(Object color) {
		Color c = null;
		if (color == null)
			return false;
		if (color instanceof Color)
			c = (Color) color;
		else if (color instanceof String)
			c = ColorParse.getColorFromString((String) color);
		if (c == null)
			return false;
		// An equal color returns true without marking the user-set bit.
		if (c.equals(this.color))
			return true;
		this.color = c;
		this.userSetProperties.set(Property.P_COLOR);
		return true;
	}

	public boolean setColorObject(Color color) {
		if (color == null)
			return false;
		if (color.equals(this.color))
			return true;
		this.color = color;
		this.userSetProperties.set(Property.P_COLOR);
		return true;
	}

	public int getWidth() {
		return width;
	}

	public boolean setWidth(int newWidth) {
		if (newWidth < 0)
			return false;
		if (width == newWidth)
			return true;
		this.width = newWidth;
		this.userSetProperties.set(Property.P_LINE_WIDTH);
		return true;
	}
	
	public boolean applyPropertyChanges(){
		return applyPropertyChanges(null);
	}
	
	/**
	 * Values of the wrong type are skipped silently, and a color goes through setColor, so a
	 * String is parsed. Each applied change runs through its setter, which marks the user-set bit
	 * when the value changes. The method returns true in every case.
	 */
	public boolean applyPropertyChanges(Object source){	
		Vector v = this.pendingProperties.getChangesBySource(source);
        for (int i=0; i<v.size();i++){
			PropertyEvent pe = (PropertyEvent) v.elementAt(i);
			switch (pe.id) {
			case Property.P_LINE_WIDTH:
				if(pe.value instanceof Number){
					this.setWidth(((Number)pe.value).intValue()); 
				}
				break;
			case Property.P_VISIBLE:
				if(pe.value instanceof Boolean){
					this.setVisible(((Boolean)pe.value).booleanValue());
				}	
				break;
			case Property.P_COLOR:
				this.setColor(pe.value); 
				break;			
			case Property.P_LINE_PATTERN:
				if(pe.value instanceof Number){
					this.setPattern(((Number)pe.value).intValue()); 
				}
				break;
			}
		}
		// Removes this source's changes after applying them, including any that were skipped.
		this.pendingProperties.removeChangesBySource(source);
		return true;	
	}
	
	public void cancelPropertyChanges(){
		cancelPropertyChanges(null);
	}

	public void cancelPropertyChanges(Object source){
		this.pendingProperties.removeChangesBySource(source);
	}

	
	public int getNumberPendingProperties(){
		return pendingProperties.getNumberPending(null);
	}

	public int[] getPendingChanges(){
		return getPendingChanges(null);
	}

	
	public int[] getPendingChanges(Object source){
		return pendingProperties.getPending(source);	
	}

	
	/**
	 * A pending value wins over the current one, so callers see staged edits before they are
	 * applied; an unsupported id yields null.
	 */
	public Object getPropertyValue(int id){
		if(pendingProperties.isPending(id))
			return pendingProperties.getValueById(id);
		
		Object rc=null;
		switch (id) {
		case Property.P_LINE_WIDTH:
			rc=new Integer(width); 
			break;
		case Property.P_VISIBLE:
			rc=new Boolean(visible); 
			break;
		case Property.P_COLOR:
			rc=this.getColor();
			break;			
		case Property.P_LINE_PATTERN:
			rc=new Integer(pattern); 
			break;
		}
		return rc;
	}
	
	public boolean hasUserSetValue(int id){
		return this.userSetProperties.get(id);		
	}

	/**
	 * Only clears the user-set bit; the current value is kept.
	 */
	public void setCurrentValueAsDefault(int id){
		this.userSetProperties.clear(id);
	}
	
	public boolean isPropertyPending(int id){
		return pendingProperties.isPending(id);
	}
	
	public boolean isPropertySupported(int id){
		for(int i=0;i<supportedProperties.length;i++){
			if(id==supportedProperties[i])
				return true;
		}
		return false;
	}
	
	public boolean setPropertyValue(int id, Object value){
		return pendingProperties.store(id, value);
	}

	/****
	 * @return Returns the pattern.
	 **/
	public int getPattern() {
		return pattern;
	}

	/****
	 * @param pattern
	 *            The pattern to set.
	 **/
	public boolean setPattern(int pattern) {
		// Unlike setWidth, any int is accepted here, and the method always returns true.
		if (this.pattern == pattern)
			return true;
		this.userSetProperties.set(Property.P_LINE_PATTERN);
		this.pattern = pattern;
		return true;
	}

	public String toString() {
		return super.toString() + "[ pattern =  " + pattern + " color= " + color + " width = " + width + "]";

	}

	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((color == null) ? 0 : color.hashCode());
		result = PRIME * result + pattern;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = PRIME * result + (visible ? 1231 : 1237);
		result = PRIME * result + width;
		return result;
	}


	/**
	 * Compares color, pattern, visibility and width, matching hashCode; transparency and the
	 * user-set bits are ignored.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof LineAttrib))
			return false;
		if (this == obj)
			return true;
		final LineAttrib other = (LineAttrib) obj;
		if (color == null) {
			if (other.color != null)
				return false;
		} else if (!color.equals(other.color))
			return false;
		if (pattern != other.pattern)
			return false;
		if (visible != other.visible)
			return false;
		if (width != other.width)
			return false;
		return true;
	}

	public double getTransparency() {
		return transparency;
	}

	public void setTransparency(double transparency) {
		this.transparency = transparency;
	}

	
}
