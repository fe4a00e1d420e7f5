package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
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
 * Client-side proxy for a remote analytical model. Every method sends its arguments through the
 * inherited remote reference and casts the returned object back. No state is kept here, so all
 * behaviour and all failures come from the remote end or the transport.
 */
public final class AnalyticalModel_Stub extends RemoteStub implements AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    // remote methods bound to cached Methods

    private static Method $method_getSubfolder_181;
    /**
     * The numeric suffixes only keep overloads apart. For example, getSubfolders_182 takes no
     * arguments and getSubfolders_183 takes a boolean. Each field must match the method whose hash
     * is passed beside it in the invoke call.
     */
    private static Method $method_getSubfolders_182;
    private static Method $method_getSubfolders_183;
    private static Method $method_getTextAttachment_184;
    private static Method $method_getTextFile_185;
    private static Method $method_getTotalNumberOfItems_186;
    private static Method $method_getTrackingId_187;
    private static Method $method_getType_188;
    private static Method $method_getTypeDescriptor_189;
    private static Method $method_getUsageVersion_190;
    private static Method $method_getUsedByPrototypes_191;
    private static Method $method_getUserDocument_192;
    private static Method $method_getUserProperties_193;
    private static Method $method_getUsingPrototype_194;
    private static Method $method_getVersion_195;
    private static Method $method_hasDuplicate_196;
    private static Method $method_hasDuplicateSubfolder_197;
    private static Method $method_insertChild_198;
    private static Method $method_isAuthorized_199;
    private static Method $method_isChallenger_200;
    private static Method $method_isChampion_201;
    private static Method $method_isCompatible_202;
    private static Method $method_isComplete_203;
    private static Method $method_isDeleted_204;
    private static Method $method_isDestroyed_205;
    private static Method $method_isEmpty_206;
    private static Method $method_isItemNameUnique_207;
    private static Method $method_isLoggingEnabled_208;
    private static Method $method_isObjectAlive_209;
    private static Method $method_isPublished_210;
    private static Method $method_isReadCompatible_211;
    private static Method $method_logMessage_212;
    private static Method $method_makeSubfolder_213;
    private static Method $method_makeSubfolder_214;
    private static Method $method_mapModelVarToProjectVar_215;
    private static Method $method_mapNameToFilesystem_216;
    private static Method $method_mapUrlToFilesystem_217;

    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        Object result;

        try {
            // The long constant is the hash the remote end uses to pick which method to run. It
            // must match that end for this exact signature, so renaming this method or changing
            // its parameter types needs a new value and a new Method entry together.
            result = ref.invoke(this, $method_getSubfolder_181, new Object[] { name }, 311806701885225692L);
        } catch (RuntimeException runtimeException) {
            // Unchecked exceptions from the remote end or from marshalling are rethrown as they
            // are. This clause must stay first, or the broad Exception clause below would wrap
            // them.
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            // Any checked exception not in the throws clause is wrapped in UnexpectedException,
            // which is itself a RemoteException, so callers still only see declared types.
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (FolderInterface) result;
    }

    public List getSubfolders() throws ServiceException, RemoteException {
        Object result;

        try {
            // No-argument calls pass null rather than an empty array as the parameter list.
            result = ref.invoke(this, $method_getSubfolders_182, null, -137746283044323391L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (List) result;
    }

    public List getSubfolders(boolean flag) throws ServiceException, RemoteException {
        Object result;

        try {
            // Primitive arguments travel boxed. The shared Boolean constants avoid allocating a
            // new wrapper on every call.
            result = ref.invoke(this, $method_getSubfolders_183, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -4451292950316998623L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (List) result;
    }

    public Reader getTextAttachment(String name)
            throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getTextAttachment_184, new Object[] { name }, 7208091939597851572L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            // Both I/O exceptions are declared by this method, so they are rethrown unwrapped.
            // They must stay ahead of the final Exception clause, or they would turn into
            // UnexpectedException.
            throw serviceException;
        } catch (FileNotFoundException fileNotFoundException) {
            throw fileNotFoundException;
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw unsupportedEncodingException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (Reader) result;
    }

    /**
     * The checked exceptions listed here are passed through the same way as in getTextAttachment.
     * Keep the two catch lists in step with the throws clause.
     */
    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getTextFile_185, new Object[] { name }, 7376027017139659472L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (FileNotFoundException fileNotFoundException) {
            throw fileNotFoundException;
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw unsupportedEncodingException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (Reader) result;
    }

    public int getTotalNumberOfItems() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getTotalNumberOfItems_186, null, -7302201203350212350L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        // The count arrives boxed. A null result fails here with NullPointerException, and a
        // non-Integer result fails with ClassCastException, not with a RemoteException.
        return ((Integer) result).intValue();
    }

    /**
     * Only RemoteException is declared here, so a ServiceException raised remotely would reach the
     * caller wrapped in UnexpectedException.
     */
    public int getTrackingId() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getTrackingId_187, null, -525969323502907592L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Integer) result).intValue();
    }

    public String getType() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getType_188, null, 6339767745089472097L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (String) result;
    }

    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getTypeDescriptor_189, null, -976193137741915495L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (TypeDescriptorInterface) result;
    }

    /**
     * The UsageVersion comes back as a deserialized object. Comparing it with a local value works
     * on that object, not on the remote one.
     */
    public UsageVersion getUsageVersion() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getUsageVersion_190, null, 2479627007455517193L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (UsageVersion) result;
    }

    public List getUsedByPrototypes() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getUsedByPrototypes_191, null, -871703469105856936L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (List) result;
    }

    public ContentInterface getUserDocument(String name) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getUserDocument_192, new Object[] { name }, 8708045658166172302L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (ContentInterface) result;
    }

    public Map getUserProperties() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getUserProperties_193, null, -3820836364472106488L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (Map) result;
    }

    public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getUsingPrototype_194, null, 5007665736335369826L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (MetadataInterface) result;
    }

    /**
     * version is sent as given. Any lookup or validation of it happens on the remote end.
     */
    public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getVersion_195, new Object[] { version }, -7387317183264214761L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (MetadataInterface) result;
    }

    /**
     * Both strings are sent in the order name, type. That order must match the remote signature
     * the hash stands for.
     */
    public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_hasDuplicate_196, new Object[] { name, type }, -2389882877093995115L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        // Booleans follow the same unboxing rule: the result must be a non-null Boolean, or the
        // cast or the unboxing throws on the client.
        return ((Boolean) result).booleanValue();
    }

    public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_hasDuplicateSubfolder_197, new Object[] { name }, -5634004295841982079L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * child is marshalled as an argument, so it must be serializable or itself a remote object, or
     * the call fails before reaching the remote end.
     */
    public void insertChild(PublicObjectInterface child, int index) throws ServiceException, RemoteException {
        // Nothing is returned. Completing without an exception is the only sign that the insert
        // was accepted.
        try {
            // No range check on index happens on this side. The value is boxed and sent as given.
            ref.invoke(this, $method_insertChild_198, new Object[] { child, new Integer(index) }, -1596181210257402746L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

    }

    /**
     * Each permission check is a separate round trip. Nothing is cached here, so repeated calls
     * reflect the remote state at the time of each call.
     */
    public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isAuthorized_199, new Object[] { permission }, -7458754144697034750L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    public boolean isChallenger() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isChallenger_200, null, 8816455020977366726L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    public boolean isChampion() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isChampion_201, null, 16720221959079269L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    public boolean isCompatible() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isCompatible_202, null, 4396838762240044315L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    public boolean isComplete() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isComplete_203, null, -1556684322884218357L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    public boolean isDeleted() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isDeleted_204, null, 8099807911319441201L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    public boolean isDestroyed() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isDestroyed_205, null, -1148092397092838689L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    public boolean isEmpty() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isEmpty_206, null, 9136275027625107786L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * item is marshalled like any other argument, so it must be serializable or a remote object
     * for the call to go out.
     */
    public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isItemNameUnique_207, new Object[] { item }, -3120174108419834345L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * This check is itself a remote call. Guarding a logMessage call with it saves work only when
     * building the message costs more than the extra round trip.
     */
    public boolean isLoggingEnabled(int level, String category) throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isLoggingEnabled_208, new Object[] { new Integer(level), category }, 2969419144513885340L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    public boolean isObjectAlive() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isObjectAlive_209, null, 8154455009868232890L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    public boolean isPublished() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isPublished_210, null, 7687117702155801302L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    public boolean isReadCompatible() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isReadCompatible_211, null, -5239268838906397000L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Nothing is returned. Success is signalled only by the absence of an exception.
     */
    public void logMessage(int level, String category, String message, Throwable throwable) throws RemoteException {
        try {
            // The throwable is serialized together with the message. Everything it references,
            // including its cause chain, must be serializable, or marshalling fails and surfaces
            // through the catch clauses below.
            ref.invoke(this, $method_logMessage_212, new Object[] { new Integer(level), category, message, throwable }, 906756488655417102L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

    }

    public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_makeSubfolder_213, new Object[] { name }, -1592719522784438389L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (FolderInterface) result;
    }

    /**
     * This overload is a separate remote method with its own hash and Method entry. It is not
     * routed through the one-argument form.
     */
    public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_makeSubfolder_214, new Object[] { name, description }, 9205646082851431090L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (FolderInterface) result;
    }

    public Map mapModelVarToProjectVar() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_mapModelVarToProjectVar_215, null, 6800026891525885894L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (Map) result;
    }

    /**
     * IllegalArgumentException is unchecked, so the first catch clause already rethrows it
     * unwrapped. Listing it in throws only documents it.
     */
    public String mapNameToFilesystem(int type, String name, String suffix) throws IllegalArgumentException, RemoteException {
        Object result;

        try {
            // type is boxed as Integer before sending. name and suffix follow it in the order the
            // remote signature expects.
            result = ref.invoke(this, $method_mapNameToFilesystem_216, new Object[] { new Integer(type), name, suffix }, -2603739859729675193L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (String) result;
    }

    /**
     * ServiceException is the only declared checked exception here besides RemoteException.
     * IllegalArgumentException passes through the RuntimeException clause.
     */
    public String mapUrlToFilesystem(int type, String url, String suffix) throws ServiceException, IllegalArgumentException, RemoteException {
        Object result;

        try {
            // Argument order is type, url, suffix. Swapping url and suffix would still marshal,
            // because both are Strings, and no error would appear here.
            result = ref.invoke(this, $method_mapUrlToFilesystem_217, new Object[] { new Integer(type), url, suffix }, 6144668774629123352L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (String) result;
    }
    
}
