package com.ralnoro.svcs.jobexecution.dao;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.FilteredFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.StoredProcessTaskMethodsInterface;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.Job;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;
import com.ralnoro.svcs.jobexecution.client.impl.StoredProcessTask;
import com.ralnoro.svcs.jobexecution.client.impl.Task;
import com.ralnoro.svcs.jobexecution.dao.i18n.RB;
import com.ralnoro.svcs.jobexecution.metadata.JobAndTaskInterface;
import com.ralnoro.svcs.jobexecution.metadata.TaskFilter;
import com.ralnoro.text.Message;
import com.ralnoro.util.log.log4j.Log4JFactory;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.XmlUtil;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;
import com.ralnoro.util.xmlpersist.impl.PersistenceFactory;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.BackingStoreException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This DAO is responsible for storing and retrieving Jobs and Task definitions from the metadata server.
 *
 */
public class JobsAndTasksMetadataDAO
{

    /**
     * The logger for this class.
     */
    private static final Logger LOGGER = Logger.getLogger(JobsAndTasksMetadataDAO.class);

    /**
     * This is the pattern chosen for identifying a new line.
     */
    private static final String LINE_TERMINATOR_PATTERN = "\r\n|[\r\n\u2028\u2029\u0085]";

    /**
     * Holds the name of the parameter that stores prompt values.
     */
    private static final String PARM_HOLDING_PROMPTS = "_JESInternalPrompts";

    /**
     * The information service used in these calls.
     */
    private InformationServiceInterface _infoService;

    /**
     * The user service implementation local to this server.
     */
    private UserServiceInterface _userService;

    /**
     * The user context which holds credentials and is used in metadata calls.
     */
    private UserContextInterface _user;

    /**
     * Sets the local information service for this DAO.
     *
     * @param infoService the local information service
     */
    public void setLocalInformationService(InformationServiceInterface infoService)
    {
        _infoService = infoService;
    }

    /**
     * Sets the local user service for this DAO.
     *
     * @param userService the local user service
     */
    public void setLocalUserService(UserServiceInterface userService)
    {
        _userService = userService;
    }

