/*
 * Wraps a version's reports folder and lists the reporting tasks held under it by filtering its
 * subfolders.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * The reports folder of a version.
 */
public class Report extends MMFolder implements ReportInterface {

	private static final long serialVersionUID = 310L;

	public Report() throws RemoteException {
	}

	public Report(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "Report";
	}

	/**
	 * Keeps only subfolders that are reporting tasks, in the order getSubfolders(true) gives;
	 * other subfolders are skipped.
	 */
	public List<ReportingTaskInterface> getReports() throws RemoteException, ServiceException {
		List<ReportingTaskInterface> list = new ArrayList<ReportingTaskInterface>();
		for (FolderInterface f : getSubfolders(true)) {
			if (f instanceof ReportingTaskInterface)
				list.add((ReportingTaskInterface) f);
		}
		return list;
	}
}
