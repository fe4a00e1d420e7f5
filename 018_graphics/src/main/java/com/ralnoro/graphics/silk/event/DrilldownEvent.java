package com.ralnoro.graphics.silk.event;

import java.util.Hashtable;

/**
  * Event carrying the drilldown context passed to drilldown listeners.
  *
  * @see DrilldownListenerInterface
 */
public class DrilldownEvent {
	/**
     * Any String that describes a URL.
     */
	public static final int DRILLDOWN_KEY_URL_ENUM = 1;
	/**
	 * Key values 1 to 16 must stay distinct, since they share one context table.
	 */
	public static final int DRILLDOWN_KEY_MOUSE_EVENT_ENUM = 2;
	public static final int DRILLDOWN_KEY_NODE_ID_ENUM = 3;
	/**
	 * The observation index number associated with the node
	 */
	public static final int DRILLDOWN_KEY_NODE_OBS_INDEX_ENUM = 4;
    public static final int DRILLDOWN_KEY_NODE_X_POSITION_ENUM = 5;
    public static final int DRILLDOWN_KEY_NODE_Y_POSITION_ENUM = 6;
    public static final int DRILLDOWN_KEY_TREE_LAYOUT_ENUM = 7;
    public static final int DRILLDOWN_KEY_X_BIN_START_ENUM = 8;
    public static final int DRILLDOWN_KEY_X_BIN_END_ENUM = 9;
    public static final int DRILLDOWN_KEY_Y_BIN_START_ENUM= 10;
    public static final int DRILLDOWN_KEY_Y_BIN_END_ENUM = 11;
    public static final int DRILLDOWN_KEY_CATEGORY_ENUM= 12;
    public static final int DRILLDOWN_KEY_GROUP_ENUM= 13;
    public static final int DRILLDOWN_KEY_RESPONSE_VAR_ENUM = 14;
    /**
     * Map 'Other' bar to a mapped url/category
     */
    public static final int DRILLDOWN_KEY_OTHER_BAR_URL_ENUM = 15;
    public static final int DRILLDOWN_KEY_OTHER_BAR_CATEGORY_ENUM = 16;
    public static final Integer DRILLDOWN_KEY_URL = new Integer(DRILLDOWN_KEY_URL_ENUM);
    public static final Integer DRILLDOWN_KEY_MOUSE_EVENT = new Integer(DRILLDOWN_KEY_MOUSE_EVENT_ENUM);
    /**
	 * Observation Identifier
	 */
    public static final Integer DRILLDOWN_KEY_NODE_ID = new Integer(DRILLDOWN_KEY_NODE_ID_ENUM);
    /**
     * Key for the observation index
     */
    public static final Integer DRILLDOWN_KEY_NODE_OBS_INDEX = new Integer(DRILLDOWN_KEY_NODE_OBS_INDEX_ENUM);
    public static final Integer DRILLDOWN_KEY_NODE_X_POSITION = new Integer(DRILLDOWN_KEY_NODE_X_POSITION_ENUM);
    public static final Integer DRILLDOWN_KEY_NODE_Y_POSITION = new Integer(DRILLDOWN_KEY_NODE_Y_POSITION_ENUM);
    public static final Integer DRILLDOWN_KEY_TREE_LAYOUT = new Integer(DRILLDOWN_KEY_TREE_LAYOUT_ENUM);
    /**
     * These are int, not Integer, but hold the same value as their _ENUM constant, e.g.
     * DRILLDOWN_KEY_CATEGORY is 12. Used as Hashtable keys they box to an Integer equal to the
     * matching boxed key.
     */
    public static final int DRILLDOWN_KEY_X_BIN_START = new Integer(DRILLDOWN_KEY_X_BIN_START_ENUM);
    public static final int DRILLDOWN_KEY_X_BIN_END = new Integer(DRILLDOWN_KEY_X_BIN_END_ENUM);
    public static final int DRILLDOWN_KEY_Y_BIN_START= new Integer(DRILLDOWN_KEY_Y_BIN_START_ENUM);
    public static final int DRILLDOWN_KEY_Y_BIN_END = new Integer(DRILLDOWN_KEY_Y_BIN_END_ENUM);
    public static final int DRILLDOWN_KEY_CATEGORY= new Integer(DRILLDOWN_KEY_CATEGORY_ENUM);
    public static final int DRILLDOWN_KEY_GROUP= new Integer(DRILLDOWN_KEY_GROUP_ENUM);
    public static final int DRILLDOWN_KEY_RESPONSE_VAR = new Integer(DRILLDOWN_KEY_RESPONSE_VAR_ENUM);
    public static final int DRILLDOWN_KEY_OTHER_BAR_URL = new Integer(DRILLDOWN_KEY_OTHER_BAR_URL_ENUM);
    public static final int DRILLDOWN_KEY_OTHER_BAR_CATEGORY = new Integer(DRILLDOWN_KEY_OTHER_BAR_CATEGORY_ENUM);
    /*
     * Object holds drilldown information
     */
    private Hashtable drillContext = null;
	/**
	 * Public and separate from the context, so changing it later does not update the
	 * DRILLDOWN_KEY_URL entry.
	 */
	public String url;
    
    /**
     * No URL and an empty context table.
     */
    public DrilldownEvent() {
        this(null,null);
    }
    
    public DrilldownEvent(String url) {
        this(url,null);
    }
    
    /**
     * A supplied table is used as is and url is not added to it. Only a newly created table
     * receives the URL under DRILLDOWN_KEY_URL, and only when url is non-null.
     */
    public DrilldownEvent(String urlIn, Hashtable drillData) {
        url = urlIn;
        if (drillData != null) {
            drillContext = drillData;
        } else {
            drillContext = new Hashtable();
            if (url != null) {
                drillContext.put(DRILLDOWN_KEY_URL,url);
            }
        }
    }
    
    /** 
     * Note that the hashtable is returned so that users can manage & edit context.
     * In other words, method actually exposes the hashtable.
     * @return The hashtable containing the drilldown context, I.e. situation or event data that led to the drilldown, to
     * be later interpreted/resolved by observers 
     */
    public Hashtable getDrilldownContext() {
        return drillContext;
    }
    
    /**
     * Sets the context information for this drilldown event. A null value is ignored.
     * @param drillData
     */
    public void setDrilldownContext(Hashtable drillData) {
        if (drillData != null ) {
            // Replaces the whole table; the url field is not copied into the new one.
            drillContext = drillData;
        }
    }

}
