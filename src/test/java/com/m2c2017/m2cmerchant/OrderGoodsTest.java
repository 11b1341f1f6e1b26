/*
 * Tests the order, after-sale and goods lists and the goods-detail screens against the local
 * MerchantServer. open(i) starts screen i of SCREENS with a position extra and returns the view of
 * the matching fragment from PAGES, so a single index walks all five lists in the loops. Each list
 * is an XListView whose adapter has a pull header first and a load-more footer last, so rows sit
 * at adapter positions 1 to count − 2, and the footer hint tells whether more pages remain. Rows
 * are read by building views through the adapter and joining the visible texts of chosen views, so
 * a hidden view drops out of the row string.
 */
package com.m2c2017.m2cmerchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.moudle.goods.GoodsActivity;
import com.m2c2017.m2cmerchant.moudle.goods.GoodsDeletedFragment;
import com.m2c2017.m2cmerchant.moudle.goods.GoodsOnDeportFragemnt;
import com.m2c2017.m2cmerchant.moudle.goods.GoodsOnSaleFragment;
import com.m2c2017.m2cmerchant.moudle.goods.details.GoodsDetailsActivity;
import com.m2c2017.m2cmerchant.moudle.goods.details.GoodsGuaranteeActivity;
import com.m2c2017.m2cmerchant.moudle.goods.details.GoodsNoDeliveryAreaActivity;
import com.m2c2017.m2cmerchant.moudle.goods.details.GoodsSpecificationInfoActivity;
import com.m2c2017.m2cmerchant.moudle.order.AfterSaleFragment;
import com.m2c2017.m2cmerchant.moudle.order.OrderActivity;
import com.m2c2017.m2cmerchant.moudle.order.OrderBean;
import com.m2c2017.m2cmerchant.moudle.order.OrderFragment;
import com.m2c2017.m2cmerchant.widget.xlistview.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.MerchantServer;

/** Orders, after-sales, goods by status and the goods-detail screens. */
public class OrderGoodsTest extends AppTestBase {
    /**
     * Order and after-sale rows are compared on their number, status and amount.
     */
    private static final int[] ORDER_ROW = {R.id.tv_order_num, R.id.tv_order_status, R.id.tv_order_money};
    /**
     * Goods rows are compared on name, type, sold count and price; the deleted tab hides the sold
     * count, so its rows have three parts.
     */
    private static final int[] GOODS_ROW = {R.id.tv_goods_name, R.id.tv_goods_type, R.id.tv_goods_sell_num, R.id.tv_goods_price};
    /** Every list: its screen, the "position" extra and its page. */
    private static final Class<?>[] SCREENS = {OrderActivity.class, OrderActivity.class, GoodsActivity.class,
            GoodsActivity.class, GoodsActivity.class};
    /**
     * Kept in step with SCREENS: the order screen's two pages first, then the three goods pages.
     */
    private static final Class<?>[] PAGES = {OrderFragment.class, AfterSaleFragment.class, GoodsOnSaleFragment.class,
            GoodsOnDeportFragemnt.class, GoodsDeletedFragment.class};

    @Test
    public void ordersOpenOnPageOneLoadMoreAndRefreshFromPageOne() {
        loginDealer();
        View page = open(0);
        XListView list = page.findViewById(R.id.xlv_content);
        // The first page holds 10 orders, and the footer offers more.
        waitFor(() -> rows(list, ORDER_ROW).size() == 10);
        assertEquals("查看更多", footer(list));
        View first = row(list, 0);
        assertEquals("2026-12-10 10:10", ((TextView) first.findViewById(R.id.tv_order_date)).getText().toString());
        assertEquals("西湖龙井 x1", texts(first, R.id.tv_goods_name, R.id.tv_goods_sell_num));
        View second = row(list, 1);     // two goods: a strip of two images instead of the single goods row
        assertEquals(View.GONE, second.findViewById(R.id.rl_ones_goods).getVisibility());
        assertEquals(2, ((RecyclerView) second.findViewById(R.id.rcy_list_more_goods)).getAdapter().getItemCount());

        footerView(list).performClick();
        // Load-more adds the last 6 of the 16 orders.
        waitFor(() -> rows(list, ORDER_ROW).size() == 16);
        // total = goods - dealer - platform - coupon discounts + freight; status 3 reads by the comments
        assertEquals(Arrays.asList("DO20180811 待付款 280.00", "DO20180810 待发货 173.00", "DO20180812 待付款 119.00",
                "DO20180809 待发货 153.00", "DO20180808 待发货 97.90", "DO20180807 待收货 378.00",
                "DO20180806 待收货 129.80", "DO20180813 已取消 97.90", "DO20180805 订单完成 290.80",
                "DO20180804 待评价 139.00", "DO20180803 交易完成 236.00", "DO20180802 交易完成 242.70",
                "DO20180801 交易完成 113.00", "DO20180816 交易完成 214.70", "DO20180814 交易关闭 99.00",
                "DO20180815 交易完成 252.90"), rows(list, ORDER_ROW));
        assertEquals("已加载全部", footer(list));

        // Child 0 of the list is the pull header.
        View header = list.getChildAt(0);
        assertEquals(0, header.getHeight());        // at rest the pull header takes no room
        // Dragging without letting go only opens the header; letting go triggers the refresh,
        // which reloads page one and collapses the header.
        pull(list, false);
        waitFor(() -> header.getHeight() > 0);
        pull(list, true);
        waitFor(() -> rows(list, ORDER_ROW).size() == 10);
        waitFor(() -> header.getHeight() == 0);
        assertEquals("查看更多", footer(list));     // page 1 is not the last: load-more is on again
        footerView(list).performClick();
        waitFor(() -> rows(list, ORDER_ROW).size() == 16);
    }

