/*
 * Tests dragging objects onto one another through the objects' TransferHandler, which adds links
 * of the new-link type and enables apply and undo, and the undo button that takes those links
 * back.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * Drag and drop, and undo.
 */
public class DragTest extends HostTest {

	/**
	 * Counts the links of type Link.TYPE_NEW_LINK, which are the links that drops add.
	 */
	private int newLinks() {
		int n = 0;
		for (Object l : applet.presentationLayer.links) {
			n += Link.TYPE_NEW_LINK.equals(((Link) l).type) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void serverDroppedOnVlanMakesNewLink() throws Exception {
		start(DATA);
		// Only the server-onto-vlan direction is accepted, and the new link follows DATA's three,
		// at index 3.
		assertFalse(drop("vlan_10_", "server_2_"));
		assertTrue(drop("server_2_", "vlan_20_"));
		Link link = (Link) applet.presentationLayer.links.get(3);
		assertEquals("Server db01 to Vlan vlan20", link.toString());
		assertEquals(Link.TYPE_NEW_LINK, link.type);
		assertTrue(applet.applyButton.isEnabled() && applet.undoButton.isEnabled());
	}

	@Test
	public void selectionDropsTogetherOnlyWhenEveryTypeIsAllowed() throws Exception {
		start(DATA);
		mouse(object("server_3_"), MouseEvent.MOUSE_CLICKED, MouseEvent.CTRL_DOWN_MASK, false);
		mouse(object("switchPort_8_"), MouseEvent.MOUSE_CLICKED, MouseEvent.CTRL_DOWN_MASK, false);
		// The ctrl-clicked server_3_ and switchPort_8_ drop together, so one drop adds two links.
		assertTrue(drop("server_3_", "vlan_10_"));
		assertEquals(2, newLinks());

		mouse(object("vlan_20_"), MouseEvent.MOUSE_CLICKED, MouseEvent.CTRL_DOWN_MASK, false);
		// With a vlan also selected, the whole drop is refused.
		assertFalse(drop("server_3_", "vlan_10_"));
	}

	@Test
	public void undoRemovesNewLinks() throws Exception {
		start(DATA);
		drop("server_1_", "vlan_20_");
		drop("loadBalancer_4_", "vlan_20_");
		applet.undoButton.doClick();
		assertEquals(0, newLinks());
		// Undoing both drops leaves just DATA's three links.
		assertEquals(3, applet.presentationLayer.links.size());
		assertFalse(applet.undoButton.isEnabled());
	}
}
