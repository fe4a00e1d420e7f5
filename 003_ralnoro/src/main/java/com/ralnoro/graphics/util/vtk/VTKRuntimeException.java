package com.ralnoro.graphics.util.vtk;

/** 
* 
* Exception used in the VTK package.
*
**/

public class VTKRuntimeException extends java.lang.RuntimeException
{
/**
 * Unchecked, so methods may throw it without declaring it.
 */
public VTKRuntimeException() {
	super();
}

public VTKRuntimeException(String s) {
	super(s);
}
}
