package banda.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal dialog that asks for a line of text.
 */
public class Prompter extends Dialog implements ActionListener {

	/**
	 * The text typed.
	 */
	private TextField text;

	/**
	 * Whether OK was pressed.
	 */
	private boolean result = false;

	/**
	 * The button that closes the dialog without a result.
	 */
	private Button cancel = new Button("Cancel");

	/**
	 * Constructor.
	 * @param owner the owner of the dialog.
	 * @param title the title of the dialog.
	 * @param message the prompt.
	 * @param initialText the text the field starts with.
	 * @param echo <code>true</code> to show the characters typed,
	 * <code>false</code> to hide them, as for a password.
	 */
	public Prompter(Frame owner, String title, String message, String initialText, boolean echo) {
		super(owner, title, true);
		add(new Label(message), BorderLayout.NORTH);
		text = new TextField(initialText, 30);
		if (!echo)
			text.setEchoChar('*');
		text.addActionListener(this);
		add(text, BorderLayout.CENTER);
		Panel buttons = new Panel();
		Button ok = new Button("OK");
		ok.addActionListener(this);
		buttons.add(ok);
		cancel.addActionListener(this);
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		pack();
	}

	/**
	 * Close the dialog; OK or Enter in the field gives a result.
	 */
	public void actionPerformed(ActionEvent e) {
		result = e.getSource() != cancel;
		dispose();
	}

	/**
	 * @return <code>true</code> if OK was pressed.
	 */
	public boolean hasResult() {
		return result;
	}

	/**
	 * @return the text typed.
	 */
	public String getResult() {
		return text.getText();
	}
}
