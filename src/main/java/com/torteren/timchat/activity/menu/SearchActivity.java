/*
 * A search screen that either looks up other accounts to add as a friend or group, or runs a
 * general search, depending on two int extras that ARouter injects. The typed keyword goes to a
 * SearchDataSource, whose paged results fill dataList, which the SearchAdapter shows in the
 * RecyclerView. Pulling up on the refresh layout asks for the next page through the same doSearch
 * path. The search button, the Enter key and the clear icon all lead into onViewClicked, and the
 * text watcher shows those two buttons only while the input is non-empty.
 */
package com.torteren.timchat.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.torteren.timchat.R;
import com.torteren.timchat.adapter.SearchAdapter;
import com.torteren.timchat.base.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.network.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util.ActivityUtilsKt;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/search")
public class SearchActivity extends BaseActivity {

    /**
     * 搜索列表类型
     */
    @Autowired(name = "extra_type")
    public int searchType;
    /**
     * 请求来源
     */
    @Autowired(name = "extra_from")
    public int fromSource;

    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.iv_img_delete)
    public ImageView ivImgDelete;
    @BindView(R.id.add_more_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.add_more_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.et_add_more_friend)
    public EditText mEtInput;
    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBarLayout;

    /**
     * Built in initData from fromSource and searchType; it holds the keyword, paging and loading
     * state that doSearch and onViewClicked read and reset.
     */
    public SearchDataSource dataSource;
    /**
     * The adapter is given this same list, so results are changed here in place and then announced
     * with notifyDataSetChanged.
     */
    public List<Object> dataList = new ArrayList<>();
    public SearchAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lookup;
    }

    @Override
    public void initView() {
        mTitleBarLayout.setOnLeftClickListener(v -> finish());
        // fromSource 0 shows the add-friend title (searchType 1) or the add-group title (any other
        // type) with an account hint; 1 and 2 show the generic search title and hint; any other
        // value keeps the layout's defaults.
        switch (fromSource) {
            case 0:
                mTitleBarLayout.setTitle(searchType == 1
                        ? R.string.add_friend : R.string.add_group);
                mEtInput.setHint(R.string.others_account);
                break;
            case 1:
            case 2:
                mTitleBarLayout.setTitle(R.string.search);
                mEtInput.setHint(R.string.search);
                break;
        }
        adapter = new SearchAdapter(dataList);
        mRecyclerView.setAdapter(adapter);
        initListeners();
    }

    @Override
    public void initData() {
        // Fills fromSource and searchType from the intent, so it must run before the data source
        // is built from them on the next line.
        ARouter.getInstance().inject(this);
        dataSource = new SearchDataSource(fromSource, searchType);
        // Only source 2 reads a group id; start() never puts "extra_group_id", so such callers add
        // it themselves, and a missing id leaves the data source without one.
        if (fromSource == 2) {
            String groupId = getIntent().getStringExtra("extra_group_id");
            if (groupId != null) {
                dataSource.setGroupId(groupId);
            }
        }
    }

    private void doSearch() {
        // While a request is in flight, repeated taps, Enter presses or load-more pulls do
        // nothing.
        if (dataSource.getStatus().getLoading()) {
            return;
        }
        ActivityUtilsKt.closeSoftKeyboard(this);
        dataSource.subscribe(new DataLoadCallback<ResultsWrapper<?>>() {
            @Override
            public void onDataLoaded(ResultsWrapper<?> data) {
                // A last page turns load-more off so the footer stops requesting pages; otherwise
                // the pending load-more is closed as successful.
                if (data.isLast()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }
                // When the data source's next page is 1, old results are dropped before adding, so
                // that page replaces the list while other pages append to it.
                if (dataSource.getNextPage() == 1) {
                    dataList.clear();
                }
                // Short-circuit reads the list of successful responses only. Both a failure and an
                // empty success toast, preferring the server message over the generic no-result
                // text.
                if (data.isSuccess() && !data.data.isEmpty()) {
                    dataList.addAll(data.data);
                } else {
                    if (TextUtils.isEmpty(data.msg)) {
                        ToastUtil.toastLongMessage(R.string.msg_no_result);
                    } else {
                        ToastUtil.toastLongMessage(data.msg);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed(int status, @Nullable String msg, @Nullable Exception e) {
                // Only a generic network error is shown; status, msg and e are not used.
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }

    @OnClick({R.id.tv_search, R.id.iv_img_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                Editable editable = mEtInput.getText();
                // A null, empty or whitespace-only input such as "   " only shows a hint toast and
                // starts no request.
                if (editable == null || editable.toString().trim().isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_content);
                    return;
                }
                String keyword = editable.toString().trim();

                Log.i(TAG, "doSearchRequest, " + keyword);
                // Each press clears the data source and sets the trimmed keyword before doSearch,
                // the same call that load-more uses for later pages.
                dataSource.clear();
                dataSource.setKeyword(keyword);
                doSearch();
                break;
            case R.id.iv_img_delete:
                // Emptying the text fires the watcher, which hides both the search and the delete
                // buttons.
                mEtInput.setText("");
                break;
        }
    }

    /**
     * 输入框监听
     */
    private void initListeners() {
        // Load-more calls doSearch without touching the keyword, so it goes on with the keyword
        // set by the last search press.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            doSearch();
        });
        mEtInput.setCursorVisible(true);
        mEtInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Enter on key down acts like tapping the search button; returning false still
                // lets the EditText handle the key itself.
                onViewClicked(tvSearch);
            }
            return false;
        });

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvSearch.setVisibility(View.VISIBLE);
                    ivImgDelete.setVisibility(View.VISIBLE);
                } else {
                    tvSearch.setVisibility(View.GONE);
                    ivImgDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Uses the same extra keys that the injector reads, so from and type end up in fromSource and
     * searchType.
     */
    public static void start(Context context, int from, int type) {
        Intent starter = new Intent(context, SearchActivity.class);
        starter.putExtra("extra_from", from);
        starter.putExtra("extra_type", type);
        context.startActivity(starter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down finishes the screen directly and consumes the event, so the base class
        // never receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is opened 300 ms after each resume, posted on the input view so it runs on
        // the UI thread.
        mEtInput.postDelayed(() -> ActivityUtilsKt.openSoftKeyboard(this, mEtInput), 300L);
    }
}
