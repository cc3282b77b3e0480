/*
 * Builds the Swing panel through which a user edits an item's border: its type, the line thickness
 * and color, and for titled borders the title text and the font family, style and size. Each
 * control is filled from the current border getters, and its listener writes the change back
 * through the matching setNew method. The type, thickness, color, text and size listeners take
 * getCopyOfBorder snapshots before and after the write, register an UndoableBorderEdit with the
 * contribution and mark the file edited. The line and titled groups are kept in fields so their
 * visibility follows the border type, applied once when the panel is built.
 */
package WelmeTec;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import Style.GUI;
import Style.URIFont;

import URI_Builder.URI_Builder_contribution;

import URI_ColorChooser.URIColorChooser;
import UndoRedo.UndoableBorderEdit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

/**
 * Base class of an URI Item.
 */
public abstract class URI_Item
{
	/**
	 * Enumeration which defines all the different border types.
	 */
	public enum BorderTypes
	{
		/**
		 * The type combo box is filled from values(), so this declaration order is the order of
		 * its entries: Empty first, then Line, then Title.
		 */
		Empty, Line, Title
	}
	
	/**
	 * Border of the Item.
	 */
	protected Border border;
	
	/**
	 * A panel which shows the current color of the border.
	 */
	private JPanel 	   panelSelectedColorView;
	/**
	 * A panel that contains all properties about the lineBorder.
	 */
	private JPanel 	   jPanelLineBorderProp;
	/**
	 * A panel that contains all properties about the titledBorder.
	 */
	private JPanel 	   jPanelTitledBorderProp;
	/**
	 * A textField, which displays the thickness of the Line of a LineBorder.
	 */
	private JTextField textFieldBorderLineThickness;
	/**
	 * A textField, which displays the Text of a TitledBorder.
	 */
	private JTextField textFieldBorderText;
	/**
	 * A textField, which displays the font size of a TitledBorder.
	 */
	private JTextField textFieldBorderFontSize;
	/**
	 * A JComboBox which chooses the font family of a titledBorder.
	 */
	private JComboBox<URIFont.FontFamilies> comboboxFontFamily;
	
	/**
	 * Dimension of the color choosers.
	 */
	private final static Dimension COLORCHOOSER_SIZE = new Dimension(50,22);
	
	/**
	 * The default background color, which is set to all panels of the property builder.
	 */
	protected static final Color PANEL_BACKGROUND = Color.WHITE;

