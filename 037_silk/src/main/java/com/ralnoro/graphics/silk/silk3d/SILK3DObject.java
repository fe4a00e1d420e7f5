package com.ralnoro.graphics.silk.silk3d;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListenerList;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.interfaces.Drawable3DObjectInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.SILK3DObjectPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.UserSetPropertyBitMask;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.util.HashMap;
import java.util.Vector;

/**
 * An abstract class for defining SILK3D objects
 */
public abstract class SILK3DObject implements Drawable3DObjectInterface, DataRangeInterface, UpdateInterface, PropertyInterface
{
  protected NumericMapper xMapper = null;

  protected NumericMapper yMapper = null;

  protected NumericMapper zMapper = null;

  protected NetworkRoot root = null;

  // indicates whether the networkhas previously been built.
  protected boolean networkBuilt = false;

  protected Vector redrawListeners = null;

  protected RangeChangeListenerList rangeChangeListeners = null;

  protected DataRange xRange = null;

  protected DataRange yRange = null;

  protected DataRange zRange = null;

  /** Indicates whether the object needs to be rebuilt. */
  protected boolean rebuildRequired = true;

  /**
   * Indicated whether the plot should be drawn in wireframe, rather than filled mode and any
   * special methods for handling wireframe mode should be implemented here
   */
  protected boolean drawWireframe = false;

  /**
   * If set, then rotate the wireframe box.
   */
  protected boolean wireframeRotate = false;

  /** Indicates that blending should be enabled. */
  protected boolean enableBlend = false;

  /** Indicates that depth testing should be enabled. */
  protected boolean enableDepthTest = true;

  /** Indicates that face culling should be enabled. */
  protected boolean enableCullFace = true;

  /**
   * Opacity factor in the range [0:1], a value of 1.0 means fully opaque, and a value of 0.0 means
   * fully transparent.
   */
  protected double opacity = 1.0;

  /**
   * Holds all properties that have been pending, but not yet applied
   */
  protected PropertyList pending = null;

  /**
   * Holds the supported property IDs as the keys in a HashMap.
   */
  protected HashMap supportedProperties = null;

  /**
   * Records which base property ids were set through the setters; hasUserSetValue reports true for
   * every id once this is null after dispose.
   */
  protected UserSetPropertyBitMask userSetProperties = null;

  // wireframe (10300), wireframe rotate (10301) and opacity (10302)
  public static final int[] supportedObjectProperties = new int[]
  {
      SILK3DObjectPropertyInterface.WIREFRAME, SILK3DObjectPropertyInterface.WIREFRAME_ROTATE, SILK3DObjectPropertyInterface.OPACITY
  };
  // required characteristics for the constantMapper.
  public static final String constantMapperStringValue = "CONSTANT";

  public static final double constantMapperNumericValue = 0.0;

  /**
   * The root stays null here; a NetworkRoot exists only after setChannel receives a non-null
   * channel.
   */
  public SILK3DObject()
  {
    redrawListeners = new Vector();

    // set up the range change listeners.
    this.rangeChangeListeners = new RangeChangeListenerList();

    pending = new PropertyList();

    // define the supported properties for this object
    setSupportedProperties(supportedObjectProperties);

    // The mask is built from the three base ids only, after they are registered as supported.
    userSetProperties = new UserSetPropertyBitMask(supportedObjectProperties);
  }

  public SILK3DObject(Channel channel)
  {
    this();

    setChannel(channel);
  }

  /**
   * Sets the current channel for the network.
   */
  public void setChannel(Channel channel)
  {
    // A null channel is ignored and keeps any existing root; each non-null channel replaces the
    // root with a new NetworkRoot.
    if (channel != null)
      root = new NetworkRoot(channel);
  }

  /** Clean up when object is being disposed. */
  public void dispose()
  {
    // After dispose the listener vector, pending list and mask are null, so addRedrawListener,
    // fireRedrawEvent, the wireframe and opacity setters and setPropertyValue must not be called
    // again.
    if (xMapper != null)
      xMapper = null;
    if (yMapper != null)
      yMapper = null;
    if (zMapper != null)
      zMapper = null;

    root = null;

    if (redrawListeners != null)
    {
      redrawListeners.removeAllElements();
      redrawListeners = null;
    }

    if (rangeChangeListeners != null)
    {
      // Each listener returned by getListeners is removed before the list itself is dropped.
      RangeChangeListener[] rcl = rangeChangeListeners.getListeners();

      for (int i = 0; i < rcl.length; i++)
      {
        rangeChangeListeners.remove(rcl[i]);
      }

      rangeChangeListeners = null;
    }
    xRange = null;
    yRange = null;
    zRange = null;
    pending = null;
    userSetProperties = null;
  }

