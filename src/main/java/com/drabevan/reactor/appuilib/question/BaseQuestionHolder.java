/*
 * Abstract RecyclerView holder that fills a question row with its text or tags and an optional
 * image loaded through Glide. The constructor looks up the shared views once, and bind then
 * redraws them for each question, calling bindText first and then handling the image. Tagged text
 * goes into a FlexboxLayout that is created on the first tagged bind and reused afterwards. The
 * pending image target is kept between binds so that each rebind can cancel the previous load.
 */
package com.drabevan.reactor.appuilib.question;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privanix.internal.ResourceIds2;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;

public abstract class BaseQuestionHolder extends RecyclerView.ViewHolder {

    protected boolean enabled = true;

    protected TextView textView;
    protected ImageView imageView;

    protected TextView subtitleView;
    protected TextView hintView;
    protected ProgressBar progressBar;

    protected ImageButton firstButton, secondButton;

    protected RelativeLayout contentLayout;

    protected FlexboxLayout tagFlexLayout;

    protected LinearLayout container;

    /**
     * Glide target of the load started by the most recent bind, or null when no image was
     * requested, so the next bind can cancel it.
     */
    private SimpleTarget<Drawable> imageTarget;


    /**
     * Views whose ids are missing from the inflated layout come back null from findViewById;
     * tagFlexLayout is not looked up here because bindText builds it on demand.
     */
    public BaseQuestionHolder(View v) {
        super(v);
        textView = v.findViewById(ResourceIds2.questionText);
        imageView = v.findViewById(ResourceIds2.questionImage);

        subtitleView = v.findViewById(ResourceIds2.questionSubtitle);
        hintView = v.findViewById(ResourceIds2.questionHint);
        progressBar = v.findViewById(ResourceIds2.questionProgress);
        firstButton = v.findViewById(ResourceIds2.firstButton);
        secondButton = v.findViewById(ResourceIds2.secondButton);
        contentLayout = v.findViewById(ResourceIds2.contentLayout);
        container = v.findViewById(ResourceIds2.questionContainer);
    }

    void bind(final QuestionNode question, boolean play) {
        bindText(question.getText());
        // A recycled holder may still have an earlier load in flight. Clearing it first stops a
        // slow image for a previous question from landing in this row.
        if (imageTarget != null) {
            Glide.with(imageView).clear(imageTarget);
            imageTarget = null;
        }
        if (question.hasImage() && question.shouldShowImage()) {
            // The image stays in its current visibility state until Glide delivers the drawable.
            // Animated drawables are started before they are shown, otherwise they would display
            // only a static frame.
            imageTarget = Glide.with(imageView).load(question.getImage()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (resource instanceof Animatable) {
                        ((Animatable) resource).start();
                    }
                    imageView.setImageDrawable(resource);
                    imageView.setVisibility(View.VISIBLE);
                }
            });
        }else{
            // When there is no image to show, the view is hidden so that an image from a previous
            // binding does not linger.
            if(imageView != null){
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null question changes nothing, so the row keeps whatever text or tags it showed before.
     */
    void bindText(final String question){
        if(question != null){
            // Tagged text is shown as a wrapping row of tag views above the container content
            if(DisplayUtils.hasTags(question)){
                textView.setVisibility(View.GONE);
                // Built only once per holder and inserted at index 0 so it sits above the
                // container's existing children. It matches the parent's width, wraps its height,
                // and has 16dp side margins and an 8dp bottom margin.
                if(tagFlexLayout == null) {
                    tagFlexLayout = new FlexboxLayout(container.getContext());
                    tagFlexLayout.setFlexDirection(FlexDirection.ROW);
                    tagFlexLayout.setFlexWrap(FlexWrap.WRAP);
                    tagFlexLayout.setAlignItems(AlignItems.FLEX_START);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.bottomMargin = DisplayUtils.dpToPx(container.getContext(), 8);
                    params.leftMargin = DisplayUtils.dpToPx(container.getContext(), 16);
                    params.rightMargin = DisplayUtils.dpToPx(container.getContext(), 16);
                    container.addView(tagFlexLayout, 0, params);
                }
                String[] splitQuestion = DisplayUtils.splitTags(question);
                // The reused row is emptied before tag views are added, so a recycled holder shows
                // only the current question's tags.
                tagFlexLayout.removeAllViews();
                tagFlexLayout.setVisibility(View.VISIBLE);
                DisplayUtils.addTagViews(tagFlexLayout, splitQuestion, 22, true);
            }else{
                // Switching back to plain text hides any tag row left over from an earlier tagged
                // question.
                if(tagFlexLayout != null){
                    tagFlexLayout.setVisibility(View.GONE);
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText(question);
            }
        }
    }

}
