/*
 * Builds two Swing toolbars, one for file actions and one for editing items, and lets a
 * ElriLio_contribution receive the button presses. Each build method loads its icons from the
 * classpath, scales them to a shared size and creates the buttons, then adds them to the given
 * toolbar with spacers and separators between groups. It also keeps the buttons in fields so the
 * public setters can enable or disable them later. The toolbar references it stores back the
 * location, size, orientation and detached queries, so the matching build method must run before
 * any getter or setter, or the null field throws a NullPointerException.
 */
package ElriLio;

import IC_File.IC_File;

import IC_Image.ImageIconTools;

import WelmeTec.URI_Item;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Holds no state until a build method runs; each build method fills only its own toolbar field and
 * button fields, so the two toolbars can be built independently and in either order.
 */
public class ElriLio_view {

	/**
	 * Set by buildFileToolBar and read by the file-toolbar location, size, orientation and
	 * detached queries.
	 */
	private JToolBar fileToolBar;

	/**
	 * Set by buildURIItemToolBar and read by the item-toolbar queries; it stays null if that build
	 * method is never called.
	 */
	private JToolBar uriItemToolBar;

	/**
	 * Target size passed to ImageIconTools.getScaledImageIcon for every icon in both toolbars, so
	 * changing it resizes all buttons at once.
	 */
	private Dimension iconSize = new Dimension(20, 20);

	/**
	 * Size of each invisible rigid area made by createSpacing, giving a 5 pixel gap between
	 * neighbouring buttons and around separators.
	 */
	private Dimension spacingSize = new Dimension(5, 5);

	/**
	 * Button fields exist so the setters can reach them after building; the save button is a local
	 * in buildFileToolBar, so it has no setter and stays enabled.
	 */
	private JButton buttonNewFile;

	private JButton buttonLoadFile;

	private JButton buttonCopy;

	private JButton buttonPaste;

	private JButton buttonDelete;

	private JButton buttonUndo;

	private JButton buttonRedo;

	private JButton buttonToFront;

	private JButton buttonToBack;

	private JButton buttonAlignItemLeading;

	private JButton buttonAlignItemXCenter;

	private JButton buttonAlignItemTrailing;

	private JButton buttonAlignItemTop;

	private JButton buttonAlignItemYCenter;

	private JButton buttonAlignItemBottom;

