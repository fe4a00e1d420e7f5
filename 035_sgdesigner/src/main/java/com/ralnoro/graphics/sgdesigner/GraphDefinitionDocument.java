package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgdesigner.components.BandComponent;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.BlockComponent;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.ContinuousLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.ContourComponent;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.DropLineComponent;
import com.ralnoro.graphics.sgdesigner.components.EllipseComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.FringeComponent;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.InsertLabel;
import com.ralnoro.graphics.sgdesigner.components.LineComponent;
import com.ralnoro.graphics.sgdesigner.components.ModelBandComponent;
import com.ralnoro.graphics.sgdesigner.components.NeedleComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ReferenceLineComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterPlotMatrixComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.StepComponent;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.sgdesigner.components.VectorComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import com.ralnoro.graphics.sgdesigner.styles.Utils;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.text.Message;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
* This class represents the corresponding ".xml" document of an opened ".sgd" file.
*
*/
public class GraphDefinitionDocument implements ElementNames {

	/**
	 * Denotes an overlay layout.
	 */
	public static final int OVERLAY_LAYOUT  = 0;

	/**
	 * Denotes a layout has a container of gridded layout type plots.
	 */
	public static final int GRIDDED_LAYOUT  = 1;

	/**
	 * Denotes a lattice layout.
	 */
	public static final int LATTICE_LAYOUT  = 2;

	/**
	 * Denotes a 3D overlay layout.
	 */
	public static final int OVERLAY3D_LAYOUT = 3;

	/**
	 * Denotes a layout has a container of only overlayequated layout type plots.
	 */
	public static final int OVERLAY_EQUATED_LAYOUT = 4;

	/**
	 * Denotes a layout has a container of datapanel layout type plots.
	 */
	public static final int DATAPANEL_LAYOUT = 5;

	/**
	 * Denotes a layout has a container of datalattice layout type.
	 */
	public static final int DATALATTICE_LAYOUT = 6;

	/**
	 * Denotes a prototype overlay container to store a set of plots.
	 */
	public static final int PROTOTYPE_LAYOUT    = 7;

	/**
	 * Denotes a dynamic variable can be column name or constant or variable
	 */
	public static final int ANY       =  0;

	/**
	 * Denotes a dynamic variable can be numeric.
	 */
	public static final int NUMERIC   =  1;

	/**
	 * Denotes a dynamic variable can be character.
	 */
	public static final int CHARACTER =  2;

	/**
	 * Denotes a dynamic variable field can be time.
	 */
	public static final int TIME = 3;

	/**
	 * Denotes a specification can be added or deleted
	 */
	public static final int LOCK_NONE = 0;

	/**
	 * Denotes a specification can not be deleted but do not need to have a dynamic variable that refers to.
	 */
	public static final int LOCK_WEAK = 2;

	/**
	 * Denotes a specification can not be deleted and need to have a dynamic variable that refers to.
	 */
	public static final int LOCK_STRONG = 4;

	/**
	 * The <code>GTMLDocument</code> instance for this graph definition document.
	 * For details, please refer to {@link GTMLDocument}
	 */
	protected GTMLDocument gtml;

	protected Document oldSGDDom;
	
	protected Element oldGTLRoot;

	public static final String reqPrefix = "__";

	protected Dimension size = new Dimension(SGDesigner.graphWidth, SGDesigner.graphHeight);

	/**
	 * Maps each variable name to its DynamicVariable, in registration order. The first dataset and
	 * the generated statements follow that order.
	 */
	private LinkedHashMap dvMap = new LinkedHashMap();

	/**
	 * Maps each variable value, in dataset.column form, to the number of registrations that used
	 * it.
	 */
	protected LinkedHashMap countMap = new LinkedHashMap();

	/**
	 * Maps each variable name to the list of tag and attribute pairs whose values hold that name.
	 */
	protected LinkedHashMap dvAttrMap = new LinkedHashMap();

	/**
	 * Dynamic scalar names, without duplicates.
	 */
	protected ArrayList dsList = new ArrayList();

	protected DesignerNameGenerator nameGen = new DesignerNameGenerator();

	protected String styleName = "Listing";
	/** The data skin and the attribute priority of the graph, as read from its root. */
	public String dataSkin = null;
	public String attrPriority = null;

	/** Sets the data skin of the graph (its root's dataSkin attribute). */
	public void setSkin(String skin) {
		dataSkin = skin;
		if (gtml != null && gtml.root != null)
			gtml.root.setAttribute("dataSkin", skin);
	}

	private boolean linkedGraph = false;

	protected static String version = "9.3";

	private File file = null;
	
	private String template = null;

	private FileReader fileReader = null;

	private String savedFileLocation;

	/**
	 * Sets an optional name for the template that is generated for the graph.
	 * Dots are replaced by underscores; an invalid name is replaced by "Graph", and a name containing
	 * characters other than letters, digits and whitespace is reduced to "Graph" followed by its digits.
	   @param name  The name
	   @param sgd   The designer tool whose template code is updated.
	 */
	public void setTemplateName(String name, SGDesigner sgd){
		// A null name, or one equal to the current template, leaves everything unchanged,
		// including the template code.
		if((name != null) && !name.equals(template)){
			// '_' is neither a letter nor a digit, so a dotted name never survives the check
			// below. "q1.v2" becomes "q1_v2" and then "Graph12".
			name = name.replace(".", "_");
			// The name must pass the same validity check, with a limit of 32, that getTemplateName
			// applies.
			if(! PlotGalleryDialog.isValidName(name, 32)){
				name = "Graph";
			}

			//check if the name contains characters other than letters, digits and whitespace
			boolean hasUnicode = false;
			for (int i = 0; i < name.length(); i++){
				if(!Character.isLetterOrDigit(name.charAt(i)) && !Character.isWhitespace(name.charAt(i))){
					hasUnicode = true;
					break;
				}
			}

			// Only the digits are kept, in order, after "Graph". "a-1_b2" becomes "Graph12", and a
			// name without digits becomes "Graph".
			if(hasUnicode) {
				String shownCode = "Graph";
				for (int i = 0; i < name.length(); i++){
					if(Character.isDigit(name.charAt(i)))
						shownCode += name.charAt(i);
				}
				name = shownCode;
			}
			this.template = name;

			// The template code is refreshed only after the new name has been stored.
			if(sgd != null) sgd.updateTemplateCode();
		}
		else return;
	}

	HashSet requiredDynVar = new HashSet();

	boolean creatingPlot = false;
	/**
	 * Constructs a new empty <code>GraphDefinitionDocument</code> instance. 
	 */
	public GraphDefinitionDocument()
	{
		gtml = new GTMLDocument(this);
	}

	/**
	 * Constructs a new empty <code>GraphDefinitionDocument</code> instance associated by a Style.
	 */
	public GraphDefinitionDocument(Style styleInUse)
	{
		styleName = Utils.getStyleDisplayName(styleInUse);
		gtml = new GTMLDocument(this);
	}

