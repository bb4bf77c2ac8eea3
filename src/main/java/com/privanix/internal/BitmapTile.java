/*
 * Holds one tile of a bitmap: its level, index, bounds rectangle and the bitmap itself, exposed
 * through read-only getters.
 */
package com.privanix.internal;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class BitmapTile {

  private int level;
  private int index;
  private RectF bounds;
  private Bitmap bitmap;

  public int getLevel() {
    return level;
  }

  public int getIndex() {
    return index;
  }

  public RectF getBounds() {
    return bounds;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof BitmapTile)) {
      return false;
    } else {
      BitmapTile tile = ((BitmapTile) obj);
      // Only index and the four bound edges are compared, so tiles at different levels or with
      // different bitmaps can be equal; a null bounds on either side throws NullPointerException.
      if (tile.getIndex() == index
          && tile.getBounds().left ==
          bounds.left && tile.getBounds().right == bounds.right
          && tile.getBounds().top == bounds.top && tile.getBounds().bottom == bounds.bottom) {
        return true;
      }
    }
    return false;
  }
}
