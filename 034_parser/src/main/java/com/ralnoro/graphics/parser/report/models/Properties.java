/*
 * Keeps an ordered list of Property children. Every insertion through the list from
 * getPropertyList, including addAll and set, re-parents the Property to this object, and
 * getChildren returns a fresh copy of that list.
 */
package com.ralnoro.graphics.parser.report.models;

import java.util.List;

public class Properties extends ReportElement
{
    public List getPropertyList() {
        return _property;
    }

    private final class PropertyList
     extends ReportElementList
    {

        public void add(int index, Object element)
        {
            ReportElement currentElement = (ReportElement) element;
            ReportElement re = currentElement.getParent();
            // A Property owned by another Properties is detached and removed from that list first;
            // an element that is not a Property fails the cast at the setParent step with
            // ClassCastException.
            if ((re != null) && (re != Properties.this) && (re instanceof Properties))
            {
                Properties properties = (Properties) re;
                currentElement.setParent(null);
                List tempList = properties.getPropertyList();
                tempList.remove(element);
            }

            ((Property) element).setParent(Properties.this);
            super.add(index, element);
        }
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList(children, _property);
        return children;
    }

    private List _property = new PropertyList();
}
