/*
 * Runs a stored process named by a source path and merges the report it returns into this
 * container and its owning report. getStoredProcess resolves the path against the session's
 * servers and caches one of two stored process kinds. run sets output parameters or hidden
 * prompts, executes synchronously and passes the result package to processPackage, which reads
 * each XML entry as a report and calls mergeModel. mergeModel renames generated data and schemes
 * with a unique suffix, points images at package entries, and adds schemes, actions, data and
 * converted sections to the report and this container. removeOutput undoes that merge, and
 * _hasBeenRun blocks a second run until it is called.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeGroupInterface;
import com.ralnoro.entities.AttributeTypeInterface;
import com.ralnoro.entities.Entity;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.entities.persist.EntityConverter;
import com.ralnoro.graphics.parser.report.models.actions.Actions;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.layout.LayoutElement;
import com.ralnoro.graphics.parser.report.models.xml.XML;
import com.ralnoro.io.util.FileCleanup;
import com.ralnoro.io.util.FileCleanupInterface;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.MutablePromptDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.publish.TextFileEntryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.ExecutionInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.StoredProcessInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcess;
import com.ralnoro.util.Util;
import com.ralnoro.util.log.log4j.Log4JFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * A container whose children partly come from stored process output. It keeps the generated
 * sections, containers, data, schemes and actions in separate fields so removeOutput can take
 * exactly those back out of the report.
 */
public class SASProcessContainer extends Container implements ISASProcess, SASProcessExecutionInterface, PromptedElementInterface
{

    /**
     * Only the source path is set here; every other field gets its starting value from its
     * declaration.
     */
    public SASProcessContainer()
    {
        _sourceFile = null;
    }

    public String getSourceFile()
    {
        return _sourceFile;
    }

    /**
     * Changing the path drops the cached stored process objects, the entity and the prompt values,
     * so the next getStoredProcess resolves the new path from scratch. When Util.equal reports the
     * value unchanged, the method returns early and keeps those caches.
     */
    public void setSourceFile(String file)
    {
        if (Util.equal(_sourceFile, file))
            return;
        _sourceFile = file;
        _storedProcess = null;
        _storedProcess2 = null;
        _entity = null;
        _promptValues = null;
    }

    // *******************************************************
    // ISASProcess Interface Methods
    // *******************************************************
    @Override
    public String getFile()
    {
        // Same value as getSourceFile; the interface name and the container's own name refer to
        // the one field.
        return _sourceFile; // stored process source path
    }

    public String getOutputFile()
    {
        return null; // stored process output not used so return null
    }

    @Override
    public void setFile(String file)
    {
        setSourceFile(file);
    }

    /**
     * The argument is ignored, which matches getOutputFile always returning null.
     */
    public void setOutputFile(String file)
    {
    }

    @Override
    public String getLabel()
    {
        return _label;
    }

    @Override
    public void setLabel(String label)
    {
        _label = label;
    }

    @Override
    public SASProcessParameterAttributes getParameters()
    {
        return _parameters;
    }

    @Override
    public void setParameters(SASProcessParameterAttributes attributes)
    {
        // The parent link lets the attributes reach this container; a null argument just clears
        // the field.
        _parameters = attributes;
        if (attributes != null)
            attributes.setParent(this);
    }

    // returns true if successful
    public boolean refresh()
    {
        // Same as run(): both pass refresh=true, so the container is synchronised with the output
        // after the merge.
        return run(true);
    }

    @Override
    public boolean run()
    {
        return run(true);
    }

    /**
     * Uses the owning report's locale for reading the output, falling back to the JVM default when
     * the report has none.
     */
    public boolean run(boolean refresh)
    {
        SASReport report = getSASReport();
        Locale locale = report.getLocale();
        if (locale == null) {
            locale = Locale.getDefault();
        }

        return run(refresh, locale);
    }

    public boolean run(boolean refresh, Locale locale)
    {
        // An empty or missing path counts as success, so callers see true even though nothing ran
        // and no output was produced.
        if (_sourceFile==null || _sourceFile.length()==0) 
            return true;  //If no sourceFile specified then just don't run
        
        boolean rc = false;

        // don't run again if already run
        if (_hasBeenRun)
            return false;

        // Cleared before each attempt so getStatus, getExceptions and readSASLog do not report an
        // error from an earlier attempt.
        _runtimeException = null;
        // Get Stored Process information
        Object storedProcessObject = null;
        StoredProcessInterface storedProcess = null;
        StoredProcess2Interface storedProcess2 = null;
        ResultPackageInterface resultPackage = null;

        SASReport report = getSASReport();
        SessionContextInterface session = report.getSession();
        // With no session the object stays null and the method falls through to return false
        // without recording an exception.
        if (session != null)
            storedProcessObject = getSPFromURL(session, _sourceFile);

        if (storedProcessObject != null) {
            try {
                // getSPFromURL has already set the output parameters on the object; this step only
                // adds the encoding for the matching kind.
                if (storedProcessObject instanceof StoredProcessInterface) {
                    storedProcess = (StoredProcessInterface) storedProcessObject;
                    // "_ENCODING" is explicitly reset to UTF-8 each time.
                    storedProcess.setParameterValue("_ENCODING", "UTF-8");
                } else if (storedProcessObject instanceof StoredProcess2Interface) {
                    storedProcess2 = (StoredProcess2Interface) storedProcessObject;
                    // This exception is caught just below and stored in _runtimeException, so
                    // getStatus then reports STATUS_STOREDPROCESS_NOT_FOUND.
                    if (!storedProcess2.isPackageCapable())
                        throw new Exception(RB.getStringResource("SASProcessSection.notpackage.ex.txt"));
                    // "_ENCODING" is explicitly reset to UTF-8 each time.
                    PromptValuesInterface pv = storedProcess2.getPromptValues();
                    // The prompt values are read, changed and written back; the hidden value
                    // reaches the stored process only through the setPromptValues call on the next
                    // line.
                    setHiddenParameterValue(pv, "_ENCODING", "UTF-8");
                    storedProcess2.setPromptValues(pv);
                }
            } catch (Exception e) {
                _runtimeException = e;
                System.out.println(e.getMessage());
                return false;
            }

            // Each kind has its own execution path; both return null on any failure instead of
            // throwing.
            if (storedProcessObject instanceof StoredProcessInterface)
                resultPackage = run(storedProcess, session);
            else if (storedProcessObject instanceof StoredProcess2Interface)
                resultPackage = run2(storedProcess2, session);
            // Stored before processPackage runs, because mergeModel reads _resultPackage to find
            // image entries.
            _resultPackage = resultPackage;

            // Set even when no package came back, so a failed execution still blocks reruns until
            // removeOutput is called.
            _hasBeenRun = true;
            if (resultPackage != null)
                rc =  processPackage(resultPackage, refresh, locale);

            // rc stays false when there is no package; otherwise it is the result of reading and
            // merging the package.
            return rc;
        }

        return false;
    }

