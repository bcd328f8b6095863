/*
 * Tests the applet's start on DATA, a stop and start that builds everything afresh, and the
 * language fallback.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * Start and language.
 */
public class StartTest extends HostTest {

	@Test
	public void startShowsPanelsObjectsAndLinksAndRestartsFresh() throws Exception {
		start(DATA);
		PresentationLayer layer = applet.presentationLayer;
		assertEquals(3, applet.tableControl.getColumnCount());
		// Columns come from the panels parameter, Servers;Networks;Switches, one per panel.
		assertEquals("Networks", applet.tableControl.getColumnName(1));
		// An object's panel is the last field of its row: 0 for server_1_ and 2 for switchPort_8_.
		assertSame(layer.panels[0], object("server_1_").getParent());
		assertSame(layer.panels[2], object("switchPort_8_").getParent());
		assertEquals(3, layer.links.size());
		assertTrue(object("vlan_10_").isShowing());
		assertTrue(layer.panels[2].getX() > layer.panels[1].getX());
		assertFalse(applet.applyButton.isEnabled() || applet.undoButton.isEnabled());

		// A restart makes a new presentation layer, lays its panels out again and sets the table
		// to the new layer's model.
		applet.stop();
		applet.start();
		sync();
		assertNotSame(layer, applet.presentationLayer);
		assertTrue(applet.presentationLayer.panels[1].getWidth() > 0);
		assertSame(applet.presentationLayer.visibilityTableModel, applet.tableControl.getModel());
	}

	@Test
	public void unlistedLanguageFallsBackToEnglish() throws Exception {
		// The locale parameter becomes xx, and the labels asserted are the English ones.
		locale = "xx";
		start(DATA);
		assertEquals("Apply changes", applet.applyButton.getText());
		JMenuItem hide = popup("server_1_").get(0);
		assertEquals("Hide Server", hide.getText());
	}
}
