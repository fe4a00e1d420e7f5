package com.ralnoro.analytics.modelmanager.metadata.report;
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
import java.util.List;
import java.util.Map;

/**
 * Remote stub for the ad hoc report. Each method forwards its call through the remote
 * reference and maps any failure back to its declared exception types.
 */
public final class AdHocReport_Stub extends RemoteStub implements AdHocReportingTaskInterface, ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each Method field names one remote method for ref.invoke. It is sent together with the
	 * matching long hash in that method's body, and the server uses them to pick which method to
	 * run.
	 */
	private static Method $method_setDSInfo_220;
	private static Method $method_setDeleted_221;
	private static Method $method_setDescription_222;
	private static Method $method_setDocuments_223;
	private static Method $method_setExtensions_224;
	private static Method $method_setFolderType_225;
	private static Method $method_setGUID_226;
	private static Method $method_setGeneralProperties_227;
	private static Method $method_setGroups_228;
	private static Method $method_setIndicatorDefined_229;
	private static Method $method_setKeywords_230;
	private static Method $method_setMMAttribute_231;
	private static Method $method_setMMAttributes_232;
	private static Method $method_setMMUserAttributes_233;
	private static Method $method_setModels_234;
	private static Method $method_setName_235;
	private static Method $method_setObjectProperties_236;
	private static Method $method_setOwner_237;
	private static Method $method_setPermission_238;
	private static Method $method_setPostCode_239;
	private static Method $method_setPreCode_240;
	private static Method $method_setPrimaryPropertyGroup_241;
	private static Method $method_setPrompt_242;
	private static Method $method_setPrompts_243;
	private static Method $method_setProperties_244;
	private static Method $method_setRemarksList_245;
	private static Method $method_setRepository_246;
	private static Method $method_setStyle_247;
	private static Method $method_setUserCode_248;
	private static Method $method_setUserProperties_249;
	private static Method $method_setUsingPrototype_250;
	private static Method $method_startTransaction_251;
	private static Method $method_toByteArray_252;
	private static Method $method_transactionEvent_253;
	private static Method $method_uncheckout_254;
	private static Method $method_update_255;
	private static Method $method_updateFromBag_256;
	private static Method $method_version_257;

	/**
	 * All methods follow one pattern. The call is forwarded through ref, and only the exception
	 * types the method declares reach the caller. Any other checked exception arrives wrapped in
	 * UnexpectedException.
	 */
	public void setDSInfo(String name[][]) throws ServiceException, RemoteException {
		try {
			// The String[][] goes inside a one-element Object[] so the whole array travels as a
			// single argument. Passing name directly would make its rows the argument list. The
			// long hash must match the server's method for this signature, so a signature change
			// needs a matching hash.
			ref.invoke(this, $method_setDSInfo_220, new Object[] { name }, -2826843897264764262L);
		} catch (RuntimeException e) {
			// Unchecked exceptions are caught first and rethrown unchanged. Without this branch
			// they would fall into the final catch and be wrapped.
			throw e;
		} catch (RemoteException e) {
			// Communication failures keep their type, since every method declares RemoteException.
			throw e;
		} catch (ServiceException e) {
			// ServiceException is rethrown only where the method declares it. Methods without this
			// branch wrap it like any other checked exception.
			throw e;
		} catch (Exception e) {
			// This catch must stay last. Any more specific catch placed after it could never be
			// reached and would not compile.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No ServiceException is declared here. A ServiceException from the server therefore reaches
	 * the caller as an UnexpectedException with it as the cause.
	 */
	public void setDeleted() throws RemoteException {
		try {
			// No arguments, so null is passed as the parameter array rather than an empty one.
			ref.invoke(this, $method_setDeleted_221, null, -5004225688189518098L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException, so a ServiceException from the server is wrapped in
	 * UnexpectedException.
	 */
	public void setDescription(String s) throws RemoteException {
		try {
			ref.invoke(this, $method_setDescription_222, new Object[] { s }, 1187524813690193809L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * A list that is not itself a remote object is serialized, so the server works on a copy.
	 * Later changes to the caller's list are not seen remotely.
	 */
	public void setDocuments(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setDocuments_223, new Object[] { list }, 4887713659993296414L);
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

	public void setExtensions(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setExtensions_224, new Object[] { list }, -8569115626697169622L);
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

	public void setFolderType(String s) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setFolderType_225, new Object[] { s }, -7787676360753664499L);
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
	 * IllegalStateException is unchecked. It comes back through the RuntimeException branch
	 * unchanged rather than being wrapped.
	 */
	public void setGUID(String s) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setGUID_226, new Object[] { s }, -8022097097633271269L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * As with the lists, a map that is not remote is sent as a serialized copy.
	 */
	public void setGeneralProperties(Map map) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setGeneralProperties_227, new Object[] { map }, -2076829255794239846L);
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

	public void setGroups(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setGroups_228, new Object[] { list }, -9212897321217132214L);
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

	public void setIndicatorDefined(String s) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setIndicatorDefined_229, new Object[] { s }, -7479003955409908987L);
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

	public void setKeywords(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setKeywords_230, new Object[] { list }, -1309350114524522354L);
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
	 * The Object[] order must match the remote parameter order: name first, then value.
	 */
	public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setMMAttribute_231, new Object[] { name, value }, 1997335002187127042L);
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

	public void setMMAttributes(Map map) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setMMAttributes_232, new Object[] { map }, -3453512166758049412L);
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

	public void setMMUserAttributes(Map map) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setMMUserAttributes_233, new Object[] { map }, -6103154828678073158L);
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

	public void setModels(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setModels_234, new Object[] { list }, -7334533914420909872L);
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
	 * Declares only RemoteException, so a ServiceException from the server is wrapped in
	 * UnexpectedException.
	 */
	public void setName(String s) throws RemoteException {
		try {
			ref.invoke(this, $method_setName_235, new Object[] { s }, 1344297395548290975L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setObjectProperties(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setObjectProperties_236, new Object[] { list }, 1537039905971296981L);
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

	public void setOwner(String s) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setOwner_237, new Object[] { s }, -5252102759142200383L);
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
	 * Identity comes before permission in the argument array. Swapping them would send each value
	 * into the other's parameter.
	 */
	public void setPermission(IdentityInterface identityinterface, PermissionInterface permissioninterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPermission_238, new Object[] { identityinterface, permissioninterface }, 3407969378909405818L);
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

	public void setPostCode(String s) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPostCode_239, new Object[] { s }, 8995275100194631079L);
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

	public void setPreCode(String s) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPreCode_240, new Object[] { s }, 1564018941079914353L);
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

	public void setPrimaryPropertyGroup(PropertyGroupInterface propertygroupinterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrimaryPropertyGroup_241, new Object[] { propertygroupinterface }, 6416565585152718577L);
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

	public void setPrompt(BaseOMRPromptInterface baseomrpromptinterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrompt_242, new Object[] { baseomrpromptinterface }, -3546965409003434592L);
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

	public void setPrompts(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrompts_243, new Object[] { list }, -2684518266735598211L);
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
	 * The throws clause lists RemoteException first, but that does not affect dispatch. The catch
	 * order below is what decides how each exception is handled.
	 */
	public void setProperties(Map map) throws RemoteException, ServiceException {
		try {
			ref.invoke(this, $method_setProperties_244, new Object[] { map }, -4406590306618415332L);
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

	public void setRemarksList(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setRemarksList_245, new Object[] { list }, 3751382643998809091L);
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
	 * IllegalStateException is unchecked and comes back unchanged through the RuntimeException
	 * branch.
	 */
	public void setRepository(RepositoryInterface repositoryinterface) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setRepository_246, new Object[] { repositoryinterface }, -590793409437549854L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setStyle(String s) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setStyle_247, new Object[] { s }, -8601116188491891380L);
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

	public void setUserCode(String s) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setUserCode_248, new Object[] { s }, 6104457969087376591L);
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

	public void setUserProperties(Map map) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setUserProperties_249, new Object[] { map }, -2239297007928827940L);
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
	 * The prototype is passed as an argument. It is copied only if it is not a remote object.
	 */
	public void setUsingPrototype(MetadataInterface metadatainterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setUsingPrototype_250, new Object[] { metadatainterface }, -8365965686737243589L);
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
	 * The server's return value comes back as Object and is cast to MetadataInterface.
	 */
	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_startTransaction_251, null, -689457942801763159L);
			// A wrong result type raises ClassCastException here. It is a RuntimeException, so it
			// leaves through the first catch unwrapped. A null result is returned as null.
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

	/**
	 * Declares only RemoteException, so any checked failure other than a RemoteException reaches
	 * the caller as UnexpectedException.
	 */
	public byte[] toByteArray() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_toByteArray_252, null, 8118768722891900725L);
			// The cast passes a null result through as null. Any other non-byte[] result fails
			// with ClassCastException.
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
	 * Declares only RemoteException, so a ServiceException raised on the server is wrapped in
	 * UnexpectedException.
	 */
	public void transactionEvent(MetadataInterface metadatainterface) throws RemoteException {
		try {
			ref.invoke(this, $method_transactionEvent_253, new Object[] { metadatainterface }, 8887735454357848532L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments, so null is passed as the parameter array. ServiceException is declared and
	 * passes through unwrapped.
	 */
	public void uncheckout() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_uncheckout_254, null, -5716341387863267811L);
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
	 * No arguments, so null is passed as the parameter array. ServiceException is declared and
	 * passes through unwrapped.
	 */
	public void update() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_update_255, null, 1280084423979775606L);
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
	 * The property bag is a single argument, so the server receives one object and not its
	 * separate entries.
	 */
	public void updateFromBag(PropertyBagInterface propertybaginterface) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_updateFromBag_256, new Object[] { propertybaginterface }, 662849026219986492L);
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
	 * Any result from the remote side is ignored, since this method returns void. Only exceptions
	 * carry information back.
	 */
	public void version() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_version_257, null, 8832550225779068552L);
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
