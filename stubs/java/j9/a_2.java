// Stand-in for a dynamic link and its builder (not served).
package j9;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class a_2 {

    private final Uri uri;

    a_2(Uri uri) {
        this.uri = uri;
    }

    /** The long link. */
    public Uri a() {
        return uri;
    }

    /** Android parameters of a link. */
    public static class b_2 {
        final int minimumVersion;

        b_2(int minimumVersion) {
            this.minimumVersion = minimumVersion;
        }

        public static class a_3 {
            private int minimumVersion;

            public a_3 b(int version) {
                minimumVersion = version;
                return this;
            }

            public b_2 a() {
                return new b_2(minimumVersion);
            }
        }
    }

    public static class Builder {
        private Uri link;
        private String domain = "";
        private b_2 android;

        public Builder f(Uri link) {
            this.link = link;
            return this;
        }

        public Builder e(String domain) {
            this.domain = domain.contains("://") ? domain : "https://" + domain;
            return this;
        }

        public Builder c(b_2 android) {
            this.android = android;
            return this;
        }

        /** Builds the long link: the domain with the target link and the parameters in its query. */
        public a_2 a() {
            Uri.Builder builder = Uri.parse(domain + "/").buildUpon().appendQueryParameter("link", link.toString());
            if (android != null) {
                builder.appendQueryParameter("amv", String.valueOf(android.minimumVersion));
            }
            return new a_2(builder.build());
        }

        /** Makes a short link on the same domain, its path a code computed from the long link. */
        public Task<c_2> b() {
            String code = Integer.toString(a().a().toString().hashCode() & 0x7fffffff, 36);
            return Tasks.forResult(new c_2(Uri.parse(domain + "/" + code)));
        }
    }
}
