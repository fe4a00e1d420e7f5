package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.text.Message;

import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for processing data defined in an Annotation dataset definition.
 * This class will process elements in an XML document and convert the data
 * defined by the annotate dataset definition into serialized annotation actions.
 */
public class AnnoDatasetParser {

	public static final String RB_KEY = "AnnoDatasetParser."; //$NON-NLS-1$

    public static final String COLUMN_ID = "ID";
	public static final String COLUMN_FUNCTION = "FUNCTION";
	public static final String COLUMN_ANCHOR = "ANCHOR";
	public static final String COLUMN_LABEL = "LABEL";
	public static final String COLUMN_BORDER = "BORDER";
	public static final String COLUMN_DISCRETEOFFSET = "DISCRETEOFFSET";
	public static final String COLUMN_JUSTIFY = "JUSTIFY";
	public static final String COLUMN_LAYER = "LAYER";
	public static final String COLUMN_ROTATE = "ROTATE";
	public static final String COLUMN_CORNERRADIUS = "CORNERRADIUS";
	public static final String COLUMN_TRANSPARENCY = "TRANSPARENCY";
	public static final String COLUMN_FILLTRANSPARENCY = "FILLTRANSPARENCY";
	public static final String COLUMN_IMAGE = "IMAGE";
	public static final String COLUMN_IMAGESCALE = "IMAGESCALE";
	public static final String COLUMN_SCALE = "SCALE";
	public static final String COLUMN_SHAPE = "SHAPE";
	public static final String COLUMN_DIRECTION = "DIRECTION";
	public static final String COLUMN_DISPLAY = "DISPLAY";
	public static final String COLUMN_XAXIS = "XAXIS";
	public static final String COLUMN_YAXIS = "YAXIS";
	public static final String COLUMN_WIDTH = "WIDTH";
	public static final String COLUMN_WIDTHUNIT = "WIDTHUNIT";
	public static final String COLUMN_HEIGHT = "HEIGHT";
	public static final String COLUMN_HEIGHTUNIT = "HEIGHTUNIT";

	public static final String COLUMN_X1 = "X1";
	public static final String COLUMN_Y1 = "Y1";
	public static final String COLUMN_X2 = "X2";
	public static final String COLUMN_Y2 = "Y2";

	public static final String COLUMN_XC1 = "XC1";
	public static final String COLUMN_YC1 = "YC1";
	public static final String COLUMN_XC2 = "XC2";
	public static final String COLUMN_YC2 = "YC2";

	public static final String COLUMN_X1SPACE = "X1SPACE";
	public static final String COLUMN_Y1SPACE = "Y1SPACE";
	public static final String COLUMN_X2SPACE = "X2SPACE";
	public static final String COLUMN_Y2SPACE = "Y2SPACE";
	public static final String COLUMN_DRAWSPACE = "DRAWSPACE";

	public static final String COLUMN_FILLSTYLEELEMENT = "FILLSTYLEELEMENT";
	public static final String COLUMN_FILLCOLOR = "FILLCOLOR";

	public static final String COLUMN_LINESTYLEELEMENT = "LINESTYLEELEMENT";
	public static final String COLUMN_LINECOLOR = "LINECOLOR";
	public static final String COLUMN_LINEPATTERN = "LINEPATTERN";
	public static final String COLUMN_LINETHICKNESS = "LINETHICKNESS";

	public static final String COLUMN_TEXTSTYLEELEMENT = "TEXTSTYLEELEMENT";
	public static final String COLUMN_TEXTCOLOR = "TEXTCOLOR";
	public static final String COLUMN_TEXTFONT = "TEXTFONT";
	public static final String COLUMN_TEXTSIZE = "TEXTSIZE";
	public static final String COLUMN_TEXTWEIGHT = "TEXTWEIGHT";
	public static final String COLUMN_TEXTSTYLE = "TEXTSTYLE";
	public static final String COLUMN_PAD = "PAD";
	public static final String COLUMN_VALUE = "VALUE";

	public static final String COLUMN_MARKERSTYLEELEMENT = "MARKERSTYLEELEMENT";
	public static final String COLUMN_MARKERSYMBOL = "MARKERSYMBOL";
	public static final String COLUMN_MARKERCOLOR = "MARKERCOLOR";
	public static final String COLUMN_MARKERSIZE = "MARKERSIZE";
	public static final String COLUMN_MARKERWEIGHT = "MARKERWEIGHT";
	public static final String COLUMN_MARKERTRANSPARENCY = "MARKERTRANSPARENCY";