  /**
   * Adds a redraw listener to the list
   * @param listener 
   */
  public boolean addRedrawListener(RedrawListener listener)
  {
    // A null listener is rejected, but duplicates are not checked, so a listener added twice is
    // notified twice per event.
    if (listener == null)
      return false;

    redrawListeners.add(listener);
    return true;
  }

  /**
   * Removes a redraw listener from the list
   * @param listener 
   */
  public boolean removeRedrawListener(RedrawListener listener)
  {
    if (listener == null)
      return false;

    // Vector.remove drops only the first occurrence of a listener added more than once.
    redrawListeners.remove(listener);
    return true;
  }

  public void removeAllRedrawListeners()
  {
    redrawListeners.removeAllElements();
  }

  /**
   * Fires a notification to listeners that something has changed in the
   * object that requires a redraw.
   * 
   * @param type 1 for a redraw, 2 for a new bounding box and
   *            3 for new outer margins
   */
  protected void fireRedrawEvent(int type)
  {
    // A type other than 1, 2 or 3 still builds the event but notifies no listener.
    RedrawEvent re = new RedrawEvent(this);
    re.type = type;

    // size() is re-read on every pass, so a listener added during dispatch is also called in the
    // same pass.
    for (int i = 0; i < redrawListeners.size(); i++)
    {
      RedrawListener rl = (RedrawListener) redrawListeners.elementAt(i);
      switch (type)
      {
        case RedrawEvent.REDRAW_EVENT:
          rl.redraw(re);
          break;
        case RedrawEvent.UPDATE_BOUNDING_BOX_EVENT:
          rl.boundingBoxChanged(re);
          break;
        case RedrawEvent.UPDATE_OUTER_MARGIN_EVENT:
          rl.outerMarginChanged(re);
          break;
        default:
          break;
      }
    }
  }

  /**
   * This method should implement decoding the specific style elements values of the supplied style
   * and apply them to the object in any way necessary.
   * 
   * @param style specifies the style to be applied to the object.
   */
  public abstract boolean applyStyle(Style style);

  /**
   * Get a NumericMapper for the specified dimension. Dimension value, "1", "2", and "3",
   * corresponds to x, y, and z data.
   * 
   * @param dimension is the dimension for which to get the pipe.
   */
  public NumericMapper getMapper(byte dimension)
  {
    // Dimension 1, 2 and 3 select x, y and z; any other byte yields null.
    switch (dimension)
    {
      case 1:
        return xMapper;
      case 2:
        return yMapper;
      case 3:
        return zMapper;
    }
    return null;
  }

  /**
   * get the numeric map for the specified dimension.
   * 
   * @param dimension the dimension for the maap.
   * @return NumericMap the map for the dimension, may be null
   */
  public NumericMap getMap(byte dimension)
  {
    switch (dimension)
    {
      case 1:
        if (xMapper != null)
          return xMapper.getNumericMap();
        break;
      case 2:
        if (yMapper != null)
          return yMapper.getNumericMap();
        break;
      case 3:
        if (zMapper != null)
          return zMapper.getNumericMap();
        break;
    }
    return null;
  }

  /**
   * share the maps in this object with those in the input object.
   * 
   * @param obj the input object with which the current object's maps are to be shared.
   * @return true if the maps are successfully shared, false otherwise.
   */
  public boolean shareMaps(SILK3DObject obj)
  {
    // All three dimensions are attempted even if an earlier one fails; the result is true only
    // when all three succeed.
    boolean xShared = shareMap(obj, (byte) 1);
    boolean yShared = shareMap(obj, (byte) 2);
    boolean zShared = shareMap(obj, (byte) 3);

    return xShared && yShared && zShared;
  }

  /**
   * share the specified map in this object with the same map in the input object.
   * 
   * @param obj the input object with which the current object's maps are to be shared.
   * @return true if the map is successfully shared, false otherwise.
   */
  public boolean shareMap(SILK3DObject obj, byte dimension)
  {
    NumericMapper myMapper = getMapper(dimension);
    // obj must be non-null.
    NumericMapper shareMapper = obj.getMapper(dimension);

    return shareMap(myMapper, shareMapper);
  }

