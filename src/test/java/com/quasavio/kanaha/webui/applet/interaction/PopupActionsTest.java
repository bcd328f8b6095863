/*
 * Tests the popup's view actions: hiding an object, hiding and showing its links or its linked
 * objects, and keeping only what its links reach. After a hide, the menu offers the matching show
 * entry.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * Popup view actions, each offered only where it applies.
 */
public class PopupActionsTest extends HostTest {

	private List<String> labels(String nodeId) throws Exception {
		List<String> labels = new ArrayList<String>();
		for (JMenuItem item : popup(nodeId)) {
			labels.add(item.getText());
		}
		return labels;
	}

	/**
	 * Finds the link from one object to the other by identity, in that direction only, and fails
	 * the test if there is none.
	 */
	private Link link(String from, String to) {
		for (Object l : applet.presentationLayer.links) {
			if (((Link) l).o1 == object(from) && ((Link) l).o2 == object(to)) {
				return (Link) l;
			}
		}
		throw new AssertionError("no link");
	}

	@Test
	public void hideObject() throws Exception {
		start(DATA);
		choose("server_2_", "Hide Server");
		// choose clicks through invokeLater, so sync waits for the action to run before the
		// assertions.
		sync();
		assertFalse(object("server_2_").isVisible());
		// Hiding one object of panel 0 makes that panel's show-all cell read false.
		assertEquals(Boolean.FALSE, applet.tableControl.getValueAt(0, 0));
	}

	@Test
	public void linksHideAndShowAgain() throws Exception {
		start(DATA);
		assertEquals("[Hide Server, Hide all links, Hide all linked objects, Show linked objects only, Hardware reboot]",
			labels("server_1_").toString());
		choose("server_1_", "Hide all links");
		sync();
		assertFalse(link("server_1_", "vlan_10_").visible || link("server_1_", "interfaceCardPort_6_").visible);
		// The switch port's link, which does not touch server_1_, stays visible.
		assertTrue(link("switchPort_8_", "vlan_20_").visible);

		assertTrue(labels("server_1_").contains("Show all links"));
		choose("server_1_", "Show all links");
		sync();
		assertTrue(link("server_1_", "vlan_10_").visible);
	}

	@Test
	public void linkedObjectsHideAndShowAgain() throws Exception {
		start(DATA);
		choose("server_1_", "Hide all linked objects");
		sync();
		assertFalse(object("vlan_10_").isVisible() || object("interfaceCardPort_6_").isVisible());
		assertTrue(object("vlan_20_").isVisible());

		assertTrue(labels("server_1_").contains("Show all linked objects"));
		choose("server_1_", "Show all linked objects");
		sync();
		assertTrue(object("vlan_10_").isVisible() && object("interfaceCardPort_6_").isVisible());
	}

	@Test
	public void linkedObjectsOnlyKeepsWhatLinksReach() throws Exception {
		// Drops server_1_'s vlan link, gives the switch port link router_5_ as its link object,
		// and ties server_2_ and loadBalancer_4_ to vlan_20_.
		start(DATA.replace("link\tserver\t1\tvlan\t10\tbelongsToVlan\n", "")
			.replace("switchVlan\n", "switchVlan\t5\trouter\n")
			+ "link\tserver\t2\tvlan\t20\tbelongsToVlan\n"
			+ "link\tvlan\t20\tloadBalancer\t4\tbelongsToVlan\n");
		// server_3_ has no links, so the entry is not offered.
		assertFalse(labels("server_3_").contains("Show linked objects only"));
		// The router reaches the switch port link through its link object, and so both its ends.
		choose("router_5_", "Show linked objects only");
		sync();
		for (Object o : applet.presentationLayer.objects.values()) {
			String id = ((OnScreenObject) o).nodeId;
			// Each object is visible exactly when reached: router_5_, the switch port link's two
			// ends, and server_2_ and loadBalancer_4_ through vlan_20_; server_1_, server_3_,
			// interfaceCardPort_6_ and vlan_10_ are hidden.
			assertEquals(id, id.matches("router_5_|switchPort_8_|vlan_20_|server_2_|loadBalancer_4_"), ((OnScreenObject) o).isVisible());
		}
	}
}
