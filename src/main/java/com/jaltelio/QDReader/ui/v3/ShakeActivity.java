/*
 * Turns a phone shake into a book lookup. onSensorChanged accepts a shake only when an
 * accelerometer axis reads above 14 and no shake is in progress. It then closes the drawer, hides
 * the result list, replays the shake sound, shows the loading dialog and runs
 * FetchShakeDataRunnable in the background. showShakeList shows the results again and clears the
 * shaking flag so the next shake is accepted. The drawer holds past records that loadRecords reads
 * from AppDao, and showBookDetail opens ShowBookActivity for a chosen book. The sensor listener is
 * registered in onResume and removed in onPause and onStop, and both players are freed in
 * onDestroy.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.AppDao;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShakeActivity extends BaseActivity implements SensorEventListener {
	private View backButton;
	private SlidingDrawer drawer;
	private ImageView handleImage;
	JSONObject jsonObject;
	private ImageLoader imageLoader;
	JSONArray records;
	LayoutInflater inflater;
	ListView recordList;
	/**
	 * loadRecords replaces the whole list with a new one instead of filling it in place.
	 */
	ArrayList shakeItems = new ArrayList();
	int shakeLimit=3;
	int currentIndex=0;
	ShakeRecordAdapter recordAdapter;
	ShakeListAdapter shakeAdapter;
	/**
	 * Becomes true when a shake is accepted. In this class only showShakeList sets it back to
	 * false, so shakes are ignored while a lookup is running.
	 */
	private boolean shaking = false;
	private MediaPlayer shakeSound;
	private MediaPlayer matchSound;
	ListView shakeList;
	ImageView shakeImage;
	Handler handler = new ShakeHandler(this);
	/**
	 * Starts at 0, so the first sensor reading always passes the 100 ms throttle.
	 */
	private long lastShakeTime;
	private Boolean matched = false;
    private SensorManager sensorManager;
    private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.shake_layout);
		inflater = LayoutInflater.from(this);
		imageLoader = new ImageLoader(this);
		loadingDialog = new LoadingDialog(this, (byte) 0);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);//得到传感器管理器
		handleImage = (ImageView) this.findViewById(R.id.handle);
		drawer = (SlidingDrawer) this.findViewById(R.id.slidingdrawer);
		backButton = this.findViewById(R.id.btnBack);
		drawer.setVisibility(View.VISIBLE);
		shakeList=(ListView)this.findViewById(R.id.shake_list);
		shakeImage=(ImageView)this.findViewById(R.id.shake_image);
		// MediaPlayer.create returns a player that is already prepared. The sound is still stopped
		// and prepared again before each play in onSensorChanged.
		shakeSound = MediaPlayer.create(this.getApplication(), R.raw.shake_sound_male);
		matchSound = MediaPlayer.create(this.getApplication(), R.raw.shake_match);
		recordList = (ListView) this.findViewById(R.id.shake_recore_list);
		backButton.setOnClickListener(new CloseClickListener(this));
		drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		drawer.setOnDrawerScrollListener(new DrawerScrollListener(this));
		recordList.setOnItemClickListener(new ShakeRecordItemClickListener(this));
		shakeList.setOnItemClickListener(new ShakeBookItemClickListener(this));
	}
	public final void showShakeList(){
		shakeList.setVisibility(View.VISIBLE);
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.transout);
		shakeList.startAnimation(animation);
		// The adapter is created once and reused. notifyDataSetChanged makes it re-read its data
		// on every showing.
		if(shakeAdapter==null){
			shakeAdapter=new ShakeListAdapter(this, (byte) 0);
		}
		shakeList.setAdapter(shakeAdapter);
		shakeAdapter.notifyDataSetChanged();
		shaking=false;
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		long currTime = System.currentTimeMillis();
		
		// Drops readings that come within 100 ms of the last one handled. For example, if the last
		// was at 1000 ms, a reading at 1050 is skipped and one at 1100 is processed. The timestamp
		// moves forward for every processed reading, not only for shakes.
		if(currTime - lastShakeTime < 100){
			return;
		}
		lastShakeTime = currTime;
		
		int sensorType = event.sensor.getType();
		float[] values = event.values;
    	// Values are in m/s². A phone lying still reads about 9.8 on one axis, so the threshold of
    	// 14 needs real motion. For example, (3, 15.2, 9.8) is a shake.
    	if(sensorType == Sensor.TYPE_ACCELEROMETER){
    		//数组中从0到2的三个元素分别存放的是X轴、Y轴和Z轴方向的加速度
    		if ((Math.abs(values[0]) > 14
    				|| Math.abs(values[1]) > 14
    				|| Math.abs(values[2]) > 14) && !shaking) {
    			// The drawer is closed so the record list is not open over the shake animation.
    			if(drawer.isOpened()){
            		drawer.close();
            	}
    			shakeList.setVisibility(View.INVISIBLE);
    			shaking = true;
    			
    			try {
    				// A stopped MediaPlayer has to be prepared again before start, which is why
    				// stop, prepare and start run in this order.
    				if (shakeSound != null)
    					shakeSound.stop();
    				shakeSound.prepare();
    				shakeSound.start();
    				if(loadingDialog!=null)
    		            loadingDialog.showMessage("");
    				runInBackground(new FetchShakeDataRunnable(ShakeActivity.this));
    			} catch (IllegalStateException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    			// This is outside the try block, so the shake animation runs even if the sound
    			// calls throw.
    			shakeImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    		}
    	}
	}
	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL); 
	}

	@Override
	protected void onStop() {
		sensorManager.unregisterListener(this);
		super.onStop();
	}
	@Override
	protected void onPause() {
		// The listener is removed here and also in onStop, and onResume registers it again, so
		// readings only arrive while the screen is in the foreground.
		sensorManager.unregisterListener(this);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Each player is released once and set to null, so the null checks stop a second release.
		if (shakeSound != null) {
			shakeSound.release();
			shakeSound = null;
		}
		if (matchSound != null) {
			matchSound.release();
			matchSound = null;
		}
		super.onDestroy();
	}
	public final void loadRecords(){
		// Re-reads the stored records and attaches a new adapter on every call.
		shakeItems=AppDao.getShakeRecords();
		recordAdapter=new ShakeRecordAdapter(this, (byte) 0);
		recordList.setAdapter(recordAdapter);
	}
	
	static LoadingDialog getLoadingDialog(ShakeActivity activity) {
		return activity.loadingDialog;
	}

	static MediaPlayer getMatchSound(ShakeActivity activity) {
		return activity.matchSound;
	}

	static ImageLoader getImageLoader(ShakeActivity activity) {
		return activity.imageLoader;
	}

	static void setMatched(ShakeActivity activity, Boolean matched) {
		activity.matched = matched;
	}

	public final void showBookDetail(int bookId){
    	Intent shakeIntent = new Intent();
    	// The book ID is sent as an int extra under "QDBookId" for ShowBookActivity to read.
    	shakeIntent.putExtra("QDBookId",bookId);
		shakeIntent.setClass(this,ShowBookActivity.class);
		startActivity(shakeIntent);
	}
}
