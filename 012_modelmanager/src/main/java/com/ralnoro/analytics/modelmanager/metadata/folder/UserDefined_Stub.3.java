package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Generated remote stub for a user-defined folder. Each method forwards its
 * call through the remote reference and rethrows declared exceptions; any
 * other checked exception is wrapped in an UnexpectedException.
 */
public final class UserDefined_Stub extends RemoteStub implements UserDefinedInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each field is the Method passed to ref.invoke by the method of the same name. The numeric
     * suffix keeps the two getChildren overloads apart, since they share a name.
     */
    private static Method $method_copyTo_33;
    private static Method $method_countAssociatedObjects_34;
    private static Method $method_delete_35;
    private static Method $method_deleteAttribute_36;
    private static Method $method_deleteAttributes_37;
    private static Method $method_deleteItem_38;
    private static Method $method_deleteSubfolder_39;
    private static Method $method_destroy_40;
    private static Method $method_findParentLifecycle_41;
    private static Method $method_findParentObject_42;
    private static Method $method_findParentProject_43;
    private static Method $method_findParentVersion_44;
    private static Method $method_getAccessControls_45;
    private static Method $method_getAllPropertiesMap_46;
    private static Method $method_getAssociatedObjects_47;
    private static Method $method_getAttachmentContent_48;
    private static Method $method_getAttribute_49;
    private static Method $method_getAttributes_50;
    private static Method $method_getAuthorizationUtil_51;
    private static Method $method_getBinaryAttachment_52;
    private static Method $method_getBinaryFile_53;
    private static Method $method_getChildAt_54;
    private static Method $method_getChildCount_55;
    /**
     * getChildren_56 is the no-argument overload and getChildren_57 is the one taking a child
     * name. Swapping them would send a call with the wrong arguments for the chosen method.
     */
    private static Method $method_getChildren_56;
    private static Method $method_getChildren_57;
    private static Method $method_getComparator_58;
    private static Method $method_getContainer_59;
    private static Method $method_getContent_60;
    private static Method $method_getContentCreateDate_61;
    private static Method $method_getContentInfo_62;
    private static Method $method_getContentItems_63;
    private static Method $method_getContentModifyDate_64;
    private static Method $method_getCreateDate_65;
    private static Method $method_getDescription_66;
    private static Method $method_getDocuments_67;
    private static Method $method_getEntityKey_68;
    private static Method $method_getEntityURL_69;
    private static Method $method_getExtensions_70;

    public MetadataInterface copyTo(FolderInterface targetFolder, String newName) throws ServiceException, RemoteException {
        try {
            // The long is the method hash that RemoteRef.invoke sends so the server can pick the
            // method to run. It belongs to this exact signature, so renaming copyTo or changing
            // its parameter or return types means the hash has to change too, or the server will
            // not match the call.
            Object result = ref.invoke(this, $method_copyTo_33, new Object[]{targetFolder, newName}, -8693026299199155888L);
            // The cast is done on the client side. A result of another type fails here with
            // ClassCastException, not on the server.
            return (MetadataInterface)result;
        } catch (RuntimeException e) {
            // RuntimeException is caught first so that unchecked failures pass through unwrapped
            // instead of reaching the catch-all clause at the bottom. This includes a
            // ClassCastException from the result cast above.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // This clause must stay ahead of the catch-all Exception clause. Otherwise a declared
            // ServiceException from the server would be wrapped in UnexpectedException and lose
            // its type.
            throw (ServiceException) e;
        } catch (Exception e) {
            // Only checked exceptions that copyTo does not declare get here. UnexpectedException
            // is itself a RemoteException, so callers still receive it through the declared
            // RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int countAssociatedObjects(String associationName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_countAssociatedObjects_34, new Object[]{associationName}, -8632884651968850056L);
            // The remote result is unboxed from Integer. A null result would throw
            // NullPointerException, which leaves through the RuntimeException clause unwrapped.
            return ((Integer)result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void delete() throws ServiceException, RemoteException {
        try {
            // A null argument array stands for a call with no parameters. The same form is used by
            // every no-argument method in this class.
            ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteAttribute(String attributeName) throws ServiceException, RemoteException {
        try {
            // deleteAttribute returns nothing, so the result of invoke is ignored. Only the
            // exception handling matters here.
            ref.invoke(this, $method_deleteAttribute_36, new Object[]{attributeName}, -7430859456983296692L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteAttributes(List attributeNames) throws ServiceException, RemoteException {
        try {
            // attributeNames is sent as a single argument. The list itself travels in the argument
            // array rather than being spread into separate arguments.
            ref.invoke(this, $method_deleteAttributes_37, new Object[]{attributeNames}, 5911159917882062437L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            // item is sent as the only argument. The stub itself does not check it for null.
            ref.invoke(this, $method_deleteItem_38, new Object[]{item}, -237655255180519283L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteSubfolder(String subfolderName) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteSubfolder_39, new Object[]{subfolderName}, 6688590737044009946L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void destroy() throws RemoteException {
        try {
            // destroy declares no ServiceException. If one is raised remotely, it falls into the
            // catch-all clause and reaches the caller wrapped in UnexpectedException, not as
            // itself.
            ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);
            return (LifecycleInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface findParentObject() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);
            return (FolderInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);
            return (ProjectInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);
            return (VersionInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getAllPropertiesMap() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);
            return (Map)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getAssociatedObjects(String associationName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAssociatedObjects_47, new Object[]{associationName}, -8148529290345755162L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getAttachmentContent(String attachmentName) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttachmentContent_48, new Object[]{attachmentName}, -1960948503673154861L);
            return (ContentInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (FileNotFoundException e) {
            throw (FileNotFoundException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getAttribute(String attributeName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttribute_49, new Object[]{attributeName}, 2963675235010960570L);
            return (String)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);
            return (Map)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);
            return (AuthorizationUtilInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public InputStream getBinaryAttachment(String attachmentName) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getBinaryAttachment_52, new Object[]{attachmentName}, -4434508598421637295L);
            // The stream returned here comes from the remote call. The stub neither opens nor
            // closes it, so closing it is up to the caller.
            return (InputStream)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (FileNotFoundException e) {
            throw (FileNotFoundException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public InputStream getBinaryFile(String fileName) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getBinaryFile_53, new Object[]{fileName}, 827945639094940671L);
            return (InputStream)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (FileNotFoundException e) {
            throw (FileNotFoundException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
        try {
            // invoke takes only objects, so index is boxed into an Integer. The stub does no range
            // check on index before sending it.
            Object result = ref.invoke(this, $method_getChildAt_54, new Object[]{new Integer(index)}, -5303568000893013556L);
            return (PublicObjectInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int getChildCount() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);
            // Unboxing follows the same rule as in countAssociatedObjects: a null or non-Integer
            // result fails here with an unchecked exception, not a wrapped one.
            return ((Integer)result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getChildren() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getChildren(String childName) throws ServiceException, RemoteException {
        try {
            // This overload has its own hash, separate from the no-argument getChildren. Each
            // signature must carry its own value.
            Object result = ref.invoke(this, $method_getChildren_57, new Object[]{childName}, -7516628806672210400L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Comparator getComparator() throws RemoteException {
        try {
            // getComparator declares only RemoteException. Any other checked exception from the
            // call, including ServiceException, arrives wrapped in UnexpectedException.
            Object result = ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);
            return (Comparator)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);
            return (PublicObjectContainerInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getContent(String contentName) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContent_60, new Object[]{contentName}, 2866950258644469729L);
            return (ContentInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (FileNotFoundException e) {
            throw (FileNotFoundException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getContentCreateDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);
            return (Date)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInfo getContentInfo() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);
            return (ContentInfo)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getContentItems(boolean flag) throws ServiceException, RemoteException {
        try {
            // flag is boxed into one of the shared Boolean constants, because the argument array
            // can hold only objects.
            Object result = ref.invoke(this, $method_getContentItems_63, new Object[]{flag ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getContentModifyDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);
            return (Date)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);
            return (Date)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getDescription() throws RemoteException {
        try {
            // getDescription declares only RemoteException. A ServiceException from the remote
            // side is therefore wrapped by the catch-all clause, unlike in the getters that
            // declare it.
            Object result = ref.invoke(this, $method_getDescription_66, null, 6422245352532609268L);
            return (String)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getDocuments() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDocuments_67, null, 9220837545405194418L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so declaring it adds no catch clause. When thrown, it
     * reaches the caller unchanged through the RuntimeException clause.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityKey_68, null, -4451258846044427579L);
            return (String)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityURL_69, null, -7922427105319074282L);
            return (String)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getExtensions() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getExtensions_70, null, -6484744825045916060L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw (ServiceException) e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
