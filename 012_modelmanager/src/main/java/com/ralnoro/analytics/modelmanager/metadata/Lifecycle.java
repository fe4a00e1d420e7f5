package com.ralnoro.analytics.modelmanager.metadata;

import java.rmi.RemoteException;

/**
 * The lifecycle folder of a version: the milestones the version goes through.
 */
public class Lifecycle extends MMFolder implements LifecycleInterface {

	private static final long serialVersionUID = 310L;

	public Lifecycle() throws RemoteException {
	}

	public Lifecycle(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "Lifecycle";
	}
}
