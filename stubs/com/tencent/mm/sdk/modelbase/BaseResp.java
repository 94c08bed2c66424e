/* Stand-in for the old WeChat SDK, which no registry serves. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