    /**
     * Sets the user context for this DAO as a copy made through the local user service.
     *
     * @param user the user context
     */
    public void setUser(UserContextInterface user)
    {
        try
        {
            // The context is rebuilt from its byte form by the local user service, so
            // setLocalUserService must be called before this. If either exception is thrown, _user
            // keeps the value it had before. updateJob, updateTask, both remove paths and
            // getFolderForPath's null-path branch use _user, so they depend on this call having
            // succeeded.
            _user = _userService.fromByteArray(user.toByteArray());
        }
        catch (ServiceException e)
        {
            e.printStackTrace();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Persists the specified job definition to metadata.
     *
     * @param localUser a user context used in this operation
     * @param jobName the name of the job
     * @param folder the folder in which to store the job definition
     * @param job the job object
     * @return the metadata path of the new job
     * @throws JobException
     */
    public String putJob(final UserContextInterface localUser, final String jobName, final FolderInterface folder, final JobInterface job)
        throws JobException
    {
        String jobPath = null;
        JobAndTaskInterface jobSmartObject = null;
        Exception exception = null;
        try
        {
            jobSmartObject = getSmartObject(jobName, folder, "Job.ExecutionService", true);
            if (null == jobSmartObject)
            {
                // A missing object is turned into a ServiceException rather than a JobException so
                // that it reaches the catch blocks below and triggers the rollback in finally.
                throw new ServiceException(Message.format(RB.getResources(), "JobAndTaskMetadataDAO.failureStoringJobToMetadata.ex.fmt.txt", jobName));
            }

            // Set the job's properties
            jobSmartObject.setDescription(job.getDescription());
            // A job has no task type. Both job methods pass true as the second argument, as
            // putTask does.
            jobSmartObject.setTaskType(null, true);
            // Tasks are written with the caller's context here, while updateJob passes the DAO's
            // own _user.
            jobSmartObject.setTasks(job.getTasks(), localUser);

            // Keywords are only added here; updateJob does not touch them.
            for (String keyword : job.getKeywords())
            {
                jobSmartObject.addKeyword(keyword);
            }

            jobSmartObject.update();
            // The display path is returned without leading slashes, the form getFolderPath and
            // getNameFromPath accept. For example, "/a/b/job" becomes "a/b/job".
            jobPath = stripLeadingSlashes(jobSmartObject.getPathUrl().getDisplayPath());
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        catch (MdException e)
        {
            exception = e;
        }
        finally
        {
            // Rollback and rethrow happen only for the three caught types. A JobException raised
            // inside the try is not caught, so exception stays null, no rollback is attempted and
            // it propagates unchanged.
            if (exception != null)
            {
                try
                {
                    // Pending changes are cleared on the same context that made them. Failures
                    // here are dropped so that the original cause is the one reported.
                    localUser.getAuthServer().clearPendingChanges(true);
                }
                catch (ServiceException e)
                { /* Suppress */
                }
                catch (RemoteException e)
                { /* Suppress */

                }
                throw new JobException("Unable to persist job to metadata.", exception);
            }
        }

        return jobPath;
    }

    /**
     * Updates the specified job definition in metadata.
     *
     * @param job the job object
     * @param folder the folder in which to store the job definition
     * @throws JobException
     */
    public void updateJob(final JobInterface job, final FolderInterface folder) throws JobException
    {
        Exception exception = null;
        try
        {
            String jobName = job.getName();
            String folderName = folder.getName();
            // autoCreate is false, so a job that does not exist is reported, not created.
            JobAndTaskInterface jobSmartObject = getSmartObject(jobName, folder, "Job.ExecutionService", false);

            if (null == jobSmartObject)
            {
                // This is thrown before any property is set, so there is nothing to roll back, and
                // it propagates as it is.
                throw new JobException("Unable to update Job since \"" + jobName + "\" was not found in folder \"" + folderName + "\".");
            }

            // Set the job's properties
            jobSmartObject.setDescription(job.getDescription());
            jobSmartObject.setTaskType(null, true);
            // Unlike putJob, this uses the DAO's _user rather than a caller-supplied context.
            jobSmartObject.setTasks(job.getTasks(), _user);

            jobSmartObject.update();
        }
        catch (MdException e)
        {
            exception = e;
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                // Roll back the current transaction
                try
                {
                    // The rollback runs on _user, the context given to setUser.
                    _user.getAuthServer().clearPendingChanges(true);
                }
                catch (ServiceException e)
                { /* Suppress */
                }
                catch (RemoteException e)
                { /* Suppress */
                }
                throw new JobException("Unable to update job definition.", exception);
            }
        }
    }

    /**
     * Removes the job definition located at the specified metadata path. Returns true if successful; false, otherwise.
     *
     * @param userContext the user context
     * @param jobPath the metadata location of the job to remove
     * @return true if successful; false, otherwise
     * @throws JobException on error
     */
    public boolean removeJob(final UserContextInterface userContext, final String jobPath) throws JobException
    {
        // "a/b/job" becomes name "job" in folder "a/b". A path with no slash, such as "job" or
        // "/job", is looked up in the user's home folder.
        return removeJob(userContext, getNameFromPath(jobPath), getFolderPath(userContext, jobPath));
    }

    /**
     * Removes the job definition with the specified name located in the specified metadata folder. Returns true if
     * successful; false, otherwise.
     *
     * @param userContext the user context
     * @param jobName the name of the job
     * @param folderPath the metadata path of the folder containing the job
     * @return true if successful; false, otherwise
     * @throws JobException on error
     */
    public boolean removeJob(final UserContextInterface userContext, final String jobName, final String folderPath)
        throws JobException
    {
        // Folders are never created here. "/" and blank paths are rejected with a JobException,
        // and a null folderPath means _user's home folder.
        FolderInterface folder = getFolderForPath(userContext, folderPath, false);
        if (folder == null)
        {
            throw new JobException("Unable to remove job \"" + jobName + "\" because folder \"" + folderPath + "\" was not found.");
        }

        boolean wasDeleted = false;
        Exception exception = null;
        try
        {
            JobAndTaskInterface jobSmartObject = getSmartObject(jobName, folder, "Job.ExecutionService", false);
            // A missing job is not an error; the method then returns false.
            if (null == jobSmartObject)
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("Job to remove \"" + jobName + "\" could not be found.");
                }
            }
            else
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("Removing job named \"" + jobName + "\".");
                }
                jobSmartObject.delete();
                wasDeleted = true;
            }
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                // Roll back changes
                try
                {
                    // Unlike putJob, rollback failures here are logged rather than dropped; the
                    // delete failure is still the one thrown.
                    _user.getAuthServer().clearPendingChanges(true);
                }
                catch (ServiceException e)
                {
                    LOGGER.warn("Could not roll back changes during remove operation", e);
                }
                catch (RemoteException e)
                {
                    LOGGER.warn("Could not roll back changes during remove operation", e);
                }
                throw new JobException("Unable to delete job.", exception);
            }
        }

        return wasDeleted;
    }

    /**
     * Saves a task object to metadata.
     *
     * @param localUser a user object used in this transaction
     * @param taskName the name of the task
     * @param folder the folder in which the task will reside
     * @param task the task to persist
     * @return the metadata path of the task
     * @throws JobException
     */
    public String putTask(final UserContextInterface localUser, final String taskName, final FolderInterface folder, final TaskInterface task)
        throws JobException
    {
        String taskPath = null;
        JobAndTaskInterface taskSmartObject = null;
        Exception exception = null;
        try
        {
            taskSmartObject = getSmartObject(taskName, folder, "Task.ExecutionService", true);
            if (null == taskSmartObject)
            {
                throw new ServiceException(Message.format(RB.getResources(), "JobAndTaskMetadataDAO.failureStoringTaskToMetadata.ex.fmt.txt", taskName));
            }

            // Set the task's properties
            taskSmartObject.setDescription(task.getDescription());
            taskSmartObject.setTaskType(task.getType(), true);

            // Store the parameters
            Map<String, String[]> parameters = new HashMap<String, String[]>();
            if (null != task.getPromptValues())
            {
                // Prompt values are stored as one XML string under the reserved parameter name
                // _JESInternalPrompts. It is put into the map first, so a user parameter with the
                // same name overwrites it. If serialization fails, the stored array holds a single
                // null.
                parameters.put(PARM_HOLDING_PROMPTS, new String[] { getXMLFromPromptValues(task.getPromptValues()) });
            }
            for (Map.Entry<String, List<String>> entry : task.getParameters().entrySet())
            {
                parameters.put(entry.getKey(), entry.getValue().toArray(new String[0]));
            }
            taskSmartObject.setParameters(parameters);

            // Set the output parameters
            taskSmartObject.setOutputParameters(task.getOutputParameters());

            // Save the controls
            Map<String, String[]> controls = new HashMap<String, String[]>();
            for (Map.Entry<String, List<String>> entry : task.getControls().entrySet())
            {
                controls.put(entry.getKey(), entry.getValue().toArray(new String[0]));
            }
            taskSmartObject.setControls(controls);

            for (String keyword : task.getKeywords())
            {
                taskSmartObject.addKeyword(keyword);
            }

            String source = null;
            // Only SAS_CODE and STORED_PROCESS produce a source. Any other type leaves source null
            // and fails the check below, and so does a stored process task with a null path.
            switch (task.getType())
            {
                case SAS_CODE:
                    // Each line is followed by the platform line separator, the last one included.
                    // On a "\n" platform ["data a;", "run;"] becomes "data a;\nrun;\n".
                    // createTaskFromDefinition splits it back with LINE_TERMINATOR_PATTERN. A null
                    // code list becomes "", so SAS_CODE never leaves source null.
                    source = linesArrayToString(((SASTaskInterface) task).getSASCode());
                    break;
                case STORED_PROCESS:
                    source = ((StoredProcessTaskMethodsInterface) task).getStoredProcessPath();
                    break;
            }

            if (source == null)
            {
                // This JobException is not one of the caught types, so the finally block sees no
                // exception and skips clearPendingChanges.
                throw new JobException("Task type \"" + task.getType() + "\" is not supported.");
            }

            taskSmartObject.setSource(source, true);

            taskSmartObject.update();
            taskPath = stripLeadingSlashes(taskSmartObject.getPathUrl().getDisplayPath());
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        catch (MdException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                try
                {
                    // Rollback failures are logged, and the store failure is still the one thrown.
                    localUser.getAuthServer().clearPendingChanges(true);
                }
                catch (ServiceException e)
                {
                    LOGGER.error("Unable to clear pending changes.", e);
                }
                catch (RemoteException e)
                {
                    LOGGER.error("Unable to clear pending changes.", e);
                }
                throw new JobException("Unable to store task \"" + taskName + "\" to metadata.", exception);
            }
        }

        return taskPath;
    }

    /**
     * Updates the specified task definition in the specified metadata folder.
     *
     * @param task the task definition to update
     * @param folder the metadata folder where the updated object will reside
     * @throws JobException on error
     */
    public void updateTask(final TaskInterface task, final FolderInterface folder) throws JobException
    {
        Exception exception = null;
        try
        {
            String taskName = task.getName();
            String folderPath = folder.getPath();
            // The task is looked up, never created. A missing task is reported below before
            // anything is changed.
            JobAndTaskInterface taskSmartObject = getSmartObject(task.getName(), folder, "Task.ExecutionService", false);

            if (null == taskSmartObject)
            {
                throw new JobException("Unable to update Task since \"" + taskName + "\" was not found in folder \"" + folderPath + "\".");
            }

            // Set the task's properties
            taskSmartObject.setDescription(task.getDescription());
            // updateTask passes false as the second argument where putTask passes true; setSource
            // below does the same.
            taskSmartObject.setTaskType(task.getType(), false);

            // Store the parameters
            Map<String, String[]> parameters = new HashMap<String, String[]>();
            if (null != task.getPromptValues())
            {
                parameters.put(PARM_HOLDING_PROMPTS, new String[] { getXMLFromPromptValues(task.getPromptValues()) });
            }
            for (Map.Entry<String, List<String>> entry : task.getParameters().entrySet())
            {
                parameters.put(entry.getKey(), entry.getValue().toArray(new String[0]));
            }
            taskSmartObject.setParameters(parameters);

            // Set the output parameters
            taskSmartObject.setOutputParameters(task.getOutputParameters());

            // Save the controls
            Map<String, String[]> controls = new HashMap<String, String[]>();
            for (Map.Entry<String, List<String>> entry : task.getControls().entrySet())
            {
                controls.put(entry.getKey(), entry.getValue().toArray(new String[0]));
            }
            taskSmartObject.setControls(controls);

            String source = null;
            // Keywords are not rewritten by an update. Unlike putTask, an unsupported type is not
            // rejected here: source stays null and is passed on to setSource.
            switch (task.getType())
            {
                case SAS_CODE:
                    source = linesArrayToString(((SASTaskInterface) task).getSASCode());
                    break;
                case STORED_PROCESS:
                    source = ((StoredProcessTaskMethodsInterface) task).getStoredProcessPath();
                    break;
            }
            taskSmartObject.setSource(source, false);

            taskSmartObject.update();
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        catch (MdException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                try
                {
                    // Roll back the current transaction
                    _user.getAuthServer().clearPendingChanges(true);
                }
                catch (ServiceException e)
                {
                    e.printStackTrace();
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
                throw new JobException("Unable to update task.", exception);
            }
        }
    }

    /**
     * Removes the specified task from metadata. Returns true if successful; false, otherwise.
     *
     * @param userContext the user context
     * @param taskPath the path for the task to remove
     * @return true if successful; false, otherwise
     * @throws JobException
     */
    public boolean removeTask(final UserContextInterface userContext, final String taskPath) throws JobException
    {
        // This uses the same path split as removeJob: the last component is the name and the rest
        // is the folder, with the home folder used when there is no slash.
        return removeTask(userContext, getNameFromPath(taskPath), getFolderPath(userContext, taskPath));
    }

    /**
     * Removes the specified task from metadata. Returns true if successful; false, otherwise.
     *
     * @param userContext the user context
     * @param taskName the name of the task
     * @param folderPath the path to the folder containing the task
     * @return true if successful; false otherwise
     * @throws JobException
     */
    public boolean removeTask(final UserContextInterface userContext, final String taskName, final String folderPath)
        throws JobException
    {
        FolderInterface folder = getFolderForPath(userContext, folderPath, false);
        if (folder == null)
        {
            throw new JobException("Unable to remove task \"" + taskName + "\" because folder \"" + folderPath + "\" was not found.");
        }

        // Deletion is refused while the task is still held by a job; see removeTaskFromMetadata.
        return removeTaskFromMetadata(taskName, folder);
    }

    /**
     * Retrieves a job from metadata. If there is no job object, one will be created if the autoCreate parameter is set
     * to true. If it is false and no job object exists, null is returned.
     *
     * @param jobName the name of the job
     * @param folder the location of the job
     * @param autoCreate if true, the job will be created if it does not exist; if false, it will return null
     * @return the job object
     * @throws JobException
     */
    public JobInterface getJob(final String jobName, final FolderInterface folder, final boolean autoCreate) throws JobException
    {
        // With autoCreate true, folder must be non-null.
        JobAndTaskInterface job = getSmartObject(jobName, folder, "Job.ExecutionService", autoCreate);
        return job == null ? null : createJobFromDefinition(job);
    }

    /**
     * Returns the job stored at the specified metadata path. Returns null if no job is found at the specified path.
     *
     * @param userContext the user context
     * @param jobPath the job path
     * @return the job object
     * @throws JobException
     */
    public JobInterface getJob(final UserContextInterface userContext, final String jobPath) throws JobException
    {
        String folderPath = getFolderPath(userContext, jobPath);
        // The folder is never created here, unlike in getTask(UserContextInterface, String,
        // boolean).
        FolderInterface folder = getFolderForPath(userContext, folderPath, false);
        if (folder == null)
        {
            throw new JobException("Unable to get folder for \"" + folderPath + "\".");
        }

        JobAndTaskInterface jobSmartObject = getSmartObject(getNameFromPath(jobPath), folder, "Job.ExecutionService", false);

        return (jobSmartObject == null ? null : createJobFromDefinition(jobSmartObject));
    }

    /**
     * Creates and returns a job object initialized with data in the specified Job Definition Object.
     * 
     * @param jobSmartObject the job definition object
     * @return a job object initialized with data from the Job Definition
     * @throws JobException on error
     */
    public JobInterface createJobFromDefinition(final JobAndTaskInterface jobSmartObject) throws JobException
    {
        if (null == jobSmartObject)
        {
            // A null argument throws IllegalArgumentException, not JobException.
            throw new IllegalArgumentException("A job smart object must be specified.");
        }

        Exception exception = null;
        Job job = null;
        try
        {
            job = new Job(jobSmartObject.getName(), jobSmartObject.getDescription());

            job.setTasks(jobSmartObject.getTasks());

            List<String> keywords = jobSmartObject.getKeywords();
            for (String keyword : keywords)
            {
                job.addKeyword(keyword);
            }
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        catch (MdException e)
        {
            exception = e;
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                throw new JobException("Unable to create job from a job smart object.", exception);
            }
        }

        return job;
    }

    /**
     * Creates and returns a task initialized with data from the specified Task Definition.
     * 
     * @param taskSmartObject the task definition object
     * @return the task
     * @throws JobException
     */
    public TaskInterface createTaskFromDefinition(final JobAndTaskInterface taskSmartObject) throws JobException
    {

        Task task = null;
        Exception exception = null;
        try
        {

            String source = taskSmartObject.getSource();
            String taskName = taskSmartObject.getName();
            TaskType taskType = taskSmartObject.getTaskType();

            // A null task type makes the switch itself throw NullPointerException, which is not
            // wrapped in a JobException.
            switch (taskType)
            {
                case STORED_PROCESS:
                    // For this type the stored source is the stored process path, and for SAS_CODE
                    // it is the joined code, matching what putTask writes.
                    StoredProcessTask sptask = new StoredProcessTask(taskName, taskSmartObject.getDescription());
                    sptask.setStoredProcessPath(source);
                    task = sptask;
                    break;
                case SAS_CODE:
                    SASTask sasTask = new SASTask(taskName, taskSmartObject.getDescription());
                    // The pattern tries "\r\n" before the single characters, so a CRLF ending
                    // counts as one line break, not two breaks with an empty line between them.
                    sasTask.setSASCode(source, LINE_TERMINATOR_PATTERN);
                    task = sasTask;
                    break;
                default:
                    // Not one of the caught types, so it propagates as it is and is not wrapped a
                    // second time.
                    throw new JobException("Task type \"" + taskType + "\" is not supported.");
            }

            List<String> keywords = taskSmartObject.getKeywords();
            if (keywords.size() > 0)
            {
                for (String keyword : keywords)
                {
                    task.addKeyword(keyword);
                }
            }

            Map<String, List<String>> parameters = new HashMap<String, List<String>>();
            for (Map.Entry<String, String[]> entry : taskSmartObject.getParameters().entrySet())
            {
                // The reserved parameter is turned back into prompt values and kept out of the
                // plain parameter map. Only its first value is read, and XML that cannot be parsed
                // gives null prompt values.
                if (entry.getKey().equals(PARM_HOLDING_PROMPTS))
                {
                    task.setPromptValues(getPromptValuesFromXML(entry.getValue()[0]));
                }
                else
                {
                    // Arrays.asList returns a fixed-size list backed by the stored array, so add
                    // and remove on it throw UnsupportedOperationException.
                    parameters.put(entry.getKey(), Arrays.asList(entry.getValue()));
                }
            }
            task.setParameters(parameters);

            // Set the output parameters
            task.setOutputParameters(taskSmartObject.getOutputParameters());

            // Load the controls
            Map<String, List<String>> controls = new HashMap<String, List<String>>();
            for (Map.Entry<String, String[]> entry : taskSmartObject.getControls().entrySet())
            {
                controls.put(entry.getKey(), Arrays.asList(entry.getValue()));
            }
            task.setControls(controls);

            task.setPublicName(taskSmartObject.getIdentifier());
        }
        catch (MdException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                throw new JobException("Unable to create task from a task smart object.", exception);
            }
        }

        return task;
    }

    /**
     * Returns the task stored at the specified metadata path. Returns null if no task is found at the specified path.
     *
     * @param userContext the user context
     * @param taskPath the task path
     * @param autoCreate creates the object if it does not exist
     * @return the task object
     * @throws JobException
     */
    public TaskInterface getTask(final UserContextInterface userContext, final String taskPath, final boolean autoCreate) throws JobException
    {
        String taskName = getNameFromPath(taskPath);
        String folderPath = getFolderPath(userContext, taskPath);
        // autoCreate also applies to the folder: every missing folder on the path is created
        // before the task.
        FolderInterface folder = getFolderForPath(userContext, folderPath, autoCreate);
        if (folder == null)
        {
            throw new JobException("Unable to get folder for \"" + folderPath + "\".");
        }

        return getTask(taskName, folder, autoCreate);
    }

    /**
     * Returns the task with the specified name in the specified folder. Returns null if no task is found there.
     *
     * @param taskName the name of the task
     * @param folder the metadata folder where the task resides
     * @param autoCreate creates the task object if it does not exist
     * @return the task object
     * @throws JobException on error
     */
    public TaskInterface getTask(final String taskName, final FolderInterface folder, final boolean autoCreate) throws JobException
    {
        JobAndTaskInterface task = getSmartObject(taskName, folder, "Task.ExecutionService", autoCreate);
        // With autoCreate false, a missing task gives null.
        return task == null ? null : createTaskFromDefinition(task);
    }

    /**
     * Gets a task by its ID. If the ID does not map to exactly one task, null is returned.
     *
     * @param taskID the ID of the task
     * @param localUser the user context
     * @return the task
     * @throws JobException
     */
    public TaskInterface getTaskForID(final String taskID, final UserContextInterface localUser) throws JobException
    {
        // Returns null when the ID matches no task or matches more than one.
        JobAndTaskInterface task = getTaskSmartObjectForID(taskID, localUser);
        return task == null ? null : createTaskFromDefinition(task);
    }

    /**
     * Returns the job names that contain the given task. This may return no records
     *
     * @param userContext the user context
     * @param taskPath the metadata path of the task
     * @return a set of job names
     * @throws JobException
     */
    public Set<String> getJobsContainingTask(final UserContextInterface userContext, final String taskPath) throws JobException
    {
        Set<String> jobs = null;
        String folderPath = getFolderPath(userContext, taskPath);
        FolderInterface folder = getFolderForPath(userContext, folderPath, false);
        if (folder == null)
        {
            throw new JobException("Unable to get folder for \"" + folderPath + "\".");
        }

        // A missing task gives an empty set rather than an error; only a missing folder is an
        // error.
        JobAndTaskInterface taskSmartObject = getSmartObject(getNameFromPath(taskPath), folder, "Task.ExecutionService", false);
        if (taskSmartObject != null)
        {
            Exception exception = null;
            try
            {
                jobs = taskSmartObject.getContainingJobs();
            }
            catch (RemoteException e)
            {
                exception = e;
            }
            catch (ServiceException e)
            {
                exception = e;
            }
            catch (MdException e)
            {
                exception = e;
            }
            finally
            {
                if (exception != null)
                {
                    throw new JobException("Unable to get the jobs which contain task.", exception);
                }
            }
        }

        if (jobs == null)
        {
            // Callers always get a non-null set, and the empty set is immutable.
            jobs = Collections.<String> emptySet();
        }

        return jobs;
    }

    /**
     * Removes the specified task from metadata. Returns true if successful; false, otherwise.
     *
     * @param taskName the name of the task
     * @param folder the metadata folder where the task resides
     * @return true if successful; false otherwise
     * @throws JobException
     */
    private boolean removeTaskFromMetadata(final String taskName, final FolderInterface folder) throws JobException
    {
        boolean wasDeleted = false;
        Exception exception = null;
        try
        {
            JobAndTaskInterface taskSmartObject = getSmartObject(taskName, folder, "Task.ExecutionService", false);

            if (null == taskSmartObject)
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("Task to remove \"" + taskName + "\" could not be found.");
                }
            }
            else
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("Removing task named \"" + taskName + "\".");
                }

                // is this task held by a job?
                Set<String> jobSet = taskSmartObject.getContainingJobs();
                // A task still held by any job is not deleted. The message lists each job after
                // the formatted prefix. For jobs j1 and j2 it ends with ' "j1", "j2".': each entry
                // is appended as space, quoted name, comma, then the last comma is dropped and a
                // period added. The set is non-empty here, so there is always a trailing comma to
                // remove.
                if (!jobSet.isEmpty())
                {
                    StringBuilder buf = new StringBuilder(Message.format(RB.getResources(), "JobAndTaskMetadataDAO.publicTaskContainedByJobs.ex.fmt.txt",
                        taskName));
                    for (String jobID : jobSet)
                    {
                        buf.append(" \"" + jobID + "\",");
                    }
                    buf.deleteCharAt(buf.length() - 1); // remove trailing comma
                    buf.append('.');
                    // Thrown as a ServiceException so the catch below rolls back pending changes
                    // and wraps it in a JobException.
                    throw new ServiceException(buf.toString());
                }

                taskSmartObject.delete();
                wasDeleted = true;
            }
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        catch (MdException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                // Roll back the current transaction
                try
                {
                    // This rolls back on _user, not on the context passed to removeTask.
                    _user.getAuthServer().clearPendingChanges(true);
                }
                catch (ServiceException e)
                {
                    e.printStackTrace();
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
                // The wrapper has an empty message; the reason, including the list of containing
                // jobs, is in the cause.
                throw new JobException("", exception);
            }
        }

        return wasDeleted;
    }

    /**
     * Initializes the DAO. Nothing needs to be done here.
     */
    public void init()
    {

    }

    /**
     * Gets a task smart object using the specified task ID.
     *
     * @param taskID the ID of the task
     * @param localUser the user context
     * @return the task smart object
     * @throws JobException
     */
    public JobAndTaskInterface getTaskSmartObjectForID(final String taskID, UserContextInterface localUser) throws JobException
    {
        JobAndTaskInterface task = null;

        Exception exception = null;
        try
        {
            // search for the task with the given ID
            List<JobAndTaskInterface> tasks = _infoService.search(localUser, new TaskFilter(taskID));
            // Zero matches and several matches both leave task null; an ambiguous ID is not an
            // error.
            if (tasks.size() == 1)
            {
                task = tasks.get(0);
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("object retrieved from getTaskSmartObject(): name=" + task.getName() + " type=" + task.getType());
                }
            }
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                throw new JobException("Unable to find task for ID \"" + taskID + "\".", exception);
            }
        }

        return task;
    }

    /**
     * Gets a job or task smart object using the specified name. Creates one if autoCreate is true.
     *
     * @param jobOrTaskName the name of the job or task
     * @param folder the folder containing the job or task
     * @param publicType Job.ExecutionService or Task.ExecutionService
     * @param autoCreate create the object if it does not exist
     * @return the smart object
     * @throws JobException
     */
    private JobAndTaskInterface getSmartObject(final String jobOrTaskName, final FolderInterface folder, final String publicType, final boolean autoCreate)
        throws JobException
    {

        JobAndTaskInterface jobSmartObject = null;
        Exception exception = null;
        try
        {
            if (autoCreate)
            {
                // No lookup comes before creation in this mode, and folder.getRepository()
                // requires a non-null folder.
                jobSmartObject = (JobAndTaskInterface) _infoService.newMetadataInFolder(folder, folder.getRepository(), publicType, jobOrTaskName);
            }
            else
            {
                if (folder != null)
                {
                    // In lookup mode a null folder gives a null result instead of an exception.
                    jobSmartObject = (JobAndTaskInterface) folder.getItemByType(jobOrTaskName, publicType);
                }
            }
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                // The wrapper has an empty message; the reason is carried only by the cause.
                throw new JobException("", exception);
            }
        }

        return jobSmartObject;
    }

    /**
     * Gets the job objects associated with the specified user context.
     *
     * @param localUser a user context to use in this operation
     * @param name the name to match (this parameter is not applied if null)
     * @param keywords keywords that must match those on the found objects (this parameter is not applied if null)
     * @return the job objects
     */
    public List<JobAndTaskInterface> getJobs(final UserContextInterface localUser, final String name, final String[] keywords)
        throws JobException
    {
        Exception exception = null;
        List<JobAndTaskInterface> jobs = null;
        try
        {
            JobFilter filter = new JobFilter();
            // A null name or null keywords leave that criterion out of the filter.
            if (name != null)
            {
                filter.setName(name);
            }
            if (keywords != null)
            {
                for (String keyword : keywords)
                {
                    filter.addKeyword(keyword);
                }
            }

            // Following call returns list of all jobs that match the filter in the dbmd
            jobs = _infoService.search(localUser, filter);

        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                throw new JobException("Unable to get jobs.", exception);
            }
        }
        if (jobs == null)
        {
            // Callers never get null here. The empty list is immutable, while the folder variants
            // return a mutable ArrayList.
            jobs = Collections.<JobAndTaskInterface> emptyList();
        }

        return jobs;
    }

    /**
     * Gets the job objects associated with the specified user context and folder.
     *
     * @param localUser a user context to use in this operation
     * @param name the name to match (this parameter is not applied if null)
     * @param keywords keywords that must match those on the found objects (this parameter is not applied if null)
     * @param folder the name of the folder being searched
     * @param isSearchingSubfolders true if subfolders are being searched
     * @return the job objects
     */
    public List<JobAndTaskInterface> getJobPathsForFolder(
        final UserContextInterface localUser, final String name, final String[] keywords, final String folder,
        final boolean isSearchingSubfolders)
        throws JobException
    {
        Exception exception = null;
        List<JobAndTaskInterface> jobs = new ArrayList<JobAndTaskInterface>();
        // A null folder means the caller's home folder. It is resolved before the try, so a
        // JobException from getDefaultFolder propagates as it is.
        String jobFolder = folder == null ? getDefaultFolder(localUser) : folder;
        try
        {
            JobFilter filter = new JobFilter();
            if (name != null)
            {
                filter.setName(name);
            }
            if (keywords != null)
            {
                for (String keyword : keywords)
                {
                    filter.addKeyword(keyword);
                }
            }

            FolderInterface baseFolder = getFolder(localUser, jobFolder, false);
            if (baseFolder == null)
            {
                // Not one of the caught types, so it is thrown as it is rather than wrapped.
                throw new JobException("Folder + \"" + jobFolder + "\" does not exist.");
            }

            // The scope is -1 when subfolders are searched and 0 otherwise.
            FilteredFolderInterface resultFolder =
                baseFolder.getRepository().searchTreeFromBaseWithScope(baseFolder, filter, isSearchingSubfolders ? -1 : 0);
            if (null != resultFolder)
            {
                // The filtered result is itself a folder tree, and flattening collects its items
                // depth first. Every item is cast to JobAndTaskInterface, so the search must
                // return nothing else.
                List<MetadataInterface> flatResult = flattenFolder(resultFolder);
                for (MetadataInterface mi : flatResult)
                {
                    jobs.add((JobAndTaskInterface) mi);
                }
            }
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                throw new JobException("Unable to get jobs for folder \"" + jobFolder + "\".", exception);
            }
        }

        return jobs;
    }

    /**
     * Gets the task objects associated with the specified user context.
     *
     * @param localUser a user context to use in this operation
     * @param name the name to match (this parameter is not applied if null)
     * @param keywords keywords that must match those on the found objects (this parameter is not applied if null)
     * @return the task objects
     */
    public List<JobAndTaskInterface> getTaskPaths(final UserContextInterface localUser, final String name, final String[] keywords)
        throws JobException
    {
        Exception exception = null;
        List<JobAndTaskInterface> tasks = null;
        try
        {
            TaskFilter filter = new TaskFilter();
            if (name != null)
            {
                filter.setName(name);
            }
            if (keywords != null)
            {
                for (String keyword : keywords)
                {
                    filter.addKeyword(keyword);
                }
            }

            // Following call returns list of all tasks that match the filter in the dbmd
            tasks = _infoService.search(localUser, filter);
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                throw new JobException("Unable to get tasks.", exception);
            }
        }
        // Callers never get null here. The empty list is immutable, while getTaskPathsForFolder
        // returns a mutable ArrayList.
        if (tasks == null)
        {
            tasks = Collections.<JobAndTaskInterface> emptyList();
        }

        return tasks;
    }

    /**
     * Gets the task objects associated with the specified user context and folder.
     *
     * @param localUser a user context to use in this operation
     * @param name the name to match (this parameter is not applied if null)
     * @param keywords keywords that must match those on the found objects (this parameter is not applied if null)
     * @param folder the name of the folder being searched
     * @param isSearchingSubfolders true if subfolders are being searched
     * @return the task objects
     */
    public List<JobAndTaskInterface> getTaskPathsForFolder(
        final UserContextInterface localUser, final String name, final String[] keywords, final String folder,
        final boolean isSearchingSubfolders)
        throws JobException
    {
        Exception exception = null;
        List<JobAndTaskInterface> tasks = new ArrayList<JobAndTaskInterface>();
        // The folder is resolved the same way as in getJobPathsForFolder: null means the caller's
        // home folder.
        String taskFolder = folder == null ? getDefaultFolder(localUser) : folder;
        try
        {
            TaskFilter filter = new TaskFilter();
            if (name != null)
            {
                filter.setName(name);
            }
            if (keywords != null)
            {
                for (String keyword : keywords)
                {
                    filter.addKeyword(keyword);
                }
            }
            FolderInterface baseFolder = getFolder(localUser, taskFolder, false);
            if (baseFolder == null)
            {
                // Not one of the caught types, so it is thrown as it is rather than wrapped.
                throw new JobException("Folder + \"" + taskFolder + "\" does not exist.");
            }

            FilteredFolderInterface resultFolder =
                baseFolder.getRepository().searchTreeFromBaseWithScope(baseFolder, filter, isSearchingSubfolders ? -1 : 0);

            if (null != resultFolder)
            {
                List<MetadataInterface> flatResult = flattenFolder(resultFolder);
                for (MetadataInterface mi : flatResult)
                {
                    tasks.add((JobAndTaskInterface) mi);
                }
            }
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                throw new JobException("Unable to get tasks for folder \"" + taskFolder + "\".", exception);
            }
        }

        return tasks;
    }

    /**
     * Gets or creates the metadata folder for the given path.
     *
     * @param localUser a user context to be used in this transaction
     * @param folderPath the path to the folder
     * @param isAutoCreate true to create non-existence parts of the path
     * @return the folder object for the given path
     * @throws JobException
     */
    public FolderInterface getFolder(final UserContextInterface localUser, final String folderPath, final boolean isAutoCreate)
        throws JobException
    {
        // Leading slashes are removed so split does not yield an empty first component. "/a/b"
        // becomes "a/b" and splits into ["a", "b"]. split drops a trailing empty component, so
        // "a/b/" gives the same result, but "a//b" gives an empty middle component. folderPath
        // must be non-empty (see stripLeadingSlashes).
        String path = stripLeadingSlashes(folderPath);

        FolderInterface current = null;
        Exception exception = null;
        try
        {
            // The walk starts at the root folder and descends one path component at a time.
            current = localUser.getAuthServer().getRootFolder();

            String[] pathComponents = path.split("/");

            for (String pathToken : pathComponents)
            {
                if (isAutoCreate)
                {
                    // In auto-create mode every component on the path is made if missing, so after
                    // the loop current is the folder for the full path.
                    current = current.makeSubfolder(pathToken);
                }
                else
                {
                    current = current.getSubfolder(pathToken);
                    if (null == current)
                    {
                        // Stops at the first missing component and returns null; no folder is
                        // created in this mode.
                        return current;
                    }
                }
            }
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                throw new JobException(isAutoCreate ? "Unable to create folder \"" + path + "\"." : "Unable to get folder \"" + path + "\".",
                    exception);
            }
        }

        return current;
    }

    /**
     * Returns a string representation of an array containing one line of source code per entry. The lines of code are
     * separated by newlines.
     *
     * @param linesArray the array of lines of code
     * @return the source code in a single string
     */
    private String linesArrayToString(final List<String> linesArray)
    {
        StringBuilder sb = null;

        if (linesArray != null)
        {
            // This uses the JVM's line.separator, so stored code ends lines with "\r\n" on Windows
            // and "\n" on other platforms.
            String lineSeparator = System.getProperty("line.separator");
            // 80 characters per line is only the initial capacity; the builder grows as needed.
            sb = new StringBuilder(linesArray.size() * 80);
            for (String logLine : linesArray)
            {
                sb.append(logLine).append(lineSeparator);
            }
        }

        return (sb == null ? "" : sb.toString());
    }

    /**
     * Gets the path to the entity's parent folder using the given user context and a path to a job or task.
     *
     * @param localUser a user context for the request
     * @param jobOrTaskPath a metadata path
     * @return the path to the folder
     */
    public String getFolderPath(final UserContextInterface localUser, final String jobOrTaskPath) throws JobException
    {
        String path = stripLeadingSlashes(jobOrTaskPath);
        // "a/b/job" gives "a/b". "job", and "/job" once stripped, have no slash and map to the
        // user's home folder.
        int index = path.lastIndexOf('/');
        if (index > -1)
        {
            path = path.substring(0, index);
        }
        else
        {
            path = getDefaultFolder(localUser);
        }

        return path;
    }

    /**
     * Gets the name of the job or task, which is the last component of the given path.
     *
     * @param jobOrTaskPath a metadata path
     * @return the name of the job or task
     */
    public static String getNameFromPath(final String jobOrTaskPath)
    {
        String name = null;

        int index = jobOrTaskPath.lastIndexOf('/');
        int pathLength = jobOrTaskPath.length();
        // "job" gives "job", "a/b/job" gives "job", and "a/b/" gives "" because nothing follows
        // the final slash. A null path throws NullPointerException.
        if (index == -1)
        {
            name = jobOrTaskPath;
        }
        else if (index < pathLength)
        {
            name = jobOrTaskPath.substring(index + 1);
        }
        else
        {
            name = "";
        }

        return name;
    }

    /**
     * Returns the default folder for jobs and tasks. The path is returned without leading slashes.
     *
     * @param user the user context
     * @return the default folder path
     * @throws JobException
     */
    public String getDefaultFolder(final UserContextInterface user) throws JobException
    {
        String path = null;

        Exception exception = null;
        try
        {
            // This uses the caller's context, whereas getFolderForPath's null branch uses _user.
            // The path is returned without leading slashes, the form getFolder accepts.
            FolderInterface folder = user.getAuthServer().getHomeFolder(null, null, null, true);
            path = stripLeadingSlashes(folder.getPath());
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                throw new JobException("Unable to get default folder for Jobs and Tasks.", exception);
            }
        }

        return path;
    }

    /**
     * Gets or creates the folder at the metadata path.
     *
     * @param localUser a user context to use with this call
     * @param folderPath the metadata path to the folder
     * @param isAutoCreate flags whether to create the folder at the given path if it does not exist
     * @return the folder
     * @throws JobException
     */
    private FolderInterface getFolderForPath(final UserContextInterface localUser, final String folderPath, final boolean isAutoCreate)
        throws JobException
    {

        FolderInterface folder = null;
        Exception exception = null;
        try
        {
            if (folderPath == null)
            {
                // A null path resolves to the home folder of the DAO's _user, not of localUser,
                // and isAutoCreate is passed through.
                folder = _user.getAuthServer().getHomeFolder(null, null, null, isAutoCreate);
            }
            else if ("/".equals(folderPath) || folderPath.trim().length() == 0)
            {
                // Only exactly "/" and blank strings are refused; "//" passes this check and
                // reaches getFolder. This JobException is not among the caught types, so it
                // propagates with its own message instead of being wrapped.
                throw new JobException("Jobs and tasks are not allowed in the root folder.");
            }
            else
            {
                folder = getFolder(localUser, folderPath, isAutoCreate);
            }
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                throw new JobException("Unable to get folder \"" + folderPath + "\".", exception);
            }
        }
        return folder;
    }

    /**
     * Returns a list that contains all the jobs and tasks located the specified folder and any subfolders.
     *
     * @param folder the folder to flatten
     * @return a list that contains all the jobs and tasks located the specified folder and any subfolders
     * @throws JobException
     */
    private List<MetadataInterface> flattenFolder(final FolderInterface folder) throws JobException
    {
        List<MetadataInterface> result = new ArrayList<MetadataInterface>();
        Exception exception = null;
        try
        {
            // A folder's own items come before those of its subfolders, and the recursion goes as
            // deep as the folder tree.
            List<MetadataInterface> items = folder.getItems();
            result.addAll(items);
            List<FolderInterface> subfolders = folder.getSubfolders();
            for (FolderInterface nextSubfolder : subfolders)
            {
                result.addAll(flattenFolder(nextSubfolder));
            }
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        catch (ServiceException e)
        {
            exception = e;
        }
        finally
        {
            if (null != exception)
            {
                throw new JobException("Exception when getting jobs or tasks from metadata.", exception);
            }
        }

        return result;
    }

    /**
     * Creates and returns a prompt values object that was read from it's xml representation.
     *
     * @param xml the string that contains the prompt values in xml format
     * @return a prompt values object that was read from it's xml representation
     */
    private PromptValuesInterface getPromptValuesFromXML(final String xml)
    {
        PromptValuesInterface promptValues = null;

        if (xml != null)
        {
            try
            {
                PromptsReadingContext readingContext = PersistenceFactory.newReadingContext(new Log4JFactory());
                StringReader rdr = new StringReader(xml);

                // A parse error, or a parsed object that is not a PromptValuesInterface, leaves
                // the return value null.
                Object parsed = PromptUtil.newObjectFromXML(rdr, null, readingContext);
                if (parsed instanceof PromptValuesInterface)
                {
                    promptValues = (PromptValuesInterface) parsed;
                }
            }
            catch (ParserConfigurationException e)
            {
            }
            catch (IOException e)
            {
            }
            catch (SAXException e)
            {
            }
        }

        return promptValues;
    }

    /**
     * Creates and returns a XML string representation of prompt values passed in.
     *
     * @param promptValues the prompt values to serialize
     * @return the XML string representation of prompt values passed in
     */
    private String getXMLFromPromptValues(final PromptValuesInterface promptValues)
    {
        String xml = null;

        if (promptValues != null)
        {
            try
            {
                // The new document only serves as the owner of the element that write produces.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = factory.newDocumentBuilder();
                Document doc = documentBuilder.newDocument();
                // The casts require the concrete PromptValues class, which must also be an
                // AbstractPersistence. Any other implementation of PromptValuesInterface throws
                // ClassCastException here.
                PromptsWritingContext writingContext = PersistenceFactory.newWritingContext((PromptValues) promptValues, new Log4JFactory());

                Element element = ((AbstractPersistence) promptValues).write(doc, writingContext);
                // On a ParserConfigurationException or BackingStoreException this method returns
                // null, and the put and update methods then store that null as the value of the
                // reserved parameter.
                xml = XmlUtil.documentToString(element);
            }
            catch (ParserConfigurationException e)
            {
            }
            catch (BackingStoreException e)
            {
            }
        }

        return xml;
    }

    /**
     * Strips the leading slashes from the passed-in string.
     *
     * @param pathToCheck the string to check for leading slashes
     * @return a substring with all leading slashes are stripped out. If the argument is slash(es) only, an empty string
     *         is returned. If there is no leading slash string passed in is returned.
     */
    public String stripLeadingSlashes(final String pathToCheck)
    {
        String path = pathToCheck;
        // pathToCheck must be non-null and non-empty, because charAt(0) throws on "". "//a/b" has
        // 2 leading slashes and becomes "a/b", and "///" becomes "". A string with no leading
        // slash is returned unchanged.
        if (path.charAt(0) == '/')
        {
            int length = pathToCheck.length();
            int numLeadingSlashes = 0;
            for (int i = 0; i < length && pathToCheck.charAt(i) == '/'; i++)
            {
                numLeadingSlashes++;
            }

            path = pathToCheck.substring(numLeadingSlashes);
            if (numLeadingSlashes == length)
            {
                path = "";
            }
        }

        return path;
    }

}
