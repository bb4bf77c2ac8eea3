package com.drabevan.reactor.appuilib.utilities;

/**
 * Four margin values; any of them may be null, as none is checked.
 */
public class Margins {
  private Double left;
  private Double right;
  private Double top;
  private Double bottom;

  /**
   * Argument order is left, right, top, bottom, which differs from the getter order.
   */
  public Margins(Double left, Double right, Double top, Double bottom) {
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }

  public Double getLeft() {
    return left;
  }

  public Double getTop() {
    return top;
  }

  public Double getRight() {
    return right;
  }

  public Double getBottom() {
    return bottom;
  }

  // Read as an ellipse: left is the centre x, right the centre y, top the x radius, bottom the
  // y radius.
  public Double getCenterX() {
    return getLeft();
  }

  public Double getCenterY() {
    return getRight();
  }

  public Double getRadiusX() {
    return getTop();
  }

  public Double getRadiusY() {
    return getBottom();
  }
}
