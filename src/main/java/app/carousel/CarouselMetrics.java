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
      // The stored orientation is flipped: 1 becomes 0 and any other value becomes 1. mode keeps
      // the value as passed.
      this(orientation == 1 ? 0 : 1);
      this.mode = orientation;
      this.layoutManager = layoutManager;
   }

   /**
    * Mode 0 gives j as is. Any other mode subtracts w().
    */
   public final int getStartOffset() {
      switch (mode) {
         case 0 -> {
             return layoutManager.j;
         }
         default -> {
             return layoutManager.j - layoutManager.w();
         }
      }
   }

   /**
    * Only mode 0 has a start padding. Other modes give 0.
    */
   public final int getStartPadding() {
      switch (mode) {
         case 0 -> {
             return layoutManager.x();
         }
         default -> {
             return 0;
         }
      }
   }

   public final int getEndOffset() {
      switch (mode) {
         case 0 -> {
             return layoutManager.i - layoutManager.y();
         }
         default -> {
             return layoutManager.i;
         }
      }
   }

   /**
    * Mirrors getStartPadding: 0 in mode 0, z() otherwise.
    */
   public final int getEndPadding() {
      switch (mode) {
         case 0 -> {
             return 0;
         }
         default -> {
             return layoutManager.z();
         }
      }
   }
}
