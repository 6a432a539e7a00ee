/*
 * Gives the edges of a CarouselLayoutManager's area for one of two modes. Mode 0 insets left and
 * right by the padding and leaves the top at 0 and the bottom at the full height; any other mode
 * does the reverse. Every getter reads layoutManager, so it must be set before they are called,
 * and the one-argument constructor leaves it null.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselMetrics {
   public CarouselLayoutManager layoutManager;
   public int mode;
   public final int orientation;

   public CarouselMetrics(int orientation) {
      this.orientation = orientation;
   }

   public CarouselMetrics(CarouselLayoutManager layoutManager, int orientation) {
      // Stores the flipped value as orientation and the given one as mode: passing 1 gives
      // orientation 0 and mode 1, while passing 0 or any other value gives orientation 1 and mode
      // 0 or that value.
      this(orientation == 1 ? 0 : 1);
      this.mode = orientation;
      this.layoutManager = layoutManager;
   }

   /**
    * Mode 0 gives the height as is. Any other mode subtracts the bottom padding.
    */
   public final int getParentBottom() {
      switch (mode) {
         case 0 -> {
             return layoutManager.height;
         }
         default -> {
             return layoutManager.height - layoutManager.getPaddingBottom();
         }
      }
   }

   /**
    * Only mode 0 leaves a left padding. Other modes give 0.
    */
   public final int getParentLeft() {
      switch (mode) {
         case 0 -> {
             return layoutManager.getPaddingLeft();
         }
         default -> {
             return 0;
         }
      }
   }

   /**
    * Mode 0 subtracts the right padding from the width; other modes return the full width.
    */
   public final int getParentRight() {
      switch (mode) {
         case 0 -> {
             return layoutManager.width - layoutManager.getPaddingRight();
         }
         default -> {
             return layoutManager.width;
         }
      }
   }

   /**
    * Mirrors getParentLeft: 0 in mode 0, the top padding otherwise.
    */
   public final int getParentTop() {
      switch (mode) {
         case 0 -> {
             return 0;
         }
         default -> {
             return layoutManager.getPaddingTop();
         }
      }
   }
}
