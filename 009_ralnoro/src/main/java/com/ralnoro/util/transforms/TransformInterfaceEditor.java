package com.ralnoro.util.transforms;

import com.ralnoro.GlobalInfoTable;
import com.ralnoro.RunningObjectTable;
import com.ralnoro.beans.editors._InstanceEditor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * PropertyEditor used by the bean designer. Provides list of TransformInterface
 * components in working session as well as all registered transforms.
 */
public class TransformInterfaceEditor extends _InstanceEditor {
	protected TransformInterface[]  transforms;
	
	/**
	 * Returns the component name of the current value in the Running Object Table,
	 * or its class name if it is not registered there.
	 * 
	 * @return text for the current value.
	 */
	public java.lang.String getAsText() {
		if (value == null) {
			return "null";
		} else {
			TransformInterface obj = (TransformInterface)getValue();
			// The Running Object Table name is preferred so the designer shows the component's
			// name.
			String name = RunningObjectTable.lookupComponentName(obj);
			if (name != null) {
				return name;
			} else {
				return obj.getClass().getName();
			}
		}
	}
    /**
     * Returns the combination of component names found in the working session and
     * registered Transforms.
     *
     * @return Current list of server names for existing components.
     */
    public String[] getTags() {
    	return getTransforms();
    }
	
	/**
	 * Sets the property value by parsing a given String.
	 * Verifies the object exists or can be created and is an instance of
	 * com.ralnoro.util.transforms.TransformInterface.
	 * @param text The string to be parsed.
	 */
	public void setAsText(String text) throws java.lang.IllegalArgumentException {
		boolean rightType = false;
		
		// A null or "null" text clears the value. Other text is used untrimmed.
		if (text != null && !text.trim().equals("null")) {
			// Check if this is a component in the Running Object Table
			Object obj = null;
			obj = RunningObjectTable.lookupComponent(text);
			if (obj != null) {
				if (obj instanceof TransformInterface) {
					rightType = true;
				}
			} else {
				// Not a registered component, so the text is treated as a class name. Load
				// failures are ignored and leave the value unchanged.
				try {
					// Check if this names a class that has not been instantiated
					Class cls = GlobalInfoTable.loadClass(text);
					if ( (transformInterfaceClass== null?(transformInterfaceClass=classForName("com.ralnoro.util.transforms.TransformInterface")):transformInterfaceClass) .isAssignableFrom (cls)) {
						rightType = true;
					}
				} catch (Exception e) {
				}
			}
			if (rightType) {
				// Looked up again because the class-name branch leaves obj null. An existing
				// component wins over creating a new instance.
				obj =  RunningObjectTable.lookupComponent(text);
				if (obj != null) {
					setValue(obj);
					firePropertyChange();
					
				} else {
					try {
						// create new TransformInterface object using default no arg constructor
						setValue(GlobalInfoTable.loadClass(text).newInstance());
						firePropertyChange();
					} catch (Exception e) {
					}
				}
			}
		} else {
			// set null
			setValue(null);
		}
	}
    /**
     * Order is "null", then matching components in the bean's frame, then class names of
     * registered transforms. Choosing a class name makes setAsText create a new instance.
     */
    private String[] getTransforms() {
        transforms   = Transforms.getRegisteredTransforms();

        List itemList = new ArrayList();
        itemList.add("null");

        // May be null when the bean is unset or not registered.
        String frm = getFrameName();
        Enumeration names = RunningObjectTable.getComponentNames();
		while (names.hasMoreElements()) {
			String v = (String)names.nextElement();
			// make sure component name is in the same frame as the design surface
			if (instanceMatches ( RunningObjectTable.lookupComponent(v)) && inSameFrame( v, frm) ) {
				itemList.add(v);
			}
		}


        // Offset loop equivalent to visiting transforms[0] through the last element.
        for (int i=1; i < transforms.length+1; i++) {
            itemList.add(transforms[i-1].getClass().getName());
        }

        String[] itemArray = new String[itemList.size()];
        itemList.toArray(itemArray);

        return itemArray;
    }

    /**
     * Subclasses can override this to narrow which components are listed.
     */
    protected boolean instanceMatches(Object obj) {
        if (obj instanceof TransformInterface) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the component named <code>name</code> ("Frame1.button1") belongs to the frame
     * <code>frame</code> ("Frame1"), or when no frame is known.
     */
    protected boolean inSameFrame(String name, String frame) {
        return frame == null || name.equals(frame) || name.startsWith(frame + ".");
    }

    protected String getFrameName() {
        String  owner   = null;

        if (bean != null) {
            String beanName = RunningObjectTable.lookupComponentName(bean);
            if (beanName != null) {
                // "Frame1.button1" gives "Frame1". A name with no dot, or a leading dot, is used
                // whole.
                int index = beanName.indexOf(".");
                if (index > 0) {
                    owner = beanName.substring(0,index);
                } else {
                    owner = beanName;
                }
            }
        }
        return owner;
    }
    static Class transformInterfaceClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
