/*
 * Names the configuration property keys for the job queue and its execution queues, and declares
 * typed getters for their values. Keys for each server type are built by joining a prefix, a dot
 * and a shared suffix. For example, WORKSPACE_PREFIX + "." + EXEC_QUEUE_MINTHREADS_KEY gives
 * "workspaceserver.minthreads". getJobExecQueueConfig returns the execution queues as
 * JobExecQueueConfigEntry objects.
 */
package com.ralnoro.svcs.jobexecution.dao;

import java.util.List;

public interface JobQueueConfigInterface
{
    /**
     * Same literal as EXEC_QUEUE_MINTHREADS_KEY. The job queue key is used without a prefix, while
     * execution queue keys carry a server prefix.
     */
    public static final String CONFIG_PROPERTY_JOB_QUEUE_MINTHREADS = "minthreads";
    public static final String CONFIG_PROPERTY_JOB_QUEUE_MAXTHREADS = "maxthreads";
    public static final String CONFIG_PROPERTY_ROLEBASED_SECURITY = "enableRoleBasedSecurity";
    /**
     * PROERTY is part of these two constant names as spelled, so references must use that
     * spelling.
     */
    public static final String CONFIG_PROERTY_JOB_PERSISTENCE = "enableJobPersistence";
    public static final String CONFIG_PROERTY_DIP_TRIGGER_HANDLER = "enableDIPTriggerHandler";
    public static final String CONFIG_PROPERTY_EXECQ_ALGORITHM = "execQAlg";
    /**
     * The two named values for execQAlg. getExecQAlg returns a plain String, so callers compare it
     * against these constants.
     */
    public static final String EXECQ_ALGORITHM_COST = "cost";
    public static final String EXECQ_ALGORITHM_ROUNDROBIN = "roundrobin";
    public static final String CONFIG_PROPERTY_MAX_NEGLECTTIME_FOR_BATCHJOBS = "maxNeglectTimeForBatchJobs";
    public static final String CONFIG_PROPERTY_MAX_LOG_LINES = "maxLogLines";
    public static final String CONFIG_PROPERTY_MAX_HISTORY_RECORDS_FOR_SCHEDULEDTASKS = "maxHistoryRecordsForScheduledTasks";
    public static final String CONFIG_PROPERTY_DEFAULT_HISTORY_RECORDS_FOR_SCHEDULEDTASKS = "defaultHistoryRecordsForScheduledTasks";

    /**
     * Each prefix is a server type name from JobExecQueueConfigEntry followed by "server", for
     * example "pooledworkspace" and "pooledworkspaceserver".
     */
    public static final String WORKSPACE_PREFIX = "workspaceserver";
    public static final String STOREDPROCESS_PREFIX = "storedprocessserver";
    public static final String POOLED_WORKSPACE_PREFIX = "pooledworkspaceserver";

    public static final String EXEC_QUEUE_MINTHREADS_KEY = "minthreads";
    public static final String EXEC_QUEUE_MAXTHREADS_KEY = "maxthreads";
    /**
     * Suffix for the resources setting, the counterpart of the resource set kept in
     * JobExecQueueConfigEntry.
     */
    public static final String EXEC_QUEUE_RESOURCE_KEY = "resource";
    public static final String CONFIG_PROPERTY_EXEC_QUEUE_IS_INTERACTIVE = "isInteractive";
    
    public static final String CONFIG_PROPERTY_EXEC_QUEUE_WORKSPACE_SERVER_MINTHREADS = WORKSPACE_PREFIX + "." + EXEC_QUEUE_MINTHREADS_KEY;
    public static final String CONFIG_PROPERTY_EXEC_QUEUE_WORKSPACE_SERVER_MAXTHREADS = WORKSPACE_PREFIX + "." + EXEC_QUEUE_MAXTHREADS_KEY;
    /**
     * Evaluates to "workspaceserver.resource".
     */
    public static final String CONFIG_PROPERTY_EXEC_QUEUE_WORKSPACE_SERVER_RESOURCE = WORKSPACE_PREFIX + "." + EXEC_QUEUE_RESOURCE_KEY;

    public static final String CONFIG_PROPERTY_EXEC_QUEUE_STOREDPROCESS_SERVER_MINTHREADS = STOREDPROCESS_PREFIX + "." + EXEC_QUEUE_MINTHREADS_KEY;
    public static final String CONFIG_PROPERTY_EXEC_QUEUE_STOREDPROCESS_SERVER_MAXTHREADS = STOREDPROCESS_PREFIX + "." + EXEC_QUEUE_MAXTHREADS_KEY;
    /**
     * Evaluates to "storedprocessserver.resource".
     */
    public static final String CONFIG_PROPERTY_EXEC_QUEUE_STOREDPROCESS_SERVER_RESOURCE = STOREDPROCESS_PREFIX + "." + EXEC_QUEUE_RESOURCE_KEY;

    public static final String CONFIG_PROPERTY_EXEC_QUEUE_POOLED_WORKSPACE_SERVER_MINTHREADS = POOLED_WORKSPACE_PREFIX + "." + EXEC_QUEUE_MINTHREADS_KEY;
    public static final String CONFIG_PROPERTY_EXEC_QUEUE_POOLED_WORKSPACE_SERVER_MAXTHREADS = POOLED_WORKSPACE_PREFIX + "." + EXEC_QUEUE_MAXTHREADS_KEY;
    /**
     * Evaluates to "pooledworkspaceserver.resource".
     */
    public static final String CONFIG_PROPERTY_EXEC_QUEUE_POOLED_WORKSPACE_SERVER_RESOURCE = POOLED_WORKSPACE_PREFIX + "." + EXEC_QUEUE_RESOURCE_KEY;

    boolean isConfigured();
    boolean isEnterpriseDeployment();
    int getJobQueueMinThreads();
    int getJobQueueMaxThreads();
    boolean isRoleBasedSecurityEnabled();
    boolean isJobPersistenceEnabled();
    boolean isDIPTriggerHandlerEnabled();
    String getExecQAlg();
    /**
     * The neglect time and log line limits are long, while the two history record counts below are
     * int.
     */
    long      getMaxNeglectTimeForBatchJobs();
    long      getMaxLogLines();
    int       getMaxHistoryRecordsForScheduledTasks();
    int       getDefaultHistoryRecordsForScheduledTasks();
    /**
     * Each element carries the server type, thread range, interactive flag and resources for one
     * execution queue.
     */
    List<JobExecQueueConfigEntry> getJobExecQueueConfig();
}
