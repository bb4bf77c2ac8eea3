package com.privanix.internal;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the line and arc segments of a path together with the operations that draw along them.
 */
public class PathBuilder {

    private final List<PathSegment> segments = new ArrayList<PathSegment>();
    private final List<DrawOperation> operations = new ArrayList<DrawOperation>();
    private boolean closed;
    @Deprecated
    public float startX;
    @Deprecated
    public float startY;
    @Deprecated
    public float lastX;
    @Deprecated
    public float lastY;
    @Deprecated
    public float currentAngle;
    @Deprecated
    public float targetAngle;


    /**
     * A new builder starts as if moveTo(0, 0) had been called: start and last point at the origin,
     * heading and target heading both 270.
     */
    public PathBuilder() {
        moveTo(0, 0);
    }

    /**
     * A single segment that can be added to a {@link Path}.
     */
    public abstract static class PathSegment {
        /**
         * Scratch matrix owned by each segment; applyToPath overwrites it with the inverse of the
         * scale matrix on every call.
         */
        protected final Matrix matrix = new Matrix();

        /**
         * @param path path to add the segment to. This path is transformed by the matrix used to scale the path
         */
        public abstract void applyToPath(Matrix scaleMatrix, Path path);
    }

    abstract static class DrawOperation {
        /**
         * Shared and never modified, so drawTo draws with no extra scaling.
         */
        static final Matrix identityMatrix = new Matrix();

        public abstract void draw(Matrix scaleMatrix, PathRenderer renderer, int alpha, Canvas canvas);

        public final void drawTo(PathRenderer drawer, int alpha, Canvas canvas) {
            draw(identityMatrix, drawer, alpha, canvas);
        }
    }

    public static class ArcSegment extends PathSegment {
        @Deprecated
        public float startAngle;
        @Deprecated
        public float sweepAngle;
        @Deprecated
        public float left;
        @Deprecated
        public float top;
        @Deprecated
        public float right;
        @Deprecated
        public float bottom;
        /**
         * Shared by every ArcSegment; applyToPath overwrites it before each use.
         */
        private static final RectF sharedRect = new RectF();

        public ArcSegment(float left, float top, float right, float bottom) {
            setLeft(left);
            setTop(top);
            setRight(right);
            setBottom(bottom);
        }

        @Override
        public void applyToPath(Matrix scaleMatrix, Path path) {
            // reverse the scale
            Matrix inverse = matrix;
            // The arc coordinates are unscaled, so the path is taken back to unscaled space,
            // extended, then scaled again; the points already in the path keep their final
            // positions.
            scaleMatrix.invert(inverse);
            path.transform(inverse);

            // Apply this segment
            sharedRect.set(getLeft(), getTop(), getRight(), getBottom());
            // With forceMoveTo false, a straight line joins the current point to the start of the
            // arc.
            path.arcTo(sharedRect, getStartAngle(), getSweepAngle(), false);

            // re-reverse
            path.transform(scaleMatrix);
        }

        private void setTop(float top) {
            this.top = top;
        }

        private void setStartAngle(float startAngle) {
            this.startAngle = startAngle;
        }

        private void setBottom(float bottom) {
            this.bottom = bottom;
        }

        private void setRight(float right) {
            this.right = right;
        }

        private void setLeft(float left) {
            this.left = left;
        }

        private float getBottom() {
            return bottom;
        }

        private void setSweepAngle(float sweepAngle) {
            this.sweepAngle = sweepAngle;

        }

        private float getSweepAngle() {
            return sweepAngle;
        }

        private float getStartAngle() {
            return startAngle;
        }

        private float getRight() {
            return right;
        }

        private float getLeft() {
            return left;
        }

        private float getTop() {
            return top;
        }

    }

    public static class LineSegment extends PathSegment {
        private float endX;
        private float endY;

