/*
 * Folder type that adds nothing to MMFolder except returning "Model" from getType; both
 * constructors hand their work to the superclass.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * The models folder of a version: holds the version's analytical models.
 */
public class Model extends MMFolder implements ModelInterface {

	private static final long serialVersionUID = 310L;

	public Model() throws RemoteException {
	}

	public Model(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "Model";
	}
}
