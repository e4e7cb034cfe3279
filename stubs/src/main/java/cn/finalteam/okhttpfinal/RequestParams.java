/*
 * Stand-in for okhttpfinal's RequestParams (cn.finalteam.okhttpfinal, which is not served):
 * the form fields and file parts of one request.
 */
package cn.finalteam.okhttpfinal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    final HttpCycleContext httpCycleContext;
    private final List<String[]> fields = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    public RequestParams(HttpCycleContext httpCycleContext) {
        this.httpCycleContext = httpCycleContext;
    }

    public void addFormDataPart(String key, String value) {
        fields.add(new String[]{key, value == null ? "" : value});
    }

    public void addFormDataPart(String key, File file) {
        if (file != null && file.exists()) {
            files.add(new Object[]{key, file, OCTET_STREAM});
        }
    }

    public void addFormDataPartFiles(String key, List<File> fileList, MediaType mediaType) {
        if (fileList == null) {
            return;
        }
        for (File file : fileList) {
            if (file != null && file.exists()) {
                files.add(new Object[]{key, file, mediaType});
            }
        }
    }

    HttpUrl appendTo(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (String[] field : fields) {
            builder.addQueryParameter(field[0], field[1]);
        }
        return builder.build();
    }

    /** A form body, or a multipart body once files were added. */
    RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] field : fields) {
                form.add(field[0], field[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] field : fields) {
            multipart.addFormDataPart(field[0], field[1]);
        }
        for (Object[] part : files) {
            File file = (File) part[1];
            multipart.addFormDataPart((String) part[0], file.getName(), RequestBody.create((MediaType) part[2], file));
        }
        return multipart.build();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] field : fields) {
            sb.append(sb.length() == 0 ? "" : "&").append(field[0]).append('=').append(field[1]);
        }
        for (Object[] part : files) {
            sb.append(sb.length() == 0 ? "" : "&").append(part[0]).append('=').append(((File) part[1]).getName());
        }
        return sb.toString();
    }
}
