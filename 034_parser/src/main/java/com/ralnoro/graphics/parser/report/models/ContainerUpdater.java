package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.graphics.parser.report.models.layout.ConstraintElement;
import com.ralnoro.graphics.parser.report.models.text.Text;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 *  Helper class that carries modifications of previously generated visuals over to newly generated ones.
 */
class ContainerUpdater {

    private SASReport _sasReport;
    
    ContainerUpdater(SASReport sasReport) {
        _sasReport = sasReport;
    }

    /**
     * Update the visuals of the new container from the matching visuals of the old container.
     * @param oldContainer SASProcessContainer
     * @param newContainer SASProcessContainer
     */
    public void updateContainer(SASProcessContainer oldContainer, SASProcessContainer newContainer) 
    {
        try
        {
            // Each new generated visual is matched against the old container's generated visuals.
            // If an exception is thrown, the remaining matches are dropped, but copied visuals
            // still get their data relinked below. Matching starts with no process name until a
            // named container supplies one.
            NameToVisualLookup oldVisualLookup = new NameToVisualLookup();
            oldVisualLookup.createLookup(oldContainer);
            updateGeneratedVisuals(newContainer, oldVisualLookup, new String());
        }
        catch (Exception e)
        {
            // catch the exception here so that we still update the non-generated visuals
        }
        
        updateCopiedVisualsData(newContainer);
    }

    /**
     * True when the container name is Header, Body or Footer. Such names mark band containers, not
     * processes.
     */
    private static boolean isBandContainerName(Container container) {
        String containerName = container.getName();
        return containerName != null && containerName.equals(bandContainerName(Header.class)) || containerName.equals(bandContainerName(Body.class)) || containerName.equals(bandContainerName(Footer.class));
    }

    /**
     * Accepts either a band instance or its class. Anything else maps to an empty string.
     */
    private static String bandContainerName(Object o) {
        if (o instanceof Header || o == Header.class) {
            return "Header";
        } else if (o instanceof Body || o == Body.class) {
            return "Body";
        } else if (o instanceof Footer || o == Footer.class) {
            return "Footer";
        } else {
            return "";
        }
    }

    /**
     * Lookup the dataRef from the original data and load it into the new data. We do this look up for 
     * copied visuals.
     * @param newContainer SASProcessContainer
     */
    private void updateCopiedVisualsData(SASProcessContainer newContainer) {
        // Walks the new container breadth first by appending each container's children to the list
        // being iterated. Size is re-read on every pass, so the appended items are visited too.
        // Only generated leaves with a non-empty generated ID are indexed, by that ID.
        Hashtable generatedVisuals = new Hashtable();
        ArrayList spDescendant = new ArrayList(newContainer.getVisualElements());

        for (int index = 0; index < spDescendant.size(); index++) {
            VisualElement child = (VisualElement) spDescendant.get(index);
            if (child instanceof VisualContainerInterface) {
                VisualContainerInterface childContainer = (VisualContainerInterface) child;
                spDescendant.addAll(childContainer.getVisualElements());
            } else {
                if (child.isGenerated()) {
                    if (child.getGeneratedID() != null && child.getGeneratedID().length() > 0) {
                        generatedVisuals.put(child.getGeneratedID(), child);
                    }
                }
            }
        }

        // Walks the whole report the same way: sections expand into their header, body,
        // subsections and footer, and containers into their children. A visual that is not
        // generated and refers to an indexed generated ID is relinked to the report data named
        // like the original's data.
        ArrayList reportVisuals = new ArrayList(_sasReport.getView().getSections());
        for (int index = 0; index < reportVisuals.size(); index++) {
            ViewElement child = (ViewElement) reportVisuals.get(index);
            if (child instanceof Section) {
                Section section = (Section) child;
                reportVisuals.add(section.getHeader());
                reportVisuals.add(section.getBody());
                reportVisuals.addAll(section.getSections());
                reportVisuals.add(section.getFooter());
            }
            else if (child instanceof VisualContainerInterface) {
                VisualContainerInterface childContainer = (VisualContainerInterface) child;
                reportVisuals.addAll(childContainer.getVisualElements());
            } else
                if (!child.isGenerated() && (child.getGeneratedReferenceID() != null)) {
                    if (child instanceof VisualElement) {
                        VisualElement newVersion = (VisualElement) child;
                        if (generatedVisuals.containsKey(child.getGeneratedReferenceID())) {
                            VisualElement original = (VisualElement) generatedVisuals.get(child.getGeneratedReferenceID());
                            // If the report has no data of that name, this sets the data to null.
                            newVersion.setData(DataViewElement.resolveDataReference(original.getDataName(), _sasReport));
                        }
                    }
                }
        }
        // Relinks the new container's own copies as well, even when the walk over the report's
        // view does not reach them.
        for (int index = 0; index < spDescendant.size(); index++) {
            VisualElement child = (VisualElement) spDescendant.get(index);

            if (!(child instanceof VisualContainerInterface) && !child.isGenerated() && child.getGeneratedReferenceID() != null) {
                
                VisualElement newVersion = child;
                
                if (generatedVisuals.containsKey(child.getGeneratedReferenceID())) {
                    VisualElement original = (VisualElement) generatedVisuals.get(child.getGeneratedReferenceID());
                    newVersion.setData(DataViewElement.resolveDataReference(original.getDataName(), _sasReport));
                }
                
            }
        }
    }


