package com.ralnoro.graphics.parser.report.models;

/**
 * ContainerUpdater calls updateForEdits on the old element after a newly generated visual has
 * replaced it.
 */
public interface IEditReportElement {
	/**
	 * Update the edits from the new element to this report element. For instance, actions that need to be 
	 * transfered from guide text to a graph.
	 * @param newElement replacement element
	 * @param referencedElement the element referenced by new element. ie if this is a template reference, the element
	 * that it refers to which has the properties to reflect the current template element
	 */
	public void updateForEdits(VisualElement newElement, VisualElement referencedElement);
}
