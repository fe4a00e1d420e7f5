/*
 * Persists the Comments container, whose nested elements are all named Comment and are handled by
 * XMLComment. The container's parent is set before its children are loaded, so each child comment
 * gets this container as its parent. The loaded comments are appended to the container's list in
 * the order the loader returns them.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Comments;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;
import java.util.List;

/**
 * The XMLComments element
 * 
 * 
 * 
 */
class XMLComments extends XMLReportElement
   {

    XMLComments()
       {
        super();
       }

    XMLComments(String name)
       {
        super();
        setName(name);
       }

    // overrides
    // //////////////////////////////////////////////////////////////////////////////////
    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof Comments)
           {
            Comments comments = (Comments) content;
            super.saveElement(comments);
            // The comment list is saved after the base element data, which matches the order used
            // in loadElement.
            saveSubelements("Comment", comments.getCommentList(), XMLComment.class);
            return true;
           }
        return false;
       } // method

    ReportElement loadElement(ReportElement parent) throws IOException
       {
        Comments comments = new Comments();
        comments.setParent(parent);
        super.loadElement(comments, parent);
        List list = loadSubelements("Comment", XMLComment.class, comments);
        // A null or empty result is skipped, so the container's list is left as the constructor
        // created it.
        if (list != null && list.size() > 0)
           {
            comments.getCommentList().addAll(list);
           }
        return comments;
       } // method

   } // class
