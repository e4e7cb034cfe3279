package com.dorbero.exgs.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.callback.ViewCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.finalteam.a.g;

/** BaseRequest (okhttpfinal) reports to ViewCallback's methods: start, result or error, finish. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    public static class Host extends Activity implements g {
        @Override
        public String a() {
            return "BaseRequestTest";
        }
    }

    private final List<String> calls = new ArrayList<>();

    @Test
    public void deliversTheDataAndTheErrorEnvelope() {
        Backend.start();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BaseRequest request = new BaseRequest(host, new ViewCallback<Object>() {
            @Override
            public void onMessage(String msg) {
                calls.add("message " + msg);
            }

            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }

            @Override
            public void onResult(int taskId, Object results) {
                calls.add("result " + taskId + " " + results);
            }

            @Override
            public void onError(String status, String msg) {
                calls.add("error " + status + " " + msg);
            }

            @Override
            public void onComplete() {
            }
        });

        // the road condition screen's request
        request.postRequest(0, "http://203.0.113.15:89/api/RoadCondition/GetCondition", true, new HashMap());
        Backend.await(() -> calls.contains("finish"));
        assertEquals(3, calls.size());
        assertEquals("start", calls.get(0));
        assertTrue(calls.get(1), calls.get(1).startsWith("result 0 [") && calls.get(1).contains("京港澳高速K1030处施工"));

        calls.clear();
        HashMap<String, String> args = new HashMap<>();
        args.put("userID", "U1");
        args.put("emDeviceID", "no-such-device");
        args.put("timeType", "0");
        request.postRequest(0, "http://203.0.113.15:89/api/EM/GetEMDeviceHistoryResults", false, args);
        Backend.await(() -> calls.contains("finish"));
        assertEquals("[error 1 设备不存在, finish]", calls.toString());
    }
}
