package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.CommentInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * This interface extends the standard SAS Metadata Folder functionality to:
 * <ul>
 * <li>allow for domain specific attributes
 * <li>simplify working with Content (reading and writing content as
 * streams and readers)
 * </ul>
 */
public interface MMFolderInterface extends FolderInterface, MMMetadataInterface
{

    /**
     * Interface fields are implicitly public, static and final. Every method declares
     * RemoteException, so any call may fail in transport as well as with ServiceException.
     */
    static final String MM_FOLDER_TYPE = "MMFolder";
    
    
    /**
     * Returns the template this folder was built from.
     */
    public FolderTemplate getFolderTemplate()
        throws RemoteException, ServiceException;

    /**
     * Return the property map for the folder
     */
    public Map<String, Object> getProperties()
        throws RemoteException, ServiceException;

    /**
     * Set all the domain specific attributes (properties) on the folder.
     */
    public void setProperties( Map<String, Object> properties)
    throws RemoteException, ServiceException;
    
    /**
     * Return the user defined attributes(properties) on the folder.
     */
    public Map<String, String> getUserProperties()
        throws RemoteException, ServiceException;
    
    /**
     * Set all the user defined attributes (properties) on the folder.
     */
    public void setUserProperties(Map<String, String> userProperties)
    throws RemoteException, ServiceException;

    /**
     * Returns the folder's value of the attribute with name specified.
     * 
     * @param attrib
     *            the name of the attribute
     * @return the value of the folder's attribute
     */
    public String getMMAttribute( String attrib)
        throws RemoteException, ServiceException;

    /**
     * Sets the folder's attribute to the given value.
     * 
     * @param sName the name of the attribute
     * @param value the value to set
     */
    public void setMMAttribute( String sName, String value)
        throws RemoteException, ServiceException;

    
    /**
     * Returns all domain specific attributes as a map.
     */
    public Map<String, String> getMMAttributes()
        throws RemoteException, ServiceException;
    
    /**
     * Sets the folder's domain specific attributes from the given map.
     * 
     * @param attributes the attribute names and values
     */
    public void setMMAttributes(Map<String,String> attributes)
        throws RemoteException, ServiceException;
        
    /**
     * User-defined attributes, kept apart from the domain attributes of getMMAttributes.
     */
    public Map<String,String> getMMUserAttributes()
        throws RemoteException, ServiceException;

    /**
     * Replaces the user-defined attributes with the given map.
     */
    public void setMMUserAttributes(Map<String,String> userAttributes)
        throws RemoteException, ServiceException;

    /**
     * Removes one user-defined attribute by its key.
     */
    public void removeUserAttribute(String key)
        throws RemoteException, ServiceException;

    /**
     * Gets the name of the template used for the folder properties.
     * 
     * @see com.ralnoro.metadata.remote.TemplateDefinition
     */
    public String getPropertyTemplateName()
        throws RemoteException;

    /**
     * Return the userid of this folder's owner.
     * 
     * @throws RemoteException
     */
    public String getOwner()
        throws RemoteException;

    /**
     * Set the owner of this folder.
     * @param owner
     */
    public void setOwner( String owner)
    	throws RemoteException, ServiceException;
    
    /**
     * @return the name of the hierarchical location of this folder in the MM
     *         Folder Hierarchy
     */
    public String getMMPath()
        throws RemoteException, ServiceException;
    
    /**
     * @return the name of the hierarchical location of this folder in the MM
     *         Folder Hierarchy, using the given separator
     */
    public String getMMPath(String separator)
        throws RemoteException;

    /**
     * Adds a new file to this folder with the targetFileName specified. If the
     * file already exists and overwriteIfExists is true, the existing file is
     * replaced; otherwise an ItemAlreadyExistsException is thrown. The bytes of
     * the file are read from the binary input stream.
     * 
     * @param is
     * @param targetFileName
     * @param overwriteIfExists
     * @throws RemoteException
     * @throws ItemAlreadyExistsException
     * @throws ServiceException 
     */
    public ContentInterface addBinaryFile( InputStream is, String targetFileName, boolean overwriteIfExists)
        throws RemoteException, ItemAlreadyExistsException, ServiceException;

    /**
     * Adds a new file to this folder with the targetFileName specified. If the
     * file already exists and overwriteIfExists is true, the existing file is
     * replaced; otherwise an ItemAlreadyExistsException is thrown. The contents
     * of the file are read from the reader adapter.
     * 
     * @param ra
     * @param targetFileName
     * @param overwriteIfExists
     * @throws RemoteException
     * @throws ItemAlreadyExistsException
     * @throws ServiceException 
     */
    public ContentInterface addTextFile( ReaderAdapter ra, String targetFileName,
            boolean overwriteIfExists)
        throws RemoteException, ItemAlreadyExistsException, ServiceException;

    
    /**
     * Accesses a copy of the file contained in this folder as a binary input
     * stream. The targetFileName provided must refer to the name of the file
     * for which a binary input stream copy is to be created.
     * 
     * @param targetFileName
     * @throws FileNotFoundException
     * @throws RemoteException
     * @throws ServiceException 
     */
    public InputStream getBinaryFile( String targetFileName)
        throws RemoteException, ServiceException, FileNotFoundException;

