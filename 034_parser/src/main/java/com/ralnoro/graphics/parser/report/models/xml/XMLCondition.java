/*
 * Converts a tree of conditional report models to and from XML elements, with one nested class per
 * tag. A Conditions element holds Condition children, and each Condition holds Choose and If
 * children. A Choose holds When children and at most one Otherwise. An If carries a test,
 * nested-element placement attributes, its own nested Choose and If lists, and one Image or Text.
 * Every saver returns false and writes nothing when it is given a model of the wrong type. Every
 * loader creates the model, sets its parent, runs the inherited loading, and then loads the
 * children with the new model as their parent.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Image;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.VisualElement;
import com.ralnoro.graphics.parser.report.models.conditions.Choose;
import com.ralnoro.graphics.parser.report.models.conditions.Condition;
import com.ralnoro.graphics.parser.report.models.conditions.Conditions;
import com.ralnoro.graphics.parser.report.models.conditions.If;
import com.ralnoro.graphics.parser.report.models.conditions.Otherwise;
import com.ralnoro.graphics.parser.report.models.conditions.When;
import com.ralnoro.graphics.parser.report.models.text.Text;

import java.io.IOException;

class XMLCondition extends XMLReportElement{

    static class XMLConditions extends XMLReportElement {
        XMLConditions(){ super(); }
        XMLConditions(String name){ setName(name); }
        /**
         * Writes the inherited attributes first and then one Condition child per entry of the
         * condition list, each written through XMLCondition.
         */
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Conditions) {
                Conditions pe = (Conditions) report;
                super.saveElement(pe);
                saveSubelements("Condition",pe.getConditionList(),XMLCondition.class);
                return true;
            }
            return false;
        }
        ReportElement loadElement(ReportElement parent) throws IOException {
            Conditions element = new Conditions();
            element.setParent(parent);
            super.loadElement(element,parent);
            // The children receive the new Conditions as their parent, so each loaded Condition is
            // linked back to the element that holds it.
            element.getConditionList().addAll(loadSubelements("Condition",XMLCondition.class,element));
            return element;
        }
    }
    XMLCondition(){ super(); }
    XMLCondition(String name){ setName(name); }
    boolean saveElement(ReportElement report) throws IOException  {
        if (report instanceof Condition) {
            Condition pe = (Condition) report;
            super.saveElement(pe);
            Condition defaultElement = new Condition();
            // The model keeps Choose and If in separate lists, so all Choose children are written
            // first and then all If children. The loader reads them back by tag name into the same
            // two lists.
            saveSubelements("Choose", pe.getChooseList(),XMLChoose.class);
            saveSubelements("If", pe.getIfList(),XMLIf.class);
            return true;
        }
        return false;
    }
    ReportElement loadElement(ReportElement parent) throws IOException {
        Condition element = new Condition();
        element.setParent(parent);
        super.loadElement(element,parent);
        element.getChooseList().addAll(loadSubelements("Choose",XMLChoose.class,element));
        element.getIfList().addAll(loadSubelements("If",XMLIf.class,element));
        return element;
    }
    /**
     * Maps Choose, which is a list of When branches plus an optional Otherwise fallback.
     */
    static class XMLChoose extends XMLReportElement {
        XMLChoose(){ super(); }
        XMLChoose(String name){ setName(name); }
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Choose) {
                Choose pe = (Choose) report;
                super.saveElement(pe);
                saveSubelements("When", pe.getWhenList(),XMLWhen.class);
                // Otherwise is written after every When child, so the fallback is the last child
                // of the written element.
                saveSubelement("Otherwise", pe.getOtherwise(),XMLOtherwise.class);
                return true;
            }
            return false;
        }
        ReportElement loadElement(ReportElement parent) throws IOException {
            Choose element = new Choose();
            element.setParent(parent);
            super.loadElement(element,parent);
            element.getWhenList().addAll(loadSubelements("When",XMLWhen.class,element));
            // When no Otherwise child is present the result is cast as it is, so a null result
            // leaves the Choose with no Otherwise.
            ReportElement subElement = loadSubelement("Otherwise",XMLOtherwise.class,element);
            Otherwise otherwise = (Otherwise)subElement;
            element.setOtherwise(otherwise);
            return element;
        }
    }
    /**
     * Maps If, which can nest further conditionals and show one visual element. Unlike the
     * Condition level, it extends XMLViewElement rather than XMLReportElement.
     */
    static class XMLIf extends XMLViewElement {
        XMLIf(){ super(); }
        XMLIf(String name){ setName(name); }
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof If) {
                If pe = (If) report;
                If defaultElement = new If();
                // The test expression and the nested position and alignment are each passed with
                // the value a fresh If holds as the default. They are written before the inherited
                // attributes.
                saveAttribute("test", pe.getTest(), defaultElement.getTest());
                saveAttribute(NESTED_ELEMENT_POSITION, pe.getnestedElementPosition(), defaultElement.getnestedElementPosition());
                saveAttribute(NESTED_ELEMENT_ALIGN, pe.getnestedElementAlign(), defaultElement.getnestedElementAlign());
                super.saveElement(pe);
                saveSubelements("Choose",pe.getChooseList(),XMLChoose.class);
                saveSubelements("If",pe.getIfList(),XMLIf.class);
                // Only Image and Text visual elements are written. Any other VisualElement type,
                // or null, produces no child.
                VisualElement ve = pe.getVisualElement();
                if (ve instanceof Image){
                    saveSubelement("Image",ve,XMLImage.class);
                }
                else if (ve instanceof Text) {
                    saveSubelement("Text", ve,XMLText.class);
                }
                return true;
            }
            return false;
        }
        ReportElement loadElement(ReportElement parent) throws IOException {
            If element = new If();
            // Each attribute read falls back to the value a fresh If already holds, so a missing
            // attribute keeps the model default.
            element.setTest(loadAttribute("test", element.getTest()));
            element.setnestedElementPosition(loadAttribute(NESTED_ELEMENT_POSITION, element.getnestedElementPosition()));
            element.setnestedElementAlign(loadAttribute(NESTED_ELEMENT_ALIGN, element.getnestedElementAlign()));
            element.setParent(parent);
            super.loadElement(element,parent);
            element.getChooseList().addAll(loadSubelements("Choose",XMLChoose.class,element));
            element.getIfList().addAll(loadSubelements("If",XMLIf.class,element));
            // Image is looked for first, and Text only when no Image child loads. If both are
            // present, the Image wins and the Text is ignored.
            ReportElement ve = loadSubelement("Image",XMLImage.class,element);
            if (ve == null){
                ve = loadSubelement("Text",XMLText.class,element);
            }
            // The cast accepts null, which leaves the If without a visual element when neither tag
            // is present.
            element.setVisualElement((VisualElement)ve);
            return element;
        }
    }
    /**
     * Maps When, a single branch of a Choose, which adds only its test expression to the inherited
     * handling.
     */
    static class XMLWhen extends XMLViewElement {
        XMLWhen(){ super(); }
        XMLWhen(String name){ setName(name); }
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof When) {
                When pe = (When) report;
                When defaultElement = new When();
                saveAttribute("test", pe.getTest(), defaultElement.getTest());
                super.saveElement(pe);
                return true;
            }
            return false;
        }
        ReportElement loadElement(ReportElement parent) throws IOException {
            When element = new When();
            element.setTest(loadAttribute("test", element.getTest()));
            element.setParent(parent);
            super.loadElement(element,parent);
            return element;
        }
    }
    /**
     * Maps Otherwise, the fallback branch of a Choose, which adds no attributes of its own.
     */
    static class XMLOtherwise extends XMLViewElement {
        XMLOtherwise(){ super(); }
        XMLOtherwise(String name){ setName(name); }
        boolean saveElement(ReportElement report) throws IOException {
            if (report instanceof Otherwise) {
                Otherwise pe = (Otherwise) report;
                super.saveElement(pe);
                return true;
            }
            return false;
        }
        ReportElement loadElement(ReportElement parent) throws IOException {
            Otherwise element = new Otherwise();
            element.setParent(parent);
            super.loadElement(element,parent);
            return element;
        }
    }
    /**
     * Attribute names shared by the If saver and loader for the placement of a nested element.
     * Using one constant per name keeps the written and read names in step.
     */
    public static final String NESTED_ELEMENT_ALIGN = "nestedElementAlign";
    public static final String NESTED_ELEMENT_POSITION = "nestedElementPosition";
}
