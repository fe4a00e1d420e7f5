package com.ralnoro.graphics.silk.event;

/**
 * Describes what changed in a layer so listeners can choose between repainting and rebuilding.
 */
public class LayerChangedEvent {
    /**
     * Layer attributes such as style, color or label text changed. Do not 
     * rebuild shapes or bounding box.
     */
    public static final int REPAINT = 1;
    /**
     * Selected/unsellected status of one or more observations changed. Cleans  
     * up previous selections. Does not rebuild shapes or update bounding box 
     * information.
     */
    public static final int REPAINT_SELECTIONS = 2;
    /**
     * 	Data used to render the layer changed. Shape data rebuilt. Bounding box 
     * 	dimensions may have changed.
     */
    public static final int REBUILD = 3;
    
    /**
     * Range update event
     */
    public static final int RESET_RANGES = 5;
    /**
     * 	Layer shapes and colors are unchanged but assigned legend changed.
     */
    public static final int REBUILD_LEGEND = 4;

	public static final int LEGEND_TITLE_CHANGED = 6;
	
	public static final int AXIS_DATA_CHANGED = 7;
	
	public static final int AXIS_FIXED_TICKS = 8;
	
	public static final int DATA_SOURCE_CHANGED = 9;
	
	/**
	 * 	Axis mappings changed, rebuild shapes.
	 */
	public static final int AXIS_MAPPINGS_CHANGED = 10;
	 
    /**
     * The event type
     */
    private int action = REPAINT;
    
    /**
     * The source of the event
     */
    private Object source;
    
    /**
     * Data used for building. May be null.
     */
    private Object buildData = null;
    

    public LayerChangedEvent(Object source, int action) {
        setSource(source);
        // Unknown actions are ignored, so an event built with an unknown action reports REPAINT.
        setAction(action);
    }
    
    /**
     * Sets the event type. An unknown event type is ignored and the current
     * type is kept.
     * @param action The event type
     */
    public void setAction(int action) {
        // Every new action constant must be listed here, otherwise setAction silently drops it.
        switch (action) {
            case REPAINT:
            case REPAINT_SELECTIONS:
            case REBUILD:
            case REBUILD_LEGEND:
            case RESET_RANGES:
            case LEGEND_TITLE_CHANGED:
            case AXIS_DATA_CHANGED:
			case AXIS_FIXED_TICKS:
			case DATA_SOURCE_CHANGED:
			case AXIS_MAPPINGS_CHANGED:
                this.action = action;
                break;
            // An unknown value keeps the previous action without error.
            default:
                break;
        }
    }
    
    /**
     * Returns the event type
     * @return The event type.
     */
    public int getAction() {
        return action;
    }
    
    /**
     * Sets the source of the event.  
     * @param source The source of the event.
     */
    public void setSource(Object source) {
        this.source = source;
    }
    
    /**
     * Returns the source of the event
     * @return The source of the event.
     */
    public Object getSource() {
        return source;
    }
    
    /**
     * Returns the build data. 
     * @return The build data
     */
    public Object getBuildData() {
        return buildData;
    }
    
    /**
     * Sets the build data, which may be null
     * @param buildData The build data.
     */
    public void setBuildData(Object buildData) {
        this.buildData = buildData;
    }
}
