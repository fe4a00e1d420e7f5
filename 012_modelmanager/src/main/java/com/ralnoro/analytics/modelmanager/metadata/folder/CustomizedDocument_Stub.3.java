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
 * Client-side proxy for a remote CustomizedDocument object. Every method forwards its call through
 * the inherited RemoteRef, so any interface listed here can be used on this object without knowing
 * the call leaves the process. Each method follows the same pattern: invoke, cast the reply, and
 * sort exceptions into the ones its signature allows.
 */
public final class CustomizedDocument_Stub extends RemoteStub implements CustomizedDocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Each Method field identifies one remote operation and is passed to ref.invoke together with
     * that operation's hash. Each field pairs with exactly one stub method and one hash, so
     * renaming or reordering a method here means updating all three together.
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
    /**
     * The two getChildren overloads need separate fields and separate hashes, because the hash is
     * what tells the server which overload to run.
     */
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

    /**
     * Both arguments are marshalled in declared order, and the server sees them in that order. The
     * reply is cast to MetadataInterface, and a reply of any other type surfaces as a
     * ClassCastException.
     */
    public MetadataInterface copyTo(FolderInterface folder, String newName) throws ServiceException, RemoteException
    {
        try
        {
            // The long literal is the RMI method hash of this exact signature, and the server uses
            // it to pick the method. If the interface signature changes without the hash changing,
            // the server rejects the call or dispatches it wrongly.
            Object obj = ref.invoke(this, $method_copyTo_33, new Object[] {folder, newName}, -8693026299199155888L);

            return (MetadataInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The remote side returns a boxed Integer, which is unboxed here. The reply must be a non-null
     * Integer, since a null reply would fail with NullPointerException when unboxed.
     */
    public int countAssociatedObjects(String relationshipName) throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_countAssociatedObjects_34, new Object[] {relationshipName}, -8632884651968850056L);

            return ((Integer)obj).intValue();
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No-argument operations pass null instead of an empty array as the parameter list.
     */
    public void delete() throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void deleteAttribute(String key) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteAttribute_36, new Object[] {key}, -7430859456983296692L);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void deleteAttributes(List keys) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteAttributes_37, new Object[] {keys}, 5911159917882062437L);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteItem_38, new Object[] {item}, -237655255180519283L);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void deleteSubfolder(String name) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteSubfolder_39, new Object[] {name}, 6688590737044009946L);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Only RemoteException is declared here. A ServiceException or any other checked exception
     * thrown remotely therefore reaches the caller wrapped in UnexpectedException, not as itself.
     */
    public void destroy() throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);

            return (LifecycleInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public FolderInterface findParentObject() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);

            return (FolderInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ProjectInterface findParentProject() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);

            return (ProjectInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public VersionInterface findParentVersion() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);

            return (VersionInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getAccessControls() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Map getAllPropertiesMap() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);

            return (Map)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getAssociatedObjects(String relationshipName) throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAssociatedObjects_47, new Object[] {relationshipName}, -8148529290345755162L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * FileNotFoundException is declared here in addition to ServiceException, and it gets its own
     * rethrow so it is not wrapped. Because FileNotFoundException and RemoteException are both
     * IOExceptions but neither extends the other, the order of their catch blocks does not change
     * which one runs.
     */
    public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAttachmentContent_48, new Object[] {name}, -1960948503673154861L);

            return (ContentInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (FileNotFoundException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getAttribute(String key) throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAttribute_49, new Object[] {key}, 2963675235010960570L);

            return (String)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Map getAttributes() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);

            return (Map)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);

            return (AuthorizationUtilInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The stream comes back as the deserialized reply of the remote call and is cast to
     * InputStream. Closing it is the caller's responsibility.
     */
    public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getBinaryAttachment_52, new Object[] {name}, -4434508598421637295L);

            return (InputStream)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (FileNotFoundException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public InputStream getBinaryFile(String path) throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getBinaryFile_53, new Object[] {path}, 827945639094940671L);

            return (InputStream)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (FileNotFoundException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The index is sent unchanged, so range checks happen on the remote side. An out-of-range
     * index surfaces as whatever exception that side throws, passed through or wrapped by the
     * rules above.
     */
    public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException
    {
        try
        {
            // ref.invoke takes only an Object array, so the primitive int is boxed before it is
            // marshalled.
            Object obj = ref.invoke(this, $method_getChildAt_54, new Object[] {new Integer(index)}, -5303568000893013556L);

            return (PublicObjectInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The count is sent back as an Integer and unboxed here, with the same non-null requirement as
     * countAssociatedObjects.
     */
    public int getChildCount() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);

            return ((Integer)obj).intValue();
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getChildren() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * This overload has its own Method field and hash, distinct from getChildren() with no
     * arguments. The two must not be swapped.
     */
    public List getChildren(String relationshipName) throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getChildren_57, new Object[] {relationshipName}, -7516628806672210400L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * This method declares only RemoteException, so every checked exception other than
     * RemoteException is wrapped in UnexpectedException.
     */
    public Comparator getComparator() throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);

            return (Comparator)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);

            return (PublicObjectContainerInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getContent_60, new Object[] {name}, 2866950258644469729L);

            return (ContentInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (FileNotFoundException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Date getContentCreateDate() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);

            return (Date)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInfo getContentInfo() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);

            return (ContentInfo)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getContentItems(boolean recursive) throws ServiceException, RemoteException
    {
        try
        {
            // The boolean is boxed to the shared Boolean constants before marshalling. false maps
            // to Boolean.FALSE and true maps to Boolean.TRUE.
            Object obj = ref.invoke(this, $method_getContentItems_63, new Object[] {(recursive == false) ? Boolean.FALSE : Boolean.TRUE}, -7352497924146843144L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Date getContentModifyDate() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);

            return (Date)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Date getCreateDate() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);

            return (Date)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Like destroy and getComparator, this method has no ServiceException in its signature, so a
     * ServiceException thrown remotely arrives wrapped in UnexpectedException.
     */
    public String getDescription() throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getDescription_66, null, 6422245352532609268L);

            return (String)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getDocuments() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getDocuments_67, null, 9220837545405194418L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * IllegalStateException is unchecked. Listing it in the throws clause changes nothing in this
     * method, because the catch of RuntimeException already rethrows it unwrapped.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getEntityKey_68, null, -4451258846044427579L);

            return (String)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getEntityURL() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getEntityURL_69, null, -7922427105319074282L);

            return (String)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The reply is cast to a raw List. The element types are whatever the remote side put in it,
     * so callers must check or cast each element.
     */
    public List getExtensions() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getExtensions_70, null, -6484744825045916060L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

}
