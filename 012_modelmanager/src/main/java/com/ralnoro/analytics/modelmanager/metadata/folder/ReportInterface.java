package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A reports folder of a version: holds its reporting tasks.
 */
public interface ReportInterface extends MMFolderInterface {

	/** The reporting tasks of the folder, sorted by name. */
	public List<ReportingTaskInterface> getReports() throws RemoteException, ServiceException;
}
