package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.ParserUtils;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.RegionInfo;
import com.tellerex.winebuyer.model.StoreInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The network layer, parsing and preferences that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    private final Host host = new Host();
    private final String[] outcome = new String[4];

    @After
    public void tearDown() {
        host.stop();
    }

    private void send(String url, HttpRequester requester) {
        outcome[0] = null;
        NetworkWorker.getInstance().request(url, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject response) {
                outcome[0] = "success";
                outcome[1] = response.optString("result");
            }

            @Override
            public void onFail(int status, String code, String errorMsg, JSONObject customer) {
                outcome[0] = "fail";
                outcome[1] = code;
                outcome[2] = errorMsg;
                outcome[3] = customer.toString();
            }
        }, requester);
        assertTrue(host.waitFor(() -> outcome[0] != null));
    }

    @Test
    public void networkWorkerSplitsSuccessServerFailureAndTransportFailure() throws Exception {
        HttpRequester login = new HttpRequester();
        login.params.put("mobile", "13800000001");
        login.params.put("password", "123456");
        login.params.put("is_buyer", "1");
        send(AppUrls.getInstance().setCustomerLoginUrl, login);
        assertEquals("success", outcome[0]);

        login.params.put("password", "bad");
        send(AppUrls.getInstance().setCustomerLoginUrl, login);
        assertEquals("fail", outcome[0]);
        assertEquals("0x0001", outcome[1]);
        assertEquals("{}", outcome[3]);

        send(AppUrls.getInstance().personalInfoUrl, new HttpRequester());
        assertEquals("fail", outcome[0]); // no session attached yet

        host.signIn("13800000001", "123456");
        send(AppUrls.getInstance().personalInfoUrl, new HttpRequester());
        assertEquals("success", outcome[0]); // the stored token goes with every call

        host.server.stop();
        send(AppUrls.getInstance().personalInfoUrl, new HttpRequester());
        assertEquals("-1", outcome[1]);
        assertNotNull(outcome[2]);
        host.server.start(0);
    }

    @Test
    public void parserNeverFailsAndReadsListsAndObjects() {
        assertNull(ParserUtils.parseBaseBean("not json", StoreInfo.class).info);
        assertNull(ParserUtils.parseBaseBean("{\"result\":\"success\",\"info\":[]}", StoreInfo.class).info);
        BaseBean<StoreInfo> store = ParserUtils.parseBean("{\"result\":\"success\",\"info\":{\"store_id\":7,\"store_name\":\"A\"}}", StoreInfo.class);
        assertEquals("A", store.info.store_name);
        BaseBean<RegionInfo> regions = ParserUtils.parseList("{\"info\":[{\"region_id\":\"1\"},{\"region_id\":\"2\"}]}", RegionInfo.class);
        assertEquals("2", ((List<RegionInfo>) (Object) regions.info).get(1).getRegion_id());
    }

    @Test
    public void missingPreferencesReadAsEmpty() {
        assertEquals("", PreferencesUtils.getString("never_written"));
        assertEquals(false, PreferencesUtils.getBoolean("never_written"));
    }
}
