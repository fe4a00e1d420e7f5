package com.ralnoro.svcs.saslog.impl.iom;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.SASLogPersistenceInterface;
import com.ralnoro.svcs.saslog.client.ApplicationMessage;
import com.ralnoro.svcs.saslog.client.types.LogMessageTypeEnum;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.saslog.client.types.TaskLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLineItemList;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItemList;

import java.util.Date;

/**
 * Stand-in for the maker's SAS log reader over a workspace's language service (not available):
 * flushes the log (and, when asked, the listing) of a run from the language service in buffers,
 * stores the lines with the persistence, and fills the summary with the SAS errors and warnings
 * and application messages.
 */
public class LanguageServiceSASLogReader {

  private final SASLogSummary summary;
  private final ILanguageService languageService;
  private final String taskName;
  private int bufferSize = 1000;
  private boolean readListing = true;
  private SASLogPersistenceInterface persistence;

  public LanguageServiceSASLogReader(SASLogSummary summary, ILanguageService languageService, String taskName) {
    this.summary = summary;
    this.languageService = languageService;
    this.taskName = taskName;
  }

  public void setBufferSize(int n) { bufferSize = n; }
  public void setReadSASLogListing(boolean b) { readListing = b; }
  public void setPersistence(SASLogPersistenceInterface p) { persistence = p; }

  /** Reads the log and listing of the task's run. */
  public void read(String taskID) throws SASLogException {
    if (persistence != null) {
      persistence.readStarted(taskID, new Date());
    }
    summary.setTaskID(taskID);
    try {
      int n = 0;
      while (true) {
        StringSeqHolder lines = new StringSeqHolder();
        languageService.FlushLogLines(bufferSize, new CarriageControlSeqHolder(), new LineTypeSeqHolder(), lines);
        if (lines.value == null || lines.value.length == 0) {
          break;
        }
        TaskLogLineItemList batch = new TaskLogLineItemList();
        for (String line : lines.value) {
          TaskLogLineItem item = new TaskLogLineItem();
          item.setTaskID(taskID);
          item.setLineNumber(++n);
          item.setLine(line);
          LogMessageTypeEnum type = LogMessageTypeEnum.classify(line);
          item.setMessageType(type);
          if (type == LogMessageTypeEnum.APP_ERROR || type == LogMessageTypeEnum.APP_MSG) {
            item.setApplicationName(ApplicationMessage.getApplicationName(line));
          }
          batch.getItems().add(item);
          summarize(item);
        }
        if (persistence != null) {
          persistence.insertTaskLogEntries(batch);
        }
      }
      summary.setNumLogLines(n);
      int m = 0;
      while (readListing) {
        StringSeqHolder lines = new StringSeqHolder();
        languageService.FlushListLines(bufferSize, new CarriageControlSeqHolder(), new LineTypeSeqHolder(), lines);
        if (lines.value == null || lines.value.length == 0) {
          break;
        }
        TaskLineItemList batch = new TaskLineItemList();
        for (String line : lines.value) {
          TaskLineItem item = new TaskLineItem();
          item.setTaskID(taskID);
          item.setLineNumber(++m);
          item.setLine(line);
          batch.getItems().add(item);
        }
        if (persistence != null) {
          persistence.insertTaskListEntries(batch);
        }
      }
      summary.setNumListingLines(m);
    } catch (RuntimeException e) {
      throw new SASLogException("Cannot read the SAS log of task " + taskName, e);
    }
    if (persistence != null) {
      persistence.readCompleted(taskID, new Date());
    }
  }

  private void summarize(TaskLogLineItem item) {
    switch (item.getMessageType()) {
      case SAS_ERROR: summary.getSASErrors().getItems().add(item); break;
      case SAS_WARN: summary.getSASWarnings().getItems().add(item); break;
      case APP_ERROR: summary.getApplicationErrors().getItems().add(item); break;
      case APP_MSG: summary.getApplicationMessages().getItems().add(item); break;
      default: break;
    }
  }
}
