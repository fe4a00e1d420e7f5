/*
 * Boolean counterpart of the other pipe types: a reader asks for an observation index and gets a
 * value or a missing-value exception.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * A pipe that gives a boolean value for each observation index.
 */
public interface BooleanPipe extends Pipe
{
	boolean getValue(int index) throws MissingValueException;
}
