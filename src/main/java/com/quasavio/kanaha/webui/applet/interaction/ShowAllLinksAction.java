/*
 * Popup menu action that has the presentation layer show again the links of the object the popup
 * was opened on.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import java.awt.event.ActionEvent;

/**
 * Shows all links of the object.
 */
@SuppressWarnings("serial")
class ShowAllLinksAction extends PopupAction {

	ShowAllLinksAction(PresentationLayer presentationLayer, String name, OnScreenObject object) {

		super(presentationLayer, name, object);
	}

	public void actionPerformed(ActionEvent e) {

		presentationLayer.setLinkVisibility(object, null, true);
	}
}
