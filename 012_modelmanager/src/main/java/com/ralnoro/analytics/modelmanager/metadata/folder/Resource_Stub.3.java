package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote Resource. Every interface method is forwarded through the
 * inherited RemoteRef, so the implemented interfaces must stay in step with the remote object's. A
 * method added to one of them needs a stub method here, a Method field and the hash the server
 * computes for it.
 */
public final class Resource_Stub extends RemoteStub implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each reflected Method is passed to ref.invoke to name the operation being called. The
     * numeric suffix only keeps the fields apart, as with the two addObjectProperty fields.
     */
    private static java.lang.reflect.Method $method_add_0;
    private static java.lang.reflect.Method $method_addAccessControl_1;
    private static java.lang.reflect.Method $method_addAssociation_2;
    private static java.lang.reflect.Method $method_addAttribute_3;
    private static java.lang.reflect.Method $method_addAttributes_4;
    private static java.lang.reflect.Method $method_addBinaryAttachment_5;
    private static java.lang.reflect.Method $method_addBinaryFile_6;
    private static java.lang.reflect.Method $method_addChild_7;
    private static java.lang.reflect.Method $method_addDocument_8;
    private static java.lang.reflect.Method $method_addExtension_9;
    private static java.lang.reflect.Method $method_addGroup_10;
    private static java.lang.reflect.Method $method_addHistory_11;
    private static java.lang.reflect.Method $method_addImplementor_12;
    private static java.lang.reflect.Method $method_addItem_13;
    private static java.lang.reflect.Method $method_addKeyword_14;
    private static java.lang.reflect.Method $method_addNewItem_15;
    private static java.lang.reflect.Method $method_addNote_16;
    /**
     * Overloads need separate fields because each overload is a distinct remote method with its
     * own hash.
     */
    private static java.lang.reflect.Method $method_addObjectProperty_17;
    private static java.lang.reflect.Method $method_addObjectProperty_18;
    private static java.lang.reflect.Method $method_addPermissions_19;
    private static java.lang.reflect.Method $method_addProcessorInterface_20;
    private static java.lang.reflect.Method $method_addPrompt_21;
    private static java.lang.reflect.Method $method_addPropertySet_22;
    private static java.lang.reflect.Method $method_addRemark_23;
    private static java.lang.reflect.Method $method_addResponsibleParty_24;
    private static java.lang.reflect.Method $method_addSubfolder_25;
    private static java.lang.reflect.Method $method_addTextAttachment_26;
    private static java.lang.reflect.Method $method_addTextFile_27;
    private static java.lang.reflect.Method $method_addTransactionListener_28;
    private static java.lang.reflect.Method $method_addUsedByPrototype_29;
    private static java.lang.reflect.Method $method_checkin_30;
    private static java.lang.reflect.Method $method_checkout_31;
    private static java.lang.reflect.Method $method_commit_32;
    private static java.lang.reflect.Method $method_copyTo_33;
    private static java.lang.reflect.Method $method_countAssociatedObjects_34;


	/**
	 * Looks a class up by name and turns a missing class into NoClassDefFoundError. Because that
	 * error is unchecked, callers in static initialisers need no handler, and a missing class
	 * fails as a linkage error.
	 */
	static Class class$(String className) {	
    try	{
	    return Class.forName(className);
    } catch(ClassNotFoundException classnotfoundexception) {
	    // Only the message is carried over; the ClassNotFoundException is not attached as the
	    // cause.
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
}

    
    /**
     * RemoteStub keeps this reference, and every method below reaches it as ref. It decides where
     * and how each call is sent.
     */
    public Resource_Stub(RemoteRef remoteref) {
        super(remoteref);
    }

    /**
     * Every method here follows one pattern: pack the arguments, invoke through ref, cast any
     * result, then sort the exceptions. The catch order matters, because the last catch of
     * Exception would otherwise swallow the more specific types.
     */
    public void add()
        throws ServiceException, RemoteException {
        try {
            // The last argument is the hash the remote side uses to select the method. It must be
            // the one for this exact signature, or the server cannot match the call. No arguments
            // are sent here, so null is passed instead of an array.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch(RuntimeException runtimeexception) {
            // Unchecked exceptions are rethrown first so the final catch cannot wrap them.
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            // Remote failures, transport errors included, already match the throws clause and
            // leave unchanged.
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            // ServiceException is checked and extends neither RuntimeException nor
            // RemoteException; otherwise this catch would not compile after the two above. It
            // leaves as declared.
            throw serviceexception;
        } catch(Exception exception) {
            // Any other checked exception is outside the throws clause. Wrapping it in
            // UnexpectedException, which is a RemoteException, keeps the signature accurate and
            // keeps the cause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addAccessControl(AccessControlEntryInterface accesscontrolentryinterface)
        throws ServiceException, RemoteException {
        try {
            // Arguments go into the Object array in declaration order, and the remote method
            // receives them by position.
            ref.invoke(this, $method_addAccessControl_1, new Object[]{
                accesscontrolentryinterface
            }, -1959013048160515739L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addAssociation(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[]{
                metadatainterface
            }, 2885151860097553276L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addAttribute(String name, String value)
        throws ServiceException, RemoteException {
        try {
            // Both arguments are Strings, so swapping name and value would still compile but would
            // change what the server stores.
            ref.invoke(this, $method_addAttribute_3, new Object[]{
                name, value
            }, 761079132610767109L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addAttributes(Map map)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[]{
                map
            }, 7593328259419364732L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * ItemAlreadyExistsException is not caught on its own. It leaves unwrapped only if it is a
     * subtype of RuntimeException, RemoteException or ServiceException; otherwise the last catch
     * wraps it.
     */
    public ContentInterface addBinaryAttachment(InputStream inputstream, String name, Map map)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[]{
                inputstream, name, map
            }, 4499547475465171979L);
            // The result arrives as Object. If its type does not match, the cast throws
            // ClassCastException, which leaves through the RuntimeException catch without being
            // wrapped.
            return (ContentInterface)result;
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface addBinaryFile(InputStream inputstream, String name, boolean option)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The argument array holds only objects, so the boolean is boxed; Boolean.TRUE and
            // Boolean.FALSE reuse the shared instances.
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[]{
                inputstream, name, option ? Boolean.TRUE : Boolean.FALSE
            }, 8776158346438676333L);
            return (ContentInterface)result;
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addChild(PublicObjectInterface publicobjectinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[]{
                publicobjectinterface
            }, 8733002581666919890L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface documentinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[]{
                documentinterface
            }, -8602279291696268165L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addExtension(String name, String value, String type)
        throws ServiceException, RemoteException {
        try {
            // Three Strings are sent by position; reordering them still compiles but changes their
            // meaning on the server.
            ref.invoke(this, $method_addExtension_9, new Object[]{
                name, value, type
            }, -8576251689251054743L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addGroup(GroupInterface groupinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[]{
                groupinterface
            }, -4510615404322099249L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addHistory(String first, String second)
        throws ServiceException, RemoteException {
        try {
            // Both values are Strings sent by position, so their order must match the remote
            // method's parameters.
            ref.invoke(this, $method_addHistory_11, new Object[]{
                first, second
            }, 1291587196713431389L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addImplementor(SoftwareComponentInterface softwarecomponentinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[]{
                softwarecomponentinterface
            }, 3671917689200591261L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addItem(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[]{
                metadatainterface
            }, 1318004444555907147L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addKeyword(String keyword)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[]{
                keyword
            }, 4441610229541387665L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public MetadataInterface addNewItem(String first, String second)
        throws ServiceException, RemoteException {
        try {
            // Both Strings are sent by position. The remote result is cast to MetadataInterface
            // with the same ClassCastException rule as the other returning methods.
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[]{
                first, second
            }, -4082275052932016335L);
            return (MetadataInterface)result;
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addNote(String note)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[]{
                note
            }, 7712534430750563219L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addObjectProperty(PropertyInterface propertyinterface)
        throws ServiceException, RemoteException {
        try {
            // This overload takes a single PropertyInterface and uses its own Method and hash,
            // separate from the four-String form below.
            ref.invoke(this, $method_addObjectProperty_17, new Object[]{
                propertyinterface
            }, -201275909706460916L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addObjectProperty(String first, String second, String third, String fourth)
        throws ServiceException, RemoteException {
        try {
            // Four Strings are sent by position; any reordering still compiles but changes their
            // meaning on the server.
            ref.invoke(this, $method_addObjectProperty_18, new Object[]{
                first, second, third, fourth
            }, -623876053988348648L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addPermissions(List firstList, List secondList)
        throws ServiceException, RemoteException {
        try {
            // Both arguments are Lists, so swapping them compiles; their positions decide which
            // parameter each fills.
            ref.invoke(this, $method_addPermissions_19, new Object[]{
                firstList, secondList
            }, 4266949707165814556L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addProcessorInterface(String name, ProcessorInterface processorinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_20, new Object[]{
                name, processorinterface
            }, 765618523448401727L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addPrompt(BaseOMRPromptInterface baseomrpromptinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_21, new Object[]{
                baseomrpromptinterface
            }, 2387313239210872053L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addPropertySet(PropertySetInterface propertysetinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_22, new Object[]{
                propertysetinterface
            }, -5307732752993837446L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addRemark(RemarksInterface remarksinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_23, new Object[]{
                remarksinterface
            }, 1300461909816599354L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addResponsibleParty(Responsibility responsibility)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_24, new Object[]{
                responsibility
            }, -4792776271873261033L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addSubfolder(FolderInterface folderinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_25, new Object[]{
                folderinterface
            }, -2299804324852573816L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface addTextAttachment(ReaderAdapter readeradapter, String name, Map map)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The ReaderAdapter is passed as the first argument; the boxing and casting rules
            // match addBinaryAttachment.
            Object result = ref.invoke(this, $method_addTextAttachment_26, new Object[]{
                readeradapter, name, map
            }, 7153395595760515994L);
            return (ContentInterface)result;
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter readeradapter, String name, boolean option)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The boolean is boxed as in addBinaryFile.
            Object result = ref.invoke(this, $method_addTextFile_27, new Object[]{
                readeradapter, name, option ? Boolean.TRUE : Boolean.FALSE
            }, 6254390870076034583L);
            return (ContentInterface)result;
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addTransactionListener(MetadataInterface metadatainterface)
        throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_28, new Object[]{
                metadatainterface
            }, -6511777332369908940L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(Exception exception) {
            // Only RemoteException is declared here, so a ServiceException from the server does
            // not leave as itself. It reaches this catch and arrives wrapped in
            // UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addUsedByPrototype(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addUsedByPrototype_29, new Object[]{
                metadatainterface
            }, -56984416780417172L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void checkin()
        throws ServiceException, RemoteException {
        try {
            // checkin, checkout and commit send no arguments, so null is passed instead of an
            // array; each uses its own hash.
            ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void checkout()
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void commit()
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public MetadataInterface copyTo(FolderInterface folderinterface, String name)
        throws ServiceException, RemoteException {
        try {
            // The folder and the name are sent by position, and the result is cast to
            // MetadataInterface.
            Object result = ref.invoke(this, $method_copyTo_33, new Object[]{
                folderinterface, name
            }, -8693026299199155888L);
            return (MetadataInterface)result;
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public int countAssociatedObjects(String associationName)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_countAssociatedObjects_34, new Object[]{
                associationName
            }, -8632884651968850056L);
            // The int result arrives boxed as Integer and is unboxed here. A null result would
            // throw NullPointerException, and a result of another type would throw
            // ClassCastException; both leave through the RuntimeException catch.
            return ((Integer)result).intValue();
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

}
