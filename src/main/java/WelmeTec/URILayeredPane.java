/*
 * Wraps one Swing JLayeredPane as an editable item of the URI builder. The constructor gives the
 * pane a null layout, a white opaque background and a black starting border. The overridden
 * setters then copy each edited property (name, visibility, location, size, background, border)
 * onto that same pane. A static factory builds the library preview, two overlapping frames;
 * pressing it asks the contribution to add, initialize and record as undoable a new item of this
 * class. XML reading and writing, copying and old-version conversion all use inherited general
 * helpers, and ID and parent changes are reported back to the contribution.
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
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each instance owns one JLayeredPane, made by the field initializer before the constructor body
 * runs; getComponent and every class-specific setter work on that same object.
 */
public class URILayeredPane extends URI_Item
{
	
	/** JLayeredPane component wrapped by this item. 
	 */
	private JLayeredPane layeredPane = new JLayeredPane();
	
	/** constructor 
	 * @param objectID
	 */
	public URILayeredPane(String objectID)
	{
		super(objectID);
		// With a null layout, children added to this pane keep the bounds set on them instead of
		// being rearranged by a layout manager.
		layeredPane.setLayout(null);
		layeredPane.setBackground(Color.WHITE);
		// JLayeredPane is not opaque by default, so without this call the white background set
		// above would never be painted.
		layeredPane.setOpaque(true);

		// Only the item's border field is set here; within this class the pane itself receives a
		// border only through setNewBorderTypeToComponent.
		border = BorderFactory.createLineBorder(Color.BLACK);
		// Foreground stays null: the foreground setter below does nothing and the attribute list
		// omits ForegroundColor.
		foregroundColor = null;
	}

	/** Get attributes/properties needed.
	 */
	@Override
	public String[] getCustomizableAttributes() {
		// These six names are the attributes offered for editing; ForegroundColor is absent,
		// matching the empty foreground setter.
		return new String[] {"Parent", "Visible", "Location", "Size", "Border", "BackgroundColor"};
	}
	
	/** delete event input component from user's work space.
	 * 
	 */
	@Override
	public void deleteItem(URI_Builder_contribution contribution)
	{
	    // Removes listeners from the wrapped pane, the same object that initialize attaches its
	    // listeners to.
	    deleteListeners(layeredPane);
	}
	
	/** add event input component to the contribution work space.
	 * 
	 * @param contribution latest instance of contribution for the URI builder.
	 */
	@Override
	public void initialize(URI_Builder_contribution contribution)
	{
		// All four calls target the wrapped pane, so every listener the editor attaches lands on
		// the component getComponent returns.
		this.initializeComponent(layeredPane);
		disabledActionKeyMap(layeredPane);
		setMouseListenerMoveComponent(layeredPane, contribution, true);
		addDashboardActionListeners(layeredPane, contribution);
	}
	
