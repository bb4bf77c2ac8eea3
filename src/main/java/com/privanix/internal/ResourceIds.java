package com.privanix.internal;

/**
 * Gathers view resource ids as constants under one name.
 */
public final class ResourceIds {
	public static final int resourceIdFirst = R.id.text_survey_name;
	public static final int resourceIdSecond = R.id.text_tweet;
	public static final int resourceIdThird = R.id.imageView;
	public static final int resourceIdFourth = R.id.fs_frame_x;
	// The text view of the material stand-in Snackbar (res/values/material_stand_in.xml).
	public static final int snackbarText = R.id.snackbar_text;
}
