/*
 * Exposes folder operations to clients. Most methods look up the object by id through
 * getMmRepository(), cast it to MMFolderInterface and forward the call. Returned folders and
 * content are wrapped in DTOs through the fillInDTO helpers. Byte arrays and strings are turned
 * into streams and readers before they reach the folder, and two read helpers drain a file back
 * into a byte array or a string. Comparator and property calls go to an injected
 * MMMetadataDelegate, which must be set first. The two system-document lookups scan the sorted
 * subfolders and stop at the first match.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.BytesInputStream;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.CommentInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MMFolderDelegate 
	extends FolderDelegate 
	implements MMFolderServiceInterface {

	/**
	 * Repository id of the root folder; getRoot reads this field on every call, and because it is
	 * public and not final, reassigning it changes which object getRoot loads.
	 */
	public static String MMROOT_ID = "SBIP://ModelManagerDefaultRepo/MMRoot(MMFolder)";
	/**
	 * Receives the comparator, general-property and all-properties calls; set it through
	 * setMmMetadataDelegate before those methods run.
	 */
	private MMMetadataDelegate mmMetadataDelegate;
	
	public MetadataDTO getRoot() throws RemoteException, ServiceException {
		String id = MMROOT_ID;
		MetadataDTO folderDTO = new MetadataDTO();
		// A null lookup result passes the cast and reaches the else branch below, so getRoot never
		// returns null.
		MMFolderInterface root = (MMFolderInterface)getMmRepository().getObject(id);
		if(null != root) {
			// Fills the DTO from the found root instead of the fallback that carries only the id
			// and type.
			MetadataDelegate.fillInDTO(root, folderDTO);
		} else {
			// The root is not found: return a DTO that only carries its id and type.
			folderDTO.setId(id);
			folderDTO.setType("MMFolder");
		}
		
		return folderDTO;
	}
	/**
	 * The association is added on the repository folder itself; nothing comes back to the caller.
	 */
	public void addAssociation(String id, MetadataInterface target) 
		throws RemoteException, ServiceException {
		MMFolderInterface folder = (MMFolderInterface)getMmRepository().getObject(id);
		folder.addAssociation(target);
	}
	public MetadataDTO addBinaryAttachment(String id, byte[] input, String name,
			Map<String, String> props) throws RemoteException,
			ItemAlreadyExistsException, ServiceException {
		// Wraps the byte array in a stream because the folder's attachment API takes an
		// InputStream.
		InputStream inputStream = new BytesInputStream(input);
		// Attachments carry a properties map, while the addBinaryFile and addTextFile overloads
		// take an overwrite flag instead.
		ContentInterface content = ((MMFolderInterface)getMmRepository().getObject(id)).addBinaryAttachment(inputStream, name, props);
		MetadataDTO dto = new MetadataDTO();
		// The new content object is not returned; only a DTO filled from it by the static
		// MMMetadataDelegate.fillInDTO is.
		MMMetadataDelegate.fillInDTO(content, dto);
		return dto;
	}
	public MetadataDTO addBinaryFile(String id, byte[] input, String name,
			boolean overwrite) throws RemoteException,
			ItemAlreadyExistsException, ServiceException {
		// Same adaptation as addBinaryAttachment: the byte array becomes a stream before the
		// folder stores it.
		InputStream inputStream = new BytesInputStream(input);
		ContentInterface content = ((MMFolderInterface)getMmRepository().getObject(id)).addBinaryFile(inputStream, name, overwrite);
		MetadataDTO dto = new MetadataDTO();
		MMMetadataDelegate.fillInDTO(content, dto);
		return dto;
	}
	public MetadataDTO addBinaryFile(String id, InputStream input, String name,
			boolean overwrite) throws RemoteException,
			ItemAlreadyExistsException, ServiceException {
		// The caller's stream is passed through as given, with no buffering or copying here.
		ContentInterface content = ((MMFolderInterface)getMmRepository().getObject(id)).addBinaryFile(input, name, overwrite);
		MetadataDTO dto = new MetadataDTO();
		MMMetadataDelegate.fillInDTO(content, dto);
		return dto;
	}
	public void addHistory(String id, String op, String text)
			throws RemoteException, ServiceException {
		((MMFolderInterface)getMmRepository().getObject(id)).addHistory(op, text);
	}
	public void addNote(String id, String text) throws RemoteException,
			ServiceException {
		((MMFolderInterface)getMmRepository().getObject(id)).addNote(text);
	}
	public MetadataDTO addTextAttachment(String id, String input, String name,
			Map<String, String> props) throws RemoteException,
			ItemAlreadyExistsException, ServiceException {
		// The string goes through StringReader into ReaderAdapter, the reader type the folder's
		// text methods accept.
		ReaderAdapter readerAdapter = new ReaderAdapter(new StringReader(input));
		ContentInterface content = ((MMFolderInterface)getMmRepository().getObject(id)).addTextAttachment(readerAdapter, name, props);
		MetadataDTO dto = new MetadataDTO();
		MMMetadataDelegate.fillInDTO(content, dto);
		return dto;
	}
	public MetadataDTO addTextFile(String id, String input, String name,
			boolean overwrite) throws RemoteException,
			ItemAlreadyExistsException, ServiceException {
		ReaderAdapter readerAdapter = new ReaderAdapter(new StringReader(input));
		ContentInterface content = ((MMFolderInterface)getMmRepository().getObject(id)).addTextFile(readerAdapter, name, overwrite);
		MetadataDTO dto = new MetadataDTO();
		MMMetadataDelegate.fillInDTO(content, dto);
		return dto;
	}
	/**
	 * Overload for callers that already hold a ReaderAdapter; it is handed on directly.
	 */
	public MetadataDTO addTextFile(String id, ReaderAdapter input, String name,
			boolean overwrite) throws RemoteException,
			ItemAlreadyExistsException, ServiceException {
		ContentInterface content = ((MMFolderInterface)getMmRepository().getObject(id)).addTextFile(input, name, overwrite);
		MetadataDTO dto = new MetadataDTO();
		MMMetadataDelegate.fillInDTO(content, dto);
		return dto;
	}
	public MetadataDTO findParentObject(String id) throws RemoteException,
			ServiceException {
		// The parent is typed only as FolderInterface, so the generic MetadataDelegate.fillInDTO
		// builds the DTO.
		FolderInterface mmFolder = ((MMFolderInterface)getMmRepository().getObject(id)).findParentObject();
		MetadataDTO dto = new MetadataDTO();
		MetadataDelegate.fillInDTO(mmFolder, dto);
		return dto;
	}
	public LifecycleInterface findParentLifecycle(String id)
			throws RemoteException, ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).findParentLifecycle();
	}
	public MetadataDTO findParentProject(String id) throws RemoteException,
			ServiceException {
		// findParentProject gives a generic MetadataDTO here, while findParentProjectDTO below
		// fills a ProjectDTO from the same call.
		MMFolderInterface mmFolder = ((MMFolderInterface)getMmRepository().getObject(id)).findParentProject();
		MetadataDTO dto = new MetadataDTO();
		MetadataDelegate.fillInDTO(mmFolder, dto);
		return dto;
	}
	public ProjectDTO findParentProjectDTO(String id) throws RemoteException,
			ServiceException {
		ProjectDTO dto = new ProjectDTO();
		ProjectInterface project = ((MMFolderInterface)getMmRepository().getObject(id)).findParentProject();
		// ProjectDelegate.fillInDTO fills the project-specific DTO, unlike the generic fill used
		// by findParentProject.
		ProjectDelegate.fillInDTO(project, dto);
		return dto;
	}
	public VersionDTO findParentVersion(String id) throws RemoteException,
			ServiceException {
		VersionDTO dto = new VersionDTO();
		VersionInterface version = ((MMFolderInterface)getMmRepository().getObject(id)).findParentVersion();
		// VersionDelegate.fillInDTO fills the version-specific DTO from the parent version.
		VersionDelegate.fillInDTO(version, dto);
		return dto;
	}

	/** 
	 * Convenience method to get a list of associated objects of a certain 
	 * type.
	 * @param id the metadata identifier of the source object
	 * @param assocRole the type of associated objects to return
	 */
	@SuppressWarnings("deprecation")
	public List<MetadataInterface> getAssociatedObjects(String id,
			String assocRole) throws RemoteException, ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getAssociatedObjects(assocRole);
	}
	public ContentInterface getAttachmentContent(String id, String fileName)
			throws RemoteException, ServiceException, FileNotFoundException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getAttachmentContent(fileName);
	}
	
	public InputStream getBinaryAttachment(String id, String fileName)
			throws RemoteException, ServiceException, FileNotFoundException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getBinaryAttachment(fileName);
	}
	
	public InputStream getBinaryFile(String id, String fileName)
			throws RemoteException, ServiceException, FileNotFoundException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getBinaryFile(fileName);
	}
	/**
	 * Returns the byte arrays of the file for the relative file pathname 
	 * from the folder. Any error is rethrown as a RuntimeException.
	 * @param id The metadata identifier of the target folder.
	 * @param fileName The path of the file relative to this folder. 
	 * @return The content of the file as byte arrays.
	 */
	public byte[] getBinaryFileAsByteArray(String id, String fileName)
			throws RemoteException, ServiceException, FileNotFoundException {
		// Starts as null so the finally block closes the stream only if the lookup actually opened
		// one.
		InputStream is = null;
		try {
			is = ((MMFolderInterface)getMmRepository().getObject(id)).getBinaryFile(fileName);
			// The stream is read until its end, and all of its bytes are returned.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 8192-byte chunks and writes only the n bytes each read filled; a 20000-byte
			// file is read as 8192, 8192 and 3616 bytes, then -1 ends the loop.
			byte[] bytes = new byte[8192];
			int n;
			while ((n = is.read(bytes)) != -1) {
				out.write(bytes, 0, n);
			}
			return out.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		} finally {
			// A close failure is printed and swallowed so it replaces neither the returned bytes
			// nor the exception already being thrown.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public ContentInterface getContent(String id, String fileName)
			throws RemoteException, ServiceException, FileNotFoundException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getContent(fileName);
	}
	/**
	 * Returns the attached content in this folder.
	 * @param id The metadata identifier of the target folder. 
	 * @param sort If true, the result list is sorted.
	 * @return The list of metadata content.
	 */
	public List<MetadataDTO> getContentItems(String id, boolean sort)
			throws RemoteException, ServiceException {
		// The sort flag goes to the folder unchanged; no ordering is applied here.
		List<ContentInterface> contentList = 
			((MMFolderInterface)getMmRepository().getObject(id)).getContentItems(sort);
		// Each content object becomes a DTO, so clients get DTOs rather than live repository
		// objects.
		return MetadataDelegate.getDTOList(contentList);
	}
	public List<CommentInterface> getHistory(String id) throws RemoteException,
			ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getHistory();
	}
	public String getHistoryAsString(String id) throws RemoteException,
			ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getHistoryAsString();
	}
	public String getMMAttribute(String id, String key) throws RemoteException,
			ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getMMAttribute(key);
	}
	public Map<String, String> getMMAttributes(String id) throws RemoteException,
			ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getMMAttributes();
	}
	public String getMMPath(String id) throws RemoteException, ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getMMPath();
	}
	/**
	 * Unlike the one-argument getMMPath, this overload declares only RemoteException.
	 */
	public String getMMPath(String id,String entityKey) throws RemoteException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getMMPath(entityKey);
	}
	
	public Map<String, String> getMMUserAttributes(String id)
			throws RemoteException, ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getMMUserAttributes();
	}
	public List<CommentInterface> getNote(String id) throws RemoteException,ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getNote();
	}
	public String getNoteAsString(String id) throws RemoteException,ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getNoteAsString();
	}
	public String getOwner(String id) throws RemoteException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getOwner();
	}
	public Map<String, Object> getProperties(String id)
			throws RemoteException, ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getProperties();
	}
	@Override
	@SuppressWarnings("deprecation")
	public String getPropertyTemplateName(String id) throws RemoteException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getPropertyTemplateName();
	}
	public List<MetadataDTO> getSubfolders(String id, boolean sort) throws RemoteException,ServiceException {
		// Subfolders go through the same DTO conversion as getContentItems.
		List<FolderInterface> folderList = ((MMFolderInterface)getMmRepository().getObject(id)).getSubfolders(sort);
		return MetadataDelegate.getDTOList(folderList);
	}
	public Reader getTextAttachment(String id, String fileName)
			throws RemoteException, ServiceException, FileNotFoundException,
			UnsupportedEncodingException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getTextAttachment(fileName);
	}
	public Reader getTextFile(String id, String fileName) throws RemoteException, ServiceException,
	FileNotFoundException, UnsupportedEncodingException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getTextFile(fileName);
	}
	// Reads the whole text file into a string; errors are printed and the text read so far is returned
	public String getTextFileAsString(String id, String fileName) throws RemoteException, ServiceException,
		FileNotFoundException, UnsupportedEncodingException {
		// Collects the lines as they are read, so whatever is in it when an exception hits is what
		// gets returned.
		StringBuilder contents = new StringBuilder();
		try {
			BufferedReader input =  new BufferedReader(
					((MMFolderInterface)getMmRepository().getObject(id)).getTextFile(fileName));
			try {
				String line = null;
				// readLine drops line terminators, and each line is followed by the platform
				// line.separator, so "a\nb" read on a system whose separator is "\r\n" comes back
				// as "a\r\nb\r\n", trailing separator included.
				while (( line = input.readLine()) != null){
					contents.append(line);
					contents.append(System.getProperty("line.separator"));
				}
			}
			finally {
				// The inner finally closes the reader even when a read fails; the outer catch only
				// prints.
				input.close();
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return contents.toString();
	}
	public Map<String, String> getUserProperties(String id) throws RemoteException,
			ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getUserProperties();
	}
	public void removeAssociation(String id, MetadataInterface target) throws RemoteException,
			ServiceException {
		((MMFolderInterface)getMmRepository().getObject(id)).removeAssociation(target);
	}
	public void removeUserAttribute(String id, String key) throws RemoteException,
			ServiceException {
		((MMFolderInterface)getMmRepository().getObject(id)).removeUserAttribute(key);
	}
	public void setMMAttribute(String id, String key, String value)
			throws RemoteException, ServiceException {
		((MMFolderInterface)getMmRepository().getObject(id)).setMMAttribute(key, value);
		
	}
	public void setMMAttributes(String id, Map<String, String> attrs)
			throws RemoteException, ServiceException {
		((MMFolderInterface)getMmRepository().getObject(id)).setMMAttributes(attrs);
	}
	public void setMMUserAttributes(String id, Map<String, String> attrs)
			throws RemoteException, ServiceException {
		((MMFolderInterface)getMmRepository().getObject(id)).setMMUserAttributes(attrs);
	}
	public void setOwner(String id, String creator) throws RemoteException,
			ServiceException {
		((MMFolderInterface)getMmRepository().getObject(id)).setOwner(creator);
	}
	public void setProperties(String id, Map<String, Object> props)
			throws RemoteException, ServiceException {
		((MMFolderInterface)getMmRepository().getObject(id)).setProperties(props);
	}
	public void setUserProperties(String id, Map<String, String> props)
			throws RemoteException, ServiceException {
		((MMFolderInterface)getMmRepository().getObject(id)).setUserProperties(props);
	}
	public String getIndicatorDefined(String id) throws RemoteException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getIndicatorDefined();
	}
	public void setIndicatorDefined(String id, String sValue) throws RemoteException, ServiceException {
		((MMFolderInterface)getMmRepository().getObject(id)).setIndicatorDefined(sValue);		
	}
	public String getReadableUrl(String id) throws ServiceException,
			RemoteException {
		return ((MMFolderInterface)getMmRepository().getObject(id)).getReadableUrl();
	}

	public Comparator<MetadataInterface> getComparator(String id)
			throws RemoteException {
		// Looks up the comparator through the metadata delegate with the same id instead of
		// casting here.
		return getMmMetadataDelegate().getComparator(id);
	}
	public Map<String, Object> getGeneralProperties(String id)
			throws RemoteException, ServiceException {
		return getMmMetadataDelegate().getGeneralProperties(id);
	}
	public void setGeneralProperties(String id, Map<String, String> props)
			throws RemoteException, ServiceException {
		// Writes go to the metadata delegate, which applies them to the object with this id.
		getMmMetadataDelegate().setGeneralProperties(id, props);		
	}
	@Override
	public Map<String, Object> getAllPropertiesMap(String id)
			throws RemoteException, ServiceException {
		// Overrides the inherited method so the lookup goes through the model-manager metadata
		// delegate.
		return getMmMetadataDelegate().getAllPropertiesMap(id);
	}
	public MMMetadataDelegate getMmMetadataDelegate() {
		return mmMetadataDelegate;
	}
	public void setMmMetadataDelegate(MMMetadataDelegate mmMetadataDelegate) {
		this.mmMetadataDelegate = mmMetadataDelegate;
	}
	
	/** 
	 * Checks if the passed in folder has a system document subfolder: a document folder, or a model group
	 * or version named like the project documents folder. Only the first match is reported.
	 * 
	 * @param id container MetadataInterface ID
	 * @return String map of the system folder type (i.e. the key) and its name (i.e. the value)
	 */
	public Map<String, String> isExistSystemDocumentFolder(String id) throws RemoteException,
	ServiceException {

		// Holds at most one entry, keyed by the matching subfolder's type and mapped to its name;
		// it stays empty when nothing matches.
		Map<String, String> folderTypeInfo = new HashMap<String, String>();
		String type = null;
		String folderName = null; 

		FolderInterface subFolder = null;

		MMFolderInterface parent = (MMFolderInterface)getMmRepository().getObject(id);
		// Get the subfolders of the parent folder
		List<FolderInterface> list = parent.getSubfolders(true);
		// Subfolders are requested sorted, so which match counts as "first" follows that ordering.
		Iterator<FolderInterface> iterator = list.iterator();

		while (iterator.hasNext()) {

			subFolder = iterator.next();

			// A DocumentInterface subfolder matches whatever its name; model groups and versions
			// match only if their name equals, ignoring case, the string
			// RB.getStringResource("Project_tree_documents.txt") returns.
			if (subFolder instanceof DocumentInterface) {
				type = subFolder.getType();
				folderName = subFolder.getName();
				folderTypeInfo.put(type, folderName);
				// Each branch breaks after recording, so a later match, even a DocumentInterface,
				// is never reported.
				break;

			} else if((subFolder instanceof ModelGroupInterface) && (subFolder.getName().equalsIgnoreCase(RB.getStringResource("Project_tree_documents.txt")))) {
				type = subFolder.getType();
				folderName = subFolder.getName();
				folderTypeInfo.put(type, folderName);
				break;

			} else if((subFolder instanceof VersionInterface) && (subFolder.getName().equalsIgnoreCase(RB.getStringResource("Project_tree_documents.txt")))){
				type = subFolder.getType();
				folderName = subFolder.getName();
				folderTypeInfo.put(type, folderName);
				break;
			}
		}

		return folderTypeInfo;
	}
	
	/** 
	 * Returns the first document subfolder of the provided parent folder, or null if there is none.
	 * 
	 * @param id parent MetadataInterface ID
	 * @return MetadataDTO of the document folder
	 */
	public MetadataDTO getSystemDocumentFolder(String id) throws RemoteException,
	ServiceException {

		// Stays null unless a DocumentInterface subfolder is found, which decides between a DTO
		// and null below.
		DocumentInterface sysDocFolder = null;

		FolderInterface subFolder = null;

		MMFolderInterface parent = (MMFolderInterface)getMmRepository().getObject(id);
		// Get the subfolders of the parent folder
		List<FolderInterface> list = parent.getSubfolders(true);
		Iterator<FolderInterface> iterator = list.iterator();

		while (iterator.hasNext()) {

			subFolder = iterator.next();

			// Only the type is tested here; unlike isExistSystemDocumentFolder, named model groups
			// and versions are not accepted.
			if (subFolder instanceof DocumentInterface) {

				sysDocFolder = (DocumentInterface)subFolder;
				break;
			}
		}

		if(sysDocFolder != null) {

			MetadataDTO rtnVal = new MetadataDTO( );
			MetadataDelegate.fillInDTO(sysDocFolder,rtnVal);
			return rtnVal;

		} else {
			// Callers must handle null when the folder has no DocumentInterface subfolder.
			return null; // handle the fact that there is no document folder ...
		}
	}
}
