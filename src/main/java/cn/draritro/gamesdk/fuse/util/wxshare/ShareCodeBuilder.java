/*
 * Draws the share title and code link as black text on a 600x200 white bitmap. It saves the bitmap
 * as a PNG in the app cache and returns the absolute path, or null when writing fails.
 */
package cn.draritro.gamesdk.fuse.util.wxshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.draritro.gamesdk.fuse.bean.share.ShareContent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 生成分享码图片：标题和分享码链接绘制在一张图上，保存到缓存目录，返回文件路径
 */
public class ShareCodeBuilder {

    public static String build(Context context, ShareContent content) {
        Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        // The baselines sit at y 70 and 140 with a 20 px left margin. Text is not wrapped, so long
        // strings are cut off at the 600 px edge.
        canvas.drawText(content.title == null ? "" : content.title, 20, 70, paint);
        paint.setTextSize(22);
        canvas.drawText(content.codeUrl, 20, 140, paint);
        // There is one file per content id, so building the same id again overwrites the earlier
        // image.
        File file = new File(context.getCacheDir(), "share_code_" + content.id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            // Any write failure returns null instead of a path.
            return null;
        }
        return file.getAbsolutePath();
    }
}
