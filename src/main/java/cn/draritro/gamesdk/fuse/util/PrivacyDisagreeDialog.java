/*
 * Shows a title-less modal dialog built from the layout resource named
 * kkk_fuse_yinsi_disagree_dialog, finding its views and drawables by name at runtime through
 * ResourceUtil. The constructor runs init, which styles the container according to
 * MetaDataUtil.getMaJiaFlag and wires the close icon to dismiss. The caller then supplies the
 * yes-button action through setYesClickListener.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.gamesdk.base.util.MetaDataUtil;

public class PrivacyDisagreeDialog extends Dialog {

    private ImageView closeView;
    private Button yesButton;
    private Context context;
    private LinearLayout container;
    private Drawable background;
    private TextView tipsText;
    /**
     * Read once in init. When true, the container gets the white bottom background and the tips
     * text turns black; when false, the container is transparent.
     */
    private boolean maJiaFlag = false;

    public PrivacyDisagreeDialog(@NonNull Context context) {
        super(context);
        init(context);
    }


    /**
     * Resolves a resource by its name and type, such as "layout", "id" or "drawable", through
     * ResourceUtil, so the lookups use strings instead of R constants.
     */
    public int getResourceId(Context context, String name, String type) {
        return ResourceUtil.getResourceId(context, name, type);
    }

    private void init(Context context) {
        this.context = context;
        maJiaFlag = MetaDataUtil.getMaJiaFlag(this.context);
        // An empty BitmapDrawable replaces the default dialog window background, so only the
        // layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Must run before setContentView below, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCanceledOnTouchOutside(false);
        // Back presses and outside taps do nothing, so the dialog closes only through the close
        // icon or whatever the yes listener does.
        setCancelable(false);

        setContentView(getResourceId(context, "kkk_fuse_yinsi_disagree_dialog", "layout"));

        closeView = (ImageView) findViewById(getResourceId(this.context, "kkk_fuse_iv_header_close", "id"));
        yesButton = (Button) findViewById(getResourceId(this.context, "kkk_fuse_btn_yes", "id"));
        container = (LinearLayout) findViewById(getResourceId(this.context, "kkk_fuse_yinsi_disagree_container", "id"));

        tipsText = (TextView) findViewById(getResourceId(this.context, "kkk_fuse_yinsi_disagree_tips", "id"));
        if(maJiaFlag) {
            background = context.getResources().getDrawable(getResourceId(this.context, "kkk_fuse_dialog_bg_bottom_white", "drawable"));
            container.setBackgroundDrawable(background);
            tipsText.setTextColor(Color.BLACK);
        }else {
            container.setBackgroundColor(Color.TRANSPARENT);
        }


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void setYesClickListener(View.OnClickListener onClickListener){
        // Until this is called the yes button has no listener and tapping it does nothing. The
        // listener must dismiss the dialog itself if that is wanted.
        yesButton.setOnClickListener(onClickListener);
    }
}