    @Test
    public void orderRowsWithoutAGoodsListOrAnIconStillShow() {
        loginDealer();
        View page = open(0);
        XListView list = page.findViewById(R.id.xlv_content);
        waitFor(() -> rows(list, ORDER_ROW).size() == 10);
        // The fragment's own data list is read, and two changed copies of the first order are
        // appended to it: one with status 3 and no goods list, one whose first goods has an empty
        // icon.
        List<OrderBean> orders = SceneTest.field(fragment((FragmentActivity) page.getContext(), OrderFragment.class), "mDatas");
        Gson gson = M2CApplication.getGson();
        JsonObject noGoods = gson.toJsonTree(orders.get(0)).getAsJsonObject();
        noGoods.addProperty("status", 3);
        noGoods.remove("goodses");
        JsonObject noIcon = gson.toJsonTree(orders.get(0)).getAsJsonObject();
        noIcon.getAsJsonArray("goodses").get(0).getAsJsonObject().addProperty("goodsIcon", "");
        orders.add(gson.fromJson(noGoods, OrderBean.class));
        orders.add(gson.fromJson(noIcon, OrderBean.class));
        // Rows 10 and 11 are built through the adapter from this same list; the row without goods
        // still shows its number, status and amount, and the one without an icon still shows its
        // goods.
        assertEquals("DO20180811 订单完成 280.00", texts(row(list, 10), ORDER_ROW));
        assertEquals("西湖龙井 x1", texts(row(list, 11), R.id.tv_goods_name, R.id.tv_goods_sell_num));
    }

    @Test
    public void aFailedRefreshOrLoadMoreStopsItsIndicatorAndTheNextLoadAsksForTheSamePage() {
        loginDealer();
        // Totals after the retried load-more: 16 orders, 13 after-sales and 13 goods on sale, each
        // being the 10 of page one plus the rest from the next page.
        int[] all = {16, 13, 13};       // orders, after-sales, goods on sale
        for (int i = 0; i < all.length; i++) {
            View page = open(i);
            XListView list = page.findViewById(R.id.xlv_content);
            // getCount − 2 leaves out the pull header and the footer.
            waitFor(() -> list.getAdapter().getCount() - 2 == 10);
            server.stop();
            ShadowToast.reset();
            // With the server down, the refresh fails with one toast and the header collapses back
            // to height 0.
            pull(list, true);
            waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(0, list.getChildAt(0).getHeight());
            // The load-more fails as well, with a second toast, and the footer keeps offering
            // more.
            footerView(list).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("查看更多", footer(list));
            server = MerchantServer.start(PORT, serverDate());
            // Once the server is back, one load-more brings the full total, e.g. 10 + 6 = 16 for
            // orders, so neither failure moved the list past page one.
            footerView(list).performClick();
            int rows = all[i];
            waitFor(() -> list.getAdapter().getCount() - 2 == rows);
        }
    }

