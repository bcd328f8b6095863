/*
 * Tests the table above the panels: its show-all cells hide or show a whole panel, and the panels
 * follow its column widths and order.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import org.junit.Test;

/**
 * Panel visibility and columns.
 */
public class VisibilityTest extends HostTest {

	@Test
	public void showAllBoxHidesAndShowsItsPanel() throws Exception {
		start(DATA);
		// Column 0 stands for panel 0, so only server_1_ and interfaceCardPort_6_ are hidden,
		// while vlan_10_ on panel 1 stays visible.
		SwingUtilities.invokeAndWait(() -> applet.tableControl.setValueAt(Boolean.FALSE, 0, 0));
		assertFalse(object("server_1_").isVisible() || object("interfaceCardPort_6_").isVisible());
		assertTrue(object("vlan_10_").isVisible());
		assertEquals(Boolean.FALSE, applet.tableControl.getValueAt(0, 0));
		assertEquals(Boolean.TRUE, applet.tableControl.getValueAt(0, 1));

		SwingUtilities.invokeAndWait(() -> applet.tableControl.setValueAt(Boolean.TRUE, 0, 0));
		assertTrue(object("server_1_").isVisible() && object("interfaceCardPort_6_").isVisible());
	}

	@Test
	public void panelsFollowResizedAndMovedColumns() throws Exception {
		start(DATA);
		PresentationLayer layer = applet.presentationLayer;
		TableColumnModel columns = applet.tableControl.getColumnModel();
		int[] x = { layer.panels[1].getX(), 0 };
		// The panel's new x is read in the same event-thread task, so the test shows the panels
		// move as soon as a column width changes.
		SwingUtilities.invokeAndWait(() -> {
			columns.getColumn(0).setWidth(columns.getColumn(0).getWidth() + 100);
			x[1] = layer.panels[1].getX();
		});
		assertEquals(x[0] + 100, x[1]);

		// Moving column 0 to the end moves panel 0 to the right of panel 2.
		SwingUtilities.invokeAndWait(() -> columns.moveColumn(0, 2));
		assertTrue(layer.panels[0].getX() > layer.panels[2].getX());
	}
}
