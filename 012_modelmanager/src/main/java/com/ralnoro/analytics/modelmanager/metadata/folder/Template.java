/*
 * Wraps a template folder and reports "Template" as its type; all other behavior is inherited.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * A template folder (lifecycle templates).
 */
public class Template extends MMFolder implements TemplateInterface {

	private static final long serialVersionUID = 310L;

	public Template() throws RemoteException {
	}

	public Template(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "Template";
	}
}
