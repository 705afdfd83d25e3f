/*
 * Sets up process-wide services at app start and holds state that screens read and write through
 * the Application object. onCreate configures the global image loader, builds the location client
 * with its options, resets the user fields and parses the bundled province XML into name arrays
 * and lookup maps. Location is pulled on demand: setOnMyLocationListener stores one callback and
 * starts the client. MyLoctionListener then fills city, lat and lng from the first GPS or network
 * fix, calls that callback and stops the client. isChangeState is a shared flag that MainActivity
 * checks after login and resets to 0.
 */
package com.melsano.housekeeping;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melsano.housekeeping.contants.Contants;
import com.melsano.housekeeping.module.mine.address.bean.AddressBean;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.litepal.LitePalApplication;

public class HouseKeepingApplication extends LitePalApplication {
    public AddressBean addressBean;
    public MineBean mineBean;
    private LocationClient locationClient;
    private BDLocationListener locationListener = new MyLoctionListener();
    private LocationListener localListener; // 自己定义回调接口用于地址定位的回调
    public String city; // 用于接收获取到的定位地址
    public double lat; // 用于接收获取到的定位地址的纬度
    public double lng; // 用于接收获取到的定位地址的经度

    public CityModel[] mProvince;
    public String[] mStringArrayProvince, mStringArrayCity, mStringArrayDistric;
    /**
     * Keyed by province name to its cities; a city's districts are in mDistrictMap.
     */
    public Map<String, CityModel[]> mCitisMap = new HashMap<String, CityModel[]>();
    public Map<String, String[]> mCitisStringMap = new HashMap<String, String[]>();
    public Map<String, CityModel[]> mDistrictMap = new HashMap<String, CityModel[]>();
    /**
     * Keys here and in mCitisStringMap carry an "Arr" suffix: a city's district names sit under
     * the city name plus "Arr", while mDistrictMap uses the bare city name.
     */
    public Map<String, String[]> mDistrictStringMap = new HashMap<String, String[]>();

