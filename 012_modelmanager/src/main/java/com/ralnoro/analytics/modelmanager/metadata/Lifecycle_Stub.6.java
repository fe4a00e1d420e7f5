package com.ralnoro.analytics.modelmanager.metadata;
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
import java.util.List;

/**
 * Client-side proxy for a remote lifecycle folder. Each method packs its arguments into an array,
 * sends them through the RemoteRef inherited from RemoteStub, and unpacks the reply. The class
 * keeps no state of its own beyond that reference. It implements every interface of the remote
 * object, so callers can use it wherever a LifecycleInterface, folder or metadata object is
 * expected.
 */
public final class Lifecycle_Stub extends RemoteStub implements LifecycleInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

	/**
	 * One reflective Method per remote operation, passed to ref.invoke to name the call. The
	 * numeric suffix keeps overloads apart, so makeSubfolder has two fields, 166 and 167, one for
	 * each signature.
	 */
	private static Method $method_hasDuplicate_152;
	private static Method $method_hasDuplicateSubfolder_153;
	private static Method $method_insertChild_154;
	private static Method $method_isAuthorized_155;
	private static Method $method_isCompatible_156;
	private static Method $method_isDefault_157;
	private static Method $method_isDeleted_158;
	private static Method $method_isDestroyed_159;
	private static Method $method_isEmpty_160;
	private static Method $method_isItemNameUnique_161;
	private static Method $method_isLoggingEnabled_162;
	private static Method $method_isObjectAlive_163;
	private static Method $method_isReadCompatible_164;
	private static Method $method_logMessage_165;
	private static Method $method_makeSubfolder_166;
	private static Method $method_makeSubfolder_167;
	private static Method $method_mapNameToFilesystem_168;
	private static Method $method_mapUrlToFilesystem_169;
	private static Method $method_moveMembersOnOverflow_170;
	private static Method $method_moveTo_171;
	private static Method $method_newChild_172;
	private static Method $method_newServiceObject_173;
	private static Method $method_refresh_174;
	private static Method $method_removeAccessControl_175;
	private static Method $method_removeAssociation_176;
	private static Method $method_removeChild_177;
	private static Method $method_removeDocument_178;
	private static Method $method_removeExtension_179;
	private static Method $method_removeGroup_180;
	private static Method $method_removeImplementor_181;
	private static Method $method_removeItem_182;
	private static Method $method_removeKeyword_183;
	private static Method $method_removeObjectProperty_184;
	private static Method $method_removePermissions_185;
	private static Method $method_removePrompt_186;
	private static Method $method_removePropertySet_187;
	private static Method $method_removeResponsibleParty_188;

	/**
	 * Asks the remote folder whether a duplicate exists for the two given strings. The answer is
	 * computed on the server, so every call is a network round trip.
	 */
	public boolean hasDuplicate(String paramString1, String paramString2)
			throws ServiceException, RemoteException {
		// The order of the catch clauses below matters. RuntimeException and the declared checked
		// exceptions are rethrown unchanged, and only what is left is wrapped. Moving the
		// Exception clause higher would wrap everything, including the exceptions callers are
		// meant to catch directly.
		try {
			// The long argument is the method hash that identifies the operation on the server
			// side. It has to match the remote method's signature, so a changed parameter list
			// needs a matching hash or the call will not dispatch.
			Object localObject = this.ref.invoke(this, $method_hasDuplicate_152,
					new Object[] { paramString1, paramString2 },
					-2389882877093995115L);

			// The reply arrives as an Object, and a primitive result comes back boxed. A null
			// reply here would throw NullPointerException on unboxing.
			return ((Boolean) localObject).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			// Any other checked exception is one the interface does not declare. It is wrapped in
			// UnexpectedException, which is itself a RemoteException and therefore fits the throws
			// clause.
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public boolean hasDuplicateSubfolder(String paramString)
			throws ServiceException, RemoteException {
		try {
			Object localObject = this.ref.invoke(this,
					$method_hasDuplicateSubfolder_153, new Object[] { paramString },
					-5634004295841982079L);

			return ((Boolean) localObject).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void insertChild(PublicObjectInterface paramPublicObjectInterface,
			int paramInt) throws ServiceException, RemoteException {
		try {
			// The int index is boxed because invoke takes its arguments as an Object array.
			this.ref.invoke(this, $method_insertChild_154, new Object[] {
					paramPublicObjectInterface, new Integer(paramInt) },
					-1596181210257402746L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public boolean isAuthorized(String paramString) throws ServiceException,
			RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_isAuthorized_155,
					new Object[] { paramString }, -7458754144697034750L);

			return ((Boolean) localObject).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * This method declares only RemoteException, unlike the folder methods. A ServiceException
	 * raised remotely would therefore arrive wrapped in UnexpectedException rather than as itself.
	 */
	public boolean isCompatible() throws RemoteException {
		try {
			// Methods without parameters pass null instead of an empty array.
			Object localObject = this.ref.invoke(this, $method_isCompatible_156, null,
					4396838762240044315L);

			return ((Boolean) localObject).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Returns the boxed Boolean unchanged. Unlike the boolean methods, a null reply reaches the
	 * caller as null instead of failing on unboxing.
	 */
	public Boolean isDefault() throws RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_isDefault_157, null,
					-5462702990187764798L);

			return ((Boolean) localObject);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public boolean isDeleted() throws RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_isDeleted_158, null,
					8099807911319441201L);

			return ((Boolean) localObject).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public boolean isDestroyed() throws RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_isDestroyed_159, null,
					-1148092397092838689L);

			return ((Boolean) localObject).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_isEmpty_160, null,
					9136275027625107786L);

			return ((Boolean) localObject).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public boolean isItemNameUnique(MetadataInterface paramMetadataInterface)
			throws ServiceException, RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_isItemNameUnique_161,
					new Object[] { paramMetadataInterface },
					-3120174108419834345L);

			return ((Boolean) localObject).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public boolean isLoggingEnabled(int paramInt, String paramString)
			throws RemoteException {
		try {
			// The level is boxed so it can travel in the argument array; the order here, level
			// then string, must match the remote signature.
			Object localObject = this.ref.invoke(this, $method_isLoggingEnabled_162,
					new Object[] { new Integer(paramInt), paramString },
					2969419144513885340L);

			return ((Boolean) localObject).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_isObjectAlive_163,
					null, 8154455009868232890L);

			return ((Boolean) localObject).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public boolean isReadCompatible() throws RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_isReadCompatible_164,
					null, -5239268838906397000L);

			return ((Boolean) localObject).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * The Throwable is sent as an argument, so it is serialized with the call. Throwable is
	 * Serializable, but everything it refers to must be serializable too, or marshalling fails
	 * before the call is made.
	 */
	public void logMessage(int paramInt, String paramString1,
			String paramString2, Throwable paramThrowable)
			throws RemoteException {
		try {
			this.ref
					.invoke(this, $method_logMessage_165, new Object[] {
							new Integer(paramInt), paramString1, paramString2,
							paramThrowable }, 906756488655417102L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * The returned folder is whatever object the server sends back, cast to FolderInterface. A
	 * reply of another type fails here with ClassCastException, which passes out unchanged through
	 * the RuntimeException clause.
	 */
	public FolderInterface makeSubfolder(String paramString)
			throws ServiceException, RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_makeSubfolder_166,
					new Object[] { paramString }, -1592719522784438389L);

			return ((FolderInterface) localObject);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Two-argument overload with its own Method field and hash. The server tells it apart from the
	 * one-argument form by those, not by the number of arguments.
	 */
	public FolderInterface makeSubfolder(String paramString1,
			String paramString2) throws ServiceException, RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_makeSubfolder_167,
					new Object[] { paramString1, paramString2 },
					9205646082851431090L);

			return ((FolderInterface) localObject);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * IllegalArgumentException is unchecked, so it leaves through the RuntimeException clause
	 * unchanged and needs no clause of its own.
	 */
	public String mapNameToFilesystem(int paramInt, String paramString1,
			String paramString2) throws IllegalArgumentException,
			RemoteException {
		try {
			Object localObject = this.ref.invoke(this,
					$method_mapNameToFilesystem_168, new Object[] {
							new Integer(paramInt), paramString1, paramString2 },
					-2603739859729675193L);

			return ((String) localObject);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Same argument layout as mapNameToFilesystem, but this one also declares ServiceException, so
	 * that exception is rethrown as itself instead of being wrapped.
	 */
	public String mapUrlToFilesystem(int paramInt, String paramString1,
			String paramString2) throws ServiceException,
			IllegalArgumentException, RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_mapUrlToFilesystem_169,
					new Object[] { new Integer(paramInt), paramString1,
							paramString2 }, 6144668774629123352L);

			return ((String) localObject);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public boolean moveMembersOnOverflow() throws ServiceException,
			RemoteException {
		try {
			Object localObject = this.ref.invoke(this,
					$method_moveMembersOnOverflow_170, null, -3017997695512880933L);

			return ((Boolean) localObject).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void moveTo(FolderInterface paramFolderInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_moveTo_171,
					new Object[] { paramFolderInterface },
					7580459055171175779L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public PublicObjectInterface newChild(String paramString1,
			String paramString2) throws ServiceException, RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_newChild_172,
					new Object[] { paramString1, paramString2 },
					-8642708394687445570L);

			return ((PublicObjectInterface) localObject);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Returns the reply without a cast, so the caller decides its type.
	 */
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			Object localObject = this.ref.invoke(this, $method_newServiceObject_173,
					null, -1437652691020425890L);

			return localObject;
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Void calls discard the reply. Only an exception tells the caller that the call failed.
	 */
	public void refresh() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_refresh_174, null, -1839555486148286050L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removeAccessControl(
			AccessControlEntryInterface accessControlEntryInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeAccessControl_175,
					new Object[] { accessControlEntryInterface },
					-1862049023385373997L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removeAssociation(MetadataInterface paramMetadataInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeAssociation_176,
					new Object[] { paramMetadataInterface },
					-8758338492709473604L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removeChild(PublicObjectInterface paramPublicObjectInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeChild_177,
					new Object[] { paramPublicObjectInterface },
					-8864067691836523255L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removeDocument(DocumentInterface paramDocumentInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeDocument_178,
					new Object[] { paramDocumentInterface },
					-626157738803042824L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removeExtension(String paramString) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeExtension_179,
					new Object[] { paramString }, -2243322018182452874L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removeGroup(GroupInterface paramGroupInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeGroup_180,
					new Object[] { paramGroupInterface }, -3683212088916611931L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removeImplementor(
			SoftwareComponentInterface paramSoftwareComponentInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeImplementor_181,
					new Object[] { paramSoftwareComponentInterface },
					-4242807329324674108L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removeItem(MetadataInterface paramMetadataInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeItem_182,
					new Object[] { paramMetadataInterface },
					6453807741325920756L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * removeKeyword declares only RemoteException, so a ServiceException from the server would
	 * come back wrapped in UnexpectedException.
	 */
	public void removeKeyword(String paramString) throws RemoteException {
		try {
			this.ref.invoke(this, $method_removeKeyword_183,
					new Object[] { paramString }, -2945422562335956220L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removeObjectProperty(PropertyInterface paramPropertyInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeObjectProperty_184,
					new Object[] { paramPropertyInterface },
					8562020026125038827L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removePermissions(List accessControls,
			List principals) throws ServiceException, RemoteException {
		try {
			// The two lists are sent as separate arguments in this order, accessControls first and
			// then principals.
			this.ref.invoke(this, $method_removePermissions_185, new Object[] {
					accessControls, principals }, -1430451686368349931L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removePrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePrompt_186,
					new Object[] { paramBaseOMRPromptInterface }, 4878571439251676625L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removePropertySet(PropertySetInterface paramPropertySetInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePropertySet_187,
					new Object[] { paramPropertySetInterface },
					-1762761268643204279L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	public void removeResponsibleParty(Responsibility paramResponsibility)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeResponsibleParty_188,
					new Object[] { paramResponsibility }, 4830765569045425021L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}
}
