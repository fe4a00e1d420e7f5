/*
 * Folder type for an aggregated report's output. It adds no behaviour to MMFolder and only reports
 * its type as "AggregatedReportOutput".
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * The output folder of an aggregated report.
 */
public class AggregatedReportOutput extends MMFolder implements AggregatedReportOutputInterface {

	private static final long serialVersionUID = 310L;

	/**
	 * Both constructors pass straight through to MMFolder, so the folder is made either empty or
	 * from the given object.
	 */
	public AggregatedReportOutput() throws RemoteException {
	}

	public AggregatedReportOutput(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "AggregatedReportOutput";
	}
}
