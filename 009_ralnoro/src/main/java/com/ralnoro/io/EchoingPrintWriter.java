package com.ralnoro.io;

import com.ralnoro.PublicClonable;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Mimics the <CODE>PrintWriter</CODE> class but emits output to a "secondary" <CODE>PrintWriter</CODE>.
 * The contents of multiple <CODE>print()</CODE> or <CODE>println()</CODE> calls are not accumulated and
 * consequently no guarantees are provided that all the code of one of these calls will be emitted to both
 * <CODE>PrintWriter</CODE> objects before the next one is emitted or vice versa.
 */
public class EchoingPrintWriter extends PrintWriter implements PublicClonable {

	// Instance Attributes

	private PrintWriter secondary;

	// Constructors

	/**
	 * Constructs this object.  Standard output is used for the "secondary" <CODE>PrintWriter</CODE> object.
	 * @param out Primary output stream.
	 */
	public EchoingPrintWriter(OutputStream out) {
		// The wrapper has no auto-flush, so echoed text may stay buffered until flush or close.
		// Closing it also closes System.out.
		this(out, new PrintWriter(System.out));
	}

	/**
	 * Constructs this object.
	 * @param out Primary output stream.
	 * @param secondary Optional secondary output stream.  This may be <CODE>null</CODE>.
	 * @overloads PrintWriter#PrintWriter(OutputStream)
	 */
	public EchoingPrintWriter(OutputStream out, PrintWriter secondary) {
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
		// The clone is shallow and shares both writers, so closing either instance closes the
		// other's output as well.
		return (EchoingPrintWriter)super.clone();
	}

	/**
	 * Emits <CODE>s</CODE> to the primary output stream and optionally the secondary output stream.
	 * @param s is the <CODE>String</CODE> to output.
	 * @overloads PrintWriter#print(String)
	 */
	public void print(String s) {
		// The primary is written first and the secondary only after it. A null secondary is
		// skipped.
		super.print(s);
		if(secondary != null)
			secondary.print(s);
	}

	/**
	 * Emits <CODE>s</CODE> to the primary output stream and optionally the secondary output, followed by a
	 * newline character.
	 * @param s is the <CODE>String</CODE> to output.
	 * @overloads PrintWriter#println(String)
	 */
	public void println(String s) {
		// Routed through print(String) so the newline is echoed too. The line ends in "\n" rather
		// than the platform line separator, and the secondary receives it as a separate write.
		print(s);
		print("\n");
	}

	/**
	 *  Shutsdown this <CODE>PrintWriter</CODE>, closing the primary and secondary output streams.
	 * @see #close(boolean)
	 * @overloads PrintWriter#close()
	 */
	public void close() {
		close(true);
	}

	/**
	 * Shutsdown this <CODE>PrintWriter</CODE>, closing the primary and optionally the secondary output 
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
