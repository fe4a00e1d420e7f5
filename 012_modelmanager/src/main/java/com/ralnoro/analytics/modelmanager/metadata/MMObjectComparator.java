/*
 * Comparator used to sort folder members. Being Serializable lets it travel with a serializable
 * collection that holds it, such as a TreeSet.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Comparator;

/**
 * Orders the objects of a Model Manager folder: folders before other items, then by name,
 * ignoring case.
 */
public class MMObjectComparator implements Comparator<MetadataInterface>, Serializable {

	private static final long serialVersionUID = 310L;

	public int compare(MetadataInterface o1, MetadataInterface o2) {
		boolean f1 = o1 instanceof FolderInterface;
		boolean f2 = o2 instanceof FolderInterface;
		// In a mixed pair the folder sorts first; for example, a folder named "zeta" comes before
		// an item named "Alpha".
		if (f1 != f2) {
			return f1 ? -1 : 1;
		}
		try {
			// For two objects of the same kind the names decide, so "abc" and "ABC" compare equal.
			// A remote failure becomes a RuntimeException, which the sort passes on to its caller.
			return String.CASE_INSENSITIVE_ORDER.compare(o1.getName(), o2.getName());
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}
}