	public static final String COLUMN_URL = "URL";
	public static final String COLUMN_NOCASE = "NOCASE";

	public static final String COLUMN_LEGENDPOLICY = "SHOW";
	public static final String COLUMN_FILLSTYLE = "FILLSTYLE";
	public static final String COLUMN_LINESTYLE = "LINESTYLE";
	public static final String COLUMN_MARKERSTYLE = "MARKERSTYLE";

	/**
	 * Process an Annotate XML document element.  The method will find any Annotate elements
	 * and process the dataset defined by the annotate element.  Afterwards all Annotate
	 * elements are removed from the XML document.
     *
     * @param graph StatGraph possessing the DataModel 
     *
     * @param elem the XML document element
	 */
	public static void load(StatGraph graph, Element elem) {
		NodeList list = elem.getElementsByTagName("Annotate"); //$NON-NLS-1$
		for (int i = 0; i < list.getLength(); i++) {
			Element annoElem = (Element)list.item(i);
			DataModel model = graph.getData(annoElem.getAttribute("model")); //$NON-NLS-1$
			if (model != null) {
				model.setSpecializedData(true);
                String idStr = null;
                if (annoElem.hasAttribute("id"))
                {
                    idStr = annoElem.getAttribute("id");
                	idStr = (idStr.trim().length() == 0)? "" : idStr;
                }
                generateDrawStatements(annoElem, model, idStr);
			}
		}
		// now remove the Annotation dataset elements
		for (int i = list.getLength() - 1; i >= 0; i--) {
			Element annoElem = (Element)list.item(i);
			Node parent = annoElem.getParentNode();
			parent.removeChild(annoElem);
		}
	}

	private static double getDoubleValue(DataModel model, String columnName, int obs) {
        if (!model.hasColumn(columnName)) 
        	return Double.NaN;
		int col = model.getColumn(columnName);
		double value = model.getDoubleColumn(col)[obs];
		if (isValidNumAttr(columnName, value))
			return value;
		else
			return Double.NaN;
	}

	private static boolean isValidNumAttr(String columnName, double value) {
    	if (value != value)
    		return false; // NaN, column has no valid number value
        boolean ok = true;
    	if (columnName == COLUMN_TEXTSIZE)  // text size
    		ok = (value > 0);
    	else if (columnName == COLUMN_LINETHICKNESS)
    		ok = (value > 0);
    	else if (columnName == COLUMN_WIDTH)
    		ok = (value > 0);
    	else if (columnName == COLUMN_HEIGHT)
    		ok = (value > 0);
    	else if (columnName == COLUMN_SCALE)
    		ok = (value > 0);
    	else if (columnName == COLUMN_PAD)
    		ok = (value > 0);
    	else if (columnName == COLUMN_DISCRETEOFFSET)
        	ok = (value >= -.5d) && (value <= .5d);
    	else if (columnName == COLUMN_CORNERRADIUS )
    		ok = (value >= 0d) && (value <= 1d);
    	else if (columnName == COLUMN_TRANSPARENCY)
    		ok = (value >= 0d) && (value <= 1d);
    	else if (columnName == COLUMN_FILLTRANSPARENCY)
    		ok = (value >= 0d) && (value <= 1d);
    	else if (columnName == COLUMN_MARKERTRANSPARENCY)
    		ok = (value >= 0d) && (value <= 1d);
    	else if (columnName == COLUMN_MARKERSIZE)
    		ok = (value >= 0d);  // zero acceptable
    	else if (columnName == COLUMN_LINEPATTERN)
    		ok = ((value >=1d) && (value <= 46d)) &&
    		     (value == (int)value);
    	if (!ok) {
            Message msg = new Message(RB.getStringResource(RB_KEY, "range.fmt.txt")); //$NON-NLS-1$
            StatGraph.printNote(msg.toString(columnName, Double.valueOf(value)));
        }
		return ok;
	}

	/**
	 * getStringValue - get the string value of the specified column at the specified
	 * observation index, or null if the column does not exist in the model.
	 */
	public static String getStringValue(DataModel model, String columnName, int obs) {
        if (!model.hasColumn(columnName)) {
            return null;
        }
		int col = model.getColumn(columnName);
		return model.getStringColumn(col)[obs];
	}

