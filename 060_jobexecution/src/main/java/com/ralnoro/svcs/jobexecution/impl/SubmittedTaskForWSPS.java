/*
 * Runs one SAS task on a workspace server connection and gathers its results. TaskRunner.run
 * copies the task parameters into a private prompt group as text prompts, adds the task's own
 * prompt definitions and values, and rejects duplicate names. It then starts a SubmitRunnable,
 * which turns every prompt into %let statements and submits them followed by the task code. The
 * runner blocks on _waitObject until the submit thread finishes or fails, takes any failure from
 * throwableFromSubmitLines, and then reads the SAS log and output macro variables. Depending on
 * the task, it stores the result package or the live connection in the job's drop box and returns
 * the key as an output parameter.
 */
package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.publish.TransportFactory;
import com.ralnoro.services.publish.requester.RequesterTransportInterface;
import com.ralnoro.services.util.Names;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.DropBox;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.GenericDropBoxItem;
import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.client.TaskExecutionException;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;
import com.ralnoro.svcs.jobexecution.impl.i18n.RB;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.saslog.impl.iom.LanguageServiceSASLogReader;
import com.ralnoro.svcs.workspace.common.DataServiceUtil;
import com.ralnoro.text.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.omg.CORBA.UserException;

/**
 * Server-side SubmittedTask for Workspace Server execution.
 * This is not intended for client use.
 */
public class SubmittedTaskForWSPS extends SubmittedTask
{
    private static final Logger LOGGER = Logger.getLogger(SubmittedTaskForWSPS.class);
    /**
     * Per-task prompt definitions, filled by setParameterValue and setPromptValues and read back
     * in visual order by prepareForSubmit.
     */
    private PromptGroupInterface  _promptGroup;
    private PromptValuesInterface _promptValues;
    /**
     * Single-element array that serves as both the monitor and the done flag. The submit thread
     * sets it to true in its finally block and notifies, so the runner wakes whether SubmitLines
     * returned or threw.
     */
    private final boolean[] _waitObject = { false };
    /**
     * Written by the submit thread before it releases _waitObject and read by the runner only
     * after it reacquires that monitor, so the write is visible to the runner. Null means both
     * SubmitLines calls returned normally.
     */
    private Throwable throwableFromSubmitLines;

    public SubmittedTaskForWSPS (TaskInterface taskToSubmit,
                                 SubmittedJobInterface submittedJob)
    {
        super(taskToSubmit, submittedJob);
        init();
    }
    
    public SubmittedTaskForWSPS (TaskInterface taskToSubmit,
                                 SubmittedJobInterface submittedJob,
                                 String persistedTaskId)
    {
        super(taskToSubmit, submittedJob, persistedTaskId);
        init();
    }
    
    /**
     * Each instance starts with an empty group and a value set built over that group, so prompts
     * from one task do not carry into another.
     */
    private void init()
    {
        _promptGroup  = new PromptGroup();
        _promptValues = new PromptValues(_promptGroup, null);
    }
    
    @Override
    public TaskRunnable createRunnable(TaskResources resources)
    {
        // Each call builds a new runner bound to this task and the given resources. The resources
        // must carry the connection the task runs on.
        return new TaskRunner(this, resources);
    }
    
    class TaskRunner implements TaskRunnable
    {
        private SubmittedTaskForWSPS _thisTask;
        private TaskResources _resources;
        
        TaskRunner (SubmittedTaskForWSPS thisTask, TaskResources resources)
        {
            _thisTask = thisTask;
            _resources = resources;
        }
        
