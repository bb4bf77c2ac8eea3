/*
 * An ImageView that, on API 17 and below, replaces the measured size with one computed from the
 * drawable. The width is the intrinsic width capped at the display width and raised to the
 * suggested minimum, or the full display width when fillWidth is set, and the height keeps the
 * drawable's aspect ratio. On newer versions the normal ImageView measurement stands.
 */
package com.drabevan.reactor.appuilib.utilities;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

public class StretchableImageView extends ImageView {

    public StretchableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only read on API 17 and below.
     */
    public boolean fillWidth = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final Drawable d = getDrawable();

            if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
                // on API 17 and below, scale the image to the screen width ourselves
                int scaledWidth = d.getIntrinsicWidth();

                Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                Point size = new Point();
                display.getSize(size);

                if (scaledWidth > size.x) {
                    scaledWidth = size.x;
                }

                if (scaledWidth < getSuggestedMinimumWidth()) {
                    scaledWidth = getSuggestedMinimumWidth();
                }

                if (fillWidth) {
                    scaledWidth = size.x ;
                }

                // Example: an 800×400 image on a 600-px display gets width 600 and height 600 ×
                // 400 / 800 = 300.
                int scaledHeight = scaledWidth * d.getIntrinsicHeight() / d.getIntrinsicWidth();
                setMeasuredDimension(scaledWidth, scaledHeight);
            }
        }
    }

}
