/*
 * Runs the main screen of a phone banner app: text typed into danmuEdit scrolls across one of
 * three marquee views, and bottom dialogs choose the mode and styling. The text listeners, the
 * style dialog and the color dialog all write shared fields (defStr, type, textSize, color,
 * bgColor, typeface), then restart the visible marquee from them. Each dialog opens directly when
 * JudgeUtils allows it. Otherwise popupPay offers a purchase or a reward video, and the video's
 * completion opens the dialog recorded in functionType.
 */
package com.gartadex.danmu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.gyf.immersionbar.ImmersionBar;
import com.meiji.library.MarqueeTextView;
import com.gartadex.danmu.activitys.BaseActivity;
import com.gartadex.danmu.activitys.MineActivity;
import com.gartadex.danmu.activitys.PayActivity;
import com.gartadex.danmu.activitys.PrivacyActivity;
import com.gartadex.danmu.net.Api;
import com.gartadex.danmu.utils.ActivityManager;
import com.gartadex.danmu.utils.JudgeUtils;
import com.gartadex.danmu.utils.MathUtils;
import com.gartadex.danmu.utils.dialog.PopUpDialog;
import com.gartadex.danmu.views.MyMarqueeView;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;

public class MainActivity extends BaseActivity {

    /**
     * True for 3 seconds after a first back press; a second press inside that window finishes the
     * activity.
     */
    private boolean hasPressedBack;
    /**
     * Font chosen in the color dialog; null means none was chosen, in which case mMarqueeView
     * keeps the font it already has.
     */
    private Typeface typeface;
    /**
     * colorDialog and styleDialog are built once in onBaseCreate and reused, so their radio
     * selections persist between openings; policyDialog is built in initView.
     */
    private Dialog policyDialog, colorDialog, styleDialog;
    /**
     * Loaded reward ad waiting to be shown; it is set to null right after showing, so a stored ad
     * is shown at most once from here.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /** Set when the user asked for an ad that was not loaded yet; onRewardVideoCached shows it. */
    private boolean mShowAdWhenCached;
    /**
     * Created at the start of onBaseCreate; loadAd loads through it, so it must exist before the
     * first load.
     */
    private TTAdNative mTTAdNative;
    /**
     * This is the display mode. 1 uses mMarqueeView, 2 uses marqueeView, and any other value uses
     * marqueeTopView. The settings button is visible only in mode 1.
     */
    private int type = 1;
    /**
     * Which dialog a finished reward video opens: 1 (set by styleClick) opens the style dialog, 2
     * (set by settingClick) the color dialog.
     */
    private int functionType = 1;
    /**
     * Text size, applied only to mMarqueeView; the color dialog sets it to a value from 100 to 160
     * in steps of 10.
     */
    private Float textSize = 100f;
    /**
     * Text color, applied only to mMarqueeView.
     */
    private int color = Color.WHITE;
    /**
     * Background of the root layout, applied whatever the display mode.
     */
    private int bgColor = Color.BLACK;
    /**
     * Text currently shown; it is replaced by the edit field's content only when that content is
     * non-empty, so clearing the field keeps the last text on screen.
     */
    private String defStr = "手机弹幕应援～";
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.settingClick)
    ImageView settingClick;
    @BindView(R.id.activity_main)
    ConstraintLayout activityMain;
    @BindView(R.id.danmuEdit)
    EditText danmuEdit;
    @BindView(R.id.mMarqueeView)
    MarqueeTextView mMarqueeView;
    @BindView(R.id.marqueeView)
    MyMarqueeView marqueeView;
    @BindView(R.id.marqueeTopView)
    MyMarqueeView marqueeTopView;
    @BindView(R.id.btmLayout)
    LinearLayout btmLayout;
    /**
     * Makes the downloading message log once per active download; onIdle clears it.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Starts this screen with a plain explicit intent carrying no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_main_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Created before loadAd runs a few lines below, because loadAd calls it.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // Both bottom dialogs are created once here; popupColorDialog and popupStyleDialog only
        // show them and rewire their buttons.
        colorDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_color, Gravity.BOTTOM);
        styleDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_style, Gravity.BOTTOM);
        ImmersionBar.with(this).init();
        ActivityManager.addActivity(this);
        // Preloads a reward ad so one is likely ready by the time popupPay needs it; with
        // mShowAdWhenCached still false, it is only stored.
        loadAd();
        // Must run before the policy check below, because it creates policyDialog.
        initView();

        // The policy dialog appears while the stored value is "0", which is also what SPUtil
        // returns when nothing is stored, so a fresh install shows it until the user agrees.
        if ("0".equals(SPUtil.getString(mContext, "one", "one_key"))) {
            policyDialog.show();
        }

        // The paid status is refreshed only when this stored flag is "1"; getVipData also skips
        // the request if the user is already stored as paid.
        if ("1".equals(SPUtil.getString(mContext, "command", "command_key"))) {
            getVipData();
        }

        // Starts the default text scrolling in mode 1 with the initial white color before any
        // input.
        mMarqueeView.setTextColor(color);
        mMarqueeView.setText(new String[]{defStr})
                .setStep(20)
                .create()
                .startScroll();

        // Every editor action updates defStr from a non-empty field, but only the Next action
        // re-renders the current mode. Returning false leaves the action to the system's default
        // handling.
        danmuEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (!TextUtils.isEmpty(danmuEdit.getText().toString()))
                defStr = danmuEdit.getText().toString();
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                settingClick.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
                if (type == 1) {
                    marqueeView.setVisibility(View.GONE);
                    marqueeTopView.setVisibility(View.GONE);
                    mMarqueeView.setVisibility(View.VISIBLE);
                    mMarqueeView.setTextSize(textSize);
                    mMarqueeView.setText(new String[]{defStr})
                            .setStep(20)
                            .create()
                            .startScroll();
                } else if (type == 2) {
                    mMarqueeView.setVisibility(View.GONE);
                    marqueeTopView.setVisibility(View.GONE);
                    marqueeView.setVisibility(View.VISIBLE);
                    marqueeView.startWithText(defStr);
                } else {
                    mMarqueeView.setVisibility(View.GONE);
                    marqueeView.setVisibility(View.GONE);
                    marqueeTopView.setVisibility(View.VISIBLE);
                    marqueeTopView.startWithText(defStr);
                }
            }
            return false;
        });
        // Re-renders after every edit as well, so typing updates the marquee live with the same
        // branches as the editor-action handler.
        danmuEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(danmuEdit.getText().toString()))
                    defStr = danmuEdit.getText().toString();

                settingClick.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
                if (type == 1) {
                    marqueeView.setVisibility(View.GONE);
                    marqueeTopView.setVisibility(View.GONE);
                    mMarqueeView.setVisibility(View.VISIBLE);
                    // Size is set only on mMarqueeView; the other two views receive just the text
                    // through startWithText.
                    mMarqueeView.setTextSize(textSize);
                    mMarqueeView.setText(new String[]{defStr})
                            .setStep(20)
                            .create()
                            .startScroll();
                } else if (type == 2) {
                    mMarqueeView.setVisibility(View.GONE);
                    marqueeTopView.setVisibility(View.GONE);
                    marqueeView.setVisibility(View.VISIBLE);
                    marqueeView.startWithText(defStr);
                } else {
                    mMarqueeView.setVisibility(View.GONE);
                    marqueeView.setVisibility(View.GONE);
                    marqueeTopView.setVisibility(View.VISIBLE);
                    marqueeTopView.startWithText(defStr);
                }
            }
        });
    }

    /**
     * Builds the consent dialog: the message gets two blue, tappable links that open
     * PrivacyActivity. Agreeing stores "1", so the check in onBaseCreate stops showing the dialog.
     * Cancel only dismisses, so the dialog returns on the next launch.
     */
    private void initView() {
        policyDialog = PopUpDialog.wrapWidthDialog(mContext, R.layout.popup_policy, Gravity.CENTER);
        TextView content = policyDialog.findViewById(R.id.content);
        Button cancel = policyDialog.findViewById(R.id.no_click);
        Button ok = policyDialog.findViewById(R.id.ok_click);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("请您先阅读并知悉《用户协议》与《隐私政策》，我们会严格按照" +
                "协议为您提供服务，保护您的信息安全。点击“同意”即表示您已阅读并同意所有条款," +
                "可以继续使用我们的产品与服务，感谢您的理解与支持");

        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // This span covers 《用户协议》 and passes 1; the privacy span below passes 0.
                PrivacyActivity.startActivity(mContext, 1);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.startActivity(mContext, 0);
            }
        };
        // Offsets are character indices with an exclusive end: 8 to 14 covers the six characters
        // of 《用户协议》 (indices 8 to 13), and 15 to 21 covers 《隐私政策》. Editing the message text means
        // recounting both pairs here and in the color spans.
        builder.setSpan(agreementSpan, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(builder);
        builder.setSpan(new ForegroundColorSpan(Color.BLUE), 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.BLUE), 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
        // respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again because spans added to the builder after the first setText are not part of the
        // text the view already holds.
        content.setText(builder);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" no longer equals "0", so onBaseCreate skips the dialog on later launches.
                SPUtil.save(mContext, "one", "one_key", "1");
                policyDialog.dismiss();
            }
        });
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    /**
     * Refreshes the stored paid flag. It returns at once when "pay_status" is already "1";
     * otherwise it queries the server with this device's id. It stores "1" when the reply carries
     * any data and "0" when the data is empty. Only the success callback is handled here, so a
     * failed request leaves the stored value as it was.
     */
    public void getVipData() {
        if ("1".equals(SPUtil.getString(mContext, "pay_status", "pay_status_key")))
            return;
        String blueId = MathUtils.getBlueId(mContext);
        Api api = new Api(mContext);
        api.setRedirect(false);
        api.getAllVip(blueId, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack result) {
                if (TextUtils.isEmpty(result.getData()))
                    SPUtil.save(mContext, "pay_status", "pay_status_key", "0");
                else
                    SPUtil.save(mContext, "pay_status", "pay_status_key", "1");
            }
        });
    }

    /**
     * Offers two ways to unlock a styling dialog: the pay button opens PayActivity, and the ad
     * button plays a reward video whose completion opens the dialog recorded in functionType. A
     * new dialog is built on every call.
     */
    private void popupPay() {
        Dialog payDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_sel_pay, Gravity.CENTER);
        payDialog.show();
        payDialog.findViewById(R.id.pay_click).setOnClickListener(v -> {
            PayActivity.startActivity(mContext);
            payDialog.dismiss();
        });
        payDialog.findViewById(R.id.advertising_click).setOnClickListener(v -> {
            // A stored ad is shown, then dropped so it is not replayed; without one, a fresh load
            // starts with mShowAdWhenCached set.
            if (mttRewardVideoAd != null) {
                mttRewardVideoAd.showRewardVideoAd(MainActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "请勿关闭应用");
                mttRewardVideoAd = null;
            } else {
                mShowAdWhenCached = true;
                loadAd();
                // loading is asynchronous, so the ad is usually not ready yet; onRewardVideoCached
                // then shows it
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(MainActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "请勿关闭应用");
                    mttRewardVideoAd = null;
                }
            }

            // The dialog closes in every case, whether or not an ad has appeared yet.
            payDialog.dismiss();
        });
    }

    /**
     * Requests one vertical reward video. A successful load stores the ad in mttRewardVideoAd,
     * replacing any earlier one, and attaches listeners; the completion listener is what opens the
     * styling dialog.
     */
    private void loadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setRewardName("更改样式")
                .setRewardAmount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("YOUR_USER_ID")
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.e("Callback --> onError: " + code + ", " + message);
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.e("Callback --> onRewardVideoCached");
                // Shows the ad only when the user asked for one while it was loading; a preload
                // from onBaseCreate stays stored for popupPay. Clearing the flag first keeps a
                // later cache callback from showing another ad.
                if (mShowAdWhenCached && mttRewardVideoAd != null) {
                    mShowAdWhenCached = false;
                    mttRewardVideoAd.showRewardVideoAd(MainActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "请勿关闭应用");
                    mttRewardVideoAd = null;
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.e("Callback --> onRewardVideoAdLoad");
                // The loaded ad is kept until popupPay or onRewardVideoCached shows it. Only loads
                // that succeed reach this point; an error is just logged.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.e("Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.e("Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.e("Callback --> rewardVideoAd close");
                    }

                    // Grants the reward by opening the dialog chosen in onViewClicked: the style
                    // dialog for functionType 1, otherwise the color dialog, which is refused in
                    // mode 2 just as settingClick refuses it. The reward runs on video completion;
                    // onRewardVerify only logs.
                    @Override
                    public void onVideoComplete() {
                        if (functionType == 1)
                            popupStyleDialog();
                        else {
                            if (type == 2)
                                ToastUtil.showShort(mContext, "当前模式无法更改样式");
                            else
                                popupColorDialog();
                        }

                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.e("Callback --> rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        LogUtils.e("Callback --> ok");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.e("Callback --> rewardVideoAd has onSkippedVideo");
                    }

                });
                // These callbacks only log the progress of an app download started from the ad;
                // the only state they change is mHasShowDownloadActive.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            LogUtils.e("下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        LogUtils.e("下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        LogUtils.e("下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        LogUtils.e("下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                        LogUtils.e("安装完成，点击下载区域打开");

                    }
                });
            }

        });

    }

    /**
     * Double press to exit: the first back press sets hasPressedBack and shows a toast, and a
     * Handler clears the flag after 3000 ms; a second press within that window finishes the
     * activity. Back presses are consumed by returning true, and other keys get the default
     * handling. Example: presses at 0 s and 2 s exit; presses at 0 s and 4 s only show the toast
     * again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasPressedBack) {
                finish();
                return true;
            } else {
                hasPressedBack = true;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hasPressedBack = false;
                    }
                }, 3000);
                return true;
            }
        } else
            return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.lockClick, R.id.styleClick, R.id.settingClick, R.id.mineClick})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lockClick:
                // Hides the bottom bar while the checkbox is checked and shows it again when it is
                // unchecked.
                checkbox.setChecked(!checkbox.isChecked());
                btmLayout.setVisibility(checkbox.isChecked() ? View.GONE : View.VISIBLE);
                break;
            case R.id.styleClick:
                // Recorded before the check, so if popupPay leads to a reward video, its
                // completion opens the style dialog.
                functionType = 1;
                // When this check passes the dialog opens directly; otherwise the user must pay or
                // watch an ad.
                if (JudgeUtils.INSTANCE.BackgroundUtils(mContext)) {
                    popupStyleDialog();
                } else popupPay();
                break;
            case R.id.mineClick:
                MineActivity.Companion.startActivity(mContext);
                break;
            case R.id.settingClick:
                functionType = 2;
                // Mode 2 is refused here, before any payment prompt.
                if (type == 2) {
                    ToastUtil.showShort(mContext, "当前模式无法更改样式");
                    return;
                }

                if (JudgeUtils.INSTANCE.BackgroundUtils(mContext)) {
                    popupColorDialog();
                } else popupPay();
                break;
        }
    }


    /**
     * Shows the shared color dialog and rewires its buttons. Nothing changes until confirm, which
     * reads all four radio groups at once, updates the fields and restarts mMarqueeView with them.
     * Because the dialog is reused, earlier selections are still checked when it reopens.
     */
    private void popupColorDialog() {
        colorDialog.show();
        RadioGroup sizeRadio = colorDialog.findViewById(R.id.sizeRadio);
        RadioGroup typeFaceRadio = colorDialog.findViewById(R.id.typeFaceRadio);
        RadioGroup bgColorRadio = colorDialog.findViewById(R.id.bgColorRadio);
        RadioGroup colorRadio = colorDialog.findViewById(R.id.colorRadio);

        colorDialog.findViewById(R.id.closeClick).setOnClickListener(v -> colorDialog.cancel());
        colorDialog.findViewById(R.id.affClick).setOnClickListener(v -> {
            // A group with no checked button returns -1, which matches no case here, so textSize,
            // color and bgColor keep their previous values.
            switch (sizeRadio.getCheckedRadioButtonId()) {
                case R.id.size100:
                    textSize = 100f;
                    break;
                case R.id.size110:
                    textSize = 110f;
                    break;
                case R.id.size120:
                    textSize = 120f;
                    break;
                case R.id.size130:
                    textSize = 130f;
                    break;
                case R.id.size140:
                    textSize = 140f;
                    break;
                case R.id.size150:
                    textSize = 150f;
                    break;
                case R.id.size160:
                    textSize = 160f;

                    break;
            }
            // Unlike the other groups, a missing choice resets typeface to null; the null check
            // below then leaves the view's current font unchanged.
            switch (typeFaceRadio.getCheckedRadioButtonId()) {
                case R.id.styleHt:
                    // Each confirm loads the chosen font from the app's assets again.
                    typeface = Typeface.createFromAsset(getAssets(), "zrht.ttf");
                    break;
                case R.id.styleCst:
                    typeface = Typeface.createFromAsset(getAssets(), "cst.ttf");
                    break;
                case R.id.styleBtt:
                    typeface = Typeface.createFromAsset(getAssets(), "btt.ttf");
                    break;
                case R.id.styleRzzy:
                    typeface = Typeface.createFromAsset(getAssets(), "zyt.ttf");
                    break;
                case R.id.styleNs:
                    typeface = Typeface.createFromAsset(getAssets(), "nst.otf");
                    break;
                default:
                    typeface = null;
                    break;
            }
            switch (colorRadio.getCheckedRadioButtonId()) {
                case R.id.colorBlue:
                    color = ContextCompat.getColor(mContext, R.color.blue);
                    break;
                case R.id.colorBlack:
                    color = Color.BLACK;
                    break;
                case R.id.colorGreen:
                    color = ContextCompat.getColor(mContext, R.color.green);
                    break;
                case R.id.colorOrange:
                    color = ContextCompat.getColor(mContext, R.color.orenge);
                    break;
                case R.id.colorRed:
                    color = ContextCompat.getColor(mContext, R.color.red);

                    break;
                case R.id.colorWhite:
                    color = ContextCompat.getColor(mContext, R.color.white);
                    break;
                case R.id.colorYellow:
                    color = ContextCompat.getColor(mContext, R.color.yellow);
                    break;
            }
            switch (bgColorRadio.getCheckedRadioButtonId()) {
                case R.id.colorBgBlue:
                    bgColor = ContextCompat.getColor(mContext, R.color.blue);
                    break;
                case R.id.colorBgBlack:
                    bgColor = ContextCompat.getColor(mContext, R.color.black);
                    break;
                case R.id.colorBgGreen:
                    bgColor= ContextCompat.getColor(mContext, R.color.green);
                    break;
                case R.id.colorBgOrange:
                    bgColor = ContextCompat.getColor(mContext, R.color.orenge);
                    break;
                case R.id.colorBgRed:
                    bgColor = ContextCompat.getColor(mContext, R.color.red);

                    break;
                case R.id.colorBgWhite:
                    bgColor = ContextCompat.getColor(mContext, R.color.white);
                    break;
                case R.id.colorBgYellow:
                    bgColor = ContextCompat.getColor(mContext, R.color.yellow);
                    break;
            }
            if (!TextUtils.isEmpty(danmuEdit.getText().toString()))
                defStr = danmuEdit.getText().toString();

            mMarqueeView.setTextColor(color);
            // Set on the root layout, so the new background is seen in every mode.
            activityMain.setBackgroundColor(bgColor);
            mMarqueeView.setTextSize(textSize);
            if (typeface != null)
                mMarqueeView.setTypeface(typeface);
            // Always updates mMarqueeView; in mode 3 that view stays hidden, so only the
            // background change shows until mode 1 is chosen.
            mMarqueeView.setText(new String[]{defStr})
                    .setStep(20)
                    .create()
                    .startScroll();
            colorDialog.cancel();
        });
    }

    /**
     * Lets the user pick one of three display modes. Confirm sets type, shows only the matching
     * marquee and starts it with defStr, and the settings button stays visible only in mode 1.
     * With no style checked, confirm just closes the dialog and nothing changes.
     */
    private void popupStyleDialog() {
        styleDialog.show();

        // defStr is read when the dialog opens; text typed before confirm still reaches defStr
        // through the text watcher.
        if (!TextUtils.isEmpty(danmuEdit.getText().toString()))
            defStr = danmuEdit.getText().toString();

        RadioGroup styleRadio = styleDialog.findViewById(R.id.styleRadio);
        styleDialog.findViewById(R.id.closeClick).setOnClickListener(v -> styleDialog.cancel());
        styleDialog.findViewById(R.id.affClick).setOnClickListener(v -> {
            switch (styleRadio.getCheckedRadioButtonId()) {
                case R.id.style1:
                    type = 1;
                    settingClick.setVisibility(View.VISIBLE);
                    marqueeView.setVisibility(View.GONE);
                    marqueeTopView.setVisibility(View.GONE);
                    mMarqueeView.setVisibility(View.VISIBLE);
                    // Reapplies the stored size and color on returning to mode 1, since only
                    // mMarqueeView carries them.
                    mMarqueeView.setTextSize(textSize);
                    mMarqueeView.setTextColor(color);
                    mMarqueeView.setText(new String[]{defStr})
                            .setStep(20)
                            .create()
                            .startScroll();
                    break;
                case R.id.style2:
                    type = 2;
                    settingClick.setVisibility(View.GONE);
                    mMarqueeView.setVisibility(View.GONE);
                    marqueeTopView.setVisibility(View.GONE);
                    marqueeView.setVisibility(View.VISIBLE);
                    marqueeView.startWithText(defStr);
                    break;
                case R.id.style3:
                    type = 3;
                    settingClick.setVisibility(View.GONE);
                    mMarqueeView.setVisibility(View.GONE);
                    marqueeView.setVisibility(View.GONE);
                    marqueeTopView.setVisibility(View.VISIBLE);
                    marqueeTopView.startWithText(defStr);
                    break;
            }
            styleDialog.cancel();
        });
    }

}
