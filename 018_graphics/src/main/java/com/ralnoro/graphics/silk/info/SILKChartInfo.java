/*
 * Describes a chart class through an XML element found via a table that maps class names to
 * resource paths. It also builds the chart's element and component objects from the class names in
 * that element. getInstance maps a chart object or class-name string to a path, parses the file,
 * and instantiates the subclass named by its classname attribute. It caches that instance by path,
 * so later charts that map to the same file share it. The lookup table, image cache and instance
 * cache are static and shared. The built instance reads names, icons, required roles and init
 * markup from its element, and passes data sources to charts through SourceInterface.
 */
package com.ralnoro.graphics.silk.info;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.ui.NoPropertiesLabel;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;

import java.awt.Component;
import java.awt.Image;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Information associated with a given class of chart that SILK can assign 
 * data to.
 * 
 * To add mapping of a Class to it's associated information, add a mapping
 * to lookuptable.config
 */
public class SILKChartInfo {
	/**
	 * Loaded separately in each instance's constructor and used for every display-string lookup.
	 */
	private ResourceBundle rb=null;
	private Element element=null;
	
	/**
	 * Loaded by the first getInstance call; while loading yields null it is retried on each later
	 * call.
	 */
	private static Properties lookupTable=null;
	/**
	 * Created by the first constructor call and keyed by image path.
	 */
	private static Hashtable imageCache=null;
	private static JComponent dummyComponent=new NoPropertiesLabel();
	/**
	 * Keyed by XML resource path, not class name, so two classes mapped to one file share an
	 * instance; a failed load is not stored.
	 */
	private static Hashtable instanceCache=new Hashtable();
	/**
	 * Set lazily by getRoles; areRequiredRolesAssigned reads the field directly, which works
	 * because getRequiredRoles has called getRoles whenever there is a role to check.
	 */
	private Roles roles=null;
	
	/**
	 * No-argument so that loadClass can build the subclass named in the XML through newInstance.
	 */
	protected SILKChartInfo() {
		rb=ResourceLoader.loadBundle("com/ralnoro/graphics/silk/info/silk_info_NLS");
		
		if (imageCache==null) imageCache=new Hashtable();
	}
	
	public static SILKChartInfo getInstance(Object chart) {
		if (chart==null) {
			return null;
		}
		if (lookupTable==null) {
			lookupTable=ResourceLoader.loadProperties("com/ralnoro/graphics/silk/info/lookuptable.config");
		}
		// A String argument is taken as the class name itself, so info can be fetched without a
		// chart instance.
		String classname = (chart instanceof String) ? (String)chart:chart.getClass().getName();		
		
		if (lookupTable!=null && lookupTable.containsKey(classname)) {
			String xmlFile=lookupTable.getProperty(classname);
			
			if (instanceCache.containsKey(xmlFile)) return (SILKChartInfo) instanceCache.get(xmlFile);
			// Class.getResourceAsStream resolves a path with no leading slash relative to this
			// class's package.
			SILKChartInfo rc=SILKChartInfo.getInstance(SILKChartInfo.class.getResourceAsStream(xmlFile));
			if (rc!=null) instanceCache.put(xmlFile,rc);

			return rc;
		} 

		return null;		
	}
	
	private static SILKChartInfo getInstance(InputStream is) {
    	return getInstance(SILKParser.getElement(is));
    }
		
	private static SILKChartInfo getInstance(Element element) {
		// Returns null when the element is missing, has no classname attribute, or that class
		// cannot be built as a SILKChartInfo.
		if (element==null || !element.hasAttribute("classname")) return null;
		
		SILKChartInfo rc = (SILKChartInfo) loadClass(element.getAttribute("classname"), SILKChartInfo.class);
		if (rc!=null) rc.setChartElement(element);
		
		return rc;
	}
	
	/**
	 * Every element accessor below depends on this; an instance not made through getInstance has a
	 * null element.
	 */
	private void setChartElement(Element element) {
		this.element=element;
	}
	
	public String getName() {
		return element.getAttribute("name");
	}
	
	public String getDisplayName() {
		// getName() is passed as the fallback for the displayNameKey lookup.
		return ResourceLoader.getResourceString(rb,element.getAttribute("displayNameKey"),getName());
	}
	
	public String getDescription() {
		if (element==null) return null;
		
		Element e = ParserUtils.getChildWithTagName("Description",element);
		if (e==null) return null;
		
		// The display name serves as the fallback when the Description key finds no text.
		return ResourceLoader.getResourceString(rb,e.getAttribute("key"),getDisplayName());
	}

	private Image loadImage(String imagePath) {
		// Only successful loads are cached, so a missing image is looked up again on each call.
		if (imageCache.containsKey(imagePath)) return (Image) imageCache.get(imagePath);
		
		Image i = ResourceLoader.getImage(dummyComponent,imagePath);
		if (i==null) return null;
		
		imageCache.put(imagePath,i);
		
		return i;
	}
	
	public Icon getIcon() {
		if (!element.hasAttribute("icon")) return null;
		
		String iconPath=element.getAttribute("icon");
		Image i = loadImage(iconPath);
		if (i==null) return null;
	
		// Wraps the shared cached Image in a new ImageIcon on each call.
		return new ImageIcon(i);
	}
	
	public Image getImage() {
		if (!element.hasAttribute("image")) return null;
		
		String iconPath=element.getAttribute("image");
		Image i = loadImage(iconPath);
			
		return i;
	}
	