    /**
     * Copy the pageBreakAfter property from the element to other element.
     * @param srce ViewElement
     * @param dest ViewElement
     */
    private void updatePageBreak(ViewElement srce, ViewElement dest) {
        // The destination mirrors the source: the page break is copied when present and removed
        // when absent, so the new element keeps no break the old one lacked.
        Style srceInline = srce.getInlineStyle();
        Style destInline = dest.getInlineStyle();

        if (srceInline.getPropertyBag().containsKey("pageBreakAfter")) {
            destInline.putProperty("pageBreakAfter", srceInline.getProperty("pageBreakAfter"));
        } else {
            destInline.removeProperty("pageBreakAfter");
        }
    }

    /**
     * For the parents of the old and new elements, update them with the 
     * page breaks of their respective old parent versions. Jump through the parental hierarchy.	
     * @param oldElement ViewElement
     * @param newElement ViewElement
     */
    private void updateParentPageBreaks(ViewElement oldElement, ViewElement newElement) {
        // Starts one level above the given elements and walks both parent chains in step until
        // either ends. Levels are paired by depth, not by name.
        oldElement = (ViewElement) oldElement.getParent();
        newElement = (ViewElement) newElement.getParent();
        while (oldElement != null && newElement != null) {
            updatePageBreak(oldElement, newElement);
            oldElement = (ViewElement) oldElement.getParent();
            newElement = (ViewElement) newElement.getParent();
        }
    }

    /**
     * For the parents of the old and new elements, update them with the 
     * display styles of their respective old parent versions. Jump through the parental hierarchy.	
     * @param oldElement ViewElement
     * @param newElement ViewElement
     */
    private void updateParentDisplayStyle(ViewElement oldElement, ViewElement newElement) {
        // Same pairing by depth as updateParentPageBreaks, applied to the display property.
        oldElement = (ViewElement) oldElement.getParent();
        newElement = (ViewElement) newElement.getParent();
        while (oldElement != null && newElement != null) {
            updateDisplayStyle(oldElement, newElement);
            oldElement = (ViewElement) oldElement.getParent();
            newElement = (ViewElement) newElement.getParent();
        }
    }

    /**
     * Copy the display style property from the element to other element.
     * @param srce ViewElement
     * @param dest ViewElement
     */
    private void updateDisplayStyle(ViewElement srce, ViewElement dest) {
        Style srceInline = srce.getInlineStyle();
        Style destInline = dest.getInlineStyle();

        // Mirrors display: copied when present, removed when absent.
        if (srceInline.getPropertyBag().containsKey("display")) {
            destInline.putProperty("display", srceInline.getProperty("display"));
        } else {
            destInline.removeProperty("display");
        }
    }
	
