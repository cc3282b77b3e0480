/*
 * Base type for the items placed and edited in a UI builder. Each item holds its id, parent,
 * location, size, colors, border, visibility and layer position, and subclasses supply its Swing
 * component, its property panel and its setup and removal. initializeComponent writes that state
 * onto the component, and setMouseListenerMoveComponent and addDashboardActionListeners then add
 * mouse handling to the component and to its direct children. The mouse cycle runs in order: a
 * move picks a cursor by border zone, a press records that cursor type, the screen point and an
 * anchor, each drag moves or resizes against the anchor, and a release registers one compound undo
 * step and clears the press state. The static strings name the XML tags and attribute keys for
 * items.
 */
package WelmeTec;

import IC_Image.ImageIconTools;
import Style.URIFont;

import URI_Builder.URI_Builder_contribution;
import UndoRedo.UndoableLocationEdit;
import UndoRedo.UndoableSizeEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.undo.CompoundEdit;

/**
 * Shares item state among all item kinds; the mouse fields below are only meaningful between a
 * mousePressed and the matching mouseReleased, which resets them.
 */
public abstract class URI_Item {
	// version
	public final static String version = "1.4";
	// lowest URIURCap and URIBuilder versions compatible with this item version
	public static final String lowest_compatible_URIURCap_version = "1.3.0.0";
	public static final String lowest_compatible_URIBuilder_version = "1.3.0.0";
	/**
	 * Upper builder bound; it holds the same value as the builder lower bound above.
	 */
	public static final String highest_compatible_URIBuilder_version = "1.3.0.0";
	// item xml tags
	public static final String URITYPE_VARIABLES = "Variables";
	public static final String URITYPE_VARIABLES_CHILD = "Variable";
	/**
	 * Tags come in pairs: a plural collection name and its singular _CHILD name, as with Variables
	 * and Variable above.
	 */
	public static final String URITYPE_PANELS = "Panels";
	public static final String URITYPE_PANELS_CHILD = "Panel";
	public static final String URITYPE_LAYEREDPANES = "LayeredPanes";
	public static final String URITYPE_LAYEREDPANES_CHILD = "LayeredPane";
	public static final String URITYPE_PUSHBUTTONS = "PushButtons";
	public static final String URITYPE_PUSHBUTTONS_CHILD = "PushButton";
	public static final String URITYPE_RADIOBUTTONS = "RadioButtons";
	public static final String URITYPE_RADIOBUTTONS_CHILD = "RadioButton";
	public static final String URITYPE_TEXTAREAS = "TextAreas";
	public static final String URITYPE_TEXTAREAS_CHILD = "TextArea";
	public static final String URITYPE_TEXTFIELDS = "TextFields";
	public static final String URITYPE_TEXTFIELDS_CHILD = "TextField";
	public static final String URITYPE_PASSWORDFIELDS = "PasswordFields";
	public static final String URITYPE_PASSWORDFIELDS_CHILD = "PasswordField";
	public static final String URITYPE_LABELS = "Labels";
	public static final String URITYPE_LABELS_CHILD = "Label";
	public static final String URITYPE_LISTS = "Lists";
    public static final String URITYPE_LISTS_CHILD = "List";
	public static final String URITYPE_COMBOBOXES = "Comboboxes";
	public static final String URITYPE_COMBOBOXES_CHILD = "Combobox";

	// item attributes
	protected String  id;
	protected String  parent;
	/**
	 * Drag handling builds new Point and Dimension values and passes them to setNewLocation and
	 * setNewSize; on release these fields are compared with the values captured at press.
	 */
	protected Point   location;
	protected Dimension size;
	protected Color    backgroundColor;
	protected Color    foregroundColor;
	protected Border   border;
	protected boolean  bVisible;
	private   int      layerPosition; // -1 by default

	// variables from mouse editing
	// mouse
	private int			    iMouseActionType; //mouse action type
	private Point			pMouseRelToComp; // the mouse screen position when mouse key is pressed
	/**
	 * Not necessarily the item location: it is the anchor from getInitLocationForMouse, the corner
	 * or edge that stays fixed during a resize, or the item location for a move.
	 */
	private Point 			initLocation; // the start location of an action (move, resize)
	private Point 			initCompLocation; // the component location that will be passed when ending an undoable/redoable action
	private Dimension 		initSize; // the component size that will be passed when ending an undoable/redoable action
	/**
	 * Dash length 5 and spacing 5 with a null paint, so Swing paints it in the component's
	 * foreground color.
	 */
	private Border			selectionBorder = BorderFactory.createDashedBorder(null,5,5); // this is the selection border for URI items

