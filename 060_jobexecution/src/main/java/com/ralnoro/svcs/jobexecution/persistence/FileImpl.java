/*
 * Keeps jobs as one Java-serialized file per job in a shared directory, holds two process-wide
 * in-memory queues of submitted jobs, and passes log and listing calls through to an injected SAS
 * log persistence. Each job file is reached through _fileMap, which hands out one File object per
 * key; that object is the monitor used when reading, writing or deleting the file. Changes to job
 * status, task status, task results and task history read the whole Job, modify it and rewrite it
 * with deleteJob followed by insertJob, all under JOB_UPDATE_LOCK, which job reads also take. The
 * directory is static, so a write failure that clears it turns persistence off for every instance,
 * and the methods that check it then return early. Query methods search the interactive queue
 * before the batch queue.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobQueryOptions;
import com.ralnoro.svcs.jobexecution.impl.PersistenceUtility;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.SASLogPersistenceInterface;
import com.ralnoro.svcs.saslog.client.types.LineItemList;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.LogListSegment;
import com.ralnoro.svcs.saslog.client.types.LogListingDeleteRequest;
import com.ralnoro.svcs.saslog.client.types.LogMessageTypeEnum;
import com.ralnoro.svcs.saslog.client.types.TaskLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLineItemList;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItem;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItemList;
import com.ralnoro.svcs.saslog.impl.persistence.file.LogTypeSegment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

public class FileImpl extends AbstractJobExecutionServicePersistence
{
    private static final Logger LOGGER         = Logger.getLogger(FileImpl.class);

    /**
     *  Queue of submitted jobs that are actively executing and queued for immediate
     *  (short-running) execution.
     */
    private static final BlockingQueue<SubmittedJobInterface> _interactiveJobQ     = new LinkedBlockingQueue<SubmittedJobInterface>();

    /**
     *  Queue of submitted jobs that are actively executing and queued for batch
     *  (long-running) execution.
     */
    private static final BlockingQueue<SubmittedJobInterface> _batchJobQ           = new LinkedBlockingQueue<SubmittedJobInterface>();

    /**
     * File names are prefix + id + type + suffix; for id "42" and JOB_FILE the name is "sas_" +
     * "42" + "_jesJob" + ".ser" = "sas_42_jesJob.ser".
     */
    private static final String FILENAME_PREFIX     = "sas_";
    private static final String FILENAME_SUFFIX     = ".ser";
    /**
     * The directory scan in initializeFileMap accepts any name containing this marker, while
     * JOB_FILE ("_jesJob") is the type suffix of job files and also ends every job key in
     * _fileMap.
     */
    private static final String JES_MONIKER  = "_jes";
    private static final String JOB_FILE   = JES_MONIKER + "Job";

    /**
     * Maps an "id + type" key to the single File object for that key; holders synchronize on that
     * File, so the mapping must stay one object per key while it is in use.
     */
    private Map<String, File> _fileMap;
    /**
     * Static, so it is shared by every instance; null means persistence is off, and setFileDir or
     * handleFileException changes it for all instances at once.
     */
    private static String _fileDir  = null;
    /**
     * Set by setSASLogPersistenceBean; until then every log call fails in getSASLogPersistence
     * with IllegalStateException.
     */
    private SASLogPersistenceInterface _sasLogPersistence;
    /**
     * Serializes each read-modify-rewrite of a job file with the reads of job files.
     */
    private static final Object JOB_UPDATE_LOCK = new Object();

    static {
        // Defaults the directory to the JVM temp directory; if a security manager denies the
        // property, the field stays null and persistence stays off until setFileDir is called.
        try
        {
            _fileDir  =  System.getProperty("java.io.tmpdir");
        }
        catch (SecurityException sex)
        {
            LOGGER.warn(
                "Unable to retrieve Java System property java.io.tmpdir.");
        }
    }


    public FileImpl()
    {
        // The synchronized wrapper makes single get, put and remove calls atomic; compound
        // get-then-put steps still lock the map explicitly, as getPersistenceFile and
        // initializeFileMap do.
        _fileMap = Collections.synchronizedMap(new HashMap<String, File>());
    }

    public void setFileDir(String dir)
    {
       // Because the field is static, this redirects or re-enables persistence for all instances,
       // including after handleFileException cleared it; null turns persistence off.
       _fileDir = dir;
    }


    /**
     * Writes the whole Job to its file, replacing any earlier content for that ID; it does not
     * take JOB_UPDATE_LOCK itself, so the update methods wrap it in that lock.
     */
    public void insertJob(Job job) {
        // The directory check comes before the argument check, so with persistence off even a null
        // job returns silently instead of throwing.
        if (null == _fileDir)
        {
            return;
        }

        if (null == job)
        {
            throw new IllegalArgumentException("Job passed in must not be null.");
        }

        writeObject(job, job.getId(), JOB_FILE);
    }
    
    public void updateJobStatus(Job job)
    {
        if (null == _fileDir)
        {
            return;
        }

        if (null == job)
        {
            throw new IllegalArgumentException("Job passed in must not be null.");
        }

        // The lock is held across read, delete and rewrite; getJob(String) takes the same monitor
        // again, which Java allows, and readers waiting on it cannot see the file between
        // deleteJob and insertJob.
        synchronized (JOB_UPDATE_LOCK)
        {
            // getJob(String) also fills the summary log entries of completed tasks, so those
            // entries become part of the object rewritten below.
            Job persistedJob = getJob(job.getId());
            if (null == persistedJob)
            {
                throw new IllegalArgumentException("Job with ID " + job.getId() + " not found.");
            }
            // Only execution state, the three timestamps and the completion count are copied;
            // tasks and every other field keep what the file held.
            persistedJob.setExecutionState(job.getExecutionState());
            persistedJob.setQueuedTime(job.getQueuedTime());
            persistedJob.setStartedTime(job.getStartedTime());
            persistedJob.setCompletedTime(job.getCompletedTime());
            persistedJob.setCompletedExecutions(job.getCompletedExecutions());
        
            // deleteJob drops the map entry, so insertJob gets a fresh File object for the same
            // path and writes the merged job to it.
            deleteJob(job.getId());
            insertJob(persistedJob);
        }
    }

    public void deleteJob(String jobId)
    { 

        if (null == _fileDir)
        {
            return;
        }
     
        if (null == jobId)
        {
            throw new IllegalArgumentException("Job ID passed in must not be null.");
        }
     
        // Removes the job's file and its _fileMap entry; a job ID with no file on disk just finds
        // nothing to delete.
        deleteFile(jobId, JOB_FILE);

    }

    public void updateTaskStatus(Task task)
    {
        if (null == _fileDir)
        {
            return;
        }

        if (null == task)
        {
            throw new IllegalArgumentException("Task passed in must not be null.");
        }

        synchronized (JOB_UPDATE_LOCK)
        {
            // Same read, modify and rewrite pattern as updateJobStatus, but the change lands on
            // one task inside the job.
            Job job = getJob(task.getJobId());
            if (null == job)
            {
                throw new IllegalArgumentException("Job with ID " + task.getJobId() + " not found.");
            }
        
            if (null != job)
            {
                for (Task persistedTask : job.getTasks())
                {
                    // Tasks are matched by ID; if no task matches, the tasks stay unchanged, yet
                    // the job file is still rewritten below.
                    if (!task.getId().equals(persistedTask.getId()))
                    {
                        continue;
                    }
                
                    persistedTask.setExecutionState(task.getExecutionState());
                    persistedTask.setCompletionCode(task.getCompletionCode());
                    persistedTask.setExceptionMsg(task.getExceptionMsg());
                    persistedTask.setQueuedTime(task.getQueuedTime());
                    persistedTask.setStartedTime(task.getStartedTime());
                    persistedTask.setCompletedTime(task.getCompletedTime());
                    persistedTask.setCompletedExecutions(task.getCompletedExecutions());
                    break;
                }
                deleteJob(task.getJobId());
                insertJob(job);
            }
        }
    }

    /**
     * Does nothing; in this store tasks exist only inside their job's serialized file, which
     * deleteJob removes as a whole, and the other empty task-level deletes below behave the same
     * way.
     */
    public void deleteTask(String taskId)
    {
    }

    public void deleteTaskSasCode(String taskId) {
    }

    public void deleteTaskInputNames(String taskId) {
    }


    public void deleteTaskInputValues(String taskId) {
    }


    public void deleteTaskOutputNames(String taskId) {
    }

    public void deleteTaskResources(String taskId) {
    }

    /**
     * Replaces the matching task's results with the list's contents and rewrites the job; the
     * directory check again comes before the null-argument checks.
     */
    public void insertTaskResultList(String jobId, String taskId, TaskResultList taskResultList)
    {
        if (null == _fileDir)
        {
            return;
        }

        if (null == jobId)
        {
            throw new IllegalArgumentException("Job ID passed in must not be null.");
        }

        if (null == taskId)
        {
            throw new IllegalArgumentException("Task ID passed in must not be null.");
        }

        if (null == taskResultList)
        {
            throw new IllegalArgumentException("TaskResultList passed in must not be null.");
        }

        synchronized (JOB_UPDATE_LOCK)
        {
            Job job = getJob(jobId);
            if (null == job)
            {
                throw new IllegalArgumentException("Job with ID " + jobId + " not found.");
            }

            boolean taskFound = false;
            for (Task task : job.getTasks())
            {
                if (!task.getId().equals(taskId))
                {
                    continue;
                }

                taskFound = true;
                // The list's results are handed to the task, so the task carries exactly the given
                // results and none of its earlier ones.
                task.setTaskResults(taskResultList.getTaskResults());
                break;
            }


            // Throwing here, before deleteJob, leaves the job file as it was.
            if (false == taskFound)
            {
                throw new IllegalArgumentException("Task with ID " + taskId + " not found in Job with ID " + jobId + '.');
            }

            deleteJob(jobId);
            insertJob(job);
        }
    }

    /**
     * No-op like the other task deletes: results are stored inside the task and go away with the
     * job file.
     */
    public void deleteTaskResults(String taskId) {
    }

    /**
     * Lists every job file in the directory, reading each one; with persistence off it returns an
     * empty list.
     */
    public List<Job> getJobs() throws JobException {
        
        ArrayList<Job> jobList = new ArrayList<Job>();
        
        if (null == _fileDir)
        {
            return jobList;
        }
        
        // Scanning the directory registers files written by earlier runs or other instances, so
        // jobs this instance never touched are listed too.
        initializeFileMap();
        
        // Iterates over a copy, so the set of keys walked stays fixed while other threads add or
        // remove _fileMap entries during the loop.
        Map<String,File> tmpFileMap = new HashMap<String,File>();
        tmpFileMap.putAll(_fileMap);
        
        for (String fileKey : tmpFileMap.keySet())
        {
            // Only job files are read; any other _jes file picked up by the scan is skipped.
            if (!fileKey.contains(JOB_FILE))
            {
                continue;
            }
                
            Job job;
            synchronized (JOB_UPDATE_LOCK)
            {
                // Looks up the current File rather than the copied one; if the job was deleted
                // meanwhile, get returns null, getJob(File) returns null, and the key is skipped.
                job = getJob(_fileMap.get(fileKey));
            }
            
            // A file that cannot be read, cannot be cast or holds a rejected class yields null and
            // is left out rather than failing the whole listing.
            if (null == job)
            {
                continue;
            }
        
            jobList.add(job);
        
            List<Task> tasks = job.getTasks();
            if (null != tasks)
            {
                for (Task task : tasks)
                {
                    // Only COMPLETED tasks receive summary entries; a log failure here aborts the
                    // whole listing with JobException, unlike getJob(String), which logs and goes
                    // on.
                    if (ExecutionState.COMPLETED.getState().equals(task.getExecutionState()))
                    {
                        try
                        {
                            loadSummaryLogEntries(task);
                        }
                        catch (SASLogException slex)
                        {
                            throw new JobException("Exception when retrieving task log entries from persistence", slex);
                        }
                    }
                }
            }
        }
        
        return jobList;
        
    }

    /**
     * Adds the history record to the task whose ID equals taskHistory.getTaskId(), then rewrites
     * the job; an unknown job or task throws before anything is deleted.
     */
    public void insertTaskHistory(TaskHistory taskHistory, String jobId) {
        if (null == _fileDir)
        {
            return;
        }

        if (null == taskHistory)
        {
            throw new IllegalArgumentException("TaskHistory passed in must not be null.");
        }

        if (null == jobId)
        {
            throw new IllegalArgumentException("Job ID passed in must not be null.");
        }

        synchronized (JOB_UPDATE_LOCK)
        {
            Job job = getJob(jobId);
            if (null == job)
            {
                throw new IllegalArgumentException("Job with ID " + jobId + " not found.");
            }
        
            boolean taskFound = false;
            for (Task task : job.getTasks())
            {
                if (!task.getId().equals(taskHistory.getTaskId()))
                {
                    continue;
                }

                taskFound = true;
                // The record is attached to the task object inside the job, so it is saved only by
                // the rewrite below.
                task.insertTaskHistory(taskHistory);
                break;
            }


            if (false == taskFound)
            {
                throw new IllegalArgumentException("Task with ID " + taskHistory.getTaskId() + " not found in Job with ID " + jobId + '.');
            }

            deleteJob(jobId);
            insertJob(job);
        }

    }

    /**
     * Mirror of insertTaskHistory: finds the task by the history's task ID, removes the history
     * entry by the history's own ID and rewrites the job.
     */
    public void deleteTaskHistory(TaskHistory taskHistory, String jobId) {
        if (null == _fileDir)
        {
            return;
        }

        if (null == taskHistory)
        {
            throw new IllegalArgumentException("TaskHistory passed in must not be null.");
        }

        if (null == jobId)
        {
            throw new IllegalArgumentException("Job ID passed in must not be null.");
        }

        synchronized (JOB_UPDATE_LOCK)
        {
            Job job = getJob(jobId);
            if (null == job)
            {
                throw new IllegalArgumentException("Job with ID " + jobId + " not found.");
            }
        
            boolean taskFound = false;
            for (Task task : job.getTasks())
            {
                if (!task.getId().equals(taskHistory.getTaskId()))
                {
                    continue;
                }

                taskFound = true;
                // Removal is by history ID, so only the ID of the passed record matters here, not
                // its other fields.
                task.removeTaskHistory(taskHistory.getId());
                break;
            }


            if (false == taskFound)
            {
                throw new IllegalArgumentException("Task with ID " + taskHistory.getTaskId() + " not found in Job with ID " + jobId + '.');
            }

            deleteJob(jobId);
            insertJob(job);
        }
    }



    /**
     * Has no directory check; a missing or unreadable file is logged inside getJob(File) and null
     * is returned, and the lookup still registers the key in _fileMap.
     */
    public Job getJob(String jobId) 
    {
        Job job;
        synchronized (JOB_UPDATE_LOCK)
        {
            // The lock covers only the file read; summary loading below runs outside it so log
            // queries do not hold up job updates.
            job = getJob(getPersistenceFile(jobId + JOB_FILE));
        }
        // Like getJobs, each completed task gets the summary log entries the job file lacks.
        if (null != job && null != job.getTasks())
        {
            for (Task task : job.getTasks())
            {
                if (ExecutionState.COMPLETED.getState().equals(task.getExecutionState()))
                {
                    try
                    {
                        loadSummaryLogEntries(task);
                    }
                    catch (SASLogException slex)
                    {
                        // The error is only logged, the job is still returned, and the failing
                        // task keeps whatever summary entries it already had, because
                        // setSummaryLogEntries is not reached.
                        LOGGER.error("Exception when retrieving task log entries from persistence", slex);
                    }
                }
            }
        }
        return job;
    }

    /**
     * Sets a completed task's summary log entries from the SAS log persistence.
     */
    private void loadSummaryLogEntries(Task task) throws SASLogException
    {
        List<LogLineItem> summaryLogEntries = new ArrayList<LogLineItem>();
        LogTypeSegment segment = new LogTypeSegment();
        segment.setTaskID(task.getId());
        segment.setStartLine(1);
        segment.setLineCount(Integer.MAX_VALUE);
        segment.setMessageType(LogMessageTypeEnum.SAS_ERROR);
        // Results are appended in call order, so the list holds SAS errors, then SAS warnings,
        // then application errors, then application messages.
        summaryLogEntries.addAll(getTaskLogEntries(segment).getItems());
        
        segment.setMessageType(LogMessageTypeEnum.SAS_WARN);
        summaryLogEntries.addAll(getTaskLogEntries(segment).getItems());
        
        segment.setMessageType(LogMessageTypeEnum.APP_ERROR);
        summaryLogEntries.addAll(getTaskLogEntries(segment).getItems());
        
        segment.setMessageType(LogMessageTypeEnum.APP_MSG);
        summaryLogEntries.addAll(getTaskLogEntries(segment).getItems());
        
        LogLineItemList itemList = new LogLineItemList();
        itemList.setItems(summaryLogEntries);
        // Replaces the task's summary list, so a second load does not double the entries.
        task.setSummaryLogEntries(itemList);
    }

    @Override
    protected SubmittedJobInterface getSubmittedJobForID(String jobID)
    {
        // The interactive queue is searched first and the first job with an equal ID wins; a null
        // jobID matches nothing, and null is returned when neither queue holds the ID.
        SubmittedJobInterface theSubmittedJob = null;
        for (SubmittedJobInterface submittedJob : _interactiveJobQ)
        {
            if (submittedJob.getID().equals(jobID))
            {
                theSubmittedJob = submittedJob;
                break;
            }
        }
        if (null == theSubmittedJob)
        {
            for (SubmittedJobInterface submittedJob : _batchJobQ)
            {
                if (submittedJob.getID().equals(jobID))
                {
                    theSubmittedJob = submittedJob;
                    break;
                }
            }

        }

        return theSubmittedJob;
    }
    
    private Job getJob(File file)
    {
        Job job = null;
        if (null != file)
        {
            // Locking on the File object shared through _fileMap makes a concurrent writeObject or
            // deleteFile on the same object wait until the read finishes.
            synchronized (file)
            {
                ObjectInputStream ois = null;
                try
                {
                    // The stream asks resolveClass for every class it meets, so each class name in
                    // the file is checked before it is loaded; a rejected name raises
                    // InvalidClassException and ends the read.
                    ois = new ObjectInputStream(new FileInputStream(file))
                    {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                        {
                            if (!isPersistableClassName(desc.getName()))
                            {
                                throw new InvalidClassException(desc.getName(), "Class not permitted in job persistence file");
                            }
                            return super.resolveClass(desc);
                        }
                    };
                    // A file holding some other permitted type fails this cast with
                    // ClassCastException, which the catch below also handles.
                    job = (Job) (ois.readObject());
                }
                catch (Exception ex)
                {
                    // Any failure, such as a missing file, a truncated stream or a rejected class,
                    // is logged and turns into a null job rather than an exception for the caller.
                    LOGGER.error("Failed to read file: " + file, ex);
                }
                finally
                {
                    if (null != ois)
                    {
                        try
                        {
                            // Closing the object stream also closes the FileInputStream beneath
                            // it.
                            ois.close();
                        }
                        catch (IOException ex)
                        {
                            LOGGER.error("Failed to close input stream for file: " + file, ex);
                        }
                    }
                }
            }
        }
        return job;
    }

    /**
     * Allows classes under com.ralnoro., java.lang. and java.util., and arrays of them. For arrays the
     * descriptor name is unwrapped first. For example, "[[Ljava.lang.String;" becomes
     * "java.lang.String", and "[I" becomes "I" and is allowed as a primitive array.
     */
    private static boolean isPersistableClassName(String className)
    {
        String name = className;
        if (name.startsWith("["))
        {
            while (name.startsWith("["))
            {
                name = name.substring(1);
            }
            if (name.length() == 1)
            {
                return true;
            }
            if (name.startsWith("L") && name.endsWith(";"))
            {
                name = name.substring(1, name.length() - 1);
            }
        }
        // Non-array names and unwrapped element names use a plain prefix test:
        // "java.util.ArrayList" passes, "javax.swing.JLabel" does not.
        return name.startsWith("com.ralnoro.") || name.startsWith("java.lang.") || name.startsWith("java.util.");
    }

    /**
     * Serializes obj into the file for id + fileType, replacing its content; on an unrecoverable
     * error it turns persistence off through handleFileException.
     */
    private void writeObject(Object obj, String id, String fileType)
    {
        File file = getPersistenceFile(id + fileType);
        
        if (null == file)
        {
            return;
        }

        // Holding the File's monitor keeps getJob(File) and deleteFile on the same object out
        // while the file is truncated and rewritten.
        synchronized (file)
        {
            // FileNotFoundException is retried for about a second while the directory and the file
            // are writable, with this file's lock held. Any other failure, or running out of
            // retries, disables persistence for all instances.
            int attempts = 0;
            while (true)
            {
                ObjectOutputStream oos = null;
                try
                {
                    // FileOutputStream truncates an existing file when it opens it, which is why
                    // readers must wait on the same monitor until the write completes.
                    oos = new ObjectOutputStream(new FileOutputStream(file));
                    oos.writeObject(obj);
                    oos.flush();
                    // Returning inside try still runs the finally block, so the stream is closed
                    // before the method returns.
                    return;
                }
                catch (FileNotFoundException ex)
                {
                    File dir = file.getParentFile();
                    // Each test marks a failure that a retry cannot cure: no parent directory, a
                    // parent that is not a writable directory, a path that is itself a directory,
                    // or an existing read-only file.
                    if (++attempts > 100 || null == dir || !dir.isDirectory() || !dir.canWrite() || file.isDirectory() || (file.exists() && !file.canWrite()))
                    {
                        LOGGER.error("Failed to create to file: " + file, ex);
                        handleFileException();
                        return;
                    }
                    // Retry after a short pause.
                    LOGGER.debug("FileNotFoundException occurred when creating ObjectOutputStream: " + file);
                    try
                    {
                        Thread.sleep(10);
                    }
                    catch (InterruptedException ie)
                    {
                        // Restoring the interrupt flag means each later sleep throws at once, so
                        // any remaining attempts run without a pause.
                        Thread.currentThread().interrupt();
                    }
                }
                catch (Exception ex)
                {
                    // Errors other than a missing file, such as a NotSerializableException from
                    // writeObject, are not retried and turn persistence off straight away.
                    LOGGER.error("Failed to create to file: " + file, ex);
                    handleFileException();
                    return;
                }
                finally
                {
                    // Runs on every pass and on every exit; when the FileOutputStream constructor
                    // itself failed, oos is still null and there is nothing to close.
                    if (null != oos)
                    {
                        try
                        {
                            oos.close();
                        }
                        catch (IOException ex)
                        {
                            LOGGER.error("Failed to close output stream for file: " + file, ex);
                        }
                    }
                }
            }
        }
    }
    
        /**
         * Deletes under the File's monitor, then drops the map entry, so the next
         * getPersistenceFile for this key creates a new File object for the same path.
         */
        private void deleteFile(String id, String fileType)
    {
        File file = getPersistenceFile(id + fileType);
        synchronized (file)
        {
            try
            {
                // File.delete reports most failures, including a missing file, by returning false
                // rather than throwing; the catch handles only thrown errors such as
                // SecurityException.
                file.delete();
            }
            catch (Exception ex)
            {
                LOGGER.error("Failed to delete file: " + file, ex);
            }
        }
        
        _fileMap.remove(id + fileType);
    }

    private File getPersistenceFile(final String idPlusFileType)
    {
        File file = null;

        // Holding the map's lock makes the get-then-put one step, so two threads asking for the
        // same key receive the same File object, which the per-file synchronized blocks rely on.
        synchronized (_fileMap)                                                                    
        {                                                                                                            
            file = _fileMap.get(idPlusFileType);
            if (null == file)
            {
                // The File only names a path; nothing checks or creates the file on disk here.
                file = new File(_fileDir, FILENAME_PREFIX + idPlusFileType + FILENAME_SUFFIX);
                _fileMap.put(idPlusFileType, file);
            }
        }

        return file;
    }

    /**
     * Adds every matching file in the directory to _fileMap, keeping any File already registered
     * under the same key.
     */
    private void initializeFileMap()
    {
       // Lists the persistence directory; it runs on each getJobs call, so files that appear later
       // are picked up next time.
       File     tempDirFile  = new File(_fileDir);
       FilenameFilter filter = new FilenameFilter()
       {
           public boolean accept(File dir, String name)
           {
               // Accepts any file carrying the prefix, the suffix and the _jes marker, whatever
               // its type suffix; getJobs later keeps only the job keys.
               return name.startsWith(FILENAME_PREFIX) && name.endsWith(FILENAME_SUFFIX) && name.contains(JES_MONIKER);
           }
       };

       // listFiles returns null when the directory is missing, is not a directory or cannot be
       // read, and then nothing is registered.
       File[] files  = tempDirFile.listFiles(filter);
       if (null == files)
       {
           return;
       }
       for (File file : files)
       {
           String filename = file.getName();
           // Strips prefix and suffix to rebuild the map key: "sas_42_jesJob.ser" becomes
           // substring(4, 17 - 4) = "42_jesJob".
           String key = filename.substring(FILENAME_PREFIX.length(),
                   filename.length() - FILENAME_SUFFIX.length());
           synchronized (_fileMap)
           {
               // An existing entry is kept, so a File object that some thread may be synchronized
               // on is never swapped out by a scan.
               if (null == _fileMap.get(key))
               {
                   _fileMap.put(key, file);
               }
           }
       }


   }

   private void handleFileException()
   {
        // Clearing the static directory turns persistence off for all instances: the methods that
        // check it return early, getJobs returns an empty list, and only setFileDir turns it back
        // on.
        _fileDir = null;
        LOGGER.info("Due to problems persistence has been disabled.");
   }

   /**
    * Sets the SASLogPersistenceInterface implementation that provides
    * read/write persistence of SASLog information.  This method is used for dependency field injection.
    * 
    * @param sasLogPersistence an implementation of SASLogPersistenceInterface.
    */

   public void setSASLogPersistenceBean(SASLogPersistenceInterface sasLogPersistence)
   {
       _sasLogPersistence = sasLogPersistence;
   }

  /**
   * Returns an implementaion of SASLogPersistenceInterface.
   * 
   * @return an implementation of SASLogPersistenceInterface.
   * 
   * @throws IllegalStateException if a SASLogPersistenceInterface is not defined.
   */
  private SASLogPersistenceInterface getSASLogPersistence() throws IllegalStateException
  {
      // Every log and listing method goes through this check; IllegalStateException is unchecked,
      // so it passes through methods that declare only SASLogException.
      if (null == _sasLogPersistence)
      {
          throw new IllegalStateException("A SASLogPersistenceInterface is not defined.");
      }
      return _sasLogPersistence;
  }
    /**
    * Delete the specified SASLog listing from the persistence.
    * 
    * @param deleteRequest an object describing the log listing to be deleted.
    * 
    * @throws SASLogException if an error occurs.
    */
     
    public void deleteSASLogListing(LogListingDeleteRequest deleteRequest) throws SASLogException
    {
        // This method and the log methods below forward straight to the injected bean, adding no
        // locking or directory checks of their own.
        getSASLogPersistence().deleteSASLogListing(deleteRequest);
    }



    /**
    * Returns the task list entries in the line segment specified.
    * 
    * @param listingSegment specifies the segment of the log that is being queried.
    * 
    * @return the task list entries for a task.
    * 
    * @throws SASLogException if any error occurs during processing.
    */

    public LineItemList getTaskListEntries(LogListSegment listingSegment) throws SASLogException
    {
        return getSASLogPersistence().getTaskListEntries(listingSegment);
    }



    /**
    * Returns the task log entries in the line segment specified.
    * 
    * @param logSegment specifies the segment of the log that is being queried.
    * 
    * @return the task log entries for a task.
    * 
    * @throws SASLogException if any error occurs during processing.
    */

    public LogLineItemList getTaskLogEntries(LogListSegment logSegment) throws SASLogException
    {
        return getSASLogPersistence().getTaskLogEntries(logSegment);
    }

     

    /**
     * Inserts this task list entries line item into persistence.
     * 
     * @param lineItem a TaskLineItem to be inserted.
     * 
     * @throws SASLogException if an error occurs.
     */

    public void insertTaskListEntry(TaskLineItem lineItem) throws SASLogException
    {
        getSASLogPersistence().insertTaskListEntry(lineItem);
    

    }




     

    /**
     * Persist the specified task line items list entries line items.
     * 
     * @param lineItems a TaskLineItemList.
     * 
     * @throws SASLogException if an error occurs.
     */
    public void insertTaskListEntries(TaskLineItemList lineItems) throws SASLogException
    {
        getSASLogPersistence().insertTaskListEntries(lineItems);
    }



    /**
     * Persists a single task log line item.
     * 
     * @param lineItem a TaskLogLineItem.
     * 
     * @throws SASLogException if an error occurs.
     */
    public void insertTaskLogEntry(TaskLogLineItem lineItem) throws SASLogException
    {
        getSASLogPersistence().insertTaskLogEntry(lineItem);
    }



    /**
     * Persists the specified task log line entries line items.
     * 
     * @param lineItems a TaskLogLineItemList.
     * 
     * @throws SASLogException if an error occurs.
     */

    public void insertTaskLogEntries(TaskLogLineItemList lineItems) throws SASLogException
    {
        getSASLogPersistence().insertTaskLogEntries(lineItems);
    }


    /**
     * Method to accept the date and time when saslog/listing read has been completed.
     */
    public void readCompleted(String taskID, Date dateTime) throws SASLogException
    {
        getSASLogPersistence().readCompleted(taskID, dateTime);
    }


    /**
     * Method to accept the date and time when saslog/listing read has been started.
     */
    public void readStarted(String taskID, Date dateTime) throws SASLogException
    {
        getSASLogPersistence().readStarted(taskID, dateTime);
    }


     /**
     * Returns a List of String IDs representing the currently executing jobs.
     * 
     * @return a List of String IDs representing the currently executing jobs.
     */
    public List<String> getJobIDs()
    {
        // Sized to the two queue sizes read here; the queues can change while they are walked, and
        // LinkedBlockingQueue iterators are weakly consistent, so the list is a snapshot with
        // interactive IDs first.
        List<String> jobIDs = new ArrayList<String>(_interactiveJobQ.size() + _batchJobQ.size());
        for (SubmittedJobInterface submittedJob : _interactiveJobQ)
        {
            jobIDs.add(submittedJob.getID());
        }
        for (SubmittedJobInterface submittedJob : _batchJobQ)
        {
            jobIDs.add(submittedJob.getID());
        }
        return jobIDs;
    }

     /**
     * Returns the List of String job IDs representing jobs matching the JobQueryOptions.
     * 
     * @param jobQueryOptions a JobQueryOptions.
     * 
     * @return a List of String job IDs representing jobs matching the JobQueryOptions.
     */
    public List<String> getJobIDsForQueryOptions(JobQueryOptions jobQueryOptions)
    {
        // jobQueryOptions must not be null; a null field in it means no filter on that criterion.
        List<String> jobIDs = new ArrayList<String>();
        
        // The interactive queue is searched only when no type or IMMEDIATE is requested, and its
        // jobs are not compared against the type.
        if (null == jobQueryOptions.getExecutionType() || JobExecutionType.IMMEDIATE.equals(jobQueryOptions.getExecutionType()))
        {
            // Check the interactive (short-running) job queue for any matches.
            for (SubmittedJobInterface submittedJob : _interactiveJobQ)
            {
                // A null state in the query matches every state; otherwise the job's current
                // status must equal it.
                if (null != jobQueryOptions.getExecutionState() && !jobQueryOptions.getExecutionState().equals(submittedJob.getStatus().getExecutionState()))
                {
                    continue;
                }
                
                // Without query keywords every job matches; otherwise the job's keywords must match them.
                if (null == jobQueryOptions.getKeywords() || jobQueryOptions.getKeywords().isEmpty())
                {
                    jobIDs.add(submittedJob.getID());
                    continue;
                }
                
                Set<String> jobKeywords = submittedJob.getKeywords(); 
                // OR mode needs any one shared keyword and AND mode needs all of them: query {a,
                // b} against job {b, c} matches under OR but not under AND.
                if (jobQueryOptions.isKeywordsORed())
                {
                    for (String queryKeyword : jobQueryOptions.getKeywords())
                    {
                        if (jobKeywords.contains(queryKeyword))
                        {
                            jobIDs.add(submittedJob.getID());
                            break;
                        }
                    }
                }
                else
                {
                    if (jobKeywords.containsAll(jobQueryOptions.getKeywords()))
                    {
                        jobIDs.add(submittedJob.getID());
                    }
                }
            }
        }
        
        // Check the batch (long-running) job queue for a match.
        for (SubmittedJobInterface submittedJob : _batchJobQ)
        {
            // Batch jobs must match the requested type exactly; with no type in the query every
            // batch job is a candidate, so IMMEDIATE batch jobs can match here too.
            if (null != jobQueryOptions.getExecutionType() && !jobQueryOptions.getExecutionType().equals(submittedJob.getJobExecutionType()))
            {
                continue;
            }
            
            if (null != jobQueryOptions.getExecutionState() && !jobQueryOptions.getExecutionState().equals(submittedJob.getStatus().getExecutionState()))
            {
                continue;
            }
            
            // Without query keywords every job matches; otherwise the job's keywords must match them.
            if (null == jobQueryOptions.getKeywords() || jobQueryOptions.getKeywords().isEmpty())
            {
                jobIDs.add(submittedJob.getID());
                continue;
            }
            
            Set<String> jobKeywords = submittedJob.getKeywords(); 
            if (jobQueryOptions.isKeywordsORed())
            {
                for (String queryKeyword : jobQueryOptions.getKeywords())
                {
                    if (jobKeywords.contains(queryKeyword))
                    {
                        jobIDs.add(submittedJob.getID());
                        break;
                    }
                }
            }
            else
            {
                if (jobKeywords.containsAll(jobQueryOptions.getKeywords()))
                {
                    jobIDs.add(submittedJob.getID());
                }
            }
        }
        
        return jobIDs;
    }

    /**
     * Returns a Job from the queue matching the jobQueryOptions.
     * 
     * @return a Job from the queue matching the jobQueryOptions.
     * @param jobQueryOptions a JobQueryOptions.
     */
    public Job getJobForQueryOptions(JobQueryOptions jobQueryOptions)
    {
        // Returns at most one job, the first match, searching interactive jobs before batch jobs,
        // and null when nothing matches.
        Job job = null;
        SubmittedJobInterface submittedJob = null; 
                
        if (null == jobQueryOptions.getExecutionType() || JobExecutionType.IMMEDIATE.equals(jobQueryOptions.getExecutionType()))
        {
            // Check the interactive (short-running) job queue for any matches.
            for (SubmittedJobInterface nextSubmittedJob : _interactiveJobQ)
            {
                if (null != jobQueryOptions.getExecutionState() && !jobQueryOptions.getExecutionState().equals(nextSubmittedJob.getStatus().getExecutionState()))
                {
                    continue;
                }
                
                // Without query keywords every job matches; otherwise the job's keywords must match them.
                if (null == jobQueryOptions.getKeywords() || jobQueryOptions.getKeywords().isEmpty())
                {
                    submittedJob = nextSubmittedJob;
                }
                else
                {
                    Set<String> jobKeywords = nextSubmittedJob.getKeywords();
                    if (jobQueryOptions.isKeywordsORed())
                    {
                        for (String queryKeyword : jobQueryOptions.getKeywords())
                        {
                            if (jobKeywords.contains(queryKeyword))
                            {
                                submittedJob = nextSubmittedJob;
                                break;
                            }
                        }
                    }
                    else if (jobKeywords.containsAll(jobQueryOptions.getKeywords()))
                    {
                        submittedJob = nextSubmittedJob;
                    }
                }
                // Stops at the first interactive match, since submittedJob is set only when this
                // job passed every filter.
                if (null != submittedJob)
                {
                    break;
                }
            }
        }

        // Check the batch (long-running) job queue for a match.
        for (SubmittedJobInterface nextSubmittedJob : _batchJobQ)
        {
            // Once a job has been found, the batch queue is not searched at all.
            if (null != submittedJob)
            {
                break;
            }
            if (null != jobQueryOptions.getExecutionType() && !jobQueryOptions.getExecutionType().equals(nextSubmittedJob.getJobExecutionType()))
            {
                continue;
            }

            // Same state rule as above written the other way round: a null state or an equal state
            // lets the keyword test run.
            if (null == jobQueryOptions.getExecutionState() || jobQueryOptions.getExecutionState().equals(nextSubmittedJob.getStatus().getExecutionState()))
            {
                // Without query keywords every job matches; otherwise the job's keywords must match them.
                if (null == jobQueryOptions.getKeywords() || jobQueryOptions.getKeywords().isEmpty())
                {
                    submittedJob = nextSubmittedJob;
                }
                else
                {
                    Set<String> jobKeywords = nextSubmittedJob.getKeywords(); 
                    if (jobQueryOptions.isKeywordsORed())
                    {
                        for (String queryKeyword : jobQueryOptions.getKeywords())
                        {
                            if (jobKeywords.contains(queryKeyword))
                            {
                                submittedJob = nextSubmittedJob;
                                break;
                            }
                        }
                    }
                    else
                    {
                        if (jobKeywords.containsAll(jobQueryOptions.getKeywords()))
                        {
                            submittedJob = nextSubmittedJob;
                        }
                    }
                }
            }
            if (null != submittedJob)
            {
                break;
            }
        }
        if (null != submittedJob)
        {
            // The Job is built from the in-memory submitted job through PersistenceUtility, not
            // read from its file.
            job = PersistenceUtility.convertJob(submittedJob);
        }

        return job;
    }

    /**
     * Enqueues an incoming job.
     * 
     * @param submittedJob a SubmittedJobInterface
     * @return true if the SubmittedJobInterface was successfully enqueued.
     */
    @Override
    public  boolean enqueue(SubmittedJobInterface submittedJob)
    {
        boolean wasEnqueued = false;
        // Routes by the job's own interactive flag; the same flag must hold at dequeue time for
        // the job to be found again.
        if (submittedJob.isInteractive())
        {
            // The queues are created without a capacity, so offer is bounded only by
            // LinkedBlockingQueue's default of Integer.MAX_VALUE.
            wasEnqueued = _interactiveJobQ.offer(submittedJob);
        }
        else
        {
            wasEnqueued = _batchJobQ.offer(submittedJob);
        }
        return wasEnqueued;
    }

    /**
     * Dequeue a job.
     * @param submittedJob a SubmittedJobInterface representing a job to be removed from the queue.
     * @return true if the SubmittedJobInterface was removed.
     */
    @Override
    public boolean dequeue(SubmittedJobInterface submittedJob)
    {
        boolean wasDequeued = false;
        if (submittedJob.isInteractive())
        {
            // remove compares with equals and returns false when the job is not in the queue its
            // flag selects.
            wasDequeued = _interactiveJobQ.remove(submittedJob);
        }
        else
        {
            wasDequeued = _batchJobQ.remove(submittedJob); 
        }
        return wasDequeued;
    }

    /**
     * Releases all the resources associated with the specified SubmittedJobInterface.
     * 
     * @param submittedJob a SubmittedJobInterface to be released.
     * @throws JobException if the Job cannot be released.
     */
    @Override
    public void releaseJob(SubmittedJobInterface submittedJob) throws JobException 
    {
        // Picks the queue by membership rather than by the interactive flag, removing from
        // whichever queue holds the job; the superclass release runs even when neither queue does.
        if (_interactiveJobQ.contains(submittedJob))
        {
            _interactiveJobQ.remove(submittedJob);
        }
        else if (_batchJobQ.contains(submittedJob))
        {
            _batchJobQ.remove(submittedJob);
        }
        super.releaseJob(submittedJob);      
    }

}
