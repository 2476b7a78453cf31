/*
 * Stand-in for the native uninstall observer library (package "uninstall"), which opens a page
 * when the app is removed from the device. Under Robolectric there is no removal to watch: this
 * keeps the page address the app hands over, so it can be read back.
 */
package uninstall;

public final class UninstallObserver {
    private static volatile String url;

    private UninstallObserver() {
    }

    /** Starts watching for the app's removal; the page at url opens when it happens. */
    public static void init(String pageUrl) {
        url = pageUrl;
    }

    public static String getUrl() {
        return url;
    }
}
