/*
 * Contract for reading and writing an aggregated report definition. The two saveDefinition
 * overloads differ only in that one also sets the description. The getters read back the stored
 * report list, format and header, each of which a save replaces as a whole.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * An aggregated report definition folder: which reports are put together, in which format, under
 * which header.
 */
public interface AggregatedReportInterface extends MMFolderInterface {

	/** Stores the reports (by id) with the format and header. */
	public void saveDefinition(List<String> reports, String format, String header) throws RemoteException, ServiceException;

	/** Stores the reports (by id) with the description, format and header. */
	public void saveDefinition(List<String> reports, String description, String format, String header)
			throws RemoteException, ServiceException;

	/** The reports of the definition, in the order stored. */
	public List<ReportingTaskInterface> getReports() throws RemoteException, ServiceException;

	/**
	 * Returns the format text exactly as the last saveDefinition stored it; nothing parses or
	 * checks it.
	 */
	public String getDefineFormat() throws RemoteException, ServiceException;

	/**
	 * Returns the header text as stored with the definition, unchanged.
	 */
	public String getDefineHeader() throws RemoteException, ServiceException;
}
