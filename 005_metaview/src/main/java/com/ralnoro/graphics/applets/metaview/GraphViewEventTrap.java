package com.ralnoro.graphics.applets.metaview;

import java.awt.Dimension;

/**
 * Used primarily as an event relay to the containing MetaView
 */
class GraphViewEventTrap extends GraphView {
    
    MetaView metaViewer;
   
    public GraphViewEventTrap(MetaView mv, MVAResources res) {
        super(res);
        metaViewer = mv;
    }
  
    /**
     * Events aimed at this view are retargeted to the MetaView and passed to its listeners. All
     * others get the normal GraphView handling.
     */
    public void actionPerformed(ActionEvent ae) {
        // conditionaly fires event
        if (ae.target == this) {
            ae.target = metaViewer;
            metaViewer.fireActionPerformed(ae);
        } else {
            super.actionPerformed(ae);
        }
    }
    
    public Dimension minimumSize() { return new Dimension(64, 48); }
    
}
