/*
 * Builds the background-colour and text-colour rows of an item's property panel. Each row is a
 * label beside a clickable swatch. Pressing a swatch opens URIColorChooser with two fresh copies
 * of the item's component, one kept as the original and one used as a preview. When a colour comes
 * back, the matching field, the swatch and the item (through setNewBackgroundColor or
 * setNewForegroundColor) are updated, and an undoable edit holding the old and new colour is
 * registered with the contribution. The backgroundColor and foregroundColor fields are the state
 * shared by the swatches, the chooser's starting colour and the undo edits.
 */
package WelmeTec;

import Style.GUI;

import URI_Builder.URI_Builder_contribution;

import URI_ColorChooser.URIColorChooser;

import UndoRedo.UndoableBackgroundColorEdit;
import UndoRedo.UndoableForegroundColorEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;

/**
 * Abstract base class of the URI items. Among others, it builds the property panels
 * for the background and foreground colours, with their colour swatches and
 * colour-chooser handling.
 */
public abstract class URI_Item{

	/** Dimension of the buttons to open the color chooser window */
	private static final Dimension COLORCHOOSER_SIZE = new Dimension(50, 22);

	/** Background color of the property panels */
	protected static final Color PANEL_BACKGROUND = Color.WHITE;

	/** Background color of this item */
	protected Color backgroundColor;
	/** Foreground color of this item */
	protected Color foregroundColor;

