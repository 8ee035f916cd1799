/*
 * Builds each request inside a Callable, so nothing is sent until subscription, and each
 * subscription sends it again. The whole body is read and handed to onNext as one String, and any
 * IOException goes to onError.
 */
package org.evvovo.common.network.custom;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * HTTP requests as Observables that run on a background thread. Parameters go in the query of a
 * GET and the form body of a POST; a relative path goes to the app's backend. The answer comes as
 * its text; an error status fails the request.
 */
public class HttpUtils {
    private static final String BACKEND = "http://203.0.113.10";

    /**
     * clazz is not used, and the result is the body text whatever clazz says, so callers should
     * ask for String.
     */
    public static <T> Observable<T> doGet(String url, Map<String, Object> params, Class<T> clazz) {
        return request("GET", url, params);
    }

    public static <T> Observable<T> doPost(String url, Map<String, Object> params, Class<T> clazz) {
        return request("POST", url, params);
    }

    private static <T> Observable<T> request(final String method, final String url,
                                             final Map<String, Object> params) {
        return Observable.fromCallable(new Callable<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T call() throws IOException {
                StringBuilder form = new StringBuilder();
                // params must not be null. An empty map gives an empty form.
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    // Pairs are URL-encoded as UTF-8 and joined by &. Values become text through
                    // String.valueOf, so {constellation=3} becomes constellation=3.
                    form.append(form.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                boolean post = "POST".equals(method);
                // A relative GET of /horoscope/today with that map gives the backend address
                // followed by /horoscope/today?constellation=3. A GET with no parameters still
                // ends in ?.
                String address = (url.startsWith("/") ? BACKEND + url : url) + (post ? "" : "?" + form);
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setRequestMethod(method);
                if (post) {
                    connection.setDoOutput(true);
                    // The form is written before the response is read.
                    connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // getInputStream throws an IOException on an error status, and that exception
                // fails the Observable.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                return (T) body.toString("UTF-8");
            }
        }).subscribeOn(Schedulers.io());
    }
}
