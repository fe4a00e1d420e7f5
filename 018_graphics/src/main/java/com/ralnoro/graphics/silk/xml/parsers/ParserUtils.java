/*
 * Static helpers shared by the SILK chart parsers that move a chart object's roles, data link and
 * user-set properties between the object and DOM elements. Writing goes through toXML, which emits
 * a named element, adds a data attribute and Role children when the context enables role
 * scripting, and then adds one attribute per user-set property. Reading goes through parseElement,
 * which first calls parseData to attach a data source and where clause, then assigns roles,
 * converts and sets properties, and applies the changes. The context hashtable is the shared
 * state, holding a chart counter, the scripting flag, named data objects and an overlay flag.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.CustomTipInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.xml.GraphParserUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Utility methods for SILK parsers
 *
 *
 */
public class ParserUtils extends GraphParserUtils {

	/**
	 * Hands out Chart0, Chart1 and so on by keeping a counter under CHART_COUNT in the context.
	 * The first call stores 1 and returns Chart0; a later call that finds 1 returns Chart1 and
	 * stores 2. Without a context every call returns Chart0, because there is nowhere to keep the
	 * count.
	 */
	public static String getUniqueChartName(Hashtable context) {
		if (context == null)
			return "Chart0";
		Integer i = (Integer) context.get("CHART_COUNT");
		if (i == null) {
			context.put("CHART_COUNT", new Integer(1));
			return "Chart0";
		} else {
			String rc = "Chart" + i.intValue();
			context.put("CHART_COUNT", new Integer(i.intValue() + 1));
			return rc;
		}
	};

	/**
	 * Converts an object to xml using the parser info.
	 * 
	 * @param elementName
	 *            the name of the xml element
	 * @param context
	 *            hashtable of information about the current xml document
	 * @param obj
	 *            the object to convert
	 * @param info
	 *            parser info
	 */
	public static Element toXML(String elementName, Hashtable context,
			Object obj, SILKElementInfoInterface info) {

		// A missing name, info or object gives null instead of an element; a null context is still
		// passed on to newElement.
		if (elementName == null || info == null || obj == null)
			return null;
		Element rc = newElement(context, elementName);
		boolean scriptRoles = false;
		// Roles and the data name are written only when SCRIPT_ROLES holds Boolean true; a value
		// of any other type leaves them out.
		if (context != null && context.get("SCRIPT_ROLES") != null) {
			if (context.get("SCRIPT_ROLES") instanceof Boolean)
				scriptRoles = ((Boolean) context.get("SCRIPT_ROLES"))
						.booleanValue();
		}

		Object id = null;
		// Only components carry an id, and it becomes the name attribute.
		if (obj instanceof BaseComponentInterface)
			id = ((BaseComponentInterface) obj).getId();
		if (id != null)
			rc.setAttribute("name", id.toString());

		if (scriptRoles && obj instanceof RoleInterface) {
			Roles ri = Roles.getInstance(null);
			RoleInterface ch = (RoleInterface) obj;
			String[] roles = info.getRoleAttributeNames();
			String dataName = null;
			Object source = ch.getDataSource();

			dataName = getNameForDataObject(source, context);
			if (dataName != null)
				rc.setAttribute("data", dataName);

			// set roles
			Vector processedRoles = new Vector();
			// Several role attribute names can map to the same role object, so processedRoles lets
			// each role object produce at most one Role child. A role with neither variables nor a
			// sort order produces no child.
			for (int i = 0; i < roles.length; i++) {
				Object roleObject = info.getRole(roles[i]);
				if (processedRoles.contains(roleObject) == false
						&& roleObject != null) {
					processedRoles.addElement(roleObject);
					Object role = ch.getAllVariables(roleObject);
					Object so = ch.getSortOrder(roleObject);
					if (role == null && so == null)
						continue;
					Element rElement = newElement(context, "Role");
					rElement.setAttribute("type", ri.getRoleUSName((info
							.getRoleKey(roles[i]))));
					rElement.setAttribute("discrete", ch.isDiscrete(roleObject)
							+ "");
					// Numeric sort orders map to names: -2 is None, -1 Descending, -3 Custom, 1
					// Ascending, and anything else Data. A non-numeric value is written as its
					// string. Custom, whether it comes from -3 or from text in any case, is not
					// written as a sortOrder attribute.
					if (so != null) {
						String sortOrder = "Data";
						if (so instanceof Number) {
							int sort = ((Number) so).intValue();
							switch (sort) {
							case -2:
								sortOrder = "None";
								break;
							case -1:
								sortOrder = "Descending";
								break;
							case -3:
								sortOrder = "Custom";
								break;
							case 1:
								sortOrder = "Ascending";
								break;
							default:
								sortOrder = "Data";
								break;
							}
						} else
							sortOrder = so.toString();
						if (sortOrder.equalsIgnoreCase("Custom") == false)
							rElement.setAttribute("sortOrder", sortOrder);
					}
					// Joins the string forms of the role's variables with commas, so two variables
					// a and b give variable="a,b". An empty or blank result writes no variable
					// attribute.
					String vars = "";
					Enumeration e = Extract.elements(role);
					while (e.hasMoreElements()) {
						vars += getString(e.nextElement());
						if (e.hasMoreElements())
							vars += ",";
					}
					if (vars != null && vars.trim().length() > 0)
						rElement.setAttribute("variable", vars);
					rc.appendChild(rElement);
				}
			}
		}

		// Only properties the user has set and whose value is non-null become attributes, so
		// default values are not written out.
		if (obj instanceof PropertyInterface) {
			PropertyInterface pi = (PropertyInterface) obj;
			// set values for all attributes and set values based on the
			// components.
			String[] properties = info.getAttributeNames();
			for (int i = 0; i < properties.length; i++)
				if (pi.hasUserSetValue(info.getPropertyIndex(properties[i]))) {
					Object prop = pi.getPropertyValue(info
							.getPropertyIndex(properties[i]));
					if (prop != null) {
						rc.setAttribute(properties[i], getString(prop));
					}
				}
		}

		return rc;

	}

