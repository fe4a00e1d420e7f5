package com.ralnoro.graphics.parser.report.models;

import java.util.List;

/**
 * A collection of ReportParameters. The collection is represented by
 * a List so that access by index or iterator is supported.
 * 
 */
public class ReportParameters extends ReportElement {

    public void setVisible(boolean visible) {
        _visible = visible;
    }
    public boolean isVisible()
    {
        return _visible;
    }

    /**
     * Match parameter using the Name
     * @param name
     * @return ReportParameter
     */
    public ReportParameter findNameMatch(String name) {
        // Returns the first match in list order; every listed parameter must have a non-null name,
        // while a null argument just matches nothing.
        int n = _parameterList.size();
        for (int i = 0; i < n; i++) {
            ReportParameter thisParm = (ReportParameter) _parameterList.get(i);
            if (thisParm.getName().equals(name)) {
                return thisParm;
            }
        }
        return null;
    }
    /**
     * Match parameter using the ID and ID reference
     * @param refID
     * @return ReportParameter
     */
    public ReportParameter findMatch(String refID) {
        // Matches on ID and the first match wins; every listed parameter must have a non-null ID.
        int n = _parameterList.size();
        for (int i = 0; i < n; i++) {
            ReportParameter thisParm = (ReportParameter) _parameterList.get(i);
            if (thisParm.getID().equals(refID)) {
                return thisParm;
            }
        }
        return null;
    }

    /** Returns the list of ReportParameter objects in this collection
     * @return List
     */
    public List getParameterList() {
        return _parameterList;
    }
    @Override
    public List getChildren(){
        List children = super.getChildren();
        appendToList(children, _parameterList);
        return children;
    }
    
    /**
     * Reparents on every insertion; a ReportParameter owned by another ReportParameters is removed
     * from that list first, and other types fail the cast.
     */
    private final class ParameterList
     extends ReportElementList
    {

        public void add(int index, Object element)
        {
            ReportElement currentElement = (ReportElement) element;
            ReportElement re = currentElement.getParent();
            if ((re != null) && (re != ReportParameters.this) && (re instanceof ReportParameters))
            {
                ReportParameters parameters = (ReportParameters) re;
                currentElement.setParent(null);
                List tempList = parameters.getParameterList();
                tempList.remove(element);
            }

            ((ReportParameter) element).setParent(ReportParameters.this);
            super.add(index, element);
        }
    }

    private List _parameterList = new ParameterList();
    /**
     * Visible unless turned off.
     */
    private boolean _visible = true;
}
