/*
 * Feeds DalviTix.parseXMLString a SOAP reply with a BlueOneFieldParser for GetNameResult. It
 * expects the text of each such element in document order, with entities unescaped and elements of
 * other names ignored.
 */
package com.dalvitix.parsers;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.dalvitix.BlueApp;

import com.dalvitix.api.DalviTix;

@RunWith(RobolectricTestRunner.class)
@Config(application = BlueApp.class)
public class BlueOneFieldParserTest {

	@Test
	public void readsEachValueOfTheFieldOutOfASoapReply() throws Exception {
		// Two GetNameResult elements sit around an Other element, and the first one holds the
		// escaped ampersand.
		String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<GetNameResponse xmlns=\"http://tempuri.org/\"><GetNameResult>Ana &amp; Marko</GetNameResult>"
				+ "<Other>x</Other><GetNameResult>second</GetNameResult></GetNameResponse>"
				+ "</soap:Body></soap:Envelope>";

		// The expected list turns &amp; into a plain & and leaves out Other's x, so the parser
		// must key on the element name.
		assertEquals(Arrays.asList("Ana & Marko", "second"),
				DalviTix.parseXMLString(reply, new BlueOneFieldParser("GetNameResult")));
	}
}
