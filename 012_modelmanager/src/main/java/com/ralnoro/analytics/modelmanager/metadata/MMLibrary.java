/*
 * Delegates every call to the one library object given at construction and holds no other state.
 * Callers of getLibref and generateLibref must catch RuntimeException and read its cause to see
 * the failure that the library reported.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Wraps a SASLibraryInterface. Checked failures of the library are rethrown as RuntimeException,
 * except a RemoteException from getName.
 */
public class MMLibrary implements MMLibraryInterface, Serializable {

	private static final long serialVersionUID = 310L;

	/**
	 * This field is serialized with the wrapper, so serializing it fails unless the wrapped object
	 * is itself serializable.
	 */
	private final SASLibraryInterface library;

	public MMLibrary(SASLibraryInterface library) {
		this.library = library;
	}

	public String getName() throws RemoteException {
		return library.getName();
	}

	public String getLibref() {
		try {
			return library.getLibref();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String generateLibref() {
		try {
			return library.generateLibref();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
