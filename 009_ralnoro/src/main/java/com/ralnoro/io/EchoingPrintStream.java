package com.ralnoro.io;

import com.ralnoro.PublicClonable;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Mimics the <CODE>PrintStream</CODE> class but emits output to both a primary output stream and a
 * "secondary" <CODE>PrintStream</CODE>.  The contents of multiple <CODE>print()</CODE> or <CODE>println()</CODE>
 * calls are not accumulated, and consequently no guarantees are provided that all the code of one of these
 * calls will be emitted to both streams before the next one is emitted or vice versa.
 */
public class EchoingPrintStream extends PrintStream implements PublicClonable {

	// Instance Attributes

	private PrintStream secondary;

	// Constructors

	/**
	 * Constructs this object.  Standard output is used for the "secondary" <CODE>PrintStream</CODE> object.
	 * @param out Primary output stream.
	 */
	public EchoingPrintStream(OutputStream out) {
		// An instance built this way also closes System.out on close(), unless close(false) is
		// used.
		this(out, System.out);
	}

	/**
	 * Constructs this object.
	 * @param out Primary output stream.
	 * @param secondary Optional secondary output stream.  This may be <CODE>null</CODE>.
	 * @overloads PrintStream#PrintStream(OutputStream)
	 */
	public EchoingPrintStream(OutputStream out, PrintStream secondary) {
		super(out);
		this.secondary = secondary;
	}

	// Instance Methods -- Creational

	/**
	 * Constructs a clone of this object.  A shallow clone is performed.
	 * @overloads Object#clone()
	 * @perspectives Immutability not ensured in some instances
	 */
	public Object clone() throws CloneNotSupportedException {
		// The clone is shallow and shares both streams, so closing either instance closes the
		// other's streams as well.
		return (EchoingPrintStream)super.clone();
	}

	/**
	 * Emits <CODE>s</CODE> to the primary output stream and optionally the secondary output stream.
	 * @param s is the <CODE>String</CODE> to output.
	 * @overloads PrintStream#print(String)
	 */
	public void print(String s) {
		// The primary is written first and the secondary only after it. A null secondary is
		// skipped.
		super.print(s);
		if(secondary != null)
			secondary.print(s);
	}

	/**
	 * Emits <CODE>s</CODE> to the primary output stream and optionally the secondary output stream, followed
	 * by a newline character.
	 * @param s is the <CODE>String</CODE> to output.
	 * @overloads PrintStream#println(String)
	 */
	public void println(String s) {
		// Routed through print(String) so the newline is echoed too. The line ends in "\n" rather
		// than the platform line separator, and the secondary receives it as a separate write.
		print(s);
		print("\n");
	}

	/**
	 *  Shutsdown this <CODE>PrintStream</CODE>, closing the primary and secondary output streams.
	 * @see #close(boolean)
	 * @overloads PrintStream#close()
	 */
	public void close() {
		close(true);
	}

	/**
	 * Shutsdown this <CODE>PrintStream</CODE>, closing the primary and optionally the secondary output 
	 * stream.
	 * @param closeSecondary true if the secondary stream should be closed; false otherwise.
	 * @see #close() 
	 */
	public void close(boolean closeSecondary) {
		// The primary is always closed first, even when the secondary is kept open.
		super.close();
		if(closeSecondary && secondary != null)
			secondary.close();
	}
}
