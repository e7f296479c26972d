/*
 * Draws a span as a rounded outline only: h strokes its box, i draws nothing, and d sets n to 10
 * before the inherited d runs. A static callback turns any Spanned value in c into an empty
 * string.
 */
package exitdialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spanned;
import android.text.TextPaint;

import app.media.DensityUtils;
import sq.d_2;
import tq.b_2;
import tq.k_2;

public class RoundedBorderSpan extends k_2{

    @Override
    public void d(d_2 state, TextPaint ds, boolean pressed) {
        state.n = 10;
        super.d(state, ds, pressed);
    }
    /**
     * One paint is reused by every h call, and its style and color are set again each time, so
     * earlier values never carry over.
     */
    public final Paint strokePaint=new Paint();
    @Override
    public void h(d_2 spanDrawState, Canvas canvas, float x, float y) {
        // Outline the item with a rounded border in its color, then make the color transparent
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(spanDrawState.k);
        // The box runs from x,y to x+p, y+q, and an 80 dp radius is converted to pixels for both
        // corners.
        canvas.drawRoundRect(new RectF(x,
                y ,
                x+spanDrawState.p,
                y + spanDrawState.q), DensityUtils.dp2px(80.0F), DensityUtils.dp2px(80.0F), strokePaint);
        spanDrawState.k = Color.TRANSPARENT;
        canvas.save();
        canvas.restore();
    }

    @Override
    public void i(d_2 state, String text, Canvas canvas, float x, float y, Paint paint) {
        // Intentionally left empty.
    }

    public static b_2.a_2 clearSpannedCallback = new b_2.a_2(){

        @Override
        public void a(d_2 state, boolean pressed) {

        }

        @Override
        public void b(d_2 state) {
            // Drop spanned text so it is not kept around
            if (state.c instanceof Spanned){
                state.c = "";
            }
        }
    };
}
