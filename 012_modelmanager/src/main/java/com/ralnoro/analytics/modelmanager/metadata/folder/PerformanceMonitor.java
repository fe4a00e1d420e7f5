package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * A project's performance monitor folder.
 */
public class PerformanceMonitor extends MMFolder implements PerformanceMonitorInterface {

	private static final long serialVersionUID = 310L;

	public PerformanceMonitor() throws RemoteException {
	}

	public PerformanceMonitor(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "PerformanceMonitor";
	}
}
