package com.ralnoro.aml.service;

import com.ralnoro.aml.content.ReportDefinitionContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * This is an interface for adding, deleting and modifying Reports and reading the report definitions.
 */
public class ReportDefinitionService extends BaseService {
	/**
	 * Space-separated names of the fixed report fields. getReportDefinitions treats a child
	 * element as common when its name is one of the whole names listed here.
	 */
	private static final String commonParms =
		"name linkText description activeYN owner outputURL newWindowYN helpURL parentTreeNode treeNode input outputDirectory outputBody outputDevice sascodelocation";
	/**
	 * Adds, deletes, or modifies a user defined report on AMLSuite
	 * @param op "add", "mod", "del"
	 * @param cont ReportDefinitionContent object with values to be changed or added to reportdefinitions.xml file, null when deleting by name
	 * @param n name of the report to delete, used only when cont is null
	 * @param resourcesLocale, Locale
	 */
	
	public void doReport(String op, ReportDefinitionContent cont, String n, Locale resourcesLocale) throws ServiceException {
		// n2 is the report name used for matching and in the error message. It comes from n when
		// cont is null, otherwise from cont.
		String n2 = null;	
		ResourceBundle _msgs = ResourceBundle.getBundle("ApplicationResources", resourcesLocale);
		String pathToReports = _msgs.getString("config.reportdefinitions.path");
		try
		{
			Element item = null;
			if (cont == null){
				 n2 = 	n;	
			 }
		  else {
			 item = createReportDefElement(cont);
			 n2 = cont.getName();
		  }
			InputStream stream = this.getClass().getClassLoader().getResourceAsStream(pathToReports);
			//read the reportdefinitions.xml file into a JDOM document
			Document doc = new SAXBuilder().build(stream);
			Element reportDefine = doc.getRootElement();
			List list = reportDefine.getChildren();
			// "add" never removes, so adding a name that already exists leaves both entries. Any
			// other op removes only the first entry whose name text equals n2 exactly. Removing
			// from this live children list also detaches that element from the document.
			if(!op.equals("add")){
				//check document for duplicate name and remove duplicate if found
				for (int i=0; i<list.size(); i++) {
					Element firstElement = (Element)list.get(i);
					Element firstChild = firstElement.getChild("name");
					if (firstChild != null){
						if (firstChild.getText() != null && firstChild.getText().equals(n2)) {
							list.remove(i);
							break;
						}
					}
				}
			}
			// Every op except "del" appends the new element at the end. reorderElements then gives
			// it its place in the tree.
			if(!op.equals("del")){	
				list.add(item); //add content
			}
			// reorderElements empties the live list, which detaches every element, so they can all
			// be attached again here under the same root.
			reportDefine.setContent(reorderElements(list)); //set document content to new, reordered list
			XMLOutputter outputter = new XMLOutputter(" ", true); //create text output
			// The file is written back through the resource's file: URI, so this only updates it
			// when the resource resolves to a plain file on disk.
			String fullPathToReports = new File(this.getClass().getClassLoader().getResource(
				   pathToReports).toURI()).getPath();
			outputter.output(doc, new FileOutputStream(fullPathToReports)); 
		}
		catch (Exception e) {
			// Every failure, including a parse error or a missing resource, becomes a
			// ServiceException naming the op, the report and the path.
			throw new ServiceException("ReportDefinitionService: Exception attempting to " + op + " report " + n2 + " in " + pathToReports + " file.", e);
		}
	}
	//Convenience function for Deleting
	public void doReport(String op, String n, Locale resourcesLocale) throws ServiceException{
	doReport(op, (ReportDefinitionContent) null, n, resourcesLocale);
	}
	//Convenience function for Adding or Modifying
	public void doReport(String op, ReportDefinitionContent cont, Locale resourcesLocale) throws ServiceException{
		doReport(op, cont, (String) null, resourcesLocale);
	}
	public java.util.ArrayList getReportDefinitions(Locale resourcesLocale) throws ServiceException{
		Hashtable reportDefinitions = new Hashtable();
		ResourceBundle _msgs = ResourceBundle.getBundle("ApplicationResources", resourcesLocale);
		String pathToReports = _msgs.getString("config.reportdefinitions.path");
		String fullPathToReports = this.getClass().getClassLoader().getResource(
				pathToReports).getPath();
		// Every entry gets the same timestamp. File.lastModified returns 0 when the path is not an
		// existing file.
		long lastModified = new File(fullPathToReports).lastModified();
		InputStream stream = this.getClass().getClassLoader().getResourceAsStream(pathToReports); 
		//read the reportdefinitions.xml file into a JDOM document
		java.util.ArrayList arrayOfValues = new java.util.ArrayList();
		try{
			Document doc = new SAXBuilder().build(stream);
			Element reportDefine = doc.getRootElement();
			List list = reportDefine.getChildren();
			int dListsize =  list.size();
			for (int i=0; i<dListsize; i++) {
				// Each fixed field is trimmed and defaults to "" when its element is absent, so an
				// entry without parentTreeNode never matches "0" in reorderList.
				ReportDefinitionContent contOut = new ReportDefinitionContent();
				Element node = (Element)list.get(i);				
				contOut.setName(node.getChild("name")==null?"":node.getChild("name").getTextTrim());
				contOut.setLinkText(node.getChild("linkText")==null?"":node.getChild("linkText").getTextTrim());
				contOut.setDescription(node.getChild("description")==null?"":node.getChild("description").getTextTrim());
				contOut.setActiveYN(node.getChild("activeYN")==null?"":node.getChild("activeYN").getTextTrim());
				contOut.setOwner(node.getChild("owner")==null?"":node.getChild("owner").getTextTrim());
				contOut.setOutputURL(node.getChild("outputURL")==null?"":node.getChild("outputURL").getTextTrim());
				contOut.setNewWindowYN(node.getChild("newWindowYN")==null?"":node.getChild("newWindowYN").getTextTrim());
				contOut.setHelpURL(node.getChild("helpURL")==null?"":node.getChild("helpURL").getTextTrim());
				contOut.setParentTreeNode(node.getChild("parentTreeNode")==null?"":node.getChild("parentTreeNode").getTextTrim());
				contOut.setTreeNode(node.getChild("treeNode")==null?"":node.getChild("treeNode").getTextTrim());
				contOut.setInput(node.getChild("input")==null?"":node.getChild("input").getTextTrim());
				contOut.setOutputDirectory(node.getChild("outputDirectory")==null?"":node.getChild("outputDirectory").getTextTrim());
				contOut.setOutputBody(node.getChild("outputBody")==null?"":node.getChild("outputBody").getTextTrim());
				contOut.setOutputDevice(node.getChild("outputDevice")==null?"":node.getChild("outputDevice").getTextTrim());
				contOut.setSascodelocation(node.getChild("sascodelocation")==null?"":node.getChild("sascodelocation").getTextTrim());
				contOut.setLastModified(lastModified);
				ListIterator iter2 = node.getChildren().listIterator();
				HashMap hmNonCommonParms = new HashMap();
				while (iter2.hasNext()) {
					Element dChild = (Element)iter2.next();
					String dName = dChild.getName();
					// Non-common values keep their untrimmed text, unlike the fixed fields.
					if ((" " + commonParms + " ").indexOf(" " + dName + " ")<0) {
						hmNonCommonParms.put(dName,dChild.getText());
					}
				}
				contOut.setNonCommonParms(hmNonCommonParms);
				arrayOfValues.add(contOut);
			}//end for
			stream.close();
		}//end try
		catch (Exception e) {
			throw new ServiceException("ReportDefinitionService: Error reading reportdefinitions file.", e);
			
		}
		return reorderList(arrayOfValues);
	}
	/**
	 * Builds a depth-first tree order. Roots are entries whose parentTreeNode is "0", sorted by
	 * numeric treeNode, with indent 0. Walking newList from the front, each entry's children are
	 * removed from list and inserted right after it, one indent deeper, so they are visited before
	 * the next sibling. Example: roots with treeNode 2 and 1, plus an entry with parent "1" and
	 * treeNode 5, come out as 1 (indent 0), 5 (indent 1), 2 (indent 0).
	 */
	public java.util.ArrayList reorderList( java.util.ArrayList list )
		{
			//cycle elements: find treenode 0. Interate looking for children.
			//Sorting in between nodes.
			//If there are unprocessed siblings that are less than parent, whose less than max grandparent, whose less than max great-grandparent, ...
			// Insert, dashing.
			java.util.ArrayList  newList = new java.util.ArrayList();
			ReportDefinitionContent  minSonOf0 = null;
			while ( null != ( minSonOf0 = removeLowestSonOf( "0", list) ))
			{
				minSonOf0.setIndent(0);
				newList.add( minSonOf0 );
					//process children of minSonOf0. Note that at this point any elements processed can be removed from original list.
					//Each child has to have the process applied to it also, recursively.
			}
			for( int i =  0; i < newList.size(); i++  )
			{
				ReportDefinitionContent  papa = ( ReportDefinitionContent  )newList.get(i);
				// Children are matched by comparing their parentTreeNode text with this treeNode
				// text as strings, so "01" and "1" do not match even though both sort as 1.
				String childTreeN = papa.getTreeNode();
				int indent = papa.getIndent();
				ReportDefinitionContent  singleChild = null;
				java.util.ArrayList  allChildren =  new java.util.ArrayList();
				while ( null != ( singleChild = removeLowestSonOf( childTreeN, list) ))
				{
					singleChild.setIndent( indent + 1 );
					allChildren.add(  singleChild );
				}					//end while
				newList.addAll( i + 1, allChildren );
			}	//end for reOrderSubTree
			// Entries never reached, such as those with a non-numeric treeNode or a parent that
			// matches no treeNode, go to the front in their original order, with no indent set
			// here.
			newList.addAll(0, list);
			return(newList);
		} //end reorderList
	/**
	 * private method to reorderElements of JDOM list
	 * @param listToReOrder
	 * @return list List
	 */
	private List reorderElements( List listToReOrder )
		{
			//cycle elements: find treenode 0. Interate looking for children.
			//Sorting in between nodes.
			//If there are unprocessed siblings that are less than parent, whose less than max grandparent, whose less than max great-grandparent, ...
			// Insert, dashing.
			//Note that doc elements are lightweight and are
			//technically not instances of the item they
			//represent.  Insert and remove change whole subtree.
			Vector  newList = new Vector();
			Element minSonOf0 = null;

			while ( null != ( minSonOf0 = removeLowestSonOf( "0", listToReOrder) ))
				{
				newList.add( newList.size(), minSonOf0 );
					//process children of minSonOf0. Note that at this point any elements processed can be removed from original list.
					//Each child has to have the process applied to it also, recursively.
				}	//end while processing minSonOf0

			for( int i =  0; i < newList.size(); )
				{
				Element papa = (Element)newList.get(i);
				// Only elements with a parsable treeNode reach newList, so getChild cannot be null
				// here.
				String childTreeN = papa.getChild("treeNode").getText();
				Element singleChild = null;
				java.util.Vector allChildren =  new java.util.Vector();
				while ( null != ( singleChild = removeLowestSonOf( childTreeN, listToReOrder) ))
					{
						allChildren.add(  singleChild );	//don't need to check. Guaranteed children.
					}				//while removing children of patron
				// Incrementing first puts the children right after papa, and the next pass visits
				// the first child.
				++i;
				newList.addAll( i, allChildren );
				}	//end for reOrderSubTree
			// Unreached elements are moved to the front one at a time, so they end up in reverse
			// of their remaining order, unlike in reorderList.
			while ( listToReOrder.size() >0 )
				{
				newList.add(0, (Element) listToReOrder.remove(0) );
				}
			return(newList);
		} //end reorderElements	
	/**
	 * Private method to remove lowest "son" of parent
	 */
	private ReportDefinitionContent removeLowestSonOf ( String parentToFind, java.util.ArrayList elementsToSearch )
	{
		// Removes and returns the child of parentToFind with the smallest numeric treeNode, or
		// null when none is left. A treeNode that does not parse, or that parses to -1, is never
		// picked. On equal values the earliest in the list wins.
		int foundIdx = -1;
		int foundMinTreeNode = -1;
		for( int i = 0; i < elementsToSearch.size(); i++  )
		{
			ReportDefinitionContent son = ( ReportDefinitionContent  )elementsToSearch.get(i);
			int treeNode = -1;
			try{
				treeNode = Integer.parseInt(son.getTreeNode());
			}catch( Exception xyz ){}
			if ( treeNode != -1 && son.getParentTreeNode().equals( parentToFind) )
			{	//found one
				if ( foundIdx == -1 || treeNode < foundMinTreeNode )
				{
					foundIdx = i;
					foundMinTreeNode = treeNode;
				}
			}
		}		//for
		if ( foundIdx == -1 )
		{
			return null;
		}
		return (ReportDefinitionContent) elementsToSearch.remove( foundIdx );
	}	//end removeLowestSonOf
	
