package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side RMI stub for a resource folder. Every call is forwarded through the inherited remote
 * reference, and its result is cast back to the interface's return type. Nothing is computed or
 * cached locally, so each call is a full round trip and may fail with RemoteException.
 */
public final class Resource_Stub extends RemoteStub implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

   /**
    * Each static Method names one remote operation for the remote reference. Overloads such as
    * getPermissions and getSubfolders need separate fields so that the correct signature is sent.
    */
   private static Method $method_getPermission_115;
   private static Method $method_getPermissions_116;
   private static Method $method_getPermissions_117;
   private static Method $method_getPreviousVersionNames_118;
   private static Method $method_getPrimaryPropertyGroup_119;
   private static Method $method_getProcessorInterface_120;
   private static Method $method_getPrompt_121;
   private static Method $method_getPrompts_122;
   private static Method $method_getProperties_123;
   private static Method $method_getPropertyBag_124;
   private static Method $method_getPropertySets_125;
   private static Method $method_getPropertyTemplateName_126;
   private static Method $method_getROCDataset_127;
   private static Method $method_getReadableUrl_128;
   private static Method $method_getRemarksList_129;
   private static Method $method_getReposId_130;
   private static Method $method_getReposKey_131;
   private static Method $method_getRepository_132;
   private static Method $method_getRepositoryEntity_133;
   private static Method $method_getRepositoryName_134;
   private static Method $method_getResourceFolder_135;
   private static Method $method_getResponsibleParties_136;
   private static Method $method_getStabilityDeviationDataset_137;
   private static Method $method_getStabilitySummaryDataset_138;
   private static Method $method_getState_139;
   private static Method $method_getSubfolder_140;
   private static Method $method_getSubfolders_141;
   private static Method $method_getSubfolders_142;
   private static Method $method_getTextAttachment_143;
   private static Method $method_getTextFile_144;
   private static Method $method_getTotalNumberOfItems_145;
   private static Method $method_getTrackingId_146;
   private static Method $method_getTrainingDataSummaryDataset_147;
   private static Method $method_getType_148;
   private static Method $method_getTypeDescriptor_149;
   private static Method $method_getUsageVersion_150;
   private static Method $method_getUsedByPrototypes_151;
   private static Method $method_getUserProperties_152;
   private static Method $method_getUsingPrototype_153;
    /**
     * The long passed to invoke identifies this exact method signature to the server. It must
     * match the server side, so it must not be edited or copied to another method.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            // Arguments go in parameter order because the server reads them back by position.
            Object result = super.ref.invoke(this, $method_getPermission_115, new Object[] {identity, permission}, -3552837499407280324L);
            return (PermissionInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Single-argument overload with its own Method field and hash, kept apart from the
     * two-argument form.
     */
    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPermissions_116, new Object[] {identity}, -1111078348527248939L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Two-argument overload. The name array is sent as one argument, so a null array travels as
     * null rather than as an empty list.
     */
    public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPermissions_117, new Object[] {identity, permissionNames}, 2644692351012011472L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            // Methods without parameters pass a null argument array instead of an empty one.
            Object result = super.ref.invoke(this, $method_getPreviousVersionNames_118, null, 7204703858847556635L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPrimaryPropertyGroup_119, null, 2631389917080472673L);
            return (PropertyGroupInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The processor name is sent unchanged; lookup and any failure for an unknown name happen on
     * the server.
     */
    public ProcessorInterface getProcessorInterface(String processorName) throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getProcessorInterface_120, new Object[] {processorName}, -7455685152787409860L);
            return (ProcessorInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPrompt_121, null, -8198014781657294358L);
            return (BaseOMRPromptInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPrompts() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPrompts_122, null, -1197915598759181214L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The throws clause lists RemoteException first, but the catch order is the same as elsewhere,
     * so behaviour does not differ.
     */
    public Map getProperties() throws RemoteException, ServiceException {
        try {
            Object result = super.ref.invoke(this, $method_getProperties_123, null, -1106738996309419255L);
            return (Map) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPropertyBag_124, null, -8497447935041176273L);
            return (PropertyBagInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPropertySets() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPropertySets_125, null, -8924469251878218100L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * ServiceException is not declared here, so one raised by the server would reach the caller
     * wrapped in UnexpectedException. The same holds for getReposId, getRepository,
     * getRepositoryEntity, getRepositoryName, getState, getTrackingId, getType and
     * getUsageVersion.
     */
    public String getPropertyTemplateName() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPropertyTemplateName_126, null, -362215203901184215L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getROCDataset() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getROCDataset_127, null, 1063654329477448267L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReadableUrl() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getReadableUrl_128, null, -8380096090967485018L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getRemarksList_129, null, -2226885436011130726L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared, so only that type is rethrown unchanged.
     */
    public String getReposId() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getReposId_130, null, -6821354962582609225L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReposKey() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getReposKey_131, null, -129831054376263649L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared; the returned repository object comes from the server
     * reply.
     */
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getRepository_132, null, -111660984176700213L);
            return (RepositoryInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The result is returned without a cast, so whatever object the server sends reaches the
     * caller unchecked.
     */
    public Object getRepositoryEntity() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getRepositoryEntity_133, null, 7600504658432399519L);
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared; any other checked failure arrives wrapped.
     */
    public String getRepositoryName() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getRepositoryName_134, null, -3871187540895422399L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The returned folder is whatever the server sends; it may itself be a remote reference rather
     * than a local copy.
     */
    public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getResourceFolder_135, null, -1093216812260779546L);
            return (ResourceInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getResponsibleParties_136, null, -2103850685834747036L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getStabilityDeviationDataset() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getStabilityDeviationDataset_137, null, 8687336640654628290L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getStabilitySummaryDataset() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getStabilitySummaryDataset_138, null, -5916503070488937101L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The int comes back boxed as an Integer. A null reply would throw NullPointerException on
     * unboxing, which passes through as a RuntimeException.
     */
    public int getState() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getState_139, null, 905183520575560769L);
            return ((Integer) result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * One name per call. A missing subfolder is reported however the server chooses: as null, or
     * as a ServiceException.
     */
    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getSubfolder_140, new Object[] {name}, 311806701885225692L);
            return (FolderInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No-argument overload, distinct from getSubfolders(boolean) by its own Method field and hash.
     */
    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getSubfolders_141, null, -137746283044323391L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The argument array holds only objects, so the flag is boxed. Using the shared Boolean
     * constants avoids allocating a new Boolean on each call.
     */
    public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getSubfolders_142, new Object[] {recursive?Boolean.TRUE:Boolean.FALSE}, -4451292950316998623L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * FileNotFoundException and UnsupportedEncodingException are declared, so they get their own
     * rethrow clauses. Without those clauses they would fall into the wrapping catch and arrive as
     * UnexpectedException.
     */
    public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getTextAttachment_143, new Object[] {name}, 7208091939597851572L);
            return (Reader) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same exception handling as getTextAttachment, but a separate remote operation with its own
     * hash.
     */
    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getTextFile_144, new Object[] {name}, 7376027017139659472L);
            return (Reader) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The count is unboxed from Integer. A null reply throws NullPointerException, and that passes
     * through unwrapped.
     */
    public int getTotalNumberOfItems() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getTotalNumberOfItems_145, null, -7302201203350212350L);
            return ((Integer) result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared, and the result is unboxed as in getState.
     */
    public int getTrackingId() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getTrackingId_146, null, -525969323502907592L);
            return ((Integer) result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getTrainingDataSummaryDataset() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getTrainingDataSummaryDataset_147, null, -7356833906696084038L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared; the type string is returned exactly as the server sends
     * it.
     */
    public String getType() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getType_148, null, 6339767745089472097L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getTypeDescriptor_149, null, -976193137741915495L);
            return (TypeDescriptorInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The UsageVersion object is received from the server reply rather than shared with the
     * server's instance.
     */
    public UsageVersion getUsageVersion() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getUsageVersion_150, null, 2479627007455517193L);
            return (UsageVersion) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The List is raw, so element types are not checked when the reply arrives.
     */
    public List getUsedByPrototypes() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getUsedByPrototypes_151, null, -871703469105856936L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * A raw Map comes back from the server. Its key and value types are not checked until the
     * caller reads them.
     */
    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getUserProperties_152, null, -3820836364472106488L);
            return (Map) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The result is cast to MetadataInterface only. A more specific type must be checked by the
     * caller before it is cast further.
     */
    public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getUsingPrototype_153, null, 5007665736335369826L);
            return (MetadataInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
