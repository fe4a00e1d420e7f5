/*
 * Implements the job persistence operations by running each method as one named statement through
 * the SQL map client template of the base class, with names qualified by
 * getNamespaceQualifiedOperation. Most methods pass their argument straight to a single insert,
 * update, delete or query. The real logic sits in the query-option lookups: they build a JobQuery
 * of allowed types and states, run one statement, and when keywords are requested filter the
 * returned rows in memory against each job's comma-delimited keyword string. SAS code inserts drop
 * null or blank lines first, and input value reads turn null values into empty strings.
 */
package com.ralnoro.svcs.jobexecution.dao.persistence;

import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobQueryOptions;
import com.ralnoro.svcs.jobexecution.impl.PersistenceUtility;
import com.ralnoro.svcs.jobexecution.persistence.Job;
import com.ralnoro.svcs.jobexecution.persistence.Task;
import com.ralnoro.svcs.jobexecution.persistence.TaskHistory;
import com.ralnoro.svcs.jobexecution.persistence.TaskHistoryResult;
import com.ralnoro.svcs.jobexecution.persistence.TaskInputName;
import com.ralnoro.svcs.jobexecution.persistence.TaskInputNameList;
import com.ralnoro.svcs.jobexecution.persistence.TaskInputValue;
import com.ralnoro.svcs.jobexecution.persistence.TaskInputValueList;
import com.ralnoro.svcs.jobexecution.persistence.TaskOutputName;
import com.ralnoro.svcs.jobexecution.persistence.TaskOutputNameList;
import com.ralnoro.svcs.jobexecution.persistence.TaskResource;
import com.ralnoro.svcs.jobexecution.persistence.TaskResourceList;
import com.ralnoro.svcs.jobexecution.persistence.TaskResult;
import com.ralnoro.svcs.jobexecution.persistence.TaskResultList;
import com.ralnoro.svcs.jobexecution.persistence.TaskSasCode;
import com.ralnoro.svcs.jobexecution.persistence.TaskSasCodeList;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.client.types.TaskLogLineItem;
import com.ralnoro.svcs.saslog.impl.persistence.jdbc.AbstractSqlMapSASLogDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class SqlMapJesDAO extends AbstractSqlMapSASLogDAO implements JesDAOInterface {
	
	public SqlMapJesDAO() {
		super("JES");
	}
	
	public void insertJob(Job job) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertJob"), job);
	}
	
	/**
	 * The log line follows the update, so it is written only when the update returned without
	 * throwing; the isDebugEnabled check avoids building the string when debug is off.
	 */
	public void updateJobStatus(Job job) {
		getSqlMapClientTemplate().update(getNamespaceQualifiedOperation("updateJobStatus"), job);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("job[id=" + job.getId() + "][executionState=" + job.getExecutionState() + ']');
		}
	}
	
	public void deleteJob(String jobId) {
		getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteJob"), jobId);
	}
   
	public void insertTask(Task task) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTask"), task);
	}

	public void updateTaskStatus(Task task) {
		getSqlMapClientTemplate().update(getNamespaceQualifiedOperation("updateTaskStatus"), task);
	}

	public void deleteTask(String taskId) {
		getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteTask"), taskId);
	}

	public void insertTaskSasCode(TaskSasCode sasCode) {
		// A null TaskSasCode or blank code makes this call store nothing, without any error.
		if (hasCode(sasCode)) {
			getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskSasCode"), sasCode);
		}
	}
	
	public void insertTaskSasCodeList(TaskSasCodeList sasCodeList) {
		// Removal goes through the iterator, so the caller's TaskSasCodeList is changed in place.
		// Example: lines with code "data x;", "   " and null leave only the first. The list insert
		// still runs if every line was removed, with an empty list.
		Iterator<TaskSasCode> iter = sasCodeList.getTaskSasCodeLines().iterator();
		while (iter.hasNext()) {
			if (!hasCode(iter.next())) {
				// Not really code
				iter.remove();
			}
		}
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskSasCodeList"), sasCodeList);
	}

	public void deleteTaskSasCode(String taskId) {
		getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteTaskSasCode"), taskId);
	}

	public void insertTaskInputName(TaskInputName inputName) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskInputName"), inputName);
	}
	
	/**
	 * List inserts pass the whole list object to one insert call rather than looping here.
	 */
	public void insertTaskInputNameList(TaskInputNameList inputNameList) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskInputNameList"), inputNameList);
	}

	public void deleteTaskInputNames(String taskId) {
		getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteTaskInputNames"), taskId);
	}

	public void insertTaskInputValue(TaskInputValue inputValue) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskInputValue"), inputValue);
	}
	
	public void insertTaskInputValueList(TaskInputValueList inputValueList) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskInputValueList"), inputValueList);
	}

	public void deleteTaskInputValues(String taskId) {
		getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteTaskInputValues"), taskId);
	}

	public void insertTaskOutputName(TaskOutputName outputName) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskOutputName"), outputName);
	}
	
	public void insertTaskOutputNameList(TaskOutputNameList outputNameList) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskOutputNameList"), outputNameList);
	}

	public void deleteTaskOutputNames(String taskId) {
		getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteTaskOutputNames"), taskId);
	}
	
	public void insertTaskResource(TaskResource taskResource) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskResource"), taskResource);
	}
	
	public void insertTaskResourceList(TaskResourceList taskResourceList) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskResourceList"), taskResourceList);
	}

	public void deleteTaskResources(String taskId) {
		getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteTaskResources"), taskId);
	}
	
	public void insertTaskResult(TaskResult taskResult) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskResult"), taskResult);
	}
	
	public void insertTaskResultList(TaskResultList taskResults) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskResultList"), taskResults);
	}

	public void deleteTaskResults(String taskId) {
		getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteTaskResults"), taskId);
	}

	/**
	 * Returns every job id with no filtering.
	 */
	public List<String> getJobIDs() {
		return getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getJobIDs"));
	}
	
	public List<String> getJobIDsForQueryOptions(JobQueryOptions jobQueryOptions) {
		List<String> jobIDs = null;
		Set<String> keywords = jobQueryOptions.getKeywords();
		ExecutionState executionState = jobQueryOptions.getExecutionState();
		JobExecutionType jobExecutionType = jobQueryOptions.getExecutionType();

		JobQuery jobQuery = new JobQuery();
		// A null type or state in the options means no restriction, so every enum value goes into
		// the JobQuery.
		jobQuery.setJobExecutionTypes(null == jobExecutionType ? 
				JobExecutionType.values() : new JobExecutionType[]{jobExecutionType});
		jobQuery.setExecutionStates(null == executionState ?
				ExecutionState.values() : new ExecutionState[]{executionState});

		// Without keywords, all matching is done by the statement.
		if (keywords.isEmpty()) {
			jobIDs = getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getJobIDsForOptions"), jobQuery);
		}
		else {
			// With keywords, the statement returns each candidate job id with its keyword string,
			// and keyword matching happens below in memory.
			List<JobIDKeywordsResult> jobIDResults = getSqlMapClientTemplate()
					.queryForList(getNamespaceQualifiedOperation("getJobIDsForOptionsAndKeywords"), jobQuery);
			jobIDs = new ArrayList<String>(32);
			for (JobIDKeywordsResult jobIDResult : jobIDResults) {
				Set<String> keywordsSet = PersistenceUtility.convertDelimitedStringToSet(jobIDResult.getKeywords(), ",");
				// match request criteria
				if (jobQueryOptions.isKeywordsORed()) {
					// OR mode: a job matches if any requested keyword is in its set, and the break
					// adds its id once. Example: request {a, b} and stored "a,c" give the set {a,
					// c}, which matches on a.
					for (String nextKeyword : keywords) {
						if (keywordsSet.contains(nextKeyword)) {
							jobIDs.add(jobIDResult.getJobID());
							break; // only need to include the id once
						}
					}
				} else {
					// AND mode: every requested keyword must be present, so {a, b} against {a, c}
					// fails while stored "b,a,c" passes.
					if (keywordsSet.containsAll(keywords)) {
						jobIDs.add(jobIDResult.getJobID());
					}
				}
			}
		}

		// Only the keyword-free branch can leave this null; callers always get a list, empty when
		// nothing matched.
		if (null == jobIDs) {
			jobIDs = new ArrayList<String>(0);
		}

		return jobIDs;
	}

	public Job getJobForQueryOptions(JobQueryOptions jobQueryOptions) {
		Job job = null;
		Set<String> keywords = jobQueryOptions.getKeywords();
		ExecutionState executionState = jobQueryOptions.getExecutionState();
		JobExecutionType jobExecutionType = jobQueryOptions.getExecutionType();
		
		JobQuery jobQuery = new JobQuery();
		jobQuery.setJobExecutionTypes(null == jobExecutionType ? 
				JobExecutionType.values() : new JobExecutionType[]{jobExecutionType});
		jobQuery.setExecutionStates(null == executionState ?
				ExecutionState.values() : new ExecutionState[]{executionState});
		// Same filter construction as getJobIDsForQueryOptions; without keywords one object comes
		// straight from the statement.
		if (keywords.isEmpty()) {
			job = (Job)getSqlMapClientTemplate().queryForObject(getNamespaceQualifiedOperation("getJobForOptions"), jobQuery);
			
		}
		else {
			String logicalOperation = jobQueryOptions.isKeywordsORed() ? "OR" : "AND";
			
			List<JobIDKeywordsResult> jobIDResults = getSqlMapClientTemplate()
					.queryForList(getNamespaceQualifiedOperation("getJobIDsForOptionsAndKeywords"), jobQuery);
			// The loop does not stop at a match, so when several rows match, the job of the last
			// matching row is returned, and each match costs an extra getJob query.
			for (JobIDKeywordsResult jobIDResult : jobIDResults) {
				Set<String> keywordsSet = PersistenceUtility.convertDelimitedStringToSet(jobIDResult.getKeywords(), ",");
				// match request criteria
				if (jobQueryOptions.isKeywordsORed()) {
					for (String nextKeyword : keywords) {
						if (keywordsSet.contains(nextKeyword)) {
							job = getJob(jobIDResult.getJobID());
							// This break only leaves the keyword loop, not the row loop.
							break; // one matching keyword is enough
						}
					}
				} else {
					if (keywordsSet.containsAll(keywords)) {
						job = getJob(jobIDResult.getJobID());
					}
				}
			}
		}

		// Null when no row matched or the keyword-free statement found nothing.
		return job;
	}

	public Job getJob(String jobID) {
		return (Job)getSqlMapClientTemplate().queryForObject(getNamespaceQualifiedOperation("getJob"), jobID);
	}

	@SuppressWarnings("unchecked")
	public List<Job> getJobs() {
		return getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getJobs"));
	}

	@SuppressWarnings("unchecked")
	public List<Task> getTasks(String jobId) {
		return getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getTasks"), jobId);
	}
	
	@SuppressWarnings("unchecked")
	public List<TaskResult> getTaskResults(String taskId) {
		return getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getTaskResults"), taskId);
	}

	@SuppressWarnings("unchecked")
	public List<String> getTaskSasCode(String taskId) {
		return getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getTaskSasCode"), taskId);
	}

	@SuppressWarnings("unchecked")
	public List<TaskInputName> getTaskInputNames(String taskId) {
		return getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getTaskInputNames"), taskId);
	}

	@SuppressWarnings("unchecked")
	public List<String> getTaskInputValues(TaskInputName inputName) {
		List<String> values = getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getTaskInputValues"), inputName);
		List<String> inputValues = new ArrayList<String>(values.size());
		// null values are returned as empty strings
		for (String value : values) {
			// Each null becomes "", so the result has one element per row and never a null
			// element.
			inputValues.add(null == value ? "" : value);
		}
		return inputValues;
	}

	@SuppressWarnings("unchecked")
	public List<String> getTaskOutputNames(String taskId) {
		return getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getTaskOutputNames"), taskId);
	}
	
	@SuppressWarnings("unchecked")
	public List<String> getTaskResources(String taskId) {
		return getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getTaskResources"), taskId);
	}
	
	/**
	 * JES does not support read tracking
	 */
	public void readStarted(String taskID, Date readDate) throws SASLogException {}
	
	/**
	 * History rows are written on their own; results and log entries for a history go in through
	 * separate calls keyed by its id.
	 */
	public void insertTaskHistory(TaskHistory taskHistory) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskHistory"), taskHistory);
	}
	
	public void insertTaskHistoryResult(TaskHistoryResult taskHistoryResult) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskHistoryResult"), taskHistoryResult);
	}
	
	public void deleteTaskHistory(String taskHistoryId) {
		getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteTaskHistory"), taskHistoryId);
	}
	
	public void deleteTaskHistoryResults(String taskHistoryId) {
		getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteTaskHistoryResults"), taskHistoryId);
	}
	
	@SuppressWarnings("unchecked")
	public List<TaskHistory> getTaskHistory(String taskId) {
		return getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getTaskHistory"), taskId);
	}
	
	@SuppressWarnings("unchecked")
	public List<TaskHistoryResult> getTaskHistoryResults(String taskHistoryId) {
		return getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getTaskHistoryResults"), taskHistoryId);
	}

	/**
	 * Unlike the task log methods, history log entries declare no SASLogException.
	 */
	public void insertTaskHistoryLogEntry(TaskLogLineItem taskHistoryLogEntry) {
		getSqlMapClientTemplate().insert(getNamespaceQualifiedOperation("insertTaskHistoryLogEntry"), taskHistoryLogEntry);
	}
	
	public void deleteTaskHistoryLogEntries(String taskHistoryId) {
		getSqlMapClientTemplate().delete(getNamespaceQualifiedOperation("deleteTaskHistoryLogEntries"), taskHistoryId);		
	}
	
	@SuppressWarnings("unchecked")
	public List<TaskLogLineItem> getTaskHistoryLogEntries(String taskHistoryId) {
		return getSqlMapClientTemplate().queryForList(getNamespaceQualifiedOperation("getTaskHistoryLogEntries"), taskHistoryId);
	}
	
	// private static methods
	private static boolean hasCode(TaskSasCode taskSasCode) {
		boolean hasCode = false;
		
		if (null != taskSasCode) {
			String code = taskSasCode.getSasCode();
			// Code counts only with at least one non-whitespace character: null, "" and "   " all
			// give false, as does a null TaskSasCode.
			hasCode = (null != code) && (0 < code.trim().length());
		}
		
		return hasCode;
	}
	
	// static fields
    private static final Logger LOGGER = Logger.getLogger(SqlMapJesDAO.class);
}
