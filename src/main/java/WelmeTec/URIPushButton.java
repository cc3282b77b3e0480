/*
 * Push-button item for the URI builder that wraps one JButton and carries an on-mouse-pressed Set
 * expression aimed at an IO output or a Boolean, Integer, Decimal or String variable. The
 * inherited set-new-X hooks write straight to the button, and getProperties builds the editing
 * panel whose read-only field opens the expression editor, whose callback rewrites the expression
 * and refreshes that field. The expression is saved as an Actions/OnMousePressed XML element and
 * parsed back from it. Variable changes clear the expression when its variable is gone or retyped.
 * A parallel bc path keeps the raw expression string, from XML or from another item through
 * reflection, and writes it back unparsed.
 */
package WelmeTec;

import Style.GUI;

import UR.Variable;

import URIExpression.URIExpressionSubmitCallback;
import URIExpression.URIExpression;

import URI_Builder.URI_Builder_contribution;

import UndoRedo.UndoableURIItemAddRemoveEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every property change from the builder ends on the single button field, so the button is created
 * in the constructor before any hook can run.
 */
public class URIPushButton extends URI_TextItem{
	
	/** Swing button component. */
	private JButton button;
	
	/** URI Expression for mouse pressed event. */
	private URIExpression mousePressedURIExpr;
	
	/** String version of URI Expression for mouse pressed event, just for importing the stored string from XML file. */
	private String sMousePressedURIExpr;
	
	/** Text field showing the mouse pressed url expression. */
	private JTextField uriExpressTextField;
	
	
	/** XML Attribute: Actions.*/
	private static final String ATTRIBUTE_ACTIONS = "Actions";
	
	/** XML attribute: On mouse pressed.*/
	private static final String ATTRIBUTE_ACTIONS_ONMOUSEPRESSED = "OnMousePressed";
	
	
	/**
	 * Constructor of push button.
	 * 
	 * @param uniqueID of the new item.
	 */
	public URIPushButton(String uniqueID) {
		super(uniqueID);
		
		// Button mouse pressed url expression - init
		Variable.VariableType[] variableTypesAllowed = {Variable.VariableType.Boolean, Variable.VariableType.Integer, Variable.VariableType.Decimal, Variable.VariableType.String};
		// These two arrays fix what the editor may offer for the action; fireVariableChanged later
		// reads the variable list back through getVariableTypesAllowed to decide whether a
		// reference stays valid.
		URIExpression.ObjectTypesAllowed[] objectTypesAllowed = {URIExpression.ObjectTypesAllowed.IOOutput, URIExpression.ObjectTypesAllowed.Variables};
		mousePressedURIExpr = new URIExpression(URIExpression.ActionTypes.Set, variableTypesAllowed, objectTypesAllowed, true);
		// Stays null until an Actions element is read or convertOldVersion runs; while null,
		// bcGetURIXMLInfo writes an empty OnMousePressed element.
		sMousePressedURIExpr = null;
		
		button = new JButton();
		// The inherited border field takes the fresh button's own border;
		// setNewBorderTypeToComponent ignores border changes, so this border is the one the button
		// keeps.
		border = button.getBorder();
	}
	
	
	
	/**
	 * Return the attributes which can be customized.
	 *  String[] containing the attribute names.
	 */
	@Override
	public String[] getCustomizableAttributes() {
		// A new array is built on each call, so a caller that changes it cannot affect later
		// results.
		String[] customizableAttributes = {
				"Parent", "Visible", "Location", "Size",
				"BackgroundColor", "ForegroundColor"
		};
		return customizableAttributes;
	}
	
	/**
	 * deleteItem delete item.
	 */
	@Override
	public void deleteItem(URI_Builder_contribution contribution) {
		
		// Remove listeners
		deleteListeners(button);
	}
	
