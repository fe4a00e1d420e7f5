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
}
