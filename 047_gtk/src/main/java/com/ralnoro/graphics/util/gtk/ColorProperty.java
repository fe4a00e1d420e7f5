/*
 * Supplies a color per row, either from a connected ColorPipe or, when none is connected, from a
 * constant color that starts as the shared dark-grey default. connectFrom and disconnect switch
 * between the two modes, and setValue changes the constant. Each of them calls setModified so that
 * dependents learn of the change. getValue(row) checks isConnected first, so a connection hides
 * the constant, and a null constant makes every row missing.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * ColorProperty is a ColorPipe that either knows its own Color,
 * or forwards one from one of its inputs.
 *
 */
public class ColorProperty extends Property implements ColorPipe {
	/**
	 * This is one shared default of dark grey (0.2 in each channel). ColorMap also uses it for its
	 * missing-value color.
	 */
	private static final Color defaultColor = new Color( 0.2f, 0.2f, 0.2f );
	/**
	 * The color that is used if this property is not
	 * connected to an input.
	 */
	private Color color = defaultColor;

	/**
	 * The ColorPipe connected to this ColorProperty,
	 * if one exists.
	 */
	private ColorPipe pipe;

	/**
	 * Leaves pipe null and color at the shared default.
	 */
	public ColorProperty() {
	}

	/**
	 * Constructor setting the owner and optionality
	 * of this ColorProperty.
	 */
	public ColorProperty( PropertyContainer owner, boolean optional ) {
		super( owner, optional );
		// No pipe is connected at first, so getValue(row) falls back to the constant color.
		pipe = null;
	}

	/**
	 * Sets the input of this ColorPipe.
	 * 
	 * @param input
	 *            The input of this ColorPipe.
	 */
	public void connectFrom( ColorPipe input ) {
		// null is rejected here. disconnect is the way to clear the connection.
		if ( input == null )
			throw new RuntimeException( "Attempt to connect a null pipe." );
		pipe = input;
		// setModified tells dependents that the source of colors has changed.
		setModified();
	}

	/**
	 * Disconnects whatever pipe is the supplier of Colors to this
	 * ColorProperty.
	 */
	public void disconnect() {
		pipe = null;
		setModified();
	}

	/**
	 * Returns the ColorPipe connected to this ColorProperty.
	 * 
	 * @return The ColorPipe connected to this ColorProperty.
	 */
	public ColorPipe getConnection() {
		return pipe;
	}
	
	/**
	 * Returns the default color used by properties if they are not explicitly
	 * set.
	 */
	public static Color getDefaultColor() {
		// Every ColorProperty starts from this one shared instance.
		return defaultColor;
	}

	/**
	 * Returns the pipe that is connected to this ColorProperty, or null
	 * if no pipe is connected.
	 * 
	 * @return The pipe that is connected to this ColorPipe, or null if
	 *         no pipe is connected.
	 */
	protected Pipe getPipe() {
		// Returns the same field as getConnection, widened to Pipe.
		return pipe;
	}

	/**
	 * Returns the constant Color held by this ColorProperty.
	 */
	public Color getValue() {
		// Ignores any connected pipe and can return null after setValue(null), unlike
		// getValue(row).
		return color;
	}

	/**
	 * Returns the Color held by this ColorPipe for the given row.
	 * 
	 * @param row
	 *            The row for which the value is requested.
	 * @return The Color held by this ColorPipe for the given row.
	 */
	public Color getValue( int row ) throws MissingValueException {
		// A connected pipe takes precedence over the constant color.
		if ( isConnected() ) {
			return pipe.getValue( row );
		}
		// After setValue(null), every row reports a missing value instead of returning null.
		if ( color == null )
			throw MissingValueException.getDefaultMissingValueExeption();
		return color;
	}

	/**
	 * Sets the underlying constant Color held by this ColorProperty.
	 * 
	 * @param color
	 *            The constant value held by this ColorProperty.
	 */
	public void setValue( Color color ) {
		// The constant takes effect only while no pipe is connected, because getValue(row) prefers
		// the pipe.
		this.color = color;
		setModified();
	}

}
