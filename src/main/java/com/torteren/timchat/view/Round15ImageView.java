/*
 * An ImageView whose drawing is clipped to a rounded rectangle that fills its bounds. initPaints
 * converts the 15 dp radius to pixels, and onLayout sizes the clip rectangle. draw paints a white
 * rounded mask layer, then draws the image through a SRC_IN layer so that only pixels over the
 * mask remain.
 */
package com.torteren.timchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * 15圆角的ImageView
 */
public class Round15ImageView extends ImageView {

    public final Paint xfermodePaint;
    public final Paint roundPaint;
    /**
     * Clip area in view coordinates. It stays empty until the first layout, so draw depends on
     * onLayout having run.
     */
    public final RectF rect = new RectF();
    public float radius = 15;

    public Round15ImageView(Context context) {
        super(context);
        xfermodePaint = new Paint();
        roundPaint = new Paint();
        initPaints();
    }

    public Round15ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        xfermodePaint = new Paint();
        roundPaint = new Paint();
        initPaints();
    }

    private void initPaints() {
        xfermodePaint.setAntiAlias(true);
        xfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        roundPaint.setAntiAlias(true);
        roundPaint.setColor(0xFFFFFFFF);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        // At density 3, 15 dp becomes 45 px.
        radius *= metrics.density;// 将dp转为成px单位
    }



    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(rect, roundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, radius, radius, roundPaint);//画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是x轴和y轴水平圆角半径
        // When restored, this layer is composited onto the mask with SRC_IN, keeping image pixels
        // only where the rounded rectangle was painted.
        canvas.saveLayer(rect, xfermodePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        rect.set(0, 0, w, h);
    }

    //动态地改变圆角大小
    public void setRectAdius(float newRadius) {
        // The value is taken as pixels; unlike the initial radius, it is not scaled by density.
        radius = newRadius;
        invalidate();
    }

}