        public void run()
            throws TaskExecutionException,
                   InterruptedException
        {
            try
            {
                SASTask sasTask = (SASTask) _thisTask.getTask();
                // A task with both flags set is rejected before any server call, so the rest of
                // run stores at most one of the two.
                if (sasTask.isPersistingConnection() &&
                    sasTask.isPersistingResultPackage())
                    throw new TaskExecutionException("Unable to persist both a connection and a result package.");
                String[] sasCode = sasTask.getSASCode().toArray(new String[0]);
                ConnectionInterface cx = _resources.getConnection();
                TaskResults taskResults = getResults();
                // Server work is skipped only for a task that persists its connection and has no
                // code. For example, a persisting task with zero lines goes straight to publishing
                // the connection, while one with lines runs them first.
                if (!sasTask.isPersistingConnection() || (sasCode != null && sasCode.length > 0))
                {
                    IWorkspace iWorkspace = IWorkspaceHelper.narrow(cx.getObject());
                    ILanguageService iLanguageService = iWorkspace.LanguageService();

                    //--- create complete parameter map from the task parameters ---
                    Map<String, List<String>> parameters = new HashMap<String, List<String>> (sasTask.getParameters().size());
                    // The parameters are copied into a new map so the archive entries added below
                    // stay out of the task's own map.
                    parameters.putAll(sasTask.getParameters());
                    if (sasTask.isPersistingResultPackage())
                    {
                        //--- Add for automatic result archiving ---
                        parameters.put("_RESULT", Arrays.asList("Package_to_Archive"));
                        parameters.put("_ARCHIVE_PATH", Arrays.asList("%sysfunc(pathname(work))"));
                    }

                    //--- set explicit parameters to prompt group ---
                    setParameterValues(parameters);

                    //--- add task prompt defs and values to prompt group and values ---
                    setPromptValues(sasTask.getPromptValues());

                    //--- check for duplicate prompt defs and macros ---
                    checkForDuplicates();

                    //--- Run submit lines on separate thread.
                    Runnable r = new SubmitRunnable(iLanguageService, sasCode);
                    // SubmitLines runs on its own thread so this thread can be interrupted while
                    // waiting and cancel the server work. The submit thread reports back only
                    // through _waitObject and throwableFromSubmitLines.
                    Thread t = new Thread(r);
                    // Prefixing the class name makes the submit thread identifiable in thread
                    // dumps and logs.
                    t.setName(getClass().getName() + '_' + t.getName());
                    t.start();

                    //--- wait for thread to call SubmitLines or to die abnormally ---
                    try
                    {
                        synchronized (_waitObject)
                        {
                            while (!_waitObject[0])
                            {
                                // The loop re-checks the flag after each wake, so a spurious
                                // wakeup cannot end the wait early; the flag, not the notify,
                                // decides when waiting stops.
                                _waitObject.wait();
                            }
                        }
                    }
                    catch (InterruptedException iex)
                    {
                        // On interrupt, the server-side submission is cancelled before the
                        // interrupt is rethrown, and no log or results are read.
                        iLanguageService.Cancel();
                        throw iex;
                    }

                    //--- pass a failure from the submit thread on to the caller ---
                    if (null != throwableFromSubmitLines)
                    {
                        // Failures from either submit call arrive here wrapped once more,
                        // including a TaskExecutionException thrown while building the %let lines.
                        throw new TaskExecutionException(throwableFromSubmitLines);
                    }

                    //--- run was okay - go pull back SASLog, outputparams, rslt package
                    SASLogSummary sasLog = new SASLogSummary();
                    try
                    {
                        // The reader pulls the log from the same language service that ran the
                        // code and fills sasLog.
                        LanguageServiceSASLogReader sasLogReader = new LanguageServiceSASLogReader(sasLog, iLanguageService, _thisTask.getName());
                        // A job buffer size of zero keeps the reader's own default.
                        if (_thisTask.getJob().getLogBufferSize() != 0)
                            sasLogReader.setBufferSize(_thisTask.getJob().getLogBufferSize());
                        sasLogReader.setPersistence(_thisTask.getPersistentStore());
                        sasLogReader.setReadSASLogListing(sasTask.getReadSASLogListingFromServer());
                        sasLogReader.read(_thisTask.getID());
                    }
                    catch (SASLogException logEx)
                    {
                        throw new TaskExecutionException("Unable to retrieve SAS log from run of workspace server task: " + _thisTask.getName(), logEx);
                    }
                    taskResults.setSASLogSummary(sasLog);

                    //--- set the output parameters ---
                    setOuputMacroVariables(iWorkspace.DataService(), taskResults, sasTask.getOutputParameters());

                    //--- publish the result package ---
                    if (sasTask.isPersistingResultPackage())
                    {
                        Exception ex = null;
                        try
                        {
                            IDataService iDataService = iWorkspace.DataService();
                            DataServiceUtil dataServiceUtil = new DataServiceUtil(iDataService);
                            // Only the _ARCHIVE_FULLPATH macro variable is requested. A missing
                            // entry in the returned map ends the task with an error.
                            Set<String> archiveFullPathSet = new HashSet<String> (1);
                            archiveFullPathSet.add("_ARCHIVE_FULLPATH");
                            Map<String, String> archiveFullPathMap = dataServiceUtil.getOutputMacroVariables(archiveFullPathSet, false);
                            String archiveFullPath = archiveFullPathMap.get("_ARCHIVE_FULLPATH");
                            if (archiveFullPath == null)
                                throw new TaskExecutionException("Unable to retrieve result package because _ARCHIVE_FULLPATH was not set.");
                            {
                                TransportFactory factory = new TransportFactory();
                                RequesterTransportInterface requesterTransport = 
                                    factory.getRequesterTransport(iWorkspace, archiveFullPath, (String[][]) null, _resources.getSessionCtx());
                                // A null package is not treated as an error: nothing is stored and
                                // no drop box key is returned.
                                ResultPackageInterface resultPackage = requesterTransport.getResultPackage();
                                if (resultPackage != null)
                                {
                                    Object dropBoxItem;
                                    String dropBoxKey;
                                    WorkspaceDropBoxCleanupHandler lifecycleHandler;
                                    // The handler keeps both the package and the resources'
                                    // connection so the drop box can close them when the item is
                                    // removed.
                                    lifecycleHandler = new WorkspaceDropBoxCleanupHandler(resultPackage, _resources._connection);
                                    {
                                        // The stored item is a two-element array with the package
                                        // first and the handler second.
                                        // WorkspaceDropBoxCleanupHandler.handleRemoval matches
                                        // this exact layout by its length and by the identity of
                                        // element zero.
                                        Object[] dropBoxItems = new Object[2];
                                        dropBoxItems[0] = resultPackage;
                                        dropBoxItems[1] = lifecycleHandler;
                                        dropBoxItem = dropBoxItems;
                                    }
                                    // The job's sticky URI is set as the selection target only
                                    // around the store call and is cleared right after it.
                                    StickyRandomPolicy.setSelectionTarget(_thisTask.getJob().getStickyRandomURI());
                                    dropBoxKey = 
                                        _thisTask.getJob().getDropBox().store(dropBoxItem,
                                                                              lifecycleHandler,
                                                                              _thisTask.getExecutionTimeout());
                                    StickyRandomPolicy.clearSelectionTarget();
                                    taskResults.setOutputParameter("sas.dropbox.key",
                                                                   dropBoxKey);
                                    // The job is marked keep-alive once something is stored in its
                                    // drop box.
                                    _thisTask.getJob().setKeepAlive(true);
                                }
                            }
                        }
                        catch (UserException iomExcpt)
                        {
                            ex = iomExcpt;
                        }
                        catch (TransportException transportExcpt)
                        {
                            ex = transportExcpt;
                        }
                        // IOM user errors and transport errors are both wrapped with the task
                        // name. A TaskExecutionException thrown inside the block, such as the one
                        // for a missing _ARCHIVE_FULLPATH, passes through unchanged.
                        if (ex != null)
                            throw new TaskExecutionException("Unable to retrieve or publish the result package from server for task: " + _thisTask.getName(), 
                                                             ex);
                    }
                }
                //--- Publish the connection
                if (sasTask.isPersistingConnection())
                {
                    Object dropBoxItem;
                    String dropBoxKey;
                    WorkspaceDropBoxCleanupHandler lifecycleHandler;
                    // There is no package here, so this handler can only close the connection.
                    lifecycleHandler = new WorkspaceDropBoxCleanupHandler(null, cx);
                    // The connection is stored together with its cleanup handler and the
                    // _cxDestruction value from SubmittedTask. storeIn returns the key that is
                    // placed under sas.connection.dropbox.key.
                    dropBoxItem = new GenericDropBoxItem(cx,
                                                         lifecycleHandler,
                                                         SubmittedTask._cxDestruction);
                    DropBox dropBox = _thisTask.getJob().getDropBox();
                    StickyRandomPolicy.setSelectionTarget(_thisTask.getJob().getStickyRandomURI());
                    dropBoxKey =
                        ((GenericDropBoxItem) dropBoxItem).storeIn(dropBox, _thisTask.getExecutionTimeout());
                    StickyRandomPolicy.clearSelectionTarget();
                    taskResults.setOutputParameter("sas.connection.dropbox.key",
                                                   dropBoxKey);
                    _thisTask.getJob().setKeepAlive(true);
                }
            }
            catch (GenericError ex)
            {
                // A GenericError from any workspace call in the block surfaces as a
                // TaskExecutionException.
                throw new TaskExecutionException(ex);
            }
            return;
        }

