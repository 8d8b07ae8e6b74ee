/*
 * Shows an advanced search screen for one town, named by the "title" and "vid" extras, with two
 * ways to search: a free-text search that opens PovertySeniorObjectListActivity, and a
 * pick-one-of-each search over two bubble grids that opens PovertyCQCMListActivity. On create, a
 * blocking progress dialog appears and PovertyBasicThread loads villageList and standardList
 * through DataProvider off the UI thread, then posts to mHandler. On what 0, mHandler binds both
 * grid adapters and click listeners and dismisses the dialog. Each grid's selection lives in a
 * plain string field, and the adapters highlight the item whose name equals it.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.base.ScreenManager;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.community.entity.PovertyCQCM;
import com.jaldaria.community.entity.PovertyPeople;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class PovertySeniorSearchActivity extends BaseActivity {
	private ProgressDialog progressWait;
	String villageid;
	/**
	 * Starts empty; only read when mHandler handles what 1 or 2.
	 */
	String searchStr = "";// 起到传递参数的作用
	String name;
	private String title;
	private String townId;
	private String userId;
	private String organId;
	TextView search;
	Button btnSearch;
	Button btnMutilSearch;
	private GridView standarListView;// 识别标准气泡列表
	private GridView villageListView;// 考查村
	private ArrayList<PovertyCQCM> villageList;// 考查村数据列表
	private ArrayList<String> standardList;// 识别标准数据列表
	private BaseAdapter standarAdapter;// 识别标准适配器
	private BaseAdapter villageAdapter;// 考查村适配器
	private String standarNameStrs;// 识别标准名称字符串
	private String villageNameStrs; // 考查村名称字符串
	private Map<Integer, Boolean> selectVillageMap = new HashMap<Integer, Boolean>();// 用来表示考查村是否选中
	private Map<Integer, Boolean> selectStandardMap = new HashMap<Integer, Boolean>();// 用来表示识别标准是否选中
	private PovertyPeople povertyPeople;// 贫困对象
	List<PovertyPeople> povertyPeopleList;// 贫困对象列表
	private DataProvider dataProvider;

	private ClearEditText mClearEditText;

	private static final int MENU_SELECT_ALL = 0;
	private static final int MENU_UNSELECT_ALL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView or Android throws; the custom
		// title layout can only be applied after the content view is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.senior_search);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);
		ScreenManager.getScreenManager().pushActivity(this);
		progressWait = new ProgressDialog(this);
		// Not cancellable, so the dialog stays up until mHandler dismisses it on what -2, -1 or 0.
		progressWait.setCancelable(false);
		progressWait.setMessage("加载中...");
		progressWait.show();
		Intent myintent = getIntent();
		title = (String) myintent.getSerializableExtra("title");
		// The "vid" extra becomes townId, which both result screens receive as "townId" and which
		// the load thread passes to DataProvider with userId.
		townId = (String) myintent.getSerializableExtra("vid");
		userId = super.read("userId");
		TextView townName = (TextView) findViewById(R.id.townName);
		townName.setText(title);
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText("高级搜索");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				onBackPressed();
			}
		});
		// 搜索button事件
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnMutilSearch = (Button) findViewById(R.id.btnMutilSearch);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected; text of spaces passes and is sent as
				// searchStr.
				if (mClearEditText.getText().toString().equals("")) {
					Toast.makeText(PovertySeniorSearchActivity.this,
							"请输入扶贫对象后再搜索！", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(PovertySeniorSearchActivity.this,
							PovertySeniorObjectListActivity.class);
					Bundle bundle = new Bundle();
					// Type "1" marks this text search; mHandler opens the same screen with "2" or
					// "3".
					bundle.putSerializable("type", "1");
					bundle.putSerializable("title", "扶贫对象");
					bundle.putSerializable("townId", townId);
					bundle.putSerializable("searchStr", mClearEditText
							.getText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		// 多条件搜索
		btnMutilSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// standarNameStrs is set to "" later in onCreate, before any tap can be
				// dispatched, so this check sees "" until a standard bubble is tapped.
				if (standarNameStrs.equals("")) {
					Toast.makeText(PovertySeniorSearchActivity.this,
							"请选择识别标准后再搜索！", Toast.LENGTH_LONG).show();
				} else {
					// villageid is assigned together with villageNameStrs in VillageOnclick, so
					// once this check passes it holds the chosen village's id.
					if (villageNameStrs.equals("")) {
						Toast.makeText(PovertySeniorSearchActivity.this,
								"请选择嘎查村后再搜索！", Toast.LENGTH_LONG).show();
					} else {
						Intent i = new Intent(PovertySeniorSearchActivity.this,
								PovertyCQCMListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("villageId", villageid);
						bundle.putSerializable("standarNameStrs",
								standarNameStrs);
						bundle.putSerializable("villageNameStrs",
								villageNameStrs);
						bundle.putSerializable("townId", townId);
						bundle.putSerializable("type", "2");
						bundle.putSerializable("title", "扶贫对象");
						i.putExtras(bundle);
						startActivity(i);
					}
				}
			}
		});

		standarListView = (GridView) findViewById(R.id.standar);
		villageListView = (GridView) findViewById(R.id.village);
		// 气泡多选参数初始化
		standarNameStrs = "";
		villageNameStrs = "";
		// Loading runs on a worker thread; the grids are only touched later on the UI thread
		// through mHandler.
		Thread basicThread = new Thread(new PovertyBasicThread());
		basicThread.start();
	}

	/**
	 * overridePendingTransition comes right after finish so the slide animation applies to this
	 * exit.
	 */
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Runs two independent loads; if one throws, what -1 is sent but the other still runs, and
	 * what 0 is sent at the end either way.
	 */
	public class PovertyBasicThread implements Runnable {

		@Override
		public void run() {
			try {
				dataProvider = new DataProvider(PovertySeniorSearchActivity.this);
				// An existing non-empty list is kept, so a repeated run appends to it rather than
				// replacing it.
				if (villageList == null || villageList.size() == 0) {
					villageList = new ArrayList<PovertyCQCM>();
				}
				villageList.addAll(dataProvider.getTownStringList(userId,
						townId));
			} catch (Exception e) {
				// 传递错误信息
				Message msg = new Message();
				// mHandler shows an error toast and dismisses the dialog for what -1.
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}

			try {
				dataProvider = new DataProvider(PovertySeniorSearchActivity.this);
				if (standardList == null || standardList.size() == 0) {
					standardList = new ArrayList<String>();
				}
				standardList.addAll(dataProvider.getStandarList(userId));
			} catch (Exception e) {
				// 传递错误信息
				Message msg = new Message();
				msg.what = -1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}
			// Sent even after a failure, so the grids are bound with whatever each list holds.
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}

	}

	// 气泡列表数据适配器
	class ViewHolder {
		TextView name;
		ImageView imageView;
	}

	// 识别标准适配器
	private class StandarAdpter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the shared standardList directly, so the count follows whatever the load
			// thread added.
			return PovertySeniorSearchActivity.this.standardList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * The id equals the position; the click listeners cast it back to an int to index the
		 * list.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(PovertySeniorSearchActivity.this);

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.senior_search_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String name = standardList.get(position);
			holder.name.setText(name);
			// Example: after tapping "A", each cell named "A" turns orange (#ffa91b) and every
			// other cell gray (#959595); equal names would both light up.
			if (name.equals(standarNameStrs)) {
				holder.name.setTextColor(Color.parseColor("#ffa91b"));
			} else {
				holder.name.setTextColor(Color.parseColor("#959595"));
			}
			return convertView;
		}
	}

	private class StandarOnclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The redraw this requests happens on a later layout pass, after standarNameStrs is
			// updated below, so cells are rebound against the new selection.
			PovertySeniorSearchActivity.this.standarAdapter
					.notifyDataSetChanged();
			// Because getItemId returns the position, this id is the list index of the tapped
			// bubble.
			int i = (int) id;
			standarNameStrs = standardList.get(i);
		}
	}

	// 考查村数据适配器
	private class VillageAdpter extends BaseAdapter {
		@Override
		public int getCount() {
			return PovertySeniorSearchActivity.this.villageList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(PovertySeniorSearchActivity.this);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.senior_search_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Writes to the activity's name field, not a local.
			name = villageList.get(position).getName();
			holder.name.setText(name);
			if (name.equals(villageNameStrs)) {
				holder.name.setTextColor(Color.parseColor("#ffa91b"));
			} else {
				holder.name.setTextColor(Color.parseColor("#959595"));
			}
			return convertView;
		}
	}

	private class VillageOnclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PovertySeniorSearchActivity.this.villageAdapter
					.notifyDataSetChanged();
			int i = (int) id;
			// The name drives the highlight and the empty check; the id is sent as the "villageId"
			// extra.
			villageNameStrs = villageList.get(i).getName();
			villageid = villageList.get(i).getId();
		}

	}

	/**
	 * Built as a field of an activity created on the main thread, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case (-2):
				Toast.makeText(PovertySeniorSearchActivity.this, "网络连接超时，请稍后重试",
						Toast.LENGTH_LONG).show();
				PovertySeniorSearchActivity.this.progressWait.dismiss();
				break;

			case (-1):
				Toast.makeText(PovertySeniorSearchActivity.this, "系统异常，请稍后重试",
						Toast.LENGTH_LONG).show();
				PovertySeniorSearchActivity.this.progressWait.dismiss();
				break;
			case (0):
				// Adapters are created only here, after the load thread has finished with both
				// lists.
				standarAdapter = new StandarAdpter();
				villageAdapter = new VillageAdpter();
				PovertySeniorSearchActivity.this.standarListView
						.setAdapter(standarAdapter);
				PovertySeniorSearchActivity.this.standarListView
						.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				PovertySeniorSearchActivity.this.standarListView
						.setOnItemClickListener(new StandarOnclick());
				PovertySeniorSearchActivity.this.villageListView
						.setAdapter(villageAdapter);
				PovertySeniorSearchActivity.this.villageListView
						.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				PovertySeniorSearchActivity.this.villageListView
						.setOnItemClickListener(new VillageOnclick());
				PovertySeniorSearchActivity.this.progressWait.dismiss();
				break;
			case (1):
				// Opens the object list with type "2" and searchStr only; no townId or title is
				// passed.
				Intent intent = new Intent();
				intent.setClass(PovertySeniorSearchActivity.this,
						PovertySeniorObjectListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("type", "2");
				bundle.putSerializable("searchStr", searchStr);
				intent.putExtras(bundle);
				startActivity(intent);
				PovertySeniorSearchActivity.this.progressWait.dismiss();
				break;
			case (2):
				// Same as what 1 but with type "3".
				intent = new Intent();
				intent.setClass(PovertySeniorSearchActivity.this,
						PovertySeniorObjectListActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("type", "3");
				bundle.putSerializable("searchStr", searchStr);
				intent.putExtras(bundle);
				startActivity(intent);
				PovertySeniorSearchActivity.this.progressWait.dismiss();
				break;

			default:

				break;

			}
		}
	};
}
