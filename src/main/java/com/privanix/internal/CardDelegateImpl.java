/*
 * Lets a host view act as a card: radius, maximum elevation and background color live on the
 * host's CardBackground drawable, while elevation itself is set on the host's View. Each change to
 * radius or maximum elevation is followed by setPaddingFromDimensions, which turns those values
 * into margins through CardMath. initialize and refresh re-apply the current radius to run that
 * path again.
 */
package com.privanix.internal;

import android.content.res.ColorStateList;

class CardDelegateImpl implements CardDelegate
{
	/**
	 * Casts the host's background drawable, so any other drawable type makes every caller throw
	 * ClassCastException.
	 */
	private CardBackground getShadow(ViewHost host)
	{
		return (CardBackground) host.getBackgroundDrawable();
	}

	@Override
	public float getRadius(ViewHost host)
	{
		return getShadow(host).getRadius();
	}

	@Override
	public float getMaxElevation(ViewHost host)
	{
		return getShadow(host).getMaxElevation();
	}

	/**
	 * A maximum elevation of 6 gives 12; getMinHeight follows the same rule.
	 */
	@Override
	public float getMinWidth(ViewHost host)
	{
		return getMaxElevation(host) * 2;
	}

	@Override
	public float getMinHeight(ViewHost host)
	{
		return getMaxElevation(host) * 2;
	}

	@Override
	public void initialize(ViewHost host)
	{
		float radius = getRadius(host);
		setRadius(host, radius);
	}

	@Override
	public ColorStateList getBackgroundColor(ViewHost host)
	{
		return getShadow(host).getBackgroundColor();
	}

	@Override
	public void setElevation(ViewHost host, float elevation)
	{
		host.getView().setElevation(elevation);
	}

	@Override
	public void setMaxElevation(ViewHost host, float maxElevation)
	{
		getShadow(host).setMaxElevation(maxElevation);
		setPaddingFromDimensions(host);
	}

	@Override
	public void refresh(ViewHost host)
	{
		float radius = getRadius(host);
		setRadius(host, radius);
	}

	@Override
	public void setBackgroundColor(ViewHost host, ColorStateList color)
	{
		getShadow(host).setBackgroundColor(color);
	}

	@Override
	public float getElevation(ViewHost host)
	{
		return host.getView().getElevation();
	}

	@Override
	public void setRadius(ViewHost host, float radius)
	{
		getShadow(host).setRadius(radius, host.isShown(), host.isEnabled());
		setPaddingFromDimensions(host);
	}

	@Override
	public void initializeStatic() {}

	public void setPaddingFromDimensions(ViewHost host)
	{
		// A hidden host gets zero margins. A shown one gets the CardMath paddings rounded up (4.2
		// becomes 5), used for left/right and top/bottom.
		if (!host.isShown())
		{
			host.setMargins(0,0,0,0);
		}
		else
		{
			float radius = getRadius(host);
			float maxElevation = getMaxElevation(host);
			int hPadding = (int) Math.ceil(CardMath.horizontalPadding(
					radius, maxElevation, host.isEnabled()));
			int vPadding = (int) Math.ceil(CardMath.verticalPadding(
					radius, maxElevation, host.isEnabled()));
			host.setMargins(hPadding, vPadding, hPadding, vPadding);
		}
	}
}
