/*
 * Builds a chart component for a wizard entry from its chart XML element, attaches data to it and
 * maps the chart's required roles onto data variables. loadGraph creates the component and an
 * optional role assigner, connects data sources, applies the XMLInit settings and, if allowed,
 * assigns roles. assignRoles gathers the RequiredRole elements and passes them to
 * assignRolesToData. That method picks a column for each role by metadata key, then required name,
 * then name hints, then preferred type, then the other type. The rolesAssigned flag lets finish
 * skip role assignment that loadGraph already did, and canLoad also requires every required
 * MetaData key to be present.
 */
package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.LatticeComponent;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.tools.wizard.WizardEntry;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class extends WizardEntry and adds the ability to assign the roles of a chart component to a given data set
 */

public class SILKWizardEntry extends WizardEntry {
	
	/**
	 * Stays null unless loadGraph creates the class named by the roleAssigner attribute and it
	 * implements RoleAssignerInterface; when set, it takes over both dataset wiring and role
	 * assignment.
	 */
	RoleAssignerInterface roleAssigner = null;

	/**
	 * Override finish as a place to put code to run after the page flow is complete
	 * - Here if roles have not been assigned to the graph then assign them.
	 */
    public void finish() {
	    super.finish();
	    // Runs only when role assignment has not already set rolesAssigned, for example when
	    // autoAssignRoles was false or no data source was found.
	    if (!rolesAssigned && getGraph()!=null && getGraph() instanceof LatticeComponent)
	        assignRoles((LatticeComponent)graph);	  
	}

    /**
	 * Check if required metaData is present.
	 */
    private boolean checkMetaData(){
        // The index starts at 1 and rises each pass, so every MetaData child is visited until the
        // lookup returns null.
        int index=1;
        Vector v = new Vector();
        Object o = null;
        while ((o=ParserUtils.getChildWithTagName("MetaData",chartElement,index++))!=null){
            if (ParserUtils.getBooleanValue(((Element)o).getAttribute("required")))
                v.addElement(((Element)o).getAttribute("key"));
        }
        if (v.size()==0) // there is no requirement
            return true;
        if (metaData==null) // some is required but no metaData exists
            return false;
        // Metadata that is not a Hashtable fails as soon as any key is required.
        if (metaData instanceof Hashtable){
            for (int i=0; i<v.size(); i++){
                if (((Hashtable)metaData).get(v.elementAt(i))==null)
                    return false;
            }
            return true;
        } else {
            return false;
        }
    }
	
	public boolean canLoad(){
	    // The metadata check runs only when the base check passes; a base failure is returned
	    // unchanged.
	    boolean ret = super.canLoad();
	    if (ret)
	        return checkMetaData(); // check for required metaData
	    return ret;
	}
	
	// Cached class lookups.
	private static Class jComponentClass;
	/**
	 * Filled on first use so that loadClass runs only once for each class.
	 */
	private static Class roleAssignerInterfaceClass;
	
