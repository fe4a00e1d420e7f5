package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.ColorParse;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Parse Text elements to/from XML
 */
public class TextParser implements ElementParserInterface
{
    /**
     * Holds the last parse result. getFromXML keeps reusing it, so a later call with no usable
     * instance parses into the same object.
     */
    TextStyleInterface instance;

    public TextParser()
    {
        super();
    }

    /**
     * parses the given XML element.
     *
     * @param context is a Hashtable context used by the derived parsers
     * @param element is the XMLElement parse
     * @param instance is an object to be associated with the parse. This can be <code>null</code>.
     *
     * @return the object representation of the XML element
     */
    public Object getFromXML(Hashtable context, Element element, Object instance)
    {
        // Only a TextStyleInterface is adopted. Any other value, including null, leaves the
        // previous instance in place.
        if(instance != null && instance instanceof TextStyleInterface)
            this.instance = (TextStyleInterface) instance;

        // When no instance has been kept yet, parseTextElement creates a new Text.
        this.instance = parseTextElement(element, this.instance);

        return this.instance;
    }

    /**
     * generates an ODS Element from the given object
     *
     * @param context is a Hashtable context used by the derived parsers
     * @param instance is an object to parse
     *
     * @return an Element generated from the given object
     */
    public Element putToXML(Hashtable context, Object instance)
    {
        return putToXML(context, instance, null, "Text");
    }

    /**
     * generates an ODS Element from the given object
     *
     * @param context is a Hashtable context used by the derived parsers
     * @param instance is an object to parse
     * @param tagName is the name of the tag to usea s the name of the string element
     *
     * @return an Element generated from the given object
     */
    public Element putToXML(Hashtable context, Object instance, String tagName)
    {
        return putToXML(context, instance, null, tagName);
    }

    /**
     * builds an XML element from the given object
     *
     * @param context is a Hashtable context used by the derived parsers
     * @param instance is an object to parse
     * @param element an Elemnet instance
     *
     * @return this parsers xml (stored internally).
     */
    public Element putToXML(Hashtable context, Object instance, Element element)
    {
        return putToXML(context, instance, element, "Text");
    }

    /**
     * builds an XML element from the given object
     *
     * @param context is a Hashtable context used by the derived parsers
     * @param instance is an object to parse
     * @param element an Elemnet instance
     * @param tagName is the name of the tag to usea s the name of the string element
     *
     * @return this parsers xml (stored internally).
     */
    public Element putToXML(Hashtable context, Object instance, Element element, String tagName)
    {
        PropertyInterface text = null;
        // Objects that are not PropertyInterface produce no element at all.
        if(!(instance instanceof PropertyInterface))
        {
            return null;
        }

        text = (PropertyInterface) instance;
        if(tagName == null)
            tagName = "Text";

        // A caller-supplied element receives the attributes directly, and tagName is then ignored.
        Element rc = element;
        if(rc == null)
            rc = ParserUtils.newElement(context, tagName);

        Object obj = text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_FONT);
        Font f = null;
        if(obj instanceof Font)
            f = (Font) obj;

