package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A model is a metadata folder. Its dataset key strings are reused by VersionInterface, so
 * renaming them affects versions too.
 */
public interface AnalyticalModelInterface extends MMFolderInterface
{
   /**
    * MODEL_TYPE and ANALYTICALMODEL_TYPE hold the same value, so they compare equal and can be
    * used interchangeably.
    */
   public static final String MODEL_TYPE = ModelType.ANALYTICAL.toString();

   public static final String ANALYTICALMODEL_TYPE = ModelType.ANALYTICAL.toString();

   /**
    * This is a property key name, not a display name itself.
    */
   public static final String MODEL_TYPE_DISPLAY_NAME = "TypeDisplayName";

   /**
    * The value associated with this key is the URL of the input dataset.
    */
   public static final String KEY_INPUT_DS = "ScoreInputDS";

   /**
    * The value associated with this key is the URL of the Output dataset.
    */
   public static final String KEY_OUTPUT_DS = "ScoreOutputDS";

   /**
    * The value associated with this key is the URL of the Response dataset.
    */
   public static final String KEY_RESPONSE_DS = "ResponseDS";
   
   /**
    * The value associated with this key is the URL of the Test dataset.
    */
   public static final String KEY_TEST_DS = "TestDS";
   
   /**
    * The value associated with this key is the URL of the Train dataset.
    */
   public static final String KEY_TRAIN_DS = "TrainDS";

   /**
    * These date keys pair with getExpirationDate, getPublishedDate and setPublishedDate.
    */
   public static final String KEY_MODEL_TRAINED_DATE = "ModelTrainedDate";
   public static final String KEY_EXPIRATION_DATE    = "ExpirationDate";
   public static final String KEY_PUBLISHED_DATE     = "PublishedDate";
   
   /**
    * The value associated with this key is the algorithm used to create this
    * model (ex. "Decision Tree").
    */
   public static final String KEY_ALGORITHM = "Algorithm";

   /**
    * The value associated with this key is the function this model provides.
    * This will most likely be the same as the project's function.
    */
   public static final String KEY_FUNCTION = "Function";

   /**
    * The value associated with this key is the visual analytics tool used to
    * create this model (ex. "Enterprise Miner").
    */
   public static final String KEY_TOOL = "Tool";

   /**
    * The value stored under this key is read back as a String by getCopyFrom, even though
    * setCopyFrom takes a model.
    */
   public static final String KEY_COPIED_FROM = "CopiedFrom";

   /**   
    * The value associated with this key is the template name, e.g. EMINEtemplate
    * This key is valid when this model is created from a template.
    */   
   public static final String KEY_TEMPLATE = "Template";
   
   public static final String KEY_LABEL = "Label";

   /**
    * The property used to record this model's score code type.
    */
   public static final String KEY_SCORE_CODE_TYPE = "ScoreCodeType";

   public static final String KEY_MODELER = "Modeler";

   public static final String KEY_TOOL_VERSION = "ToolVersion";

   public static final String KEY_RATING = "Rating";

   public static final String KEY_SUBJECT = "Subject";

   /**
    * The property used to store the date at which the training data table
    * this model uses was last updated.
    */
   public static final String KEY_TRAIN_DATA_DATE = "TrainDataDate";
   
   /**
    * The property used to store the number of records in the training data
    * table that this model uses.
    */
   public static final String KEY_TRAIN_DATA_RECORD_COUNT = "TrainDataRecordCount";
   
   
   /**
    * The property used to store the size of the training data table.
    */
   public static final String KEY_TRAIN_DATE_SIZE = "TrainDataSize";
   
   /**
    * The property used to store the target variable of the training data table.
    */
   public static final String KEY_TARGET_VARIABLE = "TargetVariable";
   
   /**
    * The property used to store the target event of the training data table
    */
   public static final String KEY_TARGET_EVENT = "TargetEvent";
   
   /**
    * The property used to store the max number of clusters to produce
    * for an association rules model.
    */
   
   public static final String KEY_MAX_NUM_OF_CLUSTERS = "MaxNumOfClusters";
   

   // Constants: file names and source code types
   