	/**
	 * Sets the data source and the where clause of the info's target from the
	 * data named in the element.
	 * 
	 */
	public static void parseData(Hashtable context, Element element,
			SILKElementInfoInterface info) {
		if (context == null || element == null || info == null)
			return;

		Object xmlTarget = info.getXmlTarget();
		String[] roles = info.getRoleAttributeNames();

		// Looks for the data name first in role attributes whose value has a dot or hash after its
		// first character, handing such a value to getDataID. When a role's plain attribute is
		// empty and the role allows several variables, the numbered attributes role1, role2 and so
		// on, up to the role's maximum, are checked instead. The outer loop stops at the first
		// name found.
		if (roles != null && xmlTarget instanceof SourceInterface) {
			String dataName = null;
			// Tries to figure out what data is part of the chart from
			// the roles defined
			for (int i = 0; i < roles.length && dataName == null; i++) {
				String r = element.getAttribute(roles[i]);
				if (r != null && r.length() > 0) {
					if (r.indexOf(".") > 0 || r.indexOf("#") > 0)
						dataName = getDataID(r);
				} else {
					if (xmlTarget instanceof RoleInterface) {
						Object roleObj = info.getRole(roles[i]);
						int max = ((RoleInterface) xmlTarget)
								.getMaxAllowed(roleObj);
						int count = 1;
						if (max > 1) {
							r = element.getAttribute(roles[i] + count);
							while (r != null && count <= max) {
								if (r.indexOf('.') > 0 || r.indexOf('#') > 0) {
									dataName = getDataID(r);
									// Moving count past max ends the numbered scan as soon as a
									// data name is found.
									count = max + 1;
								}
								count++;
								r = element.getAttribute(roles[i] + count);
							}
						}
					}
				}
			}
			// Without a qualified role reference, the data attribute names the data. The named
			// object is looked up in the context and set only if the target has no source yet. The
			// where attribute is applied only when that lookup succeeds.
			if (dataName == null)
				dataName = element.getAttribute("data");
			if (dataName != null && dataName.trim().length() > 0
					&& getDataFromContext(context, dataName) != null) {
				if (((SourceInterface) xmlTarget).getDataSource() == null)
					((SourceInterface) xmlTarget)
							.setDataSource(getDataFromContext(context,
									dataName));
				if (xmlTarget instanceof ComponentInterface
						&& element.hasAttribute("where")) {
					String where = convertValidXMLString(element
							.getAttribute("where"));
					((ComponentInterface) xmlTarget)
							.applyWhereClause(where, true);
				}
			}
		}
	};

