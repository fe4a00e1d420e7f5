package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.bi.dashboard.metadata.SmartDashboardFramework;
import com.ralnoro.metadata.logical.FolderContentMappingModel;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.UtilMetadata;
import com.ralnoro.metadata.logical.UtilMisc;
import com.ralnoro.metadata.logical.bicommon.UtilPromotion;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.metadata.logical.report.UtilReportServices;
import com.ralnoro.metadata.promotion.AbstractImportListener;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.metadata.promotion.PromotionUtil;
import com.ralnoro.metadata.promotion.StatusMessageUtil;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.report.repository.Repository;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Import listener shared by the dashboard object types. Each instance serves one transportable
 * type, and type_key selects which exported content entry importContent writes for that type.
 */
public class DashboardObjectImportListener extends AbstractImportListener {

    static final String XML_ROM_FILE_INDICATOR = "<?xml version=\""; //$NON-NLS-1$
    static final String BIP_SERVICE ="BIP Service"; //$NON-NLS-1$
    static final Logger log = Logger.getLogger(DashboardObjectImportListener.class.getName());
    /**
     * Compared against the content map keys through DashboardUtil.getPublicType. Only the matching
     * entry is written to the repository.
     */
    private DashboardUtil.TYPE_KEY type_key;

    /**
     * Constructs an instance.
     * 
     * @param type The transportable type handled by this listener.
     * @param typeKey The name key for this type.
     */
    public DashboardObjectImportListener(TransportableTypeInterface type, DashboardUtil.TYPE_KEY typeKey) {
        super(type);
        type_key = typeKey;
        log.fine("entering"); //$NON-NLS-1$
    }

    /**
     * Nothing to do here.
     * 
     * @param operation The import metadata.
     */
    public void initialize(ImportOperationInterface operation) {
    }

    /**
     * Checks if a content server is connected and whether that server is associated the target metadata 
     * server.
     * 
     * @param operation Describes the metadata promotion operation being executed.
     * @param objects An ordered list of all objects to be imported. The ordering of the objects is
     * derived from the dependency tree that was built during phase 1. The order in the list should be
     * preserved.
     * 
     * @throws MetadataPromotionException if the check fails.
     */
    public int analyzeObjectsToImport(ImportOperationInterface operation, List objects)
            throws MetadataPromotionException {
        
        // Log information.
        Log importLogger = operation.getLogger();
        importLogger.debug(RB.getStringResource("DashboardListener.CheckContentServer.txt")); //$NON-NLS-1$
        
        // Runs before the content server check. It either returns 0 or throws, so a failed mapping
        // check ends the analysis here.
        int rc = checkForContentMapping(operation, objects);

        try {
            UtilReportServices rs = UtilReportServices.getInstance();
            
            // Only the first item is checked; the list may be empty.
            Iterator iterator = objects.iterator();
            if (iterator.hasNext()) {
                ImportItemInterface importItem = (ImportItemInterface) iterator.next();
                // Only the first element of the target path is used. An empty path throws here,
                // and the catch below wraps that in MetadataPromotionException.
                String[] folder = importItem.getTargetPath();
                importLogger.debug("Checking target top level folder \"/" + folder[0] + "\""); //$NON-NLS-1$ //$NON-NLS-2$
                PathUrl path = PathUrl.newPathUrlFromAbsolutePath(operation.getServer(), folder[0]);
                path = PathUrl.newPathUrlFromExistingUrl(operation.getServer(), path);
                path.setType("Folder"); //$NON-NLS-1$
                // Check for content connection at top level folder is sufficient.
                Repository rr = rs.getReportRepository(path);
                // Fallback: try each destination folder whose backing type is 0 through an SBIP
                // path, and stop at the first one that yields a repository.
                if (rr == null) {
                    importLogger.debug("Target top level folder not found"); //$NON-NLS-1$
                    Tree[] destTrees = operation.getFolderImportingInto();
                    int length = destTrees.length;
                    for (int i = 0; i < length; i++) {
                        Tree destTree = destTrees[i];
                        FolderContentMappingModel fcmm = new FolderContentMappingModel(destTree);
                        fcmm.loadMetadata();
                        if (fcmm.getBackingType() == 0) {
                            String newPath = "/" + destTree; //$NON-NLS-1$
                            importLogger.debug("Checking other top level folder \"" + newPath.toString() +"\""); //$NON-NLS-1$ //$NON-NLS-2$
                            // use SBIP Protocol as root path
                            newPath = "SBIP://METASERVER/" + destTree; //$NON-NLS-1$
                            // path is replaced so that ensureRepositoryContentExists below runs
                            // against the folder that was actually found.
                            path = new PathUrl(newPath);
                            path.setType("Folder"); //$NON-NLS-1$
                            rr = rs.getReportRepository(path);
                            if( rr != null ) {
                                break;
                            }
                        }
                    }
                }
                // Thrown as a plain Exception so that it goes through the same logging and
                // wrapping as the other failures in this block.
                if (rr == null) {
                    throw new Exception( "Unable to locate any content mapped top level folders!" ); //$NON-NLS-1$
                } else {
                    // call refresh of repository connection to make sure mapping is valid
                    rr.ensureRepositoryContentExists( path.getRootTree() );
                    importLogger.debug(RB.getStringResource("DashboardListener.ConnectedContentServer.txt")); //$NON-NLS-1$
                    
                }
            }
        } catch (Exception e) {
            // Every failure here, including the not-found case, is logged to both the import log
            // and the class logger, then rethrown.
            importLogger.error(e.toString(), e);
            log.fine(e.toString());
            throw new MetadataPromotionException(e);
        }
        
        // Project repositories are rejected only after both content checks have passed.
        if (operation.isProjectRepository()) {
            throw new MetadataPromotionException(RB.getStringResource("DashboardListener.ProjectRepos.txt")); //$NON-NLS-1$
        }

        log.fine("event = " + operation); //$NON-NLS-1$
        log.fine("objects = " + objects); //$NON-NLS-1$
        
        return rc;
    }
    