    // Runs the stored process with PDF output and returns the PDF stream.
    @Override
    public InputStream toPDF(float pointWidth, float pointHeight)
    {
        _runtimeException = null;
        
        // Get Stored Process information
        StoredProcessInterface storedProcess = null;
        ResultPackageInterface resultPackage = null;

        SASReport report = getSASReport();
        SessionContextInterface session = report.getSession();
        if (session != null) {
            Object storedProcessObject = getSPFromURL(session, _sourceFile);
            if (storedProcessObject instanceof StoredProcessInterface)
                storedProcess = (StoredProcessInterface) storedProcessObject;
        }

        if (storedProcess != null) {
            try {
                // Page size is set only when both sizes are positive; otherwise the stored process
                // keeps whatever _PRINTOPTIONS it already had.
                if ((pointWidth > 0) && (pointHeight > 0)) {
                    // Use the pointWidth and pointHeight to set the PDF page size
                    // Create a String which is the paper size argument for PDF print options
                    // Calculate the width of the page and convert to inches (points * 0.013837)
                    double inWidth = pointWidth * 0.013837;
                    double inHeight = pointHeight * 0.013837;
                    // A US format keeps a dot as decimal separator whatever the default locale.
                    // With default digits, 612 x 792 points gives 8.468244 and 10.958904 inches,
                    // formatted as "8.468" and "10.959", so papersize is ("8.468 in" , "10.959
                    // in").
                    NumberFormat format = NumberFormat.getInstance(Locale.US);
                    String widthValue = format.format(inWidth);
                    String heightValue = format.format(inHeight);
                    String papersize = "papersize=(\"" + widthValue + " in\" , \"" + heightValue + " in\")";

                    storedProcess.setParameterValue("_PRINTOPTIONS", papersize + " NONUMBER" + " NODATE");
                }
                // getSPFromURL sets _ODSDEST again on each call, so this PDF destination is
                // replaced on the next run.
                storedProcess.setParameterValue("_ODSDEST", "PDF");
                // set the style for PDF output
                String schemeName = this.getEffectiveStyleScheme().getName();
                if (schemeName != null && schemeName.length() > 0) {
                    // Check if the scheme is report scheme then get its super scheme's name.
                    // And if the name is Normal or Seaside or Meadow or Festival or Plateau
                    // then apply the Printer style.
                    if (schemeName.equalsIgnoreCase("_ReportScheme_")) {
                        schemeName = this.getEffectiveStyleScheme().getSuperscheme().getName();
                    }
                    // For example "Seaside" becomes "SeasidePrinter"; any other name is passed
                    // through unchanged.
                    if (schemeName.equalsIgnoreCase("Normal") || schemeName.equalsIgnoreCase("Seaside") || schemeName.equalsIgnoreCase("Meadow") || schemeName.equalsIgnoreCase("Festival") || schemeName.equalsIgnoreCase("Plateau")) {
                        schemeName = schemeName+ "Printer";
                    }
                    storedProcess.setParameterValue("_ODSSTYLE", schemeName);
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                return null;
            }
            // Called outside the try block because run handles its own exceptions and returns null
            // on failure.
            resultPackage = run(storedProcess, session);
        }

        if (resultPackage != null) {
            // get the pdf stream
            try {
                // Returns the first binary entry whose suffix is PDF in any letter case; text
                // entries are skipped because their name stays null.
                int numEntries = resultPackage.getEntries().length;
                for (int i = 0; i < numEntries; i++) {
                    // Determine which type of entry
                    EntryInterface entry = resultPackage.getEntry(i);
                    String name = null;
                    InputStream is = null;

                    if (entry instanceof BinaryFileEntryInterface) {
                        BinaryFileEntryInterface binaryFile = (BinaryFileEntryInterface) entry;
                        name = binaryFile.getName();
                        is = binaryFile.getInputStream();
                    }

                    // Determine the type of output
                    if ((name != null) && (is != null)) {
                        // A name without a dot gives lastIndexOf -1 and offset 0, so the whole
                        // name is compared; "out.pdf" gives suffix "PDF".
                        int offset = name.lastIndexOf('.') + 1;
                        String suffix = name.substring(offset).toUpperCase(); // convert suffix to upper case...

                        if (suffix.compareTo("PDF") == 0) {
                            return is;
                        }

                    }
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Gets the cached or newly resolved stored process from getStoredProcess and resets its output
     * parameters on every call. On failure it records _runtimeException and returns null, which
     * run and toPDF treat as not found.
     */
    private Object getSPFromURL(SessionContextInterface session, String sourceURL)
    {
        Object storedProcessObject = null;
        try {
            storedProcessObject = getStoredProcess();
            // The first kind takes plain parameter values; the package result type and the report
            // tagset destination are needed for processPackage to find an XML entry.
            if (storedProcessObject != null && storedProcessObject instanceof StoredProcessInterface) {
                StoredProcessInterface storedProcess = (StoredProcessInterface) getStoredProcess();
                storedProcess.setParameterValue("_RESULT", "PACKAGE");
                storedProcess.setParameterValue("_ODSDEST", "TAGSETS.SASREPORT12");
                storedProcess.setParameterValue("_GOPT_DEVICE", "ACTXIMG");
                // set _ODSSTYLE from the effective style scheme
                String schemeName = this.getEffectiveStyleScheme().getName();
                if (schemeName != null && schemeName.length() > 0) {
                    // Check if the scheme is report scheme then get its super scheme's name.
                    if (schemeName.equalsIgnoreCase("_ReportScheme_")) {
                        schemeName = this.getEffectiveStyleScheme().getSuperscheme().getName();
                    }
                    storedProcess.setParameterValue("_ODSSTYLE", schemeName);
                } 
                storedProcessObject = storedProcess;
            }
            else if (storedProcessObject != null && storedProcessObject instanceof StoredProcess2Interface) {
                StoredProcess2Interface storedProcess2 = (StoredProcess2Interface) getStoredProcess();
                // Workspace Server is type 2
                boolean isWorkspace = (storedProcess2.getServerType() == 2);
                PromptValuesInterface pv = storedProcess2.getPromptValues();
                // A workspace server gets PACKAGE_TO_REQUESTER; any other server type gets
                // PACKAGE_TO_ARCHIVE, with TEMPFILE as the archive path set on the next line.
                setHiddenParameterValue(pv, "_RESULT", (isWorkspace ? "PACKAGE_TO_REQUESTER" : "PACKAGE_TO_ARCHIVE"));
                setHiddenParameterValue(pv, "_ARCHIVE_PATH", "TEMPFILE");
                setHiddenParameterValue(pv, "_ODSDEST", "TAGSETS.SASREPORT12");
                setHiddenParameterValue(pv, "_GOPT_DEVICE", "ACTXIMG");
                // set _ODSSTYLE prompt from the effective style scheme
                String schemeName = this.getEffectiveStyleScheme().getName();
                if (schemeName != null && schemeName.length() > 0) {
                    // Check if the scheme is report scheme then get its super scheme's name.
                    if (schemeName.equalsIgnoreCase("_ReportScheme_")) {
                        schemeName = this.getEffectiveStyleScheme().getSuperscheme().getName();
                    }
                    setHiddenParameterValue(pv, "_ODSSTYLE", schemeName);
                }
                storedProcess2.setPromptValues(pv);
                storedProcessObject = storedProcess2;
            } else {
                // Reached when getStoredProcess returns null or an object of neither kind; the
                // message comes from the resource bundle, and the method still returns the
                // unusable object.
                _runtimeException = new Exception(RB.getStringResource("SASProcessSection.nometadata.ex.txt"));
            }

            return storedProcessObject;
        } catch (Exception e) {
            // Exceptions from resolving the stored process are recorded for getExceptions as well
            // as printed.
            _runtimeException = e;
            System.out.println(e.getMessage());
            return null;
        }
    }

    /**
     * Executes the first stored process kind synchronously and returns its result package, or null
     * on any failure. The entity's values, the session id and the metadata server location are
     * applied first.
     */
    private ResultPackageInterface run(StoredProcessInterface storedProcess, SessionContextInterface session)
    {
        // The counter is static, so every container in the JVM shares it; each execution gets a
        // distinct value that mergeModel appends to generated names.
        _uniqueCount++;

        try {
            // Apply the entity's parameter values to the stored process,
            // skipping values the stored process does not allow to be modified.
            if (_entity != null) {
                String[] attrNames = _entity.getAttributeGroup().getAttributeDescriptorNames(true);
                for (int i = 0; i < attrNames.length; i++) {
                    // entityKey is skipped because it belongs to the entity itself, not to the
                    // stored process parameters.
                    if (!attrNames[i].equals("entityKey")) {
                        boolean isModifiable = true;
                        AttributeDescriptorInterface adi = storedProcess.getAttributeDescriptor(attrNames[i]);
                        // A name the stored process has no descriptor for is still treated as
                        // modifiable and set.
                        if (adi != null)
                            isModifiable = adi.isModifiable();

                        if (isModifiable) {
                            String attrName = attrNames[i];
                            Object o = null;

                            // o is null at this point, so the entity's value is always read.
                            if (o == null)
                                o = _entity.getAttribute(attrName);

                            // There is one legacy property we need to convert
                            if (attrNames[i].equalsIgnoreCase("_GOPT_DEVICE") && o instanceof String) {
                                String s = (String) o;
                                if (s.equalsIgnoreCase("ACTIVEX"))
                                    o = new String("ACTXIMG");
                                else if (s.equalsIgnoreCase("JAVA"))
                                    o = new String("JAVAIMG");
                            }

                            // A null attribute value is not set, leaving the stored process's
                            // current value in place.
                            if (o != null) {
                                // An empty ArrayList gets one empty value as a place holder
                                if (o instanceof ArrayList) {
                                    ArrayList al = (ArrayList) o;
                                    if (al.size() == 0) {
                                        al.add(0, "");
                                    }
                                }
                                storedProcess.setAttribute(attrNames[i], o);
                            }
                        }
                    }
                }
            }

            boolean synch = true;

            // Returns null without recording an exception, so run sees no package and returns
            // false.
            if (storedProcess.getServer() == null)
                return null;

            // The result type is switched to 2 for this execution only and restored after the
            // execute call.
            int oldType = storedProcess.getResultType();
            storedProcess.setResultType(2);
            // Prefers the REMOTE_SESSION_ID attribute and falls back to the session's entity key
            // when it is absent.
            String sessionID = (String) session.getAttribute("REMOTE_SESSION_ID");
            if (sessionID == null)
                sessionID = session.getEntityKey();
            String server = storedProcess.getServer().getRepository().getHost();
            int port = storedProcess.getServer().getRepository().getPort();
            storedProcess.setParameterValue("SESSION_CONTEXT_ID", sessionID);
            storedProcess.setParameterValue("METASERVER", server);
            storedProcess.setParameterValue("METAPORT", Integer.toString(port));

            // The previous execution is destroyed and the cached log cleared, so readSASLog below
            // fetches this execution's log rather than the old one.
            if (_spExecutionInterface != null)
                _spExecutionInterface.destroy();
            _sasLog = null;
            _spExecutionInterface = storedProcess.execute(synch, null, false, null);

            storedProcess.setResultType(oldType);

            if (_spExecutionInterface.getStatus() == STATUS_EXCEPTION_OCCURRED || _spExecutionInterface.getStatus() == STATUS_SAS_EXCEPTION_OCCURRED) {
                _spExecutionInterface.getExceptions();
            }
            // Also fills the _sasLog cache, so later readSASLog calls return this text whatever
            // offset and line count they pass.
            String logLines = readSASLog(0, LOG_ALL_LINES);
            if (session != null) {
                LoggerInterface li = session.getLogger();
                if (li != null) {
                    // The log is written only when the session logger's priority equals 10000
                    // exactly.
                    if (li.getPriority() == 10000) {
                        li.debug(logLines);
                    }
                }
            }
            // Any status other than STATUS_COMPLETED_WITHOUT_EXCEPTION (3), including both
            // exception states, yields no package.
            if (_spExecutionInterface.getStatus() != STATUS_COMPLETED_WITHOUT_EXCEPTION)
                return null;
            return _spExecutionInterface.getResultPackage();

        } catch (Exception e) {
            _runtimeException = e;
            System.out.println(e.getMessage());
            return null;
        }
    }

    /**
     * Executes the second stored process kind, passing everything as hidden prompt values. Unlike
     * run it does not apply the entity, destroy an earlier execution or clear _sasLog; run's guard
     * means removeOutput, which does both, comes between two runs of one container.
     */
    private ResultPackageInterface run2(StoredProcess2Interface storedProcess2, SessionContextInterface session)
    {
        _uniqueCount++;

        try {
            boolean synch = true;

            if (storedProcess2.getServer() == null)
                return null;

            String sessionID = (String) session.getAttribute("REMOTE_SESSION_ID");
            if (sessionID == null)
                sessionID = session.getEntityKey();
            String server = storedProcess2.getServer().getRepository().getHost();
            int port = storedProcess2.getServer().getRepository().getPort();

            // Insert stored prompt values
            if (_promptValues != null)
                storedProcess2.setParameterValues(_promptValues);

            // set these as hidden prompt values
            PromptValuesInterface pv = storedProcess2.getPromptValues();
            setHiddenParameterValue(pv, "SESSION_CONTEXT_ID", sessionID);
            setHiddenParameterValue(pv, "METASERVER", server);
            setHiddenParameterValue(pv, "METAPORT", java.lang.Integer.toString(port));

            // The rolap option is set only for this execution; after execute it is reset to an
            // empty string and pushed back, so later runs start without it.
            if (_enableRolap)
                setHiddenParameterValue(pv, "_ODSOPTIONS", "options(rolap=\"on\")");

            // push the hidden values to the stored process before executing
            storedProcess2.setPromptValues(pv);
            _spExecutionInterface2 = storedProcess2.execute(synch, null, false, null);

            if (_enableRolap)
                setHiddenParameterValue(pv, "_ODSOPTIONS", ""); //Put it back to the default state

            storedProcess2.setPromptValues(pv);

            if (_spExecutionInterface2.getStatus() == STATUS_EXCEPTION_OCCURRED || _spExecutionInterface2.getStatus() == STATUS_SAS_EXCEPTION_OCCURRED) {
                LoggerInterface logger = ReportUtils.getElementLogger(this.getClass().getName());
                // only fetch the exceptions when debug logging is enabled
                if (logger.isDebugEnabled()) {
                    ExecutionException[] exceptions = _spExecutionInterface2.getExceptions();
                    logger.log(10000, exceptions[0].getMessage());
                    exceptions[0].printStackTrace();
                }
            }
            String logLines = readSASLog(0, LOG_ALL_LINES);
            if (session != null) {
                LoggerInterface li = session.getLogger();
                if (li != null) {
                    if (li.getPriority() == 10000) {
                        li.debug(logLines);
                    }
                }
            }
            // Only a clean completion returns the package; both exception states return null.
            if (_spExecutionInterface2.getStatus() == STATUS_COMPLETED_WITHOUT_EXCEPTION) {
                return _spExecutionInterface2.getResultPackage();
            }
            return null;
        } catch (Exception e) {
            _runtimeException = e;
            System.out.println(e.getMessage());
            return null;
        }
    }

    /**
     * Looks up the named prompt and creates a text prompt in the prompt group when none exists.
     * Only a mutable definition is changed, getting the value as its default and being marked
     * hidden; an existing non-mutable prompt is left as it is. Exceptions are printed and
     * swallowed, so callers carry on with the remaining values.
     */
    private void setHiddenParameterValue(PromptValuesInterface pv, String promptName, String promptValue)
    {
        try {
            PromptDefinitionInterface prompt = pv.getPromptDefinition(promptName, true);
            if (prompt == null) {
                prompt = new TextDefinition(promptName);
                pv.getPromptGroup().addPromptDefinition(prompt);
            }
            if (prompt instanceof MutablePromptDefinitionInterface) {
                ((MutablePromptDefinitionInterface) prompt).setDefaultValue(promptValue);
                ((MutablePromptDefinitionInterface) prompt).setHidden(true);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    // Reads package contents and merges into container
    private boolean processPackage(ResultPackageInterface resultPackage, boolean refresh, Locale locale)
    {
        boolean rc = true;

        try {
            LoggerInterface logger = ReportUtils.getElementLogger( this.getClass().getName() );
            // Iterate through all package entries
            int numEntries = resultPackage.getEntries().length;

            for (int i = 0; i < numEntries; i++) {
                // Determine which type of entry
                EntryInterface entry = resultPackage.getEntry(i);
                String name = null;
                InputStream is = null;

                // Text entries are only logged; setting is to null makes the suffix check below
                // skip them.
                if (entry instanceof TextFileEntryInterface) {
                    TextFileEntryInterface textFile = (TextFileEntryInterface) entry;
                    name = textFile.getName();
                    if (logger != null){
                        logger.log( 30000, "Ignoring Unexpected Text entry type in package: "+name );
                    }
                    is = null;
                } else if (entry instanceof BinaryFileEntryInterface) {
                    BinaryFileEntryInterface binaryFile = (BinaryFileEntryInterface) entry;
                    name = binaryFile.getName();
                    is = binaryFile.getInputStream();
                }

                // Determine the type of output
                if ((name != null) && (is != null)) {
                    int offset = name.lastIndexOf('.') + 1;
                    String suffix = name.substring(offset).toUpperCase(); // convert suffix to upper case...

                    if (suffix.compareTo("XML") == 0) {
                        FileCleanupInterface fci = FileCleanup.getInstance();
                        // The XML is copied to a temporary file from FileCleanup, and the report
                        // is read from that file.
                        File tempFile = fci.newTemporaryFile(1);
                        FileOutputStream fos = new FileOutputStream(tempFile);

                        int buffersize = 8192;
                        byte[] buffer = new byte[buffersize];

                        // Each read writes only the bytes actually read: a read of 3000 bytes into
                        // the 8192-byte buffer writes a 3000-byte copy, while a full read writes
                        // the whole buffer.
                        int data = is.read(buffer);
                        while (data != -1) {
                            if (data < buffersize) {
                                byte[] newbuffer = new byte[data];
                                System.arraycopy(buffer, 0, newbuffer, 0, data);
                                fos.write(newbuffer);
                            } else
                                fos.write(buffer);
                            data = is.read(buffer);
                        }
                        fos.close();

                        // Keeps the temp file in a holder that is passed to the XML reader.
                        TempFileHolderImpl holder = new TempFileHolderImpl(tempFile);

                        if (logger != null){
                            logger.log( 20000, "Wrote XML entry/now reading to/from file:"+tempFile.toString() );
                        }
                        ReportElement sasProcessOutput = XML.readReport(new FileInputStream(tempFile), false, holder, locale);
                        setReposEntryHolder(holder);

                        // Merge targetComponent and SAS Process output
                        if (logger != null){
                            logger.log( 20000, "Begin mergeModel for SAS process output:"+_label+" "+sasProcessOutput.getName()+" "+_sourceFile );
                        }
                        // With several XML entries, rc reflects the last merge. A thrown exception
                        // makes rc false.
                        rc = mergeModel(sasProcessOutput, refresh);
                    } else if ((suffix.compareTo("GIF") == 0) || (suffix.compareTo("PBM") == 0) || (suffix.compareTo("PPM") == 0) || (suffix.compareTo("JPG") == 0) || (suffix.compareTo("PNG") == 0)) {
                        if (logger != null){
                            logger.log( 30000, "Ignoring Unexpected graph entry type in package: "+name );
                        }
                    } else if ((suffix.compareTo("HTM") == 0) || (suffix.compareTo("HTML") == 0)) {
                        if (logger != null){
                            logger.log( 30000, "Ignoring Unexpected HTML entry type in package: "+name );
                        }
                    }
                }
            }
            if (logger != null){
                logger.log( 20000, "STP Package post-run processing finished." );
            }

        } catch (Exception e) {
            // Any failure while reading or merging makes the whole call return false, even if
            // earlier entries were merged.
            rc = false;
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * Takes a report read from the package and grafts its data, schemes, actions and sections into
     * this container and the owning report. It returns true only when every step completes; any
     * exception is printed and gives false.
     */
    private boolean mergeModel(ReportElement sasProcessOutput, boolean refresh)
    {
        boolean rc = false;
        try {
            // Obtain View
            View sasProcessView = null;
            // With _uniqueName "_sp<millis>_" and a count of 3, data named SALES becomes
            // SALES_sp<millis>_3, so repeated runs never clash with the report's own names or each
            // other.
            String nameModifier = _uniqueName + _uniqueCount;

            // Collect the generated data, sections and actions; data and scheme names
            // are renamed below to avoid clashes with the original report
            if (sasProcessOutput instanceof SASReport) {
                SASReport sasProcessReport = (SASReport) sasProcessOutput;
                _sasProcessData = sasProcessReport.getData();
                List schemes = sasProcessReport.getSchemes();
                // An empty or missing scheme list is stored as null, which the later steps test to
                // skip scheme work.
                _sasProcessSchemeList = (schemes == null || schemes.isEmpty()) ? null : new ArrayList(schemes);
                sasProcessView = sasProcessReport.getView();
                _sasProcessSectionList = sasProcessView.getSections();
                Actions actions = sasProcessReport.getActions();
                if (actions != null)
                    _sasProcessActionList = actions.getActionList();
            }

            List allElems = sasProcessView.getChildren();

            // If data set, rename and search for corresponding dataviews
            if (_sasProcessData != null) {
                List dataElems = _sasProcessData.getIQDataList();
                // Each IQData keeps its old name as the original name, and the view and every
                // DataViewElement that referenced the old name are renamed to match.
                for (int i = 0, n = dataElems.size(); i < n; i++) {
                    IQData iqd = (IQData) dataElems.get(i);
                    // rename IQData objects
                    String oldName = iqd.getName();
                    iqd.setName(oldName + nameModifier);
                    iqd.setOriginalName(oldName);

                    // rename view.datanames
                    String viewName = sasProcessView.getDataName();

                    // rename dataviewelement datanames
                    if (viewName != null && viewName.equals(oldName)) {
                        sasProcessView.setDataName(viewName + nameModifier);
                    }
                    // Called once per data element, so each element tree is searched again for
                    // every renamed name.
                    processDataViewChildren(allElems, oldName, nameModifier);
                }
            }

            // Rename each SASReport Scheme name objects
            if (_sasProcessSchemeList != null) {
                for (int i = 0, n = _sasProcessSchemeList.size(); i < n; i++) {
                    Scheme scheme = (Scheme) _sasProcessSchemeList.get(i);
                    String oldName = scheme.getName();
                    scheme.setName(oldName + nameModifier);
                    // Renames references in elements' style scheme names to match the renamed
                    // scheme.
                    processViewChildrenSchemes(allElems, oldName, nameModifier);
                }
            }
            // Point images at their entries in the result package
            if (_resultPackage != null){
                int numEntries = _resultPackage.getEntries().length;
                for (int i = 0; i < numEntries; i++) {
                    // Determine which type of entry
                    EntryInterface entry = _resultPackage.getEntry(i);
                    String name = null;

                    if (entry instanceof TextFileEntryInterface) {
                        TextFileEntryInterface textFile = (TextFileEntryInterface) entry;
                        name = textFile.getName();
                    } else if (entry instanceof BinaryFileEntryInterface) {
                        BinaryFileEntryInterface binaryFile = (BinaryFileEntryInterface) entry;
                        name = binaryFile.getName();
                    }

                    // An entry of neither type leaves name null, which throws here and ends the
                    // merge with false.
                    int offset = name.lastIndexOf('.') + 1;
                    String suffix = name.substring(offset).toUpperCase(); // convert suffix to upper case...

                    // Only image suffixes are matched; each one makes Image elements with the same
                    // file name point at the package entry.
                    if ((suffix.compareTo("GIF") == 0) || (suffix.compareTo("PBM") == 0) || (suffix.compareTo("PPM") == 0) || (suffix.compareTo("JPG") == 0) || (suffix.compareTo("PNG") == 0)) {
                        processImageChildren(allElems, name);
                    }
                }
            }    
        

            // Add Info To Target Component

            SASReport report = getSASReport();

            // Merge all schemes into SASReport
            if (_sasProcessSchemeList != null) {
                // Schemes are added after renaming, so the report holds the suffixed names that
                // the renamed elements refer to.
                report.getSchemes().addAll(_sasProcessSchemeList);
            }

            // Merge all actions into SASReport
            if (_sasProcessActionList != null) {
                Actions actions = report.getActions();
                // The report gets an Actions object only when there are actions to add.
                if (actions == null) {
                    actions = new Actions();
                    report.setActions(actions);
                }
                actions.getActionList().addAll(_sasProcessActionList);
            }

            // Merge all data into SASReport
            Data currData = report.getData();
            if (_sasProcessData != null) {
                if (currData == null) {
                    currData = new Data();
                    report.setData(currData);
                }

                // Kept in a field so removeOutput can later remove exactly these IQData objects
                // from the report's data.
                _sasProcessIQDataList = _sasProcessData.getIQDataList();

                for (int i = 0; i < _sasProcessIQDataList.size(); i++) {
                    IQData iqd = (IQData) _sasProcessIQDataList.get(i);
                    // Each generated IQData gets the holder that processPackage stored, which
                    // holds the temp file read for this output.
                    iqd.setReposEntryHolder(getReposEntryHolder());
                }
                List reportIQDataList = currData.getIQDataList();
                reportIQDataList.addAll(_sasProcessIQDataList);
            }

            // Convert the generated sections to containers and add them
            getVisualElements().addAll(convertSections());
            // On refresh, ContainerUpdater gets _oldElements, the visuals saved by the last
            // removeOutput; on a first run that field is still null.
            if (refresh) {
                // Do all the work necessary to synch up container with output from stored process
                ContainerUpdater cu = new ContainerUpdater(getSASReport());
                cu.updateContainer(_oldElements, this);
            }

            rc = true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        return rc;
    }

    // Converts a list of Sections to Containers
    private List convertSections()
    {
        List allSections = _sasProcessSectionList;
        for (int i = 0; i < allSections.size(); i++) {
            Container container = sectionToContainer((Section) allSections.get(i), false);
            _sasProcessContainerList.add(container);
        }
        return _sasProcessContainerList;
    }

    /**
     * Anything that is not a Header or Footer, null included, gets the name Body.
     */
    private static String bandContainerName(Object band)
    {
        if (band instanceof Header)
            return "Header";
        if (band instanceof Footer)
            return "Footer";
        return "Body";
    }

    // Converts a section band to a container
    private Container bandToContainer(Band band)
    {
        Container container = null;

        if (band != null && band.getVisualElements().size() > 0) {
            container = new Container();
            container.setName(bandContainerName(band));

            // set layout
            LayoutElement layout = band.getLayout();
            if (layout != null)
                container.setLayout((LayoutElement) ReportUtils.copyElement(layout));

            // Set attribute Extensions
            Enumeration names = band.getAttributeExtensions().propertyNames();
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                String value = band.getAttributeExtensions().getProperty(name);
                container.getAttributeExtensions().put(name, value);
            }

            // Set inline style if any
            if (band.containsInlineStyle()) {
                Style inlineStyle = band.getInlineStyle();
                container.setInlineStyle((Style) ReportUtils.copyElement(inlineStyle));
            }

            // Add children
            List children = container.getVisualElements();
            List bandChildren = band.getVisualElements();
            for (int i = 0; i < bandChildren.size(); i++) {
                VisualElement vis = (VisualElement) bandChildren.get(i);
                children.add(ReportUtils.copyElement(vis));
            }
        }
        return container;
    }

    // Converts a section to a container
    private Container sectionToContainer(Section section, boolean requireSASProcessContainer)
    {
        SASProcessSection sasSection = null;
        if (section instanceof SASProcessSection)
            sasSection = (SASProcessSection) section;

        Container container;
        // requireSASProcessContainer forces a SASProcessContainer for a plain section; that
        // container then has no source path, so its run returns true without doing anything.
        if (sasSection != null || requireSASProcessContainer) {
            SASProcessContainer sasContainer = new SASProcessContainer();
            container = sasContainer;
            if (sasSection != null)
                sasContainer.setFile(sasSection.getFile());
        } else
            container = new Container();

        container.setName(section.getName());

        // Set attribute Extensions
        Enumeration names = section.getAttributeExtensions().propertyNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            String value = section.getAttributeExtensions().getProperty(name);
            container.getAttributeExtensions().put(name, value);
        }

        // Set inline style if any
        if (section.containsInlineStyle()) {
            Style inlineStyle = section.getInlineStyle();

            // Remove page breaks after the section when WRS_PAGEBREAK_ACTION is "true"
            String pagebreakActionStr = System.getProperty( "WRS_PAGEBREAK_ACTION" );
            // The property is removed from the section's own style before the copy is taken, so
            // the section is changed too, not only the new container.
            if( "true".equalsIgnoreCase( pagebreakActionStr ))
            {
                inlineStyle.removeProperty( "pageBreakAfter" );
            }

            container.setInlineStyle((Style) ReportUtils.copyElement(inlineStyle));
        }

        Container child = bandToContainer(section.getHeader());
        List children = container.getVisualElements();
        if (child != null)
            children.add(child);
        child = bandToContainer(section.getBody());
        if (child != null)
            children.add(child);

        // Process all descendant sections
        List sections = section.getSections();
        for (int i = 0; i < sections.size(); i++) {
            Section childSection = (Section) sections.get(i);
            // Nested sections are converted recursively, each getting a plain or process container
            // by its own type.
            children.add(sectionToContainer(childSection, false));
        }

        child = bandToContainer(section.getFooter());
        if (child != null)
            container.getVisualElements().add(child);

        return container;
    }

    /**
     * Renames data references from oldName to oldName plus the modifier. Only non-visual elements
     * are descended into, so children of a visual element are not searched.
     */
    private void processDataViewChildren(List allElems, String oldName, String nameModifier)
    {
        DataViewElement dvElem;
        int m = allElems.size();
        for (int j = 0; j < m; j++) {
            ReportElement elem = ((ReportElement) allElems.get(j));

            // Check to see if it is a view element and replace the corresponding data id...
            if (elem instanceof DataViewElement) {
                dvElem = (DataViewElement) elem;
                String dvName = dvElem.getDataName();
                if (dvName != null) {
                    if (dvName.equals(oldName)) {
                        dvElem.setDataName(dvName + nameModifier);
                    }
                }
            }

            // recurse into non-visual children only
            if (!(elem instanceof VisualElement))
                processDataViewChildren(elem.getChildren(), oldName, nameModifier);
        } // next elem
    }

    /**
     * Same walk as processDataViewChildren, but matching style scheme names on visual elements.
     */
    private void processViewChildrenSchemes(List allElems, String oldName, String nameModifier)
    {
        VisualElement vElem;
        int m = allElems.size();
        for (int j = 0; j < m; j++) {
            ReportElement elem = ((ReportElement) allElems.get(j));

            // Check to see if it is a visual element and replace the corresponding scheme name...
            if (elem instanceof VisualElement) {
                vElem = (VisualElement) elem;
                String vName = vElem.getStyleSchemeName();
                if (vName != null) {
                    if (vName.equals(oldName)) {
                        vElem.setStyleSchemeName(vName + nameModifier);
                    }
                }
            }

            // recurse into non-visual children only
            if (!(elem instanceof VisualElement))
                processViewChildrenSchemes(elem.getChildren(), oldName, nameModifier);
        } // next elem
    }

    private void processImageChildren(List allElems, String oldName)
    {
        ReportElement elem;
        int m = allElems.size();
        for (int j = 0; j < m; j++) {
            elem = ((ReportElement) allElems.get(j));

            // Check to see if it is an image and point it at the package entry...
            if (elem instanceof Image) {
                Image imageElem = (Image) elem;
                String imagePath = imageElem.getFile();
                if (imagePath != null) {
                    int lastSlash = imagePath.lastIndexOf('/');
                    int lastBSlash = imagePath.lastIndexOf('\\');
                    int lastSep;
                    if (lastSlash > lastBSlash)
                        lastSep = lastSlash;
                    else
                        lastSep = lastBSlash;

                    String fileName = imagePath.substring(lastSep + 1);
                    if (fileName.equals(oldName)) {
                        imageElem.setFile("SASPKG://" + oldName);
                    }
                }
            }

            // recurse into non-visual children only
            if (!(elem instanceof VisualElement))
                processImageChildren(elem.getChildren(), oldName);
        } // next elem
    }

    /**
     * Held until getPromptValues or run2 applies it to the second stored process kind.
     */
    public void setPromptValues(PromptValuesInterface promptValues)
    {
        _promptValues = promptValues;
    }

    @Override
    public PromptValuesInterface getPromptValues()
    {
        try {
            getStoredProcess();
            if (_storedProcess2 == null)
                return null;

            if (_entity != null) {
                PromptValuesInterface promptsFromEntity = EntityConverter.DEFAULT_INSTANCE.newPromptValues(_entity, new Log4JFactory());
                // Convert the entity into prompt values; _entity is cleared
                // so the prompt values are not recreated from it again
                _storedProcess2.setParameterValues(promptsFromEntity);
                _entity = null;
            }
            if (_promptValues != null)
                _storedProcess2.setParameterValues(_promptValues);
            _promptValues = _storedProcess2.getPromptValues();
            return _promptValues;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the field as it stands without resolving the stored process.
     */
    public PromptValuesInterface getPromptValuesForSerialization()
    {
        return _promptValues;
    }

    /**
     * Used by run for the first stored process kind; getPromptValues converts it once for the
     * second kind and clears it.
     */
    public void setEntity(EntityInterface entity)
    {
        _entity = entity;
    }

    /**
     * Creates an empty entity when none exists and, for the first stored process kind, brings its
     * attribute descriptors in line with the stored process parameters. If the entity has A and B
     * and the process has B and C, A is removed, C is added and B's flags and default are updated.
     * Errors are printed and the entity is returned as far as it got.
     */
    public EntityInterface getEntity()
    {
        AttributeDescriptorInterface[] tempAttribArray = null;

        // Return the in memory entity
        if (_entity == null)
            _entity = new Entity();

        Object storedProcessObject;

        try {
            storedProcessObject = getStoredProcess();
            // With no stored process or with the second kind, the entity is returned without any
            // synchronisation.
            if (storedProcessObject == null || storedProcessObject instanceof StoredProcess2Interface)
                return _entity;

            StoredProcessInterface storedProcess = (StoredProcessInterface) storedProcessObject;
            tempAttribArray = storedProcess.getParameters();
            AttributeGroupInterface attrGroup = _entity.getAttributeGroup();

            // An entity without an attribute group is returned unchanged.
            if (attrGroup != null) {
                // remove attributes the stored process no longer has
                AttributeDescriptorInterface[] attrDescriptors = _entity.getAttributeDescriptors();
                // entityKey is never removed; every other descriptor without a matching parameter
                // name is removed.
                for (int i = attrDescriptors.length - 1; i >= 0; i--) {
                    if (!attrDescriptors[i].getName().equals("entityKey")) {
                        boolean found = false;
                        for (int j = 0; j < tempAttribArray.length; j++) {
                            if (tempAttribArray[j].getName().equals(attrDescriptors[i].getName())) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            attrGroup.removeAttributeDescriptor(attrDescriptors[i].getName(), true);
                        }
                    }
                }

                // set the standard properties
                for (int i = 0; i < tempAttribArray.length; i++) {
                    AttributeDescriptorInterface spAttr = tempAttribArray[i];

                    // handle case where attribute groups may be merged
                    AttributeDescriptorInterface serAttr = attrGroup.getAttributeDescriptor(spAttr.getName(), true);

                    // Add this parameter to the entity
                    if (serAttr == null) {
                        attrGroup.addAttributeDescriptor(spAttr, -1);
                    } else {
                        // check if same attribute type for an existing property
                        AttributeTypeInterface serType = serAttr.getType();
                        AttributeTypeInterface spType = spAttr.getType();
                        int serSQLType = serType.getSQLType();
                        int spSQLType = spType.getSQLType();

                        // When the SQL types differ, the stored process descriptor is added as for
                        // a missing one instead of updating the existing descriptor.
                        if (serSQLType != spSQLType) {
                            attrGroup.addAttributeDescriptor(spAttr, -1);
                        } else {
                            // add changes
                            serAttr.setExpert(spAttr.isExpert());
                            serAttr.setModifiable(spAttr.isModifiable());
                            serAttr.setProperty(spAttr.isProperty());
                            serAttr.setRequired(spAttr.isRequired());
                            serAttr.setVisible(spAttr.isVisible());
                            // A default is copied only when the stored process has one set, so a
                            // default already on the entity is not replaced by an unset value.
                            if (spAttr.isDefaultValueHasBeenSet()) {
                                serAttr.setDefault(spAttr.getDefault());
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        return _entity;
    }

    /**
     * Returns the cached object of either kind, or resolves the source path to a stored process on
     * a server. Nothing is cached when the lookup finds no metadata, so later calls try again.
     */
    public Object getStoredProcess() throws RemoteException, ServiceException
    {

        if (_sourceFile == null)
            return null;

        if (_storedProcess != null)
            return _storedProcess;

        if (_storedProcess2 != null)
            return _storedProcess2;

        SASReport report = getSASReport();
        SessionContextInterface session = report.getSession();
        String newfilepath = null;
        String serverName = null;

        PathUrl URL;
        try {
            // A path PathUrl cannot parse is used as a plain path, and serverName then stays null.
            URL = new PathUrl(_sourceFile);
            newfilepath = URL.getAbsolutePath();
            serverName = URL.getServer();
        } catch (IllegalArgumentException iae) {
            newfilepath = _sourceFile;
        }

        List allServ = session.getUserContext().getServers();
        ServerInterface server = null;

        // The server is matched by name ignoring case; with no match or no server name, the first
        // server in the user context is used.
        if (serverName != null) {
            ServerInterface thisServer;
            Iterator serverIterator = allServ.iterator();

            while (serverIterator.hasNext()) {
                thisServer = (ServerInterface) serverIterator.next();
                if (serverName.equalsIgnoreCase(thisServer.getName())) {
                    server = thisServer;
                    break;
                }
            }
        }

        if (server == null)
            server = (ServerInterface) allServ.get(0);

        if (server == null)
            return null;

        PathUrl rootPath = server.getRootFolder().getPathUrl();

        // The path is resolved under the chosen server's root folder.
        PathUrl path = new PathUrl(rootPath, newfilepath);

        StoredProcess metadata = (StoredProcess) server.getObjectByPath(path);

        if (metadata != null) {
            try {
                // The second kind is tried first; if the call or the cast throws, the first kind
                // is created with the session instead, so only one of the two cache fields is set.
                _storedProcess2 = (StoredProcess2Interface) metadata.newServiceObject();
                return _storedProcess2;
            } catch (Exception e) {
                _storedProcess = metadata.newServiceObject(session);
                return _storedProcess;
            }
        }

        return null;
    }
    
    @Override
    public ResultPackageInterface getResultPackage()
    {
        return _resultPackage;
    }
    
    @Override
    public void setResultPackage(ResultPackageInterface resultPackage)
    {
        _resultPackage = resultPackage;
    }

    // removes generated elements
    @Override
    public void removeOutput()
    {
        if (!_hasBeenRun)
            return; // don't do anything if the proc hasn't been run

        //populate the lists that would have been there if we ran the proc but didn't. 
        if(_sasProcessContainerList==null || _sasProcessContainerList.size()==0){
            // When no generated containers are recorded, the lists are rebuilt from this
            // container's children before anything is removed.
            findGeneratedElements();
        }
        
        // keep the current visual elements in _oldElements
        _oldElements = new SASProcessContainer();
        List visuals = getVisualElements();
        SASReport report = getSASReport();
        // Remove all generated actions
        Actions actions = report.getActions();
        if (actions != null) {
            List al = actions.getActionList();
            if (al != null) {
                // Actions are found only on image map areas of this container's direct visual
                // elements, not in nested containers.
                List gen = findGeneratedActions(visuals);
                if (gen != null) {
                    al.removeAll(gen);
                }
            }
        }

            for (int i = 0; i < visuals.size(); i++) {
                _oldElements.getVisualElements().add(visuals.get(i));
            }

        // Release and remove the generated schemes
        if (_sasProcessSchemeList != null) {
            Iterator iter = _sasProcessSchemeList.iterator();
            while (iter.hasNext()) {
                Scheme scheme = (Scheme) iter.next();
                // CSS schemes are released before being removed from the report.
                if (scheme instanceof CSSScheme) {
                    ((CSSScheme) scheme).release();
                }
                report.getSchemes().remove(scheme);
            }
        }

        // Remove all Data
        if (_sasProcessData != null) {
            Data currData = report.getData();
            if (currData != null) {
                List reportIQDataList = currData.getIQDataList();
                // Removes only the IQData recorded during the merge or rebuilt by
                // findGeneratedElements.
                reportIQDataList.removeAll(_sasProcessIQDataList);
            }
        }

        // Remove all generated containers
        getVisualElements().removeAll(_sasProcessContainerList);
        // Cleared so the next convertSections starts from an empty list.
        _sasProcessContainerList.clear();

        // Release the executions
        destroy();

        // Remove Log
        _sasLog = null;
        // Reset last so run can execute again.
        _hasBeenRun = false;
    }

    /**
     * Rebuilds the generated lists from the current tree: every Container child counts as
     * generated, and data and schemes are those the report holds under names referenced by those
     * containers' children or this container's visuals.
     */
    private void findGeneratedElements()
    {
        if(_sasProcessContainerList==null){
            _sasProcessContainerList = new ArrayList();
        }
        List children = getChildren();
        for(int i=0; i<children.size(); i++){
            Object o = children.get(i);
            if(o instanceof Container){
                _sasProcessContainerList.add(o);
            }
        }
        ArrayList allElems = new ArrayList();
        for(int i=0; i<_sasProcessContainerList.size(); i++){
            Container container = (Container)_sasProcessContainerList.get(i);
            allElems.addAll(container.getChildren());
        }
        allElems.addAll(getVisualElements());
        findGeneratedDataElements(allElems);
        if(_sasProcessIQDataList!=null){
            _sasProcessData = new Data();
            _sasProcessData.getIQDataList().addAll(_sasProcessIQDataList);
        }
        findGeneratedSchemeElements(allElems);
    }
    
    /**
     * Looks up each DataViewElement's data name in the report and records the match. A name
     * referenced twice adds the same IQData twice; containers and non-visual elements are
     * descended into.
     */
    private void findGeneratedDataElements(List allElems)
    {
        DataViewElement dvElem;
        int m = allElems.size();
        for (int j = 0; j < m; j++) {
            ReportElement elem = ((ReportElement) allElems.get(j));

            // Check to see if it is a view element
            if (elem instanceof DataViewElement) {
                dvElem = (DataViewElement) elem;
                String dvName = dvElem.getDataName();
                    Object o = findDataElementByName(dvName);
                    if (o != null) {
                        if(_sasProcessIQDataList == null)
                            _sasProcessIQDataList = new ArrayList();
                        _sasProcessIQDataList.add(o);
                    }
            }

            // recurse into containers and non-visual children
            if (elem instanceof Container || !(elem instanceof VisualElement))
                findGeneratedDataElements(elem.getChildren());
        } // next elem
        
    }
    
    /**
     * Collects the non-null action of every area in each direct Image's image map.
     */
    private List findGeneratedActions(List visuals)
    {
        List actions = new ArrayList();

        for (int i = 0; i < visuals.size(); i++) {
            VisualElement ve = (VisualElement) visuals.get(i);
            if (ve instanceof Image) {
                Image image = (Image) ve;
                if (image.getImageMap() != null) {
                    List areas = image.getImageMap().getAreaList();
                    for (int j = 0; j < areas.size(); j++) {
                        Area area = (Area) areas.get(j);
                        Object action = area.getAction();
                        if (action != null) {
                            actions.add(action);
                        }
                    }
                }
            }
        }
        return actions;
    }

    /**
     * Returns the first IQData whose name equals dvName exactly; a null name matches nothing.
     */
    private Object findDataElementByName(String dvName)
    {
        Data reportData = getSASReport().getData();
        if (reportData != null) {
            List dataElems = reportData.getIQDataList();
            for (int i = 0; i < dataElems.size(); i++) {
                IQData dataElem = (IQData) dataElems.get(i);
                if (dataElem.getName().equals(dvName)){
                    return dataElem;
                }
            }
        }
        return null;
    }
    
    /**
     * Same walk as findGeneratedDataElements, collecting schemes by the style scheme names of
     * visual elements.
     */
    private void findGeneratedSchemeElements(List allElems)
    {
        VisualElement vElem;
        int m = allElems.size();
        for (int j = 0; j < m; j++) {
            ReportElement elem = ((ReportElement) allElems.get(j));

            // Check to see if it is a visual element
            if (elem instanceof VisualElement) {
                vElem = (VisualElement) elem;
                String vName = vElem.getStyleSchemeName();
                    Object o = findSchemeElementByName(vName);
                    if (o != null) {
                        if(_sasProcessSchemeList == null)
                            _sasProcessSchemeList = new ArrayList();
                        _sasProcessSchemeList.add(o);
                    }
            }

            // recurse into containers and non-visual children
            if (elem instanceof Container || !(elem instanceof VisualElement))
                findGeneratedSchemeElements(elem.getChildren());
        } // next elem
        
    }

    /**
     * Returns the first report scheme whose name equals the given name exactly, or null.
     */
    private Object findSchemeElementByName(String dvName)
    {
        List schemeElems = getSASReport().getSchemes();
        for (int i = 0; i < schemeElems.size(); i++) {
            Scheme schemeElem = (Scheme) schemeElems.get(i);
            if (schemeElem.getName().equals(dvName)){
                return schemeElem;
            }
        }
        return null;
    }

    /**
     * Returns a new list, empty when removeOutput has never run.
     */
    public List getOldGeneratedElements()
    {
        List oldElements = new ArrayList();
        if (_oldElements != null)
            oldElements.addAll(_oldElements.getVisualElements());
        return oldElements;
    }

    public EntityInterface getEntityForSerialization()
    {
        return _entity;
    }

    public void setSerialize(boolean serialize)
    {
        _serialize = serialize;
    }

    public boolean isSerialize()
    {
        return _serialize;
    }

    /**
     * These getters return the live fields, so changes to the returned lists change this
     * container's state.
     */
    public List getGeneratedSections()
    {
        return _sasProcessSectionList;
    }

    public List getGeneratedContainers()
    {
        return _sasProcessContainerList;
    }

    public Data getGeneratedData()
    {
        return _sasProcessData;
    }

    public List getGeneratedSchemes()
    {
        return _sasProcessSchemeList;
    }

    @Override
    public boolean hasBeenRun()
    {
        return _hasBeenRun;
    }

    @Override
    public void destroy()
    {
        try {
            if (_spExecutionInterface != null) {
                _spExecutionInterface.destroy();
                _spExecutionInterface = null;
            }
            if (_spExecutionInterface2 != null) {
                _spExecutionInterface2.destroy();
                _spExecutionInterface2 = null;
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * A recorded runtime exception takes precedence and gives one message. Otherwise each
     * execution exception is reduced to its innermost cause's message, the first kind before the
     * second; with no execution at all an IllegalStateException is thrown.
     */
    @Override
    public String[] getExceptions() throws RemoteException
    {
        if (_runtimeException != null) {
            String [] exceptionString = new String[1];
            Exception e = _runtimeException;
            while (e.getCause() != null)
                e = (Exception) e.getCause();
            exceptionString[0] = e.getMessage();
            return exceptionString;
        }
        if (_spExecutionInterface != null) {
            ExecutionException[] ee = _spExecutionInterface.getExceptions();
            int arraySize = ee.length;
            String[] exceptionString = new String[arraySize];

            for (int i = 0; i < arraySize; i++) {
                Exception e = ee[i];
                while (e.getCause() != null)
                    e = (Exception) e.getCause();
                exceptionString[i] = e.getMessage();
            }
            return exceptionString;
        } else if (_spExecutionInterface2 != null) {
            ExecutionException[] ee = _spExecutionInterface2.getExceptions();
            int arraySize = ee.length;
            String[] exceptionString = new String[arraySize];

            for (int i = 0; i < arraySize; i++) {
                Exception e = ee[i];
                while (e.getCause() != null)
                    e = (Exception) e.getCause();
                exceptionString[i] = e.getMessage();
            }
            return exceptionString;
        } else
            throw new IllegalStateException();
    }

    /**
     * Returns null when a runtime exception was recorded. The first read is cached in _sasLog, so
     * later calls return it whatever offset and maxLines they pass until run or removeOutput
     * clears it.
     */
    @Override
    public String readSASLog(int offset, int maxLines) throws RemoteException, IllegalStateException, TransportException
    {
        if (_runtimeException != null)
            return null;
        if (_spExecutionInterface != null) {
            if (_sasLog == null)
                _sasLog = _spExecutionInterface.readSASLog(offset, maxLines);
            return _sasLog;
        } else if (_spExecutionInterface2 != null) {
            if (_sasLog == null)
                _sasLog = _spExecutionInterface2.readSASLog(offset, maxLines);
            return _sasLog;
        } else
            throw new IllegalStateException();
    }

    /**
     * Delegates to whichever execution exists, the first kind before the second; with none it
     * throws IllegalStateException.
     */
    @Override
    public int getSASConditionCode() throws RemoteException
    {
        if (_spExecutionInterface != null)
            return _spExecutionInterface.getSASConditionCode();
        else if (_spExecutionInterface2 != null)
            return _spExecutionInterface2.getSASConditionCode();
        else
            throw new IllegalStateException();
    }

    /**
     * A recorded runtime exception maps to STATUS_STOREDPROCESS_NOT_FOUND (1002) before either
     * execution is asked for its status.
     */
    @Override
    public int getStatus() throws RemoteException
    {
        if (_runtimeException != null)
            return SASProcessContainer.STATUS_STOREDPROCESS_NOT_FOUND;
        if (_spExecutionInterface != null)
            return _spExecutionInterface.getStatus();
        else if (_spExecutionInterface2 != null)
            return _spExecutionInterface2.getStatus();
        else
            throw new IllegalStateException();
    }

    public boolean isEnableRolap()
    {
        return _enableRolap;
    }

    public void setEnableRolap(boolean enableRolap)
    {
        this._enableRolap = enableRolap;
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList(children, _parameters);
        appendToList(children, _sasProcessContainerList);
        appendToList(children, _sasProcessData);
        appendToList(children, _sasProcessIQDataList);
        appendToList(children, _sasProcessSchemeList);
        appendToList(children, _sasProcessSectionList);
        return children;
    }

    private SASProcessParameterAttributes _parameters = new SASProcessParameterAttributes();
    /**
     * Starts empty rather than null; convertSections and removeOutput rely on it being a list.
     */
    private List _sasProcessContainerList = new ArrayList(); // generated containers
    private Data _sasProcessData = null; // generated data
    private List _sasProcessIQDataList = null; // generated IQData
    private List _sasProcessSchemeList = null; // generated schemes
    private List _sasProcessSectionList = null; // generated sections
    private List _sasProcessActionList = null; // generated actions
    /**
     * Changed only through setSourceFile, which also clears the caches that depend on it.
     */
    private String _sourceFile;
    /**
     * Set by run after an execution attempt and reset by removeOutput.
     */
    public boolean _hasBeenRun = false;
    private EntityInterface _entity = null;
    /**
     * At most one of the two stored process caches is filled by getStoredProcess; setSourceFile
     * clears both.
     */
    private StoredProcessInterface _storedProcess = null;
    private StoredProcess2Interface _storedProcess2 = null;

    /**
     * Computed once when the class loads from the current time in milliseconds; with _uniqueCount
     * it forms the suffix for generated names.
     */
    private static String _uniqueName = "_sp" + (Calendar.getInstance().getTimeInMillis()) + "_";
    private static long _uniqueCount = 0;
    private ResultPackageInterface _resultPackage;
    private boolean _serialize = true;

    /**
     * Each handle stays open after a run so status, log and exception queries can reach it, until
     * destroy releases it.
     */
    private ExecutionInterface _spExecutionInterface = null;
    private Execution2Interface _spExecutionInterface2 = null;
    /**
     * Holds the latest failure found before or around execution; getStatus, getExceptions and
     * readSASLog check it first.
     */
    private Exception _runtimeException = null;

    private String _sasLog;

    private SASProcessContainer _oldElements;

    private String _label; // used in log messages

    private PromptValuesInterface _promptValues;

    private boolean _enableRolap = false;

    /**
     * Compared against the status an execution reports; 1002 is returned only by getStatus for a
     * recorded runtime exception.
     */
    public static final int STATUS_COMPLETED_WITHOUT_EXCEPTION = 3;
    public static final int STATUS_DESTROYED = 5;
    public static final int STATUS_EXCEPTION_OCCURRED = 4;
    public static final int STATUS_EXECUTING = 1;
    public static final int STATUS_SAS_EXCEPTION_OCCURRED = 2;
    public static final int STATUS_STOREDPROCESS_NOT_FOUND = 1002;
    /**
     * Passed to readSASLog as the line count after each execution.
     */
    public static final int LOG_ALL_LINES = -1;
    public static final int LOG_FORMAT_TEXT = 1;
    public static final int LOG_FORMAT_HTML = 2;

    /**
     * Same key that run and run2 read from the session as a literal.
     */
    public static final String REMOTE_SESSION_ID = "REMOTE_SESSION_ID";

}
