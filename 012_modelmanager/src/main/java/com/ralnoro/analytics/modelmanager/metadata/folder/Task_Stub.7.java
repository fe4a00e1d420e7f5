package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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
import java.util.List;

/**
 * Remote stub that forwards each call through the remote reference, covering
 * folder queries, subfolder handling, filesystem mapping and removal operations.
 */
public final class Task_Stub
    extends RemoteStub
    implements TaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * Each static Method field identifies one remote operation and is passed to ref.invoke with
     * that operation's hash. It must be non-null before the matching method is called.
     */
    private static Method $method_hasDuplicateSubfolder_148;

    private static Method $method_insertChild_149;

    private static Method $method_isAuthorized_150;

    private static Method $method_isCompatible_151;

    private static Method $method_isDeleted_152;

    private static Method $method_isDestroyed_153;

    private static Method $method_isEmpty_154;

    private static Method $method_isItemNameUnique_155;

    private static Method $method_isLoggingEnabled_156;

    private static Method $method_isObjectAlive_157;

    private static Method $method_isReadCompatible_158;

    private static Method $method_logMessage_159;

    private static Method $method_makeSubfolder_160;

    /**
     * The second makeSubfolder overload has its own Method field and hash. The two overloads must
     * never share either, or the server would run the wrong variant.
     */
    private static Method $method_makeSubfolder_161;

    private static Method $method_mapNameToFilesystem_162;

    private static Method $method_mapUrlToFilesystem_163;

    private static Method $method_moveMembersOnOverflow_164;

    private static Method $method_moveTo_165;

    private static Method $method_newChild_166;

    private static Method $method_newServiceObject_167;

    private static Method $method_refresh_168;

    private static Method $method_removeAccessControl_169;

    private static Method $method_removeAssociation_170;

    private static Method $method_removeChild_171;

    private static Method $method_removeDocument_172;

    private static Method $method_removeExtension_173;

    private static Method $method_removeGroup_174;

    private static Method $method_removeImplementor_175;

    private static Method $method_removeItem_176;

    private static Method $method_removeKeyword_177;

    private static Method $method_removeObjectProperty_178;

    private static Method $method_removePermissions_179;

    private static Method $method_removePrompt_180;

    private static Method $method_removePropertySet_181;

    private static Method $method_removeResponsibleParty_182;

    private static Method $method_removeSubfolder_183;

    /**
     * Forwards the name unchanged. The answer comes back boxed as a Boolean and is unboxed here,
     * so a null reply surfaces as a NullPointerException.
     */
    public boolean hasDuplicateSubfolder(java.lang.String name)
        throws RemoteException, ServiceException {
        try {
            // The long literal is the method hash the remote reference sends so the server can
            // pick the method. It must match the server-side hash for this exact signature, so
            // changing the parameter types here without a matching hash breaks dispatch.
            Object result = ref.invoke(this, $method_hasDuplicateSubfolder_148, new java.lang.Object[] { name }, -5634004295841982079L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The child and its position travel as one argument array in declaration order. The server
     * matches them by position, so reordering them here changes their meaning.
     */
    public void insertChild(PublicObjectInterface child, int index)
        throws RemoteException, ServiceException {
        try {
            // The int index is boxed because invoke takes an Object array; the server unboxes it
            // back to an int.
            ref.invoke(this, $method_insertChild_149, new Object[] { child, new Integer(index) }, -1596181210257402746L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }

    }

    public boolean isAuthorized(java.lang.String permission)
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_isAuthorized_150, new java.lang.Object[] { permission }, -7458754144697034750L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * This method declares only RemoteException, so there is no ServiceException clause. A
     * ServiceException from the server would reach the final clause and be wrapped in
     * UnexpectedException.
     */
    public boolean isCompatible()
        throws RemoteException {
        try {
            // A method without parameters passes null rather than an empty argument array.
            Object result = ref.invoke(this, $method_isCompatible_151, null, 4396838762240044315L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public boolean isDeleted()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDeleted_152, null, 8099807911319441201L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public boolean isDestroyed()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDestroyed_153, null, -1148092397092838689L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public boolean isEmpty()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_isEmpty_154, null, 9136275027625107786L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public boolean isItemNameUnique(MetadataInterface item)
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_isItemNameUnique_155, new java.lang.Object[] { item }, -3120174108419834345L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same pattern as isCompatible: with no ServiceException declared, only RuntimeException and
     * RemoteException pass through unchanged.
     */
    public boolean isLoggingEnabled(int level, java.lang.String context)
        throws RemoteException {
        try {
            // The level is boxed into an Integer so it can sit in the argument array next to the
            // context string.
            Object result =
                ref.invoke(this, $method_isLoggingEnabled_156, new java.lang.Object[] { new java.lang.Integer(level), context }, 2969419144513885340L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public boolean isObjectAlive()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_isObjectAlive_157, null, 8154455009868232890L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public boolean isReadCompatible()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isReadCompatible_158, null, -5239268838906397000L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * All four arguments go in one array in declaration order, with the level boxed first. The
     * server matches them by position, so the order here must follow the remote signature.
     */
    public void logMessage(int level, java.lang.String context, java.lang.String message, java.lang.Throwable throwable)
        throws RemoteException {
        try {
            ref.invoke(
                this, $method_logMessage_159, new java.lang.Object[] { new java.lang.Integer(level), context, message, throwable }, 906756488655417102L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns whatever the server sends back, cast to FolderInterface. A reply of another type
     * fails with a ClassCastException, which leaves through the RuntimeException clause.
     */
    public FolderInterface makeSubfolder(java.lang.String name)
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_makeSubfolder_160, new java.lang.Object[] { name }, -1592719522784438389L);
            return  (FolderInterface ) result;
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }

    }

    /**
     * Name and description are sent in that order. This overload is told apart from the
     * single-argument one only by its own Method field and hash.
     */
    public FolderInterface makeSubfolder(java.lang.String name, java.lang.String description)
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_makeSubfolder_161, new java.lang.Object[] { name, description }, 9205646082851431090L);
            return  (FolderInterface ) result;
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }

    }

    /**
     * IllegalArgumentException in the throws clause is unchecked, so it reaches the caller through
     * the RuntimeException clause rather than being wrapped.
     */
    public java.lang.String mapNameToFilesystem(int type, java.lang.String name, java.lang.String value)
        throws IllegalArgumentException, RemoteException {
        try {
            Object result =
                ref.invoke(this, $method_mapNameToFilesystem_162, new java.lang.Object[] { new java.lang.Integer(type), name, value }, -2603739859729675193L);
            return (java.lang.String) result;
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Unlike mapNameToFilesystem, this method also declares ServiceException, so it has one extra
     * rethrow clause.
     */
    public java.lang.String mapUrlToFilesystem(int type, java.lang.String url, java.lang.String value)
        throws IllegalArgumentException, RemoteException, ServiceException {
        try {
            Object result =
                ref.invoke(this, $method_mapUrlToFilesystem_163, new java.lang.Object[] { new java.lang.Integer(type), url, value }, 6144668774629123352L);
            return (java.lang.String) result;
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The Boolean reply is unboxed without a null check, so a null reply becomes a
     * NullPointerException at the caller.
     */
    public boolean moveMembersOnOverflow()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_moveMembersOnOverflow_164, null, -3017997695512880933L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns nothing. Success is signalled only by the absence of an exception, since the invoke
     * result is discarded.
     */
    public void moveTo(FolderInterface folder)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_moveTo_165, new java.lang.Object[] { folder }, 7580459055171175779L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Name and type are sent in that order, and the reply is cast to PublicObjectInterface without
     * a null check, so a null reply is returned as null.
     */
    public PublicObjectInterface newChild(java.lang.String name, java.lang.String type)
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_newChild_166, new java.lang.Object[] { name, type }, -8642708394687445570L);
            return  (PublicObjectInterface ) result;
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }

    }

    /**
     * The result is returned without a cast, so callers receive whatever object the server
     * produced, including null.
     */
    public Object newServiceObject()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_newServiceObject_167, null, -1437652691020425890L);
            return result;
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Takes no arguments and returns nothing; only its exceptions reach the caller.
     */
    public void refresh()
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_refresh_168, null, -1839555486148286050L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeAccessControl(AccessControlEntryInterface entry)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeAccessControl_169, new java.lang.Object[] { entry }, -1862049023385373997L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeAssociation(MetadataInterface association)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeAssociation_170, new java.lang.Object[] { association }, -8758338492709473604L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeChild(PublicObjectInterface child)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeChild_171, new java.lang.Object[] { child }, -8864067691836523255L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeDocument_172, new java.lang.Object[] { document }, -626157738803042824L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeExtension(java.lang.String name)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeExtension_173, new java.lang.Object[] { name }, -2243322018182452874L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeGroup(GroupInterface group)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeGroup_174, new java.lang.Object[] { group }, -3683212088916611931L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeImplementor(SoftwareComponentInterface component)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeImplementor_175, new java.lang.Object[] { component }, -4242807329324674108L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeItem(MetadataInterface item)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeItem_176, new java.lang.Object[] { item }, 6453807741325920756L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * This method declares no ServiceException, so a ServiceException raised remotely arrives
     * wrapped in UnexpectedException.
     */
    public void removeKeyword(java.lang.String keyword)
        throws RemoteException {
        try {
            ref.invoke(this, $method_removeKeyword_177, new java.lang.Object[] { keyword }, -2945422562335956220L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeObjectProperty(PropertyInterface property)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeObjectProperty_178, new java.lang.Object[] { property }, 8562020026125038827L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Both lists are sent as given. Their raw List types mean element types are not checked here,
     * so any mismatch shows up only on the server.
     */
    public void removePermissions(List identities, List permissions)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removePermissions_179, new java.lang.Object[] { identities, permissions }, -1430451686368349931L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removePrompt(BaseOMRPromptInterface prompt)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removePrompt_180, new java.lang.Object[] { prompt }, 4878571439251676625L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removePropertySet(PropertySetInterface propertySet)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removePropertySet_181, new java.lang.Object[] { propertySet }, -1762761268643204279L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeResponsibleParty(Responsibility responsibility)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeResponsibleParty_182, new java.lang.Object[] { responsibility }, 4830765569045425021L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The removal is addressed by name, not by folder object, so the server decides which
     * subfolder the name refers to.
     */
    public void removeSubfolder(java.lang.String name)
        throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_removeSubfolder_183, new java.lang.Object[] { name }, -740700155480035133L);
        } catch (RuntimeException runtime) {
            throw runtime;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

}
