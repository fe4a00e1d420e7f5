package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.BoundingBox;

/**
 * A network is composed of any number of interconnected Terms and 
 * <b>Elements</b>. The Elements are directed acyclic graph (DAG) nodes 
 * that represent the processing done in the network. They contain the Pipes and
 * Properties needed to perform their task.
 * <p>
 * Elements are used to process and render ATransforms, Adorments, TabularData, 
 * etc. ATransform is the base class for all Elements that produce an associated 
 * graphical representation as opposed to control structure Elements 
 * (such as Switch and Combination). Ordered Lists of ATransform objects are 
 * accumulated into various container Elements that bind the ATransform objects 
 * with Palettes, thus defining the appearance of the Elements. Adorn Elements 
 * add properties or accumulations of properties – such as Colors, Info, or 
 * Textures — to the scene.
 * <p>
 * Adorn Element represents processing associated with a data value mapping,
 * such as color mapping. The actual data mapping may be performed by a
 * ColorMapper (e.g., a LinIncrRangeColorMapper).
 * <p>
 * SkinnedSurface Element represents a specialized type of Surface formed from 
 * tabular data. The skinning process produces an interpolated array of points 
 * suitable for alpha channel mapping (interpolation).
 * <p>
 * Text Element represents the tokenized data involved in rendering text.
 * 
 *
 */
public abstract class Element extends PropertyContainer
{
	private Object userData;
	private int valueCount;

	/**
	 * Determines whether the element can be selected. 
	 * @see ASelectAction#fetchSelected(Box, int)
	 */
	public final BooleanProperty selectEnabled = new BooleanProperty(this, true);
	
	/**
	 * Determines whether SelectDetails can be associated with the element
	 * when it is selected. If false, no SelectDetail is added to the SelectEntry.
	 * Default is false.
	 * @see ASelectAction#fetchSelected(Box, int)
	 */
	public final BooleanProperty selectDetailEnabled = new BooleanProperty(this, true);
	

    /**
     * For specifying a transformation for the Element.
     */
    public final ATransform transform;
	
	/**
	 * 
	 * Creates an Element that is transformed by the given ATransform.
	 * @param transform an ATransform.
	 */
	protected Element(ATransform transform) {
        // selectDetailEnabled is constructed true but set to false here, so its default is false.
        selectEnabled.setValue(true);
        selectDetailEnabled.setValue(false);
		// Until init runs the count is constant, so build and bounding-box passes run only once.
		valueCount = AInitAction.CONSTANT_VALUE_COUNT;
        this.transform = transform;
        // The transform is owned by this Element; a null transform fails here.
        this.transform.setOwner(this);
	}
	
	/**
	 * Builds the Element that renders the object in the context of ABuildAction.
	 * 
	 * @param context the ABuildAction context.
	 * @see #buildOne(ABuildAction)
	 */
	public void build(ABuildAction context) {
        // A constant value count means one pass with value index 0; otherwise there is one pass
        // per value.
        int valueCount = getValueCount();
		if (valueCount == AInitAction.CONSTANT_VALUE_COUNT)
			valueCount = 1;
        for (int i = 0; i < valueCount; i++) {
            context.setValueIndex(i);
            buildOne(context);
        }
		// Reset is applied once, after all value indices, not after each one.
		context.getResetAction().apply(this);
	}
    
    /**
     * @exclude
     * 
     */
    protected void buildOne(ABuildAction context)
    {
        // Name and transform are pushed in that order and popped in reverse in finally, so the
        // context stays balanced when rendering stops early. A MissingValueException skips only
        // this value index.
        try {
        	
			context.pushName(this);

			transform.push(context);
			transform.apply(context);

			render(context);
			
        } catch (MissingValueException e) {
        	
        } finally {
        	
			transform.pop(context);
			context.popName(this);

		}
    }
	
	/**
	 * Builds a SelectEntry for this Element and the given value index.
	 * @param valueIndex the value index to set on the SelectEntry.
	 * @return SelectEntry object for the instance.
	 * @see Element#getSelectDetail(Object)
	 */
	public SelectEntry buildSelectEntry(int valueIndex) {
 		SelectEntry entry = new SelectEntry();
		entry.setElement(this);
		entry.setValueIndex(valueIndex);
		return(entry);
	}
	
	/**
	 * Subclasses override should return false if they do not support SelectDetail.
	 */
	boolean canHaveSelectDetails()
	{
		// Allows SelectDetails by default, although getSelectDetail still returns null unless
		// overridden.
		return true;
	}
	
