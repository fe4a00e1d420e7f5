/*
 * Contract for HTTP request parameters: a GET string, extra named values and a bounding box.
 */
package com.ralnoro.graphics.maplayers.layer.params;

public interface IHttpParams {
	public String toGETString();

	public void setAdditionalParam(String name, String value); 
	
	public String getBbox();
	public void setBbox(String bbox);
}
