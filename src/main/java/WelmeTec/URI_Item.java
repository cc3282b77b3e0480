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

import IC_File.IC_File;
import IC_Image.ImageIconTools;
import Style.GUI;
import Style.URIFont;
import UR.Variable;
import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;
import URI_ColorChooser.URIColorChooser;
import UndoRedo.UndoableBackgroundColorEdit;
import UndoRedo.UndoableBorderEdit;
import UndoRedo.UndoableForegroundColorEdit;
import UndoRedo.UndoableIdEdit;
import UndoRedo.UndoableLayerPositionEdit;
import UndoRedo.UndoableLocationEdit;
import UndoRedo.UndoableParentEdit;
import UndoRedo.UndoableSizeEdit;
import UndoRedo.UndoableVisibleEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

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
	//Attributes of the item
    protected String                 id;
    /**
     * Set from the Parent element. An empty element is replaced by a fixed default name, so once
     * loaded the field is not empty.
     */
    protected String                 parent;
	/**
	 * Drag handling builds new Point and Dimension values and passes them to setNewLocation and
	 * setNewSize; on release these fields are compared with the values captured at press.
	 */
	protected Point   location;	//Location of the top left point
    /**
     * Null until a Size element or copyGeneralProperties sets it. setSizeInfo creates the
     * Dimension on first use.
     */
    protected Dimension              size;

	/** Background color of this item */
	protected Color backgroundColor;
	/** Foreground color of this item */
	protected Color foregroundColor;
	/**
	 * The item's lasting border; the dashed selection border is only pushed to the component and
	 * never stored here, which is what lets resetToBorder restore it.
	 */
	protected Border border;
	/**
	 * Current visibility, shown in the combo box and compared before and after a selection to
	 * decide whether an undo event is needed.
	 */
	protected boolean bVisible;
    
    /**
     * Written only when it is greater than -1. Copies get -1, so they save an empty LayerPosition
     * element, and loading an empty element leaves the current value unchanged (0 for a new
     * object).
     */
    private int layerPosition; // -1 by default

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
	private Border			selectionBorder = BorderFactory.createDashedBorder(null,5,5);
	/**
	 * Editor widgets for this item's properties; each may be null, and every use below checks for
	 * null first, so the item also works with no properties panel built.
	 */
	private JPanel jPanelLayerPos;
	
	/**
	 * A panel which shows the current color of the border.
	 */
	private JPanel 	   panelSelectedColorView;
    /**
     * resizePropertiesPanel acts only when this panel is non-null. It also uses
     * jPanelTitledBorderProp and three levels of this panel's ancestors.
     */
    private JPanel		jPanelLineBorderProp;
	/**
	 * A panel that contains all properties about the titledBorder.
	 */
	private JPanel 	   jPanelTitledBorderProp;
	/**
	 * The editor widgets are held in fields rather than locals, and each builder call replaces the
	 * widget it creates.
	 */
	private JTextField textFieldParent;
    /**
     * When set, setNewID copies each new id into this field so the shown text follows the model.
     */
    private JTextField 	textFieldID;
    private JTextField  textFieldLayerPos;
    private JTextArea   textAreaLocation;
    private JTextField  textFieldLocationX;
    private JTextField  textFieldLocationY;
    private JTextField  textFieldSizeWidth;
    private JTextField  textFieldSizeHeight;
	/**
	 * A textField, which displays the thickness of the Line of a LineBorder.
	 */
	private JTextField textFieldBorderLineThickness;
	/**
	 * A textField, which displays the Text of a TitledBorder.
	 */
	private JTextField textFieldBorderText;
	/**
	 * A textField, which displays the font size of a TitledBorder.
	 */
	private JTextField textFieldBorderFontSize;

	private JComboBox<Boolean>
							comboBoxVisible;
	/**
	 * A JComboBox which chooses the font family of a titledBorder.
	 */
	private JComboBox<URIFont.FontFamilies> comboboxFontFamily;

	// Fixed components
	public static final String ROOTPARENT_NAME = "iSee Ui";
	public static final Dimension LIBOBJECTSIZE = new Dimension(60,30);

	/**
	 * Preferred and maximum size of every color swatch panel, 50 pixels wide and 22 high, so
	 * BoxLayout cannot stretch a swatch across the row.
	 */
	private static final Dimension  COLORCHOOSER_SIZE       = new Dimension(50, 22);
	/**
	 * White background used only for the background-color and foreground-color rows; every other
	 * row copies the frame background through propPanel.
	 */
	protected static final Color	PANEL_BACKGROUND		= Color.WHITE; // default panel background color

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
	/**
	 * Enumeration which defines all the different border types.
	 */
	public enum BorderTypes
	{
		/**
		 * The type combo box is filled from values(), so this declaration order is the order of
		 * its entries: Empty first, then Line, then Title.
		 */
		Empty, Line, Title
	}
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

	/*
	 * Holds the shared state of an editable layout item (id, parent, location, size, visibility and
	 * layer position) and builds the Swing property rows through which a user edits that state. Each
	 * getProperty method returns a self-contained panel whose field or combo box listener reads the
	 * entered value, applies it through an apply or setNew method, and then registers an undo edit
	 * with the passed-in URI_Builder_contribution. Listeners capture the old value before changing
	 * anything, so each undo edit holds both states. Most rows register only when the value changed,
	 * but the layer row always does, and only the layer, visibility, location and size rows also mark
	 * the file as edited.
	 */
	
	/**
	 * Builds the property row for the item's id. Confirming a new id renames the
	 * item and registers an undo event if the id changed.
	 * @return Returns a JPanel holding the id label and its text field.
	 */
	protected JPanel getPropertyId(URI_Builder_contribution contribution)
	{
		JPanel jPanelID = new JPanel();
		jPanelID.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelID.setLayout(new BoxLayout(jPanelID, BoxLayout.X_AXIS));
		jPanelID.setBackground(Color.WHITE);
		
		JTextArea textAreaID = new JTextArea();
		textAreaID.setText("ID:");
		textAreaID.setAlignmentY(Component.CENTER_ALIGNMENT);
		// Pinning minimum and maximum to the preferred size stops BoxLayout from stretching the
		// read-only label; the field below is pinned to the shared string width in the same way.
		textAreaID.setMinimumSize(textAreaID.getPreferredSize());
		textAreaID.setMaximumSize(textAreaID.getPreferredSize());
		textAreaID.setEditable(false);
		
		textFieldID = new JTextField();
		textFieldID.setText(id);
		textFieldID.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldID.setMinimumSize(GUI.getSizeStringTextField());
		textFieldID.setPreferredSize(GUI.getSizeStringTextField());
		textFieldID.setMaximumSize(GUI.getSizeStringTextField());
		textFieldID.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The old id is read before applyNewID runs, because that call may change the id
				// field.
				String oldId = id;
				String newId = ((JTextField) e.getSource()).getText();
				applyNewID(oldId, newId, contribution);
				// The check compares the typed text with the previous id, so pressing Enter on an
				// unchanged id registers no undo event, although applyNewID is still called.
				if (!oldId.equals(newId))
				{
					contribution.registerNewUndoEvent(new UndoableIdEdit(URI_Item.this, oldId, newId, true, contribution));
				}
			}
		});
		
		jPanelID.add(textAreaID);
		jPanelID.add(GUI.createSmallHorizontalSpacing());
		jPanelID.add(textFieldID);
		jPanelID.setMinimumSize(jPanelID.getPreferredSize());
		return jPanelID;
	}
	
	/**
	 * Builds the property row for the item's parent. Confirming a new parent
	 * applies it and registers an undo event if the parent changed.
	 * @return Returns a JPanel holding the parent label and its text field.
	 */
	protected JPanel getPropertyParent(URI_Builder_contribution contribution)
	{
		JPanel jPanelParent = new JPanel();
		jPanelParent.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelParent.setLayout(new BoxLayout(jPanelParent, BoxLayout.X_AXIS));
		jPanelParent.setBackground(Color.WHITE);
		
		JTextArea textAreaParent = new JTextArea();
		textAreaParent.setText("Parent:");
		textAreaParent.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaParent.setMinimumSize(textAreaParent.getPreferredSize());
		textAreaParent.setMaximumSize(textAreaParent.getPreferredSize());
		textAreaParent.setEditable(false);
		
		textFieldParent = new JTextField();
		textFieldParent.setText(parent);
		textFieldParent.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldParent.setMinimumSize(GUI.getSizeStringTextField());
		textFieldParent.setPreferredSize(GUI.getSizeStringTextField());
		textFieldParent.setMaximumSize(GUI.getSizeStringTextField());
		textFieldParent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				String oldParent = parent;
				String newParent = ((JTextField)e.getSource()).getText();
				// applyNewParent receives the item's id and the typed parent, not the old parent.
				applyNewParent(id, newParent, contribution);
				// Unlike the id row, this compares against the parent field after the apply, so an
				// event is recorded only if the stored parent really changed; for example, old "a"
				// with typed "b" but parent still "a" afterwards gives no event.
				if (!oldParent.equals(parent))
				{
					contribution.registerNewUndoEvent(new UndoableParentEdit(URI_Item.this, oldParent, newParent, true, contribution));
				}
			}
		});
		
		jPanelParent.add(textAreaParent);
		jPanelParent.add(GUI.createSmallHorizontalSpacing());
		jPanelParent.add(textFieldParent);
		jPanelParent.setMinimumSize(jPanelParent.getPreferredSize());
		return jPanelParent;
	}
	
	/**
	 * Builds the layer position row; unlike the other rows, it sends the new value through the
	 * contribution, which decides the final position and may add edits of its own.
	 */
	protected JPanel getPropertyLayeredPosition(URI_Builder_contribution contribution)
	{
		jPanelLayerPos = new JPanel();
		jPanelLayerPos.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelLayerPos.setLayout(new BoxLayout(jPanelLayerPos, BoxLayout.X_AXIS));
		jPanelLayerPos.setBackground(Color.WHITE);
		
		JTextArea textAreaLayerPos = new JTextArea();
		textAreaLayerPos.setText("Layer position:");
		textAreaLayerPos.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaLayerPos.setMinimumSize(textAreaLayerPos.getPreferredSize());
		textAreaLayerPos.setMaximumSize(textAreaLayerPos.getPreferredSize());
		textAreaLayerPos.setEditable(false);
		
		textFieldLayerPos = new JTextField();
		textFieldLayerPos.setText(Integer.toString(layerPosition));
		textFieldLayerPos.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldLayerPos.setMinimumSize(GUI.getSizeIntTextField());
		textFieldLayerPos.setPreferredSize(GUI.getSizeIntTextField());
		textFieldLayerPos.setMaximumSize(GUI.getSizeIntTextField());
		textFieldLayerPos.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int oldLayerPos =  layerPosition;
				// Integer.parseInt throws NumberFormatException on non-numeric text, so such input
				// leaves the layer position and the undo history untouched.
				int newLayerPos = Integer.parseInt(((JTextField) e.getSource()).getText());
				// The compound edit groups the item's own layer change with any edits the
				// contribution adds while repositioning, so a single undo reverts them together.
				CompoundEdit allEdits = new CompoundEdit();
				allEdits.addEdit(new UndoableLayerPositionEdit(URI_Item.this, oldLayerPos, newLayerPos, true, true, contribution));
				// The contribution may return a different position than the one requested, and the
				// item stores that returned value; the edit added above still records the typed
				// value.
				newLayerPos = contribution.setComponentLayerPosition(getComponent(), newLayerPos, true, allEdits);
				setNewLayerPosition(newLayerPos, true);
				// end() has to close the compound edit before it is registered, because a
				// CompoundEdit that is still in progress cannot be undone.
				allEdits.end();
				// Registered every time, even when the typed position equals the current one.
				contribution.registerNewUndoEvent(allEdits);
				contribution.setFileEdited(true);
			}
		});
		
		jPanelLayerPos.add(GUI.createHorizontalSpacing());
		jPanelLayerPos.add(textAreaLayerPos);
		jPanelLayerPos.add(GUI.createSmallHorizontalSpacing());
		jPanelLayerPos.add(textFieldLayerPos);
		jPanelLayerPos.setMinimumSize(jPanelLayerPos.getPreferredSize());

		// The row is only shown when the parent is a layered pane
		jPanelLayerPos.setVisible(contribution.isLayeredPane(this.parent));
		return jPanelLayerPos;
	}
	
	/**
	 * Builds the visibility row from a two-entry combo box holding TRUE and FALSE.
	 */
	protected JPanel getPropertyVisible(URI_Builder_contribution contribution)
	{
		JPanel jPanelVisible = new JPanel();
		jPanelVisible.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelVisible.setLayout(new BoxLayout(jPanelVisible, BoxLayout.X_AXIS));
		jPanelVisible.setBackground(PANEL_BACKGROUND);
		
		JTextArea textAreaVisible = new JTextArea();
		textAreaVisible.setText("Visible:");
		textAreaVisible.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaVisible.setMinimumSize(textAreaVisible.getPreferredSize());
		textAreaVisible.setMaximumSize(textAreaVisible.getPreferredSize());
		textAreaVisible.setEditable(false);
		
		Boolean[] visibleTypes = {Boolean.TRUE, Boolean.FALSE};
		comboBoxVisible = new JComboBox<Boolean>(visibleTypes);
		comboBoxVisible.setAlignmentY(Component.CENTER_ALIGNMENT);
		// The initial selection is made before the listener is attached, so building the row fires
		// no edit.
		comboBoxVisible.setSelectedItem(bVisible);
		comboBoxVisible.setMinimumSize(comboBoxVisible.getPreferredSize());
		comboBoxVisible.setMaximumSize(comboBoxVisible.getPreferredSize());
		comboBoxVisible.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				boolean oldVisible = bVisible;
				// The selected Boolean is unboxed and applied; the check below reads bVisible
				// afterwards, so an undo is recorded only if setNewVisible changed it.
				setNewVisible(((Boolean) ((JComboBox<?>)e.getSource()).getSelectedItem()).booleanValue());
				// The file is marked as edited on every selection, whether or not anything
				// changed.
				contribution.setFileEdited(true);
				if (oldVisible != bVisible)
				{
					contribution.registerNewUndoEvent(new UndoableVisibleEdit(URI_Item.this, oldVisible, bVisible, true));
				}
			}
		});
		jPanelVisible.add(textAreaVisible);
		jPanelVisible.add(GUI.createSmallHorizontalSpacing());
		jPanelVisible.add(comboBoxVisible);
		jPanelVisible.setMinimumSize(jPanelVisible.getPreferredSize());
		return jPanelVisible;
	}
	
	/**
	 * Builds the location editor; each of its two fields edits one coordinate, and the whole point
	 * before and after is recorded.
	 */
	protected JPanel getPropertyLocation(URI_Builder_contribution contribution)
	{
		JPanel jPanelLocation = new JPanel();
		jPanelLocation.setAlignmentX(Component.LEFT_ALIGNMENT);
		// A vertical stack: the "Location:" heading, then an X row and a Y row, each a horizontal
		// label plus field.
		jPanelLocation.setLayout(new BoxLayout(jPanelLocation, BoxLayout.Y_AXIS));
		jPanelLocation.setBackground(PANEL_BACKGROUND);
		
		JPanel jPanelLocationX = new JPanel();
		jPanelLocationX.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelLocationX.setLayout(new BoxLayout(jPanelLocationX, BoxLayout.X_AXIS));
		// The inner rows copy the outer panel's background so the whole block has one color.
		jPanelLocationX.setBackground(jPanelLocation.getBackground());
		
		JPanel jPanelLocationY = new JPanel();
		jPanelLocationY.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelLocationY.setLayout(new BoxLayout(jPanelLocationY, BoxLayout.X_AXIS));
		jPanelLocationY.setBackground(jPanelLocation.getBackground());
		
		textAreaLocation = new JTextArea();
		textAreaLocation.setText("Location:");
		textAreaLocation.setAlignmentX(Component.LEFT_ALIGNMENT);
		textAreaLocation.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaLocation.setMinimumSize(textAreaLocation.getPreferredSize());
		textAreaLocation.setMaximumSize(textAreaLocation.getPreferredSize());
		textAreaLocation.setEditable(false);
		
		JTextArea textAreaLocationX = new JTextArea();
		textAreaLocationX.setText("X:");
		textAreaLocationX.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaLocationX.setMinimumSize(textAreaLocationX.getPreferredSize());
		textAreaLocationX.setMaximumSize(textAreaLocationX.getPreferredSize());
		textAreaLocationX.setEditable(false);
					
		JTextArea textAreaLocationY = new JTextArea();
		textAreaLocationY.setText("Y:");
		textAreaLocationY.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaLocationY.setMinimumSize(textAreaLocationY.getPreferredSize());
		textAreaLocationY.setMaximumSize(textAreaLocationY.getPreferredSize());
		textAreaLocationY.setEditable(false);
		
		textFieldLocationX = new JTextField();
		textFieldLocationX.setText(Integer.toString(location.x));
		textFieldLocationX.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldLocationX.setMinimumSize(GUI.getSizeIntTextField());
		textFieldLocationX.setPreferredSize(GUI.getSizeIntTextField());
		textFieldLocationX.setMaximumSize(GUI.getSizeIntTextField());
		textFieldLocationX.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The copy is needed because location is changed in place on the next line;
				// without it, the old and new states would be the same object.
				Point oldLocation = new Point(location);
				// The field is written directly, and then setNewLocationX is called with the same
				// value.
				location.x = Integer.parseInt(((JTextField)e.getSource()).getText());
				setNewLocationX(location.x);
				// newLocation is the location field itself, not a copy, so the undo edit receives
				// the live Point.
				Point newLocation = location;
				// distanceSq is zero only when both coordinates match; for example, old (10, 20)
				// with a typed x of 15 gives 25, so an undo event is registered.
				if (newLocation.distanceSq(oldLocation) > 0)
				{
					contribution.registerNewUndoEvent(new UndoableLocationEdit(URI_Item.this, oldLocation, newLocation, true));
				}
				// Marked as edited even when the coordinate did not change.
				contribution.setFileEdited(true);
			}
		});
		
		textFieldLocationY = new JTextField();
		textFieldLocationY.setText(Integer.toString(location.y));
		textFieldLocationY.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldLocationY.setMinimumSize(GUI.getSizeIntTextField());
		textFieldLocationY.setPreferredSize(GUI.getSizeIntTextField());
		textFieldLocationY.setMaximumSize(GUI.getSizeIntTextField());
		textFieldLocationY.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Same flow as the X field, with only y overwritten; old (10, 20) with a typed y
				// of 20 gives distanceSq 0 and no undo event.
				Point oldLocation = new Point(location);
				location.y = Integer.parseInt(((JTextField)e.getSource()).getText());
				setNewLocationY(location.y);
				Point newLocation = location;
				if (newLocation.distanceSq(oldLocation) > 0)
				{
					contribution.registerNewUndoEvent(new UndoableLocationEdit(URI_Item.this, oldLocation, newLocation, true));
				}
				contribution.setFileEdited(true);
			}
		});
		// The leading horizontal spacing indents the X and Y rows under the heading.
		jPanelLocationX.add(GUI.createHorizontalSpacing());
		jPanelLocationX.add(textAreaLocationX);
		jPanelLocationX.add(GUI.createSmallHorizontalSpacing());
		jPanelLocationX.add(textFieldLocationX);
		jPanelLocationX.setMinimumSize(jPanelLocationX.getPreferredSize());
		jPanelLocationY.add(GUI.createHorizontalSpacing());
		jPanelLocationY.add(textAreaLocationY);
		jPanelLocationY.add(GUI.createSmallHorizontalSpacing());
		jPanelLocationY.add(textFieldLocationY);
		jPanelLocationY.setMinimumSize(jPanelLocationY.getPreferredSize());
		
		jPanelLocation.add(textAreaLocation);
		jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
		jPanelLocation.add(jPanelLocationX);
		jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
		jPanelLocation.add(jPanelLocationY);
		jPanelLocation.setMinimumSize(jPanelLocation.getPreferredSize());
		return jPanelLocation;
	}
	
	/**
	 * Builds the width and height editor, which updates the shared size object one dimension at a
	 * time.
	 */
	protected JPanel getPropertySize(URI_Builder_contribution contribution)
	{
		JPanel jPanelSize = new JPanel();
		jPanelSize.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Laid out like the location block: a "Size:" heading above indented width and height
		// rows.
		jPanelSize.setLayout(new BoxLayout(jPanelSize, BoxLayout.Y_AXIS));
		jPanelSize.setBackground(PANEL_BACKGROUND);
		
		JPanel jPanelSizeWidth = new JPanel();
		jPanelSizeWidth.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelSizeWidth.setLayout(new BoxLayout(jPanelSizeWidth, BoxLayout.X_AXIS));
		jPanelSizeWidth.setBackground(jPanelSize.getBackground());
		
		JPanel jPanelSizeHeight = new JPanel();
		jPanelSizeHeight.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelSizeHeight.setLayout(new BoxLayout(jPanelSizeHeight, BoxLayout.X_AXIS));
		jPanelSizeHeight.setBackground(jPanelSize.getBackground());
		
		JTextArea textAreaSize = new JTextArea();
		textAreaSize.setText("Size:");
		textAreaSize.setAlignmentX(Component.LEFT_ALIGNMENT);
		textAreaSize.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaSize.setMinimumSize(textAreaSize.getPreferredSize());
		textAreaSize.setMaximumSize(textAreaSize.getPreferredSize());
		textAreaSize.setEditable(false);
		
		JTextArea textAreaSizeWidth = new JTextArea();
		textAreaSizeWidth.setText("Width:");
		textAreaSizeWidth.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaSizeWidth.setMinimumSize(textAreaSizeWidth.getPreferredSize());
		textAreaSizeWidth.setMaximumSize(textAreaSizeWidth.getPreferredSize());
		textAreaSizeWidth.setEditable(false);
		
		JTextArea textAreaSizeHeight = new JTextArea();
		textAreaSizeHeight.setText("Height:");
		textAreaSizeHeight.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaSizeHeight.setMinimumSize(textAreaSizeHeight.getPreferredSize());
		textAreaSizeHeight.setMaximumSize(textAreaSizeHeight.getPreferredSize());
		textAreaSizeHeight.setEditable(false);
		
		textFieldSizeWidth = new JTextField();
		textFieldSizeWidth.setText(Integer.toString(size.width));
		textFieldSizeWidth.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldSizeWidth.setMinimumSize(GUI.getSizeIntTextField());
		textFieldSizeWidth.setPreferredSize(GUI.getSizeIntTextField());
		textFieldSizeWidth.setMaximumSize(GUI.getSizeIntTextField());
		textFieldSizeWidth.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The copy is taken before size.width is overwritten, because size is changed in
				// place and is also passed as the new state to the undo edit.
				Dimension oldSize = new Dimension(size);
				size.width = Integer.parseInt(((JTextField)e.getSource()).getText()); 
				setNewSizeWidth(size.width);
				// Both dimensions are compared; for example, 100x50 with a typed width of 120
				// differs in width and records an edit, while typing 100 again records nothing but
				// still marks the file as edited.
				if (oldSize.width != size.width || oldSize.height != size.height)
				{
					contribution.registerNewUndoEvent(new UndoableSizeEdit(URI_Item.this, oldSize, size, true));
				}
				contribution.setFileEdited(true);
			}
		});
		
		textFieldSizeHeight = new JTextField();
		textFieldSizeHeight.setText(Integer.toString(size.height));
		textFieldSizeHeight.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldSizeHeight.setMinimumSize(GUI.getSizeIntTextField());
		textFieldSizeHeight.setPreferredSize(GUI.getSizeIntTextField());
		textFieldSizeHeight.setMaximumSize(GUI.getSizeIntTextField());
		textFieldSizeHeight.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Mirrors the width handler for the height; a non-numeric entry makes parseInt
				// throw before size changes.
				Dimension oldSize = new Dimension(size);
				size.height = Integer.parseInt(((JTextField) e.getSource()).getText());
				setNewSizeHeight(size.height);
				if (oldSize.width != size.width || oldSize.height != size.height)
				{
					contribution.registerNewUndoEvent(new UndoableSizeEdit(URI_Item.this, oldSize, size, true));
				}
				contribution.setFileEdited(true);
			}
		});
		jPanelSizeWidth.add(GUI.createHorizontalSpacing());
		jPanelSizeWidth.add(textAreaSizeWidth);
		jPanelSizeWidth.add(GUI.createSmallHorizontalSpacing());
		jPanelSizeWidth.add(textFieldSizeWidth);
		jPanelSizeWidth.setMinimumSize(jPanelSizeWidth.getPreferredSize());
		jPanelSizeHeight.add(GUI.createHorizontalSpacing());
		jPanelSizeHeight.add(textAreaSizeHeight);
		jPanelSizeHeight.add(GUI.createSmallHorizontalSpacing());
		jPanelSizeHeight.add(textFieldSizeHeight);
		jPanelSizeHeight.setMinimumSize(jPanelSizeHeight.getPreferredSize());
		
		jPanelSize.add(textAreaSize);
		jPanelSize.add(GUI.createVerySmallVerticalSpacing());
		jPanelSize.add(jPanelSizeWidth);
		jPanelSize.add(GUI.createVerySmallVerticalSpacing());
		jPanelSize.add(jPanelSizeHeight);
		// The outer minimum is fixed only after all rows are added, so the block cannot be
		// squeezed below its full content.
		jPanelSize.setMinimumSize(jPanelSize.getPreferredSize());
		
		return jPanelSize;
	}

	/*
	 * Builds the background-colour and text-colour rows of an item's property panel. Each row is a
	 * label beside a clickable swatch. Pressing a swatch opens URIColorChooser with two fresh copies
	 * of the item's component, one kept as the original and one used as a preview. When a colour comes
	 * back, the matching field, the swatch and the item (through setNewBackgroundColor or
	 * setNewForegroundColor) are updated, and an undoable edit holding the old and new colour is
	 * registered with the contribution. The backgroundColor and foregroundColor fields are the state
	 * shared by the swatches, the chooser's starting colour and the undo edits.
	 */

	/**
	 * Creates a panel with the text "Background color" and a partial panel with the
	 * mouse listener and the new dialogue to open the color chooser window
	 * 
	 * @return JPanel with mouse listener
	 */
	protected JPanel getPropertyBackgroundColor(final URI_Builder_contribution contribution) {
		// The row runs left to right with BoxLayout and is left-aligned, so the label, spacing and
		// swatch sit on one line.
		JPanel jPanelBackgroundColor = new JPanel();
		jPanelBackgroundColor.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBackgroundColor.setLayout(new BoxLayout(jPanelBackgroundColor, BoxLayout.X_AXIS));
		jPanelBackgroundColor.setBackground(PANEL_BACKGROUND);

		JTextArea textAreaBackgroundColor = new JTextArea();
		textAreaBackgroundColor.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaBackgroundColor.setText("Background color:");
		textAreaBackgroundColor.setEditable(false);
		// Pinning the minimum and maximum size to the preferred size keeps BoxLayout from
		// stretching or squeezing the label.
		textAreaBackgroundColor.setMinimumSize(textAreaBackgroundColor.getPreferredSize());
		textAreaBackgroundColor.setMaximumSize(textAreaBackgroundColor.getPreferredSize());

		// The swatch shows the current colour and is final so the mouse listener below can
		// recolour it after a choice.
		final JPanel panelSelectedColorView = new JPanel();
		panelSelectedColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
		panelSelectedColorView.setBackground(backgroundColor);
		panelSelectedColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// The swatch is fixed at 50 by 22 pixels, and its maximum equals its preferred size so
		// BoxLayout never widens it.
		panelSelectedColorView.setPreferredSize(COLORCHOOSER_SIZE);
		panelSelectedColorView.setMaximumSize(panelSelectedColorView.getPreferredSize());
		panelSelectedColorView.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Two separate copies let the chooser show the unchanged component next to the one
				// being recoloured. If getCopyOfComponent throws IOException, the trace is printed
				// and the method goes on.
				JComponent compCopyOriginal = null;
				JComponent compCopyPreview = null;
				try {
					compCopyOriginal = getCopyOfComponent(contribution);
					compCopyPreview = getCopyOfComponent(contribution);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				PropertyChangeListener listener = null;
				// For a URIList the copy is a JScrollPane whose viewport holds the real list.
				// Setting the background on the scroll pane alone does not reach that list, so
				// this listener copies each "background" change down to the viewport's first
				// child.
				if(URI_Item.this instanceof URIList){
					listener = new PropertyChangeListener() {
						@Override
						public void propertyChange(PropertyChangeEvent evt) {
							if(evt.getPropertyName().equals("background")){
								((JViewport)((JScrollPane)evt.getSource()).getComponent(0)).getComponent(0).setBackground(((JComponent)evt.getSource()).getBackground());
							}
						}
					};
					compCopyPreview.addPropertyChangeListener(listener);
				}
				
				
				// The current backgroundColor is passed as the starting colour. A null result
				// means no colour was chosen, and nothing is changed.
				Color selectedColor = URIColorChooser.openColorChooser(panelSelectedColorView, "Change background color", backgroundColor, URIColorChooser.SourceType.Background, compCopyOriginal, compCopyPreview);
				if (selectedColor != null) {
					contribution.setFileEdited(true);
					// The old colour is saved before the field is overwritten, so the edit holds
					// both values. For example, going from white to red registers an edit of
					// (white, red).
					Color oldBackgroundColor = backgroundColor;
					backgroundColor = selectedColor;
					panelSelectedColorView.setBackground(selectedColor);
					setNewBackgroundColor(backgroundColor);
					Color newBackgroundColor = backgroundColor;
					contribution.registerNewUndoEvent(new UndoableBackgroundColorEdit(URI_Item.this, oldBackgroundColor,
							newBackgroundColor, true, contribution));
					contribution.resizePropertiesPanel();
					contribution.setFileEdited(true);
				}
				
				// The listener exists only in the URIList case, and it is detached so it stays on
				// the preview copy only while the chooser is open.
				if(listener != null){
					compCopyPreview.removePropertyChangeListener(listener);
				}
			}
		});

		jPanelBackgroundColor.add(textAreaBackgroundColor);
		jPanelBackgroundColor.add(GUI.createSmallHorizontalSpacing());
		jPanelBackgroundColor.add(panelSelectedColorView);
		// The minimum size is taken after all three children are added, so it covers the label,
		// the spacing and the swatch together.
		jPanelBackgroundColor.setMinimumSize(jPanelBackgroundColor.getPreferredSize());

		return jPanelBackgroundColor;
	}

	/**
	 * Creates a panel with the text "Foreground color" and a partial panel with the
	 * mouse listener and the new dialog to open the color chooser window
	 * 
	 * @return JPanel with mouse listener
	 */
	protected JPanel getPropertyForegroundColor(final URI_Builder_contribution contribution) {
		JPanel jPanelForegroundColor = new JPanel();
		jPanelForegroundColor.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelForegroundColor.setLayout(new BoxLayout(jPanelForegroundColor, BoxLayout.X_AXIS));
		jPanelForegroundColor.setBackground(PANEL_BACKGROUND);

		JTextArea textAreaForegroundColor = new JTextArea();
		textAreaForegroundColor.setAlignmentY(Component.CENTER_ALIGNMENT);
		// This row edits the foreground field, which is shown to the user as the text colour.
		textAreaForegroundColor.setText("Text color:");
		textAreaForegroundColor.setEditable(false);
		textAreaForegroundColor.setMinimumSize(textAreaForegroundColor.getPreferredSize());
		textAreaForegroundColor.setMaximumSize(textAreaForegroundColor.getPreferredSize());

		final JPanel panelSelectedColorView = new JPanel();
		panelSelectedColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
		panelSelectedColorView.setBackground(foregroundColor);
		panelSelectedColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		panelSelectedColorView.setPreferredSize(COLORCHOOSER_SIZE);
		panelSelectedColorView.setMaximumSize(panelSelectedColorView.getPreferredSize());
		panelSelectedColorView.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JComponent compCopyOriginal = null;
				JComponent compCopyPreview = null;
				try {
					compCopyOriginal = getCopyOfComponent(contribution);
					compCopyPreview = getCopyOfComponent(contribution);
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				PropertyChangeListener listener = null;
				if(URI_Item.this instanceof URIList){
					// Both list copies get two placeholder "List entry" rows, so the preview has
					// visible text whose foreground colour can be seen. The model is cast to
					// DefaultListModel so elements can be added.
					DefaultListModel<String> listModelCompOriginal = (DefaultListModel<String>) ((JList<String>)((JViewport)((JScrollPane)compCopyOriginal).getComponent(0)).getComponent(0)).getModel();
					listModelCompOriginal.addElement("List entry");
					listModelCompOriginal.addElement("List entry");
					
					DefaultListModel<String> listModelCompPreview = (DefaultListModel<String>) ((JList<String>)((JViewport)((JScrollPane)compCopyPreview).getComponent(0)).getComponent(0)).getModel();
					listModelCompPreview.addElement("List entry");
					listModelCompPreview.addElement("List entry");
					
					// This mirrors the background case, passing "foreground" changes from the
					// scroll pane down to the list inside its viewport.
					listener = new PropertyChangeListener() {
						@Override
						public void propertyChange(PropertyChangeEvent evt) {
							if(evt.getPropertyName().equals("foreground")){
								((JViewport)((JScrollPane)evt.getSource()).getComponent(0)).getComponent(0).setForeground(((JComponent)evt.getSource()).getForeground());
							}
						}
					};
					compCopyPreview.addPropertyChangeListener(listener);
				}
				
				// The current foregroundColor is the starting colour, and a null result leaves the
				// item unchanged.
				Color selectedColor = URIColorChooser.openColorChooser(panelSelectedColorView, "Change foreground color", foregroundColor, URIColorChooser.SourceType.Foreground, compCopyOriginal, compCopyPreview);
				if (selectedColor != null) {
					contribution.setFileEdited(true);
					// As with the background, the old colour is saved first so the undo edit can
					// restore it.
					Color oldForegroundColor = foregroundColor;
					foregroundColor = selectedColor;
					panelSelectedColorView.setBackground(selectedColor);
					setNewForegroundColor(foregroundColor);
					Color newForegroundColor = foregroundColor;
					contribution.registerNewUndoEvent(new UndoableForegroundColorEdit(URI_Item.this, oldForegroundColor,
							newForegroundColor, true, contribution));
				}

				// The listener is removed only if it was added, which happens only for a URIList.
				if(listener != null){
					compCopyPreview.removePropertyChangeListener(listener);
				}
			}
		});

		jPanelForegroundColor.add(textAreaForegroundColor);
		jPanelForegroundColor.add(GUI.createSmallHorizontalSpacing());
		jPanelForegroundColor.add(panelSelectedColorView);
		// The row's minimum size is fixed only after all its children are in place.
		jPanelForegroundColor.setMinimumSize(jPanelForegroundColor.getPreferredSize());

		return jPanelForegroundColor;
	}

	/*
	 * Builds the Swing panel through which a user edits an item's border: its type, the line thickness
	 * and color, and for titled borders the title text and the font family, style and size. Each
	 * control is filled from the current border getters, and its listener writes the change back
	 * through the matching setNew method. The type, thickness, color, text and size listeners take
	 * getCopyOfBorder snapshots before and after the write, register an UndoableBorderEdit with the
	 * contribution and mark the file edited. The line and titled groups are kept in fields so their
	 * visibility follows the border type, applied once when the panel is built.
	 */

	/**
	 * Creates the property panel to edit the border of this item.
	 * @param contribution the contribution which contains this item
	 * @return the panel with all border properties
	 */
	protected JPanel getPropertyBorder(URI_Builder_contribution contribution) 
	{
		// ------------------------------------------------------------------------------------------------
		// --- JPanelBorder -------------------------------------------------------------------------------
		// A panel contains all components of one data field of a item, like size or position.
		JPanel jPanelBorder = new JPanel();
			// Every nested panel copies this panel's background, PANEL_BACKGROUND, so the whole
			// border section has one color.
			jPanelBorder.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			jPanelBorder.setLayout(new BoxLayout(jPanelBorder, BoxLayout.Y_AXIS));
			jPanelBorder.setBackground(PANEL_BACKGROUND);
			
		// A subpanel which prevents, that the components are added to left of the panel.
			JPanel jSubPanelBorder = new JPanel();
			// This sub panel lays out on the X axis so that a horizontal spacer can go before the
			// settings column, indenting it under the "Border:" title.
			jSubPanelBorder.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			jSubPanelBorder.setLayout(new BoxLayout(jSubPanelBorder, BoxLayout.X_AXIS));
			jSubPanelBorder.setBackground(jPanelBorder.getBackground());
			
			// Panel which contains all borderSettings.
			JPanel jPanelBorderSettings = new JPanel();
			// LEFT_ALIGNMENT is 0.0f, so used as a Y alignment it places this column at the top of
			// the horizontal sub panel.
			jPanelBorderSettings.setAlignmentY(JComponent.LEFT_ALIGNMENT);
			jPanelBorderSettings.setLayout(new BoxLayout(jPanelBorderSettings, BoxLayout.Y_AXIS));
			jPanelBorderSettings.setBackground(jPanelBorder.getBackground());
				
				// Panel which contains all borderType settings.
				JPanel jPanelBorderType = new JPanel();
				jPanelBorderType.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				jPanelBorderType.setLayout(new BoxLayout(jPanelBorderType, BoxLayout.X_AXIS));
				jPanelBorderType.setBackground(jPanelBorder.getBackground());
				
				// A panel which contains the properties of a line border.
				jPanelLineBorderProp = new JPanel();
				jPanelLineBorderProp.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				jPanelLineBorderProp.setLayout(new BoxLayout(jPanelLineBorderProp, BoxLayout.Y_AXIS));
				jPanelLineBorderProp.setBackground(jPanelBorder.getBackground());
				
				// A panel which contains the properties of a titled border.
				jPanelTitledBorderProp = new JPanel();
				jPanelTitledBorderProp.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				jPanelTitledBorderProp.setLayout(new BoxLayout(jPanelTitledBorderProp, BoxLayout.Y_AXIS));
				jPanelTitledBorderProp.setBackground(jPanelBorder.getBackground());
				
		// First label is the title.
		JTextArea textAreaBorder = new JTextArea();
		// The "Border:" label heads the whole section; all settings are indented below it.
		textAreaBorder.setText("Border:");
		textAreaBorder.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		textAreaBorder.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		// Pinning minimum and maximum to the preferred size stops BoxLayout from stretching or
		// squeezing the label. The same pattern is used for every label below.
		textAreaBorder.setMinimumSize(textAreaBorder.getPreferredSize());
		textAreaBorder.setMaximumSize(textAreaBorder.getPreferredSize());
		// Non-editable text areas act as the labels throughout this panel.
		textAreaBorder.setEditable(false);
		
		// Label, which says, this text field is for the borderType selection.
		JTextArea textAreaBorderType = new JTextArea();
		textAreaBorderType.setText("Type:");
		textAreaBorderType.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		textAreaBorderType.setMinimumSize(textAreaBorderType.getPreferredSize());
		textAreaBorderType.setMaximumSize(textAreaBorderType.getPreferredSize());
		textAreaBorderType.setEditable(false);
		
		// A combobox to choose the borderType.
		JComboBox<URI_Item.BorderTypes> comboBoxBorderType = new JComboBox<>(URI_Item.BorderTypes.values());
		comboBoxBorderType.setAlignmentY(JComponent.CENTER_ALIGNMENT);
			// The current type is selected before the listener is attached, so this initial
			// selection does not create an undo entry or mark the file edited.
			comboBoxBorderType.setSelectedItem(this.getBorderType());
		comboBoxBorderType.setMinimumSize(comboBoxBorderType.getPreferredSize());
			comboBoxBorderType.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Snapshot of the border before the change, so the undo entry does not point
					// at the live border field that the next call may replace or alter.
					Border oldBorder = getCopyOfBorder(border);
					
					// The combo box only holds BorderTypes values, so the cast of the selected
					// item back to BorderTypes cannot fail.
					setNewBorderType((URI_Item.BorderTypes) ((JComboBox<?>) e.getSource()).getSelectedItem());
					
					// Second snapshot, taken after the change; it is the after state handed to
					// UndoableBorderEdit.
					Border newBorder = getCopyOfBorder(border);
					// Add this changed event to the undo events.
					contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true, contribution));
					// Only the type listener asks the contribution to resize the properties panel,
					// and it does so after the undo event is recorded.
					contribution.resizePropertiesPanel();
					// Save that the contribution is changed.
					contribution.setFileEdited(true);
				}
			});
			
		// Added all components to the panel.
		jPanelBorderType.add(textAreaBorderType);
		// GUI.createSmallHorizontalSpacing puts a gap between label and control. The same helper
		// separates every label from its control in the rows below.
		jPanelBorderType.add(GUI.createSmallHorizontalSpacing());
		jPanelBorderType.add(comboBoxBorderType);
		jPanelBorderType.setMinimumSize(jPanelBorderType.getPreferredSize());
		
		// ------------------------------------------------------------------------------------------------
		// ------------------------------- Line border properties -----------------------------
		// ------------------------------------------------------------------------------------------------
		// Label, which says, this text field is for the border thickness selection.
		JPanel jPanelBorderThickness = new JPanel();
			jPanelBorderThickness.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			jPanelBorderThickness.setLayout(new BoxLayout(jPanelBorderThickness, BoxLayout.X_AXIS));
			jPanelBorderThickness.setBackground(jPanelBorder.getBackground());
		JTextArea textAreaBorderThickness = new JTextArea();
		textAreaBorderThickness.setText("Line thickness:");
		textAreaBorderThickness.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		textAreaBorderThickness.setMinimumSize(textAreaBorderThickness.getPreferredSize());
		textAreaBorderThickness.setMaximumSize(textAreaBorderThickness.getPreferredSize());
		textAreaBorderThickness.setEditable(false);
		
		// A text field which shows the current borderthickness.
		textFieldBorderLineThickness = new JTextField();
		textFieldBorderLineThickness.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			// The field starts with the current thickness as decimal text, for example 2 as "2".
			textFieldBorderLineThickness.setText(Integer.toString(this.getBorderLineThickness()));
		// All three size bounds use GUI.getSizeIntTextField, so the field keeps one fixed size
		// meant for short integer input.
		textFieldBorderLineThickness.setMinimumSize(GUI.getSizeIntTextField());
		textFieldBorderLineThickness.setPreferredSize(GUI.getSizeIntTextField());
		textFieldBorderLineThickness.setMaximumSize(GUI.getSizeIntTextField());
			// Add an Actionlistener, if the user sets the thickness.
			textFieldBorderLineThickness.addActionListener(new ActionListener() 
			{
				// JTextField fires this action when Enter is pressed in the field, so typing alone
				// changes nothing.
				public void actionPerformed(ActionEvent e) 
				{
					Border oldBorder = getCopyOfBorder(border);
					
					// Text that is not a plain integer makes Integer.parseInt throw
					// NumberFormatException before setNewBorderLineThickness runs, so no undo
					// event is registered and the file is not marked edited. An entry of "3" sets
					// a thickness of 3; zero or negative numbers are passed on as parsed.
					setNewBorderLineThickness(Integer.parseInt(((JTextField) e.getSource()).getText()));
					
					Border newBorder = getCopyOfBorder(border);
					// Add this changed event to the undo events.
					contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true, contribution));
					// Save that the contribution is changed.
					contribution.setFileEdited(true);
				}
			});
			
	    // Add all components to the JPanelBorderThikness.
	    jPanelBorderThickness.add(textAreaBorderThickness);
	    jPanelBorderThickness.add(GUI.createSmallHorizontalSpacing());
	    jPanelBorderThickness.add(textFieldBorderLineThickness);
	    // The row's minimum is pinned to its preferred size so the vertical BoxLayout above cannot
	    // shrink it below label, spacer and field.
	    jPanelBorderThickness.setMinimumSize(jPanelBorderThickness.getPreferredSize());
		
		// Panell which contains all elements for changing the color.
		JPanel jPanelBorderColor = new JPanel();
			jPanelBorderColor.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			jPanelBorderColor.setLayout(new BoxLayout(jPanelBorderColor, BoxLayout.X_AXIS));
			jPanelBorderColor.setBackground(jPanelBorder.getBackground());
		
		// Lable which says, that the next panel is for the color selection.
		JTextArea textAreaBorderColor = new JTextArea();
			textAreaBorderColor.setText("Color:");
			textAreaBorderColor.setAlignmentY(JComponent.CENTER_ALIGNMENT);
			textAreaBorderColor.setMinimumSize(textAreaBorderColor.getPreferredSize());
			textAreaBorderColor.setMaximumSize(textAreaBorderColor.getPreferredSize());
			textAreaBorderColor.setEditable(false);
			
		// A panel which shows the current color of the border.
		panelSelectedColorView = new JPanel();
			panelSelectedColorView.setAlignmentY(JComponent.CENTER_ALIGNMENT);
			// The swatch's background is the border's current color. The swatch itself is what the
			// user presses to open the chooser.
			panelSelectedColorView.setBackground(this.getBorderColor());
			panelSelectedColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			// COLORCHOOSER_SIZE makes the swatch 50 by 22 pixels; the maximum equals it so the
			// horizontal BoxLayout does not stretch it.
			panelSelectedColorView.setPreferredSize(COLORCHOOSER_SIZE);
			panelSelectedColorView.setMaximumSize(panelSelectedColorView.getPreferredSize());
			// Add a MouseListener, if the user sets the color.
			panelSelectedColorView.addMouseListener(new MouseAdapter() 
			{
				@Override
				public void mousePressed(MouseEvent e) 
				{
					// Both copies start as null. If getCopyOfComponent throws IOException, the
					// stack trace is printed and the chooser still opens, with one or both copies
					// left null.
					JComponent compCopyOriginal = null;
					JComponent compCopyPreview = null;
					try {
				    	// Create a copy of the component.
				    	compCopyOriginal = getCopyOfComponent(contribution);
							// Create a copy of the component.
					    	compCopyPreview = getCopyOfComponent(contribution);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				    // Open a URIColorChooser, to decide, which color the border shall have.
					Color selectedColor = URIColorChooser.openColorChooser(panelSelectedColorView,"Change border color", getBorderColor(), URIColorChooser.SourceType.Border, compCopyOriginal, compCopyPreview);
					// A null result leaves the border, the undo history and the edited flag
					// untouched; only a returned color applies the change.
					if(selectedColor != null)
					{
						// Save that the contribution is changed.
						contribution.setFileEdited(true);
						
						// In this listener the file is marked edited before the snapshots are
						// taken; in the others it is marked after the undo event is registered.
						Border oldBorder = getCopyOfBorder(border);
						
						setNewBorderColor(selectedColor);
						
						Border newBorder = getCopyOfBorder(border);
						// Add this changed event to the undo events.
						contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true, contribution));
					}
				}
			});

	    // Add all components to the JPanelBorderColor.
	    jPanelBorderColor.add(textAreaBorderColor);
	    jPanelBorderColor.add(GUI.createSmallHorizontalSpacing());
	    jPanelBorderColor.add(panelSelectedColorView);
	    jPanelBorderColor.setMinimumSize(jPanelBorderColor.getPreferredSize());
	    
	    // Add all components to the panel.
	    jPanelLineBorderProp.add(jPanelBorderThickness);
	    // Thickness row and color row are stacked with a very small gap. This whole group is what
	    // the border type shows or hides.
	    jPanelLineBorderProp.add(GUI.createVerySmallVerticalSpacing());
	    jPanelLineBorderProp.add(jPanelBorderColor);
	    jPanelLineBorderProp.setMinimumSize(jPanelLineBorderProp.getPreferredSize());
	    
	    // ------------------------------------------------------------------------------------------------
		// ------------------------------- Titled border properties  -----------------------------
		// ------------------------------------------------------------------------------------------------
			
	    // Panell which contains all settings for the titledborder.
			JPanel jPanelBorderText = new JPanel();
				// Holds the "Text:" label above an indented column that contains the title field
				// and all font settings.
				jPanelBorderText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				jPanelBorderText.setLayout(new BoxLayout(jPanelBorderText, BoxLayout.Y_AXIS));
				jPanelBorderText.setBackground(jPanelBorder.getBackground());
			
			// A Subpanellayer which hides that all objects are added to the left.
			JPanel jSubPanelBorderText = new JPanel();
				jSubPanelBorderText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				jSubPanelBorderText.setLayout(new BoxLayout(jSubPanelBorderText, BoxLayout.X_AXIS));
				jSubPanelBorderText.setBackground(jPanelBorder.getBackground());
				
				// Panel, which contains all TitledBorder settings.
				JPanel jPanelBorderTextSettings = new JPanel();
					// As above, LEFT_ALIGNMENT used as a Y alignment is 0.0f and keeps this column
					// at the top of its horizontal parent.
					jPanelBorderTextSettings.setAlignmentY(JComponent.LEFT_ALIGNMENT);
					jPanelBorderTextSettings.setLayout(new BoxLayout(jPanelBorderTextSettings, BoxLayout.Y_AXIS));
					jPanelBorderTextSettings.setBackground(jPanelBorder.getBackground());
			
			// A label which shows, what this textarea means
			JTextArea textAreaBorderText = new JTextArea();
				textAreaBorderText.setText("Text:");
				textAreaBorderText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				textAreaBorderText.setMinimumSize(textAreaBorderColor.getPreferredSize());
				textAreaBorderText.setMaximumSize(textAreaBorderColor.getPreferredSize());
				textAreaBorderText.setEditable(false);
				
			// A text field in which one can say, what the title shall be.
			textFieldBorderText = new JTextField();
				textFieldBorderText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
					// The field starts with the current title from getBorderText.
					textFieldBorderText.setText(this.getBorderText());
				// Only the minimum size is pinned here. Unlike the integer fields, this text field
				// may grow wider in its column.
				textFieldBorderText.setMinimumSize(textFieldBorderText.getPreferredSize());
					// Add an Actionlistener, if the user sets the title.
					textFieldBorderText.addActionListener(new ActionListener() 
					{
						// Fires on Enter. The field's text is passed to setNewBorderTitleText as
						// typed, with no check on its content.
						public void actionPerformed(ActionEvent e) 
						{
							Border oldBorder = getCopyOfBorder(border);
							
							// Change the title of the border.
							setNewBorderTitleText(((JTextField) e.getSource()).getText());
							
							Border newBorder = getCopyOfBorder(border);
							// Add this changed event to the undo events.
							contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true, contribution));
							// Save that the contribution is changed.
							contribution.setFileEdited(true);
						}
					});
			
					// Panel which contains all font settings of the title.
					JPanel jPanelBorderFont = new JPanel();
					// Stacks the "Font:" label with the family, style and size rows below it.
					jPanelBorderFont.setAlignmentX(JComponent.LEFT_ALIGNMENT);
						jPanelBorderFont.setLayout(new BoxLayout(jPanelBorderFont, BoxLayout.Y_AXIS));
						jPanelBorderFont.setBackground(jPanelBorder.getBackground());
						
					// Lable, which says, this TextArea is for the font of the title.
					JTextArea textAreaBorderFont = new JTextArea();
					textAreaBorderFont.setText("Font:");
					textAreaBorderFont.setAlignmentX(JComponent.LEFT_ALIGNMENT);
					textAreaBorderFont.setAlignmentY(JComponent.CENTER_ALIGNMENT);
					textAreaBorderFont.setMinimumSize(textAreaBorderFont.getPreferredSize());
					textAreaBorderFont.setMaximumSize(textAreaBorderFont.getPreferredSize());
					textAreaBorderFont.setEditable(false);
					
					// A Jpanel contains to choose the font family.
					JPanel jPanelBorderFontFamily = new JPanel();
					jPanelBorderFontFamily.setAlignmentX(JComponent.LEFT_ALIGNMENT);
					jPanelBorderFontFamily.setLayout(new BoxLayout(jPanelBorderFontFamily, BoxLayout.X_AXIS));
					// The background comes from jPanelBorderFont, which already took
					// PANEL_BACKGROUND, so the rows stay the same color.
					jPanelBorderFontFamily.setBackground(jPanelBorderFont.getBackground());
					
						// Lable which shows, that this combobox decides, which fontfamily used.
						JTextArea textAreaFontFamily = new JTextArea();
						textAreaFontFamily.setText("Family:");
						textAreaFontFamily.setAlignmentY(JComponent.CENTER_ALIGNMENT);
						textAreaFontFamily.setMinimumSize(textAreaFontFamily.getPreferredSize());
						textAreaFontFamily.setMaximumSize(textAreaFontFamily.getPreferredSize());
						textAreaFontFamily.setEditable(false);
						
						// Create a combobox and add all available font families to it.
						this.comboboxFontFamily = new JComboBox<URIFont.FontFamilies>(URIFont.FontFamilies.values());
						comboboxFontFamily.setAlignmentY(JComponent.CENTER_ALIGNMENT);
							// Take the font family as selectedItem, which is the current one.
						    comboboxFontFamily.setSelectedItem(this.getBorderFont().getFontFamily());
						comboboxFontFamily.setMinimumSize(comboboxFontFamily.getPreferredSize());
							comboboxFontFamily.addActionListener(new ActionListener()
							{
								// Reads the border font, sets the label of the chosen FontFamilies
								// constant as the new family, and hands the font back through
								// setNewBorderFont. This listener takes no border snapshots and
								// does not call the contribution.
								public void actionPerformed(ActionEvent e)
								{
									// Get the border font of the current border.
									URIFont borderFont = getBorderFont();
									
									// Now set the new font family.
									borderFont.setNewFontFamily(((URIFont.FontFamilies) ((JComboBox<?>) e.getSource()).getSelectedItem()).label);
									// Save the modified font.
									setNewBorderFont(borderFont);
								}
							});
							
					// A leading horizontal spacer indents the family row under the "Font:" label;
					// the style and size rows start the same way.
					jPanelBorderFontFamily.add(GUI.createHorizontalSpacing());
					jPanelBorderFontFamily.add(textAreaFontFamily);
					jPanelBorderFontFamily.add(GUI.createSmallHorizontalSpacing());
					jPanelBorderFontFamily.add(comboboxFontFamily);
					jPanelBorderFontFamily.setMinimumSize(jPanelBorderFontFamily.getPreferredSize());
					
					// Panel which contains all font style elements.
					JPanel jPanelBorderFontStyle = new JPanel();
						jPanelBorderFontStyle.setAlignmentX(JComponent.LEFT_ALIGNMENT);
						jPanelBorderFontStyle.setLayout(new BoxLayout(jPanelBorderFontStyle, BoxLayout.X_AXIS));
						jPanelBorderFontStyle.setBackground(jPanelBorderFont.getBackground());
						
						// Label, which show, that this area shows what you can do with the font style.
						JTextArea textAreaFontStyle = new JTextArea();
							textAreaFontStyle.setText("Style:");
							textAreaFontStyle.setAlignmentY(JComponent.CENTER_ALIGNMENT);
							textAreaFontStyle.setMinimumSize(textAreaFontStyle.getPreferredSize());
							textAreaFontStyle.setMaximumSize(textAreaFontStyle.getPreferredSize());
							textAreaFontStyle.setEditable(false);
							
						// Now create a panel which contains the style buttons.
						final JPanel jPanelFontStyleButtons = new JPanel();
							// Center Y alignment lines the button row up with the "Style:" label
							// in the horizontal row.
							jPanelFontStyleButtons.setAlignmentY(JComponent.CENTER_ALIGNMENT);
							jPanelFontStyleButtons.setLayout(new BoxLayout(jPanelFontStyleButtons, BoxLayout.X_AXIS));
							jPanelFontStyleButtons.setBackground(jPanelBorderFontStyle.getBackground());
							
							
							// Decide which style the font have....
							final JToggleButton buttonBoldStyle = new JToggleButton();
								// Set, that the background color, will be not visible.
								buttonBoldStyle.setBackground(jPanelFontStyleButtons.getBackground());
								// ToolTipText.
								buttonBoldStyle.setToolTipText("Bold");
								// Set enabled.
							buttonBoldStyle.setEnabled(true);
								// Set focusable.
							buttonBoldStyle.setFocusable(false);
							// Set selected, if bold is font active.
							buttonBoldStyle.setSelected(this.getBorderFont().isFontActive(Font.BOLD));
								// ActionListener.
								buttonBoldStyle.addActionListener(new ActionListener() 
								{
									// Builds the new style from the font's current style bits.
									// Font.BOLD is 1 and Font.ITALIC is 2, so with style 3 (bold
									// italic) and bold cleared, 3 & ~1 gives 2, italic only.
									// Selecting bold on style 2 gives 2 | 1 = 3. The italic bit is
									// never touched here.
									public void actionPerformed(ActionEvent e) 
									{
										// Get integer about, which fontstyle are active.
										URIFont borderFont = getBorderFont();
										int newFontStyle = borderFont.getFont().getStyle();
										
										// isSelected already reflects this click, because
										// JToggleButton flips its selected state before it
										// notifies action listeners.
										if(buttonBoldStyle.isSelected())
										{
											// If bold is selected, add bold to the font.
											newFontStyle = newFontStyle | Font.BOLD;
										}
										else
										{
											// If bold is not selected, erase bold of the font.
											newFontStyle = newFontStyle & ~Font.BOLD;
										}
										
										// Now set current border font style.
										borderFont.setNewFontStyle(newFontStyle);
										// Save the modified font.
										setNewBorderFont(borderFont);
									}
								});
							// Set up like the bold button, but it acts on the Font.ITALIC bit.
							final JToggleButton buttonItalicStyle  = new JToggleButton();
								// Set, that the background color, will be not visible.
								buttonItalicStyle.setBackground(jPanelFontStyleButtons.getBackground());
								// ToolTipText.
								buttonItalicStyle.setToolTipText("Italic");
								// Set enabled.
							buttonItalicStyle.setEnabled(true);
								// set focusable.
							buttonItalicStyle.setFocusable(false);
								// Set selected, if italic is font active.
							buttonItalicStyle.setSelected(this.getBorderFont().isFontActive(Font.ITALIC));
								// ActionListener.
								buttonItalicStyle.addActionListener(new ActionListener() 
								{
									// Same bit rule with Font.ITALIC, which is 2: style 1 with
									// italic selected gives 1 | 2 = 3, and style 3 with italic
									// cleared gives 3 & ~2 = 1.
									public void actionPerformed(ActionEvent e) 
									{
										// Get integer about, which fontstyle are active.
										URIFont borderFont = getBorderFont();
										int newFontStyle = borderFont.getFont().getStyle();
										
										if(buttonItalicStyle.isSelected())
										{
											// If italic is selected, add italic to the font.
											newFontStyle = newFontStyle | Font.ITALIC;
										}
										else
										{
											// If italic is not selected, erase italic of the font.
											newFontStyle = newFontStyle & ~Font.ITALIC;
										}
										
										// Now set current border font style.
										borderFont.setNewFontStyle(newFontStyle);
										// Save the modified font.
										setNewBorderFont(borderFont);
									}
								});
							// Create a toggle button for underline.
							final JToggleButton buttonUnderlineStyle = new JToggleButton();
								// Set, that the background color, will be not visible.
								buttonUnderlineStyle.setBackground(jPanelFontStyleButtons.getBackground());
								// ToolTipText.
								buttonUnderlineStyle.setToolTipText("Underline");
								// Set enabled.
							buttonUnderlineStyle.setEnabled(true);
								// Set focusable.
							buttonUnderlineStyle.setFocusable(false);
							// Set selected, if underline is font active.
							buttonUnderlineStyle.setSelected(this.getBorderFont().isUnderlineFontActive());
								// ActionListener.
								buttonUnderlineStyle.addActionListener(new ActionListener() 
								{
									// Underline is not one of the bits in Font.getStyle, so it
									// goes to setUnderlineFontStyle as a boolean rather than
									// through setNewFontStyle.
									public void actionPerformed(ActionEvent e) 
									{
										URIFont borderFont = getBorderFont();
										borderFont.setUnderlineFontStyle(buttonUnderlineStyle.isSelected());
										// Save the modified font.
										setNewBorderFont(borderFont);
									}
								});
								
							// Try to set icons to the buttons.
							try
							{
								// Size which the icon shall have.
								final Dimension iconSize = new Dimension(15, 15);
								// Create the iconButton Size. Use the size of the icon, and add 2x5 pixels.
								final Dimension buttonSize = new Dimension(iconSize.width+10, iconSize.height+10);
								
								// Get 3 images, which represent the bold, italic and underline style of a button icon.
								ImageIcon iconBold = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/bold.png")), true, iconSize);
								ImageIcon iconItalic = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/italics.png")), true, iconSize);
								ImageIcon iconUnderline = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/underline.png")), true, iconSize);
								
								// Set images to the buttons.
								buttonBoldStyle.setIcon(iconBold);
								// setIcon runs only after all three loads succeed. An IOException
								// from any load skips every icon and every size setting below, so
								// the buttons keep their default look.
								buttonItalicStyle.setIcon(iconItalic);
								buttonUnderlineStyle.setIcon(iconUnderline);
								
								// The buttons now should be square and have the specified size.
								buttonBoldStyle.setPreferredSize(buttonSize);
								buttonBoldStyle.setMinimumSize(buttonBoldStyle.getPreferredSize());
								buttonBoldStyle.setMaximumSize(buttonBoldStyle.getPreferredSize());
								
								buttonItalicStyle.setPreferredSize(buttonSize);
								buttonItalicStyle.setMinimumSize(buttonItalicStyle.getPreferredSize());
								buttonItalicStyle.setMaximumSize(buttonItalicStyle.getPreferredSize());
								
								buttonUnderlineStyle.setPreferredSize(buttonSize);
								buttonUnderlineStyle.setMinimumSize(buttonUnderlineStyle.getPreferredSize());
								buttonUnderlineStyle.setMaximumSize(buttonUnderlineStyle.getPreferredSize());
								
							} catch (IOException e1)
							{
								// On failure only the stack trace is printed. The buttons are
								// still added below and still work, without icons.
								e1.printStackTrace();
							}
							// Add all buttons to a panel.
							jPanelFontStyleButtons.add(buttonBoldStyle);
							jPanelFontStyleButtons.add(GUI.createSmallHorizontalSpacing());
							jPanelFontStyleButtons.add(buttonItalicStyle);
							jPanelFontStyleButtons.add(GUI.createSmallHorizontalSpacing());
							jPanelFontStyleButtons.add(buttonUnderlineStyle);
							// The button row's minimum is pinned so the three buttons and their
							// spacers are not squeezed together.
							jPanelFontStyleButtons.setMinimumSize(jPanelFontStyleButtons.getPreferredSize());
							
						jPanelBorderFontStyle.add(GUI.createHorizontalSpacing());
						// Add the textarea with the text "style".
						jPanelBorderFontStyle.add(textAreaFontStyle);
						jPanelBorderFontStyle.add(GUI.createSmallHorizontalSpacing());
						// Add the Panel with the Style buttons.
						jPanelBorderFontStyle.add(jPanelFontStyleButtons);
						jPanelBorderFontStyle.setMinimumSize(jPanelBorderFontStyle.getPreferredSize());
						
					// A label field and the field, which includes the information for the fontsize.
					JPanel jPanelBorderFontSize = new JPanel();
					jPanelBorderFontSize.setAlignmentX(JComponent.LEFT_ALIGNMENT);
						jPanelBorderFontSize.setLayout(new BoxLayout(jPanelBorderFontSize, BoxLayout.X_AXIS));
						jPanelBorderFontSize.setBackground(jPanelBorder.getBackground());
						
						// Lable which informs, that this field is for changing the fontSize.
						JTextArea textAreaBorderFontSize = new JTextArea();
							textAreaBorderFontSize.setText("Size:");
							textAreaBorderFontSize.setAlignmentY(JComponent.CENTER_ALIGNMENT);
							textAreaBorderFontSize.setMinimumSize(textAreaBorderFontSize.getPreferredSize());
							textAreaBorderFontSize.setMaximumSize(textAreaBorderFontSize.getPreferredSize());
							textAreaBorderFontSize.setEditable(false);
							
						// A textfield to modify the current fontsize of the border.
						textFieldBorderFontSize = new JTextField();
							// Initialize Size of the textfield.
							textFieldBorderFontSize.setText(Integer.toString(this.getBorderFont().getFont().getSize()));
							textFieldBorderFontSize.setAlignmentY(JComponent.CENTER_ALIGNMENT);
							textFieldBorderFontSize.setMinimumSize(GUI.getSizeIntTextField());
							textFieldBorderFontSize.setPreferredSize(GUI.getSizeIntTextField());
							textFieldBorderFontSize.setMaximumSize(GUI.getSizeIntTextField());
								// Add an Actionlistener if the font size has changed.
								textFieldBorderFontSize.addActionListener(new ActionListener() 
								{
									// The old snapshot is taken before getBorderFont is changed,
									// so it keeps the previous size even if the font object is
									// shared with the border.
									public void actionPerformed(ActionEvent e)
									{
										Border oldBorder = getCopyOfBorder(border);
										// Get the border font that is currently used.
										URIFont borderFont = getBorderFont();
										// Now set the new font size.
										int newBorderFontSize = Integer.parseInt(((JTextField) e.getSource()).getText());
										// A non-integer entry makes parseInt throw on the line
										// above, so the font and border stay unchanged and nothing
										// is registered. Zero or negative numbers reach
										// setNewFontSize as parsed.
										borderFont.setNewFontSize(newBorderFontSize);
										// Save the modified font.
										setNewBorderFont(borderFont);
										
										Border newBorder = getCopyOfBorder(border);
										// Add this changed event to the undo events.
										contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true, contribution));
										// Save that the contribution has changed.
										contribution.setFileEdited(true);
									}
								});

						// Add all components to the panel.
						jPanelBorderFontSize.add(GUI.createHorizontalSpacing());
						jPanelBorderFontSize.add(textAreaBorderFontSize);
						jPanelBorderFontSize.add(GUI.createSmallHorizontalSpacing());
						jPanelBorderFontSize.add(textFieldBorderFontSize);
						jPanelBorderFontSize.setMinimumSize(jPanelBorderFontSize.getPreferredSize());
						
						// Add all components to the panel.
						jPanelBorderFont.add(textAreaBorderFont);
						jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
						jPanelBorderFont.add(jPanelBorderFontFamily);
						jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
						jPanelBorderFont.add(jPanelBorderFontStyle);
						jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
						jPanelBorderFont.add(jPanelBorderFontSize);
						jPanelBorderFont.setMinimumSize(jPanelBorderFont.getPreferredSize());
						// Add all components to the panel.
						jPanelBorderTextSettings.add(textFieldBorderText);
						jPanelBorderTextSettings.add(GUI.createVerySmallVerticalSpacing());
						jPanelBorderTextSettings.add(jPanelBorderFont);
						jPanelBorderTextSettings.setMinimumSize(jPanelBorderTextSettings.getPreferredSize());
						// Add to subPanel for hiding that all previous labels/textfields are only as wide as they needed.
						// So shift panelBorderTextSettings to the right.
						jSubPanelBorderText.add(GUI.createHorizontalSpacing());
						// The spacer added just before this shifts the title field and the font
						// column to the right of the "Text:" label.
						jSubPanelBorderText.add(jPanelBorderTextSettings);
						jSubPanelBorderText.setMinimumSize(jSubPanelBorderText.getPreferredSize());
							// Add all components to the panel.
							jPanelBorderText.add(textAreaBorderText);
							jPanelBorderText.add(GUI.createVerySmallVerticalSpacing());
							jPanelBorderText.add(jSubPanelBorderText);
							jPanelBorderText.setMinimumSize(jPanelBorderText.getPreferredSize());
						// Add all components to the panel.
						jPanelTitledBorderProp.add(jPanelBorderText);
						// This titled group is the second panel that the border type shows or
						// hides.
						jPanelTitledBorderProp.setMinimumSize(jPanelTitledBorderProp.getPreferredSize());
	    
	    // ------------------------------------------------------------------------------------------------
	    // ------------------------------------------------------------------------------------------------
	    
	    // Add all settings to the jPanelBorderSettings.
	    jPanelBorderSettings.add(jPanelBorderType);
	    // The type row comes first, then the line group, then the titled group, each after a very
	    // small vertical gap. Hiding a group does not remove the spacer added before it.
	    jPanelBorderSettings.add(GUI.createVerySmallVerticalSpacing());
	    jPanelBorderSettings.add(jPanelLineBorderProp);
	    jPanelBorderSettings.add(GUI.createVerySmallVerticalSpacing());
	    jPanelBorderSettings.add(jPanelTitledBorderProp);
	    jPanelBorderSettings.setMinimumSize(jPanelBorderSettings.getPreferredSize());
			// Add a horizontal shift and the rest of the components.
			jSubPanelBorder.add(GUI.createHorizontalSpacing());
			jSubPanelBorder.add(jPanelBorderSettings);
			jSubPanelBorder.setMinimumSize(jSubPanelBorder.getPreferredSize());
		// Add all components to the panel.
		jPanelBorder.add(textAreaBorder);
		jPanelBorder.add(GUI.createVerySmallVerticalSpacing());
		jPanelBorder.add(jSubPanelBorder);
		// The minimum is pinned now, while every group is still visible, because visibility is
		// applied only after this point.
		jPanelBorder.setMinimumSize(jPanelBorder.getPreferredSize());
		// Depending on the current BorderType, show or hide the line and titled border properties.
		if (this.getBorderType() == URI_Item.BorderTypes.Title)
		{
			// Title shows both groups, Line shows only the line group, and Empty, the only other
			// constant, shows neither.
			this.setLineBorderPropertiesVisible(true);
			this.setTitledBorderPropertiesVisible(true);
		}
		else if (this.getBorderType() == URI_Item.BorderTypes.Line)
		{
			this.setLineBorderPropertiesVisible(true);
			this.setTitledBorderPropertiesVisible(false);
		}
		else
		{
			// Reached for Empty, and also if getBorderType returns null, because neither
			// comparison above matches then.
			this.setLineBorderPropertiesVisible(false);
			this.setTitledBorderPropertiesVisible(false);
		}
		// Return the panel.
		return jPanelBorder;
	}
		
	/**
	 * Declared for subclasses to implement; nothing in this class calls it.
	 */
	public abstract void refresh();

	/**
	 * Returns a vertical panel with one row per attribute that all of uriItems allow. Every
	 * listener keeps a reference to uriItems and to contribution and walks the list at event time,
	 * so a change to the list's contents after this call changes which items a control edits. Each
	 * listener builds its own CompoundEdit, so one user action gives one undo step covering all
	 * the items it changed.
	 */
	public static JPanel getSharedProperties(ArrayList<URI_Item> uriItems, URI_Builder_contribution contribution)
	{
		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		// The outer panel takes the frame's background so the rows blend into the surrounding
		// window; child panels then copy propPanel's color.
		propPanel.setBackground(URI_Builder_view.getFrame().getBackground());
		
		// Each flag starts true and is narrowed by AND over the selection, so an empty uriItems
		// leaves every flag true and every row is built.
		boolean bParent 		= true;
		boolean bVisible		= true;
		boolean bLocation		= true;
		boolean bSize			= true;
		boolean bBorder			= true;
		boolean bBackground		= true;
		boolean bForeground		= true;
		
		// A single item that refuses an attribute hides that row for the whole selection; for
		// example, if two items allow "Size" and a third does not, bSize ends false and the size
		// row is not built.
		for(URI_Item uriItem_i : uriItems)
		{
			bParent 	&= uriItem_i.isAttributeCustomizable("Parent");
			bVisible	&= uriItem_i.isAttributeCustomizable("Visible");
			bLocation	&= uriItem_i.isAttributeCustomizable("Location");
			bSize		&= uriItem_i.isAttributeCustomizable("Size");
			bBorder		&= uriItem_i.isAttributeCustomizable("Border");
			bBackground	&= uriItem_i.isAttributeCustomizable("BackgroundColor");
			bForeground	&= uriItem_i.isAttributeCustomizable("ForegroundColor");
		}
		
		// Parent row: a label plus a text field whose Enter key moves every selected item to the
		// typed parent name.
		if(bParent)
		{
			JPanel jPanelParent = new JPanel();
			jPanelParent.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelParent.setLayout(new BoxLayout(jPanelParent, BoxLayout.X_AXIS));
			jPanelParent.setBackground(propPanel.getBackground());
			
			JTextArea textAreaParent = new JTextArea();
			textAreaParent.setText("Parent:");
			textAreaParent.setAlignmentY(Component.CENTER_ALIGNMENT);
			// Pinning the label's minimum and maximum to its preferred size keeps BoxLayout from
			// stretching the read-only label across the row.
			textAreaParent.setMinimumSize(textAreaParent.getPreferredSize());
			textAreaParent.setMaximumSize(textAreaParent.getPreferredSize());
			textAreaParent.setEditable(false);
			
			JTextField textFieldParent = new JTextField();
			// The field starts with the parent that getCommonParent finds for the selection.
			textFieldParent.setText(getCommonParent(uriItems));
			textFieldParent.setAlignmentY(Component.CENTER_ALIGNMENT);
			textFieldParent.setMinimumSize(GUI.getSizeStringTextField());
			textFieldParent.setPreferredSize(GUI.getSizeStringTextField());
			textFieldParent.setMaximumSize(GUI.getSizeStringTextField());
			// The tooltip starts as the initial text and is cleared on the first commit, so it
			// never shows a value the field no longer holds.
			textFieldParent.setToolTipText(textFieldParent.getText());
			textFieldParent.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					textFieldParent.setToolTipText(null);
					// The typed text is read from the event source, which is this same field.
					String newParent = ((JTextField)e.getSource()).getText();
					
					CompoundEdit allEdits = new CompoundEdit();
					for(URI_Item uriItem_i : uriItems)
					{
						// The old parent is read from the field before applyNewParent runs, so the
						// undo step can restore it.
						String oldParent = uriItem_i.parent;
						uriItem_i.applyNewParent(uriItem_i.getID(), newParent, contribution);
						// parent change was rejected: move the items already moved back and show
						// the actual common parent again
						if(!uriItem_i.getParent().equals(newParent))
						{
							allEdits.end();
							allEdits.undo();
							textFieldParent.setText(getCommonParent(uriItems));
							return;
						}
						// An undo entry is added only after the item's new parent is confirmed
						// equal to the requested one.
						allEdits.addEdit(new UndoableParentEdit(uriItem_i, oldParent, newParent, true, contribution));
					}
					// end() closes the compound edit so it takes no further edits and undoes as
					// one unit; it must come before registering.
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);
					contribution.setFileEdited(true);
				};
			});
			
			jPanelParent.add(textAreaParent);
			jPanelParent.add(GUI.createSmallHorizontalSpacing());
			jPanelParent.add(textFieldParent);
			// Fixing each row's minimum at its preferred size stops the vertical BoxLayout from
			// squeezing rows when space is short.
			jPanelParent.setMinimumSize(jPanelParent.getPreferredSize());
			propPanel.add(jPanelParent);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		if(bVisible)
		{
			JPanel jPanelVisible = new JPanel();
			jPanelVisible.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelVisible.setLayout(new BoxLayout(jPanelVisible, BoxLayout.X_AXIS));
			jPanelVisible.setBackground(propPanel.getBackground());
			
			JTextArea textAreaVisible = new JTextArea();
			textAreaVisible.setText("Visible:");
			textAreaVisible.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaVisible.setMinimumSize(textAreaVisible.getPreferredSize());
			textAreaVisible.setMaximumSize(textAreaVisible.getPreferredSize());
			textAreaVisible.setEditable(false);
			
			// Offers exactly true and false, in that order.
			Boolean[] visibleTypes	= {true, false};
			JComboBox<Boolean> comboBoxVisible = new JComboBox<Boolean>(visibleTypes);
			comboBoxVisible.setAlignmentY(Component.CENTER_ALIGNMENT);
			// The initial selection is set before the listener is attached, so showing the common
			// value does not fire an edit.
			comboBoxVisible.setSelectedItem(getCommonVisible(uriItems));
			comboBoxVisible.setMinimumSize(comboBoxVisible.getPreferredSize());
			comboBoxVisible.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The selected Boolean is unboxed for comparison with each item's primitive
					// flag.
					boolean bNewVisible = ((Boolean)((JComboBox<?>)e.getSource()).getSelectedItem()).booleanValue();
					
					CompoundEdit allEdits = new CompoundEdit();
					for(URI_Item uriItem_i : uriItems)
					{
						boolean oldVisible = uriItem_i.bVisible;
						// setNewVisible runs for every item, but an undo entry is added only when
						// the item's stored flag differed from the choice; for example, choosing
						// false over items with true, false, true records two entries.
						uriItem_i.setNewVisible(bNewVisible);
						if(oldVisible != bNewVisible)
							allEdits.addEdit(new UndoableVisibleEdit(uriItem_i, oldVisible, bNewVisible, true));
					}
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);
					contribution.setFileEdited(true);
				};
			});
			
			jPanelVisible.add(textAreaVisible);
			jPanelVisible.add(GUI.createSmallHorizontalSpacing());
			jPanelVisible.add(comboBoxVisible);
			jPanelVisible.setMinimumSize(jPanelVisible.getPreferredSize());
			propPanel.add(jPanelVisible);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		// Location row: a "Location:" heading over an indented X line and an indented Y line, each
		// editing one coordinate for all items.
		if(bLocation)
		{
			JPanel jPanelLocation = new JPanel();
			jPanelLocation.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelLocation.setLayout(new BoxLayout(jPanelLocation, BoxLayout.Y_AXIS));
			jPanelLocation.setBackground(propPanel.getBackground());

			JPanel jPanelLocationX = new JPanel();
			jPanelLocationX.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelLocationX.setLayout(new BoxLayout(jPanelLocationX, BoxLayout.X_AXIS));
			jPanelLocationX.setBackground(propPanel.getBackground());

			JPanel jPanelLocationY = new JPanel();
			jPanelLocationY.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelLocationY.setLayout(new BoxLayout(jPanelLocationY, BoxLayout.X_AXIS));
			jPanelLocationY.setBackground(propPanel.getBackground());
			
			JTextArea textAreaLocation = new JTextArea();
			textAreaLocation.setText("Location:");
			textAreaLocation.setAlignmentX(Component.LEFT_ALIGNMENT);
			textAreaLocation.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaLocation.setMinimumSize(textAreaLocation.getPreferredSize());
			textAreaLocation.setMaximumSize(textAreaLocation.getPreferredSize());
			textAreaLocation.setEditable(false);
			
			JTextArea textAreaLocationX = new JTextArea();
			textAreaLocationX.setText("X:");
			textAreaLocationX.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaLocationX.setMinimumSize(textAreaLocationX.getPreferredSize());
			textAreaLocationX.setMaximumSize(textAreaLocationX.getPreferredSize());
			textAreaLocationX.setEditable(false);
			
			JTextArea textAreaLocationY = new JTextArea();
			textAreaLocationY.setText("Y:");
			textAreaLocationY.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaLocationY.setMinimumSize(textAreaLocationY.getPreferredSize());
			textAreaLocationY.setMaximumSize(textAreaLocationY.getPreferredSize());
			textAreaLocationY.setEditable(false);
			
			JTextField textFieldLocationX = new JTextField();
			// Prefilled with the common X that getCommonLocationX reports for the selection.
			textFieldLocationX.setText(getCommonLocationX(uriItems));
			textFieldLocationX.setAlignmentY(Component.CENTER_ALIGNMENT);
			textFieldLocationX.setMinimumSize(GUI.getSizeIntTextField());
			textFieldLocationX.setPreferredSize(GUI.getSizeIntTextField());
			textFieldLocationX.setMaximumSize(GUI.getSizeIntTextField());
			textFieldLocationX.setToolTipText(textFieldLocationX.getText());
			textFieldLocationX.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					textFieldLocationX.setToolTipText(null);
					// Integer.parseInt throws NumberFormatException on non-numeric text; because
					// parsing happens before the loop, bad input changes no item and registers no
					// edit.
					int locationX = Integer.parseInt(((JTextField)e.getSource()).getText());
					
					CompoundEdit allEdits = new CompoundEdit();
					for(URI_Item uriItem_i : uriItems)
					{
						// new Point makes an independent copy, so the setter below cannot alter
						// the saved old location.
						Point oldLocation = new Point(uriItem_i.location);
						uriItem_i.setNewLocationX(locationX);
						// This is the item's live Point, not a copy, and is passed to the undo
						// edit as the new state.
						Point newLocation = uriItem_i.location;
						// A squared distance above zero means the point moved; for example, old
						// (10, 20) with X set to 15 gives (15, 20), distance squared 25, so an
						// entry is recorded, while typing 10 gives 0 and none.
						if(newLocation.distanceSq(oldLocation) > 0)
							allEdits.addEdit(new UndoableLocationEdit(uriItem_i, oldLocation, newLocation, true));
					}
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);

					contribution.setFileEdited(true);
				};
			});
				
			JTextField textFieldLocationY = new JTextField();
			// Prefilled with the common Y that getCommonLocationY reports for the selection.
			textFieldLocationY.setText(getCommonLocationY(uriItems));
			textFieldLocationY.setAlignmentY(Component.CENTER_ALIGNMENT);
			textFieldLocationY.setMinimumSize(GUI.getSizeIntTextField());
			textFieldLocationY.setPreferredSize(GUI.getSizeIntTextField());
			textFieldLocationY.setMaximumSize(GUI.getSizeIntTextField());
			textFieldLocationY.setToolTipText(textFieldLocationY.getText());
			textFieldLocationY.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					textFieldLocationY.setToolTipText(null);
					// Same parse-before-loop ordering as the X field, so invalid text leaves every
					// item untouched.
					int locationY = Integer.parseInt(((JTextField)e.getSource()).getText());
					
					CompoundEdit allEdits = new CompoundEdit();
					for(URI_Item uriItem_i : uriItems)
					{
						Point oldLocation = new Point(uriItem_i.location);
						// Only the Y coordinate is passed; the recorded old and new Points still
						// carry both coordinates.
						uriItem_i.setNewLocationY(locationY);
						Point newLocation = uriItem_i.location;
						if(newLocation.distanceSq(oldLocation) > 0)
							allEdits.addEdit(new UndoableLocationEdit(uriItem_i, oldLocation, newLocation, true));
					}
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);

					contribution.setFileEdited(true);
				};
			});

			// The leading horizontal spacing indents the X line under the "Location:" heading.
			jPanelLocationX.add(GUI.createHorizontalSpacing());
			jPanelLocationX.add(textAreaLocationX);
			jPanelLocationX.add(GUI.createSmallHorizontalSpacing());
			jPanelLocationX.add(textFieldLocationX);
			jPanelLocationX.setMinimumSize(jPanelLocationX.getPreferredSize());

			jPanelLocationY.add(GUI.createHorizontalSpacing());
			jPanelLocationY.add(textAreaLocationY);
			jPanelLocationY.add(GUI.createSmallHorizontalSpacing());
			jPanelLocationY.add(textFieldLocationY);
			jPanelLocationY.setMinimumSize(jPanelLocationY.getPreferredSize());

			// Stacks heading, X line and Y line vertically with very small gaps between them.
			jPanelLocation.add(textAreaLocation);
			jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
			jPanelLocation.add(jPanelLocationX);
			jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
			jPanelLocation.add(jPanelLocationY);
			jPanelLocation.setMinimumSize(jPanelLocation.getPreferredSize());
			propPanel.add(jPanelLocation);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		// Size row: a "Size:" heading over indented Width and Height lines that edit all items.
		if(bSize)
		{
			JPanel jPanelSize = new JPanel();
			jPanelSize.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelSize.setLayout(new BoxLayout(jPanelSize, BoxLayout.Y_AXIS));
			jPanelSize.setBackground(propPanel.getBackground());

			JPanel jPanelSizeWidth = new JPanel();
			jPanelSizeWidth.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelSizeWidth.setLayout(new BoxLayout(jPanelSizeWidth, BoxLayout.X_AXIS));
			jPanelSizeWidth.setBackground(propPanel.getBackground());

			JPanel jPanelSizeHeight = new JPanel();
			jPanelSizeHeight.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelSizeHeight.setLayout(new BoxLayout(jPanelSizeHeight, BoxLayout.X_AXIS));
			jPanelSizeHeight.setBackground(propPanel.getBackground());
			
			JTextArea textAreaSize = new JTextArea();
			textAreaSize.setText("Size:");
			textAreaSize.setAlignmentX(Component.LEFT_ALIGNMENT);
			textAreaSize.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaSize.setMinimumSize(textAreaSize.getPreferredSize());
			textAreaSize.setMaximumSize(textAreaSize.getPreferredSize());
			textAreaSize.setEditable(false);

			JTextArea textAreaSizeWidth = new JTextArea();
			textAreaSizeWidth.setText("Width:");
			textAreaSizeWidth.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaSizeWidth.setMinimumSize(textAreaSizeWidth.getPreferredSize());
			textAreaSizeWidth.setMaximumSize(textAreaSizeWidth.getPreferredSize());
			textAreaSizeWidth.setEditable(false);
			
			JTextArea textAreaSizeHeight = new JTextArea();
			textAreaSizeHeight.setText("Height:");
			textAreaSizeHeight.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaSizeHeight.setMinimumSize(textAreaSizeHeight.getPreferredSize());
			textAreaSizeHeight.setMaximumSize(textAreaSizeHeight.getPreferredSize());
			textAreaSizeHeight.setEditable(false);
			
			JTextField textFieldSizeWidth = new JTextField();
			// Prefilled with the common width that getCommonSizeWidth reports for the selection.
			textFieldSizeWidth.setText(getCommonSizeWidth(uriItems));
			textFieldSizeWidth.setAlignmentY(Component.CENTER_ALIGNMENT);
			textFieldSizeWidth.setMinimumSize(GUI.getSizeIntTextField());
			textFieldSizeWidth.setPreferredSize(GUI.getSizeIntTextField());
			textFieldSizeWidth.setMaximumSize(GUI.getSizeIntTextField());
			textFieldSizeWidth.setToolTipText(textFieldSizeWidth.getText());
			textFieldSizeWidth.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					textFieldSizeWidth.setToolTipText(null);
					// Non-numeric text throws in parseInt before any item is resized.
					int sizeWidth = Integer.parseInt(((JTextField)e.getSource()).getText());
					
					CompoundEdit allEdits = new CompoundEdit();
					for(URI_Item uriItem_i : uriItems)
					{
						// new Dimension copies the size so the saved old value survives the
						// setter.
						Dimension oldSize = new Dimension(uriItem_i.size);
						uriItem_i.setNewSizeWidth(sizeWidth);
						Dimension newSize = uriItem_i.size;
						// Either dimension differing counts as a change; for example, 100x40 with
						// width set to 120 gives 120x40, so an entry is recorded, while setting
						// 100 records none.
						if(oldSize.width != newSize.width || oldSize.height != newSize.height)
							allEdits.addEdit(new UndoableSizeEdit(uriItem_i, oldSize, newSize, true));
					}
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);

					contribution.setFileEdited(true);
				};
			});

			JTextField textFieldSizeHeight = new JTextField();
			// Prefilled with the common height that getCommonSizeHeight reports for the selection.
			textFieldSizeHeight.setText(getCommonSizeHeight(uriItems));
			textFieldSizeHeight.setAlignmentY(Component.CENTER_ALIGNMENT);
			textFieldSizeHeight.setMinimumSize(GUI.getSizeIntTextField());
			textFieldSizeHeight.setPreferredSize(GUI.getSizeIntTextField());
			textFieldSizeHeight.setMaximumSize(GUI.getSizeIntTextField());
			textFieldSizeHeight.setToolTipText(textFieldSizeHeight.getText());
			textFieldSizeHeight.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					textFieldSizeHeight.setToolTipText(null);
					int sizeHeight = Integer.parseInt(((JTextField)e.getSource()).getText());
					
					CompoundEdit allEdits = new CompoundEdit();
					for(URI_Item uriItem_i : uriItems)
					{
						Dimension oldSize = new Dimension(uriItem_i.size);
						// Only the height is passed to the item; the undo entry stores the full
						// before and after Dimension.
						uriItem_i.setNewSizeHeight(sizeHeight);
						Dimension newSize = uriItem_i.size;
						if(oldSize.width != newSize.width || oldSize.height != newSize.height)
							allEdits.addEdit(new UndoableSizeEdit(uriItem_i, oldSize, newSize, true));
					}
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);

					contribution.setFileEdited(true);
				};
			});

			// The leading spacing indents the Width line under the "Size:" heading, matching the
			// location layout.
			jPanelSizeWidth.add(GUI.createHorizontalSpacing());
			jPanelSizeWidth.add(textAreaSizeWidth);
			jPanelSizeWidth.add(GUI.createSmallHorizontalSpacing());
			jPanelSizeWidth.add(textFieldSizeWidth);
			jPanelSizeWidth.setMinimumSize(jPanelSizeWidth.getPreferredSize());

			jPanelSizeHeight.add(GUI.createHorizontalSpacing());
			jPanelSizeHeight.add(textAreaSizeHeight);
			jPanelSizeHeight.add(GUI.createSmallHorizontalSpacing());
			jPanelSizeHeight.add(textFieldSizeHeight);
			jPanelSizeHeight.setMinimumSize(jPanelSizeHeight.getPreferredSize());

			jPanelSize.add(textAreaSize);
			jPanelSize.add(GUI.createVerySmallVerticalSpacing());
			jPanelSize.add(jPanelSizeWidth);
			jPanelSize.add(GUI.createVerySmallVerticalSpacing());
			jPanelSize.add(jPanelSizeHeight);
			jPanelSize.setMinimumSize(jPanelSize.getPreferredSize());
			propPanel.add(jPanelSize);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		// Border section: a heading over an indented settings column holding a type line, a color
		// line and a text block. The color line and the text block are shown or hidden to match
		// the chosen border type.
		if(bBorder)
		{
			JPanel jPanelBorder = new JPanel();
			jPanelBorder.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelBorder.setLayout(new BoxLayout(jPanelBorder, BoxLayout.Y_AXIS));
			jPanelBorder.setBackground(propPanel.getBackground());

			JPanel jSubPanelBorder = new JPanel();
			jSubPanelBorder.setAlignmentX(Component.LEFT_ALIGNMENT);
			jSubPanelBorder.setLayout(new BoxLayout(jSubPanelBorder, BoxLayout.X_AXIS));
			jSubPanelBorder.setBackground(propPanel.getBackground());
			
			JPanel jPanelBorderSettings = new JPanel();
			// Top alignment keeps the settings column at the top of its horizontal parent when the
			// hidden sub-panels change its height.
			jPanelBorderSettings.setAlignmentY(Component.TOP_ALIGNMENT);
			jPanelBorderSettings.setLayout(new BoxLayout(jPanelBorderSettings, BoxLayout.Y_AXIS));
			jPanelBorderSettings.setBackground(propPanel.getBackground());
			
				JPanel jPanelBorderType = new JPanel();
				jPanelBorderType.setAlignmentX(Component.LEFT_ALIGNMENT);
				jPanelBorderType.setLayout(new BoxLayout(jPanelBorderType, BoxLayout.X_AXIS));
				jPanelBorderType.setBackground(propPanel.getBackground());
				
				JPanel jPanelBorderColor = new JPanel();
				jPanelBorderColor.setAlignmentX(Component.LEFT_ALIGNMENT);
				jPanelBorderColor.setLayout(new BoxLayout(jPanelBorderColor, BoxLayout.X_AXIS));
				jPanelBorderColor.setBackground(propPanel.getBackground());
				
				JPanel jPanelBorderText = new JPanel();
				jPanelBorderText.setAlignmentX(Component.LEFT_ALIGNMENT);
				jPanelBorderText.setLayout(new BoxLayout(jPanelBorderText, BoxLayout.Y_AXIS));
				jPanelBorderText.setBackground(propPanel.getBackground());
				
					JPanel jSubPanelBorderText = new JPanel();
					jSubPanelBorderText.setAlignmentX(Component.LEFT_ALIGNMENT);
					jSubPanelBorderText.setLayout(new BoxLayout(jSubPanelBorderText, BoxLayout.X_AXIS));
					jSubPanelBorderText.setBackground(propPanel.getBackground());

					JPanel jPanelBorderTextSettings = new JPanel();
					jPanelBorderTextSettings.setAlignmentY(Component.TOP_ALIGNMENT);
					jPanelBorderTextSettings.setLayout(new BoxLayout(jPanelBorderTextSettings, BoxLayout.Y_AXIS));
					jPanelBorderTextSettings.setBackground(propPanel.getBackground());
					
						JPanel jPanelBorderFont = new JPanel();
						jPanelBorderFont.setAlignmentX(Component.LEFT_ALIGNMENT);
						jPanelBorderFont.setLayout(new BoxLayout(jPanelBorderFont, BoxLayout.Y_AXIS));
						jPanelBorderFont.setBackground(propPanel.getBackground());
						
							JPanel jPanelBorderFontSize = new JPanel();
							jPanelBorderFontSize.setAlignmentX(Component.LEFT_ALIGNMENT);
							jPanelBorderFontSize.setLayout(new BoxLayout(jPanelBorderFontSize, BoxLayout.X_AXIS));
							jPanelBorderFontSize.setBackground(propPanel.getBackground());
			
			JTextArea textAreaBorder = new JTextArea();
			textAreaBorder.setText("Border:");
			textAreaBorder.setAlignmentX(Component.LEFT_ALIGNMENT);
			textAreaBorder.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaBorder.setMinimumSize(textAreaBorder.getPreferredSize());
			textAreaBorder.setMaximumSize(textAreaBorder.getPreferredSize());
			textAreaBorder.setEditable(false);
			
				JTextArea textAreaBorderType = new JTextArea();
				textAreaBorderType.setText("Type:");
				textAreaBorderType.setAlignmentY(Component.CENTER_ALIGNMENT);
				textAreaBorderType.setMinimumSize(textAreaBorderType.getPreferredSize());
				textAreaBorderType.setMaximumSize(textAreaBorderType.getPreferredSize());
				textAreaBorderType.setEditable(false);

				// Initial visibility follows the common type: Title shows color and text, Line
				// shows only color, and Empty or any other result hides both.
				BorderTypes commonBorderType = getCommonBorderType(uriItems);
				if(commonBorderType == BorderTypes.Title)
				{
					jPanelBorderColor.setVisible(true);
					jPanelBorderText.setVisible(true);
				}
				else if(commonBorderType == BorderTypes.Line)
				{
					jPanelBorderColor.setVisible(true);
					jPanelBorderText.setVisible(false);
				}
				else
				{
					jPanelBorderColor.setVisible(false);
					jPanelBorderText.setVisible(false);
				}

				// The swatch panel is created before the combo box so the type listener can
				// capture it and repaint it with the current border color.
				JPanel panelSelectedBorderColorView		= new JPanel();
				JComboBox<BorderTypes> comboBoxBorderType = new JComboBox<BorderTypes>(BorderTypes.values());
				comboBoxBorderType.setAlignmentY(Component.CENTER_ALIGNMENT);
				// Selecting the common type before attaching the listener keeps the initial
				// display from recording a border edit.
				comboBoxBorderType.setSelectedItem(commonBorderType);
				comboBoxBorderType.setMinimumSize(comboBoxBorderType.getPreferredSize());
				comboBoxBorderType.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						BorderTypes selectedType = (BorderTypes)((JComboBox<?>)e.getSource()).getSelectedItem();
						// Stays null for Empty, which needs no swatch refresh.
						Color commonBorderColor = null;
						
						CompoundEdit allEdits = new CompoundEdit();
						for(URI_Item uriItem_i : uriItems)
						{
							// Mirrors the customizability gate used to build this section, applied
							// item by item at event time.
							if(uriItem_i.isAttributeCustomizable("Border"))
							{
								// Both states are taken with getCopyOfBorder, so the undo entry
								// does not share the item's live border object.
								Border oldBorder = URI_Item.getCopyOfBorder(uriItem_i.border);
								uriItem_i.setNewBorderType(selectedType);
								Border newBorder = URI_Item.getCopyOfBorder(uriItem_i.border);
								// Unlike the visibility and geometry listeners, a border entry is
								// added for each customizable item whether or not its type
								// changed.
								allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true, contribution));
							}
						}
						allEdits.end();
						contribution.registerNewUndoEvent(allEdits);
						
						// After the items change, the sub-rows are shown or hidden to match the
						// new type, using the same rules as the initial setup.
						switch(selectedType)
						{
							case Empty:
								jPanelBorderColor.setVisible(false);
								jPanelBorderText.setVisible(false);
								break;
								
							case Line:
								// The common color is read after setNewBorderType has run, so the
								// swatch reflects the borders the items now have.
								commonBorderColor = getCommonBorderColor(uriItems);
								if(panelSelectedBorderColorView != null)
									panelSelectedBorderColorView.setBackground(commonBorderColor);

								jPanelBorderColor.setVisible(true);
								jPanelBorderText.setVisible(false);
								break;

							case Title:
								commonBorderColor = getCommonBorderColor(uriItems);
								if(panelSelectedBorderColorView != null)
									panelSelectedBorderColorView.setBackground(commonBorderColor);

								jPanelBorderColor.setVisible(true);
								jPanelBorderText.setVisible(true);
								break;
						}

						// Showing or hiding sub-rows changes the panel's preferred height, so the
						// contribution is asked to resize the properties panel.
						contribution.resizePropertiesPanel();
						contribution.setFileEdited(true);
					}
			   });
				
				
				JTextArea textAreaBorderColor = new JTextArea();
				textAreaBorderColor.setText("Color:");
				textAreaBorderColor.setAlignmentY(Component.CENTER_ALIGNMENT);
				textAreaBorderColor.setMinimumSize(textAreaBorderColor.getPreferredSize());
				textAreaBorderColor.setMaximumSize(textAreaBorderColor.getPreferredSize());
				textAreaBorderColor.setEditable(false);
				
				// Setup of the border swatch declared earlier: the common border color, a black
				// outline and the fixed swatch size.
				panelSelectedBorderColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
				panelSelectedBorderColorView.setBackground(getCommonBorderColor(uriItems));
				panelSelectedBorderColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
				panelSelectedBorderColorView.setPreferredSize(COLORCHOOSER_SIZE);
				panelSelectedBorderColorView.setMaximumSize(panelSelectedBorderColorView.getPreferredSize());
				panelSelectedBorderColorView.addMouseListener(new MouseAdapter()
				{
					@Override
					public void mousePressed(MouseEvent e)
					{
						// The chooser opens on the swatch, seeded with the current common border
						// color, with source type Border.
						Color selectedColor = URIColorChooser.openColorChooser(panelSelectedBorderColorView, "Change border color for multiple items", getCommonBorderColor(uriItems), URIColorChooser.SourceType.Border, null, null);
						// A null result leaves the swatch, the items and the undo history
						// unchanged.
						if(selectedColor != null)
						{
							// The swatch and the edited flag are updated before the items, so both
							// show the new color once the loop finishes.
							panelSelectedBorderColorView.setBackground(selectedColor);
							contribution.setFileEdited(true);
							
							CompoundEdit allEdits = new CompoundEdit();
							for(URI_Item uriItem_i : uriItems)
							{
								if(uriItem_i.isAttributeCustomizable("Border"))
								{
									Border oldBorder = URI_Item.getCopyOfBorder(uriItem_i.border);
									uriItem_i.setNewBorderColor(selectedColor);
									Border newBorder = URI_Item.getCopyOfBorder(uriItem_i.border);
									// Each customizable item gets its own before and after border
									// copy inside the single compound edit.
									allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true, contribution));
								}
							}
							allEdits.end();
							contribution.registerNewUndoEvent(allEdits);
						}
					}
				});

				JTextArea textAreaBorderText = new JTextArea();
				textAreaBorderText.setText("Text:");
				textAreaBorderText.setAlignmentX(Component.LEFT_ALIGNMENT);
				// The "Text:" label's minimum and maximum are taken from the color label's
				// preferred size, not its own.
				textAreaBorderText.setMinimumSize(textAreaBorderColor.getPreferredSize());
				textAreaBorderText.setMaximumSize(textAreaBorderColor.getPreferredSize());
				textAreaBorderText.setEditable(false);
				
				JTextArea textAreaBorderTextValue = new JTextArea();
				textAreaBorderTextValue.setAlignmentX(Component.LEFT_ALIGNMENT);
				// Border text is not edited from this shared panel; this area only shows the fixed
				// text "Set individually", and no listener reads it.
				textAreaBorderTextValue.setText("Set individually");
				textAreaBorderTextValue.setMinimumSize(textAreaBorderTextValue.getPreferredSize());
				textAreaBorderTextValue.setToolTipText(textAreaBorderTextValue.getText());
				
				JTextArea textAreaBorderFont = new JTextArea();
				textAreaBorderFont.setText("Font:");
				textAreaBorderFont.setAlignmentX(Component.LEFT_ALIGNMENT);
				textAreaBorderFont.setAlignmentY(Component.CENTER_ALIGNMENT);
				textAreaBorderFont.setMinimumSize(textAreaBorderFont.getPreferredSize());
				textAreaBorderFont.setMaximumSize(textAreaBorderFont.getPreferredSize());
				textAreaBorderFont.setEditable(false);

				JTextArea textAreaBorderFontSize = new JTextArea();
				textAreaBorderFontSize.setText("Size:");
				textAreaBorderFontSize.setAlignmentY(Component.CENTER_ALIGNMENT);
				textAreaBorderFontSize.setMinimumSize(textAreaBorderFontSize.getPreferredSize());
				textAreaBorderFontSize.setMaximumSize(textAreaBorderFontSize.getPreferredSize());
				textAreaBorderFontSize.setEditable(false);
				
				JTextField textFieldBorderFontSize = new JTextField();
				// Prefilled with the common border font size that getCommonBorderFontSize reports
				// as text.
				textFieldBorderFontSize.setText(getCommonBorderFontSize(uriItems));
				textFieldBorderFontSize.setAlignmentY(Component.CENTER_ALIGNMENT);
				textFieldBorderFontSize.setMinimumSize(GUI.getSizeIntTextField());
				textFieldBorderFontSize.setPreferredSize(GUI.getSizeIntTextField());
				textFieldBorderFontSize.setMaximumSize(GUI.getSizeIntTextField());
				textFieldBorderFontSize.setToolTipText(textFieldBorderFontSize.getText());
				textFieldBorderFontSize.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						textFieldBorderFontSize.setToolTipText(null);
						// Parsing happens before the loop, so a non-numeric entry changes no
						// item's font.
						int newFontSize = Integer.parseInt(((JTextField)e.getSource()).getText());

						CompoundEdit allEdits = new CompoundEdit();
						for(URI_Item uriItem_i : uriItems)
						{
							if(uriItem_i.isAttributeCustomizable("Border"))
							{
								// The border snapshot is taken before the font object is touched,
								// so the recorded old state holds the previous size.
								Border oldBorder = URI_Item.getCopyOfBorder(uriItem_i.border);
								// The item's border font is fetched, given the new size, then
								// handed back through setNewBorderFont so the item rebuilds its
								// border from it.
								URIFont borderFont_i = uriItem_i.getBorderFont();
								borderFont_i.setNewFontSize(newFontSize);
								uriItem_i.setNewBorderFont(borderFont_i);
								Border newBorder = URI_Item.getCopyOfBorder(uriItem_i.border);
								allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true, contribution));
							}
						}
						allEdits.end();
						contribution.registerNewUndoEvent(allEdits);
						contribution.setFileEdited(true);
					};
				});

				// Builds from the innermost panel outward: font size line, font block, text
				// settings, indented text block.
				jPanelBorderFontSize.add(GUI.createHorizontalSpacing());
				jPanelBorderFontSize.add(textAreaBorderFontSize);
				jPanelBorderFontSize.add(GUI.createSmallHorizontalSpacing());
				jPanelBorderFontSize.add(textFieldBorderFontSize);
				jPanelBorderFontSize.setMinimumSize(jPanelBorderFontSize.getPreferredSize());

				jPanelBorderFont.add(textAreaBorderFont);
				jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
				jPanelBorderFont.add(jPanelBorderFontSize);
				jPanelBorderFont.setMinimumSize(jPanelBorderFont.getPreferredSize());

				// The placeholder text sits above the font block inside the text settings column.
				jPanelBorderTextSettings.add(textAreaBorderTextValue);
				jPanelBorderTextSettings.add(GUI.createVerySmallVerticalSpacing());
				jPanelBorderTextSettings.add(jPanelBorderFont);
				jPanelBorderTextSettings.setMinimumSize(jPanelBorderTextSettings.getPreferredSize());

				jSubPanelBorderText.add(GUI.createHorizontalSpacing());
				jSubPanelBorderText.add(jPanelBorderTextSettings);
				jSubPanelBorderText.setMinimumSize(jSubPanelBorderText.getPreferredSize());

				// Type line: the "Type:" label beside the border type combo box.
				jPanelBorderType.add(textAreaBorderType);
				jPanelBorderType.add(GUI.createSmallHorizontalSpacing());
				jPanelBorderType.add(comboBoxBorderType);
				jPanelBorderType.setMinimumSize(jPanelBorderType.getPreferredSize());
				
				// Color line: the "Color:" label beside the clickable border swatch.
				jPanelBorderColor.add(textAreaBorderColor);
				jPanelBorderColor.add(GUI.createSmallHorizontalSpacing());
				jPanelBorderColor.add(panelSelectedBorderColorView);
				jPanelBorderColor.setMinimumSize(jPanelBorderColor.getPreferredSize());
				
				jPanelBorderText.add(textAreaBorderText);
				jPanelBorderText.add(GUI.createVerySmallVerticalSpacing());
				jPanelBorderText.add(jSubPanelBorderText);
				jPanelBorderText.setMinimumSize(jPanelBorderText.getPreferredSize());

			// Order in the settings column is type, then color, then text; hiding color or text
			// leaves the type line at the top.
			jPanelBorderSettings.add(jPanelBorderType);			
			jPanelBorderSettings.add(GUI.createVerySmallVerticalSpacing());
			jPanelBorderSettings.add(jPanelBorderColor);
			jPanelBorderSettings.add(GUI.createVerySmallVerticalSpacing());
			jPanelBorderSettings.add(jPanelBorderText);
			jPanelBorderSettings.setMinimumSize(jPanelBorderSettings.getPreferredSize());

			// The leading spacing indents the whole settings column under the "Border:" heading.
			jSubPanelBorder.add(GUI.createHorizontalSpacing());
			jSubPanelBorder.add(jPanelBorderSettings);
			jSubPanelBorder.setMinimumSize(jSubPanelBorder.getPreferredSize());

			jPanelBorder.add(textAreaBorder);
			jPanelBorder.add(GUI.createVerySmallVerticalSpacing());
			jPanelBorder.add(jSubPanelBorder);
			jPanelBorder.setMinimumSize(jPanelBorder.getPreferredSize());
			propPanel.add(jPanelBorder);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		// Background color row: a label and a clickable swatch that opens a color chooser for all
		// items.
		if(bBackground)
		{
			JPanel jPanelBackgroundColor = new JPanel();
			jPanelBackgroundColor.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelBackgroundColor.setLayout(new BoxLayout(jPanelBackgroundColor, BoxLayout.X_AXIS));
			// Uses PANEL_BACKGROUND (white) instead of the frame color that the other rows copy.
			jPanelBackgroundColor.setBackground(PANEL_BACKGROUND);
			
			JTextArea textAreaBackgroundColor = new JTextArea();
			textAreaBackgroundColor.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaBackgroundColor.setText("Background color:");
			textAreaBackgroundColor.setEditable(false);
			textAreaBackgroundColor.setMinimumSize(textAreaBackgroundColor.getPreferredSize());
			textAreaBackgroundColor.setMaximumSize(textAreaBackgroundColor.getPreferredSize());
			
			JPanel panelSelectedBackgroundColorView	= new JPanel();
			panelSelectedBackgroundColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
			// The swatch starts with the common background color of the selection.
			panelSelectedBackgroundColorView.setBackground(getCommonBackgroundColor(uriItems));
			panelSelectedBackgroundColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			panelSelectedBackgroundColorView.setPreferredSize(COLORCHOOSER_SIZE);
			panelSelectedBackgroundColorView.setMaximumSize(panelSelectedBackgroundColorView.getPreferredSize());
			panelSelectedBackgroundColorView.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					// The chooser is seeded with the current common background color and tagged as
					// a Background source.
					Color selectedColor = URIColorChooser.openColorChooser(panelSelectedBackgroundColorView, "Change background color", getCommonBackgroundColor(uriItems), URIColorChooser.SourceType.Background, null, null);
					if(selectedColor != null)
					{
						panelSelectedBackgroundColorView.setBackground(selectedColor);
						// The file is marked edited before the loop, and only when a color was
						// chosen.
						contribution.setFileEdited(true);
						
						CompoundEdit allEdits = new CompoundEdit();
						for(URI_Item uriItem_i : uriItems)
						{
							if(uriItem_i.isAttributeCustomizable("BackgroundColor"))
							{
								// Keeping the reference is enough for undo because java.awt.Color
								// is immutable, so no copy is needed.
								Color oldBackgroundColor = uriItem_i.backgroundColor;
								uriItem_i.setNewBackgroundColor(selectedColor);
								Color newBackgroundColor = uriItem_i.backgroundColor;
								// An entry is added for every item that allows the attribute, even
								// if its color already matched.
								allEdits.addEdit(new UndoableBackgroundColorEdit(uriItem_i, oldBackgroundColor, newBackgroundColor, true, contribution));
							}
						}
						allEdits.end();
						contribution.registerNewUndoEvent(allEdits);
					}
				}
			});
			
			jPanelBackgroundColor.add(textAreaBackgroundColor);
			jPanelBackgroundColor.add(GUI.createSmallHorizontalSpacing());
			jPanelBackgroundColor.add(panelSelectedBackgroundColorView);
			jPanelBackgroundColor.setMinimumSize(jPanelBackgroundColor.getPreferredSize());
			propPanel.add(jPanelBackgroundColor);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		// Foreground color row, built and handled in the same way as the background row but
		// through the foreground fields and setter.
		if(bForeground)
		{
			JPanel jPanelForegroundColor = new JPanel();
			jPanelForegroundColor.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelForegroundColor.setLayout(new BoxLayout(jPanelForegroundColor, BoxLayout.X_AXIS));
			// Matches the background row's white panel color rather than the frame background.
			jPanelForegroundColor.setBackground(PANEL_BACKGROUND);
			
			JTextArea textAreaForegroundColor = new JTextArea();
			textAreaForegroundColor.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaForegroundColor.setText("Foreground color:");
			textAreaForegroundColor.setEditable(false);
			textAreaForegroundColor.setMinimumSize(textAreaForegroundColor.getPreferredSize());
			textAreaForegroundColor.setMaximumSize(textAreaForegroundColor.getPreferredSize());
			
			JPanel panelSelectedForegroundColorView	= new JPanel();
			panelSelectedForegroundColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
			panelSelectedForegroundColorView.setBackground(getCommonForegroundColor(uriItems));
			panelSelectedForegroundColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			panelSelectedForegroundColorView.setPreferredSize(COLORCHOOSER_SIZE);
			panelSelectedForegroundColorView.setMaximumSize(panelSelectedForegroundColorView.getPreferredSize());
			panelSelectedForegroundColorView.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					// The chooser is seeded with the current common foreground color and tagged as
					// a Foreground source.
					Color selectedColor = URIColorChooser.openColorChooser(panelSelectedForegroundColorView, "Change foreground color", getCommonForegroundColor(uriItems), URIColorChooser.SourceType.Foreground, null, null);
					if(selectedColor != null)
					{
						panelSelectedForegroundColorView.setBackground(selectedColor);
						contribution.setFileEdited(true);
						
						CompoundEdit allEdits = new CompoundEdit();
						for(URI_Item uriItem_i : uriItems)
						{
							if(uriItem_i.isAttributeCustomizable("ForegroundColor"))
							{
								// Color objects are immutable, so the old reference is a valid
								// before-state for undo.
								Color oldForegroundColor = uriItem_i.foregroundColor;
								uriItem_i.setNewForegroundColor(selectedColor);
								Color newForegroundColor = uriItem_i.foregroundColor;
								allEdits.addEdit(new UndoableForegroundColorEdit(uriItem_i, oldForegroundColor, newForegroundColor, true, contribution));
							}
						}
						allEdits.end();
						contribution.registerNewUndoEvent(allEdits);
					}
				}
			});
			
			jPanelForegroundColor.add(textAreaForegroundColor);
			jPanelForegroundColor.add(GUI.createSmallHorizontalSpacing());
			jPanelForegroundColor.add(panelSelectedForegroundColorView);
			jPanelForegroundColor.setMinimumSize(jPanelForegroundColor.getPreferredSize());
			propPanel.add(jPanelForegroundColor);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		// The whole panel's minimum is fixed at its preferred size after all rows are added, so an
		// enclosing layout cannot shrink it below its content.
		propPanel.setMinimumSize(propPanel.getPreferredSize());
		
		// The caller receives the panel with all listeners attached; only the listeners change
		// items, and building the panel changes none.
		return propPanel;
	}

	/*
	 * Holds the general properties of a placed UI item (id, parent, location, size, colours,
	 * visibility, layer position and border) and moves them to and from an XML DOM. applyXML sends
	 * each child element, by its name, to a private setter. getGeneralURIXMLInfo writes the same
	 * element names back, so the two sides must agree on every name and text format. Border values go
	 * through getBorderType, setNewBorderType and the related accessors rather than the border field.
	 * Static helpers reduce a list of items to one shared value per property, and report disagreement
	 * with "Multiple values" or with null.
	 */

    /**
     * Get the parent shared by all the given items, or "Multiple values" if they differ.
     * @param uriItems items to compare
     * @return common parent
     */
    private static String getCommonParent(ArrayList<URI_Item> uriItems)
    {
    	// Takes the first item's parent as the reference and stops at the first mismatch. For
    	// parents "A", "A", "B" it returns "Multiple values", and for an empty list it returns
    	// null.
    	String commonParent = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		String parent = uriItem_i.parent;
    		
        	if (commonParent == null)
        		commonParent = parent;
        	else
        	{
        		if (parent.equals(commonParent) == false)
        		{
        			commonParent = "Multiple values";
        			break;
        		}
        	}
    	}
    	
    	return commonParent;
    }
    
    /**
     * Returns a Boolean rather than a String, so null stands both for an empty list and for mixed
     * values. For true, true, false the third item resets it to null and the loop stops.
     */
    private static Boolean getCommonVisible(ArrayList<URI_Item> uriItems)
	{
    	Boolean commonVisible = null;
	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		Boolean bVisible = uriItem_i.bVisible;
    		
	    	if (commonVisible == null)
	    		commonVisible = bVisible;
	    	else
	    	{
				if (bVisible.booleanValue()!=commonVisible.booleanValue())
				{
					commonVisible = null;
					break;
				}
	    	}
    	}
    	
    	return commonVisible;
	}
    
    /**
     * Compares x coordinates as decimal strings. For x = 10, 10, 25 the second item matches "10"
     * and the third gives "Multiple values". An empty list gives null.
     */
    private static String getCommonLocationX(ArrayList<URI_Item> uriItems)
    {
    	String commonLocationX = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		Point location = uriItem_i.location;
    		
        	if (commonLocationX == null)
        		commonLocationX = Integer.toString(location.x);
        	else
        	{
        		if (commonLocationX.equals(Integer.toString(location.x)) == false)
        		{
        			commonLocationX = "Multiple values";
        			break;
        		}
        	}
    	}
    	
    	return commonLocationX;
    }
    
    /**
     * Same method as getCommonLocationX, applied to the y coordinate.
     */
    private static String getCommonLocationY(ArrayList<URI_Item> uriItems)
    {
    	String commonLocationY = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		Point location = uriItem_i.location;
    		        	
        	if (commonLocationY == null)
        		commonLocationY = Integer.toString(location.y);
        	else
        	{
        		if (commonLocationY.equals(Integer.toString(location.y)) == false)
        		{
        			commonLocationY = "Multiple values";
        			break;
        		}
        	}
    	}
    	
    	return commonLocationY;
    }
    
    /**
     * Same pattern for size.width. For widths 200 and 200 it returns "200", and if any width
     * differs it returns "Multiple values".
     */
    private static String getCommonSizeWidth(ArrayList<URI_Item> uriItems)
    {
    	String commonSizeWidth = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		Dimension size = uriItem_i.size;
    		
    		if (commonSizeWidth == null)
    			commonSizeWidth = Integer.toString(size.width);
    		else
        	{
        		if (commonSizeWidth.equals(Integer.toString(size.width)) == false)
        		{
        			commonSizeWidth = "Multiple values";
        			break;
        		}
        	}
    	}
    	
    	return commonSizeWidth;
    }
    
    /**
     * Same pattern for size.height, with null for an empty list.
     */
    private static String getCommonSizeHeight(ArrayList<URI_Item> uriItems)
    {
    	String commonSizeHeight = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		Dimension size = uriItem_i.size;
    		
    		if (commonSizeHeight == null)
    			commonSizeHeight = Integer.toString(size.height);
    		else
        	{
        		if (commonSizeHeight.equals(Integer.toString(size.height)) == false)
        		{
        			commonSizeHeight = "Multiple values";
        			break;
        		}
        	}
    	}
    	
    	return commonSizeHeight;
    }
    
    /**
     * Only items whose Border attribute is customizable take part. Null comes back when no item
     * qualifies and also when two qualifying types differ, so callers cannot tell those cases
     * apart.
     */
    private static BorderTypes getCommonBorderType(ArrayList<URI_Item> uriItems)
    {
    	BorderTypes commonBorderType = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		if (uriItem_i.isAttributeCustomizable("Border") == false)
    			continue;
    		
    		if (commonBorderType == null)
    			commonBorderType = uriItem_i.getBorderType();
    		else
        	{
        		if (commonBorderType != uriItem_i.getBorderType())
        		{
        			commonBorderType = null;
        			break;
        		}
        	}
    	}
    	
    	return commonBorderType;
    }
    
    /**
     * Color.equals compares the packed ARGB value, so two colours that differ only in alpha count
     * as different. Null means no qualifying item or a mismatch.
     */
    private static Color getCommonBorderColor(ArrayList<URI_Item> uriItems)
    {
    	Color commonBorderColor = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		if (uriItem_i.isAttributeCustomizable("Border") == false)
    			continue;
    		
    		if (commonBorderColor == null)
    			commonBorderColor = uriItem_i.getBorderColor();
    		else
        	{
        		if (!commonBorderColor.equals(uriItem_i.getBorderColor()))
        		{
        			commonBorderColor = null;
        			break;
        		}
        	}
    	}
    	
    	return commonBorderColor;
    }

    /**
     * Compares the point size of the font returned by getBorderFont().getFont(). Items with a
     * non-customizable Border are skipped, and null means none qualified.
     */
    private static String getCommonBorderFontSize(ArrayList<URI_Item> uriItems)
    {
    	String commonBorderFontSize = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		if (uriItem_i.isAttributeCustomizable("Border") == false)
    			continue;
    		
    		if (commonBorderFontSize == null)
    			commonBorderFontSize = Integer.toString(uriItem_i.getBorderFont().getFont().getSize());
    		else
        	{
        		if (commonBorderFontSize.equals(Integer.toString(uriItem_i.getBorderFont().getFont().getSize())) == false)
        		{
        			commonBorderFontSize = "Multiple values";
        			break;
        		}
        	}
    	}
    	
    	return commonBorderFontSize;
    }
    
    /**
     * Skips items whose BackgroundColor is not customizable. The first qualifying colour is the
     * reference, and any differing one ends the loop with null.
     */
    private static Color getCommonBackgroundColor(ArrayList<URI_Item> uriItems)
    {
    	Color commonBackgroundColor = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		if (uriItem_i.isAttributeCustomizable("BackgroundColor") == false)
    			continue;
    		
    		if (commonBackgroundColor == null)
    			commonBackgroundColor = uriItem_i.backgroundColor;
    		else
        	{
        		if (!commonBackgroundColor.equals(uriItem_i.backgroundColor))
        		{
        			commonBackgroundColor = null;
        			break;
        		}
        	}
    	}
    	
    	return commonBackgroundColor;
    }
    
    /**
     * Same rule as the background helper, applied to foregroundColor and the ForegroundColor
     * attribute.
     */
    private static Color getCommonForegroundColor(ArrayList<URI_Item> uriItems)
    {
    	Color commonForegroundColor = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		if (uriItem_i.isAttributeCustomizable("ForegroundColor") == false)
    			continue;
    		
    		if (commonForegroundColor == null)
    			commonForegroundColor = uriItem_i.foregroundColor;
    		else
        	{
        		if (!commonForegroundColor.equals(uriItem_i.foregroundColor))
        		{
        			commonForegroundColor = null;
        			break;
        		}
        	}
    	}
    	
    	return commonForegroundColor;
    }
    
    /**
     * Resize the border properties panels and their parent panels to their preferred size.
     */
    private void resizePropertiesPanel()
    {
    	//Only if the JPanel objects were correctly created
    	if (jPanelLineBorderProp != null)
    	{
	        //resize panel and parents
	        jPanelLineBorderProp.revalidate();									
	        jPanelLineBorderProp.repaint();									
	        // After revalidate, the minimum size is pinned to the preferred size so the panel
	        // keeps the size its current content asks for. At the outer levels the maximum size is
	        // pinned as well.
	        jPanelLineBorderProp.setMinimumSize(jPanelLineBorderProp.getPreferredSize());
	        
	        //resize panel and parents
	        jPanelTitledBorderProp.revalidate();
	        jPanelTitledBorderProp.repaint();									
	        jPanelTitledBorderProp.setMinimumSize(jPanelTitledBorderProp.getPreferredSize());
	        
	        //resize panel and parents
	        jPanelLineBorderProp.getParent().revalidate();									
	        jPanelLineBorderProp.getParent().repaint();									
	        jPanelLineBorderProp.getParent().setMinimumSize(jPanelLineBorderProp.getParent().getPreferredSize());
	        jPanelLineBorderProp.getParent().setMaximumSize(jPanelLineBorderProp.getParent().getPreferredSize());
	        
	        //get the item properties panel (internal panel that contains the different properties panels)
	        jPanelLineBorderProp.getParent().getParent().revalidate();									
	        jPanelLineBorderProp.getParent().getParent().repaint();									
	        jPanelLineBorderProp.getParent().getParent().setMinimumSize(jPanelLineBorderProp.getParent().getParent().getPreferredSize());
	        jPanelLineBorderProp.getParent().getParent().setMaximumSize(jPanelLineBorderProp.getParent().getParent().getPreferredSize());
	        
	        //get the background panel containing the name of the properties panel and the item properties panel
	        jPanelLineBorderProp.getParent().getParent().getParent().revalidate();									
	        jPanelLineBorderProp.getParent().getParent().getParent().repaint();									
	        jPanelLineBorderProp.getParent().getParent().getParent().setMinimumSize(jPanelLineBorderProp.getParent().getParent().getParent().getPreferredSize());
	        jPanelLineBorderProp.getParent().getParent().getParent().setMaximumSize(jPanelLineBorderProp.getParent().getParent().getParent().getPreferredSize());
    	}
    }
    
    /**
     * Apply the properties contained in the XML URI item node to the URI item
     * @param xmlItemNode XML URI item node
     */
    protected void applyXML(Node xmlItemNode)
    {
    	// Get the properties list
		NodeList listOfAttributes = xmlItemNode.getChildNodes();
               
        // Iterate the properties list
        for(int i = 0; i < listOfAttributes.getLength(); i++)
        {
            // Children are handled in document order. A name that matches none of the branches,
            // such as a whitespace text node, is ignored, and a repeated element lets the later
            // copy overwrite the earlier one.
            Node attribute = listOfAttributes.item(i);

            // Get the property type and set the property to the URI item
            if("ID".equals(attribute.getNodeName()))
                setIDInfo(attribute);
            else if("Parent".equals(attribute.getNodeName()))
                setParentInfo(attribute);
            else if("LayerPosition".equals(attribute.getNodeName()))
                setLayerPositionInfo(attribute);
            else if("Visible".equals(attribute.getNodeName()))
                setVisibleInfo(attribute);
            else if("Location".equals(attribute.getNodeName()))
            	setLocationInfo(attribute);
            else if("Size".equals(attribute.getNodeName()))
                setSizeInfo(attribute);
            else if("Border".equals(attribute.getNodeName()))
            	setBorderInfo(attribute);
            else if("BackgroundColor".equals(attribute.getNodeName()))
            	setBackgroundInfo(attribute);
            else if("ForegroundColor".equals(attribute.getNodeName()))
            	setForegroundInfo(attribute);
        }
    }
     
    /**
     * Apply the properties contained in the XML URI item node to the component of the URI item
     * @param xmlItemNode XML URI item node
     */
    public abstract void applyXMLToComponent(Node xmlItemNode);
    
    /**
     * Set the ID contained in the XML ID node.
     * @param identifierNode XML ID node
     */
    private void setIDInfo(Node identifierNode)
    {
    	// The id is stored trimmed. An empty element gives an empty id, not null.
    	String sID = identifierNode.getTextContent().trim();
    	    	
    	id = sID;
    }
        
    private void setParentInfo(Node parentNode)
    {
    	String sParent = parentNode.getTextContent().trim();
    	
    	// Only blank text triggers the default. Any other value is kept as it is after trimming.
    	if (sParent.isEmpty())
    		sParent = "iSee Ui";
    	
    	parent = sParent;
    }
    
    private void setLayerPositionInfo(Node layerPositionNode)
    {
    	String sLayerPosition = layerPositionNode.getTextContent().trim();
    	
    	// An empty value leaves layerPosition unchanged. Non-numeric text makes parseInt throw
    	// NumberFormatException, which leaves applyXML.
    	if (sLayerPosition.isEmpty() == false)
    		layerPosition = Integer.parseInt(sLayerPosition);
    }

    private void setVisibleInfo(Node visibleNode)
    {
    	String sVisible = visibleNode.getTextContent().trim();
    	
    	// An empty element means visible. Any other text is true only when it equals "true",
    	// ignoring case, so "yes" gives false.
    	if (sVisible.isEmpty())
    		sVisible = "true";
    	
    	bVisible = Boolean.parseBoolean(sVisible);
    }

    /**
     * Set the location contained in the XML location node.
     * @param locationNode XML location node
     */
    private void setLocationInfo(Node locationNode)
    {
    	NodeList locationValueNodes = locationNode.getChildNodes();

    	for (int j=0; j<locationValueNodes.getLength(); j++)
    	{
    		Node locationValueNode = locationValueNodes.item(j);
    		
	    	if ("x".equals(locationValueNode.getNodeName()))
	        {
	    		// The Point is created on the first x or y found. If only x is present, y stays 0.
	    		if (location==null)
	    			location = new Point();
	    		
	    		location.x = Integer.parseInt(locationValueNode.getTextContent().trim());
	    	}
	        else if ("y".equals(locationValueNode.getNodeName()))
	        {
	        	if (location==null)
	    			location = new Point();

	        	location.y = Integer.parseInt(locationValueNode.getTextContent().trim());
	        }
    	}
    }

    /**
     * Set the size contained in the XML size node.
     * @param sizeNode XML size node
     */
    private void setSizeInfo(Node sizeNode)
    {
    	NodeList sizeValueNodes = sizeNode.getChildNodes();

    	for (int j=0; j<sizeValueNodes.getLength(); j++)
    	{
    		Node sizeValueNode = sizeValueNodes.item(j);
    		
	    	// The Dimension is created lazily in the same way. A Size with only Width leaves the
	    	// height at 0.
	    	if ("Width".equals(sizeValueNode.getNodeName()))
	        {
	    		if (size==null)
	    			size = new Dimension();
	    		
	    		size.width = Integer.parseInt(sizeValueNode.getTextContent().trim());
	    	}
	        else if ("Height".equals(sizeValueNode.getNodeName()))
	        {
	        	if (size==null)
	    			size = new Dimension();

	        	size.height = Integer.parseInt(sizeValueNode.getTextContent().trim());
	        }
    	}
    }
    
    /**
     * Set the border contained in the XML border node.
     * @param borderNode XML border node
     */
    private void setBorderInfo(Node borderNode)
    {
    	NodeList borderAttributes = borderNode.getChildNodes();

    	for (int j=0; j<borderAttributes.getLength(); j++)
    	{
    		Node attribute = borderAttributes.item(j);
    		
	    	if ("Type".equals(attribute.getNodeName()))
	        {
	    		String borderType = attribute.getTextContent().trim();
	    		
	    		// valueOf needs the exact constant name (Empty, Line or Title). Any other text
	    		// throws IllegalArgumentException.
	    		setNewBorderType(BorderTypes.valueOf(borderType));
	    	}
	        else if ("Thickness".equals(attribute.getNodeName()))
	        {
	        	int borderThickness = Integer.parseInt(attribute.getTextContent().trim());
	        	
	        	setNewBorderLineThickness(borderThickness);
	        }
	        else if ("RoundedCorners".equals(attribute.getNodeName()))
	        {
	        	boolean bBorderRoundedCorners = Boolean.parseBoolean(attribute.getTextContent().trim());

	        	setNewBorderRoundedCorners(bBorderRoundedCorners);
	        }
	        else if ("Color".equals(attribute.getNodeName()))
	        {
	        	String borderColor = attribute.getTextContent().trim();
	        	
	        	// The text is a signed ARGB integer, as produced by getRGB. For example "-1"
	        	// parses to 0xFFFFFFFF, and new Color(-1, true) gives opaque white with the alpha
	        	// kept.
	        	setNewBorderColor(new Color(Integer.parseInt(borderColor), true));
	        }
	        else if ("Text".equals(attribute.getNodeName()))
	        {
	        	setNewBorderTitleText(attribute.getTextContent().trim());
	        }
	        else if ("Font".equals(attribute.getNodeName()))
	        {
	        	setBorderFontInfo(attribute);
	        }
    	}
    }
    
    private void setBorderFontInfo(Node borderFontNode)
    {
	    // Defaults used for any child missing from the Font element, so an empty Font gives plain
	    // "Dialog" at size 13 with an underline value of -1.
	    String fontFamily = "Dialog";
	    int fontStyle = Font.PLAIN;
	    int fontSize = 13;
	    int fontUnderline = -1;
    
    	NodeList borderAttributes = borderFontNode.getChildNodes();

    	for (int j=0; j<borderAttributes.getLength(); j++)
    	{
    		Node attribute = borderAttributes.item(j);
    		
	    	if ("Family".equals(attribute.getNodeName()))
	        	fontFamily = attribute.getTextContent().trim();
	        else if ("Style".equals(attribute.getNodeName()))
	        	fontStyle = Integer.parseInt(attribute.getTextContent().trim());
	        else if ("Size".equals(attribute.getNodeName()))
	        	fontSize = Integer.parseInt(attribute.getTextContent().trim());
	        else if ("Underline".equals(attribute.getNodeName()))
	        	fontUnderline = Integer.parseInt(attribute.getTextContent().trim());
    	}
    	
        // The font is built once after every child has been read, and the result is passed to
        // setNewBorderFont.
        URIFont newFont = new URIFont(fontFamily,fontStyle,fontSize,fontUnderline);

        setNewBorderFont(newFont);
    }
 
    private void setBackgroundInfo(Node backgroundColorNode)
    {
    	String sColor = backgroundColorNode.getTextContent().trim();

    	// An empty element gives white. Otherwise the signed ARGB integer is decoded with its
    	// alpha kept, as in setBorderInfo.
    	if (sColor.isEmpty() == false)
    		backgroundColor = new Color(Integer.parseInt(sColor), true);
    	else
    		backgroundColor = Color.WHITE;
    }
    
    private void setForegroundInfo(Node foregroundColorNode)
    {
    	String sColor = foregroundColorNode.getTextContent().trim();

    	// An empty element gives black. Otherwise the same ARGB decoding is used.
    	if (sColor.isEmpty() == false)
    		foregroundColor = new Color(Integer.parseInt(sColor), true);
    	else
    		foregroundColor = Color.BLACK;
    }

    // Get the URI item information to be included in the XML file
 	public abstract void getURIXMLInfo(Element xmlURIComponent, Document document);
    
    /**
     * Get the additional information of the URI item to be inserted into the XML file.
     * @param xmlURIComponent XML node
     * @param document XML document
     */
    protected void getGeneralURIXMLInfo(Element xmlURIComponent, Document document)
    {           
 	   // Every general element is appended, even when its value is missing, in which case it stays
 	   // empty. applyXML matches by name, so this order does not matter for reading the top-level
 	   // elements back.
 	   xmlURIComponent.appendChild(getURIIDInfo(document));
 	   xmlURIComponent.appendChild(getURIParentInfo(document));
 	   xmlURIComponent.appendChild(getURILayerPositionInfo(document));
 	   xmlURIComponent.appendChild(getURIVisibleInfo(document));
 	   xmlURIComponent.appendChild(getURILocationInfo(document));
 	   xmlURIComponent.appendChild(getURISizeInfo(document));
 	   xmlURIComponent.appendChild(getURIBorderInfo(document)); 	   
 	   xmlURIComponent.appendChild(getURIBackgroundColorInfo(document));
 	   xmlURIComponent.appendChild(getURIForegroundColorInfo(document));
    }
    
    /**
     * Get the ID of the URI item to be inserted into the XML file.
     * @param document XML document
     * @return ID element
     */
    private Element getURIIDInfo(Document document)
    {
    	// A null id produces an empty ID element, which reads back as an empty string.
    	Element idElement = document.createElement("ID");
        if(id != null)
        	idElement.appendChild(document.createTextNode(id));
        
        return idElement;
    }
    
    
    private Element getURIParentInfo(Document document)
    {
    	Element parentElement = document.createElement("Parent");
        // A null parent produces an empty Parent element, which on load becomes the default parent
        // name.
        if(parent != null)
        	parentElement.appendChild(document.createTextNode(parent));
        
        return parentElement;
    }

    private Element getURILayerPositionInfo(Document document)
    {
    	Element layerPositionElement = document.createElement("LayerPosition");
        // Only non-negative positions are written. The -1 from copyGeneralProperties gives an
        // empty element.
        if(layerPosition > -1)
        {
        	layerPositionElement.appendChild(document.createTextNode(Integer.toString(layerPosition)));
        }
        
        return layerPositionElement;
    }

    
    private Element getURIVisibleInfo(Document document)
    {
    	Element visibleElement = document.createElement("Visible");
        // Boolean.toString gives "true" or "false", which setVisibleInfo parses back exactly.
        visibleElement.appendChild(document.createTextNode(Boolean.toString(bVisible)));
        
        return visibleElement;
    }

    /**
     * Get the location of the URI item to be inserted into the XML file.
     * @param document XML document
     * @return location element
     */
    private Element getURILocationInfo(Document document)
    {
 	   Element locationElement = document.createElement("Location");
 	   Element locationXElement = document.createElement("x");
 	   Element locationYElement = document.createElement("y");
        
        // When location is null, x and y are still appended but left empty.
        if (location!=null)
        {
     	   locationXElement.appendChild(document.createTextNode(Integer.toString(location.x)));
     	   locationYElement.appendChild(document.createTextNode(Integer.toString(location.y)));
        }
        
        locationElement.appendChild(locationXElement);
 	   locationElement.appendChild(locationYElement);
        
        return locationElement;
    }

    /**
     * Get the size of the URI item to be inserted into the XML file.
     * @param document XML document
     * @return size element
     */
    private Element getURISizeInfo(Document document)
    {
 	   Element sizeElement = document.createElement("Size");
 	   Element sizeWidthElement = document.createElement("Width");
 	   Element sizeHeightElement = document.createElement("Height");
        
        // When size is null, Width and Height are still appended but left empty.
        if (size!=null)
        {
     	   sizeWidthElement.appendChild(document.createTextNode(Integer.toString(size.width)));
     	   sizeHeightElement.appendChild(document.createTextNode(Integer.toString(size.height)));
        }
        
        sizeElement.appendChild(sizeWidthElement);
 	   sizeElement.appendChild(sizeHeightElement);
        
        return sizeElement;
    }
    
    /**
     * Get the border of the URI item to be inserted into the XML file.
     * @param document XML document
     * @return border element
     */
    private Element getURIBorderInfo(Document document)
    {
    	Element borderElement = document.createElement("Border");

    	// With no border type the Border element is empty, and setBorderInfo then changes nothing.
    	// Otherwise Type is written first, followed by Thickness and RoundedCorners.
    	if (getBorderType() != null)
	    {
	    	Element borderTypeElement = document.createElement("Type");
		 	   
	    	borderTypeElement.appendChild(document.createTextNode(getBorderType().name()));
	    	
	    	borderElement.appendChild(borderTypeElement);

			Element borderLineThicknessElement = document.createElement("Thickness");
			
			borderLineThicknessElement.appendChild(document.createTextNode(Integer.toString(getBorderLineThickness())));
			
			borderElement.appendChild(borderLineThicknessElement);

			Element borderRoundedCornersElement = document.createElement("RoundedCorners");
			
			borderRoundedCornersElement.appendChild(document.createTextNode(Boolean.toString(getBorderRoundedCorners())));
			
			borderElement.appendChild(borderRoundedCornersElement);
			
			Element borderColorElement = document.createElement("Color");
			Color borderColor = getBorderColor();
			// Color is written only for a non-null border colour. When it is absent, setBorderInfo
			// never calls setNewBorderColor.
			if (borderColor!=null)
			{
				borderColorElement.appendChild(document.createTextNode(Integer.toString(borderColor.getRGB())));
				borderElement.appendChild(borderColorElement);
			}

			Element borderTitleTextElement = document.createElement("Text");
			String borderText = getBorderText();
			// Text is written only when it is non-null and non-empty. When it is absent, the title
			// setter is not called on load.
			if (borderText != null && !borderText.isEmpty())
			{
				borderTitleTextElement.appendChild(document.createTextNode(borderText));
				borderElement.appendChild(borderTitleTextElement);
			}

			// Whenever a border type exists the Font element is always added, so getBorderFont
			// must return a non-null value in that case.
			borderElement.appendChild(getURIBorderFontInfo(document));
	    }
		        
        return borderElement;
    }
    
    private Element getURIBorderFontInfo(Document document)
    {    	
    	Element borderTitleFontElement = document.createElement("Font");
    	Element borderFontFamilyElement = document.createElement("Family");
    	Element borderFontStyleElement = document.createElement("Style");
    	Element borderFontSizeElement = document.createElement("Size");
    	Element borderFontUnderlineElement = document.createElement("Underline");
		 	   
    	// Family, style bits and point size come from the Java font, and the underline value from
    	// the wrapper, matching the four children that setBorderFontInfo reads.
    	borderFontFamilyElement.appendChild(document.createTextNode(getBorderFont().getFont().getFamily()));	    	
    	borderFontStyleElement.appendChild(document.createTextNode(Integer.toString(getBorderFont().getFont().getStyle())));
    	borderFontSizeElement.appendChild(document.createTextNode(Integer.toString(getBorderFont().getFont().getSize())));
    	borderFontUnderlineElement.appendChild(document.createTextNode(Integer.toString(getBorderFont().getUnderlineAttribute())));
    	
    	borderTitleFontElement.appendChild(borderFontFamilyElement);
    	borderTitleFontElement.appendChild(borderFontStyleElement);
    	borderTitleFontElement.appendChild(borderFontSizeElement);
    	borderTitleFontElement.appendChild(borderFontUnderlineElement);
		
		return borderTitleFontElement;
    }
    
    private Element getURIBackgroundColorInfo(Document document)
    {
    	Element backgroundElement = document.createElement("BackgroundColor");
		// A null colour leaves the element empty, and on load an empty element becomes white.
		if (backgroundColor!=null)
			backgroundElement.appendChild(document.createTextNode(Integer.toString(backgroundColor.getRGB())));
		
		return backgroundElement;
    }
    
    private Element getURIForegroundColorInfo(Document document)
    {
    	Element foregroundElement = document.createElement("ForegroundColor");
		// A null colour leaves the element empty, and on load an empty element becomes black.
		if (foregroundColor!=null)
			foregroundElement.appendChild(document.createTextNode(Integer.toString(foregroundColor.getRGB())));
		
		return foregroundElement;
    }
    
    /**
     * Get a copy of this URI item
     * @return copy of the URI item
     */
    public abstract URI_Item getCopy(URI_Builder_contribution contribution) throws IOException;
    
    /**
     * Get a copy of the component of this URI item.
     * @return copied component
     */
    private JComponent getCopyOfComponent(URI_Builder_contribution contribution) throws IOException
    {
 	   // Builds a full item copy first, then takes that copy's component and initializes it on the
 	   // copy. The returned component therefore belongs to the new item, not to this one.
 	   URI_Item uriItemCopy = getCopy(contribution);
 	   
 	   JComponent copy = uriItemCopy.getComponent();
 	   
 	   uriItemCopy.initializeComponent(copy);
 	   
 	   return copy;
    }
    
    /**
     * Copy the general properties from this item to the copied one
     * @param copyOfItem
     */
    protected void copyGeneralProperties(URI_Item copyOfItem)
    {
 	   copyOfItem.id = this.id;
 	   copyOfItem.parent = this.parent;
        // location and size must be non-null here, because the Point and Dimension copy
        // constructors read their fields. New objects are made so that moving or resizing the copy
        // does not change this item.
        copyOfItem.location = new Point(this.location);
        copyOfItem.size = new Dimension(this.size);
        copyOfItem.border = URI_Item.getCopyOfBorder(this.border);
        copyOfItem.bVisible = this.bVisible;
        // Copies get -1, so getURILayerPositionInfo leaves their LayerPosition empty.
        copyOfItem.layerPosition = -1;
        // Color instances are immutable, so both items can share the same references without one
        // affecting the other.
        copyOfItem.backgroundColor = this.backgroundColor;
        copyOfItem.foregroundColor = this.foregroundColor;
    }

    public abstract void fireVariableChanged(Variable varChanged);
    
    protected abstract void applyNewParent(String oldParentID, String newParentID, URI_Builder_contribution contribution);
    
    protected abstract void applyNewID(String oldID, String newID, URI_Builder_contribution contribution);
    
    public void setNewID (String newID)
    {
    	// Updates the model first, then the ID text field if one exists, and finally the item's
    	// component through setNewIDToComponent.
    	this.id = newID;
    	
    	if (textFieldID != null)
    		textFieldID.setText(newID);
    	
    	setNewIDToComponent(newID);
    }
    
    protected abstract void setNewIDToComponent(String newID);

	/*
	 * Abstract base for editable UI items that holds their common state: ID, parent, layer position,
	 * location, size, colors, border and visibility. It keeps each value in step with the Swing editor
	 * widgets of a properties panel and with the item's own widget. Most setters store the value,
	 * write it into any editor field that exists, and pass it to an abstract ...ToComponent hook that
	 * each subclass implements for its widget. Border edits rebuild a LineBorder, alone or inside a
	 * TitledBorder, before handing it to that hook. The class also reads the general properties of an
	 * older item class by reflection on its bcGet accessors, maps XML element names, and writes the
	 * general properties as XML children.
	 */

	// Methods

	public void setNewParent(String newParentID) {
		parent = newParentID;
		if (textFieldParent != null) {
			textFieldParent.setText(newParentID);
		}
	}

	public void setNewLayerPosition(int newLayerPosition, boolean bInLayeredPane) {
		layerPosition = newLayerPosition;
		if (textFieldLayerPos != null) {
			textFieldLayerPos.setText(Integer.toString(newLayerPosition));
		}
		// The layer-position row is shown only when the item sits in a layered pane; hiding or
		// showing a row changes the editor's layout, hence the resize.
		if (jPanelLayerPos != null) {
			jPanelLayerPos.setVisible(bInLayeredPane);
			resizePropertiesPanel();
		}
	}

	public void setNewVisible(boolean bVisible) {
		this.bVisible = bVisible;
		if (comboBoxVisible != null) {
			// Selecting the value through the helper keeps the combo box's action listeners from
			// firing on this change made from code.
			setComboBoxSelectedItemWithoutListenerTrigger(comboBoxVisible, bVisible);
		}
		setNewVisibleToComponent(bVisible);
	}

	abstract protected void setNewVisibleToComponent(boolean bVisible);

	public void setNewLocationX(int newXLocation) {
		Point newLocation = new Point(newXLocation, location.y);
		if (textFieldLocationX != null) {
			textFieldLocationX.setText(Integer.toString(newXLocation));
		}
		// The component is updated before the field, so inside the hook location still holds the
		// previous point.
		setNewLocationToComponent(newLocation);
		location = newLocation;
	}

	public void setNewLocationY(int newYLocation) {
		Point newLocation = new Point(location.x, newYLocation);
		if (textFieldLocationY != null) {
			textFieldLocationY.setText(Integer.toString(newYLocation));
		}
		setNewLocationToComponent(newLocation);
		location = newLocation;
	}

	public void setNewLocation(Point newLocation) {
		if (textFieldLocationX != null) {
			textFieldLocationX.setText(Integer.toString(newLocation.x));
		}
		if (textFieldLocationY != null) {
			textFieldLocationY.setText(Integer.toString(newLocation.y));
		}
		setNewLocationToComponent(newLocation);
		location = newLocation;
	}

	abstract protected void setNewLocationToComponent(Point newLocation);

	/**
	 * Subclasses may override this to adjust the other side of the size; ratioType tells which
	 * side the user edited, FixedWidth from setNewSizeWidth and FixedHeight from setNewSizeHeight.
	 */
	protected Dimension getFixedRatioSize(Dimension requestedSize, ImageIconTools.FixedRatioTypes ratioType) {
		// this method is inactive in this superclass
		// it is here to allow other URI items to define a fixed ratio in size
		return requestedSize;
	}

	/**
	 * Keeps the current height and lets getFixedRatioSize adjust the result; with the base method,
	 * width 200 on a 50x100 item gives 200x100 unchanged.
	 */
	private void setNewSizeWidth(int newWidth) {
		Dimension newSize = new Dimension(newWidth, size.height);
		newSize = getFixedRatioSize(newSize, ImageIconTools.FixedRatioTypes.FixedWidth);
		setNewSize(newSize);
	}

	private void setNewSizeHeight(int newHeight) {
		Dimension newSize = new Dimension(size.width, newHeight);
		newSize = getFixedRatioSize(newSize, ImageIconTools.FixedRatioTypes.FixedHeight);
		setNewSize(newSize);
	}

	/**
	 * Applies width and height together; the text fields and the component hook receive the final
	 * size, which may already have been adjusted for a fixed ratio.
	 */
	public void setNewSize(Dimension newSize) {
		if (textFieldSizeWidth != null) {
			textFieldSizeWidth.setText(Integer.toString(newSize.width));
		}
		if (textFieldSizeHeight != null) {
			textFieldSizeHeight.setText(Integer.toString(newSize.height));
		}
		setNewSizeToComponent(newSize);
		size = newSize;
	}

	abstract protected void setNewSizeToComponent(Dimension newSize);

	public void setNewBackgroundColor(Color newColor) {
		backgroundColor = newColor;
		setNewBackgroundColorToComponent(newColor);
	}

	abstract protected void setNewBackgroundColorToComponent(Color newColor);

	public void setNewForegroundColor(Color newColor) {
		foregroundColor = newColor;
		setNewForegroundColorToComponent(newColor);
	}

	abstract protected void setNewForegroundColorToComponent(Color newColor);

	/**
	 * Only the component shows the selection border; border keeps the real one for resetToBorder.
	 */
	public void setSelectionBorder() {
		setNewBorderTypeToComponent(selectionBorder);
	}

	public void resetToBorder() {
		setNewBorderTypeToComponent(border);
	}

	private void setLineBorderPropertiesVisible(boolean bVisible) {
		if (jPanelLineBorderProp != null) {
			jPanelLineBorderProp.setVisible(bVisible);
			resizePropertiesPanel();
		}
	}

	private void setTitledBorderPropertiesVisible(boolean bVisible) {
		if (jPanelTitledBorderProp != null) {
			jPanelTitledBorderProp.setVisible(bVisible);
			resizePropertiesPanel();
		}
	}

	public void setNewBorder(Border newBorder) {
		border = newBorder;
		setNewBorderTypeToComponent(border);
	}

	/**
	 * Color, thickness and rounded corners are read from the old border before it is replaced, so
	 * switching Line to Title keeps the line settings. From an Empty border the getters fall back
	 * to thickness 1 and square corners, and color is set to black below.
	 */
	private void setNewBorderType(BorderTypes newBorderType) {
		Color newBorderColor = getBorderColor();
		int thickness = getBorderLineThickness();
		boolean bRoundedCorners = getBorderRoundedCorners();
		// getBorderColor gives null for any border that is neither a line nor a titled border,
		// e.g. an empty one.
		if (newBorderColor == null) {
			newBorderColor = Color.BLACK;
		}
		switch (newBorderType) {
		case Empty:
			border = BorderFactory.createEmptyBorder();
			setLineBorderPropertiesVisible(false);
			setTitledBorderPropertiesVisible(false);
			break;
		case Line:
			border = BorderFactory.createLineBorder(newBorderColor, thickness, bRoundedCorners);
			if (panelSelectedColorView != null) {
				panelSelectedColorView.setBackground(newBorderColor);
			}
			if (textFieldBorderLineThickness != null) {
				textFieldBorderLineThickness.setText(Integer.toString(getBorderLineThickness()));
			}
			setLineBorderPropertiesVisible(true);
			setTitledBorderPropertiesVisible(false);
			break;
		case Title:
			// getBorderText runs here before the assignment, so it reads the old border: the title
			// is kept when it was already titled; otherwise it is the getter's default text.
			border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(newBorderColor, thickness, bRoundedCorners), getBorderText());
			if (panelSelectedColorView != null) {
				panelSelectedColorView.setBackground(newBorderColor);
			}
			if (textFieldBorderLineThickness != null) {
				textFieldBorderLineThickness.setText(Integer.toString(getBorderLineThickness()));
			}
			if (textFieldBorderText != null) {
				// Now border is the new TitledBorder, so the field shows the title that was just
				// set.
				textFieldBorderText.setText(getBorderText());
			}
			if (textFieldBorderFontSize != null) {
				// The size comes from the new titled border's title font as wrapped by URIFont.
				textFieldBorderFontSize.setText(Integer.toString(getBorderFont().getFont().getSize()));
			}
			setLineBorderPropertiesVisible(true);
			setTitledBorderPropertiesVisible(true);
			break;
		}
		// The hook is called once after the switch, with whichever border the chosen case built.
		setNewBorderTypeToComponent(border);
	}

	abstract protected void setNewBorderTypeToComponent(Border newBorder);

	/**
	 * Does nothing unless the border is a line border or a titled one. For a titled border the
	 * inner line border is replaced inside the same TitledBorder object, so title text and font
	 * stay; a plain line border is replaced outright. Color and corners come from the current
	 * border.
	 */
	private void setNewBorderLineThickness(int newLineThickness) {
		if (!(border instanceof LineBorder) && !(border instanceof TitledBorder)) {
			return;
		}
		Border newBorder = border;
		if (border instanceof TitledBorder) {
			newBorder = ((TitledBorder) border).getBorder();
		}
		Color borderColor = getBorderColor();
		boolean bRoundedCorners = getBorderRoundedCorners();
		newBorder = BorderFactory.createLineBorder(borderColor, newLineThickness, bRoundedCorners);
		// The TitledBorder is changed in place, so border keeps pointing to the same object.
		if (border instanceof TitledBorder) {
			((TitledBorder) border).setBorder(newBorder);
		}
		else {
			border = newBorder;
		}
		setNewBorderTypeToComponent(border);
	}

	/**
	 * Same steps as the thickness setter, but the new line border keeps color and thickness and
	 * takes the new corner setting.
	 */
	private void setNewBorderRoundedCorners(boolean bNewRoundedCorners) {
		if (!(border instanceof LineBorder) && !(border instanceof TitledBorder)) {
			return;
		}
		Border newBorder = border;
		if (border instanceof TitledBorder) {
			newBorder = ((TitledBorder) border).getBorder();
		}
		Color borderColor = getBorderColor();
		int lineThickness = getBorderLineThickness();
		newBorder = BorderFactory.createLineBorder(borderColor, lineThickness, bNewRoundedCorners);
		if (border instanceof TitledBorder) {
			((TitledBorder) border).setBorder(newBorder);
		}
		else {
			border = newBorder;
		}
		setNewBorderTypeToComponent(border);
	}

	/**
	 * A null color is ignored, and so is a border with no line to recolor; the color preview panel
	 * is updated before the border is rebuilt.
	 */
	private void setNewBorderColor(Color newBorderColor) {
		if (newBorderColor == null) {
			return;
		}
		if (!(border instanceof LineBorder) && !(border instanceof TitledBorder)) {
			return;
		}
		if (panelSelectedColorView != null) {
			panelSelectedColorView.setBackground(newBorderColor);
		}
		Border newBorder = border;
		if (border instanceof TitledBorder) {
			newBorder = ((TitledBorder) border).getBorder();
		}
		int lineThickness = getBorderLineThickness();
		boolean bRoundedCorners = getBorderRoundedCorners();
		newBorder = BorderFactory.createLineBorder(newBorderColor, lineThickness, bRoundedCorners);
		if (border instanceof TitledBorder) {
			((TitledBorder) border).setBorder(newBorder);
		}
		else {
			border = newBorder;
		}
		setNewBorderTypeToComponent(border);
	}

	/**
	 * Only a titled border carries text. Its title is set in place on the same object, so no new
	 * border goes to the hook; refresh is called instead.
	 */
	private void setNewBorderTitleText(String text) {
		if (!(border instanceof TitledBorder)) {
			return;
		}
		if (textFieldBorderText != null) {
			textFieldBorderText.setText(text);
		}
		((TitledBorder) border).setTitle(text);
		refresh();
	}

	/**
	 * Only a titled border has a title font. The size field shows the font's point size, and the
	 * font is set in place on the current TitledBorder.
	 */
	private void setNewBorderFont(URIFont newFont) {
		if (!(border instanceof TitledBorder)) {
			return;
		}
		if (textFieldBorderFontSize != null) {
			textFieldBorderFontSize.setText(Integer.toString(newFont.getFont().getSize()));
		}
		((TitledBorder) border).setTitleFont(newFont.getFont());
		refresh();
	}

	public String getID() {
		return id;
	}

	public String getParent() {
		return parent;
	}

	public int getLayerPosition() {
		return layerPosition;
	}

	private BorderTypes getBorderType() {
		return getBorderType(border);
	}

	/**
	 * The class-name check makes only the exact class that createEmptyBorder returns count as
	 * Empty. Subclasses of EmptyBorder such as MatteBorder fall through, and borders of other
	 * kinds, like compound ones, give null.
	 */
	private BorderTypes getBorderType(Border border) {
		if ((border instanceof EmptyBorder) && (BorderFactory.createEmptyBorder().getClass().getCanonicalName().equals(border.getClass().getCanonicalName()))) {
			return BorderTypes.Empty;
		}
		if (border instanceof LineBorder) {
			return BorderTypes.Line;
		}
		if (border instanceof TitledBorder) {
			return BorderTypes.Title;
		}
		return null;
	}


	private int getBorderLineThickness() {
		return getBorderLineThickness(border);
	}

	/**
	 * A titled border is unwrapped to its inner border; thickness stays 1 unless a LineBorder is
	 * found.
	 */
	private int getBorderLineThickness(Border border) {
		int thickness = 1;
		Border lineBorder = border;
		if (border instanceof TitledBorder) {
			lineBorder = ((TitledBorder) border).getBorder();
		}
		if (lineBorder instanceof LineBorder) {
			thickness = ((LineBorder) lineBorder).getThickness();
		}
		return thickness;
	}


	private boolean getBorderRoundedCorners() {
		return getBorderRoundedCorners(border);
	}

	/**
	 * Unwraps a titled border like the thickness getter; corners count as square unless a
	 * LineBorder says otherwise.
	 */
	private boolean getBorderRoundedCorners(Border border) {
		boolean bRoundedCorners = false;
		Border lineBorder = border;
		if (border instanceof TitledBorder) {
			lineBorder = ((TitledBorder) border).getBorder();
		}
		if (lineBorder instanceof LineBorder) {
			bRoundedCorners = ((LineBorder) lineBorder).getRoundedCorners();
		}
		return bRoundedCorners;
	}

	private Color getBorderColor() {
		return getBorderColor(border);
	}

	/**
	 * Returns the line color of a line border, or of the inner border of a titled one, and null
	 * for any other kind.
	 */
	private Color getBorderColor(Border border) {
		if (!(border instanceof LineBorder) && !(border instanceof TitledBorder)) {
			return null;
		}
		LineBorder lineBorder = null;
		if (border instanceof LineBorder) {
			lineBorder = (LineBorder) border;
		}
		else {
			lineBorder = (LineBorder) ((TitledBorder) border).getBorder();
		}
		return lineBorder.getLineColor();
	}

	private String getBorderText() {
		return getBorderText(border);
	}

	/**
	 * Returns the title of a titled border, or the default string for any other border.
	 */
	private String getBorderText(Border border) {
		String borderTitleText = "";
		if (border instanceof TitledBorder) {
			borderTitleText = ((TitledBorder) border).getTitle();
		}
		return borderTitleText;
	}

	private URIFont getBorderFont() {
		return getBorderFont(border);
	}

	private URIFont getBorderFont(Border border) {
		// Default: plain 13-point Dialog font, replaced by the title font when the border is
		// titled.
		URIFont borderFont = new URIFont("Dialog", Font.PLAIN, 13, -1);
		if (border instanceof TitledBorder) {
			borderFont = new URIFont(((TitledBorder) border).getTitleFont());
		}
		return borderFont;
	}

	/**
	 * Builds new border objects with the same settings, so later in-place edits to a titled copy,
	 * such as setTitle or setBorder, don't touch the original. Empty, line and titled borders are
	 * handled; for any other border, or for null, it returns null.
	 */
	public static Border getCopyOfBorder(Border originalBorder) {
		Border copy = null;
		if ((originalBorder instanceof EmptyBorder) && (BorderFactory.createEmptyBorder().getClass().getCanonicalName().equals(originalBorder.getClass().getCanonicalName()))) {
			// this is an empty border, we build a new empty border based on the insets
			Insets borderInsets = ((EmptyBorder) originalBorder).getBorderInsets();
			copy = BorderFactory.createEmptyBorder(borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right);
		}
		else if (originalBorder instanceof LineBorder) {
			// this is a line border, we build a new line border based on parameters
			copy = BorderFactory.createLineBorder(((LineBorder) originalBorder).getLineColor(), ((LineBorder) originalBorder).getThickness(), ((LineBorder) originalBorder).getRoundedCorners());
		}
		else if (originalBorder instanceof TitledBorder) {
			// this is a titled border, we find the border inside, and build a copy recursively
			Border borderOfTitledBorder = ((TitledBorder) originalBorder).getBorder();
			// The inner border goes through the same rules, so a titled border around a line
			// border yields a new titled border around a new line border.
			Border copyOfBorderOfTitledBorder = getCopyOfBorder(borderOfTitledBorder);
			copy = BorderFactory.createTitledBorder(copyOfBorderOfTitledBorder, ((TitledBorder) originalBorder).getTitle(), ((TitledBorder) originalBorder).getTitleJustification(), ((TitledBorder) originalBorder).getTitlePosition(), ((TitledBorder) originalBorder).getTitleFont(), ((TitledBorder) originalBorder).getTitleColor());
		}

		return copy;
	}

	/**
	 * Removes every action listener, sets the item, then adds the same listeners back in the order
	 * getActionListeners returned them.
	 */
	private static void setComboBoxSelectedItemWithoutListenerTrigger(JComboBox<?> comboBoxComp, Object newSelectedItem) {
		// the combo box comp has listener(s), which we temporarily disable
		ActionListener[] actionListeners = comboBoxComp.getActionListeners();
		for (ActionListener listener: actionListeners) {
			comboBoxComp.removeActionListener(listener);
		}
		comboBoxComp.setSelectedItem(newSelectedItem);
		for (ActionListener listener: actionListeners) {
			comboBoxComp.addActionListener(listener);
		}
	}

	/**
	 * These public accessors are looked up by name through reflection in
	 * convertOldVersionGeneralProperties, so renaming any of them breaks conversion from this
	 * class.
	 */
	public String bcGetID() {
		return id;
	}

	public String bcGetParent() {
		return parent;
	}

	public int bcGetLayerPosition() {
		return layerPosition;
	}

	public Point bcGetLocation() {
		return location;
	}

	public Dimension bcGetSize() {
		return size;
	}

	public Border bcGetBorder() {
		return border;
	}

	public boolean bcGetVisible() {
		return bVisible;
	}

	public Color bcGetBackgroundColor() {
		return backgroundColor;
	}

	public Color bcGetForegroundColor() {
		return foregroundColor;
	}

	/**
	 * Calls the nine public no-argument bcGet methods of the older class on old_uri_item and
	 * writes the results straight into the fields. No setter runs, so editor fields and component
	 * hooks are not updated here. A missing accessor throws NoSuchMethodException before the later
	 * fields are set.
	 */
	protected void convertOldVersionGeneralProperties(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

		// retrieve all general URI items fields from the old version
		Method bcGetID_method = oldURI_Items_class.getMethod("bcGetID");
		String oldURI_id = (String) bcGetID_method.invoke(old_uri_item);
		this.id = oldURI_id;
		Method bcGetParent_method = oldURI_Items_class.getMethod("bcGetParent");
		String oldURI_parent = (String) bcGetParent_method.invoke(old_uri_item);
		// An old parent of "URI" is replaced by a fixed parent name; any other parent is kept as
		// it is.
		if (oldURI_parent.equals("URI")) {
			oldURI_parent = "iSee Ui";
		}
		this.parent = oldURI_parent;
		Method bcGetLayerPosition_method = oldURI_Items_class.getMethod("bcGetLayerPosition");
		// The boxed Integer that invoke returns is unboxed into the int field.
		int oldURI_layerPosition = (int) bcGetLayerPosition_method.invoke(old_uri_item);
		this.layerPosition = oldURI_layerPosition;
		Method bcGetLocation_method = oldURI_Items_class.getMethod("bcGetLocation");
		Point oldURI_location = (Point) bcGetLocation_method.invoke(old_uri_item);
		this.location = oldURI_location;
		Method bcGetSize_method = oldURI_Items_class.getMethod("bcGetSize");
		Dimension oldURI_size = (Dimension) bcGetSize_method.invoke(old_uri_item);
		this.size = oldURI_size;
		Method bcGetBorder_method = oldURI_Items_class.getMethod("bcGetBorder");
		Border oldURI_border = (Border) bcGetBorder_method.invoke(old_uri_item);
		this.border = oldURI_border;
		Method bcGetVisible_method = oldURI_Items_class.getMethod("bcGetVisible");
		boolean oldURI_visible = (boolean) bcGetVisible_method.invoke(old_uri_item);
		this.bVisible = oldURI_visible;
		Method bcGetBackgroundColor_method = oldURI_Items_class.getMethod("bcGetBackgroundColor");
		Color oldURI_backgroundColor = (Color) bcGetBackgroundColor_method.invoke(old_uri_item);
		this.backgroundColor = oldURI_backgroundColor;
		Method bcGetForegroundColor_method = oldURI_Items_class.getMethod("bcGetForegroundColor");
		Color oldURI_foregroundColor = (Color) bcGetForegroundColor_method.invoke(old_uri_item);
		this.foregroundColor = oldURI_foregroundColor;
	}

	abstract public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException;
	
	/**
	 * Returns the plural group name and the singular element name for a known group name, and null
	 * otherwise. "#text" is the DOM node name of text nodes, such as whitespace between elements;
	 * it also gives null, but without a log line.
	 */
	public static String[] bcGetAttributeNames(String attributeRootName) {	
	
		String[] attributeNames = null;
		switch (attributeRootName) {
		case "Panels":
			attributeNames = new String[] {"Panels", "Panel"};
			break;
		case "PushButtons":
			attributeNames = new String[] {"PushButtons", "PushButton"};
			break;
		case "RadioButtons":
			attributeNames = new String[] {"RadioButtons", "RadioButton"};
			break;
		case "TextAreas":
			attributeNames = new String[] {"TextAreas", "TextArea"};
			break;
		case "TextFields":
			attributeNames = new String[] {"TextFields", "TextField"};
			break;
		case "PasswordFields":
			attributeNames = new String[] {"PasswordFields", "PasswordField"};
			break;
		case "Labels":
			attributeNames = new String[] {"Labels", "Label"};
			break;
		case "Lists":
			attributeNames = new String[] {"Lists", "List"};
			break;
		case "LayeredPanes":
			attributeNames = new String[] {"LayeredPanes", "LayeredPane"};
			break;
		case "Comboboxes":
			attributeNames = new String[] {"Comboboxes", "Combobox"};
			break;
		default:
			if (!"#text".equals(attributeRootName)) {
				System.out.println("in method bcGetAttributeNames of URI_Item_1_4, unknown attribute name " + attributeRootName);
			}
			break;			
		}
		return attributeNames;
	}
	
	/**
	 * Each known name of the older format maps to the same pair of names here. Unknown names,
	 * "#text" included, give null and print a log line.
	 */
	public static String[] bcGetCorrespondingAttributeNames(String attributeRootNamePrevVersion) {
		
		// maps an attribute name of the previous version (1_3) to the corresponding names of this version
		
		String[] correspondingAttributeNames = null;
		switch (attributeRootNamePrevVersion) {
		case "Panels":
			correspondingAttributeNames = new String[] {"Panels", "Panel"};
			break;
		case "PushButtons":
			correspondingAttributeNames = new String[] {"PushButtons", "PushButton"};
			break;
		case "RadioButtons":
			correspondingAttributeNames = new String[] {"RadioButtons", "RadioButton"};
			break;
		case "TextAreas":
			correspondingAttributeNames = new String[] {"TextAreas", "TextArea"};
			break;
		case "TextFields":
			correspondingAttributeNames = new String[] {"TextFields", "TextField"};
			break;
		case "PasswordFields":
			correspondingAttributeNames = new String[] {"PasswordFields", "PasswordField"};
			break;
		case "Labels":
			correspondingAttributeNames = new String[] {"Labels", "Label"};
			break;
		case "Lists":
			correspondingAttributeNames = new String[] {"Lists", "List"};
			break;
		case "LayeredPanes":
			correspondingAttributeNames = new String[] {"LayeredPanes", "LayeredPane"};
			break;
		case "Comboboxes":
			correspondingAttributeNames = new String[] {"Comboboxes", "Combobox"};
			break;
		default:
			System.out.println("unknown attribute name of version 1_3: " + attributeRootNamePrevVersion);
		}
		return correspondingAttributeNames;
	}

	abstract public void bcGetURIXMLInfo(Element xmlURIComponent, Document document);

	/**
	 * Appends nine child elements in a fixed order: ID, parent, layer position, visible, location,
	 * size, border, background and then foreground color.
	 */
	protected void bcGetGeneralURIXMLInfo(Element xmlURIComponent, Document document) {
		xmlURIComponent.appendChild(getURIIDInfo(document));
		xmlURIComponent.appendChild(getURIParentInfo(document));
		xmlURIComponent.appendChild(getURILayerPositionInfo(document));
		xmlURIComponent.appendChild(getURIVisibleInfo(document));
		xmlURIComponent.appendChild(getURILocationInfo(document));
		xmlURIComponent.appendChild(getURISizeInfo(document));
		xmlURIComponent.appendChild(getURIBorderInfo(document));
		xmlURIComponent.appendChild(getURIBackgroundColorInfo(document));
		xmlURIComponent.appendChild(getURIForegroundColorInfo(document));
	}
}
