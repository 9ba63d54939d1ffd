/*
 * Extends a zoomable PhotoView so that it draws a tinted band near the bottom holding a caption
 * and today's date, and treats a tap on that band as a flag click. The band and its tap handling
 * apply only when the view's context is an ImageAssessmentActivity and setSelect(true) has been
 * called; in every other case drawing and touch go to PhotoView. setTextContent redraws at once,
 * while setSelect takes effect on the next draw.
 */
package com.lansalix.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bm.library.PhotoView;
import com.lansalix.video.activity.ImageAssessmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CaseTypeImageView extends PhotoView {
    private final String TAG = CaseTypeImageView.class.getSimpleName();
    private final int baseLineY = 200;
    private String content = "";
    private Paint paint;
    private Paint paintBg;
    private Rect rect;
    private boolean isSelect;
    private Context context;
    private OnCaseClickListener listener;

    public CaseTypeImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CaseTypeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CaseTypeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setTextContent(String value) {
        content = value;
        invalidate();
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(50);
        paint.setColor(Color.WHITE);

        paintBg = new Paint();
        paintBg.setColor(Color.RED);
        // Alpha 50 out of 255 leaves the red band mostly transparent.
        paintBg.setAlpha(50);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect == null) {
            // The band spans the full width from 400 to 200 pixels above the bottom edge; for a
            // 1080x1920 view it covers y 1520 to 1720. It is built once, on the first draw, and is
            // not recomputed if the view later resizes.
            rect = new Rect(0, getMeasuredHeight() - 400, getMeasuredWidth(), getMeasuredHeight() - 200);
        }
        if (context instanceof ImageAssessmentActivity) {
            //判断是否被选中
            if (isSelect) {
                canvas.drawRect(rect, paintBg);
                // Text is centred 200 px from the right edge, with the caption baseline 300 px and
                // the date baseline 230 px above the bottom, both inside the band.
                canvas.drawText(content, getMeasuredWidth() - 200, getMeasuredHeight() - 300, paint);
                String timeFormat = "yyyy-MM-dd";
                // The current date is formatted in the default locale on every draw.
                SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
                Date date = new Date();
                canvas.drawText(sdf.format(date), getMeasuredWidth() - 200, getMeasuredHeight() - 230, paint);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Relies on onDraw having run at least once, since rect is created there.
                if (rect.contains(x, y)) {
                    if (context instanceof ImageAssessmentActivity) {
                        // Only a release inside the band on a selected view is consumed here;
                        // presses, moves and every other release still go to PhotoView.
                        if (isSelect && listener != null) {
                            listener.onFlagClick();
                            return true;
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnCaseClickListener {
        void onFlagClick();

        void onOtherClick();
    }

    public void setOnCaseClickListener(OnCaseClickListener listener) {
        this.listener = listener;
    }
}
