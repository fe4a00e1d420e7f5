/*
 * Map geometry provider that only holds a DataModel, stored and returned as given and null until
 * setDataModel is called.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;

public class EmbeddedGeometryProvider extends MapGeometryProvider {
	protected DataModel dataModel;

	public DataModel getDataModel() {
		return dataModel;
	}

	public void setDataModel(DataModel dataModel) {
		this.dataModel = dataModel;
	}
}
