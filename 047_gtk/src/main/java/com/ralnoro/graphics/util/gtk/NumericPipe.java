/*
 * Contract shared by the numeric properties, vectors, switchers and mappers here.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * A pipe that gives a double value for each observation index.
 */
public interface NumericPipe extends Pipe
{
	double getValue(int index) throws MissingValueException;
}