        /**
         * Only the pairs returned by getOutputMacroVariables are copied into the task results, one
         * output parameter each. An IOM UserException becomes a TaskExecutionException.
         */
        private void setOuputMacroVariables(IDataService iDataService,
                                            TaskResults taskResults,
                                            Set<String> outputParameterNames)
            throws TaskExecutionException
        {
            try
            {
                DataServiceUtil dataServiceUtil = new DataServiceUtil(iDataService);
                Map<String, String> outputParamMap = dataServiceUtil.getOutputMacroVariables(outputParameterNames, true);
                for (Map.Entry<String, String> outputParameter : outputParamMap.entrySet())
                {
                    taskResults.setOutputParameter(outputParameter.getKey(), outputParameter.getValue());
                }
            }
            catch (UserException excpt)
            {
                throw new TaskExecutionException(excpt);
            }
        }

        //--- Uses SASVariableName to validate key, sets value ---
        private void setParameterValues(Map<String, List<String>> map) 
            throws TaskExecutionException
        {
            // Entries are applied in the map's iteration order. A name that is invalid after
            // lower-casing stops the loop at that entry.
            Set<Map.Entry<String, List<String>>> entries = map.entrySet();
            for (Map.Entry<String, List<String>> entry : entries)
            {
                setParameterValue(entry.getKey(), entry.getValue());
            }
            return;
        }