    @Test
    public void afterSalesPageWithTheirLabelsAndBackToTop() {
        loginDealer();
        View page = open(1);
        XListView list = page.findViewById(R.id.xlv_content);
        waitFor(() -> rows(list, ORDER_ROW).size() == 10);
        assertEquals("云南普洱茶饼 x1", texts(row(list, 0), R.id.tv_goods_name, R.id.tv_goods_sell_num));
        footerView(list).performClick();
        // The second page holds the last 3 of the 13 after-sales.
        waitFor(() -> rows(list, ORDER_ROW).size() == 13);
        assertEquals(Arrays.asList("AS20180910 待顾客收货 0.00", "AS20180909 待商家确认退款 78.00",
                "AS20180908 待商家发货 0.00", "AS20180907 待商家确认退款 398.00", "AS20180906 待顾客寄回商品 0.00",
                "AS20180905 商家已拒绝 32.80", "AS20180904 待商家同意 0.00", "AS20180903 待商家同意 128.00",
                "AS20180902 待商家同意 89.90", "AS20180901 售后已取消 128.00", "AS20180912 退款处理中 69.90",
                "AS20180911 售后已完成 99.00", "AS20180913 售后已完成 99.00"), rows(list, ORDER_ROW));
        assertEquals("已加载全部", footer(list));

        // the list's scroll events reach the page, which offers back-to-top past the fourth row
        View toTop = page.findViewById(R.id.iv_toTop);
        // Each step scrolls a third of the list height, at most 20 steps, until the first visible
        // position passes 3; the button must stay hidden at every step before that.
        for (int i = 0; i < 20 && list.getFirstVisiblePosition() <= 3; i++) {
            assertEquals(View.GONE, toTop.getVisibility());
            list.scrollListBy(list.getHeight() / 3);
        }
        // The scroll stops with position 4 first, where the button shows; tapping it scrolls back
        // up, and the button hides again.
        assertEquals(4, list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, toTop.getVisibility());
        toTop.performClick();
        waitFor(() -> toTop.getVisibility() == View.GONE);
    }

    @Test
    public void goodsTabsListTheirOwnStatus() {
        loginDealer();
        GoodsActivity goods = start(GoodsActivity.class, new Intent().putExtra("position", 0));
        // Both pages exist from the start, so their lists can be held before either has loaded.
        XListView onSale = page(goods, GoodsOnSaleFragment.class).findViewById(R.id.xlv_content);
        XListView deleted = page(goods, GoodsDeletedFragment.class).findViewById(R.id.xlv_content);
        waitFor(() -> rows(onSale, GOODS_ROW).size() == 10);
        List<String> rows = rows(onSale, GOODS_ROW);
        assertEquals("云南普洱茶饼 实物商品 已售：4件 128.00", rows.get(0));
        assertEquals("东北黑木耳 自提商品 已售：1件 32.80", rows.get(4));
        assertEquals("阳澄湖大闸蟹礼券 虚拟商品 已售：1件 398.00", rows.get(6));
        assertEquals(0, deleted.getAdapter().getCount() - 2);      // other tabs load when shown
        // On sale also holds 13 goods, 10 plus 3; a refresh goes back to 10 with load-more offered
        // again.
        footerView(onSale).performClick();
        waitFor(() -> rows(onSale, GOODS_ROW).size() == 13);
        assertEquals("已加载全部", footer(onSale));
        pull(onSale, true);
        waitFor(() -> rows(onSale, GOODS_ROW).size() == 10);
        assertEquals("查看更多", footer(onSale));

        // Child 0 of the sliding tabs is the tab strip, and its child 2 is the deleted tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) goods.findViewById(R.id.sliding_tabs)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        waitFor(() -> rows(deleted, GOODS_ROW).size() == 3);    // no sold count on the deleted tab
        assertEquals(Arrays.asList("安溪铁观音 实物商品 158.00", "武夷山大红袍 自提商品 228.00", "桂林米粉 实物商品 35.00"),
                rows(deleted, GOODS_ROW));

        // Position 1 opens the screen on the depot page, whose 4 goods fit in one page.
        GoodsActivity depot = start(GoodsActivity.class, new Intent().putExtra("position", 1));
        XListView inDepot = page(depot, GoodsOnDeportFragemnt.class).findViewById(R.id.xlv_content);
        waitFor(() -> rows(inDepot, GOODS_ROW).size() == 4);
        assertEquals(Arrays.asList("福建白茶 实物商品 已售：0件 168.00", "海南椰子粉 实物商品 已售：0件 39.90",
                "云南鲜花饼 实物商品 已售：0件 45.80", "四川腊肠 实物商品 已售：0件 88.00"), rows(inDepot, GOODS_ROW));
        assertEquals("已加载全部", footer(inDepot));
    }

