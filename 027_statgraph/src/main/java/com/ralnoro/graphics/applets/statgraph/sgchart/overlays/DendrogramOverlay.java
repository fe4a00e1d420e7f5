package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.dendrogram.DendrogramObject;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.awt.Graphics;
import java.awt.Insets;

public class DendrogramOverlay extends Overlay {

	// The contained Dendrogram
	private DendrogramObject dendrogram = new DendrogramObject(); 

	
	// Connected Variables
	private Variable idVar;		// The Node ID variable
	private Variable parentVar;
	private Variable heightVar;
	private Variable leafLabelVar;
	private Variable numClustersVar;

	//This is the top of the GL Network hierarchy
	private NetworkRoot networkRoot = null; 

	//Position Encoders
    protected PositionEncoder xEncoder; 
    protected PositionEncoder yEncoder; 
    
    private boolean sortNodeIDs = false;	// Whether to sort data by node identifier
    
 

	
	public DendrogramOverlay() {
		dendrogram.setOrientation(2);
		dendrogram.setConnectType(1);
 	}
	
	/**
	 *  Sets whether the node identifiers should be sorted before display.
	 * 
	 *  The default is false
	 * @param sort
	 */
	public void setSortNodeIDs(boolean sort) {
		this.sortNodeIDs = sort;
	}
	
	/**
	 *  Returns whether the node identifiers should be sorted before display
	 * 
	 * @return true if the node identifiers are sorted
	 */
	public boolean isSortNodeIDs() {
		return this.sortNodeIDs;
	}

	 public void setModel(CRD aModel) {		
	    	super.setModel(aModel);
	    	connectVars();
	}
	

	/**
	 * Connects Dendrogram proper variables
	 * Creates a VariableProcessor with clause
	 */
	protected void connectVars() {
		CRD crd = this.model;
		
		VariableProcessor vp = new VariableProcessor();

		// Connect the source variables
		if (crd.isAvailable(Roles.NODEID)) {
			idVar = connectCategory(Roles.NODEID, false);
			vp.addVariable(idVar);
			// sortNodeIDs is read only here, so changing it after setModel takes effect at the
			// next connectVars.
			if (this.sortNodeIDs) {
				// Sort by node id
				vp.setSort(idVar, 1);
			}
		}
		else idVar = null;
		
		if (crd.isAvailable(Roles.PARENTID)) {
			parentVar = connectCategory(Roles.PARENTID, false);
			vp.addVariable(parentVar);
		}
		else parentVar = null;

		if (crd.isAvailable(Roles.HEIGHT)) {
			heightVar = connectRaw(Roles.HEIGHT);
			vp.addVariable(heightVar);
		}
		else heightVar = null;

		if (crd.isAvailable(Roles.NUMCLUSTERS)) {
			numClustersVar = connectRaw(Roles.NUMCLUSTERS);
			vp.addVariable(numClustersVar);
		}
		else numClustersVar = null;
		
		
		probe = new Probe();
		probe.setTrimOn(true);
		
		// Custom tips replace the four default tooltip columns.
		if (crd.isAvailable(Roles.DATATIPS)) {
			this.addCustomTips(vp);
		}
		else {
 
			addTooltip(vp, "NODEID");
			addTooltip(vp, "PARENTID");
			addTooltip(vp, "HEIGHT");
			addTooltip(vp, "NUMCLUSTERS"); 
		}
		
		// Skip rows with an empty node id
		if (idVar != null)
			vp.setWhereExpression(idVar.getColumnName() + " NE \"\"");
		addCRDWhereClause(vp);
		
		// Height and cluster-count columns are passed to the dendrogram only when they are
		// numeric.
		if (numClustersVar instanceof NumericVariable) {
			dendrogram.setNumClustersVar((NumericVariable)numClustersVar);
		}
		dendrogram.setNodeVar(idVar);
		dendrogram.setParentVar(parentVar);
		if (heightVar instanceof NumericVariable) {
			dendrogram.setHeightVar((NumericVariable)heightVar);
		}
		
		// The range events fire after the variables are set on the dendrogram, so the reported
		// ranges come from the new data.
		fireRangeEvent((byte) 1, null, getDataRange((byte) 1));
		fireRangeEvent((byte) 2, null, getDataRange((byte) 2));

	}
	
	@Override
	public void draw(Graphics g) {
	    // There is nothing to draw until setChannel has created the network root.
	    if(this.networkRoot == null)
	    	return;
	  	
	    Channel channel = this.networkRoot.getChannel();
	    if (this.needConnect) {
	    	if (!this.connectNetwork()) return;
	    }
	    // Draw the network
	    networkRoot.draw(channel, false);
	}

	@Override
	public void select() {
	    if (this.needConnect) {
	    	if (!this.connectNetwork()) return;
	    }
	    dendrogram.select(networkRoot);
	}
	
