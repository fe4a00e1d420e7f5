/*
 * Holds an ordered list of Format elements and parses them as a group. FormatList moves a Format
 * out of any other Formats container when it is added, and sets the Format's parent to this one.
 * loadFormats parses each Format's trimmed text with the same parser that Format.loadFormat uses.
 * The serializeAll flag is only stored and returned here.
 */
package com.ralnoro.graphics.parser.report.models.formats;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.text.FormatDescription;
import com.ralnoro.text.SASUserDefinedFormat;

import java.util.ArrayList;
import java.util.List;

public class Formats extends ReportElement {
    /**
     * A Format whose text makes createFormat throw adds no entry. The result can then be shorter
     * than _formats, and index i in the result need not match index i in _formats.
     */
    public ArrayList loadFormats() {
        // Sized to the number of formats because at most one description is added per Format.
        ArrayList descList = new ArrayList(this._formats.size());
        
        for (int i = 0; i < this._formats.size(); i++) {
            try {
                FormatDescription desc = SASUserDefinedFormat.createFormat(((Format)this._formats.get(i)).toString().trim());
                
                descList.add(desc);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        
        return descList;
    }
    
    public void setSerializeAll(boolean serializeAll) {
        this._serializeAll = serializeAll;
    }

    public boolean isSerializeAll() {
        return _serializeAll;
    }

    /**
     * The live FormatList is returned, so changes to it affect this container directly.
     */
    public List getFormats() {
        return _formats;
    }

    private final class FormatList extends ReportElementList {
        /**
         * The element must be a Format. If it belongs to a different Formats, it is unparented and
         * removed from that list before it is parented here.
         */
        public void add(int index, Object element) {
            // Remove from old parent list if necessary
            ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();
            
            if (re != null) {
                if (re != Formats.this && re instanceof Formats) {
                    Formats formats = (Formats)re;
                    currentElement.setParent(null);
                    List tempList = formats.getFormats();
                    
                    // Remove from old parent
                    tempList.remove(element);
                }
            }
            
            // Add to this list
            ((Format)element).setParent(Formats.this);
            super.add(index, element);
        }
    }
    
    public List getChildren() {
        List children = super.getChildren();
        
        appendToList(children, _formats);
        
        return children;
    }
    
    private List _formats = new FormatList();
    /**
     * Defaults to true. Nothing in this class reads it.
     */
    private boolean _serializeAll = true;
}
