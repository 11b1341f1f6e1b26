/*
 * Tests for the scene marketing list with its three tabs, the scene details screen, and the goods,
 * media and merchant lists that details open. Server data is laid out around the real current
 * date, and expected dates are derived from that same day. The helpers reach into views the way
 * the app builds them: pager pages by fragment tag, list rows through the adapter with the header
 * offset, recycler items bound into fresh holders, and a private footer field read by reflection.
 */
package com.m2c2017.m2cmerchant;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.moudle.scene.SceneMarketingActivity;
import com.m2c2017.m2cmerchant.moudle.scene.data_analysis.DataAnalysisActivity;
import com.m2c2017.m2cmerchant.moudle.scene.details.SceneMarketingDetailsActivity;
import com.m2c2017.m2cmerchant.moudle.scene.details.goods_list.SceneGoodsListActivity;
import com.m2c2017.m2cmerchant.moudle.scene.details.media_list.SceneMediaListActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

import stub.server.MerchantServer;

/** Scene list, scene details and the lists the details open. */
public class SceneTest extends AppTestBase {

    /**
     * Fixed once when the class loads, so the server data and every expected date use the same
     * day.
     */
    static final LocalDate TODAY = LocalDate.now();

    @Override
    protected LocalDate serverDate() {
        // the app's date rules read the real clock, so the data is laid out around the real today
        return TODAY;
    }

