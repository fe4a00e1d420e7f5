/*
 * Converts between a chart component and its XML element in both directions. getFromXML picks a
 * name from the name attribute or a generated unique name, and registers the target in the shared
 * context table. It then applies, in order: properties, data source, style, annotation, action
 * mode, where clause, titles, footnote, background, chart tips and metadata. Each step is guarded
 * by the interfaces the target implements. getFromXML works on the object from getObject, which
 * returns null here, so subclasses override it. putToXML works on the instance it is given: it
 * writes the same features back and exports a user style scheme only when the output document
 * lacks one of that name.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.StyleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.StyleElementAttrs;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComponentParser implements ElementParserInterface {
    /**
     * Sentinel meaning no name has been chosen yet. Once replaced in getFromXML it is kept for
     * every later call on this parser, so a parser reused for a second element keeps the first
     * element's name.
     */
    protected String name="_NONE_";

    /**
     * Returns the target from getObject. The context is the table shared across the whole parse:
     * chart names map to their objects, so later elements can find them by name, for example
     * through a data attribute.
     */
    public Object getFromXML( Hashtable context, Element element, Object instance ) {

        String n = element.getAttribute("name");
        // Only the first call picks a name. An empty or missing name attribute falls back to a
        // unique chart name generated from the context.
        if (name.equals("_NONE_")) {
          if (n != null && n.length() != 0)
            name = n;    		
          else
            name = ParserUtils.getUniqueChartName(context);
        }

        if (context != null && getObject() != null ) {
            Object obj = getObject();
            // Outside an overlay (flag absent or FALSE), a BaseElement is wrapped in a
            // BaseElementComponent and the wrapper is what gets registered. Inside an overlay the
            // raw element is stored. Either way, Hashtable.put replaces any earlier entry with the
            // same name.
            if (obj instanceof BaseElement && 
                (context.get("OVERLAY_ACTIVE") == null || 
            		Boolean.FALSE.equals(context.get("OVERLAY_ACTIVE")))) {
                obj = new BaseElementComponent( (BaseElement)obj );
            }
            context.put(name, obj);
        }

        if ( getObject() instanceof PropertyInterface ) {
            PropertyInterface prop = (PropertyInterface)getObject();

            // The applet context, when the caller put one in the table, is forwarded as a graph
            // property.
            Object applet = context.get("APPLET_CONTEXT");
            if (applet != null)
                prop.setPropertyValue(GraphPropertyInterface.GRAPH_APPLET_CONTEXT, applet );

            // createLegends is only set when the attribute is present, so an absent attribute
            // leaves the component's own setting.
            if (element.hasAttribute("createLegends")) {
              String createTxt = element.getAttribute("createLegends");
              boolean create = ParserUtils.getBooleanValue(createTxt);
              prop.setPropertyValue(GraphPropertyInterface.GRAPH_CREATE_LEGENDS, (create)?Boolean.TRUE:Boolean.FALSE);
            }


            // opaque unless the global flag 4 is set; a chart that is neither a statgraph root
            // nor inside an overlay is always opaque by default
            boolean opaque = (! SILKGlobal.isFlagSet(4));
            if ((context.get("STATGRAPH_ROOT_CHART") == null) &&
                (context.get("OVERLAY_ACTIVE") == null ||
        		Boolean.FALSE.equals(context.get("OVERLAY_ACTIVE")))) {
                opaque = true;
            }

            // OVERRIDE the opaque state if its set
            if (element.hasAttribute("opaque")) {
                // Example: with global flag 4 set, an active overlay and no opaque attribute, the
                // result is false; opaque="true" then makes it true regardless of the context
                // checks.
                String val = element.getAttribute("opaque");
                opaque = ParserUtils.getBooleanValue(val);
            }

            prop.setPropertyValue(GraphPropertyInterface.GRAPH_OPAQUE, new Boolean( opaque ));
            
            Element dataLabelAttrs = ParserUtils.getChildWithTagName("DataLabelAttrs", element);
            if (dataLabelAttrs!=null) {
                // The data label overrides are filled in place on the attrs object the component
                // already holds. If that property is not a StyleElementAttrs, the DataLabelAttrs
                // child is ignored.
                Object obj = ((PropertyInterface) getObject()).getPropertyValue(StyleElementPropertyInterface.DATA_LABEL_ATTRS);
                if (obj instanceof StyleElementAttrs) {
                    TextParser.parseLabelAttrs(dataLabelAttrs, ((StyleElementAttrs) obj).getOverrides(true));   
                }
            }  
                 
            // apply the opaque flag and the other property changes before the background and
            // the remaining properties are read
            prop.applyPropertyChanges();
        }

        if (getObject() instanceof SourceInterface) {
            // A data source is only attached when the chart has none yet. The data attribute names
            // a context entry, so a name not yet registered gives whatever context.get returns,
            // which is null for a missing key.
            if (((SourceInterface)getObject()).getDataSource() == null ) {
              SourceInterface chart = (SourceInterface)getObject();
            
              String data = element.getAttribute("data");
              if ( data != null && data.length() > 0 && chart.getDataSource()==null) {
              	Object ds = context.get(data);
                chart.setDataSource( ds );
              }
            }
        }

        if ( getObject() instanceof ComponentInterface ) {
            ComponentInterface component = (ComponentInterface)getObject();

	        // give the component a name
            component.setId(this.name);

            // get any style that is given at the top level
            // this is needed below so we can apply a local style and it will properly get resolved
            // and properly saved.
            Object style = context.get("DEFAULT_STYLE");
            // Style precedence, lowest to highest: the context DEFAULT_STYLE, the style attribute,
            // then the colorScheme attribute. An unresolved result falls back to the collection's
            // current style.
            String localStyle = element.getAttribute("style");

            // SILKGlobal hold for global style collection
            StyleCollection sc = (StyleCollection)(SILKGlobal.getInstance().getPropertyValue( GraphPropertyInterface.GRAPH_STYLE_COLLECTION ));

            // grab the elements first and see if we have any styles to incorporate into the collection
            Element styleElement = ParserUtils.getChildWithTagName("style:Scheme", element);
           	// A scheme declared inside this element is added to the global collection before the
           	// lookups below, so a style or colorScheme attribute naming it will resolve.
           	Style style1 = Style.getStyle(styleElement);
           	if (style1 != null)
           		sc.addStyle(style1);
            if (localStyle != null && localStyle.length() > 0)
                style = sc.getStyle(localStyle);

            //read the annotation if present
            AnnotateInterface ai = component.getAnnotate();
            Element annotation = ParserUtils.getChildWithTagName("Annotation",element);
            if (ai != null && annotation != null) {
                ai.readFromXML(annotation);
            }

            //check action mode and get some valid setting
            if (element.hasAttribute("actionMode")) {                 
              String actionMode = element.getAttribute("actionMode");
              // Names are matched ignoring case and mapped to fixed integers. An unrecognised name
              // leaves 0, the same as NONE, so a present attribute always sets some mode. Both
              // GEOMETRIC PAN spellings map to 11.
              int mode=0;                
              if( actionMode.equalsIgnoreCase("NONE") ) mode = 0;
              else if( actionMode.equalsIgnoreCase("BRUSH") ) mode = 1;	
              else if( actionMode.equalsIgnoreCase("VIEWPORT") ) mode = 2;
              else if( actionMode.equalsIgnoreCase("ZOOM") ) mode = 3;
              else if( actionMode.equalsIgnoreCase("PAN") ) mode = 4;
              else if( actionMode.equalsIgnoreCase("SELECT") ) mode = 6;
              else if( actionMode.equalsIgnoreCase("SELECTREGION") ) mode = 14;
              else if( actionMode.equalsIgnoreCase("DRILLDOWN") ) mode = 8;
              else if( actionMode.equalsIgnoreCase("EDIT") ) mode = 9;
              else if( actionMode.equalsIgnoreCase("GEOMETRIC ZOOM") ) mode = 10;
              else if( actionMode.equalsIgnoreCase("GEOMETRIC PAN") || actionMode.equalsIgnoreCase("GEMOETRIC PAN") ) mode = 11;
              else if( actionMode.equalsIgnoreCase("GEOMETRIC ROTATE") ) mode = 12;
              component.setActionMode(mode);         
            }  

            String localColorScheme = null;
            if (element.hasAttribute("colorScheme")) {
                localColorScheme = element.getAttribute("colorScheme");
                style = sc.getStyle(localColorScheme);
            }

            // A value that is not a StyleInterface, such as a name string from the context
            // default, is looked up in the collection by its string form. An unknown name becomes
            // null and then falls through to the current style.
            if (style != null && !(style instanceof StyleInterface)) {
                style = sc.getStyle(style.toString());
            }

            // if there is no style, use the current default
            if (style == null)
              style = sc.getCurrentStyle();

            // b records what setStyle reports about the style. When b stays false, the style is
            // also applied as the color scheme.
            boolean b=false;
            if (style != null) {
                b = component.setStyle(style);
            }
            
            // If a local color scheme was found, then don't apply style to the color property
            if (localColorScheme != null && localColorScheme.length() > 0) {
                // An explicit colorScheme always leads to setColorScheme. Example: colorScheme="X"
                // sets style to scheme X and passes it to setStyle, then clears b, so
                // setColorScheme(X) runs as well.
                b = false;
            }

            // Apply the style to the color property only if the style does not already dictate the color properties
            if (!b) {
                component.setColorScheme(style);
            }

            String where = element.getAttribute("where");
            // The where text is converted back from its XML-escaped form, the reverse of
            // buildValidXMLString in putToXML. The true flag asks for an immediate refresh.
            if ( where != null && where.length() > 0 ) {
                // apply the where clause and tell it to refresh the chart immediately
                component.applyWhereClause( ParserUtils.convertValidXMLString(where), true );
            }

            // ok, check for explicit title areas in the data
            Element title = ParserUtils.getChildWithTagName("Title", element);
            // A Title child is parsed on top of the existing title 0 and replaces it. Otherwise
            // the first EntryTitle child, if any, is applied to title 0 in place.
            if (title != null) {
                TextStyleInterface oldTitle = component.getTitle(0);
                TextStyleInterface tsi = TextParser.parseTextElement(title, oldTitle);
                component.setTitle(0, tsi);
            } else {
                // check for old entry title
                title = ParserUtils.getChildWithTagName("EntryTitle", element, 1);
                if( title != null ) {
                    EntryTitleParser.parseEntryStyle(title, component.getTitle(0));
                }
            }

            // NEXT TEST FOR SUBTITLE
            Element subtitle = ParserUtils.getChildWithTagName("Subtitle", element);
            // Same rule for title 1, falling back to the second EntryTitle child, so a pair of
            // EntryTitle elements can supply both title and subtitle.
            if (subtitle != null) {
                TextStyleInterface oldTitle = component.getTitle(1);
                TextStyleInterface tsi = TextParser.parseTextElement(subtitle, oldTitle);
                component.setTitle(1, tsi);
            } else {
                // check for old entry title
                subtitle = ParserUtils.getChildWithTagName("EntryTitle", element, 2);
                if( subtitle != null ) {
                    EntryTitleParser.parseEntryStyle(subtitle, component.getTitle(1));
                }
            }

            // NEXT TEST FOR FOOTNOTE
            Element footnote = ParserUtils.getChildWithTagName("Footnote", element);
            // Only footnote 0 is read, and there is no EntryTitle-style fallback for footnotes.
            if (footnote != null) {
	            TextStyleInterface oldFn = component.getFootnote(0);
                TextStyleInterface tsi = TextParser.parseTextElement(footnote, oldFn);
                component.setFootnote(0, tsi);
            }

            // BACKGROUND - only read when present and the component supports a background
            Element background = ParserUtils.getChildWithTagName("Background", element);

            if (background != null && component instanceof GraphBackgroundInterface) {
                BackgroundParser.parseBackgroundElement( background, (GraphBackgroundInterface)component, context );
            }

            // CHART TIP
            Element chartTip = ParserUtils.getChildWithTagName("ChartTip", element);
            if (chartTip != null) {
                ChartTipParser.parseTipElement( chartTip, component.getChartTip(), context );
                // The tip content is always parsed. An absent or empty visible attribute leaves
                // chart tips on or off as they were.
                String visible = chartTip.getAttribute("visible");
                if (visible != null && visible.length() > 0)
                    component.setChartTipsOn(ParserUtils.getBooleanValue(visible));
            }

            //check whether the graph has local filtering
            if (element.hasAttribute("localSelections") && component.getFilter() != null) {
                component.getFilter().setSelectionsLocal(
                        ParserUtils.getBooleanValue(element.getAttribute("localSelections")));            	
            }
            
            // Whatever object the caller stored as APPLET_CONTEXT is registered as the drilldown
            // listener.
            Object o = context.get("APPLET_CONTEXT");
            component.addDrilldownListener((DrilldownListenerInterface)o);
        }

        // Metadata parsed from the element is attached to the target through SILKParser; putToXML
        // writes the same data back as a Meta element.
        SILKParser.addMetaData(getObject(), context, ParserUtils.parseMetaData(element));

        return getObject();
    }

    /**
     * Returns the name chosen by the first getFromXML call, or the sentinel before any call.
     */
    public String getName() {
        return name;
    }


    /**
     * Delegates with no element, so a new element tagged with getTagName is created.
     */
    public Element putToXML(Hashtable context, Object instance) {
        return putToXML(context, instance, null);
    }

    /**
     * When an element is passed, attributes and children go onto it instead of a new one.
     * ComponentInterface covers the name, tips, titles, where clause, annotation and style.
     * GraphBackgroundInterface covers the background, and GraphInterface covers the action mode.
     */
    public Element putToXML(Hashtable context, Object instance, Element element) {

        Element rc = element;
        if (rc == null)
            rc = ParserUtils.newElement(context, getTagName());

        if (instance instanceof ComponentInterface) {
            PropertyInterface prop = null;
            if (instance instanceof PropertyInterface) {
                prop = (PropertyInterface)instance;
            }
            ComponentInterface component = (ComponentInterface)instance;

            if (component.getId() != null)
                rc.setAttribute("name", component.getId().toString());

            // FIRST, PARSE OUT THE CHART TIP
            ChartTipParser parser = new ChartTipParser();
            // The tip is serialized first but only appended when the instance also implements
            // PropertyInterface.
            Element tip = parser.putToXML(context, component.getChartTip());

            if (prop != null && tip != null) {
                // visible=false is written only when value 2 is marked user-set and tips are off.
                // Tips that are off without that mark write no visible attribute.
                if (prop.hasUserSetValue(2) && 
                		!component.areChartTipsOn())
                    tip.setAttribute("visible","false");
                
                // only append chart tips that have content
                if (tip != null && (tip.getAttributes().getLength() > 0 || tip.getChildNodes().getLength() > 0) ) {
                    rc.appendChild(tip);
                }
            }

            // STORE CREATE LEGENDS FLAG
            if (prop != null && prop.hasUserSetValue(64)) {
                Object o = prop.getPropertyValue(GraphPropertyInterface.GRAPH_CREATE_LEGENDS);
                if (o instanceof Boolean)
                    rc.setAttribute("createLegends", ((Boolean)o).toString());
            }

            // TITLE
            TextParser textParser = new TextParser();
            // One TextParser writes title 0, title 1 and footnote 0 under their own tags. A null
            // result appends nothing.
            Element e = textParser.putToXML(context, component.getTitle(0), "Title");
            if (e != null)
                rc.appendChild(e);

            // SUBTITLE
            e = textParser.putToXML(context, component.getTitle(1), "Subtitle");
            if (e != null)
                rc.appendChild(e);

            // FOOTNOTE
            e = textParser.putToXML(context, component.getFootnote(0), "Footnote");
            if (e != null)
                rc.appendChild(e);

            // WHERE CLAUSE
            String where = component.getWhereClause();
            if (where != null && where.trim().length() > 0) {
                // Clauses that are null or only whitespace are not written. Others are escaped
                // here and unescaped again by getFromXML.
                rc.setAttribute("where", ParserUtils.buildValidXMLString(where));
            }
    
            //ANNOTATION
            AnnotateInterface ai = component.getAnnotate();
            if (ai != null) {
                Element anno = ai.getAnnotationElement();
                // The annotation is imported into rc's document because DOM does not allow
                // appending a node owned by another document. It is kept only if it has attributes
                // or children.
                Node n = rc.getOwnerDocument().importNode(anno,true);
                if (n.getAttributes().getLength() > 0 || n.getChildNodes().getLength() > 0) {
                    rc.appendChild(n);
                }
            }
            
            // DETERMINE IF THE STYLE IS A USER STYLE OR NOT
            String styleName = component.getStyle();
		    Document doc = (Document)(context.get("XML_DOCUMENT"));
            if (context != null && styleName != null) {
	            
                // SEE IF THE DOCUMENT ALREADY HAS A STYLE WITH THIS NAME;
                // if so then don't append the style again.
                NodeList list = doc.getElementsByTagName("style:Scheme");
                boolean found = false;
                if (list != null && list.getLength() > 0) {
                    for (int i=0; i<list.getLength(); i++) {
                        Node n = list.item(i);
                        if( n.getNodeType() == Node.ELEMENT_NODE ) {
                            e = (Element)n;
                            if(styleName.equalsIgnoreCase(e.getAttribute("name")))
                                found=true;
                        }
                    }
                }

                if (!found) {
                   // SEE IF IT IS IN THE STYLE collection and NOT PREDEFINED STYLE
                   StyleCollection sc =(StyleCollection)(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION));
                   // Only schemes known to the global collection and not predefined are exported.
                   // Predefined styles and unknown names produce no scheme element.
                   if (sc != null && sc.getStyle(styleName) != null && !PredefinedStyles.isPredefinedStyle(styleName)) {
                       Element style = sc.getStyle(styleName).toElement();
                       // The scheme is imported into the context's document and appended under
                       // this component. On reading, getFromXML finds it as a style:Scheme child
                       // and adds it back to the collection.
                       Element newStyle = (Element)doc.importNode(style, true);
                       rc.appendChild(newStyle);
                   }
                }
            }
        }


        // BACKGROUND - only written for components that support a background
        if (instance instanceof GraphBackgroundInterface) {
            BackgroundParser bParser = new BackgroundParser();
            Element e = bParser.putToXML(context, instance);
            if (e != null)
                rc.appendChild(e);
        }

        // META TAG
        if( context != null ) {
            // Each metadata entry becomes one attribute of a Meta element, using the string forms
            // of its key and value.
            Hashtable metaData = SILKParser.getMetaData(instance, context);
            if( metaData != null ) {
                Element meta = ParserUtils.newElement(context, "Meta");
                Enumeration e = metaData.keys();
                while( e.hasMoreElements() ) {
                    String key = e.nextElement().toString();
                    meta.setAttribute(key, metaData.get(key).toString());
                }
                rc.appendChild(meta);
            }
        }

        if (instance instanceof GraphInterface)
        {
	         // write the action mode if it is one of the stored settings
	         GraphInterface graph = (GraphInterface)instance;
	         // Only modes 0 to 4, 6 and 14 have a name to write. Any other value, including modes
	         // getFromXML can read such as DRILLDOWN or EDIT, writes no actionMode attribute.
	         int actionMode = graph.getActionMode();
	         switch(actionMode)
	         {
		         case 0:
		             {
		            	 rc.setAttribute("actionMode","none");
		             }
		             break;
		         case 1:
		             {
		            	 rc.setAttribute("actionMode","brush");
		             }
		             break;
		         case 2:
		             {
		            	 rc.setAttribute("actionMode","viewport");
		             }
		             break;
		         case 3:
		             {
		            	 rc.setAttribute("actionMode","zoom");
		             }
		             break;
		         case 4:
		             {
		            	 rc.setAttribute("actionMode","pan");
		             }
		             break;
		         case 6:
		             {
		            	 rc.setAttribute("actionMode","select");
		             }
		             break;
		         case 14:
		             {
		            	 rc.setAttribute("actionMode","selectRegion");
		             }
		             break;
		            }  
        }
        
        return rc;
    }

    /**
     * The base parser has no target and returns null, so every instanceof step in getFromXML is
     * skipped. Subclasses return their chart.
     */
    public Object getObject() {
        return null;
    }

    /**
     * Tag used for a new element when putToXML is not given one; subclasses can return their own.
     */
    public String getTagName() {
        return "Component";
    }




}
