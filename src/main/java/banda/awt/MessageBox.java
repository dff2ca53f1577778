package banda.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

/**
 * A modal dialog that shows a message until OK is pressed.
 */
public class MessageBox extends Dialog implements ActionListener {

	/**
	 * Constructor.
	 * @param owner the owner of the dialog.
	 * @param title the title of the dialog.
	 * @param message the message, with lines separated by '\n', or <code>null</code>.
	 */
	public MessageBox(Frame owner, String title, String message) {
		super(owner, title, true);
		Panel lines = new Panel(new GridLayout(0, 1));
		for (StringTokenizer tokens = new StringTokenizer(message == null ? "" : message, "\n"); tokens.hasMoreTokens(); )
			lines.add(new Label(tokens.nextToken()));
		add(lines, BorderLayout.CENTER);
		Button ok = new Button("OK");
		ok.addActionListener(this);
		Panel buttons = new Panel();
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		pack();
	}

	/**
	 * Close the dialog when OK is pressed.
	 */
	public void actionPerformed(ActionEvent e) {
		dispose();
	}
}
