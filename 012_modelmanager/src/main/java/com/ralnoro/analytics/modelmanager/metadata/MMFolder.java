/*
 * MMFolder wraps a repository Folder and stores its own data as folder attributes whose keys are a
 * brace-wrapped namespace followed by a name, such as "{ns}Owner". There are separate namespaces
 * for folder, user-defined and link attributes, plus namespaces named by callers for variables.
 * Notes and history are kept as comments on remarks items that are named after this folder's GUID
 * and live in the "Notes" and "Logs" root folders. Files and attachments are written through the
 * inherited _repository, and freezing adds access-control entries for one fixed group. The
 * attribute setters only change local state, so callers must follow them with update() and then
 * refresh() to persist and reload. Repository failures go to handleAuthorizationException, which
 * always throws and turns HTTP 403 failures into AuthorizationException.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.AuditTrailManagerImpl;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.Comment;
import com.ralnoro.services.information.metadata.CommentInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DAVAccessControlEntry;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.ReferenceIdentity;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.security.Permission;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.webdav.Utils;
import com.ralnoro.text.Message;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A wrapper class for the com.ralnoro.services.information.metadata.Folder.
 * 
 */
public class MMFolder extends Folder implements MMFolderInterface,
		Comparable<MMFolder> {
	private static final long serialVersionUID = 310L;

	private static final String className = MMFolder.class.getName();
	/**
	 * Drops the simple class name and appends ".Resources", so a class named p.q.MMFolder yields
	 * the bundle "p.q.Resources". Every localized message in this class is looked up in that
	 * bundle.
	 */
	private static final String resourceBundleName = className.substring(0,
			className.lastIndexOf("."))
			+ ".Resources";
	/**
	 * One logger is shared by all instances. It gets warnings for attribute read failures and date
	 * parse failures, info messages for uploads, and debug messages for service exceptions.
	 */
	private static Logger logger = Logger.getLogger(className);
	// Names of the root folders holding the remarks used for notes and
	// history.
	private static final String NOTES_FOLDER = "Notes";
	/**
	 * HISTORY_FOLDER and HISTORY_REMARK hold the same text, as do the two notes constants. Callers
	 * pass the *_FOLDER value, and createRemarks compares it against the *_REMARK value, so the
	 * two must stay equal.
	 */
	private static final String HISTORY_FOLDER = "Logs";
	private static final String NOTES_REMARK = "Notes";
	private static final String HISTORY_REMARK = "Logs";
	/**
	 * This is the fallback value for attribute reads that fail and for string getters that find
	 * null, so callers get "" instead of null in those paths.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * The attachment subfolder is created lazily on the first add*Attachment call. The
	 * get*Attachment methods throw FileNotFoundException until it exists.
	 */
	private static final String ATTACHMENT_FOLDER = "Attachment";
	/**
	 * The charset used both to decode text files and attachments and to label new text content.
	 */
	private static final String UTF8 = "UTF-8";

	public static final String BIP_TYPE_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/services.webdav-1.1}type";

	// Utility Constructors-------------------------------------------------
	/**
	 * Creates a new uninitialized instance of the Folder class. The instance
	 * has no metadata object associated with it.
	 */
	public MMFolder() throws RemoteException {
	}

	/**
	 * Construct a new instance with an existing Folder. This constructor uses
	 * the generic type Object as its argument rather than a Folder object.
	 * 
	 * @param o
	 *            an existing Folder object
	 */
	public MMFolder(Object o) throws RemoteException {
		// Wraps an existing Folder instance. The argument is typed Object and passed to the
		// superclass unchanged.
		super(o);
	} // Utility constructor

	/**
	 * Construct a new instance specifying a custom implementation class.
	 * 
	 * @param theClass
	 *            the implementation class to use
	 */
	protected MMFolder(Class theClass) throws RemoteException {
		super(theClass);
	} // Utility constructor (customized implementation)

	/**
	 * Construct a new instance with an existing Folder and specifying a custom
	 * implementation class.
	 * 
	 * @param o
	 *            an existing Folder object
	 * @param theClass
	 *            the implementation class to use
	 */
	protected MMFolder(Object o, Class theClass) throws RemoteException {
		super(o, theClass);
	} // Utility constructor (existing Folder, customized implementation)

	/**
	 * This method returns the type of the object. For MMFolders, the type is
	 * ALWAYS <b>MMFolder</b>.
	 * 
	 * @return java.lang.String the type of the object
	 */
	// ----------------------------------------------------------------------------------------------------------------
	public String getType() throws RemoteException {
		// Strips the package from this class's name, so this class reports "MMFolder".
		// getPropertyTemplateName returns the same value, so it also serves as the key for the
		// folder template.
		return className.substring(className.lastIndexOf('.') + 1);
	}

	// ----------------------------------------------------------------------------------------------------------------
	public FolderTemplate getFolderTemplate() throws RemoteException,
			ServiceException {
		// The template is resolved on each call through the manager singleton, keyed by
		// getPropertyTemplateName(), and nothing is cached here.
		return FolderTemplateManager.getInstance().getFolderTemplate(
				this.getPropertyTemplateName());
	}

	// ----------------------------------------------------------------------------------------------------------------
	public Map<String, Object> getGeneralProperties() throws RemoteException,
			ServiceException {
		// Refreshing first makes the map reflect the server's current state rather than stale
		// local values.
		this.refresh();
		// The map is a new synchronized HashMap built on every call. Changing it does not change
		// the folder; setGeneralProperties must be used for that.
		Map<String, Object> props = Collections
				.synchronizedMap(new HashMap<String, Object>(32));
		props.put("SBIP", this.getPathUrl().toString());
		props.put("Name", super.getName());
		props.put("CreationDate", super.getCreateDate());
		props.put("ModificationDate", super.getModifyDate());
		props.put("Description", super.getDescription());
		props.put("Owner", this.getOwner());
		props.put("UUID", super.getGUID());
		props.put("URL", super.getEntityURL());
		String entityKey = super.getEntityKey();
		// trimKey keeps the part from "//" up to, but not including, the last '/'. This drops the
		// scheme before the host and the final segment of the key.
		String smmPath = this.trimKey(entityKey);
		props.put("SMMPath", smmPath);
		props.put("EntityKey", entityKey);
		int end = smmPath.indexOf('/', 2);
		if (end == -1) {
			end = smmPath.length();
		}
		props.put("ReposId", smmPath.substring(2, end));
		return props;
	}

	// ----------------------------------------------------------------------------------------------------------------
	private String trimKey(String key) {
		// A null key gives "". A key with no "//" is returned unchanged. Otherwise the result is
		// the substring from the first "//" to the last '/', and the character at that last slash
		// is excluded.
		String rtnVal = "";
		if (key != null) {
			rtnVal = key;
			int start = key.indexOf("//");
			int end = key.lastIndexOf('/');
			if (start > -1) {
				if (end > -1) {
					rtnVal = key.substring(start, end);
				} else {
					key.substring(start);
				}
			}
		}
		return rtnVal;
	}

	// ----------------------------------------------------------------------------------------------------------------
	public void setGeneralProperties(Map<String, String> props)
			throws RemoteException, ServiceException {
		try {
			// The keys that getGeneralProperties derives from the server are removed from the
			// caller's map, which is changed in place. Only Owner and Description are then
			// applied. Any other keys, such as SBIP or URL, stay in the map and are ignored.
			props.remove("Name");
			props.remove("CreationDate");
			props.remove("ModificationDate");
			props.remove("EntityKey");
			props.remove("ReposId");
			props.remove("UUID");
			props.remove("SMMPath");
			String owner = props.remove("Owner");
			String desc = props.remove("Description");
			if (owner != null) {
				this.setOwner(owner);
			}
			if (desc != null) {
				super.setDescription(desc);
			}
			// update() and refresh() run only when Owner or Description was supplied, so a map
			// holding only derived keys causes no server write.
			if (owner != null || desc != null) {
				this.update();
				this.refresh();
			}
		} catch (ServiceException e) {
			// handleAuthorizationException never returns normally. A 403 failure becomes
			// AuthorizationException, and any other failure is rethrown unchanged.
			this.handleAuthorizationException(e, null, null);
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	public Map<String, Object> getProperties() throws RemoteException,
			ServiceException {
		// In this class the returned map is always empty. It still refreshes first, and it
		// supplies the "special" entry of getAllPropertiesMap.
		this.refresh();
		Map<String, Object> props = Collections
				.synchronizedMap(new HashMap<String, Object>(16));
		return props;
	}

	// ----------------------------------------------------------------------------------------------------------------
	public void setProperties(Map<String, Object> props)
			throws RemoteException, ServiceException {
		try {
			// An empty map does nothing. Otherwise each value is cast to String, so a non-String
			// value throws ClassCastException before anything is written.
			if (props.size() > 0) {
				Map<String, String> newProps = new HashMap<String, String>();
				for (String key : props.keySet()) {
					String value = (String) props.get(key);
					newProps.put(key, value);
				}
				// Entries go into the folder attribute namespace and are then persisted with
				// update() and reloaded with refresh().
				this.setMMAttributes(newProps);
				this.update();
				this.refresh();
			}
		} catch (ServiceException e) {
			this.handleAuthorizationException(e, null, null);
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	public Map<String, String> getUserProperties() throws RemoteException,
			ServiceException {
		// getMMUserAttributes builds a new map with the namespace prefix stripped from each key.
		// The synchronized view wraps that copy, not the folder's own attribute storage.
		this.refresh();
		Map<String, String> props = Collections
				.synchronizedMap(this.getMMUserAttributes());
		return props;
	}

	// ----------------------------------------------------------------------------------------------------------------
	public void setUserProperties(Map<String, String> props)
			throws RemoteException, ServiceException {
		try {
			if (props.size() > 0) {
				// Keys are prefixed with the user namespace. Nothing happens for an empty map.
				this.setMMUserAttributes(props);
				this.update();
				this.refresh();
			}
		} catch (ServiceException e) {
			this.handleAuthorizationException(e, null, null);
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	public String getPropertyTemplateName() throws RemoteException {
		// The folder template name is the object type, so each subclass type can be matched to its
		// own template.
		return this.getType();
	}

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method overrides com.ralnoro.services.information.metadata.Folder class.
	 * In addition to delete the folder from the folder hierarchy, it also
	 * removes the node from the Summary Table.
	 * 
	 * @see com.ralnoro.services.information.metadata.Folder#delete()
	 */
	public void delete() throws RemoteException, ServiceException {
		// The name, parent and entity key are read before super.delete(), so the history entry and
		// the summary-table removal use this folder's values.
		String name = this.getName();
		FolderInterface parent = this.getParent();
		String entityKey = this.getEntityKey();
		super.delete();
		// The deletion is recorded in the parent's history only when the parent is itself an
		// MMFolderInterface. The operation label and message come from the resource bundle.
		if (parent instanceof MMFolderInterface) {
			((MMFolderInterface) parent).addHistory(
					ResourceBundleHandler.getRBString("delete.txt",
							resourceBundleName), Message.format(
							ResourceBundleHandler.getRBString(
									"delete.mmfolder.object.fmt.txt",
									resourceBundleName), this.getType(), name));
		}
		// The deleted folder's row is removed from the summary table by entity key, and the parent
		// is then refreshed so it no longer lists this folder.
		SummaryInfo info = SummaryInfoImpl.getInstance();
		info.delete(entityKey);
		parent.refresh();
	}

	// ----------------------------------------------------------------------------------------------------------------
	public String getMMPath() throws RemoteException, ServiceException {
		// Computed from this folder's own entity key through the overload below.
		return this.getMMPath(this.getEntityKey());
	}

	// ----------------------------------------------------------------------------------------------------------------
	public String getMMPath(String entityKey) throws RemoteException {
		if (entityKey == null) {
			return "";
		}
		int start = entityKey.indexOf("//");
		int end = entityKey.lastIndexOf("/");
		if (start == -1 || end < 3) {
			return entityKey;
		}
		return entityKey.substring(start, end); // Need to keep host and
												// port....
	}

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method sets the owner name of this MMFolder.
	 * 
	 * @param creator
	 *            - the name of the owner.
	 */
	public void setOwner(String creator) throws RemoteException,
			ServiceException {
		// This only changes the attribute locally, so update() must follow for it to persist, as
		// setGeneralProperties does.
		this.setMMAttribute("Owner", creator);
	}

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets the owner name of this MMFolder.
	 * 
	 * @return java.lang.String - the name of the owner.
	 */
	public String getOwner() throws RemoteException {
		// The value is read from the folder namespace. If the read fails with a ServiceException,
		// "" is returned.
		return this.getMMAttribute("Owner");
	}
	
	// ----------------------------------------------------------------------------------------------------------------
	public ContentInterface addTextFile(ReaderAdapter reader, String name,
			boolean overwrite) throws RemoteException,
			ItemAlreadyExistsException, ServiceException {

		// The item id comes from this folder's repository id with the file name and "/content"
		// appended. The overwrite flag decides whether an existing item is replaced or
		// ItemAlreadyExistsException is thrown.
		String itemId = this.getItemID(this, name);
		return this.addTextContent(reader, itemId, name, null, overwrite);
	}// addTextFile

	// ----------------------------------------------------------------------------------------------------------------
	public ContentInterface addBinaryFile(InputStream input, String name,
			boolean overwrite) throws RemoteException,
			ItemAlreadyExistsException, ServiceException {

		// Builds the same item id as addTextFile, but the stream is stored as binary content and
		// its bytes are not converted to text.
		String itemId = this.getItemID(this, name);
		return this.addBinaryContent(input, itemId, name, null, overwrite);
	}// addBinaryFile

	// ----------------------------------------------------------------------------------------------------------------
	public void setMMAttribute(String key, String value)
			throws RemoteException, ServiceException {
		// The stored key is the namespace prefix followed by the key, for example "{ns}Owner".
		this.setMMAttribute(key, value, "{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}");
	}// setMMAttribute

	// ----------------------------------------------------------------------------------------------------------------
	public String getMMAttribute(String key) throws RemoteException {
		// This reads from the same folder namespace that setMMAttribute(key, value) writes to, so
		// the two are symmetric.
		return this.getMMAttribute(key, "{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}"); // Folder
																	// attrs
	}// getMMAttribute

	// ----------------------------------------------------------------------------------------------------------------
	public void setMMAttributes(Map<String, String> attrs)
			throws RemoteException, ServiceException {
		// The folder-namespace form of the protected overload. Blank or null keys are skipped, and
		// update() is not called here.
		this.setMMAttributes(attrs, "{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}");
	}// setMMAttributes

	// ----------------------------------------------------------------------------------------------------------------
	public Map<String, String> getMMAttributes() throws RemoteException {
		// Returns only folder-namespace attributes, with the prefix removed from each key.
		return this.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}");
	}// getMMAttributes

	// ----------------------------------------------------------------------------------------------------------------
	public void setMMUserAttributes(Map<String, String> attrs)
			throws RemoteException, ServiceException {
		// User-defined attributes share the folder's attribute storage but use their own
		// namespace, so they never collide with folder-namespace keys of the same name.
		this.setMMAttributes(attrs, "{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}");
	}// setMMUserAttributes

	// ----------------------------------------------------------------------------------------------------------------
	public Map<String, String> getMMUserAttributes() throws RemoteException {
		// Returns the user-namespace attributes, with the prefix removed from each key.
		return this.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}");
	}// getMMUserAttributes

	// ----------------------------------------------------------------------------------------------------------------
	public void setMMAttribute(String key, String value, String nameSpace)
			throws RemoteException, ServiceException {
		// This sets the attribute on the local object only. Persisting it takes update().
		super.setAttribute(nameSpace + key, value);
	}// setMMAttribute

	// ----------------------------------------------------------------------------------------------------------------
	public String getMMAttribute(String key, String nameSpace)
			throws RemoteException {
		try {
			// A failed read is logged as a warning and turned into "", so callers of this method
			// never see the ServiceException.
			return super.getAttribute(nameSpace + key);
		} catch (ServiceException e) {
			logger.warn(e.getLocalizedMessage());
			return EMPTY_STRING;
		}
	}// getMMAttribute

	// ----------------------------------------------------------------------------------------------------------------
	public void addAssociation(MetadataInterface target)
			throws RemoteException, ServiceException {

		// Links are kept per target type: the attribute named by the target's type, in the link
		// namespace, holds a comma-separated list of entity keys. Adding the same target twice
		// appends its key a second time. Only the local attribute changes, and no update() happens
		// here.
		String enityKey = target.getEntityKey();
		String type = target.getType();
		String existingLinks = this.getMMAttribute(type,
				"{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}");
		// A missing or blank list is replaced by the single key. Otherwise the key is appended
		// after a comma, so "k1" becomes "k1,k2".
		if (existingLinks == null || existingLinks.trim().length() <= 0) {
			this.setMMAttribute(type, enityKey, "{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}");
		} else {
			this.setMMAttribute(type, existingLinks + "," + enityKey,
					"{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}");
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	public List<MetadataInterface> getAssociatedObjects(String type)
			throws RemoteException, ServiceException {

		ArrayList<MetadataInterface> list = new ArrayList<MetadataInterface>();
		String existingLinks = this.getMMAttribute(type,
				"{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}");
		if (existingLinks != null && existingLinks.trim().length() > 0) {
			// The negative limit keeps trailing empty entries. Each entry, including any empty
			// one, is passed to fetchEntityByKey.
			String[] objs = existingLinks.split(",", -2);
			for (String obj : objs) {
				// Each key is resolved through the information service using the repository's user
				// context. Keys that resolve to null are skipped, so the list can be shorter than
				// the stored list.
				MetadataInterface metaObj = Metadata.getInformationService()
						.fetchEntityByKey(this._repository.getUserContext(),
								obj);
				if (metaObj != null) {
					list.add(metaObj);
				}
			}
		}
		return list;
	}

	// ----------------------------------------------------------------------------------------------------------------
	public void removeAssociation(MetadataInterface target)
			throws RemoteException, ServiceException {
		String type = target.getType();
		String entityKey = target.getEntityKey();
		String existingLinks = this.getMMAttribute(type,
				"{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}");
		if (existingLinks != null && existingLinks.trim().length() > 0) {
			// Padding both the list and the key with commas matches whole keys only. The match's
			// index in the padded text equals the key's start index in the unpadded list. For
			// example, removing k2 from "k1,k2,k3" gives start 3. Only the first occurrence is
			// removed.
			int start = ("," + existingLinks + ",").indexOf("," + entityKey + ",");
			if (start != -1) {
				// firstPart is everything before the key and still ends with the separating comma.
				// For "k1,k2,k3" with start 3, that is "k1,".
				String firstPart = existingLinks.substring(0, start);
				String secondPart = "";
				// With a single stored key, start is 0 and secondPart is whatever follows the key,
				// so removing "k1" from "k1" leaves "".
				if (existingLinks.indexOf(",") == -1) { // No ",". One assoc.
					secondPart = existingLinks.substring(start
							+ entityKey.length(), existingLinks.length());
				} else {
					int last = existingLinks.lastIndexOf(",");
					// A match just after the last comma is the final entry. The comma before it is
					// dropped from firstPart, so removing k3 from "k1,k2,k3" gives "k1,k2".
					if (start == last + 1) { // At the end
						secondPart = existingLinks.substring(start
								+ entityKey.length(), existingLinks.length());
						firstPart = firstPart.substring(0,
								firstPart.length() - 1); // remove comma
					} else {
						// For a first or middle entry, the comma after the key is skipped.
						// Removing k2 gives "k1," plus "k3", that is "k1,k3"; removing k1 gives ""
						// plus "k2,k3".
						secondPart = existingLinks.substring(start
								+ entityKey.length() + 1,
								existingLinks.length());
					}
				}
				// The shortened list is written back locally only; no update() is called. When the
				// key is not found, nothing is written.
				this.setMMAttribute(type, firstPart + secondPart,
						"{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}");
			}
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	public void addHistory(String op, String text) throws RemoteException,
			ServiceException {
		// Folders whose parent is a template get no history remark and no audit entry.
		if (this.getParent() instanceof TemplateInterface) {
			return; // No audit for template changes
		}
		// The remark comment is written before the audit-trail entry. If the audit write fails,
		// the remark stays, and the IOException surfaces as a ServiceException.
		this.addRemarksText(HISTORY_FOLDER, text);
		try {
			UserContextInterface user = this._repository.getUserContext();
			AuditTrailManagerImpl.getInstance().addEntry(op, user.getName(),
					this.getEntityURL(), text);
		} catch (IOException e) {
			throw new ServiceException(e.getLocalizedMessage());
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	public List<CommentInterface> getHistory() throws RemoteException,
			ServiceException {
		// The list is empty when this folder has no history remark yet.
		return this.getRemarksText(HISTORY_FOLDER);
	}

	// ----------------------------------------------------------------------------------------------------------------
	public String getHistoryAsString() throws RemoteException,
			ServiceException {
		// Returns one line per entry, in the format built by getRemarksTextAsString.
		return this.getRemarksTextAsString(HISTORY_FOLDER);
	}

	// ----------------------------------------------------------------------------------------------------------------
	public void addNote(String text) throws RemoteException, ServiceException {
		// Notes use the same remark mechanism as history but write no audit-trail entry and have
		// no template exemption.
		this.addRemarksText(NOTES_FOLDER, text);
	}

	// ----------------------------------------------------------------------------------------------------------------
	public List<CommentInterface> getNote() throws RemoteException,
			ServiceException {
		return this.getRemarksText(NOTES_FOLDER);
	}

	// ----------------------------------------------------------------------------------------------------------------
	public String getNoteAsString() throws RemoteException, ServiceException {
		return this.getRemarksTextAsString(NOTES_FOLDER);
	}

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets all Content objects directly under this object.
	 * 
	 * @param sort
	 *            -- whether to sort the list.
	 * @return java.util.List -- list of Contents.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List<ContentInterface> getContentItems(boolean sort)
			throws RemoteException, ServiceException {
		// Refreshes first, then keeps only the items that are ContentInterface, so subfolders and
		// other metadata are left out.
		List<ContentInterface> rtnVal = new ArrayList<ContentInterface>();
		this.refresh();
		List<MetadataInterface> list = super.getItems();
		for (MetadataInterface item : list) {
			if (item instanceof ContentInterface) {
				rtnVal.add((ContentInterface) item);
			}
		}
		if (sort) {
			// Sorting uses a fresh MMObjectComparator and happens only when asked.
			Collections.sort(rtnVal, this.getComparator());
		}
		return rtnVal;
	}// getContentItems

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets the list of subfolders of this object.
	 * 
	 * @return java.util.List -- list of subfolders.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List<FolderInterface> getSubfolders(boolean sort)
			throws RemoteException, ServiceException {
		// The list returned by the superclass is sorted in place and returned. No refresh is done
		// here, unlike getContentItems.
		List<FolderInterface> list = super.getSubfolders();
		if (sort) {
			Collections.sort(list, this.getComparator());
		}
		return list;
	}// getSubfolders

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets a comparator for sorting MetadataInterface objects.
	 * 
	 * @return java.util.Comparator
	 */
	public Comparator<MetadataInterface> getComparator()
			throws RemoteException {
		// A new comparator is created on every call. Both getContentItems and getSubfolders(true)
		// sort with it.
		return new MMObjectComparator();
	}// getComparator

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets the list of subfolders of this object.
	 * 
	 * @return java.util.List -- list of subfolders.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List<FolderInterface> getSubfolders() throws RemoteException,
			ServiceException {
		// The no-argument form always returns the unsorted list.
		return this.getSubfolders(false);
	}// getSubfolders

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method compares it to the other MMFolder type object. The
	 * natural ordering of MMFolder objects is according the object name.
	 * 
	 * @param o the MMFolder to be compared.
	 */
	public int compareTo(MMFolder o) {
		// Ordering is by name with String.compareTo, which is case-sensitive. If either name
		// cannot be read, the pair counts as equal.
		try {
			return this.getName().compareTo(o.getName());
		} catch (RemoteException e) {
			return 0;
		}
	}// compareTo

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets the attached file as a binary stream
	 * 
	 * @param fileName
	 *            -- the name of the binary file.
	 * @return java.io.InputStream -- the stream which contains the file.
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws FileNotFoundException
	 *             -- the file does not exist.
	 */
	public InputStream getBinaryFile(String fileName) throws RemoteException,
			ServiceException, FileNotFoundException {
		// Looks in this folder itself, not in the attachment subfolder. An item with the name that
		// is not a ContentInterface throws ClassCastException.
		ContentInterface content = this.getContent(this, fileName);
		if (content == null) {
			throw new FileNotFoundException(fileName
					+ " does not exist at the following location: "
					+ this.getPath());
		}
		// The content is refreshed before its stream is opened, so the bytes reflect what is
		// stored on the server.
		content.refresh();
		return new InputStreamAdapter(content.getContentAsStream());
	}// getBinaryFile

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets the attached file as a textstream.
	 * 
	 * @param fileName
	 *            -- the name of the textfile.
	 * @return java.io.Reader -- the stream which contains the file.
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws FileNotFoundException
	 *             -- the file does not exist.
	 * @throws UnsupportedEncodingException
	 */
	public Reader getTextFile(String fileName) throws RemoteException,
			ServiceException, FileNotFoundException,
			UnsupportedEncodingException {
		ContentInterface content = this.getContent(this, fileName);
		if (content == null) {
			throw new FileNotFoundException(fileName
					+ " does not exist at the following location: "
					+ this.getPath());
		}
		// The bytes are decoded as UTF-8 and wrapped in a ReaderAdapter. No refresh happens before
		// reading, unlike getBinaryFile.
		return new ReaderAdapter(new InputStreamReader(content
				.getContentAsStream(), UTF8));
	}// getTextFile

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method adds a binary file as an attachment.
	 * 
	 * @param input
	 *            -- the stream which contains the file.
	 * @param name
	 *            -- the name of the binary file.
	 * @param props
	 *            -- attributes to set on the content, may be null.
	 * @return com.ralnoro.services.information.metadata.ContentInterface
	 * @throws RemoteException
	 * @throws ItemAlreadyExistsException
	 * @throws ServiceException
	 */
	public ContentInterface addBinaryAttachment(InputStream input,
			String name, Map<String, String> props) throws RemoteException,
			ItemAlreadyExistsException, ServiceException {
		// The attachment subfolder is created on first use. Attachments are never overwritten, so
		// an existing name throws ItemAlreadyExistsException.
		FolderInterface attachment = this.getSubfolder(ATTACHMENT_FOLDER);
		if (attachment == null) {
			attachment = this.makeSubfolder(ATTACHMENT_FOLDER);
		}
		// The item id is built from the attachment subfolder's repository id, so the file lands
		// under that subfolder rather than this folder.
		String itemId = this.getItemID(attachment, name);
		return this.addBinaryContent(input, itemId, name, props, false);
	}// addBinaryAttachment

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method adds a text file as an attachment.
	 * 
	 * @param input
	 *            -- the reader which contains the file.
	 * @param name
	 *            -- the name of the textfile.
	 * @param props
	 *            -- attributes to set on the content, may be null.
	 * @return com.ralnoro.services.information.metadata.ContentInterface
	 * @throws RemoteException
	 * @throws ItemAlreadyExistsException
	 * @throws ServiceException
	 */
	public ContentInterface addTextAttachment(ReaderAdapter input,
			String name, Map<String, String> props) throws RemoteException,
			ItemAlreadyExistsException, ServiceException {
		FolderInterface attachment = this.getSubfolder(ATTACHMENT_FOLDER);
		if (attachment == null) {
			attachment = this.makeSubfolder(ATTACHMENT_FOLDER);
		}
		String itemId = this.getItemID(attachment, name);
		// The text is read completely and stored with CRLF line endings. New items are labelled as
		// UTF-8 plain text.
		return this.addTextContent(input, itemId, name, props, false);
	}// addTextAttachment

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method is used to get an attachment file off the folder.
	 * 
	 * @param fileName
	 *            - the name of the attachment.
	 * @return java.io.InputStream
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws FileNotFoundException
	 */
	public InputStream getBinaryAttachment(String fileName)
			throws RemoteException, ServiceException, FileNotFoundException {
		// Two cases fail differently: with no attachment subfolder the message names this folder,
		// and with a missing file it names the subfolder's path.
		FolderInterface attachment = this.getSubfolder(ATTACHMENT_FOLDER);
		if (attachment == null) {
			throw new FileNotFoundException(this.getName()
					+ " does not have any attachment.");
		}
		ContentInterface content = this.getContent(attachment, fileName);
		if (content == null) {
			throw new FileNotFoundException(fileName
					+ " does not exist at the following location: "
					+ attachment.getPath());
		}
		return new InputStreamAdapter(content.getContentAsStream());
	}// getBinaryAttachment

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method is used to get an attachment file off the folder.
	 * 
	 * @param fileName
	 *            - the name of the attachment.
	 * @return java.io.Reader
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 */
	public Reader getTextAttachment(String fileName) throws RemoteException,
			ServiceException, FileNotFoundException,
			UnsupportedEncodingException {
		FolderInterface attachment = this.getSubfolder(ATTACHMENT_FOLDER);
		if (attachment == null) {
			throw new FileNotFoundException(this.getName()
					+ " does not have any attachment.");
		}
		ContentInterface content = this.getContent(attachment, fileName);
		if (content == null) {
			throw new FileNotFoundException(fileName
					+ " does not exist at the following location: "
					+ attachment.getPath());
		}
		return new ReaderAdapter(new InputStreamReader(content
				.getContentAsStream(), UTF8));
	}// getTextAttachment

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method is used to get the content component representing a file.
	 * 
	 * @param fileName
	 *            - name of the content item.
	 * @return com.ralnoro.services.information.metadata.ContentInterface
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws FileNotFoundException
	 */
	public ContentInterface getContent(String fileName)
			throws RemoteException, ServiceException, FileNotFoundException {
		// Returns null, not FileNotFoundException, when no item has that name.
		return this.getContent(this, fileName);
	}// getContent

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method is used to get the content component representing an
	 * attachment file.
	 * 
	 * @param fileName
	 *            - name of the content item.
	 * @return com.ralnoro.services.information.metadata.ContentInterface
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws FileNotFoundException
	 */
	public ContentInterface getAttachmentContent(String fileName)
			throws RemoteException, ServiceException, FileNotFoundException {
		// Throws when the attachment subfolder is absent, but returns null when only the file is
		// missing.
		FolderInterface attachment = this.getSubfolder(ATTACHMENT_FOLDER);
		if (attachment == null) {
			throw new FileNotFoundException(this.getName()
					+ " does not have any attachment.");
		}
		ContentInterface content = this.getContent(attachment, fileName);
		return content;
	}// getAttachmentContent

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets all the items under this folder.
	 * 
	 * @return java.util.List
	 */
	public List <MetadataInterface> getItems() throws ServiceException,
			RemoteException {
		List<MetadataInterface> list = super.getItems();
		return list;
	}

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * Utility method to get the parent folder of this object.
	 * 
	 * @return FolderInterface. null if this is the MMRoot folder.
	 */
	public FolderInterface findParentObject() throws RemoteException,
			ServiceException {
		// A folder named "MMRoot" is treated as the top of the hierarchy and reports no parent.
		if ("MMRoot".equals(this.getName())) {
			return null;
		}
		return this.getParent();
	}// findParentObject

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * Utility method to find the first ancestor object which is a
	 * ProjectInterface.
	 * 
	 * @return ProjectInterface. null if no ProjectInterface is found.
	 */
	public ProjectInterface findParentProject() throws RemoteException,
			ServiceException {
		// The walk starts at this folder, so a folder that is itself a project returns itself. It
		// climbs through getParent() until a project is found or a folder named "MMRoot" has been
		// checked. The instanceof test runs before the name test, so an MMRoot folder that is a
		// project is still returned.
		ProjectInterface rtnVal = null;
		FolderInterface folder = this;
		boolean done = false;
		while (!done) {
			if (folder instanceof ProjectInterface) {
				rtnVal = (ProjectInterface) folder;
				done = true;
			} else if ("MMRoot".equals(folder.getName())) {
				done = true;
			}
			folder = folder.getParent();
		}
		return rtnVal;
	}// findParentProject

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * Utility method to find the first ancestor object which is a
	 * VersionInterface.
	 * 
	 * @return VersionInterface. null if no VersionInterface is found.
	 */
	public VersionInterface findParentVersion() throws RemoteException,
			ServiceException {
		// Same upward walk as findParentProject, matching VersionInterface. It stops at "MMRoot"
		// and returns null when nothing matches.
		VersionInterface rtnVal = null;
		FolderInterface folder = this;
		boolean done = false;
		while (!done) {
			if (folder instanceof VersionInterface) {
				rtnVal = (VersionInterface) folder;
				done = true;
			} else if ("MMRoot".equals(folder.getName())) {
				done = true;
			}
			folder = folder.getParent();
		}
		return rtnVal;
	}// findParentVersion

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * Utility method to find the first ancestor object which is a
	 * LifecycleInterface.
	 * 
	 * @return LifecycleInterface. null if no LifecycleInterface is found.
	 */
	public LifecycleInterface findParentLifecycle() throws RemoteException,
			ServiceException {
		// Same upward walk as findParentProject, matching LifecycleInterface. The search includes
		// this folder itself.
		LifecycleInterface rtnVal = null;
		FolderInterface folder = this;
		boolean done = false;
		while (!done) {
			if (folder instanceof LifecycleInterface) {
				rtnVal = (LifecycleInterface) folder;
				done = true;
			} else if ("MMRoot".equals(folder.getName())) {
				done = true;
			}
			folder = folder.getParent();
		}
		return rtnVal;
	}// findParentLifecycle

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method is used to remove a user-defined attribute from this folder.
	 * 
	 * @param key
	 */
	public void removeUserAttribute (String key) throws RemoteException, ServiceException {
		try {
			// The key is prefixed with the user namespace, and the deletion is persisted
			// immediately with update() and refresh().
			super.deleteAttribute("{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}" + key);
			this.update();
			this.refresh();
		} catch (ServiceException e) {
			this.handleAuthorizationException (e, null, null);
		}
	}//removeUserAttribute
	
	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method is used to remove MM attributes under a namespce
	 * @param nameSpace
	 */
	public void removeMMAttributes (String nameSpace) throws RemoteException, ServiceException {
		try {
			// getMMAttributes returns keys with the prefix removed, so each key is prefixed again
			// before deletion. For example, "Owner" becomes "{ns}Owner".
			Map<String, String> attrs = this.getMMAttributes (nameSpace);
			if (attrs == null) {
				return;
			}
			List <String> attrList = new ArrayList<String>();
			Set <String> keys = attrs.keySet();
			for (String key : keys){
				attrList.add(nameSpace + key);
			}
			// When the namespace has no attributes, nothing is deleted and no update is made.
			if (attrList.size() > 0) {
				super.deleteAttributes(attrList);
				this.update();
				this.refresh();
			}
		} catch (ServiceException e) {
			this.handleAuthorizationException (e, null, null);
		}
	}//removeMMAttributes
	
	// ---------------------------------------------------------------------------------------------
	public void freeze(boolean recursive) throws RemoteException,
			ServiceException {
		// Recursive freezing handles this folder's items first, then recurses into each subfolder
		// that is an MMFolder, and only then freezes the folder itself. Subfolders of other types
		// are not recursed into.
		if (recursive) {
			List<MetadataInterface> list = this.getItems();
			for (MetadataInterface item : list) {
				this.freezeContent(item);
			}
			List<FolderInterface> folderList = this.getSubfolders();
			for (FolderInterface item : folderList) {
				if (item instanceof MMFolder) {
					((MMFolder) item).freeze(true);
				}
			}
		}
		// This folder is frozen whether or not the call is recursive.
		this.freezeContent(this);
	}// freeze

	// ---------------------------------------------------------------------------------------------
	public void unfreeze(boolean recursive) throws RemoteException,
			ServiceException {
		// Mirrors freeze: items first, then MMFolder subfolders recursively, then the folder
		// itself.
		if (recursive) {
			List<MetadataInterface> list = this.getItems();
			for (MetadataInterface item : list) {
				this.unfreezeContent(item);
			}
			List<FolderInterface> folderList = this.getSubfolders();
			for (FolderInterface item : folderList) {
				if (item instanceof MMFolder) {
					((MMFolder) item).unfreeze(true);
				}
			}
		}
		this.unfreezeContent(this);
	}// unfreeze

	// ---------------------------------------------------------------------------------------------
	/**
	 * This method freeze the content so that it becomes read-only.
	 * 
	 * @param content
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void freezeContent(MetadataInterface content)
			throws RemoteException, ServiceException {

		// The entry for the frozen state grants only read and inherit-read, with no write or
		// delete privilege.
		List<PermissionInterface> permissions = new ArrayList<PermissionInterface>();
		permissions.add(new Permission("GRANT", "{DAV:}read", null));
		permissions
				.add(new Permission("GRANT",
						"{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-read",
						null));

		StringBuffer buf = new StringBuffer("http://");
		buf.append(this.getRepository().getHost());
		buf.append(":");
		buf.append(this.getRepository().getPort());
		buf
				.append("/SASContentServer/repository/default/principals/group/");
		buf.append("mdlmgradvusers");

		AccessControlEntryInterface ace = new DAVAccessControlEntry(
				new ReferenceIdentity(buf.toString()), permissions, false,
				false);
		// The entry is added locally and sent with content.update(). A 403 failure becomes
		// AuthorizationException with the freeze message, and other failures are rethrown.
		content.addAccessControl(ace);
		try {
			content.update();
			content.refresh();
		} catch (ServiceException e) {
			this.handleAuthorizationException(e,
					"mmfolder.freeze.notauthorized.fmt.txt", null);
		}
		// This folder is refreshed afterwards because the changed item may be one of its children
		// or the folder itself.
		this.refresh();
	}// freezeContent

	// ---------------------------------------------------------------------------------------------
	public void unfreezeContent(MetadataInterface content)
			throws RemoteException, ServiceException {
		// Unfreezing adds an entry for the same group that grants read, write and delete, together
		// with their inherit forms.
		List<PermissionInterface> permissions = new ArrayList<PermissionInterface>();
		permissions.add(new Permission("GRANT", "{DAV:}read", null));
		permissions
				.add(new Permission("GRANT",
						"{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-read",
						null));
		permissions
				.add(new Permission("GRANT",
						"{http://www.xythos.com/namespaces/StorageServer/acl/}write",
						null));
		permissions
				.add(new Permission("GRANT",
						"{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-write",
						null));
		permissions
				.add(new Permission("GRANT",
						"{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-delete",
						null));
		permissions
				.add(new Permission("GRANT",
						"{http://www.xythos.com/namespaces/StorageServer/acl/}delete",
						null));

		// Folders get the inherit privileges appended to the same list before the entry is built.
		if (content instanceof FolderInterface) {
			permissions
					.add(new Permission("GRANT",
							"{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-read",
							null));
			permissions
					.add(new Permission("GRANT",
							"{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-write",
							null));
			permissions
					.add(new Permission("GRANT",
							"{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-delete",
							null));
		}
		StringBuffer buf = new StringBuffer("http://");
		buf.append(this.getRepository().getHost());
		buf.append(":");
		buf.append(this.getRepository().getPort());
		buf
				.append("/SASContentServer/repository/default/principals/group/");
		buf.append("mdlmgradvusers");
		AccessControlEntryInterface ace = new DAVAccessControlEntry(
				new ReferenceIdentity(buf.toString()), permissions, false,
				false);
		// Applied and persisted the same way as in freezeContent, but a 403 failure uses the
		// unfreeze message.
		content.addAccessControl(ace);
		try {
			content.update();
			content.refresh();
		} catch (ServiceException e) {
			this.handleAuthorizationException(e,
					"mmfolder.unfreeze.notauthorized.fmt.txt", null);
		}
		this.refresh();
	}// unfreezeContent

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets the resource folder.
	 * 
	 * @return ResourceInterface.
	 */
	public ResourceInterface getResourceFolder() throws RemoteException, ServiceException {
		// The subfolder of type "Resource" is cast to ResourceInterface. The result is null when
		// there is none, and ClassCastException is thrown if the match is some other type.
		MMFolderInterface folder = this.getFolder("Resource");
		ResourceInterface rtnVal = (ResourceInterface) folder;
		return rtnVal;
	}//getResourceFolder

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets the folder of the specified type.
	 * 
	 * @return MMFolderInterface.
	 */
	protected MMFolderInterface getFolder(String type) throws RemoteException,
			ServiceException {
		// Refreshes first, then scans every subfolder without stopping early, so when several
		// share the type the last one in list order is returned. Returns null when none matches.
		this.refresh();
		MMFolderInterface rtnVal = null;
		List<FolderInterface> folders = this.getSubfolders();
		for (FolderInterface folder : folders) {
			if (type.equals(folder.getType())) {
				rtnVal = (MMFolderInterface) folder;
			}
		}
		return rtnVal;
	}// getFolder

	// ----------------------------------------------------------------------------------------------------------------
	protected void setMMAttributes(Map<String, String> attrs, String nameSpace)
			throws RemoteException, ServiceException {

		// One buffer holds the namespace prefix. Each key is appended, the map entry is stored,
		// and the key is deleted again back to the prefix length. With the prefix "{n}" (length 3)
		// and the key "Owner", the buffer becomes "{n}Owner" and delete(3, 8) restores "{n}".
		int len = nameSpace.length();
		Map<String, String> newMap = new HashMap<String, String>();
		StringBuffer buf = new StringBuffer(nameSpace);
		Set<String> keySet = attrs.keySet();
		for (String key : keySet) {
			String val = attrs.get(key);
			// Null and blank keys are skipped, while null values are passed through. The
			// attributes are set locally in one call, without update().
			if (key != null && key.trim().length() >= 1) {
				buf.append(key);
				newMap.put(buf.toString(), val);
				buf.delete(len, len + key.length());
			}
		}
		super.setAttributes(newMap);
	}// setMMAttributes

	// ----------------------------------------------------------------------------------------------------------------
	protected Map<String, String> getMMAttributes(String nameSpace)
			throws RemoteException {
		try {
			// Only keys that start with the namespace are kept. Each one is cut after its last
			// '}', so "{ns}Owner" becomes "Owner", and a key name that itself contains '}' is also
			// cut at that brace.
			Map<String, String> attrs = super.getAttributes();
			Map<String, String> newMap = new HashMap<String, String>();
			Set<String> keySet = attrs.keySet();
			for (String key : keySet) {
				if (key.startsWith(nameSpace)) {
					int lastBracket = key.lastIndexOf("}");
					String newKey = key.substring(lastBracket + 1);
					String value = attrs.get(key);
					newMap.put(newKey, value);
				}
			}
			return newMap;
		} catch (ServiceException e) {
			// A read failure is logged and returns an empty map. This is why removeMMAttributes
			// finds nothing to delete in that case.
			logger.warn(e.getLocalizedMessage());
			return new HashMap<String, String>();
		}
	}// getMMAttributes

	// ----------------------------------------------------------------------------------------------------------------
	protected String convertMapToString(Map<String, String> map) {
		// Produces alternating keys and values separated by ';', so {a=1, b=2} becomes "a;1;b;2"
		// once the trailing ';' is removed. A null or empty map gives "". A key or value that
		// contains ';' will not split back correctly in getMap.
		if (map != null && !map.isEmpty()) {
			StringBuffer buf = new StringBuffer();
			for (String key : map.keySet()) {
				String val = map.get(key);
				buf.append(key).append(";").append(val).append(
						";");
			}
			buf.deleteCharAt(buf.length() - 1);
			return buf.toString();
		}
		return EMPTY_STRING;
	}// convertMapToString

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method is used to get a map stored in a particular MM property as
	 * alternating keys and values.
	 * 
	 * @param key
	 * @return map
	 * @throws RemoteException
	 */
	protected Map<String, String> getMap(String key) throws RemoteException {
		// A TreeMap is used, so the result is sorted by key. The attribute is read from the folder
		// namespace and split on ';'.
		Map<String, String> rtnVal = new TreeMap<String, String>();
		final String val = getMMAttribute(key);
		if (val == null) {
			return rtnVal;
		}
		final String[] tokens = val.split(";");

		String mKey = null;
		String mVal = null;
		int len = tokens.length;
		// Tokens are paired two at a time, and a final unpaired token is dropped. "a;1;b" gives
		// {a=1}. String.split discards trailing empty tokens, so "a;;b;2" gives {a=, b=2}, and ""
		// gives an empty map.
		for (int i = 0; i < len; i += 2) {
			int j = i + 1;
			if (j > len - 1) {
				break;
			}
			mKey = tokens[i];
			mVal = tokens[j];
			rtnVal.put(mKey, mVal);
		}// for
		return rtnVal;
	}// getMap

	// ---------------------------------------------------------------------------------------------
	/**
	 * This method get a list attribute.
	 * @param key
	 * @throws RemoteException
	 */
	protected List<String> getList(String key) throws RemoteException {
		List <String> rtnVal = new ArrayList<String>();
		final String val = getMMAttribute(key);
		// A null or blank value gives an empty list. Otherwise the value is split on ';', with
		// trailing empty tokens dropped by String.split.
		if (val == null || val.trim().length() < 1) {
			return rtnVal;
		}
		final String[] tokens = val.split(";");
		for (String token : tokens) {
			rtnVal.add(token);
		}
		return rtnVal;
	}// getList

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method is used to get the boolean value for a particular MM
	 * property.
	 * 
	 * @param key
	 * @return boolean value
	 */

	protected boolean getBoolean(String key) {
		// Only the exact, case-sensitive strings "yes" and "no" are accepted. Any other value,
		// including "" from a failed read, throws IllegalStateException. Checked exceptions from
		// the read are wrapped in RuntimeException.
		String val = null;
		try {
			val = getMMAttribute(key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if ("yes".equals(val)) {
			return true;
		} else if ("no".equals(val)) {
			return false;
		} else {
			throw new IllegalStateException("The attribute " + key + " is "
					+ val + ". It should be 'yes' or 'no'");
		}
	}//getBoolean

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method is use to set the boolean value for a particular attribute.
	 * 
	 * @param key
	 * @param value
	 * @throws RemoteException
	 */
	protected void setBoolean(String key, boolean value) throws RemoteException {
		// The value is stored as "yes" or "no" and persisted immediately. Any failure surfaces as
		// an unchecked RuntimeException.
		try {
			if (value) {
				this.setMMAttribute(key, "yes");
			} else {
				this.setMMAttribute(key, "no");
			}
			this.update();
			this.refresh();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}//setBoolean

	// ----------------------------------------------------------------------------------------------------------------
	protected Date getDate(String key) throws RemoteException {
		// The fallback is Utility.getStandardBaseTime(), which is returned for null, "" or "0".
		Date rtnVal = Utility.getStandardBaseTime();
		String val = getMMAttribute(key);
		if (val == null || 0 == val.length() || "0".equals(val)) {
			return rtnVal;
		}
		// A numeric value is taken as epoch milliseconds, so "1000" gives new Date(1000). A
		// non-numeric value parses to 0 and falls through to the date formats.
		Long time = this.getLong(key);
		if (0 != time.longValue()) {
			rtnVal = new Date(time.longValue());
			return rtnVal;
		}
		// Each format in Metadata.formats is tried in order, and the first successful parse wins.
		// If none succeeds, a warning is logged and the base time is returned.
		for (int i = 0; i < Metadata.formats.length; i++) {
			try {
				rtnVal = Metadata.formats[i].parse(val);
				return rtnVal;
			} catch (ParseException pe) {
				// Will try again
			}
		}
		String msg = Message.format(ResourceBundleHandler.getRBString(
				"unable.to.parse.date.from.string.fmt.txt",
				resourceBundleName), val);
		logger.warn(msg);
		return rtnVal;
	}//getDate

	// ----------------------------------------------------------------------------------------------------------------
	protected Long getLong(String key) throws RemoteException {
		Long rtnVal = null;
		// A null, non-numeric or out-of-range value gives 0. Long.valueOf throws
		// NumberFormatException for all of these, including null.
		String val = this.getMMAttribute(key);
		try {
			rtnVal = Long.valueOf(val);
		} catch (NumberFormatException e) {
			rtnVal = new Long(0L);
		}
		return rtnVal;
	}//getLong

	// ----------------------------------------------------------------------------------------------------------------
	protected Integer getInteger(String key) throws RemoteException {
		Integer rtnVal = null;
		// Any value that is not a valid int gives 0, including "3000000000", which overflows int.
		String val = this.getMMAttribute(key);
		try {
			rtnVal = Integer.valueOf(val);
		} catch (NumberFormatException e) {
			rtnVal = new Integer(0);
		}
		return rtnVal;
	}//getInteger

	// ----------------------------------------------------------------------------------------------------------------
	protected String getString(String key) throws RemoteException {
		String val = this.getMMAttribute(key);
		return (val == null) ? EMPTY_STRING : val;
	}// getString

	// ----------------------------------------------------------------------------------------------------------------
	protected String getString(Map<String, String> attrs, String key)
			throws RemoteException {
		String val = null;
		// The supplied map is checked first. The folder attribute is used only when the map is
		// null or has no value for the key, and "" is returned when both are missing.
		if (attrs == null || (val = attrs.get(key)) == null) {
			val = this.getMMAttribute(key);
		}
		return (val == null) ? EMPTY_STRING : val;
	}// getString

	// ----------------------------------------------------------------------------------------------------------------
	protected String getString(Reader reader) {
		// The whole reader is read into memory, and it is not closed here. Empty input gives "".
		BufferedReader tempReader = new BufferedReader(reader);
		StringBuffer buf = new StringBuffer();
		try {
			String temp = EMPTY_STRING;
			temp = tempReader.readLine();
			while (temp != null) {
				// Every line, including the last one, ends with "\r\n", whatever line endings the
				// input used. An IOException is rethrown unchecked, and this never returns
				// null.
				buf.append(temp);
				buf.append("\r\n");
				temp = tempReader.readLine();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return buf.toString();
	}// getString

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method is used to add the variables described in a variable XML
	 * file of this folder.
	 * 
	 * @param fileName
	 *            - the name of the variable XML file.
	 * @param nameSpace
	 *            - the namespace the variables are stored under.
	 */
	protected ContentInterface addVariables(String fileName, String nameSpace)
			throws RemoteException, ServiceException {
		try {
			// The file must be a direct item of this folder. A missing file returns null without
			// changing anything, and a non-content item with that name throws ClassCastException.
			ContentInterface content = (ContentInterface) this.getItem(fileName);
			if (content == null) {
				return content;
			}

			// Refreshed so that the parsed XML is the version currently stored on the server.
			content.refresh();
			InputStream inputStream = content.getContentAsStream();
			Map<String, String> vars = new HashMap<String, String>();
			NodeList nodeList = null;
			try {
				Document doc = XML.parse(inputStream);
				// Every VARIABLE element anywhere in the document is collected.
				nodeList = doc.getElementsByTagName("VARIABLE");
			} catch (XMLParseException e) {
				// Malformed XML is logged and reported as a ServiceException that names the file.
				// The outer catch then rethrows it unchanged, since it is not a 403.
				logger.error(e.getLocalizedMessage());
				throw new ServiceException(Message.format(ResourceBundleHandler
						.getRBString(
								"mmfolder.addVariables.invalidxml.fmt",
								resourceBundleName), fileName));
			}

			// The variable map replaces everything in the namespace. removeMMAttributes persists
			// the deletion on its own before the new values are set, so if a later step fails the
			// namespace can be left empty.
			vars = Variable.getVarInfo(nodeList);
			// Now try to set the vars
			this.removeMMAttributes(nameSpace); // remove existing vars
			this.setMMAttributes(vars, nameSpace);
			// Only for the file targetvar.xml, case-insensitively, TargetVariable is also set, to
			// the first non-blank variable name.
			if (fileName.equalsIgnoreCase("targetvar.xml")) {
				this.updateTargetVariable(vars);
			}
			// A single update() persists both the new variables and TargetVariable.
			this.update();
			this.refresh();
			return content;
		} catch (ServiceException e) {
			this.handleAuthorizationException(e, null, null);
			return null;
		}
	}// addVariables

	// ----------------------------------------------------------------------------------------------------------------
	protected void addVariables(Map<String, String> attrs, String nameSpace)
			throws RemoteException, ServiceException {
		try {
			// Same replace rule as the file-based overload: the namespace is cleared and persisted
			// first, then the supplied entries are set and persisted. An empty map leaves the
			// namespace empty.
			this.removeMMAttributes(nameSpace); // remove existing vars
			this.setMMAttributes(attrs, nameSpace);
			this.update();
			this.refresh();
		} catch (ServiceException e) {
			this.handleAuthorizationException(e, null, null);
		}
	}// addVariables

	/**
	 * Each value must hold at least four fields separated by the literal "|$". The negative split
	 * limit keeps empty fields, so "a|$b|$|$d" gives a, b, "" and d. Fewer than four fields throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected Variable[] getVars(Map<String, String> vars) {
		if (vars == null) {
			throw new IllegalArgumentException("The map argument was null.");
		}
		ArrayList<Variable> rtnVal = new ArrayList<Variable>();
		Set<String> keySet = vars.keySet();

		for (String key : keySet) {
			String values = vars.get(key);
			String[] varinfo = values.split("\\|\\$", -2);

			// Names are passed through Variable.antiMapSpecial here, while generateXML stores them
			// through Variable.mapSpecial.
			key = Variable.antiMapSpecial(key);
			rtnVal.add(new Variable(key, varinfo[0], varinfo[1], varinfo[2],
					varinfo[3]));
		}
		return rtnVal.toArray(new Variable[rtnVal.size()]);
	}// getVars

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets the content of the text file as a String.
	 * 
	 * @param name
	 * @return the text, or null if the file does not exist.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	protected String getTextFileAsString(String name) throws RemoteException,
			ServiceException {
		// The file must be a direct item of this folder. The result is null when the file is
		// absent.
		ContentInterface textCont = (ContentInterface) this
				.getItem(name);
		if (textCont != null) {
			return textCont.getContentAsString();
		}
		return null;
	}// getTextFileAsString

	// ----------------------------------------------------------------------------------------------------------------	
	protected void handleAuthorizationException(ServiceException e)
			throws ServiceException {
		// Always throws, and no localized message key is used.
		this.handleAuthorizationException(e, null, null);
	}

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method is used to set the target variable that is being modeled for
	 * this folder.
	 */
	protected void updateTargetVariable(Map<String, String> attrs)
			throws RemoteException, ServiceException {
		try {
			// The map's iteration order decides which key is "first", so for a HashMap it is not
			// the document order. Only the local attribute is set; the caller persists it.
			Set<String> keySet = attrs.keySet();
			Iterator<String> keyIterator = keySet.iterator();
			String key = null;
			while (keyIterator.hasNext()) {
				key = keyIterator.next();
				if (key != null && key.trim().length() > 0) {
					this.setMMAttribute("TargetVariable", key);
					break;
				}
			}
		} catch (ServiceException e) {
			this.handleAuthorizationException(e, null, null);
		}
	}// updateTargetVariable

	// ----------------------------------------------------------------------------------------------------------------
	public void setIndicatorDefined(String sValue) throws RemoteException,
			ServiceException {
		// Stored as given in the folder namespace, without update().
		this.setMMAttribute("IndicatorDefined", sValue);
	}//setIndicatorDefined

	// ----------------------------------------------------------------------------------------------------------------
	public String getIndicatorDefined() throws RemoteException {
		return this.getMMAttribute("IndicatorDefined");
	}//getIndicatorDefined
	
	// ---------------------------------------------------------------------------------------------
	/**
	 * This method returns the itemID without the server and web server URL.
	 * 
	 * @param parent
	 * @param name
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	private String getItemID(FolderInterface parent, String name)
			throws RemoteException, ServiceException {
		// The repository id of the parent, or of this folder when the parent is null, is the base
		// of the path.
		String path = "";
		if (parent != null) {
			path = parent.getReposId();
		} else {
			path = this.getReposId();
		}
		// The last path segment is removed, then the file name and "/content" are appended as a
		// segment. A leading '/' is stripped, so the id is relative.
		int lastslash = path.lastIndexOf("/");
		String pathWithoutType = path;
		if (lastslash != -1) {
			pathWithoutType = path.substring(0, lastslash);
		}
		String itemId = Utils.addSegment(pathWithoutType, name + "/content");
		if (itemId.startsWith("/")) {
			itemId = itemId.substring(1);
		}
		return itemId;
	}// getItemID

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * 
	 * @param parent
	 * @param fileName
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws FileNotFoundException
	 */
	private ContentInterface getContent(FolderInterface parent,
			String fileName) throws RemoteException, ServiceException,
			FileNotFoundException {
		// A null folder is rejected with IllegalArgumentException. Otherwise this returns the
		// named item, or null when there is none.
		if (parent == null) {
			throw new IllegalArgumentException(
					"The first argument must have a value.");
		}
		return (ContentInterface) parent.getItem(fileName);
	}// getContent

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * 
	 * @param name
	 */
	private ContentInterface addTextContent(ReaderAdapter reader,
			String itemId, String name, Map<String, String> props,
			boolean overwrite) throws RemoteException,
			ItemAlreadyExistsException, ServiceException {
		try {
			// The item is fetched by id first, to decide between overwriting it and creating it.
			ContentInterface content = (ContentInterface) this._repository
					.fetch(itemId, true);
			// The reader is drained before the overwrite check, so it is consumed even when
			// ItemAlreadyExistsException is then thrown.
			String text = getString(reader);
			if (content != null) {
				if (!overwrite) {
					throw new ItemAlreadyExistsException(name
							+ " already exists on the server.");
				}
				if (text == null) {
					text = EMPTY_STRING;
				}
				// On overwrite, the text and any extra attributes are set, persisted and reloaded,
				// and only then is the update recorded in history.
				content.setContent(text);
				if (props != null) {
					content.addAttributes(props);
				}
				content.update();
				content.refresh();
				this.addHistory(ResourceBundleHandler.getRBString(
						"attach.txt", resourceBundleName), Message.format(
						ResourceBundleHandler
								.getRBString(
										"mmfolder.update.attached.files.content.fmt",
										resourceBundleName), name));
				logger.info("Text file " + name + " is updated.");
			} else {
				// New items are created as "MMContent/item" metadata with the UTF-8 plain-text
				// content type. They are added to the repository and recorded in history, after
				// which this folder is refreshed and the item is checked out.
				content = (ContentInterface) this._repository
						.newMetadata(itemId, "Name", "MMContent/item");
				if (props != null) {
					content.addAttributes(props);
				}
				content.setContentType("text/plain; charset=utf-8");
				content.setContent(text);
				this._repository.addEntity(content);
				this.addHistory(ResourceBundleHandler.getRBString("attach.txt",
						resourceBundleName), Message.format(ResourceBundleHandler
						.getRBString("mmfolder.attach.file.fmt",
								resourceBundleName), name));
				logger.info("Text file " + name + " is added to the repository.");
				this.refresh();
				content.checkout();
			}
			return content;
		} catch (ServiceException e) {
			// A 403 becomes AuthorizationException and anything else is rethrown, so the null
			// after it is never reached by a normal return.
			this.handleAuthorizationException(e, null, null);
			return null;
		}
	}// addTextContent

	// ----------------------------------------------------------------------------------------------------------------
	private ContentInterface addBinaryContent(InputStream input, String itemId,
			String name, Map<String, String> props, boolean overwrite)
			throws RemoteException, ItemAlreadyExistsException, ServiceException {
		try {
			ContentInterface content = (ContentInterface) this._repository
					.fetch(itemId, true);
			if (content != null) {
				if (!overwrite) {
					throw new ItemAlreadyExistsException(name
							+ " already exists on the server.");
				}
				// The stream replaces the stored bytes. On this path the history entry is written
				// before content.update(), the reverse of the text path.
				content.setContentFromStream(input);
				if (props != null) {
					content.addAttributes(props);
				}
				this.addHistory(ResourceBundleHandler.getRBString("attach.txt",
						resourceBundleName), Message.format(ResourceBundleHandler
						.getRBString(
								"mmfolder.update.attached.files.content.fmt",
								resourceBundleName), name));
				content.update();
				content.refresh();
				logger.info("Binary file " + name + " is updated.");
			} else {
				content = (ContentInterface) this._repository
						.newMetadata(itemId, "Name", "MMContent/item");
				if (props != null) {
					content.addAttributes(props);
				}
				content.setContentFromStream(input);
				this._repository.addEntity(content);
				this.addHistory(ResourceBundleHandler.getRBString("attach.txt",
						resourceBundleName), Message.format(ResourceBundleHandler
						.getRBString("mmfolder.attach.file.fmt",
								resourceBundleName), name));
				logger.info("Binary file " + name + " is added to the repository.");
				this.refresh();
				content.checkout();
			}
			return content;
		} catch (ServiceException e) {
			this.handleAuthorizationException(e, null, null);
			return null;
		}
	}// addBinaryContent

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This is a general function to add a comment to a new created or existing
	 * remark.
	 * 
	 * @param type
	 *            - The sub-folder which contains the remark.
	 * @param text
	 *            - The comment.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	private void addRemarksText(String type, String text)
			throws RemoteException, ServiceException {
		try {
			// The remark is created only when none exists yet. createRemarks returns null when the
			// Notes or Logs root folder is missing, and then the text is silently not recorded.
			RemarksInterface commentRemark = this.getRemarks(type);
			if (commentRemark == null) {
				commentRemark = this.createRemarks(type);
			}
			if (commentRemark != null) {
				UserContextInterface user = this._repository
						.getUserContext();
				CommentInterface comment = new Comment(user, text);
				// Refreshed before the comment is added, so the new comment is appended to the
				// server's current list and earlier comments are kept.
				commentRemark.refresh();
				commentRemark.addComment(comment);
				commentRemark.update();
				commentRemark.refresh();
			}
		} catch (ServiceException e) {
			this.handleAuthorizationException(e, null, null);
		}
	}// addRemarksText

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets the comments for the remark.
	 * 
	 * @param type
	 *            - the type root folder name ("Notes" or "Logs").
	 * @return a list of comment object.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	private List<CommentInterface> getRemarksText(String type)
			throws RemoteException, ServiceException {
		RemarksInterface commentRemark = this.getRemarks(type);
		if (commentRemark != null) {
			// All comments are returned, and the remark supplies them in its own order.
			List<CommentInterface> rtnVal = commentRemark.getComments(null);
			return rtnVal;
		}
		return new ArrayList<CommentInterface>();
	}// getRemarksText

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets the comment remarks as a String.
	 * 
	 * @param type
	 * @return a String representation of the remarks.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	private String getRemarksTextAsString(String type) throws RemoteException,
			ServiceException {
		// Each entry is rendered as the timestamp, then "[author] ", then the text and "\n". There
		// is no space between the timestamp and '['. The timestamp uses MEDIUM date and time
		// styles in the user's locale.
		StringBuffer buf = new StringBuffer();
		final UserContextInterface user = this._repository
				.getUserContext();
		Locale locale = user.getLocale();
		final DateFormat dateFormatter = DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
		List<CommentInterface> comments = this.getRemarksText(type);
		for (CommentInterface cmt : comments) {
			buf.append(cmt.getTimestamp(dateFormatter));
			buf.append("[" + cmt.getAuthor() + "] ");
			buf.append(cmt.getText());
			buf.append("\n");
		}
		return buf.toString();
	}// getRemarksTextAsString

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * This method gets the RemarksInterface object of this object for the
	 * given type.
	 * 
	 * @param type
	 *            - notes or history
	 * @return the remark, or null if none exists.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	private RemarksInterface getRemarks(String type) throws RemoteException,
			ServiceException {
		// A remark belongs to this folder when its name equals this folder's GUID, which is how
		// createRemarks names it. The type is chosen by its first parent's path ending in "Notes"
		// or "Logs".
		List<RemarksInterface> remarks = this.getRemarksList();
		RemarksInterface commentRemark = null;
		for (RemarksInterface remark : remarks) {
			if (!remark.getName().equals(this.getGUID())) {
				continue;
			}
			// Look for proper remark
			FolderInterface parent = (FolderInterface) remark
					.getParents().get(0);
			// Remark is connected to this object
			if (parent.getPath().endsWith(type)) {
				// The matched remark is refreshed from the repository before it is returned, and
				// the search stops at the first match.
				this.getRepository().refreshEntity(remark);
				commentRemark = remark;
				break;
			}
		}
		return commentRemark;
	}// getRemarks

	// ----------------------------------------------------------------------------------------------------------------
	private void handleAuthorizationException(ServiceException e, String key,
			String[] msgs) throws ServiceException {
		// A failure counts as a 403 only when its root exception's message contains the text
		// "403".
		Throwable rootEx = e.getRootException();
		logger.debug(e.getLocalizedMessage());
		if (rootEx != null && rootEx.getMessage() != null
				&& rootEx.getMessage().indexOf(Integer.toString(403)) != -1) {
			// A null key gives a default AuthorizationException. A non-blank key with no arguments
			// gives the plain bundle text. Any other key, including a blank one, is formatted with
			// msgs.
			if (key == null) {
				throw new AuthorizationException();
			} else if (key != null && key.trim().length() > 0 && msgs == null) {
				throw new AuthorizationException(ResourceBundleHandler
						.getRBString(key, resourceBundleName));
			} else {
				throw new AuthorizationException(Message.format(
						ResourceBundleHandler.getRBString(key,
								resourceBundleName), (Object[]) msgs));
			}
		} else {
			// A failure that is not a 403 is rethrown as the original ServiceException, so this
			// method never returns normally.
			throw e;
		}
	}// handleAuthorizationException

	// ----------------------------------------------------------------------------------------------------------------
	private RemarksInterface createRemarks(String type)
			throws RemoteException, ServiceException {
		try {
			RemarksInterface commentRemark = null;
			// Notes remarks are created in the "Notes" root folder. When that folder does not
			// exist, this is logged and null is returned.
			if (NOTES_REMARK.equals(type)) {
				FolderInterface remarksFolder = this.getRepository()
						.getRootFolder(NOTES_FOLDER);
				if (remarksFolder == null) {
					logger.info("Asked to create a note but the notes folder does not exist yet.");
					return commentRemark;
				}
				// The remark is named after this folder's GUID, which is the name getRemarks later
				// matches on.
				commentRemark = (RemarksInterface) remarksFolder.addNewItem(this
						.getGUID(), "remarks");
				try {
					// If attaching the remark to this folder fails, the new remark is deleted so
					// no unlinked remark stays behind, and the failure is rethrown.
					this.addRemark(commentRemark);
				} catch (ServiceException e) {
					commentRemark.delete();// delete remarks if addition failed
					commentRemark = null;
					this.refresh();
					throw e;
				}
			} else if (HISTORY_REMARK.equals(type)) {
				// History remarks are created in the "Logs" root folder. Here a failure to attach
				// the remark is not followed by deleting it.
				FolderInterface remarksFolder = this.getRepository()
						.getRootFolder(HISTORY_FOLDER);
				if (remarksFolder != null) {
					commentRemark = (RemarksInterface) remarksFolder.addNewItem(this
							.getGUID(), "remarks");
					this.addRemark(commentRemark);
				} else {
					logger.info("Asked to create a history entry but the history folder does not exist yet.");
				}
			}
			return commentRemark;
		} catch (ServiceException e) {
			// A 403 is reported with the add-remark message, formatted with the original localized
			// message. A type other than Notes or Logs returns null.
			this.handleAuthorizationException(e,
					"mmfolder.addremark.notauthorized.fmt.txt", new String[] {
							e.getLocalizedMessage() });
			return null;
		}
	}// createRemarks

	// ----------------------------------------------------------------------------------------------------------------
	public ContentInterface generateXML(List<Variable> variables, String nameSpace)
			throws RemoteException, ServiceException {
		// Each variable becomes an attribute whose key is its name after Variable.mapSpecial and
		// whose value is built by Variable.getVarDavString, with "" as the last field. A null list
		// gives an empty map.
		Map<String, String> attrs = new HashMap<String, String>();
		List<Variable> varList = new ArrayList<Variable>();
		if (variables!= null) {
			for (Variable var : variables) {
				varList.add(var);
				attrs.put(Variable.mapSpecial(var.getName()), Variable
					.getVarDavString(var.getType(), var.getMeasurement(), var.getLength(),
							var.getDescription(), ""));
			}
		}
		// The attributes replace the whole namespace, so a null or empty list clears it before the
		// XML is written.
		this.addVariables(attrs, nameSpace);
		org.dom4j.Document doc = Variable.generateVarXMLElement(varList);
		byte[] bytes = null;
		try {
			// The pretty-printed XML is encoded as UTF-8, and an UnsupportedEncodingException is
			// wrapped in ServiceException.
			bytes = this.xmlToFormatedString(doc).getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new ServiceException(e, e.getMessage());
		}
		// The input-variable namespace, matched case-insensitively, writes inputvar.xml. Every
		// other namespace writes outputvar.xml. Both overwrite any existing file.
		if (nameSpace.equalsIgnoreCase("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}")) {
			return this.addBinaryFile(new InputStreamAdapter(
					new ByteArrayInputStream(bytes)), "inputvar.xml", true);
		} else {//output
			return this.addBinaryFile(new InputStreamAdapter(
					new ByteArrayInputStream(bytes)), "outputvar.xml", true);
		}
	}//generateXML

	// ----------------------------------------------------------------------------------------------------------------
	private String xmlToFormatedString(org.dom4j.Document doc) {
		// The document is written with dom4j's pretty-print format into a StringWriter. An
		// IOException is rethrown unchecked.
		StringWriter sw = new StringWriter();
		OutputFormat format = OutputFormat.createPrettyPrint();
		XMLWriter writer = new XMLWriter(sw, format);
		try {
			writer.write(doc);
			String xml = sw.toString();
			sw.close();
			writer.close();
			return xml;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}//xmlToFormatedString

	// ----------------------------------------------------------------------------------------------------------------
	public Map<String, Object> getAllPropertiesMap() throws RemoteException,
			ServiceException {
		// The three nested maps come from three getters. Each of them refreshes the folder, except
		// that getProperties returns an empty map.
		Map<String, Object> props = Collections
				.synchronizedMap(new HashMap<String, Object>(3));
		props.put("general", this.getGeneralProperties());
		props.put("special", this.getProperties());
		props.put("userdefined", this.getUserProperties());
		return props;
	}// getAllPropertiesMap

	// ----------------------------------------------------------------------------------------------------------------
	public String getReadableUrl() throws ServiceException, RemoteException {
		// Building the URL is left entirely to Utility.getUrl.
		return Utility.getUrl(this);
	}
}
