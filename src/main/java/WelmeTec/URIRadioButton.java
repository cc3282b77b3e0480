/*
 * A builder item that wraps a JRadioButton and binds its value to a URIExpression that may only
 * reference Boolean variables, along with IO inputs, outputs or variables depending on the Get/Set
 * action type. The constructor creates the expression and the button, initialize wires the button
 * into the builder dashboard, and getProperties builds the editing panel. In that panel the
 * expression field opens an editor whose callback writes the chosen object back into valueURIExpr
 * and refreshes the field text. Saving and loading round-trip the expression through a "Value"
 * child element, while the backward-compatibility methods carry the raw XML string sValueURIExpr
 * between this class and older item classes.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * URIRadioButton is a URI Builder object that extends URI_TextItem. The class implements the static method getLibComponent
 * and the constant actionListener. The variables are: radioButton (JRadioButton), uriExpressTextField 
 * (JTextField).
 */
public class URIRadioButton extends URI_TextItem
{
    /**
     * The single on-screen component; every setNew...ToComponent hook, listener registration and
     * repaint in this class targets this same instance.
     */
    private JRadioButton radioButton;
    /**
     * Live value expression; fireVariableChanged compares its object by identity with a changed
     * variable, and getPropertyValue reads its action type to preset the combo box.
     */
    private URIExpression valueURIExpr; // URI Expression
    /**
     * Stays null after construction and is set only by setValueInfo or convertOldVersion; editing
     * the expression in the builder does not update it, so bcGetURIXMLInfo writes the last loaded
     * or converted string.
     */
    private String sValueURIExpr; // Back compatibility. String XMLURIExpression
    /**
     * Created by getPropertyValue and replaced each time the properties panel is rebuilt, so it
     * stays null until the panel has been built once.
     */
    private JTextField uriExpressTextField;
    
    /**
     * Element name used both when writing (getURIValueInfo, bcGetURIXMLInfo) and when reading
     * (applyXMLToComponent), so both sides must keep the same value for saved files to load.
     */
    private static final String ATTRIBUTE_VALUE = "Value";
    
    // keeps the radio button unselected when it is clicked in the builder
    private static ActionListener actionListener = new ActionListener()
    {
        // One static instance is shared by every item button and by the library button, so
        // deselecting the source right after each click works for any of them.
        @Override
        public void actionPerformed(ActionEvent e)
        {
            ((JRadioButton) e.getSource()).setSelected(false);
        }
    };
    
    /**
     * Constructor for class URIRadioButton. Creates the value URI expression and a new JRadioButton with its border painted.
     * @param id <code>String</code> component id
     */
    public URIRadioButton(String id)
    {
        // The superclass receives the id before any field of this class is set.
        super(id);
        
        // URI Expression
        Variable.VariableType[] variableTypesAllowed = {Variable.VariableType.Boolean};
        // These are the Get-mode object types; setNewActionType switches to a narrower list when
        // Set is chosen.
        URIExpression.ObjectTypesAllowed[] objectTypesAllowed = {URIExpression.ObjectTypesAllowed.IOInput,
                URIExpression.ObjectTypesAllowed.IOOutput, URIExpression.ObjectTypesAllowed.Variables};
        
        // The expression starts in Get mode, which is what the action-type combo box will show the
        // first time the properties panel is built.
        valueURIExpr = new URIExpression(URIExpression.ActionTypes.Get, variableTypesAllowed, objectTypesAllowed, false);
        sValueURIExpr = null;
        // end URI Expression
        
        radioButton = new JRadioButton();
        radioButton.setBorderPainted(true);
    }

    @Override
    public String[] getCustomizableAttributes()
    {
        return new String[]{"Parent", "Visible", "Location", "Size", "BackgroundColor",
        		"ForegroundColor"};
    }
    
    @Override
    public void deleteItem(URI_Builder_contribution contribution)
    {
    	// Only listeners on the button are removed here; valueURIExpr and its bound object are
    	// left as they are.
    	deleteListeners(radioButton);
    }
    
