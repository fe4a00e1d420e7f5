package com.ralnoro.graphics.parser.report.models;

import java.util.List;

/**
 * Representation Container for comments.
 */
public class Comments extends ReportElement {
    
    /**
     * getCommentList
     * @return comment List
     */
    public List getCommentList() {
        return _comment;
    }

    /**
     * Overridden method which gets called just before attempting to add an object to the list.
     * <br>
     * <b>Note:</b> All objects added to this list should implement the <code>Comment</code> interface.
     */
    private final class CommentList extends ReportElementList {
        /**
         * A comment that another Comments container owns is taken out of that container's list
         * first, so it is not listed twice. It is then reparented here.
         */
        public void add (int index, Object element) {
            ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();
            if (re != null && re != Comments.this && (re instanceof Comments)) {
                Comments comments = (Comments) re;
                currentElement.setParent(null);
                List tempList = comments.getCommentList();
                tempList.remove(element);
            }
            ((Comment)element).setParent(Comments.this);
            super.add(index, element);
        }
    }
    
    
    public List getChildren() {
        List children = super.getChildren();
        appendToList(children, _comment);
        return children;
    }
    
    private List _comment = new CommentList();
}
