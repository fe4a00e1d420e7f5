/*
 * Turns a data model into a tile chart and paints it. When the region receives a data model, it
 * resolves the tile-by, size, color and URL role names into variables, either from plain columns
 * or from an OLAP data set. It stores them on the renderer's model and builds the data tree the
 * renderer lays out. Painting recreates the drawing channel whenever the bounds change and then
 * hands the draw space to the renderer. The legend interfaces read color ranges, formats, titles
 * and size legend colors from the same model and role names, so they give useful answers only
 * after setDataModel has run.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.regions;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AutoLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.SizeLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.CHTagLoader;
import com.ralnoro.graphics.common.attrmap.ContinuousRangeColorMapper;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.LineStyle;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.SelectDetail;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeResponseNode;
import com.ralnoro.graphics.util.gtk.render.RendererUtil;
import com.ralnoro.graphics.util.gtk.render.tile.TileChartRenderer;
import com.ralnoro.graphics.util.gtk.render.tile.TileChartRendererModel;
import com.ralnoro.graphics.util.gtk.render.tile.TileSelectDetail;
import com.ralnoro.graphics.util.legend.ContinuousLegendInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Top level region for the tile chart
 *
 */
public class TileRegion extends Region implements ContinuousLegendInterface, SizeLegendInterface, AutoLegendInterface {

  /**
   * The renderer owns the model; the model is taken from it once, so every setting made on the
   * model here configures this renderer.
   */
  protected TileChartRenderer tile;
  protected TileChartRendererModel model;

  // Array of string variable names for the tileVars
  // Names can be column names or OLAP xmla unique names
  protected String [] tileByVars;

  // Size variable name
  // Name can be column names or OLAP xmla unique names
  protected String sizeVar;

  // Color variable name
  // Name can be column names or OLAP xmla unique names
  protected String colorResponseVar;
  protected String colorGroupVar;

  // Url variable name
  // Name can be column names or OLAP xmla unique names
  protected String urlVar;

  /**
   * Created in paintComponent whenever a rebuild is pending and reused by later paints until the
   * next rebuild.
   */
  protected Channel ch;

  /**
   * Both size legend colors stay null until their setters are called; the legend getters return
   * them unchanged.
   */
  private Color sizeLegendItemFillColor = null;
  private Color sizeLegendItemOutlineColor = null;

  /**
   * The model must be fetched from the renderer before setDefaultValues, because the defaults are
   * written into that model.
   */
  public TileRegion() {
    super();
    tile = new TileChartRenderer();
    model = tile.getRendererModel();
    setDefaultValues();
  }

  /**
   * Sets the standard layout, a width-1 outline, default text styles, a data label level of 1,
   * visible data labels and status line, and margins between tiles.
   */
  protected void setDefaultValues(){

    model.setLayout(RendererUtil.TileChartLayout.LAYOUT_STANDARD);

    // outline line style and line with
    model.setOutlineLineStyle(new LineStyle(),1);

    //set default text style
    model.setDataLabelTextStyle(new TextStyle());

    model.setDataLabelLevel(1);

    //set the default visibility of data labels
    model.setDataLabelVisible(true);

    //set default status line text style
    model.setStatusLineTextStyle(new TextStyle());

    // set the default visibility of status line
    model.setStatusLineVisible(true);

    // set the default visibility of margin between tiles
    model.setShowCHMargin(true);
  }

  public TileChartRendererModel getTileModel(){
    return model;
  }

  public String [] getTileByVars(){
    return tileByVars;
  }
  public void setTileByVars(String [] tileBy){
    this.tileByVars = tileBy;
  }
  public String getSizeVar(){
    return this.sizeVar;
  }
  public void setSizeVariable(String size) {
    this.sizeVar = size;
  }
  public String getColorResponseVar(){
    return colorResponseVar;
  }
  public void setColorResponseVariable(String clr){
    this.colorResponseVar = clr;
  }


  public String getColorGroupVar() {
    return colorGroupVar;
  }
  public void setColorGroupVariable(String clr) {
    this.colorGroupVar = clr;
  }

