package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.http.FuseApiRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps paid orders per channel in encoded SharedPreferences until the server acknowledges them,
 * and retries failed notices.
 */
public class PayOrderHelper
{
  private static Context appContext;
  /**
   * Shared by every order in the process and never reset, so at most ten retries happen in total
   * per process, not per order.
   */
  private static int retryCount = 0;
  private static Handler retryHandler = new Handler()
  {
    @Override
    public void handleMessage(Message paramAnonymousMessage)
    {
      // 119 marks a retry message; anything else is ignored.
      if (paramAnonymousMessage.what == 119) {
        if (PayOrderHelper.retryCount >= 10)
        {
          Logger.d("重发数次>=10次，取消继续发补单信息。");
        }
        else if (paramAnonymousMessage.obj != null)
        {
          PayOrderHelper.retryCount++;
          PayOrderHelper.OrderInfo2 localOrderInfo = (PayOrderHelper.OrderInfo2)paramAnonymousMessage.obj;
          Logger.d("重新putYSDKSign...");
          // The pay signature is refreshed before each retry so the resubmitted params carry
          // current signing data.
          FuseApiRequests.putYSDKPaySign(localOrderInfo.params);
          PayOrderHelper.submitPayOrder(localOrderInfo);
        }
      }
    }
  };
  
  /**
   * The order is persisted before sending so it survives a crash or failed request and can be
   * resent by resendHistoryOrders.
   */
  public static void recordOrder(Activity paramActivity, String paramString1, String paramString2, JSONObject paramJSONObject)
  {
    appContext = paramActivity.getApplicationContext();
    Logger.d("保存订单信息");
    saveHistoryOrder(paramActivity, paramString1, paramString2, paramJSONObject);
    Logger.d("发送订单信息");
    OrderInfo2 localOrderInfo = new OrderInfo2();
    localOrderInfo.channel = paramString1;
    localOrderInfo.notifyUrl = paramString2;
    localOrderInfo.params = paramJSONObject;
    submitPayOrder(localOrderInfo);
  }
  
  private static void submitPayOrder(final OrderInfo2 paramOrderInfo2)
  {
    // A null result is only logged: the order stays in history but is not rescheduled.
    FuseApiRequests.sendOrderNotice(appContext, paramOrderInfo2.channel, paramOrderInfo2.notifyUrl, paramOrderInfo2.params, new IRequestCallback()
    {
      @Override
      public void onResponse(ResultInfo paramAnonymousResultInfo)
      {
        if (paramAnonymousResultInfo == null)
        {
          Log.e("commonsdk", "请求支付回调失败");
          return;
        }
        // Any nonzero code schedules a retry 30 seconds later; the handler, not this callback,
        // enforces the ten-retry cap.
        if (paramAnonymousResultInfo.code != 0)
        {
          PayOrderHelper.OrderInfo2 localOrderInfo = new PayOrderHelper.OrderInfo2();
          localOrderInfo.channel = paramOrderInfo2.channel;
          localOrderInfo.notifyUrl = paramOrderInfo2.notifyUrl;
          localOrderInfo.params = paramOrderInfo2.params;
          Logger.d("发送订单失败，重新发送...");
          Message localMessage = new Message();
          localMessage.what = 119;
          localMessage.obj = localOrderInfo;
          PayOrderHelper.retryHandler.sendMessageDelayed(localMessage, 30000L);
          return;
        }
        // Only a code of 0 removes the order, matched by its order_id.
        PayOrderHelper.removeHistoryOrder(PayOrderHelper.appContext, paramOrderInfo2.channel, paramOrderInfo2.params);
      }
    });
  }
  
