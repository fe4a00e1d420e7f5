package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote version folder. Every method packs its arguments, forwards the
 * call through the inherited ref, and converts the reply back to the declared type. No state is
 * kept here beyond the shared Method fields.
 */
public final class Version_Stub
    extends RemoteStub
    implements VersionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Every method in this class follows the same shape: build the argument array, invoke with the
     * matching Method field and hash, cast the result, then sort out the exceptions.
     */
    public boolean isLoggingEnabled(int level, java.lang.String name) throws RemoteException {
        try {
            Object args[] = new Object[2];
            // The argument array holds only objects, so a primitive int is boxed before it is
            // sent.
            args[0] = new Integer(level);
            // Array positions must match the parameter order of the remote method, because the
            // server reads the arguments by position.
            args[1] = name;
            // The long is the method hash that identifies which remote method to run. It must stay
            // paired with this Method field, or the server will reject the call or dispatch the
            // wrong one.
            Object result = ref.invoke(this, $method_isLoggingEnabled_186, args, 2969419144513885340L);
            // A null reply would throw NullPointerException here when booleanValue is called. The
            // cast to Boolean alone lets null through.
            return ((Boolean) result).booleanValue();
        } catch(RuntimeException e) {
	        // RuntimeException is caught first so unchecked failures pass through unchanged
	        // instead of being wrapped by the final Exception clause.
	        throw e;
        } catch(RemoteException e) {
	        // Declared RemoteException, including transport failures, reaches the caller as is.
	        throw e;
        } catch(Exception e) {
	        // Any checked exception the signature does not declare is wrapped, because Java will
	        // not let it be rethrown directly. Callers receive it as a RemoteException subtype.
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public boolean isObjectAlive() throws ServiceException, RemoteException {
        try {
            // A method with no parameters passes null instead of an empty argument array.
            Object result = ref.invoke(this, $method_isObjectAlive_187, null, 8154455009868232890L);
            return ((Boolean) result).booleanValue();
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        // ServiceException is declared here, so it is rethrown as is. Methods that do not
	        // declare it let it fall into the UnexpectedException wrapper instead.
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public boolean isReadCompatible() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isReadCompatible_188, null, -5239268838906397000L);
            return ((Boolean) result).booleanValue();
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public boolean isRetired() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isRetired_189, null, -3198884923706598455L);
            return ((Boolean) result).booleanValue();
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * The Throwable argument is serialized along with the message, so it and any cause chain must
     * be serializable for the call to succeed.
     */
    public void logMessage(int level, java.lang.String name, java.lang.String message, Throwable throwable) throws RemoteException {
        try {
            Object args[] = new Object[4];
            args[0] = new Integer(level);
            args[1] = name;
            args[2] = message;
            args[3] = throwable;
            // A void call ignores the reply. Only an exception signals failure.
            ref.invoke(this, $method_logMessage_190, args, 906756488655417102L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Both makeSubfolder overloads share a name but use separate Method fields and hashes.
     * Swapping them would run the wrong overload on the server.
     */
    public FolderInterface makeSubfolder(java.lang.String name) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = name;
            Object result = ref.invoke(this, $method_makeSubfolder_191, args, -1592719522784438389L);
            // The returned folder is whatever the server sent back. It may be a stub for a remote
            // folder rather than a local copy.
            return ((FolderInterface) result);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public FolderInterface makeSubfolder(java.lang.String name, java.lang.String description) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = description;
            Object result = ref.invoke(this, $method_makeSubfolder_192, args, 9205646082851431090L);
            return ((FolderInterface) result);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * IllegalArgumentException is unchecked, so it is handled by the RuntimeException clause and
     * reaches the caller unwrapped.
     */
    public java.lang.String mapNameToFilesystem(int type, java.lang.String name, java.lang.String extension) throws IllegalArgumentException, RemoteException {
        try {
            Object args[] = new Object[3];
            args[0] = new Integer(type);
            args[1] = name;
            args[2] = extension;
            Object result = ref.invoke(this, $method_mapNameToFilesystem_193, args, -2603739859729675193L);
            return ((java.lang.String) result);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * This declares both ServiceException and IllegalArgumentException, and each passes through
     * unchanged.
     */
    public java.lang.String mapUrlToFilesystem(int type, java.lang.String url, java.lang.String extension) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            Object args[] = new Object[3];
            args[0] = new Integer(type);
            args[1] = url;
            args[2] = extension;
            Object result = ref.invoke(this, $method_mapUrlToFilesystem_194, args, 6144668774629123352L);
            return ((java.lang.String) result);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_moveMembersOnOverflow_195, null, -3017997695512880933L);
            return ((Boolean) result).booleanValue();
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = folder;
            ref.invoke(this, $method_moveTo_196, args, 7580459055171175779L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * The new child is created on the server side. The caller only gets back the reply cast to
     * PublicObjectInterface.
     */
    public PublicObjectInterface newChild(java.lang.String name, java.lang.String type) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = type;
            Object result = ref.invoke(this, $method_newChild_197, args, -8642708394687445570L);
            return ((PublicObjectInterface) result);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * The reply is returned without a cast, so the caller decides its type.
     */
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_newServiceObject_198, null, -1437652691020425890L);
            return result;
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void refresh() throws ServiceException, RemoteException {
        try {
            // No arguments are sent and no reply is read. Success is only the absence of an
            // exception.
            ref.invoke(this, $method_refresh_199, null, -1839555486148286050L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeAccessControl(AccessControlEntryInterface accessControlEntry) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = accessControlEntry;
            ref.invoke(this, $method_removeAccessControl_200, args, -1862049023385373997L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = metadata;
            ref.invoke(this, $method_removeAssociation_201, args, -8758338492709473604L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = child;
            ref.invoke(this, $method_removeChild_202, args, -8864067691836523255L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = document;
            ref.invoke(this, $method_removeDocument_203, args, -626157738803042824L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeExtension(java.lang.String name) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = name;
            ref.invoke(this, $method_removeExtension_204, args, -2243322018182452874L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = group;
            ref.invoke(this, $method_removeGroup_205, args, -3683212088916611931L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeImplementor(SoftwareComponentInterface softwareComponent) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = softwareComponent;
            ref.invoke(this, $method_removeImplementor_206, args, -4242807329324674108L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = item;
            ref.invoke(this, $method_removeItem_207, args, 6453807741325920756L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeKeyword(java.lang.String keyword) throws RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = keyword;
            ref.invoke(this, $method_removeKeyword_208, args, -2945422562335956220L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = property;
            ref.invoke(this, $method_removeObjectProperty_209, args, 8562020026125038827L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Both lists are sent in this order, identities first and permissions second. Their contents
     * must be serializable or the call fails before reaching the server.
     */
    public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[2];
            args[0] = identities;
            args[1] = permissions;
            ref.invoke(this, $method_removePermissions_210, args, -1430451686368349931L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = prompt;
            ref.invoke(this, $method_removePrompt_211, args, 4878571439251676625L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = propertySet;
            ref.invoke(this, $method_removePropertySet_212, args, -1762761268643204279L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = responsibility;
            ref.invoke(this, $method_removeResponsibleParty_213, args, 4830765569045425021L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeSubfolder(java.lang.String name) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = name;
            ref.invoke(this, $method_removeSubfolder_214, args, -740700155480035133L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = prototype;
            ref.invoke(this, $method_removeUsedByPrototype_215, args, -4720865520760467769L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void removeUserAttribute(java.lang.String name) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = name;
            ref.invoke(this, $method_removeUserAttribute_216, args, 8882137528149707820L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void rollback() throws ServiceException, RemoteException {
        try {
            // This takes effect only on the remote object. Nothing held locally by this proxy is
            // reset.
            ref.invoke(this, $method_rollback_217, null, -2202008398766919932L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void setAttribute(java.lang.String name, java.lang.String value) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = value;
            ref.invoke(this, $method_setAttribute_218, args, -2458388572954640062L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * The whole map is sent in one call. Its keys and values must be serializable.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = attributes;
            ref.invoke(this, $method_setAttributes_219, args, 8200640145628384533L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * The model is passed as an argument like any other. Whether the server sees the same object
     * or a copy depends on whether it is an exported remote object.
     */
    public void setChampionModel(AnalyticalModelInterface model) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = model;
            ref.invoke(this, $method_setChampionModel_220, args, -5260378018277077199L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = date;
            ref.invoke(this, $method_setContentCreateDate_221, args, -3026614709938785542L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Each field holds the reflected interface method passed to ref.invoke by the method of the
     * same name. The numeric suffix keeps the two makeSubfolder entries apart.
     */
    private static Method $method_isLoggingEnabled_186;
    private static Method $method_isObjectAlive_187;
    private static Method $method_isReadCompatible_188;
    private static Method $method_isRetired_189;
    private static Method $method_logMessage_190;
    private static Method $method_makeSubfolder_191;
    private static Method $method_makeSubfolder_192;
    private static Method $method_mapNameToFilesystem_193;
    private static Method $method_mapUrlToFilesystem_194;
    private static Method $method_moveMembersOnOverflow_195;
    private static Method $method_moveTo_196;
    private static Method $method_newChild_197;
    private static Method $method_newServiceObject_198;
    private static Method $method_refresh_199;
    private static Method $method_removeAccessControl_200;
    private static Method $method_removeAssociation_201;
    private static Method $method_removeChild_202;
    private static Method $method_removeDocument_203;
    private static Method $method_removeExtension_204;
    private static Method $method_removeGroup_205;
    private static Method $method_removeImplementor_206;
    private static Method $method_removeItem_207;
    private static Method $method_removeKeyword_208;
    private static Method $method_removeObjectProperty_209;
    private static Method $method_removePermissions_210;
    private static Method $method_removePrompt_211;
    private static Method $method_removePropertySet_212;
    private static Method $method_removeResponsibleParty_213;
    private static Method $method_removeSubfolder_214;
    private static Method $method_removeUsedByPrototype_215;
    private static Method $method_removeUserAttribute_216;
    private static Method $method_rollback_217;
    private static Method $method_setAttribute_218;
    private static Method $method_setAttributes_219;
    private static Method $method_setChampionModel_220;
    private static Method $method_setContentCreateDate_221;
}
