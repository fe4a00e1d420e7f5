/*
 * Converts a Formats collection and its nested format definitions between report objects and XML.
 * The outer class writes and reads one "Format" child per Format in its list, and each nested
 * static class handles one deeper level: XMLFormat adds an originalName attribute plus Type,
 * Name-Options and Mapping children, and XMLMapping adds Range, Label and Label-Options children.
 * The leaf classes store either attributes or a text body. Every loadElement follows the same
 * order: create the model object, read its own attributes if it has any, set its parent, call
 * super.loadElement, then load the children with the new object passed in as their parent.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.formats.Format;
import com.ralnoro.graphics.parser.report.models.formats.Formats;
import com.ralnoro.graphics.parser.report.models.formats.Label;
import com.ralnoro.graphics.parser.report.models.formats.LabelOptions;
import com.ralnoro.graphics.parser.report.models.formats.Mapping;
import com.ralnoro.graphics.parser.report.models.formats.NameOptions;
import com.ralnoro.graphics.parser.report.models.formats.Range;
import com.ralnoro.graphics.parser.report.models.formats.Type;
import com.ralnoro.graphics.parser.report.models.formats.Value;

import java.io.IOException;
import java.util.List;

/**
 * The report XML serializer class for 'Formats' objects.
 * 
 * @see com.ralnoro.graphics.parser.report.models.formats.Formats
 */
class XMLFormats extends XMLReportElement {

    XMLFormats() {
        // do nothing
    }

