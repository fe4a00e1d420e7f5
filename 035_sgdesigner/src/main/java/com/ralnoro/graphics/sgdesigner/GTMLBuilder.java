/*
 * Converts a parsed graph-markup XML document into a new XML layout and writes it to a stream. The
 * constructor parses the input into `gtml`. `writePrintStream` then runs `convertToBuilderXML`,
 * which edits that tree in place. The edit copies the Meta element from `gdd.oldSGDDom` and walks
 * the plot, panel, matrix, text, legend and axis elements under `root`. Each element's attributes
 * are rewritten from the statement under `gdd.oldGTLRoot` that has the same `_id`. After renaming
 * tags, the root is copied into a fresh document `newGTML`, pruned, given a TemplateCode CDATA
 * block inside Meta, and serialized.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.sg.util.Util;

import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GTMLBuilder
{

	/**
	 * Input document parsed by the constructor and edited in place during conversion; it stays
	 * null when parsing failed.
	 */
	Document gtml = null; 
	/**
	 * Built by convertToBuilderXML from a deep copy of root; it is only valid after that method
	 * has run.
	 */
	Document newGTML = null;  // Need to create a new Document for the new format
	/**
	 * Supplies the Meta source (oldSGDDom), the old statement tree searched by `_id` (oldGTLRoot)
	 * and the linked flag.
	 */
	GraphDefinitionDocument gdd = null;
	
	/**
	 * First StatGraph element of gtml, assigned at the start of conversion; every parse helper
	 * searches under it, so it must be set before they run.
	 */
	Element root = null; 

	/**
	 * Cleared at the start of each conversion and passed to parsePlotComponents, parsePanelVars
	 * and parseScatterPlotMatrix.
	 */
	LinkedHashMap dynVars = new LinkedHashMap();
																	    
    /**
     * Parses the stream into gtml; on any parse error only the message is printed, gtml stays
     * null, and gdd is stored either way.
     */
    public GTMLBuilder(FileInputStream gtmlFIS, GraphDefinitionDocument gdd)
    {  
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
        try
        {
        	// setFeature throws ParserConfigurationException when the factory does not support a
        	// feature; the exception is swallowed, so parsing goes on with the default setting.
        	factory.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
        }
        catch (ParserConfigurationException pce)
        {
        }

        // do not resolve external entities while parsing
        try
        {
        	// Both features share one try block, so if the first is unsupported the second is
        	// never set.
        	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException pce)
        {
        }
        
        try 
		{
			DocumentBuilder parser = factory.newDocumentBuilder();   
			// Wrapping the FileInputStream in an InputSource lets the parser detect the encoding
			// from the XML declaration.
			gtml = parser.parse(new InputSource(gtmlFIS));
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());  
		}	
		
		this.gdd = gdd;
	}
     
	public void writePrintStream(PrintStream ps)
    {
    
		// Returning here skips conversion, because every later step dereferences gtml.
		if (gtml == null) return;  // parse failed in the constructor, the error was already printed

		// Must come first: it is the only place newGTML is built.
		convertToBuilderXML();
		
        TransformerFactory tFactory = Util.getJavaInternalTransformerFactory();
        
        try
        {
            // A transformer made without a stylesheet copies the DOM unchanged, so the output is
            // newGTML serialized as-is.
            Transformer transformer = tFactory.newTransformer();
            // "indent" is the standard output key for line breaks and indentation in the
            // serialized XML.
            transformer.setOutputProperty("indent", "yes");    

            DOMSource source = new DOMSource(newGTML);
            StreamResult result = new StreamResult(ps);
        	transformer.transform(source, result);
        } 
        catch(Exception e)
        {
        	// Transform errors are printed, not rethrown, so the stream may hold partial output.
        	System.out.println(e.getMessage());  
		}
    }

	
	/**
	 * The order of steps matters. The helpers match elements by their old tag names, such as
	 * BoxPlotParm, HistogramParm and SeriesPlot, so renamePlots must run after all of them. The
	 * copy into newGTML must come after all edits to root.
	 */
	private void convertToBuilderXML()
	{
	
		// Only the first StatGraph element is converted.
		root = (Element)gtml.getElementsByTagName("StatGraph").item(0);
		
		// locate insertion point, put the metadata before the first child element of the root
		Node firstNode = GTMLDocument.getFirstElement(root);
		
		// add metadata
		Node oldMeta = gdd.oldSGDDom.getElementsByTagName("Meta").item(0); 
		// oldMeta belongs to another document, so it must be imported (deep copy) before
		// insertion; if the root has no child element, insertBefore with a null reference appends
		// it at the end.
		Node meta = gtml.importNode(oldMeta, true);
		root.insertBefore(meta, firstNode);
		
		dynVars.clear();
		// These containers hold plot statements as direct child elements; InnerMargin is also
		// handled as a child tag inside the loop.
		parsePlotComponents("LayoutOverlay", dynVars);
		parsePlotComponents("LayoutPrototype", dynVars);
		parsePlotComponents("InnerMargin", dynVars);
		parsePanelVars(dynVars);
		parseScatterPlotMatrix(dynVars); 		
		parseTextComponents();
		parseLegendComponents();
		parseAxes();
		// Renaming runs last so that every lookup above still sees the old tag names.
		renamePlots();

        // copy the root into a new document and remove attributes that are not used any longer
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    Element newRoot = null;

        try 
	    {
	        DocumentBuilder builder = factory.newDocumentBuilder();
			newGTML = builder.newDocument();
		
		    // import a copy of the element to add to the new document
		    newRoot = (Element) newGTML.importNode(root, true);
			// The version is set only on the copy; gtml keeps its original root attributes.
			newRoot.setAttribute("version", "9.3");
			
			newRoot.removeAttribute("antiAlias");


			String w = newRoot.getAttribute("designWidth");
			String h =  newRoot.getAttribute("designHeight");
			// Both dimensions are dropped only when they are exactly 640 and 480; for example, 800
			// by 600 keeps both attributes.
			if (w.equals("640") && h.equals("480"))
			{
				newRoot.removeAttribute("designHeight"); 	// new default
				newRoot.removeAttribute("designWidth");
			}
		   
			newRoot.removeAttribute("height");
			newRoot.removeAttribute("width");
			newRoot.removeAttribute("missingOption");
			newRoot.removeAttribute("notesOption");
			newRoot.removeAttribute("sessionLocale");
			newRoot.removeAttribute("style:style");
			
			// Appending makes the imported copy the document element of newGTML.
			newGTML.appendChild(newRoot);
		} 

		catch (Exception e)
		{
			System.out.println(e.getMessage());  
		}


		// GTMLDocument is pointed at the new tree, not at gtml, so template code reflects every
		// edit and renaming above.
		GTMLDocument doc = new GTMLDocument();
		doc.gdd = gdd;
		doc.dom = newGTML;
		doc.root = newRoot;
		

		String gtlCode = doc.toTemplateCode("");
		// The "\n" pattern matches line feeds only, so any carriage returns in the generated code
		// stay.
		gtlCode = gtlCode.replaceAll("\n", "");  // remove all newlines
		Element code = newGTML.createElement("TemplateCode");
		CDATASection cdata = newGTML.createCDATASection(gtlCode);
		code.appendChild(cdata);    	
		// This is the imported copy of the Meta element inserted into root earlier, now living in
		// newGTML.
		Node newMeta = newGTML.getElementsByTagName("Meta").item(0);
		if (gdd.isLinked()){   // set the file as an SV Graph if it was originally linked
			((Element)newMeta).setAttribute("SVGraph", "true");
		}
		newMeta.appendChild(code);

	} // end method
	
	
	/**
	 * For each element with this tag, the old statement with the same tag and `_id` supplies the
	 * textAttrs style reference.
	 */
	private void parseTextComponent(String name)
	{          
		NodeList nl = root.getElementsByTagName(name);

		// The loop below would not run for an empty list either; the early return only skips it.
		if (nl.getLength() == 0) return; // nothing to parse
		
		for (int i=0 ; i < nl.getLength(); i++)
		{
			Element gtmlElem = (Element) nl.item(i);
			String id = gtmlElem.getAttribute("_id");
			
			Element syntaxElem = getNamedStmtInOldXML(name, id, gdd.oldGTLRoot);
			
			replaceStyleReference(gtmlElem, syntaxElem, "textAttrs");

		}

	} // end method
	
	
	/**
	 * Titles, footnotes and entries use the same textAttrs bundle, so one helper covers all three.
	 */
	private void parseTextComponents()
	{
			parseTextComponent("EntryTitle");
			parseTextComponent("EntryFootnote");
			parseTextComponent("Entry");
	} // end method 
	
	/**
	 * Legends carry two style bundles, titleAttrs and valueAttrs, each replaced independently.
	 */
	private void parseLegendComponent(String name)
	{          
		NodeList nl = root.getElementsByTagName(name);

		if (nl.getLength() == 0) return; // nothing to parse
		
		for (int i=0 ; i < nl.getLength(); i++)
		{
			Element gtmlElem = (Element) nl.item(i);
			String id = gtmlElem.getAttribute("_id");
			
			Element syntaxElem = getNamedStmtInOldXML(name, id, gdd.oldGTLRoot);
			
			replaceStyleReference(gtmlElem, syntaxElem, "titleAttrs");
			replaceStyleReference(gtmlElem, syntaxElem, "valueAttrs");

		}

	} // end method
	
	private void parseLegendComponents()
	{
			parseLegendComponent("ContinuousLegend");
			parseLegendComponent("DiscreteLegend");
	} // end method 
	
	/**
	 * For *AxisOpts elements, the old statement is found through the parent plot's tag and `_id`.
	 * The option element named axisOpts inside that statement then supplies the style references.
	 * RowAxis and ColumnAxis elements are looked up directly by their own tag and `_id`.
	 */
	private void parseAxisOpts(String axisOpts)
	{
		NodeList nl = root.getElementsByTagName(axisOpts);

		if (nl.getLength() == 0) return; // nothing to parse
				
		// True only for the exact names RowAxis and ColumnAxis; RowAxisOpts and ColumnAxisOpts
		// take the parent path.
		boolean axisComp = axisOpts.equals("RowAxis") || axisOpts.equals("ColumnAxis");
		
		for (int i=0 ; i < nl.getLength(); i++)
		{
			Element gtmlElem = (Element) nl.item(i);
			
			Element parent = (axisComp)?gtmlElem:(Element)gtmlElem.getParentNode();
			
			String id = parent.getAttribute("_id");
			
			Element parentSyntaxElem = getNamedStmtInOldXML(parent.getTagName(), id, gdd.oldGTLRoot);
			
			Element syntaxElem = (axisComp)?parentSyntaxElem:StatGraph.getOptionAttrsElement(parentSyntaxElem, axisOpts);
			
			replaceStyleReference(gtmlElem, syntaxElem, "labelAttrs");
			replaceStyleReference(gtmlElem, syntaxElem, "tickValueAttrs");
			replaceStyleReference(gtmlElem, syntaxElem, "gridAttrs");

		}

	} // end method 
	
	
	/**
	 * Each name is handled independently; a name with no matching elements returns at once.
	 */
	private void parseAxes()
	{
		parseAxisOpts("XAxisOpts");
		parseAxisOpts("X2AxisOpts");
		parseAxisOpts("YAxisOpts");
		parseAxisOpts("Y2AxisOpts");
		parseAxisOpts("RowAxisOpts");
		parseAxisOpts("Row2AxisOpts");
		parseAxisOpts("ColumnAxisOpts");
		parseAxisOpts("Column2AxisOpts");
		parseAxisOpts("RowAxis");
		parseAxisOpts("ColumnAxis");
		
	} // end method 
			
	
	/**
	 * Only the first ScatterPlotMatrix in each document is handled. Variable names are copied by
	 * position from indexed attributes. The diagonal and ellipse options are moved from the old
	 * statement's text onto attributes, and their child elements are dropped.
	 */
	private void parseScatterPlotMatrix(HashMap dynVars)
	{
		NodeList nl = root.getElementsByTagName("ScatterPlotMatrix");

		if (nl.getLength() == 0) return; // nothing to parse
		
		Element gtmlElem = (Element) nl.item(0);
		Element gtlElem = (Element)gdd.oldGTLRoot.getElementsByTagName("ScatterPlotMatrix").item(0);
				
		// Set the column list: each <Value> of ColumnVars gets the variable stored
		// in the _columnlist_<index> attribute of the old ScatterPlotMatrix element
		Element cvElem = (Element)gtmlElem.getElementsByTagName("ColumnVars").item(0);
		// Values are filled by position: the third Value (i=2) gets `_columnlist_2`, and a missing
		// attribute yields an empty string.
		nl = cvElem.getElementsByTagName("Value"); // The list to populate in the new GTML
		
		for (int i=0; i < nl.getLength(); i++)
		{
			String dyn = gtlElem.getAttribute("_columnlist_"+i);
			Element vElem = (Element)nl.item(i);
	        vElem.setTextContent(dyn);
		}

		// Do the same for the row list if there is one
		nl = gtmlElem.getElementsByTagName("RowVars");
		
		if (nl.getLength() > 0) {
		
			// Same positional fill as the column list, using `_rowlist_<index>`.
			Element rvElem = (Element)gtmlElem.getElementsByTagName("RowVars").item(0);
			nl = rvElem.getElementsByTagName("Value");
			
			for (int i=0; i < nl.getLength(); i++)
			{
				String dyn = gtlElem.getAttribute("_rowlist_"+i);
				Element vElem = (Element)nl.item(i);
			    vElem.setTextContent(dyn);
			 }
			
		
		}
		
		// Diagonal
		
		if (gtlElem.hasAttribute("diagonal"))
		{
			String str = gtlElem.getAttribute("diagonal");
			// Drops the first and last characters and trims, e.g. "( height )" becomes "height";
			// the value needs at least two characters.
			str = str.substring(1, str.length()-1 ).trim(); // remove parens around variable	
			gtmlElem.setAttribute("diagonal", str);

			// getElementsByTagName searches all descendants, but removeChild needs a direct child
			// of gtmlElem.
			Node dNode = gtmlElem.getElementsByTagName("Diagonal").item(0); // we don't need to keep this element any longer			
			gtmlElem.removeChild(dNode);
		}
		
		// Ellipse
		
		if (gtlElem.hasAttribute("ellipse"))
		{
			// Any ellipse option on the old statement turns on the ellipse overlay.
			gtmlElem.setAttribute("overlay", "ellipse");
			
			// - Copy over any attributes ellipse=(type=predicted alpha=0.10), EllipseOpts
			// - There is not checking to see if any attributes are not on the ellipse parameter list.
			
			String str = gtlElem.getAttribute("ellipse");
			
			// Traced example: "(type=predicted alpha=0.10)" sets type to predicted. No space
			// follows "alpha=", so the closing parenthesis ends the value, and substring(idx+6,
			// end) gives "0.10".
			if (str.indexOf("type") >= 0 || str.indexOf("alpha" ) >= 0)
			{		
				// Created from gtml because gtmlElem belongs to that document.
				Element e = gtml.createElement("EllipseOpts");
				
				if (str.indexOf("predicted") >= 0 ) e.setAttribute("type", "predicted");
				// Checked after "predicted", so a string containing both words ends with type
				// mean.
				if (str.indexOf("mean") >= 0 ) e.setAttribute("type", "mean");
				if (str.indexOf("alpha=") >= 0)
				{
					int idx = str.indexOf("alpha=");
	
						// alpha may be at the end with a right paren delimiter
					int end = str.indexOf(" ", idx);
					
					if (end < 0) end = str.indexOf(")", idx); 
					String alpha = str.substring(idx+6, end).trim();
					e.setAttribute("alpha", alpha);
				}
				gtmlElem.appendChild(e);
			}			
					
			// Once the overlay attributes are set, the ellipse list element is removed.
			Node eNode = gtmlElem.getElementsByTagName("MatrixEllipseList").item(0);
			gtmlElem.removeChild(eNode);
		}
		
	} // end method
	
	/**
	 * A lattice layout is preferred; a data panel is used only when no LayoutDataLattice exists,
	 * and only the first element of the chosen kind is processed.
	 */
	private void parsePanelVars(HashMap dynVars)
	{
		boolean lattice = true;
		
		NodeList nl = root.getElementsByTagName("LayoutDataLattice");
		

		if (nl.getLength() == 0){
			lattice = false;
			nl = root.getElementsByTagName("LayoutDataPanel");		
		}
		
		if (nl.getLength() == 0) return; // nothing to parse
		
		Element gtmlElem = (Element) nl.item(0);
		
		if (lattice) {
			
			Element gtlLattice = (Element)gdd.oldGTLRoot.getElementsByTagName("LayoutDataLattice").item(0);
			String dyn = gtlLattice.getAttribute("__columnVar");
			
			// An empty `__columnVar` leaves the current columnVar attribute untouched.
			if (dyn.length() > 0)
				gtmlElem.setAttribute("columnVar", dyn);
				
			dyn = gtlLattice.getAttribute("__rowVar");
			if (dyn.length() > 0)
				gtmlElem.setAttribute("rowVar", dyn);
				
		}	
		else
		{
			Element gtlPanel = (Element)gdd.oldGTLRoot.getElementsByTagName("LayoutDataPanel").item(0);
						
			String classVars = gtlPanel.getAttribute("__classvars");
			// Drops the first and last characters of `__classvars`, e.g. "(a b)" becomes "a b",
			// before StatGraph.parseList2String turns it into an array.
			String[] vars = StatGraph.parseList2String(classVars.substring(1, classVars.length()-1)  );
			
			NodeList values = ((Element)gtmlElem.getElementsByTagName("ClassVars").item(0)).getElementsByTagName("Value");
			
			// Values are assigned by position, so ClassVars must hold at least as many Value
			// children as there are variables.
			for (int i=0; i < vars.length; i++)
			{
				values.item(i).setTextContent(vars[i]);
			}
		}
		
	} // end method


	/**
	 * Acts only when elem already has the bundle attribute. The value is taken from the old
	 * statement and cut at the first "(", e.g. "GraphData1(color=red)" becomes "GraphData1". A
	 * missing attribute there sets an empty string.
	 */
	private void replaceStyleReference(Element elem, Element syntaxElem, String bundle)
	{
		if (elem.hasAttribute(bundle))
		{
			String str = syntaxElem.getAttribute(bundle);
			
			int idx = str.indexOf("(");
			
			if (idx >= 0)
			{
				// strip option from style ref	in preparation for copying	it to the new style ref
				str = str.substring(0, idx);
			}
			elem.setAttribute(bundle, str);		
		}
	}
	
	
	/**
	 * Walks the direct child elements of each layout container and finds the old statement by name
	 * and `_id`. Per tag, it then removes stale attributes, fills data roles and replaces style
	 * references. Tags with no branch below are left as they are.
	 */
	private void parsePlotComponents(String layoutName, HashMap dynVars)
	{
		NodeList nl = root.getElementsByTagName(layoutName);
		  					
		for (int i=0 ; i < nl.getLength(); i++)
		{
			Element parentElem = (Element) nl.item(i);
			
			for (Node node= parentElem.getFirstChild(); node != null; node = node.getNextSibling())
			{
				if (node instanceof Element)
				{
					Element elem = (Element)node;	
					
					String name = elem.getTagName();
					
					String id = elem.getAttribute("_id");
					
					String _stmt = elem.getAttribute("_stmt");
					// For example, a SeriesPlot tag with `_stmt` "loessplot" is looked up as
					// LoessPlot, and a ScatterPlot is looked up by its own tag.
					String stmtName = getStmtOldXMLName(name, _stmt);
					
					Element plotElem = getNamedStmtInOldXML(stmtName, id, gdd.oldGTLRoot);
					
					// With no matching old statement the element is left unchanged.
					if (plotElem == null) continue;
					

					if (name.equals("BandPlot"))
					{
						if (_stmt.equalsIgnoreCase("ModelBand"))
						{
							elem.removeAttribute("x");
							elem.removeAttribute("limitUpper");
							elem.removeAttribute("limitLower");
							elem.setAttribute("confidenceName", stripQuote(plotElem.getAttribute("_empty_")));
						}
						else
						{
							setPlotRoleDynamics(plotElem, elem, "x");					
							// The attribute keeps its camel-case name while the value is read from
							// the lower-case old role.
							setPlotRoleDynamics(plotElem, elem, "limitUpper", null,"limitupper");
							setPlotRoleDynamics(plotElem, elem, "limitLower", null,"limitlower");
						}
										
						replaceStyleReference(elem, plotElem, "fillAttrs");
						replaceStyleReference(elem, plotElem, "outlineAttrs");
					}
					else
					if (name.equals("BarChartParm"))
					{
						setPlotRoleDynamics(plotElem, elem, "x");
						setPlotRoleDynamics(plotElem, elem, "y");
						setPlotRoleDynamics(plotElem, elem, "group");
						setPlotRoleDynamics(plotElem, elem, "url");
						setPlotRoleDynamics(plotElem, elem, "errorUpper", null, "errorupper");
						setPlotRoleDynamics(plotElem, elem, "errorLower", null, "errorlower");

						replaceStyleReference(elem, plotElem, "fillAttrs");
						replaceStyleReference(elem, plotElem, "outlineAttrs");
						replaceStyleReference(elem, plotElem, "errorBarAttrs");
						replaceSkinReference(elem, plotElem);
	
					}
					else
					if (name.equals("BlockPlot"))
					{
						elem.removeAttribute("_stmt");
						setPlotRoleDynamics(plotElem, elem, "x");					
						setPlotRoleDynamics(plotElem, elem, "block");
						setPlotRoleDynamics(plotElem, elem, "class");
						
						replaceStyleReference(elem, plotElem, "fillAttrs");
						replaceStyleReference(elem, plotElem, "altFillAttrs");
						replaceStyleReference(elem, plotElem, "outlineAttrs");
					}
					else
					if (name.equals("BoxPlotParm"))
					{
						elem.removeAttribute("stat");
						setPlotRoleDynamics(plotElem, elem, "x");
						setPlotRoleDynamics(plotElem, elem, "y");
						setPlotRoleDynamics(plotElem, elem, "group");
						
						replaceStyleReference(elem, plotElem, "fillAttrs");
						replaceStyleReference(elem, plotElem, "outlineAttrs");
						replaceStyleReference(elem, plotElem, "meanAttrs");
						replaceStyleReference(elem, plotElem, "medianAttrs");
						replaceStyleReference(elem, plotElem, "whiskerAttrs");
						replaceStyleReference(elem, plotElem, "outlierAttrs");
						replaceStyleReference(elem, plotElem, "connectAttrs");
					}
					else
					if (name.equals("ContourPlotParm"))
					{
						elem.removeAttribute("_stmt");
						setPlotRoleDynamics(plotElem, elem, "x");
						setPlotRoleDynamics(plotElem, elem, "y");
						setPlotRoleDynamics(plotElem, elem, "z");
						
						replaceStyleReference(elem, plotElem, "lineAttrs");
						replaceStyleReference(elem, plotElem, "lineLabelAttrs");
					}
					else
					if (name.equals("EllipseParm"))
					{
						elem.removeAttribute("semiMajor");
						elem.removeAttribute("semiMinor");
						elem.removeAttribute("slope");
						// The origin roles are renamed to x and y, with values read from the old x
						// and y.
						setPlotRoleDynamics(plotElem, elem, "xOrigin", "x", "x");
						setPlotRoleDynamics(plotElem, elem, "yOrigin", "y", "y");

						if (plotElem.hasAttribute("type"))
							elem.setAttribute("type", plotElem.getAttribute("type"));

						if (plotElem.hasAttribute("alpha"))
							elem.setAttribute("alpha", plotElem.getAttribute("alpha"));
						
						replaceStyleReference(elem, plotElem, "fillAttrs");
						replaceStyleReference(elem, plotElem, "outlineAttrs");
						

					}
					else
					if (name.equals("FringePlot")) 
					{
						elem.removeAttribute("_stmt");
						// The value comes from the old statement's `_empty_` attribute, not from
						// an attribute named x.
						setPlotRoleDynamics(plotElem, elem, "x", "x", "_empty_");
						replaceStyleReference(elem, plotElem, "lineAttrs");

					}
					else
					if (name.equals("HistogramParm"))
					{
						// Process dynamic vars
						elem.removeAttribute("y");
						// The x role becomes analysis, with its value taken from `_empty_`.
						setPlotRoleDynamics(plotElem, elem, "x", "analysis", "_empty_");
						
                        // Old lower-case option names map to camel-case attributes; absent options
                        // are not added.
                        if (plotElem.hasAttribute("binstart"))
							elem.setAttribute("binStart", plotElem.getAttribute("binstart"));

                        if (plotElem.hasAttribute("binwidth"))
							elem.setAttribute("binWidth", plotElem.getAttribute("binwidth"));

                        if (plotElem.hasAttribute("nbins"))
							elem.setAttribute("nBins", plotElem.getAttribute("nbins"));

						replaceStyleReference(elem, plotElem, "fillAttrs");
						replaceStyleReference(elem, plotElem, "outlineAttrs");

					}
					else
					if (name.equals("DropLine"))
					{
						elem.removeAttribute("_stmt");
						replaceStyleReference(elem, plotElem, "lineAttrs");

					}
					else
					if (name.equals("LineParm"))
					{
						elem.removeAttribute("_stmt");
						replaceStyleReference(elem, plotElem, "lineAttrs");

					}
					else
					if (name.equals("ReferenceLine"))
					{
						elem.removeAttribute("_stmt");
						replaceStyleReference(elem, plotElem, "lineAttrs");

					}
					else
					if (name.equals("ScatterPlot"))
					{
						elem.removeAttribute("_stmt");
						
						// Process dynamic vars
						setPlotRoleDynamics(plotElem, elem, "x");
						setPlotRoleDynamics(plotElem, elem, "y");
						setPlotRoleDynamics(plotElem, elem, "group");
						setPlotRoleDynamics(plotElem, elem, "dataLabel", null, "datalabel");
						setPlotRoleDynamics(plotElem, elem, "xErrorLower", null, "xerrorlower");
						setPlotRoleDynamics(plotElem, elem, "xErrorUpper", null, "xerrorupper");
						setPlotRoleDynamics(plotElem, elem, "yErrorLower", null, "yerrorlower");
						setPlotRoleDynamics(plotElem, elem, "yErrorUpper", null, "yerrorupper");

						replaceStyleReference(elem, plotElem, "markerAttrs");
						replaceStyleReference(elem, plotElem, "errorBarAttrs");

					} 
					else
					if (name.equals("SeriesPlot") )
					{
						if (_stmt.equalsIgnoreCase("seriesplot"))
						{
							// Process dynamic vars
							setPlotRoleDynamics(plotElem, elem, "x");
							setPlotRoleDynamics(plotElem, elem, "y");
							setPlotRoleDynamics(plotElem, elem, "group");
							// The trailing true strips surrounding single quotes, e.g. "'Group A'"
							// becomes "Group A".
							setPlotRoleDynamics(plotElem, elem, "curveLabel", null, "curvelabel", true);

						}
						else if (_stmt.equalsIgnoreCase("densityplot"))
						{
							// Process dynamic vars

							elem.removeAttribute("y");
							setPlotRoleDynamics(plotElem, elem, "x", "analysis", "_empty_");
							
							String densityType = plotElem.getAttribute("_empty_2");
							// Any case of "kernel" selects kernel; everything else, including an
							// empty value, becomes normal.
							densityType = (densityType.toLowerCase().indexOf("kernel")>=0)?"kernel":"normal";
							elem.setAttribute("type", densityType);
						}
						else if (_stmt.equalsIgnoreCase("loessplot"))
						{
							// Process dynamic vars
							setPlotRoleDynamics(plotElem, elem, "x");
							setPlotRoleDynamics(plotElem, elem, "y");

							if (plotElem.hasAttribute("clm"))
								elem.setAttribute("clm", stripQuote(plotElem.getAttribute("clm")));

							if (plotElem.hasAttribute("alpha"))
								elem.setAttribute("alpha", plotElem.getAttribute("alpha"));	
							
							if (plotElem.hasAttribute("degree"))
								elem.setAttribute("degree", plotElem.getAttribute("degree"));
                            
                            if (plotElem.hasAttribute("interpolation"))
								elem.setAttribute("interpolation", plotElem.getAttribute("interpolation"));

						}
						else if (_stmt.equalsIgnoreCase("regressionplot"))
						{
							// Process dynamic vars
							setPlotRoleDynamics(plotElem, elem, "x");
							setPlotRoleDynamics(plotElem, elem, "y");

							if (plotElem.hasAttribute("clm"))
								elem.setAttribute("clm", stripQuote(plotElem.getAttribute("clm")));

							if (plotElem.hasAttribute("cli"))
								elem.setAttribute("cli", stripQuote(plotElem.getAttribute("cli")));

							if (plotElem.hasAttribute("alpha"))
								elem.setAttribute("alpha", plotElem.getAttribute("alpha"));	
								
							if (plotElem.hasAttribute("degree"))
								elem.setAttribute("degree", plotElem.getAttribute("degree"));
                            

						}
						else if (_stmt.equalsIgnoreCase("pbsplineplot"))
						{
							// Process dynamic vars
							setPlotRoleDynamics(plotElem, elem, "x");
							setPlotRoleDynamics(plotElem, elem, "y");

							if (plotElem.hasAttribute("clm"))
								elem.setAttribute("clm", stripQuote(plotElem.getAttribute("clm")));
								
							if (plotElem.hasAttribute("cli"))
								elem.setAttribute("cli", stripQuote(plotElem.getAttribute("cli")));

							if (plotElem.hasAttribute("alpha"))
								elem.setAttribute("alpha", plotElem.getAttribute("alpha"));	

							if (plotElem.hasAttribute("degree"))
								elem.setAttribute("degree", plotElem.getAttribute("degree"));
                            

						}
						// Runs for every SeriesPlot variant after the statement-specific branch.
						replaceStyleReference(elem, plotElem, "markerAttrs");
						replaceStyleReference(elem, plotElem, "lineAttrs");						
					}
					else
					if (name.equals("StepPlot"))
					{
						elem.removeAttribute("_stmt");

						// Process dynamic vars
						setPlotRoleDynamics(plotElem, elem, "x");
						setPlotRoleDynamics(plotElem, elem, "y");
						setPlotRoleDynamics(plotElem, elem, "group");
						setPlotRoleDynamics(plotElem, elem, "curveLabel", null, "curvelabel", true);
						setPlotRoleDynamics(plotElem, elem, "errorLower", null, "errorlower");
						setPlotRoleDynamics(plotElem, elem, "errorUpper", null, "errorupper");

						replaceStyleReference(elem, plotElem, "markerAttrs");
						replaceStyleReference(elem, plotElem, "lineAttrs");	

					}	
					else
					if (name.equals("NeedlePlot"))
					{
						elem.removeAttribute("_stmt");

						// Process dynamic vars
						setPlotRoleDynamics(plotElem, elem, "x");
						setPlotRoleDynamics(plotElem, elem, "y");
						setPlotRoleDynamics(plotElem, elem, "group");

						replaceStyleReference(elem, plotElem, "markerAttrs");
						replaceStyleReference(elem, plotElem, "lineAttrs");	

					}	
   					else
					if (name.equals("VectorPlot"))
					{
						elem.removeAttribute("_stmt");

						// Process dynamic vars
 						setPlotRoleDynamics(plotElem, elem, "x");
                         setPlotRoleDynamics(plotElem, elem, "y");

                        setPlotRoleDynamics(plotElem, elem, "xOrigin", null, "xorigin");
                        setPlotRoleDynamics(plotElem, elem, "yOrigin", null, "yorigin"); 


  						setPlotRoleDynamics(plotElem, elem, "group");

						replaceStyleReference(elem, plotElem, "markerAttrs");
						replaceStyleReference(elem, plotElem, "lineAttrs");	

					}	
					else
					if (name.equals("InnerMargin"))
					{
						// Only BlockPlot children of the margin are handled; their `_stmt`
						// attribute is removed.
						for (Node innerNode= elem.getFirstChild(); innerNode != null; innerNode = innerNode.getNextSibling())
						{
							if (innerNode instanceof Element)
							{
								Element innerElem = (Element)innerNode;								
								if (innerElem.getTagName().equals("BlockPlot"))
								{
									innerElem.removeAttribute("_stmt");
									setPlotRoleDynamics(plotElem, elem, "x");					
									setPlotRoleDynamics(plotElem, elem, "block");
									setPlotRoleDynamics(plotElem, elem, "class");
								}	
							}
						}   // end for loop  



					}
				}
								
			}
		}
					
	} // end method 
	
	/**
	 * Maps a `_stmt` value (any case) to the tag of the old statement. If nothing matches, the tag
	 * name is used, e.g. BoxPlotParm with "boxplot" gives BoxPlot.
	 */
	private String getStmtOldXMLName(String gtmlName, String stmt)
	{
		if (stmt.equalsIgnoreCase("loessplot"))
			return "LoessPlot";
		if (stmt.equalsIgnoreCase("regressionplot"))
			return "RegressionPlot";
		if (stmt.equalsIgnoreCase("pbsplineplot"))
			return "PBSplinePlot";
		if (stmt.equalsIgnoreCase("densityplot"))
			return "DensityPlot";
		if (stmt.equalsIgnoreCase("histogram"))
			return "Histogram";
		if (stmt.equalsIgnoreCase("boxplot"))
			return "BoxPlot";
		if (stmt.equalsIgnoreCase("modelband"))
			return "ModelBand";
		if (stmt.equalsIgnoreCase("barchart"))
			return "BarChart";
        if (stmt.equalsIgnoreCase("ellipse"))
			return "Ellipse";
	
		return gtmlName;
	}
	
	private String stripQuote(String str)
	{
		// Removes every single quote, not only enclosing ones, e.g. "'95'" becomes "95".
		return str.replaceAll("'","");
			
	}

	/**
	 * Returns the first old statement with this tag whose `_id`, with quotes removed, equals id,
	 * so "'p1'" matches p1. Returns null when none matches.
	 */
	private Element getNamedStmtInOldXML(String stmtName, String id, Element oldRoot)
	{
		NodeList nl = oldRoot.getElementsByTagName(stmtName); 
				
		for (int i=0; i < nl.getLength(); i++)
		{
			String _id = ((Element)nl.item(i)).getAttribute("_id").replaceAll("'","");
			if (_id.equals(id))
				return (Element)nl.item(i);	
		}
		
		return null;
	}

	/**
	 * Use when the role has the same name in the new element and the old statement.
	 */
	private void setPlotRoleDynamics(Element syntaxElem, Element gtmlElem, String gtmlRole)
	{
		setPlotRoleDynamics(syntaxElem, gtmlElem, gtmlRole, null, null);
	}

	private void setPlotRoleDynamics(Element syntaxElem, Element gtmlElem, String gtmlRole, String newGTMLRole, String gtlRole)
	{
		setPlotRoleDynamics(syntaxElem, gtmlElem, gtmlRole, newGTMLRole, gtlRole, false);
	}
	
		/**
		 * Returns early if the new element lacks the role. Otherwise the old value is read from
		 * gtlRole, or from gtmlRole when gtlRole is null, with a fallback to a "__" prefix.
		 * Example: if "errorupper" is empty and "__errorupper" is "hi", the result is
		 * errorUpper="hi". An empty result keeps the existing value.
		 */
		private void setPlotRoleDynamics(Element syntaxElem, Element gtmlElem, String gtmlRole, String newGTMLRole, String gtlRole, boolean delQuote)
		{
						
			if (!gtmlElem.hasAttribute(gtmlRole)) return;  // plot usually doesn't have all of the possible attributes, so just return
			
			String role = (gtlRole!=null)?gtlRole:gtmlRole;
			String dynVar = syntaxElem.getAttribute(role);

			if (dynVar.length() == 0)
				dynVar = syntaxElem.getAttribute("__" + role);
			
			if (dynVar.length() == 0) return;
						
			// Quotes are stripped only when both ends are single quotes.
			if (delQuote && (dynVar.startsWith("'")) && (dynVar.endsWith("'")))
			{
				dynVar = dynVar.substring(1, dynVar.length()-1);	 // remove surrounding quotes
			}
	
			if (newGTMLRole != null)
			{
				// The old attribute is removed so that the value appears only under the new role
				// name.
				gtmlElem.removeAttribute(gtmlRole);
				gtmlElem.setAttribute(newGTMLRole, dynVar);	
			}
			else
				gtmlElem.setAttribute(gtmlRole, dynVar);

		} // end method
	
		/**
		 * A null new name marks tags whose new name depends on their `_stmt` value.
		 */
		private void renamePlots()
		{
			renamePlot("BoxPlotParm", "BoxPlot");
			renamePlot("HistogramParm", "Histogram");
			renamePlot("EllipseParm", "Ellipse");

			renamePlot("BandPlot", null);
			renamePlot("BarChartParm", null);
			renamePlot("SeriesPlot", null);
			renamePlot("ScatterPlotMatrix", "ScatterMatrix");

		}
	
		private void renamePlot(String oldName, String newName)
		{
			NodeList nl = root.getElementsByTagName(oldName); 
			
			// walk backwards, renamed nodes may drop out of the live list
			for (int i=nl.getLength()-1; i >= 0; i--)
			{
				// `_stmt` is read before removal because the branches below choose the new name
				// from it.
				String stmt = ((Element)nl.item(i)).getAttribute("_stmt");
				((Element)nl.item(i)).removeAttribute("_stmt");
				
				if (oldName.equals("SeriesPlot"))
				{
					// A SeriesPlot whose `_stmt` is seriesplot, or any unlisted value, keeps its
					// tag.
					if (!stmt.equalsIgnoreCase(oldName))
					{
						if (stmt.equalsIgnoreCase("densityplot"))
							gtml.renameNode(nl.item(i), null, "DensityPlot");				
						else
						if (stmt.equalsIgnoreCase("loessplot"))
							gtml.renameNode(nl.item(i), null, "LoessPlot");						
						else
						if (stmt.equalsIgnoreCase("regressionplot"))
							gtml.renameNode(nl.item(i), null, "RegressionPlot");	
						else
						if (stmt.equalsIgnoreCase("pbsplineplot"))
							gtml.renameNode(nl.item(i), null, "PBSplinePlot");
					}									
				}
				else
				if (oldName.equals("BandPlot"))  
				{
					// For example, `_stmt` "modelband" differs from BandPlot, so the element
					// becomes ModelBand.
					if (!stmt.equalsIgnoreCase(oldName))  
						gtml.renameNode(nl.item(i), null, "ModelBand");	
				}
				else
				if (oldName.equals("BarChartParm"))
				{
					// Any `_stmt` other than BarChartParm (ignoring case), such as "barchart",
					// gives BarChart.
					if (!stmt.equalsIgnoreCase(oldName))  
						gtml.renameNode(nl.item(i), null, "BarChart");		
				}
				else
				{
					// A null namespace renames the element as a plain, non-namespaced element.
					gtml.renameNode(nl.item(i), null, newName);	
				}
				
			}
		}
	
	
	/**
	 * Translates the old skin value into dataSkin: modern becomes pressed, satin becomes sheen,
	 * and anything else becomes none. It then removes skin from the old statement element in gdd's
	 * tree.
	 */
	private void replaceSkinReference(Element elem, Element plotElem)
	{

		if (plotElem.hasAttribute("skin"))
		{
				String str = plotElem.getAttribute("skin");
				
				if (str.equalsIgnoreCase("modern"))
					elem.setAttribute("dataSkin", "pressed");	
				else if (str.equalsIgnoreCase("satin"))
					elem.setAttribute("dataSkin", "sheen");	
				else 
					elem.setAttribute("dataSkin", "none");	

				 plotElem.removeAttribute("skin");
		}
	}

	
	
} // end class
