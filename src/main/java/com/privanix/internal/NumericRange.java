/*
 * Immutable min/max pair exposed through several interfaces. getMin, getMinimum and getFirst
 * return min, and the other three return max. Nulls and min above max are not checked.
 */
package com.privanix.internal;

/**
 * 
 * Model class for numeric range input.
 * 
 */
public class NumericRange implements ScaleValue, ValuePair
{
	private Double min;
	private Double max;

	public NumericRange(Double min, Double max)
	{
		this.min = min;
		this.max = max;
	}

	public Double getMin()
	{
		return min;
	}

	public Double getMax()
	{
		return max;
	}

	public Double getMinimum()
	{
		return min;
	}

	public Double getMaximum()
	{
		return max;
	}

	public Double getFirst()
	{
		return min;
	}

	public Double getSecond()
	{
		return max;
	}
}
