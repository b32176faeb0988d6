package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
  public NoticeAdDialog(final Context context, String imageUrl, final String url, final String title, final int urlType)
  {
    super(context);
    View view;
    // Transparent-style empty background so only the inflated layout's own shape is visible around
    // the content.
    getWindow().setBackgroundDrawable(new BitmapDrawable());
    // FEATURE_NO_TITLE must be requested before setContentView or the platform
    // throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Any orientation other than portrait, including undefined, falls back to the landscape
    // layout.
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      view = LayoutInflater.from(context).inflate(getResId(context, "layout", "kkk_fuse_notice_ad"), null);
    } else {
      view = LayoutInflater.from(context).inflate(getResId(context, "layout", "kkk_fuse_notice_ad_land"), null);
    }
    ImageView closeView = (ImageView)view.findViewById(getResId(context, "id", "kkk_fuse_notice_ad_close"));
    ImageView imageView = (ImageView)view.findViewById(getResId(context, "id", "kkk_fuse_notice_ad_img"));
    closeView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (NoticeAdDialog.this.isShowing()) {
          NoticeAdDialog.this.dismiss();
        }
      }
    });
    imageView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (NoticeAdDialog.this.isShowing()) {
          NoticeAdDialog.this.dismiss();
        }
        // An empty or null link only dismisses the dialog; a urlType other than 0 or 1 also opens
        // nothing.
        if (!TextUtils.isEmpty(url)) {
          // 1 opens the link in an external browser, 0 in the built-in web activity
          if (urlType == 1)
          {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
          }
          else if (urlType == 0)
          {
            Intent intent = new Intent();
            intent.setClass(context, FuseWebActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed when the context passed in is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("gm_url", url);
            context.startActivity(intent);
          }
        }
      }
    });
    // Image load failures are only logged so the dialog is still built, with an empty image view.
    try
    {
      FuseImageLoader.loadImage(context, imageView, imageUrl, false);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    setContentView(view);
  }
  
  /**
   * title is passed through but never used by the constructor; cancelling by back key is
   * allowed, by outside touch is not.
   */
  public static Dialog createNoticeDialog(Context context, String imageUrl, String url, String title, int urlType)
  {
    NoticeAdDialog dialog = new NoticeAdDialog(context, imageUrl, url, title, urlType);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }
  
  // Takes the resource type first and the resource name second
  private int getResId(Context context, String type, String name)
  {
    // ResourceUtil takes name then type, so the arguments are swapped here.
    return ResourceUtil.getResourceId(context, name, type);
  }
}
