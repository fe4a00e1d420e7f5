package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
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
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The Class Lifecycle_Stub.
 */
public final class Lifecycle_Stub extends RemoteStub implements
    LifecycleInterface, com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface, com.ralnoro.services.information.metadata.FolderInterface, com.ralnoro.services.information.publicobject.PublicObjectInterface, com.ralnoro.services.information.metadata.MetadataInterface, Remote {
    /** The count associated objects method. */
    private static java.lang.reflect.Method $method_countAssociatedObjects_34;

    /** The delete method. */
    private static java.lang.reflect.Method $method_delete_35;

    /** The delete attribute method. */
    private static java.lang.reflect.Method $method_deleteAttribute_36;

    /** The delete attributes method. */
    private static java.lang.reflect.Method $method_deleteAttributes_37;

    /** The delete item method. */
    private static java.lang.reflect.Method $method_deleteItem_38;

    /** The delete subfolder method. */
    private static java.lang.reflect.Method $method_deleteSubfolder_39;

    /** The destroy method. */
    private static java.lang.reflect.Method $method_destroy_40;

    /** The find parent lifecycle method. */
    private static java.lang.reflect.Method $method_findParentLifecycle_41;

    /** The find parent object method. */
    private static java.lang.reflect.Method $method_findParentObject_42;

    /** The find parent project method. */
    private static java.lang.reflect.Method $method_findParentProject_43;

    /** The find parent version method. */
    private static java.lang.reflect.Method $method_findParentVersion_44;

    /** The get access controls method. */
    private static java.lang.reflect.Method $method_getAccessControls_45;

    /** The get all properties map method. */
    private static java.lang.reflect.Method $method_getAllPropertiesMap_46;

    /** The get associated objects method. */
    private static java.lang.reflect.Method $method_getAssociatedObjects_47;

    /** The get attachment content method. */
    private static java.lang.reflect.Method $method_getAttachmentContent_48;

    /** The get attribute method. */
    private static java.lang.reflect.Method $method_getAttribute_49;

    /** The get attributes method. */
    private static java.lang.reflect.Method $method_getAttributes_50;

    /** The get authorization util method. */
    private static java.lang.reflect.Method $method_getAuthorizationUtil_51;

    /** The get binary attachment method. */
    private static java.lang.reflect.Method $method_getBinaryAttachment_52;

    /** The get binary file method. */
    private static java.lang.reflect.Method $method_getBinaryFile_53;

    /** The get child at method. */
    private static java.lang.reflect.Method $method_getChildAt_54;

    /** The get child count method. */
    private static java.lang.reflect.Method $method_getChildCount_55;

    /** The get children method. */
    private static java.lang.reflect.Method $method_getChildren_56;

    /** The get children method taking a string argument. */
    private static java.lang.reflect.Method $method_getChildren_57;

    /** The get comparator method. */
    private static java.lang.reflect.Method $method_getComparator_58;

    /** The get container method. */
    private static java.lang.reflect.Method $method_getContainer_59;

    /** The get content method. */
    private static java.lang.reflect.Method $method_getContent_60;

    /** The get content create date method. */
    private static java.lang.reflect.Method $method_getContentCreateDate_61;

    /** The get content info method. */
    private static java.lang.reflect.Method $method_getContentInfo_62;

    /** The get content items method. */
    private static java.lang.reflect.Method $method_getContentItems_63;

    /** The get content modify date method. */
    private static java.lang.reflect.Method $method_getContentModifyDate_64;

    /** The get create date method. */
    private static java.lang.reflect.Method $method_getCreateDate_65;

    /** The get description method. */
    private static java.lang.reflect.Method $method_getDescription_66;

    /** The get documents method. */
    private static java.lang.reflect.Method $method_getDocuments_67;

    /** The get entity key method. */
    private static java.lang.reflect.Method $method_getEntityKey_68;

    /** The get entity url method. */
    private static java.lang.reflect.Method $method_getEntityURL_69;

    /** The get extensions method. */
    private static java.lang.reflect.Method $method_getExtensions_70;

    /** The get folder template method. */
    private static java.lang.reflect.Method $method_getFolderTemplate_71;

    /** The get folder type method. */
    private static java.lang.reflect.Method $method_getFolderType_72;

    /**
     * Every method below follows the same steps. It sends the call through the inherited ref with
     * the matching Method field and hash, casts or unboxes the reply to the declared return type,
     * and sorts failures by the catch order shown here.
     */
    @Override
    public int countAssociatedObjects(final String associationName) throws ServiceException, RemoteException {
        try {
            // The long constant tells the server which remote operation to run, under the RMI stub
            // protocol. It must match the hash the server computes from this method's name and
            // parameter types. If the signature changes and this value does not, the server cannot
            // match the call and it fails with a RemoteException subclass.
            Object object = ref.invoke(this, $method_countAssociatedObjects_34,
                new Object[] { associationName }, -8632884651968850056L);
            // The result arrives boxed. A null result throws NullPointerException when unboxed
            // here, and a result of another type throws ClassCastException. Both leave through the
            // RuntimeException branch.
            return ((Integer) object).intValue();
        } catch (RuntimeException e) {
            // RuntimeException is caught first so that unchecked failures pass through unwrapped.
            // This covers ones raised locally and ones re-thrown from the server side, which would
            // otherwise fall into the final Exception branch and be wrapped.
            throw e;
        } catch (java.rmi.RemoteException e) {
            // RemoteException is declared, so communication failures and errors reported by the
            // RMI layer pass through as they are.
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            // ServiceException is declared by the interface method and is rethrown unchanged. It
            // must sit above the Exception branch or it would be wrapped.
            throw e;
        } catch (Exception e) {
            // Anything reaching this branch is a checked exception the method does not declare. It
            // is wrapped in UnexpectedException, which is a RemoteException, so the declared
            // signature still holds. This catch must stay last: placed above the specific catches,
            // it would make them unreachable and the class would not compile.
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public void delete() throws ServiceException, RemoteException {
        try {
            // A call with no arguments passes null rather than an empty array for the argument
            // list. The other no-argument methods here follow the same rule.
            ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public void deleteAttribute(final String name) throws ServiceException, RemoteException {
        try {
            // The name goes to the server unchecked. Any rule on empty or null names is enforced
            // only on the remote side.
            ref.invoke(this, $method_deleteAttribute_36,
                new Object[] { name }, -7430859456983296692L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public void deleteAttributes(final List names) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttributes_37,
                new Object[] { names }, 5911159917882062437L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public void deleteItem(final MetadataInterface item) throws ServiceException, RemoteException {
        try {
            // The item is passed as the single element of the argument array. The stub checks
            // nothing about it before sending.
            ref.invoke(this, $method_deleteItem_38, new Object[] { item }, -237655255180519283L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public void deleteSubfolder(final String folderName) throws ServiceException, RemoteException {
        try {
            // The folder name goes to the server unchecked. How an empty or unknown name is
            // treated is decided remotely and reported through the catches below.
            ref.invoke(this, $method_deleteSubfolder_39,
                new Object[] { folderName }, 6688590737044009946L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public void destroy() throws RemoteException {
        try {
            // destroy declares only RemoteException. A ServiceException or other checked exception
            // raised for this call ends up in the last branch and reaches the caller wrapped in
            // UnexpectedException, not as itself.
            ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentLifecycle_41, null,
                7437220525979490569L);
            // The cast accepts null, so a missing parent reaches the caller as null. A returned
            // object of another type throws ClassCastException instead.
            return (LifecycleInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public FolderInterface findParentObject() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentObject_42, null,
                3393133954005604187L);
            // As with the other findParent methods, a null result passes through the cast
            // unchanged. A returned object of another type fails with ClassCastException.
            return (FolderInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentProject_43, null,
                -5669489369252394491L);
            return (ProjectInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentVersion_44, null,
                365826195154797513L);
            return (VersionInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAccessControls_45, null,
                2025869076689622458L);
            // The returned list is cast without a check on its element types. A wrong element type
            // only shows when an element is read.
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public Map getAllPropertiesMap() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAllPropertiesMap_46, null,
                8491287821672854026L);
            // The map is cast without a check on its key or value types. Mismatches appear only
            // when entries are used.
            return (Map) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public List getAssociatedObjects(final String associationName) throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAssociatedObjects_47,
                new Object[] { associationName }, -8148529290345755162L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public ContentInterface getAttachmentContent(final String name) throws ServiceException, java.io.FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAttachmentContent_48,
                new Object[] { name }, -1960948503673154861L);
            return (ContentInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public String getAttribute(final String name) throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAttribute_49,
                new Object[] { name }, 2963675235010960570L);
            // A null attribute value passes through the cast as null. Only a non-String result
            // fails, with ClassCastException.
            return (String) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAttributes_50, null,
                763275660637133954L);
            return (Map) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAuthorizationUtil_51, null,
                -999185121169981046L);
            return (AuthorizationUtilInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public InputStream getBinaryAttachment(final String name) throws ServiceException, java.io.FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getBinaryAttachment_52,
                new Object[] { name }, -4434508598421637295L);
            // The stream comes back through the same invoke call as any other result. A result
            // that is not an InputStream fails the cast with ClassCastException.
            return (InputStream) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            // As in getAttachmentContent, FileNotFoundException is declared here and passes
            // through as itself. Without this catch, the final branch would wrap it.
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public InputStream getBinaryFile(final String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getBinaryFile_53,
                new Object[] { name }, 827945639094940671L);
            return (InputStream) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public PublicObjectInterface getChildAt(final int index) throws ServiceException, RemoteException {
        try {
            // The int is boxed because the argument array holds only objects. Range checks on
            // index are not made here, so an out-of-range value reaches the server as given.
            Object object = ref.invoke(this, $method_getChildAt_54,
                new Object[] { new Integer(index) }, -5303568000893013556L);
            return (PublicObjectInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public int getChildCount() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getChildCount_55, null,
                -4047708983218406137L);
            // The count arrives as an Integer and is unboxed here. A null or non-Integer result
            // becomes an unchecked exception rather than a default of zero.
            return ((Integer) object).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public List getChildren() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getChildren_56, null,
                -959599642688700452L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public List getChildren(final String value) throws ServiceException, RemoteException {
        try {
            // This overload has its own Method field and hash. The two getChildren operations are
            // told apart on the server by those values, not by name, so the two must never be
            // swapped.
            Object object = ref.invoke(this, $method_getChildren_57,
                new Object[] { value }, -7516628806672210400L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public Comparator getComparator() throws RemoteException {
        try {
            // getComparator declares no ServiceException. A ServiceException coming back for this
            // call is therefore wrapped in UnexpectedException like any other undeclared checked
            // exception.
            Object object = ref.invoke(this, $method_getComparator_58, null,
                -2334929987352635315L);
            return (Comparator) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContainer_59, null,
                3548151657593238510L);
            return (PublicObjectContainerInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public ContentInterface getContent(final String name) throws ServiceException, java.io.FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContent_60,
                new Object[] { name }, 2866950258644469729L);
            return (ContentInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public Date getContentCreateDate() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentCreateDate_61, null,
                -6786159478504750201L);
            // The date is cast as received. A null date passes through as null instead of failing
            // here.
            return (Date) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public ContentInfo getContentInfo() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentInfo_62, null,
                8273143324107921735L);
            return (ContentInfo) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public List getContentItems(final boolean flag) throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentItems_63,
                new Object[] { (flag ? Boolean.TRUE : Boolean.FALSE) },
                -7352497924146843144L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public Date getContentModifyDate() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentModifyDate_64, null,
                -2539239537873965391L);
            return (Date) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getCreateDate_65, null,
                8951706297049082161L);
            return (Date) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public String getDescription() throws RemoteException {
        try {
            // getDescription declares no ServiceException either. Only unchecked and remote
            // failures reach the caller as they are; all other checked exceptions arrive wrapped.
            Object object = ref.invoke(this, $method_getDescription_66, null,
                6422245352532609268L);
            return (String) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public List getDocuments() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getDocuments_67, null,
                9220837545405194418L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            // IllegalStateException in the throws clause is unchecked. The first catch already
            // passes it through unwrapped, so listing it changes nothing about how it is handled
            // here.
            Object object = ref.invoke(this, $method_getEntityKey_68, null,
                -4451258846044427579L);
            return (String) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getEntityURL_69, null,
                -7922427105319074282L);
            return (String) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getExtensions_70, null,
                -6484744825045916060L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getFolderTemplate_71, null,
                6119382647453025159L);
            // The template is cast to FolderTemplate. A result of another type fails with
            // ClassCastException, which passes through the first catch unwrapped.
            return (FolderTemplate) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    @Override
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getFolderType_72, null,
                82485119353721794L);
            return (String) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

}
