package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgdesigner.components.BandComponent;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.ContinuousLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.HighLowComponent;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.InsertLabel;
import com.ralnoro.graphics.sgdesigner.components.ModelBandComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterPlotMatrixComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.StepComponent;
import com.ralnoro.graphics.sgdesigner.components.VectorComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerContourCustomizerPanel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GTMLDocument implements ElementNames
{
	/**
	 * Shared definition document. The parsing constructor writes dynamic variables, size and style
	 * into it, and the generated layout, entry, legend and model band names come from its name
	 * generator, so it must be set before any create or add method runs.
	 */
	protected GraphDefinitionDocument gdd;
	
	/**
	 * The tree being edited. It stays null when the no-argument constructor is used, when the
	 * parser cannot be configured, or when the input fails to parse.
	 */
	protected Document dom;

	/**
	 * The StatGraph element under which layouts, entries and Meta are placed. It is null for input
	 * that has no StatGraph element.
	 */
	protected Element root;
	
	/**
	 * Leaves gdd, dom and root null, so the instance methods that read them must not be called
	 * until they are assigned.
	 */
	public GTMLDocument()
	{
	}
	
	/**
	 * Constructor that builds an empty GTML document.
	 * @param gdd Graph Definition Document
	 */
	public GTMLDocument(GraphDefinitionDocument gdd)
	{
		// Builds a tree holding only a StatGraph root, stamped with the build version from
		// Workspace.getJarBuildVersion. Because of that attribute, root.hasAttributes() is true
		// for such a tree, which toFormattedTemplateCode checks before it opens the begingraph
		// option list.
		this.gdd = gdd;
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try 
		{
			 DocumentBuilder builder = factory.newDocumentBuilder();
			 dom = builder.newDocument();
			 root = dom.createElement("StatGraph");
			 root.setAttribute("version", Workspace.getJarBuildVersion());
			 dom.appendChild(root);
		} 
        catch (ParserConfigurationException pce) 
   	    {
        	// The failure is only printed. If newDocumentBuilder threw, dom and root stay null,
        	// and later calls that touch them throw NullPointerException.
        	pce.printStackTrace();
        }
	}

	/**
	 * Constructor that parses in an existing GTML document file.
	 * @param gdd Graph Definition Document
	 * @param src Input source file
	 */
	public GTMLDocument(GraphDefinitionDocument gdd, InputSource src)
	{
		// Parses src and copies its settings into gdd. Any exception from parsing or from the
		// reading steps is printed by the final catch, and whatever was copied before the failure
		// stays in place.
		this.gdd = gdd;
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities while parsing
		try
		{
			// These three features stop the parser from loading external general entities,
			// external parameter entities and external DTDs. A ParserConfigurationException from
			// an implementation that does not know one of them is swallowed, and parsing still
			// goes ahead.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException pce)
		{
		}
		// With expansion off, entity references stay in the tree as reference nodes instead of
		// being replaced by their text.
		factory.setExpandEntityReferences(false);
		DocumentBuilder parser = null;
		
		try
		{
			parser = factory.newDocumentBuilder();

			dom = parser.parse(src);
	
			// getElementsByTagName searches the whole tree in document order, so the first
			// StatGraph element found anywhere becomes root, and it need not be the document
			// element.
			root = (Element)dom.getElementsByTagName("StatGraph").item(0);
	
			// Exit in the case of an invalid GTML document
			if (root == null)
                return;
			
			Element se;

			// Each DynVar registers its name with gdd. The value is the node value of the
			// element's first child, and gdd.getDynamicVarType supplies the type. An element with
			// no children is registered with an empty value through the two-argument overload. For
			// example, <DynVar name="XVAR">Height</DynVar> registers XVAR with the value Height.
			NodeList dvList = dom.getElementsByTagName("DynVar");
			
			for (int i=0; i<dvList.getLength(); i++)
			{
				Element elem = (Element)dvList.item(i);
				
				if (elem.getFirstChild() != null)
				{
					gdd.addDynamicVar(elem.getAttribute("name"), elem.getFirstChild().getNodeValue(), gdd.getDynamicVarType(elem));
				}
				else
				{
					gdd.addDynamicVar(elem.getAttribute("name"), "");

				}

				// The name is also added to gdd.nameGen, whichever branch registered it.
				gdd.nameGen.add(elem.getAttribute("name"));
			}
			
			// DynScalar elements carry only a name, and that name is all that addDynamicScalar
			// receives.
			dvList = dom.getElementsByTagName("DynScalar");
			
			for (int i=0; i<dvList.getLength(); i++)
			{
				Element elem = (Element)dvList.item(i);
				
				gdd.addDynamicScalar(elem.getAttribute("name"));
			}

			// Only the first Style element is used. Its text, possibly empty, is the style name.
			se = (Element)dom.getElementsByTagName("Style").item(0);
			if (se != null)
				gdd.styleName = se.getTextContent();
			
			// Integer.parseInt throws NumberFormatException for a value such as "640px". The outer
			// catch then skips every later step, including dataSkin, attrPriority, the dynamic
			// attribute map and the Meta settings. An absent attribute leaves gdd's current value
			// untouched.
			if (root.hasAttribute("designWidth"))
				gdd.size.width = Integer.parseInt(root.getAttribute("designWidth"));
			if (root.hasAttribute("designHeight"))
				gdd.size.height = Integer.parseInt(root.getAttribute("designHeight"));
			if (root.hasAttribute("dataSkin"))
				gdd.dataSkin = root.getAttribute("dataSkin");
			if (root.hasAttribute("attrPriority"))
				gdd.attrPriority = root.getAttribute("attrPriority");

			// Runs after root is known and after the size, skin and priority have been copied; gdd
			// decides what it reads from root.
			gdd.createDynamicAttrsMap(root);
			
			Element metaElem = getMetaElement();

			if (metaElem != null)
			{
				// SVGraph is compared case-insensitively to "true". A missing attribute reads as
				// the empty string and so marks the document as not linked.
				gdd.setLinked(metaElem.getAttribute("SVGraph").equalsIgnoreCase("true"));

				// getElementsByTagName searches all of Meta's descendants. Only the first
				// Template's text is used, and null is passed as setTemplateName's second
				// argument.
				NodeList list = metaElem.getElementsByTagName("Template");
				if (list.getLength() > 0)
					gdd.setTemplateName(((Element)list.item(0)).getTextContent(), null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns whatever StatGraph.getOptionAttrsElement finds for "Meta" under root, so root must
	 * be non-null.
	 */
	public Element getMetaElement()
	{
		return StatGraph.getOptionAttrsElement(root, "Meta");
	}

	public Document getDOM()
	{
		return dom;
	}
	
	public Element getRootElement()
	{
		return root;
	}
	
	public GraphDefinitionDocument getGDD()
	{
		return gdd;
	}
	
	/**
	 * Walks only root's direct children and returns the first element whose tag matches one of the
	 * seven layout names, ignoring case. LayoutPrototype is not among them, and the result is null
	 * when root has no such child. addGTLEntry uses the result as the insertion point for entries
	 * placed under root.
	 */
	public Element getOuterMostLayoutElement()
	{
		Element outLayout = null;
		Node node = root.getFirstChild();
		while (node != null)
		{
			if (node instanceof Element)
			{
				String elemTag = ((Element)node).getTagName();
				if (elemTag.equalsIgnoreCase("LayoutOverlay")||
					elemTag.equalsIgnoreCase("LayoutOverlay3D")||
					elemTag.equalsIgnoreCase("LayoutOverlayEquated")||
					elemTag.equalsIgnoreCase("LayoutGridded")||
					elemTag.equalsIgnoreCase("LayoutLattice")||
					elemTag.equalsIgnoreCase("LayoutDataLattice")||
					elemTag.equalsIgnoreCase("LayoutDataPanel"))
				{
					outLayout = (Element)node;
					break;
				}
			}
			node = node.getNextSibling();
			
		}
		
		return outLayout;
	}

	/**
	 * Skips text, comment and other non-element nodes, such as the whitespace an indented file
	 * leaves between elements. Returns the first element child, or null when there is none.
	 */
	public static Element getFirstElement(Node root)
	{
		Element firstElem = null;
		Node node = root.getFirstChild();
		while (node != null)
		{
			if (node instanceof Element)
			{
				firstElem = (Element)node;
				break;
			}
			node = node.getNextSibling();
		}
		
		return firstElem;
	}

	/**
	 * createMetaData and toGTML use this to put Meta in front of all other children of root.
	 */
	public Element getFirstElement()
	{
		return getFirstElement(root);
	}

	/**
	 * Returns whether or not the GTML has no graphs
	 * @return True if considered empty, false otherwise
	 */
	public boolean isEmpty()
	{
		// The rules are checked in order. No dynamic variables means empty. A panel plot without
		// any LayoutPrototype is empty. An unlinked document with variables is never empty. A
		// linked non-panel document with neither LayoutOverlay nor LayoutOverlayEquated is empty.
		// Otherwise the document is non-empty only when one of the listed plot tags appears
		// anywhere. For example, a linked document whose only LayoutOverlay holds just a ModelBand
		// returns true, because ModelBand is not listed. Tags match exactly, so a LayoutOverlay3D
		// does not count as a LayoutOverlay.
		if (gdd.getDynVarMap().isEmpty())
			return true;
		
		// If a paneled plot has no prototype, it is considered empty
		if (isPanelPlot() && (dom.getElementsByTagName("LayoutPrototype").getLength() == 0))
			return true;

		if (!gdd.isLinked())
			return false;
		
		if (!isPanelPlot() && 
			dom.getElementsByTagName("LayoutOverlay").getLength() == 0 &&
			dom.getElementsByTagName("LayoutOverlayEquated").getLength() == 0)
			return true;
		
		// A linked GTML with none of these statements is considered empty

		if (dom.getElementsByTagName("ScatterPlot").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("SeriesPlot").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("NeedlePlot").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("StepPlot").getLength() > 0)
			return false;

		if (dom.getElementsByTagName("VectorPlot").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("BandPlot").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("HistogramParm").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("Histogram").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("BoxPlotParm").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("FringePlot").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("BarChart").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("BarChartParm").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("PieChartParm").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("ContourPlotParm").getLength() > 0)
			return false;

		if (dom.getElementsByTagName("SurfacePlotParm").getLength() > 0)
			return false;

		if (dom.getElementsByTagName("BiHistogram3DParm").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("DensityPlot").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("BoxPlot").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("Ellipse").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("EllipseParm").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("ScatterMatrix").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("LoessPlot").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("RegressionPlot").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("PBSplinePlot").getLength() > 0)
			return false;
		
		if (dom.getElementsByTagName("BlockPlot").getLength() > 0)
			return false;

		if (dom.getElementsByTagName("HighLowPlot").getLength() > 0)
			return false;

		if (dom.getElementsByTagName("AxisTable").getLength() > 0)
			return false;

		return true;
	}

	/**
	 * Answers true only when the tree holds exactly one LayoutLattice and it has more than one row
	 * or column. A missing rows or columns attribute counts as 1, so rows="2" alone gives true and
	 * rows="1" columns="1" gives false. Two LayoutLattice elements give false whatever their
	 * sizes. A non-numeric count throws NumberFormatException.
	 */
	public boolean isMultiCellPlot()
	{
		NodeList nl = dom.getElementsByTagName("LayoutLattice");
		
		if (nl.getLength() != 1)
			return false;
	
		Element e = (Element)nl.item(0);
		
		String str = e.getAttribute("rows");
		
		int rows = str.length() > 0 ? Integer.parseInt(str) : 1;
		
		str = e.getAttribute("columns");
		
		int cols = str.length() > 0 ? Integer.parseInt(str) : 1;
		
		return (rows > 1 || cols > 1);
	}
	
	/**
	 * Returns the row weights of a multi-cell layout.
	 * @return Array of doubles representing the weights
	 */
	public double[] getRowWeights()
	{
		// Returns null for panel plots, and also unless exactly one LayoutLattice exists. Without
		// rowWeights every row gets an equal share, so rows="4" gives 0.25 four times. With
		// rowWeights such as "[1 2 3]", the first and last characters are dropped and
		// StatGraphContext.parseList2Double parses "1 2 3". Its array replaces the sized one, so
		// the length follows the list rather than the rows attribute. A value shorter than two
		// characters makes substring throw.
		if (isPanelPlot())
			return null;
		
		NodeList nl = dom.getElementsByTagName("LayoutLattice");
		
		if (nl.getLength() != 1)
			return null;
		
		Element e = (Element)nl.item(0);
		
		String str = e.getAttribute("rows");
		
		int rows = str.length() > 0 ? Integer.parseInt(str) : 1;
		
		double weights[] = new double[rows];
		
		str = e.getAttribute("rowWeights");
		if (str.length() == 0)
		{
			for (int i=0; i<weights.length; i++)
				weights[i] = 1.0D/weights.length;
		}
		else
		{
			// Remove the enclosing square brackets (Ex: [1 2 3])
			str = str.substring(1, str.length()-1);
			
			weights = StatGraphContext.parseList2Double(str);
		}
		
		return weights;
	}

	/**
	 * Returns the column weights of a multi-cell layout.
	 * @return Array of doubles representing the weights
	 */
	public double[] getColumnWeights()
	{
		// Same steps as getRowWeights, using the columns and columnWeights attributes; three
		// columns without weights give 1/3 each.
		if (isPanelPlot())
			return null;
		
		NodeList nl = dom.getElementsByTagName("LayoutLattice");

		if (nl.getLength() != 1)
			return null;
		
		Element e = (Element)nl.item(0);
		
		String str = e.getAttribute("columns");
		
		int cols = str.length() > 0 ? Integer.parseInt(str) : 1;
		
		double weights[] = new double[cols];
		
		str = e.getAttribute("columnWeights");
		
		if (str.length() == 0)
		{
			for (int i=0; i<weights.length; i++)
				weights[i] = 1.0D/weights.length;
		}
		else
		{
			// Remove the enclosing square brackets (Ex: [1 2 3])
			str = str.substring(1, str.length()-1);
			
			weights = StatGraphContext.parseList2Double(str);
		}
		
		return weights;
	}

	/**
	 * Returns whether or not the GTML document is a panel plot.
	 * @return True if GTML document is a panel plot, false otherwise
	 */
	public boolean isPanelPlot()
	{
		// Either data-driven layout anywhere in the tree makes the document a panel plot.
		// removePaging, setPaging, getRowWeights, isEmpty and toFormattedTemplateCode all branch
		// on this answer.
		return (dom.getElementsByTagName("LayoutDataLattice").getLength() > 0) ||
			   (dom.getElementsByTagName("LayoutDataPanel").getLength() > 0);
	}
	
	public boolean isDataPanelPlot()
	{
		// Only LayoutDataPanel counts here, while isPanelPlot also accepts LayoutDataLattice.
		return (dom.getElementsByTagName("LayoutDataPanel").getLength() > 0);
	}

	
	/**
	 * Returns whether or not the given GTML document is 'panel-able'.
	 * @return True if GTML document is panel-able, false otherwise
	 */
	public boolean isPanelable(SGDesigner designer)
	{
		// Looks at the first cell of the designer's current layout. An empty list or a null first
		// cell answers true. Otherwise the cell is cast to OverlayComponent, which throws
		// ClassCastException for any other type. While gdd.creatingPlot is set, an overlay that
		// already holds a plot makes the answer false. After that, a document that is already a
		// panel plot answers true, and any other case is left to the overlay's isPanelable.
		ArrayList list = designer.getCurrentLayout().getAllCells();
		
		if ((list.size() == 0) || (list.get(0) == null))
			return true;
		
		OverlayComponent oc = (OverlayComponent)list.get(0);

		if (gdd.creatingPlot && (oc.getPlotCount() > 0))
			return false;

		if (isPanelPlot())
			return true;
		
		return oc.isPanelable();
	}
	
	/**
	 * Remove paging from GTML
	 * @return Page number or -1 if paging is not set (First page)
	 */
	public int removePaging()
	{
		// Takes the panelNumber attribute off the single data layout and returns its value, so
		// setPaging can write it back later. LayoutDataLattice elements are searched first, and
		// LayoutDataPanel only when there are none. The result is -1 for non-panel plots, when the
		// chosen tag does not occur exactly once, or when the attribute is absent. For example,
		// panelNumber="3" returns 3 and leaves the element without the attribute.
		if (!isPanelPlot())
			return -1;
		
		NodeList nl = dom.getElementsByTagName("LayoutDataLattice");

		if (nl.getLength() == 0)
			nl = dom.getElementsByTagName("LayoutDataPanel");
		
		if (nl.getLength() != 1)
			return -1;
		
		Element e = (Element)nl.item(0);

		int page = 0;
		
		if (e.hasAttribute("panelNumber"))
		{
			page = Integer.parseInt(e.getAttribute("panelNumber"));

			e.removeAttribute("panelNumber");
		}
		else
			page = -1;
		
		return page;
	}

	/**
	 * Set paging on a GTML
	 * @param page Page number to set paging on
	 */
	public void setPaging(int page)
	{
		// A negative page, such as the -1 from removePaging, does nothing, so a document that had
		// no panelNumber still has none after a remove and set round trip. The element is chosen
		// as in removePaging, and any existing value is overwritten.
		if (!isPanelPlot() || (page < 0))
			return;
		
		NodeList nl = dom.getElementsByTagName("LayoutDataLattice");
		
		if (nl.getLength() == 0)
			nl = dom.getElementsByTagName("LayoutDataPanel");
		
		if (nl.getLength() != 1)
			return;
		
		Element e = (Element)nl.item(0);
			
		e.setAttribute("panelNumber", Integer.toString(page));
	}
	
	/**
	 * Default to paging first page on a GTML
	 */
	public void defaultToFirstPage()
	{
		// Writes panelNumber="1" only when the attribute is absent, so an existing page choice is
		// kept. The element is chosen as in removePaging.
		if (!isPanelPlot())
			return;
		
		NodeList nl = dom.getElementsByTagName("LayoutDataLattice");
		
		if (nl.getLength() == 0)
			nl = dom.getElementsByTagName("LayoutDataPanel");

		if (nl.getLength() != 1)
			return;
		
		Element e = (Element)nl.item(0);

		if (!e.hasAttribute("panelNumber"))
			e.setAttribute("panelNumber", "1");		
	}
	
	public boolean isCommonRowAxis()
	{
		return (dom.getElementsByTagName("RowAxis").getLength() > 0);
	}

	public boolean isCommonColumnAxis()
	{
		return (dom.getElementsByTagName("ColumnAxis").getLength() > 0);
	}

	public boolean isSPM()
	{
		// ScatterMatrix is the tag that addGTLScatterPlotMatrix creates, and any occurrence of it
		// marks the document.
		return (dom.getElementsByTagName("ScatterMatrix").getLength() > 0);
	}
	
	public Element newGTLLayout(int type)
	{
		// Negative rows and columns mean that a LayoutGridded gets neither attribute.
		return newGTLLayout(type, -1, -1);
	}
	
	public Element newGTLLayout(int type, int rows, int cols)
	{
		Element layout;
		
		// Type codes map to tags as follows: 1 LayoutGridded, 2 LayoutLattice, 3 LayoutOverlay3D,
		// 4 LayoutOverlayEquated, 5 LayoutDataPanel, 6 LayoutDataLattice, 7 LayoutPrototype, and
		// any other value LayoutOverlay. Only LayoutGridded takes rows and columns, each only when
		// above zero, so newGTLLayout(1, 2, 0) writes rows="2" alone. The element stays detached,
		// and the caller must attach it.
		switch (type)
		{
			case 6:
				layout = dom.createElement("LayoutDataLattice");
				break;

			case 5:
				layout = dom.createElement("LayoutDataPanel");
				break;

			case 1:
				layout = dom.createElement("LayoutGridded");
				if (rows > 0)
					layout.setAttribute("rows", Integer.toString(rows));
				if (cols > 0)
					layout.setAttribute("columns", Integer.toString(cols));
				break;
				
			case 2:
				layout = dom.createElement("LayoutLattice");
				break;

			case 3:
				layout = dom.createElement("LayoutOverlay3D");
				break;
				
			case 4:
				layout = dom.createElement("LayoutOverlayEquated");
				break;
				
			case 7:
				layout = dom.createElement("LayoutPrototype");
				break;
				
			default:
				layout = dom.createElement("LayoutOverlay");
				break;
		}

		// getUniqueLayoutName uses the same type codes, so the generated _id prefix corresponds to
		// the element just created.
		String name = getUniqueLayoutName(type);

		layout.setAttribute("_id", name);
		
		return layout;
	}

	public Element addGTLLayout(Element parent, int type)
	{
		return addGTLLayout(parent, type, -1, -1);
	}
	
	/**
	 * Uses the same type mapping and attribute rules as newGTLLayout, but appends the element as
	 * parent's last child before naming it. parent must belong to this dom, because DOM rejects
	 * appending a node created by a different document.
	 */
	public Element addGTLLayout(Element parent, int type, int rows, int cols)
	{
	    Element layout;
		
		switch (type)
		{
			case 2:
				layout = dom.createElement("LayoutLattice");
				break;

			case 1:
				layout = dom.createElement("LayoutGridded");
				if (rows > 0)
					layout.setAttribute("rows", Integer.toString(rows));
				if (cols > 0)
					layout.setAttribute("columns", Integer.toString(cols));
				break;
				
			case 4:
				layout = dom.createElement("LayoutOverlayEquated");
				break;
				
			case 3:
				layout = dom.createElement("LayoutOverlay3D");
				break;

			case 5:
				layout = dom.createElement("LayoutDataPanel");
				break;
			
			case 6:
				layout = dom.createElement("LayoutDataLattice");
				break;

			case 7:
			    layout = dom.createElement("LayoutPrototype");
			    break;
			    
			default:
			    layout = dom.createElement("LayoutOverlay");
				break;
		}

		parent.appendChild(layout);
   		String name = getUniqueLayoutName(type);

		layout.setAttribute("_id", name);
		
		return layout;
	}
	
	public Element addGTLPlot(Element layout, int plotType, PlotComponent plotComp, String dataset)
	{
		// createGTLPlot also updates plotComp's dataset and overlay statement before the element
		// is appended as the layout's last child.
		Element plot = createGTLPlot(plotType, plotComp, dataset);
		
		layout.appendChild(plot);
		
		return plot;
	}
	
	public Element addGTLScatterPlotMatrix(Element layout, int plotType, ScatterPlotMatrixComponent sm, String dataset)
	{
		// The variables are written twice: once as a ColumnVars list of Value children, and once
		// as attributes ColumnVar0, ColumnVar1 and so on, set through gdd.setVarAttr. So variables
		// {"A", "B"} produce two Value children plus the attributes ColumnVar0 and ColumnVar1.
		// Both _id and name take the component's existing element name; no new name is generated.
		String name = sm.getElementName();
		
		Element elem = dom.createElement("ScatterMatrix");

		String[] vars = sm.getVariables();
		
		addNameListElement(dom, elem, "ColumnVars", "Value", vars);
		
		for (int i=0; i<vars.length; i++)
			gdd.setVarAttr("ColumnVar"+i, dataset, vars[i], elem, false);
		
		elem.setAttribute("_id", name);
		elem.setAttribute("name", name);
		
		layout.appendChild(elem);
		
		return elem;
	}

	public Element addGTLEntry(Element parent, EntryComponent entry)
	{
		Element elem = createGTLEntry(entry);
		
		// Entries added straight under root go before the outermost layout, so they precede it in
		// document order. When root has no layout child, the reference is null and insertBefore
		// appends at the end, as DOM specifies.
		if (parent == root)
			parent.insertBefore(elem, getOuterMostLayoutElement());
		else
			parent.appendChild(elem);

		return elem;
	}

	public Element addGTLDiscreteLegend(Element layout, DiscreteLegendComponent legend)
	{
		Element elem = createGTLDiscreteLegend(legend);
		
		layout.appendChild(elem);
		
		return elem;
	}

	public Element addGTLContinuousLegend(Element layout, ContinuousLegendComponent legend)
	{
		Element elem = createGTLContinuousLegend(legend);
		
		layout.appendChild(elem);
		
		return elem;
	}
	
	public Element createGTLModelBand(int type, SeriesComponent modelPlot)
	{
		// Builds a detached ModelBand for the given series. Type 0 uses the series' CLM name. Any
		// other type uses the CLI name and also sets display="outline". A freshly generated name
		// becomes both _id and name.
		Element plot = dom.createElement("ModelBand");
		if (type == 0)
			plot.setAttribute("confidenceName", modelPlot.getCLMName());
		else
		{
			plot.setAttribute("confidenceName", modelPlot.getCLIName());
			plot.setAttribute("display", "outline");
		}

		String name = gdd.getUniqueModelBandsName();
		plot.setAttribute("_id", name);
		plot.setAttribute("name", name);
		
		// xAxis and yAxis are written only when the overlay uses a secondary axis, x2 or y2 in any
		// letter case; a primary axis leaves the attribute out.
		String s = modelPlot.getOverlay().getXAxis();
		if ("x2".equalsIgnoreCase(s))
			plot.setAttribute("xAxis", s);
		s = modelPlot.getOverlay().getYAxis();
		if ("y2".equalsIgnoreCase(s))
			plot.setAttribute("yAxis", s);
		
		return plot;
	}
	
	/**
	 * Creates or refreshes one plot element from the variable selections in varPanel, and tells
	 * plotComp to drop axis options whose variable changed. For most types, a missing plot is
	 * created first and required roles are set with gdd.setLinkedVarAttr. Most optional roles are
	 * set when chosen and removed otherwise, so an attribute from an earlier selection does not
	 * linger. Defaults written only at creation, such as connectOrder on SeriesPlot, survive later
	 * updates. The element is returned but never attached here, and unknown types give null.
	 */
	public Element updateGTLPlot(int plotType, PlotComponent plotComp, LinkedVariableSelectorDialog.LinkedPlotVarSelectorPanel varPanel, Element plot)
	{
		// Parameter-based plots have no role variables
		if ((plotType == 13) ||
			(plotType == 26) ||
			(plotType == 15) ||
			(plotType == 16) ||
			(plotType == 17))
		{
			// Parameter types never read varPanel. For an existing element, updateGTLParmPlot
			// resets the parameter attributes to fixed starting values.
			if (plot == null)
				plot = createGTLParmPlot(plotType);
			else
				updateGTLParmPlot(plotType, plot);
			
			if ((plot != null) && (plotComp.getOverlay() != null))
				plotComp.getOverlay().setStmt(plot.getNodeName());
			
			return plot;
		}

		String var = null;
		boolean xAxisWarning = false;
		boolean resetXAxis = false;
		boolean primaryX = false;
		VariableSelectionPanel.VI viX;
		
		// The dataset is taken from varPanel before anything else, and it is copied again at the
		// end when the overlay exists.
		plotComp.dataset = varPanel.getDataSet();
		xAxisWarning = plotComp.isXAxisResetRequired();
		primaryX = varPanel.getPrimaryX();
		// The X selection is looked up under "X" and, for plots that use a category role, under
		// "Category". resetXAxis becomes true only when the component reports that an axis reset
		// may be needed and the combo's selected item is not the same object as the recorded
		// original value. The comparison is by reference, not by equals.
		viX = (VariableSelectionPanel.VI)varPanel.hm.get("X");
		if (viX == null)
			viX = (VariableSelectionPanel.VI)varPanel.hm.get("Category");
		if (xAxisWarning && (viX != null))
			resetXAxis = (viX.jc.getSelectedItem() != viX.originalValue);

		// Same test for the Y axis, using the "Y" entry or, failing that, "Response".
		boolean yAxisWarning = plotComp.isYAxisResetRequired();
		boolean resetYAxis = false;
		boolean primaryY = false;
		primaryY = varPanel.getPrimaryY();
		VariableSelectionPanel.VI viY = (VariableSelectionPanel.VI)varPanel.hm.get("Y");
		if (viY == null)
			viY = (VariableSelectionPanel.VI)varPanel.hm.get("Response");
		if (yAxisWarning && (viY != null))
			resetYAxis = (viY.jc.getSelectedItem() != viY.originalValue);
		String oldGroup;
		String newGroup;
		
		switch (plotType)
		{
			case 0:
				
				if (plot == null)
					plot = dom.createElement("ScatterPlot");
	
				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
				if (resetXAxis)
					plotComp.unsetXAxisOpts(primaryX, true);
				if (resetYAxis)
					plotComp.unsetYAxisOpts(primaryY, true);
				// getAttribute returns "" for a missing attribute, so adding, removing or changing
				// the group variable makes the old and new strings differ and clears the
				// component's data style references. Reselecting the same group leaves those
				// references in place.
				oldGroup = plot.getAttribute("group");
				if (varPanel.getDynamicRoleVar("Group") != null)
					gdd.setLinkedVarAttr("group", plot, varPanel.getDynamicRoleVar("Group"));
				else
					plot.removeAttribute("group");
				if (plotComp != null)
				{
					newGroup = plot.getAttribute("group");
					if (!oldGroup.equals(newGroup))
						plotComp.unsetDataStyleElementReferences();
				}
				if (varPanel.getDynamicRoleVar("Data Label") != null)
					gdd.setLinkedVarAttr("dataLabel", plot, varPanel.getDynamicRoleVar("Data Label"));
				else
					plot.removeAttribute("dataLabel");
				if (varPanel.getDynamicRoleVar("Y Error Upper") != null)
					gdd.setLinkedVarAttr("yErrorUpper", plot, varPanel.getDynamicRoleVar("Y Error Upper"));
				else
					plot.removeAttribute("yErrorUpper");
				if (varPanel.getDynamicRoleVar("Y Error Lower") != null)
					gdd.setLinkedVarAttr("yErrorLower", plot, varPanel.getDynamicRoleVar("Y Error Lower"));
				else
					plot.removeAttribute("yErrorLower");
				if (varPanel.getDynamicRoleVar("X Error Upper") != null)
					gdd.setLinkedVarAttr("xErrorUpper", plot, varPanel.getDynamicRoleVar("X Error Upper"));
				else
					plot.removeAttribute("xErrorUpper");
				if (varPanel.getDynamicRoleVar("X Error Lower") != null)
					gdd.setLinkedVarAttr("xErrorLower", plot, varPanel.getDynamicRoleVar("X Error Lower"));
				else
					plot.removeAttribute("xErrorLower");
				break;
				
			case 1:
				
				if (plot == null)
				{
					plot = dom.createElement("SeriesPlot");
					// connectOrder="xaxis" is written only when the SeriesPlot is created, so an
					// existing element keeps its value.
					plot.setAttribute("connectOrder", "xaxis");
				}
	
				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
				if (resetXAxis)
					plotComp.unsetXAxisOpts(primaryX, true);
				if (resetYAxis)
					plotComp.unsetYAxisOpts(primaryY, true);
				oldGroup = plot.getAttribute("group");
				if (varPanel.getDynamicRoleVar("Group") != null)
					gdd.setLinkedVarAttr("group", plot, varPanel.getDynamicRoleVar("Group"));
				else
					plot.removeAttribute("group");
				if (plotComp != null)
				{
					newGroup = plot.getAttribute("group");
					if (!oldGroup.equals(newGroup))
						plotComp.unsetDataStyleElementReferences();
				}
				if (varPanel.getDynamicRoleVar("Curve Label") != null)
					gdd.setLinkedVarAttr("curveLabel", plot, varPanel.getDynamicRoleVar("Curve Label"));
				else
				{
					// Without a curve label variable, a non-empty literal label from the panel is
					// written as it is; an empty or null literal removes the attribute.
					String lval = varPanel.getRoleStringValue("Curve Label");
					if ((lval != null) && (lval.length() > 0))
						plot.setAttribute("curveLabel", lval);
					else
						plot.removeAttribute("curveLabel");
				}
				break;

			case 2:
				
				if (plot == null)
					plot = dom.createElement("StepPlot");
	
				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
				if (resetXAxis)
					plotComp.unsetXAxisOpts(primaryX, true);
				if (resetYAxis)
					plotComp.unsetYAxisOpts(primaryY, true);
				// Unlike SeriesPlot, StepPlot has connectOrder rewritten on every update.
				plot.setAttribute("connectOrder", "xaxis");
				oldGroup = plot.getAttribute("group");
				if (varPanel.getDynamicRoleVar("Group") != null)
					gdd.setLinkedVarAttr("group", plot, varPanel.getDynamicRoleVar("Group"));
				else
					plot.removeAttribute("group");
				if (plotComp != null)
				{
					newGroup = plot.getAttribute("group");
					if (!oldGroup.equals(newGroup))
						plotComp.unsetDataStyleElementReferences();
				}
				if (varPanel.getDynamicRoleVar("Curve Label") != null)
					gdd.setLinkedVarAttr("curveLabel", plot, varPanel.getDynamicRoleVar("Curve Label"));
				else
				{
					String lval = varPanel.getRoleStringValue("Curve Label");
					if ((lval != null) && (lval.length() > 0))
						plot.setAttribute("curveLabel", lval);
					else
						plot.removeAttribute("curveLabel");
				}
				if (varPanel.getDynamicRoleVar("Error Upper") != null)
					gdd.setLinkedVarAttr("errorUpper", plot, varPanel.getDynamicRoleVar("Error Upper"));
				else
					plot.removeAttribute("errorUpper");
				if (varPanel.getDynamicRoleVar("Error Lower") != null)
					gdd.setLinkedVarAttr("errorLower", plot, varPanel.getDynamicRoleVar("Error Lower"));
				else
					plot.removeAttribute("errorLower");
				break;

			case 3:
	
				if (plot == null)
					plot = dom.createElement("NeedlePlot");
	
				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
				if (resetXAxis)
					plotComp.unsetXAxisOpts(primaryX, true);
				if (resetYAxis)
					plotComp.unsetYAxisOpts(primaryY, true);
				oldGroup = plot.getAttribute("group");
				if (varPanel.getDynamicRoleVar("Group") != null)
					gdd.setLinkedVarAttr("group", plot, varPanel.getDynamicRoleVar("Group"));
				else
					plot.removeAttribute("group");
				if (plotComp != null)
				{
					newGroup = plot.getAttribute("group");
					if (!oldGroup.equals(newGroup))
						plotComp.unsetDataStyleElementReferences();
				}
				break;
				
			case 4:
	
				if (plot == null)
					plot = dom.createElement("VectorPlot");

				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
				if (resetXAxis)
					plotComp.unsetXAxisOpts(primaryX, true);
				if (resetYAxis)
					plotComp.unsetYAxisOpts(primaryY, true);
				{	
					VectorComponent vc = (VectorComponent)plotComp;
					// Each origin is either a variable or a number. For a number, the value from
					// getRoleValue is written with Double.toString, so 0 becomes "0.0".
					if (varPanel.getDynamicRoleVar("XOrigin") != null)
						gdd.setLinkedVarAttr("xOrigin", plot, varPanel.getDynamicRoleVar("XOrigin"));
					else
					{
						double lval = varPanel.getRoleValue("XOrigin");
						plot.setAttribute("xOrigin", Double.toString(lval));
					}
					if (varPanel.getDynamicRoleVar("YOrigin") != null)
						gdd.setLinkedVarAttr("yOrigin", plot, varPanel.getDynamicRoleVar("YOrigin"));
					else
					{
						double lval = varPanel.getRoleValue("YOrigin");
						plot.setAttribute("yOrigin", Double.toString(lval));
					}
				}
				oldGroup = plot.getAttribute("group");
				if (varPanel.getDynamicRoleVar("Group") != null)
					gdd.setLinkedVarAttr("group", plot, varPanel.getDynamicRoleVar("Group"));
				else
					plot.removeAttribute("group");
				if (plotComp != null)
				{
					newGroup = plot.getAttribute("group");
					if (!oldGroup.equals(newGroup))
						plotComp.unsetDataStyleElementReferences();
				}
				break;
				
			case 5:
	
				// A ModelBand component only gets its confidenceName refreshed from its model
				// series: type 0 takes the CLM name and any other type the CLI name. The break
				// leaves the switch, so none of the band roles below are touched, but the overlay
				// and advanced settings at the end still run.
				if (plotComp instanceof ModelBandComponent)
				{
					ModelBandComponent mb = (ModelBandComponent)plotComp;
					
					if (plot == null)
						plot = dom.createElement("ModelBand");
		
					if (mb.getModelBandType() == 0)
						plot.setAttribute("confidenceName", ((SeriesComponent)mb.getModelPlot()).getCLMName());
					else
						plot.setAttribute("confidenceName", ((SeriesComponent)mb.getModelPlot()).getCLIName());
					break;
				}

				if (plot == null)
					plot = dom.createElement("BandPlot");

				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				if (resetXAxis)
					plotComp.unsetXAxisOpts(primaryX, true);
				// The limits follow the same variable-or-number rule as the vector origins, and a
				// constant is written with Double.toString.
				if (varPanel.getDynamicRoleVar("Limit Upper") != null)
					gdd.setLinkedVarAttr("limitUpper", plot, varPanel.getDynamicRoleVar("Limit Upper"));
				else
				{
					double lval = varPanel.getRoleValue("Limit Upper");
					plot.setAttribute("limitUpper", Double.toString(lval));
				}
				if (varPanel.getDynamicRoleVar("Limit Lower") != null)
					gdd.setLinkedVarAttr("limitLower", plot, varPanel.getDynamicRoleVar("Limit Lower"));
				else
				{
					double lval = varPanel.getRoleValue("Limit Lower");
					plot.setAttribute("limitLower", Double.toString(lval));
				}
				plot.setAttribute("connectOrder", "axis");
				// extend is true only when the X axis is neither a category axis nor discrete; for
				// example, it is false for a band drawn over a discrete overlay.
				boolean extended = !((BandComponent)plotComp).isCategoryX() &&
								    !((BandComponent)plotComp).getOverlay().isDiscreteX();
				plot.setAttribute("extend", extended ? "true" : "false");
				break;
				
			case 6:
			case 29:
				
				if (plot == null)
					plot = dom.createElement("BoxPlot");
	
				if (varPanel.getDynamicRoleVar("Category") != null)
					gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("Category"));
				else
					plot.removeAttribute("x");
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Analysis"));
				// For the horizontal box plot (29) the category drives the Y axis and the analysis
				// variable the X axis, so the reset calls swap. Type 6 keeps X for the category
				// and Y for the analysis.
				if (resetXAxis)
				{
					if (plotType == 6)
						plotComp.unsetXAxisOpts(primaryX, true);
					else
						plotComp.unsetYAxisOpts(primaryY, true);
				}
				if (resetYAxis)
				{
					if (plotType == 6)
						plotComp.unsetYAxisOpts(primaryY, true);
					else
						plotComp.unsetXAxisOpts(primaryX, true);
				}
				oldGroup = plot.getAttribute("group");
				if (varPanel.getDynamicRoleVar("Group") != null)
					gdd.setLinkedVarAttr("group", plot, varPanel.getDynamicRoleVar("Group"));
				else
					plot.removeAttribute("group");
				if (plotComp != null)
				{
					newGroup = plot.getAttribute("group");
					if (!oldGroup.equals(newGroup))
						plotComp.unsetDataStyleElementReferences();
				}
				
				// The orient attribute is only ever added here, never removed.
				if (plotType == 29)
					plot.setAttribute("orient", "horizontal");
				
				break;
				
			case 7:
				
				if (plot == null)
					plot = dom.createElement("Histogram");
	
				gdd.setLinkedVarAttr("analysis", plot, varPanel.getDynamicRoleVar("Analysis"));
				// binAxis="false" is written on every update, not only at creation.
				plot.setAttribute("binAxis", "false");
				oldGroup = plot.getAttribute("group");
				if (varPanel.getDynamicRoleVar("Group") != null)
					gdd.setLinkedVarAttr("group", plot, varPanel.getDynamicRoleVar("Group"));
				else
					plot.removeAttribute("group");
				if (plotComp != null)
				{
					newGroup = plot.getAttribute("group");
					if (!oldGroup.equals(newGroup))
						plotComp.unsetDataStyleElementReferences();
				}
				if (((HistogramComponent)plotComp).getOrientation() == HistogramComponent.HORIZONTAL)
					plot.setAttribute("orient", "horizontal");
				break;
		
			case 8:
				
				if (plot == null)
					plot = dom.createElement("Ellipse");
	
				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));			
				if (resetXAxis)
					plotComp.unsetXAxisOpts(primaryX, true);
				if (resetYAxis)
					plotComp.unsetYAxisOpts(primaryY, true);
				break;

			case 9:
				
				if (plot == null)
					plot = dom.createElement("ContourPlotParm");
	
				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
				gdd.setLinkedVarAttr("z", plot, varPanel.getDynamicRoleVar("Z"));
				if (resetXAxis)
					plotComp.unsetXAxisOpts(primaryX, true);
				if (resetYAxis)
					plotComp.unsetYAxisOpts(primaryY, true);
				plot.setAttribute("gridded", "false");
				// The contour type name is taken from DesignerContourCustomizerPanel.cTypes at the
				// combo's selected index, so the combo needs a selection that lies within that
				// array.
				int index = varPanel.contourType.getSelectedIndex();
				String type = DesignerContourCustomizerPanel.cTypes[index];
				plot.setAttribute("contourType", type);
				break;
				
			case 10:
			case 28:
				
				// The tag, BarChart or BarChartParm, is chosen from isComputed only when a new
				// element is created. An existing element keeps its tag even if the component's
				// flag has changed.
				boolean computed = ((BarComponent)plotComp).isComputed();
				
				if (plot == null)
				{
					if (computed)
						plot = dom.createElement("BarChart");
					else
						plot = dom.createElement("BarChartParm");
				}
				
				gdd.setLinkedVarAttr("category", plot, varPanel.getDynamicRoleVar("Category"));
				if (varPanel.getDynamicRoleVar("Response") != null)
					gdd.setLinkedVarAttr("response", plot, varPanel.getDynamicRoleVar("Response"));
				else
					plot.removeAttribute("response");
				// As with box plots, the horizontal bar chart (28) swaps which axis options each
				// reset clears.
				if (resetXAxis)
				{
					if (plotType == 10)
						plotComp.unsetXAxisOpts(primaryX, true);
					else
						plotComp.unsetYAxisOpts(primaryY, true);
				}
				if (resetYAxis)
				{
					if (plotType == 10)
						plotComp.unsetYAxisOpts(primaryY, true);
					else
						plotComp.unsetXAxisOpts(primaryX, true);
				}
				oldGroup = plot.getAttribute("group");
				if (varPanel.getDynamicRoleVar("Group") != null)
					gdd.setLinkedVarAttr("group", plot, varPanel.getDynamicRoleVar("Group"));
				else
					plot.removeAttribute("group");
				if (plotComp != null)
				{
					newGroup = plot.getAttribute("group");
					if (!oldGroup.equals(newGroup))
						plotComp.unsetDataStyleElementReferences();
				}
				if (varPanel.getDynamicRoleVar("URL") != null)
					gdd.setLinkedVarAttr("url", plot, varPanel.getDynamicRoleVar("URL"));
				else
					plot.removeAttribute("url");
				if (varPanel.getDynamicRoleVar("Error Upper") != null)
					gdd.setLinkedVarAttr("errorUpper", plot, varPanel.getDynamicRoleVar("Error Upper"));
				else
					plot.removeAttribute("errorUpper");
				if (varPanel.getDynamicRoleVar("Error Lower") != null)
					gdd.setLinkedVarAttr("errorLower", plot, varPanel.getDynamicRoleVar("Error Lower"));
				else
					plot.removeAttribute("errorLower");
				if (plotType == 28)
					plot.setAttribute("orient", "horizontal");
				break;
	
			case 11:
				
				if (plot == null)
					plot = dom.createElement("FringePlot");
	
				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				if (resetXAxis)
					plotComp.unsetXAxisOpts(primaryX, true);
				break;
	
			case 12:
				
				if (plot == null)
					plot = dom.createElement("SurfacePlotParm");
	
				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
				gdd.setLinkedVarAttr("z", plot, varPanel.getDynamicRoleVar("Z"));
				break;
	
			case 14:
				
				if (plot == null)
					plot = dom.createElement("BiHistogram3DParm");
	
				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
				gdd.setLinkedVarAttr("z", plot, varPanel.getDynamicRoleVar("Z"));
				break;
		
			case 20:
				
				if (plot == null)
					plot = dom.createElement("LoessPlot");

				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
				if (resetXAxis)
					plotComp.unsetXAxisOpts(primaryX, true);
				if (resetYAxis)
					plotComp.unsetYAxisOpts(primaryY, true);
				break;
	
			case 21:
				
				if (plot == null)
					plot = dom.createElement("RegressionPlot");

				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
				if (resetXAxis)
					plotComp.unsetXAxisOpts(primaryX, true);
				if (resetYAxis)
					plotComp.unsetYAxisOpts(primaryY, true);
				break;

			case 22:
				
				if (plot == null)
					plot = dom.createElement("PBSplinePlot");
				
				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
				if (resetXAxis)
					plotComp.unsetXAxisOpts(primaryX, true);
				if (resetYAxis)
					plotComp.unsetYAxisOpts(primaryY, true);
				break;
				
			case 23:
				
				if (plot == null)
				{
					// The fillType and display defaults are written only at creation; type 32
					// below creates its BlockPlot with the same defaults.
					plot = dom.createElement("BlockPlot");
					plot.setAttribute("fillType", "alternate");
					plot.setAttribute("display", "fill outline values label");
				}
				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("block", plot, varPanel.getDynamicRoleVar("Block"));
				break;
				
			case 30:
			case 31:
			
				if (plot == null)
					plot = dom.createElement("DensityPlot");
				
				gdd.setLinkedVarAttr("analysis", plot, varPanel.getDynamicRoleVar("Analysis"));

				oldGroup = plot.getAttribute("group");
				if (varPanel.getDynamicRoleVar("Group") != null)
					gdd.setLinkedVarAttr("group", plot, varPanel.getDynamicRoleVar("Group"));
				else
					plot.removeAttribute("group");
				if (plotComp != null)
				{
					newGroup = plot.getAttribute("group");
					if (!oldGroup.equals(newGroup))
						plotComp.unsetDataStyleElementReferences();
				}
				
				if (((SeriesComponent)plotComp).getDensityOrient() == 1)
					plot.setAttribute("orient", "horizontal");
				break;
				
			case 32:
			
				if (plot == null)
				{
					plot = dom.createElement("BlockPlot");
					plot.setAttribute("fillType", "alternate");
					plot.setAttribute("display", "fill outline values label");
				}
				gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
				gdd.setLinkedVarAttr("block", plot, varPanel.getDynamicRoleVar("Block"));
				// Type 32 also writes the Group selection to the class attribute.
				gdd.setLinkedVarAttr("class", plot, varPanel.getDynamicRoleVar("Group"));
				break;
			
			case 33:
			case 34:
			case 35:
			case 36:
			{
				if (plot == null)
				{
					plot = dom.createElement("HighLowPlot");
					// Types 33 and 35 create a bar-type HighLowPlot, and 34 and 36 a line-type
					// one; the type attribute is set only at creation.
					if (plotType != 33 && plotType != 35)
						plot.setAttribute("type", "line");
					else
						plot.setAttribute("type", "bar");
				}

				// Here X and Y are both optional, and each axis reset runs only when its variable
				// is present.
				if (varPanel.getDynamicRoleVar("X") != null)
				{
					gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));

					if (resetXAxis)
						plotComp.unsetXAxisOpts(primaryX, true);
				}
				else
					plot.removeAttribute("x");
				
				if (varPanel.getDynamicRoleVar("Y") != null)
				{
					gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
					
					if (resetYAxis)
						plotComp.unsetYAxisOpts(primaryY, true);
				}
				else
					plot.removeAttribute("y");
				
				if (varPanel.getDynamicRoleVar("Low") != null)
					gdd.setLinkedVarAttr("low", plot, varPanel.getDynamicRoleVar("Low"));
				else
					plot.removeAttribute("low");
				
				if (varPanel.getDynamicRoleVar("High") != null)
					gdd.setLinkedVarAttr("high", plot, varPanel.getDynamicRoleVar("High"));
				else
					plot.removeAttribute("high");
				
				if (varPanel.getDynamicRoleVar("Low Label") != null)
					gdd.setLinkedVarAttr("lowLabel", plot, varPanel.getDynamicRoleVar("Low Label"));
				else
					plot.removeAttribute("lowLabel");

				if (varPanel.getDynamicRoleVar("High Label") != null)
					gdd.setLinkedVarAttr("highLabel", plot, varPanel.getDynamicRoleVar("High Label"));
				else
					plot.removeAttribute("highLabel");
				
				if (varPanel.getDynamicRoleVar("Open") != null)
					gdd.setLinkedVarAttr("open", plot, varPanel.getDynamicRoleVar("Open"));
				else
					plot.removeAttribute("open");
				
				if (varPanel.getDynamicRoleVar("Close") != null)
					gdd.setLinkedVarAttr("close", plot, varPanel.getDynamicRoleVar("Close"));
				else
					plot.removeAttribute("close");
				
				// A cap selection is either a cap keyword or a variable. Keywords are converted
				// with VariableSelectorDialog.convertValueToRBCapVar, and a result of "arrow" in
				// any letter case is written as "closedarrow". Any other value is linked as a
				// variable. With no selection, the existing lowCap attribute is left as it was.
				String roleVar = varPanel.getDynamicRoleVar("Low Cap");
				if (roleVar != null)
				{
					if (VariableSelectorDialog.isCapValueKeyword(roleVar))
					{
						String value = VariableSelectorDialog.convertValueToRBCapVar(roleVar);
						if (value.equalsIgnoreCase("arrow"))
							value = "closedarrow";
						plot.setAttribute("lowCap", value);
					}
					else
						gdd.setLinkedVarAttr("lowCap", plot, roleVar);
				}
				
				// Same cap rules, applied to highCap.
				roleVar = varPanel.getDynamicRoleVar("High Cap");
				if (roleVar != null)
				{
					if (VariableSelectorDialog.isCapValueKeyword(roleVar))
					{
						String value = VariableSelectorDialog.convertValueToRBCapVar(roleVar);
						if (value.equalsIgnoreCase("arrow"))
							value = "closedarrow";
						plot.setAttribute("highCap", value);
					}
					else
						gdd.setLinkedVarAttr("highCap", plot, roleVar);
				}
				
				oldGroup = plot.getAttribute("group");
				if (varPanel.getDynamicRoleVar("Group") != null)
					gdd.setLinkedVarAttr("group", plot, varPanel.getDynamicRoleVar("Group"));
				else
					plot.removeAttribute("group");
				if (plotComp != null)
				{
					newGroup = plot.getAttribute("group");
					if (!oldGroup.equals(newGroup))
						plotComp.unsetDataStyleElementReferences();
				}
				
				break;
			}
			
			case 37:
			case 38:
				if (plot == null)
					plot = dom.createElement("AxisTable");

				// Type 37 places the table on the Y axis and type 38 on the X axis.
				if (plotType == 37)
				{
					gdd.setLinkedVarAttr("y", plot, varPanel.getDynamicRoleVar("Y"));
					if (resetYAxis)
						plotComp.unsetYAxisOpts(primaryY, true);
				}
				else
				{
					gdd.setLinkedVarAttr("x", plot, varPanel.getDynamicRoleVar("X"));
					if (resetXAxis)
						plotComp.unsetXAxisOpts(primaryX, true);
				}
				gdd.setLinkedVarAttr("value", plot, varPanel.getDynamicRoleVar("Value"));
				if (varPanel.getDynamicRoleVar("Class") != null)
					gdd.setLinkedVarAttr("class", plot, varPanel.getDynamicRoleVar("Class"));
				else
					plot.removeAttribute("class");
				if (varPanel.getDynamicRoleVar("Indent Weight") != null)
					gdd.setLinkedVarAttr("indentWeight", plot, varPanel.getDynamicRoleVar("Indent Weight"));
				else
					plot.removeAttribute("indentWeight");
				// Axis tables store the group under colorGroup, so the change test compares that
				// attribute instead of group.
				oldGroup = plot.getAttribute("colorGroup");
				if (varPanel.getDynamicRoleVar("Group") != null)
					gdd.setLinkedVarAttr("colorGroup", plot, varPanel.getDynamicRoleVar("Group"));
				else
					plot.removeAttribute("colorGroup");
				if (plotComp != null)
				{
					newGroup = plot.getAttribute("colorGroup");
					if (!oldGroup.equals(newGroup))
						plotComp.unsetDataStyleElementReferences();
				}
				break;
				
			// Types without a case here return null, including 18, 24 and 25, which createGTLPlot
			// does build. The null is still passed to varPanel.adv below when that is set.
			default:
				plot = null;
				break;
		}
		
		// The overlay records the element's tag name, for example BarChart or BarChartParm, as its
		// current statement.
		if ((plot != null) && (plotComp.getOverlay() != null))
		{
			plotComp.getOverlay().setStmt(plot.getNodeName());
			plotComp.dataset = varPanel.getDataSet();
		}

		// The advanced settings from varPanel are applied last, so they act on the element after
		// all role attributes are in place.
		if (varPanel.adv != null)
			varPanel.adv.setPlotProperties(plotType, plot);
		
		return plot;
	}
	
	/**
	 * Builds a new, detached plot element. For each role, the column name comes from plotComp's
	 * CRD and is bound to dataset through gdd.setVarAttr. Most optional roles are written only
	 * when the CRD reports them as available, and the overlay's statement is set to the new tag.
	 * Unknown types give null.
	 */
	protected Element createGTLPlot(int plotType, PlotComponent plotComp, String dataset)
	{
		if ((plotType == 13) ||
			(plotType == 26) ||
			(plotType == 15) ||
			(plotType == 16) ||
			(plotType == 17))
		{
			Element plot = createGTLParmPlot(plotType);
			
			if ((plot != null) && (plotComp.getOverlay() != null))
				plotComp.getOverlay().setStmt(plot.getNodeName());
			
			return plot;
		}

		// Parameter types have already returned at this point, so they need neither a CRD nor a
		// dataset.
		CRD crd = plotComp.getCRD();
		Element plot;
		
		// The dataset is stored on the component before the switch, so it is set even when the
		// type is unknown and null is returned.
		plotComp.dataset = dataset;
		
		String var = null;

		switch (plotType)
		{
			case 0:
				
				plot = dom.createElement("ScatterPlot");
	
				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				if (crd.isAvailable(Roles.GROUP))
					gdd.setVarAttr("group", dataset, crd.getColumnName(Roles.GROUP), plot);
				if (crd.isAvailable(Roles.LABEL))
					gdd.setVarAttr("dataLabel", dataset, crd.getColumnName(Roles.LABEL), plot);
				if (crd.isAvailable(Roles.YUERROR))
					gdd.setVarAttr("yErrorUpper", dataset, crd.getColumnName(Roles.YUERROR), plot);
				if (crd.isAvailable(Roles.YLERROR))
					gdd.setVarAttr("yErrorLower", dataset, crd.getColumnName(Roles.YLERROR), plot);
				if (crd.isAvailable(Roles.XUERROR))
					gdd.setVarAttr("xErrorUpper", dataset, crd.getColumnName(Roles.XUERROR), plot);
				if (crd.isAvailable(Roles.XLERROR))
					gdd.setVarAttr("xErrorLower", dataset, crd.getColumnName(Roles.XLERROR), plot);
				break;
				
			case 1:
				
				plot = dom.createElement("SeriesPlot");
	
				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				plot.setAttribute("connectOrder", "xaxis");
				if (crd.isAvailable(Roles.GROUP))
					gdd.setVarAttr("group", dataset, crd.getColumnName(Roles.GROUP), plot);
				
				// A curve label column takes precedence over the component's literal label; when
				// neither exists, the attribute is left out.
				if (crd.isAvailable(Roles.CURVELABEL))
					gdd.setVarAttr("curveLabel", dataset, crd.getColumnName(Roles.CURVELABEL), plot);
				else if (((SeriesComponent)plotComp).getCurveLabelString() != null)
					plot.setAttribute("curveLabel", ((SeriesComponent)plotComp).getCurveLabelString());
				
				break;
				
			case 2:
				
				plot = dom.createElement("StepPlot");
	
				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				plot.setAttribute("connectOrder", "xaxis");
				if (crd.isAvailable(Roles.GROUP))
					gdd.setVarAttr("group", dataset, crd.getColumnName(Roles.GROUP), plot);
				
				if (crd.isAvailable(Roles.CURVELABEL))
					gdd.setVarAttr("curveLabel", dataset, crd.getColumnName(Roles.CURVELABEL), plot);
				else if (((StepComponent)plotComp).getCurveLabelString() != null)
					plot.setAttribute("curveLabel", ((StepComponent)plotComp).getCurveLabelString());
				
				if (crd.isAvailable(Roles.YUERROR))
					gdd.setVarAttr("errorUpper", dataset, crd.getColumnName(Roles.YUERROR), plot);
				if (crd.isAvailable(Roles.YLERROR))
					gdd.setVarAttr("errorLower", dataset, crd.getColumnName(Roles.YLERROR), plot);
				break;
				
			case 3:
	
				plot = dom.createElement("NeedlePlot");
	
				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				if (crd.isAvailable(Roles.GROUP))
					gdd.setVarAttr("group", dataset, crd.getColumnName(Roles.GROUP), plot);
				break;

			case 4:
	
				plot = dom.createElement("VectorPlot");

				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				{	
					VectorComponent vc = (VectorComponent)plotComp;
					// An origin comes from the XORIGIN or YORIGIN column when the component has a
					// variable for it. Otherwise it comes from the component's numeric value
					// through String.valueOf, for example "0.0".
					if (vc.getXOriginVar() != null)
						gdd.setVarAttr("xOrigin", dataset, crd.getColumnName(Roles.XORIGIN), plot);
					else
						plot.setAttribute("xOrigin", String.valueOf(vc.getXOriginValue()));
					if (vc.getYOriginVar() != null)
						gdd.setVarAttr("yOrigin", dataset, crd.getColumnName(Roles.YORIGIN), plot);
					else
						plot.setAttribute("yOrigin", String.valueOf(vc.getYOriginValue()));
				}
				if (crd.isAvailable(Roles.GROUP))
					gdd.setVarAttr("group", dataset, crd.getColumnName(Roles.GROUP), plot);
				break;
				
			case 5:
	
				// A model band takes only its confidenceName from the model series: type 0 selects
				// the CLM name and any other type the CLI name. No data roles are written.
				if (plotComp instanceof ModelBandComponent)
				{
					ModelBandComponent mb = (ModelBandComponent)plotComp;
					
					plot = dom.createElement("ModelBand");
		
					if (mb.getModelBandType() == 0)
						plot.setAttribute("confidenceName", ((SeriesComponent)mb.getModelPlot()).getCLMName());
					else
						plot.setAttribute("confidenceName", ((SeriesComponent)mb.getModelPlot()).getCLIName());
					break;
				}

				plot = dom.createElement("BandPlot");

				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				BandComponent bc = (BandComponent)plotComp;
				if (bc.getYUVar() != null)
					gdd.setVarAttr("limitUpper", dataset, crd.getColumnName(Roles.YULIMIT), plot);
				else
					plot.setAttribute("limitUpper", String.valueOf(bc.getYUValue()));
				if (bc.getYLVar() != null)
					gdd.setVarAttr("limitLower", dataset, crd.getColumnName(Roles.YLLIMIT), plot);
				else
					plot.setAttribute("limitLower", String.valueOf(bc.getYLValue()));
				plot.setAttribute("connectOrder", "axis");
				// The extend flag is stored on the component as well as on the element, so both
				// agree after creation; updateGTLPlot writes only the attribute.
				boolean extended = !bc.isCategoryX() && !bc.getOverlay().isDiscreteX();
				bc.setExtended(extended);
				plot.setAttribute("extend", extended ? "true" : "false");
				break;
				
			case 6:
			case 29:
				
				plot = dom.createElement("BoxPlot");
	
				if (crd.isAvailable(Roles.XVALUE))
					gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				if (crd.isAvailable(Roles.GROUP))
					gdd.setVarAttr("group", dataset, crd.getColumnName(Roles.GROUP), plot);

				if (plotType == 29)
					plot.setAttribute("orient", "horizontal");
				
				break;
				
			case 7:
				
				plot = dom.createElement("Histogram");
	
				gdd.setVarAttr("analysis", dataset, crd.getColumnName(Roles.MIDPOINT), plot);
				plot.setAttribute("binAxis", "false");
				if (crd.isAvailable(Roles.GROUP))
					gdd.setVarAttr("group", dataset, crd.getColumnName(Roles.GROUP), plot);
				if (((HistogramComponent)plotComp).getOrientation() == HistogramComponent.HORIZONTAL)
					plot.setAttribute("orient", "horizontal");
				break;
		
			case 8:
				
				plot = dom.createElement("Ellipse");
	
				// Without a model plot, the roles come from the CRD. With one, x and y are copied
				// from the model plot's own syntax element through setLinkedVarAttr, so the fit
				// uses the same variables as the plot it models. LoessPlot, RegressionPlot and
				// PBSplinePlot follow the same rule.
				if (plotComp.getModelPlot() == null)
				{
					gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
					gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				}
				else
				{
					Element sc = plotComp.getModelPlot().getSyntaxElement();
					gdd.setLinkedVarAttr("x", plot, sc.getAttribute("x"));
					gdd.setLinkedVarAttr("y", plot, sc.getAttribute("y"));
				}
				break;
		
			case 9:
				
				plot = dom.createElement("ContourPlotParm");
	
				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				gdd.setVarAttr("z", dataset, crd.getColumnName(Roles.ZVALUE), plot);
				plot.setAttribute("gridded", "false");
				// A new contour starts as labeledline and not gridded.
				plot.setAttribute("contourType", "labeledline");
				break;
		
			case 10:
			case 28:
	
				boolean computed = ((BarComponent)plotComp).isComputed();
				
				if (computed)
					plot = dom.createElement("BarChart");
				else
					plot = dom.createElement("BarChartParm");
				
				gdd.setVarAttr("category", dataset, crd.getColumnName(Roles.CATEGORY), plot);
				gdd.setVarAttr("response", dataset, crd.getColumnName(Roles.RESPONSE), plot);
				// A computed BarChart may get group and url, while a BarChartParm may get the
				// error limits instead; both get category and response.
				if (computed)
				{
					if (crd.isAvailable(Roles.GROUP))
						gdd.setVarAttr("group", dataset, crd.getColumnName(Roles.GROUP), plot);
					if (crd.isAvailable(Roles.URL))
						gdd.setVarAttr("url", dataset, crd.getColumnName(Roles.URL), plot);
				}
				else
				{
					if (crd.isAvailable(Roles.YUERROR))
						gdd.setVarAttr("errorUpper", dataset, crd.getColumnName(Roles.YUERROR), plot);
					if (crd.isAvailable(Roles.YLERROR))
						gdd.setVarAttr("errorLower", dataset, crd.getColumnName(Roles.YLERROR), plot);
				}
				if (plotType == 28)
					plot.setAttribute("orient", "horizontal");
				break;
	
			case 11:
				
				plot = dom.createElement("FringePlot");
	
				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				break;
				
			case 12:
				
				plot = dom.createElement("SurfacePlotParm");
	
				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				// The y attribute is taken from the ZVALUE column and z from the YVALUE column.
				gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.ZVALUE), plot);
				gdd.setVarAttr("z", dataset, crd.getColumnName(Roles.YVALUE), plot);
				break;

			case 14:
				
				plot = dom.createElement("BiHistogram3DParm");
	
				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.MIDPOINT), plot);
				gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.MIDPOINT2), plot);
				gdd.setVarAttr("z", dataset, crd.getColumnName(Roles.RESPONSE), plot);
				break;

			case 18:
				
				plot = dom.createElement("PieChartParm");
	
				gdd.setVarAttr("category", dataset, crd.getColumnName(Roles.CATEGORY), plot);
				gdd.setVarAttr("response", dataset, crd.getColumnName(Roles.RESPONSE), plot);
				break;
		
			case 20:
				
				plot = dom.createElement("LoessPlot");
	
				if (plotComp.getModelPlot() == null)
				{
					gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
					gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				}
				else
				{
					Element sc = plotComp.getModelPlot().getSyntaxElement();
					gdd.setLinkedVarAttr("x", plot, sc.getAttribute("x"));
					gdd.setLinkedVarAttr("y", plot, sc.getAttribute("y"));
				}
				break;
	
			case 21:
				
				plot = dom.createElement("RegressionPlot");
	
				if (plotComp.getModelPlot() == null)
				{
					gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
					gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				}
				else
				{
					Element sc = plotComp.getModelPlot().getSyntaxElement();
					gdd.setLinkedVarAttr("x", plot, sc.getAttribute("x"));
					gdd.setLinkedVarAttr("y", plot, sc.getAttribute("y"));
				}
				break;

			case 22:
				plot = dom.createElement("PBSplinePlot");
				
				if (plotComp.getModelPlot() == null)
				{
					gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
					gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				}
				else
				{
					Element sc = plotComp.getModelPlot().getSyntaxElement();
					gdd.setLinkedVarAttr("x", plot, sc.getAttribute("x"));
					gdd.setLinkedVarAttr("y", plot, sc.getAttribute("y"));
				}
				break;

			case 23:
				
				plot = dom.createElement("BlockPlot");
				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				gdd.setVarAttr("block", dataset, crd.getColumnName(Roles.LABEL), plot);
				break;
				
			case 24:
				
				plot = dom.createElement("HistogramParm");
	
				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.MIDPOINT), plot);
				gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.RESPONSE), plot);
				break;
	
			case 25:
				
				plot = dom.createElement("BoxPlotParm");
	
				if (crd.isAvailable(Roles.XVALUE))
					gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				gdd.setVarAttr("stat", dataset, crd.getColumnName(Roles.STATISTIC), plot);
				gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				if (crd.isAvailable(Roles.GROUP))
					gdd.setVarAttr("group", dataset, crd.getColumnName(Roles.GROUP), plot);
				break;
				
			case 30:
			case 31:
			
				plot = dom.createElement("DensityPlot");
				
				// Without a model plot, the analysis variable is the XVALUE column; with one, it
				// copies the model plot's analysis attribute.
				if (plotComp.getModelPlot() == null)
					gdd.setVarAttr("analysis", dataset, crd.getColumnName(Roles.XVALUE), plot);
				else
				{
					Element hist = plotComp.getModelPlot().getSyntaxElement();
					gdd.setLinkedVarAttr("analysis", plot, hist.getAttribute("analysis"));
				}
				if (crd.isAvailable(Roles.GROUP))
					gdd.setVarAttr("group", dataset, crd.getColumnName(Roles.GROUP), plot);
				
				// orient is written only for density orientation 1, and type is written as normal
				// or kernel depending on getDensityType().
				if (((SeriesComponent)plotComp).getDensityOrient() == 1)
					plot.setAttribute("orient", "horizontal");
				
				if (((SeriesComponent)plotComp).getDensityType() == "NORMAL")
					plot.setAttribute("type", "normal");
				else
					plot.setAttribute("type", "kernel");
				break;

			case 32:
			
				plot = dom.createElement("BlockPlot");
				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				gdd.setVarAttr("block", dataset, crd.getColumnName(Roles.LABEL), plot);
				gdd.setVarAttr("class", dataset, crd.getColumnName(Roles.GROUP), plot);
				break;

			case 33:
			case 34:
			case 35:
			case 36:
			{
				plot = dom.createElement("HighLowPlot");
				if (plotType != 33 && plotType != 35)
					plot.setAttribute("type", "line");
				else
					plot.setAttribute("type", "bar");
				// Types 35 and 36 bind their position to the Y column, and 33 and 34 bind it to X.
				// The remaining data roles are written without an availability check, straight
				// from the CRD.
				if (plotType != 36 && plotType != 35)
					gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.XVALUE), plot);
				else
					gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.YVALUE), plot);
				gdd.setVarAttr("low", dataset, crd.getColumnName(Roles.LOW), plot);
				gdd.setVarAttr("high", dataset, crd.getColumnName(Roles.HIGH), plot);
				gdd.setVarAttr("open", dataset, crd.getColumnName(Roles.OPEN), plot);
				gdd.setVarAttr("close", dataset, crd.getColumnName(Roles.CLOSE), plot);
				gdd.setVarAttr("lowLabel", dataset, crd.getColumnName(Roles.LOWLABEL), plot);
				gdd.setVarAttr("highLabel", dataset, crd.getColumnName(Roles.HIGHLABEL), plot);
				gdd.setVarAttr("group", dataset, crd.getColumnName(Roles.GROUP), plot);
				
				HighLowComponent hc = (HighLowComponent)plotComp;
				String value = hc.getLowCapVar();
				// A cap keyword is written through getGTLCapString; any other value is bound to
				// the LOWCAP or HIGHCAP column.
				if (HighLowComponent.isCapKeyword(value))
					plot.setAttribute("lowCap", hc.getGTLCapString(value));
				else
					gdd.setVarAttr("lowCap", dataset, crd.getColumnName(Roles.LOWCAP), plot);
				value = hc.getHighCapVar();
				if (HighLowComponent.isCapKeyword(value))
					plot.setAttribute("highCap", hc.getGTLCapString(value));
				else
					gdd.setVarAttr("highCap", dataset, crd.getColumnName(Roles.HIGHCAP), plot);
				break;
			}
			// Types 37 and 38 differ only in whether the VAR column goes to y or to x.
			case 37:
				plot = dom.createElement("AxisTable");
				gdd.setVarAttr("y", dataset, crd.getColumnName(Roles.VAR), plot);
				gdd.setVarAttr("value", dataset, crd.getColumnName(Roles.COLUMN), plot);
				gdd.setVarAttr("class", dataset, crd.getColumnName(Roles.CATEGORY), plot);
				gdd.setVarAttr("colorGroup", dataset, crd.getColumnName(Roles.GROUP), plot);
				gdd.setVarAttr("indentWeight", dataset, crd.getColumnName(Roles.INDENTWEIGHT), plot);
				break;
				
			case 38:
				plot = dom.createElement("AxisTable");
				gdd.setVarAttr("x", dataset, crd.getColumnName(Roles.VAR), plot);
				gdd.setVarAttr("value", dataset, crd.getColumnName(Roles.COLUMN), plot);
				gdd.setVarAttr("class", dataset, crd.getColumnName(Roles.CATEGORY), plot);
				gdd.setVarAttr("colorGroup", dataset, crd.getColumnName(Roles.GROUP), plot);
				gdd.setVarAttr("indentWeight", dataset, crd.getColumnName(Roles.INDENTWEIGHT), plot);
				break;
				
			default:
				plot = null;
				break;
		}
		
		if ((plot != null) && (plotComp.getOverlay() != null))
			plotComp.getOverlay().setStmt(plot.getNodeName());
			
		return plot;
	}
	
	/**
	 * Creates the detached element for a parameter type and fills it through updateGTLParmPlot.
	 * Types 15 and 16 both create a ReferenceLine and differ only in whether y or x is set. An
	 * unknown type gives a null element, which updateGTLParmPlot's default case returns without
	 * touching.
	 */
	protected Element createGTLParmPlot(int plotType)
	{
		Element plot;
		
		switch (plotType)
		{
			case 13:
				plot = dom.createElement("LineParm");
				break;
				
			case 15:
				plot = dom.createElement("ReferenceLine");
				break;
				
			case 16:
				plot = dom.createElement("ReferenceLine");
				break;
				
			case 17:
				plot = dom.createElement("DropLine");
				break;
				
			case 26:
				plot = dom.createElement("EllipseParm");
				break;
				
			default:
				plot = null;
				break;
		}
		
		return updateGTLParmPlot(plotType, plot);
	}
	
	/**
	 * Overwrites the parameter attributes with fixed starting values, so plot must be non-null for
	 * types 13, 15, 16, 17 and 26. Type 13 gets x=0, y=0 and slope=0 with extend and clip on. Type
	 * 15 gets y=0, type 16 gets x=0, and type 17 gets both.
	 */
	protected Element updateGTLParmPlot(int plotType, Element plot)
	{
		switch (plotType)
		{
			case 13:
				plot.setAttribute("y", "0");
				plot.setAttribute("x", "0");
				plot.setAttribute("slope", "0");
				plot.setAttribute("extend", "true");
				plot.setAttribute("clip", "true");
				break;
			case 15:
				plot.setAttribute("y", "0");
				break;
			case 16:
				plot.setAttribute("x", "0");
				break;
			case 17:
				plot.setAttribute("x", "0");
				plot.setAttribute("y", "0");
				break;
			case 26:
				// The ellipse gets fixed starting values for both semi-axes, the slope and the
				// origin.
				plot.setAttribute("semiMajor", "2");
				plot.setAttribute("semiMinor", "20");
				plot.setAttribute("slope", "-0.05");
				plot.setAttribute("xOrigin", "7");
				plot.setAttribute("yOrigin", "55");
				break;
			default:
				plot = null;
				break;
		}
		
		return plot;
	}
	
	/**
	 * Builds a detached entry with one EntryItem child, stores the generated name on the component
	 * and uses it as _id. Type 1 makes an EntryTitle, type 2 an EntryFootnote, and anything else
	 * an Entry. An InsertLabel entry is named as a drop site.
	 */
	protected Element createGTLEntry(EntryComponent entry)
	{
		Element elem;
		String name;
		
		if (entry.getType() == 1)
		{
			elem = dom.createElement("EntryTitle");
			name = gdd.getUniqueTitleName();
		}
		else if (entry.getType() == 2)
		{
			elem = dom.createElement("EntryFootnote");
			name = gdd.getUniqueFootnoteName();
		}
		else
		{
			elem = dom.createElement("Entry");
			if (entry instanceof InsertLabel)
				name = gdd.getUniqueDropSiteName();
			else
				name = gdd.getUniqueEntryName();
		}
		
		entry.setElementName(name);

		Element item = dom.createElement("EntryItem");
		String text = entry.getText();
		// The localized drop prompt is not written into the document; the fixed English
		// placeholder goes in its place. Any other text is stored unchanged.
		if (InsertLabel.dropString_locale.equals(text))
			item.setTextContent("(drop a plot here...)");
		else
			item.setTextContent(entry.getText());
		elem.appendChild(item);
		float ax = entry.getEntryItemAlignmentX();
		// Alignment is matched exactly: 0 gives left, 0.5 gives center, and every other value
		// gives right, so 0.25 also becomes right. hAlign goes on the EntryItem, not on the entry.
		if (ax == 0.0F)
			item.setAttribute("hAlign", "left");
		else if (ax == 0.5F)
			item.setAttribute("hAlign", "center");
		else
			item.setAttribute("hAlign", "right");
		
		// Only plain entries (type 0) get vAlign, and it goes on the entry element itself: 0 means
		// top, 0.5 center and anything else bottom.
		if (entry.getType() == 0)
		{
			float ay = entry.getAlignmentY();
			if (ay == 0.0F)
				elem.setAttribute("vAlign", "top");
			else if (ay == 0.5F)
				elem.setAttribute("vAlign", "center");
			else
				elem.setAttribute("vAlign", "bottom");
		}

		elem.setAttribute("_id", name);
		
		return elem;
	}
	
	public Element createGTLDiscreteLegend(DiscreteLegendComponent legend)
	{
		// The legend gets a new name, stored on the component as well as in _id. GraphNames is
		// written only when the component has a list. The alignment mapping matches
		// createGTLEntry, and displayClipped is always true.
		String name = gdd.getUniqueLegendName();
		
		legend.setElementName(name);

		Element elem = dom.createElement("DiscreteLegend");

		String[] names = legend.getGraphNameList();
		
		if (names != null)
			addNameListElement(dom, elem, "GraphNames", "Value", names);
		
		float ax = legend.getAlignmentX();
		if (ax == 0.0F)
			elem.setAttribute("hAlign", "left");
		else if (ax == 0.5F)
			elem.setAttribute("hAlign", "center");
		else
			elem.setAttribute("hAlign", "right");
		
		float ay = legend.getAlignmentY();
		if (ay == 0.0F)
			elem.setAttribute("vAlign", "top");
		else if (ay == 0.5F)
			elem.setAttribute("vAlign", "center");
		else
			elem.setAttribute("vAlign", "bottom");

		elem.setAttribute("_id", name);
		elem.setAttribute("displayClipped", "true");
		
		return elem;
	}
	
	protected Element createGTLContinuousLegend(ContinuousLegendComponent legend)
	{
		// Naming and alignment follow createGTLDiscreteLegend, without displayClipped.
		String name = gdd.getUniqueLegendName();
		
		legend.setElementName(name);

		Element elem = dom.createElement("ContinuousLegend");
		
		// The component's graph names come back as one string, so GraphNames holds a single Value
		// containing that whole string.
		addNameListElement(dom, elem, "GraphNames", "Value", new String[]{legend.getGraphNames()});
		
		float ax = legend.getAlignmentX();
		if (ax == 0.0F)
			elem.setAttribute("hAlign", "left");
		else if (ax == 0.5F)
			elem.setAttribute("hAlign", "center");
		else
			elem.setAttribute("hAlign", "right");
		
		float ay = legend.getAlignmentY();
		if (ay == 0.0F)
			elem.setAttribute("vAlign", "top");
		else if (ay == 0.5F)
			elem.setAttribute("vAlign", "center");
		else
			elem.setAttribute("vAlign", "bottom");

		elem.setAttribute("_id", name);
		
		return elem;
	}
	
	public boolean hasComputedPlots()
	{
		// Uses the same eight tags that isPaneledComputedPlot accepts; any one of them anywhere in
		// the tree is enough.
		if (dom.getElementsByTagName("BoxPlot").getLength() > 0)
			return true;

		if (dom.getElementsByTagName("ModelBand").getLength() > 0)
			return true;
		
		if (dom.getElementsByTagName("DensityPlot").getLength() > 0)
			return true;
		
		if (dom.getElementsByTagName("Histogram").getLength() > 0)
			return true;
		
		if (dom.getElementsByTagName("Ellipse").getLength() > 0)
			return true;
		
		if (dom.getElementsByTagName("LoessPlot").getLength() > 0)
			return true;
		
		if (dom.getElementsByTagName("RegressionPlot").getLength() > 0)
			return true;
		
		if (dom.getElementsByTagName("PBSplinePlot").getLength() > 0)
			return true;
		
		return false;
	}
	
	private boolean hasHistogram()
	{
		// Decides whether panel plots also declare the histogram binning dynamics in
		// toFormattedTemplateCode.
		return (dom.getElementsByTagName("Histogram").getLength() > 0);
	}
	
	Element createMetaData()
	{
		// Delete existing meta element first
		if (root.getElementsByTagName("Meta").getLength() > 0)
			root.removeChild(root.getElementsByTagName("Meta").item(0));
		
		// Rebuilds Meta from gdd and inserts it as root's first element child. Its children come
		// in this order: Template, Datasets, DynVars, DynScalars (only when there are any), Style
		// and TemplateCode. The first Meta found anywhere under root is removed beforehand, which
		// requires that Meta to be a direct child of root, since removeChild rejects other nodes.
		Element meta = dom.createElement("Meta");
		
		// SVGraph is written only for linked documents; when it is absent, the parsing constructor
		// reads the document as not linked.
		if (gdd.isLinked())
			meta.setAttribute("SVGraph", "true");
		
		// Meta is placed before TemplateCode is generated, so it is already among root's children
		// when toTemplateCode walks them.
		root.insertBefore(meta, getFirstElement());
		
		Element template = dom.createElement("Template");
		template.setTextContent(gdd.getTemplateName());
		meta.appendChild(template);
		
		Element datasets = dom.createElement("Datasets");
		ArrayList list = gdd.getAllDatasets();
		for (int i=0; i<list.size(); i++)
		{
			Element ds = dom.createElement("Dataset");
			ds.setTextContent((String)list.get(i));
			datasets.appendChild(ds);
		}
		meta.appendChild(datasets);

		Element dynVars = dom.createElement("DynVars");
		HashMap dvMap = gdd.getDynVarMap();
		// The keys come from a HashMap, so DynVar elements appear in no fixed order. Variables
		// with a null or empty value are skipped, matching the dynamic statement in
		// toFormattedTemplateCode.
		Object[] dvars = dvMap.keySet().toArray();
		for (int i=0; i<dvars.length; i++)
		{
			DynamicVariable dv = (DynamicVariable)dvMap.get(dvars[i]);
			
			// Skip uninitialized dynamic variables
			if ((dv.value == null) || (dv.value.length() == 0))
				continue;
			
			Element dVarElem = dom.createElement("DynVar");
			String type;
			
			// Type codes 1, 2 and 3 become numeric, character and time; any other code becomes
			// any.
			switch (dv.getType())
			{
				case 1:
					type = "numeric";
					break;
				case 2:
					type = "character";
					break;
				case 3:
					type = "time";
					break;
				default:
					type = "any";
					break;
			}
			
			dVarElem.setAttribute("name", (String)dvars[i]);
			dVarElem.setAttribute("type", type);
			dVarElem.setTextContent(dv.value);
				
			dynVars.appendChild(dVarElem);
		}
		meta.appendChild(dynVars);
		
		if (gdd.dsList != null && gdd.dsList.size() > 0)
		{
			Element dynScalars = dom.createElement("DynScalars");
			for (int i=0; i<gdd.dsList.size(); i++)
			{
				Element ds = dom.createElement("DynScalar");
				ds.setAttribute("name", (String)gdd.dsList.get(i));
				dynScalars.appendChild(ds);			
			}
			meta.appendChild(dynScalars);
		}
			
		Element style = dom.createElement("Style");
		style.setTextContent(gdd.styleName);
		meta.appendChild(style);
			
		// Generate the GTL template source code
		Element code = dom.createElement("TemplateCode");
		
		// The template text is generated through toTemplateCode with escaping off, and every
		// newline is removed before the text is wrapped in CDATA.
		String gtlCode = this.toTemplateCode(gdd.getTemplateName()).replaceAll("\n", "");
		CDATASection cdata = dom.createCDATASection(gtlCode);
		code.appendChild(cdata);
		
		meta.appendChild(code);
		
		return meta;
	}
	
	private void removeEmptyBundle(String bundleName)
	{
		// Removes each element with the given tag that has neither attributes nor children; a
		// bundle with any content is kept.
		NodeList nl = root.getElementsByTagName(bundleName);
		for (int i = 0; i < nl.getLength(); i++)
		{
			Node n = nl.item(i);
			if (!n.hasAttributes() && !n.hasChildNodes())
				n.getParentNode().removeChild(n);
		}
	}
	
	private void removeEmptyBundles()
	{
		// Only these eight axis option bundles are pruned, and the removal stays in the tree after
		// saving.
		removeEmptyBundle("RowAxisOpts");
		removeEmptyBundle("Row2AxisOpts");
		removeEmptyBundle("ColumnAxisOpts");
		removeEmptyBundle("Column2AxisOpts");
		removeEmptyBundle("XAxisOpts");
		removeEmptyBundle("X2AxisOpts");
		removeEmptyBundle("YAxisOpts");
		removeEmptyBundle("Y2AxisOpts");
	}
	
	public void toGTML(ZipOutputStream zos)
    {
        try 
        {
			// Writes the tree as indented XML into zos, or to System.out when zos is null. Meta is
			// rebuilt and placed first, and empty axis bundles are removed. After a successful
			// transform, Meta is detached again so the in-memory tree does not keep it. If
			// transform throws, Meta stays until the next createMetaData removes it. zos is not
			// closed here.
			TransformerFactory tFactory = Util.getJavaInternalTransformerFactory();
            Transformer transformer = tFactory.newTransformer();
            transformer.setOutputProperty("indent", "yes");
            
			Element meta = createMetaData();
			root.insertBefore(meta, getFirstElement());
			
            removeEmptyBundles();

            DOMSource source = new DOMSource(dom);
            OutputStreamWriter writer = null;
			StreamResult result = null;
			try
			{
				if (zos != null)
				{
					// UTF-8 is requested by name. If the platform rejected it, the XML is written
					// straight to zos with the transformer's own encoding.
					writer = new OutputStreamWriter(zos, "UTF-8");
					result = new StreamResult(writer);
				}		
			}
			catch (UnsupportedEncodingException uee)
			{
				writer = null;
			}
    		if (result == null)
    			result = (zos == null) ?  new StreamResult(System.out) : new StreamResult(zos);
            transformer.transform(source, result);
            
            root.removeChild(meta);
            
        }
        catch (TransformerConfigurationException tce) 
        {
        	// A configuration or transform failure is only printed, and the wrapped cause is
        	// preferred when there is one.
        	Throwable x = tce;
        	if (tce.getException() != null)
        	    x = tce.getException();
        	x.printStackTrace();
		} 
        catch (TransformerException te) 
        {
        	Throwable x = te;
        	if (te.getException() != null)
        	    x = te.getException();
        	x.printStackTrace();
		}    	
    }	
	
	public void toGTML(File file)
	{
		try 
		{
			// Follows the same steps as the zip variant, writing to file through a UTF-8 writer,
			// except that empty axis bundles are not pruned. If the file cannot be opened, fos
			// stays null and the XML goes to System.out.
			TransformerFactory tFactory = Util.getJavaInternalTransformerFactory();
            Transformer transformer = tFactory.newTransformer();
            transformer.setOutputProperty("indent", "yes");

			Element meta = createMetaData();
			root.insertBefore(meta, getFirstElement());
            
            FileOutputStream fos = null;
    		DOMSource source = new DOMSource(dom);
    		OutputStreamWriter writer = null;
    		StreamResult result = null;
    		try
    		{
    			fos = new FileOutputStream(file);
    			if (fos != null)
    			{
    				writer = new OutputStreamWriter(fos, "UTF-8");
    				result = new StreamResult(writer);
    			}		
    		}
    		catch (Exception e)
    		{
    			writer = null;
    		}
    		if (result == null)
    			result = (fos == null) ?  new StreamResult(System.out) : new StreamResult(fos);

    		transformer.transform(source, result);
    		
            // Errors from closing are ignored. The stream is closed only after a transform that
            // did not throw.
            try { if (fos != null) fos.close(); } catch (Exception fce) { }
    		root.removeChild(meta);
		} 
		catch (TransformerConfigurationException tce) 
		{
			Throwable x = tce;
			if (tce.getException() != null)
			    x = tce.getException();
			x.printStackTrace();
		}
		catch (TransformerException te) 
		{
			Throwable x = te;
			if (te.getException() != null)
			    x = te.getException();
			x.printStackTrace();
		}
	}
	
	/**
	 * Returns the named element from the document.
	 * @param name The name of the desired element
	 * @param tag Matching tag name of the element
	 * @return Named element
	 */
	public Element getSyntaxElement(String name, String tag)
	{
		return getSyntaxElement(name, new String[]{tag});
	}
	
	/**
	 * Returns the named element from the document.
	 * @param name The name of the desired element
	 * @param tags Array of matching tag names of the element
	 * @return Named element
	 */
	public Element getSyntaxElement(String name, String[] tags)
	{
		// Returns the first element whose _id equals name exactly, checking the tags in the given
		// order and each tag's elements in document order; elements without an _id are skipped.
		// The name is handed to gdd's name generator before the search, whether or not an element
		// is found.
		if (name == null)
			return null;
		
		gdd.getNameGenerator().add(name);
		
		Document dom = getDOM();
		
		for (int j=0; j<tags.length; j++)
		{
			NodeList nl = dom.getElementsByTagName(tags[j]);
	
			for (int i=0; i<nl.getLength(); i++)
			{
				Element elem = (Element)nl.item(i);
				String attr = elem.getAttribute("_id");
				
				if (attr.length() > 0)
					if (attr.equals(name))
						return elem;
			}
		}
		
		return null;
	}
	
	public String getUniqueLayoutName(int type)
	{
		// Asks gdd's name generator for a name based on a prefix chosen per layout type, using
		// newGTLLayout's codes; any unknown code gets the overlay prefix.
		DesignerNameGenerator nameGen = gdd.getNameGenerator();

		String str = "";
	
		switch (type)
		{
			case 2:
				str = nameGen.get("lattice");
				break;
			case 1:
				str = nameGen.get("gridded");
				break;
			case 6:
				str = nameGen.get("datalattice");
				break;
				
			case 5:
				str = nameGen.get("datapanel");
				break;

			case 4:
				str = nameGen.get("overlayequated");
				break;
				
			case 3:
				str = nameGen.get("overlay3d");
				break;
			
			case 7:
				str = nameGen.get("prototype");
				break;
				
			default:
				str = nameGen.get("overlay");
				break;
		}

		return str;
	}
	
	/**
	 * Add a list of names to a given GTML element using given list
	 * and value identifiers 
	 * @param dom Document object
	 * @param elem GTML element to add list of names
	 * @param listName List identifier
	 * @param valueName Value identifier
	 * @param values Array of values to add
	 */
	public static void addNameListElement(Document dom, Element elem, String listName, String valueName, String[] values)
	{
		// Replaces the element's listName child with a new list holding one valueName child per
		// value, in array order. A null elem or values does nothing, and an empty array leaves an
		// empty list element. For example, values {"a", "b"} give
		// <listName><valueName>a</valueName><valueName>b</valueName></listName>.
		if ((elem == null) || (values == null))
			return;
		
		Element old = StatGraph.getOptionAttrsElement(elem, listName);
		if (old != null)
			elem.removeChild(old);
		
		Element gn = dom.createElement(listName);

		for (int i=0; i<values.length; i++)
		{
			Element e = dom.createElement(valueName);
			e.setTextContent(values[i]);
			gn.appendChild(e);
		}
		
		elem.appendChild(gn);		
	}
	
	/**
	 * Returns GTML name as a space separated list of values
	 * @param elem GTML element to get names 
	 * @param listName List identifier
	 * @param valueName Value identifier
	 * @return String containing names
	 */
	public static String getNameListValuesString(Element elem, String listName, String valueName)
	{
		return getNameListValuesString(elem, listName, valueName, false);
	}

	/**
	 * Returns GTML name as a space separated list of values
	 * @param elem GTML element to get names 
	 * @param listName List identifier
	 * @param valueName Value identifier
	 * @return String containing names
	 */
	public static String getNameListValuesString(Element elem, String listName, String valueName, boolean color)
	{
		// Joins the text of every valueName descendant of the listName bundle with single spaces
		// and no trailing space, and returns "" when the bundle is missing. With color set, each
		// value passes through toCXColor, so "#FF0000" and "#0000FF" give "CXFF0000 CX0000FF".
		Element names = StatGraph.getOptionAttrsElement(elem, listName);
		
		if (names == null)
			return "";
		
		NodeList nl = names.getElementsByTagName(valueName);
    	
    	StringBuffer sb = new StringBuffer();
    	
    	for (int i=0; i<nl.getLength(); i++)
    	{
    		Element item = (Element)nl.item(i);
    		String str = color ? toCXColor(item.getTextContent()) : item.getTextContent();
    		
    		if (i < nl.getLength()-1)
        		sb.append(str + " ");
        	else
        		sb.append(str);
    	}
    	
    	return sb.toString();
	}

	/**
	 * Returns GTML name as an array of string values
	 * @param elem GTML element to get names 
	 * @param listName List identifier
	 * @param valueName Value identifier
	 * @return Array of strings containing names
	 */
	public static String[] getNameListValues(Element elem, String listName, String valueName)
	{
		// Unlike the string form, a missing bundle gives null rather than an empty result, while
		// an existing bundle without values gives an empty array.
		Element names = StatGraph.getOptionAttrsElement(elem, listName);
		
		if (names == null)
			return null;
		
		NodeList nl = names.getElementsByTagName(valueName);
    	
    	String[] values = new String[nl.getLength()];
    	
    	for (int i=0; i<nl.getLength(); i++)
    	{
    		Element item = (Element)nl.item(i);
    		
    		values[i] = item.getTextContent();
    	}
    	
    	return values;
	}
	
	/**
	 * Returns GTML name as a sequentially quoted, space separated list of values
	 * @param elem GTML element to get names 
	 * @param listName List identifier
	 * @param valueName Value identifier
	 * @return String containing quoted names
	 */
	public static String getNameListValuesQuotedString(Element elem, String listName, String valueName)
	{
		// Wraps each value in single quotes without escaping and joins the quoted values with
		// single spaces, so a and b give "'a' 'b'". A missing bundle gives "".
		Element names = StatGraph.getOptionAttrsElement(elem, listName);
		
		if (names == null)
			return "";
		
		NodeList nl = names.getElementsByTagName(valueName);
    	
    	StringBuffer sb = new StringBuffer();
    	
    	for (int i=0; i<nl.getLength(); i++)
    	{
    		Element item = (Element)nl.item(i);
    		item.getTextContent();
    		
    		if (i < nl.getLength()-1)
        		sb.append("'" + item.getTextContent() + "' ");
        	else
        		sb.append("'" + item.getTextContent() + "'");
    	}
    	
    	return sb.toString();
	}
	
	/**
	 * Utility method to determine if a bundle GTML attribute exists in the given element
	 * @param elem GTML element to check 
	 * @param optionAttrs Desired bundle identifier
	 * @param attrName Desired atrribute name
	 * @return True if bundle attribute specified exists in element, false otherwise
	 */
	public static boolean hasBundleAttribute(Element elem, String optionAttrs, String attrName)
	{
		// False when elem is null, when it has no optionAttrs bundle, or when the bundle lacks the
		// attribute.
		if (elem == null)
			return false;

		Element e = StatGraph.getOptionAttrsElement(elem, optionAttrs);
		if (e == null)
			return false;

		return e.hasAttribute(attrName);
	}
	
	/**
	 * Utility method to get a bundle GTML attribute
	 * @param elem GTML element to query
	 * @param optionAttrs Desired bundle identifier
	 * @param attrName Desired atrribute name
	 * @return The value of the specified bundle attribute in elem, or the empty string if not found
	 */
	public static String getBundleAttribute(Element elem, String optionAttrs, String attrName)
	{
		// "" stands for a null element, a missing bundle and a missing attribute alike, since
		// DOM's getAttribute also returns "" for an absent attribute.
		if (elem == null)
			return "";

		Element e = StatGraph.getOptionAttrsElement(elem, optionAttrs);
		if (e == null)
			return "";

		return e.getAttribute(attrName);
	}
	
	/**
	 * Utility method to remove the bundle GTML attribute from the given element
	 * @param elem GTML element to remove attribute from 
	 * @param optionAttrs Desired bundle identifier
	 * @param attrName Desired atrribute name
	 */
	public static void removeBundleAttribute(Element elem, String optionAttrs, String attrName)
	{
		// A missing element or bundle is ignored. A bundle emptied this way stays in place until
		// removeEmptyBundles prunes the axis bundles on a zip save.
		if (elem == null)
			return;

		Element e = StatGraph.getOptionAttrsElement(elem, optionAttrs);
		if (e == null)
			return;

		e.removeAttribute(attrName);
	}

	/**
	 * Utility method to set the bundle GTML attribute to the given element
	 * @param elem GTML element to set attribute to 
	 * @param optionAttrs Desired bundle identifier
	 * @param attrName Desired atrribute name
	 * @param attrValue Desired atrribute value
	 */
	public static void setBundleAttribute(GraphDefinitionDocument gdd, Element elem, String optionAttrs, String attrName, String attrValue)
	{
		if (elem == null)
			return;

		// When the bundle is missing, it is created with the dom of gdd.gtml, so elem must belong
		// to that same document for appendChild to accept the new child.
		Element e = StatGraph.getOptionAttrsElement(elem, optionAttrs);
		if (e == null)
		{
			e = gdd.gtml.dom.createElement(optionAttrs);
			elem.appendChild(e);
		}

		e.setAttribute(attrName, attrValue);
	}

	/**
	 * Returns requested sub-bundle options bundle.
	 * @param elem GTML element to get sub-options bundle
	 * @param bundle Main options bundle name
	 * @param subOpts Sub-options bundle name
	 * @return Element specified by bundle name
	 */
	public static Element getSubOptsBundle(Element elem, String bundle, String subOpts)
	{
		// Returns null when either the bundle or the sub-bundle is missing.
		Element e = StatGraph.getOptionAttrsElement(elem, bundle);
		if (e != null)
			e = StatGraph.getOptionAttrsElement(e, subOpts);
		
		return e;
	}

	/**
	 * Returns a marker attributes parameter string based on a given GTML 
	 * element's style attribute and marker options bundle attribute.
	 * @param elem GTML element to query
	 * @param styleRef Reference to a GTML style element 
	 * @param optionAttrs GTML options bundle to query 
	 * @return String containing marker attributes.
	 */
	public static String getMarkerAttrs(Element elem, String styleRef, String optionAttrs)
	{
		// Builds "<style reference>(key=value ... )" from the element's styleRef attribute and its
		// marker bundle. The parenthesised part appears only when the bundle has color, symbol,
		// size or weight, and each pair ends with a space. So style GraphData1 with color
		// "#FF0000" and size "7px" gives "GraphData1(color=CXFF0000 size=7px )". When neither part
		// is present, the result is "".
		StringBuffer sb = new StringBuffer();
		
		String str = elem.getAttribute(styleRef);
		
		if (str.length() > 0)
			sb = sb.append(str);

		Element e = StatGraph.getOptionAttrsElement(elem, optionAttrs);
		if (e != null)
		{
			if (e.hasAttribute("color") ||
				e.hasAttribute("symbol") ||
				e.hasAttribute("size") ||
			    e.hasAttribute("weight"))
			{
				sb = sb.append("(");
				if (e.hasAttribute("color"))
					sb = sb.append("color=" + toCXColor(e.getAttribute("color"))+ " ");
				if (e.hasAttribute("symbol"))
					sb = sb.append("symbol=" + e.getAttribute("symbol")+ " ");
				if (e.hasAttribute("size"))
					sb = sb.append("size=" + e.getAttribute("size")+ " ");
				if (e.hasAttribute("weight"))
					sb = sb.append("weight=" + e.getAttribute("weight")+ " ");
				sb = sb.append(")");
			}
		}

		return sb.toString();
	}

	/**
	 * Doubles single quotes and, unless writing template code, escapes
	 * the XML special characters as numeric character references.
	 *
	 * @param val String needing escaping
	 * @return String containing escaped characters
	 */
	public static String escapeForXML(String val)
	{
		// The numeric references are added only when both toCodeWindow and toCDATACode are false.
		// With the defaults (true and false), and with the settings toTemplateCode uses (false and
		// true), the method returns right after doubling the quotes, so it's becomes it''s.
		val = val.replaceAll("'", "''");

		if (toCodeWindow || toCDATACode)
			return val;
		
		// The ampersand has to be replaced first. If it were replaced after the others, the
		// ampersands of the new references would be escaped again. For example "a<b's" becomes
		// "a&#60;b''s".
		val = val.replaceAll("&", "&#38;");
		val = val.replaceAll("<", "&#60;");
		val = val.replaceAll(">", "&#62;");
		val = val.replaceAll("\"", "&#34;");
		
		return val;
	}

	/**
	 * Returns a line attributes parameter string based on a given GTML 
	 * element's style attribute and line options bundle attribute.
	 * @param elem GTML element to query
	 * @param styleRef Reference to a GTML style element 
	 * @param optionAttrs GTML options bundle to query 
	 * @return String containing line attributes.
	 */
	public static String getLineAttrs(Element elem, String styleRef, String optionAttrs)
	{
		// Same form as getMarkerAttrs for color, pattern and thickness. With no style reference, a
		// color "#000000" and thickness 2 give "(color=CX000000 thickness=2 )".
		StringBuffer sb = new StringBuffer();
		
		String str = elem.getAttribute(styleRef);
		
		if (str.length() > 0)
			sb = sb.append(str);
		
		Element e = StatGraph.getOptionAttrsElement(elem, optionAttrs);
		if (e != null)
		{
			if (e.hasAttribute("color") ||
			    e.hasAttribute("pattern") ||
				e.hasAttribute("thickness"))
			{
				sb = sb.append("(");
				if (e.hasAttribute("color"))
					sb = sb.append("color=" + toCXColor(e.getAttribute("color"))+ " ");
				if (e.hasAttribute("pattern"))
					sb = sb.append("pattern=" + e.getAttribute("pattern")+ " ");
				if (e.hasAttribute("thickness"))
					sb = sb.append("thickness=" + e.getAttribute("thickness")+ " ");
				sb = sb.append(")");
			}
		}
		
		return sb.toString();
	}

	/**
	 * Returns a fill attributes parameter string based on a given GTML 
	 * element's style attribute and fill options bundle attribute.
	 * @param elem GTML element to query
	 * @param styleRef Reference to a GTML style element 
	 * @param optionAttrs GTML options bundle to query 
	 * @return String containing fill attributes.
	 */
	public static String getFillAttrs(Element elem, String styleRef, String optionAttrs)
	{
		// Same form as getMarkerAttrs, limited to color and transparency.
		StringBuffer sb = new StringBuffer();
		
		String str = elem.getAttribute(styleRef);
		
		if (str.length() > 0)
			sb = sb.append(str);

		Element e = StatGraph.getOptionAttrsElement(elem, optionAttrs);
		
		if (e != null)
			if (e.hasAttribute("color") || e.hasAttribute("transparency"))
			{
				sb = sb.append("(");
				if (e.hasAttribute("color"))
					sb = sb.append("color=" + toCXColor(e.getAttribute("color"))+ " ");
				if (e.hasAttribute("transparency"))
					sb = sb.append("transparency=" + e.getAttribute("transparency")+ " ");
				sb = sb.append(")");
			}

		return sb.toString();
	}

	/**
	 * Returns a text attributes parameter string based on a given GTML 
	 * element's style attribute and text options bundle attribute.
	 * @param elem GTML element to query
	 * @param styleRef Reference to a GTML style element 
	 * @param optionAttrs GTML options bundle to query 
	 * @return String containing text attributes.
	 */
	public static String getTextAttrs(Element elem, String styleRef, String optionAttrs)
	{
		// Same form as getMarkerAttrs for color, family, size, style and weight. The family is
		// wrapped in single quotes, as in family='serif'.
		StringBuffer sb = new StringBuffer();
		
		String str = elem.getAttribute(styleRef);
		
		if (str.length() > 0)
			sb = sb.append(str);

		Element e = StatGraph.getOptionAttrsElement(elem, optionAttrs);
		if (e != null)
		{
			if (e.hasAttribute("color") ||
				e.hasAttribute("family") ||
				e.hasAttribute("size") ||
				e.hasAttribute("style") ||
			    e.hasAttribute("weight"))
			{
				sb = sb.append("(");
				if (e.hasAttribute("color"))
					sb = sb.append("color=" + toCXColor(e.getAttribute("color"))+ " ");
				if (e.hasAttribute("family"))
					sb = sb.append("family=\'" + e.getAttribute("family")+ "\' ");
				if (e.hasAttribute("size"))
					sb = sb.append("size=" + e.getAttribute("size")+ " ");
				if (e.hasAttribute("style"))
					sb = sb.append("style=" + e.getAttribute("style")+ " ");
				if (e.hasAttribute("weight"))
					sb = sb.append("weight=" + e.getAttribute("weight")+ " ");
				sb = sb.append(")");
			}
		}

		return sb.toString();
	}
	
	public static String toCXColor(String colorStr)
	{
		// Replaces the first '#' with CX, turning "#1F77B4" into "CX1F77B4". A string without '#'
		// comes back unchanged, and null throws.
		return colorStr.replaceFirst("#", "CX");
	}
	
	public static String getTextWithDynamics(String str)
	{
		// Returns a quoted template string in which each dyn(NAME) with a valid scalar name
		// becomes the bare upper-cased name outside the quotes. After escaping, each match is
		// replaced by a numbered placeholder and its name is saved. The placeholders are then
		// replaced by the names, with the surrounding quotes closed and reopened. Tracing "Mean
		// dyn(x) here": the text becomes "Mean _NeverStr_0 here", then "Mean ' X ' here", and
		// finally "'Mean ' X ' here'".
		str = escapeForXML(str);

		int idx = str.indexOf("dyn(");
		// Text without dyn( is simply quoted, so abc becomes 'abc'.
		if (idx < 0)
			return "\'" + str + "\'";
		String neverStr = "_NeverStr_";
		ArrayList al = new ArrayList();
		do {
			int iend = str.indexOf(")", idx);
			if (iend < 0)
				break;
			
			// An empty dyn() is skipped by resuming the search after its opening parenthesis, and
			// names that fail isValidDynScalarName stay in the text unchanged. A dyn( with no
			// closing parenthesis ends the scan.
			if (iend > idx + 4)
			{
				String val = str.substring(idx + 4, iend).trim();
				if (EntryComponent.isValidDynScalarName(val))
				{
					str = str.substring(0, idx) + neverStr + al.size() + str.substring(iend + 1, str.length());
					al.add(val.toUpperCase());
				}
			}
			else
				iend = idx + 4;
			idx = str.indexOf("dyn(", iend);
		} while (idx >= 0);
		
		if (al.size() == 0)
			return "\'" + str + "\'";
		
		// Text that is exactly one dynamic scalar, such as dyn(title), yields the bare name TITLE
		// with no quotes at all.
		boolean startWithDyn = str.startsWith(neverStr + 0);
		boolean endWithDyn = str.endsWith(neverStr + (al.size() - 1));
		if (al.size() == 1 && startWithDyn && endWithDyn)
			return (String)al.get(0);
		
		for (int i=0; i<al.size(); i++)
		{
			// Close and reopen the quoted text around each dynamic scalar
			if (i == 0 && startWithDyn)
				str = str.replaceAll(neverStr + i, ((String)al.get(i)) + " \'");
			else if (i == al.size()-1 && endWithDyn)
				str = str.replaceAll(neverStr + i, "\' " + ((String)al.get(i)));
			else
				str = str.replaceAll(neverStr + i, "\' " + ((String)al.get(i)) + " \'");
		}
		// Quotes are added only on a side that does not start or end with a scalar. So "dyn(a)
		// units" becomes "_NeverStr_0 units", then "A ' units", and finally "A ' units'".
		if (!startWithDyn)
			str = "\'" + str;
		if (!endWithDyn)
			str = str + "\'";
		return str;
	}

	public static void addTemplateOption(Element elem, String attr, StringBuffer sb)
	{
		addTemplateOption(elem, attr, sb, false);
	}
	
	/**
	 * Shared by all instances. While it is true, escapeForXML skips escaping, addTemplateOption
	 * hides _id values that do not start with dropsite, and dumpChildElements changes
	 * GraphDefinitionDocument's tab level. toTemplateCode clears it while it generates.
	 */
	public static boolean toCodeWindow = true;
	
	public static void addTemplateOption(Element elem, String attr, StringBuffer sb, boolean quoted)
	{
		// Appends " name=value" with the attribute name lower-cased, so designWidth="640" gives "
		// designwidth=640"; an absent attribute adds nothing. With quoted set, the value is
		// escaped and wrapped in single quotes.
		if (!elem.hasAttribute(attr))
			return;
		
		// In the code window only drop site identifiers are written
		if ((toCodeWindow) && attr.equals("_id"))
		    if (!elem.getAttribute("_id").startsWith("dropsite"))
		    	return;
		
		String str = quoted ? "'" + escapeForXML(elem.getAttribute(attr)) + "'" : elem.getAttribute(attr);

		sb.append(" " + attr.toLowerCase() + "=" + str);
	}

	public static void addTemplateColorOption(Element elem, String attr, StringBuffer sb)
	{
		// Same output form as addTemplateOption, with the value's leading '#' turned into CX by
		// toCXColor.
		if (!elem.hasAttribute(attr))
			return;
	
		sb.append(" " + attr.toLowerCase() + "=" + toCXColor(elem.getAttribute(attr)));
	}
	
	public static void addTemplateParOption(Element elem, String attr, StringBuffer sb)
	{
		// Wraps the value in parentheses, giving " name=(value)" with the name lower-cased.
		if (!elem.hasAttribute(attr))
			return;

		String str = "(" + elem.getAttribute(attr) + ")";

		sb.append(" " + attr.toLowerCase() + "=" + str);
	}
	
	public static void addTemplateEmptyOption(Element elem, String attr, StringBuffer sb, boolean quoted)
	{
		// Appends the value alone, without the attribute name. A quoted value is wrapped in single
		// quotes but, unlike in addTemplateOption, not escaped.
		if (!elem.hasAttribute(attr))
			return;

		String str = quoted ? "\'" + elem.getAttribute(attr) + "\'" : elem.getAttribute(attr);
		sb.append(" " + str);
	}
	
	public static void addTemplateOption(String attrName, String attrValue, StringBuffer sb)
	{
		addTemplateOption(attrName, attrValue, sb, false);
	}

	public static void addTemplateOption(String attrName, String attrValue, StringBuffer sb, boolean par)
	{
		// Uses attrName as given, without lower-casing, and skips null or empty values. With par
		// set, the value is parenthesised, which is how the begingraph color, pattern and symbol
		// lists are written.
		if ((attrValue == null) || (attrValue.length() == 0))
			return;

		if (par)
			sb.append(" " + attrName + "=(" + attrValue + ")");
		else
			sb.append(" " + attrName + "=" + attrValue);
	}

	public static void addTemplateEmptyOption(String option, StringBuffer sb)
	{
		if ((option == null) || (option.length() == 0))
			return;
		
		sb.append(" " + option);
	}

	public static void beginStatement(String name, StringBuffer sb)
	{
		sb.append(name);
	}
	
	public static void addSlash(StringBuffer sb)
	{
		sb.append(" /");
	}

	public static void endStatement(StringBuffer sb)
	{
		// Ends the statement with ";\n". When the buffer ends in the " /" from addSlash, meaning
		// no option followed it, the slash is replaced: "begingraph /" becomes "begingraph;\n",
		// while "begingraph / border=true" becomes "begingraph / border=true;\n". Buffers shorter
		// than two characters are left alone.
		int len = sb.length();

		if (len < 2)
			return;
		
		if (sb.lastIndexOf(" /") == len - 2)
			sb.replace(len-2, len, ";\n");
		else
			sb.append(";\n");
	}
	
	public static void beginBlock(String name, StringBuffer sb)
	{
		sb.append(name);
	}
	
	public static void endBlock(String name, StringBuffer sb)
	{
		// Writes "end" followed by the name, so endBlock("graph", sb) gives "endgraph;\n".
		sb.append("end" + name + ";\n");
	}
	
	public static void beginLayout(String name, StringBuffer sb)
	{
		// Opens a layout statement without a terminator; callers add the options and the ending
		// themselves.
		sb.append("layout " + name);
	}
	
	public static void endLayout(StringBuffer sb)
	{
		sb.append("endlayout;\n");
	}

	public static boolean isPaneledComputedPlot(Element e) {
	    // True only for the eight computed plot tags, and only when e sits directly inside a
	    // LayoutPrototype. The parent is cast to Element, so e must not be the document element.
	    Element parent = (Element)e.getParentNode();
	    if (!parent.getTagName().equals("LayoutPrototype"))
	    	return false;
	    String plotName = e.getTagName();
		if (plotName.equals("BoxPlot"))
		    return true;
		else if (plotName.equals("ModelBand"))
			return true;
		else if (plotName.equals("DensityPlot"))
			return true;
		else if (plotName.equals("Histogram"))
			return true;
		else if (plotName.equals("Ellipse"))
			return true;
		else if (plotName.equals("LoessPlot"))
			return true;
		else if (plotName.equals("RegressionPlot"))
			return true;
		else if (plotName.equals("PBSplinePlot"))
			return true;
		else
		    return false;
	}

	public ArrayList toFormattedTemplateCode(String tname)
	{
		// Produces the template source as a list of two-element String arrays, each holding a
		// style name and a text chunk. This method marks its own chunks "code", and the parser
		// classes reached through dumpChildElements add the entries for root's children in
		// between. A null or empty template name becomes sgdesign.
		if ((tname == null) || (tname.length() == 0))
			tname = "sgdesign";

		StringBuffer sb = new StringBuffer();

		sb.append("proc template;\n");
		sb.append("define statgraph " + tname + ";\n");

		// Variables are listed in HashMap key order, and those without a value are skipped; if all
		// are skipped, the statement is just "dynamic;".
		Object[] dvars = gdd.getDynVarMap().keySet().toArray();
		
		if (dvars.length > 0)
		{
			sb.append("dynamic");
			for (int i=0; i<dvars.length; i++)
			{
				DynamicVariable dv = (DynamicVariable)gdd.getDynVarMap().get(dvars[i]);
			
				// Skip uninitialized dynamic variables
				if ((dv.value == null) || (dv.value.length() == 0))
					continue;

				sb.append(" " + dvars[i]);
			}
			sb.append(";\n");
		}
		
		if (gdd.dsList != null && gdd.dsList.size() > 0)
		{
			sb.append("dynamic");
			for (int i=0; i<gdd.dsList.size(); i++)
				sb.append(" " + gdd.dsList.get(i));
			sb.append(";\n");
		}
		
		// Panel plots also declare _panelnumber_, plus the three binning variables when a
		// Histogram is present.
		if (isPanelPlot())
		{
			if (hasHistogram())
				sb.append("dynamic _panelnumber_ _nbins_ _binwidth_ _binstart_;\n");
			else
				sb.append("dynamic _panelnumber_;\n");
		}
		
		boolean begin = false;

		// A tree built by the empty-document constructor always carries the version attribute, so
		// this branch runs and "begingraph /" is started even when none of the listed options
		// exist; endStatement then removes the slash.
		if (root.hasAttributes())
		{
			beginStatement("begingraph", sb);
			addSlash(sb);
			addTemplateOption(root, "designWidth", sb);
			addTemplateOption(root, "designHeight", sb);
			addTemplateColorOption(root, "backgroundColor", sb);
			addTemplateOption(root, "border", sb);
			addTemplateOption(root, "dataSkin", sb);
			addTemplateOption(root, "attrPriority", sb);
			addTemplateOption(root, "subPixel", sb);
			addTemplateOption(root, "pad", sb);
			begin = true;
		}
		
		// Each list option starts the begingraph statement itself when no root attribute did, and
		// is written in parentheses. The color lists also turn '#' into CX, for example "
		// DataColors=(CXFF0000 CX00FF00)".
		if (root.getElementsByTagName("DataColors").getLength() > 0)
		{
			if (!begin)
			{
				beginStatement("begingraph", sb);
				addSlash(sb);
				begin = true;
			}
			String values = getNameListValuesString(root, "DataColors", "Value", true);
			addTemplateOption("DataColors", values, sb, true);
		}
		
		if (root.getElementsByTagName("DataContrastColors").getLength() > 0)
		{
			if (!begin)
			{
				beginStatement("begingraph", sb);
				addSlash(sb);
				begin = true;
			}
			String values = getNameListValuesString(root, "DataContrastColors", "Value", true);
			addTemplateOption("DataContrastColors", values, sb, true);
		}
		
		if (root.getElementsByTagName("DataLinePatterns").getLength() > 0)
		{
			if (!begin)
			{
				beginStatement("begingraph", sb);
				addSlash(sb);
				begin = true;
			}
			String values = getNameListValuesString(root, "DataLinePatterns", "Value");
			addTemplateOption("DataLinePatterns", values, sb, true);
		}

		if (root.getElementsByTagName("DataSymbols").getLength() > 0)
		{
			if (!begin)
			{
				beginStatement("begingraph", sb);
				addSlash(sb);
				begin = true;
			}
			String values = getNameListValuesString(root, "DataSymbols", "Value");
			addTemplateOption("DataSymbols", values, sb, true);
		}
		
		// When nothing was written, a bare "begingraph;" line is emitted instead.
		if (begin)
			endStatement(sb);
		else
			sb.append("begingraph;\n");
		
		ArrayList list = new ArrayList();
		
		list.add(new String[]{"code", sb.toString()});
		
		// Root's children are rendered after the header chunk and before the closing chunk.
		dumpChildElements(root, list, true);
		
		sb.setLength(0);

		sb.append("endgraph;\n");
		sb.append("end;\n");
		sb.append("run;\n");

		list.add(new String[]{"code", sb.toString()});
		
		return list;
	}

	/**
	 * Package-wide flag, false by default. toTemplateCode sets it during generation so that
	 * escapeForXML leaves values unescaped for the CDATA copy.
	 */
	static boolean toCDATACode = false;
	
	public String toTemplateCode(String tname)
	{
		// Switches the static flags for the duration of generation, so values are not XML-escaped
		// and every _id is written, then sets them back to their defaults. The style part of each
		// list entry is dropped, and the text parts are joined in order.
		toCodeWindow = false;
		toCDATACode = true;
		ArrayList list = toFormattedTemplateCode(tname);
		toCDATACode = false;
		toCodeWindow = true;
		
		StringBuffer sb = new StringBuffer();
		
		for (int i=0; i<list.size(); i++)
		{
			String[] item = (String[])list.get(i);
			sb.append(item[1]);
		}
		
		return sb.toString();
	}

	public static void dumpChildElements(Element elem, ArrayList list, boolean highlight)
	{
		// The tab level changes only in code window mode, and the padding is read after the
		// increment, so children there get their parent's level plus one.
		if (toCodeWindow)
    		GraphDefinitionDocument.incTab();
		StringBuffer padding = GraphDefinitionDocument.getPadding();
		
		String elemTag = "";
		
		StringBuffer sb = new StringBuffer();
		
		String style = "code";
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node instanceof Element)
			{
				sb.setLength(0);
				elemTag = ((Element)node).getTagName();
				
				try
	            {
		            // The string that RB.getStringResource returns for the key tag + ".parser.txt"
		            // with Locale.US is loaded as a class, and its toGTLCode(Element,
		            // StringBuffer) is called with the child and the shared buffer, cleared and
		            // primed with the padding. The returned list is appended to list. Any failure,
		            // from a missing resource to an exception inside the parser, is swallowed, so
		            // that child simply adds nothing.
		            String className = com.ralnoro.graphics.sgdesigner.components.RB.getStringResource(elemTag+".parser.txt", Locale.US);
		            Class cls = Class.forName(className);
		            Class[] parms = new Class[2];
		            parms[0] = Element.class;
		            parms[1] = StringBuffer.class;
		            Method meth = cls.getMethod("toGTLCode", parms);
		            Object[] args = new Object[2];
		            args[0] = (Element)node;
		            args[1] = sb.append(padding);
		            // invoke is given a null target, so toGTLCode must be static for the call to
		            // succeed.
		            ArrayList aList = (ArrayList)meth.invoke(null, args);
		            list.addAll(aList);
	            }
	            catch (Exception ex)
	            {
	            }
			}
		}

		// The decrement mirrors the increment above and restores the level for the caller's
		// remaining siblings.
		if (toCodeWindow)
    		GraphDefinitionDocument.decTab();
	}
}
