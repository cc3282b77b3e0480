/*
 * Holds the shared state of an editable layout item (id, parent, location, size, visibility and
 * layer position) and builds the Swing property rows through which a user edits that state. Each
 * getProperty method returns a self-contained panel whose field or combo box listener reads the
 * entered value, applies it through an apply or setNew method, and then registers an undo edit
 * with the passed-in URI_Builder_contribution. Listeners capture the old value before changing
 * anything, so each undo edit holds both states. Most rows register only when the value changed,
 * but the layer row always does, and only the layer, visibility, location and size rows also mark
 * the file as edited.
 */
package WelmeTec;

import Style.GUI;

import URI_Builder.URI_Builder_contribution;
import UndoRedo.UndoableIdEdit;
import UndoRedo.UndoableLayerPositionEdit;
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
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.undo.CompoundEdit;

/**
 * Abstract, so only concrete subclasses are created; the listeners pass URI_Item.this to each undo
 * edit so that undoing targets this exact instance.
 */
public abstract class URI_Item 
{
	/**
	 * Every item has a unique id.
	 */
	protected String id;
	/**
	 * Is the parent of this item.
	 */
	protected String parent;
	/**
	 * Is the location of the item on the screen.
	 */
	protected Point location;
	/**
	 * Is the dimension of the element.
	 */
	protected Dimension size;
	/**
	 * Current visibility, shown in the combo box and compared before and after a selection to
	 * decide whether an undo event is needed.
	 */
	protected boolean bVisible;
	/**
	 * Position of the component within a layered pane.
	 */
	private int layerPosition;
	
	/**
	 * Unlike the other row panels, this one is kept as a field, so the layer row stays reachable
	 * after its builder returns.
	 */
	private JPanel jPanelLayerPos;
	/**
	 * The editor widgets are held in fields rather than locals, and each builder call replaces the
	 * widget it creates.
	 */
	private JTextField textFieldParent;
	private JTextField textFieldID;
	private JTextField textFieldLayerPos;
	private JTextArea textAreaLocation;
	private JTextField textFieldLocationX;
	private JTextField textFieldLocationY;
	private JTextField textFieldSizeWidth;
	private JTextField textFieldSizeHeight;
	private JComboBox<Boolean> comboBoxVisible;
	
	/**
	 * Background of the visibility, location and size rows; it is the same white that the id,
	 * parent and layer rows set directly.
	 */
	protected static final Color PANEL_BACKGROUND = Color.WHITE;
	
