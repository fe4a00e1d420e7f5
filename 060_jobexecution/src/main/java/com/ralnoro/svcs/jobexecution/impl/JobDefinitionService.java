/*
 * Stores, updates and removes job and task definitions through a metadata DAO, and reports which
 * jobs reference a given task. Each operation builds its own SecurityContextHelper from the
 * injected session, user and queue-config collaborators and requires a named capability before
 * touching the DAO. Operations that take a folder path resolve it to a folder first, falling back
 * to the caller's default folder. JobException failures from the DAO come back to the caller as
 * JobDefinitionException with a localized message. The helper is destroyed in a finally block
 * whenever it was created, and the DAO and queue config must be injected before any operation
 * runs.
 */
package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.framework.annotation.services.Publishable;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobDefinitionException;
import com.ralnoro.svcs.jobexecution.client.JobDefinitionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.impl.Task;
import com.ralnoro.svcs.jobexecution.dao.JobQueueConfigInterface;
import com.ralnoro.svcs.jobexecution.dao.JobsAndTasksMetadataDAO;
import com.ralnoro.svcs.jobexecution.impl.i18n.RB;
import com.ralnoro.text.Message;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The class keeps no per-call state: the fields are only written by setters, and each operation
 * creates and destroys its own SecurityContextHelper.
 */
@Publishable(interfaces=JobDefinitionServiceInterface.class)
public class JobDefinitionService implements JobDefinitionServiceInterface {
	
    /**
     * Performs every folder lookup, existence check, read and write; none of the operations can
     * run without it.
     */
    private JobsAndTasksMetadataDAO _jobsAndTasksDAO;
    
    /**
     * These four collaborators are handed, in this order (remote session, local session, local
     * user service, secured user), to every SecurityContextHelper the operations build.
     */
    SessionServiceInterface         _remoteSessionService;
    SessionServiceInterface         _localSessionService;
    UserServiceInterface            _localUserService;
    UserContextInterface            _securedUser;
    /**
     * isRoleBasedSecurityEnabled() is read again on each operation and passed as the helper's last
     * argument, so a changed setting applies from the next call onward.
     */
    JobQueueConfigInterface         _jobQueueConfig;

    public void setJobsAndTasksMetadataDAO(JobsAndTasksMetadataDAO jobsAndTasksDAO) {
        _jobsAndTasksDAO = jobsAndTasksDAO;
    }
    
    public void setRemoteSessionService(SessionServiceInterface remoteSessionService) {
        _remoteSessionService = remoteSessionService;
    }
    
    public SessionServiceInterface getRemoteSessionService() {
        return _remoteSessionService;
    }
    
    public void setLocalSessionService(SessionServiceInterface localSessionService) {
        _localSessionService = localSessionService;
    }
    
    public SessionServiceInterface getLocalSessionService() {
        return _localSessionService;
    }
    
    public void setLocalUserService(UserServiceInterface localUserService) {
        _localUserService = localUserService;
    }
    
    public UserServiceInterface getLocalUserService() {
        return _localUserService;
    }

    public void setSecuredUser(UserContextInterface securedUser) {
        _securedUser = securedUser;
    }
    
    public UserContextInterface getSecuredUser() {
        return _securedUser;
    }
    
    public void setJobQueueConfig(JobQueueConfigInterface jobQueueConfig) {
        _jobQueueConfig = jobQueueConfig; 
    }
    
