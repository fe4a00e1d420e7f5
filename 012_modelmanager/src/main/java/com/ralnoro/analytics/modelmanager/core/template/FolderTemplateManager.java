/*
 * Holds one process-wide registry of folder templates keyed by name, created lazily by getInstance
 * under the class lock. initialize replaces the registry contents from a list and rejects
 * duplicate names. applyResources asks every registered template to apply its resources, and
 * getFolderTemplate does the same for one template before returning it.
 */
package com.ralnoro.analytics.modelmanager.core.template;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class manages the XML-defined templates for Folders.
 * <p>
 * All Folder Templates must be unique.
 */
public class FolderTemplateManager implements Serializable {

    private static final long      serialVersionUID             = 310;

    /**
     * Keyed by each template's getName value, so a name maps to at most one template.
     */
    private HashMap<String, FolderTemplate>  templates                    = new HashMap<String, FolderTemplate>();
    public static final String     USER_DEFINED_PROPERTY_TEMPLATE      = "User_Defined_Properties";
    public static final String     USER_DEFINED_PROPERTY_TEMPLATE_FILENAME = "UserDefinedProperties.xml";

    private static FolderTemplateManager instance;

    public static FolderTemplateManager getInstance() {

        synchronized (FolderTemplateManager.class) {

            if (instance == null) {

                instance = new FolderTemplateManager();
            }

            return instance;
        }
    }

    /**
     * The map is cleared first, so templates from an earlier call are dropped. On a duplicate the
     * exception leaves the map holding only the templates read before it: names A, B, A store A
     * and B, then throw.
     */
    public void initialize(List<FolderTemplate> templates) throws TemplateFactoryException {

        this.templates.clear();

        Iterator<FolderTemplate> it = templates.iterator();

        while (it.hasNext()) {

            FolderTemplate template  = it.next();
            String         name      = template.getName();

            if (this.templates.containsKey(name))
                throw new TemplateFactoryException("More than one occurrance of a Folder Template named '" + name + "' exists.");

            this.templates.put(name, template);
        }
    }

    public void applyResources() {

        for (FolderTemplate template : templates.values()){

            template.applyResource();
        }

    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller alter the registry.
     */
    public Map<String, FolderTemplate> getTemplates() {

        return templates;
    }

    /**
     * Resources are applied to the template on every fetch, not only once.
     */
    public FolderTemplate getFolderTemplate(String key) {

        FolderTemplate template = templates.get(key);
        template.applyResource();
        return template;

    }

    /**
     * Disallow direct instantiation
     */
    private FolderTemplateManager() {

        super();
    }
}
