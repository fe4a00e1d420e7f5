/*
 * Folder type that adds nothing to MMFolder except returning "ModelGroup" from getType; both
 * constructors hand their work to the superclass.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * A business folder: groups projects.
 */
public class ModelGroup extends MMFolder implements ModelGroupInterface {

	private static final long serialVersionUID = 310L;

	public ModelGroup() throws RemoteException {
	}

	public ModelGroup(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "ModelGroup";
	}
}