    /**
     * Returns 0 or throws MetadataPromotionException; it never returns another value. The list is
     * read only for its first element.
     */
    private int checkForContentMapping(ImportOperationInterface operation, List workbooks) throws MetadataPromotionException {
        
        try {
            fireDisplayMessage(StatusMessageUtil.createAnalyzingMessageWithDetails(getTypeInterface(),
                    RB.getStringResource("DashboardListener.ValidatingContentMapping.txt"))); //$NON-NLS-1$
            
            Log importLogger = operation.getLogger();
            
            Tree tree;
           
            // validate metadata mapping
            
            // importing into the root with promotion type 2 or 3 is not allowed
            if ( operation.importIntoRoot() &&
                    ( operation.getPromotionType() == 2 || operation.getPromotionType() == 3 )) {
                // error message
                String msg = RB.getStringResource("DashboardListener.NoValidContentMapping.txt"); //$NON-NLS-1$
                importLogger.error(msg);
                throw new MetadataPromotionException(msg);
            }
            Tree[] destTrees = operation.getFolderImportingInto();
            tree = null;
            boolean contentMappingFound = false;
            int length = destTrees.length;
            
            // One destination folder is used directly. With several folders, the first item's
            // top-level name chooses one. With no folders, or several folders and an empty list,
            // tree stays null and the method ends in the error below.
            if( length == 1 ) {
                // import into 1 folder only
                tree = destTrees[0];
            } else if ( length > 1 && workbooks.size() > 0 ) {
                // import into the global directory with multiple top level folders
                // determine the root folder where workbooks are being imported into
                ImportItemInterface importItem = (ImportItemInterface) workbooks.get(0);
                // Only the first item is looked at, so all items are taken to share its top-level
                // folder.
                String[] path = importItem.getTargetPath();
                if( path.length > 0 ) {
                    String rootFolder = path[0];
                    // check all root folders to determine which one the content is being imported into
                    for( int i=0; i<destTrees.length; i++ ) {
                        Tree rootTree = destTrees[i];  
                        // Exact, case-sensitive match on the folder name.
                        if( rootTree.getName().equals(rootFolder) ) {
                            // found destination tree
                            tree = rootTree;
                            break;
                        }
                    }
                    
                    // No destination folder matched. The import is accepted only when the
                    // foundation repository's software component is BIP_SERVICE and its mapping
                    // backing type is not 0.
                    if ( tree == null) {
                        try {
                            MdObjectStore store = operation.getStore();
                            
                            SoftwareComponent sc = UtilMetadata.locateSoftwareComponent(UtilMetadata.getFoundationRepositoryID(), store);
                            String scName = sc.getName();
                            
                            // indicates that the content is being imported to platform home global directory
                            if( scName.equals(BIP_SERVICE) ) {
                                // retrieve mapping for this folder
                                FolderContentMappingModel fcmm = new FolderContentMappingModel(sc);
                                fcmm.loadMetadata();
                                // A backing type of 0 fails the check here.
                                if (fcmm.getBackingType() == 0) {
                                    
                                    // error message
                                    String msg = UtilMisc.getMessage(
                                            RB.getStringResource("DashboardListener.NoContentMappingOnRoot.txt"), rootFolder);  //$NON-NLS-1$
                                    importLogger.error(msg);
                                    throw new MetadataPromotionException(msg);
                                }
                                // Accepted without the root-tree mapping test below.
                                return 0;
                            } else {
                                // error message
                                String msg = UtilMisc.getMessage(
                                        RB.getStringResource("DashboardListener.NoContentMappingOnRoot.txt"), rootFolder);  //$NON-NLS-1$
                                importLogger.error(msg);
                                throw new MetadataPromotionException(msg);
                            }
                        } catch( MdException e ) {
                            throw new MetadataPromotionException( e );
                        }
                    }
                }
            }
            
            
            if( tree != null ) {
                String treeName = null;
                try {
                    // test content mapping
                    treeName = tree.getName();
                    // The mapping is tested on the topmost ancestor of the tree, not on the tree
                    // itself.
                    contentMappingFound = isContentMapped(tree);
                } catch( Exception e ) {
                    // A failure in the test is only logged. contentMappingFound stays false, so
                    // the method still ends in the NoValidContentMapping error.
                    String msg = UtilMisc.getMessage(
                            RB.getStringResource("DashboardListener.ContentMappingTestFailed.fmt.txt"), treeName);  //$NON-NLS-1$
                    log.log( Level.WARNING, msg , e );
                    importLogger.warn( msg , e);
                    // default to valid mapping not found
                }
    
                if( contentMappingFound ) {
                    importLogger.info( RB.getStringResource("DashboardListener.ValidContentMappingFound.txt")); //$NON-NLS-1$
                    return 0;
                }
            }
            
            // error message
            String msg = RB.getStringResource("DashboardListener.NoValidContentMapping.txt"); //$NON-NLS-1$
            // Reached when no tree was chosen or its root has no content mapping.
            importLogger.error(msg);
            throw new MetadataPromotionException(msg);
            
        } catch( RemoteException e ) {
            throw new MetadataPromotionException( e );
        }
    }
    
    
    /**
     * Walks parent links up to the top folder and reports whether that root is content mapped.
     * Example: for A/B/C, folder A is checked.
     */
    private boolean isContentMapped( Tree tree ) throws MdException, RemoteException {
        // find the root tree by traveling up the folder
        Tree rootTree = tree;
        Tree parentTree = rootTree.getParentTree();
        while( parentTree != null ){
            rootTree = parentTree;
            parentTree = rootTree.getParentTree();
        }
        
        return FolderContentMappingModel.isContentMapped( rootTree );
    }

