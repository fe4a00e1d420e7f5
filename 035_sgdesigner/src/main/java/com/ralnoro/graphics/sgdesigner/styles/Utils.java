/*
 * Turns a Style into SAS "proc template" source text and can write that text to a file.
 * getStyleAsSASCode walks the style's elements and emits one class block for each element that
 * carries a "_modified" attribute, mapping its attributes to font, color, contrastColor and other
 * statements. generateSASStyleTemplate calls it with a fresh buffer and writes the result.
 * isTextElement decides whether an element's textColor counts as its class color, and
 * getStyleDisplayName maps predefined scheme names to friendly names.
 */
package com.ralnoro.graphics.sgdesigner.styles;

import com.ralnoro.graphics.styles.ContextNames;
import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.FontManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;

/**
 *         This is a static utility class
 *
 */
public class Utils {
	
	/**
	 * Editor styles list (alphabetical order)
	 */
	public static final String[] editorStyles = {"Analysis","Astronomy","Banker","Blockprint","Curve","Default","Education",
		"EGDefault","Electronics","Gears","HtmlBlueCML","Journal","Listing","Magnify","Money","RSVP",
		"SASWeb","Science","Sketch","Statistical","Torn","Watercolor"};

	/**
	 * Does a case-insensitive linear search of ContextNames.textContexts and returns false when
	 * nothing matches.
	 */
	static boolean isTextElement(String name)
	{
		int i = 0;
		for(i=0; i<ContextNames.textContexts.length; i++)
		{
			if(name.equalsIgnoreCase(ContextNames.textContexts[i]))
				return true;
		}
		return false;
	}

	/**
	 * Gets a displayable friendly name for the given style.
	 *
	 * @param style with the style to return the name for.
	 *
	 * @return the name of the style.
	 */
	public static String getStyleDisplayName(Style style) {
	    // Display names are looked up only for predefined schemes; any other scheme name is
	    // returned unchanged.
	    String styleName = style.getSchemeName();
	    if (PredefinedStyles.isPredefinedStyle(styleName)) {
	      return PredefinedStyles.getDisplayName(styleName);
	    } else {
	      return styleName;
	    }
	  }


