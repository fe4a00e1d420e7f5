package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote analytical model. Every method forwards the call through the
 * inherited remote reference and returns the server's result, so each getter is a network round
 * trip and may fail with RemoteException.
 */
public final class AnalyticalModel_Stub extends RemoteStub implements AnalyticalModelInterface, MMFolderInterface, FolderInterface,
		PublicObjectInterface, MetadataInterface, Remote {

	/**
	 * One reflective Method per remote method. Each field is passed to ref.invoke together with
	 * the hash that belongs to that method. Overloads such as getItemSublist and getMMPath need
	 * separate fields.
	 */
	private static Method $method_getHistoryAsString_103;
	private static Method $method_getIdentifier_104;
	private static Method $method_getIdentities_105;
	private static Method $method_getImplementors_106;
	private static Method $method_getIndicatorDefined_107;
	private static Method $method_getItem_108;
	private static Method $method_getItemByClass_109;
	private static Method $method_getItemByType_110;
	private static Method $method_getItemSublist_111;
	private static Method $method_getItemSublist_112;
	private static Method $method_getItems_113;
	private static Method $method_getItemsByClass_114;
	private static Method $method_getItemsByType_115;
	private static Method $method_getKeywords_116;
	private static Method $method_getLibRef_117;
	private static Method $method_getLockedBy_118;
	private static Method $method_getMMAttribute_119;
	private static Method $method_getMMAttributes_120;
	private static Method $method_getMMPath_121;
	private static Method $method_getMMPath_122;
	private static Method $method_getMMUserAttributes_123;
	private static Method $method_getModelAlgorithm_124;
	private static Method $method_getModelDocument_125;
	private static Method $method_getModelFunction_126;
	private static Method $method_getModelInput_127;
	private static Method $method_getModelInputAsStream_128;
	private static Method $method_getModelLabel_129;
	private static Method $method_getModelOutput_130;
	private static Method $method_getModelOutputAsStream_131;
	private static Method $method_getModelPostCodeAsStream_132;
	private static Method $method_getModelProjectVarMap_133;
	private static Method $method_getModelTarget_134;
	private static Method $method_getModelTargetAsStream_135;
	private static Method $method_getModelTemplateName_136;
	private static Method $method_getModelTool_137;
	private static Method $method_getModelTypeDisplayName_138;
	private static Method $method_getModeler_139;
	private static Method $method_getModifyDate_140;
	private static Method $method_getName_141;

	public String getHistoryAsString() throws ServiceException, RemoteException {
		try {
			// The long is the method hash that identifies the remote method on the server, so it
			// must match that exact signature; calling with the Method field of a different method
			// would not select the right method.
			Object result = ref.invoke(this, $method_getHistoryAsString_103,
					(Object[]) null, 6644789292711526358L);
			// The result is cast to the declared return type. A null result is returned as null,
			// and a value of another type fails here with ClassCastException.
			return (String) result;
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

	public String getIdentifier() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getIdentifier_104,
					(Object[]) null, -8978735495292764410L);
			return (String) result;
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

	public List getIdentities() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getIdentities_105,
					(Object[]) null, 3284329200960785564L);
			return (List) result;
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

	public List getImplementors() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getImplementors_106,
					(Object[]) null, -1342738320897971246L);
			return (List) result;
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
	 * This method declares no ServiceException, so any checked exception other than
	 * RemoteException that the call raises reaches the caller as UnexpectedException.
	 */
	public String getIndicatorDefined() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getIndicatorDefined_107,
					(Object[]) null, 8773190400344571600L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface getItem(String key) throws ServiceException,
			RemoteException {
		try {
			// A single-element array carries the key. A null key is still sent as an element of
			// the array.
			Object result = ref.invoke(this, $method_getItem_108,
					new Object[] { key }, 4163538316302492373L);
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

	public MetadataInterface getItemByClass(String key, Class itemClass)
			throws ServiceException, RemoteException {
		try {
			// Both key and itemClass travel in this order, so itemClass must be something the
			// transport can send.
			Object result = ref.invoke(this, $method_getItemByClass_109,
					new Object[] { key, itemClass }, 1826641818706392452L);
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

	public MetadataInterface getItemByType(String key, String type)
			throws ServiceException, RemoteException {
		try {
			// The key and type are passed in declaration order, and the hash fixes which overload
			// receives them.
			Object result = ref.invoke(this, $method_getItemByType_110,
					new Object[] { key, type }, -3051022734743352874L);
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

	public List getItemSublist(int start, int count) throws ServiceException,
			RemoteException {
		try {
			// Both boxed values are sent even when count is zero. Range checks on start and count,
			// if any, happen on the server.
			Object result = ref.invoke(
					this,
					$method_getItemSublist_111,
					new Object[] { new Integer(start), new Integer(count) },
					-7077934152128504106L);
			return (List) result;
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
	 * This overload is told apart from the two-argument getItemSublist by its own Method field and
	 * hash, not by the argument count alone.
	 */
	public List getItemSublist(int start, int count, String type)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(
					this,
					$method_getItemSublist_112,
					new Object[] { new Integer(start), new Integer(count), type },
					2883209696978963991L);
			return (List) result;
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

	public List getItems() throws ServiceException, RemoteException {
		try {
			// The whole item list comes back in a single call. Use getItemSublist to fetch a
			// bounded slice instead.
			Object result = ref.invoke(this, $method_getItems_113,
					(Object[]) null, -5479756850677035350L);
			return (List) result;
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

	public List getItemsByClass(Class itemClass) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItemsByClass_114,
					new Object[] { itemClass }, -8715157264329806954L);
			return (List) result;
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

	public List getItemsByType(String type) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItemsByType_115,
					new Object[] { type }, 6864106479745156699L);
			return (List) result;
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
	 * Like getIndicatorDefined, only RemoteException is declared here, so every other checked
	 * exception from the call arrives wrapped in UnexpectedException.
	 */
	public List getKeywords() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getKeywords_116,
					(Object[]) null, -232382517811083357L);
			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getLibRef() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getLibRef_117,
					(Object[]) null, 3449589805752783367L);
			return (String) result;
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

	public String getLockedBy() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getLockedBy_118,
					(Object[]) null, 5286113507560349541L);
			return (String) result;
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

	public String getMMAttribute(String attributeName) throws ServiceException,
			RemoteException {
		try {
			// The attribute name is the only argument. What the server returns for an unknown name
			// decides whether the caller sees null or an exception.
			Object result = ref.invoke(this, $method_getMMAttribute_119,
					new Object[] { attributeName }, 8535787158898804190L);
			return (String) result;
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

	public Map getMMAttributes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMAttributes_120,
					(Object[]) null, 8995795646770976036L);
			return (Map) result;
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

	public String getMMPath() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMPath_121,
					(Object[]) null, 7160793460500681065L);
			return (String) result;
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
	 * This overload has its own Method field and hash, which keeps it apart from the no-argument
	 * getMMPath. It declares only RemoteException, so other checked exceptions are wrapped.
	 */
	public String getMMPath(String arg) throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMPath_122,
					new Object[] { arg }, 2975879766245060420L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMUserAttributes_123,
					(Object[]) null, 7167995970191445370L);
			return (Map) result;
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

	public String getModelAlgorithm() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelAlgorithm_124,
					(Object[]) null, -823008012224967346L);
			return (String) result;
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

	public ContentInterface getModelDocument(String documentName)
			throws ServiceException, RemoteException {
		try {
			// documentName selects one document of the model. It is passed through as is, with no
			// check on this side.
			Object result = ref.invoke(this, $method_getModelDocument_125,
					new Object[] { documentName }, -3178513794015771472L);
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

	public String getModelFunction() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelFunction_126,
					(Object[]) null, -1769092503041683747L);
			return (String) result;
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

	public Variable[] getModelInput() throws ServiceException, RemoteException {
		try {
			// The array is the value that came back from the server, cast to Variable[]. An empty
			// or null array is passed on unchanged.
			Object result = ref.invoke(this, $method_getModelInput_127,
					(Object[]) null, 5872510977844201076L);
			return (Variable[]) result;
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

	public ContentInterface getModelInputAsStream() throws ServiceException,
			RemoteException {
		try {
			// The stream variant returns ContentInterface rather than Variable[], so callers that
			// need the raw content use this instead of getModelInput.
			Object result = ref.invoke(this, $method_getModelInputAsStream_128,
					(Object[]) null, -6710061827015141304L);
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

	public String getModelLabel() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelLabel_129,
					(Object[]) null, -3274188449698550854L);
			return (String) result;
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

	public Variable[] getModelOutput() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelOutput_130,
					(Object[]) null, -4056775558926285443L);
			return (Variable[]) result;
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

	public ContentInterface getModelOutputAsStream() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelOutputAsStream_131,
					(Object[]) null, 7783446306815510533L);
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

	public ContentInterface getModelPostCodeAsStream()
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelPostCodeAsStream_132,
					(Object[]) null, -7147865230098065376L);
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

	public Map getModelProjectVarMap() throws ServiceException,
			RemoteException {
		try {
			// The map's key and value types are not fixed by the declared raw Map, so callers must
			// cast the entries themselves.
			Object result = ref.invoke(this, $method_getModelProjectVarMap_133,
					(Object[]) null, -6197808757791968332L);
			return (Map) result;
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

	public Variable[] getModelTarget() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTarget_134,
					(Object[]) null, -5480018002530428221L);
			return (Variable[]) result;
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

	public ContentInterface getModelTargetAsStream() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTargetAsStream_135,
					(Object[]) null, 2079298310300108234L);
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

	public String getModelTemplateName() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTemplateName_136,
					(Object[]) null, 1407803963507238139L);
			return (String) result;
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

	public String getModelTool() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTool_137,
					(Object[]) null, 4430262513379038140L);
			return (String) result;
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

	public String getModelTypeDisplayName() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTypeDisplayName_138,
					(Object[]) null, -632906224797770008L);
			return (String) result;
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

	public String getModeler() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModeler_139,
					(Object[]) null, 4420399015583848720L);
			return (String) result;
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

	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			// The Date is whatever object the call produced; this proxy does not convert it.
			Object result = ref.invoke(this, $method_getModifyDate_140,
					(Object[]) null, -6340275859991883193L);
			return (Date) result;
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
	 * Only RemoteException is declared, so any other checked exception from the call is wrapped in
	 * UnexpectedException.
	 */
	public String getName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getName_141,
					(Object[]) null, 6317137956467216454L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

}
