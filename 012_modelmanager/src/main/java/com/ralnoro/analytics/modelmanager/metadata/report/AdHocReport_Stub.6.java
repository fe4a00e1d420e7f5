package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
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
 * Client-side proxy for a remote ad hoc report object. Every interface method is forwarded through
 * the inherited remote reference ref, so each call is a network round trip and can fail with
 * RemoteException even for a plain getter. The set of methods must stay in step with the remote
 * interfaces listed here.
 */
public final class AdHocReport_Stub extends RemoteStub implements AdHocReportingTaskInterface, ReportingTaskInterface,
        MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * Each field holds the reflected Method passed to ref.invoke for one remote operation, and it
     * must be set before the matching method is called. The numeric suffixes only keep the names
     * apart, including for overloads.
     */
    private static Method $method_getResourceFolder_148;
    private static Method $method_getResponsibleParties_149;
    private static Method $method_getSASCode_150;
    private static Method $method_getSASCodeVersion_151;
    private static Method $method_getSASLog_152;
    private static Method $method_getSASLogVersion_153;
    private static Method $method_getSASOutput_154;
    private static Method $method_getServerName_155;
    private static Method $method_getState_156;
    private static Method $method_getSubfolder_157;
    /**
     * getSubfolders has two fields because the no-argument and boolean overloads are separate
     * remote operations, each with its own Method and hash.
     */
    private static Method $method_getSubfolders_158;
    private static Method $method_getSubfolders_159;
    private static Method $method_getTemplate_160;
    private static Method $method_getTemplateName_161;
    private static Method $method_getTextAttachment_162;
    private static Method $method_getTextFile_163;
    private static Method $method_getTotalNumberOfItems_164;
    private static Method $method_getTrackingId_165;
    private static Method $method_getTransformationCode_166;
    private static Method $method_getType_167;
    private static Method $method_getTypeDescriptor_168;
    private static Method $method_getUsageVersion_169;
    private static Method $method_getUsedByPrototypes_170;
    private static Method $method_getUserCode_171;
    private static Method $method_getUserProperties_172;
    private static Method $method_getUsingPrototype_173;
    private static Method $method_getVersion_174;
    private static Method $method_hasDuplicate_175;
    private static Method $method_hasDuplicateSubfolder_176;
    private static Method $method_insertChild_177;
    private static Method $method_isAuthorized_178;
    private static Method $method_isCompatible_179;
    private static Method $method_isDeleted_180;
    private static Method $method_isDestroyed_181;
    private static Method $method_isEmpty_182;
    private static Method $method_isItemNameUnique_183;
    private static Method $method_isLoggingEnabled_184;

    public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
        try {
            // The null argument array means the remote method takes no parameters. The long is the
            // method hash the remote side uses to pick the operation. It must match the hash for
            // this exact signature, so renaming the method or changing its parameter list needs a
            // new hash, or dispatch fails.
            Object result = ref.invoke(this, $method_getResourceFolder_148, null, -1093216812260779546L);
            return (ResourceInterface) result;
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

    public List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResponsibleParties_149, null, -2103850685834747036L);
            return (List) result;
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

    public String getSASCode() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSASCode_150, null, -1754867573293391146L);
            return (String) result;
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

    public String getSASCodeVersion(String arg) throws ServiceException, RemoteException {
        try {
            // The argument travels in a one-element array whose order must match the remote
            // method's parameter order.
            Object result = ref.invoke(this, $method_getSASCodeVersion_151, new Object[] { arg }, -5870806515026611975L);
            return (String) result;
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

    public String getSASLog() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSASLog_152, null, 8797569388125271251L);
            return (String) result;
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

    public String getSASLogVersion(String arg) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSASLogVersion_153, new Object[] { arg }, 4147111814940130480L);
            return (String) result;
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

    public String getSASOutput() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSASOutput_154, null, 5376109252119640664L);
            return (String) result;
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

    /**
     * Only RemoteException is declared here. A ServiceException raised remotely would therefore
     * reach the caller wrapped in UnexpectedException, not as ServiceException.
     */
    public String getServerName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getServerName_155, null, -8860807504110107708L);
            return (String) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public int getState() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getState_156, null, 905183520575560769L);
            // The result is unboxed from Integer. A null result throws NullPointerException inside
            // the try, and the RuntimeException clause passes it through unchanged.
            return ((Integer) result).intValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public FolderInterface getSubfolder(String arg) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolder_157, new Object[] { arg }, 311806701885225692L);
            return (FolderInterface) result;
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

    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolders_158, null, -137746283044323391L);
            return (List) result;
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

    public List getSubfolders(boolean arg) throws ServiceException, RemoteException {
        try {
            // The boolean is boxed to one of the shared Boolean constants because ref.invoke
            // accepts only objects.
            Object result = ref.invoke(this, $method_getSubfolders_159, new Object[] { arg ? Boolean.TRUE : Boolean.FALSE }, -4451292950316998623L);
            return (List) result;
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

    public ReportTemplate getTemplate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTemplate_160, null, 6701898502051135154L);
            return (ReportTemplate) result;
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

    public String getTemplateName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTemplateName_161, null, -53140803014610471L);
            return (String) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The two stream-related checked exceptions are rethrown as declared, alongside the common
     * cases. Both, like RemoteException, extend IOException without extending each other, so their
     * relative order carries no meaning, but all of them must come before the final Exception
     * catch.
     */
    public Reader getTextAttachment(String arg) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextAttachment_162, new Object[] { arg }, 7208091939597851572L);
            return (Reader) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (FileNotFoundException filenotfoundexception) {
            throw filenotfoundexception;
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            throw unsupportedencodingexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same exception contract as getTextAttachment; only the Method object and the hash differ.
     */
    public Reader getTextFile(String arg) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextFile_163, new Object[] { arg }, 7376027017139659472L);
            return (Reader) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (FileNotFoundException filenotfoundexception) {
            throw filenotfoundexception;
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            throw unsupportedencodingexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public int getTotalNumberOfItems() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTotalNumberOfItems_164, null, -7302201203350212350L);
            // The count is unboxed from Integer, so a null result surfaces as NullPointerException
            // rather than as zero.
            return ((Integer) result).intValue();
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

    /**
     * Declares only RemoteException, so any other checked failure from the remote side arrives as
     * UnexpectedException.
     */
    public int getTrackingId() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTrackingId_165, null, -525969323502907592L);
            return ((Integer) result).intValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getTransformationCode() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTransformationCode_166, null, 3278087357463724404L);
            return (List) result;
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

    /**
     * Declares only RemoteException, so the ServiceException clause used by the neighbouring
     * getters is absent here.
     */
    public String getType() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getType_167, null, 6339767745089472097L);
            return (String) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTypeDescriptor_168, null, -976193137741915495L);
            return (TypeDescriptorInterface) result;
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

    /**
     * The UsageVersion value arrives through RMI marshalling, so whatever comes back must be
     * transferable by RMI.
     */
    public UsageVersion getUsageVersion() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsageVersion_169, null, 2479627007455517193L);
            return (UsageVersion) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getUsedByPrototypes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsedByPrototypes_170, null, -871703469105856936L);
            return (List) result;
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

    public String getUserCode() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUserCode_171, null, 439167667722546038L);
            return (String) result;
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

    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUserProperties_172, null, -3820836364472106488L);
            return (Map) result;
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

    public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsingPrototype_173, null, 5007665736335369826L);
            return (MetadataInterface) result;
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

    public MetadataInterface getVersion(String arg) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getVersion_174, new Object[] { arg }, -7387317183264214761L);
            return (MetadataInterface) result;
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

    /**
     * Both strings are sent in declared order. Swapping them in the array would raise no error,
     * since both have the same type, but each value would reach the wrong remote parameter.
     */
    public boolean hasDuplicate(String arg_1, String arg_2) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_hasDuplicate_175, new Object[] { arg_1, arg_2 }, -2389882877093995115L);
            return ((Boolean) result).booleanValue();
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

    public boolean hasDuplicateSubfolder(String arg) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_hasDuplicateSubfolder_176, new Object[] { arg }, -5634004295841982079L);
            return ((Boolean) result).booleanValue();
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

    /**
     * The remote method returns nothing, so the invoke result is discarded. The int is boxed into
     * an Integer after the object argument to keep the remote parameter order.
     */
    public void insertChild(PublicObjectInterface arg_1, int arg_2) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_insertChild_177, new Object[] { arg_1, new Integer(arg_2) }, -1596181210257402746L);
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

    /**
     * The Boolean result is unboxed, so a null reply surfaces as NullPointerException through the
     * RuntimeException clause.
     */
    public boolean isAuthorized(String arg) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isAuthorized_178, new Object[] { arg }, -7458754144697034750L);
            return ((Boolean) result).booleanValue();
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

    /**
     * This check and the isDeleted and isDestroyed checks below declare only RemoteException. The
     * answer comes from the remote object on every call and is not cached here.
     */
    public boolean isCompatible() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isCompatible_179, null, 4396838762240044315L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isDeleted() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDeleted_180, null, 8099807911319441201L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isDestroyed() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDestroyed_181, null, -1148092397092838689L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Unlike the other state checks, this one declares ServiceException, so remote service
     * failures are rethrown as themselves.
     */
    public boolean isEmpty() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isEmpty_182, null, 9136275027625107786L);
            return ((Boolean) result).booleanValue();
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

    /**
     * The MetadataInterface argument is handed to RMI unchanged: a remote object travels as its
     * stub, and anything else must be serializable to be sent.
     */
    public boolean isItemNameUnique(MetadataInterface arg) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isItemNameUnique_183, new Object[] { arg }, -3120174108419834345L);
            return ((Boolean) result).booleanValue();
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

    /**
     * Mixed argument array: the int is boxed into an Integer first, then the string follows,
     * matching the remote parameter order. Only RemoteException is declared, so a remote
     * ServiceException would arrive wrapped in UnexpectedException.
     */
    public boolean isLoggingEnabled(int arg_1, String arg_2) throws RemoteException {
        try {
            Object result = ref
                    .invoke(this, $method_isLoggingEnabled_184, new Object[] { new Integer(arg_1), arg_2 }, 2969419144513885340L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

}