    /**
     * Initializes the component and registers its listeners: disabled action keys, mouse move, dashboard listeners
     * and actionListener.
     */
    @Override
    public void initialize(URI_Builder_contribution contribution)
    {
        initializeComponent(radioButton);
        
        disabledActionKeyMap(radioButton);
        
        //mouse move component - changes location
        setMouseListenerMoveComponent(radioButton, contribution, true);
        
        //add dashboard listeners
        addDashboardActionListeners(radioButton, contribution);
        
        // Registered last, after the move and dashboard listeners, so every builder click on the
        // button ends with it deselected.
        radioButton.addActionListener(actionListener);
    }
    
    /**
     * Creates the panel which represents the library item for the radio button. The panel contains a text area
     * with the name of the item and a radio button that adds a new item to the URI when pressed.
     * @return The panel with the name text area and the library radio button.
     */
    public static JPanel getLibComponent(URI_Builder_contribution contribution)
    {
    	// Vertical box holding a caption above a sample button; the sample is not an item itself,
    	// it only spawns one when pressed.
    	JPanel panel = new JPanel();
    	panel.setAlignmentY(JPanel.TOP_ALIGNMENT);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        
        JTextArea libRadioButtonText = new JTextArea();
        libRadioButtonText.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
        libRadioButtonText.setText("RadioButton");
        libRadioButtonText.setEditable(false);
        // set component size
        libRadioButtonText.setMaximumSize(libRadioButtonText.getPreferredSize()); //prevent automatically deletes space
        
        JRadioButton libRadioButton = new JRadioButton("Text");
        libRadioButton.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
        // set component size
        libRadioButton.setPreferredSize(LIBOBJECTSIZE);

        // set mouse listener, to add component to dashboard
        libRadioButton.addMouseListener(new MouseAdapter()
        	{
        		@Override
        		public void mousePressed(MouseEvent e)
        		{
    					// The contribution may return null, in which case nothing is initialized
    					// and no undo entry is recorded.
    					URI_Item uriItem = contribution.addNewComponentToURI(URIRadioButton.class);
        				if(uriItem != null)
        				{
        					contribution.initializeURIComponent(uriItem);
        					// Only a successfully added item is initialized and then recorded as
        					// an undoable add, with the contribution passed along for undo and
        					// redo.
        					contribution.registerNewUndoEvent(new UndoableURIItemAddRemoveEdit(uriItem, true, true, contribution));
        				}
        		}
        	});

        // set action listener
        libRadioButton.addActionListener(actionListener);

        //***************************Assembly

        panel.add(libRadioButtonText);
        panel.add(GUI.createVerySmallVerticalSpacing());
        panel.add(libRadioButton);
        panel.setMaximumSize(panel.getPreferredSize()); //this panel is part of a box layout component, so its very important to do so
        
        return panel;
    }
    
    /**
     * Returns the radio button as JComponent.
     */
    @Override
    public JComponent getComponent()
    {
        // Callers receive the same button that all property setters change, not a copy.
        return radioButton;
    }

    /**
     * Create a panel containing the radio button properties that can be modified. The panel contains subpanels
     * for each of the properties. 
     * @param contribution - The URI Builder contribution.
     * @return propPanel returns the panel.
     */
    @Override
    public JPanel getProperties(URI_Builder_contribution contribution)
    {
    	// create panel for the properties
        JPanel propPanel = new JPanel();
        // Sections are stacked top to bottom in the order they are added below, each followed by a
        // small spacer.
        propPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
        propPanel.setBackground(PANEL_BACKGROUND);
        
        //id property
        propPanel.add(getPropertyId(contribution));
        propPanel.add(GUI.createSmallVerticalSpacing());

        //parent property
        propPanel.add(getPropertyParent(contribution));
        propPanel.add(GUI.createSmallVerticalSpacing());

        //layered position property
        propPanel.add(getPropertyLayeredPosition(contribution));
        propPanel.add(GUI.createSmallVerticalSpacing());
        
        // visible
        propPanel.add(getPropertyVisible(contribution));
        propPanel.add(GUI.createSmallVerticalSpacing());
        
        // location
        propPanel.add(getPropertyLocation(contribution));
        propPanel.add(GUI.createSmallVerticalSpacing());
        
        // size
        propPanel.add(getPropertySize(contribution));
        propPanel.add(GUI.createSmallVerticalSpacing());
        
        // background color
        propPanel.add(getPropertyBackgroundColor(contribution));
        propPanel.add(GUI.createSmallVerticalSpacing());
        
        // text
        propPanel.add(getPropertyText(true, contribution));
        propPanel.add(GUI.createSmallVerticalSpacing());
        
        // text foreground-color
        propPanel.add(getPropertyForegroundColor(contribution));
        propPanel.add(GUI.createSmallVerticalSpacing());
        
      //URIExpression property:
        propPanel.add(getPropertyValue(contribution));
        
        // Pinning the minimum to the preferred size keeps the box layout from squeezing the
        // stacked sections below their content.
        propPanel.setMinimumSize(propPanel.getPreferredSize());
        
        return propPanel;
    }
    
