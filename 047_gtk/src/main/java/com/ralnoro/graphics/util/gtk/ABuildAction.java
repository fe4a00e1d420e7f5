/*
 * Base for build traversals of an element tree. apply resets the value index and passes the action
 * to the root's build, subclasses supply pushName and popName, and the useNameStack flag records
 * whether naming is wanted.
 */
package com.ralnoro.graphics.util.gtk;

public abstract class ABuildAction extends Action {

    /**
     * Whether elements put select entries on the renderer's name stack while they are built, so
     * that the picture can be picked. Off unless a caller turns it on.
     */
    private boolean useNameStack = false;

    protected ABuildAction(AResetAction resetAction, Object rendererIdentifier) {
        // The base constructor takes the renderer identifier first and the reset action second,
        // the reverse of this constructor's order.
        super(rendererIdentifier, resetAction);
    }

    /**
     * Begin the processing of an DirectedGraph tree.
     *
     * @param root the starting point of an DirectedGraph tree
     */
    public void apply(Element root) {
        // Every traversal starts at value index 0, so a repeated apply begins at the first value
        // instead of where the last one stopped.
        setValueIndex(0);
        root.build(this);
    }
    
    /**
     * Static and protected, so subclasses outside this package can query the package-private
     * canHaveSelectDetails of any element.
     */
    protected static boolean canHaveSelectDetails(Element e) { 
        return e.canHaveSelectDetails();
    }

    public boolean isUseNameStack() {
        return useNameStack;
    }

    public void setUseNameStack(boolean useNameStack) {
        this.useNameStack = useNameStack;
    }

    /**
     * Remove a node name from the Name stack
     */
    public abstract void popName(Element e);
    /**
     * Add a node name to the Name stack.
     */
    public abstract void pushName(Element e); 
}
