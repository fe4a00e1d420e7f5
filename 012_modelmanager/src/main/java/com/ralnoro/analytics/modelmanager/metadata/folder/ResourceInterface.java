package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * A local interface for a metadata object that corresponds to a model Resource folder instance 
 * in the SAS Metadata repository. The Resource folder is used to store SAS data sets that are
 * used by the MMAPPS application.
 */
public interface ResourceInterface extends MMFolderInterface {
  
    /**
     * Type name for Resource folders, which hold the SAS data sets named below. It is a
     * compile-time constant, so classes that use it keep their own copy and must be rebuilt if it
     * changes.
     */
    public static final String RESOURCE_TYPE = "Resource";
    
    // resource data set file names
    public static final String MM_CHARSUMMARY = "mm_charsummary.sas7bdat";
    /**
     * Each constant is a complete lower-case file name that already includes the .sas7bdat
     * extension. Adding the extension again gives a name that matches none of these files.
     */
    public static final String MM_CHARDEVIATION_INDEX = "mm_chardevindex.sas7bdat";
    /**
     * This name starts with "smm_" rather than "mm_". A check using startsWith("mm_") will
     * therefore miss it.
     */
    public static final String SMM_TRAININGDATASOURCESUMMARY = "smm_traindatasummary.sas7bdat";
    public static final String MM_STABSUMMARY = "mm_stabsummary.sas7bdat";
    public static final String MM_STABDEVIATION_INDEX = "mm_stabdevindex.sas7bdat";
    public static final String MM_LIFT = "mm_lift.sas7bdat";
    public static final String MM_ROC = "mm_roc.sas7bdat";
    public static final String MM_KS = "mm_ks.sas7bdat";
    /**
     * JOBSTATUS, META and META_SCORED have no "mm_" prefix at all. Any filter that relies on that
     * prefix will skip them as well.
     */
    public static final String JOBSTATUS = "jobstatus.sas7bdat";
    public static final String META = "meta.sas7bdat";
    public static final String META_SCORED = "meta_scored.sas7bdat";
    public static final String MM_MODEL_INDICATOR = "mm_model_indicator.sas7bdat";
    public static final String MM_MODEL_STATUS = "mm_model_status.sas7bdat";
    public static final String MM_STABVAR = "mm_stabvar.sas7bdat";
    public static final String MM_STATS = "mm_stats.sas7bdat";
    public static final String MM_VAR = "mm_var.sas7bdat";
    public static final String MM_SAMPLE = "mm_sample.sas7bdat";
    

    /**
     * Returns the properties of the Resource folder instance.
     * @throws RemoteException
     * @throws ServiceException
     */
    public Map<String, Object> getProperties() throws RemoteException, ServiceException;

    /**
     * Sets the properties of the resource folder instance.
     * @see ResourceInterface#getProperties()
     */
    public void setProperties(Map<String, Object> properties) 
        throws RemoteException, ServiceException;
    
    /**
     * Returns the child resource data set folders of this Resource folder instance.
     * 
     * @return A List of <code>FolderInterface</code> objects that represent the data set folders in the "Resource" folder.
     * @throws RemoteException
     * @throws ServiceException
     */
    public List<FolderInterface> getChildren() throws ServiceException, RemoteException;
    
    /**
     * Returns the model's Datasource Deviation dataset.
     * @return a ContentInterface object that represents the Datasource Deviation dataset.
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getDatasourceDeviationDataset() 
        throws RemoteException, ServiceException;
    
    /**
     * Returns the model's Datasource Summary dataset.
     * @return a ContentInterface object that represents the Datasource Summary dataset.
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getDatasourceSummaryDataset() 
        throws RemoteException, ServiceException;
    
    /**
     * Returns the model's Training Datasource Summary dataset.
     * @return a ContentInterface object that represents the Training Datasource Summary dataset.
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getTrainingDataSummaryDataset() 
        throws RemoteException, ServiceException;
    
    /**
     * Returns the model's Stability Deviation Index dataset.
     * @return a ContentInterface object that represents the Stability Deviation Index dataset.
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getStabilityDeviationDataset()
        throws RemoteException, ServiceException;
    
    /**
     * Returns the model's Stability Summary dataset.
     * @return a ContentInterface object that represents the Stability Summary dataset.
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getStabilitySummaryDataset() 
        throws RemoteException, ServiceException;
    
    /**
     * Returns the model's Lift dataset.
     * @return a ContentInterface object that represents the Lift dataset.
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getLiftDataset() 
        throws RemoteException, ServiceException;
    
    /**
     * Returns the model's ROC dataset.
     * @return a ContentInterface object that represents the ROC dataset.
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getROCDataset() 
        throws RemoteException, ServiceException;
    
    /**
     * Returns the model's K/S dataset.
     * @return a ContentInterface object that represents the K/S dataset.
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getKSDataset() 
        throws RemoteException, ServiceException;    
    
}