	protected void loadGraph(){
		String className = chartElement.getAttribute("classname");
		if (className == null) return;
		try{
         Class tempClass;
			tempClass = Class.forName(className);
			Object o = tempClass.newInstance();
         tempClass = (jComponentClass == null ?
            jComponentClass = loadClass("javax.swing.JComponent") :
               jComponentClass);
         // graph is replaced only when the new instance is a JComponent; otherwise it keeps its
         // previous value.
         if (tempClass.isInstance(o)) {
				graph = (JComponent) o;
			}
		} catch (Exception e){
         e.printStackTrace();
		}
		
		className = chartElement.getAttribute("roleAssigner");
		// An empty roleAssigner attribute means no assigner is created.
		if (className != null && className.length() > 0) {
		    try {
		        Class c = Class.forName(className);
   		        Object o = c.newInstance();
   		        c = (roleAssignerInterfaceClass == null ?
                     roleAssignerInterfaceClass = loadClass("com.ralnoro.graphics.silk.ui.graphwizard.RoleAssignerInterface") :
                        roleAssignerInterfaceClass);
   		        if (c.isInstance(o))
   		            roleAssigner = (RoleAssignerInterface)o;
		    }
		    catch (Exception ex) {
	            ex.printStackTrace();		        
		    }
		}
		
		// filter starts as the source itself and is advanced only in the last branch below.
		Object filter = source;
		if (roleAssigner != null) {
		    roleAssigner.assignDatasets(source, (RoleInterface) graph);
		}
		else if (source instanceof DataInterface) {
			DataInterface di = (DataInterface)source;
			if (graph instanceof SourceInterface) {
				// Each data id the graph declares is looked up in the DataInterface; an id with no
				// matching source is skipped and its slot is left as it was.
				Object[] ids = ((SourceInterface)graph).getDataIds();
				for (int i=0; i<ids.length; i++) {
					DataFilterReadInterface dfriface = di.getDataSource(ids[i]);
					if (dfriface != null)
						((SourceInterface)graph).setDataSource(ids[i].toString(), dfriface);
				}
			}
		} else
		{
			// walk down the filter chain to the underlying source
			while (true) {
				if (!(filter instanceof DataFilterReadInterface))
					break;
				// Stops at a filter that reports itself as its own source, or at the first object
				// that is not a filter. For a chain A to B to C, where C returns C, the loop ends
				// at C.
				if (((DataFilterReadInterface)filter).getSource() != filter)
					filter = ((DataFilterReadInterface)filter).getSource();
				else
					break;
			}
				
			if (source instanceof JTableDataFilter) {
				ListSelectionModel lsm = ((JTableDataFilter)source).getListSelectionModel();
				// A fresh table filter over the underlying source is given the original's
				// selection model, so the graph follows the same row selection.
				JTableDataFilter tdf = new JTableDataFilter(filter, null);
                tdf.setListSelectionModel(lsm);
                ((SourceInterface)graph).setDataSource(tdf);
			}
			else
			{
				// Allow direct connection.
				if (graph instanceof SourceInterface)
					((SourceInterface)graph).setDataSource(filter);
			}
		}
		
		// Set up the component from the XML document.
		Element e = ParserUtils.getChildWithTagName("XMLInit", chartElement);
		if (e != null){
			NodeList nodes = e.getChildNodes();
			Node n = null;
			// The loop keeps the last element child, so only the last element under XMLInit
			// initializes the component.
			for (int i = 0; i < nodes.getLength(); i++){
			    if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
			        n = nodes.item(i);
			}
			if (n != null){
				SILKParser.initComponentFromXML(graph, (Element) n, null);
			}
		}
		
		// See if the wizard is supposed to assign roles for us and do it if so.
		boolean assignRoles = true;
		// A missing or empty autoAssignRoles attribute leaves the default of true.
		String str = chartElement.getAttribute("autoAssignRoles");
		if (str != null && str.length() > 0)
			assignRoles = ParserUtils.getBooleanValue(str);
		if (graph instanceof RoleInterface && assignRoles){
		    if (roleAssigner != null)
		        roleAssigner.assignRoles(source, (RoleInterface)graph);
		    else
		        assignRoles((RoleInterface)graph);
		}
		
		if(graph instanceof ComponentInterface) {
			((ComponentInterface)graph).setId(getName());
		}
	}
	
	
	
	/**
	 * Each Element in v is a RequiredRole. From it come a role name, a required variable name,
	 * comma-separated name hints, a preferred type and a metadata key.
	 */
	protected void assignRolesToData(RoleInterface ri, DataFilterReadInterface dfri, Vector v){
		String[] names = new String[v.size()];
		String[] hints = new String[v.size()];
		String[] hintnames = new String[v.size()];
		String[] type = new String[v.size()];
		String[] metaData = new String[v.size()];
		for (int i=0; i<v.size(); i++){
			names[i] = ((Element)v.elementAt(i)).getAttribute("roleName");
			hints[i] = ((Element)v.elementAt(i)).getAttribute("requiredVariableName");
			hintnames[i] = ((Element)v.elementAt(i)).getAttribute("variableNameHint");
			type[i] = ((Element)v.elementAt(i)).getAttribute("preferredType");
			metaData[i] = ((Element)v.elementAt(i)).getAttribute("metaDataKey");
		}
		// exist[i] is true when variable i is numeric; the totals below count numeric and
		// character columns.
		boolean[] exist = new boolean[dfri.getNumberVariables()];
		for (int i=0; i<exist.length; i++){
			exist[i] = dfri.isNumericVariable(i);
		}
		int numeric=0, charachter=0;
		for (int i=0; i<exist.length; i++){
			if (exist[i])
				numeric++;
			else
				charachter++;
		}
		// nsize and csize count the numeric and character columns used so far, and they serve as
		// the position passed to getNextNumeric and getNextCharachter. Columns matched by name
		// also raise them, so later type-based picks skip by count.
		int csize = 0, nsize = 0;
		boolean set, multiple;
		Object o = null;
		Hashtable mv = (this.metaData instanceof Hashtable) ? (Hashtable) this.metaData : null;
		Vector assigned = new Vector();
		for (int i=0; i<names.length; i++){
			set = false;
			multiple = false;
			// A role name already assigned is attached again with addRole instead of setRole, so
			// repeated RequiredRole entries add further variables.
			if (assigned.contains(names[i]))
				multiple = true;
						
			// check to see if we have predefined metaData mapping for this column
			if (mv!=null && metaData[i]!=null){
				// The Hashtable value for the metadata key is used as the variable, and the role
				// counts as set only if setRole reports success.
				set = ri.setRole(mv.get(metaData[i]), names[i]);
			}
			
			// check to see if the required variable exists
			if (!set && hints[i]!=null && dfri.getVariableIndex(hints[i])!=-1){
			    if (multiple)
    				ri.addRole(hints[i], names[i]);
			    else
    				ri.setRole(hints[i], names[i]);
				if (dfri.isNumericVariable(hints[i]))
					nsize++;
				else
					csize++;
				set = true;
			}
			
			// check to see if any names in hint match this one
			if (!set && hintnames!=null){
				// Every hint that names an existing variable is assigned in turn, and each match
				// raises a counter. With "x,xpos" and both columns present, both are assigned and
				// two are counted.
				String[] s = ParserUtils.parseStringArray(hintnames[i], ",");
				for (int j=0; j<s.length; j++){
					int col = dfri.getVariableIndex(s[j]);
					if (col!=-1){
						if (multiple)
				    		ri.addRole(s[j], names[i]);
						else
				    		ri.setRole(s[j], names[i]);
						if (dfri.isNumericVariable(col))
							nsize++;
						else
							csize++;
						set = true;
					}
				}
			}
			
			// first try the preferred type
			if (!set){
				// Only "Numeric" and "Charachter", in any case, are recognized; any other type
				// leaves the role unassigned after both passes.
				if (type[i].equalsIgnoreCase("Numeric")){
					// look for next numeric we can use
					if (nsize<numeric){
						if (multiple)
							ri.addRole(dfri.getVariableId(getNextNumeric(exist, nsize++)), names[i]);
						else
							ri.setRole(dfri.getVariableId(getNextNumeric(exist, nsize++)), names[i]);
						set = true;
					}
				} else if (type[i].equalsIgnoreCase("Charachter")){
					// look for next charachter we can use
					if (csize<charachter){
						if (multiple)
							ri.addRole(dfri.getVariableId(getNextCharachter(exist, csize++)), names[i]);
						else
							ri.setRole(dfri.getVariableId(getNextCharachter(exist, csize++)), names[i]);
						set = true;
					}
				}
			}

			// otherwise fall back to the other type
			if (!set){
				// The preferred type has run out, so the next unused column of the other type is
				// taken.
				if (type[i].equalsIgnoreCase("Numeric")){
					// look for next charachter we can use
					if (csize<charachter){
						if (multiple)
							ri.addRole(dfri.getVariableId(getNextCharachter(exist, csize++)), names[i]);
						else
							ri.setRole(dfri.getVariableId(getNextCharachter(exist, csize++)), names[i]);
						set = true;
					}
				} else if (type[i].equalsIgnoreCase("Charachter")){
					// look for next numeric we can use
					if (nsize<numeric){
						if (multiple)
							ri.addRole(dfri.getVariableId(getNextNumeric(exist, nsize++)), names[i]);
						else
							ri.setRole(dfri.getVariableId(getNextNumeric(exist, nsize++)), names[i]);
						set = true;
					}
				}
			}
			// The name is recorded only on its first successful assignment, so a later entry with
			// the same name uses addRole.
			if (set && !multiple)
				assigned.addElement(names[i]);
		}
	}
	
