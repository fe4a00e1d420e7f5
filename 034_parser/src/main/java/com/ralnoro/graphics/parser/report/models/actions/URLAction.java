package com.ralnoro.graphics.parser.report.models.actions;

import java.util.List;

//---------------------------------------------------------------------
/**
 * Action to define URL
 * 
 */
public class URLAction extends AbstractAction
{

	public URLAction()
	{
	}

	/**
	 * Creates a new instance
	 * 
	 * @param urlValue
	 */
	public URLAction(URLValue urlValue)
	{
		// Uses setURL so the URL value's parent becomes this action.
		setURL(urlValue);
	}

	/**
	 * Sets a reference to the URL element given by a URL object
	 * 
	 * @param url
	 *            The URL object to add.
	 */
	public void setURL(URLValue url)
	{
		// Detaches the held URL before replacing it. If another URLAction now owns it, that
		// action's URL is cleared as well. Null just clears.
		if (_url != null)
		{
			if (_url.getParent() != this && _url.getParent() != null)
			{
				URLAction urlAction = (URLAction) _url.getParent();
				_url.setParent(null);
				urlAction.setURL(null);
			}

			_url.setParent(null);
		}

		_url = url;

		if (_url != null)
		{
			_url.setParent(this);
		}
	}

	/**
	 * Returns the URL element.
	 * 
	 * @return The URL element.
	 */
	public URLValue getURL()
	{
		return _url;
	}

	/**
	 * Sets a reference to the context element given by a ContextValue object
	 * 
	 * @param context
	 *            The context object to add.
	 */
	public void setContext(ContextValue context)
	{
		// Same ownership rule as setURL, applied to the context.
		if (_context != null)
		{
			if (_context.getParent() != this && _context.getParent() != null)
			{
				URLAction urlAction = (URLAction) _context.getParent();
				_context.setParent(null);
				urlAction.setContext(null);
			}

			_context.setParent(null);
		}

		_context = context;

		if (_context != null)
		{
			_context.setParent(this);
		}
	}

	/**
	 * Returns the context element.
	 * 
	 * @return The context element.
	 */
	public ContextValue getContext()
	{
		return _context;
	}

	/**
	 * Returns the list of elements contained by this object. These children can
	 * be either visual elements or non-visual elements.
	 * 
	 * @return The list of elements contained by this object. These children can
	 *         be either visual elements or non-visual elements.
	 */
	public List getChildren()
	{
		// Context is listed before the URL.
		List children = super.getChildren();
		appendToList(children, _context);
		appendToList(children, _url);
		return (children);
	}

	private URLValue _url;
	private ContextValue _context;
}
