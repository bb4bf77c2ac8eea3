/*
 * Exposes a fixed set of view ids from the generated R.id class as public int constants, so other
 * code can use them under these names.
 */
package com.privanix.internal;

public final class ResourceIds {
	/**
	 * The four numbered names each stand for the R.id entry on their own line.
	 */
	public static final int resourceIdFirst = R.id.text_survey_name;
	public static final int resourceIdSecond = R.id.text_tweet;
	public static final int resourceIdThird = R.id.imageView;
	public static final int resourceIdFourth = R.id.fs_frame_x;
	public static final int backButton = R.id.back_button;
	public static final int backIcon = R.id.back_icon;
	public static final int loadingIcon = R.id.loading_icon;
	public static final int messageText = R.id.message_text;
	public static final int primaryButton = R.id.primary_button;
	public static final int serviceContainer = R.id.service_container;
	public static final int snackbarText = R.id.snackbar_text;
	public static final int statusIcon = R.id.status_icon;
	public static final int statusText = R.id.status_text;
	public static final int statusTitle = R.id.status_title;
}
