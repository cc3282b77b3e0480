/*
 * Wraps one Swing JPanel as a URI builder item that works as a plain container. It is built with a
 * null layout, a white background and a black starting border. Each class-specific setter writes
 * one edited property onto the panel. A static factory returns a library preview with a titled
 * border; pressing it adds, initializes and records as undoable a new item of this class. Saving,
 * loading, copying and conversion from old versions go through inherited general helpers, and
 * changes of ID or parent are passed to the contribution.
 */
package WelmeTec;

import Style.GUI;

import UR.Variable;

import URI_Builder.URI_Builder_contribution;

import UndoRedo.UndoableURIItemAddRemoveEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * All work in this class goes through the single JPanel below; there is no other per-item state.
 */
public class URIPanel extends URI_Item
{
	
	/** JPanel component wrapped by this item. 
	 */
	private JPanel panel = new JPanel();
	
	/** constructor 
	 * @param objectID
	 */
	public URIPanel(String objectID)
	{
		super(objectID);

		// With a null layout, children added here keep their own bounds; JPanel is opaque by
		// default, so unlike the layered variant no setOpaque call is needed for the white
		// background.
		panel.setLayout(null);
		panel.setBackground(Color.WHITE);

		// Sets only the item's border field; within this class the panel itself receives a border
		// only in setNewBorderTypeToComponent.
		border = BorderFactory.createLineBorder(Color.BLACK);
		// Left null because foreground is neither offered as an attribute nor applied by its
		// setter.
		foregroundColor = null;
	}

	/** Get attributes/properties needed.
	 */
	@Override
	public String[] getCustomizableAttributes() {
		// The editable attributes leave out ForegroundColor, in line with the empty foreground
		// setter.
		return new String[] {"Parent", "Visible", "Location", "Size", "Border", "BackgroundColor"};
	}
	
	/** delete event input component from user's work space.
	 * 
	 */
	@Override
	public void deleteItem(URI_Builder_contribution contribution)
	{
	    // Removes listeners from the same panel that initialize attaches them to.
	    deleteListeners(panel);
	}
	
	/** add event input component to the contribution work space.
	 * 
	 * @param contribution latest instance of contribution for the URI builder.
	 */
	@Override
	public void initialize(URI_Builder_contribution contribution)
	{
		// Every call targets the wrapped panel, which is what getComponent hands out.
		this.initializeComponent(panel);
		disabledActionKeyMap(panel);
		setMouseListenerMoveComponent(panel, contribution, true);
		addDashboardActionListeners(panel, contribution);
	}
	