	/**
	 * Connects a GL Network<br>
	 * 
	 * @return true if the network is connected
	 */
	protected boolean connectNetwork() {
		// needConnect is left set here, so the connection is attempted again once both encoders
		// are present.
		if (xEncoder == null || yEncoder == null)
			return false;

		String err = dendrogram.validateData();
		if (err != null) {
			StatGraph.printWarning(err);
			// needConnect is cleared even for invalid data, so the warning is printed once rather
			// than on every draw. It is only retried after something sets needConnect again, such
			// as setEncoder.
			this.needConnect = false;
			return false;
		}
		
		
		// Determine Leaf Axis Offsets
		int offsetMin = 0;
		int offsetMax = 0;

		if (getOrientation() == 1) {
			// The offsets are the gaps between the encoder's output range and its limits along the
			// leaf axis. Orientation 1 puts the leaves on y, otherwise on x. For example, output
			// min 20 and lower limit 5 give offsetMin 15, truncated to int.
			offsetMin = (int)(yEncoder.getOutputMin() - yEncoder.getLowerLimit());
			offsetMax = (int)(yEncoder.getUpperLimit() - yEncoder.getOutputMax());
		}
		else {
			offsetMin = (int)(xEncoder.getOutputMin() - xEncoder.getLowerLimit());
			offsetMax = (int)(xEncoder.getUpperLimit() - xEncoder.getOutputMax());
		}
		dendrogram.setLeafAxisOffsetMin(offsetMin);
		dendrogram.setLeafAxisOffsetMax(offsetMax);

		boolean rc = dendrogram.connectNetwork(this.networkRoot, xEncoder.getValueMap(), yEncoder.getValueMap(), probe, xEncoder.isReversed(), yEncoder.isReversed());
		// needConnect is cleared whether or not the connection succeeded, so a failed connection
		// is not retried on each draw.
		needConnect = false;
		return rc;
		
	}
	

	
	@Override
	public DataRange getDataRange(byte dimension) {
		if (dendrogram == null)
			return null;
		
		return dendrogram.getDataRange(dimension);
	}
	
	

	
	@Override
	public void setChannel(Channel channel) {
		networkRoot = new NetworkRoot(channel);
	}
	
	/**
	 * Overrides super method in order to set the reversed flag on the Dendrogram
	 * 
	 * See Overlay.setEncoder()
	 */
	public void setEncoder(byte dimension, Encoder encoder) {
		if (dimension == 1) {
			// A non-PositionEncoder for x or y returns before needConnect is set. Any other
			// dimension falls through and still sets needConnect.
			if (!(encoder instanceof PositionEncoder)) return;
			
			// Setting the same encoder again returns early, before needConnect is set, so no
			// reconnect is forced.
			if (encoder != null && encoder.equals(xEncoder)) return;

			xEncoder = (PositionEncoder) encoder;
			if (xEncoder != null && dendrogram != null) {
				dendrogram.setXReversed(xEncoder.isReversed());
			}
		}  

		if (dimension == 2) {
			if (!(encoder instanceof PositionEncoder)) return;
			
			if (encoder != null && encoder.equals(yEncoder)) return;

			yEncoder = (PositionEncoder) encoder;
			if (yEncoder != null && dendrogram != null) {
				dendrogram.setYReversed(yEncoder.isReversed());
			}
		} 
		
		needConnect = true;
	}

	public Insets getPreferredInnerMargin() {
		if (dendrogram != null) {
			// The leaf axis is y for orientation 1, else x; its span sets the leaf slot.
			PositionEncoder leafEncoder = getOrientation() == 1 ? yEncoder : xEncoder;
			double length = leafEncoder == null ? 0 : Math.abs(leafEncoder.getUpperLimit() - leafEncoder.getLowerLimit());
			return dendrogram.getPreferredInnerMargin(length);
		} else
			return super.getPreferredInnerMargin();
	}
	
	
	public LineAttrs getLineAttrs() {
		return dendrogram.getLineAttrs();
	}

	public void setLineAttrs(LineAttrs lineAttrs) {
		dendrogram.setLineAttrs(lineAttrs);
	}
	
	
	/**
	 * The orientation of the Dendrogram 
	 * 
	 * @return The orientation
	 */
	public int getOrientation() {
		return dendrogram.getOrientation();
	}

	/**
	 * Sets the Orientation of the Dendrogram
	 * 
	 * @param orientation The desired orientation
	 */
	public void setOrientation(int orientation) {
		dendrogram.setOrientation(orientation);
	}
	
	/**
	 * Sets the way the legs are drawn
	 * 
	 * @param type The connectType
	 */
	public void setConnectType(int type) {
		dendrogram.setConnectType(type);
	}


	public int getConnectType() {
		return dendrogram.getConnectType();
	}
	
	public void setCutHeight(double height) {
		dendrogram.setCutHeight(height);
	}
	
	public void setCutClusters(int nClus) {
		dendrogram.setCutClusters(nClus);

	}

