/*
 * Tests mouse handling: hover highlight, plain clicks that ask the host to show a view, ctrl and
 * shift selection, and a role that turns all of it off. Shown documents land in HostTest's shown
 * list as a path and query.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Hover, view, select and roles.
 */
public class MouseTest extends HostTest {

	private void click(String nodeId, int modifiers) throws Exception {
		mouse(object(nodeId), MouseEvent.MOUSE_CLICKED, modifiers, false);
	}

	@Test
	public void hoverHighlightsObject() throws Exception {
		// A blank line and a one-field security line before the role are skipped.
		start("\nsecurity\n" + DATA);
		mouse(object("server_1_"), MouseEvent.MOUSE_ENTERED, 0, false);
		assertTrue(object("server_1_").highlighted);
		mouse(object("server_1_"), MouseEvent.MOUSE_EXITED, 0, false);
		assertFalse(object("server_1_").highlighted);
	}

	@Test
	public void clickAsksHostToShowView() throws Exception {
		start(DATA);
		click("server_1_", 0);
		// The router's view is asked for under its routerHost_50_ node, taken from its row's extra
		// fields, with view=routing added.
		click("router_5_", 0);
		// The interface card port click adds no view, as the two-entry list shows.
		click("interfaceCardPort_6_", 0);
		assertEquals(Arrays.asList("/interaction?actionId=view&nodeId=server_1_",
			"/interaction?actionId=view&nodeId=routerHost_50_&view=routing"), shown);
	}

	@Test
	public void ctrlShiftAndEmptySpaceClicksSelect() throws Exception {
		start(DATA);
		click("server_3_", MouseEvent.CTRL_DOWN_MASK);
		click("server_2_", MouseEvent.CTRL_DOWN_MASK);
		// A second ctrl-click on the same object takes it out of the selection again.
		click("server_2_", MouseEvent.CTRL_DOWN_MASK);
		assertTrue(object("server_3_").selected);
		assertFalse(object("server_2_").selected);

		click("server_1_", MouseEvent.CTRL_DOWN_MASK);
		// Shift-click selects server_2_ again, which lies between server_1_ and
		// interfaceCardPort_6_ in the data, but not vlan_10_ of another panel.
		click("interfaceCardPort_6_", MouseEvent.SHIFT_DOWN_MASK);
		assertTrue(object("server_1_").selected && object("server_2_").selected && object("interfaceCardPort_6_").selected);
		assertFalse(object("vlan_10_").selected);
		assertTrue(shown.isEmpty());

		// A plain click on panel 1's empty space also clears the selected objects of panel 0.
		mouse(applet.presentationLayer.panels[1], MouseEvent.MOUSE_CLICKED, 0, false);
		assertFalse(object("server_1_").selected || object("server_3_").selected);
	}

	@Test
	public void withoutRoleNothingChanges() throws Exception {
		// With the TCViewer role, hover, click, popup and drop all do nothing.
		start(DATA.replace("security\tTCAdmin\n", "security\tTCViewer\n"));
		mouse(object("server_1_"), MouseEvent.MOUSE_ENTERED, 0, false);
		click("server_1_", 0);
		assertFalse(object("server_1_").highlighted);
		assertTrue(shown.isEmpty());
		assertEquals(Collections.emptyList(), popup("server_1_"));
		drop("server_1_", "vlan_20_");
		assertFalse(applet.applyButton.isEnabled() || applet.undoButton.isEnabled());
	}
}
