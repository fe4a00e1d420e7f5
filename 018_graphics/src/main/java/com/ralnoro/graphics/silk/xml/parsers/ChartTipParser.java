/*
 * Reads and writes the ChartTip element that holds a chart's tip settings. Reading applies
 * opacity, border and text colours, the font and a Background child onto an existing TipInterface;
 * when there is no tip to fill, it returns null. Writing takes a PropertyInterface and emits only
 * the values for which hasUserSetValue reports true, together with whatever BackgroundParser
 * produces for the tip background. The static parseTipElement does the reading and can be used
 * without a parser instance.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.FontManager;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import org.w3c.dom.Element;

public class ChartTipParser implements ElementParserInterface {
    /**
     * This holds the tip from the last getFromXML call. A later call that passes a non-tip reuses
     * this tip, and a null result from parseTipElement clears it.
     */
    TipInterface instance;

    public Object getFromXML(Hashtable context, Element element, Object instance){
        if ( instance != null && instance instanceof TipInterface )
            this.instance = (TipInterface) instance;
        this.instance = parseTipElement(element, this.instance, context);
        return this.instance;
    }

    public Element putToXML(Hashtable context, Object instance){
    	PropertyInterface tip = null;
        if (instance instanceof PropertyInterface){
        	tip = (PropertyInterface) instance;
        }
        if (tip == null){
        	return null;
        }
        Element rc = ParserUtils.newElement(context, "ChartTip");
        
        // Each attribute is written only when its flag reports a user-set value. Colour properties
        // that are not Color objects are skipped.
        if (tip.hasUserSetValue(8)){
            rc.setAttribute("tipOpacity", tip.getPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY) + "");
        }
        if (tip.hasUserSetValue(5)){
            Object obj = tip.getPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR);
            if (obj instanceof Color){
                rc.setAttribute("borderColor", ColorParse.getColorStrg((Color) obj, false));
            }
        }
        if (tip.hasUserSetValue(4)){
            Object obj = tip.getPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR);
            if (obj instanceof Color){
                rc.setAttribute("textColor", ColorParse.getColorStrg((Color) obj, false));
            }
        }
        if (tip.hasUserSetValue(3)){
            Object obj = tip.getPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_FONT);
            Font f = null;
            if (obj instanceof Font){
                f = (Font) obj;
            }
            if (f != null){
                rc.setAttribute("fontName", f.getFamily());
                // The style is built as "bold", "italic" or "bolditalic", which are exactly the
                // values parseTipElement maps back. A plain font gets no fontStyle attribute.
                String style = "";
                if (f.isBold())
                    style += "bold";
                if (f.isItalic())
                    style += "italic";
                if (style.length() > 0)
                    rc.setAttribute("fontStyle", style);
                rc.setAttribute("fontSize", f.getSize() + "");
            }
        }
        BackgroundParser bg = new BackgroundParser();
        // The background is always offered to BackgroundParser, and nothing is appended when it
        // returns null.
        Element e = bg.putToXML(context, tip.getPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_OBJECT));
        if (e != null){
            rc.appendChild(e);
        }

        return rc;
    }

    public Object getObject(){
        return null;
    }
    
    /**
     * The given tip is changed in place and returned. A null tip or a null element returns null
     * and changes nothing.
     */
    public static TipInterface parseTipElement(Element element, TipInterface instance, Hashtable context) {
        if (instance == null || element == null) return null;
        
        String tipOpacity = element.getAttribute("tipOpacity");
        if ( tipOpacity != null && tipOpacity.length()>0 ) {
            instance.setChartTipOpacity( ParserUtils.getDoubleValue(tipOpacity) );
        }
						
        String borderColor = element.getAttribute("borderColor");
        if ( borderColor != null && borderColor.length()>0 ) {
            instance.setChartTipBorderColor( ColorParse.getColorFromString(borderColor));
        }
						
        String textColor = element.getAttribute("textColor");
        if ( textColor != null && textColor.length()>0 ) {
            instance.setChartTipTextColor( ColorParse.getColorFromString(textColor));
        }
						
        // When fontFamily is present it takes precedence over fontName.
        String fontName = element.hasAttribute("fontFamily") ? element.getAttribute("fontFamily") : element.getAttribute("fontName");
        String fontSize = element.getAttribute("fontSize");
        String fontStyle = element.getAttribute("fontStyle");
        Font f = instance.getFontObject() ;
        // Missing values fall back to the tip's current font, or to 12 point, plain, "Dialog" when
        // the tip has no font. For example, with no font set, fontSize="14" and no fontStyle gives
        // Dialog, plain, 14.
        int size = (f==null) ? 12 : f.getSize();
        int style = (f==null) ? Font.PLAIN : f.getStyle();
        if ( fontName == null || fontName.length()==0 ) {
            fontName = (f==null) ? "Dialog" : f.getFontName();
        }
        if ( fontSize != null && fontSize.length()>0 ) {
            size = ParserUtils.getIntValue(fontSize);
        }
        // The match ignores case. Any unrecognised value, such as "heavy", resets the style to
        // plain rather than keeping the old style.
        if ( fontStyle != null && fontStyle.length()>0 ) {
            if ( fontStyle.equalsIgnoreCase("bold") ) {
                style = Font.BOLD;
            } else if ( fontStyle.equalsIgnoreCase("italic") ) {
                style = Font.ITALIC;
            } else if ( fontStyle.equalsIgnoreCase("bolditalic") ) {
                style = Font.BOLD | Font.ITALIC;
            } else {
                style = Font.PLAIN;
            }
        }
        // The font is always rebuilt through FontManager, even when the element has no font
        // attributes at all.
        instance.setFontObject( FontManager.getFont(fontName, style, size) );
        
        // The Background child is parsed into the tip's existing background object rather than a
        // new one.
        Element bg = ParserUtils.getChildWithTagName("Background", element);
        if ( bg != null ) {
            BackgroundParser.parseBackgroundElement(bg, instance.getChartTipBackground(), context);        
        }

        return instance;
    }
    
}
