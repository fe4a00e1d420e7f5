package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * A transformation: something that generates SAS code to run.
 */
public interface TransformationInterface {

	/** The code that runs the transformation. */
	public String generateCode() throws RemoteException, ServiceException;
}
