// Stand-in server part (test source root, never in the app): the 3k account API (ApiConfig URLs, ct=KKK).
package com.draritro.standin;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountApi {

    private final StandInServer server;
    private final State state;
    private final Random random = new Random();

    AccountApi(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    private static String ok(Object data) {
        return StandInServer.answer(0, "成功", data);
    }

    private static String fail(String msg) {
        return StandInServer.answer(1, msg, null);
    }

    String handle(String ac, JSONObject req) throws Exception {
        if ("login".equals(ac)) {
            return login(req.optJSONObject("data") == null ? new JSONObject() : req.optJSONObject("data"), req);
        }
        if ("register".equals(ac)) {
            return register(req);
        }
        if ("imgVerify".equals(ac)) {
            String id = StandInCrypto.md5("img" + System.nanoTime()).substring(0, 8);
            return ok(new JSONObject().put("verify_id", id).put("img_url", server.host() + "/h5/verify.html?id=" + id));
        }
        if ("sendCode".equals(ac)) {
            return sendCode(req);
        }
        State.Account a = state.accountById(req.optString("user_id"));
        if (a == null) {
            a = state.accountByToken(req.optString("user_id"));
        }
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        if ("bindPhone".equals(ac)) {
            return bindPhone(a, req);
        }
        if ("password".equals(ac)) {
            String newPassword = req.optString("new_password");
            boolean allowed = (!a.phoneToken.isEmpty() && a.phoneToken.equals(req.optString("token")))
                    || (req.has("old_password") && a.password.equals(req.optString("old_password")));
            if (!allowed) {
                return fail("验证已失效，请重新验证");
            }
            if (newPassword.length() < 6) {
                return fail("密码长度不能少于6位");
            }
            a.password = newPassword;
            a.phoneToken = "";
            return ok(null);
        }
        if ("chargeLimit".equals(ac)) {
            int count = FuseApi.parseInt(req.optString("count"));
            if (count < 0) {
                return fail("额度错误");
            }
            a.chargeLimit = count;
            return ok(new JSONObject().put("charge_limit", String.valueOf(count)));
        }
        if ("userInfo".equals(ac)) {
            return ok(userInfo(a));
        }
        if ("updateInfo".equals(ac)) {
            a.province = req.optString("province", a.province);
            a.city = req.optString("city", a.city);
            a.birthday = req.optString("birthday", a.birthday);
            a.sex = req.optString("sex", a.sex);
            a.occupation = req.optString("occupation", a.occupation);
            return ok(userInfo(a));
        }
        if ("cfgZone".equals(ac)) {
            return ok(new JSONArray()
                    .put(new JSONObject().put("province", "北京").put("city", new JSONArray().put("东城区").put("海淀区")))
                    .put(new JSONObject().put("province", "广东").put("city", new JSONArray().put("广州").put("深圳").put("珠海")))
                    .put(new JSONObject().put("province", "上海")));
        }
        if ("cfgOccupation".equals(ac)) {
            return ok(new JSONArray().put("学生").put("上班族").put("自由职业").put("其他"));
        }
        if ("cfgChargeLimit".equals(ac)) {
            return ok(new JSONArray().put(new JSONObject().put("value", "0").put("name", "不限制"))
                    .put(new JSONObject().put("value", "500").put("name", "500元"))
                    .put(new JSONObject().put("value", "1000").put("name", "1000元")));
        }
        if ("loginDevice".equals(ac)) {
            JSONArray list = new JSONArray();
            for (String d : a.devices) {
                list.put(new JSONObject(d));
            }
            return ok(list);
        }
        if ("realName".equals(ac)) {
            String name = req.optString("real_name");
            int age = FuseApi.ageOfIdCard(req.optString("id_number"));
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
                return fail("请输入正确的姓名");
            }
            if (age < 0) {
                return fail("身份证号码错误");
            }
            a.age = age;
            a.realNameStatus = 1;
            return ok(new JSONObject().put("age", String.valueOf(age)).put("real_name_status", "1"));
        }
        return fail("未知接口");
    }

    /** data.mode: 0 token, 1 account, 2 phone_oneclick, 3 phone_code, 4 wechat. */
    private String login(JSONObject data, JSONObject req) throws Exception {
        int mode = data.optInt("mode", -1);
        State.Account a = null;
        boolean created = false;
        switch (mode) {
            case 0: {
                JSONObject t = data.optJSONObject("token");
                if (t != null) {
                    for (String key : new String[]{"token", "access_token", "accessToken", "session"}) {
                        if (a == null && !t.optString(key).isEmpty()) {
                            a = state.accountByToken(t.optString(key));
                        }
                    }
                }
                if (a == null) {
                    return fail("登录已过期，请重新登录");
                }
                break;
            }
            case 1: {
                JSONObject acc = data.optJSONObject("account");
                String username = acc == null ? "" : firstOf(acc, "username", "account", "user_name", "name");
                a = state.accounts.get(username);
                if (a == null || !a.password.equals(acc.optString("password"))) {
                    return fail("账号或密码错误");
                }
                break;
            }
            case 2: {
                // the carrier's token carries the SIM's number (base64): exchanging it gives that number back
                JSONObject one = data.optJSONObject("phone_oneclick");
                String phone;
                try {
                    phone = new String(StandInCrypto.b64(one == null ? "" : one.optString("oneclick_token")), "UTF-8");
                } catch (IllegalArgumentException e) {
                    phone = "";
                }
                if (!phone.matches("1\\d{10}")) {
                    return fail("一键登录失败");
                }
                a = state.accountBy("phone", phone);
                if (a == null) {
                    a = state.newAccount("p" + phone, "");
                    a.phone = phone;
                    created = true;
                }
                break;
            }
            case 3: {
                JSONObject pc = data.optJSONObject("phone_code");
                if (pc == null || !checkCode(pc.optString("phone"), pc.optString("code"), pc.optString("code_sign"), pc.optString("code_timeout"))) {
                    return fail("验证码错误");
                }
                String phone = pc.optString("phone");
                a = state.accountBy("phone", phone);
                if (a == null) {
                    a = state.newAccount("p" + phone, "");
                    a.phone = phone;
                    created = true;
                }
                break;
            }
            case 4: {
                JSONObject wx = data.optJSONObject("wechat");
                if (wx == null || wx.optString("wx_code").isEmpty()) {
                    return fail("微信授权失败");
                }
                // The wx_code is never exchanged, and only its being non-empty is checked. The
                // openid is an md5 of the app id, so every WeChat login with the same wx_app_id
                // lands on one account. WeChat's OAuth instead exchanges the code for an openid
                // that differs for each user of an app.
                String openid = StandInCrypto.md5("wx" + wx.optString("wx_app_id"));
                a = state.accountBy("wechat", openid);
                if (a == null) {
                    a = state.newAccount("wx" + openid.substring(0, 8), "");
                    a.wechat = openid;
                    created = true;
                }
                break;
            }
            default:
                return fail("不支持的登录方式");
        }
        addDevice(a, req);
        return ok(userJson(a, mode, created));
    }

    /** A login (registering logs in too) from the device named in the request's common part. */
    private static void addDevice(State.Account a, JSONObject req) throws Exception {
        JSONObject common = req.optJSONObject("common");
        a.devices.add(0, new JSONObject().put("model", common == null ? "" : common.optString("model"))
                .put("time", String.valueOf(System.currentTimeMillis() / 1000)).toString());
    }

    private String register(JSONObject req) throws Exception {
        String username = firstOf(req, "username", "account", "user_name", "name");
        String password = req.optString("password");
        if (!username.matches("[A-Za-z0-9_]{4,20}")) {
            return fail("账号为4-20位字母、数字或下划线");
        }
        if (password.length() < 6) {
            return fail("密码长度不能少于6位");
        }
        if (state.accounts.containsKey(username)) {
            return fail("账号已存在");
        }
        State.Account a = state.newAccount(username, password);
        addDevice(a, req);
        return ok(userJson(a, 1, true));
    }

    private String sendCode(JSONObject req) throws Exception {
        String phone = req.optString("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        state.smsCodes.put(phone, code);
        // The code is only printed to standard output here, and no text message goes to the phone;
        // a real SMS verification service delivers it by text. The sign returned next lets
        // checkCode verify phone, code and timeout without storing the timeout, and the timeout is
        // 300 seconds ahead.
        System.out.println("[stand-in] 短信验证码 " + phone + " : " + code);
        String timeout = String.valueOf(System.currentTimeMillis() / 1000 + 300);
        return ok(new JSONObject().put("timeout", timeout).put("code_sign", codeSign(phone, code, timeout)));
    }

    private static String codeSign(String phone, String code, String timeout) {
        return StandInCrypto.md5(phone + code + timeout + "stand-in");
    }

    private boolean checkCode(String phone, String code, String sign, String timeout) {
        String sent = state.smsCodes.get(phone);
        if (sent == null || !sent.equals(code) || !codeSign(phone, code, timeout).equals(sign)) {
            return false;
        }
        if (FuseApi.parseInt(timeout) < System.currentTimeMillis() / 1000) {
            return false;
        }
        state.smsCodes.remove(phone);
        return true;
    }

    /** type 0 bind, 1 unbind, 2 change to a new phone (after 3), 3 verify the bound phone (gives a token). */
    private String bindPhone(State.Account a, JSONObject req) throws Exception {
        String phone = req.optString("phone");
        int type = FuseApi.parseInt(req.optString("type"));
        if (!checkCode(phone, req.optString("code"), req.optString("code_sign"), req.optString("code_timeout"))) {
            return fail("验证码错误");
        }
        State.Account other = state.accountBy("phone", phone);
        switch (type) {
            case 0:
            case 2:
                if (type == 0 && !a.phone.isEmpty()) {
                    return fail("账号已绑定手机");
                }
                if (type == 2 && (a.phoneToken.isEmpty() || !a.phoneToken.equals(req.optString("token", a.phoneToken)))) {
                    return fail("请先验证原手机号");
                }
                if (other != null && other != a) {
                    return fail("该手机号已绑定其他账号");
                }
                a.phone = phone;
                // the new phone was just verified by its code: its token allows a password change
                a.phoneToken = StandInCrypto.md5("phone" + a.userId + System.nanoTime());
                return ok(new JSONObject().put("phone", phone).put("token", a.phoneToken));
            case 1:
                if (!phone.equals(a.phone)) {
                    return fail("手机号与绑定的不一致");
                }
                a.phone = "";
                return ok(new JSONObject().put("phone", "").put("token", ""));
            case 3:
                if (!phone.equals(a.phone)) {
                    return fail("手机号与绑定的不一致");
                }
                a.phoneToken = StandInCrypto.md5("phone" + a.userId + System.nanoTime());
                return ok(new JSONObject().put("phone", phone).put("token", a.phoneToken));
            default:
                return fail("参数错误");
        }
    }

    private JSONObject userJson(State.Account a, int mode, boolean created) throws Exception {
        a.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        a.sign = StandInCrypto.md5(a.userId + a.timestamp + "stand-in");
        JSONObject json = new JSONObject();
        json.put("user_id", String.valueOf(a.userId));
        json.put("old_id", String.valueOf(a.userId));
        json.put("timestamp", a.timestamp);
        json.put("sign", a.sign);
        json.put("name", a.username);
        json.put("access_token", a.accessToken);
        json.put("reg_type", mode == 3 || mode == 2 ? 1 : 0);
        json.put("mode", mode);
        json.put("login_bind_phone_cfg", new JSONObject().put("mode", 0).put("show_count", 0));
        json.put("login_real_name_cfg", new JSONObject().put("mode", a.realNameStatus == 1 ? 0 : server.realNameMode).put("show_count", 0));
        json.put("show_charge_limit", 1);
        json.put("is_reg_user", created ? 1 : 0);
        json.put("user_info", userInfo(a));
        return json;
    }

    private static JSONObject userInfo(State.Account a) throws Exception {
        return new JSONObject().put("birthday", a.birthday).put("sex", a.sex).put("phone", a.phone).put("email", "")
                .put("province", a.province).put("city", a.city).put("occupation", a.occupation).put("age", a.age)
                .put("charge_limit", String.valueOf(a.chargeLimit)).put("real_name_status", String.valueOf(a.realNameStatus))
                .put("face_url", "").put("nick_name", "");
    }

    private static String firstOf(JSONObject json, String... keys) {
        for (String k : keys) {
            if (!json.optString(k).isEmpty()) {
                return json.optString(k);
            }
        }
        return "";
    }
}
