/*
 * Shows a merchant's details and four payment totals, loading the totals through a presenter that
 * calls back into showPaymentStats. Once the activity exists, onActivityCreated builds the
 * presenter, fills the merchant fields from the cached user and starts a first refresh with a
 * loading message. A refresh only reaches the presenter when the cached user holds the statistics
 * permission; without it, the four totals show the unknown text. Each new set of totals is
 * animated over one second from the set shown before, which lastStats keeps between calls.
 */
package com.elmetia.mchsys.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.utils.TextUtils2;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.bean.Merchant;
import com.elmetia.mchsys.bean.PaymentStats;
import com.elmetia.mchsys.view.PaymentStatsView;
import com.elmetia.mchsys.helper.ViewInjector.ViewId;
import com.elmetia.mchsys.presenter.PaymentStatsPresenter;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

public class MainFragment extends BaseFragment implements PaymentStatsView {

    private PaymentStatsPresenter presenter;
    /**
     * Start values for the next animation; null until the first result arrives, so the first
     * animation counts up from zero.
     */
    private PaymentStats lastStats;

    /**
     * Each annotated field is bound to the view with the given id in this fragment's layout.
     */
    @ViewId(viewId = R.id.tv_order)
    private TextView orderText;
    @ViewId(viewId = R.id.tv_trade)
    private TextView tradeText;
    @ViewId(viewId = R.id.tv_discount)
    private TextView discountText;
    @ViewId(viewId = R.id.tv_unsettle)
    private TextView unsettleText;

    @ViewId(viewId = R.id.tv_merchant_account)
    private TextView merchantCodeText;
    @ViewId(viewId = R.id.tv_merchant_name)
    private TextView merchantNameText;
    @ViewId(viewId = R.id.tv_merchant_address)
    private TextView merchantAddressText;
    @ViewId(viewId = R.id.tv_merchant_mobile)
    private TextView merchantPhoneText;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before refreshMerchant, because that ends in onClick(1), which
        // loads stats through it.
        this.presenter = new PaymentStatsPresenter(this);
        initViews();
        refreshMerchant();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setWrapContent(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
    }

    private void refreshMerchant() {
        // Reads the merchant from the application data cache; the user and merchant are not
        // checked for null here, so they must already be cached.
        showMerchant(MyApplication.getInstance().dataCache.getUser().getMerchant());
        //刷新
        onClick(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public String getPaymentNo() {
        // The cached merchant's code is what the presenter receives as the payment number.
        return MyApplication.getInstance().dataCache.getUser().getMerchant().getCode();
    }

    @Override
    public void showPaymentStats(final PaymentStats stats) {

        // On the first result, each total animates up from zero.
        if (lastStats == null) {
            animateOrders(0, stats.getTrade());
            animateTrade(0, stats.getValue());
            // The shown discount is the free value plus the reduced value, in both branches.
            animateDiscount(0, stats.getFree_value() + stats.getReduce_value());
            animateUnsettled(0, stats.getUnsettled_value());
        } else {
            animateOrders(this.lastStats.getTrade(), stats.getTrade());
            animateTrade(this.lastStats.getValue(), stats.getValue());
            animateDiscount(this.lastStats.getFree_value() + lastStats.getReduce_value(), stats.getFree_value() + stats.getReduce_value());
            animateUnsettled(this.lastStats.getUnsettled_value(), stats.getUnsettled_value());
        }

        // After one second, the length of the animations, lastStats is set again to this same
        // object.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainFragment.this.lastStats = stats;
            }
        }, 1000);

        // lastStats is also set at once, so a result arriving within that second already animates
        // from these values.
        this.lastStats = stats;
    }

    public void showMerchant(Merchant m) {
        merchantCodeText.setText(m.getCode());
        merchantNameText.setText(m.getName());
        merchantAddressText.setText(m.getAddress());
        merchantPhoneText.setText(m.getTelephone());
    }

    // 1: refresh with loading dialog, 2: refresh after a delay
    public void onClick(int id) {
        // onClick can run before onActivityCreated has built the presenter, so it is created here
        // on demand.
        if (presenter == null) {
            presenter = new PaymentStatsPresenter(this);
        }
        switch (id) {
            case 1: {
                refreshStats(true);
            }
            break;
            case 2: {
                // The Handler posts to the looper of the calling thread; after two seconds the
                // stats refresh without the loading message.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshStats(false);
                    }
                }, 2000);

            }
            break;
            // A click on the rl_main view refreshes at once with no loading message; any other id
            // does nothing.
            case R.id.rl_main: {
                refreshStats(false);
            }
            break;
        }
    }

    private void refreshStats(boolean showLoadingDialog) {
        // A null permission list is treated the same as one without the statistics permission.
        List<String> permissions = MyApplication.getInstance().dataCache.getUser().getPermissions();
        boolean canGetStats = false;
        if(permissions != null) {
            for (String p : permissions) {
                if ("parking:payment:statistics".equals(p)) {
                    canGetStats = true;
                    if (showLoadingDialog) {
                        showLoading(MainFragment.this.getString(R.string.pp_waiting));
                    }
                    // The load starts inside the loop, so it runs once for each matching entry in
                    // the list.
                    presenter.loadPaymentStats();
                }

            }
        }
        // Without the permission, the four totals show the unknown text in place of numbers.
        if(!canGetStats){
            orderText.setText(getString(R.string.pp_unkonwn));
            tradeText.setText(getString(R.string.pp_unkonwn));
            discountText.setText(getString(R.string.pp_unkonwn));
            unsettleText.setText(getString(R.string.pp_unkonwn));
        }
    }

    /**
     * Counts from start to end over 1000 ms and writes each intermediate whole number as plain
     * text.
     */
    private void animateOrders(int start, int end) {
        final ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int v = (int) animator.getAnimatedValue();
                orderText.setText("" + v);
            }
        });
        animator.start();
    }

    private void animateTrade(int start, int end) {
        final ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int v = (int) animator.getAnimatedValue();
                // The integer is read as hundredths: 12345 becomes 123.45, which is passed to
                // formatDecimal with two decimal places.
                tradeText.setText(TextUtils2.formatDecimal(2, v * 0.01));
            }
        });
        animator.start();
    }

    private void animateDiscount(int start, int end) {
        final ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int v = (int) animator.getAnimatedValue();
                // Same hundredths scaling as the trade total, applied to the combined free and
                // reduced value.
                discountText.setText(TextUtils2.formatDecimal(2, v * 0.01));
            }
        });
        animator.start();
    }

    private void animateUnsettled(int start, int end) {
        final ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int v = (int) animator.getAnimatedValue();
                // Same hundredths scaling, applied to the unsettled value.
                unsettleText.setText(TextUtils2.formatDecimal(2, v * 0.01));
            }
        });
        animator.start();
    }

}
