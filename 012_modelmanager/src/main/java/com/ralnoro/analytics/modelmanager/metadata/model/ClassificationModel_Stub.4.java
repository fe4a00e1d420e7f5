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
 * The stub class for remote access of {@link ClassificationModel} interfaces.
 * 
 */
public final class ClassificationModel_Stub extends RemoteStub implements ClassificationModelInterface, 
  PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, 
  PublicObjectInterface, MetadataInterface, Remote 
{
    // Method handles passed to the remote reference on each call
    private static Method $method_getAttachmentContent_68;
    private static Method $method_getAttribute_69;
    private static Method $method_getAttributes_70;
    private static Method $method_getAuthorizationUtil_71;
    private static Method $method_getBinaryAttachment_72;
    private static Method $method_getBinaryFile_73;
    private static Method $method_getChildAt_74;
    private static Method $method_getChildCount_75;
    private static Method $method_getChildren_76;
    private static Method $method_getChildren_77;
    private static Method $method_getComparator_78;
    private static Method $method_getContainer_79;
    private static Method $method_getContent_80;
    private static Method $method_getContentCreateDate_81;
    private static Method $method_getContentInfo_82;
    private static Method $method_getContentItems_83;
    private static Method $method_getContentModifyDate_84;
    private static Method $method_getCopyFrom_85;
    private static Method $method_getCreateDate_86;
    private static Method $method_getDefaultPerformanceTable_87;
    private static Method $method_getDefaultScoringTaskInputTable_88;
    private static Method $method_getDefaultScoringTaskOutputTable_89;
    private static Method $method_getDefaultTestTable_90;
    private static Method $method_getDefaultTrainTable_91;
    private static Method $method_getDescription_92;
    private static Method $method_getDocuments_93;
    private static Method $method_getEntityKey_94;
    private static Method $method_getEntityURL_95;
    private static Method $method_getExpirationDate_96;
    private static Method $method_getExtensions_97;
    private static Method $method_getFolderTemplate_98;
    private static Method $method_getFolderType_99;
    private static Method $method_getGUID_100;
    private static Method $method_getGeneralProperties_101;
    private static Method $method_getGroups_102;
    private static Method $method_getHistory_103;
    private static Method $method_getHistoryAsString_104;
    private static Method $method_getIdentifier_105;

    /**
     * Every method below follows one pattern. It forwards the call through the remote reference,
     * casts the reply to the declared return type, and lets only the declared exceptions through
     * unchanged. Keep each signature in step with the remote interface, because the call is
     * matched by the hash passed to invoke.
     */
    public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            // The long argument is the method hash the receiving side uses to pick the method. It
            // must stay paired with this signature and this Method handle. A copied call with a
            // mismatched hash reaches a different method or fails on the remote side.
            Object result = ref.invoke(this, $method_getAttachmentContent_68, new Object[] {name}, -1960948503673154861L);
            // A reply of another type raises ClassCastException here, inside the try, so it leaves
            // through the RuntimeException branch instead of being wrapped.
            return ((ContentInterface) result);
        } catch (RuntimeException e) {
            // This catch must stay ahead of the Exception branch. Without it, unchecked exceptions
            // from the call would reach the caller wrapped in UnexpectedException instead of as
            // thrown.
            throw e;
        } catch (RemoteException e) {
            // RemoteException and FileNotFoundException are both IOException subclasses, but
            // neither extends the other, so their order among these catches does not matter.
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            // A checked exception that the signature does not declare is wrapped so this method
            // keeps its throws clause. The original exception is available to callers as the
            // cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getAttribute(String name) throws ServiceException, RemoteException {
        try {
            // A call with one argument passes it in a new single-element array, in the order of
            // the remote method's parameters.
            Object result = ref.invoke(this, $method_getAttribute_69, new Object[] {name}, 2963675235010960570L);
            return ((String) result);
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
            // Methods without parameters pass null for the argument list rather than an empty
            // array.
            Object result = ref.invoke(this, $method_getAttributes_70, null, 763275660637133954L);
            return ((Map) result);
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
            Object result = ref.invoke(this, $method_getAuthorizationUtil_71, null, -999185121169981046L);
            return ((AuthorizationUtilInterface) result);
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

    public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getBinaryAttachment_72, new Object[] {name}, -4434508598421637295L);
            return ((InputStream) result);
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

    public InputStream getBinaryFile(final String fileName) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getBinaryFile_73, new Object[] {fileName}, 827945639094940671L);
            return ((InputStream) result);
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
            // The int index is boxed into an Integer for the Object[] argument list. Nothing
            // checks its range here, so an out-of-range index is left to the remote side to
            // reject.
            Object result = ref.invoke(this, $method_getChildAt_74, new Object[] {index}, -5303568000893013556L);
            return ((PublicObjectInterface) result);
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
            Object result = ref.invoke(this, $method_getChildCount_75, null, -4047708983218406137L);
            // The reply is unboxed from Integer. A null reply throws NullPointerException here,
            // which leaves through the RuntimeException branch.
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
            Object result = ref.invoke(this, $method_getChildren_76, null, -959599642688700452L);
            return ((List) result);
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
     * This overloads getChildren(), so it needs its own Method handle and hash. Reusing the
     * no-argument pair would invoke the wrong overload.
     */
    public List getChildren(String objName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildren_77, new Object[] {objName}, -7516628806672210400L);
            return ((List) result);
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
     * Only RemoteException is declared here. Any other checked exception from the remote side
     * therefore reaches the caller wrapped in UnexpectedException.
     */
    public Comparator getComparator() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getComparator_78, null, -2334929987352635315L);
            return ((Comparator) result);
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
            Object result = ref.invoke(this, $method_getContainer_79, null, 3548151657593238510L);
            return ((PublicObjectContainerInterface) result);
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

    public ContentInterface getContent(final String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContent_80, new Object[] {name}, 2866950258644469729L);
            return ((ContentInterface) result);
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
            Object result = ref.invoke(this, $method_getContentCreateDate_81, null, -6786159478504750201L);
            return ((Date) result);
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
            Object result = ref.invoke(this, $method_getContentInfo_82, null, 8273143324107921735L);
            return ((ContentInfo) result);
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

    public List getContentItems(boolean validReferences) throws ServiceException, RemoteException {
        try {
            // The boolean is passed as the shared Boolean.TRUE or Boolean.FALSE constant, because
            // the argument list holds objects only.
            Object result = ref.invoke(this, $method_getContentItems_83, new Object[] {validReferences ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
            return ((List) result);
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
            Object result = ref.invoke(this, $method_getContentModifyDate_84, null, -2539239537873965391L);
            return ((Date) result);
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
            Object result = ref.invoke(this, $method_getCopyFrom_85, null, -7362876929429826229L);
            return ((String) result);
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
            Object result = ref.invoke(this, $method_getCreateDate_86, null, 8951706297049082161L);
            return ((Date) result);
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
     * The flag is packed the same way as in getContentItems. Its meaning is decided on the remote
     * side.
     */
    public String getDefaultPerformanceTable(boolean flag) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDefaultPerformanceTable_87, new Object[] {flag ? Boolean.TRUE : Boolean.FALSE}, 6975475425026811934L);
            return ((String) result);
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
            Object result = ref.invoke(this, $method_getDefaultScoringTaskInputTable_88, new Object[] {flag ? Boolean.TRUE : Boolean.FALSE}, -4763147833257306257L);
            return ((String) result);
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
            Object result = ref.invoke(this, $method_getDefaultScoringTaskOutputTable_89, new Object[] {flag ? Boolean.TRUE : Boolean.FALSE}, -5941773803811146752L);
            return ((String) result);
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
            Object result = ref.invoke(this, $method_getDefaultTestTable_90, new Object[] {flag ? Boolean.TRUE : Boolean.FALSE}, 8211752555124919417L);
            return ((String) result);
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
            Object result = ref.invoke(this, $method_getDefaultTrainTable_91, new Object[] {flag ? Boolean.TRUE : Boolean.FALSE}, 7717956896189041993L);
            return ((String) result);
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
     * Like getComparator, this declares only RemoteException, so every other checked exception is
     * wrapped in UnexpectedException.
     */
    public String getDescription() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDescription_92, null, 6422245352532609268L);
            return ((String) result);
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
            Object result = ref.invoke(this, $method_getDocuments_93, null, 9220837545405194418L);
            return ((List) result);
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
     * IllegalStateException is unchecked, so the RuntimeException branch handles it and it needs
     * no catch of its own.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityKey_94, null, -4451258846044427579L);
            return ((String) result);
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
            Object result = ref.invoke(this, $method_getEntityURL_95, null, -7922427105319074282L);
            return ((String) result);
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
            Object result = ref.invoke(this, $method_getExpirationDate_96, null, -3923721967570229055L);
            return ((Date) result);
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
            Object result = ref.invoke(this, $method_getExtensions_97, null, -6484744825045916060L);
            return ((List) result);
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
            Object result = ref.invoke(this, $method_getFolderTemplate_98, null, 6119382647453025159L);
            return ((FolderTemplate) result);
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
            Object result = ref.invoke(this, $method_getFolderType_99, null, 82485119353721794L);
            return ((String) result);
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
     * Like getComparator, this declares only RemoteException, so every other checked exception is
     * wrapped in UnexpectedException.
     */
    public String getGUID() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGUID_100, null, 3260985488095191836L);
            return ((String) result);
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
            Object result = ref.invoke(this, $method_getGeneralProperties_101, null, -7399677858684942998L);
            return ((Map) result);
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
            Object result = ref.invoke(this, $method_getGroups_102, null, -563451600141922064L);
            return ((List) result);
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
            Object result = ref.invoke(this, $method_getHistory_103, null, -4171200044995156183L);
            return ((List) result);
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

    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getHistoryAsString_104, null, 6644789292711526358L);
            return ((String) result);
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

    public String getIdentifier() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIdentifier_105, null, -8978735495292764410L);
            return ((String) result);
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