	private static boolean isIntegerColumn(String columnName) {
		return columnName == COLUMN_TEXTSIZE ||
		       columnName == COLUMN_LINETHICKNESS ||
		       columnName == COLUMN_MARKERSIZE ||
		       columnName == COLUMN_LINEPATTERN;
	}
	/**
	 * Creates a bundle element holding the attributes of the given columns that have a
	 * valid value and appends it to elem if at least one attribute was set.
	 */
	public static void addAttrBundle(Document doc, Element elem, String bundle,
		String[] columns, String[] attrs, DataModel model, int obs)
	{
		Element e = doc.createElement(bundle);
		boolean used = false;
		for (int i = 0; i < columns.length; i++) {
			if (model.hasColumn(columns[i])) {
				int col = model.getColumn(columns[i]);
				ColumnMetadata meta = (ColumnMetadata)model.getColumnLabel(col);
                if (meta.getType() == ColumnMetadata.NUMERIC) {  // numeric
                    double value = getDoubleValue(model, columns[i], obs);
                    if (value == value) {
                        used = true;
                        if (isIntegerColumn(columns[i])) {
                            e.setAttribute(attrs[i], Integer.toString((int)value));
                        } else {
                            e.setAttribute(attrs[i], Double.toString(value));
                        }
                    }
                } else {
                    String s = getStringValue(model, columns[i], obs);
                    if (s != null && !s.trim().isEmpty()) {
                        used = true;
                        e.setAttribute(attrs[i],s);
                    }
				}
			}
		}
		if (used) {
			elem.appendChild(e);
		}
	}

	private static boolean isInPlay(DataModel model, String idStr, int obs) {
		if (idStr == null) return true; // no id requested, every observation is used
        int idCol = model.getColumn(COLUMN_ID);
        Class idClass = model.getColumnClass(idCol);
        if (idClass == Double.class)   return true; // numeric ID column is not filtered
		String strVal = getStringValue(model, COLUMN_ID, obs);
		if (idStr.length() == 0 && (strVal == null || strVal.trim().length() == 0))
			return true;
		return (idStr.equals(strVal));
	}

	/**
	 * Process the ANNOTATE dataset and generate a corresponding list of DRAW statements.
	 */
	private static void generateDrawStatements(Element elem, DataModel model, String idStr) {
        int fcol = model.getColumn(COLUMN_FUNCTION);
        String[] functions = model.getStringColumn(fcol);
		Document doc = elem.getOwnerDocument();
		Node parent = elem.getParentNode();
		Element lastTextElem = null;
		Element lastPolyElem = null;
		for (int i = 0; i < model.getRowCount(); i ++) {
			if (!isInPlay(model,idStr,i)) continue; // ID value should not be in play
			boolean ok = true;
			Element drawElem = null;
			if (functions[i] != null && !functions[i].trim().isEmpty()) {
				// certain functions should not continue, reset these right now
				if (!functions[i].equalsIgnoreCase("TEXTCONT")) lastTextElem = null;
				if (!functions[i].equalsIgnoreCase("POLYCONT")) lastPolyElem = null;
				if (functions[i].equalsIgnoreCase("RECTANGLE")) {
					// RECTANGLE
					drawElem = doc.createElement("DrawRectangle");
					ok = createRectangle(doc, drawElem, model, i);
				} else if (functions[i].equalsIgnoreCase("OVAL")) {
					// OVAL
					drawElem = doc.createElement("DrawOval");
					ok = createOval(doc, drawElem, model, i);
				} else if (functions[i].equalsIgnoreCase("LINE")) {
					// LINE
					drawElem = doc.createElement("DrawLine");
					ok = createLine(doc, drawElem, model, i);
				} else if (functions[i].equalsIgnoreCase("ARROW")) {
					// ARROW
					drawElem = doc.createElement("DrawArrow");
					ok = createArrow(doc, drawElem, model, i);
				} else if (functions[i].equalsIgnoreCase("TEXT")) {
					// TEXT
					drawElem = doc.createElement("DrawText");
					ok = createText(doc, drawElem, model, i);
					lastTextElem = drawElem;
				} else if (functions[i].equalsIgnoreCase("TEXTCONT")) {
					// TEXTCONT (text continuation)
					ok = continueText(doc, lastTextElem, model, i);
					// last text element should not be set here, it never changes
				} else if (functions[i].equalsIgnoreCase("IMAGE")) {
					// IMAGE
					drawElem = doc.createElement("DrawImage");
					ok = createImage(doc, drawElem, model, i);
				} else if (functions[i].equalsIgnoreCase("POLYGON")) {
					// POLYGON
					drawElem = doc.createElement("DrawPolygon");
					ok = createPolygon(doc, drawElem, model, i);
					lastPolyElem = drawElem;
				} else if (functions[i].equalsIgnoreCase("POLYLINE")) {
					// POLYLINE
					drawElem = doc.createElement("DrawPolyline");
					ok = createPolyline(doc, drawElem, model, i);
					lastPolyElem = drawElem;
				} else if (functions[i].equalsIgnoreCase("POLYCONT")) {
					// POLYCONT (polyline continuation)
					ok = continuePoly(doc, lastPolyElem, model, i);
					// last polygon element should not be set here, it never changes
				} else {
                    // skip unknown functions
                    Message msg = new Message(RB.getStringResource(RB_KEY, "function.fmt.txt")); //$NON-NLS-1$
                    StatGraph.printNote(msg.toString(functions[i]));
                }
				if (ok && drawElem != null) {
					// got a new draw element, insert it before the Annotate element
					parent.insertBefore(drawElem, elem);
				}
			}
		}
	}

