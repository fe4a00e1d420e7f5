/*
 * A checked exception with only a message; FolderTemplate wraps XML parse errors and nameless
 * templates in it.
 */
package com.ralnoro.analytics.modelmanager.core.template;

/**
 * A set of templates could not be built (for example two share a name).
 */
public class TemplateFactoryException extends Exception {

	private static final long serialVersionUID = 310L;

	public TemplateFactoryException(String message) {
		super(message);
	}
}
