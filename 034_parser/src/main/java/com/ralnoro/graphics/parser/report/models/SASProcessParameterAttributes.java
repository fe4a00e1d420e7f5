/*
 * Owns an ordered list of SASProcessParameterAttribute children and keeps each inserted
 * attribute's parent set to this container, detaching it from any other container first.
 */
package com.ralnoro.graphics.parser.report.models;

import java.util.List;

public class SASProcessParameterAttributes extends ReportElement
{
    public List getParameterAttributeList() {
        return _parameterAttributeList;
    }

    private List _parameterAttributeList = new ParameterAttributeList();

    private final class ParameterAttributeList
     extends ReportElementList
    {

        public void add(int index, Object element)
        {
            ReportElement currentElement = (ReportElement) element;
            ReportElement re = currentElement.getParent();
            // Removing from the other container goes through ReportElementList.remove, which also
            // nulls the parent, so the element is free before being re-parented here.
            if ((re != null) && (re != SASProcessParameterAttributes.this) && (re instanceof SASProcessParameterAttributes))
            {
                SASProcessParameterAttributes parameters = (SASProcessParameterAttributes) re;
                currentElement.setParent(null);
                List tempList = parameters.getParameterAttributeList();
                tempList.remove(element);
            }

            ((SASProcessParameterAttribute) element).setParent(SASProcessParameterAttributes.this);
            super.add(index, element);
        }
    }
    @Override
    public List getChildren(){
        // A fresh list each call; changing it does not change the attribute list.
        List children = super.getChildren();
        appendToList(children, _parameterAttributeList);
        return children;
    }
}
