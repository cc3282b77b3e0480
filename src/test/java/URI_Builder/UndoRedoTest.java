/*
 * Tests undo and redo of item edits, and that the builder refuses to add, rename or delete items
 * without a license. Each edit is first applied to the item and then registered with its old and
 * new values; undo runs through the menu item and redo through the contribution. The checks read
 * the live Swing component, so they see what is actually shown.
 */
package URI_Builder;

import static org.junit.jupiter.api.Assertions.*;

import UndoRedo.UndoableBackgroundColorEdit;
import UndoRedo.UndoableBorderEdit;
import UndoRedo.UndoableLocationEdit;
import UndoRedo.UndoableSizeEdit;

import WelmeTec.URILabel;
import WelmeTec.URIPanel;
import WelmeTec.URIPushButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;

class UndoRedoTest
{
	@Test
	void movesResizesRecoloursAndBordersAreUndoneFromTheMenuAndRedone() throws Exception
	{
		BuilderTestSupport builder = new BuilderTestSupport();
		URI_Builder_contribution contribution = builder.contribution;
		URIPanel panel = new URIPanel("Panel0");
		// Added and initialized directly, which does not go through the license check that
		// addNewComponentToURI makes.
		contribution.addComponentToURI(panel);
		contribution.initializeURIComponent(panel);
		JComponent component = panel.getComponent();
		Point oldLocation = component.getLocation();
		Dimension oldSize = component.getSize();
		Color oldColor = component.getBackground();
		Border oldBorder = component.getBorder();
		Border newBorder = BorderFactory.createLineBorder(Color.BLUE, 3);

		panel.setNewLocation(new Point(40, 50));
		// The edit is registered after the change is applied, and holds both values so undo and
		// redo can set either one.
		contribution.registerNewUndoEvent(new UndoableLocationEdit(panel, oldLocation, new Point(40, 50), true));
		panel.setNewSize(new Dimension(90, 35));
		contribution.registerNewUndoEvent(new UndoableSizeEdit(panel, oldSize, new Dimension(90, 35), true));
		panel.setNewBackgroundColor(Color.GREEN);
		contribution.registerNewUndoEvent(new UndoableBackgroundColorEdit(panel, oldColor, Color.GREEN, true, contribution));
		panel.setNewBorder(newBorder);
		contribution.registerNewUndoEvent(new UndoableBorderEdit(panel, oldBorder, newBorder, true, contribution));

		// The first item of the second menu is the undo item; four clicks undo the four edits in
		// reverse order.
		JMenuItem undoItem = builder.frame.getJMenuBar().getMenu(1).getItem(0);
		for(int i = 0; i < 4; i++)
		{
			assertTrue(undoItem.isEnabled());
			undoItem.doClick();
		}
		assertEquals(oldLocation, component.getLocation());
		assertEquals(oldSize, component.getSize());
		assertEquals(oldColor, component.getBackground());
		assertEquals(oldBorder, component.getBorder());
		// With all four edits undone, nothing is left to undo and the item is disabled.
		assertFalse(undoItem.isEnabled());

		for(int i = 0; i < 4; i++)
		{
			// Redo replays the edits in their original order, ending at the new values.
			contribution.redo();
		}
		assertEquals(new Point(40, 50), component.getLocation());
		assertEquals(new Dimension(90, 35), component.getSize());
		assertEquals(Color.GREEN, component.getBackground());
		assertEquals(newBorder, component.getBorder());
	}

	@Test
	void withoutALicenseItemsAreNotAddedRenamedOrDeleted() throws Exception
	{
		BuilderTestSupport builder = new BuilderTestSupport();
		URI_Builder_contribution contribution = builder.contribution;
		// Without a license, the contribution returns null instead of a new item.
		assertNull(contribution.addNewComponentToURI(URILabel.class));

		URIPushButton button = new URIPushButton("PushButton0");
		contribution.addComponentToURI(button);
		contribution.initializeURIComponent(button);
		// The rename to "Start" is refused, so the id stays PushButton0.
		contribution.applyObjectIDChange(button, "PushButton0", "Start");
		assertEquals("PushButton0", button.getID());
		contribution.deleteComponentFromURI(button, null);
		// The refused delete leaves the button registered under its id.
		assertSame(button, contribution.getURIItemOnID("PushButton0"));
		assertFalse(builder.frame.getJMenuBar().getMenu(0).getItem(0).isEnabled());
	}
}
