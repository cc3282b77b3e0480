/*
 * Places an image on a designed screen through a JLabel, with a properties panel for choosing the
 * image, toggling a fixed aspect ratio and setting an expression to run on mouse press. The
 * panel's listeners change sImageFileName, bFixedRatio and mousePressedURIExpr, then redraw
 * through setIcon, which looks up the icon by file name in the contribution's image cache and
 * scales it to the item's size. getURIXMLInfo writes FixedRatio, Icon and Actions child elements,
 * and applyXMLToComponent reads the same names back. Items saved by an older class are read by
 * convertOldVersion through reflection on their bc* getters, and the raw expression string is kept
 * for that path.
 */
package WelmeTec;

import File.URIFileBrowser;

import IC_Image.ImageIconTools;

import Style.GUI;

import UR.Variable;

import URIExpression.URIExpressionSubmitCallback;
import URIExpression.URIExpression;

import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;

import UndoRedo.UndoableURIItemAddRemoveEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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
 * Every visual change lands on one JLabel; background and foreground colour are not applied to it.
 */
public class URILabel extends URI_Item{
	
	
	/**
	 * The only Swing component of this item; each setNew*ToComponent override acts on it.
	 */
	private JLabel label;
	
	/**
	 * Created anew each time getPropertyImageSelection runs, and null before that.
	 */
	private JTextArea textSelectedFile;
	/**
	 * Assigned in getPropertyOnMousePressed, so it is null until the properties panel has been
	 * built; setActionsInfo checks for that.
	 */
	private JTextField uriExpressTextField;
	
	/**
	 * Read by both getFixedRatioSize and setIcon; when false, sizes pass through unchanged and
	 * scaling ignores the image's proportions.
	 */
	private boolean bFixedRatio=true;
	/**
	 * Also the key into the contribution's image cache; null selects DEFAULT_ICON_NAME, and an
	 * empty Icon element in XML is turned back into null.
	 */
	private String sImageFileName=null;
	/**
	 * Built in the constructor with the Set action and the allowed variable and object kinds; the
	 * callback and fireVariableChanged change it in place.
	 */
	private URIExpression mousePressedURIExpr;
	private String sMousePressedURIExpr; //kept to offer backwards compatibility of URIBuilder files
	
	
	//  ATTRIBUTES 
	private static final String NO_FILE_SELECTED = "No file selected";
	/**
	 * Cache key of the built-in picture shown while no image file is chosen; the palette entry
	 * uses it too.
	 */
	private static final String DEFAULT_ICON_NAME = "defaultIcon";
	
	/**
	 * XML element names, shared by the writers and by applyXMLToComponent, so a change here
	 * changes the saved file format.
	 */
	private static final String ATTRIBUTE_FIXED_RATIO = "FixedRatio";
	private static final String ATTRIBUTE_ICON = "Icon";
	private static final String ATTRIBUTE_ACTIONS = "Actions";
	private static final String ATTRIBUTE_ACTIONS_ONMOUSEPRESSED = "OnMousePressed";
	
	
	/**
	 * Order matters: the label must exist before setIcon, and the size is adjusted first, using
	 * the default icon's proportions, because no image file is set yet.
	 */
	public URILabel(String id) throws IOException{
		super(id);
		
		label = new JLabel();
		label.setBackground(Color.WHITE);
		
		size=getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedWidth);
		setIcon();
		
		// Both colours are left null, and the matching setters do nothing.
		backgroundColor=null;
		foregroundColor=null;
		
