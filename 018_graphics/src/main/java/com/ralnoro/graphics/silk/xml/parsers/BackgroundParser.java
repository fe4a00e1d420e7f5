package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.ColorParse;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Image;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Loads GraphBackgroundInterface objects from an XML Element and writes background settings back to XML.
 * @see GraphBackgroundInterface
 */
public class BackgroundParser implements ElementParserInterface {

	/**
	 * Holds the background from the most recent getFromXML call. It is kept between calls and is
	 * what getObject returns.
	 */
	GraphBackgroundInterface instance;

	/**
	* Calls {@link #parseBackgroundElement(Element, GraphBackgroundInterface, Hashtable)}
	*/
	public Object getFromXML(Hashtable context, Element elem, Object instance) {
		// Only a GraphBackgroundInterface replaces the held instance. Any other argument,
		// including null, leaves the background from the previous call in place, and that
		// background is then updated.
		if (instance != null && instance instanceof GraphBackgroundInterface) {
			this.instance = (GraphBackgroundInterface)instance;
		}
		// When nothing is held yet, parseBackgroundElement creates a new GraphBackground.
		this.instance = parseBackgroundElement(elem, this.instance, context);
		return this.instance;
	}

	/**
	* @param		obj (as defined in {@link #putToXML(Hashtable, Object, Element, String)}
	* @param		tag (as defined in {@link #putToXML(Hashtable, Object, Element, String)}
	* @return	Element (as defined in {@link #putToXML(Hashtable, Object, Element, String)}
	*/
	public Element putToXML(Hashtable context, Object obj, String tag) {
		return putToXML(context, obj, null, tag);
	}

	/**
	* @param		instance (as defined in {@link #putToXML(Hashtable, Object, Element, String)}
	* @return	Element (as defined in {@link #putToXML(Hashtable, Object, Element, String)}
	*/
	public Element putToXML(Hashtable context, Object instance) {
		return putToXML(context, instance, null, "Background");
	}

	/**
	* @param		obj (as defined in {@link #putToXML(Hashtable, Object, Element, String)}
	* @param		elem (as defined in {@link #putToXML(Hashtable, Object, Element, String)}
	* @return	Element (as defined in {@link #putToXML(Hashtable, Object, Element, String)}
	*/
	public Element putToXML(Hashtable context, Object obj, Element elem) {
		return putToXML(context, obj, elem, "Background");
	}

	/**
	* Builds an XML element using Color or Gradient information found from an object
	* implementing the {@link PropertyInterface} interface.
	* @param		obj [in] object from which to get background settings
	* @param		elem [in] element to which background settings are added. If null, will be created
	* @param		tag [in] name of element to be created if elem is null
	* @return	Element with background settings associated, null if background settings cannot be found
	*/
	public Element putToXML(Hashtable context, Object obj, Element elem, String tag) {
		// Returns before creating any element, so an unsupported object never produces an empty
		// element.
		if (!(obj instanceof PropertyInterface)) {
			return null;
		}
		Element rc = elem;
		// A supplied element gets the background attributes added to it in place. A new element is
		// created only when none is given.
		if (rc == null) {
			rc = ParserUtils.newElement(context, tag);
		}
		PropertyInterface background = (PropertyInterface)obj;
		// The first entry of the property 10 array decides which form is written: a solid color, a
		// gradient, or nothing for an image.
		Object[] back = (Object[])background.getPropertyValue(GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY);
		// Returns null without touching the element when there is no background array.
		if (back == null || back.length == 0) return null;
		if (back[0] instanceof Color) {
			// A solid color is written only when property 21 was set by the user, so a default
			// color produces no attribute.
			if (background.hasUserSetValue(GraphPropertyInterface.GRAPH_BACKGROUND_SOLID)) {
				rc.setAttribute("fillColor", ColorParse.getColorStrg((Color)back[0], false));
			}
		} else if (back[0] instanceof GradientPaint) {
			if (obj instanceof PropertyInterface) { // it always will be
				Object startColor = ((PropertyInterface)obj).getPropertyValue(GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1);
				Object neutralColor = null;
				Object endColor = ((PropertyInterface)obj).getPropertyValue(GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2);
				Object gradientType = ((PropertyInterface)obj).getPropertyValue(GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR);
				// Each gradient attribute is checked on its own, so one missing or mistyped value
				// does not stop the others from being written.
				if (startColor != null && startColor instanceof Color) {
					rc.setAttribute("fillGradientStartColor", ColorParse.getColorStrg((Color)startColor, false));
				}
				if (neutralColor != null && neutralColor instanceof Color) {
					rc.setAttribute("fillGradientNeutralColor", ColorParse.getColorStrg((Color)neutralColor, false));
				}
				if (endColor != null && endColor instanceof Color) {
					rc.setAttribute("fillGradientEndColor", ColorParse.getColorStrg((Color)endColor, false));
				}
				if (gradientType != null && gradientType instanceof Number) {
					// The type number is written as its name. parseBackgroundElement reads back
					// only the names LeftToRight, RightToLeft, TopToBottom, BottomToTop and
					// Diagonal.
					rc.setAttribute("fillGradientType", GraphBackground.getGradientTypeAsString(((Number)gradientType).intValue()));
				}
			}
		} else if (back[0] instanceof Image) {
		}
		// Counts every attribute on the element. A supplied element that already had attributes is
		// returned even when nothing was added here. A new element with nothing added gives null.
		if (rc.getAttributes().getLength() == 0) return null;
		return rc;
	}

