package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.util.Util;

/**
 * This class represents an application template document that might include
 * reports.
 */
public class Include extends ReportElement
{
	/**
	 * Setting the same file again changes nothing.
	 */
	public void setFile(String file)
	{
		if (Util.equal(_file, file)) {
			return;
		}
		_file = file;
	}

	public String getFile()
	{
		return _file;
	}
	
	/**
	 * This sets the context name for an embedded report. A null value is
	 * ignored.
	 * 
	 * @param contextName The embedded context name.
	 */
	public void setContextName(String contextName)
	{
		if (contextName==null) {
			return;
		}
		_contextName = contextName;
	}

	public String getContextName()
	{
		return _contextName;
	}
	
	/**
	 * The handled and serialize flags are plain values that default to false. The shown code does
	 * not read them.
	 */
	public void setHandled(boolean handle)
	{
		this._handle = handle;
	}

	public boolean isHandled()
	{
		return _handle;
	}
	
	public void setSerialize(boolean serialize)
	{
		this._serialize = serialize;
	}
	
	public boolean isSerialize()
	{
		return _serialize;
	}
	
	/**
	 * The file and context name stay null until they are set.
	 */
	private String _file;
	private String _contextName;
	private boolean _handle;
	private boolean _serialize;
}