    /**
     * Creates a new job in a folder and returns the path that putJob reports. Order: name check,
     * capability check, folder resolution, unique-name check in that folder, consistency check of
     * referenced public tasks, then the write.
     */
    public String addJob(JobInterface job, String folderPath) throws JobDefinitionException {
        
        String jobPath = null;
        String jobName = job.getName();
        
        // trim() makes a whitespace-only name such as "   " fail the same way as null. This check
        // runs before any helper exists, so nothing needs destroying.
        if ((null == jobName) || ("".equals(jobName.trim())))
            throw new JobDefinitionException(RB.getStringResource("JobDefinitionService.jobNameNullOrEmpty.ex.txt"));
        
        Exception exception = null;
        SecurityContextHelper securityContextHelper = null;

        try
        {
            // Built inside the try so that the finally block destroys it even when the capability
            // check or a later step throws.
            securityContextHelper = new SecurityContextHelper(getRemoteSessionService(), 
                                                              getLocalSessionService(), 
                                                              getLocalUserService(),
                                                              getSecuredUser(),
                                                              _jobQueueConfig.isRoleBasedSecurityEnabled());                        
            
            if (!securityContextHelper.hasCapability("AddJob"))
                throw new JobDefinitionException(RB.getStringResource("JobDefinitionService.user.permission.addJob.failed.ex.txt"));
     
            // The local user context is kept for the public-task lookup and the final putJob call.
            UserContextInterface localUser = securityContextHelper.getLocalUserContext();
            						
            // Only a null folderPath selects the user's default folder; an empty string is passed
            // on as a path.
            String path = (folderPath == null) ? _jobsAndTasksDAO.getDefaultFolder(securityContextHelper.getLocalUserContext()) : folderPath;
            
            // Leading slashes are removed before lookup, so "/a/b" and "a/b" name the same folder.
            // The error message below still shows the path before stripping.
            FolderInterface folder =  _jobsAndTasksDAO.getFolder(securityContextHelper.getLocalUserContext(), _jobsAndTasksDAO.stripLeadingSlashes(path), true);
            
            // A missing folder is raised as JobException rather than JobDefinitionException, so
            // the finally block wraps it in the job-put-failure message with the folder error as
            // its cause.
            if (folder == null) {
                throw new JobException( MessageFormat.format(RB.getStringResource("JobDefinitionService.getFolder.failed.ex.fmt.txt"), path));
            }
            
            // Verify unique job name.
            JobInterface tempJob = _jobsAndTasksDAO.getJob(jobName, folder, false);
            // Uniqueness is checked only within the resolved folder; the same name may exist in
            // other folders.
            if (null != tempJob)
            {
                throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.jobNameNotUnique.ex.fmt.txt", jobName));
            }
            
            // Verify that for any public task that this job references the definition that it carries along matches the definition 
            // of the public task object.
            List<TaskInterface> taskList = job.getTasks();
            // Each task's publicName refers to a shared task definition, and the copy carried in
            // the job must match the stored one.
            Iterator<TaskInterface> iter = taskList.iterator();
            Task task = null;
            String publicName = null;
            while (iter.hasNext())
            {
                // Every element must be a Task instance, because getPublicName is called on the
                // Task type rather than the interface.
                task = (Task)iter.next();
                publicName = task.getPublicName();
                // Tasks with no public name are private to this job and skip the comparison.
                if (publicName != null)
                {
                    TaskInterface publicTask = _jobsAndTasksDAO.getTaskForID(publicName, localUser);
                    // An unknown public task stops the whole add, and nothing is written.
                    if (publicTask == null)
                    {
                        throw new JobDefinitionException("Task " + publicName + " was not found.");
                    }
                    switch(task.getType()) {
                        case SAS_CODE:
                            // Both code lists become arrays and are compared element by element,
                            // so the same lines must appear in the same order. For example, ["data
                            // a;","run;"] against ["data a;"," run;"] fails on the second element.
                            if (!Arrays.equals(((SASTaskInterface)task).getSASCode().toArray(new String[0]), ((SASTaskInterface)publicTask).getSASCode().toArray(new String[0])))
                                throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.setCodeOnPublicTask.ex.fmt.txt", task.getPublicName(), task.getName(), job.getName()));
                            break;
                        case STORED_PROCESS:
                            // Stored process paths must be exactly equal as strings; a difference
                            // such as a trailing slash fails the check.
                            if (!((StoredProcessTaskInterface)task).getStoredProcessPath().equals(((StoredProcessTaskInterface)publicTask).getStoredProcessPath()))
                                throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.setPathOnPublicTask.ex.fmt.txt", task.getPublicName(), task.getName(), job.getName()));
                            break;
                        // Any other task type is accepted without comparing its definition.
                        default:
                            break;
                    }
                }
            }
            
            // Runs only after every check has passed, so a rejected job leaves the store
            // unchanged.
            jobPath = _jobsAndTasksDAO.putJob(localUser, jobName, folder, job);
            
        } catch (JobDefinitionException e) {
            // Validation and permission errors propagate unchanged, without the generic
            // put-failure wrapper.
            throw e;
        } catch (JobException e) {
            // The JobException is only recorded here, so that the helper is destroyed before the
            // wrapping exception is thrown from finally.
            exception = e;
        } finally {
            // Also runs when a runtime exception escapes; in that case exception stays null and
            // the original error propagates after cleanup.
            if (securityContextHelper!=null)
                securityContextHelper.destroy();
            if (exception!=null)
                throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.jobPutFailure.ex.fmt.txt", jobName), exception);
        }
        // Reached only when no exception was raised, so this is the value putJob returned.
        return jobPath;
    }
    
