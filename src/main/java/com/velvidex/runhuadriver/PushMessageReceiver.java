/*
 * Receives JPush callbacks and turns two of them into app actions, while the rest are only logged
 * or passed on. A tapped notification takes one of two paths. If the process is not alive, or no
 * non-empty token can be reached through MyApi's RestApi, the app is relaunched through its
 * launcher intent. Otherwise the home activity that matches UserType.USERTYE is opened. Both paths
 * read an "order" flag from the notification extras and write it into the shared static
 * OrderStatus.ORDER before starting an activity. Custom messages are rebroadcast locally, but only
 * to a driver or consignor home screen that is in the foreground.
 */
package com.velvidex.runhuadriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.velvidex.viewlibrary.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvidex.api.MyApi;
import com.velvidex.api.RestApi;
import com.velvidex.biz.utils.OrderStatus;
import com.velvidex.ui.data.UserType;
import com.velvidex.ui.jhcarrieractivity.JhCarrierActivity;
import com.velvidex.ui.jhconsignoractivity.JhConsignorHomeActivity;
import com.velvidex.ui.jhdriveractivity.JhDriverHomeActivity;

import org.json.JSONException;

public class PushMessageReceiver extends JPushMessageReceiver {
  private static final String TAG = "PushMessageReceiver";

  /**
   * 自定义推送消息接收
   */
  @Override
  public void onMessage(Context paramContext, CustomMessage paramCustomMessage)
  {
    Log.e(TAG, "[onMessage] " + paramCustomMessage);
    // Custom messages never raise a notification here; the only thing they can do is reach a
    // foreground home screen.
    processCustomMessage(paramContext, paramCustomMessage);
  }

  // 应用被回收后的处理
  private void restartApp(Context context,NotificationMessage paramNotificationMessage){
    Log.i("NotificationReceiver", "the app process is dead");

    // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the launcher activity,
    // and RESET_TASK_IF_NEEDED brings an existing task back to its root.
    Intent i = context.getPackageManager().getLaunchIntentForPackage("com.velvidex.runhuadriver");
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    // Stays false for empty extras, for malformed JSON and for a missing "order" key (where
    // toString on null throws), because every exception is swallowed. For example,
    // {"order":"true"} and {"order":true} both stringify to "true" and set it, but {"order":"1"}
    // does not.
    boolean isorder = false;
    try{
      if(!paramNotificationMessage.notificationExtras.isEmpty()){
        // The result is thrown away; this parse only makes malformed text throw before the key
        // lookup.
        JSON.parse(paramNotificationMessage.notificationExtras);
        isorder = JSONObject.parseObject(paramNotificationMessage.notificationExtras).get("order").toString().equals("true") ? true:false;
      }
    }catch (Exception e){}
    try{
      if(isorder){
        // Written in both cases, so a flag left over from an earlier tap is always overwritten.
        OrderStatus.ORDER = true;
      }else{
        OrderStatus.ORDER = false;
      }
    }catch (Throwable ee){}

    // On relaunch the flag travels as a boolean "order" inside a bundle under ORDER_EXTRA_BUNDLE,
    // unlike the direct "order" extra used by the live-app paths below.
    Bundle bundle = new Bundle();
    bundle.putBoolean("order",isorder);
    i.putExtra("ORDER_EXTRA_BUNDLE",bundle);
    context.startActivity(i);
  }

