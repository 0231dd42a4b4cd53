/*
 * Declares the view, presenter and model roles for a paged list of weight records, tied together
 * by list positions and HomeCallback results. Positions passed to the delete methods index the
 * currently shown list.
 */
package com.solbevio.btcontrol.homePage.home.weight;

import android.content.Context;

import com.solbevio.btcontrol.homePage.home.HomeCallback;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

public interface WeightContract {
    //用户交互
    interface WeightView {
        /**
         * Passing true shows a loading indicator and false hides it.
         */
        void showLoading(boolean v);
        //加载数据
        void showWeights(List<WeightEntity> weights);
        //加载更多
        void appendWeights(List<WeightEntity> weights);
        //刷新最新的数据
        void prependWeights(List<WeightEntity> weights);

        /**
         * Drops the row at this index from the displayed list.
         */
        void removeWeightAt(int position);
    }

    interface WeightPresenter {
        void loadData();//初始化数据

        /**
         * The position must match the row's index in the view's list.
         */
        void deleteWeight(int position);

        void attachContext(Context context);

        //加载更多
        void loadMoreWeights();

        RoleInfo getRoleInfo();

        void refreshLatest();
    }

    interface WeightModel {
        void attachContext(Context context);

        /**
         * The result arrives through the callback rather than as a return value.
         */
        void loadWeights(HomeCallback callback);

        void deleteWeight(int position);

        RoleInfo getRoleInfo();

        void loadMoreWeights(HomeCallback callback);

        void loadLatestWeight(HomeCallback callback);
    }
}