	/** create GUI library component that will be displayed in URI Component library panel.
	 * 
	 * @param contribution latest instance of URI Builder contribution.
	 * @return JPanel
	 */
	public static JPanel getLibComponent(final URI_Builder_contribution contribution)
	{
		// This method is static, so this local panel is separate from the instance field of the
		// same name.
		JPanel panel = new JPanel();
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JTextArea libPanelText = new JTextArea();
		libPanelText.setAlignmentX(Component.LEFT_ALIGNMENT);
		libPanelText.setText("Panel");
		libPanelText.setEditable(false);
		// Without this cap the vertical BoxLayout could stretch the caption up to the text area's
		// large default maximum.
		libPanelText.setMaximumSize(libPanelText.getPreferredSize());
		
		JPanel libPanel = new JPanel();
		libPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The preview keeps JPanel's default layout and holds no children; its titled border
		// labelled "Text" is its only content.
		libPanel.setBorder(BorderFactory.createTitledBorder("Text"));
		// The preview is ten pixels taller than LIBOBJECTSIZE.
		libPanel.setPreferredSize(new Dimension(LIBOBJECTSIZE.width, LIBOBJECTSIZE.height + 10));
		libPanel.setBackground(Color.WHITE);
		libPanel.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				// On a null result from the contribution, no item exists, so initialization and
				// the undo record are skipped.
				URI_Item uriItem = contribution.addNewComponentToURI(URIPanel.class);
				if(uriItem != null){
					contribution.initializeURIComponent(uriItem);
					// The addition is wrapped in an UndoableURIItemAddRemoveEdit holding the new
					// item and the contribution.
					contribution.registerNewUndoEvent
					(
						new UndoableURIItemAddRemoveEdit
						(
							uriItem, 
							true,
							true,
							contribution
						)
					);
				}
			}
		});
		
		panel.add(libPanelText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libPanel);
		
		
		// Fixing minimum and maximum to the preferred size keeps the entry's size constant in any
		// layout that honours these hints.
		panel.setMinimumSize(panel.getPreferredSize());
		panel.setMaximumSize(panel.getPreferredSize());
		
		return panel;
		
	}
	
	/** get URI component.
	 *
	 * @return JComponent
	 */
	@Override
	public JComponent getComponent()
	{
		// Hands out the live panel, not a copy.
		return panel;
	}
	
	/** create property panel that will be displayed based on selection from a component.
	 * 
	 * @param contribution latest instance of URI Builder contribution.
	 * @return JPanel
	 */
	@Override
	public JPanel getProperties(URI_Builder_contribution contribution)
	{
		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		propPanel.setBackground(PANEL_BACKGROUND);
		
		// Rows show in this order, with small spacers between them.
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
		
		// Only the minimum is fixed, so the panel can still grow but cannot shrink below its
		// preferred size.
		propPanel.setMinimumSize(propPanel.getPreferredSize());
		
		return propPanel;
	}

	/** update GUI component.
	 * 
	 */
	@Override
	public void refresh()
	{
		// Repaints without re-applying any property.
		panel.repaint();
	}
	
	/** apply properties found in XML Document Node to this Panel URI component.
	 * 
	 * @param componentXMLNode -Document Node that contains XML data of a Panel URI component.
	 */
	@Override
	public void applyXMLToComponent(Node componentXMLNode)
	{
		// Reads only the general XML properties; a panel has none of its own.
		super.applyXML(componentXMLNode);
	}
	
	/** create URI XML object for a Panel URI component.
	 * 
	 * @param xmlURIComponent -Document Element that contains URI data of a Panel URI component.
	 * @param document -Document where component configuration is stored.
	 */
	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document)
	{
		// Only the general properties are written.
		getGeneralURIXMLInfo(xmlURIComponent, document);
	}
	
	/** generate a copy instance of a Panel URI component.
	 * 
	 * @param contribution latest instance of URI Builder contribution.
	 * @return URI_Item -new URI_Item instance created as a copy of a panel.
	 */
	@Override
	public URI_Item getCopy(URI_Builder_contribution contribution) 
	{
		// get properties
		URIPanel copyOfItem = new URIPanel("copy");
		// The new item starts with the ID "copy" and then gets what copyGeneralProperties
		// transfers; unlike the layered variant, this method declares no checked exception.
		copyGeneralProperties(copyOfItem);
		
		return copyOfItem;
	}
	
	//-----------------------------------------------------------------------------
	//	Variable Management
	//-----------------------------------------------------------------------------
	@Override
	public void fireVariableChanged(Variable variable)
	{}
	
	//-----------------------------------------------------------------------------
	// Class Specific Setters
	//-----------------------------------------------------------------------------
	
	/** notify contribution of a Parent ID change.
	 * 
	 * @param objectID ID of this object.
	 * @param newParentID new parent ID to be applied.
	 */
	@Override
	protected void applyNewParent(String objectID, String newParentID, URI_Builder_contribution contribution)
	{
		// Hands the parent change and this item to the contribution; the panel is not touched
		// here.
		contribution.applyParentIDChange(this, objectID,newParentID);
	}
	
	/** notify contribution of new ID change.
	 * 
	 * @param oldID previous ID.
	 * @param newID new ID to be applied.
	 */
	@Override
	protected void applyNewID(String oldID, String newID, URI_Builder_contribution contribution)
	{
		// The ID change is passed to the contribution along with this item.
		contribution.applyObjectIDChange(this, oldID, newID);
	}
	
	/** Individually apply new ID to a component (class specific).
	 * 
	 * @param id new ID to be applied.
	 */
	@Override
	protected void setNewIDToComponent(String id)
	{
		// The Swing name tracks the item ID.
		panel.setName(id);
	}

	/** Individually apply new Visible to a component (class specific).
	 * 
	 * @param bVisible new Visible to be applied.
	 */
	@Override
	protected void setNewVisibleToComponent(boolean bVisible)
	{
		panel.setVisible(bVisible);
	}
	
	/** Individually apply new Location to a component (class specific).
	 * 
	 * @param newLocation new Location to be applied.
	 */
	@Override
	protected void setNewLocationToComponent(Point newLocation)
	{
		// The location is relative to the parent container.
		panel.setLocation(newLocation);
	}

	/** Individually apply new Size to a component (class specific).
	 * 
	 * @param newSize new Size to be applied.
	 */
	@Override
	protected void setNewSizeToComponent(Dimension newSize)
	{
		panel.setSize(newSize);
	}
	
	/** Individually apply new Background Color to a component (class specific).
	 * 
	 * @param newColor new Color to be applied.
	 */
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor)
	{
		panel.setBackground(newColor);
	}
	
	/** Foreground color is not used by this component.
	 * 
	 * @param newColor new Color to be applied.
	 */
	@Override
	protected void setNewForegroundColorToComponent(Color newColor) {}
		
	/** Individually apply new Border type to a component (class specific).
	 * 
	 * @param border new Border type to be applied.
	 */
	@Override
	protected void setNewBorderTypeToComponent(Border border)
	{
		// Setting the border and then repainting right away makes the change visible at once.
		panel.setBorder(border);
		panel.repaint();
	}

	
	/** need to backwards compatible with versions of URI saved.
	 * 
	 * 	@param old_uri_item a dynamically linked URI_Item object retrieved using reflection.
	 *  @param oldURI_Items_class a dynamically linked Class object created for this URI Item class via reflection.
	 */
	@Override
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class)
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException 
	{
		// generalized version; call super method
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
	}
	
	/** create backwards compatible URI XML object for this component.
	 */
	@Override
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document)
	{
		 // Uses the same general helper for the backward-compatible XML.
		 bcGetGeneralURIXMLInfo(xmlURIComponent, document);
	}
}
