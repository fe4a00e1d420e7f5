package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * A local interface for a proxy object that corresponds to the Project XMLObject instance 
 * in the SAS Metadata repository.
 */
public interface ProjectInterface extends MMFolderInterface 
{
	/**
	 * Type name for Project folders. Like every constant here it is a compile-time constant, so
	 * classes that use it keep their own copy of the value and must be rebuilt if it changes.
	 */
	public static final String PROJECT_TYPE = "Project";

	/**
	 * Keys for the map returned by getProperties and accepted by setProperties. A key is matched
	 * by its exact string, so renaming one will not find values stored under the old string.
	 */
	public static final String KEY_STATE = "State";
	public static final String KEY_PURPOSE = "Purpose";
	public static final String KEY_FUNCTION = "Function";
	/**
	 * The constant names and the stored strings differ here: KEY_CHANNEL is "DefaultChannel" and
	 * KEY_VERSION is "DefaultVersion". Search for the string, not the constant name, when tracing
	 * where a value is kept.
	 */
	public static final String KEY_CHANNEL = "DefaultChannel";
	public static final String KEY_VERSION = "DefaultVersion";
	/**
	 * Three separate keys: one for the target variable, one for a single target event value, and
	 * one for a set of event values. The single value and the set are stored under different
	 * strings and are read separately.
	 */
	public static final String KEY_CLASS_TARGET_VAR = "ClassTargetVar";
	public static final String KEY_CLASS_TARGET_EVENT = "ClassTargetEvent";
	public static final String KEY_CLASS_TARGET_EVENT_VALUES = "ClassTargetEventValues";
	/**
	 * Keys for the role entries. These are separate from the role map passed to setProjectRoleMap,
	 * which has its own name/value pairs.
	 */
	public static final String KEY_EVENT_PROBABILITY_ROLE = "EventProbabilityRole";
	public static final String KEY_PREDICTION_ROLE = "PredictionRole";
	public static final String KEY_CLASSIFICATION_ROLE = "ClassificationRole";
	public static final String KEY_SEGMENT_ROLE = "SegmentRole";
	public static final String KEY_SCORECARD_ROLE = "ScorecardRole";
	public static final String KEY_INTERESTED_PARTY = "InterestedParty";
	/**
	 * Project-level input and output data set keys. The scoring task pair below also differs from
	 * its constant names: the stored strings are "ScoreInputDS" and "ScoreOutputDS".
	 */
	public static final String KEY_PROJECT_INPUT_DS = "ProjectInputDS";
	public static final String KEY_PROJECT_OUTPUT_DS = "ProjectOutputDS";
	public static final String KEY_SCORING_TASK_INPUT_DS = "ScoreInputDS";
	public static final String KEY_SCORING_TASK_OUTPUT_DS = "ScoreOutputDS";
	/**
	 * Keys for the response, test and training data sets. Among the getters, getDefaultTDS returns
	 * the testing data set and getDefaultNDS the training one, so the letters in the getter names
	 * do not follow the key names.
	 */
	public static final String KEY_RESPONSE_DS = "ResponseDS";
	public static final String KEY_TEST_DS = "TestDS";
	public static final String KEY_TRAIN_DS = "TrainDS";
	public static final String KEY_DBMSTABLE = "DbmsTable";
	public static final String KEY_BUSINESSCONTEXT = "BusinessContext";
		
	// legal values for the MM_FUNCTION property
	public static final String FUNCTION_ANY = "any";
	/**
	 * Legal values for the function property, together with FUNCTION_ANY just above.
	 * getModelFunction documents these same five values. They are all lower-case, and
	 * String.equals treats a differently cased value as a different value.
	 */
	public static final String FUNCTION_CLASSIFICATION = "classification";
	public static final String FUNCTION_PREDICTION = "prediction";
	public static final String FUNCTION_SEGMENTATION = "segmentation";
	public static final String FUNCTION_ANALYTICAL = "analytical";
	
	
	/**
	 * Exact file names inside the project, including case and extension.
	 */
	public static final String UDF_TRANSLATION_XML = "Score.xml";   // name of translation XML in MM project
	public static final String UDF_C_CODE ="UDFCode.c";   //name of C code file in MM project 	
	/**
	 * UDF_FUNCTION_NAME, UDF_COUNTER and UDF_PREFIX hold property key names, while
	 * UDF_DEFAULT_FUNCNAME holds an actual function name value. Do not use a key constant where a
	 * function name is expected, or the reverse.
	 */
	public static final String UDF_FUNCTION_NAME = "ScoringFunctionName";     // specifies default UDF EP name 
	public static final String UDF_DEFAULT_FUNCNAME = "mm_out";        //default name given to sas process to initiate Metadata UDF name (situations where mm_out exists)	
	public static final String UDF_COUNTER = "UDFCounter";      //specifies counter appended to EP TO generate unique aliases
	public static final String UDF_PREFIX = "ScoringFunctionPrefix";    //specifies aliases prefix
	