    /**
     * The given name is handed to the inherited setName; each nested class offers the same pair of
     * constructors.
     */
    XMLFormats(String name) {
        setName(name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement(com
     * .sas.graphics.parser.report.models.ReportElement)
     */
    @Override
    boolean saveElement(ReportElement report) throws IOException {
        if (report instanceof Formats) {
            Formats formats = (Formats) report;
            @SuppressWarnings("unused")
            Formats defaultFormats = new Formats();
            // The inherited report-element content is saved before any Format child.
            super.saveElement(formats);
            // The list is raw, so each entry is cast to Format, and an entry of another type makes
            // the cast throw ClassCastException. A null list writes no children, and an empty list
            // skips the loop.
            List allFormats = formats.getFormats();
            if (allFormats != null) {
                for (int i = 0; i < allFormats.size(); i++) {
                    Format thisFormat = (Format) allFormats.get(i);
                    // Force the serialize flag on while saving, then
                    // restore the previous value
                    boolean oldSerialize = thisFormat.isSerialize();
                    // XMLFormat.saveElement writes nothing and returns false when isSerialize() is
                    // false. Forcing the flag on here makes every listed format appear under this
                    // Formats element, whatever its own flag says.
                    thisFormat.setSerialize(true);
                    saveSubelement("Format", thisFormat, XMLFormat.class);
                    // Putting the old value back leaves the model as it was. If saveSubelement
                    // throws IOException, this line is not reached and the flag stays true.
                    thisFormat.setSerialize(oldSerialize);
                }
            }
            // The method returns true even for a null or empty list, because the Formats element
            // itself has been handled.
            return true;
        } // else we cannot handle this report element
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement(com
     * .sas.graphics.parser.report.models.ReportElement)
     */
    @Override
    ReportElement loadElement(ReportElement parent) throws IOException {

        Formats formats = new Formats();
        formats.setParent(parent);
        // After the inherited content has loaded, every "Format" child is read through XMLFormat
        // with this Formats as its parent. The results are appended to the list that the new
        // object returns from getFormats.
        super.loadElement(formats, parent);
        // add sub elements
        formats.getFormats().addAll(
                loadSubelements("Format", XMLFormat.class, formats));

        return formats;
    }

    // Inner Classes that represent the children of the Formats element

    static class XMLFormat extends XMLReportElement {

        /**
         * Serializes one Format, the only child type the outer class writes. It holds an
         * originalName attribute and the Type, Name-Options and Mapping children.
         */
        XMLFormat() {
            // do nothing
        }

        XMLFormat(String name) {
            setName(name);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Format) {
                Format format = (Format) report;

                // A Format whose serialize flag is off gives false and writes nothing, the same
                // result as a non-Format argument. The outer XMLFormats sets the flag before
                // calling, so its own children are always written.
                if (format.isSerialize()) {
                    // A fresh Format supplies the default originalName that is handed to
                    // saveAttribute.
                    Format defaultFormat = new Format();
                    // The inherited content is written first, then originalName, then the children
                    // in the fixed order Type, Name-Options, Mapping.
                    super.saveElement(format);
                    saveAttribute("originalName",
                            format.getOriginalName(),
                            defaultFormat.getOriginalName());
                    saveSubelement("Type",
                            format.getFormatType(),
                            XMLValue.class);
                    saveSubelement("Name-Options",
                            format.getNameOptions(),
                            XMLNameOptions.class);
                    // Each entry returned by getMappings() becomes its own "Mapping" child through
                    // XMLMapping.
                    saveSubelements("Mapping",
                            format.getMappings(),
                            XMLMapping.class);
                    return true;
                } // else return false
            } // else we cannot handle this report element
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Format format = new Format();
            // originalName is read before the parent link and the inherited content, with the new
            // Format's current value as the second argument.
            format.setOriginalName(loadAttribute("originalName",
                    format.getOriginalName()));
            format.setParent(parent);
            // The children are loaded only after the inherited content, each with this Format as
            // parent. The "Type" child goes through XMLType and is cast to Type, and the
            // "Name-Options" child goes through XMLNameOptions.
            super.loadElement(format, parent);
            // add sub elements
            format.setFormatType((Type) loadSubelement("Type",
                    XMLType.class,
                    format));
            format.setNameOptions((NameOptions) loadSubelement("Name-Options",
                    XMLNameOptions.class,
                    format));
            // Every "Mapping" child is appended to the list the new Format returns from
            // getMappings, so loading adds to that list rather than replacing it.
            format.getMappings().addAll(
                    loadSubelements("Mapping", XMLMapping.class, format));

            return format;
        }

    } // end XMLFormat

    /**
     * Stores a NameOptions as seven attributes on one element, namely default, fuzz, max, min,
     * multiLabel, notSorted and round, added to the content of XMLViewElement, which this class
     * extends instead of XMLReportElement. It writes no children and no text body.
     */
    static class XMLNameOptions extends XMLViewElement {

        XMLNameOptions() {
            // do nothing
        }

        XMLNameOptions(String name) {
            setName(name);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof NameOptions) {
                NameOptions nameOptions = (NameOptions) report;
                // A fresh NameOptions supplies the default for each of the seven options, passed
                // as the third argument of every saveAttribute call.
                NameOptions defaultNameOptions = new NameOptions();
                // The inherited view-element content is written first, then the options in
                // alphabetical order of their attribute names.
                super.saveElement(nameOptions);
                saveAttribute("default",
                        nameOptions.getDefault(),
                        defaultNameOptions.getDefault());
                saveAttribute("fuzz",
                        nameOptions.getFuzz(),
                        defaultNameOptions.getFuzz());
                saveAttribute("max",
                        nameOptions.getMax(),
                        defaultNameOptions.getMax());
                saveAttribute("min",
                        nameOptions.getMin(),
                        defaultNameOptions.getMin());
                saveAttribute("multiLabel",
                        nameOptions.getMultiLabel(),
                        defaultNameOptions.getMultiLabel());
                saveAttribute("notSorted",
                        nameOptions.getNotSorted(),
                        defaultNameOptions.getNotSorted());
                saveAttribute("round",
                        nameOptions.getRound(),
                        defaultNameOptions.getRound());
                return true;
            } // else we cannot handle this report element
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            // All seven options are read before the parent is set and before super.loadElement
            // runs. Each loadAttribute call receives the value the fresh NameOptions already holds
            // as its second argument.
            NameOptions nameOptions = new NameOptions();
            nameOptions.setDefault(loadAttribute("default",
                    nameOptions.getDefault()));
            nameOptions.setFuzz(loadAttribute("fuzz", nameOptions.getFuzz()));
            nameOptions.setMax(loadAttribute("max", nameOptions.getMax()));
            nameOptions.setMin(loadAttribute("min", nameOptions.getMin()));
            nameOptions.setMultiLabel(loadAttribute("multiLabel",
                    nameOptions.getMultiLabel()));
            nameOptions.setNotSorted(loadAttribute("notSorted",
                    nameOptions.getNotSorted()));
            nameOptions.setRound(loadAttribute("round", nameOptions.getRound()));
            // The parent is linked only after every option has been read.
            nameOptions.setParent(parent);
            super.loadElement(nameOptions, parent);
            return nameOptions;
        }

    } // end XMLNameOptions

    /**
     * Writes one Mapping as three child elements, Range, Label and Label-Options, and adds no
     * attributes of its own beyond the inherited content.
     */
    static class XMLMapping extends XMLReportElement {

        XMLMapping() {
            // do nothing
        }

        XMLMapping(String name) {
            setName(name);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Mapping) {
                Mapping mapping = (Mapping) report;
                @SuppressWarnings("unused")
                Mapping defaultMapping = new Mapping();
                super.saveElement(mapping);
                // The children follow the inherited content in the fixed order Range, Label,
                // Label-Options, and loadElement looks them up under the same names.
                saveSubelement("Range", mapping.getRange(), XMLRange.class);
                saveSubelement("Label", mapping.getLabel(), XMLLabel.class);
                saveSubelement("Label-Options",
                        mapping.getLabelOptions(),
                        XMLLabelOptions.class);
                return true;
            } // else we cannot handle this report element
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Mapping mapping = new Mapping();
            mapping.setParent(parent);
            super.loadElement(mapping, parent);
            // Each child is loaded with this Mapping as its parent and cast to its model type, so
            // a "Range" child yields a Range, a "Label" child a Label and a "Label-Options" child
            // a LabelOptions.
            mapping.setRange((Range) loadSubelement("Range",
                    XMLRange.class,
                    mapping));
            mapping.setLabel((Label) loadSubelement("Label",
                    XMLLabel.class,
                    mapping));
            mapping.setLabelOptions((LabelOptions) loadSubelement("Label-Options",
                    XMLLabelOptions.class,
                    mapping));
            return mapping;
        }

    } // end XMLMapping

