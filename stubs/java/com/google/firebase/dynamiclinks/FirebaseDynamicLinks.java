// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (com.google.firebase:firebase-dynamic-links;
// the short-link service can't be had here). Short links are made in this process: "<domain>/<code>",
// remembered with their long link so that a received short link resolves to its deep link (the manifest
// opens every link of the link domains in DeepLinkReceiveActivity).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dynamiclinks.ShortDynamicLinkData;

public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;
    private final Map<String, Uri> longLinks = new ConcurrentHashMap<>();

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /**
     * The deep link of the intent's dynamic link (short or long); a link opened directly (no link= parameter, not a
     * short link made here) is its own deep link; null data when the intent carries no link.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        Uri longLink = data == null ? null : longLinks.getOrDefault(data.toString(), data);
        String link = longLink == null || longLink.isOpaque() ? null : longLink.getQueryParameter("link");
        Uri deepLink = link != null ? Uri.parse(link) : longLink;
        return Tasks.forResult(deepLink == null ? null : new PendingDynamicLinkData(deepLink));
    }

    /**
     * The short link is kept only in this process's map, so it resolves only here, unlike the
     * service's links.
     */
    ShortDynamicLink shorten(Uri longLink) {
        if (longLink.isOpaque() || longLink.getQueryParameter("link") == null) {
            throw new IllegalArgumentException("Long link has no deep link: " + longLink);
        }
        // The code is the long link's hash in base 36, so the same long link always gets the same
        // short link.
        String code = Integer.toString(longLink.toString().hashCode() & 0x7fffffff, 36);
        Uri shortLink = new Uri.Builder().scheme(longLink.getScheme()).authority(longLink.getAuthority()).path(code).build();
        longLinks.put(shortLink.toString(), longLink);
        Uri previewLink = shortLink.buildUpon().appendQueryParameter("d", "1").build();
        return new ShortDynamicLinkData(shortLink, previewLink, null);
    }
}