  public String getURLVar(){
    return urlVar;
  }
  public void setURLVar(String urlVar){
    this.urlVar = urlVar;
  }

  /**
   * Each role name is resolved to a column index, connected to a vector variable, and given that
   * column's label and format. OLAP data takes a separate path and returns early, so none of the
   * column code below runs for it.
   */
  protected void connectVars(){
    if (dataModel.getOLAPData() != null) {
      connectOLAPVars();
      return;
    }
    StringVectorVariable[] tv = null;
    if(tileByVars != null && tileByVars.length > 0){
      tv = new StringVectorVariable[ tileByVars.length ];
      for(int i=0;i<tileByVars.length;i++){
        int tvIDX = dataModel.getColumn( tileByVars[i] );
        tv[i] = new StringVectorVariable();
        tv[i].setBlankMissing(true);
        // filterMissing() is evaluated once per tile column, and each call rebuilds a size
        // variable; the class column is requested with the negation of its result.
        tv[i].connectFrom(dataModel.getColumnAsClassColumn( tvIDX,!filterMissing() ) );
        ColumnMetadata cmd = (ColumnMetadata)dataModel.getColumnLabel(tvIDX);
        tv[i].setLabel(cmd.getLabel());
        tv[i].setFormat(new GTKFormat(cmd.getFormat()));
      }
    }
    NumericVectorVariable sv = null;
    if(sizeVar != null){
      sv = new NumericVectorVariable();
      int svIDX = dataModel.getColumn( sizeVar );
      sv.connectFrom(dataModel.getDoubleColumn( svIDX ) );
      ColumnMetadata cmd = (ColumnMetadata)dataModel.getColumnLabel(svIDX);
      sv.setLabel(cmd.getLabel());
      sv.setFormat(new GTKFormat(cmd.getFormat()));

    }

    NumericVectorVariable clrv = null;
    if(colorResponseVar != null){
      clrv = new NumericVectorVariable();
      int clrvIDX = dataModel.getColumn( colorResponseVar );
      clrv.connectFrom(dataModel.getDoubleColumn( clrvIDX ) );
      ColumnMetadata cmd = (ColumnMetadata)dataModel.getColumnLabel(clrvIDX);
      clrv.setLabel(cmd.getLabel());
      clrv.setFormat(new GTKFormat(cmd.getFormat()));
    }

    StringVectorVariable clrgr = null;
    if(colorGroupVar != null){
      clrgr = new StringVectorVariable();
      int clrgrIDX = dataModel.getColumn( colorGroupVar );
      // The color group column is connected without the missing-value argument used for the tile
      // columns.
      clrgr.connectFrom(dataModel.getColumnAsClassColumn( clrgrIDX ) );
      ColumnMetadata cmd = (ColumnMetadata)dataModel.getColumnLabel(clrgrIDX);
      clrgr.setLabel(cmd.getLabel());
      clrgr.setFormat(new GTKFormat(cmd.getFormat()));
    }

    //count the rows with a missing tile value to find out
    //whether there are any valid rows to plot
    model.setTileVariable(( Variable[])tv);

    Variable[] tileVarArr = model.getTileVariable();
    int rowCount = dataModel.getRowCount();
    int missingRowCount = 0;
    // Each row counts at most once, because of the break on its first missing tile value. For
    // example, with 3 rows where only row 1 is missing in the first tile variable, the count is 1.
    // When includeMissingDiscrete is set, the scan is skipped and the count stays 0.
    if(tileVarArr != null &&
      !StatGraph.includeMissingDiscrete) {
      for(int i=0; i < rowCount; i++) {
        for( int j=0; j < tileVarArr.length; j++) {
          if( tileVarArr[j].isMissing(i)) {
            missingRowCount++;
            break;
          }
        }
      }
    }
    // With zero rows both counts are 0, so an empty data set is also flagged as all missing.
    if(rowCount == missingRowCount) {

      //if all the rows are missing draw axis and return
      model.setIsAllMissingRows(true);
    } else {
      model.setIsAllMissingRows(false);
    }

    // An absent or invalid size column is replaced by a frequency variable, and the frequency flag
    // is raised. paintComponent relies on that flag, so it still draws when every row is missing.
    if(sv != null && isValidSizeVariable(sv)){
      model.setSizeVariable(sv);
    }else{ // need to create frequency variable for sizing the tiles

      model.setSizeRoleIsFrequencyRole(true);
      FrequencyVariable freq = new FrequencyVariable();
      freq.setLabel(RB.getStringResource("TileRegion.frequency.txt"));
      model.setSizeVariable(freq);
    }

    // Color response takes precedence over the color group
    if (clrv != null){
      model.setColorVariable(clrv);
    }else if(clrgr != null){
      model.setColorVariable(clrgr);
      // Only the group variable marks the color as discrete; a numeric color response leaves the
      // flag untouched.
      model.setColorVariableDiscrete(true);
    }

    // Explicit data tip variables win. Otherwise the tips are built in this order: tile variables,
    // size, color response, color group. For example, 2 tile variables plus size and color
    // response give length 4, with the size at index 2 and the color at index 3. The size entry is
    // the column variable whenever sizeVar is named, even if the model is sizing by frequency.
    if(dataTipVars != null) {
      model.setDataTipVariableArray(dataTipVars);
    }
    else{
      int len = (tv != null) ? tv.length : 0;
      if(sizeVar != null){
        len++;
      }
      if(colorResponseVar!=null){
        len++;
      }
      if(colorGroupVar != null){
        len++;
      }
      Variable[] defaultVars = new Variable[len];
      for(int i=0;tv != null && i < tv.length;i++){
        defaultVars[i] = tv[i];
      }
      int cnt = (tv != null) ? tv.length : 0;
      if(sizeVar != null){
        defaultVars[cnt++] = sv;
      }
      if(colorResponseVar!=null){
        defaultVars[cnt++] = clrv;
      }
			
      if(colorGroupVar != null){
        defaultVars[cnt++] = clrgr;
      }
      model.setDataTipVariableArray(defaultVars);
    }

    // Conditional highlighting is set up before the data tree is created, so the tree is built
    // with the highlight pipe already on the model.
    initConditionalHiliting();


    // consider includeMissingDiscrete  graph option for tile chart
    model.setIncludeMissingDiscreteValue(StatGraph.includeMissingDiscrete);

    // The data tree is built last, from the tile, size and color variables stored above.
    model.setDataTree(tile.createDataTree());
  }


