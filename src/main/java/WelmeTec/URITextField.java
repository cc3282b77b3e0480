/*
 * Puts a read-only JTextField on the builder canvas and ties it to one Set expression whose target
 * must be an Integer, Decimal or String variable or an IO output. The field's text is derived from
 * that expression: "Incomplete" while it renders empty, otherwise "writeTo(<expression>)". Edits
 * arrive through the properties panel, which opens the contribution's expression editor; a
 * callback applies the result and refreshes both the canvas text and the property field. The
 * expression is saved and loaded as Actions > OnMousePressed > OnOK XML, and the raw loaded string
 * is kept separately for the older-format conversion and writer methods.
 */
package WelmeTec;

import Style.GUI;

import UR.Variable;

import URIExpression.URIExpressionSubmitCallback;
import URIExpression.URIExpression;

import URI_Builder.URI_Builder_contribution;

import UndoRedo.UndoableURIItemAddRemoveEdit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class URITextField extends URI_TextItem {
	
	//JComponent
	private JTextField	textField;

	//URI Expressions
	private URIExpression				mousePressedOnOKURIExpr;
	/**
	 * Raw OnOK text as last read from XML or taken from an older item; null until then, and
	 * bcGetURIXMLInfo writes it back verbatim instead of re-serializing the expression.
	 */
	private String						sMousePressedOnOKURIExpr;
	
	/**
	 * Null until getPropertyMousePressed builds the properties panel, which is why setActionsInfo
	 * checks it before use.
	 */
	private JTextField 					uriExpressTextField;

	//xml Tags
	private static final String ATTRIBUTE_ACTIONS = "Actions";
	/**
	 * Element names nest as Actions > OnMousePressed > OnOK; OnCancel is recognised on load but
	 * carries no data and is never written.
	 */
	private static final String ATTRIBUTE_ACTIONS_ONMOUSEPRESSED = "OnMousePressed";
	private static final String ATTRIBUTE_ACTIONS_ONOK = "OnOK";
	private static final String ATTRIBUTE_ACTIONS_ONCANCEL = "OnCancel";
	
	//Constructor
	public URITextField(String id) {
		super(id);
		
		// Only these variable types may be the Set target; fireVariableChanged checks a changed
		// variable against this same list.
		Variable.VariableType[] variableTypesAllowed = { 
				Variable.VariableType.Integer, 
				Variable.VariableType.Decimal, 
				Variable.VariableType.String 
		};
		
		URIExpression.ObjectTypesAllowed[] objectTypesAllowed = { 
				URIExpression.ObjectTypesAllowed.IOOutput, 
				URIExpression.ObjectTypesAllowed.Variables 
		};	
		
		//URI Expression
		this.mousePressedOnOKURIExpr = new URIExpression(URIExpression.ActionTypes.Set, variableTypesAllowed, objectTypesAllowed, false);
		this.sMousePressedOnOKURIExpr = null;
		
		//JComponent
		textField = new JTextField();
		// Captures the text field's default border into the inherited border field before any
		// other border is applied.
		this.border = textField.getBorder();
		
		// Non-editable with no highlighter, so in the designer the text can be neither typed nor
		// selected.
		textField.setEditable(false);
		textField.setHighlighter(null);	
				
		// Traced: an expression that renders as "" gives "Incomplete"; one that renders as "x"
		// gives "writeTo(x)".
		String compText = this.mousePressedOnOKURIExpr.toString().isEmpty() ? "Incomplete" : "writeTo(" + this.mousePressedOnOKURIExpr.toString() + ")";
		
		setNewText(compText);
	}

	@Override
	public String[] getCustomizableAttributes() {
		// Text is absent from this list, although the properties panel includes a text property.
		String[] attributes = { "Parent", "Visible", "Location", "Size", "BackgroundColor", "ForegroundColor"};

		return attributes;
	}
	
	@Override
	public void deleteItem(URI_Builder_contribution contribution)
	{
		// Only detaches the listeners from the Swing field; the contribution argument is not used.
		deleteListeners(textField);
	}
	
	@Override
	public void initialize(URI_Builder_contribution contribution) {
		// Base component setup runs first, then key actions are disabled, then the move and
		// dashboard mouse listeners are attached.
		initializeComponent(textField);
		disabledActionKeyMap(textField);
		
		setMouseListenerMoveComponent(textField, contribution, true);
		addDashboardActionListeners(textField, contribution);
	}

	/**
	 * Builds the palette entry: a caption above a sample field; pressing the sample asks the
	 * contribution for a new item and, only when one comes back, initializes it and records an
	 * undoable add.
	 */
	public static JPanel getLibComponent(URI_Builder_contribution contribution) {
		JPanel panel = new JPanel();
		panel.setAlignmentY(0);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JTextArea libTextFieldText = new JTextArea();
		libTextFieldText.setAlignmentX(0);
		libTextFieldText.setText("TextField");
		libTextFieldText.setEditable(false);
		// Capping the size at the preferred size keeps the Y-axis BoxLayout from stretching the
		// caption.
		libTextFieldText.setMaximumSize(libTextFieldText.getPreferredSize());
		
		JTextField libTextField = new JTextField("Input");
		libTextField.setAlignmentX(0);
		libTextField.setPreferredSize(LIBOBJECTSIZE);
		libTextField.setEditable(false);
		libTextField.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				URI_Item uriItem = contribution.addNewComponentToURI(URITextField.class);
				if(uriItem != null)
				{
					contribution.initializeURIComponent(uriItem);
					contribution.registerNewUndoEvent(new UndoableURIItemAddRemoveEdit(uriItem, true, true, contribution));
				}
			}
		});

		panel.add(libTextFieldText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libTextField);
		
		
		panel.setMaximumSize(panel.getPreferredSize());
		
		return panel;
	}

	public JComponent getComponent() {
		return textField;
	}
	
	@Override
	public JPanel getProperties(URI_Builder_contribution contribution) {
		// Rows appear top to bottom in this order, each followed by a small spacer except the
		// last.
		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(0);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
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

		propPanel.add(getPropertyBackgroundColor(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());

		propPanel.add(getPropertyText(true, contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());

		propPanel.add(getPropertyForegroundColor(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());

		propPanel.add(getPropertyMousePressed(contribution));
		
		propPanel.setMinimumSize(propPanel.getPreferredSize());

		return propPanel;
	}

	/**
	 * Builds the OnMousePressed section: a caption, then an "On OK:" label beside a read-only
	 * field that shows the expression or "Press to edit" when it renders empty.
	 */
	private JPanel getPropertyMousePressed(final URI_Builder_contribution contribution) {

		JPanel mousePressedPanel = new JPanel();
		mousePressedPanel.setAlignmentX(0);
		mousePressedPanel.setLayout(new BoxLayout(mousePressedPanel, BoxLayout.Y_AXIS));
		mousePressedPanel.setBackground(PANEL_BACKGROUND);

		JPanel uriExpressPanel = new JPanel();
		uriExpressPanel.setAlignmentX(0);
		uriExpressPanel.setLayout(new BoxLayout(uriExpressPanel, BoxLayout.X_AXIS));
		uriExpressPanel.setBackground(mousePressedPanel.getBackground());
		
		JTextArea mousePressedTextArea = new JTextArea();
		mousePressedTextArea.setText("OnMousePressed:");
		mousePressedTextArea.setAlignmentX(0);
		mousePressedTextArea.setMinimumSize(mousePressedTextArea.getPreferredSize());
		mousePressedTextArea.setMaximumSize(mousePressedTextArea.getPreferredSize());		
		mousePressedTextArea.setEditable(false);
		
		JTextArea uriExpressOnOKTextArea = new JTextArea();
		uriExpressOnOKTextArea.setText("On OK:");
		uriExpressOnOKTextArea.setAlignmentX(0);
		uriExpressOnOKTextArea.setMinimumSize(uriExpressOnOKTextArea.getPreferredSize());
		uriExpressOnOKTextArea.setMaximumSize(uriExpressOnOKTextArea.getPreferredSize());
		uriExpressOnOKTextArea.setEditable(false);
		
		String uriExpreStr = this.mousePressedOnOKURIExpr.toString();
		String textFieldText = uriExpreStr.isEmpty() ? "Press to edit" : uriExpreStr;
		
		// Each call replaces this reference, so later refreshes reach only the most recently built
		// panel's field.
		uriExpressTextField = new JTextField();
		uriExpressTextField.setText(textFieldText);
		uriExpressTextField.setToolTipText(textFieldText);
		uriExpressTextField.setAlignmentX(0);
		uriExpressTextField.setMinimumSize(GUI.getSizeStringTextField());
		uriExpressTextField.setPreferredSize(GUI.getSizeStringTextField());
		uriExpressTextField.setMaximumSize(GUI.getSizeStringTextField());		
		uriExpressTextField.setEditable(false);
		uriExpressTextField.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				// Passes the live expression object and a fresh callback; the editor's result is
				// applied through that callback.
				contribution.openURIExpressionEditor("On mouse pressed:", id, mousePressedOnOKURIExpr, callBackFunction());
			}
		});
		

		uriExpressPanel.add(GUI.createHorizontalSpacing());
		uriExpressPanel.add(uriExpressOnOKTextArea);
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
	 * Expects a String[] holding the object name at index 0 and an ObjectTypes constant name at
	 * index 1; any other value type is ignored, and the array needs at least two entries.
	 */
	private URIExpressionSubmitCallback callBackFunction() {
		return new URIExpressionSubmitCallback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSubmit(T value) {
				
				if(!(value instanceof String[])){
					return;
				}

				String[] args = (String[]) value;
				
				// Prevent user to not select a variable or a output
				if(args[0].isEmpty() || args[1].isEmpty()) {
					mousePressedOnOKURIExpr.setObject(null);
					mousePressedOnOKURIExpr.setObjectType(null);		
				} else {					
					// The type is set first because the object lookup reads it back through
					// getObjectType; a type name matching no constant makes valueOf throw
					// IllegalArgumentException.
					mousePressedOnOKURIExpr.setObjectType(URIExpression.ObjectTypes.valueOf(args[1]));
					mousePressedOnOKURIExpr.setObject(URIExpression.getObjectForObjectNameAndType(args[0], mousePressedOnOKURIExpr.getObjectType()));
				}
								
				updateURIExpression();
			}
		};
	}
	
	/**
	 * Syncs both displays from the expression: the property field gets the rendering or "Press to
	 * edit", the canvas gets "Incomplete" or, for a rendering "x", "writeTo(x)".
	 */
	private void updateURIExpression() {
		String uriExpressTextFieldText = this.mousePressedOnOKURIExpr.toString().isEmpty() ? "Press to edit" : this.mousePressedOnOKURIExpr.toString();
		// The property field exists only once the properties panel has been opened.
		if (this.uriExpressTextField != null) {
			this.uriExpressTextField.setText(uriExpressTextFieldText);
			this.uriExpressTextField.setToolTipText(uriExpressTextFieldText);
		}
		
		if (this.mousePressedOnOKURIExpr.toString().isEmpty()) {
			setNewText("Incomplete");
		} else {
			// The inherited text is cleared and the derived label is written only to the Swing
			// field.
			setNewText("");
			setNewTextToComponent("writeTo(" + this.mousePressedOnOKURIExpr.toString() + ")");
		}
	}

	@Override
	public void refresh() {
		textField.repaint();
	}

	// XML

	@Override
	public void applyXMLToComponent(Node componentXMLNode) {
		// General properties are applied first; then every Actions child, if any, is handed to
		// setActionsInfo.
		super.applyXML(componentXMLNode);
		
		NodeList listOfAttributes = componentXMLNode.getChildNodes();
				
		for (int i = 0; i < listOfAttributes.getLength(); i++) {
			Node attribute = listOfAttributes.item(i);
			if (ATTRIBUTE_ACTIONS.equals(attribute.getNodeName())) {
				setActionsInfo(attribute);
			}
		}
		
	}

	/**
	 * Walks OnMousePressed > OnOK; each OnOK match is trimmed, stored raw and parsed into the
	 * expression, so with several OnOK elements the last one wins.
	 */
	private void setActionsInfo(Node actionsNode) {
		NodeList actionNodes = actionsNode.getChildNodes();
		
		for (int j = 0; j < actionNodes.getLength(); j++) {
			Node actionValueNode = actionNodes.item(j);
			
			if (ATTRIBUTE_ACTIONS_ONMOUSEPRESSED.equals(actionValueNode.getNodeName())) {
				NodeList actionOnMousePressedNodes = actionValueNode.getChildNodes();
				for (int l = 0; l < actionOnMousePressedNodes.getLength(); l++) {
					Node onMousePressedNode = actionOnMousePressedNodes.item(l); 
					if (ATTRIBUTE_ACTIONS_ONOK.equals(onMousePressedNode.getNodeName())) {
						sMousePressedOnOKURIExpr = onMousePressedNode.getTextContent().trim();
						this.mousePressedOnOKURIExpr.xmlToURIExpression(sMousePressedOnOKURIExpr);
					}
					else if (ATTRIBUTE_ACTIONS_ONCANCEL.equals(onMousePressedNode.getNodeName())) {
					}
				}
			}
		}
		
		// Runs even when no OnOK was found, so the canvas text always matches the expression's
		// state after loading.
		String compText =  this.mousePressedOnOKURIExpr.toString().isEmpty() ? "Incomplete" : "writeTo(" + this.mousePressedOnOKURIExpr.toString() + ")"; 
		setNewTextToComponent(compText);
		
		if (this.uriExpressTextField != null) {
			// Here the property field shows the raw rendering, which is empty rather than "Press
			// to edit" when the expression is empty.
			this.uriExpressTextField.setText(this.mousePressedOnOKURIExpr.toString());
		}
	}
	
	@Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document)
	{
		// General properties are written first, and the Actions element is appended after them.
		getGeneralURIXMLInfo(xmlURIComponent, document);
		
		// Actions info (uri expressions)
		xmlURIComponent.appendChild(getURIActionsInfo(xmlURIComponent, document));		
	}

	private Element getURIActionsInfo(Element xmlURIComponent, Document document) {
		Element actionsElement = document.createElement(ATTRIBUTE_ACTIONS);
	
		Element onMousePressedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED);
		
		Element onOK = document.createElement(ATTRIBUTE_ACTIONS_ONOK);
		// Stores the toXML form, which setActionsInfo turns back into an expression through
		// xmlToURIExpression.
		onOK.appendChild(document.createTextNode(this.mousePressedOnOKURIExpr.toXML()));
		onMousePressedActionElement.appendChild(onOK);
		
		actionsElement.appendChild(onMousePressedActionElement);
		
		return actionsElement;
	}
	
	@Override
	public URI_Item getCopy(URI_Builder_contribution contribution) {
		// The copy starts with the id "copy", takes the shared properties from this item, then
		// gets its own expression built from this one instead of sharing the reference.
		URITextField copyOfItem = new URITextField("copy");
		copyGeneralProperties(copyOfItem);
		
		copyOfItem.mousePressedOnOKURIExpr = new URIExpression(this.mousePressedOnOKURIExpr);
		
		return copyOfItem;
	}

    @Override
    public void fireVariableChanged(Variable variable) {

        // Compared by reference: only a change to the very variable this expression targets has
        // any effect.
        if (this.mousePressedOnOKURIExpr.getObject() == variable) {
        	
			// A variable no longer in the list, or one whose type is now outside the allowed list,
			// is treated as invalid and the target is cleared.
			boolean bVariableExist = Variable.isVariableInList(variable);
			
			//Check if the changed variable's type is allowed in this expression
			boolean bTypeValid = false;
			if (bVariableExist) {
				Variable.VariableType variableType = variable.getType();
				bTypeValid = Arrays.asList(this.mousePressedOnOKURIExpr.getVariableTypesAllowed()).contains(variableType);
			}
			
			if (!bTypeValid) {
				this.mousePressedOnOKURIExpr.setObject(null);
				this.mousePressedOnOKURIExpr.setObjectType(null);
			}

			// Refreshes both displays whether or not the target was cleared, so the text always
			// reflects the variable's current state.
			updateURIExpression();
        }
    }
	
	
	@Override
	protected void applyNewParent(String objectID, String newParentID,URI_Builder_contribution contribution) {
		contribution.applyParentIDChange(this, objectID, newParentID);
	}
	
	@Override
	protected void applyNewID(String oldID, String newID,URI_Builder_contribution contribution) {
		contribution.applyObjectIDChange(this, oldID, newID);
	}
	
	// this - object functions
	protected void setNewIDToComponent(String newID) {
		textField.setName(newID);
	}
	
	protected void setNewVisibleToComponent(boolean bVisible) {
		textField.setVisible(bVisible);
	}
	
	protected void setNewLocationToComponent(Point newLocation) {
		textField.setLocation(newLocation);
	}
	
	protected void setNewSizeToComponent(Dimension newSize) {
		textField.setSize(newSize);
	}
	
	protected void setNewTextToComponent(String newText) {
		textField.setText(newText);
		// Null or empty text removes the tooltip instead of showing an empty one.
		if(newText != null && !newText.isEmpty()) {
			textField.setToolTipText(newText);		
		} else {
			textField.setToolTipText(null);
		}	
	}	

	protected void setNewFontToComponent(Font newFont) {
		textField.setFont(newFont);
	}	
	
	protected void setNewBackgroundColorToComponent(Color newColor) {
		textField.setBackground(newColor);
	}
	
	protected void setNewForegroundColorToComponent(Color newColor) {
		textField.setForeground(newColor);
	}	
	
	protected void setNewBorderTypeToComponent(Border border) {	
		textField.setBorder(border);
	}	
	
	// Looked up by name via reflection when converting old versions
	public String bcGetOnOkURIExpression() {
		return this.sMousePressedOnOKURIExpr;
	}

	@Override
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// General properties come across first; then the old class's bcGetOnOkURIExpression is
		// found by name, and a class without it makes getMethod throw NoSuchMethodException.
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
		
		//XML expression "On OK"
		Method bcGetOnOkURIExpr_method = oldURI_Items_class.getMethod("bcGetOnOkURIExpression");
		String oldURI_onOkURIXMLExpr = (String) bcGetOnOkURIExpr_method.invoke(old_uri_item);
		// Only the raw string is taken here; it is not parsed into the expression.
		this.sMousePressedOnOKURIExpr = oldURI_onOkURIXMLExpr;
	}

	@Override
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document) 
	{
		// Writes the same Actions > OnMousePressed > OnOK structure as getURIXMLInfo, but from the
		// raw string, and leaves OnOK empty when that string is null.
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);
		
		Element actionsElement = document.createElement(ATTRIBUTE_ACTIONS);
		xmlURIComponent.appendChild(actionsElement);
	
		Element onMousePressedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED);
		actionsElement.appendChild(onMousePressedActionElement);
	
		Element onOK = document.createElement(ATTRIBUTE_ACTIONS_ONOK);
		onMousePressedActionElement.appendChild(onOK);

		if(this.sMousePressedOnOKURIExpr != null)
		{
			onOK.appendChild(document.createTextNode(this.sMousePressedOnOKURIExpr));
		}
	}
}
