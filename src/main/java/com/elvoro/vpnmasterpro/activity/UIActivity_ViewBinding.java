package com.elvoro.vpnmasterpro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c_2;

import com.elvoro.vpnmasterpro.R;

/**
 * Binds UIActivity's views by id. connection_state is both the connectionStateTextView field and
 * the click target that calls onConnectBtnClick. Its view is kept in connectionStateView.
 */
public class UIActivity_ViewBinding implements Unbinder {
    private UIActivity target;
    private View connectionStateView;

    public UIActivity_ViewBinding(UIActivity uIActivity, View view) {
        this.target = uIActivity;
        uIActivity.toolbar = c_2.c(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        uIActivity.connectedMessage= c_2.c(view, R.id.tv_connect_texsecnt, "field 'connectedMessage'", TextView.class);
        uIActivity.connectedMessage2= c_2.c(view, R.id.tv_connect_texfast, "field 'connectedMessage2'", TextView.class);
        uIActivity.connectBtnTextView = c_2.c(view, R.id.connect_btn, "field 'connectBtnTextView'", ImageView.class);
        uIActivity.imgGif = c_2.c(view, R.id.image_gif, "field 'imgGif'", ImageView.class);
        View view2 = c_2.b(view, R.id.connection_state, "field 'connectionStateTextView' and method 'onConnectBtnClick'");
        uIActivity.connectionStateTextView = c_2.a(view2, R.id.connection_state, "field 'connectionStateTextView'", TextView.class);
        this.connectionStateView = view2;
        view2.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                uIActivity.onConnectBtnClick(view);
            }
        });
    }

}
