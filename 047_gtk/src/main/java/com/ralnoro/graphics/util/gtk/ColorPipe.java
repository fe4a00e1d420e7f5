/*
 * Yields a color per row index and throws MissingValueException for missing rows.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * A pipe that gives a color for each observation index.
 */
public interface ColorPipe extends Pipe
{
	Color getValue(int index) throws MissingValueException;
}
