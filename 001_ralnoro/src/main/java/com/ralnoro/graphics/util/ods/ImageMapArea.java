package com.ralnoro.graphics.util.ods;

public class ImageMapArea
{
    /**
     * All fields stay null, so getAreaTag then returns just "<Area/>".
     */
    public ImageMapArea(){

    }
    /**
     * No href is set, so getAreaTag writes no href attribute unless html supplies one.
     */
    public ImageMapArea(String shape, String coordinates, String altText){
        this(shape, coordinates, altText, null);
    }
    public ImageMapArea(String shape, String coordinates, String altText, String href){
        this.shape=shape;
        coords=coordinates;
        this.altText=altText;
        this.href=href;
    }
    public String getShape(){
        return shape;
    }
    public void setShape(String shape){
        this.shape=shape;
    }
    public String getCoordinates(){
        return coords;
    }
    public void setCoordinates(String coordinates){
        coords=coordinates;
    }
    public String getAltText(){
        return altText;
    }
    public void setAltText(String altText){
        this.altText=altText;
    }
    public String getHtml(){
        return html;
    }
    public void setHtml(String html){
        this.html=html;
    }
    public String getHref(){
        return href;
    }
    public void setHref(String href){
        this.href=href;
    }

    /**
     * Attributes are written in a fixed order: shape, alt and title, href, html, then coords. Null
     * and empty values are skipped. For example, shape "rect", altText "A<B" and coords
     * "0,0,10,10" give <Area shape="rect" alt="A&lt;B" title="A&lt;B" coords="0,0,10,10"/>.
     */
    public String getAreaTag(){
        StringBuffer areaTag=new StringBuffer(500);
        areaTag.append("<Area");
        if (shape!=null && !shape. equals("")){
            areaTag.append(" shape=\"");
            areaTag.append(shape);
            areaTag.append('"');
        }
        // Both alt and title come from altText. They are left out when html already holds an alt=
        // or title= in any letter case, which keeps the attributes from appearing twice. The (?s)
        // flag lets the match run across line breaks in html.
        if (altText!=null && ! altText.equals("") && (html==null ||
                (!html.matches("(?s).*[aA][lL][tT]=.*") && !html.matches("(?s).*[tT][iI][tT][lL][eE]=.*")))){
            String cleanAltText=cleanString(altText);
            areaTag.append(" alt=\"");
            areaTag.append(cleanAltText);
            areaTag.append('"');
            areaTag.append(" title=\"");
            areaTag.append(cleanAltText);
            areaTag.append('"');
        }
        // Left out when html already holds an href= in any letter case.
        if (href!=null && ! href.equals("") && (html==null || !html.matches(".*[hH][rR][eE][fF]=.*"))){
            areaTag.append(" href=\"");
            areaTag.append(cleanString(href));
            areaTag.append('"');
        }
        if (html!=null && ! html.equals("")) {
            areaTag.append(' ');
            // Double quotes in html are kept so that attribute values inside it stay quoted. The
            // characters &, <, > and ' are still escaped.
            areaTag.append(cleanString(html, false)) ;
        }
        if (coords!=null && !coords.equals("")){
            areaTag.append(" coords=\"");
            areaTag.append(coords);
            areaTag.append('"');
        }
        // The tag is always closed in self-closing form.
        areaTag.append("/>");
        return areaTag.toString();
    }
    private String shape=null;
    private String altText=null;
    private String html=null;
    private String href=null;
    private String coords=null;

    private String cleanString(String s, boolean cleanQuote) {
        // A null input gives an empty string.
        if (s == null) return("");
        // replace instances of & < and > with equivalents.
        s=s.replaceAll("&", "&amp;");
        // This must run after the ampersand pass. Otherwise the & inside the new entity would be
        // escaped again, turning < into &amp;lt;.
        s=s.replaceAll("<", "&lt;");
        s=s.replaceAll(">", "&gt;");
        // apostrophe need to be substituted at least for javascript
        // quotation when used to refer to javascript - 'something' will not work
        s=s.replaceAll("'", "&#39;");
        // The html text passes false here so that its own attribute quotes survive; alt, title and
        // href pass true.
        if (cleanQuote)
            s=s.replaceAll("\"","&quot;");
        return s;
    }
    private String cleanString(String s) {
        return( cleanString(s, true));
    }
}
