// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.config.IRequestBodyStrategy;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpMethod;
import com.hjq.http.model.HttpParams;

import java.util.Map;

import okhttp3.Request;

/** A POST request; its parameters form the body (a form or JSON, per the body type). */
public final class PostRequest extends HttpRequest<PostRequest> {

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected Request createRequest(String url, HttpParams params, HttpHeaders headers,
                                    IRequestBodyStrategy bodyType) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder.post(bodyType.createRequestBody(params)).build();
    }
}
