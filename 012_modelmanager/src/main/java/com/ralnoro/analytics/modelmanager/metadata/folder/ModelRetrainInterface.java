/*
 * Contract for a retrain definition, made of getter and setter pairs. The model and recipient
 * settings are lists of strings; every other setting is a single string, including numeric ones
 * such as the partition percent and random seed. Every method declares both RemoteException and
 * ServiceException, so callers must handle both on every call.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A model retrain definition folder: which models are retrained on which data, which are
 * compared on which data, where the new models and the report go, and who is told.
 */
public interface ModelRetrainInterface extends MMFolderInterface {

	/**
	 * The models to retrain, as strings; setTrainModels replaces the whole list.
	 */
	public List<String> getTrainModels() throws RemoteException, ServiceException;

	public void setTrainModels(List<String> models) throws RemoteException, ServiceException;

	/**
	 * The models to compare; setComparisonModels also replaces the list as a whole rather than
	 * adding to it.
	 */
	public List<String> getComparisonModels() throws RemoteException, ServiceException;

	public void setComparisonModels(List<String> models) throws RemoteException, ServiceException;

	/**
	 * The people who are told, kept as strings whose format nothing checks.
	 */
	public List<String> getRecipients() throws RemoteException, ServiceException;

	public void setRecipients(List<String> recipients) throws RemoteException, ServiceException;

	/**
	 * The training data source. TrainLibref and TrainTable hold related values separately, and the
	 * implementation does not keep the three in step.
	 */
	public String getTrainDS() throws RemoteException, ServiceException;

	public void setTrainDS(String dataSource) throws RemoteException, ServiceException;

	public String getCompareDS() throws RemoteException, ServiceException;

	public void setCompareDS(String dataSource) throws RemoteException, ServiceException;

	/** The GUID of the version the retrained models go to. */
	public String getDestinationVersion() throws RemoteException, ServiceException;

	/**
	 * Takes the GUID as text; whether it names a version is not checked.
	 */
	public void setDestinationVersion(String versionGUID) throws RemoteException, ServiceException;

	public String getTrainLibref() throws RemoteException, ServiceException;

	public void setTrainLibref(String libref) throws RemoteException, ServiceException;

	public String getTrainTable() throws RemoteException, ServiceException;

	public void setTrainTable(String table) throws RemoteException, ServiceException;

	/**
	 * Report and result folders are text, and the interface does not say whether they are paths or
	 * ids.
	 */
	public String getReportFolder() throws RemoteException, ServiceException;

	public void setReportFolder(String folder) throws RemoteException, ServiceException;

	public String getResultFolder() throws RemoteException, ServiceException;

	public void setResultFolder(String folder) throws RemoteException, ServiceException;

	/**
	 * A flag held as a string, with no fixed set of allowed values.
	 */
	public String getRegisterNewModel() throws RemoteException, ServiceException;

	public void setRegisterNewModel(String register) throws RemoteException, ServiceException;

	/**
	 * The trace setting as text, with no values fixed here.
	 */
	public String getTrace() throws RemoteException, ServiceException;

	public void setTrace(String trace) throws RemoteException, ServiceException;

	public String getComparisonLibref() throws RemoteException, ServiceException;

	public void setComparisonLibref(String libref) throws RemoteException, ServiceException;

	public String getComparisonTable() throws RemoteException, ServiceException;

	public void setComparisonTable(String table) throws RemoteException, ServiceException;

	/**
	 * The percent as text, not a number; a caller that needs a number must parse it.
	 */
	public String getPartitionPercent() throws RemoteException, ServiceException;

	public void setPartitionPercent(String percent) throws RemoteException, ServiceException;

	/**
	 * The seed as text, read back unchanged.
	 */
	public String getRandomSeed() throws RemoteException, ServiceException;

	public void setRandomSeed(String seed) throws RemoteException, ServiceException;

	public String getReportName() throws RemoteException, ServiceException;

	public void setReportName(String name) throws RemoteException, ServiceException;

	/**
	 * The report format and style are plain text, with no fixed list of values in this contract.
	 */
	public String getReportFormat() throws RemoteException, ServiceException;

	public void setReportFormat(String format) throws RemoteException, ServiceException;

	public String getReportStyle() throws RemoteException, ServiceException;

	public void setReportStyle(String style) throws RemoteException, ServiceException;
}
