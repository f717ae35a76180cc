/*
 * Shows a QR code that carries a coupon grant token for the chosen coupon warehouse and count, and
 * keeps that code fresh. onCreate reads the starting warehouse, the warehouse list and the count
 * from the intent extras, then asks CouponTokenPresenter for a token. The presenter builds its
 * request through buildTokenRequest and answers with onTokenReceived or onTokenError. On success
 * the token URL is drawn as a QR image, and a Timer is armed whose task broadcasts code 2001,
 * which onBroadcastAction turns into the next token request. Changing the warehouse, count or
 * expire mode cancels the timer and requests again, and the toolbar arrow, the back key and the
 * error buttons all call saveResult so the caller gets back the last warehouse and count.
 */
package com.elmetia.mchsys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSON;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.CouponTokenView;
import com.elmetia.mchsys.bean.CouponToken;
import com.elmetia.mchsys.bean.CouponWarehouse;
import com.elmetia.mchsys.bean.NetResult;
import com.elmetia.mchsys.beanforrequest.CouponTokenRequest;
import com.elmetia.mchsys.presenter.CouponTokenPresenter;
import com.elmetia.mchsys.prefs.PreferenceStoreHolder;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector;
import com.elmetia.mchsys.util.JsonParser;
import com.elmetia.mchsys.view.PrettyRecycleView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CouponDistributeQRActivity extends BaseActivity implements View.OnClickListener, CouponTokenView {

    @ViewInjector.ViewId(viewId = R.id.rl_root)
    private RelativeLayout rootLayout;
    @ViewInjector.ViewId(viewId = R.id.iv_qr_code)
    private ImageView qrCodeImage;

    private LinearLayoutManager layoutManager;

    @ViewInjector.ViewId(viewId = R.id.tv_coupon_name)
    private TextView couponNameText;
    @ViewInjector.ViewId(viewId = R.id.tv_coupon_size)
    private TextView couponSizeText;
    @ViewInjector.ViewId(viewId = R.id.ll_coupon_size)
    private LinearLayout couponSizeLayout;
    @ViewInjector.ViewId(viewId = R.id.ll_coupon_type_size)
    private LinearLayout couponTypeSizeLayout;

    @ViewInjector.ViewId(viewId = R.id.swipe_target)
    private PrettyRecycleView recyclerView;
    @ViewInjector.ViewId(viewId = R.id.tv_coupon_expire_mode_tag)
    private TextView expireModeText;

    private CouponTokenPresenter presenter;

    /**
     * Warehouses parsed from the intent extras; this class only passes them on to the coupon type
     * picker.
     */
    private List<CouponWarehouse> warehouseList;
    /**
     * Warehouse whose code goes into each token request and whose grant_max caps the count picker;
     * a type selection replaces it, and saveResult writes it back to the caller.
     */
    private CouponWarehouse currentWarehouse;

    /**
     * Holds the pending refresh; a cancelled java.util.Timer cannot schedule again, so
     * onTokenReceived creates a new one for each token.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Set just before every presenter.requestToken call; onTokenReceived subtracts it from
     * tokenTime so the time spent waiting for the reply is taken off the token lifetime.
     */
    private long requestStartTime;
    private long tokenTime;

    /**
     * Quantity sent in each request; forced to 1 when the intent hides the count selector, and
     * reset to 1 on each warehouse change.
     */
    private int couponSize = 1;
    private boolean showCouponSelect = false;

    /**
     * Distance hideCouponTypePanel slides the type and size panel down by, and the divisor for the
     * overlay alpha.
     */
    private int hiddenHeight = 0;

    private int retryLimit = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before loadIntentData runs, because that method requests the
        // first token.
        presenter = new CouponTokenPresenter(this);

        initViews();
        loadIntentData();
    }

    /**
     * When the intent or its extras are missing nothing is read, so no token is requested and no
     * loading dialog appears.
     */
    private void loadIntentData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                couponSize = bundle.getInt("coupon_size", 1);
                showCouponSelect = bundle.getBoolean("is_show_coupon_select", false);
                currentWarehouse = JsonParser.parseObject(bundle.getString("current_coupon_warehouse"),
                        CouponWarehouse.class);
                warehouseList = JsonParser.parseList(
                        bundle.getString("coupon_warehouse_list"), CouponWarehouse.class);

                couponNameText.setText(currentWarehouse.getCoupon_name());
                // With the selector hidden, the count from the intent is ignored and 1 is used.
                if (!showCouponSelect) {
                    couponSize = 1;
                    couponSizeLayout.setVisibility(View.GONE);
                }
                couponSizeText.setText(couponSize + "");

                showLoading(getString(R.string.pp_waiting));
                requestStartTime = System.currentTimeMillis();
                presenter.requestToken();
            }
        }
    }

    private void initViews() {
        initToolbar();
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        contentLayout.setHiddenOnClick(this);

        // The expire mode is kept as a stored preference rather than an intent extra, so the last
        // choice carries over to later visits; only the value 1 turns the label and the request
        // flag on.
        boolean useExpire = PreferenceStoreHolder.getInstance().getInt("coupon_qr_use_expire", 0) == 1;
        if (useExpire) {
            expireModeText.setText("优惠码领取后失效：是");
        } else {
            expireModeText.setText("");
        }
    }

    private void initToolbar() {
        showTitle(getString(R.string.pp_qrcode_distribute), true);
        contentLayout.getToolBar().setBackgroundColor(ResourceHelper.getColor(R.color.app_main_color));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contentLayout.getToolBar().setNavigationIcon(R.drawable.pp_back_selector);
        // Leaving through the toolbar arrow saves the result before finishing, the same as the
        // back key.
        contentLayout.getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResult();
                CouponDistributeQRActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_coupon_distribute_qr;
    }

    @Override
    public CouponTokenRequest buildTokenRequest() {
        CouponTokenRequest request = new CouponTokenRequest();
        request.setBusiness("parking:discount:create");
        request.setCoupon(currentWarehouse.getCoupon_code());
        request.setQuantity(couponSize);
        if (PreferenceStoreHolder.getInstance().getInt("coupon_qr_use_expire", 0) == 1) {
            request.setUseExpire(1);
        }
        return request;
    }

    @Override
    public void onTokenReceived(CouponToken couponToken) {
        rootLayout.setVisibility(View.VISIBLE);
        dismissLoading();
        // Encoding reports back through the delegate; the QR side is 230 dp converted to pixels,
        // and a failure only shows a toast.
        QRCodeEncoder.encodeQRCode(couponToken.getUrl(), BGAQRCodeUtil.dp2px(this, 230), new QRCodeEncoder.Delegate() {
            @Override
            public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                qrCodeImage.setImageBitmap(bitmap);
            }

            @Override
            public void onEncodeQRCodeFailure() {
                CouponDistributeQRActivity.this.showToast("生成二维码失败");
            }
        });

        // Cancels the timer left by an earlier token so that only one refresh stays pending; any
        // exception from cancel is logged and ignored.
        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        refreshTimer = new Timer();
        // The task touches no views; it only broadcasts code 2001, which onBroadcastAction handles
        // by requesting a new token.
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent("normal_action_1");
                intent.putExtra("extra_action_1", 2001);
                CouponDistributeQRActivity.this.sendBroadcast(intent);
            }
        };
        // expires is in seconds and elapsed in milliseconds. For example, expires 300 with a reply
        // after 2000 ms gives 300000 − 2000 − 60000 = 238000 ms, while expires 60 gives −2000, so
        // the 30000 ms floor applies.
        tokenTime = System.currentTimeMillis();
        long elapsed = tokenTime - requestStartTime;
        // refresh one minute before the token expires, but wait at least 30 seconds
        long timeLeft = Math.max(30000, (couponToken.getExpires() * 1000 - elapsed - 60 * 1000));
        // This is a one-shot schedule; the next timer is created only when the next token arrives,
        // so an error reply ends the refresh cycle.
        refreshTimer.schedule(refreshTask, timeLeft);
    }

    @Override
    public void onTokenError(int status, String msg) {
        dismissLoading();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        if (status == 1002) {
            emptyView.showError(getString(R.string.pp_coupon_warehouse_empty), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveResult();
                    CouponDistributeQRActivity.this.finish();
                }
            });
        } else if (status == NetResult.NET_ERROR || status == 1006) {
            emptyView.showError(getString(R.string.pp_coupon_distribute_net_error_tip), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveResult();
                    CouponDistributeQRActivity.this.finish();
                }
            });
        } else {
            emptyView.showError(getString(R.string.pp_coupon_ditribute_fail), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveResult();
                    CouponDistributeQRActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onBroadcastAction(int requestCode, Intent data) {
        super.onBroadcastAction(requestCode, data);
        switch (requestCode) {
            case 2001:
                showLoading(getString(R.string.pp_waiting));
                requestStartTime = System.currentTimeMillis();
                presenter.requestToken();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_coupon_type_select:
                picker.showCouponTypePicker(rootLayout, warehouseList, this);
                break;
            case R.id.ll_coupon_size_select:
                // Offers counts from 1 through grant_max; a grant_max of 3 gives [1, 2, 3], and a
                // grant_max of 0 or less gives an empty list.
                if (currentWarehouse != null) {
                    long maxCount = currentWarehouse.getGrant_max();
                    List<Integer> data = new ArrayList<>();
                    for (int i = 1; i <= maxCount; i++) {
                        data.add(i);
                    }
                    picker.showCouponSizePicker(rootLayout, data, this);
                }
                break;
            case R.id.ll_coupon_type_root:
                if (v.getTag() != null && v.getTag() instanceof CouponWarehouse) {
                    CouponWarehouse sel = (CouponWarehouse) v.getTag();
                    picker.dismiss();

                    this.currentWarehouse = sel;
                    couponNameText.setText(currentWarehouse.getCoupon_name());
                    // A new warehouse starts again at a count of 1.
                    couponSize = 1;
                    couponSizeText.setText(couponSize + "");

                    // The pending refresh is dropped before a token for the new warehouse is
                    // requested; if refreshTimer is still null, the resulting exception is caught
                    // and logged.
                    try {
                        refreshTimer.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showLoading(getString(R.string.pp_waiting));
                    requestStartTime = System.currentTimeMillis();
                    presenter.requestToken();
                }
                break;
            case R.id.rl_hidden:
                hideCouponTypePanel();
                break;
            case R.id.ll_coupon_size_root:
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    int sel = (int) v.getTag();
                    picker.dismiss();

                    // The picked count replaces the current one, and a new token is requested for
                    // it below.
                    this.couponSize = sel;
                    couponSizeText.setText(this.couponSize + "");

                    try {
                        refreshTimer.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showLoading(getString(R.string.pp_waiting));
                    requestStartTime = System.currentTimeMillis();
                    presenter.requestToken();
                }
                break;
            case R.id.ll_coupon_expire_mode_select:
                List<String> data = new ArrayList<>();
                data.add("");
                data.add("");
                picker.showExpireModePicker(rootLayout, data, this);
                break;
            case R.id.ll_coupon_use_expire_mode:
                // The chosen mode is stored in the coupon_qr_use_expire preference, which
                // initViews and buildTokenRequest both read; a tag that matches neither branch
                // returns without a new request.
                if (v.getTag() != null && v.getTag() instanceof String) {
                    String sel = (String) v.getTag();
                    picker.dismiss();

                    if ("".equals(sel)) {
                        expireModeText.setText("优惠码领取后失效：是");
                        PreferenceStoreHolder.getInstance().putInt("coupon_qr_use_expire", 1);
                    } else if ("".equals(sel)) {
                        expireModeText.setText("");
                        PreferenceStoreHolder.getInstance().putInt("coupon_qr_use_expire", 0);
                    } else {
                        return;
                    }

                    try {
                        refreshTimer.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showLoading(getString(R.string.pp_waiting));
                    requestStartTime = System.currentTimeMillis();
                    presenter.requestToken();
                }
                break;
            // A manual refresh does not cancel the timer here; onTokenReceived cancels the old
            // timer when the reply arrives.
            case R.id.tv_refresh:
                showLoading(getString(R.string.pp_waiting));
                requestStartTime = System.currentTimeMillis();
                presenter.requestToken();
                break;
        }
    }

    /**
     * Slides the type and size panel down out of view over 250 ms. The animated value runs from
     * hiddenHeight to 0, so the bottom margin goes from 0 to −hiddenHeight and the overlay alpha
     * from 1 to 0. With a hiddenHeight of 400, the halfway value 200 gives a bottom margin of −200
     * and an alpha of 0.5.
     */
    private void hideCouponTypePanel() {
        ValueAnimator animator = ValueAnimator.ofInt(hiddenHeight, 0);
        animator.setDuration(250L);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) couponTypeSizeLayout.getLayoutParams();
                params.setMargins(0, 0, 0, -hiddenHeight + margin);
                couponTypeSizeLayout.setLayoutParams(params);

                float alpha = (margin * 1.0f) / hiddenHeight;
                contentLayout.showLayer();
                contentLayout.onSlide(alpha, margin);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the slide ends, the final layout params are applied again and the overlay
                // layer is removed.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) couponTypeSizeLayout.getLayoutParams();
                couponTypeSizeLayout.setLayoutParams(params);
                contentLayout.hideLayer();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    @Override
    protected void onDestroy() {
        // The refresh is not wanted once the screen is gone.
        if (refreshTimer != null) {
            // Timer.cancel discards the pending task and lets the timer's thread end, so no 2001
            // broadcast is sent after the screen is gone.
            refreshTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The result is saved before the base handling so that setResult runs before the activity
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveResult();
            result = super.onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Writes the coupon_size and current_coupon_warehouse extras, the same keys loadIntentData
     * reads, with result code 1000; the warehouse is serialized to JSON with fastjson.
     */
    private void saveResult() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_size", couponSize);
        bundle.putString("current_coupon_warehouse", JSON.toJSONString(currentWarehouse));

        data.putExtras(bundle);
        setResult(1000, data);
    }
}
