package WelmeTec;

import Style.GUI;
import Style.URIFont;

import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;

import URI_ColorChooser.URIColorChooser;

import UndoRedo.UndoableBackgroundColorEdit;
import UndoRedo.UndoableBorderEdit;
import UndoRedo.UndoableForegroundColorEdit;
import UndoRedo.UndoableLocationEdit;
import UndoRedo.UndoableParentEdit;
import UndoRedo.UndoableSizeEdit;
import UndoRedo.UndoableVisibleEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.undo.CompoundEdit;

/**
 * The attribute fields are protected so the static panel code below can read them directly and
 * capture an item's state before and after each change for undo.
 */
public abstract class URI_Item
{
	/**
	 * The parent listener compares getParent() with the requested name using String.equals to
	 * detect a refused parent change.
	 */
	protected String		parent;
	/**
	 * Listeners copy this Point before changing it, because the reference kept as the new state is
	 * the item's own object.
	 */
	protected Point			location;
	/**
	 * Listeners copy this Dimension before changing it, for the same reason as location.
	 */
	protected Dimension		size;
	protected Color			backgroundColor;
	protected Color			foregroundColor;
	/**
	 * Never stored as a before-state directly; the border listeners always snapshot it through
	 * getCopyOfBorder.
	 */
	protected Border		border;
	/**
	 * Read before setNewVisible so the visibility listener can tell whether an undo step is needed
	 * for this item.
	 */
	protected boolean		bVisible;

	/**
	 * The declaration order here is the order shown in the border type combo box, which is filled
	 * from values().
	 */
	public enum BorderTypes
	{
		Empty,
		Line,
		Title
	}
	
	private JTextField		textFieldParent;

	private JTextArea		textAreaLocation;
	private JTextField		textFieldLocationX;
	private JTextField		textFieldLocationY;

	private JTextField		textFieldSizeWidth;
	private JTextField		textFieldSizeHeight;

	private JTextField		textFieldBorderFontSize;

	private JComboBox<Boolean>
							comboBoxVisible;

	/**
	 * Preferred and maximum size of every color swatch panel, 50 pixels wide and 22 high, so
	 * BoxLayout cannot stretch a swatch across the row.
	 */
	private static final Dimension  COLORCHOOSER_SIZE       = new Dimension(50, 22);
	/**
	 * White background used only for the background-color and foreground-color rows; every other
	 * row copies the frame background through propPanel.
	 */
	protected static final Color	PANEL_BACKGROUND		= Color.WHITE;

