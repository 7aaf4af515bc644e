/*
 * Carries the data one menu entry is drawn from, set once in the constructor and read back through
 * getters with no logic of its own. The sort order, badge count and tint values are only stored;
 * nothing here orders items or applies a tint. Equality is Object identity, since the class keeps
 * Object's equals and hashCode, and Menu equality inherits that.
 */
package app.menu;

import android.graphics.PorterDuff;

import kotlin.jvm.internal.Intrinsics;

public final class MenuItem2 {
   private final int itemId;
   private final CharSequence title;
   private final CharSequence subtitle;
   private final int iconResId;
   private final boolean enabled;
   private final PorterDuff.Mode tintMode;
   private final int tintColor;
   private final int badgeCount;
   private final int sortOrder;
   private final MenuStyle menuStyle;

   public MenuItem2(int itemId, CharSequence title, CharSequence subtitle, int iconResId, boolean enabled, PorterDuff.Mode tintMode, int tintColor, int badgeCount, int sortOrder, MenuStyle menuStyle) {
      // Only title and menuStyle are checked for null. subtitle, tintMode and the other arguments are
      // stored as given.
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(menuStyle, "menuStyle");
      this.itemId = itemId;
      this.title = title;
      this.subtitle = subtitle;
      this.iconResId = iconResId;
      this.enabled = enabled;
      this.tintMode = tintMode;
      this.tintColor = tintColor;
      this.badgeCount = badgeCount;
      this.sortOrder = sortOrder;
      this.menuStyle = menuStyle;
   }

   public final int getSortOrder() {
      return this.sortOrder;
   }

   public final CharSequence getSubtitle() {
      return this.subtitle;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final int getIconResId() {
      return this.iconResId;
   }

   public final int getTintColor() {
      return this.tintColor;
   }

   public final int getItemId() {
      return this.itemId;
   }

   public final MenuStyle getMenuStyle() {
      return this.menuStyle;
   }

   public final int getBadgeCount() {
      return this.badgeCount;
   }

   public final PorterDuff.Mode getTintMode() {
      return this.tintMode;
   }

   public final CharSequence getTitle() {
      return this.title;
   }
}
