package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * RMI stub: each method forwards the call, with its method hash, to the remote object.
 */
@SuppressWarnings("all")
public final class Task_Stub extends RemoteStub implements TaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each Method field is handed to ref.invoke together with one fixed hash. The numeric suffix
	 * only keeps the names distinct. A field must stay paired with the method whose name it
	 * carries, or the call reaches the wrong remote method.
	 */
	private static Method $method_removeUsedByPrototype_184;
	private static Method $method_removeUserAttribute_185;
	private static Method $method_rollback_186;
	private static Method $method_setAttribute_187;
	private static Method $method_setAttributes_188;
	private static Method $method_setContentCreateDate_189;
	private static Method $method_setContentModifyDate_190;
	private static Method $method_setDeleted_191;
	private static Method $method_setDescription_192;
	private static Method $method_setDocuments_193;
	private static Method $method_setExtensions_194;
	private static Method $method_setFolderType_195;
	private static Method $method_setGUID_196;
	private static Method $method_setGeneralProperties_197;
	private static Method $method_setGroups_198;
	private static Method $method_setIndicatorDefined_199;
	private static Method $method_setKeywords_200;
	private static Method $method_setMMAttribute_201;
	private static Method $method_setMMAttributes_202;
	private static Method $method_setMMUserAttributes_203;
	private static Method $method_setName_204;
	private static Method $method_setObjectProperties_205;
	private static Method $method_setOwner_206;
	private static Method $method_setPermission_207;
	private static Method $method_setPrimaryPropertyGroup_208;
	private static Method $method_setPrompt_209;
	private static Method $method_setPrompts_210;
	private static Method $method_setProperties_211;
	private static Method $method_setRemarksList_212;
	private static Method $method_setRepository_213;
	private static Method $method_setUserProperties_214;
	private static Method $method_setUsingPrototype_215;
	private static Method $method_startTransaction_216;
	private static Method $method_toByteArray_217;
	private static Method $method_transactionEvent_218;
	private static Method $method_uncheckout_219;
	private static Method $method_update_220;
	private static Method $method_updateFromBag_221;
	private static Method $method_version_222;

	/**
	 * Forwards the call to the remote object. Transport failures reach the caller as
	 * RemoteException, and a ServiceException raised by the remote method is rethrown unchanged.
	 */
	public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
		try {
			// The long constant is the RMI method hash for this exact name and parameter list, and
			// the remote side uses it to choose the method to run. If the interface signature
			// changes, this hash and the remote side must change with it, or the call is rejected.
			this.ref.invoke(this, $method_removeUsedByPrototype_184, new Object[] { prototype }, -4720865520760467769L);
		} catch (RuntimeException e) {
			// Unchecked exceptions are caught first and rethrown as they are, so they never fall
			// into the UnexpectedException branch below.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// Any other checked exception cannot be declared by this method, so it is wrapped and
			// the original is kept as the cause. This catch must stay last because it covers every
			// branch above it.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeUserAttribute(String name) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeUserAttribute_185, new Object[] { name }, 8882137528149707820L);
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
			// Methods without parameters pass null instead of an argument array.
			this.ref.invoke(this, $method_rollback_186, null, -2202008398766919932L);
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

	public void setAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			// The array order must match the remote parameter order, name then value. Swapping
			// them still sends two strings, and the call goes through with the values reversed.
			this.ref.invoke(this, $method_setAttribute_187, new Object[] { name, value }, -2458388572954640062L);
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

	public void setAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setAttributes_188, new Object[] { attributes }, 8200640145628384533L);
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
			this.ref.invoke(this, $method_setContentCreateDate_189, new Object[] { date }, -3026614709938785542L);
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
			this.ref.invoke(this, $method_setContentModifyDate_190, new Object[] { date }, -5147168707197780719L);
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
	 * This method declares no ServiceException, so a ServiceException coming back from the remote
	 * side is not rethrown as is. The last catch wraps it in UnexpectedException.
	 */
	public void setDeleted() throws RemoteException {
		try {
			this.ref.invoke(this, $method_setDeleted_191, null, -5004225688189518098L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Like setDeleted, only RemoteException is declared, so a ServiceException from the remote
	 * side arrives wrapped in UnexpectedException.
	 */
	public void setDescription(String description) throws RemoteException {
		try {
			this.ref.invoke(this, $method_setDescription_192, new Object[] { description }, 1187524813690193809L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setDocuments(List documents) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setDocuments_193, new Object[] { documents }, 4887713659993296414L);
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
			this.ref.invoke(this, $method_setExtensions_194, new Object[] { extensions }, -8569115626697169622L);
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
			this.ref.invoke(this, $method_setFolderType_195, new Object[] { folderType }, -7787676360753664499L);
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
	 * IllegalStateException is unchecked. It passes through the RuntimeException catch unchanged,
	 * so callers see it directly and not wrapped.
	 */
	public void setGUID(String guid) throws IllegalStateException, RemoteException {
		try {
			this.ref.invoke(this, $method_setGUID_196, new Object[] { guid }, -8022097097633271269L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setGeneralProperties_197, new Object[] { properties }, -2076829255794239846L);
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

	public void setGroups(List groups) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setGroups_198, new Object[] { groups }, -9212897321217132214L);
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

	public void setIndicatorDefined(String indicator) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setIndicatorDefined_199, new Object[] { indicator }, -7479003955409908987L);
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

	public void setKeywords(List keywords) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setKeywords_200, new Object[] { keywords }, -1309350114524522354L);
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

	public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setMMAttribute_201, new Object[] { name, value }, 1997335002187127042L);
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

	public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setMMAttributes_202, new Object[] { attributes }, -3453512166758049412L);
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

	public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setMMUserAttributes_203, new Object[] { attributes }, -6103154828678073158L);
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
	 * Only RemoteException is declared here. Any checked exception other than RemoteException, a
	 * ServiceException included, surfaces as UnexpectedException.
	 */
	public void setName(String name) throws RemoteException {
		try {
			this.ref.invoke(this, $method_setName_204, new Object[] { name }, 1344297395548290975L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setObjectProperties(List properties) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setObjectProperties_205, new Object[] { properties }, 1537039905971296981L);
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

	public void setOwner(String owner) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setOwner_206, new Object[] { owner }, -5252102759142200383L);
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
	 * Identity comes first and permission second in the array, matching the remote parameter order
	 * that the hash below identifies.
	 */
	public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPermission_207, new Object[] { identity, permission }, 3407969378909405818L);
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

	public void setPrimaryPropertyGroup(PropertyGroupInterface group) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPrimaryPropertyGroup_208, new Object[] { group }, 6416565585152718577L);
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

	public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPrompt_209, new Object[] { prompt }, -3546965409003434592L);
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

	public void setPrompts(List prompts) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPrompts_210, new Object[] { prompts }, -2684518266735598211L);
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
	 * The throws clause lists RemoteException before ServiceException, unlike its neighbours. The
	 * catch sequence still follows the same pattern as the other methods, and the behaviour is
	 * identical.
	 */
	public void setProperties(Map properties) throws RemoteException, ServiceException {
		try {
			this.ref.invoke(this, $method_setProperties_211, new Object[] { properties }, -4406590306618415332L);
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

	public void setRemarksList(List remarks) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setRemarksList_212, new Object[] { remarks }, 3751382643998809091L);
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
	 * As with setGUID, IllegalStateException from the remote side reaches the caller through the
	 * first catch without wrapping.
	 */
	public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
		try {
			this.ref.invoke(this, $method_setRepository_213, new Object[] { repository }, -590793409437549854L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setUserProperties(Map properties) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setUserProperties_214, new Object[] { properties }, -2239297007928827940L);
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

	public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setUsingPrototype_215, new Object[] { prototype }, -8365965686737243589L);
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

	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			// The result is whatever the remote side returned. A null result passes through the
			// cast and is returned as null.
			Object result = this.ref.invoke(this, $method_startTransaction_216, null, -689457942801763159L);
			// If the remote side returns an object that is not a MetadataInterface, this cast
			// throws ClassCastException inside the try. The RuntimeException catch then rethrows
			// it unchanged.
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

	public byte[] toByteArray() throws RemoteException {
		try {
			// No arguments are sent, and the bytes come back as the remote call's result.
			Object result = this.ref.invoke(this, $method_toByteArray_217, null, 8118768722891900725L);
			// A result of any other type fails this cast with ClassCastException, which is
			// rethrown unchanged. A null result is returned as null.
			return (byte[]) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared. Any ServiceException or other checked exception raised
	 * remotely is wrapped in UnexpectedException.
	 */
	public void transactionEvent(MetadataInterface metadata) throws RemoteException {
		try {
			this.ref.invoke(this, $method_transactionEvent_218, new Object[] { metadata }, 8887735454357848532L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void uncheckout() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_uncheckout_219, null, -5716341387863267811L);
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

	public void update() throws ServiceException, RemoteException {
		try {
			// This is a no-argument call with nothing to return. Only its exceptions tell the
			// caller that the remote update failed.
			this.ref.invoke(this, $method_update_220, null, 1280084423979775606L);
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

	public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_updateFromBag_221, new Object[] { bag }, 662849026219986492L);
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

	public void version() throws ServiceException, RemoteException {
		try {
			// The value returned by invoke is discarded because this method is declared void.
			this.ref.invoke(this, $method_version_222, null, 8832550225779068552L);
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
