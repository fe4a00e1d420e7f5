/*
 * Maps category strings to numeric shape ids taken from a caller-supplied table of String keys and
 * Number values. The constructor stores the range and table, then builds the map at once, so the
 * table must be non-null whenever the input is a DiscreteRange.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

import java.util.HashMap;
import java.util.Iterator;

public class ShapeEncoder extends Encoder {

	public HashMap shapeList;
	public int[] shapeArray;

	public ShapeEncoder(DiscreteRange input, HashMap shapeList) {
		this.input = input;
		this.shapeList = shapeList;
		this.updateValueMap();
	}

	public DataRange getInput() {
		return input;
	}

	protected void updateValueMap() {
		// Clearing first means any input that is not a DiscreteRange leaves no map, rather than a
		// stale one.
		outputMap = null;
		if (input instanceof DiscreteRange) {
			Iterator eKeys = shapeList.keySet().iterator();
			StringToNumberMap map = new StringToNumberMap();
			String[] vec = new String[shapeList.keySet().size()];
			int cnt = 0;
			while (eKeys.hasNext()) {
				Object keyObject = eKeys.next();
				Number shapeId = (Number) shapeList.get(keyObject);
				// An entry whose value is null gets no mapping and no slot in the string list.
				if ((null != shapeId)) {
					map.add((String) keyObject, shapeId.doubleValue());
					vec[cnt++] = (String) keyObject;
				}
			}

			StringVectorVariable sv = new StringVectorVariable();
			sv.setBlankMissing(false);
			sv.connectFrom(vec);
			map.addStringPipe(sv.value);

			outputMap = map;
		}
	}
}
