/*
 * Static helpers: dates cut to local midnight, and libname and filename statement text that reads
 * a folder by its entity URL with the macro variables &_MM_User and &_MM_Password as credentials.
 */
package com.ralnoro.analytics.modelmanager.util;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers and SAS code fragments for Model Manager objects.
 */
public class Utility {

	private Utility() {
	}

	/** The base time dates start from when none is stored: the epoch. */
	public static Date getStandardBaseTime() {
		return new Date(0L);
	}

	/** Today at midnight, local time. */
	public static Date newDateTypeToday() {
		return stripTimeFromDate(new Date());
	}

	/** Today at midnight, local time, in milliseconds. */
	public static long newLongTypeToday() {
		return newDateTypeToday().getTime();
	}

	/** The same day at midnight, local time. */
	public static Date stripTimeFromDate(Date date) {
		// Calendar.getInstance uses the default time zone, so "midnight" depends on where the code
		// runs.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * The host name followed by a path, as //host/path; the path's leading slashes are not
	 * doubled.
	 */
	public static String getFormatedHostnamePlusPath(String host, String path) {
		String p = path == null ? "" : path;
		// All leading slashes are stripped before one is added; for example host "h" with path
		// "//a/b" gives "//h/a/b", and a null path gives "//h/".
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		return "//" + host + "/" + p;
	}

	/** The URL the folder is read at over WebDAV. */
	public static String getUrl(MMFolderInterface folder) throws RemoteException, ServiceException {
		return folder.getEntityURL();
	}

	/**
	 * A libname statement that reads the folder over WebDAV, for example
	 * <code>libname SMMMODEL webdav "http://host/dav/p/m" user="&amp;_MM_User" pass="&amp;_MM_Password";</code>.
	 */
	public static String getWebdavLibStatement(MMFolderInterface folder, String libName, boolean readOnly,
			boolean quiet) throws RemoteException, ServiceException {
		StringBuilder buf = new StringBuilder();
		// The URL is quoted, and the user and password are left as macro references for the
		// running session to resolve.
		buf.append("libname ").append(libName).append(" webdav \"").append(getUrl(folder))
				.append("\" user=\"&_MM_User\" pass=\"&_MM_Password\"");
		if (readOnly) {
			buf.append(" access=readonly");
		}
		buf.append(";\n");
		// Unless quiet, a %put line is added so the log shows the assignment.
		if (!quiet) {
			buf.append("%put NOTE: library ").append(libName).append(" assigned;\n");
		}
		return buf.toString();
	}

	/**
	 * A filename statement that reads one file of the folder over WebDAV.
	 */
	public static String getUrlFileStatement(MMFolderInterface folder, String fileRef, String fileName,
			boolean readOnly, boolean quiet) throws RemoteException, ServiceException {
		StringBuilder buf = new StringBuilder();
		String url = getUrl(folder);
		buf.append("filename ").append(fileRef).append(" url \"").append(url)
				.append(url.endsWith("/") ? "" : "/").append(fileName)
				.append("\" user=\"&_MM_User\" pass=\"&_MM_Password\";\n");
		if (!quiet) {
			buf.append("%put NOTE: fileref ").append(fileRef).append(" assigned;\n");
		}
		return buf.toString();
	}

	/**
	 * The user id and password among the identities (UserIdentityInterface): the first
	 * SimpleUserIdentity, or null when there is none.
	 */
	public static com.ralnoro.services.user.SimpleUserIdentity getUserInfo(java.util.List identities) {
		// The list is scanned in order; other identity types are skipped, and the first
		// SimpleUserIdentity found is returned.
		for (Object o : identities) {
			if (o instanceof com.ralnoro.services.user.SimpleUserIdentity) {
				return (com.ralnoro.services.user.SimpleUserIdentity) o;
			}
		}
		return null;
	}
}
