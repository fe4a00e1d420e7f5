package com.ralnoro.svcs.jobexecution.persistence;

import com.ralnoro.svcs.jobexecution.impl.PersistenceUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Jobs represent in memory and persisted job objects.
 *
 *
 */
public class Job implements Serializable  {
    private String _id;
    private String _name;
    private String _desc;
    private Set<String> _keywords;
    private  String _priority;
    private String _clientIdentity;
    private String _clientPrincipal;
    private String _clientDomain;
    private String _executionState;
    private String _executionType;
    private boolean _isReusingConnections;
    private long _maxQueuedTime;
    private long _maxQueuedTimeForTasks;
    private long _maxExecutionTime;
    private long _maxExecutionTimeForTasks;
    private Date _submittedTime;
    private Date _queuedTime;
    private Date _startedTime;
    private Date _completedTime;
    private int _completedExecutions;
    private int _numHistoryRecordsForScheduledTasks;

    private List<Task> _tasks;

    /**
     * The value is fixed. Changing it makes Job instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default Constructor
     */
     public Job() {  }

    /**
     * Set the id for the job object.
     *
     * @param id the id to set
     */
    public void setId(String id) {
        // Every String setter in this class trims surrounding whitespace and keeps null as null.
        // For example, " job1 " is stored as "job1".
        _id = id != null ? id.trim() : id;
    }

    /**
     * Return the job ID for this job object
     *
     * @return the job ID
     */
    public String getId() {
        return _id;
    }

    /**
     * Set the name for the job object.
     *
     * @param name name to set
     */
    public void setName(String name) {
        _name = name != null ? name.trim() : name;
    }

    /**
     * Return the name for this job object
     *
     * @return the name
     */
    public String getName() {
        return _name;
    }

    /**
     * Set the description for the job object.
     *
     * @param desc description to set
     */
    public void setDesc(String desc) {
        _desc = desc != null ? desc.trim() : desc;
    }

    /**
     * Return the description for this job object
     *
     * @return the description
     */
    public String getDesc() {
        return _desc;
    }


    /**
     * Set the keywords for the job object. keywords are used for searching for jobs.
     *
     * @param keywords the keywords to set
     */
    public void setKeywordsSet(Set<String> keywords) {
        // A null set is replaced by an empty one, so the getter never sees null from here. A
        // non-null set is stored by reference, so later changes the caller makes to it show
        // through.
        _keywords= null == keywords ? new HashSet<String>(0) : keywords;
    }

    /**
     * Set the keywords for the job object from a comma delimited string.
     *
     * @param keywords the keywords to set
     */
    public void setKeywords(String keywords) {
        // Splitting on commas is done by PersistenceUtility. Its result then passes through the
        // null guard in setKeywordsSet.
        Set<String> keywordsSet = PersistenceUtility.convertDelimitedStringToSet(keywords, ",");
        setKeywordsSet(keywordsSet);
    }

    /**
     * Return the set of keywords for this job object
     *
     * @return the keywords
     */
    public Set<String> getKeywordsSet() {
        // Lazy creation covers a Job built with the default constructor when neither keyword
        // setter was called. The returned set is the live field, so callers can change it in
        // place.
        if (null == _keywords) {
            _keywords = new HashSet<String>(0);
        }
        return _keywords;
    }

    /**
     * Return the keywords for this job object as a comma delimited string
     *
     * @return the keywords
     */
    public String getKeywords() {
        Set<String> keywordsSet = getKeywordsSet();
        // The capacity is only a sizing hint of 40 characters per keyword; for example, 3 keywords
        // reserve 120. Longer keywords just grow the builder.
        StringBuilder keywords = new StringBuilder(40 * keywordsSet.size());
        boolean first = true;
        // A comma goes between keywords, never after the last one: {"a","b"} gives "a,b", in the
        // set's iteration order. An empty set gives "".
        for (String keyword: keywordsSet) {
            if (first) {
                first = false;
            } else {
                 keywords.append(',');
                 first = false;
            }
            keywords.append(keyword);
        }
        return keywords.toString();
    }

    /**
     * Set the priority for the job object.
     *
     * @param priority priority to set
     */
    public void setPriority(String priority) {
        _priority = priority != null ? priority.trim() : priority;
    }

