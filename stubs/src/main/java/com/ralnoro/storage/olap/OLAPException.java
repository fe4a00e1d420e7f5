// Stands in for the OLAP storage library's OLAPException (outside code).
package com.ralnoro.storage.olap;

public class OLAPException extends Exception
{
	public OLAPException()
	{
		super();
	}

	public OLAPException(String message)
	{
		super(message);
	}
}