        /**
         * Adds or updates one text prompt for a task parameter and returns its definition. A new
         * name gets a TextDefinition, while a name already in the group keeps its definition and
         * only its value changes.
         */
        private PromptDefinitionInterface setParameterValue(String name, List<String> values)
            throws TaskExecutionException
        {
            //--- lower case and validate name ---
            try
            {
                // Lower-casing with the English locale gives the same result whatever the default
                // locale is, so keys such as "Title" and "TITLE" both become "title" and resolve
                // to one definition. Only the message of a validation failure is kept.
                name = name.toLowerCase(Locale.ENGLISH);
                Names.validateSASVariableName(name, true);
            }
            catch (Exception ex)
            {
                throw new TaskExecutionException(ex.getMessage());
            }

            int valueCount = 0;
            // A second key that lower-cases to an existing name, such as "Title" after "title",
            // finds the first definition here. valueCount then stays 0, so the whole list is set
            // as the value.
            PromptDefinitionInterface pd = _promptValues.getPromptDefinition(name, true);
            if (pd == null)
            {
                // Null values are refused only when a new definition has to be created.
                if (null == values)
                    throw new TaskExecutionException(Message.format(RB.getResources(),"SubmittedTaskForWSP.onlyStrValsNotNull.ex.fmt.txt", name));

                valueCount = values.size();
                TextDefinition td = new TextDefinition(name);
                // More than one value lifts the maximum value count; for example, ["a","b"] gives
                // a text prompt that accepts any number of values. A single value keeps the
                // default count.
                if (valueCount > 1)
                    td.setMaximumValueCount(Integer.MAX_VALUE);
                pd = td;
                _promptGroup.addPromptDefinition(pd);
            }
            try
            {
                // A single value is set as a plain string, so ["x"] sets "x". Zero values or
                // several values set the list itself.
                if (1 == valueCount)
                {
                    _promptValues.setPromptValue(pd, values.get(0));
                }
                else
                {
                    _promptValues.setPromptValue(pd, values);
                }
            }
            catch (InvalidPromptValueException ex)
            {
                throw new TaskExecutionException(ex);
            }
            return pd;
        }

