package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote Version object. Every method forwards its arguments through ref
 * and returns the server's result cast to the declared type. No state is held here, so each call
 * is a network round trip and can fail with a RemoteException.
 */
public final class Version_Stub
	extends RemoteStub
	implements VersionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Reflective handles for the remote operations, one per method and overload. Each is passed to
	 * ref.invoke together with the matching long hash, so a field and its hash must always be
	 * changed together.
	 */
	private static Method $method_checkout_33;
	private static Method $method_commit_34;
	private static Method $method_copyTo_35;
	private static Method $method_copyVarFromProject_36;
	private static Method $method_countAssociatedObjects_37;
	private static Method $method_delete_38;
	private static Method $method_deleteAttribute_39;
	private static Method $method_deleteAttributes_40;
	private static Method $method_deleteItem_41;
	private static Method $method_deleteSubfolder_42;
	private static Method $method_destroy_43;
	private static Method $method_findParentLifecycle_44;
	private static Method $method_findParentObject_45;
	private static Method $method_findParentProject_46;
	private static Method $method_findParentVersion_47;
	private static Method $method_freeze_48;
	private static Method $method_getAccessControls_49;
	private static Method $method_getAllPropertiesMap_50;
	private static Method $method_getAssociatedObjects_51;
	private static Method $method_getAttachmentContent_52;
	private static Method $method_getAttribute_53;
	private static Method $method_getAttributes_54;
	private static Method $method_getAuthorizationUtil_55;
	private static Method $method_getBinaryAttachment_56;
	private static Method $method_getBinaryFile_57;
	private static Method $method_getChampionModel_58;
	private static Method $method_getChildAt_59;
	private static Method $method_getChildCount_60;
	private static Method $method_getChildren_61;
	private static Method $method_getChildren_62;
	private static Method $method_getComparator_63;
	private static Method $method_getContainer_64;
	private static Method $method_getContent_65;
	private static Method $method_getContentCreateDate_66;
	private static Method $method_getContentInfo_67;
	private static Method $method_getContentItems_68;
	private static Method $method_getContentModifyDate_69;

	public void checkout()
		throws ServiceException, RemoteException {
		try {
			// The long is the method hash that identifies this operation to the server. It must
			// match the server's version of the interface, or the call fails there. Methods that
			// take no arguments pass null rather than an empty array.
			ref.invoke(this, $method_checkout_33, null, 6153307880765361497L);
		} catch (RuntimeException e) {
			// Runtime exceptions from the server or from the cast below are rethrown unchanged.
			// This clause must come before the Exception clause, or they would be wrapped.
			throw e;
		} catch (RemoteException e) {
			// RemoteException is rethrown as is, so callers can tell transport failures apart from
			// server failures.
			throw e;
		} catch (ServiceException e) {
			// The checked exceptions this method declares pass through unchanged. Each method's
			// list of rethrow clauses mirrors its own throws clause.
			throw e;
		} catch (Exception e) {
			// Any other checked exception cannot be declared here, so it is wrapped.
			// UnexpectedException is a RemoteException, so callers still see only the declared
			// types.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// Loads a class by name, turning a missing class into an error.
	static java.lang.Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			// NoClassDefFoundError is an Error, so the Exception clauses in the stub methods never
			// catch it.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public void commit()
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_commit_34, null, 8461082169793485964L);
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

	public MetadataInterface copyTo(FolderInterface folderInterface, String string)
		throws ServiceException, RemoteException {
		try {
			// Arguments go in parameter order. The server unmarshals them by position against the
			// method the hash picks out.
			Object object =
				ref.invoke(this, $method_copyTo_35, new Object[] { folderInterface, string }, -8693026299199155888L);
			return (MetadataInterface)object;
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

	public void copyVarFromProject()
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_copyVarFromProject_36, null, 9158659091006121463L);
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

	public int countAssociatedObjects(String string)
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_countAssociatedObjects_37, new Object[] { string }, -8632884651968850056L);
			// The server's int comes back boxed. A null result would throw NullPointerException
			// here, and that is rethrown by the RuntimeException clause.
			return ((Integer)object).intValue();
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

	public void delete()
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_delete_38, null, 5524676105212060426L);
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

	public void deleteAttribute(String string)
		throws ServiceException, RemoteException {
		try {
			// A null name is sent as a null argument, and its meaning is decided by the server.
			ref.invoke(this, $method_deleteAttribute_39, new Object[] { string }, -7430859456983296692L);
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

	public void deleteAttributes(List list)
		throws ServiceException, RemoteException {
		try {
			// The list is serialized for the call. Changes the server makes to it are not seen in
			// the caller's list.
			ref.invoke(this, $method_deleteAttributes_40, new Object[] { list }, 5911159917882062437L);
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

	public void deleteItem(MetadataInterface metadataInterface)
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_deleteItem_41, new Object[] { metadataInterface }, -237655255180519283L);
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

	public void deleteSubfolder(String string)
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_deleteSubfolder_42, new Object[] { string }, 6688590737044009946L);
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
	 * destroy declares only RemoteException. A ServiceException raised by the server therefore
	 * reaches the caller wrapped in UnexpectedException.
	 */
	public void destroy()
		throws RemoteException {
		try {
			ref.invoke(this, $method_destroy_43, null, 6818594404755407126L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public LifecycleInterface findParentLifecycle()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_findParentLifecycle_44, null, 7437220525979490569L);
			return (LifecycleInterface)object;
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

	public FolderInterface findParentObject()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_findParentObject_45, null, 3393133954005604187L);
			return (FolderInterface)object;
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

	public ProjectInterface findParentProject()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_findParentProject_46, null, -5669489369252394491L);
			return (ProjectInterface)object;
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

	public VersionInterface findParentVersion()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_findParentVersion_47, null, 365826195154797513L);
			return (VersionInterface)object;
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

	public void freeze()
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_freeze_48, null, 345262121213005898L);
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

	public List getAccessControls()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAccessControls_49, null, 2025869076689622458L);
			return (List)object;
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

	public Map getAllPropertiesMap()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAllPropertiesMap_50, null, 8491287821672854026L);
			return (Map)object;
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

	public List getAssociatedObjects(String string)
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAssociatedObjects_51, new Object[] { string }, -8148529290345755162L);
			return (List)object;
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

	public ContentInterface getAttachmentContent(String string)
		throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAttachmentContent_52, new Object[] { string }, -1960948503673154861L);
			return (ContentInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getAttribute(String string)
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAttribute_53, new Object[] { string }, 2963675235010960570L);
			return (String)object;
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

	public Map getAttributes()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAttributes_54, null, 763275660637133954L);
			return (Map)object;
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

	public AuthorizationUtilInterface getAuthorizationUtil()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAuthorizationUtil_55, null, -999185121169981046L);
			return (AuthorizationUtilInterface)object;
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

	public InputStream getBinaryAttachment(String string)
		throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getBinaryAttachment_56, new Object[] { string }, -4434508598421637295L);
			// The returned stream must have been serializable to cross the connection. Closing it
			// does not touch any server-side stream.
			return (InputStream)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public InputStream getBinaryFile(String string)
		throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getBinaryFile_57, new Object[] { string }, 827945639094940671L);
			return (InputStream)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public AnalyticalModelInterface getChampionModel()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getChampionModel_58, null, 3301424614248498148L);
			return (AnalyticalModelInterface)object;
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

	public PublicObjectInterface getChildAt(int i)
		throws ServiceException, RemoteException {
		try {
			// The int index is boxed because invoke takes an Object array. For example, index 3 is
			// sent as Integer 3.
			Object object = ref.invoke(this, $method_getChildAt_59, new Object[] { new Integer(i) }, -5303568000893013556L);
			return (PublicObjectInterface)object;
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

	public int getChildCount()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getChildCount_60, null, -4047708983218406137L);
			// As with countAssociatedObjects, a null reply fails on unboxing rather than returning
			// 0.
			return ((Integer)object).intValue();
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

	public List getChildren()
		throws ServiceException, RemoteException {
		try {
			// getChildren has two overloads with separate Method fields and hashes, 61 for the
			// no-argument form and 62 for the String form. Mixing them up would call the wrong
			// server method.
			Object object = ref.invoke(this, $method_getChildren_61, null, -959599642688700452L);
			return (List)object;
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

	public List getChildren(String string)
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getChildren_62, new Object[] { string }, -7516628806672210400L);
			return (List)object;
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

	public Comparator getComparator()
		throws RemoteException {
		try {
			// The Comparator is serialized back to the caller. Comparisons then run locally,
			// without further remote calls.
			Object object = ref.invoke(this, $method_getComparator_63, null, -2334929987352635315L);
			return (Comparator)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public PublicObjectContainerInterface getContainer()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getContainer_64, null, 3548151657593238510L);
			return (PublicObjectContainerInterface)object;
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

	public ContentInterface getContent(String string)
		throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getContent_65, new Object[] { string }, 2866950258644469729L);
			return (ContentInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Date getContentCreateDate()
		throws ServiceException, RemoteException {
		try {
			// The returned Date is a deserialized copy. Changing it does not change the date held
			// on the server.
			Object object = ref.invoke(this, $method_getContentCreateDate_66, null, -6786159478504750201L);
			return (Date)object;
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

	public ContentInfo getContentInfo()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getContentInfo_67, null, 8273143324107921735L);
			return (ContentInfo)object;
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

	public List getContentItems(boolean b)
		throws ServiceException, RemoteException {
		try {
			Object object =
				ref.invoke(this, $method_getContentItems_68, new Object[] { b ? Boolean.TRUE : Boolean.FALSE }, -7352497924146843144L);
			return (List)object;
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

	public Date getContentModifyDate()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getContentModifyDate_69, null, -2539239537873965391L);
			return (Date)object;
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
