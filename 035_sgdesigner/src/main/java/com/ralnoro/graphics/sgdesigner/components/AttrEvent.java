package com.ralnoro.graphics.sgdesigner.components;

import org.w3c.dom.Element;

/**
 * AttrEvent is an event to indicate that an element or subelement has
 * either changed or been added as a child. Adding a second level of
 * name to the event (subname) allows you finer granularity for
 * tracking changes at a element attribute or subelement attribute.
 */
public class AttrEvent {
    /**
     * Flag to show that the event is for a added subelement.
     */
    public final static int ADDED = 0;
    /**
     * Flag to show that the event is for a removed subelement.
     */
    public final static int REMOVED = 1;
    /**
     * Flag to show that an element has been modified in a way that
     * does not affect layout.
     */
    public final static int MODIFIED = 2;
    /**
     * Flag to show that an element has been modified in a way that
     * affects layout.
     */
    public final static int MODIFIED_LAYOUT = 3;
    
    private Object source;
    private Element elem;
    private String name;
    private String subName;
    /**
     * Holds one of ADDED, REMOVED, MODIFIED or MODIFIED_LAYOUT; neither constructor checks the
     * value.
     */
    private int type;
    
    /**
     *
     * Construcotr.
     */
    public AttrEvent(Object source, Element elem, String name, int type) {
        // Delegates with a null subname, so getSubName returns null for events built through this
        // constructor.
        this(source, elem, name, null, type);
    }

    /**
     *
     * Constructor
     */
    public AttrEvent(Object source, Element elem, String name, 
		String subName, int type) {
        // The fields are set only here and have no setters, so an event does not change after it
        // is built.
        this.source = source;
        this.elem = elem;
        this.name = name;
        this.subName = subName;
        this.type = type;
    }
    
    /**
     * Get the source of the event.
     * @return Object
     */
    public Object getSource() {
        return source;
    }
    
    /**
     * Get the associated Element.
     * @return Element
     */
    public Element getElement() {
        return elem;
    }
    
    /**
     * Get the type of the event.
     * @return int
     */
    public int getType() {
        return type;
    }

    /**
     * Get the name of the subelement.
     * @return name of the subelement.
     */
    public String getName() {
        return name;
    }

    /**
     * Obtain the subname of the subelement that is involved in this
     * event. When no subname was given, this is null.
     */
    public String getSubName() {    
	return subName;
    }
}