	/**
     * Visits the properties and computes the bounding box.
     * 
     * @param context the AComputeBoundingBoxAction context.
     * @see ATransform#apply(AComputeBoundingBoxAction)
	 */
    public void computeBoundingBox(AComputeBoundingBoxAction context) {
        int valueCount = getValueCount();
		if (valueCount == AInitAction.CONSTANT_VALUE_COUNT)
			valueCount = 1;
        for (int i = 0; i < valueCount; i++) {
            context.setValueIndex(i);
            computeBoundingBoxOne(context);
        }
		context.getResetAction().apply(this);
	}

    /**
     * @exclude
     * 
     */
	 public void computeBoundingBoxOne(AComputeBoundingBoxAction context)
	 {
        try {
   
			transform.push(context);
			transform.apply(context);
			// The matrix is read after apply, so it includes this Element's transform.
			transform.getMatrix(context, context.matrix);
			getBoundingBox(context);

            BoundingBox elementBox = context.getElementBoundingBox();
            BoundingBox networkBox = context.getNetworkBoundingBox();
            // The element box is mapped into network space and merged, then emptied so the next
            // value index starts from an empty box.
            elementBox.transform(context.matrix);
            networkBox.union(elementBox);
            elementBox.makeEmpty();
            
        } catch (MissingValueException e) {

		} finally {

			transform.pop(context);

		}
    }
	
	protected abstract void getBoundingBox(AComputeBoundingBoxAction context)
		throws MissingValueException;

	/**
	 * When building SelectEntry objects, this method is called to
	 * add an appropriate SelectDetail to a SelectEntry.
	 * By default, null is returned.
	 * @param associatedData data associated with the selected object.
	 * @return SelectDetail to be associated with the SelectEntry.
	 * @see #buildSelectEntry(int)
	 * @see IndexedDetail
	 */
	protected SelectDetail getSelectDetail(Object associatedData) {
		return(null);
	}

	/**
	 * As getSelectDetail(Object), for selection data that holds several entries: index is where
	 * the selected entry starts (for a name stack, the slot holding the entry's length). By
	 * default the index is not needed and the one-argument form answers.
	 * @param associatedData data associated with the selected object.
	 * @param index the start of the selected entry within the data.
	 * @return SelectDetail to be associated with the SelectEntry.
	 */
	protected SelectDetail getSelectDetail(Object associatedData, int index) {
		return getSelectDetail(associatedData);
	}

	/**
	 * Returns the Object associated with <b>SelectEntry.getObject()</b>.
	 * 
	 * @return the Object to be associated with the SelectEntry.
	 */
	public Object getUserData() {
		return userData;
	}
	
	/**
	 * Text describing the user data of one value (for example for a selection tooltip): the
	 * index-th entry when the user data is a list or an array, otherwise the user data itself.
	 * Null when there is no user data.
	 * @param index the value index.
	 * @return the text, or null.
	 */
	public String userDataToString(int index) {
		Object data = userData;
		if (data instanceof java.util.List) {
			java.util.List list = (java.util.List) data;
			data = (index >= 0 && index < list.size()) ? list.get(index) : null;
		} else if (data instanceof Object[]) {
			Object[] array = (Object[]) data;
			data = (index >= 0 && index < array.length) ? array[index] : null;
		}
		return (data == null) ? null : data.toString();
	}

	/**
	 * Returns value count maintained by this Element for animation purposes.
	 * Value count is global count of all values in the hierarchy below 
	 * this Element.
	 * @return the global count of values below this Element.
	 */
	protected int getValueCount() {
		return valueCount;
	}

	/**
	 * Initializes this Element.
	 * 
	 * @param context the AInitAction context.
	 */
	public void init(AInitAction context) {
		// The count is reset to constant before properties initialize; whatever count they set
		// during super.init becomes this Element's count.
		context.setConstantValueCount();
		super.init(context);
		setValueCount(context.getValueCount());
	}

	protected abstract void render(ABuildAction context)
		throws MissingValueException;
	
	/**
	 * Resets the Element.
	 * @param context The Action context.
	 */
	protected void resetNetwork(Action context)
	{
		// Same push and pop bracketing as buildOne; a MissingValueException skips the reset for
		// this Element.
		try {
			context.pushName(this);
			transform.push(context);
			transform.apply(context);

			context.getResetAction().apply(this);
			
		} catch (MissingValueException e) {
			
		} finally {
			transform.pop(context);
			context.popName(this);

		}
	}
		
	/**
	 * Method to add extra data to the Element to be accessed via a SelectEntry.
	 * @param userData the Object.
	 * @see SelectEntry#getObject()
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}
	
	/**
	 * Sets value count which is global count of all values in the hierarchy
	 * below this Element. Used for animation and cursor management,
	 * @param set current value count
	 * @see Alpha
	 */
	protected void setValueCount(int set)
	{
		valueCount = set;
	}
}
