/*
 * Common envelope that Gson fills from every server answer. The data value's shape depends on the
 * endpoint, so later parsing replaces it through setData. Every model extends this class and so
 * carries the envelope fields. Pagination is transient, which keeps both Gson and Java
 * serialization away from it; only setPagination fills it.
 */
package api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer envelope, and the base of every model: result ("success" or a failure),
 * message, data (a List of items after a ListParser) and, for paged lists, pagination.
 * Serializable because screens pass models in intents.
 */
public class ApiResponse implements Serializable {
    @SerializedName("result")
    private String result;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Object data;
    /** Set by ListParserWithPagination from the answer's "pagination" object. */
    private transient Pagination pagination;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Holds whatever Gson made of the JSON data, such as a map or list, until a parser sets the
     * typed value.
     */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    @Override
    public String toString() {
        return "ApiResponse{result=" + result + ", message=" + message + ", data=" + data
                + ", pagination=" + pagination + "}";
    }
}
