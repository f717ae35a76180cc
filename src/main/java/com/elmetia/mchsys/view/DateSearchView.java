/*
 * A header bar with a back button and a tappable date label, over a drop-down list of dates that
 * slides open and shut. Tapping the label opens the list (expandDateList, then animateExpand) or
 * closes it (toggleDateList), depending on the static expandState, which is 2 while the list is
 * open and -1 while it is closed. Picking a date updates the label; 200 ms later the list closes
 * and the ItemClickListener receives the choice. During both animations the UpdateListener gets
 * the progress fraction and the list's current bottom edge. setDateList supplies the dates shown
 * when the list opens.
 */
package com.elmetia.mchsys.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.android.utils.ScreenUtils;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.activity.DistributeRecordActivity;
import com.elmetia.mchsys.adapter.DateSelectAdapter;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class DateSearchView extends RelativeLayout implements DateSelectAdapter.DateClickListener {
   private DistributeRecordActivity distributeActivity;
    private LinearLayout dateLayout;
    private TextView dateText;
    private DateSelectAdapter adapter;
    private RelativeLayout headerLayout;
    private PrettyRecycleView recyclerView;
    private ImageView backButton;
    private Context context;
    private ImageView arrowView;
    private List<String> dateList;
    private String selectedDate;
    /**
     * Static, so all instances share it. It becomes 2 as soon as opening starts and returns to -1
     * only when a close animation ends.
     */
    public static int expandState = -1;
    private UpdateListener updateListener;

    private ItemClickListener itemClickListener;
    public DistributeRecordActivity getDistributeRecordActivity() {
        return distributeActivity;
    }

    public void setDistributeRecordActivity(DistributeRecordActivity activity) {
        this.distributeActivity = activity;
    }

    public DateSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A new view starts collapsed, whatever an earlier one left behind.
        expandState = -1;
        init();
        // initData must run after init, because it writes to dateText, which initHeader creates.
        initData();
    }

    private void init() {
        // The list is added before the header, so the header is drawn over it. A negative top
        // margin therefore hides the list behind the header.
        setupRecyclerView();
        initHeader();
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
        // The first entry becomes the selection; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        this.selectedDate = dateList.get(0);
    }

    private void expandDateList(){
        adapter.setSelectedDate(selectedDate);
        adapter.setOnDateClickListener(this);
        recyclerView.setVisibility(VISIBLE);
        recyclerView.setAdapter(adapter);
        List<String> filterList = dateList;
        adapter.setData(filterList);
        // The assignment inside the argument sets expandState to 2 before animateExpand runs, and
        // animateExpand stores it again.
        animateExpand(DateSearchView.expandState = 2);
    }

    private void setupRecyclerView() {
        recyclerView = new PrettyRecycleView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1, 1, false));
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 56 dp top margin rests the list directly under the 56 dp header.
        layoutParams.setMargins(0, ScreenUtils.dpToPx(context, 56.0f), 0, 0);
        recyclerView.setLayoutParams(layoutParams);
        this.addView(recyclerView);
    }
    private void initData() {
        // Until setDateList runs, the selection and the label both hold this default resource
        // string.
        selectedDate = ResourceHelper.getString(R.string.pp_day_distribute);
        dateText.setText(R.string.pp_day_distribute);
        adapter = new DateSelectAdapter(context, R.layout.park_select_item);
    }
    private void animateExpand(final int expand) {
        DateSearchView.expandState = expand;

        int headerHeight = ScreenUtils.dpToPx(context, 54.0f);
        final int topMargin = ScreenUtils.dpToPx(context, 56.0f);
        // Height is 60 dp per item plus 1 px per item. For example, 5 items give dpToPx(300) + 5.
        int listHeight = (expand == 2) ? ScreenUtils.dpToPx(context, adapter.getItemCount() * 60) + adapter.getItemCount() * 1 : 0;

        int screenHeight = ScreenUtils.getScreenHeight((Activity) context);
        // Clamps the list so that the header, the margin and the list fit on screen. With 54 dp as
        // 108 px and 56 dp as 112 px, a 1205 px list on a 1280 px screen totals 1425 and shrinks
        // to 1280 - 108 - 112 = 1060.
        if (0 + topMargin + listHeight + headerHeight > screenHeight) {
            listHeight = screenHeight - headerHeight - topMargin + 0;
        }
        // Fresh params fix the height; the top margin is set afterwards by the animator callbacks.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, listHeight);
        recyclerView.setLayoutParams(layoutParams);
        final int targetHeight = listHeight;

        // 创建ValueAnimator对象
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, targetHeight);

        valueAnimator.setDuration(250);

        // 添加动画监听器
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取动画当前的动画值
                int currentHeight = (Integer) animation.getAnimatedValue();
                LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
                // The top margin runs from 56 dp minus targetHeight up to 56 dp, sliding the list
                // down from behind the header. For example, with a target of 600, a current value
                // of 300 and 56 dp as 112 px, the margin is -188.
                params.setMargins(0, -targetHeight + currentHeight + ScreenUtils.dpToPx(context, 56.0f), 0, 0);
                recyclerView.setLayoutParams(params);
                if (updateListener != null) {
                    // The second argument is the list's current bottom edge (56 dp plus the height
                    // revealed so far), whatever the parameter is called.
                    updateListener.onProgress(1f * currentHeight / targetHeight, 0 + topMargin + currentHeight);
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The arrow turns up only when this call is opening the list.
                if (expand == 2) {
                    rotateArrowUp(arrowView);
                }
                LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
                // Before the first frame, the list is pinned fully hidden and progress is reported
                // as 0.
                params.setMargins(0, -targetHeight + ScreenUtils.dpToPx(context, 56.0f), 0, 0);
                recyclerView.setLayoutParams(params);
                if (updateListener != null) {
                    updateListener.onProgress(0, 0 + topMargin);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
                // At the end the list rests at the 56 dp margin and progress is reported as
                // complete.
                params.setMargins(0, 0 + ScreenUtils.dpToPx(context, 56.0f), 0, 0);
                recyclerView.setLayoutParams(params);
                if (updateListener != null) {
                    updateListener.onProgress(1, 0 + topMargin + targetHeight);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * Reverse of animateExpand: the height is computed the same way, but the animator runs from
     * targetHeight down to 0.
     */
    public void toggleDateList(final int expand,Object arg) {

        int headerHeight = ScreenUtils.dpToPx(context, 54.0f);
        final int topMargin = ScreenUtils.dpToPx(context, 56.0f);
        int listHeight = (expand == 2) ? ScreenUtils.dpToPx(context, adapter.getItemCount() * 60) + adapter.getItemCount() * 1 : 0;
        int screenHeight = ScreenUtils.getScreenHeight((Activity) context);
        if (0 + topMargin + listHeight + headerHeight > screenHeight) {
            listHeight = screenHeight - headerHeight - topMargin + 0;
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, listHeight);
        recyclerView.setLayoutParams(layoutParams);
        final int targetHeight = listHeight;

        // 创建ValueAnimator对象
        ValueAnimator valueAnimator = ValueAnimator.ofInt(targetHeight, 0);

        valueAnimator.setDuration(250);

        // 添加动画监听器
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取动画当前的动画值
                int currentHeight = (Integer) animation.getAnimatedValue();
                LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(0, -targetHeight + currentHeight + ScreenUtils.dpToPx(context, 56.0f), 0, 0);
                recyclerView.setLayoutParams(params);
                if (updateListener != null) {
                    updateListener.onProgress(1f * currentHeight / targetHeight, 0 + topMargin + currentHeight);
                }
            }
        });

        // 添加动画监听事件
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both callers, the header click and onDateClick, pass 2, so the arrow turns down
                // on every close they start.
                if (expand == 2) {
                    rotateArrowDown(arrowView);
                }
                LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
                // The list is pinned at its open position and full progress is reported before the
                // first frame.
                params.setMargins(0, 0 + ScreenUtils.dpToPx(context, 56.0f), 0, 0);
                recyclerView.setLayoutParams(params);
                if (updateListener != null) {
                    updateListener.onProgress(1, 0 + topMargin + targetHeight);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(0, -targetHeight + ScreenUtils.dpToPx(context, 56.0f), 0, 0);
                recyclerView.setLayoutParams(params);
                if (updateListener != null) {
                    updateListener.onProgress(0, 0 + topMargin);
                }
                // The adapter is emptied after closing; expandDateList fills it again through
                // setData on the next open.
                if (expand == 2) {
                    adapter.clear();
                }
				// Only here does expandState return to -1. Until this point, a header tap closes
				// the list rather than reopening it.
				expandState = -1;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onDateClick(View view, String selectedItem) {
        // The adapter highlight and the header label are both updated to the tapped date.
        this.selectedDate = selectedItem;
        adapter.setSelectedDate(selectedDate);
        adapter.notifyDataSetChanged();
        dateText.setText(selectedDate);
        int hSpace = 0;
        int vSpace = 0;
        int wMesureSpec = View.MeasureSpec.makeMeasureSpec(hSpace,MeasureSpec.UNSPECIFIED);
        int hMesureSpec = View.MeasureSpec.makeMeasureSpec(vSpace,MeasureSpec.UNSPECIFIED);
        // Unspecified measure specs give the date layout's natural width; the derived maxWidth is
        // only logged.
        dateLayout.measure(wMesureSpec,hMesureSpec);
        int screenWidth= ScreenUtils.getScreenWidth((Activity) context);
        int dateWidth=dateLayout.getMeasuredWidth();
        int leftAndRightWidth=ScreenUtils.dpToPx(context,115);
        int maxWidth=screenWidth-dateWidth-leftAndRightWidth;

        LogUtils.d("maxWidth="+maxWidth);
        LogUtils.d("screenWidth="+screenWidth);
        LogUtils.d("dateWidth="+dateWidth);
        LogUtils.d("margin="+leftAndRightWidth);
        // The close and the listener call run 200 ms later, through a Handler on the thread that
        // handled the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleDateList(2, selectedDate);
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(selectedDate);
                }
            }
        }, 200);

    }

    public void rotateArrowUp(View arrowView) {
    		// Loads the up-rotation from resources and runs it on the given view.
    		Animation arrowUp = AnimationUtils.loadAnimation(context, R.anim.arrow_rotate_positive_180);
    		arrowView.startAnimation(arrowUp);
    }
    
    public void rotateArrowDown(View arrowView) {
    		// Loads the down-rotation from resources and runs it on the given view.
    		Animation arrowDown = AnimationUtils.loadAnimation(context, R.anim.arrow_rotate_nagtive_180);
    		arrowView.startAnimation(arrowDown);
    }
    
    private void initHeader() {
		backButton=new ImageView(context);
		// The back button is 50 dp wide and fills the header height, with 20 dp horizontal and 10
		// dp vertical padding.
		LayoutParams layoutParams=new LayoutParams(ScreenUtils.dpToPx(context, 50), LayoutParams.MATCH_PARENT);
		backButton.setLayoutParams(layoutParams);
		backButton.setPadding(ScreenUtils.dpToPx(context,20), ScreenUtils.dpToPx(context, 10), ScreenUtils.dpToPx(context,20), ScreenUtils.dpToPx(context, 10));
		// The ids let the single clickListener tell the back button from the date label.
		backButton.setId(R.id.iv_back);
		backButton.setImageResource(R.drawable.pp_back_selector);
		backButton.setOnClickListener(clickListener);
		headerLayout=new RelativeLayout(context);
		RelativeLayout.LayoutParams headerLayoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 56));
		headerLayout.setLayoutParams(headerLayoutParams);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);
		headerLayout.setBackgroundColor(ResourceHelper.getColor(R.color.app_main_color));
		headerLayout.addView(backButton);
		dateLayout=new LinearLayout(context);
		LayoutParams dateLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		dateLayoutParams.setMargins(ScreenUtils.dpToPx(context, 15), 0, 0, 0);
		// The date label and arrow are centred in the header, with a 15 dp left margin.
		dateLayoutParams.addRule(CENTER_IN_PARENT);
		dateLayout.setLayoutParams(dateLayoutParams);
		dateLayout.setGravity(Gravity.CENTER);
		dateLayout.setId(R.id.ll_date);
		dateLayout.setOrientation(LinearLayout.HORIZONTAL);
		dateText=new TextView(context);
		LinearLayout.LayoutParams dateTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dateText.setLayoutParams(dateTextLayoutParams);
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		dateText.setTextColor(ResourceHelper.getColor(R.color.white));
		arrowView= new ImageView(context);
		LinearLayout.LayoutParams arrowLp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowLp.setMargins(ScreenUtils.dpToPx(context, 7), 0, 0, 0);
		arrowView.setLayoutParams(arrowLp);
		arrowView.setImageResource(R.drawable.pp_arrow_white);
		dateLayout.addView(dateText);
		dateLayout.addView(arrowView);
		headerLayout.addView(dateLayout);
		this.addView(headerLayout);
		// The arrow image starts rotated 180 degrees; the rotate animations then play on top of
		// this.
		ViewHelper.setRotation(arrowView, 180);
		dateLayout.setOnClickListener(clickListener);
	}


	/**
	 * Back finishes the activity when one is set. The date label closes the list when expandState
	 * is 2 and opens it when expandState is -1.
	 */
	View.OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_back:
				if (distributeActivity != null) {
					distributeActivity.finish();
				}
				break;
			case R.id.ll_date:
					if (expandState == 2) {
						// Passes 2, so the close rotates the arrow and clears the adapter.
						toggleDateList(expandState,null);
					}else if(expandState==-1){
                        expandDateList();
					}
				break;
			default:
				break;
			}
		}
	};


    public UpdateListener getUpdateListener() {
        return updateListener;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

    /**
     * Receives the animation fraction from 0 to 1, plus the list's current bottom edge in pixels.
     */
    public interface UpdateListener {
        /**
         * @param offset      进度
         */
        public void onProgress(float offset, int screenWidth);

    }

    /**
     * Receives the date string chosen in the list.
     */
    public interface ItemClickListener {
        public void onItemSelected(Object value);
    }

}
