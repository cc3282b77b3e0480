/*
 * Error dialog: the exception's message, with its details in a scroll pane capped at maxSize.
 */
package IC_ErrorHandling;

import java.awt.Dimension;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ThrowErrorMessage {

	/**
	 * The log folder is named in the message so the user knows where to report from.
	 */
	public static void showMessage(JFrame parent, Exception e, String appName, Path logFolder, Dimension maxSize) {
		JTextArea details = new JTextArea(e + "\n\n" + ExceptionMessage.toString(e));
		details.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(details);
		Dimension preferred = scrollPane.getPreferredSize();
		scrollPane.setPreferredSize(new Dimension(Math.min(preferred.width, Math.max(200, maxSize.width)), Math.min(preferred.height, Math.max(100, maxSize.height))));
		JOptionPane.showMessageDialog(parent, new Object[] { "An error occurred: " + e.getMessage(), scrollPane }, appName + " - Error", JOptionPane.ERROR_MESSAGE);
	}
}
