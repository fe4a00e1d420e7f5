/*
 * Declares the int-valued pipe: one value per observation index, or a MissingValueException.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * A pipe that gives a int value for each observation index.
 */
public interface IntegerPipe extends Pipe
{
	int getValue(int index) throws MissingValueException;
}
