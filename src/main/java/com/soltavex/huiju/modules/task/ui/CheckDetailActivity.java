/*
 * Displays one check-in task on a map and submits a check-in when the device is near it. onCreate
 * reads the task from the intent, sets up the views, map and location updates, and creates the
 * handler. It then starts CheckDetailLoadTask, which fetches the task's coordinates in the
 * background and, on the UI thread, sets targetLatLng and draws the overlays. onLocationChanged
 * keeps geoLat and geoLng current, and checkAction starts CheckActionTask when they are within
 * 1000 metres of the target. Both tasks report text through CheckDetailHandler, and a non-null
 * task field makes the next start call cancel instead.
 */
package com.soltavex.huiju.modules.task.ui;

import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.CheckActionReqBean;
import com.soltavex.huiju.bean.CheckTaskResult;
import com.soltavex.huiju.bean.InfoDetailRequestBean;
import com.soltavex.huiju.bean.InfoListDetailBean;
import com.soltavex.huiju.bean.base.BaseResult;
import com.soltavex.huiju.support.error.SXException;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CheckDetailActivity  extends BaseActivity implements AMapLocationListener {

    private final String logTag = "CheckDetailActivity";

  /**
   * Package-visible so CheckIdClickListener can read its id; the load task writes the fetched
   * coordinates into this same object.
   */
  CheckTaskResult checkTask;
    private MapView mapView;
    private AMap aMap;
    private LocationManagerProxy locationManager;

    /**
     * Last successful fix from onLocationChanged; both stay 0 until the first one arrives, which
     * checkAction treats as no location yet.
     */
    private double geoLat;
    private double geoLng;
    private Marker targetMarker;
    private Marker locationMarker;
    /**
     * Set by showMarkers once the detail load completes; null before that.
     */
    private LatLng targetLatLng;
    /**
     * Non-null only while a submission is running; onSubmitResult or cancelTask clears it.
     */
    private CheckActionTask submitTask;

    private ImageButton checkButton;
    private TextView addressView;
    private TextView endTimeView;
    private TextView beginTimeView;
    /**
     * Copy of the task's check type, read by showMarkers to decide whether to draw the
     * current-location marker.
     */
    private int checkType;
    private Handler handler;
    private CheckDetailLoadTask loadTask;
    private GeocodeSearch geocodeSearch;
    private String geocodeAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     
        // initView reads checkTask from the intent and initViews creates the handler; both must
        // happen before loadCheckDetail, whose background work uses checkTask and posts to
        // handler.
        initView(savedInstanceState);
        initViews();
        loadCheckDetail(checkTask);
    
    }

    private void initViews() {
        handler = new CheckDetailHandler(this);
    }

    @SuppressWarnings("static-access")
    private void initView(Bundle savedInstanceState) {
        // The intent must carry a CheckTaskResult under "checkitem"; without it this is null and
        // the next line throws.
        checkTask = (CheckTaskResult) getIntent().getSerializableExtra("checkitem");
        checkType = checkTask.getChecktype();
        
        LayoutInflater.from(this).inflate(R.layout.check_task_item_detail, rootView);
        setTopBarColor(getResources().getColor(R.color.task_color),"4");
        titleView.setText(getString(R.string.func_task));
       
        titleView.setTextColor(getResources().getColor(R.color.white));

        leftButton.setVisibility(View.VISIBLE);
        this.setLeftImage(R.drawable.top_back_btn_white);
        leftButton.setOnClickListener(new CheckDetailBackListener(this));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new CheckIdClickListener(this));
        checkButton = (ImageButton) findViewById(R.id.check_btn);
      
        // Type 4 disables the button and swaps in a greyed drawable, 1 and 2 enable it, 3 disables
        // it with its normal drawable, and any other value leaves the layout's default.
        if(checkTask.getChecktype()== 4){
            checkButton.setEnabled(false);
            checkButton.setBackgroundResource(R.drawable.local_qiandao_dis);
        }else if(checkTask.getChecktype()== 1||checkTask.getChecktype()== 2){
            checkButton.setEnabled(true);
            
        }else if(checkTask.getChecktype()== 3){
            checkButton.setEnabled(false);
        }
        
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before getMap; the lifecycle
        // overrides below forward onResume, onPause, onSaveInstanceState and onDestroy to it.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        addressView = (TextView) findViewById(R.id.address);
        endTimeView = (TextView) findViewById(R.id.endtime);
        beginTimeView = (TextView) findViewById(R.id.begintime);
   

        addressView.setText(checkTask.getAddress());
        beginTimeView.setText(checkTask.getStarttime());
        endTimeView.setText(checkTask.getEndtime());
        locationManager = LocationManagerProxy.getInstance(this);
        // Fixes arrive at onLocationChanged(AMapLocation) on this activity; until then geoLat and
        // geoLng stay 0.
        locationManager.requestLocationData("lbs", -1, 1, this);
        locationManager.setGpsEnable(true);

    
    }

    private void onEmptyAction() {}

    /**
     * Acts as a toggle: with no task running it starts one, and a call while loadTask is set
     * cancels that task and clears the field, so only the following call starts a new load.
     */
    private void loadCheckDetail(CheckTaskResult checkTask) {
        if (loadTask != null) {
            loadTask.cancelTask();
        } else {
            loadTask = new CheckDetailLoadTask(checkTask);
            loadTask.execute(new CheckTaskResult[0]);
        }

    }

    /**
     * Same toggle as loadCheckDetail: a tap while a submission is still running cancels it instead
     * of sending a second one.
     */
    private void submitCheck() {
        if (submitTask != null) {
            submitTask.cancelTask();
        } else {
            submitTask = new CheckActionTask();
            submitTask.execute();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Takes a View so it can serve as a click handler. A latitude or longitude of exactly 0 counts
     * as no fix and asks the user to turn on GPS; otherwise the distance check decides whether to
     * submit.
     */
    public void checkAction(View view) {
        Log.e(logTag, " geoLat :" + geoLat + "  geoLng:" + geoLng);
        if (geoLat == 0 || geoLng == 0) {
            Toast.makeText(this, "请打开GPS进行定位", Toast.LENGTH_SHORT).show();
        } else if (targetLatLng != null) {
            LatLng locationLatlng = new LatLng(this.geoLat, this.geoLng);
            // Straight-line distance in metres. targetLatLng is only set once the detail load
            // finishes, so a tap before that does nothing.
            float distance = AMapUtils.calculateLineDistance(locationLatlng, targetLatLng);
            // The limit is 1000 m: a fix 850 m from the target submits, while one 1200 m away
            // shows the out-of-range toast.
            if (distance > 1000) {
                Toast.makeText(this, "不在签到点范围内，不能签到", Toast.LENGTH_SHORT).show();
            } else {
                submitCheck();
            }
        }
    }

    /**
     * Fetches the task's coordinates off the UI thread, then draws the map overlays in
     * onPostExecute; it returns the same CheckTaskResult it was built with, whether or not the
     * fetch worked.
     */
    class CheckDetailLoadTask extends AsyncTask<CheckTaskResult, Integer, CheckTaskResult> {
        CheckTaskResult checkTask;
        InfoListDetailBean detailBean = new InfoListDetailBean();

        public CheckDetailLoadTask(CheckTaskResult checkTask) {
            this.checkTask = checkTask;
        }

        /**
         * Cancels through the outer loadTask field rather than this, interrupting a running fetch,
         * and clears the field.
         */
        public void cancelTask() {
            loadTask.cancel(true);
            loadTask = null;
        }

        @Override
        protected CheckTaskResult doInBackground(CheckTaskResult... arg0) {
            return fetchDetail(arg0);
        }

        /**
         * Runs on the UI thread. When either coordinate is null the target falls back to 0,0, so a
         * failed fetch still draws a marker and circle there.
         */
        protected void showMarkers(CheckTaskResult checkTask) {
            super.onPostExecute(checkTask);
            double lat = 0;
            double lng = 0;
            if (checkTask.getLat() != null && checkTask.getLot() != null) {
                lat = Double.valueOf(checkTask.getLat());
                lng = Double.valueOf(checkTask.getLot());
            }

            targetLatLng = new LatLng(lat, lng);
    
            MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f);
            markerOption.position(targetLatLng);
            markerOption.visible(true);
            List<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();
            markerOptions.add(markerOption);
            aMap.addMarker(markerOption).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
            // Types 1 and 2 also mark the current fix, which is 0,0 if no location has arrived
            // yet.
            if(checkType == 1||checkType == 2){
                // the same options are reused for the current location marker
                new MarkerOptions();
                markerOption.position(new LatLng(geoLat,geoLng));
                markerOption.visible(true);
                aMap.addMarker(markerOption).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.local_dingwei));
            }
            // Zoom level 15 centred on the target, with a 500 m translucent circle around it.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, 15));
            aMap.addCircle(new CircleOptions().center(targetLatLng).radius(500).strokeColor(Color.BLACK).fillColor(Color.argb(100, 20, 2, 180))
                    .strokeWidth(3));
        }

        /**
         * Posts sid, the task id and catalog "4" to the detail URL with a blocking call. A
         * response with both coordinates is parsed and copied into checkTask; a response without
         * them, or an SXException, sends a code-100 message with a failure text instead.
         */
        protected CheckTaskResult fetchDetail(CheckTaskResult... checkTasks) {
            InfoDetailRequestBean infoBean = new InfoDetailRequestBean();
            infoBean.setSid(GlobalContext.getLoginRandomBean().getSid());
            infoBean.setId(checkTask.getId());
            infoBean.setCatalog("4");
            HttpClient httpClient = new HttpClient();
            try {
                String rusStr = httpClient.post(GlobalContext.getInstance().getInfoDetailUrl(), new Gson().toJson(infoBean));
                Log.e("", rusStr);
                // A substring test on the raw JSON text, not a parse; any response mentioning both
                // words is treated as having coordinates.
                if(rusStr.contains("lon")&&rusStr.contains("lat")){
                    detailBean = new Gson().fromJson(rusStr, InfoListDetailBean.class);
                    checkTask.setLat(detailBean.getLat());
                    checkTask.setLot(detailBean.getLon());
                }else{
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = getString(R.string.get_notify_failed)+":data is invalid";
                    handler.sendMessage(msg);
                }
                
            } catch (SXException e) {
                Message msg = new Message();
                msg.what = 100;
                msg.obj = getString(R.string.get_notify_failed);
                handler.sendMessage(msg);
                e.printStackTrace();
            }

            return checkTask;
        }

      

        @Override
        protected void onPostExecute(CheckTaskResult checkTask) {
            showMarkers(checkTask);
        }

    }

    /**
     * Started with no arguments; requestCheck reads checkTask and the current fix from the
     * activity's fields instead.
     */
    class CheckActionTask extends AsyncTask<CheckTaskResult, Integer, BaseResult> {

        @Override
        protected BaseResult doInBackground(CheckTaskResult... task) {
            return requestCheck(task);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            onSubmitResult(result);
        }

        /**
         * Clears submitTask so the next tap starts a fresh submission; a code of 0 disables the
         * check button so the user can't check in twice from this screen.
         */
        protected void onSubmitResult(BaseResult result) {
            super.onPostExecute(result);
            submitTask = null;
            if (result != null) {
                if (result.getCode() == 0) {
                    checkButton.setEnabled(false);
                 
                }
            }
        }

        protected BaseResult requestCheck(CheckTaskResult... checkTasks) {
            BaseResult result = null;
            CheckActionReqBean checkActionReqBean = new CheckActionReqBean();
            // Every outcome sends this message; a nonzero code is shown as a failure.
            Message msg = new Message();
            checkActionReqBean.setSid(GlobalContext.getLoginRandomBean().getSid());
            checkActionReqBean.setId(checkTask.getId());
            checkActionReqBean.setLat(geoLat);
            checkActionReqBean.setLon(geoLng);
            HttpClient httpClient = new HttpClient();
            try {
             String rusStr = httpClient.post(GlobalContext.getInstance().getCheckUrl(), new Gson().toJson(checkActionReqBean));
              Log.e("",rusStr);
                // Only a response mentioning "code" is parsed; anything else leaves result null,
                // so onSubmitResult keeps the button enabled.
                if(rusStr.contains("code")){
                    result = new Gson().fromJson(rusStr, BaseResult.class);
                    if (result.getCode() == 0) {
                        Log.e("","sucessfully");
                        msg.what = 100;
                        msg.obj = getString(R.string.check_success);
                    } else {
                        // msg.what stays 0 here; CheckDetailHandler toasts any message regardless
                        // of its code.
                        msg.obj = getString(R.string.check_failed);
                    }
                }else{
                    msg.what = 100;
                    msg.obj = getString(R.string.check_failed);
                    result = null;
                }
               
            } catch (SXException e) {
                msg.what = 100;
                msg.obj = getString(R.string.check_failed);
                e.printStackTrace();
            }
            handler.sendMessage(msg);
            return result;

        }

        /**
         * Cancels through the outer submitTask field and clears it, so submitCheck can start
         * again.
         */
        public void cancelTask() {
            submitTask.cancel(true);
            submitTask = null;
        }

    }

    /**
     * Only fixes whose error code is 0 update the position; failed fixes keep the previous values.
     */
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (aLocation != null&&aLocation.getAMapException().getErrorCode()==0) {
            geoLat = aLocation.getLatitude();
            geoLng = aLocation.getLongitude();
            Log.e("",geoLat+"  "+geoLng);
        }

    }

    /**
     * The android.location callbacks are part of the listener interface and do nothing here; only
     * AMapLocation fixes are used.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

}
