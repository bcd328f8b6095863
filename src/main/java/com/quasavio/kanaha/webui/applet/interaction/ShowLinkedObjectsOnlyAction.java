package com.quasavio.kanaha.webui.applet.interaction;

import java.awt.event.ActionEvent;

/**
 * Shows only the objects reachable from the object through links.
 */
@SuppressWarnings("serial")
class ShowLinkedObjectsOnlyAction extends PopupAction {

	ShowLinkedObjectsOnlyAction(PresentationLayer presentationLayer, String name, OnScreenObject object) {

		super(presentationLayer, name, object);
	}

	public void actionPerformed(ActionEvent e) {

		presentationLayer.setGlobalLinkedObjectVisibility(object, null, true);
	}
}
