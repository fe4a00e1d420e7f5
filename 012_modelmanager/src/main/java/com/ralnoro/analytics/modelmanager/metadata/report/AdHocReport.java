/*
 * Abstract base for ad hoc reporting task folders; it has only protected constructors and no
 * getType, so each concrete subclass must supply its type.
 */
package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * An ad hoc reporting task: a reporting task whose report is defined by the user rather than by
 * a report template. Its report generation belongs to the reporting server, so no concrete kind
 * is made here.
 */
public abstract class AdHocReport extends MMFolder implements AdHocReportingTaskInterface {

	private static final long serialVersionUID = 310L;

	protected AdHocReport() throws RemoteException {
	}

	protected AdHocReport(Object o) throws RemoteException {
		super(o);
	}
}
