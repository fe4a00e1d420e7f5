/*
 * Wizard page that lets the user choose the chart type drawn by the wizard's lattice graph. Eleven
 * radio buttons share one ButtonGroup and send their action commands to actionPerformed. It maps
 * each command to a LatticeComponent type constant, stores it on the lattice and rebuilds the
 * lattice. display() works the other way: it reads the lattice's current type and selects the
 * matching button. Each button sits beside an icon label whose clicks are forwarded to the button,
 * and all widgets are built once by lazy getters called from initialize() in the constructor.
 */
package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.LatticeComponent;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.tools.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Registers itself as the ActionListener of every radio button, so the single actionPerformed
 * below handles every type choice.
 */
public class LatticeTypePage extends WizardPage implements ActionListener {
    
    private static final long serialVersionUID = -2085610577014440706L;

    /**
     * Instance field initializers run after super() and before the constructor body, so the bundle
     * is ready for every label text looked up while initialize() builds the widgets.
     */
    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.graphwizard.silk_graphwizard_NLS");
    
    /**
     * Set to true by actionPerformed after any radio action that finds a lattice, even one whose
     * command matched no branch; nothing in this class sets it back to false.
     */
    boolean chartSelected = false;
    
    private JPanel jPanel = null;
    private JPanel jPanel1 = null;
    private JPanel jPanel2 = null;
    private JPanel jPanel3 = null;
    private JPanel jPanel4 = null;
    private JPanel jPanel5 = null;
    private JPanel jPanel6 = null;
    private JRadioButton jRadioButton = null;
    private JLabel jLabel = null;
    private JRadioButton jRadioButton1 = null;
    private JLabel jLabel1 = null;
    private JRadioButton jRadioButton2 = null;
    private JRadioButton jRadioButton3 = null;
    private JLabel jLabel2 = null;
    private JLabel jLabel3 = null;
    private JPanel jPanel7 = null;
    private JPanel jPanel8 = null;
    private JPanel jPanel9 = null;
    private JPanel jPanel10 = null;
    private JRadioButton jRadioButton4 = null;
    private JRadioButton jRadioButton5 = null;
    private JRadioButton jRadioButton6 = null;
    private JRadioButton jRadioButton7 = null;
    private JLabel jLabel4 = null;
    private JLabel jLabel5 = null;
    private JLabel jLabel6 = null;
    private JLabel jLabel7 = null;
    private JPanel jPanel11 = null;
	private JLabel jLabel8 = null;
	/**
	 * Created as a field initializer, ahead of initialize(), because each radio getter adds its
	 * button here; the group keeps at most one chart type selected at a time.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();
    private JPanel jPanel12 = null;
    private JPanel jPanel13 = null;
    private JPanel jPanel14 = null;
    private JPanel jPanel15 = null;
    private JRadioButton jRadioButton8 = null;
    private JRadioButton jRadioButtonConstealltion = null;
    private JLabel jLabel9 = null;
    private JLabel jLabelConstellation = null;
    private JRadioButton jRadioButtonHeatmap = null;
    private JLabel jLabelHeatmap = null;
	/**
	 * This is the default constructor
	 */
	public LatticeTypePage() {
		super();
		// Builds the whole widget tree at once; each lazy getter creates its component only on its
		// first call.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The prompt label is created directly here; no getter builds it.
		jLabel8 = new JLabel();
		jLabel8.setText(ResourceLoader.getResourceString(rb, "LatticeTypePage.Label.txt", "Select a Chart Type for the lattice"));
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.setLayout(new BorderLayout());
        this.setSize(606, 335);
        // The three-column grid of choices fills the centre, and the prompt label sits above it in
        // the north slot.
        this.add(getJPanel11(), BorderLayout.CENTER);
		this.add(jLabel8,BorderLayout.NORTH);
		
	}
	/**
	 * Runs each time the page is shown. setSelected updates the button and its group but fires no
	 * ActionEvent, so this syncs the buttons without rebuilding the lattice or setting
	 * chartSelected.
	 */
	protected void display() {
		super.display();
		// With no lattice in the wizard the current selection stays, which is Scatter unless
		// something has changed it.
		if (getGraph() == null)
			return;
		// select the radio button matching the lattice's component type code
		int type = getGraph().getComponentType();
		// A type code with no case here leaves whichever button was selected before.
		switch(type)
		{
		case LatticeComponent.BAR:
			getJRadioButton2().setSelected(true);
			break;
		case LatticeComponent.LINE:
			getJRadioButton1().setSelected(true);
			break;
		case LatticeComponent.SCATTER:
		// NONE falls through to the Scatter button, the same button getJRadioButton() selects when
		// it is created.
		case LatticeComponent.NONE:
			getJRadioButton().setSelected(true);
			break;
		case LatticeComponent.SCATTER3D:
			getJRadioButton6().setSelected(true);
			break;
		case LatticeComponent.HISTOGRAM:
			getJRadioButton3().setSelected(true);
			break;
        case LatticeComponent.PIE:
            getJRadioButton4().setSelected(true);
            break;
        case LatticeComponent.DENSITY:
            getJRadioButton5().setSelected(true);
            break;
        case LatticeComponent.BAR3D:
            getJRadioButton7().setSelected(true);
            break;
        case LatticeComponent.HISTOGRAM_PARM:
            getJRadioButton8().setSelected(true);
            break;
        case LatticeComponent.CONSTELLATION:
        	getJRadioButtonConstellation().setSelected(true);
        	break;
        case LatticeComponent.HEATMAP:
            getJRadioButtonHeatmap().setSelected(true);
            break;
        }

	}
	private LatticeComponent getGraph() {
		// wizard is inherited from WizardPage. The instanceof test is also false for null, so a
		// missing or non-lattice graph yields null.
		JComponent graph = SILKWizardUtil.getInternalGraph(wizard);
		if (graph instanceof LatticeComponent) {
			return (LatticeComponent) graph;
		}
		return null;
	}
	/**
	 * Title comes from the bundle key, with "Lattice Type" passed as the default text.
	 */
	public String getTitle() {
		return ResourceLoader.getResourceString(rb, "LatticeTypePage.Lattice_Type.txt", "Lattice Type");
	}
	/**
	 * This page always reports that the wizard cannot finish from here.
	 */
	public boolean canFinish() {
		return false;
	}
	/**
	 * Receives the action of every radio button, whether it is clicked directly or through
	 * doClick() from its label.
	 */
	public void actionPerformed(ActionEvent e) {
		LatticeComponent lattice = getGraph();
	    // Without a lattice the choice is dropped, and chartSelected stays unchanged.
	    if(lattice == null) 
	        return;
	    String command = e.getActionCommand();
	    
		// Each test is a whole-string, case-insensitive match against a command set in a radio
		// getter. For example the pie button's "Pie" reaches only the PIE branch.
		if (command.equalsIgnoreCase("Scatter")) {
	        lattice.setComponentType(LatticeComponent.SCATTER);
	    } else if (command.equalsIgnoreCase("Line")) {
	        lattice.setComponentType(LatticeComponent.LINE);
	    } else if (command.equalsIgnoreCase("Bar")) {
	        lattice.setComponentType(LatticeComponent.BAR);
	    } else if (command.equalsIgnoreCase("Histogram")) {
	        lattice.setComponentType(LatticeComponent.HISTOGRAM);
	    } else if (command.equalsIgnoreCase("Histogram Parm")) {
            lattice.setComponentType(LatticeComponent.HISTOGRAM_PARM);
        } else if (command.equalsIgnoreCase("Pie")) {
            lattice.setComponentType(LatticeComponent.PIE);
        } else if (command.equalsIgnoreCase("Density")) {
            lattice.setComponentType(LatticeComponent.DENSITY);
        } else if (command.equalsIgnoreCase("3dscatter")) {
            lattice.setComponentType(LatticeComponent.SCATTER3D);
        } else if (command.equalsIgnoreCase("3dbar")) {
            lattice.setComponentType(LatticeComponent.BAR3D);
        } else if (command.equalsIgnoreCase("Constellation")) {
        	lattice.setComponentType(LatticeComponent.CONSTELLATION);       	
        }  else if (command.equalsIgnoreCase("Heatmap")) {
            lattice.setComponentType(LatticeComponent.HEATMAP);
        }
	    // Runs after every branch. If no command matched, the type is unchanged but the lattice is
	    // still rebuilt.
	    lattice.rebuildLattice();
	    chartSelected = true;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// First grid column, stacked top to bottom: Scatter, Line, Histogram, Histogram Parm.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
			jPanel.add(getJPanel3(), null);
			jPanel.add(getJPanel4(), null);
			jPanel.add(getJPanel6(), null);
			jPanel.add(getJPanel12(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		// Second grid column, stacked top to bottom: Bar, Density, 3D Scatter, 3D Bar.
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
			jPanel1.add(getJPanel5(), null);
			jPanel1.add(getJPanel8(), null);
			jPanel1.add(getJPanel9(), null);
			jPanel1.add(getJPanel10(), null);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jPanel2 = new JPanel();
			// The nested getJPanel2() call returns the panel just assigned, because the field was
			// set on the line above.
			jPanel2.setLayout(new BoxLayout(getJPanel2(), BoxLayout.Y_AXIS));
			// Third grid column, stacked top to bottom: Pie, Constellation, Heatmap, then the
			// empty jPanel15.
			jPanel2.add(getJPanel7(), null);
			jPanel2.add(getJPanel13(), null);
			jPanel2.add(getJPanel14(), null);
			jPanel2.add(getJPanel15(), null);
			
		}
		return jPanel2;
	}

	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
			// Each option row follows the same pattern: a left-aligned FlowLayout holding the
			// radio button, then an icon label with localized text.
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			jLabel = new JLabel();
			jLabel.setText(ResourceLoader.getResourceString(rb, "LatticeTypePage.Scatter.txt", "Scatter"));
			jLabel.setIcon(new ImageIcon(ResourceLoader.getImage(this,"com/ralnoro/graphics/silk/ui/graphwizard/icons/ScatterPlot.gif")));
			jLabel.addMouseListener(new java.awt.event.MouseAdapter() 
			{ 
				public void mouseClicked(java.awt.event.MouseEvent e) 
				{    
					// A click on the label text or icon is forwarded to the radio button. doClick
					// fires its ActionEvent, so actionPerformed runs even when this type is
					// already selected.
					jRadioButton.doClick();
					}
				} );
			// Every option label uses the shared dialog font from TabbedPropertiesDialog.
			jLabel.setFont(TabbedPropertiesDialog.dialogFont);
			jPanel3.setLayout(flowLayout);
			// getJRadioButton() creates the button here, before any click can reach the listener
			// above that reads the field directly.
			jPanel3.add(getJRadioButton(), null);
			jPanel3.add(jLabel, null);
		}
		return jPanel3;
	}

	/**
	 * This method initializes jPanel4	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			jPanel4 = new JPanel();
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.LEFT);
			jLabel1 = new JLabel();
			jLabel1.addMouseListener(new java.awt.event.MouseAdapter() 
			{ 
				public void mouseClicked(java.awt.event.MouseEvent e) 
				{    
					jRadioButton1.doClick();
					}
				} );
			jLabel1.setText("JLabel");
			jLabel1.setText(ResourceLoader.getResourceString(rb, "LatticeTypePage.Line.txt", "Line"));
			jLabel1.setIcon(new ImageIcon(ResourceLoader.getImage(this,"com/ralnoro/graphics/silk/ui/graphwizard/icons/LineGraph.gif")));
			jLabel1.setFont(TabbedPropertiesDialog.dialogFont);
			jPanel4.setLayout(flowLayout1);
			jPanel4.add(getJRadioButton1(), null);
			jPanel4.add(jLabel1, null);
		}
		return jPanel4;
	}

	/**
	 * This method initializes jPanel5	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			jPanel5 = new JPanel();
			FlowLayout flowLayout2 = new FlowLayout();
			flowLayout2.setAlignment(FlowLayout.LEFT);
			jLabel2 = new JLabel();
			jLabel2.addMouseListener(new java.awt.event.MouseAdapter() 
			{ 
				public void mouseClicked(java.awt.event.MouseEvent e) 
				{    
					jRadioButton2.doClick();
					}
				} );
			jLabel2.setText("JLabel");
			jLabel2.setText(ResourceLoader.getResourceString(rb, "LatticeTypePage.Bar.txt", "Bar"));
			jLabel2.setIcon(new ImageIcon(ResourceLoader.getImage(this,"com/ralnoro/graphics/silk/ui/graphwizard/icons/BarGraph.gif")));
			jLabel2.setFont(TabbedPropertiesDialog.dialogFont);
			jPanel5.setLayout(flowLayout2);
			jPanel5.add(getJRadioButton2(), null);
			jPanel5.add(jLabel2, null);
		}
		return jPanel5;
	}

	/**
	 * This method initializes jPanel6	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel6() {
		if (jPanel6 == null) {
			jPanel6 = new JPanel();
			FlowLayout flowLayout3 = new FlowLayout();
			flowLayout3.setAlignment(FlowLayout.LEFT);
			jLabel3 = new JLabel();
			jLabel3.addMouseListener(new java.awt.event.MouseAdapter() 
			{ 
				public void mouseClicked(java.awt.event.MouseEvent e) 
				{    
					jRadioButton3.doClick();
					}
				} );
			jLabel3.setText("JLabel");
			jLabel3.setText(ResourceLoader.getResourceString(rb, "LatticeTypePage.Histogram.txt", "Histogram"));
			jLabel3.setIcon(new ImageIcon(ResourceLoader.getImage(this,"com/ralnoro/graphics/silk/ui/graphwizard/icons/HistogramBarsOnly.gif")));
			jLabel3.setFont(TabbedPropertiesDialog.dialogFont);
			jPanel6.setLayout(flowLayout3);
			jPanel6.add(getJRadioButton3(), null);
			jPanel6.add(jLabel3, null);
		}
		return jPanel6;
	}

	/**
	 * This method initializes jRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton() {
		if (jRadioButton == null) {
			jRadioButton = new JRadioButton();
			buttonGroup.add(jRadioButton);
			jRadioButton.setActionCommand("Scatter");
			// This is the only button selected when it is created, so Scatter shows as the choice
			// until display() or the user picks another.
			jRadioButton.setSelected(true);
			jRadioButton.addActionListener(this);
		}
		return jRadioButton;
	}

	/**
	 * This method initializes jRadioButton1	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton1() {
		if (jRadioButton1 == null) {
			jRadioButton1 = new JRadioButton();
			// The action command must equal a string tested in actionPerformed. If the two differ,
			// this button still rebuilds the lattice, but with its type unchanged.
			jRadioButton1.setActionCommand("Line");
			buttonGroup.add(jRadioButton1);
			jRadioButton1.addActionListener(this);
		}
		return jRadioButton1;
	}

	/**
	 * This method initializes jRadioButton2	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton2() {
		if (jRadioButton2 == null) {
			jRadioButton2 = new JRadioButton();
			jRadioButton2.setActionCommand("Bar");
			buttonGroup.add(jRadioButton2);
			jRadioButton2.addActionListener(this);
		}
		return jRadioButton2;
	}

	/**
	 * This method initializes jRadioButton3	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton3() {
		if (jRadioButton3 == null) {
			jRadioButton3 = new JRadioButton();
			jRadioButton3.setActionCommand("Histogram");
			buttonGroup.add(jRadioButton3);
			jRadioButton3.addActionListener(this);
		}
		return jRadioButton3;
	}

	/**
	 * This method initializes jPanel7	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel7() {
		if (jPanel7 == null) {
			jPanel7 = new JPanel();
			FlowLayout flowLayout7 = new FlowLayout();
			flowLayout7.setAlignment(FlowLayout.LEFT);
			jLabel4 = new JLabel();
			jLabel4.addMouseListener(new java.awt.event.MouseAdapter() 
			{ 
				public void mouseClicked(java.awt.event.MouseEvent e) 
				{    
					jRadioButton4.doClick();
					}
				} );
			jLabel4.setText("JLabel");
			jLabel4.setText(ResourceLoader.getResourceString(rb, "LatticeTypePage.Pie.txt", "Pie"));
			jLabel4.setIcon(new ImageIcon(ResourceLoader.getImage(this,"com/ralnoro/graphics/silk/ui/graphwizard/icons/PieGraph.gif")));
			jLabel4.setFont(TabbedPropertiesDialog.dialogFont);
			jPanel7.setLayout(flowLayout7);
			jPanel7.add(getJRadioButton4(), null);
			jPanel7.add(jLabel4, null);
		}
		return jPanel7;
	}
    
    /**
     * This method initializes jPanel8  
     *  
     * @return javax.swing.JPanel 
     */
    private JPanel getJPanel8() {
        if (jPanel8 == null) {
            jPanel8 = new JPanel();
            FlowLayout flowLayout6 = new FlowLayout();
            flowLayout6.setAlignment(FlowLayout.LEFT);
            jLabel5 = new JLabel();
            jLabel5.addMouseListener(new java.awt.event.MouseAdapter() 
            { 
                public void mouseClicked(java.awt.event.MouseEvent e) 
                {    
                    jRadioButton5.doClick();
                    }
                } );
            jLabel5.setText("JLabel");
            jLabel5.setText(ResourceLoader.getResourceString(rb, "LatticeTypePage.Density.txt", "Density"));
            jLabel5.setIcon(new ImageIcon(ResourceLoader.getImage(this,"com/ralnoro/graphics/silk/ui/graphwizard/icons/DensityPlot1.gif")));
            jLabel5.setFont(TabbedPropertiesDialog.dialogFont);
            jPanel8.setLayout(flowLayout6);
            jPanel8.add(getJRadioButton5(), null);
            jPanel8.add(jLabel5, null);
        }
        return jPanel8;
    }

    /**
     * This method initializes jPanel9  
     *  
     * @return javax.swing.JPanel 
     */
    private JPanel getJPanel9() {
        if (jPanel9 == null) {
            jPanel9 = new JPanel();
            FlowLayout flowLayout5 = new FlowLayout();
            flowLayout5.setAlignment(FlowLayout.LEFT);
            jLabel6 = new JLabel();
            jLabel6.addMouseListener(new java.awt.event.MouseAdapter() 
            { 
                public void mouseClicked(java.awt.event.MouseEvent e) 
                {    
                    jRadioButton6.doClick();
                    }
                } );
            jLabel6.setText("JLabel");
            jLabel6.setText(ResourceLoader.getResourceString(rb, "LatticeTypePage.3dScatter.txt", "3D Scatter"));
            jLabel6.setIcon(new ImageIcon(ResourceLoader.getImage(this,"com/ralnoro/graphics/silk/ui/graphwizard/icons/3DScatterPlot2.gif")));
            jLabel6.setFont(TabbedPropertiesDialog.dialogFont);
            jPanel9.setLayout(flowLayout5);
            jPanel9.add(getJRadioButton6(), null);
            jPanel9.add(jLabel6, null);
        }
        return jPanel9;
    }

    /**
     * This method initializes jPanel10 
     *  
     * @return javax.swing.JPanel 
     */
    private JPanel getJPanel10() {
        if (jPanel10 == null) {
            jPanel10 = new JPanel();
            FlowLayout flowLayout4 = new FlowLayout();
            flowLayout4.setAlignment(FlowLayout.LEFT);
            jLabel7 = new JLabel();
            jLabel7.addMouseListener(new java.awt.event.MouseAdapter() 
            { 
                public void mouseClicked(java.awt.event.MouseEvent e) 
                {    
                    jRadioButton7.doClick();
                    }
                } );
            jLabel7.setText("JLabel");
            jLabel7.setText(ResourceLoader.getResourceString(rb, "LatticeTypePage.3dbar.txt", "3D Bar"));
            jLabel7.setIcon(new ImageIcon(ResourceLoader.getImage(this,"com/ralnoro/graphics/silk/ui/graphwizard/icons/BarGraph3d.gif")));
            jLabel7.setFont(TabbedPropertiesDialog.dialogFont);
            jPanel10.setLayout(flowLayout4);
            jPanel10.add(getJRadioButton7(), null);
            jPanel10.add(jLabel7, null);
        }
        return jPanel10;
    }
    private JRadioButton getJRadioButton4() {
		if (jRadioButton4 == null) {
			jRadioButton4 = new JRadioButton();
			jRadioButton4.setActionCommand("Pie");
			buttonGroup.add(jRadioButton4);
			jRadioButton4.addActionListener(this);
		}
		return jRadioButton4;
	}
    
    /**
     * This method initializes jRadioButton5    
     *  
     * @return javax.swing.JRadioButton 
     */
    private JRadioButton getJRadioButton5() {
        if (jRadioButton5 == null) {
            jRadioButton5 = new JRadioButton();
            jRadioButton5.setActionCommand("Density");
            buttonGroup.add(jRadioButton5);
            jRadioButton5.addActionListener(this);
        }
        return jRadioButton5;
    }

    /**
     * This method initializes jRadioButton6    
     *  
     * @return javax.swing.JRadioButton 
     */
    private JRadioButton getJRadioButton6() {
        if (jRadioButton6 == null) {
            jRadioButton6 = new JRadioButton();
            // The command is "3dscatter" here and in actionPerformed. The label text "3D Scatter"
            // is separate and comes from the bundle.
            jRadioButton6.setActionCommand("3dscatter");
            buttonGroup.add(jRadioButton6);
            jRadioButton6.addActionListener(this);
        }
        return jRadioButton6;
    }

    /**
     * This method initializes jRadioButton7    
     *  
     * @return javax.swing.JRadioButton 
     */
    private JRadioButton getJRadioButton7() {
        if (jRadioButton7 == null) {
            jRadioButton7 = new JRadioButton();
            jRadioButton7.setActionCommand("3dbar");
            buttonGroup.add(jRadioButton7);
            jRadioButton7.addActionListener(this);
        }
        return jRadioButton7;
    }
	/**
	 * This method initializes jPanel11	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel11() {
		if (jPanel11 == null) {
			GridLayout gridLayout = new GridLayout();
			// GridLayout() starts with one row and zero columns. Zero columns lets the column
			// count follow the number of children, so the three panels below sit side by side at
			// equal widths.
			gridLayout.setRows(1);
			jPanel11 = new JPanel();
			jPanel11.setLayout(gridLayout);
			jPanel11.add(getJPanel(), null);
			jPanel11.add(getJPanel1(), null);
			jPanel11.add(getJPanel2(), null);
		}
		return jPanel11;
	}

    /**
     * This method initializes jPanel12 
     *  
     * @return javax.swing.JPanel 
     */
    private JPanel getJPanel12() {
        if (jPanel12 == null) {
            jLabel9 = new JLabel();
            jLabel9.setText("JLabel");
            FlowLayout flowLayout8 = new FlowLayout();
            flowLayout8.setAlignment(FlowLayout.LEFT);
            jPanel12 = new JPanel();
            jPanel12.setLayout(flowLayout8);
            // The label is added to the row before its listener, text and icon are set. The
            // finished row still matches the other option rows.
            jPanel12.add(getJRadioButton8(), null);
            jPanel12.add(jLabel9, null);
            jLabel9.addMouseListener(new java.awt.event.MouseAdapter() 
            { 
                public void mouseClicked(java.awt.event.MouseEvent e) 
                {    
                    jRadioButton8.doClick();
                    }
                } );
            jLabel9.setText(ResourceLoader.getResourceString(rb, "LatticeTypePage.Histogram_Parm.txt", "Histogram Parm"));
            // Reuses the Histogram icon, so Histogram and Histogram Parm differ on screen only by
            // their text.
            jLabel9.setIcon(new ImageIcon(ResourceLoader.getImage(this,"com/ralnoro/graphics/silk/ui/graphwizard/icons/HistogramBarsOnly.gif")));
            jLabel9.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return jPanel12;
    }

    /**
     * This method initializes jPanel13 
     *  
     * @return javax.swing.JPanel 
     */
    private JPanel getJPanel13() {
        if (jPanel13 == null) {
            jLabelConstellation = new JLabel();
            FlowLayout flowLayout8 = new FlowLayout();
            flowLayout8.setAlignment(FlowLayout.LEFT);
            jPanel13 = new JPanel();
            jPanel13.setLayout(flowLayout8);
            jPanel13.add(getJRadioButtonConstellation(), null);
            jPanel13.add(jLabelConstellation, null);
            jLabelConstellation.addMouseListener(new java.awt.event.MouseAdapter()
            {
                public void mouseClicked(java.awt.event.MouseEvent e)
                {
                	// Reads the field at click time. The getJRadioButtonConstellation() call made
                	// while this panel was built has already created the button.
                	jRadioButtonConstealltion.doClick();
                }
            } );
            jLabelConstellation.setText(ResourceLoader.getResourceString(rb, "LatticeTypePage.Constellation.txt", "Constellation"));
            jLabelConstellation.setIcon(new ImageIcon(ResourceLoader.getImage(this,"com/ralnoro/graphics/silk/ui/graphwizard/icons/ConstellationChart.gif")));
            jLabelConstellation.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return jPanel13;
    }

    /**
     * This method initializes jPanel14 
     *  
     * @return javax.swing.JPanel 
     */
    private JPanel getJPanel14() {
        if (jPanel14 == null) {
            jLabelHeatmap = new JLabel();
            FlowLayout flowLayout8 = new FlowLayout();
            flowLayout8.setAlignment(FlowLayout.LEFT);
            jPanel14 = new JPanel();
            jPanel14.setLayout(flowLayout8);
            jPanel14.add(getJRadioButtonHeatmap(), null);
            jPanel14.add(jLabelHeatmap, null);
            jLabelHeatmap.addMouseListener(new java.awt.event.MouseAdapter()
            {
                public void mouseClicked(java.awt.event.MouseEvent e)
                {
                    jRadioButtonHeatmap.doClick();
                }
            } );
            jLabelHeatmap.setText(ResourceLoader.getResourceString(rb, "LatticeTypePage.Heatmap.txt", "Heatmap"));
            jLabelHeatmap.setIcon(new ImageIcon(ResourceLoader.getImage(this,"com/ralnoro/graphics/silk/ui/graphwizard/icons/HeatMap.gif")));
            jLabelHeatmap.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return jPanel14;
    }

    /**
     * This method initializes jPanel15 
     *  
     * @return javax.swing.JPanel 
     */
    private JPanel getJPanel15() {
        if (jPanel15 == null) {
            jPanel15 = new JPanel();
            // Holds no components; it takes the fourth place in the third column, below Heatmap.
            jPanel15.setLayout(new FlowLayout());
        }
        return jPanel15;
    }

    /**
     * This method initializes jRadioButton8    
     *  
     * @return javax.swing.JRadioButton 
     */
    private JRadioButton getJRadioButton8() {
        if (jRadioButton8 == null) {
            jRadioButton8 = new JRadioButton();
            // This command contains a space, unlike the other commands; actionPerformed compares
            // it as one whole string.
            jRadioButton8.setActionCommand("Histogram Parm");
            buttonGroup.add(jRadioButton8);
            jRadioButton8.addActionListener(this);
        }
        return jRadioButton8;
    }

    private JRadioButton getJRadioButtonConstellation()
    {
    	// The field name is spelled as it stands; the jPanel13 label listener reads the same
    	// field.
    	if(jRadioButtonConstealltion == null)
    	{
    		jRadioButtonConstealltion = new JRadioButton();
    		jRadioButtonConstealltion.setActionCommand("Constellation");
            buttonGroup.add(jRadioButtonConstealltion);
            jRadioButtonConstealltion.addActionListener(this);
    	}
    	return jRadioButtonConstealltion;
    }

    private JRadioButton getJRadioButtonHeatmap()
    {
        if(jRadioButtonHeatmap == null)
        {
        	jRadioButtonHeatmap = new JRadioButton();
        	jRadioButtonHeatmap.setActionCommand("Heatmap");
            buttonGroup.add(jRadioButtonHeatmap);
            // Last of the eleven buttons in the shared group; display() selects it for HEATMAP and
            // actionPerformed maps its command back to HEATMAP.
            jRadioButtonHeatmap.addActionListener(this);
        }
        return jRadioButtonHeatmap;
    }
}
