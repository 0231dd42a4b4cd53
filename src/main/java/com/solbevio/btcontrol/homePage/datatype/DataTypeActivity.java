/*
 * Hosts a small back stack of fragments inside R.id.data_type_ll for entering a new weight record.
 * onCreate resets ActivityStack, registers this activity in it, and pushes the first fragment,
 * which depends on the configured scale type. Fragments call pushFragment to move forward and
 * popFragment to go back. Hidden fragments stay added to the manager, so a re-pushed fragment is
 * only shown again. The activity finishes as soon as the stack is empty.
 */
package com.solbevio.btcontrol.homePage.datatype;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.util.ActivityStack;

import java.util.Stack;

/**
 * 数据类型 Activity
 */
public class DataTypeActivity extends FragmentActivity {

    /**
     * Top element is the visible fragment; pushFragment creates the stack on first use, and
     * popFragment expects at least one element.
     */
    private Stack<Fragment> fragmentStack;

    // 根据秤的类型显示初始 Fragment
    private void showInitialFragment() {

        int scaleType = ScaleConfig.getInstance(this).getScaleType();
        // Scale type 1403 starts with STWeightAddFragment, which enters weight as stone and
        // pounds; every other type starts with WeightAddFragment.
        if (scaleType == 1403) {
            pushFragment(new STWeightAddFragment());
        } else {
            pushFragment(new WeightAddFragment());
        }
    }

    // 弹出 Fragment. 当 Fragment 堆栈中元素为 0 的时候，销毁当前 Activity
    public void popFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The popped fragment is hidden rather than removed, so it stays attached to the fragment
        // manager.
        ft.hide(fragmentStack.pop());
        if (fragmentStack.isEmpty()) {
            finish();
        } else {
            ft.show(fragmentStack.peek());
        }
        // commitAllowingStateLoss lets this commit run even after the state has been saved, where
        // a plain commit would throw.
        ft.commitAllowingStateLoss();
    }


    // 将上一个 Fragment 隐藏，显示并压入新的 Fragment
    public void pushFragment(Fragment fragment) {

        if (fragmentStack == null) fragmentStack = new Stack<>();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 将上一个 Fragment 隐藏
        if (!fragmentStack.isEmpty()) {
            ft.hide(fragmentStack.peek());
        }

        // 跳转的 Fragment 是否已被添加
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.data_type_ll, fragment);
            ft.show(fragment);
        }
        fragmentStack.push(fragment);
        ft.commitAllowingStateLoss();
    }



    @Override
    public void onBackPressed() {
        // Back removes one fragment, and finishes the activity once the last one is popped.
        popFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 清空 ActivityStack
        ActivityStack.getInstance().clear();
        // 将当前 Activity 加入 ActivityStack
        ActivityStack.getInstance().push(this);
        // The layout must be set before showInitialFragment, because the container
        // R.id.data_type_ll has to exist for the add.
        setContentView(R.layout.activity_data_type);
        showInitialFragment();
    }



    /**
     * With no call to super, fragment state is not saved and nothing is restored on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用 super，Fragment 状态不被保存
    }
}
