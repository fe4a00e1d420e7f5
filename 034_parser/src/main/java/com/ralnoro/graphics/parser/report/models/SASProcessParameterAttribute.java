package com.ralnoro.graphics.parser.report.models;

import java.util.List;

public class SASProcessParameterAttribute extends ReportElement
{

    private String _promptName;
    private String _byGroupName;
    private ByGroupSection _byGroupSection;
    /**
     * Set the name of the prompt to use when running the process
     * @param promptName
     */
    public void setPromptName(String promptName) {
        _promptName = promptName;
    }

    public String getPromptName() {
        return _promptName;
    }

    /**
     * Stores the name of the byGroup section whose variables the process
     * uses, and looks up the matching byGroup section.
     *
     * @param byGroupName
     */
    public void setByGroupName(String byGroupName) {
        _byGroupName = byGroupName;
        // Resolves the section now if the element is already attached; otherwise a later get
        // retries the lookup.
        getByGroupSection();
    }
    public String getByGroupName() {
        return _byGroupName;
    }
    /**
     * Finds the enclosing byGroup section whose name matches the byGroup name
     * @return ByGroupSection
     */
    public ByGroupSection getByGroupSection() {
        // Once found, a section is kept and returned from then on; only setByGroupSection replaces
        // it.
        if (_byGroupSection == null) {
            if (_byGroupName == null || _byGroupName.length() == 0) {
                _byGroupSection = null;
                return null;
            }
            ReportElement parent = getParent();
            // Walks all ancestors, not just the parent, and matches on both type and name.
            while (parent != null) {
                if (parent instanceof ByGroupSection && _byGroupName.equals(parent.getName())) {
                    // found it
                    _byGroupSection = (ByGroupSection)parent;
                    return _byGroupSection;
                }
                else
                    // Get grandparent element...
                    parent = parent.getParent();
            }
        }
        else
        {
            return _byGroupSection;
        }
        return _byGroupSection;
    }

    public void setByGroupSection(ByGroupSection section) {
        _byGroupSection = section;
        // section must not be null; the name is taken from it so the two stay in step.
        _byGroupName = section.getName();
    }

    @Override
    public List getChildren(){
        // This element has no children of its own.
        List children = super.getChildren();
        return children;
    }
}
