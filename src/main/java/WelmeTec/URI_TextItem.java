/*
 * Base type of the items that show a text: it adds the text and its font to the general item
 * state, a text row to the properties panel, and the Text and Font elements to the item's XML.
 * Subclasses write both onto their component through setNewTextToComponent and
 * setNewFontToComponent.
 */
package WelmeTec;

import Style.GUI;
import Style.URIFont;

import URI_Builder.URI_Builder_contribution;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The text and font fields are the state that counts: setNewText and setNewFont keep the field,
 * the properties row and the subclass component in step.
 */
public abstract class URI_TextItem extends URI_Item {

	/**
	 * These names are both written by getGeneralURIXMLInfo and matched by applyXML, so changing
	 * one stops saved files from loading their text or font.
	 */
	protected static final String ATTRIBUTE_TEXT = "Text";
	protected static final String ATTRIBUTE_FONT = "Font";

	protected String text;
	protected URIFont font;

	/** Null until getPropertyText builds the text row. */
	private JTextField textFieldText;

	protected URI_TextItem(String id) {
		super(id);
		this.text = "";
		// Default font Dialog, plain, 12; the fourth argument is the underline value that
		// setFontInfo and the XML carry along.
		this.font = new URIFont("Dialog", Font.PLAIN, 12, -1);
	}

	@Override
	protected void initializeComponent(JComponent comp) {
		super.initializeComponent(comp);
		// Runs after the general set-up, so the subclass component must already exist when
		// setNewFontToComponent receives the font.
		setNewFontToComponent(font.getFont());
	}

	/**
	 * Builds the "Text:" row; with bEditable the typed text is applied when Enter is pressed.
	 */
	protected JPanel getPropertyText(boolean bEditable, final URI_Builder_contribution contribution) {
		JPanel jPanelText = new JPanel();
		jPanelText.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelText.setLayout(new BoxLayout(jPanelText, BoxLayout.X_AXIS));
		jPanelText.setBackground(PANEL_BACKGROUND);

		JTextArea textAreaText = new JTextArea();
		textAreaText.setText("Text:");
		textAreaText.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaText.setMinimumSize(textAreaText.getPreferredSize());
		textAreaText.setMaximumSize(textAreaText.getPreferredSize());
		textAreaText.setEditable(false);

		// Each call replaces the field, so setNewText keeps only the most recently built row in
		// sync.
		textFieldText = new JTextField();
		textFieldText.setText(text);
		textFieldText.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldText.setMinimumSize(GUI.getSizeStringTextField());
		textFieldText.setPreferredSize(GUI.getSizeStringTextField());
		textFieldText.setMaximumSize(GUI.getSizeStringTextField());
		textFieldText.setEditable(bEditable);
		textFieldText.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String newText = ((JTextField) e.getSource()).getText();
				// Pressing Enter with the text unchanged does nothing; typing "Start" over "Text"
				// calls setNewText("Start") and marks the file as edited.
				if (!newText.equals(text)) {
					setNewText(newText);
					contribution.setFileEdited(true);
				}
			}
		});

		jPanelText.add(textAreaText);
		jPanelText.add(GUI.createSmallHorizontalSpacing());
		jPanelText.add(textFieldText);
		jPanelText.setMinimumSize(jPanelText.getPreferredSize());
		return jPanelText;
	}

	public String getText() {
		return text;
	}

	public void setNewText(String newText) {
		this.text = newText;
		// The row may not be built yet, as in the constructor of URITextArea.
		if (textFieldText != null) {
			textFieldText.setText(newText);
		}
		// Goes last, so the component gets the same string the field now holds.
		setNewTextToComponent(newText);
	}

	public void setNewFont(URIFont newFont) {
		this.font = newFont;
		setNewFontToComponent(newFont.getFont());
	}

	protected abstract void setNewTextToComponent(String newText);

	protected abstract void setNewFontToComponent(Font newFont);

	@Override
	protected void applyXML(Node xmlItemNode) {
		super.applyXML(xmlItemNode);
		// Walks every child node, including whitespace text nodes, which match neither name; if an
		// element appears twice, the later one wins.
		NodeList listOfAttributes = xmlItemNode.getChildNodes();
		for (int i = 0; i < listOfAttributes.getLength(); i++) {
			Node attribute = listOfAttributes.item(i);
			if (ATTRIBUTE_TEXT.equals(attribute.getNodeName())) {
				// Taken untrimmed, unlike the font values below, so leading and trailing spaces
				// stay part of the text.
				setNewText(attribute.getTextContent());
			} else if (ATTRIBUTE_FONT.equals(attribute.getNodeName())) {
				setFontInfo(attribute);
			}
		}
	}

	private void setFontInfo(Node fontNode) {
		// Starts from the current font, so a missing element keeps its value: a Font holding only
		// Size 18 over the default gives Dialog, plain, 18, with underline unchanged.
		Font current = font.getFont();
		String family = current.getFamily();
		int style = current.getStyle(), size = current.getSize(), underline = font.getUnderlineAttribute();
		NodeList fontAttributes = fontNode.getChildNodes();
		for (int i = 0; i < fontAttributes.getLength(); i++) {
			Node attribute = fontAttributes.item(i);
			String value = attribute.getTextContent().trim();
			if (ATTRIBUTE_BORDER_FONT_FAMILY.equals(attribute.getNodeName()))
				family = value;
			else if (ATTRIBUTE_BORDER_FONT_STYLE.equals(attribute.getNodeName()))
				style = Integer.parseInt(value);
			else if (ATTRIBUTE_BORDER_FONT_SIZE.equals(attribute.getNodeName()))
				size = Integer.parseInt(value);
			else if (ATTRIBUTE_BORDER_FONT_UNDERLINE.equals(attribute.getNodeName()))
				underline = Integer.parseInt(value);
		}
		// Applied once after the loop, so the component gets one font change however many elements
		// were read.
		setNewFont(new URIFont(family, style, size, underline));
	}

	@Override
	protected void getGeneralURIXMLInfo(Element xmlURIComponent, Document document) {
		super.getGeneralURIXMLInfo(xmlURIComponent, document);
		Element textElement = document.createElement(ATTRIBUTE_TEXT);
		textElement.appendChild(document.createTextNode(text));
		xmlURIComponent.appendChild(textElement);

		Element fontElement = document.createElement(ATTRIBUTE_FONT);
		// The same four element names setFontInfo matches, so a saved font is read back with the
		// same values.
		String[][] fontValues = {
				{ ATTRIBUTE_BORDER_FONT_FAMILY, font.getFont().getFamily() },
				{ ATTRIBUTE_BORDER_FONT_STYLE, Integer.toString(font.getFont().getStyle()) },
				{ ATTRIBUTE_BORDER_FONT_SIZE, Integer.toString(font.getFont().getSize()) },
				{ ATTRIBUTE_BORDER_FONT_UNDERLINE, Integer.toString(font.getUnderlineAttribute()) } };
		for (String[] fontValue : fontValues) {
			Element element = document.createElement(fontValue[0]);
			element.appendChild(document.createTextNode(fontValue[1]));
			fontElement.appendChild(element);
		}
		xmlURIComponent.appendChild(fontElement);
	}

	@Override
	protected void copyGeneralProperties(URI_Item copyOfItem) {
		super.copyGeneralProperties(copyOfItem);
		// An item that is not a text item gets only the general properties.
		if (copyOfItem instanceof URI_TextItem) {
			((URI_TextItem) copyOfItem).setNewText(text);
			((URI_TextItem) copyOfItem).setNewFont(new URIFont(font.getFont()));
		}
	}
}