    /**
     * Follows the same steps as addJob, except that the job must already exist in the resolved
     * folder and the DAO's updateJob replaces it. DAO failures are reported with the same
     * put-failure message key that addJob uses.
     */
    public void updateJob(JobInterface job, String folderPath) throws JobDefinitionException {
        String jobName = job.getName();
        
        if ((null == jobName) || ("".equals(jobName.trim())))
            throw new JobDefinitionException(RB.getStringResource("JobDefinitionService.jobNameNullOrEmpty.ex.txt"));
        
        Exception exception = null;
        SecurityContextHelper securityContextHelper = null;        

        try
        {
            securityContextHelper = new SecurityContextHelper(getRemoteSessionService(), 
                                                              getLocalSessionService(), 
                                                              getLocalUserService(),
                                                              getSecuredUser(),
                                                              _jobQueueConfig.isRoleBasedSecurityEnabled());                        
            
            // Requires the separate UpdateJob capability, so a user allowed to add jobs may still
            // be refused an update.
            if (!securityContextHelper.hasCapability("UpdateJob"))
                throw new JobDefinitionException(RB.getStringResource("JobDefinitionService.user.permission.updateJob.failed.ex.txt"));     
            
            UserContextInterface localUser = securityContextHelper.getLocalUserContext();
            // As in addJob, a null folderPath selects the user's default folder; the job is looked
            // up and updated in that folder only.
            String path = (folderPath == null) ? _jobsAndTasksDAO.getDefaultFolder(securityContextHelper.getLocalUserContext()) : folderPath;
            
            FolderInterface folder =  _jobsAndTasksDAO.getFolder(securityContextHelper.getLocalUserContext(), _jobsAndTasksDAO.stripLeadingSlashes(path), true);            
            if (folder == null) {
                throw new JobException( MessageFormat.format(RB.getStringResource("JobDefinitionService.getFolder.failed.ex.fmt.txt"), path));
            }
            
            JobInterface tempJob = _jobsAndTasksDAO.getJob(job.getName(), folder, false);
            // This is the reverse of the addJob check: a job missing from this folder is rejected,
            // so update cannot be used to create a job.
            if (null == tempJob)
            {
                throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.jobToUpdateDoesNotExist.ex.fmt.txt", jobName));
            }
            
            // Verify that for any public task that this job references the definition that it carries along matches the definition 
            // of the public task object.
            String publicName = null;
            Task task = null;
            // Public-task references are checked again on update, so an edit cannot leave a job
            // holding a copy that differs from the shared definition.
            List<TaskInterface> taskList = job.getTasks();
            Iterator<TaskInterface> iter = taskList.iterator();
            while (iter.hasNext())
            {
                task = (Task)iter.next();
                publicName = task.getPublicName();
                if (publicName != null)
                {
                    TaskInterface publicTask = _jobsAndTasksDAO.getTaskForID(publicName, localUser);
                    if (publicTask == null)
                    {
                        throw new JobDefinitionException("Task " + publicName + " was not found.");
                    }
                    switch(task.getType()) {
                        case SAS_CODE:
                            if (!Arrays.equals(((SASTaskInterface)task).getSASCode().toArray(new String[0]), ((SASTaskInterface)publicTask).getSASCode().toArray(new String[0])))
                                throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.setCodeOnPublicTask.ex.fmt.txt", task.getPublicName(), task.getName(), job.getName()));
                            break;
                        case STORED_PROCESS:
                            if (!((StoredProcessTaskInterface)task).getStoredProcessPath().equals(((StoredProcessTaskInterface)publicTask).getStoredProcessPath()))
                                throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.setPathOnPublicTask.ex.fmt.txt", task.getPublicName(), task.getName(), job.getName()));
                            break;
                        default:
                            break;
                    }
                }
            }
            
            // Uses the folder resolved above; the job's identity within the folder comes from the
            // job object itself.
            _jobsAndTasksDAO.updateJob(job, folder);            
           
        } catch (JobDefinitionException e) {
            throw e;
        } catch (JobException e) {
            exception = e;
        } finally {
            if (securityContextHelper!=null)
                securityContextHelper.destroy();
            if (exception!=null)
                throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.jobPutFailure.ex.fmt.txt", jobName), exception);
        }
    }
    
