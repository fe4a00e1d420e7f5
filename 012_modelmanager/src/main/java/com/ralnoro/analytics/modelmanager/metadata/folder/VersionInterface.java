package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A Version is a metadata folder. Every method declares RemoteException, so any call, even a plain
 * getter, can fail in transport as well as with a ServiceException.
 */
public interface VersionInterface extends MMFolderInterface
{
   /**
    * This type name is a literal string, while the model's type name comes from ModelType.
    */
   public static final String VERSION_TYPE = "Version";

   /**
    * The value associated with this key is an version 'state'. The value will be
    * one of the enumeration class VersionState
    */
   public static final String KEY_VERSION_STATE = "VersionState";

   /**
    * The value associated with this key is the metadata ID of the Model that is
    * the 'champion' for this Version.
    */
   public static final String KEY_CHAMPIONMODEL_ID = "ChampionModelID";

   /**
    * The value associated with this key is the date this Version was promoted
    * to production.
    */
   public static final String KEY_PRODUCTION_DATE = "ProductionDate";

   /**
    * The value associated with this key is the date this Version was retired.
    */
   public static final String KEY_RETIRED_DATE = "RetiredDate";

   /**
    * The value associated with this key is the date this Version was frozen.
    */
   public static final String KEY_FROZEN_DATE = "FrozenDate";

   /**
    * The value associated with this key is the date of the training data used
    * to create this Version.
    */
   public static final String KEY_TRAINING_DATE = "TrainingDate";

   /**
    * The value associated with this key is the URL of the input dataset.
    */
   public static final String KEY_INPUT_DS = AnalyticalModelInterface.KEY_INPUT_DS;

   /**
    * The value associated with this key is the URL of the Output dataset.
    */
   public static final String KEY_OUTPUT_DS = AnalyticalModelInterface.KEY_OUTPUT_DS;

   /**
    * The value associated with this key is the URL of the Response dataset.
    */
   public static final String KEY_RESPONSE_DS = AnalyticalModelInterface.KEY_RESPONSE_DS;
   
   /**
    * The value associated with this key is the URL of the Test dataset.
    */
   public static final String KEY_TEST_DS = AnalyticalModelInterface.KEY_TEST_DS;
   
   /**
    * The value associated with this key is the URL of the Train dataset.
    */
   public static final String KEY_TRAIN_DS = AnalyticalModelInterface.KEY_TRAIN_DS;

   /**
    * This is a bare file name with no directory part.
    */
   public static final String MILESTONE_FILE = "MS_Milestone.xml";
   
   
   /**
    * The dataset keys above are taken from AnalyticalModelInterface, so version and model property
    * maps use the same key strings for input, output, response, test and train datasets. Changing
    * one of those strings changes both maps.
    */
   public Map<String, Object> getProperties() throws RemoteException, ServiceException;
   
   /**
    * Values are untyped. Per the key documentation, KEY_VERSION_STATE holds a VersionState and the
    * date keys hold dates, so callers must put matching types.
    */
   public void setProperties(Map<String, Object> propList) throws RemoteException, ServiceException;
   
   public String getDefaultIDS(boolean update) throws RemoteException, ServiceException;
   
   public String getDefaultODS(boolean update) throws RemoteException, ServiceException;
   
   public String getDefaultRDS(boolean update) throws RemoteException, ServiceException;
   
   public String getDefaultTDS(boolean update) throws RemoteException, ServiceException;
   
   public String getDefaultNDS(boolean update) throws RemoteException, ServiceException;
   
   /**
    * Per KEY_CHAMPIONMODEL_ID, the champion is recorded as a model metadata ID, and
    * getChampionModel returns a single model.
    */
   public void setChampionModel(AnalyticalModelInterface model) throws RemoteException, ServiceException;

   /**
    * The caller passes the model whose champion role is to be removed.
    */
   public void unsetChampionModel(AnalyticalModelInterface model) throws RemoteException, ServiceException;

   public AnalyticalModelInterface getChampionModel() throws RemoteException, ServiceException;
   
   public List<AnalyticalModelInterface> getModels() throws RemoteException, ServiceException;
   
