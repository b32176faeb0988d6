/*
 * Callback that combines image and animation delivery with success and failure results carrying
 * text and a code.
 */
package cn.draritro.gamesdk.base.inter;

import android.graphics.Bitmap;
import android.view.animation.Animation;

public interface ICallback {
    void onLoadImage(Bitmap bitmap);

    void setAnimation(Animation animation);

    void onSuccess(String result);

    void onFailure(String result, int code);
}