	/**
	 * Parses the role and property Attributes of an object using the info
	 * passed.
	 * 
	 */
	public static void parseElement(Hashtable context, Element element,
			SILKElementInfoInterface info) {
		if (context == null || element == null || info == null)
			return;
		Object xmlTarget = info.getXmlTarget();
		String[] roles = info.getRoleAttributeNames();

		// parseData runs first, so any data source is attached before the roles and properties
		// below are set.
		parseData(context, element, info);

		// set roles for the chart
		if (roles != null && xmlTarget instanceof RoleInterface) {
			RoleInterface chart = (RoleInterface) xmlTarget;
			for (int i = 0; i < roles.length; i++) {
				Object roleObj = info.getRole(roles[i]);
				if (roleObj != null) {
					int numAllowed = chart.getMaxAllowed(roleObj);
					String varName = getVariableID(element
							.getAttribute(roles[i]));
					// A single-variable role with an empty attribute is skipped. For a
					// multi-variable role, the plain attribute sets the role, and role1, role2 and
					// so on are added until the first empty one. For example, role1 and role3
					// without role2 add only role1.
					if (numAllowed == 1
							&& (varName == null || varName.trim().length() == 0))
						continue;
					if (varName != null && varName.length() > 0)
						chart.setRole(varName, roleObj);
					if (numAllowed > 1) {
						int index = 1;
						boolean done = false;
						while (done == false) {
							varName = getVariableID(element
									.getAttribute(roles[i] + index));
							if (varName != null && varName.trim().length() != 0)
								chart.addRole(varName, roleObj);
							else
								done = true;
							index++;
						}
					}
				}
			}
		}

		// set the properties for the chart
		if (xmlTarget instanceof PropertyInterface) {
			PropertyInterface chart = (PropertyInterface) xmlTarget;
			String[] attrs = info.getAttributeNames();
			// A null attribute list returns at once, skipping both applyPropertyChanges and the
			// wrapping step at the end.
			if (attrs == null)
				return;
			for (int i = 0; i < attrs.length; i++) {
				String value = element.getAttribute(attrs[i]);
				if (value != null && value.trim().length() != 0) {
					value = convertValidXMLString(value);
					int index = info.getPropertyIndex(attrs[i]);
					Object valids = info.getValidValues(attrs[i]);
					// Each non-blank value is converted with convertValidXMLString and then
					// checked against the attribute's valid values. A null result leaves that
					// property unchanged.
					Object obj = validateAndConvert(valids, value, context);
					if (obj != null && value != null)
						chart.setPropertyValue(index, obj);
				}
			}
			// Runs once after all values are set, even when no attribute matched.
			chart.applyPropertyChanges();
		}

		// Unless the context marks an overlay as active, a BaseElement target is wrapped in a
		// BaseElementComponent and installed as the reader's instance.
		if ((context.get("OVERLAY_ACTIVE") == null || Boolean.FALSE
				.equals(context.get("OVERLAY_ACTIVE")))
				&& xmlTarget instanceof BaseElement
				&& info instanceof SILKElementInfoReader) {
			((SILKElementInfoReader) info)
					.setInstance(new BaseElementComponent(
							(BaseElement) xmlTarget));
		}

	}

	/**
	 * Applies label, ticks and gridDisplay only when they are present and non-empty. For example,
	 * ticks="0,50,100" passes three Double values to setAxis, with the other arguments null, 0 or
	 * false.
	 */
	public static void parseAxisOpts(AxisInterface axis, Element element) {
		if (axis == null || element == null)
			return;

		String label = element.getAttribute("label");
		if (label != null && label.length() > 0)
			axis.setLabel(label);
		String ticks = element.getAttribute("ticks");
		if (ticks != null && ticks.length() > 0) {
			String[] strs = parseStringArray(ticks, ",");
			Double[] vals = new Double[strs.length];
			for (int i = 0; i < vals.length; i++)
				vals[i] = new Double(getDoubleValue(strs[i]));
			axis.setAxis(null, null, 0, 0, vals, new Boolean(false),
					new Boolean(false));
		}
		if (element.hasAttribute("gridDisplay")) {
			boolean gridOn = getBooleanValue(element.getAttribute("gridDisplay"));
			axis.getGridLines().setVisible(gridOn);
		}
	};

	/**
	 * color is stored as fillColor and transparency keeps its name; attributes that are absent
	 * leave the style untouched.
	 */
	public static void parseFillAttrs(Element fillAttrs,
			StyleElement styleElement) {
		if (fillAttrs == null || styleElement == null)
			return;

		if (fillAttrs.hasAttribute("color")) {
			styleElement.setAttribute("fillColor",
					fillAttrs.getAttribute("color"));
		}
		if (fillAttrs.hasAttribute("transparency")) {
			styleElement.setAttribute("transparency",
					fillAttrs.getAttribute("transparency"));
		}
	};

