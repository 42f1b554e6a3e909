// Stand-in for the share intent builder: it builds a plain ACTION_SEND intent.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    public static class Builder {
        private String type;
        private CharSequence text = "";
        private Uri url;

        public Builder(Context context) {
        }

        /** Sets the content type. */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /** Sets the text to share. */
        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Sets the link to share; it follows the text. */
        public Builder setContentUrl(Uri url) {
            this.url = url;
            return this;
        }

        /** Builds the intent. */
        public Intent getIntent() {
            return new Intent(Intent.ACTION_SEND).setType(type)
                    .putExtra(Intent.EXTRA_TEXT, url == null ? text.toString() : text + " " + url);
        }
    }
}
