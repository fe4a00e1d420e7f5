/*
 * An Error subclass, so it is unchecked and passes through catch (Exception) handlers.
 */
package com.ralnoro.graphics.util.vtk;

/**
 * Thrown when an element or map is configured in a way it cannot work with.
 */
public class VTKError extends Error
{
	public VTKError()
	{
		super();
	}

	public VTKError(String s)
	{
		super(s);
	}
}