  /**
   * Returns true only when missing discrete values are excluded, at least one row has a
   * non-missing tile value, and a named size column passes isValidSizeVariable. The row scan uses
   * whatever tile variables the model holds at the time of the call. Because the size check runs
   * here as well, its warnings can be printed once per call.
   */
  private boolean filterMissing() {
    boolean allMissing = false;
    boolean useFreqForSize = false;
    Variable[] tileVarArr = model.getTileVariable();
    int rowCount = dataModel.getRowCount();
    int missingRowCount = 0;
    if(tileVarArr != null ) {
      for(int i=0; i < rowCount; i++) {
        for( int j=0; j < tileVarArr.length; j++) {
          if( tileVarArr[j].isMissing(i)) {
            missingRowCount++;
            break;
          }
        }
      }
    }
    // Zero rows, or a model with no tile variables and zero rows, make allMissing true and force a
    // false result.
    if(rowCount == missingRowCount) {
      allMissing = true;
    }
    NumericVectorVariable sv = null;
    if(sizeVar != null){
      sv = new NumericVectorVariable();
      int svIDX = dataModel.getColumn( sizeVar );
      sv.connectFrom(dataModel.getDoubleColumn( svIDX ) );
      ColumnMetadata cmd = (ColumnMetadata)dataModel.getColumnLabel(svIDX);
      sv.setLabel(cmd.getLabel());
      sv.setFormat(new GTKFormat(cmd.getFormat()));
    }
    if(sv == null ||
      !isValidSizeVariable(sv))  {
      useFreqForSize = true;
    }

    //filter missing values only when a valid size variable is used
    if(!StatGraph.includeMissingDiscrete && !allMissing && !useFreqForSize) {
      return true;
    }
    else {
      return false;
    }

  }
  /**
   * Mirrors connectVars for OLAP data, taking tile and color group levels from the factory and
   * size and color response measures by role.
   */
  protected void connectOLAPVars() {
    OLAPDataSetInterface olapData = dataModel.getOLAPData();
    OLAPVariableFactory fac = null;
    try {
      fac = new OLAPVariableFactory( olapData );
    } catch(OLAPException ex ) {
      // If the factory cannot be built, the stack trace is printed and no variables or data tree
      // are set on the model.
      ex.printStackTrace();
      return;
    }
	  Variable [] tv = null;
	  if( tileByVars != null && tileByVars.length > 0 ){
	    tv = new Variable[ tileByVars.length ];
	    for(int i=0;i<tileByVars.length;i++) {
        tv[i] = StatGraph.getOLAPLevelVar( fac, tileByVars[i] );
  	  }
	  }
    NumericVariable sv = null;
    // Without a size measure, frequencies are computed by grouping on every tile level. All group
    // variables and the frequency variable are added before init(), which then runs once.
    if( sizeVar == null ) {
      // Need to generate frequencyVariable
      VariableProcessor vp = new VariableProcessor();
      for(int i=0;tv != null && i<tv.length;i++) {
        vp.addGroupVariable( tv[i] );
      }
      NumericVariable sizeVariable = new FrequencyVariable();
      sizeVariable.setLabel( RB.getStringResource("TileRegion.frequency.txt") );
      vp.addVariable( sizeVariable );
      vp.init();
      model.setSizeVariable(sizeVariable );
    }
    else
      sv = StatGraph.getOLAPMeasureVar(crd, Roles.SIZE);
	
    Variable clrv = null;
    if( colorResponseVar != null )
      clrv = StatGraph.getOLAPMeasureVar(crd, Roles.COLORRESPONSE);
	  Variable clrgr = null;
	  if( colorGroupVar != null )
	    clrgr = StatGraph.getOLAPLevelVar( fac , colorGroupVar );

	  model.setTileVariable( tv );
    if(sv != null ){
      model.setSizeVariable(sv);
    }

	  // Color response takes precedence over the color group
	  if(clrv != null )
	    model.setColorVariable(clrv);
  	else if( clrgr != null ){
	    model.setColorVariable(clrgr);
      model.setColorVariableDiscrete(true);
  	}

	  // The default tip order matches connectVars. When no size measure is named, the frequency
	  // variable is not included in the tips.
	  if( dataTipVars != null ) {
      model.setDataTipVariableArray(dataTipVars);
    } else{
      int len = (tv != null) ? tv.length : 0;
	    if( sizeVar != null )
	      len++;
      if( colorResponseVar != null )
  	    len++;
  	  if( colorGroupVar != null )
        len++;
      Variable [] defaultVars = new Variable[ len ];
	    for(int i=0;tv != null && i < tv.length;i++)
  	    defaultVars[i] = tv[i];
      int cnt = (tv != null) ? tv.length : 0;
  	  if( sizeVar!= null){
        defaultVars[cnt++] = sv;
      }
      if(colorResponseVar != null){
        defaultVars[cnt++] = clrv;
	    }
  	  if( colorGroupVar != null){
    	  defaultVars[cnt++] = clrgr;
      }
      model.setDataTipVariableArray(defaultVars);
	  }

    initConditionalHiliting();
  	// createTreeOLAP reads the tile, color and size variables back from the model, so it must run
  	// after all of them are set.
  	model.setDataTree(createTreeOLAP(fac) );

  }

