/*
 * Tests a scene's data analysis screen. DataAnalysisActivity is started with the extras a scene
 * row passes. Its pager holds a passenger tab with two chart web views and a deal tab with a
 * sales-trend chart, a paged media top 10, a visitor-to-payment funnel and a goods ranking.
 * Expected figures are fetched straight from NetWorkService for the same range and compared with
 * what the views show. Each tab's date label starts DatePickerActivity, and the range it returns
 * reloads only the tab that asked.
 */
package com.m2c2017.m2cmerchant;

import static com.m2c2017.m2cmerchant.SceneTest.TODAY;
import static com.m2c2017.m2cmerchant.SceneTest.endOf;
import static com.m2c2017.m2cmerchant.SceneTest.field;
import static com.m2c2017.m2cmerchant.SceneTest.item;
import static com.m2c2017.m2cmerchant.SceneTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.moudle.goods.GoodsBean;
import com.m2c2017.m2cmerchant.moudle.scene.data_analysis.DataAnalysisActivity;
import com.m2c2017.m2cmerchant.moudle.scene.data_analysis.deal.PassengerPayTransfBean;
import com.m2c2017.m2cmerchant.moudle.scene.data_analysis.deal.SaleMoneyBean;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.respBean.ResponseCommonBean;
import com.m2c2017.m2cmerchant.network.service.NetWorkService;
import com.m2c2017.m2cmerchant.utils.DatePickerActivity;
import com.m2c2017.m2cmerchant.widget.calenderview.CalendarSelectView;

import org.junit.Test;

import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import io.reactivex.Observable;

/** The data analysis screen of a scene, its two tabs and the date picker. */
public class DataAnalysisTest extends AppTestBase {

    /**
     * Date label style: four-digit year, then two-digit month and day, separated by dots.
     */
    private static final DateTimeFormatter DOT = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    @Override
    protected LocalDate serverDate() {
        return TODAY;
    }

    /** The analysis screen as a scene row opens it. */
    private static DataAnalysisActivity analysis(String id, String sceneNo, long endTime) {
        // An end_time of 0 is used for a scene without an end; its range then ends on TODAY.
        return start(DataAnalysisActivity.class,
                new Intent().putExtra("id", id).putExtra("sceneNo", sceneNo).putExtra("end_time", endTime));
    }

    private static View tab(DataAnalysisActivity a, int pos) {
        ((ViewPager) a.findViewById(R.id.vp_content)).setCurrentItem(pos);
        // Idling lets the newly selected page build and start loading before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return page(a, R.id.vp_content, pos);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String range(LocalDate from, LocalDate to) {
        // A label joins the start and end, each in DOT style, with a tilde.
        return from.format(DOT) + "~" + to.format(DOT);
    }

    /** The address of chart type on the page base URL, as R.string.chart_url gives it. */
    private static String chart(int type, String sceneNo, String id, LocalDate from, LocalDate to) {
        // Types 2 and 3 are the passenger tab's two charts and type 1 the deal tab's sales trend.
        // The dates go in through LocalDate.toString as ISO year-month-day, and dealerId is fixed
        // at D1001.
        return "http://127.0.0.1:18580/m2c-app/#/chart/" + type + "?sceneNo=" + sceneNo + "&dealerId=D1001&sceneActId="
                + id + "&startTime=" + from + "&endTime=" + to;
    }

    private static String url(View page, int id) {
        // The shadow records the last URL each WebView loaded, so no page has to render.
        return shadowOf((WebView) page.findViewById(id)).getLastLoadedUrl();
    }

    private static <T> T fetch(Observable<ResponseCommonBean> call, Type type) {
        // Calls the service on the test thread, blocks for the first answer and parses its content
        // with the app's own Gson.
        return M2CApplication.getGson().fromJson(call.blockingFirst().getContent(), type);
    }

    private static int pages(View deal) {
        // One pager page per media in the top 10; the count stays 0 until the deal tab's answer
        // arrives.
        return ((ViewPager) deal.findViewById(R.id.vp_sale_money)).getAdapter().getCount();
    }

