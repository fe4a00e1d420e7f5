/*
 * Builds a DendrogramOverlay from a dendrogram element by mapping the node ID, parent ID and
 * height columns into a RoleColumnMap, reading the orientation, tree type, line, cut and selection
 * options, and then wrapping the data and the map in a CRD that becomes the overlay's model. The
 * two-argument load reuses an overlay already bound to the element, or creates one, and turns a
 * false result from the three-argument load into null. That load fails when a required variable
 * fails its check, or when the finished tree has duplicate node IDs or more than one root; in
 * those last two cases the overlay is also removed from the graph's named graphs. getVariableTypes
 * separately works out the axis types and rejects a character height column.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DendrogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.text.Message;

import org.w3c.dom.Element;

/**
 * The parser for the dendrogram element.
 */
public class DendrogramParser {
	public static final String RB_KEY = "DendrogramParser.";

	public static DendrogramOverlay load(final StatGraph m, final Element elem) {
		DendrogramOverlay obj = (DendrogramOverlay) m
				.getObjectFromElement(elem);
		if (obj == null)
			obj = new DendrogramOverlay();
		// Callers must handle null, because any failure in the three-argument load discards the
		// overlay.
		return load(m, obj, elem) ? obj : null;
	}

	public static boolean load(final StatGraph m,
			final DendrogramOverlay dendrogram, final Element elem) {

		m.addSupportedGraph();

		RoleColumnMap map = new RoleColumnMap();
		DataModel data = parseRequiredVariables(dendrogram, m, elem, map);
		// A null here means a required variable failed checkVariable, so none of the options below
		// are applied.
		if (data == null)
			return false;

		if (m.isCASData())
			dendrogram.setSortNodeIDs(true);

		String cstr;
		// The clusters role is optional and is mapped only when the attribute is present.
		if (elem.hasAttribute("clusters")) {
			cstr = elem.getAttribute("clusters");
			String varName = StatGraph.getVarID(cstr);
			int varCol = data.getColumn(varName);
			map.map(Roles.NUMCLUSTERS, varCol);
			dendrogram.addRole("NUMCLUSTERS",
					data.getColumnLabel(varCol));
		}

		cstr = elem.getAttribute("primary");
		dendrogram.setPrimary(cstr.equalsIgnoreCase("true"));
		// parse graph options
		LayoutOverlayParser.parseGraphOpts(m, elem, dendrogram);

		cstr = elem.getAttribute("orient");
		if ("HORIZONTAL".equalsIgnoreCase(cstr)) {
			// Only a case-insensitive HORIZONTAL changes the orientation; any other value, or no
			// attribute at all, leaves the overlay's current setting.
			dendrogram.setOrientation(1);
		}

		cstr = elem.getAttribute("treeType");
		if ("TRIANGULAR".equalsIgnoreCase(cstr)) {
			dendrogram.setConnectType(2);
		}

		/* parse line attributes */
		LineAttrs lineAttrs = dendrogram.getLineAttrs();
		parseLineAttrs(m, elem, dendrogram, "lineAttrs",
				"LineAttrs", "GraphDataStyleDefault", lineAttrs);

		// parse cut option
		Element cutOptsElem;
		cstr = elem.getAttribute("cut");
		// Cut settings are read only when cut is "true" and a CutOpts child exists. The type must
		// match the attribute it names, for example type nClusters with nClusters="4" gives
		// setCutClusters(4). When they don't match, no cut value is set, but the cut line
		// attributes are still parsed. A non-numeric value throws NumberFormatException.
		if ("true".equalsIgnoreCase(cstr)) {
			cutOptsElem = StatGraph.getOptionAttrsElement(elem,
					"CutOpts");
			if (cutOptsElem != null) {
				cstr = cutOptsElem.getAttribute("type");
				if ("nClusters"
						.equalsIgnoreCase(cstr)
						&& cutOptsElem.hasAttribute("nClusters")) {
					cstr = cutOptsElem.getAttribute("nClusters");
					dendrogram.setCutClusters(Integer.parseInt(cstr));
				} else if ("cutHeight"
						.equalsIgnoreCase(cstr)
						&& cutOptsElem.hasAttribute("cutHeight")) {
					cstr = cutOptsElem.getAttribute("cutHeight");
					dendrogram.setCutHeight(Double.parseDouble(cstr));
				}

				// parse cut line attributes
				lineAttrs = dendrogram.getCutLineAttrs();
				parseLineAttrs(m, cutOptsElem, dendrogram,
						"outlineAttrs", "OutlineAttrs",
						"CutLine", lineAttrs);
			}
		}

		LayoutOverlayParser.parseRoleTipStuff(elem, data, map, dendrogram);
		
		// The CRD is built and passed to parseWhere before setModel, so any where filtering is
		// already attached when the overlay receives its model.
		CRD crd = new CRD();
		crd.setSrcModel(data);
		crd.setSrcMap(map);
		LayoutOverlayParser.parseWhere(m, crd, dendrogram);

		cstr = elem.getAttribute("dataSelectable");
		if (cstr.equalsIgnoreCase("true")) {
			dendrogram.setDataSelectable(true);
		}

		dendrogram.setModel(crd);

		// Remove dendrogram from data tree if there are duplicate nodeID values
		if (!dendrogram.areNodeIdsUnique()) {
			// The overlay is removed from the graph before returning false, so an invalid tree is
			// never left registered; the warning names the node ID variable.
			m.removeNamedGraph(dendrogram);
			Message name = new Message(RB.getStringResource(RB_KEY,
					"NonUniqueIdVar.fmt.txt"));
			String varNodeID = elem.getAttribute("nodeID");
			varNodeID = StatGraph.getVarID(varNodeID);
			StatGraph.printWarning(name.toString("NODEID", varNodeID), false);
			return false;
		}
		if (!dendrogram.isSingleRootedTree()) {
			m.removeNamedGraph(dendrogram);
			String varNodeID = elem.getAttribute("nodeID");
			varNodeID = StatGraph.getVarID(varNodeID);
			StatGraph.printWarning(RB.getStringResource(RB_KEY,
					"MultipleRootsFound.txt"), false);
			return false;
		}
		return true;
	}

