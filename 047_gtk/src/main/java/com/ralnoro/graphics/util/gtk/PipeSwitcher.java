/*
 * Forwards the formatter, init and reset to a connection pipe chosen by the subclass, optionally
 * behind an owner pipe.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Pipe that forwards to a replaceable connection. The owner, if set, takes precedence for the
 * formatter and is initialized first.
 */
public abstract class PipeSwitcher implements Pipe 
{
	private Pipe owner = null;

	public PipeSwitcher() { }
	public PipeSwitcher(Pipe owner) { this.owner = owner; }

	
	protected abstract Pipe getConnectionPipe();

	public Formatter getFormatter() {
		if (owner != null)
			return owner.getFormatter();

		if (getConnectionPipe() != null) {
			return getConnectionPipe().getFormatter();
		} else {
			return Formatter.defaultFormatter;
		}
	}

	public Pipe getOwner() { return owner; }


	public void init(AInitAction action) { 
		if (owner != null) {
			// The owner's value count is discarded, so the connection's init sets the final count.
			action.pushValueCount();
			owner.init(action);
			action.popValueCount();
		}

		// Unlike getFormatter, init and reset do not check for a null connection, so a connection
		// must be present before they are called.
		getConnectionPipe().init(action); 
	}

	public void reset(AResetAction action) { 
		if (owner != null)
			owner.reset(action);

		getConnectionPipe().reset(action);
	}

 
	public void setOwner(Pipe owner) { this.owner = owner; }
	/**
	 * A null source fails with RuntimeException, and any other source passes.
	 */
	protected static void verifyConnection(Pipe source) { 
		if (source == null)
			throw new RuntimeException("Can't connect to a null pipe.");
	}

}
