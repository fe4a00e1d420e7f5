/*
 * Holds the connections that the tasks of one submitted job share, keyed by logical server, plus a
 * connection fetched lazily from the job's drop box. The sequential task policy creates one
 * instance per run, hands it to every task and calls releaseResources in a finally block. The
 * job's reuse and keep-alive flags decide whether connections are closed after each task, at the
 * end, or not at all.
 */
package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.DropBox;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.DropBoxItem;
import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobResources {
	SubmittedJobInterface _submittedJob;
	SecurityContextHelper _securityContextHelper;
	ConnectionInterface _dropBoxConnection;
	/**
	 * Holds at most one connection per logical server; setConnection replaces any earlier entry
	 * for the same server.
	 */
	Map<LogicalServerInterface, ConnectionInterface> _connections;

	public JobResources(SubmittedJobInterface submittedJob) {
		_connections = new HashMap<LogicalServerInterface, ConnectionInterface>();
		_submittedJob = submittedJob;
		_securityContextHelper = submittedJob.getSecurityContextHelper();
	}

	public SessionContextInterface getSessionCtx() {
		return _securityContextHelper.getLocalSessionContext();
	}

	public void setConnection(LogicalServerInterface logicalServer, ConnectionInterface connection) {
		_connections.put(logicalServer, connection);
	}

	public Object getConnection(LogicalServerInterface logicalServer) {
		return _connections.get(logicalServer);
	}

	/**
	 * The connection stays open and mapped when the job reuses connections or is kept alive, so
	 * later tasks can pick it up.
	 */
	public void closeConnectionIfNotReusing(LogicalServerInterface logicalServer) {
		if (!_submittedJob.isReusingConnections() && !_submittedJob.isKeepAlive()) {
			ConnectionInterface cx = _connections.remove(logicalServer);
			if (cx != null) {
				cx.close();
			}
		}
	}

	/**
	 * Under keep-alive nothing is closed, but the map is still emptied; the cached drop-box
	 * connection is never cleared here.
	 */
	public void releaseResources() {
		if (! _submittedJob.isKeepAlive()) {
			for (ConnectionInterface connection : _connections.values()) {
				connection.close();
			}
			if (_dropBoxConnection != null) {
				_dropBoxConnection.close();
			}
		}
		_connections.clear();
	}

	/**
	 * Returns the first queue, in list order, whose logical server is the same object as a
	 * connected one and that has every required resource. It returns null when the job does not
	 * reuse connections.
	 */
	public ExecQueue findExecQIfSharingConnections(List<ExecQueue> execQs, List<String> requiredResources) {
		ExecQueue execQ = null;
		if (_submittedJob.isReusingConnections()) {
			for (ExecQueue aExecQ : execQs) {
				for (LogicalServerInterface logicalServer : _connections.keySet()) {
					if (aExecQ.getConfigEntry().getLogicalServer() == logicalServer) {
						execQ = aExecQ;
						if (requiredResources != null) {
							for (String resource : requiredResources) {
								if (! execQ.getConfigEntry().getResources().contains(resource)) {
									execQ = null;
									break;
								}
							}
						}
						break;
					}
				}
				if (execQ != null) {
					break;
				}
			}
		}
		return execQ;
	}

	/**
	 * Fetched once and cached; returns null when the job has no connection key.
	 */
	public Object getDropBoxConnection() {
		if (_dropBoxConnection == null) {
			String dropBoxKey = _submittedJob.getConnectionKey();
			if (dropBoxKey != null) {
				DropBox dropBox = _submittedJob.getDropBox();
				Object dropBoxItem = dropBox.retrieve(dropBoxKey);
				if ((dropBoxItem instanceof DropBoxItem) && (((DropBoxItem) dropBoxItem).getItem() instanceof ConnectionInterface)) {
					_dropBoxConnection = (ConnectionInterface) ((DropBoxItem) dropBoxItem).getItem();
				} else {
					throw new IllegalArgumentException("Drop box item was not of the expected type.");
				}
			}
		}
		return _dropBoxConnection;
	}
}
