/*
 * Holds the general properties of a placed UI item (id, parent, location, size, colours,
 * visibility, layer position and border) and moves them to and from an XML DOM. applyXML sends
 * each child element, by its name, to a private setter. getGeneralURIXMLInfo writes the same
 * element names back, so the two sides must agree on every name and text format. Border values go
 * through getBorderType, setNewBorderType and the related accessors rather than the border field.
 * Static helpers reduce a list of items to one shared value per property, and report disagreement
 * with "Multiple values" or with null.
 */
package WelmeTec;
import Style.URIFont;

import UR.Variable;

import URI_Builder.URI_Builder_contribution;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class URI_Item
{
	//Attributes of the item
    protected String                 id;
    /**
     * Set from the Parent element. An empty element is replaced by a fixed default name, so once
     * loaded the field is not empty.
     */
    protected String                 parent;
    /**
     * Null until a Location element or copyGeneralProperties sets it. setLocationInfo creates the
     * Point on first use.
     */
    protected Point                  location;	//Location of the top left point
    /**
     * Null until a Size element or copyGeneralProperties sets it. setSizeInfo creates the
     * Dimension on first use.
     */
    protected Dimension              size;
    protected Color                  backgroundColor;
    protected Color                  foregroundColor;
    protected Border                 border;
    /**
     * Always written to XML as "true" or "false". An empty Visible element reads back as true.
     */
    protected boolean 				 bVisible;
    
    /**
     * Written only when it is greater than -1. Copies get -1, so they save an empty LayerPosition
     * element, and loading an empty element leaves the current value unchanged (0 for a new
     * object).
     */
    private int layerPosition;
    /**
     * resizePropertiesPanel acts only when this panel is non-null. It also uses
     * jPanelTitledBorderProp and three levels of this panel's ancestors.
     */
    private JPanel		jPanelLineBorderProp;
    private JPanel		jPanelTitledBorderProp;
    /**
     * When set, setNewID copies each new id into this field so the shown text follows the model.
     */
    private JTextField 	textFieldID;
    
    //List of the available border types 
    public static enum BorderTypes{Empty, Line, Title};

    /**
     * Get the parent shared by all the given items, or "Multiple values" if they differ.
     * @param uriItems items to compare
     * @return common parent
     */
    private static String getCommonParent(ArrayList<URI_Item> uriItems)
    {
    	// Takes the first item's parent as the reference and stops at the first mismatch. For
    	// parents "A", "A", "B" it returns "Multiple values", and for an empty list it returns
    	// null.
    	String commonParent = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		String parent = uriItem_i.parent;
    		
        	if (commonParent == null)
        		commonParent = parent;
        	else
        	{
        		if (parent.equals(commonParent) == false)
        		{
        			commonParent = "Multiple values";
        			break;
        		}
        	}
    	}
    	
    	return commonParent;
    }
    
    /**
     * Returns a Boolean rather than a String, so null stands both for an empty list and for mixed
     * values. For true, true, false the third item resets it to null and the loop stops.
     */
    private static Boolean getCommonVisible(ArrayList<URI_Item> uriItems)
	{
    	Boolean commonVisible = null;
	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		Boolean bVisible = uriItem_i.bVisible;
    		
	    	if (commonVisible == null)
	    		commonVisible = bVisible;
	    	else
	    	{
				if (bVisible.booleanValue()!=commonVisible.booleanValue())
				{
					commonVisible = null;
					break;
				}
	    	}
    	}
    	
    	return commonVisible;
	}
    
    /**
     * Compares x coordinates as decimal strings. For x = 10, 10, 25 the second item matches "10"
     * and the third gives "Multiple values". An empty list gives null.
     */
    private static String getCommonLocationX(ArrayList<URI_Item> uriItems)
    {
    	String commonLocationX = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		Point location = uriItem_i.location;
    		
        	if (commonLocationX == null)
        		commonLocationX = Integer.toString(location.x);
        	else
        	{
        		if (commonLocationX.equals(Integer.toString(location.x)) == false)
        		{
        			commonLocationX = "Multiple values";
        			break;
        		}
        	}
    	}
    	
    	return commonLocationX;
    }
    
    /**
     * Same method as getCommonLocationX, applied to the y coordinate.
     */
    private static String getCommonLocationY(ArrayList<URI_Item> uriItems)
    {
    	String commonLocationY = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		Point location = uriItem_i.location;
    		        	
        	if (commonLocationY == null)
        		commonLocationY = Integer.toString(location.y);
        	else
        	{
        		if (commonLocationY.equals(Integer.toString(location.y)) == false)
        		{
        			commonLocationY = "Multiple values";
        			break;
        		}
        	}
    	}
    	
    	return commonLocationY;
    }
    
    /**
     * Same pattern for size.width. For widths 200 and 200 it returns "200", and if any width
     * differs it returns "Multiple values".
     */
    private static String getCommonSizeWidth(ArrayList<URI_Item> uriItems)
    {
    	String commonSizeWidth = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		Dimension size = uriItem_i.size;
    		
    		if (commonSizeWidth == null)
    			commonSizeWidth = Integer.toString(size.width);
    		else
        	{
        		if (commonSizeWidth.equals(Integer.toString(size.width)) == false)
        		{
        			commonSizeWidth = "Multiple values";
        			break;
        		}
        	}
    	}
    	
    	return commonSizeWidth;
    }
    
    /**
     * Same pattern for size.height, with null for an empty list.
     */
    private static String getCommonSizeHeight(ArrayList<URI_Item> uriItems)
    {
    	String commonSizeHeight = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		Dimension size = uriItem_i.size;
    		
    		if (commonSizeHeight == null)
    			commonSizeHeight = Integer.toString(size.height);
    		else
        	{
        		if (commonSizeHeight.equals(Integer.toString(size.height)) == false)
        		{
        			commonSizeHeight = "Multiple values";
        			break;
        		}
        	}
    	}
    	
    	return commonSizeHeight;
    }
    
    /**
     * Only items whose Border attribute is customizable take part. Null comes back when no item
     * qualifies and also when two qualifying types differ, so callers cannot tell those cases
     * apart.
     */
    private static BorderTypes getCommonBorderType(ArrayList<URI_Item> uriItems)
    {
    	BorderTypes commonBorderType = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		if (uriItem_i.isAttributeCustomizable("Border") == false)
    			continue;
    		
    		if (commonBorderType == null)
    			commonBorderType = uriItem_i.getBorderType();
    		else
        	{
        		if (commonBorderType != uriItem_i.getBorderType())
        		{
        			commonBorderType = null;
        			break;
        		}
        	}
    	}
    	
    	return commonBorderType;
    }
    
    /**
     * Color.equals compares the packed ARGB value, so two colours that differ only in alpha count
     * as different. Null means no qualifying item or a mismatch.
     */
    private static Color getCommonBorderColor(ArrayList<URI_Item> uriItems)
    {
    	Color commonBorderColor = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		if (uriItem_i.isAttributeCustomizable("Border") == false)
    			continue;
    		
    		if (commonBorderColor == null)
    			commonBorderColor = uriItem_i.getBorderColor();
    		else
        	{
        		if (!commonBorderColor.equals(uriItem_i.getBorderColor()))
        		{
        			commonBorderColor = null;
        			break;
        		}
        	}
    	}
    	
    	return commonBorderColor;
    }

    /**
     * Compares the point size of the font returned by getBorderFont().getFont(). Items with a
     * non-customizable Border are skipped, and null means none qualified.
     */
    private static String getCommonBorderFontSize(ArrayList<URI_Item> uriItems)
    {
    	String commonBorderFontSize = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		if (uriItem_i.isAttributeCustomizable("Border") == false)
    			continue;
    		
    		if (commonBorderFontSize == null)
    			commonBorderFontSize = Integer.toString(uriItem_i.getBorderFont().getFont().getSize());
    		else
        	{
        		if (commonBorderFontSize.equals(Integer.toString(uriItem_i.getBorderFont().getFont().getSize())) == false)
        		{
        			commonBorderFontSize = "Multiple values";
        			break;
        		}
        	}
    	}
    	
    	return commonBorderFontSize;
    }
    
    /**
     * Skips items whose BackgroundColor is not customizable. The first qualifying colour is the
     * reference, and any differing one ends the loop with null.
     */
    private static Color getCommonBackgroundColor(ArrayList<URI_Item> uriItems)
    {
    	Color commonBackgroundColor = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		if (uriItem_i.isAttributeCustomizable("BackgroundColor") == false)
    			continue;
    		
    		if (commonBackgroundColor == null)
    			commonBackgroundColor = uriItem_i.backgroundColor;
    		else
        	{
        		if (!commonBackgroundColor.equals(uriItem_i.backgroundColor))
        		{
        			commonBackgroundColor = null;
        			break;
        		}
        	}
    	}
    	
    	return commonBackgroundColor;
    }
    
    /**
     * Same rule as the background helper, applied to foregroundColor and the ForegroundColor
     * attribute.
     */
    private static Color getCommonForegroundColor(ArrayList<URI_Item> uriItems)
    {
    	Color commonForegroundColor = null;
    	
    	for (URI_Item uriItem_i : uriItems)
    	{
    		if (uriItem_i.isAttributeCustomizable("ForegroundColor") == false)
    			continue;
    		
    		if (commonForegroundColor == null)
    			commonForegroundColor = uriItem_i.foregroundColor;
    		else
        	{
        		if (!commonForegroundColor.equals(uriItem_i.foregroundColor))
        		{
        			commonForegroundColor = null;
        			break;
        		}
        	}
    	}
    	
    	return commonForegroundColor;
    }
    
    /**
     * Resize the border properties panels and their parent panels to their preferred size.
     */
    private void resizePropertiesPanel()
    {
    	//Only if the JPanel objects were correctly created
    	if (jPanelLineBorderProp != null)
    	{
	        //resize panel and parents
	        jPanelLineBorderProp.revalidate();									
	        jPanelLineBorderProp.repaint();									
	        // After revalidate, the minimum size is pinned to the preferred size so the panel
	        // keeps the size its current content asks for. At the outer levels the maximum size is
	        // pinned as well.
	        jPanelLineBorderProp.setMinimumSize(jPanelLineBorderProp.getPreferredSize());
	        
	        //resize panel and parents
	        jPanelTitledBorderProp.revalidate();
	        jPanelTitledBorderProp.repaint();									
	        jPanelTitledBorderProp.setMinimumSize(jPanelTitledBorderProp.getPreferredSize());
	        
	        //resize panel and parents
	        jPanelLineBorderProp.getParent().revalidate();									
	        jPanelLineBorderProp.getParent().repaint();									
	        jPanelLineBorderProp.getParent().setMinimumSize(jPanelLineBorderProp.getParent().getPreferredSize());
	        jPanelLineBorderProp.getParent().setMaximumSize(jPanelLineBorderProp.getParent().getPreferredSize());
	        
	        //get the item properties panel (internal panel that contains the different properties panels)
	        jPanelLineBorderProp.getParent().getParent().revalidate();									
	        jPanelLineBorderProp.getParent().getParent().repaint();									
	        jPanelLineBorderProp.getParent().getParent().setMinimumSize(jPanelLineBorderProp.getParent().getParent().getPreferredSize());
	        jPanelLineBorderProp.getParent().getParent().setMaximumSize(jPanelLineBorderProp.getParent().getParent().getPreferredSize());
	        
	        //get the background panel containing the name of the properties panel and the item properties panel
	        jPanelLineBorderProp.getParent().getParent().getParent().revalidate();									
	        jPanelLineBorderProp.getParent().getParent().getParent().repaint();									
	        jPanelLineBorderProp.getParent().getParent().getParent().setMinimumSize(jPanelLineBorderProp.getParent().getParent().getParent().getPreferredSize());
	        jPanelLineBorderProp.getParent().getParent().getParent().setMaximumSize(jPanelLineBorderProp.getParent().getParent().getParent().getPreferredSize());
    	}
    }
    
    /**
     * Apply the properties contained in the XML URI item node to the URI item
     * @param xmlItemNode XML URI item node
     */
    protected void applyXML(Node xmlItemNode)
    {
    	// Get the properties list
		NodeList listOfAttributes = xmlItemNode.getChildNodes();
               
        // Iterate the properties list
        for(int i = 0; i < listOfAttributes.getLength(); i++)
        {
            // Children are handled in document order. A name that matches none of the branches,
            // such as a whitespace text node, is ignored, and a repeated element lets the later
            // copy overwrite the earlier one.
            Node attribute = listOfAttributes.item(i);

            // Get the property type and set the property to the URI item
            if("ID".equals(attribute.getNodeName()))
                setIDInfo(attribute);
            else if("Parent".equals(attribute.getNodeName()))
                setParentInfo(attribute);
            else if("LayerPosition".equals(attribute.getNodeName()))
                setLayerPositionInfo(attribute);
            else if("Visible".equals(attribute.getNodeName()))
                setVisibleInfo(attribute);
            else if("Location".equals(attribute.getNodeName()))
            	setLocationInfo(attribute);
            else if("Size".equals(attribute.getNodeName()))
                setSizeInfo(attribute);
            else if("Border".equals(attribute.getNodeName()))
            	setBorderInfo(attribute);
            else if("BackgroundColor".equals(attribute.getNodeName()))
            	setBackgroundInfo(attribute);
            else if("ForegroundColor".equals(attribute.getNodeName()))
            	setForegroundInfo(attribute);
        }
    }
     
    /**
     * Apply the properties contained in the XML URI item node to the component of the URI item
     * @param xmlItemNode XML URI item node
     */
    public abstract void applyXMLToComponent(Node xmlItemNode);
    
    /**
     * Set the ID contained in the XML ID node.
     * @param identifierNode XML ID node
     */
    private void setIDInfo(Node identifierNode)
    {
    	// The id is stored trimmed. An empty element gives an empty id, not null.
    	String sID = identifierNode.getTextContent().trim();
    	    	
    	id = sID;
    }
        
    private void setParentInfo(Node parentNode)
    {
    	String sParent = parentNode.getTextContent().trim();
    	
    	// Only blank text triggers the default. Any other value is kept as it is after trimming.
    	if (sParent.isEmpty())
    		sParent = "iSee Ui";
    	
    	parent = sParent;
    }
    
    private void setLayerPositionInfo(Node layerPositionNode)
    {
    	String sLayerPosition = layerPositionNode.getTextContent().trim();
    	
    	// An empty value leaves layerPosition unchanged. Non-numeric text makes parseInt throw
    	// NumberFormatException, which leaves applyXML.
    	if (sLayerPosition.isEmpty() == false)
    		layerPosition = Integer.parseInt(sLayerPosition);
    }

    private void setVisibleInfo(Node visibleNode)
    {
    	String sVisible = visibleNode.getTextContent().trim();
    	
    	// An empty element means visible. Any other text is true only when it equals "true",
    	// ignoring case, so "yes" gives false.
    	if (sVisible.isEmpty())
    		sVisible = "true";
    	
    	bVisible = Boolean.parseBoolean(sVisible);
    }

    /**
     * Set the location contained in the XML location node.
     * @param locationNode XML location node
     */
    private void setLocationInfo(Node locationNode)
    {
    	NodeList locationValueNodes = locationNode.getChildNodes();

    	for (int j=0; j<locationValueNodes.getLength(); j++)
    	{
    		Node locationValueNode = locationValueNodes.item(j);
    		
	    	if ("x".equals(locationValueNode.getNodeName()))
	        {
	    		// The Point is created on the first x or y found. If only x is present, y stays 0.
	    		if (location==null)
	    			location = new Point();
	    		
	    		location.x = Integer.parseInt(locationValueNode.getTextContent().trim());
	    	}
	        else if ("y".equals(locationValueNode.getNodeName()))
	        {
	        	if (location==null)
	    			location = new Point();

	        	location.y = Integer.parseInt(locationValueNode.getTextContent().trim());
	        }
    	}
    }

    /**
     * Set the size contained in the XML size node.
     * @param sizeNode XML size node
     */
    private void setSizeInfo(Node sizeNode)
    {
    	NodeList sizeValueNodes = sizeNode.getChildNodes();

    	for (int j=0; j<sizeValueNodes.getLength(); j++)
    	{
    		Node sizeValueNode = sizeValueNodes.item(j);
    		
	    	// The Dimension is created lazily in the same way. A Size with only Width leaves the
	    	// height at 0.
	    	if ("Width".equals(sizeValueNode.getNodeName()))
	        {
	    		if (size==null)
	    			size = new Dimension();
	    		
	    		size.width = Integer.parseInt(sizeValueNode.getTextContent().trim());
	    	}
	        else if ("Height".equals(sizeValueNode.getNodeName()))
	        {
	        	if (size==null)
	    			size = new Dimension();

	        	size.height = Integer.parseInt(sizeValueNode.getTextContent().trim());
	        }
    	}
    }
    
    /**
     * Set the border contained in the XML border node.
     * @param borderNode XML border node
     */
    private void setBorderInfo(Node borderNode)
    {
    	NodeList borderAttributes = borderNode.getChildNodes();

    	for (int j=0; j<borderAttributes.getLength(); j++)
    	{
    		Node attribute = borderAttributes.item(j);
    		
	    	if ("Type".equals(attribute.getNodeName()))
	        {
	    		String borderType = attribute.getTextContent().trim();
	    		
	    		// valueOf needs the exact constant name (Empty, Line or Title). Any other text
	    		// throws IllegalArgumentException.
	    		setNewBorderType(BorderTypes.valueOf(borderType));
	    	}
	        else if ("Thickness".equals(attribute.getNodeName()))
	        {
	        	int borderThickness = Integer.parseInt(attribute.getTextContent().trim());
	        	
	        	setNewBorderLineThickness(borderThickness);
	        }
	        else if ("RoundedCorners".equals(attribute.getNodeName()))
	        {
	        	boolean bBorderRoundedCorners = Boolean.parseBoolean(attribute.getTextContent().trim());

	        	setNewBorderRoundedCorners(bBorderRoundedCorners);
	        }
	        else if ("Color".equals(attribute.getNodeName()))
	        {
	        	String borderColor = attribute.getTextContent().trim();
	        	
	        	// The text is a signed ARGB integer, as produced by getRGB. For example "-1"
	        	// parses to 0xFFFFFFFF, and new Color(-1, true) gives opaque white with the alpha
	        	// kept.
	        	setNewBorderColor(new Color(Integer.parseInt(borderColor), true));
	        }
	        else if ("Text".equals(attribute.getNodeName()))
	        {
	        	setNewBorderTitleText(attribute.getTextContent().trim());
	        }
	        else if ("Font".equals(attribute.getNodeName()))
	        {
	        	setBorderFontInfo(attribute);
	        }
    	}
    }
    
    private void setBorderFontInfo(Node borderFontNode)
    {
	    // Defaults used for any child missing from the Font element, so an empty Font gives plain
	    // "Dialog" at size 13 with an underline value of -1.
	    String fontFamily = "Dialog";
	    int fontStyle = Font.PLAIN;
	    int fontSize = 13;
	    int fontUnderline = -1;
    
    	NodeList borderAttributes = borderFontNode.getChildNodes();

    	for (int j=0; j<borderAttributes.getLength(); j++)
    	{
    		Node attribute = borderAttributes.item(j);
    		
	    	if ("Family".equals(attribute.getNodeName()))
	        	fontFamily = attribute.getTextContent().trim();
	        else if ("Style".equals(attribute.getNodeName()))
	        	fontStyle = Integer.parseInt(attribute.getTextContent().trim());
	        else if ("Size".equals(attribute.getNodeName()))
	        	fontSize = Integer.parseInt(attribute.getTextContent().trim());
	        else if ("Underline".equals(attribute.getNodeName()))
	        	fontUnderline = Integer.parseInt(attribute.getTextContent().trim());
    	}
    	
        // The font is built once after every child has been read, and the result is passed to
        // setNewBorderFont.
        URIFont newFont = new URIFont(fontFamily,fontStyle,fontSize,fontUnderline);

        setNewBorderFont(newFont);
    }
 
    private void setBackgroundInfo(Node backgroundColorNode)
    {
    	String sColor = backgroundColorNode.getTextContent().trim();

    	// An empty element gives white. Otherwise the signed ARGB integer is decoded with its
    	// alpha kept, as in setBorderInfo.
    	if (sColor.isEmpty() == false)
    		backgroundColor = new Color(Integer.parseInt(sColor), true);
    	else
    		backgroundColor = Color.WHITE;
    }
    
    private void setForegroundInfo(Node foregroundColorNode)
    {
    	String sColor = foregroundColorNode.getTextContent().trim();

    	// An empty element gives black. Otherwise the same ARGB decoding is used.
    	if (sColor.isEmpty() == false)
    		foregroundColor = new Color(Integer.parseInt(sColor), true);
    	else
    		foregroundColor = Color.BLACK;
    }

    // Get the URI item information to be included in the XML file
 	public abstract void getURIXMLInfo(Element xmlURIComponent, Document document);
    
    /**
     * Get the additional information of the URI item to be inserted into the XML file.
     * @param xmlURIComponent XML node
     * @param document XML document
     */
    protected void getGeneralURIXMLInfo(Element xmlURIComponent, Document document)
    {           
 	   // Every general element is appended, even when its value is missing, in which case it stays
 	   // empty. applyXML matches by name, so this order does not matter for reading the top-level
 	   // elements back.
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
    
    /**
     * Get the ID of the URI item to be inserted into the XML file.
     * @param document XML document
     * @return ID element
     */
    private Element getURIIDInfo(Document document)
    {
    	// A null id produces an empty ID element, which reads back as an empty string.
    	Element idElement = document.createElement("ID");
        if(id != null)
        	idElement.appendChild(document.createTextNode(id));
        
        return idElement;
    }
    
    
    private Element getURIParentInfo(Document document)
    {
    	Element parentElement = document.createElement("Parent");
        // A null parent produces an empty Parent element, which on load becomes the default parent
        // name.
        if(parent != null)
        	parentElement.appendChild(document.createTextNode(parent));
        
        return parentElement;
    }

    private Element getURILayerPositionInfo(Document document)
    {
    	Element layerPositionElement = document.createElement("LayerPosition");
        // Only non-negative positions are written. The -1 from copyGeneralProperties gives an
        // empty element.
        if(layerPosition > -1)
        {
        	layerPositionElement.appendChild(document.createTextNode(Integer.toString(layerPosition)));
        }
        
        return layerPositionElement;
    }

    
    private Element getURIVisibleInfo(Document document)
    {
    	Element visibleElement = document.createElement("Visible");
        // Boolean.toString gives "true" or "false", which setVisibleInfo parses back exactly.
        visibleElement.appendChild(document.createTextNode(Boolean.toString(bVisible)));
        
        return visibleElement;
    }

    /**
     * Get the location of the URI item to be inserted into the XML file.
     * @param document XML document
     * @return location element
     */
    private Element getURILocationInfo(Document document)
    {
 	   Element locationElement = document.createElement("Location");
 	   Element locationXElement = document.createElement("x");
 	   Element locationYElement = document.createElement("y");
        
        // When location is null, x and y are still appended but left empty.
        if (location!=null)
        {
     	   locationXElement.appendChild(document.createTextNode(Integer.toString(location.x)));
     	   locationYElement.appendChild(document.createTextNode(Integer.toString(location.y)));
        }
        
        locationElement.appendChild(locationXElement);
 	   locationElement.appendChild(locationYElement);
        
        return locationElement;
    }

    /**
     * Get the size of the URI item to be inserted into the XML file.
     * @param document XML document
     * @return size element
     */
    private Element getURISizeInfo(Document document)
    {
 	   Element sizeElement = document.createElement("Size");
 	   Element sizeWidthElement = document.createElement("Width");
 	   Element sizeHeightElement = document.createElement("Height");
        
        // When size is null, Width and Height are still appended but left empty.
        if (size!=null)
        {
     	   sizeWidthElement.appendChild(document.createTextNode(Integer.toString(size.width)));
     	   sizeHeightElement.appendChild(document.createTextNode(Integer.toString(size.height)));
        }
        
        sizeElement.appendChild(sizeWidthElement);
 	   sizeElement.appendChild(sizeHeightElement);
        
        return sizeElement;
    }
    
    /**
     * Get the border of the URI item to be inserted into the XML file.
     * @param document XML document
     * @return border element
     */
    private Element getURIBorderInfo(Document document)
    {
    	Element borderElement = document.createElement("Border");

    	// With no border type the Border element is empty, and setBorderInfo then changes nothing.
    	// Otherwise Type is written first, followed by Thickness and RoundedCorners.
    	if (getBorderType() != null)
	    {
	    	Element borderTypeElement = document.createElement("Type");
		 	   
	    	borderTypeElement.appendChild(document.createTextNode(getBorderType().name()));
	    	
	    	borderElement.appendChild(borderTypeElement);

			Element borderLineThicknessElement = document.createElement("Thickness");
			
			borderLineThicknessElement.appendChild(document.createTextNode(Integer.toString(getBorderLineThickness())));
			
			borderElement.appendChild(borderLineThicknessElement);

			Element borderRoundedCornersElement = document.createElement("RoundedCorners");
			
			borderRoundedCornersElement.appendChild(document.createTextNode(Boolean.toString(getBorderRoundedCorners())));
			
			borderElement.appendChild(borderRoundedCornersElement);
			
			Element borderColorElement = document.createElement("Color");
			Color borderColor = getBorderColor();
			// Color is written only for a non-null border colour. When it is absent, setBorderInfo
			// never calls setNewBorderColor.
			if (borderColor!=null)
			{
				borderColorElement.appendChild(document.createTextNode(Integer.toString(borderColor.getRGB())));
				borderElement.appendChild(borderColorElement);
			}

			Element borderTitleTextElement = document.createElement("Text");
			String borderText = getBorderText();
			// Text is written only when it is non-null and non-empty. When it is absent, the title
			// setter is not called on load.
			if (borderText != null && !borderText.isEmpty())
			{
				borderTitleTextElement.appendChild(document.createTextNode(borderText));
				borderElement.appendChild(borderTitleTextElement);
			}

			// Whenever a border type exists the Font element is always added, so getBorderFont
			// must return a non-null value in that case.
			borderElement.appendChild(getURIBorderFontInfo(document));
	    }
		        
        return borderElement;
    }
    
    private Element getURIBorderFontInfo(Document document)
    {    	
    	Element borderTitleFontElement = document.createElement("Font");
    	Element borderFontFamilyElement = document.createElement("Family");
    	Element borderFontStyleElement = document.createElement("Style");
    	Element borderFontSizeElement = document.createElement("Size");
    	Element borderFontUnderlineElement = document.createElement("Underline");
		 	   
    	// Family, style bits and point size come from the Java font, and the underline value from
    	// the wrapper, matching the four children that setBorderFontInfo reads.
    	borderFontFamilyElement.appendChild(document.createTextNode(getBorderFont().getFont().getFamily()));	    	
    	borderFontStyleElement.appendChild(document.createTextNode(Integer.toString(getBorderFont().getFont().getStyle())));
    	borderFontSizeElement.appendChild(document.createTextNode(Integer.toString(getBorderFont().getFont().getSize())));
    	borderFontUnderlineElement.appendChild(document.createTextNode(Integer.toString(getBorderFont().getUnderlineAttribute())));
    	
    	borderTitleFontElement.appendChild(borderFontFamilyElement);
    	borderTitleFontElement.appendChild(borderFontStyleElement);
    	borderTitleFontElement.appendChild(borderFontSizeElement);
    	borderTitleFontElement.appendChild(borderFontUnderlineElement);
		
		return borderTitleFontElement;
    }
    
    private Element getURIBackgroundColorInfo(Document document)
    {
    	Element backgroundElement = document.createElement("BackgroundColor");
		// A null colour leaves the element empty, and on load an empty element becomes white.
		if (backgroundColor!=null)
			backgroundElement.appendChild(document.createTextNode(Integer.toString(backgroundColor.getRGB())));
		
		return backgroundElement;
    }
    
    private Element getURIForegroundColorInfo(Document document)
    {
    	Element foregroundElement = document.createElement("ForegroundColor");
		// A null colour leaves the element empty, and on load an empty element becomes black.
		if (foregroundColor!=null)
			foregroundElement.appendChild(document.createTextNode(Integer.toString(foregroundColor.getRGB())));
		
		return foregroundElement;
    }
    
    /**
     * Get a copy of this URI item
     * @return copy of the URI item
     */
    public abstract URI_Item getCopy(URI_Builder_contribution contribution) throws IOException;
    
    /**
     * Get a copy of the component of this URI item.
     * @return copied component
     */
    private JComponent getCopyOfComponent(URI_Builder_contribution contribution) throws IOException
    {
 	   // Builds a full item copy first, then takes that copy's component and initializes it on the
 	   // copy. The returned component therefore belongs to the new item, not to this one.
 	   URI_Item uriItemCopy = getCopy(contribution);
 	   
 	   JComponent copy = uriItemCopy.getComponent();
 	   
 	   uriItemCopy.initializeComponent(copy);
 	   
 	   return copy;
    }
    
    /**
     * Copy the general properties from this item to the copied one
     * @param copyOfItem
     */
    protected void copyGeneralProperties(URI_Item copyOfItem)
    {
 	   copyOfItem.id = this.id;
 	   copyOfItem.parent = this.parent;
        // location and size must be non-null here, because the Point and Dimension copy
        // constructors read their fields. New objects are made so that moving or resizing the copy
        // does not change this item.
        copyOfItem.location = new Point(this.location);
        copyOfItem.size = new Dimension(this.size);
        copyOfItem.border = URI_Item.getCopyOfBorder(this.border);
        copyOfItem.bVisible = this.bVisible;
        // Copies get -1, so getURILayerPositionInfo leaves their LayerPosition empty.
        copyOfItem.layerPosition = -1;
        // Color instances are immutable, so both items can share the same references without one
        // affecting the other.
        copyOfItem.backgroundColor = this.backgroundColor;
        copyOfItem.foregroundColor = this.foregroundColor;
    }

    public abstract void fireVariableChanged(Variable varChanged);
    
    protected abstract void applyNewParent(String oldParentID, String newParentID, URI_Builder_contribution contribution);
    
    protected abstract void applyNewID(String oldID, String newID, URI_Builder_contribution contribution);
    
    public void setNewID (String newID)
    {
    	// Updates the model first, then the ID text field if one exists, and finally the item's
    	// component through setNewIDToComponent.
    	this.id = newID;
    	
    	if (textFieldID != null)
    		textFieldID.setText(newID);
    	
    	setNewIDToComponent(newID);
    }
    
    protected abstract void setNewIDToComponent(String newID);
}