	private static DataModel parseRequiredVariables(
			DendrogramOverlay dendrogram, StatGraph m, Element elem,
			RoleColumnMap map) {
		String nodeIDCol = elem.getAttribute("nodeID");
		String nodeIDDataName = StatGraph.getDataName(nodeIDCol);
		String nodeIDVar = StatGraph.getVarID(nodeIDCol);

		String parentIDAttr = elem.getAttribute("parentID");
		String parentIDVar = StatGraph.getVarID(parentIDAttr);

		String heightAttr = elem.getAttribute("clusterHeight");
		String heightVar = StatGraph.getVarID(heightAttr);

		// The dataset comes only from the nodeID attribute, so the parent and height variables are
		// looked up in that same dataset, even if their attributes name another one.
		DataModel data = m.getData(nodeIDDataName);
		int nodeIDNum = data.getColumn(nodeIDVar);
		int parentIDNum = data.getColumn(parentIDVar);
		int heightNum = data.getColumn(heightVar);
		if (!StatGraph.checkVariable("nodeID", data.getColumnLabel(nodeIDNum),
				null, 1, true))
			return null;
		if (!StatGraph.checkVariable("parentID",
				data.getColumnLabel(parentIDNum), null,
				1, true))
			return null;
		// Only height is required to be Double; nodeID and parentID pass null for the class.
		if (!StatGraph.checkVariable("height",
				data.getColumnLabel(heightNum), Double.class,
				1, true))
			return null;
		
		map.map(Roles.NODEID, nodeIDNum);
		map.map(Roles.PARENTID, parentIDNum);
		map.map(Roles.HEIGHT, heightNum);

		dendrogram.addRole("NODEID",
				data.getColumnLabel(nodeIDNum));
		dendrogram.addRole("PARENTID",
				data.getColumnLabel(parentIDNum));
		dendrogram.addRole("HEIGHT",
				data.getColumnLabel(heightNum));

		return data;
	}

	// returns the column types for the x,y,z axes for this
	// overlay -- if this returns null, the variables have
	// bad types
	protected static int[] getVariableTypes(final StatGraph m,
			final Element elem) {
		// Indexes 0, 1 and 2 hold the axis types for x, y and z.
		int[] types = new int[3];

		// get height variable info
		String heightAttr = elem.getAttribute("height");
		String nodeIDDataName = StatGraph.getDataName(heightAttr);
		DataModel data = m.getData(nodeIDDataName);

		// check the height variable type... dendrogram does not support
		// character height variables
		String heightVar = StatGraph.getVarID(heightAttr);
		// An empty height variable skips the character check and counts as valid.
		if (heightVar.length() > 0) {
			int heightNum = data.getColumn(heightVar);
			ColumnMetadata dataType = (ColumnMetadata) data
					.getColumnLabel(heightNum);
			if (dataType.getType() == ColumnMetadata.CHARACTER) {
				return null;
			}
		}

		// now set the variable type for this axis
		String orient = elem.getAttribute("orient");
		// Horizontal puts the linear axis on x and the discrete axis on y; every other value swaps
		// them. z is always linear.
		if (orient.equalsIgnoreCase("Horizontal")) {
			types[0] = LayoutOverlayParser.LINEAR_AXIS;
			types[1] = LayoutOverlayParser.DISCRETE_AXIS;
		} else {
			types[0] = LayoutOverlayParser.DISCRETE_AXIS;
			types[1] = LayoutOverlayParser.LINEAR_AXIS;
		}
		types[2] = LayoutOverlayParser.LINEAR_AXIS;
		return types;
	}

	private static LineAttrs parseLineAttrs(final StatGraph m,
			final Element elem, final Overlay o, final String attr,
			final String optionTag, final String graphDataStyleDefaultTag,
			LineAttrs lineAttrs) {

		String str;
		if (lineAttrs == null) {
			lineAttrs = new LineAttrs();
		}

		// set default line attributes
		str = elem.getAttribute(attr);
		// Defaults from the attribute and the style tag are applied first, then the option element
		// overrides them, and the data transparency is applied last so that it affects whichever
		// color ends up set.
		GraphStyle.setDefaultLineStyle(m, str, lineAttrs,
				graphDataStyleDefaultTag);
		Element le = StatGraph.getOptionAttrsElement(elem, optionTag);
		if (le != null) {
			StatGraph.parseLineAttrs(m, le, lineAttrs);
		}

		lineAttrs.setColor(o.applyDataTransparency(lineAttrs.getColor()));

		return lineAttrs;
	}
}
