/*
 * Keeps report templates in a TreeMap keyed by name, so every listing comes out sorted by name.
 * Each method locks the map, and the list methods return copies taken under the lock, so callers
 * may change those lists without affecting the manager.
 */
package com.ralnoro.analytics.modelmanager.core.template;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class manages the XML-defined report templates, by name.
 */
public class ReportTemplateManager implements Serializable {

    private static final long serialVersionUID = 310;

    private final Map<String, ReportTemplate> templates = new TreeMap<String, ReportTemplate>();

    /**
     * Adds a template read from its XML; one of the same name is replaced.
     */
    public ReportTemplate addReportTemplate(String xml) {

        // The template is built before the lock is taken, so a failure in makeComponent leaves the
        // map unchanged; put then replaces any template of the same name.
        ReportTemplate template = ReportTemplate.makeComponent(xml);
        synchronized (templates) {
            templates.put(template.getName(), template);
        }
        return template;
    }

    /**
     * The template with the name, or null.
     */
    public ReportTemplate getReportTemplate(String name) {

        synchronized (templates) {
            return templates.get(name);
        }
    }

    /**
     * The templates, sorted by name.
     */
    public List<ReportTemplate> getReportTemplates() {

        synchronized (templates) {
            return new ArrayList<ReportTemplate>(templates.values());
        }
    }

    /**
     * The template names, sorted.
     */
    public List<String> getReportTemplateNames() {

        synchronized (templates) {
            return new ArrayList<String>(templates.keySet());
        }
    }
}