    @Test
    public void passengerTabShowsItsChartsAndDealTabItsFigures() {
        loginDealer();
        // The default range is seven days counted inclusively, from six days before TODAY through
        // TODAY.
        LocalDate from = TODAY.minusDays(6);
        DataAnalysisActivity a = analysis("S1", "SC180001", 0);
        // The passenger tab is the first page and exists from the start, so no switch is needed.
        View passenger = page(a, R.id.vp_content, 0);
        assertEquals(range(from, TODAY), text(passenger, R.id.tv_date));
        assertEquals(chart(2, "SC180001", "S1", from, TODAY), url(passenger, R.id.wb_content));
        assertEquals(chart(3, "SC180001", "S1", from, TODAY), url(passenger, R.id.wb_content2));

        final View deal = tab(a, 1);
        assertEquals(range(from, TODAY), text(deal, R.id.tv_date));
        assertEquals(chart(1, "SC180001", "S1", from, TODAY), url(deal, R.id.wb_content_sale_trend));
        final RecyclerView goods = (RecyclerView) deal.findViewById(R.id.rv_goods_sale_list);
        // The deal tab's figures come from separate calls answered on network threads. This waits
        // until the pager, the goods list and the funnel rate are all filled.
        waitFor(() -> pages(deal) > 0 && goods.getAdapter() != null && !text(deal, R.id.tv_pay_transf).isEmpty());

        NetWorkService s = RetrofitHelper.getNetWorkService();
        List<SaleMoneyBean> top = fetch(s.getSaleTop10("S1", from.toString(), TODAY.toString(), "D1001"),
                new TypeToken<List<SaleMoneyBean>>() { }.getType());
        // At least two media are needed so the next arrow has a second page to move to.
        assertTrue(top.size() > 1);
        assertEquals(top.size(), pages(deal));
        assertEquals("TOP1 " + top.get(0).getMediaName(), text(deal, R.id.tv_stores_title));
        // one bar chart page a media: sold, dealt and refunded money
        List<View> bars = field(((ViewPager) deal.findViewById(R.id.vp_sale_money)).getAdapter(), "mViews");
        assertEquals(Float.parseFloat(top.get(1).getDealMoney()), SceneTest.<Float>field(bars.get(1), "value2"), 0.001f);
        assertEquals(Float.parseFloat(top.get(1).getBackMoney()), SceneTest.<Float>field(bars.get(1), "value3"), 0.001f);
        // The next arrow moves to the second page, which retitles it TOP2 and shows the previous
        // arrow.
        deal.findViewById(R.id.iv_to_end).performClick();
        assertEquals("TOP2 " + top.get(1).getMediaName(), text(deal, R.id.tv_stores_title));
        assertEquals(View.VISIBLE, deal.findViewById(R.id.iv_to_pre).getVisibility());

        PassengerPayTransfBean funnel = fetch(s.getSceneActStatics("S1", from.toString(), TODAY.toString(), "D1001"),
                PassengerPayTransfBean.class);
        // Funnel counts are compared as strings with each custom view's textValue field, and the
        // three rates must carry the label prefix.
        assertEquals("" + funnel.getVisitorPersons(), field(deal.findViewById(R.id.txv_passenger_num), "textValue"));
        assertEquals("" + funnel.getOrderPersons(), field(deal.findViewById(R.id.txv_order_man_num), "textValue"));
        assertEquals("" + funnel.getPayPersons(), field(deal.findViewById(R.id.txv_pay_man_num), "textValue"));
        assertEquals("转化率 " + funnel.getVisitorsToOrder(), text(deal, R.id.tv_passenger_transf));
        assertEquals("转化率 " + funnel.getOrdersToPay(), text(deal, R.id.tv_order_transf));
        assertEquals("转化率 " + funnel.getVisitorsToPay(), text(deal, R.id.tv_pay_transf));

        List<GoodsBean> best = fetch(s.getSaleGoodsTop10("S1", from.toString(), TODAY.toString(), "D1001"),
                new TypeToken<List<GoodsBean>>() { }.getType());
        // More than three goods are needed for a fourth row. Its rank label counts from 1, so
        // index 3 shows 4.
        assertTrue(best.size() > 3);
        assertEquals(View.VISIBLE, deal.findViewById(R.id.ll_sale_list).getVisibility());
        assertEquals(best.size(), goods.getAdapter().getItemCount());
        View fourth = item(goods, 3);
        assertEquals(best.get(3).getGoodsName(), text(fourth, R.id.tv_goods_name));
        assertEquals("销量：" + best.get(3).getSaleNum(), text(fourth, R.id.tv_goods_sell_num));
        assertEquals("4", text(fourth, R.id.tv_level));
    }

