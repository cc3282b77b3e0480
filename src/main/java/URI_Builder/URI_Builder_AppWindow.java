/*
 * Start class of the builder. It creates the main frame, the contribution that drives it and the
 * view that fills it, shows the window and hands the start-up arguments to the contribution.
 */
package URI_Builder;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class URI_Builder_AppWindow
{
	/**
	 * Builds the window on the event dispatch thread. An optional single argument is the path of
	 * a file to open at start-up.
	 */
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				URI_Builder_view view = new URI_Builder_view();
				JFrame frame = new JFrame(view.getDefaultFrameName());
				URI_Builder_contribution contribution = new URI_Builder_contribution(view, frame);
				view.build(contribution, frame);
				view.setFrameVisible(true);
				contribution.autoLoadFile(args);
			}
		});
	}
}