   public List<LifecycleInterface> getLifecycles() throws RemoteException, ServiceException;
   
   public List<ScoringTaskInterface> getScoringTasks() throws RemoteException, ServiceException;
   
   public DocumentInterface getDocumentFolder() throws RemoteException, ServiceException;
   
   public ModelInterface getModelFolder() throws RemoteException, ServiceException;

   public ReportInterface getReportFolder() throws RemoteException, ServiceException;

   public ResourceInterface getResourceFolder() throws RemoteException, ServiceException;

   public TaskInterface getTaskFolder() throws RemoteException, ServiceException;

   /**
    * Unlike getResourceFolder, this returns a list, so a version can expose several resource
    * folders.
    */
   public List<ResourceInterface> getResourceFolders() throws RemoteException, ServiceException;
   
   /**
    * Unlike getReportFolder, this returns a list, so a version can expose several report folders.
    */
   public List<ReportInterface> getReportFolders() throws RemoteException, ServiceException;

   /**
    * These set the state of this version.
    */
   public void setStateToUnderDevelopment() throws RemoteException, ServiceException;
   /**
    * Each state has its own setter, so no VersionState is passed in. Freezing is handled
    * separately through freeze, unfreeze and isFrozen.
    */
   public void setStateToProduction() throws RemoteException, ServiceException;
   public void setStateToRetired() throws RemoteException, ServiceException;

   /**
    * @return The current state of this version.
    */
   public VersionState getVersionState() throws RemoteException, ServiceException;
   
   /**
    * These dates correspond to KEY_PRODUCTION_DATE, KEY_RETIRED_DATE and KEY_FROZEN_DATE.
    */
   public Date getProductionDate() throws RemoteException, ServiceException;
   
   public Date getRetiredDate() throws RemoteException, ServiceException;
   
   public Date getFrozenDate() throws RemoteException, ServiceException;
   
   /**
    * This date maps to KEY_TRAINING_DATE ("TrainingDate"), while models use KEY_TRAIN_DATA_DATE
    * ("TrainDataDate"). The two strings differ, so the values are not shared through property
    * maps.
    */
   public Date getTrainingDataDate() throws RemoteException, ServiceException;

   public void setTrainingDataDate(Date date) throws RemoteException, ServiceException;

   /**
    * Freezes a version.
    */
   public void freeze() throws RemoteException, ServiceException;

   /**
    * Undoes the Version freeze.
    */
   public void unfreeze() throws RemoteException, ServiceException;
   
   public boolean isFrozen() throws RemoteException, ServiceException;
   
   public boolean isDefault() throws RemoteException, ServiceException;
   
   public boolean isRetired() throws RemoteException, ServiceException;
   
   public boolean isInProduction() throws RemoteException, ServiceException;
   
   /**
    * Input and output variables go in as a whole array, and the method returns the content that
    * was stored.
    */
   public ContentInterface addVersionInputVars(final Variable[] ar_Variable)
      throws RemoteException, ServiceException;

   public ContentInterface addVersionOutputVars(final Variable[] ar_Variable)
      throws RemoteException, ServiceException;

   /**
    * Method for loading the process variables from the associated project to the new Version
    *
    * @throws RemoteException Occurrence of by technical exception during remote communication.
    * @throws ServiceException Occurrence of an exception specific to the service.
    */
   public void copyVarFromProject() throws RemoteException, ServiceException;

   /**
    * Get the xml model input variable definitions.
    *
    * @return Array of Variable objects. Zero length array if no
    *         result is found.
    * @throws RemoteException Technical exception during remote communication.
    * @throws ServiceException Exception specific to the service.
    */
   public Variable[] getInputVars() throws RemoteException, ServiceException;

   /**
    * Get the xml model output variable definitions.
    *
    * @return Array of Variable objects. Zero length array if no
    *         result is found.
    * @throws RemoteException Technical exception during remote communication.
    * @throws ServiceException Exception specific to the service.
    */
    public Variable[] getOutputVars() throws RemoteException, ServiceException;

   /**
    * Retrieves and returns the URL version milestone's file.
    */
    public String getMilestoneFileUrl() throws ServiceException, RemoteException;

}
