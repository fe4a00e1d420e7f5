package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote Version object. Every method forwards to the inherited remote
 * reference ref and does no work locally, so each result reflects the server's state at the moment
 * of the call. The listed interfaces must match those of the remote implementation, since callers
 * may cast this proxy to any of them.
 */
public final class Version_Stub extends RemoteStub implements VersionInterface, MMFolderInterface, FolderInterface,
		PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each Method field names the one overload passed to ref.invoke, alongside a long hash for the
	 * same signature. The numeric suffix keeps overloads apart, such as the two getMMPath forms.
	 */
	private static Method $method_getMMPath_108;

	private static Method $method_getMMPath_109;

	private static Method $method_getMMUserAttributes_110;

	private static Method $method_getMilestoneFileUrl_111;

	private static Method $method_getModelFolder_112;

	private static Method $method_getModels_113;

	private static Method $method_getModifyDate_114;

	private static Method $method_getName_115;

	private static Method $method_getNote_116;

	private static Method $method_getNoteAsString_117;

	private static Method $method_getObjectProperties_118;

	private static Method $method_getObjectURI_119;

	private static Method $method_getOutputVars_120;

	private static Method $method_getOwner_121;

	private static Method $method_getParent_122;

	private static Method $method_getParentPath_123;

	private static Method $method_getParents_124;

	private static Method $method_getPath_125;

	private static Method $method_getPath_126;

	private static Method $method_getPathUrl_127;

	private static Method $method_getPaths_128;

	private static Method $method_getPermission_129;

	private static Method $method_getPermissions_130;

	private static Method $method_getPermissions_131;

	private static Method $method_getPreviousVersionNames_132;

	private static Method $method_getPrimaryPropertyGroup_133;

	private static Method $method_getProcessorInterface_134;

	private static Method $method_getProductionDate_135;

	private static Method $method_getPrompt_136;

	private static Method $method_getPrompts_137;

	private static Method $method_getProperties_138;

	private static Method $method_getPropertyBag_139;

	private static Method $method_getPropertySets_140;

	private static Method $method_getPropertyTemplateName_141;

	private static Method $method_getReadableUrl_142;

	private static Method $method_getRemarksList_143;

	private static Method $method_getReportFolder_144;

	private static Method $method_getReportFolders_145;

	private static Method $method_getReposId_146;

	/**
	 * Remote getter for the MM path. Declared exceptions from the server are rethrown unchanged. A
	 * network or marshalling failure arrives as a RemoteException.
	 */
	public String getMMPath() throws ServiceException, RemoteException {
		try {
			// The long argument is the method hash that RemoteRef.invoke uses to pick the remote
			// method. It must belong to the same signature as the Method field beside it. Pairing
			// a field with another method's hash sends the call to the wrong operation, or the
			// call is rejected. Calls with no parameters pass a null argument array.
			Object result = ref.invoke(this, $method_getMMPath_108, (Object[]) null, 7160793460500681065L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			// Rethrown as is so that the last handler does not wrap it a second time in
			// UnexpectedException.
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This overload has its own Method field and hash, separate from getMMPath(). ServiceException
	 * has no handler of its own here. Only runtime and remote exceptions pass through unchanged;
	 * anything else checked reaches the caller wrapped in UnexpectedException.
	 */
	public String getMMPath(String string) throws RemoteException {
		try {
			// The argument is packed into a one-element array. A null string is sent as a null
			// element, not as an empty argument list.
			Object result = ref.invoke(this, $method_getMMPath_109, (Object[]) new Object[] { string },
					2975879766245060420L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMUserAttributes_110, (Object[]) null, 7167995970191445370L);
			return (Map) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getMilestoneFileUrl() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMilestoneFileUrl_111, (Object[]) null, -976157741098624092L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public ModelInterface getModelFolder() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelFolder_112, (Object[]) null, 7588851310790500855L);
			// The server must return an object assignable to ModelInterface, or the cast throws
			// ClassCastException, which the runtime handler rethrows. A null result is returned as
			// null.
			return (ModelInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getModels() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModels_113, (Object[]) null, -1668412295688399657L);
			// The raw List carries no element type. Callers cast the elements themselves, and a
			// wrong element type only fails when that element is used.
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModifyDate_114, (Object[]) null, -6340275859991883193L);
			return (Date) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * getName, getOwner, getPath(), getPropertyTemplateName and getReposId declare only
	 * RemoteException, so they have no ServiceException handler.
	 */
	public String getName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getName_115, (Object[]) null, 6317137956467216454L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getNote() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNote_116, (Object[]) null, 5211786214878768372L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNoteAsString_117, (Object[]) null, -2232222822509168669L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getObjectProperties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getObjectProperties_118, (Object[]) null, 3790727268128200946L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getObjectURI_119, (Object[]) null, -3389451203774971578L);
			return (URI) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Variable[] getOutputVars() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputVars_120, (Object[]) null, -7724896580767928453L);
			// The remote result must be a Variable[] or an array of a Variable subtype. An
			// Object[] holding Variable elements would still fail this cast.
			return (Variable[]) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getOwner() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOwner_121, (Object[]) null, 6336215406482676905L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParent_122, (Object[]) null, -2900055588143422843L);
			return (FolderInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getParentPath(String string) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParentPath_123, (Object[]) new Object[] { string },
					7561765735949755548L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getParents() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParents_124, (Object[]) null, -571488120429575443L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getPath() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPath_125, (Object[]) null, -5251162632552855607L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The one-argument getPath is a separate remote operation from the no-argument form above, and
	 * it also declares ServiceException.
	 */
	public String getPath(String string) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPath_126, (Object[]) new Object[] { string },
					-7796083542636641799L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * IllegalStateException is unchecked, so it needs no handler of its own and leaves through the
	 * RuntimeException catch unchanged. Listing it in the throws clause does not change the catch
	 * sequence.
	 */
	public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPathUrl_127, (Object[]) null, -5852690016123371910L);
			return (PathUrl) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getPaths(String string) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPaths_128, (Object[]) new Object[] { string }, 4691299650759510396L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public PermissionInterface getPermission(IdentityInterface identityinterface,
			PermissionInterface permissioninterface) throws ServiceException, RemoteException {
		try {
			// Arguments are sent in parameter order, identity first and permission second. The
			// array order must match the remote method's parameter list, because the values are
			// read by position.
			Object result = ref.invoke(this, $method_getPermission_129,
					(Object[]) new Object[] { identityinterface, permissioninterface }, -3552837499407280324L);
			return (PermissionInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getPermissions(IdentityInterface identityinterface) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_130, (Object[]) new Object[] { identityinterface },
					-1111078348527248939L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getPermissions(IdentityInterface identityinterface, String[] strings)
			throws ServiceException, RemoteException {
		try {
			// The strings array goes as one element of the argument array and is not spread into
			// it. A null array is sent as a single null second argument.
			Object result = ref.invoke(this, $method_getPermissions_131,
					(Object[]) new Object[] { identityinterface, strings }, 2644692351012011472L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getPreviousVersionNames() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPreviousVersionNames_132, (Object[]) null, 7204703858847556635L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_133, (Object[]) null, 2631389917080472673L);
			return (PropertyGroupInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public ProcessorInterface getProcessorInterface(String string) throws ServiceException, RemoteException {
		try {
			// The string argument is sent unchanged. Any check on its value happens remotely and
			// comes back as one of the declared exceptions.
			Object result = ref.invoke(this, $method_getProcessorInterface_134, (Object[]) new Object[] { string },
					-7455685152787409860L);
			return (ProcessorInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Date getProductionDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getProductionDate_135, (Object[]) null, -9040624092559697945L);
			return (Date) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompt_136, (Object[]) null, -8198014781657294358L);
			return (BaseOMRPromptInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getPrompts() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompts_137, (Object[]) null, -1197915598759181214L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The throws clause lists RemoteException before ServiceException, unlike the other methods.
	 * This order has no effect on the catch sequence or on what the caller sees.
	 */
	public Map getProperties() throws RemoteException, ServiceException {
		try {
			Object result = ref.invoke(this, $method_getProperties_138, (Object[]) null, -1106738996309419255L);
			return (Map) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The returned property bag comes back from the remote call. Whether later changes to it reach
	 * the server depends on that object, not on this proxy.
	 */
	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyBag_139, (Object[]) null, -8497447935041176273L);
			return (PropertyBagInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getPropertySets() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertySets_140, (Object[]) null, -8924469251878218100L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getPropertyTemplateName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyTemplateName_141, (Object[]) null, -362215203901184215L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getReadableUrl() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReadableUrl_142, (Object[]) null, -8380096090967485018L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getRemarksList() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRemarksList_143, (Object[]) null, -2226885436011130726L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * getReportFolder and getReportFolders are separate remote operations, each with its own
	 * Method field and hash. Their Method fields and hashes are not interchangeable.
	 */
	public ReportInterface getReportFolder() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReportFolder_144, (Object[]) null, 6853335480022315552L);
			return (ReportInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getReportFolders() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReportFolders_145, (Object[]) null, -6260202375205517400L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * A failed lookup of the repository id surfaces only as a RemoteException or as a runtime
	 * exception. This method has no ServiceException handler.
	 */
	public String getReposId() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposId_146, (Object[]) null, -6821354962582609225L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

}
