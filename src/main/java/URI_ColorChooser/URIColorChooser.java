/*
 * Colour property dialog: a Swing colour chooser whose preview shows the item before and after.
 */
package URI_ColorChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class URIColorChooser {

	/** Which colour of the previewed item the chosen colour goes to. */
	public enum SourceType {
		Background, Foreground, Border
	}

	/**
	 * Returns the chosen colour, or null when the dialog is cancelled. Without item copies the
	 * chooser keeps its own preview.
	 */
	public static Color openColorChooser(Component parent, String title, Color initialColor, SourceType sourceType, JComponent original, JComponent preview) {
		JColorChooser chooser = new JColorChooser(initialColor == null ? Color.WHITE : initialColor);
		if (original != null && preview != null) {
			JPanel previewPanel = new JPanel(new FlowLayout());
			previewPanel.add(original);
			previewPanel.add(preview);
			chooser.setPreviewPanel(previewPanel);
			chooser.getSelectionModel().addChangeListener(e -> applyColor(preview, chooser.getColor(), sourceType));
		}
		Color[] selected = { null };
		JColorChooser.createDialog(parent, title, true, chooser, e -> selected[0] = chooser.getColor(), null).setVisible(true);
		return selected[0];
	}

	private static void applyColor(JComponent preview, Color color, SourceType sourceType) {
		switch (sourceType) {
		case Background:
			preview.setBackground(color);
			break;
		case Foreground:
			preview.setForeground(color);
			break;
		case Border:
			preview.setBorder(BorderFactory.createLineBorder(color));
			break;
		}
	}
}
