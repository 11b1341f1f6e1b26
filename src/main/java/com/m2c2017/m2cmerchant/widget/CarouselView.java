/*
 * Shows a list of items as an endlessly looping, auto-advancing image pager with indicator dots.
 * initData stores the items and drawable ids and calls ininImagesDots, which builds one
 * Glide-loaded ImageView and one dot per item and installs an adapter whose page count is a
 * thousand times the view count, so positions map back to views by modulo. InnerHandler advances
 * page_id every mSwitchTime milliseconds once start() schedules it, and touch events pause and
 * resume it. onPageSelected turns the virtual page back into an item index for the dots and the
 * page listener, and every page animation runs for ViewPagerScroller's fixed duration.
 */
package com.m2c2017.m2cmerchant.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bumptech.glide.Glide;
import com.m2c2017.m2cmerchant.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CarouselView <T extends CarouseIViewInterface> extends RelativeLayout{
    /**
     * Items supplied by initData; a null or empty list leaves the pager as it was.
     */
    private List<T> mUris;
    /**
     * 自动切换间隔时间
     */
    private int mSwitchTime;
    private int mFocusedId;
    private int mNormalId;
    private int mDefaultId;

    /**
     * Virtual adapter position, not an item index; onPageSelected sets it and InnerHandler
     * advances it.
     */
    private int page_id = 0;

    private Context context;
    private View view_Parent;

    private ViewPager cViewPager;
    private ArrayList<View> list_View;

    private LinearLayout dotLayout;
    private AdvViewPagerAdapter viewpager_adapter;
    private ImageView[] pts;
    /**
     * True when exactly two items were given and their views were built twice, giving four views.
     */
    private boolean isTwo = false;
    private CarouseOnItemClick monItemClick;
    private CarouseOnPageChangeListener mOnPageChange;

    /**
     * Only controls resuming after a touch; start() does not check it.
     */
    private boolean isNeedAuto = true;
    private Handler mHandler;

    /**
     * 自动切换handler message
     */
    private static class InnerHandler extends Handler {
        private final static int HANDLER_MSG_WHAT = 1000;

        /**
         * Weak reference so a queued message does not keep the view alive; once it is cleared,
         * nothing is rescheduled and the loop ends.
         */
        private WeakReference<CarouselView> weakReference;

        public InnerHandler(CarouselView view) {
            weakReference = new WeakReference<CarouselView>(view);
        }
        @Override
        public void  handleMessage(Message msg) {
            if (msg.what == HANDLER_MSG_WHAT) {
                CarouselView view = weakReference.get();
                if (view == null) {
                    return;
                }
                // With no items the page stays put, but the loop still reschedules itself.
                if (view.mUris != null) {
                    view.page_id = view.page_id + 1;
                    view.cViewPager.setCurrentItem(view.page_id, true);
                }
                // Each tick schedules the next, so one message chain runs until removeMessages
                // cancels it; later ticks use mSwitchTime, while start() uses a fixed 3000 ms for
                // the first one.
                sendEmptyMessageDelayed(HANDLER_MSG_WHAT, view.mSwitchTime);
            }
        }
    }


    public CarouselView(Context context) {
        super(context);
        initView(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    private void initView(Context context) {
        this.context = context;
        mHandler = new InnerHandler(this);
        // The layout is added as a child, so findViews locates the pager and dot row through this
        // view.
        view_Parent = View.inflate(context, R.layout.view_carousel,null);
        addView(view_Parent);
        findViews();
        widgetListener();
    }

    /**
     * 点击事件接口
     */
    public interface CarouseOnItemClick {
        void onItemClick(int position);
    }
    public void setOnItemClick(CarouseOnItemClick l) {
        this.monItemClick = l;
    }

    /**
     * viewPager切换监听
     */
    public interface CarouseOnPageChangeListener {
        void onPage(int position);
    }
    public void setmOnPageChange(CarouseOnPageChangeListener l) {
        this.mOnPageChange = l;
    }

    private void findViews() {
        cViewPager = (ViewPager) findViewById(R.id.crousel_viewpager);
        dotLayout = (LinearLayout) findViewById(R.id.ovalLayout);
        // Every page change, from swipe settling or setCurrentItem alike, animates for 1500 ms.
        ViewPagerScroller scroller = new ViewPagerScroller(context);
        scroller.setScrollDuration(1500);
        scroller.initViewPagerScroll(cViewPager);
    }

    /**
     * 自定义初始化传入
     * @param uris  uri列表
     * @param switchTime   切换时间
     * @param focusedId    选中 id
     * @param normalId   非选中 id
     * @param defaultId   默认图id
     */
    public void initData(List<T> uris,int switchTime, int focusedId, int normalId,int defaultId) {
        this.mUris = uris;
        this.mSwitchTime = switchTime;
        this.mFocusedId = focusedId;
        this.mNormalId = normalId;
        this.mDefaultId = defaultId;
        ininImagesDots();
    }

    /**
     * 默认初始化传入
     * @param uris  uri列表
     * @param switchTime   切换时间
     * @param focusedId    选中 id
     * @param normalId   非选中 id
     */
    public void initData(List<T> uris,int switchTime, int focusedId, int normalId) {
        this.mUris = uris;
        this.mSwitchTime = switchTime;
        this.mFocusedId = focusedId;
        this.mNormalId = normalId;
        ininImagesDots();
        // Delegates to the five-argument form with default image id 0, which sets the same fields
        // and builds the views again; Glide then gets 0 as its placeholder and error resource.
        initData (uris,switchTime,focusedId,normalId,0);
    }


    /**
     * 初始化dots
     */
    private void ininImagesDots() {
        // A null or empty list returns before anything is cleared, so earlier pages, dots and auto
        // switching remain.
        int count = mUris == null ? 0 : mUris.size();
        if(count == 0) {
            return;
        }
        // One dot per item; dots are not doubled for two items, which is why onPageSelected halves
        // the view count in that case.
        pts = new ImageView[count];

        dotLayout.removeAllViews();
        dotLayout.invalidate();

        if(list_View == null){
            list_View = new ArrayList<View>();
        }else{
            list_View.clear();
            // On reload, any pending auto switch is cancelled and the position and doubling reset,
            // so the new list starts at item 0.
            mHandler.removeMessages(InnerHandler.HANDLER_MSG_WHAT);
            page_id = 0;
            isTwo = false;
        }
        if(viewpager_adapter != null){
            viewpager_adapter = null;
        }

        // A new adapter over the shared list_View is set before the views are added;
        // notifyDataSetChanged at the end makes the pager pick up the filled list.
        viewpager_adapter = new AdvViewPagerAdapter(list_View);
        cViewPager.setAdapter(viewpager_adapter);

        ((RelativeLayout.LayoutParams)dotLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        for(int i = 0; i < count; i++){
            final ImageView iconView = new ImageView(context);
            iconView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);//充满视图，裁剪

            // The view id is the item index that the click listener reports; the copies made for
            // two items reuse ids 0 and 1.
            iconView.setId(i);
            CarouseIViewInterface data = mUris.get(i);
            Glide.with(context).load(data.getImageUrl())
                    .centerCrop()
                    .placeholder(mDefaultId)
                    .error(mDefaultId)
                    .into(iconView);
            iconView.setId(i);
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(monItemClick != null){
                        monItemClick.onItemClick(iconView.getId());
                    }
                }
            });
            ImageView iv = new ImageView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iv.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.w10),0,0,context.getResources().getDimensionPixelOffset(R.dimen.w10));
            iv.setLayoutParams(lp);
            pts[i] = iv;
            // The first dot starts focused because a new adapter begins at page 0.
            if (i == 0) {
                iv.setImageResource(mFocusedId);
            } else {
                iv.setImageResource(mNormalId);
            }
            dotLayout.addView(iv);
            list_View.add(iconView);
        }
        // Dots are hidden for a single item, and getCount then returns 1, so that page does not
        // loop.
        if (list_View.size() == 1) {
            dotLayout.setVisibility(View.GONE);
        } else if(list_View.size() > 1){
            dotLayout.setVisibility(View.VISIBLE);
        }

        // With two views, neighbouring virtual pages would need the same view in two places, and
        // instantiateItem would move it from one to the other; four views keep the current page
        // and both neighbours distinct.
        if (list_View.size() == 2) {//只有两页时再添加一份相同的两页
            isTwo = true;
            for (int i = 0; i < count; i++) {
                final ImageView iconView = new ImageView(context);
                iconView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);//充满视图，裁剪

                iconView.setId(i);
                CarouseIViewInterface data = mUris.get(i);
                Glide.with(context).load(data.getImageUrl())
                        .centerCrop()
                        .placeholder(mDefaultId)
                        .error(mDefaultId)
                        .into(iconView);
                iconView.setId(i);
                iconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(monItemClick != null){
                            monItemClick.onItemClick(iconView.getId());
                        }
                    }
                });
                list_View.add(iconView);
            }
        }

        viewpager_adapter.notifyDataSetChanged();
    }

    /**
     * 设置是否自动轮播
     * @param isAuto  是否自动
     */
    public  void setNeedAuto(boolean isAuto) {
        this.isNeedAuto = isAuto;
    }

    /**
     *开启自动轮播
     */
    public void start() {
        // list_View is created only by ininImagesDots with a non-empty list, so initData must run
        // first; with one item nothing is scheduled.
        if(list_View.size()> 1){
            mHandler.removeMessages(InnerHandler.HANDLER_MSG_WHAT);
            mHandler.sendEmptyMessageDelayed(InnerHandler.HANDLER_MSG_WHAT, 3000);
        }
    }
    /**
     * 绑定各控件监听
     */
    private void widgetListener() {
        cViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                int position = 0;
                if (isTwo) {
                    // Virtual page to item index: two items doubled to four views map page 5 to 5
                    // % 2 = 1; three items map page 7 to 7 % 3 = 1.
                    position = arg0 % (viewpager_adapter.imageViews.size() / 2);
                } else {
                    position = arg0 % viewpager_adapter.imageViews.size();
                }
                setImageBackground(position);
                // Recording the selected page lets the handler continue from where a swipe left
                // off.
                page_id = arg0;
                if (mOnPageChange != null) {
                    mOnPageChange.onPage(position);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        cViewPager.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch or drag cancels auto switching; on release, or when a parent takes the
                // gesture over, it resumes after 2000 ms if isNeedAuto is set.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeMessages(InnerHandler.HANDLER_MSG_WHAT);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isNeedAuto) {
                            mHandler.sendEmptyMessageDelayed(InnerHandler.HANDLER_MSG_WHAT, 2000);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mHandler.removeMessages(InnerHandler.HANDLER_MSG_WHAT);
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });
    }

    /**
     * 结束自动轮播
     */
    public void stop() {
        // Only cancels the pending tick; the touch listener can schedule a new one on release
        // while isNeedAuto is set.
        if(mHandler!=null)
            mHandler.removeMessages(InnerHandler.HANDLER_MSG_WHAT);
    }

    // 设置顶部dot背景
    private void setImageBackground(int selectItems) {
        // pts has one entry per item and selectItems is already reduced modulo the item count, so
        // exactly one dot is focused.
        for (int i = 0; i < pts.length; i++) {

            if (i == selectItems) {

                pts[i].setImageResource(mFocusedId);
            } else {
                pts[i].setImageResource(mNormalId);
            }
        }
    }
    //控制viewpager速度
    public class ViewPagerScroller extends Scroller {
        /**
         * Used in place of every requested duration by both startScroll overrides.
         */
        private int mScrollDuration = 2000; //滑动速度

        public void setScrollDuration(int duration) {
            this.mScrollDuration = duration;
        }

        public ViewPagerScroller(Context context) {
            super(context);
        }
        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }
        public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        /**
         * The passed duration is ignored, so ViewPager's own settle animations also run for
         * mScrollDuration.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy,int duration) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        /*
        * 初始化
        */
        public void initViewPagerScroll(ViewPager viewPager) {
            try{
                // Replaces ViewPager's private mScroller field by reflection; if the field is not
                // found or cannot be set, the exception is printed and the default scroller stays.
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                mScroller.set(viewPager, this);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * viewpager 适配器
     */
    private class AdvViewPagerAdapter extends PagerAdapter {

        public ArrayList<View> imageViews;
        private int mChildCount = 0;

        public AdvViewPagerAdapter(ArrayList<View> imageViews) {
            this.imageViews = imageViews;
        }

        @Override
        public java.lang.Object instantiateItem(ViewGroup container, int position) {
            // Position maps to a view by modulo, e.g. page 3004 with three views gives view 1; a
            // view still attached elsewhere is detached first because a view can have only one
            // parent.
            View child = imageViews.get(position % imageViews.size());
            if(child.getParent() != null){
                ((ViewGroup)child.getParent()).removeView(child);
            }
            container.addView(child);
            return imageViews.get(position % imageViews.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, java.lang.Object object) {
            // Views leave the container only when more than three exist; with fewer,
            // instantiateItem's detach step moves a view when it is needed again.
            if(imageViews.size()>3)
                container.removeView(imageViews.get(position % imageViews.size()));
        }

        @Override
        public int getCount() {
            // A thousand copies of the views make the pager appear endless: three views give 3000
            // pages, while a single view gives one page.
            return imageViews.size() > 1 ? imageViews.size() * 1000 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, java.lang.Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void notifyDataSetChanged() {
            // Stores the page count so getItemPosition answers POSITION_NONE for that many
            // following calls, forcing the pager to drop and recreate its current pages after a
            // reload.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(java.lang.Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

}
