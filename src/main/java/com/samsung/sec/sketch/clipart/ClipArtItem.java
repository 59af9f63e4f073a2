/*
 * Clip-art entry that sorts by name, or by localized name when this item's useLocalizedName is
 * set; the other item's flag is not checked.
 */
package com.samsung.sec.sketch.clipart;

public final class ClipArtItem implements Comparable {
   public int id;
   public String name;
   public String localizedName;
   public int sortOrder;
   public boolean useLocalizedName = false;

   @Override
   public final int compareTo(Object other) {
      // An argument that is not a ClipArtItem throws ClassCastException.
      ClipArtItem item = (ClipArtItem)other;
      return this.useLocalizedName ? this.localizedName.compareTo(item.localizedName) : this.name.compareTo(item.name);
   }
}
