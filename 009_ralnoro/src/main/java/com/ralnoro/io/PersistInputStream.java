package com.ralnoro.io;

import com.ralnoro.PublicClonable;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Extends the <CODE>DataInputStream</CODE> class by adding support for object cloning.
 */
public class PersistInputStream extends DataInputStream implements PublicClonable {

	// Constructors

	/**
	 * Constructs this input stream.
	 * @param in Existing input stream.
	 * @overloads DataInputStream#DataInputStream(InputStream)
	 */
	public PersistInputStream(InputStream in) {
		super(in);
	}

	// Instance Methods -- Creational

	/**
	 * Constructs a shallow clone of this object.
	 * @overloads Object#clone()
	 * @perspectives Immutability not ensured in some instances
	 */
	public Object clone() throws CloneNotSupportedException {
		// The clone is shallow and wraps the same underlying stream, so bytes read through either
		// copy are consumed for both.
		return (PersistInputStream)super.clone();		
	}
}
