package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * A local interface for a proxy object that corresponds to the PublishedModelInterface XMLObject instance 
 * in the SAS Metadata repository.
 */
public interface PublishedModelInterface extends MMFolderInterface
{
	/**
	 * Type name for published model folders. It is a compile-time constant, so classes that use it
	 * keep their own copy and must be rebuilt if it changes.
	 */
	public static final String PUBLISHED_MODEL_TYPE = "PublishedModel";

	public Map<String, Object> getProperties()
		throws RemoteException, ServiceException;

	public void setProperties(Map<String, Object> values)
		throws RemoteException, ServiceException;

}
