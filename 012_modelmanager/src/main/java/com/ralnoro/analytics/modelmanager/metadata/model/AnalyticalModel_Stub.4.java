package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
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
 * Client-side proxy for a remote analytical model that is also a folder, public object and
 * metadata entry. Every method forwards its arguments through the inherited remote reference and
 * returns whatever the remote side sends back. Because of this, every call can fail with
 * RemoteException, and none does any work locally.
 */
public final class AnalyticalModel_Stub extends RemoteStub implements AnalyticalModelInterface, MMFolderInterface,
        FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * One reflective Method per remote operation, passed to invoke with its matching number. The
     * two getChildren fields are distinct because the overloads must stay distinct on the wire.
     */
    private static Method $method_getAssociatedObjects_66;
    private static Method $method_getAttachmentContent_67;
    private static Method $method_getAttribute_68;
    private static Method $method_getAttributes_69;
    private static Method $method_getAuthorizationUtil_70;
    private static Method $method_getBinaryAttachment_71;
    private static Method $method_getBinaryFile_72;
    private static Method $method_getChildAt_73;
    private static Method $method_getChildCount_74;
    private static Method $method_getChildren_75;
    private static Method $method_getChildren_76;
    private static Method $method_getComparator_77;
    private static Method $method_getContainer_78;
    private static Method $method_getContent_79;
    private static Method $method_getContentCreateDate_80;
    private static Method $method_getContentInfo_81;
    private static Method $method_getContentItems_82;
    private static Method $method_getContentModifyDate_83;
    private static Method $method_getCopyFrom_84;
    private static Method $method_getCreateDate_85;
    private static Method $method_getDefaultPerformanceTable_86;
    private static Method $method_getDefaultScoringTaskInputTable_87;
    private static Method $method_getDefaultScoringTaskOutputTable_88;
    private static Method $method_getDefaultTestTable_89;
    private static Method $method_getDefaultTrainTable_90;
    private static Method $method_getDescription_91;
    private static Method $method_getDocuments_92;
    private static Method $method_getEntityKey_93;
    private static Method $method_getEntityURL_94;
    private static Method $method_getExpirationDate_95;
    private static Method $method_getExtensions_96;
    private static Method $method_getFolderTemplate_97;
    private static Method $method_getFolderType_98;
    private static Method $method_getGUID_99;
    private static Method $method_getGeneralProperties_100;
    private static Method $method_getGroups_101;
    private static Method $method_getHistory_102;

    public List getAssociatedObjects(String name) throws ServiceException, RemoteException {
        try {
            // The long passed to invoke identifies the remote method for this exact signature,
            // name plus parameter types. The remote side dispatches on it, so it must stay paired
            // with this method. Changing the signature without changing the number on both ends
            // breaks the call.
            Object result = ref.invoke(this, $method_getAssociatedObjects_66, new Object[]{name},
                    -8148529290345755162L);
            // The cast trusts the remote side to return a List. A null result passes through as
            // null, and any other type fails here with ClassCastException, which the
            // RuntimeException clause rethrows unchanged.
            return (List) result;
        } catch (RuntimeException e) {
           // RuntimeException is caught and rethrown first so unchecked failures keep their own
           // type instead of falling into the final Exception clause. This covers failures from
           // invoke and a ClassCastException from the result cast.
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (ServiceException e) {
           throw e;
        } catch (Exception e) {
           // Only exceptions named in the throws clause pass through unchanged. Any other checked
           // exception arrives wrapped in UnexpectedException, which is itself a RemoteException,
           // so callers never see a checked type the interface does not declare. Each method's
           // catch list must track its throws clause for this to hold.
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException,
            RemoteException {
        try {
            // This throws clause adds FileNotFoundException to the usual pair, and the catch list
            // below mirrors it one to one.
            Object result = ref.invoke(this, $method_getAttachmentContent_67, new Object[]{name},
                    -1960948503673154861L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (ServiceException e) {
           throw e;
        } catch (FileNotFoundException e) {
           // FileNotFoundException is declared by this method, so it gets its own clause. Without
           // it, a missing attachment would reach the caller as UnexpectedException.
           throw e;
        } catch (Exception e) {
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getAttribute(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttribute_68, new Object[]{name}, 2963675235010960570L);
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

    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            // Methods without parameters pass null rather than an empty array as the argument
            // list.
            Object result = ref.invoke(this, $method_getAttributes_69, null, 763275660637133954L);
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

    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAuthorizationUtil_70, null, -999185121169981046L);
            return (AuthorizationUtilInterface) result;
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

    public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException,
            RemoteException {
        try {
            // The stream is produced by the remote side and handed back as returned. The stub
            // neither opens nor closes it, so the caller owns closing it.
            Object result = ref.invoke(this, $method_getBinaryAttachment_71, new Object[]{name}, -4434508598421637295L);
            return (InputStream) result;
        } catch (RuntimeException e) {
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (ServiceException e) {
           throw e;
        } catch (FileNotFoundException e) {
           throw e;
        } catch (Exception e) {
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            // Same contract as getBinaryAttachment: FileNotFoundException passes through, and the
            // returned stream is the caller's to close.
            Object result = ref.invoke(this, $method_getBinaryFile_72, new Object[]{name}, 827945639094940671L);
            return (InputStream) result;
        } catch (RuntimeException e) {
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (ServiceException e) {
           throw e;
        } catch (FileNotFoundException e) {
           throw e;
        } catch (Exception e) {
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
        try {
            // invoke takes only objects, so the int index is boxed. An out-of-range index is not
            // checked here, and whatever the remote side throws for it comes back through the
            // clauses below.
            Object result = ref.invoke(this, $method_getChildAt_73, new Object[]{new Integer(index)}, -5303568000893013556L);
            return (PublicObjectInterface) result;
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

    public int getChildCount() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildCount_74, null, -4047708983218406137L);
            // The remote side returns the count boxed. A null result would throw
            // NullPointerException on unboxing, and that is rethrown as is.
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

    public List getChildren() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildren_75, null, -959599642688700452L);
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

    public List getChildren(String name) throws ServiceException, RemoteException {
        try {
            // This overload has its own Method field and its own number. That keeps calls to
            // getChildren() and getChildren(String) apart on the remote side, even though they
            // share a name.
            Object result = ref.invoke(this, $method_getChildren_76, new Object[]{name}, -7516628806672210400L);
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
     * Only RemoteException is declared here. Any other checked exception from the remote side,
     * ServiceException included if it is checked, reaches the caller wrapped in
     * UnexpectedException.
     */
    public Comparator getComparator() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getComparator_77, null, -2334929987352635315L);
            return (Comparator) result;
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
            Object result = ref.invoke(this, $method_getContainer_78, null, 3548151657593238510L);
            return (PublicObjectContainerInterface) result;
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

    public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            // Same exception handling as getAttachmentContent, with FileNotFoundException passed
            // through unchanged.
            Object result = ref.invoke(this, $method_getContent_79, new Object[]{name}, 2866950258644469729L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (ServiceException e) {
           throw e;
        } catch (FileNotFoundException e) {
           throw e;
        } catch (Exception e) {
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getContentCreateDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentCreateDate_80, null, -6786159478504750201L);
            // The Date comes back from the remote side. A null result passes through as null, and
            // the stub adds no default.
            return (Date) result;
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

    public ContentInfo getContentInfo() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentInfo_81, null, 8273143324107921735L);
            return (ContentInfo) result;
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

    public List getContentItems(boolean flag) throws ServiceException, RemoteException {
        try {
            // The flag is boxed to the shared Boolean constants because the argument array holds
            // only objects. TRUE or FALSE is sent as is, with no other mapping.
            Object result = ref.invoke(this, $method_getContentItems_82, new Object[]{((Boolean) (flag ? Boolean.TRUE
                    : Boolean.FALSE))}, -7352497924146843144L);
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

    public Date getContentModifyDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentModifyDate_83, null, -2539239537873965391L);
            return (Date) result;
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

    public String getCopyFrom() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getCopyFrom_84, null, -7362876929429826229L);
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

    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getCreateDate_85, null, 8951706297049082161L);
            return (Date) result;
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

    public String getDefaultPerformanceTable(boolean flag) throws ServiceException, RemoteException {
        try {
            // Same boxing as getContentItems. The flag is the only input, and what it selects is
            // decided on the remote side.
            Object result = ref.invoke(this, $method_getDefaultPerformanceTable_86, new Object[]{((Boolean) (flag ? Boolean.TRUE
                    : Boolean.FALSE))}, 6975475425026811934L);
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

    public String getDefaultScoringTaskInputTable(boolean flag) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDefaultScoringTaskInputTable_87, new Object[]{((Boolean) (flag ? Boolean.TRUE
                    : Boolean.FALSE))}, -4763147833257306257L);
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

    public String getDefaultScoringTaskOutputTable(boolean flag) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDefaultScoringTaskOutputTable_88, new Object[]{((Boolean) (flag ? Boolean.TRUE
                    : Boolean.FALSE))}, -5941773803811146752L);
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

    public String getDefaultTestTable(boolean flag) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDefaultTestTable_89, new Object[]{((Boolean) (flag ? Boolean.TRUE
                    : Boolean.FALSE))}, 8211752555124919417L);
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

    public String getDefaultTrainTable(boolean flag) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDefaultTrainTable_90, new Object[]{((Boolean) (flag ? Boolean.TRUE
                    : Boolean.FALSE))}, 7717956896189041993L);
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
     * Like getComparator, this declares no ServiceException, so the same wrapping applies to any
     * checked failure other than RemoteException.
     */
    public String getDescription() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDescription_91, null, 6422245352532609268L);
            return (String) result;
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
            Object result = ref.invoke(this, $method_getDocuments_92, null, 9220837545405194418L);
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
     * IllegalStateException is unchecked, so the RuntimeException clause already rethrows it
     * unchanged. It needs no clause of its own and appears in the throws list only as
     * documentation.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityKey_93, null, -4451258846044427579L);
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

    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityURL_94, null, -7922427105319074282L);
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

    public Date getExpirationDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getExpirationDate_95, null, -3923721967570229055L);
            return (Date) result;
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

    public List getExtensions() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getExtensions_96, null, -6484744825045916060L);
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

    public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
        try {
            // The template object is returned exactly as the remote side sends it. The cast fails
            // with ClassCastException if the type differs.
            Object result = ref.invoke(this, $method_getFolderTemplate_97, null, 6119382647453025159L);
            return (FolderTemplate) result;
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

    public String getFolderType() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFolderType_98, null, 82485119353721794L);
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
     * Same rule as getDescription: only RemoteException and unchecked exceptions pass through
     * unwrapped.
     */
    public String getGUID() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGUID_99, null, 3260985488095191836L);
            return (String) result;
        } catch (RuntimeException e) {
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (Exception e) {
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGeneralProperties_100, null, -7399677858684942998L);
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

    public List getGroups() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGroups_101, null, -563451600141922064L);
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

    public List getHistory() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getHistory_102, null, -4171200044995156183L);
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

}
