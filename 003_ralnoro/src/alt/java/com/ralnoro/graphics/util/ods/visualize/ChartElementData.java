package com.ralnoro.graphics.util.ods.visualize;

/**
 *  Class that collected together the possible GTL variables.
 */
public class ChartElementData {
	/**
	 * Every field starts null, which stands for not set. Nothing here checks that a name and its
	 * value are set together.
	 */
	protected String groupVarName = null; 
	protected String subgroupVarName = null; 
	protected String categoryVarName = null; 
	protected String responseVarName = null; 
	protected String colorResponseVarName = null; 
	protected String groupValue = null; 
	protected String subgroupValue = null; 
	protected String categoryValue = null; 
	/**
	 * The response values are boxed Double, so null can mean no value, distinct from zero.
	 */
	protected Double responseValue = null; 
	protected Double colorResponseValue = null; 
	
	/**
	 * @return Returns the categoryValue.
	 */
	public String getCategoryValue() {
		return categoryValue;
	}
	
	/**
	 * @return Returns the categoryVarName.
	 */
	public String getCategoryVarName() {
		return categoryVarName;
	}
	/**
	 * @return Returns the colorResponseValue.
	 */
	public Object getColorResponseValue() {
		// Declared to return Object although the field is a Double. Callers must cast, and the
		// result may be null.
		return colorResponseValue;
	}
	/**
	 * @return Returns the colorResponseVarName.
	 */
	public String getColorResponseVarName() {
		return colorResponseVarName;
	}
	/**
	 * @return Returns the groupValue.
	 */
	public String getGroupValue() {
		return groupValue;
	}
	/**
	 * @return Returns the groupVarName.
	 */
	public String getGroupVarName() {
		return groupVarName;
	}
	/**
	 * @return Returns the responseValue.
	 */
	public Object getResponseValue() {
		// Declared to return Object although the field is a Double. Callers must cast, and the
		// result may be null.
		return responseValue;
	}
	/**
	 * @return Returns the responseVarName.
	 */
	public String getResponseVarName() {
		return responseVarName;
	}
	/**
	 * @return Returns the subgroupValue.
	 */
	public String getSubgroupValue() {
		return subgroupValue;
	}
	/**
	 * @return Returns the subgroupVarName.
	 */
	public String getSubgroupVarName() {
		return subgroupVarName;
	}
	/**
	 * @param categoryValue The categoryValue to set.
	 */
	public void setCategoryValue(String categoryValue) {
		this.categoryValue = categoryValue;
	}
	/**
	 * @param categoryVarName The categoryVarName to set.
	 */
	public void setCategoryVarName(String categoryVarName) {
		this.categoryVarName = categoryVarName;
	}
	/**
	 * Accepts null, which returns the value to unset.
	 */
	public void setColorResponseValue(Double colorResponseValue) {
		this.colorResponseValue = colorResponseValue;
	}
	public void setColorResponseVarName(String colorResponseVarName) {
		this.colorResponseVarName = colorResponseVarName;
	}
	/**
	 * @param groupValue The groupValue to set.
	 */
	public void setGroupValue(String groupValue) {
		this.groupValue = groupValue;
	}
	/**
	 * @param groupVarName The groupVarName to set.
	 */
	public void setGroupVarName(String groupVarName) {
		this.groupVarName = groupVarName;
	}
	/**
	 * @param responseValue The responseValue to set.
	 */
	public void setResponseValue(Double responseValue) {
		this.responseValue = responseValue;
	}
	/**
	 * @param responseVarName The responseVarName to set.
	 */
	public void setResponseVarName(String responseVarName) {
		this.responseVarName = responseVarName;
	}
	/**
	 * @param subgroupValue The subgroupValue to set.
	 */
	public void setSubgroupValue(String subgroupValue) {
		this.subgroupValue = subgroupValue;
	}
	/**
	 * @param subgroupVarName The subgroupVarName to set.
	 */
	public void setSubgroupVarName(String subgroupVarName) {
		this.subgroupVarName = subgroupVarName;
	}
	
}
