/*
 * Builds a closed Path around a rectangle from a ShapeAppearance, walking clockwise from the
 * top-right. Indices 0 to 3 stand for the top-right, bottom-right, bottom-left and top-left
 * corners, and edge i runs from corner i to corner i+1. buildPath first sets up every corner's
 * shape and matrices, then for each index appends the corner and then the following edge to one
 * contour. Edges that overlap a corner are drawn into a separate path that is unioned in on API 19
 * and up. An optional PathListener sees each piece with its matrix. Scratch fields are reused, so
 * one builder serves one build at a time.
 */
package com.privanix.internal;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

public class RoundedRectPathBuilder {
    /**
     * Each callback receives a piece's builder and the matrix that places it. As the code calls
     * them, onCornerPath gets a shape from edgeShapes, and onEdgePath gets the shape drawn between
     * corners.
     */
    public interface PathListener {
        void onEdgePath(PathBuilder edgePath, Matrix matrix, int edgeIndex);
        void onCornerPath(PathBuilder cornerPath, Matrix cornerMatrix, int cornerIndex);
    }


    /**
     * Bundles the arguments of one buildPath call so the helper methods can share them.
     */
    static final class BuildContext {
        public final PathListener listener;
        public final ShapeAppearance shape;
        public final float interpolation;
        public final RectF bounds;
        public final Path path;

        BuildContext(ShapeAppearance shape, float interpolation, RectF bounds, PathListener listener, Path path) {
            this.listener = listener;
            this.shape = shape;
            this.interpolation = interpolation;
            this.bounds = bounds;
            this.path = path;
        }


    }

    /**
     * Corner shapes per index, filled by setupEdge from the shape's corner builders and kept in
     * each corner's local frame.
     */
    private final PathBuilder[] edgeShapes = new PathBuilder[4];
    /**
     * Per index, maps the corner shape onto its rectangle corner: rotation first, then translation
     * to the anchor.
     */
    private final Matrix[] edgeTransforms = new Matrix[4];
    /**
     * Per index, places the edge that follows the corner: its origin is at the corner's mapped
     * end, with the same rotation.
     */
    private final Matrix[] cornerTransforms = new Matrix[4];
    private final PointF tempPoint = new PointF();
    /**
     * Collects edges that overlap a corner; it is rewound and closed on each build, then unioned
     * into the result.
     */
    private final Path edgePath = new Path();
    private final Path clipPath = new Path();
    private final PathBuilder tempEdgeShape = new PathBuilder();
    private final float[] tempPoints = new float[2];
    private final float[] tempPointsNext = new float[2];
    private boolean clipPathEnabled = true;

    public RoundedRectPathBuilder() {
        for (int i = 0; i < 4; i++) {
            edgeShapes[i] = new PathBuilder();
            edgeTransforms[i] = new Matrix();
            cornerTransforms[i] = new Matrix();
        }
    }

    // Each index is turned a further quarter turn clockwise.
    private float edgeRotation(int edgeIndex) {
        // Index 0 gives 90 degrees, and index 3 gives 360, which is the same as no turn.
        return (edgeIndex + 1) * 90;
    }

    /**
     * Appends corner i. For index 0, its mapped start point opens the contour; for the other
     * indices, a straight line joins it to the previous edge. Then the whole corner shape is added
     * through its matrix.
     */
    private void addEdgePath(BuildContext context, int edgeIndex) {
        tempPoints[0] = edgeShapes[edgeIndex].getStartX();
        tempPoints[1] = edgeShapes[edgeIndex].getStartY();
        edgeTransforms[edgeIndex].mapPoints(tempPoints);
        if (edgeIndex == 0) {
            context.path.moveTo(tempPoints[0], tempPoints[1]);
        } else {
            context.path.lineTo(tempPoints[0], tempPoints[1]);
        }

        edgeShapes[edgeIndex].transformPath(edgeTransforms[edgeIndex], context.path);
        PathListener listener = context.listener;
        if (listener != null) {
            listener.onCornerPath(edgeShapes[edgeIndex], edgeTransforms[edgeIndex], edgeIndex);
        }
    }