    /**
     * Lookup of generated visuals by a name built from process, parent, name and type.
     */
    private class NameToVisualLookup extends LookupBase {

        NameToVisualLookup()
        {
            super();
        }
        
        // name to ArrayList<VisualElement>
        private Hashtable _visualLookup = new Hashtable();
        
        /**
         * Drops earlier entries, then indexes every generated leaf under the container.
         */
        void createLookup(Container container)
        {
            _visualLookup.clear();
            createLookup(container, "");
        }
        
        /**
         * Matches are taken in the order they were indexed, so the n-th new visual with a key
         * pairs with the n-th old one. Each match is used up, and the key is dropped once its list
         * is empty. Returns null when nothing matches.
         */
        VisualElement removeOldVisual(VisualElement visual, String procName)
        {
            String lookupName = lookupName(visual, procName);
                        
            VisualElement lookupElement = null;
            
            if (_visualLookup.containsKey(lookupName))
            {
                ArrayList visualList = (ArrayList)_visualLookup.get(lookupName);
                lookupElement = (VisualElement)(visualList.get(0));
                visualList.remove(0);
                if (visualList.size() == 0)
                    _visualLookup.remove(lookupName); 
            }
            else {
                // not found: retry with an Image type looked up as a Graph
                lookupName = lookupName.replaceFirst("<Image>", "<Graph>");
                if (_visualLookup.containsKey(lookupName))
                {
                    ArrayList visualList = (ArrayList)_visualLookup.get(lookupName);
                    lookupElement = (VisualElement)(visualList.get(0));
                    visualList.remove(0);
                    if (visualList.size() == 0)
                        _visualLookup.remove(lookupName); 
                }
            }
            
            return lookupElement;
        }
        
        /**
         * Returns the stored list itself, not a copy, or null when the name has no entries.
         */
        ArrayList matchingVisuals(String name)
        {
            if (_visualLookup.containsKey(name))
            {
                return (ArrayList)(_visualLookup.get(name));
            }
            else
                return null;
        }
        
        /**
         * Visuals sharing a key go into one list in traversal order, so duplicates are matched one
         * at a time.
         */
        protected void addElement(VisualElement visual, String procName)
        {
            String lookupName = lookupName(visual, procName);

            if (!_visualLookup.containsKey(lookupName))
            {
                ArrayList newList = new ArrayList();
                newList.add(visual);
                _visualLookup.put(lookupName, newList);
            }
            else
            {
                ArrayList arrayList = (ArrayList)_visualLookup.get(lookupName);
                arrayList.add(visual);
            }
        }
    }
    
    private abstract class LookupBase {
	
        /**
         * A container names a process only if its name is non-empty and is not a band name.
         * Otherwise an empty string is returned, and the caller keeps the process name already in
         * effect.
         */
        String getProcName(Container container) {
            String containerName = container.getName();
            if (containerName != null && containerName.length() > 0 && !isBandContainerName(container)) {
                return containerName;
            } else {
                return "";
            }
        }
	   
        /**
         * Nested containers use the nearest named ancestor's process name. Only generated leaves
         * are indexed; containers themselves never are.
         */
        protected void createLookup(Container container, String procName) {
            String nextProcName = getProcName(container);
            if (nextProcName.length() > 0) {
                procName = nextProcName;
            }
    	   
            List visualElements = container.getVisualElements();
            for (int i = 0; i < visualElements.size(); i++) {
                VisualElement visualElement = (VisualElement) visualElements.get(i);
                if (visualElement instanceof Container) {
                    createLookup((Container) visualElement, procName);
                } else {
                    if (visualElement.isGenerated()) {
                        addElement(visualElement, procName);
                    }
                }
            }
        }
        
        /**
         * Does nothing here; NameToVisualLookup overrides it to store entries.
         */
        void addElement(VisualElement visual, String procName) {
        }
        