	/** create GUI library component that will be displayed in URI Component library panel.
	 * 
	 * @param contribution latest instance of URI Builder contribution.
	 * @return JPanel
	 */
	public static JPanel getLibComponent(final URI_Builder_contribution contribution)
	{
		// This local panel stacks the caption, a spacer and the preview vertically; the method is
		// static, so it has no link to any item instance.
		JPanel panel = new JPanel();
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JTextArea libLayeredPaneText = new JTextArea();
		libLayeredPaneText.setAlignmentX(Component.LEFT_ALIGNMENT);
		libLayeredPaneText.setText("Layered panel");
		libLayeredPaneText.setEditable(false);
		// Capping the maximum at the preferred size keeps the vertical BoxLayout from stretching
		// the caption into spare space.
		libLayeredPaneText.setMaximumSize(libLayeredPaneText.getPreferredSize());
		
		final JLayeredPane libLayeredPane = new JLayeredPane();
		libLayeredPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The null layout lets the two sample frames below keep the sizes and offsets set on them.
		libLayeredPane.setLayout(null);
		libLayeredPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		// The preview is ten pixels taller than LIBOBJECTSIZE; both sample frames are sized and
		// placed as fractions of this preferred size.
		libLayeredPane.setPreferredSize(new Dimension(LIBOBJECTSIZE.width, LIBOBJECTSIZE.height + 10));
		libLayeredPane.setMaximumSize(libLayeredPane.getPreferredSize());
		libLayeredPane.setBackground(Color.WHITE);
		libLayeredPane.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				// A press asks the contribution for a new item of this class; on a null result
				// nothing was added, so initialization and undo registration are skipped.
				URI_Item uriItem = contribution.addNewComponentToURI(URILayeredPane.class);
				if(uriItem != null){
					contribution.initializeURIComponent(uriItem);
					// Records the addition as an UndoableURIItemAddRemoveEdit holding the new item
					// and the contribution, with both boolean flags passed as true.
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
		
		JPanel objectBottom = new JPanel();
		objectBottom.setBorder(BorderFactory.createLineBorder(new Color(157, 156, 156), 2));
		objectBottom.setBackground(Color.WHITE);
		// Each frame is half the preview's preferred width and height, truncated to int; for a 100
		// x 60 preview that gives 50 x 30.
		objectBottom.setSize(
				new Dimension(
						(int)(libLayeredPane.getPreferredSize().width * 0.5), 
						(int)(libLayeredPane.getPreferredSize().height * 0.5))
				);
		// The bottom frame sits at 15% of width and height, which is (15, 9) for a 100 x 60
		// preview.
		objectBottom.setLocation(
				new Point(
						(int)(libLayeredPane.getPreferredSize().width * 0.15), 
						(int)(libLayeredPane.getPreferredSize().height * 0.15))
				);
		
		JPanel objectTop = new JPanel();
		objectTop.setBorder(BorderFactory.createLineBorder(new Color(118, 184, 42), 2));
		objectTop.setBackground(Color.WHITE);
		objectTop.setSize(
				new Dimension(
						(int)(libLayeredPane.getPreferredSize().width * 0.5), 
						(int)(libLayeredPane.getPreferredSize().height * 0.5))
				);
		// The top frame is offset to 35%, (35, 21) in the same example, so the two 50 x 30 frames
		// overlap in a 30 x 18 region.
		objectTop.setLocation(
				new Point(
						(int)(libLayeredPane.getPreferredSize().width * 0.35), 
						(int)(libLayeredPane.getPreferredSize().height * 0.35))
				);
		
		// layers
		libLayeredPane.setLayer(objectBottom, JLayeredPane.DEFAULT_LAYER);
		// Both frames share DEFAULT_LAYER, so their stacking depends on position within the layer;
		// the layer is set before the add calls because JLayeredPane reads it when inserting a
		// child.
		libLayeredPane.setLayer(objectTop, JLayeredPane.DEFAULT_LAYER);
		
		// Within one layer a lower index is painted on top, so objectTop at index 0 covers
		// objectBottom at index 1 where they overlap; swapping the indices would reverse the
		// stacking.
		libLayeredPane.add(objectTop, 0);
		libLayeredPane.add(objectBottom, 1);
		
		panel.add(libLayeredPaneText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libLayeredPane);
		
		// Pinning both minimum and maximum to the preferred size stops any parent layout that
		// honours these hints from shrinking or stretching the entry.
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
		// Returns the live pane rather than a copy, so whatever a caller does to it changes what
		// this item displays.
		return layeredPane;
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
		
		// The rows appear on screen in this order, top to bottom, with a small spacer between each
		// pair.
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
		
		// Only the minimum is pinned, so the property panel may grow beyond its preferred size but
		// never shrink below it.
		propPanel.setMinimumSize(propPanel.getPreferredSize());
		
		return propPanel;
	}

	/** update GUI component.
	 * 
	 */
	@Override
	public void refresh()
	{
		// Only repaints; no property is re-read or applied again here.
		layeredPane.repaint();
	}
	
	/** apply properties found in XML Document Node to this Layered Pane URI component.
	 * 
	 * @param componentXMLNode -Document Node that contains XML data of a Layered Pane URI component.
	 */
	@Override
	public void applyXMLToComponent(Node componentXMLNode)
	{
		// Every XML property is handled by the shared applyXML; this component reads none of its
		// own.
		super.applyXML(componentXMLNode);
	}
	
	/** create URI XML object for a Layered Pane URI component.
	 * 
	 * @param xmlURIComponent -Document Element that contains URI data of a Layered Pane URI component.
	 * @param document -Document where component configuration is stored.
	 */
	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document)
	{
		// Writes only the general properties, because the pane has no type-specific data to save.
		getGeneralURIXMLInfo(xmlURIComponent, document);
	}
	
	/** generate a copy instance of a Layered Pane URI component.
	 * 
	 * @param contribution latest instance of URI Builder contribution.
	 * @return URI_Item -new URI_Item instance created as a copy of a layered pane.
	 */
	@Override
	public URI_Item getCopy(URI_Builder_contribution contribution) throws IOException 
	{
		// get properties
		URILayeredPane copyOfItem = new URILayeredPane("copy");
		// The copy is constructed with the ID "copy" and then receives whatever
		// copyGeneralProperties transfers from this item; anything else keeps the constructor
		// defaults.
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
		// The contribution is told of the parent change and given this item; nothing on the pane
		// itself changes here.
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
		// The old and new ID go to the contribution together with this item, following the same
		// pattern as parent changes.
		contribution.applyObjectIDChange(this, oldID, newID);
	}
	
	/** Individually apply new ID to a component (class specific).
	 * 
	 * @param id new ID to be applied.
	 */
	@Override
	protected void setNewIDToComponent(String id)
	{
		// The ID becomes the Swing component name, so getName on the pane returns the current ID.
		layeredPane.setName(id);
	}

	/** Individually apply new Visible to a component (class specific).
	 * 
	 * @param bVisible new Visible to be applied.
	 */
	@Override
	protected void setNewVisibleToComponent(boolean bVisible)
	{
		layeredPane.setVisible(bVisible);
	}
	
	/** Individually apply new Location to a component (class specific).
	 * 
	 * @param newLocation new Location to be applied.
	 */
	@Override
	protected void setNewLocationToComponent(Point newLocation)
	{
		// The location is relative to the pane's parent and stays put only while that parent does
		// not lay out its children.
		layeredPane.setLocation(newLocation);
	}

	/** Individually apply new Size to a component (class specific).
	 * 
	 * @param newSize new Size to be applied.
	 */
	@Override
	protected void setNewSizeToComponent(Dimension newSize)
	{
		// The new size is set directly; a later layout pass by the parent could override it unless
		// that parent uses a null layout.
		layeredPane.setSize(newSize);
	}
	
	/** Individually apply new Background Color to a component (class specific).
	 * 
	 * @param newColor new Color to be applied.
	 */
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor)
	{
		layeredPane.setBackground(newColor);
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
		// The repaint right after setBorder shows the new border at once instead of waiting for
		// another change.
		layeredPane.setBorder(border);
		layeredPane.repaint();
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
		 // Backward-compatible output also relies only on the general helper, just as
		 // getURIXMLInfo does.
		 bcGetGeneralURIXMLInfo(xmlURIComponent, document);
	}
}
