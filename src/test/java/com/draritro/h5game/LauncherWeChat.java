/*
 * Acts as the WeChat app for Robolectric tests. An Instrumentation monitor sees each activity
 * start aimed at an explicit com.tencent.mm component and hands it to received. Before install
 * that start fails with ActivityNotFoundException; after it, received decodes the opensdk request
 * from the extras, notes a one-line summary and keeps the extras as lastRequest. command turns a
 * text line into the response to that last request, and answer wraps a response into the intent
 * for the app's WXEntryActivity. note and takeMessages share the messages list under this object's
 * lock.
 */
package com.draritro.h5game;

import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat app's part of the host, which this machine lacks. "install" makes the package
 * com.tencent.mm present. A request the SDK starts in WeChat is noted (and fails, as on a device,
 * while WeChat is absent). An answer is the intent WeChat starts the app's wxapi.WXEntryActivity
 * with: the answer's bundle, the token and the checksum the opensdk's handleIntent checks.
 */
public class LauncherWeChat {

    /**
     * Matched against started components in the monitor, and written as the sending package in
     * answers.
     */
    public static final String PACKAGE = "com.tencent.mm";

    private final Context app;
    private final List<String> messages = new ArrayList<String>();
    /**
     * Set only by install; until then every request that reaches received is failed.
     */
    private boolean installed;
    /**
     * Extras of the latest unanswered request. An empty bundle means none, because getInt on a
     * missing key gives 0, which command treats as no request.
     */
    private Bundle lastRequest = new Bundle();

    public LauncherWeChat(Context app) {
        this.app = app;
        // Returning null lets each start go on as usual; only the throw in received, while WeChat
        // is absent, makes a start fail.
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                // Intents with no component pass without being seen.
                if (intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName())) {
                    received(intent);
                }
                return null;
            }
        });
    }

    /**
     * Registers only package info with the shadow package manager, so lookups of com.tencent.mm
     * find a package but no activities.
     */
    public void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "8.0.50";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        installed = true;
    }

    /** What reached WeChat since the last call. */
    public synchronized List<String> takeMessages() {
        // Copy, then clear: each message is handed out once.
        List<String> list = new ArrayList<String>(messages);
        messages.clear();
        return list;
    }

    /**
     * A message equal to the last one still held is dropped, so two identical requests in a row
     * before takeMessages give one line.
     */
    private synchronized void note(String message) {
        if (messages.isEmpty() || !messages.get(messages.size() - 1).equals(message)) {
            messages.add(message);
        }
    }

    private void received(Intent intent) {
        if (!installed) {
            note("wechat: not installed, the request to " + intent.getComponent().getShortClassName() + " failed");
            throw new ActivityNotFoundException("Unable to find explicit activity class " + intent.getComponent().flattenToShortString());
        }
        // With no extras, getInt gives 0 and getString gives null, so the request falls to the
        // generic command note.
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        int command = extras.getInt("_wxapi_command_type");
        String from = extras.getString("_mmessage_content") + " from " + extras.getString("_mmessage_appPackage");
        if (command == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req req = new SendAuth.Req(extras);
            note("wechat got auth request scope=" + req.scope + " state=" + req.state + " (" + from + ")");
        } else if (command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            WXMediaMessage message = new SendMessageToWX.Req(extras).message;
            // Text is quoted, an image is described by its byte count, a web page by its URL and
            // title, and any other object by its toString.
            String what = message.mediaObject instanceof WXTextObject ? "text \"" + ((WXTextObject) message.mediaObject).text + "\""
                    : message.mediaObject instanceof WXImageObject ? "image of " + ((WXImageObject) message.mediaObject).imageData.length + " bytes"
                    : message.mediaObject instanceof WXWebpageObject ? "web page " + ((WXWebpageObject) message.mediaObject).webpageUrl + " \"" + message.title + "\""
                    : String.valueOf(message.mediaObject);
            note("wechat got share " + what + " thumb " + (message.thumbData == null ? 0 : message.thumbData.length)
                    + " bytes, scene " + new SendMessageToWX.Req(extras).scene + " (" + from + ")");
        } else {
            note("wechat got command " + command + " (" + from + ")");
        }
        // Kept for any command type, so a request of an unknown type can still be answered with
        // "cancel".
        lastRequest = extras;
    }

    /**
     * "auth CODE", "deny", "share" or "cancel" (of the last request): the answer's intent to start;
     * "install", or no such request: null.
     */
    public Intent command(String line) {
        // Split into at most two parts, for example "auth c0de1" becomes auth and c0de1.
        String[] parts = line.trim().split("\\s+", 2);
        BaseResp resp;
        if (parts[0].equals("install")) {
            install();
            note("wechat installed");
            return null;
        }
        // WeChat answers the request it got, once
        int asked = lastRequest.getInt("_wxapi_command_type");
        boolean authAnswer = parts[0].equals("auth") || parts[0].equals("deny");
        // An answer must fit the request: "deny" after a share request, or "share" after an auth
        // request, gives null. "cancel" passes for any recorded request, and an unknown word with
        // a request pending reaches the throw below.
        if (asked == 0 || (authAnswer && asked != ConstantsAPI.COMMAND_SENDAUTH) || (parts[0].equals("share") && asked != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)) {
            note("wechat has no such request to answer");
            return null;
        } else if (authAnswer) {
            SendAuth.Resp auth = new SendAuth.Resp();
            // "auth" with no code uses "wxcode"; "deny" leaves code null, which selects
            // ERR_AUTH_DENIED below.
            auth.code = parts[0].equals("auth") ? (parts.length > 1 ? parts[1] : "wxcode") : null;
            // The request's state is echoed back in the response.
            auth.state = new SendAuth.Req(lastRequest).state;
            auth.errCode = auth.code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED;
            resp = auth;
        } else if (parts[0].equals("share")) {
            resp = new SendMessageToWX.Resp();
        } else if (parts[0].equals("cancel")) {
            // A cancel is sent as the response type of the request it answers.
            resp = lastRequest.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH ? new SendAuth.Resp() : new SendMessageToWX.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        } else {
            throw new IllegalArgumentException("wechat install | auth CODE | deny | share | cancel");
        }
        // The request's transaction is copied into the response, and lastRequest is then emptied
        // so the same request cannot be answered twice.
        resp.transaction = lastRequest.getString("_wxapi_basereq_transaction");
        lastRequest = new Bundle();
        return answer(resp);
    }

    /** The intent WeChat starts the app's entry activity with. */
    public Intent answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        Intent intent = new Intent();
        // An explicit component: the app's package followed by .wxapi.WXEntryActivity.
        intent.setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", PACKAGE);
        intent.putExtra("_mmessage_content", content);
        // the checksum of content, version and package, by the opensdk's own function
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, PACKAGE));
        // NEW_TASK is set along with SINGLE_TOP, as the intent is built to be started from outside
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