  /**
   * The highlight pipe is always replaced. The tag image and a numeric view of the pipe reach the
   * model only when highlighting is active.
   */
  private void initConditionalHiliting() {
    setCHPipe(RPFUtil.applyConditionalHiliting(dataModel,null,12));
    if (isConditionalHilited()){
      Image tag = CHTagLoader.get(1,true,this);
      model.setCHImage(tag);
      NumericVectorVariable nv = new NumericVectorVariable();
      nv.connectFrom(getCHPipe());
      model.setCHPipe(nv);
    }

  }

  /**
   * The methods creates a data tree with
   * leafNodes<br>
   *    DataTreeGroupNode
   *    DataTreeResponseNode (color response)
   *    DataTreeResponseNode (size response)
   * using the level variables (tileByVars)
   * @return the root node of the data tree
   */
  private DataTreeGroupNode createTreeOLAP(OLAPVariableFactory ovf ) {
    // Get the level variables


    Variable[] tileByVars = model.getTileVariable();
    // Get the unique hierarchies

    ArrayList<String> hierarchyNames = new ArrayList<String>();
    // Collects distinct hierarchy names in order of first appearance, skipping non-level
    // variables. For example, levels in hierarchies A, A, B give [A, B].
    if (tileByVars != null) {
      for(int i=0;i < tileByVars.length;i++){
        if(tileByVars[i] instanceof OLAPLevelVariable){
          String hName = ((OLAPLevelVariable)tileByVars[i]).getHierachyName();
        if( hierarchyNames.indexOf(hName) < 0 )
          hierarchyNames.add( hName );
        }
      }
    }
    // The depth-first walk visits every node, but only leaves receive a response node.
    DataTreeGroupNode root = ovf.createSubTree( hierarchyNames );
  	Enumeration nodes = root.depthFirstEnumeration();
    Variable colorVar = model.getColorVariable();
    Variable sizeVar  = (Variable)model.getSizeVariable();

  	int obs = 0;
  	double colorVal =0;
    double sizeVal = 0;
    boolean colorMissing = false;
  	while(nodes.hasMoreElements()){
  	  DataTreeGroupNode curNode = (DataTreeGroupNode)nodes.nextElement();
      if( curNode.isLeaf() ){
  		  // The leaf's first value index is taken as the observation whose color and size are
  		  // read.
  		  obs = ((Integer)curNode.getValueIndexIterator().next()).intValue();
        // Color is read only for numeric color variables; for any other color variable colorVal
        // stays 0.
        if(colorVar instanceof NumericVariable){
          try{
            colorVal = ((NumericVariable)colorVar).value.getValue(obs);
          }catch(MissingValueException e){
            colorMissing = true;
            // A missing color is stored as MissingValues.Dot in slot 0 instead of the -1
            // placeholder.
            colorVal = -1;
          }
        }
        try{
          // The cast holds because the OLAP path always stores a numeric variable as the size:
          // either the frequency variable or the size measure.
          sizeVal = ((NumericVariable)sizeVar).value.getValue(obs);
        }catch(MissingValueException e){
          sizeVal = -1;
        }
        // Slot 0 holds the color value and slot 1 holds the size value; a missing size is stored
        // as -1.
        DataTreeResponseNode respNode = new DataTreeResponseNode(2);
  		  respNode.setValue(colorMissing ? MissingValues.Dot : Double.valueOf(colorVal),0);
        // Resetting the flag per leaf keeps one missing color from marking later leaves.
        colorMissing = false;
        respNode.setValue(sizeVal ,1);
        curNode.add(respNode);
  	  }
  	}
  	return  root;
  }
  /**
   * The role names must be set before this call, because connectVars reads them immediately.
   */
  public void setDataModel(DataModel dm){
    this.dataModel = dm;
    connectVars();
  }
  public void setBounds(int x,int y,int w,int h){
    // The OR keeps a rebuild that is already pending even when the new size matches the current
    // one.
    rebuild |= (w != this.getWidth()) || (h != this.getHeight());
  	super.setBounds(x, y, w, h);
  }
  public void paintComponent(Graphics g){
    super.paintComponent(g);
    TileChartRendererModel model = tile.getRendererModel();
    // When sizing comes from a column and every row is missing, nothing is drawn beyond what the
    // superclass paints.
    if(!model.getSizeRoleIsFrequencyRole() &&
      model.getISAllMissingRows())  // paint nothing view axis and title
     return;
    Insets insets = getInsets();
    Rectangle drawSpace = new Rectangle(insets.left,insets.top,
      getWidth()-insets.left-insets.right,
      getHeight()-insets.top-insets.bottom);

    // On a rebuild, a new channel is sized to the draw space with a projection spanning its width
    // and height. Clearing the root tile's rect and setting both tree flags makes the renderer
    // recompute the tile shapes for the new size.
    if( rebuild ){
      ch = new Channel(this,2);
      ch.glViewport(0,0,drawSpace.width,drawSpace.height);
      ch.glOrtho(0.0,drawSpace.width,0.0,drawSpace.height,-1.0,1.0);
      if( model.getRootTile() != null ) {
        // recompute the shapes
        (model.getRootTile()).rect = null;
        model.setTreeToBeReattached(true);
        model.setTreeToBeRecreated(true);
			}
      rebuild=false;
    }
    // Both channel capabilities are toggled on every paint, so a change to antialiased takes
    // effect without a rebuild.
    if (antialiased) {
      ch.glEnable(14);
      ch.glEnable(13);
    } else {
      ch.glDisable(14);
      ch.glDisable(13);
    }
    
    tile.renderTileChart((Graphics2D)g,ch,drawSpace);
  }