  /**
   * convenience method for sharing maps.
   * 
   * @param mapper the mapper to share.
   * @param sharedMapper the mapper with which to share.
   * @return true if the map is successfully shared, otherwise false.
   */
  protected boolean shareMap(NumericMapper mapper, NumericMapper sharedMapper)
  {
    // The kind of this object's mapper selects the branch; the other mapper must be of the same
    // kind, otherwise nothing is shared and false is returned.
    if ((mapper == null) || (sharedMapper == null)) return false;

    if (mapper instanceof ContinuousRangeToNumericMapper)
    {
      if (sharedMapper instanceof ContinuousRangeToNumericMapper)
        ((ContinuousRangeToNumericMapper) mapper).shareMap((ContinuousRangeToNumericMapper) sharedMapper);
      else
        // maps are incompatible
        return false;

    }
    else if (mapper instanceof StringToNumericMapper)
    {
      if (sharedMapper instanceof StringToNumericMapper)
        ((StringToNumericMapper) mapper).shareMap((StringToNumericMapper) sharedMapper);
      else
        // maps are incompatible
        return false;

    }
    else if (mapper instanceof NumericToNumericMapper)
    {
      if (sharedMapper instanceof NumericToNumericMapper)
        ((NumericToNumericMapper) mapper).shareMap((NumericToNumericMapper) sharedMapper);
      else
        // maps are incompatible
        return false;
    }
    else
    {
      // not a valid map
      return false;
    }

    return true;
  }

  /**
   * remove the datarange objects if they exist.
   */
  public void resetDataRanges()
  {
    xRange = null;
    yRange = null;
    zRange = null;
  }

  /**
   * Retrieves the root of a network.
   * 
   * @return root node of network, null if not initialized.
   */
  public NetworkRoot getRoot()
  {
    return root;
  }

  /**
   * returns true if the network has been built, otherwise returns false.
   */
  public boolean isNetworkBuilt()
  {
    return networkBuilt;
  }

  /** draw the network. */
  public abstract void draw();

  /**
   * Sets the object to be drawn as a wireframe or not.
   * 
   * @param b true to set wireframe, false to set normal mode.
   */
  public boolean setWireframe(boolean b)
  {
    // Objects without wireframe support report failure; repeating the current value reports
    // success without marking it user-set or requesting a rebuild.
    if (!isWireframeSupported()) return false;

    if (b == this.drawWireframe) return true;

    drawWireframe = b;

    userSetProperties.set(SILK3DObjectPropertyInterface.WIREFRAME);

    // The rebuild flag is set before the redraw so the next build picks up the new mode.
    rebuildRequired = true;
    fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
    return true;
  }

  /**
   * Returns true if the gl object is currently being drawn as a wireframe, false if it is drawn
   * normally.
   */
  public boolean isWireframe()
  {
    return drawWireframe;
  }

  /**
   * Sets the wireframe rotation property. If this value is true, then the only the wireframe box of
   * the object will be rotated.
   * 
   * @param b true to set on, false to set off.
   */
  public boolean setWireframeRotate(boolean b)
  {
    if (!isWireframeSupported()) return false;

    if (wireframeRotate == b) return true;

    wireframeRotate = b;

    // Unlike setWireframe, this neither flags a rebuild nor fires a redraw.
    userSetProperties.set(SILK3DObjectPropertyInterface.WIREFRAME_ROTATE);

    return true;
  }

  /** Gets the wireframe rotation property. */
  public boolean getWireframeRotate()
  {
    return wireframeRotate;
  }

  /**
   * Sets the opacity value for the object. This should accept double values from 0.0 to 1.0.
   * 
   * @param opacityValue an opacity factor in the range [0:1].
   */
  public void setOpacity(double opacityValue)
  {
    // An exact repeat returns early and is not marked user-set; a NaN value never matches, so it
    // always proceeds.
    if (opacity == opacityValue) return;

    // Values at or above 1.0 are clamped to 1.0, e.g. 1.5 stores 1.0, with blending off and depth
    // testing back on.
    if (opacityValue >= 1.0)
    {
      opacity = 1.0;
      this.enableBlend = false;
      this.enableDepthTest = true;
    }
    else
    {
      // Any value below 1.0 enables blending and disables depth testing; negatives are clamped,
      // e.g. -0.2 stores 0.0, while 0.4 is stored as is.
      this.enableBlend = true;
      this.enableDepthTest = false;

      if (opacityValue < 0.0)
        opacity = 0.0;
      else
        opacity = opacityValue;
    }

    userSetProperties.set(SILK3DObjectPropertyInterface.OPACITY);
    rebuildRequired = true;
    this.fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
  }

