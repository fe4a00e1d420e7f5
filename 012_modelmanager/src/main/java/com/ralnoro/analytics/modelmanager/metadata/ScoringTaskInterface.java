package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * A scoring task folder: runs models over an input table into an output table.
 */
public interface ScoringTaskInterface extends MMFolderInterface {

	/** The input data set, as libref.table. */
	public String getInputDSName() throws RemoteException, ServiceException;

	/** The output data set, as libref.table. */
	public String getOutputDSName() throws RemoteException, ServiceException;

	/** The GUIDs of the models the task scores with. */
	public String[] getModelIds() throws RemoteException, ServiceException;
}
