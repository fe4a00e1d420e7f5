/*
 * Moves a DecisionTree's settings between a DOM element and the tree held in dtree, the one field
 * every method shares. On load, loadFromStatgraph asks SILKXMLParser for the document version
 * stored in context. Newer documents go to load_version_S2DVR and those up to 9.2 go to
 * load_version_920. Both readers fill in the tree model, orientation, legend, depth, fit and zoom,
 * link style, node styles and link text, and they hand nested style elements to loadNodeStyle and
 * loadFlaggedNodeStyle. On save, getStatgraphXML builds a DecisionTree element from whatever tree
 * it is given, and setObject swaps the target tree for later loads.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TreeModelInterface;
import com.ralnoro.graphics.silk.xml.SILKXMLParser;
import com.ralnoro.graphics.util.ColorParse;

import java.util.Hashtable;

import org.w3c.dom.Element;

import com.ralnoro.graphics.silk.interfaces.DTreePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DecisionTreeInterface;
public class DecisionTreeParser extends ChartParser{

	/**
	 * Target of every load and the value getObject returns; the default constructor fills it with
	 * a new DecisionTree, and setObject may replace it.
	 */
	private DecisionTree dtree = null;
	
	public DecisionTreeParser() {
		this(new DecisionTree());
	}
	
	public DecisionTreeParser(DecisionTree tree) {
		this.dtree = tree;
	}

	/**
	 * A version above VERSION_9_2 selects the newer reader; 9.2 itself and anything older goes to
	 * the legacy reader.
	 */
	protected void loadFromStatgraph(Hashtable context, Element element) {
		double version = SILKXMLParser.getInstance().getCurrentVersion(context);
		if (version > SILKXMLParser.VERSION_9_2) {
			load_version_S2DVR(context, element);
			return;
		} else {
			// Legacy format, up to version 9.2
			load_version_920(context, element);
		}
	}
	
	/**
	 * Newer reader: several settings accept two attribute spellings, and the first spelling wins
	 * when both are present. Unlike the legacy reader it reads no LinkStyle child, so link colors
	 * keep whatever values the tree already had.
	 */
	protected void load_version_S2DVR(Hashtable context, Element element) {
		
        // The tree model comes from a TreeModel child if there is one, otherwise from attributes
        // on this element itself. With a child, the data source is then looked up in context under
        // the treeModel attribute; without one, it is whatever the TreeModelParser holds after
        // parsing.
        Element tm = ParserUtils.getChildWithTagName("TreeModel", element);

        if (tm != null) {
        	TreeModelParser tmp = new TreeModelParser();
            tmp.getFromXML(context, tm, dtree.getTreeModel());
            String treeModel = element.getAttribute("treeModel");
            if (treeModel != null)
                dtree.setDataSource(context.get(treeModel));
            
        } else {
        	// the tree model attributes are placed directly on this element
        	TreeModelParser tmp = new TreeModelParser();
            tmp.getFromXML(context, element, dtree.getTreeModel());

            dtree.setDataSource((TreeModelInterface) tmp.getObject());
        }
        
        
        // orient is checked before orientation, so orient="Horizontal" with orientation="Vertical"
        // gives HORIZONTAL. Matching is case-sensitive, and any other value leaves the tree's
        // orientation unchanged.
        String orientation = null;
        if (element.hasAttribute("orient")) {
        	orientation = element.getAttribute("orient");
        }        	
        else if (element.hasAttribute("orientation")) {
        	orientation = element.getAttribute("orientation");
        }
        
        if (orientation != null) {
        	if (orientation.equals("Vertical")) {
				dtree.setOrientation(DecisionTreeInterface.VERTICAL);
			} else if (orientation.equals("Horizontal")) {
				dtree.setOrientation(DecisionTreeInterface.HORIZONTAL);
			}
        }
        
        String legend = element.getAttribute("legendVisible");
		if (legend != null) {
			dtree.setLegendVisible(ParserUtils.getBooleanValue(legend));
		}
		
		String depth = element.getAttribute("displayDepth");
		dtree.setInitialDisplayDepth(ParserUtils.getIntValue(depth));

		// fitToRegion wins over fitToPageMode, and below, scale wins over zoom; for example
		// scale="150" with zoom="80" sets the zoom to 150.
		if(element.hasAttribute("fitToRegion"))
		{
			dtree.setFitToPageMode(ParserUtils.getBooleanValue(element.getAttribute("fitToRegion")));
		} 
		else if (element.hasAttribute("fitToPageMode"))
		{
			dtree.setFitToPageMode(ParserUtils.getBooleanValue(element.getAttribute("fitToPageMode")));
		}
		
		if(element.hasAttribute("scale"))
		{	
			dtree.setZoom(ParserUtils.getIntValue(element.getAttribute("scale")));
		}
		else if (element.hasAttribute("zoom"))
		{
			dtree.setZoom(ParserUtils.getIntValue(element.getAttribute("zoom")));
		}

		// Style names are compared ignoring case; values other than strait and triangle leave the
		// link style as it is.
		if (element.hasAttribute("linkStyle"))
        {
            String style = element.getAttribute("linkStyle");

            if (style.equalsIgnoreCase("strait"))
            {
                dtree.setLinkStyle( DecisionTreeInterface.LINK_STYLE_STRAIT );
            }
            else if (style.equalsIgnoreCase("triangle"))
            {
                dtree.setLinkStyle( DecisionTreeInterface.LINK_STYLE_TRIANGLE );
            }
         }

		// Both style loaders return at once when their child element is missing, so an absent
		// style element keeps the tree's current styles.
		loadNodeStyle(ParserUtils.getChildWithTagName("NodeStyle", element), context); 
		
		loadFlaggedNodeStyle(ParserUtils.getChildWithTagName("FlaggedNodeStyle", element), context);
		
		Element linkText = ParserUtils.getChildWithTagName("LinkText", element);

		if (linkText != null) {
			this.dtree.setLinkText(TextParser.parseTextElement(linkText));
		}
				
	}


	/**
	 * Legacy reader: one spelling per attribute, and the model is assigned with setTreeModel from
	 * the context entry named by treeModel. Link colors are read from a LinkStyle child.
	 */
	protected void load_version_920(Hashtable context, Element element) {
		
        Element tm = ParserUtils.getChildWithTagName("TreeModel", element);

        if (tm != null) {
        	TreeModelParser tmp = new TreeModelParser();
            tmp.getFromXML(context, tm, dtree.getTreeModel());
        }

        String treeModel = element.getAttribute("treeModel");

        if (treeModel != null)
            dtree.setTreeModel((TreeModelInterface) context.get(treeModel));

        String orientation = element.getAttribute("orientation");

        if (orientation != null) {
			if (orientation.equals("Vertical"))
				dtree.setOrientation(DecisionTreeInterface.VERTICAL);
			else if (orientation.equals("Horizontal"))
				dtree.setOrientation(DecisionTreeInterface.HORIZONTAL);
		}

        String legend = element.getAttribute("legendVisible");
		if(legend != null)
		{
			dtree.setLegendVisible(ParserUtils.getBooleanValue(legend));
		}
		
		String depth = element.getAttribute("displayDepth");
		dtree.setInitialDisplayDepth(ParserUtils.getIntValue(depth));

		if(element.hasAttribute("fitToPageMode"))
		{
        	dtree.setFitToPageMode( ParserUtils.getBooleanValue(element.getAttribute("fitToPageMode")) );
		}
			
		if(element.hasAttribute("zoom"))
			dtree.setZoom( ParserUtils.getIntValue(element.getAttribute("zoom")) );
			
		if (element.hasAttribute("linkStyle"))
        {
            String style = element.getAttribute("linkStyle");

            if (style.equalsIgnoreCase("strait"))
            {
                dtree.setLinkStyle( DecisionTreeInterface.LINK_STYLE_STRAIT );
            }
            else if (style.equalsIgnoreCase("triangle"))
            {
                dtree.setLinkStyle( DecisionTreeInterface.LINK_STYLE_TRIANGLE );
            }
        }

        Element linkElement = ParserUtils.getChildWithTagName("LinkStyle", element);

        // Ramp mode is chosen only when useColorRamp equals TRUE in any letter case; every other
        // value falls to the solid-color branch.
        if (linkElement != null)
        {
    		String useColorRamp = linkElement.getAttribute("useColorRamp");
    		if(useColorRamp != null && useColorRamp.equalsIgnoreCase("TRUE")) {
    			// The ColorRamp child is parsed with no target object and the parser's result is
    			// not kept. The ramp actually applied is the one found in context under
    			// colorMapper, and that lookup happens only after this parse.
    			Element e = ParserUtils.getChildWithTagName("ColorRamp", linkElement);
    			if(e != null) {
					
    				ColorRampParser parser = new ColorRampParser();
    				parser.getFromXML(context, e, null);
    			}
	            
	            String colorMapper = linkElement.getAttribute("colorMapper");
	            if (colorMapper != null && colorMapper.length() > 0) {
	                dtree.setLinkColorRamp((ColorInterface) context.get(colorMapper));
	            }
	            // links use the color ramp
	            dtree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_USE_COLOR_RAMP, true);
    		}
    		else {
    	        // The ramp flag is cleared only when a non-blank linkColor is present; a blank
    	        // value leaves both the solid color and the flag untouched.
    	        String linkBackgroundColor = linkElement.getAttribute("linkColor");
                if ((linkBackgroundColor != null) && (linkBackgroundColor.trim().length() > 0))
                {
                    dtree.setLinkSolidColor( ColorParse.getColorFromString(linkBackgroundColor));
                    dtree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_USE_COLOR_RAMP, false);
                }
    		}
    		
        }
        

        loadNodeStyle(ParserUtils.getChildWithTagName("NodeStyle", element), context); 
		loadFlaggedNodeStyle(ParserUtils.getChildWithTagName("FlaggedNodeStyle", element), context);


		Element linkText = ParserUtils.getChildWithTagName("LinkText", element);
		if(linkText != null)
		{
			dtree.setLinkText(TextParser.parseTextElement(linkText));
		}
				
        
	}
	
	
	/**
	 * Reads the flagged-node highlight: color and outline width apply only when non-empty, and a
	 * FlaggedNodeText child sets its text style.
	 */
	private void loadFlaggedNodeStyle(Element element, Hashtable context) {
		
		if (element == null) return;
		
		String color = element.getAttribute("color");
		if (color != null && color.length() > 0) {
			dtree.setFlaggedNodeColor(ColorParse.getColorFromString(color));
		}

		String outlineWidth = element.getAttribute("outlineWidth");
		if (outlineWidth != null && outlineWidth.length() > 0) {
			dtree.setFlaggedNodeOutlineWidth(ParserUtils.getIntValue(outlineWidth));
		}
		
		Element text = ParserUtils.getChildWithTagName("FlaggedNodeText", element);
		if (text != null) {
			dtree.setFlaggedNodeText(TextParser.parseTextElement(text));
		}
		
	}

	
	/**
	 * Reads node size, color mode, outline width and text from a NodeStyle element; each setting
	 * changes only when its attribute or child is present and non-empty.
	 */
	private void loadNodeStyle(Element element, Hashtable context) {
		if (element == null) return;
		

		String minnodesize = element.getAttribute("minNodeSize");
		String maxnodesize = element.getAttribute("maxNodeSize");
			
		// The size range is set only as a pair: if either bound is empty, neither bound changes.
		if(minnodesize != null && maxnodesize != null)
			if ( minnodesize.length() != 0 &&  maxnodesize.length() != 0) {
				dtree.setNodeSizeRange( ParserUtils.getDoubleValue(minnodesize), ParserUtils.getDoubleValue(maxnodesize));
			}
		
		String useColorRamp = element.getAttribute("useColorRamp");
		// Three cases: TRUE in any case selects the color ramp, and FALSE selects the solid
		// nodeColor. A blank or absent value still loads any ColorRamp and colorMapper but leaves
		// the ramp flag as it was. Any other non-blank value changes no color setting.
		if (useColorRamp != null && useColorRamp.trim().length() != 0) {
		    if(useColorRamp != null && useColorRamp.equalsIgnoreCase("TRUE")) {
				Element e = ParserUtils.getChildWithTagName("ColorRamp", element);
				if(e != null) {
			
					ColorRampParser parser = new ColorRampParser();
					parser.getFromXML(context, e, null);
				}
			    
				String colorMapper = element.getAttribute("colorMapper");
				if (colorMapper != null && colorMapper.length() > 0) {
				    dtree.setNodeColorRamp((ColorInterface) context.get(colorMapper));
				}
				// nodes use the color ramp
				dtree.setPropertyValue(DTreePropertyInterface.DTREE_NODE_USE_COLOR_RAMP, true);
			}
	        else if (useColorRamp != null && useColorRamp.equalsIgnoreCase("FALSE")) {
	            String nodeBackgroundColor = element.getAttribute("nodeColor");
	            // As with links, a blank nodeColor leaves both the node background and the ramp
	            // flag unchanged.
	            if ((nodeBackgroundColor != null) && (nodeBackgroundColor.trim().length() > 0))
	            {
	                dtree.setNodeBackground( ColorParse.getColorFromString(nodeBackgroundColor));
	                dtree.setPropertyValue(DTreePropertyInterface.DTREE_NODE_USE_COLOR_RAMP, false);
	            }
	        }
		}
		else { // check if there is a ColorRamp element anyway
		    Element e = ParserUtils.getChildWithTagName("ColorRamp", element);
		    if(e != null) {
			
				ColorRampParser parser = new ColorRampParser();
				parser.getFromXML(context, e, null);
			}
		    
			String colorMapper = element.getAttribute("colorMapper");
			if (colorMapper != null && colorMapper.length() > 0) {
			    dtree.setNodeColorRamp((ColorInterface) context.get(colorMapper));
			}
		}
		    
		String outlineWidth = element.getAttribute("outlineWidth");
		if (outlineWidth != null && outlineWidth.length() > 0) {
			dtree.setNodeOutlineWidth(ParserUtils.getIntValue(outlineWidth));
		}

		Element nodeText = ParserUtils.getChildWithTagName("NodeText", element);
		if(nodeText != null) {
			dtree.setNodeText(TextParser.parseTextElement(nodeText));
		}
	}

	
	protected void loadFromODS(Hashtable context, Element element) {
	}

	protected Element getODSXML(Hashtable context, Object object) {
		return null;
	}

	/**
	 * Writes the tree passed in rather than dtree, and returns null for anything that is not a
	 * DecisionTree.
	 */
	protected Element getStatgraphXML(Hashtable context, Object object) {
		DecisionTree tree = null;
		if (!(object instanceof DecisionTree))
			return null;
		tree = (DecisionTree) object;

		Element rc = ParserUtils.newElement(context, "DecisionTree");

		// The TreeModel child's name is copied into treeModel; both readers use that attribute as
		// a context key.
		TreeModelParser tmp = new TreeModelParser(tree.getTreeModel());
        Element treeModel = tmp.putToXML(context, null);
        if (treeModel != null) {
            rc.appendChild(treeModel);
            rc.setAttribute("treeModel", treeModel.getAttribute("name"));
        }

        // Only orientation value 0 is written, as Horizontal; any other value writes no
        // orientation attribute.
        int orient=tree.getOrientation();
        if (orient==0) rc.setAttribute("orientation","Horizontal");

        if (tree.getLegendVisible())
            rc.setAttribute("legendVisible", "true");

        // Fit-to-page mode writes nothing here. Otherwise fitToPageMode="false" and the current
        // zoom are both written, so a zoom of 120 gives zoom="120".
        if (!tree.isFitToPageMode()) {
            rc.setAttribute("fitToPageMode", "false");
            rc.setAttribute("zoom", tree.getZoom() + "");

        }

		// Manhattan links, and any style other than strait or triangle, write no linkStyle
		// attribute.
		if ( tree.getLinkStyle() != DecisionTreeInterface.LINK_STYLE_MANHATTAN )
		{
			if ( tree.getLinkStyle() == DecisionTreeInterface.LINK_STYLE_STRAIT )
			{
				rc.setAttribute( "linkStyle", "strait"  );
			}
			else if ( tree.getLinkStyle() == DecisionTreeInterface.LINK_STYLE_TRIANGLE )
			{
				rc.setAttribute( "linkStyle", "triangle"  );
			}
		}
		
		Element nodeStyle = ParserUtils.newElement(context, "NodeStyle");
		   
		// The ramp flag is read as a Boolean. When it is true, the node ramp goes in as a
		// ColorRamp child that colorMapper names. Otherwise a solid nodeColor is written only if
		// the background property is set.
		Object value = tree.getPropertyValue(DTreePropertyInterface.DTREE_NODE_USE_COLOR_RAMP);
	    if(value != null && (Boolean)value == true) {
            ColorRampParser crp = new ColorRampParser();
            Element colorRampElement = crp.putToXML(context, tree.getNodeColorRamp());
            nodeStyle.appendChild(colorRampElement);
            nodeStyle.setAttribute("colorMapper", colorRampElement.getAttribute("name"));
            nodeStyle.setAttribute("useColorRamp", "true");
        }
		else if (tree.getPropertyValue(DTreePropertyInterface.DTREE_NODE_BACKGROUND) != null) {
			nodeStyle.setAttribute("useColorRamp", "false");
			nodeStyle.setAttribute("nodeColor", ColorParse.getColorStrg(tree.getNodeBackground().getSolidBackground(), false));
		}

		// NodeStyle is appended even when it has no color settings, and outlineWidth is always
		// written on it.
		rc.appendChild(nodeStyle);
		
            nodeStyle.setAttribute("outlineWidth", tree.getNodeOutlineWidth() + "");

		Element linkStyle = ParserUtils.newElement(context, "LinkStyle");
        
		// Links use the same scheme; this LinkStyle child is read back only by load_version_920.
		Object val = tree.getPropertyValue(DTreePropertyInterface.DTREE_BRANCH_USE_COLOR_RAMP);
	    if(val != null && (Boolean)val == true) {
            ColorRampParser crp = new ColorRampParser();
            Element colorRampElement = crp.putToXML(context, tree.getLinkColorRamp());
            linkStyle.appendChild(colorRampElement);
            linkStyle.setAttribute("colorMapper", colorRampElement.getAttribute("name"));
            linkStyle.setAttribute("useColorRamp", "true");
        }
		else if (tree.getPropertyValue(DTreePropertyInterface.DTREE_BRANCH_SOLID_COLOR) != null) {
		    linkStyle.setAttribute("useColorRamp", "false");
		    linkStyle.setAttribute("linkColor", ColorParse.getColorStrg(tree.getLinkSolidColor(), false));
		}
		
		rc.appendChild(linkStyle);

        // NodeText is nested in NodeStyle and LinkText sits directly under DecisionTree, matching
        // where the loaders look for each.
        TextStyleInterface tsi = tree.getNodeText();
        if (tsi != null) {
            TextParser tp = new TextParser();
            Element nodeText = tp.putToXML(context, tsi, "NodeText");
            if (nodeText != null)
                nodeStyle.appendChild(nodeText);
        }
        
        tsi = tree.getLinkText();
        if (tsi != null) {
            TextParser tp = new TextParser();
            Element linkText = tp.putToXML(context, tsi, "LinkText");
            if (linkText != null)
                rc.appendChild(linkText);
        }

		if (rc.getAttributes().getLength() == 0 && rc.getChildNodes().getLength() == 0)
			return null;
		return rc;
	}

	public Object getObject() {
		return this.dtree;
	}
	/**
	 * Accepts only a DecisionTree; for any other value, including null, dtree is kept and false is
	 * returned.
	 */
	public boolean setObject(Object instance) {
		if (instance != null && instance instanceof DecisionTree) {
			this.dtree = (DecisionTree)instance;
			return true;
		} else {
			return false;
		}
	}

}