  /** Get the DataRange for the specified dimension. */
  public DataRange getDataRange(byte dimension)
  {
    switch (dimension)
    {
      case 1:
        return xRange;
      case 2:
        return yRange;
      case 3:
        return zRange;
    }
    return null;
  }

  /**
   * Removes the specified listener from the current list of range change listeners.
   */
  public void removeRangeChangeListener(RangeChangeListener l)
  {
    // Ignored once dispose has dropped the list.
    if (rangeChangeListeners != null) rangeChangeListeners.remove(l);
  }

  /** Adds the specified listener from the current list of range change listeners. */
  public void addRangeChangeListener(RangeChangeListener l)
  {
    if (rangeChangeListeners != null) rangeChangeListeners.add(l);
  }

  /**
   * Tells all of the current listeners that a RangeChangedEvent has occurred.
   */
  protected void fireRangeChangeEvent(RangeChangedEvent evt)
  {
    if (rangeChangeListeners == null) return;

    rangeChangeListeners.rangeChanged(evt);
  }

  // methods defined from the UpdateInterface

  /**
   * SINGLE_INTERACT this method must be called by the user of the SILK3DObject class if the object
   * requires any initialization before drawing.
   */
  public boolean create(Object data)
  {
    // The base object needs no initialization and reports false.
    return false;
  }

  /** return true if a rebuild is required. */
  public boolean isRebuildRequired()
  {
    return rebuildRequired;
  }

  /**
   * SINGLE_INTERACT update the network, perform any setup necessary to draw the current
   * plot state. This interface only allows base updates to be done. Subclasses of this object
   * should directly call this method to get the base updates and then call their own subclass. This
   * method can be overwritten if asubclass wants to completley control the build and draw parts of
   * drawing.
   */
  public boolean build(Object data)
  {
    return true;
  }

