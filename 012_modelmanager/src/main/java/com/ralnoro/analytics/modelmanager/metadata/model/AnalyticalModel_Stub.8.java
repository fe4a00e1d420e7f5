package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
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
 * Client-side proxy for an analytical model held in another JVM. Every method forwards its call
 * through the inherited remote reference ref and does no work locally, so behaviour lives on the
 * server side. The stub only has to keep its signatures, argument order and method hashes in step
 * with the server.
 */
public final class AnalyticalModel_Stub extends RemoteStub implements AnalyticalModelInterface, MMFolderInterface,
		FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each static Method names the remote operation handed to ref.invoke, and the numeric suffix
	 * only keeps the field names distinct. A field must refer to the interface method with exactly
	 * the same signature as the stub method that uses it.
	 */
	private static Method $method_modelHasValidInput_218;
	private static Method $method_modelHasValidOutput_219;
	private static Method $method_moveMembersOnOverflow_220;
	private static Method $method_moveTo_221;
	private static Method $method_newChild_222;
	private static Method $method_newServiceObject_223;
	private static Method $method_refresh_224;
	private static Method $method_refreshModelMeta_225;
	private static Method $method_removeAccessControl_226;
	private static Method $method_removeAssociation_227;
	private static Method $method_removeChild_228;
	private static Method $method_removeDocument_229;
	private static Method $method_removeExtension_230;
	private static Method $method_removeGroup_231;
	private static Method $method_removeImplementor_232;
	private static Method $method_removeItem_233;
	private static Method $method_removeKeyword_234;
	private static Method $method_removeObjectProperty_235;
	private static Method $method_removePermissions_236;
	private static Method $method_removePrompt_237;
	private static Method $method_removePropertySet_238;
	private static Method $method_removeResponsibleParty_239;
	private static Method $method_removeSubfolder_240;
	private static Method $method_removeUsedByPrototype_241;
	private static Method $method_removeUserAttribute_242;
	private static Method $method_rollback_243;
	private static Method $method_setAttribute_244;
	private static Method $method_setAttributes_245;
	private static Method $method_setContentCreateDate_246;
	private static Method $method_setContentModifyDate_247;
	private static Method $method_setCopyFrom_248;
	private static Method $method_setDeleted_249;
	private static Method $method_setDescription_250;
	private static Method $method_setDocuments_251;
	private static Method $method_setExtensions_252;
	private static Method $method_setFolderType_253;

	public boolean modelHasValidInput(ProjectInterface project)
			throws InformationException, ServiceException, RemoteException {
		try {
			// The long literal is the method hash the RMI runtime sends to identify the operation.
			// It must match the hash the server derives from the same signature, or the call is
			// rejected there. Arguments go in declared parameter order and must be serializable or
			// remote.
			Object result = this.ref.invoke(this, $method_modelHasValidInput_218, new Object[] { project },
					-1748630082606849767L);
			// The server returns a boxed Boolean. A null or non-Boolean result throws
			// NullPointerException or ClassCastException here, and the RuntimeException catch
			// below passes it on unchanged.
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			// Runtime exceptions, including ones raised on the server and shipped back, pass
			// through unwrapped. This catch has to come before the Exception catch, or they would
			// be wrapped as well.
			throw e;
		} catch (RemoteException e) {
			// RemoteException covers transport and marshalling failures and is rethrown as is.
			throw e;
		} catch (ServiceException e) {
			// ServiceException is part of the declared throws clause, so it reaches the caller
			// unchanged.
			throw e;
		} catch (Exception e) {
			// Any checked exception not matched above is wrapped in UnexpectedException with the
			// original as its cause. UnexpectedException is itself a RemoteException, so callers
			// that handle RemoteException also see these.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean modelHasValidOutput(ProjectInterface project)
			throws InformationException, ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_modelHasValidOutput_219, new Object[] { project },
					8651113894612504808L);
			return ((Boolean) result).booleanValue();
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

	public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
		try {
			// The operation takes no arguments, so null is passed instead of an argument array.
			Object result = this.ref.invoke(this, $method_moveMembersOnOverflow_220, null, -3017997695512880933L);
			return ((Boolean) result).booleanValue();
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

	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		try {
			// The remote operation is void, so the value returned by invoke is ignored.
			this.ref.invoke(this, $method_moveTo_221, new Object[] { folder }, 7580459055171175779L);
			return;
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

	public PublicObjectInterface newChild(String name, String type)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_newChild_222, new Object[] { name, type },
					-8642708394687445570L);
			// The result is cast to the declared return type. If the server returns a remote
			// object, it arrives here as a reference to that object rather than as a local
			// instance.
			return (PublicObjectInterface) result;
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

	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			// The result is returned without a cast, as whatever type the server sent.
			Object result = this.ref.invoke(this, $method_newServiceObject_223, null, -1437652691020425890L);
			return result;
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

	public void refresh() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_refresh_224, null, -1839555486148286050L);
			return;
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

	public void refreshModelMeta() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_refreshModelMeta_225, null, -3857884837210301388L);
			return;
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

	public void removeAccessControl(AccessControlEntryInterface entry)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeAccessControl_226, new Object[] { entry },
					-1862049023385373997L);
			return;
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

	public void removeAssociation(MetadataInterface metadata)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeAssociation_227, new Object[] { metadata },
					-8758338492709473604L);
			return;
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

	public void removeChild(PublicObjectInterface child)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeChild_228, new Object[] { child },
					-8864067691836523255L);
			return;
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

	public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeDocument_229, new Object[] { document },
					-626157738803042824L);
			return;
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

	public void removeExtension(String name) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeExtension_230, new Object[] { name }, -2243322018182452874L);
			return;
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

	public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeGroup_231, new Object[] { group },
					-3683212088916611931L);
			return;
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

	public void removeImplementor(SoftwareComponentInterface component)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeImplementor_232, new Object[] { component },
					-4242807329324674108L);
			return;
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

	public void removeItem(MetadataInterface item)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeItem_233, new Object[] { item },
					6453807741325920756L);
			return;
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
	 * Only RemoteException is declared here, so there is no ServiceException catch. Any checked
	 * exception from the server therefore reaches the caller wrapped in UnexpectedException.
	 */
	public void removeKeyword(String keyword) throws RemoteException {
		try {
			this.ref.invoke(this, $method_removeKeyword_234, new Object[] { keyword }, -2945422562335956220L);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeObjectProperty(PropertyInterface property)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeObjectProperty_235, new Object[] { property },
					8562020026125038827L);
			return;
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
	 * The two lists are passed positionally, so swapping them changes what the server receives.
	 * Their elements must be serializable or remote.
	 */
	public void removePermissions(List firstList, List secondList) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePermissions_236, new Object[] { firstList, secondList },
					-1430451686368349931L);
			return;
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

	public void removePrompt(BaseOMRPromptInterface prompt)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePrompt_237, new Object[] { prompt },
					4878571439251676625L);
			return;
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

	public void removePropertySet(PropertySetInterface propertySet)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePropertySet_238, new Object[] { propertySet },
					-1762761268643204279L);
			return;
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

	public void removeResponsibleParty(Responsibility responsibility)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeResponsibleParty_239, new Object[] { responsibility },
					4830765569045425021L);
			return;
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

	public void removeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeSubfolder_240, new Object[] { name }, -740700155480035133L);
			return;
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

	public void removeUsedByPrototype(MetadataInterface prototype)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeUsedByPrototype_241, new Object[] { prototype },
					-4720865520760467769L);
			return;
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

	public void removeUserAttribute(String name) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeUserAttribute_242, new Object[] { name }, 8882137528149707820L);
			return;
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

	public void rollback() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_rollback_243, null, -2202008398766919932L);
			return;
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

	public void setAttribute(String name, String value)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setAttribute_244, new Object[] { name, value },
					-2458388572954640062L);
			return;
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
	 * The whole map is marshalled in one call, so every key and value must be serializable or
	 * remote.
	 */
	public void setAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setAttributes_245, new Object[] { attributes }, 8200640145628384533L);
			return;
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

	public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setContentCreateDate_246, new Object[] { date }, -3026614709938785542L);
			return;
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

	public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setContentModifyDate_247, new Object[] { date }, -5147168707197780719L);
			return;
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

	public void setCopyFrom(AnalyticalModelInterface model)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setCopyFrom_248, new Object[] { model },
					-5580636247050860919L);
			return;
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
	 * Like removeKeyword, this method declares only RemoteException, so every checked failure
	 * reaches the caller as a RemoteException.
	 */
	public void setDeleted() throws RemoteException {
		try {
			this.ref.invoke(this, $method_setDeleted_249, null, -5004225688189518098L);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared, so a null description is passed to the server as null, and
	 * any checked exception the server raises comes back wrapped.
	 */
	public void setDescription(String description) throws RemoteException {
		try {
			this.ref.invoke(this, $method_setDescription_250, new Object[] { description }, 1187524813690193809L);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The list replaces the server-side documents in a single call, and its elements travel in
	 * list order.
	 */
	public void setDocuments(List documents) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setDocuments_251, new Object[] { documents }, 4887713659993296414L);
			return;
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

	public void setExtensions(List extensions) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setExtensions_252, new Object[] { extensions }, -8569115626697169622L);
			return;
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

	public void setFolderType(String folderType) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setFolderType_253, new Object[] { folderType }, -7787676360753664499L);
			return;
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