  protected Vector computeSelectableShapes(){
    return tile.computeSelectableShapes();
  }

  /**
   * Only selections of type 0 that have a tile with formatted tips produce text. The lines are
   * joined with " \n" and have no trailing separator; for example, ["A", "B"] gives "A \nB".
   */
  protected String getTipText(SelectDetail sd){
    if((Object) sd instanceof TileSelectDetail){
      TileSelectDetail ts = (TileSelectDetail) (Object) sd;
      if(ts.getType() == 0){
        if(ts.getTile() == null){
          System.out.println("null tile");
          return null;
        }
        if(ts.getTile().formattedDataTip == null) {
          System.out.println("null formatted data tip");
          return null;
        }
        String [] tips = ts.getTile().formattedDataTip;
	      StringBuffer sb = new StringBuffer();
        for( int j=0;j<tips.length;j++)
  	      if(j < tips.length -1){
            sb=sb.append(tips[j] + " \n");
          }else{
            sb=sb.append(tips[j]);
          }

        return sb.toString();
      }
    }
    return null;
  }

  public double [] getMinMaxColorResponse(){
    return tile.getMinMaxColorResponse();
  }
  
  /**
   * The type argument is not used. Without a color response, or with a mapper that is not a
   * ContinuousRangeToColorMapper, the result is null. A ContinuousRangeColorMapper supplies its
   * full ranges with dataTransparency applied. Any other continuous mapper yields a single range
   * from the response minimum to the maximum, inclusive at both ends, colored with its spectrum.
   */
  @Override
  public Range[] getColorModelRanges(int type) {
    if(colorResponseVar == null)
    	return null;
    if(model.getColorMapper() != null && model.getColorMapper() instanceof ContinuousRangeToColorMapper){
    	if(model.getColorMapper() instanceof ContinuousRangeColorMapper){
    		return ((ContinuousRangeColorMapper)model.getColorMapper()).rangeMapper.getRangeColorMapper().getFullRanges(dataTransparency);
    	}
    	else{
		    ContinuousRangeToColorMapper colorMapper = (ContinuousRangeToColorMapper)model.getColorMapper();
		    double[] minmax = tile.getMinMaxColorResponse();
		    Color[] colors = null;
		    try {
		    	colors = colorMapper.getColorSpectrumColors();
		    } catch (MissingValueException mve) {
		    	return null;
		    }
		    RangeBound low = new RangeBound(minmax[0], true);
		    RangeBound high = new RangeBound(minmax[1], true);
		    ColorModel colorModel = new ColorModel(colors);
		    Range[] colorModelRanges = new Range[1];
		    colorModelRanges[0] = new Range(low, high, colorModel);
		    return colorModelRanges;
    	}
    }
    else
    	return null;
  }