	private static boolean setNumAttr(Element elem, DataModel model, int obs, String columnName, String attr) {
		double value = getDoubleValue(model, columnName, obs);
		if (value != value)
			return false;
		// PAD is written as an integer
		if (columnName == COLUMN_PAD) {
            elem.setAttribute(attr, Integer.toString((int)value));
        } else {
			elem.setAttribute(attr, Double.toString(value));
		}
		return true;
	}

	public static boolean setStrAttr(Element elem, DataModel model, int obs, String columnName, String attr) {
		String s = getStringValue(model, columnName, obs);
		if (s == null || s.trim().isEmpty())
			return false;
		else
			elem.setAttribute(attr, s);
		return true;
	}

	/**
	 * setPosAttr - sets a position attribute; in DATAVALUE space the formatted number or
	 * the character column value is used, otherwise the number.
	 */
	private static boolean setPosAttr(Element elem, DataModel model, int obs, String numColumn, String strColumn, String spaceColumn, String attr) {
		String space = getStringValue(model, spaceColumn, obs);
		if (space == null)  // check next level up if DRAWSPACE
			space = getStringValue(model, COLUMN_DRAWSPACE, obs);
		if (space != null && space.equalsIgnoreCase("DATAVALUE")) {
			String attrValue = getStringValue(model, strColumn, obs);
			double value = getDoubleValue(model, numColumn, obs);
			if (value == value) {
				attrValue = DataModel.defaultFormat.format(new Double(value)).trim();
			} else if (attrValue == null || attrValue.trim().isEmpty()) {
				return false; // no valid position can be determined, cannot set the attribute
			}
			elem.setAttribute(attr, attrValue);
			return true;
		} else
			return setNumAttr(elem, model, obs, numColumn, attr);
	}


	private static void setCommonAttrs(Element elem, DataModel model, int obs) {
		setNumAttr(elem, model, obs, COLUMN_DISCRETEOFFSET, "discreteOffset");
		setStrAttr(elem, model, obs, COLUMN_LAYER, "layer");
		setNumAttr(elem, model, obs, COLUMN_TRANSPARENCY, "transparency");
		setStrAttr(elem, model, obs, COLUMN_XAXIS, "xAxis");
		setStrAttr(elem, model, obs, COLUMN_YAXIS, "yAxis");
		setStrAttr(elem, model, obs, COLUMN_DRAWSPACE, "drawSpace");
		setStrAttr(elem, model, obs, COLUMN_URL, "url");
	}