	/**
	 * Key for the challenger list. unsetChallengerModels treats the list entries as file locations
	 * and skips entries that are not in the stored relationship, without raising an error.
	 */
	public static final String KEY_CHALLENGERS = "ChallengerModels";
    public static final String EP_MODEL_NAME = "ModelNameForEP";
    /**
     * The stored string is "ClassTargetLevel", not a name that matches the constant.
     * getTargetVarLevel documents the LEVEL_ constants below as its valid values.
     */
    public static final String KEY_TARGET_VAR_LEVEL = "ClassTargetLevel";
    /**
     * This key and IS_METADATA_LOCKED_KEY are two different strings. A value written under one is
     * not found under the other, so read and write the lock through the same key.
     */
    public static final String KEY_PROJECT_METADATA_LOCK = "MetadataLock";

	public static final String IS_CHAMPION_MODEL_R_KEY = "isChampionModelR";
	public static final String IS_METADATA_LOCKED_KEY = "isMetadataLocked"; //0 - false; 1 - true
	/**
	 * The lock flag is kept as the strings "0" and "1", not as a boolean. getMetadataLocked
	 * returns "1" for true and "0" for false, while setMetadataLocked takes a boolean. Compare
	 * these values with equals, not ==, because they are strings.
	 */
	public static final String IS_NOT_METADATA_LOCKED = "0";
	public static final String IS_METADATA_LOCKED = "1";	

	/**
	 * Valid target levels as listed for getTargetVarLevel. They are all lower-case, and
	 * String.equals treats a differently cased value as a different level.
	 */
	public static final String LEVEL_BINARY = "binary";
	public static final String LEVEL_NOMINAL = "nominal";
	public static final String LEVEL_ORDINAL = "ordinal";
	public static final String LEVEL_INTERVAL = "interval";
	
	public static final String PUBLISH_METADATA_SBIP = "metadataSbip";

	/**
	 * Returns the project's properties as a <code>Map</code> of <code>(key,value)</code> pairs.
	 * 
	 * @return The set of project properties as a <code>Map</code> of <code>(key,value)</code> pairs.
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Map<String, Object> getProperties() throws RemoteException, ServiceException;

	/**
	 * Sets the project's properties from a <code>Map</code> of <code>(key,value)</code> pairs.
	 * 
	 * @param properties A <code>Map</code> of <code>(key,value)</code> pairs containing the project's properties.
	 * @throws IllegalArgumentException If properties does not contain any items
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setProperties(Map<String, Object> properties) throws RemoteException, ServiceException;

	/**
	 * Returns the state of the Project.
	 * 
	 * @return The state of the Project.
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ProjectState getProjectState() throws RemoteException, ServiceException;

	/**
	 * Returns <code>true</code> if the Project is in an active state, <code>false</code> otherwise.
	 * 
	 * @return <code>true</code> if the Project is in an active state, <code>false</code> otherwise.
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public boolean isActive() throws RemoteException, ServiceException;

	/**
	 * Returns <code>true</code> if the Project is in an inactive state, <code>false</code> otherwise.
	 * 
	 * @return <code>true</code> if the Project is in an inactive state, <code>false</code> otherwise.
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public boolean isInactive() throws RemoteException, ServiceException;

	/**
	 * Returns <code>true</code> if the Project is in a retired state, <code>false</code> otherwise.
	 * 
	 * @return <code>true</code> if the Project is in a retired state, <code>false</code> otherwise.
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public boolean isRetired() throws RemoteException, ServiceException;

	/**
	 * Sets the Project to an active state.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setStateToActive() throws RemoteException, ServiceException;

	/**
	 * Sets the Project to an inactive state.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setStateToInctive() throws RemoteException, ServiceException;

	/**
	 * Sets the Project to a retired state.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setStateToRetired() throws RemoteException, ServiceException;

	/**
	 * Returns the purpose of the Project.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The purpose of the Project (for example, Marketing).
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	String getPurpose() throws RemoteException, ServiceException;

	/**
	 * Sets the purpose of the Project.
	 * 
	 * @param purpose The purpose of the Project (for example, Marketing).
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void setPurpose(String purpose) throws RemoteException, ServiceException;

    /**
     * Sets the metadataLocked property of the Project.
     *
     * @throws IllegalStateException If this Project instance does not exist in the metadata
     * @param metadataLocked metadataLocked
     * @throws RemoteException
     * @throws ServiceException
     */
    void setMetadataLocked(boolean metadataLocked) throws RemoteException, ServiceException;