    /**
     * Updates the list of objects.
     * 
     * @param operation Describes the metadata promotion operation being executed.
     * @param objects The objects for which properties should be updated.
     * @return the event results.
     * 
     * @throws MetadataPromotionException When an error occurs.
     */
    public int updateObjects(ImportOperationInterface operation, List objects)
            throws MetadataPromotionException {

        Log importLogger = operation.getLogger();
        
        int rc = 0;

        // Only items in import state 2 are refreshed. All others are passed over.
        for (ImportItemInterface importItem : (List<ImportItemInterface>) objects) {
            // items in import state 2 get their target object refreshed
            if (importItem.getImportState() == 2) {

                String targetOMAId = importItem.getTargetID();

                String mdType = importItem.getTypeInterface().getMetadataType();
                try {
                    MetadataInterface mdi = PromotionUtil.getSmartObject(operation, targetOMAId, mdType);
                    mdi.refresh();
                } catch (ServiceException e) {
                    // Bit 8 marks a failed refresh. The loop keeps going, so one failure does not
                    // stop the others, and the result stays 0 if every refresh succeeds.
                    rc |= 8;
                    if (importLogger.isErrorEnabled()) {
                        importLogger.error(e.getMessage(), e);
                    }
                } catch (RemoteException e) {
                    rc |= 8;
                    if (importLogger.isErrorEnabled()) {
                        importLogger.error(e.getMessage(), e);
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Writes the exported content of each object to its repository entry.
     * 
     * @param operation Describes the metadata promotion operation being executed.
     * @param objects An ordered list of all objects to be imported.
     * 
     * @throws TransportException If a fatal error occurs in the transport service.
     * @throws IOException In the case of I/O errors.
     */
    public int importContent(ImportOperationInterface operation, List objects) throws TransportException, IOException {
        Log importLogger = operation.getLogger();
        ContentHandlerInterface contentHandler = operation.getContentHandler();
        
        // Both stay null if factory setup fails, because those exceptions are swallowed. A null db
        // makes the parse below throw, which leads to the raw-text write.
        DocumentBuilder db = null;
        Transformer t = null;
        
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // do not resolve external entities in imported content
            try {
                // If one setting is rejected, the settings after it are skipped and the builder is
                // still created.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
                dbf.setExpandEntityReferences(false);
            } catch (Exception e) {
            }
            db = dbf.newDocumentBuilder();
            TransformerFactory tf = TransformerFactory.newInstance();
            t = tf.newTransformer();
            // Output is re-serialized with indentation, so the stored text differs in whitespace
            // from the source.
            t.setOutputProperty("indent", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (Exception e) {
        }

        log.fine("DashboardObjectImportListener invoked, object count = " + objects.size()); //$NON-NLS-1$
        String dfObjectName = null;
        try {
            // Counter used only in the log line.
            int i = 1;
            for (ImportItemInterface item : (List<ImportItemInterface>) objects) {
                log.fine("importing content for object #" + (i++) + " = " + item + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                
                // Get reference to target object in the target machine.
                String targetMdObjFQID = item.getTargetID();
                // Held outside the loop so that the failure message can name the item being
                // processed.
                dfObjectName = item.getName();
                fireDisplayMessage(UtilMisc.getMessage(RB
                        .getStringResource("DashboardListener.StatusIndicator.fmt.txt"), dfObjectName)); //$NON-NLS-1$
                // Get a SmartDashboardFramework object representation of the imported object.
                SmartDashboardFramework smartObj = DashboardFrameworkType
                    .getSmartDashboardFrameworkObject(operation.getServer(), targetMdObjFQID);
                
                String objectType = item.getTypeInterface().getDisplayType();
                importLogger.info(UtilMisc.getMessage(UtilPromotion.getPromotionLogFormatString(), 
                        objectType, item.toString(), targetMdObjFQID));
                
                String replacePath = smartObj.getPathUrl().toString();
                replacePath = replacePath.substring(0, replacePath.lastIndexOf('/'));
                
                // get the SBIP URL of the source object
                String[] srcPath = item.getSourcePath();
                String[] destPath = item.getTargetPath();
                String sourcePath = replacePath.substring(0, replacePath.indexOf("METASERVER")+10); //$NON-NLS-1$
                for( String path : srcPath ){
                    sourcePath += "/" + path; //$NON-NLS-1$
                }
                

                // determine the items content
                Map<String, InputStream> contentMap = contentHandler.getBinaryContent(item.getID());
                // Logs how many content entries were exported for this item, including entries
                // that will not be written.
                importLogger.info(UtilMisc.getMessage(
                        RB.getStringResource("DashboardListener.ImportContentItemCount.fmt.txt"), Integer.toString(contentMap.size()), dfObjectName)); //$NON-NLS-1$

                
                // process all content that was exported
                for (Map.Entry<String, InputStream> element : contentMap.entrySet()) {
                    String key = element.getKey();

                    // write the content stored under this type's public type key to the repository entry
                    if (DashboardUtil.getPublicType(type_key).equals(key)) {
                        OutputStream outStream = null;
                        try {
                            InputStream inStream = element.getValue();
                            String sourceDoc = convertToString(inStream);
                            // Empty or whitespace-only content comes back as null. The item is
                            // logged and skipped, and no entry stream is opened.
                            if (sourceDoc == null || sourceDoc.length() == 0) {
                                importLogger.error(UtilMisc.getMessage(RB
                                        .getStringResource("DashboardListener.ImportContent.ZeroLength.fmt.txt"), dfObjectName)); //$NON-NLS-1$
                                continue;
                            }

                            // The stream is opened before parsing, so the raw-text fallback below
                            // writes to the same entry.
                            EntryInterface ei = (EntryInterface) smartObj.newServiceObject();
                            outStream = ei.getOutputStream(false);
                            boolean doFixPath = false;
                            try {
                                // The text was decoded as UTF-8 by convertToString, so it is
                                // encoded back the same way for the parser.
                                Document doc = db
                                        .parse(new ByteArrayInputStream(sourceDoc.getBytes("UTF-8"))); //$NON-NLS-1$
                                if( smartObj instanceof SmartDashboardFramework ){ 
                                    Document retdoc = DashboardUtil.fixImportedObjectContent( smartObj, doc, srcPath, destPath, contentMap, operation );
                                    // A null result keeps the parsed document unchanged.
                                    if( retdoc != null ) {
                                        doc = retdoc;
                                    }
                                }
                                t.transform( new DOMSource(doc), new StreamResult(outStream));
                                // Set only after the transform completes.
                                doFixPath = true;
                            } catch (Exception e) {
                            }

                            // Any failure in parse, fix-up or transform writes the unmodified
                            // source text instead.
                            if (!doFixPath) {
                                try {
                                    outStream.write(sourceDoc.getBytes("UTF-8")); //$NON-NLS-1$
                                } catch (Exception e) {
                                    importLogger.error(UtilMisc.getMessage(RB
                                            .getStringResource("DashboardListener.ImportContent.ZeroLength.fmt.txt"), dfObjectName)); //$NON-NLS-1$
                                }
                            }
                        } finally {
                            if (outStream != null) {
                                // Close errors are ignored. The entry is not rewritten.
                                try {outStream.close();} catch (Exception e) {}
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Names the last item started, or uses the general message if the failure came before
            // any item name was read.
            String msg;
            if (dfObjectName == null) {
                msg = RB.getStringResource("DashboardListener.ImportFailedGeneral.txt"); //$NON-NLS-1$
            } else {
                msg = UtilMisc.getMessage(RB.getStringResource("DashboardListener.ImportFailedSpecific.fmt.txt"), dfObjectName); //$NON-NLS-1$
            }
            log.log( Level.SEVERE, msg , e );
            importLogger.error(msg, e);
            // Wrapped as an IOException to fit the throws clause, with the original kept as the
            // cause.
            throw (IOException) new IOException(e.getMessage()).initCause(e);
        }
        // Returns 0 on success. Failures on individual entries are only logged.
        return 0;
    }

    /**
     * Reads the stream as UTF-8, joins lines with a newline and trims the result. Example:
     * "<a>\r\n  <b/>\r\n</a>\r\n" becomes "<a>\n  <b/>\n</a>". Returns null when the result is empty. On a
     * read error it returns what was read so far, and it always closes the stream.
     */
    private String convertToString(InputStream istream) {
        String result = ""; //$NON-NLS-1$
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(istream, "UTF-8")); //$NON-NLS-1$
            String line;
            while ((line = br.readLine()) != null) {
                result += line + "\n"; //$NON-NLS-1$
            }
            result = result.trim();
        } catch (Exception e) {
            return (result.length() == 0 ? null : result);
        } finally {
            try {
                istream.close();
            } catch (Exception e) {
            }
        }

        return (result.length() == 0 ? null : result);
    }
    
}