	/**
	 * Constructs a new <code>GraphDefinitionDocument</code> instance from a gtml XML definition file referred to by the  <code>src</code> parameter.
	 *
	 * @param src  The  <code>InputSource</code> containing the gtml XML definition for the graph definition document.
	 */
	public GraphDefinitionDocument(InputSource src)   
	{
		// If parsing fails, the trace is printed and the document is left without a GTMLDocument.
		try{	
			gtml = new GTMLDocument(this, src);
			createDynamicAttrsMap(gtml.root);
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Constructs a new <code>GraphDefinitionDocument</code> instance from a sgd XML definition file referred to by the  <code>src</code> parameter.
	 *
	 * @param src  The  <code>InputSource</code> containing the sgd XML definition for the graph definition document.
	 * @return A new GraphDefinitionDocument instance
	 */
	public static GraphDefinitionDocument createOldGDD(InputSource src)
	{
		GraphDefinitionDocument gdd = new GraphDefinitionDocument();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser=null;
		Document dom;
		try {
			// External general entities, parameter entities and external DTDs are switched off, so
			// parsing reads only the given source.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser = factory.newDocumentBuilder();
			dom = parser.parse(src);
			// The file is expected to contain an SGD element. Without one, the attribute read
			// below throws and the document is returned only partly filled.
			Element sgdElem = (Element) (dom.getElementsByTagName("SGD").item(0));
			// compositePlot="true" in any letter case marks the document as a linked graph.
			gdd.setLinked(sgdElem.getAttribute("compositePlot").equalsIgnoreCase("true"));
			gdd.oldSGDDom = dom;
			
			gdd.oldGTLRoot = (Element) (dom.getElementsByTagName("Graph").item(0));

			NodeList dvList = dom.getElementsByTagName("DynVar");
			for(int i=0; i <dvList.getLength(); i++){
				Element elem = (Element) dvList.item(i);	
				// Only the two-argument overload counts the value in countMap. Typed variables
				// read here are registered without a count, while empty ones are counted under "".
				if(elem.getFirstChild() != null)
					gdd.addDynamicVar(elem.getAttribute("name"), elem.getFirstChild().getNodeValue(), gdd.getDynamicVarType(elem));
				else
					gdd.addDynamicVar(elem.getAttribute("name"), "");
				// Reserving the file's variable names keeps nextVar from generating a name that is
				// already in use.
				gdd.nameGen.add(elem.getAttribute("name"));
			}

			dvList = dom.getElementsByTagName("DynScalar");
			for(int i=0; i <dvList.getLength(); i++){
				Element elem = (Element) dvList.item(i);	
				gdd.addDynamicScalar(elem.getAttribute("name"));
			}

			Element se = (Element)dom.getElementsByTagName("Style").item(0);
			if(se != null)
				gdd.styleName = se.getTextContent();

			// Old SGD files use the lowercase names designwidth and designheight. The current root
			// uses designWidth and designHeight, as in setSize.
			if(gdd.oldGTLRoot.hasAttribute("designwidth"))
				gdd.size.width = Integer.parseInt(gdd.oldGTLRoot.getAttribute("designwidth"));
			if(gdd.oldGTLRoot.hasAttribute("designheight"))
				gdd.size.height = Integer.parseInt(gdd.oldGTLRoot.getAttribute("designheight"));
			// This runs after the DynVar loop on purpose. createDynamicAttrsMap only matches
			// attribute values against variables that are already registered.
			gdd.createDynamicAttrsMap(gdd.oldGTLRoot);
		}catch(Exception e) {e.printStackTrace();}

		// Any parse or format error is printed and swallowed. The caller receives whatever had
		// been filled in up to that point.
		return gdd;
	}

	/**
	* This method is used for the designer tool when it is opening a SGD file.
	* @param  outXMLFile The SGD file to open
	* @return The version of the SGD file.
	*/
	public static String getVersion(File outXMLFile) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser=null;
		InputSource src;
		try {
			src = new InputSource(new FileInputStream(outXMLFile));
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser = factory.newDocumentBuilder();
			Document dom = parser.parse(src);
			// The first node must be the root element. A leading comment makes the cast fail, and
			// null is returned.
			Element root = (Element) (dom.getFirstChild());
			return root.getAttribute("version");

		} catch(Exception e) {}
		// null means the file could not be read or parsed.
		return null;
	}


	/**
	* This method is used to get the <code>GTMLDocument</code> instance for this graph definition document.
	* For details, please refer to {@link GTMLDocument}
	* @return The <code>GTMLDocument</code> instance for this graph definition document.
	*/
	public GTMLDocument getGTML()
	{
		return gtml;
	}

	/**
	 * This method is used to get the DOM representation of the internal GTML document.
	 * @return          The DOM representation of the internal GTML document.
	 */
	public Document getDOM() {
		return gtml.getDOM();
	}

	/**
	* This method is used to get the file whose name is this document.
	* @return The file whose name is this document
	*/
	public File getFile() { return file; }
	
	/**
	 * This method is used to set the file for this document. It closes the old associated file
       and opens up a new file.
	   @param file The new file open up for reading
	 */
	public void setFile(File file) {
		// The old reader is closed before the new one is opened. If opening fails, the error is
		// ignored and the file is still recorded.
		try {
			if(fileReader != null) 
				fileReader.close();
			fileReader = new FileReader(file);
		} catch (IOException ioe) {}
		this.file = file;
	}

	/**
	* Returns true if the document contains no plot. 
	* @return True if the document contains no plot. 
	*/
	public boolean isEmpty(){ return gtml.isEmpty(); }

	/**
	 * Checks if this document has been modified.
	 *
	 * @return It returns true if there have been any modifications to the document; otherwise it returns false.
	 */
	public boolean isModified()
	{
		// With no snapshot there is nothing to compare against, so the document counts as
		// unmodified.
		if(savedStates.isEmpty()) return false;
		GDFState state = (GDFState)savedStates.peek();
		
		// Only the graph tree and the template name are compared. Style, size and the variable
		// maps are not. The snapshot holds no Meta element, so the live tree is compared without it.
		return !Util.isSame((Element)getCurrentState().node, (Element)state.node)
		 || (template != null && !template.equals(state.templateName));
	}
	
	/**
	 * Checks if the current state of this document differs from the state saved to file.
	 *
	 * @return True the state of the current document differs from the original file state
	 */
	public boolean isModifiedAfterLastSaved() {
		if(savedStates.isEmpty() && lastSavedState == null) return false;
		
		// Before the first save, the oldest undo snapshot serves as the file state.
		GDFState state = lastSavedState == null ? (GDFState)savedStates.firstElement() : lastSavedState;
		return !Util.isSame((Element)getCurrentState().node, (Element)state.node)
		 || (template != null && !template.equals(state.templateName));
	}
	
	/**
	 * Marks the current state as the state saved to file.
	 */
	public void markAsFileSaved() {
		lastSavedState = getCurrentState();
	}
	
	/**
	 * Checks if this document needs to be submitted. This will occur
	 * anytime the <code>isModified()</code> method returns true.
	 *
	 * @return It returns true if any settings have been modified; otherwise it returns false.
	 */
	public boolean isSubmitNeeded()	{ return isModified(); }

	/**
	 * Checks if undo is enabled on the current document or not.
	 *
	 * @return True if undo is enabled; False otherwise.
	 */
	public boolean isUndoEnabled()
	{
		// More than one snapshot always allows undo. A single snapshot allows it only if the
		// document has changed since it was taken.
		if(savedStates.size() > 1) return true;
		if(savedStates.isEmpty()) return false;
		return !isSame((GDFState)savedStates.peek());
	}


	/**
	 * Checks if redo is enabled on the current document or not.
	 *
	 * @return True if redo is enabled; False otherwise.
	 */
	public boolean isRedoEnabled()
	{
		return unSavedStates.size() > 0;
	}

	/**
	* Checks if this documents corresponds to a linked graph or not.
	* @return True if this documents corresponds to a linked graph; False otherwise.
	*/
	public boolean isLinked() { return linkedGraph; }

	/**
	* Sets the flag to indicate if this instace belongs to a linked graph.
	* @param flag Set this to True if this GraphDefinitionDocument instance is for a linked graph.
	*/
	public void setLinked(boolean flag){ linkedGraph = flag; }

	/**
	* This method is used to get the document root element for this document.
	* @return The document root element for this document.
	*/
	public Element getRootElement()
	{
		return gtml.root;
	}

	/**
	 * This method is used to set the output size when the graph is rendered by SAS. Please note that 
	 * the default size is 640 x 480. 
	 * @param size   The size of the output. 
	 */
	public void setSize(Dimension size)
	{
		this.size = size; 
		// 640 x 480 is stored by leaving both size attributes off the root.
		if(size.width == 640 && size.height == 480){
			gtml.root.removeAttribute("designWidth");
			gtml.root.removeAttribute("designHeight");
		}else{
			gtml.root.setAttribute("designWidth", Integer.toString(size.width));
			gtml.root.setAttribute("designHeight", Integer.toString(size.height));
		}
	}

	/**
	 * This method is used to get the rendered output size when the graph is rendered by SAS. Please note that 
	 * the default size is 640 x 480. 
	 * @return Rendered output size
	 */
	public Dimension getSize() { return size; }

	/**
	 * This method is used to get the name of the current style being used to render the graph.
	 * @return Style name of the current style being used
	 */
	public String getStyleName()	{ return styleName; }

	/**
	 * This method is used to set the current style name to be used to render the graph.
	 * @param name Style name of the current style
	 */
	public void setStyleName(String name) 	{ styleName = name; }

	/**
	 * This method is used to get the DOM Element for the outer most layout element.
	 */
	public Element getOuterMostLayoutElement()	{  return gtml.getOuterMostLayoutElement(); }

	/**
	* This method is used to check if the graph is going to be rendered as a multi-cell graph.
	* @return True if the graph is multi-cell; False otherwise.
	*/
	public boolean isMultiCellPlot()	{ return gtml.isMultiCellPlot(); }

	/**
	* This method is used to get the row weights in the case of GridLayout.
	* @return The row weights in case of GridLayout.
	*/
	public double[] getRowWeights(){ return gtml.getRowWeights(); }

	/**
	* This method is used to get the column weights in the case of GridLayout.
	* @return The column weights in case of GridLayout.
	*/
	public double[] getColumnWeights(){ return gtml.getColumnWeights(); }	

	/**
	 * Is the graph a paneled plot ? 
	 * @return True if the graph is a paneled plot; False otherwise. 
	 */
	public boolean isPanelPlot() 	{   
		return gtml.isPanelPlot();
	}

	/**
	 * Is the graph a data paneled plot ? 
	 * @return True if the graph is a data paneled plot; False otherwise. 
	 */
	public boolean isDataPanelPlot()	{ 
		return gtml.isDataPanelPlot(); 
	}

	/**
	 * Checks if the first cell of the current layout of the designer can be paneled.
	 * @param designer The designer tool.
	 * @return Returns True if the first cell can be paneled or there is no cell; False otherwise. 
	 */
	public boolean isPanelable(SGDesigner designer) {
		ArrayList l = designer.getCurrentLayout().getAllCells();
		// With no cell, or an empty first slot, paneling is allowed.
		if(l.size() == 0 || l.get(0) == null) return true;
		OverlayComponent oc = (OverlayComponent)l.get(0);

		// While a plot is being created, a first cell that already holds plots cannot be paneled.
		if(creatingPlot) if(oc.getPlotCount() > 0) return false;

		// An already paneled graph stays panelable, whatever the cell reports.
		if(isPanelPlot()) return true;

		return oc.isPanelable();
	}


	/**
	* Remove the use of the paging variables. It goes to the first page. 
	* @return The page of the panel graph before the paging variables are removed; 0 if the graph is not a panel graph. 
	*/
	public int removePaging()	{ return gtml.removePaging(); }

	/**
	* Set the page of the panel graph. 
	* @param page  The page to view. 
	*/
	public void setPaging(int page)	{ gtml.setPaging(page); }

	/**
	* Set the page of the panel graph back to the first page. 
	*/
	public void defaultToFirstPage()	{ gtml.defaultToFirstPage(); }

	/**
	* Is there a common axis for the rows of a datalattice layout ?
	* @return  Returns true if there is a common axis for the rows of a datalattice layout; false otherwise. 
	*/
	public boolean isCommonRowAxis()	{ return gtml.isCommonRowAxis(); }

	/**
	* Is there a common axis for the columns of a datalattice layout ?
	* @return  Returns true if there is a common axis for the columns of a datalattice layout; false otherwise. 
	*/
	public boolean isCommonColumnAxis(){ return gtml.isCommonColumnAxis(); }

	/**
	* Is the associated graph a scatter plot matrix ?
	* @return  Returns true if the associated graph is a scatter plot matrix; false otherwise. 
	*/
	public boolean isSPM()				{ return gtml.isSPM(); }

	public DesignerNameGenerator getNameGenerator() 	{ return nameGen; }

	public HashMap getDynVarMap() { return dvMap; }

	public HashMap getCountMap() { return countMap; }

	/**
	* Deletes all registered <code>DynamicVariable</code> objects.
	*/
	public void clearDynamicVars() {
		dvMap.clear();
		countMap.clear();
	}

	/**
	 * Adds a <code>DynamicVariable</code> object with the specified name and the value.
	 *
	 * @param dvar  The name of the <code>DynameVariable</code> object.
	 * @param var   The value of the <code>DynamicVaribale</code> object.
	 */
	public void addDynamicVar(String dvar, String var) {
		// countMap is keyed by the value, not the name. Two variables that both point to
		// "lib.cars.weight" give that value a count of 2.
		addDynamicVar(dvar, var, ANY);
		Integer count = (Integer)countMap.get(var);
		if(count == null)
			countMap.put(var, new Integer(1));
		else countMap.put(var, new Integer(count.intValue()+1));
	}

	/**
	 * Adds a <code>DynamicVariable</code> object with the specified name, value and type.
	 *
	 * @param dvar  The name of the <code>DynameVariable</code> object.
	 * @param var   The value of the <code>DynamicVaribale</code> object.
	 * @param type  The type of the <code>DynamicVariable</code> object.
	 */
	public void addDynamicVar(String dvar, String var, int type) {
		DynamicVariable dynvar = new DynamicVariable(dvar, var, type );
		// A variable with the same name is replaced and its old type is lost.
		dvMap.put(dvar, dynvar);
	}

	/**
	* Deletes all registered <code>DynamicScalar</code> objects.
	*/
	public void clearDynamicScalars() {
		dsList.clear();
	}

	/**
	 * Adds a <code>DynamicScalar</code> object with the specified name.
	 * Note: this array is made unique
	 *
	 * @param ds  The name of the <code>DynamicScalar</code> object.
	 */
	public void addDynamicScalar(String ds) {
		// The list stays free of duplicates, and insertion order is kept for the generated dynamic
		// statement.
		if(!dsList.contains(ds)) {
			dsList.add(ds);
		}
	}


	/**
	 * Deletes all registered <code>DynamicAttrs</code> objects.
	 *
	 */
	public void clearDynamicAttrs() {
		dvAttrMap.clear();
	}


	/**
	 * Creates HashMap for <code>DynamicAttribute</code> for the given Node.
	 * This method recursively assigns dynamic attribute if given node contains the attribute.
	 *
	 * @param node The node to check for dynamic variables
	 */
	public void createDynamicAttrsMap(Node node) {
		// Text and other non-element nodes are skipped. The recursion below visits every element
		// of the subtree.
		if(!(node instanceof Element)) return;
		Element root = (Element)node;
		// The name array is rebuilt for each element, so variables added while walking are picked
		// up.
		if(root.hasAttributes()){
			String []vars = getAllDynamicVarNames();
			NamedNodeMap map = root.getAttributes();
			for(int i = 0; i < map.getLength(); i++){
				Node nn = map.item(i);
				for(int j = 0; j < vars.length; j++){
					// An attribute counts only when its whole value equals a registered variable
					// name. Running this twice over the same tree records each pair twice.
					if(vars[j].equals(nn.getNodeValue())){
						Object list = dvAttrMap.get(vars[j]);
						if(list == null){
							list = new ArrayList();
							dvAttrMap.put(vars[j], list);
						}
						((ArrayList)list).add(new PlotAttr(root.getTagName(), nn.getNodeName()));
					}
				}
			}
		}

		for(Node child = root.getFirstChild(); child != null; child = child.getNextSibling())
			createDynamicAttrsMap(child);
	}

	/**
	 * Adds a mapping between a dynamic variable and an attribute. When the dynamic variable
	 * is changed, the attribute will also be updated.
	 * @param dvar The dynamic variable
	 * @param plot The element which contains the attribute
	 * @param attr The attribute
	 */
	public void addDynamicVarAttr(String dvar, Element plot, String attr) {
		Object list = dvAttrMap.get(dvar);
		if(list == null){
			list = new ArrayList();
			dvAttrMap.put(dvar, list);
		}
		((ArrayList)list).add(new PlotAttr(plot.getTagName(), attr));
	}

	/**
	 * Updates the attributes in the GraphML that refer to a dynamic variable to show its new name.
	 * @param oldkey The old dynamic variable name
	 * @param newkey The new dynamic variable name
	 */
	public void updateDynamicVarAttr(String oldkey, String newkey) {
		// A null old name, or a rename to the same name, leaves everything as is.
		if(oldkey == null || oldkey.equals(newkey)) return;

		Object obj = dvAttrMap.get(oldkey);
		// The list is shared under both keys, and the caller removes the old key. A null new name
		// rewrites nothing.
		if(obj != null && (obj instanceof ArrayList) && newkey != null)
			dvAttrMap.put(newkey, obj);
		else
			obj = null;

		if(obj != null){
			ArrayList list = (ArrayList)obj;
			for(int i = 0; i < list.size(); i++){
				// Each recorded pair is searched for across the whole graph tree, not only in the
				// element where it was first found.
				updateVarsInElement(gtml.root, (PlotAttr)list.get(i), oldkey, newkey);
			}
		}
	}

	public void updateVarsInElement(Node node, PlotAttr pa, String oldValue, String newValue){
		if(!(node instanceof Element)) return;
		Element root = (Element)node;
		// getElementsByTagName returns descendants only, so the node passed in is never rewritten
		// itself.
		NodeList nl = root.getElementsByTagName(pa.plot);
		for(int i = 0; i < nl.getLength(); i++){
			Element e = (Element)nl.item(i);
			String nv = e.getAttribute(pa.attr);
			// Missing attributes read as empty and are skipped. Only exact matches of the old name
			// are replaced.
			if(nv.length() == 0) continue;
			if(oldValue.equals(nv))
				e.setAttribute(pa.attr, newValue);
		}
	}

	/**
	* This method is used to access the value of the <code>DynamicVariable</code> object.
	* @param dvar The name of the <code>DynamicVariable</code> object.
	* @return The value of the <code>DynamicVariable</code> object.
	*/
	public String getDynamicVar(String dvar) {
		DynamicVariable var = (DynamicVariable)dvMap.get(dvar);
		if(var == null) return null;
		return var.value;
	}


	static String convertToSASSafeString(String value) {
		// Null and empty values are returned unchanged.
		if(value == null || value.length() == 0) return value;
		// Single quotes are doubled inside the name literal, so "O'Neil" becomes "'O''Neil'n".
		value = value.replaceAll("'", "''");
		value = "'" + value + "'n";
		return value;
	}

	static boolean isSASSafeString(String value) {
		// Null and empty values count as plain names here.
		if(value == null || value.length() == 0) return true;
		char c = value.charAt(0);
		// The first character must be a letter and the rest letters or digits. '_' is rejected,
		// unlike in checkAndConvertToSASSafeString.
		boolean safe = Character.isLowerCase(c) || Character.isUpperCase(c);
		for (int i = 1; i < value.length() && safe; i++){
			c = value.charAt(i);
			safe = Character.isLowerCase(c) || Character.isUpperCase(c) || Character.isDigit(c);
		}
		return safe;
	}

	static String checkAndConvertToSASSafeString(String value) {
		if(value == null || value.length() == 0) return value;
		char c = value.charAt(0); 
		boolean convert = !Character.isLowerCase(c) && !Character.isUpperCase(c);
		for (int i = 1; i < value.length() && !convert; i++){
			c = value.charAt(i);
			// Here '_' is allowed after the first character, so "unit_price" is returned
			// unchanged.
			convert = !Character.isLowerCase(c) && !Character.isUpperCase(c) && !Character.isDigit(c) && c != '_';
		}
		if(!convert) return value;

		return convertToSASSafeString(value);
	}

	/**
	* This method is used to get the names of all registered dynamic variables.
	* @return The names of all registered dynamic variables.
	*/
	public String[] getAllDynamicVarNames() {
		// Names come back in registration order.
		Object []keys = dvMap.keySet().toArray();
		String []names = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
			names[i] = (String)keys[i];
		return names;
	}


	/**
	* This method returns the type of the DynamicVariable.
	* @return The type of the DynamicVariable.
	*/
	public int getDynamicVarType(String dynVar) {
		int type = ANY;
		DynamicVariable var = (DynamicVariable)dvMap.get(dynVar); 
		if(var != null) {
			type = var.getType();
		}
		return type;
	}

	/**
	* This method returns the type of the DynamicVariable.
	* @return The type of the DynamicVariable.
	*/
	public int getDynamicVarType(Element elem) {
		int type = ANY;
		// Type names match in any letter case. An unknown or missing type gives ANY.
		if(elem.hasAttribute("type")){
			String str = elem.getAttribute("type");
			if(str.equalsIgnoreCase("numeric")) type = NUMERIC;
			else if(str.equalsIgnoreCase("character")) type = CHARACTER;
			else if(str.equalsIgnoreCase("time")) type = TIME;
			else type = ANY;
		}
		return type;
	}

	/**
	* This method is used to update a <code>DynamicVariable</code> object with the specified name and value.
	*
	* @param dvar  The name of the <code>DynamicVariable</code> object.
	* @param var   The value of the <code>DynamicVariable</code> object.
	*/
	public void updateDynamicVar(String dvar, String var)
	{
		// The variable is always reset to type ANY. Calling this twice with the same pair counts
		// the value twice.
		dvMap.put(dvar, new DynamicVariable(dvar, var, ANY));
		Integer count = (Integer)countMap.get(var);
		if(count == null)
			countMap.put(var, new Integer(1));
		else countMap.put(var, new Integer(count.intValue()+1));
	}

	// object model methods
	/**
	*  Creates a layout such as <code>GridLayout, OverlayLayout</code> etc as specified by the value of the type. 
	*  The number of rows and columns for the container is the default value.
	*  @param type  The type of layout flags such as <code>OVERLAY_LAYOUT, GRIDDED_LAYOUT, LATTICE_LAYOUT</code> etc. are use to specify layout type.
	*  @return The DOM Element.
	*/
	public Element newGTLLayout(int type) { return gtml.newGTLLayout(type, -1, -1); }

	/**
	*  Creates a layout such as <code>GridLayout, OverlayLayout</code> etc as specified by the value of the type.
	*   The number of rows and columns are set the value of rows and cols.
	*  @param type  The type of layout flags such as <code>OVERLAY_LAYOUT, GRIDDED_LAYOUT, LATTICE_LAYOUT</code> etc. are use to specify layout type. 
	*  @param rows The rows in layout.
	*  @param cols The cols in the layout.
	*  @return The DOM Element.
	*/
	public Element newGTLLayout(int type, int rows, int cols) { return gtml.newGTLLayout(type, rows, cols); }

	/**
	*  Creates a new layout element and adds it to the parent element as a child as specified by the value of the type. 
	*  The number of rows and columns for the container is the default value.
	*  @param parent The parent element of the corresponding layout element.
	*  @param type The type of layout flags such as <code>OVERLAY_LAYOUT, GRIDDED_LAYOUT, LATTICE_LAYOUT</code> etc. are use to specify layout type. 
	*  @return The DOM Element.
	*/
	public Element addGTLLayout(Element parent, int type) { return gtml.addGTLLayout(parent, type, -1, -1); }

	/**  
	 * Creates a new layout element and adds it to the parent element as a child as specified by the value of the type. 
	 * The number of rows and columns are set the value of rows and cols.
	 * @param parent The parent element of the corresponding layout element.
	 * @param type  The type of layout flags such as <code>OVERLAY_LAYOUT, GRIDDED_LAYOUT, LATTICE_LAYOUT</code> etc. are use to specify layout type.
	 * @param rows  The rows of the layout.
	 * @param cols  The cols of the layout.
	 * @return  The DOM Element.
	 */
	public Element addGTLLayout(Element parent, int type, int rows, int cols) { return gtml.addGTLLayout(parent, type, rows, cols); }

	/**
	* Creates a new plot element and adds it to the parent layout element as a child. This plot element is created
	* from the <code>PlotComponent</code> object. 
	* @param layout The parent layout element where the plot element is being added.
	* @param plotType The type of the plot.
	* @param plotComp The <code>PlotComponent</code> object whose property is being set to create the corresponding plot element.
	* @param dataset  The name of the dataset in dot notation that will be rendered with this plot element.
	* @return The DOM Element.
	*/
	public Element addGTLPlot(Element layout, int plotType, PlotComponent plotComp, String dataset) {
		return gtml.addGTLPlot(layout, plotType, plotComp, dataset);
	}


	/**
	* Creates a new ScatterPlotMatrix plot element and adds it to the parent layout element as a child. This plot
	 * element is created from the <code>ScatterPlotMatrixComponent</code> object.  
	 * @param layout The parent layout element where the plot element is being added.
	 * @param plotType  The type of the plot.
	 * @param sm  The <code>ScatterPlotMatrixComponent</code> object whose property is being set to create the corresponding plot element.
	 * @param dataset  The name of the dataset in dot notation that will be rendered with this plot element.
	 * @return The DOM Element.
	 */
	public Element addGTLScatterPlotMatrix(Element layout, int plotType, ScatterPlotMatrixComponent sm, String dataset) {
		return gtml.addGTLScatterPlotMatrix(layout, plotType, sm, dataset);
	}

	/**
	* Creates a new entry element and adds it to the parent element as a child. This plot element is created
	* from the <code>EntryComponent</code> object. 
	* @param parent The parent element where this entry element is being added.
	* @param entry  The <code>EntryComponent</code> object whose property is being set to create the entry plot element.
	* @return The DOM Element.
	*/
	public Element addGTLEntry(Element parent, EntryComponent entry) { return gtml.addGTLEntry(parent, entry); }

	/**
	* Creates a new discrete legend element and adds it to the parent element as a child. This plot element is created
	* from the <code>DiscreteLegendComponent</code> object. 
	* @param layout The parent element where this legend element is being added.
	* @param legend  The <code>DiscreteLegendComponent</code> object whose property is being set to create the legend element.
	* @return The DOM Element.
	*/
	public Element addGTLDiscreteLegend(Element layout, DiscreteLegendComponent legend) {
		return gtml.addGTLDiscreteLegend(layout, legend);
	}

	/**
	* Creates a new continuous legend element and adds it to the parent element as a child. This plot element is created
	* from the <code>ContinuousLegendComponent</code> object. 
	* @param layout The parent element where this legend element is being added.
	* @param legend  The <code>ContinuousLegendComponent</code> object whose property is being set to create the legend element.
	* @return The DOM Element.
	*/
	public Element addGTLContinuousLegend(Element layout, ContinuousLegendComponent legend) {
		return gtml.addGTLContinuousLegend(layout, legend);
	}

	String nextVar(String name) {
		// The column name is cut to 27 characters before the "_" prefix is added.
		if(name.length() > 27) name = name.substring(0,27);
		// Non-ASCII letters and digits pass isLetterOrDigit and are kept.
		for (int i = 0; i < name.length(); i++){
			if(!Character.isLetterOrDigit(name.charAt(i))){
				char c = name.charAt(i);
				// replace changes every occurrence but keeps the length, so the index loop stays
				// in step. "x+y.1" becomes "xPyD1" and "Unit Price" becomes "Unit_Price".
				if('+' == c) name = name.replace(c, 'P');
				else if('-' == c) name = name.replace(c, 'M');
				else if('.' == c) name = name.replace(c, 'D');
				else name = name.replace(c, '_');
			}
		}
		// The generator receives "_" plus the cleaned name, so "_xPyD1" is the base for the
		// variable name.
		return nameGen.get("_" + name);
	}

	void removeVar(String name){
		// Empty names are never passed to the generator.
		if(name.length() > 0) nameGen.delete(name);
	}

	int layoutcnt = 1; 	
	public String getUniqueLayoutName(int type)	{
		String str = "";
		switch(type)
		{
			case OVERLAY_LAYOUT:
				str = nameGen.get("overlay");
				break;
			case GRIDDED_LAYOUT:
				str = nameGen.get("gridded");
				break;
			case LATTICE_LAYOUT:
				str = nameGen.get("lattice");
				break;
			case OVERLAY3D_LAYOUT:
				str = nameGen.get("overlay3d");
				break;
			case OVERLAY_EQUATED_LAYOUT:
				str = nameGen.get("overlayequated");
				break;
			case DATAPANEL_LAYOUT:
				str = nameGen.get("datapanel");
				break;
			case DATALATTICE_LAYOUT:
				str = nameGen.get("datalattice");
				break;
			case PROTOTYPE_LAYOUT:
				str = nameGen.get("prototype");
				break;
			// Unknown layout types are named like overlays.
			default:
				str = nameGen.get("overlay");
				break;
		}
		return str;
	}

	String getUniquePlotName(PlotComponent plot)
	{
		String str;
		// A plot that already has an element name keeps it, and the generator is not consulted.
		if(plot.getElementName() != null) str = plot.getElementName();
		else {
			String plotName = getLocalizedPlotName(plot);
			str = nameGen.get(plotName);
		}
		return str;
	}

	/**
	* This method is used to get a unique name for a plot. 
	* @param plotName The base name for the plot 
	* @return The unique name for the plot
	*/
	public String getUniquePlotName(String plotName) {
		// Base names are lowercased, so "Scatter" and "scatter" share one sequence.
		return nameGen.get(plotName.toLowerCase());
	}

	public String getUniqueDropSiteName()
	{
		return nameGen.get("dropsite");
	}	

	String getUniqueEntryName()     {	return nameGen.get("entry"); }	
	String getUniqueTitleName() 	{	return nameGen.get("title"); }	
	String getUniqueFootnoteName() 	{	return nameGen.get("footnote"); }
	String getUniqueLegendName()  	{	return nameGen.get("legend"); }	

	/**
	* This method is used to get a unique name for the first axis that is 
	* applied to a rows of a datalattice layout.	
	* @return The unique name for the first axis
	*/
	public String getUniqueRowAxisName()  	{	return nameGen.get("rowaxis"); }	

	/**
	* This method is used to get a unique name for the second axis that is 
	* applied to the columns of a datalattice layout.
	* @return The unique name for the second axis
	*/
	public String getUniqueColumnAxisName()  { return nameGen.get("columnaxis"); }	
	

	/**
	* This method is used to get a unique name for a ModelBands 
	* element.	
	* @return The unique name for the ModelBands element
	*/
	public String getUniqueModelBandsName()  {	
		String name = RB.getStringResource("modelband.txt");
		// A localized text containing an apostrophe is not used as a base name. The fixed base
		// "modelband" is used instead.
		if(name.indexOf('\'') != -1) name = "modelband";
		return nameGen.get(name);
	}

	/**
	* This method is used to update a <code>DynamicVariable</code> object for the given name.
	* The old dynamic variable is replaced by a new one that refers to the given column, and
	* the attributes that refer to the old one are updated.
	* @param dyn The name of the DynamicVariable that is already registered.
	* @param dataset The name of a dataset.
	* @param columnName The column name that is associated with the dataset.
	*/
	public void updateDynamicVariable(String dyn, String dataset, String columnName) {
		// Linked graphs keep their variables fixed, so updates are ignored.
		if(linkedGraph) return;
		// first find if we already define this dyn var
		DynamicVariable dv = (DynamicVariable)dvMap.get(dyn);
		String old = (dv == null ? null : dv.value);
		// The variable already points to dataset.column, so nothing changes.
		if(old != null && old.equals(dataset+"."+columnName)) return;

		// The count entry for the old value is removed outright, not decremented. Other variables
		// that point to the same column lose their count too.
		dvMap.remove(dyn);
		countMap.remove(old);

		removeVar(dyn);

		String ndyn = dyn;
		// With a null column the variable is dropped and not replaced. ndyn then stays equal to
		// dyn, so the attribute mappings for dyn are kept.
		if(columnName != null) {
			// The new name comes from the column, not from dyn, so it can differ from the old
			// variable's name.
			ndyn = nextVar(columnName);
			addDynamicVar(ndyn, dataset + "." + columnName);
			// Attributes are rewritten before the old key is removed below, because
			// updateDynamicVarAttr looks up the attribute list under the old name.
			updateDynamicVarAttr(dyn, ndyn);
		}
		// The mapping list has already been copied to the new key. Only the stale key is removed
		// here.
		if(dyn != null && !dyn.equals(ndyn))
			dvAttrMap.remove(dyn);
	}

	/** Removes the dynamic variable from the list of dynamic variables.
	* This is a passive action meaning it does nothing more than just remove the dynamic variable.
	* @param dyn The dynamic variable to be removed.
	*/
	public void removeDynamicVariable(String dyn) {
		// Only the variable's own entries are removed. Attributes in the graph tree that still
		// hold the name are left as they are.
		if(linkedGraph || dyn == null) return;

		DynamicVariable dv = (DynamicVariable)dvMap.get(dyn);
		if(dv == null) return;

		dvMap.remove(dyn);
		countMap.remove(dv.value);

		// The name is freed in the generator so that it can be generated again.
		removeVar(dyn);
		dvAttrMap.remove(dyn);
	}

	/**
	* Associate a variable to a specified element for a specified attribute. 
	* @param name The name of the attribute.
	* @param dataset The name of the dataset associated with the variable.
	* @param columnName The name of the column in the dataset.
	* @param plotElem The element that corresponds to a GraphML graph element.
	*/
	public void addVarAttr(String name, String dataset, String columnName, Element plotElem){
		// An attribute that is already set is never overwritten, and linked graphs are skipped.
		if(plotElem != null && !plotElem.hasAttribute(name) && !linkedGraph) {
			String var = nextVar(columnName);
			plotElem.setAttribute(name, var);
			addDynamicVar(var, dataset+"."+columnName);
			addDynamicVarAttr(var, plotElem, name);
		}
	}

	/**
	* Associate a variable to a specified element for a specified attribute. 
	* @param name The name of the attribute.
	* @param dataset The name of the dataset associated with the variable.
	* @param columnName The name of the column in the dataset.
	* @param plotElem The element that corresponds to a GraphML graph element.
	*/
	protected void setVarAttr(String name, String dataset, String columnName, Element plotElem){
		setVarAttr(name, dataset, columnName, plotElem, true);
	}

	/**
	* Associate a variable to a specified element for a specified attribute. 
	* @param name The name of the attribute.
	* @param dataset The name of the dataset associated with the variable.
	* @param columnName The name of the column in the dataset.
	* @param plotElem The element that corresponds to a GraphML graph element.
	* @param setAttr True if the element attribute needs to be set
	*/
	protected void setVarAttr(String name, String dataset, String columnName, Element plotElem, boolean setAttr){
		if(columnName == null) return;
		// Linked graphs only report the variable name that would be generated. The element and the
		// maps are left unchanged.
		if(linkedGraph){
			System.out.println(Message.format(RB.getStringResource("PrefixVar.fmt.txt"), nextVar(columnName)));
			return;
		}
		String var = nextVar(columnName);
		// With setAttr false the attribute is expected to be set already, and only the mappings
		// are recorded.
		if(setAttr)
			plotElem.setAttribute(name, var);
		addDynamicVar(var, dataset+"."+columnName);
		addDynamicVarAttr(var, plotElem, name);
	}

	/**
	* Associate a variable to a specified element for a specified attribute. 
	* @param name The name of the attribute.
	* @param plotElem The element that corresponds to a GraphML graph element.
	* @param var The dynamic variable name
	*/
	protected void setLinkedVarAttr(String name, Element plotElem, String var){
		// The attribute is set and mapped, but the variable itself is not registered here.
		plotElem.setAttribute(name, var);
		addDynamicVarAttr(var, plotElem, name);
	}

	public Element createGTLModelBand(int type, SeriesComponent modelPlot) {
		return gtml.createGTLModelBand(type, modelPlot);
	}


	public Element updateGTLPlot(int plotType, PlotComponent plotComp,
			LinkedVariableSelectorDialog.LinkedPlotVarSelectorPanel varPanel, Element plot){
		return gtml.updateGTLPlot(plotType, plotComp, varPanel, plot);
	}

	protected Element createGTLPlot(int plotType, PlotComponent plotComp, String dataset) {
		return gtml.createGTLPlot(plotType, plotComp, dataset);
	}
	protected Element createGTLParmPlot(int plotType) {
		return gtml.createGTLParmPlot(plotType);
	}
	protected Element updateGTLParmPlot(int plotType, Element plot) {
		return gtml.updateGTLParmPlot(plotType, plot);
	}
	protected Element createGTLEntry(EntryComponent entry)
	{
		return gtml.createGTLEntry(entry);
	}
	public Element createGTLDiscreteLegend(DiscreteLegendComponent legend)
	{
		return gtml.createGTLDiscreteLegend(legend);
	}
	protected Element createGTLContinuousLegend(ContinuousLegendComponent legend) {
		return gtml.createGTLContinuousLegend(legend);
	}
	/**
	* Method to return the first dataset that is associated to the graph.
	* @return The first dataset that is associated to the graph.
	*/
	public String getFirstDataset()	{
		// The order follows the registration order of the variables.
		ArrayList list = getAllDatasets();
		if(list.size() == 0) return null;
		return (String)list.get(0);
	} 
	/**
	* Method to return the last dataset that is associated to the graph.
	* @return The last dataset that is associated to the graph.
	*/
	public String getLastDataset() {
		ArrayList list = getAllDatasets();
		if(list.size() == 0) return null;
		return (String)list.get(list.size()-1);
	}

	/**
	* Method to return all the datasets that are associated to the graph. The method returns
	* the string with names separated by a whitespace.
	* @return All the datasets that are associated to the graph.
	*/
	public String getDatasets() {
		// Names are separated by single spaces, so ["lib.a", "lib.b"] gives "lib.a lib.b". The
		// result is empty when there is none.
		ArrayList list = getAllDatasets();
		String datasets = "";
		for(int i=0; i < list.size(); i++){
			if(i > 0) datasets = datasets.concat(" ");
			String val = (String)list.get(i);
			datasets = datasets.concat(val);
		}
		return datasets;
	}

	/**
	* Method to return an array list of the string value of the datasets that are associated to the graph template.
	* @return ArrayList of list of Strings of datasets associated to the graph template.
	*/
	public ArrayList getAllDatasets()   // list all datasets that are used by this graph.
	{
		ArrayList list = new ArrayList(10);
		Object []dyns = dvMap.keySet().toArray();
		if(dyns == null) return list;
		for(int i = 0; i < dyns.length; i++)
		{
			String var = getDynamicVar((String)dyns[i]);	
			String ds = getDynVarDataset(var);
			// Values without a dot name no dataset and are skipped. Duplicates are detected with
			// case-sensitive matching.
			if(ds != null && ds.length() > 0 && !list.contains(ds)) list.add(ds);
		}
		return list;
	}

	/**
	* Method to remove a specified dataset from the list of associated datasets.
	* @param datasetName dataset that need to be removed.
	*/
	public void removeDataset(String datasetName){
		// The keys are copied to an array first, so variables can be removed from dvMap while
		// looping.
		Object []dyns = dvMap.keySet().toArray();
		if(dyns == null) return;
		for(int i = 0; i < dyns.length; i++)
		{
			String var = getDynamicVar((String)dyns[i]);	
			String ds = getDynVarDataset(var);
			// Unlike getAllDatasets, the dataset name is matched without regard to letter case.
			if(ds != null && ds.equalsIgnoreCase(datasetName)){
				removeVar((String)dyns[i]);
				dvMap.remove(dyns[i]);
				countMap.remove(var);
			} 
		}
	}

	/**
	 * Get dataset from the dynamic variable name in dot notation
	 * @param dynVar  The dynamic variable name
	 * @return dataset The dataset name
	 */
	public static String getDynVarDataset(String dynVar){
		// The last dot splits the value, so "lib.cars.weight" gives the dataset "lib.cars".
		int idx = dynVar.lastIndexOf(".");
		if(idx < 0) return null;
		return dynVar.substring(0, idx);
	}

	/**
	 * Get the column name from the dynamic variable name in dot notation
	 * @param dynVar  The dynamic variable name
	 * @return the column name
	 */
	public static String getDynVarColumnName(String dynVar){
		// "lib.cars.weight" gives the column "weight". A value without a dot gives null.
		int idx = dynVar.lastIndexOf(".");
		if(idx < 0) return null;
		return dynVar.substring(idx+1);
	}

	/**
	 * Get the dataset name portion of an input string in dot notation
	 * @param  path string in dot notation
	 * @return the dataset name portion
	 */
	public static String getDatasetName(String path){
		// The part after the last dot is returned, so "lib.cars" gives "cars". Applied to a full
		// variable value it yields the column name, as getColumnName relies on.
		int idx = path.lastIndexOf(".");
		if(idx < 0) return null;
		return path.substring(idx+1);
	}

	/**
	 * Get the library name portion of an input string in dot notation
	 * @param  path string in dot notation
	 * @return the library name portion
	 */
	public static String getLibraryName(String path){
		// "lib.cars" gives "lib". A path without a dot gives null.
		int idx = path.lastIndexOf(".");
		if(idx < 0) return null;
		return path.substring(0, idx);
	}

	static String getColumnName(String fullName){
		// A value without a dot gives the localized "None" text.
		String na = getDatasetName(fullName);
		if(na == null)
			return RB.getStringResource("None.txt");
		return na;
	}

	public boolean hasComputedPlots(){ return gtml.hasComputedPlots(); }

	/**
	* Method which returns all the Dynamic Variables for the graph. This method is used
	* for convenience when generating SAS syntaxes.
	* @return The dynamic variable name value pairs to be used in the dynamic statement.
	*/
	public String getDynamics(){
		String dynamics = "";
		// Before any variable is registered, the pairs are read from the DynVar elements of the
		// graph tree.
		if(dvMap.isEmpty()){
			NodeList dynamicList = gtml.dom.getElementsByTagName("DynVar");
			for(int i = 0; i < dynamicList.getLength(); i++) {
				Element elem = (Element)dynamicList.item(i);
				String name = elem.getAttribute("name");
				String val = elem.getFirstChild().getNodeValue();
				dynamics = dynamics.concat(name + "='" + getColumnName(val) + "' ");
			}
		} else {
			Iterator dvars = dvMap.keySet().iterator();
			// Each pair ends with a space. In this branch the string also starts with one, for
			// example " _weight='weight' ".
			dynamics = dynamics.concat(" ");
			while(dvars.hasNext()) {
				Object key = dvars.next();
				if(key instanceof String) {
					String name = (String)key;
					String val = getDynamicVar(name);
					dynamics = dynamics.concat(name + "='" + getColumnName(val) + "' ");
				}
			}
		}
		return dynamics;
	}

	/**
	* Method which returns all the Dynamic Scalars for the graph. This method is used
	* for convenience when generating SAS syntaxes.
	* @return The dynamic scalar name value pairs to be used in the dynamic statement.
	*/
	public String getDynamicsScalars(boolean oldVer){
		String dynamics = "";
		if(dsList.isEmpty()) {
			// With no registered scalars and oldVer set, the result is empty.
			if(!oldVer){
				NodeList dynamicList = gtml.dom.getElementsByTagName("DynScalar");
				for(int i = 0; i < dynamicList.getLength(); i++) {
					Element elem = (Element)dynamicList.item(i);
					String name = elem.getAttribute("name");
					dynamics = dynamics.concat(name + "='dyn(" + name + ")' ");
				}
			}
		} else {
			dynamics = dynamics.concat(" ");
			for(int i = 0; i < dsList.size(); i++){
				String name = (String)dsList.get(i);
				dynamics = dynamics.concat(name + "='dyn(" + name + ")' ");
			}
		}
		return dynamics;
	}

	/**
	* Method which returns all the Dynamic Scalars for the graph. This method is used
	* for convenience when generating SAS syntaxes.
	* @return The dynamic scalar name value pairs to be used in the dynamic statement.
	*/
	public String getDynamicsScalars(){ return getDynamicsScalars(false); }
	// plot types

	/**
	* This method is used to get an integer value that corresponds to a particular Plot name.
	* @param plotName The Plot name.
	* @return The corresponding integer value of the plot name.
	*/

	static public int getPlotEnum(String plotName)	{

		// Any unrecognised name gives 0, the same as SCATTER. The codes returned here are the case
		// labels used by the linked-graph methods below.
		int myEnum = 0;
		if (plotName.equals("SCATTER")) myEnum = 0;
		else if (plotName.equals("SERIES")) return 1;
		else if (plotName.equals("STEP")) return 2;
		else if (plotName.equals("NEEDLE")) return 3;
		else if (plotName.equals("VECTOR")) return 4;
		else if (plotName.equals("BAND")) return 5;
		else if (plotName.equals("MODELBAND")) return 5;
		else if (plotName.equals("HISTOGRAM") || plotName.equals("HISTOGRAM_H")) return 7;
		else if (plotName.equals("FRINGE")) return 11;
		else if (plotName.equals("BOX")) return 6;
		else if (plotName.equals("BOX_H")) return 29;
		else if (plotName.equals("BAR") || plotName.equals("BARERROR")) return 10;
		else if (plotName.equals("BAR_H") || plotName.equals("BARERROR_H")) return 28;
		else if (plotName.equals("LINE")) return 13;
		else if (plotName.equals("HREF")) return 15;
		else if (plotName.equals("VREF")) return 16;
		else if (plotName.equals("DROPLINE")) return 17;
		else if (plotName.equals("ELLIPSE")) return 8;
		else if (plotName.equals("CONTOUR")) return 9;
		else if (plotName.equals("NORMAL") || plotName.equals("NORMAL_H")) return 31;
		else if (plotName.equals("KERNEL") || plotName.equals("KERNEL_H")) return 30;
		else if (plotName.equals("LOESS")) return 20;
		else if (plotName.equals("REGRESSION")) return 21;
		else if (plotName.equals("PBSPLINE")) return 22;
		else if (plotName.equals("BLOCK")) return 23;
		else if (plotName.equals("GROUP_BLOCK")) return 32;
		// BAND and MODELBAND share 5. The horizontal histogram, normal and kernel variants share
		// their vertical codes, while bars and boxes have separate horizontal codes.
		return myEnum;
	} 
	/**
	* This method is used to get the plot name from the <code>PlotComponent</code> that corresponds to it.
	* @param plot The <code>PlotComponent</code> whose name is being queried.
	* @return The name of the plot.
	*/
	static public String getPlotName(PlotComponent plot)
	{
		if(plot instanceof ScatterComponent)
			return "SCATTER";
		if(plot instanceof SeriesComponent) {
			String type = ((SeriesComponent)plot).getType();

			// Density plots return their density type as the plot name.
			if(type.equalsIgnoreCase("DensityPlot"))
				return ((SeriesComponent)plot).getDensityType();
			else if(type.equalsIgnoreCase("LoessPlot"))
				return "LOESS";
			else if(type.equalsIgnoreCase("RegressionPlot"))
				return "REGRESSION";
			else if(type.equalsIgnoreCase("PBSplinePlot"))
				return "PBSPLINE";
			else
				return "SERIES";
		}
		else if(plot instanceof StepComponent) 
			return "STEP";
		else if(plot instanceof NeedleComponent) 
			return "NEEDLE";
		else if(plot instanceof VectorComponent) 
			return "VECTOR";
		else if((plot instanceof BandComponent) || (plot instanceof ModelBandComponent)) 
			return "BAND";
		else if(plot instanceof HistogramComponent) {
			// Orientation 1 is horizontal for histograms. Bars and boxes below test against 0
			// instead.
			if(((HistogramComponent)plot).getOrientation() == HistogramComponent.HORIZONTAL)
				return "HISTOGRAM_H";
			else
				return "HISTOGRAM";
		}
		else if(plot instanceof FringeComponent) 
			return "FRINGE";
		else if(plot instanceof BarComponent){
			BarComponent bar = (BarComponent)plot;
			// Orientation 0 with a computed bar gives BAR, and a non-computed one gives BARERROR.
			// Any other orientation gives the _H forms.
			if(bar.getOrientation() == BarComponent.VERTICAL)
				if(bar.isComputed()) return "BAR";
				else return "BARERROR";
			else if(bar.isComputed()) return "BAR_H"; 
			else return "BARERROR_H";
		}
		else if(plot instanceof BoxComponent){
			if(((BoxComponent)plot).getOrientation() == BoxComponent.VERTICAL)
				return "BOX";
			else
				return "BOX_H";
		}
		else if(plot instanceof ContourComponent) 
			return "CONTOUR";
		else if(plot instanceof LineComponent) 
			return "LINE";
		else if(plot instanceof ReferenceLineComponent) {
			// An X value of NaN gives HREF, and any other X value gives VREF.
			if(Double.isNaN(((ReferenceLineComponent)plot).getXValue()))
				return "HREF";
			else
				return "VREF";
		}
		else if(plot instanceof DropLineComponent) 
			return "DROPLINE";
		else if(plot instanceof EllipseComponent) 
			return "ELLIPSE";
		else if(plot instanceof BlockComponent) 
			if(plot.isGrouped())
				return "GROUP_BLOCK";
			else 
				return "BLOCK";
		
		// Component types not listed above give null.
		return null;

	}

	/**
	* This method is used to get the localized plot name from the <code>PlotComponent</code> that corresponds to it.
	* @param plot The <code>PlotComponent</code> whose name is being queried.
	* @return The name of the plot.
	*/
	static public String getLocalizedPlotName(PlotComponent plot)
	{
		if(plot instanceof ScatterComponent)
			return RB.getStringResource("Scatter.txt");
		if(plot instanceof SeriesComponent) {
			String type = ((SeriesComponent)plot).getType();

			if(type.equalsIgnoreCase("DensityPlot")) {
				String dt = ((SeriesComponent)plot).getDensityType();
				// Any density type other than NORMAL gets the Kernel label.
				if(dt.equalsIgnoreCase("NORMAL"))
					return RB.getStringResource("Normal.txt");
				else
					return RB.getStringResource("Kernel.txt");
			}
			else if(type.equalsIgnoreCase("LoessPlot"))
				return RB.getStringResource("Loess.txt");
			else if(type.equalsIgnoreCase("RegressionPlot"))
				return RB.getStringResource("Regression.txt");
			else if(type.equalsIgnoreCase("PBSplinePlot"))
				return RB.getStringResource("PBSpline.txt");
			else
				return RB.getStringResource("Series.txt");
		}
		else if(plot instanceof StepComponent) 
			return RB.getStringResource("Step.txt");
		else if(plot instanceof NeedleComponent) 
			return RB.getStringResource("Needle.txt");
		else if(plot instanceof VectorComponent) 
			return RB.getStringResource("Vector.txt");
		else if((plot instanceof BandComponent) || (plot instanceof ModelBandComponent)) 
			return RB.getStringResource("Band.txt");
		else if(plot instanceof HistogramComponent) {
			if(((HistogramComponent)plot).getOrientation() == HistogramComponent.HORIZONTAL)
				return RB.getStringResource("HistogramH.txt");
			else
				return RB.getStringResource("Histogram.txt");
		}
		else if(plot instanceof FringeComponent) 
			return RB.getStringResource("Fringe.txt");
		else if(plot instanceof BarComponent){
			BarComponent bar = (BarComponent)plot;
			if(bar.getOrientation() == BarComponent.VERTICAL)
				if(bar.isComputed()) return RB.getStringResource("Bar.txt");
				else return RB.getStringResource("Barerror.txt");
			else if(bar.isComputed()) return RB.getStringResource("BarH.txt"); 
			else return RB.getStringResource("BarerrorH.txt");
		}
		else if(plot instanceof BoxComponent){
			if(((BoxComponent)plot).getOrientation() == BoxComponent.VERTICAL)
				return RB.getStringResource("Box.txt");
			else
				return RB.getStringResource("BoxH.txt");
		}
		else if(plot instanceof ContourComponent) 
			return RB.getStringResource("Contour.txt");
		else if(plot instanceof LineComponent) 
			return RB.getStringResource("Line.txt");
		else if(plot instanceof ReferenceLineComponent) {
			if(Double.isNaN(((ReferenceLineComponent)plot).getXValue()))
				return RB.getStringResource("HRef.txt");
			else
				return RB.getStringResource("VRef.txt");
		}
		else if(plot instanceof DropLineComponent) 
			return RB.getStringResource("Dropline.txt");
		else if(plot instanceof EllipseComponent) 
			return RB.getStringResource("Ellipse.txt");
		else if(plot instanceof BlockComponent) 
			if(plot.isGrouped())
				return RB.getStringResource("GroupBlock.txt");
			else 
				return RB.getStringResource("Block.txt");
		
		return null;

	}

	/**
	* Method that returns the template code for the graph.
	* @return The template code for the graph.
	*/
	public ArrayList toFormattedTemplateCode(){ return gtml.toFormattedTemplateCode(getTemplateName()); }

	private String generateDynStmt() {
		StringBuffer sb = new StringBuffer();

		// Dynamic scalars get a placeholder value that the user is expected to replace.
		for(int i = 0; i < dsList.size(); i++){
			String name = (String)dsList.get(i);
			sb.append(name + "='"  + "your text value" + "' ");
		}

		Object []keys = dvMap.keySet().toArray();
		for(int i =0; i < keys.length; i++) {
			String dv = (String)(keys[i]);
			String column = getColumnName(getDynamicVar(dv));
			// Names that are not plain letters and digits become name literals, and embedded
			// double quotes are doubled for the surrounding quotes. "unit_price" is written as
			// "'unit_price'n" because '_' fails the check.
			if(!isSASSafeString(column)){
				column = convertToSASSafeString(column);
				column = column.replaceAll("\"", "\"\"");
			}
			sb.append(dv + "=" + "\"" + column + "\" ");
		}
		// The last character is the trailing space. generateSGRenderCode calls this only with
		// exactly one dataset, so at least one variable entry exists and the buffer is never empty
		// here.
		String str = sb.toString();
		return str.substring(0,str.length()-1);
	}

	public String generateSGRenderCode()
	{
		String tname = getTemplateName();
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		// Only the last branch produces runnable code. The other three emit just a SAS comment
		// explaining why.
		if(getAllDatasets().size() == 0) sb.append("/* This is an empty graph which is not supported by PROC SGRENDER. */");
		else if(getAllDatasets().size() > 1) sb.append("/* The graph uses multiple datasets. This is not supported by PROC SGRENDER. You need to run PROC SGDESIGN to generate the graph. */");
		else if(gtml.isPanelPlot() && gtml.hasComputedPlots()) sb.append("/* The graph contains paneled computed plot(s). This is not supported by PROC SGRENDER. You need to run PROC SGDESIGN to generate the graph. */");
		else{
			sb.append("proc sgrender data="+ getFirstDataset() +" template=" + tname + ";\n");
			sb.append("dynamic " + generateDynStmt() + ";\n");
			sb.append("run;\n");
		}
		return sb.toString();
	}

	/**
	 * The indent level is static and shared by every document. incTab and decTab calls must stay
	 * balanced.
	 */
	static int tabs = 0;
	public static void incTab() { tabs++; }
	public static void decTab() { tabs--; }
	/**
	 * Each level adds three spaces, so two levels give six.
	 */
	public static StringBuffer getPadding(){
		StringBuffer padding = new StringBuffer();
		for(int i = 0; i < tabs; i++){
			padding.append("   ");
		}
		return padding;
	}

	/**
	 * This method is used to get an Element with the given value of attribute _id
	 * @param name The value of attribute _id of an element
	 * @param tag The tag name of the element to be looked for
	 * @return The found Element or null
	 */
	public Element getSyntaxElement(String name, String tag){
		return getSyntaxElement(name, new String[]{tag});
	}

	/**
	 * This method is used to get an Element with the given value of attribute _id
	 * @param name The value of attribute _id of an element
	 * @param tags An array of tag names of the element to be looked for
	 * @return The found Element or null
	 */
	public Element getSyntaxElement(String name, String tags[]){
		if(name == null) return null;
		// The name is reserved in the generator even when no element is found.
		getNameGenerator().add(name);
		Document dom = gtml.getDOM();
		for(int j = 0; j < tags.length; j++){
			NodeList nl = dom.getElementsByTagName(tags[j]);
			for(int i = 0; i < nl.getLength(); i++) {
				Element elem = (Element)nl.item(i);
				String attr = elem.getAttribute("_id");
				// The first match wins, searching the tags in the order given.
				if(attr.length() > 0 && attr.equals(name))
					return elem;
			}
		}
		return null;
	}

	/**
	 * A snapshot of everything undo and redo restore: the graph tree, the variable, count and
	 * attribute maps, the scalar list, the size, the style and the template name.
	 */
	class GDFState 
    {
    	Object dvMap;
    	Object countMap;
    	Object dvAttrMap;
    	Object dsList;
    	Dimension size;
    	String style;
    	Node node;
		String templateName;
    }

    /**
     * A (tag name, attribute name) pair. It identifies every element with that tag, not one
     * particular element.
     */
    class PlotAttr{
    	String plot, attr;
    	public PlotAttr(String aPlot, String attrName){
    		plot = aPlot;
    		attr = attrName;
    	}
    }

	/**
	 * Undo snapshots, with the most recent on top. The bottom entry is the baseline that
	 * isModifiedAfterLastSaved falls back on.
	 */
	private Stack savedStates = new Stack();
	/**
	 * Redo snapshots, filled by popPreviousState and cleared when a marked change is kept.
	 */
	private Stack unSavedStates = new Stack();
	/**
	 * Set while a snapshot is open for the current edit, so that repeated marks add no further
	 * undo steps.
	 */
	private boolean stateMarked = false;
	/**
	 * The snapshot taken when the document was last saved to file. It is null until
	 * markAsFileSaved runs.
	 */
	private GDFState lastSavedState = null;

	/**
	 * Only the first call before unMarkCurrentState takes a snapshot, so several edits become one
	 * undo step.
	 */
	public void markCurrentState()
	{
		if(!stateMarked){
			pushCurrentState();
			stateMarked = true;
		}
	}

	void pushCurrentState(){
		// An unchanged state is not pushed twice in a row.
		if(savedStates.isEmpty() || !isSame((GDFState)savedStates.peek())){
			GDFState currState = getCurrentState();
			savedStates.push(currState);
		}
	}

	private GDFState getCurrentState(){ 
		GDFState currState = new GDFState();
		// The copy is deep, so later edits to the live tree do not reach the snapshot.
		currState.node = gtml.dom.getDocumentElement().cloneNode(true);
		
		// Only the first Meta element is removed, and only from the copy. The live document keeps
		// it.
		NodeList list = ((Element)currState.node).getElementsByTagName("Meta");
		if (list.getLength() > 0) {
			Node meta = list.item(0);
			meta.getParentNode().removeChild(meta);
		}

		currState.style = styleName;
		// The map and list clones are shallow. The DynamicVariable objects and the PlotAttr lists
		// are shared with the live maps, so a variable changed in place, or a list appended to by
		// addDynamicVarAttr, also changes inside every snapshot that holds it.
		currState.dvMap = dvMap.clone();
		currState.countMap = countMap.clone();
		currState.dvAttrMap = dvAttrMap.clone();
		currState.dsList = dsList.clone();
		currState.size = new Dimension(size.width, size.height);
		currState.templateName = template;
		return currState; 	
	}

	private boolean isSame (GDFState another){
		// Style names are compared without regard to letter case.
		if(!styleName.equalsIgnoreCase(another.style)) return false;
		if(size.width != another.size.width || size.height != another.size.height) return false;

		// The snapshot holds no Meta element, so the live tree is compared without its first one.
		Node current = gtml.dom.getDocumentElement().cloneNode(true);
		NodeList metas = ((Element)current).getElementsByTagName("Meta");
		if (metas.getLength() > 0) {
			Node meta = metas.item(0);
			meta.getParentNode().removeChild(meta);
		}
		if(!current.isEqualNode(another.node)) return false;
		if(!dvAttrMap.equals(another.dvAttrMap)) return false;
		if(!dvMap.equals(another.dvMap)) return false;
		if(!dsList.equals(another.dsList)) return false;
		// The template name counts only once one has been set.
		if(template != null && !template.equals(another.templateName)) return false;

		return true;
	}

	boolean popPreviousState(){
		boolean popped = false;
		// This local shadows the lastSavedState field that markAsFileSaved sets. The field is
		// neither read nor changed here.
		GDFState lastSavedState = null;

		if(!savedStates.isEmpty()){
			lastSavedState = (GDFState)savedStates.pop();
			// The top snapshot can equal the current state, for example when markCurrentState
			// pushed it and nothing has changed since. Such a snapshot is skipped so that one undo
			// always changes something. If it was the only snapshot, nothing is restored.
			if(isSame(lastSavedState))
				if(!savedStates.isEmpty())
					lastSavedState = (GDFState)savedStates.pop();
				else
					lastSavedState = null;
		}
		
		if(lastSavedState != null)
		{
			// The current state is pushed for redo before any field is overwritten. Otherwise the
			// state being left could not be reached again.
			unSavedStates.push(getCurrentState());
			styleName = lastSavedState.style;
			// Names of the current variables are released from the generator, and the snapshot's
			// variable names are registered again after the swap. This keeps the generator
			// reserving exactly the restored variable names.
			Object []keys = dvMap.keySet().toArray();
			for(int i = 0; i < keys.length; i++)
				nameGen.delete((String)keys[i]);
			dvMap = (LinkedHashMap)lastSavedState.dvMap;
			countMap = (LinkedHashMap)lastSavedState.countMap;
			dvAttrMap = (LinkedHashMap)lastSavedState.dvAttrMap;
			dsList = (ArrayList)lastSavedState.dsList;
			size = lastSavedState.size;
			template = lastSavedState.templateName;
			
			keys = dvMap.keySet().toArray();
			for(int i = 0; i < keys.length; i++)
				nameGen.add((String)keys[i]);
			
			Node elem = gtml.dom.getDocumentElement();
		
			// This collects the _id of every LayoutOverlay and of its direct element children in
			// the current tree. The set is then compared against the snapshot tree, so only the
			// ids that differ change their registration.
			HashSet names = new HashSet();
			NodeList list = ((Element)elem).getElementsByTagName("LayoutOverlay");
			for(int i = 0; i < list.getLength(); i++)
			{
				Element ee = (Element)list.item(i);
				String id = ee.getAttribute("_id");
				names.add(id);
				for(Node cn = ee.getFirstChild(); cn != null; cn = cn.getNextSibling())
				{
					if(cn instanceof Element){
						Element e1 = (Element)cn;
						if(e1.hasAttribute("_id")){
							id = e1.getAttribute("_id");
							names.add(id);
						}
					}
				}
			}
			
			// An id found in both trees stays registered. An id found only in the snapshot is
			// registered now. Whatever remains in names exists only in the current tree and is
			// released below.
			list = ((Element)(lastSavedState.node)).getElementsByTagName("LayoutOverlay");
			for(int i = 0; i < list.getLength(); i++)
			{
				Element ee = (Element)list.item(i);
				String id = ee.getAttribute("_id");
				if(names.contains(id))
					names.remove(id);
				else
					nameGen.add(id);
				for(Node cn = ee.getFirstChild(); cn != null; cn = cn.getNextSibling())
				{
					if(cn instanceof Element){
						Element e1 = (Element)cn;
						if(e1.hasAttribute("_id")){
							id = e1.getAttribute("_id");
							if(names.contains(id))
								names.remove(id);
							else
								nameGen.add(id);
						}
					}
				}
			}
			
			for(Iterator iter = names.iterator(); iter.hasNext(); )
				nameGen.delete((String)iter.next());
			
			Node parent = elem.getParentNode();
			// The snapshot's own node is put into the document, not a copy. From here on the live
			// edits change that node, which is safe to do only because the snapshot has already
			// been popped off the stack.
			parent.replaceChild(lastSavedState.node, elem);
			// gtml.root must be looked up again, because the element it pointed to has just been
			// detached from the document.
			Element root = (Element) (gtml.dom.getElementsByTagName("StatGraph").item(0));

			gtml.root = root;
			// The size is re-read from the restored root's attributes, overriding the snapshot's
			// width or height where those attributes exist. The snapshot's Dimension object itself
			// becomes the live size.
			if(root.hasAttribute("designWidth"))
				size.width = Integer.parseInt(root.getAttribute("designWidth"));
			if(root.hasAttribute("designHeight"))
				size.height = Integer.parseInt(root.getAttribute("designHeight"));
			popped = true;
			// Clearing the mark lets the next markCurrentState take a fresh snapshot.
			stateMarked = false;
		}
		return popped;
	}

	/**
	 * Undoes one step while keeping the caller's mark, so an edit in progress stays marked.
	 */
	public void setPreviousState(){
		boolean saveMarked = stateMarked;
		popPreviousState();
		stateMarked = saveMarked;
	}

	/**
	 * The mirror of popPreviousState. The current state moves to the undo stack and the next redo
	 * snapshot becomes live.
	 */
	boolean redo(){
		boolean popped = false;
		GDFState lastSavedState = null;
		
		if(!unSavedStates.isEmpty()){
			lastSavedState = (GDFState)unSavedStates.pop();
			if(isSame(lastSavedState))
				if(!unSavedStates.isEmpty())
					lastSavedState = (GDFState)unSavedStates.pop();
				else
					lastSavedState = null;
		}
		
		if(lastSavedState != null)
		{
			savedStates.push(getCurrentState());

			styleName = lastSavedState.style;
			Object []keys = dvMap.keySet().toArray();
			for(int i = 0; i < keys.length; i++)
				nameGen.delete((String)keys[i]);
			dvMap = (LinkedHashMap)lastSavedState.dvMap;
			countMap = (LinkedHashMap)lastSavedState.countMap;
			dvAttrMap = (LinkedHashMap)lastSavedState.dvAttrMap;
			dsList = (ArrayList)lastSavedState.dsList;
			size = lastSavedState.size;
			keys = dvMap.keySet().toArray();
			for(int i = 0; i < keys.length; i++)
				nameGen.add((String)keys[i]);
			
			Node elem = gtml.dom.getDocumentElement();
			Node parent = elem.getParentNode();
			// As with undo, the snapshot node itself becomes the live root.
			parent.replaceChild(lastSavedState.node, elem);
			Element root = (Element) (gtml.dom.getElementsByTagName("StatGraph").item(0));
			gtml.root = root;
			if(root.hasAttribute("designWidth"))
				size.width = Integer.parseInt(root.getAttribute("designWidth"));
			if(root.hasAttribute("designHeight"))
				size.height = Integer.parseInt(root.getAttribute("designHeight"));
			popped = true;
		}
		return popped;
	}

	/**
	 * Closes the step opened by markCurrentState. An unchanged document drops the snapshot and
	 * returns false. When not marked, it returns false.
	 */
	public boolean unMarkCurrentState(boolean discard)
	{
		if(stateMarked)
			if(!savedStates.isEmpty())
			{
				GDFState lastSavedState = (GDFState)savedStates.peek();
				stateMarked = false;
				// Nothing changed since the mark, so the snapshot would be an empty undo step.
				if(isSame(lastSavedState)){
					savedStates.pop();
					return false;
				}
				// discard reverts the document to the snapshot taken at the mark. Otherwise the
				// snapshot stays as an undo step and redo history is cleared, because a new change
				// invalidates it.
				if(discard)
				{
					savedStates.pop();
				
					styleName = lastSavedState.style;
					dvMap = (LinkedHashMap)lastSavedState.dvMap;
					countMap = (LinkedHashMap)lastSavedState.countMap;
					size = lastSavedState.size;
					template = lastSavedState.templateName;

					Node elem = gtml.dom.getDocumentElement();
					Node parent = elem.getParentNode();
					parent.replaceChild(lastSavedState.node, elem);
					Element root = (Element) (gtml.dom.getElementsByTagName("StatGraph").item(0));
					gtml.root = root;
					if(root.hasAttribute("designWidth"))
						size.width = Integer.parseInt(root.getAttribute("designWidth"));
					if(root.hasAttribute("designHeight"))
						size.height = Integer.parseInt(root.getAttribute("designHeight"));
				}
				else
					unSavedStates.clear();
				return true;
			}
		return false;
	}

	/**
	 * The mark flag and the saved-to-file snapshot are left untouched.
	 */
	public void resetStacks(){
		savedStates.clear();
		unSavedStates.clear();
	}

    //linked graph functions
	HashSet reqDynamicVarsLock = new HashSet();
	HashSet optDynamicVarsLock = new HashSet();

	/**
	 * Names that must stay set, and optional names, as found by the last rebuild for a linked
	 * graph.
	 */
	HashSet reqDynamicVarsList = new HashSet();
	HashSet optDynamicVarsList = new HashSet();

	/**
	 * This rebuilds the requirement and lock sets from the class variables of the first data panel
	 * or data lattice. These variables are optional and carry no lock.
	 */
	public void createDynamicClassVarsList(SGDesigner designer)
	{
		// The lists are built only for linked graphs. For other graphs the sets keep their
		// previous contents.
		if(!linkedGraph) return;

		reqDynamicVarsLock.clear();
		optDynamicVarsLock.clear();
		reqDynamicVarsList.clear();
		optDynamicVarsList.clear();

		//collect the class variables of a data panel or data lattice layout
		Element root = gtml.root;
		NodeList nl = root.getElementsByTagName("LayoutDataPanel");
		if(nl.getLength() > 0)
		{
			Element layout = (Element)nl.item(0);
			String []vars = GTMLDocument.getNameListValues(layout, "ClassVars", "Value");
			
			for(int i = 0; i < vars.length; i++)
			{
				optDynamicVarsList.add(vars[i]);
			}
			// The data panel takes precedence, so a data lattice is not read when a panel exists.
			return;
		}
		else
		{
			nl = root.getElementsByTagName("LayoutDataLattice");
			if(nl.getLength() > 0)
			{
				Element layout = (Element)nl.item(0);
				
				String str = layout.getAttribute("rowVar");
				// getAttribute returns an empty string for a missing attribute, so only non-empty
				// names are added.
				if(str != null && str.length() > 0)
					optDynamicVarsList.add(str);
				
				str = layout.getAttribute("columnVar");
				if(str != null && str.length() > 0)
					optDynamicVarsList.add(str);
			}
		}
	}

	/**
	 * This rebuilds the four sets from the plots of every cell except ignoreCell. A required
	 * variable must stay set, a required lock gives LOCK_STRONG and an optional lock gives
	 * LOCK_WEAK.
	 */
	public void createDynamicVarsList(SGDesigner designer, OverlayComponent ignoreCell)
	{
		if(!linkedGraph) return;

		reqDynamicVarsLock.clear();
		optDynamicVarsLock.clear();
		reqDynamicVarsList.clear();
		optDynamicVarsList.clear();

		//data panel and data lattice layouts are not handled here
		Element root = gtml.root;
		// Layouts that hold class variables are handled by createDynamicClassVarsList instead.
		NodeList nl = root.getElementsByTagName("LayoutDataPanel");
		if(nl.getLength() > 0)
			return;
		else
		{
			nl = root.getElementsByTagName("LayoutDataLattice");
			if(nl.getLength() > 0)
				return;
		}

		ArrayList list = designer.getCurrentLayout().getAllCells();

		// When the ignored cell is the only one, all sets are left empty.
		if(ignoreCell != null && list.size() <= 1) return;
		for(int i = 0; i < list.size(); i++)
		{
			OverlayComponent oc = (OverlayComponent)list.get(i);
			if(oc == ignoreCell) continue;
			{
				ArrayList plots = oc.getOverlayPlots();	
				for(int j = 0; j < plots.size(); j++)
				{
					PlotComponent pc = (PlotComponent)plots.get(j);
					String plotName = getPlotName(pc);

					String dynName, error;
					boolean errorset = false;
					Element elem = pc.getSyntaxElement();

					switch (getPlotEnum(plotName))
					{
						case 0://scatter plot	
							dynName = elem.getAttribute("y");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}

							error = elem.getAttribute("yErrorUpper");
							if(error.length() > 0) 
							{
								optDynamicVarsList.add(error);
								optDynamicVarsLock.add(error);
								errorset = true;
							}
							error = elem.getAttribute("yErrorLower");
							if(error.length() > 0) 
							{
								optDynamicVarsList.add(error);
								optDynamicVarsLock.add(error);
								errorset = true;
							}
							// Error bars on y also weakly lock the y variable, even though y is
							// already strongly locked when set.
							if(errorset) 
							{
								optDynamicVarsLock.add(dynName);
								// Error bars need a numeric base, so a registered y variable is
								// retyped NUMERIC in place while the lists are built.
								if(getDynamicVarType(dynName) != NUMERIC)
								{
									DynamicVariable var = (DynamicVariable) dvMap.get(dynName);
									if(var != null)var.setType(NUMERIC);
								}
							}							
							dynName = elem.getAttribute("x");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}

							errorset = false;

							error = elem.getAttribute("xErrorUpper");
							if(error.length() > 0) 
							{
								optDynamicVarsList.add(error);
								optDynamicVarsLock.add(error);
								errorset = true;
							}
							error = elem.getAttribute("xErrorLower");
							if(error.length() > 0) 
							{
								optDynamicVarsList.add(error);
								optDynamicVarsLock.add(error);
								errorset = true;
							}
							if(errorset)  
							{
								optDynamicVarsLock.add(dynName);
								if(getDynamicVarType(dynName) != NUMERIC)
								{
									DynamicVariable var = (DynamicVariable) dvMap.get(dynName);
									if(var != null)var.setType(NUMERIC);
								}
							}
							
							dynName = elem.getAttribute("group");
							if(dynName.length() > 0)
							{
								optDynamicVarsList.add(dynName);
							}							
							dynName = elem.getAttribute("dataLabel");
							if(dynName.length() > 0)
							{
								optDynamicVarsList.add(dynName);
							}							
							break;
						case 1://series plot
							dynName = elem.getAttribute("x");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}
							dynName = elem.getAttribute("y");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}
							dynName = elem.getAttribute("group");
							if(dynName.length() > 0)
							{
								optDynamicVarsList.add(dynName);
							}							
							dynName = elem.getAttribute("curveLabel");
							if(dynName.length() > 0)
							{
								optDynamicVarsList.add(dynName);
							}							
							break;
						case 2://step plot
							dynName = elem.getAttribute("x");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}
							dynName = elem.getAttribute("y");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}	
							dynName = elem.getAttribute("errorUpper");
							if(dynName.length() > 0)
							{
								optDynamicVarsLock.add(dynName);
								optDynamicVarsList.add(dynName);
							}
							dynName = elem.getAttribute("errorLower");
							if(dynName.length() > 0)
							{
								optDynamicVarsLock.add(dynName);
								optDynamicVarsList.add(dynName);
							}						
							dynName = elem.getAttribute("group");
							if(dynName.length() > 0)
							{
								optDynamicVarsList.add(dynName);
							}							
							dynName = elem.getAttribute("curveLabel");
							if(dynName.length() > 0)
							{
								optDynamicVarsList.add(dynName);
							}							
							break;
						case 4://vector plot
							dynName = elem.getAttribute("x");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}
							dynName = elem.getAttribute("y");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}	
							dynName = elem.getAttribute("xOrigin");
							// An origin given as a numeric constant is not a variable and is not
							// listed.
							if(dynName.length() > 0 && !StatGraphContext.isNumber(dynName))
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}
							dynName = elem.getAttribute("yOrigin");
							if(dynName.length() > 0 && !StatGraphContext.isNumber(dynName))
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}	
							dynName = elem.getAttribute("group");
							if(dynName.length() > 0)
							{
								optDynamicVarsList.add(dynName);
							}							
							break;
						case 5://band plot
							dynName = elem.getAttribute("x");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}
							// Band limits given as numbers are skipped. Limits given as variables
							// are required and strongly locked.
							error = elem.getAttribute("limitUpper");
							if(error.length() > 0 && !StatGraphContext.isNumber(error))
							{
								reqDynamicVarsLock.add(error);
								reqDynamicVarsList.add(error);
							}
							error = elem.getAttribute("limitLower");
							if(error.length() > 0 && !StatGraphContext.isNumber(error))
							{
								reqDynamicVarsLock.add(error);
								reqDynamicVarsList.add(error);
							}
							break;
						case 3://needle plot
						case 8:
						case 20:
						case 21:
						case 22:
						case 24:
							dynName = elem.getAttribute("x");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}
							dynName = elem.getAttribute("y");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}
							break;
						case 7://histogram plot
						case 30:
						case 31:
							dynName = elem.getAttribute("analysis");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}							
							break;
						case 6://box plot
						case 29:
							// The box x variable is required but may still be changed, and only y
							// is locked.
							dynName = elem.getAttribute("x");
							if(dynName.length() > 0)
							{
							reqDynamicVarsList.add(dynName);
							}
							dynName = elem.getAttribute("y");
							if(dynName.length() > 0)
							{
								reqDynamicVarsLock.add(dynName);
							reqDynamicVarsList.add(dynName);
							}
							break;
						case 9:
						case 12:
						case 14:
							dynName = elem.getAttribute("x");
							if(dynName.length() > 0)
							{
								reqDynamicVarsLock.add(dynName);
							reqDynamicVarsList.add(dynName);
							}
							dynName = elem.getAttribute("y");
							if(dynName.length() > 0)
							{
								reqDynamicVarsLock.add(dynName);
							reqDynamicVarsList.add(dynName);
							}
							dynName = elem.getAttribute("z");
							if(dynName.length() > 0)
							{
								reqDynamicVarsLock.add(dynName);
							reqDynamicVarsList.add(dynName);
							}
							break;
						case 25:
							dynName = elem.getAttribute("y");
							if(dynName.length() > 0)
							{
								reqDynamicVarsLock.add(dynName);
							reqDynamicVarsList.add(dynName);
							}
							dynName = elem.getAttribute("statistic");
							if(dynName.length() > 0)
							{
								reqDynamicVarsLock.add(dynName);
							reqDynamicVarsList.add(dynName);
							}
							break;
						case 28:
						case 10://bar plot
							dynName = elem.getAttribute("x");
							if(dynName.length() > 0)
							{
								reqDynamicVarsList.add(dynName);
								reqDynamicVarsLock.add(dynName);
							}
							dynName = elem.getAttribute("y");
							if(dynName.length() > 0)
							{
							reqDynamicVarsList.add(dynName);
							}
							// Plain bars lock only x and weakly lock url. Bars with error limits
							// also lock y and weakly lock the limits.
							if(plotName.equals("BAR") || plotName.equals("BAR_H")){
								dynName = elem.getAttribute("url");
								if(dynName.length() > 0)
								{
									optDynamicVarsLock.add(dynName);
									optDynamicVarsList.add(dynName);
								}
							}
							else{
								if(dynName.length() > 0)
									reqDynamicVarsLock.add(dynName);
								dynName = elem.getAttribute("errorUpper");
								if(dynName.length() > 0)
								{
									optDynamicVarsLock.add(dynName);
									optDynamicVarsList.add(dynName);
								}
								dynName = elem.getAttribute("errorLower");
								if(dynName.length() > 0)
								{
									optDynamicVarsLock.add(dynName);
									optDynamicVarsList.add(dynName);
								}
								dynName = elem.getAttribute("group");
								if(dynName.length() > 0)
								{
									optDynamicVarsList.add(dynName);
								}							
							}
							break;
						case 11://fringe plot
							dynName = elem.getAttribute("x");
							if(dynName.length() > 0)
							{
								reqDynamicVarsLock.add(dynName);
							reqDynamicVarsList.add(dynName);
							}
							break;
						case 18:
							dynName = elem.getAttribute("category");
							if(dynName.length() > 0)
							{
								reqDynamicVarsLock.add(dynName);
							reqDynamicVarsList.add(dynName);
							}
							dynName = elem.getAttribute("response");
							if(dynName.length() > 0)
							{
							reqDynamicVarsList.add(dynName);
							}
							break;
						case 23:
						case 32:
							dynName = elem.getAttribute("x");
							if(dynName.length() > 0)
							{
								reqDynamicVarsLock.add(dynName);
							reqDynamicVarsList.add(dynName);
							}
							dynName = elem.getAttribute("block");
							if(dynName.length() > 0)
							{
								reqDynamicVarsLock.add(dynName);
								reqDynamicVarsList.add(dynName);
							}
							// The block class variable is optional and never locked.
							dynName = elem.getAttribute("class");
							if(dynName.length() > 0) optDynamicVarsList.add(dynName);
							break;
					}
				}
			}
        }
    }

    public void removeInvalidPlots(SGDesigner designer){
    	removeInvalidPlots(designer, null);
    }
    /**
     * Plots whose required variables are no longer registered are removed from every cell except
     * excludeOC. This applies only to linked graphs.
     */
    public void removeInvalidPlots(SGDesigner designer, OverlayComponent excludeOC){

    	if(!linkedGraph) return;

		ArrayList list = null;
		// For a paneled graph only the last selected cell is checked. If that cell is not an
		// OverlayComponent, nothing is done.
		if(isPanelPlot()){
			if(designer.lastSelectedCell instanceof OverlayComponent){
				list = new ArrayList();
				list.add(designer.lastSelectedCell);
			}
		}
		else
			list = designer.getCurrentLayout().getAllCells();

		if(list == null || list.size() == 0) return;
		for(int i = 0; i < list.size(); i++){
			OverlayComponent oc = (OverlayComponent)list.get(i);

			if(oc == excludeOC) continue;

			ArrayList plots = oc.getOverlayPlots();	

			Element parent = oc.getSyntaxElement();
			// The loop runs backwards because removePlot shifts the later indexes, and going
			// forward would skip the plot after each removal.
			for(int j = plots.size()-1; j >= 0; j--){
				PlotComponent pc = (PlotComponent)plots.get(j);
				Element elem = pc.getSyntaxElement();
				// A plot whose element is already detached is left in place without being checked.
				if(elem.getParentNode() != null){
					boolean valid = isValidPlot(pc);
					if(!valid){
						// The DOM element is detached first, then the component is removed at the
						// same index.
						elem.getParentNode().removeChild(elem);
						oc.removePlot(j, true, false);
					}
				}
			}
			
			NodeList cc = parent.getChildNodes();
			boolean empty = true;
			for(int j = 0; j < cc.getLength(); j++){
				if(cc.item(j) instanceof Element){
					empty = false;
					break;
				}
			}
			
			// A cell that still has an element child is kept, unless all of its plots are parm
			// plots.
			if(!empty && !oc.isAllParmedPlots()) continue;
			// An emptied panel cell clears the prototype's plots and detaches the cell's element.
			// Any other cell gets a placeholder label instead.
			if(oc.getParent() instanceof PanelComponent)
			{
				PanelComponent pc = (PanelComponent)oc.getParent();
				OverlayComponent prototype = pc.getPrototypeComponent();
				prototype.removeAllPlots();
				Node pp = parent.getParentNode();
				pp.removeChild(parent);
			}
			else
			{
				// The placeholder's entry element is created in the cell's syntax element and
				// linked back to the label.
				InsertLabel il = InsertLabel.newInstance(oc.graph);
				il.setPreferredSize(new Dimension(1000, 1000));
				oc.addComponent(il);
				Element label = addGTLEntry(oc.getSyntaxElement(), il);
				il.setSyntaxElement(label);
			}
		}
    }

    /**
     * A plot counts as valid when each key attribute names a registered dynamic variable. Plot
     * codes not listed below are always valid.
     */
    public boolean isValidPlot(PlotComponent pc){
		boolean valid = true;
		String plotName = getPlotName(pc);
		Element elem = pc.getSyntaxElement();
		String dynName1, dynName2;
		switch (getPlotEnum(plotName)){
			case 10://bar plot
			case 28:
				dynName1 = elem.getAttribute("x");
				// An x that is not registered ends the check at once.
				if(!dvMap.containsKey(dynName1)) {valid = false; break;}
				if(plotName.equals("BARERROR") || plotName.equals("BARERROR_H")){
					dynName1 = elem.getAttribute("y");
					if(!dvMap.containsKey(dynName1))
						valid = false;											
				}
				break;
			case 11://fringe plot
				dynName1 = elem.getAttribute("x");
				if(!dvMap.containsKey(dynName1))
					valid = false;											
				break;
			case 4://vector plot
			case 0://scatter plot	
			case 1://series plot
			case 2://step plot
			case 3://needle plot
			case 8:
			case 20:
			case 21:
			case 22:
			case 24:
				dynName1 = elem.getAttribute("x");
				dynName2 = elem.getAttribute("y");
				if(!dvMap.containsKey(dynName1) || !dvMap.containsKey(dynName2))
					valid = false;											
				break;
			case 5://band plot
				// Model bands are always valid, whatever their attributes.
				if(pc instanceof ModelBandComponent) break;
				dynName1 = elem.getAttribute("x");
				if(!dvMap.containsKey(dynName1)) {valid = false; break;}
				dynName1 = elem.getAttribute("limitUpper");
				dynName2 = elem.getAttribute("limitLower");
				// A limit may be a numeric constant instead of a variable. Only a limit that does
				// not parse as a number has to be registered.
				double val1 = Double.NaN, val2 = Double.NaN;
				try{val1 = Double.parseDouble(dynName1);}catch(NumberFormatException e){val1 = Double.NaN;}
				try{val2 = Double.parseDouble(dynName2);}catch(NumberFormatException e){val2 = Double.NaN;}
				// "0.5" passes as a constant, while "_upper" passes only if it is a registered
				// variable.
				if((Double.isNaN(val1) && !dvMap.containsKey(dynName1)) || (Double.isNaN(val2) && !dvMap.containsKey(dynName2)))
					valid = false;											
				break;
			case 7://histogram plot
			case 30:
			case 31:
				dynName1 = elem.getAttribute("analysis");
				if(!dvMap.containsKey(dynName1))
					valid = false;											
				break;
			// For box plots only y is checked, and x may be missing.
			case 6://box plot
			case 29:
				dynName1 = elem.getAttribute("y");
				if(!dvMap.containsKey(dynName1))
					valid = false;											
				break;
			case 9:
			case 12:
			case 14:
				dynName1 = elem.getAttribute("x");
				if(!dvMap.containsKey(dynName1)) {valid = false; break;}
				dynName1 = elem.getAttribute("y");
				dynName2 = elem.getAttribute("z");
				if(!dvMap.containsKey(dynName1) || !dvMap.containsKey(dynName2))
					valid = false;											
				break;
			case 23://block plot
			case 32://group block plot
				dynName1 = elem.getAttribute("x");				
				dynName2 = elem.getAttribute("block");				
				if(!dvMap.containsKey(dynName1) || !dvMap.containsKey(dynName2))
					valid = false;											
				break;
			case 25:
				dynName1 = elem.getAttribute("y");
				dynName2 = elem.getAttribute("statistic");
				if(!dvMap.containsKey(dynName1) || !dvMap.containsKey(dynName2))
					valid = false;											
				break;
			case 18:
				dynName1 = elem.getAttribute("category");
				dynName2 = elem.getAttribute("response");
				if(!dvMap.containsKey(dynName1) || !dvMap.containsKey(dynName2))
					valid = false;											
				break;
		}
		
		return valid;
    }

    /**
     * Variables typed ANY or CHARACTER cannot fill numeric roles. Optional error attributes
     * holding them are dropped, and a plot whose numeric role holds one is deleted.
     */
    public void synchronizeDynamicVarTypes(SGDesigner designer, OverlayComponent ignoreCell)
 	{
		if(!linkedGraph) return;
		NodeList nl; 
		//data panel and data lattice layouts are not handled here
		Element root = gtml.root;
		nl = root.getElementsByTagName("LayoutDataPanel");
		if(nl.getLength() > 0)
			return;
		else
		{
			nl = root.getElementsByTagName("LayoutDataLattice");
			if(nl.getLength() > 0)
				return;
		}
		ArrayList list = designer.getCurrentLayout().getAllCells();
		if(list == null) return;

		// If the ignored cell is the only cell, there is nothing else to check.
		if(ignoreCell != null && list.size() <= 1) return;

		for(int i = 0; i < list.size(); i++)
		{
			OverlayComponent oc = (OverlayComponent)list.get(i);
			if(oc == ignoreCell) continue;

			ArrayList plots = oc.getOverlayPlots();	
			for(int j = 0; j < plots.size(); j++)
			{
				PlotComponent pc = (PlotComponent)plots.get(j);
				String plotName = getPlotName(pc);

				String dynName, dynName1, error;
				boolean errorset = false, remove = false;
				Element elem = pc.getSyntaxElement();
				DynamicVariable dv;
				// variables of type ANY or CHARACTER are not valid where numeric values are needed
				switch (getPlotEnum(plotName))
				{
					case 0://scatter plot

						// An unregistered name counts as usable, so errorset is set and the base
						// variable gets checked.
						error = elem.getAttribute("yErrorUpper");
						if(error.length() > 0) 
						{
							dv = (DynamicVariable) dvMap.get(error);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								elem.removeAttribute("yErrorUpper");
							else
								errorset = true;
						}
						error = elem.getAttribute("yErrorLower");
						if(error.length() > 0) 
						{
							dv = (DynamicVariable) dvMap.get(error);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								elem.removeAttribute("yErrorLower");
							else
								errorset = true;
						}

						// The y variable is checked only while a y error attribute remains. x is
						// checked the same way below.
						if(errorset)  
						{
							dynName = elem.getAttribute("y");
							if(dynName.length() > 0)
							{
								dv = (DynamicVariable) dvMap.get(dynName);
								if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
									remove = true;
							}		
						}
						
						errorset = false;
						
						error = elem.getAttribute("xErrorUpper");
						if(error.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(error);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								elem.removeAttribute("xErrorUpper");
							else
								errorset = true;
						}
						error = elem.getAttribute("xErrorLower");
						if(error.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(error);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								elem.removeAttribute("xErrorLower");
							else
								errorset = true;
						}
						
						if(errorset)  
						{
							dynName = elem.getAttribute("x");
							if(dynName.length() > 0)
							{
								dv = (DynamicVariable) dvMap.get(dynName);
								if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
									remove = true;
							}		
						}
						
						break;
					case 2://step plot
						dynName = elem.getAttribute("errorUpper");
						if(dynName.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								elem.removeAttribute("errorUpper");
						}
						dynName = elem.getAttribute("errorLower");
						if(dynName.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								elem.removeAttribute("errorLower");
						}						
						break;
					case 3://needle plot
						dynName1 = elem.getAttribute("y");
						if(dynName1.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
						break;
					case 4://vector plot
						dynName1 = elem.getAttribute("xOrigin");
						if(dynName1.length() > 0 && !StatGraphContext.isNumber(dynName1))
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
						dynName1 = elem.getAttribute("yOrigin");
						if(dynName1.length() > 0 && !StatGraphContext.isNumber(dynName1))
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
						break;
					// Numeric constants in the limits are never checked against the variable map.
					case 5://band plot
						error = elem.getAttribute("limitUpper");
						if(error.length() > 0 && !StatGraphContext.isNumber(error))
						{
							dv = (DynamicVariable) dvMap.get(error);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}		
						error = elem.getAttribute("limitLower");
						if(error.length() > 0 && !StatGraphContext.isNumber(error))
						{
							dv = (DynamicVariable) dvMap.get(error);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}		
						break;
					case 7://histogram plot
					case 30:
					case 31:
						dynName1 = elem.getAttribute("analysis");
						if(dynName1.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
						break;
					case 6://box plot
					case 29:
						dynName1 = elem.getAttribute("y");
						if(dynName1.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
						break;
					case 8:
					case 20:
					case 21:
					case 22:
					case 24:
						dynName1 = elem.getAttribute("x");
						if(dynName1.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
						dynName1 = elem.getAttribute("y");
						if(dynName1.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
						break;
					case 9:
					case 12:
					case 14:
						dynName1 = elem.getAttribute("x");
						if(dynName1.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
						dynName1 = elem.getAttribute("y");
						if(dynName1.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
						dynName1 = elem.getAttribute("z");
						if(dynName1.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
						break;
					case 28:
					case 10://bar plot
						// BARERROR plots drop non-numeric error limits. A BAR or BAR_H plot keeps
						// a url only if it is registered as CHARACTER or not registered at all.
						if(!plotName.equals("BAR") && !plotName.equals("BAR_H")){
							dynName1 = elem.getAttribute("errorUpper");
							if(dynName1.length() > 0)
							{
								dv = (DynamicVariable) dvMap.get(dynName1);
								if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
									elem.removeAttribute("errorUpper");
							}
							dynName1 = elem.getAttribute("errorLower");
							if(dynName1.length() > 0)
							{
								dv = (DynamicVariable) dvMap.get(dynName1);
								if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
									elem.removeAttribute("errorLower");
							}						
						}
						else{
							dynName = elem.getAttribute("url");
							if(dynName.length() > 0)
							{
								dv = (DynamicVariable) dvMap.get(dynName);
								// The url is removed for ANY, NUMERIC and TIME alike.
								if(dv != null && dv.type != CHARACTER)
									elem.removeAttribute("url");
							}
						}
						break;
					case 11://fringe plot
						dynName1 = elem.getAttribute("x");
						if(dynName1.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
						break;
					case 18:
						dynName1 = elem.getAttribute("response");
						if(dynName1.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
                        break;
                    case 25:
						dynName1 = elem.getAttribute("y");
						if(dynName1.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
						dynName1 = elem.getAttribute("statistic");
						if(dynName1.length() > 0)
						{
							dv = (DynamicVariable) dvMap.get(dynName1);
							if(dv != null && (dv.type == ANY || dv.type == CHARACTER))
								remove = true;
						}
                        break;
				}
				// Plot deletion happens after the attribute checks, and only when a required
				// numeric role failed.
				if(remove)		
				{
					oc.deletePlot(pc);
					// The cast relies on a cell with common axes having a TrellisComponent parent.
					if(oc.isCommonAxes())
					{
						((TrellisComponent)oc.getParent()).resetExternalAxesTitle();
						((TrellisComponent)oc.getParent()).redraw();
					}
				}
			}
		}
	}

    /**
     * This reflects the set built by createDynamicVarsList or createDynamicClassVarsList. Before
     * either has run, no variable is required.
     */
    public boolean isDynamicVarRequired(String var){
		return reqDynamicVarsList.contains(var);
    }
    
    /**
     * A strong lock takes precedence when a variable is in both lock sets.
     */
    public int getDynamicVarLock(String var){
		if(reqDynamicVarsLock.contains(var)) return LOCK_STRONG;
		if(optDynamicVarsLock.contains(var)) return LOCK_WEAK;
		return LOCK_NONE;
	}

	/**
	 * A variable with an empty value does not count.
	 */
	public boolean hasDynamicVariables(){
		DynamicVariable dv;
		for(Iterator iter = dvMap.keySet().iterator(); iter.hasNext();){
			dv = (DynamicVariable)dvMap.get(iter.next());
			if(dv.value != null && dv.value.length() > 0)
				return true;
		}
		return false;
	}
	
	/**
	 * Get the name to be used as the template name. 
	 * Use the template name if it has been explicitly set; else use the file name.
	 */
	public String getTemplateName() {
		// An explicit template name is returned as set, because setTemplateName has already
		// reduced it.
		if (template != null)return template;

		String tname;
		if (file != null) {
			tname = file.getName();
			String ext = GraphFileFilter.getExtension(file);
			if (ext != null && ext.length() > 0){
				// The extension and its separating dot are cut off. If the extension is "sgd",
				// "a.b.sgd" becomes "a.b" and then "a_b".
				tname = tname.substring(0, tname.length() - ext.length() - 1);
			}
			tname = tname.replace(".", "_");
		}else{
			tname = "sgdesign";
		}
		
		// Names failing the 32-character validity check fall back to "sgdesign".
		if(! PlotGalleryDialog.isValidName(tname, 32)){
			tname = "sgdesign";
		}
		
		//check if the name contains characters other than letters, digits and whitespace
		boolean hasUnicode = false;
		for (int i = 0; i < tname.length(); i++){
			if(!Character.isLetterOrDigit(tname.charAt(i)) && !Character.isWhitespace(tname.charAt(i))){
				hasUnicode = true;
				break;
			}
		}

		// As in setTemplateName, only "Graph" plus the digits survive. "a_b" becomes "Graph" and
		// "r1_2" becomes "Graph12".
		if(hasUnicode) {
			String shownName = "Graph";
			for (int i = 0; i < tname.length(); i++){
				if(Character.isDigit(tname.charAt(i)))
					shownName += tname.charAt(i);
			}
			tname = shownName;
		}
		return tname;
	}

    /**
     * Closing the reader releases the handle on the file opened by setFile.
     */
    public void dispose() { 
    	// need to close the file to release the file's handle.
    	try {
            if(fileReader != null) 
				fileReader.close();
        } catch (IOException ioe) {}
    }

}