	private Element removeLowestSonOf ( String parentToFind, java.util.List elementsToSearch )
	{
		// Same rule for elements. An element with a numeric treeNode but no parentTreeNode child
		// throws here, and doReport turns that into a ServiceException.
		int foundIdx = -1;
		int foundMinTreeNode = -1;
		for( int i = 0; i < elementsToSearch.size(); i++  )
			{
			Element son = (Element)elementsToSearch.get(i);
			int treeNode = -1;
			try{
				treeNode = Integer.parseInt(son.getChild("treeNode").getText());
				}catch( Exception xyz ){}
			if ( treeNode != -1 && son.getChild("parentTreeNode").getText().equals( parentToFind) )
			{	//found one
				if ( foundIdx == -1 || treeNode < foundMinTreeNode )
					{
					foundIdx = i;
					foundMinTreeNode = treeNode;
					}
			}
			}		//for
		if ( foundIdx == -1 )
			return (Element)null;
		return (Element) elementsToSearch.remove( foundIdx );
	}	//end removeLowestSonOf
	
	/**
	 * private method to create element text for reportdefinitions file
	 * @param cont ReportDefinitionContent
	 * @return Element reportDef (in text form used to write to the file)
	 */
	private Element createReportDefElement(ReportDefinitionContent cont){
	
		// Fixed fields are written in this order. Non-common parameters follow in HashMap
		// iteration order, which is not defined.
		Element reportDef = new Element("reportdef");
		Element nameElem = new Element("name");
		nameElem.setText(cont.getName());
		reportDef.addContent(nameElem);
		Element notesElem = new Element("description");
		notesElem.setText(cont.getDescription());
		reportDef.addContent(notesElem);
		Element activeYNElem = new Element("activeYN");
		activeYNElem.setText(cont.getActiveYN());
		reportDef.addContent(activeYNElem);
		Element linkTextElem = new Element("linkText");
		linkTextElem.setText(cont.getLinkText());
		reportDef.addContent(linkTextElem);
		Element helpURLElem = new Element("helpURL");
		helpURLElem.setText(cont.getHelpURL());
		reportDef.addContent(helpURLElem);
		Element outputURLElem = new Element("outputURL");
		outputURLElem.setText(cont.getOutputURL());
		reportDef.addContent(outputURLElem);
		Element newWindowYNElem = new Element("newWindowYN");
		newWindowYNElem.setText(cont.getNewWindowYN());
		reportDef.addContent(newWindowYNElem);
		Element parentTreeNodeELem = new Element("parentTreeNode");
		parentTreeNodeELem.setText(cont.getParentTreeNode());
		reportDef.addContent(parentTreeNodeELem);
		Element treeNodeElem = new Element("treeNode");
		treeNodeElem.setText(cont.getTreeNode());
		reportDef.addContent(treeNodeElem);
		Element inputElem = new Element("input");
		inputElem.setText(cont.getInput());
		reportDef.addContent(inputElem);
		Element outputDirectoryElem = new Element("outputDirectory");
		outputDirectoryElem.setText(cont.getOutputDirectory());
		reportDef.addContent(outputDirectoryElem);		
		Element outputBodyElem = new Element("outputBody");
		outputBodyElem.setText(cont.getOutputBody());
		reportDef.addContent(outputBodyElem);
		Element outputDeviceElem = new Element("outputDevice");
		outputDeviceElem.setText(cont.getOutputDevice());
		reportDef.addContent(outputDeviceElem);
		Element sascodelocationElem = new Element("sascodelocation");
		sascodelocationElem.setText(cont.getSascodelocation());
		reportDef.addContent(sascodelocationElem);
		HashMap nonCommonParms = cont.getNonCommonParms();
		Iterator it = nonCommonParms.keySet().iterator();
		while (it.hasNext()) {
			String keyS = (String) it.next();
			// Each key becomes an element name, so JDOM rejects a key that is not a legal XML
			// name.
			Element ncParm = new Element(keyS);
			ncParm.setText((String)nonCommonParms.get(keyS));
			reportDef.addContent(ncParm);
           }
		return reportDef;
	} //end createReportDefElement
	
	
}	//end ReportDefinitionService