    /**
     * Return the priority for this job object
     *
     * @return the priority
     */
    public  String getPriority() {
        return _priority;
    }

    /**
     * Set the client identity.
     *
     * @param clientIdentity
     */
    public void setClientIdentity(String clientIdentity) {
        _clientIdentity = clientIdentity != null ? clientIdentity.trim() : clientIdentity;
    }

    /**
     * Return the client identity.
     *
     * @return  the client identity.
     */
    public String getClientIdentity() {
        return _clientIdentity;
    }

    /**
     * Set the client principal, i.e. the user name of the client making the request.
     *
     * @param clientPrincipal
     */
    public void setClientPrincipal(String clientPrincipal) {
        _clientPrincipal = clientPrincipal != null ? clientPrincipal.trim() : clientPrincipal;
    }

    /**
     * Return the client principal, i.e. the user name of the client making the request.
     *
     * @return the client principal
     */
    public String getClientPrincipal() {
        return _clientPrincipal;
    }

    /**
     * Set the client domain, i.e. the domain of the client making the request.
     *
     * @param clientDomain
     */
    public void setClientDomain(String clientDomain) {
        _clientDomain = clientDomain != null ? clientDomain.trim() : clientDomain;
    }

    /**
     * Return the client domain, i.e. the domain of the client making the request.
     *
     * @return  the client domain.
     */
    public String getClientDomain() {
        return _clientDomain;
    }

    /**
     * Set the execution state for this job.
     *
     * @param executionState the state to set
     */
    public void setExecutionState(String executionState) {
        _executionState = executionState != null ? executionState.trim() : executionState;
    }

    /**
     * Return the execution state for the job.
     *
     * @return the execution state
     */
    public String getExecutionState() {
        return _executionState;
    }

    /**
     * Set the execution type for the job.
     *
     * @param executionType the execution type to set
     */
    public void setExecutionType(String executionType) {
        _executionType = executionType != null ? executionType.trim() : executionType;
    }

    /**
     * Return the execution type for the job.
     *
     * @return the execution type
     */
    public String getExecutionType() {
        return _executionType;
    }

    /**
     * Set whether database connections are reused.
     *
     * @param isReusingConnections
     */
    public void setReusingConnections(boolean isReusingConnections) {
        _isReusingConnections  = isReusingConnections;
    }

    /**
     * Return true if reusing database connections, false otherwise
     *
     * @return true if reusing database connections, false otherwise
     */
    public boolean isReusingConnections() {
        return _isReusingConnections;
    }

    /**
     * Set the maximum queued time for the job.
     *
     * @param maxQueuedTime the maximum queued time for the job
     */
    public void setMaxQueuedTime(long maxQueuedTime) {
        _maxQueuedTime = maxQueuedTime;
    }

    /**
     * Return the maximum queued time for the job.
     *
     * @return the maximum queued time for the job.
     */
    public long getMaxQueuedTime() {
        return _maxQueuedTime;
    }

    /**
     * Set the maximum queued time for the job's tasks.
     *
     * @param maxQueuedTime the maximum queued time for the job's tasks
     */
    public void setMaxQueuedTimeForTasks(long maxQueuedTime) {
        _maxQueuedTimeForTasks = maxQueuedTime;
    }

    /**
     * Return the maximum queued time for the job's tasks.
     *
     * @return the maximum queued time for the job's tasks.
     */
    public long getMaxQueuedTimeForTasks() {
        return _maxQueuedTimeForTasks;
    }

    /**
     * Set the maximum execution time for the job.
     *
     * @param maxExecutionTime the maximum execution time for the job
     */
    public void setMaxExecutionTime(long maxExecutionTime) {
        _maxExecutionTime = maxExecutionTime;
    }

    /**
     * Return the maximum execution time for the job
     *
     * @return the maximum execution time for the job
     */
    public long getMaxExecutionTime() {
        return _maxExecutionTime;
    }

    /**
     * Set the maximum execution time for the job's tasks.
     *
     * @param maxExecutionTime the maximum execution time for the job's tasks
     */
    public void setMaxExecutionTimeForTasks(long maxExecutionTime) {
        _maxExecutionTimeForTasks = maxExecutionTime;
    }

    /**
     * Return the maximum execution time for the job's tasks
     *
     * @return the maximum execution time for the job's tasks
     */
    public long getMaxExecutionTimeForTasks() {
        return _maxExecutionTimeForTasks;
    }

