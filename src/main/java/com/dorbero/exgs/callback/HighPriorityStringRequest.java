/*
 * Volley string request that runs at high priority, waits 30 seconds without retrying, sends a map
 * as form parameters, and can append a name/value list to a GET URL. The GET constructors chain
 * down to the method-taking one, which stores the map and sets the retry policy. Volley then calls
 * getParams when it builds the body and parseNetworkResponse when it reads the reply.
 */
package com.dorbero.exgs.callback;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.apkfuns.logutils.LogUtils;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class HighPriorityStringRequest extends StringRequest {

	private Request.Priority priority;
	private Map<String, String> params;

	//初始化优先级
    {
        // Instance initializer runs before every constructor body, so each request starts at HIGH
        // and getPriority reports it to the queue.
        priority = Request.Priority.HIGH;
    }

    /**
     * 父类的构造方法
     * 
     * @param method
     * @param url
     * @param params
     * @param listener
     * @param errorListener
     */
    public HighPriorityStringRequest(int method, String url,
            Map<String, String> params, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
        // 30000 ms timeout, 0 retries, backoff multiplier 1.0.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        LogUtils.d(url+"\n"+params);
    }

    /**
     * 模拟GET请求的方法
     * 
     * @param url
     * @param listener
     * @param errorListener
     */
    public HighPriorityStringRequest(String url,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        this(Request.Method.GET, url, null, listener, errorListener);
    }

    /**
     * 模拟GET请求的方法构造函数
     * 
     * @param url
     * @param params
     * @param listener
     * @param errorListener
     */
    public HighPriorityStringRequest(String url, List<NameValuePair> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(buildUrl(url, params), listener, errorListener);
    }

    /**
     * 将参数拼接到URL之后
     * 
     * @param url
     * @param params
     * @return
     */
    private static String buildUrl(String url, List<NameValuePair> params) {
        // For example, base "x" with pairs (a,1) and (b,2) gives "x?a=1&b=2"; values are
        // form-encoded as UTF-8, and an empty list still leaves the "?".
        return url + "?" + URLEncodedUtils.format(params, "UTF-8");
    }
    
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
    	// A null or empty map defers to Volley's default, which supplies no form body.
    	if(params!=null&&params.size()>0){
    		return params;
    	}else{
    		return  super.getParams();
    	}
    }
    

    /**
     * 默认的优先级
     */
    @Override
    public Request.Priority getPriority() {
        return priority;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        Response<String> result;
        try {
            // Decodes as UTF-8 regardless of the response's charset header; a decoding failure
            // becomes a ParseError sent to the error listener.
            result = Response.success(
                    new String(response.data, "UTF-8"),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
