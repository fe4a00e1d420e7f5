/*
 * Wraps the facts map of one object so its summary fields can be read by name. The getters look up
 * the keys "Name", "Type", "Description" and "ModificationDate", which must match the keys
 * SummaryInfoImpl.add writes.
 */
package com.ralnoro.analytics.modelmanager.core;

import java.io.Serializable;
import java.util.Map;

/**
 * The summary facts kept for one Model Manager object: its entity key and its facts (name, type,
 * description, modification date).
 */
public class SummaryDetail implements Serializable {

	private static final long serialVersionUID = 310L;

	private final String entityKey;
	private final Map<String, String> facts;

	public SummaryDetail(String entityKey, Map<String, String> facts) {
		this.entityKey = entityKey;
		// The map is stored as passed, so later changes to it show through the getters; a key that
		// is missing yields null.
		this.facts = facts;
	}

	public String getEntityKey() {
		return entityKey;
	}

	public String getName() {
		return facts.get("Name");
	}

	public String getType() {
		return facts.get("Type");
	}

	public String getDescription() {
		return facts.get("Description");
	}

	public String getModificationDate() {
		return facts.get("ModificationDate");
	}
}
