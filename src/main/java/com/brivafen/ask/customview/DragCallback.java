/*
 * Receives item swaps by from and to position, and the end of a drag.
 */
package com.brivafen.ask.customview;

public interface DragCallback {
  void onItemSwap(int fromPosition, int toPosition);

  void onDragEnd();
}
