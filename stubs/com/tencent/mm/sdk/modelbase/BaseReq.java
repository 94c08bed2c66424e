/* Stand-in for the old WeChat SDK, which no registry serves. */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import java.lang.reflect.Field;

public abstract class BaseReq {

    /** Writes the request's public fields for WeChat's app. */
    public void toBundle(Bundle bundle) throws IllegalAccessException {
        for (Field field : getClass().getFields()) {
            bundle.putString(field.getName(), (String) field.get(this));
        }
    }
}
