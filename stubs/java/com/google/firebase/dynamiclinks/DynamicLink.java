// Stand-in for a dynamic link and its builder (not served).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    /** The long link. */
    public Uri getUri() {
        return uri;
    }

    /** Android parameters of a link. */
    public static class AndroidParameters {
        final int minimumVersion;

        AndroidParameters(int minimumVersion) {
            this.minimumVersion = minimumVersion;
        }

        public static class Builder {
            private int minimumVersion;

            public Builder setMinimumVersion(int version) {
                minimumVersion = version;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(minimumVersion);
            }
        }
    }

    public static class Builder {
        private Uri link;
        private String domain = "";
        private AndroidParameters android;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domain) {
            this.domain = domain.contains("://") ? domain : "https://" + domain;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters android) {
            this.android = android;
            return this;
        }

        /** Builds the long link: the domain with the target link and the parameters in its query. */
        public DynamicLink buildDynamicLink() {
            Uri.Builder builder = Uri.parse(domain + "/").buildUpon().appendQueryParameter("link", link.toString());
            if (android != null) {
                builder.appendQueryParameter("amv", String.valueOf(android.minimumVersion));
            }
            return new DynamicLink(builder.build());
        }

        /** Makes a short link on the same domain, its path a code computed from the long link. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            String code = Integer.toString(buildDynamicLink().getUri().toString().hashCode() & 0x7fffffff, 36);
            return Tasks.forResult(new ShortDynamicLink(Uri.parse(domain + "/" + code)));
        }
    }
}
