// Replacement for RxHttp (not served): the response cache, kept as one file a request.
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    private static File cacheDir;
    private static long maxSize;
    private static CacheMode cacheMode;
    private static final Set<String> excludeCacheKeys = new HashSet<>();

    public static void setCache(File directory, long maxSize, CacheMode cacheMode) {
        RxHttpPlugins.cacheDir = directory;
        RxHttpPlugins.maxSize = maxSize;
        RxHttpPlugins.cacheMode = cacheMode;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys.addAll(Arrays.asList(keys));
    }

    /**
     * The request's cache key: its url and parameters, without the excluded keys.
     */
    public static String cacheKey(HttpUrl url, Map<String, Object> params) {
        HttpUrl.Builder builder = url.newBuilder();
        Map<String, Object> kept = new TreeMap<>(params);
        for (String key : excludeCacheKeys) {
            builder.removeAllQueryParameters(key);
            kept.remove(key);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((builder.build() + " " + kept).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String readCache(String key) {
        File file = cacheDir == null ? null : new File(cacheDir, key);
        try {
            return file != null && file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Keeps the response, then drops the oldest ones while the cache is over its size.
     */
    public static void writeCache(String key, String body) {
        if (cacheMode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE || (!cacheDir.isDirectory() && !cacheDir.mkdirs())) {
            return;
        }
        try {
            Files.write(new File(cacheDir, key).toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        File[] files = cacheDir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        for (int i = 0; size > maxSize && i < files.length - 1; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
