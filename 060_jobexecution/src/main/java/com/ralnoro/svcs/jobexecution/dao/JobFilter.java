package com.ralnoro.svcs.jobexecution.dao;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.jobexecution.metadata.JobAndTaskInterface;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A metadata search filter for job definitions (public type Job.ExecutionService), by name and
 * keywords (each when given; a definition must have every keyword).
 */
public class JobFilter extends Filter {

    private String _name;
    private final Set<String> _keywords = new LinkedHashSet<String>();

    public JobFilter() {
        setType("Job.ExecutionService");
    }

    public void setName(String name) { _name = name; }
    public String getName() { return _name; }
    public void addKeyword(String keyword) { _keywords.add(keyword); }
    public Set<String> getKeywords() { return _keywords; }

    public boolean matches(MetadataInterface object) throws Exception {
        if (!super.matches(object) || !(object instanceof JobAndTaskInterface)) {
            return false;
        }
        JobAndTaskInterface definition = (JobAndTaskInterface) object;
        return (_name == null || _name.equals(definition.getName()))
            && definition.getKeywords().containsAll(_keywords);
    }
}
