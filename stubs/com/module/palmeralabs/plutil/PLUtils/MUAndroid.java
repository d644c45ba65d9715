/*
 * Stand-in for MUAndroid of the maker's utility module, which no registry serves: the two calls
 * that MenuActivity makes, written from that caller.
 */
package com.module.palmeralabs.plutil.PLUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MUAndroid {

    // Opens the store page of the app's package.
    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Shares a text through the system's chooser.
    public static void share(Context context, String title, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
