/*
 * Persists a single report comment as the author, date and bookmark attributes plus the comment
 * text as the element's value. Saving writes the base data first and then these attributes, with
 * null as the default for each. Loading reads the attributes, sets the parent and the base data,
 * and reads the text last.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Comment;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * The XMLComment element
 * 
 * 
 * 
 */
class XMLComment extends XMLReportElement
   {

    XMLComment()
       {
        super();
       }

    XMLComment(String name)
       {
        super();
        setName(name);
       }

    // overrides
    // //////////////////////////////////////////////////////////////////////////////////
    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof Comment)
           {
            Comment c = (Comment) content;
            super.saveElement(c);
            // Every attribute here is compared with null rather than with a fresh Comment's
            // values.
            saveAttribute("author", c.getAuthor(), null);
            saveAttribute("date", c.getDate(), null);
            saveAttribute("bookmark", c.getBookmark(), null);
            saveValue(c.getValue());
            return true;
           }
        return false;
       } // method

    ReportElement loadElement(ReportElement parent) throws IOException
       {
        Comment commenttext = new Comment();
        String author = loadAttribute("author", commenttext.getAuthor());
        commenttext.setAuthor(author);
        // The date falls back to null, unlike author and bookmark, which fall back to the values
        // of the new comment.
        commenttext.setDate(loadAttribute("date", null));
        commenttext.setBookmark(loadAttribute("bookmark", commenttext.getBookmark()));
        commenttext.setParent(parent);
        super.loadElement(commenttext, parent);
        // The text value is read only after the base data, in the same order in which saveElement
        // writes it.
        commenttext.setValue(loadValue());
        return commenttext;
       } // method

   } // class
