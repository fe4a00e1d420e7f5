/*
 * Forwards string reads to whichever StringPipe was connected last, so the source can be swapped
 * after wiring. getConnectionPipe exposes the current pipe to PipeSwitcher.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * The pipe which allows the connection to change.
 *
 */
public class StringPipeSwitcher extends PipeSwitcher implements StringPipe {

	/**
	 * Exposes this object under the StringPipe type, for wiring.
	 */
	public final StringPipe value = this;

	/** 
	 * The connection. 
	 */
	private StringPipe input = new StringProperty();

	/** 
	 * Make the connection. 
	 */
	public void connectFrom(StringPipe pipe) {
 		// Verification runs before assignment, so a rejected pipe leaves the previous connection
 		// in place.
 		PipeSwitcher.verifyConnection(pipe);
		// Replacing the field is the whole reconnection: the very next getValue reads the new
		// pipe.
		this.input = pipe;
	}

	/**
	 * Get the pipe.
	 */
	public StringPipe getConnection() { return this.input; }


	/**
	 *  The pipe.
	 */
	protected Pipe getConnectionPipe() { return this.input; }


	/**
	 * Get the value from the connected pipe.
	 */
	public String getValue(int i)
		throws MissingValueException {

		// Before any connectFrom, this reads the default StringProperty, whose value is null.
		return this.input.getValue(i);
	}	

}