	private static boolean createRectangle(Document doc, Element elem, DataModel model, int obs) {
		if (!setPosAttr(elem, model, obs, COLUMN_X1, COLUMN_XC1, COLUMN_X1SPACE, "x"))
			return false;
		if (!setPosAttr(elem, model, obs, COLUMN_Y1, COLUMN_YC1, COLUMN_Y1SPACE, "y"))
			return false;
		if (!setNumAttr(elem, model, obs, COLUMN_WIDTH, "width"))
			return false;
		if (!setNumAttr(elem, model, obs, COLUMN_HEIGHT, "height"))
			return false;
		// now the optional items
		setCommonAttrs(elem, model, obs);
		setStrAttr(elem, model, obs, COLUMN_X1SPACE,"xSpace");
		setStrAttr(elem, model, obs, COLUMN_Y1SPACE,"ySpace");

		setStrAttr(elem, model, obs, COLUMN_ANCHOR,"anchor");
		setStrAttr(elem, model, obs, COLUMN_DISPLAY,"display");
		setNumAttr(elem, model, obs, COLUMN_CORNERRADIUS,"cornerRadius");
		setNumAttr(elem, model, obs, COLUMN_ROTATE,"rotate");
		setStrAttr(elem, model, obs, COLUMN_WIDTHUNIT,"widthUnit");
		setStrAttr(elem, model, obs, COLUMN_HEIGHTUNIT,"heightUnit");

		// outline / stroke attributes as attribute array
		setStrAttr(elem, model, obs, COLUMN_LINESTYLEELEMENT, "outlineAttrs");
		addAttrBundle(doc, elem, "OutlineAttrs",
			new String[]{COLUMN_LINECOLOR, COLUMN_LINEPATTERN, COLUMN_LINETHICKNESS},
			new String[]{"color", "pattern", "thickness"},
			model, obs);

		// fill attributes as attribute array
		setStrAttr(elem, model, obs, COLUMN_FILLSTYLEELEMENT, "fillAttrs");
		addAttrBundle(doc, elem, "FillAttrs",
			new String[]{COLUMN_FILLCOLOR, COLUMN_FILLTRANSPARENCY},
			new String[]{"color", "transparency"},
			model, obs);
		return true;
	}

	private static boolean createOval(Document doc, Element elem, DataModel model, int obs) {
		if (!setPosAttr(elem, model, obs, COLUMN_X1, COLUMN_XC1, COLUMN_X1SPACE, "x"))
			return false;
		if (!setPosAttr(elem, model, obs, COLUMN_Y1, COLUMN_YC1, COLUMN_Y1SPACE, "y"))
			return false;
		if (!setNumAttr(elem, model, obs, COLUMN_WIDTH, "width"))
			return false;
		if (!setNumAttr(elem, model, obs, COLUMN_HEIGHT, "height"))
			return false;
		// now the optional items
		setCommonAttrs(elem, model, obs);
		setStrAttr(elem, model, obs, COLUMN_X1SPACE,"xSpace");
		setStrAttr(elem, model, obs, COLUMN_Y1SPACE,"ySpace");

		setStrAttr(elem, model, obs, COLUMN_DISPLAY,"display");
		setStrAttr(elem, model, obs, COLUMN_WIDTHUNIT,"widthUnit");
		setStrAttr(elem, model, obs, COLUMN_HEIGHTUNIT,"heightUnit");
		setNumAttr(elem, model, obs, COLUMN_ROTATE,"rotate");
		// outline / stroke attributes as attribute array
		setStrAttr(elem, model, obs, COLUMN_LINESTYLEELEMENT, "outlineAttrs");
		addAttrBundle(doc, elem, "OutlineAttrs",
			new String[]{COLUMN_LINECOLOR, COLUMN_LINEPATTERN, COLUMN_LINETHICKNESS},
			new String[]{"color", "pattern", "thickness"},
			model, obs);

		// fill attributes as attribute array
		setStrAttr(elem, model, obs, COLUMN_FILLSTYLEELEMENT, "fillAttrs");
		addAttrBundle(doc, elem, "FillAttrs",
			new String[]{COLUMN_FILLCOLOR, COLUMN_FILLTRANSPARENCY},
			new String[]{"color", "transparency"},
			model, obs);
		return true;
	}

	private static boolean createLine(Document doc, Element elem, DataModel model, int obs) {
		if (!setPosAttr(elem, model, obs, COLUMN_X1, COLUMN_XC1, COLUMN_X1SPACE, "x1"))
			return false;
		if (!setPosAttr(elem, model, obs, COLUMN_Y1, COLUMN_YC1, COLUMN_Y1SPACE, "y1"))
			return false;
		if (!setPosAttr(elem, model, obs, COLUMN_X2, COLUMN_XC2, COLUMN_X2SPACE, "x2"))
			return false;
		if (!setPosAttr(elem, model, obs, COLUMN_Y2, COLUMN_YC2, COLUMN_Y2SPACE, "y2"))
			return false;
		// now the optional items
		setStrAttr(elem, model, obs, COLUMN_X1SPACE,"x1Space");
		setStrAttr(elem, model, obs, COLUMN_Y1SPACE,"y1Space");
		setStrAttr(elem, model, obs, COLUMN_X2SPACE,"x2Space");
		setStrAttr(elem, model, obs, COLUMN_Y2SPACE,"y2Space");
		setCommonAttrs(elem, model, obs);

		// line attributes as attribute array
		setStrAttr(elem, model, obs, COLUMN_LINESTYLEELEMENT, "lineAttrs");
		addAttrBundle(doc, elem, "LineAttrs",
			new String[]{COLUMN_LINECOLOR, COLUMN_LINEPATTERN, COLUMN_LINETHICKNESS},
			new String[]{"color", "pattern", "thickness"},
			model, obs);
		return true;
	}

