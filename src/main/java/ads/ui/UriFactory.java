/*
 * Wraps Android's Uri.Builder in a chainable builder that starts either empty or from a parsed URL
 * string, and hands out a new builder on each request.
 */
package ads.ui;

import android.net.Uri;

public class UriFactory {

    public static class UriBuilder {

        private final Uri.Builder builder;

        public UriBuilder() {
            builder = new Uri.Builder();
        }

        /**
         * An empty string is rejected with IllegalArgumentException, and a null string throws
         * NullPointerException at isEmpty(). Parsing then buildUpon keeps every part of the URL,
         * so appended query parameters add to the existing ones.
         */
        public UriBuilder(String builderString) {
            if (builderString.isEmpty()){
                throw new IllegalArgumentException("url must no be empty!");
            }
            this.builder = Uri.parse(builderString).buildUpon();
        }

        public UriBuilder appendQueryParameter(String key, String value) {
            builder.appendQueryParameter(key, value);
            return this;
        }

        /**
         * Replaces any path the builder already holds.
         */
        public UriBuilder setPath(String path) {
            builder.path(path);
            return this;
        }

        public UriBuilder setScheme(String scheme) {
            builder.scheme(scheme);
            return this;
        }

        public Uri build() {
            return builder.build();
        }

        /**
         * Builds a new Uri on each call, so the text reflects every step applied so far.
         */
        @Override
        public String toString() {
            return builder.build().toString();
        }
    }

    public UriBuilder newUriBuilderFrom(String builderString) {
        return new UriBuilder(builderString);
    }
    public UriBuilder newUriBuilder(){
        return new UriBuilder();
    }

}