    /**
     * Appends the edge from corner i to corner (i+1) % 4, which for index 3 wraps to 0.
     */
    private void addCornerPath(BuildContext context, int edgeIndex) {
        int nextIndex = (edgeIndex + 1) % 4;
        tempPoints[0] = edgeShapes[edgeIndex].getLastX();
        tempPoints[1] = edgeShapes[edgeIndex].getLastY();
        edgeTransforms[edgeIndex].mapPoints(tempPoints);
        tempPointsNext[0] = edgeShapes[nextIndex].getStartX();
        tempPointsNext[1] = edgeShapes[nextIndex].getStartY();
        edgeTransforms[nextIndex].mapPoints(tempPointsNext);
        // The edge length is the distance between the two mapped points less 0.001, floored at 0;
        // corner ends at (100, 10) and (100, 90) give 79.999.
        float edgeLength = Math.max((float) Math.hypot(tempPoints[0] - tempPointsNext[0], tempPoints[1] - tempPointsNext[1]) - 0.001F, 0.0F);
        float edgeOffset = this.computeEdgeOffset(context.bounds, edgeIndex);
        // The edge is drawn from the local origin along the x axis, which cornerTransforms maps to
        // the end of corner i.
        tempEdgeShape.moveTo(0.0F, 0.0F);
        EdgeShape cornerTreatment = this.getCornerTreatment(edgeIndex, context.shape);
        cornerTreatment.buildEdgePath(edgeLength, edgeOffset, context.interpolation, tempEdgeShape);
        Path edgePathComputed = new Path();
        this.tempEdgeShape.transformPath(this.cornerTransforms[edgeIndex], edgePathComputed);
        PathBuilder pathToTransform;
        Matrix transformMatrix;
        Path destination;
        // Edges that overlap a corner go into a separate path that is merged in at the end.
        if (clipPathEnabled &&
                Build.VERSION.SDK_INT >= 19 &&
                (cornerTreatment.forcesIntersection() ||
                        intersectsEdge(edgePathComputed, edgeIndex) ||
                        intersectsEdge(edgePathComputed, nextIndex))) {
            edgePathComputed.op(edgePathComputed, this.clipPath, Path.Op.DIFFERENCE);
            this.tempPoints[0] = this.tempEdgeShape.getStartX();
            this.tempPoints[1] = this.tempEdgeShape.getStartY();
            this.cornerTransforms[edgeIndex].mapPoints(this.tempPoints);
            // Starts a new subpath in edgePath at the edge's mapped start, so it is not joined to
            // an earlier edge stored there.
            this.edgePath.moveTo(this.tempPoints[0], this.tempPoints[1]);
            pathToTransform = this.tempEdgeShape;
            transformMatrix = this.cornerTransforms[edgeIndex];
            destination = this.edgePath;
        } else {
            // Otherwise the edge continues the main contour from the end of corner i.
            pathToTransform = this.tempEdgeShape;
            transformMatrix = this.cornerTransforms[edgeIndex];
            destination = context.path;
        }

        pathToTransform.transformPath(transformMatrix, destination);
        PathListener listener = context.listener;
        if (listener != null) {
            listener.onEdgePath(this.tempEdgeShape, this.cornerTransforms[edgeIndex], edgeIndex);
        }
    }

    /**
     * Returns the rectangle corner for an index: 0 top-right, 1 bottom-right, 2 bottom-left, 3
     * top-left. Case 2 falls through to case 3's break, which keeps x at left.
     */
    private void getEdgeAnchor(int edgeIndex, RectF bounds, PointF out) {
        float x = bounds.left;
        float y = bounds.top;
        switch (edgeIndex) {
            case 1:
                x = bounds.right;
                y = bounds.bottom;
                break;
            case 2:
                y = bounds.bottom;
            case 3:
                break;
            case 0:
            default:
                x = bounds.right;
                break;
        }

        out.set(x, y);
    }

    /**
     * Corner size for each index, in the same order as getEdgeAnchor.
     */
    private CornerSizing getEdgeShape(int edgeIndex, ShapeAppearance shape) {
        switch (edgeIndex) {
            case 0:
                return shape.getTopRightCornerSize();
            case 1:
                return shape.getBottomRightCornerSize();
            case 2:
                return shape.getBottomLeftCornerSize();
            case 3:
                return shape.getTopLeftCornerSize();
            default:
                return shape.getTopRightCornerSize();
        }
    }

    private ShapePathBuilder getCornerShape(int edgeIndex, ShapeAppearance shape) {
        switch (edgeIndex) {
            case 0:
                return shape.getTopRightCorner();
            case 1:
                return shape.getBottomRightCorner();
            case 2:
                return shape.getBottomLeftCorner();
            case 3:
                return shape.getTopLeftCorner();
            default:
                return shape.getTopRightCorner();
        }
    }

    /**
     * Distance along the side from the mapped end of corner i to the midpoint of that rectangle
     * side: y against centerY for indices 0 and 2, x against centerX for 1 and 3. Bounds 100 tall
     * with the corner ending at y 10 give 40.
     */
    private float computeEdgeOffset(RectF edgeBounds, int edgeIndex) {
        tempPoints[0] = edgeShapes[edgeIndex].lastX;
        tempPoints[1] = edgeShapes[edgeIndex].lastY;
        edgeTransforms[edgeIndex].mapPoints(tempPoints);
        float center;
        float point;
        if (edgeIndex != 1 && edgeIndex != 3) {
            center = edgeBounds.centerY();
            point = tempPoints[1];
        } else {
            center = edgeBounds.centerX();
            point = tempPoints[0];
        }

        return Math.abs(center - point);
    }

