package com.ralnoro.graphics.parser.report.models;

/**
 * Representation of an area of an image map: its shape, coordinates and link target.
 */
public class Area extends ViewElement {
    
    /**
     * Gets shape
     * @return String
     */
    public String getShape() {
        return _shape;
    }
    /**
     * Sets shape
     * @param shape String
     */
    public void setShape(String shape) {
        _shape = shape;
    }
    
    /**
     * Gets coords
     * @return String
     */
    public String getCoords() {
        return _coords;
    }
    /**
     * Sets coords
     * @param coords String
     */
    public void setCoords(String coords) {
        _coords = coords;
    }
    
    /**
     * Gets href
     * @return String
     */
    public String getHref() {
        return _href;
    }
    /**
     * Sets href
     * @param href String
     */
    public void setHref(String href) {
        _href = href;
    }
    
    /**
     * Gets reportLink
     * @return String
     */
    public String getReportLink() {
        return _reportLink;
    }
    /**
     * Sets reportLink
     * @param reportLink String
     */
    public void setReportLink(String reportLink) {
        _reportLink = reportLink;
    }
    
    /**
     * Gets nohref
     * @return boolean
     */
    public boolean isNohref() {
        return _nohref;
    }
    /**
     * Sets nohref
     * @param nohref boolean
     */
    public void setNohref(boolean nohref) {
        _nohref = nohref;
    }
    
    /**
     * Gets alt
     * @return String
     */
    public String getAlt() {
        return _alt;
    }
    /**
     * Sets alt
     * @param alt String
     */
    public void setAlt(String alt) {
        _alt = alt;
    }
    
    /**
     * Gets title
     * @return String
     */
    public String getTitle() {
        return _title;
    }
    /**
     * Sets title
     * @param title String
     */
    public void setTitle(String title) {
        _title = title;
    }
    
    /**
     * Values are stored exactly as given, with no parsing or checking. For example, coords is kept
     * as one string and is not split into numbers.
     */
    private String _shape;
    private String _coords;
    private String _href;
    private String _reportLink;
    /**
     * Defaults to false, so isNohref reports false until setNohref(true) is called. The other
     * fields stay null until set.
     */
    private boolean _nohref = false;
    private String _alt;
    private String _title;
}