	/**
	 * Returns the function of the Project.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The function of the Project (for example, any, classification, prediction, segmentation, analytical).
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getModelFunction() throws RemoteException, ServiceException;

	/**
	 * Returns the default channel of the Project.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The default channel of the Project.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getDefaultChannel() throws RemoteException, ServiceException;

	/**
	 * Returns the target variable associated with the Project.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The target variable associated with the Project.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getTargetVariable() throws RemoteException, ServiceException;

	/**
	 * Returns the target <emph>event</emph> value for the Project.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The target <emph>event</emph> value for the Project (for example, 1).
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getTargetEventValue() throws RemoteException, ServiceException;

	/**
	 * Returns the prediction role of the Project.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The prediction role, such as representing predicted probability
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getPredictionRole() throws RemoteException, ServiceException;
	
	/**
	 * Returns the classification target event values of the Project.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The classification target event values of the Project.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getClassificationTargetValues() throws RemoteException, ServiceException;

	/**
	 * Returns the input data set of the Project.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The input data set of the Project.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getProjectIDS() throws RemoteException, ServiceException;

	/**
	 * Returns the output data set of the Project.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The output data set of the Project.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getProjectODS() throws RemoteException, ServiceException;

	/**
	 * Returns the input data set of the Project's primary scoring version if present.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The input data set of the Project's primary scoring version if present.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getDefaultIDS() throws RemoteException, ServiceException;

	/**
	 * Returns the output data set of the Project's primary scoring version if present.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The output data set of the Project's primary scoring version if present.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getDefaultODS() throws RemoteException, ServiceException;

	/**
	 * Returns the response data set of the Project's primary scoring version if present.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The response data set of the Project's primary scoring version if present.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getDefaultRDS() throws RemoteException, ServiceException;

	/**
	 * Returns the testing data set of the Project's primary scoring version if present.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The testing data set of the Project's primary scoring version if present.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getDefaultTDS() throws RemoteException, ServiceException;

	/**
	 * Returns the training data set of the Project's primary scoring version if present.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The training data set of the Project's primary scoring version if present.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getDefaultNDS() throws RemoteException, ServiceException;

	/**
	 * Returns the Project's <i>primary</i> or <i>default</i> scoring version.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The Project's <i>primary</i> or <i>default</i> scoring version.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public VersionInterface getDefaultScoringVersion() throws RemoteException, ServiceException;

	/**
	 * Returns the Project's default champion model if present.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @return The Project's default champion model if present.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public AnalyticalModelInterface getChampionModel() throws RemoteException, ServiceException;

	/**
	 * Sets the specified Project scoring version as the primary or default version for the Project.
	 * <p><b>Warning</b><br>
	 * Calling this method will remove any existing default scoring runtime 
	 * relations and then create a new default relation between this Project 
	 * instance and the VersionInterface instance specified by the input parameter:
	 * </p>
	 * <pre> 
	 * &lt;Relationship Association=&quot;DefaultScoringRuntime&quot; 
	 									Definition=&quot;&lt;Source Key=&apos;$VersionInterface_key&apos;/&gt;&quot; 
	 	 								Name="DefaultScoringRuntime" 
	 	 								Direction="false"/&gt;
	 * </pre>
	 * @param version The new Project's default scoring version.
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setDefaultScoringVersion(VersionInterface version) throws RemoteException, ServiceException;

	/**
	 * <p> Unset the default scoring version for the Project. 
	 * The input parameter that specifies the Version instance that is currently the default scoring 
	 * runtime version for the Project</p>
	 * 
	 * @param version The current Project's default scoring version.
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void unsetDefaultScoringVersion (VersionInterface version) throws RemoteException, ServiceException;
	
	/**
	 * Returns a list of the <code>VersionInterface</code>s associated with the Project, if any.
	 * 
	 * @return A list of the <code>VersionInterface</code>s associated with the Project (will be 
	 * empty if no runtime versions associated with the Project).
	 * @throws ServiceException
	 * @throws RemoteException
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 */
	public List<VersionInterface> getVersions()
			throws ServiceException, RemoteException;

