/*
 * Reads a menu's look from a styled attribute array, falling back to app resources for the colors
 * and padding. The constructor fixes each value once: the icon id becomes null when the attribute
 * is not set, the corner radius falls back to Float.MIN_VALUE, and padding comes out as whole
 * pixels.
 */
package app.menu;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.core.content.ContextCompat;

import app.resources.Colors;
import app.resources.Dimens;
import app.resources.Styleables;

import kotlin.jvm.internal.Intrinsics;

public final class MenuStyle {
   private final Integer iconResId;
   private final float cornerRadius;
   private final int primaryColor;
   private final int secondaryColor;
   private final int padding;

   public MenuStyle(Context context, TypedArray attr) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attr, "attr");
      Integer resourceId = attr.getResourceId(Styleables.icon, -1);
      boolean hasResource;
      if (resourceId > 0) {
         hasResource = true;
      } else {
         hasResource = false;
      }

      // A non-positive id means the attribute was not set.
      if (!hasResource) {
         resourceId = null;
      }

      this.iconResId = resourceId;
      // Kotlin's Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not a negative
      // number, so an unset radius is a tiny positive value rather than 0.
      this.cornerRadius = attr.getDimension(Styleables.cornerRadius, kotlin.jvm.internal.FloatCompanionObject.INSTANCE.getMIN_VALUE());
      this.primaryColor = attr.getColor(Styleables.primaryColor, ContextCompat.getColor(context, Colors.primary));
      this.secondaryColor = attr.getColor(Styleables.secondaryColor, ContextCompat.getColor(context, Colors.secondary));
      // getDimension returns pixels as a float; the cast drops the fraction, so 16.8 becomes 16.
      this.padding = (int)attr.getDimension(Styleables.padding, context.getResources().getDimension(Dimens.padding));
   }

   public final int getPrimaryColor() {
      return this.primaryColor;
   }

   public final int getPadding() {
      return this.padding;
   }

   public final float getCornerRadius() {
      return this.cornerRadius;
   }

   public final Integer getIconResId() {
      return this.iconResId;
   }

   public final int getSecondaryColor() {
      return this.secondaryColor;
   }
}
