/*
 * Shows a properties panel for one graph in a dialog whose cancel restores the graph's model. The
 * superclass constructor saves the model first. The panel is then built, bound to the graph and
 * placed in the content pane, and the dialog title is set to the same resource text that names the
 * panel.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.Graph;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JDialog;

public class GraphPropertiesDialog extends GraphModelDialog 
{
    // Resource bundle key prefix.
    private static final String RB_KEY = "GraphPropertiesDialog.";
    
    protected GraphPropertiesPanel graphPropertiesPanel;
    protected FillTypeDialog fillTypeDialog;
    
    public GraphPropertiesDialog(Graph graph) 
    {
        // This must run first, because it stores graph, which initGraphPropertiesPanel reads, and
        // it snapshots the model before the panel can change it.
        super(graph);
        
        initGraphPropertiesPanel();
             
        Container cp = getContentPane();
        
        // Application content pane.
        cp.add(graphPropertiesPanel, BorderLayout.NORTH);
               
    }
    
    private void initGraphPropertiesPanel(){
        
        String modelName = RB.getStringResource(RB_KEY, "GraphProperties.txt");
        
        // A fill type dialog owned by a new JDialog, handed to the panel.
        fillTypeDialog = new FillTypeDialog(new JDialog());   
        graphPropertiesPanel = new GraphPropertiesPanel(modelName, fillTypeDialog);        
        graphPropertiesPanel.setObject(graph);
        getContentPane().add(graphPropertiesPanel);
        setTitle(modelName);   
    }  
}
