/*
 * Lets animators read and write an ImageView's image matrix as a property named
 * "imageMatrixProperty".
 */
package com.privanix.internal;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

/**
 * Animatable property for the image matrix of an {@link ImageView}.
 */
public class ImageMatrixProperty extends Property<ImageView, Matrix> {
	private final Matrix matrix;

	public ImageMatrixProperty() {
		super(Matrix.class, "imageMatrixProperty");
		matrix = new Matrix();
	}

	@Override
	public Matrix get(ImageView imageView) {
		// Copies into one reused Matrix. Each get overwrites the value the previous get returned,
		// so callers must copy it to keep it.
		matrix.set(imageView.getImageMatrix());
		return matrix;
	}

	@Override
	public void set(ImageView imageView, Matrix matrix) {
		imageView.setImageMatrix(matrix);
	}
}
