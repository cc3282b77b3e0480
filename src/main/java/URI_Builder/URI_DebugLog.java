/*
 * Debug log window; lines written to it stay until the program closes.
 */
package URI_Builder;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class URI_DebugLog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTextArea logTextArea = new JTextArea();

	public URI_DebugLog(JFrame frame) {
		super(frame, "Debug log");
		logTextArea.setEditable(false);
		add(new JScrollPane(logTextArea));
		setSize(new Dimension(600, 400));
	}

	public void printlnToLog(String line) {
		logTextArea.append(line + "\n");
	}
}
