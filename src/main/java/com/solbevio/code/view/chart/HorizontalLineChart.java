/*
 * Draws a horizontal rounded bar comparing a current value to a target. The target mark sits at
 * scale (0.625) of the bar's usable length. setValue stores the color and ratios. draw paints a
 * gray track, then a colored fill up to the current share of the target mark. When current exceeds
 * target it also paints a red segment from the target mark toward the bar end. onSizeChanged makes
 * the stroke width equal to the view height, so the bar fills the height.
 */
package com.solbevio.code.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solbevio.code.R;

/**
 * 横向体重条状图,当前数据占总体比例图示
 */

public class HorizontalLineChart extends View {

    private float strokeWidth=15f;
    private int lineWidth=2;//画的结束红色线的宽度
    private Paint paint;
    private Context context;

    /**
     * Where the target mark falls, as a fraction of the usable bar length.
     */
    private float scale=0.625f;//目标值所在位置占条总长的比例
    private boolean overflow=false;



    public HorizontalLineChart(Context context) {
        this(context, null);
    }

    public HorizontalLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the paint and keeps the context that draw needs.
     */
    public HorizontalLineChart( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);//15
        paint.setColor(Color.BLUE);

    }

    private int paddingTop,paddingBottom;

    /**
     * Where the red overflow segment ends, as a fraction of the usable length; capped at 1.
     */
    private float overflowRatio;//超标数据的比例值

    private  int viewWidth,viewHeight;

    private float valueRatio;//正常值的比例

    private int color=Color.BLUE;//弧线的颜色,默认是体重值小于目标
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint.setColor(context.getResources().getColor(R.color.bloodglucose_gray));

        // Full-width gray track with half-height corner radii, so both ends are round.
        canvas.drawRoundRect(new RectF(0,paddingTop, viewWidth,paddingTop+strokeWidth),strokeWidth/2,strokeWidth/2,paint);

        // Nothing beyond the track is drawn unless valueRatio is positive.
        if (Float.valueOf(valueRatio).compareTo(0f)>0)
        {
            if (overflow)
            {//超标
                paint.setColor(color);

                // With width 200 and height 20 the usable length is 180, so the target mark is at
                // 180 × 0.625 + 10 = 122.5. The fill stops a pixel short of it (lineWidth/2 is
                // integer 1).
                canvas.drawRect(new RectF(strokeWidth/2, paddingTop,(viewWidth-strokeWidth) * scale * valueRatio+strokeWidth/2-lineWidth/2,paddingTop+strokeWidth), paint);

                canvas.drawArc(new RectF(0,paddingTop,strokeWidth,strokeWidth+paddingTop),90,180,false,paint);


                paint.setColor(Color.RED);

                // The red segment starts a pixel after the target mark, leaving a two-pixel gap
                // that marks the target.
                canvas.drawRect(new RectF(scale * (viewWidth-strokeWidth) + strokeWidth/2+lineWidth/2, paddingTop,(viewWidth-strokeWidth) * overflowRatio+strokeWidth/2+lineWidth/2,paddingTop+strokeWidth), paint);
                // A right-facing half circle caps the red end.
                canvas.drawArc(new RectF((viewWidth-strokeWidth) * overflowRatio,paddingTop,(viewWidth-strokeWidth) * overflowRatio+strokeWidth,paddingTop+strokeWidth),90,-180,false,paint);
            }else
            {//正常值
                paint.setColor(color);
                canvas.drawRect(new RectF(strokeWidth/2, paddingTop,(viewWidth-strokeWidth) * scale * valueRatio+strokeWidth/2+0.2f,paddingTop+strokeWidth), paint);

                canvas.drawArc(new RectF(0,paddingTop,strokeWidth,strokeWidth+paddingTop),90,180,false,paint);

                // A right-facing half circle centred on the fill's end rounds it off.
                canvas.drawArc(new RectF((viewWidth-strokeWidth) * scale * valueRatio,paddingTop, (viewWidth-strokeWidth) * scale * valueRatio+strokeWidth,paddingTop+strokeWidth),90,-180,false,paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //设置Padding
        paddingTop  =  getPaddingTop();
        paddingBottom  =  getPaddingBottom();

        // The measured height adds the top and bottom padding to the given height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec)+paddingBottom+paddingTop);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth=w;
        viewHeight=h;
        // The stroke follows the height, so the rectangles and end caps fill the view vertically.
        strokeWidth=h;
    }

    public void setValue(float current, float target, int color) {

        this.color=color;
        if (current<=target)
        {
            overflow=false;
            // Example: current 50 and target 100 give 0.5, so the fill reaches half way to the
            // target mark.
            valueRatio=current*1.0f  / target *1.0f;
        }else
        {//溢出
            overflow=true;
            valueRatio=1f;
            // Example: current 120 and target 100 give 0.625 × 1.2 = 0.75; current 200 would give
            // 1.25, which is capped to 1 so the red reaches the end.
            overflowRatio=scale * current /target *1.0f;
            if (overflowRatio>1)
            {
                overflowRatio=1f;
            }
        }

        invalidate();
    }
}