	/**
	 * Without data ids, all RequiredRole elements go to the single data source. Otherwise they are
	 * grouped by their dsid attribute against the component's ids, and a role whose dsid matches
	 * no id is dropped.
	 */
	public void assignRoles(RoleInterface ri){

		int index = 1;
		Object o = null;
		Object[] ids = (Object[]) ri.getDataIds();
		if (ids==null) {
			Vector v = new Vector();
			while ((o=ParserUtils.getChildWithTagName("RequiredRole",chartElement,index++))!=null){
				v.addElement(o);
			}
			o = ri.getDataSource();
			// Returning here leaves rolesAssigned false, so finish may try again later.
			if (o == null)
				return;
			assignRolesToData(ri, FilterFactory.getDataSourceFilter(o), v);
		} else {
			// more than one data source we need to assign the roles to the correct data id, create them
			Hashtable h = new Hashtable();
			for (int i=0; i<ids.length; i++){
				h.put(ids[i], new Vector());
			}
			while ((o=ParserUtils.getChildWithTagName("RequiredRole",chartElement,index++))!=null){
				String key = ((Element)o).getAttribute("dsid");
				// Hashtable lookup by the dsid string finds a group only when the id object equals
				// that string.
				Vector v = (Vector) h.get(key);
				if (v!=null)
					v.addElement(o);
			}
			for (int i=0; i<ids.length; i++){
				o = ri.getDataSource(ids[i]);
				if (o != null){
					assignRolesToData(ri, FilterFactory.getDataSourceFilter(o), (Vector) h.get(ids[i]));
				}
			}
		}
		rolesAssigned = true;
	}
	
	/**
	 * Returns the index of the (pos+1)-th numeric entry, or -1 if there are fewer. For
	 * {true,false,true} and pos 1, found reaches 2 at i=2, so it returns 2.
	 */
	private int getNextNumeric(boolean[] var, int pos){
		int found=0;
		for (int i=0; i<var.length; i++){
			if (var[i]) found++;
			if (found>pos)
				return i;
		}
		return -1;
	}
	
	/**
	 * Mirrors getNextNumeric for non-numeric entries. For {true,false,false} and pos 0, it returns
	 * 1.
	 */
	private int getNextCharachter(boolean[] var, int pos){
		int found=0;
		for (int i=0; i<var.length; i++){
			if (!var[i]) found++;
			if (found>pos)
				return i;
		}
		return -1;
	}
	
    static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			// The checked exception becomes an Error, which the catch (Exception) blocks in
			// loadGraph do not catch.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
