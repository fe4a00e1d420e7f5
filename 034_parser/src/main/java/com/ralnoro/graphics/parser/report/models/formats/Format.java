/*
 * Models a named format as an optional type, optional name options and an ordered list of Mapping
 * entries, and turns them into one text definition. toString builds that text in a fixed order:
 * type, name, name options, then each mapping. loadFormat trims the text and parses it with
 * SASUserDefinedFormat.createFormat. The setters and the private MappingList keep each child's
 * parent pointing at this Format, so getChildren and reparenting stay consistent.
 */
package com.ralnoro.graphics.parser.report.models.formats;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.text.FormatDescription;
import com.ralnoro.text.SASUserDefinedFormat;

import java.util.List;

public class Format extends ReportElement {
    public Format() {
        _nameOptions = null;
        _formatType = null;
    }
    
    /**
     * Every part is followed by a space and the result starts with one. For example, type "T",
     * name "N", options "(max=10 )" and a mapping " 1=One " give " T N (max=10 )  1=One  ".
     * loadFormat trims only the ends, so the inner double spaces stay.
     */
    public String toString() {
        String formatString = new String(" ");
        
        if (_formatType != null) {
            formatString = formatString.concat(_formatType.toString() + " ");
        }
        
        formatString = formatString.concat(getName() + " ");
        
        if (_nameOptions != null) {
            formatString = formatString.concat(_nameOptions.toString() + " ");
        }
        
        // _mappings is created with the field and is never reassigned here, so an empty list adds
        // nothing and cannot be null.
        int n = _mappings.size();

        for (int i = 0; i < n; i++) {
            formatString = formatString.concat(((Mapping)_mappings.get(i)).toString() + " ");
        }
        
        return formatString;
    }

    /**
     * Returns null when toString or the parse throws, after printing the stack trace, so callers
     * must check for null.
     */
    public FormatDescription loadFormat() {
        try {
            return SASUserDefinedFormat.createFormat(toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public NameOptions getNameOptions() {
        return _nameOptions;
    }

    public void setNameOptions(NameOptions nameOptions) {
        // Detach the current options before replacing them. If their parent is now a different
        // Format, they are left with that Format and only this reference is dropped.
        if (_nameOptions != null) {
            if (_nameOptions.getParent() == this) {
                _nameOptions.setParent(null);
            }
        }
        
        this._nameOptions = nameOptions;
        
        if (_nameOptions != null) {
            _nameOptions.setParent(this);
        }
    }

    public Type getFormatType() {
        return _formatType;
    }

    /**
     * Same detach-and-attach rule as setNameOptions. A null argument just clears the type and
     * leaves no child to parent.
     */
    public void setFormatType(Type formatType) {
        if (_formatType != null) {
            if (_formatType.getParent() == this) {
                _formatType.setParent(null);
            }
        }
        
        this._formatType = formatType;
        
        if (_formatType != null) {
            _formatType.setParent(this);
        }
    }
    
    public String getOriginalName() {
        return _originalName;
    }

    public void setOriginalName(String originalName) {
        this._originalName = originalName;
    }

    /**
     * Defaults to true. This class only stores the flag and never reads it itself.
     */
    public void setSerialize(boolean serialize) {
        this._serialize = serialize;
    }

    public boolean isSerialize() {
        return _serialize;
    }

    /**
     * Returns the live MappingList rather than a copy, so insertions through it run the
     * reparenting in MappingList.add.
     */
    public List getMappings() {
        return _mappings;
    }
    
    /**
     * The element must be a Mapping, or a cast throws ClassCastException. A mapping already in
     * this Format is not removed first, so adding it again leaves two entries.
     */
    private final class MappingList extends ReportElementList {
        public void add(int index, Object element) {
            // Remove from old parent list if necessary
            ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();
            
            if (re != null) {
                // Only another Format owner is unlinked. Any other kind of parent is simply
                // overwritten by the setParent call below.
                if (re != Format.this && re instanceof Format) {
                    Format format = (Format)re;
                    currentElement.setParent(null);
                    List tempList = format.getMappings();
                    
                    // Remove from old parent
                    tempList.remove(element);
                }
            }
            
            // Add to this list
            ((Mapping)element).setParent(Format.this);
            super.add(index, element);
        }
    }
    
    public List getChildren() {
        List children = super.getChildren();
        
        appendToList(children, _mappings);
        appendToList(children, _formatType);
        appendToList(children, _nameOptions);
        
        return children;
    }
    
    private NameOptions _nameOptions;
    private Type _formatType;
    private List _mappings = new MappingList();
    private boolean _serialize = true;
    private String _originalName = null;
}
