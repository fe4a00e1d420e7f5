/*
 * Forwards colors from a replaceable input ColorPipe, so consumers that hold this switcher keep
 * working when connectFrom swaps the source. Until it is connected, it forwards a private
 * ColorProperty that holds the default color. getValue only delegates to the current input, and
 * getConnectionPipe exposes that same input to the PipeSwitcher base.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * A ColorPipeSwitcher is a ColorPipe that "forwards" 
 * color values from an underlying ColorPipe.
 *
 */
public class ColorPipeSwitcher extends PipeSwitcher implements ColorPipe {

	/**
	 * value is this switcher itself, so readers of value get colors forwarded from the current
	 * input.
	 */
	public final ColorPipe value = this;
	
	/**
	 * The ColorPipe that supplies the colors.
	 */
	private ColorPipe input = new ColorProperty();

	/**
	 * Until connectFrom is called, the input is a fresh ColorProperty that holds the default
	 * color.
	 */
	public ColorPipeSwitcher() {
	}

	/**
	 * Constructor that associates an owner with this ColorPipeSwitcher.
	 * @param owner the owner of this ColorPipeSwitcher.
	 */
	public ColorPipeSwitcher( Pipe owner ) {
		// The owner goes to PipeSwitcher, and the input still starts as a default ColorProperty.
		super( owner );
	}

	/**
	 * Associates this ColorPipeSwitcher with an underlying ColorPipe.
	 * @param input The underlying ColorPipe.
	 */
	public void connectFrom( ColorPipe input ) {
		// verifyConnection runs before the assignment, so if it throws, the previous input is
		// kept.
		verifyConnection( input );
		this.input = input;
	}

	/**
	 * This method returns the ColorPipe connected to this ColorPipeSwitcher.
	 */
	public ColorPipe getConnection() {
		return input;
	}

	/**
	 * Exposes the current input to PipeSwitcher as a plain Pipe.
	 */
	protected Pipe getConnectionPipe() {
		// Returns the same object as getConnection, typed as Pipe for the PipeSwitcher base.
		return input;
	}

	/**
	 * Returns the value in the given row.
	 * 
	 * @param row
	 *            The row for which the value is required.
	 * @return The value in the given row.
	 */
	public Color getValue( int row ) throws MissingValueException {
		// A MissingValueException thrown by the input passes through unchanged.
		return input.getValue( row );
	}

}
