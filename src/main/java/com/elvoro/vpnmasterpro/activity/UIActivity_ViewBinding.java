/*
 * Binds UIActivity's annotated view fields to views found under the given root in ButterKnife's
 * binding form, and routes clicks on the connection_state view to onConnectBtnClick. unbind
 * reverses every assignment and detaches the click listener.
 */
package com.elvoro.vpnmasterpro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvoro.vpnmasterpro.R;

public class UIActivity_ViewBinding implements Unbinder {
    private UIActivity target;
    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View connectionStateView;

    /**
     * The required-view lookups fail at bind time if a view id is missing or has the wrong type,
     * before any field is used.
     */
    public UIActivity_ViewBinding(UIActivity uIActivity, View view) {
        this.target = uIActivity;
        uIActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        uIActivity.connectedMessage= Utils.findRequiredViewAsType(view, R.id.tv_connect_texsecnt, "field 'connectedMessage'", TextView.class);
        uIActivity.disconnectedMessage= Utils.findRequiredViewAsType(view, R.id.tv_connect_texfast, "field 'disconnectedMessage'", TextView.class);
        uIActivity.connectBtnImageView = Utils.findRequiredViewAsType(view, R.id.connect_btn, "field 'connectBtnImageView'", ImageView.class);
        uIActivity.imgGif = Utils.findRequiredViewAsType(view, R.id.image_gif, "field 'imgGif'", ImageView.class);
        // A single lookup serves both the connectionStateTextView field and the click handler; the
        // message names both for the error text.
        View view2 = Utils.findRequiredView(view, R.id.connection_state, "field 'connectionStateTextView' and method 'onConnectBtnClick'");
        uIActivity.connectionStateTextView = Utils.castView(view2, R.id.connection_state, "field 'connectionStateTextView'", TextView.class);
        this.connectionStateView = view2;
        // ButterKnife's debouncing listener drops rapid repeated clicks before they reach
        // onConnectBtnClick.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                uIActivity.onConnectBtnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        UIActivity uIActivity = this.target;
        if (uIActivity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        uIActivity.toolbar = null;
        uIActivity.connectedMessage = null;
        uIActivity.disconnectedMessage = null;
        uIActivity.connectBtnImageView = null;
        uIActivity.imgGif = null;
        uIActivity.connectionStateTextView = null;
        this.connectionStateView.setOnClickListener(null);
        this.connectionStateView = null;
    }
}
