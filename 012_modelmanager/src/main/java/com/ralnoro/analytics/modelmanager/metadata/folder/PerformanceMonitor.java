package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A project's performance monitor folder. Its settings are Model Manager attributes under the
 * KEY_ names: lists are kept one value a line, a date as milliseconds, flags as true/false, and
 * contacts as address, Y/N (alerts), Y/N (job status) triples separated by \u0003, the form older
 * task code kept them in.
 */
public class PerformanceMonitor extends MMFolder implements PerformanceMonitorInterface {

	private static final long serialVersionUID = 310L;

	public PerformanceMonitor() throws RemoteException {
	}

	public PerformanceMonitor(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "PerformanceMonitor";
	}

	private static final String DELIMITER = "\u0003";

	private String value(String key) throws RemoteException {
		return getMMAttribute(key);
	}

	private void store(String key, String value) throws RemoteException, ServiceException {
		setMMAttribute(key, value == null ? "" : value);
	}

	private List<String> getNames(String key) throws RemoteException {
		String value = value(key);
		List<String> list = new ArrayList<String>();
		if (value != null && value.length() > 0) {
			list.addAll(Arrays.asList(value.split("\n")));
		}
		return list;
	}

	private void setNames(String key, List<String> values) throws RemoteException, ServiceException {
		store(key, values == null ? "" : String.join("\n", values));
	}

	public String getCharacteristicAlertCondition() throws RemoteException {
		return value(KEY_CHARACTERISTIC_ALERT_CONDITION);
	}

	public void setCharacteristicAlertCondition(String condition) throws RemoteException, ServiceException {
		store(KEY_CHARACTERISTIC_ALERT_CONDITION, condition);
	}

	public String getCharacteristicWarningCondition() throws RemoteException {
		return value(KEY_CHARACTERISTIC_WARNING_CONDITION);
	}

	public void setCharacteristicWarningCondition(String condition) throws RemoteException, ServiceException {
		store(KEY_CHARACTERISTIC_WARNING_CONDITION, condition);
	}

	public String getStabilityAlertCondition() throws RemoteException {
		return value(KEY_STABILITY_ALERT_CONDITION);
	}

	public void setStabilityAlertCondition(String condition) throws RemoteException, ServiceException {
		store(KEY_STABILITY_ALERT_CONDITION, condition);
	}

	public String getStabilityWarningCondition() throws RemoteException {
		return value(KEY_STABILITY_WARNING_CONDITION);
	}

	public void setStabilityWarningCondition(String condition) throws RemoteException, ServiceException {
		store(KEY_STABILITY_WARNING_CONDITION, condition);
	}

	public String getAssessmentAlertCondition() throws RemoteException {
		return value(KEY_ASSESSMENT_ALERT_CONDITION);
	}

	public void setAssessmentAlertCondition(String condition) throws RemoteException, ServiceException {
		store(KEY_ASSESSMENT_ALERT_CONDITION, condition);
	}

	public String getAssessmentWarningCondition() throws RemoteException {
		return value(KEY_ASSESSMENT_WARNING_CONDITION);
	}

	public void setAssessmentWarningCondition(String condition) throws RemoteException, ServiceException {
		store(KEY_ASSESSMENT_WARNING_CONDITION, condition);
	}

	/** Sets each of the six conditions that was never set to an empty one (no condition). */
	public void initializeConditionProperties() throws RemoteException, ServiceException {
		for (String key : new String[] { KEY_CHARACTERISTIC_ALERT_CONDITION, KEY_CHARACTERISTIC_WARNING_CONDITION,
				KEY_STABILITY_ALERT_CONDITION, KEY_STABILITY_WARNING_CONDITION, KEY_ASSESSMENT_ALERT_CONDITION,
				KEY_ASSESSMENT_WARNING_CONDITION }) {
			if (value(key) == null) {
				store(key, "");
			}
		}
	}

	public String getDataSource() throws RemoteException {
		return value(KEY_DATA_SOURCE);
	}

	public void setDataSource(String dataSource) throws RemoteException, ServiceException {
		store(KEY_DATA_SOURCE, dataSource);
	}

	public Date getDataCollectionDate() throws RemoteException {
		String value = value(KEY_DATA_COLLECTION_DATE);
		return value == null || value.length() == 0 ? null : new Date(Long.parseLong(value));
	}

	public void setDataCollectionDate(Date date) throws RemoteException, ServiceException {
		store(KEY_DATA_COLLECTION_DATE, date == null ? null : String.valueOf(date.getTime()));
	}

	public String getDateLabel() throws RemoteException {
		return value(KEY_DATE_LABEL);
	}

	public void setDateLabel(String label) throws RemoteException, ServiceException {
		store(KEY_DATE_LABEL, label);
	}

	public boolean getRunScoringFlag() throws RemoteException {
		return Boolean.parseBoolean(value(KEY_RUN_SCORING));
	}

	public void setRunScoringFlag(boolean run) throws RemoteException, ServiceException {
		store(KEY_RUN_SCORING, String.valueOf(run));
	}

	public List<ContactVO> getContacts() throws RemoteException {
		List<ContactVO> contacts = new ArrayList<ContactVO>();
		String value = value(KEY_EMAIL_ADDRESSES);
		if (value == null || value.length() == 0) {
			return contacts;
		}
		String[] parts = value.split(DELIMITER, -1);
		for (int i = 0; i + 2 < parts.length; i += 3) {
			ContactVO contact = new ContactVO();
			contact.email = parts[i];
			contact.sendAlert = "Y".equals(parts[i + 1]);
			contact.sendJobStatus = "Y".equals(parts[i + 2]);
			contacts.add(contact);
		}
		return contacts;
	}

	public void setContacts(List<ContactVO> contacts) throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		if (contacts != null) {
			for (ContactVO contact : contacts) {
				if (sb.length() > 0) {
					sb.append(DELIMITER);
				}
				sb.append(contact.email).append(DELIMITER).append(contact.sendAlert ? "Y" : "N")
						.append(DELIMITER).append(contact.sendJobStatus ? "Y" : "N");
			}
		}
		store(KEY_EMAIL_ADDRESSES, sb.toString());
	}

	public String getModelUUID() throws RemoteException {
		return value(KEY_MODEL_UUID);
	}

	public void setModelUUID(String uuid) throws RemoteException, ServiceException {
		store(KEY_MODEL_UUID, uuid);
	}

	public List<String> getInputVariableNames() throws RemoteException {
		return getNames(KEY_INPUT_VARIABLE_NAMES);
	}

	public void setInputVariableNames(List<String> names) throws RemoteException, ServiceException {
		setNames(KEY_INPUT_VARIABLE_NAMES, names);
	}

	public List<String> getOutputVariableNames() throws RemoteException {
		return getNames(KEY_OUTPUT_VARIABLE_NAMES);
	}

	public void setOutputVariableNames(List<String> names) throws RemoteException, ServiceException {
		setNames(KEY_OUTPUT_VARIABLE_NAMES, names);
	}

	public boolean isHPUsed() throws RemoteException {
		return Boolean.parseBoolean(value(KEY_IS_HP_USED));
	}

	public void setIsHPUsed(boolean used) throws RemoteException, ServiceException {
		store(KEY_IS_HP_USED, String.valueOf(used));
	}
}