    /**
     * Stores a LabelOptions as seven attributes, namely dataType, decSep, dig3Sep, fill, mult,
     * noEdit and prefix, with no children or text body.
     */
    static class XMLLabelOptions extends XMLReportElement {

        XMLLabelOptions() {
            // do nothing
        }

        XMLLabelOptions(String name) {
            setName(name);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof LabelOptions) {
                LabelOptions labelOptions = (LabelOptions) report;
                // A fresh LabelOptions supplies the default for each attribute, passed as the
                // third argument of saveAttribute.
                LabelOptions defaultLabelOptions = new LabelOptions();
                // The inherited content is written first, then the seven attributes in the order
                // listed.
                super.saveElement(labelOptions);
                saveAttribute("dataType",
                        labelOptions.getDataType(),
                        defaultLabelOptions.getDataType());
                saveAttribute("decSep",
                        labelOptions.getDecSep(),
                        defaultLabelOptions.getDecSep());
                saveAttribute("dig3Sep",
                        labelOptions.getDig3Sep(),
                        defaultLabelOptions.getDig3Sep());
                saveAttribute("fill",
                        labelOptions.getFill(),
                        defaultLabelOptions.getFill());
                saveAttribute("mult",
                        labelOptions.getMult(),
                        defaultLabelOptions.getMult());
                saveAttribute("noEdit",
                        labelOptions.getNoEdit(),
                        defaultLabelOptions.getNoEdit());
                saveAttribute("prefix",
                        labelOptions.getPrefix(),
                        defaultLabelOptions.getPrefix());
                return true;
            } // else we cannot handle this report element
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            LabelOptions labelOptions = new LabelOptions();
            // Every attribute is read before setParent and super.loadElement, each with the fresh
            // object's current value as its second argument.
            labelOptions.setDataType(loadAttribute("dataType",
                    labelOptions.getDataType()));
            labelOptions.setDecSep(loadAttribute("decSep",
                    labelOptions.getDecSep()));
            labelOptions.setDig3Sep(loadAttribute("dig3Sep",
                    labelOptions.getDig3Sep()));
            labelOptions.setFill(loadAttribute("fill", labelOptions.getFill()));
            labelOptions.setMult(loadAttribute("mult", labelOptions.getMult()));
            labelOptions.setNoEdit(loadAttribute("noEdit",
                    labelOptions.getNoEdit()));
            labelOptions.setPrefix(loadAttribute("prefix",
                    labelOptions.getPrefix()));
            labelOptions.setParent(parent);
            super.loadElement(labelOptions, parent);
            return labelOptions;
        }

    } // end XMLLabelOptions

    /**
     * Writes a Value as an element whose text body is the value's string, with no attributes or
     * children of its own; XMLFormat passes it when saving the "Type" child.
     */
    static class XMLValue extends XMLReportElement {

        XMLValue() {
            // do nothing
        }

        XMLValue(String name) {
            setName(name);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Value) {
                Value value = (Value) report;
                @SuppressWarnings("unused")
                Value defaultValue = new Value();
                super.saveElement(value);
                // The text body is written after the inherited content.
                saveValue(value.getString());
                return true;
            } // else we cannot handle this report element
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Value value = new Value();
            value.setParent(parent);
            super.loadElement(value, parent);
            // Load text into value string
            if (loadValue().trim().length() > 0) {
                // A whitespace-only body such as "   " leaves the Value's own default string in
                // place. A non-blank body is stored untrimmed, so " x " keeps its spaces.
                value.setString(loadValue());
            }
            return value;
        }

    } // end XMLValue

    /**
     * Reads and writes a Type as a text-only element; XMLFormat uses it to load the "Type" child.
     */
    static class XMLType extends XMLReportElement {

        XMLType() {
            // do nothing
        }

        XMLType(String name) {
            setName(name);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Type) {
                Type type = (Type) report;
                @SuppressWarnings("unused")
                Type defaultType = new Type();
                super.saveElement(type);
                saveValue(type.getString());
                return true;
            } // else we cannot handle this report element
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Type type = new Type();
            type.setParent(parent);
            super.loadElement(type, parent);
            // Load text into type string
            if (loadValue().trim().length() > 0) {
                // As with the other text leaves, blank text keeps the constructor default, while
                // non-blank text is kept with its surrounding whitespace.
                type.setString(loadValue());
            }
            return type;
        }

    } // end XMLType

    /**
     * Holds a Range as a text-only element; XMLMapping uses it for the "Range" child.
     */
    static class XMLRange extends XMLReportElement {

        XMLRange() {
            // do nothing
        }

        XMLRange(String name) {
            setName(name);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Range) {
                Range range = (Range) report;
                @SuppressWarnings("unused")
                Range defaultRange = new Range();
                super.saveElement(range);
                saveValue(range.getString());
                return true;
            } // else we cannot handle this report element
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Range range = new Range();
            range.setParent(parent);
            super.loadElement(range, parent);
            // Load text into range string
            if (loadValue().trim().length() > 0) {
                // Only non-blank text replaces the Range's default string, and that text is stored
                // without trimming.
                range.setString(loadValue());
            }
            return range;
        }

    } // end XMLRange

    /**
     * Holds a Label as a text-only element; XMLMapping uses it for the "Label" child.
     */
    static class XMLLabel extends XMLReportElement {

        XMLLabel() {
            // do nothing
        }

        XMLLabel(String name) {
            setName(name);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Label) {
                Label label = (Label) report;
                @SuppressWarnings("unused")
                Label defaultLabel = new Label();
                super.saveElement(label);
                saveValue(label.getString());
                return true;
            } // else we cannot handle this report element
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement
         * (com.ralnoro.graphics.parser.report.models.ReportElement)
         */
        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Label label = new Label();
            label.setParent(parent);
            super.loadElement(label, parent);
            // Load text into label string
            if (loadValue().trim().length() > 0) {
                // Only non-blank text replaces the Label's default string; a value such as " Low "
                // keeps its spaces.
                label.setString(loadValue());
            }
            return label;
        }

    } // end XMLLabel

} // end XMLFormats