        @Override
        public void applyToPath(Matrix scaleMatrix, Path path) {
            // reverse the scale
            Matrix inverse = matrix;
            scaleMatrix.invert(inverse);
            path.transform(inverse);

            // Apply this segment
            path.lineTo(endX, endY);

            // re-reverse
            path.transform(scaleMatrix);
        }
    }

    static class LineOperation extends DrawOperation {
        private final LineSegment line;
        private final float startX;
        private final float startY;

        public LineOperation(LineSegment line, float startX, float startY) {
            this.line = line;
            this.startX = startX;
            this.startY = startY;
        }


        @Override
        public void draw(Matrix scaleMatrix, PathRenderer drawer, int alpha, Canvas canvas) {
            // A horizontal line of the segment's length, moved to the start point and rotated to the segment's angle
            RectF rect = new RectF(0, 0, (float) Math.hypot(line.endY - startY, line.endX - startX), 0);
            Matrix matrix = new Matrix(scaleMatrix);
            // Pre-concatenation means the rectangle is rotated first, then moved to the start
            // point, then scaled.
            matrix.preTranslate(startX, startY);
            matrix.preRotate(getAngle());
            drawer.drawLine(canvas, matrix, rect, alpha);
        }

        float getAngle() {
            // Result lies between -90 and 90 degrees, e.g. (0, 0) to (1, 1) gives 45. A vertical
            // line divides by zero and gives plus or minus 90; identical start and end give NaN.
            return (float) Math.toDegrees(Math.atan((line.endY - startY) / (line.endX - startX)));
        }
    }

    static class ArcOperation extends DrawOperation {
        private final ArcSegment arc;

        public ArcOperation(ArcSegment arc) {
            this.arc = arc;
        }

        @Override
        public void draw(Matrix scaleMatrix, PathRenderer drawer, int alpha, Canvas canvas) {
            float start = arc.getStartAngle();
            float sweep = arc.getSweepAngle();
            RectF rect = new RectF(arc.getLeft(), arc.getTop(), arc.getRight(), arc.getBottom());
            drawer.drawArc(canvas, scaleMatrix, rect, alpha, start, sweep);
        }
    }

    /**
     * @param left       the x-coordinate of the left side of the oval
     * @param top        the y-coordinate of the top of the oval
     * @param right      the x-coordinate of the right side of the oval
     * @param bottom     the y-coordinate of the bottom of the oval
     * @param start      The starting angle (in degrees) to begin the arc.
     * @param sweepAngle The sweep angle (in degrees).
     */
    public void addArc(float left, float top, float right, float bottom, float start, float sweepAngle) {
        ArcSegment segment = new ArcSegment(left, top, right, bottom);
        segment.setStartAngle(start);
        segment.setSweepAngle(sweepAngle);
        segments.add(segment);
        ArcOperation arcOperation = new ArcOperation(segment);

        // The end uses the raw sweep, so the current point lands where the arc actually stops.
        float end = start + sweepAngle;
        boolean reverse = sweepAngle < 0;
        // A negative sweep turns both angles by half a turn
        float operationStart = reverse ? (start + 180f) % 360 : start;
        float operationEnd = reverse ? (end + 180f) % 360 : end;

        addOperation(arcOperation, operationStart, operationEnd);

        // move the current point to the end of the arc
        setLastX((left + right) * 0.5f + ((right - left) / 2 * (float) Math.cos(Math.toRadians(end))));
        setLastY((top + bottom) * 0.5f + ((bottom - top) / 2 * (float) Math.sin(Math.toRadians(end))));
    }


    public void transformPath(Matrix scaleMatrix, Path targetPath) {
        for (int i = 0, len = segments.size(); i < len; i++) {
            PathSegment segment = segments.get(i);
            segment.applyToPath(scaleMatrix, targetPath);
        }
    }

    boolean isClosed() {
        return closed;
    }

