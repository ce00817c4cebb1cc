/*
 * Fluent entry point for making a request. create pairs a Retrofit call with an HttpType (Default
 * unless one is given), then takes an optional cache strategy and lifecycle owner. call or async
 * passes everything to that type's HttpCore, and sync runs the call while blocking. A bound
 * owner's ON_DESTROY cancels the call and drops the builder's callback.
 */
package com.meta.shadow.library.net.http.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.meta.shadow.library.net.cache.CacheStrategy;
import com.meta.shadow.library.net.cache.ICacheStrategy;
import com.meta.shadow.library.net.http.OnRequestCallback;
import com.meta.shadow.library.net.http.exception.HttpBaseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class HttpRequest {

    public static <T> Builder<T> create(Call<T> call) {
        return create(call, HttpCore.HttpType.Default);
    }

    public static <T> Builder<T> create(Call<T> call, HttpCore.HttpType httpType) {
        return new Builder<T>(httpType).iCall(call);
    }

    public static final class Builder<T> implements LifecycleObserver {

        private HttpCore.HttpType httpType;
        private Call<T> call;
        private OnRequestCallback<T> onRequestCallback;
        private ICacheStrategy<T> cacheStrategy;

        private Builder(HttpCore.HttpType httpType) {
            this.httpType = httpType;
        }

        private Builder<T> iCall(Call<T> call) {
            this.call = call;
            return this;
        }

        public Builder<T> bind(LifecycleOwner lifecycleOwner) {
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().addObserver(this);
            }
            return this;
        }

        /**
         * Takes the raw ICacheStrategy type, so a strategy for another data type is accepted
         * without a compile-time check.
         */
        public Builder<T> cacheStrategy(ICacheStrategy cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        public void call(OnRequestCallback<T> onRequestCallback) {
            this.onRequestCallback = onRequestCallback;
            async();
        }

        public void async() {
            // A missing strategy becomes CacheStrategy.NONE(). A request started with no callback
            // still runs, and its result is dropped.
            if (cacheStrategy == null) {
                cacheStrategy = CacheStrategy.NONE();
            }
            try {
                HttpCore.getInstance(httpType).request(call, cacheStrategy, onRequestCallback);
            } catch (Throwable e) {
                try {
                    if (onRequestCallback != null) {
                        onRequestCallback.onFailed(new HttpBaseException(e, HttpBaseException.ERROR_TYPE_OTHER));
                    }
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }

        /**
         * Must run off the main thread, and no cache strategy applies; the raw Retrofit response
         * is returned.
         */
        public Response<T> sync() throws IOException {
            return HttpCore.getInstance(httpType).syncRequest(call);
        }

        private void release() {
            // Clears only the builder's reference. HttpCallback keeps its own reference, so a
            // canceled call can still reach onFailed through it.
            if (onRequestCallback != null) {
                onRequestCallback = null;
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private void onDestroy() {
            // Canceling here covers calls that are queued or running; the check skips calls that
            // were already canceled.
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
            release();
        }
    }
}