  /**
   * For plain data the format comes from the color column's metadata; for OLAP data it comes from
   * the color response role.
   */
  public SASFormat getContinuousLegendFormat() {
    if(colorResponseVar == null)
    	return null;
    SASFormat sasFormat = null;
    if (dataModel.getOLAPData() == null) {
        // Dataset is not OLAP
        int clrvIDX = dataModel.getColumn(colorResponseVar);
        ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(clrvIDX);
        sasFormat = cmd.getFormat();
    } else {
        // Dataset is OLAP
        sasFormat = SASFormat.getInstance(StatGraph.getOLAPFormat(crd, Roles.COLORRESPONSE ));
    }
    return sasFormat;
  }

  /**
   * Without a renderer the answer is false.
   */
  public boolean hasMissingValue(){
    return (tile != null)?tile.containsMissingValue():false;
  }

  public Color getMissingColor(){
    if(model!=null)
      return model.getMissingColor();
    return null;
  }

  public void setMissingColor(Color missingColor){
    if(model!=null)
      model.setMissingColor(missingColor);
  }

  public Color getItemFillColor(){
    return sizeLegendItemFillColor;
  }
  public Color getItemOutlineColor(){
    return sizeLegendItemOutlineColor;
  }

  public void setSizeLegendItemFillColor(Color sizeLegendItemFillColor){
    this.sizeLegendItemFillColor = sizeLegendItemFillColor;
  }

