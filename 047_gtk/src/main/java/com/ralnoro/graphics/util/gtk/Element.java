/*
 * Base class for scene nodes that render through a transform. build and computeBoundingBox each
 * loop once per value index, using the count set at init. They hand each index to buildOne or
 * computeBoundingBoxOne, which push the transform (and, for building, the name), do the work and
 * pop them again; a missing value skips only that index. Rendering settings such as skins, output
 * scale and sub-pixel mode are stored on the element. During buildOne they are swapped onto the
 * drawing channel and restored after render. Subclasses supply render and getBoundingBox.
 */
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
	/**
	 * Any object the caller attaches; when it is a list or array, userDataToString reads one entry
	 * per value index.
	 */
	private Object userData;
	/**
	 * The number of value indices that build and computeBoundingBox loop over;
	 * CONSTANT_VALUE_COUNT means a single pass.
	 */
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
            // The value index is set on the context before each pass, so everything read within
            // buildOne sees that index.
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

			// Settings are applied after the transform and restored in an inner finally, so the
			// channel gets its old settings back even when render throws; the outer finally then
			// pops the transform and name.
			applyRenderSettings(context);
			try {
				render(context);
			} finally {
				restoreRenderSettings(context);
			}
			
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
 		// Each call makes a new entry holding this element and the index, with no SelectDetail
 		// attached.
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
        // Same loop as build: one pass for a constant count, otherwise one per value index, then a
        // single reset.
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
   
			// Unlike buildOne, no name is pushed here, only the transform.
			transform.push(context);
			transform.apply(context);
			// The matrix is read after apply, so it includes this Element's transform.
			transform.getMatrix(context, context.matrix);
			// The subclass fills the context's element bounding box for the current value index.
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
		// Example: with a list of three names as user data, index 1 gives the second name's text
		// and index 5 gives null; any other object ignores the index.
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

			// The reset is applied while this element's name and transform are in force.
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
		// build and computeBoundingBox read this through getValueCount, which subclasses may
		// override.
		valueCount = set;
	}

	// Rendering settings handed to the channel while this element renders (skins, resolution,
	// sub-pixel positions, vector output). Unset ones leave the channel as it is.
	private java.awt.Image skin;
	/**
	 * -1 means unset for skinType and skinCategory, and applyRenderSettings then leaves the
	 * channel's value alone.
	 */
	private int skinType = -1;
	private int skinCategory = -1;
	private java.awt.image.BufferedImage[] pixelBenderImages;
	/**
	 * NaN means unset; getDPIScaleFactor then reports 1.
	 */
	private float dpiScaleFactor = Float.NaN;
	/**
	 * Null means unset, so the channel's sub-pixel mode is kept.
	 */
	private Boolean subpixel;
	/**
	 * Stored and reported by isSVGRender; applyRenderSettings does not pass it to the channel.
	 */
	private boolean svgRender;
	/**
	 * The channel's six settings in a fixed order (marker skin, skin type, skin category, images,
	 * scale, sub-pixel flag), held from applyRenderSettings until restoreRenderSettings.
	 */
	private Object[] savedRenderSettings;

	/** The image laid over the element's skinned markers or fills. */
	public void setSkin(java.awt.Image skin) { this.skin = skin; setModified(); }
	public java.awt.Image getSkin() { return skin; }

	/** The skin effect: 0 draws plain, other types add the filter effects. */
	public void setSkinType(int skinType) { this.skinType = skinType; setModified(); }
	public int getSkinType() { return skinType; }

	/** The images the skin filters blend over filled shapes. */
	public void setPixelBenderImages(java.awt.Image[] images) {
		// Images are converted to BufferedImages once, when set, not at each render.
		pixelBenderImages = toBufferedImages(images);
		setModified();
	}

	/** The images the skin filters blend over filled shapes, for the given skin category. */
	public void setPixelBenderImages(java.awt.Image[] images, int category) {
		// The category is stored before the images, and both reach the channel together at render
		// time.
		skinCategory = category;
		setPixelBenderImages(images);
	}

	/** Scale of sizes for the output resolution (1 at screen resolution). */
	public void setDPIScaleFactor(float factor) { dpiScaleFactor = factor; setModified(); }
	/**
	 * Reports 1 when unset, while applyRenderSettings leaves the channel's own scale unchanged in
	 * that case.
	 */
	public float getDPIScaleFactor() { return Float.isNaN(dpiScaleFactor) ? 1f : dpiScaleFactor; }

	/** With sub-pixel rendering, lines and markers are drawn at their exact positions. */
	public void setSubpixelRendering(boolean on) { subpixel = Boolean.valueOf(on); setModified(); }

	/** Whether the element is drawn for vector (SVG) output. */
	public void setSVGRender(boolean on) { svgRender = on; setModified(); }
	public boolean isSVGRender() { return svgRender; }

	private static java.awt.image.BufferedImage[] toBufferedImages(java.awt.Image[] images) {
		if (images == null)
			return null;
		java.awt.image.BufferedImage[] b = new java.awt.image.BufferedImage[images.length];
		for (int i = 0; i < images.length; i++) {
			java.awt.Image im = images[i];
			// BufferedImages and null entries are kept as they are.
			if (im instanceof java.awt.image.BufferedImage || im == null) {
				b[i] = (java.awt.image.BufferedImage) im;
			} else {
				// Other images are drawn into a new ARGB image of their size; getWidth and
				// getHeight return -1 while the size is unknown, and the minimum of 1 keeps the
				// image valid, so such an image becomes 1 by 1.
				int w = Math.max(1, im.getWidth(null)), h = Math.max(1, im.getHeight(null));
				b[i] = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
				java.awt.Graphics2D g = b[i].createGraphics();
				g.drawImage(im, 0, 0, null);
				g.dispose();
			}
		}
		return b;
	}

	private void applyRenderSettings(ABuildAction context) {
		// Only the GL build action has a channel; for any other action nothing is saved here, and
		// restoreRenderSettings then returns at once.
		if (!(context instanceof com.ralnoro.graphics.util.gtk.gl.BuildAction))
			return;
		com.ralnoro.graphics.util.gl.Channel c =
			((com.ralnoro.graphics.util.gtk.gl.BuildAction) context).getChannel();
		// All six channel values are saved even when the element overrides none, so the restore
		// always writes every one back.
		savedRenderSettings = new Object[] { c.getMarkerSkin(), Integer.valueOf(c.getSkinType()),
			Integer.valueOf(c.getSkinCategory()), c.getPixelBenderImages(),
			Float.valueOf(c.getDPIScaleFactor()), Boolean.valueOf(c.isSubpixelRendering()) };
		// Only settings this element has set are pushed to the channel.
		if (skin != null) c.glMarkerSkin(skin);
		if (skinType >= 0) c.glSkinType(skinType);
		if (skinCategory >= 0) c.glSkinCategory(skinCategory);
		if (pixelBenderImages != null) c.glPixelBenderImages(pixelBenderImages);
		if (!Float.isNaN(dpiScaleFactor)) c.glDPIScaleFactor(dpiScaleFactor);
		if (subpixel != null) c.setSubpixelRendering(subpixel.booleanValue());
	}

	private void restoreRenderSettings(ABuildAction context) {
		// Null when apply was skipped or a restore has already run.
		if (savedRenderSettings == null)
			return;
		com.ralnoro.graphics.util.gl.Channel c =
			((com.ralnoro.graphics.util.gtk.gl.BuildAction) context).getChannel();
		Object[] s = savedRenderSettings;
		// Cleared before restoring, so a second call finds nothing to restore.
		savedRenderSettings = null;
		c.glMarkerSkin((java.awt.Image) s[0]);
		c.glSkinType(((Integer) s[1]).intValue());
		c.glSkinCategory(((Integer) s[2]).intValue());
		c.glPixelBenderImages((java.awt.image.BufferedImage[]) s[3]);
		c.glDPIScaleFactor(((Float) s[4]).floatValue());
		c.setSubpixelRendering(((Boolean) s[5]).booleanValue());
	}
}