    @Test
    public void goodsRowsOpenTheTappedGoodsAndItsScreens() {
        loginDealer();
        // The detail texts expected for the second row of the on-sale, depot and deleted tabs, in
        // tab order.
        String[] second = {"商品名称：五常有机大米 商品分类：实物商品 商品价格：89.90",
                "商品名称：海南椰子粉 商品分类：实物商品 商品价格：39.90",
                "商品名称：武夷山大红袍 商品分类：自提商品 商品价格：228.00"};
        GoodsDetailsActivity details = null;
        for (int tab = 0; tab < 3; tab++) {
            GoodsActivity goods = start(GoodsActivity.class, new Intent().putExtra("position", tab));
            // PAGES[tab + 2] maps tab 0 to on sale, 1 to depot and 2 to deleted.
            XListView list = page(goods, PAGES[tab + 2]).findViewById(R.id.xlv_content);
            // A count above 3 means at least two rows besides the header and footer, so row 1
            // exists.
            waitFor(() -> list.getAdapter().getCount() > 3);
            row(list, 1).performClick();
            details = start(GoodsDetailsActivity.class, nextStarted(goods, GoodsDetailsActivity.class));
            assertEquals(second[tab], texts(details.findViewById(R.id.ll_goods_info),
                    R.id.tv_goods_name, R.id.tv_goods_type, R.id.tv_goods_price));
        }
        // The checks from here use the details opened from the deleted tab's second goods.
        CheckBox info = details.findViewById(R.id.cb_goods_info);
        info.performClick();
        assertEquals(View.GONE, details.findViewById(R.id.ll_goods_info).getVisibility());
        info.performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_goods_info).getVisibility());
        RecyclerView specs = details.findViewById(R.id.rv_goods_specification);
        // Five specifications; tapping the first opens the specification screen.
        assertEquals(5, specs.getAdapter().getItemCount());
        specs.getChildAt(0).performClick();
        nextStarted(details, GoodsSpecificationInfoActivity.class);
        click(details, R.id.tv_goods_guarantee);
        GoodsGuaranteeActivity guarantee = start(GoodsGuaranteeActivity.class, nextStarted(details, GoodsGuaranteeActivity.class));
        assertEquals(Arrays.asList("退货保障", "正品保障", "七天无理由退换货", "包装保障"),
                recyclerTexts(guarantee.findViewById(R.id.rv_goods_guarantee)));
        click(details, R.id.tv_goods_no_delivery_area);
        GoodsNoDeliveryAreaActivity areas = start(GoodsNoDeliveryAreaActivity.class, nextStarted(details, GoodsNoDeliveryAreaActivity.class));
        // The no-delivery screen counts ten regions and lists all ten.
        assertEquals("共10个地区不配送", text(areas, R.id.tv_area_num));
        assertEquals(Arrays.asList("江苏省", "浙江省", "安徽省", "上海市", "山西省（太原市，吕梁市）", "台湾", "西藏", "内蒙古",
                "香港", "澳门"), recyclerTexts(areas.findViewById(R.id.rv_goods_area)));
    }

    @Test
    public void everyListShowsTheEmptyViewWhenThereAreNoRows() {
        // This account has no orders or goods, so every list shows child 1 of its switcher, the
        // empty view; the page's class name labels any failing assert.
        login("13800138002", "m2c654321");
        for (int i = 0; i < PAGES.length; i++) {
            ViewSwitcher switcher = open(i).findViewById(R.id.viewSwitcher);
            waitFor(() -> switcher.getVisibility() == View.VISIBLE);
            assertEquals(PAGES[i].getSimpleName(), 1, switcher.getDisplayedChild());
        }
    }

    @Test
    public void everyListShowsTheErrorViewWhoseReloadAsksAgain() {
        loginDealer();
        // With the server down before any list opens, every list shows child 0, the error view,
        // along with the network toast; toasts are reset per list so lastToast belongs to that
        // list.
        server.stop();
        View[] pages = new View[PAGES.length];
        for (int i = 0; i < PAGES.length; i++) {
            ShadowToast.reset();
            ViewSwitcher switcher = (pages[i] = open(i)).findViewById(R.id.viewSwitcher);
            waitFor(() -> switcher.getVisibility() == View.VISIBLE);
            assertEquals(PAGES[i].getSimpleName(), 0, switcher.getDisplayedChild());
            assertEquals("当前网络不佳，请稍后重试", lastToast());
        }
        // After the restart, each page's reload fetches rows and hides the switcher.
        server = MerchantServer.start(PORT, serverDate());
        for (View page : pages) {
            XListView list = page.findViewById(R.id.xlv_content);
            page.findViewById(R.id.tv_reload).performClick();
            waitFor(() -> list.getAdapter().getCount() > 2);
            assertEquals(View.GONE, page.findViewById(R.id.viewSwitcher).getVisibility());
        }
    }

    @Test
    public void everyListShowsTheNoNetworkBannerWithoutAskingAndRetries() {
        loginDealer();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // A null active network makes each page show its no-network banner as soon as it opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        View[] pages = new View[PAGES.length];
        for (int i = 0; i < PAGES.length; i++) {
            pages[i] = open(i);
            assertEquals(View.VISIBLE, pages[i].findViewById(R.id.ll_no_network).getVisibility());
        }
        // The checks below that find no rows and a hidden switcher only mean no request was sent
        // once this wait is over.
        long until = System.currentTimeMillis() + 500;      // a request would have answered by now
        waitFor(() -> System.currentTimeMillis() > until);
        for (View page : pages) {
            assertEquals(0, ((XListView) page.findViewById(R.id.xlv_content)).getAdapter().getCount() - 2);
            assertEquals(View.GONE, page.findViewById(R.id.viewSwitcher).getVisibility());
        }
        // Restoring the saved network info and tapping try-refresh loads each list and hides its
        // banner.
        shadowOf(cm).setActiveNetworkInfo(connected);
        for (View page : pages) {
            XListView list = page.findViewById(R.id.xlv_content);
            page.findViewById(R.id.tv_try_refresh).performClick();
            waitFor(() -> list.getAdapter().getCount() > 2);
            assertEquals(View.GONE, page.findViewById(R.id.ll_no_network).getVisibility());
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Opens list i of SCREENS/PAGES as the home screen does and returns its page. */
    private static View open(int i) {
        // Lists 0 and 1 are positions 0 and 1 of the order screen, and lists 2 to 4 are positions
        // 0 to 2 of the goods screen; e.g. i = 3 gives position 1, the depot page.
        int position = i < 2 ? i : i - 2;
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> screen = (Class<? extends FragmentActivity>) SCREENS[i];
        return page(start(screen, new Intent().putExtra("position", position)), PAGES[i]);
    }

    private static View page(FragmentActivity activity, Class<?> cls) {
        // The fragment's root view, inside which the lists and switchers are found.
        return fragment(activity, cls).getView();
    }

    private static Fragment fragment(FragmentActivity activity, Class<?> cls) {
        // The first fragment of the class is returned; if none is found, the test fails with the
        // class name.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f;
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private static View row(XListView list, int i) {
        return list.getAdapter().getView(i + 1, null, list);        // after the pull header
    }

    /** Each row as the texts of the given views that show, joined by spaces. */
    private static List<String> rows(XListView list, int... ids) {
        List<String> out = new ArrayList<>();
        // Adapter positions 1 to count − 2 are the rows, e.g. count 12 gives rows 0 to 9.
        for (int i = 0; i < list.getAdapter().getCount() - 2; i++) out.add(texts(row(list, i), ids));
        return out;
    }

    private static String texts(View row, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            TextView t = row.findViewById(id);
            // Hidden views are left out, and a space goes in only between parts, so a deleted-tab
            // row joins three texts.
            if (t.getVisibility() == View.VISIBLE) s.append(s.length() > 0 ? " " : "").append(t.getText());
        }
        return s.toString();
    }

    private static View footerView(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // The footer sits at the adapter's last position.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    /** The footer's hint, "" while the footer is hidden. */
    private static String footer(XListView list) {
        // The footer's first child holds the hint at index 1; when that child is hidden, the
        // footer offers nothing and "" is returned.
        ViewGroup content = (ViewGroup) ((ViewGroup) footerView(list)).getChildAt(0);
        return content.getVisibility() == View.VISIBLE ? ((TextView) content.getChildAt(1)).getText().toString() : "";
    }

    /** Drags the list down from the top far enough to refresh, and lets go when release. */
    private static void pull(XListView list, boolean release) {
        // All events share down time t and are 20 ms apart, at x 50.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 40, 150, 300, 300};     // the list takes the touch from a row past the slop
        // Without release only the down and the three moves are sent, 4 events, leaving the list
        // held at y 300; with release, the up at 300 ends the drag.
        for (int i = 0; i < (release ? 5 : 4); i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> recyclerTexts(RecyclerView rv) {
        // Each position gets its own holder, created and bound through the adapter, so items
        // outside the laid-out area are read too, each from its tv_content view.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString());
        }
        return out;
    }
}
