/*
 * RelativeLayout that lets the user drag it with one finger and scale it with two, by changing its
 * own translation and scale properties. onTouchEvent acts on moveType: ACTION_DOWN starts a drag,
 * a second finger switches to scaling, and lifting any finger stops both. Translation and scale
 * carry over from one gesture to the next, and init() resets only the scale.
 */
package com.cynovel.agis.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ZoomView extends RelativeLayout{

    private int moveType; //移动类型 0表示没动 1表示单指拖动 2表示双指缩放
    private float scale = 1; //图片缩放倍数
    private float spacing; //触碰点间距
    private float rotation; //图片旋转角度
    private float degree; //触碰点水平夹角
    private float translationX; //平移位置x
    private float translationY; //平移位置y
    private float actionX; //触碰位置x
    private float actionY; //触碰位置y
    private float oldActionX, oldActionY; //按下时的触碰位置

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //必须设置为clickable, 才能接收到MotionEvent事件。
        setClickable(true);
    }

    /**
     * @param event 处理手势的view是ImageView的父类RelativeLayout
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        //禁止父布局拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);
        // Called for each event that passes through this layout, so ancestors such as scroll
        // containers can't take over the gesture. This requires the view to have a parent.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK removes the pointer-index bits, so ACTION_POINTER_DOWN matches whichever
        // finger goes down.
        switch (event.getAction() & MotionEvent.ACTION_MASK) { //多点触控
            case MotionEvent.ACTION_DOWN:
                moveType = 1;
                // Raw screen coordinates are used because the view moves itself. Coordinates
                // relative to the view would shift with every translation.
                actionX = event.getRawX();
                actionY = event.getRawY();
                /**
                 * 记录按下时的触碰位置
                 */
                oldActionX = actionX;
                oldActionY = actionY;

                break;
            case MotionEvent.ACTION_POINTER_DOWN: //多点按下
                moveType = 2;
                // Finger distance when the second finger touches down. It is the divisor for
                // scaling during the moves that follow.
                spacing = getSpacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (moveType == 1) { //手指1拖动
                    // Adds the finger movement since the last event: with translationX at 50 and
                    // the raw x going from 200 to 230, it becomes 80.
                    translationX = translationX + (event.getRawX() - actionX);
                    translationY = translationY + (event.getRawY() - actionY);
                    setTranslationX(translationX);
                    setTranslationY(translationY);

                    actionX = event.getRawX();
                    actionY = event.getRawY();
                } else if (moveType == 2){ //双手指操作
                    // For example, scale 1 with fingers 100 px apart at touch-down and 150 px
                    // apart at the first move gives 1.5.
                    scale = scale * getSpacing(event) / spacing; //缩放大小会被记忆
                    setScaleX(scale); //X轴放大
                    setScaleY(scale); //Y轴放大
                }
                break;
            case MotionEvent.ACTION_UP:
                moveType = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger of two also sets moveType to 0, so the remaining finger does
                // not drag until a new ACTION_DOWN.
                moveType = 0;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 初始化
     */
    public void init() {
        // Translation is not reset here, so the view keeps the position it was dragged to.
        scale = 1; //恢复原始大小
        setScaleX(scale); //X轴放大
        setScaleY(scale); //Y轴放大
    }

    /**
     * 获取两个触碰点的间距
     */
    private float getSpacing(MotionEvent event) {
        // Reads pointers at indices 0 and 1, so it needs at least two pointers, which
        // ACTION_POINTER_DOWN ensures.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * 获取两个触碰点角度
     */
    private float getDegree(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // 返回与给定的矩形坐标 (x, y) 对应的角度的弧度度量
        double radians = Math.atan2(delta_y, delta_x);
        // Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180.
        return (float) Math.toDegrees(radians);
    }
}
