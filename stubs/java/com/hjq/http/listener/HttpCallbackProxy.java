// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.listener;

import com.hjq.http.config.IRequestApi;

/**
 * A listener that forwards every callback to another one (usually the screen, which shows and hides
 * its loading dialog); subclasses override the callbacks they handle themselves. The type argument
 * of the subclass is the result type of the request.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallbackProxy<T> implements OnHttpListener<T> {

    private final OnHttpListener mListener;

    public HttpCallbackProxy(OnHttpListener listener) {
        mListener = listener;
    }

    @Override
    public void onHttpStart(IRequestApi api) {
        if (mListener != null) {
            mListener.onHttpStart(api);
        }
    }

    @Override
    public void onHttpSuccess(T result) {
        if (mListener != null) {
            mListener.onHttpSuccess(result);
        }
    }

    @Override
    public void onHttpFail(Throwable throwable) {
        if (mListener != null) {
            mListener.onHttpFail(throwable);
        }
    }

    @Override
    public void onHttpEnd(IRequestApi api) {
        if (mListener != null) {
            mListener.onHttpEnd(api);
        }
    }
}
