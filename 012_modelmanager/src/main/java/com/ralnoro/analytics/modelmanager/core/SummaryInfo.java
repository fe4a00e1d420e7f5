package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Summary facts (name, type, dates) of the Model Manager objects, by entity key, kept for fast
 * listing.
 */
public interface SummaryInfo extends Serializable {

	/** Records the object. */
	public void add(MetadataInterface object) throws RemoteException, ServiceException;

	/** Records the object again after it changed. */
	public void update(MetadataInterface object) throws RemoteException, ServiceException;

	/** Forgets the object with the entity key. */
	public void delete(String entityKey);

	/** The facts of the object with the entity key, or null. */
	public Map<String, String> get(String entityKey);

	/** The summary of the object with the entity key, or null. */
	public SummaryDetail find(String entityKey);
}