  /**
   * 通知消息点击打开
   */
  @Override
  public void onNotifyMessageOpened(Context paramContext, NotificationMessage paramNotificationMessage)
  {
    Log.e(TAG, "[onNotifyMessageOpened] " + paramNotificationMessage);
    // Liveness is decided by ExampleUtil.isAppAlive for this package name.
    boolean isAlive = ExampleUtil.isAppAlive(paramContext,"com.velvidex.runhuadriver");

    if(isAlive){
      // Each missing link falls back to a full relaunch and returns: no MyApi instance, no RestApi
      // registered under its class name, a null token, or an empty token. The home activities are
      // therefore opened only when a non-empty token exists.
      if(MyApi.getInstance() == null){
        restartApp(paramContext,paramNotificationMessage);
        return;
      }else{
        if(MyApi.getInstance().getApi(RestApi.class.getName()) == null){
          restartApp(paramContext,paramNotificationMessage);
          return;
        }else{
          if(((RestApi) MyApi.getInstance().getApi(RestApi.class.getName())).getToken() == null){
            restartApp(paramContext,paramNotificationMessage);
            return;
          }else{
            if(((RestApi) MyApi.getInstance().getApi(RestApi.class.getName())).getToken().isEmpty()){
              restartApp(paramContext,paramNotificationMessage);
              return;
            }else{
              // 货主端
              if(UserType.USERTYE == 1) {
                // The three user-type checks are independent, so at most one of them matches. Any
                // USERTYE other than 1, 2 or 3 means the tap opens nothing. The outer try also
                // swallows a failing startActivity.
                try {
                  boolean isorder = false;
                  try{
                    if(!paramNotificationMessage.notificationExtras.isEmpty()){
                      JSON.parse(paramNotificationMessage.notificationExtras);
                      isorder = JSONObject.parseObject(paramNotificationMessage.notificationExtras).get("order").toString().equals("true") ? true:false;
                    }
                  }catch (Throwable e){}
                  // CLEAR_TOP makes an existing consignor home instance finish the activities
                  // above it instead of stacking a new copy.
                  Intent notificationIntent = new Intent(paramContext, JhConsignorHomeActivity.class);

                  try{
                    if(isorder){
                      OrderStatus.ORDER = true;
                    }else{
                      OrderStatus.ORDER = false;
                    }
                  }catch (Throwable ee){}

                  // The live-app paths put the flag directly in the "order" extra, with no bundle.
                  notificationIntent.putExtra("order",isorder);
                  notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                      | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  paramContext.startActivity(notificationIntent);

                } catch (Exception e) {
                   }
              }

              // 司机端
              if(UserType.USERTYE == 2) {
                try {
                  boolean isorder = false;
                  Log.e("点击通知","通知内容："+paramNotificationMessage.notificationExtras);

                  try{
                    if(!paramNotificationMessage.notificationExtras.isEmpty()){
                      JSON.parse(paramNotificationMessage.notificationExtras);
                      isorder = JSONObject.parseObject(paramNotificationMessage.notificationExtras).get("order").toString().equals("true") ? true:false;
                    }
                  }catch (Exception e){}

                  // The driver branch parses the extras exactly like the consignor branch; only
                  // the target activity differs.
                  Intent notificationIntent = new Intent(paramContext, JhDriverHomeActivity.class);

                  try{
                    if(isorder){
                      OrderStatus.ORDER = true;
                    }else{
                      OrderStatus.ORDER = false;
                    }
                  }catch (Throwable ee){}

                  notificationIntent.putExtra("order",isorder);
                  notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                      | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  paramContext.startActivity(notificationIntent);

                } catch (Throwable e) {
                }
              }

              // 承运识别端
              if(UserType.USERTYE == 3) {
                try {

                  boolean isorder = false;
                  try{
                    if(!paramNotificationMessage.notificationExtras.isEmpty()){
                      JSON.parse(paramNotificationMessage.notificationExtras);
                      isorder = JSONObject.parseObject(paramNotificationMessage.notificationExtras).get("order").toString().equals("true") ? true:false;
                    }
                  }catch (Exception e){}

                  // The carrier branch follows the same parse, flag and start sequence, with
                  // JhCarrierActivity as the target.
                  Intent notificationIntent = new Intent(paramContext, JhCarrierActivity.class);

                  try{
                    if(isorder){
                      OrderStatus.ORDER = true;
                    }else{
                      OrderStatus.ORDER = false;
                    }
                  }catch (Throwable ee){}
                  notificationIntent.putExtra("order",isorder);
                  notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                      | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  paramContext.startActivity(notificationIntent);
                } catch (Throwable e) {
                  }
              }
            }
          }
        }
      }
    }else{
      // A dead process always takes the relaunch path, whatever the user type.
      restartApp(paramContext,paramNotificationMessage);
      return;
    }
  }

  /**
   * 通知消息栏多按钮点击
   */
  @Override
  public void onMultiActionClicked(Context paramContext, Intent paramIntent) {
    Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
    // getExtras() is dereferenced without a check. Only three action values are recognised, and
    // all three merely log.
    String str = paramIntent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
    if (null == str) {
      Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
      return;
    }
    if (str.equals("my_extra1")) {
      Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
    }else if (str.equals("my_extra2")) {
      Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
    }else if (str.equals("my_extra3")) {
      Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
    }else {
      Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
    }
  }

  /**
   * 推送通知消息到达
   */
  @Override
  public void onNotifyMessageArrived(Context paramContext, NotificationMessage paramNotificationMessage) {
    // Arrival, dismissal, registration, connection and command results are only logged and change
    // no state.
    Log.e(TAG, "[onNotifyMessageArrived] " + paramNotificationMessage);
  }

  /**
   * 通知消息删除
   */
  @Override
  public void onNotifyMessageDismiss(Context paramContext, NotificationMessage paramNotificationMessage) {
    Log.e(TAG, "[onNotifyMessageDismiss] " + paramNotificationMessage);
  }