   public static final String INPUTVAR_XML        = "inputvar.xml";
   public static final String OUTPUTVAR_XML       = "outputvar.xml";
   public static final String TARGETVAR_XML       = "targetvar.xml";
   public static final String SCORE_SAS           = "score.sas";   
   public static final String POSTCODE_SAS        = "smmpostcode.sas";
   /**
    * These are score code type labels, not file names. "SAS Program" contains a space, so
    * comparisons should use the constant rather than a retyped string.
    */
   public static final String SASPROGRAM          = "SAS Program";   
   public static final String SASDATASTEP         = "Data Step";
   public static final String DATABASE_UDF        = "Udf";
   
   /**
    * These are the dataset counterparts of inputvar.xml, outputvar.xml and targetvar.xml.
    */
   public static final String MODELINPUT_SAS      = "modelinput.sas7bdat";
   public static final String MODELOUTPUT_SAS     = "modeloutput.sas7bdat";
   public static final String TARGET_SAS          = "target.sas7bdat";
   
   
   // constants for UDF
   public static final String UDF_TRANSLATION_XML  = "Score.xml";
   public static final String UDF_C_CODE           = "UDFCode.c";
   /**
    * UDF_FUNCTION_NAME, UDF_COUNTER and UDF_PREFIX are key names. UDF_DEFAULT_FUNCNAME is itself a
    * function name value.
    */
   public static final String UDF_FUNCTION_NAME    = "ScoringFunctionName";
   public static final String UDF_DEFAULT_FUNCNAME = "mm_out";   
   public static final String UDF_COUNTER          = "UDFCounter";
   public static final String UDF_PREFIX           = "ScoringFunctionPrefix";
   
   // constants for model template
   public static final String EP_MODEL_NAME = "ModelNameForEP";
   public static final String ALG_SCORECARD = "Scorecard";

      
   /**
    * isChampion and isChallenger report the first two roles, and PLAIN is the case where neither
    * holds.
    */
   public enum Role 
   {
      CHAMPION,
      CHALLENGER,
      PLAIN
   }

   
   public Map<String, Object> getProperties() throws RemoteException, ServiceException;
   
   public void setProperties(Map<String, Object> propList) throws RemoteException, ServiceException;


   /**
    * Keys are model variable names and values are project variable names, matching the
    * modelNameToProjectNameMap taken by verifyModelMapping.
    */
   public void setModelProjectVarMap(Map<String, String> map) throws RemoteException, ServiceException;
   
   public Map<String, String> getModelProjectVarMap() throws RemoteException, ServiceException;
   
   /**
    * As with the version's default dataset getters, each of these takes an update flag.
    */
   public String getDefaultScoringTaskInputTable(boolean update) throws RemoteException, ServiceException;
   
   public String getDefaultScoringTaskOutputTable(boolean update) throws RemoteException, ServiceException;

   public String getDefaultPerformanceTable(boolean update) throws RemoteException, ServiceException;
   
   public String getDefaultTestTable(boolean update) throws RemoteException, ServiceException;
   
   public String getDefaultTrainTable(boolean update) throws RemoteException, ServiceException;
   
   /**
    * Get the 'Function' for this model. It should be one of the ModelFunction
    * names from the configuration xml.
    *
    * @return Model function.
    * @throws RemoteException Technical exception during remote communication.
    * @throws ServiceException Exception specific to the service.
    */
   public String getModelFunction() throws RemoteException, ServiceException;

   /**
    * Sets the model function. Should be one of the ModelFunction names
    * from the configuration xml.
    *
    * @param function Model function.
    * @throws RemoteException Technical exception during remote communication.
    * @throws ServiceException Exception specific to the service.
    */
   public void setModelFunction(String function) throws RemoteException, ServiceException;

   /**
    * Get the algorithm for this model.
    *
    * @return Algorithm name.
    * @throws RemoteException Technical exception during remote communication.
    * @throws ServiceException Exception specific to the service.
    */
   public String getModelAlgorithm() throws RemoteException, ServiceException;
   public void setModelAlgorithm(String algorithm) throws RemoteException, ServiceException;
   
   public String getModelTool() throws RemoteException, ServiceException;   
   public void setModelTool(String tool) throws RemoteException, ServiceException;
   
   public String getModelLabel() throws RemoteException, ServiceException;
   
