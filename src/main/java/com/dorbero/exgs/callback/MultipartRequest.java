/*
 * Builds a Volley POST whose entire multipart body is assembled in memory by getBody: one text
 * part per params entry, then an optional file part, then the closing boundary. The response bytes
 * are decoded as UTF-8 and handed to the listener through deliverResponse.
 */
package com.dorbero.exgs.callback;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * POST multipart/form-data：文本参数，加上一个可选的文件（file为null时不发送文件部分），结果按UTF-8读成字符串
 */
public class MultipartRequest extends Request<String> {

    /**
     * Part content must never contain this text, since it marks where parts begin and end.
     */
    private static final String BOUNDARY = "----MultipartRequestBoundary7MA4YWxkTrZu0gW";

    private final Response.Listener<String> listener;
    private final String filePartName;
    private final File file;
    private final Map<String, String> params;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            String filePartName, File file, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.filePartName = filePartName;
        this.file = file;
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // For example, entry id=7 becomes the boundary line, then Content-Disposition
                    // with name="id", a blank line, 7 and CRLF. Keys and values are written as-is,
                    // and a null value becomes the text "null".
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            // A missing file is skipped silently, so the request then carries text parts only.
            if (file != null && file.exists()) {
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + filePartName
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                // The file is copied whole into the in-memory body, so its size adds directly to
                // memory use.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                // This CRLF ends the file data before the closing boundary line.
                write(out, "\r\n");
            }
            // Always written, so even a request with no params and no file has a closing
            // delimiter.
            write(out, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            // getBody cannot throw IOException, so read errors surface as an unchecked exception.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Cache headers are taken from the response. A decoding failure becomes a ParseError,
            // which goes to the error listener.
            return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
