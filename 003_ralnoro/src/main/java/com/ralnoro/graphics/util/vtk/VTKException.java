package com.ralnoro.graphics.util.vtk;

/** 
*
* Exception used in the VTK package.
*
**/

public class VTKException extends Exception
{
/**
 * A checked exception, so callers must declare or catch it.
 */
public VTKException() {
	super();
}

public VTKException(String s) {
	super(s);
}
}