   public String getModeler() throws RemoteException, ServiceException;

   
   /**
    * Get the xml model input variable definitions.
    *
    * @return Variable object. Zero length array if no
    *         result is found.
    * @throws RemoteException Technical exception during remote communication.
    * @throws ServiceException Exception specific to the service.
    */
   public Variable[] getModelInput() throws RemoteException, ServiceException;

   /**
    * Get the xml model outputvariable definitions.
    *
    * @return Variable object. Zero length array if no
    *         result is found.
    * @throws RemoteException Technical exception during remote communication.
    * @throws ServiceException Exception specific to the service.
    */
   public Variable[] getModelOutput() throws RemoteException, ServiceException;
   
   /**
    * This is the target-variable counterpart of getModelInput and getModelOutput.
    */
   public Variable[] getModelTarget() throws RemoteException, ServiceException;

   
   // get model information ----------------------------------------------------
   public String getSourceCodeAsString() throws RemoteException, ServiceException;

   /**
    * These return the stored content objects rather than parsed Variable arrays.
    */
   public ContentInterface getModelInputAsStream() throws RemoteException, ServiceException;
   public ContentInterface getModelOutputAsStream() throws RemoteException, ServiceException;
   public ContentInterface getModelTargetAsStream() throws RemoteException, ServiceException;

   // score code and pre/post code
   public MMContentInterface getScoreCode() throws RemoteException, ServiceException;
   
   public String generatePreCode() throws RemoteException, ServiceException;
   public String generatePostCode() throws RemoteException, ServiceException;
   
   public ContentInterface getModelPostCodeAsStream() throws RemoteException, ServiceException;
   
   public String getScoreCodeType() throws RemoteException, ServiceException;
   
   //document related information 
   public ContentInterface addModelBinaryDoc(InputStreamAdapter document, String documentName)
                                             throws RemoteException, ServiceException;
   public ContentInterface getModelDocument(String documentName) 
                                            throws RemoteException, ServiceException;
   public ContentInterface addUserBinaryDoc(InputStreamAdapter document, String documentName) throws RemoteException, ServiceException;
   public ContentInterface addUserTextDoc(ReaderAdapter inputReader, String documentName) throws RemoteException, ServiceException;
   public ContentInterface getUserDocument(String documentName) throws RemoteException, ServiceException;
   
   // Update source code
   public ContentInterface addScoreCode(ReaderAdapter inputReader) throws RemoteException, ServiceException;
   /**
    * Input, output and target definitions are added from raw byte streams. Text documents go
    * through ReaderAdapter instead.
    */
   public ContentInterface addModelInput(InputStream is) throws RemoteException, ServiceException;
   public ContentInterface addModelOutput(InputStream os) throws RemoteException, ServiceException;
   public ContentInterface addModelTarget(InputStream ts) throws RemoteException, ServiceException;

   public ContentInterface addModelTextDoc(ReaderAdapter inputReader, String documentName) throws RemoteException, ServiceException;
   
   // generate new Datastep code from models
   public String generateScoreCode(PhysicalTableInterface scoringTaskInTable) throws RemoteException, ServiceException;
   /**
    * Every overload starts from the scoring task input table. The variable maps are
    * string-to-string, and the data type map is a separate argument.
    */
   public String generateScoreCode(PhysicalTableInterface scoringTaskInTable, Map<String, String> scoringTaskTableVarMap) throws RemoteException, ServiceException;
   public String generateScoreCode(PhysicalTableInterface scoringTaskInTable, Map<String, String> scoringTaskTableVarMap, Map<String, String> scoringTaskTableVarDataTypeMap) throws RemoteException, ServiceException;
   public String generateScoreCode(PhysicalTableInterface scoringTaskInTable, PhysicalTableInterface scoringTaskOutTable) throws RemoteException, ServiceException;
   public String generateScoreCode(PhysicalTableInterface scoringTaskInTable, Map<String, String> scoringTaskInVarMap, PhysicalTableInterface scoringTaskOutTable, Map<String, String> scoringTaskOutVarMap) throws RemoteException, ServiceException;
   /**
    * This variant takes a SAS library parameter named UDFLibrary instead of an output table.
    */
   public String generateScoreCode(PhysicalTableInterface scoringTaskInTable, SASLibraryInterface UDFLibrary) throws RemoteException, ServiceException;
   

