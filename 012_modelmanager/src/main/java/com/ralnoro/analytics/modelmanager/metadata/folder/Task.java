/*
 * Wraps a version's tasks folder and reports "Task" as its type; all other behavior is inherited.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * The tasks folder of a version: holds its scoring tasks.
 */
public class Task extends MMFolder implements TaskInterface {

	private static final long serialVersionUID = 310L;

	public Task() throws RemoteException {
	}

	public Task(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "Task";
	}
}
