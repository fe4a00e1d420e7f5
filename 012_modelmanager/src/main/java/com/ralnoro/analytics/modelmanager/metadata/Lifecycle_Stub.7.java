package com.ralnoro.analytics.modelmanager.metadata;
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

/**
 * Remote stub that forwards lifecycle and folder operations to the server
 * through the remote reference.
 */
public final class Lifecycle_Stub extends RemoteStub implements LifecycleInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{

    /**
     * Every method below follows this same pattern: pack the arguments, invoke through the remote
     * reference with its own Method and hash, then sort the thrown exceptions into declared ones
     * and unexpected ones.
     */
    public void removeSubfolder(String subfolderName)
        throws ServiceException, RemoteException
    {
        try
        {
            // The final argument is the method hash the server uses to pick the target method. It
            // is derived from this method's name and parameter types, so renaming the method or
            // changing a parameter type means the hash must change on both sides. Otherwise the
            // server will not recognize the call.
            ref.invoke(this, $method_removeSubfolder_189, new Object[] {
                subfolderName
            }, -740700155480035133L);
        }
        catch(RuntimeException runtimeexception)
        {
            // Unchecked exceptions from the server or from marshalling are rethrown unchanged.
            // This catch must stay ahead of the closing Exception catch, or they would be wrapped
            // as unexpected.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // Transport failures and failures reported for the remote call itself are already
            // RemoteException, which this method declares, so they pass through as they are.
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            // ServiceException is declared by this method, so a ServiceException raised on the
            // server reaches the caller unwrapped.
            throw serviceexception;
        }
        catch(Exception exception)
        {
            // Any other checked exception cannot legally leave this method, so it is wrapped in
            // UnexpectedException. That class is a RemoteException, so callers see it through
            // their RemoteException handling, with the original as its cause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeUsedByPrototype(MetadataInterface prototype)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeUsedByPrototype_190, new Object[] {
                prototype
            }, -4720865520760467769L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeUserAttribute(String attributeName)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeUserAttribute_191, new Object[] {
                attributeName
            }, 8882137528149707820L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void rollback()
        throws ServiceException, RemoteException
    {
        try
        {
            // A method without parameters passes null as the argument array rather than an empty
            // array.
            ref.invoke(this, $method_rollback_192, null, -2202008398766919932L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setAttribute(String attributeName, String attributeValue)
        throws ServiceException, RemoteException
    {
        try
        {
            // The arguments are sent in parameter order, name first, then value. The array order
            // must match the remote method's parameter list.
            ref.invoke(this, $method_setAttribute_193, new Object[] {
                attributeName, attributeValue
            }, -2458388572954640062L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setAttributes(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            // The map is serialized with the call, so its keys and values must be serializable or
            // remote. Changes made to the caller's map after the call are not seen by the server.
            ref.invoke(this, $method_setAttributes_194, new Object[] {
                map
            }, 8200640145628384533L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setContentCreateDate(Date date)
        throws ServiceException, RemoteException
    {
        try
        {
            // The date is serialized with the call, so later changes to the caller's Date object
            // do not reach the server.
            ref.invoke(this, $method_setContentCreateDate_195, new Object[] {
                date
            }, -3026614709938785542L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setContentModifyDate(Date date)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setContentModifyDate_196, new Object[] {
                date
            }, -5147168707197780719L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setDeleted()
        throws RemoteException
    {
        try
        {
            // setDeleted declares only RemoteException, so there is no ServiceException catch
            // here. A ServiceException raised by the server would be wrapped in
            // UnexpectedException by the last catch.
            ref.invoke(this, $method_setDeleted_197, null, -5004225688189518098L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            // This is reached for every checked exception other than RemoteException, including
            // ServiceException, because this method does not declare it.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setDescription(String description)
        throws RemoteException
    {
        try
        {
            // setDescription declares only RemoteException, so any ServiceException from the
            // server arrives wrapped in UnexpectedException.
            ref.invoke(this, $method_setDescription_198, new Object[] {
                description
            }, 1187524813690193809L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setDocuments(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            // The list is serialized with the call, so its elements must be serializable or
            // remote. The server works on its own copy, and the caller's list is not updated by
            // the call.
            ref.invoke(this, $method_setDocuments_199, new Object[] {
                list
            }, 4887713659993296414L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setExtensions(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setExtensions_200, new Object[] {
                list
            }, -8569115626697169622L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setFolderType(String folderType)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setFolderType_201, new Object[] {
                folderType
            }, -7787676360753664499L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setGUID(String guid)
        throws IllegalStateException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGUID_202, new Object[] {
                guid
            }, -8022097097633271269L);
        }
        catch(RuntimeException runtimeexception)
        {
            // IllegalStateException is unchecked, so it reaches the caller through this catch even
            // though the signature lists it separately.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setGeneralProperties(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGeneralProperties_203, new Object[] {
                map
            }, -2076829255794239846L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setGroups(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGroups_204, new Object[] {
                list
            }, -9212897321217132214L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setIndicatorDefined(String indicatorDefined)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setIndicatorDefined_205, new Object[] {
                indicatorDefined
            }, -7479003955409908987L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setKeywords(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setKeywords_206, new Object[] {
                list
            }, -1309350114524522354L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setMMAttribute(String attributeName, String attributeValue)
        throws ServiceException, RemoteException
    {
        try
        {
            // The arguments are sent in parameter order, name first, then value, the same layout
            // as setAttribute.
            ref.invoke(this, $method_setMMAttribute_207, new Object[] {
                attributeName, attributeValue
            }, 1997335002187127042L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setMMAttributes(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMAttributes_208, new Object[] {
                map
            }, -3453512166758049412L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setMMUserAttributes(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMUserAttributes_209, new Object[] {
                map
            }, -6103154828678073158L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setName(String name)
        throws RemoteException
    {
        try
        {
            // setName declares only RemoteException, so any ServiceException from the server
            // arrives wrapped in UnexpectedException.
            ref.invoke(this, $method_setName_210, new Object[] {
                name
            }, 1344297395548290975L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setObjectProperties(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setObjectProperties_211, new Object[] {
                list
            }, 1537039905971296981L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setOwner(String owner)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setOwner_212, new Object[] {
                owner
            }, -5252102759142200383L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setPermission(IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException
    {
        try
        {
            // Identity and permission are sent in that order. Each must be serializable or remote
            // for the call to marshal.
            ref.invoke(this, $method_setPermission_213, new Object[] {
                identity, permission
            }, 3407969378909405818L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPrimaryPropertyGroup_214, new Object[] {
                propertyGroup
            }, 6416565585152718577L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setPrompt(BaseOMRPromptInterface prompt)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPrompt_215, new Object[] {
                prompt
            }, -3546965409003434592L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setPrompts(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPrompts_216, new Object[] {
                list
            }, -2684518266735598211L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setProperties(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setProperties_217, new Object[] {
                map
            }, -4406590306618415332L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setRemarksList(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setRemarksList_218, new Object[] {
                list
            }, 3751382643998809091L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setRepository(RepositoryInterface repository)
        throws IllegalStateException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setRepository_219, new Object[] {
                repository
            }, -590793409437549854L);
        }
        catch(RuntimeException runtimeexception)
        {
            // IllegalStateException from the server is unchecked and leaves here unwrapped. A
            // ServiceException has no catch of its own and would be wrapped by the last catch.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setUserProperties(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setUserProperties_220, new Object[] {
                map
            }, -2239297007928827940L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setUsingPrototype(MetadataInterface prototype)
        throws ServiceException, RemoteException
    {
        try
        {
            // The prototype is sent as a call argument. Whether the server sees a copy or a remote
            // reference depends on whether the argument's class is exported.
            ref.invoke(this, $method_setUsingPrototype_221, new Object[] {
                prototype
            }, -8365965686737243589L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public MetadataInterface startTransaction()
        throws ServiceException, RemoteException
    {
        try
        {
            // The result is cast to MetadataInterface. A server result of another type raises
            // ClassCastException, which leaves through the RuntimeException catch unwrapped. A
            // null result is returned as null.
            Object result = ref.invoke(this, $method_startTransaction_222, null, -689457942801763159L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public byte[] toByteArray()
        throws RemoteException
    {
        try
        {
            // The returned array is unmarshalled from the reply, so the caller gets its own copy;
            // changing it does not affect the server. A null result is returned as null.
            Object result = ref.invoke(this, $method_toByteArray_223, null, 8118768722891900725L);
            return (byte[])result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void transactionEvent(MetadataInterface metadata)
        throws RemoteException
    {
        try
        {
            // transactionEvent declares only RemoteException, so any other checked exception from
            // the server arrives wrapped in UnexpectedException.
            ref.invoke(this, $method_transactionEvent_224, new Object[] {
                metadata
            }, 8887735454357848532L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void uncheckout()
        throws ServiceException, RemoteException
    {
        try
        {
            // This call has no parameters, so it passes null instead of an argument array. Its
            // result is ignored because the remote method returns nothing.
            ref.invoke(this, $method_uncheckout_225, null, -5716341387863267811L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void update()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_update_226, null, 1280084423979775606L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void updateFromBag(PropertyBagInterface propertyBag)
        throws ServiceException, RemoteException
    {
        try
        {
            // The property bag is sent as a call argument and must be serializable or remote to
            // marshal.
            ref.invoke(this, $method_updateFromBag_227, new Object[] {
                propertyBag
            }, 662849026219986492L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void version()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_version_228, null, 8832550225779068552L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Each field is paired with exactly one invoke call and that call's hash constant. The Method
     * and hash passed together must describe the same interface method; swapping fields between
     * methods breaks that pairing.
     */
    private static Method $method_removeSubfolder_189;
    private static Method $method_removeUsedByPrototype_190;
    private static Method $method_removeUserAttribute_191;
    private static Method $method_rollback_192;
    private static Method $method_setAttribute_193;
    private static Method $method_setAttributes_194;
    private static Method $method_setContentCreateDate_195;
    private static Method $method_setContentModifyDate_196;
    private static Method $method_setDeleted_197;
    private static Method $method_setDescription_198;
    private static Method $method_setDocuments_199;
    private static Method $method_setExtensions_200;
    private static Method $method_setFolderType_201;
    private static Method $method_setGUID_202;
    private static Method $method_setGeneralProperties_203;
    private static Method $method_setGroups_204;
    private static Method $method_setIndicatorDefined_205;
    private static Method $method_setKeywords_206;
    private static Method $method_setMMAttribute_207;
    private static Method $method_setMMAttributes_208;
    private static Method $method_setMMUserAttributes_209;
    private static Method $method_setName_210;
    private static Method $method_setObjectProperties_211;
    private static Method $method_setOwner_212;
    private static Method $method_setPermission_213;
    private static Method $method_setPrimaryPropertyGroup_214;
    private static Method $method_setPrompt_215;
    private static Method $method_setPrompts_216;
    private static Method $method_setProperties_217;
    private static Method $method_setRemarksList_218;
    private static Method $method_setRepository_219;
    private static Method $method_setUserProperties_220;
    private static Method $method_setUsingPrototype_221;
    private static Method $method_startTransaction_222;
    private static Method $method_toByteArray_223;
    private static Method $method_transactionEvent_224;
    private static Method $method_uncheckout_225;
    private static Method $method_update_226;
    private static Method $method_updateFromBag_227;
    private static Method $method_version_228;

}