    /**
     * Builds the value section with a label, an expression row and an action-type row, and stores
     * the new expression text field in uriExpressTextField as a side effect.
     */
    private JPanel getPropertyValue(URI_Builder_contribution contribution)
    {      
        JPanel valuePanel = new JPanel();
        valuePanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.Y_AXIS));
        valuePanel.setBackground(PANEL_BACKGROUND);

        // create panel for value
        JPanel uriExpressPanel = new JPanel();
        uriExpressPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        uriExpressPanel.setLayout(new BoxLayout(uriExpressPanel, BoxLayout.X_AXIS));
        uriExpressPanel.setBackground(valuePanel.getBackground());
        
      // create get/set panel
      	JPanel uriExpressGetSetPanel = new JPanel();
      	uriExpressGetSetPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
      	uriExpressGetSetPanel.setLayout(new BoxLayout(uriExpressGetSetPanel, BoxLayout.X_AXIS));
      	uriExpressGetSetPanel.setBackground(valuePanel.getBackground());
      	
        // value
        JTextArea valueTextArea = new JTextArea();
        valueTextArea.setText("Value:");
        valueTextArea.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        valueTextArea.setMinimumSize(valueTextArea.getPreferredSize());
        valueTextArea.setMaximumSize(valueTextArea.getPreferredSize());
        valueTextArea.setEditable(false);
        
        // uriExpressText
        JTextArea uriExpressTextArea = new JTextArea();
        uriExpressTextArea.setText("Expression:");
        uriExpressTextArea.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
        uriExpressTextArea.setMinimumSize(uriExpressTextArea.getPreferredSize());
        uriExpressTextArea.setMaximumSize(uriExpressTextArea.getPreferredSize());
        uriExpressTextArea.setEditable(false);
        
        String uriExpreStr = valueURIExpr.toString();
        // An empty expression string shows a placeholder instead, e.g. a fresh item displays
        // "Press to edit".
        String textFieldText = uriExpreStr.isEmpty()? "Press to edit" : uriExpreStr;
        
        // uriExpressTextField
        uriExpressTextField = new JTextField();
        uriExpressTextField.setText(textFieldText);
        uriExpressTextField.setAlignmentY(JTextField.CENTER_ALIGNMENT);
        uriExpressTextField.setMinimumSize(GUI.getSizeStringTextField());
        uriExpressTextField.setPreferredSize(GUI.getSizeStringTextField());
        uriExpressTextField.setMaximumSize(GUI.getSizeStringTextField());
        // The field is read-only; its text changes only through the editor callback or through
        // setValueInfo.
        uriExpressTextField.setEditable(false);
        
        uriExpressTextField.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
            	// A fresh callback is created on every press; the editor receives this item's id
            	// and the live expression object.
            	contribution.openURIExpressionEditor("Value:", id, valueURIExpr, callBackFunction());
            }
        });

        //actionType
        JTextArea getSetTextArea = new JTextArea();
        getSetTextArea.setText("Action type:");
        getSetTextArea.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
        getSetTextArea.setMinimumSize(getSetTextArea.getPreferredSize());
        getSetTextArea.setMaximumSize(getSetTextArea.getPreferredSize());
        getSetTextArea.setEditable(false);
        
        // combo box
        URIExpression.ActionTypes[] actionTypes = {URIExpression.ActionTypes.Get, URIExpression.ActionTypes.Set};
        JComboBox<URIExpression.ActionTypes> actionTypeComboBox = new JComboBox<URIExpression.ActionTypes>();
        actionTypeComboBox = new JComboBox<URIExpression.ActionTypes>(actionTypes);
        actionTypeComboBox.setAlignmentY(JComboBox.CENTER_ALIGNMENT);
        actionTypeComboBox.setMinimumSize(actionTypeComboBox.getPreferredSize());
        // The initial selection is set before the listener is attached, so presetting the current
        // action type does not call setNewActionType.
        actionTypeComboBox.setSelectedItem(getActionType());

        // add action listener to the combo box
        actionTypeComboBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
            	// Each user selection rewrites the allowed object types and the action type of
            	// valueURIExpr directly.
            	setNewActionType((URIExpression.ActionTypes)((JComboBox<?>)e.getSource()).getSelectedItem());
            }
        });

        //***************************Assembly

        uriExpressPanel.add(GUI.createHorizontalSpacing());
        uriExpressPanel.add(uriExpressTextArea);
        uriExpressPanel.add(GUI.createVerySmallVerticalSpacing());
        uriExpressPanel.add(uriExpressTextField);
        uriExpressPanel.setMinimumSize(uriExpressPanel.getPreferredSize());
      
        uriExpressGetSetPanel.add(GUI.createHorizontalSpacing());
        uriExpressGetSetPanel.add(getSetTextArea);
        uriExpressGetSetPanel.add(GUI.createVerySmallVerticalSpacing());
        uriExpressGetSetPanel.add(actionTypeComboBox);
        uriExpressGetSetPanel.setMinimumSize(uriExpressGetSetPanel.getPreferredSize());
      
        //uriExpression panel
        valuePanel.add(valueTextArea);
        valuePanel.add(GUI.createVerySmallVerticalSpacing());
        valuePanel.add(uriExpressPanel);
        valuePanel.add(GUI.createVerySmallVerticalSpacing());
        valuePanel.add(uriExpressGetSetPanel);
        
        //assemble full panel
        valuePanel.setMinimumSize(valuePanel.getPreferredSize());
        
        return valuePanel;
    }
    
    /**
     * The editor is expected to submit a String[] of {objectName, objectType}; any other value
     * type is ignored and leaves the expression unchanged.
     */
    private URIExpressionSubmitCallback callBackFunction()
    {
    	return new URIExpressionSubmitCallback()
		{	
			@Override
			public <T> void onSubmit(T value)
			{
				if(value instanceof String[])
				{
					String[] args = (String[] )value;
					String objectName = args[0];
					String objectType = args[1];
					// If either part is empty, both the object and its type are cleared, e.g. {"",
					// "Variables"} unbinds the expression.
					if(objectName.isEmpty() || objectType.isEmpty()) //remove both
					{
						valueURIExpr.setObject(null);
						valueURIExpr.setObjectType(null);
					}
					else
					{
						// valueOf throws IllegalArgumentException for a type name that is not an
						// ObjectTypes constant; the type is set first because the object lookup on
						// the next line reads it back.
						valueURIExpr.setObjectType(URIExpression.ObjectTypes.valueOf(objectType));
						valueURIExpr.setObject(URIExpression.getObjectForObjectNameAndType(objectName, valueURIExpr.getObjectType()));
					}
					
					// Refreshes the field text after either branch so it matches the expression.
					updateURIExpression();
				}
			}
		};
    }
    
    /**
     * Assumes getPropertyValue has already created the text field, which holds for the callback
     * because the field must exist to open the editor.
     */
    private void updateURIExpression()
    {
    	String textFieldText = valueURIExpr.toString().isEmpty()? "Press to edit" : valueURIExpr.toString();
    	// The field exists only once the properties panel has been opened.
    	if(uriExpressTextField != null)
    	{
    		uriExpressTextField.setText(textFieldText);
    	}
    }
    
    @Override
    public void refresh()
    {
    	// Only repaints; no state is recomputed.
    	radioButton.repaint();
    }
    
    /**
     * Read XML values for a given XML Node and apply them to the component.
     * @param componentXMLNode the XML node of the component
     */
    @Override
    public void applyXMLToComponent(Node componentXMLNode)
    {
        // General attributes are applied by the superclass first, and then the child nodes are
        // scanned for the value element.
        super.applyXML(componentXMLNode);

        String attrName;
        // Child nodes can include whitespace text nodes, whose names never equal "Value", so they
        // fall through the check.
        NodeList listOfAttributes = componentXMLNode.getChildNodes();

        // loop over all attributes
        for (int i = 0; i < listOfAttributes.getLength(); i++)
        {
            Node attribute=listOfAttributes.item(i);
            
            // get current attribute
            attrName=attribute.getNodeName();
            // set specific attributes
            if(ATTRIBUTE_VALUE.equals(attrName))
            {
            	// If several Value elements are present, each is applied in order and the last one
            	// wins.
            	setValueInfo(attribute);
            }

        }
    }
    
    private void setValueInfo(Node valueNode)
    {
    	// The trimmed text is kept as well as parsed, so bcGetValueURIExpression returns exactly
    	// what was loaded.
    	sValueURIExpr = valueNode.getTextContent().trim();
    	valueURIExpr.xmlToURIExpression(sValueURIExpr);
    	
        if(uriExpressTextField != null) // the text field exists only once the properties panel was built
        {
        	// Unlike updateURIExpression, no placeholder is used here, so an empty expression
        	// leaves the field blank.
        	uriExpressTextField.setText(valueURIExpr.toString());
        }
    }
    
    /**
     * Get the XML Info for URI builder object and create XML child Node.
     * @param xmlURIComponent the XML element of the component
     * @param document the XML document
     */
    @Override
	public void getURIXMLInfo(Element xmlURIComponent, Document document)
    {
        getGeneralURIXMLInfo(xmlURIComponent, document);
        
        // The value element is appended after the general info, as the last child of the component
        // element.
        xmlURIComponent.appendChild(getURIValueInfo(xmlURIComponent, document));
    }
	
    private Element getURIValueInfo(Element xmlURIComponent, Document document)
    {
    	Element valueElement = document.createElement(ATTRIBUTE_VALUE); 
    	// The expression XML is stored as a text node, so the DOM escapes it on output and
    	// getTextContent in setValueInfo reads it back as the same string.
    	valueElement.appendChild(document.createTextNode(valueURIExpr.toXML()));
    	return valueElement;
    }
    
    @Override
    public URI_Item getCopy(URI_Builder_contribution contribution)
    {
	// The constructor receives the placeholder id "copy" before the general properties are copied
	// onto the new item.
	URIRadioButton copyOfItem = new URIRadioButton("copy");
    	copyGeneralProperties(copyOfItem);
    	
    	// The copy gets its own expression built from this one; its sValueURIExpr stays null and
    	// its text field is created only when its own properties panel is built.
    	copyOfItem.valueURIExpr = new URIExpression(valueURIExpr); //deepCopy
    	return copyOfItem;
    }
    
    @Override
	public void fireVariableChanged(Variable variable)
    {
    	// Reacts only when the expression is bound to this exact Variable instance.
    	if(valueURIExpr.getObject() == variable)
    	{
    		// The binding survives only if the variable is still in the list and its type is
    		// allowed, e.g. a bound variable whose type changes to anything other than Boolean
    		// gets unbound and the field shows "Press to edit".
    		boolean bVariableExist = Variable.isVariableInList(variable);
    		boolean bTypeValid = false;
    		if(bVariableExist)
    		{
        		Variable.VariableType variableType = variable.getType();
        		bTypeValid = Arrays.asList(valueURIExpr.getVariableTypesAllowed()).contains(variableType);
    		}
    		
    		if(!bTypeValid)
    		{
    			valueURIExpr.setObject(null);
    			valueURIExpr.setObjectType(null);
    		}

    		// The field is refreshed even when the binding stays valid, so its text follows the
    		// expression's current toString.
    		updateURIExpression();
    	}
    }
    
    @Override
    protected void applyNewParent(String objectID, String newParentID, URI_Builder_contribution contribution)
    {
    	// Parent changes are delegated to the contribution along with this item.
    	contribution.applyParentIDChange(this, objectID, newParentID);
    }
    
    @Override
    protected void applyNewID(String oldID, String newID, URI_Builder_contribution contribution)
    {
    	// ID changes are delegated to the contribution along with this item.
    	contribution.applyObjectIDChange(this, oldID, newID);
    }

    @Override
    protected void setNewIDToComponent(String newID)
    {
        // This hook and the setNew...ToComponent hooks below apply a property value from the
        // superclass to the same button.
        radioButton.setName(newID);
    }
    
    @Override
    protected void setNewVisibleToComponent(boolean bVisible)
    {
        radioButton.setVisible(bVisible);
    }
    
    @Override
    protected void setNewTextToComponent(String newText)
    {
        radioButton.setText(newText);
    }
    
    @Override
    protected void setNewLocationToComponent(Point newLocation)
    {
        radioButton.setLocation(newLocation);
    }
    
    @Override
    protected void setNewSizeToComponent(Dimension newSize)
    {
        radioButton.setSize(newSize);
    }
    
    @Override
    protected void setNewFontToComponent(Font newFont)
    {
	radioButton.setFont(newFont);
    }

    @Override
    protected void setNewBackgroundColorToComponent(Color newColor)
    {
	radioButton.setBackground(newColor);
    }
    
    @Override
    protected void setNewForegroundColorToComponent(Color newColor)
    {
	radioButton.setForeground(newColor);
    }

    @Override
    protected void setNewBorderTypeToComponent(Border border)
    {
	radioButton.setBorder(border);
    }

    /**
     * Comparing by name picks the allowed object list: Get allows IO inputs, IO outputs and
     * variables, while Set drops IO inputs.
     */
    private void setNewActionType(URIExpression.ActionTypes newActionType)
    {
    	if(URIExpression.ActionTypes.Get.name().equals(newActionType.name()))
    	{
            valueURIExpr.setObjectTypesAllowed(new URIExpression.ObjectTypesAllowed[]{URIExpression.ObjectTypesAllowed.IOInput,
                    URIExpression.ObjectTypesAllowed.IOOutput, URIExpression.ObjectTypesAllowed.Variables});
    	}
    	else if(URIExpression.ActionTypes.Set.name().equals(newActionType.name()))
    	{
            valueURIExpr.setObjectTypesAllowed(new URIExpression.ObjectTypesAllowed[]{URIExpression.ObjectTypesAllowed.IOOutput,
                    URIExpression.ObjectTypesAllowed.Variables});
    	}
    	else
    	{
    		// An unmatched type is only logged; the allowed list stays unchanged, but the action
    		// type is still applied below.
    		System.out.println("bug! newActionType: " + newActionType + ", not recognized!");
    	}
    	
    	valueURIExpr.setActionType(newActionType);
    	// The flag is raised after every call, whichever branch ran.
    	valueURIExpr.bNewURIUpdate = true;
    }
    
    private URIExpression.ActionTypes getActionType()
    {
    	return valueURIExpr.getActionType();
    }
    
    /*
     * BACKWARD COMPATIBILITY
     */
    
    /**
     * Return XML String URIExpression value.
     * @return URIExpression XML value.
     */
    public String bcGetValueURIExpression()
    {
	// Returns the raw string, which is null unless XML was loaded or an old item was converted.
	return sValueURIExpr;
    }
    
    /**
     * Converts an old URIRadioButton object to a new URIRadioButton object. 
     *
     * @throws NoSuchMethodException 
     */
    @Override
    public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class)
    		throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
    {
    	// General properties are converted first; getMethod throws NoSuchMethodException if the
    	// old class has no public bcGetValueURIExpression.
    	super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);

    	Method bcGetValueURIExpr_method = oldURI_Items_class.getMethod("bcGetValueURIExpression");
    	String oldURI_valueURIXMLExpr = (String) bcGetValueURIExpr_method.invoke(old_uri_item);
    	
    	// Only the raw string is stored; valueURIExpr is not parsed from it here.
    	sValueURIExpr = oldURI_valueURIXMLExpr;
    }
    
    /**
     * Get the XML Info for URI builder object and create XML child Node.<br>
     * <strong>BACK COMPATIBILITY VERSION</strong>
     * @param xmlURIComponent the XML element of the component
     * @param document the XML document
     */
    @Override
    public void bcGetURIXMLInfo(Element xmlURIComponent, Document document)
    {
        // General info is written first, then a Value element that stays empty when sValueURIExpr
        // is null.
        bcGetGeneralURIXMLInfo(xmlURIComponent, document);
            
        Element valueElement = document.createElement(ATTRIBUTE_VALUE); 
        if(sValueURIExpr != null)
        	valueElement.appendChild(document.createTextNode(sValueURIExpr)); // Back compatibility
        
        xmlURIComponent.appendChild(valueElement);
    }
    
}
