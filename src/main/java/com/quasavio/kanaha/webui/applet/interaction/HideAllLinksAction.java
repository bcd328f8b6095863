/*
 * Popup menu action that has the presentation layer hide the links of the object the popup was
 * opened on, while other objects' links keep their state.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import java.awt.event.ActionEvent;

/**
 * Hides all links of the object.
 */
@SuppressWarnings("serial")
class HideAllLinksAction extends PopupAction {

	HideAllLinksAction(PresentationLayer presentationLayer, String name, OnScreenObject object) {

		super(presentationLayer, name, object);
	}

	public void actionPerformed(ActionEvent e) {

		presentationLayer.setLinkVisibility(object, null, false);
	}
}
