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
 * Client-side proxy for a remote UserDefined folder object. It keeps no state of its own beyond
 * the inherited RemoteRef. Every interface method packs its arguments, hands them to ref.invoke
 * and returns or rethrows whatever comes back, so each call here is a network round trip that can
 * fail with RemoteException. Arguments and results travel by Java RMI marshalling, so each one
 * must be serializable or an exported remote object.
 */
public final class UserDefined_Stub extends RemoteStub implements UserDefinedInterface, MMFolderInterface,
        FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * One reflective Method handle per remote operation, passed to ref.invoke along with the
     * operation's hash. The numeric suffix only keeps the field names distinct. It is what lets
     * the two addObjectProperty overloads have separate handles.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAssociation_2;
    private static Method $method_addAttribute_3;
    private static Method $method_addAttributes_4;
    private static Method $method_addBinaryAttachment_5;
    private static Method $method_addBinaryFile_6;
    private static Method $method_addChild_7;
    private static Method $method_addDocument_8;
    private static Method $method_addExtension_9;
    private static Method $method_addGroup_10;
    private static Method $method_addHistory_11;
    private static Method $method_addImplementor_12;
    private static Method $method_addItem_13;
    private static Method $method_addKeyword_14;
    private static Method $method_addNewItem_15;
    private static Method $method_addNote_16;
    /**
     * Overload of addObjectProperty taking a PropertyInterface. Its handle and hash differ from
     * the four-String overload below, and the two must not be swapped, or the remote side would
     * dispatch to the wrong signature.
     */
    private static Method $method_addObjectProperty_17;
    private static Method $method_addObjectProperty_18;
    private static Method $method_addPermissions_19;
    private static Method $method_addProcessorInterface_20;
    private static Method $method_addPrompt_21;
    private static Method $method_addPropertySet_22;
    private static Method $method_addRemark_23;
    private static Method $method_addResponsibleParty_24;
    private static Method $method_addSubfolder_25;
    private static Method $method_addTextAttachment_26;
    private static Method $method_addTextFile_27;
    private static Method $method_addTransactionListener_28;
    private static Method $method_addUsedByPrototype_29;
    private static Method $method_checkin_30;
    private static Method $method_checkout_31;
    private static Method $method_commit_32;

    /**
     * The RemoteRef carries the connection to the exported server object. Every method sends its
     * call through the inherited ref field.
     */
    public UserDefined_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    public void add() throws ServiceException, RemoteException {
        try {
            // A no-argument operation passes null rather than an empty array. The long literal is
            // the method hash that RemoteRef.invoke sends to identify the operation. It belongs to
            // this exact method signature, so renaming the method or changing a parameter type on
            // only one side breaks dispatch.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addAccessControl(AccessControlEntryInterface accessControl) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[] { accessControl }, -1959013048160515739L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[] { metadata }, 2885151860097553276L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public ContentInterface addBinaryAttachment(InputStream content, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The server's return value comes back as Object.
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { content, name, attributes }, 4499547475465171979L);
            // If the server returns something that isn't a ContentInterface, the cast throws
            // ClassCastException. That exception is caught by the RuntimeException clause and
            // rethrown as is, not wrapped.
            return (ContentInterface) result;
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public ContentInterface addBinaryFile(InputStream content, String name, boolean overwriteExisting) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // ref.invoke takes only an Object array, so the primitive flag is boxed. It uses the
            // shared Boolean constants rather than allocating a new Boolean per call.
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { content, name, overwriteExisting ? Boolean.TRUE : Boolean.FALSE }, 8776158346438676333L);
            return (ContentInterface) result;
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[] { child }, 8733002581666919890L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * The parameter type is fully qualified here and not imported. The method hash is tied to this
     * exact parameter type.
     */
    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[] { document }, -8602279291696268165L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addExtension(String name, String schemeID, String schemeName) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] { name, schemeID, schemeName }, -8576251689251054743L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[] { group }, -4510615404322099249L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addHistory(String name, String schemeID) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[] { name, schemeID }, 1291587196713431389L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[] { implementor }, 3671917689200591261L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[] { item }, 1318004444555907147L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addKeyword(String keywords) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[] { keywords }, 4441610229541387665L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Returns whatever MetadataInterface the server produces for the given name and type. As with
     * the other casts, a result of the wrong type surfaces as ClassCastException.
     */
    public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[] { name, type }, -4082275052932016335L);
            return (MetadataInterface) result;
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[] { note }, 7712534430750563219L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_17, new Object[] { property }, -201275909706460916L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addObjectProperty(String objectName, String objectType, String propertyKey, String propertyValue) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_18, new Object[] { objectName, objectType, propertyKey, propertyValue }, -623876053988348648L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Both lists are marshalled whole on each call, so their elements must be serializable or
     * remote as well.
     */
    public void addPermissions(List permissionList, List groups) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_19, new Object[] { permissionList, groups }, 4266949707165814556L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * The processor argument is sent to the remote side like any other argument. Unless it is an
     * exported remote object, the server works on a deserialized copy.
     */
    public void addProcessorInterface(String interfaceName, ProcessorInterface processor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_20, new Object[] { interfaceName, processor }, 765618523448401727L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_21, new Object[] { prompt }, 2387313239210872053L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_22, new Object[] { propertySet }, -5307732752993837446L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_23, new Object[] { remark }, 1300461909816599354L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addResponsibleParty(Responsibility responsibleParty) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_24, new Object[] { responsibleParty }, -4792776271873261033L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addSubfolder(FolderInterface subfolder) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_25, new Object[] { subfolder }, -2299804324852573816L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public ContentInterface addTextAttachment(ReaderAdapter textReader, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextAttachment_26, new Object[] { textReader, name, attributes }, 7153395595760515994L);
            return (ContentInterface) result;
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter textReader, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // Same boxing as addBinaryFile: the overwrite flag travels as Boolean.TRUE or
            // Boolean.FALSE.
            Object result = ref.invoke(this, $method_addTextFile_27, new Object[] { textReader, name, overwrite ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);
            return (ContentInterface) result;
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * This method declares only RemoteException and has no ServiceException clause. A
     * ServiceException raised remotely therefore falls through to the generic catch and reaches
     * the caller wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_28, new Object[] { listener }, -6511777332369908940L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            // No ServiceException clause sits between these catches, unlike the other methods.
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void addUsedByPrototype(MetadataInterface metadata) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addUsedByPrototype_29, new Object[] { metadata }, -56984416780417172L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void checkin() throws ServiceException, RemoteException {
        try {
            // No-argument call, so the parameter array is null. The hash must stay paired with
            // checkin alone.
            ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public void checkout() throws ServiceException, RemoteException {
        try {
            // Same shape as checkin. Only the handle and hash tell the two operations apart, so
            // they must not be exchanged.
            ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Loads a class by name, turning the checked ClassNotFoundException into an Error. Callers
     * therefore need no try block.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            // NoClassDefFoundError is built from the message only, so the ClassNotFoundException
            // is not kept as its cause. A null className would make Class.forName throw
            // NullPointerException, which is not caught here.
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    public void commit() throws ServiceException, RemoteException {
        try {
            // Like every call in this class, commit goes over the connection in ref. A
            // RemoteException here means the outcome on the server side is not known to the
            // caller.
            ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }
}