        private void setPromptValues (PromptValuesInterface promptValues) 
            throws TaskExecutionException
        {
            if (promptValues != null)
            {
                // Incoming definitions are taken in visual order, and each is added to this task's
                // group with its value after the parameters. A prompt with the same name as a
                // parameter therefore becomes a duplicate, which checkForDuplicates reports.
                List<PromptDefinitionInterface> incomingDefs = PromptUtil.getVisualOrderOfDefinitions(promptValues, true);
                for (PromptDefinitionInterface incomingDef : incomingDefs)
                {
                    try
                    {
                        Object value = promptValues.getPromptValue(incomingDef);
                        _promptGroup.addPromptDefinition(incomingDef);
                        _promptValues.setPromptValue(incomingDef, value);
                    }
                    catch (PromptValueNotFoundException ex)
                    {
                        throw new TaskExecutionException(ex);
                    }
                    catch (InvalidPromptValueException ex)
                    {
                        throw new TaskExecutionException(ex);
                    }
                }
            }
        }

        /**
         * Fails the task when the group holds two definitions with the same name, or when the
         * values expand to macro variables with the same name. The message gives the count and the
         * names joined by a localized separator.
         */
        private void checkForDuplicates()
            throws TaskExecutionException
        {
            //--- check for duplicate prompt definitions by name ---
            Map dupMap = PromptUtil.getDuplicateDefintionsByName(_promptGroup);
            Set keyset = dupMap.keySet();
            int dupMapSize = keyset.size();
            if (dupMapSize > 0)
            {
                String separator = RB.getStringResource("SubmittedTaskForWSP.listItemSeparator.txt");
                // The capacity guesses about 20 characters per name, and the builder grows if that
                // is not enough.
                StringBuilder sb = new StringBuilder(dupMapSize * 20);
                int i = 0;
                for (Object key : keyset)
                {
                    // The separator goes before every name except the first: keys a, b and c give
                    // "a, b, c" when the separator is ", ".
                    if (i++ > 0)
                    {
                        sb.append(separator);
                    }
                    sb.append(key.toString());
                }
                throw new TaskExecutionException(Message.format(RB.getResources(), "SubmittedTaskForWSP.dupPrompts.ex.fmt.txt", 
                                                 Integer.valueOf(dupMapSize), sb.toString()));
            }

            //--- check for duplicate macros by name after name expansion ---
            dupMap = PromptUtil.getDuplicateMacrosByName(_promptValues, Locale.getDefault());
            keyset = dupMap.keySet();
            dupMapSize = keyset.size();
            if (dupMapSize > 0)
            {
                String separator = RB.getStringResource("SubmittedTaskForWSP.listItemSeparator.txt");
                StringBuilder sb = new StringBuilder(dupMapSize * 20);
                int i=0;
                for (Object key : keyset)
                {
                    if (i++ > 0)
                    {
                        sb.append(separator);
                    }
                    sb.append(key.toString());
                }
                throw new TaskExecutionException(Message.format(RB.getResources(), "SubmittedTaskForWSP.dupPromptsAfterExpn.ex.fmt.txt", 
                                                 Integer.valueOf(dupMapSize), sb.toString()));
            }
        }
    }

    /**
     * Runs on the thread started by TaskRunner.run and writes only throwableFromSubmitLines and
     * _waitObject of the enclosing task.
     */
    private class SubmitRunnable implements Runnable
    {
        ILanguageService iLanguageService;
        String[] sasCode;