	// gui for item properties editing
	private JPanel             jPanelLayerPos;     // the gui for the layer position
    private JPanel             panelSelectedColorView;  // this panel shows the color
    private JPanel             jPanelLineBorderProp;        // the gui for line properties
    private JPanel             jPanelTitledBorderProp;      // the gui for titled border properties

    // properties gui
	private JTextField  textFieldParent;
    private JTextField  textFieldID;
    private JTextField  textFieldLayerPos;
    private JTextArea   textAreaLocation;
    private JTextField  textFieldLocationX;
    private JTextField  textFieldLocationY;
    private JTextField  textFieldSizeWidth;
    private JTextField  textFieldSizeHeight;
    private JTextField  textFieldBorderLineThickness;
    private JTextField  textFieldBorderText;
    private JTextField  textFieldBorderFontSize;
    private JComboBox<Boolean>	 comboBoxVisible;
    private JComboBox<URIFont.FontFamilies> comboboxFontFamily;

	// Fixed components
	public static final String ROOTPARENT_NAME = "iSee Ui";
	public static final Dimension LIBOBJECTSIZE = new Dimension(60,30);
	private static final Dimension COLORCHOOSER_SIZE = new Dimension(50,22);
	protected static final Color PANEL_BACKGROUND = Color.WHITE; // default panel background color

	// define attributes default names in ui files
	protected static final String ATTRIBUTE_ID 			    			= "ID";
	protected static final String ATTRIBUTE_PARENT 						= "Parent";
	protected static final String ATTRIBUTE_VISIBLE 					= "Visible";
	protected static final String ATTRIBUTE_LOCATION 					= "Location";
	protected static final String ATTRIBUTE_LOCATION_X 					= "x";
	protected static final String ATTRIBUTE_LOCATION_Y 					= "y";
	protected static final String ATTRIBUTE_SIZE     					= "Size";
	protected static final String ATTRIBUTE_SIZE_WIDTH 					= "Width";
	protected static final String ATTRIBUTE_SIZE_HEIGHT					= "Height";
	protected static final String ATTRIBUTE_LAYERPOSITION 				= "LayerPosition";
	protected static final String ATTRIBUTE_BACKGROUNDCOLOR 			= "BackgroundColor";
	protected static final String ATTRIBUTE_FOREGROUNDCOLOR 			= "ForegroundColor";
	protected static final String ATTRIBUTE_BORDER 						= "Border";
	protected static final String ATTRIBUTE_BORDER_TYPE 				= "Type";
	protected static final String ATTRIBUTE_BORDER_COLOR 				= "Color";
	protected static final String ATTRIBUTE_BORDER_THICKNESS 			= "Thickness";
	protected static final String ATTRIBUTE_BORDER_ROUNDEDCORNERS 		= "RoundedCorners";
	protected static final String ATTRIBUTE_BORDER_TEXT 				= "Text";
	protected static final String ATTRIBUTE_BORDER_FONT					= "Font";
	protected static final String ATTRIBUTE_BORDER_FONT_FAMILY			= "Family";
	protected static final String ATTRIBUTE_BORDER_FONT_STYLE			= "Style";
	/**
	 * Same text as ATTRIBUTE_SIZE, so the key alone does not tell the item size from the border
	 * font size.
	 */
	protected static final String ATTRIBUTE_BORDER_FONT_SIZE			= "Size";
	protected static final String ATTRIBUTE_BORDER_FONT_UNDERLINE		= "Underline";

	public enum BorderTypes {Empty, Line, Title}
	public enum AlignTypes {Leading,XCenter,Trailing,Top,YCenter,Bottom}

