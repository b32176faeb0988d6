/*
 * Defines the names and numeric codes for tracking events: string tags such as log_point_pay, one
 * int per event type from 1 to 11, and nested classes holding the optType codes for single actions
 * within a type. Each optType code is its event type times 10000 plus a small step, so 30001
 * belongs to TRACK_EVENT_PAY (3) and 110002 to TRACK_EVENT_YINSI (11).
 */
package cn.draritro.gamesdk.base.track;

public class FuseTrackEventTag {

    // 隐私协议
    public static final String TRACK_PN_EVENT_LOG_YINSI = "log_privacy_agreement";

    /**
     * The share tag uses the plain log_ prefix like the privacy tag, while eight of the eleven
     * tags use log_point_.
     */
    public static final String TRACK_PN_EVENT_LOG_SHARE = "log_share";

    public static final String TRACK_PN_EVENT_INIT = "log_point_init";
    public static final String TRACK_PN_EVENT_LOGIN_REG = "log_point_login_reg";
    public static final String TRACK_PN_EVENT_PAY = "log_point_pay";
    public static final String TRACK_PN_EVENT_USER_CENTER = "log_point_user_center";
    public static final String TRACK_PN_EVENT_EXT_OPT = "log_point_opt";
    public static final String TRACK_PN_EVENT_NOTICE = "log_point_notice";
    public static final String TRACK_PN_EVENT_AD = "log_point_ad";
    /**
     * The hot-fix tag's text reads log_point_hot_update, so the field name and its value differ in
     * wording.
     */
    public static final String TRACK_PN_EVENT_HOT_FIX = "log_point_hot_update";

    /**
     * This tag alone starts with rh_log_.
     */
    public static final String TRACK_PN_EVENT_SDK_UPDATE = "rh_log_sdk_update";
    /**
     * SDK启动事件
     */
    public static final int TRACK_EVENT_INIT = 1;

    /**
     * 登陆注册事件
     */
    public static final int TRACK_EVENT_LOGIN_REG = 2;

    /**
     * 支付事件
     */
    public static final int TRACK_EVENT_PAY = 3;

    /**
     * 用户中心事件
     */
    public static final int TRACK_EVENT_USER_CENTER = 4;

    /**
     * 杂项事件
     */
    public static final int TRACK_EVENT_EXT_OPT = 5;

    // 公告弹窗事件
    public static final int TRACK_EVENT_NOTICE = 6;

    // 视窗弹窗
    public static final int TRACK_EVENT_AD = 7;

    // sdk更新
    public static final int TRACK_EVENT_SDK_UPDATE = 8;

    // 热修复事件
    public static final int TRACK_EVENT_HOT_FIX = 9;
    // 微信分享
    public static final int TRACK_EVENT_SHARE = 10;

    /**
     * 隐私条款事件
     */
    public static final int TRACK_EVENT_YINSI = 11;

    /**
     * 启动事件optType
     */
    public static class InitEvent {
        /**
         * 1 times 10000 gives the 10000 base for start-up codes; the last digit numbers the
         * action, 1 to 3.
         */
        public static final int OPT_TYPE_APP_ATTACH = 10001;
        public static final int OPT_TYPE_NETWORK_ERROR = 10002;
        public static final int OPT_TYPE_SERVER_ERROR = 10003;
    }

    public static class LoginRegEvent {
        public static final int OPT_TYPE_INVOKE_LOGIN_API = 20001;
        public static final int OPT_TYPE_LOGIN_FAIL = 20002;
    }

    public static class PayEvent {
        /**
         * Pay has the single code 30001. TRACK_EVENT_USER_CENTER (4) has no nested class here, so
         * no 4xxxx codes are defined.
         */
        public static final int OPT_TYPE_INVOKE_PAY_API = 30001;
    }