	/**
	 * Appends to the caller's buffer when one is given, otherwise to a new one, and returns that
	 * buffer. A null style returns the buffer untouched, with no proc template header.
	 */
	public static StringBuffer getStyleAsSASCode(Style styleIn, StringBuffer buffer)
	{
		// Start the string buffer and ...
		StringBuffer sb = buffer;
		if(sb == null)
			sb = new StringBuffer();

		if(styleIn == null)
			return sb;


		sb.append("\nproc template; \n");
		
		// create new style definition
		sb.append("\n   define style styles."+styleIn.getName()+";");
		// The parent line is written only when the style reports a parent, so a root style gets no
		// inheritance clause.
		if(styleIn.getParent() != null)
			sb.append("\n   parent=styles." + styleIn.getParent() + ";");


		// Walk through the style elements to see if something is overriden.
		// If no item is overridden, don't add the class definition
		StyleElement[] elements = styleIn.getAllStyleElements(); 
		if (elements != null)
		{
			for (int i = 0; i < elements.length; i++)
			{
				// Only elements flagged with "_modified" produce a class block, so unchanged
				// elements inherit from the parent template.
				if(elements[i].hasAttribute("_modified"))
				{
					sb.append("\n\n   class "+ elements[i].getTemplateClassname() +" / ");
					NamedNodeMap map = elements[i].getAttributes();
					
					String fontFamily = null;
					String fontWeight = null;
					String fontStyle = null;
					String fontSize = null;

					String color = null;
					String contrastColor = null;

					String whatAttr = "";
					// These attributes are skipped entirely, compared case-insensitively; this
					// includes the "_modified" marker itself.
					String[] whatAttrs = {"context", "fillType", "_modified", "xOffset", "yOffset", "fillFile", "fillImageFitStyle", "textDropShadowEnabled", "fillGradientType", "fillGradientTransparency"};

					for (int k = 0; k < map.getLength(); k++)
					{
						Attr attr = (Attr) map.item(k);

						boolean nextAttr = false;
						for(int idx=0; idx<whatAttrs.length; idx++){
							if(whatAttrs[idx].equalsIgnoreCase(attr.getName())){
								nextAttr = true;
								break;
							}
						}
						if(nextAttr)
							continue;

						// tickDisplay and the four quoted names further down are emitted with
						// quoted values, while unmatched attributes are emitted with raw values.
						if("tickDisplay".equalsIgnoreCase(attr.getName())){
							whatAttr = "tickDisplay";
							sb.append("\n   "+whatAttr+" = \""+ attr.getValue() +"\"");
						}
						else if("fontFamily".equalsIgnoreCase(attr.getName())){
							fontFamily = attr.getValue();
						}
						else if("fontWeight".equalsIgnoreCase(attr.getName())){
							fontWeight = attr.getValue();
						}
						else if("fontStyle".equalsIgnoreCase(attr.getName())){
							fontStyle = attr.getValue();
						}
						else if("fontSize".equalsIgnoreCase(attr.getName())){
							fontSize = attr.getValue();
						}
						else if("color".equalsIgnoreCase(attr.getName())){
							// Color values have "#" replaced by "CX", e.g. "#FF0000" becomes
							// "CXFF0000". color, shadowColor, fillColor and a text element's
							// textColor all share this one variable, so the last one met in the
							// attribute map wins.
							color = attr.getValue().replaceAll("#", "CX");
						}
						else if("shadowColor".equalsIgnoreCase(attr.getName())){
							color = attr.getValue().replaceAll("#", "CX");
						}
						else if (isTextElement(elements[i].getContextName()) && "textColor".equalsIgnoreCase(attr.getName())){
							color = attr.getValue().replaceAll("#", "CX");
						}
						else if("fillColor".equalsIgnoreCase(attr.getName())){
							color = attr.getValue().replaceAll("#", "CX");
						}
						else if("textColor".equalsIgnoreCase(attr.getName())){
							// text color of non-text elements is not exported
						}
						else if("altColor".equalsIgnoreCase(attr.getName())){
							// altColor, lineColor and markerColor likewise overwrite one
							// contrastColor slot, so only the last one met is emitted.
							contrastColor = attr.getValue().replaceAll("#", "CX");
						}
						else if("lineColor".equalsIgnoreCase(attr.getName())){
							contrastColor = attr.getValue().replaceAll("#", "CX");
						}
						else if("markerColor".equalsIgnoreCase(attr.getName())){
							contrastColor = attr.getValue().replaceAll("#", "CX");
						}
						else if("fillGradientEndColor".equalsIgnoreCase(attr.getName())){
							sb.append("\n   endColor = "+ attr.getValue().replaceAll("#", "CX"));
						}
						else if("fillGradientStartColor".equalsIgnoreCase(attr.getName())){
							sb.append("\n   startColor = "+ attr.getValue().replaceAll("#", "CX"));
						}
						else if("fillGradientNeutralColor".equalsIgnoreCase(attr.getName())){
							sb.append("\n   neutralColor = "+ attr.getValue().replaceAll("#", "CX"));
						}
						else if("markersymbol".equalsIgnoreCase(attr.getName())){
							sb.append("\n     "+ attr.getName() +" = \""+ attr.getValue()+"\"");
						}
						else if("displayOpts".equalsIgnoreCase(attr.getName())){
							sb.append("\n     "+ attr.getName() +" = \""+ attr.getValue()+"\"");
						}
						else if("capStyle".equalsIgnoreCase(attr.getName())){
							sb.append("\n     "+ attr.getName() +" = \""+ attr.getValue()+"\"");
						}
						else if("connect".equalsIgnoreCase(attr.getName())){
							sb.append("\n     "+ attr.getName() +" = \""+ attr.getValue()+"\"");
						}
						else{
							// Any attribute not matched above is written as "name = value" with
							// the value unquoted.
							sb.append("\n     "+ attr.getName() +" = "+ attr.getValue());
						}
					}
					
					// create font definition for the class
					if(fontFamily != null || fontWeight != null || fontStyle != null || fontSize != null)
					{
						// Runs when any one of the four font attributes is present. Each listed
						// family is resolved through FontManager and the names are joined with
						// commas inside one quoted string.
						String[] fonts = TextStyleElement.parseStringArray(fontFamily);
						String family = "\"";
						for(int j=0;j<fonts.length;j++){
							family += FontManager.getFont(fonts[j],0,12).getFamily();
							if (j < fonts.length - 1)
								family += ",";
						}
						family += "\"";
						
						String size = fontSize;
						
						// A missing or empty size falls back to "12pt".
						if(size == null || size.length() == 0)
							size = "12pt";
						
						String styleweight = "";
						
						if(fontStyle != null)
							styleweight += " "+fontStyle;
						if(fontWeight != null)
							styleweight += " "+fontWeight;
						
						// Example: fontStyle "italic" and fontWeight "bold" give " italic bold",
						// so the line reads font = ( "Arial",12pt, italic bold); with neither set,
						// only family and size are written.
						if(styleweight != null && styleweight.length() > 0){
							sb.append("\n   font = ( "+family+","+size+","+styleweight+")");
						}
						else{
							sb.append("\n   font = ( "+family+","+size+")");
						}
					}
					// create color definition for the class
					if(color != null){
						sb.append("\n   color = "+ color);
					}
					
					// create contrastColor definition for the class
					if(contrastColor != null){
						sb.append("\n   contrastColor = "+ contrastColor);
					}

					
					// Statements in a class block are separated only by newlines, so this
					// semicolon closes the whole class statement.
					sb.append(";"); // end the class
				}
			}
		}
		// "end;" and "run;" are appended even when no element was modified, giving a style that
		// only names its parent.
		sb.append("\nend;");
		sb.append("\nrun;"); // end the styledefinition
		return sb;
	}
	
	/**
	 * Calls the getStyleAsSASCode() to create the sas style template in string buffer and writes it to file
	 * 
	 * @param style to be exported to sas template
	 * @param sasFile
	 * 
	 * @return true if file was created successfully
	 */
	public static boolean generateSASStyleTemplate(Style style, File sasFile)
	{
		boolean success = true;
		
		try{
			// The file is opened, creating or truncating it, before any text is generated.
			FileOutputStream sasfos = new FileOutputStream(sasFile);
			StringBuffer sb = getStyleAsSASCode(style,null);
			// getBytes() encodes the text with the platform default charset.
			sasfos.write(sb.toString().getBytes());
			sasfos.close();
		}catch(IOException ioe){
			// Any IOException from opening, writing or closing turns into a false result; nothing
			// is rethrown.
			success = false;
		}
		return success;
	}

}
