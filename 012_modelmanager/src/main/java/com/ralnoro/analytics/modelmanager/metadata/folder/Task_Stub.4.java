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
 * Client-side proxy for a remote task folder. Every method forwards the call through ref, the
 * remote reference held by RemoteStub, and does no local work. Validation, null handling and side
 * effects all happen on the server. The signatures here must stay in step with the remote
 * interfaces, because a change made on only one side breaks dispatch.
 */
public final class Task_Stub extends RemoteStub implements TaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * There is one Method handle per remote operation, passed to ref.invoke together with its
     * hash. Each field pairs with exactly one hash literal in the method that uses it.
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

    @Override
	public MetadataInterface copyTo(FolderInterface folderinterface, String s)
            throws ServiceException, RemoteException {
        try {
            // The long literal is the method hash the server uses to choose which method to run.
            // It must match the hash of this exact signature on the server side. If a parameter
            // type changes on one side only, the call is rejected there instead of running.
            // Arguments are sent in array order, so the array must follow the parameter order.
            Object object = ref.invoke(this, $method_copyTo_33, new Object[]{folderinterface, s}, -8693026299199155888L);
            // The reply is cast to the declared return type. A reply of another type fails here
            // with ClassCastException, which passes through the RuntimeException catch. A null
            // reply is returned as null.
            return (MetadataInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            // UnexpectedException is itself a RemoteException. Callers therefore only ever see the
            // declared exception types, even when the server throws some other checked exception.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public int countAssociatedObjects(String s)
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_countAssociatedObjects_34, new Object[]{s}, -8632884651968850056L);
            // The result arrives boxed. A null reply makes this unboxing throw
            // NullPointerException instead of returning a count.
            return (Integer) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public void delete()
            throws ServiceException, RemoteException {
        try {
            // A null argument array stands for a call with no parameters. The hash alone
            // identifies the method.
            ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public void deleteAttribute(String s)
            throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttribute_36, new Object[]{s}, -7430859456983296692L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public void deleteAttributes(List list)
            throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttributes_37, new Object[]{list}, 5911159917882062437L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public void deleteItem(MetadataInterface metadatainterface)
            throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteItem_38, new Object[]{metadatainterface}, -237655255180519283L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public void deleteSubfolder(String s)
            throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteSubfolder_39, new Object[]{s}, 6688590737044009946L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public void destroy()
            throws RemoteException {
        // destroy declares only RemoteException, so there is no ServiceException catch. Any
        // checked exception other than RemoteException reaches the caller wrapped in
        // UnexpectedException.
        try {
            ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public LifecycleInterface findParentLifecycle()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);
            return (LifecycleInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public FolderInterface findParentObject()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);
            return (FolderInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public ProjectInterface findParentProject()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);
            return (ProjectInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public VersionInterface findParentVersion()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);
            return (VersionInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public List getAccessControls()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);
            // The cast checks only the outer type. Elements of the raw List are not checked, so an
            // element of an unexpected type fails later, where it is used.
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public Map getAllPropertiesMap()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);
            // The cast checks only the outer type. Keys and values of the raw Map are not checked,
            // so an entry of an unexpected type fails later, where it is read.
            return (Map) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public List getAssociatedObjects(String s)
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAssociatedObjects_47, new Object[]{s}, -8148529290345755162L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public ContentInterface getAttachmentContent(String s)
            throws ServiceException, FileNotFoundException, RemoteException {
        // FileNotFoundException is declared here, so it gets its own catch and reaches the caller
        // as itself. It and RemoteException are separate branches under IOException, so their
        // relative order does not matter. Both must stay above Exception.
        try {
            Object object = ref.invoke(this, $method_getAttachmentContent_48, new Object[]{s}, -1960948503673154861L);
            return (ContentInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (FileNotFoundException filenotfoundexception) {
            throw filenotfoundexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public String getAttribute(String s)
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAttribute_49, new Object[]{s}, 2963675235010960570L);
            return (String) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public Map getAttributes()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);
            return (Map) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);
            return (AuthorizationUtilInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public InputStream getBinaryAttachment(String s)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            // The stream comes from the remote call. It is returned as received and is not opened
            // or buffered here.
            Object object = ref.invoke(this, $method_getBinaryAttachment_52, new Object[]{s}, -4434508598421637295L);
            return (InputStream) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (FileNotFoundException filenotfoundexception) {
            throw filenotfoundexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public InputStream getBinaryFile(String s)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getBinaryFile_53, new Object[]{s}, 827945639094940671L);
            return (InputStream) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (FileNotFoundException filenotfoundexception) {
            throw filenotfoundexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public PublicObjectInterface getChildAt(int i)
            throws ServiceException, RemoteException {
        try {
            // The int is boxed because arguments travel in an Object array, and the server side
            // unboxes it. Whether an out-of-range index is rejected is decided remotely. The
            // failure comes back as whatever that side throws.
            Object object = ref.invoke(this, $method_getChildAt_54, new Object[]{new Integer(i)}, -5303568000893013556L);
            return (PublicObjectInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public int getChildCount()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);
            // The result arrives boxed. A null reply makes this unboxing throw
            // NullPointerException instead of returning a count.
            return (Integer) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public List getChildren()
            throws ServiceException, RemoteException {
        try {
            // getChildren has two overloads, told apart only by their Method field and hash.
            // Swapping either pair with the one below sends the call to the other overload.
            Object object = ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public List getChildren(String s)
            throws ServiceException, RemoteException {
        try {
            // The one-argument overload has its own Method field and hash. Both must stay paired
            // with this signature.
            Object object = ref.invoke(this, $method_getChildren_57, new Object[]{s}, -7516628806672210400L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public Comparator getComparator()
            throws RemoteException {
        // Only RemoteException is declared, so any other checked exception raised for this call is
        // wrapped in UnexpectedException.
        try {
            Object object = ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);
            return (Comparator) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public PublicObjectContainerInterface getContainer()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);
            return (PublicObjectContainerInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public ContentInterface getContent(String s)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContent_60, new Object[]{s}, 2866950258644469729L);
            return (ContentInterface) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (FileNotFoundException filenotfoundexception) {
            throw filenotfoundexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public Date getContentCreateDate()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);
            return (Date) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public ContentInfo getContentInfo()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);
            return (ContentInfo) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public List getContentItems(boolean flag)
            throws ServiceException, RemoteException {
        try {
            // The flag is boxed to the shared Boolean constants so it can travel in the Object
            // array.
            Object object = ref.invoke(this, $method_getContentItems_63, new Object[]{flag ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public Date getContentModifyDate()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);
            return (Date) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public Date getCreateDate()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);
            return (Date) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public String getDescription()
            throws RemoteException {
        // Only RemoteException is declared, so any other checked exception raised for this call is
        // wrapped in UnexpectedException.
        try {
            Object object = ref.invoke(this, $method_getDescription_66, null, 6422245352532609268L);
            return (String) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public List getDocuments()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getDocuments_67, null, 9220837545405194418L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public String getEntityKey()
            throws ServiceException, IllegalStateException, RemoteException {
        try {
            // IllegalStateException is unchecked, so the first catch already rethrows it
            // unchanged, and it needs no catch of its own.
            Object object = ref.invoke(this, $method_getEntityKey_68, null, -4451258846044427579L);
            return (String) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public String getEntityURL()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getEntityURL_69, null, -7922427105319074282L);
            return (String) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
	public List getExtensions()
            throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getExtensions_70, null, -6484744825045916060L);
            return (List) object;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

}
