/*
 * Base for fragments that load data off the main thread. onStart calls findView, then a
 * DataAsyncTask runs initData and onLoadingBackGround in the background and, back on the main
 * thread, setListener and onFinishLoad with that result. The load starts only on the first
 * onStart; reload starts another unless one is running. onResume and onPause report page start and
 * end to TCAgent under the class's simple name.
 */
package cn.mivabex.higo.app;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.tendcloud.tenddata.TCAgent;

public abstract class BaseFragment extends Fragment {
	private DataAsyncTask mDataAsyncTask;

	@Override
	public void onStart() {
		super.onStart();
		findView();
		if (mDataAsyncTask == null) {
			mDataAsyncTask = new DataAsyncTask();
			mDataAsyncTask.execute((Void[])null);
		}		
	}

	protected abstract void findView();

	protected abstract void initData();

	protected abstract void setListener();

	public abstract void onFinishLoad(Object result);

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), this.getClass().getSimpleName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), this.getClass().getSimpleName());
	}

	/**
	 * This default hands onFinishLoad a null result.
	 */
	public Object onLoadingBackGround() {
		return null;
	}

	public void reload() {
		if (mDataAsyncTask != null
				&& mDataAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		mDataAsyncTask = new DataAsyncTask();
		mDataAsyncTask.execute((Void[]) null);
	}

	private class DataAsyncTask extends AsyncTask<Void, Void, Object> {
		@Override
		protected Object doInBackground(Void... params) {
			initData();
			return onLoadingBackGround();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			setListener();
			onFinishLoad(result);
		}
	}
}