	/**
	 * Every new item starts under the root parent, visible, at (0,0), 60x20, with an empty border,
	 * layer -1, black foreground on the white panel background.
	 */
	protected URI_Item(String id) {
		this.id = id;
		this.parent = ROOTPARENT_NAME;
		this.bVisible = true;
		this.location = new Point(0,0);
		this.size = new Dimension(60,20);
		this.border = BorderFactory.createEmptyBorder();
		this.layerPosition = -1;
		this.backgroundColor = PANEL_BACKGROUND;
		this.foregroundColor = Color.BLACK;
	}
	/**
	 * Each subclass lists the attribute keys it supports; isAttributeCustomizable searches this
	 * array.
	 */
	public abstract String[] getCustomizableAttributes();
	protected boolean isAttributeCustomizable(String attribute){
		String[] customizableAttributes = getCustomizableAttributes();
		// Linear search using String.equals over a fresh list view on each call; a null array from
		// getCustomizableAttributes makes Arrays.asList throw NullPointerException, so subclasses
		// must return an array, possibly empty.
		return Arrays.asList(customizableAttributes).contains(attribute);
	}
	public abstract void deleteItem(URI_Builder_contribution contribution);
    /**
     * Removes every mouse, mouse-motion and key listener from comp itself, while its children keep
     * theirs. The getters return arrays, so removing listeners inside the loops does not disturb
     * the iteration.
     */
    public void deleteListeners(JComponent comp) {
        for (MouseListener listener : comp.getMouseListeners()) {
        	comp.removeMouseListener(listener);
        }
        for (MouseMotionListener listener : comp.getMouseMotionListeners()) {
        	comp.removeMouseMotionListener(listener);
        }
        for (KeyListener listener : comp.getKeyListeners()) {
        	comp.removeKeyListener(listener);
        }
    }
	public abstract void initialize(URI_Builder_contribution contribution);

