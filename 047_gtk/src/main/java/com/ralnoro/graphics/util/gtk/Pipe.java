/*
 * Declares the formatter lookup and the init and reset calls shared by every pipe.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Source of values by observation index, with a shared init and reset protocol.
 */
public interface Pipe 
{
	Formatter getFormatter();
	
	void init(AInitAction action);
	void reset(AResetAction action);
}
