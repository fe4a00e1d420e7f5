package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.interfaces.TextStyleElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import com.ralnoro.graphics.styles.TemplateNames;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Wraps a TextStyle and mirrors each explicitly chosen text setting as an attribute on a child
 * "bundle" element of elem. An absent attribute means the value is inherited from the GraphStyle
 * element named by the style reference, so getters report -1 or null for it. The font still holds
 * the inherited value.
 */
public class DesignerTextStyle 
   implements TextInterface, TextStyleElementInterface, DefaultTextInterface{

    //These are the elements names that should be used in the GTL to specifiy this text's style attributes.
    private static String[] ATTRS = {"valueAttrs","lableAttrs","textAttrs"};
    //These are the names of all valid style elements to reference in the text elements of GTL
    //STYLE_GTL_ELEMENTS is configured in TemplateNames.
    public static final String[] STYLE_GTL_ELEMENTS =com.ralnoro.graphics.styles.TemplateNames.textClasses;
    
    //This is the TextStyle that this class is encapsulating
    TextStyle ts;
    //This the UpdateInterface that will be notified when this TextStyle changes
    UpdateInterface ui;
    //This is the contextual information and abilities for dealing with this TextStyle
    StatGraphContext graph;
    //This is the Element for grouping the family, size, style, weight etc
    Element elem;
    //This is the name for the element that groups family, size, style, weight (or ValueAttrs,LabelAttrs, Text Attrs) 
    String bundleName;
    /** True when the text colour comes from the group of the plot's data, not from this style. */
    boolean fontColorFromGroup = false;

    public String getBundleName() {
        return bundleName;
    }

    public void setFontColorFromGroup(boolean b) {
        fontColorFromGroup = b;
    }

    public boolean isFontColorFromGroup() {
        return fontColorFromGroup;
    }
    //This is the actual element for the Value, Label or Text Attr for creating the text style
    Element bundleElem;
    //This is the default context that should be used for fonts when one is not specified.
    //  e.g. GraphValue
    String defaultContext;
    
    /**
     * Simple constructor for the DesignerTextStyle.
     * @param ui the UpdateInterface that will be notified when this TextStyle changes
     * @param graph the contextual information and abilities for dealing with this TextStyle
     * @param style the TextStyle that this class is encapsulating
     * @param elem the Element for grouping the family, size, style, weight 
     * @param bundleName the name for the element that groups family, size, style, weight (or ValueAttrs,LabelAttrs, Text Attrs) 
     * @param context the default style context used when none is specified
     */
    public DesignerTextStyle(UpdateInterface ui, StatGraphContext graph, TextStyle style, Element elem, String bundleName, String context) {
        this.ts = style;
        this.ui = ui;
        this.graph = graph;
        this.elem = elem;
        this.bundleName = bundleName;
        //see this classes getter for this elements bundle named against the bundleName. If it doesn't exist it will add it.
        bundleElem = getBundleElement();
        // getBundleElement reads only elem, bundleName and graph, so those must be assigned before
        // it runs; defaultContext can follow.
        defaultContext = context;
    }//end constructor
    
    /**
     * Returns the Font for this TextStyle.
     * @return Font the Font for this TextStyle
     */
    public Font getFont() {
        return ts.getFont();
    }//end getter getFont()
    
    
    /**
     * Sets the Font for this TextStyle. Triggers a full GD update.
     * @param aFont the Font for this TextStyle
     */
    public void setFont(Font aFont) {
        ts.setFont(aFont);
        ui.fullUpdate();
    }//end setter setFont()
    

    /**
     * Given an element name for what this text represents (e.g. valueAttrs) returns the 
     * bundle element name (e.g. ValueAttrs)
     * @param name the element name, or null
     * @return e.g. "ValueAttrs" the name with its first letter in upper case; null if name is null
     */
    public static String toBundleElemName(String name){
        // Example: "valueAttrs" becomes "ValueAttrs". An empty name throws
        // StringIndexOutOfBoundsException from substring(0,1).
        if(name == null){
            return null;
        }//end handle invalid incoming parameter
        //the rule is to make the first letter upper case so we do that here.
        return name.substring(0,1).toUpperCase()+name.substring(1, name.length());
    }//end static method toBundleElemName()
    
    /**
     * Returns the Element that represents the DesignerTextStyle that this class encapsulates.
     * If it doesn't exist it is created and added as a child.
     * @return the child Element named after the upper case bundleName, or null if there is no parent Element
     */
    Element getBundleElement(){
        //handle scenario where this is a Designer TextStyle for generic non xml elements, like the ReferenceLine
        if(elem == null){
            return null;
        }//end handle generic TextStyes
        // The lookup comes before the create, so repeated calls reuse the existing child instead
        // of appending a duplicate.
        String bundleElemName = toBundleElemName(bundleName);
        Element element = StatGraph.getOptionAttrsElement(elem, bundleElemName);
        //ensure that it exists.
        if(element == null){
            // appendChild requires the new node to come from elem's owner document, so the DOM
            // from graph.gdd must be that document.
            element = graph.gdd.getDOM().createElement(bundleElemName);
            elem.appendChild(element);
        }//end ensure that it exists
        return element;
    }//end getter getBundleElement()
    
    /**
     * Return the family for this text style.
     * If a font family is currently specified for the Designer TextStyle then it 
     * returns the current Font's family, otherwise null.
     * @return e.g. "Arial" the current Font's Family or null if nothing is currently specified.
     */
    public String getFontFamily() {
        //It returns null if no such font family has been set (or if it has been removed/reset via setFontFamily())
        if((bundleElem != null) && bundleElem.hasAttribute("family")) {
            // Presence is tested on the attribute, but the value is read from the font, which
            // every setter keeps in step with the attribute.
            return getFont().getFamily();
        }//end font family not specified.
        return null;
    }//end getter getFontFamily()

    /**
     * Returns true if the DesignerTextStyle currently has an attribute set
     * @param attr e.g. "size"
     * @return boolean true if the attribute exists
     */
    private boolean hasTextAttribute(String attr) {
        // With no bundle element nothing is ever explicit, so every getter that relies on this
        // reports -1 or null.
        if((bundleElem != null) && bundleElem.hasAttribute(attr)) {
            return true;
        }//end attribute exists
        return false;
    }//end method hasTextAttribute()
    
    /**
     * If the bundleElem exists this method attempts to remove the attribute from that element.
     * @param attr attr e.g. "size"
     */
    private void removeTextAttribute(String attr) {
        if(bundleElem != null){
            bundleElem.removeAttribute(attr);
        }//end bundle element exists
    }//end method removeTextAttribute()

    /**
     * If the bunddleElem exists for this TextStyle it sets the attributes value.
     * @param attr e.g. "size"
     * @param val e.g. "10"
     */
    private void setTextAttribute(String attr,String val) {
        if(bundleElem != null){
            bundleElem.setAttribute(attr,val);
        }//end bundle element exists
    }//end method setTextAttribute()
    
    /**
     * Sets the family for this text style. Null or an empty string reverts to the default family.
     * @param aFontFamily the family for this text style
     */
    public void setFontFamily(String aFontFamily) {
        // An empty string counts as a removal, the same as null.
        if((aFontFamily == null) || (aFontFamily.length() == 0)) {
            removeTextAttribute("family");
            //revert to the default font family since setting to null or an empty string was requested.
            aFontFamily = getDefaultFontFamily();
        }else {
            setTextAttribute("family", aFontFamily);
        }//end if/else handle family was removed
        //need to actually set the font to the new value
        setFont(new Font(aFontFamily, getFont().getStyle(), getFont().getSize()));
        //Signal that the values have officially changed
        fireAttrEvent(new AttrEvent(this, null, this.bundleName, "family", 2));
        // setFont has already run a full update before listeners were told; this one runs after
        // them.
        ui.fullUpdate();
    }//end setter setFontFamily()

    /**
     * Returns the unscaled size for this text style (or -1 if it isn't explicitely specified).
     * @return int the size for this text style (or -1 if it isn't explicitely specified).
     */
    public int getFontSize() {
        //If it wasn't explicitely specified then the default size is not returned.
        if(hasTextAttribute("size")) {
            // The attribute holds the unscaled size while the font holds the scaled one, so the
            // font size is mapped back here.
            return graph.inverseFontSize(getFont().getSize());
        }//end font size was explicitely set at some point 
        // Uses the same -1 sentinel that setFontSize treats as a removal.
        return -1;//return an invalid size
    }//end getter getFontSize()

    /**
     * Sets the size for this text style. -1 is treated as an indicator to remove
     * the size.
     * @param aFontSize the size for this text style (or -1 if it isn't explicitely specified).
     */
    public void setFontSize(int aFontSize) {
        //-1 is treated as an indicator to remove the size.
        if(aFontSize == -1) {//set to default 
            removeTextAttribute("size");
            // The GraphStyle size is taken as unscaled and is scaled below along with explicit
            // sizes.
            aFontSize = getDefaultFontSize();
        }else {//set explicit size instead of inherited default
            // The unscaled value is stored; only the font receives scaleFontSize of it.
            setTextAttribute("size", Integer.toString(aFontSize));
        }//end if/else handle setting of size to default
        //need to actually set the font to the new value
        setFont(new Font(getFont().getFamily(), getFont().getStyle(),graph.scaleFontSize(aFontSize)));
        //Signal that the values have officially changed
        fireAttrEvent(new AttrEvent(this, null, this.bundleName, "size", 2));
        ui.fullUpdate();
    }//end setter setFontSize()

    /**
     * Returns the style (plain, bold, italic or both) for this text style,
     * or -1 if neither style nor weight is specified.
     * @return int the style for this text style
     */    
    public int getFontStyle() {
        int weight = -1;
        int style = -1;
        //non of these valid parameters have been set so there is nothing to return
        if((!hasTextAttribute("style")) && (!hasTextAttribute("weight"))) {
            // Either attribute alone is enough for the font's style to be reported as explicit.
            return -1;
        }//end handle no modifiers exist for style.
        return getFont().getStyle();
    }//end getter getFontStyle()

    /**
     * Sets the style (plain, bold, italic or both) for this text style.
     * -1 removes the style and weight and reverts to the default style.
     * @param aStyle the style for this text style
     */
    public void setFontStyle(int aStyle) {
        //if input is -1 then we are meant to remove the style so we will default to the defaultStyle
        if(aStyle == -1) {
            // Style and weight together make up the int style, so both are dropped to inherit it.
            removeTextAttribute("style");
            removeTextAttribute("weight");
            aStyle = getDefaultFontStyle();
        }else {
            // Italic is written to "style" and bold to "weight". For example, BOLD|ITALIC (3)
            // gives style ITALIC and weight BOLD. PLAIN (0) gives NORMAL and NORMAL, which stays
            // explicit, unlike -1.
            String value = ((aStyle&Font.ITALIC)!=0)?"ITALIC":"NORMAL";
            setTextAttribute("style", value);
            value = ((aStyle&Font.BOLD)!=0)?"BOLD":"NORMAL";
            setTextAttribute("weight", value);
        }//end handle valid style that isn't -1
        //need to actually set the font to the new value
        setFont(new Font(getFont().getFamily(), aStyle, getFont().getSize()));
        //Signal that the values have officially changed
        fireAttrEvent(new AttrEvent(this, null, this.bundleName, "style", 2));
        ui.fullUpdate();
    }//end setter setFontStyle()

    /**
     * Returns true if the style has bold style (either by itself or in combination with italic ) for this text style
     * @return true if the style has bold style (either by itself or in combination with italic ) for this text style
     */
    public boolean isBold() {
        int aStyle = getFont().getStyle();
        // For the AWT style values 0 to 3, these two comparisons are the same as testing the BOLD
        // bit.
        if( (aStyle == Font.BOLD) || (aStyle == (Font.BOLD|Font.ITALIC))){
            return true;
        }//end bold is specified
        return false;
    }//end method isBold

    /**
     * Sets the style to be bold (or not) for this text style
     * @param aValue true if the style (either by itself or in combination with italic ) for this text style has bold turned on.
     */
    public void setBold(boolean aValue) {
        int aStyle = getFont().getStyle();
        //add the style
        if(aValue) {
          aStyle|=Font.BOLD;
        //remove the style
        }else{
            // Clearing bold keeps italic if it was set.
            if( (aStyle == Font.ITALIC) || (aStyle == (Font.ITALIC|Font.BOLD))){
                aStyle = Font.ITALIC;
            }else {//just remove bold
                aStyle = Font.PLAIN;
            }//end set the style, unsetting bold
        }//end if/else handle setting the font's style to bold
        //set the bold attribute
        String weightValue = aValue?"BOLD":"NORMAL";
        // Only the weight is written. Turning bold off records NORMAL rather than removing the
        // attribute, so it stays explicit, and the style attribute is left as it was.
        setTextAttribute("weight", weightValue);
        //need to actually set the font to the new value
        setFont(new Font(getFont().getFamily(), aStyle, getFont().getSize()));
        //Signal that the values have officially changed
        fireAttrEvent(new AttrEvent(this, null, this.bundleName, "weight", 2));
        ui.fullUpdate();
    }//end setter setBold
    
    /**
     * Returns true if the style has italic style (either by itself or in combination with bold ) for this text style
     * @return true if the style has italic style (either by itself or in combination with bold ) for this text style
     */
    public boolean isItalic() {
        int aStyle = getFont().getStyle();
        if( (aStyle == Font.ITALIC) || (aStyle == (Font.ITALIC|Font.BOLD))){
            return true;
        }//end italic is specified
        return false;
    }//end method isItalic

    /**
     * Sets the style to be italic (or not) for this text style
     * @param aValue true if the style (either by itself or in combination with bold ) for this text style has italic turned on.
     */
    public void setItalic(boolean aValue) {
        int aStyle = getFont().getStyle();
        //add the style
        if(aValue) {
            aStyle|=Font.ITALIC;
        //remove the style
        }else{
            // Clearing italic keeps bold if it was set.
            if( (aStyle == Font.BOLD) || (aStyle == (Font.BOLD|Font.ITALIC))){
                aStyle = Font.BOLD;
            }else {//just remove italic
                aStyle = Font.PLAIN;
            }//end set the style, unsetting italic
        }//end if/else handle setting the font's style to italic
        // As with setBold, false records NORMAL, and the weight attribute is left untouched.
        String styleValue = aValue?"ITALIC":"NORMAL";
        //set the italic attribute
        setTextAttribute("style", styleValue);
        //need to actually set the font to the new value
        setFont(new Font(getFont().getFamily(), aStyle, getFont().getSize()));
        //Signal that the values have officially changed
        fireAttrEvent(new AttrEvent(this, null, this.bundleName, "style", 2));
        ui.fullUpdate();
    }//end setter setItalic

        
    /**
     * Returns this text style's color,
     * or null if no color attribute is currently specified
     * for this DesignerTextStyle.
     * @return Color this text style's color; null if no color attribute is currently specified
     */    
    public Color getFontColor() {
        //handle case where this color was never explicitely set and we currently are getting the default system color
        if(hasTextAttribute("color")) {
            // The color comes from the wrapped TextStyle; the attribute only decides whether it
            // counts as explicit.
            return ts.getColor();
        }//end handle explicit color was not set
        return null;
    }//end getter getFontColor()

    /**
     * Sets the Color of this text style.
     * A null Color clears the explicit color attribute and reverts to the default color.
     * @param aColor the Color for this text style, or null
     */
    public void setFontColor(Color aColor) {
        //handle revert to global default color by removing the attribute and
        //reverting to the default
        if(aColor == null) {
            removeTextAttribute("color");
            //getting the default textAttr Color
            aColor = getDefaultFontColor();
        //otherwise store the explicit color
        }else {                    
            // The attribute stores the color in the string form produced by toSASColor, while the
            // TextStyle keeps the Color object.
            String colorValue = StatGraphContext.toSASColor(aColor);
            setTextAttribute("color", colorValue);
        }//end if/else handle aColor is null
        // The color goes straight to the TextStyle, so unlike the font setters only the single
        // update below runs.
        ts.setColor(aColor);
        //Signal that the values have officially changed
        fireAttrEvent(new AttrEvent(this, null, this.bundleName, "color", 2));
        ui.fullUpdate();
    }//end setter setFontColor()

    //the list of listeners to notify
    private ArrayList attrListeners;
    
    /**
     * Adds the passed in listner to be notified when this component
     * is updated.
     * @param l AttrListener instance to add to the list or null.
     */
    public void addAttrListener(AttrListener l) {
        // The list is created on first use; removal and notification treat a missing list as
        // having no listeners.
        if(attrListeners == null) {
            attrListeners = new ArrayList();
        }//end create the list when it doesn't exist yet
        //handle add the listener
        if(l!=null && !attrListeners.contains(l)) {
            attrListeners.add(l);
        }//end handle adding the listener to the list
    }//end method addAttrListener()

    /**
     * Removes the input listener from the list to be notified when
     * this component changes.
     * @param l AttrListener to remove from the list.
     */
    public void removeAttrListener(AttrListener l) {
        //if there are no listeners we are done
        if(attrListeners == null) {
            return;
        }//end handle no listeners
        //handle remove the listener
        if(l!=null && attrListeners.contains(l)) {
            attrListeners.remove(l);
        }//end handle removing the listener from the list
    }//end method removeAttrListener()    

    /**
     * helper method that notifies this components installed listeners
     * @param e not null
     */
    private void fireAttrEvent(AttrEvent e) {
        //if there are no listeners we are done
        if(attrListeners == null) {
            return;
        }//end handle no listeners
        //notify via loop each registered listener
        for(int i=0;i<attrListeners.size();i++) {
            ((AttrListener)attrListeners.get(i)).attrChanged(e);
        }//end for each listener to notify
    }//end method fireAttrEvent()
    
    
    //looks up the GraphStyle text style element for the current style reference
    TextStyleElement getTSElement(){
        // Defaults always follow the current style reference, so they change as soon as the
        // reference attribute on elem changes.
        String contextName = PlotComponent.toContextName(this.getTextStyleElement());
        return graph.style.getGraphStyle().getStyleElement(contextName).getAsTextStyle();
    }
    

    /**
     * Sets what style context reference this DesignerTextStyle will use for default text attributes. 
     * @param styleElementName
     */
    public void setTextStyleElement(String styleElementName){
        // This must come first: the default getters below resolve the new reference through
        // getTextStyleElement. Unlike that getter, this one requires elem to be non-null.
        elem.setAttribute(bundleName,styleElementName);
        //Update the Font and TextStyle that were based on the old style element.
        Font font = getFont();
        String family;
        int size;
        int style;
        //determine what needs to be regenerated for the TextStyle/Font.
        if(!hasTextAttribute("family")){
            family = getDefaultFontFamily();
        }else{
            family = font.getFamily();
        }//end determine what the text style should have as a family
        if(!hasTextAttribute("size")){
            // The default size is scaled here, while an explicit size is already scaled in the
            // font.
            size = graph.scaleFontSize(getDefaultFontSize());
        }else{
            size = font.getSize();
        }//end determine what the text style should have as a size
        // Italic follows the style attribute and bold the weight attribute; each one that is not
        // set takes its part of the new default, and each one that is set keeps the font's part.
        int defaultStyle = getDefaultFontStyle();
        style = ((hasTextAttribute("style") ? font.getStyle() : defaultStyle) & Font.ITALIC)
              | ((hasTextAttribute("weight") ? font.getStyle() : defaultStyle) & Font.BOLD);
        setFont(new Font(family,style,size));
        //check to see if we need to update the styling color
        if(!hasTextAttribute("color")){
            this.ts.setColor(getDefaultFontColor());
        }//end need to update styling color
        //Signal that the values have officially changed
        fireAttrEvent(new AttrEvent(this, null, this.bundleName, "styleReference", 2));
        ui.fullUpdate();
    }//end setter textStyleElement()
    

    /**
     * returns the list of valid GTL style element names that reference
     * styles in the GraphStyle, eg. GraphValue.
     */
    public String[] getAllTextStyleElements() {
        // The shared static array itself is returned, so a change made by a caller is seen by
        // every instance.
        return STYLE_GTL_ELEMENTS;
    }
    
    /**
     * Returns what the default font would be if no text here has been specified.
     * @return Font the font defined in the GraphStyle for this element.
     */
    public Font getDefaultFont(){
        return getTSElement().getFont();
    }

    /**
     * Returns the value of what the font family would be if the DesignerTextStyle
     * didn't explicitely set a font family.
     * @return String the font family defined in the GraphStyle for this element.
     */    
    public String getDefaultFontFamily() {
        return getDefaultFont().getFamily();
    }//end getter getDefaultFontFamily()

    /**
     * Returns the value of what the font size would be if the DesignerTextStyle
     * didn't explicitely set a font size.
     * @return int the font size defined in the GraphStyle for this element.
     */    
    public int getDefaultFontSize() {
        // This is the GraphStyle size before scaling; callers pass it through scaleFontSize before
        // putting it in a font.
        return getDefaultFont().getSize();
    }//end getter getDefaultFontSize()

    /**
     * Returns the value of what the fontStyle would be if the 
     * DesignerTextStyle didn't explicitely set a font style (or weight).
     * @return int the font style defined in the GraphStyle for this element.
     */        
    public int getDefaultFontStyle() {
        return getDefaultFont().getStyle();
    }//end getter getDefaultFontStyle()

    /**
     * Returns the value of what the font Color would be if the DesignerTextStyle
     * didn't explicitely set a font Color.
     * @return Color the font Color defined in the GraphStyle for this element.
     */        
    public Color getDefaultFontColor() {
        return getTSElement().getTextColor();
    }//end getter getDefaultFontColor()

    /**
     * Returns the name of what style context reference this DesignerTextStyle will use for default text attributes. 
     *  e.g. if this text is linked to the value of a color in GraphData, then the corresponding style reference would be GraphData
     * @return String e.g. GraphLabel
     */
    public String getTextStyleElement() {
        // Text with no XML element always uses the context given at construction.
        if(elem == null){
            return this.defaultContext;
        }//scenario where this text style is not part of the xml.
        // The DOM returns an empty string for a missing attribute, which matches no entry and so
        // falls through to defaultContext.
        String styleRefName = elem.getAttribute(bundleName);
        for(int i=0;i<STYLE_GTL_ELEMENTS.length;i++){
            // The match ignores case, and the canonical spelling from the list is returned.
            if(styleRefName.equalsIgnoreCase(STYLE_GTL_ELEMENTS[i])){
                return STYLE_GTL_ELEMENTS[i];
            }//end found it.
        }//end for each valid text style element from the GTL
        //not found so return the default context
        return this.defaultContext;
    }//end getter getTextStyleElement()
    

}//end class DesignerTextStyle
