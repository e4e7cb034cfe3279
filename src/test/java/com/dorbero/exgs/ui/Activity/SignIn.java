package com.dorbero.exgs.ui.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Test helper: asks the back-end replacement (through the proxy) to log a user in. */
final class SignIn {
    private SignIn() {
    }

    /** POSTs the form to the main API's Login and returns the answer's body. */
    static String post(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.15:89/api/SystemManage/Login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
