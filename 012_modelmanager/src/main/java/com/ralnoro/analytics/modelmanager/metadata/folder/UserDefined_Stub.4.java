package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Remote stub for user-defined folder metadata. Each method forwards its call
// through the remote reference and rethrows declared exceptions unchanged.
public final class UserDefined_Stub extends RemoteStub implements UserDefinedInterface,
		MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * There is one Method per remote operation, each passed by the matching method below to
	 * ref.invoke. Renaming a method here without also changing the Method it passes would send the
	 * call to the wrong operation.
	 */
	private static Method $method_getFolderTemplate_71;
	private static Method $method_getFolderType_72;
	private static Method $method_getGUID_73;
	private static Method $method_getGeneralProperties_74;
	private static Method $method_getGroups_75;
	private static Method $method_getHistory_76;
	private static Method $method_getHistoryAsString_77;
	private static Method $method_getIdentifier_78;
	private static Method $method_getIdentities_79;
	private static Method $method_getImplementors_80;
	private static Method $method_getIndicatorDefined_81;
	private static Method $method_getItem_82;
	private static Method $method_getItemByClass_83;
	private static Method $method_getItemByType_84;
	private static Method $method_getItemSublist_85;
	private static Method $method_getItemSublist_86;
	private static Method $method_getItems_87;
	private static Method $method_getItemsByClass_88;
	private static Method $method_getItemsByType_89;
	private static Method $method_getKeywords_90;
	private static Method $method_getLockedBy_91;
	private static Method $method_getMMAttribute_92;
	private static Method $method_getMMAttributes_93;
	private static Method $method_getMMPath_94;
	/**
	 * Each overload has its own Method field and its own identifier. This keeps getMMPath() and
	 * getMMPath(String) apart in the remote call; the same applies to getPath and getItemSublist.
	 */
	private static Method $method_getMMPath_95;
	private static Method $method_getMMUserAttributes_96;
	private static Method $method_getModifyDate_97;
	private static Method $method_getName_98;
	private static Method $method_getNote_99;
	private static Method $method_getNoteAsString_100;
	private static Method $method_getObjectProperties_101;
	private static Method $method_getObjectURI_102;
	private static Method $method_getOwner_103;
	private static Method $method_getParent_104;
	private static Method $method_getParentPath_105;
	private static Method $method_getParents_106;
	private static Method $method_getPath_107;
	private static Method $method_getPath_108;
	private static Method $method_getPathUrl_109;
	private static Method $method_getPaths_110;

	public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
		try {
			// The long argument tells the remote side which method to run. It has to match what
			// the server expects for this exact signature, so changing the signature on one side
			// only breaks dispatch. No-argument calls pass null instead of an empty argument
			// array.
			Object $result = ref
					.invoke(this, $method_getFolderTemplate_71, null, 6119382647453025159L);
				// A null result casts without error and is returned as null. A result of any other
				// type fails the cast and reaches the caller as a ClassCastException.
				return ((FolderTemplate) $result);
			}
		catch (RuntimeException e) {
			// RuntimeException is caught first so that unchecked failures pass through as they are
			// and are not wrapped by the last catch. This includes a ClassCastException from the
			// cast above, since the cast is inside the try.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// Any checked exception that this method does not declare ends here. It is wrapped in
			// UnexpectedException, which is itself a RemoteException, so the method never throws
			// outside its throws clause.
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Like the other methods, this one adds no logic of its own. Every value and every declared
	 * exception comes from the remote call.
	 */
	public String getFolderType() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getFolderType_72, null, 82485119353721794L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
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
	 * This method declares only RemoteException, so a ServiceException raised remotely is not
	 * rethrown as is. It falls to the last catch and reaches the caller wrapped in
	 * UnexpectedException. The same holds for getIndicatorDefined, getKeywords, getMMPath(String),
	 * getName, getOwner and getPath().
	 */
	public String getGUID() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGUID_73, null,
					3260985488095191836L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// With no ServiceException branch in this method, every checked exception other than
			// RemoteException lands here.
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public Map getGeneralProperties() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGeneralProperties_74, null,
					-7399677858684942998L);
				return ((Map) $result);
			}
		catch (RuntimeException e) {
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

	public List getGroups() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getGroups_75, null, -563451600141922064L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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

	public List getHistory() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getHistory_76, null, -4171200044995156183L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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

	public String getHistoryAsString() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getHistoryAsString_77, null,
					6644789292711526358L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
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

	public String getIdentifier() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIdentifier_78, null,
					-8978735495292764410L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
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

	public List getIdentities() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIdentities_79, null,
					3284329200960785564L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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

	public List getImplementors() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getImplementors_80, null,
					-1342738320897971246L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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

	public String getIndicatorDefined() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIndicatorDefined_81, null,
					8773190400344571600L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The string is placed in the argument array as given. A null value is sent as null with no
	 * local check.
	 */
	public MetadataInterface getItem(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItem_82, new Object[] {
					$param_String_1 }, 4163538316302492373L);
				return ((MetadataInterface) $result);
			}
		catch (RuntimeException e) {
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
	 * The Class object travels with the call as an argument, so the remote side receives it as
	 * part of the request.
	 */
	public MetadataInterface getItemByClass(String $param_String_1,
			Class $param_Class_2) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemByClass_83, new Object[] {
					$param_String_1, $param_Class_2 }, 1826641818706392452L);
				return ((MetadataInterface) $result);
			}
		catch (RuntimeException e) {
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
	 * Both strings are sent in declaration order. Swapping them in the array would call the remote
	 * method with its arguments reversed.
	 */
	public MetadataInterface getItemByType(String $param_String_1,
			String $param_String_2) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemByType_84, new Object[] {
					$param_String_1, $param_String_2 }, -3051022734743352874L);
				return ((MetadataInterface) $result);
			}
		catch (RuntimeException e) {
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

	public List getItemSublist(int $param_int_1, int $param_int_2)
			throws ServiceException, RemoteException {
		try {
			// invoke takes an Object array, so both ints are boxed as Integer. The order in the
			// array must follow the parameter order of the remote method, or the two values arrive
			// swapped.
			Object $result = ref.invoke(this, $method_getItemSublist_85,
					new Object[] { new Integer($param_int_1), new Integer($param_int_2) },
					-7077934152128504106L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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
	 * This overload adds a string to the two ints and goes out as a separate remote operation with
	 * its own Method field and its own long identifier. It is not a call to the two-argument form.
	 */
	public List getItemSublist(int $param_int_1, int $param_int_2,
			String $param_String_3) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemSublist_86, new Object[] {
					new Integer($param_int_1), new Integer($param_int_2),
					$param_String_3 }, 2883209696978963991L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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

	public List getItems() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getItems_87, null, -5479756850677035350L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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
	 * The Class argument is sent as the single element of the argument array. A null value is sent
	 * as is.
	 */
	public List getItemsByClass(Class $param_Class_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemsByClass_88, new Object[] {
					$param_Class_1 }, -8715157264329806954L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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

	public List getItemsByType(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemsByType_89, new Object[] {
					$param_String_1 }, 6864106479745156699L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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

	public List getKeywords() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getKeywords_90, null,
					-232382517811083357L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public String getLockedBy() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getLockedBy_91, null,
					5286113507560349541L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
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
	 * The attribute name is forwarded unchanged. The remote side decides what a missing attribute
	 * returns.
	 */
	public String getMMAttribute(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMAttribute_92, new Object[] {
					$param_String_1 }, 8535787158898804190L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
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
	 * The returned Map is whatever the remote call hands back. This stub neither copies it nor
	 * wraps it.
	 */
	public Map getMMAttributes() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMAttributes_93, null,
					8995795646770976036L);
				return ((Map) $result);
			}
		catch (RuntimeException e) {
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

	public String getMMPath() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMPath_94, null,
					7160793460500681065L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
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

	public String getMMPath(String $param_String_1) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMPath_95, new Object[] {
					$param_String_1 }, 2975879766245060420L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMUserAttributes_96, null,
					7167995970191445370L);
				return ((Map) $result);
			}
		catch (RuntimeException e) {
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
	 * The Date comes back from the remote call as is. This stub applies no conversion or time-zone
	 * handling.
	 */
	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getModifyDate_97, null, -6340275859991883193L);
				return ((Date) $result);
			}
		catch (RuntimeException e) {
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

	public String getName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getName_98, null,
					6317137956467216454L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public List getNote() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getNote_99, null, 5211786214878768372L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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

	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getNoteAsString_100, null,
					-2232222822509168669L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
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

	public List getObjectProperties() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getObjectProperties_101, null,
					3790727268128200946L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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
	 * The URI is cast from the remote result like every other return value here. A null result
	 * gives a null URI.
	 */
	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getObjectURI_102, null, -3389451203774971578L);
				return ((URI) $result);
			}
		catch (RuntimeException e) {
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

	public String getOwner() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getOwner_103, null,
					6336215406482676905L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The parent is returned as FolderInterface. The cast fails if the remote side returns an
	 * object that does not implement it.
	 */
	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getParent_104, null, -2900055588143422843L);
				return ((FolderInterface) $result);
			}
		catch (RuntimeException e) {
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
	 * The single string argument is forwarded unchanged. Any interpretation of it happens on the
	 * remote side.
	 */
	public String getParentPath(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getParentPath_105, new Object[] {
					$param_String_1 }, 7561765735949755548L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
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

	public List getParents() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getParents_106, null, -571488120429575443L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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

	public String getPath() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPath_107, null,
					-5251162632552855607L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public String getPath(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPath_108, new Object[] {
					$param_String_1 }, -7796083542636641799L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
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
	 * IllegalStateException is unchecked, so the RuntimeException catch already passes it through.
	 * It needs no branch of its own.
	 */
	public PathUrl getPathUrl() throws ServiceException, IllegalStateException,
			RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getPathUrl_109, null, -5852690016123371910L);
				return ((PathUrl) $result);
			}
		catch (RuntimeException e) {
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
	 * This method returns the List from the remote call unchanged. The stub adds no filtering or
	 * ordering.
	 */
	public List getPaths(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPaths_110, new Object[] {
					$param_String_1 }, 4691299650759510396L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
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
