package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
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

// RMI stub that forwards calls on a version folder to the remote object.
public final class Version_Stub extends RemoteStub implements VersionInterface, MMFolderInterface, FolderInterface,
        PublicObjectInterface, MetadataInterface, Remote {

    /**
     * The RMI runtime builds the stub through this one-argument constructor. The RemoteRef it
     * passes carries the remote object's endpoint, and every method below sends its call through
     * it as the inherited field ref.
     */
    public Version_Stub(RemoteRef ref) {
        super(ref);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // Reflective handles of the remote methods
    ////////////////////////////////////////////////////////////////////////////////////////////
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
     * This overload and the next one share a name, so each needs its own Method handle and its own
     * hash. Otherwise the server could not tell addObjectProperty(PropertyInterface) from
     * addObjectProperty(String, String, String, String).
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
    private static Method $method_addVersionInputVars_30;
    private static Method $method_addVersionOutputVars_31;
    private static Method $method_checkin_32;
    /**
     * Every method in this stub follows the same pattern. It hands the call to ref.invoke with a
     * Method handle, the arguments in declaration order, and a long method hash. Then it sorts
     * what was thrown into pass-through or wrapped.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            // The null array means the remote method takes no arguments. The long literal is the
            // method hash that RemoteRef.invoke sends in place of a method number. It must match
            // the hash the server side computes for the same signature, so change it only together
            // with the remote interface, and never by hand.
            ref.invoke(this, $method_add_0, (Object[])null, 7442693827464960371L);
        } catch (RuntimeException e) {
            // Unchecked exceptions, including those the server threw and that were unmarshalled,
            // go out unchanged. This catch must come before the final catch of Exception, or they
            // would be wrapped.
            throw e;
        } catch (RemoteException e) {
            // RemoteException is already declared, so transport and marshalling failures reach the
            // caller as they are.
            throw e;
        } catch (ServiceException e) {
            // ServiceException is checked and is neither a RuntimeException nor a RemoteException,
            // since either would make this catch unreachable and fail to compile. It is declared
            // on the interface method, so it passes through.
            throw e;
        } catch (Exception e) {
            // Any other checked exception cannot be thrown from a method that does not declare it.
            // It is wrapped in java.rmi.UnexpectedException, which is itself a RemoteException,
            // and the original stays available as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[] {entry}, -1959013048160515739L);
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
    public void addAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[] {metadata}, 2885151860097553276L);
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
    public void addAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[] {name, value}, 761079132610767109L);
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
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[] {attributes}, 7593328259419364732L);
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
    public ContentInterface addBinaryAttachment(InputStream input, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {input, name, attributes}, 4499547475465171979L);
            // The cast runs inside the try. If the server returns an object of another type, the
            // ClassCastException leaves through the RuntimeException catch, not as
            // UnexpectedException.
            return ((ContentInterface)result);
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
    public ContentInterface addBinaryFile(InputStream input, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The argument array holds only objects, so the primitive flag is boxed here. Using
            // the Boolean constants avoids allocating a new object.
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] {input, name, flag ? Boolean.TRUE : Boolean.FALSE}, 8776158346438676333L);
            return ((ContentInterface)result);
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
    public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[] {child}, 8733002581666919890L);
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
    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[] {document}, -8602279291696268165L);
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
    public void addExtension(String first, String second, String third) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] {first, second, third}, -8576251689251054743L);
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
    public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[] {group}, -4510615404322099249L);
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
    public void addHistory(String first, String second) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[] {first, second}, 1291587196713431389L);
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
    public void addImplementor(SoftwareComponentInterface component) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[] {component}, 3671917689200591261L);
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
    public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[] {item}, 1318004444555907147L);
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
    public void addKeyword(String keyword) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[] {keyword}, 4441610229541387665L);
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
    public MetadataInterface addNewItem(String first, String second) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[] {first, second}, -4082275052932016335L);
            return ((MetadataInterface)result);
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
    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[] {note}, 7712534430750563219L);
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
    public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_17, new Object[] {property}, -201275909706460916L);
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
    public void addObjectProperty(String first, String second, String third, String fourth) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_18, new Object[] {first, second, third, fourth}, -623876053988348648L);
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
    public void addPermissions(List first, List second) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_19, new Object[] {first, second}, 4266949707165814556L);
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
    public void addProcessorInterface(String name, ProcessorInterface processor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_20, new Object[] {name, processor}, 765618523448401727L);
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
    public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_21, new Object[] {prompt}, 2387313239210872053L);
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
    public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_22, new Object[] {propertySet}, -5307732752993837446L);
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
    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_23, new Object[] {remark}, 1300461909816599354L);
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
    public void addResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_24, new Object[] {responsibility}, -4792776271873261033L);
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
    public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_25, new Object[] {folder}, -2299804324852573816L);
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
    public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The reader is sent as the first argument in declaration order. Reordering the array
            // would send values to the wrong parameters on the server, because the hash identifies
            // the method but does not check the arguments.
            Object result = ref.invoke(this, $method_addTextAttachment_26, new Object[] {reader, name, attributes}, 7153395595760515994L);
            return ((ContentInterface)result);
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
    public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The flag is boxed the same way as in addBinaryFile.
            Object result = ref.invoke(this, $method_addTextFile_27, new Object[] {reader, name, flag ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
            return ((ContentInterface)result);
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
     * This method declares only RemoteException. A ServiceException coming back from the server
     * therefore has no catch of its own and reaches the caller wrapped in UnexpectedException.
     * Adding ServiceException to the throws clause would require a matching catch and changes the
     * method's signature.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        try {
            // The single listener is sent as the only argument. As with every call here, the hash
            // has to match this exact signature on the server.
            ref.invoke(this, $method_addTransactionListener_28, new Object[] {listener}, -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public void addUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addUsedByPrototype_29, new Object[] {prototype}, -56984416780417172L);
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
    public ContentInterface addVersionInputVars(Variable[] variables) throws ServiceException, RemoteException {
        try {
            // The Variable array is sent as one argument, not spread out. Wrapping it in a new
            // Object[] keeps the array from being taken as the argument list itself.
            Object result = ref.invoke(this, $method_addVersionInputVars_30, new Object[] {variables}, 5650041045868173805L);
            return ((ContentInterface)result);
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
    public ContentInterface addVersionOutputVars(Variable[] variables) throws ServiceException, RemoteException {
        try {
            // Same pattern as addVersionInputVars. The array is wrapped so that it travels as one
            // parameter, and the result is cast to ContentInterface.
            Object result = ref.invoke(this, $method_addVersionOutputVars_31, new Object[] {variables}, 8106300145932222487L);
            return ((ContentInterface)result);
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
    public void checkin() throws ServiceException, RemoteException {
        try {
            // This method takes no arguments, so null is sent as the argument array, as in add().
            // It sorts exceptions the same way as the other methods that declare ServiceException.
            ref.invoke(this, $method_checkin_32, (Object[])null, -8833240841754761330L);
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
