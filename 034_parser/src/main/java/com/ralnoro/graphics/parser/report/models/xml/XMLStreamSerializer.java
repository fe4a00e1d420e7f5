package com.ralnoro.graphics.parser.report.models.xml;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffers characters and writes them to the stream as UTF-8 in chunks of about BUF_LIMIT
 * characters.
 */
class XMLStreamSerializer implements XMLSerializerInterface {

	private static final int BUF_LIMIT=1024;
	/**
	 * The extra 100 characters of capacity absorb the overshoot of the append that crosses
	 * BUF_LIMIT. Longer strings simply grow the buffer.
	 */
	private static final int INIT_BUF_SIZE=BUF_LIMIT+100;

	private OutputStream myStream;
	private StringBuffer myTempBuf;
	private int myCharCount;

	/**
	 * XMLStreamSerializer constructor. Creates an XMLStreamSerializer instance 
	 * for the given OutputStream
	 * @param os OutputStream
	 */
	XMLStreamSerializer(OutputStream os) {
		myStream=os;
		myTempBuf=new StringBuffer(INIT_BUF_SIZE);
		myCharCount=0;
	}	

	/**
	 * Appends the given string to the existing buffer.
	 * When the buffer is full at the end of BUF_LIMIT character count,
	 * writeTempBuffer is called to write the string to the OutputStream and the temporary
	 * string buffer is reinitialized. 
	 * @param s String to be appended to the buffer. 
	 * @exception IOException if an I/O error occurs.
	 */
	public void append(String s) throws IOException {
		myTempBuf.append(s);		
		// Only string appends check the limit. For example, 1023 buffered characters plus a
		// 10-character string give 1033, and all 1033 characters are written at once.
		updateCharCount(s.length());
	}

	/**
	 * Appends the given character to the existing buffer.
	 * @param c Character to be appended to the buffer. 
	 * @exception IOException if an I/O error occurs.
	 */
	public void append(char c) throws IOException {
		myTempBuf.append(c);
		// Counted but not checked against the limit, so a run of char appends stays buffered until
		// the next string append or flush().
		myCharCount++;
	}

	/**
	 * Completes the serialization of objects by writing the contents of the 
	 * string buffer to the OutputStream and flushes the stream.
	 * @exception IOException if an I/O error occurs.
	 */
	void flush() throws IOException {
		// Characters still buffered reach the stream only through this call.
		writeTempBuffer();
		myStream.flush();
	}

	/**
     * Update the character count. If it reaches <code>BUF_LIMIT</code>,
     * then the temporary buffer is written into the output stream and
     * the stringbuffer is reinitialized.
     * @param increment Character count to be incremented.
     * @exception IOException If an I/O error occurs.
     */
	private void updateCharCount(int increment) throws IOException {
		myCharCount+=increment;
		if(myCharCount>=BUF_LIMIT){
			writeTempBuffer();
			myCharCount=0;
		}
	}

    /**
     * Writes the temporary buffer onto the OutputStream and
     * reinitializes the string buffer.
     * @exception IOException If an I/O error occurs.
     */
	private void writeTempBuffer() throws IOException {
		String str = myTempBuf.toString();
		// The encoding is fixed to UTF-8 regardless of the platform default.
		byte[] b = str.getBytes("UTF-8");
		myStream.write(b);
		myTempBuf=new StringBuffer(INIT_BUF_SIZE);
	}
}
