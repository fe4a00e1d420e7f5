package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.util.XML;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Property descriptor object.
 *
 */
public class PropertyDescriptor implements Serializable {
	
	/**
	 * Fixed so that streams written with 310L still deserialize; changing it makes those streams
	 * unreadable.
	 */
	private static final long serialVersionUID = 310L;

	private String name;
	private String displayName;
	private String description;
	private String type, initialValue, methodName, target;
	private boolean required, editAllowed, startsNewGroup;
	private int sortId;
	private boolean system; // flag to indicate that the property is system defined
	
	// control specification
	private Map<String, String> controlOptions;
	private List<List<String>> choices;

	private String tag, namespace;

	/**
	 * Not serialized, so this is null after deserialization. Because resourceApplied is
	 * serialized, applyResource will not load it again. The localized displayName and description
	 * travel with the object.
	 */
	private transient ResourceBundle resourceBundle;
	/**
	 * Once true, later applyResource calls do nothing, even with a different bundle name.
	 */
	private boolean resourceApplied = false;
	private String resourceName;
	
	// constants for XML properties    
	private static final String ATTR_NAME         = "name";
	private static final String ATTR_TYPE         = "type";
	private static final String ATTR_EDIT_ALLOWED = "editAllowed";
	private static final String ATTR_REQUIRED     = "required";
	private static final String ATTR_INITIAL      = "initial";
	private static final String ATTR_DISPLAY_NAME = "displayName";
	private static final String ATTR_DESCRIPTION  = "description";
	private static final String ATTR_TAG          = "tag";
	private static final String ATTR_NAMESPACE    = "namespace";
	private static final String ATTR_METHOD       = "method";    
	private static final String ATTR_RAW_VALUE     = "rawValue";
	private static final String ATTR_DISPLAY_VALUE = "displayValue";
	private static final String ATTR_START_GROUP   = "startGroup";
	private static final String ATTR_SORT_ID       = "sortId";
	private static final String ATTR_TARGET        = "target";

	/** Yes value */
	private static final String VAL_YES = "Y";

	private static final String VAL_UNKNOWN = "Unknown";
	
	// property types
	public static final String TYPE_TABLE = "TableProperty";
	private static final String TYPE_STRING 	= "String";
	private static final String TYPE_INT 		= "int";
	private static final String TYPE_DOUBLE 	= "double";
	private static final String TYPE_BOOLEAN	= "boolean";
	private static final String TYPE_SAS_DATE 	= "SASdatetime";
	private static final String TYPE_DATE 		= "Date";

	// control types
	private static final String CONTROL_NAME 		= "CONTROL";
	private static final String CONTROL_TYPE_CHOICE 	= "CHOICE";

	/**
	 * Construct a new <code>PropertyDescriptor</code> from the attributes
	 * and children of the given XML node.
	 *
	 * @param descriptorNode The XML node containing this descriptor's data.
	 */
	public PropertyDescriptor(Node descriptorNode, boolean isValidating) {
        // The isValidating argument is forwarded to initialize.
        NamedNodeMap attrs = descriptorNode.getAttributes();
        name = XML.getAttribute(attrs, ATTR_NAME);
        displayName = XML.getAttribute(attrs, ATTR_DISPLAY_NAME);
        description = XML.getAttribute(attrs, ATTR_DESCRIPTION);        
        
        // set the properties of the base descriptors
        name = (name == null) ? VAL_UNKNOWN : name.trim();            
        // The fallbacks run in order. displayName falls back to the trimmed name, and description
        // falls back to the resolved displayName. With no attributes at all, all three become
        // "Unknown".
        displayName = (displayName == null) ? name : displayName;
        description = (description == null) ? displayName : description;

        // initialize the state of this property descriptor
        initialize(descriptorNode, isValidating);        
	}	
    /**
     * Does not call initialize. The type is kept as given, sortId is 0, every flag is false, and
     * controlOptions and choices stay null.
     */
    public PropertyDescriptor(String name, String type, String desc, String resFileName) {
        this.name = name;
        this.displayName = name;
        this.type = type;
        this.description = desc;
        this.resourceName = resFileName;
    }	
	
