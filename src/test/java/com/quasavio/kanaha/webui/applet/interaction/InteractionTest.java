/*
 * Tests the popup's device actions and the apply button against HostTest's local server, which
 * records each interaction query in requests and answers with reply. The clicks that open dialogs
 * run later on the event thread, so the test can find each dialog with dialog() and close it with
 * answer().
 */
package com.quasavio.kanaha.webui.applet.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Device actions and apply, against the host's local server.
 */
public class InteractionTest extends HostTest {

	@Test
	public void deviceActionSendsRequestAndShowsReplyWithNoteOnce() throws Exception {
		start(DATA);
		choose("server_1_", "Hardware reboot");
		JOptionPane pane = dialog();
		assertEquals("actionId=reboot&nodeId=server_1_", requests.get(0));
		// The message is an array: the reply with a newline comes first, and on the first action
		// two more elements follow.
		Object[] messages = (Object[]) pane.getMessage();
		assertEquals("Request #1: done\n", messages[0]);
		assertEquals(3, messages.length);
		answer(pane, JOptionPane.OK_OPTION);

		choose("switchPort_8_", "Turn port on");
		pane = dialog();
		assertEquals("actionId=toggle&nodeId=switchPort_8_", requests.get(1));
		// The second action's dialog holds the reply alone.
		assertEquals(1, ((Object[]) pane.getMessage()).length);
		answer(pane, JOptionPane.OK_OPTION);
	}

	@Test
	public void failedRequestShowsErrorDialog() throws Exception {
		// With no reply the local server answers 404, which the applet reports as an error dialog.
		reply = null;
		start(DATA);
		choose("loadBalancer_4_", "Initialize device");
		JOptionPane pane = dialog();
		assertEquals("actionId=initialize&nodeId=loadBalancer_4_", requests.get(0));
		assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
		assertEquals("Data center interaction", ((JDialog) SwingUtilities.getWindowAncestor(pane)).getTitle());
		answer(pane, JOptionPane.OK_OPTION);
	}

	@Test
	public void applySendsSelectedLinksOnlyAndClosingChangesNothing() throws Exception {
		start(DATA);
		assertTrue(drop("server_2_", "vlan_10_") && drop("server_3_", "vlan_20_"));
		Link first = (Link) applet.presentationLayer.links.get(3);
		Link second = (Link) applet.presentationLayer.links.get(4);

		SwingUtilities.invokeLater(applet.applyButton::doClick);
		JOptionPane pane = dialog();
		Window window = SwingUtilities.getWindowAncestor(pane);
		// Closing the window instead of pressing a button sends nothing and keeps both links new.
		SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		sync();
		assertTrue(requests.isEmpty());
		assertEquals(Arrays.asList(Link.TYPE_NEW_LINK, Link.TYPE_NEW_LINK), Arrays.asList(first.type, second.type));

		SwingUtilities.invokeLater(applet.applyButton::doClick);
		pane = dialog();
		// The second message element is a scroll pane around a list of the new links, with the
		// later one first.
		JList<?> list = (JList<?>) ((JScrollPane) ((Object[]) pane.getMessage())[1]).getViewport().getView();
		assertEquals(second, list.getModel().getElementAt(0));
		// Index 1 is the first link, so the batch request names only server_2_ to vlan_10_.
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
		answer(pane, JOptionPane.OK_OPTION);
		answer(dialog(), JOptionPane.OK_OPTION);
		assertEquals("actionId=batch&nodeId=null&from0=server_2_&to0=vlan_10_", requests.get(0));
		assertEquals(Link.TYPE_APPLIED_LINK, first.type);
		// The unselected link is removed, not applied.
		assertFalse(applet.presentationLayer.links.contains(second));
		assertFalse(applet.applyButton.isEnabled());
	}
}
