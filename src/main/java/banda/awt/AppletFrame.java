package banda.awt;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A frame that hosts an applet in place of an applet viewer. The
 * document and code base are the current directory and the applet
 * parameters come from the command line.
 */
public class AppletFrame extends Frame implements AppletStub, AppletContext {

	/**
	 * The applet parameters, keyed by upper-case name.
	 */
	private Hashtable parameters = new Hashtable();

	/**
	 * The hosted applet.
	 */
	private Applet applet;

	/**
	 * Start an applet in a frame. The arguments are
	 * <ol>
	 * <li> the class name of the applet; and
	 * <li> any number of <code>NAME=VALUE</code> applet parameters
	 * (<code>WIDTH</code> and <code>HEIGHT</code> size the frame).
	 * </ol>
	 * @param args the command line arguments.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.out.println("USAGE: java banda.awt.AppletFrame <applet-class> [NAME=VALUE ...]");
			return;
		}
		new AppletFrame((Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance(), args);
	}

	/**
	 * Create and show a frame, then initialize and start its applet
	 * (laid out first, as the applets size themselves in <code>init</code>).
	 * @param applet the applet to host.
	 * @param args the applet class name followed by <code>NAME=VALUE</code> parameters.
	 */
	public AppletFrame(Applet applet, String[] args) {
		super(args[0]);
		for (int i = 1; i < args.length; i++) {
			int equals = args[i].indexOf('=');
			if (equals > 0)
				parameters.put(args[i].substring(0, equals).toUpperCase(), args[i].substring(equals + 1));
		}
		this.applet = applet;
		applet.setStub(this);
		add(applet);
		setSize(Integer.parseInt(getParameter("WIDTH", "640")), Integer.parseInt(getParameter("HEIGHT", "480")));
		setVisible(true);
		validate();
		applet.init();
		applet.start();
		validate();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				AppletFrame.this.applet.stop();
				AppletFrame.this.applet.destroy();
				System.exit(0);
			}
		});
	}

	/**
	 * Get a parameter with a default.
	 */
	private String getParameter(String name, String defaultValue) {
		String value = getParameter(name);
		return value == null ? defaultValue : value;
	}

	/**
	 * @return <code>true</code>: the applet is active once hosted.
	 */
	public boolean isActive() {
		return true;
	}

	/**
	 * @return the current directory.
	 */
	public URL getDocumentBase() {
		try {
			return new File(".").getAbsoluteFile().toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * @return the current directory.
	 */
	public URL getCodeBase() {
		return getDocumentBase();
	}

	/**
	 * @return the value of the named parameter, or <code>null</code>.
	 */
	public String getParameter(String name) {
		return (String) parameters.get(name.toUpperCase());
	}

	/**
	 * @return this frame as the applet context.
	 */
	public AppletContext getAppletContext() {
		return this;
	}

	/**
	 * Resize the applet.
	 */
	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}

	/**
	 * Print the status text to standard output.
	 */
	public void showStatus(String status) {
		System.out.println(status);
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return getToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration getApplets() {
		return Collections.enumeration(Collections.singleton(applet));
	}

	public void showDocument(URL url) {
	}

	public void showDocument(URL url, String target) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator getStreamKeys() {
		return Collections.emptyIterator();
	}
}
