/*
 * Holds an ordered list of Prompt children whose parent is set to this Prompts object on
 * insertion, since add, addAll and set on the list all pass through the inner add(int, Object).
 */
package com.ralnoro.graphics.parser.report.models;

import java.util.List;

public class Prompts extends ReportElement
{

    public List getPrompts() {
        return _prompts;
    }

    private List _prompts = new PromptsList();

    private final class PromptsList
     extends ReportElementList
    {


        public void add(int index, Object element)
        {
            ReportElement currentElement = (ReportElement) element;
            ReportElement re = currentElement.getParent();
            // An element still owned by another Prompts is first removed from that list, so it
            // never appears in two lists at once.
            if((re != null) && (re != Prompts.this) && (re instanceof Prompts))
            {
                Prompts prompts = (Prompts) re;
                currentElement.setParent(null);
                List tempList = prompts.getPrompts();
                tempList.remove(element);
            }
            ((Prompt) element).setParent(Prompts.this);
            super.add(index, element);
        }
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList(children, _prompts);
        return children;
    }
}
