/*
 * One-method callback for asking that a page load be retried.
 */
package ellanix.primaltvlauncher.utils;

public interface PaginationAdapterCallback {
    void retryPageLoad();
}
