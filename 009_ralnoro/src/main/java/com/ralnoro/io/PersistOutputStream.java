package com.ralnoro.io;

import com.ralnoro.PublicClonable;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Extends the <CODE>DataOutputStream</CODE> class by adding support for object cloning.
 */
public class PersistOutputStream extends DataOutputStream implements PublicClonable {

	// Constructors

	/**
	 * Constructs this output stream.
	 * @param out Existing output stream.
	 * @overloads DataOutputStream#DataOutputStream(OutputStream)
	 */
	public PersistOutputStream(OutputStream out) {
		super(out);
	}

	// Instance Methods -- Creational

	/**
	 * Constructs a shallow clone of this object.
	 * @overloads Object#clone()
	 * @perspectives Immutability not ensured in some instances
	 */
	public Object clone() throws CloneNotSupportedException {
		// The clone is shallow and writes to the same underlying stream, so output from both
		// copies interleaves there.
		return (PersistOutputStream)super.clone();		
	}
}
