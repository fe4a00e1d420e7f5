/*
 * Maps an FSTreeComponent to and from an FSTree element: its node and link data sources, the
 * variables bound to each node and link role, and a reconciliation line. Loading looks up data
 * sets in context under key 0 for nodes and key 1 for links, binds role variables through setRole,
 * and then sets the reconciliation line. That line comes either from a numeric level or from a
 * node list in a ReconciliationLine child. Saving reverses this, writing data-set names, role
 * variables and the node list.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.FSTreeComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Roles;

import java.util.Collection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

public class FSTreeParser extends ChartParser {

	private FSTreeComponent fstree = null;

	public FSTreeParser() {
		this(new FSTreeComponent());
	}

	public FSTreeParser(FSTreeComponent instance) {
		this.fstree = instance;
	}

	protected void loadFromStatgraph(Hashtable context, Element element) {

		// data source key 0 holds the node data, key 1 the link data
		String nodeData = element.getAttribute("nodeData");
		// Without nodeData, the nid attribute also names the data set, since the same value goes
		// to getDataID here and to getVariableID in setRole. If both attributes are empty, the
		// node source is not set.
		if (nodeData == null || nodeData.length() == 0) {
			String nid = element.getAttribute("nid");
			if (nid != null && nid.length() != 0) {
			 	this.fstree.setDataSource(ParserUtils.getDataFromContext(context, ParserUtils.getDataID(nid)), new Integer(0));
			}
		} else {
		 	this.fstree.setDataSource(ParserUtils.getDataFromContext(context, ParserUtils.getDataID(nodeData)), new Integer(0));
		}

		setRole(this.fstree, element, "nid", RoleInterface.ROLE_NODE_ID);
		setRole(this.fstree, element, "nlabel", RoleInterface.ROLE_NODE_LABEL);
		setRole(this.fstree, element, "ntip", RoleInterface.ROLE_NODE_TIP);
		setRole(this.fstree, element, "ncolor", RoleInterface.ROLE_NODE_COLOR);
		setRole(this.fstree, element, "nurl", RoleInterface.ROLE_NODE_URL);

		String linkData = element.getAttribute("linkData");
		// Links follow the same rule, with lid as the fallback.
		if (linkData == null || linkData.length() == 0) {
			String lid = element.getAttribute("lid");
			if (lid != null && lid.length() != 0) {
			 	this.fstree.setDataSource(ParserUtils.getDataFromContext(context, ParserUtils.getDataID(lid)), new Integer(1));
			}
		} else {
		 	this.fstree.setDataSource(ParserUtils.getDataFromContext(context, ParserUtils.getDataID(linkData)), new Integer(1));
		}

		setRole(this.fstree, element, "lid", RoleInterface.ROLE_LINK_ID);
		setRole(this.fstree, element, "lfrom", RoleInterface.ROLE_LINK_FROM);
		setRole(this.fstree, element, "lto", RoleInterface.ROLE_LINK_TO);
		setRole(this.fstree, element, "ltip", RoleInterface.ROLE_LINK_TIP);

		String reconLevel = element.getAttribute("reconciliationLevel");
		// A level of -1 means no usable level, so an empty, non-numeric or negative value falls
		// through to the ReconciliationLine child. For example, "3" sets level 3, while "x" or
		// "-2" reads the node list instead.
		int level = -1;

		if (reconLevel != null && reconLevel.length() > 0) {
			try {
				level = Integer.parseInt(reconLevel);
			} catch (NumberFormatException nfe) {}
		}

		if (level >= 0) {
			this.fstree.setReconciliationLine(level);
		} else {
			Element rline = null;

			if ((rline = ParserUtils.getChildWithTagName("ReconciliationLine", element, 1)) != null) {
				parseReconciliationLine(rline);
			}
		}
	}

	/**
	 *	Parses the ReconciliationLine element and sets the reconciliation
	 *	line nodes in the FSTreeComponent.
	 *	@param reconLine The element to parse.
	 */
	private void parseReconciliationLine(Element reconLine) {
		if (this.fstree == null || reconLine == null) {
			return;
		}

		String nodeList = reconLine.getAttribute("nodeList");
		if (nodeList != null && nodeList.length() > 0) {
			// Tokens are split on commas and trimmed, and runs of commas yield no empty tokens, so
			// "a, b,,c" gives a, b, c.
			StringTokenizer st = new StringTokenizer(nodeList, ","); 

			if (st != null) {
				Vector nodes = new Vector();

				while (st.hasMoreTokens()) {
					nodes.add(st.nextToken().trim());
				}

				this.fstree.setReconciliationLine(nodes);
			}
		}
	}

	/**
	 * Returns false without touching the component when any argument is null, the attribute is
	 * empty, or no variable ID comes from it; otherwise it returns the component's own result.
	 */
	protected static boolean setRole(FSTreeComponent fstree,
									 Element context,
									 String contextKey,
									 Object role) {
		if (fstree != null && context != null && contextKey != null && role != null) {
			if (context.getAttribute(contextKey).length() == 0) {
				return false;
			}

			Object id = ParserUtils.getVariableID(context.getAttribute(contextKey));

			if (id == null) {
				return false;
			}

			return fstree.setRole(id, role);
		}

		return false;
	}


	protected void loadFromODS(Hashtable context, Element element) {

	}

	protected Element getODSXML(Hashtable context, Object object) {
		return null;
	}

	/**
	 * Writes the passed component if it is an FSTreeComponent, else this parser's own, and returns
	 * null only when neither exists.
	 */
	protected Element getStatgraphXML(Hashtable context, Object object) {

		FSTreeComponent fst = this.fstree;
		if (object instanceof FSTreeComponent) {
			fst = (FSTreeComponent)object;
		}

		if (fst == null) {
			return null;
		}

		Element rc = ParserUtils.newElement(context, "FSTree");

		Object ndata = fst.getDataSource(new Integer(0));
		if (ndata != null) {
			rc.setAttribute("nodeData", ParserUtils.getNameForDataObject(ndata, context));
		}

		Object ldata = fst.getDataSource(new Integer(1));
		if (ldata != null) {
			rc.setAttribute("linkData", ParserUtils.getNameForDataObject(ldata, context));
		}

		// Roles here are fetched by name from Roles, while loading uses the RoleInterface
		// constants.
		Roles roles = Roles.getInstance(null);
	
		getVariable(fst, rc, "nid", roles.getRoleObject("ROLE_NODE_ID"));
		getVariable(fst, rc, "ncolor", roles.getRoleObject("ROLE_NODE_COLOR"));
		getVariable(fst, rc, "nlabel", roles.getRoleObject("ROLE_NODE_LABEL"));
		getVariable(fst, rc, "ntip", roles.getRoleObject("ROLE_NODE_TIP"));
		getVariable(fst, rc, "nurl", roles.getRoleObject("ROLE_NODE_URL"));

		getVariable(fst, rc, "lid", roles.getRoleObject("ROLE_LINK_ID"));
		getVariable(fst, rc, "lfrom", roles.getRoleObject("ROLE_LINK_FROM"));
		getVariable(fst, rc, "lto", roles.getRoleObject("ROLE_LINK_TO"));
		getVariable(fst, rc, "ltip", roles.getRoleObject("ROLE_LINK_TIP"));

		Collection reconLine = fst.getReconciliationLine();

		if (reconLine != null && reconLine.size() > 0) {
			Object[] reconNodes = reconLine.toArray();
		
			if (reconNodes != null && reconNodes.length > 0) {
				Element reconLineList = ParserUtils.newElement(context, "ReconciliationLine");
				StringBuffer sb = new StringBuffer();

				// The separator is chosen by position, so [a, b, c] becomes "a,b,c"; null entries
				// add nothing.
				for (int i = 0; i < reconNodes.length; ++i) {
					String separator = i < (reconNodes.length - 1) ? "," : "";

					if (reconNodes[i] != null) {
						sb.append(reconNodes[i] + separator);
					}
				}

				reconLineList.setAttribute("nodeList", sb.toString());
				rc.appendChild(reconLineList);
			}
		}

		return rc;
	}

	/**
	 * Writes an attribute only for a non-empty String variable; other types and absent variables
	 * are skipped.
	 */
	private void getVariable(FSTreeComponent fst, Element element, String roleName, Object role) {
		if (fst != null && element != null && role != null && roleName != null) {
			Object var = fst.getVariable(role);
	
			if (var instanceof String && var.toString().length() > 0) {
				element.setAttribute(roleName, var.toString());
			}
		}
	}
	
	public Object getObject() {
		return this.fstree;
	}
	/**
	 * Only an FSTreeComponent replaces fstree; otherwise the current one is kept and false is
	 * returned.
	 */
	public boolean setObject(Object instance) {
		if (instance != null && instance instanceof FSTreeComponent) {
			this.fstree = (FSTreeComponent)instance;
			return true;
		} else {
			return false;
		}
	}
}
