/*
 * Hands each raw response body to the one registered business transform and ignores the target
 * type; with nothing registered, conversion goes ahead untouched.
 */
package com.meta.shadow.library.net.http.convert;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

public class ResponseTransformImpl implements ResponseTransformFactory {

    private OnBusinessTransform mBusinessTransform;

    @Override
    public void onConvert(Gson gson, String json, Type type) throws IOException {
        if (mBusinessTransform != null) {
            mBusinessTransform.onTransform(gson, json);
        }
    }

    @Override
    public void registerBusinessTransform(OnBusinessTransform businessTransform) {
        // Registering again replaces the previous transform, and registering null turns the check
        // off.
        this.mBusinessTransform = businessTransform;
    }
}