	private static boolean createArrow(Document doc, Element elem, DataModel model, int obs) {
		if (!setPosAttr(elem, model, obs, COLUMN_X1, COLUMN_XC1, COLUMN_X1SPACE, "x1"))
			return false;
		if (!setPosAttr(elem, model, obs, COLUMN_Y1, COLUMN_YC1, COLUMN_Y1SPACE, "y1"))
			return false;
		if (!setPosAttr(elem, model, obs, COLUMN_X2, COLUMN_XC2, COLUMN_X2SPACE, "x2"))
			return false;
		if (!setPosAttr(elem, model, obs, COLUMN_Y2, COLUMN_YC2, COLUMN_Y2SPACE, "y2"))
			return false;
		// now the optional items
		setStrAttr(elem, model, obs, COLUMN_X1SPACE,"x1Space");
		setStrAttr(elem, model, obs, COLUMN_Y1SPACE,"y1Space");
		setStrAttr(elem, model, obs, COLUMN_X2SPACE,"x2Space");
		setStrAttr(elem, model, obs, COLUMN_Y2SPACE,"y2Space");
		setCommonAttrs(elem, model, obs);

		setStrAttr(elem, model, obs, COLUMN_SHAPE,"arrowHeadShape");
		setStrAttr(elem, model, obs, COLUMN_DIRECTION,"arrowHeadDirection");
		setNumAttr(elem, model, obs, COLUMN_SCALE,"arrowHeadScale");

		// line attributes as attribute array
		setStrAttr(elem, model, obs, COLUMN_LINESTYLEELEMENT, "lineAttrs");
		addAttrBundle(doc, elem, "LineAttrs",
			new String[]{COLUMN_LINECOLOR, COLUMN_LINEPATTERN, COLUMN_LINETHICKNESS},
			new String[]{"color", "pattern", "thickness"},
			model, obs);
		return true;
	}

	private static String cleanUnicode(String str) {
		for (int start = 0; str.indexOf("&#x", start) >= 0; start++) {
			int idx = str.indexOf("&#x", start);
			int idx2 = str.indexOf(";", idx);
			if (idx2 < 0 || idx2-idx > 9) {
				break; // no valid Unicode character specification found
			} else {
				String subStr = str.substring(idx + 3, idx2);
				try {
					int num = Integer.parseInt(subStr, 16);
					str = str.replace("&#x" + subStr + ";",
							Character.toString((char) num));
				} catch (NumberFormatException ex) {

				}
			}
		}
		return str;
	}

	private static Element createTextItems(Document doc, Element elem, String label) {
		label = cleanUnicode(label); // clean up hex unicode characters
		label = label.replaceAll("&lt;", "<");
		label = label.replaceAll("&gt;", ">");
		label = label.replaceAll("&amp;", "&");
		label = label.replaceAll("&#39;", "\'");
		label = label.replaceAll("&quot;", "\"");
		// control character 1 starts a superscript, 2 a subscript,
		// 3 ends it and starts a new EntryItem
		label = label.replaceAll("__SUP_", "\u0001");
		label = label.replaceAll("_SUP__", "\u0003");
		label = label.replaceAll("__SUB_", "\u0002");
		label = label.replaceAll("_SUB__", "\u0003");
		StringTokenizer st = new StringTokenizer(label, "\u0001\u0002\u0003", true);
		Element item = doc.createElement("EntryItem");
		Element theElemToAttachTextAttrs = item;
		elem.appendChild(item);
		while (st.hasMoreTokens()) {
			String str = st.nextToken();
			if (str.equals("\u0001")) {
				Element sup = doc.createElement("Sup");
				elem.appendChild(sup);
				item = doc.createElement("EntryItem");
				sup.appendChild(item);
				theElemToAttachTextAttrs = sup;
			} else if (str.equals("\u0002")) {
				Element sub = doc.createElement("Sub");
				elem.appendChild(sub);
				item = doc.createElement("EntryItem");
				sub.appendChild(item);
				theElemToAttachTextAttrs = sub;
			} else if (str.equals("\u0003")) {
				item = doc.createElement("EntryItem");
				elem.appendChild(item);
			} else {
				if (str.trim().length() > 0) {
					item.setTextContent(str);
				}
			}
		}
		
		return theElemToAttachTextAttrs;
	}

