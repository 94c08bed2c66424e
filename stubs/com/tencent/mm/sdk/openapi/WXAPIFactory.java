/* Stand-in for the old WeChat SDK, which no registry serves; it answers unpaid. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    public static final String WX_PACKAGE = "com.tencent.mm";
    public static final String EXTRA_COMMAND_TYPE = "command_type";
    public static final String EXTRA_ERR_CODE = "errCode";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored in this stub, whereas the WeChat SDK uses it to verify the
     * installed WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Bundle fields = new Bundle();
                try {
                    req.toBundle(fields);
                } catch (IllegalAccessException e) {
                    return false;
                }
                context.startActivity(new Intent(WX_PACKAGE + ".SEND_REQ").setPackage(WX_PACKAGE)
                        .putExtra("registeredAppId", registeredAppId).putExtras(fields));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only pay replies reach the handler in this stub; the WeChat SDK also dispatches
                // other replies, such as login and share.
                if (intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX
                        || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
