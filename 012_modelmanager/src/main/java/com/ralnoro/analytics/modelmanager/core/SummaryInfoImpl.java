/*
 * Keeps the summary facts of Model Manager objects in one synchronized map per JVM, reached
 * through the lazily created singleton from getInstance. add copies four facts from the metadata
 * object into a new map under its entity key, update simply repeats add, and find wraps the stored
 * map in a SummaryDetail.
 */
package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The summary facts of the Model Manager objects of this JVM.
 */
public class SummaryInfoImpl implements SummaryInfo {

	private static final long serialVersionUID = 310L;

	private static SummaryInfoImpl instance;

	private final Map<String, Map<String, String>> entries = Collections
			.synchronizedMap(new HashMap<String, Map<String, String>>());

	public static synchronized SummaryInfo getInstance() {
		if (instance == null) {
			instance = new SummaryInfoImpl();
		}
		return instance;
	}

	private SummaryInfoImpl() {
	}

	public void add(MetadataInterface object) throws RemoteException, ServiceException {
		// All facts are gathered before the put, so if a metadata call throws, any earlier entry
		// for the key stays unchanged.
		Map<String, String> facts = new HashMap<String, String>();
		facts.put("Name", object.getName());
		facts.put("Type", object.getType());
		facts.put("Description", object.getDescription());
		// String.valueOf turns a null date into the text "null".
		facts.put("ModificationDate", String.valueOf(object.getModifyDate()));
		entries.put(object.getEntityKey(), facts);
	}

	public void update(MetadataInterface object) throws RemoteException, ServiceException {
		add(object);
	}

	public void delete(String entityKey) {
		entries.remove(entityKey);
	}

	public Map<String, String> get(String entityKey) {
		// Returns the stored map itself, not a copy, so changes made by the caller alter the kept
		// facts.
		return entries.get(entityKey);
	}

	public SummaryDetail find(String entityKey) {
		Map<String, String> facts = entries.get(entityKey);
		return facts == null ? null : new SummaryDetail(entityKey, facts);
	}
}
