package com.ralnoro.svcs.saslog.impl.persistence.jdbc;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.SASLogPersistenceInterface;
import com.ralnoro.svcs.saslog.client.types.LineItemList;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.LogListSegment;
import com.ralnoro.svcs.saslog.client.types.LogListingDeleteRequest;
import com.ralnoro.svcs.saslog.client.types.TaskLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLineItemList;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItemList;
import com.ralnoro.svcs.saslog.impl.persistence.file.LogTypeSegment;

import java.util.Date;

import org.springframework.dao.DataAccessException;

/**
 * Stand-in for the maker's SQL-map SAS log DAO base (not available): a DAO over an iBATIS
 * SqlMapClient whose statements are named NAMESPACE.operation. It keeps the SAS logs and
 * listings of tasks with the statements insertTaskLogEntry, insertTaskListEntry,
 * getTaskLogEntries, getTaskLogEntriesForType, getTaskListEntries, getTaskLogSummaryEntries,
 * deleteTaskLogEntries and deleteTaskListEntries (a segment's taskID, startLine, lineCount and
 * messageType are the parameters).
 */
public abstract class AbstractSqlMapSASLogDAO implements SASLogPersistenceInterface {

  private SqlMapClient sqlMapClient;
  private SqlMapTemplate template;
  private String namespace;

  protected AbstractSqlMapSASLogDAO() {
  }

  /** @param namespace the sql map namespace of the DAO's statements */
  protected AbstractSqlMapSASLogDAO(String namespace) {
    this.namespace = namespace;
  }

  public void setSqlMapClient(SqlMapClient client) {
    sqlMapClient = client;
    template = new SqlMapTemplate(client);
  }

  public SqlMapClient getSqlMapClient() {
    return sqlMapClient;
  }

  public void setNamespace(String namespace) {
    this.namespace = namespace;
  }

  public SqlMapTemplate getSqlMapClientTemplate() {
    if (template == null) {
      throw new IllegalStateException("No SqlMapClient is set");
    }
    return template;
  }

  public String getNamespaceQualifiedOperation(String operation) {
    return namespace == null || namespace.length() == 0 ? operation : namespace + "." + operation;
  }

  public void insertTaskLogEntry(TaskLogLineItem entry) throws SASLogException {
    try {
      getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskLogEntry"), entry);
    } catch (DataAccessException e) {
      throw new SASLogException("Cannot store a log line of task " + entry.getTaskID(), e);
    }
  }

  public void insertTaskLogEntries(TaskLogLineItemList entries) throws SASLogException {
    for (TaskLogLineItem e : entries.getItems()) {
      insertTaskLogEntry(e);
    }
  }

  public void insertTaskListEntry(TaskLineItem entry) throws SASLogException {
    try {
      getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskListEntry"), entry);
    } catch (DataAccessException e) {
      throw new SASLogException("Cannot store a listing line of task " + entry.getTaskID(), e);
    }
  }

  public void insertTaskListEntries(TaskLineItemList entries) throws SASLogException {
    for (TaskLineItem e : entries.getItems()) {
      insertTaskListEntry(e);
    }
  }

  @SuppressWarnings("unchecked")
  public LogLineItemList getTaskLogEntries(LogListSegment segment) throws SASLogException {
    String op = segment instanceof LogTypeSegment && ((LogTypeSegment) segment).getMessageType() != null
        ? "getTaskLogEntriesForType" : "getTaskLogEntries";
    try {
      LogLineItemList l = new LogLineItemList();
      l.setItems(getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation(op), segment));
      return l;
    } catch (DataAccessException e) {
      throw new SASLogException("Cannot read the log of task " + segment.getTaskID(), e);
    }
  }

  @SuppressWarnings("unchecked")
  public LineItemList getTaskListEntries(LogListSegment segment) throws SASLogException {
    try {
      LineItemList l = new LineItemList();
      l.setItems(getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getTaskListEntries"), segment));
      return l;
    } catch (DataAccessException e) {
      throw new SASLogException("Cannot read the listing of task " + segment.getTaskID(), e);
    }
  }

  @SuppressWarnings("unchecked")
  public LogLineItemList getTaskLogSummaryEntries(String taskId) throws SASLogException {
    try {
      LogLineItemList l = new LogLineItemList();
      l.setItems(getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getTaskLogSummaryEntries"), taskId));
      return l;
    } catch (DataAccessException e) {
      throw new SASLogException("Cannot read the log summary of task " + taskId, e);
    }
  }

  public void deleteSASLogListing(LogListingDeleteRequest request) throws SASLogException {
    try {
      if (request.isDeleteLog()) {
        getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteTaskLogEntries"), request.getTaskID());
      }
      if (request.isDeleteListing()) {
        getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteTaskListEntries"), request.getTaskID());
      }
    } catch (DataAccessException e) {
      throw new SASLogException("Cannot delete the log of task " + request.getTaskID(), e);
    }
  }

  /** A new read replaces the log and listing of an earlier run of the task. */
  public void readStarted(String taskID, Date when) throws SASLogException {
    LogListingDeleteRequest r = new LogListingDeleteRequest();
    r.setTaskID(taskID);
    r.setDeleteLog(true);
    r.setDeleteListing(true);
    deleteSASLogListing(r);
  }

  public void readCompleted(String taskID, Date when) {
  }
}
