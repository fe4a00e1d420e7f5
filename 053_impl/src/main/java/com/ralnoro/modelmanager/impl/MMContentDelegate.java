/*
 * Serves model-manager content objects by sending comparator and property calls to an injected
 * MMMetadataDelegate and by working on repository objects directly for version handling.
 * getAllVersionNames reads an object's previous version names. When that list is empty and the
 * object's type is "MMContent", it raises the version number first and then reads the list again
 * through getPreviousVersionNames. setMmMetadataDelegate must be called before any of the
 * forwarding methods.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MMContentDelegate extends ContentDelegate 
	implements MMContentServiceInterface {

	/**
	 * Target of getComparator, getGeneralProperties, setGeneralProperties and getAllPropertiesMap;
	 * none of them checks it for null.
	 */
	private MMMetadataDelegate mmMetadataDelegate;
	
	public Comparator<MetadataInterface> getComparator(String id)
			throws RemoteException {
		return getMmMetadataDelegate().getComparator(id);
	}
	public Map<String, Object> getGeneralProperties(String id)
			throws RemoteException, ServiceException {
		return getMmMetadataDelegate().getGeneralProperties(id);
	}
	public void setGeneralProperties(String id, Map<String, String> props)
			throws RemoteException, ServiceException {
		getMmMetadataDelegate().setGeneralProperties(id, props);		
	}
	public MMMetadataDelegate getMmMetadataDelegate() {
		return mmMetadataDelegate;
	}
	public void setMmMetadataDelegate(MMMetadataDelegate mmMetadataDelegate) {
		this.mmMetadataDelegate = mmMetadataDelegate;
	}
	public Map<String, Object> getAllPropertiesMap(String id)
			throws RemoteException, ServiceException {
		return getMmMetadataDelegate().getAllPropertiesMap(id);
	}
	public void increaseVersionNumber(String id)
		throws RemoteException, ServiceException {
		// The looked-up object is cast to MMContentInterface, so an id naming any other kind of
		// object fails with ClassCastException.
		MMContentInterface content = (MMContentInterface)getMmRepository().getObject(id);
		content.increaseVersionNumber();
	}
	public List getAllVersionNames(String id) 
			throws ServiceException, RemoteException {
		List versions = new ArrayList();
		versions =  getMmRepository().getObject(id).getPreviousVersionNames();
		// Only a non-null but empty list starts the repair; a null list is returned unchanged.
		if(null != versions && versions.isEmpty()) {
			if(getMmRepository().getObject(id).getType().equals("MMContent")) {
				// Objects of any other type skip the increase, and their list is just read again.
				increaseVersionNumber(id);//Force increase version number if the old object doesn't have one.
			}
			versions = getPreviousVersionNames(id);
		}
		return versions;
	}
}
