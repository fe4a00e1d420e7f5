/*
 * Carries a job id and that job's keywords as one comma-delimited string, as returned by the
 * keyword-filtered job query.
 */
package com.ralnoro.svcs.jobexecution.dao.persistence;

public class JobIDKeywordsResult {
	public void setJobID(String jobID) {
		_jobID = jobID;
	}
	
	public String getJobID() {
		return _jobID;
	}
	
	public void setKeywords(String keywords) {
		_keywords = keywords;
	}
	
	public String getKeywords() {
		return _keywords;
	}
	
	private String _jobID;
	private String _keywords;
}