    @Test
    public void defaultRangeEndsOnTheEndDayOfAnEndedSceneElseToday() {
        loginDealer();
        // S4 ended five days ago and S2 ends twenty days ahead. An ended scene's range is the
        // seven days up to its end day; an open one's is the seven days up to TODAY.
        LocalDate ended = TODAY.minusDays(5), open = TODAY.plusDays(20);
        String[] ids = {"S4", "S2"};
        long[] ends = {endOf(ended), endOf(open)};
        String[] expected = {range(ended.minusDays(6), ended), range(TODAY.minusDays(6), TODAY)};
        for (int i = 0; i < 2; i++) {
            // The scene number is built from the id's digit, so S4 gives SC180004.
            DataAnalysisActivity a = analysis(ids[i], "SC18000" + ids[i].charAt(1), ends[i]);
            assertEquals(expected[i], text(page(a, R.id.vp_content, 0), R.id.tv_date));
            // Both tabs must start on the same default range.
            assertEquals(expected[i], text(tab(a, 1), R.id.tv_date));
        }
    }

    /** Cell of the day in the picker's month list, built by its adapter. */
    private static View day(CalendarSelectView calendar, LocalDate date) {
        // The calendar's second child is the month list. Each item is an int array of year and
        // zero-based month, hence the minus one below.
        ListView months = (ListView) calendar.getChildAt(1);
        for (int i = 0; i < months.getAdapter().getCount(); i++) {
            int[] m = (int[]) months.getAdapter().getItem(i);
            if (m[0] != date.getYear() || m[1] != date.getMonthValue() - 1) {
                continue;
            }
            // A fresh month view is built from the adapter, since a ListView only creates rows it
            // lays out. Its first child is skipped, and each later row holds seven day cells
            // matched by their number text.
            ViewGroup month = (ViewGroup) months.getAdapter().getView(i, null, months);
            for (int r = 1; r < month.getChildCount(); r++) {
                ViewGroup week = (ViewGroup) month.getChildAt(r);
                for (int c = 0; c < 7; c++) {
                    TextView cell = (TextView) week.getChildAt(c);
                    if (cell.getText().toString().equals("" + date.getDayOfMonth())) {
                        return cell;
                    }
                }
            }
        }
        // A date missing from the list fails the test instead of returning null.
        throw new AssertionError("no cell for " + date);
    }

