package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Remote stub that forwards folder and metadata calls to the remote object.
public final class Resource_Stub extends RemoteStub
	implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	
    /**
     * Each Method field is the interface method passed with its own call. The remote side matches
     * the call by the hash sent alongside it, so a field and its hash must always describe the
     * same signature.
     */
    private static Method $method_removeSubfolder_191;
    private static Method $method_removeUsedByPrototype_192;
    private static Method $method_removeUserAttribute_193;
    private static Method $method_rollback_194;
    private static Method $method_setAttribute_195;
    private static Method $method_setAttributes_196;
    private static Method $method_setContentCreateDate_197;
    private static Method $method_setContentModifyDate_198;
    private static Method $method_setDeleted_199;
    private static Method $method_setDescription_200;
    private static Method $method_setDocuments_201;
    private static Method $method_setExtensions_202;
    private static Method $method_setFolderType_203;
    private static Method $method_setGUID_204;
    private static Method $method_setGeneralProperties_205;
    private static Method $method_setGroups_206;
    private static Method $method_setIndicatorDefined_207;
    private static Method $method_setKeywords_208;
    private static Method $method_setMMAttribute_209;
    private static Method $method_setMMAttributes_210;
    private static Method $method_setMMUserAttributes_211;
    private static Method $method_setName_212;
    private static Method $method_setObjectProperties_213;
    private static Method $method_setOwner_214;
    private static Method $method_setPermission_215;
    private static Method $method_setPrimaryPropertyGroup_216;
    private static Method $method_setPrompt_217;
    private static Method $method_setPrompts_218;
    private static Method $method_setProperties_219;
    private static Method $method_setRemarksList_220;
    private static Method $method_setRepository_221;
    private static Method $method_setUserProperties_222;
    private static Method $method_setUsingPrototype_223;
    private static Method $method_startTransaction_224;
    private static Method $method_toByteArray_225;
    private static Method $method_transactionEvent_226;
    private static Method $method_uncheckout_227;
    private static Method $method_update_228;
    private static Method $method_updateFromBag_229;
    private static Method $method_version_230;
    
    public void removeSubfolder(final String name) throws ServiceException, RemoteException {
        try {
            // This long is the method hash that RemoteRef.invoke sends. It is fixed by the method
            // name and parameter types, so changing either on the interface without a new value
            // means the call no longer reaches that method.
            super.ref.invoke(this, Resource_Stub.$method_removeSubfolder_191, new Object[] { name }, -740700155480035133L);
        }
        catch (RuntimeException e) {
            // RuntimeException is caught first so unchecked failures, including ones raised
            // remotely and rethrown here, reach the caller unwrapped. Without this catch they
            // would fall into the final Exception catch and be wrapped.
            throw e;
        }
        catch (RemoteException e) {
            // RemoteException covers transport faults and marshalling faults, such as a
            // non-serializable argument. Every method here declares it, so it is rethrown as is.
            throw e;
        }
        catch (ServiceException e) {
            // ServiceException is declared by this method, so it passes through unchanged.
            throw e;
        }
        catch (Exception e) {
            // Any other checked exception would break the throws clause. UnexpectedException is
            // itself a RemoteException, so callers still see only declared types, and the original
            // stays as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void removeUsedByPrototype(final MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            // A MetadataInterface that is an exported remote object travels as a stub. Any other
            // implementation is serialized, so the remote side works on its own copy.
            super.ref.invoke(this, Resource_Stub.$method_removeUsedByPrototype_192, new Object[] { metadataInterface }, -4720865520760467769L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void removeUserAttribute(final String name) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_removeUserAttribute_193, new Object[] { name }, 8882137528149707820L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void rollback() throws ServiceException, RemoteException {
        try {
            // rollback takes no arguments, so no argument array is sent.
            super.ref.invoke(this, Resource_Stub.$method_rollback_194, null, -2202008398766919932L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setAttribute(final String name, final String value) throws ServiceException, RemoteException {
        try {
            // The array order must match the parameter order of the interface method, name before
            // value.
            super.ref.invoke(this, Resource_Stub.$method_setAttribute_195, new Object[] { name, value }, -2458388572954640062L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setAttributes(final Map map) throws ServiceException, RemoteException {
        try {
            // Keys and values of the map are marshalled with it and must be serializable or
            // remote. Otherwise the call fails with a RemoteException before reaching the remote
            // side.
            super.ref.invoke(this, Resource_Stub.$method_setAttributes_196, new Object[] { map }, 8200640145628384533L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setContentCreateDate(final Date date) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setContentCreateDate_197, new Object[] { date }, -3026614709938785542L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setContentModifyDate(final Date date) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setContentModifyDate_198, new Object[] { date }, -5147168707197780719L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * This method declares only RemoteException. A ServiceException or any other checked exception
     * raised remotely therefore arrives wrapped in UnexpectedException.
     */
    public void setDeleted() throws RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setDeleted_199, null, -5004225688189518098L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * No ServiceException is declared here either, so a remote one is wrapped the same way as in
     * setDeleted.
     */
    public void setDescription(final String description) throws RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setDescription_200, new Object[] { description }, 1187524813690193809L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setDocuments(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setDocuments_201, new Object[] { list }, 4887713659993296414L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setExtensions(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setExtensions_202, new Object[] { list }, -8569115626697169622L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setFolderType(final String folderType) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setFolderType_203, new Object[] { folderType }, -7787676360753664499L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * IllegalStateException is unchecked. It leaves through the RuntimeException catch unwrapped,
     * even though only RemoteException is caught by name.
     */
    public void setGUID(final String guid) throws IllegalStateException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setGUID_204, new Object[] { guid }, -8022097097633271269L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setGeneralProperties(final Map map) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setGeneralProperties_205, new Object[] { map }, -2076829255794239846L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setGroups(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setGroups_206, new Object[] { list }, -9212897321217132214L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setIndicatorDefined(final String indicator) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setIndicatorDefined_207, new Object[] { indicator }, -7479003955409908987L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setKeywords(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setKeywords_208, new Object[] { list }, -1309350114524522354L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setMMAttribute(final String name, final String value) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setMMAttribute_209, new Object[] { name, value }, 1997335002187127042L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setMMAttributes(final Map map) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setMMAttributes_210, new Object[] { map }, -3453512166758049412L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setMMUserAttributes(final Map map) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setMMUserAttributes_211, new Object[] { map }, -6103154828678073158L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Like setDescription, this method declares no ServiceException, so a remote one is wrapped in
     * UnexpectedException.
     */
    public void setName(final String name) throws RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setName_212, new Object[] { name }, 1344297395548290975L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setObjectProperties(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setObjectProperties_213, new Object[] { list }, 1537039905971296981L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setOwner(final String owner) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setOwner_214, new Object[] { owner }, -5252102759142200383L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setPermission(final IdentityInterface identityInterface, final PermissionInterface permissionInterface) throws ServiceException, RemoteException {
        try {
            // Identity comes before permission, matching the interface's parameter order.
            super.ref.invoke(this, Resource_Stub.$method_setPermission_215, new Object[] { identityInterface, permissionInterface }, 3407969378909405818L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setPrimaryPropertyGroup(final PropertyGroupInterface propertyGroupInterface) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setPrimaryPropertyGroup_216, new Object[] { propertyGroupInterface }, 6416565585152718577L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setPrompt(final BaseOMRPromptInterface baseOMRPromptInterface) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setPrompt_217, new Object[] { baseOMRPromptInterface }, -3546965409003434592L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setPrompts(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setPrompts_218, new Object[] { list }, -2684518266735598211L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The throws clause lists RemoteException first. That order does not matter; the catch order
     * below is what keeps subclasses ahead of Exception.
     */
    public void setProperties(final Map map) throws RemoteException, ServiceException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setProperties_219, new Object[] { map }, -4406590306618415332L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setRemarksList(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setRemarksList_220, new Object[] { list }, 3751382643998809091L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setRepository(final RepositoryInterface repositoryInterface) throws IllegalStateException, RemoteException {
        try {
            // As with setGUID, an IllegalStateException from the remote side passes through
            // unwrapped.
            super.ref.invoke(this, Resource_Stub.$method_setRepository_221, new Object[] { repositoryInterface }, -590793409437549854L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setUserProperties(final Map map) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setUserProperties_222, new Object[] { map }, -2239297007928827940L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setUsingPrototype(final MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setUsingPrototype_223, new Object[] { metadataInterface }, -8365965686737243589L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            // The result is unmarshalled as a plain Object and must be cast to the declared type.
            final Object invoke = super.ref.invoke(this, Resource_Stub.$method_startTransaction_224, null, -689457942801763159L);
            // A null result casts without error. A result of another type raises
            // ClassCastException inside the try, and that leaves through the RuntimeException
            // catch unwrapped.
            return (MetadataInterface)invoke;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public byte[] toByteArray() throws RemoteException {
        try {
            // A byte array is not remote, so it arrives as a fresh copy from the stream, and
            // changing it has no effect on the remote object.
            final Object invoke = super.ref.invoke(this, Resource_Stub.$method_toByteArray_225, null, 8118768722891900725L);
            // A null array passes this cast unchanged, so callers must allow for a null return.
            return (byte[])invoke;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void transactionEvent(final MetadataInterface metadataInterface) throws RemoteException {
        try {
            // Only RemoteException is declared, so any checked failure in the remote handler
            // reaches the caller as UnexpectedException.
            super.ref.invoke(this, Resource_Stub.$method_transactionEvent_226, new Object[] { metadataInterface }, 8887735454357848532L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_uncheckout_227, null, -5716341387863267811L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void update() throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_update_228, null, 1280084423979775606L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void updateFromBag(final PropertyBagInterface propertyBagInterface) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_updateFromBag_229, new Object[] { propertyBagInterface }, 662849026219986492L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void version() throws ServiceException, RemoteException {
        try {
            // version takes no arguments and returns nothing, so no array is sent and no result is
            // read.
            super.ref.invoke(this, Resource_Stub.$method_version_230, null, 8832550225779068552L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