		// Only these four variable types, and only IO outputs or variables as objects, may be the
		// target of the mouse-press expression; fireVariableChanged checks against the same list.
		Variable.VariableType [] variableTypesAllowed = { Variable.VariableType.Boolean, Variable.VariableType.Integer, Variable.VariableType.Decimal, Variable.VariableType.String};
		URIExpression.ObjectTypesAllowed[] objectTypesAllowed = {URIExpression.ObjectTypesAllowed.IOOutput, URIExpression.ObjectTypesAllowed.Variables};
		mousePressedURIExpr=new URIExpression(URIExpression.ActionTypes.Set, variableTypesAllowed, objectTypesAllowed, true);
		sMousePressedURIExpr=null;
		
	}
	
	/**
	 * Names of the general attributes this item offers for customisation; colours are not among
	 * them.
	 */
	@Override
	public String[] getCustomizableAttributes(){
		return new String[] {	"Parent" 		,
								"Visible" 		,
								"Location" 		,
								"Size" 			,
								"Border" 		};
	}
	
	/**
	 * Only listeners and the name are dropped here; the label itself and the expression are left
	 * as they are.
	 */
	@Override
	public void deleteItem(URI_Builder_contribution contribution) {
		deleteListeners(label);
		
		sImageFileName=null;
	}
	
	/**
	 * Run after construction or loading; setIcon comes last so that an image name read from XML is
	 * drawn at the loaded size.
	 */
	@Override
	public void initialize(URI_Builder_contribution contribution){
		initializeComponent(label);
		disabledActionKeyMap(label);
		setMouseListenerMoveComponent(label, contribution, true);
		addDashboardActionListeners(label, contribution);
		setIcon();
	}
	
	
	/**
	 * Builds the palette entry: a caption above a scaled default icon, where a press adds a new
	 * label item to the screen.
	 */
	public static JPanel getLibComponent(URI_Builder_contribution contribution) throws IOException{
		JPanel panel=new JPanel();
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		
		JTextArea libLabelText = new JTextArea();
		libLabelText.setAlignmentX(Component.LEFT_ALIGNMENT);
		libLabelText.setText("Label");
		libLabelText.setEditable(false);
		libLabelText.setMaximumSize(libLabelText.getPreferredSize());
		
		
		JLabel libLabel = new JLabel();
		libLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Scaled with the ratio kept to the palette size LIBOBJECTSIZE.
		ImageIcon defaultIcon = ImageIconTools.getScaledImageIcon( URI_Builder_contribution.getImageIcon(DEFAULT_ICON_NAME), true, LIBOBJECTSIZE);
		libLabel.setIcon(defaultIcon); defaultIcon=null;
		
		
		// Pins the preferred size to the icon's current size so the layout keeps it.
		libLabel.setPreferredSize(libLabel.getPreferredSize());
		
		
		//----------
		libLabel.addMouseListener(new MouseAdapter() {
	          public void mousePressed(MouseEvent e) {
	        	  
	        	  // A null result means no item was added, so initialisation and the undo record
	        	  // are both skipped.
	        	  URI_Item uriItem=contribution.addNewComponentToURI(URILabel.class);
	        	  if(uriItem!=null){
	        		  contribution.initializeURIComponent(uriItem);
	        		  // Recorded as an add so the creation can be undone.
	        		  contribution.registerNewUndoEvent(  new UndoableURIItemAddRemoveEdit(uriItem, true, true, contribution)  );
	        	  }
	        	  
	          }
		});
		//-----------
		
		
		panel.add(libLabelText); 
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libLabel);
		panel.setMaximumSize(panel.getPreferredSize());
		
		return panel;
	
	}
	
	
	public JComponent getComponent(){
		return label;
	}
	
	/**
	 * Properties are stacked top to bottom in the order below, with the image and action sections
	 * after the general ones.
	 */
	public JPanel getProperties(URI_Builder_contribution contribution){
		JPanel propPanel=new JPanel();
		propPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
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
		propPanel.add(getPropertyBorder(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());
		propPanel.add(getPropertyImageSelection(contribution));
		propPanel.add(GUI.createSmallVerticalSpacing());
		propPanel.add(getPropertyOnMousePressed(contribution));
		propPanel.setMinimumSize(propPanel.getPreferredSize());
		
		return propPanel;
	}
	
	
	/**
	 * Shows the current file name, a Browse button that brings a chosen image into the temp
	 * folder, and the fixed-ratio toggle.
	 */
	private JPanel getPropertyImageSelection(URI_Builder_contribution contribution){
		
		JPanel jPanelImage = new JPanel();
		jPanelImage.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelImage.setLayout(new BoxLayout(jPanelImage, BoxLayout.Y_AXIS)); 
		jPanelImage.setBackground(PANEL_BACKGROUND);
		JPanel jPanelImageBrowser = new JPanel();
		jPanelImageBrowser.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelImageBrowser.setLayout(new BoxLayout(jPanelImageBrowser, BoxLayout.X_AXIS));
		jPanelImageBrowser.setBackground(jPanelImage.getBackground());
		JPanel jPanelRatio = new JPanel();
		jPanelRatio.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelRatio.setLayout(new BoxLayout(jPanelRatio, BoxLayout.X_AXIS));
		jPanelRatio.setBackground(jPanelImage.getBackground());
		
		
		JTextArea textImageFile = new JTextArea(); 
		textImageFile.setText("Image:"); 
		textImageFile.setAlignmentX(Component.LEFT_ALIGNMENT); 
		textImageFile.setMinimumSize(textImageFile.getPreferredSize()); 
		textImageFile.setMaximumSize(textImageFile.getPreferredSize());
		textImageFile.setEditable(false);
		
		textSelectedFile = new JTextArea(); 
		if(sImageFileName!=null){
			textSelectedFile.setText(sImageFileName);
		}
		else{
			textSelectedFile.setText(NO_FILE_SELECTED); 
		}
		textSelectedFile.setAlignmentX(Component.LEFT_ALIGNMENT); 
		// Minimum, maximum and preferred sizes are pinned to the starting text so BoxLayout does
		// not stretch the field.
		Dimension textSize = textSelectedFile.getPreferredSize(); 
		textSelectedFile.setMinimumSize(textSize); 
		textSelectedFile.setMaximumSize(textSize); 
		textSelectedFile.setPreferredSize(textSize); 
		textSelectedFile.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		textSelectedFile.setEditable(false);
		
		JButton buttonBrowseFile = new JButton(); 
		buttonBrowseFile.setText("Browse");
		buttonBrowseFile.setMinimumSize(buttonBrowseFile.getPreferredSize()); 
		buttonBrowseFile.setMaximumSize(buttonBrowseFile.getPreferredSize());
		buttonBrowseFile.addMouseListener(new MouseAdapter() {
	          public void mousePressed(MouseEvent e) {
	        	  
	        	  // A null result means the chooser was cancelled, and nothing changes.
	        	  File newImageFile= URIFileBrowser.getImageFileChooser(URI_Builder_view.getFrame(), "Select image to open", "Open");
	        	  
	        	  if(newImageFile==null){
	        		  return;
	        	  }
	        	  
	        	  // A file that does not exist is ignored without any message.
	        	  if(newImageFile.exists()){
	        		  
	        		  String newImageFileName=newImageFile.getName();
	        		  
	        		  try{
	        			  // Three cases follow: same name and same content reuses the temp copy;
	        			  // same name with different content asks for a rename; an unknown name is
	        			  // simply copied in.
	        			  boolean bExists=URI_Builder_contribution.fileExistsInTempFolder(newImageFileName);
	        			  
	        			  boolean bNewImage=true;
	        			  
	        			  if(bExists){
	        				  	if(URI_Builder_contribution.isFileSameToFileInTempFolder(newImageFile)){
	        				  		newImageFile = URI_Builder_contribution.getFileInTempFolder(newImageFile.getName());
	        				  		// The temp copy is already known, so its icon is not loaded
	        				  		// again below.
	        				  		bNewImage=false;
	        				  	}
	        				  	else{
	        				  		
	        				  		
	        				  		final String title = "Rename of selected image";
		        				  	final String renameImageMessage = "The selected image \"" + newImageFileName + "\" has the same name as an already loaded image. "
		        													+ "A rename is in order.\nDo you want to continue, or cancel the current image selection?";
		        							
		        				  	// showOptionDialog returns the index of the chosen option, so
		        				  	// "Continue" (index 0) equals YES_OPTION; "Cancel" or closing
		        				  	// the dialog leaves the selection unchanged.
		        				  	final int choice=JOptionPane.showOptionDialog(URI_Builder_contribution.parentFrame, renameImageMessage, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] {"Continue", "Cancel"}, "Continue");
		        							
		        				  	if(choice==JOptionPane.YES_OPTION){
		        				  		
			        				  	// A unique name is proposed, the user may edit it in a
			        				  	// save chooser, and the original file is then copied into
			        				  	// the temp folder under that name.
			        				  	File newUniqueImageFile = URI_Builder_contribution.getUniqueFileNameInTempFolder(newImageFile);
			        				  	
			        				  	newUniqueImageFile= URIFileBrowser.getImageFileChooser(URI_Builder_contribution.parentFrame, newUniqueImageFile, "Rename image", "Save");
			        				  	
			        				  	newImageFile=URI_Builder_contribution.copyFileToTempFolder(newImageFile, newUniqueImageFile);
		        				  	}
		        				  	else{
		        				  		return;
		        				  	}
	        				  	}
	        			  }
	        			  else{
	        				  newImageFile = URI_Builder_contribution.copyFileToTempFolder(newImageFile);
	        			  }
	        			  
	        			  
	        			  
	        			  // The name of the temp-folder copy is stored, not the original path, so
	        			  // saved XML refers to the temp file.
	        			  sImageFileName=newImageFile.getName();
	        			  textSelectedFile.setText( newImageFile.getName() );	//set the new file name
	        			  
	        			  // New images are loaded and cached under their file name before setIcon
	        			  // looks them up.
	        			  if(bNewImage){
	        				  ImageIcon icon = ImageIconTools.getIcon(newImageFile);
	        				  URI_Builder_contribution.setImageIcon(sImageFileName, icon);
	        				  icon=null;
	        			  }
	        			  
	        			  
	        			  // This only changes size when bFixedRatio is set; otherwise
	        			  // getFixedRatioSize returns it unchanged.
	        			  size=getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedWidth);	//calculate the size in respect to the chosen ratio
	        			  setIcon();	//set the image
	        			  
	        			  
	        			  // Marks the design as modified.
	        			  contribution.setFileEdited(true);
	        			  
	        		  }
	        		  catch (IOException ioe) { URI_Builder_contribution.throwError(ioe, false); return; }
	        	  }
	          }
	    });
		// Used as an on/off toggle with no button group; switching it redraws the icon but does
		// not recompute size.
		JRadioButton radioButtonFixedRatio = new JRadioButton(); 
		radioButtonFixedRatio.setText("Fixed ratio"); 
		radioButtonFixedRatio.setMinimumSize(radioButtonFixedRatio.getPreferredSize()); 
		radioButtonFixedRatio.setMaximumSize(radioButtonFixedRatio.getPreferredSize());
		radioButtonFixedRatio.setSelected(bFixedRatio);
		radioButtonFixedRatio.setBackground(jPanelImage.getBackground());
		radioButtonFixedRatio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae){
				bFixedRatio=((JRadioButton)ae.getSource()).isSelected();
				setIcon();
			}
	    });
		
		jPanelImageBrowser.add(GUI.createHorizontalSpacing());
		jPanelImageBrowser.add(textSelectedFile);
		jPanelImageBrowser.add(GUI.createSmallHorizontalSpacing());
		jPanelImageBrowser.add(buttonBrowseFile);
		jPanelImageBrowser.setMinimumSize(jPanelImageBrowser.getPreferredSize());
		
		jPanelRatio.add(GUI.createHorizontalSpacing());
		jPanelRatio.add(radioButtonFixedRatio);
		jPanelRatio.setMinimumSize(jPanelRatio.getPreferredSize());
		
		jPanelImage.add(textImageFile);
		jPanelImage.add(GUI.createVerySmallVerticalSpacing());
		jPanelImage.add(jPanelImageBrowser);
		jPanelImage.add(GUI.createVerySmallVerticalSpacing());
		jPanelImage.add(jPanelRatio);
		jPanelImage.setMinimumSize(jPanelImage.getPreferredSize());
		
		return jPanelImage;
		
	}
	
	
	/**
	 * Shows the expression's text and opens the expression editor when the field is pressed.
	 */
	private JPanel getPropertyOnMousePressed(URI_Builder_contribution contribution){
		JPanel mousePressedPanel = new JPanel();
		mousePressedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		mousePressedPanel.setLayout(new BoxLayout(mousePressedPanel, BoxLayout.Y_AXIS)); 
		mousePressedPanel.setBackground(PANEL_BACKGROUND);
		JPanel uriExpressPanel = new JPanel();
		uriExpressPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressPanel.setLayout(new BoxLayout(uriExpressPanel, BoxLayout.X_AXIS));
		uriExpressPanel.setBackground(mousePressedPanel.getBackground());
		
		JTextArea mousePressedTextArea = new JTextArea();
		mousePressedTextArea.setText("OnMousePressed:");
		mousePressedTextArea.setAlignmentX(Component.LEFT_ALIGNMENT); 
		mousePressedTextArea.setMinimumSize(mousePressedTextArea.getPreferredSize()); 
		mousePressedTextArea.setMaximumSize(mousePressedTextArea.getPreferredSize());
		mousePressedTextArea.setEditable(false);
		
		// Holds no text; it only takes up space to the left of the field.
		JTextArea uriExpressTextArea = new JTextArea();
		uriExpressTextArea.setAlignmentX(Component.LEFT_ALIGNMENT); 
		uriExpressTextArea.setMinimumSize(uriExpressTextArea.getPreferredSize()); 
		uriExpressTextArea.setMaximumSize(uriExpressTextArea.getPreferredSize());
		uriExpressTextArea.setEditable(false);
		
		String uriExpreStr=mousePressedURIExpr.toString();
		// An empty expression shows a placeholder instead of a blank field.
		String textFieldText = uriExpreStr.isEmpty() ? "Press to edit" : uriExpreStr;
		
		uriExpressTextField = new JTextField();
		uriExpressTextField.setText(textFieldText);
		uriExpressTextField.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressTextField.setMinimumSize(GUI.getSizeStringTextField());
		uriExpressTextField.setPreferredSize(GUI.getSizeStringTextField());
		uriExpressTextField.setMaximumSize(GUI.getSizeStringTextField());
		uriExpressTextField.setEditable(false);
		uriExpressTextField.addMouseListener(new MouseAdapter() {
	         public void mousePressed(MouseEvent e) {
	        	 
	        	 // The editor receives this item's id and the live expression object; the result
	        	 // comes back through the callback.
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
	 * Builds the editor callback, which expects a String[] of object name, object type name and
	 * value.
	 */
	private URIExpressionSubmitCallback callBackFunction(){
		return new URIExpressionSubmitCallback() {
        	@Override
            public <T> void onSubmit( T value ) {
        		// A value of any other type is ignored, but the field text is still refreshed
        		// below.
        		if(!(value instanceof String[])){
	           		return;
	           	}
        		else{
        			String [] args= (String[]) value;
        			
        			// All three parts must be non-empty to set the expression; if any part is
        			// empty, it is cleared.
        			if( (!args[0].isEmpty()) && (!args[1].isEmpty()) && (!args[2].isEmpty())){
        				// The type is set first because getObjectForObjectNameAndType resolves the
        				// name using it; Enum.valueOf needs the exact constant name.
        				mousePressedURIExpr.setObjectType( URIExpression.ObjectTypes.valueOf(args[1]) );
        				mousePressedURIExpr.setObject( URIExpression.getObjectForObjectNameAndType(args[0], mousePressedURIExpr.getObjectType()) );
        				mousePressedURIExpr.setValue(args[2]);
        			}
        			else{
        				mousePressedURIExpr.setObject(null);
        				mousePressedURIExpr.setObjectType(null);
        				mousePressedURIExpr.setValue(null);
        			}
        		}
        		updateURIExpression();
        	}
        };
	}
	
	
	/**
	 * Same placeholder rule as in getPropertyOnMousePressed, applied after the expression changes.
	 */
	private void updateURIExpression(){
		String textFieldText = mousePressedURIExpr.toString().isEmpty() ? "Press to edit" : mousePressedURIExpr.toString();
		// The field exists only once the properties panel has been opened.
		if(uriExpressTextField!=null){
			uriExpressTextField.setText(textFieldText);
		}
	}
	
	
	/**
	 * Repaints only; size and icon are left unchanged.
	 */
	public void refresh(){
		label.repaint();
    }
	
	/**
	 * General properties are applied first, then the child elements are matched by name, and
	 * unknown elements are skipped; no redraw happens here.
	 */
	@Override
	public void applyXMLToComponent(Node componentXMLNode){
		
		super.applyXML(componentXMLNode);
		
		
		NodeList listOfAttributes=componentXMLNode.getChildNodes();
		for(int i=0; i<listOfAttributes.getLength(); i++){
			Node attribute=listOfAttributes.item(i);
			
			if( ATTRIBUTE_FIXED_RATIO.equals(attribute.getNodeName()) ){
				setFixedRatioInfo(attribute);
			}	
			else if( ATTRIBUTE_ICON.equals(attribute.getNodeName()) ){	
				setIconInfo(attribute);
			}
			else if( ATTRIBUTE_ACTIONS.equals(attribute.getNodeName()) ){	
				setActionsInfo(attribute);
			}
		}
	}
	
	
	private void setFixedRatioInfo(Node fixedRatioNode){
		// Boolean.parseBoolean gives true only for "true" in any case, so a missing or other value
		// gives false.
		String sFixedRatio=fixedRatioNode.getTextContent().trim();
		bFixedRatio=Boolean.parseBoolean(sFixedRatio);
	}
	
	private void setIconInfo(Node iconNode){
		// Blank text means no image and becomes null, so the default icon is drawn.
		sImageFileName=iconNode.getTextContent().trim();
		if(sImageFileName.isEmpty()){
			sImageFileName=null;
		}
	}
	
	private void setActionsInfo(Node actionsNode){
		NodeList actionNodes=actionsNode.getChildNodes();
		for(int j=0; j<actionNodes.getLength(); j++){
			Node actionNode=actionNodes.item(j);
			
			if( ATTRIBUTE_ACTIONS_ONMOUSEPRESSED.equals(actionNode.getNodeName()) ){
				// The raw text is kept for the legacy writer and also parsed into the live
				// expression.
				sMousePressedURIExpr=actionNode.getTextContent().trim(); //kept for backwards compatibility
				mousePressedURIExpr.xmlToURIExpression(sMousePressedURIExpr);
			}
			
		}
		
		// Panel text is updated only when the panel has been built already.
		if(uriExpressTextField!=null){
			uriExpressTextField.setText(mousePressedURIExpr.toString());
		}
	}
	
	
	/**
	 * Adds FixedRatio, Icon and Actions after the general information, in that order.
	 */
	public void getURIXMLInfo(Element xmlURIComponent, Document document){
		getGeneralURIXMLInfo(xmlURIComponent, document);
		xmlURIComponent.appendChild(getURIFixedRatioInfo(xmlURIComponent, document));
		xmlURIComponent.appendChild(getURIIconInfo(xmlURIComponent, document));
		xmlURIComponent.appendChild(getURIActionsInfo(xmlURIComponent, document));
	}
	
	private Element getURIFixedRatioInfo(Element xmlURIComponent, Document document){
		Element fixedRatioElement=document.createElement( ATTRIBUTE_FIXED_RATIO );
		fixedRatioElement.appendChild( document.createTextNode(Boolean.toString(bFixedRatio)) );
		return fixedRatioElement;
	}
	
	private Element getURIIconInfo(Element xmlURIComponent, Document document){
		Element iconElement = document.createElement( ATTRIBUTE_ICON );
		// With no image chosen, the Icon element stays empty, which setIconInfo reads back as
		// null.
		if(sImageFileName!=null){
			iconElement.appendChild( document.createTextNode(sImageFileName) );
		}
		return iconElement;
	}
	
	private Element getURIActionsInfo(Element xmlURIComponent, Document document){
		Element actionsElement = document.createElement( ATTRIBUTE_ACTIONS );
		Element onMousePressedActionElement=document.createElement( ATTRIBUTE_ACTIONS_ONMOUSEPRESSED );
		// The current expression is serialised with toXML, not taken from the raw legacy string.
		onMousePressedActionElement.appendChild( document.createTextNode(mousePressedURIExpr.toXML()) );
		actionsElement.appendChild(onMousePressedActionElement);
		
		return actionsElement;
	}
	
	
	
	
	//URI ITEM MODIFICATION
	@Override
	public URI_Item getCopy(URI_Builder_contribution contribution) throws IOException{
		// The temporary id "copy" and a fresh label come from the constructor; the caller is
		// expected to assign the real id.
		URILabel copyOfItem=new URILabel("copy");
		copyGeneralProperties(copyOfItem);
		copyOfItem.sImageFileName=sImageFileName;
		copyOfItem.bFixedRatio=bFixedRatio;
		
		// A new expression object is built from the current one, so the copy does not hold this
		// item's instance; the raw legacy string stays null in the copy.
		copyOfItem.mousePressedURIExpr=new URIExpression( mousePressedURIExpr );
		
		return copyOfItem;
	}
	
	
	@Override
	public void fireVariableChanged(Variable variable){
		
		if(mousePressedURIExpr.getObject()==variable){
			
			// A variable that is still listed but whose type is no longer allowed clears the
			// expression; a removed variable clears it as well.
			if( Variable.isVariableInList(variable) ){
				
				Variable.VariableType variableType=variable.getType();
				boolean bTypeValid=Arrays.asList(mousePressedURIExpr.getVariableTypesAllowed()).contains(variableType);
				
				if(!bTypeValid){
					mousePressedURIExpr.setObject(null);
					mousePressedURIExpr.setObjectType(null);
					mousePressedURIExpr.setValue(null);
				}
			}
			else{
				mousePressedURIExpr.setObject(null);
				mousePressedURIExpr.setObjectType(null);
				mousePressedURIExpr.setValue(null);
			}
			
			// Refreshes the field text for any change to the targeted variable, cleared or not.
			updateURIExpression();
		}
	}
	//-----------------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------------
	
	@Override
	protected void applyNewParent(String objectID, String newParentID, URI_Builder_contribution contribution){
		// Parent changes are passed to the contribution, which gets this item as well.
		contribution.applyParentIDChange(this, objectID, newParentID);
	}
	
	@Override
	protected void applyNewID(String oldID, String newID, URI_Builder_contribution contribution){
		// Id changes are handled by the contribution in the same way.
		contribution.applyObjectIDChange(this, oldID, newID);
	}
	//---------------------------------------------------------------------------------------------
	@Override
	protected void setNewIDToComponent(String newID){
		// The component name tracks the item id.
		label.setName(newID);
	}
	
	@Override
	protected void setNewVisibleToComponent(boolean bVisible){
		label.setVisible(bVisible);
    }
    
	@Override
    protected void setNewLocationToComponent(Point newLocation){
    	label.setLocation(newLocation);
    }
    
	/**
	 * When bFixedRatio is false, or the ratio type matches none of the three branches,
	 * requestedSize is returned as given.
	 */
	@Override
    protected Dimension getFixedRatioSize(Dimension requestedSize, ImageIconTools.FixedRatioTypes ratioType){

		if(bFixedRatio){
			
			// The ratio comes from the chosen image if there is one, and from the default icon
			// otherwise.
			String imageFileName= (sImageFileName==null) ? DEFAULT_ICON_NAME : sImageFileName;
			
			ImageIcon icon=URI_Builder_contribution.getImageIcon(imageFileName);
			
			if(ratioType==ImageIconTools.FixedRatioTypes.FixedTangential){
		    	requestedSize = ImageIconTools.getFixedRatioSizeMinNormalError(icon, requestedSize);
		    }
		    else if(ratioType==ImageIconTools.FixedRatioTypes.FixedWidth){
		    	requestedSize = ImageIconTools.getFixedRatioSizeForWidth(icon, requestedSize);
		    }
		    else if(ratioType==ImageIconTools.FixedRatioTypes.FixedHeight){
		    	requestedSize = ImageIconTools.getFixedRatioSizeForHeight(icon, requestedSize);
		    }
			
			icon=null;
		}
		
		return requestedSize;
    }

	
	public String getImageFileName(){
		return sImageFileName;
	}
	
    @Override
    protected void setNewSizeToComponent(Dimension newSize){
	    // The icon is scaled to the new size before the label is resized to it.
	    setIcon(newSize);
	    
	    label.setSize(newSize);
    }
    
    /**
     * Intentionally empty, matching the null colours set in the constructor.
     */
    @Override
    protected void setNewBackgroundColorToComponent(Color newColor){
    	
    }
    
    /**
     * Also empty, for the same reason.
     */
    @Override
    protected void setNewForegroundColorToComponent(Color newColor){
    	
    }
    
    @Override
    protected void setNewBorderTypeToComponent(Border border){
    	// Repaint so the new border shows at once.
    	label.setBorder(border);
    	label.repaint();
    }
	//---------------------------------------------------------------------------------------------
    
    
    private void setIcon(){
	    // Draws at the stored size and makes the label match it, unlike setIcon(Dimension), which
	    // leaves the label size alone.
	    setIcon(size);
	    label.setSize(size);
    }
    
    private void setIcon(Dimension size){
    	// The parameter hides the field size; callers pass the size to draw at.
    	String imageFileName= (sImageFileName==null) ? DEFAULT_ICON_NAME : sImageFileName;
    	
	    // bFixedRatio decides whether scaling keeps the image's proportions or fills size exactly.
	    ImageIcon icon = ImageIconTools.getScaledImageIcon( URI_Builder_contribution.getImageIcon(imageFileName), bFixedRatio, size );
	    
	    
	    label.setIcon( icon );
	    icon=null;
    }
    
    
//--------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------------
    
    
    
    ////backwards compatibility methods
    ////DO NOT CHANGE THEIR NAMES
    public boolean bcGetFixedRatio(){
    	// Found by convertOldVersion through getMethod on an old item's class, so the name is part
    	// of the contract.
    	return bFixedRatio;
    }
    
    public String bcGetImageFileName(){
    	return sImageFileName;
    }
    
    public String bcGetMousePressedURIExpression(){
    	// Returns the raw legacy string, which is null unless it was loaded from XML or converted
    	// from an old item.
    	return sMousePressedURIExpr;
    }
    
    /**
     * Copies the general properties, then reads each field by calling the old class's bc getters
     * through reflection; reflection errors are passed on to the caller.
     */
    public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
    	
    	super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
    	
    	Method bcGetFixedRatio_method=oldURI_Items_class.getMethod("bcGetFixedRatio");
    	boolean oldURI_fixedRatio= ((Boolean)(bcGetFixedRatio_method.invoke(old_uri_item))).booleanValue();
    	this.bFixedRatio=oldURI_fixedRatio;
    	
    	Method bcGetImageFileName_method=oldURI_Items_class.getMethod("bcGetImageFileName");
    	String oldURI_imageFileName= (String) bcGetImageFileName_method.invoke(old_uri_item);
    	this.sImageFileName=oldURI_imageFileName;
    	
    	Method bcGetMousePressedURIExpr_method=oldURI_Items_class.getMethod("bcGetMousePressedURIExpression");
    	String oldURI_mousePressedURIXMLExpr= (String) bcGetMousePressedURIExpr_method.invoke(old_uri_item);
    	// Only the raw string is stored; mousePressedURIExpr is not parsed from it here.
    	this.sMousePressedURIExpr=oldURI_mousePressedURIXMLExpr;
    	
    }
    
    /**
     * Legacy writer: same elements as getURIXMLInfo, but the action text is the raw stored string.
     */
    public void bcGetURIXMLInfo(Element xmlURIComponent, Document document){
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);
		xmlURIComponent.appendChild(bcGetURIFixedRatioInfo(xmlURIComponent, document));
		xmlURIComponent.appendChild(bcGetURIIconInfo(xmlURIComponent, document));
		xmlURIComponent.appendChild(bcGetURIActionsInfo(xmlURIComponent, document));
	}
	
	private Element bcGetURIFixedRatioInfo(Element xmlURIComponent, Document document){
		Element fixedRatioElement=document.createElement( ATTRIBUTE_FIXED_RATIO );
		fixedRatioElement.appendChild( document.createTextNode(Boolean.toString(bFixedRatio)) );
		return fixedRatioElement;
	}
	
	private Element bcGetURIIconInfo(Element xmlURIComponent, Document document){
		Element iconElement = document.createElement( ATTRIBUTE_ICON );
		if(sImageFileName!=null){
			iconElement.appendChild( document.createTextNode(sImageFileName) );
		}
		return iconElement;
	}
	
	private Element bcGetURIActionsInfo(Element xmlURIComponent, Document document){
		Element actionsElement = document.createElement( ATTRIBUTE_ACTIONS );
		Element onMousePressedActionElement=document.createElement( ATTRIBUTE_ACTIONS_ONMOUSEPRESSED );
		// The OnMousePressed element stays empty when no legacy string is held.
		if(sMousePressedURIExpr!=null){
			onMousePressedActionElement.appendChild( document.createTextNode(sMousePressedURIExpr) );
		}
		actionsElement.appendChild(onMousePressedActionElement);
		
		return actionsElement;
	}

}
