/*
 * Keeps a list of payment orders per channel and notifies the server of each one until it is
 * acknowledged. recordOrder first appends the order to the "commonsdk" preferences under the
 * channel key and saves the channel's notify URL in a separate preferences file. It then calls
 * submitPayOrder, which sends the order through FuseApiRequests.sendOrderNotice. A response code
 * of 0 removes the order from the stored list by order_id, and a non-zero code schedules a retry
 * through retryHandler. resendHistoryOrders replays whatever is still stored. The static
 * appContext is read by submitPayOrder and its callback, so each public entry point sets it before
 * any send.
 */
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

public class PayOrderHelper
{
  private static Context appContext;
  /**
   * Counts retries across all orders and channels together. Once it reaches 10, the handler drops
   * every further retry message.
   */
  private static int retryCount = 0;
  private static Handler retryHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      // Message code 119 is used only by submitPayOrder's failure branch, and its obj is always an
      // OrderNotice.
      if (msg.what == 119) {
        if (PayOrderHelper.retryCount >= 10)
        {
          Logger.d("重发数次>=10次，取消继续发补单信息。");
        }
        else if (msg.obj != null)
        {
          PayOrderHelper.retryCount++;
          OrderNotice notice = (OrderNotice)msg.obj;
          Logger.d("重新putYSDKSign...");
          // Every retry calls putYSDKPaySign on the params before resending, whatever the channel.
          FuseApiRequests.putYSDKPaySign(notice.params);
          PayOrderHelper.submitPayOrder(notice);
        }
      }
    }
  };
  
  public static void recordOrder(Activity activity, String channel, String notifyUrl, JSONObject params)
  {
    // The application context is kept rather than the Activity, because the static field outlives
    // this call and is read again in the asynchronous callback.
    appContext = activity.getApplicationContext();
    Logger.d("保存订单信息");
    // The order is saved before the first send, so it stays on disk if the request never comes
    // back.
    saveHistoryOrder(activity, channel, notifyUrl, params);
    Logger.d("发送订单信息");
    OrderNotice notice = new OrderNotice();
    notice.channel = channel;
    notice.notifyUrl = notifyUrl;
    notice.params = params;
    submitPayOrder(notice);
  }
  
  private static void submitPayOrder(final OrderNotice notice)
  {
    FuseApiRequests.sendOrderNotice(appContext, notice.channel, notice.notifyUrl, notice.params, new IRequestCallback()
    {
      @Override
      public void onResponse(ResultInfo result)
      {
        // A null result logs an error and schedules no retry. The order stays stored and can be
        // sent again by resendHistoryOrders.
        if (result == null)
        {
          Log.e("commonsdk", "请求支付回调失败");
          return;
        }
        if (result.code != 0)
        {
          // The retry copy shares the same params object as the failed notice.
          OrderNotice retryNotice = new OrderNotice();
          retryNotice.channel = notice.channel;
          retryNotice.notifyUrl = notice.notifyUrl;
          retryNotice.params = notice.params;
          Logger.d("发送订单失败，重新发送...");
          Message msg = new Message();
          msg.what = 119;
          msg.obj = retryNotice;
          // The retry is posted 30000 ms, or 30 s, later. Each failure posts one more message
          // until retryCount reaches 10.
          PayOrderHelper.retryHandler.sendMessageDelayed(msg, 30000L);
          return;
        }
        // Only a response code of 0 reaches this point.
        PayOrderHelper.removeHistoryOrder(PayOrderHelper.appContext, notice.channel, notice.params);
      }
    });
  }
  
  /**
   * channel is the channel key; loginData is the current login's data; config is
   * forwarded but unused.
   */
  public static void resendHistoryOrders(Activity activity, String channel, JSONObject loginData, Config config)
  {
    appContext = activity.getApplicationContext();
    SharedPreferences prefs = activity.getSharedPreferences("commonsdk", Context.MODE_PRIVATE);
    // An absent key and a value cleared to "" by removeHistoryOrder both end the method here.
    String stored = prefs.getString(channel, "");
    if (TextUtils.isEmpty(stored)) {
      return;
    }
    try
    {
      // The stored text goes through DataCodec.decode before it is parsed. A parse failure is
      // caught, and then no order is resent.
      JSONArray orders = new JSONArray(DataCodec.decode(stored));
      Logger.d("lenth" + orders.length());
      if (orders.length() < 1) {
        return;
      }
      for (int i = 0; i < orders.length(); i++) {
        // Each stored order gets its own request and its own retry chain, all reading the same
        // static retryCount.
        resendOrder(activity, channel, loginData, orders.getJSONObject(i), config);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  private static void resendOrder(Context context, String channel, JSONObject loginData, JSONObject order, Config config)
  {
    appContext = context.getApplicationContext();
    // The notify URL is the last one saved for this channel, not one stored with the order itself.
    String notifyUrl = getNotifyUrl(context, channel);
    if (TextUtils.isEmpty(notifyUrl))
    {
      Logger.e("sendHistoryOrder channelNotifyUrl is null，暂停发送订单");
      return;
    }
    try
    {
      // Tencent channels resend only for the same openid, with the current login's tokens
      if ((!channel.equals("yaowanqq")) && (!channel.equals("chmsdk")) && (!channel.equals("qq3k")) && (!channel.equals("qqfish")) && (!channel.equals("qqjc")))
      {
        Logger.d("渠道 " + channel + " 执行补单程序");
        OrderNotice notice = new OrderNotice();
        notice.channel = channel;
        notice.notifyUrl = notifyUrl;
        notice.params = order;
        submitPayOrder(notice);
      }
      else if (loginData.getString("openid").equals(order.getString("openid")))
      {
        // The fresh tokens are written into the decoded order object only. They reach storage only
        // if the order is saved again.
        order.put("openkey", loginData.getString("openkey"));
        order.put("pay_token", loginData.getString("pay_token"));
        order.put("pf", loginData.getString("pf"));
        order.put("pfkey", loginData.getString("pfkey"));
        Logger.d("历史订单openid与当前登录openid一致，腾讯处理旧订单，刷新xx");
        FuseApiRequests.putYSDKPaySign(order);
        OrderNotice notice = new OrderNotice();
        notice.channel = channel;
        notice.notifyUrl = notifyUrl;
        notice.params = order;
        submitPayOrder(notice);
      }
      else
      {
        Logger.d("腾讯历史订单openid与当前登录openid不一致，不更新订单参数，不发送历史订单");
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Deletes every stored entry whose order_id equals the given order's. If nothing is stored, or
   * the list is empty, it returns without writing.
   */
  private static void removeHistoryOrder(Context context, String channel, JSONObject order)
  {
    Logger.d("clearOrder");
    SharedPreferences prefs = context.getSharedPreferences("commonsdk", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    String stored = prefs.getString(channel, "");
    if (TextUtils.isEmpty(stored)) {
      return;
    }
    try
    {
      JSONArray orders = new JSONArray(DataCodec.decode(stored));
      if (orders.length() < 1) {
        return;
      }
      List<JSONObject> orderList = new ArrayList<JSONObject>();
      for (int i = 0; i < orders.length(); i++) {
        orderList.add(orders.getJSONObject(i));
      }
      for (int i = 0; i < orderList.size(); i++) {
        // An entry without order_id throws, and the catch then leaves storage unchanged.
        if (orderList.get(i).getString("order_id").equals(order.getString("order_id"))) {
          orderList.remove(i);
        }
      }
      // An emptied list is stored as "" rather than an encoded empty array, so later readers stop
      // at their isEmpty check.
      if (orderList.size() < 1) {
        editor.putString(channel, "");
      } else {
        editor.putString(channel, DataCodec.encode(orderList.toString()));
      }
      // commit writes synchronously before returning, unlike apply.
      editor.commit();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Appends without checking for duplicates, so recording the same order twice stores it twice. An
   * existing value that fails to parse is left unchanged, and the new order is then not saved.
   */
  private static void saveHistoryOrder(Activity activity, String channel, String notifyUrl, JSONObject order)
  {
    saveNotifyUrl(activity, channel, notifyUrl);
    SharedPreferences prefs = activity.getSharedPreferences("commonsdk", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    String stored = prefs.getString(channel, "");
    if (TextUtils.isEmpty(stored))
    {
      JSONArray orders = new JSONArray();
      orders.put(order);
      editor.putString(channel, DataCodec.encode(orders.toString()));
      editor.commit();
      return;
    }
    try
    {
      JSONArray orders = new JSONArray(DataCodec.decode(stored));
      orders.put(order);
      editor.putString(channel, DataCodec.encode(orders.toString()));
      editor.commit();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  private static void saveNotifyUrl(Activity activity, String channel, String notifyUrl)
  {
    // Each channel gets its own preferences file, so a new notify URL replaces the channel's
    // previous one.
    SharedPreferences.Editor editor = activity.getSharedPreferences("commonsdk_notify_url_" + channel, Context.MODE_PRIVATE).edit();
    editor.putString("notify_url", notifyUrl);
    editor.commit();
  }
  
  private static String getNotifyUrl(Context context, String channel)
  {
    String notifyUrl = context.getSharedPreferences("commonsdk_notify_url_" + channel, Context.MODE_PRIVATE).getString("notify_url", "");
    if (TextUtils.isEmpty(notifyUrl)) {
      // An empty stored URL becomes null, which resendOrder treats as a reason to stop sending.
      return null;
    }
    return notifyUrl;
  }
  
  /**
   * Plain holder passed from recordOrder and resendOrder to submitPayOrder, and carried through
   * the retry Message.
   */
  static class OrderNotice
  {
    public String channel;
    public String notifyUrl;
    public JSONObject params;
  }
}
