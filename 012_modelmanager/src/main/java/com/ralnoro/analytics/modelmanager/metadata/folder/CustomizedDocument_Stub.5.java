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
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote customized document. Every method forwards one call through the
 * inherited remote reference and adds no logic of its own. Each call is therefore a network round
 * trip, and any transport or marshalling failure reaches the caller as a RemoteException.
 */
public final class CustomizedDocument_Stub extends RemoteStub implements CustomizedDocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each field names exactly one remote operation and is passed to invoke together with that
	 * operation's hash. Overloads get separate fields (getPermissions 112 and 113, getSubfolders
	 * 134 and 135), so each overload must keep its own field and hash.
	 */
	private static Method $method_getPermission_111;
	private static Method $method_getPermissions_112;
	private static Method $method_getPermissions_113;
	private static Method $method_getPreviousVersionNames_114;
	private static Method $method_getPrimaryPropertyGroup_115;
	private static Method $method_getProcessorInterface_116;
	private static Method $method_getPrompt_117;
	private static Method $method_getPrompts_118;
	private static Method $method_getProperties_119;
	private static Method $method_getPropertyBag_120;
	private static Method $method_getPropertySets_121;
	private static Method $method_getPropertyTemplateName_122;
	private static Method $method_getReadableUrl_123;
	private static Method $method_getRemarksList_124;
	private static Method $method_getReposId_125;
	private static Method $method_getReposKey_126;
	private static Method $method_getRepository_127;
	private static Method $method_getRepositoryEntity_128;
	private static Method $method_getRepositoryName_129;
	private static Method $method_getResourceFolder_130;
	private static Method $method_getResponsibleParties_131;
	private static Method $method_getState_132;
	private static Method $method_getSubfolder_133;
	private static Method $method_getSubfolders_134;
	private static Method $method_getSubfolders_135;
	private static Method $method_getTextAttachment_136;
	private static Method $method_getTextFile_137;
	private static Method $method_getTotalNumberOfItems_138;
	private static Method $method_getTrackingId_139;
	private static Method $method_getType_140;
	private static Method $method_getTypeDescriptor_141;
	private static Method $method_getUsageVersion_142;
	private static Method $method_getUsedByPrototypes_143;
	private static Method $method_getUserProperties_144;
	private static Method $method_getUsingPrototype_145;
	private static Method $method_getVersion_146;
	private static Method $method_hasDuplicate_147;

	public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			// The long literal is the operation hash the server side uses to choose which method
			// to run. It must stay equal to the hash the server computes for the same signature.
			// Changing the number, or pairing it with another Method field, makes the call fail or
			// reach a different operation.
			Object result = ref.invoke(this, $method_getPermission_111, new Object[]{identity, permission}, -3552837499407280324L);

			// A reply of some other type fails here with ClassCastException, which the first catch
			// rethrows unchanged.
			return (PermissionInterface) result;
		} catch (RuntimeException e) {
			// RuntimeException is caught first so unchecked errors pass through unwrapped instead
			// of falling into the generic catch at the end. This includes a ClassCastException
			// from the result cast.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// Any checked exception not named in the throws clause is wrapped here.
			// UnexpectedException is itself a RemoteException, so callers still only handle the
			// declared types. This catch must stay last, because catching Exception earlier would
			// swallow the more specific branches above it.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_112, new Object[]{identity}, -1111078348527248939L);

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

	public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
		try {
			// This overload has its own Method and hash, separate from the one-argument
			// getPermissions. The array of names travels as a single argument in the array passed
			// to invoke.
			Object result = ref.invoke(this, $method_getPermissions_113, new Object[]{identity, permissionNames}, 2644692351012011472L);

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

	public List getPreviousVersionNames() throws ServiceException, RemoteException {
		try {
			// With no arguments, invoke receives null rather than an empty array.
			Object result = ref.invoke(this, $method_getPreviousVersionNames_114, null, 7204703858847556635L);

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

	public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_115, null, 2631389917080472673L);

			return (PropertyGroupInterface) result;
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

	public ProcessorInterface getProcessorInterface(String processorName) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getProcessorInterface_116, new Object[]{processorName}, -7455685152787409860L);

			return (ProcessorInterface) result;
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

	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompt_117, null, -8198014781657294358L);

			return (BaseOMRPromptInterface) result;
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

	public List getPrompts() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompts_118, null, -1197915598759181214L);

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

	public Map getProperties() throws RemoteException, ServiceException {
		try {
			Object result = ref.invoke(this, $method_getProperties_119, null, -1106738996309419255L);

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

	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyBag_120, null, -8497447935041176273L);

			return (PropertyBagInterface) result;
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

	public List getPropertySets() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertySets_121, null, -8924469251878218100L);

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
	 * Only RemoteException is declared, so there is no ServiceException branch. Any other checked
	 * exception coming back from the call arrives wrapped in UnexpectedException.
	 */
	public String getPropertyTemplateName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyTemplateName_122, null, -362215203901184215L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getReadableUrl() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReadableUrl_123, null, -8380096090967485018L);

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

	public List getRemarksList() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRemarksList_124, null, -2226885436011130726L);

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

	public String getReposId() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposId_125, null, -6821354962582609225L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getReposKey() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposKey_126, null, -129831054376263649L);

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

	public RepositoryInterface getRepository() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepository_127, null, -111660984176700213L);

			return (RepositoryInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Object getRepositoryEntity() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepositoryEntity_128, null, 7600504658432399519L);

			// The result is returned without a cast, so its runtime type is whatever the remote
			// reference delivers.
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getRepositoryName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepositoryName_129, null, -3871187540895422399L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getResourceFolder_130, null, -1093216812260779546L);

			return (ResourceInterface) result;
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

	public List getResponsibleParties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getResponsibleParties_131, null, -2103850685834747036L);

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

	public int getState() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getState_132, null, 905183520575560769L);

			// The primitive comes back boxed as an Integer. A null reply would throw
			// NullPointerException at unboxing, which the RuntimeException branch passes through
			// unchanged.
			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public FolderInterface getSubfolder(String folderName) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolder_133, new Object[]{folderName}, 311806701885225692L);

			return (FolderInterface) result;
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

	public List getSubfolders() throws ServiceException, RemoteException {
		try {
			// This no-argument overload is separate from getSubfolders(boolean) and keeps its own
			// Method and hash.
			Object result = ref.invoke(this, $method_getSubfolders_134, null, -137746283044323391L);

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

	public List getSubfolders(boolean flag) throws ServiceException, RemoteException {
		try {
			// invoke accepts only objects, so the flag is boxed to the shared Boolean constants.
			Object result = ref.invoke(this, $method_getSubfolders_135, new Object[]{flag ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);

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

	public Reader getTextAttachment(String attachmentName) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			// Besides ServiceException, the file-related checked exceptions are declared and
			// rethrown as themselves. A missing attachment or an unsupported encoding therefore
			// reaches the caller with its own type rather than as UnexpectedException.
			Object result = ref.invoke(this, $method_getTextAttachment_136, new Object[]{attachmentName}, 7208091939597851572L);

			return (Reader) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Reader getTextFile(String fileName) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextFile_137, new Object[]{fileName}, 7376027017139659472L);

			return (Reader) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public int getTotalNumberOfItems() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTotalNumberOfItems_138, null, -7302201203350212350L);

			// Same unboxing rule as getState: a null reply throws NullPointerException rather than
			// returning zero.
			return ((Integer) result).intValue();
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

	public int getTrackingId() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTrackingId_139, null, -525969323502907592L);

			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getType() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getType_140, null, 6339767745089472097L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTypeDescriptor_141, null, -976193137741915495L);

			return (TypeDescriptorInterface) result;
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

	public UsageVersion getUsageVersion() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsageVersion_142, null, 2479627007455517193L);

			return (UsageVersion) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getUsedByPrototypes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsedByPrototypes_143, null, -871703469105856936L);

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

	public Map getUserProperties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUserProperties_144, null, -3820836364472106488L);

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

	public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsingPrototype_145, null, 5007665736335369826L);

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

	public MetadataInterface getVersion(String versionName) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getVersion_146, new Object[]{versionName}, -7387317183264214761L);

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

	public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_hasDuplicate_147, new Object[]{name, type}, -2389882877093995115L);

			// The Boolean reply is unboxed, and a null reply throws NullPointerException rather
			// than yielding false.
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


}
