package com.ralnoro.util.transforms;

import java.beans.FeatureDescriptor;

/**
 * A transform which translates a 
 * <code>java.beans.FeatureDescriptor</code>
 * value to the <code>String</code> bean name returned by
 * <code>java.beans.FeatureDescriptor.getName()</code>.
 *
 * @see java.beans.FeatureDescriptor
 * @see com.ralnoro.util.transforms.TransformInterface
 */
public class FeatureDescriptorToNameTransform implements TransformInterface{

  /** Global access to a default instance of this class. */
  public static final FeatureDescriptorToNameTransform defaultInstance
    = new FeatureDescriptorToNameTransform();

  /**
   * Transforms a  <code>java.beans.FeatureDescriptor</code>
   * value to the <code>String</code> bean name returned by
   * <code>java.beans.FeatureDescriptor.getName()</code>.
   * <p>Example usage:
   * <pre>
   *  JComboBox comboBox = new JComboBox(Util.sort(aBeanContext.listNamedChildren()));
   *  ListCellRenderer renderer = new DefaultListCellRenderer();
   *  renderer = new TransformedListCellRenderer(renderer,
   *                                             FeatureDescriptorToNameTransform.defaultInstance);
   *	comboBox.setRenderer(renderer);
   * </pre>
   * @param value A <code>java.beans.FeatureDescriptor</code>.
   * @return The <code>String</code> returned by
   * <code>aFeatureDescriptor.getName()</code>.
   */
  public Object transform(final Object value){
	// The input must be a FeatureDescriptor. Any other type throws ClassCastException and null
	// throws NullPointerException, and neither is wrapped in TransformException. Example: a
	// PropertyDescriptor for the property "width" yields "width".
	return ((FeatureDescriptor)value).getName();
  }

}
