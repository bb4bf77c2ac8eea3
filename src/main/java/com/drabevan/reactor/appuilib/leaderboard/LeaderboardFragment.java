/*
 * Shows one leaderboard result inside a fragment whose host activity must implement
 * LeaderboardController. A result is the rank, the correct count out of a total, points and an
 * average. Values arrive through newInstance or setResult. They are stored in fields and mirrored
 * into the arguments bundle, and onCreate reads them back. updateViews turns the fields into view
 * state: a medal icon, label and colour for ranks 1 to 3, the plain number above 3, and an
 * unranked message when rank is null. It also animates the ScoreGraphView ring and, for ranks 1 to
 * 3, launches confetti. The share button sends a rank-dependent text through the system chooser.
 */
package com.drabevan.reactor.appuilib.leaderboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.privanix.internal.ColorRes;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;
import com.privanix.internal.DrawableRes;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.StringRes;
import com.privanix.internal.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;
import com.drabevan.reactor.appuilib.utilities.Themeable;

import java.text.DecimalFormat;

import nl.dionsegijn.konfetti.KonfettiView;

public class LeaderboardFragment extends Fragment implements Themeable {
    protected Integer rank = null;
    protected Integer correct = null;
    protected Integer points = null;
    protected Integer total = null;
    protected Double average = null;
    protected TextView headerView;
    LeaderboardController controller;
    /**
     * Set by setResult when the new correct and total equal the previous non-null values. While
     * true, updateViews sets the ring directly and skips both the animation and the confetti.
     */
    protected boolean unchanged = false;
    /**
     * Indexed by the last digit of a number. The 11, 12 and 13 cases are handled separately in
     * ordinal.
     */
    private String[] ordinalSuffixes = new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};

    /**
     * Ranks 1, 2 and 3 each get their own share text. Any other rank, or a null rank, keeps the
     * default message.
     */
    private String getShareMessage() {
        String result = getResources().getString(StringRes.defaultShareMessage);
        if (this.rank != null) {
            int r = this.rank;
            if (r == 1) {
                result = getResources().getString(StringRes.rankOneShare);
            }
            else if (r == 2) {
                result = getResources().getString(StringRes.rankTwoShare);
            }
            else if (r == 3) {
                result = getResources().getString(StringRes.rankThreeShare);
            }
        }
        return result;
    }

    /**
     * Values are kept in fields and copied into the arguments bundle so they survive recreation.
     */
    public static LeaderboardFragment newInstance(Integer rank, Integer correct, Integer total, Integer points, Double average) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        fragment.rank = rank;
        fragment.correct = correct;
        fragment.total = total;
        fragment.points = points;
        fragment.average = average;
        fragment.setArguments(new Bundle());
        fragment.saveToArguments();
        return fragment;
    }

    /**
     * Writes every field into the arguments bundle, null ones included, so the "rank" key that
     * onCreate checks exists after any save. With no bundle it does nothing, which is why
     * newInstance sets an empty one first.
     */
    private void saveToArguments() {
        Bundle args = getArguments();
        if (args != null) {
            args.putSerializable("rank", this.rank);
            args.putSerializable("correct", this.correct);
            args.putSerializable("total", this.total);
            args.putSerializable("points", this.points);
            args.putSerializable("average", this.average);
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent and wraps it in a chooser with no title, so the user
     * picks the receiving app.
     */
    private void share(String message) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        sendIntent.putExtra("android.intent.extra.TEXT", message);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, null));
    }

    /**
     * Re-renders from the current fields. Before the view exists, getView is null and updateViews
     * only logs.
     */
    private void refresh() {
        View view = getView();
        updateViews(view);
    }

    /**
     * Takes the view as a parameter because onCreateView calls it before getView can return the
     * new view. Nothing changes unless the fragment is added and the view is non-null.
     */
    private void updateViews(final View view) {
        if (isAdded() && view != null) {
            AppCompatImageView rankIcon = view.findViewById(ViewIds.rankIcon);
            TextView rankNumberView = view.findViewById(ViewIds.rankNumber);
            TextView rankTitle = view.findViewById(ViewIds.rankTitle);
            TextView rankLabel = view.findViewById(ViewIds.rankLabel);
            TextView unrankedMessageView = view.findViewById(ViewIds.unrankedMessage);
            ScoreGraphView scoreGraph = view.findViewById(ViewIds.scoreGraph);
            TextView correctLabel = view.findViewById(ViewIds.correctLabel);
            TextView pointsLabel = view.findViewById(ViewIds.pointsLabel);
            TextView averageLabel = view.findViewById(ViewIds.averageLabel);
            FrameLayout correctLayout = view.findViewById(ViewIds.correctLayout);
            final int colorRankOne = getResources().getColor(ColorRes.rankOneColor);
            final int colorRankTwo = getResources().getColor(ColorRes.rankTwoColor);
            final int colorRankThree = getResources().getColor(ColorRes.rankThreeColor);
            // A second confetti colour, taken from the theme, that is mixed with the rank colour.
            final int confettiColor = ThemeColors.getThemeColor(getContext(), 5);
            // Stays null unless rank is 1, 2 or 3, and confetti is launched below only when it is
            // set.
            Integer rankColor = null;
            Integer rank = this.rank;
            if (rank != null) {
                unrankedMessageView.setVisibility(View.GONE);
                // The template's {0} becomes the ordinal, for example "23rd" for rank 23.
                rankTitle.setText(getString(StringRes.rankTemplate).replace("{0}", this.ordinal(this.rank)));
                // Ranks above 3 show the number itself over a generic icon, with no medal label.
                if (this.rank > 3) {
                    rankNumberView.setVisibility(View.VISIBLE);
                    rankNumberView.setText(Integer.toString(this.rank));
                    rankNumberView.setTextColor(ThemeColors.getThemeColor(getContext(), 4));
                    rankIcon.setImageResource(DrawableRes.topRankIcon);
                    rankLabel.setVisibility(View.GONE);
                } else {
                    rankNumberView.setVisibility(View.GONE);
                    rankLabel.setVisibility(View.VISIBLE);
                    if (this.rank == 1) {
                        rankIcon.setImageResource(DrawableRes.rankOneIcon);
                        rankLabel.setText(StringRes.rankOneLabel);
                        rankColor = colorRankOne;
                        scoreGraph.setFillColor(colorRankOne);
                        // Only first place colours the correct-answers text. Ranks 2 and 3 set it
                        // back to the default text colour, which matters when the same view
                        // earlier showed rank 1.
                        correctLabel.setTextColor(colorRankOne);
                    }
                    else if (this.rank == 2) {
                        rankIcon.setImageResource(DrawableRes.rankTwoIcon);
                        rankLabel.setText(StringRes.rankTwoLabel);
                        rankColor = colorRankTwo;
                        scoreGraph.setFillColor(colorRankTwo);
                        correctLabel.setTextColor(getResources().getColor(ColorRes.defaultTextColor));
                    }
                    else if (this.rank == 3) {
                        rankIcon.setImageResource(DrawableRes.rankThreeIcon);
                        rankLabel.setText(StringRes.rankThreeLabel);
                        rankColor = colorRankThree;
                        scoreGraph.setFillColor(colorRankThree);
                        correctLabel.setTextColor(getResources().getColor(ColorRes.defaultTextColor));
                    }
                }
            } else {
                // No rank: the number and label are hidden, and the unranked icon and message are
                // shown.
                rankNumberView.setVisibility(View.GONE);
                rankTitle.setText(StringRes.noRankLabel);
                rankLabel.setVisibility(View.GONE);
                rankIcon.setImageResource(DrawableRes.noRankIcon);
                unrankedMessageView.setVisibility(View.VISIBLE);
            }
            if (this.correct != null) {
                correctLayout.setVisibility(View.VISIBLE);
                // Example: 7 correct of 10 gives 70.0, which the ring turns into its sweep.
                final float resultPercentage = ((float) this.correct / (float) this.total) * 100.0f;
                correctLabel.setText(this.correct + "/" + total);
                if (!this.unchanged) {
                    // Eases the ring toward the percentage over 1000 ms. Each frame's value is
                    // pushed into the ring, which redraws on every set.
                    ValueAnimator progressAnimation = ValueAnimator.ofFloat(resultPercentage);
                    progressAnimation.setDuration(1000);
                    progressAnimation.setCurrentPlayTime(0L);
                    progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            scoreGraph.setResultPercentage((Float)valueAnimator.getAnimatedValue());
                        }
                    });
                    progressAnimation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                        }
                    });
                    progressAnimation.start();
                } else {
                    // The score is the same as before, so the ring is set directly without
                    // replaying the animation.
                    scoreGraph.setResultPercentage(resultPercentage);
                }
            } else {
                // Without a correct count, the whole score block is hidden.
                correctLayout.setVisibility(View.GONE);
            }
            if (this.points != null) {
                pointsLabel.setVisibility(View.VISIBLE);
                // The {0} in the respondents template is replaced with the points value.
                pointsLabel.setText(getString(StringRes.respondentsTemplate).replace("{0}", Integer.toString(this.points)));
            } else {
                pointsLabel.setVisibility(View.GONE);
            }

            if (this.average != null) {
                averageLabel.setVisibility(View.VISIBLE);
                // Grouping is off and at least one fraction digit is kept. So 1234 renders as
                // "1234.0" rather than "1,234" in a locale that uses a dot.
                DecimalFormat df = new DecimalFormat();
                df.setGroupingUsed(false);
                df.setMinimumFractionDigits(1);
                averageLabel.setText(getString(StringRes.averageScoreTemplate).replace("{0}", df.format(this.average)));
            }
            // Confetti runs only for ranks 1 to 3, and not when the score repeats.
            if (rankColor != null && !this.unchanged) {
                final KonfettiView konfettiView = view.findViewById(ViewIds.konfetti);
                final int confettiColorFinal = rankColor;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nl.dionsegijn.konfetti.ParticleSystem konfetti = konfettiView.build();
                        konfetti.addColors(confettiColorFinal, confettiColor);
                        // A full circle of directions. Together with the position below, particles
                        // start along the whole top edge.
                        konfetti.setDirection(0.0, 359.0);
                        konfetti.setSpeed(0.5f, 1.25f);
                        konfetti.setFadeOutEnabled(true);
                        konfetti.setTimeToLive(2500L);
                        konfetti.addShapes(Shape.RECT);
                        konfetti.addSizes(new Size(12, 5.0f));
                        konfetti.setPosition(0.0f, (float)konfettiView.getWidth(), 0.0f, 0.0f);
                        // Streams 100 particles per second for 7 seconds. Each particle lives 2.5
                        // seconds and fades out.
                        konfetti.streamFor(100, 7000L);
                    }
                }, 300L);
            }
        } else {
            Log.d("LeaderboardFragment", "view not added yet, cannot update view");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Examples: 23 has remainder 23, so it takes suffix index 3 and gives "23rd". 112 has
     * remainder 12, which gives "112th". 101 has remainder 1, which gives "101st".
     */
    public String ordinal(int value) {
        switch (value % 100) {
            case 11:
            case 12:
            case 13:
                return value + "th";
            default:
                return value + this.ordinalSuffixes[value % 10];

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies theme colours once the view exists. refreshTheme returns early before then.
        this.refreshTheme();
    }

    public void setResult(Integer rank, Integer correct, Integer total, Integer points, Double average) {
        // Computed before the fields are overwritten, so it compares the new correct and total
        // against the old ones. Rank, points and average play no part in it.
        this.unchanged = this.correct != null && this.correct.equals(correct) && this.total != null && this.total.equals(total);
        this.rank = rank;
        this.correct = correct;
        this.total = total;
        this.points = points;
        this.average = average;
        // The arguments are kept in step, so recreation restores the latest result. The visible
        // views are then redrawn.
        this.saveToArguments();
        this.refresh();
    }

    @Override
    public void refreshTheme() {
        final View view = getView();
        // Before onCreateView there is nothing to colour.
        if (view == null) {
            return;
        }
        // headerView is assigned in onCreateView and stays null until then.
        if (this.headerView != null) {
            this.headerView.setTextColor(ThemeColors.getPrimaryColor(this.getContext()));
            this.headerView.setBackgroundColor(ThemeColors.getThemeColor(this.getContext(), 4));
        }
        TextView rankNumberView = view.findViewById(ViewIds.rankNumber);
        if (rankNumberView != null) {
            rankNumberView.setTextColor(ThemeColors.getThemeColor(this.getContext(), 4));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LeaderboardController. Any other context fails with a
        // RuntimeException during attach.
        if (context instanceof LeaderboardController) {
            this.controller = (LeaderboardController)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement LeaderboardControllerInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // Arguments written by saveToArguments always contain the "rank" key, even when its value
        // is null. The fields are therefore restored here after recreation.
        if (args != null && args.containsKey("rank")) {
            this.rank = (Integer) args.getSerializable("rank");
            this.correct = (Integer) args.getSerializable("correct");
            this.total = (Integer) args.getSerializable("total");
            this.points = (Integer) args.getSerializable("points");
            this.average = (Double) args.getSerializable("average");
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.leaderboardLayout, container, false);
        this.headerView = view.findViewById(ViewIds.header);
        MaterialButton shareButton = view.findViewById(ViewIds.shareButton);
        // The message is built at click time, so it follows whatever rank later setResult calls
        // have set.
        shareButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(getShareMessage());
            }
        });
        // Fills the new view at once. refresh would do nothing here because getView is still null.
        this.updateViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
