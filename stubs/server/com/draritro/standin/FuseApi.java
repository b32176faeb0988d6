// Stand-in server part (test source root, never in the app): the fuse API (HostFuse URLs, ct=fuse) and media reports.
package com.draritro.standin;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class FuseApi {

    static final String GAME_GROUP_ID = "1";

    private final StandInServer server;
    private final State state;

    FuseApi(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    private static String ok(Object data) {
        return StandInServer.answer(0, "成功", data);
    }

    private static String fail(String msg) {
        return StandInServer.answer(1, msg, null);
    }

    String handle(String ac, JSONObject req, Map<String, String> form) throws Exception {
        if ("logUpload".equals(ac)) {
            return form.containsKey("log") || req != null ? ok(new JSONObject().put("task_id", form.containsKey("task_id") ? form.get("task_id") : "")) : fail("缺少日志");
        }
        if ("init".equals(ac)) {
            return ok(initData());
        }
        if ("checkImei".equals(ac)) {
            JSONObject common = req.optJSONObject("common");
            boolean hasUtma = common != null && !common.optString("utma").isEmpty();
            return ok(new JSONObject().put("status", hasUtma ? 1 : 0));
        }
        if ("userLogin".equals(ac)) {
            return userLogin(req);
        }
        if ("securityCheck".equals(ac)) {
            String[] registered = StandInCrypto.signatureDigests(server.signature);
            boolean same = registered[0].equals(req.optString("apk_sign")) && registered[1].equals(req.optString("apk_fingerpr"));
            return same ? ok(null) : fail("包体签名与登记的不一致");
        }
        if ("refreshToken".equals(ac)) {
            // the channel token the user logged in with, which the server keeps
            JSONObject data = req.optJSONObject("data");
            State.FuseUser owner = data == null ? null : state.fuseUserByToken(data.optString("openkey"));
            return owner == null ? fail("票据无效") : ok(new JSONObject().put("user_id", owner.userId));
        }
        if ("orderNotice".equals(ac)) {
            return orderNotice(req);
        }
        // the rest needs a logged-in fuse user
        String userId = req.optString("user_id");
        State.FuseUser user = state.fuseUserById(userId);
        if ("orderStatus".equals(ac)) {
            State.Order order = state.findOrder(req.optString("order_id"));
            if (order == null) {
                return fail("订单不存在");
            }
            return ok(new JSONObject().put("order_id", order.orderId).put("status", order.paid ? 1 : 0));
        }
        if (user == null) {
            return fail("用户未登录");
        }
        if ("realName".equals(ac)) {
            return realName(user, req);
        }
        if ("order".equals(ac)) {
            int amount = parseInt(req.optString("amount"));
            if (amount <= 0) {
                return fail("充值金额错误");
            }
            // a user holding a channel token orders with it (XMW's access token, YSDK's openkey)
            JSONObject ext = req.optJSONObject("ext_channel");
            String token = ext == null ? "" : ext.optString("access_token", ext.optString("openkey"));
            if (user.accessToken != null && !user.accessToken.equals(token)) {
                return fail("登录票据无效，请重新登录");
            }
            State.Order order = state.newOrder(amount);
            JSONObject kkk = new JSONObject().put("charge_type", server.h5Pay ? 1 : 0).put("pay_channel_id", 1);
            return ok(new JSONObject().put("order_id", order.orderId)
                    .put("sign", StandInCrypto.md5(order.orderId + amount + userId))
                    .put("notify_url", server.host() + "/?ct=fuse&ac=orderNotice")
                    .put("product_id", req.optString("new_cp_product_id", req.optString("product_id")))
                    .put("kkk", kkk));
        }
        if ("roleInfo".equals(ac) || "roleOnlineTime".equals(ac) || "getRoleInfo".equals(ac) || "share".equals(ac)) {
            if (req.optString("role_id").isEmpty()) {
                return fail("角色信息错误");
            }
            if ("roleOnlineTime".equals(ac)) {
                String prompt = server.onlineStatus == 1 ? "您今日的游戏时间已用完，请注意休息" : server.onlineStatus == 2 ? "根据国家规定，请先完成实名认证" : "";
                return ok(new JSONObject().put("status", server.onlineStatus).put("prompt", prompt));
            }
            if ("getRoleInfo".equals(ac)) {
                return ok(new JSONObject().put("gm_url", server.host() + "/h5/gm.html?role_id=" + req.optString("role_id")));
            }
            if ("share".equals(ac)) {
                // share id N is the share of type N: 1 text, 2 image, 3 video, 4 web page; other ids have none
                int shareId = req.optInt("is_share");
                if (shareId < 1 || shareId > 4) {
                    return ok(new JSONArray());
                }
                String link = server.host() + "/h5/share.html?role_id=" + req.optString("role_id") + "&share_id=" + shareId;
                return ok(new JSONObject().put("id", String.valueOf(shareId)).put("type", shareId).put("content_type", 1)
                        .put("title", "邀请好友").put("description", "和我一起玩吧").put("text", req.optString("role_name") + "邀请你一起玩")
                        .put("image_url", shareId == 2 ? server.host() + "/img/share_" + shareId + ".png?w=400" : "")
                        .put("icon_url", shareId >= 3 ? server.host() + "/img/icon_" + shareId + ".png?w=120" : "")
                        .put("code_url", "").put("video_url", shareId == 3 ? server.host() + "/h5/video.html" : "")
                        .put("link_url", link).put("wx_link_url", link));
            }
            return ok(null);
        }
        return fail("未知接口");
    }

    private JSONObject initData() throws Exception {
        String host = server.host();
        JSONObject json = new JSONObject();
        json.put("h5", new JSONObject().put("url", server.h5Url != null ? server.h5Url : host + "/h5/game.html"));
        json.put("tkid", "tk" + state.startTime);
        json.put("log_upload", new JSONObject().put("enable", 0).put("model", 0).put("num", 0));
        if (server.notice) {
            json.put("notice", new JSONObject().put("id", "1").put("title", "公告").put("content", "欢迎来到游戏，祝您游戏愉快！")
                    .put("url_type", 0).put("url", "").put("optional", 0).put("intercept_login", server.noticeInterceptLogin ? 1 : 0));
        }
        json.put("privacy", new JSONObject().put("id", 1).put("enable", server.privacyVersion > 0 ? 1 : 0).put("version", server.privacyVersion)
                .put("type", 0).put("title_type", 0).put("button_type", 0)
                .put("title_url", host + "/h5/agreement.html").put("url", host + "/h5/privacy.html"));
        if (server.update) {
            json.put("update", new JSONObject().put("is_update", 1).put("update_type", server.updateForce ? 1 : 2)
                    .put("update_url", host + "/download/game.apk").put("title", "发现新版本")
                    .put("content", "<p>1. 修复已知问题</p><p>2. 优化游戏体验</p>").put("task_id", "1").put("is_auto_cfg", 0));
        }
        json.put("qq_group", new JSONObject().put("key", "stand-in-qq-group"));
        json.put("agreement_config", new JSONObject().put("agreement_switch", 0).put("agreement_type", 0));
        // 3k account part (sysInitInfo for the kkk plugin)
        json.put("rh_game_group_id", GAME_GROUP_ID);
        json.put("gm_url", host + "/h5/gm.html");
        json.put("init_login_register", new JSONObject()
                .put("help_url", host + "/h5/help.html")
                .put("type_cfg", new JSONArray().put("1").put("2").put("3"))
                .put("login", new JSONObject().put("login_types", new JSONArray().put("account").put("phone_oneclick").put("phone_code").put("wechat"))
                        .put("wx_appid", "wxdemo0001").put("ali_key", "stand-in-ali-key"))
                .put("register", new JSONObject().put("register_real_name_cfg", 0).put("register_verify_cfg", 0)
                        .put("register_account_cfg", 1).put("register_auto_account_cfg", 1).put("register_bind_phone_cfg", 0)
                        .put("xieyi_url", host + "/h5/agreement.html")));
        json.put("init_buoy", new JSONObject().put("menu", new JSONArray()
                .put(new JSONObject().put("jump_type", "3").put("name", "账号").put("icon_url", "").put("url", ""))
                .put(new JSONObject().put("jump_type", "1").put("name", "精选").put("icon_url", "").put("url", host + "/h5/featured.html?from=buoy")))
                .put("half_left_img", "").put("half_right_img", "").put("full_left_img", "").put("full_right_img", ""));
        return json;
    }

    /**
     * ext_channel identifies the channel user: a 3k account login carries uid/time/sign issued by the
     * account API (checked); other channels carry their own ids (uid, openid, tokenkey, ...). An
     * authorization code (grant_type authorization_code, XMW) is exchanged once for an access token;
     * that token, or the openkey a login carries (YSDK), is kept with the user.
     */
    private String userLogin(JSONObject req) throws Exception {
        JSONObject ext = req.optJSONObject("ext_channel");
        if (ext == null) {
            return fail("登录参数错误");
        }
        String identity = null;
        if (ext.has("sign") && ext.has("uid")) {
            State.Account account = state.accountById(ext.optString("uid"));
            if (account == null || !account.sign.equals(ext.optString("sign")) || !account.timestamp.equals(ext.optString("time"))) {
                return fail("登录校验失败");
            }
            identity = "kkk:" + account.userId;
        } else {
            for (String key : new String[]{"uid", "user_id", "userId", "openid", "tokenkey", "accountId", "account_id", "token", "session_id", "sessionid", "code"}) {
                if (!ext.optString(key).isEmpty()) {
                    identity = ext.optString("channel", "ch") + ":" + ext.optString(key);
                    break;
                }
            }
            if (identity == null) {
                return fail("登录校验失败");
            }
        }
        boolean exchange = "authorization_code".equals(ext.optString("grant_type"));
        if (exchange && state.fuseUsers.containsKey(identity)) {
            return fail("授权码已使用");
        }
        Object[] r = state.fuseUser(identity);
        State.FuseUser user = (State.FuseUser) r[0];
        boolean created = (Boolean) r[1];
        user.accessToken = exchange ? StandInCrypto.md5("access" + identity + System.nanoTime()) : ext.optString("openkey", null);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject data = new JSONObject();
        data.put("user_id", user.userId);
        data.put("cp_user_id", user.userId);
        data.put("guid", user.guid);
        data.put("timestamp", timestamp);
        data.put("new_sign", StandInCrypto.md5(user.userId + timestamp + "stand-in"));
        data.put("is_reg_user", created ? 1 : 0);
        data.put("is_bind_phone", 0);
        data.put("bind_phone_url", server.host() + "/h5/bind_phone.html?user_id=" + user.userId);
        data.put("ext_channel_resp", new JSONObject().put("identity", identity).putOpt("access_token", exchange ? user.accessToken : null));
        data.put("login_real_name_cfg", new JSONObject().put("mode", user.realName ? 0 : server.realNameMode).put("show_count", 0)
                .put("guest_limit_msg", "游客模式仅可体验1小时，请完成实名认证"));
        data.put("real_name_info", new JSONObject().put("age", user.age));
        return ok(data);
    }

    private String realName(State.FuseUser user, JSONObject req) throws Exception {
        String name = req.optString("real_name");
        String id = req.optString("id_card", req.optString("id_number"));
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return fail("请输入正确的姓名");
        }
        int age = ageOfIdCard(id);
        if (age < 0) {
            return fail("身份证号码错误");
        }
        user.age = age;
        user.realName = true;
        return ok(new JSONObject().put("age", age).put("is_allow_login", 1)
                .put("prompt", age < 18 ? "您是未成年人，游戏时间和充值将受到限制" : "实名认证成功")
                .put("income_anti_limit_cfg", new JSONObject().put("income_limit_tips_switch", age < 18 ? 1 : 0)
                        .put("income_limit_tips", age < 18 ? "未成年人单次充值不能超过50元" : "")));
    }

    /** Age from an 18-digit resident id with a valid check digit, else -1. */
    static int ageOfIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if (Character.toUpperCase(id.charAt(17)) != check.charAt(sum % 11)) {
            return -1;
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age >= 0 && age < 150 ? age : -1;
    }

    /** YSDK pay notice: sign = md5(order_id + openid + sign_time); marks the order paid. */
    private String orderNotice(JSONObject req) throws Exception {
        State.Order order = state.findOrder(req.optString("order_id"));
        if (order == null) {
            return fail("订单不存在");
        }
        String sign = StandInCrypto.md5(req.optString("order_id") + req.optString("openid") + req.optString("sign_time"));
        if (!sign.equals(req.optString("sign"))) {
            return fail("签名错误");
        }
        order.paid = true;
        return ok(new JSONObject().put("order_id", order.orderId).put("status", 1));
    }

    /** ct=client ac=eventReport / reportPolling, ct=index ac=clientSdkReport. */
    String handleMedia(String ac, JSONObject req) throws Exception {
        String device = req.optString("unique_device");
        if ("eventReport".equals(ac)) {
            if (device.isEmpty() || req.optString("event").isEmpty()) {
                return fail("参数错误");
            }
            if ("active".equals(req.optString("event"))) {
                state.activeDevices.put(device, true);
            }
            return ok(new JSONObject().put("event", req.optString("event")));
        }
        if ("reportPolling".equals(ac)) {
            return ok(new JSONObject().put("status", state.activeDevices.containsKey(device) ? 1 : 0));
        }
        if ("clientSdkReport".equals(ac)) {
            return req.optString("action_type").isEmpty() ? fail("参数错误") : ok(null);
        }
        return fail("未知接口");
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
