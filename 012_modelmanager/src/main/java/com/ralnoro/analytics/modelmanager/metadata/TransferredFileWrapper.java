/*
 * Immutable holder of a transferred file's name and content.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;

/**
 * A file sent from a client to the server: its name and bytes.
 */
public class TransferredFileWrapper implements Serializable {

	private static final long serialVersionUID = 310L;

	private final String name;
	private final byte[] bytes;

	public TransferredFileWrapper(String name, byte[] bytes) {
		this.name = name;
		// The array is copied on the way in and again on the way out, so neither the sender nor a
		// reader can change the stored bytes. A null array throws NullPointerException.
		this.bytes = bytes.clone();
	}

	public String getName() {
		return name;
	}

	public byte[] getBytes() {
		return bytes.clone();
	}
}
