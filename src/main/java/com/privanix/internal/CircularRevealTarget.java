package com.privanix.internal;

import android.animation.TypeEvaluator;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * A view that can be shown through a growing or shrinking circle, with a scrim over it and an
 * optional drawable at the circle's centre.
 */
public interface CircularRevealTarget {
    /**
     * Called when a reveal starts; the view prepares to draw clipped.
     */
    void buildCircularRevealCache();

    /**
     * Called when a reveal ends; the view draws normally again.
     */
    void destroyCircularRevealCache();

    RevealInfo getRevealInfo();

    void setRevealInfo(RevealInfo revealInfo);

    int getCircularRevealScrimColor();

    void setCircularRevealScrimColor(int color);

    void setCircularRevealOverlayDrawable(Drawable drawable);

    /**
     * The circle: its centre in view coordinates and its radius.
     */
    class RevealInfo {
        public float centerX;
        public float centerY;
        public float radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }

        /**
         * Copy constructor, so a stored circle shares no state with the one passed in.
         */
        public RevealInfo(RevealInfo other) {
            this(other.centerX, other.centerY, other.radius);
        }
    }

    /**
     * The target's reveal circle as an animatable property.
     */
    class RevealProperty extends Property<CircularRevealTarget, RevealInfo> {
        /**
         * Holds no state, so one instance serves every target.
         */
        public static final Property<CircularRevealTarget, RevealInfo> INSTANCE = new RevealProperty();

        private RevealProperty() {
            // The type ties values to RevealInfo; the name identifies the property to the
            // animation framework.
            super(RevealInfo.class, "circularReveal");
        }

        @Override
        public RevealInfo get(CircularRevealTarget target) {
            return target.getRevealInfo();
        }

        @Override
        public void set(CircularRevealTarget target, RevealInfo value) {
            target.setRevealInfo(value);
        }
    }

    /**
     * Moves centre and radius linearly from one circle to the other.
     */
    class RevealEvaluator implements TypeEvaluator<RevealInfo> {
        /**
         * Stateless, so one instance serves all animations.
         */
        public static final TypeEvaluator<RevealInfo> INSTANCE = new RevealEvaluator();

        @Override
        public RevealInfo evaluate(float fraction, RevealInfo start, RevealInfo end) {
            // Builds a new circle each frame, leaving start and end untouched; e.g. fraction 0.5
            // from radius 0 to 200 gives 100.
            return new RevealInfo(
                    start.centerX + (end.centerX - start.centerX) * fraction,
                    start.centerY + (end.centerY - start.centerY) * fraction,
                    start.radius + (end.radius - start.radius) * fraction);
        }
    }
}
