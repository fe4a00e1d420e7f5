package com.ralnoro.graphics.silk.data;

/**
 * Silk package variant of {@link com.ralnoro.graphics.data.SSRDataAdapter}; it
 * adds no behaviour of its own.
 */
public class SSRDataAdapter extends com.ralnoro.graphics.data.SSRDataAdapter 
{


	/**
	* Constructs a SSRDataAdapter using the specified name.
	 * @param name the String providing the name of this SSRDataAdapter. 
	*/

	public SSRDataAdapter (String name) {
		// Passes the name unchanged to the base adapter, which holds all the behaviour.
		super(name);
	}
}
