package com.ralnoro.svcs.saslog.impl.storedprocess;

import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.SASLogPersistenceInterface;
import com.ralnoro.svcs.saslog.client.ApplicationMessage;
import com.ralnoro.svcs.saslog.client.types.LogMessageTypeEnum;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItemList;

import java.util.Date;

/**
 * Stand-in for the maker's SAS log reader of stored process runs (not available): stores the SAS
 * log of the run with the persistence (in buffers) and fills the summary with its SAS errors and
 * warnings and application messages. Stored process runs return no listing.
 */
public class StoredProcessSASLogReader {

  private final SASLogSummary summary;
  private final Execution2Interface execution;
  private final String taskName;
  private int bufferSize = 1000;
  private SASLogPersistenceInterface persistence;

  public StoredProcessSASLogReader(SASLogSummary summary, Execution2Interface execution, String taskName) {
    this.summary = summary;
    this.execution = execution;
    this.taskName = taskName;
  }

  public void setBufferSize(int n) { bufferSize = n; }
  public void setPersistence(SASLogPersistenceInterface p) { persistence = p; }
  /** Stored process runs have no listing to read. */
  public void setReadSASLogListing(boolean b) { }

  public void read(String taskID) throws SASLogException {
    if (persistence != null) {
      persistence.readStarted(taskID, new Date());
    }
    summary.setTaskID(taskID);
    String[] lines;
    try {
      lines = execution.getSASLog();
    } catch (java.rmi.RemoteException e) {
      throw new SASLogException("Cannot read the SAS log of task " + taskName, e);
    }
    TaskLogLineItemList batch = new TaskLogLineItemList();
    int n = 0;
    for (String line : lines == null ? new String[0] : lines) {
      TaskLogLineItem item = new TaskLogLineItem();
      item.setTaskID(taskID);
      item.setLineNumber(++n);
      item.setLine(line);
      LogMessageTypeEnum type = LogMessageTypeEnum.classify(line);
      item.setMessageType(type);
      switch (type) {
        case SAS_ERROR: summary.getSASErrors().getItems().add(item); break;
        case SAS_WARN: summary.getSASWarnings().getItems().add(item); break;
        case APP_ERROR:
          item.setApplicationName(ApplicationMessage.getApplicationName(line));
          summary.getApplicationErrors().getItems().add(item);
          break;
        case APP_MSG:
          item.setApplicationName(ApplicationMessage.getApplicationName(line));
          summary.getApplicationMessages().getItems().add(item);
          break;
        default: break;
      }
      batch.getItems().add(item);
      if (batch.getItems().size() >= bufferSize && persistence != null) {
        persistence.insertTaskLogEntries(batch);
        batch = new TaskLogLineItemList();
      }
    }
    if (persistence != null) {
      persistence.insertTaskLogEntries(batch);
      persistence.readCompleted(taskID, new Date());
    }
    summary.setNumLogLines(n);
  }
}