    /**
     * Similar to getBinaryFile(String), except that a reader is returned.
     * @throws ServiceException 
     */
    public Reader getTextFile( String targetFileName)
        throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException;

    
    /**
     * Adds a new attachment to the object's metadata with the
     * targetAttachmentName specified. The bytes of the attachment are read from
     * the binary input stream; contentType describes the type of the content.
     * 
     * @param is
     * @param targetAttachmentName
     * @param contentType
     * @throws RemoteException
     * @throws ItemAlreadyExistsException
     */
    public ContentInterface addBinaryAttachment(InputStream is, String targetAttachmentName,
            Map<String, String> contentType)
        throws RemoteException, ItemAlreadyExistsException, ServiceException;

    /**
     * Adds a new attachment to the object's metadata with the
     * targetAttachmentName specified. The contents of the attachment are read
     * from the reader adapter; contentType describes the type of the content.
     * 
     * @param ra
     * @param targetAttachmentName
     * @param contentType
     * @throws RemoteException
     * @throws ItemAlreadyExistsException
     */
    public ContentInterface addTextAttachment(ReaderAdapter ra, String targetAttachmentName, Map<String, String> contentType)
        throws RemoteException, ItemAlreadyExistsException, ServiceException;

   
    /**
     * Accesses a copy of the attached file as a binary input stream. The
     * targetAttachmentName provided must refer to the name of the attachment
     * for which a binary input stream copy is to be created.
     * 
     * @param targetAttachmentName
     * @throws FileNotFoundException
     * @throws RemoteException
     */
    public InputStream getBinaryAttachment( String targetAttachmentName)
        throws RemoteException, ServiceException, FileNotFoundException;

    /**
     * Similar to getBinaryAttachment(String), except that a reader is returned.
     * 
     * @param targetAttachmentName
     * @throws FileNotFoundException
     * @throws RemoteException
     * @throws ServiceException 
     * @throws UnsupportedEncodingException 
     */
    public Reader getTextAttachment( String targetAttachmentName)
        throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException;

    
    /**
     * Links another metadata object to this folder. getAssociatedObjects reads such links back by
     * object type.
     */
    public void addAssociation(MetadataInterface objectToAssociate) throws RemoteException, ServiceException;

    /**
     * Reverses addAssociation for the given object.
     */
    public void removeAssociation(MetadataInterface objectToDisassociate) throws RemoteException, ServiceException;

    /**
     * Gets the objects associated with this object that match the given
     * object type.
     * @throws RemoteException
     * @throws ServiceException 
     */
    public List<MetadataInterface> getAssociatedObjects(String objectType) throws RemoteException, ServiceException;

    /**
     * The date is passed as a String; this interface fixes no format for it.
     */
    public void addHistory(String date, String historyText) throws RemoteException, ServiceException;

    /**
     * History entries as comment objects. getHistoryAsString gives the same history as one String.
     */
    public List<CommentInterface> getHistory() throws RemoteException, ServiceException;

    /**
     * Single-String form of getHistory.
     */
    public String getHistoryAsString() throws RemoteException, ServiceException;
    
    /**
     * Adds a note; unlike addHistory, it takes no date.
     */
    public void addNote(String noteText) throws RemoteException, ServiceException;

    /**
     * Notes as comment objects. getNoteAsString gives them as one String.
     */
    public List<CommentInterface> getNote() throws RemoteException, ServiceException;

    /**
     * Single-String form of getNote.
     */
    public String getNoteAsString() throws RemoteException, ServiceException;

    /**
     * includeAttachments chooses whether attachment content joins the file content in the returned
     * list.
     */
    public List<ContentInterface> getContentItems(boolean includeAttachments) throws RemoteException, ServiceException;

    /**
     * Looks a name up among the folder's files. FileNotFoundException is declared as for
     * getBinaryFile.
     */
    public ContentInterface getContent( String name) throws RemoteException, ServiceException, FileNotFoundException;

    /**
     * Same lookup as getContent, but among attachments.
     */
    public ContentInterface getAttachmentContent( String name) throws RemoteException, ServiceException, FileNotFoundException;

    /**
     * Nearest parent folder of any kind. The three methods below narrow the result to a project,
     * version or lifecycle.
     */
    public FolderInterface findParentObject() throws RemoteException, ServiceException;

    /**
     * Parent of project type; see findParentObject for the general form.
     */
    public ProjectInterface findParentProject() throws RemoteException, ServiceException;

    /**
     * Parent of version type.
     */
    public VersionInterface findParentVersion() throws RemoteException, ServiceException;
    
    /**
     * Parent of lifecycle type.
     */
    public LifecycleInterface findParentLifecycle() throws RemoteException, ServiceException;
    
    // get the subfolders of this folder. If recurse traverse deeper 
    public List<FolderInterface> getSubfolders(boolean recurse) throws RemoteException, ServiceException;
    
    /**
     * Returns the indicator of whether this folder is 'defined'.
     */
    public String getIndicatorDefined() throws RemoteException;
    
    /**
     * The indicator is held as a String, not a boolean. Its getter declares only RemoteException.
     */
    public void setIndicatorDefined(String indicatorDefined) throws RemoteException, ServiceException;
    
    /**
     * A "human readable" URL for this MM Folder object.
     */
    public String getReadableUrl() throws ServiceException, RemoteException;
    
    /**
     * The ResourceInterface folder designated to hold user resources for this folder.
     * @throws RemoteException
     * @throws ServiceException
     */
    public ResourceInterface getResourceFolder() throws RemoteException, ServiceException;

}
