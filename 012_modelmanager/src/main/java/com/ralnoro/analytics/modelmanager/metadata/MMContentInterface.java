package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;

/**
 * A content item (file) of a Model Manager folder.
 */
public interface MMContentInterface extends ContentInterface {

	/** Keeps the current content as an earlier version and starts the next version number. */
	public void increaseVersionNumber() throws RemoteException, ServiceException;
}
