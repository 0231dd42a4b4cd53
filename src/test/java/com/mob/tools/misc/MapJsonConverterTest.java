/*
 * Converts a nested map to JSON and back with MapJsonConverter. It checks how arrays and lists
 * come back, and how a top-level JSON array is handled.
 */
package com.mob.tools.misc;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapJsonConverterTest {
	@Test
	public void nestedMapGoesToJsonAndBack() throws Exception {
		HashMap<String, Object> inner = new HashMap<>();
		// An int array is written as a JSON array; the check below reads index 1 and expects 2.
		inner.put("ids", new int[] {1, 2});
		HashMap<String, Object> map = new HashMap<>();
		map.put("name", "scale");
		map.put("inner", inner);
		map.put("list", new ArrayList<Object>(Arrays.asList("a", 3)));
		MapJsonConverter c = new MapJsonConverter();

		String json = c.toJsonString(map);
		JSONObject jo = new JSONObject(json);
		assertEquals(2, jo.getJSONObject("inner").getJSONArray("ids").getInt(1));

		HashMap<String, Object> back = c.parseJsonToMap(json);
		assertEquals("scale", back.get("name"));
		// Arrays come back as Lists of Integer, not as int arrays, so the round trip changes the
		// type.
		assertEquals(Arrays.asList(1, 2), ((HashMap<?, ?>) back.get("inner")).get("ids"));
		assertEquals(Arrays.asList("a", 3), back.get("list"));
		// A top-level JSON array has no key, so the parser places it under "fakelist".
		assertEquals(Arrays.asList(5), c.parseJsonToMap("[5]").get("fakelist"));
	}
}