    /**
     * 杂项事件
     */
    public static class ExtOptEvent {
        /**
         * These codes step in the hundreds: 50101 is 5 times 10000 plus 101, so the group does not
         * start at 50001 like the others.
         */
        public static final int OPT_TYPE_ATTACH_BIND_PHONE_PAGE = 50101;

        // 绑定手机失败
        public static final int OPT_TYPE_BIND_PHONE_FAIL = 50102;
    }

    // 公告弹窗事件
    public static class NoticeEvent {
        // 弹窗弹出
        public static final int OPT_TYPE_ATTACH_NOTICE_DIALOG = 60001;
        // 确定
        public static final int OPT_TYPE_CLICK_CONFIRM = 60002;
    }

    // 广告视窗事件
    public static class AdEvent {
        // 弹窗弹出
        public static final int OPT_TYPE_ATTACH_AD_DIALOG = 70001;
        // 关闭
        public static final int OPT_TYPE_CLOSE_AD = 70002;
        // 跳转
        public static final int OPT_TYPE_JUMP_AD = 70003;
    }

    /**
     * Its OPT_TYPE_CLICK_CONFIRM is 80003, while NoticeEvent's field of the same name is 60002, so
     * a reference must name the enclosing class.
     */
    public static class FuseSdkUpdateEvent {
        // 弹窗弹出
        public static final int OPT_TYPE_ATTACH_UPDATE_DIALOG = 80001;
        // 取消
        public static final int OPT_TYPE_CLICK_CANCEL = 80002;
        // 确定
        public static final int OPT_TYPE_CLICK_CONFIRM = 80003;
        // 下载完成
        public static final int OPT_TYPE_DOWNLOAD_FINISH = 80004;
        // 安装更新
        public static final int OPT_TYPE_INSTALL_UPDATE = 80005;
    }

    // 热更新事件
    public static class HotFixEvent {
        // 融合补丁加载成功
        public static final int OPT_TYPE_FUSE_PLUGIN_LOAD_SUCCESS = 90001;
        // K3补丁加载成功
        public static final int OPT_TYPE_K3_PLUGIN_LOAD_SUCCESS = 90003;
        // K3补丁加载失败
        public static final int OPT_TYPE_K3_PLUGIN_LOAD_FAIL = 90004;
        // 获取补丁信息
        public static final int OPT_TYPE_GET_PLUGIN_INFO = 90005;
        // 下载成功
        public static final int OPT_TYPE_PLUGIN_DOWNLOAD_SUCCESS = 90006;
        // 下载失败
        public static final int OPT_TYPE_PLUGIN_DOWNLOAD_FAIL = 90007;
        // 版本更新成功
        public static final int OPT_TYPE_PLUGIN_UPDATE_SUCCESS = 90008;
        // 版本更新失败
        public static final int OPT_TYPE_PLUGIN_UPDATE_FAIL = 90009;
    }

    /**
     * Event type 10 yields six-digit codes: 10 times 10000 plus 1 is 100001.
     */
    public static class ShareEvent {
        // 分享到微信
        public static final int OPT_TYPE_SHARE_TO_WX = 100001;
        // 从微信启动应用
        public static final int OPT_TYPE_WX_TO_START_APP = 100002;
    }

    /**
     * Privacy codes 110001 to 110005 follow the same rule with event type 11; their tag string is
     * log_privacy_agreement.
     */
    public static class YinSiEvent {
        /**
         * 显示隐私条款弹框
         */
        public static final int OPT_TYPE_YINSI_SHOW_YINSI_PAGE = 110001;
        /**
         * 同意隐私条款
         */
        public static final int OPT_TYPE_YINSI_AGREE = 110002;
        /**
         * 拒绝隐私条款
         */

        public static final int OPT_TYPE_YINSI_REFUSE = 110003;

        /**
         * 点击隐私政策按钮
         */
        public static final int OPT_TYPE_YINSI_CLICK_YINSI = 110004;

        /**
         * 点击用户协议按钮
         */
        public static final int OPT_TYPE_YINSI_CLICK_XIEYI = 110005;
    }
}