	/**
	 * Builds the property row for the item's id. Confirming a new id renames the
	 * item and registers an undo event if the id changed.
	 * @return Returns a JPanel holding the id label and its text field.
	 */
	protected JPanel getPropertyId(URI_Builder_contribution contribution)
	{
		JPanel jPanelID = new JPanel();
		jPanelID.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelID.setLayout(new BoxLayout(jPanelID, BoxLayout.X_AXIS));
		jPanelID.setBackground(Color.WHITE);
		
		JTextArea textAreaID = new JTextArea();
		textAreaID.setText("ID:");
		textAreaID.setAlignmentY(Component.CENTER_ALIGNMENT);
		// Pinning minimum and maximum to the preferred size stops BoxLayout from stretching the
		// read-only label; the field below is pinned to the shared string width in the same way.
		textAreaID.setMinimumSize(textAreaID.getPreferredSize());
		textAreaID.setMaximumSize(textAreaID.getPreferredSize());
		textAreaID.setEditable(false);
		
		textFieldID = new JTextField();
		textFieldID.setText(id);
		textFieldID.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldID.setMinimumSize(GUI.getSizeStringTextField());
		textFieldID.setPreferredSize(GUI.getSizeStringTextField());
		textFieldID.setMaximumSize(GUI.getSizeStringTextField());
		textFieldID.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The old id is read before applyNewID runs, because that call may change the id
				// field.
				String oldId = id;
				String newId = ((JTextField) e.getSource()).getText();
				applyNewID(oldId, newId, contribution);
				// The check compares the typed text with the previous id, so pressing Enter on an
				// unchanged id registers no undo event, although applyNewID is still called.
				if (!oldId.equals(newId))
				{
					contribution.registerNewUndoEvent(new UndoableIdEdit(URI_Item.this, oldId, newId, true, contribution));
				}
			}
		});
		
		jPanelID.add(textAreaID);
		jPanelID.add(GUI.createSmallHorizontalSpacing());
		jPanelID.add(textFieldID);
		jPanelID.setMinimumSize(jPanelID.getPreferredSize());
		return jPanelID;
	}
	
	/**
	 * Builds the property row for the item's parent. Confirming a new parent
	 * applies it and registers an undo event if the parent changed.
	 * @return Returns a JPanel holding the parent label and its text field.
	 */
	protected JPanel getPropertyParent(URI_Builder_contribution contribution)
	{
		JPanel jPanelParent = new JPanel();
		jPanelParent.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelParent.setLayout(new BoxLayout(jPanelParent, BoxLayout.X_AXIS));
		jPanelParent.setBackground(Color.WHITE);
		
		JTextArea textAreaParent = new JTextArea();
		textAreaParent.setText("Parent:");
		textAreaParent.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaParent.setMinimumSize(textAreaParent.getPreferredSize());
		textAreaParent.setMaximumSize(textAreaParent.getPreferredSize());
		textAreaParent.setEditable(false);
		
		textFieldParent = new JTextField();
		textFieldParent.setText(parent);
		textFieldParent.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldParent.setMinimumSize(GUI.getSizeStringTextField());
		textFieldParent.setPreferredSize(GUI.getSizeStringTextField());
		textFieldParent.setMaximumSize(GUI.getSizeStringTextField());
		textFieldParent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				String oldParent = parent;
				String newParent = ((JTextField)e.getSource()).getText();
				// applyNewParent receives the item's id and the typed parent, not the old parent.
				applyNewParent(id, newParent, contribution);
				// Unlike the id row, this compares against the parent field after the apply, so an
				// event is recorded only if the stored parent really changed; for example, old "a"
				// with typed "b" but parent still "a" afterwards gives no event.
				if (!oldParent.equals(parent))
				{
					contribution.registerNewUndoEvent(new UndoableParentEdit(URI_Item.this, oldParent, newParent, true, contribution));
				}
			}
		});
		
		jPanelParent.add(textAreaParent);
		jPanelParent.add(GUI.createSmallHorizontalSpacing());
		jPanelParent.add(textFieldParent);
		jPanelParent.setMinimumSize(jPanelParent.getPreferredSize());
		return jPanelParent;
	}
	
	/**
	 * Builds the layer position row; unlike the other rows, it sends the new value through the
	 * contribution, which decides the final position and may add edits of its own.
	 */
	protected JPanel getPropertyLayeredPosition(URI_Builder_contribution contribution)
	{
		jPanelLayerPos = new JPanel();
		jPanelLayerPos.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelLayerPos.setLayout(new BoxLayout(jPanelLayerPos, BoxLayout.X_AXIS));
		jPanelLayerPos.setBackground(Color.WHITE);
		
		JTextArea textAreaLayerPos = new JTextArea();
		textAreaLayerPos.setText("Layer position:");
		textAreaLayerPos.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaLayerPos.setMinimumSize(textAreaLayerPos.getPreferredSize());
		textAreaLayerPos.setMaximumSize(textAreaLayerPos.getPreferredSize());
		textAreaLayerPos.setEditable(false);
		
		textFieldLayerPos = new JTextField();
		textFieldLayerPos.setText(Integer.toString(layerPosition));
		textFieldLayerPos.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldLayerPos.setMinimumSize(GUI.getSizeIntTextField());
		textFieldLayerPos.setPreferredSize(GUI.getSizeIntTextField());
		textFieldLayerPos.setMaximumSize(GUI.getSizeIntTextField());
		textFieldLayerPos.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int oldLayerPos =  layerPosition;
				// Integer.parseInt throws NumberFormatException on non-numeric text, so such input
				// leaves the layer position and the undo history untouched.
				int newLayerPos = Integer.parseInt(((JTextField) e.getSource()).getText());
				// The compound edit groups the item's own layer change with any edits the
				// contribution adds while repositioning, so a single undo reverts them together.
				CompoundEdit allEdits = new CompoundEdit();
				allEdits.addEdit(new UndoableLayerPositionEdit(URI_Item.this, oldLayerPos, newLayerPos, true, true, contribution));
				// The contribution may return a different position than the one requested, and the
				// item stores that returned value; the edit added above still records the typed
				// value.
				newLayerPos = contribution.setComponentLayerPosition(getComponent(), newLayerPos, true, allEdits);
				setNewLayerPosition(newLayerPos, true);
				// end() has to close the compound edit before it is registered, because a
				// CompoundEdit that is still in progress cannot be undone.
				allEdits.end();
				// Registered every time, even when the typed position equals the current one.
				contribution.registerNewUndoEvent(allEdits);
				contribution.setFileEdited(true);
			}
		});
		
		jPanelLayerPos.add(GUI.createHorizontalSpacing());
		jPanelLayerPos.add(textAreaLayerPos);
		jPanelLayerPos.add(GUI.createSmallHorizontalSpacing());
		jPanelLayerPos.add(textFieldLayerPos);
		jPanelLayerPos.setMinimumSize(jPanelLayerPos.getPreferredSize());

		// The row is only shown when the parent is a layered pane
		jPanelLayerPos.setVisible(contribution.isLayeredPane(this.parent));
		return jPanelLayerPos;
	}
	
	/**
	 * Builds the visibility row from a two-entry combo box holding TRUE and FALSE.
	 */
	protected JPanel getPropertyVisible(URI_Builder_contribution contribution)
	{
		JPanel jPanelVisible = new JPanel();
		jPanelVisible.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelVisible.setLayout(new BoxLayout(jPanelVisible, BoxLayout.X_AXIS));
		jPanelVisible.setBackground(PANEL_BACKGROUND);
		
		JTextArea textAreaVisible = new JTextArea();
		textAreaVisible.setText("Visible:");
		textAreaVisible.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaVisible.setMinimumSize(textAreaVisible.getPreferredSize());
		textAreaVisible.setMaximumSize(textAreaVisible.getPreferredSize());
		textAreaVisible.setEditable(false);
		
		Boolean[] visibleTypes = {Boolean.TRUE, Boolean.FALSE};
		comboBoxVisible = new JComboBox<Boolean>(visibleTypes);
		comboBoxVisible.setAlignmentY(Component.CENTER_ALIGNMENT);
		// The initial selection is made before the listener is attached, so building the row fires
		// no edit.
		comboBoxVisible.setSelectedItem(bVisible);
		comboBoxVisible.setMinimumSize(comboBoxVisible.getPreferredSize());
		comboBoxVisible.setMaximumSize(comboBoxVisible.getPreferredSize());
		comboBoxVisible.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				boolean oldVisible = bVisible;
				// The selected Boolean is unboxed and applied; the check below reads bVisible
				// afterwards, so an undo is recorded only if setNewVisible changed it.
				setNewVisible(((Boolean) ((JComboBox<?>)e.getSource()).getSelectedItem()).booleanValue());
				// The file is marked as edited on every selection, whether or not anything
				// changed.
				contribution.setFileEdited(true);
				if (oldVisible != bVisible)
				{
					contribution.registerNewUndoEvent(new UndoableVisibleEdit(URI_Item.this, oldVisible, bVisible, true));
				}
			}
		});
		jPanelVisible.add(textAreaVisible);
		jPanelVisible.add(GUI.createSmallHorizontalSpacing());
		jPanelVisible.add(comboBoxVisible);
		jPanelVisible.setMinimumSize(jPanelVisible.getPreferredSize());
		return jPanelVisible;
	}
	
	/**
	 * Builds the location editor; each of its two fields edits one coordinate, and the whole point
	 * before and after is recorded.
	 */
	protected JPanel getPropertyLocation(URI_Builder_contribution contribution)
	{
		JPanel jPanelLocation = new JPanel();
		jPanelLocation.setAlignmentX(Component.LEFT_ALIGNMENT);
		// A vertical stack: the "Location:" heading, then an X row and a Y row, each a horizontal
		// label plus field.
		jPanelLocation.setLayout(new BoxLayout(jPanelLocation, BoxLayout.Y_AXIS));
		jPanelLocation.setBackground(PANEL_BACKGROUND);
		
		JPanel jPanelLocationX = new JPanel();
		jPanelLocationX.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelLocationX.setLayout(new BoxLayout(jPanelLocationX, BoxLayout.X_AXIS));
		// The inner rows copy the outer panel's background so the whole block has one color.
		jPanelLocationX.setBackground(jPanelLocation.getBackground());
		
		JPanel jPanelLocationY = new JPanel();
		jPanelLocationY.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelLocationY.setLayout(new BoxLayout(jPanelLocationY, BoxLayout.X_AXIS));
		jPanelLocationY.setBackground(jPanelLocation.getBackground());
		
		textAreaLocation = new JTextArea();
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
		
		textFieldLocationX = new JTextField();
		textFieldLocationX.setText(Integer.toString(location.x));
		textFieldLocationX.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldLocationX.setMinimumSize(GUI.getSizeIntTextField());
		textFieldLocationX.setPreferredSize(GUI.getSizeIntTextField());
		textFieldLocationX.setMaximumSize(GUI.getSizeIntTextField());
		textFieldLocationX.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The copy is needed because location is changed in place on the next line;
				// without it, the old and new states would be the same object.
				Point oldLocation = new Point(location);
				// The field is written directly, and then setNewLocationX is called with the same
				// value.
				location.x = Integer.parseInt(((JTextField)e.getSource()).getText());
				setNewLocationX(location.x);
				// newLocation is the location field itself, not a copy, so the undo edit receives
				// the live Point.
				Point newLocation = location;
				// distanceSq is zero only when both coordinates match; for example, old (10, 20)
				// with a typed x of 15 gives 25, so an undo event is registered.
				if (newLocation.distanceSq(oldLocation) > 0)
				{
					contribution.registerNewUndoEvent(new UndoableLocationEdit(URI_Item.this, oldLocation, newLocation, true));
				}
				// Marked as edited even when the coordinate did not change.
				contribution.setFileEdited(true);
			}
		});
		
		textFieldLocationY = new JTextField();
		textFieldLocationY.setText(Integer.toString(location.y));
		textFieldLocationY.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldLocationY.setMinimumSize(GUI.getSizeIntTextField());
		textFieldLocationY.setPreferredSize(GUI.getSizeIntTextField());
		textFieldLocationY.setMaximumSize(GUI.getSizeIntTextField());
		textFieldLocationY.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Same flow as the X field, with only y overwritten; old (10, 20) with a typed y
				// of 20 gives distanceSq 0 and no undo event.
				Point oldLocation = new Point(location);
				location.y = Integer.parseInt(((JTextField)e.getSource()).getText());
				setNewLocationY(location.y);
				Point newLocation = location;
				if (newLocation.distanceSq(oldLocation) > 0)
				{
					contribution.registerNewUndoEvent(new UndoableLocationEdit(URI_Item.this, oldLocation, newLocation, true));
				}
				contribution.setFileEdited(true);
			}
		});
		// The leading horizontal spacing indents the X and Y rows under the heading.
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
		
		jPanelLocation.add(textAreaLocation);
		jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
		jPanelLocation.add(jPanelLocationX);
		jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
		jPanelLocation.add(jPanelLocationY);
		jPanelLocation.setMinimumSize(jPanelLocation.getPreferredSize());
		return jPanelLocation;
	}
	
	/**
	 * Builds the width and height editor, which updates the shared size object one dimension at a
	 * time.
	 */
	protected JPanel getPropertySize(URI_Builder_contribution contribution)
	{
		JPanel jPanelSize = new JPanel();
		jPanelSize.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Laid out like the location block: a "Size:" heading above indented width and height
		// rows.
		jPanelSize.setLayout(new BoxLayout(jPanelSize, BoxLayout.Y_AXIS));
		jPanelSize.setBackground(PANEL_BACKGROUND);
		
		JPanel jPanelSizeWidth = new JPanel();
		jPanelSizeWidth.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelSizeWidth.setLayout(new BoxLayout(jPanelSizeWidth, BoxLayout.X_AXIS));
		jPanelSizeWidth.setBackground(jPanelSize.getBackground());
		
		JPanel jPanelSizeHeight = new JPanel();
		jPanelSizeHeight.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelSizeHeight.setLayout(new BoxLayout(jPanelSizeHeight, BoxLayout.X_AXIS));
		jPanelSizeHeight.setBackground(jPanelSize.getBackground());
		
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
		
		textFieldSizeWidth = new JTextField();
		textFieldSizeWidth.setText(Integer.toString(size.width));
		textFieldSizeWidth.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldSizeWidth.setMinimumSize(GUI.getSizeIntTextField());
		textFieldSizeWidth.setPreferredSize(GUI.getSizeIntTextField());
		textFieldSizeWidth.setMaximumSize(GUI.getSizeIntTextField());
		textFieldSizeWidth.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The copy is taken before size.width is overwritten, because size is changed in
				// place and is also passed as the new state to the undo edit.
				Dimension oldSize = new Dimension(size);
				size.width = Integer.parseInt(((JTextField)e.getSource()).getText()); 
				setNewSizeWidth(size.width);
				// Both dimensions are compared; for example, 100x50 with a typed width of 120
				// differs in width and records an edit, while typing 100 again records nothing but
				// still marks the file as edited.
				if (oldSize.width != size.width || oldSize.height != size.height)
				{
					contribution.registerNewUndoEvent(new UndoableSizeEdit(URI_Item.this, oldSize, size, true));
				}
				contribution.setFileEdited(true);
			}
		});
		
		textFieldSizeHeight = new JTextField();
		textFieldSizeHeight.setText(Integer.toString(size.height));
		textFieldSizeHeight.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldSizeHeight.setMinimumSize(GUI.getSizeIntTextField());
		textFieldSizeHeight.setPreferredSize(GUI.getSizeIntTextField());
		textFieldSizeHeight.setMaximumSize(GUI.getSizeIntTextField());
		textFieldSizeHeight.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Mirrors the width handler for the height; a non-numeric entry makes parseInt
				// throw before size changes.
				Dimension oldSize = new Dimension(size);
				size.height = Integer.parseInt(((JTextField) e.getSource()).getText());
				setNewSizeHeight(size.height);
				if (oldSize.width != size.width || oldSize.height != size.height)
				{
					contribution.registerNewUndoEvent(new UndoableSizeEdit(URI_Item.this, oldSize, size, true));
				}
				contribution.setFileEdited(true);
			}
		});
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
		// The outer minimum is fixed only after all rows are added, so the block cannot be
		// squeezed below its full content.
		jPanelSize.setMinimumSize(jPanelSize.getPreferredSize());
		
		return jPanelSize;
	}
}
