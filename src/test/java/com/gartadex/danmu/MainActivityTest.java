/*
 * Robolectric tests that drive the app from its manifest launcher screen with clicks, dialogs and
 * key events, then check views, toasts, started intents and the pay_status preference. launch
 * starts the launcher, follow builds whichever activity the last one started, click presses a view
 * and drains the main looper, and confirm picks radio buttons in the newest dialog and presses
 * affClick. Writing pay_status "1" before launch makes a member; BillingService.setPaid and a
 * local VipServer decide the billing and server answers.
 */
package com.gartadex.danmu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gartadex.danmu.activitys.MineActivity;
import com.gartadex.danmu.activitys.PayActivity;
import com.gartadex.danmu.activitys.PrivacyActivity;
import com.gartadex.danmu.utils.JudgeUtils;
import com.gartadex.danmu.utils.MathUtils;
import com.gartadex.lib_base.utils.SPUtil;
import com.meiji.library.MarqueeTextView;

import billing.BillingService;
import vipserver.VipServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * NATIVE graphics draws real pixels, which the screenshot in start() needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Each test gets a fresh application with empty preferences, but static fields such as
     * BillingService's paid flag carry over.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as Android does: the launcher activity that the manifest names. */
    private Activity launch() throws Exception {
        // Without a launcher entry this intent is null and the next line throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create through resume and makes the window visible, so dialogs shown at
        // start are already up.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so repeated follows walk the
        // starts in order; with none left, next is null and the assertion throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void click(Activity activity, int id) {
        // performClick is false for a view with no click listener, so an unwired button fails
        // here.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog confirm(int... checks) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (int check : checks)
            ((RadioGroup) dialog.findViewById(check).getParent()).check(check);
        dialog.findViewById(R.id.affClick).performClick();
        return dialog;
    }

    private boolean payStored() {
        // pay() reads an unset key as "0" too; this tells the two apart.
        return app.getSharedPreferences("pay_status", 0).contains("pay_status_key");
    }

    private String pay() {
        return SPUtil.getString(app, "pay_status", "pay_status_key");
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        MarqueeTextView banner = activity.findViewById(R.id.mMarqueeView);
        assertEquals("手机弹幕应援～", banner.getText().toString());
        assertEquals(Color.WHITE, banner.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.activity_main).getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settingClick).getVisibility());
        int scroll = banner.getScrollX();
        // Banner frames are posted tasks, so the paused clock must advance; at 16 ms a frame and
        // step 1, 200 ms moves about 12 pixels.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(banner.getScrollX() > scroll);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws when no target folder exists under the working directory.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The static starter must target MainActivity itself.
        MainActivity.startActivity(activity);
        follow(activity, MainActivity.class);
    }

    @Test
    public void editsRestartTheBannerAndAnEmptyFieldKeepsTheLastText() throws Exception {
        Activity activity = launch();
        EditText edit = activity.findViewById(R.id.danmuEdit);
        TextView banner = activity.findViewById(R.id.mMarqueeView);
        edit.setText("加油");
        // setText runs text watchers synchronously, so no idle is needed before these checks.
        assertEquals("加油", banner.getText().toString());
        edit.setText("");
        assertEquals("加油", banner.getText().toString());
    }

    @Test
    public void onlyImeNextRefreshesTheBanner() throws Exception {
        Activity activity = launch();
        EditText edit = activity.findViewById(R.id.danmuEdit);
        MarqueeTextView banner = activity.findViewById(R.id.mMarqueeView);
        edit.setText("加油");
        // Resetting to another text makes a refresh by the editor action visible.
        banner.setText(new String[]{"旧"}).create();
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("旧", banner.getText().toString());
        edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("加油", banner.getText().toString());
    }

    @Test
    public void lockHidesTheControlsUntilPressedAgain() throws Exception {
        Activity activity = launch();
        CheckBox checkbox = activity.findViewById(R.id.checkbox);
        View btmLayout = activity.findViewById(R.id.btmLayout);
        click(activity, R.id.lockClick);
        assertTrue(checkbox.isChecked());
        assertEquals(View.GONE, btmLayout.getVisibility());
        click(activity, R.id.lockClick);
        assertFalse(checkbox.isChecked());
        assertEquals(View.VISIBLE, btmLayout.getVisibility());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        Activity activity = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 3100 ms passes the three-second window, so this press counts as a first press again; the
        // next, at the same clock, falls inside it and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void memberStyleDialogSwitchesModes() throws Exception {
        // Stored before launch so style and settings open the member dialogs, not the pay-or-ad
        // choice.
        SPUtil.save(app, "pay_status", "pay_status_key", "1");
        Activity activity = launch();
        View banner = activity.findViewById(R.id.mMarqueeView), setting = activity.findViewById(R.id.settingClick);
        TextView middle = activity.findViewById(R.id.marqueeView), top = activity.findViewById(R.id.marqueeTopView);
        click(activity, R.id.styleClick);
        // Mode two hides banner and settings and shows the middle text, which follows the edit.
        confirm(R.id.style2);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, setting.getVisibility());
        assertEquals(View.VISIBLE, middle.getVisibility());
        ((EditText) activity.findViewById(R.id.danmuEdit)).setText("加油");
        assertEquals("加油", middle.getText().toString());
        click(activity, R.id.styleClick);
        confirm(R.id.style3);
        assertEquals(View.GONE, middle.getVisibility());
        assertEquals("加油", top.getText().toString());
        click(activity, R.id.styleClick);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.styleRadio)).clearCheck();
        // With no mode checked, confirming must leave mode three's top text shown.
        confirm();
        assertEquals(View.VISIBLE, top.getVisibility());
        click(activity, R.id.styleClick);
        confirm(R.id.style1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, setting.getVisibility());
        assertEquals(View.GONE, top.getVisibility());
        click(activity, R.id.styleClick);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.closeClick).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void memberTextSettingsApplyInModeOneOnly() throws Exception {
        SPUtil.save(app, "pay_status", "pay_status_key", "1");
        Activity activity = launch();
        TextView banner = activity.findViewById(R.id.mMarqueeView);
        android.graphics.Typeface before = banner.getTypeface();
        click(activity, R.id.settingClick);
        confirm(R.id.size120, R.id.styleHt, R.id.colorOrange, R.id.colorBgYellow);
        // Size 120 is in sp: 120 × scaledDensity pixels, e.g. 240 at density 2, with 0.5 px slack.
        assertEquals(120 * activity.getResources().getDisplayMetrics().scaledDensity, banner.getTextSize(), 0.5f);
        assertNotSame(before, banner.getTypeface());
        // Colours compare as whole ARGB ints, so alpha must be opaque too.
        assertEquals(0xFFFF9800, banner.getCurrentTextColor());
        assertEquals(0xFFFFEB3B, ((ColorDrawable) activity.findViewById(R.id.activity_main).getBackground()).getColor());
        click(activity, R.id.styleClick);
        confirm(R.id.style2);
        click(activity, R.id.settingClick);
        assertEquals("当前模式无法更改样式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonMemberChoosesPayOrAnAdThatOpensTheAskedDialog() throws Exception {
        Activity activity = launch();
        // A missing pay_status reads "0", so a fresh test run is a non-member.
        assertFalse(JudgeUtils.INSTANCE.BackgroundUtils(activity));
        click(activity, R.id.styleClick);
        ShadowDialog.getLatestDialog().findViewById(R.id.advertising_click).performClick();
        // The reward ad completes inside the click, so the granted dialog is up without idling.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.styleRadio));
        click(activity, R.id.settingClick); // the first ad was shown, so this one loads first
        ShadowDialog.getLatestDialog().findViewById(R.id.advertising_click).performClick();
        // The ad loader answers through a main-looper post, so the ad and its dialog appear only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sizeRadio));
        click(activity, R.id.settingClick);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_click).performClick();
        follow(activity, PayActivity.class);
    }

    @Test
    public void policyDialogShowsUntilAgreedAndLinksToBothTexts() throws Exception {
        Activity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content);
        // A missing extra reads -1 and fails both checks; the first link must send type 1, the
        // second type 0.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        links[1].onClick(content);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        dialog.findViewById(R.id.no_click).performClick();
        assertFalse(dialog.isShowing());
        // Declining is not remembered, so the dialog returns on the next launch.
        launch();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_click).performClick();
        launch();
        // Passes when the third launch shows no dialog, the latest then being the one ok_click
        // closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mineScreenShowsMembershipAndOpensPayAndBothTexts() throws Exception {
        Activity activity = launch();
        click(activity, R.id.mineClick);
        Activity mine = follow(activity, MineActivity.class);
        assertEquals("非会员", ((TextView) mine.findViewById(R.id.vipText)).getText().toString());
        click(mine, R.id.agreementClick);
        // Each follow builds a PrivacyActivity from the intent mine sent, so its body shows the
        // resource for that type.
        assertEquals(app.getString(R.string.agreement), ((TextView) follow(mine, PrivacyActivity.class).findViewById(R.id.text)).getText().toString());
        click(mine, R.id.privacyClick);
        assertEquals(app.getString(R.string.privacy), ((TextView) follow(mine, PrivacyActivity.class).findViewById(R.id.text)).getText().toString());
        click(mine, R.id.payClick);
        follow(mine, PayActivity.class);
        // The flag is written after the first MineActivity resumed; the second one's onResume
        // reads it.
        SPUtil.save(app, "pay_status", "pay_status_key", "1");
        click(activity, R.id.mineClick);
        assertEquals("会员", ((TextView) follow(activity, MineActivity.class).findViewById(R.id.vipText)).getText().toString());
    }

    @Test
    public void payScreenStoresMembershipOnlyWhenBillingAnswersPaid() throws Exception {
        Activity activity = launch();
        click(activity, R.id.styleClick);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_click).performClick();
        Activity pay = follow(activity, PayActivity.class);
        click(pay, R.id.payClick);
        // Billing answers unpaid by default, so pay_status stays unset, not "0".
        assertEquals("未支付，会员未开通", ShadowToast.getTextOfLatestToast());
        assertFalse(payStored());
        BillingService.setPaid(true);
        try {
            click(pay, R.id.payClick);
        } finally {
            BillingService.setPaid(false);
        }
        assertEquals("1", pay());
        click(activity, R.id.styleClick);
        // With "1" stored, the style button now opens the member dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.styleRadio));
    }

    private boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 30 polls 100 ms apart, about three seconds, idling the main looper so getAllVip's
        // posted callback runs; false means the condition never held.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    @Test
    public void startAsksTheServerUnlessAlreadyAMember() throws Exception {
        // base_url must name a port: getPort gives -1 otherwise, which the server's socket address
        // rejects.
        VipServer server = new VipServer(Uri.parse(app.getString(R.string.base_url)).getPort());
        try {
            SPUtil.save(app, "command", "command_key", "1");
            // Creates and saves the install's id now, so the launch request carries the one the
            // server knows.
            server.addMember(MathUtils.getBlueId(app));
            launch();
            assertTrue(await(() -> "1".equals(pay())));
            // A new id unknown to the server must not undo the stored "1" during the whole wait.
            app.getSharedPreferences("blue_id", 0).edit().clear().commit();
            launch();
            assertFalse(await(() -> !"1".equals(pay())));
            // With pay_status cleared, a non-member answer must store "0", which payStored tells
            // from nothing.
            app.getSharedPreferences("pay_status", 0).edit().clear().commit();
            launch();
            assertTrue(await(() -> payStored()));
            assertEquals("0", pay());
        } finally {
            server.stop();
        }
        // The server is stopped, so the request fails, Api only logs, and nothing may be stored.
        app.getSharedPreferences("pay_status", 0).edit().clear().commit();
        launch();
        assertFalse(await(() -> payStored()));
    }
}