    /**
     * Turns to the target heading first, then snapshots the operations so later edits leave the
     * returned operation unchanged. The returned operation ignores its own scaleMatrix argument
     * and always draws with transform.
     */
    DrawOperation buildOperation(final Matrix transform) {
        sweepToAngle(getTargetAngle());

        final List<DrawOperation> operationsCopy = new ArrayList<DrawOperation>(operations);
        return new DrawOperation() {
            @Override
            public void draw(Matrix scaleMatrix, PathRenderer drawer, int alpha, Canvas canvas) {
                for (DrawOperation operation : operationsCopy) {
                    operation.draw(transform, drawer, alpha, canvas);
                }
            }
        };
    }

    float getLastX() {
        return lastX;
    }

    float getLastY() {
        return lastY;
    }

    float getStartX() {
        return startX;
    }

    float getStartY() {
        return startY;
    }


    /**
     * Adds a straight line.
     *
     * @param x the x-coordinate of the end of a line
     * @param y the y-coordinate of the end of a line
     */
    public void lineTo(float x, float y) {
        LineSegment lineSegment = new LineSegment();
        lineSegment.endX = x;
        lineSegment.endY = y;
        segments.add(lineSegment);

        LineOperation operation = new LineOperation(lineSegment, getLastX(), getLastY());
        // A line turns the heading in one step, so start and end are the same, e.g. 45 degrees
        // gives 315. The value is not wrapped into 0..360.
        addOperation(operation, operation.getAngle() + 270, operation.getAngle() + 270);

        // save this point so future operations are correct
        setLastX(x);
        setLastY(y);
    }


    /**
     * @param x the x-coordinate
     * @param y the y-coordinate
     * @see Path#moveTo(float, float)
     */
    public void moveTo(float x, float y) {
        // Discards all segments and operations recorded so far.
        reset(x, y, 270, 0);
    }

    public void reset(float x, float y, float startAngle, float sweepAngle) {
        setStartX(x);
        setStartY(y);
        setLastX(x);
        setLastY(y);
        setCurrentAngle(startAngle);
        // Java's % keeps the sign of the dividend, so a negative sum stays negative.
        setTargetAngle((startAngle + sweepAngle) % 360);

        segments.clear();
        operations.clear();

        closed = false;
    }

    /**
     * Adds a join arc only for a turn of at most 180 degrees in the positive direction. A larger
     * turn adds nothing and leaves the current heading unchanged. The equality test is exact.
     */
    private void sweepToAngle(float angle) {
        if (getCurrentAngle() == angle) {
            return;
        }

        // Example: from 270 to 0 gives (0 - 270 + 360) % 360 = 90.
        float sweepAngle = (angle - getCurrentAngle() + 360) % 360;
        if (sweepAngle > 180) {
            return;
        }

        // Zero-size oval at the current point. It goes into operations only, so transformPath
        // never adds it to a Path.
        ArcSegment arc = new ArcSegment(getLastX(), getLastY(), getLastX(), getLastY()); // place it at this approx point
        arc.setStartAngle(getCurrentAngle());
        arc.setSweepAngle(sweepAngle);
        operations.add(new ArcOperation(arc));

        setCurrentAngle(angle);
    }

    private void addOperation(DrawOperation operation, float start, float end) {
        // The join arc must come before the operation, and the heading must be updated after it,
        // so consecutive operations connect.
        sweepToAngle(start);
        operations.add(operation);
        setCurrentAngle(end);
    }

    private void setTargetAngle(float targetAngle) {
        this.targetAngle = targetAngle;
    }

    private void setCurrentAngle(float currentAngle) {
        this.currentAngle = currentAngle;
    }

    private float getCurrentAngle() {
        return currentAngle;
    }

    private void setLastY(float y) {
        this.lastY = y;
    }

    private void setLastX(float x) {
        this.lastX = x;
    }

    private void setStartY(float y) {
        this.startY = y;
    }

    private void setStartX(float x) {
        this.startX = x;
    }

    private float getTargetAngle() {
        return targetAngle;
    }
}
