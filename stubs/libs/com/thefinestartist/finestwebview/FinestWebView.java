// Stand-in for FinestWebView (not served here): a small working replacement that opens the page
// in the device's browser. It starts a new task, so any Context will do, as with the library.
package com.thefinestartist.finestwebview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FinestWebView {
    public static class Builder {
        private final Context context;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder titleDefault(String title) {
            this.title = title;
            return this;
        }

        public void show(String url) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title);
            context.startActivity(view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
