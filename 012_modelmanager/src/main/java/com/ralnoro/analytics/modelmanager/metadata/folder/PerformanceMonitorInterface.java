package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Folder object interface is used to identify a specific metadata folder object. This interface is used to associate 
 * a PerformanceMonitor object.
 */
public interface PerformanceMonitorInterface extends MonitorableFolderInterface {

    /**
     * Type name for performance monitor folders. Like every constant in this interface it is a
     * compile-time constant, so classes that use it keep their own copy of the value and must be
     * rebuilt if it changes.
     */
    public static final String PERFORMANCEMONITOR_TYPE = "PerformanceMonitor";

    /**
     * Fixed names for the SAS program file and its log. Code that looks these files up by name
     * should use these constants rather than repeating the literals.
     */
    public static final String SAS_FILE_NAME = "PerformanceMonitor.sas";
    public static final String SAS_LOG_NAME = "PerformanceMonitor.log";

    /**
     * Keys for the map used by getProperties and setProperties. Callers of setProperties are asked
     * to pass only extra keys, not these standard ones.
     */
    public static final String KEY_CHARACTERISTIC_ALERT_CONDITION = "CharacteristicAlert"; 
    public static final String KEY_CHARACTERISTIC_WARNING_CONDITION = "CharacteristicWarning"; 
    public static final String KEY_STABILITY_ALERT_CONDITION = "StabilityAlert";
    public static final String KEY_STABILITY_WARNING_CONDITION = "StabilityWarning";
    public static final String KEY_ASSESSMENT_ALERT_CONDITION = "AssessmentAlert";
    public static final String KEY_ASSESSMENT_WARNING_CONDITION = "AssessmentWarning";
    public static final String KEY_INPUT_VARIABLE_NAMES = "InputVariableNames";
    public static final String KEY_OUTPUT_VARIABLE_NAMES = "OutputVariableNames";
    public static final String KEY_DATA_SOURCE = "DataSource";
    public static final String KEY_DATA_COLLECTION_DATE = "DataCollectionDate";
    public static final String KEY_DATE_LABEL = "DateLabel";
    public static final String KEY_CLEAN_HISTORY = "CleanHistory";
    public static final String KEY_RUN_SCORING = "RunScoring";
    public static final String KEY_EMAIL_ADDRESSES = "EmailAddresses";
    public static final String KEY_MODEL_UUID = "ModelUUID";
    public static final String KEY_IS_HP_USED = "IsHPUsed";
    public static final String KEY_SEED = "Seed";
    public static final String KEY_SIZE = "Size";
    /**
     * Default values that go with KEY_SEED and KEY_SIZE. They are int constants, while map values
     * are typed as Object.
     */
    public static final int DEFAULT_SEED = 12345;
    public static final int DEFAULT_SIZE = 1000;


    /**
     * Gets a hashmap that contains indexed type specific values
     * 
     * @see FolderInterface#getProperties()
     */
    public Map<String, Object> getProperties() 
        throws RemoteException, ServiceException;

    /**
     * Sets a hashmap that contains the type specific key-value specified by the caller.  It is recommended that
     * the hashmap only contains additional non-standard key-value (i.e., not CharacteristicAlert, EmailAddress, etc.)
     *
     * @param values A hashmap with type specific properties
     * @see FolderInterface#setProperties(Map)
     */
    public void setProperties(Map<String, Object> values) 
        throws RemoteException, ServiceException;

    /**
     * The standard settings, kept under the KEY_ names above: the alert and warning conditions,
     * the data source, when its data were collected and the label of that date, whether the
     * champion's score code is run, the contacts (KEY_EMAIL_ADDRESSES), the model monitored, the
     * input and output variables used and whether high-performance procedures are used.
     * initializeConditionProperties sets those of the six conditions never set to empty ones.
     */
    public String getCharacteristicAlertCondition() throws RemoteException, ServiceException;
    public void setCharacteristicAlertCondition(String condition) throws RemoteException, ServiceException;
    public String getCharacteristicWarningCondition() throws RemoteException, ServiceException;
    public void setCharacteristicWarningCondition(String condition) throws RemoteException, ServiceException;
    public String getStabilityAlertCondition() throws RemoteException, ServiceException;
    public void setStabilityAlertCondition(String condition) throws RemoteException, ServiceException;
    public String getStabilityWarningCondition() throws RemoteException, ServiceException;
    public void setStabilityWarningCondition(String condition) throws RemoteException, ServiceException;
    public String getAssessmentAlertCondition() throws RemoteException, ServiceException;
    public void setAssessmentAlertCondition(String condition) throws RemoteException, ServiceException;
    public String getAssessmentWarningCondition() throws RemoteException, ServiceException;
    public void setAssessmentWarningCondition(String condition) throws RemoteException, ServiceException;
    public void initializeConditionProperties() throws RemoteException, ServiceException;
    public String getDataSource() throws RemoteException, ServiceException;
    public void setDataSource(String dataSource) throws RemoteException, ServiceException;
    public java.util.Date getDataCollectionDate() throws RemoteException, ServiceException;
    public void setDataCollectionDate(java.util.Date date) throws RemoteException, ServiceException;
    public String getDateLabel() throws RemoteException, ServiceException;
    public void setDateLabel(String label) throws RemoteException, ServiceException;
    public boolean getRunScoringFlag() throws RemoteException, ServiceException;
    public void setRunScoringFlag(boolean run) throws RemoteException, ServiceException;
    public java.util.List<com.ralnoro.analytics.modelmanager.metadata.ContactVO> getContacts() throws RemoteException, ServiceException;
    public void setContacts(java.util.List<com.ralnoro.analytics.modelmanager.metadata.ContactVO> contacts) throws RemoteException, ServiceException;
    public String getModelUUID() throws RemoteException, ServiceException;
    public void setModelUUID(String uuid) throws RemoteException, ServiceException;
    public java.util.List<String> getInputVariableNames() throws RemoteException, ServiceException;
    public void setInputVariableNames(java.util.List<String> names) throws RemoteException, ServiceException;
    public java.util.List<String> getOutputVariableNames() throws RemoteException, ServiceException;
    public void setOutputVariableNames(java.util.List<String> names) throws RemoteException, ServiceException;
    public boolean isHPUsed() throws RemoteException, ServiceException;
    public void setIsHPUsed(boolean used) throws RemoteException, ServiceException;
}