	/**
	 * Return the parser's instance value (the parsed object)
	 * @return the result of the last call to getFromXML
	 * @see #getFromXML(Hashtable, Element, Object)
	 */
	public Object getObject() {
		return instance;
	}

	/**
	* Applies Color, Image, Gradient information found in the attributes of <i>elem</i>
	* to a {@link GraphBackgroundInterface} object.
	* @param		backgroundIn [in] object to which background settings are applied; if null, a new one is created
	* @param		elem [in] Element from which to get background settings (via its attributes)
	* @return	GraphBackgroundInterface with background settings associated
	*/
	public static GraphBackgroundInterface parseBackgroundElement(Element elem, GraphBackgroundInterface backgroundIn, Hashtable context) {
		// Settings are applied in place to backgroundIn when one is given, otherwise to a fresh
		// GraphBackground.
		GraphBackgroundInterface rc = new GraphBackground();
		if (backgroundIn != null) rc = backgroundIn;
		// DOM getAttribute returns an empty string for a missing attribute, so the length check is
		// what detects absence.
		String fillColor = elem.getAttribute("fillColor");
		if (fillColor != null && fillColor.length() > 0) {
			// Setters run in the order solid, gradient, image. When several groups are present,
			// the setter for the later group is called last on the background.
			rc.setSolidBackground(ColorParse.getColorFromString(fillColor));
		}
		String fillGradientStartColor = elem.getAttribute("fillGradientStartColor");
		String fillGradientEndColor = elem.getAttribute("fillGradientEndColor");
		String fillGradientNeutralColor = elem.getAttribute("fillGradientNeutralColor");
		// Start and end must both be non-empty. If either one is missing, no gradient is set.
		if (fillGradientStartColor != null && fillGradientStartColor.length() > 0 && fillGradientEndColor != null && fillGradientEndColor.length() > 0) {
			String dir = elem.getAttribute("fillGradientType");
			// A missing or unrecognised type leaves 0, which is the LeftToRight value. Names are
			// matched ignoring case.
			int direction = 0;
			if (dir != null) {
				if (dir.equalsIgnoreCase("LeftToRight")) direction = 0;
				else if (dir.equalsIgnoreCase("RightToLeft")) direction = 1;
				else if (dir.equalsIgnoreCase("TopToBottom")) direction = 2;
				else if (dir.equalsIgnoreCase("BottomToTop")) direction = 3;
				else if (dir.equalsIgnoreCase("Diagonal")) direction = 4;
			}
			rc.setGradientBackground(ColorParse.getColorFromString(fillGradientStartColor), ColorParse.getColorFromString(fillGradientEndColor), Integer.valueOf(direction));
		}
		String fillFile = elem.getAttribute("fillFile");
		if (fillFile != null && fillFile.length() > 0) {
			Image image = null;
			// The image can only be loaded when the background is also a Component. Otherwise the
			// image stays null and all the fillImage attributes are ignored.
			if (rc instanceof Component) image = ResourceLoader.getImage((Component)rc, fillFile);
			if (image != null) {
				String fillImageFitStyle = elem.getAttribute("fillImageFitStyle");
				String fillImageX = elem.getAttribute("fillImageX");
				String fillImageY = elem.getAttribute("fillImageY");
				String fillImageBlend = elem.getAttribute("fillImageBlend");
				int fitStyle = GraphBackground.getFitStyleFromString(fillImageFitStyle);
				int x = 0;
				if (fillImageX != null && fillImageX.length() > 0) x = ParserUtils.getIntValue(fillImageX);
				int y = 0;
				if (fillImageY != null && fillImageY.length() > 0) y = ParserUtils.getIntValue(fillImageY);
				// Defaults when the attributes are absent: x = 0, y = 0 and blend = 1.
				double blend = 1;
				if (fillImageBlend != null && fillImageBlend.length() > 0) blend = ParserUtils.getDoubleValue(fillImageBlend);
				rc.setImageBackground(image, Integer.valueOf(fitStyle), x, y, blend);
			}
		}
		return rc;
	}
}
