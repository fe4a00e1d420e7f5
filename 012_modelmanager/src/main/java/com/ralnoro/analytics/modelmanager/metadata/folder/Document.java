/*
 * Folder type that adds nothing to MMFolder except returning "Document" from getType; both
 * constructors pass straight through to the superclass.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * A document folder: the documents (milestone files, reports) of a project or version.
 */
public class Document extends MMFolder implements DocumentInterface {

	private static final long serialVersionUID = 310L;

	public Document() throws RemoteException {
	}

	public Document(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "Document";
	}
}
