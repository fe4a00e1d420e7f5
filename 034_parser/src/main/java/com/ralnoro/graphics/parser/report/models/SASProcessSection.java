/*
 * Runs a stored process found by path and merges its packaged report output into the enclosing
 * report as children of this section. getStoredProcess resolves the path against a server's
 * metadata and caches a second- or first-generation service object. getSPFromURL sets the output
 * parameters, and run or run2 add session and metadata-server details and execute synchronously.
 * processPackage then parses each XML entry and hands the parsed report to mergeModel, which gives
 * data and scheme names a per-run suffix, re-points references and images, and adds everything to
 * the report; removeOutput undoes this. A section runs once until removeOutput resets it, and
 * failures are kept in _runtimeException for getExceptions and getStatus rather than thrown.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeGroupInterface;
import com.ralnoro.entities.AttributeTypeInterface;
import com.ralnoro.entities.Entity;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.entities.persist.EntityConverter;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.IQData;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This section retrieves the output from a stored process, and merges it as
 * sections as part of the report.
 *
 * @see Section
 */
public class SASProcessSection extends Section implements ISASProcess, SASProcessExecutionInterface, PromptedElementInterface {
  /*---------- Constants ----------*/
  
  public static final int LOG_ALL_LINES = -1;
  public static final int LOG_FORMAT_HTML = 2;
  public static final int LOG_FORMAT_TEXT = 1;
  /**
   * Status codes compared with the value returned by an execution's getStatus; only
   * STATUS_COMPLETED_WITHOUT_EXCEPTION (3) lets run and run2 return a result package.
   */
  public static final int STATUS_COMPLETED_WITHOUT_EXCEPTION = 3;
  public static final int STATUS_DESTROYED = 5;
  public static final int STATUS_EXCEPTION_OCCURRED = 4;
  public static final int STATUS_EXECUTING = 1;
  public static final int STATUS_SAS_EXCEPTION_OCCURRED = 2;
  /**
   * No execution reports this code: getStatus returns it whenever _runtimeException is set,
   * whatever that exception was, from a failed lookup to a parameter error.
   */
  public static final int STATUS_STOREDPROCESS_NOT_FOUND = 1002;
  
  /*---------- Member fields ----------*/
  
  private SASProcessParameterAttributes _parameters = new SASProcessParameterAttributes();
  

  /**
   * Data, IQData entries, schemes and sections from the last merged output; mergeModel fills them
   * and removeOutput uses them to take those items back out of the report, rebuilding them through
   * findGeneratedElements when the section list is missing.
   */
  private Data _sasProcessData = null;
  private List/*<IQData>*/ _sasProcessIQDataList = null;
  
  private List/*<Scheme>*/ _sasProcessSchemeList = null;
  private List/*<ReportElement>*/ _sasProcessSectionList = null;
  
  private boolean _serialize = true;
  private String _file;
  /**
   * Set by run(Locale) once a stored process was found and executed, even when no package came
   * back, and cleared only by removeOutput; while set, run returns false without executing.
   */
  public boolean _hasBeenRun = false;
  /**
   * Parameter values for the first-generation interface: run copies them onto the process, and
   * getPromptValues converts them into prompt values once and then drops them.
   */
  private EntityInterface _entity = null;
  /**
   * Cache filled by getStoredProcess; at most one of the two is set there, and setFile clears both
   * so the next lookup resolves the new path.
   */
  private StoredProcessInterface _storedProcess = null;
  private StoredProcess2Interface _storedProcess2 = null;
  /**
   * Class-wide prefix built once when the class loads; with the static counter, which every run
   * and run2 call on any instance increments, it forms the suffix mergeModel appends, e.g. "_sp" +
   * load-time millis + "_3" after the third such call.
   */
  private static String _uniqueName = "_sp" + Calendar.getInstance().getTimeInMillis() + "_";
  private static int _uniqueCount = 0;
  private ResultPackageInterface _resultPackage;
  private ExecutionInterface _spExecutionInterface = null;
  private Execution2Interface _spExecutionInterface2 = null;
  /**
   * Failure from lookup, parameter setup or execution; while non-null, readSASLog returns null,
   * getStatus reports STATUS_STOREDPROCESS_NOT_FOUND and getExceptions reports only its root
   * cause.
   */
  private Exception _runtimeException = null;
  /**
   * Log text cached by readSASLog; after the first fetch, callers get this copy whatever flag or
   * line limit they pass.
   */
  private String _sasLog;
  
  /**
   * Prompt values for the second-generation interface; run2 and getPromptValues apply them to the
   * process, and getPromptValues replaces them with the process's full prompt set.
   */
  private PromptValuesInterface _promptValues;
  
  /**
   * When true, run2 passes a ROLAP option through the hidden _ODSOPTIONS parameter for a single
   * execution.
   */
  private boolean _enableRolap = false;
  
  /**
   * Creates a new <code>SASProcessSection</code> instance.
   */
  public SASProcessSection() {
    super();
    // With no path, run returns true without doing anything until setFile supplies one.
    this._file = null;
  }

  /**
   * Sets the SAS program to run on the server.
   *
   * @param file the SAS program to run.
   */
  public void setFile(String file) {
    // An unchanged path keeps the cached service object, entity and prompt values; any other path
    // drops them, so getStoredProcess resolves the new process and old parameters are not applied
    // to a different one.
    if(Util.equal(this._file,file)){
      return;
    }
    this._file = file;
    
    this._storedProcess = null;
    this._storedProcess2 = null;
    this._entity = null;
    this._promptValues = null;
  }

  public String getFile() {
    return this._file;
  }

  /**
   * Retrieves parameter values.
   *
   * @return parameter values.
   */
  public SASProcessParameterAttributes getParameters() {
    return this._parameters;
  }

  /**
   * Sets parameter values.
   *
   * @param parameters new parameter values.
   */
  public void setParameters(SASProcessParameterAttributes parameters) {
    this._parameters = parameters;
    // The parameters get this section as their parent; a null value is stored without that
    // back-reference.
    if (parameters != null) {
      parameters.setParent(this);
    }
  }

  /**
   * Runs SASProcess and merges the output into the parent SASReport.
   *
   * @return <code>true</code> if the SAS Process has successfully run
   */
  public boolean run() {
    // The report's locale is used for parsing the output, falling back to the JVM default when the
    // report has none.
    SASReport report = getSASReport();
    Locale locale = report.getLocale();
    if (locale == null) {
      locale = Locale.getDefault();
    }
    return run(locale);
  }
  