	private static boolean createText(Document doc, Element elem, DataModel model, int obs) {
		String label = getStringValue(model, COLUMN_LABEL, obs);
		if (label == null || label.trim().isEmpty())
			return false;
		createTextItems(doc, elem, label);
		// position of text values
		setPosAttr(elem, model, obs, COLUMN_X1, COLUMN_XC1, COLUMN_X1SPACE, "x");
		setPosAttr(elem, model, obs, COLUMN_Y1, COLUMN_YC1, COLUMN_Y1SPACE, "y");

		setStrAttr(elem, model, obs, COLUMN_X1SPACE,"xSpace");
		setStrAttr(elem, model, obs, COLUMN_Y1SPACE,"ySpace");
		setNumAttr(elem, model, obs, COLUMN_WIDTH,"width");
		setNumAttr(elem, model, obs, COLUMN_HEIGHT,"height");
		setStrAttr(elem, model, obs, COLUMN_WIDTHUNIT,"widthUnit");
		setStrAttr(elem, model, obs, COLUMN_HEIGHTUNIT,"heightUnit");
		setCommonAttrs(elem, model, obs);

		setStrAttr(elem, model, obs, COLUMN_ANCHOR,"anchor");
		setStrAttr(elem, model, obs, COLUMN_BORDER,"border");
		setStrAttr(elem, model, obs, COLUMN_JUSTIFY,"justify");
		setNumAttr(elem, model, obs, COLUMN_ROTATE,"rotate");
		setNumAttr(elem, model, obs, COLUMN_PAD,"pad");
		// text attributes as attribute array
		setStrAttr(elem, model, obs, COLUMN_TEXTSTYLEELEMENT, "textAttrs");
		addAttrBundle(doc, elem, "TextAttrs", 
			new String[]{COLUMN_TEXTCOLOR, COLUMN_TEXTFONT, COLUMN_TEXTSIZE, COLUMN_TEXTSTYLE, COLUMN_TEXTWEIGHT },
			new String[]{"color", "family", "size", "style", "weight" },
			model, obs);
		// box (stroke) attributes
		setStrAttr(elem, model, obs, COLUMN_LINESTYLEELEMENT, "borderAttrs");
		addAttrBundle(doc, elem, "BorderAttrs",
			new String[]{COLUMN_LINECOLOR, COLUMN_LINEPATTERN, COLUMN_LINETHICKNESS},
			new String[]{"color", "pattern", "thickness"},
			model, obs);
		// box (fill) attributes
		setStrAttr(elem, model, obs, COLUMN_FILLSTYLEELEMENT, "backgroundAttrs");
		addAttrBundle(doc, elem, "BackgroundAttrs",
			new String[]{COLUMN_FILLCOLOR, COLUMN_FILLTRANSPARENCY },
			new String[]{"color", "transparency" },
			model, obs);
		return true;
	}

	private static boolean continueText(Document doc, Element elem, DataModel model, int obs) {
		if (elem == null)
			return false;
		String label = getStringValue(model, COLUMN_LABEL, obs);
		if (label == null || label.trim().isEmpty())
			return false;
		Element item = createTextItems(doc, elem, label);
		// only text attributes are taken from a continuation
		setStrAttr(elem, model, obs, "TEXTSTYLEELEMENT","textAttrs");
		addAttrBundle(doc, item, "TextAttrs",
			new String[]{COLUMN_TEXTCOLOR, COLUMN_TEXTFONT, COLUMN_TEXTSIZE, COLUMN_TEXTSTYLE, COLUMN_TEXTWEIGHT },
			new String[]{"color", "family", "size", "style", "weight" },
			model, obs);
		return true;
	}

