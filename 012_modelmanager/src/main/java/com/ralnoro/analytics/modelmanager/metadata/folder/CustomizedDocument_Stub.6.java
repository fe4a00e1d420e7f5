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
 * Remote-call stub methods that forward each call to the server through the
 * inherited remote reference, together with the reflected method handles they use.
 */
public final class CustomizedDocument_Stub extends RemoteStub implements CustomizedDocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{

    /**
     * Each field pairs with one operation hash in the method that uses it. Both must describe the
     * same interface method, or the server may reject the call or dispatch it to the wrong
     * operation.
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
     * The second makeSubfolder overload has its own field and its own hash, because the hash
     * covers the whole signature and not just the name.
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
     * Every stub method follows one pattern: pack the arguments, call the inherited remote
     * reference with a reflected Method and an operation hash, then pass on or wrap whatever is
     * thrown.
     */
    public boolean hasDuplicateSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            // The long constant is the operation hash the server uses to pick the target method.
            // It is tied to this exact name and signature, so changing either means this constant
            // and the Method field must change together.
            Object result = ref.invoke(this, $method_hasDuplicateSubfolder_148, new Object[] {
                name
            }, -5634004295841982079L);
            // A boolean result comes back boxed as a Boolean. The cast and unboxing sit inside the
            // try, so a wrong type or a null would surface as a runtime exception through the
            // first catch.
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void insertChild(PublicObjectInterface publicobjectinterface, int index)
        throws ServiceException, RemoteException
    {
        try
        {
            // The index is boxed because the argument array holds only objects. The server unboxes
            // it to match the int parameter.
            ref.invoke(this, $method_insertChild_149, new Object[] {
                publicobjectinterface, new Integer(index)
            }, -1596181210257402746L);
            // This method is void, so the value returned by invoke is discarded.
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isAuthorized(String action)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isAuthorized_150, new Object[] {
                action
            }, -7458754144697034750L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This method declares only RemoteException, so it has no separate ServiceException catch.
     * Every other checked exception from the call reaches the caller wrapped.
     */
    public boolean isCompatible()
        throws RemoteException
    {
        try
        {
            // A call with no arguments passes null in place of an empty argument array.
            Object result = ref.invoke(this, $method_isCompatible_151, null, 4396838762240044315L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isDeleted()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isDeleted_152, null, 8099807911319441201L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isDestroyed()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isDestroyed_153, null, -1148092397092838689L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isEmpty()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isEmpty_154, null, 9136275027625107786L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isItemNameUnique(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isItemNameUnique_155, new Object[] {
                metadatainterface
            }, -3120174108419834345L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This method does not declare ServiceException. Any checked exception besides RemoteException
     * therefore arrives wrapped in UnexpectedException.
     */
    public boolean isLoggingEnabled(int level, String category)
        throws RemoteException
    {
        try
        {
            // The level is boxed for the argument array. The order here, level then category, must
            // match the parameter order the hash was computed for.
            Object result = ref.invoke(this, $method_isLoggingEnabled_156, new Object[] {
                new Integer(level), category
            }, 2969419144513885340L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isObjectAlive()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isObjectAlive_157, null, 8154455009868232890L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isReadCompatible()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isReadCompatible_158, null, -5239268838906397000L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Arguments are sent in declaration order: level, category, message, then the throwable.
     * Reordering them would break the match with the server's method.
     */
    public void logMessage(int level, String category, String message, Throwable throwable)
        throws RemoteException
    {
        try
        {
            // A null throwable is placed in the array as is. The call still carries all four
            // slots.
            ref.invoke(this, $method_logMessage_159, new Object[] {
                new Integer(level), category, message, throwable
            }, 906756488655417102L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The single-argument overload, which uses its own field and hash.
     */
    public FolderInterface makeSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            // The name is the only argument.
            Object result = ref.invoke(this, $method_makeSubfolder_160, new Object[] {
                name
            }, -1592719522784438389L);
            // The result is cast to FolderInterface. A null result passes the cast and is returned
            // as null.
            return (FolderInterface) result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The two-argument overload. Its field and hash differ from the single-argument one because
     * the signatures differ.
     */
    public FolderInterface makeSubfolder(String name, String description)
        throws ServiceException, RemoteException
    {
        try
        {
            // The argument array must hold exactly name then description to match this overload's
            // signature.
            Object result = ref.invoke(this, $method_makeSubfolder_161, new Object[] {
                name, description
            }, 9205646082851431090L);
            return (FolderInterface) result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalArgumentException is unchecked. It is listed in the throws clause but travels through
     * the RuntimeException catch, not a dedicated one.
     */
    public String mapNameToFilesystem(int mode, String name, String path)
        throws IllegalArgumentException, RemoteException
    {
        try
        {
            // The mode is boxed ahead of the two strings, keeping the parameter order the hash
            // expects.
            Object result = ref.invoke(this, $method_mapNameToFilesystem_162, new Object[] {
                new Integer(mode), name, path
            }, -2603739859729675193L);
            // A null result is returned as null, since casting null to String succeeds.
            return (String) result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Both ServiceException and IllegalArgumentException are declared. Only the checked one needs
     * its own catch, because the runtime catch already passes the other through.
     */
    public String mapUrlToFilesystem(int mode, String url, String path)
        throws ServiceException, IllegalArgumentException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_mapUrlToFilesystem_163, new Object[] {
                new Integer(mode), url, path
            }, 6144668774629123352L);
            return (String) result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean moveMembersOnOverflow()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_moveMembersOnOverflow_164, null, -3017997695512880933L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void moveTo(FolderInterface folderinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_moveTo_165, new Object[] {
                folderinterface
            }, 7580459055171175779L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The result is cast to PublicObjectInterface, so a value of another type fails with
     * ClassCastException through the runtime catch.
     */
    public PublicObjectInterface newChild(String name, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_newChild_166, new Object[] {
                name, type
            }, -8642708394687445570L);
            return (PublicObjectInterface) result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The result is returned exactly as received, with no cast, matching the Object return type.
     */
    public Object newServiceObject()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_newServiceObject_167, null, -1437652691020425890L);
            return result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments and no result: the call is made only for its effect on the server side.
     */
    public void refresh()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_refresh_168, null, -1839555486148286050L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeAccessControl(AccessControlEntryInterface accesscontrolentryinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeAccessControl_169, new Object[] {
                accesscontrolentryinterface
            }, -1862049023385373997L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeAssociation(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeAssociation_170, new Object[] {
                metadatainterface
            }, -8758338492709473604L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeChild(PublicObjectInterface publicobjectinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeChild_171, new Object[] {
                publicobjectinterface
            }, -8864067691836523255L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The parameter type is written in full rather than imported. It must still match the type the
     * hash was computed for.
     */
    public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface documentinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeDocument_172, new Object[] {
                documentinterface
            }, -626157738803042824L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeExtension(String extensionName)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeExtension_173, new Object[] {
                extensionName
            }, -2243322018182452874L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeGroup(GroupInterface groupinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeGroup_174, new Object[] {
                groupinterface
            }, -3683212088916611931L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeImplementor(SoftwareComponentInterface softwarecomponentinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeImplementor_175, new Object[] {
                softwarecomponentinterface
            }, -4242807329324674108L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeItem(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeItem_176, new Object[] {
                metadatainterface
            }, 6453807741325920756L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Unlike the other remove methods, this one declares only RemoteException. A checked
     * ServiceException here is wrapped rather than rethrown as itself.
     */
    public void removeKeyword(String keyword)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeKeyword_177, new Object[] {
                keyword
            }, -2945422562335956220L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeObjectProperty(PropertyInterface propertyinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeObjectProperty_178, new Object[] {
                propertyinterface
            }, 8562020026125038827L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Both lists go in one argument array, identities first then permissions, matching the
     * declared parameter order.
     */
    public void removePermissions(List identities, List permissions)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removePermissions_179, new Object[] {
                identities, permissions
            }, -1430451686368349931L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removePrompt(BaseOMRPromptInterface baseomrpromptinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removePrompt_180, new Object[] {
                baseomrpromptinterface
            }, 4878571439251676625L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removePropertySet(PropertySetInterface propertysetinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removePropertySet_181, new Object[] {
                propertysetinterface
            }, -1762761268643204279L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Responsibility argument is passed as the single element of the array. Its type is part
     * of the signature covered by the hash.
     */
    public void removeResponsibleParty(Responsibility responsibility)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeResponsibleParty_182, new Object[] {
                responsibility
            }, 4830765569045425021L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The name is the only argument. Removal by name is a different operation from removal by
     * object, and each has its own hash.
     */
    public void removeSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            // The hash here must stay distinct from every other operation in this class, since the
            // server dispatches on it alone together with the Method.
            ref.invoke(this, $method_removeSubfolder_183, new Object[] {
                name
            }, -740700155480035133L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

}
