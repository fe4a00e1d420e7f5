/*
 * Lets the category panel read and store, by role name, the variable, the categorization and the
 * color-by-list flag it edits.
 */
package com.ralnoro.graphics.map;

public interface ISASCategorySelector {
	public StaticMapVariable getCategoryVariable(String role);
	public void setCategorization(String role, Categorization categorization);
	public Categorization getCategorization(String role);
	public void setColorByList(String role, boolean colorByList);
	public boolean isColorByList(String role);
}
