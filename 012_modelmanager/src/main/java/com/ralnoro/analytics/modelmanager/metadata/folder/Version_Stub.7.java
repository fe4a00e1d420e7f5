package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Remote stub declaring all remote methods and operations for Version, and
 * delegating them to the remote server.
 * 
 */
public final class Version_Stub extends RemoteStub implements
		VersionInterface, MMFolderInterface, FolderInterface,
		PublicObjectInterface, MetadataInterface, Remote {
	// Reflective handles of the remote methods, passed to ref.invoke
	private static Method $method_getReposKey_147;

	private static Method $method_getRepository_148;

	private static Method $method_getRepositoryEntity_149;

	private static Method $method_getRepositoryName_150;

	private static Method $method_getResourceFolder_151;

	private static Method $method_getResourceFolders_152;

	private static Method $method_getResponsibleParties_153;

	private static Method $method_getRetiredDate_154;

	private static Method $method_getScoringTasks_155;

	private static Method $method_getState_156;

	private static Method $method_getSubfolder_157;

	private static Method $method_getSubfolders_158;

	/**
	 * This is a separate handle for the getSubfolders(boolean) overload. Overloads are told apart
	 * by their own Method and hash, not by name.
	 */
	private static Method $method_getSubfolders_159;

	private static Method $method_getTaskFolder_160;

	private static Method $method_getTextAttachment_161;

	private static Method $method_getTextFile_162;

	private static Method $method_getTotalNumberOfItems_163;

	private static Method $method_getTrackingId_164;

	private static Method $method_getTrainingDataDate_165;

	private static Method $method_getType_166;

	private static Method $method_getTypeDescriptor_167;

	private static Method $method_getUsageVersion_168;

	private static Method $method_getUsedByPrototypes_169;

	private static Method $method_getUserProperties_170;

	private static Method $method_getUsingPrototype_171;

	private static Method $method_getVersion_172;

	private static Method $method_getVersionState_173;

	private static Method $method_hasDuplicate_174;

	private static Method $method_hasDuplicateSubfolder_175;

	private static Method $method_insertChild_176;

	private static Method $method_isAuthorized_177;

	private static Method $method_isCompatible_178;

	private static Method $method_isDefault_179;

	private static Method $method_isDeleted_180;

	private static Method $method_isDestroyed_181;

	private static Method $method_isEmpty_182;

	private static Method $method_isFrozen_183;

	private static Method $method_isInProduction_184;

	private static Method $method_isItemNameUnique_185;

	/**
	 * Each call goes to the remote object through ref with three things: its Method handle, its
	 * arguments, and its hash. The result is then cast back to the declared type. A method with no
	 * parameters passes null as the argument array.
	 */
	public String getReposKey() throws ServiceException, RemoteException {
		try {
			// The long value is the hash the remote side uses to pick the method. It belongs to
			// this exact signature and must stay paired with the handle next to it, or the server
			// runs a different method or rejects the call.
			final Object $result = ref.invoke(this, $method_getReposKey_147, null,
					-129831054376263649L);
			return (String) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared here. A ServiceException raised by the call would therefore
	 * reach the caller wrapped in UnexpectedException rather than as itself.
	 */
	public RepositoryInterface getRepository() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getRepository_148,
					null, -111660984176700213L);
			return (RepositoryInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The result is returned without a cast, so whatever type the server sends reaches the caller
	 * unchanged.
	 */
	public Object getRepositoryEntity() throws RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getRepositoryEntity_149, null,
					7600504658432399519L);
			return $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getRepositoryName() throws RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getRepositoryName_150, null,
					-3871187540895422399L);
			return (String) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ResourceInterface getResourceFolder() throws RemoteException,
			ServiceException {
		try {
			final Object $result = ref.invoke(this,
					$method_getResourceFolder_151, null, -1093216812260779546L);
			return (ResourceInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			// The relative order of the ServiceException and RemoteException catches does not
			// matter. Other methods in this class catch them in both orders, which only compiles
			// if neither type extends the other.
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getResourceFolders() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getResourceFolders_152, null,
					-505394777800540371L);
			return (List) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getResponsibleParties() throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getResponsibleParties_153, null,
					-2103850685834747036L);
			return (List) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Date getRetiredDate() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getRetiredDate_154,
					null, -6252169056779903606L);
			return (Date) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getScoringTasks() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getScoringTasks_155,
					null, 6641119535967696259L);
			return (List) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The result arrives boxed and is unwrapped here. A null result would raise
	 * NullPointerException rather than a RemoteException.
	 */
	public int getState() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getState_156, null,
					905183520575560769L);
			return ((Integer) $result).intValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The single String argument is sent in a one-element array. A null name is passed along as
	 * null.
	 */
	public FolderInterface getSubfolder(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getSubfolder_157,
					new java.lang.Object[] { $param_String_1 },
					311806701885225692L);
			return (FolderInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getSubfolders() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getSubfolders_158,
					null, -137746283044323391L);
			return (List) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getSubfolders(boolean $param_boolean_1) throws ServiceException,
			RemoteException {
		try {
			// A primitive argument has to travel as an object, so the flag is mapped to the shared
			// Boolean constants.
			final Object $result = ref.invoke(this, $method_getSubfolders_159,
					new java.lang.Object[] { ($param_boolean_1 ? Boolean.TRUE
							: Boolean.FALSE) }, -4451292950316998623L);
			return (List) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public TaskInterface getTaskFolder() throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getTaskFolder_160,
					null, 3663871340419168438L);
			return (TaskInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * FileNotFoundException and UnsupportedEncodingException are declared here, so they pass
	 * through unchanged instead of being wrapped.
	 */
	public Reader getTextAttachment(String $param_String_1)
			throws ServiceException, FileNotFoundException,
			UnsupportedEncodingException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getTextAttachment_161,
					new java.lang.Object[] { $param_String_1 },
					7208091939597851572L);
			return (Reader) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final FileNotFoundException e) {
			throw e;
		} catch (final UnsupportedEncodingException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Reader getTextFile(String $param_String_1) throws ServiceException,
			FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getTextFile_162,
					new java.lang.Object[] { $param_String_1 },
					7376027017139659472L);
			return (Reader) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final FileNotFoundException e) {
			throw e;
		} catch (final UnsupportedEncodingException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public int getTotalNumberOfItems() throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getTotalNumberOfItems_163, null,
					-7302201203350212350L);
			// This count is unboxed like the other int results. It relies on the server returning
			// a non-null Integer.
			return ((Integer) $result).intValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public int getTrackingId() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getTrackingId_164,
					null, -525969323502907592L);
			return ((Integer) $result).intValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Date getTrainingDataDate() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getTrainingDataDate_165, null,
					1099914275890269713L);
			return (Date) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getType() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getType_166, null,
					6339767745089472097L);
			return (String) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public TypeDescriptorInterface getTypeDescriptor() throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getTypeDescriptor_167, null,
					-976193137741915495L);
			return (TypeDescriptorInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public UsageVersion getUsageVersion() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getUsageVersion_168,
					null, 2479627007455517193L);
			return (UsageVersion) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getUsedByPrototypes() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getUsedByPrototypes_169, null,
					-871703469105856936L);
			return (List) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Map getUserProperties() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getUserProperties_170, null,
					-3820836364472106488L);
			return (Map) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface getUsingPrototype() throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getUsingPrototype_171, null,
					5007665736335369826L);
			return (MetadataInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface getVersion(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getVersion_172,
					new java.lang.Object[] { $param_String_1 },
					-7387317183264214761L);
			return (MetadataInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public VersionState getVersionState() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getVersionState_173, null, 2293196782281303112L);
			return (VersionState) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Both strings are sent in the order of the parameters. Swapping them in the array would swap
	 * their meaning on the remote side.
	 */
	public boolean hasDuplicate(String $param_String_1, String $param_String_2)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_hasDuplicate_174,
					new java.lang.Object[] { $param_String_1, $param_String_2 },
					-2389882877093995115L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean hasDuplicateSubfolder(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_hasDuplicateSubfolder_175,
					new java.lang.Object[] { $param_String_1 },
					-5634004295841982079L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void insertChild(PublicObjectInterface $param_PublicObjectInterface_1,
			int $param_int_2) throws ServiceException, RemoteException {
		try {
			// The int position is boxed as an Integer for transport. No result is read back
			// because the method is void.
			ref.invoke(this, $method_insertChild_176,
					new java.lang.Object[] { $param_PublicObjectInterface_1,
					new java.lang.Integer($param_int_2) },
					-1596181210257402746L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isAuthorized(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isAuthorized_177,
					new java.lang.Object[] { $param_String_1 },
					-7458754144697034750L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isCompatible() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isCompatible_178,
					null, 4396838762240044315L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isDefault() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isDefault_179, null,
					4674683381362175238L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isDeleted() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isDeleted_180, null,
					8099807911319441201L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isDestroyed() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isDestroyed_181,
					null, -1148092397092838689L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isEmpty_182, null,
					9136275027625107786L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isFrozen() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isFrozen_183, null,
					-7188135615102049544L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isInProduction() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_isInProduction_184, null, -812084881570109122L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isItemNameUnique(
			MetadataInterface $param_MetadataInterface_1)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_isItemNameUnique_185,
					new java.lang.Object[] { $param_MetadataInterface_1 },
					-3120174108419834345L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
