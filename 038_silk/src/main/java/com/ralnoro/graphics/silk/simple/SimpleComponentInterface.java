package com.ralnoro.graphics.silk.simple;

/** SimpleComponentInterface interface.
 */
public interface SimpleComponentInterface
{
/** Sets the component model.
 *  @param model the new component model.
 *  @exception IllegalArgumentException thrown if the model argument is invalid.
 *
 */
public void setModel(Object model) throws IllegalArgumentException;
/** Gets the component model.
 *  @return an object.
 */
public Object getModel();
/** Sets a delegate for the property bag
 *  @param propertyBag A SimplePropertyBagInterface property bag.
 */
public void setPropertyDelegate(SimplePropertyBagInterface propertyBag);
/** Gets the property bag delegate for this component.
 *  @return SimplePropertyBagInterface an object.
 */
public SimplePropertyBagInterface getPropertyDelegate();
/** Sets a ancestor for the property bag
 *  @param propertyBag A SimplePropertyBagInterface property bag.
 */
public void setPropertyAncestor(SimplePropertyBagInterface propertyBag);
/** Gets the property bag ancestor for this component.
 *  @return SimplePropertyBagInterface an object.
 */
public SimplePropertyBagInterface getPropertyAncestor();
}
