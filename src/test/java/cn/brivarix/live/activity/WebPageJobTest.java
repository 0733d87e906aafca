package cn.brivarix.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ShareEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.NicknameEditActivity;
import cn.brivarix.live.module.settings.SettingsJobTest;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.util.JSInterface;

/**
 * H5 pages in WebActivity: Mine → 我的等级 opens the level page the user's record names (on the
 * stand-in's H5 host, the user's uid put in), and the page's bridge (JSInterface, "brivarix") is
 * answered: the app's parameters, edit the nickname, pay (a WeChat order the stand-in keeps unpaid;
 * no WeChat app), close; a page that offers sharing has copy link, which puts its address on the
 * clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class WebPageJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** Mine → 我的等级: the page the user's record names. */
    private static WebActivity openLevelPage(String page) {
        ApiServer server = ApiServer.get();
        server.state.values.put("h5/level", "<html><title>等级</title><body>Lv.<span id=lv></span></body></html>");
        AppStart.storedUser().put("leveldetail", server.baseUrl() + page);
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        // the row opens the page once the profile (with its level page) is in: tapped until it does
        assertTrue(AppStart.waitFor(() -> {
            main.findViewById(R.id.brivarix_item_userpage_mylevel).performClick();
            AppStart.idle();
            return shadowOf(AppStart.app()).peekNextStartedActivity() != null;
        }));
        Activity web = AppStart.next(main);
        assertTrue(web instanceof WebActivity);
        return (WebActivity) web;
    }

    private static JSInterface bridge(WebActivity web) {
        return (JSInterface) shadowOf(web.getWebView()).getJavascriptInterface("brivarix");
    }

    @Test
    public void theLevelPageOpensWithItsBridge() throws IOException {
        WebActivity web = openLevelPage("h5/level?uid=%5Buid%5D");
        long uid = AppStart.storedUser().getLongValue("uid");
        String loaded = shadowOf(web.getWebView()).getLastLoadedUrl();
        assertEquals(ApiServer.get().baseUrl() + "h5/level?uid=" + uid, loaded);
        assertTrue(AppStart.visibleTexts(web).contains("我的等级"));
        try (InputStream page = new URL(loaded).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Lv."));
        }

        JSONObject params = JSON.parseObject(bridge(web).getParams());
        assertEquals(uid, params.getLongValue("uid"));
        assertEquals(AppStart.localUser().token, params.getString("token"));

        bridge(web).setNickname();
        AppStart.idle();
        assertEquals(NicknameEditActivity.class.getName(),
                shadowOf(web).getNextStartedActivityForResult().intent.getComponent().getClassName());

        bridge(web).closeWebPage(loaded);
        AppStart.idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void payFromThePageMakesAnUnpaidOrder() {
        WebActivity web = openLevelPage("h5/level");
        List<JSONObject> orders = ApiServer.get().state.table(ShareEndpoints.WX_ORDERS);
        bridge(web).firstRecharge(3, 600, 0);
        assertTrue(AppStart.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null && "请先安装微信客户端".equals(SettingsJobTest.toast())));
        JSONObject order = orders.get(orders.size() - 1);
        // the bridge hands goods_id and pay_money_num on as the pay event's price and item
        assertEquals(600, order.getIntValue("item"));
        assertEquals(3, order.getIntValue("price"));
        assertEquals(AppStart.storedUser().getLongValue("uid"), order.getLongValue("uid"));
        assertFalse(order.getBooleanValue("paid"));
        assertFalse(web.isFinishing());
    }

    @Test
    public void aSharedPageCopiesItsLink() {
        WebActivity web = openLevelPage("h5/level?ifShare=1&shareTitle=t&shareContent=c&shareUrl=u&shareImage=i");
        web.findViewById(R.id.iv_right).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(lib.evvovo.share.R.id.view_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shadowOf(web.getWebView()).getLastLoadedUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", SettingsJobTest.toast());
    }

    /** The page's "set location": the city picker (BottomCityDialog); confirmed, the stand-in keeps the place. */
    @Test
    public void thePageSetsTheLocationWithTheCityPicker() {
        WebActivity web = openLevelPage("h5/level");
        bridge(web).setLocation();
        AppStart.idle();
        android.app.Dialog picker = AppStart.shownDialog();
        assertTrue(picker instanceof cn.brivarix.live.ui.dialog.BottomCityDialog);
        picker.findViewById(R.id.btn_comfirm).performClick();
        // the wheels' first place (no location stored yet)
        String first = ((cn.brivarix.live.ui.libs.NumberPickerView) picker.findViewById(R.id.province_picker)).getDisplayedValues()[0]
                + " " + ((cn.brivarix.live.ui.libs.NumberPickerView) picker.findViewById(R.id.city_picker)).getDisplayedValues()[0];
        assertTrue(AppStart.waitFor(() -> first.equals(AppStart.storedUser().getString("location"))));
        assertFalse(picker.isShowing());
    }

    /** A tapped promotion link: Splash → the main screen → its H5 page; a link without a page says so. */
    @Test
    public void aPromotionLinkOpensItsPage() {
        String url = ApiServer.get().baseUrl() + "h5/level";
        Activity main = AppStart.next(AppStart.launch("brivarix://promotion?url=" + android.net.Uri.encode(url)));
        Activity web = AppStart.next(main);
        assertEquals(url, shadowOf(((WebActivity) web).getWebView()).getLastLoadedUrl());

        AppStart.close(web);
        // a link (a banner's, a message's: the app hands them to JmpManager) naming no page
        cn.brivarix.live.manager.JmpManager.tryDispatchEvent(main, "brivarix://promotion");
        Activity empty = AppStart.next(main);
        assertTrue(empty instanceof WebActivity);
        assertEquals("参数错误", SettingsJobTest.toast());
    }
}
