package com.ralnoro.graphics.silk.base;

/**
 * @see BaseElementComponent
 */
public class SILKEquatedXYComponent extends BaseElementComponent {
	
	private static final long serialVersionUID = -9074344356066713420L;
	
	/**
	 * Constructor
	 *
	 */
    public SILKEquatedXYComponent() {
    	super();
    	// Both constructors run init, so equated is always 1 after construction.
    	init();
    }
	
	/**
	 * Constructor
	 * @param parent - The parent element
	 * @see BaseElement
	 */
    public SILKEquatedXYComponent(BaseElement parent) {
    	super(parent);
    	init();
    }
    
    private void init() {
    	equated = 1;
    }

}
