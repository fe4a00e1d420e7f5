package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.VectorPropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Parser Vector plots. This class handles parsing from XML and adding to an exisiting plot.  Note that the parse assumes that the
 * object that is passed in is already on the chart.
 */
public class VectorParser extends ChartParser
{
    //for xml import
    SILKElementInfoReader vectorInfo = null;

    /**
     * construct an empty instance
     */
    public VectorParser()
    {
        // No plot yet. The target is supplied later through setObject.
        this(null);
    }

    /**
     * creates an instance of the parser
     */
    public VectorParser(PropertyInterface vec)
    {
        super();
        // Classpath resource listing the generic vector attributes that ParserUtils reads and
        // writes.
        String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/vector.config";

        vectorInfo = new SILKElementInfoReader(configFile);
        vectorInfo.setInstance(vec);
    }

    /**
     * parses a vector plot from the given XML element
     *
     * @param context is a Hashtable context used by the derived parsers
     * @param element is the XMLElement parse
     */
    protected void loadFromStatgraph(Hashtable context, Element element)
    {
        // Generic attributes first. The origins are handled by hand because they may be either
        // numbers or variable names.
        ParserUtils.parseElement(context, element, vectorInfo);

        if(element != null)
        {
            if(element.hasAttribute("xOrigin"))
            {
                double x = Double.NaN;

                // A parse failure leaves NaN, which routes the value to the variable-role branch.
                // The literal "NaN" also parses to NaN and is therefore treated as a variable
                // name.
                try
                {
                    x = Double.parseDouble(element.getAttribute("xOrigin"));
                }
                catch(Exception e)
                {
                    x = Double.NaN;
                }

                //a number sets the origin directly, anything else names a variable
                if(!Double.isNaN(x))
                {
                    ((PropertyInterface) vectorInfo.getXmlTarget())
                        .setPropertyValue(VectorPropertyInterface.VECTOR_X_ORIGIN, new Double(x));
                    ((PropertyInterface) vectorInfo.getXmlTarget())
                        .applyPropertyChanges();
                }
                else
                {
                    ((RoleInterface) vectorInfo.getXmlTarget())
                        .setRole(ParserUtils.getVariableID(element.getAttribute("xOrigin")), RoleInterface.ROLE_VECTOR_X_FROM);
                }
            }

            if(element.hasAttribute("yOrigin"))
            {
                double y = Double.NaN;

                try
                {
                    y = Double.parseDouble(element.getAttribute("yOrigin"));
                }
                catch(Exception e)
                {
                    y = Double.NaN;
                }

                // Same rule as xOrigin: a number sets the property, anything else becomes the
                // Y-from role.
                if(!Double.isNaN(y))
                {
                    ((PropertyInterface) vectorInfo.getXmlTarget())
                        .setPropertyValue(VectorPropertyInterface.VECTOR_Y_ORIGIN, new Double(y));
                    ((PropertyInterface) vectorInfo.getXmlTarget())
                        .applyPropertyChanges();
                }
                else
                {
                    ((RoleInterface) vectorInfo.getXmlTarget())
                        .setRole(ParserUtils.getVariableID(element.getAttribute("yOrigin")), RoleInterface.ROLE_VECTOR_Y_FROM);
                }
            }
        }
    }

    /**
     * parses a vector plot from the given ODS XML element; does nothing.
     *
     * @param context is a Hashtable context used by the derived parsers
     * @param element is the XMLElement parse
     */
    protected void loadFromODS(Hashtable context, Element element)
    {
    }

    /**
     * generates an ODS Element from the given object
     *
     * @param context is a Hashtable context used by the derived parsers
     * @param instance is an object to parse
     *
     * @return always <code>null</code>
     */
    protected Element getODSXML(Hashtable context, Object instance)
    {
        return null;
    }

    /**
     * generates a Statgraph Element from the given object
     *
     * @param context is a Hashtable context used by the derived parsers
     * @param instance is an object to parse
     *
     * @return an Element generated from the given object
     */
    protected Element getStatgraphXML(Hashtable context, Object instance)
    {
        // Only numeric origins set as properties are written back. Origins given as variable roles
        // are not added here.
        Element rc = ParserUtils.toXML(getTagName(), context, instance, vectorInfo);

        if(instance instanceof PropertyInterface)
        {
            PropertyInterface prop = (PropertyInterface) instance;

            if(prop.hasUserSetValue(VectorPropertyInterface.VECTOR_X_ORIGIN))
            {
                rc.setAttribute("xOrigin", prop.getPropertyValue(VectorPropertyInterface.VECTOR_X_ORIGIN).toString());
            }

            if(prop.hasUserSetValue(VectorPropertyInterface.VECTOR_Y_ORIGIN))
            {
                rc.setAttribute("yOrigin", prop.getPropertyValue(VectorPropertyInterface.VECTOR_Y_ORIGIN).toString());
            }
        }

        return rc;
    }

    /**
     * @return the tag name of the XML element
     */
    public String getTagName()
    {
        return "VectorPlot";
    }

    /**
     * @return this parsers data
     */
    public Object getObject()
    {
        return vectorInfo.getXmlTarget();
    }

    /**
     * changes the  xml target (plot) that this object is parsing to generate xml for. <code>null</code> isn't allowed.
     *
     * @param instance a PropertyInterface instance
     *
     * @return <code>true</code> if instance was an instance of PropertyInterface and wasn't null, <code>false</code> otherwise.
     */
    public boolean setObject(Object instance)
    {
        // Null and non-PropertyInterface objects are rejected and leave the current target
        // unchanged.
        if(instance != null && instance instanceof PropertyInterface)
        {
            if(vectorInfo != null)
                vectorInfo.setInstance(instance);
        }
        else
            return false;

        return true;
    }
}
