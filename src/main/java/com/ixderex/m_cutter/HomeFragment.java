/*
 * Shows the home tab as a grid of fourteen clickable category tiles and turns a tap into the next
 * screen. onCreateView inflates the layout, and initView looks up each tile, registers this
 * fragment as its click listener and zeroes three static ParmUtil positions. onClick writes the
 * chosen category's labels into static ParmUtil fields. For every tile except the custom one it
 * also passes a numeric product type to setTypeProduct and starts BrandImageActivity; the custom
 * tile opens CustomTypeActivity instead. A single isClickItem flag blocks further launches until
 * onResume clears it.
 */
package com.ixderex.m_cutter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ixderex.util.CommonTool;
import com.ixderex.util.ParmUtil;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; initView reads it, so it must be assigned before initView runs.
     * The onClick parameter with the same name hides this field inside that method.
     */
    private View mView;

    /**
     * These tile references are used only in initView to attach the listener; onClick dispatches
     * by view ID and never reads these fields.
     */
    private LinearLayout mLayoutEcigareatte,
            mLayoutComputer,mLayoutPsp,mLayoutPos,mLayoutCustom,mLayoutOther,mLayoutCar,
            mLayoutAccurateData,mLayoutCamera,mLayoutEarphone,mLayoutSound,mLayoutIpad,mLayoutWatch,mLayoutPhone;
    /**
     * Used only to call setTypeProduct; the category labels and selection positions go through
     * static ParmUtil fields instead.
     */
    private ParmUtil getParam;
    /**
     * Flag that ignores repeated taps: the first accepted tap sets it, so quick second taps are
     * ignored. For example, two fast taps on the phone tile start BrandImageActivity only once.
     */
    private boolean isClickItem;

    public HomeFragment() {
        // Fields are set in the public no-argument constructor, which the framework uses when it
        // recreates the fragment.
        getParam = new ParmUtil();
        isClickItem = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs only after this assignment because every lookup in it goes through mView.
        mView = inflater.inflate(R.layout.tab_home, null);
        this.initView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the tiles when this tab is shown again after the launched activity closes;
        // without this reset, every tile would ignore taps after the first launch.
        isClickItem = false;
    }

    /**
     * Returns this app's package name through PackageManager, or null when the lookup throws
     * NameNotFoundException. getActivity() is dereferenced, so the fragment must be attached when
     * this is called.
     */
    private String getPakeName() {
        PackageManager localPackageManager = this.getActivity().getPackageManager();
        try {
            PackageInfo packageInfo = localPackageManager.getPackageInfo(getActivity().getPackageName(), 0);
            Log.d("TAG", "自身包名为：" + packageInfo);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initView() {
        // Each ID must exist in tab_home; a missing one leaves the field null, and the matching
        // setOnClickListener call below would then throw.
        mLayoutAccurateData = mView.findViewById(R.id.layout_accurate_data);
        mLayoutCustom = mView.findViewById(R.id.layout_custom);
        mLayoutSound = mView.findViewById(R.id.layout_sound);
        mLayoutEcigareatte = mView.findViewById(R.id.layout_e_cigarette);
        mLayoutEarphone = mView.findViewById(R.id.layout_earphone);
        mLayoutComputer = mView.findViewById(R.id.layout_computer);
        mLayoutPsp = mView.findViewById(R.id.layout_psp);
        mLayoutPos = mView.findViewById(R.id.layout_pos);
        mLayoutOther = mView.findViewById(R.id.layout_other);
        mLayoutCar = mView.findViewById(R.id.layout_car);
        mLayoutPhone = mView.findViewById(R.id.layout_phone);
        mLayoutIpad = mView.findViewById(R.id.layout_ipad);
        mLayoutWatch = mView.findViewById(R.id.layout_watch);
        mLayoutCamera = mView.findViewById(R.id.layout_camera);

        // All fourteen tiles share this fragment as their listener, so the switch in onClick is
        // the single place where taps are dispatched.
        mLayoutCustom.setOnClickListener(this);
        mLayoutSound.setOnClickListener(this);
        mLayoutEcigareatte.setOnClickListener(this);
        mLayoutEarphone.setOnClickListener(this);
        mLayoutComputer.setOnClickListener(this);
        mLayoutPsp.setOnClickListener(this);
        mLayoutPos.setOnClickListener(this);
        mLayoutOther.setOnClickListener(this);
        mLayoutCar.setOnClickListener(this);
        mLayoutCamera.setOnClickListener(this);
        mLayoutIpad.setOnClickListener(this);
        mLayoutWatch.setOnClickListener(this);
        mLayoutAccurateData.setOnClickListener(this);
        mLayoutPhone.setOnClickListener(this);

        // Zeroed each time the view is created, so positions left over from an earlier selection
        // do not carry into the next one.
        ParmUtil.brandPosition = 0;
        ParmUtil.modelPosition = 0;
        ParmUtil.memBranePosition = 0;
    }

    @Override
    public void onClick(View mView) {
        // Dispatches on the tapped view's ID. Here mView is the tapped tile, not the root-view
        // field.
        switch (mView.getId()){
            case R.id.layout_custom:
                // Unlike every other case, this one calls no setTypeProduct, builds no bundle, and
                // targets CustomTypeActivity.
                if(!isClickItem){
                    isClickItem = true;
                    // catName always gets a fixed Chinese label, while catShowName is read from
                    // string resources, so only catShowName follows the app's language setting.
                    ParmUtil.catName = "定制";
                    ParmUtil.catShowName = getString(R.string.custom);
                    Intent intent = new Intent(getActivity(),CustomTypeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_e_cigarette:
                if(!isClickItem){
                    isClickItem = true;
                    // Template for the remaining cases: pass the tile's product code, store both
                    // labels in static fields, and put only BACK_POSITION=false in the bundle for
                    // BrandImageActivity. Each case below repeats these steps with its own code
                    // and labels.
                    getParam.setTypeProduct(107);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "电子烟";
                    ParmUtil.catShowName = getString(R.string.e_cigarette);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_computer:
                if(!isClickItem){
                    isClickItem = true;
                    // Computer tile: code 109; the other steps match the e-cigarette case.
                    getParam.setTypeProduct(109);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "电脑";
                    ParmUtil.catShowName = getString(R.string.computer);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_phone:
                if(!isClickItem){
                    isClickItem = true;
                    // Phone tile: code 100. Across the cases, each of the twelve codes from 100 to
                    // 111 goes to exactly one tile, and the accurate-data tile uses 114.
                    getParam.setTypeProduct(100);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "手机";
                    ParmUtil.catShowName = getString(R.string.phone);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_psp:
                if(!isClickItem){
                    isClickItem = true;
                    // Game console tile: code 108.
                    getParam.setTypeProduct(108);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "游戏机";
                    ParmUtil.catShowName = getString(R.string.psp);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_pos:
                if(!isClickItem){
                    isClickItem = true;
                    // POS tile: code 106.
                    getParam.setTypeProduct(106);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "POS机";
                    ParmUtil.catShowName = getString(R.string.pos);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_other:
                if(!isClickItem){
                    isClickItem = true;
                    // Other tile: code 105.
                    getParam.setTypeProduct(105);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "其它";
                    ParmUtil.catShowName = getString(R.string.other);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_car:
                if(!isClickItem){
                    isClickItem = true;
                    // Car tile: code 104.
                    getParam.setTypeProduct(104);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "汽车";
                    ParmUtil.catShowName = getString(R.string.car);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_accurate_data:
                if(!isClickItem){
                    isClickItem = true;
                    // Accurate-data tile: code 114, the only code outside the 100 to 111 run.
                    getParam.setTypeProduct(114);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "精准数据";
                    ParmUtil.catShowName = getString(R.string.accurate_data);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_camera:
                if(!isClickItem){
                    isClickItem = true;
                    // Camera tile: code 103.
                    getParam.setTypeProduct(103);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "相机";
                    ParmUtil.catShowName = getString(R.string.camera);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_earphone:
                if(!isClickItem){
                    isClickItem = true;
                    // Earphone tile: code 111, the highest code in the 100 to 111 run.
                    getParam.setTypeProduct(111);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "耳机";
                    ParmUtil.catShowName = getString(R.string.earphone);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_sound:
                if(!isClickItem){
                    isClickItem = true;
                    // Sound tile: code 110.
                    getParam.setTypeProduct(110);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "音响";
                    ParmUtil.catShowName = getString(R.string.sound);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_ipad:
                if(!isClickItem){
                    isClickItem = true;
                    // Tablet tile: code 102.
                    getParam.setTypeProduct(102);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "平板";
                    ParmUtil.catShowName = getString(R.string.ipad);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.layout_watch:
                if(!isClickItem){
                    isClickItem = true;
                    // Watch tile: code 101.
                    getParam.setTypeProduct(101);
                    Bundle bundle = new Bundle();
                    ParmUtil.catName = "手表";
                    ParmUtil.catShowName = getString(R.string.watch);
                    bundle.putBoolean(CommonTool.BACK_POSITION, false);
                    Intent intent = new Intent(getActivity(),BrandImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // IDs without a case, such as a tap on any other view, do nothing, and isClickItem
            // stays unchanged.
            default:
                break;
        }
    }
}
