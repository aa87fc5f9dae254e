/*
 * An OkHttp interceptor that rebuilds every outgoing request with a fixed User-Agent before
 * passing it down the chain.
 */
package com.lorvovia.porsi.utils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {

    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // header() replaces any User-Agent already set on the request, so exactly one value is
        // sent.
        requestBuilder.header("User-Agent", userAgent);
        Request modifiedRequest = requestBuilder.build();
        return chain.proceed(modifiedRequest);
    }

}
