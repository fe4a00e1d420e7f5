/*
 * Combines the base Filter's checks with a name pattern and a required keyword set. nameMatches
 * turns the pattern into a regular expression that must match the whole name.
 */
package com.ralnoro.svcs.jobexecution.dao;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.jobexecution.metadata.JobAndTaskInterface;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A metadata search filter for job definitions (public type Job.ExecutionService), by name (* in it
 * stands for any characters) and keywords (each when given; a definition must have every keyword).
 */
public class JobFilter extends Filter {

    private String _name;
    /**
     * Insertion-ordered set, so adding a keyword twice has no effect; an empty set accepts every
     * definition.
     */
    private final Set<String> _keywords = new LinkedHashSet<String>();

    public JobFilter() {
        setType("Job.ExecutionService");
    }

    public void setName(String name) { _name = name; }
    public String getName() { return _name; }
    public void addKeyword(String keyword) { _keywords.add(keyword); }
    public Set<String> getKeywords() { return _keywords; }

    public boolean matches(MetadataInterface object) throws Exception {
        // Objects that are not JobAndTaskInterface are rejected before the cast below.
        if (!super.matches(object) || !(object instanceof JobAndTaskInterface)) {
            return false;
        }
        JobAndTaskInterface definition = (JobAndTaskInterface) object;
        return (_name == null || nameMatches(_name, definition.getName()))
            && definition.getKeywords().containsAll(_keywords);
    }

    /** Whether the name matches the pattern, where * stands for any characters. */
    static boolean nameMatches(String pattern, String name) {
        if (name == null) {
            return false;
        }
        java.util.List<String> parts = new java.util.ArrayList<String>();
        // The -1 limit keeps the empty pieces left by a leading or trailing *, and quoting makes
        // every other character literal. For example, "rep*" gives "\Qrep\E.*\Q\E", which matches
        // "report" and "rep" but not "myreport".
        for (String part : pattern.split("\\*", -1)) {
            parts.add(java.util.regex.Pattern.quote(part));
        }
        // String.matches needs the whole name to match, so a pattern without * matches only an
        // equal name.
        return name.matches(String.join(".*", parts));
    }
}
