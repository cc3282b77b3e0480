package URI_Builder;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Starts the builder the way URI_Builder_AppWindow does, without showing the window, and closes
 * every modal dialog it opens, keeping the dialogs' titles.
 */
class BuilderTestSupport
{
	final URI_Builder_view view = new URI_Builder_view();
	final JFrame frame = new JFrame(view.getDefaultFrameName());
	URI_Builder_contribution contribution;
	/**
	 * One closer serves every builder of the test run; each new builder starts the list afresh.
	 */
	static final List<String> dialogTitles = new CopyOnWriteArrayList<>();
	private static Thread dialogCloser = null;
	/**
	 * The option an option pane is answered with before it is closed; null closes it unanswered.
	 */
	static volatile Object optionPaneAnswer = null;

	BuilderTestSupport() throws Exception
	{
		dialogTitles.clear();
		optionPaneAnswer = null;
		startDialogCloser();
		EventQueue.invokeAndWait(() -> {
			contribution = new URI_Builder_contribution(view, frame);
			view.build(contribution, frame);
			contribution.autoLoadFile(new String[0]);
		});
	}

	private static synchronized void startDialogCloser()
	{
		if(dialogCloser != null)
		{
			return;
		}
		dialogCloser = new Thread(() -> {
			while(true)
			{
				for(Window window : Window.getWindows())
				{
					if(window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal())
					{
						dialogTitles.add(((JDialog) window).getTitle());
						Object answer = optionPaneAnswer;
						EventQueue.invokeLater(() -> {
							Component content = ((JDialog) window).getContentPane().getComponent(0);
							if(answer != null && content instanceof JOptionPane)
							{
								((JOptionPane) content).setValue(answer);
							}
							window.dispose();
						});
					}
				}
				try { Thread.sleep(100); } catch(InterruptedException e) { return; }
			}
		});
		dialogCloser.setDaemon(true);
		dialogCloser.start();
	}
}