	/**
	 * Creates the property panel to edit the border of this item.
	 * @param i_contribution the contribution which contains this item
	 * @return the panel with all border properties
	 */
	protected JPanel getPropertyBorder(URI_Builder_contribution i_contribution) 
	{
		// ------------------------------------------------------------------------------------------------
		// --- JPanelBorder -------------------------------------------------------------------------------
		final URI_Builder_contribution contribution = i_contribution;
		// A panel contains all components of one data field of a item, like size or position.
		JPanel jPanelBorder = new JPanel();
			// Every nested panel copies this panel's background, PANEL_BACKGROUND, so the whole
			// border section has one color. The contribution was copied into a final local above
			// so the anonymous listeners below can capture it.
			jPanelBorder.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			jPanelBorder.setLayout(new BoxLayout(jPanelBorder, BoxLayout.Y_AXIS));
			jPanelBorder.setBackground(PANEL_BACKGROUND);
			
		// A subpanel which prevents, that the components are added to left of the panel.
			JPanel jSubPanelBorder = new JPanel();
			// This sub panel lays out on the X axis so that a horizontal spacer can go before the
			// settings column, indenting it under the "Border:" title.
			jSubPanelBorder.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			jSubPanelBorder.setLayout(new BoxLayout(jSubPanelBorder, BoxLayout.X_AXIS));
			jSubPanelBorder.setBackground(jPanelBorder.getBackground());
			
			// Panel which contains all borderSettings.
			JPanel jPanelBorderSettings = new JPanel();
			// LEFT_ALIGNMENT is 0.0f, so used as a Y alignment it places this column at the top of
			// the horizontal sub panel.
			jPanelBorderSettings.setAlignmentY(JComponent.LEFT_ALIGNMENT);
			jPanelBorderSettings.setLayout(new BoxLayout(jPanelBorderSettings, BoxLayout.Y_AXIS));
			jPanelBorderSettings.setBackground(jPanelBorder.getBackground());
				
				// Panel which contains all borderType settings.
				JPanel jPanelBorderType = new JPanel();
				jPanelBorderType.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				jPanelBorderType.setLayout(new BoxLayout(jPanelBorderType, BoxLayout.X_AXIS));
				jPanelBorderType.setBackground(jPanelBorder.getBackground());
				
				// A panel which contains the properties of a line border.
				jPanelLineBorderProp = new JPanel();
				jPanelLineBorderProp.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				jPanelLineBorderProp.setLayout(new BoxLayout(jPanelLineBorderProp, BoxLayout.Y_AXIS));
				jPanelLineBorderProp.setBackground(jPanelBorder.getBackground());
				
				// A panel which contains the properties of a titled border.
				jPanelTitledBorderProp = new JPanel();
				jPanelTitledBorderProp.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				jPanelTitledBorderProp.setLayout(new BoxLayout(jPanelTitledBorderProp, BoxLayout.Y_AXIS));
				jPanelTitledBorderProp.setBackground(jPanelBorder.getBackground());
				
		// First label is the title.
		JTextArea textAreaBorder = new JTextArea();
		// The "Border:" label heads the whole section; all settings are indented below it.
		textAreaBorder.setText("Border:");
		textAreaBorder.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		textAreaBorder.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		// Pinning minimum and maximum to the preferred size stops BoxLayout from stretching or
		// squeezing the label. The same pattern is used for every label below.
		textAreaBorder.setMinimumSize(textAreaBorder.getPreferredSize());
		textAreaBorder.setMaximumSize(textAreaBorder.getPreferredSize());
		// Non-editable text areas act as the labels throughout this panel.
		textAreaBorder.setEditable(false);
		
		// Label, which says, this text field is for the borderType selection.
		JTextArea textAreaBorderType = new JTextArea();
		textAreaBorderType.setText("Type:");
		textAreaBorderType.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		textAreaBorderType.setMinimumSize(textAreaBorderType.getPreferredSize());
		textAreaBorderType.setMaximumSize(textAreaBorderType.getPreferredSize());
		textAreaBorderType.setEditable(false);
		
		// A combobox to choose the borderType.
		JComboBox<URI_Item.BorderTypes> comboBoxBorderType = new JComboBox<>(URI_Item.BorderTypes.values());
		comboBoxBorderType.setAlignmentY(JComponent.CENTER_ALIGNMENT);
			// The current type is selected before the listener is attached, so this initial
			// selection does not create an undo entry or mark the file edited.
			comboBoxBorderType.setSelectedItem(this.getBorderType());
		comboBoxBorderType.setMinimumSize(comboBoxBorderType.getPreferredSize());
			comboBoxBorderType.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Snapshot of the border before the change, so the undo entry does not point
					// at the live border field that the next call may replace or alter.
					Border oldBorder = getCopyOfBorder(border);
					
					// The combo box only holds BorderTypes values, so the cast of the selected
					// item back to BorderTypes cannot fail.
					setNewBorderType((URI_Item.BorderTypes) ((JComboBox<?>) e.getSource()).getSelectedItem());
					
					// Second snapshot, taken after the change; it is the after state handed to
					// UndoableBorderEdit.
					Border newBorder = getCopyOfBorder(border);
					// Add this changed event to the undo events.
					contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true, contribution));
					// Only the type listener asks the contribution to resize the properties panel,
					// and it does so after the undo event is recorded.
					contribution.resizePropertiesPanel();
					// Save that the contribution is changed.
					contribution.setFileEdited(true);
				}
			});
			
		// Added all components to the panel.
		jPanelBorderType.add(textAreaBorderType);
		// GUI.createSmallHorizontalSpacing puts a gap between label and control. The same helper
		// separates every label from its control in the rows below.
		jPanelBorderType.add(GUI.createSmallHorizontalSpacing());
		jPanelBorderType.add(comboBoxBorderType);
		jPanelBorderType.setMinimumSize(jPanelBorderType.getPreferredSize());
		
		// ------------------------------------------------------------------------------------------------
		// ------------------------------- Line border properties -----------------------------
		// ------------------------------------------------------------------------------------------------
		// Label, which says, this text field is for the border thickness selection.
		JPanel jPanelBorderThickness = new JPanel();
			jPanelBorderThickness.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			jPanelBorderThickness.setLayout(new BoxLayout(jPanelBorderThickness, BoxLayout.X_AXIS));
			jPanelBorderThickness.setBackground(jPanelBorder.getBackground());
		JTextArea textAreaBorderThickness = new JTextArea();
		textAreaBorderThickness.setText("Line thickness:");
		textAreaBorderThickness.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		textAreaBorderThickness.setMinimumSize(textAreaBorderThickness.getPreferredSize());
		textAreaBorderThickness.setMaximumSize(textAreaBorderThickness.getPreferredSize());
		textAreaBorderThickness.setEditable(false);
		
		// A text field which shows the current borderthickness.
		textFieldBorderLineThickness = new JTextField();
		textFieldBorderLineThickness.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			// The field starts with the current thickness as decimal text, for example 2 as "2".
			textFieldBorderLineThickness.setText(Integer.toString(this.getBorderLineThickness()));
		// All three size bounds use GUI.getSizeIntTextField, so the field keeps one fixed size
		// meant for short integer input.
		textFieldBorderLineThickness.setMinimumSize(GUI.getSizeIntTextField());
		textFieldBorderLineThickness.setPreferredSize(GUI.getSizeIntTextField());
		textFieldBorderLineThickness.setMaximumSize(GUI.getSizeIntTextField());
			// Add an Actionlistener, if the user sets the thickness.
			textFieldBorderLineThickness.addActionListener(new ActionListener() 
			{
				// JTextField fires this action when Enter is pressed in the field, so typing alone
				// changes nothing.
				public void actionPerformed(ActionEvent e) 
				{
					Border oldBorder = getCopyOfBorder(border);
					
					// Text that is not a plain integer makes Integer.parseInt throw
					// NumberFormatException before setNewBorderLineThickness runs, so no undo
					// event is registered and the file is not marked edited. An entry of "3" sets
					// a thickness of 3; zero or negative numbers are passed on as parsed.
					setNewBorderLineThickness(Integer.parseInt(((JTextField) e.getSource()).getText()));
					
					Border newBorder = getCopyOfBorder(border);
					// Add this changed event to the undo events.
					contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true, contribution));
					// Save that the contribution is changed.
					contribution.setFileEdited(true);
				}
			});
			
	    // Add all components to the JPanelBorderThikness.
	    jPanelBorderThickness.add(textAreaBorderThickness);
	    jPanelBorderThickness.add(GUI.createSmallHorizontalSpacing());
	    jPanelBorderThickness.add(textFieldBorderLineThickness);
	    // The row's minimum is pinned to its preferred size so the vertical BoxLayout above cannot
	    // shrink it below label, spacer and field.
	    jPanelBorderThickness.setMinimumSize(jPanelBorderThickness.getPreferredSize());
		
		// Panell which contains all elements for changing the color.
		JPanel jPanelBorderColor = new JPanel();
			jPanelBorderColor.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			jPanelBorderColor.setLayout(new BoxLayout(jPanelBorderColor, BoxLayout.X_AXIS));
			jPanelBorderColor.setBackground(jPanelBorder.getBackground());
		
		// Lable which says, that the next panel is for the color selection.
		JTextArea textAreaBorderColor = new JTextArea();
			textAreaBorderColor.setText("Color:");
			textAreaBorderColor.setAlignmentY(JComponent.CENTER_ALIGNMENT);
			textAreaBorderColor.setMinimumSize(textAreaBorderColor.getPreferredSize());
			textAreaBorderColor.setMaximumSize(textAreaBorderColor.getPreferredSize());
			textAreaBorderColor.setEditable(false);
			
		// A panel which shows the current color of the border.
		panelSelectedColorView = new JPanel();
			panelSelectedColorView.setAlignmentY(JComponent.CENTER_ALIGNMENT);
			// The swatch's background is the border's current color. The swatch itself is what the
			// user presses to open the chooser.
			panelSelectedColorView.setBackground(this.getBorderColor());
			panelSelectedColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			// COLORCHOOSER_SIZE makes the swatch 50 by 22 pixels; the maximum equals it so the
			// horizontal BoxLayout does not stretch it.
			panelSelectedColorView.setPreferredSize(COLORCHOOSER_SIZE);
			panelSelectedColorView.setMaximumSize(panelSelectedColorView.getPreferredSize());
			// Add a MouseListener, if the user sets the color.
			panelSelectedColorView.addMouseListener(new MouseAdapter() 
			{
				@Override
				public void mousePressed(MouseEvent e) 
				{
					// Both copies start as null. If getCopyOfComponent throws IOException, the
					// stack trace is printed and the chooser still opens, with one or both copies
					// left null.
					JComponent compCopyOriginal = null;
					JComponent compCopyPreview = null;
					try {
				    	// Create a copy of the component.
				    	compCopyOriginal = getCopyOfComponent(contribution);
							// Create a copy of the component.
					    	compCopyPreview = getCopyOfComponent(contribution);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				    // Open a URIColorChooser, to decide, which color the border shall have.
					Color selectedColor = URIColorChooser.openColorChooser(panelSelectedColorView,"Change border color", getBorderColor(), URIColorChooser.SourceType.Border, compCopyOriginal, compCopyPreview);
					// A null result leaves the border, the undo history and the edited flag
					// untouched; only a returned color applies the change.
					if(selectedColor != null)
					{
						// Save that the contribution is changed.
						contribution.setFileEdited(true);
						
						// In this listener the file is marked edited before the snapshots are
						// taken; in the others it is marked after the undo event is registered.
						Border oldBorder = getCopyOfBorder(border);
						
						setNewBorderColor(selectedColor);
						
						Border newBorder = getCopyOfBorder(border);
						// Add this changed event to the undo events.
						contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true, contribution));
					}
				}
			});

	    // Add all components to the JPanelBorderColor.
	    jPanelBorderColor.add(textAreaBorderColor);
	    jPanelBorderColor.add(GUI.createSmallHorizontalSpacing());
	    jPanelBorderColor.add(panelSelectedColorView);
	    jPanelBorderColor.setMinimumSize(jPanelBorderColor.getPreferredSize());
	    
	    // Add all components to the panel.
	    jPanelLineBorderProp.add(jPanelBorderThickness);
	    // Thickness row and color row are stacked with a very small gap. This whole group is what
	    // the border type shows or hides.
	    jPanelLineBorderProp.add(GUI.createVerySmallVerticalSpacing());
	    jPanelLineBorderProp.add(jPanelBorderColor);
	    jPanelLineBorderProp.setMinimumSize(jPanelLineBorderProp.getPreferredSize());
	    
	    // ------------------------------------------------------------------------------------------------
		// ------------------------------- Titled border properties  -----------------------------
		// ------------------------------------------------------------------------------------------------
			
	    // Panell which contains all settings for the titledborder.
			JPanel jPanelBorderText = new JPanel();
				// Holds the "Text:" label above an indented column that contains the title field
				// and all font settings.
				jPanelBorderText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				jPanelBorderText.setLayout(new BoxLayout(jPanelBorderText, BoxLayout.Y_AXIS));
				jPanelBorderText.setBackground(jPanelBorder.getBackground());
			
			// A Subpanellayer which hides that all objects are added to the left.
			JPanel jSubPanelBorderText = new JPanel();
				jSubPanelBorderText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				jSubPanelBorderText.setLayout(new BoxLayout(jSubPanelBorderText, BoxLayout.X_AXIS));
				jSubPanelBorderText.setBackground(jPanelBorder.getBackground());
				
				// Panel, which contains all TitledBorder settings.
				JPanel jPanelBorderTextSettings = new JPanel();
					// As above, LEFT_ALIGNMENT used as a Y alignment is 0.0f and keeps this column
					// at the top of its horizontal parent.
					jPanelBorderTextSettings.setAlignmentY(JComponent.LEFT_ALIGNMENT);
					jPanelBorderTextSettings.setLayout(new BoxLayout(jPanelBorderTextSettings, BoxLayout.Y_AXIS));
					jPanelBorderTextSettings.setBackground(jPanelBorder.getBackground());
			
			// A label which shows, what this textarea means
			JTextArea textAreaBorderText = new JTextArea();
				textAreaBorderText.setText("Text:");
				textAreaBorderText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				textAreaBorderText.setMinimumSize(textAreaBorderColor.getPreferredSize());
				textAreaBorderText.setMaximumSize(textAreaBorderColor.getPreferredSize());
				textAreaBorderText.setEditable(false);
				
			// A text field in which one can say, what the title shall be.
			textFieldBorderText = new JTextField();
				textFieldBorderText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
					// The field starts with the current title from getBorderText.
					textFieldBorderText.setText(this.getBorderText());
				// Only the minimum size is pinned here. Unlike the integer fields, this text field
				// may grow wider in its column.
				textFieldBorderText.setMinimumSize(textFieldBorderText.getPreferredSize());
					// Add an Actionlistener, if the user sets the title.
					textFieldBorderText.addActionListener(new ActionListener() 
					{
						// Fires on Enter. The field's text is passed to setNewBorderTitleText as
						// typed, with no check on its content.
						public void actionPerformed(ActionEvent e) 
						{
							Border oldBorder = getCopyOfBorder(border);
							
							// Change the title of the border.
							setNewBorderTitleText(((JTextField) e.getSource()).getText());
							
							Border newBorder = getCopyOfBorder(border);
							// Add this changed event to the undo events.
							contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true, contribution));
							// Save that the contribution is changed.
							contribution.setFileEdited(true);
						}
					});
			
					// Panel which contains all font settings of the title.
					JPanel jPanelBorderFont = new JPanel();
					// Stacks the "Font:" label with the family, style and size rows below it.
					jPanelBorderFont.setAlignmentX(JComponent.LEFT_ALIGNMENT);
						jPanelBorderFont.setLayout(new BoxLayout(jPanelBorderFont, BoxLayout.Y_AXIS));
						jPanelBorderFont.setBackground(jPanelBorder.getBackground());
						
					// Lable, which says, this TextArea is for the font of the title.
					JTextArea textAreaBorderFont = new JTextArea();
					textAreaBorderFont.setText("Font:");
					textAreaBorderFont.setAlignmentX(JComponent.LEFT_ALIGNMENT);
					textAreaBorderFont.setAlignmentY(JComponent.CENTER_ALIGNMENT);
					textAreaBorderFont.setMinimumSize(textAreaBorderFont.getPreferredSize());
					textAreaBorderFont.setMaximumSize(textAreaBorderFont.getPreferredSize());
					textAreaBorderFont.setEditable(false);
					
					// A Jpanel contains to choose the font family.
					JPanel jPanelBorderFontFamily = new JPanel();
					jPanelBorderFontFamily.setAlignmentX(JComponent.LEFT_ALIGNMENT);
					jPanelBorderFontFamily.setLayout(new BoxLayout(jPanelBorderFontFamily, BoxLayout.X_AXIS));
					// The background comes from jPanelBorderFont, which already took
					// PANEL_BACKGROUND, so the rows stay the same color.
					jPanelBorderFontFamily.setBackground(jPanelBorderFont.getBackground());
					
						// Lable which shows, that this combobox decides, which fontfamily used.
						JTextArea textAreaFontFamily = new JTextArea();
						textAreaFontFamily.setText("Family:");
						textAreaFontFamily.setAlignmentY(JComponent.CENTER_ALIGNMENT);
						textAreaFontFamily.setMinimumSize(textAreaFontFamily.getPreferredSize());
						textAreaFontFamily.setMaximumSize(textAreaFontFamily.getPreferredSize());
						textAreaFontFamily.setEditable(false);
						
						// Create a combobox and add all available font families to it.
						this.comboboxFontFamily = new JComboBox<URIFont.FontFamilies>(URIFont.FontFamilies.values());
						comboboxFontFamily.setAlignmentY(JComponent.CENTER_ALIGNMENT);
							// Take the font family as selectedItem, which is the current one.
						    comboboxFontFamily.setSelectedItem(this.getBorderFont().getFontFamily());
						comboboxFontFamily.setMinimumSize(comboboxFontFamily.getPreferredSize());
							comboboxFontFamily.addActionListener(new ActionListener()
							{
								// Reads the border font, sets the label of the chosen FontFamilies
								// constant as the new family, and hands the font back through
								// setNewBorderFont. This listener takes no border snapshots and
								// does not call the contribution.
								public void actionPerformed(ActionEvent e)
								{
									// Get the border font of the current border.
									URIFont borderFont = getBorderFont();
									
									// Now set the new font family.
									borderFont.setNewFontFamily(((URIFont.FontFamilies) ((JComboBox<?>) e.getSource()).getSelectedItem()).label);
									// Save the modified font.
									setNewBorderFont(borderFont);
								}
							});
							
					// A leading horizontal spacer indents the family row under the "Font:" label;
					// the style and size rows start the same way.
					jPanelBorderFontFamily.add(GUI.createHorizontalSpacing());
					jPanelBorderFontFamily.add(textAreaFontFamily);
					jPanelBorderFontFamily.add(GUI.createSmallHorizontalSpacing());
					jPanelBorderFontFamily.add(comboboxFontFamily);
					jPanelBorderFontFamily.setMinimumSize(jPanelBorderFontFamily.getPreferredSize());
					
					// Panel which contains all font style elements.
					JPanel jPanelBorderFontStyle = new JPanel();
						jPanelBorderFontStyle.setAlignmentX(JComponent.LEFT_ALIGNMENT);
						jPanelBorderFontStyle.setLayout(new BoxLayout(jPanelBorderFontStyle, BoxLayout.X_AXIS));
						jPanelBorderFontStyle.setBackground(jPanelBorderFont.getBackground());
						
						// Label, which show, that this area shows what you can do with the font style.
						JTextArea textAreaFontStyle = new JTextArea();
							textAreaFontStyle.setText("Style:");
							textAreaFontStyle.setAlignmentY(JComponent.CENTER_ALIGNMENT);
							textAreaFontStyle.setMinimumSize(textAreaFontStyle.getPreferredSize());
							textAreaFontStyle.setMaximumSize(textAreaFontStyle.getPreferredSize());
							textAreaFontStyle.setEditable(false);
							
						// Now create a panel which contains the style buttons.
						final JPanel jPanelFontStyleButtons = new JPanel();
							// Center Y alignment lines the button row up with the "Style:" label
							// in the horizontal row.
							jPanelFontStyleButtons.setAlignmentY(JComponent.CENTER_ALIGNMENT);
							jPanelFontStyleButtons.setLayout(new BoxLayout(jPanelFontStyleButtons, BoxLayout.X_AXIS));
							jPanelFontStyleButtons.setBackground(jPanelBorderFontStyle.getBackground());
							
							
							// Decide which style the font have....
							final JToggleButton buttonBoldStyle = new JToggleButton();
								// Set, that the background color, will be not visible.
								buttonBoldStyle.setBackground(jPanelFontStyleButtons.getBackground());
								// ToolTipText.
								buttonBoldStyle.setToolTipText("Bold");
								// Set enabled.
							buttonBoldStyle.setEnabled(true);
								// Set focusable.
							buttonBoldStyle.setFocusable(false);
							// Set selected, if bold is font active.
							buttonBoldStyle.setSelected(this.getBorderFont().isFontActive(Font.BOLD));
								// ActionListener.
								buttonBoldStyle.addActionListener(new ActionListener() 
								{
									// Builds the new style from the font's current style bits.
									// Font.BOLD is 1 and Font.ITALIC is 2, so with style 3 (bold
									// italic) and bold cleared, 3 & ~1 gives 2, italic only.
									// Selecting bold on style 2 gives 2 | 1 = 3. The italic bit is
									// never touched here.
									public void actionPerformed(ActionEvent e) 
									{
										// Get integer about, which fontstyle are active.
										URIFont borderFont = getBorderFont();
										int newFontStyle = borderFont.getFont().getStyle();
										
										// isSelected already reflects this click, because
										// JToggleButton flips its selected state before it
										// notifies action listeners.
										if(buttonBoldStyle.isSelected())
										{
											// If bold is selected, add bold to the font.
											newFontStyle = newFontStyle | Font.BOLD;
										}
										else
										{
											// If bold is not selected, erase bold of the font.
											newFontStyle = newFontStyle & ~Font.BOLD;
										}
										
										// Now set current border font style.
										borderFont.setNewFontStyle(newFontStyle);
										// Save the modified font.
										setNewBorderFont(borderFont);
									}
								});
							// Set up like the bold button, but it acts on the Font.ITALIC bit.
							final JToggleButton buttonItalicStyle  = new JToggleButton();
								// Set, that the background color, will be not visible.
								buttonItalicStyle.setBackground(jPanelFontStyleButtons.getBackground());
								// ToolTipText.
								buttonItalicStyle.setToolTipText("Italic");
								// Set enabled.
							buttonItalicStyle.setEnabled(true);
								// set focusable.
							buttonItalicStyle.setFocusable(false);
								// Set selected, if italic is font active.
							buttonItalicStyle.setSelected(this.getBorderFont().isFontActive(Font.ITALIC));
								// ActionListener.
								buttonItalicStyle.addActionListener(new ActionListener() 
								{
									// Same bit rule with Font.ITALIC, which is 2: style 1 with
									// italic selected gives 1 | 2 = 3, and style 3 with italic
									// cleared gives 3 & ~2 = 1.
									public void actionPerformed(ActionEvent e) 
									{
										// Get integer about, which fontstyle are active.
										URIFont borderFont = getBorderFont();
										int newFontStyle = borderFont.getFont().getStyle();
										
										if(buttonItalicStyle.isSelected())
										{
											// If italic is selected, add italic to the font.
											newFontStyle = newFontStyle | Font.ITALIC;
										}
										else
										{
											// If italic is not selected, erase italic of the font.
											newFontStyle = newFontStyle & ~Font.ITALIC;
										}
										
										// Now set current border font style.
										borderFont.setNewFontStyle(newFontStyle);
										// Save the modified font.
										setNewBorderFont(borderFont);
									}
								});
							// Create a toggle button for underline.
							final JToggleButton buttonUnderlineStyle = new JToggleButton();
								// Set, that the background color, will be not visible.
								buttonUnderlineStyle.setBackground(jPanelFontStyleButtons.getBackground());
								// ToolTipText.
								buttonUnderlineStyle.setToolTipText("Underline");
								// Set enabled.
							buttonUnderlineStyle.setEnabled(true);
								// Set focusable.
							buttonUnderlineStyle.setFocusable(false);
							// Set selected, if underline is font active.
							buttonUnderlineStyle.setSelected(this.getBorderFont().isUnderlineFontActive());
								// ActionListener.
								buttonUnderlineStyle.addActionListener(new ActionListener() 
								{
									// Underline is not one of the bits in Font.getStyle, so it
									// goes to setUnderlineFontStyle as a boolean rather than
									// through setNewFontStyle.
									public void actionPerformed(ActionEvent e) 
									{
										URIFont borderFont = getBorderFont();
										borderFont.setUnderlineFontStyle(buttonUnderlineStyle.isSelected());
										// Save the modified font.
										setNewBorderFont(borderFont);
									}
								});
								
							// Try to set icons to the buttons.
							try
							{
								// Size which the icon shall have.
								final Dimension iconSize = new Dimension(15, 15);
								// Create the iconButton Size. Use the size of the icon, and add 2x5 pixels.
								final Dimension buttonSize = new Dimension(iconSize.width+10, iconSize.height+10);
								
								// Get 3 images, which represent the bold, italic and underline style of a button icon.
								ImageIcon iconBold = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/bold.png")), true, iconSize);
								ImageIcon iconItalic = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/italics.png")), true, iconSize);
								ImageIcon iconUnderline = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/underline.png")), true, iconSize);
								
								// Set images to the buttons.
								buttonBoldStyle.setIcon(iconBold);
								// setIcon runs only after all three loads succeed. An IOException
								// from any load skips every icon and every size setting below, so
								// the buttons keep their default look.
								buttonItalicStyle.setIcon(iconItalic);
								buttonUnderlineStyle.setIcon(iconUnderline);
								
								// The buttons now should be square and have the specified size.
								buttonBoldStyle.setPreferredSize(buttonSize);
								buttonBoldStyle.setMinimumSize(buttonBoldStyle.getPreferredSize());
								buttonBoldStyle.setMaximumSize(buttonBoldStyle.getPreferredSize());
								
								buttonItalicStyle.setPreferredSize(buttonSize);
								buttonItalicStyle.setMinimumSize(buttonItalicStyle.getPreferredSize());
								buttonItalicStyle.setMaximumSize(buttonItalicStyle.getPreferredSize());
								
								buttonUnderlineStyle.setPreferredSize(buttonSize);
								buttonUnderlineStyle.setMinimumSize(buttonUnderlineStyle.getPreferredSize());
								buttonUnderlineStyle.setMaximumSize(buttonUnderlineStyle.getPreferredSize());
								
							} catch (IOException e1)
							{
								// On failure only the stack trace is printed. The buttons are
								// still added below and still work, without icons.
								e1.printStackTrace();
							}
							// Add all buttons to a panel.
							jPanelFontStyleButtons.add(buttonBoldStyle);
							jPanelFontStyleButtons.add(GUI.createSmallHorizontalSpacing());
							jPanelFontStyleButtons.add(buttonItalicStyle);
							jPanelFontStyleButtons.add(GUI.createSmallHorizontalSpacing());
							jPanelFontStyleButtons.add(buttonUnderlineStyle);
							// The button row's minimum is pinned so the three buttons and their
							// spacers are not squeezed together.
							jPanelFontStyleButtons.setMinimumSize(jPanelFontStyleButtons.getPreferredSize());
							
						jPanelBorderFontStyle.add(GUI.createHorizontalSpacing());
						// Add the textarea with the text "style".
						jPanelBorderFontStyle.add(textAreaFontStyle);
						jPanelBorderFontStyle.add(GUI.createSmallHorizontalSpacing());
						// Add the Panel with the Style buttons.
						jPanelBorderFontStyle.add(jPanelFontStyleButtons);
						jPanelBorderFontStyle.setMinimumSize(jPanelBorderFontStyle.getPreferredSize());
						
					// A label field and the field, which includes the information for the fontsize.
					JPanel jPanelBorderFontSize = new JPanel();
					jPanelBorderFontSize.setAlignmentX(JComponent.LEFT_ALIGNMENT);
						jPanelBorderFontSize.setLayout(new BoxLayout(jPanelBorderFontSize, BoxLayout.X_AXIS));
						jPanelBorderFontSize.setBackground(jPanelBorder.getBackground());
						
						// Lable which informs, that this field is for changing the fontSize.
						JTextArea textAreaBorderFontSize = new JTextArea();
							textAreaBorderFontSize.setText("Size:");
							textAreaBorderFontSize.setAlignmentY(JComponent.CENTER_ALIGNMENT);
							textAreaBorderFontSize.setMinimumSize(textAreaBorderFontSize.getPreferredSize());
							textAreaBorderFontSize.setMaximumSize(textAreaBorderFontSize.getPreferredSize());
							textAreaBorderFontSize.setEditable(false);
							
						// A textfield to modify the current fontsize of the border.
						textFieldBorderFontSize = new JTextField();
							// Initialize Size of the textfield.
							textFieldBorderFontSize.setText(Integer.toString(this.getBorderFont().getFont().getSize()));
							textFieldBorderFontSize.setAlignmentY(JComponent.CENTER_ALIGNMENT);
							textFieldBorderFontSize.setMinimumSize(GUI.getSizeIntTextField());
							textFieldBorderFontSize.setPreferredSize(GUI.getSizeIntTextField());
							textFieldBorderFontSize.setMaximumSize(GUI.getSizeIntTextField());
								// Add an Actionlistener if the font size has changed.
								textFieldBorderFontSize.addActionListener(new ActionListener() 
								{
									// The old snapshot is taken before getBorderFont is changed,
									// so it keeps the previous size even if the font object is
									// shared with the border.
									public void actionPerformed(ActionEvent e)
									{
										Border oldBorder = getCopyOfBorder(border);
										// Get the border font that is currently used.
										URIFont borderFont = getBorderFont();
										// Now set the new font size.
										int newBorderFontSize = Integer.parseInt(((JTextField) e.getSource()).getText());
										// A non-integer entry makes parseInt throw on the line
										// above, so the font and border stay unchanged and nothing
										// is registered. Zero or negative numbers reach
										// setNewFontSize as parsed.
										borderFont.setNewFontSize(newBorderFontSize);
										// Save the modified font.
										setNewBorderFont(borderFont);
										
										Border newBorder = getCopyOfBorder(border);
										// Add this changed event to the undo events.
										contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true, contribution));
										// Save that the contribution has changed.
										contribution.setFileEdited(true);
									}
								});

						// Add all components to the panel.
						jPanelBorderFontSize.add(GUI.createHorizontalSpacing());
						jPanelBorderFontSize.add(textAreaBorderFontSize);
						jPanelBorderFontSize.add(GUI.createSmallHorizontalSpacing());
						jPanelBorderFontSize.add(textFieldBorderFontSize);
						jPanelBorderFontSize.setMinimumSize(jPanelBorderFontSize.getPreferredSize());
						
						// Add all components to the panel.
						jPanelBorderFont.add(textAreaBorderFont);
						jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
						jPanelBorderFont.add(jPanelBorderFontFamily);
						jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
						jPanelBorderFont.add(jPanelBorderFontStyle);
						jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
						jPanelBorderFont.add(jPanelBorderFontSize);
						jPanelBorderFont.setMinimumSize(jPanelBorderFont.getPreferredSize());
						// Add all components to the panel.
						jPanelBorderTextSettings.add(textFieldBorderText);
						jPanelBorderTextSettings.add(GUI.createVerySmallVerticalSpacing());
						jPanelBorderTextSettings.add(jPanelBorderFont);
						jPanelBorderTextSettings.setMinimumSize(jPanelBorderTextSettings.getPreferredSize());
						// Add to subPanel for hiding that all previous labels/textfields are only as wide as they needed.
						// So shift panelBorderTextSettings to the right.
						jSubPanelBorderText.add(GUI.createHorizontalSpacing());
						// The spacer added just before this shifts the title field and the font
						// column to the right of the "Text:" label.
						jSubPanelBorderText.add(jPanelBorderTextSettings);
						jSubPanelBorderText.setMinimumSize(jSubPanelBorderText.getPreferredSize());
							// Add all components to the panel.
							jPanelBorderText.add(textAreaBorderText);
							jPanelBorderText.add(GUI.createVerySmallVerticalSpacing());
							jPanelBorderText.add(jSubPanelBorderText);
							jPanelBorderText.setMinimumSize(jPanelBorderText.getPreferredSize());
						// Add all components to the panel.
						jPanelTitledBorderProp.add(jPanelBorderText);
						// This titled group is the second panel that the border type shows or
						// hides.
						jPanelTitledBorderProp.setMinimumSize(jPanelTitledBorderProp.getPreferredSize());
	    
	    // ------------------------------------------------------------------------------------------------
	    // ------------------------------------------------------------------------------------------------
	    
	    // Add all settings to the jPanelBorderSettings.
	    jPanelBorderSettings.add(jPanelBorderType);
	    // The type row comes first, then the line group, then the titled group, each after a very
	    // small vertical gap. Hiding a group does not remove the spacer added before it.
	    jPanelBorderSettings.add(GUI.createVerySmallVerticalSpacing());
	    jPanelBorderSettings.add(jPanelLineBorderProp);
	    jPanelBorderSettings.add(GUI.createVerySmallVerticalSpacing());
	    jPanelBorderSettings.add(jPanelTitledBorderProp);
	    jPanelBorderSettings.setMinimumSize(jPanelBorderSettings.getPreferredSize());
			// Add a horizontal shift and the rest of the components.
			jSubPanelBorder.add(GUI.createHorizontalSpacing());
			jSubPanelBorder.add(jPanelBorderSettings);
			jSubPanelBorder.setMinimumSize(jSubPanelBorder.getPreferredSize());
		// Add all components to the panel.
		jPanelBorder.add(textAreaBorder);
		jPanelBorder.add(GUI.createVerySmallVerticalSpacing());
		jPanelBorder.add(jSubPanelBorder);
		// The minimum is pinned now, while every group is still visible, because visibility is
		// applied only after this point.
		jPanelBorder.setMinimumSize(jPanelBorder.getPreferredSize());
		// Depending on the current BorderType, show or hide the line and titled border properties.
		if (this.getBorderType() == URI_Item.BorderTypes.Title)
		{
			// Title shows both groups, Line shows only the line group, and Empty, the only other
			// constant, shows neither.
			this.setLineBorderPropertiesVisible(true);
			this.setTitledBorderPropertiesVisible(true);
		}
		else if (this.getBorderType() == URI_Item.BorderTypes.Line)
		{
			this.setLineBorderPropertiesVisible(true);
			this.setTitledBorderPropertiesVisible(false);
		}
		else
		{
			// Reached for Empty, and also if getBorderType returns null, because neither
			// comparison above matches then.
			this.setLineBorderPropertiesVisible(false);
			this.setTitledBorderPropertiesVisible(false);
		}
		// Return the panel.
		return jPanelBorder;
	}
		
	/**
	 * Declared for subclasses to implement; nothing in this class calls it.
	 */
	public abstract void refresh();
}
