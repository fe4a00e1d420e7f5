/*
 * Declares the data-access operations behind server status. Reads return status lists or a single
 * ServerInfo. Commands act on one server by name and host, on one launched instance by name and
 * instance id, or on a whole cluster by name alone.
 */
package com.ralnoro.svcs.server.dao;

import com.ralnoro.svcs.server.client.MetadataServerConstants;
import com.ralnoro.svcs.server.client.ServerInfo;

import java.util.List;

public interface ServerStatusDAOInterface {
	public List getStatus(String name);
	public ServerInfo getStatusByInstance(String name, String instanceId);
	public List getLaunchedStatus(String name);
	public List getDefinedServers();
	
	public void stop(String name, String host);
	public void pause(String name, String host);
	public void resume(String name, String host);
	public void quiesce(String name, String host);
	
	public void stopSession(String name, String instanceId);
	
	public void stopLaunchedServer(String name, String host);
	public void killLaunchedServer(String name, String instanceId);
	
	// METASERVER ways to support
	public void flush(String name, String host);
	public void flushLaunchedServer(String name, String instanceId);
	/**
	 * Overload of pause that also takes a MetadataServerConstants.PauseOption; the two-argument
	 * pause above takes no option.
	 */
	public void pause(String name, String host, MetadataServerConstants.PauseOption pauseOption);
	public void refresh(String name, String host);
	// METASERVER
	
	public void stopCluster(String name);
	/**
	 * Cluster commands take only the cluster name, with no host or instance id.
	 */
	public void pauseCluster(String name);
	public void resumeCluster(String name);
	public void quiesceCluster(String name);
	
}
