/*
 * Base activity that holds back data loading until its content is set. Either setContentView
 * variant adds mContentFragment into base_container, or calls findView when there is no fragment,
 * and then sets isActivityCreate. onStart starts a DataAsyncTask only after that flag is set, and
 * only once. The task runs initData and loadDataInBackground on a worker thread, then setListener
 * and onFinishLoad on the main thread, the same sequence BaseFragment uses.
 */
package cn.mivabex.higo.app;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import cn.evnofen.framework.FrameworkApplication;
import cn.mivabex.higo.R;

import com.tendcloud.tenddata.TCAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Stays false until a setContentView call, so an activity that never sets content never starts
	 * its load.
	 */
	private boolean isActivityCreate = false;
	/**fragment*/
	public BaseFragment mContentFragment;
	private DataAsyncTask mDataAsyncTask;
	public BaseFragment onCreateFragment(){
		return mContentFragment;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		hardwareAccelerate();
		
		// With a fragment, base_layout is used; it supplies the base_container that setContentView
		// adds the fragment into.
		if (onCreateFragment()!=null) {
			setContentView(R.layout.base_layout);
		}
		
		// Failures while setting the animation or registering with FrameworkApplication are
		// printed and ignored, so creation continues.
		try {
			getWindow().setWindowAnimations(R.style.ActivityAnim);
			FrameworkApplication.getInstance().addActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启硬件加速
	 */
	protected void hardwareAccelerate() {
		// The flag is requested only on API 14 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs after onCreate, so content set in onCreate starts the load on the first
		// start; later starts skip it because the task field stays set.
		if (mDataAsyncTask == null && isActivityCreate) {
			mDataAsyncTask = new DataAsyncTask();
			mDataAsyncTask.execute((Void[]) null);
		}		
	}
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();	}	

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if (mContentFragment != null) {
			// commitAllowingStateLoss lets the add proceed even after the activity's state has
			// been saved.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.base_container, mContentFragment)
					.commitAllowingStateLoss();
		} else {
			findView();
		}
		isActivityCreate = true;
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		if (mContentFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.base_container, mContentFragment)
					.commitAllowingStateLoss();
		} else {
			findView();
		}
		isActivityCreate = true;
	}

	/**
	 * Requires a content layout containing base_container, such as base_layout.
	 */
	public void addFragment(Fragment f){
		getSupportFragmentManager().beginTransaction()
		.add(R.id.base_container, f)
		.commitAllowingStateLoss();
	}
	/**
	 * initView
	 */
	protected abstract void findView();

	/**
	 * 异步线程中初始化数据
	 */
	protected abstract void initData();

	protected abstract void setListener();
	
	/**
	 * 异步线程加载
	 */
	public Object loadDataInBackground() {
		return null;
	}

	protected abstract void onFinishLoad(Object object);
   
	/**
	 * 获取当前Fragment对象
	 */
	public BaseFragment getContentFragment() {
		return mContentFragment;
	}

	protected void reload() {
		// A running task is left alone and a finished one is replaced, so reload can be called
		// repeatedly but never runs two loads at once.
		if(mDataAsyncTask!=null&&mDataAsyncTask.getStatus()==AsyncTask.Status.RUNNING){
			return;
		}
		
		mDataAsyncTask = new DataAsyncTask();
		mDataAsyncTask.execute((Void[]) null);
	
	}
	
	private final class DataAsyncTask extends AsyncTask<Void, Void, Object> {
		@Override
		protected Object doInBackground(Void... params) {
			initData();
			return loadDataInBackground();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			setListener();
			onFinishLoad(result);
		}
	}
}