    /**
     * Edge after corner i: 0 right, 1 bottom, 2 left, 3 top, matching the clockwise walk.
     */
    private EdgeShape getCornerTreatment(int cornerIndex, ShapeAppearance pathAppearance) {
        switch (cornerIndex) {
            case 0:
                return pathAppearance.getRightEdge();
            case 1:
                return pathAppearance.getBottomEdge();
            case 2:
                return pathAppearance.getLeftEdge();
            case 3:
                return pathAppearance.getTopEdge();
            default:
                return pathAppearance.getRightEdge();
        }
    }

    /**
     * Maps corner i into rectangle coordinates and intersects the given path with it; returns true
     * when the intersection has non-empty bounds.
     */
    private boolean intersectsEdge(Path cornerPath, int edgeIndex) {
        Path edgeShapePath = new Path();
        this.edgeShapes[edgeIndex].transformPath(this.edgeTransforms[edgeIndex], edgeShapePath);
        RectF bounds = new RectF();
        cornerPath.computeBounds(bounds, true);
        edgeShapePath.computeBounds(bounds, true);
        cornerPath.op(edgeShapePath, Path.Op.INTERSECT);
        cornerPath.computeBounds(bounds, true);
        return !bounds.isEmpty() || bounds.width() > 1.0F && bounds.height() > 1.0F;
    }

    /**
     * Builds corner i with a 90-degree sweep, then sets its matrix so the rotation applies before
     * the translation, since preRotate comes first. For index 0, the local shape is turned 90
     * degrees and moved to (right, top).
     */
    private void setupEdge(BuildContext context, int edgeIndex) {
        CornerSizing edgeShape = this.getEdgeShape(edgeIndex, context.shape);
        ShapePathBuilder cornerShape = this.getCornerShape(edgeIndex, context.shape);
        cornerShape.buildPath(this.edgeShapes[edgeIndex], 90.0F, context.interpolation, context.bounds, edgeShape);
        float rotation = this.edgeRotation(edgeIndex);
        this.edgeTransforms[edgeIndex].reset();
        this.getEdgeAnchor(edgeIndex, context.bounds, this.tempPoint);
        this.edgeTransforms[edgeIndex].setTranslate(this.tempPoint.x, this.tempPoint.y);
        this.edgeTransforms[edgeIndex].preRotate(rotation);
    }

    /**
     * Places the edge frame at the mapped end of corner i with the same rotation, so local +x
     * points along the side. With Android's downward y axis, 90 degrees sends +x down the right
     * side and 180 sends it left along the bottom.
     */
    private void setupCorner(int cornerIndex) {
        this.tempPoints[0] = this.edgeShapes[cornerIndex].getLastX();
        this.tempPoints[1] = this.edgeShapes[cornerIndex].getLastY();
        this.edgeTransforms[cornerIndex].mapPoints(this.tempPoints);
        float rotation = this.edgeRotation(cornerIndex);
        this.cornerTransforms[cornerIndex].reset();
        this.cornerTransforms[cornerIndex].setTranslate(this.tempPoints[0], this.tempPoints[1]);
        this.cornerTransforms[cornerIndex].preRotate(rotation);
    }

    /**
     * Same as buildPath with no listener.
     */
    public void createPath(ShapeAppearance shape, float interpolation, RectF bounds, Path path) {
        buildPath(shape, interpolation, bounds, null, path);
    }

    /**
     * Rewinds the result and scratch paths and resets clipPath to the bounds rectangle.
     */
    public void buildPath(ShapeAppearance shape, float interpolation, RectF bounds, PathListener listener, Path resultPath) {
        resultPath.rewind();
        edgePath.rewind();
        this.clipPath.rewind();
        this.clipPath.addRect(bounds, Path.Direction.CW);
        BuildContext context = new BuildContext(shape, interpolation, bounds, listener, resultPath);

        int edgeIndex;
        // All four corners are set up before any edge is drawn, because addCornerPath reads the
        // start point of the next corner.
        for (edgeIndex = 0; edgeIndex < 4; edgeIndex++) {
            this.setupEdge(context, edgeIndex);
            this.setupCorner(edgeIndex);
        }

        for (edgeIndex = 0; edgeIndex < 4; edgeIndex++) {
            this.addEdgePath(context, edgeIndex);
            this.addCornerPath(context, edgeIndex);
        }

        // Both paths are closed. edgePath is unioned in only on API 19 and up, where Path.op
        // exists, and only if some edge was drawn there.
        resultPath.close();
        edgePath.close();
        if (Build.VERSION.SDK_INT >= 19 && !edgePath.isEmpty()) {
            resultPath.op(this.edgePath, Path.Op.UNION);
        }
    }
}