        /**
         * Key format is "<proc> <parent> <name> <type>". Example: process P1, parent B1, name G2
         * and type Graph give "<P1> <B1> <G2> <Graph>". A null visual name becomes empty, and a
         * parent whose name is null adds the text null. The key is interned, so equal keys are the
         * same String instance.
         */
        protected String lookupName(VisualElement visual, String procName) {
            String visualName = visual.getName();
            if (visualName == null)
            {
                visualName = "";
            }
            String parentName = "";
            if (visual.getParent() != null)	{
                parentName = visual.getParent().getName();
            }
    	   
            StringBuffer sb = new StringBuffer();
            sb.append("<").append(procName).append("> <").append(parentName).append("> <").append(visualName).append("> <").append(visual.getType()).append(">");
            return sb.toString().intern();
        }
    }

    /**
     * Jump through the visual elements of a process container and update them with the display 
     * and layout styles of their respective old elements. Parent page breaks and display styles
     * are updated once, from the first matched element.
     * @param container Container
     * @param visualLookup NameToVisualLookup
     * @param currentProcName String
     */
    private void updateGeneratedVisuals(Container container, NameToVisualLookup visualLookup, String currentProcName) {
        // A process name set by this container applies only inside it; the caller keeps its own
        // name, so siblings visited after it are not affected.
        String nextProcName = visualLookup.getProcName(container);
        if (nextProcName.length() > 0) // the container names a process
        {
            currentProcName = visualLookup.getProcName(container);
        }

        // Parent chains are updated only from the first matched element of this container, so
        // later matches do not overwrite them.
        boolean parentPageBreaksUpdated = false;
        ReportElement sourceContainer = null;

        List visualElements = container.getVisualElements();
        ArrayList elements = new ArrayList(visualElements); // iterate over a copy of the list
        for (int i = 0; i < elements.size(); i++) {
            VisualElement visualElement = (VisualElement) elements.get(i);

            if (visualElement instanceof Container) {
                Container childContainer = (Container) visualElement;
                updateGeneratedVisuals(childContainer, visualLookup, currentProcName);
            } else {
                VisualElement oldElement = visualLookup.removeOldVisual(visualElement, currentProcName);
                if (visualElement instanceof IEditReportElement && oldElement != null) {
                    // update the new parents page breaks from the old ones
                    if (!parentPageBreaksUpdated) {
                        updateParentPageBreaks(oldElement, visualElement);
                        updateParentDisplayStyle(oldElement, visualElement);
                        parentPageBreaksUpdated = true;
                    }

                    Style oldInline = oldElement.getInlineStyle();
                    Style newInline = visualElement.getInlineStyle();
                    // Unlike updatePageBreak, display is only copied here. It is not removed when
                    // the old element lacks it.
                    if (oldInline.getPropertyBag().containsKey("display")) {
                        newInline.putProperty("display", oldInline.getProperty("display"));
                    }

                    updatePageBreak(oldElement, visualElement);

                    // Taking over the old generated ID lets updateCopiedVisualsData relink copies
                    // that refer to it.
                    visualElement.setGeneratedID(oldElement.getGeneratedID());

                    // only set the constraint if the parent is the same
                    if (sourceContainer == null) {
                        sourceContainer = oldElement.getParent();
                    }
                    // The first match fixes the source parent. Constraints are copied only from
                    // old elements under that same parent.
                    if (sourceContainer == oldElement.getParent()) {
                        visualElement.setConstraint((ConstraintElement) ReportUtils.copyElement(oldElement.getConstraint()));
                    }

                    if (visualElement instanceof Text) {
                        // textAlign is mirrored from the old text element: copied when set,
                        // removed when not.
                        if (oldElement.getInlineStyle().getProperty("textAlign") != null) {
                            visualElement.getInlineStyle().putProperty("textAlign", oldElement.getInlineStyle().getProperty("textAlign"));
                        } else {
                            visualElement.getInlineStyle().removeProperty("textAlign");
                        }
                    }
                    
                    // when an element is replaced need to ensure any stored references to elements are updated
                    // to point to the new element.
                    if (oldElement instanceof IEditReportElement)
                    {
                        ((IEditReportElement)oldElement).updateForEdits(visualElement, (VisualElement)oldElement.findReferencedElement());
                    }
                }
            }
        }
    }    

}
