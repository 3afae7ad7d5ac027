/*
 * Checks that JSONHelper.toJSON writes a list of LiXianTJ beans as JSON array text, with one
 * object for each bean in list order, keyed by field name.
 */
package com.renvefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvefen.model.LiXianTJ;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class JSONHelperTest {

	@Test
	public void listOfBeansBecomesArrayOfObjectsKeyedByFieldName() throws Exception {
		List<LiXianTJ> list = new ArrayList<LiXianTJ>();
		LiXianTJ play = new LiXianTJ(12, 3);
		play.setTime(1000L);
		play.setQudao("qd");
		list.add(play);
		LiXianTJ pay = new LiXianTJ();
		pay.setType("pay");
		pay.setMoney("6");
		list.add(pay);

		JSONArray array = new JSONArray(JSONHelper.toJSON(list));

		assertEquals(2, array.length());
		JSONObject first = array.getJSONObject(0);
		assertEquals(12, first.getInt("id"));
		assertEquals(3, first.getInt("order"));
		assertEquals(1000L, first.getLong("time"));
		assertEquals("qd", first.getString("qudao"));
		// A field never set on the bean is still written, as JSON null, rather than left out.
		assertTrue(first.isNull("type"));
		JSONObject second = array.getJSONObject(1);
		assertEquals("pay", second.getString("type"));
		assertEquals("6", second.getString("money"));
		// Only type and money were set on the second bean, yet it has six keys, so four unset
		// fields are written as keys too.
		assertEquals(6, second.length());
	}
}
