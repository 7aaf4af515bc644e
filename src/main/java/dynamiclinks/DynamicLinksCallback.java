package dynamiclinks;

import android.os.IInterface;

/**
 * Binder callback that DynamicLinksService hands to the service with each call.
 */
public interface DynamicLinksCallback extends IInterface {
}
