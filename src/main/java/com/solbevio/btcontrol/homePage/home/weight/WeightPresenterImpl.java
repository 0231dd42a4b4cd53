/*
 * Connects a WeightView to a WeightModelImpl that it creates itself, translating view actions into
 * model calls and model callbacks into view updates. The initial load shows and hides the loading
 * indicator. Load-more is guarded so only one request runs at a time. A delete updates the view
 * and the model at the same position, and a refresh prepends the newest record. attachContext must
 * be called before any load.
 */
package com.solbevio.btcontrol.homePage.home.weight;

import android.content.Context;

import com.solbevio.btcontrol.homePage.home.HomeCallback;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

public class WeightPresenterImpl implements WeightContract.WeightPresenter {
    private final WeightContract.WeightView view;
    private final WeightContract.WeightModel model;

    /**
     * True while a load-more request is in flight; it blocks further requests until a callback
     * clears it.
     */
    private boolean loadingMore = false;

    public WeightPresenterImpl(WeightContract.WeightView view) {
        this.view = view;
        model = new WeightModelImpl();
    }

    @Override
    public void loadData() {
        HomeCallback callback = new HomeCallback() {
            @Override
            public void onResult(Object obj) {
                // The model delivers a List<WeightEntity>, so the unchecked cast holds for
                // loadWeights results.
                List<WeightEntity> weights = (List<WeightEntity>) obj;
                view.showLoading(false);
                view.showWeights(weights);
            }

            @Override
            public void onProgress(String str, int code) {
                // onProgress is treated as the end of loading, so only the indicator is hidden.
                view.showLoading(false);
            }
        };

        view.showLoading(true);
        model.loadWeights(callback);
    }


    @Override
    public void deleteWeight(int position) {
        // The view and the model remove the same index, so both lists stay aligned row for row.
        view.removeWeightAt(position);
        model.deleteWeight(position);
    }

    @Override
    public void attachContext(Context context) {
        model.attachContext(context);
    }

    @Override
    public void loadMoreWeights() {
        if (!loadingMore) {
            HomeCallback callback = new HomeCallback() {
                @Override
                public void onResult(Object obj) {
                    view.appendWeights((List<WeightEntity>) obj);
                    loadingMore = false;
                }

                @Override
                public void onProgress(String str, int code) {
                    loadingMore = false;
                }
            };
            model.loadMoreWeights(callback);
            // The callback is posted to the main thread later, so setting the flag after queuing
            // still comes before it is cleared.
            loadingMore = true;
        }
    }

    @Override
    public RoleInfo getRoleInfo() {
        return model.getRoleInfo();
    }

    @Override
    public void refreshLatest() {
        model.loadLatestWeight(new HomeCallback() {
            @Override
            public void onResult(Object obj) {
                // Prepends whatever the latest-record query returns, which is at most one entry.
                view.prependWeights((List<WeightEntity>) obj);
            }

            @Override
            public void onProgress(String str, int code) {

            }
        });
    }
}
