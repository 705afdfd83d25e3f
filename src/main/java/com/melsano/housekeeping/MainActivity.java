/*
 * Hosts the five bottom tabs in one container and swaps their title bars to match. Each tab's
 * fragment is created on first selection and tagged, and after that it is only shown or hidden.
 * Every switch begins a transaction in the shared fragmentTransaction field, lets
 * ShowAndHideFragment show the fragment matching isSelectIndex and hide the rest, then commits.
 * The user type saved under TYPE in shared preferences picks which release and mine variants are
 * built, and a successful login result can replace those two. Pressing back twice within two
 * seconds ends the process.
 */
package com.melsano.housekeeping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.melsano.housekeeping.module.home.activity.HomeFragment;
import com.melsano.housekeeping.module.lovehelp.activity.LovehelpFragment;
import com.melsano.housekeeping.module.mine.ayi.activity.MineAyiFragment;
import com.melsano.housekeeping.module.mine.gz.activity.MineGzFragment;
import com.melsano.housekeeping.module.recommend.activity.RecommendFragment;
import com.melsano.housekeeping.module.release.activity.AyReleaseFragment;
import com.melsano.housekeeping.module.release.activity.GzReleaseFragment;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;

public class MainActivity extends FragmentActivity {
    /**
     * Static, so the value outlives any single instance; initView sets it back to 0 on each
     * creation. Values 0 to 4 stand for home, recommend, release, lovehelp and mine.
     */
    private static int isSelectIndex = 0;
    /**
     * Parsed from the saved TYPE; 1 selects the Ayi variants of the release and mine tabs, while 0
     * and 2 select the Gz variants.
     */
    private int TYPE_AUTHORITY;
    @ViewInject(R.id.home_rl_title)
    private RelativeLayout rlHomeTitle;
    @ViewInject(R.id.recommend_ll_title)
    private LinearLayout llRecommendTitle;
    @ViewInject(R.id.mine_rl_title)
    private RelativeLayout rlMineTitle;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.release_rl_title)
    private RelativeLayout rlReleaseTitle;
    @ViewInject(R.id.lovehelp_ll_title)
    private LinearLayout llLovehelpTitle;

    /**
     * REQUESE_CODE_TO_LOGIN is the request code with which the Mine tabs start LoginActivity.
     * RESULT_CODE_FROM_LOGIN is the result code that triggers the fragment rebuild.
     */
    private final int REQUESE_CODE_TO_LOGIN = 819;
    private final int RESULT_CODE_FROM_LOGIN = 1809;

    private FragmentManager fragmentManager;
    /**
     * Rebuilt with beginTransaction before each change; ShowAndHideFragment writes into whatever
     * transaction this holds, so it must be begun first and committed after.
     */
    private FragmentTransaction fragmentTransaction;
    private Fragment homeFragment,
            recommendFragment,
            releaseFragment,
            lovehelpFragment,
            mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);

        initData();
    }

    private long exitTime = 0;

    private void initData() {
        // Reads TYPE up to three times; any value other than "0", "1" or "2" leaves TYPE_AUTHORITY
        // at its default 0.
        if (SharedPreferencesUtils.getInstance(this).getData("TYPE", "0").equals("0"))
            TYPE_AUTHORITY = 0;
        else if (SharedPreferencesUtils.getInstance(this).getData("TYPE", "0").equals("1"))
            TYPE_AUTHORITY = 1;
        else if (SharedPreferencesUtils.getInstance(this).getData("TYPE", "0").equals("2"))
            TYPE_AUTHORITY = 2;
        initView();
    }

    public void initView() {
        // 进入页面的面板
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The home tab is shown first on every creation, and the index is reset to match it.
        isSelectIndex = 0;
        // 界面重建时沿用已恢复的面板
        homeFragment = fragmentManager.findFragmentByTag("home");
        recommendFragment = fragmentManager.findFragmentByTag("recommend");
        releaseFragment = fragmentManager.findFragmentByTag("release");
        lovehelpFragment = fragmentManager.findFragmentByTag("lovehelp");
        mineFragment = fragmentManager.findFragmentByTag("mine");
        // Only home is created eagerly; the other tabs wait for their first radio selection.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            fragmentTransaction.add(R.id.main_framelayout, homeFragment, "home");
        }
        fragmentTransaction.show(homeFragment);
        // Hides any restored fragments of other tabs so that only home stays visible.
        ShowAndHideFragment();
        fragmentTransaction.commit();
        TitleManager();
    }

    @OnRadioGroupCheckedChange(R.id.main_radiogroup_group)
    public void radioButtonCheckListener(RadioGroup group, int checkedId) {
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (checkedId) {
            // 主界面跳转
            case R.id.radioButton_main:
                isSelectIndex = 0;
                TitleManager();
                ShowAndHideFragment();
                fragmentTransaction.commit();
                break;
            // 推荐界面跳转
            case R.id.radioButton_recommend:
                isSelectIndex = 1;
                TitleManager();
                if (recommendFragment == null) {
                    recommendFragment = new RecommendFragment();
                    fragmentTransaction.add(R.id.main_framelayout, recommendFragment, "recommend");
                }
                ShowAndHideFragment();
                fragmentTransaction.commit();
                break;
            // 发布界面跳转
            case R.id.radioButton_release:
                isSelectIndex = 2;
                TitleManager();
                if (releaseFragment == null) {
                    // The variant is fixed when first built; a later change of TYPE_AUTHORITY
                    // alone does not replace it, only the login path in onActivityResult does.
                    if (TYPE_AUTHORITY == 0 || 2 == TYPE_AUTHORITY)
                        releaseFragment = new GzReleaseFragment();
                    else if (1 == TYPE_AUTHORITY)
                        releaseFragment = new AyReleaseFragment();
                    fragmentTransaction.add(R.id.main_framelayout, releaseFragment, "release");
                }
                ShowAndHideFragment();
                fragmentTransaction.commit();
                break;
            // 爱心帮界面跳转
            case R.id.radioButton_lovehelp:
                isSelectIndex = 3;
                TitleManager();
                if (lovehelpFragment == null) {
                    lovehelpFragment = new LovehelpFragment();
                    fragmentTransaction.add(R.id.main_framelayout, lovehelpFragment, "lovehelp");
                }
                ShowAndHideFragment();
                fragmentTransaction.commit();
                break;
            // 我的界面跳转
            case R.id.radioButton_mine:
                isSelectIndex = 4;
                TitleManager();
                if (mineFragment == null) {
                    if (TYPE_AUTHORITY == 0 || 2 == TYPE_AUTHORITY)
                        mineFragment = new MineGzFragment();
                    else if (1 == TYPE_AUTHORITY)
                        mineFragment = new MineAyiFragment();
                    fragmentTransaction.add(R.id.main_framelayout, mineFragment, "mine");
                }
                ShowAndHideFragment();
                fragmentTransaction.commit();
                break;

            default:
                break;
        }
    }

    /**
     * 界面title
     */
    private void TitleManager() {
        // Exactly one title bar is visible for an index from 0 to 4; any other index hides all
        // five.
        if (isSelectIndex == 0) {
            rlHomeTitle.setVisibility(View.VISIBLE);
        } else {
            rlHomeTitle.setVisibility(View.GONE);
        }

        if (isSelectIndex == 1) {
            llRecommendTitle.setVisibility(View.VISIBLE);
        } else {
            llRecommendTitle.setVisibility(View.GONE);
        }

        if (isSelectIndex == 2) {
            rlReleaseTitle.setVisibility(View.VISIBLE);
        } else {
            rlReleaseTitle.setVisibility(View.GONE);
        }

        if (isSelectIndex == 3) {
            llLovehelpTitle.setVisibility(View.VISIBLE);
        } else {
            llLovehelpTitle.setVisibility(View.GONE);
        }

        if (isSelectIndex == 4) {
            rlMineTitle.setVisibility(View.VISIBLE);
        } else {
            rlMineTitle.setVisibility(View.GONE);
        }

    }

    /**
     * 根据当前选中项显示或隐藏各面板
     */
    private void ShowAndHideFragment() {
        // Null fields are skipped, so tabs never opened are neither shown nor hidden; with home
        // and mine created and index 4, the transaction hides home and shows mine.
        if (homeFragment != null) {
            if (isSelectIndex == 0) {
                fragmentTransaction.show(homeFragment);
            } else {
                fragmentTransaction.hide(homeFragment);
            }
        }
        if (recommendFragment != null) {
            if (isSelectIndex == 1) {
                fragmentTransaction.show(recommendFragment);
            } else {
                fragmentTransaction.hide(recommendFragment);
            }
        }
        if (releaseFragment != null) {
            if (isSelectIndex == 2) {
                fragmentTransaction.show(releaseFragment);
            } else {
                fragmentTransaction.hide(releaseFragment);
            }
        }
        if (lovehelpFragment != null) {
            if (isSelectIndex == 3) {
                fragmentTransaction.show(lovehelpFragment);
            } else {
                fragmentTransaction.hide(lovehelpFragment);
            }
        }
        if (mineFragment != null) {
            if (isSelectIndex == 4) {
                fragmentTransaction.show(mineFragment);
            } else {
                fragmentTransaction.hide(mineFragment);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned result, before the request code is checked; parseInt throws if
        // the saved TYPE is not a number.
        TYPE_AUTHORITY = Integer.parseInt(SharedPreferencesUtils.getInstance(this).getData("TYPE", "0"));

        if (requestCode == REQUESE_CODE_TO_LOGIN) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (resultCode == RESULT_CODE_FROM_LOGIN) {
                HouseKeepingApplication mainApp = (HouseKeepingApplication) getApplication();
                // The rebuild happens only when the application flag equals 2 and the saved type
                // is not "0"; here the value is trimmed before comparing, unlike in initData.
                if (mainApp.isChangeState == 2) {
                    String TYPE = SharedPreferencesUtils.getInstance(this).getData("TYPE", "0").trim();
                    if (!TYPE.equals("0")) {
                        if (releaseFragment != null) {
                            // Old fragments are removed in the same transaction that adds the new
                            // ones, so the "release" and "mine" tags each end up on one fragment.
                            fragmentTransaction.remove(releaseFragment);
                        }
                        if (mineFragment != null) {
                            fragmentTransaction.remove(mineFragment);
                        }

                        // Example: on the mine tab (index 4), a login that saves TYPE "1" removes
                        // the Gz fragments and adds AyReleaseFragment and MineAyiFragment, and
                        // ShowAndHideFragment then shows MineAyiFragment and hides
                        // AyReleaseFragment.
                        if (TYPE.equals("1")) {
                            releaseFragment = new AyReleaseFragment();
                            mineFragment = new MineAyiFragment();
                        } else if (TYPE.equals("2")) {
                            releaseFragment = new GzReleaseFragment();
                            mineFragment = new MineGzFragment();
                        }
                        fragmentTransaction.add(R.id.main_framelayout, releaseFragment, "release");
                        fragmentTransaction.add(R.id.main_framelayout, mineFragment, "mine");
                    }
                }
                // The flag is cleared on every login result, whether or not the tabs were rebuilt.
                mainApp.isChangeState = 0;
                // The selected tab is unchanged; only the fragment matching it becomes visible.
                ShowAndHideFragment();
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // exitTime starts at 0, so the first press always shows the hint. Presses at 10,000 and
        // 11,500 ms are 1,500 ms apart and exit; presses at 10,000 and 12,500 ms leave a 2,500 ms
        // gap, which shows the hint again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.e("TAG", "=======================" + System.currentTimeMillis() + "," + exitTime + "," + (System.currentTimeMillis() - exitTime));
            // 两次按下间隔超过2秒则提示，否则退出应用
            if (System.currentTimeMillis() - exitTime > 2000) {

                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                // 保存当前时间
                exitTime = System.currentTimeMillis();

            } else {
                finish();
                // System.exit(0) ends the whole process after finishing, not just this activity.
                System.exit(0);
            }
            // Returning true consumes the back press, so the default handling does not finish the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the default saving runs; it keeps fragment state, which lets initView find restored
        // fragments by tag.
        super.onSaveInstanceState(outState);
    }
}