  /**
   * SINGLE_INTERACT combines the build and draw methods into a single call for objects that want to
   * use a single build and draw to incorporate draw context changes.
   * 
   * @param buildData a Boolean specifying whether to rebuild the network.
   * @param drawContext draw context attributes
   * @param drawData optional data to assist with the draw.
   */
  public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData)
  {
    // build runs whether or not a rebuild is flagged, and the redraw event fires whatever build
    // returns; drawContext and drawData are not used at this level.
    boolean success = build(buildData);
    this.fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
    return success;
  }

  /**
   * Utility method for subclasses to ensure their build behavior is invoked appropriatly when
   * buildAndDraw is called.
   * 
   * @param data see buildAndDraw for description.
   * @return true if build should be called.
   */
  protected boolean isRebuildRequired(Object data)
  {
    // A rebuild is needed when flagged, or when data is Boolean TRUE; null, FALSE or any other
    // type gives false when not flagged.
    if (rebuildRequired) return true;

    if ((data != null) && (data instanceof Boolean) && (((Boolean) data).booleanValue())) return true;

    return false;
  }

  // methods defined from the PropertyInterface

  /**
   * applies any pending property changes.
   */
  public boolean applyPropertyChanges()
  {
    // A null source selects the changes that applyPropertyChanges(Object) looks up with null.
    boolean changesMade = this.applyPropertyChanges(null);
    return changesMade;
  }

  /**
   * Applies the changes specified in the property event.
   */
  protected void applyChange(int key, Object value)
  {
    // Unknown keys and values of the wrong type are skipped without error.
    switch (key)
    {
      case SILK3DObjectPropertyInterface.WIREFRAME:
        if (value instanceof Boolean)
        {
          this.setWireframe(((Boolean) value).booleanValue());
        }
        break;
      case SILK3DObjectPropertyInterface.WIREFRAME_ROTATE:
        if (value instanceof Boolean)
        {
          this.setWireframeRotate(((Boolean) value).booleanValue());
        }
        break;
      case SILK3DObjectPropertyInterface.OPACITY:
        if (value instanceof Number)
        {
          this.setOpacity(((Number) value).doubleValue());
        }
        break;
    }
  }

  /**
   * applies any pending property changes from the specified source.
   * 
   * @param actionSource
   */
  public boolean applyPropertyChanges(Object actionSource)
  {
    // apply all pending property changes.
    Vector changes = pending.getChangesBySource(actionSource);
    int key;
    Object value;
    PropertyEvent event;

    // With nothing pending for this source, returns false and fires no event.
    if (changes.size() == 0) return false;

    for (int i = 0; i < changes.size(); i++)
    {
      event = (PropertyEvent) changes.elementAt(i);
      key = event.id;
      value = event.value;

      // Changes are applied in stored order; each setter may fire its own redraw in addition to
      // the one below.
      this.applyChange(key, value);
    }

    if (changes.size() > 0)
    {
      this.fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
    }

    // Changes stay pending while they are applied and only this source's changes are removed
    // afterwards.
    pending.removeChangesBySource(actionSource);

    return true;
  }

  /** Cancels any pending property changes. */
  public void cancelPropertyChanges()
  {
    this.cancelPropertyChanges(null);
  }

  /**
   * Cancels pending property changes from the specified source.
   * 
   * @param actionSource indicates who initiated the property changes to be cancelled.
   */
  public void cancelPropertyChanges(Object actionSource)
  {
    pending.removeChangesBySource(actionSource);
  }

  public int getNumberPendingProperties()
  {
    return pending.getNumberPending(null);
  }

  /** Returns any changes pending against this object. */
  public int[] getPendingChanges()
  {
    return this.getPendingChanges(null);
  }

  /**
   * Returns any changes pending against this object that the source initiated.
   * 
   * @param actionSource indicates who initiated the property changes to be checked.
   */
  public int[] getPendingChanges(Object actionSource)
  {
    return pending.getPending(actionSource);
  }

  /**
   * Returns true if the property is pending.
   */
  public boolean isPropertyPending(int id)
  {
    return pending.isPending(id);
  }

  /**
   * Is the specified property id a supported property.
   * 
   * @param id the specified property id.
   * @return true if the property is supported false otherwise.
   */
  public boolean isPropertySupported(int id)
  {
    // Ids are looked up as Integer keys; an absent or empty map supports nothing.
    if ((supportedProperties == null) || (supportedProperties.size() == 0))
      return false;
    else
      return supportedProperties.containsKey(new Integer(id));
  }

  /**
   * Sets a property value
   */
  public boolean setPropertyValue(int id, Object value)
  {
    // property 23 is never stored.
    if (!isPropertySupported(id) || id == GraphPropertyInterface.GRAPH_CURRENT_LEGEND) return false;

    // The value is only queued; nothing takes effect until applyPropertyChanges runs.
    return pending.store(id, value);
  }

  /**
   * indicates if the user set the value of the passed id
   * 
   * @param id the property id
   * @return true if the user set its value, false otherwise
   */
  public boolean hasUserSetValue(int id)
  {
    // Reports true when the mask is null, as it is after dispose.
    boolean rc = true;

    if (userSetProperties != null) rc = userSetProperties.get(id);

    return rc;
  }

  /**
   * Gets a property value.
   */
  public Object getPropertyValue(int id)
  {
    // check to see if property is pending
    if (pending != null && pending.isPending(id)) return pending.getValueById(id);

    // A pending value takes precedence, so this may return a value not yet applied; ids without a
    // case below return null.
    Object rc = null;

    switch (id)
    {
      case SILK3DObjectPropertyInterface.WIREFRAME:
        rc = new Boolean(this.drawWireframe);
        break;
      case SILK3DObjectPropertyInterface.WIREFRAME_ROTATE:
        rc = new Boolean(this.wireframeRotate);
        break;
      case SILK3DObjectPropertyInterface.OPACITY:
        rc = new Double(this.opacity);
        break;
    }

    return rc;
  }

  ///////////////////////////// internal methods ///////////////////////////

  /**
   * Adds the properties within the supplied int array to the list of supported properties.
   * 
   * @param properties specifies a supplied list of supported properties.
   */
  protected void setSupportedProperties(int[] properties)
  {
    // A null array is ignored; calls add to the existing ids, and a repeated id maps to the same
    // key, so duplicates are harmless.
    if (properties == null) return;

    // if there is no hashmap for holding property id's create one.
    if (supportedProperties == null)
    {
      supportedProperties = new HashMap();
    }

    // loop through each element of the array and add it as the key
    // and value to the hash map.
    for (int i = 0; i < properties.length; i++)
    {
      Integer property = new Integer(properties[i]);
      supportedProperties.put(property, property);
    }
  }

  /**
   * Once removed, an id is rejected by setPropertyValue; ids not present are ignored.
   */
  protected void removePropertySupport(int[] properties)
  {
    if ((properties == null) || (supportedProperties == null)) return;

    for (int i = 0; i < properties.length; i++)
    {
      Integer property = new Integer(properties[i]);
      supportedProperties.remove(property);
    }
  }
}
