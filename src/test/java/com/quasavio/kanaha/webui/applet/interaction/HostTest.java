package com.quasavio.kanaha.webui.applet.interaction;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler.TransferSupport;

import org.junit.After;

import com.sun.net.httpserver.HttpServer;

/**
 * Plays the applet host's part for the tests: the applet's stub and context, in a frame, with a
 * local HTTP server for the data and the interaction requests.
 */
@SuppressWarnings("deprecation")
public abstract class HostTest implements AppletStub, AppletContext {

	/** A small data center: three panels, a role that allows changes. */
	static final String DATA = "security\tTCAdmin\n"
		+ "server\t1\tweb01\tok\tRunning\t0\n"
		+ "server\t2\tdb01\tok\tRunning\t0\n"
		+ "server\t3\tapp01\tok\tRunning\t0\n"
		+ "interfaceCardPort\t6\teth0\tok\tUp\t0\n"
		+ "router\t5\tgw01\tok\tRunning\trouterHost\t50\t1\n"
		+ "vlan\t10\tvlan10\tok\tActive\t1\n"
		+ "vlan\t20\tvlan20\tok\tActive\t1\n"
		+ "switchPort\t8\tport1\toff\tOff\t2\n"
		+ "loadBalancer\t4\tlb01\tok\tRunning\t2\n"
		+ "link\tserver\t1\tvlan\t10\tbelongsToVlan\n"
		+ "link\tserver\t1\tinterfaceCardPort\t6\tconnectedToPort\n"
		+ "link\tswitchPort\t8\tvlan\t20\tswitchVlan\n";

	String locale = "en";
	/** Reply of the interaction URL; null makes it fail. */
	String reply = "Request #1: done";
	/** Query strings of the interaction requests, in order. */
	final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Documents the applet asked the host to show. */
	final List<String> shown = new ArrayList<String>();

	InteractionApplet applet;
	JFrame frame;
	private HttpServer server;
	private String data;

	/** Starts the applet as its host does, on the given data. */
	InteractionApplet start(String data) throws Exception {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = null;
			if (exchange.getRequestURI().getPath().equals("/data.txt")) {
				body = this.data.getBytes(StandardCharsets.UTF_8);
			} else if (exchange.getRequestURI().getPath().equals("/interaction")) {
				requests.add(exchange.getRequestURI().getRawQuery());
				body = reply == null ? null : reply.getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();
		applet = new InteractionApplet();
		applet.setStub(this);
		applet.init();
		applet.start();
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			frame.add(applet);
			frame.setSize(900, 600);
			frame.setVisible(true);
		});
		sync();
		return applet;
	}

	@After
	public void close() throws Exception {
		if (frame != null) {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
		if (server != null) {
			server.stop(0);
		}
	}

	/** Waits until the event queue has run what is already in it. */
	static void sync() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	OnScreenObject object(String nodeId) {
		return (OnScreenObject) applet.presentationLayer.objects.get(nodeId);
	}

	/** Sends a mouse event to a component as the user's mouse would. */
	void mouse(Component c, int id, int modifiers, boolean popupTrigger) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
			modifiers, 2, 2, 1, popupTrigger, popupTrigger ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
	}

	/** Right-clicks an object and returns the entries of the popup menu it opens. */
	List<JMenuItem> popup(String nodeId) throws Exception {
		mouse(object(nodeId), MouseEvent.MOUSE_PRESSED, 0, true);
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		for (int i = 0; path.length > 0 && i < path[0].getSubElements().length; i++) {
			items.add((JMenuItem) path[0].getSubElements()[i]);
		}
		return items;
	}

	/** Chooses a popup menu entry of an object by its label. */
	void choose(String nodeId, String label) throws Exception {
		for (Iterator<JMenuItem> i = popup(nodeId).iterator(); i.hasNext();) {
			JMenuItem item = i.next();
			if (label.equals(item.getText())) {
				MenuSelectionManager.defaultManager().clearSelectedPath();
				SwingUtilities.invokeLater(item::doClick);
				return;
			}
		}
		throw new AssertionError("no entry " + label);
	}

	/** Drags an object (with the selection it belongs to) onto another, as a drop hands it on. */
	boolean drop(String from, String to) throws Exception {
		boolean[] done = { false };
		SwingUtilities.invokeAndWait(() -> {
			TransferHandler handler = (TransferHandler) object(from).getTransferHandler();
			TransferSupport support = new TransferSupport(object(to), handler.createTransferable(object(from)));
			done[0] = handler.canImport(support) && handler.importData(support);
		});
		return done[0];
	}

	/** Waits for the option pane dialog that the applet shows. */
	static JOptionPane dialog() throws Exception {
		for (int n = 0; n < 100; n++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	/** Answers a dialog with the given option and waits until it is gone. */
	static void answer(JOptionPane pane, Object value) throws Exception {
		SwingUtilities.invokeAndWait(() -> pane.setValue(value));
		sync();
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	public URL getCodeBase() {
		try {
			return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String getParameter(String name) {
		return name.equals("data") ? "data.txt" : name.equals("images") ? "images/"
			: name.equals("interaction") ? "interaction" : name.equals("panels") ? "Servers;Networks;Switches"
			: name.equals("locale") ? locale : null;
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.<Applet>singletonList(applet));
	}

	public void showDocument(URL url) {
		showDocument(url, null);
	}

	public void showDocument(URL url, String target) {
		shown.add(url.getFile());
	}

	public void showStatus(String status) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return null;
	}
}
