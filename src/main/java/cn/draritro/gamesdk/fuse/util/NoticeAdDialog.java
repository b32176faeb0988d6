package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.http.FuseImageLoader;

/**
 * Full-screen-less notice dialog showing one ad image; tapping the image dismisses it and, when a
 * link is given, opens that link.
 */
public class NoticeAdDialog
  extends Dialog
{
  public NoticeAdDialog(final Context paramContext, String paramString1, final String paramString2, final String paramString3, final int paramInt)
  {
    super(paramContext);
    View localView;
    // Transparent-style empty background so only the inflated layout's own shape is visible around
    // the content.
    getWindow().setBackgroundDrawable(new BitmapDrawable());
    // Feature 1 is FEATURE_NO_TITLE; it must be requested before setContentView or the platform
    // throws.
    requestWindowFeature(1);
    // Orientation 1 is portrait; any other value, including undefined, falls back to the landscape
    // layout.
    if (paramContext.getResources().getConfiguration().orientation == 1) {
      localView = LayoutInflater.from(paramContext).inflate(getResId(paramContext, "layout", "kkk_fuse_notice_ad"), null);
    } else {
      localView = LayoutInflater.from(paramContext).inflate(getResId(paramContext, "layout", "kkk_fuse_notice_ad_land"), null);
    }
    ImageView localImageView1 = (ImageView)localView.findViewById(getResId(paramContext, "id", "kkk_fuse_notice_ad_close"));
    ImageView localImageView2 = (ImageView)localView.findViewById(getResId(paramContext, "id", "kkk_fuse_notice_ad_img"));
    localImageView1.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        if (NoticeAdDialog.this.isShowing()) {
          NoticeAdDialog.this.dismiss();
        }
      }
    });
    localImageView2.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        if (NoticeAdDialog.this.isShowing()) {
          NoticeAdDialog.this.dismiss();
        }
        // An empty or null link only dismisses the dialog; a paramInt other than 0 or 1 also opens
        // nothing.
        if (!TextUtils.isEmpty(paramString2)) {
          // 1 opens the link in an external browser, 0 in the built-in web activity
          if (paramInt == 1)
          {
            Uri localUri = Uri.parse(paramString2);
            Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
            paramContext.startActivity(localIntent);
          }
          else if (paramInt == 0)
          {
            Intent localIntent = new Intent();
            localIntent.setClass(paramContext, FuseWebActivity.class);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when the context passed in is not an
            // Activity.
            localIntent.setFlags(268435456);
            localIntent.putExtra("gm_url", paramString2);
            paramContext.startActivity(localIntent);
          }
        }
      }
    });
    // Image load failures are only logged so the dialog is still built, with an empty image view.
    try
    {
      FuseImageLoader.loadImage(paramContext, localImageView2, paramString1, false);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    setContentView(localView);
  }
  
  /**
   * paramString3 is passed through but never used by the constructor; cancelling by back key is
   * allowed, by outside touch is not.
   */
  public static Dialog createNoticeDialog(Context paramContext, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    NoticeAdDialog localDialog = new NoticeAdDialog(paramContext, paramString1, paramString2, paramString3, paramInt);
    localDialog.setCancelable(true);
    localDialog.setCanceledOnTouchOutside(false);
    return localDialog;
  }
  
  // Takes the resource type first and the resource name second
  private int getResId(Context paramContext, String paramString1, String paramString2)
  {
    // ResourceUtil takes name then type, so the arguments are swapped here.
    return ResourceUtil.getResourceId(paramContext, paramString2, paramString1);
  }
}
