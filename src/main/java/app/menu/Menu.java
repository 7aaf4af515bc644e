/*
 * Wraps a non-null list of MenuItem2 entries with equality based on that list. Two menus are equal
 * when their lists are equal, which compares items by identity because MenuItem2 keeps Object's
 * equals.
 */
package app.menu;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Menu {
   private final List<MenuItem2> items;

   public Menu(List<MenuItem2> items) {
      Intrinsics.checkNotNullParameter(items, "items");
      this.items = items;
   }

   public final List<MenuItem2> getItems() {
      return this.items;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Menu) {
            Menu menu = (Menu)other;
            // Intrinsics.areEqual is a null-safe equals, so this is List.equals: same size and
            // pairwise equal items in order.
            if (Intrinsics.areEqual(this.items, menu.items)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      List<MenuItem2> items = this.items;
      int result;
      if (items != null) {
         result = items.hashCode();
      } else {
         result = 0;
      }

      return result;
   }

   public String toString() {
      return "Menu(items=" + this.items + ")";
   }
}
