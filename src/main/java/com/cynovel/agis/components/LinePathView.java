/*
 * A signature pad. Touch moves build a smoothed Path, and when the finger lifts that stroke is
 * burned into an offscreen bitmap sized to the view. onDraw draws the bitmap with the current
 * stroke on top. saveBytes encodes the bitmap, optionally cropped to the ink plus a margin, as
 * PNG. The pen and background setters change how later strokes and clears look. isTouched records
 * whether any stroke has been drawn since the last clear or resize.
 */
package com.cynovel.agis.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * 手写签字板：手指在上面画线，画好的内容可以存成PNG字节。
 */
public class LinePathView extends View {

    //是否已经签字（上次清除后）
    private boolean isTouched = false;
    //画笔
    private Paint mGesturePaint = new Paint();
    //路径
    private Path mPath = new Path();
    /**
     * The last touch point. It is the control point of the next curve segment and the end point of
     * the final line when the finger lifts.
     */
    private float mX;
    private float mY;
    //画线的画布
    private Canvas cacheCanvas;
    //画好的内容
    private Bitmap cachebBitmap;
    //画笔宽度 px
    private int mPaintWidth = 10;
    //画笔颜色
    private int mPenColor = 0xFF000000;
    //背景色
    private int mBackColor = 0x00000000;

    /**
     * Both shorter constructors chain to the three-argument one, so the pen setup runs for every
     * way the view is created.
     */
    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stroke style with round caps and joins keeps the line ends and corners of fast handwriting
     * smooth. The width and colour come from the current field values.
     */
    public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGesturePaint.setAntiAlias(true);
        mGesturePaint.setStyle(Paint.Style.STROKE);
        mGesturePaint.setStrokeCap(Paint.Cap.ROUND);
        mGesturePaint.setStrokeJoin(Paint.Join.ROUND);
        mGesturePaint.setStrokeWidth(mPaintWidth);
        mGesturePaint.setColor(mPenColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size cannot back a bitmap, so the old bitmap, if any, is kept as is.
        if (w <= 0 || h <= 0) {
            return;
        }
        // A new bitmap is created on every size change, so anything drawn before is lost and the
        // signed flag goes back to false.
        cachebBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cachebBitmap);
        // Filling with the background colour matters because clearBlank treats exactly this colour
        // as empty.
        cachebBitmap.eraseColor(mBackColor);
        isTouched = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cachebBitmap != null) {
            // Before the first usable size there is no bitmap, and only the stroke in progress is
            // drawn.
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
        }
        //正在画的线
        canvas.drawPath(mPath, mGesturePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();
                mPath.moveTo(mX, mY);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                //两点之间用二阶贝塞尔曲线连接，线条更平滑
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                // Each move draws a curve to the midpoint of the old and new points, using the old
                // point as control. For example, from (0,0) to (10,20) the control is (0,0) and
                // the end is (5,10), which smooths corners.
                mX = x;
                mY = y;
                // The flag is set only on a move, so a tap without dragging does not count as a
                // signature.
                isTouched = true;
                break;
            case MotionEvent.ACTION_UP:
                //抬手后把路径画到画布上
                mPath.lineTo(mX, mY);
                // The finished stroke is copied into the bitmap and the path is reset. Without the
                // reset, the next stroke would also redraw this one over the bitmap.
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(mPath, mGesturePaint);
                }
                mPath.reset();
                break;
        }
        // Redraws on every event so the stroke in progress shows at once. Returning true keeps the
        // move and up events coming to this view.
        invalidate();
        return true;
    }

    /**
     * 清除画板
     */
    public void clear() {
        // Clearing fills the bitmap with the current background colour, so a colour changed
        // earlier takes effect here.
        if (cachebBitmap != null) {
            cachebBitmap.eraseColor(mBackColor);
            invalidate();
        }
        mPath.reset();
        isTouched = false;
    }

    /**
     * 保存画板
     *
     * @param clearBlank 是否去掉空白区域
     * @param blank      边缘保留的空白像素
     * @return PNG字节
     */
    public byte[] saveBytes(boolean clearBlank, int blank) {
        // Before the view has a size there is nothing to encode, and an empty array is returned.
        if (cachebBitmap == null) {
            return new byte[0];
        }
        Bitmap bitmap = cachebBitmap;
        if (clearBlank) {
            bitmap = clearBlank(bitmap, blank);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Transparency from a transparent
        // background is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * 去掉背景色的空白边，四周各留blank像素
     */
    private Bitmap clearBlank(Bitmap bp, int blank) {
        int width = bp.getWidth();
        int height = bp.getHeight();
        // Reads every pixel into memory at once, which needs width times height ints. For example,
        // 1080×600 comes to about 2.6 MB.
        int[] pixs = new int[width * height];
        bp.getPixels(pixs, 0, width, 0, 0, width, height);
        // The starting values are outside the image, so after the scan right < 0 can only mean
        // that no pixel differed from the background.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A pixel counts as ink when its ARGB value differs at all from the current
                // background. If the background colour changed after the bitmap was filled, the
                // old fill pixels also count.
                if (pixs[y * width + x] != mBackColor) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        //没有画过，原样返回
        if (right < 0) {
            return bp;
        }
        // For example, with ink from x=100 to 300 and a margin of 20 on a 400-wide bitmap, the
        // crop is x=80 to 320. The margin is clamped at the edges.
        left = Math.max(left - blank, 0);
        top = Math.max(top - blank, 0);
        right = Math.min(right + blank, width - 1);
        bottom = Math.min(bottom + blank, height - 1);
        // The width and height add 1 because right and bottom are inclusive pixel positions.
        return Bitmap.createBitmap(bp, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * 设置画笔宽度 px
     */
    public void setPaintWidth(int mPaintWidth) {
        this.mPaintWidth = mPaintWidth;
        mGesturePaint.setStrokeWidth(mPaintWidth);
    }

    /**
     * 设置背景色，清除画板时用它填充
     */
    public void setBackColor(int backColor) {
        // Only the stored colour changes here. The bitmap is repainted with it on the next clear
        // or size change.
        mBackColor = backColor;
    }

    /**
     * 设置画笔颜色
     */
    public void setPenColor(int mPenColor) {
        this.mPenColor = mPenColor;
        mGesturePaint.setColor(mPenColor);
    }

    /**
     * 是否有签名
     */
    public boolean getTouched() {
        // True once a drag has happened since the last clear or size change. It does not check the
        // bitmap's pixels.
        return isTouched;
    }
}