	/**
	 * Returns a vertical panel with one row per attribute that all of uriItems allow. Every
	 * listener keeps a reference to uriItems and to contribution and walks the list at event time,
	 * so a change to the list's contents after this call changes which items a control edits. Each
	 * listener builds its own CompoundEdit, so one user action gives one undo step covering all
	 * the items it changed.
	 */
	public static JPanel getSharedProperties(ArrayList<URI_Item> uriItems, URI_Builder_contribution contribution)
	{
		JPanel propPanel = new JPanel();
		propPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		// The outer panel takes the frame's background so the rows blend into the surrounding
		// window; child panels then copy propPanel's color.
		propPanel.setBackground(URI_Builder_view.getFrame().getBackground());
		
		// Each flag starts true and is narrowed by AND over the selection, so an empty uriItems
		// leaves every flag true and every row is built.
		boolean bParent 		= true;
		boolean bVisible		= true;
		boolean bLocation		= true;
		boolean bSize			= true;
		boolean bBorder			= true;
		boolean bBackground		= true;
		boolean bForeground		= true;
		
		// A single item that refuses an attribute hides that row for the whole selection; for
		// example, if two items allow "Size" and a third does not, bSize ends false and the size
		// row is not built.
		for(URI_Item uriItem_i : uriItems)
		{
			bParent 	&= uriItem_i.isAttributeCustomizable("Parent");
			bVisible	&= uriItem_i.isAttributeCustomizable("Visible");
			bLocation	&= uriItem_i.isAttributeCustomizable("Location");
			bSize		&= uriItem_i.isAttributeCustomizable("Size");
			bBorder		&= uriItem_i.isAttributeCustomizable("Border");
			bBackground	&= uriItem_i.isAttributeCustomizable("BackgroundColor");
			bForeground	&= uriItem_i.isAttributeCustomizable("ForegroundColor");
		}
		
		// Parent row: a label plus a text field whose Enter key moves every selected item to the
		// typed parent name.
		if(bParent)
		{
			JPanel jPanelParent = new JPanel();
			jPanelParent.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelParent.setLayout(new BoxLayout(jPanelParent, BoxLayout.X_AXIS));
			jPanelParent.setBackground(propPanel.getBackground());
			
			JTextArea textAreaParent = new JTextArea();
			textAreaParent.setText("Parent:");
			textAreaParent.setAlignmentY(Component.CENTER_ALIGNMENT);
			// Pinning the label's minimum and maximum to its preferred size keeps BoxLayout from
			// stretching the read-only label across the row.
			textAreaParent.setMinimumSize(textAreaParent.getPreferredSize());
			textAreaParent.setMaximumSize(textAreaParent.getPreferredSize());
			textAreaParent.setEditable(false);
			
			JTextField textFieldParent = new JTextField();
			// The field starts with the parent that getCommonParent finds for the selection.
			textFieldParent.setText(getCommonParent(uriItems));
			textFieldParent.setAlignmentY(Component.CENTER_ALIGNMENT);
			textFieldParent.setMinimumSize(GUI.getSizeStringTextField());
			textFieldParent.setPreferredSize(GUI.getSizeStringTextField());
			textFieldParent.setMaximumSize(GUI.getSizeStringTextField());
			// The tooltip starts as the initial text and is cleared on the first commit, so it
			// never shows a value the field no longer holds.
			textFieldParent.setToolTipText(textFieldParent.getText());
			textFieldParent.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					textFieldParent.setToolTipText(null);
					// The typed text is read from the event source, which is this same field.
					String newParent = ((JTextField)e.getSource()).getText();
					
					CompoundEdit allEdits = new CompoundEdit();
					for(URI_Item uriItem_i : uriItems)
					{
						// The old parent is read from the field before applyNewParent runs, so the
						// undo step can restore it.
						String oldParent = uriItem_i.parent;
						uriItem_i.applyNewParent(uriItem_i.getID(), newParent, contribution);
						// parent change was rejected: show the actual common parent again
						if(!uriItem_i.getParent().equals(newParent))
						{
							textFieldParent.setText(getCommonParent(uriItems));
							return;
						}
						// An undo entry is added only after the item's new parent is confirmed
						// equal to the requested one.
						allEdits.addEdit(new UndoableParentEdit(uriItem_i, oldParent, newParent, true, contribution));
					}
					// end() closes the compound edit so it takes no further edits and undoes as
					// one unit; it must come before registering.
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);
					contribution.setFileEdited(true);
				};
			});
			
			jPanelParent.add(textAreaParent);
			jPanelParent.add(GUI.createSmallHorizontalSpacing());
			jPanelParent.add(textFieldParent);
			// Fixing each row's minimum at its preferred size stops the vertical BoxLayout from
			// squeezing rows when space is short.
			jPanelParent.setMinimumSize(jPanelParent.getPreferredSize());
			propPanel.add(jPanelParent);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		if(bVisible)
		{
			JPanel jPanelVisible = new JPanel();
			jPanelVisible.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelVisible.setLayout(new BoxLayout(jPanelVisible, BoxLayout.X_AXIS));
			jPanelVisible.setBackground(propPanel.getBackground());
			
			JTextArea textAreaVisible = new JTextArea();
			textAreaVisible.setText("Visible:");
			textAreaVisible.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaVisible.setMinimumSize(textAreaVisible.getPreferredSize());
			textAreaVisible.setMaximumSize(textAreaVisible.getPreferredSize());
			textAreaVisible.setEditable(false);
			
			// Offers exactly true and false, in that order.
			Boolean[] visibleTypes	= {true, false};
			JComboBox<Boolean> comboBoxVisible = new JComboBox<Boolean>(visibleTypes);
			comboBoxVisible.setAlignmentY(Component.CENTER_ALIGNMENT);
			// The initial selection is set before the listener is attached, so showing the common
			// value does not fire an edit.
			comboBoxVisible.setSelectedItem(getCommonVisible(uriItems));
			comboBoxVisible.setMinimumSize(comboBoxVisible.getPreferredSize());
			comboBoxVisible.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The selected Boolean is unboxed for comparison with each item's primitive
					// flag.
					boolean bNewVisible = ((Boolean)((JComboBox<?>)e.getSource()).getSelectedItem()).booleanValue();
					
					CompoundEdit allEdits = new CompoundEdit();
					for(URI_Item uriItem_i : uriItems)
					{
						boolean oldVisible = uriItem_i.bVisible;
						// setNewVisible runs for every item, but an undo entry is added only when
						// the item's stored flag differed from the choice; for example, choosing
						// false over items with true, false, true records two entries.
						uriItem_i.setNewVisible(bNewVisible);
						if(oldVisible != bNewVisible)
							allEdits.addEdit(new UndoableVisibleEdit(uriItem_i, oldVisible, bNewVisible, true));
					}
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);
					contribution.setFileEdited(true);
				};
			});
			
			jPanelVisible.add(textAreaVisible);
			jPanelVisible.add(GUI.createSmallHorizontalSpacing());
			jPanelVisible.add(comboBoxVisible);
			jPanelVisible.setMinimumSize(jPanelVisible.getPreferredSize());
			propPanel.add(jPanelVisible);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		// Location row: a "Location:" heading over an indented X line and an indented Y line, each
		// editing one coordinate for all items.
		if(bLocation)
		{
			JPanel jPanelLocation = new JPanel();
			jPanelLocation.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelLocation.setLayout(new BoxLayout(jPanelLocation, BoxLayout.Y_AXIS));
			jPanelLocation.setBackground(propPanel.getBackground());

			JPanel jPanelLocationX = new JPanel();
			jPanelLocationX.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelLocationX.setLayout(new BoxLayout(jPanelLocationX, BoxLayout.X_AXIS));
			jPanelLocationX.setBackground(propPanel.getBackground());

			JPanel jPanelLocationY = new JPanel();
			jPanelLocationY.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelLocationY.setLayout(new BoxLayout(jPanelLocationY, BoxLayout.X_AXIS));
			jPanelLocationY.setBackground(propPanel.getBackground());
			
			JTextArea textAreaLocation = new JTextArea();
			textAreaLocation.setText("Location:");
			textAreaLocation.setAlignmentX(Component.LEFT_ALIGNMENT);
			textAreaLocation.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaLocation.setMinimumSize(textAreaLocation.getPreferredSize());
			textAreaLocation.setMaximumSize(textAreaLocation.getPreferredSize());
			textAreaLocation.setEditable(false);
			
			JTextArea textAreaLocationX = new JTextArea();
			textAreaLocationX.setText("X:");
			textAreaLocationX.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaLocationX.setMinimumSize(textAreaLocationX.getPreferredSize());
			textAreaLocationX.setMaximumSize(textAreaLocationX.getPreferredSize());
			textAreaLocationX.setEditable(false);
			
			JTextArea textAreaLocationY = new JTextArea();
			textAreaLocationY.setText("Y:");
			textAreaLocationY.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaLocationY.setMinimumSize(textAreaLocationY.getPreferredSize());
			textAreaLocationY.setMaximumSize(textAreaLocationY.getPreferredSize());
			textAreaLocationY.setEditable(false);
			
			JTextField textFieldLocationX = new JTextField();
			// Prefilled with the common X that getCommonLocationX reports for the selection.
			textFieldLocationX.setText(getCommonLocationX(uriItems));
			textFieldLocationX.setAlignmentY(Component.CENTER_ALIGNMENT);
			textFieldLocationX.setMinimumSize(GUI.getSizeIntTextField());
			textFieldLocationX.setPreferredSize(GUI.getSizeIntTextField());
			textFieldLocationX.setMaximumSize(GUI.getSizeIntTextField());
			textFieldLocationX.setToolTipText(textFieldLocationX.getText());
			textFieldLocationX.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					textFieldLocationX.setToolTipText(null);
					// Integer.parseInt throws NumberFormatException on non-numeric text; because
					// parsing happens before the loop, bad input changes no item and registers no
					// edit.
					int locationX = Integer.parseInt(((JTextField)e.getSource()).getText());
					
					CompoundEdit allEdits = new CompoundEdit();
					for(URI_Item uriItem_i : uriItems)
					{
						// new Point makes an independent copy, so the setter below cannot alter
						// the saved old location.
						Point oldLocation = new Point(uriItem_i.location);
						uriItem_i.setNewLocationX(locationX);
						// This is the item's live Point, not a copy, and is passed to the undo
						// edit as the new state.
						Point newLocation = uriItem_i.location;
						// A squared distance above zero means the point moved; for example, old
						// (10, 20) with X set to 15 gives (15, 20), distance squared 25, so an
						// entry is recorded, while typing 10 gives 0 and none.
						if(newLocation.distanceSq(oldLocation) > 0)
							allEdits.addEdit(new UndoableLocationEdit(uriItem_i, oldLocation, newLocation, true));
					}
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);

					contribution.setFileEdited(true);
				};
			});
				
			JTextField textFieldLocationY = new JTextField();
			// Prefilled with the common Y that getCommonLocationY reports for the selection.
			textFieldLocationY.setText(getCommonLocationY(uriItems));
			textFieldLocationY.setAlignmentY(Component.CENTER_ALIGNMENT);
			textFieldLocationY.setMinimumSize(GUI.getSizeIntTextField());
			textFieldLocationY.setPreferredSize(GUI.getSizeIntTextField());
			textFieldLocationY.setMaximumSize(GUI.getSizeIntTextField());
			textFieldLocationY.setToolTipText(textFieldLocationY.getText());
			textFieldLocationY.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					textFieldLocationY.setToolTipText(null);
					// Same parse-before-loop ordering as the X field, so invalid text leaves every
					// item untouched.
					int locationY = Integer.parseInt(((JTextField)e.getSource()).getText());
					
					CompoundEdit allEdits = new CompoundEdit();
					for(URI_Item uriItem_i : uriItems)
					{
						Point oldLocation = new Point(uriItem_i.location);
						// Only the Y coordinate is passed; the recorded old and new Points still
						// carry both coordinates.
						uriItem_i.setNewLocationY(locationY);
						Point newLocation = uriItem_i.location;
						if(newLocation.distanceSq(oldLocation) > 0)
							allEdits.addEdit(new UndoableLocationEdit(uriItem_i, oldLocation, newLocation, true));
					}
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);

					contribution.setFileEdited(true);
				};
			});

			// The leading horizontal spacing indents the X line under the "Location:" heading.
			jPanelLocationX.add(GUI.createHorizontalSpacing());
			jPanelLocationX.add(textAreaLocationX);
			jPanelLocationX.add(GUI.createSmallHorizontalSpacing());
			jPanelLocationX.add(textFieldLocationX);
			jPanelLocationX.setMinimumSize(jPanelLocationX.getPreferredSize());

			jPanelLocationY.add(GUI.createHorizontalSpacing());
			jPanelLocationY.add(textAreaLocationY);
			jPanelLocationY.add(GUI.createSmallHorizontalSpacing());
			jPanelLocationY.add(textFieldLocationY);
			jPanelLocationY.setMinimumSize(jPanelLocationY.getPreferredSize());

			// Stacks heading, X line and Y line vertically with very small gaps between them.
			jPanelLocation.add(textAreaLocation);
			jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
			jPanelLocation.add(jPanelLocationX);
			jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
			jPanelLocation.add(jPanelLocationY);
			jPanelLocation.setMinimumSize(jPanelLocation.getPreferredSize());
			propPanel.add(jPanelLocation);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		// Size row: a "Size:" heading over indented Width and Height lines that edit all items.
		if(bSize)
		{
			JPanel jPanelSize = new JPanel();
			jPanelSize.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelSize.setLayout(new BoxLayout(jPanelSize, BoxLayout.Y_AXIS));
			jPanelSize.setBackground(propPanel.getBackground());

			JPanel jPanelSizeWidth = new JPanel();
			jPanelSizeWidth.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelSizeWidth.setLayout(new BoxLayout(jPanelSizeWidth, BoxLayout.X_AXIS));
			jPanelSizeWidth.setBackground(propPanel.getBackground());

			JPanel jPanelSizeHeight = new JPanel();
			jPanelSizeHeight.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelSizeHeight.setLayout(new BoxLayout(jPanelSizeHeight, BoxLayout.X_AXIS));
			jPanelSizeHeight.setBackground(propPanel.getBackground());
			
			JTextArea textAreaSize = new JTextArea();
			textAreaSize.setText("Size:");
			textAreaSize.setAlignmentX(Component.LEFT_ALIGNMENT);
			textAreaSize.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaSize.setMinimumSize(textAreaSize.getPreferredSize());
			textAreaSize.setMaximumSize(textAreaSize.getPreferredSize());
			textAreaSize.setEditable(false);

			JTextArea textAreaSizeWidth = new JTextArea();
			textAreaSizeWidth.setText("Width:");
			textAreaSizeWidth.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaSizeWidth.setMinimumSize(textAreaSizeWidth.getPreferredSize());
			textAreaSizeWidth.setMaximumSize(textAreaSizeWidth.getPreferredSize());
			textAreaSizeWidth.setEditable(false);
			
			JTextArea textAreaSizeHeight = new JTextArea();
			textAreaSizeHeight.setText("Height:");
			textAreaSizeHeight.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaSizeHeight.setMinimumSize(textAreaSizeHeight.getPreferredSize());
			textAreaSizeHeight.setMaximumSize(textAreaSizeHeight.getPreferredSize());
			textAreaSizeHeight.setEditable(false);
			
			JTextField textFieldSizeWidth = new JTextField();
			// Prefilled with the common width that getCommonSizeWidth reports for the selection.
			textFieldSizeWidth.setText(getCommonSizeWidth(uriItems));
			textFieldSizeWidth.setAlignmentY(Component.CENTER_ALIGNMENT);
			textFieldSizeWidth.setMinimumSize(GUI.getSizeIntTextField());
			textFieldSizeWidth.setPreferredSize(GUI.getSizeIntTextField());
			textFieldSizeWidth.setMaximumSize(GUI.getSizeIntTextField());
			textFieldSizeWidth.setToolTipText(textFieldSizeWidth.getText());
			textFieldSizeWidth.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					textFieldSizeWidth.setToolTipText(null);
					// Non-numeric text throws in parseInt before any item is resized.
					int sizeWidth = Integer.parseInt(((JTextField)e.getSource()).getText());
					
					CompoundEdit allEdits = new CompoundEdit();
					for(URI_Item uriItem_i : uriItems)
					{
						// new Dimension copies the size so the saved old value survives the
						// setter.
						Dimension oldSize = new Dimension(uriItem_i.size);
						uriItem_i.setNewSizeWidth(sizeWidth);
						Dimension newSize = uriItem_i.size;
						// Either dimension differing counts as a change; for example, 100x40 with
						// width set to 120 gives 120x40, so an entry is recorded, while setting
						// 100 records none.
						if(oldSize.width != newSize.width || oldSize.height != newSize.height)
							allEdits.addEdit(new UndoableSizeEdit(uriItem_i, oldSize, newSize, true));
					}
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);

					contribution.setFileEdited(true);
				};
			});

			JTextField textFieldSizeHeight = new JTextField();
			// Prefilled with the common height that getCommonSizeHeight reports for the selection.
			textFieldSizeHeight.setText(getCommonSizeHeight(uriItems));
			textFieldSizeHeight.setAlignmentY(Component.CENTER_ALIGNMENT);
			textFieldSizeHeight.setMinimumSize(GUI.getSizeIntTextField());
			textFieldSizeHeight.setPreferredSize(GUI.getSizeIntTextField());
			textFieldSizeHeight.setMaximumSize(GUI.getSizeIntTextField());
			textFieldSizeHeight.setToolTipText(textFieldSizeHeight.getText());
			textFieldSizeHeight.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					textFieldSizeHeight.setToolTipText(null);
					int sizeHeight = Integer.parseInt(((JTextField)e.getSource()).getText());
					
					CompoundEdit allEdits = new CompoundEdit();
					for(URI_Item uriItem_i : uriItems)
					{
						Dimension oldSize = new Dimension(uriItem_i.size);
						// Only the height is passed to the item; the undo entry stores the full
						// before and after Dimension.
						uriItem_i.setNewSizeHeight(sizeHeight);
						Dimension newSize = uriItem_i.size;
						if(oldSize.width != newSize.width || oldSize.height != newSize.height)
							allEdits.addEdit(new UndoableSizeEdit(uriItem_i, oldSize, newSize, true));
					}
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);

					contribution.setFileEdited(true);
				};
			});

			// The leading spacing indents the Width line under the "Size:" heading, matching the
			// location layout.
			jPanelSizeWidth.add(GUI.createHorizontalSpacing());
			jPanelSizeWidth.add(textAreaSizeWidth);
			jPanelSizeWidth.add(GUI.createSmallHorizontalSpacing());
			jPanelSizeWidth.add(textFieldSizeWidth);
			jPanelSizeWidth.setMinimumSize(jPanelSizeWidth.getPreferredSize());

			jPanelSizeHeight.add(GUI.createHorizontalSpacing());
			jPanelSizeHeight.add(textAreaSizeHeight);
			jPanelSizeHeight.add(GUI.createSmallHorizontalSpacing());
			jPanelSizeHeight.add(textFieldSizeHeight);
			jPanelSizeHeight.setMinimumSize(jPanelSizeHeight.getPreferredSize());

			jPanelSize.add(textAreaSize);
			jPanelSize.add(GUI.createVerySmallVerticalSpacing());
			jPanelSize.add(jPanelSizeWidth);
			jPanelSize.add(GUI.createVerySmallVerticalSpacing());
			jPanelSize.add(jPanelSizeHeight);
			jPanelSize.setMinimumSize(jPanelSize.getPreferredSize());
			propPanel.add(jPanelSize);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		// Border section: a heading over an indented settings column holding a type line, a color
		// line and a text block. The color line and the text block are shown or hidden to match
		// the chosen border type.
		if(bBorder)
		{
			JPanel jPanelBorder = new JPanel();
			jPanelBorder.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelBorder.setLayout(new BoxLayout(jPanelBorder, BoxLayout.Y_AXIS));
			jPanelBorder.setBackground(propPanel.getBackground());

			JPanel jSubPanelBorder = new JPanel();
			jSubPanelBorder.setAlignmentX(Component.LEFT_ALIGNMENT);
			jSubPanelBorder.setLayout(new BoxLayout(jSubPanelBorder, BoxLayout.X_AXIS));
			jSubPanelBorder.setBackground(propPanel.getBackground());
			
			JPanel jPanelBorderSettings = new JPanel();
			// Top alignment keeps the settings column at the top of its horizontal parent when the
			// hidden sub-panels change its height.
			jPanelBorderSettings.setAlignmentY(Component.TOP_ALIGNMENT);
			jPanelBorderSettings.setLayout(new BoxLayout(jPanelBorderSettings, BoxLayout.Y_AXIS));
			jPanelBorderSettings.setBackground(propPanel.getBackground());
			
				JPanel jPanelBorderType = new JPanel();
				jPanelBorderType.setAlignmentX(Component.LEFT_ALIGNMENT);
				jPanelBorderType.setLayout(new BoxLayout(jPanelBorderType, BoxLayout.X_AXIS));
				jPanelBorderType.setBackground(propPanel.getBackground());
				
				JPanel jPanelBorderColor = new JPanel();
				jPanelBorderColor.setAlignmentX(Component.LEFT_ALIGNMENT);
				jPanelBorderColor.setLayout(new BoxLayout(jPanelBorderColor, BoxLayout.X_AXIS));
				jPanelBorderColor.setBackground(propPanel.getBackground());
				
				JPanel jPanelBorderText = new JPanel();
				jPanelBorderText.setAlignmentX(Component.LEFT_ALIGNMENT);
				jPanelBorderText.setLayout(new BoxLayout(jPanelBorderText, BoxLayout.Y_AXIS));
				jPanelBorderText.setBackground(propPanel.getBackground());
				
					JPanel jSubPanelBorderText = new JPanel();
					jSubPanelBorderText.setAlignmentX(Component.LEFT_ALIGNMENT);
					jSubPanelBorderText.setLayout(new BoxLayout(jSubPanelBorderText, BoxLayout.X_AXIS));
					jSubPanelBorderText.setBackground(propPanel.getBackground());

					JPanel jPanelBorderTextSettings = new JPanel();
					jPanelBorderTextSettings.setAlignmentY(Component.TOP_ALIGNMENT);
					jPanelBorderTextSettings.setLayout(new BoxLayout(jPanelBorderTextSettings, BoxLayout.Y_AXIS));
					jPanelBorderTextSettings.setBackground(propPanel.getBackground());
					
						JPanel jPanelBorderFont = new JPanel();
						jPanelBorderFont.setAlignmentX(Component.LEFT_ALIGNMENT);
						jPanelBorderFont.setLayout(new BoxLayout(jPanelBorderFont, BoxLayout.Y_AXIS));
						jPanelBorderFont.setBackground(propPanel.getBackground());
						
							JPanel jPanelBorderFontSize = new JPanel();
							jPanelBorderFontSize.setAlignmentX(Component.LEFT_ALIGNMENT);
							jPanelBorderFontSize.setLayout(new BoxLayout(jPanelBorderFontSize, BoxLayout.X_AXIS));
							jPanelBorderFontSize.setBackground(propPanel.getBackground());
			
			JTextArea textAreaBorder = new JTextArea();
			textAreaBorder.setText("Border:");
			textAreaBorder.setAlignmentX(Component.LEFT_ALIGNMENT);
			textAreaBorder.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaBorder.setMinimumSize(textAreaBorder.getPreferredSize());
			textAreaBorder.setMaximumSize(textAreaBorder.getPreferredSize());
			textAreaBorder.setEditable(false);
			
				JTextArea textAreaBorderType = new JTextArea();
				textAreaBorderType.setText("Type:");
				textAreaBorderType.setAlignmentY(Component.CENTER_ALIGNMENT);
				textAreaBorderType.setMinimumSize(textAreaBorderType.getPreferredSize());
				textAreaBorderType.setMaximumSize(textAreaBorderType.getPreferredSize());
				textAreaBorderType.setEditable(false);

				// Initial visibility follows the common type: Title shows color and text, Line
				// shows only color, and Empty or any other result hides both.
				BorderTypes commonBorderType = getCommonBorderType(uriItems);
				if(commonBorderType == BorderTypes.Title)
				{
					jPanelBorderColor.setVisible(true);
					jPanelBorderText.setVisible(true);
				}
				else if(commonBorderType == BorderTypes.Line)
				{
					jPanelBorderColor.setVisible(true);
					jPanelBorderText.setVisible(false);
				}
				else
				{
					jPanelBorderColor.setVisible(false);
					jPanelBorderText.setVisible(false);
				}

				// The swatch panel is created before the combo box so the type listener can
				// capture it and repaint it with the current border color.
				JPanel panelSelectedBorderColorView		= new JPanel();
				JComboBox<BorderTypes> comboBoxBorderType = new JComboBox<BorderTypes>(BorderTypes.values());
				comboBoxBorderType.setAlignmentY(Component.CENTER_ALIGNMENT);
				// Selecting the common type before attaching the listener keeps the initial
				// display from recording a border edit.
				comboBoxBorderType.setSelectedItem(commonBorderType);
				comboBoxBorderType.setMinimumSize(comboBoxBorderType.getPreferredSize());
				comboBoxBorderType.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						BorderTypes selectedType = (BorderTypes)((JComboBox<?>)e.getSource()).getSelectedItem();
						// Stays null for Empty, which needs no swatch refresh.
						Color commonBorderColor = null;
						
						CompoundEdit allEdits = new CompoundEdit();
						for(URI_Item uriItem_i : uriItems)
						{
							// Mirrors the customizability gate used to build this section, applied
							// item by item at event time.
							if(uriItem_i.isAttributeCustomizable("Border"))
							{
								// Both states are taken with getCopyOfBorder, so the undo entry
								// does not share the item's live border object.
								Border oldBorder = URI_Item.getCopyOfBorder(uriItem_i.border);
								uriItem_i.setNewBorderType(selectedType);
								Border newBorder = URI_Item.getCopyOfBorder(uriItem_i.border);
								// Unlike the visibility and geometry listeners, a border entry is
								// added for each customizable item whether or not its type
								// changed.
								allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true, contribution));
							}
						}
						allEdits.end();
						contribution.registerNewUndoEvent(allEdits);
						
						// After the items change, the sub-rows are shown or hidden to match the
						// new type, using the same rules as the initial setup.
						switch(selectedType)
						{
							case Empty:
								jPanelBorderColor.setVisible(false);
								jPanelBorderText.setVisible(false);
								break;
								
							case Line:
								// The common color is read after setNewBorderType has run, so the
								// swatch reflects the borders the items now have.
								commonBorderColor = getCommonBorderColor(uriItems);
								if(panelSelectedBorderColorView != null)
									panelSelectedBorderColorView.setBackground(commonBorderColor);

								jPanelBorderColor.setVisible(true);
								jPanelBorderText.setVisible(false);
								break;

							case Title:
								commonBorderColor = getCommonBorderColor(uriItems);
								if(panelSelectedBorderColorView != null)
									panelSelectedBorderColorView.setBackground(commonBorderColor);

								jPanelBorderColor.setVisible(true);
								jPanelBorderText.setVisible(true);
								break;
						}

						// Showing or hiding sub-rows changes the panel's preferred height, so the
						// contribution is asked to resize the properties panel.
						contribution.resizePropertiesPanel();
						contribution.setFileEdited(true);
					}
			   });
				
				
				JTextArea textAreaBorderColor = new JTextArea();
				textAreaBorderColor.setText("Color:");
				textAreaBorderColor.setAlignmentY(Component.CENTER_ALIGNMENT);
				textAreaBorderColor.setMinimumSize(textAreaBorderColor.getPreferredSize());
				textAreaBorderColor.setMaximumSize(textAreaBorderColor.getPreferredSize());
				textAreaBorderColor.setEditable(false);
				
				// Setup of the border swatch declared earlier: the common border color, a black
				// outline and the fixed swatch size.
				panelSelectedBorderColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
				panelSelectedBorderColorView.setBackground(getCommonBorderColor(uriItems));
				panelSelectedBorderColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
				panelSelectedBorderColorView.setPreferredSize(COLORCHOOSER_SIZE);
				panelSelectedBorderColorView.setMaximumSize(panelSelectedBorderColorView.getPreferredSize());
				panelSelectedBorderColorView.addMouseListener(new MouseAdapter()
				{
					@Override
					public void mousePressed(MouseEvent e)
					{
						// The chooser opens on the swatch, seeded with the current common border
						// color, with source type Border.
						Color selectedColor = URIColorChooser.openColorChooser(panelSelectedBorderColorView, "Change border color for multiple items", getCommonBorderColor(uriItems), URIColorChooser.SourceType.Border, null, null);
						// A null result leaves the swatch, the items and the undo history
						// unchanged.
						if(selectedColor != null)
						{
							// The swatch and the edited flag are updated before the items, so both
							// show the new color once the loop finishes.
							panelSelectedBorderColorView.setBackground(selectedColor);
							contribution.setFileEdited(true);
							
							CompoundEdit allEdits = new CompoundEdit();
							for(URI_Item uriItem_i : uriItems)
							{
								if(uriItem_i.isAttributeCustomizable("Border"))
								{
									Border oldBorder = URI_Item.getCopyOfBorder(uriItem_i.border);
									uriItem_i.setNewBorderColor(selectedColor);
									Border newBorder = URI_Item.getCopyOfBorder(uriItem_i.border);
									// Each customizable item gets its own before and after border
									// copy inside the single compound edit.
									allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true, contribution));
								}
							}
							allEdits.end();
							contribution.registerNewUndoEvent(allEdits);
						}
					}
				});

				JTextArea textAreaBorderText = new JTextArea();
				textAreaBorderText.setText("Text:");
				textAreaBorderText.setAlignmentX(Component.LEFT_ALIGNMENT);
				// The "Text:" label's minimum and maximum are taken from the color label's
				// preferred size, not its own.
				textAreaBorderText.setMinimumSize(textAreaBorderColor.getPreferredSize());
				textAreaBorderText.setMaximumSize(textAreaBorderColor.getPreferredSize());
				textAreaBorderText.setEditable(false);
				
				JTextArea textAreaBorderTextValue = new JTextArea();
				textAreaBorderTextValue.setAlignmentX(Component.LEFT_ALIGNMENT);
				// Border text is not edited from this shared panel; this area only shows the fixed
				// text "Set individually", and no listener reads it.
				textAreaBorderTextValue.setText("Set individually");
				textAreaBorderTextValue.setMinimumSize(textAreaBorderTextValue.getPreferredSize());
				textAreaBorderTextValue.setToolTipText(textAreaBorderTextValue.getText());
				
				JTextArea textAreaBorderFont = new JTextArea();
				textAreaBorderFont.setText("Font:");
				textAreaBorderFont.setAlignmentX(Component.LEFT_ALIGNMENT);
				textAreaBorderFont.setAlignmentY(Component.CENTER_ALIGNMENT);
				textAreaBorderFont.setMinimumSize(textAreaBorderFont.getPreferredSize());
				textAreaBorderFont.setMaximumSize(textAreaBorderFont.getPreferredSize());
				textAreaBorderFont.setEditable(false);

				JTextArea textAreaBorderFontSize = new JTextArea();
				textAreaBorderFontSize.setText("Size:");
				textAreaBorderFontSize.setAlignmentY(Component.CENTER_ALIGNMENT);
				textAreaBorderFontSize.setMinimumSize(textAreaBorderFontSize.getPreferredSize());
				textAreaBorderFontSize.setMaximumSize(textAreaBorderFontSize.getPreferredSize());
				textAreaBorderFontSize.setEditable(false);
				
				JTextField textFieldBorderFontSize = new JTextField();
				// Prefilled with the common border font size that getCommonBorderFontSize reports
				// as text.
				textFieldBorderFontSize.setText(getCommonBorderFontSize(uriItems));
				textFieldBorderFontSize.setAlignmentY(Component.CENTER_ALIGNMENT);
				textFieldBorderFontSize.setMinimumSize(GUI.getSizeIntTextField());
				textFieldBorderFontSize.setPreferredSize(GUI.getSizeIntTextField());
				textFieldBorderFontSize.setMaximumSize(GUI.getSizeIntTextField());
				textFieldBorderFontSize.setToolTipText(textFieldBorderFontSize.getText());
				textFieldBorderFontSize.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						textFieldBorderFontSize.setToolTipText(null);
						// Parsing happens before the loop, so a non-numeric entry changes no
						// item's font.
						int newFontSize = Integer.parseInt(((JTextField)e.getSource()).getText());

						CompoundEdit allEdits = new CompoundEdit();
						for(URI_Item uriItem_i : uriItems)
						{
							if(uriItem_i.isAttributeCustomizable("Border"))
							{
								// The border snapshot is taken before the font object is touched,
								// so the recorded old state holds the previous size.
								Border oldBorder = URI_Item.getCopyOfBorder(uriItem_i.border);
								// The item's border font is fetched, given the new size, then
								// handed back through setNewBorderFont so the item rebuilds its
								// border from it.
								URIFont borderFont_i = uriItem_i.getBorderFont();
								borderFont_i.setNewFontSize(newFontSize);
								uriItem_i.setNewBorderFont(borderFont_i);
								Border newBorder = URI_Item.getCopyOfBorder(uriItem_i.border);
								allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true, contribution));
							}
						}
						allEdits.end();
						contribution.registerNewUndoEvent(allEdits);
						contribution.setFileEdited(true);
					};
				});

				// Builds from the innermost panel outward: font size line, font block, text
				// settings, indented text block.
				jPanelBorderFontSize.add(GUI.createHorizontalSpacing());
				jPanelBorderFontSize.add(textAreaBorderFontSize);
				jPanelBorderFontSize.add(GUI.createSmallHorizontalSpacing());
				jPanelBorderFontSize.add(textFieldBorderFontSize);
				jPanelBorderFontSize.setMinimumSize(jPanelBorderFontSize.getPreferredSize());

				jPanelBorderFont.add(textAreaBorderFont);
				jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
				jPanelBorderFont.add(jPanelBorderFontSize);
				jPanelBorderFont.setMinimumSize(jPanelBorderFont.getPreferredSize());

				// The placeholder text sits above the font block inside the text settings column.
				jPanelBorderTextSettings.add(textAreaBorderTextValue);
				jPanelBorderTextSettings.add(GUI.createVerySmallVerticalSpacing());
				jPanelBorderTextSettings.add(jPanelBorderFont);
				jPanelBorderTextSettings.setMinimumSize(jPanelBorderTextSettings.getPreferredSize());

				jSubPanelBorderText.add(GUI.createHorizontalSpacing());
				jSubPanelBorderText.add(jPanelBorderTextSettings);
				jSubPanelBorderText.setMinimumSize(jSubPanelBorderText.getPreferredSize());

				// Type line: the "Type:" label beside the border type combo box.
				jPanelBorderType.add(textAreaBorderType);
				jPanelBorderType.add(GUI.createSmallHorizontalSpacing());
				jPanelBorderType.add(comboBoxBorderType);
				jPanelBorderType.setMinimumSize(jPanelBorderType.getPreferredSize());
				
				// Color line: the "Color:" label beside the clickable border swatch.
				jPanelBorderColor.add(textAreaBorderColor);
				jPanelBorderColor.add(GUI.createSmallHorizontalSpacing());
				jPanelBorderColor.add(panelSelectedBorderColorView);
				jPanelBorderColor.setMinimumSize(jPanelBorderColor.getPreferredSize());
				
				jPanelBorderText.add(textAreaBorderText);
				jPanelBorderText.add(GUI.createVerySmallVerticalSpacing());
				jPanelBorderText.add(jSubPanelBorderText);
				jPanelBorderText.setMinimumSize(jPanelBorderText.getPreferredSize());

			// Order in the settings column is type, then color, then text; hiding color or text
			// leaves the type line at the top.
			jPanelBorderSettings.add(jPanelBorderType);			
			jPanelBorderSettings.add(GUI.createVerySmallVerticalSpacing());
			jPanelBorderSettings.add(jPanelBorderColor);
			jPanelBorderSettings.add(GUI.createVerySmallVerticalSpacing());
			jPanelBorderSettings.add(jPanelBorderText);
			jPanelBorderSettings.setMinimumSize(jPanelBorderSettings.getPreferredSize());

			// The leading spacing indents the whole settings column under the "Border:" heading.
			jSubPanelBorder.add(GUI.createHorizontalSpacing());
			jSubPanelBorder.add(jPanelBorderSettings);
			jSubPanelBorder.setMinimumSize(jSubPanelBorder.getPreferredSize());

			jPanelBorder.add(textAreaBorder);
			jPanelBorder.add(GUI.createVerySmallVerticalSpacing());
			jPanelBorder.add(jSubPanelBorder);
			jPanelBorder.setMinimumSize(jPanelBorder.getPreferredSize());
			propPanel.add(jPanelBorder);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		// Background color row: a label and a clickable swatch that opens a color chooser for all
		// items.
		if(bBackground)
		{
			JPanel jPanelBackgroundColor = new JPanel();
			jPanelBackgroundColor.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelBackgroundColor.setLayout(new BoxLayout(jPanelBackgroundColor, BoxLayout.X_AXIS));
			// Uses PANEL_BACKGROUND (white) instead of the frame color that the other rows copy.
			jPanelBackgroundColor.setBackground(PANEL_BACKGROUND);
			
			JTextArea textAreaBackgroundColor = new JTextArea();
			textAreaBackgroundColor.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaBackgroundColor.setText("Background color:");
			textAreaBackgroundColor.setEditable(false);
			textAreaBackgroundColor.setMinimumSize(textAreaBackgroundColor.getPreferredSize());
			textAreaBackgroundColor.setMaximumSize(textAreaBackgroundColor.getPreferredSize());
			
			JPanel panelSelectedBackgroundColorView	= new JPanel();
			panelSelectedBackgroundColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
			// The swatch starts with the common background color of the selection.
			panelSelectedBackgroundColorView.setBackground(getCommonBackgroundColor(uriItems));
			panelSelectedBackgroundColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			panelSelectedBackgroundColorView.setPreferredSize(COLORCHOOSER_SIZE);
			panelSelectedBackgroundColorView.setMaximumSize(panelSelectedBackgroundColorView.getPreferredSize());
			panelSelectedBackgroundColorView.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					// The chooser is seeded with the current common background color and tagged as
					// a Background source.
					Color selectedColor = URIColorChooser.openColorChooser(panelSelectedBackgroundColorView, "Change background color", getCommonBackgroundColor(uriItems), URIColorChooser.SourceType.Background, null, null);
					if(selectedColor != null)
					{
						panelSelectedBackgroundColorView.setBackground(selectedColor);
						// The file is marked edited before the loop, and only when a color was
						// chosen.
						contribution.setFileEdited(true);
						
						CompoundEdit allEdits = new CompoundEdit();
						for(URI_Item uriItem_i : uriItems)
						{
							if(uriItem_i.isAttributeCustomizable("BackgroundColor"))
							{
								// Keeping the reference is enough for undo because java.awt.Color
								// is immutable, so no copy is needed.
								Color oldBackgroundColor = uriItem_i.backgroundColor;
								uriItem_i.setNewBackgroundColor(selectedColor);
								Color newBackgroundColor = uriItem_i.backgroundColor;
								// An entry is added for every item that allows the attribute, even
								// if its color already matched.
								allEdits.addEdit(new UndoableBackgroundColorEdit(uriItem_i, oldBackgroundColor, newBackgroundColor, true, contribution));
							}
						}
						allEdits.end();
						contribution.registerNewUndoEvent(allEdits);
					}
				}
			});
			
			jPanelBackgroundColor.add(textAreaBackgroundColor);
			jPanelBackgroundColor.add(GUI.createSmallHorizontalSpacing());
			jPanelBackgroundColor.add(panelSelectedBackgroundColorView);
			jPanelBackgroundColor.setMinimumSize(jPanelBackgroundColor.getPreferredSize());
			propPanel.add(jPanelBackgroundColor);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		// Foreground color row, built and handled in the same way as the background row but
		// through the foreground fields and setter.
		if(bForeground)
		{
			JPanel jPanelForegroundColor = new JPanel();
			jPanelForegroundColor.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelForegroundColor.setLayout(new BoxLayout(jPanelForegroundColor, BoxLayout.X_AXIS));
			// Matches the background row's white panel color rather than the frame background.
			jPanelForegroundColor.setBackground(PANEL_BACKGROUND);
			
			JTextArea textAreaForegroundColor = new JTextArea();
			textAreaForegroundColor.setAlignmentY(Component.CENTER_ALIGNMENT);
			textAreaForegroundColor.setText("Foreground color:");
			textAreaForegroundColor.setEditable(false);
			textAreaForegroundColor.setMinimumSize(textAreaForegroundColor.getPreferredSize());
			textAreaForegroundColor.setMaximumSize(textAreaForegroundColor.getPreferredSize());
			
			JPanel panelSelectedForegroundColorView	= new JPanel();
			panelSelectedForegroundColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
			panelSelectedForegroundColorView.setBackground(getCommonForegroundColor(uriItems));
			panelSelectedForegroundColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			panelSelectedForegroundColorView.setPreferredSize(COLORCHOOSER_SIZE);
			panelSelectedForegroundColorView.setMaximumSize(panelSelectedForegroundColorView.getPreferredSize());
			panelSelectedForegroundColorView.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					// The chooser is seeded with the current common foreground color and tagged as
					// a Foreground source.
					Color selectedColor = URIColorChooser.openColorChooser(panelSelectedForegroundColorView, "Change foreground color", getCommonForegroundColor(uriItems), URIColorChooser.SourceType.Foreground, null, null);
					if(selectedColor != null)
					{
						panelSelectedForegroundColorView.setBackground(selectedColor);
						contribution.setFileEdited(true);
						
						CompoundEdit allEdits = new CompoundEdit();
						for(URI_Item uriItem_i : uriItems)
						{
							if(uriItem_i.isAttributeCustomizable("ForegroundColor"))
							{
								// Color objects are immutable, so the old reference is a valid
								// before-state for undo.
								Color oldForegroundColor = uriItem_i.foregroundColor;
								uriItem_i.setNewForegroundColor(selectedColor);
								Color newForegroundColor = uriItem_i.foregroundColor;
								allEdits.addEdit(new UndoableForegroundColorEdit(uriItem_i, oldForegroundColor, newForegroundColor, true, contribution));
							}
						}
						allEdits.end();
						contribution.registerNewUndoEvent(allEdits);
					}
				}
			});
			
			jPanelForegroundColor.add(textAreaForegroundColor);
			jPanelForegroundColor.add(GUI.createSmallHorizontalSpacing());
			jPanelForegroundColor.add(panelSelectedForegroundColorView);
			jPanelForegroundColor.setMinimumSize(jPanelForegroundColor.getPreferredSize());
			propPanel.add(jPanelForegroundColor);
			propPanel.add(GUI.createSmallVerticalSpacing());
		}
		
		// The whole panel's minimum is fixed at its preferred size after all rows are added, so an
		// enclosing layout cannot shrink it below its content.
		propPanel.setMinimumSize(propPanel.getPreferredSize());
		
		// The caller receives the panel with all listeners attached; only the listeners change
		// items, and building the panel changes none.
		return propPanel;
	}
}
