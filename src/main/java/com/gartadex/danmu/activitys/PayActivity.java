/*
 * Sells membership: a click on payClick asks BillingService to pay with this install's id as order
 * id; a paid answer stores the flag, toasts and closes, while an unpaid one only toasts and stores
 * nothing.
 */
package com.gartadex.danmu.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import billing.BillingService;
import butterknife.BindView;
import butterknife.OnClick;

import com.gartadex.danmu.R;
import com.gartadex.danmu.net.Api;
import com.gartadex.danmu.utils.MathUtils;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;

/** The membership purchase: a paid answer of the billing service stores pay_status "1". */
public class PayActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PayActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pay_layout;
    }

    @Override
    public View getTitleView() {
        return title;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @OnClick(R.id.payClick)
    public void onViewClicked() {
        // getBlueId creates and saves the id on its first call, so even a first purchase has a
        // stable order id.
        if (BillingService.pay(MathUtils.getBlueId(mContext))) {
            // This is the same file and key that JudgeUtils.BackgroundUtils compares with "1", so
            // it reads true until this value is overwritten or cleared.
            SPUtil.save(mContext, "pay_status", "pay_status_key", "1");
            ToastUtil.showShort(mContext, "支付成功，已开通会员");
            finish();
        } else
            ToastUtil.showShort(mContext, "未支付，会员未开通");
    }
}
