/*
 * Puts a JComboBox on the builder canvas. The drop-down list is empty in the builder. It holds only the general item properties;
 * it has no actions, so variable changes do not affect it.
 */
package WelmeTec;

import Style.GUI;

import UR.Variable;

import URI_Builder.URI_Builder_contribution;

import UndoRedo.UndoableURIItemAddRemoveEdit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A concrete item that wraps one JComboBox. Every component hook below writes to that box, and
 * getComponent hands the same box to the canvas.
 */
public class URICombobox extends URI_Item {

	//JComponent
	private JComboBox<String> combobox;

	//Constructor
	public URICombobox(String id) {
		super(id);
		// The box is built with no entries, and no shown code adds any. It must exist before the
		// border capture that follows, because that capture reads the box's default border.
		combobox = new JComboBox<String>();
		// Captures the component's default border into the inherited border field before any
		// other border is applied.
		this.border = combobox.getBorder();
	}

	@Override
	public String[] getCustomizableAttributes() {
		// A new array is built on each call, so a caller can change it without affecting later
		// calls.
		String[] attributes = { "Parent", "Visible", "Location", "Size", "BackgroundColor", "ForegroundColor"};

		return attributes;
	}

	@Override
	public void deleteItem(URI_Builder_contribution contribution) {
		// Removes listeners from the same box that initialize registers them on.
		deleteListeners(combobox);
	}

	@Override
	public void initialize(URI_Builder_contribution contribution) {
		// The steps run in a fixed order on the one box: base setup, then the key map call, then
		// the move listener, then the dashboard listeners.
		initializeComponent(combobox);
		disabledActionKeyMap(combobox);

		setMouseListenerMoveComponent(combobox, contribution, true);
		addDashboardActionListeners(combobox, contribution);
	}

	/**
	 * Builds the palette entry: a caption above a sample; pressing the sample asks the
	 * contribution for a new item and, only when one comes back, initializes it and records an
	 * undoable add.
	 */
	public static JPanel getLibComponent(URI_Builder_contribution contribution) {
		JPanel panel = new JPanel();
		panel.setAlignmentY(0);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JTextArea libCaption = new JTextArea();
		libCaption.setAlignmentX(0);
		libCaption.setText("Combobox");
		libCaption.setEditable(false);
		// Pins the caption to its preferred size so the vertical BoxLayout cannot stretch it.
		libCaption.setMaximumSize(libCaption.getPreferredSize());

		JComboBox<String> libSample = new JComboBox<String>(new String[]{"Item"});
		libSample.setAlignmentX(0);
		libSample.setPreferredSize(LIBOBJECTSIZE);
		// The sample is disabled, so it cannot be operated as a real combo box. Presses are
		// handled by the listener below.
		libSample.setEnabled(false);
		libSample.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// The contribution may return null. In that case nothing is initialized and no
				// undo entry is recorded. The recorded edit is an add marked significant, so undo
				// deletes the item from the URI and redo adds it and initializes it again.
				URI_Item uriItem = contribution.addNewComponentToURI(URICombobox.class);
				if(uriItem != null)
				{
					contribution.initializeURIComponent(uriItem);
					contribution.registerNewUndoEvent(new UndoableURIItemAddRemoveEdit(uriItem, true, true, contribution));
				}
			}
		});

		panel.add(libCaption);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libSample);

		// Set after all children are added, so the maximum covers the caption, the spacer and the
		// sample together.
		panel.setMaximumSize(panel.getPreferredSize());

		return panel;
	}

	public JComponent getComponent() {
		return combobox;
	}

	@Override
	public JPanel getProperties(URI_Builder_contribution contribution) {
		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(0);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		// Rows stack top to bottom in the order they are added below, with a small spacer between
		// each pair.
		propPanel.setBackground(PANEL_BACKGROUND);

		propPanel.add(getPropertyId(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());

		propPanel.add(getPropertyParent(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());

		propPanel.add(getPropertyLayeredPosition(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());

		propPanel.add(getPropertyVisible(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());

		propPanel.add(getPropertyLocation(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());

		propPanel.add(getPropertySize(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());

		propPanel.add(getPropertyBorder(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());

		propPanel.add(getPropertyBackgroundColor(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());

		propPanel.add(getPropertyForegroundColor(contribution));

		// This must follow the last add, because the preferred size is computed from the rows
		// present. It keeps the panel from shrinking below its rows.
		propPanel.setMinimumSize(propPanel.getPreferredSize());

		return propPanel;
	}

	@Override
	public void refresh() {
		// Only repaints; no stored property is reapplied to the box.
		combobox.repaint();
	}

	// XML

	@Override
	public void applyXMLToComponent(Node componentXMLNode) {
		// Reads only the general properties, because the item stores none of its own.
		super.applyXML(componentXMLNode);
	}

	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document) {
		// Writes only the general item data, matching what applyXMLToComponent reads back.
		getGeneralURIXMLInfo(xmlURIComponent, document);
	}

	@Override
	public URI_Item getCopy(URI_Builder_contribution contribution) {
		// The copy starts with the id "copy" and takes the shared properties from this item.
		URICombobox copyOfItem = new URICombobox("copy");
		// The contribution argument is not used, and the copy is not initialized here.
		copyGeneralProperties(copyOfItem);

		return copyOfItem;
	}

	@Override
	public void fireVariableChanged(Variable variable) {
	}

	@Override
	protected void applyNewParent(String objectID, String newParentID, URI_Builder_contribution contribution) {
		// Hands the parent change to the contribution, passing this item with the current and the
		// new parent id.
		contribution.applyParentIDChange(this, objectID, newParentID);
	}

	@Override
	protected void applyNewID(String oldID, String newID, URI_Builder_contribution contribution) {
		// UndoableIdEdit makes this same call on undo and redo, so a direct rename and an undone
		// one follow one path.
		contribution.applyObjectIDChange(this, oldID, newID);
	}

	// this - object functions
	protected void setNewIDToComponent(String newID) {
		// The box's component name follows the item id.
		combobox.setName(newID);
	}

	protected void setNewVisibleToComponent(boolean bVisible) {
		combobox.setVisible(bVisible);
	}

	protected void setNewLocationToComponent(Point newLocation) {
		combobox.setLocation(newLocation);
	}

	protected void setNewSizeToComponent(Dimension newSize) {
		combobox.setSize(newSize);
	}

	protected void setNewBackgroundColorToComponent(Color newColor) {
		combobox.setBackground(newColor);
	}

	protected void setNewForegroundColorToComponent(Color newColor) {
		combobox.setForeground(newColor);
	}

	protected void setNewBorderTypeToComponent(Border border) {
		// Receives the border chosen in the properties. The default captured in the constructor is
		// the box's own border.
		combobox.setBorder(border);
	}

	@Override
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// Any reflection failure from the general conversion reaches the caller unchanged, since
		// nothing here catches it.
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
	}

	@Override
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document)
	{
		// Writes the general data through the bc variant of the XML writer.
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);
	}
}
