package org.telvivo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.telvivo.host.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilsTest {

	@Test
	public void everyValueIsKeptAsText() {
		Map<String, String> map = HttpClientUtils.parseMap(
				"{\"result\":true,\"n\":12,\"none\":null,\"user\":{\"uid\":\"7\"},\"list\":[1,2]}");
		assertEquals("true", map.get("result"));
		assertEquals("12", map.get("n"));
		// JSON null comes back as the text "null", not as a Java null.
		assertEquals("null", map.get("none"));
		assertEquals("7", HttpClientUtils.parseMap(map.get("user")).get("uid"));
		// Nested arrays and objects stay as their raw JSON text.
		assertEquals("[1,2]", map.get("list"));
	}

	@Test
	public void nullOrBrokenInputGivesEmptyResults() {
		assertTrue(HttpClientUtils.parseMap(null).isEmpty());
		// Truncated JSON gives an empty map instead of throwing.
		assertTrue(HttpClientUtils.parseMap("{\"a\":").isEmpty());
		assertTrue(HttpClientUtils.parseJsonList(null).isEmpty());
		assertTrue(HttpClientUtils.parseJsonList("[{\"a\":1}").isEmpty());
	}

	@Test
	public void listHoldsOneMapPerObject() {
		List<Map<String, String>> list = HttpClientUtils.parseJsonList(
				"[{\"id\":1,\"title\":\"a\"},{\"id\":2,\"title\":\"b\"}]");
		assertEquals(2, list.size());
		assertEquals("2", list.get(1).get("id"));
		assertEquals("b", list.get(1).get("title"));
	}

	@Test
	public void postGivesTheServersBodyAndNullWhenItIsDown() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// A non-ASCII user name checks that the form encoding matches what the server decodes.
		params.put("usn", "Zo\u00eb");
		AppServer.start();
		try {
			AppServer.addUser("Zo\u00eb", "secret", null);
			// The name already exists, so the server answers "false", and postForm gives that body
			// unchanged.
			assertEquals("{\"result\":\"false\"}", HttpClientUtils.postForm("service.example",
					"json/userAction_registVerify.action", params));
		} finally {
			AppServer.stop();
		}
		assertNull(HttpClientUtils.postForm("service.example", "json/userAction_registVerify.action", params));
	}
}
