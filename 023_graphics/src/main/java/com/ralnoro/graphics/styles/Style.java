package com.ralnoro.graphics.styles;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This base object provides style information.
 */
public class Style {
    /**
     * Keys are stored upper-cased, so lookups ignore case and getContextNames returns the
     * upper-cased names.
     */
    private Hashtable contexts = new Hashtable();
    private String name = StyleConstants.STYLE_DEFAULT;
    /**
     * Slots follow dataIndex, not insertion order, and can hold null gaps. The list starts with
     * room for 12 and grows by 10.
     */
    private Vector dataStyleContextList = new Vector(12, 10);
    /**
     * The transparency setters do not clamp, so any double is stored.
     */
    private double chartTransparency = 1.0d;
    private double wallTransparency = 1.0d;
    private double legendTransparency = 1.0d;

    /**
     * Get the name for this style
     */
    public String getName() {
        return name;
    }

    /**
     * Set the name for this style
     */
    public void setName(String styleName) {
        name = styleName;
    }

    /**
     * Get the number of contexts in this style
     */
    public int getNumberContexts() {
        return contexts.size();
    }

    /**
     * Get the names for all of the contexts in this style
     */
    public Enumeration getContextNames() {
        return contexts.keys();
    }

    /**
     * Get the desired context from the style
     */
    public ContextBase getContext(String contextName) {
        if (contextName == null) return null;

        // Matches the upper-cased keys written by addContext.
        contextName = contextName.toUpperCase();

        if (!contexts.containsKey(contextName)) return null;

        return (ContextBase) contexts.get(contextName);
    }

    /**
     * Add a context to the style
     */
    public boolean addContext(String contextName, ContextBase newContext) {
        if (contextName == null || newContext == null) return false;

        // A second context under the same name, in any case, replaces the first.
        contexts.put(contextName.toUpperCase(), newContext);
        return true;
    }

    /**
     * Get the desired context using the specified name. 
     */
    public DataStyleContext getDataStyleContext(String contextName) {
        if (contextName == null) return null;

        ContextBase context = getContext(contextName.toUpperCase());
        if (!(context instanceof DataStyleContext)) return null;

        return (DataStyleContext) context;
    }
    
	/**
	 * Set a data style context. A context already registered under the same
	 * name is replaced.
	 */
	public boolean setDataStyleContext(String contextName, DataStyleContext context, int dataIndex){		
		if (contextName == null) return false;

		// addContext rejects a null context, so a null is never written into the list. The map
		// entry is added before the index is checked, so a negative dataIndex throws after the map
		// has already changed.
		if (!addContext(contextName.toUpperCase(), context)) return false;
		
		// Grows the list with null gaps. With an empty list and dataIndex 3, the size becomes 4
		// and slots 0 to 2 stay null. Reusing a name at another index leaves the old slot as it
		// was.
		if (dataStyleContextList.size() <= dataIndex){
			dataStyleContextList.setSize(dataIndex + 1);
		}
		 
		dataStyleContextList.setElementAt(context, dataIndex);
		return true;		
	} 
       
	/**
	 * Get all the DataStyles.
	 */
	public DataStyleContext[] getDataStyles(){
		// The copy can contain nulls for indices that were never set.
		DataStyleContext[] styles = new DataStyleContext[dataStyleContextList.size()];
		dataStyleContextList.copyInto(styles);
		return styles;
	}
    
    
    /**
     * Get the desired color rangeContext context from the style
     */
    public RampContext getRampContext(String contextName) {
        ContextBase theContext = getContext(contextName);
        if (!(theContext instanceof RampContext)) return null;

        return (RampContext) theContext;
    }

    /**
     * Get the desired fill context from the style
     */
    public FillContext getFillContext(String contextName) {
        ContextBase theContext = getContext(contextName);
        if (!(theContext instanceof FillContext)) return null;

        return (FillContext) theContext;
    }

    /**
     * Get the desired line context from the style
     */
    public LineContext getLineContext(String contextName) {
        ContextBase theContext = getContext(contextName);
        if (!(theContext instanceof LineContext)) return null;

        return (LineContext) theContext;
    }

    /**
     * Get the desired text context from the style
     */
    public TextContext getTextContext(String contextName) {
        ContextBase theContext = getContext(contextName);
        if (!(theContext instanceof TextContext)) return null;

        return (TextContext) theContext;
    }

    /**
     * Get the shadow context from the style
     */
    public ShadowContext getShadowContext(String contextName) {
        ContextBase theContext = getContext(contextName);
        if (!(theContext instanceof ShadowContext)) return null;

        return (ShadowContext) theContext;
    }

    /**
     * Returns a string representation of the object
     */
    public String toString() {
        return name;
    }

	public double getChartTransparency() {
		return chartTransparency;
	}

	public void setChartTransparency(double chartTransparency) {
		this.chartTransparency = chartTransparency;
	} 
	
	public double getLegendTransparency() {
		return legendTransparency;
	}

	public void setLegendTransparency(double transparency) {
		this.legendTransparency = transparency;
	}
	
	public double getWallTransparency() {
		return wallTransparency;
	}
	
	public void setWallTransparency(double transparency) {
		this.wallTransparency = transparency;
	}
}