	private static boolean createImage(Document doc, Element elem, DataModel model, int obs) {
		if (!setStrAttr(elem, model, obs, COLUMN_IMAGE, "image"))
			return false;
		setPosAttr(elem, model, obs, COLUMN_X1, COLUMN_XC1, COLUMN_X1SPACE, "x");
		setPosAttr(elem, model, obs, COLUMN_Y1, COLUMN_YC1, COLUMN_Y1SPACE, "y");
		setStrAttr(elem, model, obs, COLUMN_X1SPACE,"xSpace");
		setStrAttr(elem, model, obs, COLUMN_Y1SPACE,"ySpace");
		setNumAttr(elem, model, obs, COLUMN_WIDTH, "width");
		setNumAttr(elem, model, obs, COLUMN_HEIGHT, "height");
		setStrAttr(elem, model, obs, COLUMN_WIDTHUNIT,"widthUnit");
		setStrAttr(elem, model, obs, COLUMN_HEIGHTUNIT,"heightUnit");

		setCommonAttrs(elem, model, obs);
		setStrAttr(elem, model, obs, COLUMN_ANCHOR,"anchor");
		setStrAttr(elem, model, obs, COLUMN_BORDER,"border");
		setNumAttr(elem, model, obs, COLUMN_ROTATE,"rotate");

		setStrAttr(elem, model, obs, COLUMN_IMAGESCALE,"scale");

		setStrAttr(elem, model, obs, COLUMN_LINESTYLEELEMENT, "borderAttrs");
		addAttrBundle(doc, elem, "BorderAttrs",
			new String[]{COLUMN_LINECOLOR, COLUMN_LINEPATTERN, COLUMN_LINETHICKNESS},
			new String[]{"color", "pattern", "thickness"},
			model, obs);
		return true;
	}

	private static boolean createPolygon(Document doc, Element elem, DataModel model, int obs) {
		if (!setPosAttr(elem, model, obs, COLUMN_X1, COLUMN_XC1, COLUMN_X1SPACE, "x"))
			return false;
		if (!setPosAttr(elem, model, obs, COLUMN_Y1, COLUMN_YC1, COLUMN_Y1SPACE, "y"))
			return false;
		// now the optional items
		setStrAttr(elem, model, obs, COLUMN_X1SPACE, "xSpace" );
		setStrAttr(elem, model, obs, COLUMN_Y1SPACE, "ySpace" );
		setCommonAttrs(elem, model, obs);

		setStrAttr(elem, model, obs, COLUMN_DISPLAY, "display" );

		// outline / stroke attributes as attribute array
		setStrAttr(elem, model, obs, COLUMN_LINESTYLEELEMENT, "outlineAttrs");
		addAttrBundle(doc, elem, "OutlineAttrs",
			new String[]{COLUMN_LINECOLOR, COLUMN_LINEPATTERN, COLUMN_LINETHICKNESS},
			new String[]{"color", "pattern", "thickness"},
			model, obs);

		// fill attributes as attribute array
		setStrAttr(elem, model, obs, COLUMN_FILLSTYLEELEMENT, "fillAttrs");
		addAttrBundle(doc, elem, "FillAttrs",
			new String[]{COLUMN_FILLCOLOR, COLUMN_FILLTRANSPARENCY},
			new String[]{"color", "transparency"},
			model, obs);
		return true;
	}

	private static boolean createPolyline(Document doc, Element elem, DataModel model, int obs) {
		if (!setPosAttr(elem, model, obs, COLUMN_X1, COLUMN_XC1, COLUMN_X1SPACE, "x"))
			return false;
		if (!setPosAttr(elem, model, obs, COLUMN_Y1, COLUMN_YC1, COLUMN_Y1SPACE, "y"))
			return false;
		// now the optional items
		setStrAttr(elem, model, obs, COLUMN_X1SPACE, "xSpace" );
		setStrAttr(elem, model, obs, COLUMN_Y1SPACE, "ySpace" );
		setCommonAttrs(elem, model, obs);

		// line attributes as attribute array
		setStrAttr(elem, model, obs, COLUMN_LINESTYLEELEMENT, "lineAttrs");
		addAttrBundle(doc, elem, "LineAttrs",
			new String[]{COLUMN_LINECOLOR, COLUMN_LINEPATTERN, COLUMN_LINETHICKNESS},
			new String[]{"color", "pattern", "thickness"},
			model, obs);
		return true;
	}

	private static boolean continuePoly(Document doc, Element elem, DataModel model, int obs) {
		if (elem == null)
			return false;
		Element drawElem = doc.createElement("Draw");
		if (!setPosAttr(drawElem, model, obs, COLUMN_X1, COLUMN_XC1, COLUMN_X1SPACE, "x"))
			return false;
		if (!setPosAttr(drawElem, model, obs, COLUMN_Y1, COLUMN_YC1, COLUMN_Y1SPACE, "y"))
			return false;
		// now the optional items
		setStrAttr(drawElem, model, obs, COLUMN_X1SPACE, "xSpace" );
		setStrAttr(drawElem, model, obs, COLUMN_Y1SPACE, "ySpace" );
		setStrAttr(drawElem, model, obs, COLUMN_DRAWSPACE, "drawSpace" );
		elem.appendChild(drawElem);
		return true;
	}
}
