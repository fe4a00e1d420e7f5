/*
 * Exposes server status reads and operation commands through five client interfaces by forwarding
 * each call unchanged to one ServerStatusDAOInterface. Nothing is cached, checked or translated
 * here, so results and exceptions are exactly those of the DAO. setDao must be called before any
 * other method, since every method dereferences dao.
 */
package com.ralnoro.svcs.server.impl;

import com.ralnoro.svcs.server.client.LaunchedServerOperationServiceInterface;
import com.ralnoro.svcs.server.client.MetadataServerConstants;
import com.ralnoro.svcs.server.client.MetadataServerOperationServiceInterface;
import com.ralnoro.svcs.server.client.ServerInfo;
import com.ralnoro.svcs.server.client.ServerOperationServiceInterface;
import com.ralnoro.svcs.server.client.ServerStatusServiceInterface;
import com.ralnoro.svcs.server.client.SpawnerOperationServiceInterface;
import com.ralnoro.svcs.server.dao.ServerStatusDAOInterface;

import java.util.List;

public class ServerStatusService implements ServerStatusServiceInterface, ServerOperationServiceInterface, MetadataServerOperationServiceInterface, LaunchedServerOperationServiceInterface, 
								SpawnerOperationServiceInterface {
	/**
	 * Set only through setDao and null until then; any call made before injection fails with a
	 * NullPointerException.
	 */
	private ServerStatusDAOInterface dao;

	public void setDao(ServerStatusDAOInterface dao) {
		this.dao = dao;
	}
	
	public List getDefinedServers() {
		return dao.getDefinedServers();
	}
	
	public List getStatus(String name) {
		return dao.getStatus(name);
	}

	public ServerInfo getStatusByInstance(String name, String instanceId) {
		return dao.getStatusByInstance(name, instanceId);
	}

	public List getLaunchedStatus(String name) {
		return dao.getLaunchedStatus(name);
	}

	public void pause(String name, String host) {
		dao.pause(name, host);
	}

	public void quiesce(String name, String host) {
		dao.quiesce(name, host);
	}

	public void resume(String name, String host) {
		dao.resume(name, host);
	}

	public void stop(String name, String host) {
		dao.stop(name, host);
	}
	
	/**
	 * Stopping a launched server is addressed by host, while killing one is addressed by instance
	 * id.
	 */
	public void stopLaunchedServer(String name, String host) {
		dao.stopLaunchedServer(name, host);
	}

	public void stopSession(String name, String instanceId) {
		dao.stopSession(name, instanceId);
	}

	public void killLaunchedServer(String name, String instanceId) {
		dao.killLaunchedServer(name, instanceId);
	}

	/**
	 * kill and killLaunchedServer both call dao.killLaunchedServer with the same arguments, so
	 * they behave identically.
	 */
	public void kill(String name, String instanceId) {
		dao.killLaunchedServer(name, instanceId);
	}

	public void flush(String name, String host) {
		dao.flush(name, host);
	}

	public void flushLaunchedServer(String name, String instanceId) {
		dao.flushLaunchedServer(name, instanceId);
	}

	/**
	 * Forwarded to the DAO's three-argument pause overload, not the two-argument pause above, so
	 * the pause option reaches the DAO.
	 */
	public void pause(String name, String host, MetadataServerConstants.PauseOption pauseOption) {
		dao.pause(name, host, pauseOption);
	}

	public void refresh(String name, String host) {
		dao.refresh(name, host);
	}

	public void stopCluster(String name) {
		dao.stopCluster(name);
	}

	public void quiesceCluster(String name) {
		dao.quiesceCluster(name);
	}

	public void pauseCluster(String name) {
		dao.pauseCluster(name);
	}

	public void resumeCluster(String name) {
		dao.resumeCluster(name);
	}
}
