/*
 * Describes one process parameter: identifying strings, prompt-related objects and an ordered list
 * of Value children. Values added through getValueList are re-parented to this parameter and
 * removed from any other parameter's list, and getChildren reports only those values, not the
 * separate prompt values list.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter that will be passed to the SAS Process. There may be one or more values for each parameter.
 * 
 */
public class ReportParameter extends ReportElement
{

    /**
     * Only this constructor sets _visible; the other two leave it at false, Java's default for a
     * boolean field.
     */
    public ReportParameter() {
        _visible = true;
    }

    public ReportParameter(String value) {
        // Field initializers have already run, so _valueList exists here and the add below sets
        // the Value's parent to this parameter.
        Value pVal = new Value(value);
        _valueList.add(pVal);
    }

    /**
     * This form leaves the value list empty and stores the prompt value through setPromptValue.
     */
    public ReportParameter(String id, Object promptValue) {
        _ID = id;
        this.setPromptValue(promptValue);
    }

    public void setVisible(boolean visible) {
        _visible = visible;
    }

    public boolean isVisible()
    {
        return _visible;
    }

    public void setID(String ID) {
        _ID = ID;
    }

    public String getID() {
        return _ID;
    }

    public void setRefID(String refID) {
        _refID = refID;
    }

    public String getRefID() {
        return _refID;
    }

    public void setEntity(EntityInterface entity)
    {
        _entity = entity;
    }

    public EntityInterface getEntity()
    {
        return _entity;
    }

    public void setAttr(AttributeDescriptorInterface attr)
    {
        _attr = attr;
    }

    public AttributeDescriptorInterface getAttr()
    {
        return _attr;
    }

    public void setPromptValue(Object promptValue) {
        _promptValue = promptValue;
    }

    public Object getPromptValue() {
        return _promptValue;
    }

    public void setPromptGroup(PromptGroupInterface promptGroup) {
        _promptGroup = promptGroup;
    }

    public Object getPromptGroup() {
        return _promptGroup;
    }

    public List getPromptValuesList() {
        return _promptValuesList;
    }

    public List getValueList() {
        return _valueList;
    }
    private List _valueList = new ValueList();
    private boolean _visible;
    private String _ID;
    private String _refID;
    private EntityInterface _entity = null;
    private AttributeDescriptorInterface _attr = null;
    private Object _promptValue = null;
    private PromptGroupInterface _promptGroup = null;
    /**
     * A plain ArrayList, so elements added here get no parent and are not included in getChildren.
     */
    private List _promptValuesList = new ArrayList();


    private final class ValueList
     extends ReportElementList
    {

        public void add(int index, Object element)
        {
            ReportElement currentElement = (ReportElement) element;
            ReportElement re = currentElement.getParent();
            // A Value still held by another ReportParameter is taken out of that list first, which
            // also clears its parent.
            if ((re != null) && (re != ReportParameter.this) && (re instanceof ReportParameter))
            {
                ReportParameter parameter = (ReportParameter) re;
                currentElement.setParent(null);
                List tempList = parameter.getValueList();
                tempList.remove(element);
            }

            ((Value) element).setParent(ReportParameter.this);
            super.add(index, element);
        }
    }

    @Override
    public List getChildren()
    {
        // The base class returns a new empty list each call, so callers may modify the result
        // without touching _valueList.
        List children = super.getChildren();
        appendToList(children, _valueList);
        return children;
    }
}
