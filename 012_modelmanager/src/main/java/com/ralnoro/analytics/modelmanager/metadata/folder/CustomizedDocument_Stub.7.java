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

// Generated RMI stub: holds the method lookup handles and the remote method forwarders
// that relay calls to the server.
public final class CustomizedDocument_Stub
    extends RemoteStub
    implements CustomizedDocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Each handle is the Method that ref.invoke sends for the interface method of the same name.
     * The numeric suffix only keeps the field names distinct.
     */
    private static Method $method_removeUsedByPrototype_184;
    private static Method $method_removeUserAttribute_185;
    private static Method $method_rollback_186;
    private static Method $method_setAttribute_187;
    private static Method $method_setAttributes_188;
    private static Method $method_setContentCreateDate_189;
    private static Method $method_setContentModifyDate_190;
    private static Method $method_setDeleted_191;
    private static Method $method_setDescription_192;
    private static Method $method_setDocuments_193;
    private static Method $method_setExtensions_194;
    private static Method $method_setFolderType_195;
    private static Method $method_setGUID_196;
    private static Method $method_setGeneralProperties_197;
    private static Method $method_setGroups_198;
    private static Method $method_setIndicatorDefined_199;
    private static Method $method_setKeywords_200;
    private static Method $method_setMMAttribute_201;
    private static Method $method_setMMAttributes_202;
    private static Method $method_setMMUserAttributes_203;
    private static Method $method_setName_204;
    private static Method $method_setObjectProperties_205;
    private static Method $method_setOwner_206;
    private static Method $method_setPermission_207;
    private static Method $method_setPrimaryPropertyGroup_208;
    private static Method $method_setPrompt_209;
    private static Method $method_setPrompts_210;
    private static Method $method_setProperties_211;
    private static Method $method_setRemarksList_212;
    private static Method $method_setRepository_213;
    private static Method $method_setUserProperties_214;
    private static Method $method_setUsingPrototype_215;
    private static Method $method_startTransaction_216;
    private static Method $method_toByteArray_217;
    private static Method $method_transactionEvent_218;
    private static Method $method_uncheckout_219;
    private static Method $method_update_220;
    private static Method $method_updateFromBag_221;
    private static Method $method_version_222;
    
    /**
     * Every forwarder below has the same shape. It packs the arguments, hands the call to the
     * remote reference, and lets through only the exceptions the method declares.
     */
    public void removeUsedByPrototype(MetadataInterface paramMetadataInterface)
        throws ServiceException, RemoteException
    {
        try {
            // The long passed to invoke is the hash that identifies this method's exact signature
            // to the remote side. If the parameter list changes and this value does not, the
            // server cannot match the call. The arguments go in declaration order.
            this.ref.invoke(this, $method_removeUsedByPrototype_184, new Object[] {paramMetadataInterface}, -4720865520760467769L);
        } catch (RuntimeException e) {
            // The RuntimeException catch must come first. Otherwise the final Exception catch
            // would wrap unchecked exceptions, and callers could no longer catch them by their own
            // type.
            throw e;
        } catch (RemoteException e) {
            // Transport and server-side RemoteExceptions are rethrown as themselves rather than
            // wrapped a second time.
            throw e;
        } catch (ServiceException e) {
            // ServiceException is in this method's throws clause, so it reaches the caller
            // unchanged.
            throw e;
        } catch (Exception e) {
            // Anything else is a checked exception this method does not declare. It is wrapped in
            // UnexpectedException, a RemoteException subclass, so the method still throws only
            // declared types. The original is kept as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void removeUserAttribute(String paramString)
        throws ServiceException, RemoteException
    {
        try {
            // A single argument still goes in a one-element array, because invoke always takes an
            // Object[] for parameters.
            this.ref.invoke(this, $method_removeUserAttribute_185, new Object[] {paramString}, 8882137528149707820L);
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
    
    public void rollback()
        throws ServiceException, RemoteException
    {
        try {
            // Methods with no parameters pass null instead of an empty array.
            this.ref.invoke(this, $method_rollback_186, null, -2202008398766919932L);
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
    
    public void setAttribute(String paramString1, String paramString2)
        throws ServiceException, RemoteException
    {
        try {
            // The two strings are sent in parameter order, so swapping them here would swap them
            // on the server.
            this.ref.invoke(this, $method_setAttribute_187, new Object[] {paramString1, paramString2}, -2458388572954640062L);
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
    
    public void setAttributes(Map paramMap)
        throws ServiceException, RemoteException
    {
        try {
            // A Map argument that is not itself a remote object is marshalled by value. Entries
            // the server adds or changes are not seen through the caller's map, and every key and
            // value must be serializable.
            this.ref.invoke(this, $method_setAttributes_188, new Object[] {paramMap}, 8200640145628384533L);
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
    
    public void setContentCreateDate(Date paramDate)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setContentCreateDate_189, new Object[] {paramDate}, -3026614709938785542L);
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
    
    public void setContentModifyDate(Date paramDate)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setContentModifyDate_190, new Object[] {paramDate}, -5147168707197780719L);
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
    
    public void setDeleted()
        throws RemoteException
    {
        try {
            // setDeleted declares only RemoteException, so there is no ServiceException catch. A
            // ServiceException raised on the server lands in the final catch and arrives wrapped
            // in UnexpectedException.
            this.ref.invoke(this, $method_setDeleted_191, null, -5004225688189518098L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setDescription(String paramString)
        throws RemoteException
    {
        try {
            // Like setDeleted, this method declares no ServiceException, so any such failure
            // reaches the caller wrapped in UnexpectedException.
            this.ref.invoke(this, $method_setDescription_192, new Object[] {paramString}, 1187524813690193809L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setDocuments(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setDocuments_193, new Object[] {paramList}, 4887713659993296414L);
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
    
    public void setExtensions(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setExtensions_194, new Object[] {paramList}, -8569115626697169622L);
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
    
    public void setFolderType(String paramString)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setFolderType_195, new Object[] {paramString}, -7787676360753664499L);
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
     * IllegalStateException is unchecked. Listing it in the throws clause changes nothing here,
     * because it reaches the caller through the RuntimeException catch.
     */
    public void setGUID(String paramString)
        throws IllegalStateException, RemoteException
    {
        try {
            // A null GUID is still sent as a one-element array holding null. Whether null is
            // accepted is decided on the server.
            this.ref.invoke(this, $method_setGUID_196, new Object[] {paramString}, -8022097097633271269L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setGeneralProperties(Map paramMap)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setGeneralProperties_197, new Object[] {paramMap}, -2076829255794239846L);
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
    
    public void setGroups(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setGroups_198, new Object[] {paramList}, -9212897321217132214L);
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
    
    public void setIndicatorDefined(String paramString)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setIndicatorDefined_199, new Object[] {paramString}, -7479003955409908987L);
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
    
    public void setKeywords(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setKeywords_200, new Object[] {paramList}, -1309350114524522354L);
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
    
    public void setMMAttribute(String paramString1, String paramString2)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setMMAttribute_201, new Object[] {paramString1, paramString2}, 1997335002187127042L);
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
    
    public void setMMAttributes(Map paramMap)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setMMAttributes_202, new Object[] {paramMap}, -3453512166758049412L);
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
    
    public void setMMUserAttributes(Map paramMap)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setMMUserAttributes_203, new Object[] {paramMap}, -6103154828678073158L);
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
    
    public void setName(String paramString)
        throws RemoteException
    {
        try {
            // setName has only the RemoteException path, so server-side checked failures come back
            // wrapped.
            this.ref.invoke(this, $method_setName_204, new Object[] {paramString}, 1344297395548290975L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setObjectProperties(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setObjectProperties_205, new Object[] {paramList}, 1537039905971296981L);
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
    
    public void setOwner(String paramString)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setOwner_206, new Object[] {paramString}, -5252102759142200383L);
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
    
    public void setPermission(IdentityInterface paramIdentityInterface, PermissionInterface paramPermissionInterface)
        throws ServiceException, RemoteException
    {
        try {
            // The identity comes before the permission in the array. The server reads them by
            // position, so this order must follow the method's parameter order.
            this.ref.invoke(this, $method_setPermission_207, new Object[] {paramIdentityInterface, paramPermissionInterface}, 3407969378909405818L);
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
    
    public void setPrimaryPropertyGroup(PropertyGroupInterface paramPropertyGroupInterface)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setPrimaryPropertyGroup_208, new Object[] {paramPropertyGroupInterface}, 6416565585152718577L);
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
    
    public void setPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setPrompt_209, new Object[] {paramBaseOMRPromptInterface}, -3546965409003434592L);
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
    
    public void setPrompts(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setPrompts_210, new Object[] {paramList}, -2684518266735598211L);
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
     * This throws clause lists RemoteException before ServiceException. Declared order has no
     * effect, and the catch order below is the same as in every other forwarder.
     */
    public void setProperties(Map paramMap)
        throws RemoteException, ServiceException
    {
        try {
            this.ref.invoke(this, $method_setProperties_211, new Object[] {paramMap}, -4406590306618415332L);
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
    
    public void setRemarksList(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setRemarksList_212, new Object[] {paramList}, 3751382643998809091L);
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
     * As with setGUID, the declared IllegalStateException needs no catch of its own and passes
     * through unwrapped.
     */
    public void setRepository(RepositoryInterface paramRepositoryInterface)
        throws IllegalStateException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setRepository_213, new Object[] {paramRepositoryInterface}, -590793409437549854L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setUserProperties(Map paramMap)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setUserProperties_214, new Object[] {paramMap}, -2239297007928827940L);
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
    
    public void setUsingPrototype(MetadataInterface paramMetadataInterface)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setUsingPrototype_215, new Object[] {paramMetadataInterface}, -8365965686737243589L);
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
    
    public MetadataInterface startTransaction()
        throws ServiceException, RemoteException
    {
        try {
            // The cast runs inside the try. If the server returns some other type, the
            // ClassCastException is rethrown by the RuntimeException catch rather than wrapped.
            Object $result = this.ref.invoke(this, $method_startTransaction_216, null, -689457942801763159L);
            return (MetadataInterface)$result;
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
    
    public byte[] toByteArray()
        throws RemoteException
    {
        try {
            // A null result passes the cast and is returned as null, so callers must allow for it.
            // This method declares only RemoteException, so checked failures come back as
            // UnexpectedException.
            Object $result = this.ref.invoke(this, $method_toByteArray_217, null, 8118768722891900725L);
            return (byte[])$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void transactionEvent(MetadataInterface paramMetadataInterface)
        throws RemoteException
    {
        try {
            // transactionEvent declares only RemoteException. Any other checked exception from the
            // server is wrapped before it reaches the caller.
            this.ref.invoke(this, $method_transactionEvent_218, new Object[] {paramMetadataInterface}, 8887735454357848532L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void uncheckout()
        throws ServiceException, RemoteException
    {
        try {
            // uncheckout sends no arguments, so it passes null in place of a parameter array.
            this.ref.invoke(this, $method_uncheckout_219, null, -5716341387863267811L);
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
    
    public void update()
        throws ServiceException, RemoteException
    {
        try {
            // update sends no arguments. Its outcome is reported only through the declared
            // exceptions, since there is no return value.
            this.ref.invoke(this, $method_update_220, null, 1280084423979775606L);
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
    
    public void updateFromBag(PropertyBagInterface paramPropertyBagInterface)
        throws ServiceException, RemoteException
    {
        try {
            // A property bag that is not a remote object is marshalled by value, so it must be
            // serializable.
            this.ref.invoke(this, $method_updateFromBag_221, new Object[] {paramPropertyBagInterface}, 662849026219986492L);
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
    
    public void version()
        throws ServiceException, RemoteException
    {
        try {
            // version is void like the other mutators, so a call that returns normally tells the
            // caller only that no exception came back.
            this.ref.invoke(this, $method_version_222, null, 8832550225779068552L);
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
