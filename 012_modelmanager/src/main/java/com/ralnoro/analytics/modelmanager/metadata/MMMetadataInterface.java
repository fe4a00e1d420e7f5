package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Map;

/**
 * The Model Manager view of a metadata object: its general properties and how its members sort.
 */
public interface MMMetadataInterface extends MetadataInterface {

	/** Name, dates, description, ids and URL of the object, by property name. */
	public Map<String, Object> getGeneralProperties() throws RemoteException, ServiceException;

	/** Changes the general properties that may change (such as the description). */
	public void setGeneralProperties(Map<String, String> props) throws RemoteException, ServiceException;

	/** Every property of the object, by property name. */
	public Map<String, Object> getAllPropertiesMap() throws RemoteException, ServiceException;

	/** Orders the members of the object. */
	public Comparator<MetadataInterface> getComparator() throws RemoteException;
}