	/**
	 * Creates a panel with the text "Background color" and a partial panel with the
	 * mouse listener and the new dialogue to open the color chooser window
	 * 
	 * @return JPanel with mouse listener
	 */
	protected JPanel getPropertyBackgroundColor(final URI_Builder_contribution contribution) {
		// The row runs left to right with BoxLayout and is left-aligned, so the label, spacing and
		// swatch sit on one line.
		JPanel jPanelBackgroundColor = new JPanel();
		jPanelBackgroundColor.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBackgroundColor.setLayout(new BoxLayout(jPanelBackgroundColor, BoxLayout.X_AXIS));
		jPanelBackgroundColor.setBackground(PANEL_BACKGROUND);

		JTextArea textAreaBackgroundColor = new JTextArea();
		textAreaBackgroundColor.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaBackgroundColor.setText("Background color:");
		textAreaBackgroundColor.setEditable(false);
		// Pinning the minimum and maximum size to the preferred size keeps BoxLayout from
		// stretching or squeezing the label.
		textAreaBackgroundColor.setMinimumSize(textAreaBackgroundColor.getPreferredSize());
		textAreaBackgroundColor.setMaximumSize(textAreaBackgroundColor.getPreferredSize());

		// The swatch shows the current colour and is final so the mouse listener below can
		// recolour it after a choice.
		final JPanel panelSelectedColorView = new JPanel();
		panelSelectedColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
		panelSelectedColorView.setBackground(backgroundColor);
		panelSelectedColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// The swatch is fixed at 50 by 22 pixels, and its maximum equals its preferred size so
		// BoxLayout never widens it.
		panelSelectedColorView.setPreferredSize(COLORCHOOSER_SIZE);
		panelSelectedColorView.setMaximumSize(panelSelectedColorView.getPreferredSize());
		panelSelectedColorView.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Two separate copies let the chooser show the unchanged component next to the one
				// being recoloured. If getCopyOfComponent throws IOException, the trace is printed
				// and the method goes on.
				JComponent compCopyOriginal = null;
				JComponent compCopyPreview = null;
				try {
					compCopyOriginal = getCopyOfComponent(contribution);
					compCopyPreview = getCopyOfComponent(contribution);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				PropertyChangeListener listener = null;
				// For a URIList the copy is a JScrollPane whose viewport holds the real list.
				// Setting the background on the scroll pane alone does not reach that list, so
				// this listener copies each "background" change down to the viewport's first
				// child.
				if(URI_Item.this instanceof URIList){
					listener = new PropertyChangeListener() {
						@Override
						public void propertyChange(PropertyChangeEvent evt) {
							if(evt.getPropertyName().equals("background")){
								((JViewport)((JScrollPane)evt.getSource()).getComponent(0)).getComponent(0).setBackground(((JComponent)evt.getSource()).getBackground());
							}
						}
					};
					compCopyPreview.addPropertyChangeListener(listener);
				}
				
				
				// The current backgroundColor is passed as the starting colour. A null result
				// means no colour was chosen, and nothing is changed.
				Color selectedColor = URIColorChooser.openColorChooser(panelSelectedColorView, "Change background color", backgroundColor, URIColorChooser.SourceType.Background, compCopyOriginal, compCopyPreview);
				if (selectedColor != null) {
					contribution.setFileEdited(true);
					// The old colour is saved before the field is overwritten, so the edit holds
					// both values. For example, going from white to red registers an edit of
					// (white, red).
					Color oldBackgroundColor = backgroundColor;
					backgroundColor = selectedColor;
					panelSelectedColorView.setBackground(selectedColor);
					setNewBackgroundColor(backgroundColor);
					Color newBackgroundColor = backgroundColor;
					contribution.registerNewUndoEvent(new UndoableBackgroundColorEdit(URI_Item.this, oldBackgroundColor,
							newBackgroundColor, true, contribution));
					contribution.resizePropertiesPanel();
					contribution.setFileEdited(true);
				}
				
				// The listener exists only in the URIList case, and it is detached so it stays on
				// the preview copy only while the chooser is open.
				if(listener != null){
					compCopyPreview.removePropertyChangeListener(listener);
				}
			}
		});

		jPanelBackgroundColor.add(textAreaBackgroundColor);
		jPanelBackgroundColor.add(GUI.createSmallHorizontalSpacing());
		jPanelBackgroundColor.add(panelSelectedColorView);
		// The minimum size is taken after all three children are added, so it covers the label,
		// the spacing and the swatch together.
		jPanelBackgroundColor.setMinimumSize(jPanelBackgroundColor.getPreferredSize());

		return jPanelBackgroundColor;
	}

	/**
	 * Creates a panel with the text "Foreground color" and a partial panel with the
	 * mouse listener and the new dialog to open the color chooser window
	 * 
	 * @return JPanel with mouse listener
	 */
	protected JPanel getPropertyForegroundColor(final URI_Builder_contribution contribution) {
		JPanel jPanelForegroundColor = new JPanel();
		jPanelForegroundColor.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelForegroundColor.setLayout(new BoxLayout(jPanelForegroundColor, BoxLayout.X_AXIS));
		jPanelForegroundColor.setBackground(PANEL_BACKGROUND);

		JTextArea textAreaForegroundColor = new JTextArea();
		textAreaForegroundColor.setAlignmentY(Component.CENTER_ALIGNMENT);
		// This row edits the foreground field, which is shown to the user as the text colour.
		textAreaForegroundColor.setText("Text color:");
		textAreaForegroundColor.setEditable(false);
		textAreaForegroundColor.setMinimumSize(textAreaForegroundColor.getPreferredSize());
		textAreaForegroundColor.setMaximumSize(textAreaForegroundColor.getPreferredSize());

		final JPanel panelSelectedColorView = new JPanel();
		panelSelectedColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
		panelSelectedColorView.setBackground(foregroundColor);
		panelSelectedColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		panelSelectedColorView.setPreferredSize(COLORCHOOSER_SIZE);
		panelSelectedColorView.setMaximumSize(panelSelectedColorView.getPreferredSize());
		panelSelectedColorView.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JComponent compCopyOriginal = null;
				JComponent compCopyPreview = null;
				try {
					compCopyOriginal = getCopyOfComponent(contribution);
					compCopyPreview = getCopyOfComponent(contribution);
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				PropertyChangeListener listener = null;
				if(URI_Item.this instanceof URIList){
					// Both list copies get two placeholder "List entry" rows, so the preview has
					// visible text whose foreground colour can be seen. The model is cast to
					// DefaultListModel so elements can be added.
					DefaultListModel<String> listModelCompOriginal = (DefaultListModel<String>) ((JList<String>)((JViewport)((JScrollPane)compCopyOriginal).getComponent(0)).getComponent(0)).getModel();
					listModelCompOriginal.addElement("List entry");
					listModelCompOriginal.addElement("List entry");
					
					DefaultListModel<String> listModelCompPreview = (DefaultListModel<String>) ((JList<String>)((JViewport)((JScrollPane)compCopyPreview).getComponent(0)).getComponent(0)).getModel();
					listModelCompPreview.addElement("List entry");
					listModelCompPreview.addElement("List entry");
					
					// This mirrors the background case, passing "foreground" changes from the
					// scroll pane down to the list inside its viewport.
					listener = new PropertyChangeListener() {
						@Override
						public void propertyChange(PropertyChangeEvent evt) {
							if(evt.getPropertyName().equals("foreground")){
								((JViewport)((JScrollPane)evt.getSource()).getComponent(0)).getComponent(0).setForeground(((JComponent)evt.getSource()).getForeground());
							}
						}
					};
					compCopyPreview.addPropertyChangeListener(listener);
				}
				
				// The current foregroundColor is the starting colour, and a null result leaves the
				// item unchanged.
				Color selectedColor = URIColorChooser.openColorChooser(panelSelectedColorView, "Change foreground color", foregroundColor, URIColorChooser.SourceType.Foreground, compCopyOriginal, compCopyPreview);
				if (selectedColor != null) {
					contribution.setFileEdited(true);
					// As with the background, the old colour is saved first so the undo edit can
					// restore it.
					Color oldForegroundColor = foregroundColor;
					foregroundColor = selectedColor;
					panelSelectedColorView.setBackground(selectedColor);
					setNewForegroundColor(foregroundColor);
					Color newForegroundColor = foregroundColor;
					contribution.registerNewUndoEvent(new UndoableForegroundColorEdit(URI_Item.this, oldForegroundColor,
							newForegroundColor, true, contribution));
				}

				// The listener is removed only if it was added, which happens only for a URIList.
				if(listener != null){
					compCopyPreview.removePropertyChangeListener(listener);
				}
			}
		});

		jPanelForegroundColor.add(textAreaForegroundColor);
		jPanelForegroundColor.add(GUI.createSmallHorizontalSpacing());
		jPanelForegroundColor.add(panelSelectedColorView);
		// The row's minimum size is fixed only after all its children are in place.
		jPanelForegroundColor.setMinimumSize(jPanelForegroundColor.getPreferredSize());

		return jPanelForegroundColor;
	}

}
