package com.ralnoro.svcs.saslog.impl.persistence.file;

import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.SASLogPersistenceInterface;
import com.ralnoro.svcs.saslog.client.types.LineItem;
import com.ralnoro.svcs.saslog.client.types.LineItemList;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.LogListSegment;
import com.ralnoro.svcs.saslog.client.types.LogListingDeleteRequest;
import com.ralnoro.svcs.saslog.client.types.LogMessageTypeEnum;
import com.ralnoro.svcs.saslog.client.types.TaskLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLineItemList;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItemList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the maker's file SAS log persistence (not available): the log and listing lines
 * of each task in the files TASKID.log and TASKID.lst (serialized line lists) of a directory.
 */
public class FileSASLogPersistence implements SASLogPersistenceInterface {

  private File directory = new File(System.getProperty("java.io.tmpdir"), "jes-saslog");

  public void setDirectory(File directory) {
    this.directory = directory;
  }

  private File file(String taskID, String ext) {
    directory.mkdirs();
    return new File(directory, taskID.replaceAll("[^\\w.-]", "_") + ext);
  }

  @SuppressWarnings("unchecked")
  private synchronized <T> List<T> load(File f) throws SASLogException {
    if (!f.exists()) {
      return new ArrayList<T>();
    }
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
      return (List<T>) in.readObject();
    } catch (IOException | ClassNotFoundException e) {
      throw new SASLogException("Cannot read " + f, e);
    }
  }

  private synchronized void save(File f, List<?> items) throws SASLogException {
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
      out.writeObject(new ArrayList<Object>(items));
    } catch (IOException e) {
      throw new SASLogException("Cannot write " + f, e);
    }
  }

  public void insertTaskLogEntry(TaskLogLineItem entry) throws SASLogException {
    TaskLogLineItemList l = new TaskLogLineItemList();
    l.getItems().add(entry);
    insertTaskLogEntries(l);
  }

  public synchronized void insertTaskLogEntries(TaskLogLineItemList entries) throws SASLogException {
    if (entries.getItems().isEmpty()) {
      return;
    }
    File f = file(entries.getItems().get(0).getTaskID(), ".log");
    List<TaskLogLineItem> all = load(f);
    all.addAll(entries.getItems());
    save(f, all);
  }

  public void insertTaskListEntry(TaskLineItem entry) throws SASLogException {
    TaskLineItemList l = new TaskLineItemList();
    l.getItems().add(entry);
    insertTaskListEntries(l);
  }

  public synchronized void insertTaskListEntries(TaskLineItemList entries) throws SASLogException {
    if (entries.getItems().isEmpty()) {
      return;
    }
    File f = file(entries.getItems().get(0).getTaskID(), ".lst");
    List<TaskLineItem> all = load(f);
    all.addAll(entries.getItems());
    save(f, all);
  }

  public LogLineItemList getTaskLogEntries(LogListSegment segment) throws SASLogException {
    LogMessageTypeEnum type = segment instanceof LogTypeSegment ? ((LogTypeSegment) segment).getMessageType() : null;
    List<LogLineItem> selected = new ArrayList<LogLineItem>();
    for (TaskLogLineItem item : this.<TaskLogLineItem>load(file(segment.getTaskID(), ".log"))) {
      if (type == null || item.getMessageType() == type) {
        selected.add(item);
      }
    }
    LogLineItemList result = new LogLineItemList();
    result.setItems(window(selected, segment));
    return result;
  }

  public LineItemList getTaskListEntries(LogListSegment segment) throws SASLogException {
    LineItemList result = new LineItemList();
    List<LineItem> all = new ArrayList<LineItem>(this.<TaskLineItem>load(file(segment.getTaskID(), ".lst")));
    result.setItems(window(all, segment));
    return result;
  }

  public LogLineItemList getTaskLogSummaryEntries(String taskId) throws SASLogException {
    LogLineItemList result = new LogLineItemList();
    for (TaskLogLineItem item : this.<TaskLogLineItem>load(file(taskId, ".log"))) {
      if (item.getMessageType() != LogMessageTypeEnum.NORMAL) {
        result.getItems().add(item);
      }
    }
    return result;
  }

  /** The items from the 1-based start, at most lineCount. */
  private static <T> List<T> window(List<T> items, LogListSegment segment) {
    int from = Math.max(0, segment.getStartLine() - 1);
    if (from >= items.size()) {
      return new ArrayList<T>();
    }
    long to = Math.min((long) items.size(), (long) from + segment.getLineCount());
    return new ArrayList<T>(items.subList(from, (int) to));
  }

  public synchronized void deleteSASLogListing(LogListingDeleteRequest request) throws SASLogException {
    if (request.isDeleteLog()) {
      file(request.getTaskID(), ".log").delete();
    }
    if (request.isDeleteListing()) {
      file(request.getTaskID(), ".lst").delete();
    }
  }

  /** A new read replaces the log and listing of an earlier run of the task. */
  public synchronized void readStarted(String taskID, Date when) {
    file(taskID, ".log").delete();
    file(taskID, ".lst").delete();
  }

  public void readCompleted(String taskID, Date when) {
  }
}
