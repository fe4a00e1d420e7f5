package com.ralnoro.graphics.parser.report.models.xml;

import java.io.IOException;

/**
 * Output target for XML serialization, either buffered in memory or written through to a stream.
 */
interface XMLSerializerInterface {

	/**
	 * Appends the given string to the existing buffer. 
	 * @param str String to be appended to the buffer.
	 * @exception IOException if an I/O error occurs.
	 */
	public void append(String str) throws IOException;
	
	/**
	 * Appends the given character to the existing buffer. 
	 * @param c Character to be appended to the buffer.
	 * @exception IOException if an I/O error occurs.
	 */
	public void append(char c) throws IOException;
}
