/*
 * Models one range-to-label pair of a format, with optional label options. toString writes them as
 * range "=" label options. Each setter detaches the child it replaces and parents the new one to
 * this Mapping.
 */
package com.ralnoro.graphics.parser.report.models.formats;

import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.util.List;

public class Mapping extends ReportElement {
    /**
     * Range "1", label "One" and options "(noedit )" give " 1=One (noedit )". The "=" is always
     * written, so a mapping with nothing set becomes " =".
     */
    public String toString() {
        String mappingString = new String(" ");
        
        if (_range != null) {
            mappingString = mappingString.concat(_range.toString());
        }
        mappingString = mappingString.concat("=");
        
        if (_label != null) {
            mappingString = mappingString.concat(_label.toString() + " ");
        }
        
        if (_labelOptions != null) {
            mappingString = mappingString.concat(_labelOptions.toString());
        }
        
        return mappingString;
    }
    
    public Range getRange() {
        return _range;
    }

    /**
     * If the old range's parent is another object, that parent is cast to Mapping and its range is
     * cleared through its own setRange(null). The old range is then unparented. The incoming
     * range's previous owner is not touched before it is parented here.
     */
    public void setRange(Range range) {
        if (_range != null) {
            if (_range.getParent() != this && _range.getParent() != null) {
                Mapping mapping = (Mapping)_range.getParent();
                _range.setParent(null);
                mapping.setRange(null);
            }
            
            _range.setParent(null);
        }
        
        this._range = range;
        
        if (_range != null) {
            _range.setParent(this);
        }
    }

    public Label getLabel() {
        return _label;
    }

    /**
     * Uses the same replacement steps as setRange, applied to the label.
     */
    public void setLabel(Label label) {
        if (_label != null) {
            if (_label.getParent() != this && _label.getParent() != null) {
                Mapping mapping = (Mapping)_label.getParent();
                _label.setParent(null);
                mapping.setLabel(null);
            }
            
            _label.setParent(null);
        }
        this._label = label;
        
        if (_label != null) {
            _label.setParent(this);
        }
    }

    public LabelOptions getLabelOptions() {
        return _labelOptions;
    }

    /**
     * Uses the same replacement steps as setRange, applied to the label options.
     */
    public void setLabelOptions(LabelOptions labelOptions) {
        if (_labelOptions != null) {
            if (_labelOptions.getParent() != this && _labelOptions.getParent() != null) {
                Mapping mapping = (Mapping)_labelOptions.getParent();
                _labelOptions.setParent(null);
                mapping.setLabelOptions(null);
            }
            
            _labelOptions.setParent(null);
        }
        
        this._labelOptions = labelOptions;
        
        if (_labelOptions != null) {
            _labelOptions.setParent(this);
        }
    }

    /**
     * Children follow the parent's own children, in the order label, label options, range. This
     * differs from the order that toString writes them in.
     */
    public List getChildren() {
        List children = super.getChildren();
        
        appendToList(children, _label);
        appendToList(children, _labelOptions);
        appendToList(children, _range);
        
        return children;
    }
    
    private Range _range = null;
    private Label _label = null;
    private LabelOptions _labelOptions = null;
}
