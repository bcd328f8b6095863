/*
 * Popup menu action that hides just the object it was opened on, then refreshes the table and the
 * panel layout.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import java.awt.event.ActionEvent;

/**
 * Hides the object and realigns the panels.
 */
@SuppressWarnings("serial")
class HideObjectAction extends PopupAction {

	HideObjectAction(PresentationLayer presentationLayer, String name, OnScreenObject object) {

		super(presentationLayer, name, object);
	}

	public void actionPerformed(ActionEvent e) {

		object.setVisible(false);
		// The show-all cells are computed from the objects, so the table must be told to redraw
		// them.
		presentationLayer.visibilityTableModel.fireTableDataChanged();
		presentationLayer.applet.updatePanelBounds();
	}
}