	/**
	 * Apply a resource bundle's localized string data to this
	 * object property descriptor.
	 */
	public void applyResource() {
		// Only the first call localizes. ResourceBundle.getBundle throws NullPointerException if
		// resourceName is null, and MissingResourceException if the bundle is not found. In both
		// cases resourceApplied stays false.
		if (!resourceApplied) {
			// apply the resources, if any
			resourceBundle = ResourceBundle.getBundle(resourceName);
			displayName = getRBString(displayName);
			description = getRBString(description);
			resourceApplied = true;
		}
	}

	/**
	 * The bundle name is used for this call only; the resourceName field is not updated.
	 */
	public void applyResource(String resourceName) {
		if (!resourceApplied) {
			// apply the resources, if any
			resourceBundle = ResourceBundle.getBundle(resourceName);
			displayName = getRBString(displayName);
			description = getRBString(description);
			resourceApplied = true;
		}
	}	
	/**
	 * Gets the descriptor's description.
	 */
	public String getDescription() {
		return description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getInitialValue() {
		return initialValue;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getResourceName() {
		return resourceName;
	}

	public int getSortId() {
		return sortId;
	}

	public String getTag() {
		return tag;
	}
	public String getType() {
		return type;
	}

	public String getTarget() {
	    return target;
	}

	/**
	 * The [raw value, display value] pairs of a CHOICE control, or null when there is none.
	 */
	public List<List<String>> getChoices() {
	    return choices;
	}
	/**
	 * Splits on commas without trimming, so "a, b" yields "a" and " b". The result is fixed-size,
	 * and an empty immutable list is returned when target is null.
	 */
	public List<String> getTargets() {
	    if (target == null) {
	        return Collections.emptyList();
	    }
	    return Arrays.asList(target.split(","));
	}
	
	public boolean isEditAllowed() {
		return editAllowed;
	}

	public boolean isStartsGroup() {
		return startsNewGroup;
	}
	
	public boolean isRequired() {
		return required;
	}
	
	public boolean isSystemDefined() {
	    return this.system;
	}	
	
	public boolean isUserDefined() {
	    return !system;
	}	
	
	@Override
	public String toString() {
	    return "name=" + getName() + ", displayName=" + getDisplayName() + ", type=" + getType() + ", resourceName=" + getResourceName();
	}	
	public void setResourceName(String resourceName) {
	    this.resourceName = resourceName;
	}	
	
	public void setSystemFlag(boolean val) {
	    this.system = val;
	}
	
	/**
	 * Gets the resource bundle value for the given key, falling back
	 * to the default resource bundle.  If a value cannot be found for
	 * the key, then the key is returned.
	 *
	 * @param key The key for which value is needed.
	 * @return The value for <code>key</code> or <code>key</code>
	 *	if no value can be found.
	 */
	private String getRBString(String key) {
		// Catching Throwable also covers a null resourceBundle or a null key. Lookup order is this
		// bundle, then the default Resources bundle, then the key itself. A null key therefore
		// comes back as null.
		try {
			return resourceBundle.getString(key);
		} catch (Throwable t) {
			try {
				ResourceBundle defaultRB = ResourceBundle.getBundle("com.ralnoro.analytics.modelmanager.Resources");
				return defaultRB.getString(key);
			} catch (Throwable t2) {
				return key;
			}
		}
	}

	/**
	 * Initialize the instance variables for this descriptor.
	 *
	 * @param descriptorNode The XML node containing this descriptor's data.
	 */
	private void initialize(Node descriptorNode, boolean isValidating) {
        String value = null;
        NamedNodeMap attrs = descriptorNode.getAttributes();
        
        initialValue = XML.getAttribute(attrs, ATTR_INITIAL);
        tag = XML.getAttribute(attrs, ATTR_TAG);
        namespace = XML.getAttribute(attrs, ATTR_NAMESPACE);
        methodName = XML.getAttribute(attrs, ATTR_METHOD);
        target = XML.getAttribute(attrs, ATTR_TARGET);
        
        // determine the type
        String propertyType = XML.getAttribute(attrs, ATTR_TYPE);
        if (propertyType == null) {
            propertyType = TYPE_STRING;
        }

        // Matching is case-insensitive, but the attribute's own spelling is stored, so "INT" stays
        // "INT". Any type not listed, including a missing one, becomes "String".
        if (propertyType.equalsIgnoreCase(TYPE_INT) ||
                propertyType.equalsIgnoreCase(TYPE_DOUBLE) ||
                propertyType.equalsIgnoreCase(TYPE_BOOLEAN) ||
                propertyType.equalsIgnoreCase(TYPE_SAS_DATE) ||
                propertyType.equalsIgnoreCase(TYPE_DATE) ||
                propertyType.equalsIgnoreCase(TYPE_TABLE)) {
            type = propertyType;
        } else {
            type = TYPE_STRING;
        }

        // determine the sort order
        String sortOrder = XML.getAttribute(attrs, ATTR_SORT_ID);
        // 0 when the attribute is absent or not an integer, for example "3a".
        sortId = 0;
        if (sortOrder != null) {
            try {
                sortId = Integer.parseInt(sortOrder);
            } catch (NumberFormatException e) {                       
            }
        }
        		        
        value = XML.getAttribute(attrs, ATTR_START_GROUP);
    	// Only "Y" or "y" sets the flag; "yes" and "true" leave it false.
    	if (value != null && value.toUpperCase().equals(VAL_YES)) {
    		startsNewGroup = true;
        } else {
        	startsNewGroup = false;
        }
    	
        value = XML.getAttribute(attrs, ATTR_EDIT_ALLOWED);
    	if (value != null && value.toUpperCase().equals(VAL_YES)) {
    		editAllowed = true;
        } else {
        	editAllowed = false;
        }  

        /* required is only honoured when validating */
        value = XML.getAttribute(attrs, ATTR_REQUIRED);
        // Unless isValidating is true, required is always false.
        if (isValidating && value != null && value.toUpperCase().equals(VAL_YES)) {
            required = true;
        } else {
            required = false;
        }
        
        // determine the list of choices for this property
        NodeList pdChildren = descriptorNode.getChildNodes();
        String controlType = null;
        NodeList children;
        
        // build up the structure to support choices here
        Node child;
        // Only element children count. A CONTROL element is matched case-insensitively. Each
        // CONTROL replaces controlOptions, so the last one wins. With no CONTROL child,
        // controlOptions stays null.
        for (int k = 0, len = pdChildren.getLength(); k < len; k++) {
            child = pdChildren.item(k);
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            attrs = child.getAttributes();
            if (child.getNodeName().toUpperCase().equals(CONTROL_NAME)) {
            	// get the control options
            	controlOptions = new HashMap<>();
            	Node option;
            	for (int j = 0, len1 = attrs.getLength(); j < len1; j++) {
            		option = attrs.item(j);
            		// Every attribute of the control, including its type, is stored under its
            		// attribute name.
            		controlOptions.put(option.getNodeName(), option.getNodeValue());
            	}            		

                controlType = XML.getAttribute(attrs, ATTR_TYPE);
                if (controlType != null 
                    && controlType.toUpperCase().equals(CONTROL_TYPE_CHOICE)) {
                    // collect the raw/display value pairs of the choices
                    children = child.getChildNodes();
                    List<List<String>> choiceList = new ArrayList<>();
                    for (int i = 0; i < children.getLength(); i++) {
                        child = children.item(i);
                        // Inside a CHOICE control, only CHOICE elements are read. Text, comments
                        // and other elements are skipped.
                        if (child.getNodeType() != Node.ELEMENT_NODE
                                || !child.getNodeName().toUpperCase().equals(CONTROL_TYPE_CHOICE)) {
                            continue;
                        } 
                        
                        List<String> pair;
                        String rawVal,  DispVal;
                        attrs = child.getAttributes();
                        rawVal = XML.getAttribute(attrs, ATTR_RAW_VALUE);
                        DispVal = XML.getAttribute(attrs, ATTR_DISPLAY_VALUE);
                        pair = new ArrayList<>(2);
                        pair.add(rawVal);
                        pair.add(DispVal);
                        choiceList.add(pair);
                    }
                    choices = choiceList;
                }
            }
        }
	}



    /**
     * Default serialization writes every non-transient field; resourceBundle is omitted.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
    }    
	
}
