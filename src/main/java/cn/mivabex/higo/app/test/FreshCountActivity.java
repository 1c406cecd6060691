/*
 * Test screen showing order counts and fee totals for two order kinds, the self-operated type "1"
 * and the other kind, plus their sum. A response for action "123" is parsed on a background thread
 * by countParse into the entity list. onTaskFinished then posts message 0, and the handler writes
 * the rows and totals on the main thread. The refresh label calls reload.
 */
package cn.mivabex.higo.app.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.task.ITaskListener;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.utils.ConnectionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/********************************************************************************
 * @功能:开放自营购和沙脚计数统计
 *******************************************************************************/
public class FreshCountActivity extends BaseFragmentActivity implements ITaskListener{
	TextView ziying;
	TextView ziyingMoney;
	TextView sajiao;
	TextView sajiaoMoney;
	TextView refersh;
	
	TextView all_count;
	TextView all_money;

	
	/**
	 * Replaced whole by countParse for each "123" response and read by the handler; it stays null
	 * until the first parse.
	 */
	ArrayList<Entity>entity;
	
	/**
	 * Created during activity construction, so handleMessage runs on the main thread and may touch
	 * the views.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				for(int i = 0;i<entity.size();i++){
					// Any type other than "1" goes to the second row; if several such entries
					// arrive, the last one wins.
					if(entity.get(i).getType().equals("1")){
						ziying.setText(entity.get(i).getCount());
						ziyingMoney.setText(entity.get(i).getMoney()+"元");
						zi = Integer.parseInt(entity.get(i).getCount());
						zim = Float.parseFloat(entity.get(i).getMoney());
					}else{
						sajiao.setText(entity.get(i).getCount());
						sajiaoMoney.setText(entity.get(i).getMoney()+"元");
						sa = Integer.parseInt(entity.get(i).getCount());
						sam = Float.parseFloat(entity.get(i).getMoney());
					}
				}
				// Example: counts "3" and "5" with fees "10.5" and "2" give 8 and 12.5元. The four
				// fields keep their values between refreshes, so a type missing from a later
				// response still counts with its old numbers.
				all_count.setText(""+(zi+sa));
				all_money.setText((zim+sam)+"元");
				break;

			default:
				break;
			}
		}
		
	};
	private int zi;
	private int sa;
	private float zim;
	private float sam;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_fresh_count_layout);
	}

	@Override
	protected void findView() {
		ziying = (TextView)findViewById(R.id.ziying);
		ziyingMoney = (TextView)findViewById(R.id.ziying_money);
		sajiao = (TextView)findViewById(R.id.sajiao);
		sajiaoMoney = (TextView)findViewById(R.id.sajiao_money);
		refersh = (TextView)findViewById(R.id.refersh);
		
		all_count = (TextView)findViewById(R.id.all_count);
		all_money = (TextView)findViewById(R.id.all_money);

	}

	@Override
	protected void initData() {
		//开始进行测试
		if(ConnectionUtil.isConnected(this)){
		}
	}

	@Override
	protected void setListener() {
		refersh.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				reload();
			}
			
		});
	}

	@Override
	protected void onFinishLoad(Object object) {

	}

	@Override
	public void onTaskBegin(String action) {

	}

	@Override
	public void onTaskProgress(String action, Object outEntity) {

	}

	@Override
	public void onTaskFinished(String action, Object outEntity) {
		// Only action "123" updates the screen. The handler hop moves the update from the task's
		// thread to the main thread.
		if(action.equals("123")){
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onTaskError(String action, int state) {

	}
	
	private class countParse implements IParserListener{

		@Override
		public Object runParserInBackground(String action, byte[] data,
				Object obj, ICancelListener cancel) {
			// Returns "success" after parsing, and also for any action other than "123". Any
			// exception, such as a missing key or a non-JSON body, leaves null, with entity
			// possibly half filled.
			String response = null;
			try {
				if(action.equals("123")){
					// Decoded with the platform default charset.
					String str = new String(data);
					JSONObject obj1=new JSONObject(str);
					JSONArray array=obj1.getJSONArray("data");
					entity = new ArrayList<FreshCountActivity.Entity>();
					for(int i = 0;i<array.length();i++){
						JSONObject json = array.getJSONObject(i);
						Entity enti = new Entity();
						enti.setType(json.getString("ordertype"));
						enti.setCount(json.getString("cnts"));
						enti.setMoney(json.getString("fee"));
						entity.add(enti);
					}
				}
				response = "success";
			} catch (Exception e) {
			}
			
			return response;
		}
		
	}
	
	private class Entity{
		String type;
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public String getMoney() {
			return money;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		String count;
		String money;
	}

}
