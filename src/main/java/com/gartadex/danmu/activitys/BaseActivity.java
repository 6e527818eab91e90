/*
 * onCreate inflates the subclass's layout, binds its annotated views, creates its Api, pads an
 * optional title view below the status bar and then calls onBaseCreate, where views and mApi are
 * ready.
 */
package com.gartadex.danmu.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.gartadex.danmu.net.Api;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends Activity {
    protected Context mContext;
    protected Api mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mContext = this;
        // mContext is assigned first because subclasses build their Api from it; before this it is
        // still null.
        mApi = onApiCreate();
        // A title view goes below the status bar, which the content is drawn under.
        View title = getTitleView();
        if (title != null)
            ImmersionBar.with(this).titleBar(title).init();
        onBaseCreate(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract View getTitleView();

    public abstract void onBaseCreate(Bundle savedInstanceState);

    public abstract Api onApiCreate();
}