  /**
   * 注册成功回调
   */
  @Override
  public void onRegister(Context paramContext, String paramString) {
    Log.e(TAG, "[onRegister] " + paramString);
  }

  /**
   * 连接状态回调
   */
  @Override
  public void onConnected(Context paramContext, boolean paramBoolean) {
    Log.e(TAG, "[onConnected] " + paramBoolean);
  }

  /**
   * 命令执行结果
   */
  @Override
  public void onCommandResult(Context paramContext, CmdMessage paramCmdMessage) {
    Log.e(TAG, "[onCommandResult] " + paramCmdMessage);
  }

  @Override
  public void onTagOperatorResult(Context paramContext, JPushMessage paramJPushMessage) {
    // Tag, alias and mobile-number results go first to the TagAliasOperatorHelper singleton and
    // then to the superclass.
    TagAliasOperatorHelper.getInstance().onTagOperatorResult(paramContext, paramJPushMessage);
    super.onTagOperatorResult(paramContext, paramJPushMessage);
  }

  @Override
  public void onCheckTagOperatorResult(Context paramContext, JPushMessage paramJPushMessage) {
    TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(paramContext, paramJPushMessage);
    super.onCheckTagOperatorResult(paramContext, paramJPushMessage);
  }

  @Override
  public void onAliasOperatorResult(Context paramContext, JPushMessage paramJPushMessage) {
    TagAliasOperatorHelper.getInstance().onAliasOperatorResult(paramContext, paramJPushMessage);
    super.onAliasOperatorResult(paramContext, paramJPushMessage);
  }

  @Override
  public void onMobileNumberOperatorResult(Context paramContext, JPushMessage paramJPushMessage) {
    TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(paramContext, paramJPushMessage);
    super.onMobileNumberOperatorResult(paramContext, paramJPushMessage);
  }

  /**
   * 自定义消息  广播接收到自定义消息后，实现自定义消息的相关处理逻辑。
   */
  private void processCustomMessage(Context context, CustomMessage bundle) {
    // Without a foreground home screen for the current user type, the custom message is logged
    // here and then dropped.
    Log.e(TAG,"processCustomMessage"+bundle.message);

    // 为司机 并且当前页面处于 司机端主页面 则直接更新
    if(UserType.USERTYE==2&&JhDriverHomeActivity.Companion.isForeground()){  // 司机&&在司机端登录状态，则刷新推送消息

      // Reached only for a driver whose driver home screen is in the foreground.
      String message = bundle.message;
      String extras = bundle.extra;
      Intent msgIntent = new Intent(JhDriverHomeActivity.Companion.getMESSAGE_RECEIVED_ACTION());
      msgIntent.putExtra(JhDriverHomeActivity.Companion.getKEY_MESSAGE(), message);
      // Extras are attached only when they parse as a non-empty JSON object, so "{}" or malformed
      // text leave just the message. The raw string is sent, not the parsed object.
      if (!ExampleUtil.isEmpty(extras)) {
        try {
          org.json.JSONObject extraJson = new org.json.JSONObject(extras);
          if (null != extraJson && extraJson.length() > 0) {
            msgIntent.putExtra(JhDriverHomeActivity.Companion.getKEY_EXTRAS(), extras);
          }
        } catch (JSONException e) {

        }

      }
      // Only receivers registered with this LocalBroadcastManager for the driver action receive
      // it.
      LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }

    // 为货主 并且当前页面处于 货主端主页面 则直接更新
    if(UserType.USERTYE==1&&JhConsignorHomeActivity.Companion.isForeground()){  // 货主&&在货主端登录状态，则刷新推送消息

      // Mirrors the driver branch, using the consignor activity's action and keys.
      String message = bundle.message;
      String extras = bundle.extra;
      Intent msgIntent = new Intent(JhConsignorHomeActivity.Companion.getMESSAGE_RECEIVED_ACTION());
      msgIntent.putExtra(JhConsignorHomeActivity.Companion.getKEY_MESSAGE(), message);
      if (!ExampleUtil.isEmpty(extras)) {
        try {
          org.json.JSONObject extraJson = new org.json.JSONObject(extras);
          if (null != extraJson && extraJson.length() > 0) {
            msgIntent.putExtra(JhConsignorHomeActivity.Companion.getKEY_EXTRAS(), extras);
          }
        } catch (JSONException e) {

        }

      }
      LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }

    }

  @Override
  public void onNotificationSettingsCheck(Context paramContext, boolean paramBoolean, int paramInt) {
    // The superclass runs first, and then the check result and its source code are logged.
    super.onNotificationSettingsCheck(paramContext, paramBoolean, paramInt);
    Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + paramBoolean + ",source:" + paramInt);
  }
 }
