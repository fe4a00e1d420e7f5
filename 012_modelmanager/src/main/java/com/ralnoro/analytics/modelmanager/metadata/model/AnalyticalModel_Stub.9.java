package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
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
 * Remote stub for the analytical model. It forwards each model call to the
 * remote reference.
 */
public final class AnalyticalModel_Stub extends RemoteStub implements AnalyticalModelInterface,
		MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface,
		Remote {
	/**
	 * Each field holds the reflected interface method that its matching call passes to ref.invoke.
	 * A call paired with the wrong field would run a different remote method with these arguments.
	 */
	private static Method $method_setGUID_254;
	private static Method $method_setGeneralProperties_255;
	private static Method $method_setGroups_256;
	private static Method $method_setIndicatorDefined_257;
	private static Method $method_setKeywords_258;
	private static Method $method_setMMAttribute_259;
	private static Method $method_setMMAttributes_260;
	private static Method $method_setMMUserAttributes_261;
	private static Method $method_setModelAlgorithm_262;
	private static Method $method_setModelFunction_263;
	private static Method $method_setModelProjectVarMap_264;
	private static Method $method_setModelTool_265;
	private static Method $method_setName_266;
	private static Method $method_setObjectProperties_267;
	private static Method $method_setOwner_268;
	private static Method $method_setPermission_269;
	private static Method $method_setPrimaryPropertyGroup_270;
	private static Method $method_setPrompt_271;
	private static Method $method_setPrompts_272;
	private static Method $method_setProperties_273;
	private static Method $method_setPublishedDate_274;
	private static Method $method_setRemarksList_275;
	private static Method $method_setRepository_276;
	private static Method $method_setScorecode_277;
	private static Method $method_setUserProperties_278;
	private static Method $method_setUsingPrototype_279;
	private static Method $method_startTransaction_280;
	private static Method $method_toByteArray_281;
	private static Method $method_transactionEvent_282;
	private static Method $method_uncheckout_283;
	private static Method $method_update_284;
	private static Method $method_updateFromBag_285;
	private static Method $method_validateModelForProject_286;
	private static Method $method_verifyModelInputVar_287;
	private static Method $method_verifyModelMapping_288;
	private static Method $method_verifyModelOutput_289;
	private static Method $method_version_290;

	/**
	 * IllegalStateException is unchecked, so it has no catch of its own. It reaches the caller
	 * unwrapped through the RuntimeException branch.
	 */
	public void setGUID(String guid)
			throws IllegalStateException, RemoteException {

		// The call blocks until the remote side replies or the transport fails.
		try {
			// The arguments travel in declared order as one array. The long after them is the
			// method hash that the remote reference uses to pick the server method, so it belongs
			// to this exact signature and must change only together with it.
			this.ref.invoke(this, $method_setGUID_254,
					new Object[] { guid }, -8022097097633271269L);
		} catch (RuntimeException e) {
			// Unchecked exceptions, including ones rethrown from the remote side, reach the caller
			// as they are rather than wrapped.
			throw e;
		} catch (RemoteException e) {
			// RemoteException already matches the throws clause and passes through unchanged. This
			// catch, like every specific one, must stay above the catch of Exception, or those
			// exceptions would be wrapped.
			throw e;
		} catch (Exception e) {
			// Any other checked exception is not in the throws clause, so it is wrapped in
			// UnexpectedException, which is itself a RemoteException. The cause keeps the
			// original, so callers see only declared types.
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * This follows the same forwarding pattern as setGUID, but ServiceException is also declared
	 * and passed through.
	 */
	public void setGeneralProperties(Map properties)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setGeneralProperties_255,
					new Object[] { properties },
					-2076829255794239846L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			// ServiceException is declared here, so it is rethrown as is. Without this catch it
			// would fall into the catch of Exception and reach the caller wrapped in
			// UnexpectedException.
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setGroups(List groups)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setGroups_256,
					new Object[] { groups }, -9212897321217132214L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setIndicatorDefined(String indicator)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setIndicatorDefined_257,
					new Object[] { indicator },
					-7479003955409908987L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setKeywords(List keywords)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setKeywords_258,
					new Object[] { keywords }, -1309350114524522354L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setMMAttribute(String name, String value)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setMMAttribute_259,
					new Object[] { name, value },
					1997335002187127042L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setMMAttributes(Map attributes)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setMMAttributes_260,
					new Object[] { attributes },
					-3453512166758049412L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setMMUserAttributes(Map attributes)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setMMUserAttributes_261,
					new Object[] { attributes },
					-6103154828678073158L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setModelAlgorithm(String algorithm)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setModelAlgorithm_262,
					new Object[] { algorithm },
					-7458125299325738408L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setModelFunction(String function)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setModelFunction_263,
					new Object[] { function },
					-808264258430679601L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setModelProjectVarMap(Map varMap)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setModelProjectVarMap_264,
					new Object[] { varMap },
					3578100104315615462L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setModelTool(String tool)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setModelTool_265,
					new Object[] { tool },
					835629781681201917L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Only RemoteException is declared, so any other checked exception from the remote side comes
	 * back wrapped in UnexpectedException.
	 */
	public void setName(String name) throws RemoteException {
		try {
			this.ref.invoke(this, $method_setName_266,
					new Object[] { name },
					1344297395548290975L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setObjectProperties(List properties)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setObjectProperties_267,
					new Object[] { properties },
					1537039905971296981L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setOwner(String owner)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setOwner_268,
					new Object[] { owner },
					-5252102759142200383L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setPermission(IdentityInterface identity,
			PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPermission_269,
					new Object[] { identity, permission },
					3407969378909405818L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setPrimaryPropertyGroup(PropertyGroupInterface group) throws ServiceException, RemoteException {

		try {
			this.ref.invoke(this, $method_setPrimaryPropertyGroup_270, new Object[] { group }, 6416565585152718577L);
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
	public void setPrompt(BaseOMRPromptInterface prompt)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPrompt_271,
					new Object[] { prompt },
					-3546965409003434592L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setPrompts(List prompts)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPrompts_272,
					new Object[] { prompts }, -2684518266735598211L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setProperties(Map properties)
			throws RemoteException, ServiceException {
		try {
			this.ref.invoke(this, $method_setProperties_273,
					new Object[] { properties },
					-4406590306618415332L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setPublishedDate(Date date)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPublishedDate_274,
					new Object[] { date },
					2217682910737367650L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setRemarksList(List remarks)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setRemarksList_275,
					new Object[] { remarks },
					3751382643998809091L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * As with setGUID, only unchecked exceptions and RemoteException pass through unwrapped.
	 */
	public void setRepository(RepositoryInterface repository)
			throws IllegalStateException, RemoteException {
		try {
			this.ref.invoke(this, $method_setRepository_276,
					new Object[] { repository },
					-590793409437549854L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setScorecode(String scorecode)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setScorecode_277,
					new Object[] { scorecode },
					3309530902329721816L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setUserProperties(Map properties)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setUserProperties_278,
					new Object[] { properties },
					-2239297007928827940L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void setUsingPrototype(MetadataInterface prototype)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setUsingPrototype_279,
					new Object[] { prototype },
					-8365965686737243589L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * The method takes no arguments, so null goes in place of an argument array.
	 */
	public MetadataInterface startTransaction()
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref
					.invoke(this, $method_startTransaction_280, null,
							-689457942801763159L);

			// The cast runs inside the try. A result of another type throws ClassCastException,
			// which leaves through the RuntimeException branch unwrapped. A null result is
			// returned as null.
			return (MetadataInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared, so every other checked exception arrives wrapped in
	 * UnexpectedException.
	 */
	public byte[] toByteArray() throws RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_toByteArray_281, null,
					8118768722891900725L);

			// A null result is returned as null. A result that is not a byte array throws
			// ClassCastException, which reaches the caller unwrapped.
			return (byte[]) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public void transactionEvent(MetadataInterface transaction)
			throws RemoteException {
		try {
			this.ref.invoke(this, $method_transactionEvent_282,
					new Object[] { transaction },
					8887735454357848532L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * The method has no arguments, so null is sent as the argument array. The outcome is seen only
	 * through exceptions.
	 */
	public void uncheckout() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_uncheckout_283, null,
					-5716341387863267811L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * The method has no arguments and no result. Failures are reported only by the exceptions
	 * below.
	 */
	public void update() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_update_284, null,
					1280084423979775606L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	public void updateFromBag(PropertyBagInterface bag)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_updateFromBag_285,
					new Object[] { bag },
					662849026219986492L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * This method returns the remote boolean and follows the same exception rules as the other
	 * ServiceException methods.
	 */
	public boolean validateModelForProject(ProjectInterface project) throws ServiceException, RemoteException {

		try {
			Object result = this.ref.invoke(this, $method_validateModelForProject_286,
					new Object[] { project }, 1195319193485884770L);

			// The remote result comes back boxed. A null result throws NullPointerException on
			// unboxing, and a non-Boolean throws ClassCastException. Both reach the caller
			// unwrapped through the RuntimeException branch.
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

	/**
	 * The variables array is sent whole. This stub makes no check of its own, so an empty or null
	 * array is passed on as is.
	 */
	public boolean verifyModelInputVar(Variable[] variables)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_verifyModelInputVar_287,
					new Object[] { variables },
					7966484684411519407L);

			// This unboxing follows the same rule as validateModelForProject: a null result throws
			// NullPointerException to the caller.
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Both arguments go in one array, mapping first, in the parameter order of the remote method.
	 */
	public boolean verifyModelMapping(Map mapping, Variable[] variables)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_verifyModelMapping_288,
					new Object[] { mapping, variables },
					8457447379306813099L);

			// A null or non-Boolean result fails here with an unchecked exception that is not
			// wrapped.
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The variables array is forwarded unchanged. An empty array is sent as is, and any judgement
	 * on it is made remotely.
	 */
	public boolean verifyModelOutput(Variable[] variables)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_verifyModelOutput_289,
					new Object[] { variables },
					5962490190670396840L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The method takes no arguments and returns nothing, so callers learn of failure only through
	 * ServiceException, RemoteException or an unchecked exception.
	 */
	public void version() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_version_290, null,
					8832550225779068552L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}
}
