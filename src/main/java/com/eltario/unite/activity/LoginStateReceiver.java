/*
 * On any received broadcast, sets the activity's login flag from whether UserSession holds a
 * cookie store, then reloads the follow status and the expert data.
 */
package com.eltario.unite.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltario.unite.api.UserSession;

class LoginStateReceiver extends BroadcastReceiver {
    final ProcessorActivity activity;

    LoginStateReceiver(ProcessorActivity processoractivity) {
        activity = processoractivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (UserSession.cookieStore == null)
            activity.loggedIn = false;
        else
            activity.loggedIn = true;
        // The flag is set first, so both reloads see the new login state.
        activity.refreshFollowStatus();
        activity.loadExpertData();
    }
}