  /**
   * paramString is the channel key; paramJSONObject is the current login's data; paramConfig is
   * forwarded but unused.
   */
  public static void resendHistoryOrders(Activity paramActivity, String paramString, JSONObject paramJSONObject, Config paramConfig)
  {
    appContext = paramActivity.getApplicationContext();
    SharedPreferences localSharedPreferences = paramActivity.getSharedPreferences("commonsdk", 0);
    String str = localSharedPreferences.getString(paramString, "");
    if (TextUtils.isEmpty(str)) {
      return;
    }
    try
    {
      JSONArray localJSONArray = new JSONArray(DataCodec.decode(str));
      Logger.d("lenth" + localJSONArray.length());
      if (localJSONArray.length() < 1) {
        return;
      }
      for (int i = 0; i < localJSONArray.length(); i++) {
        resendOrder(paramActivity, paramString, paramJSONObject, localJSONArray.getJSONObject(i), paramConfig);
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  private static void resendOrder(Context paramContext, String paramString, JSONObject paramJSONObject, JSONObject paramJSONObject1, Config paramConfig)
  {
    appContext = paramContext.getApplicationContext();
    String str = getNotifyUrl(paramContext, paramString);
    // Without a stored notify URL for the channel nothing is resent, and orders remain stored.
    if (TextUtils.isEmpty(str))
    {
      Logger.e("sendHistoryOrder channelNotifyUrl is null，暂停发送订单");
      return;
    }
    try
    {
      // Tencent channels resend only for the same openid, with the current login's tokens
      if ((!paramString.equals("yaowanqq")) && (!paramString.equals("chmsdk")) && (!paramString.equals("qq3k")) && (!paramString.equals("qqfish")) && (!paramString.equals("qqjc")))
      {
        Logger.d("渠道 " + paramString + " 执行补单程序");
        OrderInfo2 localOrderInfo = new OrderInfo2();
        localOrderInfo.channel = paramString;
        localOrderInfo.notifyUrl = str;
        localOrderInfo.params = paramJSONObject1;
        submitPayOrder(localOrderInfo);
      }
      else if (paramJSONObject.getString("openid").equals(paramJSONObject1.getString("openid")))
      {
        // The stored order's tokens are replaced in place with the current login's, so the same
        // JSONObject object is changed.
        paramJSONObject1.put("openkey", paramJSONObject.getString("openkey"));
        paramJSONObject1.put("pay_token", paramJSONObject.getString("pay_token"));
        paramJSONObject1.put("pf", paramJSONObject.getString("pf"));
        paramJSONObject1.put("pfkey", paramJSONObject.getString("pfkey"));
        Logger.d("历史订单openid与当前登录openid一致，腾讯处理旧订单，刷新xx");
        FuseApiRequests.putYSDKPaySign(paramJSONObject1);
        OrderInfo2 localOrderInfo = new OrderInfo2();
        localOrderInfo.channel = paramString;
        localOrderInfo.notifyUrl = str;
        localOrderInfo.params = paramJSONObject1;
        submitPayOrder(localOrderInfo);
      }
      else
      {
        Logger.d("腾讯历史订单openid与当前登录openid不一致，不更新订单参数，不发送历史订单");
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  /**
   * Rewrites the channel's stored list without the entry whose order_id matches.
   */
  private static void removeHistoryOrder(Context paramContext, String paramString, JSONObject paramJSONObject)
  {
    Logger.d("clearOrder");
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("commonsdk", 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    String str = localSharedPreferences.getString(paramString, "");
    if (TextUtils.isEmpty(str)) {
      return;
    }
    try
    {
      JSONArray localJSONArray = new JSONArray(DataCodec.decode(str));
      if (localJSONArray.length() < 1) {
        return;
      }
      List localArrayList = new ArrayList();
      for (int i = 0; i < localJSONArray.length(); i++) {
        localArrayList.add(localJSONArray.getJSONObject(i));
      }
      for (int i = 0; i < localArrayList.size(); i++) {
        // After remove(i) the next element shifts into i and is skipped, so of two adjacent
        // duplicates only one is removed per call.
        if (((JSONObject)localArrayList.get(i)).getString("order_id").equals(paramJSONObject.getString("order_id"))) {
          localArrayList.remove(i);
        }
      }
      // An emptied list is stored as "" so later reads take the isEmpty early return.
      if (localArrayList.size() < 1) {
        localEditor.putString(paramString, "");
      } else {
        localEditor.putString(paramString, DataCodec.encode(localArrayList.toString()));
      }
      localEditor.commit();
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  private static void saveHistoryOrder(Activity paramActivity, String paramString1, String paramString2, JSONObject paramJSONObject)
  {
    saveNotifyUrl(paramActivity, paramString1, paramString2);
    SharedPreferences localSharedPreferences = paramActivity.getSharedPreferences("commonsdk", 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    String str = localSharedPreferences.getString(paramString1, "");
    // First order for a channel starts a new array; a corrupt stored value makes the later branch
    // drop the new order after logging.
    if (TextUtils.isEmpty(str))
    {
      JSONArray localJSONArray = new JSONArray();
      localJSONArray.put(paramJSONObject);
      localEditor.putString(paramString1, DataCodec.encode(localJSONArray.toString()));
      localEditor.commit();
      return;
    }
    try
    {
      JSONArray localJSONArray = new JSONArray(DataCodec.decode(str));
      localJSONArray.put(paramJSONObject);
      localEditor.putString(paramString1, DataCodec.encode(localJSONArray.toString()));
      localEditor.commit();
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  private static void saveNotifyUrl(Activity paramActivity, String paramString1, String paramString2)
  {
    // Notify URL lives in its own per-channel preferences file, overwritten by each new order.
    SharedPreferences.Editor localEditor = paramActivity.getSharedPreferences("commonsdk_notify_url_" + paramString1, 0).edit();
    localEditor.putString("notify_url", paramString2);
    localEditor.commit();
  }
  
  private static String getNotifyUrl(Context paramContext, String paramString)
  {
    String str = paramContext.getSharedPreferences("commonsdk_notify_url_" + paramString, 0).getString("notify_url", "");
    if (TextUtils.isEmpty(str)) {
      return null;
    }
    return str;
  }
  
  /**
   * Mutable holder used as Message.obj for the retry handler.
   */
  static class OrderInfo2
  {
    public String channel;
    public String notifyUrl;
    public JSONObject params;
  }
}
