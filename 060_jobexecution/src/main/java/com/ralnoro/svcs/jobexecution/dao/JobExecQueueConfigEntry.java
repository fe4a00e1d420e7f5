/*
 * Holds the configuration of one execution queue: the server context, the logical server by name
 * and as a LogicalServerInterface, a numeric server type, an interactive flag, a thread range and
 * a set of resource names. The constructor routes every value through the setters, which are
 * final, so a subclass cannot override code that runs during construction. Static accessors return
 * copies of the server type codes and their names.
 */
package com.ralnoro.svcs.jobexecution.dao;

import com.ralnoro.services.information.metadata.LogicalServerInterface;

import java.util.Set;

public class JobExecQueueConfigEntry
{
	public static final int WORKSPACE_SERVER_TYPE = 1;
	public static final int STOREDPROCESS_SERVER_TYPE = 2;
	public static final int POOLED_WORKSPACE_SERVER_TYPE = 3;

	/**
	 * SERVER_TYPES and SERVER_TYPE_NAMES are parallel arrays: index 1 pairs code 2 with
	 * "storedprocess". A new type must be added at the same index in both.
	 */
	private static final int SERVER_TYPES[] = {WORKSPACE_SERVER_TYPE, STOREDPROCESS_SERVER_TYPE, POOLED_WORKSPACE_SERVER_TYPE};
	private static final String SERVER_TYPE_NAMES[] = {"workspace", "storedprocess", "pooledworkspace"};

	private String _serverContextName;
	private String _logicalServerName;
	private LogicalServerInterface _logicalServer;
	private int _serverType;
	private boolean _isInteractive;
	private int _minThreads;
	private int _maxThreads;
	private Set<String> _resources;

	public JobExecQueueConfigEntry(String serverContextName, String logicalServerName, LogicalServerInterface logicalServer, int serverType, boolean isInteractive, int minThreads, int maxThreads, Set<String> resources)
	{
		setServerContextName(serverContextName);
		setLogicalServerName(logicalServerName);
		setLogicalServer(logicalServer);
		setServerType(serverType);
		setIsInteractive(isInteractive);
		setMinThreads(minThreads);
		setMaxThreads(maxThreads);
		setResources(resources);
	}

	public final void setServerContextName(String serverContextName)
	{
		_serverContextName = serverContextName;
	}

	public String getServerContextName()
	{
		return(_serverContextName);
	}

	public final void setLogicalServerName(String logicalServerName)
	{
		_logicalServerName = logicalServerName;
	}

	public String getLogicalServerName()
	{
		return(_logicalServerName);
	}
	
	public final void setLogicalServer(LogicalServerInterface logicalServer)
	{
		_logicalServer = logicalServer;
	}

	public LogicalServerInterface getLogicalServer()
	{
		return(_logicalServer);
	}
	
	/**
	 * Any int is stored as given. It is not checked against SERVER_TYPES.
	 */
	public final void setServerType(int serverType)
	{
		_serverType = serverType;
	}

	public int getServerType()
	{
		return(_serverType);
	}

	public static int[] getServerTypes()
	{
		// clone gives each caller a fresh array, so writing into the result cannot change the
		// shared table.
		return(SERVER_TYPES.clone());
	}

	public static String[] getServerTypeNames()
	{
		return(SERVER_TYPE_NAMES.clone());
	}

	public final void setIsInteractive(boolean isInteractive)
	{
		_isInteractive = isInteractive;
	}

	public boolean isInteractive()
	{
		return(_isInteractive);
	}

	/**
	 * The setter does not check minThreads against maxThreads, so a range such as 5..2 is stored
	 * unchanged.
	 */
	public final void setMinThreads(int minThreads)
	{
		_minThreads = minThreads;
	}

	public int getMinThreads()
	{
		return(_minThreads);
	}

	public final void setMaxThreads(int maxThreads)
	{
		_maxThreads = maxThreads;
	}

	public int getMaxThreads()
	{
		return(_maxThreads);
	}

	/**
	 * The set is kept by reference rather than copied, so later changes made through the caller's
	 * set show up in getResources.
	 */
	public final void setResources(Set<String> resources)
	{
		_resources = resources;
	}

	public Set<String> getResources()
	{
		return(_resources);
	}
	

}
