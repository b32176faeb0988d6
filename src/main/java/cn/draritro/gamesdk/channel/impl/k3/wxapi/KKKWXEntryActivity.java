/*
 * Each intent, whether from onCreate or onNewIntent, goes through api.handleIntent, which
 * dispatches to onReq or onResp. Every path through those, and every intent that fails to parse,
 * finishes the Activity.
 */
package cn.draritro.gamesdk.channel.impl.k3.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.ChannelManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.ToastKKK;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页（应用包名下的 wxapi.WXEntryActivity 继承本类）：
 * 登录授权（SendAuth）的 code 交给 3k 登录页（SessionManager.getWxApi），分享结果交给融合（ChannelManager.fuseWxApi）。
 * 只有成功的回调才转交，取消、拒绝和失败只提示
 */
public class KKKWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent 不校验 appid，用清单中的 WX_APPID 创建即可
        api = WXAPIFactory.createWXAPI(this, MetaDataUtil.getString(this, "WX_APPID"), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            // A false return means the intent is not a WeChat message; a thrown exception is
            // treated the same, and both close the screen at once.
            if (!api.handleIntent(intent, this)) {
                LogKKK.e("微信回调：不是来自微信的消息");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not processed; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogKKK.d("微信回调 type = " + resp.getType() + " , errCode = " + resp.errCode + " , errStr = " + resp.errStr);
        // auth selects both the receiver and the toast wording below.
        boolean auth = resp.getType() == ConstantsAPI.COMMAND_SENDAUTH;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The receiver is read when the callback arrives, so it must be registered before
            // WeChat returns; a null receiver is only logged.
            IWXApi target = auth ? SessionManager.getWxApi() : ChannelManager.fuseWxApi;
            if (target == null) {
                LogKKK.e("微信回调没有接收方，type = " + resp.getType());
            } else if (auth) {
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // The errcode parameter receives the response type here, not resp.errCode, which
                // on this branch is always ERR_OK.
                target.onWxResp(resp.getType(), authResp.code, authResp.state);
            } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                // Share success carries empty code and state.
                target.onWxResp(resp.getType(), "", "");
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastKKK.show(this, auth ? "已取消微信登录" : "已取消分享");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            ToastKKK.show(this, "微信授权被拒绝");
        } else {
            ToastKKK.show(this, auth ? "微信登录失败" : "分享失败");
        }
        // Every branch closes the screen so it does not stay visible after the callback.
        finish();
    }
}
