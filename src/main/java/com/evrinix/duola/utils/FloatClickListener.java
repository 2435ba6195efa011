/*
 * Tapping the floating icon opens FloatActivity with the extra "load" set to 1 and then hides the
 * icon.
 */
package com.evrinix.duola.utils;

import android.content.Intent;
import android.view.View;

import com.evrinix.duola.gamesdk.floatuser.FloatActivity;

final class FloatClickListener implements View.OnClickListener {
    private FloatUtil owner;

    FloatClickListener(FloatUtil floatUtil) {
        this.owner = floatUtil;
    }

    @Override
    public final void onClick(View v) {
        // A drag of more than 10 px sets moved, and the touch listener does not consume events, so
        // this check stops a drag from also counting as a tap.
        if(!this.owner.moved) {
            Intent intent = new Intent(this.owner.mContext, FloatActivity.class);
            intent.putExtra("load", 1);
            this.owner.mContext.startActivity(intent);
            this.owner.hideFloatView();
        }

    }
}