    /**
     * Set the time the job was submitted
     *
     * @param submittedTime the time the job was submitted
     */
    public void setSubmittedTime(Date submittedTime) {
        _submittedTime = submittedTime;
    }

    /**
     * Return the time the job was submitted
     *
     * @return the time the job was submitted
     */
    public Date getSubmittedTime() {
        return _submittedTime;
    }

    /**
     * Set the time the job was queued
     *
     * @param queuedTime the time the job was queued.
     */
    public void setQueuedTime(Date queuedTime) {
        _queuedTime = queuedTime;
    }

    /**
     * Return the time the job was queued.
     *
     * @return the time the job was queued.
     */
    public Date getQueuedTime() {
        return _queuedTime;
    }

    /**
     * Set the time the job was started
     *
     * @param startedTime the time the job was started
     */
    public void setStartedTime(Date startedTime) {
        _startedTime = startedTime;
    }

    /**
     * Return the time the job was started
     *
     * @return the time the job was started.
     */
    public Date getStartedTime() {
        return _startedTime;
    }

    /**
     * Set the time the job was completed
     *
     * @param completedTime the time the job was completed.
     */
    public void setCompletedTime(Date completedTime) {
        _completedTime = completedTime;
    }

    /**
     * Return the time the job was completed.
     *
     * @return the time the job was completed.
     */
    public Date getCompletedTime() {
        return _completedTime;
    }


    /**
     * Set the number of times the job has executed to completion.
     *
     * @param completedExecutions the number of times the job has
     * completed
     */
    public void setCompletedExecutions(int completedExecutions) {
        _completedExecutions = completedExecutions;
    }

    /**
     * Return the number of times the job has executed to completion
     *
     * @return the number of times the job has executed to completion
     */
    public int getCompletedExecutions() {
        return _completedExecutions;
    }

    /**
     * Set the number of history records for scheduled tasks that should be persisted.
     *
     * @param numHistoryRecordsForScheduledTasks the number of history records for scheduled tasks
     */
    public void setNumHistoryRecordsForScheduledTasks(int numHistoryRecordsForScheduledTasks) {
        _numHistoryRecordsForScheduledTasks = numHistoryRecordsForScheduledTasks;
    }

    /**
     * Return the number of history records for scheduled tasks that are persisted.
     *
     * @return the number of history records for scheduled tasks that are persisted.
     */
    public int getNumHistoryRecordsForScheduledTasks() {
        return _numHistoryRecordsForScheduledTasks;
    }

    /**
     * Set the list of tasks.
     *
     * @param tasks the list of tasks
     */
    public void setTasks(List<Task> tasks) {
        // The list is stored by reference. It may be null, and getTasks returns null until
        // setTasks or addTask supplies one.
        _tasks = tasks;
    }

   /**
    * return the list of tasks
    *
    * @return the list of tasks
    */
    public List<Task> getTasks() {
        return _tasks;
    }

    /**
     * Add a given task to the job.
     *
     * @param task
     */
    public void addTask(Task task) {
        // The list is created on first use, so addTask works on a freshly constructed Job.
        if (null == _tasks) {
            _tasks = new ArrayList<Task>();
        }
        _tasks.add(task);
    }

    /**
     * Return the task from the job that has the given name.
     *
     * @param taskName the task name to match
     * @return the matching task object. null if there isn't one.
     */
    public Task getTaskForName(String taskName) {
        Task task = null;
        if (null != _tasks) {
            // The first match in list order wins, so among tasks with the same name the earliest
            // is returned. A null task list returns null.
            for (Task aTask: _tasks) {
                // This is an exact, case-sensitive String match against each task's name. A null
                // taskName never matches.
                if (aTask.getName().equals(taskName)) {
                    task = aTask;
                    break;
                }
            }
        }
        return task;
    }


    /**
     * Return the ID of a task from the job that has the given task name
     *
     * @param taskName the task name to match
     * @return the matching task ID. null if there isn't one.
     */
     public String getTaskIdForName(String taskName) {
         // Returns null when no task has the name; otherwise returns the first matching task's ID.
         String taskId = null;
         Task task = getTaskForName(taskName);
         if (null != task)
             taskId = task.getId();
         return taskId;
     }
}