        //font specs
        if(f != null && text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FONT))
        {
            if(f.isItalic())
                rc.setAttribute("fontStyle", "italic");

            if(f.isBold())
                rc.setAttribute("fontWeight", "bold");

            rc.setAttribute("fontFamily", f.getFamily());
            rc.setAttribute("fontSize", f.getSize() + "pt");
        }

        //underline
        Object o = text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_UNDERLINE);
        if(o != null && o instanceof Boolean)
        {
            if(((Boolean)o).booleanValue() && text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_UNDERLINE))
                rc.setAttribute("textDecoration", "underline");
        }

        //strikethrough
        o = text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_STRIKETHRU);
        if(o != null && o instanceof Boolean)
        {
            if(((Boolean)o).booleanValue() && text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_STRIKETHRU))
            {
                // Strikethrough is appended after underline, giving "underline,line-through".
                // parseTextElement splits this on commas.
                if(rc.hasAttribute("textDecoration"))
                    rc.setAttribute("textDecoration", rc.getAttribute("textDecoration")+",line-through");
                else
                    rc.setAttribute("textDecoration", "line-through");
            }
        }

        if(text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_COLOR))
        {
            Object color = text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_COLOR);
            if(color instanceof Color)
                rc.setAttribute("textColor", ColorParse.getColorStrg((Color)color, false));
        }

        if(text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY))
        {
            obj = text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY);
            if(obj instanceof Number)
            {
                // Mapping is 1 Left, 0 Center, 2 Right, and anything else is written as "None". On
                // read "None" becomes 1, so an unknown value returns as Left.
                int hjust = ((Number) obj).intValue();
                String horizJ = "None";
                if(hjust == 1)
                    horizJ = "Left";
                else if(hjust == 0)
                    horizJ = "Center";
                else if(hjust == 2)
                    horizJ = "Right";

                rc.setAttribute("textAlign",horizJ);
            }
        }

        if(text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY))
        {
            obj = text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY);
            if(obj instanceof Number)
            {
                // Mapping is 4 Top, 0 Middle, 8 Bottom, and anything else is "None". On read
                // "None" becomes 0 (Middle).
                int vjust = ((Number) obj).intValue();
                String vertJ = "None";
                if(vjust == 4)
                    vertJ = "Top";
                else if(vjust == 0)
                    vertJ = "Middle";
                else if(vjust == 8)
                    vertJ = "Bottom";

                rc.setAttribute("verticalAlign",vertJ);
            }
        }

        if(text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_ON))
        {
            rc.setAttribute("textDropShadowEnabled", text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_ON)+"");
        }

        if(text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_COLOR))
        {
            Object color = text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_COLOR);
            if(color instanceof Color)
                rc.setAttribute("textDropShadowColor", ColorParse.getColorStrg((Color)color, false));
        }

        if(text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_SOFTNESS))
        {
            rc.setAttribute("textDropShadowSoftness", text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_SOFTNESS)+"");
        }

        if(text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_OFFSET))
        {
            rc.setAttribute("textDropShadowOffset", text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_SHADOW_OFFSET)+"");
        }

        if(text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VISIBLE))
        {
            rc.setAttribute("textVisible", text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_VISIBLE)+"");
        }

        SASFormat fmt = null;
        o = text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_FORMAT);

        if(o != null && o instanceof SASFormat)
            fmt = (SASFormat) o;

        if(fmt != null && text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FORMAT))
            rc.setAttribute("SASFormat", fmt.getName());

        if(text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VALUE))
        {
            Object textValue = text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_VALUE);
            // Whitespace-only text is not written. Text is escaped here and unescaped and trimmed
            // by parseTextElement.
            if(textValue != null && textValue.toString().trim().length() > 0)
                rc.appendChild(ParserUtils.newTextNode(context, ParserUtils.buildValidXMLString(text.getPropertyValue(TextPropertyInterface.TEXT_PROPERTY_VALUE).toString())));
        }

        // An element with no attributes and no children yields null, even when the caller supplied
        // it.
        if(rc.getAttributes().getLength() == 0 && rc.getChildNodes().getLength() == 0)
            return null;

        return rc;
    }

    /**
     * @return this parser's internal data
     */
    public Object getObject()
    {
        return instance;
    }

    /**
     * parses a text element...
     *
     * @param element is the Text element to parse
     *
     * @return this parsers data
     */
    public static TextStyleInterface parseTextElement(Element element)
    {
        return parseTextElement(element, new Text());
    }

    /**
     * parses a text element...
     *
     * @param element is the Text element to parse
     * @param textIn an imported tex element
     *
     * @return this parsers data
     */
    public static TextStyleInterface parseTextElement(Element element, TextStyleInterface textIn)
    {
        // A given textIn is modified in place and returned. A new Text is used only for null.
        TextStyleInterface rc = new Text();
        if(textIn != null)
            rc = textIn;

        String elemText = ParserUtils.getElementText(element);

        if(elemText != null && elemText.length() > 0)
        {
            String text = ParserUtils.convertValidXMLString(elemText);
            if(text != null)
                rc.setText(text.trim());
        }

        //text specific attributes...
        //style
        String fontStyle = null;
        // The short names (style, weight, family, size) take precedence over the font* names that
        // putToXML writes.
        if(element.hasAttribute("style"))
            fontStyle = element.getAttribute("style");
        else if(element.hasAttribute("fontStyle"))
            fontStyle = element.getAttribute("fontStyle");

        //weight
        String fontWeight = null;
        if(element.hasAttribute("weight"))
            fontWeight = element.getAttribute("weight");
        else if(element.hasAttribute("fontWeight"))
            fontWeight = element.getAttribute("fontWeight");


        //family
        String fontFamily = null;
        if(element.hasAttribute("family"))
            fontFamily = element.getAttribute("family");
        else if(element.hasAttribute("fontFamily"))
            fontFamily = element.getAttribute("fontFamily");


        //size
        String fontSize = null;
        if(element.hasAttribute("size"))
            fontSize = element.getAttribute("size");
        else if(element.hasAttribute("fontSize"))
            fontSize = element.getAttribute("fontSize");

        // Stays true unless some font attribute is present. Only then is the existing font
        // replaced.
        boolean defaultFont = true;

        //SASformat
        String fmtName = element.getAttribute("SASFormat");
        SASFormat fmt = null;

        if(fmtName != null && fmtName.length() > 0)
            fmt = SASFormat.getInstance(fmtName);

        if(fmt != null)
            rc.setFormat(fmt);

        // Style is built only from the attributes, starting at Font.PLAIN. An element giving only
        // a size therefore yields a plain font. Italic plus bold gives ITALIC + BOLD = 3.
        int style = 0;
        if(fontStyle != null && fontStyle.equalsIgnoreCase("italic"))
        {
            style += Font.ITALIC;
            defaultFont = false;
        }
        // Weight matches any value containing "bold" in any case. Style must equal "italic"
        // exactly, ignoring case.
        if(fontWeight != null && fontWeight.toLowerCase().indexOf("bold") >= 0)
        {
            style += Font.BOLD;
            defaultFont = false;
        }

        // Without a size attribute the current font size is kept.
        int size = rc.getFont().getSize();
        int len = (fontSize==null?0:fontSize.trim().length());
        if(fontSize != null && len > 0)
        {
            // "12pt" -> "12". Any other unit suffix is passed to getIntValue as it stands.
            if(fontSize.endsWith("pt"))
                fontSize = fontSize.substring(0, fontSize.indexOf("pt"));

            size = ParserUtils.getIntValue(fontSize);
            defaultFont = false;
        }

        // Falls back to the current font's name, not its family.
        if(fontFamily == null || fontFamily.length() == 0)
            fontFamily = rc.getFont().getName();
        else
            defaultFont = false;

        Font font = FontManager.getFont(fontFamily, style, size);
        //only replace the font when some font attribute was given
        if(!defaultFont)
        {
            rc.setFont(font);
        }

        //font colors
        String textColor = null;
        if(element.hasAttribute("color"))
            textColor = element.getAttribute("color");
        else if(element.hasAttribute("textColor"))
            textColor = element.getAttribute("textColor");

        if(textColor != null && textColor.length() > 0)
        {
            rc.setColor(ColorParse.getColorFromString(textColor));
        }

        if(rc instanceof PropertyInterface)
        {
            PropertyInterface prop = (PropertyInterface) rc;

            String textDecoration = element.getAttribute("textDecoration");
            String[] decs = ParserUtils.parseStringArray(textDecoration, ",");

            // Decorations can only be switched on here, never cleared. Changes are applied after
            // each non-empty token.
            for(int i = 0; i < decs.length; i++)
            {
                String td = decs[i];
                if(td != null && td.length() > 0)
                {
                    if(td.equalsIgnoreCase("underline"))
                        prop.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_UNDERLINE, new Boolean(true));

                    if(td.equalsIgnoreCase("line-through"))
                        prop.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_STRIKETHRU, new Boolean(true));

                    prop.applyPropertyChanges();
                }
            }
        }

        // Starts from the current justification, so a missing or unrecognised value leaves that
        // axis unchanged.
        int hJust = rc.getHorizontalJustification();
        int vJust = rc.getVerticalJustification();

        String textAlign = element.getAttribute("textAlign");
        if(textAlign != null && textAlign.length() > 0)
        {
            if(textAlign.equalsIgnoreCase("None") || textAlign.equalsIgnoreCase("Left"))
                hJust = 1;
            else if(textAlign.equalsIgnoreCase("Center"))
                hJust = 0;
            else if(textAlign.equalsIgnoreCase("Right"))
                hJust = 2;

        }

        String verticalAlign = element.getAttribute("verticalAlign");
        if(verticalAlign != null && verticalAlign.length() > 0)
        {
            if(verticalAlign.equalsIgnoreCase("None") || verticalAlign.equalsIgnoreCase("Middle"))
                vJust = 0;
            else if(verticalAlign.equalsIgnoreCase("Top"))
                vJust = 4;
            else if(verticalAlign.equalsIgnoreCase("Bottom"))
                vJust = 8;

        }

        // Called even when neither alignment attribute is present, which resets the pair to its
        // current values.
        rc.setJustification(hJust, vJust);

        //drop shadows
        String textDropShadowEnabled = element.getAttribute("textDropShadowEnabled");
        // Each shadow and visibility setting is applied only when its attribute is non-empty.
        if(textDropShadowEnabled != null && textDropShadowEnabled.length() > 0)
            rc.setShadowsOn(ParserUtils.getBooleanValue(textDropShadowEnabled));

        String textDropShadowColor = element.getAttribute("textDropShadowColor");
        if(textDropShadowColor != null && textDropShadowColor.length() > 0)
            rc.setShadowColor(ColorParse.getColorFromString(textDropShadowColor));

        String textDropShadowSoftness = element.getAttribute("textDropShadowSoftness");
        if(textDropShadowSoftness != null && textDropShadowSoftness.length() > 0)
            rc.setShadowSoftness(ParserUtils.getDoubleValue(textDropShadowSoftness));

        String textDropShadowOffset = element.getAttribute("textDropShadowOffset");
        if(textDropShadowOffset != null && textDropShadowOffset.length() > 0)
            rc.setShadowOffset(ParserUtils.getIntValue(textDropShadowOffset));

        String textVisible = element.getAttribute("textVisible");
        if(textVisible != null && textVisible.length() > 0)
            rc.setVisible(ParserUtils.getBooleanValue(textVisible));


        return rc;
    }

    /**
     * copies the label font and color attributes (size, weight, family, style, color)
     * of the given element into the given overrides.
     *
     * @param element a text element from ixf
     * @param overrides a StyleElement containing the label
     */
    public static void parseLabelAttrs(Element element, StyleElement overrides)
    {
        // Null element or overrides makes this a no-op.
        if(element == null || overrides == null)
            return;

        // Only the short attribute names are copied, renamed to their font* and textColor forms.
        // Elements already using the long names are not copied.
        if(element.hasAttribute("size"))
            overrides.setAttribute("fontSize", element.getAttribute("size"));

        if(element.hasAttribute("weight"))
            overrides.setAttribute("fontWeight", element.getAttribute("weight"));

        if(element.hasAttribute("family"))
            overrides.setAttribute("fontFamily", element.getAttribute("family"));

        if(element.hasAttribute("style"))
            overrides.setAttribute("fontStyle", element.getAttribute("style"));

        if(element.hasAttribute("color"))
        {
            overrides.setAttribute("textColor", element.getAttribute("color"));
        }
    }
}