	/**
	 * pattern becomes lineStyle, color becomes lineColor and thickness becomes lineThickness, each
	 * only when present.
	 */
	public static void parseLineAttrs(Element lineAttrs, StyleElement styleElement) {
		if (lineAttrs == null || styleElement == null)
			return;

		if (lineAttrs.hasAttribute("pattern")) {
			styleElement.setAttribute("lineStyle",
					lineAttrs.getAttribute("pattern"));
		}
		if (lineAttrs.hasAttribute("color")) {
			styleElement.setAttribute("lineColor",
					lineAttrs.getAttribute("color"));
		}
		if (lineAttrs.hasAttribute("thickness")) {
			styleElement.setAttribute("lineThickness",
					lineAttrs.getAttribute("thickness"));
		}

	};

	/**
	 * color, symbol and size become markerColor, markerSymbol and markerSize, each only when
	 * present.
	 */
	public static void parseMarkerAttrs(Element markerAttrs,
			StyleElement styleElement) {
		if (markerAttrs == null || styleElement == null)
			return;

		if (markerAttrs.hasAttribute("color")) {
			styleElement.setAttribute("markerColor",
					markerAttrs.getAttribute("color"));
		}
		if (markerAttrs.hasAttribute("symbol")) {
			styleElement.setAttribute("markerSymbol",
					markerAttrs.getAttribute("symbol"));
		}
		if (markerAttrs.hasAttribute("size")) {
			styleElement.setAttribute("markerSize",
					markerAttrs.getAttribute("size"));
		}
	}

	/**
	 * Walks Role children by 1-based position until getChildWithTagName returns null. Each named
	 * child registers its upper-cased name with the RoleManager, passing 1, and binds the variable
	 * taken from the element text to that name. Unnamed children are skipped but still advance the
	 * index.
	 */
	public static void parseUserDefinedRoles(Element element,
			RoleInterface plot, RoleManager rm) {
		Element role = null;
		int i = 1;
		while ((role = getChildWithTagName("Role", element, i)) != null) {
			if (!role.hasAttribute("name")) {
				i++;
				continue;
			}
			String name = role.getAttribute("name").toUpperCase();
			rm.newRole(name, 1);
			plot.setRole(getVariableID(role.getTextContent()), name);
			i++;
		}
	};

	/**
	 * Stores the text of each named TipFormat child under its upper-cased name, so name="x" sets
	 * the format for X. Children without a name are skipped.
	 */
	public static void parseTipFormats(Element element,
			CustomTipInterface cti) {
		Element tipFormat = null;
		int i = 1;
		while ((tipFormat = getChildWithTagName("TipFormat", element, i)) != null) {
			if (!tipFormat.hasAttribute("name")) {
				i++;
				continue;
			}
			String name = tipFormat.getAttribute("name");
			cti.setTipFormat(name.toUpperCase(), tipFormat.getTextContent());
			i++;
		}
	};

	/**
	 * Works like parseTipFormats, but for TipLabel children, storing each text as the label for
	 * the upper-cased name.
	 */
	public static void parseTipLabels(Element element, CustomTipInterface cti) {

		Element tipLabel = null;
		int i = 1;
		while ((tipLabel = getChildWithTagName("TipLabel", element, i)) != null) {
			if (!tipLabel.hasAttribute("name")) {
				i++;
				continue;
			}
			String name = tipLabel.getAttribute("name").toUpperCase();
			cti.setTipLabel(name, tipLabel.getTextContent());
			i++;
		}

	};

	/**
	 * Splits the tip attribute on whitespace and adds each upper-cased token as a tip display
	 * role, so tip="x y" adds X and then Y. A missing or empty tip adds nothing.
	 */
	public static void parseCustomTip(Element element, CustomTipInterface cti) {
		if (!element.hasAttribute("tip"))
			return;
		String tip = element.getAttribute("tip");
		if (tip == null || tip.length() == 0)
			return;
		StringTokenizer st = new StringTokenizer(tip);
		while (st.hasMoreTokens()) {
			String token = st.nextToken().toUpperCase();
			cti.addTipDisplayRole(token);
		}
	};

}