    /** End of the day as the stand-in gives a scene's end date. */
    static long endOf(LocalDate day) {
        // For example, TODAY.plusDays(20) becomes 23:59:59 of that day in the system time zone, as
        // epoch milliseconds, the value checked against the end_time extra.
        return day.atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The root view of the view pager's page at pos. */
    static View page(FragmentActivity a, int pagerId, int pos) {
        // Uses the "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives
        // its fragments; a page that has not been created yet gives null and fails here.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + pos).getView();
    }

    /** Row i (0-based, without the header) of a list, built by its adapter. */
    static View row(ListView list, int i) {
        // The list's adapter counts header views first, so row i is built at position i plus the
        // header count.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static int rows(ListView list) {
        // Counts data rows only, leaving out headers and footers.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String rowText(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** Item i of a recycler view, bound by its adapter. */
    @SuppressWarnings("unchecked")
    static View item(RecyclerView rv, int i) {
        // Builds and binds a new holder for position i instead of reading an attached view, so it
        // works even when the item is not laid out.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses; any
            // reflection failure is turned into an AssertionError so the test fails.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String footer(ListView list) {
        // The list keeps its footer hint text in the private field mFooterHint, read through
        // field.
        return ((TextView) field(list, "mFooterHint")).getText().toString();
    }

    /** Starts the activity the given one has just asked for. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        return start(cls, nextStarted(from, cls));
    }

    @Test
    public void eachTabListsItsScenesAndARowOpensDetailsAndAnalysis() {
        loginDealer();
        // Names and start-day offsets per tab; for example, tab 0 row 0 starts 10 days back, so
        // its time shows TODAY minus 12 days followed by " 00:00".
        String[][] names = {{"中秋礼盒季", "夏日茶饮节"}, {"国庆出游好物"}, {"端午粽香"}};
        int[][] startDays = {{-10, -30}, {5}, {-40}};
        for (int pos = 0; pos < 3; pos++) {
            SceneMarketingActivity a = start(SceneMarketingActivity.class, new Intent().putExtra("position", pos));
            final ListView list = (ListView) page(a, R.id.vp_content, pos).findViewById(R.id.xlv_content);
            waitFor(() -> rows(list) > 0);
            assertEquals(names[pos].length, rows(list));
            for (int i = 0; i < names[pos].length; i++) {
                assertEquals(names[pos][i], rowText(list, i, R.id.tv_activity_theme));
                // created two days before the start, shown as yyyy-MM-dd HH:mm
                assertEquals(TODAY.plusDays(startDays[pos][i] - 2) + " 00:00", rowText(list, i, R.id.tv_activity_time));
            }
            // a page shorter than 10 rows is the last one
            assertEquals("已加载全部", footer(list));
            if (pos == 0) {
                View first = row(list, 0);
                first.findViewById(R.id.ll_details).performClick();
                // On tab 0 the first row is scene S2; details get its id, and analysis gets the
                // id, the scene number and the end of day 20 days ahead.
                assertEquals("S2", nextStarted(a, SceneMarketingDetailsActivity.class).getStringExtra("sceneId"));
                first.findViewById(R.id.ll_data_analysis).performClick();
                Intent analysis = nextStarted(a, DataAnalysisActivity.class);
                assertEquals("S2", analysis.getStringExtra("id"));
                assertEquals("SC180002", analysis.getStringExtra("sceneNo"));
                assertEquals(endOf(TODAY.plusDays(20)), analysis.getLongExtra("end_time", -1));
            }
        }
    }

    @Test
    public void detailsShowTheSceneAndItsRowsOpenItsGoodsMediaAndMerchants() {
        loginDealer();
        final SceneMarketingDetailsActivity d = start(SceneMarketingDetailsActivity.class, new Intent().putExtra("sceneId", "S1"));
        // The goods count is the last thing to wait for, since details load asynchronously.
        waitFor(() -> !text(d, R.id.tv_binding_goods).isEmpty());
        assertEquals("夏日茶饮节", text(d, R.id.tv_activity_name));
        // A start 30 days back with no end date shows as that date followed by "~无限制".
        assertEquals(TODAY.minusDays(30) + "~无限制", text(d, R.id.tv_activity_validtime));
        assertEquals("APP", text(d, R.id.tv_plantform_type));
        assertEquals("生效中", text(d, R.id.tv_activity_status));
        assertEquals("6个", text(d, R.id.tv_binding_goods));
        assertEquals("12个", text(d, R.id.tv_binding_media));
        assertEquals("2个", text(d, R.id.tv_binding_merchant));
        assertEquals("3个", text(d, R.id.tv_binding_promoters));

        click(d, R.id.ll_binding_goods);
        final SceneGoodsListActivity goods = open(d, SceneGoodsListActivity.class);
        final RecyclerView grid = (RecyclerView) goods.findViewById(R.id.rv_scene_goods_list);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("云南普洱茶饼", goodsName(item(grid, 0)));
        assertEquals("西湖龙井", goodsName(item(grid, 5)));

        click(d, R.id.ll_binding_media);
        SceneMediaListActivity media = open(d, SceneMediaListActivity.class);
        final ListView mediaList = (ListView) media.findViewById(R.id.rv_scene_media_list);
        assertEquals("媒体列表", media.getTitle().toString());
        waitFor(() -> rows(mediaList) > 0);
        assertEquals(10, rows(mediaList));
        assertEquals("美食日记", rowText(mediaList, 0, R.id.tv_channel_name));
        assertEquals("合约中", rowText(mediaList, 0, R.id.tv_channel_status));
        // the footer loads the second page, also after a load that failed
        View more = mediaList.getAdapter().getView(mediaList.getAdapter().getCount() - 1, null, mediaList);
        // With the server down the load fails and the footer goes back to "查看更多", so the next
        // click must still load.
        server.stop();
        more.performClick();
        waitFor(() -> footer(mediaList).equals("查看更多"));
        // The restarted server replaces the shared server field; the second click then adds page
        // two, giving 12 rows and the all-loaded footer.
        server = MerchantServer.start(PORT, TODAY);
        more.performClick();
        waitFor(() -> rows(mediaList) > 10);
        assertEquals(12, rows(mediaList));
        assertEquals("乡村故事", rowText(mediaList, 11, R.id.tv_channel_name));
        assertEquals("已加载全部", footer(mediaList));

        click(d, R.id.ll_binding_merchant);
        // The same activity class shows merchants, told apart by its title and rows.
        SceneMediaListActivity merchants = open(d, SceneMediaListActivity.class);
        final ListView merchantList = (ListView) merchants.findViewById(R.id.rv_scene_media_list);
        assertEquals("商户列表", merchants.getTitle().toString());
        waitFor(() -> rows(merchantList) > 0);
        assertEquals(2, rows(merchantList));
        assertEquals("优品生活馆望京店", rowText(merchantList, 1, R.id.tv_channel_name));
        assertEquals("合约未生效", rowText(merchantList, 1, R.id.tv_channel_status));
    }

    static String goodsName(View item) {
        return ((TextView) item.findViewById(R.id.tv_goods_name)).getText().toString();
    }
}
