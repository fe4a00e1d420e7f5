/*
 * Keeps one audit log per JVM through the lazily created singleton from getInstance. addEntry
 * stamps each entry with the current time, stores it in a synchronized list, appends it to the
 * file named by mm.audit.file when that property is set, and logs it at info level. getEntries
 * hands out a copy of the list.
 */
package com.ralnoro.analytics.modelmanager.core;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The audit trail of the Model Manager objects of this JVM: who did what to which object, when.
 * The entries are kept in memory and, when the system property <code>mm.audit.file</code> names a
 * file, appended to it one tab-separated line each.
 */
public class AuditTrailManagerImpl {

	private static Logger logger = Logger.getLogger(AuditTrailManagerImpl.class);

	private static AuditTrailManagerImpl instance;

	private final List<String[]> entries = Collections.synchronizedList(new ArrayList<String[]>());

	public static synchronized AuditTrailManagerImpl getInstance() {
		if (instance == null) {
			instance = new AuditTrailManagerImpl();
		}
		return instance;
	}

	private AuditTrailManagerImpl() {
	}

	/**
	 * Records one entry: the operation, the user, the object and a text.
	 */
	public void addEntry(String operation, String user, String objectKey, String text) throws IOException {
		// The fields are in the order time, operation, user, object key, text, which is also the
		// column order of the file line and of each getEntries array.
		String[] entry = { new Date().toString(), operation, user, objectKey, text };
		entries.add(entry);
		// The property is read on every call, so setting or clearing it at run time takes effect
		// with the next entry. The entry is already in memory before the file is opened, so an
		// IOException from the write leaves it recorded there.
		String file = System.getProperty("mm.audit.file");
		if (file != null) {
			Writer out = new FileWriter(file, true);
			try {
				out.write(String.join("\t", entry) + "\n");
			} finally {
				// The file is opened in append mode for each entry and closed here even when the
				// write fails.
				out.close();
			}
		}
		if (logger.isInfoEnabled()) {
			logger.info(operation + " by " + user + " on " + objectKey + ": " + text);
		}
	}

	/** The entries, oldest first: each time, operation, user, object key, text. */
	public List<String[]> getEntries() {
		return new ArrayList<String[]>(entries);
	}
}
