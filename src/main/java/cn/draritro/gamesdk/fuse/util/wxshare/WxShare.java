/*
 * Sends text, image, video and webpage messages to WeChat through the OpenSDK IWXAPI, and manages
 * a loading dialog tied to one Activity. registerApi must run first: it stores the context and
 * creates the static api, and each share helper returns false with an error log while api is null.
 * share picks the target scene from shareType into the shared wxScene field, then dispatches on
 * content.type to a helper. Each helper checks any local image file, builds a WXMediaMessage and a
 * SendMessageToWX.Req, and returns the result of api.sendReq. The loading dialog methods have an
 * effect only after setActivity has been called.
 */
package cn.draritro.gamesdk.fuse.util.wxshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.fuse.bean.share.ShareContent;
import cn.draritro.tools.view.dialog.CircleProgressLoadingDialog;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WxShare {
    public static Context context;
    public static IWXAPI api;
    /**
     * Scene copied into every request. registerApi resets it to 0, and share overwrites it only
     * for shareType 0 or 1.
     */
    public static int wxScene;
    public static ShareContent currentShare;

    private static CircleProgressLoadingDialog loadingDialog;
    private static Activity activity;


    /**
     * @param appId   微信的appid
     */
    public static void registerApi(Context context, String appId) {
        WxShare.context = context;
        api = WXAPIFactory.createWXAPI(context, appId, false);
        wxScene = 0;
        Logger.d("create wx share api");
    }

    /**
     * @return 请求是否已交给微信；未安装微信时 SDK 发送失败，返回 false
     */
    public static boolean share(ShareContent content, int shareType) {
        Logger.d("share to wx, type:" + content.type + "\tscene:" + shareType);
        // shareType 0 selects the chat session and 1 the timeline. Any other value leaves wxScene
        // as the previous share call or registerApi set it.
        switch (shareType) {
            case 0:
                wxScene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                wxScene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        int type = content.type;
        boolean sent = false;
        // Content type 1 is text, 2 an image, 3 a video and 4 a webpage. Any other type sends
        // nothing, and share returns false.
        switch (type) {
            case 2:
                sent = shareImage(content);
                break;

            case 4:
                sent = shareWebpage(content);
                break;

            case 1:
                sent = shareText(content.text);
                break;

            case 3:
                sent = shareVideo(content);
                break;
        }
        Logger.d("share to wx sent:" + sent);
        return sent;
    }

    private static boolean shareText(String shareText) {
        if (api == null) {
            Logger.e("share error,wx api is null");
            return false;
        }
        // 初始化 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareText;

        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareText;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = wxScene;

        // 调用api接口发送消息到微信
        return api.sendReq(req);
    }

    private static boolean shareImage(ShareContent shareContent) {
        if (api == null) {
            Logger.e("share error,wx api is null");
            return false;
        }
        // The image must already be a local file. An empty path or a missing file shows a toast
        // (only when a context was registered) and aborts without sending.
        if (!isLocalFileValid(shareContent.imagePath)) {
            if (context != null)
                ToastUtil.toastInfo(context, "分享图下载失败，请重试");
            Logger.e("shareWXImage 分享图下载失败，请重试");
            return false;
        }
        // 初始化一个WXImageObject对象
        Bitmap shareBm = decodeLocalBitmap(shareContent.imagePath);
        WXImageObject imgObj = new WXImageObject(shareBm);
        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBm, 150, 150, true);
        shareBm.recycle();
        msg.thumbData = BitmapUtil.bitmapToBytes(thumbBmp, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = wxScene;
        // 调用api接口发送数据到微信
        return api.sendReq(req);
    }

    private static boolean shareVideo(ShareContent shareContent) {
        if (api == null) {
            Logger.e("share error,wx api is null");
            return false;
        }

        // Only the thumbnail must be local. The video itself is referenced by videoUrl, which is
        // not checked here.
        if (!isLocalFileValid(shareContent.thumbPath)) {
            if (context != null)
                ToastUtil.toastInfo(context, "分享缩略图下载失败，请重试");
            Logger.e("shareWXVideo 分享缩略图下载失败，请重试");
            return false;
        }

        // 初始化一个WXVideoObject，url填写指向视频网络地址
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = shareContent.videoUrl;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = shareContent.title;
        msg.description = shareContent.description;
        Bitmap bitmap = decodeLocalBitmap(shareContent.thumbPath);
        msg.thumbData = BitmapUtil.bitmapToBytes(bitmap, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = wxScene;
        return api.sendReq(req);
    }

    private static boolean shareWebpage(ShareContent shareContent) {
        if (api == null) {
            Logger.e("share error,wx api is null");
            return false;
        }
        // wxLinkUrl wins when it is non-empty. For example, an empty or null wxLinkUrl falls back
        // to linkUrl.
        String urlWX = !TextUtils.isEmpty(shareContent.wxLinkUrl) ? shareContent.wxLinkUrl : shareContent.linkUrl;
        if (!isLocalFileValid(currentShare.thumbPath)) {
            if (context != null)
                ToastUtil.toastInfo(context, "分享缩略图下载失败，请重试");
            Logger.e("shareWXUrl 分享缩略图下载失败，请重试");
            return false;
        }
        String title = shareContent.title;
        String description = shareContent.description;
        String localUrl = shareContent.thumbPath;
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = urlWX;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap bitmap = decodeLocalBitmap(localUrl);
        msg.thumbData = BitmapUtil.bitmapToBytes(bitmap, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wxScene;

        // 调用api接口发送数据到微信
        return api.sendReq(req);
    }

    /**
     * Builds a request id from the type prefix and the current epoch milliseconds. For example,
     * "text" at 12345 ms gives "text12345", and a null type yields "12345" alone. Two calls with
     * the same type in the same millisecond produce the same id.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Checks only that the path is non-empty and names an existing file. It does not confirm that
     * the file can be read or decoded as an image.
     */
    private static boolean isLocalFileValid(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.e("本地分享图或缩略图字段为空");
            return false;
        }
        File file = new File(url);
        if (!file.exists()) {
            Logger.e("本地分享图或缩略图不存在：" + url);
            return false;
        }

        return true;
    }

    /**
     * Returns null when the file is absent or when BitmapFactory cannot decode it.
     */
    private static Bitmap decodeLocalBitmap(String url) {
        Bitmap bitmap = null;
        File file = new File(url);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(url);
        }
        return bitmap;
    }

    /**
     * When act differs from the stored activity, hideLoading dismisses the old dialog and clears
     * both fields, so createLoadingDialog then builds a new dialog for act. Passing the same
     * activity keeps the existing dialog.
     */
    public static void setActivity(Activity act) {
        if (act != activity) {
            hideLoading();
        }
        activity = act;
        loadingDialog = createLoadingDialog(act);
    }

    /**
     * <p>Description:创建加载对话框</p>
     */
    private static CircleProgressLoadingDialog createLoadingDialog(Activity activity) {
        // Builds a dialog only when none is cached. The activity argument is ignored if a dialog
        // already exists.
        if (loadingDialog == null) {
            loadingDialog = new CircleProgressLoadingDialog.Builder(activity)
                    .build();
        }
        return loadingDialog;
    }

    /**
     * Does nothing unless setActivity has run since the last hideLoading. It shows the dialog only
     * if the activity is not finishing and the dialog is not already visible, so repeated calls
     * show it once.
     */
    public static void showLoading() {
        if (activity != null) {
            if (loadingDialog == null) {
                loadingDialog = createLoadingDialog(activity);
            }
            if (!activity.isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            Logger.d("showLoading() loadingDialog.isShowing = " + loadingDialog.isShowing() + "  loadingDialog=" + loadingDialog.toString());
        }
    }

    public static void hideLoading() {
        // Past this check, the method clears both references whether or not it dismissed the
        // dialog. A later showLoading is then a no-op until setActivity is called again.
        if (activity == null || loadingDialog == null) return;
        if (!activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        activity = null;
    }
}
