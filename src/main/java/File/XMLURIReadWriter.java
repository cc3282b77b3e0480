/*
 * Converts a user interface layout between XML and the builder's in-memory contribution.
 * readDocumentFromInputStream parses a stream into a DOM with external entity and DTD loading
 * turned off. readURIFromXML walks that DOM and recreates variables and components on the
 * contribution, and writeToXML builds the same structure from the contribution and serializes it
 * to a file. The XML has one root element carrying version attributes, below it one group element
 * per item kind, and below each group one element per item. Element names written by writeToXML
 * must match those matched by readURIFromXML, or saved items are silently skipped on load.
 */
package File;

import UR.Variable;

import URI_Builder.URI_Builder_contribution;

import WelmeTec.URICombobox;
import WelmeTec.URILabel;
import WelmeTec.URILayeredPane;
import WelmeTec.URIList;
import WelmeTec.URIPanel;
import WelmeTec.URIPasswordField;
import WelmeTec.URIPushButton;
import WelmeTec.URIRadioButton;
import WelmeTec.URITextArea;
import WelmeTec.URITextField;
import WelmeTec.URI_Item;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLURIReadWriter {
	
	/**
	 * Attribute names placed on the root element by writeToXML, while URI_HEADER_NAME is the root
	 * element's tag name. readURIFromXML reads none of them and does not check the root's name.
	 */
	public static final String URI_VERSION = "Version";
	public static final String URI_URCAP_LOWVERSION = "URCap_lowest_version";
	public static final String URI_BUILDER_LOWVERSION = "Builder_lowest_version";
	public static final String URI_HEADER_NAME = "iSee_Ui_content";

	/**
	 * Returns an empty Document with no root element, so the caller must append any root element
	 * itself.
	 */
	public static Document getNewXMLDocument() throws ParserConfigurationException{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        return db.newDocument(); 
	}
	
	public static Document readDocumentFromInputStream(InputStream in) throws ParserConfigurationException, SAXException, IOException{
		// A null stream yields a null Document instead of an exception, so callers must check the
		// result before passing it to readURIFromXML.
		if(in == null) return null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs from the parsed input
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// setFeature throws ParserConfigurationException when the factory implementation does not
		// recognize a feature, so running on a different XML parser can make this method fail
		// before any parsing happens.
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// With expansion off, entity references stay in the tree as EntityReference nodes rather
		// than being replaced by their text.
		dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
		return db.parse(in);
	}
	
	
	
	
	/**
	 * Only nodes whose names match exactly are used. Whitespace text nodes, comments and unknown
	 * group or item names fall through every branch and are ignored. Groups and items are
	 * processed in document order, so each item is created in the order it appears in the file.
	 * Items are added to whatever the contribution already holds, and nothing is cleared first.
	 * The document must be non-null and have a root element.
	 */
	public static void readURIFromXML(Document uriXMLDocument, URI_Builder_contribution contribution){

		/*First get the item type groups below the root node of the document*/
		NodeList uriContentNodes = uriXMLDocument.getDocumentElement().getChildNodes();
		
		// Each child of the root is a group, and its name selects which type its children are
		// created as. For example, a Labels group's Label children each become a URILabel.
		for(int i = 0; i < uriContentNodes.getLength(); i++){
			Node uriItemTypes = uriContentNodes.item(i);
			if("Variables".equals(uriItemTypes.getNodeName())){
				NodeList uriVariableNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriVariableNodes.getLength(); j++){
					Node variablesNode = uriVariableNodes.item(j);
					if("Variable".equals(variablesNode.getNodeName())){
						// Variables are built from the node and registered through Variable's
						// static addVariable, not through the contribution like the components
						// below.
						Variable var = Variable.getVariableFromXML(variablesNode);
						Variable.addVariable(var);
					}
				}
			}
			else if("Panels".equals(uriItemTypes.getNodeName())){
				NodeList uriPanelNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriPanelNodes.getLength(); j++){
					Node panelsNode = uriPanelNodes.item(j);
					if("Panel".equals(panelsNode.getNodeName())){
						// The component is created through the contribution before
						// applyXMLToComponent fills it from the node. The same create-then-apply
						// pattern repeats for every component kind below.
						URI_Item object = contribution.addNewComponentToURI(URIPanel.class);
						object.applyXMLToComponent(uriPanelNodes.item(j));
					}
				}
			}
			else if("LayeredPanes".equals(uriItemTypes.getNodeName())){
				NodeList uriLayeredPaneNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriLayeredPaneNodes.getLength(); j++){
					Node layeredPanesNode = uriLayeredPaneNodes.item(j);
					if("LayeredPane".equals(layeredPanesNode.getNodeName())){
						URI_Item object = contribution.addNewComponentToURI(URILayeredPane.class);
						object.applyXMLToComponent(uriLayeredPaneNodes.item(j));
					}
				}
			}
			else if("PushButtons".equals(uriItemTypes.getNodeName())){
				NodeList uriPushButtonNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriPushButtonNodes.getLength(); j++){
					Node pushButtonsNode = uriPushButtonNodes.item(j);
					if("PushButton".equals(pushButtonsNode.getNodeName())){
						URI_Item object = contribution.addNewComponentToURI(URIPushButton.class);
						object.applyXMLToComponent(uriPushButtonNodes.item(j));
					}
				}
			}
			else if("RadioButtons".equals(uriItemTypes.getNodeName())){
				NodeList uriRadioButtonNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriRadioButtonNodes.getLength(); j++){
					Node radioButtonsNode = uriRadioButtonNodes.item(j);
					if("RadioButton".equals(radioButtonsNode.getNodeName())){
						URI_Item object = contribution.addNewComponentToURI(URIRadioButton.class);
						object.applyXMLToComponent(uriRadioButtonNodes.item(j));
					}
				}
			}
			else if("TextAreas".equals(uriItemTypes.getNodeName())){
				NodeList uriTextAreaNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriTextAreaNodes.getLength(); j++){
					Node textAreasNode = uriTextAreaNodes.item(j);
					if("TextArea".equals(textAreasNode.getNodeName())){
						URI_Item object = contribution.addNewComponentToURI(URITextArea.class);
						object.applyXMLToComponent(uriTextAreaNodes.item(j));
					}
				}
			}
			else if("TextFields".equals(uriItemTypes.getNodeName())){
				NodeList uriTextFieldNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriTextFieldNodes.getLength(); j++){
					Node textFieldsNode = uriTextFieldNodes.item(j);
					if("TextField".equals(textFieldsNode.getNodeName())){
						URI_Item object = contribution.addNewComponentToURI(URITextField.class);
						object.applyXMLToComponent(uriTextFieldNodes.item(j));
					}
				}
			}
			else if("PasswordFields".equals(uriItemTypes.getNodeName())){
				NodeList uriPasswordFieldNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriPasswordFieldNodes.getLength(); j++){
					Node passwordFieldsNode = uriPasswordFieldNodes.item(j);
					if("PasswordField".equals(passwordFieldsNode.getNodeName())){
						URI_Item object = contribution.addNewComponentToURI(URIPasswordField.class);
						object.applyXMLToComponent(uriPasswordFieldNodes.item(j));
					}
				}
			}
			else if("Labels".equals(uriItemTypes.getNodeName())){
				NodeList uriLabelNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriLabelNodes.getLength(); j++){
					Node labelsNode = uriLabelNodes.item(j);
					if("Label".equals(labelsNode.getNodeName())){
						URI_Item object = contribution.addNewComponentToURI(URILabel.class);
						object.applyXMLToComponent(uriLabelNodes.item(j));
					}
				}
			}
			else if("Lists".equals(uriItemTypes.getNodeName())){
				NodeList uriListNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriListNodes.getLength(); j++){
					Node listsNode = uriListNodes.item(j);
					if("List".equals(listsNode.getNodeName())){
						URI_Item object = contribution.addNewComponentToURI(URIList.class);
						object.applyXMLToComponent(uriListNodes.item(j));
					}
				}
			}
			else if("Comboboxes".equals(uriItemTypes.getNodeName())){
				NodeList uriComboboxNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriComboboxNodes.getLength(); j++){
					Node comboboxesNode = uriComboboxNodes.item(j);
					if("Combobox".equals(comboboxesNode.getNodeName())){
						URI_Item object = contribution.addNewComponentToURI(URICombobox.class);
						object.applyXMLToComponent(uriComboboxNodes.item(j));
					}
				}
			}
		}	
	}
	
	
	
	
	
	/**
	 * Builds a fresh DOM rather than reusing one, so each call writes the whole contribution.
	 * Groups are always written in the same fixed order, with Variables first. Every group element
	 * is appended even when the contribution has no items of that kind, which gives an empty
	 * element. When read back, groups are handled in this order, so variables are registered
	 * before any component's XML is applied.
	 */
	public static void writeToXML(File uriXMLFile, URI_Builder_contribution contribution) throws ParserConfigurationException, TransformerException{
		
		DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
		Document document = documentBuilder.newDocument();
		
		// root element
		Element uriRoot = document.createElement(URI_HEADER_NAME);
		// The version values are fixed literals written on every save, regardless of the
		// contribution's content.
		uriRoot.setAttribute(URI_VERSION, "1.4");
		uriRoot.setAttribute(URI_URCAP_LOWVERSION, "1.3.0.0");
		uriRoot.setAttribute(URI_BUILDER_LOWVERSION, "1.3.0.0");
		document.appendChild(uriRoot);

		// Variables
		Element variablesRoot = document.createElement("Variables");
		// writeURIToXML receives the group element, the tag name for each child it writes, the
		// class of items to select and the document used to create elements. The tag name here
		// must equal the one readURIFromXML compares against.
		contribution.writeURIToXML(variablesRoot, "Variable", Variable.class, document);
		uriRoot.appendChild(variablesRoot);

		// Panels
		Element panelsRoot = document.createElement("Panels");
		contribution.writeURIToXML(panelsRoot, "Panel", URIPanel.class, document);
		uriRoot.appendChild(panelsRoot);
		
		// LayeredPanes
		Element layeredPanesRoot = document.createElement("LayeredPanes");
		contribution.writeURIToXML(layeredPanesRoot, "LayeredPane", URILayeredPane.class, document);
		uriRoot.appendChild(layeredPanesRoot);

		// PushButtons
		Element pushButtonsRoot = document.createElement("PushButtons");
		contribution.writeURIToXML(pushButtonsRoot, "PushButton", URIPushButton.class, document);
		uriRoot.appendChild(pushButtonsRoot);

		// RadioButtons
		Element radioButtonsRoot = document.createElement("RadioButtons");
		contribution.writeURIToXML(radioButtonsRoot, "RadioButton", URIRadioButton.class, document);
		uriRoot.appendChild(radioButtonsRoot);

		// TextAreas
		Element textAreasRoot = document.createElement("TextAreas");
		contribution.writeURIToXML(textAreasRoot, "TextArea", URITextArea.class, document);
		uriRoot.appendChild(textAreasRoot);

		// TextFields
		Element textFieldsRoot = document.createElement("TextFields");
		contribution.writeURIToXML(textFieldsRoot, "TextField", URITextField.class, document);
		uriRoot.appendChild(textFieldsRoot);

		// PasswordFields
		Element passwordFieldsRoot = document.createElement("PasswordFields");
		contribution.writeURIToXML(passwordFieldsRoot, "PasswordField", URIPasswordField.class, document);
		uriRoot.appendChild(passwordFieldsRoot);
		
		// Labels
		Element labelsRoot = document.createElement("Labels");
		contribution.writeURIToXML(labelsRoot, "Label", URILabel.class, document);
		uriRoot.appendChild(labelsRoot);
		
		// Lists
		Element listsRoot = document.createElement("Lists");
		contribution.writeURIToXML(listsRoot, "List", URIList.class, document);
		uriRoot.appendChild(listsRoot);

		// Comboboxes
		Element comboboxesRoot = document.createElement("Comboboxes");
		contribution.writeURIToXML(comboboxesRoot, "Combobox", URICombobox.class, document);
		uriRoot.appendChild(comboboxesRoot);

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		// INDENT turns on pretty-printing, and the second property, recognized by the JDK's
		// default transformer, sets the indentation to four spaces per level.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		DOMSource domSource = new DOMSource(document);
		// Writing to a File result creates the file or replaces its existing content, and write
		// failures surface as TransformerException.
		StreamResult streamResult = new StreamResult(uriXMLFile);
		transformer.transform(domSource, streamResult);
	}
}