    public boolean isLoginState = false;
    /**
     * MainActivity rebuilds its release and mine tabs after a login result only when this equals
     * 2, then sets it back to 0.
     */
    public int isChangeState = 0;
    public int nNeedUpdateState = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In BitmapFactory an inSampleSize of 8 keeps one pixel in eight along each axis; these
        // options are handed to the loader as its decoding options.
        options.inSampleSize = 8;
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.icon_default)
                .showImageOnFail(R.drawable.icon_default).showImageForEmptyUri(R.drawable.icon_default)
                .decodingOptions(options).resetViewBeforeLoading(true)
                .build();
        // The disk cache sits under the Contants.picCachePath directory and, as an
        // UnlimitedDiscCache, is never trimmed by size.
        File fileCacheFile = StorageUtils.getOwnCacheDirectory(this, Contants.picCachePath);
        // Memory-cached images are capped at 480x800, kept at one size per image in weakly held
        // entries, and loaded by three threads at NORM_PRIORITY - 2, that is 5 - 2 = 3, in arrival
        // order.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .denyCacheImageMultipleSizesInMemory().diskCache(new UnlimitedDiscCache(fileCacheFile))
                .memoryCache(new WeakMemoryCache()).memoryCacheExtraOptions(480, 800).threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2).tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(displayImageOptions).build();
        // ImageLoader throws if used before init, so this runs once at process start.
        ImageLoader.getInstance().init(configuration);
        this.locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this.locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
        option.setOpenGps(true);// 是否打开GPS
        option.setCoorType("bd09ll");// 返回百度的坐标类型
        // The 500 ms span makes the client request repeatedly once started; MyLoctionListener
        // stops it after the first usable fix.
        option.setScanSpan(500);// 设置发起定位请求的间隔时间:500ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setAddrType("all");// 地址类型：全部
        option.setNeedDeviceDirect(false);// 返回的定位结果不包含手机机头的方向
        locationClient.setLocOption(option);

        // lat and lng stay 0.0 and city stays null until the first GPS or network fix.
        mineBean = null;
        addressBean = null;
        lat = 0.0;
        lng = 0.0;
        initProvinceDatas();
    }

    /**
     * Builds the region tables from the province_data.xml asset, a three-level tree of provinces,
     * cities and districts returned by XmlParserHandler. For a province P with cities C1 and C2 it
     * sets mCitisMap[P] to both city models and mCitisStringMap[P + "Arr"] to their names. For
     * each city Ci it stores the districts under mDistrictMap[Ci] and their names under
     * mDistrictStringMap[Ci + "Arr"].
     */
    protected void initProvinceDatas() {
        AssetManager assetManager = getAssets();
        try {
            InputStream is = assetManager.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(is, handler);
            is.close();
            List<CityModel> provinceList = handler.getDataList();
            mStringArrayProvince = new String[provinceList.size()];
            mProvince = new CityModel[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {// 遍历省份
                mStringArrayProvince[i] = provinceList.get(i).getName();
                mProvince[i] = provinceList.get(i);
                List<CityModel> cityList = provinceList.get(i).getList();
                mCitisMap.put(mStringArrayProvince[i], cityList.toArray(new CityModel[cityList.size()]));
                // A new array per province, and per city below, keeps each map value distinct;
                // after the loops these fields hold only the last province's cities and the last
                // city's districts.
                mStringArrayCity = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {// 遍历省份下面的城市
                    mStringArrayCity[j] = cityList.get(j).getName();
                    List<CityModel> districList = cityList.get(j).getList();
                    mStringArrayDistric = new String[districList.size()];
                    for (int k = 0; k < districList.size(); k++) {// 遍历城市下面的区县
                        mStringArrayDistric[k] = districList.get(k).getName();
                    }
                    mDistrictStringMap.put(mStringArrayCity[j] + "Arr", mStringArrayDistric);
                    // Keyed by city name alone, so a city name shared by two provinces keeps the
                    // districts of the one parsed last.
                    mDistrictMap.put(mStringArrayCity[j], districList.toArray(new CityModel[districList.size()]));
                }
                mCitisStringMap.put(mStringArrayProvince[i] + "Arr", mStringArrayCity);
            }
        } catch (Throwable e) {
            // A parse or read failure is only printed; the arrays and maps keep whatever was
            // filled before it.
            e.printStackTrace();
        }
    }

    /**
     * The callback carries no data, so receivers read city, lat and lng from this application.
     */
    public interface LocationListener {
        // 自己定义回调接口
        void onGetLocation();
    }
    /**
     * 定位监听
     */
    public class MyLoctionListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // 61 ： GPS定位结果
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 161： 网络定位结果
                Log.e("TAG", "location = " + location.toString());
                // A GPS (61) or network (161) result updates city, lat and lng and notifies the
                // listener. Offline results are dropped.
                city = location.getCity(); // 获取用户所在位置
                lat = location.getLatitude();
                lng = location.getLongitude();
                // Throws if no listener was registered through setOnMyLocationListener before a
                // fix arrives.
                localListener.onGetLocation(); // 通知回调
                Log.e("TAG", "lat=" + lat + "&lng=" + lng);
                if (locationClient != null) {
                    // Stopping here ends the 500 ms repeat once a fix has been delivered.
                    locationClient.stop();
                }
            } else if (location.getLocType() == 66) { // 66：离线定位结果
                if (locationClient != null) {
                    locationClient.stop();
                }
            }
        }
    }

    public void startLoacation() {
        // requestLocation is sent only when the client reports itself started; otherwise only a
        // debug line is logged.
        this.locationClient.start();
        if (this.locationClient != null && this.locationClient.isStarted()) {
            this.locationClient.requestLocation();
        } else {
            Log.d("LocSDK5", "locClient is null or not started");

        }

    }

    /**
     * 启动定位，结果通过 LocationListener.onGetLocation 回调
     */
    public void setOnMyLocationListener(LocationListener localListener) {
        Log.e("TAG", "my call is start");
        // Replaces any earlier callback; only the latest listener is notified.
        this.localListener = localListener;
        startLoacation();
        Log.e("TAG", "my call is finish");
    }
}
