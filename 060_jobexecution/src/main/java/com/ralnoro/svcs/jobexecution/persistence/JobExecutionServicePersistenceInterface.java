package com.ralnoro.svcs.jobexecution.persistence;

import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobQueryOptions;
import com.ralnoro.svcs.jobexecution.impl.JobManager;
import com.ralnoro.svcs.saslog.SASLogPersistenceInterface;

import java.util.List;

/**
 * Persistence operations for jobs and tasks of the Job Execution Service
 * 
 */
public interface JobExecutionServicePersistenceInterface extends SASLogPersistenceInterface
{

    /**
     * Insert a job and its associated task(s) into the JES Repository
     * 
     * @param job Job to insert
     */
    public void insertJob(Job job);
    
    /**
     * Update the status of a job
     * 
     * @param job Job to update
     */
    public void updateJobStatus(Job job);
    
    /**
     * Delete the job from the JES Repository
     * 
     * @param jobId job id
     */
    public void deleteJob(String jobId);
    
    /**
     * Update the status of a task
     * 
     * @param task Task to update
     */
    public void updateTaskStatus(Task task);

    /**
     * Delete the task from the JES Repository.
     * 
     * @param taskId task id
     */
    public void deleteTask(String taskId);

    /**
     * Delete the task SAS code from the JES Repository
     * 
     * @param taskId task id
     */
    public void deleteTaskSasCode(String taskId);
    
    /**
     * Delete the task input names from the JES Repository
     * 
     * @param taskId task id
     */
    public void deleteTaskInputNames(String taskId);
    
    /**
     * Delete the task input values from the JES Repository
     * 
     * @param taskId task id
     */
    public void deleteTaskInputValues(String taskId);
    
    /**
     * Delete the task output names from the JES Repository
     * 
     * @param taskId task id
     */
    public void deleteTaskOutputNames(String taskId);
    
    /**
     * Delete the task resources from the JES Repository
     * 
     * @param taskId task id
     */
    public void deleteTaskResources(String taskId);

    /**
     * Insert the Task Result List into the JES Repository.
     * 
     * @param taskResultList Task Result List of values to insert
     */
    public void insertTaskResultList(String jobId, String taskId, TaskResultList taskResultList);
    
    /**
     * Delete the task result from the JES Repository
     * 
     * @param taskId task id
     */
    public void deleteTaskResults(String taskId);
    
    /**
     * Get all the Jobs from the JES Repository
     * 
     * @return List of Jobs
     * 
     * @throws Exception
     */
    public List<Job> getJobs() throws Exception;

    public void setJobManager(JobManager jobManager);
    public SubmittedJobInterface convertPersistedJobToSubmittedJob(Job persistedJob) throws JobException;
    public SubmittedJobInterface getSubmittedJob(String jobID) throws JobException;
    public void releaseJob(SubmittedJobInterface submittedJob) throws JobException;
    public boolean enqueue(SubmittedJobInterface submittedJob);
    public boolean dequeue(SubmittedJobInterface submittedJob);
    public Job getJob(String jobID) throws JobException;
    public List<String> getJobIDs();
    public List<String> getJobIDsForQueryOptions(JobQueryOptions jobQueryOptions);
    public Job getJobForQueryOptions(JobQueryOptions jobQueryOptions);
    public void insertTaskHistory(TaskHistory taskHistory, String jobId);
    public void deleteTaskHistory(TaskHistory taskHistory, String jobId);
}
