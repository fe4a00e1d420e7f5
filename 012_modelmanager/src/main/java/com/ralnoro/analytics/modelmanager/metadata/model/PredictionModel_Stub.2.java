package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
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
 * Client-side proxy for a remote prediction model that also acts as a folder and metadata object.
 * It keeps no model state of its own. Each method packs its arguments and sends them through the
 * inherited remote reference, so every call is a network round trip that can fail with
 * RemoteException.
 */
public final class PredictionModel_Stub extends RemoteStub implements PredictionModelInterface,
        AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Reflected interface methods that are handed to invoke to name the remote call. The numeric
     * suffix keeps overloads such as addFileElement and addObjectProperty apart.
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
    private static Method $method_addFileElement_10;
    private static Method $method_addFileElement_11;
    private static Method $method_addGroup_12;
    private static Method $method_addHistory_13;
    private static Method $method_addImplementor_14;
    private static Method $method_addItem_15;
    private static Method $method_addKeyword_16;
    private static Method $method_addModelBinaryDoc_17;
    private static Method $method_addModelInput_18;
    private static Method $method_addModelOutput_19;
    private static Method $method_addModelTarget_20;
    private static Method $method_addModelTextDoc_21;
    private static Method $method_addNewItem_22;
    private static Method $method_addNote_23;
    private static Method $method_addObjectProperty_24;
    private static Method $method_addObjectProperty_25;
    private static Method $method_addPermissions_26;
    private static Method $method_addProcessorInterface_27;
    private static Method $method_addPrompt_28;
    private static Method $method_addPropertySet_29;
    private static Method $method_addRemark_30;
    private static Method $method_addResponsibleParty_31;

    /**
     * RemoteStub keeps this reference as ref, and every method below calls through it.
     */
    public PredictionModel_Stub(RemoteRef ref) {
        super(ref);
    }

    public void add() throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            // A method with no parameters passes null rather than an empty array as its argument
            // list. The long value names the method to the server side of the reference. It has to
            // match the value used there for this exact signature, so it changes whenever the
            // signature does.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception is not in this method's throws clause. It is wrapped in
            // UnexpectedException, which is itself a RemoteException, so the caller only ever sees
            // declared types.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAccessControl(AccessControlEntryInterface accessControlEntry)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            // Each call builds a fresh argument array. Marshalling sends copies of the arguments,
            // not the caller's objects, unless an argument is itself an exported remote object.
            ref.invoke(this, $method_addAccessControl_1, new Object[]{accessControlEntry},
                    -1959013048160515739L);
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

    public void addAssociation(MetadataInterface metadata)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[]{metadata},
                    2885151860097553276L);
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

    public void addAttribute(String name, String value)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[]{name, value},
                    761079132610767109L);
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

    public void addAttributes(Map attributes)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[]{attributes},
                    7593328259419364732L);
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
     * Returns the content the server creates for the attachment. Only RuntimeException,
     * RemoteException and ServiceException are rethrown as they are; anything else is wrapped
     * below.
     */
    public ContentInterface addBinaryAttachment(InputStream content, String name,
            Map properties) throws com.ralnoro.services.ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The stream is marshalled along with the name and properties. The object passed must
            // be serializable or an exported remote object, otherwise the call fails with a
            // RemoteException.
            Object result = ref.invoke(this, $method_addBinaryAttachment_5,
                    new Object[]{content, name, properties}, 4499547475465171979L);
            // The cast runs inside the try. A result of another type raises a ClassCastException,
            // which the first catch rethrows unwrapped. A null result casts to null and is
            // returned.
            return (ContentInterface) result;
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
     * The replace flag is sent as a Boolean and interpreted on the server. The returned content
     * comes from the server's result.
     */
    public ContentInterface addBinaryFile(InputStream content, String name,
            boolean replace) throws com.ralnoro.services.ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryFile_6,
                    new Object[]{content, name, replace ? Boolean.TRUE : Boolean.FALSE},
                    8776158346438676333L);
            return (ContentInterface) result;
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

    public void addChild(PublicObjectInterface child)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[]{child}, 8733002581666919890L);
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

    public void addDocument(DocumentInterface document)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[]{document},
                    -8602279291696268165L);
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

    public void addExtension(String name, String value, String type)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[]{name, value, type},
                    -8576251689251054743L);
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
     * The reader adapter is marshalled with the descriptor, so it must be serializable or remote
     * for the call to go out.
     */
    public ContentInterface addFileElement(FileDescriptor descriptor, ReaderAdapter reader,
            boolean replace) throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_addFileElement_10,
                    new Object[]{descriptor, reader, replace ? Boolean.TRUE : Boolean.FALSE},
                    -2933494607390848069L);
            return (ContentInterface) result;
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

    public ContentInterface addFileElement(FileDescriptor descriptor, InputStream stream,
            boolean replace) throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            // This overload has the same name as the one taking a ReaderAdapter. Only the separate
            // Method field and the long value tell the server which one to run.
            Object result = ref.invoke(this, $method_addFileElement_11,
                    new Object[]{descriptor, stream, replace ? Boolean.TRUE : Boolean.FALSE},
                    6986783703123169186L);
            return (ContentInterface) result;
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

    public void addGroup(GroupInterface group)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addGroup_12, new Object[]{group}, -4510615404322099249L);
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

    public void addHistory(String name, String description)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_13, new Object[]{name, description},
                    1291587196713431389L);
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

    public void addImplementor(SoftwareComponentInterface implementor)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_14, new Object[]{implementor},
                    3671917689200591261L);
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

    public void addItem(MetadataInterface item)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_15, new Object[]{item}, 1318004444555907147L);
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

    public void addKeyword(String keyword)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_16, new Object[]{keyword}, 4441610229541387665L);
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
     * Returns the content the server creates for the named document. The adapter and the name are
     * sent together in one call.
     */
    public ContentInterface addModelBinaryDoc(InputStreamAdapter stream, String name)
            throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_addModelBinaryDoc_17,
                    new Object[]{stream, name}, -5553019964787213152L);
            return (ContentInterface) result;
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
     * addModelInput, addModelOutput and addModelTarget share one parameter list. Only the Method
     * field and the long value they send tell them apart.
     */
    public ContentInterface addModelInput(InputStream stream)
            throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_addModelInput_18, new Object[]{stream},
                    -6940943575924055546L);
            return (ContentInterface) result;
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

    public ContentInterface addModelOutput(InputStream stream)
            throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_addModelOutput_19, new Object[]{stream},
                    -3538310863927541757L);
            return (ContentInterface) result;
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

    public ContentInterface addModelTarget(InputStream stream)
            throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_addModelTarget_20, new Object[]{stream},
                    1341744049035837507L);
            return (ContentInterface) result;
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

    public ContentInterface addModelTextDoc(ReaderAdapter reader, String name)
            throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_addModelTextDoc_21,
                    new Object[]{reader, name}, 3337415115568373962L);
            return (ContentInterface) result;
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
     * The returned item is whatever the server produces from name and type, cast to
     * MetadataInterface.
     */
    public MetadataInterface addNewItem(String name, String type)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNewItem_22, new Object[]{name, type},
                    -4082275052932016335L);
            return (MetadataInterface) result;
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

    public void addNote(String note)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_23, new Object[]{note}, 7712534430750563219L);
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

    public void addObjectProperty(PropertyInterface property)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_24, new Object[]{property},
                    -201275909706460916L);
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

    public void addObjectProperty(String name, String value, String type,
            String extra) throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            // This is the second overload of addObjectProperty. The four strings are sent in
            // declaration order and are matched by position on the server.
            ref.invoke(this, $method_addObjectProperty_25,
                    new Object[]{name, value, type, extra}, -623876053988348648L);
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
     * Both lists are marshalled as they stand. A single element that cannot be marshalled fails
     * the whole call with a RemoteException.
     */
    public void addPermissions(List users, List permissions)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_26, new Object[]{users, permissions},
                    4266949707165814556L);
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
     * The name and the processor are sent together. A processor that is neither serializable nor
     * remote cannot be marshalled.
     */
    public void addProcessorInterface(String name, ProcessorInterface processor)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_27, new Object[]{name, processor},
                    765618523448401727L);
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

    public void addPrompt(BaseOMRPromptInterface prompt)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_28, new Object[]{prompt}, 2387313239210872053L);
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

    public void addPropertySet(PropertySetInterface propertySet)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_29, new Object[]{propertySet},
                    -5307732752993837446L);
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

    public void addRemark(RemarksInterface remark)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_30, new Object[]{remark}, 1300461909816599354L);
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

    public void addResponsibleParty(Responsibility responsibility)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_31, new Object[]{responsibility},
                    -4792776271873261033L);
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
