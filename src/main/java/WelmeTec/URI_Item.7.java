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
package WelmeTec;

import IC_Image.ImageIconTools;
import Style.URIFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// abstract class to define URI items

public abstract class URI_Item {
	// Enums

	public enum BorderTypes {
		/**
		 * The three border kinds the editor offers; getBorderType maps a Border to one of these,
		 * or to null for any other kind.
		 */
		Empty,
		Line,
		Title
	}

	// Fields

	protected String id;
	protected String parent;
	/**
	 * Each change builds a new Point, so the component hook sees the new position while this field
	 * still holds the old one.
	 */
	protected Point location;
	protected Dimension size;
	protected Color backgroundColor;
	protected Color foregroundColor;
	/**
	 * The item's lasting border; the dashed selection border is only pushed to the component and
	 * never stored here, which is what lets resetToBorder restore it.
	 */
	protected Border border;
	protected boolean bVisible;

	private int layerPosition;
	/**
	 * Dashed border with dash length 5 and spacing 5, shown while the item is selected; a null
	 * paint makes Swing draw it in the component's foreground color.
	 */
	private Border selectionBorder = BorderFactory.createDashedBorder(null, 5, 5);
	/**
	 * Editor widgets for this item's properties; each may be null, and every use below checks for
	 * null first, so the item also works with no properties panel built.
	 */
	private JPanel jPanelLayerPos;
	private JPanel panelSelectedColorView;
	private JPanel jPanelLineBorderProp;
	private JPanel jPanelTitledBorderProp;
	private JTextField textFieldParent;
	private JTextField textFieldLayerPos;
	private JTextField textFieldLocationX;
	private JTextField textFieldLocationY;
	private JTextField textFieldSizeWidth;
	private JTextField textFieldSizeHeight;
	private JTextField textFieldBorderLineThickness;
	private JTextField textFieldBorderText;
	private JTextField textFieldBorderFontSize;
	private JComboBox<Boolean> comboBoxVisible;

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
