/*
 * Narrow library contract. Only getName declares a checked exception, so the other two methods
 * report their failures unchecked.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import java.rmi.RemoteException;

/**
 * The Model Manager view of a data library: its name, libref and the statement that assigns it.
 */
public interface MMLibraryInterface {

	public String getName() throws RemoteException;

	public String getLibref();

	/** The LIBNAME statement that assigns the library. */
	public String generateLibref();
}
