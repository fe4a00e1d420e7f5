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
 * Client-side proxy for a remote AnalyticalModel. Every interface method forwards the call to the
 * server through the inherited ref and returns the server's result. No state is kept locally, so
 * every call, even a plain add, is a network round trip that can throw RemoteException.
 */
public final class AnalyticalModel_Stub extends RemoteStub implements AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each remote method has its own Method field. The numeric suffix keeps fields for overloaded
	 * methods distinct, so each one stays paired with the hash used in its call.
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
	 * The RemoteRef carries the connection to the exported server object. Every call in this class
	 * goes through it.
	 */
	public AnalyticalModel_Stub(final RemoteRef $ref_0) {
		super($ref_0);
	}

	/**
	 * For a method with no parameters, null is passed instead of an empty argument array.
	 */
	public void add() throws ServiceException, RemoteException {
		try {
			// The long literal identifies the exact remote method and signature to the server's
			// dispatcher. It must stay paired with this Method field. Changing either one without
			// the server side makes the call fail or reach the wrong operation.
			ref.invoke(this, $method_add_0, null, 7442693827464960371L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			// Any checked exception that is neither RemoteException nor ServiceException is not in
			// this method's throws clause. It is wrapped in UnexpectedException, a RemoteException
			// subclass, so the method still honours its declared signature. The original cause
			// stays reachable through the wrapper.
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addAccessControl(final AccessControlEntryInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAccessControl_1, new Object[] { $param_0 }, -1959013048160515739L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addAssociation(final MetadataInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAssociation_2, new Object[] { $param_0 }, 2885151860097553276L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addAttribute(final String $param_0, final String $param_1) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAttribute_3, new Object[] { $param_0, $param_1 }, 761079132610767109L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addAttributes(final Map $param_Map_1) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAttributes_4, new Object[] { $param_Map_1 }, 7593328259419364732L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Every argument is marshalled to the server. The concrete stream and map objects passed in
	 * must be Serializable or exported remote objects. Otherwise marshalling fails and the caller
	 * gets a RemoteException before the server runs anything.
	 */
	public ContentInterface addBinaryAttachment(final InputStream $param_InputStream_1, final String $param_String_2, final Map $param_Map_3) throws ItemAlreadyExistsException, ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { $param_InputStream_1, $param_String_2, $param_Map_3 }, 4499547475465171979L);
			// The server's result is cast to the declared return type. If the cast fails, the
			// ClassCastException is caught as a RuntimeException below and rethrown unchanged.
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * ItemAlreadyExistsException is declared here but has no catch of its own. It reaches the
	 * caller through whichever catch below matches its type.
	 */
	public ContentInterface addBinaryFile(final InputStream $param_InputStream_1, final String $param_String_2, final boolean $param_boolean_3) throws ItemAlreadyExistsException, ServiceException, RemoteException {
		try {
			// Primitive arguments must travel as objects in the argument array. The boolean is
			// sent as the shared Boolean constants, and the server unboxes it back to a primitive.
			final Object $result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { $param_InputStream_1, $param_String_2, $param_boolean_3 ? Boolean.TRUE : Boolean.FALSE }, 8776158346438676333L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	public void addChild(final PublicObjectInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addChild_7, new Object[] { $param_0 }, 8733002581666919890L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addDocument(final DocumentInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addDocument_8, new Object[] { $param_0 }, -8602279291696268165L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addExtension(final String $param_0, final String $param_1, final String $param_2) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addExtension_9, new Object[] { $param_0, $param_1, $param_2 }, -8576251689251054743L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * This overload differs from the next one only in the second parameter type, a ReaderAdapter
	 * instead of an InputStream. It therefore has its own Method field and hash, and swapping them
	 * would dispatch the call to the other overload on the server.
	 */
	public ContentInterface addFileElement(final FileDescriptor $param_0, final ReaderAdapter $param_ReaderAdapter_1, final boolean $param_boolean_2) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addFileElement_10, new Object[] { $param_0, $param_ReaderAdapter_1, $param_boolean_2 ? Boolean.TRUE : Boolean.FALSE }, -2933494607390848069L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * This is the InputStream overload of addFileElement. Its Method field and hash are distinct
	 * from the ReaderAdapter form above and must not be exchanged with them.
	 */
	public ContentInterface addFileElement(final FileDescriptor $param_0, final InputStream $param_InputStream_1, final boolean $param_boolean_2) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addFileElement_11, new Object[] { $param_0, $param_InputStream_1, $param_boolean_2 ? Boolean.TRUE : Boolean.FALSE }, 6986783703123169186L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	public void addGroup(final GroupInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addGroup_12, new Object[] { $param_0 }, -4510615404322099249L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addHistory(final String $param_0, final String $param_1) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addHistory_13, new Object[] { $param_0, $param_1 }, 1291587196713431389L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addImplementor(final SoftwareComponentInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addImplementor_14, new Object[] { $param_0 }, 3671917689200591261L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addItem(final MetadataInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addItem_15, new Object[] { $param_0 }, 1318004444555907147L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addKeyword(final String $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addKeyword_16, new Object[] { $param_0 }, 4441610229541387665L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public ContentInterface addModelBinaryDoc(final InputStreamAdapter $param_InputStreamAdapter_1, final String $param_String_2) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addModelBinaryDoc_17, new Object[] { $param_InputStreamAdapter_1, $param_String_2 }, -5553019964787213152L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * The stream argument is marshalled as a value, not read here. Reading, closing and errors
	 * inside the stream depend on the object actually passed in.
	 */
	public ContentInterface addModelInput(final InputStream $param_InputStream_1) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addModelInput_18, new Object[] { $param_InputStream_1 }, -6940943575924055546L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	public ContentInterface addModelOutput(final InputStream $param_InputStream_1) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addModelOutput_19, new Object[] { $param_InputStream_1 }, -3538310863927541757L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	public ContentInterface addModelTarget(final InputStream $param_InputStream_1) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addModelTarget_20, new Object[] { $param_InputStream_1 }, 1341744049035837507L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * The ReaderAdapter is sent to the server together with the String. The result is the
	 * ContentInterface that the server reports for the added document.
	 */
	public ContentInterface addModelTextDoc(final ReaderAdapter $param_ReaderAdapter_1, final String $param_String_2) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addModelTextDoc_21, new Object[] { $param_ReaderAdapter_1, $param_String_2 }, 3337415115568373962L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * Returns whatever MetadataInterface object the server sends back. The result is cast, not
	 * checked, so a null from the server passes through as null.
	 */
	public MetadataInterface addNewItem(final String $param_String_1, final String $param_String_2) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addNewItem_22, new Object[] { $param_String_1, $param_String_2 }, -4082275052932016335L);
			return (MetadataInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	public void addNote(final String $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addNote_23, new Object[] { $param_0 }, 7712534430750563219L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addObjectProperty(final PropertyInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addObjectProperty_24, new Object[] { $param_0 }, -201275909706460916L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * This four-String overload of addObjectProperty is routed through its own Method field and
	 * hash, separate from the PropertyInterface form above.
	 */
	public void addObjectProperty(final String $param_0, final String $param_1, final String $param_2, final String $param_3) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addObjectProperty_25, new Object[] { $param_0, $param_1, $param_2, $param_3 }, -623876053988348648L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Both lists are raw and are sent as they are. Their elements must also be marshallable, or
	 * the call fails with a RemoteException.
	 */
	public void addPermissions(final List $param_List_1, final List $param_List_2) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addPermissions_26, new Object[] { $param_List_1, $param_List_2 }, 4266949707165814556L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addProcessorInterface(final String $param_0, final ProcessorInterface $param_1) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addProcessorInterface_27, new Object[] { $param_0, $param_1 }, 765618523448401727L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addPrompt(final BaseOMRPromptInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addPrompt_28, new Object[] { $param_0 }, 2387313239210872053l);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addPropertySet(final PropertySetInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addPropertySet_29, new Object[] { $param_0 }, -5307732752993837446L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addRemark(final RemarksInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addRemark_30, new Object[] { $param_0 }, 1300461909816599354L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	public void addResponsibleParty(final Responsibility $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addResponsibleParty_31, new Object[] { $param_0 }, -4792776271873261033L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

}
