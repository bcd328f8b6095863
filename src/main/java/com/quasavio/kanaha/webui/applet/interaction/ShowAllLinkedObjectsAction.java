/*
 * Popup menu action that has the presentation layer show again the objects linked to the object
 * the popup was opened on.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import java.awt.event.ActionEvent;

/**
 * Shows all objects linked to the object.
 */
@SuppressWarnings("serial")
class ShowAllLinkedObjectsAction extends PopupAction {

	ShowAllLinkedObjectsAction(PresentationLayer presentationLayer, String name, OnScreenObject object) {

		super(presentationLayer, name, object);
	}

	public void actionPerformed(ActionEvent e) {

		presentationLayer.setLinkedObjectVisibility(object, null, true);
	}
}
