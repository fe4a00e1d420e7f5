package com.ralnoro.graphics.styles;

import java.awt.Color;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a {@link StyleScheme} from XML of this form:
 * <pre>
 * &lt;StyleScheme name="Default"&gt;
 *   &lt;Style name="GraphSchemeIDX"&gt;
 *     &lt;FillContext name="FloorFill" Color="#FFFFFF" FillType="0"/&gt;
 *     &lt;RampContext name="TwoColorRamp" Colors="#FFFFFF #5E528B"/&gt;
 *     &lt;TextContext name="LabelText" Color="#000000" FontFamily="Arial" FontSize="12"/&gt;
 *   &lt;/Style&gt;
 * &lt;/StyleScheme&gt;
 * </pre>
 * Each child of a Style is a context of this package named by its class (DataStyleContext,
 * DefaultContext, FillContext, LineContext, RampContext, ShadowContext, TextContext). Its name
 * attribute names the context and every other attribute is passed to
 * {@link ContextBase#setAttribute}, as a Color for #rrggbb values, an array of colors for a
 * list of them, a number for numbers and as text otherwise.
 */
public class StyleXMLProcessor {

	/**
	 * @param in the XML; may be null
	 * @return the scheme, or null when the stream is null or holds no valid scheme
	 */
	public static StyleScheme parseStyleScheme(InputStream in) {
		if (in == null) {
			return null;
		}
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(in);
		} catch (Exception e) {
			return null;
		}
		Element root = doc.getDocumentElement();
		if (!"StyleScheme".equals(root.getTagName())) {
			return null;
		}
		StyleScheme scheme = new StyleScheme(root.hasAttribute("name") ? root.getAttribute("name") : "Default");
		NodeList styles = root.getChildNodes();
		for (int i = 0; i < styles.getLength(); i++) {
			Node n = styles.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE || !"Style".equals(((Element) n).getTagName())) {
				continue;
			}
			Element se = (Element) n;
			Style style = new Style();
			String styleName = se.getAttribute("name");
			style.setName(styleName);
			NodeList contexts = se.getChildNodes();
			for (int j = 0; j < contexts.getLength(); j++) {
				Node c = contexts.item(j);
				if (c.getNodeType() == Node.ELEMENT_NODE) {
					ContextBase context = parseContext((Element) c);
					if (context != null) {
						style.addContext(context.getName(), context);
					}
				}
			}
			scheme.addStyle(styleName, style);
		}
		return scheme.getNumberStyles() > 0 ? scheme : null;
	}

	private static ContextBase parseContext(Element e) {
		ContextBase context;
		try {
			Class c = Class.forName(StyleXMLProcessor.class.getPackage().getName() + "." + e.getTagName());
			if (!ContextBase.class.isAssignableFrom(c)) {
				return null;
			}
			Constructor ctor = c.getConstructor(new Class[] {String.class});
			context = (ContextBase) ctor.newInstance(new Object[] {e.getAttribute("name")});
		} catch (Exception ex) {
			return null;
		}
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr) attrs.item(i);
			if (!"name".equals(a.getName())) {
				setAttribute(context, a.getName(), a.getValue().trim());
			}
		}
		return context;
	}

	/** Passes a value in the first form the context accepts: colors, then a number, then text. */
	private static void setAttribute(ContextBase context, String name, String value) {
		Color[] colors = parseColors(value);
		if (colors != null) {
			if (colors.length == 1 && context.setAttribute(name, colors[0])) {
				return;
			}
			if (context.setAttribute(name, colors)) {
				return;
			}
		}
		try {
			Number number = value.indexOf('.') >= 0 ? (Number) Double.valueOf(value) : (Number) Integer.valueOf(value);
			if (context.setAttribute(name, number)) {
				return;
			}
		} catch (NumberFormatException ex) {
			// not a number
		}
		context.setAttribute(name, value);
	}

	/** @return the colors of a blank separated list of #rrggbb values, or null */
	private static Color[] parseColors(String value) {
		StringTokenizer st = new StringTokenizer(value);
		if (!st.hasMoreTokens()) {
			return null;
		}
		Color[] ret = new Color[st.countTokens()];
		for (int i = 0; i < ret.length; i++) {
			String t = st.nextToken();
			if (t.length() != 7 || t.charAt(0) != '#') {
				return null;
			}
			try {
				ret[i] = new Color(Integer.parseInt(t.substring(1), 16));
			} catch (NumberFormatException ex) {
				return null;
			}
		}
		return ret;
	}
}
