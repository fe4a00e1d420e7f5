package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.bi.dashboard.metadata.SmartDashboardFramework;
import com.ralnoro.bi.dashboard.metadata.SmartIndicator;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObject;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.MemberInterface;
import com.ralnoro.metadata.logical.OperationUserInteractionInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.UtilMetadata;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.metadata.logical.visuals.UtilGui;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Timestamp;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.report.repository.DirectoryInterface;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.report.repository.OMRGeneralEntry;
import com.ralnoro.report.repository.adapter.EntryInterfaceServiceAdapter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.util.DateUtil;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Logical wrapper for a dashboard framework Transformation. Identity, type and last-modified
 * values are read once from the remote object at construction and refreshed only through
 * refresh(), so later reads make no remote calls.
 */
public class DashboardFrameworkLogicalObject extends LogicalObject
        implements
            MemberInterface {

    private static final Logger log = Logger.getLogger(DashboardFrameworkLogicalObject.class.getName());
    private String _publicType;
    private String _transformRole;
    private String _jomaFQID;
    private String _jomaCMetadataType;
    private String _lastUpdatedAsSasDate;

    /** converts from a java date expressed as a double using the standard GMT date representation for java */
    protected static String convertToSasDate(double javaDateAsDouble) {

        // Zero is the value getAssociatedTimestampValue returns when no timestamp was found or the
        // lookup failed, so it maps to null. Callers then fall back to the inherited attribute
        // value.
        if(javaDateAsDouble == 0.0)
            return null;

        // Fractional milliseconds are dropped by the cast; for example 1.5E12 becomes
        // 1500000000000L before conversion.
        long javaDateAsLong = (long)javaDateAsDouble;

        TimeZone timezone = TimeZone.getTimeZone("GMT");
        double sasDate = DateUtil.javaDateToSASDateTime(javaDateAsLong, timezone);
        return Double.toString(sasDate);
    }

    /**
     * Returns the date of the first timestamp whose role equals attributeNameToMatch, or 0 when
     * the list is null, nothing matches, or the remote call fails. attributeNameToMatch must be
     * non-null because equals is called on it.
     */
    protected static double getAssociatedTimestampValue(Transformation remoteTransformation, String attributeNameToMatch) {

        try {
            List<Timestamp> timeStamps = remoteTransformation.getTimestamps(true);
            if (timeStamps != null) {
                for (Timestamp timestamp : timeStamps) {

                    String timestampName = timestamp.getTimestampRole();
                    if (attributeNameToMatch.equals(timestampName)) {

                        double d = timestamp.getDateandTime();
                        return d;
                    }
                }
            }

            // Reached only when no timestamp matched; remote failures skip this warning and are
            // logged by the handlers below.
            log.warning(RB.formatString("TimestampNotFoundRemote.fmt.txt", attributeNameToMatch));
        } catch (RemoteException e) {
            log.log(Level.WARNING, e.toString(), e);
        } catch (MdException e) {
            log.log(Level.WARNING, e.toString(), e);
        }

        return 0D;
    }

    /**
     * @param transformation
     *            remote object being wrapped
     * @param ti
     *            logical type interface for observed type
     * @param factory
     *            parent factory
     */
    DashboardFrameworkLogicalObject(Transformation transformation, TypeInterface ti, Factory factory) throws RemoteException {
        super(transformation, ti, factory);

        // The public type and transform role are kept because rename() appends them to the new
        // name for adapter-backed entries.
        _publicType = transformation.getPublicType();
        _transformRole = transformation.getTransformRole();
        // FQID and metadata type are the key used by delete() and rename() to look up the smart
        // object again.
        _jomaFQID = transformation.getFQID();
        _jomaCMetadataType = transformation.getCMetadataType();
        // The same "Modified Date" role is used in refresh(), so both paths fill
        // _lastUpdatedAsSasDate the same way.
        double lastUpdatedAsJavaDouble = getAssociatedTimestampValue(transformation, "Modified Date");
        _lastUpdatedAsSasDate = convertToSasDate(lastUpdatedAsJavaDouble);
    }

    /**
     * A convenient access to the icon for this logical result object. A delegate to the type interface
     * is used to provide the icon.
     *
     * @return an Icon or null if it does not exist
     */
    public Icon getIcon() {
        return getTypeInterface().getIcon(1);
    }

    /**
     * Get update progress information message for this action.
     *
     * @return message
     */
    protected String getProgressMessageForDelete() {
        return RB.formatString("UpdProgDelete.fmt.txt", getName());
    }

    /**
     * Delete this object including its underlying file.
     * <p>
     * This method updates only user interaction components of the specified user interaction.
     * Once complete, the progress of this update will be automatically finished.
     *
     * @param deleteUserInteraction
     *            manages user interaction to delete this object
     *
     * @return true if the delete was successful
     */
    public boolean delete(OperationUserInteractionInterface deleteUserInteraction) {
        // A cancelled operation returns before any progress update, so cancelled items leave no
        // progress message.
        if (deleteUserInteraction.isOperationCancelled())
            return false;

        String progressText = getProgressMessageForDelete();
        deleteUserInteraction.updateProgress(progressText);
        log.fine(progressText);
        try {
            // if this a supported dashboard framework type
            MetadataInterface smartObj = UtilPlatformServices.getSmartObject(_jomaFQID, _jomaCMetadataType);
            // Any other kind of smart object ends in the failure dialog below instead of deleting
            // anything.
            if (!(smartObj instanceof SmartDashboardFramework))
                throw new Exception(RB.formatString("ErrProgAction.fmt.txt", getName()));

            // delete only the file portion of a dashboard framework object
            boolean isIndicator = false; // unique handling for indicator configuration files
            DocumentBuilder db = null;
            Transformer t = null;
            Document doc = null;
            // needed to delete the InputPrompts
            RepositoryInterface repository = null; 

            // Indicators need extra cleanup. Their configuration file names a separate .icx file
            // and an InputPrompts item, and both are removed after the main file.
            if(smartObj instanceof SmartIndicator)
            {
                isIndicator = true;
                
                try
                {
                    repository = smartObj.getRepository();
                    
                    // The parser resolves no external entities and loads no external DTD, so
                    // parsing reads only the configuration stream itself.
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    db = dbf.newDocumentBuilder();
                    TransformerFactory tf = TransformerFactory.newInstance();
                    t = tf.newTransformer();
                    t.setOutputProperty(OutputKeys.INDENT, "yes");

                }
                catch (Exception ex)
                {
                    
                }
            }
            // Only the two entry kinds tested below are deleted. For any other service object
            // nothing is removed, and the method still returns true.
            Object serviceObj = ((SmartDashboardFramework) smartObj).newServiceObject();
            InputStream istr = null;		// file stream
            boolean deleted = false;
            
            try
            {
                if (serviceObj instanceof OMRGeneralEntry) {
                //read the configuration file to get the name of the IC file <custom>.icx
                    if(isIndicator)
                    {
                        // The configuration has to be parsed before delete() below, because after
                        // that the entry whose content names the related files is gone.
                        istr = ((OMRGeneralEntry)serviceObj).getInputStream();
                        doc = db.parse(istr);
                    }
                    ((OMRGeneralEntry) serviceObj).delete();
                } else if (serviceObj instanceof EntryInterfaceServiceAdapter) {
                    if(isIndicator)
                    {
                        istr = ((EntryInterfaceServiceAdapter)serviceObj).getInputStream();
                        doc = db.parse(istr);
                    }
                    ((EntryInterfaceServiceAdapter) serviceObj).delete();
                }
                
                deleted = true;

                // From here on, every failure is absorbed locally or by the handler below. The
                // outcome reported to the caller is the same whether or not the related files were
                // removed.
                if(isIndicator)
                {
                    //then delete the corresponding IC file
                      //we have the DOC
                      //get the IndicatorConfig element
                        NodeList nlist = doc.getElementsByTagName("IndicatorConfig");

                        // Only the first IndicatorConfig element and its first Location are used.
                        if(nlist != null && nlist.getLength() > 0)
                        {
                            Element el = (Element)nlist.item(0);

                            nlist = el.getElementsByTagName("Location");
                            if(nlist != null && nlist.getLength() > 0)
                            {
                                el = (Element)nlist.item(0);
                                //we want the custom attribute
                                String icName = el.getAttribute("custom")+"."+"icx";
                                
                                //Delete this directly from the IndicatorConfigs container
                                String baseFolder = DashboardUtil.getSystemRootPath(repository);
                                try
                                {                        
                                    // The folder name is appended directly to the root path, so
                                    // that path has to end with its own separator.
                                    FolderInterface folder = (FolderInterface) repository.getObjectByPath(new PathUrl(baseFolder + "IndicatorConfigs(Folder)"));
                                    DirectoryInterface dir = (DirectoryInterface)folder.newServiceObject();
                                    EntryInterface entry = dir.getEntry(icName);
                                    entry.delete();
                                } 
                                catch (Exception ex)
                                {                        
                                
                                }
                            }
                        }

                    //read the configuration file
                    //get the path attribute of the Location under the PromptContent element, that is the path of the InputPrompts

                        nlist = doc.getElementsByTagName("PromptContent");
                        // nlist is reused here; the search starts again from the document root,
                        // not from the IndicatorConfig element.
                        if(nlist != null && nlist.getLength() > 0)
                        {
                            Element el = (Element)nlist.item(0);

                            nlist = el.getElementsByTagName("Location");
                            if(nlist != null && nlist.getLength() > 0)
                            {
                                el = (Element)nlist.item(0);
                                //we want the path attribute
                                String path = el.getAttribute("path");
                                
                                try
                                {                        
                                    MetadataInterface pcItem = repository.getObjectByPath(new PathUrl(path));
                                    
                                    // The cast assumes the prompt item is a dashboard framework
                                    // object. Any other type throws, and the enclosing catch skips
                                    // the prompt deletion.
                                    serviceObj = ((SmartDashboardFramework) pcItem).newServiceObject();
                                    
                                    if (serviceObj instanceof OMRGeneralEntry) {
                                        ((OMRGeneralEntry) serviceObj).delete();
                                    } else if (serviceObj instanceof EntryInterfaceServiceAdapter) {
                                        ((EntryInterfaceServiceAdapter) serviceObj).delete();
                                    }
                                } 
                                catch (Exception ex)
                                {                        
                                
                                }
                            }
                        }
                }
                
                return true;
            }
            catch(Exception ex) // general exception handler
            {
                log.log(Level.WARNING, ex.toString(), ex);
            }
            finally
            {
                if (istr != null) 
                    try { istr.close(); } catch (Exception e) {}
            }
            
            
            // Reached only after an exception in the inner block; success is reported only if the
            // main entry was already deleted.
            return deleted; // to proceed with UI code post delete.
        } catch (Exception e) {

            log.log(Level.WARNING, e.toString());
            String messageText = RB.formatString("DeleteFailedMsg.fmt.txt", getName(), "See error log. ");
            String titleText = RB.getString("DeleteFailedTitle.txt");
            // Choosing 2 marks the whole operation cancelled, so later items in the same operation
            // stop at the check at the top.
            int choice = deleteUserInteraction.displayMessage(titleText, //
                    messageText, //
                    2, //
                    OperationUserInteractionInterface.OK_OKTOALL_CANCEL_CHOICE_SET);
            OperationUserInteractionInterface.Updater.updateUsingOkOkToAllCancelValue_OkToAllTerminatesPrompting(deleteUserInteraction, choice);

            if (choice == 2)
                deleteUserInteraction.setOperationCancelled(true);
        }

        return false;
    }

    /**
     * Parse the given name and ensure the parts of the name match.
     *
     * @return null if legal name; not null otherwise (an error marker or the expected extension)
     */
    private String isRenameOK(String oldName, String newName) {

        // fail if either is null
        if ((oldName == null) || (newName == null)) {
            // This marker has no '#' prefix, so rename() reports it through the extension message
            // branch.
            return "ERROR";
        }

        oldName = oldName.trim();
        newName = newName.trim();

        // fail if either is empty
        if ((oldName.length() == 0) || (newName.length() == 0)) {
            return "ERROR";
        }

        // ensure both names have a period
        int oldPos = oldName.lastIndexOf('.');
        int newPos = newName.lastIndexOf('.');
        // A period at index 0, as in ".kpi", counts as no period. A name needs at least one
        // character before its last period.
        if ((oldPos < 1) || (newPos < 1)) {
            return "#ERROR";
        }

        // test for invalid chars
        if (DashboardUtil.doesNameContainInvalidCharacter(newName)) {
            return "#INVALID";
        }

        // Text from the first '(' after the period on is excluded, so "a.kpi(Indicator)" yields
        // extension "kpi".
        int endOldPos = oldName.indexOf('(', oldPos + 1);
        String oldExt = endOldPos < 0 ? oldName.substring(oldPos + 1) : oldName.substring(oldPos + 1, endOldPos);

        int endNewPos = newName.indexOf('(', newPos + 1);
        String newExt = endNewPos < 0 ? newName.substring(newPos + 1) : newName.substring(newPos + 1, endNewPos);

        return oldExt.equalsIgnoreCase(newExt) ? null : oldExt;
    }

    /**
     * Rename this dashboard object, including its underlying file without factoring in other logical objects.
     *
     * @throws LogicalTypeException if a logical type does not exist.
     * @throws RemoteException if unable rename
     */
    public void rename(String name, OperationUserInteractionInterface renameUserInteraction) throws LogicalTypeException, RemoteException {
        // Every rejection below is shown with UtilGui and returns normally; only exceptions go
        // through the operation's OK/Cancel dialog.
        if (renameUserInteraction.isOperationCancelled())
            return;

        String progressText = RB.formatString("UpdProgRename.fmt.txt", getName());
        renameUserInteraction.updateProgress(progressText);
        log.fine(progressText);
        try {
            // if this a supported dashboard framework type
            MetadataInterface smartObj = UtilPlatformServices.getSmartObject(_jomaFQID, _jomaCMetadataType);
            if (!(smartObj instanceof SmartDashboardFramework))
                throw new Exception(RB.formatString("ErrProgAction.fmt.txt", getName()));

            Object serviceObj = ((SmartDashboardFramework) smartObj).newServiceObject();
            if (serviceObj instanceof OMRGeneralEntry) {
                OMRGeneralEntry oge = (OMRGeneralEntry) serviceObj;
                String ext = isRenameOK(oge.getName(), name);
                if (ext == null) {
                    // Plain general entries take the new name as is.
                    oge.renameTo(name);
                } else if ("#ERROR".equals(ext)) {
                    UtilGui.displayError(RB.getString("DashboardFLO.Rename.Err.txt")); // obj name cannot be split
                } else if ("#INVALID".equals(ext)) {
                    UtilGui.displayError(RB.formatString("DashboardFLO.Rename.Split.txt", oge.getName(), name,
                            RB.formatString("DashboardFLO.Rename.Cause.Desc.txt", name)));
                } else {
                    UtilGui.displayError(RB.formatString("DashboardFLO.Rename.Ext.txt", ext));
                }
            } else if (serviceObj instanceof EntryInterfaceServiceAdapter) {
                EntryInterfaceServiceAdapter eisa = (EntryInterfaceServiceAdapter) serviceObj;
                String ext = isRenameOK(eisa.getName(), name);
                if (ext == null) {
                    // the new name is combined with the public type and transform role
                    eisa.renameTo(name + "|" + _publicType + "|" + _transformRole);
                } else if ("#ERROR".equals(ext)) {
                    UtilGui.displayError(RB.getString("DashboardFLO.Rename.Err.txt")); // obj name cannot be split
                } else if ("#INVALID".equals(ext)) {
                    UtilGui.displayError(RB.formatString("DashboardFLO.Rename.Split.txt", eisa.getName(), name,
                            RB.formatString("DashboardFLO.Rename.Cause.Desc.txt", name)));
                } else {
                    UtilGui.displayError(RB.formatString("DashboardFLO.Rename.Ext.txt", ext));
                }
            }
        } catch (Exception e) {

            log.log(Level.WARNING, e.toString());
            String messageText = RB.formatString("RenameFailedMsg.fmt.txt", getName(), "See error log. ");
            String titleText = RB.getString("RenameFailedTitle.txt");
            int choice = renameUserInteraction.displayMessage(titleText, //
                    messageText, //
                    2, //
                    OperationUserInteractionInterface.OK_OKTOALL_CANCEL_CHOICE_SET);
            OperationUserInteractionInterface.Updater.updateUsingOkOkToAllCancelValue_OkToAllTerminatesPrompting(renameUserInteraction, choice);

            if (choice == 2)
                renameUserInteraction.setOperationCancelled(true);
        }
    }

    /** @return a value associated with the specified attribute name */
    @Override
    public String getAttributeValue(String attributeName) {

        // The cached date overrides the inherited value only when a "Modified Date" timestamp was
        // found.
        if ("MetadataUpdated".equals(attributeName)) {
            if (_lastUpdatedAsSasDate != null)
                return _lastUpdatedAsSasDate;
        }

        return super.getAttributeValue(attributeName);
    }

    /** refresh by overwriting frequently accessed data */
    @Override
    public void refresh(Root root) throws LogicalTypeException, RemoteException {
        // The inherited refresh runs first. root must be a Transformation, otherwise the cast
        // below throws ClassCastException.
        super.refresh(root);
        Transformation localTransformation = (Transformation) root;
        double lastUpdatedAsJavaDouble = getAssociatedTimestampValue(localTransformation, "Modified Date");
        _lastUpdatedAsSasDate = convertToSasDate(lastUpdatedAsJavaDouble);
        if (log.isLoggable(Level.FINE))
            log.fine(toString());
    }

    /** for debugging purposes only */
    @Override
    public String toString() {

        StringBuffer buf = new StringBuffer();
        buf.append("name=").append(getName());
        buf.append(", fqid=").append(_jomaFQID);
        buf.append(", type=").append(_jomaCMetadataType);
        buf.append(", lastModified=");
        // A missing or unparsable date is shown as the exception text, so toString never throws
        // for that reason.
        try {
            Date d = UtilMetadata.parseDate(_lastUpdatedAsSasDate);
            buf.append(d.toString());
        } catch (Exception e) {
            buf.append(e.toString());
        }

        return buf.toString();
    }

    /** @return true if rename operations are permitted */
    public boolean isRenameAllowed() throws LogicalTypeException {

        // Always false, even though rename() is implemented.
        return false;
    }

    /** @return true if delete operations are permitted; dashboard framework objects can be deleted */
    public boolean isDeleteAllowed() throws LogicalTypeException, RemoteException {
        return true;
    }

    /** @return true if export operations are permitted */
    public boolean isExportAllowed() throws LogicalTypeException {
        return false;
    }
}
