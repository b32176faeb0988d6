/*
 * Shows a non-cancellable dialog that collects an ID number and a real name and submits them
 * through FuseApiRequests.submitRealName. The ID number is checked locally by length and format
 * first. The name field is kept to Chinese characters by the text-change callback. Button state
 * and dismissal go through the handler: message 500 closes the dialog and reports success, and
 * message 501 only re-enables the button. When the server says login is not allowed, a
 * TipsFuseDialog shows its prompt and exits the process on confirm. Closing through the header
 * icon sets is_skip_realname to 1 and reports the same code 0 as success.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.fuse.http.FuseApiRequests;

import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameDialog
  extends Dialog
  implements RightEventEditText.RightEventListener
{
  /**
   * Defaults to 0, becomes 1 only through setAuthTypeOne, and is sent with each submission.
   */
  private int authType;
  private ResultCallback callback;
  private RightEventEditText idNumberEdit;
  /**
   * Read once in initView and used only to pick between the two sets of background and icon
   * resources.
   */
  private boolean isMajia = false;
  private Button confirmButton;
  private ImageView closeButton;
  private Context context;
  private Drawable background;
  private LinearLayout fragmentContainer;
  private RightEventEditText nameEdit;
  private TextView tipsTop;
  private TextView tipsBottom;
  /**
   * Created on the first not-allowed response and reused on later ones.
   */
  private TipsFuseDialog tipsDialog;
  /**
   * Code 500 resets the button, dismisses and calls back with 0. Code 501 only resets the button
   * so the user can try again. Any other code is ignored.
   */
  private Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      default: 
        break;
      case 500: 
        RealNameDialog.this.confirmButton.setText("确认");
        RealNameDialog.this.confirmButton.setEnabled(true);
        RealNameDialog.this.dismiss();
        if (RealNameDialog.this.callback != null) {
          RealNameDialog.this.callback.onResult(0, null);
        }
        break;
      case 501: 
        RealNameDialog.this.confirmButton.setText("确认");
        RealNameDialog.this.confirmButton.setEnabled(true);
        break;
      }
    }
  };
  
  /**
   * The view is built here, so showCloseButton, hideCloseButton and setCloseListener can be called
   * right after construction.
   */
  public RealNameDialog(@NonNull Context context)
  {
    super(context);
    initView(context);
  }
  
  /**
   * Takes the name first and the type second, the same order as ResourceUtil.getResourceId.
   */
  public int getResId(Context context, String name, String type)
  {
    return ResourceUtil.getResourceId(context, name, type);
  }
  
  private void initView(Context context)
  {
    this.context = context;
    this.isMajia = MetaDataUtil.getMaJiaFlag(this.context);
    getWindow().setBackgroundDrawable(new BitmapDrawable());
    // Must come before setContentView below, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setCanceledOnTouchOutside(false);
    // Back key and outside touches cannot close the dialog. Only the close icon or a successful
    // submit dismisses it.
    setCancelable(false);
    setContentView(getResId(context, "kkk_fuse_real_name", "layout"));
    this.tipsTop = ((TextView)findViewById(getResId(this.context, "kkk_fuse_tv_tips_top", "id")));
    this.fragmentContainer = ((LinearLayout)findViewById(getResId(this.context, "kkk_fuse_fragment_container", "id")));
    this.tipsBottom = ((TextView)findViewById(getResId(this.context, "kkk_fuse_tv_tips_bottom", "id")));
    this.idNumberEdit = ((RightEventEditText)findViewById(getResId(this.context, "kkk_fuse_reet_id_number", "id")));
    this.nameEdit = ((RightEventEditText)findViewById(getResId(this.context, "kkk_fuse_reet_id_name", "id")));
    this.confirmButton = ((Button)findViewById(getResId(this.context, "kkk_fuse_btn_confirm", "id")));
    this.closeButton = ((ImageView)findViewById(getResId(this.context, "kkk_fuse_iv_header_close", "id")));
    // The clear icon starts hidden. onFocusChanged shows it only when the field gains focus with
    // text in it.
    this.idNumberEdit.getRightReetImg().setVisibility(View.GONE);
    this.idNumberEdit.getInputEditText().setHint("请输入您的身份证号码");
    this.idNumberEdit.getInputEditText().setText("");
    this.idNumberEdit.setNoSpaceFilter();
    this.idNumberEdit.setRightEventEditTextListener(this);
    // The key listener widens TYPE_CLASS_NUMBER's accepted keys to digits and
    // x, y, z in either case.
    this.idNumberEdit.getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    // Y, y, Z and z pass this key filter but fail matchesIdFormat, which allows only X or x, and
    // only as the last character.
    this.idNumberEdit.getInputEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789xyzXYZ"));
    this.nameEdit.getRightReetImg().setVisibility(View.GONE);
    this.nameEdit.getInputEditText().setHint("请输入您的真实姓名");
    this.nameEdit.getInputEditText().setText("");
    this.nameEdit.setRightEventEditTextListener(this);
    if (this.isMajia)
    {
      this.background = context.getResources().getDrawable(getResId(this.context, "kkk_fuse_dialog_bg_bottom_white", "drawable"));
      this.fragmentContainer.setBackgroundDrawable(this.background);
      this.tipsTop.setTextColor(Color.BLACK);
      this.idNumberEdit.getLeftReetImg().setImageResource(getResId(this.context, "kkk_fuse_real_number_img_majia", "drawable"));
      this.idNumberEdit.getRightReetImg().setImageResource(getResId(this.context, "kkk_fuse_clear_img_majia", "drawable"));
      this.nameEdit.getLeftReetImg().setImageResource(getResId(this.context, "kkk_fuse_real_name_img_majia", "drawable"));
      this.nameEdit.getRightReetImg().setImageResource(getResId(this.context, "kkk_fuse_clear_img_majia", "drawable"));
    }
    else
    {
      this.fragmentContainer.setBackgroundColor(Color.TRANSPARENT);
      this.idNumberEdit.getLeftReetImg().setImageResource(getResId(this.context, "kkk_fuse_real_number_img", "drawable"));
      this.idNumberEdit.getRightReetImg().setImageResource(getResId(this.context, "kkk_fuse_clear_img", "drawable"));
      this.nameEdit.getLeftReetImg().setImageResource(getResId(this.context, "kkk_fuse_real_name_img", "drawable"));
      this.nameEdit.getRightReetImg().setImageResource(getResId(this.context, "kkk_fuse_clear_img", "drawable"));
    }
    this.closeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        RealNameDialog.this.dismiss();
        // The flag is set before the callback, so a caller can tell a skip from a success, which
        // both report code 0.
        CommonBackLoginInfo.getInstance().is_skip_realname = 1;
        if (RealNameDialog.this.callback != null) {
          RealNameDialog.this.callback.onResult(0, null);
        }
      }
    });
    this.confirmButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        RealNameDialog.this.submit();
      }
    });
  }
  
  public void setAuthTypeOne()
  {
    this.authType = 1;
  }
  
  private void submit()
  {
    // Only the ID number is checked here. The name is sent exactly as typed, even when it is
    // empty.
    if (validateIdCard(this.idNumberEdit.getInputEditText().getText().toString()))
    {
      this.confirmButton.setText("正在实名登记..");
      // Disabling the button stops a second tap from sending a duplicate request while one is
      // pending.
      this.confirmButton.setEnabled(false);
      final String idNumber = this.idNumberEdit.getInputEditText().getText().toString();
      final String realName = this.nameEdit.getInputEditText().getText().toString();
      HashMap params = new HashMap();
      params.put("user_id", CommonBackLoginInfo.getInstance().userId);
      params.put("id_card", idNumber);
      params.put("real_name", realName);
      // authType is the only member field sent besides the two input texts.
      FuseApiRequests.submitRealName(this.context.getApplicationContext(), realName, idNumber, this.authType, new IRequestCallback()
      {
        @Override
        public void onResponse(ResultInfo result)
        {
          // A null response restores the button through message 501, so the user can retry.
          if (result == null) {
            RealNameDialog.this.handler.sendEmptyMessage(501);
            return;
          }
          if (result.code != 0)
          {
            ToastUtil.toastInfo(RealNameDialog.this.context, result.msg);
            RealNameDialog.this.handler.sendEmptyMessage(501);
            return;
          }
          if (TextUtils.isEmpty(result.data)) {
            return;
          }
          try
          {
            JSONObject data = new JSONObject(result.data);
            // A missing age, is_allow_login or prompt throws a JSONException, and the catch below
            // restores the button.
            int age = data.getInt("age");
            CommonBackLoginInfo.getInstance().age = age;
            int isAllowLogin = data.getInt("is_allow_login");
            String prompt = data.getString("prompt");
            // The limit block and each key inside it are optional. Any absent key leaves the
            // previous value in CommonBackLoginInfo.
            if (Utils.hasJsonKey(data, "income_anti_limit_cfg"))
            {
              JSONObject limitConfig = data.getJSONObject("income_anti_limit_cfg");
              if (Utils.hasJsonKey(limitConfig, "income_limit_tips_switch")) {
                CommonBackLoginInfo.getInstance().income_limit_tips_switch = limitConfig.getInt("income_limit_tips_switch");
              }
              if (Utils.hasJsonKey(limitConfig, "income_limit_tips")) {
                CommonBackLoginInfo.getInstance().income_limit_tips = limitConfig.getString("income_limit_tips");
              }
            }
            // Login not allowed: show the prompt and exit the app when it is confirmed
            if (isAllowLogin == 0)
            {
              // setContentText runs only when the dialog is created, so a later response with a
              // different prompt still shows the first text.
              if (RealNameDialog.this.tipsDialog == null)
              {
                RealNameDialog.this.tipsDialog = new TipsFuseDialog(RealNameDialog.this.context);
                RealNameDialog.this.tipsDialog.setContentText(prompt);
                RealNameDialog.this.tipsDialog.setRightListener(new View.OnClickListener()
                {
                  @Override
                  public void onClick(View v)
                  {
                    if (RealNameDialog.this.tipsDialog != null) {
                      RealNameDialog.this.tipsDialog.dismiss();
                    }
                    // The process ends at once. The confirm button is never re-enabled on this
                    // path.
                    System.exit(0);
                  }
                });
              }
              RealNameDialog.this.tipsDialog.show();
            }
            else
            {
              ToastUtil.toastInfo(RealNameDialog.this.context, result.msg);
              RealNameDialog.this.handler.sendEmptyMessage(500);
            }
          }
          catch (JSONException e)
          {
            Log.e("commonsdk", "解析实名登记接口数据异常");
            ToastUtil.toastInfo(RealNameDialog.this.context, "解析实名登记接口数据异常");
            e.printStackTrace();
            RealNameDialog.this.handler.sendEmptyMessage(501);
          }
        }
      });
    }
  }
  
  /**
   * The checks run in order, and the first failure shows its toast. For example, a 17-character
   * entry stops at the length check and never reaches the regex.
   */
  private boolean validateIdCard(String idNumber)
  {
    boolean valid = false;
    if (TextUtils.isEmpty(idNumber)) {
      ToastUtil.toastInfo(this.context, "身份证号不能为空");
    } else if ((idNumber.length() != 18) && (idNumber.length() != 15)) {
      ToastUtil.toastInfo(this.context, "身份证号长度不正确");
    } else if (!matchesIdFormat(idNumber)) {
      ToastUtil.toastInfo(this.context, "身份证格式错误");
    } else {
      valid = true;
    }
    return valid;
  }
  
  public void showCloseButton()
  {
    this.closeButton.setVisibility(View.VISIBLE);
  }
  
  public void hideCloseButton()
  {
    this.closeButton.setVisibility(View.GONE);
  }
  
  /**
   * Replaces the close listener set in initView, so the is_skip_realname flag and the callback no
   * longer run unless the new listener does that itself.
   */
  public void setCloseListener(View.OnClickListener listener)
  {
    this.closeButton.setOnClickListener(listener);
  }
  
  private boolean matchesIdFormat(String idNumber)
  {
    // The first branch matches 18 characters: a leading digit 1 to 9, five more digits, a year
    // beginning 18, 19 or 2x to 3x, a month 01 to 12, a day, three digits and a final digit or
    // X/x. The second branch matches 15 digits with a two-digit year and no check character. For
    // the day, "07" passes through [0-2][1-9], "31" has its own alternative, and "00" and "32"
    // fail.
    return idNumber.matches("(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)");
  }
  
  public void setCallback(ResultCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onBeforeTextChanged(View view, CharSequence s, int start, int count, int after) {}
  
  /**
   * Here the view is compared with the inner input field, whereas focus and clear-icon events
   * compare the wrapper widget. Setting the filtered text fires this callback again, but the text
   * is then already equal to its filtered form, so the loop stops after one pass.
   */
  @Override
  public void onTextChanged(View view, CharSequence s, int start, int before, int count)
  {
    Logger.d("reetIdName  onTextChanged");
    if (view == this.nameEdit.getInputEditText())
    {
      // For example, "ab中文" becomes "中文", and the cursor moves to the end at position 2.
      String text = s.toString();
      String chineseOnly = removeNonChinese(s.toString());
      if (!text.equals(chineseOnly))
      {
        this.nameEdit.getInputEditText().setText(chineseOnly);
        this.nameEdit.getInputEditText().setSelection(chineseOnly.length());
      }
    }
  }
  
  @Override
  public void onAfterTextChanged(View view, Editable s) {}
  
  /**
   * Each focus change toggles that field's focus view. The clear icon is shown only on gaining
   * focus with non-empty text and is not hidden here on losing focus.
   */
  @Override
  public void onFocusChanged(View view, boolean hasFocus)
  {
    if (view == this.idNumberEdit)
    {
      if (hasFocus)
      {
        this.idNumberEdit.getFocusView().setVisibility(View.VISIBLE);
        if (this.idNumberEdit.getInputEditText().getText().toString().length() > 0) {
          this.idNumberEdit.showRightImg();
        }
      }
      else
      {
        this.idNumberEdit.getFocusView().setVisibility(View.GONE);
      }
    }
    else if (view == this.nameEdit)
    {
      if (hasFocus)
      {
        this.nameEdit.getFocusView().setVisibility(View.VISIBLE);
        if (this.nameEdit.getInputEditText().getText().toString().length() > 0) {
          this.nameEdit.showRightImg();
        }
      }
      else
      {
        this.nameEdit.getFocusView().setVisibility(View.GONE);
      }
    }
  }
  
  /**
   * Empties the tapped field and hides its clear icon. The name field's text callback then sees an
   * empty string, which needs no filtering.
   */
  @Override
  public void onRightEventClick(View view)
  {
    if (view == this.idNumberEdit)
    {
      this.idNumberEdit.getInputEditText().setText("");
      this.idNumberEdit.hideRightImg();
    }
    else if (view == this.nameEdit)
    {
      this.nameEdit.getInputEditText().setText("");
      this.nameEdit.hideRightImg();
    }
  }
  
  public static String removeNonChinese(String text)
    throws PatternSyntaxException
  {
    // Removes every character outside the CJK range from 一 to 龥, which is U+4E00 to U+9FA5.
    // Digits, Latin letters and spaces are all dropped, so trim only removes what is already gone.
    return Pattern.compile("[^一-龥]").matcher(text).replaceAll("").trim();
  }
  
  /**
   * Code 0 is reported both after a successful submission and after the default close icon. No
   * other code is sent by this class.
   */
  public interface ResultCallback
  {
    void onResult(int code, String msg);
  }
}
