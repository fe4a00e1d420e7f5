/*
 * Keeps one process-wide audit trail writer. A call to initialize picks the folder and file, and
 * each later addEntry appends one line to that file. Both methods synchronize on the single
 * instance, so entries from different threads are written whole and one after another.
 */
package com.ralnoro.modelmanager.ws.impl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * Writes the audit trail of the job events the job management service handles: one
 * tab-separated line (time, operation, user, object, text) per entry, appended to the file
 * audit.txt of the audit folder given to initialize.
 */
public final class AuditTrailHelper {

  public static final String AUDIT_FILE = "audit.txt";

  private static final AuditTrailHelper instance = new AuditTrailHelper();

  /**
   * Null until initialize succeeds; a failed initialize leaves the earlier file in place.
   */
  private File file;

  private AuditTrailHelper() {
  }

  public static AuditTrailHelper getInstance() {
    return instance;
  }

  /** Writes the entries that follow to the audit folder, made when missing. */
  public synchronized void initialize(String auditFolderPath) throws RemoteException, IOException {
    if (auditFolderPath == null || auditFolderPath.length() == 0) {
      throw new IOException("No audit folder is configured.");
    }
    File folder = new File(auditFolderPath);
    // An existing directory is used as it is. A path naming a plain file fails both checks and
    // raises the error.
    if (!folder.isDirectory() && !folder.mkdirs()) {
      throw new IOException("Cannot make the audit folder " + folder);
    }
    file = new File(folder, AUDIT_FILE);
  }

  public synchronized void addEntry(String operation, String userId, String entityUrl, String text)
      throws RemoteException, IOException {
    // Calls made before initialize fail here instead of writing anywhere.
    if (file == null) {
      throw new IOException("The audit trail is not initialized.");
    }
    // Opened in append mode and closed after each entry, so the first entry creates the file and
    // earlier lines are kept.
    Writer out = new FileWriter(file, true);
    try {
      out.write(new Date() + "\t" + operation + "\t" + userId + "\t" + entityUrl + "\t" + text + "\n");
    } finally {
      out.close();
    }
  }
}
