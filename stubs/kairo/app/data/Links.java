// Stand-in for the maker's engine (kairo.*), which cannot be had: the maker's web addresses.
package kairo.app.data;

import kairo.android.ui.IApplication;

public final class Links {
    /** The store page of this application. */
    public static final String PAGE_URL = "market://details?id=" + IApplication.getInstance().getPackageName();

    private Links() {
    }
}
