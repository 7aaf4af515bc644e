/*
 * Backs a ViewPager2 with one options page per language, keyed by language in a LinkedHashMap
 * whose insertion order fixes each page's position. addFragment and removeFragment change the map
 * and then send an insert, change or remove notification at the key's index. createFragment and
 * getItemId look up the key at a given position. Item ids are fragment hash codes, and
 * containsItem answers by scanning the map's fragments, which tells the pager which page states
 * still exist. getItemCount also shows or hides the tab strip and the empty-message view each time
 * the pager asks for the count.
 */
package adapters;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.fragments.AdvancedOutputOptionsFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.VoiceDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdvancedOutputPagerAdapter extends FragmentStateAdapter {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   public static final int $stable;
   private final TabLayout tabLayout;
   private final TextView emptyText;
   /**
    * Maps a language code to its page; this map is the only source for the count, the positions
    * and the ids.
    */
   private LinkedHashMap<String, Fragment> fragmentsMap;

   static {
      $stable = 8;
   }

   public AdvancedOutputPagerAdapter(TabLayout tabLayout, TextView emptyTv, FragmentManager fragmentManager, Lifecycle lifeCycle) {
      super(fragmentManager, lifeCycle);
      Intrinsics.checkNotNullParameter(tabLayout, "tabLayout");
      Intrinsics.checkNotNullParameter(emptyTv, "emptyTv");
      Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
      Intrinsics.checkNotNullParameter(lifeCycle, "lifeCycle");
      this.tabLayout = tabLayout;
      this.emptyText = emptyTv;
      this.fragmentsMap = new LinkedHashMap<>();
   }

   /**
    * Sends one failure to the stack trace, the app error log, an analytics event, Crashlytics and
    * the app utility logger, in that order. A throw from any of them is caught and printed, so the
    * calling adapter method carries on.
    */
   private final void logError(Exception e, String tag, String errorString) {
      try {
         e.printStackTrace();
         StringBuilder builder = (new StringBuilder()).append(tag).append(": ");
         String message = e.getMessage();
         if (message == null) {
            message = "";
         }

         ErrorLogger.logError(builder.append(message).toString());
         PaniniApp.getInstance().logEvent(tag, null);
         FirebaseCrashlytics.getInstance().recordException(e);
         AppUtils.logError(PaniniApp.getInstance(), e, errorString);
      } catch (Exception loggingError) {
         loggingError.printStackTrace();
      }

   }

   // Item ids are the hash codes of the fragments held in the map.
   @Override
   public boolean containsItem(long itemId) {
      // Compares every page's int hash, widened to long, against the id, so only ids built the way
      // getItemId builds them can match.
      Collection<Fragment> values = this.fragmentsMap.values();
      Intrinsics.checkNotNullExpressionValue(values, "fragmentsMap.values");
      boolean found = false;
      if (!values.isEmpty()) {
         Iterator<Fragment> iterator = values.iterator();

         while(true) {
            if (!iterator.hasNext()) {
               break;
            }

            Fragment item = iterator.next();
            int hash = item.hashCode();
            if (hash == itemId) {
               found = true;
               break;
            }
         }
      }

      return found;
   }

   @Override
   public Fragment createFragment(int position) {
      ErrorLogger.logInfoTagged("AdvancedOutputOptionsPagerAdapter", "POSITION- " + position);
      LinkedHashMap<String, Fragment> map = this.fragmentsMap;
      Set<String> keys = map.keySet();
      Intrinsics.checkNotNullExpressionValue(keys, "fragmentsMap.keys");
      // elementAt walks the key set up to the position, so each lookup is linear in the number of
      // pages; a position past the end throws.
      Object fragment = map.get(CollectionsKt.elementAt(keys, position));
      Intrinsics.checkNotNull(fragment);
      return (Fragment)fragment;
   }

   public final void addFragment(Activity activity, String lang, List<VoiceDetails> filteredVoiceList) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(lang, "lang");
      Intrinsics.checkNotNullParameter(filteredVoiceList, "filteredVoiceList");

      try {
         // The list is cast to ArrayList; any other List type throws here and lands in the catch
         // below, so no page is added.
         AdvancedOutputOptionsFragment fragment = AdvancedOutputOptionsFragment.Companion.newInstance((ArrayList)filteredVoiceList);
         // In a LinkedHashMap, put on an existing key keeps its original slot, so a language added
         // again stays at its old position.
         boolean replaced = this.fragmentsMap.put(lang, fragment) != null;
         Set<String> keys = this.fragmentsMap.keySet();
         Intrinsics.checkNotNullExpressionValue(keys, "fragmentsMap.keys");
         // The page's position is its key's index in insertion order: a new page is inserted there,
         // a replaced one changes in place.
         int index = CollectionsKt.indexOf(keys, lang);
         if (replaced) {
            this.notifyItemChanged(index);
         } else {
            this.notifyItemInserted(index);
         }
      } catch (Exception e) {
         this.logError(e, "Error occurred while adding an item to the advanced options", "AdvancedOutputOptionsPagerAdapter_addFragment_Error");
      }

   }

   /**
    * Returns the live map itself; changes made through it send no notification to the pager.
    */
   public final LinkedHashMap<String, Fragment> getFragmentsMap() {
      return this.fragmentsMap;
   }

   public final LinkedHashMap<String, Fragment> getFragmentsMapView() {
      return this.fragmentsMap;
   }

   public final void removeAllFragments() {
      try {
         this.fragmentsMap.clear();
         // After clear no old position is valid, so the whole data set is refreshed instead of
         // single items.
         this.notifyDataSetChanged();
      } catch (Exception e) {
         this.logError(e, "Error occurred while removing all items from the advanced options", "AdvancedOutputOptionsPagerAdapter_removeAllFragments_Error");
      }

   }

   @Override
   public int getItemCount() {
      // With 0 pages the empty text shows and the tabs hide. With 1 page both hide, since a single
      // page needs no tabs. With 2 or more the tabs show and the empty text hides. Here 8 is
      // View.GONE and 0 is View.VISIBLE.
      if (this.fragmentsMap.size() > 0) {
         if (this.fragmentsMap.size() == 1) {
            this.tabLayout.setVisibility(8);
         } else {
            this.tabLayout.setVisibility(0);
         }

         this.emptyText.setVisibility(8);
      } else {
         this.emptyText.setVisibility(0);
         this.tabLayout.setVisibility(8);
      }

      return this.fragmentsMap.size();
   }

   public final void removeFragment(String lang) {
      Intrinsics.checkNotNullParameter(lang, "lang");

      try {
         Set<String> keys = this.fragmentsMap.keySet();
         Intrinsics.checkNotNullExpressionValue(keys, "fragmentsMap.keys");
         // The index must be read before the removal, because once the key is gone indexOf can no
         // longer find it.
         int index = CollectionsKt.indexOf(keys, lang);
         this.fragmentsMap.remove(lang);
         this.notifyItemRemoved(index);
      } catch (Exception e) {
         this.logError(e, "Error occurred while removing an item from the advanced options", "AdvancedOutputOptionsPagerAdapter_removeFragment_Error");
      }

   }

   @Override
   public long getItemId(int position) {
      LinkedHashMap<String, Fragment> map = this.fragmentsMap;
      Set<String> keys = map.keySet();
      Intrinsics.checkNotNullExpressionValue(keys, "fragmentsMap.keys");
      Object item = map.get(CollectionsKt.elementAt(keys, position));
      Fragment fragment = (Fragment)item;
      // An id of 0 comes only from a key that maps to no fragment.
      long hash = fragment != null ? (long)fragment.hashCode() : 0L;
      ErrorLogger.logInfoTagged("PAGER_TAG", "Position: " + position + " Hash: " + hash);
      return hash;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
