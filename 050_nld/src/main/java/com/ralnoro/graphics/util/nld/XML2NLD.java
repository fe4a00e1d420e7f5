/*
 * Fills an NLDModel with nodes and links read from a DOM document that describes a graph. load
 * reads a document-wide Action text, then NodeStyle definitions, then Node elements, then Link
 * elements. The order matters: readNode looks styles up in nodeStyles, and link ends are resolved
 * through IDlookup, which node loading fills. When nld.dupCheck is set, a repeated node ID or a
 * repeated from/to pair updates the existing node or link instead of adding another. The model,
 * document and viewer are set through the setters before load; the viewer supplies the default
 * font and the localized shape names.
 */
package com.ralnoro.graphics.util.nld;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class XML2NLD {

private NLDModel      nld    = null;
private Document      doc    = null;
private NLDViewer     viewer = null;
/**
 * Set by load to true only when the model holds no nodes once Node elements are read; link loading
 * then creates a bare node for each unknown end ID.
 */
private boolean       createNodesFromLinks;
/**
 * Nodes passed to removeNode, kept so loadDupNode can hand a removed node's index to a new node.
 */
private Stack         deletedNodes  = new Stack();
/**
 * Maps a NodeStyle ID to a Hashtable of child tag name to text, filled by loadNodeStyle and read
 * by readNode's "style" branch.
 */
private Hashtable     nodeStyles    = new Hashtable();


    XML2NLD() {
    }

    void setNLDModel(NLDModel nld) {
        this.nld = nld;
    }

    NLDModel getNLDModel() {
        return nld;
    }

    void setDoc(Document doc) {
        this.doc = doc;
    }

    Document getDocument() {
        return doc;
    }

    void setNLDViewer(NLDViewer nv) {
        viewer = nv;
    }

    NLDViewer getNLDViewer() {
        return viewer;
    }

    /**
     * Both doc and nld must be set or load prints a message and returns without touching the
     * model. Steps run in a fixed order: styles, then nodes, then links, because each step reads
     * what the earlier one stored.
     */
    void load() {
        if (doc==null) {
            System.out.println("XML2DWG.load : Error. doc=null.");
            return;
        }
        if (nld==null) {
            System.out.println("XML2DWG.load : Error. nld=null.");
            return;
        }

        // linkIDlookup is created only here. loadDupNLDLink therefore relies on load
        // having run with dupCheck set.
        if (nld.dupCheck && (linkIDlookup == null))
            linkIDlookup = new Hashtable();

        // getElementsByTagName searches the whole document, so only the first Action element
        // anywhere is used, and only its first child's text.
        NodeList nl = doc.getElementsByTagName("Action");
        if (nl.getLength() > 0) {
            Node  n = nl.item(0).getFirstChild();
            if (n!=null) {
                nld.action = n.getNodeValue().trim();
                nld.userAction = true;
            }
        }

        nl = doc.getElementsByTagName("NodeStyle");
        Element  e;
        if (nl!=null) {
            int len = nl.getLength();
            for (int i=0; i<len; ++i) {
                e = (Element)nl.item(i);
                loadNodeStyle(e);
            }
        }

        nl = doc.getElementsByTagName("Node");
       
        if (nl != null) {
            int len = nl.getLength();
            // With dupCheck, nodes sharing an ID are merged into one entry; without it, each Node
            // element becomes its own node, and a later duplicate ID overwrites the IDlookup
            // entry.
            if (nld.dupCheck) {
                for (int i=0; i<len; ++i) {
                    e = (Element)nl.item(i);
                    loadDupNode(e);
                }
            } else {
                NLDNode n;
                for (int i=0; i<len; ++i) {
                    e = (Element)nl.item(i);
                    n = loadNode(e);
                    addNode(n);
                }
            }
        }

        // Evaluated after node loading, so a document with any Node element never gets nodes
        // created from link ends.
        createNodesFromLinks = nld.nodes.size() == 0;
        nl = doc.getElementsByTagName("Link");
        if (nl != null) {
            NLDLink  nlink;
            int len = nl.getLength();

            if (nld.dupCheck) {
                for (int i=0; i<len; ++i) {
                    e = (Element)nl.item(i);
                    loadDupNLDLink(e);
                }

            } else {
                for (int i=0; i<len; ++i) {
                    e = (Element)nl.item(i);
                    nlink = loadNLDLink(e);
                    // Each link takes the model-wide directed flag; readLink has no per-link
                    // setting for it.
                    nlink.directed = nld.directed;

                    // loadNLDLink returns a hidden link with an end of -1 when an ID is unknown;
                    // such links are dropped here instead of being added.
                    if (!(nlink.from == -1 || nlink.to == -1)) { // nodes are defined for link
                        addNLDLink(nlink);
                    }
                }
            }
        }
    }
   
    /**
     * A style ID comes from the ID attribute or, if that is absent or empty, from the first ID
     * element's text. getAttribute yields an empty string for a missing attribute, hence the
     * equals("") test.
     */
    private void loadNodeStyle(Element node)
    {
    	String nodeStyle = node.getAttribute("ID");
    	if (nodeStyle == null || nodeStyle.equals("")) {
	        NodeList nl = node.getElementsByTagName("ID");
	        if (nl.getLength() > 0) {
	            Node  n = nl.item(0).getFirstChild();
	            if (n != null)
	            	nodeStyle = n.getNodeValue().trim();
	        }
    	}
        // A style without a usable ID is ignored, so readNode can never find it.
        if (nodeStyle == null || nodeStyle.equals(""))
        	return;
        
        nodeStyle = new String(nodeStyle.trim());
        
        Hashtable h = new Hashtable();
        // Stored before its properties are read, so a later NodeStyle with the same ID replaces
        // the earlier one.
        nodeStyles.put(nodeStyle, h);
        String pName = "";
        String pValue = "";
        // Only direct element children are read; each tag name becomes a key, for example
        // <fontSize>12</fontSize> stores "fontSize" → "12".
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element) {
            	pName = ((Element)n).getTagName();
            	Node va = n.getFirstChild();
            	if (va != null)
            		pValue = va.getNodeValue();
            	h.put(pName, pValue);
            }
        }
    }
    /**
     * A Node element without an ID text is skipped in duplicate-check mode, since there is nothing
     * to merge on.
     */
    private void loadDupNode(Element node) {
        String id = null;
        NLDNode n;
                        
        NodeList nl = node.getElementsByTagName("ID");
        if (nl.getLength() > 0) {
            Node  n1 = nl.item(0).getFirstChild();
            if (n1!=null)
                id = n1.getNodeValue().trim();
        }

        if (id == null) {
            return;
        }

        // An ID seen before maps to its index in nld.nodes, and readNode then overlays this
        // element's values on the existing node.
        Object obj = IDlookup.get(id);
        if (obj == null) {
            n = new NLDNode(0.,0.);
            n.type = nld.shape;
            n.id = id;
            n.localTextColor = null;

            if (nld.deletedNodes.isEmpty()) {
                nld.nodes.addElement(n);
                // The index is taken from the model after adding, and IDlookup then maps the ID to
                // it so later elements and links can find the node.
                n.index = nld.nodes.getIndexOf(n);
            } else {
                // Instead of growing the list, the new node takes the index of the node popped
                // from deletedNodes and replaces it in nld.nodes.
                n.index = ((NLDNode)deletedNodes.pop()).index;
                nld.nodes.setElementAt(n, n.index);
            }
            IDlookup.put(n.id, new Integer(n.index));
        } else {
            int i = ((Integer)obj).intValue();
            n = (NLDNode)nld.nodes.elementAt(i);
        }
        readNode(node, n);    
    }

    /**
     * Builds a fresh node with the model's default shape; the caller adds it to the model, so
     * IDlookup is not touched here.
     */
    private NLDNode loadNode(Element node)
    {
        NLDNode n = new NLDNode(0.,0.);
        n.type = nld.shape;
        n.localTextColor = null;
        NodeList nl = node.getElementsByTagName("ID");
        if (nl.getLength() > 0) {
            Node  n1 = nl.item(0).getFirstChild();
            if (n1!=null)
                n.id = n1.getNodeValue().trim();
        }        
        readNode(node, n);
        return n;
    }

    /**
     * Applies each recognized child element in a fixed order, so later ones win: "style" comes
     * after "color", "shape" and the font elements, and can overwrite the type, colors and font
     * they set. Because getElementsByTagName searches all descendants, tags nested deeper inside
     * the node are matched too.
     */
    private void readNode(Element node, NLDNode n)
    {
        NodeList nl;
        Node  n1 = null;  
        
        // The lowercase tag is tried first; "Color" is read only when no "color" exists.
        nl = node.getElementsByTagName("color");
        if (nl.getLength() < 1)
            nl = node.getElementsByTagName("Color");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null)
                n.color = NLD.decodeColor(n1.getNodeValue().trim());
        }
        nl = node.getElementsByTagName("textColor");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null)
                n.localTextColor = NLD.decodeColor(n1.getNodeValue().trim());
        }

        nl = node.getElementsByTagName("value");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                String s= n1.getNodeValue().trim();
                try {
                    // Unparsable numbers fall back to 0 for value and colval rather than leaving
                    // the old value.
                    n.value = (new Double(s)).doubleValue();
                } catch (NumberFormatException e) {
                    n.value = 0.;
                }
            }
        }
        
        nl = node.getElementsByTagName("colval");
        if (nl.getLength() > 0) 
        {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) 
            {
                String s= n1.getNodeValue().trim();
                try 
                {
                    n.colval = (new Double(s)).doubleValue();
                }
                catch (NumberFormatException e) 
                {
                    n.colval = 0.;
                }
            }
        }
        // Text is matched case-insensitively; any unknown word, such as "square" or "hexagon",
        // gives type 0.
        nl = node.getElementsByTagName("shape");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                String s= n1.getNodeValue().trim();
                if (s.equalsIgnoreCase("circle"))
                    n.type = 1;
                else if (s.equalsIgnoreCase("triangle"))
                    n.type = 2;
                else if (s.equalsIgnoreCase("diamond"))
                    n.type = 3;
                else if (s.equalsIgnoreCase("image"))
                    n.type = 5;
                else if (s.equalsIgnoreCase("none"))
                    n.type = 4;
                else // square is default
                    n.type = 0;
            }
        }

        nl = node.getElementsByTagName("image");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null)
                n.imgstr = n1.getNodeValue();
        }
        
        nl = node.getElementsByTagName("level");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                String s = n1.getNodeValue().trim();
                try {
                    // The text is parsed as a double and truncated, then capped at 5: "7.9"
                    // becomes 7 and then 5. There is no lower bound, and an unparsable text gives
                    // 1.
                    n.level = (new Double(s)).intValue();
                    if (n.level>5)
                        n.level = 5;
                } catch (NumberFormatException e) {
                    n.level = 1;
                }
            }
        }

        // "X" takes precedence over "xloc", and "Y" over "yloc"; an unparsable coordinate leaves
        // the position as it was.
        nl = node.getElementsByTagName("X");
        if (nl.getLength() == 0)
            nl = node.getElementsByTagName("xloc");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                String s = n1.getNodeValue().trim();
                try {
                    n.setXPosition(new Double(s));
                } catch (NumberFormatException e) {
                }
            }
        }

        nl = node.getElementsByTagName("Y");
        if (nl.getLength() == 0)
            nl = node.getElementsByTagName("yloc");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                String s = n1.getNodeValue().trim();
                try {
                    n.setYPosition(new Double(s));
                } catch (NumberFormatException e) {
                }
            }
        }
        
        nl = node.getElementsByTagName("size");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                String s = n1.getNodeValue().trim();
                try {
                    // An unparsable size or height is stored as -1.0.
                    n.size = (new Double(s)).doubleValue();
                } catch (NumberFormatException e) {
                    n.size = -1.0;
                }
            }
        }
        
        nl = node.getElementsByTagName("height");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                String s = n1.getNodeValue().trim();
                try {
                    n.userHeight = (new Double(s)).doubleValue();
                } catch (NumberFormatException e) {
                    n.userHeight = -1.0;
                }
            }
        }
        
        nl = node.getElementsByTagName("fontName");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                String fname = n1.getNodeValue().trim();
                // Font elements build on each other: fontName, then fontStyle, then fontSize each
                // start from the node's current font, or from the viewer's font when the node has
                // none. A viewer must therefore be set whenever a node carries font elements.
                Font tmpFont = n.font == null ? viewer.getFont() : n.font;                
                n.font = new Font(fname, tmpFont.getStyle(), tmpFont.getSize());
            }
        }
        
        nl = node.getElementsByTagName("fontStyle");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                Font tmpFont = n.font == null ? viewer.getFont() : n.font;  
                String fstyle = n1.getNodeValue().trim();
                // Only the first letter decides: "Bold" or "b" gives BOLD, "I…" ITALIC, "P…"
                // PLAIN; other text leaves the font unchanged.
                if (fstyle.startsWith("B") || fstyle.startsWith("b")) {
                    n.font = new Font(tmpFont.getName(), Font.BOLD, tmpFont.getSize());
                } else if (fstyle.startsWith("I") || fstyle.startsWith("i")) {
                    n.font = new Font(tmpFont.getName(), Font.ITALIC, tmpFont.getSize());
                } else if (fstyle.startsWith("P") || fstyle.startsWith("p")) {
                    n.font = new Font(tmpFont.getName(), Font.PLAIN, tmpFont.getSize());
                }
            }
        }
        
        nl = node.getElementsByTagName("fontSize");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                try {                    
                    // The text is not trimmed here, and sizes of zero or less are ignored, so "0"
                    // keeps the current size.
                    int size = (new Double(n1.getNodeValue())).intValue();
                    if (size > 0) {
                        Font tmpFont = n.font == null ? viewer.getFont() : n.font;  
                        n.font = new Font(tmpFont.getName(), tmpFont.getStyle(), size);
                    }
                } catch (NumberFormatException e) {}                
            }
        }
        
        nl = node.getElementsByTagName("style");
        if (nl.getLength() > 0)
        {
        	n1 = nl.item(0).getFirstChild();
            if (n1!=null)
            {
            	String s = n1.getNodeValue();
            	if (s != null)
            	{
		            	// The viewer fills the localized shape names on first use; each English or
		            	// localized name is compared case-insensitively.
		            	if (NLDViewer.diamondNLS == null)
		            		viewer.setShapeStrings();
		            	if (s.equalsIgnoreCase(NLDViewer.diamondEng) || s.equalsIgnoreCase(NLDViewer.diamondNLS))
		            		n.type = 3;
		            	else if (s.equalsIgnoreCase(NLDViewer.circleEng) || s.equalsIgnoreCase(NLDViewer.circleNLS))
		                    n.type = 1;
		            	else if (s.equalsIgnoreCase(NLDViewer.noneEng) || s.equalsIgnoreCase(NLDViewer.noneNLS))
		            		n.type = 4;
		            	else if (s.equalsIgnoreCase(NLDViewer.triangleEng) || s.equalsIgnoreCase(NLDViewer.triangleNLS))
		            		n.type = 2;
		            	else if (s.equalsIgnoreCase(NLDViewer.squareEng) || s.equalsIgnoreCase(NLDViewer.squareNLS))
		            		n.type = 0;
            	}
            	// The same text is also a key into nodeStyles, so "style" can both pick a shape
            	// and apply a NodeStyle. For example, a style holding color and fontSize sets both
            	// on this node.
            	Hashtable h = (Hashtable)nodeStyles.get(s);
            	if (h != null)
            	{
            		// Hashtable key order is unspecified, so when several keys write one field
            		// (color and labelBackColor both set n.color), which value remains is not
            		// fixed.
            		Enumeration keys = h.keys();
            		String key = "";
            		String value = "";
            		while (keys.hasMoreElements())
            		{
            			key = (String)keys.nextElement();
            			value = (String)h.get(key);
            			
            			if (key.equalsIgnoreCase("color"))
            				n.color = NLD.decodeColor(value);
            			else if (key.equalsIgnoreCase("labelBackColor"))
            				n.color = NLD.decodeColor(value);
            			else if (key.equalsIgnoreCase("labelTextColor"))
            				n.localTextColor = NLD.decodeColor(value);
            			else if (key.equalsIgnoreCase("nodeBorderColor"))
            				n.borderColor = NLD.decodeColor(value);
            			else if (key.equalsIgnoreCase("fontName"))
            			{
                            Font tmpFont = n.font == null ? viewer.getFont() : n.font;                
                            n.font = new Font(value, tmpFont.getStyle(), tmpFont.getSize());
            			}
            			else if (key.equalsIgnoreCase("fontStyle"))
            			{
	                            Font tmpFont = n.font == null ? viewer.getFont() : n.font;  
	                            String fstyle = value;
	                            if (fstyle.startsWith("B") || fstyle.startsWith("b")) {
	                                n.font = new Font(tmpFont.getName(), Font.BOLD, tmpFont.getSize());
	                            } else if (fstyle.startsWith("I") || fstyle.startsWith("i")) {
	                                n.font = new Font(tmpFont.getName(), Font.ITALIC, tmpFont.getSize());
	                            } else if (fstyle.startsWith("P") || fstyle.startsWith("p")) {
	                                n.font = new Font(tmpFont.getName(), Font.PLAIN, tmpFont.getSize());
	                            }           	
            			}
            			else if (key.equalsIgnoreCase("fontSize"))
            			{
                            try {                    
                                int fSize = (new Double(value)).intValue();
                                if (fSize > 0) {
                                    Font tmpFont = n.font == null ? viewer.getFont() : n.font;  
                                    n.font = new Font(tmpFont.getName(), tmpFont.getStyle(), fSize);
                                }
                            } catch (NumberFormatException e) {}                
            			}
            		}            		
            	}
            }
        }

        nl = node.getElementsByTagName("label");
        if (nl.getLength() == 0)
            nl = node.getElementsByTagName("Label");
        if (nl.getLength() > 0) {
            int len = nl.getLength();
            // One label element sets label; several fill mlabel, skipping empty ones. analyseLabel
            // runs only if the last element read had text.
            if (len == 1) {
                n1 = nl.item(0).getFirstChild();
                if (n1!=null)
                    n.label = n1.getNodeValue();
            } else {
                Vector v = new Vector();
                for (int j=0; j<len; ++j) {
                    n1 = nl.item(j).getFirstChild();
                    if (n1!=null)
                        v.addElement(n1.getNodeValue());
                }
                n.mlabel = v;
            }                
            if (n1!=null)
                n.analyseLabel();
        }
        
       
        // Every vars and xml element contributes its text, in document order; empty ones are
        // skipped.
        nl = node.getElementsByTagName("vars");
        if (nl.getLength() > 0) {
            int len = nl.getLength();
            if (len > 0) {
                Vector v = new Vector();
                for (int j=0; j<len; ++j) {
                    n1 = nl.item(j).getFirstChild();
                    if (n1!=null)
                        v.addElement(n1.getNodeValue());
                }
                n.splitVars = v;
            }
        }    
        
        nl = node.getElementsByTagName("xml");
        if (nl.getLength() > 0) {
            int len = nl.getLength();
            if (len > 0) {
                Vector v = new Vector();
                for (int j=0; j<len; ++j) {
                    n1 = nl.item(j).getFirstChild();
                    if (n1!=null)
                        v.addElement(n1.getNodeValue());
                }
                n.varXMLs = v;
            }
        }    

    
        nl = node.getElementsByTagName("url");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null)
                n.urlStr = n1.getNodeValue();
        }        
        
        nl = node.getElementsByTagName("action");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null)
                n.action = n1.getNodeValue();
        }

        nl = node.getElementsByTagName("icon");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null)
                n.iconstr = n1.getNodeValue();
        }        

        // Tips follow the label rule: one gives info, several give minfo, and analyseInfo depends
        // on the last element having text.
        nl = node.getElementsByTagName("tip");
        if (nl.getLength() > 0) {
            int len = nl.getLength();
            if (len == 1) {
                n1 = nl.item(0).getFirstChild();
                if (n1!=null)
                    n.info = n1.getNodeValue();
            } else {
                Vector v = new Vector();
                for (int j=0; j<len; ++j) {
                    n1 = nl.item(j).getFirstChild();
                    if (n1!=null)
                        v.addElement(n1.getNodeValue());
                }
                n.minfo = v;
            }
            if (n1!=null)
                n.analyseInfo();
        }

        nl = node.getElementsByTagName("jsp");
        if (nl.getLength() > 0) {
        	n1 = nl.item(0).getFirstChild();
            if (n1!=null)
                n.jspStr = n1.getNodeValue();
        }

        nl = node.getElementsByTagName("collapse");
        if (nl.getLength() > 0) {
        	n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
            	// Boolean parsing is case-insensitive "true"; any other text, such as "yes", gives
            	// false. The value is kept both as the original and as the current collapse state.
            	n.orgHideSubtree = new Boolean(n1.getNodeValue());
            	n.hideSubtree = n.orgHideSubtree;
            }
        }

        nl = node.getElementsByTagName("delete");
        if (nl.getLength() > 0) {
        	n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
            	// A true delete hides the node and unlinks it through removeNode while it is still
            	// being read, so the remaining elements are still applied to the hidden node.
            	boolean del = new Boolean(n1.getNodeValue()).booleanValue();
            	if (del) removeNode(n);
        	}
        }
        
        nl = node.getElementsByTagName("visible");
        if (nl.getLength() > 0) {
        	n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
            	boolean vis = new Boolean(n1.getNodeValue()).booleanValue();
            	n.hide = !vis;
        	}
        }        
    }

    /**
     * Maps node ID text to the node's index in nld.nodes; filled by addNode and loadDupNode,
     * cleared per ID by removeNode.
     */
    Hashtable         IDlookup = new Hashtable();
    /**
     * Maps a "from,to" index pair to the link's index in nld.links; exists only after load runs
     * with dupCheck set.
     */
    Hashtable         linkIDlookup = null;

    /**
     * Returns -1 both for an unknown ID and for an entry that is not an Integer, which callers
     * treat as "node not defined".
     */
    private int find(String id) {
        Object obj = IDlookup.get(id);
        if (obj==null)
            return -1;
        if (!(obj instanceof Integer))
            return -1;

        return ((Integer)obj).intValue();
    }

    /**
     * Resolves both ends by ID, optionally creating missing nodes, then merges with any link
     * already stored for the same ordered pair.
     */
    private void loadDupNLDLink(Element e) {
        int fromId = -1, toId=-1;
        NLDLink nlink;        
        String nodeID1 = null, nodeID2 = null;
        
        NodeList nl = e.getElementsByTagName("fromNode");
        if (nl.getLength() > 0) {
            Node  n = nl.item(0).getFirstChild();
            if (n!=null) {
                nodeID1 = n.getNodeValue().trim();
                fromId = find(nodeID1);

                // A node created from a link end gets only the ID and default shape; nothing else
                // about it is read.
                if (createNodesFromLinks && fromId == -1) {
                    NLDNode  node = new NLDNode(0.,0.);
                    node.type = nld.shape;
                    node.localTextColor = null;
                    node.id = nodeID1;
                    addNode(node);
                    fromId = node.index;
                }
            }
        }
        
        nl = e.getElementsByTagName("toNode");
        if (nl.getLength() > 0) {
            Node  n = nl.item(0).getFirstChild();
            if (n!=null) {
                nodeID2 = n.getNodeValue().trim();
                toId = find(nodeID2);
                if (createNodesFromLinks && toId == -1) {
                    NLDNode  node = new NLDNode(0.,0.);
                    node.type = nld.shape;
                    node.localTextColor = null;
                    node.id = nodeID2;
                    addNode(node);
                    toId = node.index;
                }
            }
        }
        

        // Only the first missing end is named in the warning; the link is not created or added.
        if (fromId==-1 || toId==-1) {
            if (fromId==-1)
                System.out.println("WARNING: No node with ID = " + nodeID1 + " is defined.");
            else
                System.out.println("WARNING: No node with ID " + nodeID2 + " is defined.");
            System.out.println("Therefore, link between " + nodeID1 + " and " + nodeID2 + " ignored.");
            return;
        }

        // links are keyed by "fromIndex,toIndex" and map to their index in nld.links
        String str = "" + fromId +","+toId;
        Object obj = linkIDlookup.get(str);
        if (obj == null) {
            nlink = new NLDLink(fromId, toId);
            nld.links.addObservation(nlink);
            // The index is read back from the list after adding, and recorded under the pair key
            // for later merges and for removeNode.
            nlink.index = nld.links.indexOf(nlink);
            nlink.color = null;
            nlink.directed = nld.directed;
            linkIDlookup.put(str, new Integer(nlink.index));
        } else {
            int i = ((Integer)obj).intValue();
            nlink = (NLDLink)nld.links.elementAt(i);
        }
        readLink(e, nlink);
    }

    /**
     * Unlike the duplicate-check path, this always returns a link, marking it hidden when an end
     * is unknown so load can skip it.
     */
    private NLDLink loadNLDLink(Element e) {
        int fromId = -1, toId=-1;
        NLDLink nlink;        
        String nodeID1 = null, nodeID2 = null;
        
        NodeList nl = e.getElementsByTagName("fromNode");
        if (nl.getLength() > 0) {
            Node  n = nl.item(0).getFirstChild();
            if (n!=null) {
                nodeID1 = n.getNodeValue().trim();
                fromId = find(nodeID1);
                if (createNodesFromLinks && fromId == -1) {
                    NLDNode  node = new NLDNode(0.,0.);
                    node.type = nld.shape;
                    node.localTextColor = null;
                    node.id = nodeID1;
                    addNode(node);
                    fromId = node.index;
                }
            }
        }
        
        nl = e.getElementsByTagName("toNode");
        if (nl.getLength() > 0) {
            Node  n = nl.item(0).getFirstChild();
            if (n!=null) {
                nodeID2 = n.getNodeValue().trim();
                toId = find(nodeID2);
                if (createNodesFromLinks && toId == -1) {
                    NLDNode  node = new NLDNode(0.,0.);
                    node.type = nld.shape;
                    node.localTextColor = null;
                    node.id = nodeID2;
                    addNode(node);
                    toId = node.index;
                }
            }
        }
        
        nlink = new NLDLink(fromId, toId);
        nlink.color = null;

        if (fromId==-1 || toId==-1) {
            if (fromId==-1)
                System.out.println("WARNING: No node with ID = " + nodeID1 + " is defined.");
            else
                System.out.println("WARNING: No node with ID " + nodeID2 + " is defined.");
            System.out.println("Therefore, link between " + nodeID1 + " and " + nodeID2 + " ignored.");
            nlink.hide = true;
            return nlink;
        }

        readLink(e, nlink);
        return nlink;
    }

    /**
     * Only the first color and width are used; link color text is not trimmed, unlike node color.
     */
    private void readLink(Element e, NLDLink nlink)
    {
        Node  n1 = null;
        NodeList  nl;

        nl = e.getElementsByTagName("color");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null)
                nlink.color = NLD.decodeColor(n1.getNodeValue());
        }

        nl = e.getElementsByTagName("width");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                String s = n1.getNodeValue();
                // The width is parsed as a double and narrowed to float, for example "1.5" gives
                // 1.5f.
                double w = (new Double(s)).doubleValue();
                nlink.width = (float)w;
            }
        }

        nl = e.getElementsByTagName("value");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                String s= n1.getNodeValue().trim();
                try {
                    nlink.value = (new Double(s)).doubleValue();
                } catch (NumberFormatException ne) {
                    nlink.value = 0.;
                }
            }
        }
        nl = e.getElementsByTagName("colval");
        if (nl.getLength() > 0) {
            n1 = nl.item(0).getFirstChild();
            if (n1!=null) {
                String s= n1.getNodeValue().trim();
                try {
                    nlink.colval = (new Double(s)).doubleValue();
                } catch (NumberFormatException ne) {
                    nlink.colval = 0.;
                }
           }
        }

        // Labels and tips follow the same one-or-many rule as in readNode.
        nl = e.getElementsByTagName("label");
        if (nl.getLength() == 0)
            nl = e.getElementsByTagName("Label");

        if (nl.getLength() > 0) {
            int len = nl.getLength();
            if (len == 1) {
                n1 = nl.item(0).getFirstChild();
                if (n1!=null)
                    nlink.label = n1.getNodeValue();
            } else {
                Vector v = new Vector();
                for (int j=0; j<len; ++j) {
                    n1 = nl.item(j).getFirstChild();
                    if (n1!=null)
                        v.addElement(n1.getNodeValue());
                }
                nlink.mlabel = v;
            }                
            if (n1!=null)
                nlink.analyseLabel();
        }

        nl = e.getElementsByTagName("tip");
        if (nl.getLength() > 0) {
            int len = nl.getLength();
            if (len == 1) {
                n1 = nl.item(0).getFirstChild();
                if (n1!=null)
                    nlink.info = n1.getNodeValue();
            } else {
                Vector v = new Vector();
                for (int j=0; j<len; ++j) {
                    n1 = nl.item(j).getFirstChild();
                    if (n1!=null)
                        v.addElement(n1.getNodeValue());
                }
                nlink.minfo = v;
            }                
            if (n1!=null)
                nlink.analyseInfo();
        }

        nl = e.getElementsByTagName("stipple");
        if (nl.getLength() > 0) {
            Node  n = nl.item(0).getFirstChild();
            if (n!=null) {
                String  s = n.getNodeValue();

                try {
                    // Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal, so
                    // "0x00FF" gives 255; anything unparsable gives 0.
                    nlink.stipple = (Integer.decode(s)).intValue();
                } catch (NumberFormatException ne) {
                    nlink.stipple = 0;
                }
            }
        }

        nl = e.getElementsByTagName("stippleFactor");
        if (nl.getLength() > 0) {
            Node  n = nl.item(0).getFirstChild();
            if (n!=null) {
                String  s = n.getNodeValue();

                try {
                    // The factor is truncated from a double: "2.7" gives 2, and unparsable text
                    // gives 1.
                    nlink.factor = (new Double(s)).intValue();
                } catch (NumberFormatException ne) {
                    nlink.factor = 1;
                }
            }
        }
    }

    /**
     * Appends the node, reads its index back from the model and maps a non-null ID to it; a
     * repeated ID replaces the earlier mapping.
     */
    void addNode(NLDNode n) {
        nld.nodes.addElement(n);
        n.index = nld.nodes.getIndexOf(n);
        if (n.id!=null)
            IDlookup.put(n.id, new Integer(n.index));
    }
    
    /**
     * Without linkIDlookup, which load creates only when nld.dupCheck is set, no links are removed.
     * Links are removed only when one of their ends equals the node's index. The node object stays
     * in nld.nodes, hidden, with its ID cleared and unmapped. It is then pushed on deletedNodes.
     */
    void removeNode(NLDNode n) {
    	
    	// Keys are collected from the current table; removed entries are dropped one at a time
    	// while scanning.
    	Enumeration keys = linkIDlookup == null ? new Hashtable().keys() : linkIDlookup.keys();
    	String key = "" + n.index;
    	Vector gone = new Vector();
        while(keys.hasMoreElements()){
        	String skey = (String) keys.nextElement();
        	// The substring test only narrows the candidates. Index 2 also matches "12,5", so the
        	// from/to comparison decides whether the link goes.
        	if (skey.indexOf(key) == -1) continue;
        	int linkIndex = ((Integer)linkIDlookup.get(skey)).intValue();
        	NLDLink link = (NLDLink)nld.links.elementAt(linkIndex);
        	if (link.from == n.index || link.to == n.index){
        		gone.addElement(link);
        		linkIDlookup.remove(skey);
        	}
        }
        // Removal shifts the later links, so their stored indexes are renewed afterwards.
        if (!gone.isEmpty()) {
        	nld.links.removeAll(gone);
        	// Every remaining link is re-keyed from its current ends and given its new position,
        	// so IDlookup-style lookups on links stay aligned with nld.links.
        	for (int i = 0; i < nld.links.size(); i++) {
        		NLDLink link = (NLDLink)nld.links.elementAt(i);
        		link.index = i;
        		linkIDlookup.put("" + link.from + "," + link.to, new Integer(i));
        	}
        }
        // The ID is unmapped and cleared, so a later Node element with the same ID creates a new
        // node instead of finding this one.
        if (n.id != null)
            IDlookup.remove(n.id);
        n.id = null;
        n.hide = true;
        deletedNodes.push(n);
    }
    
    /**
     * Used by the non-duplicate path; the link's index is read back from the list after adding,
     * and no pair key is recorded.
     */
    void addNLDLink(NLDLink nlink) {
        nld.links.addObservation(nlink);
        nlink.index = nld.links.indexOf(nlink);
    }

}