  /**
   * Executes and merges once. Returns true without doing anything when no path is set, and false
   * when already run, when there is no session, when lookup or setup fails, or when execution
   * yields no package. Otherwise returns the result of processPackage.
   */
  public boolean run(Locale locale) {
   
    // validate state
    if ((this._file == null) || (this._file.length() == 0)) {
      return true;
    }

    boolean rc = false;

    if (this._hasBeenRun) {
      return false;
    }
    
    // Clearing the previous failure first makes getStatus and getExceptions reflect only this
    // attempt.
    this._runtimeException = null;
    
    Object storedProcessObject = null;
    StoredProcessInterface storedProcess = null;
    StoredProcess2Interface storedProcess2 = null;
    ResultPackageInterface resultPackage = null;

    // Get the session.
    SASReport report = getSASReport();
    SessionContextInterface session = report.getSession();

    if (session != null) {
      // getSPFromURL also fills in the output parameters; with no session nothing is looked up and
      // the method returns false.
      storedProcessObject = getSPFromURL(session, this._file);
    }
    
    if (storedProcessObject != null) {
      try {
        if (storedProcessObject instanceof StoredProcessInterface) {
          storedProcess = (StoredProcessInterface) storedProcessObject;
          // Output is requested in UTF-8 in both cases: directly on the first-generation
          // interface, and as a hidden prompt on the second.
          storedProcess.setParameterValue("_ENCODING", "UTF-8");
        }
        else if (storedProcessObject instanceof StoredProcess2Interface) {
          storedProcess2 = (StoredProcess2Interface) storedProcessObject;
          // A second-generation process that can't return a package is rejected before execution;
          // the exception goes to _runtimeException and run returns false.
          if (!storedProcess2.isPackageCapable()) {
            throw new Exception(RB.getStringResource("SASProcessSection.notpackage.ex.txt"));
          }
          
          PromptValuesInterface pv = storedProcess2.getPromptValues();
          setHiddenParameterValue(pv, "_ENCODING", "UTF-8");
          storedProcess2.setPromptValues(pv);
        }
      }
      catch (Exception e) {
        
        this._runtimeException = e;
        System.out.println(e.getMessage());
        return false;
      }
      
      if (storedProcessObject instanceof StoredProcessInterface) {
        resultPackage = run(storedProcess, session);
      }
      else if (storedProcessObject instanceof StoredProcess2Interface) {
        resultPackage = run2(storedProcess2, session);
      }
      // The package is stored before merging because mergeModel reads _resultPackage to match
      // image entries. The run flag set next is set even when the package is null, so a failed
      // execution also blocks later runs until removeOutput.
      this._resultPackage = resultPackage;
      
      // mark as run before the package output is merged
      this._hasBeenRun = true;
     
      if (resultPackage != null) {
        rc = processPackage(resultPackage,locale);
      }
    }
    
    return rc;
  }