	/**
	 * Initialize the object.
	 */
	@Override
	public void initialize(URI_Builder_contribution contribution) {
		
		// Initialize the component.
		initializeComponent(button);
		
		// Disable default button actions.
		disabledActionKeyMap(button);
		
		// Set mouse listeners
		setMouseListenerMoveComponent(button, contribution, true);
		
		// Add dashboard listeners
		addDashboardActionListeners(button, contribution);
		
		// Set opaque
		this.button.setOpaque(true);
	}
	
	
	// Static function
	/**
	 * Returns the component to be added when this URI component is 
	 a screen library object is dragged onto the URI editor.
	 *  The library object.
	 */
	public static JPanel getLibComponent(URI_Builder_contribution contribution) {
		// Static and independent of any item: it builds the palette entry, a caption above a
		// sample button, and the item is only created when that sample is pressed.
		JPanel panel = new JPanel();
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// Text
		JTextArea libButtonText = new JTextArea();
		libButtonText.setAlignmentX(Component.LEFT_ALIGNMENT);
		libButtonText.setText("PushButton");
		libButtonText.setEditable(false);
		libButtonText.setMaximumSize(libButtonText.getPreferredSize());
		
		
		JButton libButton = new JButton();
		libButton.setText("Text");
		libButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Pinning minimum and maximum to the fixed preferred size stops the vertical BoxLayout
		// from stretching the sample button.
		libButton.setPreferredSize(LIBOBJECTSIZE);
		libButton.setMinimumSize(libButton.getPreferredSize());
		libButton.setMaximumSize(libButton.getPreferredSize());
		
		libButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A null result means the contribution added nothing, so neither initialization
				// nor an undo event happens; otherwise the item is initialized before its add-edit
				// is registered, so undo acts on a ready item.
				URI_Item uriItem = contribution.addNewComponentToURI(URIPushButton.class);
				if (uriItem != null) {
					// Initialize URI_Item.
					contribution.initializeURIComponent(uriItem);
					
					// Register new undo event for the add-event.
					contribution.registerNewUndoEvent(new UndoableURIItemAddRemoveEdit(uriItem, true, true, contribution));
				}
			}
		});
		
		panel.add(libButtonText);
		panel.add(GUI.createVerySmallVerticalSpacing()); 
		panel.add(libButton);
		// Capping the maximum at the preferred size keeps the entry from growing to fill its
		// container.
		panel.setMaximumSize(panel.getPreferredSize());
		
		return panel;
	}
	
	/**
	 * Returns the Swing component encapsulated by the URI_Object.
	 *  The Swing component.
	 */
	@Override
	public JComponent getComponent() {
		// The same button instance is returned on every call, so whatever the caller adds to a
		// layout is the component the setters change.
		return button;
	}
	
	/**
	 * Returns a JPanel with all the editable properties of the URI object.
	 *  The properties panel.
	 */
	@Override
	public JPanel getProperties(URI_Builder_contribution contribution) {
		// Rows are added top to bottom in a fixed order with small spacing between them; the
		// OnMousePressed row comes last with no spacing after it.
		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		propPanel.setBackground(PANEL_BACKGROUND);
		
		// ID
		propPanel.add(getPropertyId(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());
		
		// Parent
		propPanel.add(getPropertyParent(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());
		
		// Layered Position
		propPanel.add(getPropertyLayeredPosition(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());
		
		// Visible
		propPanel.add(getPropertyVisible(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());
		
		//Location
		propPanel.add(getPropertyLocation(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());
		
		//Size
		propPanel.add(getPropertySize(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());
		
		//Background color
		propPanel.add(getPropertyBackgroundColor(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());
		
		//Text
		propPanel.add(getPropertyText(true, contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());
		
		//Foreground color
		propPanel.add(getPropertyForegroundColor(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());
		
		// OnMousePressed Panel
		propPanel.add(getPropertyOnMousePressed(contribution));
		
		// The minimum is pinned to the preferred size after all rows are added, so the panel
		// cannot be squeezed below its full content.
		propPanel.setMinimumSize(propPanel.getPreferredSize());
		return propPanel;
	}
	
	/**
	 * Get component OnMousePressed property panel.
	 * 
	 * @return OnMousePressed property panel
	 */
	private JPanel getPropertyOnMousePressed(URI_Builder_contribution contribution) {
		
		// Each call creates a new uriExpressTextField and overwrites the field, so later updates
		// reach only the text field of the most recently built panel.
		JPanel mousePressedPanel = new JPanel();
		mousePressedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		mousePressedPanel.setLayout(new BoxLayout(mousePressedPanel, BoxLayout.Y_AXIS));  
		mousePressedPanel.setBackground(PANEL_BACKGROUND);
		
		JPanel uriExpressPanel = new JPanel();
		uriExpressPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressPanel.setLayout(new BoxLayout(uriExpressPanel, BoxLayout.X_AXIS));
		uriExpressPanel.setBackground(mousePressedPanel.getBackground());
		
		
		// OnMousePressed text
		JTextArea mousePressedTextArea = new JTextArea();
		mousePressedTextArea.setText("OnMousePressed:");
		mousePressedTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		mousePressedTextArea.setMinimumSize(mousePressedTextArea.getPreferredSize());
		mousePressedTextArea.setMaximumSize(mousePressedTextArea.getPreferredSize());
		mousePressedTextArea.setEditable(false);
		
		// OnMousePressed URIExpression text
		JTextArea uriExpressTextArea = new JTextArea();
		uriExpressTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The area has no text, so its minimum and maximum are both the preferred size of an empty
		// text area.
		uriExpressTextArea.setMinimumSize(uriExpressTextArea.getPreferredSize());
		uriExpressTextArea.setMaximumSize(uriExpressTextArea.getPreferredSize());
		uriExpressTextArea.setEditable(false);
		
		// OnMousePressed URIExpression text field
		String uriExpreStr = mousePressedURIExpr.toString();
		// An expression whose toString is empty, such as the freshly constructed one, shows the
		// placeholder "Press to edit" instead of a blank field.
		String textFieldText = uriExpreStr.isEmpty()? "Press to edit" : uriExpreStr;
		uriExpressTextField = new JTextField();
		uriExpressTextField.setText(textFieldText);
		uriExpressTextField.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressTextField.setMinimumSize(GUI.getSizeStringTextField());
		uriExpressTextField.setPreferredSize(GUI.getSizeStringTextField());
		uriExpressTextField.setMaximumSize(GUI.getSizeStringTextField());
		uriExpressTextField.setEditable(false);
		// The field is read-only; a mouse press hands the live expression and a new callback to
		// the contribution's editor, and changes come back only through that callback's onSubmit.
		uriExpressTextField.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Button mouse pressed url expression - show
				contribution.openURIExpressionEditor("On mouse pressed:", id, mousePressedURIExpr, callBackFunction());
			}
		});
		
		
		uriExpressPanel.add(GUI.createHorizontalSpacing());
		uriExpressPanel.add(uriExpressTextArea);
		uriExpressPanel.add(GUI.createSmallHorizontalSpacing());
		uriExpressPanel.add(uriExpressTextField);
		uriExpressPanel.setMinimumSize(uriExpressPanel.getPreferredSize());
		
		mousePressedPanel.add(mousePressedTextArea);
		mousePressedPanel.add(GUI.createVerySmallVerticalSpacing());
		mousePressedPanel.add(uriExpressPanel);
		mousePressedPanel.setMinimumSize(mousePressedPanel.getPreferredSize());

		
		return mousePressedPanel;
	}
	
	/**
	 * Call back function for URI expression editor.
	 * 
	 * @return Call back function
	 */
	private URIExpressionSubmitCallback callBackFunction() {
		// onSubmit ignores anything that is not a String array and expects at least three entries:
		// object name, the name of an ObjectTypes constant, and the value to set.
		return new URIExpressionSubmitCallback() {
			@Override
			public <T> void onSubmit(T value) {
				// Check if value is a proper return type
				if (!(value instanceof String[])) return;
				
				// Get url expression's configuration values
				String[] args = (String[]) value;
				
				
				// Set values to url expression
				if (!args[0].isEmpty() && !args[1].isEmpty() && !args[2].isEmpty()) {
					// The object is looked up by name and type before the type is stored; valueOf
					// throws IllegalArgumentException when args[1] is not an ObjectTypes constant
					// name.
					mousePressedURIExpr.setObject(URIExpression.getObjectForObjectNameAndType(args[0], URIExpression.ObjectTypes.valueOf(args[1])));
					mousePressedURIExpr.setObjectType(URIExpression.ObjectTypes.valueOf(args[1]));
					mousePressedURIExpr.setValue(args[2]);
				}
				else {
					// If any of the three entries is empty, for example a value of "", object,
					// type and value are all cleared together rather than kept partly set.
					mousePressedURIExpr.setObject(null);
					mousePressedURIExpr.setObjectType(null);
					mousePressedURIExpr.setValue(null);
				}
				
				// Runs on both branches, so the text field always shows the expression as just
				// stored, or the placeholder after a clear.
				updateURIExpression();
			}
		};
	}
	
	/**
	 * Update url expression string in the url expression text field.
	 */
	private void updateURIExpression() {
		// The text field exists only once the properties panel has been built
		if (uriExpressTextField == null)
			return;
		// Uses the same placeholder rule as getPropertyOnMousePressed, so a cleared expression
		// shows "Press to edit" again.
		String textFieldText = mousePressedURIExpr.toString().isEmpty() ?
				"Press to edit" : mousePressedURIExpr.toString();
		uriExpressTextField.setText(textFieldText);
	}
	
	/**
	 * Repaint the button component.
	 */
	@Override
	public void refresh() {
		// Only repaints; size, location and colors already went to the button when their setters
		// ran.
		button.repaint();
	}
	
	/**
	 * This method is called to set the components attributes
	 	for the XML values.
	 *  XML no for the component.
	 */
	@Override
	public void applyXMLToComponent(Node componentXMLNode) {
		
		// Attributes
		super.applyXML(componentXMLNode);
		
		// General attributes are applied by super.applyXML first; this loop only looks for Actions
		// children, and each one found is handled in document order.
		NodeList listOfAttributes = componentXMLNode.getChildNodes();
		for (int i = 0; i < listOfAttributes.getLength(); i++) {
			Node attribute = listOfAttributes.item(i);
			
			//Actions
			if (ATTRIBUTE_ACTIONS.equals(attribute.getNodeName())) {
				setActionsInfo(attribute);
			}
			
		}
		
	}
	
	/**
	 * Set actions (On mouse pressed) information to URIPushButton.
	 * 
	 * @param actionsNode
	 */
	private void setActionsInfo(Node actionsNode) {
		NodeList actionNodes = actionsNode.getChildNodes();
		
		// Set action information
		for (int j = 0; j < actionNodes.getLength(); j++) {
			Node actionNode = actionNodes.item(j);
			
			// OnMousePressed
			if (ATTRIBUTE_ACTIONS_ONMOUSEPRESSED.equals(actionNode.getNodeName())) {
				// The trimmed text is kept in sMousePressedURIExpr before parsing, so
				// bcGetMousePressedURIExpression and bcGetURIXMLInfo can return it unchanged.
				sMousePressedURIExpr = actionNode.getTextContent().trim();
				mousePressedURIExpr.xmlToURIExpression(sMousePressedURIExpr);
			}
		}
		
		// The text field is set to the plain toString here, so an empty expression shows an empty
		// field, not the placeholder.
		if (uriExpressTextField != null) 
			uriExpressTextField.setText(mousePressedURIExpr.toString());
	}
	
	/**
	 * Called by the builder to generate the propriatary URI XML for this component.
	 * 
	 *  XML URI Node.
	 */
	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document) {
		
		// Common(general) properties (add here or in every URI_Component)
		getGeneralURIXMLInfo(xmlURIComponent, document);
		
		// Actions (On mouse pressed)
		xmlURIComponent.appendChild(getURIActionsInfo(xmlURIComponent, document));
	}
	
	/**
	 * Get Actions (On mouse pressed) XML information.
	 * 
	 * @param xmlURIComponent
	 * @param document
	 * @return XML node
	 */
	private Element getURIActionsInfo(Element xmlURIComponent, Document document) {
		// Always writes one Actions element holding one OnMousePressed child, even when the
		// expression is empty, giving <Actions><OnMousePressed>text</OnMousePressed></Actions>.
		Element actionsElement = document.createElement(ATTRIBUTE_ACTIONS);
		
		Element onMousePressedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED);
		onMousePressedActionElement.appendChild(document.createTextNode(mousePressedURIExpr.toXML()));
		actionsElement.appendChild(onMousePressedActionElement);
		
		return actionsElement;
	}
	
	/**
	 * Return a copy of the class. The copy can be used as new instance of this class.
	 * It will share some common properties with the original but will have different unique ID.
	 * 
	 * @param contribution
	 * @return URIObjects a copy of the object
	 */
	@Override
	public URI_Item getCopy(URI_Builder_contribution contribution) {
		// The copy starts from the ID "copy"; copyGeneralProperties then carries the shared
		// properties over, while the copy gets its own new button from the constructor.
		URIPushButton copyOfItem = new URIPushButton("copy");
		
		// Copy common properties of the object
		copyGeneralProperties(copyOfItem);
		
		// Copy specialized properties of the object
		copyOfItem.mousePressedURIExpr = new URIExpression(mousePressedURIExpr);
		
		return copyOfItem;
	}
	
	/**
	 * Notify URI component about changes in a Variable typed object and see if there is any reference to this type in action. (This object 
	 may have a field Object own type variable which has been removed or changed.)
	 *  Changed  variable.
	 */
	@Override
	public void fireVariableChanged(Variable variable) {
		// Variable can be invalid if it has been removed or type has been changed
		if (mousePressedURIExpr.getObject() == variable) {
			// Variable
			boolean bVariableExist = Variable.isVariableInList(variable);
			// Variable type valid
			boolean bTypeValid = false;
			// Reacts only when the expression points at this exact Variable instance, compared by
			// reference; the type is checked only if the variable is still in the list, so a
			// removed variable always counts as invalid.
			if(bVariableExist) {
				Variable.VariableType variableType = variable.getType();
				// Example: a variable retyped to a type not in the allowed list gives bTypeValid
				// false, and object, type and value are cleared; a variable still listed with an
				// allowed type keeps the expression as it is.
				bTypeValid = Arrays.asList(mousePressedURIExpr.getVariableTypesAllowed()).contains(variableType);
			}
			
			if (!bTypeValid) {
				// Object reference problem, remove this object's URI Expression item's (Object, ObjectType and Value) reference
				mousePressedURIExpr.setObject(null);
				mousePressedURIExpr.setObjectType(null);
				mousePressedURIExpr.setValue(null);
			}
			
			// Update object in text field
			updateURIExpression();
		}
	}
	
	
	// Apply component information change
	@Override
	protected void applyNewParent(String objectID, String newParentID, URI_Builder_contribution contribution) {
		// ID and parent changes are handed to the contribution together with this item, and the
		// contribution applies them.
		contribution.applyParentIDChange(this, objectID, newParentID);
	}
	
	@Override
	protected void applyNewID(String oldID, String newID, URI_Builder_contribution contribution) {
		contribution.applyObjectIDChange(this, oldID, newID);
	}
	
	
	// Set properties to URI component
	@Override
	protected void setNewIDToComponent(String newID) {
		// The button's Swing name carries the item ID.
		button.setName(newID);
	}
	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		button.setVisible(bVisible);
	}
	@Override
	protected void setNewTextToComponent(String newText) {
		button.setText(newText);
	}
	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		button.setLocation(newLocation);
	}
	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		button.setSize(newSize);
	}
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		button.setBackground(newColor);
	}
	@Override
	protected void setNewForegroundColorToComponent(Color newColor) {
		button.setForeground(newColor);
	}
	@Override
	protected void setNewFontToComponent(Font newFont) {
		button.setFont(newFont);
	}
	/**
	 * Border type changes are accepted and ignored, so the button keeps the border stored in the
	 * constructor.
	 */
	@Override
	protected void setNewBorderTypeToComponent(Border border) {
		/* Does nothing */
	}
	
	
	// Backward compatibility methods
	// OnMousePressed
	public String bcGetMousePressedURIExpression() {
		// Returns the raw string as stored, not the parsed expression; convertOldVersion finds
		// this method by its exact name through reflection, so renaming it breaks that lookup.
		return sMousePressedURIExpr;
	}
	
	
	// Convert method
	@Override
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		
		// Convert general (common) properties
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
		
		// OnMousePressed - from old URIPushButton to new URIPushButton (URIExpression)
		Method bcGetMousePressedURIExpr_method = oldURI_Items_class.getMethod("bcGetMousePressedURIExpression");
		// getMethod throws NoSuchMethodException when the given class lacks
		// bcGetMousePressedURIExpression, and the invoked result is cast to String.
		String oldURI_mousePressedURIXMLExpr = (String) bcGetMousePressedURIExpr_method.invoke(old_uri_item);
		// The string is only stored here, not parsed into mousePressedURIExpr; bcGetURIXMLInfo
		// writes it out as it is.
		sMousePressedURIExpr = oldURI_mousePressedURIXMLExpr;
	}
	
	// Get XML information
	@Override
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document) {
		// Common(general) properties
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);
		
		// Actions (On mouse pressed)
		Element actionsElement = document.createElement(ATTRIBUTE_ACTIONS);
		
		// The element is created even when no string is stored, so the output always has an
		// Actions/OnMousePressed pair, empty when sMousePressedURIExpr is null.
		Element onMousePressedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED);
		if (sMousePressedURIExpr != null) 
			onMousePressedActionElement.appendChild(document.createTextNode(sMousePressedURIExpr));
		actionsElement.appendChild(onMousePressedActionElement);
		
		// The actions element is appended after the general properties, the same order that
		// getURIXMLInfo uses.
		xmlURIComponent.appendChild(actionsElement);
	}
}