        SubmitRunnable(ILanguageService iLanguageService, String[] sasCode)
        {
            this.iLanguageService = iLanguageService;
            this.sasCode = sasCode;
        }

        public void run()
        {
            try
            {
                //--- prepare configure command ---
                iLanguageService.SubmitLines(prepareForSubmit());
                //--- run program ---
                iLanguageService.SubmitLines(sasCode);
            }
            catch (Exception ex)
            {
                // The exception is only logged here, at debug level; it is stored for the runner,
                // which reports it, because nothing on this thread would receive a throw.
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("Exception thrown from SubmitLines: ");
                    LOGGER.debug(ex.getClass().getName() + " : " + ex.getMessage());
                }
                throwableFromSubmitLines = ex;
            }
            finally
            {
                synchronized (_waitObject)
                {
                    // The flag is set in finally so the runner is released on every path. A single
                    // notify is enough because the runner is the only code that waits on this
                    // monitor.
                    _waitObject[0] = true;
                    _waitObject.notify();
                }
            }
        }
        
        /**
         * Builds the %let lines from the prompts. Each definition's data type maps its value to
         * one or more name/value pairs, which are collected in visual order into parallel name and
         * value lists and then joined one line per pair.
         */
        private String[] prepareForSubmit() 
            throws TaskExecutionException
        {
            List<PromptDefinitionInterface> parmList = PromptUtil.getVisualOrderOfDefinitions(_promptValues, true);
            int numberOfParms = parmList.size();
            ArrayList<String> names = new ArrayList<String>(numberOfParms);
            ArrayList<String> values = new ArrayList<String>(numberOfParms);
            for (int i = 0; i < numberOfParms; i++)
            {
                PromptDefinitionInterface promptDefinition = parmList.get(i);
                Object value = null;
                try
                {
                    value = _promptValues.getPromptValue(promptDefinition);
                }
                catch (PromptValueNotFoundException e)
                {
                    // A definition without a value means the group and the value set disagree, and
                    // this ends the submission.
                    throw new TaskExecutionException(RB.getStringResource("SubmittedTaskForWSP.incon.ex.txt"), e);
                }
                DataTypeInterface dti = promptDefinition.getPromptDataType();
                Map<String, String> map = dti.getMacroVariableValues(promptDefinition, value, Locale.getDefault());
                for (Map.Entry<String, String> me : map.entrySet())
                {
                    names.add(me.getKey());
                    values.add(me.getValue());
                }
            }
            String[] macroDefs = new String[names.size()];
            for (int i = 0; i < macroDefs.length; i++)
            {
                // For name title and value "a;b" the line is "%let title=a%nrstr(;)b;\n". The
                // escaping keeps a semicolon inside the value from ending the statement early.
                macroDefs[i] = "%let " + names.get(i) + "=" + makeSafeForMacro(values.get(i)) + ";\n";
            }
            return macroDefs;
        }
    }

    /**
     * Escapes a value for the right-hand side of a %let. Each of % ' " & ; is wrapped in %nrstr,
     * and line breaks become spaces so the statement stays on one line.
     */
    private static String makeSafeForMacro(String val)
    {
        // (?s) lets . match line breaks, so a special character after a newline still triggers
        // escaping. Values with none of these characters skip all five replacements.
        if (val.matches("(?s).*[%&'\";].*"))
        {
            // % is replaced first so that the % signs inserted by the later replacements are not
            // escaped again; "50%" becomes "50%nrstr(%%)".
            val = val.replaceAll("%", "%nrstr(%%)");
            val = val.replaceAll("'", "%nrstr(%')");
            val = val.replaceAll("\"", "%nrstr(%\")");
            val = val.replaceAll("&", "%nrstr(&)");
            val = val.replaceAll(";", "%nrstr(;)");
        }
        //--- for multi-line values use a space for the new line delimiter
        val = val.replaceAll("\r\n", " ");
        val = val.replaceAll("\r", " ");
        val = val.replaceAll("\n", " ");

        return val;
    }

}
