/*
 * Paging block of a list answer, filled by Gson from current_page and total_pages. For example,
 * current_page 2 of total_pages 5 leaves three more pages, while an answer without the keys gives
 * 0 and 0.
 */
package api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The page a list answer holds and how many pages there are (pages count from 1). */
public class Pagination implements Serializable {
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("total_pages")
    private int totalPages;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    @Override
    public String toString() {
        return "Pagination{current_page=" + currentPage + ", total_pages=" + totalPages + "}";
    }
}