	/**
	 * Returns a list of the <code>ScoringTaskInterface</code>s associated with the Project.
	 * 
	 * @return A list of the <code>ScoringTaskInterface</code>s associated with the Project 
	 * (will be empty if no runtime versions associated with the Project).
	 * @throws ServiceException
	 * @throws RemoteException
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 */
	public List<ScoringTaskInterface> getScoringTasks()
			throws ServiceException, RemoteException;
	
	/**
	 * Adds a Project input data set and data set specification (xml) to the project folder.
	 * This must be a physical table in metadata that has the project property to match this project ID.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @param xmlInputStream the input stream containing the XML for the input project data set.
	 * @return A content object for the metadata project property that has the uuid of the project
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addProjectInput(InputStreamAdapter xmlInputStream)
		throws RemoteException, ServiceException;

	/**
	 * Adds a Project output data set and data set specification (xml) to the project folder.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @param xmlInputStream The XML of the Project output data set and specification
	 * @return ContentInterface for the project id on this output stream
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addProjectOutput(InputStreamAdapter xmlInputStream)
		throws RemoteException, ServiceException;

	/**
	 * Adds the project input variables of a physical table to the project model folder.
     *
	 * @param table a physical table that contain the new project variables
	 * @return  A ContentInterface for the agent with the variable definitions XML
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	*/
	public ContentInterface addProjectInputVars(PhysicalTableInterface table)
		throws RemoteException, ServiceException;
		
	/**
	 * Adds a list of project variables to the project model folder.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws IllegalArgumentException If the list has no entries
	 * @param variables A <code>List</code> of <code>Map</code>s containing the variable properties.
	 * @return A <code>ContentInterface</code> for the agent containing the variable definitions XML.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addProjectInputVars(List<Map<String, String>> variables)
		throws RemoteException, ServiceException;

	/**
	 * Adds the project output variables of a physical table to the project model folder.
	 * 
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @param table A physical table that contains the Project's output project variables.
	 * @return A <code>ContentInterface</code> for the agent containing the variable definitions XML.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addProjectOutputVars(PhysicalTableInterface table)
		throws RemoteException, ServiceException;
		
	/**
	 * Adds a list of project variables to the project model folder.
	 * 
	 * @param variable_properties A <code>List</code> of <code>Map</code>s containing the variable properties.
	 * @return A <code>ContentInterface</code> for the agent containing the variable definitions XML.
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws IllegalArgumentException If the list has no entries
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addProjectOutputVars(List<Map<String, String>> variable_properties)
			throws RemoteException, ServiceException;

	/** Returns a copy of the Project's input project variables.
	 * 
	 * @return A copy of the Project's input project variables.
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Variable[] getProjectInputVars() throws RemoteException, ServiceException;

	/**
	 * Returns a copy of Project's output project variables.
	 * 
	 * @return A copy of Project's output project variables.
	 * @throws IllegalStateException If this Project instance does not exist in the metadata
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Variable[] getProjectOutputVars() throws RemoteException, ServiceException;

	/**
	 * Returns a stream of the Project's input data set XML specification.
	 * 
	 * @return A stream of the Project's input data set XML specification.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getProjectInputAsStream() throws RemoteException, ServiceException;

	/**
	 * Returns a stream of the Project's output data set XML specification.
	 * 
	 * @return A stream of the Project's output data set XML specification.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getProjectOutputAsStream() throws RemoteException, ServiceException;
	
	/**
     * Returns the Project's score code as a string.
     * 
     * @return The Project's score code.
     * @throws RemoteException
     * @throws ServiceException
     */
	public String getScoreCodeAsString() throws RemoteException, ServiceException;	
	
