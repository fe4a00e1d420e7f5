package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for a remote classification model. Every method packs its arguments, calls the
 * inherited RemoteRef, casts any result and sorts exceptions; it adds no logic of its own. Because
 * the class is concrete and lists every interface it answers to, a method added to any of those
 * interfaces needs a matching Method field and forwarding method here, or the class no longer
 * compiles.
 */
public final class ClassificationModel_Stub
        extends RemoteStub
        implements ClassificationModelInterface, PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each Method field names one remote operation and is handed to ref.invoke along with its own
     * long identifier. The fields are static, so all instances share them. The numeric suffix only
     * keeps overloaded names apart; nothing in the calls depends on its order.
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

    // addFileElement with reader param
    private static Method $method_addFileElement_10;

    // addFileElement with stream param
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

    // addObjectProperty with PropertyInterface param
    private static Method $method_addObjectProperty_24;

    // addObjectProperty with object property type and values
    private static Method $method_addObjectProperty_25;

    /**
     * Overloads such as addFileElement and addObjectProperty each need their own field and
     * identifier. Sharing one Method between two signatures would send both calls to the same
     * remote operation.
     */
    private static Method $method_addPermissions_26;
    private static Method $method_addProcessorInterface_27;
    private static Method $method_addPrompt_28;
    private static Method $method_addPropertySet_29;
    private static Method $method_addRemark_30;
    private static Method $method_addResponsibleParty_31;
    private static Method $method_addScoreCode_32;

    // constructors
    public ClassificationModel_Stub(RemoteRef ref) {
        // RemoteStub keeps the reference in the protected ref field that every method below
        // dereferences. A null ref is not rejected here; it shows up as a NullPointerException on
        // the first call.
        super(ref);
    }

    // implementation of add()
    public void add()
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        // The catch order here is shared by every method in this class. RuntimeException comes
        // first so unchecked errors raised inside the try block, such as a ClassCastException from
        // a result cast or a NullPointerException from a null ref, are rethrown unchanged instead
        // of being wrapped by the final catch. RemoteException and ServiceException are declared,
        // so they also pass through as they are. Only a checked exception outside the throws
        // clause reaches the last catch. add takes no arguments, so null goes where the argument
        // array would be.
        try {
            // This long identifies the operation to the remote side and is tied to this exact
            // signature. A change to the name or parameter types of add means this value and the
            // server have to change together, or the call will not match.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            // UnexpectedException is itself a RemoteException, so wrapping keeps every method
            // inside its declared throws clause. The original exception stays reachable as the
            // cause.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addAccessControl(AccessControlEntryInterface)
    public void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface $param_AccessControlEntryInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Arguments are marshalled in array order, so each array must follow the declared
            // parameter order exactly.
            ref.invoke(this, $method_addAccessControl_1,
                    new java.lang.Object[] { $param_AccessControlEntryInterface_1 },
                    -1959013048160515739L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addAssociation(MetadataInterface)
    public void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // No method in this class checks its arguments. A null is placed in the array as
            // given, and any rejection happens on the remote side.
            ref.invoke(this, $method_addAssociation_2, new java.lang.Object[] { $param_MetadataInterface_1 },
                    2885151860097553276L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addAttribute(String, String)
    public void addAttribute(java.lang.String $param_String_1, java.lang.String $param_String_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Both arguments are Strings, so swapping them would still compile and be sent without
            // any error. Only their position in the array tells the two apart.
            ref.invoke(this, $method_addAttribute_3, new java.lang.Object[] { $param_String_1, $param_String_2 },
                    761079132610767109L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addAttributes(Map)
    public void addAttributes(java.util.Map $param_Map_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The raw Map gives no compile-time check on keys or values. Whatever the map holds is
            // sent as is, and an empty map is sent like any other.
            ref.invoke(this, $method_addAttributes_4, new java.lang.Object[] { $param_Map_1 }, 7593328259419364732L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addBinaryAttachment(InputStream, String, Map)
    public com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(java.io.InputStream $param_InputStream_1,
            java.lang.String $param_String_2, java.util.Map $param_Map_3)
            throws com.ralnoro.services.ServiceException,
            com.ralnoro.services.information.ItemAlreadyExistsException,
            java.rmi.RemoteException {
        try {
            // The untyped result is cast to the declared return type. If the remote side returns a
            // different type, the cast throws ClassCastException, which the first catch rethrows
            // as is. A null result passes the cast and reaches the caller as null.
            Object $result = ref.invoke(this, $method_addBinaryAttachment_5,
                    new java.lang.Object[] { $param_InputStream_1, $param_String_2, $param_Map_3 },
                    4499547475465171979L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addBinaryFile(InputStream, String, boolean)
    public com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(java.io.InputStream $param_InputStream_1,
            java.lang.String $param_String_2, boolean $param_boolean_3)
            throws com.ralnoro.services.ServiceException,
            com.ralnoro.services.information.ItemAlreadyExistsException,
            java.rmi.RemoteException {
        try {
            // A primitive boolean cannot go into an Object array, so it is boxed using the shared
            // Boolean.TRUE and Boolean.FALSE constants rather than new instances. Example:
            // addBinaryFile(in, "a", true) sends { in, "a", Boolean.TRUE }.
            Object $result = ref.invoke(this, $method_addBinaryFile_6,
                    new java.lang.Object[] { $param_InputStream_1, $param_String_2, ($param_boolean_3 ?
                            java.lang.Boolean.TRUE :
                            java.lang.Boolean.FALSE) }, 8776158346438676333L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addChild(PublicObjectInterface)
    public void addChild(com.ralnoro.services.information.publicobject.PublicObjectInterface $param_PublicObjectInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new java.lang.Object[] { $param_PublicObjectInterface_1 },
                    8733002581666919890L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addDocument(DocumentInterface)
    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface $param_DocumentInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new java.lang.Object[] { $param_DocumentInterface_1 },
                    -8602279291696268165L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addExtension(String, String, String)
    public void addExtension(java.lang.String $param_String_1, java.lang.String $param_String_2,
            java.lang.String $param_String_3)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9,
                    new java.lang.Object[] { $param_String_1, $param_String_2, $param_String_3 },
                    -8576251689251054743L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addFileElement(FileDescriptor, ReaderAdapter, boolean)
    public com.ralnoro.services.information.metadata.ContentInterface addFileElement(com.ralnoro.analytics.modelmanager.core.FileDescriptor $param_FileDescriptor_1,
            com.ralnoro.io.ReaderAdapter $param_ReaderAdapter_2, boolean $param_boolean_3)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // This overload shares its name with the stream overload below. Only the Method field
            // and the long identifier tell the remote side that a ReaderAdapter was sent, so those
            // two values must never be swapped between the overloads.
            Object $result = ref.invoke(this, $method_addFileElement_10,
                    new java.lang.Object[] { $param_FileDescriptor_1, $param_ReaderAdapter_2,
                            $param_boolean_3 ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE },
                    -2933494607390848069L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addFileElement(FileDescriptor, InputStream, boolean)
    public com.ralnoro.services.information.metadata.ContentInterface addFileElement(com.ralnoro.analytics.modelmanager.core.FileDescriptor $param_FileDescriptor_1,
            java.io.InputStream $param_InputStream_2, boolean $param_boolean_3)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Stream counterpart of the reader overload above. Its boolean is boxed the same way,
            // and its field and identifier must stay distinct from that overload's.
            Object $result = ref.invoke(this, $method_addFileElement_11,
                    new java.lang.Object[] { $param_FileDescriptor_1, $param_InputStream_2,
                            $param_boolean_3 ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE },
                    6986783703123169186L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addGroup(GroupInterface)
    public void addGroup(com.ralnoro.services.information.metadata.GroupInterface $param_GroupInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addGroup_12, new java.lang.Object[] { $param_GroupInterface_1 },
                    -4510615404322099249L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addHistory(String, String)
    public void addHistory(java.lang.String $param_String_1, java.lang.String $param_String_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addHistory_13, new java.lang.Object[] { $param_String_1, $param_String_2 },
                    1291587196713431389L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addImplementor(SoftwareComponentInterface)
    public void addImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface $param_SoftwareComponentInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_14, new java.lang.Object[] { $param_SoftwareComponentInterface_1 },
                    3671917689200591261L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addItem(MetadataInterface)
    public void addItem(com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addItem_15, new java.lang.Object[] { $param_MetadataInterface_1 },
                    1318004444555907147L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addKeyword(String)
    public void addKeyword(java.lang.String $param_String_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_16, new java.lang.Object[] { $param_String_1 }, 4441610229541387665L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addModelBinaryDoc(InputStreamAdapter, String)
    public com.ralnoro.services.information.metadata.ContentInterface addModelBinaryDoc(com.ralnoro.io.InputStreamAdapter $param_InputStreamAdapter_1,
            java.lang.String $param_String_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The result is cast to ContentInterface, as in the other document and file methods.
            // Changing the declared return type means changing this cast with it.
            Object $result = ref.invoke(this, $method_addModelBinaryDoc_17,
                    new java.lang.Object[] { $param_InputStreamAdapter_1, $param_String_2 },
                    -5553019964787213152L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addModelInput(InputStream)
    public com.ralnoro.services.information.metadata.ContentInterface addModelInput(java.io.InputStream $param_InputStream_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addModelInput_18, new java.lang.Object[] { $param_InputStream_1 },
                    -6940943575924055546L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addModelOutput(InputStream)
    public com.ralnoro.services.information.metadata.ContentInterface addModelOutput(java.io.InputStream $param_InputStream_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addModelOutput_19, new java.lang.Object[] { $param_InputStream_1 },
                    -3538310863927541757L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addModelTarget(InputStream)
    public com.ralnoro.services.information.metadata.ContentInterface addModelTarget(java.io.InputStream $param_InputStream_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addModelTarget_20, new java.lang.Object[] { $param_InputStream_1 },
                    1341744049035837507L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addModelTextDoc(ReaderAdapter, String)
    public com.ralnoro.services.information.metadata.ContentInterface addModelTextDoc(com.ralnoro.io.ReaderAdapter $param_ReaderAdapter_1,
            java.lang.String $param_String_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addModelTextDoc_21,
                    new java.lang.Object[] { $param_ReaderAdapter_1, $param_String_2 },
                    3337415115568373962L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addNewItem(String, String)
    public com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String $param_String_1,
            java.lang.String $param_String_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Unlike the content-returning methods, this result is cast to MetadataInterface. Each
            // cast must follow its own method's declared return type, not a neighbouring method's.
            Object $result = ref.invoke(this, $method_addNewItem_22,
                    new java.lang.Object[] { $param_String_1, $param_String_2 },
                    -4082275052932016335L);
            return ((com.ralnoro.services.information.metadata.MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addNote(String)
    public void addNote(java.lang.String $param_String_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addNote_23, new java.lang.Object[] { $param_String_1 }, 7712534430750563219L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addObjectProperty(PropertyInterface)
    public void addObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface $param_PropertyInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_24,
                    new java.lang.Object[] { $param_PropertyInterface_1 },
                    -201275909706460916L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addObjectProperty(String, String, String, String)
    public void addObjectProperty(java.lang.String $param_String_1, java.lang.String $param_String_2,
            java.lang.String $param_String_3, java.lang.String $param_String_4)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Four Strings share one type. If the order of this array drifts from the declared
            // parameter order, the call still goes through silently with the values in the wrong
            // places.
            ref.invoke(this, $method_addObjectProperty_25,
                    new java.lang.Object[] { $param_String_1, $param_String_2, $param_String_3, $param_String_4 },
                    -623876053988348648L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addPermissions(List, List)
    public void addPermissions(java.util.List $param_List_1, java.util.List $param_List_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Both raw Lists go in one call with no check on their contents or their sizes. An
            // empty list is sent like any other, and the two lists keep their declared order in
            // the array.
            ref.invoke(this, $method_addPermissions_26, new java.lang.Object[] { $param_List_1, $param_List_2 },
                    4266949707165814556L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addProcessorInterface(String, ProcessorInterface)
    public void addProcessorInterface(java.lang.String $param_String_1,
            com.ralnoro.services.information.publicobject.ProcessorInterface $param_ProcessorInterface_2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The String and the ProcessorInterface travel together in one array, in declared
            // order. Neither is checked before sending.
            ref.invoke(this, $method_addProcessorInterface_27,
                    new java.lang.Object[] { $param_String_1, $param_ProcessorInterface_2 },
                    765618523448401727L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addPrompt(BaseOMRPromptInterface)
    public void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface $param_BaseOMRPromptInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_28, new java.lang.Object[] { $param_BaseOMRPromptInterface_1 },
                    2387313239210872053L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addPropertySet(PropertySetInterface)
    public void addPropertySet(com.ralnoro.services.information.metadata.PropertySetInterface $param_PropertySetInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_29, new java.lang.Object[] { $param_PropertySetInterface_1 },
                    -5307732752993837446L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addRemark(RemarksInterface)
    public void addRemark(com.ralnoro.services.information.metadata.RemarksInterface $param_RemarksInterface_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addRemark_30, new java.lang.Object[] { $param_RemarksInterface_1 },
                    1300461909816599354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addResponsibleParty(Responsibility)
    public void addResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility $param_Responsibility_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_31, new java.lang.Object[] { $param_Responsibility_1 },
                    -4792776271873261033L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of addScoreCode(ReaderAdapter)
    public com.ralnoro.services.information.metadata.ContentInterface addScoreCode(com.ralnoro.io.ReaderAdapter $param_ReaderAdapter_1)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Like the other content-returning methods, this passes the reader through unchanged
            // and hands back whatever ContentInterface the remote side returns, which may be null.
            Object $result = ref.invoke(this, $method_addScoreCode_32, new java.lang.Object[] { $param_ReaderAdapter_1 },
                    777169203333688277L);
            return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

}