	/**
	 * Initialize the File toolbar.
	 * 
	 * @param toolbar The toolbar to fill.
	 * @param contribution The contribution to use.
	 * 
	 * @throws IOException
	 */
	public void buildFileToolBar(final JToolBar toolbar, final ElriLio_contribution contribution) throws IOException {
		// Stored before the icons load, so if loading throws IOException the field is set but the
		// buttons are still null and no button has been added.
		fileToolBar = toolbar;
		// Each icon is read as a classpath resource through this class's loader, turned into an
		// icon and scaled to iconSize; an IOException from any step leaves this method before any
		// button exists.
		ImageIcon iconNew = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/new_file_icon_white.png")), true, iconSize);
		ImageIcon iconLoad = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/open_file_icon_white.png")), true, iconSize);
		ImageIcon iconSave = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/save_small_hover.png")), true, iconSize);
		buttonNewFile = new JButton();
		buttonNewFile.setIcon(iconNew);
		// Copies the toolbar's current background, so a background set on the toolbar afterwards
		// does not reach the buttons.
		buttonNewFile.setBackground(toolbar.getBackground());
		buttonNewFile.setToolTipText("New file");
		buttonNewFile.setEnabled(true);
		// A button that cannot take focus leaves keyboard focus where it was when clicked.
		buttonNewFile.setFocusable(false);
		// A mouse listener fires on the press itself, not on release as an ActionListener would;
		// the enabled check means a button turned off through its setter no longer calls the
		// contribution.
		buttonNewFile.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonNewFile.isEnabled())
					contribution.newButtonPressed();
			}
		});
		buttonLoadFile = new JButton();
		buttonLoadFile.setIcon(iconLoad);
		buttonLoadFile.setBackground(toolbar.getBackground());
		buttonLoadFile.setToolTipText("Load file");
		buttonLoadFile.setEnabled(true);
		buttonLoadFile.setFocusable(false);
		buttonLoadFile.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonLoadFile.isEnabled())
					contribution.loadButtonPressed();
			}
		});
		JButton buttonSaveFile = new JButton();
		buttonSaveFile.setIcon(iconSave);
		buttonSaveFile.setBackground(toolbar.getBackground());
		buttonSaveFile.setToolTipText("Save file");
		buttonSaveFile.setEnabled(true);
		buttonSaveFile.setFocusable(false);
		buttonSaveFile.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Unlike the other handlers this one does not check isEnabled, and nothing in this
				// class disables the save button, so every press reaches saveButtonPressed.
				contribution.saveButtonPressed();
			}
		});
		// Final order is New, gap, Load, gap, Save, with no separator because the file toolbar
		// forms a single group.
		toolbar.add(buttonNewFile);
		toolbar.add(createSpacing());
		toolbar.add(buttonLoadFile);
		toolbar.add(createSpacing());
		toolbar.add(buttonSaveFile);
		iconNew = null;
		iconLoad = null;
		iconSave = null;
	}

	/**
	 * Initialize the URI Item toolbar.
	 * 
	 * @param toolbar The toolbar to fill.
	 * @param contribution The contribution to use.
	 * 
	 * @throws IOException
	 */
	public void buildURIItemToolBar(final JToolBar toolbar, final ElriLio_contribution contribution) throws IOException {
		// Same rule as the file toolbar: the field is stored first, so an icon loading failure
		// below leaves it set while every item button field is still null.
		uriItemToolBar = toolbar;
		// All twelve icons for this toolbar load before any button is made; a missing resource
		// stops the whole method with an IOException and adds nothing.
		ImageIcon iconCopy = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/copy.png")), true, iconSize);
		ImageIcon iconPaste = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/Paste.png")), true, iconSize);
		ImageIcon iconDelete = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/delete.png")), true, iconSize);
		ImageIcon iconUndo = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/undo-icon.png")), true, iconSize);
		ImageIcon iconRedo = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/redo-icon.png")), true, iconSize);
		
		ImageIcon iconToFront = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/BringToFront.png")), true, iconSize);
		ImageIcon iconToBack = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/BringToBack.png")), true, iconSize);
		ImageIcon iconAlignTop = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/AlignTop.png")), true, iconSize);
		ImageIcon iconAlignYCenter = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/AlignYCenter.png")), true, iconSize);
		ImageIcon iconAlignBottom = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/AlignBottom.png")), true, iconSize);
		ImageIcon iconAlignLeading = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/AlignLeading.png")), true, iconSize);
		ImageIcon iconAlignXCenter = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/AlignXCenter.png")), true, iconSize);
		ImageIcon iconAlignTrailing = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(ElriLio_view.class.getClassLoader(), "Icons/AlignTrailing.png")), true, iconSize);
		// Undo and redo start disabled, like every item button, and stay inert until a caller
		// turns them on through setButtonUndoEnabled or setButtonRedoEnabled.
		buttonUndo = new JButton();
		buttonUndo.setIcon(iconUndo);
		buttonUndo.setBackground(toolbar.getBackground());
		buttonUndo.setToolTipText("Undo");
		buttonUndo.setEnabled(false);
		buttonUndo.setFocusable(false);
		buttonUndo.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonUndo.isEnabled())
					contribution.undoButtonPressed();
			}
		});
		buttonRedo = new JButton();
		buttonRedo.setIcon(iconRedo);
		buttonRedo.setBackground(toolbar.getBackground());
		buttonRedo.setToolTipText("Redo");
		buttonRedo.setEnabled(false);
		buttonRedo.setFocusable(false);
		buttonRedo.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonRedo.isEnabled())
					contribution.redoButtonPressed();
			}
		});		
		// Groups are laid out as gap, separator, gap between them: undo and redo, then copy, paste
		// and delete, then front and back, then the three horizontal alignments, then the three
		// vertical ones.
		toolbar.add(buttonUndo);
		toolbar.add(createSpacing());
		toolbar.add(buttonRedo);
		toolbar.add(createSpacing());
		toolbar.addSeparator();
		toolbar.add(createSpacing());
		// Copy, paste and delete share the same pattern: created disabled and not focusable, with
		// a press handler that checks the enabled state before calling the contribution.
		buttonCopy = new JButton();
		buttonCopy.setIcon(iconCopy);
		buttonCopy.setBackground(toolbar.getBackground());
		buttonCopy.setToolTipText("Copy selected Items");
		buttonCopy.setEnabled(false);
		buttonCopy.setFocusable(false);
		buttonCopy.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonCopy.isEnabled())
					contribution.copyButtonPressed();
			}
		});
		buttonPaste = new JButton();
		buttonPaste.setIcon(iconPaste);
		buttonPaste.setBackground(toolbar.getBackground());
		buttonPaste.setToolTipText("Paste copied Items");
		buttonPaste.setEnabled(false);
		buttonPaste.setFocusable(false);
		buttonPaste.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonPaste.isEnabled())
					contribution.pasteButtonPressed();
			}
		});
		buttonDelete = new JButton();
		buttonDelete.setIcon(iconDelete);
		buttonDelete.setBackground(toolbar.getBackground());
		buttonDelete.setToolTipText("Delete selected Items");
		buttonDelete.setEnabled(false);
		buttonDelete.setFocusable(false);
		buttonDelete.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonDelete.isEnabled())
					contribution.deleteButtonPressed();
			}
		});
		toolbar.add(buttonCopy);
		toolbar.add(createSpacing());
		toolbar.add(buttonPaste);
		toolbar.add(createSpacing());
		toolbar.add(buttonDelete);
		toolbar.add(createSpacing());
		toolbar.addSeparator();
		toolbar.add(createSpacing());
		// The front and back buttons report presses through toFrontButtonPressed and
		// toBackButtonPressed and have no arguments of their own.
		buttonToFront = new JButton();
		buttonToFront.setIcon(iconToFront);
		buttonToFront.setBackground(toolbar.getBackground());
		buttonToFront.setToolTipText("Bring to front");
		buttonToFront.setEnabled(false);
		buttonToFront.setFocusable(false);
		buttonToFront.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonToFront.isEnabled())
					contribution.toFrontButtonPressed();
			}
		});
		buttonToBack = new JButton();
		buttonToBack.setIcon(iconToBack);
		buttonToBack.setBackground(toolbar.getBackground());
		buttonToBack.setToolTipText("Bring to back");
		buttonToBack.setEnabled(false);
		buttonToBack.setFocusable(false);
		buttonToBack.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonToBack.isEnabled())
					contribution.toBackButtonPressed();
			}
		});
		toolbar.add(buttonToFront);
		toolbar.add(createSpacing());
		toolbar.add(buttonToBack);
		toolbar.add(createSpacing());
		toolbar.addSeparator();
		toolbar.add(createSpacing());
		// Each of the six alignment buttons calls the single alignButtonPressed method and passes
		// its own URI_Item.AlignTypes constant, so the contribution tells them apart by that value
		// alone.
		buttonAlignItemLeading = new JButton();
		buttonAlignItemLeading.setIcon(iconAlignLeading);
		buttonAlignItemLeading.setBackground(toolbar.getBackground());
		buttonAlignItemLeading.setToolTipText("Align left");
		buttonAlignItemLeading.setEnabled(false);
		buttonAlignItemLeading.setFocusable(false);
		buttonAlignItemLeading.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonAlignItemLeading.isEnabled())
					contribution.alignButtonPressed(URI_Item.AlignTypes.Leading);
			}
		});
		buttonAlignItemXCenter = new JButton();
		buttonAlignItemXCenter.setIcon(iconAlignXCenter);
		buttonAlignItemXCenter.setBackground(toolbar.getBackground());
		buttonAlignItemXCenter.setToolTipText("Align center vertically");
		buttonAlignItemXCenter.setEnabled(false);
		buttonAlignItemXCenter.setFocusable(false);
		buttonAlignItemXCenter.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonAlignItemXCenter.isEnabled())
					contribution.alignButtonPressed(URI_Item.AlignTypes.XCenter);
			}
		});
		buttonAlignItemTrailing = new JButton();
		buttonAlignItemTrailing.setIcon(iconAlignTrailing);
		buttonAlignItemTrailing.setBackground(toolbar.getBackground());
		buttonAlignItemTrailing.setToolTipText("Align right");
		buttonAlignItemTrailing.setEnabled(false);
		buttonAlignItemTrailing.setFocusable(false);
		buttonAlignItemTrailing.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonAlignItemTrailing.isEnabled())
					contribution.alignButtonPressed(URI_Item.AlignTypes.Trailing);
			}
		});
		// Leading, XCenter and Trailing form one group, placed before the Top, YCenter and Bottom
		// group.
		toolbar.add(buttonAlignItemLeading);
		toolbar.add(createSpacing());
		toolbar.add(buttonAlignItemXCenter);
		toolbar.add(createSpacing());
		toolbar.add(buttonAlignItemTrailing);
		toolbar.add(createSpacing());
		toolbar.addSeparator();
		toolbar.add(createSpacing());
		buttonAlignItemTop = new JButton();
		buttonAlignItemTop.setIcon(iconAlignTop);
		buttonAlignItemTop.setBackground(toolbar.getBackground());
		buttonAlignItemTop.setToolTipText("Align top");
		buttonAlignItemTop.setEnabled(false);
		buttonAlignItemTop.setFocusable(false);
		buttonAlignItemTop.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonAlignItemTop.isEnabled())
					contribution.alignButtonPressed(URI_Item.AlignTypes.Top);
			}
		});
		buttonAlignItemYCenter = new JButton();
		buttonAlignItemYCenter.setIcon(iconAlignYCenter);
		buttonAlignItemYCenter.setBackground(toolbar.getBackground());
		buttonAlignItemYCenter.setToolTipText("Align center horizontally");
		buttonAlignItemYCenter.setEnabled(false);
		buttonAlignItemYCenter.setFocusable(false);
		buttonAlignItemYCenter.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonAlignItemYCenter.isEnabled())
					contribution.alignButtonPressed(URI_Item.AlignTypes.YCenter);
			}
		});
		buttonAlignItemBottom = new JButton();
		buttonAlignItemBottom.setIcon(iconAlignBottom);
		buttonAlignItemBottom.setBackground(toolbar.getBackground());
		buttonAlignItemBottom.setToolTipText("Align bottom");
		buttonAlignItemBottom.setEnabled(false);
		buttonAlignItemBottom.setFocusable(false);
		buttonAlignItemBottom.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (buttonAlignItemBottom.isEnabled())
					contribution.alignButtonPressed(URI_Item.AlignTypes.Bottom);
			}
		});
		// The last group ends with Bottom and no trailing gap or separator, so the toolbar ends
		// right at that button.
		toolbar.add(buttonAlignItemTop);
		toolbar.add(createSpacing());
		toolbar.add(buttonAlignItemYCenter);
		toolbar.add(createSpacing());
		toolbar.add(buttonAlignItemBottom);
	}
	
	/**
	 * Create a spacing.
	 * 
	 * @return The spacing
	 */
	private Component createSpacing() {
		// Returns a new component on every call because a Swing component can have only one
		// parent, so one shared spacer could not appear at several places in a toolbar.
		return Box.createRigidArea(spacingSize);
	}

	/**
	 * Return the Point of the File Toolbar.
	 * @return The Point
	 */
	public Point getFileToolbarLocation() {
		// The point is relative to the toolbar's parent container, as Component.getLocation
		// reports it, not to the screen.
		return fileToolBar.getLocation();
	}

	/**
	 * Return the Point of the URI Item Toolbar.
	 * @return The Point
	 */
	public Point getURIItemToolbarLocation() {
		return uriItemToolBar.getLocation();
	}

	/**
	 * Return the Dimension of the File Toolbar.
	 * @return The Dimension
	 */
	public Dimension getFileToolbarSize() {
		// Reports the size currently laid out, which is zero by zero until the toolbar has been
		// laid out.
		return fileToolBar.getSize();
	}
	
	/**
	 * Return the Dimension of the URI Item Toolbar.
	 * @return The Dimension
	 */
	public Dimension getURIItemToolbarSize() {
		return uriItemToolBar.getSize();
	}

	/**
	 * Return the orientation of the File Toolbar.
	 * @return The Orientation
	 */
	public int getFileToolbarOrientation() {
		// Returns the JToolBar orientation constant, SwingConstants.HORIZONTAL or
		// SwingConstants.VERTICAL, which changes when a user docks the toolbar on a different
		// side.
		return fileToolBar.getOrientation();
	}
	
	/**
	 * Return the orientation of the URI Item Toolbar.
	 * @return The Orientation
	 */
	public int getURIItemToolbarOrientation() {
		return uriItemToolBar.getOrientation();
	}

	/**
	 * Check if the File Toolbar is detached, judged by the name of its parent.
	 */
	public boolean isFileToolbarDetached() {
		// Returns true only when the parent container's name contains the substring "null"; the
		// toolbar must have a parent, and that parent a name, for the call to return.
		return fileToolBar.getParent().getName().contains("null");
	}
	
	/**
	 * Check if the URI Item Toolbar is detached, judged by the name of its parent.
	 */
	public boolean isURIItemToolbarDetached() {
		// Works the same way as isFileToolbarDetached but on the item toolbar's parent, so it
		// needs buildURIItemToolBar to have run and the toolbar to be placed in a container.
		return uriItemToolBar.getParent().getName().contains("null");
	}
	
	/**
	 * Because the press handler checks isEnabled, disabling here both greys the button and stops
	 * newButtonPressed from being called.
	 */
	public void setButtonNewFileEnabled(final boolean bEnabled) {
		buttonNewFile.setEnabled(bEnabled);
	}
	
	/**
	 * Enabling or disabling here also turns loadButtonPressed on or off, since its handler checks
	 * the same flag.
	 */
	public void setButtonLoadFileEnabled(final boolean bEnabled) {
		buttonLoadFile.setEnabled(bEnabled);
	}
	
	/**
	 * Undo begins disabled, so this is the only way to make undoButtonPressed reachable.
	 */
	public void setButtonUndoEnabled(final boolean bEnabled) {
		buttonUndo.setEnabled(bEnabled);
	}

	/**
	 * Redo begins disabled, so this is the only way to make redoButtonPressed reachable.
	 */
	public void setButtonRedoEnabled(final boolean bEnabled) {
		buttonRedo.setEnabled(bEnabled);
	}
	
	/**
	 * Controls whether presses on the bring-to-front button reach toFrontButtonPressed.
	 */
	public void setButtonToFrontEnabled(final boolean bEnabled) {
		buttonToFront.setEnabled(bEnabled);
	}
	
	/**
	 * Controls whether presses on the bring-to-back button reach toBackButtonPressed.
	 */
	public void setButtonToBackEnabled(final boolean bEnabled) {
		buttonToBack.setEnabled(bEnabled);
	}
	
	/**
	 * Copy begins disabled; this must be called with true before copyButtonPressed can fire.
	 */
	public void setButtonCopyEnabled(final boolean bEnabled) {
		buttonCopy.setEnabled(bEnabled);
	}

	/**
	 * Paste begins disabled and is switched separately from copy, so the caller decides when
	 * pasting is allowed.
	 */
	public void setButtonPasteEnabled(final boolean bEnabled) {
		buttonPaste.setEnabled(bEnabled);
	}

	/**
	 * Delete begins disabled; this must be called with true before deleteButtonPressed can fire.
	 */
	public void setButtonDeleteEnabled(final boolean bEnabled) {
		buttonDelete.setEnabled(bEnabled);
	}
	
	/**
	 * Each alignment button has its own setter, so the caller can allow some alignments and not
	 * others.
	 */
	public void setButtonAlignLeadingEnabled(final boolean bEnabled) {
		buttonAlignItemLeading.setEnabled(bEnabled);
	}

	/**
	 * Controls the button that passes AlignTypes.XCenter to alignButtonPressed.
	 */
	public void setButtonAlignXCenterEnabled(final boolean bEnabled) {
		buttonAlignItemXCenter.setEnabled(bEnabled);
	}

	/**
	 * Controls the button that passes AlignTypes.Trailing to alignButtonPressed.
	 */
	public void setButtonAlignTrailingEnabled(final boolean bEnabled) {
		buttonAlignItemTrailing.setEnabled(bEnabled);
	}

	/**
	 * Controls the button that passes AlignTypes.Top to alignButtonPressed.
	 */
	public void setButtonAlignTopEnabled(final boolean bEnabled) {
		buttonAlignItemTop.setEnabled(bEnabled);
	}

	/**
	 * Controls the button that passes AlignTypes.YCenter to alignButtonPressed.
	 */
	public void setButtonAlignYCenterEnabled(final boolean bEnabled) {
		buttonAlignItemYCenter.setEnabled(bEnabled);
	}

	/**
	 * Controls the button that passes AlignTypes.Bottom; like every setter it throws
	 * NullPointerException if buildURIItemToolBar has not run.
	 */
	public void setButtonAlignBottomEnabled(final boolean bEnabled) {
		buttonAlignItemBottom.setEnabled(bEnabled);
	}
	
}
