/*
 * Installs a shadow drawer on RoundRectShadow that draws a plain rounded rectangle with equal x
 * and y corner radii. Because roundRectDrawer is static, every shadow drawn afterward uses this
 * drawer.
 */
package com.privanix.internal;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class RoundRectStrategy extends CardImplBase
{
	@Override
	public void initialize()
	{
		RoundRectShadow.roundRectDrawer = new RoundRectShadow.RoundRectDrawer()
		{
			@Override
			public void drawRoundRect(Canvas canvas, RectF tmpRectF, float cornerRadius, Paint shadowPaint)
			{
				canvas.drawRoundRect(tmpRectF, cornerRadius, cornerRadius, shadowPaint);
			}
		};
	}
}
