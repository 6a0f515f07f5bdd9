/*
 * Discovery screen with a title bar and five entries, each of which opens a web page in
 * ShopActivity. Four entries go through openUrl with a fixed address constant. The shop entry
 * builds its address from the API base URL, a fixed path and the user's token, and passes a
 * different last argument to ShopActivity.start.
 */
package com.torteren.timchat.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.shop.ShopActivity;
import com.torteren.timchat.base.BaseFragment;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.utils.HttpUtil;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import java.util.HashMap;

public class NavigateFragment extends BaseFragment {

    /**
     * Fixed external pages opened by the search, news, game and tour entries.
     */
    public static final String SEARCH_URL = "https://m.baidu.com/";
    public static final String NEWS_URL = "https://news.baidu.com/news#/";
    public static final String GAME_URL = "http://h.4399.com/wap/";
    public static final String TOUR_URL = "https://m.ctrip.com/html5/";

    @BindView(R.id.navigate_title_bar)
    public TitleBarLayout mTitleBar;

    public static NavigateFragment newInstance() {
        Bundle args = new Bundle();
        NavigateFragment fragment = new NavigateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navigate;
    }

    @Override
    public void initData() {
        // The left icon is hidden and the title is placed at the left position of the title bar.
        mTitleBar.getLeftIcon().setVisibility(View.GONE);
        mTitleBar.setTitle(R.string.discovery, ITitleBarLayout.POSITION.LEFT);
    }

    @OnClick({R.id.navigate_tv_shop, R.id.navigate_tv_search, R.id.navigate_tv_news, R.id.navigate_tv_game, R.id.navigate_tv_tour})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigate_tv_search:
                openUrl(SEARCH_URL);
                break;
            case R.id.navigate_tv_news:
                openUrl(NEWS_URL);
                break;
            case R.id.navigate_tv_game:
                openUrl(GAME_URL);
                break;
            case R.id.navigate_tv_shop:
                // The token is read at tap time, so it reflects the current account.
                // HttpUtil.createUrlFromParams combines the base URL, the "/shop/index.html#" path
                // and the token under the key "token".
                String token = AccountManager.instance().getUserToken();

                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                String url = HttpUtil.createUrlFromParams(BaseNetWorkAllApi.getBaseURL(), "/shop/index.html#", params);

                ShopActivity.start(getActivity(), url, 0);
                break;
            case R.id.navigate_tv_tour:
                openUrl(TOUR_URL);
                break;
            default:
                break;
        }
    }

    /**
     * Every non-shop entry shares the same last argument, -1.
     */
    private void openUrl(String url) {
        ShopActivity.start(getActivity(), url, -1);
    }
}
