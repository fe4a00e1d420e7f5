package com.ralnoro.graphics.silk.simple;

/** SimpleComponentStyleInterface interface.
 *  Styles provide general support for interface customization.
 *  @see SimpleUtil
 */
public interface SimpleComponentStyleInterface
{
	/**
	 * Built by a method call, so the key is not a compile-time constant and is not inlined.
	 * Lookups match it by string equality.
	 */
	static final Object ATTACHMENT = begin$ATTACHMENT();

	static Object begin$ATTACHMENT() {return "attachment";}

/** Gets a component attachment.
 *  @return Object an attachment.
 */
	public Object getAttachment();
/** Sets a component attachment.
 *  Downstream components must use this method to propagate themselves.
 *  @param attachment an attachment for the component.
 */
	public void setAttachment(Object attachment);
/** Gets the property value for a specified id.
 */
	public Object getProperty(Object id);
/** Sets the value for the property with the specified id.
 *  The property value will override the default and can be reset.
 */
	public void setProperty(Object id, Object value);
}