	public boolean hasLegend(int attrType) {
		return true;
	}
	
	
	/**
	 *   Gets the legend item of the dendrogram
	 */
	public LegendItem[] getLegendItems(int attrType) {
		
		String defaultLabel = (heightVar != null) ? heightVar.getLabel() : null;
		if (defaultLabel == null)
			defaultLabel = this.name;
		
		// The label is chosen in order: the explicit legendLabel, then the height variable's
		// label, then the overlay name.
		return new LegendItem[] {dendrogram.getOverlayLegendItem( (this.legendLabel != null) ? this.legendLabel : defaultLabel)};
	}
	
	/**
	 * Checks if all the node ids in the tree represent unique ID values.
	 * 
	 * @return true if all node ids are unique, false otherwise
	 */
	public boolean areNodeIdsUnique() {
		// This check uses its own VariableProcessor with the same node-id filter and model where
		// clause as connectVars. It returns false when no node id is connected.
		if (idVar != null && idVar.isConnected()) {
			VariableProcessor vp = new VariableProcessor();
			Variable nodeVar = connectCategory(Roles.NODEID, false);
			vp.addVariable(nodeVar);

			String whereExpression = nodeVar.getColumnName() + " NE \"\"";
			if (this.model.whereExpression != null) {
				// Each non-null where variable is added to the processor so the model's where
				// expression can refer to it by name. With whereVarsOnSeparateModel, the column is
				// looked up by name in the source model and read as a class column.
				for (int i = 0; i < this.model.whereVars.length; i++) {
					if (this.model.whereVars[i] != null) {
						StringVariable sv = this.model.whereVarsOnSeparateModel ? new StringVectorVariable() : new StringVariable();
						if (this.model.whereVarsOnSeparateModel) {
							DataModel dm = this.model.getSrcModel();
							int wcol = dm.getColumn(this.model.whereVars[i].getName());
							sv.setName(this.model.whereVars[i].getName());
							((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol, this.model.whereIncludeMissingClass));
						}
						else {
							sv.connectFrom(this.model.whereVars[i]);
						}
						vp.addVariable(sv);
					}
				}
				// Both conditions must hold. The node-id test and the model's expression are each
				// wrapped in parentheses so the operators inside the model's expression cannot
				// bind across the '&'.
				whereExpression = "(" + whereExpression + ") & (" + this.model.whereExpression + ")";
			}
			vp.setWhereExpression(whereExpression);
			
			// Any repeated id makes the two counts differ: ids A, B, B give 3 values but 2 unique
			// ones, so the result is false.
			if (nodeVar.getValueCount() == nodeVar.getUniqueValueCount()) {
			    return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether or not the connected tree has more than one root.
	 * 
	 * @return true if the tree has at most one root node, false otherwise
	 */
	public boolean isSingleRootedTree() {

		// When no node id variable is connected, this returns true.
		if (idVar != null && idVar.isConnected()) {
			VariableProcessor vp = new VariableProcessor();
			Variable nodeVar = connectCategory(Roles.NODEID, false);
			vp.addVariable(nodeVar);
			Variable parentIdVar = connectCategory(Roles.PARENTID, false);
			vp.addVariable(parentIdVar);

			String whereExpression = nodeVar.getColumnName() + " NE \"\"";
			if (this.model.whereExpression != null) {
				for (int i = 0; i < this.model.whereVars.length; i++) {
					if (this.model.whereVars[i] != null) {
						StringVariable sv = this.model.whereVarsOnSeparateModel ? new StringVectorVariable() : new StringVariable();
						if (this.model.whereVarsOnSeparateModel) {
							DataModel dm = this.model.getSrcModel();
							int wcol = dm.getColumn(this.model.whereVars[i].getName());
							sv.setName(this.model.whereVars[i].getName());
							((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol, this.model.whereIncludeMissingClass));
						}
						else {
							sv.connectFrom(this.model.whereVars[i]);
						}
						vp.addVariable(sv);
					}
				}
				whereExpression = "(" + whereExpression + ") & (" + this.model.whereExpression + ")";
			}
			vp.setWhereExpression(whereExpression);
			
			// A row with a missing parent id counts as a root. The loop returns as soon as a
			// second root is found, so zero roots also yields true.
			int rootCount = 0;
			for (int i = 0; i < parentIdVar.getValueCount(); i++) {
				if (parentIdVar.isMissing(i)) {
					if (++rootCount > 1) {
						return false;
					}
				}
			}
		}
		return true;

	}

	/**
	 * Returns the connection for the node id variable
	 * 
	 * @return the node id variable
	 */
	public Variable getNodeIdVar() {
		return idVar;
	}

	public LineAttrs getCutLineAttrs() {
		return dendrogram.getCutLineAttrs();
	}

	public void setCutLineAttrs(LineAttrs cutLineAttrs) {
		dendrogram.setCutLineAttrs(cutLineAttrs);
	}
}
