package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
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
 * Client-side proxy for a remote report folder object. Every method forwards to the server through
 * the inherited ref and keeps no state of its own, so each call is a network round trip. All
 * methods follow one pattern: invoke, cast the result, then rethrow or wrap the exception.
 */
public final class AdHocReport_Stub extends RemoteStub implements AdHocReportingTaskInterface, ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * One reflected Method per remote operation. Each stub method must pass its own field together
     * with the matching hash. Pairing a method with another's field or hash makes the call go to
     * the wrong operation on the server, or be rejected there.
     */
    private static Method $method_isObjectAlive_185;
    private static Method $method_isReadCompatible_186;
    private static Method $method_logMessage_187;
    /**
     * The two makeSubfolder overloads need separate fields and hashes, because the hash covers the
     * parameter types as well as the name.
     */
    private static Method $method_makeSubfolder_188;
    private static Method $method_makeSubfolder_189;
    private static Method $method_mapNameToFilesystem_190;
    private static Method $method_mapUrlToFilesystem_191;
    private static Method $method_moveMembersOnOverflow_192;
    private static Method $method_moveTo_193;
    private static Method $method_newChild_194;
    private static Method $method_newServiceObject_195;
    private static Method $method_refresh_196;
    private static Method $method_removeAccessControl_197;
    private static Method $method_removeAssociation_198;
    private static Method $method_removeChild_199;
    private static Method $method_removeDocument_200;
    private static Method $method_removeExtension_201;
    private static Method $method_removeGroup_202;
    private static Method $method_removeImplementor_203;
    private static Method $method_removeItem_204;
    private static Method $method_removeKeyword_205;
    private static Method $method_removeObjectProperty_206;
    private static Method $method_removePermissions_207;
    private static Method $method_removePrompt_208;
    private static Method $method_removePropertySet_209;
    private static Method $method_removeResponsibleParty_210;
    private static Method $method_removeSubfolder_211;
    private static Method $method_removeUsedByPrototype_212;
    private static Method $method_removeUserAttribute_213;
    private static Method $method_rollback_214;
    private static Method $method_setAttribute_215;
    private static Method $method_setAttributes_216;
    private static Method $method_setCodePath_217;
    private static Method $method_setContentCreateDate_218;
    private static Method $method_setContentModifyDate_219;

    /**
     * The answer comes from the server, so a connection that can't be reached shows up as a
     * RemoteException, not as a return value.
     */
    public boolean isObjectAlive() throws ServiceException, RemoteException {
        try {
            // The long is the method hash RMI uses to find the operation on the server. It must
            // match the server's interface, so changing the name or parameters of the interface
            // method means this value and the Method field must change together. A call with no
            // arguments passes a null array rather than an empty one.
            Object result = ref.invoke(this, $method_isObjectAlive_185, (Object[]) null, 8154455009868232890L);
            // The result arrives boxed. The cast assumes the server sent a Boolean; any other type
            // fails with ClassCastException, which leaves through the RuntimeException clause.
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException ex) {
            // Unchecked exceptions pass through untouched. This clause has to stay ahead of catch
            // (Exception), or they would be wrapped in UnexpectedException.
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            // ServiceException is declared by this method, so it is rethrown as is. Methods that
            // don't declare it have no such clause.
            throw ex;
        } catch (Exception ex) {
            // Any other checked exception is not in the throws clause, so it is wrapped in
            // UnexpectedException, itself a RemoteException, with the original kept as the cause.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException, so any other checked exception from the call,
     * ServiceException included, ends up wrapped in UnexpectedException.
     */
    public boolean isReadCompatible() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isReadCompatible_186, (Object[]) null, -5239268838906397000L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void logMessage(int level, String source, String message, Throwable cause) throws RemoteException {
        try {
            // Primitive arguments are boxed because invoke takes an Object array. The array order
            // must match the parameter order of the remote method: level, source, message, cause.
            ref.invoke(this, $method_logMessage_187, new Object[]{new Integer(level), source, message, cause}, 906756488655417102L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            // Same operation name as the next method, but a different field and hash. Mixing them
            // up would call the overload with the wrong number of arguments.
            Object result = ref.invoke(this, $method_makeSubfolder_188, new Object[]{name}, -1592719522784438389L);
            return (FolderInterface) result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_makeSubfolder_189, new Object[]{name, description}, 9205646082851431090L);
            return (FolderInterface) result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * IllegalArgumentException is unchecked, so the RuntimeException clause rethrows it; listing
     * it in the throws clause adds no catch of its own.
     */
    public String mapNameToFilesystem(int mapType, String value, String suffix) throws IllegalArgumentException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_mapNameToFilesystem_190, new Object[]{new Integer(mapType), value, suffix}, -2603739859729675193L);
            return (String) result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Unlike mapNameToFilesystem, this one also declares ServiceException, so that exception is
     * rethrown instead of wrapped.
     */
    public String mapUrlToFilesystem(int mapType, String value, String suffix) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_mapUrlToFilesystem_191, new Object[]{new Integer(mapType), value, suffix}, 6144668774629123352L);
            return (String) result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_moveMembersOnOverflow_192, (Object[]) null, -3017997695512880933L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_moveTo_193, new Object[]{folder}, 7580459055171175779L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * A null result passes the cast and is returned as is. A result of another type fails with
     * ClassCastException.
     */
    public PublicObjectInterface newChild(String name, String type) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_newChild_194, new Object[]{name, type}, -8642708394687445570L);
            return (PublicObjectInterface) result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The result is returned without a cast, so the caller gets whatever object the server
     * produced, null included.
     */
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_newServiceObject_195, (Object[]) null, -1437652691020425890L);
            return result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void refresh() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_refresh_196, (Object[]) null, -1839555486148286050L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeAccessControl_197, new Object[]{entry}, -1862049023385373997L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeAssociation(MetadataInterface associated) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeAssociation_198, new Object[]{associated}, -8758338492709473604L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeChild_199, new Object[]{child}, -8864067691836523255L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeDocument_200, new Object[]{document}, -626157738803042824L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeExtension(String extensionName) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeExtension_201, new Object[]{extensionName}, -2243322018182452874L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeGroup_202, new Object[]{group}, -3683212088916611931L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeImplementor_203, new Object[]{implementor}, -4242807329324674108L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeItem_204, new Object[]{item}, 6453807741325920756L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException. A ServiceException from the server arrives wrapped in
     * UnexpectedException, not as a ServiceException.
     */
    public void removeKeyword(String keyword) throws RemoteException {
        try {
            ref.invoke(this, $method_removeKeyword_205, new Object[]{keyword}, -2945422562335956220L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeObjectProperty_206, new Object[]{property}, 8562020026125038827L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Both lists go out in a single call, as one two-element argument array in the order
     * identities, permissions.
     */
    public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePermissions_207, new Object[]{identities, permissions}, -1430451686368349931L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePrompt_208, new Object[]{prompt}, 4878571439251676625L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePropertySet_209, new Object[]{propertySet}, -1762761268643204279L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeResponsibleParty_210, new Object[]{responsibility}, 4830765569045425021L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeSubfolder_211, new Object[]{name}, -740700155480035133L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUsedByPrototype_212, new Object[]{prototype}, -4720865520760467769L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeUserAttribute(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUserAttribute_213, new Object[]{name}, 8882137528149707820L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void rollback() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_rollback_214, (Object[]) null, -2202008398766919932L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttribute_215, new Object[]{name, value}, -2458388572954640062L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The whole map is sent in one call. Calling setAttribute once per entry would cost one round
     * trip each.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttributes_216, new Object[]{attributes}, 8200640145628384533L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException, like removeKeyword, so no ServiceException clause is needed.
     */
    public void setCodePath(String codePath) throws RemoteException {
        try {
            ref.invoke(this, $method_setCodePath_217, new Object[]{codePath}, -2242342926925262527L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * A null date is passed through unchanged. This stub does no checking of its own.
     */
    public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentCreateDate_218, new Object[]{date}, -3026614709938785542L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentModifyDate_219, new Object[]{date}, -5147168707197780719L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
}
