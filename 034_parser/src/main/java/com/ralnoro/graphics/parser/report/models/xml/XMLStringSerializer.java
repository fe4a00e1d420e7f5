package com.ralnoro.graphics.parser.report.models.xml;

import java.io.IOException;

/**
 * Collects the whole document in memory; the result is read through toString().
 */
class XMLStringSerializer implements XMLSerializerInterface {
	
	private StringBuffer myBuf;

	/**
	 * XMLStringSerializer constructor. Creates an XMLStringSerializer instance.
	 */
	XMLStringSerializer() {
		// 512 is only the initial capacity; the buffer grows as needed.
		myBuf = new StringBuffer(512);
	}

	/**
	 * Appends the given string to the existing buffer.
	 * @param str String to be appended to the buffer.
	 * @exception IOException if an I/O error occurs.
	 */
	public void append(String str) throws IOException {
		// Never throws IOException here; the clause comes from the interface.
		myBuf.append(str);
	}

	/**
	 * Appends the given character to the existing buffer.
	 * @param c Character to be appended to the buffer.
	 * @exception IOException if an I/O error occurs.
	 */
	public void append(char c) throws IOException {
		myBuf.append(c);
	}

	/**
	 * Constructs and returns a string representation of the object of the buffer.
	 * @return A string representation of the buffer.
	 */
	public String toString() {
		return myBuf.toString();
	}
}