	/**
	 * Exceptions from lookup or construction, and objects that are not of the requested type, all
	 * come back as null.
	 */
	private static Object loadClass(String classname, Class type) {
		if (classname==null) return null;
		
		try {
			Class c = Class.forName(classname);
			Object o = c.newInstance();
			
			if (!type.isInstance(o)) return null;
			
			return o;
		} catch(Exception e) {}
		
		return null;
	}
	
	public BaseElement newElementInstance() {
		// Builds a new object on each call, using the no-argument constructor of the class named
		// by chartElement.
		return (BaseElement) loadClass(element.getAttribute("chartElement"), BaseElement.class);
	}
	
	public String getComponentClassname() {
		return element.getAttribute("component");
	}

	public String getElementClassname() {
		return element.getAttribute("chartElement");
	}
	
	public Component newCommponentInstance() {
		return (Component) loadClass(element.getAttribute("component"), Component.class);
	}

	public boolean requiresMultipleRoleAssignments(){
		if (element==null) return false;
		
		// Returns false with no element; otherwise ParserUtils interprets the attribute text.
		return ParserUtils.getBooleanValue(element.getAttribute("requiresMultipleRoleAssignment"));
	}
	
	/**
	 * Passes when there are no RequiredRole children or the chart is not a RoleInterface.
	 * Otherwise every role needs at least numRequired variables: numRequired 2 with one assigned
	 * variable returns false.
	 */
	public boolean areRequiredRolesAssigned(Object chart){
		RoleInfo[] info = getRequiredRoles(chart);
		
		if (info==null || info.length==0) return true;
		
		if (chart == null) return false;
		if (!(chart instanceof RoleInterface)) return true;
		
		for (int i=0;i<info.length;i++){
			String roleName=info[i].getRoleName();
			// Converts the role's US name back to a role object, because RoleInterface is queried
			// by role object.
			Object vars = ((RoleInterface)chart).getAllVariables(roles.getRoleObjectForUSName(roleName));
			if (vars==null) return false;

			int num = Extract.getNumberItems(vars, Extract.getSourceType(vars));
			if (num<info[i].getNumRequired()) return false;
		
		}
		return true;
	}
	

	
	/**
	 * A DataInterface source is spread over the chart's data ids; any other source is unwrapped
	 * and set under defaultDataId when that attribute exists.
	 */
	public void assignDataSource(Object chart, Object source){
		String defaultDataId=null;
		if (element.hasAttribute("defaultDataId")){
			defaultDataId=element.getAttribute("defaultDataId");
		}
		
		Object realSource = source;
		if (source instanceof DataInterface){
			DataInterface di = (DataInterface)source;
			if (chart instanceof SourceInterface){
				Object[] ids = ((SourceInterface)chart).getDataIds();
				// Ids for which the source has no data are skipped, so the chart keeps whatever it
				// had under those ids.
				for (int i=0;i<ids.length;i++){
					Object o=di.getDataSource(ids[i]);
					if (o!=null) ((SourceInterface)chart).setDataSource(ids[i].toString(), o);
				}
			}
		} else {
			// unwrap filters down to the underlying source
			while((realSource instanceof DataFilterReadInterface) && (((DataFilterReadInterface)realSource).getSource() != realSource)) {
				// The loop stops when a filter returns itself as its source, so a self-referencing
				// filter does not loop forever; a chain A to B to raw ends at raw.
				realSource = ((DataFilterReadInterface)realSource).getSource();
			}
			
			
			// A JTableDataFilter source is rebuilt over the unwrapped source and shares the
			// original's selection model, so the chart receives a new filter tied to the same
			// selection.
			if (source instanceof JTableDataFilter && chart instanceof SourceInterface){
				ListSelectionModel lsm = ((JTableDataFilter)source).getListSelectionModel();
				JTableDataFilter filter = new JTableDataFilter(realSource,null);
				filter.setListSelectionModel(lsm);
			    
				if (defaultDataId==null) ((SourceInterface) chart).setDataSource(filter);
				else ((SourceInterface) chart).setDataSource(filter,defaultDataId);
				
			} else if (chart instanceof SourceInterface) {
				if (defaultDataId==null) ((SourceInterface) chart).setDataSource(realSource);
				else ((SourceInterface) chart).setDataSource(realSource,defaultDataId);
			}
		}
	}
	
	
	/**
	 * Collects RequiredRole children from index 1 upward until the first null and builds new
	 * RoleInfo objects on every call.
	 */
	public RoleInfo[] getRequiredRoles(Object chart){
		Vector requiredRoles = new Vector();
		Element role = null;
		int index = 1;
		while (((role = ParserUtils.getChildWithTagName("RequiredRole", element, index++)) != null)) {			
			requiredRoles.addElement(new RoleInfo(role,getRoles()));
		}		
		
		RoleInfo[] rc = new RoleInfo[requiredRoles.size()];
		requiredRoles.copyInto(rc);
		
		return rc;
	}
	
	private Roles getRoles(){
		// Fetched once per instance and reused by every RoleInfo this object creates.
		if (roles==null) roles = Roles.getInstance(null);
		return roles;
	}
	
	public void doXMLInit(Object chart){
		Element xmlInit = ParserUtils.getChildWithTagName("XMLInit",element);
		// Does nothing when the element has no XMLInit child.
		if (xmlInit==null) return;
		
		NodeList nodes = xmlInit.getChildNodes();
		Object child=null;
		// use the last element child
		for (int i=0;i<nodes.getLength();i++){
			// Each element child overwrites the one before, so with children A then B only B is
			// applied; text and comment nodes are skipped.
			if (nodes.item(i).getNodeType()==Node.ELEMENT_NODE) child = nodes.item(i);
		}
		if (child!=null) SILKParser.initComponentFromXML(chart,(Element)child,null);
	}
}
