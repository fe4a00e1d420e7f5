/*
 * Typed accessors for a retrain definition that is stored entirely as folder attributes. Every
 * getter reads one named attribute through getString or getList, and every setter writes the
 * attribute of the same name through setMMAttribute. Nothing is validated or converted, so values
 * such as PartitionPercent and RandomSeed travel as text, and each attribute name must match
 * exactly between a getter and its setter, or a value written by one is never read by the other.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A project's model retrain folder. Its settings are Model Manager attributes of the folder; the
 * model lists are kept ";"-separated. The setters change the folder locally; update() stores them.
 */
public class ModelRetrain extends MMFolder implements ModelRetrainInterface {

	private static final long serialVersionUID = 310L;

	public ModelRetrain() throws RemoteException {
	}

	public ModelRetrain(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "ModelRetrain";
	}

	public List<String> getTrainModels() throws RemoteException, ServiceException {
		// The list is read through getList, the counterpart of the ";"-joined form that
		// setTrainModels writes.
		return getList("TrainModels");
	}

	public void setTrainModels(List<String> values) throws RemoteException, ServiceException {
		// A null list stores the empty string instead of clearing the attribute, and an empty list
		// stores "" as well. For example, ["m1","m2"] is stored as "m1;m2". The whole previous
		// list is replaced, not added to.
		setMMAttribute("TrainModels", values == null ? "" : String.join(";", values));
	}

	public List<String> getComparisonModels() throws RemoteException, ServiceException {
		return getList("ComparisonModels");
	}

	public void setComparisonModels(List<String> values) throws RemoteException, ServiceException {
		// Follows the same rule as setTrainModels: null and an empty list both store "".
		setMMAttribute("ComparisonModels", values == null ? "" : String.join(";", values));
	}

	public List<String> getRecipients() throws RemoteException, ServiceException {
		return getList("Recipients");
	}

	public void setRecipients(List<String> values) throws RemoteException, ServiceException {
		// Uses the same ";" join as the model lists, and null again stores "".
		setMMAttribute("Recipients", values == null ? "" : String.join(";", values));
	}

	public String getTrainDS() throws RemoteException, ServiceException {
		// Read as one string and never split, unlike the three list attributes.
		return getString("TrainDS");
	}

	public void setTrainDS(String value) throws RemoteException, ServiceException {
		// Unlike the list setters, a null value is handed to setMMAttribute as it is and is not
		// turned into "".
		setMMAttribute("TrainDS", value);
	}

	public String getCompareDS() throws RemoteException, ServiceException {
		return getString("CompareDS");
	}

	public void setCompareDS(String value) throws RemoteException, ServiceException {
		setMMAttribute("CompareDS", value);
	}

	public String getDestinationVersion() throws RemoteException, ServiceException {
		// Holds a version GUID as text; nothing here checks that it names an existing version.
		return getString("DestinationVersion");
	}

	public void setDestinationVersion(String value) throws RemoteException, ServiceException {
		setMMAttribute("DestinationVersion", value);
	}

	/**
	 * TrainDS, TrainLibref and TrainTable are three separate attributes; no method here derives
	 * one from another or keeps them in step.
	 */
	public String getTrainLibref() throws RemoteException, ServiceException {
		return getString("TrainLibref");
	}

	public void setTrainLibref(String value) throws RemoteException, ServiceException {
		setMMAttribute("TrainLibref", value);
	}

	public String getTrainTable() throws RemoteException, ServiceException {
		return getString("TrainTable");
	}

	public void setTrainTable(String value) throws RemoteException, ServiceException {
		setMMAttribute("TrainTable", value);
	}

	public String getReportFolder() throws RemoteException, ServiceException {
		return getString("ReportFolder");
	}

	public void setReportFolder(String value) throws RemoteException, ServiceException {
		setMMAttribute("ReportFolder", value);
	}

	public String getResultFolder() throws RemoteException, ServiceException {
		return getString("ResultFolder");
	}

	public void setResultFolder(String value) throws RemoteException, ServiceException {
		setMMAttribute("ResultFolder", value);
	}

	/**
	 * Returns a string, not a boolean; whatever text was stored comes back unchanged.
	 */
	public String getRegisterNewModel() throws RemoteException, ServiceException {
		return getString("RegisterNewModel");
	}

	public void setRegisterNewModel(String value) throws RemoteException, ServiceException {
		setMMAttribute("RegisterNewModel", value);
	}

	public String getTrace() throws RemoteException, ServiceException {
		return getString("Trace");
	}

	public void setTrace(String value) throws RemoteException, ServiceException {
		setMMAttribute("Trace", value);
	}

	/**
	 * ComparisonLibref is likewise separate from CompareDS and ComparisonTable, and nothing here
	 * keeps them consistent.
	 */
	public String getComparisonLibref() throws RemoteException, ServiceException {
		return getString("ComparisonLibref");
	}

	public void setComparisonLibref(String value) throws RemoteException, ServiceException {
		setMMAttribute("ComparisonLibref", value);
	}

	public String getComparisonTable() throws RemoteException, ServiceException {
		return getString("ComparisonTable");
	}

	public void setComparisonTable(String value) throws RemoteException, ServiceException {
		setMMAttribute("ComparisonTable", value);
	}

	/**
	 * The percent stays text, for example "70"; no parsing or range check happens here.
	 */
	public String getPartitionPercent() throws RemoteException, ServiceException {
		return getString("PartitionPercent");
	}

	public void setPartitionPercent(String value) throws RemoteException, ServiceException {
		setMMAttribute("PartitionPercent", value);
	}

	/**
	 * The seed is also text and is read back as stored.
	 */
	public String getRandomSeed() throws RemoteException, ServiceException {
		return getString("RandomSeed");
	}

	public void setRandomSeed(String value) throws RemoteException, ServiceException {
		setMMAttribute("RandomSeed", value);
	}

	/**
	 * The report name, format and style are three separate attributes, each written and read back
	 * unchanged.
	 */
	public String getReportName() throws RemoteException, ServiceException {
		return getString("ReportName");
	}

	public void setReportName(String value) throws RemoteException, ServiceException {
		setMMAttribute("ReportName", value);
	}

	public String getReportFormat() throws RemoteException, ServiceException {
		return getString("ReportFormat");
	}

	public void setReportFormat(String value) throws RemoteException, ServiceException {
		setMMAttribute("ReportFormat", value);
	}

	public String getReportStyle() throws RemoteException, ServiceException {
		return getString("ReportStyle");
	}

	public void setReportStyle(String value) throws RemoteException, ServiceException {
		setMMAttribute("ReportStyle", value);
	}
}