	/**
	 * Sets the project role map, which describes the type of various project variables. Example role 
	 * map members includes classificationvar and predictionvar for an EM model.
	 * 
	 * @param roleMap A <code>Map</code> of <code>String</code> name/value pairs containing the project role map.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setProjectRoleMap(Map<String, String> roleMap) throws RemoteException, ServiceException;
	
	/**
	 * Returns the project role map. If one does not exist, this method returns null.
	 * 
	 * @return The project role map. Returns null if the project does not have a role map.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Map<String, String> getProjectRoleMap() throws RemoteException, ServiceException;	

	/**
     * Returns the Project's UDF scoring code as a string.
     * 
     * @return The UDF scoring code if present
     * @throws RemoteException
     * @throws ServiceException
     */
	public String getUDFCodeAsString() throws RemoteException,
														   ServiceException;

	/**
	 * Sets the roles for challenger scoring models and default scoring model.
	 * The challengers are added to the associated models association.
	 * @param modelNames
	 * @throws RemoteException
	 * @throws ServiceException
	 */
    public void setChallengerModels ( List<String> modelNames )
    	throws RemoteException, ServiceException;

	/**
	 * 
	 * Unset challenger models if they exist. Elements are interpreted as File Locations.
	 * If element exists in the persisted relationship, unset would completely be applied.
	 * If element does not exist, unset would be skipped.
	 * @param modelNames
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void unsetChallengerModels ( List<String> modelNames )
    	throws RemoteException, ServiceException;


	/**
	 * Returns a list of challenger models.
	 * @return List<String>
	 * @throws RemoteException
	 * @throws ServiceException
	 */
    public List<String> getChallengerModels ( ) throws RemoteException, ServiceException;

    /**
     * Returns whether or not the Project has a Performance Monitor folder associated
     * with it.
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    public boolean hasPerformanceMonitorFolder ()
        throws RemoteException, ServiceException;

    /** 
     * Returns the Performance Monitor folder associated with the project.
     * If there is no Performance Monitor folder associated with the Project, null
     * will be returned.
     * The Project must not be null. Calling this method on a Project that
     * has not been saved to the repository causes this exception to be thrown.
     *
     * @return The Performance Monitor folder object associated with the Project folder.
     * @throws IllegalStateException
     * @throws RemoteException
     * @throws ServiceException
     */     
    public PerformanceMonitorInterface getPerformanceMonitorFolder ()
        throws RemoteException, ServiceException;

    /**
     * Returns whether or not the Project has a Retrain folder associated
     * with it.
     * 
     * @return true or false
     * @throws RemoteException
     * @throws ServiceException
     */
    public boolean hasRetrainFolder ()
        throws RemoteException, ServiceException;
    
    /** 
     * Returns the Retrain folder associated with the project.
     * If there is no Retrain folder associated with the Project, null
     * will be returned.
     * The Project must not be null. Calling this method on a Project that
     * has not been saved to the repository causes this exception to be thrown.
     * 
     * @return the Retrain folder object associated with the Project folder.
     * @throws IllegalStateException
     * @throws RemoteException
     * @throws ServiceException
     */     
    public ModelRetrainInterface getRetrainFolder() 
        throws RemoteException, ServiceException;

    /**
	 * Updates the Project definition from the given properties and input and output variables.
	 * 
	 * @param projectProperties
	 * @param projectInputVariables
	 * @param projectOutputVariables
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void updateProjectDefinition(
			Map<String, String> projectProperties,
			List<Map<String, String>> projectInputVariables,
			List<Map<String, String>> projectOutputVariables)
			throws RemoteException, ServiceException ;

	/**
	 * Retrieved the default Target Variable level.
	 * As interpreted by MMAPPS, the valid types are:
	 * <ul>
	 * <li>binary</li>
	 * <li>interval</li>
	 * <li>ordinal</li>
	 * <li>nominal</li>
	 * </ul>
	 * See <code>LEVEL_BINARY</code>, <code>LEVEL_NOMINAL</code>,
	 * <code>LEVEL_ORDINAL</code>, <code>LEVEL_INTERVAL</code>.
	 * @return String
	 */
	public String getTargetVarLevel() throws RemoteException, ServiceException ;

	/**
	 * Returns the metadataLocked property of the project. "0" is returned if
	 * false and "1" if true.
	 *
	 * @return String
	 */
	public String getMetadataLocked() throws RemoteException, ServiceException;
}
