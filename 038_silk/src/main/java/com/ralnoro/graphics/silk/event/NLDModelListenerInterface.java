package com.ralnoro.graphics.silk.event;

/**
 * @exclude
 */

public interface NLDModelListenerInterface {
    /**
     * Neither callback carries arguments, so listeners must query the model again.
     */
    public void modelChanged();  //data regarding location of nodes has changed (not necessarily location itself)
    public void dataChanged();   //node data has changed (not simply its location)
}
