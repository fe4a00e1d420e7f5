package com.ralnoro.svcs.saslog;

import com.ralnoro.svcs.saslog.client.types.LineItemList;
import com.ralnoro.svcs.saslog.client.types.LogListSegment;
import com.ralnoro.svcs.saslog.client.types.LogListingDeleteRequest;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.TaskLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLineItemList;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItemList;

import java.util.Date;

/**
 * Stand-in for the maker's SAS log persistence interface (not available): the stored SAS logs
 * and listings of tasks.
 */
public interface SASLogPersistenceInterface {
  public void insertTaskLogEntry(TaskLogLineItem entry) throws SASLogException;
  public void insertTaskLogEntries(TaskLogLineItemList entries) throws SASLogException;
  public void insertTaskListEntry(TaskLineItem entry) throws SASLogException;
  public void insertTaskListEntries(TaskLineItemList entries) throws SASLogException;
  /** The log lines of the segment (of its message type, when it is a LogTypeSegment). */
  public LogLineItemList getTaskLogEntries(LogListSegment segment) throws SASLogException;
  public LineItemList getTaskListEntries(LogListSegment segment) throws SASLogException;
  public void deleteSASLogListing(LogListingDeleteRequest request) throws SASLogException;
  /** Marks the start of reading a task's log from the server. */
  public void readStarted(String taskID, Date when) throws SASLogException;
  /** Marks the end of reading a task's log from the server. */
  public void readCompleted(String taskID, Date when) throws SASLogException;
}
