/*
 * Fetches a category list over the network and caches it in the shared categories field.
 * loadCategoriesIfNeeded starts a fetch only while the cache is null and
 * ViewUtils.checkInternetWithDialog passes. The request is built off the calling thread via
 * AsyncTask.execute and goes onto the app's Volley queue with the stored token. A successful
 * response replaces the cache, while a failure or error leaves it null, so the next load call
 * tries again; clearInstance drops both the cache and the singleton.
 */
package app.data;

import android.content.Context;
import android.os.AsyncTask;

import network.ApiRequest;
import api.ApiResponse;
import api.ApiUrls;
import parsers.ListParser;

import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.CategoryDetail;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryManager {
   private static CategoryManager instance;
   private Context context;
   public List<CategoryDetail> categories;
   private PreferenceStore preferences;

   public CategoryManager(Context context) {
      this.context = context;
      this.preferences = PreferenceStore.getInstance(context);
   }

   /**
    * The context given on the first call is kept; later calls return that instance and ignore
    * their argument.
    */
   public static CategoryManager getInstance(Context context) {
      if (instance == null) {
         instance = new CategoryManager(context);
      }

      return instance;
   }

   public static void clearInstance() {
      if (instance != null) {
         if (instance.categories != null) {
            try {
               instance.categories.clear();
               instance.categories = null;
            } catch (Exception ignored) {
            }
         }

         instance = null;
      }

   }

   private void onCategoriesResponse(ApiResponse apiResponse) {
      if (apiResponse.getResult().equalsIgnoreCase("success")) {
         ErrorLogger.logInfo("listMyCategories success");
         if (this.categories == null) {
            this.categories = new ArrayList();
         }

         this.categories.clear();
         // The list from the response, built by ListParser as CategoryDetail items, becomes the
         // cache; the list that was there before is cleared first and then dropped.
         this.categories = (List) apiResponse.getData();
      } else {
         ErrorLogger.logInfo("listMyCategories fail");
      }

      ErrorLogger.logInfo("listMyCategories onResponse: " + apiResponse.toString());
   }

   private static void onCategoriesError(VolleyError error) {
      ErrorLogger.logError("listMyCategories onErrorResponse: " + error.toString());
   }

   private void fetchCategories() {
      HashMap params = new HashMap();
      ApiRequest<ApiResponse> categeoriesApiRequest = new ApiRequest<>(ApiUrls.LIST_MY_CATEGORIES, ApiResponse.class, params, (apiResponse) -> {
         this.onCategoriesResponse(apiResponse);
      }, (error) -> {
         onCategoriesError(error);
      }, new ListParser(ApiResponse.class, CategoryDetail.class));
      categeoriesApiRequest.setAuthToken(this.preferences.getToken());
      PaniniApp.getInstance().addToRequestQueue(categeoriesApiRequest);
   }

   private void fetchCategoriesAsync() {
      AsyncTask.execute(() -> {
         this.fetchCategories();
      });
   }

   public void loadCategoriesIfNeeded() {
      // categories stays null until a successful response arrives, so several calls before then
      // each start their own request.
      if (this.categories == null && ViewUtils.checkInternetWithDialog(this.context)) {
         this.fetchCategoriesAsync();
      }

   }
}
