/*
 * Model Manager content item that reports its type as "MMContent" and exposes versioning through
 * increaseVersionNumber, which only delegates to the inherited keepVersion.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.Content;

/**
 * A content item (file) of a Model Manager folder; the repository makes these for the type
 * "MMContent/item".
 */
public class MMContent extends Content implements MMContentInterface {

	private static final long serialVersionUID = 310L;

	public MMContent() {
		super();
	}

	public MMContent(Object o) {
		super(o);
	}

	public String getType() {
		return "MMContent";
	}

	public void increaseVersionNumber() {
		keepVersion();
	}
}
