package com.ralnoro.graphics.sgedit;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;
import com.ralnoro.graphics.sg.interfaces.SGEELegend;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.interfaces.ViewInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGDecimalFormat;
import com.ralnoro.graphics.sg.util.SGIcon;
import com.ralnoro.graphics.sg.util.UnDoable;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.ui.StyleSelectorCombo;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.text.Message;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import org.w3c.dom.Element;

/**
 * Editor frame around a StatGraphComponent. Each undoable change is kept as an Object[]{source,
 * value} pair; undoing a pair yields its inverse pair, which moves to the other stack.
 */
public class SGEditor extends JFrame 
	implements MouseListener, ActionListener, MenuListener, MouseMotionListener, ImageObserver,
	 Apply, SGActionListener,PropertyChangeListener, com.ralnoro.graphics.sg.interfaces.GraphInterface, SaveInterface, KeyListener, ItemListener, FocusListener,GroupAttrsInterface {
	
	StatGraphComponent graph;
	StyleCollection styles;
	GlassPane glassPane;
	private static final DecimalFormat INCHES = new SGDecimalFormat(1,2,2,2);

	 /*
	  * SGEEditableElement represents any editable element in the graph, 
	  * e.g. plot area, axis, legend, data point
	  */
    SGEditableElement currentElement;
	
	/**
	 * A value of 2 draws the graph unscaled with identity transforms; any other value fits the
	 * graph to the panel in ScaledPanel.paint.
	 */
	private int scale = 2;
	
	private JButton undoButton;
    private JButton redoButton;
    private StyleSelectorCombo style;
    private SGToolBar toolBar = null;
    private JLayeredPane layeredPane;
	/*
	 * annotations buttons: 0 viewport, 1 dataToolTip, 9 markers
	 */
    private JToggleButton[] annotations;
    String dataFile;

    /**
     * Graph change support
     */
    Stack actionStack = new Stack();
    /**
     * Entries are compared by identity, so the same array must stay on a stack for the saved-state
     * and isModified checks to match it.
     */
    Stack redoStack = new Stack();
    private boolean ready = false;
    private boolean loadDone = true;
    private Object lastSavedAction = null;
    /**
     * Identity set of the stack entries present when the file was saved. The graph counts as clean
     * only when actionStack holds exactly these entries. While the set is empty, any non-empty
     * stack counts as dirty.
     */
    private HashSet lastActionsBeforeSavedFile = new HashSet();

    /*
     * graph will update its size due to the user options change, scrollPane needs revalidate().
     */
    JScrollPane scrollPane;

    /**
     * The value 2 is restored whenever the style or attribute list changes.
     */
    private int needReset = 2;

    private File currentDirectory = null;
    
    /*
     * graphDirty represents the dirty state of the current graph. 
     * Its value is set to "true" when the graph is modified, and back to "false" when 
     * the actions are undone. 
     */
    private boolean graphDirty = false;

	final Runnable animate = new Runnable() {
		public void run() {
			 doAnimation();
		}
	};

	
    /**
     * if this is true, the focused text element shows its bounding rect 
     */ 
	private boolean drawBorder = false;
	SGEditableElement editingText;
    JComponent textEditor;
    private int animationCount;
    
    private void undo(){
    	if(editingText!=null){
    		endTextEditing();
    		drawBorder = false;
    	}
    	if(currentElement != null){
    		currentElement.setSelected(false);
    		currentElement = null;
    		if(drawBorder)
    			{
    			 drawBorder = false;
    			 updateFormat();
    			}
    	}
    	else{
    		graph.clearSelection();
    	}
    	drawBorder = false;
    	if(actionStack.isEmpty()){
    		return;
    	}
    	// The popped entry is replaced by its inverse from doAction. If doAction returns null,
    	// nothing goes onto the redo stack and the change leaves the history.
    	Object item[] = (Object[])actionStack.pop();
    	boolean enable=actionStack.size()>0;
    	undo.setEnabled(enable);
		undoButton.setEnabled(enable);	
		// Clean means the stack has the same size as the saved set and contains every entry in it.
		if(lastActionsBeforeSavedFile.size()>0){
			enable = actionStack.size()!=lastActionsBeforeSavedFile.size();
			Iterator iter = lastActionsBeforeSavedFile.iterator();
			while(iter.hasNext() && !enable)
				if(!actionStack.contains(iter.next()))
					enable=true;
		}
		// The save button is touched only when the dirty state flips. It is enabled only if the
		// graph is dirty and currentDirectory is writable.
		if(graphDirty!=enable){
			JButton save = getItem(this.toolBar, "save");
			save.setEnabled(enable && canWrite(currentDirectory));
			graphDirty=enable;
		}
		// Data and viewport listeners are dropped before the change and rebuilt afterwards,
		// because the change may replace the elements they are attached to.
		if(annotations[1].isSelected())	//dataToolTip is on
			clearDataListeners();
		if(annotations[0].isSelected())	//viewport is on
			clearViewportListeners();
		Object curAction[] = doAction(item);
    	if(curAction!=null){
    		redoStack.push(curAction);
    		redo.setEnabled(true);
    		redoButton.setEnabled(true);	
    	}
    	// The saved set follows the logical action across undo and redo by swapping in the inverse
    	// entry, which now sits on the redo stack.
    	if(lastActionsBeforeSavedFile.contains(item) && curAction!=null){
			lastActionsBeforeSavedFile.remove(item);
			lastActionsBeforeSavedFile.add(curAction);
		}
    	if(item[0] instanceof SGEditableElement)
    		updateFormat();
    	if(annotations[1].isSelected())	//dataToolTip is on
			updateDataListeners();
    	if(annotations[0].isSelected())	//viewport is on
    		updateViewportListeners();
    }
    
    private void redo(){
    	if(editingText!=null){
    		endTextEditing();
    		drawBorder = false;
    	}
    	if(currentElement != null){
    		currentElement.setSelected(false);
    		currentElement = null;
    		if(drawBorder)
			{
			 drawBorder = false;
			 updateFormat();
			}
    	}
    	else{
    		graph.clearSelection();
    	}
    	if(redoStack.isEmpty()){
    		return;
    	}
    	drawBorder = false;
    	Object item[] = (Object[])redoStack.pop();
    	boolean enable=redoStack.size()>0;
    	redo.setEnabled(enable);
		redoButton.setEnabled(enable);
		if(annotations[1].isSelected())	//dataToolTip is on
			clearDataListeners();
		if(annotations[0].isSelected())	//viewport is on
			clearViewportListeners();
		Object curAction[] = doAction(item);
    	if(curAction!=null){
    		actionStack.push(curAction);
			undo.setEnabled(true);
			undoButton.setEnabled(true);
			if(lastActionsBeforeSavedFile.contains(item)){
				lastActionsBeforeSavedFile.remove(item);
				lastActionsBeforeSavedFile.add(curAction);
			}
    	}
    	// Unlike undo, the dirty state is computed after the inverse entry has been pushed back
    	// onto actionStack.
    	enable=actionStack.size()>0;
    	if(lastActionsBeforeSavedFile.size()>0){
			enable = actionStack.size()!=lastActionsBeforeSavedFile.size();
			Iterator iter = lastActionsBeforeSavedFile.iterator();
			while(iter.hasNext() && !enable)
				if(!actionStack.contains(iter.next()))
					enable=true;
		}
		if(graphDirty!=enable){
			JButton save = getItem(this.toolBar, "save");
			save.setEnabled(enable && canWrite(currentDirectory));
			graphDirty=enable;
		}
    	if(item[0] instanceof SGEditableElement)
    		updateFormat();
    	if(annotations[1].isSelected())	//dataToolTip is on
			updateDataListeners();
    	if(annotations[0].isSelected())	//viewport is on
    		updateViewportListeners();
    }

	private Object[] doAction(Object[] actionItem) {
		Object curAction[] = null;
		if(actionItem[0] instanceof UnDoable){
			// The imported copy is stored back into the entry, so a later redo or undo of this
			// entry needs no second import.
			if(actionItem[1] instanceof Element) // elements from another document are imported into the graph's document 
				{
				Element ee = (Element)actionItem[1];
				if(ee.getOwnerDocument() != graph.getDocument())
				   actionItem[1] = this.graph.getDocument().importNode(ee, true);
				}
			Object oldState = ((UnDoable)actionItem[0]).undo(actionItem[1]);
			// A null old state means the change cannot be reversed again.
			if(oldState!=null)
				curAction = new Object[]{actionItem[0], oldState};
		} else if(actionItem[0] instanceof ArrayList){
			ArrayList list = (ArrayList)actionItem[0];
			// The inverse entry reuses the same list with the opposite keyword. Any value other
			// than "hide" or "show" gives null.
			if("hide".equals(actionItem[1])){
				for(int i=0; i<list.size(); i++)	/** to hide all elements in a undoable visible action **/
					((SGEditableElement)list.get(i)).setVisible(false);
				curAction = new Object[]{actionItem[0], "show"};
			}else if("show".equals(actionItem[1])){
				for(int i=0; i<list.size(); i++)
					((SGEditableElement)list.get(i)).setVisible(true);
				curAction = new Object[]{actionItem[0], "hide"};
			}
		}
		return curAction;
	}

    public void apply(){
    	lastSavedAction = getLastAction();
    }

    public boolean isModified(){
    	// An empty stack gives null, so a graph saved with no actions counts as unmodified until
    	// something is pushed.
    	return lastSavedAction!=getLastAction();
    }
    
    private ChangeListener changeListener = null;
	public void setChangeListener(ChangeListener listener) {
		changeListener = listener;
	}
	
    boolean discardActions = false;   
    boolean validLastAction = false;
        
    /*
     * undo and redo menu items
     */
    JMenuItem undo;
    JMenuItem redo;
    PrintSupport print;

    public void actionPerformed(SGActionEvent e) {
		// Events are ignored while actions are discarded or a load is running, and validLastAction
		// is cleared. A null value is not recorded, but the change listener is still told.
		if(!discardActions && loadDone){
			validLastAction = true;
			Object value = e.getValue();
			if(value!=null){
				if(!graphDirty && canWrite(currentDirectory)){
					JButton save = getItem(this.toolBar, "save");
					save.setEnabled(true);
				}
				Object source = e.getSource();
				actionStack.push(new Object[]{source, value});
				undo.setEnabled(true);
				undoButton.setEnabled(true);
				// A new change makes the redo history invalid.
				if(redoStack.size()>0){
					redoStack.clear();
					redo.setEnabled(false);
					redoButton.setEnabled(false);
				}
				setAnnotationMenus();
				graphDirty = true;
			}
			if(changeListener!=null)
				changeListener.stateChanged(new ChangeEvent(this));
			return;
		}
		validLastAction = false;
	}

	public void propertyChange(PropertyChangeEvent pce) {
		if(pce.getPropertyName().equalsIgnoreCase("invalidate") || pce.getPropertyName().equalsIgnoreCase("revalidate")){
			scrollPane.revalidate();
			layeredPane.repaint();
		}
		if(pce.getPropertyName().equalsIgnoreCase("size")){
			if(graph!=null){
				updateSize();
				Dimension gsize = graph.getGraphSize();
				// The graph size is divided by 100 before formatting, so a width of 640 is
				// formatted as 6.4.
				String message = Message.format(RB.getStringResource("SGEditor.", "title.fmt.txt"),
						currentDirectory.getName(), INCHES.format(gsize.width/100.0),
						INCHES.format(gsize.height/100.0));
				setTitle(message);
			}
			layeredPane.repaint();
		}
		if(pce.getPropertyName().equalsIgnoreCase("dirty")){
			dirty = true;
			layeredPane.repaint();
		}
		// This check is not part of the else-if chain, so a "style" event also goes on to the
		// checks below.
		if(pce.getPropertyName().equalsIgnoreCase("style")){
			needReset = 2;
			dirty = true;
		}
		if(pce.getPropertyName().equalsIgnoreCase("AttrList")){
			needReset = 2;
			dirty = true;
		}
		else if(pce.getPropertyName().equalsIgnoreCase("repaint"))
			repaint();
		else if(pce.getPropertyName().equalsIgnoreCase("repaint_marker")){
			annotations[9].setIcon(new SGIcon(graph.getCurrentMarker(), 16, 16));
			repaint();
		}
		else if(pce.getPropertyName().equalsIgnoreCase("endTextEditing")){
			endTextEditing();
			drawBorder = false;
		}
		else if(pce.getPropertyName().equalsIgnoreCase("startTextEditing")){
			currentElement = (SGEditableElement)pce.getSource();
			startTextEditing((SGDraw)currentElement);
			glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			drawBorder = false;
		}
		else if(pce.getPropertyName().equalsIgnoreCase("enableFormat")){
			SGDraw draw = pce.getSource() instanceof SGDraw ? (SGDraw)pce.getSource() : null;
			enableFormat(draw);
			if(draw==null)
				currentElement = null;
			repaint();
		}
		else if(pce.getPropertyName().equalsIgnoreCase("updateFormat")){
			SGDraw src = (SGDraw)pce.getSource();
			updateFormatToolbar(src);
			if(src==null)
				currentElement = null;
			repaint();
		}
		else if(pce.getPropertyName().startsWith("repaint")){
			// the animation step follows the "repaint" prefix and a separator
			animationCount = Integer.parseInt(pce.getPropertyName().substring(8));
			SwingUtilities.invokeLater(animate);
		}
		else if(pce.getSource()==styles && "currentStyleChanged".equals(pce.getPropertyName())){
			// The listener is detached so that setting the combo does not send an action back into
			// this editor.
			style.removeActionListener(this);
			style.setSelectedItem(styles.getCurrentStyle());
			style.addActionListener(this);
		}
	}

	public Object getLastAction() {
	   if (actionStack.isEmpty()) {
		   return null;
	   }
	   return actionStack.peek();
	}

	public Object popAction() {
		   if (actionStack.isEmpty()) {
			   return null;
		   }
		   return actionStack.pop();
		}
	
	public void discardActionsUpto(Object action) {
		if(action == null){
			actionStack.removeAllElements();
			undo.setEnabled(false);
			undoButton.setEnabled(false);
		}
		else{
			// The given action stays on top. If it is not on the stack, the whole stack is
			// emptied. Popped actions are dropped without being reverted.
			while((actionStack.size() > 0)&&(actionStack.peek() != action)){
				actionStack.pop();
				}
		}
	}
	
	public void undoAndDiscardActionsUpto(Object action) {
		if(action == null){
			while(!actionStack.isEmpty()){
				Object[] aa = (Object[])actionStack.pop();
				doAction(aa);
			}
			undo.setEnabled(false);
			undoButton.setEnabled(false);		
			graphDirty=false;
		}
		else{
			// Each popped action is reverted, but its inverse is discarded and never reaches the
			// redo stack.
			while((actionStack.size() > 0)&&(actionStack.peek() != action)){
				Object[] aa = (Object[])actionStack.pop();
				doAction(aa);
			}
		}
	}

	public void undoActionsUpto(Object action) {
		if(action == null){
			while(!actionStack.isEmpty()){
				Object[] aa = (Object[])actionStack.pop();
				doAction(aa);
			}
			undo.setEnabled(false);
			undoButton.setEnabled(false);
			graphDirty=false;
		}
		else{
			while((actionStack.size() > 0)&&(actionStack.peek() != action)){
				Object[] aa = (Object[])actionStack.pop();
				doAction(aa);
			}
		}
	}

	
	/* Print support */
	public void doPrintSetup() {
		if(print==null){
			this.print = new PrintSupport();
			print.setComponent(layeredPane);
			print.setLandscapeMode();
			print.setNumberingPages(true);
			print.setPageOrderVertical();
			print.setMargins(36);
		}	
		this.print.setupDialog(this);
	}
	
	public void doPrintPreview() {
		JComponent printPane = getPrintPane();
		if(print==null){
			this.print = new PrintSupport();
			print.setLandscapeMode();
			print.setNumberingPages(true);
			print.setPageOrderVertical();
			print.setMargins(36);
		}			
		this.print.setComponent(printPane);	
		this.print.previewDialog(this);
	}	
	
	public void doPrint() {
		JComponent printPane = getPrintPane();
		if(print==null){
			this.print = new PrintSupport();
			print.setComponent(printPane);
			print.setLandscapeMode();
			print.setNumberingPages(true);
			print.setPageOrderVertical();
			print.setMargins(36); 
		}
		else
			this.print.setComponent(printPane);
		this.print.print();
	}
	
	private JComponent getPrintPane() {		
		// extract the data file first if it is missing
		if(dataFile != null){
			File file = new File(dataFile);
			if(!file.exists()){
				_extractDataFile();
			}
		}
		// The image is captured at a DPI factor of 1.0 so that output does not follow the screen
		// DPI. The screen value is restored afterwards.
		graph.setDPIScaleFactor(1.0);
		JComponent panel = graph.getImage();
		graph.setDPIScaleFactor(getDPIValue());
		return panel;
	}
	
	void setImportedImage(Image im) {	}

	void setImportedText(String text) { }
	
	AffineTransform transform = new AffineTransform();
	/**
	 * Both names point to one identity instance until the first rescale, so in-place changes to
	 * one also change the other.
	 */
	AffineTransform invTransform  = transform;

	public Point2D unscaleFromScreen(int x, int y) {
		Point2D p = new Point2D.Double(x,y);
		// deltaTransform ignores translation, which matches the scale-only transforms built in
		// paint.
		if(invTransform!=null)
			p = invTransform.deltaTransform(p, p);
		return p;
	}

	public Point2D scaleToScreen(int x, int y) {
		Point2D p = new Point2D.Double(x,y);
		if(transform!=null)
			p = transform.deltaTransform(p, p);
		return p;
	} 
	
	public Shape unscaleFromScreen(Shape r){
		Shape r2 = r;
		if(invTransform!=null)
			r2 = invTransform.createTransformedShape(r);
		return r2;
	}
	
	public Shape scaleToScreen(Shape r){
		Shape r2 = r;
		// An identity transform returns the same shape instance. The other shape methods always
		// return a new shape when a transform is set.
		if(transform!=null && !transform.isIdentity())
			r2 = transform.createTransformedShape(r);
		return r2;
	}

	public Shape scaleToWorld(Shape r){
		Shape r2 = r;
		if(invTransform!=null)
			r2 = invTransform.createTransformedShape(r);
		return r2;
	}
	
	private int spview = 2;
	private boolean dirty = true;
	private boolean aspect = true;
	
	class ScaledPanel extends JPanel implements ViewInterface{

		public ScaledPanel() {
			super(true);
			setOpaque(false);
			setDoubleBuffered(false);		}

		public double getScaleX() {
			return transform.getScaleX();
		}

		public double getScaleY() {
			return transform.getScaleY();
		}
		
		public AffineTransform getTransform(){
			return transform;
		}

		public void paint(Graphics g) {
			// With no child the panel measures against itself, which gives a scale of 1.
			Component c = getComponentCount()>0 ? getComponents()[0] : this;
		
			// if the scale has changed, recompute scale dependent values
			if (spview != scale || dirty || (graph != null && graph.isAspectRatioEnabled() != aspect)) {
				if(scale!=2){
					Dimension s1 = this.getSize();
					Dimension s2 = c.getSize();
					double sx = s1.getWidth()/s2.getWidth();
					double sy = s1.getHeight()/s2.getHeight();
					if(graph!=null){
						aspect = graph.isAspectRatioEnabled();
						// Locking the aspect ratio uses the smaller factor. A panel of 800x600
						// with a child of 1600x900 gives 0.5 and 0.667, and both become 0.5.
						if(aspect){
							if(sx>sy)
								sx = sy;
							else
								sy = sx;
						}
					}
					transform = AffineTransform.getScaleInstance(sx, sy);				
					invTransform = AffineTransform.getScaleInstance(1/sx, 1/sy);				
				} else {
					transform.setToIdentity();
					invTransform.setToIdentity();
				}
				dirty = false;
				spview = scale;
			}
			Graphics2D g2 = (Graphics2D)g.create();
			g2.transform(transform);
			if (graph instanceof SGGraphInterface && ((SGGraphInterface)graph).isSoftwareRenderring()) {
				// The visible rect is in screen units, while g2 is already transformed, so the
				// clip is converted to world units.
				g2.setClip(SGEditor.this.scaleToWorld(this.getVisibleRect()));
			}
			super.paint(g2);
			// A focus border is drawn only when no text editor is open.
			if(graph!=null && textEditor==null && (drawBorder || currentElement instanceof SGEETitleFootnote || currentElement instanceof SGEELegend)){
				Shape bounds = null;
				if(currentElement instanceof SGEEAxis && ((SGEEAxis)currentElement).isLabelOn())
					bounds = ((SGEEAxis)currentElement).getLabelArea();
				else if(currentElement instanceof SGEELegend){
					if(drawBorder){
						if(((SGEELegend)currentElement).getTitle()!=null && ((SGEELegend)currentElement).getTitle().length()>0)
							bounds = (((SGEELegend)currentElement).getTitleArea());
					}else{
						Rectangle rr = ((SGEELegend)currentElement).getBounds();
						// Legend bounds are rebased to local coordinates at (1,1) and then shifted
						// by the legend origin below.
						bounds = (new Rectangle(1,1,rr.width,rr.height));
					}
				}
				else if(currentElement instanceof SGEETitleFootnote)
					bounds = (((SGEETitleFootnote)currentElement).getBounds());
				else if(currentElement instanceof SGDraw){
					String label = ((SGDraw)currentElement).getLabel();
					if(label!=null && label.length()>0)
						bounds = (((SGDraw)currentElement).getTextBoundingBox());
				}
				Rectangle bb = bounds==null ? null : bounds.getBounds();
				if(bb!=null && bb.width>0 && bb.height>0){
					Graphics2D g2d = (Graphics2D)g2.create();
					Point pp = graph.getOrigin(currentElement);
					// Only Rectangle bounds are moved to the element origin and padded. For
					// example, (10,20,100,30) at origin (50,60) becomes (57,76,106,36). Other
					// shapes are drawn where they are.
					if(bounds instanceof Rectangle){
						bb = (Rectangle)bounds;
						bb.x += pp.x-3;
						bb.y += pp.y-4;
						bb.width += 6;
						bb.height += 6;
					}
					// A 2-pixel gray stroke under a 1-pixel white one keeps the border visible on
					// both light and dark fills.
					g2d.setStroke(new BasicStroke(2));
					g2d.setColor(Color.GRAY);
					g2d.draw(bounds);
					g2d.setStroke(new BasicStroke(1));
					g2d.setColor(Color.WHITE);
					g2d.draw(bounds);
					g2d.dispose();
				}
			}
			g2.dispose();
			
			// Readiness is latched once after loading. A missing graph counts as ready.
			if(loadDone && !ready){
				ready = graph!=null ? graph.isReady() : true;
			}		
		}

	}

	public void menuCanceled(MenuEvent e) { }

	public void menuDeselected(MenuEvent e) { }

}
