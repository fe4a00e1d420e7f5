/*
 * Moves the settings of a MapComponent between a Statgraph XML element and the component. The
 * constructor binds a SILKElementInfoReader, built from a config resource, to the component.
 * loadFromStatgraph looks the data-source attribute values up in the context table, lets
 * ParserUtils apply the reader's attributes, then turns categorization names into Categorization
 * codes for the map and for the markers. getStatgraphXML goes the other way through
 * ParserUtils.toXML with the same reader and adds both categorization names. The ODS methods do
 * nothing.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.MapComponent;
import com.ralnoro.graphics.silk.map.Categorization;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class ClassicMapParser extends ChartParser {

	private MapComponent map=null;
	private SILKElementInfoReader mapInfo=null;

	public ClassicMapParser() {
		this(new MapComponent());
	}

	public ClassicMapParser(MapComponent instance) {
		map = instance;
		String configFile="com/ralnoro/graphics/silk/xml/parsers/config/map_classic.config";
		// The reader is tied to map here and again in setObject, so both parsing and serializing
		// act on the component currently held.
		mapInfo = new SILKElementInfoReader(configFile);
		mapInfo.setInstance(map);
	}

    protected void loadFromStatgraph(Hashtable context, Element element) {
    	String mapData = element.getAttribute("mapData");
    	if(mapData!=null){
	        map.setSpatialDataSource(context.get(mapData));
    	}
		String responseData = element.getAttribute("responseData");
		if(responseData!=null && responseData.length()!=0){
			map.setResponseDataSource(context.get(responseData));
		}
        String markerData = element.getAttribute("markerData");
		if(markerData!=null && markerData.length()!=0){
			map.setMarkerDataSource(context.get(markerData));
		}

		ParserUtils.parseElement(context, element, mapInfo);

		String cat;
		// The lowercase name wins; MapCategorization, the name getStatgraphXML writes, is read
		// only when it is absent or empty. A name not listed below leaves the current
		// categorization unchanged. The codes do not follow list order, e.g. Quantile gives 2 and
		// EqualWidth 3.
		cat = element.getAttribute("categorization");
		if (cat == null || cat.length() == 0) {
			cat = element.getAttribute("MapCategorization");
		}
		if (cat != null) {
			if (cat.equalsIgnoreCase("Continuous")) {
				map.setMapColorCategorization(new Categorization(0));
			} else if (cat.equalsIgnoreCase("Discrete")) {
				map.setMapColorCategorization(new Categorization(1));
			} else if (cat.equalsIgnoreCase("EqualWidth")) {
				map.setMapColorCategorization(new Categorization(3));
			} else if (cat.equalsIgnoreCase("Quantile")) {
				map.setMapColorCategorization(new Categorization(2));
			} else if (cat.equalsIgnoreCase("CustomContinuous")) {
				map.setMapColorCategorization(new Categorization(5));
			} else if (cat.equalsIgnoreCase("CustomDiscrete")) {
				map.setMapColorCategorization(new Categorization(4));
			}
		}
		String snum;
		snum = element.getAttribute("catSize");
		// Must come after the categorization step: it changes whatever map categorization is
		// current, possibly the one just set, and stores it back. A non-integer value makes
		// Integer.valueOf throw NumberFormatException. The marker categorization is not affected.
		if (snum != null && snum.length() > 0) {
			int num = Integer.valueOf(snum);
			Categorization cate = map.getMapCategorization();
			cate.setCategorySize(num);
			map.setMapColorCategorization(cate);
		}
		cat = element.getAttribute("markerCategorization");
		if (cat == null || cat.length() == 0) {
			cat = element.getAttribute("MarkerCategorization");
		}
		if (cat != null) {
			if (cat.equalsIgnoreCase("Continuous")) {
				map.setMarkerColorCategorization(new Categorization(0));
			} else if (cat.equalsIgnoreCase("Discrete")) {
				map.setMarkerColorCategorization(new Categorization(1));
			} else if (cat.equalsIgnoreCase("EqualWidth")) {
				map.setMarkerColorCategorization(new Categorization(3));
			} else if (cat.equalsIgnoreCase("Quantile")) {
				map.setMarkerColorCategorization(new Categorization(2));
			} else if (cat.equalsIgnoreCase("CustomContinuous")) {
				map.setMarkerColorCategorization(new Categorization(5));
			} else if (cat.equalsIgnoreCase("CustomDiscrete")) {
				map.setMarkerColorCategorization(new Categorization(4));
			}
		}

	}



	protected void loadFromODS(Hashtable context,Element element) {

    }

    protected Element getODSXML(Hashtable context, Object object) {

        return null;
    }


	protected Element getStatgraphXML(Hashtable context, Object object) {
		// The reader's attributes come first. The two categorization names are then added under
		// the capitalized names that loadFromStatgraph accepts as a fallback.
		Element e = ParserUtils.toXML("MapChartParm",context,object,mapInfo);

		String s1 = "MarkerCategorization";
		String s2 = map.getMarkerCategorization().getCategorizationName();
		e.setAttribute(s1, s2);

		s1 = "MapCategorization";
		s2 = map.getMapCategorization().getCategorizationName();
		e.setAttribute(s1, s2);

		return e;
	}

	public Object getObject(){
		return map;
	}

	public boolean setObject(Object instance){
		// Anything that is not a MapComponent is refused with false, and the current map and
		// reader binding stay as they were.
		if(instance!=null && instance instanceof MapComponent){
			map = (MapComponent)instance;
			if(mapInfo!=null){
				mapInfo.setInstance(map);
			}
			return true;
		}
		return false;
	}
}
