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
import com.elmetia.mchsys.contract.CouponTokenView;
import com.elmetia.mchsys.bean.CouponToken;
import com.elmetia.mchsys.bean.CouponWarehouse;
import com.elmetia.mchsys.beanforrequest.CouponTokenRequest;
import com.elmetia.mchsys.presenter.CouponTokenPresenter;
import com.elmetia.mchsys.prefs.PrefsManager;
import com.elmetia.mchsys.helper.ColorHelper;
import com.elmetia.mchsys.helper.ViewBinder;
import com.elmetia.mchsys.util.JsonUtil;
import com.elmetia.mchsys.view.PrettyRecycleView;
import com.nineoldandroids.a.i;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CouponDistributeQRActivity extends BaseActivity implements View.OnClickListener, CouponTokenView {

    @ViewBinder.BindView(R.id.rl_root)
    private RelativeLayout rootLayout;
    @ViewBinder.BindView(R.id.iv_qr_code)
    private ImageView qrCodeImage;

    private LinearLayoutManager layoutManager;

    @ViewBinder.BindView(R.id.tv_coupon_name)
    private TextView couponNameText;
    @ViewBinder.BindView(R.id.tv_coupon_size)
    private TextView couponSizeText;
    @ViewBinder.BindView(R.id.ll_coupon_size)
    private LinearLayout couponSizeLayout;
    @ViewBinder.BindView(R.id.ll_coupon_type_size)
    private LinearLayout couponTypeSizeLayout;

    @ViewBinder.BindView(R.id.swipe_target)
    private PrettyRecycleView recyclerView;
    @ViewBinder.BindView(R.id.tv_coupon_expire_mode_tag)
    private TextView expireModeText;

    private CouponTokenPresenter presenter;

    private List<CouponWarehouse> warehouseList;
    private CouponWarehouse currentWarehouse;

    private Timer refreshTimer;
    private TimerTask refreshTask;
    private long requestStartTime;
    private long tokenTime;

    private int couponSize = 1;
    private boolean showCouponSelect = false;

    private int hiddenHeight = 0;

    private int retryLimit = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CouponTokenPresenter(this);

        bindViews();
        initViews();
        loadIntentData();
    }

    private void loadIntentData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                couponSize = bundle.getInt("coupon_size", 1);
                showCouponSelect = bundle.getBoolean("is_show_coupon_select", false);
                currentWarehouse = JsonUtil.parseObject(bundle.getString("current_coupon_warehouse"),
                        CouponWarehouse.class);
                warehouseList = JsonUtil.parseList(
                        bundle.getString("coupon_warehouse_list"), CouponWarehouse.class);

                couponNameText.setText(currentWarehouse.getCoupon_name());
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

        titleBar.setHiddenOnClick(this);

        boolean useExpire = PrefsManager.getInstance().getInt("coupon_qr_use_expire", 0) == 1;
        if (useExpire) {
            expireModeText.setText("优惠码领取后失效：是");
        } else {
            expireModeText.setText("");
        }
    }

    private void initToolbar() {
        setToolbarTitle(getString(R.string.pp_qrcode_distribute), true);
        titleBar.getToolBar().setBackgroundColor(ColorHelper.getColor(R.color.app_main_color));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleBar.getToolBar().setNavigationIcon(R.drawable.pp_back_selector);
        titleBar.getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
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
        if (PrefsManager.getInstance().getInt("coupon_qr_use_expire", 0) == 1) {
            request.setUseExpire(1);
        }
        return request;
    }

    @Override
    public void onTokenReceived(CouponToken couponToken) {
        rootLayout.setVisibility(View.VISIBLE);
        hideLoading();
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

        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent("normal_action_1");
                intent.putExtra("extra_action_1", 2001);
                CouponDistributeQRActivity.this.sendBroadcast(intent);
            }
        };
        tokenTime = System.currentTimeMillis();
        long elapsed = tokenTime - requestStartTime;
        // refresh one minute before the token expires, but wait at least 30 seconds
        long timeLeft = Math.max(30000, (couponToken.getExpires() * 1000 - elapsed - 60 * 1000));
        refreshTimer.schedule(refreshTask, timeLeft);
    }

    @Override
    public void onTokenError(int status, String msg) {
        hideLoading();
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
        } else if (status == -999 || status == 1006) {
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
    public void onActivityResult(int requestCode, Intent data) {
        super.onActivityResult(requestCode, data);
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
                    couponSize = 1;
                    couponSizeText.setText(couponSize + "");

                    try {
                        refreshTimer.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showLoading(getString(R.string.pp_waiting));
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

                    this.couponSize = sel;
                    couponSizeText.setText(this.couponSize + "");

                    try {
                        refreshTimer.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showLoading(getString(R.string.pp_waiting));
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
                if (v.getTag() != null && v.getTag() instanceof String) {
                    String sel = (String) v.getTag();
                    picker.dismiss();

                    if ("".equals(sel)) {
                        expireModeText.setText("优惠码领取后失效：是");
                        PrefsManager.getInstance().putInt("coupon_qr_use_expire", 1);
                    } else if ("".equals(sel)) {
                        expireModeText.setText("");
                        PrefsManager.getInstance().putInt("coupon_qr_use_expire", 0);
                    } else {
                        return;
                    }

                    try {
                        refreshTimer.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showLoading(getString(R.string.pp_waiting));
                    presenter.requestToken();
                }
                break;
            case R.id.tv_refresh:
                showLoading(getString(R.string.pp_waiting));
                requestStartTime = System.currentTimeMillis();
                presenter.requestToken();
                break;
        }
    }

    private void hideCouponTypePanel() {
        i animator = i.a(new int[]{});
        animator.a(250L);

        animator.a(new i.b() {
            @Override
            public void a(i animation) {
                int margin = (int) animation.e();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) couponTypeSizeLayout.getLayoutParams();
                params.setMargins(0, 0, 0, -hiddenHeight + margin);
                couponTypeSizeLayout.setLayoutParams(params);

                float alpha = (margin * 1.0f) / hiddenHeight;
                titleBar.beginTransition();
                titleBar.applyTransition(alpha, 0, 0, 0, margin);
            }
        });

        animator.a(new com.nineoldandroids.a.a.a_2() {
            @Override
            public void a(com.nineoldandroids.a.a animation) {

            }

            @Override
            public void b(com.nineoldandroids.a.a animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) couponTypeSizeLayout.getLayoutParams();
                couponTypeSizeLayout.setLayoutParams(params);
                titleBar.endTransition();
            }

            @Override
            public void c(com.nineoldandroids.a.a animation) {

            }
        });

        animator.a();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveResult();
            result = super.onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void saveResult() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_size", couponSize);
        bundle.putString("current_coupon_warehouse", JSON.toJSONString(currentWarehouse));

        data.putExtras(bundle);
        setResult(1000, data);
    }
}
