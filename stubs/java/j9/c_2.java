// Stand-in for a short dynamic link (not served).
package j9;

import android.net.Uri;

public class c_2 {

    private final Uri shortLink;

    c_2(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri e() {
        return shortLink;
    }
}
