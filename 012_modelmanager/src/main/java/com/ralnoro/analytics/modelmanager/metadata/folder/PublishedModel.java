/*
 * Wraps a published-model folder; it adds nothing to the inherited folder behavior beyond
 * reporting PUBLISHED_MODEL_TYPE as its type.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * A folder holding a published model (the copy made when a model is published to a database).
 */
public class PublishedModel extends MMFolder implements PublishedModelInterface {

	private static final long serialVersionUID = 310L;

	public PublishedModel() throws RemoteException {
	}

	public PublishedModel(Object o) throws RemoteException {
		super(o);
	}

	/**
	 * The type string identifies this folder kind to the folder code.
	 */
	public String getType() throws RemoteException {
		return PUBLISHED_MODEL_TYPE;
	}
}
