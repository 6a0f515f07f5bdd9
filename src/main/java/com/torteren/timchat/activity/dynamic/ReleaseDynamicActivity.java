/*
 * Lets the user write a post with optional images and an optional city, then sends it with
 * DiscoveryApi.saveDynamic. initView prepares the location client and seeds mMediaList with one
 * entry that has no path. Images picked later are placed in front of that entry. The location
 * switch sets mLocationType and starts a one-shot location request when no city is known yet; the
 * listener then fills mCity, mLongitude and mLatitude. Pressing the publish view builds HttpParams
 * from this shared state, and the screen closes only when the server reports success.
 */
package com.torteren.timchat.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.base.BaseRVAdapter;
import com.torteren.timchat.bean.LocalMedia;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.zhihu.matisse.Matisse;
import app.chat.custom.DiscoveryApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReleaseDynamicActivity extends BaseActivity {

    @BindView(R.id.release_dynamic_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.edit_commit)
    public EditText edit_commit;
    @BindView(R.id.recy_imageView)
    public RecyclerView recy_imageView;
    @BindView(R.id.tv_adrees)
    public TextView tv_adrees;
    @BindView(R.id.iv_switch_dingwei)
    public SwitchCompat iv_switch_dingwei;
    //开启定位1  不开启定位2  默认不开启
    public String mLocationType = "2";
    /**
     * Stays empty until a location fix succeeds, and submitDynamic sends each location value only
     * when it is non-empty; mLongitude and mLatitude below follow the same rule.
     */
    public String mCity = "";
    public String mLongitude = "";
    public String mLatitude = "";
    public BaseRVAdapter<?> mPictureAdapter;
    /**
     * After initView, the list always ends with the entry that has no path, because new picks are
     * inserted ahead of it and submitDynamic skips it.
     */
    public List<LocalMedia> mMediaList = new ArrayList<>();
    /**
     * Opens the screen with no extras; all state starts from the field defaults.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ReleaseDynamicActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_dynamic;
    }

    /**
     * 定位
     */
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClientOption createLocationOption() {
        // Requests a single high-accuracy fix with reverse geocoding turned on, since the city
        // name is what the screen shows and sends; the HTTP timeout of 30000 ms is 30 seconds.
        AMapLocationClientOption option = new AMapLocationClientOption();
        //可选，设置定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置是否gps优先
        option.setGpsFirst(false);
        //可选，设置网络请求超时时间
        option.setHttpTimeOut(30000);
        //可选，设置定位间隔
        option.setInterval(3000);
        //可选，设置是否返回逆地理地址信息
        option.setNeedAddress(true);
        //可选，设置是否单次定位
        option.setOnceLocation(true);
        //可选，设置是否等待wifi刷新
        option.setOnceLocationLatest(false);
        //可选，设置是否使用传感器
        option.setSensorEnable(false);
        //可选，设置是否开启wifi扫描
        option.setWifiScan(true);
        //可选，设置是否使用缓存定位
        option.setLocationCacheEnable(true);
        //可选，设置逆地理信息的语言
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        //可选，设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return option;
    }
    /**
     * Only builds and configures the client; nothing is requested until startLocating calls
     * startLocation. initView calls this before the switch listener is attached, so
     * mLocationClient exists by the time the switch can trigger a request.
     */
    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = createLocationOption();

        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(mLocationListener);
    }

    /**
     * An error code of 0 stores the coordinates as strings (a longitude of 116.39 becomes
     * "116.39") and shows the city in tv_adrees. Any other code, or a null location, is only
     * logged, so earlier values stay as they were.
     */
    public AMapLocationListener mLocationListener = location -> {
        if (location != null) {
            StringBuilder sb = new StringBuilder();
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.getErrorCode() == 0) {
                mLongitude = String.valueOf(location.getLongitude());
                mLatitude  = String.valueOf(location.getLatitude());//获取纬度
                mCity = location.getCity();
                sb.append("经    度    : ").append(location.getLongitude()).append("\n");
                sb.append("纬    度    : ").append(location.getLatitude()).append("\n");
                sb.append("省            : ").append(location.getProvince()).append("\n");
                sb.append("市            : ").append(location.getCity()).append("\n");
                sb.append("城市编码 : ").append(location.getCityCode()).append("\n");
                sb.append("地    址    : ").append(location.getAddress()).append("\n");

                // sb is used only for this log line; the string shown on screen is just the city.
                Log.d(TAG, "#######定位成功====: " + sb.toString());

                tv_adrees.setText(mCity);

            } else {
                //定位失败
                sb.append("定位失败\n");
                sb.append("错误码:").append(location.getErrorCode()).append("\n");
                sb.append("错误信息:").append(location.getErrorInfo()).append("\n");
                sb.append("错误描述:").append(location.getLocationDetail()).append("\n");
                // After a failure mCity stays empty, so the next time the switch is turned on it
                // asks for a location again.
                Log.i("#######定位失败====", sb.toString());
            }
        } else {
            Log.i("#######定位失败#######", "loc is null");
        }
    };

    @Override
    public void initData() {

        // Only afterTextChanged does any work; the other two callbacks exist because the interface
        // requires them.
        edit_commit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String replyText = editable.toString().trim();
                // The toast appears only when the trimmed text is exactly 200 characters; at 199
                // or 201 nothing shows, and this watcher does not cut the text.
                if(replyText.length() > 0 && replyText.length() == 200){
                    ToastUtil.toastLongMessage("最多输入200字");
                }
            }
        });
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.release_dynamic);
        mTitleBar.setOnLeftClickListener(v -> finish());
        // Must run before the switch listener is set, because that listener can call
        // startLocating, which uses mLocationClient.
        initLocation();
        mMediaList.clear();
        // Seeds the list with one LocalMedia that has no path; picker results are placed before
        // it, and upload skips it.
        mMediaList.add(new LocalMedia());
        // Shows the images in a grid of 3 columns.
        recy_imageView.setLayoutManager(new GridLayoutManager(this,3));
        iv_switch_dingwei.setOnCheckedChangeListener(this::onLocationSwitchChanged);
        mPictureAdapter = new AddPictureAdapter(this, mMediaList);
        recy_imageView.setAdapter(mPictureAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 595 are handled. A cancelled pick or a missing Intent
        // leaves the list unchanged.
        if (requestCode == 595) {
            if (resultCode != RESULT_OK) return;
            if(data == null) return;
            List<String> paths = Matisse.obtainPathResult(data);
            List<LocalMedia> localMedia = new ArrayList<LocalMedia>();
            for (String path :paths) {
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                localMedia.add(media);
                Log.e("=====path==", path + "==");
            }
            // New picks come first, then the old list, so the entry with no path stays last. For
            // example, [A, empty] plus picks [B, C] becomes [B, C, A, empty].
            localMedia.addAll(mMediaList);
            mMediaList.clear();
            mMediaList.addAll(localMedia);
            // The whole grid is redrawn because items were inserted at the front.
            mPictureAdapter.notifyDataSetChanged();
        }
    }
    @OnClick(R.id.tv_fabu)
    public void tv_fabu() {
        submitDynamic();
    }
    /**
     * Location fields are added only when mLocationType is "1". Each one is added only if it is
     * non-empty, and an empty city shows a toast but does not stop the post. The message is
     * required, and every image with a path is attached; the loading dialog appears only after
     * these checks pass.
     */
    private void submitDynamic() {
        HttpParams params = new HttpParams();
        if ("1".equals(mLocationType)){
            if (!TextUtils.isEmpty(mLongitude)) {
                params.put("lon", mLongitude);
            }
            if (!TextUtils.isEmpty(mLatitude)) {
                params.put("lat", mLatitude);
            }
            if (!TextUtils.isEmpty(mCity)) {
                params.put("city", mCity);
            }else {
                ToastUtil.toastShortMessage("定位失败，请重新定位!");
            }
        }
        // Always sent, as "1" when location is on and "2" when it is off.
        params.put("isdingwei", mLocationType);
        // Tests the untrimmed text, so a message made only of spaces counts as content.
        if (!TextUtils.isEmpty(edit_commit.getText().toString())) {
            params.put("message", edit_commit.getText().toString());
            for (LocalMedia media : mMediaList) {
                if(media.getPath() == null) continue;
                File file = new File(media.getPath());
                // Each file goes under the same "image" key, so several picks produce several
                // image parts with one shared progress callback.
                params.put("image", file, UploadFileAPI.encodeFileName(file), UploadFileAPI.progressCallBack);
            }
        }else {
            ToastUtil.toastShortMessage(R.string.input_hint_content);
            return;
        }
        showLoading(R.string.msg_releasing_wait);
        DiscoveryApi.saveDynamic(params, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // The server message is shown whether or not the post succeeded; on failure the
                // screen stays open so the user can send again.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    finish();
                }
            }
        });
    }

    /**
     * The isPressed check ignores changes made from code, so only a user touch changes
     * mLocationType or starts locating. Turning the switch on reuses a known city, otherwise it
     * asks for a fix; turning it off resets the label to the current_location string.
     */
    public void onLocationSwitchChanged(CompoundButton v, boolean checked) {
        if (!v.isPressed()) return;
        if (checked) {
            mLocationType = "1";
            if(!TextUtils.isEmpty(mCity)){
                tv_adrees.setText(mCity);
            }else {
                startLocating();
            }

        } else {
            mLocationType = "2";
            tv_adrees.setText(getString(R.string.current_location));
        }
    }
    /**
     * The option is applied again before each start; with single-shot mode set, each call yields
     * one callback to mLocationListener.
     */
    private void startLocating() {
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

    }

    @Override
    protected void onDestroy() {
        // The location client is released with the screen, so no fix reaches it once closed.
        mLocationClient.onDestroy();
        super.onDestroy();
    }
}
