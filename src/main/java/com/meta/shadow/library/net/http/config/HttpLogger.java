package com.meta.shadow.library.net.http.config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs requests and responses to a Logger, in as much detail as its Level says (NONE by default).
 */
public class HttpLogger implements Interceptor {

    public enum Level { NONE, BASIC, HEADERS, BODY }

    public interface Logger {
        void log(String message);
    }

    private final HttpLoggingInterceptor interceptor;

    public HttpLogger(Logger logger) {
        interceptor = new HttpLoggingInterceptor(logger::log);
    }

    public HttpLogger setLevel(Level level) {
        interceptor.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return interceptor.intercept(chain);
    }
}
