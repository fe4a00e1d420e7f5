package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphStyle;

/**
 * Utility class for getting the graph style name which is localized. Also
 * provides a way to create a graph style from a given name, and apply a graph
 * style to a given instance of graph
 */
public class GraphStyleInfo {

	/**
	 * Filled once at class initialization, in the order GraphStyle.STYLE.getConstants() returns,
	 * so index i holds the name of the i-th constant.
	 */
	public static final String[] GRAPH_STYLE_NAMES;

	static {

		int[] stlyeArray = GraphStyle.STYLE.getConstants();
		GRAPH_STYLE_NAMES = new String[stlyeArray.length];
		for (int i = 0; i < stlyeArray.length; i++) {
			GRAPH_STYLE_NAMES[i] = GraphStyle.STYLE
					.toLocalizedName(stlyeArray[i]);
		}
	}

	// private constructor
	private GraphStyleInfo() {
	}

	public static String getGraphStyleName(int style) {

		// Returns null instead of throwing for a value STYLE does not accept.
		if (GraphStyle.STYLE.isValid(style)) {
			return GraphStyle.STYLE.toLocalizedName(style);
		} else {
			return null;
		}
	}

	public static GraphStyle newGraphStyle(String name)
			throws IllegalArgumentException {
		int style = GraphStyle.STYLE.valueOfLocalizedName(name);
		// -1 means the name matched no style; the exception carries no message.
		if (style == -1) {
			throw new IllegalArgumentException();
		} else {
			return new GraphStyle(style);
		}
	}
	
	public static void applyGraphStyle(Graph graph, String name)
			throws IllegalArgumentException {
		// The graph is checked before the name is looked up.
		if(graph == null){
			throw new IllegalArgumentException();
		}
		graph.applyGraphStyle(newGraphStyle(name));
	}
	
}
