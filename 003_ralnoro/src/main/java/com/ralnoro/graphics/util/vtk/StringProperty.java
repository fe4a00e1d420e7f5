package com.ralnoro.graphics.util.vtk;

/**
 * StringProperty.
 */

public class StringProperty extends Property implements StringPipe {

	/**
	 * Leaves the value null, unlike the two-argument constructor, which starts with an empty
	 * string.
	 */
	public StringProperty() {
		super();
	}

	/**
	 * Constructor.
	 * @param container the Container that owns this Property
	 */
	public StringProperty(PropertyContainer container, boolean required) {
		super(container, required);
		pipe = null;
		// An empty string lets an unconnected property return "" rather than report a missing
		// value.
		string = new String();
	}


    	/**
     	* The Pipe that you connect from.
     	*/
    	private StringPipe pipe;


    	/**
     	* Connect.
     	*/
    	public void connectFrom(StringPipe pipe) {
		// Null is rejected; disconnect() is the way to clear the pipe.
		if(pipe != null) {
	        	this.pipe = pipe;
	        	// Changing the connection marks the property modified.
	        	this.setModified();
		} else {
			throw new VTKRuntimeException("Attempt to connect a null pipe.");
		}
    	}


    	/**
     	* Disconnect the pipe.
     	*/
    	public void disconnect() {
        	this.pipe = null;
        	this.setModified();
    	}


    	/**
     	* Get the pipe.
     	*/
    	public StringPipe getConnection() { return this.pipe; }


    	/**
     	 * Get the pipe.
     	 */
    	protected Pipe getPipe() { return this.pipe; }

	/**
	 * This is the value of the property.
	 */
	private String string;


	/** 
	 * Get the value of the string property.
	 *
	 * @return the value
	 */
	public String getValue() { return string; }


	/** 
	 * Get the value of the string property.
	 *
	 * @param i an index, such as the current loop integer. Many
	 *      connected pipes will use this to access an array.
	 *      This class does not use the index.
	 * @return the value
	 */
	public String getValue(int i)
		throws MissingValueException {

    		// A connected pipe always takes precedence over the stored string; the index is only
    		// forwarded.
    		if (this.isConnected())
	      		return this.pipe.getValue(i);
	    	else if (string == null)
			throw MissingValueException.getDefaultMissingValueExeption();
	    	return this.string;
	}


	/** 
	 * Set the property value.
	 *
	 * @param v the new value.
	 */
	public void setValue(String v) { this.string = v; this.setModified(); }

}
