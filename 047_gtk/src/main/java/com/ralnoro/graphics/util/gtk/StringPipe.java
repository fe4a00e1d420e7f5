/*
 * Supplies one String per observation index, or throws MissingValueException.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * A pipe that gives a String value for each observation index.
 */
public interface StringPipe extends Pipe
{
	String getValue(int index) throws MissingValueException;
}