  /**
   * Runs the process with PDF output and returns the stream of the first binary entry whose name
   * ends in .pdf in any case, without merging or touching _hasBeenRun. Only the first-generation
   * interface is handled; other processes, setup errors and packages with no PDF entry give null.
   * Because it goes through run, it replaces the held execution object and counts toward the name
   * suffix.
   */
  public InputStream toPDF(float pointWidth, float pointHeight) {
    this._runtimeException = null;
    
    StoredProcessInterface storedProcess = null;
    ResultPackageInterface resultPackage = null;
    

    // Get the session.
    SASReport report = getSASReport();
    SessionContextInterface session = report.getSession();

    if (session != null) {
      Object storedProcessObject = getSPFromURL(session, this._file);
      if (storedProcessObject instanceof StoredProcessInterface) {
        storedProcess = (StoredProcessInterface) storedProcessObject;
      }
    }

    if (storedProcess != null) {
      try{
        // Page size is set only when both sizes are positive. Each is multiplied by .013837 and
        // written with a US-locale NumberFormat, which keeps at most three fraction digits: a
        // width of 612 gives 8.468244, sent as "8.468 in".
        if((pointWidth > 0) && (pointHeight > 0)){
          double inWidth = pointWidth * .013837;
          double inHeight = pointHeight * .013837;
          NumberFormat format = NumberFormat.getInstance(Locale.US);
          String widthValue = format.format(inWidth);
          String heightValue = format.format(inHeight);
          String papersize = "papersize=(\"" + widthValue + " in\" , \"" + heightValue + " in\")";
          storedProcess.setParameterValue("_PRINTOPTIONS", papersize + " NONUMBER" + " NODATE");
        }
        
        // Overrides the _ODSDEST that getSPFromURL set, so the package holds a PDF instead of
        // report XML.
        storedProcess.setParameterValue("_ODSDEST", "PDF");
        String schemeName = getEffectiveStyleScheme().getName();
        if (schemeName != null && schemeName.length() > 0) {
          // "_ReportScheme_" is never sent; the superscheme's name takes its place. The five names
          // below then get a "Printer" suffix, so "Seaside" is sent as "SeasidePrinter", while any
          // other name passes unchanged.
          if (schemeName.equalsIgnoreCase("_ReportScheme_")) {
            schemeName = getEffectiveStyleScheme().getSuperscheme().getName();
          }
          // transform scheme name for PDF output
          if ( schemeName.equalsIgnoreCase("Normal") || schemeName.equalsIgnoreCase("Seaside") || schemeName.equalsIgnoreCase("Meadow")
              || schemeName.equalsIgnoreCase("Festival") || schemeName.equalsIgnoreCase("Plateau") ) {
            // Use the printer variant of the style
            schemeName += "Printer";
          }
          storedProcess.setParameterValue("_ODSSTYLE", schemeName);
        }
      }
      catch (Exception e) {
        System.out.println(e.getMessage());
        return null;
      }
      resultPackage = run(storedProcess, session);
    }
    
    //Get the PDF Input Stream from the Package.
    if(resultPackage != null) {
      try {
        int numEntries = resultPackage.getEntries().length;
        for (int i = 0; i < numEntries; i++) {
          EntryInterface entry = resultPackage.getEntry(i);
          String name = null;
          InputStream is = null;

          if (entry instanceof BinaryFileEntryInterface) {
            BinaryFileEntryInterface binaryFile = (BinaryFileEntryInterface) entry;
            name = binaryFile.getName();
            is = binaryFile.getInputStream();
          }
  
          if (name != null && is != null) {
            // The suffix is everything after the last dot, upper-cased: "out.pdf" gives "PDF"; a
            // name with no dot gives offset 0, so the whole name is compared.
            int offset = name.lastIndexOf('.') + 1;
            String suffix = name.substring(offset).toUpperCase();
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
   * Resolves the process through getStoredProcess and sets the parameters every run needs: package
   * results, report XML output, the ACTXIMG device and the style scheme. When getStoredProcess
   * returns null, _runtimeException gets the no-metadata message; exceptions are stored there too
   * and give null.
   */
  private Object getSPFromURL(SessionContextInterface session, String sourceURL) {
    
    Object storedProcessObject = null;
    StoredProcessInterface storedProcess = null;
    
    try {
      storedProcessObject = getStoredProcess();
      if ((storedProcessObject != null) && (storedProcessObject instanceof StoredProcessInterface)) {
        storedProcess = (StoredProcessInterface) getStoredProcess();
        storedProcess.setParameterValue("_RESULT", "PACKAGE");
        storedProcess.setParameterValue("_ODSDEST", "TAGSETS.SASREPORT12");
        storedProcess.setParameterValue("_GOPT_DEVICE", "ACTXIMG");
        
        // scheme name parameter
        String schemeName = getEffectiveStyleScheme().getName();
        if (schemeName != null && schemeName.length() > 0) {
          // The name "_ReportScheme_" is not sent; the effective scheme's superscheme name is used
          // in its place.
          if (schemeName.equalsIgnoreCase("_ReportScheme_")) {
            schemeName = getEffectiveStyleScheme().getSuperscheme().getName();
          }
          storedProcess.setParameterValue("_ODSSTYLE", schemeName);
        }
        
        storedProcessObject = storedProcess;
      }
      else if ((storedProcessObject != null) && (storedProcessObject instanceof StoredProcess2Interface)) {
        StoredProcess2Interface storedProcess2 = (StoredProcess2Interface) getStoredProcess();
        boolean isWorkspace = (storedProcess2.getServerType() == 2);
        
        PromptValuesInterface pv = storedProcess2.getPromptValues();
        
        // With server type 2 the package goes back to the requester; any other type has it written
        // to an archive, with TEMPFILE as the archive path.
        setHiddenParameterValue(pv, "_RESULT", isWorkspace ? "PACKAGE_TO_REQUESTER" : "PACKAGE_TO_ARCHIVE");

        setHiddenParameterValue(pv, "_ARCHIVE_PATH", "TEMPFILE");
        
        // ODS Destination "hidden" parameter
        setHiddenParameterValue(pv, "_ODSDEST", "TAGSETS.SASREPORT12");
        
        // Graphics Device "hidden" parameter
        setHiddenParameterValue(pv, "_GOPT_DEVICE", "ACTXIMG");
        
        // Style scheme "hidden" parameter
        String schemeName = getEffectiveStyleScheme().getName();
        if (schemeName != null && schemeName.length() > 0) {
          if (schemeName.equalsIgnoreCase("_ReportScheme_")) {
            schemeName = getEffectiveStyleScheme().getSuperscheme().getName();
          }
          setHiddenParameterValue(pv, "_ODSSTYLE", schemeName);
        }
        
        // push the changes back out to the storedProcess
        storedProcess2.setPromptValues(pv);
        storedProcessObject = storedProcess2;
      }
      else {
        this._runtimeException = new Exception(RB.getStringResource("SASProcessSection.nometadata.ex.txt"));
      }
      return storedProcessObject;
    }
    catch (Exception e) {
      this._runtimeException = e;
      System.out.println(e.getMessage());
      return null;
    }
  }
  
  /**
   * Executes a first-generation process synchronously and returns its package only when the status
   * is STATUS_COMPLETED_WITHOUT_EXCEPTION. Any other status, a process without a server, or an
   * exception (kept in _runtimeException) gives null. The execution object is kept so that
   * readSASLog, getStatus and getExceptions can query it afterwards.
   */
  private ResultPackageInterface run(StoredProcessInterface storedProcess, SessionContextInterface session) {
    ResultPackageInterface rc = null;

    // Incremented before execution, so the suffix mergeModel builds for this package carries this
    // call's count.
    _uniqueCount++;
    try {
      // Copy values from the entity onto the stored process.
      if (this._entity != null) {
        // Entity attributes are copied by name, except entityKey. Attributes the process marks
        // non-modifiable keep the process's own value, and names the process has no descriptor for
        // count as modifiable.
        String attrNames[] = this._entity.getAttributeGroup().getAttributeDescriptorNames(true);
        for (int i = 0; i < attrNames.length; i++) {
          if (attrNames[i].equals("entityKey")) {
            continue;
          }
          boolean isModifiable = true;
          AttributeDescriptorInterface adi = storedProcess.getAttributeDescriptor(attrNames[i]);
          if (adi != null) {
            isModifiable = adi.isModifiable();
          }
          if (isModifiable) {
            Object o = null;
            if (o == null) {
              o = this._entity.getAttribute(attrNames[i]);
            }
            // map older graphics device names to their image variants
            if (attrNames[i].equalsIgnoreCase("_GOPT_DEVICE") && (o instanceof String)) {
              String s = (String)o;
              if (s.equalsIgnoreCase("ACTIVEX")) {
                o = new String("ACTXIMG");
              } else if (s.equalsIgnoreCase("JAVA")) {
                o = new String("JAVAIMG");
              }
            }
            if (o != null) {
              if (o instanceof ArrayList) {
                ArrayList al = (ArrayList)o;
                // An empty list gets a single empty string, so the attribute is sent with one
                // blank value; the entity's own list is changed in place.
                if (al.size() == 0) {
                  al.add(0,"");
                }
              }
              storedProcess.setAttribute(attrNames[i], o);
            }
          }
        }
      }

      // Run the StoredProcess.
      boolean synch = true;

      if (storedProcess.getServer() == null) { 
        return null;
      }
      
      // The result type is switched to 2 only around execute and then put back, so later callers
      // see the process's previous setting.
      int oldType = storedProcess.getResultType();
      storedProcess.setResultType(2);

      // Pass the current session's id to the stored process.
      String sessionID = (String)session.getAttribute("REMOTE_SESSION_ID");
      if (sessionID == null) {
        sessionID = session.getEntityKey();
      }

      String server = storedProcess.getServer().getRepository().getHost();
      int port = storedProcess.getServer().getRepository().getPort();
      storedProcess.setParameterValue("SESSION_CONTEXT_ID", sessionID);
      storedProcess.setParameterValue("METASERVER", server);
      storedProcess.setParameterValue("METAPORT", Integer.toString(port));

      // The previous execution is released through destroy before being replaced, so only the
      // latest execution object is kept.
      if (this._spExecutionInterface != null) {
        this._spExecutionInterface.destroy();
      }
      // Clearing the cached log makes the readSASLog call below fetch this execution's log instead
      // of returning the previous one.
      this._sasLog = null;
      this._spExecutionInterface = storedProcess.execute(synch, null, false, null);

      // restore the previous result type
      storedProcess.setResultType(oldType);

      if (this._spExecutionInterface.getStatus() == STATUS_EXCEPTION_OCCURRED) {
          // The process did not complete successfully.
      } 
      else if (this._spExecutionInterface.getStatus() == STATUS_SAS_EXCEPTION_OCCURRED) {
          // SAS encountered some problems processing the code.
      }
      
      // Retrieve the process log and write it at debug priority
      String logLines = readSASLog(0, LOG_ALL_LINES);
      // The full log reaches the session logger only when the logger's priority equals 10000, but
      // it stays cached in _sasLog either way.
      if (session != null) {
        LoggerInterface li = session.getLogger();
        if (li != null && li.getPriority() == 10000) {
          li.debug(logLines);
        }
      }

      // check final status and return the package
      if (this._spExecutionInterface.getStatus() != STATUS_COMPLETED_WITHOUT_EXCEPTION) {
        return null;
      }
      rc = this._spExecutionInterface.getResultPackage();
    }
    catch (Exception e) {
      this._runtimeException = e;
      System.out.println(e.getMessage());
    }
    return rc;
  }

  /**
   * Second-generation counterpart of run: parameters travel as hidden prompts rather than entity
   * attributes, the section's stored prompt values are applied first, and the result type is not
   * changed. Returns the package only on STATUS_COMPLETED_WITHOUT_EXCEPTION; failures give null
   * and exceptions go to _runtimeException.
   */
  private ResultPackageInterface run2(StoredProcess2Interface storedProcess2, SessionContextInterface session) {
    ResultPackageInterface rc = null;

    _uniqueCount++;
    try {
      // Run the StoredProcess.
      boolean synch = true;

      if (storedProcess2.getServer() == null) { 
        return null;
      }
      
      // Pass the current session's id to the stored process.
      String sessionID = (String)session.getAttribute("REMOTE_SESSION_ID");
      if (sessionID == null) {
        sessionID = session.getEntityKey();
      }

      String server = storedProcess2.getServer().getRepository().getHost();
      int port = storedProcess2.getServer().getRepository().getPort();
      
      // apply any prompt values set on this section
      if (this._promptValues != null) {
        // Section prompt values go on first, so the hidden values set below are added on top of
        // them rather than overwritten by them.
        storedProcess2.setParameterValues(this._promptValues);
      }
      
      PromptValuesInterface pv = storedProcess2.getPromptValues();
      setHiddenParameterValue(pv, "SESSION_CONTEXT_ID", sessionID);
      setHiddenParameterValue(pv, "METASERVER", server);
      setHiddenParameterValue(pv, "METAPORT", Integer.toString(port));
      
      if ( _enableRolap ) {
        // Turn on ROLAP through the hidden _ODSOPTIONS parameter
        setHiddenParameterValue(pv,"_ODSOPTIONS","options(rolap=\"on\")");
      }
      
      // push the hidden values to the stored process before executing
      storedProcess2.setPromptValues(pv);
      
      this._spExecutionInterface2 = storedProcess2.execute(synch, null, false, null);

      // _ODSOPTIONS holds the ROLAP option only for this execution and is reset to an empty
      // default afterwards, so a later run with ROLAP off doesn't inherit it.
      if ( _enableRolap ) {
        // Clear the hidden _ODSOPTIONS parameter again
        setHiddenParameterValue(pv, "_ODSOPTIONS", "");
      }

      // push the prompt values back to the stored process
      storedProcess2.setPromptValues(pv);
      
      if (this._spExecutionInterface2.getStatus() == STATUS_EXCEPTION_OCCURRED) {
        // The process did not complete successfully.
      } 
      else if (this._spExecutionInterface2.getStatus() == STATUS_SAS_EXCEPTION_OCCURRED) {
          // SAS encountered some problems processing the code.
      }
      

      // Retrieve the process log and write it at debug priority.
      String logLines = readSASLog(0, LOG_ALL_LINES);
      if (session != null) {
        LoggerInterface li = session.getLogger();
        if (li != null && li.getPriority() == 10000) {
          li.debug(logLines);
        }
      }

      // Check final status and return the package
      if (this._spExecutionInterface2.getStatus() != STATUS_COMPLETED_WITHOUT_EXCEPTION) {
        return null;
      }
      rc = this._spExecutionInterface2.getResultPackage();
    }    
    catch (Exception e) {
      this._runtimeException = e;
      System.out.println(e.getMessage());
    }
    return rc;
  }

  /**
   * Ensures a hidden prompt with the given default. A missing prompt is created as a
   * TextDefinition and added to the prompt group; only mutable definitions get the value and the
   * hidden flag, and others are left as they are. Changes stay in pv until the caller passes it to
   * setPromptValues. Errors are printed and swallowed, so one failed setting doesn't stop the run.
   */
  private void setHiddenParameterValue(PromptValuesInterface pv, String promptName, String promptValue) {
    try {
      PromptDefinitionInterface prompt = pv.getPromptDefinition(promptName,true);
      if (prompt == null) {
        // prompt group doesn't have the prompt so define it
        prompt = new TextDefinition(promptName);
        pv.getPromptGroup().addPromptDefinition(prompt);
      }
      
      if (prompt instanceof MutablePromptDefinitionInterface) {
        ((MutablePromptDefinitionInterface)prompt).setDefaultValue(promptValue);
        ((MutablePromptDefinitionInterface)prompt).setHidden(true);
      }
    }
    catch(Exception e) {
      System.out.println(e.getMessage());
    }
    
  }
  
  /**
   * Walks the package and merges each binary entry whose name ends in .xml in any case. Text
   * entries get no stream and are passed over, and images are matched later by name in mergeModel.
   * The result is true when there is no XML entry, otherwise the last XML entry's mergeModel
   * result; any exception makes it false.
   */
  private boolean processPackage(ResultPackageInterface resultPackage, Locale locale) {
    boolean rc = true;
    
    try {
      // enumerate entries in the package
      int numEntries = resultPackage.getEntries().length;
      for (int i = 0; i < numEntries; i++) {
        EntryInterface entry = resultPackage.getEntry(i);
        String name = null;
        InputStream is = null;

        if (entry instanceof TextFileEntryInterface) {
          TextFileEntryInterface textFile = (TextFileEntryInterface) entry;
          name = textFile.getName();
          is = null;
        } else if (entry instanceof BinaryFileEntryInterface) {
          BinaryFileEntryInterface binaryFile = (BinaryFileEntryInterface) entry;
          name = binaryFile.getName();
          is = binaryFile.getInputStream();
        }

        if (name != null && is != null) {
          int offset = name.lastIndexOf('.') + 1;
          String suffix = name.substring(offset).toUpperCase();
          if (suffix.compareTo("XML") == 0) {
            // Save off the inputstream in a temp file.
            
            // Get the FileCleanupInterface
            FileCleanupInterface fci = FileCleanup.getInstance();
            // The XML is first copied to a temporary file from FileCleanup and the parser reads
            // from that file; the same file is wrapped in the holder that becomes this section's
            // repository entry holder.
            File tempFile = fci.newTemporaryFile(1);
            
            FileOutputStream fos = new FileOutputStream(tempFile);
            int buffersize = 8192;
            byte[] buffer = new byte[buffersize];
            // Only the bytes actually read are written. With a 10,000-byte entry, a full first
            // read writes the whole 8192-byte buffer, and a second read of 1808 bytes is copied
            // into an array of that size first; -1 ends the loop.
            int data = is.read(buffer);
            while (data != -1) {
              if (data < buffersize) {
                byte[] newbuffer = new byte[data];
                System.arraycopy(buffer, 0, newbuffer, 0, data);
                fos.write(newbuffer);
              } else {
                fos.write(buffer);
              }
              data = is.read(buffer);
            }
            fos.close();
            
            TempFileHolderImpl holder = new TempFileHolderImpl(tempFile);
   
            ReportElement sasProcessOutput = XML.readReport(new FileInputStream(tempFile), false ,holder, locale);    // Parse the report.
            // Set before mergeModel, which hands this holder to every merged IQData.
            setReposEntryHolder(holder);
              
            //specific to scheme model or section model
            rc = mergeModel(sasProcessOutput);
                
          } else if ((suffix.compareTo("GIF") == 0) || 
                (suffix.compareTo("PBM") == 0) || 
                (suffix.compareTo("PPM") == 0) || 
                (suffix.compareTo("JPG") == 0) ||    
                (suffix.compareTo("PNG") == 0)) { 
            // image entries need no processing here
          } else if (suffix.compareTo("HTM") == 0 || suffix.compareTo("HTML") == 0) {
            // HTML content needs no processing here
          }
        }
      }   // for all package entries
    }
    catch (Exception e) {
      rc = false;
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
    return rc;
  }

  // Rename data, styles/schemes, images
  private boolean mergeModel(ReportElement sasProcessOutput) {
    boolean rc = false;
    
    try {
        ReportElement renSasProcess = sasProcessOutput;
        View sasProcessView = null;
        // With this suffix, data named "SALES" after the third run or run2 call becomes "SALES" +
        // "_sp" + load millis + "_3", and setOriginalName keeps "SALES".
        String nameModifier = this._uniqueName + this._uniqueCount;
        if (renSasProcess instanceof SASReport){
          SASReport sasProcessReport = (SASReport) renSasProcess;
          this._sasProcessData = sasProcessReport.getData();
          this._sasProcessSchemeList = new ArrayList(sasProcessReport.getSchemes());
          sasProcessView = sasProcessReport.getView();
          
          this._sasProcessSectionList = sasProcessView.getSections();
        } 
        
        // Only the view's children are searched for references; the view's own data name is
        // checked separately in the loop below.
        List allElems = sasProcessView.getChildren();
          
        // process data to modify the names so we get unique names
        // now modify view's children (and now view's child's children) to point to new data name
        if (this._sasProcessData != null){
          List dataElems = this._sasProcessData.getIQDataList();
          int n = dataElems.size();
          for (int i=0;i<n;i++){
            IQData iqd = (IQData)dataElems.get(i);
            String oldName = iqd.getName();
            iqd.setName(oldName+nameModifier);
            iqd.setOriginalName(oldName);
                
            // change view data to point to new data name
            String viewName = sasProcessView.getDataName();
            if (viewName != null){
              if (viewName.equals(oldName)){
                sasProcessView.setDataName(viewName+nameModifier);
              }
            }
            processDataViewChildren(allElems, oldName, nameModifier);
          }
        }

        // process schemes to modify the names so we get unique names
        // now modify view's children (and now view's child's children) to point to new scheme name
        if (this._sasProcessSchemeList != null){
          int n = this._sasProcessSchemeList.size();
          for (int i=0;i<n;i++){
            Scheme scheme = (Scheme)this._sasProcessSchemeList.get(i);
            String oldName = scheme.getName();
            scheme.setName(oldName+nameModifier);
                
            CSSScheme css;
            // References are updated for every scheme except a CSSScheme with no file and no
            // children, which is still renamed. css is assigned inside the condition, and
            // short-circuiting means getFile and getChildren are called only on CSS schemes.
            if (!(scheme instanceof CSSScheme) || ((css =(CSSScheme) scheme).getFile() != null) || (css.getChildren().size() != 0)){
              processViewChildrenSchemes(allElems, oldName, nameModifier);
            }
          }
        }

        // point images of the view's children (and their children) at the matching package entries
        if (this._resultPackage != null) {
          // Each image entry of the package (GIF, PBM, PPM, JPG or PNG by suffix) is matched by
          // file name against Image elements, which are then pointed into the package.
          int numEntries = this._resultPackage.getEntries().length;
          for (int i = 0; i < numEntries; i++) {
            EntryInterface entry = this._resultPackage.getEntry(i);
            String name = null;
                      
            if (entry instanceof TextFileEntryInterface) {
              TextFileEntryInterface textFile = (TextFileEntryInterface) entry;
              name = textFile.getName();
            } else if (entry instanceof BinaryFileEntryInterface) {
              BinaryFileEntryInterface binaryFile = (BinaryFileEntryInterface) entry;
              name = binaryFile.getName();
            }

            int offset = name.lastIndexOf('.') + 1;
            String suffix = name.substring(offset).toUpperCase();
            if ((suffix.compareTo("GIF") == 0) || 
                (suffix.compareTo("PBM") == 0) || 
                (suffix.compareTo("PPM") == 0) || 
                (suffix.compareTo("JPG") == 0) ||
                (suffix.compareTo("PNG") == 0)) { 

              processImageChildren(allElems, name);
            }
          }
        }
  
      SASReport report = getSASReport();
      // Renamed schemes are appended to the report's scheme list, and a report without data gets a
      // new Data to receive the IQData entries.
      if (this._sasProcessSchemeList != null){
        report.getSchemes().addAll(this._sasProcessSchemeList);
      }

      // merge in the data
      Data currData = report.getData();
      if (this._sasProcessData != null){
        if (currData == null){
          currData = new Data();
          report.setData(currData);
        }
        this._sasProcessIQDataList = this._sasProcessData.getIQDataList();
               
        // all data that comes from the stored process's result package will need to use
        // the currently associated repos entry holder
        for (int i=0; i<this._sasProcessIQDataList.size(); i++) {
          IQData iqd = (IQData)this._sasProcessIQDataList.get(i);
          iqd.setReposEntryHolder(this.getReposEntryHolder());
        }
            
        List reportIQDataList = currData.getIQDataList();
        reportIQDataList.addAll(this._sasProcessIQDataList);
      }
        
      List sections = getSections();
          
      // Generated sections become children of this section and stay recorded in
      // _sasProcessSectionList for removeOutput.
      sections.addAll(this._sasProcessSectionList);
        
      // get the html string        
      if (this._sasProcessSectionList != null){
        int n = this._sasProcessSectionList.size();
        for (int i=0;i<n;i++){
          Section section = (Section)this._sasProcessSectionList.get(i);
          // The "ods:html" text moves from each generated section onto this section, and the
          // generated section's copy is blanked; when several sections carry it, this section
          // keeps the last one's text.
          String html = section.getAttributeExtensions().getProperty("ods:html");
          if (html != null) {
            section.getAttributeExtensions().setProperty("ods:html", "");
            this.getAttributeExtensions().setProperty("ods:html", html);
          }
        }
      }
        
      rc = true;
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
    return rc;
  }
    
  /**
   * Renames data references in place: a DataViewElement whose data name equals oldName gets the
   * suffix. Children are visited only below elements that are not VisualElements, so a
   * VisualElement's subtree is not searched.
   */
  private void processDataViewChildren(List allElems, String oldName, String nameModifier){
    int m = allElems.size();
    for (int j=0;j<m;j++){
      ReportElement elem = (ReportElement) allElems.get(j);
      if (elem instanceof DataViewElement){
        DataViewElement dvElem = (DataViewElement)elem;
        String dvName = dvElem.getDataName();
        if (dvName != null){
          if (dvName.equals(oldName)){
            dvElem.setDataName(dvName+nameModifier);
          }
        }
      }
      if (!(elem instanceof VisualElement)){
        List childList = elem.getChildren();
        processDataViewChildren(childList, oldName, nameModifier);
      }
    }
  }
    
  /**
   * Same walk as processDataViewChildren, but matching style scheme names on VisualElements; since
   * the walk stops at VisualElements, only the outermost visual element on each path is checked.
   */
  private void processViewChildrenSchemes(List allElems, String oldName, String nameModifier){
    int m = allElems.size();
    for (int j=0;j<m;j++){
      ReportElement elem = (ReportElement) allElems.get(j);
      if (elem instanceof VisualElement){
        VisualElement vElem = (VisualElement)elem;
        String vName = vElem.getStyleSchemeName();
        if (vName != null){
          if (vName.equals(oldName)){
            vElem.setStyleSchemeName(vName+nameModifier);
          }
        }
      }
      if (!(elem instanceof VisualElement)){
        List childList = elem.getChildren();
        processViewChildrenSchemes(childList, oldName, nameModifier);
      }
    }
  }
    
  private void processImageChildren(List allElems, String oldName){
    int m = allElems.size();
    for (int j=0;j<m;j++){
      ReportElement elem = (ReportElement) allElems.get(j);
      if (elem instanceof Image){
        Image imageElem = (Image)elem;
        String imagePath = imageElem.getFile();
        if (imagePath != null) {
          // get the filename from the path and compare it to the package entry name
          int lastSlash = imagePath.lastIndexOf('/');
          int lastBSlash = imagePath.lastIndexOf('\\');
          int lastSep = (lastSlash>lastBSlash) ? lastSlash : lastBSlash;
          String fileName = imagePath.substring(lastSep + 1);
          if (fileName.equals(oldName)) {
            imageElem.setFile("SASPKG://" + oldName);
          }
        }
      }
      if (!(elem instanceof VisualElement)){
        List childList = elem.getChildren();
        processImageChildren(childList, oldName);
      }
    }
  }
  
  /**
   * Stored as given; applied to the process at the next run2 or getPromptValues call.
   */
  public void setPromptValues(PromptValuesInterface promptValues) {
    this._promptValues = promptValues;
  }
  
  /**
   * Returns null unless the path resolves to a second-generation process, and also when anything
   * throws. Entity values are folded in once and the entity dropped, then the stored prompt values
   * are applied. The process's complete prompt set then replaces _promptValues, so the next run2
   * uses it.
   */
  public PromptValuesInterface getPromptValues() {
    
    try {
      getStoredProcess();
      
      if (this._storedProcess2 == null) {
        return null;
      }
      
      if (this._entity != null) {
        // Update any properties stored in the entity before dumping the prompt values
        PromptValuesInterface promptsFromEntity = EntityConverter.DEFAULT_INSTANCE.newPromptValues(this._entity, new Log4JFactory());
        this._storedProcess2.setParameterValues(promptsFromEntity);
        this._entity = null;
      }
      
      // Update any properties stored in the prompt values before dumping those
      if (this._promptValues != null) {
        this._storedProcess2.setParameterValues(this._promptValues);
      }
      
      this._promptValues = this._storedProcess2.getPromptValues();
      return this._promptValues;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return null;
  }

  /**
   * Returns the stored values without resolving the process or folding in the entity.
   */
  public PromptValuesInterface getPromptValuesForSerialization() {
    return this._promptValues;
  }

  public void setEntity(EntityInterface entity) {
    this._entity = entity;
  }
  /**
   * Returns an entity in every case, creating an empty one first. For a first-generation process,
   * the entity's attribute group is brought in line with the process's parameter descriptors:
   * unknown names and names whose SQL type differs are added at position -1, and matching ones
   * take the process's flags and its default when one was set. For other processes or no process
   * the entity is returned as is, and on an error it is returned as far as it got.
   */
  public EntityInterface getEntity() {
    
    AttributeDescriptorInterface tempAttribArray[] = null;
    
    if (this._entity == null) {
      this._entity = new Entity();
    }
    
    try {
      Object storedProcessObject = getStoredProcess();
      
      if ((storedProcessObject == null) || (storedProcessObject instanceof StoredProcess2Interface)) {
        // stored process not found or it is a storedProcess2, which uses a promptValues object for state
        return this._entity;
      }
      else {
        // storedProcess (not 2), which uses entities for its parameters
        StoredProcessInterface storedProcess = (StoredProcessInterface) storedProcessObject;
        tempAttribArray = storedProcess.getParameters();
        
        AttributeGroupInterface attrGroup = this._entity.getAttributeGroup();
        
        if (attrGroup != null) {
          this._entity.getAttributeDescriptors();
          for (int i = 0; i < tempAttribArray.length; i++) {
            AttributeDescriptorInterface spAttr = tempAttribArray[i];
            // case sensitive lookup by name
            AttributeDescriptorInterface serAttr = attrGroup.getAttributeDescriptor(spAttr.getName(), true);
            if (serAttr == null) {
              // Not found, so just slap it in at end of group.
              attrGroup.addAttributeDescriptor(spAttr, -1);
            }
            else {
              // Same name found, so compare the SQL types.
              AttributeTypeInterface serType = serAttr.getType();
              AttributeTypeInterface spType = spAttr.getType();
              
              int serSQLType = serType.getSQLType();
              int spSQLType = spType.getSQLType();
              if (serSQLType != spSQLType) {
                // Replace it with the new one that was passed in.
                attrGroup.addAttributeDescriptor(spAttr, -1);
              }
              else {
                // Same name and type, so just copy over the details, and the
                // default value if it has been set.
                serAttr.setExpert(spAttr.isExpert());
                serAttr.setModifiable(spAttr.isModifiable());
                serAttr.setProperty(spAttr.isProperty());
                serAttr.setRequired(spAttr.isRequired());
                serAttr.setVisible(spAttr.isVisible());
                if (spAttr.isDefaultValueHasBeenSet()) {
                  serAttr.setDefault(spAttr.getDefault());
                }
              }
            }
          }
        }
      }
    }
    catch(Exception e) {
      System.out.println(e.getMessage());
    }
    
    // Return the entity
    return this._entity;
  }

  /**
   * Resolves _file once and caches the result. A long-format path names a server, matched
   * case-insensitively, else the user context's first server is used; a path PathUrl rejects is
   * used as-is relative to that server's root folder. The object found there becomes a
   * second-generation service object when possible, otherwise a first-generation one bound to the
   * session. Returns null with no file or nothing at the path.
   */
  public Object getStoredProcess() throws RemoteException, ServiceException {
    SessionContextInterface session;
    // First, validate that we have some data that we can use
    if (this._file == null) {
      return null;
    }
    
    // Second, check if the stored process is already set
    if (this._storedProcess != null) {
      return this._storedProcess;
    }
    
    if (this._storedProcess2 != null) {
      return this._storedProcess2;
    }
    
    // Get the current session
    SASReport report = getSASReport();
    
    // Get the session.
    session = report.getSession();
    
    String newfilepath = null;
    
    String serverName = null;

    try {
      PathUrl URL = new PathUrl(this._file);

      newfilepath = URL.getAbsolutePath();
      
      serverName = URL.getServer();
    }
    catch (IllegalArgumentException iae) {
      // didn't parse as URL, so not a long-format repos path; assume it's a short-format path.
      newfilepath = this._file;
    }

    // retrieve server from context so that we know the repository's root folder
    List allServ = session.getUserContext().getServers();
    ServerInterface server = null;
    // if we have an explicit server (long format URL) then scan for the server
    if (serverName != null) {
      Iterator serverIterator = allServ.iterator();
      while (serverIterator.hasNext()) {
        ServerInterface thisServer = (ServerInterface) serverIterator.next();
        if (serverName.equalsIgnoreCase(thisServer.getName())) {
          server = thisServer;
          break;
        }
      }
    }
    // default to the first server in the list if no server specified or if server not found
    if (server == null) {
      server = (ServerInterface) allServ.get(0);
    }
    
    if (server == null) {
      return null;
    }
    
    //Get the metadata.
    PathUrl rootPath = server.getRootFolder().getPathUrl();
    PathUrl path = new PathUrl(rootPath, newfilepath);
    
    StoredProcess metadata = (StoredProcess)server.getObjectByPath(path);
    
    if (metadata!=null) {
      try {
        // Any exception from creating or casting the second-generation object falls back to
        // newServiceObject(session), so one of the two cache fields is set.
        this._storedProcess2 = (StoredProcess2Interface)metadata.newServiceObject();
        return this._storedProcess2;
      }
      catch (Exception e) {
        this._storedProcess = metadata.newServiceObject(session);
        return this._storedProcess;
      }
    }
    
    // Return null in all other cases.
    return null;
  }

  public ResultPackageInterface getResultPackage() {
    return this._resultPackage;
  }

  /**
   * Replacing the package changes which entries mergeModel matches images against.
   */
  public void setResultPackage(ResultPackageInterface resultPackage) {
    this._resultPackage = resultPackage;    
  }
  
  /**
   * Reverses a merge: drops generated schemes (releasing CSS ones), IQData and sections from the
   * report, clears this section's ods:html, destroys the execution and resets the log and run flag
   * so run can execute again. Does nothing before a run.
   */
  public void removeOutput(){
    // nothing to remove if the process has not been run
    if(!this._hasBeenRun){
      return;
    }
    List renSasProcess = null;
    // Without a recorded section list, findGeneratedElements treats every current section of this
    // section as generated and recovers the data and schemes they reference by name, so all of
    // those sections are removed below.
    if(this._sasProcessSectionList == null) {
      // Recover the generated elements from the current sections.
      findGeneratedElements();
    }
    renSasProcess = this._sasProcessSectionList;
    
    SASReport report = getSASReport();

    //remove any stylesheet attributes
    if(this._sasProcessSchemeList != null) {
      Iterator iter = _sasProcessSchemeList.iterator();
      while (iter.hasNext()) {
        Scheme scheme = (Scheme)iter.next();
        if (scheme instanceof CSSScheme) {
          ((CSSScheme)scheme).release();
        }
        report.getSchemes().remove(scheme);
      }
    }

    //remove any data objects
    if(this._sasProcessData != null) {
      Data currData = report.getData();
      if(currData != null){
        List reportIQDataList = currData.getIQDataList();
        // Only the IQData entries recorded at merge time are removed; the report's Data object
        // stays even if it becomes empty.
        reportIQDataList.removeAll(_sasProcessIQDataList);
      }
      
      
    }

    // remove any sections that were generated by running the stored process
    List sections = getSections();

    sections.removeAll(renSasProcess);
    this.getAttributeExtensions().setProperty("ods:html", "");
    
    // kill SAS session
    this.destroy();
    // Clearing the cached log and the flag lets the next run execute and read a fresh log.
    this._sasLog = null;
    this._hasBeenRun = false;
  }
  
  /**
   * Rebuilds the generated lists from the current model. Data and scheme references are collected
   * from the sections' children and below non-visual elements, and matched by exact name against
   * the report's entries; a Data wrapper is created only when some IQData was found.
   */
  private void findGeneratedElements() {
    this._sasProcessSectionList = getSections();
    // collect all elements contained within sections
    ArrayList allElems = new ArrayList();
    for(int i=0;i<this._sasProcessSectionList.size();i++){
      Section sec = (Section) this._sasProcessSectionList.get(i);
      allElems.addAll(sec.getChildren());
    }
    
    findGeneratedDataElements(allElems);
    if (this._sasProcessIQDataList != null) {
      this._sasProcessData = new Data();
      this._sasProcessData.getIQDataList().addAll(this._sasProcessIQDataList);
    }
    
    findGeneratedSchemeElements(allElems);
  }
  
  private void findGeneratedDataElements(List allElems) {
    int m = allElems.size();
    for (int j=0;j<m;j++){
      ReportElement elem = (ReportElement) allElems.get(j);
      if (elem instanceof DataViewElement){
        DataViewElement dvElem = (DataViewElement)elem;
        String dvName = dvElem.getDataName();
        
        Object o = findDataElementByName(dvName);
        if(o != null){
          // An IQData referenced by several elements is added once per reference.
          if(this._sasProcessIQDataList == null) {
            this._sasProcessIQDataList = new ArrayList();
          }
          this._sasProcessIQDataList.add(o);
        }
      }
      if (!(elem instanceof VisualElement)){
        List childList = elem.getChildren();
        findGeneratedDataElements(childList);
      }
    }
  }
  
  /**
   * Returns the first report IQData whose name equals dvName exactly, or null when there is none
   * or the report has no data.
   */
  private Object findDataElementByName(String dvName) {
    Data reportData = getSASReport().getData();
    if (reportData != null){
      List dataElems = reportData.getIQDataList();
      for(int i=0;i<dataElems.size();i++){
        IQData dataElem = (IQData)dataElems.get(i);
        if(dataElem.getName().equals(dvName)){
          return dataElem;
        }
      }
    }
   
    return null;
  }
  
  private void findGeneratedSchemeElements(List allElems) {
    int m = allElems.size();
    for (int j=0;j<m;j++){
      ReportElement elem = (ReportElement) allElems.get(j);
      if (elem instanceof VisualElement){
        VisualElement vElem = (VisualElement)elem;
        String vName = vElem.getStyleSchemeName();
        Object o = findSchemeElementByName(vName);
        if(o != null){
          if(this._sasProcessSchemeList == null){
            this._sasProcessSchemeList = new ArrayList();
          }
          this._sasProcessSchemeList.add(o);
        }
      }
      if (!(elem instanceof VisualElement)){
        List childList = elem.getChildren();
        findGeneratedSchemeElements(childList);
      }
    }
  }
  
  /**
   * Returns the first report scheme whose name equals the given name exactly, or null.
   */
  private Object findSchemeElementByName(String dvName){
    List schemeElems = getSASReport().getSchemes();
    for(int i=0;i<schemeElems.size();i++){
      Scheme schemeElem = (Scheme)schemeElems.get(i);
      if(schemeElem.getName().equals(dvName)){
        return schemeElem;
      }
    }
    return null;
  }
  
  /**
   * Returns the entity without creating one or syncing it with the process, unlike getEntity.
   */
  public EntityInterface getEntityForSerialization() {
    return this._entity;
  }

  public void setSerialize(boolean serialize) {
    this._serialize = serialize;
  }

  public boolean isSerialize() {
    return this._serialize;
  }

  /**
   * Null until a merge or findGeneratedElements fills it.
   */
  public List getGeneratedSections() {
    return this._sasProcessSectionList;
  }

  public Data getGeneratedData() {
    return this._sasProcessData;
  }

  public List getGeneratedSchemes() {
    return this._sasProcessSchemeList;
  }

  public boolean hasBeenRun() {
    return _hasBeenRun;
  }

  /**
   * Releases both execution objects and nulls them. Later log, status and condition-code calls
   * then throw IllegalStateException, except that getStatus and readSASLog answer from
   * _runtimeException when it is set. Exceptions are printed and swallowed.
   */
  public void destroy() {
    try {
      if (this._spExecutionInterface != null) {
        this._spExecutionInterface.destroy();
        this._spExecutionInterface = null;
      }
      if (this._spExecutionInterface2 != null) {
        this._spExecutionInterface2.destroy();
        this._spExecutionInterface2 = null;
      }
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Reports root-cause messages: the stored failure alone when there is one, otherwise one message
   * per execution exception from the first- or second-generation execution, so a wrapper around an
   * IOException yields the IOException's message. Throws IllegalStateException when neither
   * exists.
   */
  public String[] getExceptions() throws RemoteException {
    if (this._runtimeException != null) {
      String[] exceptionString = new String[1];
      Exception e = this._runtimeException;
      while (e.getCause() != null) {
        e = (Exception)e.getCause();
      }
      exceptionString[0] = e.getMessage();
      return exceptionString;
    }
    else if (this._spExecutionInterface != null) {
      ExecutionException[] ee = this._spExecutionInterface.getExceptions();
      int arraySize = ee.length;
      String[] exceptionString = new String[arraySize];
      for (int i=0; i<arraySize; i++) {
        Object o = ee[i];
        while (((Exception)o).getCause() != null) {
          o = (Exception)((Exception)o).getCause();
        }
        exceptionString[i] = ((Exception)o).getMessage();
      }
      return exceptionString;
    }
    else if (this._spExecutionInterface2 != null) {
      ExecutionException[] ee = this._spExecutionInterface2.getExceptions();
      int arraySize = ee.length;
      String[] exceptionString = new String[arraySize];
      for (int i=0; i<arraySize; i++) {
        Object o = ee[i];
        while (((Exception)o).getCause() != null) {
          o = (Exception)((Exception)o).getCause();
        }
        exceptionString[i] = ((Exception)o).getMessage();
      }
      return exceptionString;
    }
    throw new IllegalStateException();
  }

  /**
   * Returns null while a stored failure exists. Otherwise the first call after a log reset fetches
   * from the current execution with the given flag and line limit, and later calls return that
   * cached text. Throws IllegalStateException with no execution.
   */
  public String readSASLog(int flag, int maxLines) throws RemoteException, IllegalStateException, TransportException {
    if (this._runtimeException != null) {
      return null;
    }
    else if (this._spExecutionInterface != null) {
      if (this._sasLog == null) {
        this._sasLog = this._spExecutionInterface.readSASLog(flag, maxLines);
      }
      return this._sasLog;
    }
    else if (this._spExecutionInterface2 != null) {
      if (this._sasLog == null) {
        this._sasLog = this._spExecutionInterface2.readSASLog(flag, maxLines);
      }
      return this._sasLog;
    }
    throw new IllegalStateException();
  }

  /**
   * The first-generation execution is asked first; there is no stored-failure shortcut here, so
   * this throws IllegalStateException whenever no execution is held.
   */
  public int getSASConditionCode() throws RemoteException {
    if (this._spExecutionInterface != null) {
      return this._spExecutionInterface.getSASConditionCode();
    }
    else if (this._spExecutionInterface2 != null) {
      return this._spExecutionInterface2.getSASConditionCode();
    }
    
    throw new IllegalStateException();
  }

  /**
   * A stored failure takes precedence over any execution status, so a run whose setup failed
   * reports 1002 even while an older execution object is still held.
   */
  public int getStatus() throws RemoteException {
    if (this._runtimeException != null) {
      return SASProcessSection.STATUS_STOREDPROCESS_NOT_FOUND;
    }
    else if (this._spExecutionInterface != null) {
      return this._spExecutionInterface.getStatus();
    }
    else if (this._spExecutionInterface2 != null) {
      return this._spExecutionInterface2.getStatus();
    }
    throw new IllegalStateException();
  }

  // ROLAP support is an attribute of the section.
  public boolean isEnableRolap() {
    return _enableRolap;
  }

  /**
   * Takes effect at the next run2; run does not read it.
   */
  public void setEnableRolap(boolean enableRolap) {
    this._enableRolap = enableRolap;
  }


  public List getChildren() {
    // Extends the inherited children with the parameters, the generated Data, the generated IQData
    // list and the generated scheme list through appendToList.
    List children = super.getChildren();
    appendToList(children,this._parameters);
    appendToList(children,this._sasProcessData);
    appendToList(children,this._sasProcessIQDataList);
    appendToList(children,this._sasProcessSchemeList);
    appendToList(children,this._sasProcessSchemeList);
    return children;
  }
}
