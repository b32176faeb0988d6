/*
 * Builds the JSON parameter sets that fuse requests send: the common device, package and user
 * block, the role block and the charge block. init stores the application context and config and
 * loads demo host settings. buildBaseParams reads config for the SDK version, so init should run
 * before it. buildRoleParams also keeps a short copy of the last role it saw, and getRoleInfo
 * hands that copy to event tracking.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;
import android.os.Build;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.PhoneInfoUtil;
import cn.draritro.gamesdk.fuse.ShellInfo;
import cn.draritro.gamesdk.fuse.util.PkgMarkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合接口公共参数：common 参数、角色参数和下单参数
 */
public class RequestBase {

    protected static Context mcontext;
    protected static Config config;
    /**
     * 最近一次上报的角色，打点的 role_info 使用
     */
    private static JSONObject lastRoleInfo;

    public static void init(Context context, Config cfg) {
        // Falls back to the given context when getApplicationContext returns null.
        mcontext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        config = cfg;
        HostFuse.loadDemoConfig(mcontext);
    }

    /**
     * 每个融合请求和打点都带的 common 参数
     */
    public static JSONObject buildBaseParams(Context context) {
        // A null context gives an empty object rather than an exception.
        JSONObject json = new JSONObject();
        if (context == null) {
            return json;
        }
        try {
            json.put("game_id", MetaDataUtil.getGameId(context));
            json.put("package_id", MetaDataUtil.get3kPackageId(context));
            // channel_id is the deploy id when one is configured, otherwise the platform channel
            // id as text.
            json.put("channel_id", MetaDataUtil.checkDeployId(context) ? MetaDataUtil.getDeployId(context)
                    : "" + MetaDataUtil.getPlatformChannelId(context));
            json.put("platform_channel_id", MetaDataUtil.getPlatformChannelId(context));
            json.put("from_id", "" + MetaDataUtil.getChanleId(context));
            // These five values come from PkgMarkHelper and are sent as empty text when no mark
            // was stored for the key.
            json.put("channel", markValue("channel"));
            json.put("platform_version", markValue("platform_version"));
            json.put("device_uuid", markValue("device_uuid"));
            json.put("utma", markValue("utma"));
            json.put("tkid", markValue("tkid"));
            // The version is empty when init was not called or the config has no constants.
            json.put("version", config != null && config.constants != null ? config.constants.sdkVersion : "");
            json.put("shell_version", ShellInfo.shellVersion);
            json.put("game_version", PhoneInfoUtil.getGameVersion(context));
            json.put("package_name", context.getPackageName());
            json.put("is_h5_sdk", MetaDataUtil.getH5GameFlag(context) ? 1 : 0);
            json.put("is_majia", MetaDataUtil.getMaJiaFlag(context) ? 1 : 0);
            json.put("os", "1");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("model", Build.MODEL);
            // user_id and guid come from the login singleton and are empty text before login.
            json.put("user_id", CommonBackLoginInfo.getInstance().userId == null ? "" : CommonBackLoginInfo.getInstance().userId);
            json.put("guid", CommonBackLoginInfo.getInstance().guid == null ? "" : CommonBackLoginInfo.getInstance().guid);
            // Unix time in whole seconds, as text. For example, 1700000000123 ms becomes
            // "1700000000".
            json.put("time", "" + System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private static String markValue(String key) {
        // PkgMarkHelper.put stores empty text in place of null, so a stored key always gives its
        // value's text here.
        return PkgMarkHelper.contains(key) ? String.valueOf(PkgMarkHelper.get(key)) : "";
    }

    /**
     * 打点的 role_info，未上报过角色时为 null
     */
    public static JSONObject getRoleInfo() {
        return lastRoleInfo;
    }

    /**
     * @param gameState 0 创建角色，1 角色登录，2 角色升级，-1 其他
     * @param is_share  分享接口的分享 id，其他接口为 0
     */
    public static JSONObject buildRoleParams(int gameState, KKKGameRoleData roleData, int is_share) throws JSONException {
        // org.json removes a key that is put with a null value, so user_id is absent before login
        // rather than null.
        JSONObject json = new JSONObject();
        json.put("user_id", CommonBackLoginInfo.getInstance().userId);
        json.put("game_state", gameState);
        json.put("is_share", is_share);
        // Without roleData, only user_id, game_state and is_share are sent, and lastRoleInfo keeps
        // its earlier value.
        if (roleData != null) {
            json.put("role_id", roleData.getRoleId());
            json.put("role_name", roleData.getRoleName());
            json.put("role_level", roleData.getRoleLevel());
            json.put("server_id", roleData.getServerId());
            json.put("server_name", roleData.getServerName());
            json.put("vip_level", roleData.getVipLevel());
            json.put("user_money", roleData.getUserMoney());
            json.put("role_ctime", roleData.getRoleCTime());
            json.put("gender", roleData.getGender());
            json.put("profession_id", roleData.getProfessionId());
            json.put("profession", roleData.getProfession());
            json.put("power", roleData.getPower());
            json.put("party_id", roleData.getPartyId());
            json.put("party_name", roleData.getPartyName());

            // Short six-field role copy for event tracking. Each call that has roleData replaces
            // the previous copy.
            JSONObject role = new JSONObject();
            role.put("role_id", roleData.getRoleId());
            role.put("role_name", roleData.getRoleName());
            role.put("role_level", roleData.getRoleLevel());
            role.put("server_id", roleData.getServerId());
            role.put("server_name", roleData.getServerName());
            role.put("vip_level", roleData.getVipLevel());
            lastRoleInfo = role;
        }
        return json;
    }

    /**
     * 下单的商品参数，角色和回调参数由调用方补充
     */
    public static JSONObject buildChargeParams(KKKGameChargeInfo chargeInfo) {
        // chargeInfo is dereferenced at once, and only JSONException is caught below.
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", chargeInfo.getProductId());
            json.put("product_name", chargeInfo.getProductName());
            json.put("des", chargeInfo.getDes());
            json.put("rate", chargeInfo.getRate());
            json.put("charge_mount", chargeInfo.getChargeMount());
            json.put("vip_level", chargeInfo.getVipLevel());
            json.put("last_money", chargeInfo.getLastMoney());
            json.put("sociaty", chargeInfo.getSociaty());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