  public void setSizeLegendItemOutlineColor(Color sizeLegendItemOutlineColor){
    this.sizeLegendItemOutlineColor = sizeLegendItemOutlineColor;
  }

  /**
   * The plain-data branch is chosen with StatGraph.isOLAP(), not with the data model's OLAP data;
   * it uses the column label, while OLAP uses the measure's column name.
   */
  public String getDefaultContinuousLegendTitle() {
    String title = null;
    if(colorResponseVar != null) { 
      if ( StatGraph.isOLAP() == false ) {
          int clrvIDX = dataModel.getColumn(colorResponseVar);
          ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(clrvIDX);
          title = cmd.getLabel();
      } else {
          Variable clrv = StatGraph.getOLAPMeasureVar(crd, Roles.COLORRESPONSE);
          title = clrv.getColumnName();
      }
    }
    return title;
  }
  
  /**
   * A negative minimum always fails, whatever the maximum. Otherwise the maximum must be positive.
   * For example, min 0 and max 5 pass, min 0 and max 0 print the zero warning, and min -1 prints
   * the negative warning.
   */
  public boolean isValidSizeVariable(NumericVariable v){
    double min = v.getMin();
    double max = v.getMax();
    if (min < 0) {
      StatGraph.printWarning(RB.getStringResource("TileRegion.size.negative.txt"));
      return false;
    } else if (max > 0) {
      return true;
    } else {
      StatGraph.printWarning(RB.getStringResource("TileRegion.size.zero.txt"));
      return false;
    }
  }

  /**
   * Returns the default title of the size legend
   * 
   * @return the label or measure name of the size variable, or null if there is none
   *
   */
  public String getDefaultSizeLegendTitle(){
    String title = null;
    if(sizeVar != null) {
      if ( StatGraph.isOLAP() == false ) {
          int sizeIDX = dataModel.getColumn(sizeVar);
          ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(sizeIDX);
          title = cmd.getLabel();
      } else {
          Variable clrv = StatGraph.getOLAPMeasureVar(crd, Roles.SIZE);
          title = clrv.getColumnName();
      }
    }
    return title;
  }

  /**
   * Without a color group there are no discrete legend entries to contribute.
   */
  public boolean isDegeneratedLegendContributor() {
    return colorGroupVar == null;
  }

  public String getDefaultLegendTitle() {
    if(isDegeneratedLegendContributor())
      return null;
    int clrgrIDX = dataModel.getColumn(colorGroupVar);
    ColumnMetadata cmd = (ColumnMetadata)dataModel.getColumnLabel(clrgrIDX);
    // The trimmed label is preferred; the column name is used only when the label is null.
    return cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
  }
}
