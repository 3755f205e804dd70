/*
 * Used as the ads dialog's dismiss callback; on dismissal it opens the video list with the
 * category, title and two flags held by the wrapped FullScreenAdCallback.
 */
package com.ixnonor.crafts.activity;

import com.ixnonor.crafts.onboarding_activity.AdsDialogFragment;

class AdDismissRedirect implements AdsDialogFragment.OnDismissCallback {

    final FullScreenAdCallback callback;

    AdDismissRedirect(FullScreenAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        callback.activity.openVideoList(callback.category, callback.title, callback.first, callback.second);
    }
}
