/*
 * Collects the job execution types and execution states a job query should match, and exposes each
 * as a list of string codes from getType and getState for use as statement parameters.
 */
package com.ralnoro.svcs.jobexecution.dao.persistence;

import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JobQuery {
	/**
	 * Replaces the current set instead of adding to it; a null array leaves it empty, and repeated
	 * entries collapse because the store is a set.
	 */
	public void setJobExecutionTypes(JobExecutionType[] jobTypes) {
		_jobExecutionTypes.clear();
		if (null != jobTypes) {
			for (JobExecutionType item : jobTypes) {
				_jobExecutionTypes.add(item);
			}
		}
	}

	public void setExecutionStates(ExecutionState[] executionStates) {
		_executionStates.clear();
		if (null != executionStates) {
			for (ExecutionState item : executionStates) {
				_executionStates.add(item);
			}
		}
	}

	/**
	 * List order follows HashSet iteration, not the order the states were set in.
	 */
	public List<String> getExecutionStateList() {
		List<String> list = new ArrayList<String>(_executionStates.size());
		for (ExecutionState executionState : _executionStates) {
			list.add(executionState.getState());
		}
		return list;
	}

	public List<String> getJobExecutionTypeList() {
		List<String> list = new ArrayList<String>(_jobExecutionTypes.size());
		for (JobExecutionType jobExecutionType : _jobExecutionTypes) {
			list.add(jobExecutionType.getType());
		}
		return list;

	}

	/**
	 * Sized to the enum's value count so that holding every constant needs no growth.
	 */
	private Set<JobExecutionType> _jobExecutionTypes = new HashSet<JobExecutionType>(
			JobExecutionType.values().length);
	private Set<ExecutionState> _executionStates = new HashSet<ExecutionState>(
			ExecutionState.values().length);
}
