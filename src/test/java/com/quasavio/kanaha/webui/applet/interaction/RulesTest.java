/*
 * Tests how the data file is read into objects and links, and how AppletBundles formats labels.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import org.junit.Test;

import com.quasavio.kanaha.webui.applet.resources.AppletBundles;

/**
 * The rules the jobs rest on: reading the data and the labels.
 */
public class RulesTest extends HostTest {

	@Test
	public void loadDataSkipsWhatItCannotPlaceAndTiesLinkLabels() throws Exception {
		// server_9_ has too few fields and server_7_ names panel 3, which does not exist, so
		// neither is placed and server_7_'s link is dropped.
		start(DATA + "server\t9\tshort\n"
			+ "server\t7\tfar\tok\tRunning\t3\n"
			+ "link\tserver\t7\tvlan\t10\tbelongsToVlan\n"
			+ "link\tserver\t2\tvlan\t20\tbelongsToVlan\t5\trouter\n");
		PresentationLayer layer = applet.presentationLayer;
		// Only DATA's nine objects remain; the labelled link adds two links to DATA's three:
		// itself, and an isA link from its link object to router_5_.
		assertEquals(9, layer.objects.size());
		assertEquals(5, layer.links.size());
		Link isA = (Link) layer.links.get(3);
		Link labelled = (Link) layer.links.get(4);
		assertSame(object("server_2_"), labelled.o1);
		assertSame(labelled.linkObject, isA.o1);
		assertSame(object("router_5_"), isA.o2);
		assertEquals("isABelongsToVlan", isA.type);
		assertEquals("routerHost_50_", labelled.linkObject.realNodeId);
	}

	@Test
	public void labelsFormatOnlyWithParametersAndMissingKeyIsNull() {
		assertEquals("Hide {0}", AppletBundles.getString(Locale.ENGLISH, "hide"));
		// A French request is answered with the English text, filled in from the parameter.
		assertEquals("Hide Vlan", AppletBundles.getString(Locale.FRENCH, "hide", new String[] {"Vlan"}));
		assertNull(AppletBundles.getString(Locale.ENGLISH, "no-such-label"));
	}
}