	/**
	 * Copies the stored state onto comp; for a list item, comp must be a JScrollPane whose first
	 * child is its viewport, or the cast below throws ClassCastException.
	 */
	protected void initializeComponent(JComponent comp){
		comp.setLocation(location);
		comp.setSize(size);
		comp.setName(id);
		comp.setVisible(bVisible);
		if (backgroundColor != null){comp.setBackground(backgroundColor);}
		if (foregroundColor != null){comp.setForeground(foregroundColor);}
		// initialize background color for contained scrollPane container
		if (this instanceof URIList) {
			((JViewport) ((JScrollPane) comp).getComponent(0)).getComponent(0).setBackground(backgroundColor);
		}
		// border: will have same as loaded or already present in comp or else any empty border.
		if (border == null) {
			// With no stored border, the item adopts comp's current border, or an empty one,
			// rather than writing to comp, so the field is non-null after this call; a stored
			// border is written onto comp.
			if (comp.getBorder() == null) {
				border = BorderFactory.createEmptyBorder();
			} else {
				border = comp.getBorder();
			}
		} else {
			comp.setBorder(border);
		}
		comp.setFocusable(true); // allows item to receive focus
	}
	/**
	 * Binds Ctrl+C, Ctrl+V and Delete to the action key "none" in the input map comp uses while it
	 * has focus, replacing whatever those keys were bound to there.
	 */
	protected void disabledActionKeyMap(JComponent comp){
		// disabling copy-paste-delete actions from system keyboard
		comp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK), "none");
		comp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK), "none");
		comp.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "none");
	}
	/**
	 * Adds the move and resize cycle to comp and to each child present at call time; children
	 * added later get nothing. isSignificantUndoRedo is passed to every location and size edit
	 * created on release.
	 */
	protected void setMouseListenerMoveComponent(final JComponent comp, final URI_Builder_contribution contribution, final boolean isSignificantUndoRedo){
        comp.addMouseListener(new MouseAdapter() {
        	@Override
        	public void mouseReleased(MouseEvent e) {
        		CompoundEdit allEdits = new CompoundEdit(); // groups location and size changes into one undo step
        		// Edits are added only for what changed between press and release: a plain click
        		// adds none, an east, south or south-east resize adds only a size edit, and a
        		// resize from a left or top side adds both, because the origin shifts too.
        		if (location.distanceSq(initCompLocation) > 0){
            		UndoableLocationEdit locationEdit = new UndoableLocationEdit(URI_Item.this, initCompLocation, location, isSignificantUndoRedo);
            		allEdits.addEdit(locationEdit);
        		}
        		if ((size.width != initSize.width) || (size.height != initSize.height)){
            		UndoableSizeEdit sizeEdit = new UndoableSizeEdit(URI_Item.this, initSize, size, isSignificantUndoRedo);
            		allEdits.addEdit(sizeEdit);
        		}
        		// The compound edit is ended and registered even when it holds no edits, so every
        		// release reaches registerNewUndoEvent.
        		allEdits.end();
        		contribution.registerNewUndoEvent(allEdits);
        		// Back to idle values; mousePressed must run again before the next drag reads
        		// these fields.
        		iMouseActionType = -1;
        		pMouseRelToComp = null;
        		initLocation = null;
        		initCompLocation = null;
        		initSize = null;
        	}
        	@Override
        	public void mousePressed(MouseEvent e) {
        		// Reads the cursor last set by mouseMoved, so the zone under the pointer at press
        		// time decides the action for the whole drag.
        		iMouseActionType = e.getComponent().getCursor().getType();
        		pMouseRelToComp = e.getLocationOnScreen();
        		initLocation = getInitLocationForMouse();
        		initCompLocation = location;
        		initSize = size;
        	}
        	@Override
        	public void mouseExited(MouseEvent e) {} // not needed
            @Override
            public void mouseEntered(MouseEvent e) {} // not needed
        });
        comp.addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseMoved(MouseEvent e) {
            	// Runs on every move so that the next press sees the zone under the pointer; a
            	// null cursor makes comp show its parent's cursor.
            	comp.setCursor(determineCursorAction(e));
            }
            @Override
            public void mouseDragged(MouseEvent e) {
            	mouseDragAction(e);
            	contribution.setFileEdited(true); // updates contribution to notify the file has been edited and needs to be saved
        	}
        });
		for (int i=0; i<comp.getComponentCount(); i++){ // child components get the same move/resize listeners
			Component child_comp_i = comp.getComponent(i);
			// Same press and release logic as on comp, so a drag that starts on a child edits the
			// whole item.
			child_comp_i.addMouseListener(new MouseAdapter() {
				@Override
	        	public void mouseReleased(MouseEvent e) {
	        		CompoundEdit allEdits = new CompoundEdit(); // groups location and size changes into one undo step
	        		if (location.distanceSq(initCompLocation) > 0){
	            		UndoableLocationEdit locationEdit = new UndoableLocationEdit(URI_Item.this, initCompLocation, location, isSignificantUndoRedo);
	            		allEdits.addEdit(locationEdit);
	        		}
	        		if ((size.width != initSize.width) || (size.height != initSize.height)){
	            		UndoableSizeEdit sizeEdit = new UndoableSizeEdit(URI_Item.this, initSize, size, isSignificantUndoRedo);
	            		allEdits.addEdit(sizeEdit);
	        		}
	        		allEdits.end();
	        		contribution.registerNewUndoEvent(allEdits);
	        		iMouseActionType = -1;
	        		pMouseRelToComp = null;
	        		initLocation = null;
	        		initCompLocation = null;
	        		initSize = null;
	        	}
	        	@Override
	        	public void mousePressed(MouseEvent e) {
	        		// e.getComponent() is the child here; a child with no cursor of its own
	        		// reports its parent's, which is the cursor mouseMoved sets on comp.
	        		iMouseActionType = e.getComponent().getCursor().getType();
	        		pMouseRelToComp = e.getLocationOnScreen();
	        		initLocation = getInitLocationForMouse();
	        		initCompLocation = location;
	        		initSize = size;
	        	}
	        	@Override
	        	public void mouseExited(MouseEvent e) {} // not needed
	            @Override
	            public void mouseEntered(MouseEvent e) {} // not needed
	        });
			child_comp_i.addMouseMotionListener(new MouseMotionListener() {
				@Override
	            public void mouseMoved(MouseEvent e) {
	            	// The cursor is set on comp, while the zone is measured from e.getPoint() and
	            	// the size of the component that fired the event.
	            	comp.setCursor(determineCursorAction(e));
	            }
	            @Override
	            public void mouseDragged(MouseEvent e) {
	            	mouseDragAction(e);
	            	contribution.setFileEdited(true); // updates contribution to notify the file has been edited and needs to be saved
	        	}
	        });
		}		
	}
	/**
	 * Picks the point that stays fixed during the action. For location (10,20) and size 60x20:
	 * MOVE gives (10,20), NW gives (70,40), N or NE give (10,40), E, SE or S give (10,20), and SW
	 * or W give (70,20); any other cursor type gives null.
	 */
	private Point getInitLocationForMouse(){
		Point initLocation = null;
        if (iMouseActionType == Cursor.MOVE_CURSOR){ // drag
        	initLocation = location;
        } else if (iMouseActionType == Cursor.NW_RESIZE_CURSOR){ // resize top-left
        	initLocation = new Point(location.x + size.width, location.y + size.height);
        } else if ((iMouseActionType == Cursor.N_RESIZE_CURSOR) || (iMouseActionType == Cursor.NE_RESIZE_CURSOR)){ // resize top-center and top-right
        	initLocation = new Point(location.x, location.y + size.height);
        } else if ((iMouseActionType == Cursor.E_RESIZE_CURSOR) || (iMouseActionType == Cursor.SE_RESIZE_CURSOR) || (iMouseActionType == Cursor.S_RESIZE_CURSOR)){ // resize right-center, bottom-right and bottom-center
        	initLocation = new Point(location.x, location.y);
        } else if ((iMouseActionType == Cursor.SW_RESIZE_CURSOR) || (iMouseActionType == Cursor.W_RESIZE_CURSOR)){ // resize bottom-left and left-center
        	initLocation = new Point(location.x + size.width, location.y);
        }
        return initLocation;
	}
	/**
	 * Rebuilds location and size from the press-time anchor and size plus the total pointer offset
	 * since press, not from the previous drag event, so clamping and rounding never build up
	 * across events.
	 */
	private void mouseDragAction(MouseEvent e){
		// Screen coordinates keep the offset correct even while the component moves under the
		// pointer.
		Point mouseDiff = new Point(e.getLocationOnScreen().x-pMouseRelToComp.x,e.getLocationOnScreen().y-pMouseRelToComp.y);
		int minCompSizeDim = 20; // minimum component dimension for resize action
		// These locals shadow the fields and start at their current values, so branches that set
		// only size keep the current location.
		Point location = this.location;
		Dimension size = this.size;
		if (iMouseActionType == Cursor.MOVE_CURSOR){ // drag area
    		// Each coordinate is clamped at 0: anchor (10,20) dragged by (-30,5) lands at (0,25).
    		// The early return skips setNewSize, so size stays as it is.
    		location = new Point (Math.max(initLocation.x + mouseDiff.x,0), Math.max(initLocation.y + mouseDiff.y,0));
    		setNewLocation(location);
    		refresh();
    		return;
        } else if (iMouseActionType == Cursor.NW_RESIZE_CURSOR) { // resize top-left corner
        	// Dragging left or up grows the item, hence the minus: initSize 60x20 with offset
        	// (-10,-5) gives 70x25, and offset (50,0) gives width max(10,20)=20.
        	int newSizeWidth = Math.max(initSize.width-mouseDiff.x,minCompSizeDim); // new size width cannot be lower than minimum value
        	int newSizeHeight = Math.max(initSize.height-mouseDiff.y,minCompSizeDim); // new size height cannot be lower than minimum value
        	size = new Dimension(newSizeWidth,newSizeHeight);
			size = getFixedRatioSize(size,ImageIconTools.FixedRatioTypes.FixedTangential);
        	// Location is computed from the size getFixedRatioSize returns, so the bottom-right
        	// corner stays on the anchor; in the 70x25 case with anchor (70,40) it becomes (0,15).
        	location = new Point(initLocation.x - size.width,initLocation.y - size.height);
		} else if (iMouseActionType == Cursor.N_RESIZE_CURSOR) { // resize top-center corner
        	// Only the height follows the pointer; the width is copied from the press-time size.
        	int newSizeHeight = Math.max(initSize.height-mouseDiff.y,minCompSizeDim); // new size height cannot be lower than minimum value
        	size = new Dimension(initSize.width,newSizeHeight);
    		size = getFixedRatioSize(size,ImageIconTools.FixedRatioTypes.FixedHeight);
        	location = new Point(initLocation.x,initLocation.y - size.height);
        } else if (iMouseActionType == Cursor.NE_RESIZE_CURSOR) { // resize top-right corner
        	int newSizeWidth = Math.max(initSize.width+mouseDiff.x,minCompSizeDim); // new size width cannot be lower than minimum value
        	int newSizeHeight = Math.max(initSize.height-mouseDiff.y,minCompSizeDim); // new size height cannot be lower than minimum value
        	size = new Dimension(newSizeWidth,newSizeHeight);
    		size = getFixedRatioSize(size,ImageIconTools.FixedRatioTypes.FixedTangential);
        	location = new Point(initLocation.x,initLocation.y - size.height);
        } else if (iMouseActionType == Cursor.E_RESIZE_CURSOR) { // resize right-center corner
        	int newSizeWidth = Math.max(initSize.width+mouseDiff.x,minCompSizeDim); // new size width cannot be lower than minimum value
        	size = new Dimension(newSizeWidth,initSize.height);
    		size = getFixedRatioSize(size,ImageIconTools.FixedRatioTypes.FixedWidth);
        } else if (iMouseActionType == Cursor.SE_RESIZE_CURSOR) { // resize bottom-right corner
        	// With initSize 60x20 and offset (15,-10), width is 75 and height max(10,20)=20;
        	// location keeps its current value because the top-left corner is the anchor.
        	int newSizeWidth = Math.max(initSize.width+mouseDiff.x,minCompSizeDim); // new size width cannot be lower than minimum value
        	int newSizeHeight = Math.max(initSize.height+mouseDiff.y,minCompSizeDim); // new size height cannot be lower than minimum value
        	size = new Dimension(newSizeWidth,newSizeHeight);
    		size = getFixedRatioSize(size,ImageIconTools.FixedRatioTypes.FixedTangential);
        } else if (iMouseActionType == Cursor.S_RESIZE_CURSOR) { // resize bottom-center corner
        	int newSizeHeight = Math.max(initSize.height+mouseDiff.y,minCompSizeDim); // new size height cannot be lower than minimum value
        	size = new Dimension(initSize.width,newSizeHeight);
    		size = getFixedRatioSize(size,ImageIconTools.FixedRatioTypes.FixedHeight);
        } else if (iMouseActionType == Cursor.SW_RESIZE_CURSOR) { // resize bottom-left corner
        	int newSizeWidth = Math.max(initSize.width-mouseDiff.x,minCompSizeDim); // new size width cannot be lower than minimum value
        	int newSizeHeight = Math.max(initSize.height+mouseDiff.y,minCompSizeDim); // new size height cannot be lower than minimum value
        	size = new Dimension(newSizeWidth,newSizeHeight);
    		size = getFixedRatioSize(size,ImageIconTools.FixedRatioTypes.FixedTangential);
        	// Only x moves here, since the top edge is fixed at the anchor's y.
        	location = new Point(initLocation.x - size.width,initLocation.y);
        } else if (iMouseActionType == Cursor.W_RESIZE_CURSOR) { // resize left-center corner
        	int newSizeWidth = Math.max(initSize.width-mouseDiff.x,minCompSizeDim); // new size width cannot be lower than minimum value
        	size = new Dimension(newSizeWidth,initSize.height);
    		size = getFixedRatioSize(size,ImageIconTools.FixedRatioTypes.FixedWidth);
        	location = new Point(initLocation.x - size.width,initLocation.y);
        } else {
            // An unmatched type, such as the default cursor after a press outside every zone,
            // leaves both locals at their current values, so the calls below reapply the current
            // location and size.
            System.out.println("unknown mouse cursor type: "+iMouseActionType);
        }
		setNewLocation(location);
		setNewSize(size);
		refresh();
	}

	/**
	 * A press on comp or on any child present at call time focuses comp and updates the selection
	 * in contribution. Without Ctrl the item becomes the only selection; with Ctrl it toggles,
	 * added when absent and removed when present.
	 */
	public void addDashboardActionListeners(JComponent comp, URI_Builder_contribution contribution) {
		comp.addMouseListener(new MouseAdapter() {
	        public void mousePressed(MouseEvent e) {
        		comp.requestFocusInWindow(); // focus the item
		        // hold ctrl to select multiple objects
        		if ((e.getModifiers() & MouseEvent.CTRL_MASK) != MouseEvent.CTRL_MASK) {
            		contribution.setSelectedURIItem(URI_Item.this);
		        } else if (!contribution.isURIItemSelected(URI_Item.this)) {
            		contribution.addSelectedURIItem(URI_Item.this);
		        }else{
		        	contribution.removeURIItemFromSelection(URI_Item.this);
		        }
        		// Runs after every selection change, including a Ctrl-click that removes the item.
        		contribution.loadProperties();
	        }
		});
		for (int i=0; i<comp.getComponentCount(); i++){ // child components get the same selection listener
			Component child_comp_i = comp.getComponent(i);
			child_comp_i.addMouseListener(new MouseAdapter() {
		        public void mousePressed(MouseEvent e) {
	        		comp.requestFocusInWindow(); // focus the item
			        // hold ctrl to select multiple objects
	        		if ((e.getModifiers() & MouseEvent.CTRL_MASK) != MouseEvent.CTRL_MASK) {
	            		contribution.setSelectedURIItem(URI_Item.this);
			        } else if (!contribution.isURIItemSelected(URI_Item.this)) {
	            		contribution.addSelectedURIItem(URI_Item.this);
			        }else{
			        	contribution.removeURIItemFromSelection(URI_Item.this);
			        }
	        		contribution.loadProperties();
		        }
			});
		}
	}
	/**
	 * Maps the pointer to a cursor using a 5-pixel band along each border, reaching 5 pixels past
	 * the edge as well. A point strictly inside the band on both axes means move, in the band on
	 * both axes a corner resize, and in the band on one axis only an edge resize. It returns null
	 * when no zone matches.
	 */
	private Cursor determineCursorAction(MouseEvent e){
		Cursor cursor = null;
		// cursors are shown differently depending on where drag/resize is done with respect to component borders
		Point cursorLoc = e.getPoint(); // mouse location
		Dimension compSize = e.getComponent().getSize();
		int margin = 5;
		// drag action (central)
		if ((cursorLoc.x > margin && cursorLoc.x < (compSize.width-margin)) && (cursorLoc.y > margin && cursorLoc.y < (compSize.height-margin))){
			cursor = new Cursor(Cursor.MOVE_CURSOR);
		// resize actions (8 directions)
		} else if ((cursorLoc.x >= -margin && cursorLoc.x <= margin) && (cursorLoc.y >= -margin && cursorLoc.y <= margin)){ // top-left
			cursor = new Cursor(Cursor.NW_RESIZE_CURSOR);
		} else if ((cursorLoc.x > margin && cursorLoc.x < (compSize.width-margin)) && (cursorLoc.y >= -margin && cursorLoc.y <= margin)){ // top-center
			cursor = new Cursor(Cursor.N_RESIZE_CURSOR);
		} else if ((cursorLoc.x >= (compSize.width-margin) && cursorLoc.x <= (compSize.width+margin)) && (cursorLoc.y >= -margin && cursorLoc.y <= margin)){ // top-right
			cursor = new Cursor(Cursor.NE_RESIZE_CURSOR);
		} else if ((cursorLoc.x >= (compSize.width-margin) && cursorLoc.x <= (compSize.width+margin)) && (cursorLoc.y > margin && cursorLoc.y < (compSize.height-margin))){ // right-center
			cursor = new Cursor(Cursor.E_RESIZE_CURSOR);
		} else if ((cursorLoc.x >= (compSize.width-margin) && cursorLoc.x <= (compSize.width+margin)) && (cursorLoc.y >= (compSize.height-margin) && cursorLoc.y <= (compSize.height+margin))){ // bottom-right
			cursor = new Cursor(Cursor.SE_RESIZE_CURSOR);
		} else if ((cursorLoc.x > margin && cursorLoc.x < (compSize.width-margin)) && (cursorLoc.y >= (compSize.height-margin) && cursorLoc.y <= (compSize.height+margin))){ // bottom-center
			cursor = new Cursor(Cursor.S_RESIZE_CURSOR);
		} else if ((cursorLoc.x >= -margin && cursorLoc.x <= margin) && (cursorLoc.y >= (compSize.height-margin) && cursorLoc.y <= (compSize.height+margin))){ // bottom-left
			cursor = new Cursor(Cursor.SW_RESIZE_CURSOR);
		} else if ((cursorLoc.x >= -margin && cursorLoc.x <= margin) && (cursorLoc.y > margin && cursorLoc.y < (compSize.height-margin))){ // left-center
			cursor = new Cursor(Cursor.W_RESIZE_CURSOR);
		}
		return cursor;
	}
	public abstract JComponent getComponent();
	/**
	 * Static, so a subclass can only hide it with its own static method; called through this class
	 * it returns null.
	 */
	protected static JPanel getLibComponent(final URI_Builder_contribution contribution) throws IOException {return null;}
	public abstract JPanel getProperties(URI_Builder_contribution contribution);
}