    /**
     * Deletes the job at the given path and reports a missing job as an error instead of returning
     * a flag.
     */
    public void removeJob(String jobPath) throws JobDefinitionException {     
        boolean removed = false;

        // A blank path is rejected with IllegalArgumentException, an unchecked exception, rather
        // than JobDefinitionException, and before any helper is created.
        if (jobPath==null || jobPath.trim().length() == 0)
            throw new IllegalArgumentException(RB.getStringResource("JobDefinitionService.jobPathNullOrEmpty.ex.txt"));
       
        
        Exception exception = null;
        SecurityContextHelper securityContextHelper = null;        
        try
        {         
            securityContextHelper = new SecurityContextHelper(getRemoteSessionService(), 
                                                              getLocalSessionService(), 
                                                              getLocalUserService(),
                                                              getSecuredUser(),
                                                              _jobQueueConfig.isRoleBasedSecurityEnabled());                        
            
            if (!securityContextHelper.hasCapability("RemoveJob"))
                throw new JobDefinitionException(RB.getStringResource("JobDefinitionService.user.permission.removeJob.failed.ex.txt"));
            
            // The DAO returns false when nothing was found to remove. That result is kept in
            // removed and acted on only after cleanup.
            removed = _jobsAndTasksDAO.removeJob(securityContextHelper.getLocalUserContext(), _jobsAndTasksDAO.stripLeadingSlashes(jobPath));
        } catch (JobDefinitionException e) {
            throw e;
        } catch (JobException e) {
            exception = e;
        } finally {       
            if (securityContextHelper!=null)
                securityContextHelper.destroy();
            if (exception!=null)
                throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.jobRemoveFailure.ex.fmt.txt", jobPath), exception);
        }
        // Runs after the finally block, so the helper has already been destroyed when the
        // does-not-exist error is raised.
        if (!removed) {
            throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.jobRemoveDoesNotExist.ex.fmt.txt", jobPath));
        }
    }
    
