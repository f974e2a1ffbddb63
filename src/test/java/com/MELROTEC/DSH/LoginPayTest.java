/*
 * Robolectric checks of what DSH's login and pay hand to Lua, read from the bridge's log lines
 * under "Lua" and the orders BDGameSDK logs. setResultCodes picks the answers and tearDown
 * restores them.
 */
package com.MELROTEC.DSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPayTest {

	@Before
	public void setUp() {
		Start.launch();
	}

	@After
	public void tearDown() {
		BDGameSDK.setResultCodes(0, 0, -31);
	}

	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Newest message under the tag, or null when nothing was logged.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void loginHandsLuaUidAndSession() throws Exception {
		DSH.doLogin("bd", 0, 24, 7);
		String call = lastLog("Lua");
		assertTrue(call.startsWith("call 7: "));
		// "call 7: " is eight characters, so substring(8) leaves the JSON argument.
		JSONObject params = new JSONObject(call.substring(8));
		assertEquals(BDGameSDK.getLoginUid(), params.getString("uin"));
		assertEquals(BDGameSDK.getLoginAccessToken(), params.getString("sessionId"));
	}

	@Test
	public void cancelledOrFailedLoginGivesLuaNothing() {
		// Each nonzero login code fails in BDGameSDK; none of the three may reach Lua.
		for (int code : new int[] {-20, -21, -1}) {
			BDGameSDK.setResultCodes(0, code, -31);
			DSH.doLogin("bd", 0, 24, 7);
		}
		assertEquals(null, lastLog("Lua"));
	}

	@Test
	public void unpaidOrderTellsLuaZero() {
		DSH.pay("月卡", "desc", "6", "p1", "game_s12", "r7", "1", 9);
		// Price "6" becomes 600 cents and product 60元宝, and server "game_s12" with role "r7" gives
		// ext 12-r7-1.
		assertTrue(lastLog("BDGameSDK").matches(
				"pay serial=[0-9a-f]{32}, product=60元宝, cents=600, ratio=1, ext=12-r7-1"));
		assertEquals("call 9: 0", lastLog("Lua"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败： "));
	}

	@Test
	public void payResultDecidesWhatLuaGets() {
		// Each row: pay code, what Lua gets, toast prefix; -32 counts as paid, -30 as not.
		String[][] cases = {{"0", "1", "支付成功:"}, {"-32", "1", "订单已经提交"}, {"-30", "0", "取消支付"}};
		for (String[] c : cases) {
			BDGameSDK.setResultCodes(0, 0, Integer.parseInt(c[0]));
			DSH.pay("月卡", "desc", "6", "p1", "s12", "r7", "1", 9);
			assertEquals("call 9: " + c[1], lastLog("Lua"));
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith(c[2]));
		}
		// Server "s12", lacking the game_s prefix, stays whole in ext.
		assertTrue(lastLog("BDGameSDK").endsWith("ext=s12-r7-1"));
	}
}
