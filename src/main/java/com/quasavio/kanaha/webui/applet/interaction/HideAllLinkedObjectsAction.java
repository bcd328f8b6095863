/*
 * Popup menu action that has the presentation layer hide the objects linked to the object the
 * popup was opened on.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import java.awt.event.ActionEvent;

/**
 * Hides all objects linked to the object.
 */
@SuppressWarnings("serial")
class HideAllLinkedObjectsAction extends PopupAction {

	HideAllLinkedObjectsAction(PresentationLayer presentationLayer, String name, OnScreenObject object) {

		super(presentationLayer, name, object);
	}

	public void actionPerformed(ActionEvent e) {

		presentationLayer.setLinkedObjectVisibility(object, null, false);
	}
}