      // model champion role and published state
      public boolean isChampion()       throws RemoteException, ServiceException;
      /**
       * Published state is a boolean here, and its date is exposed separately through
       * getPublishedDate.
       */
      public boolean isPublished()      throws RemoteException, ServiceException;
   
      public ResultPackageInterface generateResultPackage() throws RemoteException, ServiceException;
   
      // Adding data file elements
      public ContentInterface addFileElement(FileDescriptor filedesc,ReaderAdapter reader, boolean isText) throws RemoteException, ServiceException;
      /**
       * The reader and stream variants both take isText, so the caller states the content kind
       * independently of how the data arrives.
       */
      public ContentInterface addFileElement(FileDescriptor filedesc,InputStream is, boolean isText) throws RemoteException, ServiceException;
   
      /**
       * getCopyFrom returns a String while setCopyFrom takes a model, so reading back does not
       * give a model object.
       */
      public String getCopyFrom() throws RemoteException, ServiceException;
      public void setCopyFrom(AnalyticalModelInterface model) throws RemoteException, ServiceException;
   
      public Date getExpirationDate() throws RemoteException, ServiceException;
       
      public Date getPublishedDate() throws RemoteException, ServiceException;
      public void setPublishedDate(Date date) throws RemoteException, ServiceException;
      
      public List<List<String>> getScoringTaskInfo() throws RemoteException, ServiceException;

      public void refreshModelMeta() throws RemoteException, ServiceException;
      
      public String getModelTemplateName() throws RemoteException, ServiceException;
      
      /**
       * This returns the same map shape as getModelProjectVarMap, keyed by model variable name.
       */
      public Map<String, String> mapModelVarToProjectVar() throws RemoteException, ServiceException;
      
      public boolean validateModelForProject(ProjectInterface project) throws RemoteException, ServiceException;
   

      /**
       * This takes the whole score code as a String, whereas addScoreCode reads through a
       * ReaderAdapter and returns the stored content.
       */
      public void setScorecode(String source) throws RemoteException, ServiceException;
      public boolean isChallenger()     throws RemoteException, ServiceException;

      /**
       * This method is used to validate the Model whether it has all the regular files
       *  needed for a model to run.
       *  
       *  @return true if the model is complete
       */
      public boolean isComplete() throws RemoteException, ServiceException;
      
      
      /**
       * Unlike validateModelForProject, these two also declare InformationException, so callers
       * must handle that as well.
       */
      public boolean modelHasValidInput(ProjectInterface project) throws RemoteException, ServiceException, InformationException;
      public boolean modelHasValidOutput(ProjectInterface project) throws RemoteException, ServiceException, InformationException;
      
      /**
       * This method just checks the Model Input metadata to see if mandatory variables 
       * are defined -- i.e. hasResponseVar = true and KEEP = 1 
       *  
       * @param listModelInputVars model input variables
       * @return boolean
       * @throws RemoteException
       * @throws ServiceException
       */
      public boolean verifyModelInputVar(Variable[] listModelInputVars) throws RemoteException, ServiceException;
      
      
      /**
       * This method makes sure mandatory variables are defined in Model Output
       * and must be from AssignedClass or AssignedNumberic Pattern Match
       * 
       * @param listModelOutputVars model output variables
       * @return boolean
       * @throws RemoteException
       * @throws ServiceException
       */
      public boolean verifyModelOutput(Variable[] listModelOutputVars) throws RemoteException, ServiceException;
      
      
      /**
       * This method verify if all the variables defined in 'KEEP = 1' exist 
       * in the project variable 
       * 
       * @param modelNameToProjectNameMap map of model variable names to project variable names
       * @param listModelInputVar model input variables
       * @return boolean
       * @throws RemoteException
       * @throws ServiceException
       */
      public boolean verifyModelMapping(Map<String, String> modelNameToProjectNameMap, Variable[] listModelInputVar) throws RemoteException, ServiceException;
      
      
      /**
       * @return library ref.
       */
      public String getLibRef() throws RemoteException, ServiceException;   
      
      /**
       * @return Model Type Name.
       */
      public String getModelTypeDisplayName() throws RemoteException, ServiceException;   
}
