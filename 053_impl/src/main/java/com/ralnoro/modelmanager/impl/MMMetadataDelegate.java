/*
 * Resolves a repository object by id, casts it to MMMetadataInterface and hands it the comparator,
 * general-property and all-properties calls. The content and folder delegates send these same four
 * calls through an injected instance of this class. Each call looks the object up again, so
 * nothing is cached between calls.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface;
import com.ralnoro.modelmanager.client.MMMetadataServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Map;

public class MMMetadataDelegate extends MetadataDelegate implements MMMetadataServiceInterface {
	
	public Comparator<MetadataInterface> getComparator(String id)
			throws RemoteException {
		// An id that names an object not implementing MMMetadataInterface fails here with
		// ClassCastException.
		return ((MMMetadataInterface)getMmRepository().getObject(id)).getComparator();
	}

	public Map<String, Object> getGeneralProperties(String id)
			throws RemoteException, ServiceException {
		return ((MMMetadataInterface)getMmRepository().getObject(id)).getGeneralProperties();
	}

	public void setGeneralProperties(String id, Map<String, String> props)
			throws RemoteException, ServiceException {
		((MMMetadataInterface)getMmRepository().getObject(id)).setGeneralProperties(props);
	}

	public Map<String, Object> getAllPropertiesMap(String id)
			throws RemoteException, ServiceException {
		return ((MMMetadataInterface)getMmRepository().getObject(id)).getAllPropertiesMap();
	}

}
