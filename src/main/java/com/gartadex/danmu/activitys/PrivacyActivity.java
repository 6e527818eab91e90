/*
 * Shows one of two fixed texts picked by the int extra "type" that startActivity puts in the
 * intent; onBaseCreate sets the title and body from it after BaseActivity has bound both views.
 */
package com.gartadex.danmu.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gartadex.danmu.R;
import com.gartadex.danmu.net.Api;

/** The user agreement for type 1, the privacy policy for type 0. */
public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text)
    TextView text;

    public static void startActivity(Context context, int type) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra("type", type));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_privacy_layout;
    }

    @Override
    public View getTitleView() {
        return title;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Only 1 picks the agreement; 0, a missing extra (default 0) or any other value such as 2
        // shows the policy.
        boolean agreement = getIntent().getIntExtra("type", 0) == 1;
        title.setText(agreement ? "用户协议" : "隐私政策");
        text.setText(agreement ? R.string.agreement : R.string.privacy);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }
}
