// Stand-in for the virtual-app engine's ad filter: a URL is caught when it starts with the filter URL set.
package core.export.direct;

public class AdsFilter {
    private static String fUrl;

    public static boolean check(String url) {
        return fUrl != null && !fUrl.isEmpty() && url != null && url.startsWith(fUrl);
    }

    public static void setFUrl(String url) {
        fUrl = url;
    }

    public static String getFUrl() {
        return fUrl;
    }
}