    @Test
    public void pickedRangeReloadsOnlyTheTabThatAskedAndAnEmptyTop10ShowsOneZeroPage() {
        loginDealer();
        // Kept to show later that the deal tab's picks never reach the passenger tab.
        String defaultRange = range(TODAY.minusDays(6), TODAY);
        DataAnalysisActivity a = analysis("S1", "SC180001", 0);
        View passenger = page(a, R.id.vp_content, 0);
        final View deal = tab(a, 1);
        // At least two pages are needed, so the arrow below can move off the first.
        waitFor(() -> pages(deal) > 1);

        deal.findViewById(R.id.tv_date).performClick();
        // The picker is asked with the tab's current range in ISO form.
        Intent asked = nextStarted(a, DatePickerActivity.class);
        assertEquals(TODAY.minusDays(6).toString(), asked.getStringExtra("start_time"));
        assertEquals(TODAY.toString(), asked.getStringExtra("end_time"));
        // a range picked while a later page shows starts again from the first
        ViewPager sales = deal.findViewById(R.id.vp_sale_money);
        ViewGroup dots = deal.findViewById(R.id.ll_dots);
        // The first dot is kept so a rebuilt dot row shows that the tab reloaded. The result
        // repeats the same range, yet the tab is still expected to reload and go back to page 0.
        View firstDot = dots.getChildAt(0);
        deal.findViewById(R.id.iv_to_end).performClick();
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("start_time", TODAY.minusDays(6).toString()).putExtra("end_time", TODAY.toString()));
        waitFor(() -> dots.getChildAt(0) != firstDot);
        assertEquals(0, sales.getCurrentItem());
        // The picker is started by hand with the intent the tab sent, since a started activity is
        // only recorded, not run.
        DatePickerActivity picker = start(DatePickerActivity.class, asked);
        CalendarSelectView calendar = (CalendarSelectView) picker.findViewById(R.id.calendar_select);
        // The calendar's third child is the bottom bar: the range label first, then the confirm
        // button.
        ViewGroup bar = (ViewGroup) calendar.getChildAt(2);
        // months from 2018-01 to this one, the current range preselected
        ListView months = (ListView) calendar.getChildAt(1);
        // One entry per month from January of the list's first year through TODAY's month. For
        // example, a TODAY in March two years later gives 2*12+3 = 27 entries.
        assertEquals((TODAY.getYear() - 2018) * 12 + TODAY.getMonthValue(), months.getAdapter().getCount());
        assertEquals(2018, ((int[]) months.getAdapter().getItem(0))[0]);
        assertEquals(0, ((int[]) months.getAdapter().getItem(0))[1]);
        assertEquals(TODAY.minusDays(6).format(DOT) + " 至 " + TODAY.format(DOT), ((TextView) bar.getChildAt(0)).getText());
        // Clicking two days picks a start and an end. Confirming then finishes the picker with
        // them as ISO strings.
        day(calendar, LocalDate.of(2018, 1, 2)).performClick();
        day(calendar, LocalDate.of(2018, 1, 8)).performClick();
        bar.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("2018-01-02", picked.getStringExtra("start_time"));
        assertEquals("2018-01-08", picked.getStringExtra("end_time"));

        // The picked range goes back to the analysis screen as the answer to the deal tab's
        // request.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, picked);
        LocalDate from = LocalDate.of(2018, 1, 2), to = LocalDate.of(2018, 1, 8);
        // The label and the trend chart change at once; the network-backed parts are awaited
        // below.
        assertEquals(range(from, to), text(deal, R.id.tv_date));
        assertEquals(chart(1, "SC180001", "S1", from, to), url(deal, R.id.wb_content_sale_trend));
        // nothing sold then: one zero page, no title, no arrows, no goods list
        waitFor(() -> pages(deal) == 1 && deal.findViewById(R.id.ll_sale_list).getVisibility() == View.GONE
                && text(deal, R.id.tv_pay_transf).equals("转化率 0.00%"));
        // The title is blank, and the next arrow is INVISIBLE rather than GONE, keeping its space.
        assertEquals("", text(deal, R.id.tv_stores_title));
        assertEquals(View.INVISIBLE, deal.findViewById(R.id.iv_to_end).getVisibility());
        // The passenger tab keeps its default range.
        assertEquals(defaultRange, text(passenger, R.id.tv_date));

        // a cancelled picker changes nothing; a picked range reaches the passenger tab only
        tab(a, 0).findViewById(R.id.tv_date).performClick();
        asked = nextStarted(a, DatePickerActivity.class);
        // A cancelled result carries no data and must leave the label untouched.
        shadowOf(a).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(defaultRange, text(passenger, R.id.tv_date));
        // Answering the same request with a range updates the passenger label and both its charts,
        // while the deal tab keeps its earlier pick.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("start_time", "2018-02-01").putExtra("end_time", "2018-02-03"));
        from = LocalDate.of(2018, 2, 1);
        to = LocalDate.of(2018, 2, 3);
        assertEquals(range(from, to), text(passenger, R.id.tv_date));
        assertEquals(chart(2, "SC180001", "S1", from, to), url(passenger, R.id.wb_content));
        assertEquals(chart(3, "SC180001", "S1", from, to), url(passenger, R.id.wb_content2));
        assertEquals("2018.01.02~2018.01.08", text(deal, R.id.tv_date));
    }
}