    /**
     * Stores a standalone task in a folder and returns its path from putTask. Unlike addJob, there
     * is no public-task comparison, because the task itself is the definition being stored.
     */
    public String addTask(TaskInterface task, String folderPath) throws JobDefinitionException {
        String taskPath = null;
        String taskName = task.getName();
            
        // As for job names, a null or whitespace-only task name is refused before any helper is
        // created.
        if ((null == taskName) || ("".equals(taskName.trim())))
        {
            throw new JobDefinitionException(RB.getStringResource("JobDefinitionService.taskNameNullOrEmpty.ex.txt"));
        }
        
        Exception exception = null;
        SecurityContextHelper securityContextHelper = null;        
        try
        {            
            securityContextHelper = new SecurityContextHelper(getRemoteSessionService(), 
                                                              getLocalSessionService(), 
                                                              getLocalUserService(),
                                                              getSecuredUser(),
                                                              _jobQueueConfig.isRoleBasedSecurityEnabled());                        
            
            if (!securityContextHelper.hasCapability("AddTask"))
                throw new JobDefinitionException(RB.getStringResource("JobDefinitionService.user.permission.addTask.failed.ex.txt"));
            
            // A null folderPath selects the user's default folder, which is then stripped and
            // resolved as in the job operations.
            String path = (folderPath == null) ? _jobsAndTasksDAO.getDefaultFolder(securityContextHelper.getLocalUserContext()) : folderPath;
            
            FolderInterface folder =  _jobsAndTasksDAO.getFolder(securityContextHelper.getLocalUserContext(), _jobsAndTasksDAO.stripLeadingSlashes(path), true);
            
            if (folder == null) {
                throw new JobException( MessageFormat.format(RB.getStringResource("JobDefinitionService.getFolder.failed.ex.fmt.txt"), path));
            }
            
            // Verify unique task name.
            TaskInterface tempTask = _jobsAndTasksDAO.getTask(taskName, folder, false);
            // Task names must be unique within the resolved folder, just like job names.
            if (null != tempTask)
            {
                throw new JobDefinitionException(MessageFormat.format(RB.getStringResource("JobDefinitionService.taskNameNotUnique.ex.fmt.txt"), taskName, folderPath));
            }
            
            // The local user context is passed so the DAO can record the task for that user.
            taskPath = _jobsAndTasksDAO.putTask(securityContextHelper.getLocalUserContext(), taskName, folder, task);
        } catch (JobDefinitionException e) {
            throw e;
        } catch (JobException e) {
            // DAO failures are held until the finally block, which destroys the helper and then
            // throws a task-put-failure wrapper with this cause.
            exception = e;
        } finally {
            if (securityContextHelper!=null)
                securityContextHelper.destroy();
            if (exception!=null)
                throw new JobDefinitionException(MessageFormat.format(RB.getStringResource("JobDefinitionService.taskPutFailure.ex.fmt.txt"), taskName), exception);
        }
        return taskPath;
    }
    
    /**
     * Replaces an existing task in the resolved folder. The task must already exist there, and the
     * UpdateTask capability is required.
     */
    public void updateTask(TaskInterface task, String folderPath) throws JobDefinitionException {
        String taskName = task.getName();
        
        // This task-name check behaves the same as the one in addTask, even though it is written
        // differently.
        if (null == taskName || taskName.trim().equals(""))
            throw new JobDefinitionException(RB.getStringResource("JobDefinitionService.taskNameNullOrEmpty.ex.txt"));
        
        Exception exception = null;
        SecurityContextHelper securityContextHelper = null;

        try
        {
            securityContextHelper = new SecurityContextHelper(getRemoteSessionService(), 
                                                              getLocalSessionService(), 
                                                              getLocalUserService(),
                                                              getSecuredUser(),
                                                              _jobQueueConfig.isRoleBasedSecurityEnabled());                        
            
            if (!securityContextHelper.hasCapability("UpdateTask"))
                throw new JobDefinitionException(RB.getStringResource("JobDefinitionService.user.permission.updateTask.failed.ex.txt"));
            
            String path = (folderPath == null) ? _jobsAndTasksDAO.getDefaultFolder(securityContextHelper.getLocalUserContext()) : folderPath;
            
            FolderInterface folder =  _jobsAndTasksDAO.getFolder(securityContextHelper.getLocalUserContext(), _jobsAndTasksDAO.stripLeadingSlashes(path), true);            
            if (folder == null) {
                throw new JobException( MessageFormat.format(RB.getStringResource("JobDefinitionService.getFolder.failed.ex.fmt.txt"), path));
            }
            
            TaskInterface tempTask = _jobsAndTasksDAO.getTask(task.getName(), folder, false);
            // A task missing from the folder is refused, so updateTask never creates a new entry.
            if (null == tempTask)
            {
                throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.taskToUpdateDoesNotExist.ex.fmt.txt", taskName));
            }
            
            // Jobs that carry a copy of this task are not changed here. Their copies are checked
            // against the stored definition only when those jobs are next added or updated.
            _jobsAndTasksDAO.updateTask(task, folder);
        } catch (JobDefinitionException e) {
            throw e;
        } catch (JobException e) {
            exception = e;
        } finally {
            if (securityContextHelper!=null)
                securityContextHelper.destroy();
            if (exception!=null)
                throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.taskPutFailure.ex.fmt.txt", taskName), exception);
        }
    }
    
