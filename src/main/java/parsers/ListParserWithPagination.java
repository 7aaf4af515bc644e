/*
 * Extends ListParser's parse through the parseExtra hook: it reads the "pagination" object into
 * paginationClass and stores it with setPagination.
 */
package parsers;

import api.ApiResponse;
import api.Pagination;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A ListParser for paged lists: getPagination() holds the answer's "pagination" object.
 */
public class ListParserWithPagination<R extends ApiResponse> extends ListParser<R> {
    private final Class<? extends Pagination> paginationClass;

    public ListParserWithPagination(Class<R> cls, Class<?> itemClass, Class<? extends Pagination> paginationClass) {
        super(cls, itemClass);
        this.paginationClass = paginationClass;
    }

    @Override
    protected void parseExtra(JsonObject object, R response) {
        JsonElement pagination = object.get("pagination");
        // When pagination is missing or is not an object, the response keeps whatever the first
        // Gson pass set.
        if (pagination != null && pagination.isJsonObject()) {
            response.setPagination(gson.fromJson(pagination, paginationClass));
        }
    }
}
