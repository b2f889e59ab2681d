/*
 * Builds bitmaps for sharing, with sizes scaled by display density. drawTextWatermark decodes a
 * drawable as a mutable RGB_565 bitmap and draws white text on it, centred horizontally, just
 * below six elevenths of its height. spliceBitmap stacks a header image, wrapped content text, a
 * coloured download hint and a footer image into one tall white bitmap. It measures every piece
 * before allocating, then moves the canvas origin down section by section.
 */
package com.selvezo.android.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.selvezo.android.core.BaseApplication;
import com.selvezo.android.core.R;

public class ShareImages {
    /*分享的文字水印*/
    public static Bitmap drawTextWatermark(Context context, int resId, String text) {
        //背景图bitmap
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // 初始化一个可变的位图
        options.inMutable = true;
        // A Canvas can only draw on a mutable bitmap, which is why inMutable is set before
        // decoding.
        Bitmap mBitmap = BitmapFactory.decodeResource(resources, resId, options);
        // 在原始位图上建立Canvas画布
        Canvas canvas = new Canvas(mBitmap);
        // 设置Paint属性
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        // Density converts the 32 dp size to pixels, so density 2.0 gives 64 px; the cast
        // truncates any fraction.
        int textSize = (int) (32 * scale);
        //设置画笔的字体大小
        textPaint.setTextSize(textSize);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        Rect rect = new Rect();
        // The measured bounds drive placement: a 1080-wide bitmap with 400-px-wide text gives x =
        // 340. The baseline is 6/11 of the height plus the text height, so 1100 tall with 60-px
        // text gives 660.
        textPaint.getTextBounds(text, 0, text.length(), rect);
        //(倍比关系)height=背景图的高度*比例+text的高度
        int height = (mBitmap.getHeight()) * 6 / 11 + rect.height();
        //(倍比关系)width=(背景图宽度-文字宽度)/2
        canvas.drawText(text, (mBitmap.getWidth() - rect.width()) / 2, height, textPaint);
        return mBitmap;
    }

    //生成分享的长图
    public static Bitmap spliceBitmap(String content, String title) {
        Resources resources = BaseApplication.getInstance().getResources();
        float scale = resources.getDisplayMetrics().density;
        String scanTips = "下载“示例”APP，查看精彩评论";
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // 初始化一个可变的位图
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.img_share_article_head, options);
        Bitmap bottom = BitmapFactory.decodeResource(resources, R.drawable.img_share_article_bottom, options);
        /*下载提示文字的画笔*/
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect();
        // The hint is measured at 12 dp, the same size it is later drawn at, so its centring
        // matches.
        paint.setTextSize(scale * 12);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        /*获取文字的宽高*/
        paint.getTextBounds(scanTips, 0, scanTips.length(), rect);
        /*画文字*/
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(12 * scale);
        textPaint.setColor(Color.parseColor("#262626"));
        int padding = (int) (7 * scale);
        // The gap above and below the hint is 6/64 of the header width, so 1080 wide gives 101 px;
        // leftSpace adds 2 dp to that.
        int tbHeight = bitmap.getWidth() * 6 / 64;
        int leftSpace = bitmap.getWidth() * 6 / 64 + (int) (2 * scale);

        // Wraps the content to the header width minus padding on both sides, with 1.5× line
        // spacing.
        StaticLayout staticLayout = new StaticLayout(content, textPaint, bitmap.getWidth() - padding * 2,
                Layout.Alignment.ALIGN_NORMAL,
                1.5f,
                0.0f,
                false);
        //合并后的高度
        int totalHeight = bitmap.getHeight() + staticLayout.getHeight() + bottom.getHeight() + padding + tbHeight * 2;
        // For example, a 300 header, 500 text, 200 footer, padding 21 and tbHeight 101 give 1223.
        Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth(), totalHeight, Bitmap.Config.RGB_565);
        // Fills the background white so the gaps between sections show white.
        mBitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextSize(8 * scale);
        // The title is drawn inside the header, with its baseline one density unit above the
        // header's bottom edge.
        canvas.drawText(title, leftSpace, bitmap.getHeight() - scale, paint);
        /*绘制内容*/
        canvas.translate(padding, bitmap.getHeight() + padding);
        // StaticLayout draws at the canvas origin, so the origin was first moved below the header
        // and inset by padding.
        staticLayout.draw(canvas);

        //下载提示文字及底图绘制
        canvas.translate(-padding, staticLayout.getHeight() + tbHeight);
        // Translations accumulate, so the origin is now at x 0, below the text plus one gap; the
        // hint's baseline sits on that line.
        paint.setTextSize(12 * scale);
        paint.setColor(Color.parseColor("#1b82b2"));

        canvas.drawText(scanTips, (bitmap.getWidth() - rect.width()) / 2, 0, paint);
        // The second gap here, together with the earlier one and the padding, accounts for the
        // extra height reserved in totalHeight.
        canvas.translate(0, tbHeight);
        canvas.drawBitmap(bottom, 0, 0, null);
        return mBitmap;
    }
}