    /**
     * Deletes the task at the given path. A blank path and a missing task are reported the same
     * ways as in removeJob.
     */
    public void removeTask(String taskPath) throws JobDefinitionException {        
        boolean removed = false;

        if (taskPath==null || taskPath.trim().length() == 0)
            throw new IllegalArgumentException(RB.getStringResource("JobDefinitionService.taskPathNullOrEmpty.ex.txt"));
        
        Exception exception = null;
        SecurityContextHelper securityContextHelper = null;
        try
        {
            securityContextHelper = new SecurityContextHelper(getRemoteSessionService(), 
                                                              getLocalSessionService(), 
                                                              getLocalUserService(),
                                                              getSecuredUser(),
                                                              _jobQueueConfig.isRoleBasedSecurityEnabled());                        
            
            if (!securityContextHelper.hasCapability("RemoveTask"))
                throw new JobDefinitionException(RB.getStringResource("JobDefinitionService.user.permission.removeTask.failed.ex.txt"));
            
            // The path goes through stripLeadingSlashes, so "/tasks/t1" and "tasks/t1" remove the
            // same entry.
            removed = _jobsAndTasksDAO.removeTask(securityContextHelper.getLocalUserContext(), _jobsAndTasksDAO.stripLeadingSlashes(taskPath));
        } catch (JobDefinitionException e) {
            throw e;
        } catch (JobException e) {
            exception = e;
        } finally {       
            if (securityContextHelper!=null)
                securityContextHelper.destroy();
            if (exception!=null)
                throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.taskRemoveFailure.ex.fmt.txt", taskPath), exception);
        }
        // A false result from the DAO means nothing was removed, and it becomes a does-not-exist
        // error after the helper has been destroyed.
        if (!removed) {
            throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.taskRemoveDoesNotExist.ex.fmt.txt", taskPath));
        }
    }    
    
    /**
     * Returns the paths of the jobs that reference the given task, as reported by the DAO. Access
     * is gated on the AddJob capability.
     */
    public Set<String> getJobsContainingTask(String taskPath) throws JobDefinitionException {
        
        // Remains null only if the DAO call never completes, and in that case an exception leaves
        // the method.
        Set<String> jobPaths = null;
        SecurityContextHelper securityContextHelper = null;

        try
        {
            securityContextHelper = new SecurityContextHelper(getRemoteSessionService(), 
                                                              getLocalSessionService(), 
                                                              getLocalUserService(),
                                                              getSecuredUser(),
                                                              _jobQueueConfig.isRoleBasedSecurityEnabled());                        
            
            if (!securityContextHelper.hasCapability("AddJob"))
                throw new JobDefinitionException("User does not have capability to get jobs.");
            
            // The task path is passed as given, without blank checks or slash stripping.
            jobPaths = _jobsAndTasksDAO.getJobsContainingTask(securityContextHelper.getLocalUserContext(), taskPath);
        } catch (JobException e) {
            // There is no deferred exception variable here: the wrapper is thrown directly from
            // the catch block, and the finally block still destroys the helper as it propagates.
            throw new JobDefinitionException(Message.format(RB.getResources(), "JobDefinitionService.getJobsContainingTask.ex.txt", taskPath), e);
        } finally {  
            if (securityContextHelper!=null)
                securityContextHelper.destroy();
        }       
        // The set the DAO produced is returned as is.
        return jobPaths;
    }   
}
