// Replacement for RxHttp (not served): how a request uses the cache.
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /**
     * Ask the network; when that fails, answer from the last good response kept in the cache.
     */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
